/*
 * Shows JOptionPane dialogs from any thread, parented to the static owner frame. Message dialogs
 * run directly on the event dispatch thread or are queued with invokeLater, so showMessage does
 * not wait. Option dialogs run with invokeAndWait off that thread, and the choice comes back
 * through the static optionResult that OptionDialogTask sets.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public final class DialogUtil
{
	public static JFrame owner = null;

	public static void showMessage( Object message, String title, int messageType)
	{
		final Runnable ms = new MessageDialogTask( message, title, messageType);
		if( SwingUtilities.isEventDispatchThread())
		{
			ms.run();
		}
		else
		{
			SwingUtilities.invokeLater( ms);
		}
	}

	/**
	 * One shared field serves every caller. It is reset to 0 before each dialog, so a failed
	 * invokeAndWait returns 0.
	 */
	static int optionResult;

	public static int showOptions( Object message, String title, int optionType, int messageType, Icon icon, Object options[], Object initialValue)
	{
		optionResult = 0;
		final Runnable os = new OptionDialogTask( message, title, optionType, messageType, null, options, initialValue);
		if( SwingUtilities.isEventDispatchThread())
		{
			os.run();
		}
		else
		{
			try
			{
				SwingUtilities.invokeAndWait( os);
			}
			catch( InvocationTargetException | InterruptedException e)
			{
				ErrorLog.logMessage( (new LongStringDecoder( new long[] { Long.valueOf(-1626544013341704625L), Long.valueOf(-2187525961431875828L), Long.valueOf(-8505037415413071901L), Long.valueOf(483298606215646299L), Long.valueOf(2024867793567715213L), Long.valueOf(2621018083657442488L), Long.valueOf(-6302535285012267884L)})).toString() + e);
			}
		}
		return optionResult;
	}

}
