package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Calls zoomInOut(false) on the owning panel.
 */
final class HideAction2 extends AbstractAction {
    private TrackEditorPanel owner;
    
    HideAction2(TrackEditorPanel panel) {
        super();
        owner = panel;
    }
    
    public final void actionPerformed(ActionEvent e) {
        owner.zoomInOut(false);
    }
}
