/*
 * Swing action that marks the given settings dialog unconfirmed, clearing its flag before
 * disposing it so the owner afterwards reads false.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Invoked when the user cancels a dialog.
 */
final class CancelAction6 extends AbstractAction
{
    private SettingsDialog4 dialog;
    
    CancelAction6(SettingsDialog4 s)
    {
        super();

        dialog = s;
    }

    public final void actionPerformed(ActionEvent evt)
    {
        dialog.confirmed = false;
        dialog.dispose();
    }
}
