/*
 * Swing action that hands confirmation to the given dialog's confirm method, which sets the
 * confirmed flag and then disposes the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Invoked when the user confirms a dialog.
 */
final class ConfirmAction5 extends AbstractAction
{
    private SettingsDialog4 dialog;
    
    ConfirmAction5(SettingsDialog4 s)
    {
        super();

        dialog = s;
    }

    public final void actionPerformed(ActionEvent evt)
    {
        dialog.confirm();
    }
}
