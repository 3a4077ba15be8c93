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
 * A dithering effect. Adds random noise, optionally shaped in frequency, to
 * integer samples.
 */
public class Dither extends Undo implements EffectInterface {
  /**
   * Edges of the frequency bands for shaped dithering, in Hz.
   */
  private static float[] bandEdges = { 40.0f, 80.0f, 160.0f, 320.0f, 630.0f,
      1260.0f, 2520.0f, 5030.0f, 10020.0f, 20000.0f, 22050.0f };

  /**
   * Dithering mode: rectangular (0) or triangular (1).
   */
  int mode = 0;
  
  /**
   * Dithering depth: amplitude of the noise in sample units (1 to 3).
   */
  int depth = 1;
  
  /**
   * True iff shaped (noise-shaping) dithering is used.
   */
  boolean shaped = false;
  
  /**
   * Gain for each band, in dB.
   */
  private float[] gains = new float[10];

  /**
   * History of dithering noise samples.
   */
  private transient Vector history;
  
  /**
   * True iff the band filters have been designed.
   */
  private transient boolean filterReady;
  
  /**
   * True iff the impulse response is current.
   */
  private transient boolean responseReady;

  /**
   * Impulse response of the noise-shaping filter.
   */
  private transient float[] kernel;
  
  /**
   * Number of samples in <code>kernel</code>.
   */
  private transient int kernelSize;
  
  /**
   * List of bands for shaped dithering.
   */
  private transient DitherRange[] bands;
  
  /**
   * Copy of <code>gains</code>, made when they are read or copied.
   */
  private transient float[] savedGains;
  
  /**
   * Language used for undo & redo descriptions. 
   */
  private transient String language;
  
  /**
   * Holds localized strings for undo descriptions.
   */
  transient FilterDesigner strings;  

  /**
   * Constructor for the effect. Set the default parameters.
   */
  public Dither() {
    // Initialize parameters
    for (int i = 0; i < 10; i++) {
      // Every band starts at 0 dB, so the kernel built from these gains is a plain unit impulse
      // until a gain changes.
      gains[i] = 0.0f;
    }

    // Empty noise history
    history = new Vector(0);

    // No kernel yet
    kernel = null;
    // kernelSize stays 0 until designBands runs; computeKernel before then yields an empty kernel.
    kernelSize = 0;
    filterReady = false;
    
    // Filter has not been built yet
    responseReady = false;

    // Reserve space to divide the original waveform into bands
    bands = new DitherRange[10];

    // Ten bands tile 0 Hz up to 22000 Hz: band 0 starts at 0, band i spans bandEdges[i-1] to
    // bandEdges[i], and band 9 ends at the fixed 22000, not at bandEdges[9].
    for (int i = 0; i < 10; i++) {
      if (i == 0) {
        bands[i] = new DitherRange(this, 0.0f, bandEdges[i]);
      } else if (i == 9) {
        bands[i] = new DitherRange(this, bandEdges[i - 1], 22000.0f);
      } else {
        bands[i] = new DitherRange(this, bandEdges[i - 1], bandEdges[i]);
      }
    }

    // Save a copy of the gains
    savedGains = new float[10];
    
    // savedGains mirrors gains; readObject and setEqual refresh it the same way.
    for (int i = 0; i < 10; i++) {
      savedGains[i] = gains[i];
    }

    // Initial language
    language = (new PackedStringDecoder( new long[] {-6481627138822383546L,-4387448050672060813L} )).toString();

    // Get localized strings
    strings = new FilterDesigner();
    strings.loadFilterData((new PackedStringDecoder( new long[] {-8395007603035155119L,-7367920299366172059L} )).toString(), language); //$NON-NLS-1$

  }

  /**
   * Set the dithering mode for the effect. An undo event is fired whenever the
   * mode changes.
   * 
   * @param mode dithering mode as an integer
   * @param addUndo not used
   */
  public final void setMode(int mode, boolean addUndo) {
    // Make sure this is a valid mode
    if (mode != 0 && mode != 1) {
      System.out.println( (new PackedStringDecoder( new long[] {3892643378406442881L,-8461128912216929619L,-1907045355540926717L,7106721087208863197L,-1806271392645868320L,-8571608998787673388L} )).toString()); //$NON-NLS-1$
    }

    // Out-of-range values are clamped rather than rejected, so 5 becomes 1 and -2 becomes 0 after
    // the message is printed.
    int newMode = Math.min(1, Math.max(0, mode));

    if (this.mode != newMode) {
      // The undo event fires before the field changes and only when the clamped value differs, so
      // a repeated call with the same mode adds nothing.
      fireUndoEvent(new UndoEvent(this, strings.lookupValue( (new PackedStringDecoder( new long[] {-6635838572259843107L,9180412307322721175L,2227910889564543178L} )).toString() )));
    }

    this.mode = newMode;
  }
  
