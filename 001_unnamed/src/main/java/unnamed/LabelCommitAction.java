/*
 * Swing action that forwards its trigger to the owning TimeConversionDialog's confirm method.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class LabelCommitAction extends AbstractAction {
	private TimeConversionDialog dialog;

	LabelCommitAction(TimeConversionDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed( ActionEvent e ) {
		dialog.confirm();
	}
}
