/*
 * Groups settings access: a fixed name from LongStringDecoder, a per-user Preferences node, and
 * the resource and name sources passed to the constructor. The SoundEngine argument is not kept.
 */
package unnamed;

import java.util.prefs.Preferences;

final class SettingsProvider2
    implements SettingsSource
{

    public final String getName()
    {
        return (new LongStringDecoder(new long[] {
                -2827971205942599476L, -8843556049562782416L
            })).toString();
    }

    public final Preferences getPreferences()
    {
        // Per-user preferences node, chosen by the package of ErrorLog.dataClass.
        return Preferences.userNodeForPackage(ErrorLog.dataClass);
    }

    public final ResourceSource3 getResourceSource()
    {
        return resources;
    }

    public final NameSource2 getNameSource()
    {
        return names;
    }

    SettingsProvider2(SoundEngine synthesizerActivity, ResourceSource3 settingsFileLocator, NameSource2 settingsPathBuilder)
    {
        resources = settingsFileLocator;
        names = settingsPathBuilder;
    }

    /**
     * Both sources are stored by reference as given, with no null check, and returned unchanged by
     * the getters.
     */
    private ResourceSource3 resources;
    private NameSource2 names;
}
