/*
 * Swing action that disposes the effect list dialog it was given; the dialog binds it to a
 * keystroke on its dismiss button.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class DismissAction2 extends AbstractAction {

    private EffectListDialog dialog;

    DismissAction2(EffectListDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        this.dialog.dispose();
    }
}
