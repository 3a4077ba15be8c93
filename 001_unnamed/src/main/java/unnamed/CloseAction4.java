/*
 * Swing action that disposes the EffectDialog it was built with, used for a keystroke binding.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CloseAction4 extends AbstractAction
{

	private EffectDialog dialog;

	CloseAction4(EffectDialog dialog)
	{
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent e)
	{
		dialog.dispose();
	}

}
