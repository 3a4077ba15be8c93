/*
 * A Swing action that cancels a PitchBendDialog: it clears the dialog's accepted flag and then
 * disposes the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class TableCancelAction extends AbstractAction {
    private PitchBendDialog owner;

    TableCancelAction(PitchBendDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        this.owner.accepted = false;
        this.owner.dispose();
    }
}
