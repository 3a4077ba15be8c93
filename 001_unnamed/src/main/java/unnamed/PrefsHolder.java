package unnamed;

import java.util.prefs.Preferences;

/**
 * Hands the shared settings store and source to callers along with the preferences node; the
 * owner argument is accepted but not kept.
 */
final class PrefsHolder implements SettingsSource {

	private ResourceSource3 store;
	private NameSource2 source;

	PrefsHolder(ItemTab u, ResourceSource3 t, NameSource2 q) {
		store  = t;
		source = q;
	}

	@Override
	public final String getName() {
		return new LongStringDecoder(new long[] { -2827971205942599476L, -8843556049562782416L }).toString();
	}

	@Override
	public final Preferences getPreferences() {
		// The node is chosen by the package of ErrorLog.dataClass, so every holder reads the same
		// user node.
		return Preferences.userNodeForPackage(ErrorLog.dataClass);
	}

	@Override
	public final ResourceSource3 getResourceSource() {
		return store;
	}

	@Override
	public final NameSource2 getNameSource() {
		return source;
	}
}
