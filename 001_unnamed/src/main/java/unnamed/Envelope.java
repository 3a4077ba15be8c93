package unnamed;

/**
 * One snap target of ErrorLog's snap list: a time, optionally repeated every interval seconds (a
 * grid). findEntryTime compares positions in pixels, time * scale, within tolerance pixels.
 */
public final class Envelope {

    /**
     * Pixels per second of the view that fills the list; set before the list is searched.
     */
    public static double scale = 1.0;

    /**
     * Distance in pixels within which a position snaps to a target.
     */
    public static int tolerance = 5;

    public double time;
    public boolean repeating;
    public double interval;

    /**
     * By default the target is a single, non-repeating time of zero seconds with no interval.
     */
    public Envelope() {
        this.time = 0.0;
        this.repeating = false;
        this.interval = 0.0;
    }
}
