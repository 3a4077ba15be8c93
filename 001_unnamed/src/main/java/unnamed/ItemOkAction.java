/*
 * Swing action that routes ItemSelectDialog's key binding to confirm, which checks the selection
 * before closing.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ItemOkAction extends AbstractAction {

	private ItemSelectDialog dialog;

	ItemOkAction(ItemSelectDialog owner) {
		dialog = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent ae) {

		dialog.confirm();
	}

}
