/*
 * Keyboard action that confirms either a NoteDialog or an InputDialog, depending on which
 * constructor built it.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ConfirmKeyAction extends AbstractAction
{
    private InputDialog dialog;
    
    private NoteDialog noteDialog;
    
    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        // A NoteDialog, when present, takes priority; otherwise the input dialog is confirmed.
        if (this.noteDialog != null) {
            this.noteDialog.confirm();
            return;
        }
        this.dialog.confirm();
    }
    
    ConfirmKeyAction(final InputDialog dialog, final OrderEditorDialog orderEditorDialog) {
        super();
        this.dialog = dialog;
    }
    
    ConfirmKeyAction(final NoteDialog dialog) {
        super();
        this.noteDialog = dialog;
    }
}
