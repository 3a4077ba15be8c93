package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Applies changes with the flag false and then closes the time signature dialog.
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
