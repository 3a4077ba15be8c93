/*
 * Page Down action for the strip's integer field: parses the text, subtracts 10 and writes it back
 * clamped to -100..100. Non-numeric text leaves the field unchanged.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CoarseDecrementIntAction extends AbstractAction
{
    private EffectPanel owner;

    CoarseDecrementIntAction(EffectPanel owner)
    {
        super();

        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        try {

            int newValue = Integer.parseInt(owner.intField.getText())-10;
            // The int is widened to float for clamping and cast back, so -95 becomes -105 and then
            // -100.
            newValue = (int) Math.min(100.0f, Math.max(newValue, -100.0f));
            owner.intField.setText(String.valueOf(newValue));
        } catch (NumberFormatException ex) {
        }
    }
}
