package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.EnvelopeInterface;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.Undo;
import com.evdelor.oreffect.UndoEvent;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;
import java.util.Vector;

/**
 * Delay filter
 */
public class Delay extends Undo implements EffectInterface
{
   /** Left channel delay in seconds */
   float leftDelay;

   /** Right channel delay in seconds */
   float rightDelay;

   /** Invert the left channel */
   boolean leftInvert;

   /** Invert the right channel */
   boolean rightInvert;

   /** Mix level for the left channel */
   float leftMix;

   /** Mix level for the right channel */
   float rightMix;

   /** Set to true if left and right channels linked */
   boolean linked;

   /** Buffer of samples */
   private transient Vector buffer;

   /** Saved left channel delay in seconds */
   private transient float savedLeftDelay;

   /** Saved right channel delay in seconds */
   private transient float savedRightDelay;

   /** Saved left channel mix level */
   private transient float savedLeftMix;

   /** Saved right channel mix level */
   private transient float savedRightMix;

   /** Current language */
   private transient String name;

   /** Correct labels for filter */
   transient FilterDesigner labels;

   /**
    * Constructor
    */
   public Delay()
   {
      // Initialize members
      leftInvert = false;
      rightInvert = false;
      leftDelay = 0;
      rightDelay = 0;
      leftMix = 1;
      rightMix = 1;
      linked = false;
      buffer = new Vector(0);

      // Initialize savings
      savedLeftDelay = leftDelay;
      savedRightDelay = rightDelay;
      savedLeftMix = leftMix;
      savedRightMix = rightMix;

      // Set default language
      name = new PackedStringDecoder(new long[] { -6481627138822383546L,
                  -4387448050672060813L }).toString();

      // Load filter data
      labels = new FilterDesigner();
      labels.loadFilterData(new PackedStringDecoder(
            new long[] { -9004387597985143927L, 6996740594674869814L })
            .toString(), name);
   }

   /**
    * Set the left delay
    *
    * @param value new value
    * @param record record change
    */
   public final void setLeftDelay(final float value, final boolean record)
   {
      // Check value
      if (value < 0 || value > 1)
      {
         // Out-of-range input is only reported. It is then clamped to [0, 1] rather than rejected.
         System.out.println(new PackedStringDecoder(new long[] {
                  -3888750209798964729L, 4468273080889315688L,
                  -6198130527996859838L, 2921055437268758189L,
                  8298408914968762507L, 8077063378992239555L,
                  -5582655541298159773L }).toString());
      }

      // Clamp input
      leftDelay = Math.min(1, Math.max(0, value));

      // Set other channel
      if (linked)
      {
         rightDelay = leftDelay;
      }

      // Check undo state
      if (savedLeftDelay != leftDelay && record)
      {
         // Save current state
         float f1 = leftDelay;
         leftDelay = savedLeftDelay;

         // Save linked channel
         if (linked)
         {
            rightDelay = savedRightDelay;
         }

         // Save undo data
         fireUndoEvent(new UndoEvent(this,
               labels.lookupValue(new PackedStringDecoder(new long[] {
                        -1415638996206846157L, -1509129371613832815L,
                        -6465181661784523778L }).toString())));

         // Restore current state
         leftDelay = f1;

         // Restore linked channel
         if (linked)
         {
            rightDelay = f1;
         }

         // Save current state
         savedLeftDelay = leftDelay;
         if (linked)
         {
            savedRightDelay = rightDelay;
         }
      }
   }

