package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.EnvelopeInterface;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.Undo;
import com.evdelor.oreffect.UndoEvent;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;
import java.util.Vector;

public class NotchFilter extends Undo implements EffectInterface {

  /** Center frequency in Hz, scaled with the bandwidth and spread when linked */
  float centerFrequency;

  /** Bandwidth in Hz, scaled with the center frequency and spread when linked */
  float bandwidth;

  /** Spread in Hz, scaled with the center frequency and bandwidth when linked */
  float spread;

  /** Whether changing one notch parameter scales the others */
  boolean linked;

  private transient float[] kernel = null;

  transient boolean kernelReady;

  /** Saved history of previous incoming samples */
  private transient Vector history;

  /** The saved parameters to detect a change */
  private transient float savedFrequency;

  /** The saved parameters to detect a change */
  private transient float savedBandwidth;

  /** The saved parameters to detect a change */
  private transient float savedSpread;

  private transient String language;

  /** Helper that loads the texts and designs the filter kernel */
  transient FilterDesigner helper;

  public NotchFilter() {
    centerFrequency = 50;
    bandwidth = 400;
    spread = 20;
    linked = false;
    kernelReady = false;
    history = new Vector(0);

    savedFrequency = centerFrequency;
    savedBandwidth = bandwidth;
    savedSpread = spread;

    language = new PackedStringDecoder(new long[] {-6481627138822383546L, -4387448050672060813L}).toString();
    helper = new FilterDesigner();
    helper.loadFilterData(new PackedStringDecoder(new long[] {-6512001680688545183L, 8160776200305707745L,
        -760253553762757388L}).toString(), language);
  }

  /**
   * Set the center frequency of the filter. Calling this method will change the bandwidth and spread if these are
   * linked.
   * 
   * @param frequency
   *          The desired frequency
   * @param recordUndo
   *          TRUE to record an undo event for the change
   */
  public final void setFrequency(float frequency, boolean recordUndo) {
    if (frequency < 20 || frequency > 20000) {
      // bad value range
      final String message = new PackedStringDecoder(new long[] {-5565192784929982653L, 8741502669325538594L,
          24529222211145944L, -5087066385207099498L, 126754316758328949L, -4984718470804908639L,
          -1384235358837220393L, 3582209441045831088L}).toString();
      System.out.println(message);
    }
    // The warning is only printed; the value is still clamped to 20..20000 Hz and used.
    frequency = Math.min(20000, Math.max(20, frequency));

    if (linked) {
      // Linked scaling keeps the ratio to the center frequency. Example: center 50 to 100 with
      // bandwidth 400 gives 800; the clamp can then break the ratio at 20 or 20000.
      bandwidth = (frequency * bandwidth) / centerFrequency;
      bandwidth = Math.min(Math.max(bandwidth, 20), 20000);
      spread = (frequency * spread) / centerFrequency;
      spread = Math.min(Math.max(spread, 20), 20000);
    }

    centerFrequency = frequency;
    // With recordUndo set, the old values are put back before the undo event fires so that the event
    // records the state before the change; the new values are then applied again.
    if (centerFrequency != savedFrequency && recordUndo) {
      centerFrequency = savedFrequency;
      if (linked) {
        // a change in frequency may also change spread or bandwidth
        bandwidth = savedBandwidth;
        spread = savedSpread;
      }
      fireUndoEvent(new UndoEvent(this, helper.lookupValue(new PackedStringDecoder(
          new long[] {2474612847685613741L, 1073229289370501198L, 802766085014208656L, 6492102959640346733L,
              -1996049495891232295L}).toString())));
      // Scaling is done again from the restored values, not from the values scaled before the
      // event, so the linked parameters keep their ratio to the new frequency.
      if (linked) {
        // rescale spread and bandwidth after the undo event
        bandwidth = (frequency * bandwidth) / centerFrequency;
        bandwidth = Math.min(Math.max(bandwidth, 20), 20000);
        spread = (frequency * spread) / centerFrequency;
        spread = Math.min(Math.max(spread, 20), 20000);

        savedSpread = spread;
        savedBandwidth = bandwidth;
      }
      centerFrequency = frequency;
      savedFrequency = centerFrequency;
    }
  }

