/*
 * A Swing action for the OK path of a MidiEventDialog; it only forwards to the dialog's applyEdits
 * method.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ParamOkAction extends AbstractAction {
    private MidiEventDialog owner;

    ParamOkAction(MidiEventDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        this.owner.applyEdits();
    }
}
