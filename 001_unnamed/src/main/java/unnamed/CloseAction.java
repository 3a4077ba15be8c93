package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Key-bound close action of the AboutDialog; it does what the close button does.
 */
final class CloseAction extends AbstractAction
{
	/**
	 * Set once by the constructor; the action always closes this dialog.
	 */
	private AboutDialog dialog;

	CloseAction(AboutDialog dialog)
	{
		super();
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		// Disposing is all the close button does, so the key does the same.
		dialog.dispose();
	}
}