   /**
    * Set the right delay
    *
    * @param value new value
    * @param record record change
    */
   public final void setRightDelay(final float value, final boolean record)
   {
      // Check value
      if (value < 0 || value > 1)
      {
         System.out.println(new PackedStringDecoder(new long[] {
                  -2351547004582067867L, -5376649059969763153L,
                  2527892706307587059L, 8785576914386325477L,
                  1202610942480389822L, -7745284751725003980L,
                  5930370829089645629L }).toString());
      }

      // Clamp input
      rightDelay = Math.min(1, Math.max(0, value));

      // Set other channel
      if (linked)
      {
         leftDelay = rightDelay;
      }

      // Check undo state
      if (savedRightDelay != rightDelay && record)
      {
         // Save current state
         float f1 = rightDelay;
         rightDelay = savedRightDelay;

         // Save linked channel
         if (linked)
         {
            leftDelay = savedLeftDelay;
         }

         // Save undo data
         fireUndoEvent(new UndoEvent(this,
               labels.lookupValue(new PackedStringDecoder(new long[] {
                        -4542610576496510207L, -7740873402479125691L,
                        193414017875267496L }).toString())));

         // Restore current state
         rightDelay = f1;

         // Restore linked channel
         if (linked)
         {
            leftDelay = f1;
         }

         // Save current state
         savedRightDelay = rightDelay;
         if (linked)
         {
            savedLeftDelay = leftDelay;
         }
      }
   }

   /**
    * Set the left invert
    *
    * @param value new value
    * @param record record change
    */
   public final void setLeftInvert(final boolean value, final boolean record)
   {
      // Check current state
      if (leftInvert != value)
      {
         // Save current state
         fireUndoEvent(new UndoEvent(this,
               labels.lookupValue(new PackedStringDecoder(new long[] {
                        8820229416823937706L, 2658294783497177002L,
                        -5489646326368727794L, 8841777511589018225L })
                        .toString())));
      }

      // Save value
      leftInvert = value;

      // Set other channel
      if (linked)
      {
         rightInvert = value;
      }
   }

   /**
    * Set the right invert
    *
    * @param value new value
    * @param record record change
    */
   public final void setRightInvert(final boolean value, final boolean record)
   {
      // Check current state
      if (rightInvert != value)
      {
         // Save current state
         fireUndoEvent(new UndoEvent(this,
               labels.lookupValue(new PackedStringDecoder(new long[] {
                        5750783663742694543L, -4216584424370712115L,
                        7247289602690804725L, -8836253697144304580L }).toString())));
      }

      // Set value
      rightInvert = value;

      // Set other
      if (linked)
      {
         leftInvert = value;
      }
   }

   /**
    * Set the left mix level
    *
    * @param value new value
    * @param record record change
    */
   public final void setLeftMix(final float value, final boolean record)
   {
      // Check value
      if (value < 0 || value > 1)
      {
         System.out.println(new PackedStringDecoder(new long[] {
                  6137669167788948942L, 6941004378375908430L, 1327861049211868549L,
                  4204104989445161097L, -8114019677550845076L, 6292079855341306726L,
                  -1383231792335753429L }).toString());
      }

      // Clamp input
      leftMix = Math.min(1, Math.max(0, value));

      // Set other channel
      if (linked)
      {
         rightMix = leftMix;
      }

      // Check undo state
      if (savedLeftMix != leftMix && record)
      {
         // Save current state
         float f1 = leftMix;
         leftMix = savedLeftMix;

         // Save linked channel
         if (linked)
         {
            rightMix = savedRightMix;
         }

         // Save undo data
         fireUndoEvent(new UndoEvent(this,
               labels.lookupValue(new PackedStringDecoder(new long[] {
                        -4468135589260375059L, -185117272023461512L,
                        7440428297418687284L, 7341454859651934988L }).toString())));

         // Restore current state
         leftMix = f1;

         // Restore linked channel
         if (linked)
         {
            rightMix = f1;
         }

         // Save current state
         savedLeftMix = leftMix;
         if (linked)
         {
            savedRightMix = rightMix;
         }
      }
   }

