/*
 * Swing action that lowers the owner's volume by 10 on a 0 to 100 scale, shows the number in the
 * owner's text field and sends it to every channel as a fraction of 100.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class DecrementAction2 extends AbstractAction {
    private VolumeDialog owner;

    DecrementAction2(VolumeDialog owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        try {
            int value = this.owner.slider.getValue();
            int lowered = value - 10;
            float upper = 100.0F;
            float lower = 0.0F;
            // Clamped to 0 to 100: a slider at 5 gives -5, stored as 0, so every channel receives
            // 0.0.
            value = (int) Math.min(upper, Math.max((float) lowered, lower));
            this.owner.textField.setText(String.valueOf(value));

            for (int i = 0; i < this.owner.channels.length; i++) {
                this.owner.channels[i].update(value / 100.0F, true);
            }
        } catch (NumberFormatException ex) {
            // ignored
        }
    }
}
