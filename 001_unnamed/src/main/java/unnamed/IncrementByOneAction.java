/*
 * Swing action that adds 1 to the integer in the panel's mix field, clamps the result to 0..100
 * and writes it back. Unparsable text is silently ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Increments the mix value by 1, kept between 0 and 100.
 */
final class IncrementByOneAction extends AbstractAction
{
    private EffectPanel3 panel;

    IncrementByOneAction(EffectPanel3 k)
    {
        super();
        
        panel = k;
    }

    public final void actionPerformed(ActionEvent evt)
    {
        try
        {
            int val = Integer.parseInt(panel.mixText.getText());

            val += 1;
            // E.g. 100 becomes 101, then clamps to 100; -5 becomes -4, then 0.
            val = Math.max(val, 0);
            val = Math.min(100, val);
            panel.mixText.setText(String.valueOf(val));
        }
        catch(NumberFormatException f)
        {
        }
    }
}
