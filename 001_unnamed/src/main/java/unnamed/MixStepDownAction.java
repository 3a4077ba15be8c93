package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Decrements the mix value by 1, kept between 0 and 100.
 */
final class MixStepDownAction extends AbstractAction
{
    private EffectPanel3 panel;

    MixStepDownAction(EffectPanel3 k)
    {
        super();
        
        panel = k;
    }

    public final void actionPerformed(ActionEvent evt)
    {
        try
        {
            // Text that is not an integer throws here and is swallowed below, so the field stays
            // unchanged.
            int val = Integer.parseInt(panel.mixText.getText());
            val -= 1;
            val = Math.max(val, 0);
            // The upper clamp also pulls a typed value down, e.g. 150 becomes 100 rather than 149.
            val = Math.min(100, val);
            panel.mixText.setText(String.valueOf(val));
        }
        catch(NumberFormatException f)
        {
        }
    }
}
