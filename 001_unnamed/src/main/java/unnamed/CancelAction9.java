/*
 * A Swing action that cancels an EditDialog: it clears the dialog's confirmed flag and then
 * disposes the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CancelAction9 extends AbstractAction {
    private EditDialog owner;

    CancelAction9(EditDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        this.owner.confirmed = false;
        this.owner.dispose();
    }
}
