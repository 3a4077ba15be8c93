/*
 * Swing action that cancels the options dialog: it clears the accepted flag, then disposes the
 * dialog, as the Cancel button does.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CancelAction10 extends AbstractAction
{
    private OptionsDialog2 dialog;

    CancelAction10(OptionsDialog2 dialog) { super(); this.dialog = dialog; }

    public final void actionPerformed(ActionEvent event)
    { dialog.accepted = false; dialog.dispose(); }
}
