package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Key-bound submit action of a FileChooserDialog.
 */
final class SubmitAction extends AbstractAction
{
	private FileChooserDialog dialog;

	SubmitAction(FileChooserDialog dialog)
	{
		super();
		// Kept so that the key and the OK button go through the same confirm.
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		// Runs the same checks as the OK button and may leave the dialog open.
		dialog.confirm();
	}
}
