package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 Action to dismiss a dialog on cancel.
 **/

final class CancelAction4 extends AbstractAction
{
	/**
	 The dialog to dismiss.
	 **/
	private ParameterDialog dialog;

	/**
	 Creates a <code>CancelAction4</code> using the specified dialog.
	 **/
	
	CancelAction4(ParameterDialog setDialog)
	{
		super();
		dialog=setDialog;
	}
	
	/**
	 When the command is executed, the dialog is dismissed as unconfirmed.
	 **/
	
	public final void actionPerformed(ActionEvent event)
	{
		// Has the same effect as the cancel button: the dialog closes with confirmed false.
		dialog.confirmed=false;
		dialog.dispose();
	}
}
