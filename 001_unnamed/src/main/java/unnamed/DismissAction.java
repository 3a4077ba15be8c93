package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Key-bound cancel action of a FileChooserDialog: clears accepted and disposes, like the Cancel
 * button, so path keeps its default.
 */
final class DismissAction extends AbstractAction
{
	private FileChooserDialog dialog;

	DismissAction(FileChooserDialog dialog)
	{
		super();
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		// Cleared before dispose, so code reading accepted after the dialog closes treats the
		// dialog as cancelled, and path keeps its default.
		dialog.accepted = false;
		dialog.dispose();
	}
}
