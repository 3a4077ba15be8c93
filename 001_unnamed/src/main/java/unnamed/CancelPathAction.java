package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * A KeyStroke handler for closing a PathDialog.
 */
final class CancelPathAction extends AbstractAction
{
	/**
	 * The dialog this action closes; set once by the constructor.
	 */
	private PathDialog owner;

	/**
	 * Creates a KeyStroke handler for closing a PathDialog.
	 */
	CancelPathAction(PathDialog owner)
	{
		super ();

		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		// Closes without confirm(), so neither the history nor SessionState.lastMessage changes.
		owner.dispose();
	}
}
