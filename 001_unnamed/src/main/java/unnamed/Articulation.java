package unnamed;

/**
 * The connection blocks of one DLS articulation chunk (art1 or art2).
 */
public final class Articulation
{
    /**
     * Starts empty, so size() is 0 and get throws until entries are filled.
     */
    ArticulationEntry[] entries = new ArticulationEntry[0];

    public final int size()
    {
        return entries.length;
    }

    public final ArticulationEntry get(int index)
    {
        return entries[index];
    }
}
