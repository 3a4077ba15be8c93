/*
 * Swing action that confirms a ListDialog2 through its confirm method, which stores the selection
 * and closes the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class SubmitAction2 extends AbstractAction {
	private ListDialog2 dialog;
	
	SubmitAction2(ListDialog2 dialog) {
		super();
		this.dialog = dialog;
	}
	
	public final void actionPerformed(ActionEvent event) {
		this.dialog.confirm();
	}
}
