/*
 * Swing key action that sets the dialog's confirmed flag to false before disposing it, so the
 * caller sees a cancelled dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Key action that cancels the choice dialog.
 */
final class CancelAction15 extends AbstractAction {
	private ChoiceDialog2 dialog;
	
	
	
	CancelAction15(final ChoiceDialog2 dialog) {
		super();
		
		
		this.dialog = dialog;
	}
	
	
	
	@Override
	public final void actionPerformed(final ActionEvent event) {
		this.dialog.confirmed = false;
		
		this.dialog.dispose();
	}
}
