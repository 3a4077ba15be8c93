/*
 * Measures and edits the spectrum of PCM audio that is read block by block from an
 * AudioClipStream. analyze records the peak magnitude of every FFT bin over the whole stream, and
 * getMagnitude and getRightMagnitude read those peaks back afterwards. transform runs a
 * Hann-windowed short-time FFT with phase-vocoder frequency estimates and stores per-frame
 * magnitude, phase and frequency rows in the history arrays. resample then reads the input again
 * and finds the stored magnitude row closest to each frame. It subtracts that row, rebuilds the
 * audio by inverse FFT and overlap-add, and writes the result with crossfades at the edges of the
 * chosen time range, so transform must run first. All three share the base class's buffers, and
 * each of them reallocates those buffers on entry.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

public final class SpectralProcessor extends ResamplerBase {
   /**
    * Peak magnitude per FFT bin for the first channel, with fftLength / 2 + 1 entries, collected
    * by analyze. It stays null until analyze runs, so getMagnitude must come after it.
    */
   private double[] magnitudeLeft2 = null;
   /**
    * Same peak spectrum for the second channel. analyze allocates it only when the stream has more
    * than one channel; otherwise it stays null.
    */
   private double[] magnitudeRight2 = null;
   /**
    * Per-frame magnitudes recorded by transform, with one row per stored frame and one column per
    * bin. applyFrame searches these rows for the one to subtract.
    */
   private double[][] magnitudeHistory = null;
   /**
    * Second-channel magnitude rows, indexed by the same row and bin as magnitudeHistory.
    * applyFrame subtracts the row that was chosen by comparing the first channel.
    */
   private double[][] magnitudeRightHistory = null;
   /**
    * Analysis phase for each stored frame and bin, compared with the current frame's phase in
    * applyFrame's distance sum.
    */
   private double[][] phaseHistory = null;
   private double[][] phaseRightHistory = null;
   /**
    * Phase-vocoder frequency estimate in Hz for each stored frame and bin, used in the same
    * distance sum.
    */
   private double[][] frequencyHistory = null;
   private double[][] frequencyRightHistory = null;
   /**
    * Row that transform writes next. It can run past the row count, after which synthesizeFrame
    * stops recording.
    */
   private int historyIndex = 0;
   /**
    * Count of frames transform has analysed. Its remainder modulo 20 decides whether historyIndex
    * advances.
    */
   private int frameCounter = 0;
   /**
    * Within each run of 20 frames, frames whose counter remainder is at most this value advance
    * historyIndex. It also scales the history length by overlapFrames / 20, which is 0.75 for 15.
    */
   int overlapFrames = 15;
   /**
    * Starting read size in bytes. setBufferSize keeps it a positive multiple of 6, and each
    * pipeline doubles it until one read holds at least two FFT lengths of samples.
    */
   private int bufferSize = 24576;

   /**
    * Returns the peak magnitude analyze found in the given bin of the first channel. Valid bins
    * are 0 to fftLength / 2; any other index is logged and yields 0.0 rather than throwing.
    */
   public final double getMagnitude(int bin) {
      if (bin >= 0 && bin < this.magnitudeLeft2.length) {
         return this.magnitudeLeft2[bin];
      } else {
         ErrorLog.logMessage((new LongStringDecoder(new long[]{-380200619358424154L, 1543572057567597792L, 1408438932756276381L, -328443505377326536L, 7640181610521138288L, 6809841596904727690L, -8530914130363680557L, 7652323922581334374L, -2831819221323106572L, 3538259413085435170L})).toString());
         return 0.0D;
      }
   }

   /**
    * Second-channel counterpart of getMagnitude. It reads magnitudeRight2, which only a
    * multichannel analyze run allocates.
    */
   public final double getRightMagnitude(int bin) {
      if (bin >= 0 && bin < this.magnitudeRight2.length) {
         return this.magnitudeRight2[bin];
      } else {
         ErrorLog.logMessage((new LongStringDecoder(new long[]{3001807405630939793L, 4625807759429878540L, -8243613506984107082L, 2493763186121663509L, -3025995134390192014L, -1918201632401119578L, -3299496592665423925L, -3768599517443680915L, 8388007364093133590L, 3617779673210904359L})).toString());
         return 0.0D;
      }
   }

   public final void setBufferSize(int size) {
      // A size that is not positive is only logged, and bufferSize keeps its previous value.
      if (size <= 0) {
         ErrorLog.logMessage((new LongStringDecoder(new long[]{-1382608041174965832L, -3514564986388968496L, 6697843105228641103L, 8038901703256585914L, -7456911249217601806L, 3925997098718063189L, -1324048759698629894L, -723456226690634521L, -5319611592239154507L})).toString());
      } else {
         // round up to a multiple of 6
         while(size % 2 != 0 || size % 3 != 0) {
            ++size;
         }

         this.bufferSize = size;
      }
   }

   /**
    * Scans the whole stream once and keeps, for every FFT bin, the largest magnitude seen in any
    * frame. Returns true when the data is exhausted and false after a read error, which is logged
    * and shown in a dialog. Unlike transform and resample, its loop never checks
    * progress.confirmed. It uses the current windowLength, which it does not assign.
    */
   public final boolean analyze(AudioClipStream stream, ProgressDialog2 progress) {
      this.fftLength = this.fftSize;
      // The hop is derived from fftLength here, not from windowLength. With fftSize 4096 and
      // overlapRatio 0.75 it is (int)(0.25 * 4096) = 1024.
      this.hopSize = (int)((1.0F - this.overlapRatio) * this.fftLength);

      // Raises the hop until it divides fftLength, so frames tile each block exactly. The computed
      // hop must be at least 1, because % by zero throws ArithmeticException.
      while(this.fftLength % this.hopSize != 0) {
         ++this.hopSize;
      }

      // Bytes per sample frame across all channels; for example, 16-bit stereo gives 16 * 2 / 8 =
      // 4. The expression frameBytes / channels, used throughout, is the byte count of a single
      // sample.
      int frameBytes = stream.getAudioFormat().getSampleSizeInBits() * stream.getAudioFormat().getChannels() / 8;
      int channels = stream.getAudioFormat().getChannels();

      int readSize;
      // Doubles the read size until it holds at least 2 * fftLength interleaved samples. For
      // 16-bit audio and fftLength 8192, 24576 / 2 = 12288 is below 16384, so it doubles once to
      // 49152 bytes.
      for(readSize = this.bufferSize; readSize / (frameBytes / channels) < 2 * this.fftLength; readSize <<= 1) {
      }

      byte[] buffer = new byte[readSize];
      // One float per interleaved sample: channel c of frame f sits at index f * channels + c.
      float[] samples = new float[buffer.length / (frameBytes / channels)];
      // Holds the previous block's samples so that frames starting before index 0 can reach back
      // across the block boundary. It is zeroed so the first block sees silence before it.
      this.inputHistory = new float[samples.length];

      for(int i = 0; i < this.inputHistory.length; ++i) {
         this.inputHistory[i] = 0.0F;
      }

      this.outputLeft = new double[samples.length / channels];
      this.pendingLeft = new double[samples.length / channels];
      this.magnitudeLeft2 = new double[this.fftLength / 2 + 1];
      this.fftBufferLeft = new float[this.fftLength << 1];
      if (channels > 1) {
         this.outputRight = new double[samples.length / channels];
         this.pendingRight = new double[samples.length / channels];
         this.magnitudeRight2 = new double[this.fftLength / 2 + 1];
         this.fftBufferRight = new float[this.fftLength << 1];
      }

      for(int i = 0; i <= this.fftLength / 2; ++i) {
         this.magnitudeLeft2[i] = 0.0D;
      }

      if (channels > 1) {
         for(int i = 0; i <= this.fftLength / 2; ++i) {
            this.magnitudeRight2[i] = 0.0D;
         }
      }

      for(int i = 0; i < this.outputLeft.length; ++i) {
         this.outputLeft[i] = 0.0D;
         this.pendingLeft[i] = 0.0D;
      }

      if (channels > 1) {
         for(int i = 0; i < this.outputRight.length; ++i) {
            this.outputRight[i] = 0.0D;
            this.pendingRight[i] = 0.0D;
         }
      }

      int bytesRead = 0;
      // The range counts whole buffers; for example, 1,764,000 / 24576 = 71. A final partial block
      // pushes progress one step past that.
      progress.setRange(0, (int)(stream.getBytesWritten() / buffer.length));
      progress.setMessage(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-8671436160890405399L, 7313798921684158218L})).toString()) + ':');
      int blockCount = 0;

      while(true) {
         int toRead;
         try {
            // Bytes left between the file pointer and the end of the data section, capped at one
            // buffer. A value of zero or less means everything has been read.
            toRead = (int)Math.min(buffer.length, stream.getDataStart() + stream.getBytesWritten() - stream.getFilePointer());
            if (toRead > 0) {
               bytesRead = stream.read(buffer, 0, toRead);
            }
         } catch (IOException e) {
            ErrorLog.logMessage((new LongStringDecoder(new long[]{2255692340569472427L, 6424565052958897768L, -7519960252444432783L, 697598663826271854L, -2548904262871476657L, 2898230366520940180L, -4531617027292597261L})).toString() + e);
            File file = new File(stream.getLabel());
            DialogUtil.showMessage(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-6477791862416193419L, 5134478190267438313L, 4572754779978430787L, -8138117468406351611L})).toString()) + " " + file.getName(), XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-7567414789840094574L, 8601161344433463372L})).toString()), 0);
            return false;
         }

         // End of data is detected only on the next pass, after the last partial block was already
         // analysed.
         if (toRead <= 0) {
            return true;
         }

         // 8-bit samples are unsigned, and subtracting 128 centres them. Byte 0 maps to -128 / 127
         // and byte 255 maps to 127 / 127 = 1.0.
         if (stream.getAudioFormat().getSampleSizeInBits() == 8) {
            for(int pos = 0; pos < bytesRead; pos += frameBytes / channels) {
               samples[pos / (frameBytes / channels)] = (byte)((buffer[pos] & 255) - 128) / 127.0F;
            }

            // Clears the samples past the bytes actually read, so a short final block keeps no
            // values from the previous block.
            for(int pos = bytesRead / (frameBytes / channels); pos < samples.length; ++pos) {
               samples[pos] = 0.0F;
            }
         } else if (stream.getAudioFormat().getSampleSizeInBits() == 16) {
            for(int pos = 0; pos < bytesRead; pos += frameBytes / channels) {
               // 16-bit samples are little-endian, and the short cast restores the sign. A low
               // byte of 0x00 and a high byte of 0x80 give -32768 / 32767, just below -1.0.
               samples[pos / (frameBytes / channels)] = (short)(((buffer[pos + 1] & 255) << 8) + (buffer[pos] & 255)) / 32767.0F;
            }

            for(int pos = bytesRead / (frameBytes / channels); pos < samples.length; ++pos) {
               samples[pos] = 0.0F;
            }
         } else if (stream.getAudioFormat().getSampleSizeInBits() == 24) {
            for(int pos = 0; pos < bytesRead; pos += frameBytes / channels) {
               // The three little-endian bytes are packed into the top 24 bits and then shifted
               // right arithmetically by 8. The shift sign-extends them before scaling by 8388607.
               samples[pos / (frameBytes / channels)] = (((buffer[pos + 2] & 255) << 24) + ((buffer[pos + 1] & 255) << 16) + ((buffer[pos] & 255) << 8) >> 8) / 8388607.0F;
            }

            for(int pos = bytesRead / (frameBytes / channels); pos < samples.length; ++pos) {
               samples[pos] = 0.0F;
            }
         } else if (stream.getAudioFormat().getSampleSizeInBits() == 32) {
            for(int pos = 0; pos < bytesRead; pos += frameBytes / channels) {
               // 32-bit data is read as little-endian IEEE floats, not as integers, and is used
               // without scaling.
               samples[pos / (frameBytes / channels)] = Float.intBitsToFloat(((buffer[pos + 3] & 255) << 24) + ((buffer[pos + 2] & 255) << 16) + ((buffer[pos + 1] & 255) << 8) + (buffer[pos] & 255));
            }

            for(int pos = bytesRead / (frameBytes / channels); pos < samples.length; ++pos) {
               samples[pos] = 0.0F;
            }
         }

         // bytesRead divided by the bytes per sample is the count of valid interleaved samples.
         // analyzeFrame compares that count with samples.length to detect the short last block.
         this.analyzeFrame(samples, bytesRead / (frameBytes / channels), channels);
         ++blockCount;
         progress.setProgress(blockCount);
      }
   }

   /**
    * Cuts one block into frames spaced hopSize apart, each spanning fftLength samples per channel.
    * It transforms them without a window and folds their magnitudes into the peak arrays. Frames
    * may begin before the block and take their start from inputHistory.
    */
   private void analyzeFrame(float[] samples, int validCount, int channels) {
      // Start positions are in interleaved samples. For stereo, fftLength 4096, hop 1024 and 12288
      // samples, start takes the values -6144, -4096, -2048, 0, 2048 and 4096 and stops before
      // 6144. That gives 6144 / 1024 = 6 frames, the last ending exactly at 12288.
      for(int start = -(this.fftLength - this.hopSize) * channels; start < samples.length - (this.fftLength - this.hopSize) * channels; start += this.hopSize * channels) {
         // Only in a short block, where validCount is below samples.length, is a frame that runs
         // past the valid data handled this way. Such a frame is zeroed as a whole rather than
         // partly filled.
         if (validCount < samples.length && start + this.fftLength * channels > validCount) {
            // frame reaches past the valid samples: analyse silence
            for(int k = 0; k < this.fftLength; ++k) {
               this.fftBufferLeft[k << 1] = 0.0F;
               this.fftBufferLeft[(k << 1) + 1] = 0.0F;
            }

            if (channels > 1) {
               for(int k = 0; k < this.fftLength; ++k) {
                  this.fftBufferRight[k << 1] = 0.0F;
                  this.fftBufferRight[(k << 1) + 1] = 0.0F;
               }
            }
         } else {
            for(int k = 0; k < this.fftLength; ++k) {
               // A negative position maps to the same offset from the end of the previous block.
               // For example, -6144 reads inputHistory[12288 - 6144].
               if (start + k * channels < 0) {
                  this.fftBufferLeft[k << 1] = this.inputHistory[samples.length + start + k * channels];
               } else {
                  this.fftBufferLeft[k << 1] = samples[start + k * channels];
               }

               this.fftBufferLeft[(k << 1) + 1] = 0.0F;
            }

            if (channels > 1) {
               for(int k = 0; k < this.fftLength; ++k) {
                  if (start + k * channels < 0) {
                     // The +1 picks the second channel of the same frame; channels beyond the
                     // second are never read.
                     this.fftBufferRight[k << 1] = this.inputHistory[samples.length + start + k * channels + 1];
                  } else {
                     this.fftBufferRight[k << 1] = samples[start + k * channels + 1];
                  }

                  this.fftBufferRight[(k << 1) + 1] = 0.0F;
               }
            }
         }

         // Entries from windowLength up to fftLength are cleared, so only the first windowLength
         // samples of each frame reach the FFT.
         for(int k = this.windowLength; k < this.fftLength; ++k) {
            this.fftBufferLeft[k << 1] = 0.0F;
            this.fftBufferLeft[(k << 1) + 1] = 0.0F;
         }

         if (channels > 1) {
            for(int k = this.windowLength; k < this.fftLength; ++k) {
               this.fftBufferRight[k << 1] = 0.0F;
               this.fftBufferRight[(k << 1) + 1] = 0.0F;
            }
         }

         // Transforms the interleaved re/im buffer of fftLength complex values in place, with
         // direction -1.
         ErrorLog.fftInPlace(this.fftBufferLeft, this.fftLength, -1L);
         if (channels > 1) {
            ErrorLog.fftInPlace(this.fftBufferRight, this.fftLength, -1L);
         }

         // keep the peak magnitude of each bin
         for(int k = 0; k <= this.fftLength / 2; ++k) {
            double re = this.fftBufferLeft[2 * k];
            double im = this.fftBufferLeft[2 * k + 1];
            // The magnitude is scaled by 2 / windowLength. Math.max keeps the largest value the
            // bin has shown in any frame since analyze began.
            this.magnitudeLeft2[k] = Math.max(this.magnitudeLeft2[k], 2.0D * Math.sqrt(re * re + im * im) / this.windowLength);
            if (channels > 1) {
               double reRight = this.fftBufferRight[2 * k];
               double imRight = this.fftBufferRight[2 * k + 1];
               this.magnitudeRight2[k] = Math.max(this.magnitudeRight2[k], 2.0D * Math.sqrt(reRight * reRight + imRight * imRight) / this.windowLength);
            }
         }
      }

      // Must run before samples is overwritten below, so the next block's negative-start frames
      // read this block's input.
      System.arraycopy(samples, 0, this.inputHistory, 0, samples.length);

      // Fills the block with the current output buffers, one sample frame per step of channels.
      // The second channel is written only for multichannel data.
      for(int pos = 0; pos < samples.length; pos += channels) {
         samples[pos] = (float)this.outputLeft[pos / channels];
         if (channels > 1) {
            samples[pos + 1] = (float)this.outputRight[pos / channels];
         }
      }

      // Moves the spill from the last frames of this block to the start of the output for the next
      // block.
      System.arraycopy(this.pendingLeft, 0, this.outputLeft, 0, this.pendingLeft.length);
      if (channels > 1) {
         System.arraycopy(this.pendingRight, 0, this.outputRight, 0, this.pendingRight.length);
      }

      // The spill can reach at most fftLength - hopSize samples, so clearing that prefix empties
      // the pending buffers for the next block.
      for(int k = 0; k < this.fftLength - this.hopSize; ++k) {
         this.pendingLeft[k] = 0.0D;
         if (channels > 1) {
            this.pendingRight[k] = 0.0D;
         }
      }
   }

   /**
    * Analyses the stream with a Hann-windowed FFT and records magnitude, phase and phase-vocoder
    * frequency rows into the history arrays that resample later searches. Returns true when the
    * data runs out, false after a read error, and false when progress.confirmed is set after a
    * block. Each block is converted back to bytes in buffer, but nothing is written to a stream.
    * It uses the current amplitudeScale, which in this class only resample assigns.
    */
   public final boolean transform(AudioClipStream stream, ProgressDialog2 progress) {
      this.fftLength = this.fftSize;
      // Window length in samples, clamped to [32, fftLength]. For example, 0.05 s at 44100 Hz
      // gives 2205, which fits under an fftLength of 4096.
      this.windowLength = (int)(this.windowDuration * stream.getAudioFormat().getSampleRate());
      this.windowLength = Math.max(Math.min(this.windowLength, this.fftLength), 32);
      // The hop now comes from windowLength. With overlapRatio 0.75, (int)(0.25 * 2205) = 551, and
      // the loop below raises it to 1024, the next divisor of 4096.
      this.hopSize = (int)((1.0F - this.overlapRatio) * this.windowLength);

      while(this.fftLength % this.hopSize != 0) {
         ++this.hopSize;
      }

      int frameBytes = stream.getAudioFormat().getSampleSizeInBits() * stream.getAudioFormat().getChannels() / 8;
      int channels = stream.getAudioFormat().getChannels();

      int readSize;
      // Same read sizing as in analyze: the size doubles until one read holds at least 2 *
      // fftLength interleaved samples.
      for(readSize = this.bufferSize; readSize / (frameBytes / channels) < 2 * this.fftLength; readSize <<= 1) {
      }

      byte[] buffer = new byte[readSize];
      float[] samples = new float[buffer.length / (frameBytes / channels)];
      this.inputHistory = new float[samples.length];

      for(int i = 0; i < this.inputHistory.length; ++i) {
         this.inputHistory[i] = 0.0F;
      }

      this.outputLeft = new double[samples.length / channels];
      this.pendingLeft = new double[samples.length / channels];
      this.magnitudeLeft = new double[this.fftLength / 2 + 1];
      this.phaseLeft = new double[this.fftLength / 2 + 1];
      this.prevPhaseLeft = new double[this.fftLength / 2 + 1];
      this.accumPhaseLeft = new double[this.fftLength / 2 + 1];
      this.freqLeft = new double[this.fftLength / 2 + 1];
      this.fftBufferLeft = new float[this.fftLength << 1];
      if (channels > 1) {
         this.outputRight = new double[samples.length / channels];
         this.pendingRight = new double[samples.length / channels];
         this.magnitudeRight = new double[this.fftLength / 2 + 1];
         this.phaseRight = new double[this.fftLength / 2 + 1];
         this.prevPhaseRight = new double[this.fftLength / 2 + 1];
         this.accumPhaseRight = new double[this.fftLength / 2 + 1];
         this.freqRight = new double[this.fftLength / 2 + 1];
         this.fftBufferRight = new float[this.fftLength << 1];
      }

      // Hann window
      this.window = new double[this.windowLength];

      for(int i = 0; i < this.windowLength; ++i) {
         // Symmetric Hann window, 0 at both ends and 1 in the middle. windowLength is at least 32,
         // so the divisor windowLength - 1 is never zero.
         this.window[i] = 0.5D * (1.0D - Math.cos(6.283185307179586D * i / (this.windowLength - 1)));
      }

      this.windowGain = 0.0D;

      // The nested loops visit each index exactly once, so this is the plain sum of the window.
      // For this Hann that is (windowLength - 1) / 2, or 1102 for 2205.
      for(int offset = 0; offset < this.hopSize; ++offset) {
         for(int k = offset; k < this.window.length; k += this.hopSize) {
            this.windowGain += this.window[k];
         }
      }

      // Average window coverage per output sample, for example 1102 / 1024 ≈ 1.08. It falls back
      // to 1 so that later divisions never use zero.
      this.windowGain /= (double)this.hopSize;
      if (this.windowGain <= 0.0D) {
         this.windowGain = 1.0D;
      }

      for(int i = 0; i <= this.fftLength / 2; ++i) {
         this.magnitudeLeft[i] = 0.0D;
         this.phaseLeft[i] = 0.0D;
         this.prevPhaseLeft[i] = 0.0D;
         this.accumPhaseLeft[i] = 0.0D;
         this.freqLeft[i] = 0.0D;
      }

      if (channels > 1) {
         for(int i = 0; i <= this.fftLength / 2; ++i) {
            this.magnitudeRight[i] = 0.0D;
            this.phaseRight[i] = 0.0D;
            this.prevPhaseRight[i] = 0.0D;
            this.accumPhaseRight[i] = 0.0D;
            this.freqRight[i] = 0.0D;
         }
      }

      for(int i = 0; i < this.outputLeft.length; ++i) {
         this.outputLeft[i] = 0.0D;
         this.pendingLeft[i] = 0.0D;
      }

      if (channels > 1) {
         for(int i = 0; i < this.outputRight.length; ++i) {
            this.outputRight[i] = 0.0D;
            this.pendingRight[i] = 0.0D;
         }
      }

      int bytesRead = 0;
      progress.setRange(0, (int)(stream.getBytesWritten() / buffer.length));
      progress.setMessage(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-8671436160890405399L, 7313798921684158218L})).toString()) + ':');
      int blockCount = 0;
      // Frames expected in the stream, scaled by overlapFrames / 20. Ten seconds of 16-bit stereo
      // at 44100 Hz is 1,764,000 bytes; with hop 1024 that is 1764000 / 4096 = 430 frames, and 430
      // * 0.75 = 322.
      long frameEstimate = (long)(stream.getBytesWritten() / (frameBytes * this.hopSize) * (this.overlapFrames / 20.0F));
      // Caps the row count at 512 * 0.75 = 384 for the default overlapFrames. With the example
      // above, the history gets min(322, 384) = 322 rows.
      long historyLength = (long)Math.min(frameEstimate, 512.0F * (this.overlapFrames / 20.0F));
      // Each row holds one frame's fftLength / 2 + 1 bins. A very short stream can give zero rows.
      this.magnitudeHistory = new double[(int)historyLength][this.fftLength / 2 + 1];
      this.phaseHistory = new double[(int)historyLength][this.fftLength / 2 + 1];
      this.frequencyHistory = new double[(int)historyLength][this.fftLength / 2 + 1];
      if (channels > 1) {
         this.magnitudeRightHistory = new double[(int)historyLength][this.fftLength / 2 + 1];
         this.phaseRightHistory = new double[(int)historyLength][this.fftLength / 2 + 1];
         this.frequencyRightHistory = new double[(int)historyLength][this.fftLength / 2 + 1];
      }

      // Reset so that a new transform run fills the history from row 0.
      this.historyIndex = 0;
      this.frameCounter = 0;

      do {
         int toRead;
         try {
            toRead = (int)Math.min(buffer.length, stream.getDataStart() + stream.getBytesWritten() - stream.getFilePointer());
            if (toRead > 0) {
               bytesRead = stream.read(buffer, 0, toRead);
            }
         } catch (IOException e) {
            ErrorLog.logMessage((new LongStringDecoder(new long[]{-4653531947337896576L, 5346820329075144191L, -1609310250513316093L, -4673619334527556546L, 3421587151375114137L, -98021756096714770L})).toString() + e);
            File file = new File(stream.getLabel());
            DialogUtil.showMessage(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-6477791862416193419L, 5134478190267438313L, 4572754779978430787L, -8138117468406351611L})).toString()) + " " + file.getName(), XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-7567414789840094574L, 8601161344433463372L})).toString()), 0);
            return false;
         }

         if (toRead <= 0) {
            return true;
         }

         if (stream.getAudioFormat().getSampleSizeInBits() == 8) {
            for(int pos = 0; pos < bytesRead; pos += frameBytes / channels) {
               samples[pos / (frameBytes / channels)] = (byte)((buffer[pos] & 255) - 128) / 127.0F;
            }

            for(int pos = bytesRead / (frameBytes / channels); pos < samples.length; ++pos) {
               samples[pos] = 0.0F;
            }
         } else if (stream.getAudioFormat().getSampleSizeInBits() == 16) {
            for(int pos = 0; pos < bytesRead; pos += frameBytes / channels) {
               samples[pos / (frameBytes / channels)] = (short)(((buffer[pos + 1] & 255) << 8) + (buffer[pos] & 255)) / 32767.0F;
            }

            for(int pos = bytesRead / (frameBytes / channels); pos < samples.length; ++pos) {
               samples[pos] = 0.0F;
            }
         } else if (stream.getAudioFormat().getSampleSizeInBits() == 24) {
            for(int pos = 0; pos < bytesRead; pos += frameBytes / channels) {
               samples[pos / (frameBytes / channels)] = (((buffer[pos + 2] & 255) << 24) + ((buffer[pos + 1] & 255) << 16) + ((buffer[pos] & 255) << 8) >> 8) / 8388607.0F;
            }

            for(int pos = bytesRead / (frameBytes / channels); pos < samples.length; ++pos) {
               samples[pos] = 0.0F;
            }
         } else if (stream.getAudioFormat().getSampleSizeInBits() == 32) {
            for(int pos = 0; pos < bytesRead; pos += frameBytes / channels) {
               samples[pos / (frameBytes / channels)] = Float.intBitsToFloat(((buffer[pos + 3] & 255) << 24) + ((buffer[pos + 2] & 255) << 16) + ((buffer[pos + 1] & 255) << 8) + (buffer[pos] & 255));
            }

            for(int pos = bytesRead / (frameBytes / channels); pos < samples.length; ++pos) {
               samples[pos] = 0.0F;
            }
         }

         // Passes the valid sample count and the sample rate to synthesizeFrame, which needs the
         // rate to turn phase advances into Hz.
         this.synthesizeFrame(samples, bytesRead / (frameBytes / channels), channels, stream.getAudioFormat().getSampleRate());
         // Re-encodes the block in the input's own format across the whole buffer. 8-bit values
         // are scaled by 127 and offset by 128.
         if (stream.getAudioFormat().getSampleSizeInBits() == 8) {
            for(int pos = 0; pos < buffer.length; pos += frameBytes / channels) {
               buffer[pos] = (byte)((int)(samples[pos / (frameBytes / channels)] * 127.0F + 128.0F));
            }
         } else if (stream.getAudioFormat().getSampleSizeInBits() == 16) {
            // Writes the low byte first and then the high byte, matching the little-endian
            // decoding above.
            for(int pos = 0; pos < buffer.length; pos += frameBytes / channels) {
               buffer[pos] = (byte)((int)(samples[pos / (frameBytes / channels)] * 32767.0F));
               buffer[pos + 1] = (byte)((int)(samples[pos / (frameBytes / channels)] * 32767.0F) >>> 8);
            }
         } else if (stream.getAudioFormat().getSampleSizeInBits() == 24) {
            // Writes the low three bytes of the scaled integer, low byte first.
            for(int pos = 0; pos < buffer.length; pos += frameBytes / channels) {
               buffer[pos] = (byte)((int)(samples[pos / (frameBytes / channels)] * 8388607.0F));
               buffer[pos + 1] = (byte)((int)(samples[pos / (frameBytes / channels)] * 8388607.0F) >>> 8);
               buffer[pos + 2] = (byte)((int)(samples[pos / (frameBytes / channels)] * 8388607.0F) >>> 16);
            }
         } else if (stream.getAudioFormat().getSampleSizeInBits() == 32) {
            // 32-bit samples are stored back as the raw IEEE float bits, low byte first.
            for(int pos = 0; pos < buffer.length; pos += frameBytes / channels) {
               int bits = Float.floatToIntBits(samples[pos / (frameBytes / channels)]);
               buffer[pos] = (byte)bits;
               buffer[pos + 1] = (byte)(bits >>> 8);
               buffer[pos + 2] = (byte)(bits >>> 16);
               buffer[pos + 3] = (byte)(bits >>> 24);
            }
         }

         ++blockCount;
         progress.setProgress(blockCount);
      } while(!progress.confirmed);

      // Reached only when progress.confirmed was set after a block, before the data ran out.
      return false;
   }

   /**
    * Per block, windows each frame with the Hann window, takes its FFT, and stores its magnitude
    * and phase. It then estimates each bin's true frequency from the phase advance since the
    * previous frame and copies the results into the current history row. Frame placement and the
    * handling of inputHistory and the pending buffers follow the same scheme as analyzeFrame.
    */
   private void synthesizeFrame(float[] samples, int validCount, int channels, float sampleRate) {
      for(int start = -(this.fftLength - this.hopSize) * channels; start < samples.length - (this.fftLength - this.hopSize) * channels; start += this.hopSize * channels) {
         // Here a frame counts as past the data when its windowLength samples cross validCount,
         // not its fftLength samples.
         if (validCount < samples.length && start + this.windowLength * channels > validCount) {
            for(int k = 0; k < this.windowLength; ++k) {
               this.fftBufferLeft[k << 1] = 0.0F;
               this.fftBufferLeft[(k << 1) + 1] = 0.0F;
            }

            if (channels > 1) {
               for(int k = 0; k < this.windowLength; ++k) {
                  this.fftBufferRight[k << 1] = 0.0F;
                  this.fftBufferRight[(k << 1) + 1] = 0.0F;
               }
            }
         } else {
            for(int k = 0; k < this.windowLength; ++k) {
               if (start + k * channels < 0) {
                  // Multiplies each sample by the window before the FFT. The window is only
                  // windowLength long, so the zero padding up to fftLength is cleared separately
                  // below.
                  this.fftBufferLeft[k << 1] = (float)(this.inputHistory[samples.length + start + k * channels] * this.window[k]);
               } else {
                  this.fftBufferLeft[k << 1] = (float)(samples[start + k * channels] * this.window[k]);
               }

               this.fftBufferLeft[(k << 1) + 1] = 0.0F;
            }

            if (channels > 1) {
               for(int k = 0; k < this.windowLength; ++k) {
                  if (start + k * channels < 0) {
                     this.fftBufferRight[k << 1] = (float)(this.inputHistory[samples.length + start + k * channels + 1] * this.window[k]);
                  } else {
                     this.fftBufferRight[k << 1] = (float)(samples[start + k * channels + 1] * this.window[k]);
                  }

                  this.fftBufferRight[(k << 1) + 1] = 0.0F;
               }
            }
         }

         for(int k = this.windowLength; k < this.fftLength; ++k) {
            this.fftBufferLeft[k << 1] = 0.0F;
            this.fftBufferLeft[(k << 1) + 1] = 0.0F;
         }

         if (channels > 1) {
            for(int k = this.windowLength; k < this.fftLength; ++k) {
               this.fftBufferRight[k << 1] = 0.0F;
               this.fftBufferRight[(k << 1) + 1] = 0.0F;
            }
         }

         ErrorLog.fftInPlace(this.fftBufferLeft, this.fftLength, -1L);
         if (channels > 1) {
            ErrorLog.fftInPlace(this.fftBufferRight, this.fftLength, -1L);
         }

         for(int k = 0; k <= this.fftLength / 2; ++k) {
            double re = this.fftBufferLeft[2 * k];
            double im = this.fftBufferLeft[2 * k + 1];
            // Scaled by 2 / (fftLength * amplitudeScale), where amplitudeScale is the window's
            // mean value as computed in resample.
            this.magnitudeLeft[k] = 2.0D * Math.sqrt(re * re + im * im) / (this.fftLength * this.amplitudeScale);
            // The phase is stored with its sign flipped. applyFrame reverses this by building the
            // spectrum from cos(-phase) and sin(-phase).
            this.phaseLeft[k] = -Math.atan2(im, re);
            if (channels > 1) {
               double reRight = this.fftBufferRight[2 * k];
               double imRight = this.fftBufferRight[2 * k + 1];
               this.magnitudeRight[k] = 2.0D * Math.sqrt(reRight * reRight + imRight * imRight) / (this.fftLength * this.amplitudeScale);
               this.phaseRight[k] = -Math.atan2(imRight, reRight);
            }
         }

         // estimate each bin's true frequency from its phase advance and record the frame
         for(int k = 0; k <= this.fftLength / 2; ++k) {
            // The phase advance that a component exactly at bin k's centre makes over one hop,
            // using the sign convention of the negated atan2 above.
            double expected = -6.283185307179586D * this.hopSize * k / this.fftLength;
            double delta = this.phaseLeft[k] - this.prevPhaseLeft[k] - expected;
            // Removing whole turns toward zero leaves a value in (-2π, 2π), and the two checks
            // fold it into [-π, π]. For example, 4.0 has no whole turn and folds to 4.0 - 2π ≈
            // -2.28.
            double wrapped = delta - 6.283185307179586D * (int)(delta / 6.283185307179586D);
            if (wrapped > 3.141592653589793D) {
               wrapped -= 6.283185307179586D;
            } else if (wrapped < -3.141592653589793D) {
               wrapped += 6.283185307179586D;
            }

            // The estimate is the bin centre minus the deviation converted to Hz. At 44100 Hz,
            // fftLength 4096 and hop 1024, bin 10 sits at 107.67 Hz. A deviation of 0.5 rad gives
            // 0.5 * 44100 / (2π * 1024) ≈ 3.43 Hz, so the estimate is about 104.2 Hz.
            this.freqLeft[k] = k * (sampleRate / this.fftLength) - wrapped * sampleRate / (6.283185307179586D * this.hopSize);
            // Saved after use so the next frame measures its advance from this one. The first
            // frame compares against the zeros set by transform.
            this.prevPhaseLeft[k] = this.phaseLeft[k];
            // Writes stop once historyIndex reaches the row count, so later frames are still
            // analysed but no longer recorded.
            if (this.historyIndex < this.magnitudeHistory.length) {
               this.magnitudeHistory[this.historyIndex][k] = this.magnitudeLeft[k];
               this.phaseHistory[this.historyIndex][k] = this.phaseLeft[k];
               this.frequencyHistory[this.historyIndex][k] = this.freqLeft[k];
            }

            if (channels > 1) {
               double deltaRight = this.phaseRight[k] - this.prevPhaseRight[k] - expected;
               double wrappedRight = deltaRight - 6.283185307179586D * (int)(deltaRight / 6.283185307179586D);
               if (wrappedRight > 3.141592653589793D) {
                  wrappedRight -= 6.283185307179586D;
               } else if (wrappedRight < -3.141592653589793D) {
                  wrappedRight += 6.283185307179586D;
               }

               this.freqRight[k] = k * (sampleRate / this.fftLength) - wrappedRight * sampleRate / (6.283185307179586D * this.hopSize);
               this.prevPhaseRight[k] = this.phaseRight[k];
               if (this.historyIndex < this.magnitudeHistory.length) {
                  this.magnitudeRightHistory[this.historyIndex][k] = this.magnitudeRight[k];
                  this.phaseRightHistory[this.historyIndex][k] = this.phaseRight[k];
                  this.frequencyRightHistory[this.historyIndex][k] = this.freqRight[k];
               }
            }
         }

         // With overlapFrames 15, frames with remainders 0 to 15 advance the row. Frames 16 to 19
         // keep writing the same row, and frame 0 of the next cycle overwrites it before
         // advancing.
         if (this.frameCounter % 20 <= this.overlapFrames) {
            ++this.historyIndex;
         }

         ++this.frameCounter;
      }

      // Saved before samples is overwritten, for the next block's frames that start before index
      // 0.
      System.arraycopy(samples, 0, this.inputHistory, 0, samples.length);

      for(int pos = 0; pos < samples.length; pos += channels) {
         // The output buffers are clamped to [-1, 1] as they are copied into the block.
         samples[pos] = (float)Math.min(Math.max(this.outputLeft[pos / channels], -1.0D), 1.0D);
         if (channels > 1) {
            samples[pos + 1] = (float)Math.min(Math.max(this.outputRight[pos / channels], -1.0D), 1.0D);
         }
      }

      System.arraycopy(this.pendingLeft, 0, this.outputLeft, 0, this.pendingLeft.length);
      if (channels > 1) {
         System.arraycopy(this.pendingRight, 0, this.outputRight, 0, this.pendingRight.length);
      }

      for(int k = 0; k < this.fftLength - this.hopSize; ++k) {
         this.pendingLeft[k] = 0.0D;
         if (channels > 1) {
            this.pendingRight[k] = 0.0D;
         }
      }
   }

   /**
    * Re-reads the input block by block and writes every block to output. Blocks that overlap the
    * range from startTime to endTime go through applyFrame, which subtracts the best-matching
    * history row from each frame's magnitudes; a negative bound leaves that side of the range
    * open. All other blocks are written exactly as read. Returns true after recording the byte
    * count at the end of data, and false on a read or write error or when progress.confirmed is
    * set. transform must have filled the history arrays first.
    */
   @Override
   public final boolean resample(AudioClipStream input, AudioClipStream output, ProgressDialog2 progress, double startTime, double endTime) {
      this.fftLength = this.fftSize;
      this.windowLength = (int)(this.windowDuration * input.getAudioFormat().getSampleRate());
      this.windowLength = Math.max(Math.min(this.windowLength, this.fftLength), 32);
      // Same hop derivation as transform: taken from windowLength and rounded up to a divisor of
      // fftLength.
      this.hopSize = (int)((1.0F - this.overlapRatio) * this.windowLength);

      while(this.fftLength % this.hopSize != 0) {
         ++this.hopSize;
      }

      float sampleRate = input.getAudioFormat().getSampleRate();
      int frameBytes = input.getAudioFormat().getSampleSizeInBits() * input.getAudioFormat().getChannels() / 8;
      int channels = input.getAudioFormat().getChannels();

      int readSize;
      for(readSize = this.bufferSize; readSize / (frameBytes / channels) < 2 * this.fftLength; readSize <<= 1) {
      }

      byte[] buffer = new byte[readSize];
      float[] samples = new float[buffer.length / (frameBytes / channels)];
      this.inputHistory = new float[samples.length];

      for(int i = 0; i < this.inputHistory.length; ++i) {
         this.inputHistory[i] = 0.0F;
      }

      this.outputLeft = new double[samples.length / channels];
      this.pendingLeft = new double[samples.length / channels];
      this.magnitudeLeft = new double[this.fftLength / 2 + 1];
      this.outMagnitudeLeft = new double[this.fftLength / 2 + 1];
      this.phaseLeft = new double[this.fftLength / 2 + 1];
      this.prevPhaseLeft = new double[this.fftLength / 2 + 1];
      this.accumPhaseLeft = new double[this.fftLength / 2 + 1];
      this.freqLeft = new double[this.fftLength / 2 + 1];
      this.outFreqLeft = new double[this.fftLength / 2 + 1];
      this.fftBufferLeft = new float[this.fftLength << 1];
      if (channels > 1) {
         this.outputRight = new double[samples.length / channels];
         this.pendingRight = new double[samples.length / channels];
         this.magnitudeRight = new double[this.fftLength / 2 + 1];
         this.outMagnitudeRight = new double[this.fftLength / 2 + 1];
         this.phaseRight = new double[this.fftLength / 2 + 1];
         this.prevPhaseRight = new double[this.fftLength / 2 + 1];
         this.accumPhaseRight = new double[this.fftLength / 2 + 1];
         this.freqRight = new double[this.fftLength / 2 + 1];
         this.outFreqRight = new double[this.fftLength / 2 + 1];
         this.fftBufferRight = new float[this.fftLength << 1];
      }

      // Hann window
      this.window = new double[this.windowLength];

      for(int i = 0; i < this.windowLength; ++i) {
         this.window[i] = 0.5D * (1.0D - Math.cos(6.283185307179586D * i / (this.windowLength - 1)));
      }

      this.windowGain = 0.0D;

      // Plain sum of the window, (windowLength - 1) / 2 for this Hann; for example, 1102 for 2205.
      for(int i = 0; i < this.window.length; ++i) {
         this.windowGain += this.window[i];
      }

      // Mean window value, 1102 / 2205 ≈ 0.4998. It normalises FFT magnitudes in applyFrame and,
      // because it is a field, in later transform calls too.
      this.amplitudeScale = this.windowGain / this.window.length;
      // The window sum per hop, for example 1102 / 1024 ≈ 1.08, which divides each windowed
      // overlap-add term.
      this.windowGain /= (double)this.hopSize;
      if (this.windowGain <= 0.0D) {
         this.windowGain = 1.0D;
      }

      for(int i = 0; i <= this.fftLength / 2; ++i) {
         this.magnitudeLeft[i] = 0.0D;
         this.outMagnitudeLeft[i] = 0.0D;
         this.phaseLeft[i] = 0.0D;
         this.prevPhaseLeft[i] = 0.0D;
         this.accumPhaseLeft[i] = 0.0D;
         this.freqLeft[i] = 0.0D;
         this.outFreqLeft[i] = 0.0D;
      }

      if (channels > 1) {
         for(int i = 0; i <= this.fftLength / 2; ++i) {
            this.magnitudeRight[i] = 0.0D;
            this.outMagnitudeRight[i] = 0.0D;
            this.phaseRight[i] = 0.0D;
            this.prevPhaseRight[i] = 0.0D;
            this.accumPhaseRight[i] = 0.0D;
            this.freqRight[i] = 0.0D;
            this.outFreqRight[i] = 0.0D;
         }
      }

      for(int i = 0; i < this.outputLeft.length; ++i) {
         this.outputLeft[i] = 0.0D;
         this.pendingLeft[i] = 0.0D;
      }

      if (channels > 1) {
         for(int i = 0; i < this.outputRight.length; ++i) {
            this.outputRight[i] = 0.0D;
            this.pendingRight[i] = 0.0D;
         }
      }

      int bytesRead = 0;
      // Total bytes written to output, recorded with setBytesWritten once the input is exhausted.
      long bytesWritten = 0L;
      progress.setRange(0, (int)(input.getBytesWritten() / buffer.length));
      progress.setMessage(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-8671436160890405399L, 7313798921684158218L})).toString()) + ':');
      int blockCount = 0;
      // Start time in seconds of the current block, advanced by the duration of each block read.
      double blockTime = 0.0D;

      do {
         int toRead;
         try {
            toRead = (int)Math.min(buffer.length, input.getDataStart() + input.getBytesWritten() - input.getFilePointer());
            if (toRead > 0) {
               bytesRead = input.read(buffer, 0, toRead);
            }
         } catch (IOException e) {
            ErrorLog.logMessage((new LongStringDecoder(new long[]{-3314509215448837565L, -5508072150491330977L, -6792340717371397492L, 4943761815767217260L, -9064101353864594244L, -6438429298452942919L})).toString() + e);
            File file = new File(input.getLabel());
            DialogUtil.showMessage(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-6477791862416193419L, 5134478190267438313L, 4572754779978430787L, -8138117468406351611L})).toString()) + " " + file.getName(), XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-7567414789840094574L, 8601161344433463372L})).toString()), 0);
            return false;
         }

         if (toRead <= 0) {
            // Stores the byte count on the output before the normal return; the error and cancel
            // returns skip this step.
            output.setBytesWritten(bytesWritten);
            return true;
         }

         // only blocks overlapping the selected time range are processed; the rest is copied unchanged
         if ((!(startTime >= 0.0D) || !(blockTime + (double)bytesRead / frameBytes / sampleRate < startTime)) && (!(endTime >= 0.0D) || !(blockTime > endTime))) {
            // The test above processes a block unless it ends before startTime or starts after
            // endTime. At 44100 Hz, 24576 bytes of 16-bit stereo last 6144 / 44100 ≈ 0.139 s. With
            // startTime 1.0, the block starting at 0.836 s ends at about 0.975 s and is skipped,
            // while the block starting at 0.975 s is processed. Skipped blocks never reach
            // applyFrame, so inputHistory and the output buffers carry over from the last
            // processed block.
            if (input.getAudioFormat().getSampleSizeInBits() == 8) {
               for(int pos = 0; pos < bytesRead; pos += frameBytes / channels) {
                  samples[pos / (frameBytes / channels)] = (byte)((buffer[pos] & 255) - 128) / 127.0F;
               }

               for(int pos = bytesRead / (frameBytes / channels); pos < samples.length; ++pos) {
                  samples[pos] = 0.0F;
               }
            } else if (input.getAudioFormat().getSampleSizeInBits() == 16) {
               for(int pos = 0; pos < bytesRead; pos += frameBytes / channels) {
                  samples[pos / (frameBytes / channels)] = (short)(((buffer[pos + 1] & 255) << 8) + (buffer[pos] & 255)) / 32767.0F;
               }

               for(int pos = bytesRead / (frameBytes / channels); pos < samples.length; ++pos) {
                  samples[pos] = 0.0F;
               }
            } else if (input.getAudioFormat().getSampleSizeInBits() == 24) {
               for(int pos = 0; pos < bytesRead; pos += frameBytes / channels) {
                  samples[pos / (frameBytes / channels)] = (((buffer[pos + 2] & 255) << 24) + ((buffer[pos + 1] & 255) << 16) + ((buffer[pos] & 255) << 8) >> 8) / 8388607.0F;
               }

               for(int pos = bytesRead / (frameBytes / channels); pos < samples.length; ++pos) {
                  samples[pos] = 0.0F;
               }
            } else if (input.getAudioFormat().getSampleSizeInBits() == 32) {
               for(int pos = 0; pos < bytesRead; pos += frameBytes / channels) {
                  samples[pos / (frameBytes / channels)] = Float.intBitsToFloat(((buffer[pos + 3] & 255) << 24) + ((buffer[pos + 2] & 255) << 16) + ((buffer[pos + 1] & 255) << 8) + (buffer[pos] & 255));
               }

               for(int pos = bytesRead / (frameBytes / channels); pos < samples.length; ++pos) {
                  samples[pos] = 0.0F;
               }
            }

            // blockTime lets applyFrame place each sample on the time axis for the crossfades.
            this.applyFrame(samples, bytesRead / (frameBytes / channels), channels, sampleRate, startTime, endTime, blockTime);
            // Only processed blocks are re-encoded. The encoding loops cover the whole buffer, but
            // only bytesRead bytes are written below.
            if (input.getAudioFormat().getSampleSizeInBits() == 8) {
               for(int pos = 0; pos < buffer.length; pos += frameBytes / channels) {
                  buffer[pos] = (byte)((int)(samples[pos / (frameBytes / channels)] * 127.0F + 128.0F));
               }
            } else if (input.getAudioFormat().getSampleSizeInBits() == 16) {
               for(int pos = 0; pos < buffer.length; pos += frameBytes / channels) {
                  buffer[pos] = (byte)((int)(samples[pos / (frameBytes / channels)] * 32767.0F));
                  buffer[pos + 1] = (byte)((int)(samples[pos / (frameBytes / channels)] * 32767.0F) >>> 8);
               }
            } else if (input.getAudioFormat().getSampleSizeInBits() == 24) {
               for(int pos = 0; pos < buffer.length; pos += frameBytes / channels) {
                  buffer[pos] = (byte)((int)(samples[pos / (frameBytes / channels)] * 8388607.0F));
                  buffer[pos + 1] = (byte)((int)(samples[pos / (frameBytes / channels)] * 8388607.0F) >>> 8);
                  buffer[pos + 2] = (byte)((int)(samples[pos / (frameBytes / channels)] * 8388607.0F) >>> 16);
               }
            } else if (input.getAudioFormat().getSampleSizeInBits() == 32) {
               for(int pos = 0; pos < buffer.length; pos += frameBytes / channels) {
                  int bits = Float.floatToIntBits(samples[pos / (frameBytes / channels)]);
                  buffer[pos] = (byte)bits;
                  buffer[pos + 1] = (byte)(bits >>> 8);
                  buffer[pos + 2] = (byte)(bits >>> 16);
                  buffer[pos + 3] = (byte)(bits >>> 24);
               }
            }
         }

         try {
            // Skipped blocks reach this point with buffer still holding the bytes as read, so they
            // are copied unchanged.
            output.write(buffer, 0, bytesRead);
         } catch (IOException e) {
            ErrorLog.logMessage((new LongStringDecoder(new long[]{-3314509215448837565L, -5508072150491330977L, -6792340717371397492L, 4943761815767217260L, -9064101353864594244L, -6438429298452942919L})).toString() + e);
            File file = new File(output.getLabel());
            DialogUtil.showMessage(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-8425098469160279576L, -1926323681277534274L, 1997933691376378223L, 3480261824665684703L})).toString()) + " " + file.getName(), XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-7567414789840094574L, 8601161344433463372L})).toString()), 0);
            return false;
         }

         bytesWritten += (long)bytesRead;
         // Advances by the block's duration in seconds: bytes divided by frameBytes gives sample
         // frames, which are then divided by the sample rate.
         blockTime += (double)bytesRead / frameBytes / sampleRate;
         ++blockCount;
         progress.setProgress(blockCount);
      } while(!progress.confirmed);

      // Reached only through progress.confirmed; in that case the output's byte count is not set.
      return false;
   }

   /**
    * Per block, analyses each frame as synthesizeFrame does and finds the history row closest to
    * it. It subtracts that row's magnitudes, rebuilds the frame with accumulated phases,
    * inverse-transforms it, and overlap-adds the windowed result into the output buffers. It then
    * crossfades the block between original and processed samples using fadeStart, fadeEnd and
    * blockTime. State carried across blocks is inputHistory, the phase arrays and the pending
    * spill.
    */
   private void applyFrame(float[] samples, int validCount, int channels, float sampleRate, double fadeStart, double fadeEnd, double blockTime) {
      // Per-channel output position where the current frame's overlap-add begins. It restarts at 0
      // for each block and advances by hopSize per frame.
      int outIndex = 0;

      for(int start = -(this.fftLength - this.hopSize) * channels; start < samples.length - (this.fftLength - this.hopSize) * channels; start += this.hopSize * channels) {
         if (validCount < samples.length && start + this.windowLength * channels > validCount) {
            for(int k = 0; k < this.windowLength; ++k) {
               this.fftBufferLeft[k << 1] = 0.0F;
               this.fftBufferLeft[(k << 1) + 1] = 0.0F;
            }

            if (channels > 1) {
               for(int k = 0; k < this.windowLength; ++k) {
                  this.fftBufferRight[k << 1] = 0.0F;
                  this.fftBufferRight[(k << 1) + 1] = 0.0F;
               }
            }
         } else {
            for(int k = 0; k < this.windowLength; ++k) {
               if (start + k * channels < 0) {
                  this.fftBufferLeft[k << 1] = (float)(this.inputHistory[samples.length + start + k * channels] * this.window[k]);
               } else {
                  this.fftBufferLeft[k << 1] = (float)(samples[start + k * channels] * this.window[k]);
               }

               this.fftBufferLeft[(k << 1) + 1] = 0.0F;
            }

            if (channels > 1) {
               for(int k = 0; k < this.windowLength; ++k) {
                  if (start + k * channels < 0) {
                     this.fftBufferRight[k << 1] = (float)(this.inputHistory[samples.length + start + k * channels + 1] * this.window[k]);
                  } else {
                     this.fftBufferRight[k << 1] = (float)(samples[start + k * channels + 1] * this.window[k]);
                  }

                  this.fftBufferRight[(k << 1) + 1] = 0.0F;
               }
            }
         }

         for(int k = this.windowLength; k < this.fftLength; ++k) {
            this.fftBufferLeft[k << 1] = 0.0F;
            this.fftBufferLeft[(k << 1) + 1] = 0.0F;
         }

         if (channels > 1) {
            for(int k = this.windowLength; k < this.fftLength; ++k) {
               this.fftBufferRight[k << 1] = 0.0F;
               this.fftBufferRight[(k << 1) + 1] = 0.0F;
            }
         }

         ErrorLog.fftInPlace(this.fftBufferLeft, this.fftLength, -1L);
         if (channels > 1) {
            ErrorLog.fftInPlace(this.fftBufferRight, this.fftLength, -1L);
         }

         for(int k = 0; k <= this.fftLength / 2; ++k) {
            double re = this.fftBufferLeft[2 * k];
            double im = this.fftBufferLeft[2 * k + 1];
            this.magnitudeLeft[k] = 2.0D * Math.sqrt(re * re + im * im) / (this.fftLength * this.amplitudeScale);
            this.phaseLeft[k] = -Math.atan2(im, re);
            if (channels > 1) {
               double reRight = this.fftBufferRight[2 * k];
               double imRight = this.fftBufferRight[2 * k + 1];
               this.magnitudeRight[k] = 2.0D * Math.sqrt(reRight * reRight + imRight * imRight) / (this.fftLength * this.amplitudeScale);
               this.phaseRight[k] = -Math.atan2(imRight, reRight);
            }
         }

         for(int k = 0; k <= this.fftLength / 2; ++k) {
            double expected = -6.283185307179586D * this.hopSize * k / this.fftLength;
            double delta = this.phaseLeft[k] - this.prevPhaseLeft[k] - expected;
            double wrapped = delta - 6.283185307179586D * (int)(delta / 6.283185307179586D);
            if (wrapped > 3.141592653589793D) {
               wrapped -= 6.283185307179586D;
            } else if (wrapped < -3.141592653589793D) {
               wrapped += 6.283185307179586D;
            }

            // Same frequency estimate as in synthesizeFrame. prevPhaseLeft is updated later, in
            // the rebuild loop, not here.
            this.freqLeft[k] = k * (sampleRate / this.fftLength) - wrapped * sampleRate / (6.283185307179586D * this.hopSize);
            if (channels > 1) {
               double deltaRight = this.phaseRight[k] - this.prevPhaseRight[k] - expected;
               double wrappedRight = deltaRight - 6.283185307179586D * (int)(deltaRight / 6.283185307179586D);
               if (wrappedRight > 3.141592653589793D) {
                  wrappedRight -= 6.283185307179586D;
               } else if (wrappedRight < -3.141592653589793D) {
                  wrappedRight += 6.283185307179586D;
               }

               this.freqRight[k] = k * (sampleRate / this.fftLength) - wrappedRight * sampleRate / (6.283185307179586D * this.hopSize);
            }

            // Cleared each frame before being refilled from the chosen history row.
            this.outMagnitudeLeft[k] = 0.0D;
            this.outFreqLeft[k] = 0.0D;
            if (channels > 1) {
               this.outMagnitudeRight[k] = 0.0D;
               this.outFreqRight[k] = 0.0D;
            }
         }

         // pick a recorded frame to subtract, weighted by frequency and phase distance
         double distance = 0.0D;
         // Row 0 is the starting candidate, so the history must hold at least one row. With zero
         // rows, or if transform never ran, the accesses to row 0 throw.
         int bestFrame = 0;

         // A row's distance sums, over bins 0 to fftLength / 2 - 1, the squared frequency gap as a
         // fraction of half the sample rate plus the squared phase gap in turns. Each bin's term
         // is weighted by the row's magnitude. Only the first channel is compared.
         for(int k = 0; k < this.fftLength / 2; ++k) {
            distance += this.magnitudeHistory[0][k] * ((this.frequencyHistory[0][k] - this.freqLeft[k]) / (sampleRate / 2.0F)) * ((this.frequencyHistory[0][k] - this.freqLeft[k]) / (sampleRate / 2.0F)) + this.magnitudeHistory[0][k] * ((this.phaseHistory[0][k] - this.phaseLeft[k]) / 6.283185307179586D) * ((this.phaseHistory[0][k] - this.phaseLeft[k]) / 6.283185307179586D);
         }

         for(int frame = 0; frame < this.magnitudeHistory.length; ++frame) {
            double frameDistance = 0.0D;
            for(int k = 0; k < this.fftLength / 2; ++k) {
               frameDistance += this.magnitudeHistory[frame][k] * ((this.frequencyHistory[frame][k] - this.freqLeft[k]) / (sampleRate / 2.0F)) * ((this.frequencyHistory[frame][k] - this.freqLeft[k]) / (sampleRate / 2.0F)) + this.magnitudeHistory[frame][k] * ((this.phaseHistory[frame][k] - this.phaseLeft[k]) / 6.283185307179586D) * ((this.phaseHistory[frame][k] - this.phaseLeft[k]) / 6.283185307179586D);
            }

            // The strict comparison keeps the earliest row when distances are equal. Row 0 is
            // compared again but never replaces itself.
            if (frameDistance < distance) {
               distance = frameDistance;
               bestFrame = frame;
            }
         }

         for(int k = 0; k <= this.fftLength / 2; ++k) {
            // Magnitude subtraction, floored at 0 so that no bin goes negative; for example, 0.30
            // - 0.12 = 0.18, while 0.05 - 0.12 gives 0. The second channel uses the same row that
            // was chosen from the first.
            this.outMagnitudeLeft[k] = Math.max(this.magnitudeLeft[k] - this.magnitudeHistory[bestFrame][k], 0.0D);
            this.outFreqLeft[k] = this.freqLeft[k];
            if (channels > 1) {
               this.outMagnitudeRight[k] = Math.max(this.magnitudeRight[k] - this.magnitudeRightHistory[bestFrame][k], 0.0D);
               this.outFreqRight[k] = this.freqRight[k];
            }
         }

         // rebuild the spectrum with accumulated synthesis phases
         for(int k = 0; k <= this.fftLength / 2; ++k) {
            // Because outFreq equals freq, the first term converts back into the wrapped deviation
            // measured above. Each bin's phase therefore advances by that deviation plus the
            // expected step -2π·hop·k/fftLength, which follows the analysed phase up to whole
            // turns.
            double phaseStep = (k * (sampleRate / this.fftLength) - this.outFreqLeft[k]) * (6.283185307179586D * this.hopSize) / sampleRate + -6.283185307179586D * this.hopSize * k / this.fftLength;
            this.accumPhaseLeft[k] += phaseStep;
            double sign = 1.0D;
            if (this.accumPhaseLeft[k] < 0.0D) {
               sign = -1.0D;
            }

            // Drops whole turns while keeping the sign, leaving a value in (-2π, 2π). For example,
            // -7.0 becomes -(7.0 - 2π) ≈ -0.717.
            this.accumPhaseLeft[k] = sign * (Math.abs(this.accumPhaseLeft[k]) - 6.283185307179586D * (int)(Math.abs(this.accumPhaseLeft[k]) / 6.283185307179586D));
            // The analysis phase must be saved as the next frame's reference before phaseLeft is
            // overwritten with the synthesis phase on the next line.
            this.prevPhaseLeft[k] = this.phaseLeft[k];
            this.phaseLeft[k] = this.accumPhaseLeft[k];
            // Builds the bin from the reduced magnitude and the negated phase, which reverses the
            // sign flip applied by -atan2.
            this.fftBufferLeft[2 * k] = (float)(this.outMagnitudeLeft[k] * Math.cos(-this.phaseLeft[k]));
            this.fftBufferLeft[2 * k + 1] = (float)(this.outMagnitudeLeft[k] * Math.sin(-this.phaseLeft[k]));
            if (channels > 1) {
               double phaseStepRight = (k * (sampleRate / this.fftLength) - this.outFreqRight[k]) * (6.283185307179586D * this.hopSize) / sampleRate + -6.283185307179586D * this.hopSize * k / this.fftLength;
               this.accumPhaseRight[k] += phaseStepRight;
               double signRight = 1.0D;
               if (this.accumPhaseRight[k] < 0.0D) {
                  signRight = -1.0D;
               }

               this.accumPhaseRight[k] = signRight * (Math.abs(this.accumPhaseRight[k]) - 6.283185307179586D * (int)(Math.abs(this.accumPhaseRight[k]) / 6.283185307179586D));
               this.prevPhaseRight[k] = this.phaseRight[k];
               this.phaseRight[k] = this.accumPhaseRight[k];
               this.fftBufferRight[2 * k] = (float)(this.outMagnitudeRight[k] * Math.cos(-this.phaseRight[k]));
               this.fftBufferRight[2 * k + 1] = (float)(this.outMagnitudeRight[k] * Math.sin(-this.phaseRight[k]));
            }
         }

         // Bins 0 to fftLength / 2 occupy indices 0 to fftLength + 1, and everything above is
         // cleared. The direction 1 transform therefore sees no content above the bin at fftLength
         // / 2.
         for(int k = this.fftLength + 2; k < 2 * this.fftLength; ++k) {
            this.fftBufferLeft[k] = 0.0F;
            if (channels > 1) {
               this.fftBufferRight[k] = 0.0F;
            }
         }

         // Direction 1 this time, applied to the rebuilt spectrum. The real parts at even indices
         // are then taken as samples.
         ErrorLog.fftInPlace(this.fftBufferLeft, this.fftLength, 1L);
         if (channels > 1) {
            ErrorLog.fftInPlace(this.fftBufferRight, this.fftLength, 1L);
         }

         // overlap-add into the output, spilling into the pending buffers
         int k = 0;

         // Adds windowLength samples, each windowed again and divided by windowGain. Positions
         // past the block's end go to the pending buffers at outIndex minus the output length.
         while(k < this.windowLength) {
            if (outIndex < this.outputLeft.length) {
               this.outputLeft[outIndex] += this.fftBufferLeft[2 * k] * this.window[k] / this.windowGain;
            } else {
               this.pendingLeft[outIndex - this.outputLeft.length] += this.fftBufferLeft[2 * k] * this.window[k] / this.windowGain;
            }

            if (channels > 1) {
               if (outIndex < this.outputRight.length) {
                  this.outputRight[outIndex] += this.fftBufferRight[2 * k] * this.window[k] / this.windowGain;
               } else {
                  this.pendingRight[outIndex - this.outputRight.length] += this.fftBufferRight[2 * k] * this.window[k] / this.windowGain;
               }
            }

            ++k;
            ++outIndex;
         }

         // The net advance is one hop per frame. With windowLength 2205 and hop 1024, outIndex
         // goes from 0 to 2205 inside the loop and back to 1024 here.
         outIndex -= this.windowLength - this.hopSize;
      }

      // Saved before the crossfade rewrites samples, so the next block's frames read raw input,
      // not output.
      System.arraycopy(samples, 0, this.inputHistory, 0, samples.length);
      // Time of the sample frame at pos, starting at the block's start time and stepping by 1 /
      // sampleRate per frame.
      double time = blockTime;
      int pos = 0;

      // crossfade between the original and the processed signal at the range edges
      while(pos < samples.length) {
         // Before a non-negative fadeStart the original samples are left as they are. A negative
         // fadeStart disables both this check and the fade-in.
         if (!(fadeStart >= 0.0D) || !(time < fadeStart)) {
            if (fadeStart >= 0.0D && time <= fadeStart + this.crossfadeTime) {
               // Fade-in: mix rises from 0 to 1 over crossfadeTime. With crossfadeTime 0.01 s and
               // fadeStart 2.0, a time of 2.0025 gives a mix of 0.25, so the output is 75%
               // original and 25% processed.
               double mix = (time - fadeStart) / this.crossfadeTime;
               samples[pos] = (float)Math.min(Math.max((1.0D - mix) * samples[pos] + mix * this.outputLeft[pos / channels], -1.0D), 1.0D);
               if (channels > 1) {
                  samples[pos + 1] = (float)Math.min(Math.max((1.0D - mix) * samples[pos + 1] + mix * this.outputRight[pos / channels], -1.0D), 1.0D);
               }
            } else if (fadeEnd >= 0.0D && time < fadeEnd - this.crossfadeTime || fadeEnd < 0.0D) {
               // Fully processed between the two fades, or after the fade-in when no end is set.
               samples[pos] = (float)Math.min(Math.max(this.outputLeft[pos / channels], -1.0D), 1.0D);
               if (channels > 1) {
                  samples[pos + 1] = (float)Math.min(Math.max(this.outputRight[pos / channels], -1.0D), 1.0D);
               }
            } else if (fadeEnd >= 0.0D && time <= fadeEnd) {
               // Fade-out: mix grows from 0 toward 1 as time nears fadeEnd, shifting weight back
               // to the original. At 2.5 ms before fadeEnd with a 0.01 s crossfade, the output is
               // 0.75 original. Past fadeEnd no branch applies, so the original samples stay.
               double mix = 1.0D - (fadeEnd - time) / this.crossfadeTime;
               samples[pos] = (float)Math.min(Math.max(mix * samples[pos] + (1.0D - mix) * this.outputLeft[pos / channels], -1.0D), 1.0D);
               if (channels > 1) {
                  samples[pos + 1] = (float)Math.min(Math.max(mix * samples[pos + 1] + (1.0D - mix) * this.outputRight[pos / channels], -1.0D), 1.0D);
               }
            }
         }

         pos += channels;
         time += 1.0D / sampleRate;
      }

      // The spill from this block's last frames becomes the start of the next block's output.
      System.arraycopy(this.pendingLeft, 0, this.outputLeft, 0, this.pendingLeft.length);
      if (channels > 1) {
         System.arraycopy(this.pendingRight, 0, this.outputRight, 0, this.pendingRight.length);
      }

      // The last frame starts at (frames - 1) * hopSize and spans windowLength, so it spills
      // windowLength - hopSize samples, never more than fftLength - hopSize. Clearing that prefix
      // therefore empties the pending buffers.
      for(int i = 0; i < this.fftLength - this.hopSize; ++i) {
         this.pendingLeft[i] = 0.0D;
         if (channels > 1) {
            this.pendingRight[i] = 0.0D;
         }
      }
   }
}
