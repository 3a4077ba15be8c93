package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 Action to dismiss a dialog on confirmation.
 **/

final class ConfirmAction3 extends AbstractAction
{
	/**
	 The dialog to dismiss.
	 **/
	private ParameterDialog dialog;

	/**
	 Creates a <code>ConfirmAction3</code> using the specified dialog.
	 **/
	
	ConfirmAction3(ParameterDialog setDialog)
	{
		super();
		dialog=setDialog;
	}
	
	/**
	 When the command is executed, the dialog is dismissed.
	 **/
	
	public final void actionPerformed(ActionEvent event)
	{
		// Goes through confirm() so confirmed is set before the dialog is disposed.
		dialog.confirm();
	}
}
