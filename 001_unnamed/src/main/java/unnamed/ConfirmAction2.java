/*
 * Swing action that passes confirmation to the given TimeInputDialog's confirm method, which
 * validates the input before closing.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ConfirmAction2 extends AbstractAction
{
    private TimeInputDialog dialog;
	ConfirmAction2(TimeInputDialog dialog)
	{
		this.dialog = dialog;
	}
	public final void actionPerformed(ActionEvent evt)
	{
	    dialog.confirm();
	}
}
