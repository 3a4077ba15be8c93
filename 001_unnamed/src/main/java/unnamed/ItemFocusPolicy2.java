/*
 * Replaces container order in ItemSelectDialog with a fixed three-step focus cycle over the OK
 * button, the cancel button and the list. Focus starts on the OK button, and any component outside
 * the three maps back to it. Backward order is the exact reverse of forward order.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;

final class ItemFocusPolicy2
		extends ContainerOrderFocusTraversalPolicy {

	private ItemSelectDialog dialog;

	ItemFocusPolicy2(ItemSelectDialog owner) {
		dialog = owner;
	}

	@Override
	public final Component getDefaultComponent(Container c) {
		return dialog.okButton;
	}

	@Override
	public final Component getLastComponent(Container c) {
		// The list is last because it follows the cancel button going forward, so wrapping
		// backward from OK lands on it.
		return dialog.list;
	}

	@Override
	public final Component getFirstComponent(Container c) {
		return dialog.okButton;
	}

	@Override
	public final Component getComponentBefore(Container c, Component cc) {

		// go counter-clockwise: okButton, list, cancelButton
		if (cc == dialog.okButton) return dialog.list;
		else if (cc == dialog.list) return dialog.cancelButton;
		else if (cc == dialog.cancelButton) return dialog.okButton;
		else return dialog.okButton;
	}

	@Override
	public final Component getComponentAfter(Container c, Component cc) {

		// clockwise: okButton, cancelButton, list

		// go clockwise
		if (cc == dialog.okButton) return dialog.cancelButton;
		else if (cc == dialog.cancelButton) return dialog.list;
		else if (cc == dialog.list) return dialog.okButton;
		else return dialog.okButton;
	}

}