   /**
    * Set the right mix level
    *
    * @param value new value
    * @param record record change
    */
   public final void setRightMix(final float value, final boolean record)
   {
      // Check value
      if (value < 0 || value > 1)
      {
         System.out.println(new PackedStringDecoder(new long[] {
                  -879012443877347055L, -7065481981191374275L,
                  -8257814811820296781L, -4842961340371425775L,
                  -5277229429507531007L, 4544519165320236472L,
                  4057098230338109382L }).toString());
      }

      // Clamp input
      rightMix = Math.min(1, Math.max(0, value));

      // Set other channel
      if (linked)
      {
         leftMix = rightMix;
      }

      // Check undo state
      if (savedRightMix != rightMix && record)
      {
         // Save current state
         float f1 = rightMix;
         rightMix = savedRightMix;

         // Save linked channel
         if (linked)
         {
            leftMix = savedLeftMix;
         }

         // Save undo data
         fireUndoEvent(new UndoEvent(this,
               labels.lookupValue(new PackedStringDecoder(new long[] {
                        -5147272403249430788L, -9183245684501329050L,
                        -2956738315161325351L, 6941493208097034365L }).toString())));

         // Restore current state
         rightMix = f1;

         // Restore linked channel
         if (linked)
         {
            leftMix = f1;
         }

         // Save current state
         savedRightMix = rightMix;
         if (linked)
         {
            savedLeftMix = leftMix;
         }
      }
   }

   /**
    * Check if effect allows dry/wet mix
    *
    * @return true if dry/wet ok
    */
   public boolean allowsDryWetMix()
   {
      return true;
   }

   /**
    * Check if effect allows side-chaining
    *
    * @return true if side-chaining ok
    */
   public boolean allowsSideChaining()
   {
      return false;
   }

   /**
    * Set the linked mode
    *
    * @param value new value
    * @param record record change
    */
   public final void setLinked(final boolean value, final boolean record)
   {
      // Check current state
      if (linked != value)
      {
         // Save current state
         fireUndoEvent(new UndoEvent(this,
               labels.lookupValue(new PackedStringDecoder(new long[] {
                        4723747745086043634L, 6597121770007101896L,
                        -3323069720757244426L, 7159172271964379026L }).toString())));
      }

      // Set value
      linked = value;

      // Set other channel
      if (linked)
      {
         // Turning linking on copies the left settings onto the right and makes them the new undo
         // baseline. Turning it off leaves both channels as they are.
         linkChannels();
      }
   }

   /**
    * Link channels
    */
   private void linkChannels()
   {
      // Set values
      rightDelay = leftDelay;
      rightInvert = leftInvert;
      rightMix = leftMix;

      // Save values
      savedLeftDelay = leftDelay;
      savedRightDelay = rightDelay;
      savedLeftMix = leftMix;
      savedRightMix = rightMix;
   }

   /**
    * Start playback
    *
    * @return true if success
    */
   public boolean startPlay()
   {
      // Clear buffers
      buffer.setSize(0);

      // Set other channel
      if (linked)
      {
         linkChannels();
      }

      return true;
   }

   /**
    * Stop playback
    *
    * @see #startPlay
    */
   public void stopPlay()
   {
   }

   /**
    * Return true if we have any data
    *
    * @return true if we have data
    */
   public boolean hasData()
   {
      if (buffer.size() > 0)
      {
         return true;
      }
      else
      {
         return false;
      }
   }

   /**
    * Write filter to destination
    *
    * @param dest write interface
    * @return true if success
    */
   public boolean writeObject(final WriteInterface dest)
   {
      try
      {
         // Write version
         dest.writeFloat(3.0f);

         // Write parameters
         dest.writeFloat(leftDelay);
         dest.writeFloat(rightDelay);
         dest.writeBoolean(leftInvert);
         dest.writeBoolean(rightInvert);
         dest.writeFloat(leftMix);
         dest.writeFloat(rightMix);
         dest.writeBoolean(linked);
      }
      catch (final IOException e)
      {
         // Show exception
         System.out.println(new PackedStringDecoder(new long[] {
                  8330401932353256529L, -7243712483913750492L,
                  -648468577193660239L, -3769275374900252896L,
                  -7922750822661397952L, -5699945160758729722L }).toString() + e);
         return false;
      }

      return true;
   }

