/*
 * Keeps file names that end, ignoring case, with the canonical class name of the owning panel's
 * current effect.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

final class NameSuffixFilter implements FilenameFilter {
    private ConfigPanel panel;

    NameSuffixFilter(ConfigPanel panel, EffectDialog owner) {
        this.panel = panel;
    }

    @Override
    public final boolean accept(File f, String s) {
        return s.toLowerCase().endsWith(panel.owner.effect.getEffect().getClass().getCanonicalName().toLowerCase());
    }
}
