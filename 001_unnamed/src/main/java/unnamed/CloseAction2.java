package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * A modal dialog action that cancels an operation and
 * closes the dialog by disposing the dialog.
 */
final class CloseAction2 extends AbstractAction {

	/** The dialog. */
	private ProgressDialog dialog;
	
	/**
	 * Create a CloseAction2.
	 *
	 * @param d the dialog
	 * @param n the Session
	 */
	CloseAction2(final ProgressDialog d, final Session n) {

		super();
		this.dialog = d;
	}

	/**
	 * Cancel the operation and dispose the dialog.
	 *
	 * @param event the event that triggered modal dialog closing
	 */
	@Override
	public final void actionPerformed(final ActionEvent event) {

		// The flag is set before dispose so a worker that polls it sees the cancellation.
		this.dialog.cancelled = true;
		this.dialog.dispose();
	}
}
