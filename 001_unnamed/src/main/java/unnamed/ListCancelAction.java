/*
 * A Swing action that cancels a MidiEventDialog2: it clears the dialog's confirmed flag first and
 * then disposes the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ListCancelAction extends AbstractAction {
    private MidiEventDialog2 owner;

    ListCancelAction(MidiEventDialog2 owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        this.owner.confirmed = false;
        this.owner.dispose();
    }
}
