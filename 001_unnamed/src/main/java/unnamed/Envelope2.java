/*
 * Stores a piecewise-linear curve as Point2D entries in ascending x order and returns y for any x
 * by interpolating between neighbouring points. A cached cursor, index, lets getValueAt start from
 * the segment it used last instead of searching from the start. reset, clear, copyFrom, truncateTo
 * and loadFrom rebuild or edit the points, and the last three finish by checking the order with
 * isSorted and logging through ErrorLog when the check fails. saveTo and loadFrom write and read
 * the same count-then-pairs layout, so one can read back what the other wrote.
 */
package unnamed;

import com.evdelor.oreffect.EnvelopeInterface;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.awt.geom.Point2D;
import java.io.IOException;
import java.util.Vector;

/**
 * Vector-based envelope of points (serialized as an int count followed by x/y double pairs).
 */
public final class Envelope2 extends Vector implements EnvelopeInterface, Persistable {
   /**
    * The y of both starting points set by the constructor and by reset; clear ignores it and uses
    * 0.
    */
   private double defaultValue;
   /**
    * Start of the segment that getValueAt used last; clamped into range before each walk.
    */
   public int index;

   /**
    * Starts with two points at x = 0 that both hold defaultValue, so a segment exists from the
    * outset and getValueAt returns defaultValue for every x.
    */
   public Envelope2(double defaultValue) {
      super(0);
      super.add(new Point2D.Double((double)0.0F, defaultValue));
      super.add(new Point2D.Double((double)0.0F, defaultValue));
      this.index = 0;
      this.defaultValue = defaultValue;
   }

   public final void reset() {
      super.removeAllElements();
      super.add(new Point2D.Double((double)0.0F, this.defaultValue));
      super.add(new Point2D.Double((double)0.0F, this.defaultValue));
      this.index = 0;
   }

   public final double getLastX() {
      return ((Point2D)super.get(super.size() - 1)).getX();
   }

   /**
    * Drops each point after the first two whose predecessor already lies at or beyond x, then
    * moves the last point to x. With x values 0, 5, 10, 15 and x = 8, point 15 goes (10 ≥ 8) and
    * point 10 stays (5 < 8) and becomes 8, leaving 0, 5, 8. Walking from the end means a removal
    * never shifts a point not yet checked. For x ≤ 0 nothing is removed and only the last point's
    * x changes.
    */
   public final void truncateTo(double x) {
      for(int i = super.size() - 1; i > 1; --i) {
         if (((Point2D)super.get(i - 1)).getX() >= x && x > (double)0.0F) {
            super.remove(i);
         }
      }

      // Guards against an empty vector, which loadFrom can leave behind.
      if (super.size() > 0) {
         ((Point2D)super.get(super.size() - 1)).setLocation(x, ((Point2D)super.get(super.size() - 1)).getY());
      }

      if (!this.isSorted()) {
         ErrorLog.logMessage(new LongStringDecoder(new long[]{4240200178452154740L, 2439291976079945645L, 2639431789250981010L, -1154381103577697267L, -5581626962999007481L, -5731021671107239677L}).toString());
         Envelope2 self = this;
         boolean loaded = DoubleCodec.loaded;
      }

   }

   /**
    * An x below the first point or above the last returns that end's y unchanged.
    */
   public final double getValueAt(double x) {
      if (x < ((Point2D)super.get(0)).getX()) {
         return ((Point2D)super.get(0)).getY();
      } else if (x > ((Point2D)super.get(super.size() - 1)).getX()) {
         return ((Point2D)super.get(super.size() - 1)).getY();
      } else {
         if (this.index < 0) {
            this.index = 0;
         }

         if (this.index >= super.size()) {
            this.index = super.size() - 1;
         }

         // Moves the cursor back until its point is at or left of x, then forward until the next
         // point is at or right of x, so nearby repeated calls take few steps.
         while(this.index >= 0 && x < ((Point2D)super.get(this.index)).getX()) {
            --this.index;
         }

         while(this.index < super.size() - 1 && x > ((Point2D)super.get(this.index + 1)).getX()) {
            ++this.index;
         }

         if (this.index >= 0 && this.index < super.size() - 1) {
            // Linear interpolation: with points (0, 0) and (10, 100), x = 4 gives 100 − (10 − 4) ×
            // 100 / 10 = 40. Two points sharing an x return the left point's y, which avoids
            // dividing by zero.
            return ((Point2D)super.get(this.index)).getX() == ((Point2D)super.get(this.index + 1)).getX() ? ((Point2D)super.get(this.index)).getY() : ((Point2D)super.get(this.index + 1)).getY() - (((Point2D)super.get(this.index + 1)).getX() - x) * (((Point2D)super.get(this.index + 1)).getY() - ((Point2D)super.get(this.index)).getY()) / (((Point2D)super.get(this.index + 1)).getX() - ((Point2D)super.get(this.index)).getX());
         } else {
            // Reached only when the cursor ends below 0 or on the last point; an in-range x over
            // sorted points never leads here, and the result is 1.0.
            return (double)1.0F;
         }
      }
   }

