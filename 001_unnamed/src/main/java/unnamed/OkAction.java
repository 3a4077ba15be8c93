/*
 * Swing action that forwards to applySelection, which stores the choices, confirms and disposes
 * the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class OkAction extends AbstractAction
{
	private SettingsDialog3 parent;
	OkAction(SettingsDialog3 sd)
	{
		super();
		parent=sd;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		parent.applySelection();
	}
}
