package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * A KeyStroke handler for submitting a PathDialog.
 */
final class ConfirmPathAction extends AbstractAction
{
	/**
	 * The dialog this action submits; set once by the constructor.
	 */
	private PathDialog owner;

	/**
	 * Creates a KeyStroke handler for submitting a PathDialog.
	 */
	ConfirmPathAction(PathDialog owner)
	{
		super ();

		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		// Runs the same checks and prompts as the OK button, and may leave the dialog open.
		owner.confirm();
	}
}
