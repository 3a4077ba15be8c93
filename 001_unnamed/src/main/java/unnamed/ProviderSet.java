/*
 * Bundles a resource source and a name source behind SettingsSource with a fixed name. Preferences
 * come from the user node for the package of ErrorLog.dataClass, which AppStarter sets to
 * Orinj.class and must be set before use.
 */
package unnamed;

import java.util.prefs.Preferences;

final class ProviderSet
        implements SettingsSource
{
    private ResourceSource3 streamProvider;
    private NameSource2 typeProvider;

    ProviderSet(MainFrame parent, ResourceSource3 streamProvider, NameSource2 typeProvider)
    {
        this.streamProvider = streamProvider;
        this.typeProvider = typeProvider;
    }

    @Override
    public final String getName()
    {
        return new LongStringDecoder(new long[] { -2827971205942599476L, -8843556049562782416L }).toString();
    }

    @Override
    public final Preferences getPreferences()
    {
        return Preferences.userNodeForPackage(ErrorLog.dataClass);
    }

    @Override
    public final ResourceSource3 getResourceSource()
    {
        return this.streamProvider;
    }

    @Override
    public final NameSource2 getNameSource()
    {
        return this.typeProvider;
    }
}
