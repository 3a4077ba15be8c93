package unnamed;

import com.evdelor.CertificateRecord;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Timer;
import java.util.Vector;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

/**
 * Item sub-panel: collection of the sub-panels used to edit a MIDI file
 */
public final class ItemTab extends JPanel implements ComponentListener,
        MouseListener, MouseMotionListener, ViewHost {

    /**
     * Sits inside rulerPanel in the sidebar; its preferred height sets the ruler's height here and
     * again in refreshLayout, which also calls its updateLayout.
     */
    public BoardPanel pianoRoll;
    
    /**
     * Wraps pianoRoll so it can be scrolled; componentMoved scrolls this panel vertically to
     * follow the grid, because rulerScroll shows no scrollbars of its own.
     */
    private JPanel rulerPanel;
    private JScrollPane rulerScroll;
    
    /**
     * Viewport content of gridScroll and parent of sequenceView; its componentMoved events drive
     * the ruler and side-pane sync, and scrollToTick, scrollToStart, zoomIn, setZoomStep and
     * zoomAround move the view through its scrollRectToVisible.
     */
    public TimelinePane noteGrid;
    
    /**
     * Shows both scrollbars at all times; arrow clicks move 15 pixels in either direction.
     */
    JScrollPane gridScroll;
    
    /**
     * Its height is added to the canvas height in getContentHeight, and componentMoved keeps its
     * offset equal to the grid's horizontal scroll divided by pixelScale.
     */
    public TimeRuler velocityPane;
    
    /**
     * Its markerOffset and markerSpacing decide whether updateSnapAndScroll adds the repeating
     * snap entry; scrollPosition follows the grid scroll.
     */
    public RulerPanel tempoPane;
    
    /**
     * Refilled from the content's markers when a registered file loads and emptied by removeAll
     * otherwise; scrollOffset follows the grid scroll.
     */
    public TrackPanel2 controllerPane;
    /**
     * Clicking it or its label steps index through the display modes in mouseClicked;
     * mouseReleased returns early for it.
     */
    public StatusLabelPanel infoLabelPanel;
    /**
     * Gets its sequence in loadFile; its editMode is stepped together with infoLabelPanel.index,
     * and the setMode methods switch its tool along with the canvas cursor.
     */
    public MidiEventEditor pitchPane;
    
    /**
     * Holds the playhead: value is the time and getScaledValue the matching pixel x. Whenever the
     * playhead moves by keys or clicks, the selection collapses to that pixel.
     */
    public LevelBar zoomState;
    
    /**
     * Canvas the mouse handlers work on. It owns content, the pixel selection pair, the dirty flag
     * that marks a selection drag in progress and the overlay of an event being moved.
     */
    public TimelinePanel sequenceView;
    
    /**
     * cursorIndex picks the tool: 0 default, 1 selection, 2 move (custom cursor), 3 hand; every
     * mouse handler branches on it, and loadFile restores the canvas cursor from it.
     */
    public CursorSettings editMode;
    
    /**
     * Channel 0 carries the source of the open file; loadFile swaps that source and restores
     * level, pan, envelopes and effects on the same channel.
     */
    public SoundEngine playbackState;
    /**
     * Started after every grid scroll in componentMoved and stopped after a note is inserted by a
     * click.
     */
    Lifecycle statusRefresher;
    
    /**
     * Context menu shared with other views; the press and release handlers set which items show
     * and which file items are enabled before each display.
     */
    private ContextMenu popupMenus;
    private boolean suppressDrag; // Prevents drag events when setting selections  
    
    /**
     * Canvas view position at which the last render was started; componentMoved re-renders only
     * after the view moves more than half a view away from it.
     */
    protected Point scrollOrigin;
    /**
     * Snap list: updateSnapAndScroll refills it before each findEntryTime lookup, and the handlers
     * clear it when the gesture ends.
     */
    public ErrorLog snapModel;
    /**
     * Last findEntryTime result during a drag or click insert; a negative value means no snap
     * target applied. Reset to 0.0 after each canvas release and each click insert.
     */
    public double lastDragTick;
    
    /**
     * MIDI channel (0 to 15) of the last edited or inserted event; the event dialogs get it as the
     * preselected channel.
     */
    private int lastChannel;
    
    /**
     * While a render is running during a scroll, repeats ScrollSyncTask every 50 ms;
     * componentMoved cancels the previous timer before starting a new one.
     */
    Timer scrollTimer;
    
    /**
     * isActive2 stores the licence owner's name and edition here through setTitle and
     * setSelectedIndex, and reads the edition back.
     */
    private ClipData frameHost;
    
    /**
     * Its update() is called after edits that change the sequence and from setActive.
     */
    public Updatable transportHost;
    
    /**
     * setZoomStep passes each new playhead time to it through setRatio.
     */
    private ControlPanel settingsHost;

    /**
     * Wires key bindings first, builds the sidebar and control panel next, and stores the
     * remaining collaborators last. editMode, snapModel, scrollOrigin, frameHost and settingsHost
     * stay null until the final assignments, so code reached from the components built here must
     * not use them during construction.
     */
    public ItemTab(Lifecycle lifecycle, MouseListener mouseListener, SoundEngine engine, ClipData clipData, 
            Updatable updatable, ContextMenu contextMenu, ControlPanel controls) {
        
    	// ==================================================================================
    	// START INPUT MAP AND ACTION MAP SETUP
        EnableAction upAction = new EnableAction(this);
        
        RefreshAction refreshAction = new RefreshAction(this);
        
        EnableOptionAction panLeftAction = new EnableOptionAction(this);
        DisableOptionAction panRightAction = new DisableOptionAction(this);
        
        ScrollUpUnitAction scrollDownUnitAction = new ScrollUpUnitAction(this);
        
        ScrollDownUnitAction scrollUpUnitAction = new ScrollDownUnitAction(this);
        
        ScrollPageDownAction scrollPageUpAction = new ScrollPageDownAction(this);
        
        ScrollPageUpAction scrollPageDownAction = new ScrollPageUpAction(this);
        
        TriggerAction triggerEventAction = new TriggerAction(this);
        
        // Each binding pairs an InputMap entry, from a key stroke to an action key, with an
        // ActionMap entry stored under the same key; both are built from identical decoder arrays
        // so the keys match. WHEN_ANCESTOR_OF_FOCUSED_COMPONENT lets these fire while any child of
        // the tab has focus.
        getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
            KeyStroke.getKeyStroke(new LongStringDecoder(
                new long[] {6953466362351288383L, -2217852840952162948L}).toString()), 
            new LongStringDecoder(
                    new long[] {2675629345398613627L, -7841214430882664249L, 
                            -6266992744771876093L}).toString());
        
        // Registers the action under the key the InputMap entry above points to; changing one
        // array without the other leaves the key stroke bound to nothing.
        getActionMap().put(new LongStringDecoder(new long[] {
                2675629345398613627L, -7841214430882664249L, -6266992744771876093L}
            ).toString(), upAction);
        
        getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
            KeyStroke.getKeyStroke(new LongStringDecoder(
                new long[] {-7287053733701995980L, 5607129986424617218L}).toString()), 
            new LongStringDecoder(
                new long[] {499424797843298453L, 1072731506584261243L, 
                            -8341971419260730093L}).toString());
        
        getActionMap().put(new LongStringDecoder(new long[] {
                499424797843298453L, 1072731506584261243L, -8341971419260730093L}
            ).toString(), refreshAction);
        
        // Shift plus the right and left arrows go to the two option actions built above; the plain
        // arrow bindings below use modifier 0 and so only match without Shift.
        getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
            KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, KeyEvent.SHIFT_DOWN_MASK), 
            new LongStringDecoder(
                new long[] {5414363945904495323L, -5365750256542025703L, 
                            6660770886054605376L, 5623105128271788991L}).toString());
        
        getActionMap().put(new LongStringDecoder(new long[] {
                5414363945904495323L, -5365750256542025703L, 6660770886054605376L, 
                5623105128271788991L}
            ).toString(), panLeftAction);
        
        getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
            KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, KeyEvent.SHIFT_DOWN_MASK), 
            new LongStringDecoder(
                new long[] {-7734668865567598003L, 1014234206194923927L, 
                            -8934866480317044864L, 2982854907320781014L}).toString());
        
        getActionMap().put(new LongStringDecoder(new long[] {
                -7734668865567598003L, 1014234206194923927L, -8934866480317044864L, 
                2982854907320781014L}
            ).toString(), panRightAction);
        
        // Unmodified arrow and page keys drive the four scroll actions created above.
        getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
            KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), 
            new LongStringDecoder(
                new long[] {-2536706265681023650L, -226430614924279848L, 
                        4067090462614064425L}).toString());
        
        getActionMap().put(new LongStringDecoder(
            new long[] {-2536706265681023650L, -226430614924279848L, 
                    4067090462614064425L}).toString(), scrollDownUnitAction);
        
        getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
            KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), 
            new LongStringDecoder(
                new long[] {-275791298890896809L, -1738560464233200921L, 
                        -5070598148902011948L}).toString());
        
        getActionMap().put(new LongStringDecoder(
            new long[] {-275791298890896809L, -1738560464233200921L, 
                    -5070598148902011948L}).toString(), scrollUpUnitAction);
        
        getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
            KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), 
            new LongStringDecoder(
                new long[] {-1191893693476275070L, -3907271577210409489L, 
                            8759626006499936190L, 8159988733849358658L}).toString());
        
        getActionMap().put(new LongStringDecoder(new long[] {
                -1191893693476275070L, -3907271577210409489L, 8759626006499936190L,
                8159988733849358658L}).toString(), scrollPageUpAction);
        
        getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
            KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), 
            new LongStringDecoder(
                new long[] {9004577576717985088L, 596606188649921962L, 
                    5382470062628699376L}).toString());
        
        getActionMap().put(new LongStringDecoder(
            new long[] {9004577576717985088L, 596606188649921962L, 
                    5382470062628699376L}).toString(), scrollPageDownAction);
        
        // Delete uses WHEN_FOCUSED, so it fires only while this panel itself has focus;
        // mouseReleased requests focus for the panel after each release on the canvas, which lets
        // it fire after working there.
        getInputMap(JComponent.WHEN_FOCUSED).put(
            KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), 
            new LongStringDecoder(
                new long[] {6655053594048081331L, -6164174604951129528L, 
                        3174678696606797157L}).toString());
        
        getActionMap().put(new LongStringDecoder(
            new long[] {6655053594048081331L, -6164174604951129528L, 
                    3174678696606797157L}).toString(), triggerEventAction);
        
    	// END INPUT MAP AND ACTION MAP SETUP
        // ===================================================================================
        
        // create the item components

        pianoRoll = new BoardPanel();
        
        rulerPanel = new JPanel();
        rulerPanel.setLayout(new PanelLayout(this));
        rulerPanel.add(pianoRoll);
        // The ruler's height comes from the piano roll so it can scroll vertically in step with
        // the grid; refreshLayout later replaces the width with the grid's preferred width.
        rulerPanel.setPreferredSize(
                new Dimension(
                        (int)rulerPanel.getPreferredSize().getWidth(), 
                        pianoRoll.getPreferredSize().height));
        
        // No scrollbars: the ruler moves only when componentMoved scrolls rulerPanel to the grid's
        // vertical position.
        rulerScroll = new JScrollPane(rulerPanel, 
                JScrollPane.VERTICAL_SCROLLBAR_NEVER, 
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        
        // Flat-border mode drops this border and gives the three labels below the larger font.
        if(Theme.flatBorders) {
            rulerScroll.setBorder(null);
        }

        // Label text is a localized lookup followed by a shared suffix; eLabel and tLabel repeat
        // the pattern with their own lookup keys and the same suffix.
        JLabel cLabel = new JLabel(
                XmlLookupTable.lookupValue(
                    new LongStringDecoder(new long[] {4545179666158209134L, 
                        4360682861860215888L}).toString()) + 
                    new LongStringDecoder(
                        new long[] {-2925677742718422564L, -2910294919712121409L}).toString());
        cLabel.setHorizontalAlignment(JLabel.RIGHT);
            
        Theme.applyBorder(cLabel, 0, 0, 1, 1, ThemeManager.darkFlags[ThemeManager.themeIndex]);
        
        if(Theme.flatBorders) {
            cLabel.setFont(Theme.largeFont);
        }
        
        JLabel eLabel = new JLabel(
                XmlLookupTable.lookupValue(
                    new LongStringDecoder(new long[] {8170602726030343943L, 
                    -2691001066918991038L, 8580242107384150447L}).toString()) + 
            new LongStringDecoder(
                new long[] {-2925677742718422564L, -2910294919712121409L}).toString());
        eLabel.setHorizontalAlignment(JLabel.RIGHT);
        
        Theme.applyBorder(eLabel, 0, 0, 1, 1, ThemeManager.darkFlags[ThemeManager.themeIndex]);
        
        if(Theme.flatBorders) {
            eLabel.setFont(Theme.largeFont);
        }

        JLabel tLabel = new JLabel(
                XmlLookupTable.lookupValue(
                    new LongStringDecoder(new long[] {-6132920029468586157L, 
                    -8657367678919626254L}).toString()) + 
                new LongStringDecoder(
                    new long[] {-2925677742718422564L, -2910294919712121409L}).toString());
        tLabel.setHorizontalAlignment(JLabel.RIGHT);
        
        Theme.applyBorder(tLabel, 0, 0, 1, 1, ThemeManager.darkFlags[ThemeManager.themeIndex]);
        
        if(Theme.flatBorders) {
            tLabel.setFont(Theme.largeFont);
        }
        
        infoLabelPanel = new StatusLabelPanel();
        // This tab listens for clicks on the info panel; mouseClicked steps its display, and
        // mouseReleased returns early for it.
        infoLabelPanel.addMouseListener(this);
        
        infoLabelPanel.setToolTipText(XmlLookupTable.lookupValue(
                new LongStringDecoder(new long[] { 8643472733025648819L, 
                    -8113503252544223191L, -3048933188935644381L, 
            6399557033891209596L, -1073511366330725790L }).toString()));

        JPanel emptyPanel = new JPanel();

        JPanel sidebarPanel = new JPanel();
        sidebarPanel.setLayout(new ToolRowsLayout(this));
        sidebarPanel.add(cLabel);
        sidebarPanel.add(eLabel);
        sidebarPanel.add(tLabel);
        sidebarPanel.add(infoLabelPanel);
        sidebarPanel.add(rulerScroll);
        sidebarPanel.add(emptyPanel);

        // Created before sequenceView, whose constructor receives it as the playhead holder.
        zoomState = new LevelBar((byte)3, false);

        noteGrid = new TimelinePane(this);

        sequenceView = new TimelinePanel(zoomState, clipData, updatable);
        sequenceView.addMouseListener(this);
        // The tab receives presses, drags and releases from the canvas; the external listener
        // registered next gets the same events.
        sequenceView.addMouseMotionListener(this);

        sequenceView.addMouseListener(mouseListener);

        noteGrid.add(sequenceView);

        // componentMoved fires as the viewport moves noteGrid, which is how scrolling reaches the
        // ruler and side panes.
        noteGrid.addComponentListener(this);

        gridScroll = new JScrollPane(noteGrid, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, 
            JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        // Arrow clicks on the grid scrollbars move 15 pixels.
        gridScroll.getVerticalScrollBar().setUnitIncrement(15);
        gridScroll.getHorizontalScrollBar().setUnitIncrement(15);

        controllerPane = new TrackPanel2((byte)3, this);
        controllerPane.setMinimumSize(new Dimension(100, 20));

        tempoPane = new RulerPanel((byte)3);
        tempoPane.setMinimumSize(new Dimension(100, 20));

        velocityPane = new TimeRuler((byte)3);
        velocityPane.setMinimumSize(new Dimension(100, 20));

        // pitchPane gets the canvas, the updatable host and the menu; this tab also listens to it
        // so mousePressed can hand snapModel to its ruler in hand mode.
        pitchPane = new MidiEventEditor(this, sequenceView, updatable, contextMenu);
        pitchPane.setMinimumSize(new Dimension(100, 20));
        pitchPane.addMouseListener(this);
        pitchPane.addMouseListener(pitchPane);
        
        // store references to incoming parameters
        
        playbackState = engine;
        transportHost = updatable;
        
        popupMenus = contextMenu;

        JPanel controlPanel = new JPanel();
        // The control panel stacks the three side panes, pitchPane and the grid scroll;
        // SplitPaneLayout below places the sidebar and the control panel side by side in this tab.
        controlPanel.setLayout(new PrimaryRowsLayout(this));

        controlPanel.add(controllerPane);
        controlPanel.add(tempoPane);
        controlPanel.add(velocityPane);
        controlPanel.add(pitchPane);
        controlPanel.add(gridScroll);

        // arrange the items
        setLayout(new SplitPaneLayout(this));
        add(sidebarPanel);
        add(controlPanel);

        // create a few remaining objects
        
        editMode = new CursorSettings();
        statusRefresher = lifecycle;
        
        suppressDrag = false;
        
        scrollOrigin = new Point(0, 0);
        
        // Snap list built on the session preferences; its getHost() exposes the option flags that
        // updateSnapAndScroll reads.
        snapModel = new ErrorLog(SessionState.preferences);
        
        lastDragTick = 0.0;
        
        lastChannel = 0;
        
        frameHost = clipData;
        
        settingsHost = controls;
    }

    /**
     * @return the content shown by the sequence view
     */
    public final MidiEditorModel getSequenceView() {
        // Returns the model as stored on the canvas; it stays at the previous model when a load
        // fails.
        return sequenceView.content;
    }

    /**
     * Loads a MIDI file from disk into an item.
     * 
     * @param path filepath to load item from
     */
    public final void loadFile(String path) {

        // check for selection and disable it if there is one
        if ((sequenceView.selectionStart != sequenceView.selectionEnd)) {
            // resetSelection repaints the old span and collapses both ends to the playhead pixel
            // before the content is replaced.
            resetSelection();
        }

        try {

            File targetFile = new File(path);
            // If reading fails the catch below runs and sequenceView.content keeps the previous
            // model, since it is assigned only after the constructor returns.
            MidiEditorModel newContent = new MidiEditorModel(targetFile, ProgressData.tertiaryRate, 
                ProgressData.extraRate);
            sequenceView.content = newContent;

            // Removing index 0 first keeps the channel at one source: the previous file's source
            // goes before the new one is added.
            if(playbackState.getChannel(0).sources.size() > 0) {
                playbackState.getChannel(0).removeSourceAt(0);
            }

            // The new source and pitchPane's sequence are set only when the model holds a
            // sequence.
            if(getSequenceView() != null && getSequenceView().getSequence() != null) {
                playbackState.getChannel(0).addSource(newContent);

                // load the info panel
                pitchPane.setSequence(sequenceView.content.getSequence());
            }
        }
        catch (InvalidMidiDataException | IOException ioErr) {
                
            // A read failure is logged and shown; the cursor and registry steps below still run on
            // the previous model.
            ErrorLog.logMessage(new LongStringDecoder(
                new long[] {9164854746304225581L, -4416003940706329675L, 
                        5623902263077591236L, -7470887681866402331L, 
                        -5924457355260992144L, 8123125611854138081L}).toString() + ioErr);
            
            DialogUtil.showMessage(XmlLookupTable.lookupValue(
                new LongStringDecoder(new long[] {-2323621630592104459L, 
                        -2737016575676261424L, 3928903710193269188L, 
                        4783934557070100535L, 390219454371944793L}).toString()), 
                    XmlLookupTable.lookupValue(
                        new LongStringDecoder(new long[] {-6907215427423987347L, 
                                6259526402798378131L}).toString()),
                            JOptionPane.ERROR_MESSAGE);
        }

        // Cursor follows editMode.cursorIndex the same way the setMode methods do: 1 crosshair, 2
        // custom, 3 hand, any other value default.
        if ((editMode.cursorIndex == 1)) {
            sequenceView.setCursor(CursorSettings.crosshairCursor);
        } else if ((editMode.cursorIndex == 2)) {
            sequenceView.setCursor(CursorSettings.customCursor);
        } else if ((editMode.cursorIndex == 3)) {
            sequenceView.setCursor(CursorSettings.handCursor);
        } else {
            sequenceView.setCursor(CursorSettings.defaultCursor);
        }
        
        // A negative or out-of-range index means the file is not registered, which takes the else
        // branch with no stored settings.
        int docIndex = ClipUtil.indexOfEntry(new File(path));
        
        // Stored start time, envelopes and effects are restored only for files registered in
        // ClipUtil.
        if ((docIndex >= 0) && (docIndex < ClipUtil.entries.size())) {
        
            ClipUtil.moveEntryToFront(ClipUtil.getEntry(docIndex).file);
            // moveEntryToFront moved the entry to the front of the list.
            docIndex = 0;
            
            // The stored startTime is the channel gain and endTime the pan.
            playbackState.getChannel(0).setLevel(ClipUtil.getEntry(docIndex).startTime, false);
            // Both calls pass false as their second argument, the same flag used for level and pan
            // here.
            playbackState.getChannel(0).onValueChanged(ClipUtil.getEntry(docIndex).endTime, false);
            
            // set the envelope settings from the stored document
            playbackState.getChannel(0).gainEnvelope = 
                ClipUtil.getEntry(docIndex).leftSettings;
            playbackState.getChannel(0).panEnvelope = 
                ClipUtil.getEntry(docIndex).rightSettings;
            
            playbackState.getChannel(0).effects = ClipUtil.getEntry(docIndex).items;
            
            // controllerPane is refilled from the new model's markers.
            controllerPane.replaceItems(getSequenceView().getMarkers2(), false, false);
            
            sequenceView.revalidate();
            sequenceView.repaint();
            // Canvas and pitchPane both restart their drawing for the new content; the
            // unregistered branch below does the same after emptying controllerPane.
            sequenceView.startRender();
            
            pitchPane.startThread();
        } else {
            
            controllerPane.removeAll();
            
            sequenceView.revalidate();
            sequenceView.repaint();
            sequenceView.startRender();
            pitchPane.startThread();
        }
    }

    /**
     * @return the sum of the sequence view and velocity view bounds heights
     */
    public final int getContentHeight() {
        // Canvas height plus velocity pane height, read from their current bounds, so both are 0
        // before the first layout.
        return (sequenceView.getBounds().height + 
            velocityPane.getBounds().height);
    }

    /**
     * @return the width of the content in pixels
     */
    public final int getContentWidth() {
        Measure layoutMetrics = ProgressData.tertiaryRate;
        // Longest playback length times pixels per time unit, truncated: 12.5 at pixelScale 100
        // gives 1250.
        return (int) (playbackState.maxLength() * layoutMetrics.pixelScale);
    }
    
    /**
     * @return 0.0
     */
    public static double getDefaultOffset() {
        double offset = 0.0;
        return offset;
    }

    /**
     * The start of the selection box
     * @return start of selection box, or 0 if nothing is selected
     */
    public final double getSelectionStart() {

        double minPos;
        Measure layoutMetrics;

        // Equal ends mean no selection and report 0, not the playhead time.
        if (sequenceView.selectionStart == sequenceView.selectionEnd) {
            return 0;
        }

        // The ends can be stored in either order, so the smaller one is taken and divided by
        // pixelScale: start 300, end 150 at scale 100 give 1.5.
        minPos = Math.min(sequenceView.selectionStart, 
            sequenceView.selectionEnd);

        layoutMetrics = ProgressData.tertiaryRate;
        
        minPos /= layoutMetrics.pixelScale;
        
        return minPos;
    }

    /**
     * The end of the selection box
     * @return end of selection box, or 0 if nothing is selected
     */
    public final double getSelectionEnd() {

        double maxPos;
        Measure layoutMetrics;

        if (sequenceView.selectionStart == sequenceView.selectionEnd) {
            return 0;
        }

        // Larger end divided by pixelScale: 300 and 150 at scale 100 give 3.0.
        maxPos = Math.max(sequenceView.selectionStart, 
            sequenceView.selectionEnd);
            
        layoutMetrics = ProgressData.tertiaryRate;

        maxPos /= layoutMetrics.pixelScale;
        return maxPos;
    }

    /**
     * Sets the active state of the item
     * @param active the active state
     */
    @Override
    public final void setActive(boolean active) {
        // The flag is not stored and isActive answers true in every case; the call only triggers
        // transportHost.update().
        transportHost.update();
    }

    /**
     * @return always true
     */
    @Override
    public final boolean isActive() {
        return true;
    }

    /**
     * Adds a marker to the item
     * @param indicator the marker to be added
     */
    @Override
    public final void addListener(TriangleIndicator indicator) {
        // With no content the marker is refused and an error dialog shows; otherwise it joins the
        // model's markers, which getListeners returns.
        MidiEditorModel activeRecord = sequenceView.content;
        
        // If there is no file open in the item
        if (activeRecord == null) {
            DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(
                new long[] {-2838380908060068638L, 2007935138085658902L, 
                        -7400705926590415325L, 235224558534420650L, 
                        -2232634309802891206L}).toString()), 
                XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
                        -2787867542290138875L, -410267502314289212L}).toString()),
                    JOptionPane.ERROR_MESSAGE);
            
            return;
        }
        else {
            activeRecord.addMarker(indicator);
        }
    }

    /**
     * Removes a marker from the item
     * @param indicator the marker to be removed
     */
    @Override
    public final void removeListener(TriangleIndicator indicator) {
        MidiEditorModel activeRecord = sequenceView.content;
        
        // Without content the call does nothing.
        if (activeRecord != null) {
            activeRecord.removeMarker(indicator);
        }
    }

    /**
     * @return the markers of the content, or an empty list when no content is loaded
     */
    @Override
    public final Vector getListeners() {
        MidiEditorModel activeRecord = sequenceView.content;
        
        // return empty list on empty content
        if (activeRecord == null) {
            // A new empty Vector on each call without content; with content the model's
            // getMarkers2 result is returned.
            return new Vector(0);
        }
        
        Vector listeners = getSequenceView().getMarkers2();
        
        return listeners;
    }

    /**
     * @return the application main frame
     */
    @Override
    public final JFrame getFrame() {
        return Globals.mainFrame;
    }

    /**
     * Writes the item state
     * @param output where to write
     * @return did we write anything?
     */
    public final boolean writeState(WriteInterface output) {
        boolean result = false;
        
        try {
            // A constant false is written ahead of the zoom state, and readState reads and
            // discards one boolean, which keeps both sides aligned; changing one without the other
            // shifts every later field.
            output.writeBoolean(false);
            
            // The result is true only when zoomState reports it wrote something; an IOException is
            // logged and leaves it false.
            if (zoomState.write(output)) {
                result = true;
            }
        }
        catch (IOException ioErr) {
            ErrorLog.logMessage(new LongStringDecoder(
                new long[] {3145071413231069406L, -9089462650379815639L, 
                        223952874401366347L, -4766608930522474536L, 
                        2295697723476730773L, -8152167108730631312L}).toString() + ioErr);
        }
        
        return result;
    }

    /**
     * Reads the item state
     * @param input where to read from
     * @return did we read anything?
     */
    public final boolean readState(ReadInterface input) {

        boolean result = false;

        try {
            // Consumes the placeholder boolean written by writeState before zoomState reads its
            // own data.
            input.readBoolean();

            if (zoomState.read(input)) {
                result = true;
            }
        }
        catch (IOException ioErr) {
            ErrorLog.logMessage(new LongStringDecoder(
                new long[] {2780989747354356292L, 5843114960975944428L, 
                        -8700191901169117508L, 3299980208218235315L, 
                        1049578641046075811L, 8993581475963527160L}).toString() + ioErr);
        }
        
        return result;
    }

    /**
     * On the canvas, a right-button popup trigger shows the context menu, move mode picks up the
     * event under the cursor as an overlay, and selection mode anchors a new selection. Presses on
     * pitchPane in hand mode, or on a NoteEventComponent in move mode, rebuild the snap entries
     * and hand snapModel to pitchPane's ruler.
     */
    @Override
    public final void mousePressed(MouseEvent event) {

        boolean isCanvasInteraction = (event.getSource() == this.sequenceView);

        if (isCanvasInteraction) {

            // Swing reports the popup trigger on press on some platforms and on release on others,
            // so mouseReleased repeats this block.
            if (event.getButton() == MouseEvent.BUTTON3) {

                if (event.isPopupTrigger()) {
                    
                    // Over an event, only the first, third and fourth action items show. Over
                    // empty space, the file, affix and second action items show instead.
                    // selectEventAt also changes the selection, which is why a hit re-renders.
                    if (sequenceView.content != null && sequenceView.content.selectEventAt(event.getX(), 
                            event.getY(), sequenceView.getVisibleRect())) {
                        
                        popupMenus.newItem.setVisible(false);
                        popupMenus.openItem.setVisible(false);
                        popupMenus.closeItem.setVisible(false);
                        popupMenus.saveItem.setVisible(false);
                        popupMenus.saveAsItem.setVisible(false);

                        popupMenus.topSeparator.setVisible(false);
                        
                        popupMenus.firstAffixItem.setVisible(false);
                        popupMenus.secondAffixItem.setVisible(false);
                        popupMenus.thirdAffixItem.setVisible(false);
                        popupMenus.fourthAffixItem.setVisible(false);
                        popupMenus.fifthAffixItem.setVisible(false);
                        popupMenus.sixthAffixItem.setVisible(false);

                        popupMenus.bottomSeparator.setVisible(false);
                        
                        popupMenus.secondActionItem.setVisible(false);
                        popupMenus.thirdActionItem.setVisible(true);
                        popupMenus.firstActionItem.setVisible(true);
                        popupMenus.fourthActionItem.setVisible(true);
                        popupMenus.sixthActionItem.setVisible(false);
                        popupMenus.seventhActionItem.setVisible(false);
                        popupMenus.fifthActionItem.setVisible(false);
                        
                        sequenceView.startRender();
                    }
                    else {
                    
                        popupMenus.newItem.setVisible(true);
                        popupMenus.openItem.setVisible(true);
                        popupMenus.closeItem.setVisible(true);
                        popupMenus.saveItem.setVisible(true);
                        popupMenus.saveAsItem.setVisible(true);

                        popupMenus.topSeparator.setVisible(true);
                        
                        popupMenus.firstAffixItem.setVisible(true);
                        popupMenus.secondAffixItem.setVisible(true);
                        popupMenus.thirdAffixItem.setVisible(true);
                        popupMenus.fourthAffixItem.setVisible(true);
                        popupMenus.fifthAffixItem.setVisible(true);
                        popupMenus.sixthAffixItem.setVisible(true);

                        popupMenus.bottomSeparator.setVisible(true);
                        
                        popupMenus.secondActionItem.setVisible(true);
                        popupMenus.thirdActionItem.setVisible(false);
                        popupMenus.firstActionItem.setVisible(false);
                        popupMenus.fourthActionItem.setVisible(false);
                        popupMenus.sixthActionItem.setVisible(false);
                        popupMenus.seventhActionItem.setVisible(false);
                        popupMenus.fifthActionItem.setVisible(false);
                    }

                    // During playback the file items stay visible but are disabled.
                    if (playbackState.playing) {
                        
                        popupMenus.newItem.setEnabled(false);
                        popupMenus.openItem.setEnabled(false);
                        popupMenus.closeItem.setEnabled(false);
                        popupMenus.saveItem.setEnabled(false);
                        popupMenus.saveAsItem.setEnabled(false);
                    }
                    else {
                        
                        popupMenus.newItem.setEnabled(true);
                        popupMenus.openItem.setEnabled(true);
                        popupMenus.closeItem.setEnabled(true);
                        popupMenus.saveItem.setEnabled(true);
                        popupMenus.saveAsItem.setEnabled(true);
                    }

                    double canvasX = event.getX();
                    double itemOffset = ((Component) event.getSource())
                        .getBounds().getX();
                    double tabOffset = getBounds().getX();
                    double canvasY = event.getY();
                    double itemRelativeY = ((Component) event.getSource())
                        .getBounds().getY();
                    double tabRelativeY = getBounds().getY();
                    
                    double controllerHeight = controllerPane.getBounds().getHeight();
                    double tempoHeight = tempoPane.getBounds().getHeight();
                    double velocityHeight = velocityPane.getBounds().getHeight();

                    // The menu opens at the press point in the coordinates of the component that
                    // received the event.
                    popupMenus.show(
                        (Component) event.getSource(), event.getX(), event.getY());
                }
            }

            // in draw mode, pressing on an event starts moving it
            if (editMode.cursorIndex == 2) {

                // A hit also changes the model's selection; the overlay is seeded from the last
                // selected event and its track, or null and 0 when nothing is selected.
                if ((sequenceView.content != null) && 
                        sequenceView.content.selectEventAt(event.getX(), 
                                event.getY(), sequenceView.getVisibleRect())) {
                    
                    sequenceView.overlay = new EventMarker(this.sequenceView, 
                            sequenceView.content.selectedEvents == null ? null
                                    : sequenceView.content.selectedEvents.size() <= 0 ? null
                                    : ((TimedMidiEvent2) sequenceView.content.selectedEvents.get(
                                            sequenceView.content.selectedEvents.size() - 1)).midiEvent,
                            sequenceView.content.selectedEvents == null ? 0
                                    : sequenceView.content.selectedEvents.size() <= 0 ? 0
                                    : ((TimedMidiEvent2) sequenceView.content.selectedEvents.get(
                                            sequenceView.content.selectedEvents.size() - 1)).channel);
                    // The overlay starts at the press point and follows the mouse in mouseDragged;
                    // mouseReleased turns its position back into a note and a time.
                    sequenceView.overlay.x = event.getX();
                    sequenceView.overlay.y = event.getY();
                    // Snap entries are built now so the drop in mouseReleased can snap the
                    // overlay's time.
                    updateSnapAndScroll();
                    return;
                }
                // In move mode a canvas press never reaches the selection code below, hit or not.
                return;
            }
        }

        // check for selection and disable it if there is one
        if ((sequenceView.selectionStart != sequenceView.selectionEnd)) {
            resetSelection();
        }

        if (isCanvasInteraction) {

            if (editMode.cursorIndex == 1) {

                Rectangle sourceRect = sequenceView.getBounds();
                
                // Both ends are anchored at the press point in the canvas parent's coordinates,
                // event x plus canvas x: canvas at 40 and press at 100 give 140. dirty marks the
                // drag for mouseDragged and mouseReleased.
                sequenceView.selectionStart = event.getX() + (int)sourceRect.getX();
                sequenceView.selectionEnd = event.getX() + (int)sourceRect.getX();
                sequenceView.dirty = true;

                updateSnapAndScroll();
            }
        }

        // Presses on pitchPane in hand mode rebuild snap entries, hand snapModel to its ruler and
        // stop here.
        boolean isScrubActive = (event.getSource() == this.pitchPane);

        if(isScrubActive) {

            if(editMode.cursorIndex == 3) {

                updateSnapAndScroll();

                pitchPane.ruler = snapModel;
                return;
            }
        }
        else if (event.getSource().getClass() == NoteEventComponent.class) { 

            if(editMode.cursorIndex == 2) {

                updateSnapAndScroll();

                this.pitchPane.ruler = snapModel;
            }
        }
    }

    /**
     * Drops a moved event, finishes a selection and shows the popup menu
     * @param event mouse event
     */
    @Override
    public final void mouseReleased(MouseEvent event) {
        
        // Focus goes to this panel after a canvas release, so the WHEN_FOCUSED Delete binding
        // applies.
        if(event.getSource() == this.sequenceView) {
            this.requestFocusInWindow(); 
        }

        // Releases on the info panel are left to mouseClicked.
        if (event.getSource() == infoLabelPanel) {
            return;
        }

        // Labelled block: a failed message build breaks out of it, skipping the rest of the drop
        // while the selection and popup code below still runs.
        dropOverlay: {
            // An overlay cannot be dropped without a loaded sequence; an error dialog shows
            // instead.
            if(sequenceView.overlay != null && (sequenceView.content == null || 
                    sequenceView.content.getSequence() == null)) {
                
                DialogUtil.showMessage(XmlLookupTable.lookupValue(
                    new LongStringDecoder(new long[] {4565983807351293308L, 
                            -8175271839286935110L, 6880224310830812881L, 
                            5341193206783219979L, -4800877733037563775L}).toString()), 
                
                        XmlLookupTable.lookupValue(
    		                new LongStringDecoder(new long[] {4445417722760410155L, 
    		                        5650924403551436399L}).toString()),
                        JOptionPane.ERROR_MESSAGE);
            }
            else if (sequenceView.overlay != null) {

                // note under the drop position, clamped to [0, 127]
                int calculatedNote = Math.max(Math.min(127 - (int)(sequenceView.overlay.y / 
                        ProgressData.extraRate.zoomLevel), 127), 0);

                // Example for calculatedNote: y 100 at zoomLevel 8 gives 127 - 12 = 115, and a y
                // above the canvas top gives a result over 127 that clamps to 127. The new message
                // keeps the old status and velocity and only changes the note.
                ShortMessage localMsg = new ShortMessage();

                int oldStatus = sequenceView.overlay.event.getMessage().getStatus();
                // The moved event must carry a ShortMessage; its data2, the velocity for note
                // events, carries over.
                int oldVelocity = ((ShortMessage)sequenceView.overlay.event.getMessage()).getData2();
                
                try {
                    localMsg.setMessage(oldStatus, calculatedNote, oldVelocity);
                }
                catch (InvalidMidiDataException ime) {
                    ErrorLog.logMessage(new LongStringDecoder(new long[] { 
                        5179901705226735439L, 5491666183088246117L, -1827399958779899977L, 
                        3509956936664864148L, -9137597047621881576L, -7589573280312354327L, 
                        7769525255152708108L }).toString() + ime);
                    
                    DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(
                        new long[] {3593232578743892254L, 6703353352354970495L, 
                                -38394440537542969L, -7887349462437821559L, 
                                1038660199794932803L}).toString()), 
                            XmlLookupTable.lookupValue(
                                new LongStringDecoder(new long[] {4445417722760410155L, 
                                        5650924403551436399L}).toString()),
                                    JOptionPane.ERROR_MESSAGE);
                    
                    // Leaves the drop block with the moved event unchanged in its track.
                    break dropOverlay;
                }
        
                // Overlay x divided by pixelScale gives a time in the unit of getSecondsPerTick,
                // turned into ticks below.
                double tick = (sequenceView.overlay.x / ProgressData.tertiaryRate.
                		pixelScale);
                
                // When isFullVersion() is false, drops later than 30.0 are refused and the overlay
                // is discarded with a redraw.
                if(!sequenceView.isFullVersion() && tick > 30.0) {
                    
                    DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(
                        new long[] {6175351863988926392L, 1064110687864867249L, 
                                -7399933113362879019L, -8957268194113035214L, 
                                3347207083925643913L, 657307456905757839L, 
                                1621885170731067146L, -2091123437022627489L, 
                                1153754115037258360L, -5625204504207588841L, 
                                -967128730658964038L, 2706663684069952415L}).toString()), 
                        XmlLookupTable.lookupValue(new LongStringDecoder(
                            new long[] {4517299385610033477L, 5291023171998185499L}).
                                toString()),
                            JOptionPane.ERROR_MESSAGE);

                    sequenceView.overlay = null;

                    sequenceView.startRender();
                }
                else {

                	// use the snapped time when there is one
                    double snappedTime = snapModel.findEntryTime(sequenceView.overlay.x);
                    // A negative findEntryTime means no snap entry applied and the raw drop time
                    // stays; otherwise the snapped time replaces it.
                    if(snappedTime >= 0) {
                    	tick = snappedTime;
                    }
                    
                    double divisionFactor = sequenceView.content.getSecondsPerTick();
                    // Ticks come from truncating time over seconds per tick: 1.5 at 0.005 gives
                    // tick 300.
                    MidiEvent newEvent = new MidiEvent(localMsg, (long)((tick) / divisionFactor));

                    // The record names the moved event and its track (overlay.index) as both old
                    // and new track, because a drop changes only note and time.
                    MidiEventRecord undoRecord = new MidiEventRecord(
                        sequenceView, sequenceView.overlay.event, 
                            sequenceView.overlay.index, sequenceView.overlay.index);

                    // Undo history is only kept for files registered in ClipUtil.
                    if(ClipUtil.containsEntry(sequenceView.content.getFile())) {
                    
                        int fileIndex = ClipUtil.indexOfEntry(sequenceView.content.getFile());

                        if(fileIndex >= 0) {
                        
                            // History entry with type 3 and the registry entry's count; it is
                            // pushed before the event is removed below.
                            ErrorLog.pushHistory(new Object[] {undoRecord}, 
                                XmlLookupTable.lookupValue(
                                    new LongStringDecoder(new long[] {8574913197920403642L, 
                                            -2120192639788967459L, -2701100063408785186L}).toString()), 
                                (byte) 3, 
                                    ClipUtil.getEntry(fileIndex).count, null);
                        }
                    }
                    
                    // The old event object is removed and a new one added to the same track,
                    // instead of editing the event in place.
                    sequenceView.content.getSequence().getTracks()[sequenceView.overlay.index].
                        remove(sequenceView.overlay.event);
                    sequenceView.content.addEvent(newEvent, sequenceView.overlay.index);
                    // The transport and the canvas are refreshed before the overlay is cleared.
                    sequenceView.transport.update();
                    sequenceView.overlay = null;
                    sequenceView.startRender();
                    sequenceView.overlay = null;
                }
            }
            else {
                sequenceView.overlay = null;
            }
        }

        // From here on only canvas releases are handled: finish a selection drag, drop snap state
        // and show the popup menu.
        final boolean isPad = (event.getSource() == sequenceView);

        final boolean selectionMask;

        if (isPad) {

            // dirty was set by a press in selection mode; only then is a selection finished here.
            selectionMask = sequenceView.dirty;

            if (selectionMask) {

                if (sequenceView.selectionStart > sequenceView.selectionEnd) {
                    // selection is inverted
                    int tempVal = sequenceView.selectionStart;
                    // After the swap start is not larger than end: a drag from 300 back to 120
                    // leaves 120 and 300.
                    sequenceView.selectionStart = sequenceView.selectionEnd;
                    sequenceView.selectionEnd = tempVal;
                }
                
                sequenceView.dirty = false;
            }

            // Snap entries built during the press or drag are dropped, and lastDragTick returns to
            // 0.0.
            snapModel.clearEntries();
            lastDragTick = 0.0;

            // Same menu logic as in mousePressed, for platforms that report the popup trigger on
            // release.
            if (event.getButton() == MouseEvent.BUTTON3) {
                
                if(event.isPopupTrigger()) {
                    
                    if (sequenceView.content != null && sequenceView.content.selectEventAt(
                            event.getX(), event.getY(), sequenceView.getVisibleRect())) {
                        
                        popupMenus.newItem.setVisible(false);
                        popupMenus.openItem.setVisible(false);
                        popupMenus.closeItem.setVisible(false);
                        popupMenus.saveItem.setVisible(false);
                        popupMenus.saveAsItem.setVisible(false);

                        popupMenus.topSeparator.setVisible(false);
                        
                        popupMenus.firstAffixItem.setVisible(false);
                        popupMenus.secondAffixItem.setVisible(false);
                        popupMenus.thirdAffixItem.setVisible(false);
                        popupMenus.fourthAffixItem.setVisible(false);
                        popupMenus.fifthAffixItem.setVisible(false);
                        popupMenus.sixthAffixItem.setVisible(false);
                        
                        popupMenus.bottomSeparator.setVisible(false);
                        
                        popupMenus.secondActionItem.setVisible(false);
                        popupMenus.thirdActionItem.setVisible(true);
                        popupMenus.firstActionItem.setVisible(true);
                        popupMenus.fourthActionItem.setVisible(true);
                        popupMenus.sixthActionItem.setVisible(false);
                        popupMenus.seventhActionItem.setVisible(false);
                        popupMenus.fifthActionItem.setVisible(false);
                        
                        sequenceView.startRender();
                    }
                    else {
                        
                        popupMenus.newItem.setVisible(true);
                        popupMenus.openItem.setVisible(true);
                        popupMenus.closeItem.setVisible(true);
                        popupMenus.saveItem.setVisible(true);
                        popupMenus.saveAsItem.setVisible(true);

                        popupMenus.topSeparator.setVisible(true);
                        
                        popupMenus.firstAffixItem.setVisible(true);
                        popupMenus.secondAffixItem.setVisible(true);
                        popupMenus.thirdAffixItem.setVisible(true);
                        popupMenus.fourthAffixItem.setVisible(true);
                        popupMenus.fifthAffixItem.setVisible(true);
                        popupMenus.sixthAffixItem.setVisible(true);
                        
                        popupMenus.bottomSeparator.setVisible(true);
                        
                        popupMenus.secondActionItem.setVisible(true);
                        popupMenus.thirdActionItem.setVisible(false);
                        popupMenus.firstActionItem.setVisible(false);
                        popupMenus.fourthActionItem.setVisible(false);
                        popupMenus.sixthActionItem.setVisible(false);
                        popupMenus.seventhActionItem.setVisible(false);
                        popupMenus.fifthActionItem.setVisible(false);
                    }

                    if (playbackState.playing) {
                        popupMenus.newItem.setEnabled(false);
                        popupMenus.openItem.setEnabled(false);
                        popupMenus.closeItem.setEnabled(false);
                        popupMenus.saveItem.setEnabled(false);
                        popupMenus.saveAsItem.setEnabled(false);
                    }
                    else {
                        popupMenus.newItem.setEnabled(true);
                        popupMenus.openItem.setEnabled(true);
                        popupMenus.closeItem.setEnabled(true);
                        popupMenus.saveItem.setEnabled(true);
                        popupMenus.saveAsItem.setEnabled(true);
                    }

                    double canvasX = event.getX();
                    double itemOffset = ((Component) event.getSource())
                        .getBounds().getX();
                    double tabOffset = getBounds().getX();
                    
                    double canvasY = event.getY();
                    double itemRelativeY = ((Component) event.getSource())
                        .getBounds().getY();
                    double tabRelativeY = getBounds().getY();
                    double controllerHeight = controllerPane.getBounds().getHeight();
                    double tempoHeight = tempoPane.getBounds().getHeight();
                    double velocityHeight = velocityPane.getBounds().getHeight();

                    popupMenus.show(
                        (Component) event.getSource(), event.getX(), event.getY());
                }
            }
        }
    }

    @Override
    public final void mouseEntered(MouseEvent event) { }

    @Override
    public final void mouseExited(MouseEvent event) { }

	/**
     * Drags the selection box or the event being moved
     * @param event mouse event
     */
    @Override
    public final void mouseDragged(MouseEvent event) {
        
        // Only canvas drags are handled: during a selection drag (dirty) the selection end follows
        // the mouse; otherwise an existing overlay moves with it.
        if (event.getSource() == this.sequenceView) {
            if (sequenceView.dirty) {
                
                // suppressDrag blocks this path while the selection is being changed here, in
                // resetSelection or in zoomAround.
                if(suppressDrag) {
                    return;
                }
                
                suppressDrag = true;
                
                Rectangle canvasBounds = sequenceView.getBounds();
                
                // Mouse x in the canvas parent's coordinates, the same space as selectionStart and
                // selectionEnd.
                int actualMouseX = (int)canvasBounds.getX() + event.getX();
                // A snap hit is turned back into pixels by multiplying with Envelope.scale, which
                // updateSnapAndScroll set to pixelScale: time 2.0 at scale 100 gives x 200. A
                // negative result keeps the raw x.
                lastDragTick = snapModel.findEntryTime(actualMouseX);
                if (lastDragTick >= 0) {
                	actualMouseX = (int) (lastDragTick * Envelope.scale);
                }
                
                // The changed strip is refreshed only when the new mouse x or the current
                // selection end lies within the canvas; refreshRange takes canvas-relative values,
                // so the canvas x is subtracted from all three.
                if ((actualMouseX >= canvasBounds.getX() && actualMouseX <= canvasBounds.getX() + canvasBounds.width) || 
                        (sequenceView.selectionEnd >= canvasBounds.getX() && 
                                sequenceView.selectionEnd <= (canvasBounds.getX() + canvasBounds.width))) {
                    sequenceView.refreshRange(
                        sequenceView.selectionStart - (int)canvasBounds.getX(), 
                            sequenceView.selectionEnd - (int)canvasBounds.getX(), 
                                actualMouseX - (int)canvasBounds.getX());
                }
                
                sequenceView.selectionEnd = actualMouseX;
                
                // force repaint to allow selection box to grow alongside cursor
                repaint();
                
                suppressDrag = false;
                return;
            }
            if(sequenceView.overlay != null) {
                
                // In move mode the overlay follows the mouse in canvas coordinates, and the canvas
                // is revalidated and repainted for every step.
                sequenceView.overlay.x = event.getX();
                sequenceView.overlay.y = event.getY();

                this.sequenceView.revalidate();
                this.sequenceView.repaint();
            }
        }
    }

    @Override
    public final void mouseMoved(MouseEvent event) { }

    /**
     * Selects events, moves the playhead, inserts notes or cycles the info label
     * @param event mouse event
     */
    @Override
    public final void mouseClicked(MouseEvent event) {

        // Default and hand modes handle canvas clicks: select an event, move the playhead, or in
        // hand mode go on to the note insertion below.
        if ((event.getSource() == this.sequenceView) && 
                ((editMode.cursorIndex == 0) || (editMode.cursorIndex == 3))) {

            if (sequenceView.content != null) {

                // a "ctrl" click keeps the current selection
                if ((event.getModifiersEx() & MouseEvent.CTRL_DOWN_MASK) != MouseEvent.CTRL_DOWN_MASK) {
                    // Without Ctrl, setSize(0) empties the selection before the hit test, so a
                    // plain click on empty space also deselects.
                    sequenceView.content.selectedEvents.setSize(0);
                    sequenceView.startRender();
                }
                
                // A hit selects the event under the click and ends the handler; a double click
                // opens the edit dialog and refreshes the transport and canvas when the change is
                // confirmed.
                if(sequenceView.content.selectEventAt(event.getX(), 
                		event.getY(), sequenceView.getVisibleRect())) {
                    
                	sequenceView.startRender();
                	
                	if(event.getClickCount() > 1 && editSelectedEvent()) {
                        transportHost.update();
                    	sequenceView.startRender();
                    }
                    return;
                }
            
                // Default mode with no hit: unless playback runs, the playhead jumps to the click
                // x, and the selection collapses to the playhead pixel.
                if ((editMode.cursorIndex == 0)) {

                    if (!playbackState.playing) {
                        final int viewX = event.getX();
                        zoomState.setScaledValue(viewX);
                    }

                    sequenceView.selectionStart = zoomState.getScaledValue();
                    sequenceView.selectionEnd = zoomState.getScaledValue();

                    if (!playbackState.playing) {
                        // After the jump the snap entries are rebuilt; a hit moves the playhead to
                        // the snapped time and the collapsed selection follows it, then the
                        // entries are cleared.
                        updateSnapAndScroll();

                        double snappedTime = snapModel.findEntryTime(event.getX());
                        if (snappedTime >= 0) {
                            zoomState.setValue(snappedTime);
                            sequenceView.selectionStart = zoomState.getScaledValue();
                            sequenceView.selectionEnd = zoomState.getScaledValue();
                        }

                        snapModel.clearEntries();
                    }
                }
            }
            else {
            
                // Without content a click only moves the playhead, in either mode, with the same
                // snap step.
                if (!playbackState.playing) {
                    zoomState.setScaledValue(event.getX());
                }
                
                sequenceView.selectionStart = zoomState.getScaledValue();
                sequenceView.selectionEnd = zoomState.getScaledValue();

                if(!playbackState.playing) {
                    updateSnapAndScroll();
                    
                    double snappedTime = snapModel.findEntryTime(event.getX());
                    if (snappedTime >= 0) {
                        zoomState.setValue(snappedTime);
                        sequenceView.selectionStart = zoomState.getScaledValue();
                        sequenceView.selectionEnd = zoomState.getScaledValue();
                    }
                    
                    snapModel.clearEntries();
                }
            }
        }

        // Hand mode with content and no event under the click inserts a note through the event
        // dialog.
        if ((event.getSource() == this.sequenceView) && (editMode.cursorIndex == 3) && 
                (sequenceView.content != null)) {

            // note under the click position, clamped to [0, 127]
            int controlValue = Math.max(Math.min(127 - (int)(event.getY() / 
            		ProgressData.extraRate.zoomLevel), 127), 0);
            
            // Example: y 100 at zoomLevel 8 gives note 115, as in the drop code of mouseReleased.
            ShortMessage localMsg = new ShortMessage();
            
            // targetTick holds a note-on status, 0x90 plus the selected channel: channel 2 gives
            // 0x92. The starting velocity is 60.
            int targetTick = (sequenceView.content.getSelectedChannel() + 0x90);
            
            try {
                localMsg.setMessage(targetTick, controlValue, 60);
            }
            catch (InvalidMidiDataException ime) {
                ErrorLog.logMessage(new LongStringDecoder(
                    new long[] {-4528151182133181608L, 1066631487614501961L, 
                            30926469910333514L, 7830669348520384112L, 
                            8721640143732039786L, -1519036560369815533L, 
                            -1805560699821048401L}).toString() + ime);
                
                DialogUtil.showMessage(XmlLookupTable.lookupValue(
                    new LongStringDecoder(new long[] {6064461837434596871L, 
                            8378361850264129813L, 5707067486174972893L, 
                            4234285309060667241L, -1593686496388689447L}).toString()), 
                    		XmlLookupTable.lookupValue(
                                new LongStringDecoder(new long[] {5668199104695741414L, 
                                        -8468489737958358839L}).toString()),
                                    JOptionPane.ERROR_MESSAGE);
                return;
            }

            // Click x over pixelScale gives the insertion time: x 450 at scale 100 is 4.5.
            double singleTrackingLoopPoint = event.getX() / ProgressData.
            		tertiaryRate.pixelScale;
            
            // isActive2 loads the licence certificate on each such click; an edition below 7 or a
            // failed load refuses inserts later than 30.0.
            if(!isActive2() && (singleTrackingLoopPoint > 30.0)) {
                DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(
                    new long[] {-381843127594233012L, 1889820481125481997L, 
                            7391055627493866420L, 6154770064520615895L,
                            5851347989428043476L, -6941076351463422193L, 
                            866102858740576811L, 4021401479853821374L, 4506925378614654502L, 
                            5642159136357570604L, -7157597244400917007L, -910145247428817427L }).toString()), 
                    XmlLookupTable.lookupValue(new LongStringDecoder(
                        new long[] {4517299385610033477L, 5291023171998185499L }).toString()),
                    JOptionPane.ERROR_MESSAGE);

                return;
            }

            // Snap entries are rebuilt so the insertion time can snap; a non-negative result
            // replaces the raw time.
            updateSnapAndScroll();

            lastDragTick = snapModel.findEntryTime(event.getX());
            if (lastDragTick >= 0) {
                singleTrackingLoopPoint = lastDragTick;
            }
            
            // Ticks by truncation: 4.5 at 0.005 per tick gives tick 900.
            MidiEvent newEvent = new MidiEvent(localMsg, (long)(singleTrackingLoopPoint / 
                sequenceView.content.getSecondsPerTick()));
            
            // The dialog preselects the active channel offset and lastChannel; it is modal, so
            // setVisible blocks until the user closes it.
            MidiEventDialog2 editDlg = new MidiEventDialog2(newEvent, sequenceView.content.trackNames, 
                        sequenceView.content.getActiveChannelOffset(), lastChannel, 
                            this.sequenceView.content, Globals.mainFrame);
            editDlg.setModal(true);
            editDlg.setLocationRelativeTo(this);
            editDlg.setVisible(true);

            // On confirm, undo stores the new event for removal from the track picked in
            // noteCombo, before the event is finished and added.
            if (editDlg.confirmed) {

                if (ClipUtil.containsEntry(sequenceView.content.
                		getFile())) {
                    
                    int docIndex = ClipUtil.indexOfEntry(sequenceView.content.
                    		getFile());
                
                    if (docIndex >= 0) {
                        
                        MidiEventUndoState undoRecord = new MidiEventUndoState(this);
                        
                        undoRecord.eventsToRemove.add(newEvent);
                        undoRecord.trackIndicesToRemove.add(
                            editDlg.noteCombo.getSelectedIndex());
                        
                        ErrorLog.pushHistory(new Object[] {
                                undoRecord}, XmlLookupTable.lookupValue(new LongStringDecoder(
                                        new long[] {-5175247898312074722L, 
                                                -9067934504706350789L, 3107633053187144856L}).toString()), 
                                        (byte) 3, ClipUtil.getEntry(docIndex).count, null);
                    }
                }
                
                // Tick, note and velocity come from the dialog; statusCombo index 1 means 0x80
                // (note off), 2 means 0xA0 (key pressure), any other 0x90 (note on), and the
                // dialog channel is added to it.
                newEvent.setTick(editDlg.getTick());

                ShortMessage si = (ShortMessage)newEvent.getMessage();

                int status = (editDlg.statusCombo.getSelectedIndex() == 1 ? 0x80 : 
                    (editDlg.statusCombo.getSelectedIndex() == 2 ? 0xA0 : 0x90));
                
                try {
                    si.setMessage(status + editDlg.channel, 
                        editDlg.getNoteNumber(), 
                            editDlg.getVelocity());
                }
                catch (InvalidMidiDataException ime) {
                    ErrorLog.logMessage(new LongStringDecoder(
                        new long[] {-4528151182133181608L, 1066631487614501961L, 
                                30926469910333514L, 7830669348520384112L, 
                                8721640143732039786L, -1519036560369815533L, 
                                -1805560699821048401L}).toString() + ime);
                }

                // The event goes into the chosen track through the canvas, then the player length
                // is reset from the sequence length in microseconds over 1,000,000: 2,500,000
                // gives 2.5.
                sequenceView.sendMidiEvent(
                    newEvent, editDlg.noteCombo.getSelectedIndex());
                
                ((MidiPlayer)playbackState.getChannel(0)
                    .getSource(0)).setLength(
                        (double)sequenceView.content.getSequence().
                            getMicrosecondLength() / 1000000);
                statusRefresher.stop();
                
                lastChannel = editDlg.channel;
            }
            
            // Snap state is cleared whether or not the dialog was confirmed.
            snapModel.clearEntries();
            lastDragTick = 0.0;
            
            return;
        }
        
        // Clicks on the info panel or its label step both the label index and pitchPane.editMode
        // through 0, 1, 2, 4, 5, 6, 7 and back to 0; 3 is never kept, so 2 goes to 4 and 7 wraps
        // to 0.
        if (event.getSource() == this.infoLabelPanel || event.getSource() == infoLabelPanel.label) {
            
            infoLabelPanel.index++;
            
            if(infoLabelPanel.index >= 8) {
                infoLabelPanel.index = 0;
            }
            
            if(infoLabelPanel.index == 3) {
                infoLabelPanel.index++;
            }
            
            // Label text is the title for the new index plus a fixed suffix, so
            // ConfigTables.titles needs at least 8 entries.
            infoLabelPanel.label.setText(ConfigTables.titles[infoLabelPanel.index] + 
                new LongStringDecoder(new long[] {-6232768938592345732L, 
                        1148565079707322078L}).toString());
            
            pitchPane.editMode++;
            
            if(pitchPane.editMode >= 8) {
                pitchPane.editMode = 0;
            }
            
            if(pitchPane.editMode == 3) {
                pitchPane.editMode++;
            }

            // pitchPane redraws in its new mode through its thread.
            pitchPane.startThread();
        }
    }
    
    /**
     * Repaints the old selection span and collapses both ends to the playhead pixel; suppressDrag
     * is set during the change, which makes mouseDragged and zoomAround return early if they run
     * meanwhile.
     */
    private void resetSelection() {

        Rectangle sourceRect;

        suppressDrag = true;
        
        sourceRect = sequenceView.getBounds();
        // refreshSpan takes canvas-relative x values, so the canvas x is subtracted from both
        // ends.
        sequenceView.refreshSpan(sequenceView.selectionStart - 
            (int)sourceRect.getX(), sequenceView.selectionEnd - 
                (int)sourceRect.getX());
        
        sequenceView.selectionStart = zoomState.getScaledValue();
        sequenceView.selectionEnd = zoomState.getScaledValue();
        
        suppressDrag = false;
    }
    
    /**
     * Scales the selection and scrolls the view to a target
     * @param scrollMode 0 playhead, 1 selection start, 2 selection center, else selection end
     * @param enlarge true to scale the selection up, false to scale it down
     */
    public final void scrollToTick(int scrollMode, boolean enlarge) {
        
        // Both ends are scaled by 1.5 and truncated: 100..200 becomes 150..300 when enlarging and
        // 66..133 when shrinking.
        if(enlarge) {
            sequenceView.selectionStart = (int)(sequenceView.selectionStart * 1.5);
            sequenceView.selectionEnd = (int)(sequenceView.selectionEnd * 1.5);
        }
        else {
            sequenceView.selectionStart = (int)(sequenceView.selectionStart / 1.5);
            sequenceView.selectionEnd = (int)(sequenceView.selectionEnd / 1.5);
        }
        
        // A non-empty selection also moves the playhead to its start pixel.
        if (sequenceView.selectionStart != sequenceView.selectionEnd) {
            zoomState.setScaledValue(sequenceView.selectionStart);
        }
        
        // Canvas, grid, the three side panes and pitchPane all redraw at the new scale before the
        // scroll target is picked.
        sequenceView.startRender();
        noteGrid.revalidate();
        noteGrid.repaint();
        velocityPane.revalidate();
        velocityPane.repaint();
        tempoPane.revalidate();
        tempoPane.repaint();
        controllerPane.revalidate();
        controllerPane.repaint();
        this.pitchPane.startThread();
        
        int targetTick;
        // Target by mode for selection 150..300: 150 for mode 1, 225 for mode 2 (smaller end plus
        // half the span), 300 for any other value besides 0.
        if(scrollMode == 0) {
        	targetTick = zoomState.getScaledValue();
        }
        else if(scrollMode == 1) {
            targetTick = sequenceView.selectionStart;
        }
        else if(scrollMode == 2) {
            targetTick = Math.min(sequenceView.selectionStart, sequenceView.selectionEnd) + 
                (Math.abs(sequenceView.selectionEnd - sequenceView.selectionStart) / 2);
        }
        else {
            targetTick = sequenceView.selectionEnd;
        }
        
        // The rectangle starts half a view width left of the target, so the target lands near the
        // horizontal centre; its y keeps the current vertical middle.
        Rectangle rectangle = new Rectangle(
            (int)(targetTick - noteGrid.getVisibleRect().getWidth() / 2.0 + 2), 
            (int)(noteGrid.getVisibleRect().getY() + noteGrid.getVisibleRect().getHeight() / 2), 
            (int)noteGrid.getVisibleRect().getWidth() - 2, 1);
        noteGrid.scrollRectToVisible(rectangle); 
    }
    
    /**
     * Re-lays out the piano roll and canvas, then sizes rulerPanel to the grid's preferred width
     * and the piano roll's height so the ruler can follow the grid.
     */
    public final void refreshLayout() {
        this.pianoRoll.updateLayout();
        
        sequenceView.startRender();
        sequenceView.revalidate();
        sequenceView.repaint();
        
        this.rulerPanel.setPreferredSize(
                new Dimension(
                        (int)noteGrid.getPreferredSize().getWidth(), 
                        this.pianoRoll.getPreferredSize().height));
        this.pianoRoll.revalidate();
        this.pianoRoll.repaint();
    }
    
    /**
     * Moves the playhead to the start when not playing
     */
    public final void scrollToStart() {
        
        // Does nothing while playing. The playhead goes to 0.0 and a one-pixel strip at its pixel
        // is scrolled into view, keeping the vertical position.
        if (!playbackState.playing) {
            zoomState.setValue(0.0);
            
            Rectangle viewRect = sequenceView.getVisibleRect();

            noteGrid.scrollRectToVisible(new Rectangle(
                zoomState.getScaledValue(), (int)viewRect.getY(), 
                1, viewRect.height));
            
            // check for selection and disable it if there is one
            if ((sequenceView.selectionStart != sequenceView.selectionEnd)) {
                resetSelection();
            }
            
            // The selection ends collapsed at the playhead pixel whether or not one existed
            // before.
            sequenceView.selectionStart = zoomState.getScaledValue();
            sequenceView.selectionEnd = zoomState.getScaledValue();
        }
    }
    
    /**
     * Moves the playhead to the end when not playing
     * @param beforeEnd true to stop half a second before the end
     */
    public final void zoomIn(boolean beforeEnd) {
        
        if (!playbackState.playing) {
            
            // With beforeEnd the playhead stops 0.5 before the end, clamped at 0: a length of 0.3
            // gives 0.
            if(beforeEnd) {
                zoomState.setValue(Math.max(playbackState.maxLength() - 0.5, 0));
            }
            else {
                zoomState.setValue(playbackState.maxLength());
            }
            
            Rectangle viewRect = sequenceView.getVisibleRect();

            noteGrid.scrollRectToVisible(new Rectangle(
                zoomState.getScaledValue(), (int)viewRect.getY(), 
                    1, viewRect.height));
            
            // check for selection and disable it if there is one
            if ((sequenceView.selectionStart != sequenceView.selectionEnd)) {
                resetSelection();
            }
            
            sequenceView.selectionStart = zoomState.getScaledValue();
            sequenceView.selectionEnd = zoomState.getScaledValue();
        }
    }

    /**
     * Keeps the ruler and the side panes in sync with the scrolled grid
     */
    @Override
    public final void componentMoved(ComponentEvent componentEvent) {

        Rectangle viewRect;

        // Only moves of noteGrid, that is scrolling in gridScroll, are synced.
        if (componentEvent.getSource() == this.noteGrid) {

            viewRect = noteGrid.getVisibleRect();
            // A one-pixel strip at x 0 and the grid's visible y scrolls rulerPanel vertically in
            // step; the ruler never scrolls horizontally.
            viewRect.setBounds(0, (int)viewRect.getY(), 1, viewRect.height);
            
            rulerPanel.scrollRectToVisible(viewRect);

            viewRect = noteGrid.getVisibleRect();
            viewRect.setBounds((int)viewRect.getX(), 0, viewRect.width, 1);

            // The re-render test below uses the canvas's visible rectangle.
            viewRect = this.sequenceView.getVisibleRect();

            // re-render only after scrolling more than half a view away
            if((viewRect.getX() != scrollOrigin.x || viewRect.getY() != scrollOrigin.y) && 
                    ((viewRect.getX() > scrollOrigin.x + 
                            viewRect.width / 2) || (viewRect.getX() < 
                                    scrollOrigin.x - viewRect.width / 2) || 
                                        (viewRect.getY() > scrollOrigin.y + 
                                                viewRect.height / 2.0) || 
                                                    (viewRect.getY() < scrollOrigin.y - viewRect.height / 2.0))) {
                
                // Example: a view 800 wide with origin x 0 re-renders when scrolled to x 401 but
                // not to x 300. While a render is running, a timer retries through ScrollSyncTask
                // every 50 ms, and the previous timer is cancelled first so at most one is kept.
                if(!this.sequenceView.rendering) {
                    scrollOrigin.x = (int)viewRect.getX();
                    scrollOrigin.y = (int)viewRect.getY();
                    
                    sequenceView.startRender();
                }
                else {
                    if(scrollTimer != null) {
                        scrollTimer.cancel();
                        scrollTimer = null;
                    }
                    
                    scrollTimer = new Timer();
                    scrollTimer.scheduleAtFixedRate(new ScrollSyncTask(this), 0L, 50L);
                }
            }

            // Grid scroll x over pixelScale gives the time offset each side pane draws from: x
            // 1200 at scale 100 is 12.0.
            double scrollOffset = noteGrid.getVisibleRect().x;
            scrollOffset /= ProgressData.tertiaryRate.pixelScale;
            
            this.velocityPane.offset = scrollOffset;
            velocityPane.revalidate();
            velocityPane.repaint();
            
            this.controllerPane.scrollOffset = scrollOffset;
            controllerPane.revalidate();
            controllerPane.repaint();
            
            this.tempoPane.scrollPosition = scrollOffset;
            tempoPane.revalidate();
            tempoPane.repaint();
            
            this.pitchPane.scrollOrigin = scrollOffset;
            pitchPane.revalidate();
            pitchPane.repaint();
            
            // statusRefresher is started after every grid move.
            statusRefresher.start();
        }
    }

    @Override
    public final void componentResized(ComponentEvent componentEvent) { }

    @Override
    public final void componentShown(ComponentEvent componentEvent) { }

    @Override
    public final void componentHidden(ComponentEvent componentEvent) { }
    
    /**
     * Sets the mouse object to the default mouse tool mode (no edit mode)
     */
    public final void setModeNone() {

        // Grid and canvas get the same cursor; cursorIndex 0 is the default tool the mouse
        // handlers check for, and pitchPane switches tool to match.
        noteGrid.setCursor(CursorSettings.defaultCursor);
        sequenceView.setCursor(CursorSettings.defaultCursor);
        editMode.cursorIndex = 0;
        pitchPane.setNormalTool();
    }
    
    /**
     * Sets the mouse object to a cross hair tool (selection mode)
     */
    public final void setModePlay() {

        noteGrid.setCursor(CursorSettings.crosshairCursor);
        sequenceView.setCursor(CursorSettings.crosshairCursor);
        // cursorIndex 1 makes canvas presses anchor a selection that drags extend.
        editMode.cursorIndex = 1;
        pitchPane.setSelectTool();
    }
    
    /**
     * Sets the mouse object to a draw tool
     */
    public final void setModeDraw() {

        noteGrid.setCursor(CursorSettings.customCursor);
        sequenceView.setCursor(CursorSettings.customCursor);
        // cursorIndex 2 makes canvas presses pick up the event under the cursor for moving.
        editMode.cursorIndex = 2;
        pitchPane.setDrawTool();
    }
    
    /**
     * Sets the mouse object to the hand tool
     */
    public final void setModeErase() {

        noteGrid.setCursor(CursorSettings.handCursor);
        sequenceView.setCursor(CursorSettings.handCursor);
        // cursorIndex 3 makes canvas clicks insert notes and pitchPane presses hand over
        // snapModel.
        editMode.cursorIndex = 3;
        pitchPane.setScrubTool();
    }
    
    /**
     * Lets the user pick a file to open
     * @return was a file opened?
     */
    public final boolean openFileChooser() {

        // Starts in the last used import directory, which importFile updates.
        JFileChooser fileWindow = new JFileChooser(SessionState.tempDirectory);
        
        // The accept-all filter is turned off before the custom filter is added and on again
        // after, so the custom filter is listed ahead of it.
        fileWindow.setAcceptAllFileFilterUsed(false);
        fileWindow.addChoosableFileFilter(new ExtensionFileFilter3());
        fileWindow.setAcceptAllFileFilterUsed(true);
        
        int actionState = fileWindow.showOpenDialog(Globals.mainFrame);
        
        if (actionState == JFileChooser.APPROVE_OPTION) {
        	return importFile(fileWindow.getSelectedFile());
        }
        else {
        	return false;
        }
    }

    /**
     * Opens a file, dropping the current untouched temporary file
     * @param file the file
     * @return was it opened?
     */
    public final boolean importFile(File file) {
        
        // A file that does not exist is reported, and nothing else changes.
        if (!file.exists()) {
            DialogUtil.showMessage(XmlLookupTable.lookupValue(
                    new LongStringDecoder(new long[] {2496618997229584130L, -5539590055590364552L, 
                            -8364285611092797974L, 9082370438870086797L}).toString()), 
                    XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-6310363541680489984L, 
                            1377223793179337762L}).toString( )), JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // Expects sequenceView.content to be set: the current file's registry entry is checked
        // before switching.
        int docIndex = ClipUtil.indexOfEntry(sequenceView.content.getFile());
        
        // An untouched temporary document (no target file, not dirty) is dropped from ClipUtil and
        // deleted from disk before another file opens. A failed delete is only reported.
        if (docIndex >= 0 && ClipUtil.getEntry(docIndex).targetFile == null
                && !ClipUtil.getEntry(docIndex).dirty) {

            ClipUtil.removeEntry(sequenceView.content.getFile());

            boolean deleteSuccess = sequenceView.content.getFile().delete();
            
            if(!deleteSuccess) {
                DialogUtil.showMessage(XmlLookupTable.lookupValue(
                    new LongStringDecoder(new long[] {-3657366927663907012L, 
                            5461454612341311460L, -2385656190301036682L, 
                            -6431246664913579394L, 924987327390240254L, 
                            1854390594639937817L}).toString()), 
                    XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-3670117742435092212L, 
                            1794887765615314182L}).toString()), 
                        JOptionPane.ERROR_MESSAGE);
            }
        }

        int docIndexFinal = ClipUtil.indexOfEntry(file);
        
        if(docIndexFinal >= 0) {
        	// A file already in ClipUtil is opened through its registered File object.
        	file = ClipUtil.getEntry(docIndexFinal).file;
        }
        
        // Opening goes through ClipUtil.currentEntry.export with the chosen file; closeFile uses
        // the same call but passes the file again as the second argument and true as the tenth.
        ClipUtil.currentEntry.export(
            file, null, null, 0.0F, 0.0F, null, null, 
                true, false, false, false, true);
        
        // Playback is positioned at the current playhead time after the switch.
        this.playbackState.setPosition(zoomState.value);
        
        // The next open dialog starts in this file's folder.
        SessionState.tempDirectory = file.getParent();
        
        return true;
    }

    /**
     * Saves the current sequence to its target file, or asks for one
     * @param listener listener passed to the menu bar
     * @param menuBar main menu
     * @return was it saved?
     */
    public final boolean saveSequence(ActionListener listener, MainMenuBar2 menuBar) {
        // Average seconds per tick over the whole sequence: 10,000,000 microseconds over 4800
        // ticks is about 0.00208. Selected events are matched by tick times in this unit after the
        // reload.
        double tickToSeconds = sequenceView.content.getSequence().getMicrosecondLength() / 1E06 / 
            sequenceView.content.getSequence().getTickLength();

        Vector<TimedMidiEvent2> selEventsList = new Vector<TimedMidiEvent2>(0);

        // Selected events are captured with their time and track before saving, because loadFile
        // replaces the model and its selection.
        for (int index = 0; index < sequenceView.content.getSelectedCount(); index++) {
            selEventsList.add(new TimedMidiEvent2(
                    sequenceView.content.getSelectedEventAt(index), 
                        sequenceView.content.getSelectedEventAt(index).getTick() * tickToSeconds, 
                            sequenceView.content.getSelectedTickAt(index)));
        }

        // Lookup by the model's label; unregistered files and files without a target take the
        // save-as path.
        int fileIndex = ClipUtil.indexOfEntry(new File(sequenceView.content.getLabel()));
        if (fileIndex < 0) {
            return saveWithDialog(listener, menuBar, false);
        }
        
        if (ClipUtil.getEntry(fileIndex).targetFile == null) {
            return saveWithDialog(listener, menuBar, false);
        }
            
        // A failed write returns false with nothing reloaded.
        if (!sequenceView.content.saveToFile(ClipUtil.getEntry(fileIndex).targetFile)) {
            return false;
        }
                
        loadFile(ClipUtil.getEntry(fileIndex).targetFile.getPath());
        // loadFile moved the entry to the front of the list.
        fileIndex = ClipUtil.indexOfEntry(new File(sequenceView.content.getLabel()));

        boolean eventFound;

        // restore the selection in the reloaded sequence
        for (int index = 0; index < selEventsList.size(); index++) {
            
            eventFound = false;
            
            // Each captured event selects at most one event, the first in its track whose tick
            // time is exactly equal; entries without a match are dropped.
            for (int track = 0; (track < sequenceView.content.getSequence().
                    getTracks().length) && !eventFound; track++) {
                
                for (int tick = 0; (tick < sequenceView.content.getSequence().getTracks()[track].size()) && !eventFound; tick++) {
                    if ((selEventsList.get(index).channel == track) && 
                            (selEventsList.get(index).time == 
                                (sequenceView.content.getSequence().getTracks()[track].get(tick).getTick() * tickToSeconds))) {
                    	sequenceView.content.addSelectedEvent(
                    			new TimedMidiEvent2(sequenceView.content.getSequence().getTracks()[track].get(tick),
                    			        selEventsList.get(index).time, track));
                        eventFound = true;
                    }
                }
            }
        }

        // The save directory and the recent-project list follow the model's file and label.
        SessionState.outputFormat = sequenceView.content.getFile().getParent();
        SessionState.addRecentProject(new File(sequenceView.content.getLabel()));
        menuBar.updateRecentMenu(listener);

        if (fileIndex >= 0) {
            // The working file is moved onto the target file, then the entry is marked saved and
            // read-only.
            ClipUtil.currentEntry.moveFile(ClipUtil.getEntry(fileIndex).file,
                    ClipUtil.getEntry(fileIndex).targetFile);
            ClipUtil.getEntry(fileIndex).setSaved(true);
            ClipUtil.getEntry(fileIndex).readOnly = true;
            // The saved working copy is dropped; the next edit makes a new one (ChartTab.update).
            File working = ClipUtil.getEntry(fileIndex).file;
            ClipUtil.getEntry(fileIndex).file = ClipUtil.getEntry(fileIndex).targetFile;
            // Session clips of the working copy move to the saved file, as on quit
            // (MainFrame.prepareForChange). Tests build this view without the main window.
            if (Globals.mainFrame instanceof MainFrame) {
                // Every clip of every track whose output path equals the working copy's path is
                // moved to the saved file.
                ClipEditorPanel canvas = ((MainFrame) Globals.mainFrame).controller.canvas;
                for (int j = 0; j < Globals.trackCount; j++) {
                    for (int k = 0; k < canvas.getTrack(j).clips.size(); k++) {
                        if (canvas.getTrack(j).getClip(k).getOutputFile().getPath().equals(working.getPath())) {
                            canvas.getTrack(j).getClip(k).moveToFile(working, ClipUtil.getEntry(fileIndex).file);
                        }
                    }
                }
            }
            // The working copy is deleted only when its path differs from the target's; deleting
            // it when equal would remove the saved file.
            if (!working.getPath().equals(ClipUtil.getEntry(fileIndex).file.getPath())) {
                working.delete();
            }
        }

        return true;
    }

    /**
     * Saves the current sequence under a new name
     * @param listener listener passed to the menu bar
     * @param menuBar main menu
     * @param skipDialog save to the default file without asking
     * @return false when writing failed
     */
    public final boolean saveWithDialog(ActionListener listener, MainMenuBar2 menuBar, boolean skipDialog) {

        // A registered target file preselects the chooser.
        int docIndex = ClipUtil.indexOfEntry(new File(sequenceView.content.getLabel()));
        String filePath = null;
        
        if (docIndex >= 0 && ClipUtil.getEntry(docIndex).targetFile != null) {
        	filePath = ClipUtil.getEntry(docIndex).targetFile.getPath();
        }

        JFileChooser fileWindow = new JFileChooser(SessionState.outputFormat);
        fileWindow.setAcceptAllFileFilterUsed(false);
        fileWindow.addChoosableFileFilter(new ExtensionFileFilter3());
        fileWindow.setAcceptAllFileFilterUsed(true);
        if (filePath != null) {
            fileWindow.setSelectedFile(new File(filePath));
        }

        // skipDialog bypasses the chooser and uses the fixed default target set below.
        int clickState = skipDialog ? JFileChooser.APPROVE_OPTION : fileWindow.showSaveDialog(null);
        
        if(clickState == JFileChooser.APPROVE_OPTION) {
            
            File targetFile = new File("c:/Other/TESTS/MAINTEST/Midi NEW.mid");

            // Names with no extension get a fixed suffix; a dot at position 0 or at the end does
            // not count. So take1 and take1. get the suffix, while take1.MID keeps its name and
            // yields extension mid.
            if(!skipDialog) {
                targetFile = fileWindow.getSelectedFile();

                String extension = null;
                String fName = targetFile.getName();
                
                int lastDotIndex = fName.lastIndexOf('.');
                
                if ((lastDotIndex > 0) && (lastDotIndex < fName.length() - 1)) {
                    extension = fName.substring(lastDotIndex + 1).toLowerCase();
                }
                
                if (extension == null) {
                    targetFile = new File(targetFile.getPath() + 
                        new LongStringDecoder(new long[] {-4085468270992183022L, -3694240468131522017L }).toString());
                }
            }
           
            // don't overwrite files without asking
            if(targetFile.exists()) {
                
            	// Two localized labels; the second is the default choice.
            	Object[] options = {
            			XmlLookupTable.lookupValue(
	            			new LongStringDecoder(new long[] {552428313415468737L, 
	                                8807439178516591192L }).toString()),
                        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-7331011819564031461L, 
	                                -6949791296300742217L }).toString())
	            };
            	            	
            	int userChoice = DialogUtil.showOptions(XmlLookupTable.lookupValue(new LongStringDecoder(
            			new long[] {9068492136565142286L, -896887049351507364L, 2052597352096871649L, 
	                            -7282364255236000097L, -7092221480815331564L, 7143902676404433016L, 
	                            -5644140401064005306L, 3648213422251080204L }).toString()), 
	            				XmlLookupTable.lookupValue(new LongStringDecoder(
	            					new long[] {-6988266209503850618L, -1076484685475789235L }).toString()),
	            				JOptionPane.YES_NO_OPTION,
	                            JOptionPane.QUESTION_MESSAGE,
	                            null,
	                            options,
	                            options[1]);
            	
                // The second option (NO_OPTION) ends without saving and returns true.
                if (userChoice == JOptionPane.NO_OPTION) {
                    return true;
                }
            }

            MidiEditorModel activeRecord = sequenceView.content;
            
            // Same seconds-per-tick capture as in saveSequence, taken before saving so the
            // selection can be restored afterwards.
            double tickToSeconds = activeRecord.getSequence().getMicrosecondLength() / 1E06 / 
                activeRecord.getSequence().getTickLength();

            Vector<TimedMidiEvent2> capturedEvents = new Vector<TimedMidiEvent2>(0);

            for (int index = 0; index < activeRecord.getSelectedCount(); index++) {
                capturedEvents.add(new TimedMidiEvent2(
                    activeRecord.getSelectedEventAt(index), activeRecord.getSelectedEventAt(index).getTick() * tickToSeconds, 
                        activeRecord.getSelectedTickAt(index)));
            }

            // The old label is read before setFile changes the model's file; copyFile later copies
            // from that path to the target.
            String recordId = activeRecord.getLabel();
            
            // The model points at the target before writing; a failed write returns false at this
            // point.
            activeRecord.setFile(targetFile);
            if(!activeRecord.saveToFile(targetFile)) {
                return false;
            }

            boolean eventFound;

            // restore the selection in the saved sequence
            for (int index = 0; index < capturedEvents.size(); index++) {
                
                eventFound = false;
                
                for (int track = 0; (track < activeRecord.getSequence().
                        getTracks().length) && !eventFound; track++) {
                    
                    for (int tick = 0; (tick < activeRecord.getSequence().getTracks()[track].size()) && !eventFound; tick++) {
                        if ((capturedEvents.get(index).channel == track) && 
                                (capturedEvents.get(index).time == 
                                    (activeRecord.getSequence().getTracks()[track].get(tick).getTick() * tickToSeconds))) {
                        	// Each captured event selects the first event in its track with
                        	// exactly the same tick time.
                        	activeRecord.addSelectedEvent(
                        			new TimedMidiEvent2(activeRecord.getSequence().getTracks()[track].get(tick),
                        			        capturedEvents.get(index).time, track));
                            eventFound = true;
                        }
                    }
                }
            }
            
            SessionState.outputFormat = targetFile.getParent();
            SessionState.addRecentProject(new File(activeRecord.getLabel()));
            menuBar.updateRecentMenu(listener);

            // needsDelete is set only for a registered file that has no target yet, or a target
            // different from its working file, so saveSource is non-null whenever it is deleted.
            boolean needsDelete = false;
            File saveSource = docIndex >= 0 ? ClipUtil.getEntry(docIndex).file : null;

            if (docIndex >= 0 && ClipUtil.getEntry(docIndex).targetFile == null) {
                needsDelete = true;
            }
            else if(docIndex >= 0 && !ClipUtil.getEntry(docIndex).targetFile.
            		getPath().equals(ClipUtil.getEntry(docIndex).file.getPath())) {
                needsDelete = true;
            }

            if(docIndex >= 0) {
                // The registry entry is given the target, then the file at the old label is copied
                // onto the target.
                ClipUtil.getEntry(docIndex).saveAs(targetFile);
            }
            
            ClipUtil.currentEntry.copyFile(
                new File(recordId), targetFile);            
            if (docIndex >= 0) {
                ClipUtil.getEntry(docIndex).readOnly = true;
            }
            
            // the working copy is no longer needed once saved elsewhere
            if (needsDelete && !saveSource.delete()) {
                ErrorLog.logMessage(new LongStringDecoder(new long[] {
                    3938182011172719529L, 7644522413798066349L, -5190245014546547781L, 
                    -1953716453287123139L, 4685958232000697004L, 2831416886867195019L, 
                    -6629792401231418489L, 163200829490388778L }).toString() + saveSource.getName());
            }
        }

        return true;
    }

    /**
     * Closes the current file and opens the next one, or a new empty one
     * @return true
     */
    public final boolean closeFile() {

        // Copy of the model's path, used for deletion and for removal from the registry.
        File targetFile = new File(sequenceView.content.getFile().getPath());

        // A file that a session track still uses stays listed, with its working copy.
        int docIndex = ClipUtil.currentEntry.hasEntry(targetFile.getPath()) ? -1 : ClipUtil.indexOfEntry(targetFile);

        // delete the working copy when it differs from the saved file
        if (docIndex >= 0 && ClipUtil.getEntry(docIndex).targetFile != null
                && !ClipUtil.getEntry(docIndex).file.getPath().equals(ClipUtil.getEntry(docIndex).targetFile.getPath())
                && targetFile.exists() && !targetFile.delete()) {
            // A failed delete is only logged, and the entry is still removed below.
            ErrorLog.logMessage(new LongStringDecoder(
                new long[] {-1065199583000133211L, -8121315022234028387L, 
                        1842083254788363397L, -3928835993884504117L, 
                        4788650134651689359L, 2484118765090671558L, -7857624539109880022L, 
                        -8224596965280199055L, -5010664774475668011L}).toString());
        }

        // A file still used by a session track keeps its entry and its files.
        if (docIndex >= 0) {
            ClipUtil.removeEntry(targetFile);
        }

        // The next file to show is the first registry entry the MIDI filter accepts: entry 0
        // rejected and entry 1 accepted loads entry 1. If none passes, a new file is built from
        // the template.
        if(ClipUtil.entries.size() > 0) {

            int sourceIndex = 0;
            ExtensionFileFilter3 midiFilter = new ExtensionFileFilter3();
            File nextFile = ClipUtil.getEntry(sourceIndex).file;

            // The loop ends with sourceIndex equal to the entry count when no entry passes.
            while(sourceIndex < ClipUtil.entries.size() && !midiFilter.accept(nextFile)) {
            	sourceIndex++;

                if(sourceIndex >= ClipUtil.entries.size()) {
                    break;
                }
                
                nextFile = ClipUtil.getEntry(sourceIndex).file;
            }

            if(sourceIndex < ClipUtil.entries.size()) { 
                loadFile(ClipUtil.getEntry(sourceIndex).file.getPath());
            }
            else {
                // make a new file from the template in the working directory
            	String nameToUse = ErrorLog.uniqueFileName(SessionState.workingDirectory + (SessionState.workingDirectory.endsWith(
            			System.getProperty(new LongStringDecoder(new long[] {-4322748989745832741L, 716757497644754416L, 
                                        4715628287010132410L }).toString())) ? 
                                                "" : System.getProperty(new LongStringDecoder(
                                                    new long[] {-4322748989745832741L, 716757497644754416L, 4715628287010132410L }).toString())) + 
                                                        new LongStringDecoder(new long[] {-4740962700389847603L, 124583055953004554L, 
                                                                4188279908385357997L }).toString(), false);

                // uniqueFileName gets the working directory, a separator system property only when
                // the directory does not already end with it, and a fixed name; its second
                // argument is false here and true in the empty-registry branch. The template under
                // ErrorLog.label is then copied into that file and opened through export.
                try (FileInputStream input = new FileInputStream(ErrorLog.label + 
                		new LongStringDecoder(new long[] {-2912481062889478012L, 8224215275151289414L, 
                        5652927366585723512L }).toString()); 
                		FileOutputStream output = new FileOutputStream(nameToUse); 
                		FileChannel inChannel = input.getChannel(); FileChannel outChannel = output.getChannel()) {
                    
                    // transferFrom copies from position 0 for inChannel.size() bytes;
                    // try-with-resources closes both streams and both channels.
                    outChannel.transferFrom(inChannel, 0, inChannel.size());

                    targetFile = new File(nameToUse);

                    ClipUtil.currentEntry.export(
                        targetFile, 
                        			targetFile, null, 
                        			0.0F, 0.0F, null, null, true, false, true, false, true);
                } catch (IOException e1) {
                    // A failed copy is logged and no file is opened.
                    ErrorLog.logMessage(new LongStringDecoder(
                        new long[] {-7587261988889993612L, 4147997584251199988L, 
                                -9016850801300978301L, 6217306315088870914L, 
                                7657730303789315963L, 5613367220105876483L}).toString() + e1);
                }
            }
        }
        else {
            // make a new file from the template in the working directory
        	String nameToUse = ErrorLog.uniqueFileName(SessionState.workingDirectory + (SessionState.workingDirectory.endsWith(
        			System.getProperty(new LongStringDecoder(new long[] {-4322748989745832741L, 716757497644754416L, 
                                    4715628287010132410L }).toString())) ? 
                                            "" : System.getProperty(new LongStringDecoder(
                                                new long[] {-4322748989745832741L, 716757497644754416L, 4715628287010132410L }).toString())) + 
                                                    new LongStringDecoder(new long[] {-4740962700389847603L, 124583055953004554L, 
                                                            4188279908385357997L }).toString(), true);

            // Same template copy as above, with uniqueFileName's second argument true.
            try (FileInputStream input = new FileInputStream(ErrorLog.label + 
            		new LongStringDecoder(new long[] {-2912481062889478012L, 8224215275151289414L, 
                    5652927366585723512L }).toString()); 
            		FileOutputStream output = new FileOutputStream(nameToUse); 
            		FileChannel inChannel = input.getChannel(); FileChannel outChannel = output.getChannel()) {
                
                outChannel.transferFrom(inChannel, 0, inChannel.size());

                targetFile = new File(nameToUse);
                ClipUtil.currentEntry.export(
                    targetFile, 
                		targetFile, null, 
                		0.0F, 0.0F, null, null, true, false, true, false, true);
            } catch (IOException e1) {
                ErrorLog.logMessage(new LongStringDecoder(
                    new long[] {-7587261988889993612L, 4147997584251199988L, -9016850801300978301L, 6217306315088870914L, 7657730303789315963L, 5613367220105876483L}).toString() + e1);
            }
        }

        // Every path through closeFile ends here with true.
        return true;
    }

    /**
     * Adds a track to the content
     * @return was the track added?
     */
    public final boolean applyEdit(String name, int value1, int value2, int value3, int value4) {
        
        // The four values go straight to addTrack; a refused track leaves the views untouched,
        // otherwise transport, canvas and pitchPane refresh.
        if (!(sequenceView.content.addTrack(name, value1, value2, value3, value4))) {
            return false;
        }
        
        transportHost.update();
        sequenceView.startRender();
        this.pitchPane.startThread();

        return true;
    }
    
    /**
     * Edits the selected event in a dialog
     * @return was the event changed?
     */
    public final boolean editSelectedEvent() {
        
        // Expects sequenceView.content to be set; a model without a sequence shows an error.
        if (sequenceView.content.getSequence() == null) {

            DialogUtil.showMessage(XmlLookupTable.lookupValue(
                    new LongStringDecoder(new long[] {-9186976957187602268L, 
                            -870754684506910364L, -1992369543734559100L, 
                            8826761458358262179L, -9162744242792237634L}).toString()), 
                    XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {3452275267577587397L, 
                            6443138609171854270L}).toString()), JOptionPane.ERROR_MESSAGE);

            return false;
        }

        MidiEvent me = sequenceView.content.getSelectedEvent();

        // TimedMidiEvent2.channel holds a track index (saveSequence fills it from its track loop),
        // so channelNum is the first selected event's track, or 0 when nothing is selected.
        int channelNum = (sequenceView.content.selectedEvents == null ? 0 : 
            (sequenceView.content.selectedEvents.size() <= 0 ? 0 : 
                ((TimedMidiEvent2)sequenceView.content.selectedEvents.get(0)).channel));

        if(me == null) {
            DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(
                    new long[] {6235041868059322846L, 5926765932465587469L, -7383969169792206322L, 
                            -3018435878373197434L, 6429431346553686528L}).toString()), 
                    XmlLookupTable.lookupValue(
                        new LongStringDecoder(new long[] {3452275267577587397L, 6443138609171854270L}).toString()),
                    JOptionPane.ERROR_MESSAGE);
        	
        	return false;
        }
        
        // The low four status bits are the MIDI channel: status 0x93 gives 3.
        lastChannel = me.getMessage().getStatus() & 0xF;
        
        MidiEventDialog2 editDlg = new MidiEventDialog2(me, sequenceView.content.trackNames, 
                channelNum, lastChannel, this.sequenceView.content, Globals.mainFrame);
        editDlg.setModal(true);
        editDlg.setLocationRelativeTo(this);
        editDlg.setVisible(true);

        if (editDlg.confirmed) {
            
            // The undo record holds the old and new track and is built before the event changes.
            MidiEventRecord undoRecord = new MidiEventRecord(sequenceView, me, channelNum, 
                    editDlg.noteCombo.getSelectedIndex());
            
            if(ClipUtil.containsEntry(sequenceView.content.getFile())) {
                
            	int docIndex = ClipUtil.indexOfEntry(sequenceView.content.getFile());
                
                if(docIndex >= 0) {
                    
                    ErrorLog.pushHistory(new Object[] {
                            undoRecord}, XmlLookupTable.lookupValue(
                                new LongStringDecoder(new long[] {
                                        	4336859781850695328L, 1945010369384809073L, 
                                        	-7823768260230867305L }).toString()),
                                    			(byte) 3, 
                                    			ClipUtil.getEntry(docIndex).count, null);
                }
            }
            
            // The event is edited in place; a message that is not a ShortMessage, such as a meta
            // event, only gets its tick and track changed.
            me.setTick(editDlg.getTick());

            ShortMessage si = (me.getMessage() instanceof ShortMessage) ? (ShortMessage)me.getMessage() : null;
            // statusCombo index 1 gives 0x80, 2 gives 0xA0, any other 0x90, and the dialog channel
            // is added: note on, channel 5 gives 0x95.
            int status = (editDlg.statusCombo.getSelectedIndex() == 1 ? 0x80 : 
                (editDlg.statusCombo.getSelectedIndex() == 2 ? 0xA0 : 0x90));
            try {
                if (si != null) {
                    si.setMessage(status + editDlg.channel, editDlg.getNoteNumber(), 
                        editDlg.getVelocity());
                }
            }
            catch (InvalidMidiDataException ime) {
                ErrorLog.logMessage(new LongStringDecoder(new long[] {-1276685557458654318L, 
                        6300451802482368869L, -1186687819805566924L, -7964821453156049101L, 
                        343120821877808782L, -8770256535811614243L, -4329783888199727914L})
                        .toString() + ime);
            }

            // Removing and re-adding moves the event between tracks and places it by its new tick;
            // a noteCombo index outside the track range falls back to track 0.
            sequenceView.content.getSequence().getTracks()[channelNum].remove(me);
            int trackIndex = editDlg.noteCombo.getSelectedIndex();
            if((trackIndex < 0) || (trackIndex >= this.sequenceView.content.getSequence().getTracks().length)) {
                trackIndex = 0;
            }
            sequenceView.content.getSequence().getTracks()[trackIndex].add(me);

            this.sequenceView.startRender();
            
            lastChannel = editDlg.channel;
            
            return true;
        }
        
        return false;
    }
    
    /**
     * Inserts a new event edited in a dialog
     * @return was an event inserted?
     */
    public final boolean insertEvent() {
        
        if (sequenceView.content.getSequence() == null) {

            DialogUtil.showMessage(XmlLookupTable.lookupValue(
                    new LongStringDecoder(new long[] {-7077457550061799269L, 
                            -5907674915917486121L, -6424168650745636494L, 
                            7444482083124900422L, -7323780065681567163L}).toString()), 
                    XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-6177023503599455583L, 
                            -1140466074908773651L}).toString()), JOptionPane.ERROR_MESSAGE);
            
            return false;
        }

        ShortMessage si = new ShortMessage();

        try {
            // Dialog seed: note on, channel 0, note 64, velocity 60, at tick 0.
            si.setMessage(0x90, 64, 60);
        } catch (InvalidMidiDataException ime) {
            ErrorLog.logMessage(new LongStringDecoder(new long[] {
                    -930142959171541091L, -4880907330731071352L, -3145168981796015407L, 
                    5983554030061306417L, 6711279838413109727L, -2362754446111594715L, 
                    -1479616093126545799L }).toString() + ime);
            
            DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {8822016749726496460L, 
                    -8624209475740797550L, -1160628985131231446L, 5457182350800294877L, -4133233163300574866L }
                ).toString()), XmlLookupTable.lookupValue(
                        new LongStringDecoder(new long[] {
                                -6177023503599455583L, -1140466074908773651L }).toString( )),
                            JOptionPane.ERROR_MESSAGE);

            return false;
        }
        
        MidiEvent d = new MidiEvent(si, 0L);
        MidiEventDialog2 editDlg = new MidiEventDialog2(d, sequenceView.content.trackNames, 
                sequenceView.content.getActiveChannelOffset(), lastChannel, this.sequenceView.content, Globals.mainFrame);
        editDlg.setModal(true);
        editDlg.setLocationRelativeTo(this);
        editDlg.setVisible(true);

        // Undo for an insert only removes the event again from the track chosen in noteCombo.
        if (editDlg.confirmed) {
            
            if(ClipUtil.containsEntry(sequenceView.content.getFile())) {
                
                int docIndex = ClipUtil.indexOfEntry(sequenceView.content.getFile());
                
                if(docIndex >= 0) {
                    
                	MidiEventUndoState undoRecord = new MidiEventUndoState(this);
                	
                    undoRecord.eventsToRemove.add(d);
                    undoRecord.trackIndicesToRemove.add(editDlg.noteCombo.getSelectedIndex());
                    
                    ErrorLog.pushHistory(new Object[] {
                            undoRecord}, XmlLookupTable.lookupValue(
                                new LongStringDecoder(new long[] {3737388641023764539L, 
                                        -4491523492512965873L, -8108290293737861763L }).toString()),
                                    (byte) 3, ClipUtil.getEntry(docIndex).count, null);
                }
            }
            
            // Finished like the click insert in mouseClicked: tick, status, note and velocity come
            // from the dialog.
            d.setTick(editDlg.getTick());

            si = (ShortMessage)d.getMessage();
            int status = (editDlg.statusCombo.getSelectedIndex() == 1 ? 0x80 : 
                (editDlg.statusCombo.getSelectedIndex() == 2 ? 0xA0 : 0x90));
            try {
                si.setMessage(status + editDlg.channel, editDlg.getNoteNumber(), 
                    editDlg.getVelocity());
            }
            catch (InvalidMidiDataException ime) {
                ErrorLog.logMessage(new LongStringDecoder(new long[] {
                        -930142959171541091L, -4880907330731071352L, -3145168981796015407L, 
                        5983554030061306417L, 6711279838413109727L, -2362754446111594715L, 
                        -1479616093126545799L }).toString() + ime);
            }

            // After the insert the player length follows the sequence length in seconds.
            sequenceView.sendMidiEvent(d, editDlg.noteCombo.getSelectedIndex());
                
            ((MidiPlayer)playbackState.getChannel(0)
                .getSource(0)).setLength(
                	(double)sequenceView.content.getSequence().
                        getMicrosecondLength() / 1000000);
            
            lastChannel = editDlg.channel;
            
            return true;
        }
        
        return false;
    }
    
    /**
     * Deletes the selected events, recording them for undo
     * @return were events deleted?
     */
    public final boolean deleteSelection() {

        if (sequenceView.content.getSequence() == null) {

            DialogUtil.showMessage(XmlLookupTable.lookupValue(
                new LongStringDecoder(new long[] {-3225339987755431597L, 
            		8996097851192267987L, -1795596620937105085L, 
                    4879725953533372100L, 2929009347373394693L}).toString()), 
            			XmlLookupTable.lookupValue(
            				new LongStringDecoder(
            					new long[] {1891077693719924909L, -5768162318554937974L}).toString()),
                        JOptionPane.ERROR_MESSAGE);

            return false;
        }
        
        MidiEventUndoState undoRecord = new MidiEventUndoState(this);
        
        // Each selected event and its track are recorded for re-adding on undo, before
        // removeSelectedEvents runs.
        for (int index = 0; index < sequenceView.content.getSelectedCount(); index++) {
            undoRecord.eventsToAdd.add(sequenceView.content.getSelectedEventAt(index));
            undoRecord.trackIndicesToAdd.add(Integer.valueOf(sequenceView.content.getSelectedTickAt(index)));
        }
        
        if(ClipUtil.containsEntry(sequenceView.content.getFile())) {
            
            int docIndex = ClipUtil.indexOfEntry(sequenceView.content.getFile());
            
            if(docIndex >= 0) {
                
                ErrorLog.pushHistory(new Object[] {undoRecord}, XmlLookupTable.lookupValue(
                        new LongStringDecoder(new long[] {-1822308139678873198L, -4673112978641199992L, 
                                8283024154748212188L, -8459923733668355965L}).toString()),
                        (byte) 3, ClipUtil.getEntry(docIndex).count, null);
            }
        }
        
        // Views refresh only when the model reports a removal.
        if (sequenceView.content.removeSelectedEvents()) {
            transportHost.update();
            this.sequenceView.startRender();
            return true;
        }
        
        return false;
    }
    
    /**
     * Snaps the selected event to the nearest grid step
     * @return was the event moved?
     */
    public final boolean moveSelectedEvents() {

        if (sequenceView.content.getSequence() == null) {

            DialogUtil.showMessage(XmlLookupTable.lookupValue(
                new LongStringDecoder(new long[] {-3225339987755431597L, 
            		8996097851192267987L, -1795596620937105085L, 
                    4879725953533372100L, 2929009347373394693L}).toString()), 
            			XmlLookupTable.lookupValue(
            				new LongStringDecoder(
            					new long[] {1891077693719924909L, -5768162318554937974L}).toString()),
                        JOptionPane.ERROR_MESSAGE);

            return false;
        }
        
        MidiEvent me = sequenceView.content.getSelectedEvent();
        
        if(me == null) {
            DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(
                new long[] {6235041868059322846L, 5926765932465587469L, 
                        -7383969169792206322L, -3018435878373197434L, 
                        6429431346553686528L}).toString()), XmlLookupTable.lookupValue(
                    new LongStringDecoder(new long[] {3452275267577587397L, 6443138609171854270L}).toString()),
                JOptionPane.ERROR_MESSAGE);
            
            return false;
        }
        
        lastChannel = me.getMessage().getStatus() & 0xF;
        
        // Grid step in time units is gridSpacing pixels over pixelScale: 50 at scale 100 gives
        // 0.5.
        double gridStep = ProgressData.gridSpacing / ProgressData.tertiaryRate.pixelScale;
        double secondsPerTick = this.sequenceView.content.getSecondsPerTick();
        double aPosition = 0.0;
        double eventTime = me.getTick() * secondsPerTick;
        // The search starts from the squared distance between the event and time 0.
        double bestDistance = eventTime * eventTime;
        
        // walk the grid until the squared distance to the event stops shrinking
        while(true) {
            // Example with step 0.5 and an event at 1.2: distances 1.44 at 0, 0.49 at 0.5, 0.04 at
            // 1.0, then 0.09 at 1.5 is not smaller, so the loop stops at 1.5. Ties keep the
            // earlier point, and an event at 0 stays at 0.
            aPosition += gridStep;
            if (!(bestDistance > (me.getTick() * secondsPerTick - aPosition) * (me.getTick() * secondsPerTick - aPosition))) {
                break;
            }
            bestDistance = (me.getTick() * secondsPerTick - aPosition) * (me.getTick() * secondsPerTick - aPosition);
        }
        
        // aPosition has gone one step past the closest point when the loop stops, so one step is
        // taken back.
        double snappedPosition = aPosition - gridStep;
        
        // find the track that holds the event
        int trackCount = this.sequenceView.content.getSequence().getTracks().length;
        int channelNum = 0;
        boolean foundTrack = false;
        // The track is found by identity; if no track holds the event, track 0 is used.
        for(int track = 0; (track < trackCount) && !foundTrack; track++) {
            
            Track contents = this.sequenceView.content.getSequence().getTracks()[track];
            for(int index = 0; (index < contents.size()) && !foundTrack; index++) {
                
                if(me == contents.get(index)) {
                    channelNum = track;
                    foundTrack = true;
                }
            }
        }
        
        // Old and new track are the same because only the tick changes.
        MidiEventRecord undoRecord = new MidiEventRecord(sequenceView, me, 
                channelNum, channelNum);
        
        if(ClipUtil.containsEntry(sequenceView.content.getFile())) {
            
            int docIndex = ClipUtil.indexOfEntry(sequenceView.content.getFile());
            
            if(docIndex >= 0) {
                
                ErrorLog.pushHistory(new Object[] {
                            undoRecord}, XmlLookupTable.lookupValue(
                                new LongStringDecoder(new long[] {8574913197920403642L, 
                                        -2120192639788967459L, -2701100063408785186L }).toString()),
                                    (byte) 3,
                                    ClipUtil.getEntry(docIndex).count, null);
            }
        }
        
        // Seconds are turned back into ticks by truncation. At 0.005 s per tick, 1.5 s becomes
        // tick 300. A Track keeps its events in the order they were added, so the event is taken
        // out and added back at its new tick.
        Track holder = this.sequenceView.content.getSequence().getTracks()[channelNum];
        holder.remove(me);
        me.setTick((long)(snappedPosition / secondsPerTick));
        holder.add(me);
        
        this.sequenceView.startRender();
        
        return true;
    }
    
    /**
     * Replaces the modulation events of a range with a generated cosine wave
     * @return was the dialog confirmed?
     */
    public final boolean writeModulationCurve() {

        if (sequenceView.content.getSequence() == null) {

            DialogUtil.showMessage(XmlLookupTable.lookupValue(
                    new LongStringDecoder(new long[] {-7077457550061799269L, 
                            -5907674915917486121L, -6424168650745636494L, 
                            7444482083124900422L, -7323780065681567163L}).toString()), 
                    XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-6177023503599455583L, 
                            -1140466074908773651L}).toString()), JOptionPane.ERROR_MESSAGE);
            
            return false;
        }
        
        // The dialog opens with type 2, range 0.0 to 1.0 and note 60; the stored
        // ModulationSettings then replace those values where they fit.
        ModulationDialog dlg = new ModulationDialog(2, 0.0, 1.0, sequenceView.content.trackNames,
                sequenceView.content.getActiveChannelOffset(), lastChannel, 60, sequenceView.content, Globals.mainFrame);
        dlg.setModal(true);
        dlg.setLocationRelativeTo(this);
        
        // restore the previous settings
        int trackIndex = ModulationSettings.track;
        // Each stored index is applied only when it fits its combo; the note combo lists notes
        // from 127 down, so note 60 sits at index 67.
        if (trackIndex >= 0 && trackIndex < dlg.trackCombo.getItemCount()) {
            dlg.trackCombo.setSelectedIndex(trackIndex);
        }
        int channelIndex = ModulationSettings.channel;
        if (channelIndex >= 0 && channelIndex < dlg.channelCombo.getItemCount()) {
            dlg.channelCombo.setSelectedIndex(channelIndex);
        }
        int typeIndex = ModulationSettings.type;
        if (typeIndex >= 0 && typeIndex < dlg.typeCombo.getItemCount()) {
            dlg.typeCombo.setSelectedIndex(typeIndex);
        }
        dlg.setStart(ModulationSettings.start);
        dlg.setEnd(ModulationSettings.end);
        int noteIndex = 127 - ModulationSettings.note;
        if (noteIndex >= 0 && noteIndex < dlg.noteCombo.getItemCount()) {
            dlg.noteCombo.setSelectedIndex(noteIndex);
        }
        float rate = ModulationSettings.rate;
        if (rate >= 0.0F && rate < 20.0F) {
            // Rate from 0.0 up to below 20.0 maps to slider tenths (2.5 sets 25); depth from 0.0
            // up to below 100.0 maps to hundredths (0.4 sets 40).
            dlg.rateSlider.setValue((int) (rate * 10.0F));
            dlg.rateText.setText(Double.toString(ErrorLog.roundTo(rate, 1)));
        }
        float depth = ModulationSettings.depth;
        if (depth >= 0.0F && depth < 100.0F) {
            dlg.depthSlider.setValue((int) (depth * 100.0F));
            dlg.depthText.setText(Integer.toString((int) (depth * 100.0F)));
        }
        
        // a selection overrides the stored range
        if (sequenceView.selectionStart != sequenceView.selectionEnd) {
            // Selection pixels over pixelScale set the range: 150..300 at scale 100 give 1.5 to
            // 3.0.
            dlg.setStart(sequenceView.selectionStart / ProgressData.tertiaryRate.pixelScale);
            dlg.setEnd(sequenceView.selectionEnd / ProgressData.tertiaryRate.pixelScale);
        }
        
        dlg.setVisible(true);
        
        if (dlg.confirmed) {
            
            MidiEventUndoState undoRecord = null;
            int docIndex = -1;
            
            // Undo is recorded only for files registered in ClipUtil. docIndex is assigned inside
            // the condition and otherwise stays -1.
            if (ClipUtil.containsEntry(sequenceView.content.getFile())
                    && (docIndex = ClipUtil.indexOfEntry(sequenceView.content.getFile())) >= 0) {
                // The undo record exists only for a registered file; every change below is
                // recorded into it when it is non-null.
                undoRecord = new MidiEventUndoState(this);
            }
            
            // The confirmed dialog values are stored back so the next dialog opens with them; rate
            // and depth are read from the sliders.
            ModulationSettings.track = dlg.trackCombo.getSelectedIndex();
            ModulationSettings.channel = dlg.channelCombo.getSelectedIndex();
            ModulationSettings.type = dlg.typeCombo.getSelectedIndex();
            ModulationSettings.start = dlg.startField.getValue();
            ModulationSettings.end = dlg.endField.getValue();
            ModulationSettings.note = 127 - dlg.noteCombo.getSelectedIndex();
            ModulationSettings.rate = dlg.rateSlider.getValue() / 10.0F;
            ModulationSettings.depth = dlg.depthSlider.getValue() / 100.0F;
            
            double secondsPerTick = sequenceView.content.getSecondsPerTick();
            // The target track index comes straight from trackCombo.
            Track track = sequenceView.content.getSequence().getTracks()[ModulationSettings.track];
            
            // A seconds-per-tick of 0 or less skips all changes; the method still returns true
            // after redrawing.
            if (secondsPerTick > 0.0) {
                try {
                    // remove the existing events of the chosen kind in the range
                    for (int index = track.size() - 1; index >= 0; index--) {
                        // Walking from the end keeps lower indices valid while events are removed.
                        MidiEvent event = track.get(index);
                        double time = event.getTick() * secondsPerTick;
                        if (time >= ModulationSettings.start && time <= ModulationSettings.end) {
                            int status = event.getMessage().getStatus();
                            // Type 2 removes control change 1 (176 = 0xB0 plus channel, controller
                            // byte 1, the modulation wheel), type 1 channel pressure (208 = 0xD0
                            // plus channel), type 0 polyphonic key pressure (160 = 0xA0 plus
                            // channel) on the chosen note. Each removed event is kept for
                            // re-adding on undo.
                            if (ModulationSettings.type == 2) {
                                if (status == 176 + ModulationSettings.channel && event.getMessage().getMessage()[1] == 1) {
                                    if (undoRecord != null) {
                                        undoRecord.eventsToAdd.add(event);
                                        undoRecord.trackIndicesToAdd.add(Integer.valueOf(ModulationSettings.track));
                                    }
                                    track.remove(event);
                                }
                            } else if (ModulationSettings.type == 1) {
                                if (status == 208 + ModulationSettings.channel) {
                                    if (undoRecord != null) {
                                        undoRecord.eventsToAdd.add(event);
                                        undoRecord.trackIndicesToAdd.add(Integer.valueOf(ModulationSettings.track));
                                    }
                                    track.remove(event);
                                }
                            } else if (ModulationSettings.type == 0 && status == 160 + ModulationSettings.channel
                                    && event.getMessage().getMessage()[1] == ModulationSettings.note) {
                                if (undoRecord != null) {
                                    undoRecord.eventsToAdd.add(event);
                                    undoRecord.trackIndicesToAdd.add(Integer.valueOf(ModulationSettings.track));
                                }
                                track.remove(event);
                            }
                        }
                    }
                    
                    // add a new event every 0.05 seconds
                    if (ModulationSettings.depth > 0.0F) {
                        // Value is 64 + 127 * (depth / 2) * cos(2 * pi * (t - start) * rate),
                        // clamped to 0..127 and truncated, in steps of 0.05 from start while time
                        // stays within end. With depth 0.5 and rate 1 it gives 95 at the start, 32
                        // half a second later and 95 again after one second; depth 0 adds nothing.
                        for (double time = ModulationSettings.start; time <= ModulationSettings.end; time += 0.05) {
                            double value = Math.max(0.0,
                                    Math.min(64.0 + 127.0F * (ModulationSettings.depth / 2.0F)
                                            * Math.cos(6.283185307179586 * (time - ModulationSettings.start) * ModulationSettings.rate), 127.0));
                            ShortMessage message = new ShortMessage();
                            if (ModulationSettings.type == 2) {
                                // The value goes into data2 for control change and key pressure,
                                // and into data1 for channel pressure, which carries a single data
                                // byte.
                                message.setMessage(176 + ModulationSettings.channel, 1, (byte) (int) value);
                            } else if (ModulationSettings.type == 1) {
                                message.setMessage(208 + ModulationSettings.channel, (byte) (int) value, 0);
                            } else if (ModulationSettings.type == 0) {
                                message.setMessage(160 + ModulationSettings.channel, ModulationSettings.note, (byte) (int) value);
                            }
                            // Ticks by truncating time over seconds per tick; each new event is
                            // recorded for removal on undo.
                            MidiEvent event = new MidiEvent(message, (long) (time / secondsPerTick));
                            track.add(event);
                            if (undoRecord != null) {
                                undoRecord.eventsToRemove.add(event);
                                undoRecord.trackIndicesToRemove.add(Integer.valueOf(ModulationSettings.track));
                            }
                        }
                    }
                    
                    // An undo entry is pushed only for a registered file and only when something
                    // was removed or added.
                    if (undoRecord != null && docIndex >= 0
                            && (undoRecord.eventsToRemove.size() > 0 || undoRecord.eventsToAdd.size() > 0)) {
                        ErrorLog.pushHistory(new Object[] {undoRecord}, XmlLookupTable.lookupValue(
                                new LongStringDecoder(new long[] {7852440824579452482L, -3020655253189818131L,
                                        4757934349935165766L}).toString()), (byte) 3,
                                ClipUtil.getEntry(docIndex).count, null);
                    }
                } catch (InvalidMidiDataException ime) {
                    // A rejected message ends the loop; changes made so far stay, and no undo
                    // entry is pushed.
                    ErrorLog.logMessage(new LongStringDecoder(new long[] {7739470397108060336L, 
                            -5500976352102490159L, 5877485702996412857L, 8949031607710533971L, 
                            3396303586090048890L, 1936520349410710341L, 6517042274850120145L})
                            .toString() + ime);
                }
            }
            
            this.sequenceView.startRender();
            
            return true;
        }
        
        return false;
    }

    /**
     * Edits the copyright notice meta event of the sequence
     * @return was the text changed?
     */
    public final boolean editCopyrightNotice() {
        
        if (sequenceView.content.getSequence() == null) {

            DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-7077457550061799269L, -5907674915917486121L, 
                            -6424168650745636494L, 7444482083124900422L, -7323780065681567163L }).toString()), 
            					   XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-6177023503599455583L, -1140466074908773651L }).toString()),
    					   		   JOptionPane.ERROR_MESSAGE);
            
            return false;
        }
        
        Sequence sequence = sequenceView.content.getSequence();
        String path = "";
        MidiEvent event = null;
        boolean found = false;
        Track contents = null;

        if (sequence != null) {
            for (int trackIndex = 0; (trackIndex < sequence.getTracks().length) && !found; trackIndex++) {
                
                contents = sequence.getTracks()[trackIndex];
                
                for (int index = 0; (index < contents.size()) && !found; index++) {
                    
                    event = contents.get(index);
                    
                    // look for the copyright notice meta message (type 2)
                    int status = event.getMessage().getStatus();
                    byte[] data;
                    
                    if (status == 0xFF && (data = event.getMessage().getMessage())[1] == 2) {
                        // Text starts at byte 3, after the status, type and a single length byte:
                        // a 10-byte message gives 7 text bytes.
                        byte[] text = new byte[data.length - 3];
                        
                        for (int position = 0; position < text.length; position++) {
                            text[position] = data[position + 3];
                        }
                        
                        // new String(byte[]) decodes with the platform default charset.
                        path = new String(text);
                        found = true;
                    }
                }
            }
        }
        
        // The dialog starts with the existing notice, or an empty text when none was found.
        EditDialog dlg = new EditDialog(path, Globals.mainFrame);
        dlg.setModal(true);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

        if (dlg.confirmed) {
            // Each char keeps only its low 8 bits: 'A' becomes 65.
            char[] chars = dlg.textField.getText().toCharArray();
            byte[] contents2 = new byte[chars.length];
            for (int index = 0; index < contents2.length; index++) {
                contents2[index] = (byte) chars[index];
            }
            
            MetaMessage message = new MetaMessage();
            
            try {
                message.setMessage(0x02, contents2, contents2.length);
            }
            catch (InvalidMidiDataException ime) {
                ErrorLog.logMessage(new LongStringDecoder(new long[] {6965935985978656439L, 2167036235882292031L, 
                        7042221771534294692L, -6427191361507133865L, 6212193979505571686L, 6011607176435222411L, 
                        1723203177875399936L, 8177503282215298487L}).toString() + ime);
                
                return false;
            }
            
            // The old notice is replaced: removed from its track, while the new one goes into
            // track 0 at tick 0.
            if (found && contents != null) {
                contents.remove(event);
            }

            if(sequence != null) {
                
                sequence.getTracks()[0].add(new MidiEvent(message, 0L));
                
                transportHost.update();
            }
            
            return true;
        }
        
        return false;
    }

    /**
     * Rebuilds the snap entries from the grid and the playhead
     */
    private void updateSnapAndScroll() {

        // Entries are rebuilt from scratch on every call, so only the current marker spacing and
        // playhead count.
        snapModel.clearEntries();

        // With option one and positive marker offset and spacing, one repeating entry at time 0
        // with interval markerSpacing is added.
        if(snapModel.getHost().optionOne && (tempoPane.markerOffset > 0.0)
        		&& (tempoPane.markerSpacing > 0.0)) {

            Envelope initialRecord = new Envelope();
            
            initialRecord.time = 0.0;
            initialRecord.repeating = true;
            initialRecord.interval = tempoPane.markerSpacing;
            
            snapModel.addEntry(initialRecord);
        }

        // With option three the playhead time is added as a single entry.
        if(snapModel.getHost().optionThree) {

            Envelope snapEvent = new Envelope();
            
            snapEvent.time = zoomState.value;
            
            snapModel.addEntry(snapEvent);
        }

        // Envelope.scale is static; mouseDragged multiplies a snapped time by it to get pixels
        // back.
        Envelope.scale = ProgressData.tertiaryRate.pixelScale;
    }
    
    /**
     * Moves the playhead by one pixel
     * @param forward true to move right, false to move left
     */
    public final void setZoomStep(boolean forward) {
        
        Measure metrics;
        double newPixelsPerUnit;
        metrics = ProgressData.tertiaryRate;
        // One pixel step in time: at pixelScale 100 a value of 2.0 is pixel 200, forward gives 201
        // and value 2.01, and a step back from 0 clamps to 0.0.
        newPixelsPerUnit = zoomState.value * metrics.pixelScale;
        
        if(forward) {
            newPixelsPerUnit++;
        }
        else {
            newPixelsPerUnit--;
        }

        zoomState.setValue(Math.max(newPixelsPerUnit / ProgressData.tertiaryRate.
            pixelScale, 0.0));
        
        // Playback and settingsHost get the new time before the view scrolls.
        playbackState.setPosition(zoomState.value);
        
        settingsHost.setRatio(zoomState.value);
        
        int scaledPosition = zoomState.getScaledValue();
        
        Rectangle tempRect = noteGrid.getVisibleRect();
        
        // When the playhead pixel leaves the visible part on either side, the grid scrolls toward
        // it.
        if (scaledPosition > (tempRect.x + tempRect.width)) {
            Rectangle rectangle = new Rectangle(scaledPosition, tempRect.y, scaledPosition + 
                        tempRect.width - 5, tempRect.height);
            noteGrid.scrollRectToVisible(rectangle);
        }
        
        if (scaledPosition < tempRect.x) {
            Rectangle rectangle = new Rectangle(scaledPosition - tempRect.width + 5, tempRect.y, 
                    scaledPosition, tempRect.height);
            noteGrid.scrollRectToVisible(rectangle);
        }
        
        zoomState.revalidate();
        zoomState.repaint();
        
        // check for selection and disable it if there is one
        if ((sequenceView.selectionStart != sequenceView.selectionEnd)) {
            resetSelection();
        }
        
        sequenceView.selectionStart = zoomState.getScaledValue();
        sequenceView.selectionEnd = zoomState.getScaledValue();
    }
    
    /**
     * Moves the playhead by one pixel and extends the selection to it
     * @param forward true to move right, false to move left
     */
    public final void zoomAround(boolean forward) {
        
        // Same one-pixel playhead step as setZoomStep, without updating playback or settingsHost.
        Measure metrics;
        double newPixelsPerUnit;
        metrics = ProgressData.tertiaryRate;
        newPixelsPerUnit = zoomState.value * metrics.pixelScale;
        
        if(forward) {
            newPixelsPerUnit++;
        }
        else {
            newPixelsPerUnit--;
        }
        
        zoomState.setValue(Math.max(newPixelsPerUnit / ProgressData.tertiaryRate.
            pixelScale, 0.0));

        int scaledPosition = zoomState.getScaledValue();
        
        Rectangle tempRect = noteGrid.getVisibleRect();
        
        if (scaledPosition > (tempRect.x + tempRect.width)) {
            Rectangle rectangle = new Rectangle(scaledPosition, tempRect.y, scaledPosition + 
                    tempRect.width - 5, tempRect.height);
            noteGrid.scrollRectToVisible(rectangle);
        }
        
        if (scaledPosition < tempRect.x) {
            Rectangle rectangle = new Rectangle(scaledPosition - tempRect.width + 5, tempRect.y, 
                    scaledPosition, tempRect.height);
            noteGrid.scrollRectToVisible(rectangle);
        }
        
        zoomState.revalidate();
        zoomState.repaint();
        
        // Skipped while another selection update holds suppressDrag.
        if(suppressDrag) {
            return;
        }
        
        suppressDrag = true;
        
        double mouseTime = sequenceView.getBounds().getX();
        // The strip between the selection and the new playhead pixel is refreshed in
        // canvas-relative x, and the selection end moves to that pixel while the start stays.
        sequenceView.refreshRange(sequenceView.selectionStart - 
            (int)mouseTime, sequenceView.selectionEnd - (int)mouseTime, 
                (int)(newPixelsPerUnit - mouseTime));
        
        sequenceView.selectionEnd = ((int)newPixelsPerUnit);
        
        suppressDrag = false;
    }
    
    /**
     * Checks the licence certificate and stores its owner and edition
     * @return is the edition at least 7?
     */
    private boolean isActive2() {
        
    	// The certificate loader is built from the resource, title and prefs holders, then loads a
    	// key file under ErrorLog.label.
    	final ResourceSource STORAGE = new ResourceSource(this);
        final TitleSource TITLE = new TitleSource(this);
        final PrefsHolder CHECK_VALIDITY = new PrefsHolder(this, STORAGE, TITLE);
        Loader LOADER = new Loader(CHECK_VALIDITY);
        File keyProps = new File(ErrorLog.label + 
        		new LongStringDecoder(new long[] {-8056042709994000102L, -5847790346887711806L,
                -2310155210977807303L }).toString());
        
        try {
            // Any load failure is logged, clears the owner title, sets edition 3 and returns
            // false.
            LOADER.load(keyProps);
        }
        catch(Exception ex) {
            
            ErrorLog.logMessage(new LongStringDecoder(new long[] {-8888907996552286053L, 2223027839289067219L, 
            		2687901882019798701L, -5084724038908071971L, -7603349388504758857L, -987340924660299087L, 
                    -5878690952384948506L }).toString() + ex);
            
            frameHost.setTitle(null);
            frameHost.setSelectedIndex(3);
            
            return false;
        }

        try {
            // The subject name with its first three characters removed becomes the owner title;
            // the attachment, cast to Integer, becomes the edition index.
            CertificateRecord r = LOADER.getRecord();
            String commonName = r.getSubject().getName();
            // drop the leading "CN=" style prefix
            commonName = commonName.substring(3, commonName.length());
            
            frameHost.setTitle(commonName);
            frameHost.setSelectedIndex((Integer) r.getAttachment());
            
            // Editions 7 and up return true; mouseClicked otherwise refuses inserts later than
            // 30.0.
            if (frameHost.getSelectedIndex() >= 7) {
                return true;
            }
            return false;
        }
        catch(Exception ex) {
            // A bad record is handled like a failed load.
            ErrorLog.logMessage(new LongStringDecoder(
            		new long[] {-8888907996552286053L, 2223027839289067219L, 2687901882019798701L, 
            			-5084724038908071971L, -7603349388504758857L, -987340924660299087L, 
            			-5878690952384948506L}).toString() + ex);
            
            frameHost.setTitle(null);
            frameHost.setSelectedIndex(3);
            
            return false;
        }
    }
}
