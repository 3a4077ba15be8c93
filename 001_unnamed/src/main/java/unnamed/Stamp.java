/*
 * Holds one long timestamp that is zero after construction; the instrument argument is unused.
 */
package unnamed;

public final class Stamp {
    long timestamp;

    public Stamp(Instrument2 instrument) {
        this.timestamp = 0L;
    }
}
