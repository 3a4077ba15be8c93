package unnamed;

import java.util.prefs.Preferences;

/**
 Implementation of the settings source, keeping settings in a Java
 <code>Preferences</code> node and passing on the given sources.
 **/

final class StorageSettingsImpl implements unnamed.SettingsSource
{
	/**
	 The resource source to provide.
	 **/
	private ResourceSource3 resourceSource;
	/**
	 The name source to provide.
	 **/
	private NameSource2 nameSource;
	
	/**
	 Constructs an instance of the <code>StorageSettingsImpl</code> class.
	 **/
	
	StorageSettingsImpl(final MixerPanel outerObject, 
		ResourceSource3 setResourceSource, NameSource2 setNameSource)
	{
		resourceSource=setResourceSource;
		nameSource=setNameSource;
	}
	
	/**
	 The name of these settings.
	 **/
	
	public final String getName()
	{
		return((new unnamed.LongStringDecoder(new long[] {-2827971205942599476L,
			-8843556049562782416L})).toString());
	}
	
	/**
	 The preferences node holding the settings.
	 **/
	
	public final Preferences getPreferences()
	{
		// The node is keyed by the package of ErrorLog.dataClass, not of this class, so all
		// callers share one node.
		return(Preferences.userNodeForPackage(ErrorLog.dataClass));
	}
	
	/**
	 The resource source given at construction.
	 **/
	
	public final ResourceSource3 getResourceSource()
	{
		// Returned as given at construction, with no null check.
		return(resourceSource);
	}
	
	/**
	 The name source given at construction.
	 **/
	
	public final NameSource2 getNameSource()
	{
		return(nameSource);
	}
}
