package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Moves the volume down by 0.1 at a time
 */
final class FineVolumeDownAction extends AbstractAction {
  private EffectParamsPanel2 editor;
  
  FineVolumeDownAction(final EffectParamsPanel2 editor) {
    super();
    this.editor=editor;
  }
  
  @Override
  public final void actionPerformed(final ActionEvent e) {
    try {
      float value = Float.parseFloat(this.editor.levelField.getText());
      // Clamps to ±40 like setVolume, then rounds to one decimal, so 0.05 becomes -0.05 and rounds
      // to -0.1.
      value = (float)ErrorLog.roundTo(Math.min(40.0f,Math.max((float)(value-0.1),-40.0f)),1);
      this.editor.levelField.setText(String.valueOf(value));
      // The slider works in tenths of the volume, so -0.1 maps to -1.
      this.editor.levelSlider.setValue((int)(value*10));
      // Passing false keeps setVolume from recording history for each step.
      this.editor.effectChain.setVolume(value, false);
    }
    catch(final NumberFormatException exceptiont) {
      // This will happen when the field is empty.  Just skip over.
    }
  }
}
