/*
 * Swing action that marks a ProgressDialog2 as confirmed by setting its public flag; it leaves the
 * dialog open.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ConfirmAction11 extends AbstractAction {
	private ProgressDialog2 parentForm;
	
	ConfirmAction11(ProgressDialog2 form) {
		super();
		this.parentForm = form;
	}
	
	public final void actionPerformed(ActionEvent event) {
		this.parentForm.confirmed = true;
	}
}
