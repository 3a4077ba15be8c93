/*
 * Swing action that hands its trigger to ValueDialog2.applyInput, which commits a valid typed
 * level and closes the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ApplyAction4 extends AbstractAction {
    private ValueDialog2 dialog;

    ApplyAction4(ValueDialog2 dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        dialog.applyInput();
    }
}
