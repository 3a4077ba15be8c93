/*
 * A Swing action that cancels a MidiEventDialog: it clears the dialog's confirmed flag and then
 * disposes the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ParamCancelAction extends AbstractAction {
    private MidiEventDialog owner;

    ParamCancelAction(MidiEventDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        this.owner.confirmed = false;
        this.owner.dispose();
    }
}
