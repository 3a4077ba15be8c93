/*
 * Keeps one audio source for a Swing panel, saves it with its playback settings, reopens it on
 * load, and uses the background colour to show selection or a source that could not be found.
 * saveTo and loadFrom must stay in step: both handle position, a preview double, four flags and a
 * presence flag, then path, key, velocity and duration, with loadFrom skipping fields that older
 * versions lack according to DoubleCodec.fileVersion. loadFrom, for a saved file no longer on
 * disk, and openSource, for indexed candidates, find the parent folder in
 * SessionState.pendingFiles and use the same index into SessionState.openDocuments, so those two
 * lists are expected to line up. setSelected reads missing, so missing must be set before it is
 * called for the red colour to hold; release closes the source.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.awt.Color;
import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.security.ProtectionDomain;

import javax.swing.JPanel;

/**
 * <p>
 *     Panel that holds an audio source and shows its state by its background colour:
 * normal, selected, or red when the saved source could not be found.
 * The source may be a mixer chain, a sample voice or an audio clip stream.
 * </p>
 */
public class AudioPanel extends JPanel implements Persistable {

    /**
     * Audio source of the panel; null until one is opened or loaded.
     */
     public AudioSettings source;

    /**
     * Position of the audio, passed to the source as its fade start.
     */
     public double position;

    /**
     * Passed to the normalize setting of a wave source.
     */
     boolean autoPlay;

    /**
     * Passed to the mono mix setting of a wave source.
     */
     boolean shuffle;

    /**
     * Passed to the mute setting of a wave source.
     */
     boolean loopEnabled;

    /**
     * Whether the panel is shown as selected.
     */
     boolean selected;

    /**
     * Background colour when not selected.
     */
     private static Color normalColor = new Color(90, 86, 81);

    /**
     * Background colour when selected.
     */
     private static Color highlightColor = new Color(150, 144, 136);

    /**
     * True if the saved source could not be found; the panel is then shown in red.
     */
    public boolean missing;

    /**
     * Copy of the position set in the constructor.
     */
    double pendingPosition;

    /**
     * A constructor.
     */
    public AudioPanel() {
        setPreferredSize(new Dimension(20, 40));
        Theme.applyBorder(this, 1, 1, 1, 1, true);
        setBackground(normalColor);
        setEnabled(false);
        source = null;
        position = 0;
        autoPlay = false;
        shuffle = false;
        loopEnabled = false;
        selected = false;
        missing = false;
        // pendingPosition is assigned only here, from position, which is still 0 at this point.
        pendingPosition = position;
    }

    /**
     * <p>
     * Sets the position and passes it to the source if there is one.
     * </p>
     * @param pending : position
     */
    public final void setPosition(double pending) {
        // The position is stored even when there is no source, so loadFrom and openSource can
        // apply it as the start time once a source exists.
        position = pending;
        if (source != null) {
            source.setStartTime(position);
        }
    }

    /**
     * <p>
     * Sets the selection state and the background colour that goes with it.
     * A missing source keeps the panel red.
     * </p>
     *
     * @param pending : selection state
     */
    public final void setSelected(boolean pending) {
        // The flag is stored before the missing check, so the selection survives while the panel
        // is red and is shown again once openSource clears missing.
        selected = pending;
        if (missing) {
            setBackground(Color.red);
            return;
        }
        if (selected) {
            setBackground(highlightColor);
        } else {
            setBackground(normalColor);
        }
    }

