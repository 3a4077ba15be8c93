/*
 * Swing action that, when fired from a key binding, runs the volume dialog's apply step, which
 * either commits the typed value or rejects it.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ApplyAction5 extends AbstractAction {

    private VolumeDialog dialog;

    ApplyAction5(VolumeDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        this.dialog.apply();
    }
}
