package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Key-bound cancel action; it mirrors the Cancel button by clearing accepted before disposing.
 * For an AudioFormatDialog it is the keyboard counterpart of the Cancel button: clears confirmed,
 * then disposes.
 */
final class CancelAction extends AbstractAction
{

	private SettingsDialog dialog;
	
	private AudioFormatDialog formatDialog;
	
	CancelAction(SettingsDialog dialog)
	{
		super();
		
		this.dialog = dialog;
	}
	
	CancelAction(AudioFormatDialog dialog) {
		this.formatDialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) 
	{
		if (formatDialog != null) {
			formatDialog.confirmed = false;
			formatDialog.dispose();
			return;
		}
		dialog.accepted = false;
		
		dialog.dispose();
	}
}
