/*
 * Raises the dialog's level by ten from the slider's current position, clamped to 0..100 so 95
 * becomes 100, then writes it to the field and passes 1.0f to every listener with commit true.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * An action that will increment the level by ten
 */
final class IncrementTenAction extends AbstractAction {
  private LevelDialog dialog;
  
  IncrementTenAction(final LevelDialog dialog) {
    super();
    this.dialog=dialog;
  }
  
  @Override
  public final void actionPerformed(final ActionEvent e) {
    try {
      final int value = Math.min(100,Math.max(this.dialog.slider.getValue()+10,0));
      this.dialog.valueField.setText(String.valueOf(value));
      for(int i=0;i<this.dialog.listeners.length;i++) this.dialog.listeners[i].applyLevel(value/100.0f,true);
    }
    catch(final NumberFormatException exceptiont) {
    }
  }
}
