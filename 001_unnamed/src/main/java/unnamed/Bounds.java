/*
 * Four integer rectangle edges that all start at zero; the constructor ignores its instrument
 * argument.
 */
package unnamed;

public final class Bounds {
    int left;
    int top;
    int right;
    int bottom;

    public Bounds(Instrument2 instrument) {
        this.left = 0;
        this.top = 0;
        this.right = 0;
        this.bottom = 0;
    }
}