   /**
    * Replaces all points with new Point2D.Double copies of the source's points, so later edits to
    * one envelope leave the other alone. index is not reset, and isSorted reports false if it now
    * lies past the end.
    */
   public final void copyFrom(Envelope2 source) {
      super.removeAllElements();

      for(int i = 0; i < source.size(); ++i) {
         super.add(new Point2D.Double(((Point2D)source.get(i)).getX(), ((Point2D)source.get(i)).getY()));
      }

      if (!this.isSorted()) {
         ErrorLog.logMessage(new LongStringDecoder(new long[]{-6719904214355662730L, 5278853112796915588L, -1359536226172508812L, 7552722435846793196L, 9091267623757815636L, 4471984826284894764L}).toString());
         Envelope2 self = this;
         boolean loaded = DoubleCodec.loaded;
      }

   }

   @Override
   public final boolean saveTo(WriteInterface out) {
      try {
         out.writeInt(super.size());

         for(int i = 0; i < super.size(); ++i) {
            out.writeDouble(((Point2D)super.get(i)).getX());
            out.writeDouble(((Point2D)super.get(i)).getY());
         }

         return true;
      } catch (IOException e) {
         // By this point the count and some pairs may already be written; the method logs the
         // exception and returns false.
         ErrorLog.logMessage(new LongStringDecoder(new long[]{-6119809023392195498L, -7480407987086353373L, 4623181286257598825L, 8371207382469648439L, -5618371425172616101L}).toString() + e);
         return false;
      }
   }

   @Override
   public final boolean loadFrom(ReadInterface in) {
      try {
         // Empties the vector first, so an IOException part way through leaves only the points
         // read so far, and a count of 0 leaves no points at all.
         super.setSize(0);
         int count = in.readInt();

         for(int i = 0; i < count; ++i) {
            double x = in.readDouble();
            double y = in.readDouble();
            super.add(new Point2D.Double(x, y));
         }
      } catch (IOException e) {
         ErrorLog.logMessage(new LongStringDecoder(new long[]{8080379638184965439L, 2007684378625125442L, -7784086572250306208L, 4099274840556091178L, 1672935909410214438L}).toString() + e);
         return false;
      }

      // An empty result also fails isSorted, so it is logged, yet the method still returns true.
      if (!this.isSorted()) {
         ErrorLog.logMessage(new LongStringDecoder(new long[]{254682397331712923L, -7241130724180604614L, -3474579621334257200L, 8201566391833961434L, 8563293771224362344L}).toString());
         Envelope2 self = this;
         boolean loaded = DoubleCodec.loaded;
      }

      return true;
   }

   @Override
   public final boolean release() {
      return true;
   }

   /**
    * Unlike reset, rebuilds the two starting points at y = 0 rather than at defaultValue.
    */
   @Override
   public final void clear() {
      super.removeAllElements();
      super.add(new Point2D.Double((double)0.0F, (double)0.0F));
      super.add(new Point2D.Double((double)0.0F, (double)0.0F));
      this.index = 0;
   }

   /**
    * False when the vector is empty or index lies outside it. Otherwise true only if no point has
    * a larger x than the point after it, so equal x values are allowed.
    */
   public final boolean isSorted() {
      if (super.size() <= 0) {
         return false;
      } else if (this.index >= 0 && this.index < super.size()) {
         for(int i = 1; i < super.size(); ++i) {
            Point2D previous = (Point2D)super.get(i - 1);
            Point2D current = (Point2D)super.get(i);
            if (previous.getX() > current.getX()) {
               return false;
            }
         }

         return true;
      } else {
         return false;
      }
   }
}
