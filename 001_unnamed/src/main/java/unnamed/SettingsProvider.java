package unnamed;

import java.util.prefs.Preferences;

final class SettingsProvider implements SettingsSource {
    private ResourceSource3 resources;
    private NameSource2 info;
    
    /**
     * The panel argument is not kept.
     */
    SettingsProvider(TrackEditorPanel panel, ResourceSource3 resourceProvider, NameSource2 infoProvider) {
        resources = resourceProvider;
        info = infoProvider;
    }
    
    public final String getName() { return new LongStringDecoder(new long[]{-2827971205942599476L, -8843556049562782416L}).toString(); }
    /**
     * The preferences node is keyed by the package of ErrorLog.dataClass, so other classes
     * there share it.
     */
    public final Preferences getPreferences() { return Preferences.userNodeForPackage(ErrorLog.dataClass); }
    public final ResourceSource3 getResourceSource() { return resources; }
    public final NameSource2 getNameSource() { return info; }
}
