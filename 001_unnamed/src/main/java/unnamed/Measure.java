/*
 * Holds a mutable pixel scale, 30 by default, read through a getter.
 */
package unnamed;

public final class Measure {
   public double pixelScale = (double)30.0F;

   public final double getPixelScale() {
      return this.pixelScale;
   }
}
