/*
 * Turns the wave file named by name into a one-channel file named by description by keeping one
 * half of every frame. toMono reads and checks the source header, seeks to a data chunk, writes a
 * target header, then copies the data in blocks of up to 6144 source bytes, each yielding at most
 * 3072 bytes, while reporting progress to owner. After the loop the target's byte count is set to
 * half the source count and the header is written again, and that write gives the method's result.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

import javax.sound.sampled.AudioFormat;

public final class MonoEffect extends NamedItem
{
    /**
     * Selects the half kept from each frame: 1 keeps the first half, any other value keeps the
     * second.
     */
    public byte channel;
    
    public MonoEffect() {
        this.channel = 1;
    }
    
    public final boolean toMono() {
        try (final WaveFile source = new AudioClipStream(this.name, new LongStringDecoder(new long[] { 3483146670374735537L, -5710904342580988242L }).toString(), false)) {
            //Verify the format can be read
            if (source.readFormat() != 0) {
                return false;
            }
            //Verify header
            if (!source.checkFormat()) {
                return false;
            }
            //Move read position
            if (!source.findChunk(new LongStringDecoder(new long[] { 4431828364992517070L, -1356222414110095932L }).toString())) {
                return false;
            }
            //Initialize
            final byte[] temp = new byte[6144];
            final byte[] temp2 = new byte[3072];
            long processed = 0L;
            // The target format keeps the source encoding, rate and sample size but has one
            // channel, a frame of sampleSize/8 bytes and little-endian byte order.
            final javax.sound.sampled.AudioFormat audioFormat = new javax.sound.sampled.AudioFormat(source.getAudioFormat().getEncoding(), source.getAudioFormat().getSampleRate(), source.getAudioFormat().getSampleSizeInBits(), 1, source.getAudioFormat().getSampleSizeInBits() / 8, source.getAudioFormat().getSampleRate(), false);
            // Source frame size in bytes; for example 2 channels of 16 bits give 4.
            final int frameSize = source.getAudioFormat().getChannels() * source.getAudioFormat().getSampleSizeInBits() / 8;
            try (final WaveFile target = new WaveFile(this.description, new LongStringDecoder(new long[] { 4605512236660658780L, -293702129988013760L }).toString(), true, audioFormat)) {
                //Write header
                if (!target.writeHeader()) {
                    source.close();
                    target.close();
                    return false;
                }
                //Progress bar
                this.owner.setMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -201134449808430590L, 7908742734822691302L, -1897110138449877291L, -2788808374898444007L }).toString()) + new LongStringDecoder(new long[] { 953140545705879700L, 6507298201648411208L }).toString());
                // The progress range counts whole 6144-byte blocks, so with 10000 bytes the range
                // is 1 while the loop below makes two steps.
                this.owner.setRange(0, (int)(source.getBytesWritten() / 6144L));
                int j = 0;
                //Read/write
                while (processed < source.getBytesWritten()) {
                    final int blockSize = (int)Math.min(6144L, (int)source.getBytesWritten() - processed);
                    //Read buffer
                    source.read(temp, 0, blockSize);
                    //Create 1 channel
                    int firstIndex = 0;
                    int secondIndex = 0;
                    // With a 4-byte frame, each of the 1536 frames in the buffer adds its bytes
                    // 0-1 (channel 1) or 2-3 (otherwise) to temp2, filling 3072 bytes; only one of
                    // the two indexes moves in a given call.
                    for (int k = 0; k < 6144; k += frameSize) {
                        if (this.channel == 1) {
                            for (int l = 0; l < frameSize / 2; ++l, ++firstIndex) {
                                temp2[firstIndex] = temp[k + l];
                            }
                        }
                        else {
                            for (int l = frameSize / 2; l < frameSize; ++l, ++secondIndex) {
                                temp2[secondIndex] = temp[k + l];
                            }
                        }
                    }
                    //Write new file
                    target.write(temp2, 0, blockSize / 2);
                    processed += blockSize;
                    ++j;
                    //Progress bar
                    if (this.owner != null) {
                        this.owner.setProgress(j);
                    }
                }
                // Half the source byte count matches the halved blocks, e.g. 10000 source bytes
                // give 5000; the header written next carries it.
                target.setBytesWritten(source.getBytesWritten() / 2L);
                //Write header
                return target.writeHeader();
            }
        }
        catch (IOException ex) {
            // On an I/O failure the error is logged and a dialog names the target file by its name
            // only, without the folder.
            ErrorLog.logMessage(new LongStringDecoder(new long[] { -400465948847229651L, -4088715976716814602L, 2056357593660653499L, -974565661626249093L, -6764652628263908353L, -4393726995907660243L, -5958055787731867806L }).toString() + ex);
            final File file = new File(this.description);
            DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 5773590143686687973L, 4434882717014937691L, 4136667875389320675L, -6347823990561080707L }).toString()) + " " + file.getName(), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -6951212371757994747L, 300546917872683888L }).toString()), 0);
            return false;
        } //catch
    }
}
