/*
 * Swing action that subtracts 1 from the integer in the panel's output field, clamps the result to
 * 0..100 and writes it back. Unparsable text is silently ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Decrements the output value by 1, kept between 0 and 100.
 */
final class DecrementSecondaryAction extends AbstractAction
{
    private EffectPanel3 panel;

    DecrementSecondaryAction(EffectPanel3 k)
    {
        super();
        
        panel = k;
    }

    public final void actionPerformed(ActionEvent evt)
    {
        try
        {
            int val = Integer.parseInt(panel.outputText.getText());

            val -= 1;
            val = Math.max(val, 0);
            // Also pulls out-of-range text back into range: 150 becomes 149, then 100.
            val = Math.min(100, val);
            panel.outputText.setText(String.valueOf(val));
        }
        catch(NumberFormatException f)
        {
        }
    }
}
