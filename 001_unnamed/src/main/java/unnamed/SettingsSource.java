package unnamed;

import java.util.prefs.Preferences;

/**
 * The parameters a licence Loader is built with: the program's name, its preferences node, the
 * key store source and the secret source.
 */
interface SettingsSource
{
    String getName();

    Preferences getPreferences();

    /**
     * With the secret source, this lets the loader check the licence file.
     */
    ResourceSource3 getResourceSource();

    NameSource2 getNameSource();
}
