/*
 * Keystroke action that runs ChoiceDialog.confirm(), getting the same selection check as OK.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ConfirmAction6 extends AbstractAction
{
	private ChoiceDialog owner;

	ConfirmAction6 (ChoiceDialog obj)
	{
		super();
		owner = obj;
	}

	public final void actionPerformed (ActionEvent e)
	{
		owner.confirm();
	}
}
