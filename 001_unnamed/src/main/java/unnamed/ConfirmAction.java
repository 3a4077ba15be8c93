package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Runs the same validation as OK. Invalid input keeps the dialog open.
 */
final class ConfirmAction extends AbstractAction {

	private AudioFormatDialog dialog;
	
	private SettingsDialog settingsDialog;
	
	ConfirmAction(AudioFormatDialog dialog) {
		this.dialog = dialog;
	}
	
	ConfirmAction(SettingsDialog dialog) {
		this.settingsDialog = dialog;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		if (settingsDialog != null) {
			settingsDialog.confirm();
			return;
		}
		dialog.confirm();
	}
}
