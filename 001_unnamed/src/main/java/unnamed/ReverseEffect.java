/*
 * Writes the audio data of the wave file named by name to a file named by description, in the same
 * format but with the frames in reverse order. reverse checks the source header and finds the data
 * chunk, then reads 6144-byte blocks from the end of the data backwards, flips the frame order
 * inside each block and appends it to the target, so the target's byte count equals the source's.
 * The header is written before and after the copy.
 */
package unnamed;

import java.io.IOException;

import javax.sound.sampled.AudioFormat;

public final class ReverseEffect extends NamedItem
{
    public final boolean reverse() {
        try (final WaveFile source = new AudioClipStream(this.name, new LongStringDecoder(new long[] { 3483146670374735537L, -5710904342580988242L }).toString(), false)) {
            // Only a source whose readFormat is zero is processed; any other value ends here
            // with false before the header is read.
            if (source.readFormat() != 0) {
                return false;
            }
            if (!source.checkFormat()) {
                return false;
            }
            if (!source.findChunk(new LongStringDecoder(new long[] { 4431828364992517070L, -1356222414110095932L }).toString())) {
                return false;
            }
            final AudioFormat format = source.getAudioFormat();
            // The target reuses the source's AudioFormat unchanged.
            try (final WaveFile target = new AudioClipStream(this.description, new LongStringDecoder(new long[] { -5671197482567098705L, 3675740078169443664L }).toString(), true, format)) {

                if (!target.writeHeader()) {
                    return false;
                }

                final byte[] temp = new byte[6144];
                final byte[] temp2 = new byte[6144];
                long processed = 0L;
                final int frameSize = format.getChannels() * format.getSampleSizeInBits() / 8;

                // Progress is reported only when an owner is set; the range counts whole 6144-byte
                // blocks.
                if (owner != null) {
                    owner.setMessage(XmlLookupTable.lookupValue(new LongStringDecoder(
                                    new long[] { 7132379733756197561L, 3833023404039695729L, 2659257300212073491L }).toString()) +
                                     new LongStringDecoder(new long[] { 953140545705879700L, 6507298201648411208L }).toString());
                    owner.setRange(0, (int)(source.getBytesWritten() / 6144L));
                }

                int blockIndex = 0;

                while (processed < source.getBytesWritten()) {
                    final int blockSize = (int)Math.min(6144L, source.getBytesWritten() - processed);

                    // Get audio bytes, counting blocks back from the end of the data
                    source.seek(source.getDataStart() + source.getBytesWritten() - blockIndex * 6144 - blockSize);
                    source.read(temp, 0, blockSize);

                    // Reverse the order of the frames within the block

                    int targetOffset = blockSize - frameSize, sourceOffset = 0;
                    // The first frame of temp lands in the last frame slot of temp2: with
                    // blockSize 8 and frameSize 4, bytes 0-3 go to 4-7 and bytes 4-7 go to 0-3,
                    // while the bytes inside a frame keep their order.
                    while (targetOffset >= 0) {
                        for (int j = 0; j < frameSize; ++j) {
                            temp2[targetOffset + j] = temp[sourceOffset + j];
                        }
                        targetOffset -= frameSize;
                        sourceOffset += frameSize;
                    }

                    target.write(temp2, 0, blockSize);
                    processed += blockSize;
                    ++blockIndex;

                    if (owner != null) {
                        owner.setProgress(blockIndex);
                    }
                }

                // Reversing changes no length, so the source byte count is carried over before the
                // closing header write.
                target.setBytesWritten(source.getBytesWritten());

                if (target.writeHeader()) {
                    return true;
                }

                return false;
            }
        }
        catch (IOException ex) {
            // I/O errors are logged with the exception, shown in a dialog and turned into false.
            ErrorLog.logMessage(new LongStringDecoder(new long[] { -1634810104160835627L, 914547584896020109L, 6192903218323422448L, 4808347576602443568L, 8565422189690649073L }).toString() + ex);

            DialogUtil.showMessage(
                    XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -6015293007094546431L, 4146205145442147974L, -166158783211118165L, 3958649676007250829L }).toString()),
                    XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -1076461325515643688L, 6449125470587056428L }).toString()),
                    0);

            return false;
        } //catch
    } //reverse
}
