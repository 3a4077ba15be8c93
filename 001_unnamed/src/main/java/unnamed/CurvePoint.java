/*
 * One curve point, held as a position and a control position that all start at zero, filled in
 * from a stream.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;

import java.io.IOException;

public final class CurvePoint
{
   public double pointX;
   public double pointY;
   public double controlX;
   public double controlY;

   public CurvePoint(PointList parent)
   {
      pointX = 0.0;
      pointY = 0.0;
      controlX = 0.0;
      controlY = 0.0;
   }

   /**
    * Reads four doubles in field order; an IO error is logged and gives false, and any fields read
    * before it stay changed.
    */
   public final boolean readFrom(ReadInterface readI)
   {
      try
      {
         pointX = readI.readDouble();
         pointY = readI.readDouble();
         controlX = readI.readDouble();
         controlY = readI.readDouble();
         return true;
      }
      catch (IOException e)
      {
         ErrorLog.logMessage(
                  new LongStringDecoder(new long[]{-7652263400008724722L, 3966263747758450484L, 5591506913206316874L, -2412233260894579222L, -1192725984437262819L, 7107838420066541733L}).toString() + e);
      }
      return false;
   }
}
