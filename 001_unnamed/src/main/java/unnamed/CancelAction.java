package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Key-bound cancel action; it mirrors the Cancel button by clearing accepted before disposing.
 */
final class CancelAction extends AbstractAction
{

	private SettingsDialog dialog;
	
	CancelAction(SettingsDialog dialog)
	{
		super();
		
		this.dialog = dialog;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) 
	{
		dialog.accepted = false;
		
		dialog.dispose();
	}
}
