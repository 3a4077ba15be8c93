/*
 * Swing action that disposes the volume dialog it was given, closing it without running apply on
 * the typed value.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CloseAction6 extends AbstractAction {

    private VolumeDialog dialog;

    CloseAction6(VolumeDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        this.dialog.dispose();
    }
}
