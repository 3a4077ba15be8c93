package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Key binding on the output combo of the AudioSettingsDialog that closes the dialog unaccepted,
 * the same as its Cancel button. It uses the keystroke and action key of the close action of
 * SettingsDialog5.
 */
final class ComboKeyAction extends AbstractAction
{
	private AudioSettingsDialog dialog;

	ComboKeyAction(AudioSettingsDialog dialog)
	{
		super();
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		// Cleared before dispose, so code reading accepted after the dialog closes sees it as not
		// accepted, the same as after Cancel.
		dialog.accepted = false;
		dialog.dispose();
	}
}
