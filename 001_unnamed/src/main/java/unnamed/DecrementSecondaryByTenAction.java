/*
 * Swing action that subtracts 10 from the integer in the panel's output field, clamps the result
 * to 0..100 and writes it back. Unparsable text is silently ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Decrements the output value by 10, kept between 0 and 100.
 */
final class DecrementSecondaryByTenAction extends AbstractAction
{
    private EffectPanel3 panel;

    DecrementSecondaryByTenAction(EffectPanel3 k)
    {
        super();
        
        panel = k;
    }

    public final void actionPerformed(ActionEvent evt)
    {
        try
        {
            int val = Integer.parseInt(panel.outputText.getText());

            val -= 10;
            // E.g. 7 becomes -3, then clamps to 0; 130 becomes 120, then 100.
            val = Math.max(val, 0);
            val = Math.min(100, val);
            panel.outputText.setText(String.valueOf(val));
        }
        catch(NumberFormatException f)
        {
        }
    }
}
