/*
 * Keystroke action closing a ListDialog like Cancel: confirmed is cleared, selectedIndex kept.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ListEscapeAction extends AbstractAction
{
	private ListDialog owner;

	ListEscapeAction (ListDialog obj)
	{
		super();
		owner = obj;
	}

	public final void actionPerformed (ActionEvent e)
	{
		owner.confirmed = false;
		owner.dispose();
	}
}
