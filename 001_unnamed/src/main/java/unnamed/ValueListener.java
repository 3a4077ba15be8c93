/*
 * Receives a float value and a flag; the volume actions send a fraction from 0 to 1 with true.
 */
package unnamed;

public interface ValueListener {
   void update(float value, boolean immediate);
}
