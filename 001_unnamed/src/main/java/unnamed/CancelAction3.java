/*
 * Swing action that dismisses the settings dialog unconfirmed: it clears the confirmed flag, then
 * disposes the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CancelAction3 extends AbstractAction
{
	private SettingsDialog3 parent;
	CancelAction3(SettingsDialog3 sd)
	{
		super();
		parent=sd;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		parent.confirmed=false;
		parent.dispose();
	}
}
