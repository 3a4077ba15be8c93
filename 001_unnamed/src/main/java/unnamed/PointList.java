/*
 * Vector of curve points that starts with one zeroed point and is refilled from a stream as a
 * count followed by that many points.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;

import java.io.IOException;
import java.util.Vector;

public final class PointList extends Vector
{
   public PointList()
   {
      super(0);
      add(new CurvePoint(this));
   }

   public final boolean readPoints(ReadInterface readI)
   {
      try
      {
         // The list is emptied before reading, so a failed read leaves only the points read before
         // the failure, not the earlier contents.
         setSize(0);
         int n = readI.readInt();
         for (int i = 0; i < n; i++)
         {
            CurvePoint cp;
            if (!(cp = new CurvePoint(this)).readFrom(readI))
            {
               return false;
            }
            add(cp);
         }
         return true;
      }
      catch (IOException e)
      {
         ErrorLog.logMessage(new LongStringDecoder(new long[]{8080379638184965439L, 2007684378625125442L, -7784086572250306208L, 4099274840556091178L, 1672935909410214438L}).toString() + e);
      }
      return false;
   }
}
