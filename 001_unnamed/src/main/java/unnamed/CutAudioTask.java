/*
 * Removes the span from startSec to endSec from the selected WAV clip by streaming it into a new
 * file at outputPath. Bytes before the span are copied, bytes inside it are read and dropped, and
 * bytes after it are copied. The source is read strictly in sequence across the three loops, so
 * their order matters. On success the header is written and runEffect hands the result to the
 * editor. On a failed check, a cancel or an I/O error the dialog is closed and runEffect is not
 * called.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

import javax.sound.sampled.AudioFormat;

// This class holds the context needed to properly complete the audio cut procedure.
public final class CutAudioTask extends BaseTask implements Runnable {

  /**
   * Cut bounds in seconds; below they become byte offsets through the sample rate and frame size.
   */
  public double startSec = 0;
  public double endSec = 0;

  private TrackEditorPanel owner4;

  // C'tor:
  public CutAudioTask(final TrackEditorPanel parent) {
    super(parent);
    owner4 = parent;
  }

  // This function is called from the thread.
  @Override
  public final void run() {

    prepare();

    final File inputFile;
    final AudioFormat format;

    inputFile = new File(owner4.selectedClip.getAudioTrack().getLabel());

    // A clip that fails either check gets a message naming the file, and no output is written.
    if (owner4.selectedClip.getAudioTrack().checkFormat() == false) {
      DialogUtil.showMessage(XmlLookupTable.lookupValue(
          new LongStringDecoder(new long[] { 4689631463239719960L, -4236516280754956268L, 161597494265648380L, 5066822187727441843L }).toString()) + " " + inputFile.getName(),
          XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 1318039847897078261L, -8149230953638883424L }).toString()), 0);

      dialog.dispose();
      return;
    }

    if (owner4.selectedClip.getAudioTrack().findChunk(new LongStringDecoder(new long[] { 6859199071766104376L, 3567297235884944136L }).toString()) == false) {
      DialogUtil.showMessage(XmlLookupTable.lookupValue(
          new LongStringDecoder(new long[] { 4689631463239719960L, -4236516280754956268L, 161597494265648380L, 5066822187727441843L }).toString()) + " " + inputFile.getName(),
          XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 1318039847897078261L, -8149230953638883424L }).toString()), 0);

      dialog.dispose();
      return;
    }

    // Get WAV parameters:
    format = owner4.selectedClip.getAudioTrack().getAudioFormat();

    // Frame size in bytes over all channels; for example, 2 channels of 16 bits give 2 * 16 / 8 =
    // 4.
    final int bytesPerSample;

    // Calculate byte offsets for WAV:
    bytesPerSample = format.getChannels() * format.getSampleSizeInBits() / 8;

    // Open output WAV file:
    try (AudioClipStream outputStream = new AudioClipStream(outputPath, new LongStringDecoder(new long[] { -7047240108668526697L, -4744712315744409708L }).toString(), true, format)) {

      long position = 0;
      long writePosition = 0;
      final byte[] audioData = new byte[SessionState.fontSize];
      int numBytes;
      long startByte;
      long endByte;

      // Reset the output stream position:
      outputStream.setBytesWritten(0);

      // Seconds become a byte offset that is rounded up to a whole frame, so no sample is split.
      // For example, 0.00001 s at 44100 Hz with 4-byte frames gives 1.764, which is truncated to 1
      // and then raised to 4.
      startByte = (long) (startSec * format.getSampleRate() * bytesPerSample);

      while (startByte % bytesPerSample != 0) {
        startByte++;
      }

      endByte = (long) (endSec * format.getSampleRate() * bytesPerSample);

      while (endByte % bytesPerSample != 0) {
        endByte++;
      }

      // Progress counts thousands of bytes of the source, the same unit as position / 1000 in the
      // loops.
      dialog.setRange(0, (int) (owner4.selectedClip.getAudioTrack().getBytesWritten() / 1000));
      // Each pass moves at most one buffer. With startByte 0 this loop is skipped and nothing
      // before the cut is copied.
      numBytes = (int) Math.min(audioData.length, startByte);

      while (numBytes > 0) {
        owner4.selectedClip.getAudioTrack().read(audioData, 0, numBytes);

        position += numBytes;

        outputStream.write(audioData, 0, numBytes);
        writePosition += numBytes;

        numBytes = (int) Math.min(audioData.length, startByte - position);

        // Update progress:
        dialog.setProgress((int) (position / 1000));

        // Check for cancel:
        if (dialog.confirmed == true) {
          // A cancel returns inside the try, so the stream is closed by the resource block, but no
          // header is written and runEffect is skipped.
          dialog.dispose();
          return;
        }
      }

      numBytes = (int) Math.min(audioData.length, endByte - position);

      // Bytes of the cut span are read only to move the source forward and are never written. If
      // endByte is not past position, the loop is skipped.
      while (numBytes > 0) {
        owner4.selectedClip.getAudioTrack().read(audioData, 0, numBytes);

        position += numBytes;

        numBytes = (int) Math.min(audioData.length, endByte - position);

        // Update progress:
        dialog.setProgress((int) (position / 1000));

        // Check for cancel:
        if (dialog.confirmed == true) {
          dialog.dispose();
          return;
        }
      }

      // The rest of the source, up to its byte count, is copied. writePosition counts only written
      // bytes, so the header later records the shortened length.
      numBytes = (int) Math.min(audioData.length, owner4.selectedClip.getAudioTrack().getBytesWritten() - position);

      while (numBytes > 0) {
        owner4.selectedClip.getAudioTrack().read(audioData, 0, numBytes);

        position += numBytes;

        outputStream.write(audioData, 0, numBytes);
        writePosition += numBytes;

        numBytes = (int) Math.min(audioData.length, owner4.selectedClip.getAudioTrack().getBytesWritten() - position);

        // Update progress:
        dialog.setProgress((int) (position / 1000));

        // Check for cancel:
        if (dialog.confirmed == true) {
          dialog.dispose();
          return;
        }
      }

      // Inform the output stream of the number of bytes it holds:
      outputStream.setBytesWritten(writePosition);

      // Finalize and shutdown:
      if (outputStream.writeHeader() == false) {
        // A failed header write reports the output file by name and ends the job without
        // runEffect.
        File file;

        file = new File(outputStream.getLabel());

        DialogUtil.showMessage(XmlLookupTable.lookupValue(
            new LongStringDecoder(new long[] { -6451378433343769076L, 8784852015670247800L, -6449667158678562758L, 6384441388869877665L }).toString()) + " " + file.getName(),
            XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 1318039847897078261L, -8149230953638883424L }).toString()), 0);

        dialog.dispose();

        outputStream.close();
        return;
      }

      // The cut range is gone, so the selection is cleared:
      owner4.selStart = owner4.selEnd = 0;
    } catch (final IOException ex) {
      File outputFile;

      ErrorLog.logMessage(new LongStringDecoder(new long[] { 8740506213696148387L, 4688191890650169217L, -3671179643120924446L, 4542335139618771489L, -5791861068833118843L,
          3468092734139882123L, 4276409243299175321L, -6460860847842853812L }).toString() + ex);

      outputFile = new File(outputPath);

      DialogUtil.showMessage(XmlLookupTable.lookupValue(
          new LongStringDecoder(new long[] { 4689631463239719960L, -4236516280754956268L, 161597494265648380L, 5066822187727441843L }).toString()) + " " + inputFile.getName() + " "
              + outputFile.getName(),
          XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 1318039847897078261L, -8149230953638883424L }).toString()), 0);

      dialog.dispose();
      return;
    }

    // Close dialog and update display.
    runEffect(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -7207061325791033360L, -5689238870875342754L, 4122305127107722594L }).toString()));
  }
}
