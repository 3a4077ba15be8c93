/*
 * Swing action bound to a keystroke in SettingsDialog8 that accepts the form through confirm.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class SettingsOkAction extends AbstractAction {

	private SettingsDialog8 dialog;

	SettingsOkAction(SettingsDialog8 owner) {
		dialog = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent ae) {

		dialog.confirm();
	}

}
