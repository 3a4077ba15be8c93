/*
 * Swing action that clears the TempoDialog's applied flag before disposing it, so the flag reads
 * false once the dialog is closed.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class SpinnerCommitCloseAction extends AbstractAction {
	private TempoDialog dialog;

	SpinnerCommitCloseAction(TempoDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		dialog.applied = false;
		dialog.dispose();
	}
}
