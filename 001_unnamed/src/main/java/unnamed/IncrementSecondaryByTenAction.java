/*
 * Swing action that adds 10 to the integer in the panel's output field, clamps the result to
 * 0..100 and writes it back. Unparsable text is silently ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Increments the output value by 10, kept between 0 and 100.
 */
final class IncrementSecondaryByTenAction extends AbstractAction
{
    private EffectPanel3 panel;

    IncrementSecondaryByTenAction(EffectPanel3 k)
    {
        super();
        
        panel = k;
    }

    public final void actionPerformed(ActionEvent evt)
    {
        try
        {
            int val = Integer.parseInt(panel.outputText.getText());

            val += 10;
            val = Math.max(val, 0);
            // E.g. 95 becomes 105, then clamps to 100; 130 becomes 140, then 100.
            val = Math.min(100, val);
            panel.outputText.setText(String.valueOf(val));
        }
        catch(NumberFormatException f)
        {
        }
    }
}
