/*
 * Up-arrow action for the gain field: parses the text, adds 0.1, clamps to -40..40, passes the
 * result through ErrorLog.roundTo with 1, and writes it back. Unparsable text is ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class FineIncrementAction extends AbstractAction
{
    private EffectPanel owner;

    FineIncrementAction(EffectPanel owner)
    {
        super();

        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        try {

            // The sum is done in double, because 0.1 is a double literal, and then cast to float.
            float newValue = (float) (Float.parseFloat(owner.valueField.getText())+0.1);
            newValue = Math.min(40f, Math.max(newValue, -40f));
            newValue = (float) ErrorLog.roundTo(newValue, 1);
            owner.valueField.setText(String.valueOf(newValue));
        } catch (NumberFormatException ex) {
        }
    }
}