  /**
   * Set the dithering depth for the effect.
   * 
   * @param depth dithering depth as an integer
   * @param addUndo true if the action should be added to the undo history
   */
  public final void setDepth(int depth, boolean addUndo) {
    // Make sure this is a valid depth
    if (depth <= 0 || depth > 3) {
      System.out.println( (new PackedStringDecoder( new long[] {5158638590574762672L,-1136443652314683812L,-1553782481619195913L,2522430277277505512L,-8298196984799346935L,-2337572169421772125L,-7024881916342319338L} )).toString()); //$NON-NLS-1$
    }

    // Clamped to 1..3, the range the depth spinner also allows; 0 becomes 1 and 7 becomes 3.
    int newDepth = Math.min(3, Math.max(1, depth));

    // Unlike setMode and setShaped, an undo event is only fired when addUndo is true, so spinner
    // steps stay silent and only the focus-loss call records one.
    if (this.depth != newDepth && addUndo) {
        fireUndoEvent(new UndoEvent(this, strings.lookupValue( (new PackedStringDecoder( new long[] {-6246103281375726805L,-5557155039800089690L,-1707282339473351075L,8053634262546479959L} )).toString() )));
    }

    this.depth = newDepth;
  }

  /**
   * Set whether shaped dithering (with noise shaping) is used. An undo event
   * is fired whenever the setting changes.
   * 
   * @param shaped true to use shaped dithering
   * @param addUndo not used
   */
  public final void setShaped(boolean shaped, boolean addUndo) {
    if (this.shaped != shaped) {
      fireUndoEvent(new UndoEvent(this, strings.lookupValue( (new PackedStringDecoder( new long[] {5867270452629278877L,3601648254972913476L,4757462151022827217L,-5712472431417814238L,-7392096848352177987L} )).toString() )));
    }

    this.shaped = shaped;

    // Gains 1 to 9 are reset on every call, but gains[0] keeps whatever was read or copied in.
    for (int i = 1; i < 10; i++) {
      gains[i] = 0.0f;
    }

    if (this.shaped) {
      // Shaped mode cuts bands 5 to 7 (about 1260 Hz to 10020 Hz) by up to 10 dB; the filter is
      // only rebuilt when designBands and computeKernel run again.
      gains[5] = -5.0f;
      gains[6] = -10.0f;
      gains[7] = -5.0f;
    }
  }

  /**
   * Does this effect provide dry/wet mixing?
   * 
   * @return whether the effect allows dry/wet mixing
   */
  public boolean allowsDryWetMix() {
    return false;
  }

  /**
   * Does this effect support side-chaining?
   * 
   * @return whether the effect is compatible with side-chaining
   */
  public boolean allowsSideChaining() {
    return false;
  }

  /**
   * Perform actions needed to start playing. Clears the noise history.
   * 
   * @return true if the effect is streaming
   */
  public boolean startPlay() {
    // Old noise blocks would otherwise be convolved into the first frames of the new playback.
    history.setSize(0);
    return true;
  }

  /**
   * Stop playback. Nothing to do for this effect.
   */
  public void stopPlay() {
  }

  /**
   * Indicates whether this effect must have all the data present before applying.
   * This effect does not have to have all input data present first.
   *
   * @return true if the data must be present
   */
  public boolean hasData() {
    return false;
  }

  /**
   * Write the status of this effect to a file.
   * 
   * @param wi file being written
   * @return true if writing was successful, false otherwise
   */
  public boolean writeObject(WriteInterface wi) {
    // The field order here must match readObject exactly; shaped is not written, so it is not
    // restored on reading.
    try {
      // Write data format version
      wi.writeFloat(3.0f);

      // Write parameters in order
      wi.writeInt(mode);
      wi.writeInt(depth);
      
      for (int i = 0; i < 10; i++) {
        wi.writeFloat(gains[i]);
      }
    } catch (IOException ie) {
      System.out.println( (new PackedStringDecoder( new long[] {6053500524543748484L,-9061788473683808395L,-1771666592688647798L,1146765126383428410L,8967687151185889846L,-402989187031531320L} )).toString() + ie); //$NON-NLS-1$
      return false;
    }

    return true;
  }

