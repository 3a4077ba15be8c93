/*
 * Runnable holding the arguments for one message dialog, which it shows over DialogUtil.owner when
 * run.
 */
package unnamed;

import javax.swing.JOptionPane;

final class MessageDialogTask
	implements Runnable
{
	private Object message;
	private String title;
	private int messageType;

	MessageDialogTask( Object nm, String t, int mt)
	{
		message = nm;
		title = t;
		messageType = mt;
	}

	public final void run()
	{
		JOptionPane.showMessageDialog( DialogUtil.owner, message, title, messageType);
	}

}
