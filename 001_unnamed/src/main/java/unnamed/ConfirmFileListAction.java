package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * A KeyStroke handler for submitting a FileListDialog.
 */
final class ConfirmFileListAction extends AbstractAction
{
	/**
	 * The dialog this action confirms; set once by the constructor.
	 */
	private FileListDialog owner;

	/**
	 * Creates a KeyStroke handler for submitting a FileListDialog.
	 */
	ConfirmFileListAction(FileListDialog owner)
	{
		super ();

		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		// Goes through confirm() so that confirmed is set before the dialog closes.
		owner.confirm();
	}
}
