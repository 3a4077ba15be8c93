/*
 * Swing action whose every trigger calls the owning panel's zoomInOut with true; it keeps no other
 * state.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ShowAction2 extends AbstractAction {
    private TrackEditorPanel owner;
    
    ShowAction2(TrackEditorPanel panel) {
        super();
        owner = panel;
    }
    
    public final void actionPerformed(ActionEvent e) {
        owner.zoomInOut(true);
    }
}
