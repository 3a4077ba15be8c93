/*
 * Holds bounds, stamp and articulation references, all null after construction.
 */
package unnamed;

public final class Record {
    Bounds bounds;
    Stamp stamp;
    Articulation articulation;

    public Record(Instrument2 instrument) {
        this.bounds = null;
        this.stamp = null;
    }
}