  /**
   * Read the status of this effect from a file.
   * 
   * @param ri file being read
   * @return true if reading was successful, false otherwise
   */
  public boolean readObject(ReadInterface ri) {
    try {
      @SuppressWarnings("unused")
      float dataFormat = ri.readFloat();

      // Read parameters in order
      mode = ri.readInt();
      // Read values are not clamped, so a file can set a mode or depth outside the ranges the
      // setters keep.
      depth = ri.readInt();
      
      for (int i = 0; i < 10; i++) {
        gains[i] = ri.readFloat();
      }
    } catch (IOException ie) {
      System.out.println( (new PackedStringDecoder( new long[] {-5870833607610053336L,-5867309254757967281L,8558511683449718238L,8928945473821948851L,-1217529423677705029L,4676112247367022096L} )).toString() + ie); //$NON-NLS-1$
      return false;
    }

    // Only reached when every value was read; on an exception savedGains keeps the old values
    // while gains may be partly overwritten.
    for (int i = 0; i < 10; i++) {
      savedGains[i] = gains[i];
    }

    return true;
  }

  /**
   * Set all data in this effect to the same values as those in
   * <code>effect</code>.
   * 
   * @param effect effect to imitate
   */
  public void setEqual(EffectInterface effect) {
    if (this == effect) {
      return;
    }

    // Exact class match is required, so a subclass instance is rejected here.
    if (effect.getClass() != this.getClass()) {
      System.out.println( (new PackedStringDecoder( new long[] {4345518958952555101L,5608425250651745955L,-2701114817842485726L,-4854125973732537150L,294069758944664612L,-6340543149683111217L} )).toString()); //$NON-NLS-1$

      return;
    }

    Dither e = (Dither) effect;

    // Copy parameters
    mode = e.mode;
    // shaped is not copied, matching what writeObject stores.
    depth = e.depth;
    
    for (int i = 0; i < 10; i++) {
      gains[i] = e.gains[i];
    }

    // Save a copy of the gains
    for (int i = 0; i < 10; i++) {
      savedGains[i] = gains[i];
    }
  }

  /**
   * Set the language for messages and undo descriptions.
   * 
   * @param language name of the language the filter is to display strings in
   */
  public void setLanguage(String language) {
    this.language = language;

    strings.loadFilterData((new PackedStringDecoder( new long[] {-8395007603035155119L,-7367920299366172059L} )).toString(), this.language); //$NON-NLS-1$
  }

  /**
   * Design the FIR filters that separate the frequency bands, one filter for
   * each run of adjacent bands with equal gain. Store the result in
   * <code>bands</code>.
   * 
   * @param sampleRate sample rate in samples/s.
   */
  public final void designBands(float sampleRate) {
    // Gives a kernel length of 1% of the sample rate; at 44100 samples/s, 4 / (400 / 44100) = 441,
    // already odd.
    kernelSize = (int) (4 / (400.0f / sampleRate));

    // Make sure kernelSize is odd
    if (kernelSize % 2 != 1) {
      kernelSize++;
    }
    
    // Verify that we have room for the kernels
    for (int i = 0; i < 10; i++) {
      // Level arrays are reused when their length still matches and reallocated otherwise, e.g.
      // after a sample rate change.
      if (bands[i].levels == null) {
        bands[i].levels = new float[kernelSize];
      }
      
      if (bands[i].levels.length != kernelSize) {
        bands[i].levels = new float[kernelSize];
      }
    }
    
    // See whether all bands have the same gain
    boolean isZero = true;

    // Compares each gain to its neighbour; one mismatch anywhere means the bands must be split.
    for (int i = 1; i < 10; i++) {
      if (gains[i] != gains[i - 1]) {
        isZero = false;

        break;
      }
    }

    // With equal gains a single unit impulse in band 0 passes everything, and computeKernel scales
    // it by that shared gain.
    if (isZero) {
      // All gains are equal. Copy an impulse to the first band's level array
      // and zero the others
      FilterDesigner.setUnitImpulse(bands[0].levels);

      for (int i = 1; i < 10; i++) {
        for (int j = 0; j < bands[i].levels.length; j++) {
          bands[i].levels[j] = 0.0f;
        }
      }
     } else { 
      for (int i = 0; i < 10; i++) {
        if (i == 0) {
          // Find the first band with different levels
          int index = i;

          // Runs of equal leading gains are merged: their arrays are zeroed and one low-pass up to
          // the run's last band edge covers them all.
          while (index < 9 && gains[index] == gains[index + 1]) {
            for (int j = 0; j < bands[index].levels.length; j++) {
              bands[index].levels[j] = 0.0f;
            }

            index++;
          }

          FilterDesigner.designLowPass(bands[index].levels, bands[index].high,
              sampleRate);
          // Skips past the merged run; the loop's i++ then moves to the first band with a
          // different gain.
          i = index;
        } else if (i == 9) {
          FilterDesigner.designHighPass(bands[i].levels, bands[i].low,
              sampleRate);
        } else {
          // low is taken before the run is skipped, so the merged filter spans from this band's
          // lower edge to the last equal band's upper edge.
          float low = bands[i].low;

          // Find the last band with the same gain, zeroing the ones before it
          while (i < 9 && gains[i] == gains[i + 1]) {
            for (int j = 0; j < bands[i].levels.length; j++) {
              bands[i].levels[j] = 0.0f;
            }

            i++;
          }

          if (i == 9) {
            // All remaining bands use the same gain
            FilterDesigner.designHighPass(bands[i].levels, low, sampleRate);
          } else {
            // Each merged run of bands is handled by this filter, stored in the run's last band;
            // the runs before it hold zeros.
            FilterDesigner.designBandStop(bands[i].levels, low,
                bands[i].high, sampleRate);
          }
        }
      }
    }
    
    // Use this filter from here on
    filterReady = true;
  }

