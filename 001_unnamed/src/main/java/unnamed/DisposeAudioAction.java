/*
 * Keyboard action that closes its AudioDialog, bound by AudioDialog to a keystroke.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class DisposeAudioAction extends AbstractAction
{
    private AudioDialog dialog;
    
    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        this.dialog.dispose();
    }
    
    DisposeAudioAction(final AudioDialog dialog) {
        super();
        this.dialog = dialog;
    }
}
