/*
 * Contract for objects that can be started and stopped, with no arguments or results.
 */
package unnamed;

public abstract interface Lifecycle
{
  public abstract void start();
  
  public abstract void stop();
}
