package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Key binding of the AudioSettingsDialog that accepts the settings. It is bound under the same
 * keystroke and action key as the OK actions of the other dialogs, so it runs the Apply path.
 */
final class CancelKeyAction2 extends AbstractAction
{
	private AudioSettingsDialog dialog;

	CancelKeyAction2(AudioSettingsDialog dialog)
	{
		super();
		this.dialog = dialog;
	}

	/**
	 * This never cancels: acceptSettings validates the latency and decides whether the dialog
	 * closes.
	 */
	@Override
	public final void actionPerformed(ActionEvent e)
	{
		// Checks the latency input like the Apply button and may leave the dialog open.
		dialog.acceptSettings();
	}
}
