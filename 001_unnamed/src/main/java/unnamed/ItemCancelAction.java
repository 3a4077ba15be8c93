/*
 * Swing action that closes an ItemSelectDialog as declined, clearing its confirmed flag before
 * disposing it so callers see a cancel.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ItemCancelAction extends AbstractAction {

	private ItemSelectDialog dialog;

	ItemCancelAction(ItemSelectDialog owner) {
		dialog = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent ae) {

		dialog.confirmed = false;
		dialog.dispose();
	}

}
