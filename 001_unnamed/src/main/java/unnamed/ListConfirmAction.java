package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Confirms the owning ListDialog, the same as its OK button; ListEscapeAction is the cancel
 * counterpart.
 */
final class ListConfirmAction extends AbstractAction
{
	/**
	 * Assigned only in the constructor; a null dialog fails at the first action.
	 */
	private ListDialog owner;

	ListConfirmAction (ListDialog obj)
	{
		super();
		owner = obj;
	}

	public final void actionPerformed (ActionEvent e)
	{
		owner.confirm();
	}
}