  /**
   * Set the saved center frequency, which is compared against when the center frequency is next changed with an undo
   * event. The current center frequency is not changed.
   * 
   * @param frequency
   *          The desired frequency
   */
  public final void setFrequency(float frequency) {
    if (frequency < 20 || frequency > 20000) {
      // bad value range
      final String message = new PackedStringDecoder(new long[] {-1136994826985978006L, -9057066724978311076L,
          8466117218314986556L, 1122803992997497042L, -8195600784611482615L, 1314541974031949948L,
          -6297764922639334665L, -3602861901706405800L, -4581956641785232818L}).toString();
      System.out.println(message);
    }
    savedFrequency = Math.min(20000, Math.max(20, frequency));
  }

  /**
   * Set the bandwidth of the filter. Calling this method will change the center frequency and spread if these are
   * linked.
   * 
   * @param bandwidth
   *          The desired bandwidth
   * @param recordUndo
   *          TRUE to record an undo event for the change
   */
  public final void setBandwidth(float bandwidth, boolean recordUndo) {
    if (bandwidth < 20 || bandwidth > 20000) {
      // bad value range
      final String message = new PackedStringDecoder(new long[] {-5743725570435730640L, -2821011140425122810L,
          440364974816435928L, -345087332829405680L, -5553427638170912636L, -7154693486900107261L,
          -5990397823968778332L, -7209636684087432868L}).toString();
      System.out.println(message);
    }
    bandwidth = Math.min(20000, Math.max(20, bandwidth));

    if (linked) {
      // Divides by the old bandwidth, which is at least 20 once set through here, so the division
      // never hits zero.
      centerFrequency = (bandwidth * centerFrequency) / this.bandwidth;
      centerFrequency = Math.min(Math.max(centerFrequency, 20), 20000);
      spread = (bandwidth * spread) / this.bandwidth;
      spread = Math.min(Math.max(spread, 20), 20000);
    }

    this.bandwidth = bandwidth;
    if (this.bandwidth != savedBandwidth && recordUndo) {
      this.bandwidth = savedBandwidth;
      if (linked) {
        // a change in bandwidth may also change spread or frequency
        centerFrequency = savedFrequency;
        spread = savedSpread;
      }
      fireUndoEvent(new UndoEvent(this, helper.lookupValue(new PackedStringDecoder(
          new long[] {6514501233582730879L, -5378912685019224766L, -2789448655100992831L, 698884676915343737L,
              -4027717592612031434L}).toString())));
      if (linked) {
        centerFrequency = (bandwidth * centerFrequency) / this.bandwidth;
        centerFrequency = Math.min(Math.max(centerFrequency, 20), 20000);
        spread = (bandwidth * spread) / this.bandwidth;
        spread = Math.min(Math.max(spread, 20), 20000);

        savedSpread = spread;
        savedFrequency = centerFrequency;
      }
      this.bandwidth = bandwidth;
      savedBandwidth = this.bandwidth;
    }
  }

  /**
   * Set the saved bandwidth, which is compared against when the bandwidth is next changed with an undo event. The
   * current bandwidth is not changed.
   * 
   * @param bandwidth
   *          The desired bandwidth
   */
  public final void setBandwidth(float bandwidth) {
    if (bandwidth < 20 || bandwidth > 20000) {
      // bad value range
      final String message = new PackedStringDecoder(new long[] {-8106886865925209924L, 5311577396189856002L,
          -7371862880508877374L, -4212948901830649890L, -8639869217522405473L, 1919030732446623645L,
          -4162301593811947787L, -3713767169204965723L, 2675787830593922897L}).toString();
      System.out.println(message);
    }
    savedBandwidth = Math.min(20000, Math.max(20, bandwidth));
  }

