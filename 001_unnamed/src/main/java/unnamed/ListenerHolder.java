/*
 * Holds one Callback reference, null until a caller assigns it.
 */
package unnamed;

public final class ListenerHolder {

  // ==================================================
  // public members

  public Callback listener;

  // ==================================================
  // constructors

  public ListenerHolder() {
    this.listener = null;
  }
}
