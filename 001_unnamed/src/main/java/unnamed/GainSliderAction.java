/*
 * Turns a ValueDialog2 slider position into a level, shows it in the text field and pushes it to
 * every Adjustable target.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class GainSliderAction extends AbstractAction
{
    private ValueDialog2 dialog;
    
    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        try {
            // Slider units are tenths, offset by one: a value of 55 gives 6.5, and 500 gives 51,
            // which is then clamped to 40.
            final float n = this.dialog.slider.getValue() / 10.0f + 1.0f;
            final float min = Math.min(40.0f, Math.max(n, -40.0f));
            final float n2 = (float)ErrorLog.roundTo((double)min, 1);
            this.dialog.valueField.setText(String.valueOf(n2));
            // setLevel is called with update true on each target in array order.
            for (int i = 0; i < this.dialog.targets.length; ++i) {
                this.dialog.targets[i].setLevel(n2, true);
            }
        }
        catch (NumberFormatException ex) {}
    }
    
    GainSliderAction(final ValueDialog2 dialog) {
        super();
        this.dialog = dialog;
    }
}
