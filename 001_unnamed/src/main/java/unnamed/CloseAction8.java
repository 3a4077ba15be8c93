/*
 * Swing action that disposes the options dialog it was built with; it is bound to a key on the
 * cancel button.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CloseAction8 extends AbstractAction
{
	private OptionsDialog3 ods;

	CloseAction8( OptionsDialog3 oDlg)
	{
		super();
		ods = oDlg;
	}

	public final void actionPerformed( ActionEvent e)
	{
		ods.dispose();
	}

}
