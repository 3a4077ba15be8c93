/*
 * Shows one track row: a non-editable name field for the loaded audio file, a beat grid painted
 * across the row, and AudioPanel clips placed along it by time position. The grid times
 * (samplePositions) and the tempo settings (timeline) are static, so every instance shares them,
 * and the constructor, reset and applyTimeline of any panel recompute them for all panels.
 * loadFile binds a file, first converting it to 16-bit 44.1 kHz signed PCM WAV when needed, then
 * opens it in every clip and registers each clip source with the EffectChannel. The mouse handlers
 * select, drag-snap, add and remove clips and push undo entries through ErrorLog.pushHistory.
 * saveTo and loadFrom write and read the same sequence of values, so a change to one must be
 * mirrored in the other.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.security.ProtectionDomain;
import java.util.Vector;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class WaveformPanel extends JPanel implements MouseListener, MouseMotionListener, Persistable {
    /**
     * Displays the bound file's name; it is also given extraListener so clicks on the label reach
     * the outer handler.
     */
    public JTextField nameField;
    /**
     * AudioPanel clips in insertion order; each one is also added as a child component, and its
     * index is what RemoveCommand records.
     */
    public Vector clips;
    public boolean selected;
    public EffectChannel model;
    /**
     * File binding shared by every clip; reset, clear and a failed load can leave it null, so each
     * reader null-checks it first.
     */
    FileEntry source;

    private static final Color colorDarkest = new Color(15, 15, 15);
    private static final Color colorDark = new Color(30, 30, 30);
    private static final Color colorGrid = new Color(60, 60, 60);
    private static final Color colorMid = new Color(75, 75, 75);
    private static final Color colorBackground = new Color(100, 96, 90);
    private static final Color colorSelected = new Color(140, 135, 128);
    /**
     * Static, so only one clip can be pending across all panels; addClipAt consumes it and sets it
     * back to null.
     */
    static AudioPanel pendingClip;
    /**
     * Clip currently being dragged, set by mousePressed and cleared by mouseReleased; mouseDragged
     * and mouseReleased ignore events from any other component.
     */
    private static AudioPanel draggedClip;
    private static int dragX;
    private static int dragY;
    /**
     * Start time of each grid slot, one entry per note in the measure, always evenly spaced from 0
     * when computed here.
     */
    private static float[] samplePositions;
    /**
     * Tempo settings shared by all panels; created lazily by the first constructor.
     */
    private static TempoSettings timeline;
    int frameIndex;
    Updatable project;
    private Handler host;
    /**
     * Outer listener attached to the name field and to every clip this panel creates or loads.
     */
    MouseListener extraListener;

    public WaveformPanel(EffectChannel model, ClipData clipData, Updatable project, Handler host, MouseListener extraListener) {
        setBackground(colorBackground);
        setLayout(new SliderLayout(this));
        nameField = new JTextField(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{2551687656464679296L, 5369817264302748624L}).toString()));
        nameField.setFont(Theme.largeFont);
        nameField.setBackground(colorBackground);
        nameField.setForeground(Color.white);
        nameField.setDisabledTextColor(Color.white);
        nameField.setEditable(false);
        nameField.addMouseListener(extraListener);
        add(nameField);
        clips = new Vector(0);
        // The timeline is created once and reused, so a later panel keeps whatever tempo earlier
        // code set.
        if (timeline == null) {
            timeline = new TempoSettings();
        }
        if (samplePositions == null) {
            samplePositions = new float[timeline.getNotesPerMeasure()];
        }
        // Resize only when the note count changed, then refill; for example, a note duration of
        // 500000 gives slot i the value i * 0.5, so 4 slots hold 0, 0.5, 1.0 and 1.5.
        if (samplePositions.length != timeline.getNotesPerMeasure()) {
            samplePositions = new float[timeline.getNotesPerMeasure()];
        }
        for (int i = 0; i < timeline.getNotesPerMeasure(); i++) {
            samplePositions[i] = (float) timeline.getNoteDuration() * i / 1.0E6f;
        }
        selected = false;
        this.model = model;
        // Clearing the static drag state here affects every panel, not just the new one.
        pendingClip = null;
        dragX = 0;
        dragY = 0;
        source = new FileEntry(null);
        this.project = project;
        this.host = host;
        this.extraListener = extraListener;
        // Only the panel itself gets this listener now; clips receive it as they are added in
        // loadFrom and addClipAt.
        addMouseListener(this);
    }

    /**
     * Returns the row to its empty state without repainting or notifying the project: it keeps
     * only the name field, drops the file binding and clips, and resets the shared timeline and
     * grid.
     */
    public final void reset() {
        setBackground(colorBackground);
        for (int i = getComponentCount() - 1; i >= 0; i--) {
            if (getComponent(i) != nameField) {
                remove(i);
            }
        }
        source = null;
        nameField.setText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{2551687656464679296L, 5369817264302748624L}).toString()));
        clips.removeAllElements();
        timeline.reset();
        if (samplePositions == null) {
            samplePositions = new float[timeline.getNotesPerMeasure()];
        }
        if (samplePositions.length != timeline.getNotesPerMeasure()) {
            samplePositions = new float[timeline.getNotesPerMeasure()];
        }
        for (int i = 0; i < timeline.getNotesPerMeasure(); i++) {
            samplePositions[i] = (float) timeline.getNoteDuration() * i / 1.0E6f;
        }
        selected = false;
    }

    /**
     * Like reset but keeps the timeline and selection, then revalidates, repaints and calls
     * project.update so the rest of the UI refreshes.
     */
    public final void clear() {
        for (int i = getComponentCount() - 1; i >= 0; i--) {
            if (getComponent(i) != nameField) {
                remove(i);
            }
        }
        source = null;
        nameField.setText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{2551687656464679296L, 5369817264302748624L}).toString()));
        clips.removeAllElements();
        revalidate();
        repaint();
        project.update();
    }

    /**
     * Returns null when no file binding exists.
     */
    public final File getFile() {
        if (source == null) {
            return null;
        }
        return source.getFile();
    }

    public static TempoSettings getTimeline() {
        return timeline;
    }

    @Override
    public void paintComponent(Graphics graphics) {
        super.paintComponent(graphics);
        Rectangle visible = getVisibleRect();
        // The whole visible area is filled, and the name field background is kept in step so it
        // blends with the row.
        if (selected) {
            graphics.setColor(colorSelected);
            graphics.fillRect(visible.x, visible.y, visible.width, visible.height);
            nameField.setBackground(colorSelected);
        } else {
            graphics.setColor(colorBackground);
            graphics.fillRect(visible.x, visible.y, visible.width, visible.height);
            nameField.setBackground(colorBackground);
        }
        graphics.setColor(colorDarkest);
        int startX = 108;
        // The grid begins at x = 108 and spans one slot width per slot. For example, 4 slots at a
        // width of 20 end at 188.
        int endX = startX + ProgressData.slotWidth * samplePositions.length;
        // The centre line is four pixels thick: dark above, darkest on midY, then two lighter
        // lines below for a bevelled look.
        int midY = visible.height / 2;
        graphics.drawLine(startX, midY, endX, midY);
        graphics.setColor(colorGrid);
        graphics.drawLine(startX, midY + 1, endX, midY + 1);
        graphics.setColor(colorMid);
        graphics.drawLine(startX, midY + 2, endX, midY + 2);
        graphics.setColor(colorDark);
        graphics.drawLine(startX, midY - 1, endX, midY - 1);
        graphics.setColor(colorGrid);
        int step = 1;
        // Every step-th tick is drawn long; for example, noteValue 8 over denominator 4 gives step
        // 2, so ticks 0, 2, 4 are 6 px and the others 3 px; step stays 1 when noteValue is not
        // larger.
        if (timeline.noteValue > timeline.denominator) {
            step = timeline.noteValue / timeline.denominator;
        }
        for (int i = 0; i < timeline.getNotesPerMeasure(); i++) {
            int x = startX + i * ProgressData.slotWidth;
            if (i % step == 0) {
                graphics.drawLine(x, midY + 5, x, midY + 5 + 6);
            } else {
                graphics.drawLine(x, midY + 5, x, midY + 5 + 3);
            }
        }
        // A closing long tick marks the end of the measure after the last slot.
        int xEnd = startX + timeline.getNotesPerMeasure() * ProgressData.slotWidth;
        graphics.drawLine(xEnd, midY + 5, xEnd, midY + 5 + 6);
    }

    public static int getStartOffset() {
        return 0;
    }

    public static int getEndOffset() {
        return 0;
    }

    @Override
    public final boolean saveTo(WriteInterface wi) {
        try {
            wi.writeInt(samplePositions.length);
            for (int i = 0; i < samplePositions.length; i++) {
                wi.writeFloat(samplePositions[i]);
            }
            if (!timeline.saveTo(wi)) {
                return false;
            }
            wi.writeString(nameField.getText());
            // No file is stored when the binding is missing, compressed or locked, so loadFrom
            // reads only the false flag for these.
            if (source == null || source.getFile() == null || source.isCompressed() || source.isLocked()) {
                wi.writeBoolean(false);
            } else {
                wi.writeBoolean(true);
                String filePath = source.getFile().getPath();
                ProtectionDomain pd = WaveformPanel.class.getProtectionDomain();
                if (pd != null) {
                    // The path is stored relative to the location the class was loaded from, so a
                    // saved project can move together with the application.
                    filePath = ErrorLog.relativePath(filePath, new File(pd.getCodeSource().getLocation().toURI()).getPath());
                }
                ErrorLog.writePath(wi, filePath);
                source.saveTo(wi);
            }
            wi.writeInt(clips.size());
            for (int i = 0; i < clips.size(); i++) {
                ((AudioPanel) clips.get(i)).saveTo(wi);
            }
            wi.writeBoolean(selected);
        } catch (IOException | URISyntaxException e) {
            ErrorLog.logMessage(new LongStringDecoder(new long[]{7446578680822237304L, -6246356704196221019L, 7372940436975695840L,
                    -6749013243322057360L, 1785134519939401668L}).toString() + e);
            return false;
        }
        return true;
    }

    @Override
    public final boolean loadFrom(ReadInterface ri) {
        // Every child except the name field is dropped before the saved clips are rebuilt.
        removeAll();
        add(nameField);
        try {
            // The grid is replaced wholesale from the stream, so its size follows the saved data
            // rather than the current timeline.
            samplePositions = new float[ri.readInt()];
            for (int i = 0; i < samplePositions.length; i++) {
                samplePositions[i] = ri.readFloat();
            }
            if (!timeline.loadFrom(ri)) {
                return false;
            }
            nameField.setText(ri.readString());
            if (ri.readBoolean()) {
                String filePath = ErrorLog.readPath(ri);
                ProtectionDomain pd;
                // Relative paths are resolved against the application's location
                if (!new File(filePath).isAbsolute()) {
                    pd = WaveformPanel.class.getProtectionDomain();
                    if (pd != null) {
                        File jarFile = new File(pd.getCodeSource().getLocation().toURI());
                        String parent = jarFile.getParent();
                        if (!parent.endsWith(File.separator)) {
                            parent += File.separator;
                        }
                        filePath = parent + filePath;
                    }
                }
                source = new FileEntry(new File(filePath));
                // The extra file details were written only by newer formats, so older data stops
                // after the path.
                if (DoubleCodec.fileVersion > 5.1) {
                    source.loadFrom(ri);
                }
            }
            clips = new Vector(0);
            int numClips = ri.readInt();
            for (int i = 0; i < numClips; i++) {
                AudioPanel ap = new AudioPanel();
                ap.loadFrom(ri);
                // Loaded clips get the same three listeners that addClipAt attaches, so they can
                // be selected, dragged and removed the same way.
                ap.addMouseListener(this);
                ap.addMouseListener(extraListener);
                ap.addMouseMotionListener(this);
                add(ap);
                clips.add(ap);
            }
            selected = ri.readBoolean();
            // Sources are registered with the model only after every clip has loaded, and clips
            // without a source are skipped.
            for (int i = 0; i < clips.size(); i++) {
                if (((AudioPanel) clips.get(i)).source != null) {
                    model.addSource(((AudioPanel) clips.get(i)).source);
                }
            }
        } catch (IOException | ClassNotFoundException | URISyntaxException e) {
            ErrorLog.logMessage(new LongStringDecoder(new long[]{-3370498909843544528L, -3794532996706982306L, -4674451648788250867L,
                    -4392771979744522881L, -895427452862463117L}).toString() + e);
            return false;
        }
        return true;
    }

    @Override
    public final boolean release() {
        return true;
    }

    /**
     * Stores the flag and sets the panel and name field backgrounds; paintComponent fills with the
     * matching colour as well.
     */
    public final void setSelected(boolean value) {
        selected = value;
        if (selected) {
            setBackground(colorSelected);
            nameField.setBackground(colorSelected);
        } else {
            setBackground(colorBackground);
            nameField.setBackground(colorBackground);
        }
    }

    public final void setMuted(boolean value) {
        model.soloed = value;
        for (int i = 0; i < clips.size(); i++) {
            AudioPanel ap = (AudioPanel) clips.get(i);
            if (ap.source != null) {
                ap.source.setMute(value);
            }
            ap.autoPlay = value;
        }
    }

    public final void setSoloed(boolean value) {
        model.muted = value;
        for (int i = 0; i < clips.size(); i++) {
            AudioPanel ap = (AudioPanel) clips.get(i);
            if (ap.source != null) {
                ap.source.setMonoMix(value);
            }
            ap.shuffle = value;
        }
    }

    public final void setLocked(boolean value) {
        model.phaseInverted = value;
        for (int i = 0; i < clips.size(); i++) {
            AudioPanel ap = (AudioPanel) clips.get(i);
            if (ap.source != null) {
                ap.source.setNormalize(value);
            }
            ap.loopEnabled = value;
        }
    }

    /**
     * Total measure length as the second slot time times the slot count; it requires at least two
     * entries and evenly spaced times from 0, for example 0.5 * 4 = 2.0.
     */
    public static double getLength() {
        return samplePositions[1] * samplePositions.length;
    }

    public final AudioPanel getClip(int index) {
        if (index < 0 || index >= clips.size()) {
            ErrorLog.logMessage(new LongStringDecoder(new long[]{3425010732720997816L, 1988133150319263426L, 5329657641178225319L, 7827012649081604375L,
                    -703943837707155713L, 1295305935051190935L, -3577797648963969938L}).toString());
            return (AudioPanel) clips.get(0);
        }
        return (AudioPanel) clips.get(index);
    }

    public static int getSampleCount() {
        return samplePositions.length;
    }

    /**
     * Binds a file-tree entry to this row; directories, compressed or locked entries and null are
     * ignored without any message.
     */
    public final void loadFile(FileNode entry) {
        FileNode treeNode = entry;
        if (treeNode == null) {
            return;
        }
        if (treeNode.getFile().isDirectory()) {
            return;
        }
        if (treeNode.isCompressed()) {
            return;
        }
        if (treeNode.isLocked()) {
            return;
        }
        if (source == null) {
            source = new FileEntry(null);
        }
        // The binding copies the entry's details before the branches below decide whether
        // conversion is needed.
        source.copyFrom(treeNode);
        File file;
        // Entries with a non-negative index or count are used as they are, without format checks;
        // each clip reopens the shared source.
        if (treeNode.getIndex() >= 0) {
            nameField.setText(treeNode.getFile().getName());
            // Each clip's old source is unregistered before reopening, and the loop stops with an
            // error dialog at the first clip that fails to open.
            for (int i = 0; i < clips.size(); i++) {
                model.removeSource(((AudioPanel) clips.get(i)).source);
                if (!((AudioPanel) clips.get(i)).openSource(source)) {
                    DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-7281828775725047997L, 9005961640863136574L, 5027974731815865204L,
                            6716303312175241440L}).toString()) + " " + this.source.getFile().getName(), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{1207917615870092050L, -7596136446727339831L}).toString()), JOptionPane.ERROR_MESSAGE);
                    return;
                }
                model.addSource(((AudioPanel) clips.get(i)).source);
            }
            return;
        } else if (treeNode.getCount() >= 0) {
            nameField.setText(treeNode.getFile().getName());
            for (int i = 0; i < clips.size(); i++) {
                model.removeSource(((AudioPanel) clips.get(i)).source);
                if (!((AudioPanel) clips.get(i)).openSource(source)) {
                    DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-7281828775725047997L, 9005961640863136574L, 5027974731815865204L,
                            6716303312175241440L}).toString()) + " " + this.source.getFile().getName(), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{1207917615870092050L, -7596136446727339831L}).toString()), JOptionPane.ERROR_MESSAGE);
                    return;
                }
                model.addSource(((AudioPanel) clips.get(i)).source);
            }
            return;
        }
        file = treeNode.getFile();
        try {
            AudioFileFormat aff = AudioSystem.getAudioFileFormat(file);
            AudioFormat.Encoding enc = aff.getFormat().getEncoding();
            // Files that are not 16-bit 44.1 kHz WAV are converted to a new WAV file
            if (aff.getType() != AudioFileFormat.Type.WAVE || !AudioFormat.Encoding.PCM_SIGNED.equals(enc) || aff.getFormat().getSampleSizeInBits() != 16 || aff.getFormat().getSampleRate() != 44100f) {
                // The warning is shown until the user ticks its check box, which sets the shared
                // flag so later loads skip it.
                if (!WaveformPanel2.fileWarningShown) {
                    JCheckBox cb = new JCheckBox(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{4044677760826010873L, -4735831591219758928L,
                            -3243087220615561262L, 8919771839344493764L, -9208676466159256950L}).toString()));
                    DialogUtil.showMessage(new Object[]{XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{6168772669700008258L, 6856558907927830843L,
                            3164781664327713166L, -819219528380793628L, -4579026119034741047L, -5310731813089792913L,
                            2216758785387175955L, -6786189328057492658L}).toString()), cb}, XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-1554001932514164718L, 7841738181059584477L}).toString()), JOptionPane.WARNING_MESSAGE);
                    WaveformPanel2.fileWarningShown = cb.isSelected();
                }
                // Target format keeps the channel count; frame size is channels * 16 / 8 bytes,
                // for example 2 << 4 >> 3 = 4 for stereo.
                AudioFormat af = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, 44100, 16, aff.getFormat().getChannels(), aff.getFormat().getChannels() << 4 >> 3, 44100, false);
                String oldPath = file.getPath();
                int i = oldPath.lastIndexOf('.');
                String oldExt = null;
                // A dot at the start or end of the path counts as no extension.
                if (i > 0 && i < oldPath.length() - 1) {
                    oldExt = oldPath.substring(i + 1).toLowerCase();
                }
                // Without an extension a fixed suffix is appended; a different extension is
                // replaced by it; a matching one keeps the path.
                if (oldExt == null) {
                    oldPath = oldPath + new LongStringDecoder(new long[]{7540320490324034001L, 5165781889952829853L}).toString();
                } else if (!oldExt.equals(new LongStringDecoder(new long[]{-4956802254459098598L, -2743676316064436231L}).toString())) {
                    String newPath = oldPath.substring(0, i);
                    oldPath = newPath + new LongStringDecoder(new long[]{7540320490324034001L, 5165781889952829853L}).toString();
                }
                File newFile = new File(oldPath);
                // An existing file is never overwritten; a unique name derived from the path is
                // used instead.
                if (newFile.exists()) {
                    newFile = new File(ErrorLog.uniqueFileName(oldPath, false));
                }
                if (!AudioEffect.convert(file, newFile, af)) {
                    ErrorLog.logMessage(new LongStringDecoder(new long[]{-4781968327381197978L, 8417618975224722674L, -7270639110278941946L,
                            6754273259542136204L, -2232609999416978708L, 4919832978457442888L, 3437994409951821268L,
                            9156303843105464797L, -4711871023128838761L, 8315774783835828071L, -2573828106222629031L}).toString());
                    DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{6695362715163701258L, -7418163187784786296L, -1661091951955164227L,
                            -6055376283575682948L}).toString()) + " " + file.getName() + " " + newFile.getName(), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{2491569589415755499L, -4175310118952003496L}).toString()), JOptionPane.WARNING_MESSAGE);
                    return;
                }
                file = newFile;
            }
        } catch (IOException | UnsupportedAudioFileException e) {
            ErrorLog.logMessage(new LongStringDecoder(new long[]{4116933545218746495L, 7841308399750723671L, 6385750777830632240L,
                    8149129038763008963L, 5436915937626828702L, -5752025655347104360L, -6588288588707856721L}).toString() + e);
            DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{6695362715163701258L, -7418163187784786296L, -1661091951955164227L,
                    -6055376283575682948L}).toString()) + " " + file.getName(), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{2491569589415755499L, -4175310118952003496L}).toString()), JOptionPane.WARNING_MESSAGE);
            return;
        }
        // At this point file is either the original WAV or the converted copy, and every clip is
        // reopened on it.
        nameField.setText(file.getName());
        source.setFile(file);
        for (int i = 0; i < clips.size(); i++) {
            model.removeSource(((AudioPanel) clips.get(i)).source);
            if (!((AudioPanel) clips.get(i)).openSource(source)) {
                DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-7281828775725047997L, 9005961640863136574L, 5027974731815865204L,
                        6716303312175241440L}).toString()) + " " + this.source.getFile().getName(), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{1207917615870092050L, -7596136446727339831L}).toString()), JOptionPane.ERROR_MESSAGE);
                return;
            }
            model.addSource(((AudioPanel) clips.get(i)).source);
        }
    }

    /**
     * Rebuilds the shared grid from the given settings and rescales each clip position by the
     * ratio of microsecondsPerBeat, new over current; for example, 250000 over 500000 gives 0.5,
     * moving a clip at 2.0 to 1.0.
     */
    public final void applyTimeline(TempoSettings timeline) {
        TempoSettings newTs = timeline;
        TempoSettings ts = WaveformPanel.timeline;
        double scale = (double) newTs.microsecondsPerBeat / ts.microsecondsPerBeat;
        int notesPerMeasure = newTs.getNotesPerMeasure();
        // Note duration scaled by 1e-6, the same scaling the constructor uses, so grid times stay
        // consistent.
        double timePerNote = newTs.getNoteDuration() / (double) 1000000;
        if (samplePositions == null) {
            samplePositions = new float[notesPerMeasure];
        }
        if (samplePositions.length != notesPerMeasure) {
            samplePositions = new float[notesPerMeasure];
        }
        for (int i = 0; i < samplePositions.length; i++) {
            samplePositions[i] = (float) (timePerNote * i);
        }
        for (int i = 0; i < clips.size(); i++) {
            ((AudioPanel) clips.get(i)).setPosition(((AudioPanel) clips.get(i)).position * scale);
        }
        revalidate();
        repaint();
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    /**
     * Selects the pressed clip, deselects the others, and records the drag start in
     * pendingPosition so mouseReleased can tell whether it moved.
     */
    @Override
    public void mousePressed(MouseEvent e) {
        for (int i = 0; i < clips.size(); i++) {
            if (e.getSource() == clips.get(i)) {
                draggedClip = ((AudioPanel) clips.get(i));
                draggedClip.setSelected(true);
                AudioPanel audioPanel = draggedClip;
                audioPanel.pendingPosition = audioPanel.position;
                for (int j = 0; j < clips.size(); j++) {
                    if (clips.get(j) == draggedClip) {
                        continue;
                    }
                    ((AudioPanel) clips.get(j)).setSelected(false);
                }
                // Scans the first 20 items of the global left panel and selects the entry that is
                // this panel.
                for (int j = 0; j < 20; j++) {
                    if (this == Globals.leftPanel.getItemAt(j)) {
                        Globals.leftPanel.selectItemAt(j);
                    }
                }
                break;
            }
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (draggedClip == null || e.getSource() != draggedClip) {
            return;
        }
        // Only an actual move is recorded; the history entry carries the start position so undo
        // can restore it.
        if (draggedClip.pendingPosition != draggedClip.position) {
            int i;
            if (ClipUtil.containsEntry(host.getDocument()) && (i = ClipUtil.indexOfEntry(host.getDocument())) >= 0) {
                Object[] commands = new Object[1];
                Object pendingPosition = new PositionState(draggedClip);
                ((PositionState) pendingPosition).position = draggedClip.pendingPosition;
                commands[0] = pendingPosition;
                ErrorLog.pushHistory(commands, XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{2366012141646394733L, 3802958860196005251L, -5262704096505856729L,
                        -7090278510924489407L}).toString()), (byte) 2, ClipUtil.getEntry(i).count, null);
            }
            // The start position is then synced to the new position, so a repeated release does
            // not record the same move again.
            draggedClip.pendingPosition = draggedClip.position;
            project.update();
        }
        draggedClip = null;
    }

    /**
     * Adds a clip bound to this row's file at a time clamped to the measure; for example, with
     * length 2.0, -0.3 becomes 0 and 2.5 becomes 2.0.
     */
    public final void addClipAt(double position) {
        double pos = position;
        pos = Math.min(Math.max(pos, 0.0), getLength());
        boolean isNewClip = false;
        if (pendingClip == null) {
            pendingClip = new AudioPanel();
            isNewClip = true;
        }
        if (source != null && source.getFile() != null && !source.isCompressed() && !source.isLocked()) {
            pendingClip.openSource(source);
        }
        // Without an opened source no clip is added; an error dialog is shown and the pending clip
        // is dropped.
        if (pendingClip.source == null) {
            DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{5720857482707453156L, 6285285058404602582L, 2049282276373716883L,
                    4765880351036058896L, -3677958803277100955L, 6881187843137721768L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-2417322079735060697L, -7583085368275268536L}).toString()), JOptionPane.ERROR_MESSAGE);
            remove(pendingClip);
            pendingClip = null;
            return;
        }
        pendingClip.setPosition(pos);
        pendingClip.addMouseListener(this);
        pendingClip.addMouseListener(extraListener);
        pendingClip.addMouseMotionListener(this);
        if (source != null && source.getFile() != null && !source.isCompressed() && !source.isLocked()) {
            model.addSource(pendingClip.source);
        }
        // The new clip becomes the only selected one.
        pendingClip.setSelected(true);
        for (int i = 0; i < clips.size(); i++) {
            ((AudioPanel) clips.get(i)).setSelected(false);
        }
        clips.add(pendingClip);
        // Only a clip created here needs adding as a child.
        if (isNewClip) {
            add(pendingClip);
        }
        int i;
        if (ClipUtil.containsEntry(host.getDocument()) && (i = ClipUtil.indexOfEntry(host.getDocument())) >= 0) {
            // The undo entry for adding is a removal of the clip at the last index, where it was
            // just appended.
            RemoveCommand cmd = new RemoveCommand(this, clips.size() - 1);
            Object[] commands = new Object[1];
            Object command = cmd;
            commands[0] = command;
            ErrorLog.pushHistory(commands, XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{8444777894603505028L, 132753415564349698L, -6537090325128464793L}).toString()), (byte) 2, ClipUtil.getEntry(i).count, null);
        }
        pendingClip = null;
        dragX = 0;
        dragY = 0;
        project.update();
        revalidate();
        repaint();
    }

    /**
     * Removes only the first selected clip, recording an AddCommand so undo can put it back, and
     * then unregisters its source.
     */
    public final void removeSelectedClip() {
        for (int i = 0; i < clips.size(); i++) {
            AudioPanel ap = (AudioPanel) clips.get(i);
            AudioPanel pendingClip = ap;
            if (ap.selected) {
                int j;
                if (ClipUtil.containsEntry(host.getDocument()) && (j = ClipUtil.indexOfEntry(host.getDocument())) >= 0) {
                    AddCommand cmd = new AddCommand(this, pendingClip);
                    Object[] commands = new Object[1];
                    Object command = cmd;
                    commands[0] = command;
                    ErrorLog.pushHistory(commands, XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-5960322128350601561L, 2185987488626024199L, -3376840088885033840L}).toString()), (byte) 2, ClipUtil.getEntry(j).count, null);
                }
                model.removeSource(ap.source);
                clips.remove(pendingClip);
                remove(pendingClip);
                // Selection moves to the clip that took the removed clip's index, or to the
                // previous one when the last clip was removed.
                if (i >= 0 && i < clips.size()) {
                    ((AudioPanel) clips.get(i)).setSelected(true);
                } else if (i - 1 >= 0 && i - 1 < clips.size()) {
                    ((AudioPanel) clips.get(i - 1)).setSelected(true);
                }
                project.update();
                revalidate();
                repaint();
                break;
            }
        }
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // A double-click on empty row space maps x to a time; for example, with slotWidth 20, 4
        // slots and length 2.0, x = 145 gives (145 - 105) * 2.0 / 80 = 1.0.
        if (e.getSource() == this) {
            if (e.getClickCount() > 1) {
                addClipAt(((e.getX() - 105) * getLength()) / (ProgressData.slotWidth * samplePositions.length));
            }
        } else if (e.getClickCount() > 1) {
            for (int i = 0; i < clips.size(); i++) {
                if (e.getSource() == getClip(i)) {
                    removeSelectedClip();
                }
            }
        }
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        if (draggedClip == null || e.getSource() != draggedClip) {
            return;
        }
        // Event x is relative to the clip, so bounds.x + x is the position in panel coordinates.
        int x = e.getX();
        Rectangle bounds = draggedClip.getBounds();
        boolean snapped = false;
        double snapPos = 0.0d;
        // Snap to a grid line when within 3 pixels of it
        for (int i = 0; i < timeline.getNotesPerMeasure(); i++) {
            // Snap targets lie at 110 + i * slotWidth; for example, with slotWidth 20, panel x 147
            // to 153 snaps to slot 2 at 150 and takes samplePositions[2].
            int ix = 110 + (i * ProgressData.slotWidth);
            if (bounds.x + x >= ix - 3 && bounds.x + x <= ix + 3) {
                x = ix - bounds.x;
                snapped = true;
                snapPos = samplePositions[i];
            }
        }
        int xEnd = 110 + (timeline.getNotesPerMeasure() * ProgressData.slotWidth);
        // The end of the measure is also a snap target and maps to the full length.
        if (bounds.x + x >= xEnd - 3 && bounds.x + x <= xEnd + 3) {
            x = xEnd - bounds.x;
            snapped = true;
            snapPos = getLength();
        }
        // Unsnapped time: with slotWidth 20, 4 slots and length 2.0, panel x 140 gives (140 - 110)
        // * 2.0 / 80 = 0.75, then it is clamped to the measure.
        double pos = ((((bounds.x + x) - 5.0d) - 105.0d) * getLength()) / (ProgressData.slotWidth * samplePositions.length);
        pos = Math.max(Math.min(pos, getLength()), 0.0d);
        if (snapped) {
            pos = snapPos;
        }
        draggedClip.setPosition(pos);
        draggedClip.revalidate();
        draggedClip.repaint();
    }

    @Override
    public void mouseMoved(MouseEvent e) {
    }
}
