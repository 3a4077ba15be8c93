package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Key-bound cancel action, the keyboard counterpart of the Cancel button of a NoteDialog or a
 * SettingsDialog2.
 */
final class CancelKeyAction extends AbstractAction
{
	/**
	 * Only one of the two fields is set, by whichever constructor ran; actionPerformed chooses the
	 * dialog by which one is not null.
	 */
	private NoteDialog noteDialog;

	private SettingsDialog2 dialog;

	CancelKeyAction(NoteDialog dialog)
	{
		super();
		this.noteDialog = dialog;
	}

	CancelKeyAction(SettingsDialog2 dialog)
	{
		super();
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		if (noteDialog != null) {
			noteDialog.confirmed = false;
			noteDialog.dispose();
			return;
		}
		// SettingsDialog2 keeps no result; closing it leaves the undo limit unchanged.
		dialog.dispose();
	}
}
