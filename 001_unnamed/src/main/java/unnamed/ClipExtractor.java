/*
 * Scans the input audio frame by frame for level peaks, and at each peak far enough from the last
 * one on its channel starts mixing a clip file into the output at a gain set by that peak's level.
 * process reads the input in 12288-byte chunks and keeps copies of recent chunks so it can look
 * back 300 frames. For each frame it combines a 300-tap windowed sum with the raw sample from 151
 * frames back into a decibel level. The delayed sample plus every active clip is written back into
 * the chunk and sent to the output stream. The public fields must be set before process runs, and
 * progress and cancellation go through owner.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Vector;

import javax.sound.sampled.AudioFormat;

/**
 * Looks for peaks in an audio file and mixes a clip into the output at each peak found.
 */
public final class ClipExtractor extends NamedItem {
   /**
    * Path of the clip WaveFile that every ClipReader opens. process repoints it to the converted
    * copy when the clip's format has to be changed.
    */
   public String outputPath;
   /**
    * Decibel level a frame's combined level must exceed before it can count toward a peak; levels
    * are 20*log10 of a magnitude, so 0 means full scale.
    */
   public float threshold;
   /**
    * Decibels subtracted from the peak level before it becomes the clip's linear gain. With a peak
    * of -10 dB and an offset of 0, the gain is 10^(-10/20), about 0.316.
    */
   public float gainOffset;
   /**
    * Seconds that must pass between one detected peak and the next on the same channel for the
    * later one to start a clip. It is compared with times computed as frames divided by the sample
    * rate.
    */
   public float minInterval;

   /**
    * Build the differentiator window for an amplitude-based clip search.
    *
    * @param output output window
    */
   private static void buildWindow(final float[] output) {
      // clear the values
      for (int i = 0; i < 300; i++) {
         // Only the odd taps are written below, so the even taps keep these zeros.
         output[i] = 0;
      }

      // write the window values
      for (int i = 1; i < 300; i += 2) {
         // For odd i, (i - 150) is odd, so the squared sine factor is 1 and each tap is the
         // constant divided by tan(PI*(i-150)/300). The even taps, including index 150 where the
         // tangent is zero, are skipped. For example, i = 151 gives 0.0066667 / tan(PI/300), about
         // 0.6366, and i = 149 gives about -0.6366, so the taps are odd-symmetric around 150.
         output[i] = (float) (0.006666666828095913 * Math.sin(Math.PI * (i - 150) / 2.0)
                 * Math.sin(Math.PI * (i - 150) / 2.0) / Math.tan(Math.PI * (i - 150) / 300.0));
      }

      // flip the window
      for (int i = 0; i < 150; i++) {
         // Reversing swaps index i with 299 - i, which moves the nonzero taps to even indices. Old
         // tap 151 (+0.6366) lands at 148 and old tap 149 (-0.6366) lands at 150. process
         // multiplies window[ptr] by the ptr-th oldest frame of its span, so the reversal makes
         // that sum a convolution with the unreversed taps.
         final float tmp = output[i];
         output[i] = output[300 - i - 1];
         output[300 - i - 1] = tmp;
      }
   }

   /**
    * Find peaks in the waveform and mix the clip in at each of them.
    *
    * @return true if the whole input was processed; false on error or cancellation
    */
   public final boolean process() {
      // Count of whole 12288-byte chunks, used only as the progress range.
      int totalChunks;

      // Try-with-resources closes the input stream on every exit, including the early false
      // returns. The explicit close calls near the end come before the method returns.
      try (AudioClipStream inputClipStream = new AudioClipStream(name, new LongStringDecoder(new long[] { 3483146670374735537L, -5710904342580988242L }).toString(), false)) {
         // A non-zero readFormat status is handled as a failure right after construction.
         if (inputClipStream.readFormat() != 0) return false;

         // Each setup step that fails returns false before any output header is written.
         if (!inputClipStream.checkFormat()) return false;

         // Processing needs the named chunk; without it there is no data to read and the method
         // gives up.
         if (!inputClipStream.findChunk(new LongStringDecoder(new long[] { 4431828364992517070L, -1356222414110095932L }).toString())) return false;

         // This format drives every sample-size branch below and is also the format the output
         // stream is created with, so output frames match input frames byte for byte.
         final AudioFormat audioFormat = inputClipStream.getAudioFormat();
         // The output goes to description and the clip comes from outputPath. Both are closed
         // automatically when this inner block exits.
         try (AudioClipStream outputClipStream = new AudioClipStream(description, new LongStringDecoder(new long[] { -5671197482567098705L, 3675740078169443664L }).toString(), true, audioFormat);
              WaveFile clipFile = new WaveFile(outputPath, new LongStringDecoder(new long[] { 1382734150165579250L, -1453262866451065875L }).toString(), false)) {

            // The header is written before any data; it is written again at the end once the data
            // length is known.
            if (!outputClipStream.writeHeader()) return false;

            // A clip file whose format cannot be read is reported with its file name, and the run
            // stops.
            if (clipFile.readFormat() != 0) {
               File f = new File(clipFile.getLabel());
               DialogUtil.showMessage(XmlLookupTable.lookupValue(
                       new LongStringDecoder(new long[] { -1335094014277552514L, 6749379266974021690L, 2196684301412113193L, -8734702994706603315L }).toString()) + " " + f.getName(),
                       XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -2962080016108004107L, -2581340391064657532L }).toString()),
                       0);

               return false;
            }

