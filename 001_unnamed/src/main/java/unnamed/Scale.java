/*
 * Holds a mutable zoom level, 14 by default, with a getter and an unchecked setter.
 */
package unnamed;

public final class Scale {
   public double zoomLevel = (double)14.0F;

   public final double getZoomLevel() {
      return this.zoomLevel;
   }

   public final void setZoomLevel(double zoomLevel) {
      this.zoomLevel = zoomLevel;
   }
}
