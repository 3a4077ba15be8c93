/*
 * Renders a saved project file into an audio file and shows the result as a track on a waveform
 * panel. loadAudio does most of the work. It either reuses a rendered temp file recorded in a
 * ClipUtil entry, or it parses the project stream, rebuilds a 20-channel SoundEngine, exports a
 * mix, converts it when the track's format is not 44.1 kHz / 16 bit, and hands the file to the
 * superclass's writeFile. renderWith and loadState write and read the label, file path and
 * playback flags in one shared order, and loadState calls loadAudio once the file path is
 * resolved. loadAudio swaps the global DoubleCodec.fileVersion while it reads and puts it back
 * afterwards.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.sound.sampled.AudioFormat;
import javax.swing.JFileChooser;

/**
 * A waveform panel whose audio comes from rendering a project file rather than opening an audio
 * file directly; the inherited track and auxTrack fields hold the currently loaded sources.
 */
public class RecordingTrack extends WaveformPanel2 {

    /**
     * Project file this track renders from; loadAudio may swap it for the file of a matching
     * ClipUtil entry, and moveToFile and isEquivalent replace it.
     */
    public File file;

    /**
     * Audio file produced by the last render (or reused from an entry's tempFile); it is what gets
     * passed to the superclass's writeFile.
     */
    public File outputFile;

    /**
     * Target sample rate for the rendered output; compared against 44100 to decide whether a
     * conversion step is needed.
     */
    private float sampleRate;

    /**
     * Target bit depth; it chooses both the PCM encoding and the frame size of the output format,
     * and a value other than 16 also forces conversion.
     */
    private int bitDepth;

    /**
     * Text read from the project stream when its version is 4.0 or later; it keeps its old value
     * when an older stream is read.
     */
    public String comment;

    /**
     * Project handed to each SoundEngine that loadAudio creates.
     */
    private ClipData project;

    /**
     * Only stores the target format and project; nothing is rendered until loadAudio runs, for
     * example through writeFile or loadState.
     */
    public RecordingTrack(ClipData proj,
        float sampleRate, int bitDepth,
        Measure indexRange, FlagHolder stateHolder) {
        super(indexRange, stateHolder);
        project = proj;
        this.sampleRate = sampleRate;
        this.bitDepth = bitDepth;
        comment = "";
    }

    @Override
    public final File getOutputFile() {
        return file;
    }

    @Override
    public final void setOutputFile(File file) {
        this.file = file;
    }

    /**
     * Rendering is driven by the track's own file field through loadAudio, so the result is
     * loadAudio's success flag.
     */
    @Override
    public final boolean writeFile(File file, Object[] params) {
        return loadAudio();
    }

    @Override
    public final int moveToFile(File oldFile, File newFile) {
        // Returns 1 when oldFile is not this track's file; otherwise the track is moved to newFile and
        // retitled.
        if (!file.getPath().equals(oldFile.getPath())) {
            return 1;
        }
        // Only the file reference and title change; nothing on disk is moved, and no render is
        // started.
        file = newFile;
        setTitle(file.getName());
        return 0;
    }

