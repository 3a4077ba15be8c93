/*
 * Swing action that, when fired, runs the settings dialog's apply step, which stores the chosen
 * mode and closes the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ApplyAction2 extends AbstractAction {
    private SettingsDialog6 dialog;

    ApplyAction2(final SettingsDialog6 dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        this.dialog.apply();
    }
}
