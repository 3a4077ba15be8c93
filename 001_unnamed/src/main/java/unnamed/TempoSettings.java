/*
 * Holds a time signature and tempo, keeps the values derived from them in step, and copies,
 * compares, saves and loads all of them as one unit. The setters for numerator, denominator and
 * beat length each call recalculate, which turns the signature and microseconds per beat into a
 * measure length in microseconds and a count of measures per minute. getNoteDuration and
 * getNotesPerMeasure turn the chosen note value into a duration and a count per measure. loadFrom
 * reads the stored derived values back instead of recomputing them, so its field order must match
 * saveTo exactly.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;

public final class TempoSettings implements Persistable
{
   public int numerator;
   public int denominator;
   /**
    * Expected to be 1, 2, 4, 8, 16 or 32; getNoteDuration and getNotesPerMeasure switch on it.
    */
   public int noteValue;
   /**
    * Beat length in microseconds; 750000 gives 60000000 / 750000 = 80 beats per minute.
    */
   public long microsecondsPerBeat;
   int beatsPerMinute;
   /**
    * Set by recalculate in microseconds; 4/4 at 750000 gives 3000000, which is 20 measures per
    * minute.
    */
   public long measureLength;
   int measuresPerMinute;
   public int tickResolution;

   /**
    * beatsPerMinute is set before recalculate because recalculate never updates it.
    */
   public TempoSettings()
   {
      numerator = 4;
      denominator = 4;
      noteValue = 16;
      microsecondsPerBeat = 750000L;
      beatsPerMinute = (int)(60000000L / microsecondsPerBeat);
      recalculate();
      tickResolution = 12;
   }

   /**
    * Restores the constructor's defaults in place: 4/4, note value 16, 750000 microseconds,
    * resolution 12.
    */
   public final void reset()
   {
      numerator = 4;
      denominator = 4;
      noteValue = 16;
      microsecondsPerBeat = 750000L;
      beatsPerMinute = (int)(60000000L / microsecondsPerBeat);
      recalculate();
      tickResolution = 12;
   }

   public final void setNumerator(int n)
   {
      numerator = n;
      recalculate();
   }

   public final void setDenominator(int d)
   {
      denominator = d;
      recalculate();
   }

   /**
    * Also updates beatsPerMinute by integer division: 500000 gives 120, and 700000 gives 85 after
    * truncation.
    */
   public final void setMicrosecondsPerBeat(long m)
   {
      microsecondsPerBeat = m;
      beatsPerMinute = (int)(60000000L / microsecondsPerBeat);
      recalculate();
   }

   /**
    * Takes the beat as a quarter note, so each halving of the denominator doubles the measure
    * length: 6/8 at 750000 gives 6 * 750000 / 2 = 2250000, and measuresPerMinute truncates
    * 60000000 / 2250000 to 26. A denominator outside 1..32 powers of two leaves measureLength as
    * it was.
    */
   final void recalculate()
   {
      if (denominator == 1)
      {
         // The numerator is widened to long before the shift so the product is computed in 64
         // bits.
         measureLength = ((long) numerator << 2) * microsecondsPerBeat;
      }
      else if (denominator == 2)
      {
         measureLength = ((long) numerator << 1) * microsecondsPerBeat;
      }
      else if (denominator == 4)
      {
         measureLength = numerator * microsecondsPerBeat;
      }
      else if (denominator == 8)
      {
         measureLength = numerator * microsecondsPerBeat / 2L;
      }
      else if (denominator == 16)
      {
         measureLength = numerator * microsecondsPerBeat / 4L;
      }
      else if (denominator == 32)
      {
         measureLength = numerator * microsecondsPerBeat / 8L;
      }
      measuresPerMinute = (int)(60000000L / measureLength);
   }

   /**
    * Scales the beat by the note value against a quarter note: 8 halves it, 16 quarters it, so
    * 750000 with 16 gives 187500; any other value gives one beat.
    */
   public final long getNoteDuration()
   {
      switch (noteValue)
      {
         case 1:
            return microsecondsPerBeat << 2;
         case 2:
            return microsecondsPerBeat << 1;
         case 4:
            return microsecondsPerBeat;
         case 8:
            return microsecondsPerBeat / 2L;
         case 16:
            return microsecondsPerBeat / 4L;
         case 32:
            return microsecondsPerBeat / 8L;
      }
      return microsecondsPerBeat;
   }

   /**
    * Counts how many noteValue notes fill one measure, shifting left when the note is shorter than
    * the denominator's note and dividing when longer, with truncation: 6/8 in sixteenths gives 12,
    * and 3/4 in half notes gives 1. An unknown noteValue returns the numerator; an unknown
    * denominator logs a message first.
    */
   public final int getNotesPerMeasure()
   {
      if (denominator == 1)
      {
         switch (noteValue)
         {
            case 1:
               return numerator;
            case 2:
               return numerator << 1;
            case 4:
               return numerator << 2;
            case 8:
               return numerator << 3;
            case 16:
               return numerator << 4;
            case 32:
               return numerator << 5;
         }
         return numerator;
      }
      if (denominator == 2)
      {
         switch (noteValue)
         {
            case 1:
               return numerator / 2;
            case 2:
               return numerator;
            case 4:
               return numerator << 1;
            case 8:
               return numerator << 2;
            case 16:
               return numerator << 3;
            case 32:
               return numerator << 4;
         }
         return numerator;
      }
      if (denominator == 4)
      {
         switch (noteValue)
         {
            case 1:
               return numerator / 4;
            case 2:
               return numerator / 2;
            case 4:
               return numerator;
            case 8:
               return numerator << 1;
            case 16:
               return numerator << 2;
            case 32:
               return numerator << 3;
         }
         return numerator;
      }
      if (denominator == 8)
      {
         switch (noteValue)
         {
            case 1:
               return numerator / 8;
            case 2:
               return numerator / 4;
            case 4:
               return numerator / 2;
            case 8:
               return numerator;
            case 16:
               return numerator << 1;
            case 32:
               return numerator << 2;
         }
         return numerator;
      }
      if (denominator == 16)
      {
         switch (noteValue)
         {
            case 1:
               return numerator / 16;
            case 2:
               return numerator / 8;
            case 4:
               return numerator / 4;
            case 8:
               return numerator / 2;
            case 16:
               return numerator;
            case 32:
               return numerator << 1;
         }
         return numerator;
      }
      if (denominator == 32)
      {
         switch (noteValue)
         {
            case 1:
               return numerator / 32;
            case 2:
               return numerator / 16;
            case 4:
               return numerator / 8;
            case 8:
               return numerator / 4;
            case 16:
               return numerator / 2;
            case 32:
               return numerator;
         }
         return numerator;
      }
      ErrorLog
               .logMessage(new LongStringDecoder(new long[]{-7005958279755167686L, -4295711499528161633L, 8971571488785416930L, 6968211695584284490L, 7079824160714541757L, -8461305318127779054L, 5995476528101373908L}).toString());
      return numerator;
   }

   /**
    * All eight fields are copied, derived ones included, so no recalculate is needed; copying from
    * itself returns at once.
    */
   public final void copyFrom(TempoSettings t)
   {
      if (this == t)
      {
         return;
      }
      numerator = t.numerator;
      denominator = t.denominator;
      noteValue = t.noteValue;
      microsecondsPerBeat = t.microsecondsPerBeat;
      beatsPerMinute = t.beatsPerMinute;
      measureLength = t.measureLength;
      measuresPerMinute = t.measuresPerMinute;
      tickResolution = t.tickResolution;
   }

   /**
    * Equal only if all eight fields match, derived ones included.
    */
   public final boolean equalsSettings(TempoSettings t)
   {
      if (this == t)
      {
         return true;
      }
      if (numerator != t.numerator)
      {
         return false;
      }
      if (denominator != t.denominator)
      {
         return false;
      }
      if (noteValue != t.noteValue)
      {
         return false;
      }
      if (microsecondsPerBeat != t.microsecondsPerBeat)
      {
         return false;
      }
      if (beatsPerMinute != t.beatsPerMinute)
      {
         return false;
      }
      if (measureLength != t.measureLength)
      {
         return false;
      }
      if (measuresPerMinute != t.measuresPerMinute)
      {
         return false;
      }
      if (tickResolution != t.tickResolution)
      {
         return false;
      }
      return true;
   }

   /**
    * Writes six ints and two longs in the order loadFrom reads them; an IO error is logged and
    * gives false.
    */
   @Override
   public final boolean saveTo(WriteInterface writeI)
   {
      try
      {
         writeI.writeInt(numerator);
         writeI.writeInt(denominator);
         writeI.writeInt(noteValue);
         writeI.writeLong(microsecondsPerBeat);
         writeI.writeInt(beatsPerMinute);
         writeI.writeLong(measureLength);
         writeI.writeInt(measuresPerMinute);
         writeI.writeInt(tickResolution);
         return true;
      }
      catch (IOException e)
      {
         ErrorLog
                  .logMessage(new LongStringDecoder(new long[]{7125402399363367883L, 7925851839183278032L, 5935151794078860835L, -1161333689072234179L, -144249891986027621L}).toString() + e);
      }
      return false;
   }

   @Override
   public final boolean loadFrom(ReadInterface readI)
   {
      try
      {
         // Fields are overwritten one at a time, so an error part-way leaves a mix of old and new
         // values.
         numerator = readI.readInt();
         denominator = readI.readInt();
         noteValue = readI.readInt();
         microsecondsPerBeat = readI.readLong();
         beatsPerMinute = readI.readInt();
         measureLength = readI.readLong();
         measuresPerMinute = readI.readInt();
         tickResolution = readI.readInt();
         return true;
      }
      catch (IOException e)
      {
         ErrorLog
                  .logMessage(new LongStringDecoder(new long[]{-6559104044647701312L, 4078818754437590019L, 928830021260653479L, -8902125275946633513L, -5163676093143786426L}).toString() + e);
      }
      return false;
   }

   @Override
   public final boolean release()
   {
      return true;
   }
}