    /**
     * Returns true when a rendered file was loaded into the panel. The previous track and auxTrack
     * are kept so that their state can be copied onto the new track, and they are closed at the
     * end of a full render. A full render reads the project in a fixed field order, so every read
     * below, used or not, must stay in place to keep the stream aligned.
     */
    @Override
    public final boolean loadAudio() {
        AudioClipStream audioSrcPrev = track;
        WaveformFile oldStream = auxTrack;
        // Only a file that matches an open ClipUtil entry can reuse that entry's rendered temp
        // file; any other file is always rendered from scratch.
        if (ClipUtil.containsEntry(file)) {
            int entryIndex = ClipUtil.indexOfEntry(file);
            SongDocument le = ClipUtil.getEntry(entryIndex);
            if (!le.dirty && !ClipUtil.getEntry(entryIndex).readOnly
                && ClipUtil.indexOfEntry(file) >= 0
                && ClipUtil.getEntry(ClipUtil.indexOfEntry(file)).tempFile != null) {
                // a rendered file already exists for this entry: reuse it instead of rendering again
                outputFile = ClipUtil.getEntry(ClipUtil.indexOfEntry(file)).tempFile;
                // With a previous source loaded, the temp file is reloaded only if it differs from
                // that source's label; if the source already shows that file, the method returns
                // false and changes nothing.
                if (audioSrcPrev != null) {
                    if (!audioSrcPrev.getLabel().equals(outputFile.getPath())) {
                        // Unlike a full render, the reuse path passes -1.0f and -1 as parameters
                        // rather than the track's sample rate and bit depth.
                        Object[] parameters = { new Float(-1.0f), new Integer(-1) };
                        if (!super.writeFile(outputFile, parameters)) {
                            ErrorLog.logMessage(new LongStringDecoder(
                                new long[] {
                                    -1788442848056135590L,
                                    6413386580565752716L,
                                    -5549913768709551770L,
                                    1789765648442537121L,
                                    -8695948521329464389L,
                                    1627301977636835056L,
                                    -8219692662358489028L })
                                .toString());

                            return false;
                        }
                        // Carries the previous source's state over to the newly loaded track; the
                        // previous source is not closed on this path.
                        track.copyStateFrom(audioSrcPrev);
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    // With no earlier source, the temp file is loaded directly and no state is
                    // copied.
                    Object[] parameters = { new Float(-1.0f), new Integer(-1) };
                    if (!super.writeFile(outputFile, parameters)) {
                        ErrorLog.logMessage(new LongStringDecoder(
                            new long[] {
                                -3345934562077756046L,
                                -6805732903626349981L,
                                -8092899589505672870L,
                                5544260210651530971L,
                                6339875743359878280L,
                                -8980353873144379763L,
                                739766631658111961L })
                            .toString());

                        return false;
                    }
                    return true;
                }
            }
            // When the entry exists but cannot be reused (dirty, read-only or not yet rendered),
            // rendering proceeds from the entry's own file instead of the track's.
            file = ClipUtil.getEntry(entryIndex).file;
        }

        try {
            // Try-with-resources closes both streams on every exit, including the early returns
            // inside.
            try (FileInputStream fis = new FileInputStream(file);
                StringObjectInputStream newOIS = new StringObjectInputStream(fis)) {
                // DoubleCodec.fileVersion is global and readVersion overwrites it with the stream's
                // version; every exit path that follows must restore oldVersion, or later reads
                // elsewhere would use this file's version.
                double oldVersion = DoubleCodec.fileVersion;
                if (!DoubleCodec.readVersion(newOIS)) {
                    ErrorLog.logMessage(
                        new LongStringDecoder(
                            new long[] {
                                -5765971608089313365L,
                                5269857452255609152L,
                                -3220070813775963376L,
                                -6589742488470381268L,
                                -2096000693283784673L,
                                5936042427438883394L,
                                8022230014694726934L,
                                2119222753513771258L }).toString());

                    DoubleCodec.fileVersion = oldVersion;
                    return false;
                }
                // The comment field exists only in streams of version 4.0 and up; older streams go
                // straight to the next field.
                if (DoubleCodec.fileVersion >= 4.0) {
                    comment = newOIS.readString();
                }
                AudioDeviceInfo exportMode = new AudioDeviceInfo();
                // Export settings exist only in streams newer than 5.04; older streams keep the
                // defaults of a fresh AudioDeviceInfo, which then decide the export mode below.
                if (DoubleCodec.fileVersion > 5.04) {
                    if (!exportMode.loadFrom(newOIS)) {
                        return false;
                    }
                }
                // The engine is built for 20 channels, and both per-channel loops below also run
                // exactly 20 times, so these counts must stay in step with the file layout.
                SoundEngine mixClip = new SoundEngine(20, project, false);
                mixClip.setupBuffers(
                    SessionState.windowX,
                    SessionState.fontSize,
                    SessionState.windowY,
                    SessionState.zoomLevel,
                    SessionState.gridSize);

                if (!mixClip.loadFrom(newOIS)) {
                    ErrorLog.logMessage(
                        new LongStringDecoder(
                            new long[] {
                                3535429525817292739L,
                                -6442684050402948729L,
                                5352894439517844558L,
                                -800836291432419353L,
                                -5123888086307307262L,
                                -1290434448332330771L,
                                4353941831799265136L,
                                -4207150645985601861L }).toString());

                    DoubleCodec.fileVersion = oldVersion;
                    return false;
                }
                // These four ints and the per-channel settings that follow are read in stream
                // order; each read advances the stream, and dropping one would shift every later
                // field.
                int tmpMutedState = newOIS.readInt();
                int tmpSoloState = newOIS.readInt();
                int tmpLoopState = newOIS.readInt();
                int tmpEditState = newOIS.readInt();
                for (int channel = 0; channel < 20; channel++) {

                    String label = newOIS.readString();
                    float tmpFrom = newOIS.readFloat();
                    float tmpTo = newOIS.readFloat();
                    float alwa = newOIS.readFloat();
                    float alwb = newOIS.readFloat();
                    boolean alwys = newOIS.readBoolean();
                    boolean alwya = newOIS.readBoolean();
                    boolean alwyb = newOIS.readBoolean();
                }
                // Second pass over the 20 channels: each carries a float map, tempo settings, a
                // label, an optional file entry and a list of sections whose sources are attached
                // to the engine.
                for (int channel = 0; channel < 20; channel++) {

                    int mapSize = newOIS.readInt();
                    // Each float takes 4 bytes, so a map can hold at most file size / 4 entries; a
                    // 1000-byte file allows up to 250. A negative or larger count throws
                    // IOException, which is caught at the end of the method.
                    if (mapSize < 0 || (long) mapSize > fis.getChannel().size() / 4) {
                        throw new IOException("Invalid map size: " + mapSize);
                    }
                    float[] remap = new float[mapSize];
                    for (int i = 0; i < remap.length; i++) {

                        remap[i] = newOIS.readFloat();
                    }
                    TempoSettings tempoPrefs = new TempoSettings();
                    if (!tempoPrefs.loadFrom(newOIS)) {
                        ErrorLog.logMessage(
                            new LongStringDecoder(
                                new long[] {
                                    -5209884217128580504L,
                                    8604681642762550216L,
                                    -5929866018903225051L,
                                    -3442973957476597397L,
                                    -37981099091494708L,
                                    3490224722631292300L,
                                    -7425832981691300625L,
                                    1015756969368093285L }).toString());

                        DoubleCodec.fileVersion = oldVersion;
                        return false;
                    }
                    String label = newOIS.readString();
                    boolean isValid;
                    // The path is present only when the flag is set, and the file entry details
                    // follow only in streams newer than 5.1.
                    if (isValid = newOIS.readBoolean()) {
                        String existingPathName = ErrorLog.readPath(newOIS);
                        FileEntry le;
                        if (DoubleCodec.fileVersion > 5.1) {
                            le = new FileEntry(new File(existingPathName));
                            le.loadFrom(newOIS);
                        }
                    }
                    // Sections are read one after another; each may yield an audio source that is
                    // placed on this channel, so with several sections the last one with a source
                    // is the one that stays set.
                    int sectionCount = newOIS.readInt();
                    for (int section = 0; section < sectionCount; section++) {

                        double indexOfEndFrame = newOIS.readDouble();
                        // The correction value exists from version 3.0 on and is read only to
                        // advance the stream.
                        if (DoubleCodec.fileVersion >= 3.0) {
                            double tmpCorrection = newOIS.readDouble();
                        }
                        boolean notMuted = newOIS.readBoolean();
                        boolean sectionAlways = newOIS.readBoolean();
                        boolean sectionReverse = newOIS.readBoolean();
                        boolean timeLocked = newOIS.readBoolean();
                        AudioSettings audioSrc = null;
                        boolean hasAudioSrc;
                        if (hasAudioSrc = newOIS.readBoolean()) {
                            String pathName = ErrorLog.readPath(newOIS);
                            // Defaults of 60, 63 and 0.5 apply to streams of version 5.1 or older,
                            // which do not store these three values.
                            int baseNote = 60;
                            int soundbank = 63;
                            double ampAtt = 0.5;
                            if (DoubleCodec.fileVersion > 5.1) {
                                baseNote = newOIS.readInt();

                                soundbank = newOIS.readInt();

                                ampAtt = newOIS.readDouble();
                            }
                            File file = new File(pathName);
                            // An existing path is opened as an audio file; a path that does not
                            // exist on disk may still name an instrument in a loaded bank, handled
                            // in the else branch.
                            if (file.exists()) {
                                AudioClipStream ac;
                                audioSrc = ac = new AudioClipStream(pathName, new LongStringDecoder(
                                    new long[] {
                                        6049083257284686828L,
                                        3267101752932351751L }).toString(), false);
                                // If the clip fails to open, it is closed and the whole render is
                                // abandoned with the previous version restored.
                                if (ac.failed) {
                                    ErrorLog.logMessage(new LongStringDecoder(
                                        new long[] {
                                            -6215221386272112066L,
                                            -3951997371790123892L,
                                            583631509446015133L,
                                            8262122482687309093L,
                                            -6071973572757907115L,
                                            7740206684476386165L,
                                            -7345413437566343644L,
                                            -6268844112049060051L,
                                            -7755067483494916353L })
                                        .toString());

                                    audioSrc.close();
                                    DoubleCodec.fileVersion = oldVersion;
                                    return false;
                                }
                                // sources not in 44.1 kHz / 16 bit are copied into a new file first
                                if (audioSrc.getAudioFormat().getSampleRate() != 44100.0f
                                    || audioSrc.getAudioFormat().getSampleSizeInBits() != 16) {
                                    // The copy gets a unique name derived from the source's label,
                                    // receives the whole source from 0.0 to its duration through
                                    // loadSlice, and is then reopened the same way the original
                                    // was, replacing audioSrc.
                                    String newFilename = ErrorLog.uniqueFileName(
                                        ac.getLabel(), true);
                                    AudioClipStream ac2;
                                    (ac2 = new AudioClipStream(newFilename, new LongStringDecoder(
                                        new long[] {
                                            -7000325207693117800L,
                                            -96312896624787916L }).toString(), true)).loadSlice(
                                                ac, 0.0, audioSrc.getSourceDuration());
                                    ac2.close();
                                    audioSrc.close();
                                    audioSrc = new AudioClipStream(newFilename, new LongStringDecoder(
                                        new long[] {
                                            -5831860527048665925L,
                                            -4796426064932994999L }).toString(), false);
                                }
                            } else {

                                // the path may name an instrument inside a loaded sound bank
                                File parent = file.getParentFile();
                                // The parent directory must exist and must match one of
                                // SessionState.pendingFiles by canonical path; the index found
                                // there is then used in SessionState.openDocuments, so both lists
                                // must stay aligned index for index.
                                if (parent.exists()) {
                                    int paletteIndex = -1;

                                    for (int index = 0; index < SessionState.pendingFiles.size(); index++) {
                                        if (parent.getCanonicalPath().equals(
                                            ((File) SessionState.pendingFiles.get(index)).getCanonicalPath())) {
                                            paletteIndex = index;
                                            break;
                                        }
                                    }
                                    if (paletteIndex >= 0) {
                                        // The extension is whatever follows the last dot of the
                                        // parent path; with no dot, lastIndexOf gives -1, so the
                                        // whole path is compared and no bank type matches.
                                        String extension = parent.getPath().substring(parent.getPath().lastIndexOf('.') + 1);
                                        if (extension.equals(new LongStringDecoder(
                                            new long[] {
                                                -2289017658841314273L,
                                                -8152894552393908818L }).toString())) {
                                            // First bank type: the instrument is found by
                                            // comparing header names with the file's name, and the
                                            // first match wins.
                                            int headerIndex = -1;
                                            audioSrc = new MixerChain();
                                            InstrumentHeader2 header;
                                            IndexedFile pr = (IndexedFile) SessionState.openDocuments.get(paletteIndex);
                                            int length = 0;
                                            boolean usePercussionBank = false;
                                            for (int index2 = 0; index2 < pr.headers.size(); index2++) {
                                                if ((header = pr.getHeader(
                                                    index2)).name.equals(file.getName())) {
                                                    headerIndex = index2;
                                                    // The matching header's channel count is passed on
                                                    // as the length, and a count of exactly 128 also
                                                    // selects the percussion bank.
                                                    if ((length = (header = pr.getHeader(
                                                        index2)).channels) == 128) {
                                                        usePercussionBank = true;
                                                    }
                                                    break;
                                                }
                                            }

                                            // A red background marks a section source that could
                                            // not be resolved; the same colour is used for every
                                            // failed lookup below.
                                            if (headerIndex < 0) {
                                                setBackground(
                                                    Color.red);
                                            } else {
                                                ((AudioSource3) SessionState.openDocuments.get(paletteIndex)).play(audioSrc, headerIndex, baseNote, soundbank, length, usePercussionBank, 1.0f);

                                                ((MixerChain) audioSrc).label = file.getPath();
                                                for (int voiceIndex = 0; voiceIndex < ((MixerChain) audioSrc).size(); voiceIndex++) {

                                                    ((SynthVoice) ((MixerChain) audioSrc).get(
                                                        voiceIndex)).audioFormat = AudioSource3.DEFAULT_FORMAT;
                                                }
                                                audioSrc.setSourceDuration(ampAtt);
                                            }
                                        } else if (extension.equals(new LongStringDecoder(
                                            new long[] {
                                                -7559070608470188316L,
                                                123302190529745315L }).toString())) {
                                            int voiceId = -1;
                                            Instrument2 instrument2;
                                            // Second bank type: instruments are matched by name,
                                            // and the bank number of the match decides the
                                            // parameters passed to play.
                                            audioSrc = new SampleVoice();
                                            DlsReader pr2 = (DlsReader) SessionState.openDocuments.get(paletteIndex);
                                            int bankIndex = 0;
                                            boolean ignoreBank = false;
                                            for (int instrumentIndex = 0; instrumentIndex < pr2.instruments.size(); instrumentIndex++) {

                                                if ((instrument2 = pr2.getInstrument(
                                                    instrumentIndex)).name.equals(file.getName())) {
                                                    voiceId = instrumentIndex;
                                                    // The top bit (1 << 31) of the bank number is a
                                                    // flag. With it set and every other bit clear, for
                                                    // example 0x80000000, ignoreBank becomes true;
                                                    // 0x80000001 leaves it false. The full value, flag
                                                    // included, is passed on as bankIndex.
                                                    if (((bankIndex = (int) (instrument2 = pr2.getInstrument(
                                                        instrumentIndex)).header.bank) &
                                                        1 << 31) !=
                                                        0) {
                                                        int usePercussion = bankIndex & ~(1 << 31);
                                                        if (usePercussion == 0) {
                                                            ignoreBank = true;
                                                        }
                                                    }
                                                    break;
                                                }
                                            }

                                            if (voiceId < 0) {
                                                setBackground(
                                                    Color.red);
                                            } else {
                                                ((AudioSource3) SessionState.openDocuments.get(paletteIndex)).play(audioSrc, voiceId, baseNote, soundbank, bankIndex, ignoreBank, 1.0f);

                                                ((SampleVoice) audioSrc).setName(file.getPath());
                                                ((SampleVoice) audioSrc).format2 = AudioSource3.DEFAULT_FORMAT;
                                                audioSrc.setSourceDuration(ampAtt);
                                            }
                                        } else {

                                            setBackground(
                                                Color.red);
                                        }
                                    } else {
                                        setBackground(Color.red);
                                    }
                                } else {
                                    setBackground(Color.red);
                                }
                            }
                        }
                        // A resolved source has its format read and its start time set to the
                        // section's stored end frame before it is attached to this channel of the
                        // engine.
                        if (audioSrc != null) {
                            audioSrc.readFormat();
                            audioSrc.setStartTime(indexOfEndFrame);

                        }
                        if (audioSrc != null) {
                            mixClip.setChannelInput(audioSrc, channel);

                        }
                    }
                    // A per-channel flag that ends the channel record; it is read only to advance
                    // the stream.
                    boolean includeAllBuffer = newOIS.readBoolean();
                }

                // A panel record and the song's tempo settings follow the channels; the tempo
                // settings give the export length below.
                TrackPanel2 wfp = new TrackPanel2((byte) 0, null);
                if (!wfp.loadFrom(newOIS)) {
                    ErrorLog.logMessage(
                        new LongStringDecoder(
                            new long[] {
                                -758587064031704232L,
                                -7402892944328995605L,
                                -6546572551418192694L,
                                -2053642917180187977L,
                                6090702673278697901L,
                                -4503199385938944423L,
                                7503985093257021394L,
                                2831087975681595507L }).toString());

                    DoubleCodec.fileVersion = oldVersion;
                    return false;
                }
                TempoSettings tempoPrefs = new TempoSettings();
                if (!tempoPrefs.loadFrom(newOIS)) {
                    ErrorLog.logMessage(
                        new LongStringDecoder(
                            new long[] {
                                4383703920013053822L,
                                -343524240098677271L,
                                -6999375445693895826L,
                                887528871933420814L,
                                -8088784805451847537L,
                                6467624921053610687L,
                                5063208602675051451L,
                                -9115625292836019870L,
                                4569392570761674398L }).toString());

                    DoubleCodec.fileVersion = oldVersion;
                    return false;
                }
                // All reads are complete here, so the saved version goes back before the export
                // and conversion steps.
                DoubleCodec.fileVersion = oldVersion;

                // The exported mix goes next to the current entry's default file if there is one,
                // and otherwise next to the project file, with a separator appended when the
                // directory lacks one.
                String workspaceDir = file.getParent();
                File f = ClipUtil.currentEntry.getDefaultFile();
                if (f != null) {
                    workspaceDir = f.getParent();
                }
                if (!workspaceDir.endsWith(System.getProperty(
                    new LongStringDecoder(
                        new long[] { 6334994769441132904L,
                            -7600397595292659966L,
                            -7680441304015281026L }).toString()))) {
                    workspaceDir = workspaceDir + File.separator;
                }

                // The name is built from the project file's name. A name ending in the first
                // suffix loses 4 characters and one ending in the second loses 8, before the
                // render suffix is appended.
                String fn = workspaceDir + file.getName();
                if (fn.endsWith(new LongStringDecoder(
                    new long[] {
                        6854765881984531840L,
                        7171885274710541603L }).toString())) {
                    fn = fn.substring(0, fn.length() - 4);
                }
                if (fn.endsWith(new LongStringDecoder(
                    new long[] {
                        -105563251645389346L,
                        7006194758440967797L }).toString())) {
                    fn = fn.substring(0, fn.length() - 8);
                }
                fn = fn + new LongStringDecoder(
                    new long[] { -3068591125448741382L,
                        -2048307948067621167L }).toString();
                // The export length is notes per measure times note duration divided by 1E06; for
                // example 4 × (500000 / 1E06) = 2.0. Mode 0 passes true as the sixth argument,
                // mode 1 passes false, and any other mode also passes false as the fourth
                // argument.
                if (exportMode.mode == 0) {
                    mixClip.exportAudio(fn, true, true, true, tempoPrefs.getNotesPerMeasure() *
                        (tempoPrefs.getNoteDuration() / 1E06), true,
                        null, false, SessionState.lastMessage, null);

                } else if (exportMode.mode == 1) {
                    mixClip.exportAudio(fn, true, true, true, tempoPrefs.getNotesPerMeasure() *
                        (tempoPrefs.getNoteDuration() / 1E06), false,
                        null, false, SessionState.lastMessage, null);

                } else {
                    mixClip.exportAudio(fn, true, true, false, tempoPrefs.getNotesPerMeasure() *
                        (tempoPrefs.getNoteDuration() / 1E06), false,
                        null, false, SessionState.lastMessage, null);

                }
                // Frame size is 2 channels times bytes per sample: 8 bit gives 2 with unsigned
                // PCM, 16 gives 4, 24 gives 6, and 32 gives 8 with float PCM. Any other depth
                // keeps signed PCM and a frame size of 2.
                AudioFormat.Encoding enc = AudioFormat.Encoding.PCM_SIGNED;
                int frameSize = 2;
                if (bitDepth == 8) {
                    enc = AudioFormat.Encoding.PCM_UNSIGNED;
                } else if (bitDepth == 16) {
                    frameSize = 4;

                } else if (bitDepth == 24) {
                    frameSize = 6;
                } else if (bitDepth == 32) {
                    enc = AudioFormat.Encoding.PCM_FLOAT;
                    frameSize = 8;
                }
                // Stereo, little-endian, with a frame rate equal to the sample rate.
                AudioFormat format = new AudioFormat(enc, this.sampleRate, this.bitDepth, 2, frameSize, this.sampleRate, false);
                // The engine's export produced this file; it is replaced below only when a
                // conversion is needed.
                outputFile = new File(mixClip.fileInfo.getLabel());
                if (format.getSampleRate() != 44100.0f ||
                    format.getSampleSizeInBits() != 16) {
                    String newFilename = outputFile.getPath();
                    int index = newFilename.lastIndexOf('.');
                    String extension = null;
                    // A dot at position 0 or as the last character does not count as an extension.
                    // With no extension the suffix is appended; with a different extension it
                    // replaces everything from the dot; with the matching one the name is kept.
                    if (index > 0 && index < newFilename.length() - 1) {
                        extension = newFilename.substring(index + 1).toLowerCase();
                    }
                    if (extension == null) {
                        newFilename = newFilename + new LongStringDecoder(
                            new long[] {
                                7461429946836810319L,
                                -9212505443757136312L }).toString();
                    } else if (!extension.equals(new LongStringDecoder(
                        new long[] {
                            6056128815838492909L,
                            -6268905878681533235L }).toString())) {
                        String prefix = newFilename.substring(0, index);
                        newFilename = prefix + new LongStringDecoder(
                            new long[] {
                                7461429946836810319L,
                                -9212505443757136312L }).toString();
                    }
                    File f2 = new File(newFilename);
                    // An existing file is never overwritten; a unique name based on the planned
                    // one is used instead.
                    if (f2.exists()) {
                        f2 = new File(ErrorLog.uniqueFileName(
                            newFilename, true));
                    }
                    if (!AudioEffect.convert(
                        outputFile, f2, format)) {
                        ErrorLog.logMessage(new LongStringDecoder(
                            new long[] {
                                958190856286561198L,
                                -6104010610080019620L,
                                -3193725206142294436L,
                                844501956120636473L,
                                153402138585479194L,
                                -5977347966253146565L,
                                -3925210826485671644L,
                                -8896535325709182787L,
                                2394365878472401453L }).toString());

                        return false;
                    }
                    outputFile = f2;
                }
                // The file is loaded with the actual target rate and depth, whether or not a
                // conversion took place.
                Object[] parameters = { new Float(format.getSampleRate()),
                    new Integer(format.getSampleSizeInBits()) };
                if (!super.writeFile(outputFile, parameters)) {
                    ErrorLog.logMessage(new LongStringDecoder(
                        new long[] {
                            -941775241752515112L,
                            6528400675085296280L,
                            -2830601745874419605L,
                            2002536688764038530L,
                            7375927911146524864L,
                            -1942401080361515718L,
                            -4037255415076758609L }).toString());

                    return false;
                }

                if (audioSrcPrev != null) {
                    track.copyStateFrom(audioSrcPrev);
                }

                // Length in seconds is bytes / (channels * bytes per sample * sample rate); e.g.
                // 352800 bytes of 16-bit stereo at 44100 Hz gives 2.0 s. Duration and slice length are
                // then clamped to it.
                double lengthInSeconds = ((double) track.getBytesWritten() / (track.getAudioFormat().getChannels() *
                    (track.getAudioFormat().getSampleSizeInBits() / 8.0f) * track.getAudioFormat().getSampleRate()));
                // Duration and slice length can only shrink here; a 3.0 s duration over 2.0 s of
                // audio becomes 2.0.
                double effectiveDuration = Math.min(getDuration(), lengthInSeconds);
                setDuration(effectiveDuration);
                double sliceLength = getSliceLength();
                sliceLength = Math.min(sliceLength, lengthInSeconds);
                setSliceLength(sliceLength);

                int entryIndex;
                // The entry now records this render as its tempFile, so a later loadAudio can
                // reuse it while the entry stays clean; an older tempFile at a different path is
                // handed to ClipUtil.addExcludedFile.
                if (ClipUtil.containsEntry(this.file)) {
                    entryIndex = ClipUtil.indexOfEntry(this.file);
                    if (entryIndex >= 0 && entryIndex < ClipUtil.entries.size()) {
                        if (ClipUtil.getEntry(entryIndex).tempFile != null &&
                            !ClipUtil.getEntry(entryIndex).tempFile.getPath().equals(this.outputFile.getPath())) {
                            ClipUtil.addExcludedFile(
                                ClipUtil.getEntry(entryIndex).tempFile);
                        }
                        ClipUtil.getEntry(entryIndex).tempFile = this.outputFile;
                    }
                }

                // The old sources are closed before the previous source's file is deleted, so the
                // file is no longer held open by this track when it is removed.
                if (audioSrcPrev != null) { audioSrcPrev.close();
                }
                if (oldStream != null) { oldStream.close();
                }
                if (audioSrcPrev != null) {
                    File temporaryFile = new File(audioSrcPrev.getLabel());
                    if (temporaryFile.exists()) {
                        temporaryFile.delete();
                    }
                }
                return true;
            }
        } catch (IOException | ClassNotFoundException | IllegalArgumentException e) {
            ErrorLog.logMessage(
                new LongStringDecoder(
                    new long[] { -6991826696216099871L,
                        5662243713839472114L,
                        -6271853951587894494L,
                        1486251844267443793L,
                        -1831407737630711575L }).toString() + e);
        }

        return false;
    }

    /**
     * Draws two concentric circles whose colour encodes the track's playback flags, with a
     * separate colour set for the highlighted state.
     */
    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (track == null) {
            return;
        }
        // Highlighted uses colours twelve, eight and ten; plain uses eleven, seven and nine. The
        // third colour is used only when alwaysPlay is off or the track is disabled, and disabled,
        // holdWhenIdle or interruptible is set; otherwise wrapAround picks between the other two.
        if (highlighted) {
            if ((track.alwaysPlay) &&
                (!track.disabled)) {

                if (track.wrapAround) {
                    g.setColor(ColorSwapper.colorTwelve);
                } else {
                    g.setColor(ColorSwapper.colorEight);
                }
            } else if ((track.disabled) ||
                (track.holdWhenIdle) ||
                (track.interruptible)) {
                g.setColor(ColorSwapper.colorTen);
            } else {
                if (track.wrapAround) {
                    g.setColor(ColorSwapper.colorTwelve);
                } else {
                    g.setColor(ColorSwapper.colorEight);
                }
            }
        } else {
            if ((track.alwaysPlay) &&
                (!track.disabled)) {
                if (track.wrapAround) {
                    g.setColor(ColorSwapper.colorEleven);
                } else {
                    g.setColor(ColorSwapper.colorSeven);
                }
            } else if ((track.disabled) ||
                (track.holdWhenIdle) ||
                (track.interruptible)) {
                g.setColor(ColorSwapper.colorNine);
            } else {
                if (track.wrapAround) {
                    g.setColor(ColorSwapper.colorEleven);
                } else {
                    g.setColor(ColorSwapper.colorSeven);
                }
            }
        }
        // Both circles are sized from the height alone and use integer division. For a height of
        // 50 the outer circle starts at (10, 10) with diameter 30, and the inner one at (15, 15)
        // with diameter 20.
        Rectangle r = getBounds();
        g.drawArc(r.height / 5, r.height / 5, r.height - 2 * r.height / 5, r.height - 2 * r.height / 5, 0, 360);
        g.drawArc(r.height / 5 + r.height / 10, r.height / 5 + r.height / 10, r.height - 2 * r.height / 5 - r.height / 5, r.height - 2 * r.height / 5 - r.height / 5, 0, 360);
    }

