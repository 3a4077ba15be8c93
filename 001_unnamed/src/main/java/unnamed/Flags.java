/*
 * Holds one global boolean switch, false until some code sets Flags.enabled.
 */
package unnamed;

public final class Flags {
    public static boolean enabled = false;
    
    public Flags() {
    }
}
