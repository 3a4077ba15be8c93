/*
 * Declares one callback, update, taking no arguments and returning nothing.
 */
package unnamed;

public interface Updatable
{
  public abstract void update();
}