    /**
     * Writes the label, the highlight flag, an optional relative file path and an optional block
     * of track timing and flags; loadState reads them back in the same order, so both must change
     * together.
     */
    @Override
    public final boolean renderWith(WriteInterface parser,
        File rootDir, File workingRootDir) {
        String relativePath = this.file == null ? null : ErrorLog.relativePath(this.file.getPath(), rootDir.getPath());
        // A working root directory, when given, replaces the path relative to rootDir; the path is
        // still written only if the track has a file.
        if (workingRootDir != null) {
            relativePath = ErrorLog.relativePath(workingRootDir.getPath(),
                rootDir.getPath());
        }
        try {
            parser.writeString(label.getText());
            parser.writeBoolean(highlighted);
            if (this.file == null) {
                parser.writeBoolean(false);
            } else {
                parser.writeBoolean(true);

                parser.writeString(relativePath);
            }
            // The track block is four doubles (start time, file duration, slice start, slice
            // length) followed by six flags; fadeEdges is always written, while loadState reads it
            // only for versions above 4.05.
            if (track == null) {
                parser.writeBoolean(false);
            } else {
                parser.writeBoolean(true);
                parser.writeDouble(track.startTime);
                parser.writeDouble(track.fileDuration);
                parser.writeDouble(track.sliceStart);

                parser.writeDouble(track.sliceLength);
                parser.writeBoolean(track.disabled);
                parser.writeBoolean(track.holdWhenIdle);
                parser.writeBoolean(track.interruptible);
                parser.writeBoolean(track.wrapAround);
                parser.writeBoolean(track.alwaysPlay);
                parser.writeBoolean(track.fadeEdges);

            }
        } catch (IOException e) {
            ErrorLog.logMessage(
                new LongStringDecoder(
                    new long[] { -9007814161663569459L,
                        9171186318571574725L,
                        -6034874332277494746L,
                        -6117897763576971905L,
                        5015341405572431506L }).toString() + e);

            return false;
        }
        return true;
    }

