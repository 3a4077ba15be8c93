/*
 * Plain mutable pair of float coordinates, x and y, set at construction.
 */
package unnamed;

public final class Point2 {
    public float x;
    public float y;

    public Point2(AudioClipStream stream, float x, float y) {
        super();
        this.x = x;
        this.y = y;
    }
}
