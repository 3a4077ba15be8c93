/*
 * Swing action that asks the owning TrackEditorPanel to run zoomInOutCheck with the stored
 * application state and completion listener, but only while a selection is present.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;

final class ApplyAction extends AbstractAction {
    private MainMenuBar4 state;
    private ActionListener listener;
    private TrackEditorPanel owner;
    
    ApplyAction(TrackEditorPanel panel, MainMenuBar4 appState, ActionListener completionListener) {
        super();
        owner = panel;
        state = appState;
        listener = completionListener;
    }
    
    public final void actionPerformed(ActionEvent e) {
        // Equal start and end means an empty selection, so the trigger is ignored and nothing is
        // passed on.
        if (owner.selStart != owner.selEnd)
            owner.zoomInOutCheck(state, listener);
    }
}
