/*
 * Copies a segment of one audio file into a new file. The source at the path in name is opened,
 * and its format is read, checked and searched for a chunk. Then an output at the path in
 * description is opened with the source's AudioFormat and filled by the encoder's resample call
 * between two header writes. Both streams are closed in finally blocks, the output before the
 * source. Any IOException is logged, shown in a dialog and reported as false.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

import javax.sound.sampled.AudioFormat;

public final class AudioExporter extends NamedItem
{
    /**
     * Performs the sample copy in convertAudio; the constructor leaves it null, so it must be
     * assigned before convertAudio reaches the resample step.
     */
    public PitchCorrector encoder;
    
    public AudioExporter() {
        super();
        this.encoder = null;
    }
    
    /**
     * Returns false when the source's format cannot be read, is invalid or lacks the searched chunk. It
     * also returns false when any header update or resample fails. startTime and endTime are passed
     * straight to resample.
     */
    public final boolean convertAudio(final double startTime, final double endTime) {
        // Starts true and is cleared by the first failing step; once one step fails, the rest of
        // the else-if chain is skipped.
        boolean b = true;
        try {
            final AudioClipStream sourceStream = new AudioClipStream(this.name,
                    new LongStringDecoder(new long[] { 3483146670374735537L, -5710904342580988242L }).toString(), false);
            try {
                if (sourceStream.readFormat() != 0) {
                    b = false;
                }
                else if (!sourceStream.checkFormat()) {
                    b = false;
                }
                else if (!sourceStream.findChunk(new LongStringDecoder(new long[] { 4431828364992517070L, -1356222414110095932L }).toString())) {
                    b = false;
                }
                else {
                    // The format is taken only after readFormat returned 0, checkFormat passed and
                    // findChunk found its chunk, and the output is opened with exactly this
                    // format.
                    final AudioFormat format = sourceStream.getAudioFormat();
                    final AudioClipStream audioClipStream = new AudioClipStream(this.description,
                            new LongStringDecoder(new long[] { -5671197482567098705L, 3675740078169443664L }).toString(), true, format);
                    try {
                        // writeHeader runs both before and after resampling, and either failure
                        // gives false.
                        if (!audioClipStream.writeHeader()) {
                            b = false;
                        }
                        else if (!this.encoder.resample(sourceStream, audioClipStream, this.owner, startTime, endTime)) {
                            b = false;
                        }
                        else if (!audioClipStream.writeHeader()) {
                            b = false;
                        }
                    }
                    finally {
                        // Closing in finally also runs when writeHeader or resample throws, before
                        // the IOException reaches the catch below.
                        audioClipStream.close();
                    }
                }
            }
            finally {
                sourceStream.close();
            }
        }
        catch (IOException ex) {
            // Only the file name of the output path, without its directory, is appended to the
            // message shown to the user.
            final File file = new File(this.description);
            ErrorLog.logMessage(new LongStringDecoder(new long[] { 8529708087441496964L, -1419037932959126430L, -6441367443465963585L,
                    -1399651835652471946L, -7442849473678315183L, 1694054207672650455L }).toString() + ex);
            DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -4132183037198202254L, 8350437461204864072L,
                    1228927115460162154L, 1175326349771977079L }).toString()) + " " + file.getName(),
                    XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -1373363264167860321L, 9122617548316249517L }).toString()), 0);
            b = false;
        }
        return b;
    }
}
