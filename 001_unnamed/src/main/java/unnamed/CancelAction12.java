/*
 * Swing action that, when triggered, passes its VSTDialog to the static VSTDialog.confirmSelection
 * and does nothing else itself.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import sound.vst.VSTDialog;

public final class CancelAction12 extends AbstractAction
{
    private VSTDialog dialog;
    
    public CancelAction12(final VSTDialog dialog) {
        super();
        this.dialog = dialog;
    }
    
    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        VSTDialog.confirmSelection(dialog);
    }
}
