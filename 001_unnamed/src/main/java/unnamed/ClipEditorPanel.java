package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;

import javax.sound.sampled.AudioFormat;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

/**
 * The multitrack canvas of the session view: three ruler rows above a scrolling layered pane that
 * stacks one TrackPanel per engine channel, with the cursor and marker lines laid over them.
 * Mouse input on the tracks, their lanes and their clips selects tracks and clips, moves the
 * cursor, makes a time selection, drags clips and draws envelope nodes, depending on
 * toolState.cursorIndex: 0 select, 1 pencil, 2 range, 3 move.
 */
public final class ClipEditorPanel extends JPanel implements MouseListener, MouseMotionListener, ViewHost
{
    public MainMenuBar3 mainWindow;
    private JPopupMenu popupMenu;
    public SoundEngine project;
    /** Passed to every track and to the loop clips made from it. */
    public ClipData settings;
    /** Passed to every track. */
    public Lifecycle trackOptions;
    private ControlPanel toolbar;
    private TrackHost host;
    /** The holder of the session markers: the canvas itself, which the marker ruler reports to. */
    public ViewHost owner;
    private Vector markers = new Vector(0);

    /** One track per engine channel; the array order is the display order. */
    public TrackPanel[] tracks;
    public int selectedIndex;
    /** The time selection on the selected track, in seconds. Equal values mean no selection. */
    public double selectionStart;
    public double selectionEnd;

    /** value holds the cursor time in seconds. */
    public LevelBar cursorLine;
    /** Marks the end of a non-empty selection; it is drawn only while highlighted. */
    public LevelBar markerLine;
    public CursorSettings toolState;

    /** Bar and beat ruler; its timeline holds the tempo settings. */
    public RulerPanel header;
    /** Marker ruler. */
    public TrackPanel2 ruler;
    /** Time ruler. */
    public TimeRuler infoBar;
    /** The layered pane of the tracks, inside scrollPane. */
    public PageLayeredPane timeline;
    public JScrollPane scrollPane;

    /** Reports bounce progress to the dialog that waits for it. */
    public ListenerHolder undoManager;
    /** Held while the bounce jobs stop the bounces still running. */
    public ReentrantLock threadsLock;
    /** Guards threadJobs and threads, which are kept parallel. */
    public ReentrantLock jobsLock;
    public Vector threadJobs;
    public Vector threads;

    /** Drag state: the range anchor and the last painted end, in track pixels. */
    private int anchorX;
    private int lastDragX;
    private boolean selecting;
    /** Drag state of move mode. */
    private EffectSettings dragClip;
    private int dragTrack;
    private int dragFromTrack;
    private double dragFromStart;
    private int dragOffset;
    private boolean dragging;

