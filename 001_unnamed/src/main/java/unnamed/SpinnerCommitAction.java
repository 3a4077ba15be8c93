/*
 * Swing action that forwards its trigger to the owning TempoDialog's save method.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class SpinnerCommitAction extends AbstractAction {
	private TempoDialog dialog;

	SpinnerCommitAction(TempoDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		dialog.save();
	}
}