    /**
     * Restores the panel from a stream written by renderWith. newParameters must hold a Float
     * sample rate, an Integer bit depth and a Vector of files that already failed to load, which
     * is shared across calls and extended here. Returns -1 after a read error and 0 otherwise.
     */
    @Override
    public final int loadState(ReadInterface parser,
        File rootDir, Object[] newParameters) {

        float sampleRate = ((Float) newParameters[0]).floatValue();
        int bitDepth = ((Integer) newParameters[1]).intValue();
        Vector failedLoads = (Vector) newParameters[2];

        this.sampleRate = sampleRate;
        this.bitDepth = bitDepth;

        try {
            label.setText(parser.readString());
            highlighted = parser.readBoolean();

        } catch (IOException e) {
            ErrorLog.logMessage(new LongStringDecoder(
                new long[] { -1525243678235710720L,
                    -579221845052258379L,
                    -1864067313909642072L,
                    -1140339699667763289L,
                    -3530354933878793437L }).toString() + e);

            return -1;
        } catch (ClassNotFoundException e) {
            ErrorLog.logMessage(new LongStringDecoder(
                new long[] { -1525243678235710720L,
                    -579221845052258379L,
                    -1864067313909642072L,
                    -1140339699667763289L,
                    -3530354933878793437L }).toString() + e);

            return -1;
        }
        try {
            boolean hasFile;
            // A relative path is resolved against the parent of rootDir rather than rootDir
            // itself; with no rootDir the stored string is used as is.
            if (hasFile = parser.readBoolean()) {
                File loadFile = null;

                if (rootDir != null) {
                    String rootDirName = rootDir.getParent();
                    if (!rootDirName.endsWith(File.separator)) {
                        rootDirName = rootDirName + File.separator;
                    }

                    String rawFilename = parser.readString();
                    String filename;

                    // a drive letter marks an absolute path
                    if (rawFilename.indexOf(':') >= 0) {
                        filename = rawFilename;
                    } else {
                        filename = rootDirName + rawFilename;

                    }

                    loadFile = new File(filename);

                } else {
                    loadFile = new File(parser.readString());

                }
                // The stored path is kept even if the file is missing, so the track still refers
                // to it when the user declines to locate it.
                file = loadFile;
                if (!loadFile.exists()) {
                    Globals.listeners.apply(false, null);

                    boolean fileHasAttempted = false;
                    // A path already in failedLoads is skipped without prompting, so one missing
                    // file asked about once is not asked about again for other tracks.
                    for (int index = 0; index < failedLoads.size(); index++) {
                        if (loadFile.getPath().equals(
                            ((File) failedLoads.get(index)).getPath())) {
                            fileHasAttempted = true;
                        }
                    }
                    if (!fileHasAttempted) {
                        String message = label.getText();
                        message = message + new LongStringDecoder(
                            new long[] {
                                7137085672108540638L,
                                -5366115472174473285L }).toString();

                        message = message + XmlLookupTable.lookupValue(new LongStringDecoder(
                            new long[] {
                                9016418981983773320L,
                                1431038724666841840L,
                                7045303488388353249L,
                                -7233422982521790108L,
                                -808862126219623128L,
                                -5371867709486165170L,
                                2466199648060744282L,
                                -7425251024449353817L }).toString());

                        Object[] options = { XmlLookupTable.lookupValue(new LongStringDecoder(
                            new long[] {
                                8310965859885818443L,
                                -8404847449259785950L }).toString()),
                            XmlLookupTable.lookupValue(new LongStringDecoder(
                                new long[] {
                                    -4421096584242612728L,
                                    2228209355475223426L }).toString()) };
                        int selection;
                        // Choosing the first option opens a file chooser, and cancelling it leaves
                        // the track without audio; any other choice adds the path to failedLoads.
                        if ((selection = DialogUtil.showOptions(message, XmlLookupTable.lookupValue(new LongStringDecoder(
                            new long[] {
                                -1729049329400926980L,
                                -5397362171930035253L }).toString()), 0, 2, null, options,
                            options[1])) == 0) {

                            JFileChooser fc = new JFileChooser(new File(SessionState.lookAndFeel));
                            fc.addChoosableFileFilter(new AudioFileFilter2());
                            int option1 = fc.showOpenDialog(Globals.mainFrame);
                            if (option1 == JFileChooser.APPROVE_OPTION) {
                                loadFile = new File(fc.getSelectedFile().getPath());
                                setTitle(fc.getSelectedFile().getName());
                            } else {
                                loadFile = null;

                            }
                        } else {
                            failedLoads.add(loadFile);
                            loadFile = null;

                        }
                    } else {
                        loadFile = null;
                    }
                }
                // Audio is rendered only for a file that exists or was chosen in the dialog.
                if ((loadFile != null) &&
                    (loadFile.getPath() != null)) {
                    file = loadFile;
                    loadAudio();
                }
            }
            boolean hasTrack;
            // When no track was loaded, the stored values are still read and discarded so that the
            // stream stays aligned for whatever follows.
            if (hasTrack = parser.readBoolean()) {
                if (track != null) {
                    double tmpFrom = parser.readDouble();
                    track.setStartTime(tmpFrom);
                    double tmpTo = parser.readDouble();
                    track.setSourceDuration(tmpTo);
                    tmpFrom = parser.readDouble();
                    track.setSliceStart(tmpFrom, false);
                    tmpTo = parser.readDouble();
                    // Slice length is set directly on the field, while start time, duration and
                    // slice start go through setters.
                    track.sliceLength = tmpTo;
                    boolean tmpDisablePlayback = parser.readBoolean();
                    track.disabled = tmpDisablePlayback;
                    tmpDisablePlayback = parser.readBoolean();
                    track.holdWhenIdle = tmpDisablePlayback;
                    tmpDisablePlayback = parser.readBoolean();
                    track.interruptible = tmpDisablePlayback;
                    tmpDisablePlayback = parser.readBoolean();
                    track.wrapAround = tmpDisablePlayback;
                    tmpDisablePlayback = parser.readBoolean();
                    track.alwaysPlay = tmpDisablePlayback;
                    // fadeEdges exists only in streams newer than 4.05, judged by the global
                    // DoubleCodec.fileVersion at the time of this call.
                    if (DoubleCodec.fileVersion > 4.05) {

                        tmpDisablePlayback = parser.readBoolean();
                        track.fadeEdges = tmpDisablePlayback;
                    }
                } else {
                    double tmpFrom = parser.readDouble();

                    double tmpTo = parser.readDouble();

                    tmpFrom = parser.readDouble();

                    tmpTo = parser.readDouble();

                    boolean tmpDisablePlayback = parser.readBoolean();

                    tmpDisablePlayback = parser.readBoolean();

                    tmpDisablePlayback = parser.readBoolean();

                    tmpDisablePlayback = parser.readBoolean();

                    tmpDisablePlayback = parser.readBoolean();

                    if (DoubleCodec.fileVersion > 4.05) {
                        tmpDisablePlayback = parser.readBoolean();
                    }
                }
            }
        } catch (IOException e) {
            ErrorLog.logMessage(new LongStringDecoder(
                new long[] { -1525243678235710720L,
                    -579221845052258379L,
                    -1864067313909642072L,
                    -1140339699667763289L,
                    -3530354933878793437L }).toString() + e);

            return -1;
        } catch (ClassNotFoundException e) {
            ErrorLog.logMessage(new LongStringDecoder(
                new long[] { -1525243678235710720L,
                    -579221845052258379L,
                    -1864067313909642072L,
                    -1140339699667763289L,
                    -3530354933878793437L }).toString() + e);

            return -1;
        }
        // The background is refreshed only when a track exists, so a red background set by a
        // failed lookup in loadAudio is left untouched otherwise.
        if (track != null) {

            updateBackground();
        }
        return 0;
    }

