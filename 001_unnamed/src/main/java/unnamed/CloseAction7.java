package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** The action that closes the dialog */
final class CloseAction7 extends AbstractAction {

private WaveformDialog dialog;

CloseAction7(WaveformDialog dialog) {
	super();
	this.dialog = dialog;
}

/**
 * Closes the dialog with dispose alone, without calling finish.
 */
public final void actionPerformed(ActionEvent evt) {
	dialog.dispose();
}
} /* end class CloseAction7 */
