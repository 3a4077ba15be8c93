/*
 * Swing action that cancels an ExportDialog by clearing its confirmed flag and then disposing it,
 * just as the dialog's Cancel button does.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CancelExportAction extends AbstractAction {
    private ExportDialog dialog;

    CancelExportAction(ExportDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        dialog.confirmed = false;
        dialog.dispose();
    }
}
