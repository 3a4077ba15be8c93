/*
 * Swing action that forwards its trigger to the owning EventEditDialog's commit method.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class PrimaryDialogAction extends AbstractAction {
	private EventEditDialog dialog;

	PrimaryDialogAction(EventEditDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		dialog.commit();
	}
}
