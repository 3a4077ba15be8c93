package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Keyboard counterpart of the Cancel button: clears confirmed, then disposes.
 */
final class CancelAction extends AbstractAction {

	private AudioFormatDialog dialog;
	
	CancelAction(AudioFormatDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		dialog.confirmed = false;
		dialog.dispose();
	}
}
