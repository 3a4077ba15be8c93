/*
 * Runnable that shows one option dialog over DialogUtil.owner and stores the result in
 * DialogUtil.optionResult for showOptions to return. Note that the constructor takes optionType
 * before messageType.
 */
package unnamed;

import javax.swing.JOptionPane;

final class OptionDialogTask
	implements Runnable
{
	private Object message;
	private String title;
	private int messageType;
	private int optionType;
	private javax.swing.Icon icon;
	private Object options[];
	private Object initialValue;

	OptionDialogTask( Object nm, String t, int ot, int mt, javax.swing.Icon i, Object nopts[], Object io)
	{
		message = nm;
		title = t;
		messageType = mt;
		optionType = ot;
		icon = i;
		options = nopts;
		initialValue = io;
	}

	public final void run()
	{
		// JOptionPane returns CLOSED_OPTION (−1) when the dialog is closed without a choice.
		DialogUtil.optionResult = JOptionPane.showOptionDialog( DialogUtil.owner, message, title, optionType, messageType, icon, options, initialValue);
	}

}