  /**
   * Set the spread of the filter. Calling this method will change the center frequency and bandwidth if these are
   * linked.
   * 
   * @param spread
   *          The desired spread value, in Hz
   * @param recordUndo
   *          TRUE to record an undo event for the change
   */
  public final void setSpread(float spread, boolean recordUndo) {
    if (spread < 20 || spread > 20000) {
      // bad value range
      final String message = new PackedStringDecoder(new long[] {-6244769156885441544L, 1307706922751177384L,
          -2533518770530093426L, 8858305282337274743L, -2115828756459144734L, -4189765503342195240L,
          4926620953264360589L}).toString();
      System.out.println(message);
    }
    spread = Math.min(20000, Math.max(20, spread));

    if (linked) {
      // Linked scaling keeps the ratio to the spread. Example: spread 20 to 40 doubles the
      // bandwidth and the center frequency before the clamp.
      bandwidth = (spread * bandwidth) / this.spread;
      bandwidth = Math.min(Math.max(bandwidth, 20), 20000);
      centerFrequency = (spread * centerFrequency) / this.spread;
      centerFrequency = Math.min(Math.max(centerFrequency, 20), 20000);
    }

    this.spread = spread;
    if (this.spread != savedSpread && recordUndo) {
      this.spread = savedSpread;
      if (linked) {
        // a change in spread may also change bandwidth or frequency
        centerFrequency = savedFrequency;
        bandwidth = savedBandwidth;
      }
      fireUndoEvent(new UndoEvent(this, helper.lookupValue(new PackedStringDecoder(new long[] {-8304670702535537610L,
          3279057727572551054L, 5728453580335644882L, -5609119627945089393L}).toString())));
      if (linked) {
        bandwidth = (spread * bandwidth) / this.spread;
        bandwidth = Math.min(Math.max(bandwidth, 20), 20000);
        centerFrequency = (spread * centerFrequency) / this.spread;
        centerFrequency = Math.min(Math.max(centerFrequency, 20), 20000);

        savedBandwidth = bandwidth;
        savedFrequency = centerFrequency;
      }
      this.spread = spread;
      savedSpread = this.spread;
    }
  }

  /**
   * Set the saved spread, which is compared against when the spread is next changed with an undo event. The current
   * spread is not changed.
   * 
   * @param spread
   *          The desired spread value, in Hz
   */
  public final void setSpread(float spread) {
    if (spread < 20 || spread > 20000) {
      // bad value range
      final String message = new PackedStringDecoder(new long[] {6035941809365073321L, 5764396720003157854L,
          -2101151208324689249L, 7244922171108027568L, 5742238501736822883L, 5910668459911257674L,
          -3596663012522828113L, -8777293560040262568L}).toString();
      System.out.println(message);
    }
    savedSpread = Math.min(20000, Math.max(20, spread));
  }

  /**
   * Set the linked mode, where changing the bandwidth, center frequency or spread scales the other two.
   * 
   * @param linked
   *          TRUE to make the parameters linked
   */
  public final void setLinked(boolean linked) {
    // The undo event fires before the change, and it fires even when the value stays the same.
    fireUndoEvent(new UndoEvent(this, helper.lookupValue(new PackedStringDecoder(new long[] {-3065636289809216097L,
        6000160514263999655L, -8826827243543069404L, 1655675375816505108L}).toString())));
    this.linked = linked;
  }

  /**
   * Compute the Q value from the center frequency, bandwidth and spread.
   * 
   * @return The Q value
   */
  public final float getQ() {
    // Example with the defaults: 50 / (20 + 800 / 4) = 50 / 220, which is about 0.23.
    return centerFrequency / (spread + (2 * bandwidth) / 4);
  }

  /**
   * Return FALSE as there is no Dry/Wet mix for this filter.
   */
  public boolean allowsDryWetMix() {
    return false;
  }

  /**
   * Return FALSE because this filter does not use a side-chain input.
   */
  public boolean allowsSideChaining() {
    return false;
  }

  /**
   * Write the filter settings, so that they can be read back with readObject().
   * 
   * @param wi
   *          The write interface
   * 
   * @return TRUE if the data was successfully written, FALSE on an IO error
   */
  public boolean writeObject(WriteInterface wi) {
    // The field order here must match readObject, which reads the marker first and then the same
    // four values in the same order.
    try {
      // start with a format marker
      wi.writeFloat(3F);

      // write the project data
      wi.writeFloat(centerFrequency);
      wi.writeFloat(bandwidth);
      wi.writeFloat(spread);
      wi.writeBoolean(linked);

    } catch (IOException e) {
      final String message = new PackedStringDecoder(new long[] {-6819271904193901307L, 7715181975953473349L,
          6638810978904285301L, -2376452631415696546L, 1981029826524424960L, -3074705596925393892L}).toString();
      System.out.println(message + e);
      return false;
    }

    return true;
  }

