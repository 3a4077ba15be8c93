/*
 * Steps the editor's dry level down by one, clamped to 0..100 so 0 stays 0, updating the dry field
 * and slider before notifying the selected Track2.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class PanDownAction extends AbstractAction {
  private EffectParamsPanel2 editor;
  
  PanDownAction(final EffectParamsPanel2 editor) {
    super();
    this.editor=editor;
  }
  
  @Override
  public final void actionPerformed(final ActionEvent e) {
    try {
      int value = Integer.parseInt(this.editor.dryField.getText());
      value -= 1;
      value = Math.min(100,Math.max(value,0));
      this.editor.dryField.setText(String.valueOf(value));
      this.editor.drySlider.setValue(value);
      final int selindex=this.editor.effectList.getSelectedIndex();
      // With nothing selected only the field and slider change; otherwise the effect at that index
      // gets value/100 with commit false.
      if(selindex<0) return;
      final Track2 iface=this.editor.effectChain.effects.get(selindex);
      iface.applyLevel(value/100.0f,false);
    }
    catch(final NumberFormatException exception) {
      // This will happen when the field is empty.  Just skipover.
    }
  }
}
