/*
 * Swing action that disposes the FilterDialog it was built with, without calling the dialog's
 * confirm method.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CancelAction13 extends AbstractAction
{
    private FilterDialog dialog;
    
    CancelAction13(final FilterDialog dialog) {
        super();
        this.dialog = dialog;
    }
    
    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        dialog.dispose();
    }
}
