package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Decrements the trim value by 1, kept between -100 and 100.
 */
final class TrimStepDownAction extends AbstractAction
{
    private EffectPanel3 panel;

    TrimStepDownAction(EffectPanel3 k)
    {
        super();
        
        panel = k;
    }

    public final void actionPerformed(ActionEvent evt)
    {
        try
        {
            int val = Integer.parseInt(panel.trimText.getText());
            val -= 1;
            val = Math.max(val, -100);
            // The upper clamp also pulls a typed 150 down to 100.
            val = Math.min(100, val);
            panel.trimText.setText(String.valueOf(val));
        }
        catch(NumberFormatException f)
        {
        }
    }
}
