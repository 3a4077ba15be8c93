/*
 * A Swing action for the OK path of a PitchBendDialog; it only forwards to the dialog's commitEdit
 * method.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class TableOkAction extends AbstractAction {
    private PitchBendDialog owner;

    TableOkAction(PitchBendDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        this.owner.commitEdit();
    }
}