    /**
     * <p>
     *     Writes the panel settings and, if there is a source, its path and parameters.
     * The path is written relative to the program location when that is known.
     * </p>
     *
     * @param writeInterface : an output object
     * @return false if an exception occurs
     */
    @Override
    public final boolean saveTo(WriteInterface writeInterface) {
        try {
            // This write order is the format that loadFrom reads back; adding or moving a field
            // needs the matching read there, guarded by a file version check.
            writeInterface.writeDouble(position);
            /*
             * Placeholder for preview.
             */
            double preview = 0;
            // A zero fills the preview slot; loadFrom reads this slot only for file version 3.0 or
            // later and discards it.
            writeInterface.writeDouble(preview);
            writeInterface.writeBoolean(autoPlay);
            writeInterface.writeBoolean(shuffle);
            writeInterface.writeBoolean(loopEnabled);
            writeInterface.writeBoolean(selected);
            // The presence flag tells loadFrom whether a path and source parameters follow; with
            // no source the record ends here.
            if (source == null) {
                writeInterface.writeBoolean(false);
            }
            else {
                writeInterface.writeBoolean(true);
                String path = source.getLabel();
                /*
                 * Convert to relative.
                 */
                ProtectionDomain pd = AudioPanel.class.getProtectionDomain();
                if (pd != null) {
                    // The code location is turned into a File through its URI, so a
                    // URISyntaxException from toURI reaches the catch below and the save returns
                    // false; without a protection domain the label is written unchanged.
                    path = ErrorLog.relativePath(path, new File(pd.getCodeSource().getLocation().toURI()).getPath());
                }
                ErrorLog.writePath(writeInterface, path);
                // Key, velocity and duration are read back by loadFrom as note, velocity and
                // preset, but only for file versions above 5.1.
                writeInterface.writeInt(source.getKey());
                writeInterface.writeInt(source.getVelocity());
                writeInterface.writeDouble(source.getSourceDuration());
            } 
        }
        catch (IOException | URISyntaxException exception) {
            // Any write or URI failure is logged with the exception text appended and the save
            // reports false; fields already written stay in the output.
            ErrorLog.logMessage(new LongStringDecoder(new long[]{4921771920143616605L, -3447411275908036658L,
                    3111591040089204955L, 5626919995952733556L, 5378328186330931815L}).toString() + exception);
            return false;
        }
        return true;
    }

