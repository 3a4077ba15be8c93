/*
 * Keystroke action that closes a ChoiceDialog like Cancel: confirmed becomes false, other results
 * untouched.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class EscapeAction extends AbstractAction
{
	private ChoiceDialog owner;

	EscapeAction (ChoiceDialog obj)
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