   /**
    * Read filter data
    *
    * @param src read interface
    * @return true if success
    */
   public boolean readObject(final ReadInterface src)
   {
      try
      {
         // Get version
         src.readFloat();

         // Read parameters
         leftDelay = src.readFloat();
         rightDelay = src.readFloat();
         leftInvert = src.readBoolean();
         rightInvert = src.readBoolean();
         leftMix = src.readFloat();
         rightMix = src.readFloat();
         linked = src.readBoolean();
      }
      catch (final IOException e)
      {
         // Show exception
         System.out.println(new PackedStringDecoder(new long[] {
                  4453514003976122233L, -8136744544028730920L,
                  -1567351474538251729L, 3550567836642852443L,
                  6699128497285204327L }).toString() + e);
         return false;
      }

      // Set saved values
      savedLeftDelay = leftDelay;
      savedRightDelay = rightDelay;
      savedLeftMix = leftMix;
      savedRightMix = rightMix;

      return true;
   }

   /**
    * Set this effect to match the given one
    *
    * @param value effect to copy from
    */
   public void setEqual(final EffectInterface value)
   {
      // Check for self
      if (this == value)
      {
         return;
      }

      // Check class
      if (value.getClass() != this.getClass())
      {
         System.out.println(new PackedStringDecoder(new long[] {
                  -3393607626147784724L, 4911019499425351787L,
                  7887310066123054962L, 7571303102635966382L,
                  1284371594668990082L, 2210782616122868652L }).toString());
         return;
      }

      // Cast to class
      Delay f = (Delay) value;

      // Set values
      leftDelay = f.leftDelay;
      rightDelay = f.rightDelay;
      leftInvert = f.leftInvert;
      rightInvert = f.rightInvert;
      leftMix = f.leftMix;
      rightMix = f.rightMix;
      linked = f.linked;

      // Save state
      savedLeftDelay = leftDelay;
      savedRightDelay = rightDelay;
      savedLeftMix = leftMix;
      savedRightMix = rightMix;
   }

   /**
    * Set the current language
    *
    * @param value new language to set
    */
   public void setLanguage(final String value)
   {
      // Save settings
      name = value;

      // Reload
      labels.loadFilterData(new PackedStringDecoder(new long[] {
               -9004387597985143927L, 6996740594674869814L }).toString(), name);
   }

