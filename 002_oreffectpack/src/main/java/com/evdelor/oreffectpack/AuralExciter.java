/*
 * Splits each audio block into a low band and a high band with FIR kernels that share one cutoff,
 * shapes the high band with one of five curves, and mixes low band, high band and shaped harmonics
 * back into the samples in place. The five parameters are set through clamping setters that can
 * fire undo events, and readObject, writeObject and setEqual move them as a group. apply builds
 * the kernels lazily while kernelReady is false. It keeps copies of recent input blocks in history
 * so the filter window can reach back across block boundaries, then shapes and mixes frame by
 * frame with 50 ms fades at the selection edges. startPlay clears that history and the
 * previous-frame values that mode 4 compares against.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.EnvelopeInterface;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.Undo;
import com.evdelor.oreffect.UndoEvent;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;
import java.util.Vector;

public class AuralExciter
   extends Undo
   implements EffectInterface {

   float cutoffFrequency = 4000F;
   /**
    * Five entries, as many as the mode values 0 to 4 that setMode accepts.
    */
   public static final String[] TYPE_NAMES = {new PackedStringDecoder(new long[]{-2443674267515208128L, -8857925594231636622L, 8327117114130541705L}).toString(),
       new PackedStringDecoder(new long[]{4719691083738956244L, -2295794714901136218L, 8951989545806786651L}).toString(),
       new PackedStringDecoder(new long[]{-6790549987472547002L, 8092735033648749728L}).toString(),
       new PackedStringDecoder(new long[]{-7009682198058309911L, -1226503418079148274L}).toString(),
       new PackedStringDecoder(new long[]{8274652123605030092L, -2760401631576328046L}).toString()
   };
   /**
    * Defaults: mode 0 is hard clipping; threshold is in dB and becomes a linear level in apply;
    * both gains are in dB, so 0 means unity.
    */
   int mode = 0;
   float threshold = -15F;
   float inputGain = 0.0F;
   float harmonicGain = 0.0F;

   /**
    * Filled by FilterDesigner in apply with kernelLength taps each; the arrays are reused while
    * the length stays the same.
    */
   private transient float[] highPassKernel;

   private transient float[] lowPassKernel;

   /**
    * Always odd, about sampleRate / 500 taps; see apply.
    */
   private transient int kernelLength;

   /**
    * Cleared whenever the cutoff actually changes, through setCutoffFrequency or setEqual, so the
    * next apply redesigns both kernels.
    */
   private transient boolean kernelReady;

   /**
    * The lastX fields hold the value last recorded for undo. A setter called with recordUndo false
    * changes the live field but not these, so a later recorded call fires one undo event that
    * still carries the value from before all the unrecorded changes.
    */
   private transient float lastCutoffFrequency = cutoffFrequency;

   private transient int lastMode = mode;

   private transient float lastThreshold = threshold;

   private transient float lastInputGain = inputGain;

   private transient float lastHarmonicGain = harmonicGain;

   private transient String language = new PackedStringDecoder(new long[]{506939243055778181L, -3239392201618610916L}).toString();
   transient FilterDesigner store = new FilterDesigner();

   /**
    * Normalized high-band value of the previous frame per channel, compared by mode 4; reset in
    * startPlay.
    */
   private transient float prevLeft;

   private transient float prevRight;

   /**
    * Holds int[] copies of input blocks, oldest first; apply trims it to the blocks the current
    * filter window still reaches.
    */
   private transient Vector history;

   /**
    * Out-of-range input prints a message and is clamped, so 25000 becomes 20000. A real change
    * also invalidates the kernels.
    */
   public final void setCutoffFrequency(float f, boolean recordUndo) {
      if (f < 20F || f > 20000F) {
         String s = new PackedStringDecoder(new long[]{-2177614335249764629L, -6145285934276162430L, 307672489951315418L, 858282321320709992L, 6102312237282813273L, 3363938221305662613L, -6297784065025441245L, 6786343205066122593L}).toString();
         System.out.println(s);
      }
      f = Math.max(20F, Math.min(20000F, f));
      if (cutoffFrequency != f) {
         kernelReady = false;
      }
      cutoffFrequency = f;
      // When recordUndo is set and the value really changed, the old value is put back while the undo
      // event fires, so the event sees the prior state. The new value is then restored and
      // recorded in lastCutoffFrequency.
      if (lastCutoffFrequency != f && recordUndo) {
         cutoffFrequency = lastCutoffFrequency;
         fireUndoEvent(new UndoEvent(this, store.lookupValue(new PackedStringDecoder(new long[]{2142375922703869166L, -1582481638930558374L, -2115331458910672668L, 988299219000469161L, 3177506781087004134L}).toString())));
         cutoffFrequency = f;
         lastCutoffFrequency = cutoffFrequency;
      }
   }

   /**
    * Only the cutoff feeds the kernel design, so unlike setCutoffFrequency this leaves kernelReady
    * alone; 7 is clamped to 4.
    */
   public final void setMode(int i, boolean recordUndo) {
      if (i < 0 || i > 4) {
         String s = new PackedStringDecoder(new long[]{-2803023869616437871L, 2603148744266553154L, -3304217856561091720L, -7283625166279457528L, -4055216593727314858L, 1259038063909471257L, 1905795150570919516L}).toString();
         System.out.println(s);
      }
      i = Math.max(0, Math.min(4, i));
      mode = i;
      // Same restore-fire-reapply order as setCutoffFrequency, so the undo event observes the old
      // mode.
      if (lastMode != i && recordUndo) {
         mode = lastMode;
         fireUndoEvent(new UndoEvent(this, store.lookupValue(new PackedStringDecoder(new long[]{6026914934692486898L, -9005437401855520835L, -7466337534741812049L, 1241190913595335202L}).toString())));
         mode = i;
         lastMode = mode;
      }
   }

   /**
    * The range is -50 to 0 dB; apply turns it into a linear level from about 0.003 to 1.
    */
   public final void setThreshold(float f, boolean recordUndo) {
      if (f < -50F || f > 0.0F) {
         String s = new PackedStringDecoder(new long[]{4785288303904884186L, 3258824775182105716L, -3521186969874320015L, -3705089811491143343L, -8334428458114588713L, 9076180413059404093L, 5861112756064151723L, 3429568034143021031L}).toString();
         System.out.println(s);
      }
      f = Math.max(-50F, Math.min(0.0F, f));
      threshold = f;
      if (lastThreshold != f && recordUndo) {
         threshold = lastThreshold;
         fireUndoEvent(new UndoEvent(this, store.lookupValue(new PackedStringDecoder(new long[]{-1987809810212906500L, 4567613494926840602L, 5694020562650091228L, -5683456728922550277L, 8397710923358745736L}).toString())));
         threshold = f;
         lastThreshold = threshold;
      }
   }

   /**
    * Clamped to ±20 dB; apply uses it to scale the high band before shaping.
    */
   public final void setInputGain(float f, boolean recordUndo) {
      if (f < -20F || f > 20F) {
         String s = new PackedStringDecoder(new long[]{-3431496755907196408L, -9152499940624238480L, -3867639406470276660L, 542170035034800616L, -9017418688321988803L, -9035773088544396202L, 7358184508318137586L, -8977897097254198458L}).toString();
         System.out.println(s);
      }
      f = Math.max(-20F, Math.min(20F, f));
      inputGain = f;
      if (lastInputGain != f && recordUndo) {
         inputGain = lastInputGain;
         fireUndoEvent(new UndoEvent(this, store.lookupValue(new PackedStringDecoder(new long[]{-6336508838767518900L, -3720726395332312610L, 5438889713139429574L, 2119271694171923495L, 4826497509505221366L}).toString())));
         inputGain = f;
         lastInputGain = inputGain;
      }
   }

   /**
    * Clamped to ±20 dB; apply uses it to scale only the shaped harmonics in the wet term.
    */
   public final void setHarmonicGain(float f, boolean recordUndo) {
      if (f < -20F || f > 20F) {
         String s = new PackedStringDecoder(new long[]{-194564719077906828L, -3968125592070292269L, 1954286886280185523L, -6856272633522856777L, -2205639429123952015L, -4244464023611644760L, 8742951924128676514L, -2058228591963811327L, 5904989288589117668L}).toString();
         System.out.println(s);
      }
      f = Math.max(-20F, Math.min(20F, f));
      harmonicGain = f;
      if (lastHarmonicGain != f && recordUndo) {
         harmonicGain = lastHarmonicGain;
         fireUndoEvent(new UndoEvent(this, store.lookupValue(new PackedStringDecoder(new long[]{1560994399564055430L, 574589966867849258L, 3912523901183581661L, 4166250464972795142L, -7652859823027297306L}).toString())));
         harmonicGain = f;
         lastHarmonicGain = harmonicGain;
      }
   }

   /**
    * The kernels start absent and kernelReady false, so the first apply designs them for its
    * sample rate.
    */
   public AuralExciter() {
      store.loadFilterData(new PackedStringDecoder(new long[]{1640888623340564827L, -6044049451168727553L, 602872866883285365L}).toString(), language);
      highPassKernel = null;
      lowPassKernel = null;
      kernelLength = 0;
      kernelReady = false;
      prevLeft = 0.0F;
      prevRight = 0.0F;
      history = new Vector(0);
   }

   public boolean allowsDryWetMix() {
      return true;
   }

   public boolean allowsSideChaining() {
      return false;
   }

   /**
    * Drops stored blocks and mode 4 history so a new pass does not filter against audio left over
    * from the previous one.
    */
   public boolean startPlay() {
      prevLeft = 0.0F;
      prevRight = 0.0F;
      history.setSize(0);
      return true;
   }

   public void stopPlay() {
   }

   /**
    * True once apply has stored a block since the last startPlay.
    */
   public boolean hasData() {
      if (history.size() > 0) {
         return true;
      }
      return false;
   }

   /**
    * Fields must be read in the order writeObject writes them. The leading float is the 3 that
    * writeObject writes first; it is read and ignored.
    */
   public boolean readObject(ReadInterface readinterface) {
      try {
         readinterface.readFloat();
         cutoffFrequency = readinterface.readFloat();
         mode = readinterface.readInt();
         threshold = readinterface.readFloat();
         inputGain = readinterface.readFloat();
         harmonicGain = readinterface.readFloat();
      } catch (IOException ioexception) {
         // On failure, fields read before the error keep their new values while the lastX fields
         // stay as they were.
         String s = new PackedStringDecoder(new long[]{8037168468397326105L, -1612281560574522359L, -5659524573275554368L, -3040262039799121084L, -2130895105912332443L, -6802587247849778407L}).toString() + ioexception;
         System.out.println(s);
         return false;
      }
 
      // Syncing the lastX fields means the next recorded change undoes to the loaded values, not
      // to earlier ones.
      lastCutoffFrequency = cutoffFrequency;

      lastMode = mode;

      lastThreshold = threshold;

      lastInputGain = inputGain;

      lastHarmonicGain = harmonicGain;

      return true;
   }

   public boolean writeObject(WriteInterface writeinterface) {
      // The int is widened to a float, so the stream begins with 3.0.
      int i = 3;
      try {
         writeinterface.writeFloat(i);
         writeinterface.writeFloat(cutoffFrequency);
         writeinterface.writeInt(mode);
         writeinterface.writeFloat(threshold);
         writeinterface.writeFloat(inputGain);
         writeinterface.writeFloat(harmonicGain);

      } catch (IOException ioexception) {
         String s = new PackedStringDecoder(new long[]{866777222764572909L, 6851866835961106543L, -5428157841514997698L, -5165976003536922549L, 7393395785737474534L, 3990538390749332777L}).toString() + ioexception;
         System.out.println(s);
         return false;
      }
      return true;
   }

   /**
    * Only an instance of exactly this class is copied; anything else prints a message and leaves
    * this object unchanged.
    */
   public void setEqual(EffectInterface effectinterface) {
      if (this == effectinterface) {
         return;
      }
      if (effectinterface.getClass() != getClass()) {
         String s = new PackedStringDecoder(new long[]{4736871099508429465L, -8395619507825852109L, 6599989860806030370L, 91283343229277523L, 4915969469697702661L, 8459082680620640606L, -195520347950118286L}).toString();
         System.out.println(s);
         return;
      }
      AuralExciter auralexciter = (AuralExciter) effectinterface;
      if (cutoffFrequency != auralexciter.cutoffFrequency) {
         kernelReady = false;
      }
      cutoffFrequency = auralexciter.cutoffFrequency;
      mode = auralexciter.mode;
      threshold = auralexciter.threshold;
      inputGain = auralexciter.inputGain;
      harmonicGain = auralexciter.harmonicGain;
      // Synced so copied values are treated as already recorded and fire no undo event of their
      // own.
      lastCutoffFrequency = cutoffFrequency;
      lastMode = mode;
      lastThreshold = threshold;
      lastInputGain = inputGain;
      lastHarmonicGain = harmonicGain;
   }

  /**
   * Reloads the store's data for the new language; store.lookupValue supplies the argument the
   * setters pass to UndoEvent.
   */
  public void setLanguage(String s) {
      language = s;
      store.loadFilterData(new PackedStringDecoder(new long[]{7565893158294350770L, -3503132339549681962L, -3504136103162008931L}).toString(), language);
   }

   /**
    * Filters the interleaved int samples in place and always returns true. The kernels are built
    * only when needed, blocks outside the range are skipped, the two bands are computed over a
    * window that can span stored blocks, and each frame is then shaped and mixed.
    */
   @Override
   public boolean apply(int[] samples, int sideChain[], int channels, int channelMode, float sampleRate, double blockStart, float dryLevel, float wetLevel, EnvelopeInterface dryEnvelope, EnvelopeInterface wetEnvelope, double rangeStart, double rangeEnd) {
      if (!kernelReady) {
         float rate = sampleRate;

         AuralExciter auralexciter = this;
         // The tap count is 4 * rate / 2000, made odd. For example, at 48000 Hz that gives 96,
         // which becomes 97.
         auralexciter.kernelLength = (int) (4D / (2000F / rate));
         if (auralexciter.kernelLength % 2 != 1) {
            auralexciter.kernelLength++;
         }
         if (auralexciter.highPassKernel == null) {
            auralexciter.highPassKernel = new float[auralexciter.kernelLength];
         }
         if (auralexciter.highPassKernel.length != auralexciter.kernelLength) {
            auralexciter.highPassKernel = new float[auralexciter.kernelLength];
         }
         if (auralexciter.lowPassKernel == null) {
            auralexciter.lowPassKernel = new float[auralexciter.kernelLength];
         }
         if (auralexciter.lowPassKernel.length != auralexciter.kernelLength) {
            auralexciter.lowPassKernel = new float[auralexciter.kernelLength];
         }
         FilterDesigner.designHighPass(auralexciter.highPassKernel, auralexciter.cutoffFrequency, rate);
         FilterDesigner.designLowPass(auralexciter.lowPassKernel, auralexciter.cutoffFrequency, rate);
         auralexciter.kernelReady = true;
      }
      // A negative range bound is ignored. A block that ends before rangeStart, or starts after
      // rangeEnd, is returned untouched and not stored. For example, 1024 stereo frames at 44100
      // Hz last about 0.0232 s, so a block at 1.0 s is skipped when rangeStart is 1.03.
      if (rangeStart >= 0.0D && blockStart + (double) (samples.length / channels) / (double) sampleRate < rangeStart) {
         return true;
      }
      if (rangeEnd >= 0.0D && blockStart > rangeEnd) {
         return true;
      }
      // A copy is stored because samples is overwritten below, while later blocks still need the
      // original samples for their filter window.
      int ai1[] = new int[samples.length];
      System.arraycopy(samples, 0, ai1, 0, samples.length);
      history.add(ai1);
      // Interleaved like samples; only the first two channel slots of each frame are ever filled.
      float lowBand[] = new float[samples.length];
      float highBand[] = new float[samples.length];
      // step back through the stored blocks to where the filter window begins
      int l = history.size() - 1;
      // This steps back kernelLength frames from the current block start. It counts in whole
      // blocks and takes every stored block to be samples.length long. For example, 89 taps in
      // stereo over 1024-sample blocks gives k = 846 in the previous block.
      int i1 = kernelLength * channels;
      int k = -i1;
      while (k < 0) {
         k += samples.length;
         l--;
      }

      // Stays null when the window starts before the oldest stored block, as happens at the start
      // of a pass.
      int ai4[] = null;

      if (l >= 0) {
         ai4 = (int[]) history.get(l);
      }
      // drop the blocks that lie before the filter window
      for (; l > 0; l--) {
         history.remove(0);
      }

      // j counts the samples written and stops the loop; i2 is the output index and k is where the
      // current frame's window starts within block l.
      int j = 0;

      int i2 = 0;

      do {
         if (j >= samples.length) {
            break;
         }
         // When the window start runs off the end of block l, it moves to the next stored block.
         if (k >= samples.length) {
            l++;
            ai4 = l >= 0 ? (int[]) history.get(l) : null;
            k = 0;
         }
         int l1 = k;

         int i3 = l;

         int ai5[] = ai4;
         float f11 = 0.0F;

         float f17 = 0.0F;

         float f21 = 0.0F;

         float f25 = 0.0F;
         // Reads kernelLength frames forward from the window start, stepping into following blocks
         // as needed. Output frame j therefore uses the kernelLength input frames just before it.
         for (int k3 = 0; k3 < kernelLength;) {
            if (l1 >= samples.length) {
               i3++;
               ai5 = i3 >= 0 ? (int[]) history.get(i3) : null;
               l1 = 0;
            }
            float f31;
            float f32;
            // Sums are gathered only when the frame's window starts inside a stored block.
            // Otherwise both bands stay 0 for the whole window, even for taps that land in stored
            // blocks.
            if (l >= 0) {
               f31 = ai5[l1];
               f11 += f31 * highPassKernel[k3];
               f17 += f31 * lowPassKernel[k3];
               if (channels > 1) {
                  // Only the first two interleaved channels are filtered; with more channels, the
                  // other slots stay 0.
                  f32 = ai5[l1 + 1];
                  f21 += f32 * highPassKernel[k3];
                  f25 += f32 * lowPassKernel[k3];
               }
            }
            k3++;
            l1 += channels;
         }

         // Clamped to ±2.1474836E09F, about the int range, so the normalization below yields
         // roughly -1 to 1.
         lowBand[i2] = Math.max(Math.min(f17, 2.1474836E09F), -2.1474836E09F);
         highBand[i2] = Math.max(Math.min(f11, 2.1474836E09F), -2.1474836E09F);
         if (channels > 1) {
            lowBand[i2 + 1] = Math.max(Math.min(f25, 2.1474836E09F), -2.1474836E09F);
            highBand[i2 + 1] = Math.max(Math.min(f21, 2.1474836E09F), -2.1474836E09F);
         }
         j += channels;
         k += channels;
         i2 += channels;
      } while (true);
      // dB values become linear factors here. For example, -15 dB gives about 0.178, 0 dB gives 1
      // and 6 dB gives about 2.0.
      float thresholdLevel = (float) Math.pow(10D, threshold / 20F);
      float inputGainFactor = (float) Math.pow(10D, inputGain / 20F);
      float harmonicGainFactor = (float) Math.pow(10D, harmonicGain / 20F);
      for (int j1 = 0; j1 < samples.length; j1 += channels) {
         // Converts the frame index to seconds from the block start. For example, j1 = 882 in
         // stereo at 44100 Hz is 441 frames, or 0.01 s.
         double time = (double) j1 / (double) channels;
         time /= sampleRate;
         time += blockStart;
         float dryEnvelopeGain = (float) dryEnvelope.getValueAt(time);
         float wetEnvelopeGain = (float) wetEnvelope.getValueAt(time);
         // A mono stream always processes its only channel, whatever channelMode is.
         if (channels < 2 || channelMode == 0 || channelMode == 1) {
            // inputGainFactor scales the high band before shaping, and this scaled value also goes
            // into the dry sum.
            float leftHigh = highBand[j1] * inputGainFactor / 2.1474836E09F;
            int leftSign = leftHigh >= 0.0F ? 1 : -1;
            float leftShaped = 0.0F;
            // Mode 0 is a hard clip to ±thresholdLevel.
            if (mode == 0) {
               leftShaped = leftSign * Math.min(Math.abs(leftHigh), thresholdLevel);
            } else
               if (mode == 1) {
                  if (Math.abs(leftHigh) <= thresholdLevel) {
                     leftShaped = leftHigh - (leftHigh * leftHigh * leftHigh) / 3.0F;
                  } else {
                     leftShaped = leftSign * (thresholdLevel - (thresholdLevel * thresholdLevel * thresholdLevel) / 3.0F);
                  }
               } else if (mode == 2) {
                  if (Math.abs(leftHigh) <= thresholdLevel) {
                     leftShaped = leftHigh;
                  } else {
                     leftShaped = leftSign * (thresholdLevel + (float) Math.atan((double) ((Math.abs(leftHigh) - thresholdLevel) / thresholdLevel)) * thresholdLevel);
                  }
               } else if (mode == 3) {
                  if (Math.abs(leftHigh) <= thresholdLevel) {
                     leftShaped = leftHigh;
                  } else {
                     leftShaped = leftSign * (thresholdLevel + (Math.abs(leftHigh) - thresholdLevel) * (Math.abs(leftHigh) - thresholdLevel) * (Math.abs(leftHigh) - thresholdLevel));
                  }
               } else {
                  // Mode 4 is like mode 3, except that a value above the threshold and rising from
                  // the previous frame passes through unshaped.
                  if (Math.abs(leftHigh) <= thresholdLevel) {
                     leftShaped = leftHigh;
                  } else
                     if (leftHigh > prevLeft) {
                        leftShaped = leftHigh;
                     } else {
                        leftShaped = leftSign * (thresholdLevel + (Math.abs(leftHigh) - thresholdLevel) * (Math.abs(leftHigh) - thresholdLevel) * (Math.abs(leftHigh) - thresholdLevel));
                     }
               }
            // mix the low band with the shaped harmonics, fading in and out at the selection edges
            if (time >= rangeStart) {
               // There is a linear 50 ms fade-in from the selection start: fadeIn goes from 0 to 1,
               // blending the dry sample into the processed one.
               if (time < rangeStart + 0.050000000000000003D) {
                  // For example, 20 ms into the selection gives fadeIn = 0.4, which yields 60% of
                  // the original sample plus 40% of the processed value. If the selection is
                  // shorter than 100 ms, this branch wins over the fade-out because it is tested
                  // first.
                  double fadeIn = (time - rangeStart) / 0.050000000000000003D;
                  samples[j1] = (int) Math.min(Math.max(
                          (1.0D - fadeIn) * samples[j1]
                          + fadeIn
                          * ((lowBand[j1] / 2.1474836E09F + leftHigh) * dryLevel * dryEnvelopeGain
                          + leftShaped * harmonicGainFactor * wetLevel * wetEnvelopeGain)
                          * 2.147483647E09D,
                          -2.147483648E09D), 2.147483647E09D);

               } else
                  if (time >= rangeEnd - 0.050000000000000003D && rangeEnd >= 0.0D) {
                     // There is a linear 50 ms fade-out before rangeEnd. Samples at or after rangeEnd
                     // are left unchanged.
                     if (time < rangeEnd) {
                        // For example, 10 ms before rangeEnd gives fadeOut = 0.2, which keeps 80%
                        // of the original sample.
                        double fadeOut = (rangeEnd - time) / 0.050000000000000003D;
                        samples[j1] = (int) Math.min(Math.max(
                                (1.0D - fadeOut) * samples[j1]
                                + fadeOut
                                * ((lowBand[j1] / 2.1474836E09F + leftHigh) * dryLevel * dryEnvelopeGain
                                + leftShaped * harmonicGainFactor * wetLevel * wetEnvelopeGain)
                                * 2.147483647E09D,
                                -2.147483648E09D), 2.147483647E09D);
                     }
                  } else {
                     // The wet term is the shaped harmonics times harmonicGainFactor, wetLevel and
                     // the wet envelope. It is added to the dry low and high bands, scaled back to
                     // int range and clamped.
                     samples[j1] = (int) Math.min(Math.max(
                             ((lowBand[j1] / 2.1474836E09F + leftHigh) * dryLevel * dryEnvelopeGain
                             + leftShaped * harmonicGainFactor * wetLevel * wetEnvelopeGain)
                             * 2.1474836E09F,
                             -2.1474836E09F), 2.1474836E09F);
                  }

            }
            // Updated even for frames outside the selection, so mode 4 always compares against the
            // immediately preceding frame.
            prevLeft = leftHigh;
         }
         // channelMode 0 processes both channels, 1 the first only and 2 the second only.
         if (channels > 1 && (channelMode == 0 || channelMode == 2)) {
            // Same shaping and mixing as the first channel, applied to the second interleaved
            // sample, with prevRight as its mode 4 history.
            float rightHigh = highBand[j1 + 1] * inputGainFactor / 2.1474836E09F;
            int rightSign = rightHigh >= 0.0F ? 1 : -1;
            float rightShaped = 0.0F;
            if (mode == 0) {
               rightShaped = rightSign * Math.min(Math.abs(rightHigh), thresholdLevel);
            } else
               if (mode == 1) {
                  if (Math.abs(rightHigh) <= thresholdLevel) {
                     rightShaped = rightHigh - (rightHigh * rightHigh * rightHigh) / 3.0F;
                  } else {
                     rightShaped = rightSign * (thresholdLevel - (thresholdLevel * thresholdLevel * thresholdLevel) / 3.0F);
                  }
               } else if (mode == 2) {
                  if (Math.abs(rightHigh) <= thresholdLevel) {
                     rightShaped = rightHigh;
                  } else {
                     rightShaped = rightSign * (thresholdLevel + (float) Math.atan((double) ((Math.abs(rightHigh) - thresholdLevel) / thresholdLevel)) * thresholdLevel);
                  }
               } else if (mode == 3) {
                  if (Math.abs(rightHigh) <= thresholdLevel) {
                     rightShaped = rightHigh;
                  } else {
                     rightShaped = rightSign * (thresholdLevel + (Math.abs(rightHigh) - thresholdLevel) * (Math.abs(rightHigh) - thresholdLevel) * (Math.abs(rightHigh) - thresholdLevel));
                  }
               } else {
                  if (Math.abs(rightHigh) <= thresholdLevel) {
                     rightShaped = rightHigh;
                  } else
                     if (rightHigh > prevRight) {
                        rightShaped = rightHigh;
                     } else {
                        rightShaped = rightSign * (thresholdLevel + (Math.abs(rightHigh) - thresholdLevel) * (Math.abs(rightHigh) - thresholdLevel) * (Math.abs(rightHigh) - thresholdLevel));
                     }
               }
            if (time >= rangeStart) {
               if (time < rangeStart + 0.050000000000000003D) {
                  double fadeIn = (time - rangeStart) / 0.050000000000000003D;
                  samples[j1 + 1] = (int) Math.min(Math.max(
                          (1.0D - fadeIn) * samples[j1 + 1]
                          + fadeIn
                          * ((lowBand[j1 + 1] / 2.1474836E09F + rightHigh) * dryLevel * dryEnvelopeGain
                          + rightShaped * harmonicGainFactor * wetLevel * wetEnvelopeGain)
                          * 2.147483647E09D,
                          -2.147483648E09D), 2.147483647E09D);

               } else
                  if (time >= rangeEnd - 0.050000000000000003D && rangeEnd >= 0.0D) {
                     if (time < rangeEnd) {
                        double fadeOut = (rangeEnd - time) / 0.050000000000000003D;
                        samples[j1 + 1] = (int) Math.min(Math.max(
                                (1.0D - fadeOut) * samples[j1 + 1]
                                + fadeOut
                                * ((lowBand[j1 + 1] / 2.1474836E09F + rightHigh) * dryLevel * dryEnvelopeGain
                                + rightShaped * harmonicGainFactor * wetLevel * wetEnvelopeGain)
                                * 2.147483647E09D,
                                -2.147483648E09D), 2.147483647E09D);
                     }
                  } else {
                     samples[j1 + 1] = (int) Math.min(Math.max(
                             ((lowBand[j1 + 1] / 2.1474836E09F + rightHigh) * dryLevel * dryEnvelopeGain
                             + rightShaped * harmonicGainFactor * wetLevel * wetEnvelopeGain)
                             * 2.1474836E09F,
                             -2.1474836E09F), 2.1474836E09F);
                  }

            }
            // Kept per channel so that mode 4 on the second channel never compares against
            // first-channel values.
            prevRight = rightHigh;
         }
      }

      return true;
   }
}
