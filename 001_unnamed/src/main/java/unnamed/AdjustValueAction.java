/*
 * Swing action that adds 10 to the integer in an EffectPanel's intField and writes it back.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class AdjustValueAction extends AbstractAction
{
  private EffectPanel row;
  
  AdjustValueAction(EffectPanel row)
  {
    this.row = row;
  }
  
  public final void actionPerformed(ActionEvent event)
  {
    try {
        int mod = Integer.parseInt(row.intField.getText());
        mod += 10;
        // The result is kept within -100..100, so 95 becomes 100; text that does not parse leaves
        // the field unchanged.
        if(mod < -100)
          mod = -100;
        if(mod > 100)
          mod = 100;
        row.intField.setText(String.valueOf(mod));
      }
    catch (NumberFormatException exception) {
        return;
      }
    
  }
  
}
