/*
 * A Swing AbstractAction that closes an EventEditDialog as cancelled. Its owner is fixed at
 * construction, and the event argument is ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Bound cancel action; it clears confirmed before disposing.
 */
final class TreeCancelAction extends AbstractAction {
    private EventEditDialog owner;

    TreeCancelAction(EventEditDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        this.owner.confirmed = false;
        this.owner.dispose();
    }
}
