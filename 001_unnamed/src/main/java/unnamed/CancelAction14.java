/*
 * Swing action that marks its settings dialog as not confirmed, then disposes of the dialog to
 * close it.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CancelAction14 extends AbstractAction {
	private SettingsDialog9 dialog;
	
	CancelAction14(SettingsDialog9 dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		this.dialog.confirmed = false;
		this.dialog.dispose();
	}
}
