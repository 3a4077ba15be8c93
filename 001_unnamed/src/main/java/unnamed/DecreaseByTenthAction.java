/*
 * Swing action that lowers the number in the panel's gain field by 0.1, clamps it to -40..40,
 * passes it through ErrorLog.roundTo with 1 and writes it back. Text that does not parse leaves
 * the field untouched.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Decreases the gain value by 0.1, kept between -40 and 40.
 */
final class DecreaseByTenthAction extends AbstractAction
{
    private EffectPanel3 panel;

    DecreaseByTenthAction(EffectPanel3 k)
    {
        super();

        panel = k;
    }

    public final void actionPerformed(ActionEvent evt)
    {
        try
        {
            float val = Float.parseFloat(panel.gainText.getText());

            val -= .1;
            // Clamping happens before rounding, e.g. -39.95 becomes about -40.05, then clamps to
            // -40.
            val = Math.max(val, -40);
            val = Math.min(40, val);
            val = (float) ErrorLog.roundTo(val, 1);
            panel.gainText.setText(String.valueOf(val));
        }
        catch(NumberFormatException f)
        {
        }
    }
}
