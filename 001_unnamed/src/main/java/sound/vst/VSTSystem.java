/*
 * Loads a native library once, during class initialization, picking a path suffix from a system
 * property, and records the outcome in the static loaded flag that every VSTEffect method checks
 * first. Also keeps a static list of plugin files found by scanning a folder for one extension,
 * hands out increasing instance ids, and runs or stops a native loop through its Runnable, with
 * the thread object stored for callers.
 */
package sound.vst;

import java.io.File;
import java.util.Locale;
import java.util.Vector;

import unnamed.DialogUtil;
import unnamed.LongStringDecoder;
import unnamed.ErrorLog;
import unnamed.XmlLookupTable;

public class VSTSystem implements Runnable
{
	/**
	 * Set to true only by the static initializer after a successful load; VSTEffect clears it on
	 * timeout or invalid codes, and nothing here sets it back.
	 */
	public static boolean loaded = false;

	// error codes
	public static int errorGeneric = -1;

	/**
	 * These codes are compared with the result of VSTEffect.getError, so native code must report
	 * -1, -2 and -3 for the same conditions.
	 */
	public static int errorTimeout = -2;

	public static int errorInvalid = -3;

	/**
	 * Starts at 0 by default and only grows through nextInstanceId.
	 */
	private static int instanceCounter;

	/**
	 * Raw Vector of File; null until scanPlugins first runs, and replaced by a new list on every
	 * scan.
	 */
	private static Vector pluginFiles;

