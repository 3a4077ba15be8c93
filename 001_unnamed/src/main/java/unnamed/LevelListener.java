package unnamed;

/**
 * Defines an object to listen to for level settings.
 */
public interface LevelListener {
  /**
   * Notifies that a level has changed
   * @param level - the new level
   * @param commit - a flag passed along with the change
   */
  public void applyLevel(final float level, final boolean commit);
}