  /**
   * Read back the filter settings written by writeObject(). The values are clamped to the valid range.
   * 
   * @param ri
   *          The read interface
   * 
   * @return TRUE if the data was successfully read, FALSE on an IO error
   */
  public boolean readObject(ReadInterface ri) {
    try {
      // skip the format marker
      ri.readFloat();

      // read the project data
      centerFrequency = ri.readFloat();
      bandwidth = ri.readFloat();
      spread = ri.readFloat();
      linked = ri.readBoolean();

    } catch (IOException e) {
      final String message = new PackedStringDecoder(new long[] {4664679489452891173L, 5720169968659400438L,
          -3940300435515084634L, 2914149357489950375L, 4692755468925932310L, -1373353198087543811L}).toString();
      System.out.println(message + e);
      return false;
    }

    // force-fit frequency and spread values to correct values
    centerFrequency = Math.min(Math.max(centerFrequency, 20), 20000);
    spread = Math.min(Math.max(spread, 20), 20000);
    bandwidth = Math.min(Math.max(this.bandwidth, 20), 20000);

    // sync saved values
    savedFrequency = centerFrequency;
    savedBandwidth = bandwidth;
    savedSpread = spread;

    return true;
  }

  /**
   * Copy the settings of another filter of the same class into this one.
   * 
   * @param other
   *          The other filter
   */
  public void setEqual(EffectInterface other) {
    if (this == other) {
      return; // nothing to do
    }
    // Requires the exact same class, so a subclass instance is rejected with a printed message.
    if (other.getClass() != this.getClass()) {
      final String message = new PackedStringDecoder(new long[] {3393657950503931849L, -8261842833571009719L,
          -5947528204672663078L, 8021580326285858771L, 501088807011195904L, 5536209104786496378L,
          7288141003687635382L}).toString();
      System.out.println(message);
      return;
    }

    final NotchFilter nf = (NotchFilter) other;
    this.centerFrequency = nf.centerFrequency;
    this.bandwidth = nf.bandwidth;
    this.spread = nf.spread;
    this.linked = nf.linked;

    // sync saved values
    savedFrequency = centerFrequency;
    savedBandwidth = bandwidth;
    savedSpread = spread;
  }

  /**
   * Called before playback. The sample history is cleared and the filter kernel is rebuilt on the next call to
   * apply().
   * 
   * @return TRUE
   */
  public boolean startPlay() {
    // Old blocks from the last playback would otherwise feed into the kernel at the start of the
    // new one.
    history.setSize(0);
    // Rebuilding at the next apply call picks up any parameter change made since the last kernel
    // was designed.
    kernelReady = false;
    return true;
  }

  /**
   * Called when playback stops. There is nothing to clean up.
   */
  public void stopPlay() {
  }

  /**
   * Return TRUE if there are samples in the history.
   */
  public boolean hasData() {
    if (history.size() > 0) {
      return true;
    }
    return false;
  }

  /**
   * The filter data is loaded again so that the texts follow the new language.
   */
  public void setLanguage(String language) {
    this.language = language;
    helper.loadFilterData(new PackedStringDecoder(
        new long[] {-6512001680688545183L, 8160776200305707745L, -760253553762757388L}).toString(), this.language);
  }

