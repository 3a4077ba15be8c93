/*
 * A Swing action that forwards an OK trigger to SettingsDialog7.validateAndSave, ignoring the
 * event that triggered it.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class TreeOkAction extends AbstractAction {
    private SettingsDialog7 owner;

    TreeOkAction(SettingsDialog7 owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        this.owner.validateAndSave();
    }
}
