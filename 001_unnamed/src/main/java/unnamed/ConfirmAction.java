package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Runs the same validation as OK. Invalid input keeps the dialog open.
 */
final class ConfirmAction extends AbstractAction {

	private AudioFormatDialog dialog;
	
	ConfirmAction(AudioFormatDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		dialog.confirm();
	}
}
