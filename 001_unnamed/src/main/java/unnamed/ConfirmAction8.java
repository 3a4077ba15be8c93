/*
 * Swing action that passes false to the static VSTDialog.resetConfirmed for its dialog, then
 * disposes that dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import sound.vst.VSTDialog;

public final class ConfirmAction8 extends AbstractAction
{
    private VSTDialog dialog;
    
    public ConfirmAction8(final VSTDialog dialog) {
        super();
        this.dialog = dialog;
    }
    
    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        VSTDialog.resetConfirmed(dialog, false);
        dialog.dispose();
    }
}
