/*
 * Down-arrow action for the gain field: parses the text, subtracts 0.1, clamps to -40..40, passes
 * the result through ErrorLog.roundTo with 1, and writes it back. Unparsable text is ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class FineDecrementAction extends AbstractAction
{
    private EffectPanel owner;

    FineDecrementAction(EffectPanel owner)
    {
        super();

        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        try {

            // 0.1 is a double, so the subtraction is done in double and then cast to float.
            float newValue = (float) (Float.parseFloat(owner.valueField.getText())-0.1);
            newValue = Math.min(40f, Math.max(newValue, -40f));
            newValue = (float) ErrorLog.roundTo(newValue, 1);
            owner.valueField.setText(String.valueOf(newValue));
        } catch (NumberFormatException ex) {
        }
    }
}
