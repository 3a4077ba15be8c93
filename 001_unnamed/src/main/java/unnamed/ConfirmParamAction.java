/*
 * Swing action that calls ParamDialog.confirm, which sets the confirmed flag from the name field's
 * state and then closes the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ConfirmParamAction extends AbstractAction {
    private ParamDialog dialog;

    ConfirmParamAction(ParamDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        dialog.confirm();
    }
}
