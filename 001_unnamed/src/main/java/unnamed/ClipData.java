package unnamed;

/**
 * The session data the engine and the views read and set: a title and a selected index. Session
 * implements it; SoundEngine, the item, mixer and row panels, the tracks and the loop clips hold
 * it.
 */
public interface ClipData {
    public void setTitle(String title);

    public String getTitle();

    public void setSelectedIndex(int index);

    public int getSelectedIndex();
}
