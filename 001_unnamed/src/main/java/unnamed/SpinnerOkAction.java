/*
 * A Swing action for the OK path of a MidiEventEditDialog; it only forwards to the dialog's apply
 * method.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class SpinnerOkAction extends AbstractAction {
    private MidiEventEditDialog owner;

    SpinnerOkAction(MidiEventEditDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        this.owner.apply();
    }
}
