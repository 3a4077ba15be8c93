/*
 * Builds and drives a single-clip audio editor view: a header, two rulers and a horizontally
 * scrolling layered canvas that holds the selected waveform and four envelope lanes. Positions are
 * kept as canvas pixels in selStart, selEnd and the zoom bar, and become seconds when divided by
 * ProgressData.secondaryRate.pixelScale. The mouse handlers branch on toolMode.cursorIndex to move
 * the playhead, drag a range or edit lane nodes, and they snap to entries that updateMarkers puts
 * in undoManager. addClip binds the chosen ClipUtil entry to channel 0 of the player and to the
 * lanes, and the save paths write the clip through exportMixTo, a chunk-by-chunk copy that swaps
 * in stored metadata.
 */
package unnamed;

import com.evdelor.CertificateRecord;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;

/**
 * Panel that stacks the header, two rulers and a horizontally scrolling layered canvas. The canvas
 * holds the selected clip's waveform and four envelope lanes. Mouse input here moves the playhead,
 * makes range selections and draws envelope nodes, depending on toolMode.cursorIndex.
 */
public final class TrackEditorPanel
    extends JPanel implements MouseListener, MouseMotionListener, ViewHost
{
    /**
     * Created with the vertical scroll bar turned off and the horizontal one always shown, so the
     * canvas scrolls only sideways. The constructor sets its unit increment to 15 pixels.
     */
    private JScrollPane scrollPane;
    public TimeRuler ruler;
    public RulerPanel timeRuler;
    public TrackPanel2 header;
    public LayeredPane canvas;
    /**
     * The clip shown on the canvas, or null when none is loaded. Most clip commands below show a
     * message or return early while it is null, and getClipStartTime and getClipEndTime then
     * report 0.
     */
    public WaveformPanel2 selectedClip;

    /**
     * Acts as the playhead: value is its time in seconds and getScaledValue is its x in canvas
     * pixels. It is the first thing writeState saves. Release clicks, snapping and the one-pixel
     * step methods move it.
     */
    public LevelBar zoom;
    /**
     * cursorIndex picks the tool. 0 moves the playhead, 1 selects a range and 3 draws lane nodes.
     * 2 moves the playhead only when the release is not on the waveform itself.
     */
    public CursorSettings toolMode;
    /**
     * Visibility flags for the four lanes. The toggle methods keep them in step with the lanes,
     * and writeState stores them after the header. When several are true, draw mode and
     * deleteEnvelopePoints work on the highest-numbered visible lane.
     */
    public boolean lOneVisible;
    public boolean lTwoVisible;
    public boolean lThreeVisible;
    public boolean lFourVisible;
    public EnvelopePanel laneOne;
    public EnvelopePanel laneTwo;
    public EnvelopePanel laneThree;
    public EnvelopePanel laneFour;
    /**
     * Guard that is set while a selection shade update runs. mouseDragged and zoomAtCheck return
     * at once when it is already set, and a normal mouse release clears it.
     */
    private boolean updating;
    /**
     * Selection bounds as x positions in canvas pixels; seconds are pixels divided by pixelScale.
     * Equal values mean there is no selection. During a drag selEnd may lie left of selStart, and
     * mouseReleased puts the two back in order.
     */
    public int selStart;
    public int selEnd;
    /**
     * True from a select-mode press on the clip or a lane until the release. Only while it is true
     * does mouseDragged extend the selection.
     */
    private boolean selecting;
    /**
     * Holds snap targets here. updateMarkers fills it with addEntry, and findEntryTime maps a
     * pixel to a time that is used when it is 0 or more. clearEntries empties it on each normal
     * release.
     */
    private ErrorLog undoManager;
    /**
     * The lane node being dragged. It is the same Point2D object held in activeLane.points, so
     * setLocation in mouseDragged edits the list in place, and the node is found again by
     * identity.
     */
    private Point2D dragPoint;
    /**
     * Lane chosen by the last draw-mode press. It is cleared on release so that a later drag does
     * not move a node.
     */
    private EnvelopePanel activeLane;

    /**
     * Cast to EditorPanel in addClip to record the opened file. It is stopped after the cut dialog
     * and after the clip-info edit.
     */
    Lifecycle updater;
    ClipData project;
    MenuHost fileBrowser;
    private ControlPanel timelineModel;
    public SoundEngine player;
    private ContextMenu2 popupMenu;

    /**
     * Constructs a new Track Editor panel.
     */
    public TrackEditorPanel(
    	SoundEngine pc
    	, Lifecycle scheduler
    	, ClipData projectInfo
    	, ContextMenu2 popup
    	, MainMenuBar4 viewMenu
    	, MenuHost browser
    	, ActionListener timer1
    	, ControlPanel model 
    )
    {
    	// Each action is given this panel so it can act on the current clip and selection. The
    	// bindings below attach them to keys.
    	EnableAction3 actionEnable = new EnableAction3(this);
    	DisableAction2 actionDisable = new DisableAction2(this);
    	ShowAction2 actionShow = new ShowAction2(this);
    	HideAction2 actionHide  = new HideAction2(this);
    	ApplyAction actionDelete = new ApplyAction(this, viewMenu, timer1);
        
        // Each binding maps a key stroke to an action key in the input map and maps the same
        // action key to an action in the action map; the two strings must match for the action to
        // run. WHEN_FOCUSED means the keys work only while this panel has focus, which
        // mouseReleased requests.
        this.getInputMap(WHEN_FOCUSED)
        .put(
            KeyStroke.getKeyStroke(new LongStringDecoder(new long[] {-419613745584291979L,6066198273156039350L}).toString()),
            new LongStringDecoder(new long[] {7959348995190275413L,4985598125654621948L,-6371516095883138873L}).toString()
        );
        this.getActionMap().put(new LongStringDecoder(new long[] {7959348995190275413L,4985598125654621948L,-6371516095883138873L}).toString(), actionEnable);
        
        this.getInputMap(WHEN_FOCUSED)
        .put(
            KeyStroke.getKeyStroke(new LongStringDecoder(new long[] {-1640397028106441778L,-4208325000578155162L}).toString()),
            new LongStringDecoder(new long[] {8387496757193750942L,4007866712652084563L,1285140053102423728L}).toString()
        );
        this.getActionMap().put(new LongStringDecoder(new long[] {8387496757193750942L,4007866712652084563L,1285140053102423728L}).toString(), actionDisable);
        
        // Shift with the right arrow runs actionShow, Shift with the left arrow runs actionHide,
        // and Delete with no modifier runs actionDelete.
        this.getInputMap(WHEN_FOCUSED)
        .put(
            KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, KeyEvent.SHIFT_MASK),
            new LongStringDecoder(new long[] {6801908048833017638L,-1973784247467737361L,430418016284114370L,-6160084046416398295L}).toString()
        );
        this.getActionMap().put(new LongStringDecoder(new long[] {6801908048833017638L,-1973784247467737361L,430418016284114370L,-6160084046416398295L}).toString(), actionShow);	
        this.getInputMap(WHEN_FOCUSED)
        .put(
            KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, KeyEvent.SHIFT_MASK),
            new LongStringDecoder(new long[] {-324672078498944205L,-8699314617663554277L,-943150972439651236L,955444984552121569L}).toString()
        );
        this.getActionMap().put(new LongStringDecoder(new long[] {-324672078498944205L,-8699314617663554277L,-943150972439651236L,955444984552121569L}).toString(), actionHide);
        this.getInputMap(WHEN_FOCUSED)
        .put(
            KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0),
            new LongStringDecoder(new long[] {6655053594048081331L,-6164174604951129528L,3174678696606797157L}).toString()
        );
        this.getActionMap().put(new LongStringDecoder(new long[] {6655053594048081331L,-6164174604951129528L,3174678696606797157L}).toString(), actionDelete);
     
        
        // Header and rulers get a 100 by 20 pixel minimum size so the layout cannot shrink them
        // away.
        header = new TrackPanel2((byte) 1, this);
        header.setMinimumSize(new Dimension(100, 20));
        timeRuler = new RulerPanel((byte) 1);
        timeRuler.setMinimumSize(new Dimension(100, 20));
        ruler = new TimeRuler((byte) 1);
        ruler.setMinimumSize(new Dimension(100, 20));
        zoom = new LevelBar((byte) 1, false);
        // The canvas is given this panel and becomes the scroll pane's view. Clips and lanes are
        // added to it, so their x positions are canvas pixels.
        canvas = new LayeredPane(this);
        scrollPane = new JScrollPane(canvas, 
                                     ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER, 
                                     ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        // The first child component of the scroll pane is painted black.
        Component[] children = scrollPane.getComponents();
        Component child;
        child = children[0];
        child.setBackground(new Color(0, 0, 0));
        scrollPane.getHorizontalScrollBar().setUnitIncrement(15);
        // ToolbarLayout is given this panel and lays out the four children added next.
        ToolbarLayout toolbar = new ToolbarLayout(this);
        setLayout(toolbar);
        add(header);
        add(timeRuler);
        add(ruler);
        add(scrollPane);
        // The panel starts with no clip, an empty selection, and a tool index as CursorSettings
        // creates it.
        selectedClip = null;
        updating = false;
        selStart = 0;
        selEnd = 0;
        toolMode = new CursorSettings();
        selecting = false;
        // The snap store is built from the shared session preferences. updateMarkers reads its
        // host's option flags to decide which targets to add.
        undoManager = new ErrorLog(SessionState.preferences);
        // All four lanes share the global ProgressData.secondaryRate scale, so their x pixels line up with the
        // waveform. Each lane gets a distinct mode from 0 to 3, which selects how a y position
        // maps to a value. Every lane sits on layer 10 and starts hidden.
        laneOne = new EnvelopePanel(ProgressData.secondaryRate);
        // This panel listens to every lane, so presses and drags on a lane reach the select and
        // draw handling below. Lanes take modes 0 to 3 in order.
        laneOne.addMouseListener(this);
        laneOne.addMouseMotionListener(this);
        laneOne.setMode((byte) 0);
        canvas.add(laneOne, Integer.valueOf(10));
        lOneVisible = false;
        laneTwo = new EnvelopePanel(ProgressData.secondaryRate);
        laneTwo.addMouseListener(this);
        laneTwo.addMouseMotionListener(this);
        laneTwo.setMode((byte) 1);
        canvas.add(laneTwo, Integer.valueOf(10));
        lTwoVisible = false;
        laneThree = new EnvelopePanel(ProgressData.secondaryRate);
        laneThree.addMouseListener(this);
        laneThree.addMouseMotionListener(this);
        laneThree.setMode((byte) 2);
        canvas.add(laneThree, Integer.valueOf(10));
        lThreeVisible = false;
        laneFour = new EnvelopePanel(ProgressData.secondaryRate);
        laneFour.addMouseListener(this);
        laneFour.addMouseMotionListener(this);
        laneFour.setMode((byte) 3);
        canvas.add(laneFour, Integer.valueOf(10));
        lFourVisible = false;
        dragPoint = null;
        activeLane = null;
        // The collaborators are stored after the lanes exist. Channel 0 of pc must already exist,
        // because its envelopes are read next.
        updater = scheduler;
        project = projectInfo;
        fileBrowser = browser;
        player = pc;
        // Lanes one and two edit channel 0's gain and pan until a shown file gives them its own.
        laneOne.points = pc.getChannel(0).gainEnvelope;
        laneTwo.points = pc.getChannel(0).panEnvelope;
        popupMenu = popup;
        timelineModel = model;
    }

    ////////////////////////////////////////////////////////////////////
    // Task: Returns the canvas to use for all track timing.
    ///////////////////////////////////////////////////////////////////
    public final JLayeredPane getCanvas()
    {
        return canvas;
    }

    ////////////////////////////////////////////////////////////////////
    // Task:  	Returns the selected WaveformPanel2 instance, or 
    //			null if there is none.
    ///////////////////////////////////////////////////////////////////
    public final WaveformPanel2 getSelectedClip()
    {
        return selectedClip;
    }

    ////////////////////////////////////////////////////////////////////
    // Task:  	Returns the header panel.
    ///////////////////////////////////////////////////////////////////
    public final TrackPanel2 getHeader()
    {
        return header;
    }

    /**
     * Returns the start time as a double in seconds for the selected clip or 0
     * if there is no selected clip.
     * 
     */
    public final double getClipStartTime()
    {
        if (selectedClip == null)
        {
            return 0.0;
        }

        return selectedClip.getStartTime();
    }

    /**
     * Returns the end time as a double in seconds for the selected clip or 0 if
     * there is no selected clip.
     * 
     */
    public final double getClipEndTime()
    {
        if (selectedClip == null)
        {
            return 0.0;
        }

        return selectedClip.getEndTime();
    }

    /**
     * Returns the selection start in seconds.
     * 
     */
    public final double getSelectionStart()
    {
        // Converts pixels to seconds by dividing by the shared scale. For example, with pixelScale
        // 100 and selStart 250 this returns 2.5. The division is done in double, so fractions are
        // kept.
        return selStart / ProgressData.secondaryRate.pixelScale;
    }

    /**
     * Returns the selection end in seconds.
     * 
     */
    public final double getSelectionEnd()
    {
        return selEnd / ProgressData.secondaryRate.pixelScale;
    }

    /**
     * Does nothing; isActive depends only on whether a clip is selected.
     */
    @Override
    public final void setActive(final boolean b) {}

    @Override
    public final boolean isActive()
    {
        if (selectedClip != null)
        {
            return true;
        }

        return false;
    }

    @Override
    public final void addListener(final TriangleIndicator newListener)
    {
        // Markers belong to the clip's SongDocument entry, so nothing can be added without a
        // selected clip.
        if (selectedClip == null)
        {
            DialogUtil.showMessage(
            		XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 6369986104714359937L, -7566079899686536781L, 1748359319427506241L, -851636850118132418L }).toString()),
            		XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -7658278821740530891L, -2777911390804623235L }).toString()),
                                   0);

            return;
        }

        int clipIndex;
        SongDocument clipDoc;

        // The entry is found by the clip's output file. When no entry matches, the marker is
        // dropped and only logged.
        if ((clipIndex = ClipUtil.indexOfEntry(selectedClip.getOutputFile())) <
            0)
        {
            ErrorLog.logMessage(
            		new LongStringDecoder(new long[] { -593922388907605107L, -6239226427341343725L, 8239725890362965507L, -2528019171834955575L, -6644642344550687735L, -2327716953477687572L, -6086933274806228905L, -8865611770206678310L }).toString());
            return;
        }

        clipDoc = ClipUtil.getEntry(clipIndex);
        // After the add, the entry is marked dirty so a later save writes the markers. The window
        // title and the clip title are then refreshed from the entry's target file and the stream
        // label.
        clipDoc.listeners
            .add(newListener);
        ClipUtil.getEntry(clipIndex).dirty = true;
        
        fileBrowser.updateTitle(project.getTitle(), 
        		ClipUtil.getEntry(clipIndex).targetFile);
        
        ClipUtil.updateTitle(new File(selectedClip.getAudioTrack()
            .getLabel()), selectedClip);
    }

    @Override
    public final Vector getListeners()
    {
        // Returns a fresh empty Vector when there is no clip or no entry. Otherwise it returns the
        // entry's own listeners Vector, so a caller that changes the result changes the entry.
        if (selectedClip == null)
        {
            return new Vector(0);
        }

        int clipIndex;
        SongDocument clipDoc;

        if ((clipIndex = ClipUtil.indexOfEntry(selectedClip.getOutputFile())) <
            0)
        {
            return new Vector(0);
        }

        clipDoc = ClipUtil.getEntry(clipIndex);
        return clipDoc.listeners;
    }

    @Override
    public final void removeListener(final TriangleIndicator listenerToRemove)
    {
        // Uses the same checks as addListener; a missing entry is only logged.
        if (selectedClip == null)
        {
            DialogUtil.showMessage(
            		XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 6369986104714359937L, -7566079899686536781L, 1748359319427506241L, -851636850118132418L }).toString()),
            		XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -7658278821740530891L, -2777911390804623235L }).toString()),
                                   0);

            return;
        }

        int clipIndex;
        SongDocument clipDoc;

        if ((clipIndex = ClipUtil.indexOfEntry(selectedClip.getOutputFile())) <
            0)
        {
            ErrorLog.logMessage(
            		new LongStringDecoder(new long[] { -68747877890719775L, -8246971276086367152L, -6221935040140478209L, -4088723948495950788L, 9154164372589816348L, 4442917000040022445L, -8299066474120486402L, 4382166771413741237L }).toString());
            return;
        }

        clipDoc = ClipUtil.getEntry(clipIndex);
        // Vector.remove(Object) drops the first element equal to the argument and does nothing
        // when there is none. The entry's dirty flag is not touched here.
        clipDoc.listeners
            .remove(listenerToRemove);
    }

    @Override
    public final JFrame getFrame()
    {
        return Globals.mainFrame;
    }

    public final boolean writeState(final WriteInterface write)
    {
        // Writes the zoom bar, the tool index, the header and the four lane flags, in that order,
        // and readState reads them back in the same order. The first part that fails ends the
        // write and returns false, leaving the stream partly written.
        if (!zoom.write(write))
        {
            return false;
        }

        if (!toolMode.writeCursorIndex(write))
        {
            return false;
        }

        if (!header.saveTo(write))
        {
            return false;
        }

        try
        {
            // The flags are written in lane order, one to four, as single booleans.
            write.writeBoolean(lOneVisible);
            write.writeBoolean(lTwoVisible);
            write.writeBoolean(lThreeVisible);
            write.writeBoolean(lFourVisible);
        }
        catch (IOException ioe)
        {
            ErrorLog.logMessage(
            		new LongStringDecoder(new long[] { -2184777381240983752L, -5937789730171921614L, -229113005647589932L, 8950851868322530167L, -8024199230111286991L, 4973002490141110277L }).toString() + ioe);
            return false;
        }

        return true;
    }

    public final boolean readState(final ReadInterface read)
    {
        // Reads in the order writeState wrote: zoom bar, tool index, header, then the four lane
        // flags. A failure in any part returns false before the cursors, lanes or rulers are
        // touched.
        if (!zoom.read(read))
        {
            return false;
        }

        if (!toolMode.readCursorIndex(read))
        {
            return false;
        }

        if (!header.loadFrom(read))
        {
            return false;
        }

        try
        {
            lOneVisible = read.readBoolean();
            lTwoVisible = read.readBoolean();
            lThreeVisible = read.readBoolean();
            lFourVisible = read.readBoolean();
        }
        catch (IOException ioe)
        {
            ErrorLog.logMessage(
            		new LongStringDecoder(new long[] { 5769737230339168872L, -1151415885800034856L, 5696798145667132419L, -4364359375784015398L, 3613857212016252811L, -5309996291690935101L }).toString() + ioe);
            return false;
        }

        // Applies the read tool index to the cursors. Index 2 leaves the cursors as they are, and
        // any value outside 0 to 3 changes nothing.
        if (toolMode.cursorIndex == 0)
        {
            useNormalMode();
        }
        else if (toolMode.cursorIndex == 1)
        {
            useSelectMode();
        }
        else if (toolMode.cursorIndex == 2)
        {
            ;
        }
        else if (toolMode.cursorIndex == 3)
        {
            useDrawMode();
        }

        // Rulers and header are laid out and repainted again because the zoom value and the header
        // state may have changed.
        ruler.revalidate();
        ruler.repaint();
        timeRuler.revalidate();
        timeRuler.repaint();
        header.revalidate();
        header.repaint();
        // Lane nodes are cut to the clip's end time, which is 0 when no clip is selected. Lanes
        // three and four have no point list when the clip has no effect, hence the null checks.
        laneOne.points.truncateTo(getClipEndTime());
        laneTwo.points.truncateTo(getClipEndTime());

        if (laneThree.points != null)
        {
            laneThree.points.truncateTo(getClipEndTime());
        }

        if (laneFour.points != null)
        {
            laneFour.points.truncateTo(
                getClipEndTime());
        }

        // Only lanes whose flag is true are shown. A lane that is already visible stays visible
        // even when its read flag is false.
        if (lOneVisible)
        {
            laneOne.setVisible(true);
        }

        if (lTwoVisible)
        {
            laneTwo.setVisible(true);
        }

        if (lThreeVisible)
        {
            laneThree.setVisible(true);
        }

        if (lFourVisible)
        {
            laneFour.setVisible(true);
        }

        return true;
    }

    @Override
    public final void mousePressed(final MouseEvent e)
    {
    	Measure pixels;
        // A popup is handled only for the right button when a popup trigger is reported on press.
        // Swing reports the trigger on press on some platforms and on release on others, so
        // mouseReleased repeats the same block.
        if (e.getButton() == MouseEvent.BUTTON3 &&
            e.isPopupTrigger())
        {
            // The class is compared exactly, so the first item is hidden only when the press came
            // from a WaveformPanel2 itself and not from a subclass.
            if (e.getSource().getClass() ==
            		WaveformPanel2.class)
            {
                popupMenu.firstItem.setVisible(false);
            }
            else
            {
                popupMenu.firstItem.setVisible(true);
            }

            // Items two to nine and both separators are shown only when a clip is selected.
            if (selectedClip == null)
            {
                popupMenu.secondItem.setVisible(false);
                popupMenu.thirdItem.setVisible(false);
                popupMenu.fourthItem.setVisible(false);
                popupMenu.separator.setVisible(false);
                popupMenu.fifthItem.setVisible(false);
                popupMenu.sixthItem.setVisible(false);
                popupMenu.seventhItem.setVisible(false);
                popupMenu.eighthItem.setVisible(false);
                popupMenu.separator2
                    .setVisible(false);
                popupMenu.ninthItem.setVisible(false);
            }
            else
            {
                popupMenu.secondItem.setVisible(true);
                popupMenu.thirdItem.setVisible(true);
                popupMenu.fourthItem.setVisible(true);
                popupMenu.separator.setVisible(true);
                popupMenu.fifthItem.setVisible(true);
                popupMenu.sixthItem.setVisible(true);
                popupMenu.seventhItem.setVisible(true);
                popupMenu.eighthItem.setVisible(true);
                popupMenu.separator2
                    .setVisible(true);
                popupMenu.ninthItem.setVisible(true);
            }

            // While the player is playing, items two, three, four, five and seven are disabled.
            // Items six, eight and nine are not changed here.
            if (player.playing)
            {
                popupMenu.secondItem.setEnabled(false);
                popupMenu.thirdItem.setEnabled(false);
                popupMenu.fourthItem.setEnabled(false);
                popupMenu.fifthItem.setEnabled(false);
                popupMenu.seventhItem
                    .setEnabled(false);
            }
            else
            {
                popupMenu.secondItem.setEnabled(true);
                popupMenu.thirdItem.setEnabled(true);
                popupMenu.fourthItem.setEnabled(true);
                popupMenu.fifthItem.setEnabled(true);
                popupMenu.seventhItem
                    .setEnabled(true);
            }

            e.getX();
            ((Component) e.getSource()).getBounds().getX();
            getBounds().getX();
            e.getY();
            ((Component) e.getSource()).getBounds().getY();
            getBounds().getY();
            header.getBounds().getHeight();
            timeRuler.getBounds().getHeight();
            ruler.getBounds().getHeight();

            // The coordinates are relative to the source component, so that component is passed as
            // the invoker rather than this panel.
            popupMenu.show((Component) e.getSource(),
                			e.getX(),
                			e.getY());
        }
        else if (toolMode.cursorIndex == 1)
        {
            // Select mode starts a new range. An existing range is first un-shaded. A press on the
            // clip or on any lane then sets both ends to the press x plus the clip's x: a clip at
            // x 40 and a press at 60 give selStart and selEnd of 100.
            if (selStart != selEnd)
            {
                clearSelectionOffsets();
            }

            if (selectedClip != null)
            {
                if ((e.getSource() == selectedClip) ||
                	(e.getSource() == laneOne) ||
                	(e.getSource() == laneTwo) ||
                	(e.getSource() == laneThree) ||
                	(e.getSource() == laneFour))
                {
                    Rectangle bounds = selectedClip.getBounds();
                    selEnd = selStart = e.getX() +
                        (int) bounds.getX();
                    selecting = true;
                    // Snap targets are rebuilt at each press, so a drag snaps to the current clip
                    // edges, beat grid and playhead.
                    updateMarkers();
                }
            }
        }
        else if (toolMode.cursorIndex == 3)
        {
            // Draw mode takes the highest-numbered visible lane, because each later check
            // overwrites activeLane. With no lane visible, the press does nothing.
            if (lOneVisible)
            {
                activeLane = laneOne;
            }

            if (lTwoVisible)
            {
                activeLane = laneTwo;
            }

            if (lThreeVisible)
            {
                activeLane = laneThree;
            }

            if (lFourVisible)
            {
                activeLane = laneFour;
            }

            if (activeLane != null)
            {
                int clipIndex;
                SongDocument clipDoc;
                // The history index defaults to 0. It is taken from the entry's count when the
                // clip's stream path maps to an entry.
                int restoreState = 0;

                if (selectedClip != null && (clipIndex = ClipUtil.indexOfEntry(
                               new File(selectedClip.getAudioTrack()
                                            .getLabel()))) >= 0)
                {
                    clipDoc = ClipUtil.getEntry(clipIndex);
                    restoreState = clipDoc.count;
                }

                // The lane is pushed onto the history before any node changes. This happens on
                // every press that has an active lane, even when the press neither grabs nor adds
                // a node.
                ErrorLog.pushHistory(new Object[] { activeLane }, 
                						XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 2181556888344043067L, 5525902744741243598L, -613864680848318392L }).toString()),
                                       (byte) 1,
                                       restoreState,
                                       null);

                // The scan walks adjacent node pairs and stops at the first pair the press hits,
                // converting node times to pixels with pixelScale. A press within 2 pixels of
                // either node grabs it; a press strictly between the two zones inserts a node.
                // With pixelScale 100 and nodes at 1.0 and 2.0 seconds, x1 is 100 and x2 is 200,
                // so 101 grabs the first node and 150 inserts one at 1.5 seconds.
                boolean set = false;
                // Determine whether to create a node.
                Rectangle bounds = activeLane.getBounds();

                // A list with fewer than two nodes skips the loop. A press before the first node
                // or after the last one hits nothing.
                for (int i = 0; 
                    (i < (activeLane.points.size() - 1)) && 
                    (set == false); i++)
                {
                    // Determine whether the mouse is currently hovering over a
                    // node.
                    int x1 = (int) (((Point2D) activeLane.points.get(i))
                        .getX() *
                        (pixels = ProgressData.secondaryRate).pixelScale);
                    int x2 = (int) (((Point2D) activeLane.points.get(i + 1))
                        .getX() *
                        (pixels = ProgressData.secondaryRate).pixelScale);

                    if ((e.getX() >= (x1 - 2)) && 
                    	(e.getX() <= (x1 + 2)))
                    {
                        dragPoint = (Point2D) activeLane.points.get(i);
                        set = true;
                    }
                    else if ((e.getX() >= (x2 - 2)) && 
                    	(e.getX() <= (x2 + 2)))
                    {
                        dragPoint = (Point2D) activeLane.points.get(i + 1);
                        set = true;
                    }
                    else if ((e.getX() > (x1 + 2)) && 
                    	(e.getX() < (x2 - 2)))
                    {
                        // Mouse was clicked to create new node.
                        double y = Math.min(Math.max(e.getY(), 0.0), bounds.height);
                        double value;

                        // The press y is first clamped to the lane height. Modes 2 and 3 map the
                        // top edge to 1 and the bottom edge to 0. Modes 0 and 1 map the top to 1,
                        // the middle to 0 and the bottom to -1: with height 100 and y 25 the value
                        // is (75 - 50) * 2 / 100 = 0.5.
                        if (((activeLane.mode == 2) || 
                        	(activeLane.mode == 3)))
                        {
                            value = (bounds.height - y) / bounds.height;
                        }
                        else
                        {
                            value = (((bounds.height - y) - (bounds.height / 2.0)) * 2.0) / 
                              bounds.height;
                        }

                        // Inserting at i + 1, between the pair, keeps the list ordered by time,
                        // and the new node becomes the drag target.
                        activeLane.points
                            .add(i + 1,
                                  new Point2D.Double(
                                      e.getX() / (pixels = ProgressData.secondaryRate).pixelScale,
                                      value));
                        dragPoint = (Point2D) activeLane.points
                            .get(i + 1);
                        set = true;
                    }
                }

                // The lane is repainted only when a node was grabbed or added.
                if (set)
                {
                    activeLane.revalidate();
                    activeLane.repaint();
                }
            }
        }
    }

    @Override
    public final void mouseReleased(final MouseEvent e)
    {
        // A release on the canvas, the clip or any lane gives this panel focus, which its
        // WHEN_FOCUSED key bindings need.
        if (e.getSource() == canvas ||
            e.getSource() == selectedClip || 
            e.getSource() == laneOne || 
            e.getSource() == laneTwo || 
            e.getSource() == laneThree || 
            e.getSource() == laneFour)
        {
            requestFocusInWindow();
        }

        // Uses the same popup set-up as mousePressed, for platforms that report the trigger on
        // release.
        if (e.getButton() == MouseEvent.BUTTON3 &&
            e.isPopupTrigger())
        {
            if (e.getSource().getClass() ==
            		WaveformPanel2.class)
            {
                popupMenu.firstItem.setVisible(false);
            }
            else
            {
                popupMenu.firstItem.setVisible(true);
            }

            if (selectedClip == null)
            {
                popupMenu.secondItem.setVisible(false);
                popupMenu.thirdItem.setVisible(false);
                popupMenu.fourthItem.setVisible(false);
                popupMenu.separator.setVisible(false);
                popupMenu.fifthItem.setVisible(false);
                popupMenu.sixthItem.setVisible(false);
                popupMenu.seventhItem.setVisible(false);
                popupMenu.eighthItem.setVisible(false);
                popupMenu.separator2
                    .setVisible(false);
                popupMenu.ninthItem.setVisible(false);
            }
            else
            {
                popupMenu.secondItem.setVisible(true);
                popupMenu.thirdItem.setVisible(true);
                popupMenu.fourthItem.setVisible(true);
                popupMenu.separator.setVisible(true);
                popupMenu.fifthItem.setVisible(true);
                popupMenu.sixthItem.setVisible(true);
                popupMenu.seventhItem.setVisible(true);
                popupMenu.eighthItem.setVisible(true);
                popupMenu.separator2
                    .setVisible(true);
                popupMenu.ninthItem.setVisible(true);
            }

            if (player.playing)
            {
                popupMenu.secondItem.setEnabled(false);
                popupMenu.thirdItem.setEnabled(false);
                popupMenu.fourthItem.setEnabled(false);
                popupMenu.fifthItem.setEnabled(false);
                popupMenu.seventhItem
                    .setEnabled(false);
            }
            else
            {
                popupMenu.secondItem.setEnabled(true);
                popupMenu.thirdItem.setEnabled(true);
                popupMenu.fourthItem.setEnabled(true);
                popupMenu.fifthItem.setEnabled(true);
                popupMenu.seventhItem
                    .setEnabled(true);
            }

            e.getX();
            ((Component) e.getSource()).getBounds().getX();
            getBounds().getX();
            e.getY();
            ((Component) e.getSource()).getBounds().getY();
            getBounds().getY();
            header.getBounds().getHeight();
            timeRuler.getBounds().getHeight();
            ruler.getBounds().getHeight();

            popupMenu.show((Component) e.getSource(),
                			e.getX(),
                			e.getY());
        }
        else
        {
            // For a normal release, the snap store is emptied and the guard cleared before the
            // playhead logic runs.
            undoManager.clearEntries();
            updating = false;

            // The playhead moves on a normal-mode release, on a select-mode release that left no
            // range, or on a mode 2 release that is not on the waveform itself.
            if (((toolMode.cursorIndex == 1) && 
            	(selStart == selEnd)) ||
            	(toolMode.cursorIndex == 0) ||
            	((toolMode.cursorIndex == 2) && 
            		(e.getSource().getClass() != 
            			WaveformPanel2.class)))
            {
                // The release x is turned into a canvas x. For a waveform source the clip's x is
                // added; other sources are used as they are.
                int deviation = e.getX();

                if (e.getSource().getClass() ==
                		WaveformPanel2.class)
                {
                    deviation += ((WaveformPanel2) e.getSource()).getX();
                }

                // clearSelectionOffsets sets the range to 0 when a clip with a track is selected.
                // The playhead then goes to the release x, but only while the player is stopped.
                clearSelectionOffsets();

                if (!player.playing)
                {
                    // The playhead is placed first, so updateMarkers and findEntryTime see the new
                    // position. A snap time of 0 or more then replaces the playhead, and the range
                    // collapses onto it.
                    zoom.setScaledValue(deviation);
                    updateMarkers();

                    double clipStart;

                    if ((clipStart = undoManager.findEntryTime(deviation)) >= 0.0)
                    {
                        zoom.setValue(
                                               clipStart);
                        selEnd = selStart = zoom.getScaledValue();
                    }

                    // The store is emptied again, and the player seeks to the playhead time in
                    // seconds.
                    undoManager.clearEntries();
                    player.setPosition(zoom.value);
                }
            }

            // After a drag, the ends are swapped so that selStart is not greater than selEnd. A
            // drag from 300 back to 120 leaves selStart at 120 and selEnd at 300.
            if (toolMode.cursorIndex == 1 &&
                (selStart != selEnd))
            {
                // Double-check that the selection start and end are in
                // order.
                if (selStart > selEnd)
                {
                    double tempStart = selStart;
                    selStart = selEnd;
                    selEnd = (int) tempStart;
                }
            }

            // Drag state is cleared on every release that does not open a popup.
            activeLane = null;
            dragPoint = null;
            selecting = false;
        }
    }

    @Override
    public final void mouseEntered(MouseEvent e) {}

    @Override
    public final void mouseExited(MouseEvent e) {}

    @Override
    public final void mouseClicked(MouseEvent e) {}

    @Override
    public final void mouseDragged(MouseEvent e)
    {
        // A range is extended only after a select-mode press set selecting. The guard drops events
        // that arrive while a shade update is still running.
        if (selecting && selectedClip != null)
        {
            if ((e.getSource() == selectedClip) ||
            	(e.getSource() == laneOne) ||
            	(e.getSource() == laneTwo) ||
            	(e.getSource() == laneThree) ||
            	(e.getSource() == laneFour))
            {
                if (updating)
                {
                    return;
                }

                updating = true;

                Rectangle bounds = selectedClip.getBounds();
                // The drag x becomes a canvas x by adding the clip's x, and it is held at 0 or
                // more.
                int selectPos = Math.max(e.getX() + (int) bounds.getX(), 0);
                double clipStart;

                // A snap time of 0 or more is turned back into pixels with Envelope.scale, which
                // updateMarkers set to pixelScale.
                if ((clipStart = undoManager.findEntryTime(selectPos)) >= 0.0)
                {
                    selectPos = (int) (clipStart * Envelope.scale);
                }

                // The shade is updated only when the new end or the old end lies inside the clip.
                // All three positions are passed relative to the clip's left edge.
                if (((selectPos >= bounds.getX()) && 
                	(selectPos <= (bounds.getX() + bounds.width)))
                	|| ((selEnd >= bounds.getX()) && 
                		(selEnd <= (bounds.getX() + bounds.width))))
                {
                    // Reselect the designated area.
                    selectedClip.updateSelectionShade(selStart -
                                        (int) bounds.getX(),
                                        selEnd -
                                        (int) bounds.getX(),
                                        selectPos -
                                        (int) bounds.getX());
                }

                // selEnd follows the pointer even outside the clip, so the range can reach past
                // the clip.
                selEnd = selectPos;
                repaint();
                updating = false;
            }
        }

        // The pointer x is divided by pixelScale to get a time in seconds, with no component
        // offset added. This becomes the new x of a dragged node.
        double value;
        value = e.getX() / (ProgressData.secondaryRate).pixelScale;

        if (dragPoint != null)
        {
            // The y is mapped the same way as in mousePressed. The variable named seconds holds
            // the node's value, not a time.
            Rectangle bounds = activeLane.getBounds();
            double dragY = Math.min(Math.max(e.getY(), 0.0), bounds.height);
            double seconds;

            if ((activeLane.mode == 2) ||
                (activeLane.mode == 3))
            {
                seconds = (bounds.height - dragY) / bounds.height;
            }
            else
            {
                seconds = (((bounds.height - dragY) - (bounds.height / 2.0)) * 2.0) / 
                    bounds.height;
            }

            // The dragged node is found by identity, and its new x is held between its neighbours
            // so the nodes keep their order. With neighbours at 1.0 and 2.0 seconds, a drag to 2.4
            // gives 2.0.
            for (int i = 0; i < activeLane.points.size(); 
                i++)
            {
                if (dragPoint == activeLane.points.get(i))
                {
                    int dragIndex = i;
                    double dragX = value;

                    if ((dragIndex < 
                    		(activeLane.points.size() - 1)) && 
                    		(dragX > 
                    			((Point2D) activeLane.points
                            .get(dragIndex + 1))
                            .getX()))
                    {
                        dragX = Math.min(dragX, ((Point2D) activeLane.points
                                                .get(dragIndex +
                                            1)).getX());
                    }

                    if ((dragIndex > 0) &&
                        (dragX < 
                        	((Point2D) activeLane.points
                            .get(dragIndex -
                                1)).getX()))
                    {
                        dragX = Math.max(dragX, ((Point2D) activeLane.points
                                                .get(dragIndex -
                                            1)).getX());
                    }

                    value = dragX;
                    break;
                }
            }

            // The first node is pinned to time 0 and the last node keeps its time, so the end
            // nodes move only up and down.
            if (dragPoint == 
            	activeLane.points.get(0))
            {
                value = 0.0;
            }

            if (
            	dragPoint == 
            		(activeLane.points
                .get(activeLane.points
                    .size() -
                1)))
            {
                value = dragPoint.getX();
            }
            
            // dragPoint is the list's own object, so this writes straight into the lane data.
            dragPoint.setLocation(value, seconds);
            activeLane.revalidate();
            activeLane.repaint();
        }
    }

    @Override
    public final void mouseMoved(MouseEvent e) {}

    public final void clearSelectionOffsets()
    {
        // Needs a clip with a track; otherwise the range is left as it is. The old range is passed
        // to dimRange relative to the clip's left edge, then both ends become 0, with the updating
        // guard held around the work.
        if (selectedClip == null)
        {
            return;
        }

        if (selectedClip.getAudioTrack() == null)
        {
            return;
        }

        updating = true;

        Rectangle bounds = selectedClip.getBounds();
        selectedClip.dimRange(selStart -
    						            		(int) bounds.getX(),
    									                selEnd -
    									                (int) bounds.getX());

        selStart = selEnd = 0;
        
        updating = false;
    }

    /**
     * Scales the selection after a zoom step and scrolls the canvas so the
     * chosen anchor stays in view.
     * 
     * @param  anchor  0 to center on the playhead, 1 on the selection start,
     *                 2 on the selection middle, otherwise on the selection end.
     * @param  zoomIn  true when zooming in, false when zooming out.
     */
    public final void applyZoom(final int anchor, final boolean zoomIn)
    {    	
    	// The range ends scale with each zoom step. The int compound assignment truncates, so 101
    	// becomes 151 when zooming in, and 151 becomes 100 when zooming out.
    	if (zoomIn)
    	{
        selStart *= 1.5;
        selEnd *= 1.5;
    	}
    	else // zooming out.
    	{
    		selStart /= 1.5;
    		selEnd /= 1.5;
    	}

    	// With a non-empty range, the playhead moves to the range start, given in scaled pixels.
    	if (selStart != selEnd)
    	{
    		zoom.setScaledValue(selStart);
    	}

        // Rulers, header and canvas are laid out again so they follow the new scale.
        ruler.revalidate();
        ruler.repaint();
        header.revalidate();
        header.repaint();
        timeRuler.revalidate();
        timeRuler.repaint();
        canvas.revalidate();
        canvas.repaint();
        // The clip's range is set relative to its left edge. The clip is then reset and
        // TaskScheduler.running is set to true.
        if (selectedClip != null)
        {
            double clipStart;
            clipStart = selectedClip.getBounds().getX();
            selectedClip.setSelection(
                selStart -
                (int) clipStart,
                selEnd -
                (int) clipStart);
            selectedClip.reset();
            TaskScheduler.running = true;
        }

        int pos;

        // anchor picks the pixel to keep in view: the playhead, the range start, the range middle
        // or the range end. For a range from 100 to 300, the middle is 100 + 100 = 200.
        if (anchor == 0)
        {
            pos = zoom.getScaledValue();
        }
        else if (anchor == 1)
        {
            pos = selStart;
        }
        else if (anchor == 2)
        {
            pos = Math.min(selStart, selEnd) +
                	(Math.abs(selEnd - selStart) / 2);
        }
        else
        {
            pos = selEnd;
        }

        // A rectangle one pixel high and two pixels narrower than the view is scrolled into view.
        // It starts just under half a view left of pos, which places pos near the centre. With a
        // view 800 wide and pos 5000, it spans x 4602 to 5400.
        Rectangle view =
            new Rectangle((int) (pos -
                                   ((canvas.getVisibleRect()
                                           .getWidth() /
                                       2.0) -
                                       2.0)),
                           (int) (canvas.getVisibleRect().getY() +
                               (canvas.getVisibleRect()
                                       .getHeight() /
                                   2.0)),
                           (int) canvas.getVisibleRect().getWidth() -
                           2, 1);
        canvas.scrollRectToVisible(view);
    }

    /**
     * Sets the cached point index to 0 on every lane point list. Lanes three and four are skipped while they have
     * none.
     */
    public final void resetLanes()
    {
        laneOne.points.index = 0;
        laneTwo.points.index =
            0;

        if (laneThree.points != null)
        {
            laneThree.points
                .index = 0;
        }

        if (laneFour.points != null)
        {
            laneFour.points.index =
                0;
        }
    }

    /**
     * Moves the playhead to the clip's start, or to 0 when there is no clip, scrolls to it and
     * collapses the range onto it.
     */
    public final void zoomToFit()
    {
        zoom.setValue(getClipStartTime());
        canvas.scrollRectToVisible(zoom.getVisibleRect());

        if (selStart != selEnd)
        {
            clearSelectionOffsets();
        }

        selEnd = selStart = zoom.getScaledValue();
    }

    public final void zoomCentered(final boolean centered)
    {
        // When centered is true, the playhead goes half a second before the clip's end, held at 0
        // or more; a clip ending at 0.3 seconds puts it at 0. Otherwise the playhead goes to the
        // end itself. The view scrolls and the range collapses as in zoomToFit.
        if (centered)
        {
            zoom.setValue(
                						                    Math.max(getClipEndTime() -
                						                        0.5, 0.0));
        }
        else
        {
            zoom.setValue(
                						                    getClipEndTime());
        }

        canvas.scrollRectToVisible(zoom.getVisibleRect());

        if (selStart != selEnd)
        {
            clearSelectionOffsets();
        }

        selEnd = selStart = zoom.getScaledValue();
    }

    public final boolean addClip(MouseListener frame, EffectPanel3 panelInfo)
    {
        // A clip must already be selected. The user then picks one of the loaded audio or temp
        // entries.
        if (selectedClip == null)
        {
            DialogUtil.showMessage(
            		XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 6369986104714359937L, -7566079899686536781L, 1748359319427506241L, -851636850118132418L }).toString()),
            		XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -7658278821740530891L, -2777911390804623235L }).toString()),
                                   0);

            return false;
        }

        AudioFileFilter3 afilter = new AudioFileFilter3();
        TempFileFilter2 tfilter = new TempFileFilter2();
        @SuppressWarnings("unchecked")
		Vector fileNames = new Vector(0);

        // A name comes from the entry's targetFile when it has one, otherwise from its file. It is
        // listed only when that file passes the audio filter or the temp filter.
        for (int i = 0; i < ClipUtil.entries.size(); i++)
        {
            if (ClipUtil.getEntry(i) != null)
            {
                if (
                		ClipUtil.getEntry(i).targetFile != null
                    	)
                {
                    if (afilter.accept(
                    						ClipUtil.getEntry(i).targetFile) ||
                    						tfilter.accept(
                    							ClipUtil.getEntry(i).targetFile))
                    {
                        fileNames.add(
                        		ClipUtil.getEntry(i)
                            .targetFile.getName());
                    }
                }
                else if (afilter.accept(
                		ClipUtil.getEntry(i).file) ||
                    tfilter.accept(
                    		ClipUtil.getEntry(i).file))
                {
                    fileNames.add(ClipUtil.getEntry(i).file
                                      .getName());
                }
            }
        }

        // The dialog starts with the first name selected. It is modal, so setVisible returns only
        // after it closes.
        int[] indices = new int[1];
        indices[0] = 0;

        ListDialog2 tracks = new ListDialog2(fileNames,
                                           indices,
                                           false,
                                           Globals.mainFrame);
        tracks.setLocationRelativeTo(Globals.mainFrame);
        tracks.setModal(true);
        tracks.setVisible(true);

        if (!tracks.confirmed)
        {
            return false;
        }

        // The chosen list index is mapped back to an entry by counting the entries whose file
        // passes either filter. The counter starts at -1, so the first accepted entry is index 0,
        // and the loop stops at the first match.
        int index = -1;
        boolean found = false;
        int clipIndex = -1;

        for (int i = 0; (i < ClipUtil.entries.size()) && 
        	(found == false); i++)
        {
            if (ClipUtil.getEntry(i) != null)
            {
                File acceptableFile = 
                		new File(
                		ClipUtil.getEntry(i).file.getPath());

                if (afilter.accept(acceptableFile) ||
                    tfilter.accept(acceptableFile))
                {
                    index++;
                }

                if (index == tracks.selectedIndices[0])
                {
                    clipIndex = i;
                    found = true;
                }
            }
        }

        // Without a match, the choice is only logged and false is returned.
        if ((clipIndex >= 0) &&
            (clipIndex <= ClipUtil.entries.size()))
        {
            return addClip(
                		ClipUtil.getEntry(clipIndex).file, frame, panelInfo, true);
        }
        else
        {
            ErrorLog.logMessage(
            		new LongStringDecoder(new long[] { -7944292646380094915L, 1582297728979941326L, -2023054560865602339L, -2049965545189020985L, 5296668158009277310L, 4119145834997875762L, 975952941212959322L, 2847695973979913941L }).toString());
            return false;
        }
    }

    public final boolean addClip(final File clipFile,
                                     final MouseListener frame, 
                                     final EffectPanel3 panelInfo,
                                     final boolean repaint)
    {
        // Switches the view to the entry for clipFile. The old clip is un-shaded, released and
        // removed from the canvas, and channel 0 is muted when it has sources.
        if (selStart != selEnd)
        {
            clearSelectionOffsets();
        }

        if (selectedClip != null)
        {
            selectedClip.release();

            if (selectedClip != null)
            {
                canvas.remove(selectedClip);
            }
        }

        if (player.getChannel(0)
            .sources.size() > 0)
        {
            player.setChannelGain(0, 0);
        }

        int clipIndex;
        // Moving the entry to the front makes it entry 0, so every later getEntry(0) call here
        // reads this clip's entry.
        if (((clipIndex = ClipUtil.indexOfEntry(clipFile))
            >= 0) &&
            (clipIndex < ClipUtil.entries.size()))
        {
            ClipUtil.moveEntryToFront(
                ClipUtil.getEntry(clipIndex).file);
            // A new waveform view is made on the shared scale. If writeFile fails, the method logs
            // and returns false, and the old clip has already been removed.
            selectedClip = new WaveformPanel2(
            		ProgressData.secondaryRate, 
                                             Globals.prefsHolder);
            if (
                !selectedClip.writeFile(
                		ClipUtil.getEntry(0).file,
                    					new Object[] {
                    							-1f, 
                    							-1
                    								}))
            {
                ErrorLog.logMessage(
                		new LongStringDecoder(new long[] { 7658766961043012242L, 1885066592198466950L, 3762505819924999440L, 8040970156537041548L, 4367572024153012797L, -4125235953127075479L, 1204677974744367468L, -725396309217903767L }).toString());
                return false;
            }

            ClipUtil.updateTitle(new File(selectedClip
                    .getAudioTrack().getLabel()), selectedClip);
            // The clip is put on the canvas and made channel 0's input. Its mouse events go to
            // this panel for selection and popups, and also to frame.
            canvas.add(selectedClip);
            player.setChannelInput(
                													(AudioSettings) selectedClip.getAudioTrack(),
                													0);
            selectedClip.addMouseListener(this);
            selectedClip.addMouseListener(frame);
            selectedClip
                .addMouseMotionListener(this);
            // The view remembers the file it opened, so that session clips still using it can be
            // pointed at the edited file when the view is shown again.
            ((EditorPanel) updater).currentPath = clipFile;

            // The clip's cursor follows the tool: a crosshair in select mode and the default
            // cursor otherwise.
            if (toolMode.cursorIndex == 1)
            {
                (selectedClip)
                    .setCursor(CursorSettings.crosshairCursor);
            }
            else
            {
                (selectedClip)
                    .setCursor(CursorSettings.defaultCursor);
            }

            // The entry's effects Vector is handed to channel 0 and to the effects panel as the
            // same object, so changes made through either one reach the entry.
            Vector effects = ClipUtil.getEntry(0).items;
            player.getChannel(0)
                .effects = effects;
            panelInfo.setEffects(
            		effects, 0);

            // The entry's startTime field supplies the channel level and its endTime field the pan
            // value. Each value is pushed to the channel and shown in the panel.
            float gain = ClipUtil.getEntry(0).startTime;
            player.getChannel(0).setLevel(
            		gain, 
                    false);
            panelInfo.setGainValue(gain, true);
            panelInfo.gainValue = gain;

            float pan = ClipUtil.getEntry(0).endTime;
            player.getChannel(0).onValueChanged(
                pan, 
                false);
            panelInfo.setTrimValue(pan, true);
            panelInfo.trimValue = pan;

            // Lanes one and two now share their point lists with channel 0's gain and pan
            // envelopes, so dragging their nodes changes what the channel uses.
            laneOne.points = (ClipUtil.getEntry(0))
                .leftSettings;
            player.getChannel(0).gainEnvelope = laneOne.points;
            laneTwo.points =
                (ClipUtil.getEntry(0)).rightSettings;
            player.getChannel(0).panEnvelope =
                laneTwo.points;

            // Lanes three and four show the first effect's two envelopes. With no effect they have
            // no points, and the dry/wet and output show 1.0.
            if (effects.size() > 0)
            {
                Track2 effect =
                    (Track2) effects.elementAt(0);
                panelInfo
                    .setMixValue(effect.getLeftVolume(), true);
                panelInfo.mixValue = effect.getLeftVolume();
                panelInfo
                    .setOutputValue(effect.getRightVolume(), true);
                panelInfo.outputValue = effect.getRightVolume();
                laneThree
                    .points = effect.getPrimaryPath();
                laneFour
                    .points = effect.getSecondaryPath();
            }
            else
            {
                panelInfo
                    .setMixValue(1.0f, true);
                panelInfo.mixValue = 1.0f;
                panelInfo
                    .setOutputValue(1.0f, true);
                panelInfo.outputValue = 1.0f;
                laneThree.points = null;
                laneFour.points = null;
            }

            // Nodes are cut to the new clip's end time. Lanes three and four may have no list.
            laneOne.points
                .truncateTo(getClipEndTime());
            laneTwo.points
                .truncateTo(getClipEndTime());

            if (laneThree.points != null)
            {
                laneThree.points
                    .truncateTo(getClipEndTime());
            }

            if (laneFour.points != null)
            {
                laneFour.points
                    .truncateTo(getClipEndTime());
            }

            // The radio buttons reflect the clip's channelMode: 0 selects bypass, 1 selects low,
            // and any other value selects high.
            if (selectedClip.channelMode == 0)
            {
              panelInfo.bypassRadio.setSelected(true);
              panelInfo.lowRadio.setSelected(false);
              panelInfo.highRadio.setSelected(false);
            }
            else if (selectedClip.channelMode == 1)
            {
              panelInfo.bypassRadio.setSelected(false);
              panelInfo.lowRadio.setSelected(true);
              panelInfo.highRadio.setSelected(false);
            }
            else
            {
            	panelInfo.bypassRadio.setSelected(false);
            	panelInfo.lowRadio.setSelected(false);
            	panelInfo.highRadio.setSelected(true);
            }

            // The header is refilled with this clip's markers from getListeners.
            header.replaceItems(getListeners(), false, false);

            // With repaint set, the canvas is laid out at once so the clip has its bounds before
            // reset, and then TaskScheduler.running is set to true.
            if (repaint == true)
            {
                canvas.revalidate();
                canvas.repaint();
                canvas.getLayout()
                    .layoutContainer(
                    					canvas);
                panelInfo.repaint();

                if (selectedClip != null)
                {
                    selectedClip.reset();
                    TaskScheduler.running = true;
                }
            }
        }
        else
        {
            // With no entry for clipFile, the view is left empty: no clip, no effects and an empty
            // header. The method still returns true.
            selectedClip = null;
            panelInfo.setEffects(
            		null, 
                                                    0);
            header.removeAll();
            canvas.revalidate();
            canvas.repaint();
        }

        return true;

    }

    public final boolean showRenameDialog(final MainMenuBar4 usePopup, 
    										ActionListener editsPanel)
    {
        if (selectedClip == null)
        {
            DialogUtil.showMessage(
            		XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -1071031693709361532L, 5253166663635404615L, 8064064159916563864L, -472219247185402638L }).toString()),
            		XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 7928688467608357970L, 873293256708120059L }).toString()),
                                   0);

            return false;
        }

        // The task runs inside a modal ProgressDialog2 and keeps a reference to it. setVisible
        // blocks until the dialog closes.
        SimpleTask rename = new SimpleTask(this);
        ProgressDialog2 dialog = new ProgressDialog2(
            										rename, 
                                                    Globals.mainFrame);
        rename.dialog = dialog;

        dialog.setLocationRelativeTo(this);
        dialog.setModal(true);
        dialog.setTitle(
        		XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 251027003166159457L, -8301423840249586981L, 8610579968147331502L }).toString()) + 
        			new LongStringDecoder(new long[] { -5140198391029886367L, 6262376792374750977L }).toString());
        dialog.setMessage(
        		XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -627144393178369809L, 8182529887521737247L }).toString()) + 
        			new LongStringDecoder(new long[] { -373867577970407682L, 8143333127500982452L }).toString());
        dialog.setVisible(true);

        return true;
    }

    /**
     * Sets default cursors on the clip and on every lane, including hidden lanes, and stores tool
     * 0.
     */
    public final void useNormalMode()
    {
        if (selectedClip != null)
        {
            selectedClip.setCursor(CursorSettings.defaultCursor);
        }

        laneOne.setCursor(CursorSettings.defaultCursor);
        laneTwo.setCursor(CursorSettings.defaultCursor);
        laneThree.setCursor(CursorSettings.defaultCursor);
        laneFour.setCursor(CursorSettings.defaultCursor);
        toolMode.cursorIndex = 0;
    }

    /**
     * Crosshair cursors for range selection, tool 1.
     */
    public final void useSelectMode()
    {
        if (selectedClip != null)
        {
            selectedClip.setCursor(CursorSettings.crosshairCursor);
        }

        laneOne.setCursor(CursorSettings.crosshairCursor);
        laneTwo.setCursor(CursorSettings.crosshairCursor);
        laneThree.setCursor(CursorSettings.crosshairCursor);
        laneFour.setCursor(CursorSettings.crosshairCursor);
        toolMode.cursorIndex = 1;
    }

    /**
     * Draw mode, tool 3: the lanes get the custom cursor while the clip keeps the default one,
     * since nodes are drawn on lanes.
     */
    public final void useDrawMode()
    {
        if (selectedClip != null)
        {
            selectedClip.setCursor(CursorSettings.defaultCursor);
        }

        laneOne.setCursor(CursorSettings.customCursor);
        laneTwo.setCursor(CursorSettings.customCursor);
        laneThree.setCursor(CursorSettings.customCursor);
        laneFour.setCursor(CursorSettings.customCursor);
        toolMode.cursorIndex = 3;
    }

    public final boolean removeClip(EffectParamsPanel panelInfo, MouseListener frame)
    {
        // Closes the selected clip, then opens the first remaining audio entry. The range is
        // un-shaded and the clip leaves the canvas. Channel 0's first source is closed and the
        // channel muted; a failed close is only logged.
        if (selectedClip != null)
        {
            if (selStart != selEnd)
            {
                clearSelectionOffsets();
            }

            String selectedPath = selectedClip.getAudioTrack()
                .getLabel();
            canvas.remove(selectedClip);

            if (player.getChannel(0)
                .sources.size() > 0)
            {
                try
                {
                    player.getChannel(0).getSource(0)
                        .close();
                }
                catch (IOException ioe)
                {
                    ErrorLog.logMessage(
                    		new LongStringDecoder(new long[] { 4398112365949008811L, 1628673480610088835L, 7331345760536752905L, -8738644931086114806L, -1538407833861362292L, -7002379372720483294L }).toString() + ioe);
                }

                player.setChannelGain(0, 0);
            }

            selectedClip.release();
            selectedClip = null;

            // The file at the clip's path is deleted only when no session track uses that path, an
            // entry exists for it, and the entry's file differs from its targetFile. A failed
            // delete is logged.
            int clipIndex;
            File anyFile = new File(selectedPath);

            // A file that a session track still uses stays listed, with its working copy.
            if (!ClipUtil.currentEntry.hasEntry(selectedPath) && (clipIndex =
                ClipUtil.indexOfEntry(
                        anyFile)) >= 0)
            {
                if (ClipUtil.getEntry(clipIndex)
                    .targetFile != null)
                {
                    if (!ClipUtil.getEntry(clipIndex)
                             .file.getPath()
                             .equals(ClipUtil.getEntry(clipIndex)
                            .targetFile.getPath()))
                    {
                        if (anyFile.exists())
                        {
                            if (!anyFile.delete())
                            {
                                ErrorLog.logMessage(
                                		new LongStringDecoder(new long[] { 7767694085951276184L, 1122187843318863444L, 614685664364675039L, 3556922388692604077L, 5635185967246039968L, 8252815700392224703L, 7967735440121935769L, 7083581795256544762L, -527855503479122311L }).toString());
                            }
                        }
                    }
                }
            }

            // The entry is dropped from ClipUtil unless a session track still uses the path.
            if (!ClipUtil.currentEntry.hasEntry(selectedPath))
            {
                ClipUtil.removeEntry(
                    anyFile);
            }
        }

        // The next clip is the first entry whose file passes the audio filter; temp files do not
        // count here. When none is found, the view stays empty and true is returned.
        int audioIndex = -1;

        if (ClipUtil.entries.size() > 0)
        {
            AudioFileFilter3 fileFilter = new AudioFileFilter3();

            for (int i = 0; i < ClipUtil.entries.size(); i++)
            {
                if (fileFilter.accept(ClipUtil.getEntry(i).file))
                {
                    audioIndex = i;
                    break;
                }
            }
        }

        if (
        		(audioIndex >= 0) &&
            		(audioIndex < ClipUtil.entries.size())
            )
        {
            return addClip(ClipUtil.getEntry(
                                             audioIndex).file, frame, panelInfo.controls, true);
        }

        return true;
    }

    /**
     * Asks the user to enter new audio format settings for the currently
     * selected clip. If the user confirms a format that differs from the
     * current one, starts the conversion in a progress dialog.
     * 
     * @param  usePopup   not used.
     * @param  editsPanel not used.
     */
    public final boolean changeFormat(MainMenuBar4 usePopup, ActionListener editsPanel)
    {
        if (selectedClip == null)
        {
            DialogUtil.showMessage(
            		XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 8083892312542123246L, -9103960408610212158L, -2399668915899869763L, -5229299385879414285L }).toString()),
            		XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 276075343159802445L, 8594324175202203509L }).toString()),
                                   0);

            return false;
        }

        ExportDialog dialog = 
        	new ExportDialog(
        selectedClip.getAudioTrack()
            .getLabel(),
                                                selectedClip.getAudioTrack().getAudioFormat(),
                                                Globals.mainFrame);
        dialog.setLocationRelativeTo(Globals.mainFrame);

        // The dialog's OK button is disabled when a session track uses the clip's file.
        dialog.okButton.setEnabled(
                										!
                										ClipUtil.currentEntry.hasEntry(
                											selectedClip.getOutputFile().getPath()));

        dialog.setModal(true);
        dialog.setVisible(true);

        if (dialog.confirmed)
        {
            // A confirmed format with the same channels, sample rate and sample size needs no
            // conversion, so the method returns true at once.
            if ((dialog.result.getChannels() ==
                    selectedClip.getAudioTrack()
                        .getAudioFormat().getChannels()) &&
                (dialog.result.getSampleRate() ==
                    selectedClip.getAudioTrack()
                        .getAudioFormat().getSampleRate()) &&
                (dialog.result.getSampleSizeInBits() ==
                    selectedClip.getAudioTrack()
                        .getAudioFormat().getSampleSizeInBits()))
            {
                return true;
            }

            // The conversion runs inside the modal overlay dialog, which the task keeps as its dialog.
            WriteAudioTask task = new WriteAudioTask(this);
            task.format = dialog.result;
            
            ProgressDialog2 dialog1 = new ProgressDialog2(
            		task, 
                                                Globals.mainFrame);
            task.dialog = dialog1;

            dialog1.setLocationRelativeTo(this);
            dialog1.setModal(true);
            dialog1.setTitle(
            		XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 8936329425044330302L, 7456123313833028265L, 6510350908637789007L }).toString()) + 
            			new LongStringDecoder(new long[] { 6913991414334624471L, -2920983452932580953L }).toString());
            dialog1.setMessage(
            		XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 6038591157669786837L, 3640422865522458676L }).toString()) + 
            			new LongStringDecoder(new long[] { 4865802505022346805L, -4081591942546676875L }).toString());
            dialog1.setVisible(true);

            return true;
        }

        return false;
    }

    /**
     * Copies the audio stream audioSource chunk by chunk to the file at mixTo,
     * replacing the stored comment, info entries, labels and cue points with
     * those of the matching clip.
     * 
     */
    public static boolean exportMixTo(
        final AudioClipStream audioSource, 
        final String mixTo
    )
    {
        // The update flags record that the clip's entry has a comment, info values, labels or cues
        // to write. The Written flags record that a replacement went in place of a source chunk.
        // Anything still unwritten when the copy ends is appended after it.
        boolean 
        	isMixDone = false, 
        	commentWritten = false,
        	updateUndo = false,
        	infoWritten = false,
        	updateLabel = false,
        	listWritten = false,
        	updateList = false,
        	cuesWritten = false,
        	updateMarkers = false;
        int fileIndex;
        
        Vector<LabeledLong> labelList = new Vector<LabeledLong>(0);
        Vector<LongTriple> markerList = new Vector<LongTriple>(0);

        // Writing onto the source path itself is refused with a log entry and a message.
        if (audioSource.getLabel()
            .equals(mixTo))
        {
            File testFile = new File(audioSource.getLabel());
            ErrorLog.logMessage(
            		new LongStringDecoder(new long[] { -9062115693993557576L, 1501626633199573906L, -798548616487021752L, -527409264860004722L, -7679164390044493363L, 4025372544033280059L, -5775214684792732446L }).toString());
            DialogUtil.showMessage(
            		XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 5109985391220555802L, -8035470494255696041L, -8777119777677466388L, -40822878910922365L }).toString()) + " " +
                                           testFile.getName(),
            		XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 4469513034749597444L, -5015810508799136305L }).toString()),
                                   0);
            return false;
        }

        // Load metainfo first if available:
        byte[] rawBytes = new byte[1024];
        // A single 1024-byte buffer serves every read and write below. The metadata comes from the
        // entry whose file matches the stream's label; with no such entry, every flag stays false
        // and the chunks are copied without replacements.
        if ((fileIndex = ClipUtil.indexOfEntry(
            new File(audioSource.getLabel()))) >= 0 &&
            (fileIndex < ClipUtil.entries.size()))
        {
            // The entry's lastError text, when it is non-empty, is written as the comment.
            if (ClipUtil.getEntry(fileIndex).lastError != null)
            {
                if (ClipUtil.getEntry(fileIndex)
                        .lastError.length() > 0)
                {
                    updateUndo = true;
                }
            }

            KeyValueStore metaInfo = ClipUtil.getEntry(fileIndex).undo;

            // Info is replaced when any key listed in KeyValueStore.entries has a non-empty value
            // in the entry's undo store.
            for (int j = 0; (j < KeyValueStore.entries.length) &&
            		(updateLabel == false); j++)
            {
                String metaValue;

                if ((metaValue = metaInfo.getValue(KeyValueStore.entries[j][0])) != null)
                {
                    if (metaValue.length() > 0)
                    {
                        updateLabel = true;
                    }
                }
            }

            // Markers lead to both a label list and a cue list. Each marker's mode is its id, and
            // its amount, in seconds, gives its byte offset.
            if (ClipUtil.getEntry(fileIndex).listeners
                .size() > 0)
            {
                updateList = true;
                updateMarkers = true;

                Vector labels = ClipUtil.getEntry(fileIndex).listeners;

                for (int j = 0; j < labels.size();
                    j++)
                {
                    LabeledLong labelInfo = new LabeledLong();
                    labelInfo.value =
                        ((TriangleIndicator) labels
                            .get(j)).mode;
                    labelInfo.label =
                        ((TriangleIndicator) labels
                            .get(j)).label;
                    // Determine the start in byte-bounds.
                    int b = audioSource.getAudioFormat()
                    		.getSampleSizeInBits() *
                    		audioSource.getAudioFormat()
                    		.getChannels() / 8;
                    // b is the number of bytes per frame, and the offset is seconds times sample
                    // rate times b. With 16 bits and 2 channels, b is 4, so 1.5 seconds at 44100
                    // Hz is 264600 bytes.
                    double position = ((TriangleIndicator) labels.get(j)).amount;
                    LongTriple markerInfo = new LongTriple();
                    markerInfo.firstValue =
                        ((TriangleIndicator) labels
                            .get(j)).mode;
                    markerInfo.secondValue =
                        (int) (position * 
                    		audioSource.getAudioFormat()
                        .getSampleRate() *
                        b);

                    // If an earlier cue has the same id but a different offset, the id is raised
                    // until no cue has it: with ids 3 and 4 taken, a new 3 becomes 5. A cue with
                    // the same id and the same offset keeps its id.
                    for (int k = 0; k < markerList.size();
                        k++)
                    {
                        if (markerInfo.firstValue == 
                        		markerList.get(k).firstValue)
                        {
                            if (markerInfo.secondValue != 
                            		markerList.get(k).secondValue)
                            {
                                // Give the cue an id that is not yet in use.
                                long labelID = markerInfo.firstValue;
                                boolean match = false;

                                while (match == false)
                                {
                                    match = true;

                                    for (int m = 0; 
                                    	(m < markerList.size()) && 
                                    	(match == true); 
                                    	m++)
                                    {
                                        if (labelID == 
                                        		markerList.get(m).firstValue)
                                        {
                                            match = false;
                                            labelID++;
                                        }
                                    }
                                }

                                markerInfo.firstValue = labelID;
                            }
                        }
                    }

                    // The label names the cue id given above.
                    labelInfo.value = markerInfo.firstValue;
                    labelList.add(labelInfo);
                    markerList.add(markerInfo);
                }
            }
        }

        // The output is opened in try-with-resources, so it is closed on any error. The first 12
        // output bytes are skipped here, and only the size at offset 4 is filled in at the end.
        // The loop then handles the source chunks in order.
        try (WaveFile out = 
        	new WaveFile(
        	mixTo,
            new LongStringDecoder(new long[] { 7592696346831352990L, -614797069706610510L }).toString(),
            true))
        {
            audioSource.rewind();
            out.seek(12L); // skip the file header

            while (!isMixDone)
            {
                if (audioSource.getChunkId()
                    .equals(
                        new LongStringDecoder(new long[] { -6511381773020867799L, -6314521687365763423L }).toString()
                                ))
                {
                    audioSource.readChunk((String) null);
                }

                // Chunks that pass this test are handled by the branches below, and all other
                // chunks are copied unchanged. A passing chunk that no branch takes is not copied.
                // Neither is a comment or cue chunk when there is nothing to put in its place.
                if (((audioSource.getChunkId().equals(
                            new LongStringDecoder(new long[] { 8610726728393417279L, 8983094712870519451L }).toString()
                                        ) &&
                            audioSource.getChunkType()
                                .equals(
                                    new LongStringDecoder(new long[] { -8382852295277271375L, 2827311417050189470L }).toString()
                                            )) ||
                            audioSource.getChunkId().equals(
                                new LongStringDecoder(new long[] { -2086423882238705637L, -295915339644758585L }).toString())) ||
                    audioSource.getChunkId().equals(
                        new LongStringDecoder(new long[] { -1325016504134293772L, 4521774600529189390L }).toString()) ||
                    (audioSource.getChunkId().equals(
                            new LongStringDecoder(new long[] { 4336098260403472433L, 1422217787688246961L }).toString()
                                ) &&
                        audioSource.getChunkType().equals(
                            new LongStringDecoder(new long[] { -5547803187123610082L, -8881834946098098969L }).toString())))
                {
                    // The source comment is replaced by the entry's text when it has one.
                    if (audioSource.getChunkId().equals(
                        new LongStringDecoder(new long[] { -2086423882238705637L, -295915339644758585L }).toString()))
                    {
                        if (updateUndo)
                        {
                            out.writeComment(
                                ClipUtil.getEntry(fileIndex).lastError);
                            commentWritten = true;
                        }
                    }
                    else if (audioSource.getChunkId()
                        .equals(
                            new LongStringDecoder(new long[] { -4373277241281312381L, -798507112581354005L }).toString()) &&
                        audioSource.getChunkType()
                            .equals(
                                new LongStringDecoder(new long[] { 8291728586777441720L, -7271513028598864304L }).toString()))
                    {
                        // labelStart marks where this list starts in the output so its size can be
                        // fixed later. When new info exists, a fresh store holding the entry's
                        // value for every listed key is written.
                        long labelStart = out.getFilePointer();

                        if (updateLabel)
                        {
                            KeyValueStore metaData = new KeyValueStore();

                            KeyValueStore labelInfo = ClipUtil.getEntry(
                                                           fileIndex).undo;

                            for (int j = 0; 
                            	j < KeyValueStore.entries.length; j++)
                            {
                                metaData.setValue(
                                    KeyValueStore.entries[j][0],
                                    labelInfo.getValue(
                                        KeyValueStore.entries[j][0]));
                            }

                            out.writeInfo(metaData);
                            infoWritten = true;
                        }
                        else
                        {
                            // Keeps the source list header so the copied entries stay inside a list.
                            audioSource.seek(audioSource.getChunkOffset() - 12L);
                            audioSource.read(rawBytes, 0, 12);
                            out.write(rawBytes, 0, 12);
                        }

                        // chunkOffset points past the list header, so 8 bytes back is the list
                        // size. That size includes the 4-byte list type, which is skipped here and
                        // taken off the loop bound.
                        audioSource.seek(audioSource.getChunkOffset() - 8L);

                        long labelSize;
                        labelSize = audioSource.readDword();

                        audioSource.skipBytes(4);

                        long sourceStart;
                        long sizeCheck = sourceStart = audioSource.getFilePointer();

                        // Each sub-entry is a 4-byte id, a size and the data. Ids found in
                        // KeyValueStore.entries are skipped; other sub-entries are copied with
                        // their size and data.
                        for (; sizeCheck < sourceStart + labelSize - 4L;
                            sizeCheck = audioSource.getFilePointer())
                        {
                            audioSource.read(rawBytes,
                                							0, 4);

                            String found = "";

                            for (int i = 0; i < 4; i++)
                            {
                                found = found +
                                    (char) rawBytes[i];
                            }

                            boolean overlap = false;

                            for (int i = 0;
                                i < KeyValueStore.entries.length;
                                i++)
                            {
                                if (found.equals(
                                		KeyValueStore.entries[i][0]))
                                {
                                    overlap = true;
                                    break;
                                }
                            }

                            if (overlap)
                            {
                                // Skip fields that are replaced by the clip's info.
                                int skipped = (int) audioSource.readDword();

                                // Sizes are rounded up to even because the data is padded to
                                // 2-byte boundaries, so a size of 7 skips 8 bytes. The float test
                                // is true only for odd sizes.
                                if ((int) (skipped / 2.0F) != skipped / 2.0F)
                                {
                                    skipped++;
                                }

                                audioSource.skipBytes(
                                    skipped);
                            }
                            else
                            {
                                // not a meta field. copy.
                                out.write(rawBytes, 0, 4);

                                int metaInfoSize = (int) audioSource.readDword();
                                out.writeInt32(
                                    metaInfoSize);

                                if ((int) (metaInfoSize / 2.0F) != metaInfoSize / 2.0F)
                                {
                                    metaInfoSize++;
                                }

                                // The data is copied in pieces of at most 1024 bytes, the size of
                                // the buffer.
                                int pos;

                                for (; (pos = Math.min(1024, metaInfoSize)) > 0;
                                    metaInfoSize -= pos)
                                {
                                    audioSource.read(
                                        rawBytes, 0, pos);
                                    out.write(rawBytes,
                                        0, pos);
                                }
                            }

                            // More info available?
                            if (audioSource.getFilePointer() >= (audioSource.getChunkOffset() +
                                audioSource.getChunkSize()))
                            {
                                // The loop also ends once the source pointer reaches the chunk's
                                // end.
                                break;
                            }
                        }

                        // The list size is the number of bytes written since labelStart, less the
                        // 8-byte header. An odd size gets a zero pad byte that is not counted in
                        // the size. The size word at labelStart + 4 is rewritten, then the pointer
                        // returns to the end.
                        long labelEnd;
                        labelEnd = out.getFilePointer();
                        labelSize = (labelEnd - labelStart) -
                            8L;

                        if ((labelSize % 2L) != 0L)
                        {
                            rawBytes[0] = 0;
                            out.write(
                                rawBytes[0]);
                        }

                        out.seek(labelStart + 4L); // List size

                        // Update the size of the list field.
                        out.writeUInt32(labelSize);
                        out.seek(labelEnd);
                    }
                    else if (audioSource.getChunkId()
                        .equals(
                            new LongStringDecoder(new long[] { -4373277241281312381L, -798507112581354005L }).toString()) &&
                        audioSource.getChunkType()
                            .equals(
                                new LongStringDecoder(new long[] { -8614669087672269616L, 2868352348397185255L }).toString()))
                    {
                        // When markers exist, the new label list is written first. Source entries
                        // are then copied until one has either of two ids, and the rest of the
                        // list is left out.
                        long listStart = out.getFilePointer();

                        if (updateList)
                        {
                            out.writeLabels(labelList);
                            listWritten = true;
                        }

                        audioSource.seek(audioSource.getChunkOffset() - 8L);

                        long labelSize;
                        labelSize = audioSource.readDword();

                        audioSource.skipBytes(4);

                        long sourceStart;
                        long sizeCheck = sourceStart = audioSource.getFilePointer();

                        for (; sizeCheck < sourceStart + labelSize - 4L;
                            sizeCheck = audioSource.getFilePointer())
                        {
                            audioSource.read(rawBytes, 0, 4);

                            String found = "";

                            for (int j = 0; j < 4; j++)
                            {
                                found = found + (char) rawBytes[j];
                            }

                            if (found.equals(
                                new LongStringDecoder(new long[] { -2921176248191488406L, 53680618038984477L }).toString()) ||
                                found.equals(
                                    new LongStringDecoder(new long[] { 7418417735271372840L, 3398461395400439910L }).toString()))
                            {
                                break;
                            }

                            out.write(rawBytes, 0, 4);

                            int metaInfoSize = (int) audioSource.readDword();
                            out.writeInt32(
                                metaInfoSize);

                            if ((int) (metaInfoSize / 2.0F) != metaInfoSize / 2.0F)
                            {
                                metaInfoSize++;
                            }

                            for (int pos = Math.min(1024, metaInfoSize); pos > 0;
                                pos = Math.min(1024, metaInfoSize))
                            {
                                audioSource.read(
                                    rawBytes, 0, pos);
                                out.write(rawBytes, 0,
                                    pos);
                                metaInfoSize -= pos;
                            }

                            if (audioSource.getFilePointer() >= (audioSource.getChunkOffset() +
                                audioSource.getChunkSize()))
                            {
                                break;
                            }
                        }

                        long listEnd;
                        listEnd = out.getFilePointer();
                        labelSize = (listEnd - listStart) -
                            8L;

                        // In this branch the pad byte is counted in the size that is written.
                        if ((labelSize % 2L) != 0L)
                        {
                            rawBytes[0] = 0;
                            out.write(
                                rawBytes[0]);
                            labelSize++;
                        }

                        out.seek(listStart + 4L); // List size

                        // Update the size of the list field.
                        out.writeUInt32(labelSize);
                        out.seek(listEnd);
                    }
                    else if (audioSource.getChunkId()
                        .equals(
                            new LongStringDecoder(new long[] { 3017256612551927862L, -4210328490715603550L }).toString()) &&
                        updateMarkers)
                    {
                        // The source cue chunk is replaced by the cue list built above.
                        out.writeCues(markerList);
                        cuesWritten = true;
                    }
                }
                else
                {
                    // Copy the chunk unchanged.
                    audioSource.seek(audioSource.getChunkOffset() - 8L);
                    // An unchanged chunk is copied from its 8-byte header onward. The size is
                    // raised to even so the pad byte comes along, and the data moves in pieces of
                    // up to 1024 bytes.
                    audioSource.read(rawBytes, 0, 8);
                    out.write(rawBytes, 0, 8);

                    int copyAmount;

                    for (copyAmount = (int) audioSource.getChunkSize();
                        copyAmount % 2 != 0; copyAmount++) {}

                    int toCopy;

                    for (; (toCopy = Math.min(1024, copyAmount)) > 0;
                        copyAmount -= toCopy)
                    {
                        audioSource.read(rawBytes, 0,
                            toCopy);
                        out.write(rawBytes, 0,
                            toCopy);
                    }
                }

                // skipChunk moves the source past the current chunk before the next one is read.
                audioSource.skipChunk();

                // Copying ends at the end of the file or when the next chunk has the terminating id.
                if (!audioSource.readChunk((String) null) || audioSource.getChunkId()
                    .equals(
                        new LongStringDecoder(new long[] { -6246549139186832568L, -1602452329383217374L }).toString()))
                {
                    isMixDone = true;
                }
            }

            // Replacements whose chunk never appeared in the source are appended after the copied
            // chunks. The lists get the same size fix-up and padding as above.
            if (updateUndo && !commentWritten)
            {
                out.writeComment(
                    ClipUtil.getEntry(fileIndex)
                    		.lastError);
            }

            if (updateLabel && !infoWritten)
            {
                long labelStart = out.getFilePointer();
                out.writeInfo(
                    ClipUtil.getEntry(fileIndex).undo);

                // Calculate length of new field added.
                long labelEnd = out.getFilePointer();
                long labelSize = (labelEnd - labelStart) -
                    8L;

                // Pad appropriately.
                if ((labelSize % 2L) != 0L)
                {
                    rawBytes[0] = 0;
                    out.write(rawBytes[0]);
                }

                out.seek(labelStart + 4L); // List size

                // Update the size of the list field.
                out.writeUInt32(labelSize);
                out.seek(labelEnd);
            }

            if (updateList && !listWritten)
            {
                long labelStart = out.getFilePointer();

                if (updateList)
                {
                    out.writeLabels(labelList);
                }

                // Calculate length of new field added.
                long labelEnd = out.getFilePointer();
                long labelSize = (labelEnd - labelStart) -
                    8L;

                // Pad appropriately.
                if ((labelSize % 2L) != 0L)
                {
                    rawBytes[0] = 0;
                    out.write(rawBytes[0]);
                    labelSize++;
                }

                out.seek(labelStart + 4L); // List size

                // Update the size of the list field.
                out.writeUInt32(labelSize);
                out.seek(labelEnd);
            }

            if (updateMarkers && !cuesWritten)
            {
                out.writeCues(markerList);
            }

            // Calculate the file size.
            int fileSize = (int) (out
                    .getFilePointer() -
                8L);

            // The size written at offset 4 is the output length less 8 bytes.
            out.seek(4L);
            
            out.writeInt32(fileSize);
            out.close();
        }
        catch (IOException ioe)
        {
            // Any IO error is logged and shown, and false is returned.
            File createThis = new File(mixTo);
            ErrorLog.logMessage(
            		new LongStringDecoder(new long[] { -3718439883206405461L, -3674284598479444524L, -6960714740493598554L, -6298002900356146046L, -2125945354792283305L, -5481484127668075994L }).toString() + ioe);
            DialogUtil.showMessage(
            		XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 5109985391220555802L, -8035470494255696041L, -8777119777677466388L, -40822878910922365L }).toString()) + " " +
                                           createThis.getName(),
            		XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 4469513034749597444L, -5015810508799136305L }).toString()),
                                   0);
            return false;
        }

        return true;
    }

    /**
     * Saves the selected clip to its target file, or asks for a new file if
     * it has none.
     */
    public final boolean saveToNewFile()
    {
        int clipIndex;

        // Needs the entry for the clip's output file. Without it, the method logs, shows the file
        // name and returns false.
        if ((clipIndex = 
                    ClipUtil.indexOfEntry(
        		selectedClip.getOutputFile())) < 0)
        {
            ErrorLog.logMessage(
            		new LongStringDecoder(new long[] { -7139077679775172535L, 1491055352845891708L, -6559444464528186558L, 5512637115401981120L, 8937498742274168433L, -1823259412853661458L, 1956017406296495268L, 6958126156756296109L }).toString());

            DialogUtil.showMessage(
            		XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 5109985391220555802L, -8035470494255696041L, -8777119777677466388L, -40822878910922365L }).toString()) + " " +
                                           (selectedClip.getOutputFile() != null? selectedClip.getOutputFile()
                                                                   : " "),
            		XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 4469513034749597444L, -5015810508799136305L }).toString()),
                                   0);
            return false;
        }

        // An entry that is already saved needs nothing. An entry without a target goes to
        // saveAsNew.
        if (ClipUtil.getEntry(clipIndex)
            .isSaved())
        {
            return true;
        }

        if (
            ClipUtil.getEntry(clipIndex)
                .targetFile == null
            )
        {
            return saveAsNew();
        }
        else
        {
            boolean errorFound = false;
            String oldPath = ClipUtil.getEntry(clipIndex)
                		.file.getPath();
            String newPath = ClipUtil.getEntry(clipIndex)
                		.targetFile.getPath();

            // Write the clip to its target file.
            if (!exportMixTo(
                        selectedClip.getAudioTrack(), newPath))
            {
                return false;
            }

            // After the write, the session is pointed from the old file to the target, and the
            // entry's file and targetFile both become the target path.
            ClipUtil.currentEntry.moveFile(
                ClipUtil.getEntry(clipIndex).file, 
                							ClipUtil.getEntry(clipIndex)
                    .targetFile
                );

            ClipUtil.getEntry(clipIndex).file = new File(
                    newPath);
            ClipUtil.getEntry(clipIndex).targetFile = new File(
                    newPath);
            // The entry is marked clean. Its effects, level, pan and envelopes are then exported
            // together with the new file.
            ClipUtil.getEntry(clipIndex).dirty = false;
            // Identify all playback info to write to the new file.
            ClipUtil.currentEntry.export(
                		ClipUtil.getEntry(clipIndex)
                			.file,
                				ClipUtil.getEntry(clipIndex)
                    .tempFile,
                				ClipUtil.getEntry(clipIndex)
                    .items,
                				ClipUtil.getEntry(clipIndex).startTime,
                				ClipUtil.getEntry(clipIndex).endTime,
                				ClipUtil.getEntry(clipIndex)
                    .leftSettings,
                				ClipUtil.getEntry(clipIndex).rightSettings,
                    true, 
                    				true, 
                    				false, 
                    				true,
                    				true
                );

            // The old file is deleted unless a session track uses it; a file that is still in use
            // is excluded instead. A failed delete is logged and shown, but the save still returns
            // true.
            File target = new File(oldPath);

            if (!ClipUtil.currentEntry.hasEntry(oldPath))
            {
                if (!target.delete())
                {
                    ErrorLog.logMessage(
                    		new LongStringDecoder(new long[] { -544929788594404737L, 2147376585431816423L, -8916344898234123429L, 5190091283154234275L, 242734958174272712L, 1529555503770725620L, -5355925512817430683L, -2441418283563995129L, 2028355208540851212L, -529895708914973776L }).toString());
                    errorFound = true;
                }
            }
            else
            {
                ClipUtil.addExcludedFile(
                    target);
            }

            if (errorFound)
            {
                DialogUtil.showMessage(
                		XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -3657366927663907012L, 5461454612341311460L, -2385656190301036682L, -6431246664913579394L, 924987327390240254L, 1854390594639937817L }).toString()),
                		XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -3670117742435092212L, 1794887765615314182L }).toString()),
                                       0);
            }

            return true;
        }
    }

    public final boolean saveAsNew()
    {
        // A clip whose output file maps to an entry is required; otherwise the same message is
        // shown and false returned.
        if (selectedClip == null)
        {
            DialogUtil.showMessage(
            		XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 7410258249211846283L, 2558069657370314826L, 1627357010046467321L, -1460173537095372699L, -5922385887173198617L }).toString()),
            		XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 2493335470894584386L, 5938615415273495573L }).toString()),
                                   0);

            return false;
        }

        int clipIndex;

        if ((clipIndex = 
                        ClipUtil.indexOfEntry(
                        selectedClip.getOutputFile())) <
            0)
        {
            DialogUtil.showMessage(
            		XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 7410258249211846283L, 2558069657370314826L, 1627357010046467321L, -1460173537095372699L, -5922385887173198617L }).toString()),
            		XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 2493335470894584386L, 5938615415273495573L }).toString()),
                                   0);

            return false;
        }

        // STEP 1: Ask for a file name.
        JFileChooser dialog = new JFileChooser(SessionState
                .lookAndFeel);

        // The audio filter is added between turning the accept-all filter off and turning it back
        // on, so it is listed before the accept-all filter.
        dialog.setAcceptAllFileFilterUsed(false);
        dialog.addChoosableFileFilter(new AudioFileFilter3());
        dialog.setAcceptAllFileFilterUsed(true);

        boolean removeTemp = false;

        // An existing targetFile is offered as the starting selection.
        if (ClipUtil.getEntry(clipIndex)
                 .targetFile == null)
        {
            removeTemp = true;
        }

        if ((removeTemp == false) &&
            (selectedClip.getAudioTrack() != null))
        {
            dialog
                .setSelectedFile(
            ClipUtil.getEntry(clipIndex)
                .targetFile);
        }

        int returnVal = dialog.showSaveDialog(null);

        if (returnVal == JFileChooser.APPROVE_OPTION)
        {
            String newFile = 
                dialog.getSelectedFile().getPath();
            String format = null;

            int fileIndex;

            // Takes the lowercase text after the last dot when that dot is neither the first nor
            // the last character: mix.WAV gives wav, while mix and mix. give no extension. With no
            // extension, or with any other extension than the expected one, a suffix is appended.
            if (((fileIndex = newFile.lastIndexOf(
                        '.')) > 0) &&
                (fileIndex < (newFile.length() -
                    1)))
            {
                format =			newFile
                            .substring(
                                    fileIndex + 1)
                            .toLowerCase();
            }

            if (format == null)
            {
                newFile += 
                	new LongStringDecoder(new long[] { -270896677770904436L, -509999668424880390L }).toString();
            }
            else if (
                !format.equals(
                    new LongStringDecoder(new long[] { 1015983176722173401L, 3004275456320189758L }).toString()))
            {
                newFile += 
                	new LongStringDecoder(new long[] { -270896677770904436L, -509999668424880390L }).toString();
            }

            File fileTest = new File(newFile);

            // An existing file brings up a two-option question. The second option, index 1, ends
            // the method with true and nothing saved. If the old file cannot be deleted, a message
            // is shown and true is returned.
            if (fileTest.exists())
            {
                Object[] options = { 
                	XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -1156487363816648309L, 2864543853543722792L }).toString()),
                    XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 5330942986179466706L, -5861380694928891927L }).toString())
                };

                int select;
                select =			DialogUtil
                                .showOptions(
                                	XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 4314423403063992233L, 2056477766524582705L, 5923491608328405334L, 716216744919327313L, -3953951353312381339L, -6989440820576175376L, 1437422595240664619L, 4878246959379949705L }).toString()),
                                	XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -3069283612208905198L, -3427965888095796530L }).toString()),
                                0,
                                2, 
                                null, 
                                options,
                        					options[0]);

                if (select == 1)
                {
                    return true;
                }

                if (!fileTest.delete())
                {
                    DialogUtil.showMessage(
                                       		XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -2322072051510958715L, 7079639611879977363L, 224021632865786667L, 1217494980575141910L, -7650041606289419754L, 2757066518186800099L, -5128778395242580323L }).toString()),
                                       		XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 6567439838242150515L, -7311881721183965498L }).toString()),
                                               0);
                    return true;
                }
            }

            // STEP 2: Save
            if (!exportMixTo(
                        selectedClip.getAudioTrack(), newFile))
            {
                return false;
            }

            // STEP 3: Delete the old file if it is no longer the target.
            boolean errorFound = false;
            // The stream path is read before release, because it names the file that may be
            // deleted.
            String deletePath = selectedClip.getAudioTrack()
                .getLabel();
            selectedClip.release();

            boolean deleted;
            deleted = false;

            // The old file is deleted when the entry had no target, or when its target differed
            // from its file. The chosen file then becomes the target.
            if (ClipUtil.getEntry(clipIndex)
                     .targetFile == null)
            {
                deleted = true;
            }

            if ((ClipUtil.getEntry(clipIndex).targetFile != null) &&
                !ClipUtil.getEntry(clipIndex).targetFile.getPath()
                             .equals(ClipUtil.getEntry(clipIndex)
                            .file.getPath()))
            {
                deleted = true;
            }

            ClipUtil.getEntry(clipIndex).targetFile = fileTest;

            if (deleted)
            {
                File target = new File(deletePath);

                if (!ClipUtil.currentEntry
                         .hasEntry(deletePath))
                {
                    if (!target.delete())
                    {
                        ErrorLog.logMessage(
                                               		new LongStringDecoder(new long[] { 1891127766340141505L, 6102298235457778431L, -4659519229819720122L, -3807682982132404658L, -7097676219111474901L, 6262551458787262890L, 411829084843734397L, -4017547130307299567L, 5013182560051855837L }).toString());
                        errorFound = true;
                    }
                }
                else
                {
                    ClipUtil.addExcludedFile(target);
                }
            }

            // STEP 4: Update the clip's files and stored information.
            ClipUtil.getEntry(clipIndex).file = fileTest;
            // The entry's file and tempFile both point to the new file and the entry is marked
            // clean. The session maps the old path to the new file, and the playback info is
            // exported.
            ClipUtil.getEntry(clipIndex).tempFile = fileTest;
            ClipUtil.getEntry(clipIndex).dirty = false;

            ClipUtil.currentEntry
                .copyFile(
                    new File(deletePath),
                    fileTest);

            ClipUtil.currentEntry.export(
                		ClipUtil.getEntry(clipIndex)
                			.file,
                				ClipUtil.getEntry(clipIndex)
                    .tempFile,
                				ClipUtil.getEntry(clipIndex)
                    .items,
                				ClipUtil.getEntry(clipIndex).startTime,
                				ClipUtil.getEntry(clipIndex).endTime,
                				ClipUtil.getEntry(clipIndex)
                    .leftSettings,
                				ClipUtil.getEntry(clipIndex).rightSettings,
                    true, 
                    				true, 
                    				false, 
                    				true,
                    				true
                );

            if (errorFound)
            {
            	DialogUtil.showMessage(
            			XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -3657366927663907012L, 5461454612341311460L, -2385656190301036682L, -6431246664913579394L, 924987327390240254L, 1854390594639937817L }).toString()),
            			XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -3670117742435092212L, 1794887765615314182L }).toString()),
            			0);
            }
            
            // After the save, TaskScheduler.running is set and a named RepaintWaiter thread is
            // started.
            TaskScheduler.running = true;
            Thread waiter = new Thread(new RepaintWaiter(this));
            waiter.setName(
            		new LongStringDecoder(new long[] { -2180643781903491197L, 3568074000014629972L, 3147587774153451599L }).toString());
            waiter.start();
            
            return true;
        }

        return false;
    }

    /**
     * Rebuilds the snap points used while placing the playhead or selecting:
     * the clip marks, the ruler region and the playhead position.
     */
    private void updateMarkers()
    {
        // Starts from an empty store. It adds the clip's start and end when optionTwo is on, a
        // repeating grid when optionOne is on, and the playhead when optionThree is on.
        undoManager.clearEntries();

        if (undoManager.getHost().optionTwo && selectedClip != null)
        {
            Envelope data = new Envelope();
            data.time = selectedClip.getStartTime();
            undoManager.addEntry(data);

            data = new Envelope();
            data.time = selectedClip.getEndTime();
            undoManager.addEntry(data);
        }

        // The beat grid is only used when its first beat and its spacing are after 0.
        if (undoManager.getHost().optionOne &&
            (timeRuler.markerOffset > 0.0) &&
            (timeRuler.markerSpacing > 0.0))
        {
            Envelope data =
                new Envelope();
            data.time = timeRuler.markerOffset;
            data.repeating = true;
            data.interval = timeRuler.markerSpacing;
            undoManager.addEntry(data);
        }

        if (undoManager.getHost().optionThree)
        {
            Envelope data =
                new Envelope();
            data.time = zoom.value;
            undoManager.addEntry(data);
        }

        // Envelope.scale is shared, and mouseDragged uses it to turn a snap time back into pixels.
        Envelope.scale = ProgressData.secondaryRate.pixelScale;
    }

    /**
     * Opens the dialog that processes the selected range of the selected
     * clip. Does nothing while the player is playing.
     * 
     * @param  usePopup   not used.
     * @param  editsPanel not used.
     */
    public final boolean zoomInOutCheck(final MainMenuBar4 usePopup, ActionListener editsPanel)
    {
        if (player.playing)
        {
            return false;
        }

        // Resolve the starting and ending positions for the selection.
        int start = Math.min(selStart, selEnd);
        int end = Math.max(selStart, selEnd);

        // An empty range, a missing clip, or a clip that a session track uses each stops the cut
        // with a message.
        if (selStart == selEnd)
        {
            DialogUtil.showMessage(
            		XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -8910500525864787295L, 5658550028586506432L, -1369309570954165932L, -1987213673056431850L }).toString()),
            		XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -6372940342712061689L, 4277014958051630269L }).toString()),
                                   0);

            return false;
        }

        if (selectedClip == null)
        {
            DialogUtil.showMessage(
            		XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -2506087937162579060L, -1461420817566094594L, 574331916353523416L, -2253178712238106807L }).toString()),
            		XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -6372940342712061689L, 4277014958051630269L }).toString()),
                                   0);
        		
            return false;
        }

        if (ClipUtil.currentEntry
                .hasEntry(
                    selectedClip
                        .getAudioTrack().getLabel()))
        {
            DialogUtil.showMessage(
            		XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 7331500071172739932L, 7204760277682391646L, -5912245095667250174L, -891291679343170399L, -7020693945451987834L, 1431887646615728979L, -3091317275400692613L }).toString()),
            		XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -6372940342712061689L, 4277014958051630269L }).toString()),
                                   0);

            return false;
        }

        // The pixel ends become seconds. With pixelScale 100 and a range dragged from 300 back to
        // 100, the cut runs from 1.0 to 3.0 seconds.
        double startTime = start / (ProgressData.secondaryRate).pixelScale;
        double endTime = end / (ProgressData.secondaryRate).pixelScale;

        CutAudioTask dlg = new CutAudioTask(this);
        dlg.endSec = endTime;
        dlg.startSec = startTime;

        ProgressDialog2 dialog = new ProgressDialog2(
            dlg, 
            Globals.mainFrame);
        dlg.dialog = dialog;

        dialog.setLocationRelativeTo(this);
        dialog.setModal(true);
        dialog.setTitle(
        		XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 1326256173296943177L, -4673612868003039090L, -1766256688290888768L }).toString()) + 
        			new LongStringDecoder(new long[] { 6913991414334624471L, -2920983452932580953L }).toString());
        dialog.setMessage(
        		XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -1166328446951269393L, -8772213149890501409L }).toString()) + 
        			new LongStringDecoder(new long[] { 7891353316145186604L, 967263846141466989L }).toString());
        dialog.setVisible(true);

        // The modal dialog has closed by this point, and updater is then stopped.
        updater.stop();

        return true;
    }

    /**
     * Shows the clip information dialog for the selection, or for a short
     * range at the playhead when nothing is selected.
     */
    public final boolean showSampleDialog()
    {
        if (selectedClip == null)
        {
            DialogUtil.showMessage(
            		XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -2757253627768952976L, 8428746684858934055L, -8752119049489198133L, 7115007394114246979L }).toString()),
            		XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 551113927572464066L, 2365010890214392951L }).toString()),
                                   0);

            return false;
        }

        LevelBar pos = zoom;

        // Without a range, the dialog covers 0.1 seconds from the playhead, so a playhead at 2.0
        // gives 2.0 to 2.1. The method returns false in every case.
        double start = pos.value;
        double end = start + 0.1;

        if (getSelectionStart() != getSelectionEnd())
        {
            start = getSelectionStart();
            end = getSelectionEnd();
        }

        ClipInfoDialog dialog = new ClipInfoDialog(
                                           selectedClip.getAudioTrack(), 
                                           start, 
                                           end, 
                                           Globals.mainFrame);
        dialog.setLocationRelativeTo(Globals.mainFrame);
        dialog.setModal(true);
        dialog.setVisible(true);

        return false;
    }

    /**
     * Moves the playhead one pixel right or left, keeps it in view and
     * collapses the selection onto it.
     * 
     * @param zoomIn true to move right, false to move left.
     */
    public final void zoomInOut(boolean zoomIn)
    {
    	double start;
        // The playhead moves one pixel. With pixelScale 50 and time 2.0, pixel 100 becomes 101 and
        // the time 2.02, held at 0 or more. The player and the timeline model follow the new time.
        start =			zoom.value *
                    (ProgressData.secondaryRate)
                    .pixelScale;

        if (zoomIn)
        {
            start += 1.0;
        }
        else
        {
            start -= 1.0;
        }

        zoom.setValue(Math.max(
                                start /
                                (ProgressData.secondaryRate).pixelScale,
                                0.0));

        player.setPosition(zoom.value);
        timelineModel.setRatio(zoom.value);

        int position = zoom.getScaledValue();
        Rectangle visible = canvas.getVisibleRect();

        // When the playhead leaves the view, a rectangle is scrolled into view: one starting at
        // the playhead on the right, or one ending at it on the left.
        if (position > (visible.x + visible.width))
        {
            Rectangle border;
            border =
                new Rectangle(position,
                                  visible.y,
                                  position + visible.width - 5,
                                  visible.height);
            canvas.scrollRectToVisible(border);
        }

        if (position < visible.x)
        {
            Rectangle border;
            border =
                new Rectangle(position - visible.width + 5,
                                  visible.y,
                                  visible.width - 5,
                                  visible.height);
            canvas.scrollRectToVisible(border);
        }

        zoom.revalidate();
        zoom.repaint();

        // The range then collapses onto the playhead.
        if (selStart != selEnd)
        {
            clearSelectionOffsets();
        }

        selEnd = selStart = zoom.getScaledValue();
    }

    public final void zoomAtCheck(boolean zoomAtPlayhead)
    {
    	// Moves the playhead one pixel as zoomInOut does, but does not seek the player. The range
    	// end follows the moved pixel instead, so repeated calls extend the selection one pixel at
    	// a time.
    	double start;
        start =			zoom.value *
                    (ProgressData.secondaryRate)
                        .pixelScale;

        if (zoomAtPlayhead)
        {
            start += 1.0;
        }
        else
        {
            start -= 1.0;
        }

        double seconds;
        seconds =			Math.max(
                                start /
                                (ProgressData.secondaryRate).pixelScale,
                                0.0);

        zoom.setValue(seconds);

        int position = this.zoom.getScaledValue();
        Rectangle visible = this.canvas.getVisibleRect();

        if (position > (visible.x + visible.width))
        {
            Rectangle border;
            border =			new Rectangle(position,
                                        visible.y,
                                        position + visible.width - 5,
                                        visible.height);
            this.canvas
                			.scrollRectToVisible(border);
        }

        // The rectangle for the left edge here is as wide as position.
        if (position < visible.x)
        {
            Rectangle border;
            border =			new Rectangle(position - visible.width + 5,
                                        visible.y,
                                        position,
                                        visible.height);
            this.canvas
                			.scrollRectToVisible(border);
        }

        this.zoom
            .revalidate();
        this.zoom.repaint();

        // The guard blocks re-entry. The shade runs from selStart through the old selEnd to the
        // new position, all relative to the clip, and selEnd is set even when there is no clip.
        if (updating)
        {
            return;
        }

        updating = true;

        if (this.selectedClip != null)
        {
            double clipStart;
            clipStart = this.selectedClip
                .getBounds().getX();
            this.selectedClip.updateSelectionShade(
                this.selStart -
                (int) clipStart,
                this.selEnd -
                (int) clipStart, (int) (start -
                clipStart));
        }

        this.selEnd = (int) start;

        updating = false;
    }

    public final boolean addEffectsDialog(Vector dataSet, int cardIndex, int maxEffects, ActionListener editsPanel, MainMenuBar4 usePopup, Track2 selectedEffect)
    {
        // Closes open dialogs first. It then builds a RenderJob from the effects between cardIndex
        // and maxEffects, with the selected clip's stream as its only input.
        Globals.disposeDialogs();

        ListLoader panel = new ListLoader(this);
        ProgressDialog2 dialog = new ProgressDialog2(
            										panel,
                                                    Globals.mainFrame);

        RenderJob data = new RenderJob();
        data.setStartIndex(cardIndex);
        data.setEndIndex(maxEffects);
        data.effects = dataSet;
        Math.max(0, 0);

        // Pass in the selected clip's stream.
        Vector files = new Vector(0);
        files.add(selectedClip.getAudioTrack());
        data.inputs = files;
        data.progress = dialog;
        // realTime is the opposite of what loadPluginInfo returns.
        data.realTime = !loadPluginInfo();
        data.mixer = player;
        panel.model = data;
        panel.view = (CellListener) editsPanel;
        panel.dialog = dialog;
        // panel.index is the selected effect's position in dataSet, or -1 when it is not there, as
        // Vector.indexOf gives.
        panel.index = dataSet.indexOf(selectedEffect);

        dialog.setLocationRelativeTo(this);
        dialog.setModal(true);
        dialog.setTitle(
        		XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -4090136477270874186L, -8391353771717170261L, 1841648701890486829L, 649307752513637688L }).toString()) + 
        			new LongStringDecoder(new long[] { -5459636403984220174L, -4197006459425985642L }).toString());
        dialog.setMessage(
        		XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 6370602610350611176L, 5991745707344849278L }).toString()) + 
        			new LongStringDecoder(new long[] { 5508761470830393114L, -4982006800116156208L }).toString());
        dialog.setVisible(true);

        return true;
    }

    public final void toggleLaneOne()
    {
        // Flips the flag and applies it, so the flag and the lane stay in step; the other toggles
        // do the same.
        lOneVisible = !lOneVisible;
        laneOne.setVisible(lOneVisible);
    }

    public final void toggleLaneTwo()
    {
        lTwoVisible = !lTwoVisible;
        laneTwo.setVisible(lTwoVisible);
    }

    public final void toggleLaneThree()
    {
        lThreeVisible =
            !lThreeVisible;
        laneThree.setVisible(lThreeVisible);
    }

    public final void toggleLaneFour()
    {
        lFourVisible = !lFourVisible;
        laneFour.setVisible(lFourVisible);
    }

    public final boolean deleteEnvelopePoints(
    		double start
    		, double end)
    {
        // Find the highlighted effect envelope.
        EnvelopePanel lane = null;

        // Each later check overwrites the earlier ones, so the highest-numbered visible lane is
        // used.
        if (lOneVisible)
        {
            lane = laneOne;
        }

        if (lTwoVisible)
        {
            lane = laneTwo;
        }

        if (lThreeVisible)
        {
            lane = laneThree;
        }

        if (lFourVisible)
        {
            lane = laneFour;
        }

        if (lane == null)
        {
            return false;
        }

        int clipIndex;
        File anyFile;

        // History is pushed only when channel 0's first source maps to a loaded entry.
        if (ClipUtil
                .containsEntry(anyFile =
                    new File(player.getChannel(
                            0).getSource(0).getLabel())) &&
            (clipIndex = ClipUtil.indexOfEntry(anyFile)) >= 0)
        {
            ErrorLog.pushHistory(new Object[] { lane },
                                   	XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -1381628502885647413L, -2143959237604840214L, 7978165269215686655L, 307390027899156535L, -5614528117430468013L }).toString()),
                                   (byte) 1,
                                   ClipUtil.getEntry(
                        clipIndex).count, null);
        }

        boolean deletedPoints = false;

        // Walks from the end so removals do not shift indices still to be visited, and stops
        // before index 0, so the first node stays. Points strictly between start and end are
        // removed: with points at 0, 1, 2 and 3 seconds and a range of 0.5 to 2.5, the points at 1
        // and 2 go.
        for (int i = lane.points.size() - 1; i > 0; i--)
        {
            double x = ((Point2D) lane.points.get(i)).getX();
            if ((x > start) && (x < end))
            {
                lane.points.remove(i);
                deletedPoints = true;
            }
        }

        if (deletedPoints)
        {
            canvas.revalidate();
            canvas.repaint();
        }

        return deletedPoints;
    }

    public final void showEffectDialogText(String label, MenuHost managedList)
    {
        // Needs a selected clip whose output file maps to an entry.
        if (selectedClip == null)
        {
            DialogUtil.showMessage(
                                   		XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -3062767121348455647L, -7443405546633446975L, 1554809969422374107L, 2743521669882536760L }).toString()),
                                   		XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -8377477704819915829L, -5106357764101529145L }).toString()),
                                           0);
            return;
        }

        int clipIndex;

        if ((clipIndex = ClipUtil.indexOfEntry(
                								selectedClip.getOutputFile())) <
            0)
        {
            ErrorLog.logMessage(
            		new LongStringDecoder(new long[] { 1654538806652877402L, 4324103453272662864L, 6659555362879820575L, -7945273518932728631L, -8903539235712280547L, -3413116921746042920L, 449290082018654097L, 5776115263032607791L }).toString());

            DialogUtil.showMessage(
            		XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 4689631463239719960L, -4236516280754956268L, 161597494265648380L, 5066822187727441843L }).toString()) + " " +
                                           (selectedClip.getOutputFile() != null? selectedClip.getOutputFile()
                                                                   .getName()
                                                                   : " "),
            		XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 1318039847897078261L, -8149230953638883424L }).toString()),
                                   0);
            return;
        }

        String preferredName;
        // The dialog opens with the stream's name and with the stream's value for every key in
        // KeyValueStore.entries.
        preferredName =			selectedClip.getAudioTrack()
                                 .getInfo(
                                       		new LongStringDecoder(new long[] { -4074540647194552272L, 718325543023052633L }).toString(),
                                     true);

        KeyValueStore storableAnnotationInfo;
        storableAnnotationInfo =			new KeyValueStore();
        
        for (int i =			0; i < KeyValueStore.entries.length; i++)
        {
            storableAnnotationInfo.setValue(
                KeyValueStore.entries[i][0],
                selectedClip.getAudioTrack().getInfo(
                    KeyValueStore.entries[i][0],
                    true));
        }
        
        ParamDialog dialog =
            new ParamDialog(
                preferredName,
                storableAnnotationInfo, Globals.mainFrame);
            
        dialog.setLocationRelativeTo(Globals.mainFrame);
        dialog.setModal(true);
        dialog.setVisible(true);
        
        // On confirm, a snapshot with the clip path, the dirty flag, the history index and channel
        // 0 is pushed before anything changes.
        if (dialog.confirmed)
        {
        	EffectSnapshot editInfo;
            
        	editInfo =			new EffectSnapshot(
        			this);
            editInfo.filePath = selectedClip.getAudioTrack()
                .getLabel();

            int labelID;
            int historyIndex = 0;

            if (
                    (labelID = ClipUtil.indexOfEntry(
                    new File(
                selectedClip.getAudioTrack().getLabel()))) >= 0)
            {
                editInfo.enabled = ClipUtil.getEntry(labelID).dirty;
                historyIndex = ClipUtil.getEntry(labelID).count;
            }

            editInfo.chain = player.getChannel(
                								0);

            ErrorLog.pushHistory(new Object[] { editInfo },
                                   XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 3517819794967395277L, 5864260153263952205L, -7536175354074933382L, 2538150014576743545L }).toString()),
                                   (byte) 1,
                                   historyIndex, null);

            // The typed name is kept in the entry's lastError field, which exportMixTo writes as
            // the comment. The entered values then replace the entry's store, and the entry is
            // marked dirty.
            ClipUtil.getEntry(
                clipIndex).lastError =
                dialog.nameField.getText();

            for (int i = 0; i < KeyValueStore.entries.length;
                i++)
            {
                storableAnnotationInfo.setValue(
                    KeyValueStore.entries[i][0],
                    dialog.getValue(
                        KeyValueStore.entries[i][0]));
            }

            ClipUtil.getEntry(
                clipIndex).undo =
                storableAnnotationInfo;
            ClipUtil.getEntry(
                clipIndex).dirty = true;

            managedList.updateTitle(label, selectedClip.getOutputFile());

            // The rewritten file's path comes from ErrorLog.uniqueFileName, based on the stream path.
            String target =			ErrorLog.uniqueFileName(
                selectedClip.getAudioTrack()
                    .getLabel(),true);
            
            // If the rewrite fails, the method returns before the entry's files are changed.
            if (!exportMixTo(
                selectedClip.getAudioTrack(), target))
            {
                return;
            }

            File anyFile;
            		anyFile =					new File(target);

            // clipIndex is 0 or more here. When the entry's file differs from its target, that
            // file is excluded before the entry moves to the new file.
            if (clipIndex >= 0)
            {
                if ((ClipUtil.getEntry(
                            clipIndex).targetFile !=
                        null) &&
                    (!ClipUtil.getEntry(
                                clipIndex)
                             .file.getPath()
                             .equals(
                            ClipUtil.getEntry(
                                clipIndex)
                                .targetFile.getPath())))
                {
                    ClipUtil.addExcludedFile(
                        ClipUtil.getEntry(
                            clipIndex).file);
                }

                ClipUtil.getEntry(clipIndex).file =
                    anyFile;
                ClipUtil.getEntry(clipIndex).tempFile =
                    anyFile;
                ClipUtil.getEntry(clipIndex).dirty =
                    true;
                fileBrowser
                    .updateTitle(
                        project.getTitle(),
                        anyFile);
            }

            // The session maps the old stream path to the new file.
            ClipUtil.currentEntry
                .copyFile(
                    new File(
                        selectedClip.getAudioTrack()
                            .getLabel()),
                    anyFile);

            // The exported level and pan come from channel 0: the variable pan holds the channel's
            // gain and width holds its pan. The envelopes are new Envelope2 objects filled by
            // copyFrom from channel 0's envelopes.
            float pan = (player.getChannel(
                			0)).gain;
            float width = (player.getChannel(0)).pan;
            Envelope2 left;
            		left =					new Envelope2(0.5);
            		left.copyFrom((player.getChannel(0))
                .gainEnvelope);
            Envelope2 right;
            		right =			new Envelope2(0.0);
            		right.copyFrom((player.getChannel(0))
                .panEnvelope);

            ClipUtil.currentEntry.export(
                									anyFile,
                									anyFile,
                									player.getChannel(0).effects,
                									pan,
                									width,
                									left,
                									right,
                    true, 
                									false, 
                									false, 
                									true, 
                									true
                );

            // Afterwards updater stops, the canvas is laid out at once, the clip is reset, and a
            // RepaintWaiter thread is started.
            updater.stop();

            canvas.getLayout().layoutContainer(canvas);
            
            if (selectedClip != null)
            {
                selectedClip.reset();
                TaskScheduler.running = true;
            }

            Thread waiter;
            		waiter =			new Thread(new RepaintWaiter(this));
            		waiter.setName(
            		new LongStringDecoder(new long[] { -2180643781903491197L, 3568074000014629972L, 3147587774153451599L }).toString());
            		waiter.start();
        }
    }

    public final boolean loadPluginInfo()
    {
        // Builds a Loader from providers that are all given this panel. It then loads the file
        // named by ErrorLog.label plus a fixed suffix.
        ResourceSource4 ctx;
        		ctx =		new ResourceSource4(
                					this);
        		
        NameSource3 content;
        		content =			new NameSource3(this);
        SettingsProvider provider;
        		provider =			new SettingsProvider(
                						this, ctx, content);

        Loader serializer;
        		serializer =			new Loader(provider);

        File interfaceFile;
        		interfaceFile =			new File(ErrorLog.label +
                                    new LongStringDecoder(new long[] { -8056042709994000102L, -5847790346887711806L, -2310155210977807303L }).toString());

        try
        {
            serializer.load(interfaceFile);
        }
        catch (Exception e)
        {
            // A load failure clears the project title, sets the selected index to 3 and returns
            // false.
            ErrorLog.logMessage(
            		new LongStringDecoder(new long[] { -835049524046760810L, 8824967317347452269L, 7836523906523539624L, 6111368385130910267L, 7477822296685633361L, 8172298996344410640L, 58866368448013534L }).toString() + e);
            project.setTitle(null);
            project.setSelectedIndex(3);
            return false;
        }

        try
        {
        	CertificateRecord license;
            		license =					serializer
                        				.getRecord();

            // Drop the three-character prefix of the holder's name.
        	String dn;
            		dn =					license.getSubject().getName();

            String holderName;
            		holderName =			dn.substring(
                                    3, dn.length());
            // The title becomes the holder name, and the selected index becomes the record's
            // attachment. The method returns true only when that index is 7 or more.
            project.setTitle(holderName);
            project.setSelectedIndex(
                (Integer) license
                    .getAttachment());

            if (project.getSelectedIndex() >= 7)
            {
                return true;
            }

            return false;
        }
        catch (Exception e)
        {
            // Any error while reading the record, such as a failed cast, takes the same fallback
            // as a load failure.
            ErrorLog.logMessage(
            		new LongStringDecoder(new long[] { -835049524046760810L, 8824967317347452269L, 7836523906523539624L, 6111368385130910267L, 7477822296685633361L, 8172298996344410640L, 58866368448013534L }).toString() + e);
            project.setTitle(null);
            project.setSelectedIndex(3);
            return false;
        }
    }
}
