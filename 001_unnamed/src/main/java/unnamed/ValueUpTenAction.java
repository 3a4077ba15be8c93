package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Increments the value in the editor's wet field by ten
 */
final class ValueUpTenAction extends AbstractAction {
  private EffectParamsPanel2 editor;
  
  ValueUpTenAction(final EffectParamsPanel2 editor) {
    super();
    this.editor=editor;
  }
  
  @Override
  public final void actionPerformed(final ActionEvent e) {
    try {
      // Decimal text fails integer parsing and makes the key do nothing.
      int value = Integer.parseInt(this.editor.wetField.getText());
      value += 10;
      // Clamped at the ceiling, so 95 plus ten gives 100.
      value = Math.min(100,Math.max(value,0));
      this.editor.wetField.setText(String.valueOf(value));
      this.editor.wetSlider.setValue(value);
      // The field and slider still update when no effect is selected; only the effect update is
      // skipped.
      final int selindex=this.editor.effectList.getSelectedIndex();
      if(selindex<0) return;
      final Track2 iface=this.editor.effectChain.effects.get(selindex);
      iface.update(value/100.0f,false);
    }
    catch(final NumberFormatException exceptiont) {
      // This will happen when the field is empty.  Just skip over.
    }
  }
}
