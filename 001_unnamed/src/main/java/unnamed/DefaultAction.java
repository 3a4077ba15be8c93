/*
 * Swing action that forwards every event it receives to the settings dialog's accept method.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class DefaultAction extends AbstractAction
{
	private SettingsDialog9 dialog;

	DefaultAction( SettingsDialog9 nsd)
	{
		super();
		dialog = nsd;
	}

	public final void actionPerformed( ActionEvent ae)
	{
		dialog.accept();
	}

}
