/*
 * Swing action that clears the given SampleFormatDialog's confirmed flag and disposes it, bound to
 * one of its cancel-button keystrokes.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CancelAction5 extends AbstractAction {
	private SampleFormatDialog dialog;

	CancelAction5(SampleFormatDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent actionEvent) {
		this.dialog.confirmed = false;
		this.dialog.dispose();
	}
}
