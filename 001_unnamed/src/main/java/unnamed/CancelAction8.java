package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Key-bound cancel action of a SettingsDialog7: leaves the track's points unchanged, like the
 * Cancel button.
 */
final class CancelAction8 extends AbstractAction {
    private SettingsDialog7 owner;

    CancelAction8(SettingsDialog7 owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // Cleared before dispose, so the code that reads confirmed after the modal dialog returns
        // sees a cancel.
        this.owner.confirmed = false;
        this.owner.dispose();
    }
}