    /**
     * <p>
     *     Reads the panel settings and, if saved, reopens the source.
     * A source inside an open document folder is found through the open documents.
     * A wave file that is not 44.1 kHz, 16 bit is copied to a new file, which is then opened.
     * </p>
     *
     * @param readInterface : read interface
     * @return false if an exception occurs or the wave file fails to open
     */
    @Override
    public final boolean loadFrom(ReadInterface readInterface) {
        try {
            position = readInterface.readDouble();
            // The preview double is read only to move past it, so the following flags line up with
            // what saveTo wrote; older files lack this slot.
            if (DoubleCodec.fileVersion >= 3.0) {
                double preview = readInterface.readDouble();
            }
            autoPlay = readInterface.readBoolean();
            shuffle = readInterface.readBoolean();
            loopEnabled = readInterface.readBoolean();
            selected = readInterface.readBoolean();
        }
        catch (IOException exception) {
            ErrorLog.logMessage(new LongStringDecoder(new long[]{1793082367851402507L, 719795245363463802L,
                    -8557848962061022679L, -6886070494665307611L, -511901446151953583L}).toString() + exception);
            return false;
        }
        // Selection is applied before the source lookup below; a lookup that fails sets the
        // background to red directly afterwards.
        setSelected(selected);
        try {
            boolean opened = readInterface.readBoolean();
            if (opened) {
                String path = ErrorLog.readPath(readInterface);
                /*
                 * Convert to absolute.
                 */
                if (!new File(path).isAbsolute()) {
                    ProtectionDomain pd = AudioPanel.class.getProtectionDomain();
                    if (pd != null) {
                        File file = new File(pd.getCodeSource().getLocation().toURI());
                        String prefix = file.getParent();
                        // The separator is appended only when absent, so a parent that already
                        // ends with one, such as a root folder, does not get it doubled.
                        if (!prefix.endsWith(File.separator)) {
                            prefix += File.separator;
                        }
                        path = prefix + path;
                    }
                }
                /*
                 * Defaults for files saved before these values were written.
                 */
                int note = 60;
                int velocity = 63;
                double preset = 0.5;
                if (DoubleCodec.fileVersion > 5.1) {
                    note = readInterface.readInt();
                    velocity = readInterface.readInt();
                    preset = readInterface.readDouble();
                }
                File file = new File(path);
                // When the saved file is gone, its parent path is treated as an open document and
                // its name as an entry inside it; an existing file is opened directly as a clip
                // stream in the last branch.
                if (!file.exists()) {
                    File parent = file.getParentFile();
                    if (parent.exists()) {
                        /*
                         * Search the open documents for the parent folder.
                         */
                        boolean foundDocument = false;
                        int index = 0;
                        // Canonical paths are compared so different spellings of the same file
                        // match; index keeps its value after the loop and is then used on
                        // openDocuments.
                        while (index < SessionState.pendingFiles.size()) {
                            if (parent.getCanonicalPath().equals(
                                    ((File) SessionState.pendingFiles.get(index)).getCanonicalPath()
                            )) {
                                foundDocument = true;
                                break;
                            }
                            index++;
                        }
                        if (foundDocument) {
                            // The extension is the text after the last dot of the parent path,
                            // e.g. /x/bank.abc gives abc; with no dot lastIndexOf returns -1 and
                            // the whole path is compared.
                            String extension = parent.getPath().substring(
                                    parent.getPath().lastIndexOf('.') + 1
                            );
                            if (extension.equals(
                                    new LongStringDecoder(new long[]{-2289017658841314273L, -8152894552393908818L})
                                            .toString()
                            )) {
                                // A null source or one of another class is replaced by a new
                                // chain, and the chain is emptied below so voices from an earlier
                                // load are not kept.
                                if (source == null) {
                                    source = new MixerChain();
                                }
                                if (source.getClass() != MixerChain.class) {
                                    source = new MixerChain();
                                }
                                ((MixerChain) source).removeAllElements();
                                IndexedFile document = (IndexedFile) SessionState.openDocuments.get(index);
                                /*
                                 * Find the header with the file's name.
                                 */
                                int beatSet = -1;
                                int revision = 0;
                                boolean track = false;
                                int loop = 0;
                                while (loop < document.headers.size()) {
                                    InstrumentHeader2 header = document.getHeader(loop);
                                        if (header.name.equals(file.getName())) {
                                        beatSet = loop;
                                        header = document.getHeader(loop);
                                        revision = header.channels;
                                        if (revision == 128) {
                                            track = true;
                                        }
                                        break;
                                        }
                                    loop++;
                                }
                                // No matching header means the entry no longer exists, so the
                                // panel is marked missing and shown in red.
                                if (beatSet < 0) {
                                    missing = true;
                                    setBackground(Color.red);
                                }
                                else {
                                    // play fills the chain with voices; each voice is then given
                                    // the default audio format, and the saved preset is applied as
                                    // the source duration.
                                    document.play(source, beatSet, note, velocity, revision, track, 1.0f);
                                    ((MixerChain) source).label = file.getPath();
                                    // The header search counter is reused to walk the voices of
                                    // the chain.
                                    loop = 0;
                                    while (loop < ((MixerChain) source).size()) {
                                        ((SynthVoice) ((MixerChain) source).get(loop)).audioFormat
                                                = AudioSource3.DEFAULT_FORMAT;
                                        loop++;
                                    }
                                    source.setSourceDuration(preset);
                                }
                            }
                            else {
                                // A match on the second extension opens the entry as a sample
                                // voice from a document read as DLS.
                                if (extension.equals(
                                        new LongStringDecoder(new long[]{-7559070608470188316L, 123302190529745315L})
                                                .toString()
                                )) {
                                    if (source == null) {
                                        source = new SampleVoice();
                                    }
                                    if (source.getClass() != SampleVoice.class) {
                                        source = new SampleVoice();
                                    }
                                    DlsReader document = (DlsReader) SessionState.openDocuments.get(index);
                                    /*
                                     * Find the instrument with the file's name.
                                     */
                                    int beatSet = -1;
                                    int revision = 0;
                                    boolean track = false;
                                    int loop = 0;
                                    while (loop < document.instruments.size()) {
                                        Instrument2 instrument = document.getInstrument(loop);
                                        if (instrument.name.equals(file.getName())) {
                                            beatSet = loop;
                                            InstrumentHeader header = document.getInstrument(loop).header;
                                            // The bank value is cast to int; track is set only
                                            // when the top bit is set and the low 31 bits are
                                            // zero, e.g. 0x80000000 gives true and 0x80000001
                                            // gives false.
                                            revision = (int) header.bank;
                                            if ((revision & 0x80000000) != 0 &&
                                                    (revision & 0x7fffffff) == 0
                                            ) {
                                                track = true;
                                            }
                                            break;
                                        }
                                        loop++;
                                    }
                                    // An instrument name that is not found marks the panel missing
                                    // and red, as in the chain branch.
                                    if (beatSet < 0) {
                                        missing = true;
                                        setBackground(Color.red);
                                    }
                                    else {
                                        // After play fills the voice, its name is set to the full
                                        // saved path and its format to the default, then the
                                        // preset is applied as duration.
                                        document.play(source, beatSet, note, velocity, revision, track, 1.0f);
                                        ((SampleVoice) source).setName(file.getPath());
                                        ((SampleVoice) source).format2 = AudioSource3.DEFAULT_FORMAT;
                                        source.setSourceDuration(preset);
                                    }
                                }
                                else {
                                    // Any other extension cannot be opened from a document, so the
                                    // source is marked missing.
                                    missing = true;
                                    setBackground(Color.red);
                                }
                            }
                        }
                        else {
                            // The parent path exists but is not among the open documents, so the
                            // source is marked missing.
                            missing = true;
                            setBackground(Color.red);
                        }
                    }
                    else {
                        // Neither the file nor its parent folder exists, so the source is marked
                        // missing.
                        missing = true;
                        setBackground(Color.red);
                    }
                }
                else {
                    // An existing file is opened as a clip stream; a source that is already a clip
                    // stream is kept as it is and not reopened with this path.
                    if (source == null) {
                        source = new AudioClipStream(path,
                                new LongStringDecoder(new long[]{6049083257284686828L, 3267101752932351751L}).toString(),
                                false
                        );
                    }
                    if (source.getClass() != AudioClipStream.class) {
                        source = new AudioClipStream(path,
                                new LongStringDecoder(new long[]{6049083257284686828L, 3267101752932351751L}).toString(),
                                false
                        );
                    }
                    // When the stream's failed flag is set the load returns false at once, without
                    // logging and without the settings applied at the end.
                    boolean valid = ((AudioClipStream) source).failed;
                    if (valid) {
                        return false;
                    }
                    /*
                     * Copy audio that is not 44.1 kHz, 16 bit into a new file and open that instead.
                     */
                    if (source != null) {
                        // The copy is made when either value differs, e.g. 48000 Hz at 16 bits or
                        // 44100 Hz at 24 bits.
                        if (((AudioClipStream) source).getAudioFormat().getSampleRate() != 44100f ||
                                ((AudioClipStream) source).getAudioFormat().getSampleSizeInBits() != 16
                        ) {
                            /*
                             * Show interactive message.
                             */
                            String message = source.getLabel() +
                                    new LongStringDecoder(new long[]{5289716025424859458L, -1365469051817302061L})
                                            .toString();
                            message += XmlLookupTable.lookupValue(
                                    new LongStringDecoder(new long[]{5095474712503824392L, -5203595290002844513L,
                                            3518833532443707168L, -8811647104538257201L, 265189338725029688L,
                                            -7368067904710494409L, -9028646304299640794L, -6991235727347578723L,
                                            496772547555720791L, -6616056388217288267L, -646483007880253010L,
                                            1084275621316408718L, -5766863868810336940L, 4048196494467988463L,
                                            -3754376691768180323L, -5185405708924268874L, 6749899900253853359L,
                                            552214867352931113L, 6545861853919132597L, 6587585626136173351L,
                                            -2043153578368740255L, 7420322350585191010L}).toString()
                            );
                            DialogUtil.showMessage(message,
                                    XmlLookupTable.lookupValue(new LongStringDecoder(
                                            new long[]{1313257088736219440L, 129953401937755227L}).toString()),
                                    2
                            );
                            // The copy gets a unique name derived from the source label; the try
                            // block closes the writing stream after loadSlice copies from 0 to the
                            // full duration, so the file is complete before it is reopened.
                            String copy = ErrorLog.uniqueFileName(source.getLabel(), true);
                            try (
                                    AudioClipStream clip = new AudioClipStream(copy,
                                            new LongStringDecoder(new long[]{-7000325207693117800L, -96312896624787916L})
                                                    .toString(),
                                            true
                                    )
                            ) {
                                clip.loadSlice((AudioClipStream) source, 0d, source.getSourceDuration());
                            }
                            // The original stream is closed and replaced by a reading stream on
                            // the copy; the original file on disk is not changed.
                            source.close();
                            source = new AudioClipStream(copy,
                                    new LongStringDecoder(new long[]{-5831860527048665925L, -4796426064932994999L})
                                            .toString(),
                                    false
                            );
                        }
                    }
                }
            }
        }
        catch (IOException | ClassNotFoundException | URISyntaxException exception)
        {
            // Failures in the source part are logged with the same message as the settings part
            // and return false; the start time and flags below are then not applied.
            ErrorLog.logMessage(new LongStringDecoder(new long[]{1793082367851402507L, 719795245363463802L,
                    -8557848962061022679L, -6886070494665307611L, -511901446151953583L}).toString() + exception);
            return false;
        }
        // readFormat and the start time apply to every source type, while normalize, mono mix and
        // mute, taken from autoPlay, shuffle and loopEnabled, apply only to clip streams. The
        // readFormat result is not checked here, unlike in openSource.
        if (source != null) {
            source.readFormat();
            source.setStartTime(position);
            if (source instanceof AudioClipStream) {
                source.setNormalize(autoPlay);
                source.setMonoMix(shuffle);
                source.setMute(loopEnabled);
            }
        }
        // Layout and painting are refreshed so a changed background or source state shows at once.
        revalidate();
        repaint();
        return true;
    }

