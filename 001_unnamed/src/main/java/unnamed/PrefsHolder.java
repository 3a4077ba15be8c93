package unnamed;

import java.util.prefs.Preferences;

/**
 * Hands the shared settings store and source to callers along with the preferences node; the
 * MainWindow2 argument is accepted but not kept.
 */
final class PrefsHolder implements PrefsProvider {

	private SettingsStore store;
	private SettingsSource source;

	PrefsHolder(MainWindow2 u, SettingsStore t, SettingsSource q) {
		store  = t;
		source = q;
	}

	@Override
	public final String nodeName() {
		return new LongStringDecoder(new long[] { -2827971205942599476L, -8843556049562782416L }).toString();
	}

	@Override
	public final Preferences preferences() {
		// The node is chosen by the package of ErrorLog.dataClass, so every holder reads the same
		// user node.
		return Preferences.userNodeForPackage(ErrorLog.dataClass);
	}

	@Override
	public final SettingsStore store() {
		return store;
	}

	@Override
	public final SettingsSource source() {
		return source;
	}
}
