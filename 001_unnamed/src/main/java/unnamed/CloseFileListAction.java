package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * A KeyStroke handler for closing a FileListDialog.
 */
final class CloseFileListAction extends AbstractAction
{
	/**
	 * The dialog this action closes; set once by the constructor.
	 */
	private FileListDialog owner;

	/**
	 * Creates a KeyStroke handler for closing a FileListDialog.
	 */
	CloseFileListAction(FileListDialog owner)
	{
		super ();

		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		// Disposes without confirming, so the owner's confirmed flag stays false.
		owner.dispose();
	}
}