    /**
     * <p>
     *     Closes the source if there is one.
     * If closing fails, the error is logged and a message is shown.
     * </p>
     * @return true if the source was closed or there was none
     */
    @Override
    public final boolean release() {
        try {
            if (source != null) {
                // Closing is the only step that can throw here, so the catch below runs only with
                // a non-null source and can read its label.
                source.close();
            }
            // Success returns true here; the catch falls through to the false return at the end
            // after logging and showing a dialog.
            return true;
        } catch (IOException exception) {
            ErrorLog.logMessage(new LongStringDecoder(new long[]{1384655584468486977L, -5038183658409101272L,
                    2234898148934863758L, 4139799884588610025L, -4347189096623907388L}).toString() + exception);
            /*
             * Show interactive message.
             */
            String message = source.getLabel() +
                    new LongStringDecoder(new long[]{-7557642536799750138L, 4609043966022480216L}).toString();
            message += XmlLookupTable.lookupValue(
                       new LongStringDecoder(new long[]{-7066431265418159856L, 5589255722198499975L,
                               -6008375726238926339L, 4657477359126830414L}).toString()
            );
            DialogUtil.showMessage(message,
                    XmlLookupTable.lookupValue(new LongStringDecoder(
                            new long[]{7834489543643089135L, -9136294096854474588L}).toString()),
                    0
            );
        }
        return false;
    }

