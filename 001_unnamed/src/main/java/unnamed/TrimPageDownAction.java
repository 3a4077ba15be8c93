package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Decrements the trim value by 10, kept between -100 and 100.
 */
final class TrimPageDownAction extends AbstractAction
{
    private EffectPanel3 panel;

    TrimPageDownAction(EffectPanel3 k)
    {
        super();
        
        panel = k;
    }

    public final void actionPerformed(ActionEvent evt)
    {
        try
        {
            // Text that is not an integer is left as it is; the exception is swallowed.
            int val = Integer.parseInt(panel.trimText.getText());
            val -= 10;
            // e.g. -95 becomes -100, not -105.
            val = Math.max(val, -100);
            val = Math.min(100, val);
            panel.trimText.setText(String.valueOf(val));
        }
        catch(NumberFormatException f)
        {
        }
    }
}
