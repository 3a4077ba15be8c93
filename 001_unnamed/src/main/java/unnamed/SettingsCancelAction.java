/*
 * Swing action bound in SettingsDialog8 that closes the dialog as declined, clearing confirmed
 * before disposing it.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class SettingsCancelAction extends AbstractAction {

	private SettingsDialog8 dialog;

	SettingsCancelAction(SettingsDialog8 owner) {
		dialog = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent ae) {

		dialog.confirmed = false;
		dialog.dispose();
	}

}
