/*
 * A Swing action for the OK path of a MidiEventDialog2; it only forwards to the dialog's confirm
 * method.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ListOkAction extends AbstractAction {
    private MidiEventDialog2 owner;

    ListOkAction(MidiEventDialog2 owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        this.owner.confirm();
    }
}