  /**
   * Apply the filter in place to a block of interleaved samples. Previous blocks are kept in the history, so that the
   * filter kernel can reach back across block borders.
   * 
   * @param samples
   *          The interleaved samples, filtered in place
   * @param sideChain
   *          Not used by this filter
   * @param channels
   *          The number of interleaved channels
   * @param channelMode
   *          0 to filter both channels, 1 for the first channel only, 2 for the second channel only
   * @param sampleRate
   *          The sample rate in Hz
   * @param time
   *          The time of the first sample, in seconds
   * @param dryLevel
   *          Not used by this filter
   * @param wetLevel
   *          Not used by this filter
   * @param dryEnvelope
   *          Not used by this filter
   * @param wetEnvelope
   *          Not used by this filter
   * @param rangeStart
   *          The start of the filtered range, in seconds, or a negative value for no start
   * @param rangeEnd
   *          The end of the filtered range, in seconds, or a negative value for no end
   * 
   * @return TRUE
   */
  public boolean apply(int samples[], int sideChain[], int channels, int channelMode, float sampleRate, double time,
      float dryLevel, float wetLevel, EnvelopeInterface dryEnvelope, EnvelopeInterface wetEnvelope, double rangeStart,
      double rangeEnd) {
    // build the filter kernel once per playback
    if (kernelReady == false) {
      // the kernel spans four periods of the bandwidth
      int kernelLength = (int) (4 / (bandwidth / sampleRate));
      // the kernel length must be odd
      if (kernelLength % 2 != 1) {
        // An odd length gives the kernel a single center tap.
        kernelLength += 1;
      }

      // reallocate the kernel only when its length changes
      if (kernel == null) {
        // A new array starts zeroed; an array that is reused keeps its old contents until
        // designBandPass writes to it.
        kernel = new float[kernelLength];
      }
      if (kernel.length != kernelLength) {
        kernel = new float[kernelLength];
      }

      // The pass band is widened by bandwidth / 2.7 and half the spread on each side. Example with
      // the defaults: 50 - 148.1 - 10 is clamped to 20, and 50 + 148.1 + 10 = 208.1 Hz.
      float freq1 = centerFrequency - bandwidth / 2.7f - spread / 2;
      float freq2 = centerFrequency + bandwidth / 2.7f + spread / 2;
      freq1 = Math.min(Math.max(20, freq1), 20000);
      freq2 = Math.min(Math.max(20, freq2), 20000);

      // design the filter kernel
      FilterDesigner.designBandPass(kernel, freq1, freq2, sampleRate);

      kernelReady = true;
    }

    // check if we are still in the range
    if (rangeStart >= 0
        && ((time + (double) (samples.length / channels) / sampleRate) + kernel.length) < rangeStart) {
      return true; // still waiting for visible data
    }
    if (rangeEnd >= 0 && time > rangeEnd) {
      return true; // past the end of the range
    }

    // preserve the incoming samples in the history
    int sampleBuffer[] = new int[samples.length];
    System.arraycopy(samples, 0, sampleBuffer, 0, samples.length);
    history.add(sampleBuffer);
    int historyIndex = (history.size() - 1);
    // The write position starts one kernel length of frames behind the newest block, so each
    // output sample is built from input that reaches back across earlier blocks; this delays the
    // output by about one kernel length.
    int sampleIndex1 = -(kernel.length * channels); // start one kernel length back

    // fix pointer if negative
    while (sampleIndex1 < 0) {
      sampleIndex1 += samples.length;
      historyIndex--;
    }

    // get the set of samples to work on
    if (historyIndex >= 0) {
      sampleBuffer = (int[]) history.get(historyIndex);
    }

    // remove history objects that are no longer needed
    while (historyIndex > 0) {
      history.remove(0);
      historyIndex--;
    }

    // process all incoming samples, one by one, and convolve the kernel with the stereo value pairs
    float convolvedLeft = 0;
    float convolvedRight = 0;
    for (int i = 0; i < samples.length; i += channels) {

      // remember the time to compare against the range
      double sampleTime;

      // compute the pipeline time of the current output
      sampleTime = time + (double) i / channels / sampleRate;

      // move on to the next history buffer when the current one is used up
      if (sampleIndex1 >= samples.length) {
        // The write position moves into the next buffer once it reaches the block length.
        historyIndex += 1;
        sampleIndex1 = 0;
        if (historyIndex >= 0) {
          sampleBuffer = (int[]) history.get(historyIndex);
        }
      }

      // walk the kernel from the current position without moving it
      int tapHistoryIndex = historyIndex;
      int tapIndex = sampleIndex1;
      int[] tapBuffer = sampleBuffer;
      for (int j = 0; j < kernel.length; j += 1) {

        // continue in the next history buffer if outside range
        if (tapIndex >= samples.length) {
          tapHistoryIndex += 1;
          tapIndex = 0;

          // check that we have a sample object, and not at the beginning
          if (tapHistoryIndex >= 0) {
            tapBuffer = (int[]) history.get(tapHistoryIndex);
          }
        }

        // check that we have a sample object, and not at the beginning
        if (historyIndex >= 0) {
          // convolve the kernel with the samples
          convolvedLeft += (float) tapBuffer[tapIndex] * kernel[j];
          if (channels > 1) {
            // Only the first two interleaved channels are filtered; with more than two channels
            // the rest pass through unchanged.
            convolvedRight += (float) tapBuffer[tapIndex + 1] * kernel[j];
          }
        }

        // next
        tapIndex += channels;
      }

      // write to samples buffer if okay in time (mode 0: both channels, 1: first channel)
      if (channels < 2 || channelMode == 0 || channelMode == 1) {
        // A 50 ms linear crossfade at each end of the range avoids a click when the filtered sound
        // starts or stops. With no start given, rangeStart is negative, so the fade-in runs only
        // when time is close to zero.
        if (sampleTime < rangeStart) {
          // before the range: leave the sample unchanged
        } else if (sampleTime < (rangeStart + 0.05)) {
          // fade the filtered sound in
          double contributionPercent = ((sampleTime - rangeStart) / 0.05);
          // The clamp keeps the mix inside the int range before the cast.
          contributionPercent = Math
              .min(Math.max((contributionPercent * convolvedLeft) + ((1 - contributionPercent) * samples[i]), Integer
                  .MIN_VALUE), Integer.MAX_VALUE);
          samples[i] = (int) contributionPercent;
        } else if (sampleTime < (rangeEnd - 0.05) || rangeEnd < 0) {
          // inside the range: use the filtered sound only
          samples[i] = (int) Math.min(Math.max(convolvedLeft, -2147483648f), 2147483647f);
        } else if (sampleTime < rangeEnd) {
          // fade the filtered sound out
          double contributionPercent = (rangeEnd - sampleTime) / 0.05;
          contributionPercent = Math
              .min(Math.max((contributionPercent * convolvedLeft) + ((1 - contributionPercent) * samples[i]), Integer
                  .MIN_VALUE), Integer.MAX_VALUE);
          samples[i] = (int) contributionPercent;
        }
        // else just save the sound exactly as it was
      }

      // write to samples buffer if okay in time (mode 0: both channels, 2: second channel)
      if (channels > 1 && (channelMode == 0 || channelMode == 2)) {
        if (sampleTime < rangeStart) {
          // before the range: leave the sample unchanged
        } else if (sampleTime < (rangeStart + 0.05)) {
          // fade the filtered sound in
          double contributionPercent = ((sampleTime - rangeStart) / 0.05);
          contributionPercent = Math
              .min(Math.max((contributionPercent * convolvedRight) + ((1 - contributionPercent) * samples[i + 1]),
                  Integer.MIN_VALUE), Integer.MAX_VALUE);
          samples[i + 1] = (int) contributionPercent;
        } else if (sampleTime < (rangeEnd - 0.05) || rangeEnd < 0) {
          // inside the range: use the filtered sound only
          samples[i + 1] = (int) Math.min(Math.max(convolvedRight, -2147483648f), 2147483647f);
        } else if (sampleTime < rangeEnd) {
          // fade the filtered sound out
          double contributionPercent = (rangeEnd - sampleTime) / 0.05;
          contributionPercent = Math
              .min(Math.max((contributionPercent * convolvedRight) + ((1 - contributionPercent) * samples[i + 1]),
                  Integer.MIN_VALUE), Integer.MAX_VALUE);
          samples[i + 1] = (int) contributionPercent;
        }
        // else just save the sound exactly as it was
      }

      // reset since tap list has to start over
      convolvedLeft = 0;
      convolvedRight = 0;

      // go to next
      sampleIndex1 += channels;
    }

    return true;
  }
}
