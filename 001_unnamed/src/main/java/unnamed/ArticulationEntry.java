package unnamed;

/**
 * One DLS connection block: source, control, destination and transform codes and a 32-bit scale.
 */
public final class ArticulationEntry
{
    public int source;
    public int control;
    public int destination;
    public int transform;
    /**
     * A long, wide enough for any 32-bit scale whether it is read signed or unsigned.
     */
    public long scale;

    public ArticulationEntry(Articulation articulation)
    {
    }
}
