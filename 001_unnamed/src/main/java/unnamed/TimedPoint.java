/*
 * Mutable record of a point's x and y coordinates and an associated time value.
 */
package unnamed;

public final class TimedPoint
{
    public float x;
    public float y;
    public double time;
    
    public TimedPoint(final float x, final float y, final double time) {
        super();
        this.x = x;
        this.y = y;
        this.time = time;
    }
}
