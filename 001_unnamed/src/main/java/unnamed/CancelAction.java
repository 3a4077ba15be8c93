package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Key-bound cancel action; it mirrors the Cancel button by clearing accepted before disposing.
 * For an AudioFormatDialog, a TimeSetDialog or a FilterDialog it is the keyboard counterpart of the
 * Cancel button: clears confirmed, then disposes. For a ClipInfoDialog it disposes and drops the
 * spectrum panel's image and graphics, as that dialog's Cancel button does.
 */
final class CancelAction extends AbstractAction
{

	private SettingsDialog dialog;
	
	private AudioFormatDialog formatDialog;
	
	private TimeSetDialog timeDialog;
	
	private FilterDialog filterDialog;
	
	private ClipInfoDialog infoDialog;
	
	CancelAction(SettingsDialog dialog)
	{
		super();
		
		this.dialog = dialog;
	}
	
	CancelAction(AudioFormatDialog dialog) {
		this.formatDialog = dialog;
	}

	CancelAction(TimeSetDialog dialog) {
		this.timeDialog = dialog;
	}

	CancelAction(FilterDialog dialog) {
		this.filterDialog = dialog;
	}

	CancelAction(ClipInfoDialog dialog) {
		this.infoDialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) 
	{
		if (formatDialog != null) {
			formatDialog.confirmed = false;
			formatDialog.dispose();
			return;
		}
		if (timeDialog != null) {
			timeDialog.confirmed = false;
			timeDialog.dispose();
			return;
		}
		if (filterDialog != null) {
			filterDialog.confirmed = false;
			filterDialog.dispose();
			return;
		}
		if (infoDialog != null) {
			infoDialog.dispose();
			infoDialog.waveformPanel.image = null;
			infoDialog.waveformPanel.graphics = null;
			return;
		}
		dialog.accepted = false;
		
		dialog.dispose();
	}
}
