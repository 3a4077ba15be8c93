/*
 * Applies pitch correction to a raw audio stream, pulling its strongest frequencies toward an
 * equal-tempered semitone grid with a phase-vocoder. resample reads little-endian 8-, 16-, 24- or
 * 32-bit samples block by block and decodes them to interleaved floats. It hands each block to
 * correctPitch, re-encodes the block and writes it to the output stream. correctPitch windows the
 * block in overlapping hops, transforms each hop, finds the two strongest bins per channel, turns
 * their distance from the nearest semitone into a frequency ratio, slews per-bin ratios toward it,
 * remaps bins by those ratios, then inverse transforms and overlap-adds. State that crosses block
 * boundaries (inputHistory, phase arrays, current gains, pending output) lives in fields that
 * resample sizes and zeroes before its read loop, so correctPitch depends on resample having run.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * The transform size, window duration, overlap ratio, amplitude scale, crossfade time and the
 * spectral working arrays used below are not declared in this class; they are inherited fields
 * that resample sizes before use.
 */
public final class PitchCorrector extends ResamplerBase {
  /**
   * Upper limit in Hz: a peak at or above it gets ratio 1, and bins whose centre frequency is at
   * or above it keep ratio 1 unless they are one of the two peak bins.
   */
  float maxFrequency = 1000.0F;
  /**
   * Slew time in seconds: maxChange in correctPitch is 2 divided by the number of hops in this
   * time; 0 makes gains jump straight to their targets.
   */
  float smoothing = 0.05F;
  
  /**
   * Per-bin frequency ratios wanted for the current hop (1 means no shift); they are reset to 1
   * every hop, and the Ch2 array serves the second channel.
   */
  private float[] targetGains = null;
  private float[] targetGainsCh2 = null;
  /**
   * Per-bin ratios actually applied when remapping bins; they move toward the targets by at most
   * maxChange per hop and carry over from hop to hop and block to block.
   */
  private float[] currentGains = null;
  private float[] currentGainsCh2 = null;
  /**
   * Frequency in Hz that anchors the semitone grid; setReferencePitch holds it within 400 to 500.
   */
  float referencePitch = 440.0F;
  /**
   * Maximum correction in cents (centRatio is one cent); setCorrectionRange holds it within 0 to
   * 25.
   */
  float correctionRange = 10.0F;
  
  /**
   * Minimum read buffer in bytes; resample may double it until a block holds at least two
   * transform lengths.
   */
  private int bufferSize = 24576;
  
  /**
   * Out-of-range values are logged and then clamped, so 0.2 becomes 0.1 and -1 becomes 0.
   */
  public final void setSmoothing(float value) {
    if ((value < 0.0F) || (value > 0.1F)) {
      ErrorLog.logMessage(new LongStringDecoder(new long[] { 3699218604202261944L, -972505014557809811L, -1590113267195819529L, -2191818532848738668L, -8970667768309418091L, -7677667902940087292L, -8234491806955207382L }).toString());
    }
    this.smoothing = Math.min(0.1F, Math.max(0.0F, value));
  }
  
  /**
   * Same log-then-clamp pattern: 380 is stored as 400 and 520 as 500.
   */
  public final void setReferencePitch(float value)
  {
    if ((value < 400.0F) || (value > 500.0F)) {
      ErrorLog.logMessage(new LongStringDecoder(new long[] { 3339533750641307141L, 3503243070901414930L, -6819566057610634389L, -7797403225761300316L, 9004844017715564115L, 1365310167630109658L, 6742811250856978251L }).toString());
    }
    this.referencePitch = Math.min(500.0F, Math.max(400.0F, value));
  }
  
  /**
   * Same log-then-clamp pattern, with bounds of 20 Hz and 20000 Hz.
   */
  public final void setMaxFrequency(float value)
  {
    if ((value < 20.0F) || (value > 20000.0F)) {
      ErrorLog.logMessage(new LongStringDecoder(new long[] { 1111275019476032732L, 4727182148670489958L, 5316178021116129170L, -8277293991118332837L, 5158914215984977457L, 2173923021254130617L, 9194577557756248110L, 7737798094650214594L, -8152014995808908079L }).toString());
    }
    this.maxFrequency = Math.min(20000.0F, Math.max(20.0F, value));
  }
  
  /**
   * Same log-then-clamp pattern, with bounds of 0 and 25 cents.
   */
  public final void setCorrectionRange(float value)
  {
    if ((value < 0.0F) || (value > 25.0F)) {
      ErrorLog.logMessage(new LongStringDecoder(new long[] { 4569118196224612355L, -6056212968910487179L, 6645241269422755100L, 9088494654514251232L, 7295269202043281326L, -3981447785766228081L, 740369581475613977L, -7930809310174449456L }).toString());
    }
    this.correctionRange = Math.min(25.0F, Math.max(0.0F, value));
  }
  
  /**
   * A negative size is logged and ignored, so the previous value stays. Zero passes the loop
   * unchanged, because 0 is divisible by both 2 and 3.
   */
  public final void setBufferSize(int size)
  {
    if (size < 0) {
      ErrorLog.logMessage(new LongStringDecoder(new long[] { 3042865484806855828L, 5017150527736940234L, -8297238417417861500L, -6441438778211483313L, 259932493325264487L, 6153678061236599569L, -6119009492094535028L, -8287422104735220308L }).toString());
      return;
    }
    // round up to a multiple of 6
    for (; (size % 2 != 0) || (size % 3 != 0); size++) {}
    // Example: 25 steps through 26, 27, 28 and 29 and stops at 30.
    this.bufferSize = size;
  }
  
