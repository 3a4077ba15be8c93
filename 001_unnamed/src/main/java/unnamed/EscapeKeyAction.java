package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Key-bound cancel action of the OptionsDialog: closes it without applying the flags.
 */
final class EscapeKeyAction extends AbstractAction
{
	private OptionsDialog dialog;

	EscapeKeyAction(OptionsDialog dialog)
	{
		super();
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		dialog.dispose();
	}
}
