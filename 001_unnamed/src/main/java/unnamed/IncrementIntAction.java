/*
 * Up-arrow action for the integer field: parses the text, adds 1 and writes it back clamped to
 * -100..100. Non-numeric text leaves the field unchanged.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class IncrementIntAction extends AbstractAction
{
    private EffectPanel owner;

    IncrementIntAction(EffectPanel owner)
    {
        super();

        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        try {

            int newValue = Integer.parseInt(owner.intField.getText())+1;
            // Widened to float for the clamp and cast back; for example, 100 plus 1 is 101, which
            // becomes 100.
            newValue = (int) Math.min(100.0f, Math.max(newValue, -100.0f));
            owner.intField.setText(String.valueOf(newValue));
        } catch (NumberFormatException ex) {
        }
    }
}
