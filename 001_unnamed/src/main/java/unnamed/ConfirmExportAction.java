/*
 * Swing action that calls ExportDialog.confirm, which builds the chosen audio format and closes
 * the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ConfirmExportAction extends AbstractAction {
    private ExportDialog dialog;

    ConfirmExportAction(ExportDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        dialog.confirm();
    }
}