    /**
     * <p>
     *     Opens the source described by the candidate:
     * a sample voice or a mixer chain from an open document, or else a wave file.
     * </p>
     *
     * @param candidate : candidate
     * @return true if successful
     */
    public final boolean openSource(FileEntry candidate) {
        try {
            // The candidate's index selects a sample voice when zero or more; otherwise a count of
            // zero or more selects a mixer chain; otherwise the file is opened as a clip stream.
            // For example, index -1 with count 2 opens chain entry 2.
            if (candidate.getIndex() >= 0) {
                source = new SampleVoice();
                ((SampleVoice) source).setName(candidate.getFile().getPath());
                /*
                 * Find the open document of the file's folder.
                 */
                DlsReader document = null;
                int index = 0;
                // The parent folder is matched against pendingFiles by canonical path, and the
                // same index picks the document from openDocuments.
                while (index < SessionState.pendingFiles.size()) {
                    if (candidate.getFile().getParentFile().getCanonicalPath().equals(
                            ((File) SessionState.pendingFiles.get(index)).getCanonicalPath()
                    )) {
                        document = (DlsReader) SessionState.openDocuments.get(index);
                        break;
                    }
                    index++;
                }
                /*
                 * Cancel operation if the document is not open.
                 */
                if (document == null) {
                    return false;
                }
                // Note 60 and velocity 63 match the defaults loadFrom uses; a false result from
                // play ends the open with false.
                boolean loaded = document.play(source,
                        candidate.getIndex(), 60, 63, candidate.getRevision(), candidate.isVisible(), 1f
                );
                if (!loaded) {
                    return false;
                }
                ((SampleVoice) source).format2 = AudioSource3.DEFAULT_FORMAT;
                ((SampleVoice) source).setName(candidate.getFile().getCanonicalPath());
            } else {
                if (candidate.getCount() >= 0) {
                    source = new MixerChain();
                    ((MixerChain) source).label = candidate.getFile().getPath();
                    IndexedFile document = null;
                    int index = 0;
                    while (index < SessionState.pendingFiles.size()) {
                        if (candidate.getFile().getParentFile().getCanonicalPath().equals(
                                ((File) SessionState.pendingFiles.get(index)).getCanonicalPath()
                        )) {
                            document = (IndexedFile) SessionState.openDocuments.get(index);
                            break;
                        }
                        index++;
                    }
                    /*
                     * Cancel operation if the document is not open.
                     */
                    if (document == null) {
                        return false;
                    }
                    // The chain's play result is not read; an empty chain is caught by the size
                    // check below instead.
                    document.play(source,
                            candidate.getCount(),
                            60,
                            63,
                            candidate.getRevision(),
                            candidate.isVisible(),
                            1f
                    );
                    ((MixerChain) source).label = candidate.getFile().getCanonicalPath();
                    // Each voice in the chain gets the default audio format, as loadFrom does for
                    // a chain.
                    for (int index2 = 0; index2 < ((MixerChain) source).size(); index2++) {
                        ((SynthVoice) ((MixerChain) source).get(index2)).audioFormat =
                                AudioSource3.DEFAULT_FORMAT;
                    }
                    // A chain with no voices counts as a failed open.
                    if (((MixerChain) source).size() <= 0) {
                        return false;
                    }
                }
                else {
                    source = new AudioClipStream(candidate.getFile().getPath(),
                            new LongStringDecoder(new long[]{3483146670374735537L, -5710904342580988242L}).toString(),
                            false
                    );
                    // The failed flag set while opening the stream makes the open return false.
                    boolean valid = ((AudioClipStream) source).failed;
                    if (valid) {
                        return false;
                    }
                    // A nonzero result from readFormat is treated as failure here.
                    if (source.readFormat() != 0) {
                        return false;
                    }
                    // Only the clip stream branch applies the panel's start time and the
                    // normalize, mono mix and mute flags here.
                    source.setStartTime(position);
                    source.setNormalize(autoPlay);
                    source.setMonoMix(shuffle);
                    source.setMute(loopEnabled);
                }
            }
            // Success clears missing before setSelected, so a panel that was red returns to its
            // normal or selected colour.
            missing = false;
            setSelected(selected);
            return true;
        } catch (IOException exception) {
            // IOExceptions, such as from resolving canonical paths, are logged with the exception
            // text and the open returns false.
            ErrorLog.logMessage(new LongStringDecoder(new long[]{-2336584433896208553L, 3784462287891150254L,
                    -1113849678625626249L, -7793356475293750313L, 3136818189208046428L, 1173259440673006870L})
                    .toString() + exception);
        }
        return false;
    }
}
