package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Removes the selected hit of the selected row (Delete key).
 */
final class ActivateSelectedAction extends AbstractAction {
	/** Owning row panel. */
	private RowPanel owner;
	
	/**
	 * Creates an action that activates the selected row.
	 * 
	 * @param owner panel holding the rows
	 */
	ActivateSelectedAction(RowPanel owner) {
		this.owner = owner;	
	}
	
	/**
	 * Activates the row currently selected in the panel.
	 * 
	 * @param e Swing event object for the user action
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {
		// The selected index is used without a check, so it must point into the row array.
		owner.rows[owner.selectedIndex].removeSelectedClip();
	}
}
