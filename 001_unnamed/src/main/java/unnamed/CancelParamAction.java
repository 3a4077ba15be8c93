/*
 * Swing action that cancels a ParamDialog by clearing its confirmed flag and disposing it.
 * ParamDialog binds it to a keystroke on its cancel button.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CancelParamAction extends AbstractAction {
    private ParamDialog dialog;

    CancelParamAction(ParamDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        dialog.confirmed = false;
        dialog.dispose();
    }
}
