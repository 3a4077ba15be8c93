/*
 * Swing action whose every trigger calls the owning panel's zoomCentered with false; it keeps no
 * other state.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class DisableAction2 extends AbstractAction {
    private TrackEditorPanel owner;
    
    DisableAction2(TrackEditorPanel panel) {
        super();
        owner = panel;
    }
    
    public final void actionPerformed(ActionEvent e) {
        owner.zoomCentered(false);
    }
}
