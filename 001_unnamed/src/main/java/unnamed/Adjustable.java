/*
 * Declares one operation: setting a float level, with a boolean update flag.
 */
package unnamed;

public interface Adjustable
{
    void setLevel(final float level, final boolean update);
}
