/*
 * Swing key action that delegates to the dialog's confirm, recording the selected option and
 * closing it like the confirm button.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Key action that confirms the choice dialog.
 */
final class ConfirmAction10 extends AbstractAction {
	private ChoiceDialog2 dialog;
	
	
	
	ConfirmAction10(final ChoiceDialog2 dialog) {
		super();
		
		
		this.dialog = dialog;
	}
	
	
	
	@Override
	public final void actionPerformed (final ActionEvent event) {
		this.dialog.confirm();
	}
}
