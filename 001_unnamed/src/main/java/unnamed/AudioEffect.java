/*
 * Holds one effect's state, a control panel plus a position and a volume, and offers a static file
 * converter built on javax.sound.sampled. Construction and reset both run the zoom section's
 * applyMode on the panel and put the position at the origin. save and load move exactly three
 * ints, x, y and volume, in that fixed order, so a stream written by save is read back field for
 * field by load. convert picks its path from the input file's extension: one branch streams
 * through AudioClipStream in a caller-given format, the other decodes A-law or mu-law input to
 * signed PCM WAVE.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.awt.Point;
import java.io.File;
import java.io.IOException;
import java.util.Timer;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

public class AudioEffect
{
    /* ++++++++++++++++++++++++++++++++++++ FIELDS ++++++++++++++++++++++++++++++++++++ */

    public ControlPanel settings = new ControlPanel();
    protected Point position;
    protected int volume;

    protected static Timer timer;

    /* ++++++++++++++++++++++++++++++++++++ CONSTRUCTORS ++++++++++++++++++++++++++++++++++++ */

    public AudioEffect() {
        settings.zoomSection.applyMode();
        position = new Point(0, 0);
        volume = 100;
    }

    /**
     * Puts the effect back at the origin with volume 0 and reapplies the zoom mode; position gets
     * a fresh Point, so a caller still holding the old one keeps the old coordinates.
     */
    public void reset() {
        settings.zoomSection.applyMode();
        position = new Point(0, 0);
        volume = 0;
    }

    /* ++++++++++++++++++++++++++++++++++++ GETTERS ++++++++++++++++++++++++++++++++++++ */

    public ControlPanel getSettings() {
        return settings;
    }

    /* ++++++++++++++++++++++++++++++++++++ OTHER METHODS ++++++++++++++++++++++++++++++++++++ */

    //Write position and volume
    public boolean save(WriteInterface writer) {
        // Writes x, then y, then volume; the first IOException is logged and gives false, and ints
        // written before the failure are not undone here.
        try {
            writer.writeInt(position.x);
            writer.writeInt(position.y);
            writer.writeInt(volume);
        }
        catch (IOException e) {
            ErrorLog.logMessage(new LongStringDecoder(new long[] { -5170747733300639024L, 5320677715229460351L, 1461077550047712165L, -4900594931249026535L, -1912053068673461754L }).toString() + e);
            return false;
        }

        return true;
    }

    //Read position and volume
    public boolean load(ReadInterface reader) {
        // Reads in the same order save writes, storing into the existing Point; on an IOException
        // the fields read before the failure keep their new values while the rest keep their old
        // ones.
        try {
            position.x = reader.readInt();
            position.y = reader.readInt();
            volume = reader.readInt();
        }
        catch (IOException e) {
            ErrorLog.logMessage(new LongStringDecoder(new long[] { -1838313665982033315L, 4748244469068032265L, 4166248069202558373L, -5531993596167905025L, 3027199096222387399L }).toString() + e);
            return false;
        }

        return true;
    }

    /**
     * Only forwards the ratio to the control panel; this object keeps no copy of it.
     */
    public void setAmount(double myRatio) {
        settings.setRatio(myRatio);
    }

    /* ++++++++++++++++++++++++++++++++++++ ACCESSORS ++++++++++++++++++++++++++++++++++++ */

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    /* ++++++++++++++++++++++++++++++++++++ STANDALONE METHODS ++++++++++++++++++++++++++++++++++++ */

    //Convert the audio file at inFile to outFile
    public static boolean convert(File inFile, File outFile, javax.sound.sampled.AudioFormat format) {
        String ext;
        // The dot is searched in the whole path and dotPos drives every extension check below; for
        // "in/a.wav" it is 4 and the extension becomes "wav".
        int dotPos = inFile.getPath().lastIndexOf('.');

        if ((dotPos <= 0) || (dotPos >= inFile.getPath().length() - 1)) { //Dot not found or first or last character
            // Rejects, for example, "a." (dot at 1, last index 1) and ".wav" (dot at 0).
            ErrorLog.logMessage(new LongStringDecoder(new long[] { 3251343259776021860L, 5245826020449746598L, 6174316409138615837L, 6291857770912563474L, -1091149946288783947L, -1692050845131716321L, -7332334538060378543L, 1273399533425574153L }).toString());
            return false;
        }

        ext = inFile.getPath().substring(dotPos + 1).toLowerCase();

        // For a name of the form "clip.wav.<this extension>", the path is cut at its last dot to
        // "clip.wav", the dot in that prefix gives dotPos 4, and ext becomes "wav"; a prefix with
        // no usable dot returns false.
        if (ext.equals(new LongStringDecoder(new long[] { 8981924368073951356L, -641717431380899283L }).toString())) {
            // Use the extension before the last one
            if ((dotPos = inFile.getPath().substring(0, inFile.getPath().lastIndexOf('.')).lastIndexOf('.')) <= 0 ||
                    dotPos >= inFile.getPath().length() - 1) {
                ErrorLog.logMessage(new LongStringDecoder(new long[] { 3251343259776021860L, 5245826020449746598L, 6174316409138615837L, 6291857770912563474L, -1091149946288783947L, -1692050845131716321L, -7332334538060378543L, 1273399533425574153L }).toString());
                return false;
            }

            ext = inFile.getPath().substring(0, inFile.getPath().lastIndexOf('.')).substring(dotPos + 1).toLowerCase();
        }

        // The extension is matched against the file types the installed AudioSystem can write,
        // taking the first equal one; ext is lowercase, so a type reported in upper case never
        // matches.
        AudioFileFormat.Type[] types = AudioSystem.getAudioFileTypes();
        AudioFileFormat.Type myType = null;

        for (int i = 0; i < types.length; i++) {
            if (ext.equals(types[i].getExtension())) {
                myType = types[i];
                break;
            }
        }

        // file format not found
        if (myType == null) {
            ErrorLog.logMessage(new LongStringDecoder(new long[] { 3251343259776021860L, 5245826020449746598L, 6174316409138615837L, 6291857770912563474L, -1091149946288783947L, -1692050845131716321L, -7332334538060378543L, 1273399533425574153L }).toString());
            return false;
        }

        // Existence is checked only after the extension is accepted, so a missing file with an
        // unknown extension logs the format message instead.
        if (!inFile.exists()) {
            ErrorLog.logMessage(new LongStringDecoder(new long[] { -9207366636092082199L, 6687268920386707209L, 2596724448028173208L, 955698865993239002L, -9198208251863691427L, 7962143468683791071L, 1653230635636777663L, -6122223501649342157L }).toString());
            return false;
        }

        // check for file type
        if (myType.getExtension().equals(new LongStringDecoder(new long[] { 450520634955507713L, -2694002986773228572L }).toString())) {
            // This branch runs only when the matched type has one fixed extension: the input is
            // opened, converted to the caller's format and copied into an AudioClipStream at
            // outFile, and every resource in the two try blocks is closed on each return.
            try (final AudioInputStream myInputStream = AudioSystem.getAudioInputStream(inFile);
                 final AudioInputStream audioInputStream = AudioSystem.getAudioInputStream(format, myInputStream)) {
                try (final AudioClipStream writer = new AudioClipStream(outFile.getPath(), new LongStringDecoder(new long[] { -7000325207693117800L, -96312896624787916L }).toString(), true)) {
                    if (audioInputStream == null) {
                        ErrorLog.logMessage(new LongStringDecoder(new long[] { 3251343259776021860L, 5245826020449746598L, 6174316409138615837L, 6291857770912563474L, -1091149946288783947L, -1692050845131716321L, -7332334538060378543L, 1273399533425574153L }).toString());
                        return false;
                    }
                    //set the output format
                    writer.setFormat(format);
                    // The header is written before any data and again after the copy loop; a false
                    // from either write returns false.
                    if (!writer.writeHeader()) {
                        ErrorLog.logMessage(new LongStringDecoder(new long[] { 3886024873616917813L, 7094187604160518080L, 5505181894532504076L, 5600816248721956724L, -2780125867921873002L, -2374076740820506009L, -5449835844552096471L, -6308382174599666610L, -3835797717260378953L }).toString());
                        return false;
                    }

                    // tempOut starts at 1 only to enter the loop; reading stops when read returns
                    // 0 or -1, and each positive count is passed on so a short last chunk is not
                    // padded.
                    long tempOut = 1;
                    byte[] buffer = new byte[1024];

                    while (tempOut > 0) {
                        tempOut = audioInputStream.read(buffer);
                        if (tempOut > 0) {
                            writer.writeData(buffer, (int) tempOut);
                        }
                    }

                    if (!writer.writeHeader()) {
                        ErrorLog.logMessage(new LongStringDecoder(new long[] { 3886024873616917813L, 7094187604160518080L, 5505181894532504076L, 5600816248721956724L, -2780125867921873002L, -2374076740820506009L, -5449835844552096471L, -6308382174599666610L, -3835797717260378953L }).toString());
                        return false;
                    }
                    return true;
                }
            }
            catch (UnsupportedAudioFileException | IOException ex) {
                // Unreadable or unsupported input and I/O errors are logged with the exception and
                // give false.
                ErrorLog.logMessage(new LongStringDecoder(new long[] { -8077209139587425856L, 1051836741031203642L, 1014111622719836586L, -831098491464862231L, 8134445815964968788L, 7814562855710933595L }).toString() + ex);
                return false;
            }
        }

        //convert file
        try {
            final AudioFormat audioFormat = AudioSystem.getAudioFileFormat(inFile).getFormat();

            // Only A-law and mu-law input are converted: they are decoded to signed PCM and
            // written as WAVE to outFile whatever its name says, and the format argument is not
            // used on this path.
            if (audioFormat.getEncoding() == AudioFormat.Encoding.ALAW ||
                    audioFormat.getEncoding() == AudioFormat.Encoding.ULAW) {
                AudioFormat.Encoding encoding = AudioFormat.Encoding.PCM_SIGNED;

                if (audioFormat.getSampleSizeInBits() == 8) {
                    encoding = AudioFormat.Encoding.PCM_SIGNED;
                }

                try (final AudioInputStream myInputStream = AudioSystem.getAudioInputStream(inFile);
                     final AudioInputStream secondAudioInputStream = AudioSystem.getAudioInputStream(encoding, myInputStream)) {
                    AudioSystem.write(secondAudioInputStream, AudioFileFormat.Type.WAVE, outFile);
                }

                return true;
            }
            else {
                // Any other encoding is logged and returns false without writing anything.
                ErrorLog.logMessage(new LongStringDecoder(new long[] { 3251343259776021860L, 5245826020449746598L, 6174316409138615837L, 6291857770912563474L, -1091149946288783947L, -1692050845131716321L, -7332334538060378543L, 1273399533425574153L }).toString());
                return false;
            }
        }
        catch (UnsupportedAudioFileException | IOException ex) {
            ErrorLog.logMessage(new LongStringDecoder(new long[] { -8077209139587425856L, 1051836741031203642L, 1014111622719836586L, -831098491464862231L, 8134445815964968788L, 7814562855710933595L }).toString() + ex);
            return false;
        }
    } //convert
}
