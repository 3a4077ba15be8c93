/*
 * Bundles the settings sources used by the timeline: a fixed name, the per-user preferences node,
 * and the resource and name sources passed to the constructor, which are handed back as given.
 */
package unnamed;

import java.util.prefs.Preferences;

final class SettingsStore
    implements SettingsSource
{

    /**
     * The timeline panel argument is not stored; only the resource and name sources are kept.
     */
    SettingsStore(TimelinePanel timelinepanel, ResourceSource3 resourcesource3, NameSource2 namesource2)
    {
        resource = resourcesource3;
        label = namesource2;
    }

    @Override
    public final String getName()
    {
        return (new LongStringDecoder(new long[] {
            -2827971205942599476L, -8843556049562782416L
        })).toString();
    }

    @Override
    public final Preferences getPreferences()
    {
        // Preferences live in the per-user node for the package of ErrorLog.dataClass.
        return Preferences.userNodeForPackage(ErrorLog.dataClass);
    }

    @Override
    public final ResourceSource3 getResourceSource()
    {
        return resource;
    }

    @Override
    public final NameSource2 getNameSource()
    {
        return label;
    }

    private ResourceSource3 resource;
    private NameSource2 label;
}
