package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Bound OK action; saveAndClose owns the save and the close.
 */
final class GridOkAction extends AbstractAction {
    private KeySignatureDialog owner;

    GridOkAction(KeySignatureDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        this.owner.saveAndClose();
    }
}
