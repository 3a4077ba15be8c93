/*
 * Swing action that forwards to SampleFormatDialog.confirm(), so a keystroke applies the chosen
 * format the same way the OK button does.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ConfirmAction4 extends AbstractAction {
	private SampleFormatDialog dialog;

	ConfirmAction4(SampleFormatDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent actionEvent) {
		this.dialog.confirm();
	}
}
