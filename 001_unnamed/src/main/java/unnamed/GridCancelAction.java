/*
 * A Swing action bound to a KeySignatureDialog that cancels it by clearing its confirmed flag and
 * then disposing the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class GridCancelAction extends AbstractAction {
    private KeySignatureDialog owner;

    GridCancelAction(KeySignatureDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        this.owner.confirmed = false;
        this.owner.dispose();
    }
}
