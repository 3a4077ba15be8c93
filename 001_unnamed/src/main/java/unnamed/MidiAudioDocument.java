/*
 * A waveform panel whose source is a MIDI file. loadAudio renders that MIDI into a stereo wave
 * file beside the input, or reuses a render cached in a ClipUtil entry, and loads the result
 * through the superclass writeFile. The other overrides call loadAudio again when the file is
 * re-saved elsewhere, restored or re-recorded. renderWith and loadState write and read the label,
 * highlight flag, input path and track timing in one fixed order, so the two must change together.
 * The file at SessionState.lastMessage is opened first as a DlsReader and then as an IndexedFile
 * to drive rendering, and paintComponent colours a fixed text label by the track's play flags.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.sampled.AudioFormat;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class MidiAudioDocument extends WaveformPanel2 {

    /**
     * The MIDI source that loadAudio renders. getOutputFile, setOutputFile and moveToFile all read
     * or replace this field, not outputFile.
     */
    public File inputFile;
    /**
     * The rendered wave file. It is replaced each time loadAudio renders again.
     */
    public File outputFile; //refers to the output file from the sequence

    /**
     * Sample rate and bit depth for the next render; set by the constructor and overwritten by
     * loadState from its data array.
     */
    private float sampleRate;
    private int bitDepth;

    // label style
    private static final Font labelFont2 = new Font("SansSerif", Font.BOLD, 12);

    /**
     * measure and flags go to the superclass, while the rate and depth are kept for the
     * AudioFormat that loadAudio builds.
     */
    public MidiAudioDocument(float sampleRate, int bitDepth, Measure measure, FlagHolder flags) {
        super(measure, flags);
        this.sampleRate = sampleRate;
        this.bitDepth = bitDepth;
    }

    /**
     * Hands back the MIDI input file rather than the rendered outputFile.
     */
    @Override
    public final File getOutputFile() {
        return inputFile;
    }

    @Override
    public final void setOutputFile(File file) {
        inputFile = file;
    }

    /**
     * Ignores both arguments and re-renders inputFile, returning loadAudio's result.
     */
    @Override
    public final boolean writeFile(File file, Object[] prefs) {
        return loadAudio();
    }

    @Override
    public final int moveToFile(File oldFile, File newFile) {
        // Returns 1 when oldFile is not this panel's input. Otherwise the panel moves to newFile and
        // its title follows the new name.
        if (!inputFile.getPath().equals(oldFile.getPath())) {
            return 1;
        }
        inputFile = newFile;
        setTitle(inputFile.getName());
        return 0;
    }
    
    /**
     * Returns false when nothing new is loaded: the cached render is already showing, the reader
     * file is absent, neither reader gives a label, the render code is not accepted, or the
     * superclass load fails. Otherwise it returns true, and also after a caught IOException or
     * InvalidMidiDataException.
     */
    @Override
    public final boolean loadAudio() {
        // render the MIDI input file to an audio file

        AudioClipStream oldTrack = track;
        // The previous track and aux track are kept so their state can be copied into the new
        // track, and they are closed only after the new render is in place.
        WaveformFile oldAuxTrack = auxTrack;

        // The MIDI to read defaults to inputFile but is replaced by the file of a matching
        // ClipUtil entry.
        File file = new File(inputFile.getPath());
        if (ClipUtil.containsEntry(inputFile)) {
            int songIndex = ClipUtil.indexOfEntry(inputFile);
            if (songIndex >= 0) {
                file = ClipUtil.getEntry(songIndex).file;
            }

            // A cached render is reused only when the entry is neither dirty nor read-only and
            // already has a tempFile; otherwise control falls through to a fresh render.
            if (!ClipUtil.getEntry(songIndex).dirty && !ClipUtil.getEntry(songIndex).readOnly && ClipUtil.indexOfEntry(inputFile) >= 0) {
                if (ClipUtil.getEntry(ClipUtil.indexOfEntry(inputFile)).tempFile != null) {
                    // reuse the already rendered file
                    outputFile = ClipUtil.getEntry(ClipUtil.indexOfEntry(inputFile)).tempFile;

                    Object[] deviceSettings = null;
                    if (oldTrack != null) {
                        // The old track's label holds its file path, so an equal path means the
                        // cached render is already loaded and nothing is reloaded.
                        if (oldTrack.getLabel().equals(outputFile.getPath())) {
                            return false; //outputFile already created
                        }

                        // The -1 values are passed in place of the sample rate and sample size
                        // that a fresh render hands to super.writeFile.
                        deviceSettings = new Object[2];
                        deviceSettings[0] = -1.0f;
                        deviceSettings[1] = -1;

                        if (!super.writeFile(outputFile, deviceSettings)) {
                            ErrorLog.logMessage(new LongStringDecoder(new long[] {-5101336093990251229L, -2268300880209908234L, 4164338527835771503L, -8046690181183140136L, 4336214252115516695L, -6796866627332586660L, 7644859332531161308L}).toString());
                            return false;
                        }
                        // Copies the previous track's state into the newly loaded track.
                        track.copyStateFrom(oldTrack);
                        return true;
                    }

                    // Without a previous track the cached file is simply loaded with the same -1
                    // settings, and there is no state to copy.
                    deviceSettings = new Object[2];
                    deviceSettings[0] = -1.0f;
                    deviceSettings[1] = -1;
                    if (!super.writeFile(outputFile, deviceSettings)) {
                        ErrorLog.logMessage(new LongStringDecoder(new long[] {-5101336093990251229L, -2268300880209908234L, 4164338527835771503L, -8046690181183140136L, 4336214252115516695L, -6796866627332586660L, 7644859332531161308L}).toString());
                        return false;
                    }
                    return true;
                }
            }
        }

        // The output folder is inputFile's parent, unless ClipUtil.currentEntry has a default
        // file, in which case that file's parent is used.
        String oldPath = inputFile.getParent();
        File parentFile = null;

        if ((parentFile = ClipUtil.currentEntry.getDefaultFile()) != null) {
            oldPath = parentFile.getParent();
        }

        // File.separator is appended unless the folder already ends with the looked-up system
        // property value, so the file name below joins onto a folder path.
        if (!oldPath.endsWith(System.getProperty(new LongStringDecoder(new long[] {6334994769441132904L, -7600397595292659966L, -7680441304015281026L}).toString()))) {
            oldPath = oldPath + File.separator;
        }

        // When newPath ends with the first suffix its last 4 characters are dropped, and when it
        // ends with the second its last 8 are. Another suffix is then appended to name the wave
        // file.
        String newPath = oldPath + inputFile.getName();
        if (newPath.endsWith(new LongStringDecoder(new long[] {2021538781701231065L, 8680174425794736386L}).toString())) { //(case-sensitive)
            newPath = newPath.substring(0, newPath.length() - 4);
        }
        if (newPath.endsWith(new LongStringDecoder(new long[] {602030742680234051L, -1589365453931677272L}).toString())) { //(case-sensitive)
            newPath = newPath.substring(0, newPath.length() - 8);
        }
        newPath = newPath + new LongStringDecoder(new long[] {-3068591125448741382L, -2048307948067621167L}).toString();

        // Encoding and frame size follow bitDepth. At 8 bits the encoding is unsigned and the
        // frame is 2 bytes; 16 gives 4 bytes, 24 gives 6, and 32 gives float with 8. Any other
        // depth keeps signed with 2.
        AudioFormat.Encoding encoding = AudioFormat.Encoding.PCM_SIGNED;
        int frameSize = 2;

        if (bitDepth == 8) {
            encoding = AudioFormat.Encoding.PCM_UNSIGNED;
        } else if (bitDepth == 16) {
            frameSize = 4;
        } else if (bitDepth == 24) {
            frameSize = 6;
        } else if (bitDepth == 32) {
            encoding = AudioFormat.Encoding.PCM_FLOAT;
            frameSize = 8;
        }

        // Frame rate equals sampleRate. For example, 44100 Hz at 16 bits gives signed 2-channel
        // frames of 4 bytes at 44100 frames per second.
        AudioFormat format = new AudioFormat(encoding, sampleRate, bitDepth, 2, frameSize, sampleRate, false); //little-endian stereo

        try {

            // writer stays open across both render passes and is closed by try-with-resources on
            // every exit from this block, early returns included.
            try (WaveFile writer = new WaveFile(newPath, new LongStringDecoder(new long[] {-4264212245806997674L, 2303486269538045622L}).toString(), true, format)) {

                // Rendering needs SessionState.lastMessage to name an existing file; a null, empty
                // or missing path returns false before any reader is opened.
                if (SessionState.lastMessage == null) {
                    return false;
                }

                if (SessionState.lastMessage.length() <= 0) {
                    return false;
                }

                File file2 = new File(SessionState.lastMessage);
                if (!file2.exists()) {
                    return false;
                }

                // first pass with the secondary reader
                String sf2Name = null;
                // The label on this try lets break skip rendering when the DlsReader yields no
                // label, while the reader still gets closed.
                secondaryPass:
                try (DlsReader reader = new DlsReader(SessionState.lastMessage, new LongStringDecoder(new long[] {344634417926743781L, 7402013750263162380L}).toString(), false)) {

                    if (reader.load()) {
                        sf2Name = reader.getLabel();
                    }
                    if (sf2Name == null) break secondaryPass;
                    // The worker is wired up before the dialog is built, and the dialog is handed
                    // back to the worker so run() can dispose it when rendering ends.
                    ExportWorker worker = new ExportWorker(this);
                    worker.sequence = MidiSystem.getSequence(file);
                    worker.writer = writer;
                    worker.format = format;
                    worker.secondaryReader = reader;
                    ProgressDialog2 progressDialog = new ProgressDialog2(worker, null);
                    worker.dialog = progressDialog;
                    progressDialog.setTitle(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-6344718051170564701L, -4420849562852225528L, -3249477584168925381L}).toString()));
                    progressDialog.setRange(0, 100);
                    progressDialog.setLocationRelativeTo(null);
                    progressDialog.disableButton(false);
                    progressDialog.setVisible(true);
                    // result is read after setVisible returns. 0, -2 and -3 are accepted, and any
                    // other code ends loadAudio with false.
                    int result = worker.result;
                    if (!(result == 0 || result == -2 || result == -3)) {
                        return false; //unknown error
                    }
                }

                // second pass with the primary reader
                String indexedName = null;
                // Same steps with an IndexedFile on the same path. When both readers give a label,
                // both passes render into the same writer.
                primaryPass:
                try (IndexedFile reader = new IndexedFile(SessionState.lastMessage, new LongStringDecoder(new long[] {344634417926743781L, 7402013750263162380L}).toString(), false)) {
                    if (reader.load()) {
                        indexedName = reader.getLabel();
                    }
                    if (indexedName == null) break primaryPass;
                    ExportWorker worker = new ExportWorker(this);
                    worker.sequence = MidiSystem.getSequence(file);
                    worker.writer = writer;
                    worker.format = format;
                    worker.primaryReader = reader;
                    ProgressDialog2 progressDialog = new ProgressDialog2(worker, null);
                    worker.dialog = progressDialog;
                    progressDialog.setTitle(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-6344718051170564701L, -4420849562852225528L, -3249477584168925381L}).toString()));
                    progressDialog.setRange(0, 100);
                    progressDialog.setLocationRelativeTo(null);
                    progressDialog.disableButton(false);
                    progressDialog.setVisible(true);
                    int result = worker.result;
                    if (!(result == 0 || result == -2 || result == -3)) {
                        return false; //unknown error
                    }
                }

                // No label from either reader means nothing was rendered, so the user sees an
                // error naming the file.
                if (indexedName == null && sf2Name == null) {
                    File file3 = new File(SessionState.lastMessage);
                    DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {8436444026337972776L, -4113060678502287551L, -1945949936179994659L, 3542966049328669481L, -4803307719709737527L}).toString()) + new LongStringDecoder(new long[] {-2239739321962806667L, -3791347583879604915L}).toString() + file3.getName(), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-5002558480543591244L, -3880288591393294318L}).toString()), JOptionPane.ERROR_MESSAGE);
                    return false;
                }

                // The fresh render is loaded through the superclass with the format's real sample
                // rate and sample size.
                outputFile = new File(newPath);

                Object[] deviceSettings = new Object[2];
                deviceSettings[0] = format.getSampleRate();
                deviceSettings[1] = format.getSampleSizeInBits();
                if (!super.writeFile(outputFile, deviceSettings)) {
                    ErrorLog.logMessage(new LongStringDecoder(new long[] {-5101336093990251229L, -2268300880209908234L, 4164338527835771503L, -8046690181183140136L, 4336214252115516695L, -6796866627332586660L, 7644859332531161308L}).toString());
                    return false;
                }
                if (oldTrack != null) {
                    track.copyStateFrom(oldTrack);
                }

                // endTime is in seconds: bytes / (channels × bytes per sample × rate). For 16-bit
                // stereo at 44100 Hz, 352800 bytes / (2 × 2.0 × 44100) = 2.0 s. The slice length
                // is then capped so it does not run past the rendered audio.
                double endTime = (double) track.getBytesWritten() / (track.getAudioFormat().getChannels() * (track.getAudioFormat().getSampleSizeInBits() / 8.0f) * track.getAudioFormat().getSampleRate());
                setSliceLength(Math.min(getSliceLength(), endTime));

                //notify ClipUtil of rendered file
                if (ClipUtil.containsEntry(inputFile)) {
                    int songIndex = ClipUtil.indexOfEntry(inputFile);
                    if (songIndex >= 0 && songIndex < ClipUtil.entries.size()) {
                        if (ClipUtil.getEntry(songIndex).tempFile != null) {
                            if (!ClipUtil.getEntry(songIndex).tempFile.getPath().equals(outputFile.getPath())) {
                                ClipUtil.addExcludedFile(ClipUtil.getEntry(songIndex).tempFile);
                            }
                        }
                        ClipUtil.getEntry(songIndex).tempFile = outputFile;
                    }
                }

                // Old tracks are closed only here, after the new track has loaded and taken their
                // state.
                if (oldTrack != null) {
                    oldTrack.close();
                }
                if (oldAuxTrack != null) {
                    oldAuxTrack.close();
                }

                // The old track's file is deleted unless its path equals the file just rendered.
                File f;
                if (oldTrack != null) {
                    f = new File(oldTrack.getLabel());
                    if (f.exists() && !f.getPath().equals(outputFile.getPath())) {
                        f.delete();
                    }
                }
            }
        } catch (IOException | InvalidMidiDataException ex) {
            // Read and MIDI parse failures are logged with the exception and reported to the user
            // in an error dialog.
            ErrorLog.logMessage(new LongStringDecoder(new long[] {7367010546993097367L, 1943152075431822628L, 7098630260199619040L, 6201489294875793955L, 1928494590158464876L, -261852954234711571L}).toString() + ex);
            DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {8436444026337972776L, -4113060678502287551L, -1945949936179994659L, 3542966049328669481L, -4803307719709737527L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-5002558480543591244L, -3880288591393294318L}).toString()), JOptionPane.ERROR_MESSAGE);
            return true;
        }

        return true;
    }

    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);

        // pick the text colour from the track state
        if (track == null) {
            // no track loaded, keep the current colour
        }
        else if (highlighted) {
            // Worked case: alwaysPlay on, disabled off and holdWhenIdle on takes this first
            // branch, so holdWhenIdle gives no colorTen here. colorTen needs alwaysPlay off or
            // disabled on, together with one of the three flags.
            if (track.alwaysPlay && !track.disabled) {
                if (track.wrapAround) {
                    g.setColor(ColorSwapper.colorTwelve);
                }
                else {
                    g.setColor(ColorSwapper.colorEight);
                }
            }
            else if (track.disabled || track.holdWhenIdle || track.interruptible) {
                g.setColor(ColorSwapper.colorTen);
            }
            else if (track.wrapAround) {
                g.setColor(ColorSwapper.colorTwelve);
            }
            else {
                g.setColor(ColorSwapper.colorEight);
            }
        }
        else {
            // Same rules as the highlighted case, with colorEleven, colorSeven and colorNine in
            // place of colorTwelve, colorEight and colorTen.
            if (track.alwaysPlay && !track.disabled) {
                if (track.wrapAround) {
                    g.setColor(ColorSwapper.colorEleven);
                }
                else {
                    g.setColor(ColorSwapper.colorSeven);
                }
            }
            else if (track.disabled || track.holdWhenIdle || track.interruptible) {
                g.setColor(ColorSwapper.colorNine);
            }
            else if (track.wrapAround) {
                g.setColor(ColorSwapper.colorEleven);
            }
            else {
                g.setColor(ColorSwapper.colorSeven);
            }
        }

        Rectangle pBounds = getBounds();

        g.setFont(labelFont2);

        // The label is drawn 5 pixels in from the left and 5 above the panel's bottom edge, in
        // whatever colour was chosen above.
        g.drawString(new LongStringDecoder(new long[] {2807961773137415718L, -592586557335513703L}).toString(), 5, pBounds.height - 5);
    }

    /**
     * Writes the label text, the highlight flag, and a flag plus the relative input path. It then
     * writes a flag plus the track start time, source duration, slice start, slice length and six
     * play flags, in the order loadState reads them. Returns false after logging if a write fails.
     */
    @Override
    public final boolean renderWith(WriteInterface out, File contentDirectory, File originDirectory) {
        String relativePath = ErrorLog.relativePath(inputFile.getPath(), contentDirectory.getPath());

        // When an origin directory is given, its path relative to contentDirectory replaces the
        // input file's relative path.
        if (originDirectory != null) {
            relativePath = ErrorLog.relativePath(originDirectory.getPath(), contentDirectory.getPath());
        }

        try {
            out.writeString(label.getText());
            out.writeBoolean(highlighted);
            if (inputFile == null) {
                out.writeBoolean(false);
            }
            else {
                out.writeBoolean(true);
                out.writeString(relativePath);
            }
            if (track == null) {
                out.writeBoolean(false);
            }
            else {
                out.writeBoolean(true);
                out.writeDouble(track.startTime);
                out.writeDouble(track.fileDuration);
                out.writeDouble(track.sliceStart);
                out.writeDouble(track.sliceLength);
                out.writeBoolean(track.disabled);
                out.writeBoolean(track.holdWhenIdle);
                out.writeBoolean(track.interruptible);
                out.writeBoolean(track.wrapAround);
                out.writeBoolean(track.alwaysPlay);
                out.writeBoolean(track.fadeEdges);
            }

            return true;
        } catch (IOException ex) {
            ErrorLog.logMessage(new LongStringDecoder(new long[] {7166278677331446099L, -1472163128789176563L, -7802742478930975734L, 8696909526447785849L, -5960393913237357731L}).toString() + ex);
            return false;
        }
    }

    /**
     * data must hold a Float sample rate, an Integer bit depth and a Vector of Files. The Vector
     * is shared with the caller and grows when the user declines to locate a missing file. Returns
     * -1 on any read failure and 0 otherwise.
     */
    @Override
    public final int loadState(ReadInterface in, File contentDirectory, Object[] data) {

        float sampleRate = (float) data[0];
        int bitDepth = (int) data[1];
        Vector excludedFiles = (Vector) data[2];

        this.sampleRate = sampleRate;
        this.bitDepth = bitDepth;

        File file = null;
        boolean hasInputFile = false, hasAudioSlice = false;

        try {                        
            label.setText(in.readString()); //panel label
            highlighted = in.readBoolean();

        } catch (IOException | ClassNotFoundException ex) {
            ErrorLog.logMessage(new LongStringDecoder(new long[] {369273344538044930L, 2580634714910737685L, 6901458285848185265L, 2153671483364450817L, -6110282024974680477L}).toString() + ex);
            return -1;
        }

        try {
            hasInputFile = in.readBoolean();

            if (hasInputFile) {

                // A stored path containing ':' is used as it stands; any other path is resolved
                // against contentDirectory's parent. For example, content dir /a/b/content with
                // stored song.mid gives /a/b/song.mid.
                if (contentDirectory != null) {
                    String parentFolder = contentDirectory.getParent();
                    if (!parentFolder.endsWith(File.separator)) {
                        parentFolder = parentFolder + File.separator;
                    }

                    String filePath = "";

                    String str = in.readString();
                    if (str.indexOf(':') >= 0) {
                        filePath = str;
                    }
                    else {
                        filePath = parentFolder + str;
                    }

                    file = new File(filePath);
                }
                else {
                    // Without a content directory, the stored string is used directly as the path.
                    file = new File(in.readString());
                }

                // inputFile is set even when the file is missing, so the panel keeps the stored
                // path when no replacement is chosen.
                inputFile = file;

                // The listeners are refreshed before asking the user about the missing file.
                if (!file.exists()) {
                    // The listeners are applied with false and null before the missing-file check
                    // continues.
                    Globals.listeners.apply(false, null);

                    boolean fileOverridden = false;

                    // Paths the user has already declined are in excludedFiles, and a match
                    // suppresses the prompt for this panel.
                    for (int i = 0; i < excludedFiles.size(); i++) {
                        File excludedFile = (File) excludedFiles.get(i);
                        if (file.getPath().equals(excludedFile.getPath())) {
                            fileOverridden = true;
                        }
                    }

                    if (!fileOverridden) {

                        String panelFileName = label.getText();
                        String input = panelFileName + new LongStringDecoder(new long[] {7137085672108540638L, -5366115472174473285L}).toString() + XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {9016418981983773320L, 1431038724666841840L, 7045303488388353249L, -7233422982521790108L, -808862126219623128L, -5371867709486165170L, 2466199648060744282L, -7425251024449353817L}).toString());

                        Object[] choices = {XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {8310965859885818443L, -8404847449259785950L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-4421096584242612728L, 2228209355475223426L}).toString())};

                        int selectedOption = DialogUtil.showOptions(input, XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-1729049329400926980L, -5397362171930035253L}).toString()), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, choices, choices[1]);

                        // OK_OPTION has the same value as YES_OPTION, so the first choice opens a
                        // file chooser starting at SessionState.lookAndFeel. Cancelling the
                        // chooser leaves file null.
                        if (selectedOption == JOptionPane.OK_OPTION) {

                            JFileChooser dialog = new JFileChooser(new File(SessionState.lookAndFeel));
                            ExtensionFileFilter3 filter = new ExtensionFileFilter3();
                            dialog.addChoosableFileFilter(filter);
                            int returnValue = dialog.showOpenDialog(Globals.mainFrame);

                            if (returnValue == JFileChooser.APPROVE_OPTION) {
                                file = new File(dialog.getSelectedFile().getPath());
                                setTitle(dialog.getSelectedFile().getName());
                            }
                            else {
                                file = null;
                            }
                        }
                        else {
                            // Declining records the path in the shared Vector, so later panels
                            // naming the same file skip the prompt.
                            excludedFiles.add(file);
                            file = null;
                        }
                    }
                    else {
                        file = null;
                    }
                }

                if (file != null) {
                    if (file.getPath() == null) {
                        file = null;
                    }
                }

                // A render runs only when a usable file was found or chosen; otherwise the panel
                // has no fresh render from this call.
                if (file != null) {
                    inputFile = file;
                    loadAudio(); //convert MIDI file to audio if necessary
                }
            }

            hasAudioSlice = in.readBoolean();

            // Without a track, the slice values are still read and dropped so the stream stays
            // aligned with what renderWith wrote.
            if (hasAudioSlice) {

                if (track != null) {
                    track.setStartTime(in.readDouble());
                    track.setSourceDuration(in.readDouble());
                    track.setSliceStart(in.readDouble(), false);
                    track.sliceLength = in.readDouble();
                    track.disabled = in.readBoolean();
                    track.holdWhenIdle = in.readBoolean();
                    track.interruptible = in.readBoolean();
                    track.wrapAround = in.readBoolean();
                    track.alwaysPlay = in.readBoolean();
                    // fadeEdges is read only when DoubleCodec.fileVersion exceeds 4.05, while
                    // renderWith always writes it.
                    if (DoubleCodec.fileVersion > 4.05) track.fadeEdges = in.readBoolean();
                }
                else {                        
                    in.readDouble(); //skip values

                    in.readDouble();
                    in.readDouble();
                    in.readDouble();
                    in.readBoolean();
                    in.readBoolean();
                    in.readBoolean();
                    in.readBoolean();
                    in.readBoolean();
                    if (DoubleCodec.fileVersion > 4.05) in.readBoolean();
                }                    
            }

        } catch (IOException | ClassNotFoundException ex) {
            ErrorLog.logMessage(new LongStringDecoder(new long[] {369273344538044930L, 2580634714910737685L, 6901458285848185265L, 2153671483364450817L, -6110282024974680477L}).toString() + ex);
            return -1;
        }

        // The background is refreshed only when a track exists after loading.
        if (track != null) {
            updateBackground();
        }

        return 0;
    }

    /**
     * Copies the MIDI source to path, points inputFile at the copy, re-renders, and restores the
     * saved start time, slice start and slice length. Returns whether the copy succeeded. The
     * title changes only on success, but loadAudio runs either way, on the old inputFile if the
     * copy failed.
     */
    @Override
    public final boolean isEquivalent(String path, String fileName) {

        double startTime = getStartTime();
        double sliceRate = getSliceStart();
        double sliceLength = getSliceLength();
        boolean copied = true;

        try {
            File file = new File(inputFile.getPath());
            int songIndex = ClipUtil.indexOfEntry(inputFile);
            if (songIndex >= 0) {
                file = ClipUtil.getEntry(songIndex).file;
            }

            Sequence sequence = MidiSystem.getSequence(file);
            // The copy is written in the first file type that MidiSystem reports as supported for
            // this sequence.
            int type = MidiSystem.getMidiFileTypes(sequence)[0];
            MidiSystem.write(sequence, type, new File(path));
                        
            inputFile = new File(path);
        } catch (IOException | InvalidMidiDataException ex) {
            ErrorLog.logMessage(new LongStringDecoder(new long[] {-7728552053096498397L, 26997008180573559L, -9115900931591659962L, -8073431994758102087L, -2274239855283755977L, -8991567535248918362L}).toString() + ex);
            copied = false;
        }
        loadAudio();

        if (copied) {
            setTitle(fileName);
        }
        setStartTime(startTime);
        setSliceStart(sliceRate, false);
        if (track != null) {
            track.sliceLength = sliceLength;
        }

        // Once timing is restored, the panel is reset and TaskScheduler.running is set to true.
        reset();
        TaskScheduler.running = true;

        return copied;
    }

    /**
     * A finished recording triggers a fresh render through loadAudio.
     */
    @Override
    public final void finishRecording() {
        loadAudio();
    }
}