   /**
    * Apply effect to one block of data
    *
    * @param samples samples, interleaved by channel
    * @param sideChain side-chain samples (not used)
    * @param nChannels number of channels
    * @param channelMode channel mode (stereo only)
    * @param sampleRate sample rate
    * @param blockTime starting time of data
    * @param dryLevel dry level for mix
    * @param wetLevel wet level for mix
    * @param dryEnvelope envelope for the dry signal
    * @param wetEnvelope envelope for the delayed signal
    * @param rangeStart first second to filter, negative means none
    * @param rangeEnd last second to filter, negative means none
    * @return true if success
    */
   public boolean apply(final int samples[], final int sideChain[],
         final int nChannels, final int channelMode, final float sampleRate,
         final double blockTime, final float dryLevel, final float wetLevel,
         final EnvelopeInterface dryEnvelope, final EnvelopeInterface wetEnvelope,
         final double rangeStart, final double rangeEnd)
   {
      // Check range
      if (rangeStart >= 0)
      {
         // Skip a block that ends before rangeStart. Its length in seconds is frames / sampleRate,
         // e.g. 4410 stereo samples at 44100 Hz is 0.05 s.
         if (blockTime + (double) (samples.length / nChannels) / sampleRate <
               rangeStart)
         {
            return true;
         }
      }
      if (nChannels > 1)
      {
         // Keep processing past rangeEnd for as long as the longest delay, so the echo tail of the
         // range still sounds. Mono blocks use only the left delay.
         if (rangeEnd >= 0 && blockTime > rangeEnd + Math.max(leftDelay, rightDelay))
         {
            return true;
         }
      }
      else
      {
         if (rangeEnd >= 0 && blockTime > rangeEnd + leftDelay)
         {
            return true;
         }
      }

      // Clone the data
      final int pBufferCopy[] = new int[samples.length];
      System.arraycopy(samples, 0, pBufferCopy, 0, samples.length);

      // Handle fade in and fade out
      final double fadeTime = 0.05;
      // Shape the stored copy so that only samples inside [rangeStart, rangeEnd] are echoed, with
      // 50 ms linear ramps at each end. With a negative rangeStart the first two branches never
      // match, so no fade-in is applied.
      for (int i = 0; i < samples.length; i += nChannels)
      {
         final double newTime = blockTime + (double) i / (double) nChannels /
               (double) sampleRate;

         // Handle fade in
         if (newTime < rangeStart)
         {
            // Erase samples that are before fade-in region
            pBufferCopy[i] = 0;
            // Only the first two slots of each frame are touched. The loop steps by nChannels, so
            // any further channels are stored unfaded.
            if (nChannels > 1)
            {
               pBufferCopy[i + 1] = 0;
            }
         }
         else if (newTime < rangeStart + fadeTime)
         {
            // Create fade-in
            final double d = (newTime - rangeStart) / fadeTime;
            pBufferCopy[i] = (int) ((double) pBufferCopy[i] * d);
            if (nChannels > 1)
            {
               pBufferCopy[i + 1] = (int) ((double) pBufferCopy[i + 1] * d);
            }
         }

         // Handle fade out
         else if (newTime < rangeEnd - fadeTime || rangeEnd < 0)
         {
            // No fades needed
         }
         else if (newTime < rangeEnd)
         {
            // Create fade-out
            final double d = (rangeEnd - newTime) / fadeTime;
            pBufferCopy[i] = (int) ((double) pBufferCopy[i] * d);
            if (nChannels > 1)
            {
               pBufferCopy[i + 1] = (int) ((double) pBufferCopy[i + 1] * d);
            }
         }
         else
         {
            // Erase samples after fade-out
            pBufferCopy[i] = 0;
            if (nChannels > 1)
            {
               pBufferCopy[i + 1] = 0;
            }
         }
      }

      // Add samples
      buffer.add(pBufferCopy);

      // Loop for left channel
      int newIndex;
      int newSubindex;
      int curpos = buffer.size() - 1;
      // Delay length in interleaved samples, rounded down to a frame boundary (index divisible by
      // nChannels). Example: 0.5 s at 44100 Hz stereo gives 44100 slots, which is already a
      // multiple of 2.
      newIndex = (int) ((leftDelay * sampleRate * (float) nChannels));
      while (newIndex > 0)
      {
         if (newIndex % nChannels == 0)
         {
            break;
         }
         newIndex--;
      }
      newSubindex = -Math.max(newIndex, 0);
      // Walk back whole blocks until the offset falls inside one. curpos ends as the index of the
      // stored block holding the delayed left sample, and newSubindex as its position in that
      // block. This assumes every block has the same length as samples.
      while (newSubindex < 0)
      {
         newSubindex += samples.length;
         curpos--;
      }
      int oPtr[] = null;
      // A negative curpos means the delay reaches further back than the stored history, so oPtr
      // stays null and the left channel gets no wet signal until enough blocks have been buffered.
      if (curpos >= 0)
      {
         oPtr = (int[]) buffer.get(curpos);
      }

      // Loop for right channel
      int curpos2 = buffer.size() - 1;
      // The right channel's delay offset must land on the second slot of a frame (index %
      // nChannels == nChannels / 2). With stereo, 0.25 s at 44100 Hz gives 22050, which is odd and
      // so already on the right slot.
      newIndex = (int) ((rightDelay * sampleRate * (float) nChannels));
      while (newIndex > 0)
      {
         if (newIndex % nChannels == nChannels / 2)
         {
            break;
         }
         newIndex--;
      }
      // The lower bound nChannels / 2 keeps a zero right delay pointing at the right slot of the
      // current frame rather than at the left one.
      int newSubindex2 = -Math.max(newIndex, nChannels / 2);
      while (newSubindex2 < 0)
      {
         newSubindex2 += samples.length;
         curpos2--;
      }
      int oPtr2[] = null;
      if (curpos2 >= 0)
      {
         oPtr2 = (int[]) buffer.get(curpos2);
      }

      // Cleanup buffers
      while (curpos > 0 && curpos2 > 0)
      {
         // Remove buffer
         buffer.remove(0);

         // Update index
         curpos--;
         curpos2--;
      }

      // Loop across all samples
      for (int i = 0; i < samples.length; i += nChannels)
      {
         final double newTime = blockTime + (double) i / (double) nChannels /
               (double) sampleRate;

         // Get envelope values
         final float dryEnvelopeGain = (float) dryEnvelope.getValueAt(newTime);
         final float wetEnvelopeGain = (float) wetEnvelope.getValueAt(newTime);

         // Check for wrap
         if (newSubindex >= samples.length)
         {
            // Increment index
            curpos++;

            // Get buffer
            newSubindex = 0;
            // curpos can still be negative here while the history is too short, and then oPtr
            // stays null.
            if (curpos >= 0)
            {
               oPtr = (int[]) buffer.get(curpos);
            }
         }

         // Process left channel (channel mode 0 or 1)
         if (oPtr != null && (nChannels < 2 || channelMode == 0 ||
               channelMode == 1))
         {
            // Process sample
            if (leftInvert)
            {
               // Invert subtracts the echo instead of adding it. The float result is clamped to
               // the int range before narrowing, so large mixes saturate instead of wrapping.
               final float value = samples[i] * dryLevel * dryEnvelopeGain -
                     oPtr[newSubindex] * leftMix * wetLevel * wetEnvelopeGain;
               samples[i] = (int) Math.min(Math.max(value, Integer.MIN_VALUE),
                     Integer.MAX_VALUE);
            }
            else
            {
               final float value = samples[i] * dryLevel * dryEnvelopeGain +
                     oPtr[newSubindex] * leftMix * wetLevel * wetEnvelopeGain;
               samples[i] = (int) Math.min(Math.max(value, Integer.MIN_VALUE),
                     Integer.MAX_VALUE);
            }
         }

         // Check for stereo
         if (nChannels > 1)
         {
            // Check for wrap
            if (newSubindex2 >= samples.length)
            {
               // Increment index
               curpos2++;

               // Get buffer
               newSubindex2 = nChannels / 2;
               if (curpos2 >= 0)
               {
                  oPtr2 = (int[]) buffer.get(curpos2);
               }
            }

            // Process right channel (channel mode 0 or 2)
            if (oPtr2 != null && (channelMode == 0 ||
                  channelMode == 2))
            {
               // Process sample
               if (rightInvert)
               {
                  // Only slot i + 1 is treated as the right channel. Any channels beyond the
                  // second pass through unchanged.
                  final float value = samples[i + 1] * dryLevel * dryEnvelopeGain -
                        oPtr2[newSubindex2] * rightMix * wetLevel * wetEnvelopeGain;
                  samples[i + 1] = (int) Math.min(Math.max(value, Integer.MIN_VALUE),
                        Integer.MAX_VALUE);
               }
               else
               {
                  final float value = samples[i + 1] * dryLevel * dryEnvelopeGain +
                        oPtr2[newSubindex2] * rightMix * wetLevel * wetEnvelopeGain;
                  samples[i + 1] = (int) Math.min(Math.max(value, Integer.MIN_VALUE),
                        Integer.MAX_VALUE);
               }
            }
         }

         // Increment sub index
         newSubindex += nChannels;
         newSubindex2 += nChannels;
      }

      return true;
   }
}
