package unnamed;

/**
 * The owner of the session tracks: it knows the selected track, selects another one and hands out
 * a track by index. The session canvas calls selectTrack when a track is pressed.
 */
public interface TrackHost {
    /**
     * Uses the same indexing as selectTrack and getItem.
     */
    public int getTrackIndex();

    public void selectTrack(int index);

    public Object getItem(int index);
}
