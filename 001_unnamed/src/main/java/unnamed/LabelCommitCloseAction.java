package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Confirms with the flag false and then closes the time conversion dialog.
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