    /**
     * Closes the current file in Globals.tools, saves the tools' content to pathName, re-renders
     * from that file and restores the captured timing. If saveTo fails it returns false with file
     * already pointing at pathName; an IOException is logged and the re-render still runs.
     */
    @Override
    public final boolean isEquivalent(String pathName, String newName) {
        // Start time, slice start and slice length are captured before the file is replaced, since
        // loadAudio resets the track, and are restored afterwards.
        double startTime = getStartTime();
        double sliceStart = getSliceStart();
        double sliceLength = getSliceLength();
        // The old file is closed before file is reassigned, because closeFile receives the current
        // path.
        Globals.tools.closeFile(file);

        file = new File(pathName);
        try {

            try (StringObjectOutputStream newOOS = new StringObjectOutputStream(
                new FileOutputStream(file))) {
                if (!Globals.tools.saveTo(newOOS)) {
                    ErrorLog.logMessage(new LongStringDecoder(
                        new long[] {
                            3309500775871469176L,
                            -8866580670897641003L,
                            -4067046267234861223L,
                            -5664628972622551748L,
                            -1616229533642468368L,
                            -447949202468421260L,
                            -4566356567537390157L }).toString());

                    return false;
                }
                newOOS.flush();
            }
        } catch (IOException e) {
            ErrorLog.logMessage(new LongStringDecoder(
                new long[] { 969201550549667525L,
                    -3635501304053287137L,
                    -3078278708304752879L,
                    -1397039047578580182L,
                    247549294771853804L,
                    -4754612697501308384L }).toString() + e);

        }

        // The new file is rendered before the timing is restored, since loading resets the track's
        // start and slice values.
        loadAudio();
        setTitle(newName);
        setStartTime(startTime);
        setSliceStart(sliceStart, false);
        track.sliceLength = sliceLength;
        reset();

        // Sets the scheduler's global running flag once the track has been rebuilt.
        TaskScheduler.running = true;

        return true;
    }
}