            // convert the clip file to the input's sample rate and size in stereo, if necessary
            if (clipFile.getAudioFormat().getSampleRate() != inputClipStream.getAudioFormat().getSampleRate() || clipFile.getAudioFormat().getSampleSizeInBits() != inputClipStream.getAudioFormat().getSampleSizeInBits() || clipFile.getAudioFormat().getChannels() != 2) {
               // The target format keeps the input's sample rate and sample size but always has
               // two channels and little-endian order. The frame size is two channels times the
               // bytes per sample: 16-bit gives 4 and 24-bit gives 6.
               float sampleRate = inputClipStream.getAudioFormat().getSampleRate();
               int sampleSize = inputClipStream.getAudioFormat().getSampleSizeInBits();
               AudioFormat.Encoding encoding = AudioFormat.Encoding.PCM_SIGNED;
               // The default of 2 is the stereo frame size for 8-bit. 8-bit switches to unsigned
               // encoding and 32-bit to float; any other size keeps signed encoding with this
               // frame size.
               int frameSize = 2;
               if (sampleSize == 8) {
                  encoding = AudioFormat.Encoding.PCM_UNSIGNED;
               } else if (sampleSize == 16) {
                  frameSize = 4;
               } else if (sampleSize == 24) {
                  frameSize = 6;
               } else if (sampleSize == 32) {
                  encoding = AudioFormat.Encoding.PCM_FLOAT;
                  frameSize = 8;
               }

               AudioFormat sourceFormat = new AudioFormat(encoding, sampleRate, sampleSize, 2, frameSize, sampleRate, false);

               // The converted copy is written under a new name derived from the clip's label, and
               // outputPath is pointed at it so every later ClipReader opens the copy.
               File srcFile = new File(clipFile.getLabel());
               File destFile = new File(ErrorLog.uniqueFileName(clipFile.getLabel(), true));
               // When the conversion fails, both file names are shown and the run stops before any
               // input is processed.
               if (!AudioEffect.convert(srcFile, destFile, sourceFormat)) {
                  DialogUtil.showMessage(XmlLookupTable.lookupValue(
                          new LongStringDecoder(new long[] { -1335094014277552514L, 6749379266974021690L, 2196684301412113193L, -8734702994706603315L }).toString()) + " " + srcFile.getName() + " " + destFile.getName(),
                          XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -2962080016108004107L, -2581340391064657532L }).toString()),
                          0);

                  return false;
               }

               // if we converted the file, use the new one instead
               outputPath = destFile.getPath();
            }

            // ClipReaders still playing on each channel. A reader is added when a peak starts a
            // clip and removed once its file runs out of data.
            final Vector activeLeftWaves = new Vector(0);
            final Vector activeRightWaves = new Vector(0);
            // Number of data bytes left to process. It counts down by a full chunk per pass and
            // ends the loop once it is zero or below.
            long bytesLeft = inputClipStream.getBytesWritten();
            // Input bytes consumed so far. It gives each chunk's start time and, at the end, the
            // output length.
            long offset = 0;
            final ByteSegment workSegment = new ByteSegment();
            // The segment's startValue and endValue are advanced by one chunk's duration per pass.
            workSegment.setSize(12288);
            workSegment.startValue = 0;
            int declaredChannels = audioFormat.getChannels();
            // Bytes per whole frame across all channels, not per single sample. For example,
            // 24-bit stereo gives 2 * 24 / 8 = 6, and every cursor below steps by this amount.
            int bytesPerSample = declaredChannels * audioFormat.getSampleSizeInBits() / 8;
            // Duration of one chunk in seconds. For 16-bit stereo at 44100 Hz that is 12288 / 4 =
            // 3072 frames, or about 0.0697 s.
            workSegment.endValue = ((double) (12288 / bytesPerSample)) / audioFormat.getSampleRate();
            // The same array is read into and then overwritten in place with the mixed output
            // before it is written out.
            byte[] workBuffer = workSegment.buffer;
            long bufferSize = Math.min(12288L, bytesLeft);
            // History of input copies; its last element is always the copy of the chunk being
            // processed.
            final Vector bufferArray = new Vector(0);
            // Integer division leaves out a trailing partial chunk. For example, 30000 bytes gives
            // a range of 2, while the loop runs three times.
            totalChunks = (int) (bytesLeft / 12288L);
            owner.setRange(0, totalChunks);

            // Chunks finished so far. Zero marks the first chunk, whose write leaves out the delay
            // frames.
            int done = 0;
            // Per-frame output values: the delayed raw sample plus the sum of every active clip,
            // before scaling back to the sample format.
            float leftAmp = 0.0F;
            float rightAmp = 0.0F;

            // set up the differentiator window
            final float[] window = new float[300];
            // The taps depend on nothing in the input, so they are built once per run.
            ClipExtractor.buildWindow(window);

            // find clips
            int leftCurrentlyAbove = 0;
            // Edge flags: 1 means the level rose compared with the previous frame. A peak is the
            // first frame above threshold that is not rising after one that was.
            int leftPreviouslyAbove = 0;
            int rightCurrentlyAbove = 0;
            int rightPreviouslyAbove = 0;
            // A value of -1 means no peak has been seen yet on that channel, so the first peak
            // always qualifies.
            double lastLeftClip = -1;
            double thisLeftClip;
            // Starting level used for the first rising-edge comparison and, if a peak comes early,
            // for its gain.
            float leftPreviousAmp = -50.0f;
            double lastRightClip = -1.0;
            double thisRightClip;
            float rightPreviousAmp = -50.0f;
            float currentLeftAmp;
            float currentRightAmp;
            // Each pass handles one chunk: read, copy into the history, set the look-back cursors,
            // process every frame, then write.
            while (bytesLeft > 0) {
               // read some bytes
               inputClipStream.read(workBuffer, 0, (int) bufferSize);
               // Start time of this chunk in seconds. For example, an offset of 12288 at 4 bytes
               // per frame and 44100 Hz gives 3072 / 44100, about 0.0697 s.
               final double currentTime = ((double) (offset / bytesPerSample)) / audioFormat.getSampleRate();

               // duplicate the buffer, so that it can't be changed out from under us
               byte[] newArray = new byte[workBuffer.length];
               // The loop below overwrites workBuffer with mixed output, so without this copy the
               // look-back would read output instead of input.
               System.arraycopy(workBuffer, 0, newArray, 0, workBuffer.length);

               // keep the copy for looking back across buffers
               bufferArray.add(newArray);

               // find the buffer and position 300 samples back
               byte[] currentBuffer;
               // Starts at the current chunk and steps back one copy for each buffer length needed
               // to reach 300 frames before its start. For example, 16-bit stereo gives -1200 +
               // 12288 = 11088 in the previous copy. On the first chunk the index becomes -1 and
               // there is no window yet.
               int bufferIndex = bufferArray.size() - 1;
               int currentPosition = -300 * bytesPerSample;
               while (currentPosition < 0) {
                  currentPosition += workBuffer.length;
                  bufferIndex--;
               }
               if (bufferIndex >= 0) {
                  currentBuffer = (byte[]) bufferArray.get(bufferIndex);
               } else {
                  currentBuffer = null;
               }

               // get delayed buffer reference
               byte[] delayedBuffer;
               // The same walk back as the window start, over 151 frames instead of 300. For
               // 16-bit stereo that gives -604 + 12288 = 11684 in the previous copy.
               int delayedIndex = bufferArray.size() - 1;
               // The delayed read point sits 151 frames back, which lines the raw sample up near
               // the middle of the 300-tap window. The mixed frames are therefore 151 frames late,
               // which the first block's write takes back.
               int delayedPosition = -151 * bytesPerSample;
               while (delayedPosition < 0) {
                  delayedPosition += workBuffer.length;
                  delayedIndex--;
               }
               if (delayedIndex >= 0) {
                  delayedBuffer = (byte[]) bufferArray.get(delayedIndex);
               } else {
                  delayedBuffer = null;
               }

               // free up old buffers
               while (bufferIndex > 0 && delayedIndex > 0) {
                  // Old copies are dropped only while both cursors point past index 0, so the
                  // oldest copy either one still needs is never removed. For example, with three
                  // copies and both indices at 1, one copy is removed and both become 0.
                  bufferArray.remove(0);
                  bufferIndex--;
                  delayedIndex--;
               }

               // process each sample frame
               int sampleNumber = 0;
               // Steps through the whole buffer one frame at a time. Each frame gets its own
               // window sum, delayed sample, peak check, clip mix and write.
               while (sampleNumber < workBuffer.length) {
                  // Each frame's window starts from the shared start cursor, which moves forward
                  // one frame per frame, so the 300 frames before the current one are summed
                  // again.
                  int windowIndex = bufferIndex;
                  int windowPosition = currentPosition;
                  currentLeftAmp = 0.0F;
                  currentRightAmp = 0.0F;

                  // calculate windowed differential
                  if (windowIndex >= 0 && delayedIndex >= 0) {
                     currentBuffer = (byte[]) bufferArray.get(windowIndex);
                     int ptr = 0;
                     while (ptr < 300) {
                        // move on to the next buffer
                        if (windowPosition >= workBuffer.length) {
                           // When the window runs off the end of one copy, it continues at the
                           // start of the next.
                           windowIndex++;
                           if (windowIndex < bufferArray.size()) {
                              currentBuffer = (byte[]) bufferArray.get(windowIndex);
                           } else {
                              currentBuffer = workBuffer;
                           }
                           windowPosition = 0;
                        }

                        if (currentBuffer != null) {
                           // 8-bit samples are unsigned with 128 as silence, so 128 is subtracted
                           // and the result divided by 127. Byte 0xFF gives 1.0, and 0x00 gives
                           // about -1.008.
                           if (audioFormat.getSampleSizeInBits() == 8) {
                              if (declaredChannels > 1) {
                                 // get left signal sample
                                 float leftSample = (currentBuffer[windowPosition] & 0xFF) - 128;
                                 leftSample /= 127F;

                                 // add to differentiation sum
                                 currentLeftAmp += leftSample * window[ptr];

                                 // get right signal sample
                                 float rightSample = (currentBuffer[windowPosition + 1] & 0xFF) - 128;
                                 rightSample /= 127F;

                                 // add to differentiation sum
                                 currentRightAmp += rightSample * window[ptr];
                              } else {
                                 // get mono signal sample
                                 float sample = (currentBuffer[windowPosition] & 0xFF) - 128;
                                 sample /= 127F;

                                 // add to differentiation sum
                                 currentLeftAmp += sample * window[ptr];
                              }
                           } else if (audioFormat.getSampleSizeInBits() == 16) {
                              // 16-bit samples are little-endian signed. The high byte is at the
                              // second position and the cast to short sets the sign; the right
                              // channel is the next two bytes. Bytes 0x00, 0x80 give -32768, or
                              // about -1.00003.
                              if (declaredChannels > 1) {
                                 // get left signal sample
                                 float leftSample = (short) (((currentBuffer[windowPosition + 1] & 0xFF) << 8) + (currentBuffer[windowPosition] & 0xFF));
                                 leftSample /= 32767F;

                                 // add to differentiation sum
                                 currentLeftAmp += leftSample * window[ptr];

                                 // get right signal sample
                                 float rightSample = (short) (((currentBuffer[windowPosition + 3] & 0xFF) << 8) + (currentBuffer[windowPosition + 2] & 0xFF));
                                 rightSample /= 32767F;

                                 // add to differentiation sum
                                 currentRightAmp += rightSample * window[ptr];
                              } else {
                                 // build 16-bit sample
                                 float sample = (short) (((currentBuffer[windowPosition + 1] & 0xFF) << 8) + (currentBuffer[windowPosition] & 0xFF));
                                 sample /= 32767F;

                                 // add to differentiation sum
                                 currentLeftAmp += sample * window[ptr];
                              }
                           } else if (audioFormat.getSampleSizeInBits() == 24) {
                              // The three bytes are packed into the top of an int and shifted
                              // right by 8, which sign-extends the 24-bit value. Bytes FF FF FF
                              // give -1. The right channel starts three bytes later.
                              if (declaredChannels > 1) {
                                 // get left signal sample
                                 int iSample = currentBuffer[windowPosition + 2] & 0xFF;
                                 iSample <<= 24;
                                 iSample += (currentBuffer[windowPosition + 1] & 0xFF) << 16;
                                 iSample += (currentBuffer[windowPosition] & 0xFF) << 8;
                                 float leftSample = (float) (iSample >> 8);
                                 leftSample /= 8388607F;

                                 // add to differentiation sum
                                 currentLeftAmp += leftSample * window[ptr];

                                 // get right signal sample
                                 iSample = currentBuffer[windowPosition + 5] & 0xFF;
                                 iSample <<= 24;
                                 iSample += (currentBuffer[windowPosition + 4] & 0xFF) << 16;
                                 iSample += (currentBuffer[windowPosition + 3] & 0xFF) << 8;
                                 float rightSample = (float) (iSample >> 8);
                                 rightSample /= 8388607F;

                                 // add to differentiation sum
                                 currentRightAmp += rightSample * window[ptr];
                              } else {
                                 // get left signal sample
                                 int iSample = currentBuffer[windowPosition + 2] & 0xFF;
                                 iSample <<= 24;
                                 iSample += (currentBuffer[windowPosition + 1] & 0xFF) << 16;
                                 iSample += (currentBuffer[windowPosition] & 0xFF) << 8;
                                 float leftSample = (float) (iSample >> 8);
                                 leftSample /= 8388607F;

                                 // add to differentiation sum
                                 currentLeftAmp += leftSample * window[ptr];
                              }
                           } else if (audioFormat.getSampleSizeInBits() == 32) {
                              // 32-bit samples are IEEE floats stored low byte first; their bits
                              // are reassembled and used without scaling. The right channel starts
                              // four bytes later.
                              if (declaredChannels > 1) {
                                 // get left signal sample
                                 int iSample = currentBuffer[windowPosition + 3] & 0xFF;
                                 iSample <<= 24;
                                 iSample += (currentBuffer[windowPosition + 2] & 0xFF) << 16;
                                 iSample += (currentBuffer[windowPosition + 1] & 0xFF) << 8;
                                 iSample += (currentBuffer[windowPosition] & 0xFF);

                                 // interpret the value as a floating-point number
                                 float leftSample = Float.intBitsToFloat(iSample);

                                 // add to differentiation sum
                                 currentLeftAmp += leftSample * window[ptr];

                                 // get right signal sample
                                 iSample = currentBuffer[windowPosition + 7] & 0xFF;
                                 iSample <<= 24;
                                 iSample += (currentBuffer[windowPosition + 6] & 0xFF) << 16;
                                 iSample += (currentBuffer[windowPosition + 5] & 0xFF) << 8;
                                 iSample += (currentBuffer[windowPosition + 4] & 0xFF);

                                 // interpret the value as a floating-point number
                                 float rightSample = Float.intBitsToFloat(iSample);

                                 // add to differentiation sum
                                 currentRightAmp += rightSample * window[ptr];
                              } else {
                                 // get left signal sample
                                 int iSample = currentBuffer[windowPosition + 3] & 0xFF;
                                 iSample <<= 24;
                                 iSample += (currentBuffer[windowPosition + 2] & 0xFF) << 16;
                                 iSample += (currentBuffer[windowPosition + 1] & 0xFF) << 8;
                                 iSample += (currentBuffer[windowPosition] & 0xFF);

                                 // interpret the value as a floating-point number
                                 float leftSample = Float.intBitsToFloat(iSample);

                                 // add to differentiation sum
                                 currentLeftAmp += leftSample * window[ptr];
                              }
                           }
                        }

                        // Only the first two channels are read, but the step is a whole frame, so
                        // frames with more channels are still walked correctly.
                        ptr++;
                        windowPosition += bytesPerSample;
                     }

                     // The raw sample from 151 frames back becomes the output base value, and the
                     // frame's level is the square root of its square plus the window sum's
                     // square. For example, a raw 0.3 and a sum of 0.4 give 0.5, or about -6.02
                     // dB.
                     if (delayedBuffer != null) {
                        if (audioFormat.getSampleSizeInBits() == 8) {
                           if (declaredChannels > 1) {
                              // get left signal sample and pass it through to the output
                              float leftSample = (delayedBuffer[delayedPosition] & 0xFF) - 128;
                              leftSample /= 127F;
                              leftAmp = leftSample;

                              // combine with the differential
                              currentLeftAmp = (float) Math.sqrt(leftSample * leftSample + currentLeftAmp * currentLeftAmp);

                              // get right signal sample and pass it through to the output
                              float rightSample = (delayedBuffer[delayedPosition + 1] & 0xFF) - 128;
                              rightSample /= 127F;
                              rightAmp = rightSample;

                              // combine with the differential
                              currentRightAmp = (float) Math.sqrt(
                                      rightSample * rightSample + currentRightAmp * currentRightAmp);
                           } else {
                              // get mono signal sample and pass it through to the output
                              float sample = (delayedBuffer[delayedPosition] & 0xFF) - 128;
                              sample /= 127F;
                              leftAmp = sample;

                              // combine with the differential
                              currentLeftAmp = (float) Math.sqrt(sample * sample + currentLeftAmp * currentLeftAmp);
                           }
                        } else if (audioFormat.getSampleSizeInBits() == 16) {
                           // Same 16-bit decoding as the window sum, read at the delayed cursor.
                           if (declaredChannels > 1) {
                              // get left signal sample and pass it through to the output
                              float leftSample = (short) (((delayedBuffer[delayedPosition + 1] & 0xFF) << 8) + (delayedBuffer[delayedPosition] & 0xFF));
                              leftSample /= 32767F;
                              leftAmp = leftSample;

                              // combine with the differential
                              currentLeftAmp = (float) Math.sqrt(leftSample * leftSample + currentLeftAmp * currentLeftAmp);

                              // get right signal sample and pass it through to the output
                              float rightSample = (short) (((delayedBuffer[delayedPosition + 3] & 0xFF) << 8) + (delayedBuffer[delayedPosition + 2] & 0xFF));
                              rightSample /= 32767F;
                              rightAmp = rightSample;

                              // combine with the differential
                              currentRightAmp = (float) Math.sqrt(
                                      rightSample * rightSample + currentRightAmp * currentRightAmp);
                           } else {
                              // build 16-bit sample and pass it through to the output
                              float sample = (short) (((delayedBuffer[delayedPosition + 1] & 0xFF) << 8) + (delayedBuffer[delayedPosition] & 0xFF));
                              sample /= 32767F;
                              leftAmp = sample;

                              // combine with the differential
                              currentLeftAmp = (float) Math.sqrt(sample * sample + currentLeftAmp * currentLeftAmp);
                           }
                        } else if (audioFormat.getSampleSizeInBits() == 24) {
                           // Same 24-bit sign-extending decoding as the window sum, read at the
                           // delayed cursor.
                           if (declaredChannels > 1) {
                              // get left signal sample and pass it through to the output
                              int iSample = delayedBuffer[delayedPosition + 2] & 0xFF;
                              iSample <<= 24;
                              iSample += (delayedBuffer[delayedPosition + 1] & 0xFF) << 16;
                              iSample += (delayedBuffer[delayedPosition] & 0xFF) << 8;
                              float leftSample = (float) (iSample >> 8);
                              leftSample /= 8388607F;
                              leftAmp = leftSample;

                              // combine with the differential
                              currentLeftAmp = (float) Math.sqrt(leftSample * leftSample + currentLeftAmp * currentLeftAmp);

                              // get right signal sample and pass it through to the output
                              iSample = delayedBuffer[delayedPosition + 5] & 0xFF;
                              iSample <<= 24;
                              iSample += (delayedBuffer[delayedPosition + 4] & 0xFF) << 16;
                              iSample += (delayedBuffer[delayedPosition + 3] & 0xFF) << 8;
                              float rightSample = (float) (iSample >> 8);
                              rightSample /= 8388607F;
                              rightAmp = rightSample;

                              // combine with the differential
                              currentRightAmp = (float) Math.sqrt(rightSample * rightSample + currentRightAmp * currentRightAmp);
                           } else {
                              // get left signal sample and pass it through to the output
                              int iSample = (delayedBuffer[delayedPosition + 2] & 0xFF);
                              iSample <<= 24;
                              iSample += (delayedBuffer[delayedPosition + 1] & 0xFF) << 16;
                              iSample += (delayedBuffer[delayedPosition] & 0xFF) << 8;
                              float leftSample = iSample >> 8;
                              leftSample /= 8388607F;
                              leftAmp = leftSample;

                              // combine with the differential
                              currentLeftAmp = (float) Math.sqrt(leftSample * leftSample + currentLeftAmp * currentLeftAmp);
                           }
                        } else if (audioFormat.getSampleSizeInBits() == 32) {
                           // Same 32-bit float decoding as the window sum, read at the delayed
                           // cursor.
                           if (declaredChannels > 1) {
                              // get left signal sample
                              int iSample = (delayedBuffer[delayedPosition + 3] & 0xFF);
                              iSample <<= 24;
                              iSample += (delayedBuffer[delayedPosition + 2] & 0xFF) << 16;
                              iSample += (delayedBuffer[delayedPosition + 1] & 0xFF) << 8;
                              iSample += (delayedBuffer[delayedPosition] & 0xFF);

                              // interpret the value as a floating-point number and pass it through to the output
                              float leftSample = Float.intBitsToFloat(iSample);
                              leftAmp = leftSample;

                              // combine with the differential
                              currentLeftAmp = (float) Math.sqrt(leftSample * leftSample + currentLeftAmp * currentLeftAmp);

                              // get right signal sample
                              iSample = (delayedBuffer[delayedPosition + 7] & 0xFF);
                              iSample <<= 24;
                              iSample += (delayedBuffer[delayedPosition + 6] & 0xFF) << 16;
                              iSample += (delayedBuffer[delayedPosition + 5] & 0xFF) << 8;
                              iSample += (delayedBuffer[delayedPosition + 4] & 0xFF);

                              // interpret the value as a floating-point number and pass it through to the output
                              float rightSample = Float.intBitsToFloat(iSample);
                              rightAmp = rightSample;

                              // combine with the differential
                              currentRightAmp = (float) Math.sqrt(rightSample * rightSample + currentRightAmp * currentRightAmp);
                           } else {
                              // get left signal sample
                              int iSample = (delayedBuffer[delayedPosition + 3] & 0xFF);
                              iSample <<= 24;
                              iSample += (delayedBuffer[delayedPosition + 2] & 0xFF) << 16;
                              iSample += (delayedBuffer[delayedPosition + 1] & 0xFF) << 8;
                              iSample += (delayedBuffer[delayedPosition] & 0xFF);

                              // interpret the value as a floating-point number and pass it through to the output
                              float leftSample = Float.intBitsToFloat(iSample);
                              leftAmp = leftSample;

                              // combine with the differential
                              currentLeftAmp = (float) Math.sqrt(leftSample * leftSample + currentLeftAmp * currentLeftAmp);
                           }
                        }
                     }
                  }
                  // Both cursors move forward one frame, so the window start stays 300 frames, and
                  // the delayed read 151 frames, behind the frame being processed.
                  currentPosition += bytesPerSample;
                  delayedPosition += bytesPerSample;

                  // test for new start position
                  if (currentPosition >= workBuffer.length) {
                     bufferIndex++;
                     if (bufferIndex < bufferArray.size()) {
                        currentBuffer = (byte[]) bufferArray.get(bufferIndex);
                     } else {
                        currentBuffer = workBuffer;
                     }
                     currentPosition = 0;
                  }
                  if (delayedPosition >= workBuffer.length) {
                     delayedIndex++;
                     if (delayedIndex < bufferArray.size()) {
                        delayedBuffer = (byte[]) bufferArray.get(delayedIndex);
                     } else {
                        delayedBuffer = workBuffer;
                     }
                     delayedPosition = 0;
                  }

                  // convert to decibels
                  float leftDb = -60.0F;
                  float rightDb = -60.0F;
                  if (Math.abs(currentLeftAmp) > 0) {
                     leftDb = (float) (20 * Math.log10(Math.abs(currentLeftAmp)));
                  }
                  // Frames at or below threshold leave the edge flag unchanged. Example with
                  // threshold -20: levels -25, -15, -10, -12 mark -15 and -10 as rising, and -12
                  // fires a peak whose gain uses -10, the level before it.
                  if (leftDb > threshold) {
                     // not rising unless louder than the previous sample
                     leftCurrentlyAbove = 0;

                     // check for rising edge
                     if (leftDb > leftPreviousAmp) {
                        leftCurrentlyAbove = 1;
                     }

                     // a peak: the level was rising and no longer is
                     if (leftCurrentlyAbove == 0 && leftPreviouslyAbove == 1) {
                        // start a clip if this is the first peak or far enough from the last one
                        thisLeftClip = currentTime + (sampleNumber / bytesPerSample) / audioFormat.getSampleRate();
                        // The peak time is stored even when it is too close to start a clip, so
                        // spacing is measured from the last peak. With a minInterval of 0.5, peaks
                        // at 1.0, 1.3 and 1.6 start a clip only at 1.0.
                        if (lastLeftClip < 0 || (lastLeftClip >= 0 && (thisLeftClip - lastLeftClip) > minInterval)) {
                           // Each clip gets its own reader, with a read buffer the same size as
                           // the chunk and a linear gain of 10^((peak dB - gainOffset) / 20).
                           final ClipReader cr = new ClipReader(ClipExtractor.this);
                           if (!cr.open(outputPath, workBuffer.length, (float) Math.pow(10, (leftPreviousAmp - gainOffset) / 20.0f))) {
                              File f = new File(outputPath);
                              DialogUtil.showMessage(XmlLookupTable.lookupValue(
                                      new LongStringDecoder(new long[] { -6861611946653071740L, -8601736928512307111L, -860980432040313761L, 5939394900384210785L }).toString()) + " " + f.getName(),
                                      XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 4469513034749597444L, -5015810508799136305L }).toString()),
                                      0);
                           } else {
                              // A reader whose first fill finds no data is closed at once and
                              // never mixed.
                              if (!cr.fillBuffer()) {
                                 cr.file.close();
                              } else {
                                 activeLeftWaves.add(cr);
                              }
                           }
                        }
                        lastLeftClip = thisLeftClip;
                     }
                  }
                  leftPreviouslyAbove = leftCurrentlyAbove;
                  leftPreviousAmp = leftDb;

                  // do right channel, too
                  if (declaredChannels > 1) {

                     if (Math.abs(currentRightAmp) > 0) {
                        rightDb = (float) (20 * Math.log10(Math.abs(currentRightAmp)));
                     }
                     // Same rules as the left branch: only levels above threshold update the
                     // rising flag, and a peak fires when the level stops rising.
                     if (rightDb > threshold) {
                        // not rising unless louder than the previous sample
                        rightCurrentlyAbove = 0;

                        // check for rising edge
                        if (rightDb > rightPreviousAmp) {
                           rightCurrentlyAbove = 1;
                        }

                        // a peak: the level was rising and no longer is
                        if (rightCurrentlyAbove == 0 && rightPreviouslyAbove == 1) {
                           // start a clip if this is the first peak or far enough from the last one
                           thisRightClip = currentTime + (sampleNumber / bytesPerSample) / audioFormat.getSampleRate();
                           if (lastRightClip < 0 || (lastRightClip >= 0 && (thisRightClip - lastRightClip) > minInterval)) {
                              final ClipReader cr = new ClipReader(ClipExtractor.this);
                              // The right clip's gain comes from the right channel's previous
                              // level, independent of the left.
                              if (!cr.open(outputPath, workBuffer.length, (float) Math.pow(10, (rightPreviousAmp - gainOffset) / 20.0f))) {
                                 File f = new File(outputPath);
                                 DialogUtil.showMessage(XmlLookupTable.lookupValue(
                                         new LongStringDecoder(new long[] { -6861611946653071740L, -8601736928512307111L, -860980432040313761L, 5939394900384210785L }).toString()) + " " + f.getName(),
                                         XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 4469513034749597444L, -5015810508799136305L }).toString()),
                                         0);
                              } else {
                                 if (!cr.fillBuffer()) {
                                    cr.file.close();
                                 } else {
                                    activeRightWaves.add(cr);
                                 }
                              }
                           }
                           lastRightClip = thisRightClip;
                        }
                     }
                     rightPreviouslyAbove = rightCurrentlyAbove;
                     rightPreviousAmp = rightDb;
                  }

                  // mix active left channel sample parts
                  for (int i = activeLeftWaves.size() - 1; i >= 0; i--) {
                     // add to mix
                     leftAmp += ((ClipReader) activeLeftWaves.get(i)).readSample(false);

                     // advance to next sample position; refill buffer if necessary
                     ((ClipReader) activeLeftWaves.get(i)).advance();
                     // A reader refills once its position reaches its buffer end. If no data is
                     // left it is closed and removed, which ends that clip.
                     if (((ClipReader) activeLeftWaves.get(i)).position >= ((ClipReader) activeLeftWaves.get(i)).buffer.length && !((ClipReader) activeLeftWaves.get(i)).fillBuffer()) {
                        ((ClipReader) activeLeftWaves.get(i)).file.close();
                        activeLeftWaves.removeElementAt(i);
                     }
                  }

                  // mix active right channel sample parts
                  for (int i = activeRightWaves.size() - 1; i >= 0; i--) {
                     // add to mix
                     rightAmp += ((ClipReader) activeRightWaves.get(i)).readSample(true);

                     // advance to next sample position; refill buffer if necessary
                     ((ClipReader) activeRightWaves.get(i)).advance();
                     if (((ClipReader) activeRightWaves.get(i)).position >= ((ClipReader) activeRightWaves.get(i)).buffer.length && !((ClipReader) activeRightWaves.get(i)).fillBuffer()) {
                        ((ClipReader) activeRightWaves.get(i)).file.close();
                        activeRightWaves.removeElementAt(i);
                     }
                  }

                  // write out new mixed sample value
                  if (audioFormat.getSampleSizeInBits() == 8) {
                     // The mix is scaled back to the 8-bit range, clamped, and offset by 128. For
                     // example, 0.5 becomes 63.5, then 191.5, which is stored as 191 (0xBF).
                     leftAmp *= 127F;
                     if (leftAmp > 127F) {
                        leftAmp = 127F;
                     } else if (leftAmp < -128F) {
                        leftAmp = -128F;
                     }
                     workBuffer[sampleNumber] = (byte) (leftAmp + 128F);

                     if (declaredChannels > 1) {
                        rightAmp *= 127F;
                        if (rightAmp > 127F) {
                           rightAmp = 127F;
                        } else if (rightAmp < -128F) {
                           rightAmp = -128F;
                        }
                        workBuffer[sampleNumber + 1] = (byte) (rightAmp + 128F);
                     }
                  } else if (audioFormat.getSampleSizeInBits() == 16) {
                     // The 16-bit value is written low byte first. For example, -1.0 becomes
                     // -32767 (0x8001), stored as 0x01, 0x80.
                     leftAmp *= 32767F;
                     if (leftAmp > 32767F) {
                        leftAmp = 32767F;
                     } else if (leftAmp < -32768F) {
                        leftAmp = -32768F;
                     }
                     workBuffer[sampleNumber] = (byte) ((int) leftAmp);
                     workBuffer[sampleNumber + 1] = (byte) ((int) leftAmp >>> 8);

                     if (declaredChannels > 1) {
                        rightAmp *= 32767F;
                        if (rightAmp > 32767F) {
                           rightAmp = 32767F;
                        } else if (rightAmp < -32768F) {
                           rightAmp = -32768F;
                        }
                        workBuffer[sampleNumber + 2] = (byte) ((int) rightAmp);
                        workBuffer[sampleNumber + 3] = (byte) ((int) rightAmp >>> 8);
                     }
                  } else if (audioFormat.getSampleSizeInBits() == 24) {
                     // The 24-bit value is clamped to ±8388607 and its three low bytes are written
                     // low byte first.
                     leftAmp *= 8388607F;
                     if (leftAmp > 8388607F) {
                        leftAmp = 8388607F;
                     } else if (leftAmp < -8388607F) {
                        leftAmp = -8388607F;
                     }
                     workBuffer[sampleNumber] = (byte) ((int) leftAmp);
                     workBuffer[sampleNumber + 1] = (byte) ((int) leftAmp >>> 8);
                     workBuffer[sampleNumber + 2] = (byte) ((int) leftAmp >>> 16);

                     if (declaredChannels > 1) {
                        rightAmp *= 8388607F;
                        if (rightAmp > 8388607F) {
                           rightAmp = 8388607F;
                        } else if (rightAmp < -8388607F) {
                           rightAmp = -8388607F;
                        }
                        workBuffer[sampleNumber + 3] = (byte) ((int) rightAmp);
                        workBuffer[sampleNumber + 4] = (byte) ((int) rightAmp >>> 8);
                        workBuffer[sampleNumber + 5] = (byte) ((int) rightAmp >>> 16);
                     }
                  } else if (audioFormat.getSampleSizeInBits() == 32) {
                     // The float output is clamped to [-1, 1] and its bits are written low byte
                     // first.
                     if (leftAmp > 1.0f) {
                        leftAmp = 1.0f;
                     } else if (leftAmp < -1.0f) {
                        leftAmp = -1.0f;
                     }
                     int iSample = Float.floatToIntBits(leftAmp);
                     workBuffer[sampleNumber] = (byte) (iSample);
                     workBuffer[sampleNumber + 1] = (byte) (iSample >>> 8);
                     workBuffer[sampleNumber + 2] = (byte) (iSample >>> 16);
                     workBuffer[sampleNumber + 3] = (byte) (iSample >>> 24);

                     if (declaredChannels > 1) {
                        if (rightAmp > 1.0f) {
                           rightAmp = 1.0f;
                        } else if (rightAmp < -1.0f) {
                           rightAmp = -1.0f;
                        }
                        iSample = Float.floatToIntBits(rightAmp);
                        workBuffer[sampleNumber + 4] = (byte) (iSample);
                        workBuffer[sampleNumber + 5] = (byte) (iSample >>> 8);
                        workBuffer[sampleNumber + 6] = (byte) (iSample >>> 16);
                        workBuffer[sampleNumber + 7] = (byte) (iSample >>> 24);
                     }
                  }

                  // Writing always covers the first two channels of the frame. Bytes of any
                  // further channels keep the input values.
                  sampleNumber += bytesPerSample;
               }

               // write buffer data to file; the output runs 151 frames behind the input (see the
               // delayed read point), so the first block leaves those frames out
               int lead = done == 0 ? 151 * bytesPerSample : 0;
               // For example, with 16-bit stereo the first write starts at byte 604 and writes
               // 11684 bytes. Each later chunk writes all bytesRead bytes from the start.
               outputClipStream.write(workSegment.buffer, lead, Math.max(0, (int) bufferSize - lead));

               // set buffer parameters
               offset += bufferSize;
               // A full chunk is subtracted even from the last, short read, so bytesLeft may go
               // below zero and end the loop. Only the bytes read are written for that last
               // chunk.
               bytesLeft -= 12288L;
               bufferSize = Math.min(12288L, bytesLeft);
               // The segment's time span moves forward by one chunk's duration.
               workSegment.startValue += workSegment.endValue;

               done++;
               owner.setProgress(done);
               // When the owner is confirmed, the output length so far is recorded in the header,
               // both streams are closed, and false reports that the run did not finish.
               if (owner.confirmed) {
                  // The bytes written total offset minus the leading delay frames. For example,
                  // two full 16-bit stereo chunks give 24576 - 604 = 23972; an input shorter than
                  // the delay gives 0.
                  outputClipStream.setBytesWritten(Math.max(0L, offset - 151 * bytesPerSample));
                  outputClipStream.writeHeader();
                  inputClipStream.close();
                  outputClipStream.close();

                  return false;
               }
            }

            // wrap up
            outputClipStream.setBytesWritten(Math.max(0L, offset - 151 * bytesPerSample));
            // The header is rewritten only after setBytesWritten, so it carries the final data
            // length.
            outputClipStream.writeHeader();
            inputClipStream.close();
            outputClipStream.close();

            return true;
         }

      } catch (FileNotFoundException e) {
         // FileNotFoundException is a subclass of IOException, so it has to be caught first. This
         // branch reports the clip path's file name.
         File f = new File(outputPath);
         ErrorLog.logMessage(new LongStringDecoder(new long[] { -3886019007469856662L, -1205833755556838589L, 3221507859110680834L, 6611878870046747025L, 3872491181248437803L, -2205855724459497195L, 8626902503276308162L }).toString() + e);
         DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -4387533499820309232L, 7414692605221184889L, -7094033788816121653L, 8540538259069788131L }).toString()) + " " + f.getName(),
                 XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 4469513034749597444L, -5015810508799136305L }).toString()),
                 0);

         return false;

      } catch (IOException e) {
         // Any other I/O failure is logged and reported with the output file's name, and the run
         // returns false.
         File f = new File(description);
         ErrorLog.logMessage(new LongStringDecoder(new long[] { -3886019007469856662L, -1205833755556838589L, 3221507859110680834L, 6611878870046747025L, 3872491181248437803L, -2205855724459497195L, 8626902503276308162L }).toString() + e);
         DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 5109985391220555802L, -8035470494255696041L, -8777119777677466388L, -40822878910922365L }).toString()) + " " + f.getName(),
                 XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 4469513034749597444L, -5015810508799136305L }).toString()),
                 0);

         return false;
      }
   }
}
