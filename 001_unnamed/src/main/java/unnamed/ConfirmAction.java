package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Runs the same validation as OK. Invalid input keeps the dialog open. For a CountdownDialog it is
 * the key twin of its only button, which clears accepted and disposes.
 */
final class ConfirmAction extends AbstractAction {

	private AudioFormatDialog dialog;
	
	private SettingsDialog settingsDialog;
	
	private TimeSetDialog timeDialog;
	
	private FilterDialog filterDialog;
	
	private CountdownDialog countdownDialog;
	
	ConfirmAction(AudioFormatDialog dialog) {
		this.dialog = dialog;
	}
	
	ConfirmAction(SettingsDialog dialog) {
		this.settingsDialog = dialog;
	}
	
	ConfirmAction(TimeSetDialog dialog) {
		this.timeDialog = dialog;
	}
	
	ConfirmAction(FilterDialog dialog) {
		this.filterDialog = dialog;
	}
	
	ConfirmAction(CountdownDialog dialog) {
		this.countdownDialog = dialog;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		if (settingsDialog != null) {
			settingsDialog.confirm();
			return;
		}
		if (timeDialog != null) {
			timeDialog.confirm();
			return;
		}
		if (filterDialog != null) {
			filterDialog.confirm();
			return;
		}
		if (countdownDialog != null) {
			countdownDialog.accepted = false;
			countdownDialog.dispose();
			return;
		}
		dialog.confirm();
	}
}
