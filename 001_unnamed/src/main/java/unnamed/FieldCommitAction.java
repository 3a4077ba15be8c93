/*
 * Swing action that hands its trigger to TimeSignatureDialog.applyChanges.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class FieldCommitAction extends AbstractAction {
    private TimeSignatureDialog dialog;

    FieldCommitAction(TimeSignatureDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        dialog.applyChanges();
    }
}
