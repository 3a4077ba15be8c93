/*
 * Swing action that disposes its OrderEditorDialog whenever it is triggered.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class DisposeDialogAction extends AbstractAction
{
    private OrderEditorDialog dialog;
    
    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        this.dialog.dispose();
    }
    
    DisposeDialogAction(final OrderEditorDialog dialog) {
        super();
        this.dialog = dialog;
    }
}
