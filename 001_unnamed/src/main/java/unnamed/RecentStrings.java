/*
 * Vector of recent strings capped at 50, with the oldest removed first. All adds, through
 * addRecent on the shared static instance or add on any instance, pass through the synchronized
 * addLimited.
 */
package unnamed;

import java.util.Vector;

public final class RecentStrings extends Vector {
    private static RecentStrings instance;

    static {
        instance = new RecentStrings();
    }

    public RecentStrings() {
        super(0);
    }

    // keeps at most the 50 newest entries
    private synchronized boolean addLimited(String value) {
        super.add(value);
        // Trims from index 0, the oldest entry; adding a 51st string removes the first one.
        while (size() > 50) {
            remove(0);
        }
        return true;
    }

    public static boolean addRecent(String value) {
        return RecentStrings.instance.addLimited(value);
    }

    @Override
    public final boolean add(Object value) {
        // Casts to String, so a non-String argument throws ClassCastException.
        return addLimited((String)value);
    }
}
