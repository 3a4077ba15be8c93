/*
 * Page Up action for the gain field: parses the text, adds 1, clamps to -40..40, passes the result
 * through ErrorLog.roundTo with 1, and writes it back. Unparsable text is ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class IncrementAction extends AbstractAction
{
    private EffectPanel owner;

    IncrementAction(EffectPanel owner)
    {
        super();

        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        try {

            float newValue = Float.parseFloat(owner.valueField.getText())+1f;
            // For example, 39.5 plus 1 is 40.5, which clamps to 40.
            newValue = Math.min(40f, Math.max(newValue, -40f));
            newValue = (float) ErrorLog.roundTo(newValue, 1);
            owner.valueField.setText(String.valueOf(newValue));
        } catch (NumberFormatException ex) {
        }
    }
}
