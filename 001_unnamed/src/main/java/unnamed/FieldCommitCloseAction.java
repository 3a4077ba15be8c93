package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Cancels: clears the flag and closes the time signature dialog without applying the changes.
 */
final class FieldCommitCloseAction extends AbstractAction {
    private TimeSignatureDialog dialog;

    FieldCommitCloseAction(TimeSignatureDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        dialog.confirmed = false;
        dialog.dispose();
    }
}
