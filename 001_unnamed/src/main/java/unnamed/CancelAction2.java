/*
 * Swing action that closes the given TimeInputDialog as cancelled: it clears confirmed, then
 * disposes the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CancelAction2 extends AbstractAction
{
	private TimeInputDialog dialog;
	
	CancelAction2(TimeInputDialog dialog)
	{
		this.dialog = dialog;
	}
    public final void actionPerformed(ActionEvent evt)
    {
        dialog.confirmed = false;
        dialog.dispose();
    }
}