  /**
   * Returns true once the input data is exhausted. Returns false on a read or write error, or when
   * progress.confirmed is set after a block.
   */
  @Override
  public final boolean resample(AudioClipStream inputStream, AudioClipStream outputStream, ProgressDialog2 progress, double startTime, double endTime)
  {
    this.fftLength = this.fftSize;
    // windowDuration is taken in seconds: 0.05 s at 44100 Hz gives 2205 samples before clamping.
    this.windowLength = ((int)(this.windowDuration * inputStream.getAudioFormat().getSampleRate()));
    // The window never exceeds the transform length and is at least 32 samples; 2205 becomes 2048
    // when fftSize is 2048.
    this.windowLength = Math.max(Math.min(this.windowLength, this.fftLength), 32);
    // The hop is grown until it divides fftLength, for example 1000 * 0.25 = 250 is raised to 256
    // when fftLength is 2048.
    this.hopSize = ((int)((1.0F - this.overlapRatio) * this.windowLength));
    while (this.fftLength % this.hopSize != 0) {
      this.hopSize += 1;
    }
    float sampleRate = inputStream.getAudioFormat().getSampleRate();
    // bytesPerInputFrame / nbrOfChannels is the byte width of one sample and is the stride used by
    // every decode and encode loop; 16-bit stereo gives 4 and 2.
    int bytesPerInputFrame = inputStream.getAudioFormat().getSampleSizeInBits() * inputStream.getAudioFormat().getChannels() / 8;
    int nbrOfChannels = inputStream.getAudioFormat().getChannels();
    
    int bufferSize2;
    // Example: 24576 bytes of 16-bit samples hold 12288 values, which is enough for fftLength 4096
    // (needs 8192); with fftLength 8192 the buffer doubles to 49152 bytes.
    for (bufferSize2 = Math.max(this.bufferSize, bytesPerInputFrame); 
        bufferSize2 / (bytesPerInputFrame / nbrOfChannels) < 2 * this.fftLength; bufferSize2 <<= 1) {}
    byte[] bytes = new byte[bufferSize2];
    // Holds interleaved channel values, one float per sample, so its length counts samples and not
    // frames.
    float[] samples = new float[bytes.length / (bytesPerInputFrame / nbrOfChannels)];
    // Keeps the previous block so that windows starting before the current block (negative i in
    // correctPitch) read real audio; it starts as silence.
    this.inputHistory = new float[samples.length];
    
    for (int i = 0; i < this.inputHistory.length; i++) {
      this.inputHistory[i] = 0.0F;
    }
    // Output arrays are indexed by frame. pending arrays catch the overlap-add tail that runs past
    // the end of a block and are carried into the next one.
    this.outputLeft = new double[samples.length / nbrOfChannels];
    this.pendingLeft = new double[samples.length / nbrOfChannels];
    // A real signal of length fftLength has fftLength / 2 + 1 distinct bins, from 0 to Nyquist.
    this.magnitudeLeft = new double[this.fftLength / 2 + 1];
    this.outMagnitudeLeft = new double[this.fftLength / 2 + 1];
    this.phaseLeft = new double[this.fftLength / 2 + 1];
    this.prevPhaseLeft = new double[this.fftLength / 2 + 1];
    this.accumPhaseLeft = new double[this.fftLength / 2 + 1];
    this.freqLeft = new double[this.fftLength / 2 + 1];
    this.outFreqLeft = new double[this.fftLength / 2 + 1];
    // Interleaved real and imaginary parts, hence twice the transform length.
    this.fftBufferLeft = new float[this.fftLength << 1];
    if (nbrOfChannels > 1) {
      this.outputRight = new double[samples.length / nbrOfChannels];
      this.pendingRight = new double[samples.length / nbrOfChannels];
      this.magnitudeRight = new double[this.fftLength / 2 + 1];
      this.outMagnitudeRight = new double[this.fftLength / 2 + 1];
      this.phaseRight = new double[this.fftLength / 2 + 1];
      this.prevPhaseRight = new double[this.fftLength / 2 + 1];
      this.accumPhaseRight = new double[this.fftLength / 2 + 1];
      this.freqRight = new double[this.fftLength / 2 + 1];
      this.outFreqRight = new double[this.fftLength / 2 + 1];
      this.fftBufferRight = new float[this.fftLength << 1];
    }
    // Gains start at 1 so the first hops pass the spectrum through unshifted. The Ch2 arrays are
    // allocated even for mono input.
    this.currentGains = new float[this.fftLength / 2 + 1];
    this.currentGainsCh2 = new float[this.fftLength / 2 + 1];
    this.targetGains = new float[this.fftLength / 2 + 1];
    this.targetGainsCh2 = new float[this.fftLength / 2 + 1];
    for (int i = 0; i <= this.fftLength / 2; i++) {
      this.currentGains[i] = 1.0F;
      this.currentGainsCh2[i] = 1.0F;
      this.targetGains[i] = 1.0F;
      this.targetGainsCh2[i] = 1.0F;
    }
    // Hann window
    this.window = new double[this.windowLength];
    for (int i = 0; i < this.windowLength; i++) {
      this.window[i] = (0.5D * (1.0D - Math.cos(6.283185307179586D * i / (this.windowLength - 1))));
    }
    // The nested loops visit every window index exactly once, so windowGain ends up as the window
    // sum divided by the hop. That is the average overlap gain that overlap-add later divides out:
    // a 2048-point Hann window sums to 1023.5, which gives about 2.0 at hop 512.
    this.windowGain = 0.0D;
    for (int i = 0; i < this.hopSize; i++) {
      for (int j = i; j < this.window.length; j += this.hopSize) {
        this.windowGain += this.window[j];
      }
    }
    this.windowGain /= this.hopSize;
    // Guards the later division against a zero gain.
    if (this.windowGain <= 0.0D) {
      this.windowGain = 1.0D;
    }
    for (int i = 0; i <= this.fftLength / 2; i++) {
      this.magnitudeLeft[i] = 0.0D;
      this.outMagnitudeLeft[i] = 0.0D;
      this.phaseLeft[i] = 0.0D;
      this.prevPhaseLeft[i] = 0.0D;
      this.accumPhaseLeft[i] = 0.0D;
      this.freqLeft[i] = 0.0D;
      this.outFreqLeft[i] = 0.0D;
    }
    if (nbrOfChannels > 1) {
      for (int i = 0; i <= this.fftLength / 2; i++) {
        this.magnitudeRight[i] = 0.0D;
        this.outMagnitudeRight[i] = 0.0D;
        this.phaseRight[i] = 0.0D;
        this.prevPhaseRight[i] = 0.0D;
        this.accumPhaseRight[i] = 0.0D;
        this.freqRight[i] = 0.0D;
        this.outFreqRight[i] = 0.0D;
      }
    }
    for (int i = 0; i < this.outputLeft.length; i++) {
      this.outputLeft[i] = 0.0D;
      this.pendingLeft[i] = 0.0D;
    }
    if (nbrOfChannels > 1) {
      for (int i = 0; i < this.outputRight.length; i++) {
        this.outputRight[i] = 0.0D;
        this.pendingRight[i] = 0.0D;
      }
    }
    int nbrOfBytes = 0;long bytesWritten = 0L;
    double currentTime = 0.0D;
    // Range is measured in read blocks, because progress is advanced once per block.
    progress.setRange(0, (int)(inputStream.getBytesWritten() / bytes.length));
    progress.setMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -8671436160890405399L, 7313798921684158218L }).toString()) + ':');
    
    int frameCount = 0;
    do {
      int bytesToRead;
      try
      {
        // Reads at most one buffer, capped at the bytes left before the end of the data region,
        // which starts at getDataStart and spans getBytesWritten bytes.
        bytesToRead = (int)Math.min(bytes.length, inputStream.getDataStart() + inputStream.getBytesWritten() - inputStream.getFilePointer());
        if (bytesToRead > 0) {
          nbrOfBytes = inputStream.read(bytes, 0, bytesToRead);
        }
      } catch (IOException e) {
        ErrorLog.logMessage(new LongStringDecoder(new long[] { 1952207152757499138L, -7398772748282240011L, 2726085442267372847L, -2291892897772563943L, 1749613224232169186L }).toString() + e);
        File file = new File(inputStream.getLabel());
        DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -6477791862416193419L, 5134478190267438313L, 4572754779978430787L, -8138117468406351611L }).toString()) + " " + file.getName(), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -7567414789840094574L, 8601161344433463372L }).toString()), 0);
        return false;
      }
      // Nothing left to read: the output is told its final length, and this is the only path that
      // returns true.
      if (bytesToRead <= 0) {
        outputStream.setBytesWritten(bytesWritten);
        return true;
      }
      // only process blocks inside the selected time range, others are copied unchanged
      if ((!(startTime >= 0.0D) || !(currentTime + (double)nbrOfBytes / bytesPerInputFrame / sampleRate < startTime)) && (!(endTime >= 0.0D) || !(currentTime > endTime))) {
        if (inputStream.getAudioFormat().getSampleSizeInBits() == 8) {
          for (int i = 0; i < nbrOfBytes; i += bytesPerInputFrame / nbrOfChannels) {
            // 8-bit samples are unsigned around 128: byte 0xFF maps to 1.0 and 0x00 to about
            // -1.008.
            samples[(i / (bytesPerInputFrame / nbrOfChannels))] = ((byte)((bytes[i] & 0xFF) - 128) / 127.0F);
          }
          // The tail of a short final block is zeroed so stale samples from the previous block are
          // not analysed.
          for (int i = nbrOfBytes / (bytesPerInputFrame / nbrOfChannels); i < samples.length; i++) {
            samples[i] = 0.0F;
          }
        } else if (inputStream.getAudioFormat().getSampleSizeInBits() == 16) {
          for (int i = 0; i < nbrOfBytes; i += bytesPerInputFrame / nbrOfChannels) {
            // Signed 16-bit little-endian: the low byte comes first and the short cast restores
            // the sign.
            samples[(i / (bytesPerInputFrame / nbrOfChannels))] = ((short)(((bytes[(i + 1)] & 0xFF) << 8) + (bytes[i] & 0xFF)) / 32767.0F);
          }
          for (int i = nbrOfBytes / (bytesPerInputFrame / nbrOfChannels); i < samples.length; i++) {
            samples[i] = 0.0F;
          }
        } else if (inputStream.getAudioFormat().getSampleSizeInBits() == 24) {
          for (int i = 0; i < nbrOfBytes; i += bytesPerInputFrame / nbrOfChannels) {
            // The three bytes are placed in the top 24 bits, and the arithmetic shift right by 8
            // sign-extends them; 0xFFFFFF decodes to -1 / 8388607.
            samples[(i / (bytesPerInputFrame / nbrOfChannels))] = ((((bytes[(i + 2)] & 0xFF) << 24) + ((bytes[(i + 1)] & 0xFF) << 16) + ((bytes[i] & 0xFF) << 8) >> 8) / 8388607.0F);
          }
          for (int i = nbrOfBytes / (bytesPerInputFrame / nbrOfChannels); i < samples.length; i++) {
            samples[i] = 0.0F;
          }
        } else if (inputStream.getAudioFormat().getSampleSizeInBits() == 32) {
          for (int i = 0; i < nbrOfBytes; i += bytesPerInputFrame / nbrOfChannels) {
            // The four little-endian bytes are read as the bit pattern of an IEEE float.
            samples[(i / (bytesPerInputFrame / nbrOfChannels))] = Float.intBitsToFloat(((bytes[(i + 3)] & 0xFF) << 24) + ((bytes[(i + 2)] & 0xFF) << 16) + ((bytes[(i + 1)] & 0xFF) << 8) + (bytes[i] & 0xFF));
          }
          for (int i = nbrOfBytes / (bytesPerInputFrame / nbrOfChannels); i < samples.length; i++) {
            samples[i] = 0.0F;
          }
        }
        // The second argument is the number of decoded values in this read, which lets
        // correctPitch detect a short block.
        correctPitch(samples, nbrOfBytes / (bytesPerInputFrame / nbrOfChannels), nbrOfChannels, sampleRate, startTime, endTime, currentTime);
        if (inputStream.getAudioFormat().getSampleSizeInBits() == 8) {
          // Encoding walks the whole buffer, but only the first nbrOfBytes are written below.
          for (int i = 0; i < bytes.length; i += bytesPerInputFrame / nbrOfChannels) {
            bytes[i] = ((byte)(int)(samples[(i / (bytesPerInputFrame / nbrOfChannels))] * 127.0F + 128.0F));
          }
        } else if (inputStream.getAudioFormat().getSampleSizeInBits() == 16) {
          for (int i = 0; i < bytes.length; i += bytesPerInputFrame / nbrOfChannels) {
            // Low byte first, then high byte: 0.5 becomes 16383, which is written as 0xFF and then
            // 0x3F.
            bytes[i] = ((byte)(int)(samples[(i / (bytesPerInputFrame / nbrOfChannels))] * 32767.0F));
            bytes[(i + 1)] = ((byte)((int)(samples[(i / (bytesPerInputFrame / nbrOfChannels))] * 32767.0F) >>> 8));
          }
        } else if (inputStream.getAudioFormat().getSampleSizeInBits() == 24) {
          for (int i = 0; i < bytes.length; i += bytesPerInputFrame / nbrOfChannels) {
            bytes[i] = ((byte)(int)(samples[(i / (bytesPerInputFrame / nbrOfChannels))] * 8388607.0F));
            bytes[(i + 1)] = ((byte)((int)(samples[(i / (bytesPerInputFrame / nbrOfChannels))] * 8388607.0F) >>> 8));
            bytes[(i + 2)] = ((byte)((int)(samples[(i / (bytesPerInputFrame / nbrOfChannels))] * 8388607.0F) >>> 16));
          }
        } else if (inputStream.getAudioFormat().getSampleSizeInBits() == 32) {
          for (int i = 0; i < bytes.length; i += bytesPerInputFrame / nbrOfChannels) {
            int v = Float.floatToIntBits(samples[(i / (bytesPerInputFrame / nbrOfChannels))]);
            bytes[i] = ((byte)v);
            bytes[(i + 1)] = ((byte)(v >>> 8));
            bytes[(i + 2)] = ((byte)(v >>> 16));
            bytes[(i + 3)] = ((byte)(v >>> 24));
          }
        }
      }
      try {
        // Writes either the processed block or, if the block was outside the time range, the
        // original bytes.
        outputStream.write(bytes, 0, nbrOfBytes);
      } catch (IOException e) {
        ErrorLog.logMessage(new LongStringDecoder(new long[] { 1669510292126594474L, 2380186156998519145L, -9214042762435375109L, 362901899157951830L, 7344936635687101125L }).toString() + e);
        File file = new File(outputStream.getLabel());
        DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -8425098469160279576L, -1926323681277534274L, 1997933691376378223L, 3480261824665684703L }).toString()) + " " + file.getName(), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -7567414789840094574L, 8601161344433463372L }).toString()), 0);
        return false;
      }
      bytesWritten += nbrOfBytes;
      // Time advances by frames (bytes divided by frame size) over the sample rate.
      currentTime += (double)nbrOfBytes / bytesPerInputFrame / sampleRate;
      frameCount++;progress.setProgress(frameCount);
    } while (!progress.confirmed);
    return false;
  }
  
  /**
   * Runs one block through the phase-vocoder and overwrites samples in place with the corrected,
   * crossfaded and clamped result. It reads and updates the shared history, phase, gain and output
   * fields.
   */
  private void correctPitch(float[] samples, int readLength, int nbrOfChannels, float sampleRate, double startTime, double endTime, double currentTime)
  {
    int readPos = 0;
    // The first window starts fftLength - hopSize frames before the block and takes those values
    // from inputHistory. Positions are in interleaved samples, so each frame step covers
    // nbrOfChannels entries.
    int i = -(this.fftLength - this.hopSize) * nbrOfChannels;
    // Ratio of one semitone (2^(1/12)); centRatio below is one cent (2^(1/1200)).
    double semitoneRatio = Math.pow(2.0D, 0.08333333333333333D);
    double centRatio = Math.pow(2.0D, 0.0008333333333333334D);
    // Each iteration advances one hop of frames and stops when the remaining room is less than
    // fftLength - hopSize frames.
    for (; i < samples.length - (this.fftLength - this.hopSize) * nbrOfChannels; i += this.hopSize * nbrOfChannels)
    {
      // On a short block, any window that would reach past the read data is replaced by silence
      // rather than partly filled.
      if ((readLength < samples.length) && (i + this.windowLength * nbrOfChannels > readLength)) {
        for (int j = 0; j < this.windowLength; j++) {
          this.fftBufferLeft[(j << 1)] = 0.0F;
          this.fftBufferLeft[((j << 1) + 1)] = 0.0F;
        }
        
        if (nbrOfChannels > 1) {
          for (int j = 0; j < this.windowLength; j++) {
            this.fftBufferRight[(j << 1)] = 0.0F;
            this.fftBufferRight[((j << 1) + 1)] = 0.0F;
          }
        }
      } else {
        for (int j = 0; j < this.windowLength; j++) {
          // Negative positions index back from the end of the previous block, as stored in
          // inputHistory.
          if (i + j * nbrOfChannels < 0) {
            this.fftBufferLeft[(j << 1)] = ((float)(this.inputHistory[(samples.length + i + j * nbrOfChannels)] * this.window[j]));
          } else {
            this.fftBufferLeft[(j << 1)] = ((float)(samples[(i + j * nbrOfChannels)] * this.window[j]));
          }
          this.fftBufferLeft[((j << 1) + 1)] = 0.0F;
        }
        
        if (nbrOfChannels > 1) {
          for (int j = 0; j < this.windowLength; j++) {
            if (i + j * nbrOfChannels < 0) {
              // The +1 offset selects the second interleaved channel.
              this.fftBufferRight[(j << 1)] = ((float)(this.inputHistory[(samples.length + i + j * nbrOfChannels + 1)] * this.window[j]));
            } else {
              this.fftBufferRight[(j << 1)] = ((float)(samples[(i + j * nbrOfChannels + 1)] * this.window[j]));
            }
            this.fftBufferRight[((j << 1) + 1)] = 0.0F;
          }
        }
      }
      // Samples past the window are zero-padded up to the transform length.
      for (int j = this.windowLength; j < this.fftLength; j++) {
        this.fftBufferLeft[(j << 1)] = 0.0F;
        
        this.fftBufferLeft[((j << 1) + 1)] = 0.0F;
      }
      
      if (nbrOfChannels > 1) {
        for (int j = this.windowLength; j < this.fftLength; j++) {
          this.fftBufferRight[(j << 1)] = 0.0F;
          this.fftBufferRight[((j << 1) + 1)] = 0.0F;
        }
      }
      
      // The interleaved buffer is transformed in place by ErrorLog.fftInPlace with sign -1; the
      // inverse call later uses sign 1.
      ErrorLog.fftInPlace(this.fftBufferLeft, this.fftLength, -1L);
      if (nbrOfChannels > 1) {
        ErrorLog.fftInPlace(this.fftBufferRight, this.fftLength, -1L);
      }
      for (int j = 0; j <= this.fftLength / 2; j++) {
        double real = this.fftBufferLeft[(2 * j)];
        double imag = this.fftBufferLeft[(2 * j + 1)];
        // Magnitude is scaled by 2 / (fftLength * amplitudeScale). Phase is negated, and the
        // synthesis step negates it again.
        this.magnitudeLeft[j] = (2.0D * Math.sqrt(real * real + imag * imag) / (this.fftLength * this.amplitudeScale));
        this.phaseLeft[j] = (-Math.atan2(imag, real));
        if (nbrOfChannels > 1) {
          real = this.fftBufferRight[(2 * j)];
          imag = this.fftBufferRight[(2 * j + 1)];
          this.magnitudeRight[j] = (2.0D * Math.sqrt(real * real + imag * imag) / (this.fftLength * this.amplitudeScale));
          this.phaseRight[j] = (-Math.atan2(imag, real));
        }
      }
      // estimate the true frequency of each bin from the phase advance
      for (int j = 0; j <= this.fftLength / 2; j++) {
        // Expected phase advance of bin j over one hop. Subtracting it leaves only the deviation
        // caused by the partial's offset from the bin centre.
        double overlapPhase = -6.283185307179586D * this.hopSize * j / this.fftLength;
        double phaseDiff = this.phaseLeft[j] - this.prevPhaseLeft[j] - overlapPhase;
        // The int cast removes whole turns toward zero, and the checks below bring the deviation
        // into -pi to pi.
        phaseDiff -= 6.283185307179586D * (int)(phaseDiff / 6.283185307179586D);
        if (phaseDiff > 3.141592653589793D) {
          phaseDiff -= 6.283185307179586D;
        } else if (phaseDiff < -3.141592653589793D)
          phaseDiff += 6.283185307179586D;
        // Bin centre minus the deviation converted to Hz. At 44100 Hz with fftLength 2048, bin 10
        // with zero deviation gives 215.3 Hz.
        this.freqLeft[j] = (j * (sampleRate / this.fftLength) - phaseDiff * sampleRate / (6.283185307179586D * this.hopSize));
        if (nbrOfChannels > 1) {
          phaseDiff = this.phaseRight[j] - this.prevPhaseRight[j] - overlapPhase;
          phaseDiff -= 6.283185307179586D * (int)(phaseDiff / 6.283185307179586D);
          if (phaseDiff > 3.141592653589793D) {
            phaseDiff -= 6.283185307179586D;
          } else if (phaseDiff < -3.141592653589793D)
            phaseDiff += 6.283185307179586D;
          this.freqRight[j] = (j * (sampleRate / this.fftLength) - phaseDiff * sampleRate / (6.283185307179586D * this.hopSize));
        }
        // Output spectra are rebuilt from zero each hop, because the remap below accumulates into
        // them.
        this.outMagnitudeLeft[j] = 0.0D;
        this.outFreqLeft[j] = 0.0D;
        if (nbrOfChannels > 1) {
          this.outMagnitudeRight[j] = 0.0D;
          this.outFreqRight[j] = 0.0D;
        }
      }
      
      // Strict comparison means ties keep the lowest bin. An all-zero spectrum leaves the peak at
      // bin 0 with frequency 0, and that peak is then left uncorrected.
      double maxMagLeft = 0.0D;
      double maxMagLeftCh2 = 0.0D;
      double peakFreqLeft = 0.0D;
      double peakFreqLeftCh2 = 0.0D;
      int peakBinLeft = 0;
      int peakBinLeftCh2 = 0;
      for (int j = 0; j <= this.fftLength / 2; j++) {
        if (this.magnitudeLeft[j] > maxMagLeft) {
          maxMagLeft = this.magnitudeLeft[j];
          peakFreqLeft = this.freqLeft[j];
          peakBinLeft = j;
        }
        if ((nbrOfChannels > 1) && 
          (this.magnitudeRight[j] > maxMagLeftCh2)) {
          maxMagLeftCh2 = this.magnitudeRight[j];
          peakFreqLeftCh2 = this.freqRight[j];
          peakBinLeftCh2 = j;
        }
      }
      double secondMaxMagLeftCh2 = 0.0D;
      double secondMaxMagLeft = 0.0D;
      double secondPeakFreqLeft = 0.0D;
      double secondPeakFreqLeftCh2 = 0.0D;
      int secondBinLeft = 0;
      int secondBinLeftCh2 = 0;
      // Second-strongest bin, excluding the peak bin. It may be an adjacent bin of the same
      // partial.
      for (int j = 0; j <= this.fftLength / 2; j++) {
        if ((this.magnitudeLeft[j] > secondMaxMagLeft) && (j != peakBinLeft)) {
          secondMaxMagLeft = this.magnitudeLeft[j];
          secondPeakFreqLeft = this.freqLeft[j];
          secondBinLeft = j;
        }
        if ((nbrOfChannels > 1) && (this.magnitudeRight[j] > secondMaxMagLeftCh2) && (j != peakBinLeftCh2)) {
          secondMaxMagLeftCh2 = this.magnitudeRight[j];
          secondPeakFreqLeftCh2 = this.freqRight[j];
          secondBinLeftCh2 = j;
        }
      }
      
      // Every target starts at 1, so bins outside the rules below are left unshifted.
      for (int j = 0; j <= this.fftLength / 2; j++) {
        this.targetGains[j] = 1.0F;
        this.targetGainsCh2[j] = 1.0F;
      }
      // snap the peak to the nearest semitone, limited by the correction range in cents
      if ((peakFreqLeft < this.maxFrequency) && (peakFreqLeft > 0.0D)) {
        double semitoneNumber = Math.log(peakFreqLeft / this.referencePitch) / Math.log(semitoneRatio);
        semitoneNumber = ErrorLog.roundTo(semitoneNumber, 0);
        double targetFreq = this.referencePitch * Math.pow(2.0D, semitoneNumber / 12.0D);
        if (peakFreqLeft < targetFreq)
        {
          // Below the semitone, the limit lies correctionRange cents under the target.
          double limitFreq = targetFreq * Math.pow(1.0D / centRatio, this.correctionRange);
          if (peakFreqLeft < limitFreq) {
            targetFreq = limitFreq;
          }
          else {
            targetFreq = peakFreqLeft;
          }
        }
        if (peakFreqLeft > targetFreq)
        {
          double limitFreq = targetFreq * Math.pow(centRatio, this.correctionRange);
          
          if (peakFreqLeft > limitFreq) {
            targetFreq = limitFreq;
          }
          else {
            targetFreq = peakFreqLeft;
          }
        }
        // The ratio is applied to this bin only: 442.55 / 452 gives about 0.979.
        this.targetGains[peakBinLeft] = ((float)(targetFreq / peakFreqLeft));
      }
      else
      {
        // When the peak is out of range, its bin, possibly bin 0, keeps ratio 1.
        this.targetGains[peakBinLeft] = 1.0F;
      }
      if ((secondPeakFreqLeft < this.maxFrequency) && (secondPeakFreqLeft > 0.0D)) {
        double semitoneNumber = Math.log(secondPeakFreqLeft / this.referencePitch) / Math.log(semitoneRatio);
        semitoneNumber = ErrorLog.roundTo(semitoneNumber, 0);
        double targetFreq = this.referencePitch * Math.pow(2.0D, semitoneNumber / 12.0D);
        if (secondPeakFreqLeft < targetFreq)
        {
          double limitFreq = targetFreq * Math.pow(1.0D / centRatio, this.correctionRange);
          if (secondPeakFreqLeft < limitFreq) {
            targetFreq = limitFreq;
          }
          else {
            targetFreq = secondPeakFreqLeft;
          }
        }
        if (secondPeakFreqLeft > targetFreq)
        {
          double limitFreq = targetFreq * Math.pow(centRatio, this.correctionRange);
          
          if (secondPeakFreqLeft > limitFreq) {
            targetFreq = limitFreq;
          }
          else {
            targetFreq = secondPeakFreqLeft;
          }
        }
        this.targetGains[secondBinLeft] = ((float)(targetFreq / secondPeakFreqLeft));
      }
      else
      {
        this.targetGains[secondBinLeft] = 1.0F;
      }
      // Example: smoothing 0.05 s at 44100 Hz and hop 512 spans 4.3 hops, so gains move at most
      // 0.464 per hop.
      double maxChange = 2.0D / (this.smoothing * sampleRate / this.hopSize);
      for (int j = 0; j <= this.fftLength / 2; j++) {
        // Other bins below maxFrequency take the average of both peak ratios. When either peak
        // sits at bin 0, the other peak's ratio is used instead, and if both do the ratio is 1.
        if (((float)j / this.fftLength * sampleRate < this.maxFrequency) && (j != peakBinLeft) && (j != secondBinLeft)) {
          if ((peakBinLeft != 0) && (secondBinLeft != 0)) {
            this.targetGains[j] = ((this.targetGains[peakBinLeft] + this.targetGains[secondBinLeft]) / 2.0F);
          } else if (peakBinLeft != 0) {
            this.targetGains[j] 
              = this.targetGains[peakBinLeft];
          } else if (secondBinLeft != 0) {
            this.targetGains[j] 
              = this.targetGains[secondBinLeft];
          } else {
            this.targetGains[j] = 1.0F;
          }
        }
        // The gain steps toward its target by at most maxChange and never overshoots it.
        if (this.smoothing > 0.0F) {
          if (this.targetGains[j] > this.currentGains[j]) {
            this.currentGains[j] = ((float)(this.currentGains[j] + Math.min(maxChange, this.targetGains[j] - this.currentGains[j])));
          }
          else if (this.targetGains[j] < this.currentGains[j]) {
            this.currentGains[j] = ((float)(this.currentGains[j] - Math.min(maxChange, this.currentGains[j] - this.targetGains[j])));
          }
        }
        else
        {
          this.currentGains[j] = this.targetGains[j];
        }
      }
      // The second channel repeats the same target, spread and slew steps using its own peaks and
      // Ch2 gains.
      if (nbrOfChannels > 1)
      {
        if ((peakFreqLeftCh2 < this.maxFrequency) && (peakFreqLeftCh2 > 0.0D)) {
          double semitoneNumber = Math.log(peakFreqLeftCh2 / this.referencePitch) / Math.log(semitoneRatio);
          semitoneNumber = ErrorLog.roundTo(semitoneNumber, 0);
          double targetFreq = this.referencePitch * Math.pow(2.0D, semitoneNumber / 12.0D);
          if (peakFreqLeftCh2 < targetFreq)
          {
            double limitFreq = targetFreq * Math.pow(1.0D / centRatio, this.correctionRange);
            if (peakFreqLeftCh2 < limitFreq) {
              targetFreq = limitFreq;
            }
            else {
              targetFreq = peakFreqLeftCh2;
            }
          }
          if (peakFreqLeftCh2 > targetFreq)
          {
            double limitFreq = targetFreq * Math.pow(centRatio, this.correctionRange);
            
            if (peakFreqLeftCh2 > limitFreq) {
              targetFreq = limitFreq;
            }
            else {
              targetFreq = peakFreqLeftCh2;
            }
          }
          this.targetGainsCh2[peakBinLeftCh2] 
            = ((float)(targetFreq / peakFreqLeftCh2));
        }
        else
        {
          this.targetGainsCh2[peakBinLeftCh2] = 1.0F;
        }
        if ((secondPeakFreqLeftCh2 < this.maxFrequency) && (secondPeakFreqLeftCh2 > 0.0D)) {
          double semitoneNumber = Math.log(secondPeakFreqLeftCh2 / this.referencePitch) / Math.log(semitoneRatio);
          semitoneNumber = ErrorLog.roundTo(semitoneNumber, 0);
          double targetFreq = this.referencePitch * Math.pow(2.0D, semitoneNumber / 12.0D);
          if (secondPeakFreqLeftCh2 < targetFreq)
          {
            double limitFreq = targetFreq * Math.pow(1.0D / centRatio, this.correctionRange);
            if (secondPeakFreqLeftCh2 < limitFreq) {
              targetFreq = limitFreq;
            }
            else {
              targetFreq = secondPeakFreqLeftCh2;
            }
          }
          if (secondPeakFreqLeftCh2 > targetFreq)
          {
            double limitFreq = targetFreq * Math.pow(centRatio, this.correctionRange);
            
            if (secondPeakFreqLeftCh2 > limitFreq) {
              targetFreq = limitFreq;
            }
            else {
              targetFreq = secondPeakFreqLeftCh2;
            }
          }
          this.targetGainsCh2[secondBinLeftCh2] 
            = ((float)(targetFreq / secondPeakFreqLeftCh2));
        }
        else
        {
          this.targetGainsCh2[secondBinLeftCh2] = 1.0F;
        }
        for (int j = 0; j <= this.fftLength / 2; j++) {
          if (((float)j / this.fftLength * sampleRate < this.maxFrequency) && (j != peakBinLeftCh2) && (j != secondBinLeftCh2)) {
            if ((peakBinLeftCh2 != 0) && (secondBinLeftCh2 != 0)) {
              this.targetGainsCh2[j] = ((this.targetGainsCh2[peakBinLeftCh2] + this.targetGainsCh2[secondBinLeftCh2]) / 2.0F);
            } else if (peakBinLeftCh2 != 0) {
              this.targetGainsCh2[j] 
                = this.targetGainsCh2[peakBinLeftCh2];
            } else if (secondBinLeftCh2 != 0) {
              this.targetGainsCh2[j] 
                = this.targetGainsCh2[secondBinLeftCh2];
            } else {
              this.targetGainsCh2[j] = 1.0F;
            }
          }
          if (this.smoothing > 0.0F) {
            if (this.targetGainsCh2[j] > this.currentGainsCh2[j]) {
              this.currentGainsCh2[j] = ((float)(this.currentGainsCh2[j] + Math.min(maxChange, this.targetGainsCh2[j] - this.currentGainsCh2[j])));
            }
            else if (this.targetGainsCh2[j] < this.currentGainsCh2[j]) {
              this.currentGainsCh2[j] = ((float)(this.currentGainsCh2[j] - Math.min(maxChange, this.currentGainsCh2[j] - this.targetGainsCh2[j])));
            }
          }
          else
          {
            this.currentGainsCh2[j] = this.targetGainsCh2[j];
          }
        }
      }
      for (int j = 0; j <= this.fftLength / 2; j++) {
        // Each output bin pulls from the input bin j / gain. With gain 0.979, bin 100 reads bin
        // 102 and scales that bin's frequency by 0.979, which lowers the pitch.
        int binShift = (int)ErrorLog.roundTo(j / this.currentGains[j], 0);
        // Source bins at or beyond fftLength / 2 are not used, so those output bins stay silent.
        if (binShift < this.fftLength / 2) {
          this.outMagnitudeLeft[j] += this.magnitudeLeft[binShift];
          this.outFreqLeft[j] = (this.freqLeft[binShift] * this.currentGains[j]);
        }
      }
      if (nbrOfChannels > 1) {
        for (int j = 0; j <= this.fftLength / 2; j++) {
          int binShift = (int)ErrorLog.roundTo(j / this.currentGainsCh2[j], 0);
          if (binShift < this.fftLength / 2) {
            this.outMagnitudeRight[j] += this.magnitudeRight[binShift];
            this.outFreqRight[j] = (this.freqRight[binShift] * this.currentGainsCh2[j]);
          }
        }
      }
      
      // merge neighbouring bins that carry the same frequency
      for (int j = 0; j < this.fftLength / 2 - 1; j++) {
        // The comparison uses the analysis frequencies rather than the shifted ones. j + 2 reaches
        // at most fftLength / 2, which still lies inside the arrays.
        if (ErrorLog.roundTo(this.freqLeft[j], 0) == 
          ErrorLog.roundTo(this.freqLeft[(j + 1)], 0)) {
          this.outMagnitudeLeft[j] += this.outMagnitudeLeft[(j + 1)];
          this.outMagnitudeLeft[(j + 1)] = 0.0D;
        }
        if (ErrorLog.roundTo(this.freqLeft[j], 0) == 
          ErrorLog.roundTo(this.freqLeft[(j + 2)], 0)) {
          this.outMagnitudeLeft[j] += this.outMagnitudeLeft[(j + 2)];
          this.outMagnitudeLeft[(j + 2)] = 0.0D;
        }
        if (nbrOfChannels > 1) {
          if (ErrorLog.roundTo(this.freqRight[j], 0) == 
            ErrorLog.roundTo(this.freqRight[(j + 1)], 0)) {
            this.outMagnitudeRight[j] += this.outMagnitudeRight[(j + 1)];
            this.outMagnitudeRight[(j + 1)] = 0.0D;
          }
          if (ErrorLog.roundTo(this.freqRight[j], 0) == 
            ErrorLog.roundTo(this.freqRight[(j + 2)], 0)) {
            this.outMagnitudeRight[j] += this.outMagnitudeRight[(j + 2)];
            this.outMagnitudeRight[(j + 2)] = 0.0D;
          }
        }
      }
      // synthesis: accumulate phase from the shifted frequencies
      for (int j = 0; j <= this.fftLength / 2; j++) {
        // The deviation of the shifted frequency from the bin centre, plus the bin's own hop
        // advance, is added to the running phase.
        double binPhaseShiftLeft = (j * (sampleRate / this.fftLength) - this.outFreqLeft[j]) * (6.283185307179586D * this.hopSize) / sampleRate + -6.283185307179586D * this.hopSize * j / this.fftLength;
        this.accumPhaseLeft[j] += binPhaseShiftLeft;
        double sign = 1.0D;
        if (this.accumPhaseLeft[j] < 0.0D) {
          sign = -1.0D;
        }
        // Whole turns are removed while keeping the sign, so the phase stays within -2pi to 2pi.
        this.accumPhaseLeft[j] = (sign * (Math.abs(this.accumPhaseLeft[j]) - 6.283185307179586D * (int)(Math.abs(this.accumPhaseLeft[j]) / 6.283185307179586D)));
        // The analysis phase must be saved as prevPhase before phaseLeft is overwritten with the
        // synthesis phase; the next hop's frequency estimate needs it.
        this.prevPhaseLeft[j] = this.phaseLeft[j];
        this.phaseLeft[j] = this.accumPhaseLeft[j];
        
        // The phase is negated here to undo the negation applied at analysis.
        this.fftBufferLeft[(2 * j)] = ((float)(this.outMagnitudeLeft[j] * Math.cos(-this.phaseLeft[j])));
        this.fftBufferLeft[(2 * j + 1)] = ((float)(this.outMagnitudeLeft[j] * Math.sin(-this.phaseLeft[j])));
        if (nbrOfChannels > 1) {
          double binPhaseShiftRight = (j * (sampleRate / this.fftLength) - this.outFreqRight[j]) * (6.283185307179586D * this.hopSize) / sampleRate + -6.283185307179586D * this.hopSize * j / this.fftLength;
          this.accumPhaseRight[j] += binPhaseShiftRight;
          double signRight = 1.0D;
          if (this.accumPhaseRight[j] < 0.0D) {
            signRight = -1.0D;
          }
          this.accumPhaseRight[j] = (signRight * (Math.abs(this.accumPhaseRight[j]) - 6.283185307179586D * (int)(Math.abs(this.accumPhaseRight[j]) / 6.283185307179586D)));
          this.prevPhaseRight[j] = this.phaseRight[j];
          this.phaseRight[j] = this.accumPhaseRight[j];
          
          this.fftBufferRight[(2 * j)] = ((float)(this.outMagnitudeRight[j] * Math.cos(-this.phaseRight[j])));
          this.fftBufferRight[(2 * j + 1)] = ((float)(this.outMagnitudeRight[j] * Math.sin(-this.phaseRight[j])));
        }
      }
      // Entries from index fftLength + 2 upward (the bins above Nyquist) are cleared before the
      // inverse transform.
      for (int j = this.fftLength + 2; j < 2 * this.fftLength; j++) {
        this.fftBufferLeft[j] = 0.0F;
        if (nbrOfChannels > 1) {
          this.fftBufferRight[j] = 0.0F;
        }
      }
      ErrorLog.fftInPlace(this.fftBufferLeft, this.fftLength, 1L);
      if (nbrOfChannels > 1) {
        ErrorLog.fftInPlace(this.fftBufferRight, this.fftLength, 1L);
      }
      // overlap-add into the output, spilling into the pending buffers
      int j = 0;
      while (j < this.windowLength) {
        if (readPos < this.outputLeft.length) {
          // Only the real part is used. It is windowed again and divided by windowGain so that
          // overlapping hops sum to roughly unit gain.
          this.outputLeft[readPos] 
            += this.fftBufferLeft[(2 * j)] * this.window[j] / this.windowGain;
        }
        else {
          this.pendingLeft[(readPos - this.outputLeft.length)] 
            += this.fftBufferLeft[(2 * j)] * this.window[j] / this.windowGain;
        }
        
        if (nbrOfChannels > 1) {
          if (readPos < this.outputRight.length) {
            this.outputRight[readPos] 
              += this.fftBufferRight[(2 * j)] * this.window[j] / this.windowGain;
          }
          else {
            this.pendingRight[(readPos - this.outputRight.length)] 
              += this.fftBufferRight[(2 * j)] * this.window[j] / this.windowGain;
          }
        }
        
        j++;
        readPos++;
      }
      // readPos advances windowLength per hop and then steps back windowLength - hopSize, a net
      // move of one hop per iteration.
      readPos -= this.windowLength - this.hopSize;
    }
    // The whole block, including any zeroed tail, becomes the history for the next call.
    System.arraycopy(samples, 0, this.inputHistory, 0, samples.length);
    
    // write the result, cross-fading at the start and end of the selected range
    double time = currentTime;
    int index = 0;
    while (index < samples.length) {
      // Frames before startTime keep their input values. A negative startTime or endTime makes
      // that side unlimited.
      if (!(startTime >= 0.0D) || !(time < startTime)) {
        if ((startTime >= 0.0D) && (time <= startTime + this.crossfadeTime)) {
          // Example: with a crossfade of 0.01 s, a frame 0.0025 s past the start gives percent
          // 0.25, which mixes 75% input with 25% processed output.
          double percent = (time - startTime) / this.crossfadeTime;
          samples[index] = ((float)Math.min(Math.max((1.0D - percent) * samples[index] + percent * this.outputLeft[(index / nbrOfChannels)], -1.0D), 1.0D));
          
          if (nbrOfChannels > 1) {
            samples[(index + 1)] = ((float)Math.min(Math.max((1.0D - percent) * samples[(index + 1)] + percent * this.outputRight[(index / nbrOfChannels)], -1.0D), 1.0D));
          }
        } else if (((endTime >= 0.0D) && (time < endTime - this.crossfadeTime)) || (endTime < 0.0D)) {
          // Between the fades the processed value is used alone, clamped to -1 to 1.
          samples[index] = ((float)Math.min(Math.max(this.outputLeft[(index / nbrOfChannels)], -1.0D), 1.0D));
          if (nbrOfChannels > 1) {
            samples[(index + 1)] = ((float)Math.min(Math.max(this.outputRight[(index / nbrOfChannels)], -1.0D), 1.0D));
          }
        } else if ((endTime >= 0.0D) && (time <= endTime)) {
          // Fade back out: percent falls from 1 to 0 as time reaches endTime, and frames after
          // endTime keep their input values.
          double percent = (endTime - time) / this.crossfadeTime;
          samples[index] = ((float)Math.min(Math.max((1.0D - percent) * samples[index] + percent * this.outputLeft[(index / nbrOfChannels)], -1.0D), 1.0D));
          
          if (nbrOfChannels > 1) {
            samples[(index + 1)] = ((float)Math.min(Math.max((1.0D - percent) * samples[(index + 1)] + percent * this.outputRight[(index / nbrOfChannels)], -1.0D), 1.0D));
          }
        }
      }
      
      index += nbrOfChannels;
      time += 1.0D / sampleRate;
    }
    
    // The overlap tail from this block becomes the start of the next block's output and replaces
    // the whole array.
    System.arraycopy(this.pendingLeft, 0, this.outputLeft, 0, this.pendingLeft.length);
    if (nbrOfChannels > 1)
      System.arraycopy(this.pendingRight, 0, this.outputRight, 0, this.pendingRight.length);
    // Only the first fftLength - hopSize pending entries are cleared before the next block.
    for (int k = 0; k < this.fftLength - this.hopSize; k++) {
      this.pendingLeft[k] = 0.0D;
      if (nbrOfChannels > 1)
        this.pendingRight[k] = 0.0D;
    }
  }
}
