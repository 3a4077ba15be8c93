/*
 * Keeps layout and scale values for a track view in static fields, so every instance and caller
 * shares one set. The constructor resets several of them to start values, and save and load stream
 * a subset in a fixed order that must match field for field.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;

public final class ProgressData {
   public static int trackHeight = 98;
   public static int trackGap = 2;
   public static Measure primaryRate;
   public static Measure secondaryRate;
   public static Measure tertiaryRate;
   public static double gridSpacing;
   public static Scale extraRate;
   public static int loopRowGap = 4;
   public static int loopRowHeight = 61;
   public static int slotWidth = 25;

   /**
    * Each construction overwrites the shared statics, including loopRowHeight set to 42 and fresh
    * Measure and Scale objects, so values loaded earlier are lost if an instance is created
    * afterwards; save and load dereference these objects and so need the constructor to have run
    * first.
    */
   public ProgressData() {
      loopRowHeight = 42;
      primaryRate = new Measure();
      secondaryRate = new Measure();
      tertiaryRate = new Measure();
      primaryRate.pixelScale = 30.0D;
      secondaryRate.pixelScale = 30.0D;
      tertiaryRate.pixelScale = 30.0D;
      extraRate = new Scale();
      extraRate.zoomLevel = 14.0D;
      // 30.0 * 750000 / 1000000 gives 22.5.
      gridSpacing = tertiaryRate.pixelScale * 750000.0D / 1000000.0D;
   }

   /**
    * Writes eight values; loopRowHeight and slotWidth are not among them.
    */
   public static boolean save(WriteInterface writer) {
      try {
         writer.writeInt(trackHeight);
         writer.writeInt(trackGap);
         writer.writeDouble(primaryRate.pixelScale);
         writer.writeDouble(secondaryRate.pixelScale);
         writer.writeDouble(tertiaryRate.pixelScale);
         writer.writeDouble(gridSpacing);
         writer.writeDouble(extraRate.zoomLevel);
         writer.writeInt(loopRowGap);
         return true;
      } catch (IOException e) {
         ErrorLog.logMessage((new LongStringDecoder(new long[]{8534982888070425989L, -6648679935533029852L, -8299488520323059241L, -7746866845524974034L, 6275852164703247292L})).toString() + e);
         return false;
      }
   }

   /**
    * Overwrites trackHeight and trackGap with the values read. If an IOException stops it
    * partway, the fields read before the failure keep their new values.
    */
   public static boolean load(ReadInterface reader) {
      try {
         trackHeight = reader.readInt();
         trackGap = reader.readInt();
         primaryRate.pixelScale = reader.readDouble();
         // older data has no secondary rate
         if (DoubleCodec.fileVersion >= 3.0D) {
            secondaryRate.pixelScale = reader.readDouble();
         }

         tertiaryRate.pixelScale = reader.readDouble();
         gridSpacing = reader.readDouble();
         extraRate.zoomLevel = reader.readDouble();
         // loopRowGap comes last, matching its position in save.
         loopRowGap = reader.readInt();
         return true;
      } catch (IOException e) {
         ErrorLog.logMessage((new LongStringDecoder(new long[]{9176005049332071197L, 626249297593597641L, 5901866330243253905L, 4882757009595438321L, 5367151347628004825L})).toString() + e);
         return false;
      }
   }
}