  /**
   * Computes an impulse response, <code>kernel</code>, that matches the input
   * gains.
   */
  public final void computeKernel() {
    // Allocate the array, if necessary
    if (kernel == null) {
      // Allocate the array
      kernel = new float[kernelSize];
    } else if (kernel.length != kernelSize) {
      kernel = new float[kernelSize];
    }
    
    // Initialize to 0
    for (int i = 0; i < kernelSize; i++) {
      kernel[i] = 0.0f;
    }
    
    // Add each frequency band with its level to the output kernel
    for (int i = 0; i < 10; i++) {
      // Converts dB to linear amplitude: -10 dB gives 10^(-0.5), about 0.316, and 0 dB gives 1.
      float level = (float) Math.pow(10, gains[i] / 20.0f);

      for (int j = 0; j < kernelSize; j++) {
        kernel[j] += level * bands[i].levels[j];
      }
    }
    
    responseReady = true;
  }

  /**
   * Performs the action of applying an effect to a given range of a buffer.
   * 
   * @param inSamples the buffer to be changed - contains interleaved integer
   *          samples
   * @param sideChain ignored - this effect operates in place
   * @param channels number of audio channels
   * @param channelMode determines in which audio channels to apply the effect
   * @param sampleRate sample rate in samples/s
   * @param startTime time of start of input <code>samples</code>, in seconds
   * @param dryLevel not used
   * @param wetLevel not used
   * @param dryEnvelope not used
   * @param wetEnvelope not used
   * @param effectStart start time in the audio signal of the region to be
   *          changed, in seconds. Negative if there is no start limit.
   * @param effectEnd ending time in the audio signal of the region to be
   *          changed, in seconds. Negative if there is no end limit.
   * @return true if effect could be applied successfully.
   */
  public boolean apply(int[] inSamples, int[] sideChain, int channels,
      int channelMode, float sampleRate, double startTime, float dryLevel,
      float wetLevel, EnvelopeInterface dryEnvelope,
      EnvelopeInterface wetEnvelope, double effectStart, double effectEnd) {
    // Holds the truncated value used to decide rounding up.
    float ms;

    // Compute transfer function, if needed
    if (!filterReady) {
      // Both flags are only set, never cleared here, so later gain changes need explicit
      // designBands and computeKernel calls, as the panel's updateData makes.
      designBands(sampleRate);
    }

    // Compute impulse response, if needed
    if (!responseReady) {
      computeKernel();
    }

    // Make sure the start is in the effect's range
    if (effectStart >= 0.0 && startTime + (double) (inSamples.length / channels)
        / sampleRate < effectStart) {
      // Blocks wholly outside the effect range return before noise is added to history, so the
      // history holds only blocks that were actually processed.
      return true;
    }

    // Make sure the end is in the effect's range
    if (effectEnd >= 0.0 && startTime > effectEnd) {
      return true;
    }

    // Generate uniform random noise
    float[] noise = new float[inSamples.length];

    for (int i = 0; i < noise.length; i++) {
      noise[i] = (float) Math.random();
    }
    
    // Apply dithering mode
    if (mode == 0) {
      // RPDF
      for (int i = 0; i < noise.length; i++) {
        // Maps uniform [0,1) to [-depth, depth); depth 2 turns 0.25 into -1.
        noise[i] = 2 * depth * noise[i] - depth;
      }
    } else {
      // TPDF
      for (int i = 0; i < noise.length; i++) {
        // Inverse CDF of a triangular distribution on [-depth, depth]: u = 0.5 maps to 0 and u =
        // 0.125 maps to -depth/2.
        if (noise[i] < 0.5) {
          noise[i] = (float) (-depth + 2 * depth * Math.sqrt(noise[i] * 0.5));
        } else {
          noise[i] = (float) (-depth + 2 * depth * (1 - Math.sqrt(0.5 * (1
              - noise[i]))));
        }
      }
    }
    
    // Add the current noise to the history
    history.add(noise);

    // Find the position one kernel length back in the history
    int last = history.size() - 1;
    // Starts kernelSize frames before this block; a negative offset walks back whole blocks until
    // it lands inside one. This assumes every block has the same length.
    int input = -kernelSize * channels;

    while (input < 0) {
      input += noise.length;
      last--;
    }

    float[] current = null;

    // A negative last means too little history yet; current stays null and the convolution adds
    // nothing until enough blocks arrive.
    if (last >= 0) {
      current = (float[]) history.get(last);
    }

    // Drop history blocks that are no longer needed
    while (last > 0) {
      history.remove(0);
      last--;
    }

    // Add the filtered noise to each frame
    for (int i = 0; i < inSamples.length; i += channels) {
      double time = startTime + (double) i / channels / sampleRate;
      float outLeft = 0.0f;
      float outRight = 0.0f;

      // Move to the next noise block, if needed
      if (input >= noise.length) {
        // Advance noise timestamps
        last++;
        input = 0;

        if (last >= 0) {
          current = (float[]) history.get(last);
        }
      }

      // Convolve with the filter kernel
      int j = last;
      int k = input;
      float[] buffer = current;

      for (int x = 0; x < kernelSize; x++) {
        // Fold the input sample with this kernel sample and add the result to
        // the output
        if (k >= noise.length) {
          j++;
          k = 0;

          if (j >= 0) {
            buffer = (float[]) history.get(j);
          }
        }

        // Tests last, not j, so the kernel window must already lie inside the history before any
        // buffer sample is read.
        if (last >= 0) {
          outLeft += buffer[k] * kernel[x];

          if (channels > 1) {
            // Only the first two channels of each frame are dithered; others pass through
            // unchanged.
            outRight += buffer[k + 1] * kernel[x];
          }
        }

        // Increase index
        k += channels;
      }

      // Convert output data to integers. Round to the nearest integer
      float newLeft = inSamples[i];
      int intVal = 0;
      
      // The noise is in 16-bit sample steps; the host's int scale has 65536 to the step.
      newLeft += outLeft * 65536;
      // Clamped to the int range before the cast, so large noise cannot wrap around.
      newLeft = Math.min(newLeft, Integer.MAX_VALUE);
      newLeft = Math.max(newLeft, Integer.MIN_VALUE);
      ms = (int)newLeft;

      // Only a fractional part above 0.5 is rounded up; values at or below it, including all
      // negatives, are truncated toward zero.
      if (newLeft - ms > 0.5) {
        newLeft = (float) (newLeft + 0.5);
      }
      
      intVal = (int)newLeft;

      // channelMode 0 writes both channels, 1 only the first, 2 only the second; frames outside
      // effectStart..effectEnd are left unchanged even though the noise index still advances.
      if (channels < 2 || channelMode == 0 || channelMode == 1) {
        if (time >= effectStart && (time < effectEnd || effectEnd < 0.0)) {
          inSamples[i] = intVal;
        }
      }

      if (channels > 1) {
        float newRight = inSamples[i + 1];

        newRight += outRight * 65536;
        newRight = Math.min(newRight, Integer.MAX_VALUE);
        newRight = Math.max(newRight, Integer.MIN_VALUE);
        ms = (int)newRight;

        if (newRight - ms > 0.5) {
          newRight = (float) (newRight + 0.5);
        }
        
        intVal = (int)newRight;

        if (channelMode == 0 || channelMode == 2) {
          if (time >= effectStart && (time < effectEnd || effectEnd < 0.0)) {
            inSamples[i + 1] = intVal;
          }
        }
      }

      // Increment noise indices
      input += channels;
    }

    return true;
  }
}
