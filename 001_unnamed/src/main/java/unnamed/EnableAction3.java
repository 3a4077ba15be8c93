/*
 * Swing action whose every trigger calls the owning panel's zoomCentered with true; it keeps no
 * other state.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class EnableAction3 extends AbstractAction {
    private TrackEditorPanel owner;
    
    EnableAction3(TrackEditorPanel panel) {
        super();
        owner = panel;
    }
    
    public final void actionPerformed(ActionEvent e) {
        owner.zoomCentered(true);
    }
}