    /**
     * The popup is shown on a right click; the track states are not needed by the canvas.
     */
    public ClipEditorPanel(MainMenuBar3 menu, JPopupMenu popup, SoundEngine engine, ClipData data,
                           Lifecycle lifecycle, ControlPanel controls, TrackHost trackHost,
                           TrackStateList states)
    {
        mainWindow = menu;
        popupMenu = popup;
        project = engine;
        settings = data;
        trackOptions = lifecycle;
        toolbar = controls;
        host = trackHost;
        owner = this;

        undoManager = new ListenerHolder();
        threadsLock = new ReentrantLock();
        jobsLock = new ReentrantLock();
        threadJobs = new Vector(0);
        threads = new Vector(0);
        toolState = new CursorSettings();

        // All three rulers use byte 0, the primary rate the tracks are drawn with.
        ruler = new TrackPanel2((byte) 0, owner);
        ruler.setMinimumSize(new Dimension(100, 20));
        ruler.setPreferredSize(new Dimension(100, 20));
        header = new RulerPanel((byte) 0);
        header.setMinimumSize(new Dimension(100, 20));
        header.setPreferredSize(new Dimension(100, 20));
        infoBar = new TimeRuler((byte) 0);
        infoBar.setMinimumSize(new Dimension(100, 20));
        infoBar.setPreferredSize(new Dimension(100, 20));

        // PanelLayout2 takes component 0 of the pane as the cursor line, so it is added first and
        // on the top layer; the marker line sits below it and the tracks below both.
        timeline = new PageLayeredPane(this);
        timeline.addMouseMotionListener(this);
        cursorLine = new LevelBar((byte) 0, false);
        timeline.add(cursorLine, JLayeredPane.DRAG_LAYER);
        markerLine = new LevelBar((byte) 0, true);
        timeline.add(markerLine, JLayeredPane.PALETTE_LAYER);

        tracks = new TrackPanel[Globals.trackCount];
        for (int i = 0; i < Globals.trackCount; i++) {
            EffectChannel channel = project.getChannel(i);
            tracks[i] = new TrackPanel(this, this, channel, settings, trackOptions);
            // Lane 1 edits the channel gain and lane 2 its pan; lanes 3 and 4 get the paths of
            // an effect when one is chosen.
            tracks[i].lane1.points = channel.gainEnvelope;
            tracks[i].lane2.points = channel.panEnvelope;
            tracks[i].addMouseListener(this);
            tracks[i].addMouseMotionListener(this);
            timeline.add(tracks[i], JLayeredPane.DEFAULT_LAYER);
        }
        selectedIndex = 0;
        tracks[0].setSelected(true);
        selectionStart = 0.0;
        selectionEnd = 0.0;

        scrollPane = new JScrollPane(timeline,
                                     ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
                                     ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        scrollPane.getViewport().setBackground(TrackPanel.normalBackground);
        scrollPane.getHorizontalScrollBar().setUnitIncrement(15);
        scrollPane.getVerticalScrollBar().setUnitIncrement(15);
        if (Theme.flatBorders) {
            scrollPane.setBorder(null);
        }

        // The three ruler rows take their own height and the tracks take the rest.
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        setLayout(layout);
        c.gridx = 0;
        c.weightx = 1;
        c.weighty = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridy = 0;
        layout.setConstraints(ruler, c);
        add(ruler);
        c.gridy = 1;
        layout.setConstraints(header, c);
        add(header);
        c.gridy = 2;
        layout.setConstraints(infoBar, c);
        add(infoBar);
        c.gridy = 3;
        c.weighty = 1;
        c.fill = GridBagConstraints.BOTH;
        layout.setConstraints(scrollPane, c);
        add(scrollPane);

        anchorX = 0;
        lastDragX = 0;
        selecting = false;
        dragClip = null;
        dragging = false;
        setSelectCursor();
    }

    /* ------------------------------------------------------------------ tracks */

    public final TrackPanel getTrack(int index) {
        return tracks[index];
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    public final TrackPanel2 getRuler() {
        return ruler;
    }

    public final JScrollPane getScrollPane() {
        return scrollPane;
    }

    /* ------------------------------------------------------------------ markers (ViewHost) */

    @Override
    public final void addListener(TriangleIndicator indicator) {
        markers.add(indicator);
    }

    @Override
    public final void removeListener(TriangleIndicator indicator) {
        markers.remove(indicator);
    }

    @Override
    public final Vector getListeners() {
        return markers;
    }

    /** The ruler calls this after it changed a marker, so the session counts as changed. */
    @Override
    public final void setActive(boolean active) {
        Globals.listeners.apply(false, null);
    }

    /** A session is always open, so markers can always be placed. */
    @Override
    public final boolean isActive() {
        return true;
    }

    @Override
    public final JFrame getFrame() {
        return Globals.mainFrame;
    }

    /** The end of the last clip over all tracks, in seconds. */
    public final double getEndTime() {
        double end = 0.0;
        for (int i = 0; i < tracks.length; i++) {
            end = Math.max(end, tracks[i].getLatestEnd());
        }
        return end;
    }

    /** The start of the first clip over the tracks that hold clips, 0 when none does. */
    public final double getEarliestStart() {
        double start = -1.0;
        for (int i = 0; i < tracks.length; i++) {
            if (tracks[i].clipCount() > 0) {
                double s = tracks[i].getEarliestStart();
                start = start < 0.0 ? s : Math.min(start, s);
            }
        }
        return Math.max(start, 0.0);
    }

    /** The height of the stacked visible tracks in pixels, used to fit the view vertically. */
    public final int getContentWidth() {
        int height = 0;
        for (int i = 0; i < tracks.length; i++) {
            if (tracks[i].isVisible()) {
                height += ProgressData.trackHeight + ProgressData.trackGap;
            }
        }
        return height;
    }

    /** The end of the clips in pixels, used to fit the view horizontally. */
    public final int getCursorPixel() {
        return (int) (getEndTime() * ProgressData.primaryRate.pixelScale);
    }

    /** The first selected clip of the selected track, or null. */
    public final EffectSettings findSelectedClip() {
        TrackPanel track = tracks[selectedIndex];
        for (int i = 0; i < track.clipCount(); i++) {
            if (track.getClip(i).isSelected()) {
                return track.getClip(i);
            }
        }
        return null;
    }

    public final void setTrackMute(int index, boolean on) {
        tracks[index].setTimelineSoloed(on);
        tracks[index].repaint();
    }

    public final void setTrackSolo(int index, boolean on) {
        tracks[index].setTimelineMuted(on);
        tracks[index].repaint();
        for (int i = 0; i < tracks.length; i++) {
            if (i != index) {
                tracks[i].setTimelinePhaseInverted(on);
            }
        }
    }

    public final void setTrackRecord(int index, boolean on) {
        tracks[index].setTimelineBypassed(on);
        tracks[index].repaint();
    }

    /** Swaps the track with the one above it; false for the top track. */
    public final boolean moveTrackUp(int index) {
        if (index <= 0 || index >= tracks.length) {
            return false;
        }
        swapTracks(index - 1, index);
        return true;
    }

    /** Swaps the track with the one below it; false for the bottom track. */
    public final boolean moveTrackDown(int index) {
        if (index < 0 || index >= tracks.length - 1) {
            return false;
        }
        swapTracks(index, index + 1);
        return true;
    }

    private void swapTracks(int a, int b) {
        TrackPanel t = tracks[a];
        tracks[a] = tracks[b];
        tracks[b] = t;
        // The selection follows its track.
        if (selectedIndex == a) {
            selectedIndex = b;
        } else if (selectedIndex == b) {
            selectedIndex = a;
        }
        timeline.revalidate();
        timeline.repaint();
    }

    /**
     * Puts at position i the track that was at order[i], as the strips and the engine channels do
     * with the same array, so each track stays with its channel and strip.
     */
    public final void reorderTracks(int[] order) {
        TrackPanel selected = tracks[selectedIndex];
        TrackPanel[] tracks = this.tracks.clone();
        for (int i = 0; i < tracks.length; i++) {
            this.tracks[i] = tracks[order[i]];
        }
        // The selection follows its track.
        selectedIndex = trackIndexOf(selected);
        timeline.revalidate();
        timeline.repaint();
    }

    /**
     * Starts a bounce job for the given tracks when any of them feeds a side chain. Every track is
     * passed to the job so the offsets stay fixed; tracks not listed are flagged and skipped.
     */
    public final void refresh(int[] indices) {
        boolean sideChained = false;
        for (int i = 0; i < indices.length; i++) {
            if (indices[i] >= 0 && indices[i] < tracks.length
                    && project.getChannel(indices[i]).sideChainEnabled) {
                sideChained = true;
            }
        }
        if (!sideChained) {
            return;
        }
        RenderTask task = new RenderTask(this);
        task.pageIndices = new int[tracks.length];
        task.pageFlags = new boolean[tracks.length];
        for (int i = 0; i < tracks.length; i++) {
            task.pageIndices[i] = i;
            task.pageFlags[i] = true;
        }
        for (int i = 0; i < indices.length; i++) {
            if (indices[i] >= 0 && indices[i] < tracks.length) {
                task.pageFlags[indices[i]] = false;
            }
        }
        Thread thread = new Thread(task);
        jobsLock.lock();
        try {
            threadJobs.add(task);
            threads.add(thread);
        } finally {
            jobsLock.unlock();
        }
        thread.start();
    }

    /** True while a bounce job runs; jobs whose thread died without removing itself are dropped. */
    public final boolean hasActiveThreads() {
        jobsLock.lock();
        try {
            for (int i = threads.size() - 1; i >= 0; i--) {
                if (!((Thread) threads.get(i)).isAlive()) {
                    threads.remove(i);
                    threadJobs.remove(i);
                }
            }
            return threads.size() > 0;
        } finally {
            jobsLock.unlock();
        }
    }

    /**
     * A job that ended since the last hasActiveThreads leaves the list empty; an unstarted thread
     * is returned then, so a join on it returns at once.
     */
    public final Thread getFirstThread() {
        jobsLock.lock();
        try {
            if (threads.size() == 0) {
                return new Thread();
            }
            return (Thread) threads.get(0);
        } finally {
            jobsLock.unlock();
        }
    }

    /* ------------------------------------------------------------------ view */

    /** Rewinds the lanes and places every clip again before playback starts. */
    public final void revalidateTracks() {
        for (int i = 0; i < tracks.length; i++) {
            tracks[i].resetLanes();
            tracks[i].layoutClips(true, true, false);
        }
        timeline.revalidate();
        timeline.repaint();
    }

    /** Places every clip again after the track height changed. */
    public final void refreshLayout() {
        for (int i = 0; i < tracks.length; i++) {
            tracks[i].layoutClips(true, true, false);
        }
        timeline.revalidate();
        timeline.repaint();
    }

    /**
     * Redraws after a change of the horizontal scale and scrolls so the anchor stays in view: 0
     * the cursor, 1 the selection start, 2 the selection middle, otherwise the selection end.
     * The selection is kept in seconds, so zooming in or out needs no rescaling of it.
     */
    public final void scrollToPosition(int anchor, boolean zoomIn) {
        paintSelection();
        for (int i = 0; i < tracks.length; i++) {
            tracks[i].layoutClips(true, true, false);
        }
        ruler.revalidate();
        ruler.repaint();
        header.revalidate();
        header.repaint();
        infoBar.revalidate();
        infoBar.repaint();
        timeline.revalidate();
        timeline.repaint();
        double time;
        if (anchor == 0) {
            time = cursorLine.value;
        } else if (anchor == 1) {
            time = selectionStart;
        } else if (anchor == 2) {
            time = (selectionStart + selectionEnd) / 2.0;
        } else {
            time = selectionEnd;
        }
        int pos = (int) (time * ProgressData.primaryRate.pixelScale);
        Rectangle visible = timeline.getVisibleRect();
        // A view-wide rectangle one pixel tall centred on pos, so the vertical scroll stays.
        timeline.scrollRectToVisible(new Rectangle(pos - visible.width / 2 + 2,
                visible.y + visible.height / 2, Math.max(visible.width - 2, 1), 1));
    }

    /** Moves the cursor to the start, scrolls it into view and clears the selection. */
    public final void resetZoom() {
        cursorLine.setValue(0.0);
        Rectangle visible = timeline.getVisibleRect();
        timeline.scrollRectToVisible(new Rectangle(0, visible.y, 1, Math.max(visible.height, 1)));
        clearSelection();
    }

    /**
     * Moves the cursor to the end of the clips, or half a second before it (not below 0) while
     * playing, scrolls it into view and clears the selection.
     */
    public final void scrollToEnd(boolean playing) {
        if (playing) {
            cursorLine.setValue(Math.max(getEndTime() - 0.5, 0.0));
        } else {
            cursorLine.setValue(getEndTime());
        }
        Rectangle visible = timeline.getVisibleRect();
        timeline.scrollRectToVisible(new Rectangle(cursorLine.getScaledValue(), visible.y, 1,
                Math.max(visible.height, 1)));
        clearSelection();
    }

    /** Empties every track, rewinds the rulers and selects the first track. */
    public final void reset() {
        for (int i = 0; i < tracks.length; i++) {
            for (int j = tracks[i].clipCount() - 1; j >= 0; j--) {
                tracks[i].removeClip(tracks[i].getClip(j));
            }
            tracks[i].pendingClip = null;
            tracks[i].pendingTrack = null;
            tracks[i].lane1.refresh();
            tracks[i].lane2.refresh();
            tracks[i].lane3.points = null;
            tracks[i].lane4.points = null;
            tracks[i].lane1Visible = false;
            tracks[i].lane2Visible = false;
            tracks[i].lane3Visible = false;
            tracks[i].lane4Visible = false;
            tracks[i].lane1.setVisible(false);
            tracks[i].lane2.setVisible(false);
            tracks[i].lane3.setVisible(false);
            tracks[i].lane4.setVisible(false);
            tracks[i].setSelected(false);
        }
        selectedIndex = 0;
        tracks[0].setSelected(true);
        clearSelection();
        cursorLine.setValue(0.0);
        header.timeline.reset();
        ruler.removeAll();
        ruler.revalidate();
        ruler.repaint();
        header.revalidate();
        header.repaint();
        timeline.scrollRectToVisible(new Rectangle(0, 0, 1, 1));
        timeline.revalidate();
        timeline.repaint();
    }

    /* ------------------------------------------------------------------ tool modes */

    public final void setSelectCursor() {
        toolState.cursorIndex = 0;
        timeline.setCursor(CursorSettings.defaultCursor);
    }

    public final void setPencilMode() {
        toolState.cursorIndex = 1;
        timeline.setCursor(CursorSettings.customCursor);
    }

    public final void setRangeMode() {
        toolState.cursorIndex = 2;
        timeline.setCursor(CursorSettings.crosshairCursor);
    }

    public final void setMoveMode() {
        toolState.cursorIndex = 3;
        timeline.setCursor(CursorSettings.handCursor);
    }

    /* ------------------------------------------------------------------ recording */

    /** Starts an audio clip recording on the track at the cursor. */
    public final WaveformPanel2 addAudioClip(AudioFormat format, int mode, int index, String name,
                                             String folder) {
        WaveformPanel2 clip = tracks[index].startAudioRecording(format, mode,
                cursorLine.getScaledValue(), name, folder);
        if (clip != null) {
            clip.addMouseListener(this);
            clip.addMouseMotionListener(this);
        }
        return clip;
    }

    /** Starts a MIDI clip recording on the track at the cursor. */
    public final MidiAudioDocument addMidiClip(AudioFormat format, int index, String name,
                                               String folder) {
        MidiAudioDocument clip = tracks[index].startMidiRecording(format,
                cursorLine.getScaledValue(), name, folder);
        if (clip != null) {
            clip.addMouseListener(this);
            clip.addMouseMotionListener(this);
        }
        return clip;
    }

    /**
     * Ends the recordings started by addAudioClip and addMidiClip. Kept clips are recorded as one
     * history entry, so undo removes them again; cancelled ones are taken off their track.
     */
    public final void loadFiles(boolean cancelled, boolean ready) {
        if (!ready) {
            return;
        }
        // The engine's flag stays up from the recording start until the takes are handled here.
        project.recording = false;
        Vector items = new Vector(0);
        Vector indices = new Vector(0);
        for (int i = 0; i < tracks.length; i++) {
            EffectSettings recorded = tracks[i].pendingTrack != null
                    ? (EffectSettings) tracks[i].pendingTrack : tracks[i].pendingClip;
            if (recorded == null) {
                continue;
            }
            if (cancelled) {
                // finishRecording(true) finishes the clip's file and takes its component off; the
                // pending MIDI track is taken off here.
                if (tracks[i].pendingClip != null) {
                    tracks[i].finishRecording(true);
                }
                if (tracks[i].pendingTrack != null) {
                    tracks[i].remove(tracks[i].pendingTrack);
                }
                tracks[i].pendingClip = null;
                tracks[i].pendingTrack = null;
            } else {
                EffectSettings[] kept = (tracks[i].pendingClip != null && tracks[i].pendingTrack != null)
                        ? new EffectSettings[] { tracks[i].pendingClip, tracks[i].pendingTrack }
                        : new EffectSettings[] { recorded };
                if (tracks[i].finishRecording(false) != null) {
                    ClipArrayCommand command = new ClipArrayCommand(tracks[i]);
                    command.clips = kept;
                    items.add(command);
                    indices.add(Integer.valueOf(i));
                }
            }
            tracks[i].layoutClips(true, true, false);
            tracks[i].repaint();
        }
        if (items.size() > 0) {
            int[] changed = new int[indices.size()];
            for (int i = 0; i < changed.length; i++) {
                changed[i] = ((Integer) indices.get(i)).intValue();
            }
            ErrorLog.pushHistory(items.toArray(), mainWindow.viewItem9.getText(), (byte) 0, 0, changed);
        }
    }

    /* ------------------------------------------------------------------ clip edits */

    /**
     * Removes the selected clips of the selected track. Each one is recorded as a PageState, so
     * undo opens its file again and puts it back with the listeners it had.
     */
    public final boolean deleteSelectedClips() {
        TrackPanel track = tracks[selectedIndex];
        Vector removed = new Vector(0);
        for (int i = 0; i < track.clipCount(); i++) {
            if (track.getClip(i).isSelected()) {
                removed.add(track.getClip(i));
            }
        }
        if (removed.size() == 0) {
            return false;
        }
        Object[] items = new Object[removed.size()];
        for (int i = 0; i < items.length; i++) {
            EffectSettings clip = (EffectSettings) removed.get(i);
            PageState state = new PageState(this);
            state.index = selectedIndex;
            state.file = clip.getOutputFile();
            // PageState restores these through setStartTime, setDuration, setSliceStart and
            // setSliceLength, whose values are the file start, the file length, the slice start and
            // the slice length.
            state.startTime = clip.getStartTime();
            state.duration = clip.getDuration();
            state.sliceStart = clip.getSliceStart();
            state.sliceLength = clip.getSliceLength();
            state.muted = clip.isMuted();
            state.looped = clip.isLooped();
            state.reversed = clip.isReversed();
            state.normalized = clip.isNormalized();
            state.fadeIn = clip.isFadeIn();
            state.fadeOut = clip.isFadeOut();
            state.sampleRate = project.format.getSampleRate();
            state.sampleSizeInBits = project.format.getSampleSizeInBits();
            state.width = ((Component) clip).getWidth();
            state.height = ((Component) clip).getHeight();
            state.mouseListeners = ((Component) clip).getMouseListeners();
            state.mouseMotionListeners = ((Component) clip).getMouseMotionListeners();
            items[i] = state;
        }
        ErrorLog.pushHistory(items, mainWindow.navigateItem1.getText(), (byte) 0, 0,
                new int[] { selectedIndex });
        for (int i = 0; i < removed.size(); i++) {
            EffectSettings clip = (EffectSettings) removed.get(i);
            track.timeline.removeSource(clip.getAudioSettings());
            track.removeClip(clip);
        }
        track.layoutClips(true, true, false);
        track.repaint();
        return true;
    }

    /** Cuts the selected time range out of the selected clip of the selected track. */
    public final boolean renderSelection(MouseListener listener) {
        if (selectionStart == selectionEnd) {
            return false;
        }
        TrackPanel track = tracks[selectedIndex];
        boolean overlaps = false;
        for (int i = 0; i < track.clipCount(); i++) {
            EffectSettings clip = track.getClip(i);
            // The same test as splitClipAt: a range that covers the whole clip changes nothing.
            if (clip.isSelected() && selectionStart <= clip.getSliceEnd() && selectionEnd >= clip.getSliceStart()
                    && !(selectionStart <= clip.getSliceStart() && selectionEnd >= clip.getSliceEnd())) {
                overlaps = true;
            }
        }
        if (!overlaps) {
            return false;
        }
        track.splitClipAt(selectionStart, selectionEnd, new MouseListener[] { this, listener },
                new MouseMotionListener[] { this }, project.format.getSampleRate(),
                project.format.getSampleSizeInBits());
        track.layoutClips(true, true, false);
        return true;
    }

    /** Splits the selected clip of the selected track in two at the cursor. */
    public final boolean applyNavigateItem3() {
        TrackPanel track = tracks[selectedIndex];
        double time = cursorLine.value;
        for (int i = 0; i < track.clipCount(); i++) {
            EffectSettings clip = track.getClip(i);
            if (clip.isSelected() && time > clip.getSliceStart() && time < clip.getSliceEnd()) {
                // The new part gets the listeners of the clip it is cut from.
                track.splitClipAt(time, time, ((Component) clip).getMouseListeners(),
                        ((Component) clip).getMouseMotionListeners(), project.format.getSampleRate(),
                        project.format.getSampleSizeInBits());
                track.layoutClips(true, true, false);
                return true;
            }
        }
        return false;
    }

    /** Adds one copy of the selected clip right after it. */
    public final void copySelectedClip() {
        EffectSettings clip = findSelectedClip();
        if (clip == null) {
            return;
        }
        tracks[selectedIndex].duplicateSelected(1, ((Component) clip).getMouseListeners(),
                ((Component) clip).getMouseMotionListeners(), project.format.getSampleRate(),
                project.format.getSampleSizeInBits());
    }

    /** Repeats the selected clip count times, one after the other. */
    public final void setLength(int count, float sampleRate, int sampleSizeInBits, MouseListener listener) {
        if (count <= 0 || findSelectedClip() == null) {
            return;
        }
        tracks[selectedIndex].duplicateSelected(count, new MouseListener[] { this, listener },
                new MouseMotionListener[] { this }, sampleRate, sampleSizeInBits);
    }

    /** Turns the mute of the selected clips over; the first selected clip decides the new state. */
    public final boolean toggleSelectedMute() {
        EffectSettings first = findSelectedClip();
        if (first == null) {
            return false;
        }
        boolean state = !first.isReversed();
        TrackPanel track = tracks[selectedIndex];
        for (int i = 0; i < track.clipCount(); i++) {
            if (track.getClip(i).isSelected()) {
                track.getClip(i).setReversed(state);
            }
        }
        mainWindow.navigateCheck1.setState(state);
        track.repaint();
        return true;
    }

    /** Turns the flag of the selected clips over; the first selected clip decides the new state. */
    public final boolean toggleSelectedFlag() {
        EffectSettings first = findSelectedClip();
        if (first == null) {
            return false;
        }
        boolean state = !first.isFadeOut();
        TrackPanel track = tracks[selectedIndex];
        for (int i = 0; i < track.clipCount(); i++) {
            if (track.getClip(i).isSelected()) {
                track.getClip(i).setFadeOut(state);
            }
        }
        mainWindow.navigateCheck2.setState(state);
        track.repaint();
        return true;
    }

    public final void renameClip() {
        EffectSettings clip = findSelectedClip();
        if (clip == null) {
            return;
        }
        Object name = JOptionPane.showInputDialog(Globals.mainFrame, mainWindow.navigateItem6.getText(),
                clip.getTitle());
        if (name != null && name.toString().length() > 0) {
            clip.setTitle(name.toString());
            ((Component) clip).repaint();
        }
    }

    /** Shows the file and the time span of the selected clip. */
    public final void showClipDetails() {
        EffectSettings clip = findSelectedClip();
        if (clip == null) {
            return;
        }
        File file = clip.getOutputFile();
        DialogUtil.showMessage(clip.getTitle() + "\n" + (file != null ? file.getPath() : "") + "\n"
                + ErrorLog.formatTime(clip.getSliceStart()) + " - " + ErrorLog.formatTime(clip.getSliceEnd())
                + " (" + ErrorLog.formatTime(clip.getSliceLength()) + ")",
                mainWindow.navigateItem4.getText(), JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Shows the frequency content of the selected clip over the time selection, or over 0.1 s from
     * the cursor when nothing is selected, as the wave view does.
     */
    public final void showSelectionDialog() {
        EffectSettings clip = findSelectedClip();
        if (clip == null) {
            return;
        }
        double start = cursorLine.value;
        double end = start + 0.1;
        if (selectionStart != selectionEnd) {
            start = selectionStart;
            end = selectionEnd;
        }
        ClipInfoDialog dialog = new ClipInfoDialog(clip.getAudioSettings(), start, end, Globals.mainFrame);
        dialog.setLocationRelativeTo(Globals.mainFrame);
        dialog.setModal(true);
        dialog.setVisible(true);
    }

    /**
     * Edits the time span of the selected clip in a TimeSetDialog. Relative changes move the clip,
     * absolute ones trim it. The old position is recorded for undo.
     */
    public final boolean editClipProperties() {
        EffectSettings clip = findSelectedClip();
        if (clip == null) {
            return false;
        }
        TimeSetDialog dialog = new TimeSetDialog(clip, Globals.mainFrame);
        dialog.setLocationRelativeTo(this);
        dialog.setModal(true);
        dialog.setVisible(true);
        if (!dialog.confirmed) {
            return false;
        }
        double start = dialog.startTime.getValue();
        double end = dialog.endTime.getValue();
        ConnectionState state = new ConnectionState(this);
        state.clip = clip;
        state.startTime = clip.getStartTime();
        state.fromIndex = selectedIndex;
        state.toIndex = selectedIndex;
        ErrorLog.pushHistory(new Object[] { state }, mainWindow.navigateItem7.getText(), (byte) 0, 0,
                new int[] { selectedIndex });
        if (dialog.relativeRadio.isSelected()) {
            clip.setStartTime(clip.getStartTime() + start - clip.getSliceStart());
        } else {
            clip.setSliceStart(start, false);
            clip.setSliceLength(Math.max(end - start, 0.0));
        }
        tracks[selectedIndex].layoutClips(true, true, false);
        tracks[selectedIndex].repaint();
        return true;
    }

    /* ------------------------------------------------------------------ selection */

    private void clearSelection() {
        selectionStart = 0.0;
        selectionEnd = 0.0;
        paintSelection();
    }

    /** Shows the time selection on the selected track and the marker line at its end. */
    private void paintSelection() {
        for (int i = 0; i < tracks.length; i++) {
            if (i == selectedIndex) {
                tracks[i].setSelectionBounds(
                        (int) (selectionStart * ProgressData.primaryRate.pixelScale),
                        (int) (selectionEnd * ProgressData.primaryRate.pixelScale));
            } else {
                tracks[i].setSelectionBounds(0, 0);
            }
            tracks[i].repaint();
        }
        markerLine.highlighted = selectionStart != selectionEnd;
        markerLine.setValue(selectionEnd);
    }

    /** The index of the track that holds the component, or -1. */
    private int trackIndexOf(Component c) {
        while (c != null && !(c instanceof TrackPanel)) {
            c = c.getParent();
        }
        for (int i = 0; c != null && i < tracks.length; i++) {
            if (tracks[i] == c) {
                return i;
            }
        }
        return -1;
    }

    /** The index of the track under a y position of the layered pane, or -1. */
    private int trackIndexAt(int y) {
        for (int i = 0; i < tracks.length; i++) {
            Rectangle r = tracks[i].getBounds();
            if (tracks[i].isVisible() && y >= r.y && y < r.y + r.height) {
                return i;
            }
        }
        return -1;
    }

    private Point timelinePoint(MouseEvent e) {
        return SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), timeline);
    }

    /* ------------------------------------------------------------------ mouse */

    @Override
    public final void mousePressed(MouseEvent e) {
        requestFocusInWindow();
        Point p = timelinePoint(e);
        int index = trackIndexOf(e.getComponent());
        if (index < 0) {
            index = trackIndexAt(p.y);
        }
        EffectSettings clip = e.getComponent() instanceof EffectSettings ? (EffectSettings) e.getComponent() : null;
        if (index >= 0 && index != selectedIndex) {
            host.selectTrack(index);
            selectedIndex = index;
            paintSelection();
        }
        if (clip != null && (e.isPopupTrigger() || toolState.cursorIndex == 0 || toolState.cursorIndex == 3)) {
            selectClip(index, clip);
        }
        // The popup is shown in the coordinates of the layered pane, so the point it keeps is a
        // timeline position whatever track, lane or clip was clicked.
        if (e.isPopupTrigger()) {
            popupMenu.show(timeline, p.x, p.y);
            return;
        }
        // During playback the cursor and the clips are left alone.
        if (project.playing || index < 0 || !SwingUtilities.isLeftMouseButton(e)) {
            return;
        }
        TrackPanel track = tracks[index];
        int x = Math.max(p.x - track.getX(), 0);
        if (toolState.cursorIndex == 0) {
            cursorLine.setValue(x / ProgressData.primaryRate.pixelScale);
            clearSelection();
        } else if (toolState.cursorIndex == 1) {
            if (e.getComponent() instanceof EnvelopePanel) {
                track.handleLinePress(e);
            }
        } else if (toolState.cursorIndex == 2) {
            cursorLine.setValue(x / ProgressData.primaryRate.pixelScale);
            selectionStart = selectionEnd = x / ProgressData.primaryRate.pixelScale;
            paintSelection();
            anchorX = x;
            lastDragX = x;
            selecting = true;
        } else if (toolState.cursorIndex == 3 && clip != null) {
            dragClip = clip;
            dragTrack = index;
            dragFromTrack = index;
            dragFromStart = clip.getStartTime();
            dragOffset = x - ((Component) clip).getX();
            dragging = false;
        }
    }

    /** Selects the clip alone and shows its mute and flag in the check items. */
    private void selectClip(int index, EffectSettings clip) {
        for (int i = 0; i < tracks.length; i++) {
            for (int j = 0; j < tracks[i].clipCount(); j++) {
                if (tracks[i].getClip(j) != clip && tracks[i].getClip(j).isSelected()) {
                    tracks[i].getClip(j).setSelected(false);
                }
            }
        }
        clip.setSelected(true);
        mainWindow.navigateCheck1.setState(clip.isReversed());
        mainWindow.navigateCheck2.setState(clip.isFadeOut());
    }

    @Override
    public final void mouseDragged(MouseEvent e) {
        if (project.playing) {
            return;
        }
        Point p = timelinePoint(e);
        if (toolState.cursorIndex == 1) {
            int index = trackIndexOf(e.getComponent());
            if (index >= 0 && e.getComponent() instanceof EnvelopePanel) {
                tracks[index].dragLinePoint(e);
            }
        } else if (toolState.cursorIndex == 2 && selecting) {
            TrackPanel track = tracks[selectedIndex];
            int x = Math.max(p.x - track.getX(), 0);
            track.paintSelectionRange(anchorX, x, lastDragX);
            lastDragX = x;
            selectionStart = anchorX / ProgressData.primaryRate.pixelScale;
            selectionEnd = x / ProgressData.primaryRate.pixelScale;
        } else if (toolState.cursorIndex == 3 && dragClip != null) {
            dragging = true;
            double start = Math.max(p.x - tracks[dragTrack].getX() - dragOffset, 0)
                    / ProgressData.primaryRate.pixelScale;
            // Moving the start moves the whole clip, slice included.
            dragClip.setStartTime(dragClip.getStartTime() + start - dragClip.getSliceStart());
            int target = trackIndexAt(p.y);
            if (target >= 0 && target != dragTrack) {
                moveClip(dragClip, dragTrack, target);
                dragTrack = target;
                host.selectTrack(target);
                selectedIndex = target;
            }
            tracks[dragTrack].layoutClips(true, true, false);
            tracks[dragTrack].repaint();
        }
    }

    /** Moves a clip to another track, taking that track's state as ConnectionState does. */
    private void moveClip(EffectSettings clip, int from, int to) {
        tracks[from].timeline.removeSource(clip.getAudioSettings());
        tracks[from].removeClip(clip);
        tracks[to].addClip(clip);
        tracks[to].timeline.addSource(clip.getAudioSettings());
        clip.setMuted(tracks[to].timeline.bypassed);
        clip.setLooped(tracks[to].timeline.muted);
        clip.setNormalized(tracks[to].timeline.soloed);
        clip.setFadeIn(tracks[to].timeline.phaseInverted);
        tracks[from].layoutClips(true, true, false);
        tracks[from].repaint();
    }

    @Override
    public final void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger()) {
            Point p = timelinePoint(e);
            popupMenu.show(timeline, p.x, p.y);
        }
        if (toolState.cursorIndex == 1) {
            TrackPanel.clearActiveLane();
        } else if (toolState.cursorIndex == 2 && selecting) {
            selecting = false;
            if (selectionStart > selectionEnd) {
                double t = selectionStart;
                selectionStart = selectionEnd;
                selectionEnd = t;
            }
            paintSelection();
        } else if (toolState.cursorIndex == 3 && dragClip != null) {
            if (dragging) {
                // The entry is pushed once the clip is in place; undo puts it back on the first
                // track at its first start.
                ConnectionState state = new ConnectionState(this);
                state.clip = dragClip;
                state.startTime = dragFromStart;
                state.fromIndex = dragFromTrack;
                state.toIndex = dragTrack;
                ErrorLog.pushHistory(new Object[] { state },
                        toolbar.zoomSection.thirdButton.getToolTipText(), (byte) 0, 0,
                        dragFromTrack == dragTrack ? new int[] { dragTrack }
                                : new int[] { dragFromTrack, dragTrack });
                Globals.listeners.apply(false, dragFromTrack == dragTrack ? new int[] { dragTrack }
                        : new int[] { dragFromTrack, dragTrack });
            }
            dragClip = null;
            dragging = false;
        }
    }

    @Override
    public final void mouseClicked(MouseEvent e) {}

    @Override
    public final void mouseEntered(MouseEvent e) {}

    @Override
    public final void mouseExited(MouseEvent e) {}

    @Override
    public final void mouseMoved(MouseEvent e) {}
}