	/**
	 * Runs once, when the class is first used, so the library load and the loaded flag are settled
	 * before any VSTEffect checks them.
	 */
	static
	{
		// create load point for VST library
		String fullLibPath = ErrorLog.label;

		// extend the library path depending on a system property
		String propertyValue;

		// The property value is lowercased with Locale.ENGLISH so the substring tests do not
		// depend on the default locale's case rules. The chosen suffix is appended to
		// ErrorLog.label.
		if ((propertyValue = System.getProperty(
				new LongStringDecoder(new long[] { 
				-8437975004277874009L, -8881139391506725261L}).toString(),
				new LongStringDecoder(new long[] { 
				-7073935148806643832L, -9079283067205014455L}).toString()).toLowerCase(Locale.ENGLISH)).indexOf(
				new LongStringDecoder(new long[] { 
				-1767397798920322321L, -2283564264813932305L}).toString()) >= 0)
		{
			// The property is tested against three substrings in order and at most one suffix is
			// added; if none matches, the base path is loaded unchanged.
			fullLibPath += new LongStringDecoder(new long[] { 
			574109956331353782L, -6932816516704660398L, -3270069128080548994L}).toString();
		}
		else if (propertyValue.indexOf(new LongStringDecoder(new long[] {
		9036452648873271971L, -9189973870957422610L}).toString()) >= 0
				|| propertyValue.indexOf(new LongStringDecoder(new long[] {
				-8894631408758598959L, -1606969098618144390L}).toString()) >= 0)
		{
			fullLibPath += new LongStringDecoder(new long[] {
			-4825428004837127050L, 211764148886487952L, -3132453294932616220L}).toString();
		}
		else if ((propertyValue.indexOf(new LongStringDecoder(new long[] {
				5673213868914465263L, -6552573392583386585L}).toString()) >= 0))
		{
			fullLibPath += new LongStringDecoder(new long[] {
					-6072793934509774087L, -7030510011141879283L, -5957755462258869873L,
					-2260910680484543105L}).toString();

		}

		// load the native library
		try
		{
			// System.load needs an absolute file path, so the label plus suffix must form one.
			System.load(fullLibPath);

			VSTSystem.loaded = true;
		}
		catch (UnsatisfiedLinkError ule)
		{
			// UnsatisfiedLinkError is an Error, not an Exception, so it needs its own catch; both
			// handlers show the same dialog and leave loaded false.
			DialogUtil
					.showMessage(
							XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
							2961180688152395227L, 5365785093767576336L,
							-7325907711614458037L, -6626050016728402767L,
							-2457370696885164077L, -5665402676379295632L,
							-167648881726342198L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(
											new long[] {
											-79822184236913997L, -2150807086976103578L}).toString()),
							0);
			ErrorLog.logMessage(new LongStringDecoder(new long[] {
					-582587533120997073L, -3074171165168449482L,
					6608382890276656706L, 5902879478707276522L, 7654722157399031741L,
					3381740975208878419L}).toString() + ule);

			VSTSystem.loaded = false;
		}
		catch (Exception e)
		{
			DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			2961180688152395227L, 5365785093767576336L, -7325907711614458037L,
					-6626050016728402767L, -2457370696885164077L, -5665402676379295632L,
					-167648881726342198L}).toString()), 
					XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -79822184236913997L, 
									-2150807086976103578L }).toString()),
					0);
			ErrorLog.logMessage(new LongStringDecoder(new long[] {
					-582587533120997073L, -3074171165168449482L,
					6608382890276656706L, 5902879478707276522L, 7654722157399031741L,
					3381740975208878419L}).toString() + e);

			VSTSystem.loaded = false;
		}
	
	}

	/**
	 * Must run before getPluginCount or getPluginFile, which read pluginFiles directly.
	 */
	public static void scanPlugins(String vstFolder)
	{
		// The list is replaced before the directory check, so an unreadable folder leaves a plugin
		// count of 0.
		pluginFiles = new Vector(0);
		File vstDirectory = new File(vstFolder);
		File[] plugFileArray = vstDirectory.listFiles();

		if (plugFileArray == null)
		{
			// directory missing or unreadable
			DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			9197290068731781771L, 6351841395097508646L, -632009327936401953L,
					-8475842671724595294L}).toString()), 
					XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 403335136437722382L, 
									-316902694222122986L }).toString()),
					2);
			return;
		}

		// collect the files with the matching extension
		for (int i = 0; i < plugFileArray.length; i++)
		{
			File file = plugFileArray[i];
			String extension = null;
			String filename = file.getName();
			int lastDot = filename.lastIndexOf('.');

			// Names starting or ending with a dot get no extension: for ".hidden" lastDot is 0,
			// and for "name." it is the last index.
			if ((lastDot > 0) && (lastDot < filename.length() - 1))
			{
				// Lowercased with the default locale, unlike the Locale.ENGLISH used in the static
				// initializer.
				extension = filename.substring(lastDot + 1).toLowerCase();
			}

			if (extension != null ? extension
					.equals(new LongStringDecoder(new long[] {
					3163517107404238375L, 1785912922475338777L}).toString()) : false)
			{

				pluginFiles.add(new File(plugFileArray[i].getPath()));
			}
		}
	}

	/**
	 * Post-increment: the first call returns 0, the next 1, and so on.
	 */
	public static int nextInstanceId()
	{
		int retID = VSTSystem.instanceCounter;
		VSTSystem.instanceCounter++;
		return retID;
	}

	public static int getPluginCount()
	{
		return pluginFiles.size();
	}

	public static File getPluginFile(int i)
	{
		if ((i >= 0) && (i < pluginFiles.size()))
		{
			return (File) pluginFiles.get(i);
		}
		else
		{
			// Out-of-range indexes are logged and give null, so callers must check the result.
			ErrorLog.logMessage(new LongStringDecoder(new long[] { 
					-1291132922331583372L, 6399792516004624475L,
					4154161793735745214L, 1348175853946584680L, 5963963843306281501L,
					6588364211707362883L, 4325257162528642879L}).toString());
			return null;

		}
	}

	private native void vstThread();

	@Override
	public void run()
	{
		// All the thread's work happens in native vstThread; stopVstThread calls the separate
		// native stop.
		vstThread();
	}

	private native static void stop();

	public static void stopVstThread()
	{
		stop();
	}

	/**
	 * Only stored and returned here; setThread records whichever thread the caller created.
	 */
	private static Thread vstThreadHandle;

	public static Thread getThread()
	{
		return vstThreadHandle;
	}

	public static void setThread(Thread theThread)
	{
		vstThreadHandle = theThread;
	}

}
