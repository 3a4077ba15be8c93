/*
 * Swing action that only calls confirm on its FilterDialog; closing or anything else is left to
 * confirm.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ConfirmAction9 extends AbstractAction
{
    private FilterDialog dialog;
    
    ConfirmAction9(final FilterDialog dialog) {
        super();
        this.dialog = dialog;
    }
    
    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        dialog.confirm();
    }
}
