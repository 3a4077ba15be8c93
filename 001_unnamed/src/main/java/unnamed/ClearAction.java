package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** The action that finishes the dialog */
final class ClearAction extends AbstractAction {

private WaveformDialog dialog;

ClearAction(WaveformDialog dialog) {
	super();
	this.dialog = dialog;
}

/**
 * Hands completion to WaveformDialog.finish; this action does nothing else.
 */
public final void actionPerformed(ActionEvent evt) {
	dialog.finish();
}
} /* end class ClearAction */
