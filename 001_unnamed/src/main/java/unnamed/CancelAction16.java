/*
 * Swing action that closes a ListDialog2 as declined: it clears the dialog's confirmed flag, then
 * disposes it.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CancelAction16 extends AbstractAction {
	private ListDialog2 dialog;
	
	CancelAction16(ListDialog2 f) {
		super();
		this.dialog = f;
	}
	
	public final void actionPerformed(ActionEvent event) {
		dialog.confirmed = false;
		dialog.dispose();
	}
}
