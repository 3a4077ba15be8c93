package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Cancels: clears the flag and closes the time conversion dialog without confirming.
 */
final class LabelCommitCloseAction extends AbstractAction {
	private TimeConversionDialog dialog;

	LabelCommitCloseAction(TimeConversionDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed( ActionEvent e ) {
		dialog.accepted = false;
		dialog.dispose();
	}
}
