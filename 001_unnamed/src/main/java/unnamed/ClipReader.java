package unnamed;

import java.io.IOException;

/**
 * Reads from a wave file that is being mixed.
 */
public final class ClipReader {
   public WaveFile file = null;
   public byte[] buffer = null;
   private float gain = 0.0F;
   public int position = 0;

   public ClipReader(ClipExtractor extractor) {}

   /**
    * Open an input file.
    *
    * @param fname path to the input file
    * @param bufferSize size of the read buffer to allocate
    * @param gainLevel linear gain value to apply to the output
    * @return true if the file could be opened; false otherwise
    * @throws java.io.IOException if the file cannot be read
    */
   public final boolean open(final String fname, final int bufferSize, final float gainLevel) throws IOException {
      file = new WaveFile(fname, new LongStringDecoder(new long[] { 1382734150165579250L, -1453262866451065875L }).toString(), false);
      // As in ClipExtractor, a non-zero readFormat status is handled as failure, and the file is left
      // open for the caller to close.
      if (file.readFormat() != 0) return false;

      buffer = new byte[bufferSize];
      gain = gainLevel;
      position = 0;

      return true;
   }

   /**
    * Fill the buffer from the open input file.
    *
    * @return true if the buffer has been filled; false if no more data is available
    * @throws java.io.IOException if the buffer cannot be filled
    */
   public final boolean fillBuffer() throws IOException {
      // try to fill the buffer
      final int bytesRead = (int) Math.min(buffer.length, file.getBytesWritten() - (file.getFilePointer() - file.getDataStart()));
      if (bytesRead > 0) {
         file.read(buffer, 0, bytesRead);

         // pad with silence, if necessary
         if (file.getAudioFormat().getSampleSizeInBits() == 8) {
            for (int i = bytesRead; i < buffer.length; i++) {
               // 8-bit samples are unsigned, so -128 (0x80) is the silent midpoint.
               buffer[i] = -128;
            }
         } else {
            for (int i = bytesRead; i < buffer.length; i++) {
               buffer[i] = 0;
            }
         }
         position = 0;
         return true;
      }

      // When no data is left, the position is not reset, so the caller must close the file.
      return false;
   }

   /**
    * Advance the buffer read point to the next sample position.
    */
   public final void advance() {
      // This moves forward one frame of the clip file's own format. The caller checks the result
      // against buffer.length to decide when to refill.
      position += file.getAudioFormat().getSampleSizeInBits() * file.getAudioFormat().getChannels() / 8;
   }

   /**
    * Read a sample (either left or right channel) from the buffer. Does not advance to the next
    * sample position.
    *
    * @param rightChannel if true, read sample from the right channel; if false, read sample from the
    * left channel (or mono)
    * @return normalized float value for this sample
    */
   public final float readSample(final boolean rightChannel) {
      float retVal = 0.0F;

      if (file.getAudioFormat().getSampleSizeInBits() == 8) {
         float thisSample;
         // A mono clip returns the same sample for either channel.
         if (rightChannel && file.getAudioFormat().getChannels() > 1) {
            thisSample = (buffer[position + 1] & 0xFF) - 128;
         } else {
            thisSample = (buffer[position] & 0xFF) - 128;
         }
         retVal = thisSample / 127F;
      } else if (file.getAudioFormat().getSampleSizeInBits() == 16) {
         float thisSample;
         if (rightChannel && file.getAudioFormat().getChannels() > 1) {
            thisSample = (short) (((buffer[position + 3] & 0xFF) << 8) + (buffer[position + 2] & 0xFF));
         } else {
            thisSample = (short) (((buffer[position + 1] & 0xFF) << 8) + (buffer[position] & 0xFF));
         }
         retVal = thisSample / 32767F;
      } else if (file.getAudioFormat().getSampleSizeInBits() == 24) {
         float thisSample;
         if (rightChannel && file.getAudioFormat().getChannels() > 1) {
            int iSample = buffer[position + 5] & 0xFF;
            iSample <<= 24;
            iSample += (buffer[position + 4] & 0xFF) << 16;
            iSample += (buffer[position + 3] & 0xFF) << 8;
            thisSample = iSample >> 8;
         } else {
            int iSample = buffer[position + 2] & 0xFF;
            iSample <<= 24;
            iSample += (buffer[position + 1] & 0xFF) << 16;
            iSample += (buffer[position] & 0xFF) << 8;
            thisSample = iSample >> 8;
         }
         retVal = thisSample / 8388607F;
      } else if (file.getAudioFormat().getSampleSizeInBits() == 32) {
         if (rightChannel && file.getAudioFormat().getChannels() > 1) {
            int iSample = buffer[position + 7] & 0xFF;
            iSample <<= 24;
            iSample += (buffer[position + 6] & 0xFF) << 16;
            iSample += (buffer[position + 5] & 0xFF) << 8;
            iSample += (buffer[position + 4] & 0xFF);

            // interpret the value as a floating-point number
            retVal = Float.intBitsToFloat(iSample);
         } else {
            int iSample = buffer[position + 3] & 0xFF;
            iSample <<= 24;
            iSample += (buffer[position + 2] & 0xFF) << 16;
            iSample += (buffer[position + 1] & 0xFF) << 8;
            iSample += (buffer[position] & 0xFF);

            // interpret the value as a floating-point number
            retVal = Float.intBitsToFloat(iSample);
         }
      }

      // Every sample is scaled by the linear gain given to open.
      return retVal * gain;
   }
}
