/*
 * Swing action that closes the ValueDialog2 by disposing it; it calls nothing else on the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ResetAction extends AbstractAction {
	private ValueDialog2 dialog;

	ResetAction(ValueDialog2 dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		dialog.dispose();
	}
}
