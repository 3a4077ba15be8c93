package unnamed;

/**
 * Shared string list read by the session menu bar when it builds the bookmark menus.
 */
public final class StringTable {
    /**
     * Starts as an empty array rather than null.
     */
    public static String[] values = new String[0];
}
