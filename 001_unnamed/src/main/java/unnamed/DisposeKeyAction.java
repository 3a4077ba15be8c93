/*
 * Keyboard action that closes an InputDialog without setting its confirmed flag, so the dialog
 * counts as cancelled.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class DisposeKeyAction extends AbstractAction
{
    private InputDialog dialog;
    
    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        this.dialog.dispose();
    }
    
    DisposeKeyAction(final InputDialog dialog, final OrderEditorDialog orderEditorDialog) {
        super();
        this.dialog = dialog;
    }
}
