package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Key binding that routes to confirm, matching the confirm button; the editor argument is not
 * kept.
 */
final class ConfirmKeyAction extends AbstractAction
{
    private InputDialog dialog;
    
    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        this.dialog.confirm();
    }
    
    ConfirmKeyAction(final InputDialog dialog, final OrderEditorDialog orderEditorDialog) {
        super();
        this.dialog = dialog;
    }
}
