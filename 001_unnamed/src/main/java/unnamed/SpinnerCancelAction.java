/*
 * A Swing action that cancels a MidiEventEditDialog by clearing its confirmed flag and then
 * disposing the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class SpinnerCancelAction extends AbstractAction {
    private MidiEventEditDialog owner;

    SpinnerCancelAction(MidiEventEditDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        this.owner.confirmed = false;
        this.owner.dispose();
    }
}
