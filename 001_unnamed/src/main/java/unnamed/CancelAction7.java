/*
 * Swing action that the settings dialog binds to a key; it clears the dialog's confirmed flag and
 * then disposes the dialog, leaving the track's mode unchanged.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CancelAction7 extends AbstractAction {
    private SettingsDialog6 dialog;

    CancelAction7(final SettingsDialog6 dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        this.dialog.confirmed = false;
        this.dialog.dispose();
    }
}
