/*
 * Swing action that disposes the SettingsDialog5 given to its constructor when it fires; that
 * dialog binds it to a keystroke.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CloseAction3 extends AbstractAction {

	private SettingsDialog5 dialog;

	/**
	 *
	 * @param dialog
	 *            ссылочная переменная
	 */
	CloseAction3(SettingsDialog5 dialog) {
		super();
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent e) {
		// закрыть диалог
		dialog.dispose();
	}

}
