/*
 * Coordinates an audio session: chainModel holds the effect channels, trackPanels holds one strip
 * per track, canvas holds one TrackPanel per track, and the same index names the same track in all
 * three. Events from the menus, the popup, the side-panel sections, strips, tracks and dialogs all
 * arrive at this one object, and each callback compares the event source by identity to pick a
 * handler. Most edits first hand the affected objects to ErrorLog.pushHistory, then change them,
 * then call Globals.listeners.apply so dependents refresh. Playback, recording and saving go
 * through showDialog, which waits for the canvas's worker threads before starting the engine and a
 * PeriodicTask timer that stopPlayback later cancels. saveState and loadState write and read the
 * same sequence of parts, so the two must always change together.
 */
package unnamed;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.FocusListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowListener;
import java.awt.geom.Point2D;
import javax.swing.JDialog;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.event.DocumentListener;
import java.awt.Rectangle;
import java.io.File;
import java.util.Timer;
import java.util.Vector;
import javax.sound.sampled.AudioFormat;
import javax.swing.SwingUtilities;
import java.awt.event.MouseEvent;
import java.awt.Component;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import javax.swing.JComponent;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;
import java.awt.event.MouseMotionListener;
import java.io.IOException;
import com.evdelor.oreffect.EffectPanelInterface;
import java.lang.reflect.InvocationTargetException;
import javax.swing.JComboBox;
import sound.vst.VSTEffect;
import com.evdelor.oreffect.EffectInterface;
import sound.vst.VSTDialog;
import sound.vst.VSTSystem;
import java.awt.event.WindowEvent;
import javax.swing.JFrame;

/**
 * Implementing every listener interface on one object lets the constructor register this session
 * on a large number of controls. Each callback then works out which control fired by comparing
 * event sources against known fields, so a control registered here but absent from those
 * comparisons does nothing when it fires.
 */
public final class Session extends AudioEffect implements TrackHost, ClipData, SidePanel, CellListener, ActionListener, ComponentListener, FocusListener, MouseListener, WindowListener, Lifecycle {
    /**
     * Static and not final, so it is shared by every Session: configureProject shows it as the
     * dialog's starting value and writes the confirmed value back, so the last confirmed count is
     * offered next time, even after resetBoard, which does not touch it.
     */
    private static int ROW_LIMIT = 10;
    
    /**
     * Only setTitle writes this and only getTitle reads it; the constructor starts it at null, so
     * callers of getTitle must cope with null until a title has been set.
     */
    String title;
    /**
     * Separate from canvas.selectedIndex: getSelectedIndex and setSelectedIndex use this field,
     * which starts at 3, while getTrackIndex and every handler that acts on the current track read
     * canvas.selectedIndex instead.
     */
    int selectedIndex;
    /**
     * Field initializers run before the constructor body, so this engine is built with the value
     * Globals.trackCount holds at that moment; the constructor's track loops assume the strips and
     * tracks built from it have at least that many entries.
     */
    SoundEngine chainModel = new SoundEngine(Globals.trackCount, this, false);

    /**
     * Popup whose item getters are compared one by one in actionPerformed; every item except the
     * eleventh, which reports to the frame, reports to this session.
     */
    ContextPopupMenu columnStore;
    /**
     * Menu bar shared with the frame: the file items, the first three edit items, help, the window
     * items and a few tools items report to the frame, and the rest report to this session.
     */
    MainMenuBar3 controls;

    /**
     * Strip container whose strips array is indexed like chainModel's channels and canvas.tracks;
     * zoomItem1, reorderAllTracks and the track move methods keep all three in the same order.
     */
    ComponentRing trackPanels;
    /**
     * Clip editor holding the timeline, the TrackPanel array, the selection bounds, the cursor
     * line and canvas.selectedIndex, which most handlers treat as the current track.
     */
    ClipEditorPanel canvas;
    RenderTask exportTask;
    /**
     * Horizontal scroll offset, in pixels, at which componentMoved last laid out every track's
     * clips; saveState writes it after the ruler, and loadState reads it back and scrolls the
     * timeline to it.
     */
    private int currentIndex;

	/**
	 * Each cast of frame to ActionListener throws ClassCastException if the frame does not
	 * implement that interface, so the owning frame must do so for construction to finish.
	 */
	public Session(JFrame frame)
	{
		// The superclass constructor runs before chainModel's field initializer, so nothing in the
		// superclass can reach chainModel while it is being built.
		super();
		// chainModel is built by its field initializer, which hands it this session before
		// controls, columnStore, trackPanels and canvas are assigned, so anything it calls back on
		// this session during construction sees those fields still null.
		chainModel.setupBuffers(SessionState.windowX, SessionState.fontSize,SessionState.windowY, SessionState.zoomLevel, SessionState.gridSize);

		// create the components
		controls = new MainMenuBar3();

		// The frame is passed as the listener for the items rebuildRecentMenu creates, so none of
		// those items reach this session's actionPerformed.
		controls.rebuildRecentMenu((ActionListener)frame);

		// add listeners to the components; some items are handled by the frame, the rest by this session
		controls.newItem.addActionListener((ActionListener)frame);
		controls.openItem.addActionListener((ActionListener)frame);
		controls.saveItem.addActionListener((ActionListener)frame);
		controls.saveAsItem.addActionListener((ActionListener)frame);
		controls.closeItem.addActionListener((ActionListener)frame);
		controls.editItem1.addActionListener((ActionListener)frame);
		controls.editItem2.addActionListener((ActionListener)frame);
		controls.editItem3.addActionListener((ActionListener)frame);
		// From editItem4 onward the edit items come here: 4 and 5 raise and lower the horizontal
		// scale, 6 and 7 the track height, 8 fits the view, 9 to 11 raise the scale with different
		// scroll modes, and 12 reorders ruler entries.
		controls.editItem4.addActionListener(this);
		controls.editItem5.addActionListener(this);
		controls.editItem6.addActionListener(this);
		controls.editItem7.addActionListener(this);
		controls.editItem8.addActionListener(this);
		controls.editItem9.addActionListener(this);
		controls.editItem10.addActionListener(this);
		controls.editItem11.addActionListener(this);
		controls.editItem12.addActionListener(this);
		// viewItem1 undoes through ErrorLog.undo, 2 stops, 4 pauses, 7 and 8 jump to the start and
		// the end, and 3, 5, 6, 9 and 10 go through showDialog with codes 0, 2, 1, 3 and 4.
		controls.viewItem1.addActionListener(this);
		controls.viewItem2.addActionListener(this);
		controls.viewItem3.addActionListener(this);
		controls.viewItem4.addActionListener(this);
		controls.viewItem5.addActionListener(this);
		controls.viewItem6.addActionListener(this);
		controls.viewItem7.addActionListener(this);
		controls.viewItem8.addActionListener(this);
		controls.viewItem9.addActionListener(this);
		controls.viewItem10.addActionListener(this);
		// zoomItem1 inserts a new track at the current index; actionPerformed grows the channel,
		// track and strip arrays together for it.
		controls.zoomItem1.addActionListener(this);
		controls.zoomItem2.addActionListener(this);
		controls.zoomItem3.addActionListener(this);
		controls.zoomItem4.addActionListener(this);
		controls.zoomItem5.addActionListener(this);
		controls.zoomItem6.addActionListener(this);
		controls.zoomItem7.addActionListener(this);
		// viewItem11 opens the sample format dialog, viewItem12 the output device list and
		// viewItem13 the timeline settings; layoutItem1 to layoutItem3 edit, add and remove ruler
		// entries.
		controls.viewItem11.addActionListener(this);
		controls.viewItem12.addActionListener(this);
		controls.layoutItem1.addActionListener(this);
		controls.layoutItem2.addActionListener(this);
		controls.layoutItem3.addActionListener(this);
		controls.viewItem13.addActionListener(this);
		// toolsItem1 and toolsItem2 edit level and pan, toolsCheck1 to toolsCheck5 toggle the
		// three strip sections and the first two lanes, toolsItem8 deletes envelope points inside
		// the selection and toolsItem9 clears the selected track.
		controls.toolsItem1.addActionListener(this);
		controls.toolsItem2.addActionListener(this);
		controls.toolsCheck1.addActionListener(this);
		controls.toolsCheck2.addActionListener(this);
		controls.toolsCheck3.addActionListener(this);
		controls.toolsCheck4.addActionListener(this);
		controls.toolsCheck5.addActionListener(this);
		controls.toolsItem3.addActionListener(this);
		controls.toolsItem4.addActionListener(this);
		controls.toolsSubItem1.addActionListener(this);
		controls.toolsSubItem2.addActionListener(this);
		controls.toolsSubItem3.addActionListener(this);
		// toolsItem7 and the two toolsSubTwo items are the only tools entries sent to the frame,
		// so actionPerformed here never sees them.
		controls.toolsItem7.addActionListener((ActionListener)frame);
		controls.toolsItem8.addActionListener(this);
		controls.toolsSubTwoItem1.addActionListener((ActionListener)frame);
		controls.toolsSubTwoItem2.addActionListener((ActionListener)frame);
		controls.toolsItem9.addActionListener(this);
		controls.toolsItem5.addActionListener(this);
		controls.toolsItem6.addActionListener(this);
		controls.toolsCheck6.addActionListener(this);
		// The navigate items act on the canvas's selected clips; several of the canvas calls they
		// trigger return a boolean, so that stop and apply run only after a real change.
		controls.navigateItem1.addActionListener(this);
		controls.navigateItem2.addActionListener(this);
		controls.navigateItem3.addActionListener(this);
		controls.navigateItem4.addActionListener(this);
		controls.navigateItem5.addActionListener(this);
		controls.navigateItem6.addActionListener(this);
		controls.navigateItem7.addActionListener(this);
		controls.navigateCheck1.addActionListener(this);
		controls.navigateItem8.addActionListener(this);
		controls.navigateItem9.addActionListener(this);
		controls.navigateCheck2.addActionListener(this);
		controls.navigateItem10.addActionListener(this);
		controls.navigateItem11.addActionListener(this);
		controls.navigateItem12.addActionListener(this);
		// The bookmarks items add, edit, move and remove effects on the current track;
		// bookmarksCheck1 and bookmarksCheck2 toggle lanes 3 and 4, the effect automation lanes.
		controls.bookmarksItem1.addActionListener(this);
		controls.bookmarksItem2.addActionListener(this);
		controls.bookmarksItem3.addActionListener(this);
		controls.bookmarksItem4.addActionListener(this);
		controls.bookmarksItem5.addActionListener(this);
		controls.bookmarksItem6.addActionListener(this);
		controls.bookmarksItem7.addActionListener(this);
		controls.bookmarksItem8.addActionListener(this);
		controls.bookmarksItem9.addActionListener(this);
		controls.bookmarksCheck1.addActionListener(this);
		controls.bookmarksCheck2.addActionListener(this);
		// Help and all twelve window items are handled by the frame.
		controls.helpItem1.addActionListener((ActionListener)frame);
		controls.windowItem1.addActionListener((ActionListener)frame);
		controls.windowItem2.addActionListener((ActionListener)frame);
		controls.windowItem3.addActionListener((ActionListener)frame);
		controls.windowItem4.addActionListener((ActionListener)frame);
		controls.windowItem5.addActionListener((ActionListener)frame);
		controls.windowItem6.addActionListener((ActionListener)frame);
		controls.windowItem7.addActionListener((ActionListener)frame);
		controls.windowItem8.addActionListener((ActionListener)frame);
		controls.windowItem9.addActionListener((ActionListener)frame);
		controls.windowItem10.addActionListener((ActionListener)frame);
		controls.windowItem11.addActionListener((ActionListener)frame);
		controls.windowItem12.addActionListener((ActionListener)frame);

		columnStore = new ContextPopupMenu();
		columnStore.getFirstItem().addActionListener(this);
		columnStore.getSecondItem().addActionListener(this);
		columnStore.getThirdItem().addActionListener(this);
		columnStore.getFourthItem().addActionListener(this);
		columnStore.getFifthItem().addActionListener(this);
		columnStore.getSixthItem().addActionListener(this);
		columnStore.getSeventhItem().addActionListener(this);
		columnStore.getEighthItem().addActionListener(this);
		columnStore.getNinthItem().addActionListener(this);
		columnStore.getTenthItem().addActionListener(this);
		// Only the eleventh popup item reports to the frame, so actionPerformed has no branch for
		// it.
		columnStore.getEleventhItem().addActionListener((ActionListener)frame);
		columnStore.getTwelfthItem().addActionListener(this);
		columnStore.getThirteenthItem().addActionListener(this);
		columnStore.getFourteenthItem().addActionListener(this);
		columnStore.getFifteenthItem().addActionListener(this);
		columnStore.getSixteenthItem().addActionListener(this);
		columnStore.getSeventeenthItem().addActionListener(this);
		columnStore.getEighteenthItem().addActionListener(this);
		columnStore.getNineteenthItem().addActionListener(this);
		columnStore.getTwentiethItem().addActionListener(this);
		columnStore.getTwentyFirstItem().addActionListener(this);
		columnStore.getTwentySecondItem().addActionListener(this);
		columnStore.getTwentyThirdItem().addActionListener(this);

		// Holds the track groups: each entry has values (track indices), a color, an enabled flag
		// and settings whose effects are trimmed alongside the master bus; showOrderEditor,
		// openEffectList and reorderAllTracks all read it.
		actionHandler = new TrackStateList();

		// ComponentRing is built from chainModel, so chainModel must exist first.
		trackPanels = new ComponentRing(chainModel);

		// Assumes strips holds at least Globals.trackCount entries; a shorter array throws
		// ArrayIndexOutOfBoundsException.
		for (int k = 0; k < Globals.trackCount; k++)
		{
			// Registering these strip controls lets actionPerformed's final loop map each one back
			// to its strip index; the clear and reset buttons are matched there only so the search
			// ends.
			trackPanels.strips[k].sectionOneToggle.addActionListener(this);
			trackPanels.strips[k].sectionTwoToggle.addActionListener(this);
			trackPanels.strips[k].sectionThreeToggle.addActionListener(this);
			trackPanels.strips[k].clearButton.addActionListener(this);
			trackPanels.strips[k].stateButton.addActionListener(this);
			trackPanels.strips[k].resetButton.addActionListener(this);
			trackPanels.strips[k].sectionFourToggle.addActionListener(this);
			trackPanels.strips[k].sectionFiveToggle.addActionListener(this);
			trackPanels.strips[k].sectionSixToggle.addActionListener(this);
			trackPanels.strips[k].sectionSevenToggle.addActionListener(this);
			trackPanels.strips[k].effectList.addActionListener(this);
			trackPanels.strips[k].removeButton.addActionListener(this);
		}
		// Every control listed here must also appear in focusGained's source test, and the
		// editable fields in focusLost, or focus on it will neither select its track nor commit
		// its value; zoomItem1 repeats this same list for inserted strips.
		for (int k = 0; k < Globals.trackCount; k++)
		{
			// add focus listeners to the track strips
			trackPanels.strips[k].nameField.addFocusListener(this);
			trackPanels.strips[k].dryField.addFocusListener(this);
			trackPanels.strips[k].wetField.addFocusListener(this);
			trackPanels.strips[k].outField.addFocusListener(this);
			trackPanels.strips[k].inField.addFocusListener(this);
			trackPanels.strips[k].clearButton.addFocusListener(this);
			trackPanels.strips[k].stateButton.addFocusListener(this);
			trackPanels.strips[k].resetButton.addFocusListener(this);
			trackPanels.strips[k].sectionOneToggle.addFocusListener(this);
			trackPanels.strips[k].sectionTwoToggle.addFocusListener(this);
			trackPanels.strips[k].sectionThreeToggle.addFocusListener(this);
			trackPanels.strips[k].sectionFourToggle.addFocusListener(this);
			trackPanels.strips[k].sectionFiveToggle.addFocusListener(this);
			trackPanels.strips[k].sectionSixToggle.addFocusListener(this);
			trackPanels.strips[k].sectionSevenToggle.addFocusListener(this);
			trackPanels.strips[k].effectList.addFocusListener(this);
			trackPanels.strips[k].removeButton.addFocusListener(this);
			trackPanels.strips[k].processor.leftClip.addFocusListener(this);
			trackPanels.strips[k].processor.rightClip.addFocusListener(this);
		}

		// The canvas takes controls, columnStore, chainModel and actionHandler, so all of them
		// must be built before this call.
		canvas = new ClipEditorPanel(controls,
				columnStore, chainModel, this, this, settings, this,
				actionHandler);

		// add component listener to the timeline
		canvas.timeline.addComponentListener(this);
		// add mouse listeners to timeline & track components
		canvas.timeline.addMouseListener(this);
		// Assumes tracks holds at least Globals.trackCount entries, as the strip loops do.
		for (int k = 0; k < Globals.trackCount; k++)
		{
			// Clicks on a track or any of its lanes move the playback position in mouseClicked,
			// and releases update the selection-dependent controls in mouseReleased.
			canvas.tracks[k].addMouseListener(this);
			// Lanes may be null, so each is checked before registering; mouseClicked still
			// compares against them, and a null lane never equals an event source.
			if (canvas.tracks[k].lane1 != null)
			{
				canvas.tracks[k].lane1.addMouseListener(this);
			}
			if (canvas.tracks[k].lane2 != null)
			{
				canvas.tracks[k].lane2.addMouseListener(this);
			}
			if (canvas.tracks[k].lane3 != null)
			{
				canvas.tracks[k].lane3.addMouseListener(this);
			}
			if (canvas.tracks[k].lane4 != null)
			{
				canvas.tracks[k].lane4.addMouseListener(this);
			}
		}

		// sizeSection's top and bottom buttons reach actionPerformed, where they repeat editItem4
		// to editItem11.
		settings.sizeSection.addListener(this);
		// pageSection's buttons mirror the playback view items; zoomSection's four buttons choose
		// the canvas tool.
		settings.pageSection.addActionListener(this);
		// modeSection reports to the frame, not to this session.
		settings.modeSection.addListener((ActionListener)frame);
		settings.zoomSection.addActionListener(this);
		// These two buttons are also compared in actionPerformed but do nothing there; their work
		// happens in mousePressed and mouseReleased, which hold fast-forward or rewind while the
		// button is down.
		settings.pageSection.eighthButton.addMouseListener(this);
		settings.pageSection.seventhButton.addMouseListener(this);

		// Zero means clips were last laid out with the view at the left edge, the baseline
		// componentMoved measures horizontal scrolling against.
		currentIndex = 0;
		title = null;
		// Start value of the index returned by getSelectedIndex; it does not select a track.
		selectedIndex = 3;

		// Publishing the session through Globals only after every listener is attached means code
		// that reaches it there finds it fully wired.
		Globals.rightPanel = this;
	}
	
	 /**
	  * Returns the session to an empty state: superclass and engine are reset, menu checks
	  * cleared, every strip set back to default texts, levels and toggles, effect lists reloaded
	  * from the reset channels, the canvas and groups cleared, and all readouts recomputed.
	  */
	 public final void resetBoard()
	 {
		 super.reset();
		 
		 // The engine resets before the strips, so the later loop that refills each strip's effect
		 // list reads the post-reset channel lists.
		 chainModel.reset();
		 
		 // The seven menu checks mirror the current track's state, which no longer exists after a
		 // reset, so all of them are cleared.
		 controls.toolsCheck1.setState(false);
		 controls.toolsCheck2.setState(false);
		 controls.toolsCheck3.setState(false);
		 controls.toolsCheck4.setState(false);
		 controls.toolsCheck5.setState(false);
		 controls.navigateCheck1.setState(false);
		 controls.navigateCheck2.setState(false);
		 // Built once outside the loop; each strip's name is this prefix followed by its 1-based
		 // number, so strip 0 gets the prefix plus 1 and strip 4 the prefix plus 5.
		 String labelPrefix = XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{8453300627779399689L, -3244964593202536247L}).toString())
				 + new LongStringDecoder(new long[]{-5078449163713616078L, -6835524657143069340L}).toString();
		 for (int k = 0; k < Globals.trackCount; k++)
		 {
				
				// The field text and name take the same value, so they agree after a reset.
				trackPanels.strips[k].nameField.setText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{2659439009716003851L, 8476843472738816611L}).toString()));
				trackPanels.strips[k].name = XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{2659439009716003851L, 8476843472738816611L}).toString());
				// Only the field texts change here; the numeric levels and their saved copies are
				// set a few steps later.
				trackPanels.strips[k].dryField.setText(new LongStringDecoder(new long[]{3098043062127605549L, -53080573453245263L}).toString());
				trackPanels.strips[k].wetField.setText(new LongStringDecoder(new long[]{-356547402762443667L, 5491016666945159521L}).toString());
				// The out and in fields share one default text.
				trackPanels.strips[k].outField.setText(new LongStringDecoder(new long[]{1582252307330008776L, -6702634568675279880L}).toString());
				trackPanels.strips[k].inField.setText(new LongStringDecoder(new long[]{1582252307330008776L, -6702634568675279880L}).toString());
				trackPanels.strips[k].clearButton.setText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-7989379347209863405L, 8177932223091252148L}).toString())+new LongStringDecoder(new long[]{-7652881010993913506L, 2032628578766523635L}).toString());
				trackPanels.strips[k].stateButton.setText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{6691427532452902939L, -8000216731723121223L}).toString())+new LongStringDecoder(new long[]{-7652881010993913506L, 2032628578766523635L}).toString());	
				// Flags and toggle buttons are separate state, so both are cleared; only four
				// flags exist while all seven toggles are deactivated.
				trackPanels.strips[k].sectionOneOn = false;
				trackPanels.strips[k].sectionTwoOn = false;
				trackPanels.strips[k].sectionThreeOn = false;
				trackPanels.strips[k].sectionFourOn = false;
				trackPanels.strips[k].sectionOneToggle.setActive(false);
				trackPanels.strips[k].sectionTwoToggle.setActive(false);
				trackPanels.strips[k].sectionThreeToggle.setActive(false);
				trackPanels.strips[k].sectionFourToggle.setActive(false);
				trackPanels.strips[k].sectionFiveToggle.setActive(false);
				trackPanels.strips[k].sectionSixToggle.setActive(false);
				trackPanels.strips[k].sectionSevenToggle.setActive(false);
				// Dry and wet fall to 0 and out and in to 1; the saved copies take the same values
				// because focusLost treats a field whose parsed value equals its saved copy as
				// unchanged and adds no undo entry.
				trackPanels.strips[k].dryLevel = 0f;
				trackPanels.strips[k].wetLevel = 0f;
				trackPanels.strips[k].outLevel = 1f;
				trackPanels.strips[k].inLevel = 1f;
				trackPanels.strips[k].savedDryLevel = 0f;
				trackPanels.strips[k].savedWetLevel = 0f;
				trackPanels.strips[k].savedOutLevel = 1f;
				trackPanels.strips[k].savedInLevel = 1f;
				// With no effect selected, the remove button, the last two toggles and the in and
				// out controls are disabled, as refresh does when no effect is selected.
				trackPanels.strips[k].sectionSixToggle.setEnabled(false);
				trackPanels.strips[k].sectionSevenToggle.setEnabled(false);
				trackPanels.strips[k].removeButton.setEnabled(false);
				trackPanels.strips[k].inField.setEnabled(false);
				trackPanels.strips[k].outField.setEnabled(false);
				trackPanels.strips[k].inLabel.setEnabled(false);
				trackPanels.strips[k].inUnitLabel.setEnabled(false);
				trackPanels.strips[k].outLabel.setEnabled(false);
				trackPanels.strips[k].outUnitLabel.setEnabled(false);
				// The row panel and both labels take the field's background so the row reads as
				// one block before the accent border is drawn around it.
				trackPanels.strips[k].wetRowPanel.setBackground(trackPanels.strips[k].inField.getBackground());
				trackPanels.strips[k].inLabel.setBackground(trackPanels.strips[k].inField.getBackground());
				trackPanels.strips[k].inUnitLabel.setBackground(trackPanels.strips[k].inField.getBackground());
				// The border call receives the current theme's dark flag and the row's own
				// background; the out row below gets the identical call, so both rows are bordered
				// the same way.
				Theme.applyAccentBorder(trackPanels.strips[k].wetRowPanel, 1, 1, 1, 1, ThemeManager.darkFlags[ThemeManager.themeIndex], 0, 2, 0, 0, trackPanels.strips[k].wetRowPanel.getBackground());
				trackPanels.strips[k].outRowPanel.setBackground(trackPanels.strips[k].outField.getBackground());
				trackPanels.strips[k].outLabel.setBackground(trackPanels.strips[k].outField.getBackground());
				trackPanels.strips[k].outUnitLabel.setBackground(trackPanels.strips[k].outField.getBackground());
				Theme.applyAccentBorder(trackPanels.strips[k].outRowPanel,1, 1, 1, 1, ThemeManager.darkFlags[ThemeManager.themeIndex],0, 2, 0, 0, trackPanels.strips[k].outRowPanel.getBackground());
				// Each strip's processor drops its clips; the canvas's own clips are cleared
				// separately by canvas.reset below.
				trackPanels.strips[k].processor.clearClips();
				trackPanels.strips[k].setName(labelPrefix + (k + 1));
			}
			// reload each strip's effects from its channel
			for (int k = 0; k < Globals.trackCount; k++)
			{
				// A separate pass after every strip is reset; each strip is filled from its
				// channel's effect list with index 0 selected.
				trackPanels.getStrip(k).setEffects(chainModel.getChannel(k).effects,0);
			}
			// Clears the clip editor; currentIndex returns to 0 with it, since no layout offset
			// survives the reset.
			canvas.reset();
			currentIndex = 0;
			// Removes every track group held by actionHandler.
			actionHandler.removeAllElements();
			// stop writes the earliest start, end and length readouts and start the visible-range
			// ones; both read the canvas that was just reset.
			this.stop();
			this.start();
			// The selection readouts follow, taken from the canvas's reset selection bounds.
			refreshPositions();
		}
    
    /**
     * Each branch compares the event source by identity and the first match wins, so a control
     * belongs in only one branch. Sources matched by none fall into the final else, which searches
     * the plugin menu items first and then every strip's controls.
     */
    @Override
    public final void actionPerformed 
    (final ActionEvent _ActionEvent) {
        // editItem4 and sizeSection's topButton1 both call increaseSpeed, so menu and panel always
        // behave the same way.
        if (_ActionEvent.getSource() == controls.getEditItem4()) {
            
            increaseSpeed ();
        
        }

        else if (_ActionEvent.getSource() == controls.getEditItem5()) {
            
            decreaseSpeed ();
        
        }

        else if (_ActionEvent.getSource() == controls.getEditItem6()) {
            
            zoomIn ();
        
        }

        else if (_ActionEvent.getSource() == controls.getEditItem7()) {
            
            zoomOut ();
        
        }

        else if (_ActionEvent.getSource() == controls.editItem8) {
            
            fitViewport ();
        
        }

        else if (_ActionEvent.getSource() == controls.getEditItem10()) {
            
            applyModeThree ();
        
        }

        else if (_ActionEvent.getSource() == controls.getEditItem9()) {
            
            applyModeTwo ();
        
        }

        else if (_ActionEvent.getSource() == controls.getEditItem11()) {
            
            applyModeFour ();
        
        }

        else if (_ActionEvent.getSource() == controls.getViewItem1()) {
            
            // ErrorLog.undo(0) returns the ids of the tracks the undone step touched; they are
            // passed on to apply after the two check items are refreshed.
            int[] _TrackIds = ErrorLog.undo(0);

            // Show the mute and flag state of the selected clips in the check items.
            for (int i = 0; i < Globals.trackCount; i++) {

                // Every clip is scanned without stopping, so when several are selected the last
                // one in track and clip order decides the two check items.
                for (int j = 0; j < canvas.getTrack(i).clipCount(); j++) {

                    if (canvas.getTrack(i).getClip(j).isSelected()) {

                        controls.getNavigateCheck1().setState(canvas.getTrack(i).getClip(j).isReversed());
                        controls.getNavigateCheck2().setState(canvas.getTrack(i).getClip(j).isFadeOut());

                    }

                }

            }

            Globals.listeners.apply(false, _TrackIds);
        
        }

        else if (_ActionEvent.getSource() == controls.layoutItem3) {

			// removeSelected reports whether a ruler entry was removed; dependents are refreshed
			// only then.
			if (canvas.getRuler().removeSelected()) {
                Globals.listeners.apply(false, null);
            }

		}

		else if (_ActionEvent.getSource() == controls.viewItem2) {

			// false marks a normal stop rather than a stop after an error; stopPlayback passes the
			// flag on to canvas.loadFiles.
			stopPlayback(false);

		}

		else if (_ActionEvent.getSource() == controls.viewItem3) {

			// showDialog codes used here and by pageSection: 0 startPlayback, 1 playFromSelection,
			// 2 playFromView, 3 renderTracks and 4 showSaveDialog.
			showDialog((byte) 0);
		}

		else if (_ActionEvent.getSource() == controls.viewItem4) {

			pausePlayback();

		}

		else if (_ActionEvent.getSource() == controls.viewItem5) {

			showDialog((byte) 2);

		}

		else if (_ActionEvent.getSource() == controls.viewItem6) {

			showDialog((byte) 1);

		}

		else if (_ActionEvent.getSource() == controls.viewItem7) {

			// Puts the engine, the displayed amount and the view back at time 0.
			rewindToStart();

		}

		else if (_ActionEvent.getSource() == controls.viewItem8) {

			// Jumps to the canvas end time, or half a second before it while playing.
			skipBackward();
		}

		else if (_ActionEvent.getSource() == controls.viewItem9) {

			showDialog((byte) 3);

		}

		else if (_ActionEvent.getSource() == controls.viewItem10) {

			showDialog((byte) 4);

		}

		else if (_ActionEvent.getSource() == controls.zoomItem1) {

			// Insert a new channel at the current track position.
			final int _ChannelIndex = getTrackIndex();

			// An index outside the channel array is logged but not rejected; the clamp on the next
			// step turns it into the first or last slot. With 4 channels, -1 becomes 0 and 6
			// becomes 3.
			if (_ChannelIndex < 0 || _ChannelIndex > chainModel.channels.length - 1) {

				ErrorLog.logMessage(new LongStringDecoder(new long[]{433954697363205399L, -1186067305238492473L, -8348817440434709142L,
						5707603573792451459L, -4484221462233967185L, 2433862741982157830L, 3995814663365307267L}).toString());

			}

			final int _ChannelPosition = Math.min(Math.max(_ChannelIndex, 0), chainModel.channels.length - 1);

			// Builds an array one longer and copies around the gap: with channels [A, B, C] and
			// position 1 the result is [A, new, B, C].
			final EffectChannel[] _Channels = new EffectChannel[chainModel.channels.length + 1];

			for (int i = 0; i < _ChannelPosition; i++) {
				_Channels[i] = chainModel.channels[i];
			}

			_Channels[_ChannelPosition] = new EffectChannel();

			for (int i = _ChannelPosition + 1; i < _Channels.length; i++) {
				_Channels[i] = chainModel.channels[i - 1];
			}

			// The old array's slots are cleared before chainModel.channels switches to the new
			// array.
			for (int i = 0; i < chainModel.channels.length; i++) {
				chainModel.channels[i] = null;
			}

			chainModel.channels = _Channels;
			// The master bus and every sub-bus insert a slot at the same position, so their
			// per-channel data stays aligned with the channel array.
			chainModel.masterBus.insertSlot(_ChannelPosition);

			// subBuses may be null, in which case only the master bus grows.
			if (chainModel.subBuses != null) {
				for (int i = 0; i < chainModel.subBuses.length; i++) {
					chainModel.subBuses[i].insertSlot(_ChannelPosition);
				}
			}

			// The six per-channel segment arrays are replaced by new ones sized to the new channel
			// count, dropping their old contents; prepareBuffers then runs on the resized engine.
			chainModel.channelIn = new IntSegment[chainModel.channels.length];
			chainModel.channelOut = new IntSegment[chainModel.channels.length];
			chainModel.channelGain = new IntSegment[chainModel.channels.length];
			chainModel.channelPan = new IntSegment[chainModel.channels.length];
			chainModel.channelSend = new IntSegment[chainModel.channels.length];
			chainModel.channelReturn = new IntSegment[chainModel.channels.length];
			chainModel.prepareBuffers();

			// Meter and timing arrays are reallocated at the new length as well; Java already
			// fills new arrays with zero, and the loop sets those same zeros explicitly.
			chainModel.trackPeakA = new float[chainModel.channels.length];
			chainModel.trackPeakB = new float[chainModel.channels.length];
			chainModel.trackTime = new double[chainModel.channels.length];
			chainModel.holdA = new float[chainModel.channels.length];
			chainModel.holdB = new float[chainModel.channels.length];
			chainModel.lastPeakTime = new double[chainModel.channels.length];

			for (int i = 0; i < chainModel.channels.length; i++) {
				chainModel.trackPeakA[i] = 0.0F;
				chainModel.trackPeakB[i] = 0.0F;
				chainModel.trackTime[i] = 0.0;
				chainModel.holdA[i] = 0.0F;
				chainModel.holdB[i] = 0.0F;
				chainModel.lastPeakTime[i] = 0.0;
			}

			// Insert a matching track panel into the editor.
			final int _TrackIndex = getTrackIndex();

			if (_TrackIndex < 0 || _TrackIndex > canvas.tracks.length - 1) {

				ErrorLog.logMessage(new LongStringDecoder(new long[]{-299143168904174995L, 1907001116363057470L, 5332973384514648304L,
						7460598391194441092L, 3748697488162853247L, 4986294542151183928L, 7294419807970696778L,
						-2781840627596975201L}).toString());

			}

			final int _TrackPosition = Math.min(Math.max(_TrackIndex, 0), canvas.tracks.length - 1);

			// The channels were replaced first, so getChannel at this position returns the
			// EffectChannel just inserted, and the new TrackPanel is bound to it; reversing these
			// two steps would bind the panel to a neighbouring channel.
			final TrackPanel _NewTrack = new TrackPanel(canvas, canvas, chainModel.getChannel(_TrackPosition), canvas.settings, canvas.trackOptions);

			// The canvas receives mouse and motion events from the new panel, as loadState
			// arranges for loaded tracks.
			canvas.timeline.add(_NewTrack, JLayeredPane.DEFAULT_LAYER);
			_NewTrack.addMouseListener(canvas);
			_NewTrack.addMouseMotionListener(canvas);
			// Lane 1 and lane 2 take the channel's gain and pan envelopes as their point lists, so
			// edits in those lanes change the channel's envelopes.
			_NewTrack.getLane1().points = chainModel.getChannel(_TrackPosition).gainEnvelope;
			_NewTrack.getLane2().points = chainModel.getChannel(_TrackPosition).panEnvelope;

			// Same insert-and-shift copy as for the channels, now for the TrackPanel array.
			final TrackPanel[] _Tracks = new TrackPanel[canvas.tracks.length + 1];

			for (int i = 0; i < _TrackPosition; i++) {
				_Tracks[i] = canvas.tracks[i];
			}

			_Tracks[_TrackPosition] = _NewTrack;

			for (int i = _TrackPosition + 1; i < _Tracks.length; i++) {
				_Tracks[i] = canvas.tracks[i - 1];
			}

			for (int i = 0; i < canvas.tracks.length; i++) {
				canvas.tracks[i] = null;
			}

			canvas.tracks = _Tracks;
			// Revalidation lets the timeline lay out the added panel before it repaints.
			canvas.revalidate();
			canvas.repaint();

			// Insert a matching strip into the strip panel.
			final int _StripIndex = getTrackIndex();

			if (_StripIndex < 0 || _StripIndex > trackPanels.strips.length - 1) {

				ErrorLog.logMessage(new LongStringDecoder(new long[]{1720773362406831589L, -8384598516758347592L, 5283031990711865475L,
						-5103332699348663441L, -9064522548802659283L, -3729167110636267863L, 6486144073829261349L,
						-190432641120475138L}).toString());

			}

			final int _StripPosition = Math.min(Math.max(_StripIndex, 0), trackPanels.strips.length - 1);

			// The new strip reports mouse, action and document events to trackPanels, and its
			// controls report action and focus events to this session, as the existing strips do.
			final EffectPanel2 _NewStrip = new EffectPanel2();

			// The new strip's effect name comes from an XmlLookupTable entry.
			_NewStrip.setEffectName(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{4251816567723250050L, -778643054375175537L}).toString()));
			_NewStrip.addFieldMouseListener((MouseListener) trackPanels);
			_NewStrip.addActionListener((ActionListener) trackPanels);
			_NewStrip.addDocumentListener2((DocumentListener) trackPanels);
			_NewStrip.sectionOneToggle.addActionListener(this);
			_NewStrip.sectionTwoToggle.addActionListener(this);
			_NewStrip.sectionThreeToggle.addActionListener(this);
			_NewStrip.clearButton.addActionListener(this);
			_NewStrip.stateButton.addActionListener(this);
			_NewStrip.resetButton.addActionListener(this);
			_NewStrip.sectionFourToggle.addActionListener(this);
			_NewStrip.sectionFiveToggle.addActionListener(this);
			_NewStrip.sectionSixToggle.addActionListener(this);
			_NewStrip.sectionSevenToggle.addActionListener(this);
			_NewStrip.effectList.addActionListener(this);
			_NewStrip.removeButton.addActionListener(this);
			_NewStrip.nameField.addFocusListener(this);
			_NewStrip.dryField.addFocusListener(this);
			_NewStrip.wetField.addFocusListener(this);
			_NewStrip.outField.addFocusListener(this);
			_NewStrip.inField.addFocusListener(this);
			_NewStrip.clearButton.addFocusListener(this);
			_NewStrip.stateButton.addFocusListener(this);
			_NewStrip.resetButton.addFocusListener(this);
			_NewStrip.sectionOneToggle.addFocusListener(this);
			_NewStrip.sectionTwoToggle.addFocusListener(this);
			_NewStrip.sectionThreeToggle.addFocusListener(this);
			_NewStrip.sectionFourToggle.addFocusListener(this);
			_NewStrip.sectionFiveToggle.addFocusListener(this);
			_NewStrip.sectionSixToggle.addFocusListener(this);
			_NewStrip.sectionSevenToggle.addFocusListener(this);
			_NewStrip.effectList.addFocusListener(this);
			_NewStrip.removeButton.addFocusListener(this);
			_NewStrip.processor.leftClip.addFocusListener(this);
			_NewStrip.processor.rightClip.addFocusListener(this);

			// The strip is placed in the layered pane before it takes its slot in the array.
			trackPanels.layeredPane.add(_NewStrip);

			final EffectPanel2[] _Strips = new EffectPanel2[trackPanels.strips.length + 1];

			for (int i = 0; i < _StripPosition; i++) {
				_Strips[i] = trackPanels.strips[i];
			}

			_Strips[_StripPosition] = _NewStrip;

			for (int i = _StripPosition + 1; i < _Strips.length; i++) {
				_Strips[i] = trackPanels.strips[i - 1];
			}

			for (int i = 0; i < trackPanels.strips.length; i++) {
				trackPanels.strips[i] = null;
			}

			trackPanels.strips = _Strips;
			trackPanels.revalidate();
			trackPanels.repaint();

			// Raised only after all three arrays have grown, so every loop bounded by trackCount
			// during the insert stays within the old part of each array.
			Globals.trackCount++;

			// canvas.selectedIndex is unchanged and, when it was in range, the new track now
			// occupies it, so this selects the inserted track.
			selectTrack(getTrackIndex());

			Globals.listeners.apply(false, null);

		}

		else if (_ActionEvent.getSource() == controls.viewItem11) {

			// The dialog is modal, so setVisible returns only after it closes; the engine format
			// changes only when the user confirmed.
			final SampleFormatDialog _SessionFormatDialog = new SampleFormatDialog (chainModel.getFormat(), false, Globals.mainFrame);

			_SessionFormatDialog.setModal(true);
			_SessionFormatDialog.setLocationRelativeTo(_SessionFormatDialog.getOwner());
			_SessionFormatDialog.setVisible(true);

			if (_SessionFormatDialog.isConfirmed()) {

				chainModel.setFormat(_SessionFormatDialog.getSelectedFormat());

			}

		}

		else if (_ActionEvent.getSource() == controls.viewItem12) {

			// Both a non-zero device count and a selected output are required; either failure
			// shows the same message and changes nothing.
			if (chainModel.getOutputDeviceCount() > 0) {

				if (chainModel.getSelectedOutput() != null) {

					final ListDialog _ListDialog = new ListDialog
					(chainModel.getOutputDevices(), 
					chainModel.getSelectedOutput(), false, Globals.mainFrame);

					_ListDialog.setLocationRelativeTo(_ListDialog.getOwner());
					_ListDialog.setModal(true);
					_ListDialog.setVisible(true);

					if (_ListDialog.getConfirmed()) {
						
						// History is pushed before copyFrom, so the engine handed to it still
						// holds the previous output device.
						ErrorLog.pushHistory(new Object [] {chainModel}, 
                                                 XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{1389089543172578105L, -6123612530934420065L,
                                                         5323353439049762745L, -7072691952974947980L}).toString()), (byte) 0, 0, null);

						// The selected output takes the chosen device's data and then its index;
						// apply runs only after both.
						chainModel.getSelectedOutput().copyFrom(chainModel.getOutputDevice
						(_ListDialog.getSelectedIndex()));

						chainModel.getSelectedOutput().setIndex
						(_ListDialog.getSelectedIndex());

						Globals.listeners.apply(false, null);
					
					}

				}

				else {

					DialogUtil.showMessage
					(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-6691638712731742709L, -8925241970436342555L, 5204728634210081501L,
							-5793890153720765593L, 6249334437896172411L}).toString()), 
					 XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-7360823641084852139L, 3913409667063797589L}).toString()), 
					 JOptionPane.ERROR_MESSAGE);
					
				}

			}

			else {

				DialogUtil.showMessage
				(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-6691638712731742709L, -8925241970436342555L, 5204728634210081501L,
						-5793890153720765593L, 6249334437896172411L}).toString()), 
				 XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-7360823641084852139L, 3913409667063797589L}).toString()), 
				 JOptionPane.ERROR_MESSAGE);

			}

		}

		else if (_ActionEvent.getSource() == controls.layoutItem2) {
            
            // Like removeSelected, addItem and editSelected report whether the ruler changed, and
            // only a change triggers apply.
            if (canvas.getRuler().addItem()) {
                Globals.listeners.apply(false, null);
            }

		}

		else if (_ActionEvent.getSource() == controls.layoutItem1) {

			if (canvas.getRuler().editSelected()) {
                Globals.listeners.apply(false, null);
            }

		}

		else if (_ActionEvent.getSource() == controls.viewItem13) {

			// The header's timeline changes only through copyFrom after the user accepts the modal
			// dialog.
			final OptionsDialog2 _SessionSettingsDialog = new OptionsDialog2
            
			(canvas.header.getTimeline(), 
             false, true, Globals.mainFrame);

			_SessionSettingsDialog.setModal(true);
			_SessionSettingsDialog.setLocationRelativeTo(canvas);
			_SessionSettingsDialog.setVisible(true);

			if (_SessionSettingsDialog.isAccepted()) {

				// An undo entry is added only when the new settings differ, but copyFrom,
				// repainting and apply run on every accept.
				if (!canvas.header.getTimeline().equalsSettings
				(_SessionSettingsDialog.getSettings())) {

					ErrorLog.pushHistory(new Object [] {canvas.header}, 
					XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{8305040872008432182L, -2389830553338942071L,
							5955271893058667193L, -7789863840564941068L, 1928734005222978042L}).toString()), (byte) 0, 0, null);

				}

				canvas.header.getTimeline().copyFrom(_SessionSettingsDialog.getSettings());

				canvas.header.revalidate();
				canvas.header.repaint();

				Globals.listeners.apply(false, null);

			}

		}

		else if (_ActionEvent.getSource() == controls.editItem12) {
            
            // reorderItems also reports whether anything changed.
            if (canvas.getRuler().reorderItems()) {
                Globals.listeners.apply(false, null);
            }
            
        }
        
        else if (_ActionEvent.getSource() == controls.toolsItem1) {
            
            trackPanels.editLevel (getTrackIndex () 
            );
        
        }
            
        else if (_ActionEvent.getSource() == controls.toolsItem2) {
            
            trackPanels.editPan (getTrackIndex () 
            );
        
        }

        else if (_ActionEvent.getSource() == controls.getToolsCheck1()) {
            
            // Menu checks pass true so each toggle records an undo entry; the toolsItem9 reset
            // passes false because its own snapshot already covers the change.
            toggleSectionOne(getTrackIndex(), true);
        
        }

        else if (_ActionEvent.getSource() == controls.getToolsCheck2()) {
            
            toggleSectionTwo(getTrackIndex(), true);
        
        }

        else if (_ActionEvent.getSource() == controls.getToolsCheck3()) {
            
            // toolsCheck3 drives toggleSectionFour, which flips the strip's sectionFourOn.
            toggleSectionFour(getTrackIndex(), true);
        
        }

        else if (_ActionEvent.getSource() == controls.getToolsCheck4()) {
            
            toggleLane1(getTrackIndex());
        
        }

        else if (_ActionEvent.getSource() == controls.getToolsCheck5()) {
            
            toggleLane2(getTrackIndex());
        
        }

        else if (_ActionEvent.getSource() == controls.toolsItem8) {
            
			// Runs only for a non-empty selection; it deletes the visible envelope lane's points
			// that lie strictly inside it.
			if (canvas.selectionStart != canvas.selectionEnd) {

			TrackPanel _SessionTrack = canvas.tracks
			[canvas.selectedIndex];

			double _SessionSelectionBegin = canvas.selectionStart;
			double _SessionSelectionEnd = canvas.selectionEnd;

			EnvelopePanel _SessionEnvelope = null;
			
			int[] _TrackId = null;

			// The lanes are checked in order and a later visible one replaces an earlier choice;
			// the lane toggle methods keep at most one lane open, and only lanes 3 and 4 supply a
			// track id for the undo entry and the refresh.
			if (_SessionTrack.lane1Visible) {

				_SessionEnvelope = _SessionTrack.lane1;

			}

			if (_SessionTrack.lane2Visible) {

				_SessionEnvelope = _SessionTrack.lane2;

			}

			if (_SessionTrack.lane3Visible) {

				_SessionEnvelope = _SessionTrack.lane3;

				_TrackId = new int [] {Globals.listeners.indexOf
				(_SessionTrack)};

			}

			if (_SessionTrack.lane4Visible) {

				_SessionEnvelope = _SessionTrack.lane4;

				_TrackId = new int [] {Globals.listeners.indexOf
				(_SessionTrack)};

			}

			if (_SessionEnvelope != null) {

				// Orders the bounds, so a selection made right to left, such as 5.0 to 2.0, is
				// handled as 2.0 to 5.0.
				if (_SessionSelectionBegin > _SessionSelectionEnd) {

					final double _SessionSelectionTemp = _SessionSelectionBegin;

					_SessionSelectionBegin = _SessionSelectionEnd;
					_SessionSelectionEnd = _SessionSelectionTemp;

				}

				Point2D _SessionPoint = null;
				
				boolean _SessionRangeChange = false;

				// The first point is never removed.
				for (int i = _SessionEnvelope.getPoints().size() - 1; i > 0; i--) {

					// This first pass only detects whether any point would go, so the undo entry
					// is pushed once and only for a real change.
					_SessionPoint = (Point2D) _SessionEnvelope.getPoints().get(i);

					// Both comparisons are strict: a point exactly on either bound stays.
					if (_SessionPoint.getX() > _SessionSelectionBegin && _SessionPoint.getX() < _SessionSelectionEnd) {

						_SessionRangeChange = true;

						break;

					}
                    
				}

				if (_SessionRangeChange) {
                    
					// Pushed before any removal, so the envelope given to it still holds every
					// point.
					ErrorLog.pushHistory(new Object [] {_SessionEnvelope}, 
					XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-1477873077939663170L,
							-8798359052345096943L, -96934318879781904L, 678102526371692970L,
							-6475729210801628361L}).toString()), (byte) 0, 0, _TrackId);
                    
				}

				// Removing from the last index down keeps the indices of unvisited points stable.
				// With points at x 0, 1, 3, 4, 6 and a selection of 2 to 5, index 3 (x 4) goes
				// first, then index 2 (x 3), leaving 0, 1 and 6.
				for (int i = _SessionEnvelope.getPoints().size() - 1; i > 0; i--) {

					_SessionPoint = (Point2D) _SessionEnvelope.getPoints().get(i);

					if (_SessionPoint.getX() > _SessionSelectionBegin && _SessionPoint.getX() < _SessionSelectionEnd) {

						_SessionEnvelope.getPoints().remove(i);

					}
                    
				}

				// Repaint and apply follow only when the first pass found a point, which is
				// exactly when points were removed.
				if (_SessionRangeChange) {
                    
					_SessionEnvelope.revalidate();
					_SessionEnvelope.repaint();

					Globals.listeners.apply(false, _TrackId);

				}

			}

			}

		}
        
        else if (_ActionEvent.getSource() == controls.toolsItem9) {
            
			// Clears the selected track: its full state is first copied into a SettingsBlock and
			// pushed as one undo entry, then clips, effects, levels, section toggles, lanes and
			// envelopes are reset.
			SettingsBlock _SessionChannelSettings = new SettingsBlock (this);

			_SessionChannelSettings.index = canvas.getSelectedIndex();
			// Gain, pan and the solo, mute and bypass flags come from the channel; lane visibility
			// comes from the track panel.
			_SessionChannelSettings.dryLevel = chainModel.getChannel(canvas.getSelectedIndex()).getGain();
			_SessionChannelSettings.wetLevel = chainModel.getChannel(canvas.getSelectedIndex()).getPan();
			_SessionChannelSettings.sectionOneOn = chainModel.getChannel(canvas.getSelectedIndex()).isSoloed();
			_SessionChannelSettings.sectionTwoOn = chainModel.getChannel(canvas.getSelectedIndex()).isMuted();
			_SessionChannelSettings.sectionFourOn = chainModel.getChannel(canvas.getSelectedIndex()).isBypassed();
			_SessionChannelSettings.lane1Visible = canvas.getTrack(canvas.getSelectedIndex()).isLane1Visible();
			_SessionChannelSettings.lane2Visible = canvas.getTrack(canvas.getSelectedIndex()).isLane2Visible();

			// items holds the clip objects themselves, one per clip, in clip order.
			_SessionChannelSettings.items = new EffectSettings
			[canvas.getTrack(canvas.getSelectedIndex()).clipCount()];

			for (int i = 0; i < canvas.getTrack(canvas.getSelectedIndex()).clipCount(); i++) {
                
				_SessionChannelSettings.items[i] = canvas.getTrack
				(canvas.getSelectedIndex())
                
				.getClip(i);
            
			}

			// Each EffectEntry keeps the track, the effect's position and the effect, so a restore
			// can put the effects back in their order.
			_SessionChannelSettings.lanes = new EffectEntry
			[chainModel.getChannel(canvas.getSelectedIndex()).getEffects().size()];

			for (int i = 0; i < chainModel.getChannel(canvas.getSelectedIndex()).getEffects().size(); i++) {

				_SessionChannelSettings.lanes[i] = new EffectEntry
                
				(canvas.getSelectedIndex(), i, (Track2) chainModel.getChannel
				(canvas.getSelectedIndex()).getEffects().get(i));

			}

			// The strip's selected effect index is kept so the effect list selection can be
			// restored as well.
			_SessionChannelSettings.selected = trackPanels.getStrip(canvas.getSelectedIndex()).getEffectList().getSelectedIndex();
			_SessionChannelSettings.lane3Visible = canvas.getTrack(canvas.getSelectedIndex()).isLane3Visible();
			_SessionChannelSettings.lane4Visible = canvas.getTrack(canvas.getSelectedIndex()).isLane4Visible();

			// The lane 1 and lane 2 point lists are stored in Envelope2 objects created with 0.5
			// and 0.0 and then filled from the lanes.
			_SessionChannelSettings.leftPoint = new Envelope2 (0.5);

			_SessionChannelSettings.leftPoint.copyFrom
			(canvas.getTrack(canvas.getSelectedIndex()).getLane1().getPoints());

			_SessionChannelSettings.rightPoint = new Envelope2 (0.0);

			_SessionChannelSettings.rightPoint.copyFrom
			(canvas.getTrack(canvas.getSelectedIndex()).getLane2().getPoints());

			// Pushed after the snapshot is complete and before anything is cleared; the track id
			// makes apply and undo target this track.
			ErrorLog.pushHistory(new Object [] {_SessionChannelSettings}, 
			XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-3903572257008947470L, -4952377884505023940L,
					-254413335053650358L}).toString()), (byte) 0, 0, new int [] {canvas.getSelectedIndex()});

			// Clips are removed from the last index down, so the index of each remaining clip
			// stays valid while the loop runs.
			for (int i = canvas.getTrack(canvas.getSelectedIndex()).clipCount() - 1; i >= 0; i--) {
                
				canvas.getTrack(canvas.getSelectedIndex()).removeClip
                
				(canvas.getTrack(canvas.getSelectedIndex()).getClip(i));
                
				chainModel.setChannelGain(canvas.getSelectedIndex(), i);
        
			}

			// Effects are removed from the end, and the strip's list is rebuilt after each removal
			// with -1 as the selection.
			for (int i = chainModel.getChannel(canvas.getSelectedIndex()).getEffects().size() - 1; i >= 0; i--) {
                
				chainModel.getChannel(canvas.getSelectedIndex()).getEffects().remove(i);
                
				trackPanels.getStrip(canvas.getSelectedIndex()).setEffects(chainModel.getChannel(canvas.getSelectedIndex()).getEffects(), -1);
        
			}

			// Dry and wet go to 0 and out and in to 1 on the strip, with the saved copies
			// matching, the same defaults resetBoard uses; the channel takes dry and wet as well.
			trackPanels.getStrip(canvas.getSelectedIndex()).setLevel(0.0F, true);
			trackPanels.getStrip(canvas.getSelectedIndex()).setSavedDryLevel(0.0F);

			chainModel.getChannel(canvas.getSelectedIndex()).setLevel(0.0F, false);
			trackPanels.getStrip(canvas.getSelectedIndex()).onValueChanged(0.0F, true);
			trackPanels.getStrip(canvas.getSelectedIndex()).setSavedWetLevel(0.0F);

			chainModel.getChannel(canvas.getSelectedIndex()).onValueChanged(0.0F, false);

			trackPanels.getStrip(canvas.getSelectedIndex()).update(1.0F, true);
			trackPanels.getStrip(canvas.getSelectedIndex()).setSavedOutLevel(1.0F);

			trackPanels.getStrip(canvas.getSelectedIndex()).applyLevel(1.0F, true);
			trackPanels.getStrip(canvas.getSelectedIndex()).setSavedInLevel(1.0F);

			// Only active sections are toggled off, with false, so no extra undo entry lands on
			// top of the snapshot.
			if (trackPanels.getStrip(canvas.getSelectedIndex()).isSectionOneOn()) {
                
				toggleSectionOne(canvas.getSelectedIndex(), false);
            
			}

			if (trackPanels.getStrip(canvas.getSelectedIndex()).isSectionTwoOn()) {
                
				toggleSectionTwo(canvas.getSelectedIndex(), false);
            
			}

			if (trackPanels.getStrip(canvas.getSelectedIndex()).isSectionFourOn()) {
                
				toggleSectionFour(canvas.getSelectedIndex(), false);
        
			}

			// Each visible lane is toggled off; since every lane toggle first closes any other
			// open lane, at most one of these branches still finds its lane visible.
			if (canvas.getTrack(canvas.getSelectedIndex()).isLane1Visible()) {
                
				toggleLane1(canvas.getSelectedIndex());
            
			}

			if (canvas.getTrack(canvas.getSelectedIndex()).isLane2Visible()) {
                
				toggleLane2(canvas.getSelectedIndex());
            
			}

			if (canvas.getTrack(canvas.getSelectedIndex()).isLane3Visible()) {
                
				toggleLane3(canvas.getSelectedIndex());
            
			}

			if (canvas.getTrack(canvas.getSelectedIndex()).isLane4Visible()) {

				toggleLane4(canvas.getSelectedIndex());
            
			}

			canvas.getTrack(canvas.getSelectedIndex()).getLane1().getPoints().clear();

			((Point2D) canvas.getTrack(canvas.getSelectedIndex()).getLane1().getPoints().get(0)).setLocation
            
			(((Point2D) canvas.getTrack(
			canvas.getSelectedIndex()).getLane1().getPoints().get(0)).getX(), 0.5);

			((Point2D) canvas.getTrack(canvas.getSelectedIndex()).getLane1().getPoints().get(1)).setLocation
			(((Point2D) canvas.getTrack(canvas.getSelectedIndex()).getLane1().getPoints().get(1)).getX(), 0.5);

			canvas.getTrack(canvas.getSelectedIndex()).getLane2().getPoints().clear();

			// Refreshes dependents for the current track, which getTrackIndex reads from
			// canvas.selectedIndex, the track just cleared.
			Globals.listeners.apply(false, new int [] {getTrackIndex()});

		}
        
        else if (_ActionEvent.getSource() == controls.toolsItem3) {
            
			editEffectRouting (getTrackIndex());
        
        }   

        else if (_ActionEvent.getSource() == controls.toolsItem4) {
            
            // Only one AudioDialog may be open: an existing one is focused instead. The test uses
            // exact class equality, so a subclass instance would not count as open.
            boolean windowUnavailable = true;

			for (int i = 0; i < Globals.openDialogs.size(); i++) {

				if (((JDialog) Globals.openDialogs.get(i)).getClass() == AudioDialog.class) {

					((JDialog) Globals.openDialogs.get(i)).requestFocus();
                    
                    windowUnavailable = false;
                    
                    break;

				}

			}

            if (windowUnavailable) {
                
                // The exporter is built from the engine's bus, its format and the canvas end time,
                // with Globals.listeners as its selection listener.
                final AudioDialog _SessionExporterDialog = new AudioDialog 
                
                (chainModel.getBus(), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{2550184030886135919L, -4745734490586612521L,
                        4341169851427397769L}).toString()), 
                chainModel.getFormat(), canvas.getEndTime(), 
                (SelectionListener) Globals.listeners, SessionState.theme, Globals.mainFrame);

                _SessionExporterDialog.setLocationRelativeTo(_SessionExporterDialog.getOwner());
                // Non-modal, so the session stays usable; adding it to openDialogs and listening
                // for its close lets windowClosed remove it, after which a new one can be opened.
                _SessionExporterDialog.setModal(false);
                _SessionExporterDialog.setVisible(true);

                Globals.openDialogs.add(_SessionExporterDialog);

                _SessionExporterDialog.addWindowListener(this);
            
            }

		}

        else if (_ActionEvent.getSource() == controls.toolsSubItem1) {
            
            // Group editing, the group effect list and reordering by groups come from the tools
            // submenu.
            showOrderEditor ();
        
        }

        else if (_ActionEvent.getSource() == controls.toolsSubItem2) {
            
            openEffectList ();
        
        }

        else if (_ActionEvent.getSource() == controls.toolsSubItem3) {

			reorderAllTracks ();

		}

        else if (_ActionEvent.getSource() == controls.toolsItem5) {
            
            // toolsItem5 and the ninth popup item call removeTrack, which moves the track up one
            // place; toolsItem6 and the tenth popup item call insertTrack, which moves it down.
            removeTrack (getTrackIndex());
        
        }

        else if (_ActionEvent.getSource() == controls.toolsItem6) {

			insertTrack (getTrackIndex());

		}

        else if (_ActionEvent.getSource() == controls.getToolsCheck6()) {
            
            // Flips side-chaining for the current track, with an undo entry.
            toggleSideChain (getTrackIndex ());
        
        }

        else if (_ActionEvent.getSource() == controls.bookmarksItem1) {
            
            addVstEffect ();
        
        }

        else if (_ActionEvent.getSource() == controls.bookmarksItem4) {
            
            // bookmarksItem4 and bookmarksItem5 open two different settings dialogs for the effect
            // selected on the current track's strip.
            openEffectDialog (getTrackIndex());
        
        }
        
        else if (_ActionEvent.getSource() == controls.bookmarksItem5) {
            
            openParameterDialog (getTrackIndex());
        
        }

        else if (_ActionEvent.getSource() == controls.bookmarksItem2) {
            
            // Moving up and down push undo entries that swap the effect back through insertRange
            // and deleteRange.
            moveEffectUp ();
        
        }

        else if (_ActionEvent.getSource() == controls.bookmarksItem3) {
            
            moveEffectDown ();
        
        }

        else if (_ActionEvent.getSource() == controls.bookmarksItem6) {
            
            // bookmarksItem6 opens the effect's editor; a strip's remove button leads to the same
            // method.
            openEffectEditor (getTrackIndex());
        
        }

        else if (_ActionEvent.getSource() == controls.bookmarksItem7) {
            
            removeSelectedEffect ();
        
        }

        else if (_ActionEvent.getSource() == controls.bookmarksItem8) {

			trackPanels.editDryWetMix (getTrackIndex());

		}

        else if (_ActionEvent.getSource() == controls.bookmarksItem9) {
            
            trackPanels.editSend (getTrackIndex());
        
        }

        else if (_ActionEvent.getSource() == controls.getBookmarksCheck1()) {
            
            // The two bookmarks checks toggle lanes 3 and 4, the automation lanes that refresh and
            // configureEffect bind to the selected effect.
            toggleLane3(getTrackIndex());
        
        }

        else if (_ActionEvent.getSource() == controls.getBookmarksCheck2()) {
            
            toggleLane4(getTrackIndex());
        
        }

        else if (_ActionEvent.getSource() == controls.navigateItem1) {
            
			// In these clip edits, stop (which shows the new range) runs before apply, and neither runs when the canvas
			// reports no change.
			if (canvas.deleteSelectedClips()) {

				// The track id is taken before stop, which only refreshes the length readouts and
				// does not change the selection.
				final int[] _TrackId = new int [] {getTrackIndex()};
                
                stop ();

				Globals.listeners.apply(false, _TrackId);

			}

		}

        else if (_ActionEvent.getSource() == controls.navigateItem2) {
            
			if (canvas.renderSelection(this)) {

				final int[] _TrackId = new int [] {getTrackIndex()};
                
                stop ();

				Globals.listeners.apply(false, _TrackId);

			}

		}

        else if (_ActionEvent.getSource() == controls.navigateItem3) {
            
			if (canvas.applyNavigateItem3()) {

				final int[] _TrackId = new int [] {getTrackIndex()};
                
                stop ();

				Globals.listeners.apply(false, _TrackId);

			}

		}

        else if (_ActionEvent.getSource() == controls.navigateItem4) {
            
			// Shows details of the selected clip with no history entry or refresh.
			canvas.showClipDetails();

		}

        else if (_ActionEvent.getSource() == controls.navigateItem5) {
            
            canvas.showSelectionDialog();
        
        }

        else if (_ActionEvent.getSource() == controls.getNavigateItem7()) {
            
            if (canvas.editClipProperties()) {

				final int[] _TrackId = new int [] {getTrackIndex()};

				stop ();

				Globals.listeners.apply(false, _TrackId);

			}

		}

        else if (_ActionEvent.getSource() == controls.getNavigateItem6()) {
            
            canvas.renameClip();
        
        }

        else if (_ActionEvent.getSource() == controls.getNavigateCheck1()) {
            
			// The toggles report whether a selected clip changed; only then are dependents of the
			// current track refreshed.
			if (canvas.toggleSelectedMute()) {

				Globals.listeners.apply(false, new int [] {getTrackIndex()});

			}

		}

        else if (_ActionEvent.getSource() == controls.getNavigateCheck2()) {

			if (canvas.toggleSelectedFlag()) {

				Globals.listeners.apply(false, new int [] {getTrackIndex()});

			}

        }

        else if (_ActionEvent.getSource() == controls.getNavigateItem8()) {

			// Prompts for a count and applies it to the selected clip through canvas.setLength;
			// see configureProject.
			configureProject();
        
        }

        else if (_ActionEvent.getSource() == controls.getNavigateItem9()) {

			canvas.copySelectedClip();
        
        }

        else if (_ActionEvent.getSource() == controls.getNavigateItem12()) {

			exportSelected();
        
        }
        
        else if (_ActionEvent.getSource() == controls.getNavigateItem10()) {

			// startTrack and stopTrack bring the selected clip of the current track to the front
			// or send it to the back.
			startTrack();
        
        }

        else if (_ActionEvent.getSource() == controls.getNavigateItem11()) {

			stopTrack();
        
        }

        else if (_ActionEvent.getSource() == columnStore.getFirstItem()) {

			final Point _SessionInvokerPoint = new Point

            (columnStore.getStateB() - canvas.getScrollPane().getViewport().getViewPosition().x, 
             columnStore.getStateC() - canvas.getScrollPane().getViewport().getViewPosition().y);

			// The popup's first two items repeat toolsItem1 and toolsItem2 for the current track.
			trackPanels.editLevel
			(getTrackIndex());

		}

        else if (_ActionEvent.getSource() == columnStore.getSecondItem()) {

			final Point _SessionInvokerPoint = new Point

            (columnStore.getStateB() - canvas.getScrollPane().getViewport().getViewPosition().x, 
             columnStore.getStateC() - canvas.getScrollPane().getViewport().getViewPosition().y);

			trackPanels.editPan
			(getTrackIndex());

		}

        else if (_ActionEvent.getSource() == columnStore.getThirdItem()) {
            
            // Popup items three to seven repeat toolsCheck1 to toolsCheck5, with undo entries for
            // the section toggles.
            toggleSectionOne(getTrackIndex(), true);
        
        }

        else if (_ActionEvent.getSource() == columnStore.getFourthItem()) {

			toggleSectionTwo(getTrackIndex(), true);

		}

		else if (_ActionEvent.getSource() == columnStore.getFifthItem()) {

			toggleSectionFour(getTrackIndex(), true);

		}

		else if (_ActionEvent.getSource() == columnStore.getSixthItem()) {

			toggleLane1(getTrackIndex());

		}

		else if (_ActionEvent.getSource() == columnStore.getSeventhItem()) {

			toggleLane2(getTrackIndex());

		}

		else if (_ActionEvent.getSource() == columnStore.getEighthItem()) {

			final Point _SessionInvokerPoint = new Point

            (columnStore.getStateB(), 
             columnStore.getStateC());

			editEffectRouting
			(getTrackIndex());

		}

		else if (_ActionEvent.getSource() == columnStore.getNinthItem()) {

			removeTrack (getTrackIndex());

		}

		else if (_ActionEvent.getSource() == columnStore.getTenthItem()) {

			insertTrack (getTrackIndex());

		}

        else if (_ActionEvent.getSource() == columnStore.getTwelfthItem()) {

			startTrack();

		}

		else if (_ActionEvent.getSource() == columnStore.getThirteenthItem()) {

			stopTrack();

		}

		else if (_ActionEvent.getSource() == columnStore.getFourteenthItem()) {

			final Point _SessionInvokerPoint = new Point

            (columnStore.getStateB(), 
             columnStore.getStateC());

			// Popup items fourteen to twenty-three repeat the navigate items for the selected
			// clip.
			canvas.showClipDetails();

		}

		else if (_ActionEvent.getSource() == columnStore.getFifteenthItem()) {

			canvas.showSelectionDialog();

        }

		else if (_ActionEvent.getSource() == columnStore.getSeventeenthItem()) {

			final Point _SessionInvokerPoint = new Point

            (columnStore.getStateB(), 
             columnStore.getStateC());

			if (canvas.editClipProperties()) {

				Globals.listeners.apply(false, new int [] {getTrackIndex()});

			}

		}

		else if (_ActionEvent.getSource() == columnStore.getSixteenthItem()) {

			final Point _SessionInvokerPoint = new Point

            (columnStore.getStateB(), 
             columnStore.getStateC());
            
			canvas.renameClip();

		}

		else if (_ActionEvent.getSource() == columnStore.getEighteenthItem()) {

			if (canvas.toggleSelectedMute()) {

				Globals.listeners.apply(false, new int [] {getTrackIndex()});

			}

		}

		else if (_ActionEvent.getSource() == columnStore.getNineteenthItem()) {

			if (canvas.toggleSelectedFlag()) {

				Globals.listeners.apply(false, new int [] {getTrackIndex()});

			}

		}

        else if (_ActionEvent.getSource() == columnStore.getTwentiethItem()) {

			final Point _SessionInvokerPoint = new Point

            (columnStore.getStateB(), 
             columnStore.getStateC());
            
            configureProject();

		}

		else if (_ActionEvent.getSource() == columnStore.getTwentyFirstItem()) {

			canvas.copySelectedClip();

		}

		else if (_ActionEvent.getSource() == columnStore.getTwentySecondItem()) {

			if (canvas.deleteSelectedClips()) {

				Globals.listeners.apply(false, new int [] {getTrackIndex()});

			}

		}

		else if (_ActionEvent.getSource() == columnStore.getTwentyThirdItem()) {

			exportSelected();
        
        }

        else if (_ActionEvent.getSource() == this.settings.getSizeSection().getTopButton1()) {
            
			// sizeSection's buttons map to the same methods as editItem4 to editItem11: top 1 and
			// 2 change the horizontal scale, top 4 and bottom 4 the track height, top 3 fits, and
			// bottom 1, 2 and 3 raise the scale with scroll modes 1, 2 and 3.
			increaseSpeed();

		}

		else if (_ActionEvent.getSource() == this.settings.getSizeSection().getTopButton2()) {

			decreaseSpeed();
        
        }

		else if (_ActionEvent.getSource() == this.settings.getSizeSection().getTopButton4()) {

			zoomIn();

		}

		else if (_ActionEvent.getSource() == this.settings.getSizeSection().getBottomButton4()) {

			zoomOut();

		}

		else if (_ActionEvent.getSource() == this.settings.getSizeSection().getTopButton3()) {

			fitViewport();

		}

		else if (_ActionEvent.getSource() == this.settings.getSizeSection().getBottomButton2()) {

			applyModeThree();

		}

		else if (_ActionEvent.getSource() == this.settings.getSizeSection().getBottomButton1()) {

			applyModeTwo();

		}

		else if (_ActionEvent.getSource() == this.settings.getSizeSection().getBottomButton3()) {

			applyModeFour();

		}

		else if (_ActionEvent.getSource() == this.settings.getPageSection().getFirstButton()) {

			// pageSection's buttons repeat the playback view items; its seventh and eighth buttons
			// are handled by the mouse callbacks instead.
			stopPlayback(false);

		}

		else if (_ActionEvent.getSource() == this.settings.getPageSection().getSecondButton()) {

			showDialog((byte) 0);

		}

		else if (_ActionEvent.getSource() == this.settings.getPageSection().getThirdButton()) {

			pausePlayback();

		}

		else if (_ActionEvent.getSource() == this.settings.getPageSection().getFourthButton()) {

			showDialog((byte) 2);

		}

		else if (_ActionEvent.getSource() == this.settings.getPageSection().getFifthButton()) {

			showDialog((byte) 1);

		}

		else if (_ActionEvent.getSource() == this.settings.getPageSection().getSixthButton()) {

			rewindToStart();

		}

		else if (_ActionEvent.getSource() == this.settings.getPageSection().getSeventhButton() 
		|| _ActionEvent.getSource() == this.settings.getPageSection().getEighthButton()) {

		}

		else if (_ActionEvent.getSource() == this.settings.getPageSection().getNinthButton()) {

			skipBackward();

		}

		else if (_ActionEvent.getSource() == this.settings.getPageSection().getTenthButton()) {

			showDialog((byte) 3);

		}

        else if (_ActionEvent.getSource() == this.settings.getZoomSection().getFirstButton()) {
            
            // zoomSection's four buttons set the canvas tool and the section's state; loadState
            // uses the same four methods to restore the saved tool.
            previousFrame();
        
        }
        
        else if (_ActionEvent.getSource() == this.settings.getZoomSection().getSecondButton()) {
            
            nextFrame();
        
        }
        
        else if (_ActionEvent.getSource() == this.settings.getZoomSection().getThirdButton()) {
            
            rewindTrack();
        
        }
        
        else if (_ActionEvent.getSource() == this.settings.getZoomSection().getFourthButton()) {
            
            fastForwardTrack();
        
        }

		else {
            
			// Unmatched sources are first compared with each plugin's menu item in
			// ErrorLog.pending; the match position is the index insertEffect loads the plugin
			// from.
			for (int i = 0; i < ErrorLog.pending.size(); i++) {

				if (_ActionEvent.getSource() == ((PluginEntry) ErrorLog.pending.get(i)).getMenuItem()) {

					insertEffect (i);

					return;

				}

			}

			// Then each strip's controls are compared; the loop index is the track passed on, and
			// every branch returns, so at most one control is handled per event.
			for (int i = 0; i < Globals.trackCount; i++) {
                
                if (_ActionEvent.getSource() == trackPanels.getStrip(i).getSectionOneToggle()) {
                    
                    toggleSectionOne(i, true);

                    return;
                
                }

                else if (_ActionEvent.getSource() == trackPanels.getStrip(i).getSectionTwoToggle()) {

					toggleSectionTwo(i, true);

					return;

				}

				else if (_ActionEvent.getSource() == trackPanels.getStrip(i).getSectionThreeToggle()) {

					// The strip's third toggle drives toggleSectionFour; the fourth to seventh
					// toggles drive lanes 1 to 4.
					toggleSectionFour(i, true);

					return;

				}

				else if (_ActionEvent.getSource() == trackPanels.getStrip(i).getClearButton()) {

					return;

                }

				else if (_ActionEvent.getSource() == trackPanels.getStrip(i).getStateButton()) {

					editEffectRouting(i);

					return;

				}

				else if (_ActionEvent.getSource() == trackPanels.getStrip(i).getResetButton()) {

					return;

				}

				else if (_ActionEvent.getSource() == trackPanels.getStrip(i).getSectionFourToggle()) {

					toggleLane1(i);

					return;

				}

				else if (_ActionEvent.getSource() == trackPanels.getStrip(i).getSectionFiveToggle()) {

					toggleLane2(i);

					return;

				} 

				else if (_ActionEvent.getSource() == trackPanels.getStrip(i).getSectionSixToggle()) {

					toggleLane3(i);

					return;

				}

				else if (_ActionEvent.getSource() == trackPanels.getStrip(i).getSectionSevenToggle()) {

					toggleLane4(i);

					return;

				}

                else if (_ActionEvent.getSource() == trackPanels.getStrip(i).getEffectList()) {
                    
                    // A change in the effect list rebinds lanes 3 and 4 to the newly selected
                    // effect through refresh.
                    refresh(i);

                    return;
                
                }

				else if (_ActionEvent.getSource() == trackPanels.getStrip(i).getRemoveButton()) {

					// The strip's remove button opens the selected effect's editor.
					openEffectEditor(i);

					return;

				}

			}

		}

    }

	TrackStateList actionHandler;
	
	/**
	 * Entry point for playback, selection playback, view playback, rendering and saving, chosen by
	 * action 0 to 4. If the canvas still has worker threads, a ProgressDialog takes the action and
	 * nothing starts now; runAction0 to runAction3 are the later entry points for codes 0 to 3,
	 * and showSaveDialog is public for code 4. Otherwise the chosen method runs immediately with a
	 * null dialog.
	 */
	private void showDialog(byte action) {
		// Side-chained channels have their in and out controls disabled first; stopPlayback
		// re-enables them where the selected effect allows dry/wet mix.
		for (int i = 0; i < Globals.trackCount; ++i) {
			if (this.chainModel.getChannel(i).sideChainEnabled) {
				this.trackPanels.getStrip(i).inField.setEnabled(false);
				this.trackPanels.getStrip(i).inLabel.setEnabled(false);
				this.trackPanels.getStrip(i).inUnitLabel.setEnabled(false);
				this.trackPanels.getStrip(i).outField.setEnabled(false);
				this.trackPanels.getStrip(i).outLabel.setEnabled(false);
				this.trackPanels.getStrip(i).outUnitLabel.setEnabled(false);
			}
		}
		// With worker threads still running, the progress dialog owns the action from here and
		// this method returns.
		if (this.canvas.hasActiveThreads()) {
			ProgressDialog dialog = new ProgressDialog(this, action);
			dialog.setLocationRelativeTo(this.canvas);
			dialog.setVisible(true);
			return;
		}
		// This pass shows the progress dialog only for a bouncing channel while threads are
		// active.
		for (int i = 0; i < Globals.trackCount; ++i) {
			EffectChannel ch = this.chainModel.getChannel(i);
			if (!ch.bouncing || !this.canvas.hasActiveThreads()) continue;
			ProgressDialog dialog = new ProgressDialog(this, action);
			dialog.setLocationRelativeTo(this.canvas);
			dialog.setVisible(true);
			return;
		}
		// Each code calls its method with a null dialog, which those methods take as no progress
		// dialog to check or dispose.
		if (action == 0) {
			this.startPlayback(null);
			return;
		}
		if (action == 1) {
			this.playFromSelection(null);
			return;
		}
		if (action == 2) {
			this.playFromView(null);
			return;
		}
		if (action == 3) {
			this.renderTracks(null);
			return;
		}
		if (action == 4) {
			this.showSaveDialog((ProgressDialog) null);
			return;
		}
		// Any code other than 0 to 4 is only logged.
		ErrorLog.logMessage(new LongStringDecoder(new long[]{6570278005500398760L, 2119282060007076125L, -6498368222507504009L, 690741236817939279L, 7377057544813819580L, -92067281944174898L, 5451444261507991576L, 1455567266557951319L}).toString());
	}
	
	/**
	 * Starts playback from time 0. Every step that can fail ends in stopPlayback, which restores
	 * the controls this method disables, so an aborted start leaves the UI usable.
	 */
	private void startPlayback(ProgressDialog progress) {
		Vector dialogs = Globals.openDialogs;
		for (int i = 0; i < dialogs.size(); ++i) {
			// The condition depends only on the selected track's channel, so it is the same for
			// every open EffectDialog; dialogs are disabled only when that channel is
			// side-chained.
			if (dialogs.get(i).getClass() != EffectDialog.class || !this.chainModel.getChannel(this.canvas.selectedIndex).sideChainEnabled) continue;
			((EffectDialog) dialogs.get(i)).setControlsEnabled(false);
		}
		try {
			// Joins the canvas's first worker thread until none is active, blocking the calling
			// thread meanwhile; reached straight from showDialog, no thread was active, so this
			// normally returns at once.
			while (this.canvas.hasActiveThreads()) {
				this.canvas.getFirstThread().join();
			}
		}
		catch (InterruptedException e) {
			// An interrupt while waiting shows a message and stops with the error flag set.
			DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{5994917517678758090L, -2068437426783046206L, 3862191970709914626L, -5800932261401935510L, -6543917091822853991L, 7547387699124104416L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-6246192685825754159L, 995680250535982148L}).toString()), 0);
			this.stopPlayback(true);
			return;
		}
		// A cancelled progress dialog stops without the error flag; otherwise the dialog is
		// disposed and playback goes on.
		if (progress != null) {
			if (progress.cancelled) {
				this.stopPlayback(false);
				return;
			}
			progress.dispose();
		}
		// Controls are disabled before the engine starts; if start fails, stopPlayback(true)
		// re-enables them.
		this.settings.modeSection.disableAll();
		this.canvas.revalidateTracks();
		this.trackPanels.refreshAll();
		this.settings.pageSection.setSelectionState(false, false);
		this.controls.disableForMode(false, false);
		// The engine starts at 0.0 with the group list and the current horizontal scale; false
		// from start is treated as failure.
		if (!this.chainModel.start(0.0, false, false, false, this.actionHandler, ProgressData.primaryRate.pixelScale)) {
			DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-5907903641774625748L, -3264891481193160674L, 7539558303793777053L, 1399721905263795410L, 3982352038398922704L, 8534173152354351541L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-3804873782370583765L, 801445880248821979L}).toString()), 0);
			this.stopPlayback(true);
			return;
		}
		// A timer is created only if none is running, so repeated starts never stack
		// PeriodicTasks; this one fires every 80 ms from now, while the other modes use 100 ms.
		if (timer == null) {
			timer = new Timer();
			timer.scheduleAtFixedRate(new PeriodicTask(this), 0L, 80L);
		}
	}
	
	/**
	 * Pausing only sets the engine's paused flag and refreshes buttons and menus; the timer keeps
	 * running.
	 */
	private void pausePlayback() {
		this.settings.pageSection.refreshButtons();
		this.controls.restoreNavigateState();
		this.chainModel.paused = true;
	}
	
	/**
	 * Undoes a start: the timer is cancelled, the sections and menus re-enabled, the engine
	 * stopped, recorded files loaded, the cursor moved to the engine position, envelopes trimmed
	 * to the new end and effect dialogs re-enabled.
	 */
	private void stopPlayback(boolean afterError) {
		// Cancelling and nulling the timer lets the next start create a fresh one.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		this.settings.modeSection.refreshEnabled();
		this.settings.pageSection.setPlaybackState();
		this.settings.sizeSection.updateForMode();
		this.controls.restoreEnabledState();
		this.chainModel.stop();
		// loadFiles receives the error flag and whether the engine was recording; renderTracks
		// sets recording to true before it starts the engine.
		this.canvas.loadFiles(afterError, this.chainModel.recording);
		this.canvas.cursorLine.setValue(this.chainModel.position);
		// A 10-pixel-wide rectangle ending at the cursor is scrolled into view; Math.max keeps it
		// at 0 when the cursor is within 10 pixels of the start, so a cursor at 4 px gives x = 0.
		Rectangle cursorRect = new Rectangle(Math.max(this.canvas.cursorLine.getScaledValue() - 10, 0), this.canvas.timeline.getVisibleRect().y, 10, 10);
		this.canvas.timeline.scrollRectToVisible(cursorRect);
		this.settings.setRatio(this.chainModel.position);
		this.trackPanels.enableAll();
		Globals.dialogsState.setCount(0);
		// Master bus and group effect paths are trimmed to the canvas end time, which may have
		// changed during recording.
		for (int i = 0; i < this.chainModel.masterBus.effects.size(); ++i) {
			this.chainModel.masterBus.effects.get(i).getPrimaryPath().truncateTo(this.canvas.getEndTime());
			this.chainModel.masterBus.effects.get(i).getSecondaryPath().truncateTo(this.canvas.getEndTime());
		}
		for (int i = 0; i < this.actionHandler.size(); ++i) {
			for (int j = 0; j < this.actionHandler.get(i).settings.effects.size(); ++j) {
				(this.actionHandler.get(i).settings.effects.get(j)).getPrimaryPath().truncateTo(this.canvas.getEndTime());
				(this.actionHandler.get(i).settings.effects.get(j)).getSecondaryPath().truncateTo(this.canvas.getEndTime());
			}
		}
		// Re-enable the dry/wet controls only where the selected effect supports them
		for (int i = 0; i < Globals.trackCount; ++i) {
			// Only side-chained channels with effects are considered, the same channels showDialog
			// disabled.
			if (!this.chainModel.getChannel(i).sideChainEnabled || this.chainModel.getChannel(i).effects.size() <= 0) continue;
			EffectPanel2 strip = this.trackPanels.getStrip(i);
			int selected = strip.effectList.getSelectedIndex();
			// The strip's selected index must lie inside the effect list and that effect must
			// allow dry/wet mix; otherwise the controls stay disabled.
			if (selected < 0 || selected >= this.chainModel.getChannel(i).effects.size() || !((Track2) this.chainModel.getChannel(i).effects.get(selected)).getEffect().allowsDryWetMix()) continue;
			this.trackPanels.getStrip(i).inField.setEnabled(true);
			this.trackPanels.getStrip(i).inLabel.setEnabled(true);
			this.trackPanels.getStrip(i).inUnitLabel.setEnabled(true);
			this.trackPanels.getStrip(i).outField.setEnabled(true);
			this.trackPanels.getStrip(i).outLabel.setEnabled(true);
			this.trackPanels.getStrip(i).outUnitLabel.setEnabled(true);
		}
		// Reverses the start methods' dialog step with the same selected-track side-chain
		// condition.
		Vector dialogs = Globals.openDialogs;
		for (int i = 0; i < dialogs.size(); ++i) {
			if (dialogs.get(i).getClass() != EffectDialog.class || !this.chainModel.getChannel(this.canvas.selectedIndex).sideChainEnabled) continue;
			((EffectDialog) dialogs.get(i)).setControlsEnabled(true);
		}
	}
	
	/**
	 * Plays from the right edge of the visible timeline, with the same wait, cancel and failure
	 * handling as startPlayback.
	 */
	private void playFromView(ProgressDialog progress) {
		Vector dialogs = Globals.openDialogs;
		for (int i = 0; i < dialogs.size(); ++i) {
			if (dialogs.get(i).getClass() != EffectDialog.class || !this.chainModel.getChannel(this.canvas.selectedIndex).sideChainEnabled) continue;
			((EffectDialog) dialogs.get(i)).setControlsEnabled(false);
		}
		try {
			while (this.canvas.hasActiveThreads()) {
				this.canvas.getFirstThread().join();
			}
		}
		catch (InterruptedException e) {
			DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{5994917517678758090L, -2068437426783046206L, 3862191970709914626L, -5800932261401935510L, -6543917091822853991L, 7547387699124104416L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-6246192685825754159L, 995680250535982148L}).toString()), 0);
			this.stopPlayback(true);
			return;
		}
		if (progress != null) {
			if (progress.cancelled) {
				this.stopPlayback(false);
				return;
			}
			progress.dispose();
		}
		this.settings.pageSection.setSelectionState(false, true);
		this.canvas.revalidateTracks();
		this.trackPanels.refreshAll();
		this.controls.disableForMode(false, true);
		// Start at the right edge of the visible part of the timeline
		Rectangle visibleRect = this.canvas.timeline.getVisibleRect();
		// Pixels become seconds by dividing by the horizontal scale: with the view at x 1000,
		// width 500 and a scale of 100, playback starts at 15.0.
		double startTime = (visibleRect.x + visibleRect.width) / ProgressData.primaryRate.pixelScale;
		if (!this.chainModel.start(startTime, true, false, false, this.actionHandler, ProgressData.primaryRate.pixelScale)) {
			DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{250085153411565277L, -8073240123441199462L, -7610293751086220653L, 8903361222518377988L, -4136162649203391306L, 5393461447602821113L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{9198925287572774877L, 3877931064500946326L}).toString()), 0);
			this.stopPlayback(true);
			return;
		}
		// Here the mode section is disabled after the engine has started, not before as in
		// startPlayback.
		this.settings.modeSection.disableAll();
		if (timer == null) {
			timer = new Timer();
			timer.scheduleAtFixedRate(new PeriodicTask(this), 0L, 100L);
		}
	}
	
	/**
	 * Plays the selected range: the engine position goes to selectionStart and the end passed to
	 * start is selectionEnd.
	 */
	private void playFromSelection(ProgressDialog progress) {
		Vector dialogs = Globals.openDialogs;
		for (int i = 0; i < dialogs.size(); ++i) {
			if (dialogs.get(i).getClass() != EffectDialog.class || !this.chainModel.getChannel(this.canvas.selectedIndex).sideChainEnabled) continue;
			((EffectDialog) dialogs.get(i)).setControlsEnabled(false);
		}
		try {
			while (this.canvas.hasActiveThreads()) {
				this.canvas.getFirstThread().join();
			}
		}
		catch (InterruptedException e) {
			DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{5994917517678758090L, -2068437426783046206L, 3862191970709914626L, -5800932261401935510L, -6543917091822853991L, 7547387699124104416L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-6246192685825754159L, 995680250535982148L}).toString()), 0);
			this.stopPlayback(true);
			return;
		}
		if (progress != null) {
			if (progress.cancelled) {
				this.stopPlayback(false);
				return;
			}
			progress.dispose();
		}
		this.settings.pageSection.setSelectionState(true, false);
		this.canvas.revalidateTracks();
		this.trackPanels.refreshAll();
		this.controls.disableForMode(true, false);
		// The position is set before start, so the engine begins at the selection start.
		this.chainModel.setPosition(this.canvas.selectionStart);
		double endTime = this.canvas.selectionEnd;
		// Without a valid selection, play up to the right edge of the visible timeline
		if (endTime <= this.canvas.selectionStart) {
			Rectangle visibleRect = this.canvas.timeline.getVisibleRect();
			// Fallback end is the visible right edge in seconds: x 200 plus width 600 at a scale
			// of 50 gives 16.0.
			endTime = (visibleRect.x + visibleRect.width) / ProgressData.primaryRate.pixelScale;
		}
		if (!this.chainModel.start(endTime, true, true, false, this.actionHandler, ProgressData.primaryRate.pixelScale)) {
			DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{250085153411565277L, -8073240123441199462L, -7610293751086220653L, 8903361222518377988L, -4136162649203391306L, 5393461447602821113L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{9198925287572774877L, 3877931064500946326L}).toString()), 0);
			this.stopPlayback(true);
			return;
		}
		this.settings.modeSection.disableAll();
		if (timer == null) {
			timer = new Timer();
			timer.scheduleAtFixedRate(new PeriodicTask(this), 0L, 100L);
		}
	}
	
	/**
	 * Moves the engine, the displayed amount and the view to time 0, then refreshes the selection
	 * readouts.
	 */
	private void rewindToStart() {
		this.chainModel.jumpToStart();
		this.chainModel.setPosition(0.0);
		this.setAmount(0.0);
		this.canvas.resetZoom();
		this.refreshPositions();
	}
	
	/**
	 * Moves to the canvas end time; while playing it goes half a second earlier, clamped at 0, so
	 * an end of 3.2 gives 2.7 and an end of 0.3 gives 0.0.
	 */
	private void skipBackward() {
		double d = this.canvas.getEndTime();
		if (this.chainModel.playing) {
			d = Math.max(0.0, d - 0.5);
		}
		// jumpToEnd is followed by setPosition with the time computed above.
		this.chainModel.jumpToEnd();
		this.chainModel.setPosition(d);
		this.setAmount(d);
		this.canvas.scrollToEnd(this.chainModel.playing);
		this.refreshPositions();
	}
	
	/**
	 * Records each armed track into a new clip. Unlike the playback methods, an interrupt or
	 * cancel here only returns, since no control has been disabled yet at that point.
	 */
	private void renderTracks(ProgressDialog progress) {
		Vector dialogs = Globals.openDialogs;
		for (int i = 0; i < dialogs.size(); ++i) {
			if (dialogs.get(i).getClass() != EffectDialog.class || !this.chainModel.getChannel(this.canvas.selectedIndex).sideChainEnabled) continue;
			((EffectDialog) dialogs.get(i)).setControlsEnabled(false);
		}
		try {
			while (this.canvas.hasActiveThreads()) {
				this.canvas.getFirstThread().join();
			}
		}
		catch (InterruptedException e) {
			DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{5994917517678758090L, -2068437426783046206L, 3862191970709914626L, -5800932261401935510L, -6543917091822853991L, 7547387699124104416L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-6246192685825754159L, 995680250535982148L}).toString()), 0);
			return;
		}
		if (progress != null) {
			if (progress.cancelled) {
				return;
			}
			progress.dispose();
		}
		// When SessionState.maxUndoSteps is positive, a modal CountdownDialog runs first, and
		// declining it aborts before any control is disabled.
		if (SessionState.maxUndoSteps > 0) {
			CountdownDialog countdown = new CountdownDialog(SessionState.maxUndoSteps, Globals.mainFrame);
			countdown.setLocationRelativeTo(countdown.getOwner());
			countdown.setModal(true);
			countdown.setVisible(true);
			if (!countdown.accepted) {
				return;
			}
		}
		// From here the page, mode and size sections and the menus stay locked until stopPlayback.
		this.settings.pageSection.setActiveState();
		this.settings.modeSection.disableAll();
		this.settings.sizeSection.disableAll();
		this.controls.disableAllForDefaultMode();
		this.canvas.revalidateTracks();
		this.trackPanels.refreshAll();
		String parent;
		// New clip files go next to the current document's default file, or into the working
		// directory when there is none.
		if (ClipUtil.currentEntry.getDefaultFile() != null) {
			parent = ClipUtil.currentEntry.getDefaultFile().getParent();
		} else {
			parent = SessionState.workingDirectory;
		}
		for (int i = 0; i < Globals.trackCount; ++i) {
			TrackPanel track = this.trackAt(i);
			// Tracks not armed for recording get no clip. A channel with a MIDI input gets a MIDI clip and
			// skips the audio-clip setup below.
			if (!track.timeline.bypassed) continue;
			// A channel with secondaryParams set receives a MIDI clip wired as the engine's export
			// target; editEffectRouting clears secondaryParams, which sends the channel down the
			// audio path instead.
			if (this.chainModel.getChannel(i).secondaryParams != null) {
				AudioFormat format = this.chainModel.format;
				MidiAudioDocument midiClip = this.canvas.addMidiClip(format, i, this.trackPanels.getStrip(i).nameField.getText(), parent);
				midiClip.addMouseListener(this);
				this.chainModel.setExportTarget(midiClip.getOutputFile(), midiClip.getAudioTrack(), i);
				continue;
			}
			// info.mode chooses the clip's channel count below: positive gives mono, anything else
			// stereo.
			AudioDeviceInfo info = this.chainModel.getChannel(i).primaryParams;
			AudioFormat source = this.chainModel.format;
			AudioFormat.Encoding encoding = AudioFormat.Encoding.PCM_SIGNED;
			// Frame size in bytes: sample width times the clip's channel count
			int clipChannels = info.mode > 0 ? 1 : 2;
			// Frame size is bytes per sample times channels: 8-bit keeps one byte per channel,
			// 16-bit stereo gives 4, 24-bit mono 3 and 32-bit stereo 8. Any other sample size
			// keeps PCM_SIGNED and one byte per channel.
			int frameSize = clipChannels;
			if (source.getSampleSizeInBits() == 8) {
				// Only 8-bit samples use PCM_UNSIGNED; the encoding otherwise stays PCM_SIGNED,
				// except PCM_FLOAT for 32-bit.
				encoding = AudioFormat.Encoding.PCM_UNSIGNED;
			} else if (source.getSampleSizeInBits() == 16) {
				frameSize = 2 * clipChannels;
			} else if (source.getSampleSizeInBits() == 24) {
				frameSize = 3 * clipChannels;
			} else if (source.getSampleSizeInBits() == 32) {
				encoding = AudioFormat.Encoding.PCM_FLOAT;
				frameSize = 4 * clipChannels;
			}
			AudioFormat format;
			if (info.mode > 0) {
				// The frame rate equals the sample rate, and the final false makes the clip
				// little-endian.
				format = new AudioFormat(encoding, source.getSampleRate(), source.getSampleSizeInBits(), 1, frameSize, source.getSampleRate(), false);
			} else {
				format = new AudioFormat(encoding, source.getSampleRate(), source.getSampleSizeInBits(), 2, frameSize, source.getSampleRate(), false);
			}
			// The clip is named after the strip's name field and gets this session as a mouse
			// listener, so clicks on it move the cursor.
			WaveformPanel2 audioClip = this.canvas.addAudioClip(format, info.mode, i, this.trackPanels.getStrip(i).nameField.getText(), parent);
			audioClip.addMouseListener(this);
			AudioClipStream stream = audioClip.getAudioTrack();
			// The clip's stream becomes the channel's output, where the engine writes this track.
			this.chainModel.setChannelOutput(stream, i);
		}
		// recording is set before start(); stopPlayback later passes it to loadFiles.
		this.chainModel.recording = true;
		// Failure to start goes through stopPlayback(true), which also hands recording = true to
		// loadFiles.
		if (!this.chainModel.start(0.0, false, false, false, this.actionHandler, ProgressData.primaryRate.pixelScale)) {
			this.stopPlayback(true);
			return;
		}
		// Same single-timer rule as playback, at 100 ms.
		if (timer == null) {
			timer = new Timer();
			timer.scheduleAtFixedRate(new PeriodicTask(this), 0L, 100L);
		}
	}
	
	/**
	 * Saves through a modal ProgressDialog2 driving a SaveTask; like the playback methods it first
	 * waits for the canvas threads and honours a cancelled progress dialog.
	 */
	public final void showSaveDialog(ProgressDialog progress) {
		try {
			while (this.canvas.hasActiveThreads()) {
				this.canvas.getFirstThread().join();
			}
		}
		catch (InterruptedException e) {
			DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{5994917517678758090L, -2068437426783046206L, 3862191970709914626L, -5800932261401935510L, -6543917091822853991L, 7547387699124104416L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-6246192685825754159L, 995680250535982148L}).toString()), 0);
			this.stopPlayback(true);
			return;
		}
		if (progress != null) {
			if (progress.cancelled) {
				this.stopPlayback(false);
				return;
			}
			progress.dispose();
		}
		// Output goes to SessionState.outputPath unless the current document has a default file,
		// whose parent directory is used instead.
		String directory = SessionState.outputPath;
		if (ClipUtil.currentEntry.getDefaultFile() != null) {
			directory = ClipUtil.currentEntry.getDefaultFile().getParent();
		}
		SoundEngine engine = this.chainModel;
		double endTime = this.canvas.getEndTime();
		// The engine records the canvas end time as its duration before the dialog opens.
		engine.duration = endTime;
		SaveTask task = new SaveTask(this);
		task.path = directory;
		ProgressDialog2 dialog = new ProgressDialog2(task, Globals.mainFrame);
		// The dialog is built from the task, so the task's progress dialog can only be set after
		// construction.
		task.result = dialog;
		dialog.setLocationRelativeTo(dialog.getOwner());
		// Modal, so setVisible below blocks until the save dialog closes.
		dialog.setModal(true);
		dialog.setTitle(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{3575072164881774957L, 4898058666758647608L}).toString()) + new LongStringDecoder(new long[]{-233512007861820743L, -9097653815282410137L}).toString());
		dialog.setMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{6258156569689174872L, -222363376729564335L}).toString()) + new LongStringDecoder(new long[]{9213945350955102698L, -1227618730915454985L}).toString());
		dialog.setVisible(true);
	}
	
	/**
	 * Entry points for ActionRunner: actions 0 to 3 of showDialog, run once the progress dialog
	 * has waited for the canvas threads.
	 */
	static void runAction0(Session session, ProgressDialog progress) {
		// These static methods have no access modifier, so other classes in the package can reach
		// the private playback methods through them.
		session.startPlayback(progress);
	}

	static void runAction1(Session session, ProgressDialog progress) {
		session.playFromSelection(progress);
	}

	static void runAction2(Session session, ProgressDialog progress) {
		session.playFromView(progress);
	}

	static void runAction3(Session session, ProgressDialog progress) {
		session.renderTracks(progress);
	}

	/**
	 * Called by ResumeTask once the engine has stopped playing.
	 */
	static void setPlaybackActive(Session session, boolean afterError) {
		session.stopPlayback(afterError);
	}

	/**
	 * Undo of an effect moved up (InsertAction) or down (DeleteAction): the effect at index
	 * swaps back with its neighbour.
	 */
	static void insertRange(Session session, int track, int index) {
		// Example: an effect moved up from 3 to 2 was recorded with index 2; swapWithNext(track,
		// 2) swaps positions 2 and 3 back.
		session.swapWithNext(track, index);
	}

	static void deleteRange(Session session, int track, int index) {
		// Example: an effect moved down from 2 to 3 was recorded with index 3;
		// swapWithPrevious(track, 3) swaps positions 3 and 2 back.
		session.swapWithPrevious(track, index);
	}

	public static void onSaved(File file) {
		Runnable refresher = new FileRefresher(file);
		// Runs the FileRefresher on the Swing event thread: directly when already there, otherwise
		// queued with invokeLater, so callers on any thread get the same effect.
		if (SwingUtilities.isEventDispatchThread()) {
			refresher.run();
			return;
		}
		SwingUtilities.invokeLater(refresher);
	}

    /**
     * Increase the horizontal scale by a factor of 1.5 (at most 500000) and refresh the view.
     * Disables the corresponding controls when the maximum is reached.
     */
    private void increaseSpeed() {
        // Example: a scale of 100 becomes 150; 400000 becomes 600000 and is clamped to 500000,
        // which disables every control that would raise the scale further, including the three
        // scroll-mode variants.
        if (ProgressData.primaryRate.pixelScale < 500000) {
            ProgressData.primaryRate.pixelScale *= 1.5;
            if (ProgressData.primaryRate.pixelScale >= 500000) {
                ProgressData.primaryRate.pixelScale = 500000;
                settings.sizeSection.topButton1.setEnabled(false);
                settings.sizeSection.bottomButton2.setEnabled(false);
                settings.sizeSection.bottomButton1.setEnabled(false);
                settings.sizeSection.bottomButton3.setEnabled(false);
                controls.editItem4.setEnabled(false);
                controls.editItem10.setEnabled(false);
                controls.editItem9.setEnabled(false);
                controls.editItem11.setEnabled(false);
            }
            // Any raise leaves room to lower again, so the decrease controls are re-enabled if the
            // minimum had disabled them.
            if (!settings.sizeSection.topButton2.isEnabled()) {
                settings.sizeSection.topButton2.setEnabled(true);
                controls.editItem5.setEnabled(true);
            }
            // Mode 0 scrolling, then start refreshes the visible-range readouts at the new scale,
            // apply updates dependents and a fresh RepaintLoop thread repaints the canvas.
            canvas.scrollToPosition(0, true);
            start();
            Globals.listeners.apply(false, null);
            // A new thread is started on every call; nothing here waits for an earlier one.
            Thread t = new Thread(new RepaintLoop(canvas));
            t.setName(new LongStringDecoder(new long[]{8967234724563901505L, -8022312406308478877L, -8393402045431097378L}).toString());
            t.start();
        }
    }

    /**
     * Decrease the horizontal scale by a factor of 1.5 and refresh the view.
     * Disables the corresponding controls when the minimum scale (1.0) is reached.
     */
    private void decreaseSpeed() {
        // Example: from 150 the scale drops to 100; once a division reaches 1 or less it is
        // clamped to 1 and the decrease controls are disabled.
        if (ProgressData.primaryRate.pixelScale > 1) {
            ProgressData.primaryRate.pixelScale /= 1.5;
            if (ProgressData.primaryRate.pixelScale <= 1) {
                ProgressData.primaryRate.pixelScale = 1;
                settings.sizeSection.topButton2.setEnabled(false);
                controls.editItem5.setEnabled(false);
            }
            // The increase controls come back after the maximum, but the scroll-mode variants only
            // when a selection exists, matching mouseReleased, which enables them only for a
            // non-empty selection.
            if (!settings.sizeSection.topButton1.isEnabled()) {
                settings.sizeSection.topButton1.setEnabled(true);
                controls.editItem4.setEnabled(true);
                if (canvas.selectionStart != canvas.selectionEnd) {
                    settings.sizeSection.bottomButton2.setEnabled(true);
                    settings.sizeSection.bottomButton1.setEnabled(true);
                    settings.sizeSection.bottomButton3.setEnabled(true);
                    controls.editItem10.setEnabled(true);
                    controls.editItem9.setEnabled(true);
                    controls.editItem11.setEnabled(true);
                }
            }
            canvas.scrollToPosition(0, false);
            start();
            Globals.listeners.apply(false, null);
            Thread t = new Thread(new RepaintLoop(canvas));
            t.setName(new LongStringDecoder(new long[]{8967234724563901505L, -8022312406308478877L, -8393402045431097378L}).toString());
            t.start();
        }
    }

    /**
     * Increase the vertical display scale (zoom in) by a factor of 1.5,
     * repainting all panels. Disables the zoom-in control at maximum.
     */
    private void zoomIn() {
        // Example: a height of 700 becomes 1050 and is clamped to 1000, disabling zoom-in.
        if (ProgressData.trackHeight < 1000) {
            ProgressData.trackHeight *= 1.5;
            if (ProgressData.trackHeight >= 1000) {
                ProgressData.trackHeight = 1000;
                settings.sizeSection.topButton4.setEnabled(false);
                controls.editItem6.setEnabled(false);

            }
            if (!settings.sizeSection.bottomButton4.isEnabled()) {
                settings.sizeSection.bottomButton4.setEnabled(true);
                controls.editItem7.setEnabled(true);
            }

            // Only the vertical size changed, so start is not called; the strip pane is
            // revalidated so it follows the new height.
            canvas.refreshLayout();

            trackPanels.layeredPane.revalidate();
            trackPanels.layeredPane.repaint();

            Globals.listeners.apply(false, null);
            Thread t = new Thread(new RepaintLoop(canvas));
            t.setName(new LongStringDecoder(new long[]{8967234724563901505L, -8022312406308478877L, -8393402045431097378L}).toString());
            t.start();
        }
    }

    /**
     * Decrease the vertical display scale (zoom out) by dividing it
     * by 1.5, repainting all panels. Disables the zoom-out
     * control at the minimum level.
     */
    private void zoomOut() {
        // Example: a height of 40 drops below 30 and is clamped to 30, disabling zoom-out.
        if (ProgressData.trackHeight > 30) {
            ProgressData.trackHeight /= 1.5;
            if (ProgressData.trackHeight <= 30) {
                ProgressData.trackHeight = 30;
                settings.sizeSection.bottomButton4.setEnabled(false);
                controls.editItem7.setEnabled(false);
            }
            if (!settings.sizeSection.topButton4.isEnabled()) {
                settings.sizeSection.topButton4.setEnabled(true);
                controls.editItem6.setEnabled(true);
            }

            canvas.refreshLayout();

            trackPanels.layeredPane.revalidate();
            trackPanels.layeredPane.repaint();

            Globals.listeners.apply(false, null);
            Thread t = new Thread(new RepaintLoop(canvas));
            t.setName(new LongStringDecoder(new long[]{8967234724563901505L, -8022312406308478877L, -8393402045431097378L}).toString());
            t.start();
        }
    }

    /**
     * Reduce the vertical and horizontal scales in steps of 1.5 until the content
     * fits within the visible area, then update the controls and refresh the view.
     * Does nothing if the content already fits.
     */
    private void fitViewport() {
        // playhead_screen takes canvas.getContentWidth and is tested against the visible height
        // below; cursor_screen takes the cursor pixel and is tested against the visible width.
        int playhead_screen = canvas.getContentWidth();
        int cursor_screen = canvas.getCursorPixel();

        Rectangle wkRectangle = new Rectangle(0, 0, 1, 1);
        // Scrolling a 1x1 rectangle at the origin moves the view toward the top-left before the
        // visible rectangle is read.
        canvas.timeline.scrollRectToVisible(wkRectangle);

        Rectangle viewport = canvas.timeline.getVisibleRect();

        boolean changed = false;
        // This loop does not re-measure the view. It grows the height by 1.5 for every 1.5
        // reduction of trackHeight to estimate what the view would cover. The trackHeight > 30 guard
        // ends the loop even if the height starts at 0.
        while (ProgressData.trackHeight > 30 && playhead_screen > viewport.y + viewport.height) {
            viewport.height *= 1.5;
            ProgressData.trackHeight /= 1.5;
            changed = true;
        }

        // This uses the same estimate for width against primaryRate, and stops at 1. For example, a
        // width of 400 grows to 600 and then 900 while primaryRate drops by 1.5 each step.
        while (ProgressData.primaryRate.pixelScale > 1 && cursor_screen > viewport.x + viewport.width) {
            viewport.width *= 1.5;
            ProgressData.primaryRate.pixelScale /= 1.5;
            changed = true;
        }

        // Clamps and control states are applied only when a loop ran; fitting only lowers the
        // scales, so the increase controls are re-enabled rather than disabled.
        if (changed) {
            if (ProgressData.trackHeight <= 30) {
                ProgressData.trackHeight = 30;
                settings.sizeSection.bottomButton4.setEnabled(false);
                controls.editItem7.setEnabled(false);
            }
            if (!settings.sizeSection.topButton4.isEnabled()) {
                settings.sizeSection.topButton4.setEnabled(true);
                controls.editItem6.setEnabled(true);
            }
            if (ProgressData.primaryRate.pixelScale <= 1) {
                ProgressData.primaryRate.pixelScale = 1;
                settings.sizeSection.topButton2.setEnabled(false);
                controls.editItem5.setEnabled(false);
            }
            if (!settings.sizeSection.topButton1.isEnabled()) {
                settings.sizeSection.topButton1.setEnabled(true);
                controls.editItem4.setEnabled(true);
                if (canvas.selectionStart != canvas.selectionEnd) {
                    settings.sizeSection.bottomButton2.setEnabled(true);
                    settings.sizeSection.bottomButton1.setEnabled(true);
                    settings.sizeSection.bottomButton3.setEnabled(true);
                    controls.editItem10.setEnabled(true);
                    controls.editItem9.setEnabled(true);
                    controls.editItem11.setEnabled(true);
                }
            }

            // Scrolls with mode 0, relays the strip pane and refreshes as decreaseSpeed does.
            canvas.scrollToPosition(0, false);

            trackPanels.layeredPane.revalidate();
            trackPanels.layeredPane.repaint();

            start();
            Globals.listeners.apply(false, null);
            Thread t = new Thread(new RepaintLoop(canvas));
            t.setName(new LongStringDecoder(new long[]{8967234724563901505L, -8022312406308478877L, -8393402045431097378L}).toString());
            t.start();
        }
    }

    /**
     * Like {@link #increaseSpeed()}, but scrolls with mode 2.
     */
    private void applyModeThree() {
        if (ProgressData.primaryRate.pixelScale < 500000) {
            ProgressData.primaryRate.pixelScale *= 1.5;
            if (ProgressData.primaryRate.pixelScale >= 500000) {
                ProgressData.primaryRate.pixelScale = 500000;
                settings.sizeSection.topButton1.setEnabled(false);
                settings.sizeSection.bottomButton2.setEnabled(false);
                settings.sizeSection.bottomButton1.setEnabled(false);
                settings.sizeSection.bottomButton3.setEnabled(false);
                controls.editItem4.setEnabled(false);
                controls.editItem10.setEnabled(false);
                controls.editItem9.setEnabled(false);
                controls.editItem11.setEnabled(false);
            }
            if (!settings.sizeSection.topButton2.isEnabled()) {
                settings.sizeSection.topButton2.setEnabled(true);
                controls.editItem5.setEnabled(true);
            }
            // Scroll mode 2 is the only difference from increaseSpeed; bottomButton2 and
            // editItem10 lead here.
            canvas.scrollToPosition(2, true);
            start();
            Globals.listeners.apply(false, null);
            Thread t = new Thread(new RepaintLoop(canvas));
            t.setName(new LongStringDecoder(new long[]{8967234724563901505L, -8022312406308478877L, -8393402045431097378L}).toString());
            t.start();
        }
    }

    /**
     * Like {@link #increaseSpeed()}, but scrolls with mode 1.
     */
    private void applyModeTwo() {
        if (ProgressData.primaryRate.pixelScale < 500000) {
            ProgressData.primaryRate.pixelScale *= 1.5;
            if (ProgressData.primaryRate.pixelScale >= 500000) {
                ProgressData.primaryRate.pixelScale = 500000;
                settings.sizeSection.topButton1.setEnabled(false);
                settings.sizeSection.bottomButton2.setEnabled(false);
                settings.sizeSection.bottomButton1.setEnabled(false);
                settings.sizeSection.bottomButton3.setEnabled(false);
                controls.editItem4.setEnabled(false);
                controls.editItem10.setEnabled(false);
                controls.editItem9.setEnabled(false);
                controls.editItem11.setEnabled(false);
            }
            if (!settings.sizeSection.topButton2.isEnabled()) {
                settings.sizeSection.topButton2.setEnabled(true);
                controls.editItem5.setEnabled(true);
            }
            // Scroll mode 1 is the only difference from increaseSpeed; bottomButton1 and editItem9
            // lead here.
            canvas.scrollToPosition(1, true);
            start();
            Globals.listeners.apply(false, null);
            Thread t = new Thread(new RepaintLoop(canvas));
            t.setName(new LongStringDecoder(new long[]{8967234724563901505L, -8022312406308478877L, -8393402045431097378L}).toString());
            t.start();
        }
    }

    /**
     * Like {@link #increaseSpeed()}, but scrolls with mode 3.
     */
    private void applyModeFour() {
        if (ProgressData.primaryRate.pixelScale < 500000) {
            ProgressData.primaryRate.pixelScale *= 1.5;
            if (ProgressData.primaryRate.pixelScale >= 500000) {
                ProgressData.primaryRate.pixelScale = 500000;
                settings.sizeSection.topButton1.setEnabled(false);
                settings.sizeSection.bottomButton2.setEnabled(false);
                settings.sizeSection.bottomButton1.setEnabled(false);
                settings.sizeSection.bottomButton3.setEnabled(false);
                controls.editItem4.setEnabled(false);
                controls.editItem10.setEnabled(false);
                controls.editItem9.setEnabled(false);
                controls.editItem11.setEnabled(false);
            }
            if (!settings.sizeSection.topButton2.isEnabled()) {
                settings.sizeSection.topButton2.setEnabled(true);
                controls.editItem5.setEnabled(true);
            }
            // Scroll mode 3 is the only difference from increaseSpeed; bottomButton3 and
            // editItem11 lead here.
            canvas.scrollToPosition(3, true);
            start();
            Globals.listeners.apply(false, null);
            Thread t = new Thread(new RepaintLoop(canvas));
            t.setName(new LongStringDecoder(new long[]{8967234724563901505L, -8022312406308478877L, -8393402045431097378L}).toString());
            t.start();
        }
    }

    /**
     * Select tool; loadState restores cursorIndex 0, and any unknown index, through this method.
     */
    private void previousFrame() {
        canvas.setSelectCursor();
        settings.zoomSection.setRunningState();
    }

    /**
     * Range tool, restored by loadState for cursorIndex 2.
     */
    private void nextFrame() {
        canvas.setRangeMode();
        settings.zoomSection.setPausedState();
    }

    /**
     * Move tool, restored by loadState for cursorIndex 3.
     */
    private void rewindTrack() {
        canvas.setMoveMode();
        settings.zoomSection.setIdleState();
    }

    /**
     * Pencil tool, restored by loadState for cursorIndex 1.
     */
    private void fastForwardTrack() {
        canvas.setPencilMode();
        settings.zoomSection.setFinishedState();
    }

    /**
     * While the engine plays, clicks leave the position alone; otherwise a click on the timeline,
     * a track, a lane or a clip copies the cursor line's value into the displayed amount and the
     * engine position.
     */
    @Override
    public final void mouseClicked(MouseEvent e) {
        if (chainModel.playing) {
            return;
        }

        // The timeline case returns at once; track and clip matches do not return, so the loop
        // keeps scanning, which at most repeats the same assignment.
        if (e.getSource() == canvas.timeline) {
            setAmount(canvas.cursorLine.value);
            chainModel.setPosition(canvas.cursorLine.value);
            return;
        }
        for (int i = 0; i < Globals.trackCount; i++) {
            if (e.getSource() == trackAt(i) ||
                    e.getSource() == trackAt(i).lane1 ||
                    e.getSource() == trackAt(i).lane2 ||
                    e.getSource() == trackAt(i).lane3 ||
                    e.getSource() == trackAt(i).lane4) {
                setAmount(canvas.cursorLine.value);
                chainModel.setPosition(canvas.cursorLine.value);
            } else {
                // Clips are searched only when the source is neither the track nor one of its
                // lanes.
                for (int j = 0; j < trackAt(i).clips.size(); j++) {
                    if (e.getSource() == trackAt(i).getClip(j)) {
                        setAmount(canvas.cursorLine.value);
                        chainModel.setPosition(canvas.cursorLine.value);
                    }
                }
            }
        }
    }

    @Override
    public final void mouseEntered(MouseEvent e) {
    }

    @Override
    public final void mouseExited(MouseEvent e) {
    }

    /**
     * A press starts fast-forward or rewind, which lasts while the button is held; mouseReleased
     * ends it.
     */
    @Override
    public final void mousePressed(MouseEvent e) {
        if (e.getSource() == settings.pageSection.eighthButton) {
            chainModel.setFastForward(true);
        } else if (e.getSource() == settings.pageSection.seventhButton) {
            chainModel.setRewind(true);
        }
    }

    @Override
    public final void mouseReleased(MouseEvent e) {
        // Releasing a hold button ends the motion; any other registered source updates the
        // controls that need a selection.
        if (e.getSource() == settings.pageSection.eighthButton) {
            chainModel.setFastForward(false);
        } else if (e.getSource() == settings.pageSection.seventhButton) {
            chainModel.setRewind(false);
        } else {
            // A non-empty selection enables the fifth page button (selection playback), the
            // scroll-mode scale buttons and the edit group; an empty one disables them.
            if (canvas.selectionStart != canvas.selectionEnd) {
                settings.pageSection.setFifthButtonEnabled(true);
                settings.sizeSection.setBottomRowEnabled(true);
                controls.setEditGroupEnabled(true);
                refreshPositions();
            } else {
                settings.pageSection.setFifthButtonEnabled(false);
                settings.sizeSection.setBottomRowEnabled(false);
                controls.setEditGroupEnabled(false);
                refreshPositions();
            }
        }
        // Runs on every release, so the start, end and length readouts follow any edit the mouse
        // made.
        stop();
    }
   @Override
   public final void componentMoved(final ComponentEvent event) {

   //The timeline view has been scrolled. Keep the track panels, rulers and clip previews in step.
      final JLayeredPane panel = (JLayeredPane) event.getSource();
      // Only the timeline is handled; the cast just above assumes every source of this callback is
      // a JLayeredPane.
      if (panel == this.canvas.timeline) {
         final Rectangle rectangle = this.canvas.timeline.getVisibleRect();
         // position holds the last position handled here, so each axis is only reworked when
         // it has actually moved.
         if (rectangle.getY() != this.position.y) {
            //The vertical scrolling has changed. Scroll the track panels along with it.
            final ComponentRing panel1 =this.trackPanels;
            // A 1-pixel-wide rectangle at x 0 with the timeline's top and height scrolls the strip
            // pane vertically only.
            final Rectangle rectangle3 = new Rectangle(0, (int) rectangle.getY(), 1, (int) rectangle.getHeight());
            panel1.layeredPane.scrollRectToVisible(rectangle3);
            //Lay out again the tracks that have scrolled into view.
            for (int k = 0; k < Globals.trackCount; k++) {
               // A track is laid out again when scrolling up brings its bottom edge into view,
               // between the new top and the old one, or scrolling down brings its top edge in,
               // between the old bottom and the new one.
               final Rectangle rectangle4 = this.trackAt(k).getVisibleRect();
               if (rectangle4.getY() + rectangle4.height < this.position.y) {
                  if (rectangle4.getY() + rectangle4.height >= rectangle.getY()) {
                     this.trackAt(k).layoutClips(false, true, false);
                  }
               }
               if (rectangle4.getY() > this.position.y + rectangle.height) {
                  if (rectangle4.getY() < rectangle.getY() + rectangle.height) {
                     this.trackAt(k).layoutClips(false, true, false);
                  }
               }
            }
            // The new vertical offset is stored last, so the tests above compare against the
            // previous one.
            this.position.y = (int) rectangle.getY();
         }

         // Horizontal change: clips are relaid out only after the view moves more than one visible
         // width from currentIndex. With width 800 and currentIndex 0, x 500 skips the layout,
         // while x 900 lays out every track and sets currentIndex to 900.
         if (rectangle.getX() != this.position.x) {
            //The horizontal scrolling has changed. Move the rulers along with it.
            if (rectangle.getX() > this.currentIndex + rectangle.width || rectangle.getX() < this.currentIndex - rectangle.width) {
               for (int j = 0; j < Globals.trackCount; j++) {
                 this.trackAt(j).layoutClips(false, true, false);
               }
               this.currentIndex = (int) rectangle.getX();
            }
            // position.x always follows the view, while currentIndex changes only when layout ran.
            this.position.x = (int) rectangle.getX();
            // The info bar, ruler and header take the offset in seconds: x 1200 at a scale of 100
            // gives 12.0.
            this.canvas.infoBar.offset = rectangle.getX() / ProgressData.primaryRate.pixelScale;
            this.canvas.infoBar.revalidate();
            this.canvas.infoBar.repaint();
            this.canvas.ruler.scrollOffset = rectangle.getX() / ProgressData.primaryRate.pixelScale;
            this.canvas.ruler.revalidate();
            this.canvas.ruler.repaint();
            this.canvas.header.scrollPosition = rectangle.getX() / ProgressData.primaryRate.pixelScale;
            this.canvas.header.revalidate();
            this.canvas.header.repaint();
            // start refreshes the visible-range readouts for the new horizontal offset.
            this.start();
         }
         // Every clip with no painted preview that overlaps the visible span is reset; this runs
         // on each timeline move, vertical or horizontal.
         for (int i = 0; i < Globals.trackCount; i++) {
            for (int l = 0; l < this.trackAt(i).clips.size(); l++) {

               //Make sure all of the visible clip previews are showing painted images.
              if (this.trackAt(i).getClip(l).getPreview() == null) {
               // Only clips with no painted preview get here.
               final Rectangle bounds = ((JComponent) this.trackAt(i).getClip(l)).getBounds();
               // Overlap means the left edge inside the view, the right edge inside, or the clip
               // covering the whole view. With a view from 100 to 900, a clip from 50 to 300
               // passes the second test and one from 0 to 1000 the third.
               if (bounds.getX() > rectangle.getX() && bounds.getX() < rectangle.getX() + rectangle.width
                       || bounds.getX() + bounds.width > rectangle.getX()
                       && bounds.getX() + bounds.width < rectangle.getX() + rectangle.width
                       || bounds.getX() <= rectangle.getX()
                       && bounds.getX() + bounds.width >= rectangle.getX() + rectangle.width) {
                  this.trackAt(i).getClip(l).reset();
               }}
            }
         }
         // TaskScheduler.running is set before the repaint thread starts.
         TaskScheduler.running = true;

         new Thread(new RepaintLoop(this.canvas), new LongStringDecoder(new long[]{8967234724563901505L, -8022312406308478877L,
                 -8393402045431097378L}).toString()).start();
      }
   }
   @Override
   public final void componentResized(final ComponentEvent e) {
   }

   @Override
   public final void componentShown(final ComponentEvent e) {
   }

   @Override
   public final void componentHidden(final ComponentEvent e) {
   }

   /**
    * Focus on any registered strip control records it in focusComponent, selects its track if
    * needed and scrolls the timeline so the matching part of the track stays in view.
    */
   @Override
   public final void focusGained(final FocusEvent event) {
         for (int index = 0; index < Globals.trackCount; index++) {
            if (event.getSource() == this.trackPanels.getStrip(index).dryField
                    || event.getSource() == this.trackPanels.getStrip(index).wetField
                    || event.getSource() == this.trackPanels.getStrip(index).inField
                    || event.getSource() == this.trackPanels.getStrip(index).outField
                    || event.getSource() == this.trackPanels.getStrip(index).nameField
                    || event.getSource() == this.trackPanels.getStrip(index).clearButton
                    || event.getSource() == this.trackPanels.getStrip(index).stateButton
                    || event.getSource() == this.trackPanels.getStrip(index).resetButton
                    || event.getSource() == this.trackPanels.getStrip(index).sectionOneToggle
                    || event.getSource() == this.trackPanels.getStrip(index).sectionTwoToggle
                    || event.getSource() == this.trackPanels.getStrip(index).sectionThreeToggle
                    || event.getSource() == this.trackPanels.getStrip(index).sectionFourToggle
                    || event.getSource() == this.trackPanels.getStrip(index).sectionFiveToggle
                    || event.getSource() == this.trackPanels.getStrip(index).sectionSixToggle
                    || event.getSource() == this.trackPanels.getStrip(index).sectionSevenToggle
                    || event.getSource() == this.trackPanels.getStrip(index).effectList
                    || event.getSource() == this.trackPanels.getStrip(index).removeButton
                    || event.getSource() == this.trackPanels.getStrip(index).processor.leftClip
                    || event.getSource() == this.trackPanels.getStrip(index).processor.rightClip) {
               if (event.getSource() instanceof Component) {
                  this.trackPanels.focusComponent = (Component) event.getSource();
               }
               // selectTrack runs only when the track changes, sparing the menu updates while
               // focus moves within one strip.
               if (this.canvas.selectedIndex != index) {
                  this.selectTrack(index);
               }
               if (event.getSource() instanceof JComponent) {
                  final int yPos = this.canvas.getTrack(this.canvas.selectedIndex).getBounds().y;
                  final int xPos = this.canvas.timeline.getVisibleRect().x;
                  final int width = this.canvas.timeline.getVisibleRect().width;
                  final int yStart = ((JComponent) event.getSource()).getBounds().y;
                  final int yEnd = ((JComponent) event.getSource()).getBounds().height;
                  final Rectangle visibleRect = ((JComponent) event.getSource()).getVisibleRect();
                  // The timeline scrolls when the source's top is hidden or the source is not
                  // visible at all, and again toward its bottom when that part is hidden.
                  if (yStart < visibleRect.y || visibleRect.height == 0) {
                     final Rectangle portRect = new Rectangle(xPos, yPos + yStart, xPos + width, yEnd);
                     this.canvas.timeline.scrollRectToVisible(portRect);
                  }
                  if (yStart + yEnd > visibleRect.y + visibleRect.height) {
                     final Rectangle portRect = new Rectangle(xPos, yPos + yStart + yEnd, xPos + width, yEnd);
                     this.canvas.timeline.scrollRectToVisible(portRect);
                  }
               }
            }
         }
   }
   /**
    * Commits an edit in a strip's dry, wet, in, out or name field when focus leaves it. Each
    * numeric field is parsed, range-checked and compared with the strip's saved value; a valid
    * change is pushed to history and applied to strip and channel or effect, and an invalid entry
    * shows a message, restores the display and takes focus back.
    */
   @Override
   public final void focusLost(final FocusEvent event) {
         for (int index = 0; index < Globals.trackCount; index++) {
            if (event.getSource() == this.trackPanels.getStrip(index).dryField) {
               try {
                  // Dry is taken as entered: 12.5 passes, while 41 or -40.5 lie outside the -40 to
                  // 40 bounds and are rejected.
                  final float dry = Float.parseFloat(this.trackPanels.getStrip(index).dryField.getText());
                  if (!(dry < -40.0F || dry > 40.0F)) {
                     // An unchanged value does nothing, so leaving the field without editing adds
                     // no undo entry.
                     if (dry != this.trackPanels.getStrip(index).savedDryLevel) {
                        // Strip and channel are set back to the saved level before pushHistory
                        // receives them and only then moved to the new level, so at the moment of
                        // the push both hold the previous value.
                        this.trackPanels.getStrip(index).setLevel(this.trackPanels.getStrip(index).savedDryLevel, false);
                        this.chainModel.getChannel(index).setLevel(this.trackPanels.getStrip(index).savedDryLevel,
                                false);
                        ErrorLog.pushHistory(
                                new Object[]{this.trackPanels.getStrip(index), this.chainModel.getChannel(index)},
                                XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-520969344694803181L,
                                        3696408350379315979L, 3733974776412420521L, 7764846668342083341L}).toString()),
                                (byte) 0, 0, null);
                        this.trackPanels.getStrip(index).setLevel(dry, false);
                        this.trackPanels.getStrip(index).savedDryLevel = dry;
                        this.chainModel.getChannel(index).setLevel(dry, false);
                        // The edited track becomes the current one before dependents are
                        // refreshed.
                        this.selectTrack(index);
                        Globals.listeners.apply(false, null);
                     }
                  } else {
                     DialogUtil.showMessage(
                             XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-2390605915459136060L,
                                     -4155147070506479076L, 4909587165568159510L, 1981336810024045214L,
                                     8515347164910772689L}).toString())
                                     + ' ' + -40 + ' ' + XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{
                             2585011258345172057L, 5022830910671363315L}).toString()) + ' ' + 40,
                             XmlLookupTable.lookupValue(new LongStringDecoder(
                                     new long[]{-8924326689826038149L, -8289947048232116640L}).toString()),
                             0);
                     // After a rejection the field shows the channel's current gain again and
                     // regains focus, so the user must enter a valid value or keep the old one.
                     this.trackPanels.getStrip(index).setLevel(this.chainModel.getChannel(index).gain, true);
                     this.trackPanels.getStrip(index).dryField.grabFocus();
                  }
               } catch (final NumberFormatException exception) {
                  DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{5241314856505213128L,
                          -705020660809372354L, 7472596455571569148L, 5153529893457133347L, -1390369863807547465L})
                          .toString()),
                          XmlLookupTable.lookupValue(new LongStringDecoder(
                                  new long[]{-8205847690682623425L, -407248015425978634L}).toString()),
                          0);
                  this.trackPanels.getStrip(index).setLevel(this.chainModel.getChannel(index).gain, true);
                  this.trackPanels.getStrip(index).dryField.grabFocus();
               }
               // Each source belongs to exactly one field, so the method ends once it is handled.
               return;
            } else if (event.getSource() == this.trackPanels.getStrip(index).wetField) {
               try {
                  // The wet field is entered in percent: -50 becomes -0.5, so the accepted range
                  // -1 to 1 is -100 to 100 as typed.
                  final float pan = Float.parseFloat(this.trackPanels.getStrip(index).wetField.getText()) / 100.0F;
                  if (!(pan < -1.0F || pan > 1.0F)) {
                     // Same restore, push, apply order as the dry field, through onValueChanged
                     // and savedWetLevel.
                     if (pan != this.trackPanels.getStrip(index).savedWetLevel) {
                        this.trackPanels.getStrip(index).onValueChanged(this.trackPanels.getStrip(index).savedWetLevel,
                                false);
                        this.chainModel.getChannel(index).onValueChanged(this.trackPanels.getStrip(index).savedWetLevel,
                                false);
                        ErrorLog.pushHistory(
                                new Object[]{this.trackPanels.getStrip(index), this.chainModel.getChannel(index)},
                                XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-1687759846973937590L,
                                        96600042030848281L, -3173518651374096334L}).toString()),
                                (byte) 0, 0, null);
                        this.trackPanels.getStrip(index).onValueChanged(pan, false);
                        this.trackPanels.getStrip(index).savedWetLevel = pan;
                        this.chainModel.getChannel(index).onValueChanged(pan, false);
                        this.selectTrack(index);
                        Globals.listeners.apply(false, null);
                     }
                  } else {
                     DialogUtil.showMessage(
                             XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-5811879893862560219L,
                                     -5091831498456329249L, 5606098690369876050L, -6410023246912642575L,
                                     3582148677617111971L}).toString())
                                     + ' ' + -100 + ' ' + XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{
                             -6293071347794992994L, 1935566650800429000L}).toString()) + ' ' + 100,
                             XmlLookupTable.lookupValue(new LongStringDecoder(
                                     new long[]{-4073954894235043641L, 8456195160706328629L}).toString()),
                             0);
                     this.trackPanels.getStrip(index)
                             .onValueChanged(this.chainModel.getChannel(index).pan, true);
                     this.trackPanels.getStrip(index).wetField.grabFocus();
                  }
               } catch (final NumberFormatException exception) {
                  DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-4703652692089234307L,
                          3835820951562895507L, 4679410528992700085L, -4968722914160978572L, -2361278625927418857L})
                          .toString()),
                          XmlLookupTable.lookupValue(new LongStringDecoder(
                                  new long[]{-4525537934499438096L, -2769927758730708545L}).toString()),
                          0);
                  this.trackPanels.getStrip(index)
                          .onValueChanged(this.chainModel.getChannel(index).pan, true);
                  this.trackPanels.getStrip(index).wetField.grabFocus();
               }
               return;
            } else if (event.getSource() == this.trackPanels.getStrip(index).inField) {
               // The in and out fields edit the effect selected in the strip's list; with no valid
               // selection the edit is ignored.
               final int slot = this.trackPanels.getStrip(index).effectList.getSelectedIndex();
               if (slot < 0 || slot >= this.chainModel.getChannel(index).effects.size()) {
                 return;
               }
               try {
                  // Percent as typed: 75 becomes 0.75, and anything outside 0 to 100 is rejected.
                  final float level = Float.parseFloat(this.trackPanels.getStrip(index).inField.getText()) / 100.0F;
                  if (!(level < 0.0F || level > 1.0F)) {
                    // An unchanged level returns before any undo entry is made.
                    if (level == this.trackPanels.getStrip(index).savedInLevel) {
                    return;
                    }
                     this.trackPanels.getStrip(index).update(this.trackPanels.getStrip(index).savedInLevel,
                             false);
                     ((Track2) this.chainModel.getChannel(index).effects.get(slot)).update(this.trackPanels.getStrip(index).savedInLevel, false);
                     // The history entry and the refresh both name this track, so undo and
                     // listeners target it.
                     final int[] indices = new int[]{index};
                     ErrorLog.pushHistory(
                             new Object[]{this.trackPanels.getStrip(index),
                                 this.chainModel.getChannel(index).effects.get(slot)},
                             XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-7284978035114270028L,
                                     1218554517497435526L, 5137720350794573607L, -3259658357981637581L}).toString()),
                             (byte) 0, 0, indices);
                     this.trackPanels.getStrip(index).update(level, false);
                     this.trackPanels.getStrip(index).savedInLevel = level;
                     ((Track2) this.chainModel.getChannel(index).effects.get(slot)).update(level, false);
                     this.selectTrack(index);
                     Globals.listeners
                             .apply(false, indices);
                  } else {
                     DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-8412812196474006512L,
                             -1199987229679728802L, -2144344188942799419L, -7121267931477865435L, -6076124693593781731L})
                             .toString()) + ' ' + 0 + ' '
                             + XmlLookupTable.lookupValue(
                             new LongStringDecoder(new long[]{-2321286901637841892L, -5620086463434659695L}).toString())
                             + ' ' + 100,
                             XmlLookupTable.lookupValue(new LongStringDecoder(
                                     new long[]{4333871289889835353L, -9091843562700040625L}).toString()),
                             0);
                     // A rejected in value is replaced by the effect's left volume.
                     this.trackPanels.getStrip(index)
                             .update(((Track2) this.chainModel.getChannel(index).effects.get(slot)).getLeftVolume(), true);
                     this.trackPanels.getStrip(index).inField.grabFocus();
                  }
               } catch (final NumberFormatException exception) {
                  DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-4490651652250340381L,
                          -5105191080619082574L, -2927517544952725361L, 2198159856953681599L, 5934022789774982680L})
                          .toString()),
                          XmlLookupTable.lookupValue(new LongStringDecoder(
                                  new long[]{-1741601687521433629L, 5438865805187703115L}).toString()),
                          0);
                  this.trackPanels.getStrip(index)
                          .update(((Track2) this.chainModel.getChannel(index).effects.get(slot)).getLeftVolume(), true);
                  this.trackPanels.getStrip(index).inField.grabFocus();
               }
               return;
            } else if (event.getSource() == this.trackPanels.getStrip(index).outField) {
               // Mirrors the in field with applyLevel, savedOutLevel and the effect's right
               // volume.
               final int spot = this.trackPanels.getStrip(index).effectList.getSelectedIndex();
               if (spot < 0 || spot >= this.chainModel.getChannel(index).effects.size()) {
                 return;
               }
               try {
                  final float level = Float.parseFloat(this.trackPanels.getStrip(index).outField.getText()) / 100.0F;
                  if (!(level < 0.0F || level > 1.0F)) {
                    if (level == this.trackPanels.getStrip(index).savedOutLevel) {
                    return;
                    }
                     this.trackPanels.getStrip(index).applyLevel(this.trackPanels.getStrip(index).savedOutLevel,
                             false);
                     ((Track2) this.chainModel.getChannel(index).effects.get(spot)).applyLevel(this.trackPanels.getStrip(index).savedOutLevel,
                             false);
                     final int[] indices = new int[]{index};
                     ErrorLog.pushHistory(
                             new Object[]{this.trackPanels.getStrip(index),
                                 this.chainModel.getChannel(index).effects.get(spot)},
                             XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-1609851379372064186L,
                                     4186217686154712561L, 2672380498945906799L, 3364541252789596461L}).toString()),
                             (byte) 0, 0, indices);
                     this.trackPanels.getStrip(index).applyLevel(level, false);
                     this.trackPanels.getStrip(index).savedOutLevel = level;
                     ((Track2) this.chainModel.getChannel(index).effects.get(spot)).applyLevel(level, false);
                     this.selectTrack(index);
                     Globals.listeners
                             .apply(false, indices);
                  } else {
                     DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{946262300371103559L,
                             -2380376905894941503L, 3519891500455812748L, -2995825195702187048L, -2509938719995643659L})
                             .toString()) + ' ' + 0 + ' '
                             + XmlLookupTable.lookupValue(
                             new LongStringDecoder(new long[]{9075113457086638537L, 7407415182966106918L})
                                     .toString())
                             + ' ' + 100,
                             XmlLookupTable.lookupValue(new LongStringDecoder(
                                     new long[]{-2538404999610669856L, -3792942703744097740L}).toString()),
                             0);
                     this.trackPanels.getStrip(index)
                             .applyLevel(((Track2) this.chainModel.getChannel(index).effects.get(spot)).getRightVolume(), true);
                     this.trackPanels.getStrip(index).outField.grabFocus();
                  }
               } catch (final NumberFormatException exception) {
                  DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-4968339492606269226L,
                          1597245456993080885L, -2197214495745499193L, -8648836795169211162L, 8115303400995934260L})
                          .toString()),
                          XmlLookupTable.lookupValue(new LongStringDecoder(
                                  new long[]{7351686006956206331L, -4054170698441571003L}).toString()),
                          0);
                  this.trackPanels.getStrip(index)
                          .applyLevel(((Track2) this.chainModel.getChannel(index).effects.get(spot)).getRightVolume(), true);
                  this.trackPanels.getStrip(index).outField.grabFocus();
               }
               return;
            } else if (event.getSource() == this.trackPanels.getStrip(index).nameField) {
               // Equal text means no edit; otherwise the strip is pushed to history before
               // setEffectName takes the new text.
               if (this.trackPanels.getStrip(index).name
                       .equals(this.trackPanels.getStrip(index).nameField.getText())) {
                return;
               }
               ErrorLog.pushHistory(new Object[]{this.trackPanels.getStrip(index)},
                       XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-4343105727931097611L,
                               3386462923423202500L, -2080857247184902602L}).toString()),
                       (byte) 0, 0, null);
               this.trackPanels.getStrip(index).setEffectName(this.trackPanels.getStrip(index).nameField.getText());
               this.selectTrack(index);
               Globals.listeners.apply(false, null);
               return;
            }
         }

   }

    /**
     * Writes the session data.
     * 
     * @param output WriteInterface instance.
     * 
     * @param parent File instance.
     * 
     * @return True if the session was written successfully.
     */
    public final boolean saveState(WriteInterface output, File parent) {
        // Writes parts in a fixed order: engine, superclass, every strip, every track, cursor
        // line, cursor index, ruler, currentIndex and groups. loadState reads them back in the
        // same order, so any change here needs a matching change there. The first failing part
        // ends the save with false.
        if (!this.chainModel.saveTo(output)) {
            return false;
        }
        if (!super.save(output)) {
            return false;
        }
        // One strip and one track are written for every slot up to Globals.trackCount, the
        // same count the engine was built with, so load can read a fixed number back.
        for (int track = 0; track < Globals.trackCount; track++) {
            if (!this.trackPanels.strips[track].saveTo(output)) {
                return false;
            }
        }
        for (int track = 0; track < Globals.trackCount; track++) {
            if (!this.canvas.tracks[track].save(output, parent)) {
                return false;
            }
        }
        if (!this.canvas.cursorLine.write(output)) {
            return false;
        }
        if (!this.canvas.toolState.writeCursorIndex(output)) {
            return false;
        }
        if (!this.canvas.ruler.saveTo(output)) {
            return false;
        }
        try {
            // currentIndex is written directly; an IOException is logged with its message and
            // fails the save.
            output.writeInt(this.currentIndex);
        } catch (IOException ex) {
            ErrorLog.logMessage(new LongStringDecoder(new long[]{5928536634120847321L, -748716298629259803L,
                1965489372855900151L, -5493714507105224486L, 3356921294728951087L, 6609229216887272760L
            }).toString() + ex);
            return false;
        }
        if (!this.actionHandler.saveTo(output)) {
            return false;
        }
        return true;
    }

    /**
     * Reads the parts saveState writes, in the same order, then rebuilds everything derived from
     * them: tool, scroll position, device labels, lane toggles, menu checks, effect lists, clip
     * selection and group colours. Any failing part returns false at once.
     */
    public final boolean loadState(ReadInterface input, File parent, ProgressDialog2 callback) {
        if (!this.chainModel.loadFrom(input)) {
            return false;
        }
        if (!super.load(input)) {
            return false;
        }
        for (int track = 0; track < Globals.trackCount; track++) {
            if (!this.trackPanels.strips[track].loadFrom(input)) {
                return false;
            }
        }
        // The engine was loaded first, so its format gives the sample rate and size the tracks
        // need to open their audio.
        float sampleRate = this.chainModel.format.getSampleRate();
        int sampleSizeInBits = this.chainModel.format.getSampleSizeInBits();
        // Loaded tracks report mouse events to both the canvas and this session, and motion to the
        // canvas, as the constructor and zoomItem1 arrange for other tracks.
        MouseListener[] listeners = new MouseListener[]{this.canvas, this};
        MouseMotionListener[] motionListeners = new MouseMotionListener[]{this.canvas};
        for (int track = 0; track < Globals.trackCount; track++) {
            if (!this.canvas.tracks[track].load(input, parent, listeners, motionListeners, sampleRate, sampleSizeInBits)) {
                return false;
            }
            // If several tracks were saved as selected, the last one becomes canvas.selectedIndex.
            if (this.canvas.tracks[track].selected) {
                this.canvas.selectedIndex = track;
            }
            if (callback != null) {
                // Progress is reported with the zero-based index of each track just loaded.
                callback.setProgress(track);
            }
        }
        if (!this.canvas.cursorLine.read(input)) {
            return false;
        }
        if (!this.canvas.toolState.readCursorIndex(input)) {
            return false;
        }
        if (!this.canvas.ruler.loadFrom(input)) {
            return false;
        }
        // Values 0 to 3 set the canvas tool; anything else leaves it unchanged until the switch
        // below, whose default picks the select tool.
        if (this.canvas.toolState.cursorIndex == 0) {
            this.canvas.setSelectCursor();
        } else if (this.canvas.toolState.cursorIndex == 1) {
            this.canvas.setPencilMode();
        } else if (this.canvas.toolState.cursorIndex == 2) {
            this.canvas.setRangeMode();
        } else if (this.canvas.toolState.cursorIndex == 3) {
            this.canvas.setMoveMode();
        }
        // The check items show the selected clip's reverse and fade-out states when a selected
        // clip is found.
        EffectSettings selectedEffect = this.canvas.findSelectedClip();
        if (selectedEffect != null) {
            this.canvas.mainWindow.navigateCheck1.setState(selectedEffect.isReversed());
            this.canvas.mainWindow.navigateCheck2.setState(selectedEffect.isFadeOut());
        }
        try {
            this.currentIndex = input.readInt();
        } catch (IOException ex) {
            ErrorLog.logMessage(new LongStringDecoder(new long[]{-2272584988419034792L, 3200455577966861429L, 4383717891849038326L,
                -5637036681739993746L, 8963109346266457136L, 5454053817596418010L}).toString() + ex);
            return false;
        }
        // The action-state block is read only when DoubleCodec.fileVersion is above 5.03; otherwise
        // nothing more is read and actionHandler keeps its current contents.
        if (DoubleCodec.fileVersion > 5.03 && !this.actionHandler.loadFrom(input)) {
            return false;
        }
        // The timeline scrolls back to the saved horizontal offset and the current vertical one,
        // and the strip pane follows vertically.
        this.canvas.timeline.scrollRectToVisible(new Rectangle(this.currentIndex, this.position.y,
                this.canvas.timeline.getVisibleRect().width, this.canvas.timeline.getVisibleRect().height));
        this.trackPanels.layeredPane.scrollRectToVisible(new Rectangle(0, this.position.y, 1, this.position.y + 1));
        // The displayed amount and the engine position both take the loaded cursor value.
        this.setAmount(this.canvas.cursorLine.value);
        this.chainModel.setPosition(this.canvas.cursorLine.value);
        switch (this.canvas.toolState.cursorIndex) {
            case 0:
                this.previousFrame();
                break;
            case 1:
                this.fastForwardTrack();
                break;
            case 2:
                this.nextFrame();
                break;
            case 3:
                this.rewindTrack();
                break;
            default:
                this.previousFrame();
                break;
        }
        // stop and start refresh the length and visible-range readouts for the loaded state.
        this.stop();
        this.start();
        this.refreshPositions();
        for (int track = 0; track < Globals.trackCount; track++) {
            boolean matched = false;
            // Each channel's input is compared with every device; a match sets its index and a
            // 1-based label, and with several matches the last wins. With 3 devices and no match
            // the index becomes 3 and the label 4, one past the list.
            for (int device = 0; device < this.chainModel.inputDevices.length; device++) {
                if (this.chainModel.getChannel(track).primaryParams.equalsInfo(this.chainModel.inputDevices[device])) {
                    this.trackPanels.getStrip(track).updateStateText(device + 1, this.chainModel.getChannel(track).primaryParams.mode, false);
                    this.chainModel.getChannel(track).primaryParams.setIndex(device);
                    matched = true;
                }
            }
            if (!matched) {
                this.trackPanels.getStrip(track).updateStateText(this.chainModel.inputDevices.length + 1,
                        this.chainModel.getChannel(track).primaryParams.mode, false);
                this.chainModel.getChannel(track).primaryParams.setIndex(this.chainModel.inputDevices.length);
            }
            // The toggles are set from lane visibility rather than flipped, so they match the
            // loaded tracks whatever their earlier state.
            if (this.trackAt(track).lane1Visible) {
                this.trackPanels.getStrip(track).sectionFourToggle.setActive(true);
            } else {
                this.trackPanels.getStrip(track).sectionFourToggle.setActive(false);
            }
            if (this.trackAt(track).lane2Visible) {
                this.trackPanels.getStrip(track).sectionFiveToggle.setActive(true);
            } else {
                this.trackPanels.getStrip(track).sectionFiveToggle.setActive(false);
            }
            if (this.trackAt(track).lane3Visible) {
                this.trackPanels.getStrip(track).sectionSixToggle.setActive(true);
            } else {
                this.trackPanels.getStrip(track).sectionSixToggle.setActive(false);
            }
            if (this.trackAt(track).lane4Visible) {
                this.trackPanels.getStrip(track).sectionSevenToggle.setActive(true);
            } else {
                this.trackPanels.getStrip(track).sectionSevenToggle.setActive(false);
            }
        }
        // Menu checks reflect the selected track, read after loading set canvas.selectedIndex.
        this.controls.toolsCheck1.setState(this.trackPanels.getStrip(this.canvas.selectedIndex).sectionOneOn);
        this.controls.toolsCheck2.setState(this.trackPanels.getStrip(this.canvas.selectedIndex).sectionTwoOn);
        this.controls.toolsCheck3.setState(this.trackPanels.getStrip(this.canvas.selectedIndex).sectionFourOn);
        this.controls.toolsCheck4.setState(this.trackAt(this.canvas.selectedIndex).lane1Visible);
        this.controls.toolsCheck5.setState(this.trackAt(this.canvas.selectedIndex).lane2Visible);
        this.controls.toolsCheck6.setState(this.chainModel.getChannel(this.canvas.selectedIndex).sideChainEnabled);
        this.controls.bookmarksCheck1.setState(this.trackAt(this.canvas.selectedIndex).lane3Visible);
        this.controls.bookmarksCheck2.setState(this.trackAt(this.canvas.selectedIndex).lane4Visible);
        // The index is kept because the loop below rebuilds every strip's effect list.
        int selected = this.canvas.selectedIndex;
        for (int track = 0; track < Globals.trackCount; track++) {
            // Each strip lists its channel's effects with the first selected; when that effect
            // allows dry/wet mix its left and right volumes fill the in and out fields.
            this.trackPanels.getStrip(track).setEffects(this.chainModel.getChannel(track).effects, 0);
            if (this.chainModel.getChannel(track).effects.size() > 0
                    && ((Track2) this.chainModel.getChannel(track).effects.get(0)).getEffect().allowsDryWetMix()) {
                this.trackPanels.getStrip(track).update(((Track2) this.chainModel.getChannel(track).effects.get(0)).getLeftVolume(), true);
                this.trackPanels.getStrip(track).applyLevel(((Track2) this.chainModel.getChannel(track).effects.get(0)).getRightVolume(), true);
            }
        }
        this.selectTrack(selected);
        // After this loop, only the first clip of the selected track is left with setSelected(true).
        for (int track = 0; track < Globals.trackCount; track++) {
            for (int clip = 0; clip < this.canvas.getTrack(track).clips.size(); clip++) {
                this.canvas.getTrack(track).getClip(clip).setSelected(false);
            }
        }
        if (this.canvas.getTrack(selected).clips.size() > 0 && this.canvas.getTrack(selected).getClip(0) != null) {
            this.canvas.getTrack(selected).getClip(0).setSelected(true);
        }
        EffectSettings selectedClip = this.canvas.findSelectedClip();
        // The checks are set only for a selected clip that has audio settings.
        if (selectedClip != null && selectedClip.getAudioSettings() != null) {
            this.controls.navigateCheck1.setState(selectedClip.isReversed());
            this.controls.navigateCheck2.setState(selectedClip.isFadeOut());
        }
        // The strip pane scrolls vertically to match the timeline.
        Rectangle visibleRect = this.canvas.timeline.getVisibleRect();
        visibleRect.setBounds(0, (int) visibleRect.getY(), 1, (int) visibleRect.getHeight());
        this.trackPanels.layeredPane.scrollRectToVisible(visibleRect);
        // Offsets are recomputed from position.x in seconds, as componentMoved does after a
        // scroll.
        this.canvas.infoBar.offset = this.position.x / ProgressData.primaryRate.pixelScale;
        this.canvas.infoBar.revalidate();
        this.canvas.infoBar.repaint();
        this.canvas.ruler.scrollOffset = this.position.x / ProgressData.primaryRate.pixelScale;
        this.canvas.ruler.revalidate();
        this.canvas.ruler.repaint();
        this.canvas.header.scrollPosition = this.position.x / ProgressData.primaryRate.pixelScale;
        this.canvas.header.revalidate();
        this.canvas.header.repaint();
        this.start();
        for (int track = 0; track < Globals.trackCount; track++) {
            // Each track collects the colour of every group that lists it, once per listing, and
            // its strip shows them; showOrderEditor recolours the same way.
            Vector colors = new Vector<>(0);
            colors.removeAllElements();
            for (int state = 0; state < this.actionHandler.size(); state++) {
                for (int value = 0; value < this.actionHandler.get(state).values.size(); value++) {
                    if (this.actionHandler.get(state).getValue(value) == track) {
                        colors.add(this.actionHandler.get(state).color);
                    }
                }
            }
            this.trackPanels.getStrip(track).setWaveColors(colors);
        }
        TaskScheduler.running = true;
        Thread repaintThread = new Thread(new RepaintLoop(this.canvas));
        repaintThread.setName(new LongStringDecoder(new long[]{8967234724563901505L, -8022312406308478877L, -8393402045431097378L}).toString());
        repaintThread.start();
        return true;
    }

    @Override
    public final void start() {
        // Writes the visible time range in milliseconds: left edge, right edge and width. With x
        // 2000, width 1000 and a scale of 100 these are 20000, 30000 and 10000.
        Rectangle visibleRegion = this.canvas.timeline.getVisibleRect();
        this.settings.setBottomValue((long) (visibleRegion.getX() * 1000.0 / ProgressData.primaryRate.pixelScale));
        this.settings.setMinValue((long) ((visibleRegion.getX() + visibleRegion.width) * 1000.0 / ProgressData.primaryRate.pixelScale));
        this.settings.setMaxValue((long) (visibleRegion.width * 1000.0 / ProgressData.primaryRate.pixelScale));
    }

    @Override
    public final void stop() {
        // Writes the content span in milliseconds: earliest start, end and their difference. A
        // span from 1.5 to 9.25 seconds gives 1500, 9250 and 7750.
        this.settings.setLeftValue((long) (this.canvas.getEarliestStart() * 1000.0));
        this.settings.setRightValue((long) (this.canvas.getEndTime() * 1000.0));
        this.settings.setTopValue((long) ((this.canvas.getEndTime() - this.canvas.getEarliestStart()) * 1000.0));
    }

    public final void refreshPositions() {
        // Writes the selection start, end and length in milliseconds; the casts truncate, so
        // 0.0004 seconds becomes 0.
        this.settings.setStepValue((long) (this.canvas.selectionStart * 1000.0));
        this.settings.setOffsetValue((long) (this.canvas.selectionEnd * 1000.0));
        this.settings.setScaleValue((long) ((this.canvas.selectionEnd - this.canvas.selectionStart) * 1000.0));
    }

    /**
     * Moves the track at the given index and records an undo step.
     * 
     * @param index Index of the track to move.
     */
    public final void removeTrack(int index) {
        // Moves the track up one place only if the canvas agrees; strips, channels and group
        // memberships then follow the same move. The undo record holds index - 1, where the track
        // now sits, and setMode moves it back down: track 3 goes to 2, and undo moves track 2 back
        // to 3.
        if (this.canvas.moveTrackUp(index)) {
            this.trackPanels.moveUp(index);
            this.chainModel.moveChannelUp(index);
            for (int state = 0; state < this.actionHandler.size(); state++) {
                this.actionHandler.get(state).shiftDown(index);
            }
            Globals.listeners.apply(false, null);
            // History is pushed after the move because the record needs only the track's new
            // position.
            ErrorLog.pushHistory(new Object[]{new ModeRecord(this, index - 1)},
                    XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-3785457299690527317L, 7903617250220946019L, -9097787111953644780L}).toString()),
                    (byte) 0, 0, null);
        }
    }

    /**
     * Moves the track at the given index and records an undo step.
     * 
     * @param index Index of the track to move.
     */
    public final void insertTrack(int index) {
        // Down counterpart of removeTrack: the record holds index + 1, and restoreTrackUp moves
        // the track from there back up.
        if (this.canvas.moveTrackDown(index)) {
            this.trackPanels.moveDown(index);
            this.chainModel.moveChannelDown(index);
            for (int state = 0; state < this.actionHandler.size(); state++) {
                this.actionHandler.get(state).shiftUp(index);
            }
            Globals.listeners.apply(false, null);
            ErrorLog.pushHistory(new Object[]{new IndexRecord(this, index + 1)},
                    XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-3785457299690527317L, 7903617250220946019L, -9097787111953644780L}).toString()),
                    (byte) 0, 0, null);
        }
    }

    /**
     * Undo of removeTrack (ModeRecord): moves the track at index back down, with no history entry.
     */
    public final void setMode(int index) {
        // Repeats insertTrack's steps without pushing history, so undoing does not create a new
        // entry.
        if (this.canvas.moveTrackDown(index)) {
            this.trackPanels.moveDown(index);
            this.chainModel.moveChannelDown(index);
            for (int state = 0; state < this.actionHandler.size(); state++) {
                this.actionHandler.get(state).shiftUp(index);
            }
            Globals.listeners.apply(false, null);
        }
    }

    /**
     * Undo of insertTrack (IndexRecord): moves the track at index back up, with no history entry.
     */
    public final void restoreTrackUp(int index) {
        if (this.canvas.moveTrackUp(index)) {
            this.trackPanels.moveUp(index);
            this.chainModel.moveChannelUp(index);
            for (int state = 0; state < this.actionHandler.size(); state++) {
                this.actionHandler.get(state).shiftDown(index);
            }
            Globals.listeners.apply(false, null);
        }
    }

    /**
     * Opens the dialog for the effect selected in the track's effect list.
     * 
     * @param index Track index.
     */
    private void openEffectDialog(int index) {
        // While recording, editing is refused if the selected track's channel is side-chained; the
        // check reads canvas.selectedIndex, not the index passed in.
        if (this.chainModel.recording && this.chainModel.getChannel(this.canvas.selectedIndex).sideChainEnabled) {
            DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{1970092659690060856L, 286164756466585091L,
                1923117484904391550L, -2358761206343617240L, -1550050505858022020L, -2253348691191758103L, 3015430816846247298L}).toString()),
                    XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-1573647028872588234L, 2171785133097735488L}).toString()),
                    0);
            return;
        }
        int selected = this.trackPanels.getStrip(index).effectList.getSelectedIndex();
        // An index in range opens the dialog for that effect; -1 or a stale index shows a message
        // instead.
        if (selected < this.chainModel.getChannel(index).effects.size() && selected >= 0) {
            Track2 effect = (Track2) this.chainModel.getChannel(index).effects.get(selected);
            // The dialog receives the canvas end time and the selected track; apply runs only if
            // the user confirmed.
            SettingsDialog7 dialog = new SettingsDialog7(effect, this.canvas.getEndTime(), 0, this.canvas.selectedIndex, (byte) 0, Globals.mainFrame);
            dialog.setLocationRelativeTo(dialog.getOwner());
            dialog.setVisible(true);
            if (dialog.confirmed) {
                Globals.listeners.apply(false, new int[]{index});
            }
            return;
        }
        DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-3806216040232393432L, -2397229231718795845L,
            -5574321150497179615L, -7267741781804036112L}).toString()),
                XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-2541022605135566823L, -1202415171072091726L}).toString()),
                0);
    }

    /**
     * Opens the properties dialog for the effect selected in the track's effect list.
     * 
     * @param index Track index.
     */
    private void openParameterDialog(int index) {
        if (this.chainModel.recording && this.chainModel.getChannel(this.canvas.selectedIndex).sideChainEnabled) {
            DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{1970092659690060856L, 286164756466585091L,
                1923117484904391550L, -2358761206343617240L, -1550050505858022020L, -2253348691191758103L, 3015430816846247298L}).toString()),
                    XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-1573647028872588234L, 2171785133097735488L}).toString()),
                    0);
            return;
        }
        int selected = this.trackPanels.getStrip(index).effectList.getSelectedIndex();
        if (selected < this.chainModel.getChannel(index).effects.size() && selected >= 0) {
            Track2 effect = (Track2) this.chainModel.getChannel(index).effects.get(selected);
            // Same flow as openEffectDialog with SettingsDialog6, which receives no end time.
            SettingsDialog6 dialog = new SettingsDialog6(effect, 0, (byte) 1, Globals.mainFrame);
            dialog.setLocationRelativeTo(dialog.getOwner());
            dialog.setVisible(true);
            if (dialog.confirmed) {
                Globals.listeners.apply(false, new int[]{index});
            }
            return;
        }
        DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-3806216040232393432L, -2397229231718795845L,
            -5574321150497179615L, -7267741781804036112L}).toString()),
                XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-2541022605135566823L, -1202415171072091726L}).toString()),
                0);
    }

	/**
	 * Refresh settings for the given track's effect strip.
	 * 
	 * @param track The track to check
	 */
	public final void refresh(int track)
	{
		// The track is selected first, so the menu checks and canvas.selectedIndex reflect it
		// before its lanes change.
		selectTrack(track);
		int selected = trackPanels.getStrip(track).effectList.getSelectedIndex();	//the selected effect index

		//find out whether we have anything to edit
		//if we have nothing, we will disable the controls
		if(selected < chainModel.getChannel(track).effects.size() &&
				selected >= 0)
		{
			//get the selected effect
			Track2 effect = (Track2) chainModel.getChannel(track).effects.get(selected);
			
			//update UI
			trackPanels.getStrip(track).setEffects(chainModel.getChannel(track).effects, selected);

			//get the effect envelopes
			trackAt(track).lane3.points = effect.getPrimaryPath();
			// Lanes 3 and 4 show the selected effect's two automation paths; binding them here is
			// what makes those lanes follow the effect list.
			trackAt(track).lane4.points = effect.getSecondaryPath();
			
			//truncate the envelopes
			trackAt(track).lane3.points.truncateTo
			(
				trackAt(track).getLatestEnd()	//get track end
			);
			trackAt(track).lane4.points.truncateTo
			(
				trackAt(track).getLatestEnd()	//get track end
			);

			//hide any visible automation lanes if needed
			if(trackAt(track).lane3Visible &&
				!effect.getEffect().allowsDryWetMix())
				toggleLane3(track);
			// An effect without dry/wet mix closes lanes 3 and 4 if they were open.
			if(trackAt(track).lane4Visible &&
				!effect.getEffect().allowsDryWetMix())
				toggleLane4(track);
			
			//update the graphics
			trackAt(track).revalidate();	//revalidate the contents of the track panel
			trackAt(track).repaint();		//repaint the lanes for this track

			//enable the removal button
			trackPanels.getStrip(track).removeButton.setEnabled(true);
		}
		else
		{
			//hide any selected automation lanes
			if(trackAt(track).lane3Visible)
				toggleLane3(track);
			// With no effect selected both automation lanes close.
			if(trackAt(track).lane4Visible)
				toggleLane4(track);
			
			//disable controls
			trackPanels.getStrip(track).inField.setText
			(
				new LongStringDecoder(new long[]{ -3282686259165630681L, 2832485327333865950L }).toString()
			);
			// The in and out fields get one fixed text and are disabled, together with the last
			// two toggles and the remove button.
			trackPanels.getStrip(track).inField.setEnabled(false);
			trackPanels.getStrip(track).sectionSixToggle.setEnabled(false);
			trackPanels.getStrip(track).outField.setText
			(
				new LongStringDecoder(new long[]{ -3282686259165630681L, 2832485327333865950L }).toString()
			);
			trackPanels.getStrip(track).outField.setEnabled(false);
			trackPanels.getStrip(track).sectionSevenToggle.setEnabled(false);
			trackPanels.getStrip(track).removeButton.setEnabled(false);
		}
	}

	/**
	 * Shows the given effect's editor dialog.
	 * 
	 * @param track The track containing the target effect
	 */
	private void openEffectEditor(int track)
	{
		//get track, fields, etc.
		this.selectTrack(track);
		// Opens the selected effect's editor: a VSTEffect shows its own window, an already open
		// EffectDialog for the same effect is focused, and otherwise a panel is built from the
		// matching plugin entry and shown in a new EffectDialog.
		int selected = trackPanels.getStrip(track).effectList.getSelectedIndex();	//the selected effect index
		Track2 e;				//the selected effect

		//ensure we have something to edit
		if(selected < chainModel.getChannel(track).effects.size() &&
				selected >= 0)
		{
			//make sure the effect exists
			e = (Track2) chainModel.getChannel(track).effects.get(selected);

			//check the effect type
			if(e.getEffect() instanceof VSTEffect)
			{
				//open the effect's VST GUI
				((VSTEffect)e.getEffect()).showEditor();
				
				//stop here
				return;
			}
			
			//attempt to find existing dialog
			for(int i = 0; i < Globals.openDialogs.size(); i++)
			{
				//weed out non-effect dialogs
				if(Globals.openDialogs.get(i).getClass() == EffectDialog.class)
				{
					//find out if the dialog is tied to our effect
					//if so, return focus to it and stop here
					if(e == ((EffectDialog)Globals.openDialogs.get(i)).effect)
					{
						((JDialog) Globals.openDialogs.get(i)).requestFocus();
						// The open dialog is found by effect identity, so one dialog per effect
						// object is kept.
						return;
					}
				}
			}
			
			//find the effect constructor for this panel
			int target = -1;
			for(int i = 0; i < ErrorLog.pending.size(); i++)
			{
				// The plugin entry is matched by comparing, case-insensitively, the canonical name
				// of the entry's constructor class with that of the effect's class.
				if(((PluginEntry) ErrorLog.pending.get(i)).primaryConstructor.getDeclaringClass()
						.getCanonicalName().toLowerCase().equals(
							e.getEffect().getClass().getCanonicalName().toLowerCase()
				)) //end if
				{
					//confirm index
					target = i;
					break;	//exit loop
				} //end if
			} //end for
			
			// No matching entry means no panel class is known, so only an error message is shown.
			if(target == -1)
			{
				//no plugin entry matches this effect
				DialogUtil.showMessage
				(
					XmlLookupTable.lookupValue
					(
						new LongStringDecoder(new long[]{ 2142872356401380490L, 1202109587067407124L,
							-5754149051475155382L, 2209065434647246821L }).toString()
					), XmlLookupTable.lookupValue
					(
						new LongStringDecoder(new long[]{ -3760030079267743185L, 7133149505514185722L }).toString()
					), 0
				);
				
				//stop here
				return;
			} //end if
			
			//create an effect panel for this effect and show it
			PluginEntry c = null;
			// The panel class is loaded through the plugin's loader, and getConstructor must find
			// a constructor whose parameter types are exactly the effect's and the format's
			// runtime classes, or NoSuchMethodException is caught below.
			try
			{
				//get the secondary (user interface) class file
				c = (PluginEntry) ErrorLog.pending.get(target);
				
				//create the effect panel based on this class
				e.setPanel((EffectPanelInterface)c.loader.loadClass(c.secondaryConstructor.getName())
					.getConstructor(e.getEffect().getClass(), chainModel.format.getClass())
					.newInstance(e.getEffect(), chainModel.format));
				
				//tell the plugin whether we can set side-chaining
				String[] sideChains = null;
				// Side-chain choices are the names of all tracks, offered only when the effect
				// allows side-chaining; otherwise null is passed.
				if(e.getEffect().allowsSideChaining())
				{
					//initialize list to contain track names
					sideChains = new String[Globals.trackCount];
					
					//add track names
					for(int track2 = 0; track2 < Globals.trackCount; track2++)
							sideChains[track2] = trackPanels.getStrip(track2).name;
				}
				
				//create the effect dialog
				EffectDialog efpi = new EffectDialog
				(
					trackPanels.getStrip(canvas.selectedIndex).name,	//track name
					e,								//effect
					sideChains,						//side-chain input list
					null,
					trackPanels.getStrip(canvas.selectedIndex).effectList,//effect list
					false,
					0,
					canvas.selectedIndex,	//id of the current track
					(byte)0x0,
					(SelectionListener) Globals.listeners,
					Globals.mainFrame				//the main frame
				);
				
				//check and update panel if needed
				if(chainModel.playing &&		//the sound engine is running
					chainModel.getChannel(canvas.selectedIndex).sideChainEnabled)
					efpi.setControlsEnabled(false);
				
				//center the effect panel on its owner
				efpi.setLocationRelativeTo(efpi.getOwner());
				
				//show the effect plugin panel
				efpi.setVisible(true);
				
				//keep track of the open dialog
				Globals.openDialogs.add(efpi);
				
				//listen for the dialog's window events
				efpi.addWindowListener(this);
			} //end try
			catch(IllegalArgumentException | IllegalAccessException
				| InvocationTargetException | InstantiationException 
				| ClassNotFoundException | NoSuchMethodException ex)
			{
				//log the exception
				ErrorLog.logMessage
				(
					new LongStringDecoder(new long[]{ 5511346856088616765L, 6615961089112635966L,
						5123546520364353877L, 4032216345549199696L, -2860409585878629998L,
						-2279686310223463585L, 3489784344333233200L }).toString() + ex
				);
				
				//report the failure
				DialogUtil.showMessage
				(
					XmlLookupTable.lookupValue
					(
						new LongStringDecoder(new long[]{ 2142872356401380490L, 1202109587067407124L,
							-5754149051475155382L, 2209065434647246821L }).toString()
					), XmlLookupTable.lookupValue
					(
						new LongStringDecoder(new long[]{ -3760030079267743185L, 7133149505514185722L }).toString()
					), 0
				);
			} //end catch
		} //end if
		else
			//report error
			DialogUtil.showMessage
			(
				XmlLookupTable.lookupValue
				(
					new LongStringDecoder(new long[]{ -3806216040232393432L, -2397229231718795845L,
						-5574321150497179615L, -7267741781804036112L }).toString()
				), XmlLookupTable.lookupValue
				(
					new LongStringDecoder(new long[]{ -2541022605135566823L, -1202415171072091726L }).toString()
				), 0
			);
	}

	/**
	 * Deletes the currently-selected effect.
	 */
	private void removeSelectedEffect()
	{
		//deny if the sound engine is running and we're side-chained
		if(chainModel.playing &&
			chainModel.getChannel(canvas.selectedIndex).sideChainEnabled)
		{
			DialogUtil.showMessage
			(
				XmlLookupTable.lookupValue
				(
					new LongStringDecoder(new long[]{ 1970092659690060856L, 286164756466585091L, 
						1923117484904391550L, -2358761206343617240L, -1550050505858022020L, 
						-2253348691191758103L, 3015430816846247298L }).toString()
				),
				XmlLookupTable.lookupValue
				(
					new LongStringDecoder(new long[]{ -1573647028872588234L, 2171785133097735488L }).toString()
				), 0
			);
			return;
		}
		
		//get the selected track
		int track = canvas.selectedIndex;
		// track and i are the same index; removal requires the strip's effect list to be enabled.
		int i = track;

		//refuse if the effect list is disabled
		if(!trackPanels.getStrip(i).effectList.isEnabled())
		{
			DialogUtil.showMessage
			(
				XmlLookupTable.lookupValue
				(
					new LongStringDecoder(new long[]{ 7814701888709063604L, -2274247279294873525L,
						-904508045995812747L, -5858123290702403898L }).toString()
				), XmlLookupTable.lookupValue
				(
					new LongStringDecoder(new long[]{ 5525249071653705912L, -7326686813015450371L }).toString()
				), 0
			);
			return;
		}

		//get selected effect index
		int selected = trackPanels.getStrip(i).effectList.getSelectedIndex();

		// The selected index is bounds-checked before onCellChanged runs with undo on; an index
		// outside the list is only logged.
		if(selected >= 0 && selected < chainModel.getChannel(i).effects.size())
			//remove the plugin
			onCellChanged(i, selected, true);
		else
			ErrorLog.logMessage
			(
				new LongStringDecoder(new long[]{ 5461701005846751809L, -1871577749824012888L,
					6874869392770704573L, -858155260393343288L, -3087012002461679783L,
					7454648894824122222L, 794147475826831164L, 6066008489895827258L }).toString()
			);
	}

	/**
	 * Removes the effect specified by the caller.
	 * 
	 * @param track The track whose effect to remove.
	 * @param selected The effect to remove.
	 * @param undo Whether to save this action in the undo buffer.
	 */
	@Override
	public final void onCellChanged(int track, int selected, boolean undo)
	{
		//save this to the undo buffer if needed
		if(undo)
			//push normal command to stack
			ErrorLog.pushHistory
			(
				new Object[]{ new AddEffectAction(this, track, selected,
					(Track2) chainModel.getChannel(track).effects.get(selected)) },
				XmlLookupTable.lookupValue
				(
					new LongStringDecoder(new long[]{ -4019704414643974185L,
						-1765644061111256188L, -7627689994861547135L,
						1363871324760871099L }).toString()
				),
				(byte)0, 0, new int[]{ track }
			);

		//close the selected plugin panel if one exists
		if(((Track2) chainModel.getChannel(track).effects.get(selected)).getPanel() != null)
			//retrieve parent dialog from component and close dialog
			((JDialog)((JComponent)((Track2) chainModel.getChannel(track).effects.get(selected)).
				getPanel()).getRootPane().getParent()).dispose();

		//remember the VST effect so its editor can be closed afterwards
		VSTEffect ve = null;
		// The VST effect is remembered before removal because its list entry is gone afterwards;
		// its editor is closed and the plugin unloaded only after the strip is rebuilt.
		if(((Track2) chainModel.getChannel(track).effects.get(selected)).getEffect() instanceof VSTEffect)
			ve = (VSTEffect)((Track2) chainModel.getChannel(track).effects.get(selected)).getEffect();

		//remove the specified plugin from the list
		chainModel.getChannel(track).stateLock.lock();
		// The list changes under the channel's stateLock, the same lock configureEffect and the
		// swaps use; the finally block always releases it.
		try
		{
			// Exceptions during removal are logged, not rethrown, so the UI steps below still run.
			chainModel.getChannel(track).effects.remove(selected);
		} catch(Exception e) {
			ErrorLog.logMessage
			(
				new LongStringDecoder(new long[]{ 5559888943635925455L, 3987785397526428043L,
					5096544425002729017L, 35341132533430241L, -2305415478520248729L, 
					5542558716095639912L, -3653184298914781695L }).toString() + e
			);
		}
		finally
		{
			// After the lock is released the strip is rebuilt: removing index 2 selects 1, while
			// removing index 0 selects the effect that moved into slot 0.
			chainModel.getChannel(track).stateLock.unlock();
		}

		//select the preceding effect, or the first one
		if(selected > 0)
			trackPanels.getStrip(track).setEffects(chainModel.getChannel(track).effects, selected - 1);
		else
			trackPanels.getStrip(track).setEffects(chainModel.getChannel(track).effects, selected);
		
		//close the VST GUI if needed
		if(ve != null)
		{
			// The editor is closed before the plugin is unloaded.
			ve.closeEditor();
			ve.unloadPlugin();
		}
		
		//refresh the control panels
		Globals.listeners.apply(false, new int[]{ track });
	}
	
	/**
	 * Selects the given effect on the first track's strip.
	 * 
	 * @param track Unused
	 * @param selected The selected effect
	 */
	@Override
	public final void onCellSelected(int track, int selected)
	{
		trackPanels.getStrip(0).setEffects(chainModel.getChannel(0).effects, selected);
	}
	
	/**
	 * Passes through the selected effect index of the first track's strip.
	 * 
	 * @param track Unused
	 * @return the index of the selected effect
	 */
	@Override
	public final int getIndexFor(int track)
	{
		return trackPanels.getStrip(0).effectList.getSelectedIndex();
	}

	/**
	 * Moves the current plugin up the effect stack.
	 */
	private void moveEffectUp()
	{
		//get the selected track
		int track = canvas.selectedIndex;
		// Index 0 cannot move up and -1 means no selection; both return before any history. The
		// InsertAction holds selected - 1, the effect's position after the move, and insertRange
		// undoes it with swapWithNext.
		int i = track;

		//refuse if the effect list is disabled
		if(!trackPanels.getStrip(track).effectList.isEnabled())
		{
			DialogUtil.showMessage
			(
				XmlLookupTable.lookupValue
				(
					new LongStringDecoder(new long[]{ 7814701888709063604L, -2274247279294873525L,
						-904508045995812747L, -5858123290702403898L }).toString()
				), XmlLookupTable.lookupValue
				(
					new LongStringDecoder(new long[]{ 5525249071653705912L, -7326686813015450371L }).toString()
				), 0
			);
			return;
		}

		//get selected effect
		int selected = trackPanels.getStrip(i).effectList.getSelectedIndex();

		//stop if we already moved the effect to the top of the stack
		if(selected <= 0)
			return;

		//save the undo state
		Object[] obj = new Object[] {
			new InsertAction(this, track, selected - 1) };
		int[] tracks = new int[1];
		tracks[0] = track;
		ErrorLog.pushHistory
		(
			obj,
			XmlLookupTable.lookupValue
			(
				new LongStringDecoder(new long[]{ 7514999834111071493L, -2225898745831927295L,
					2599255457600638322L }).toString()
			), (byte)0, 0, tracks
		);

		//swap the plugin with its predecessor
		swapWithPrevious(i, selected);
	}
	
	/**
	 * Swaps the selected plugin with its predecessor.
	 * 
	 * @param track The track to swap the plugins on.
	 * @param selected The effect to swap.
	 */
	private void swapWithPrevious(int track, int selected)
	{
		//create a reference to the target effect
		JComboBox trackList = trackPanels.getStrip(track).effectList;		//effect list
		// The effect is read before locking; the two set calls then swap it with its predecessor,
		// so [A, B, C] with selected 2 becomes [A, C, B].
		Track2 effect = (Track2) chainModel.getChannel(track).effects.get(selected);
		
		//swap while holding the channel lock
		chainModel.getChannel(track).stateLock.lock();
		try
		{
			//move the preceding element into the selected slot
			chainModel.getChannel(track).effects.set(selected,
				chainModel.getChannel(track).effects.get(selected - 1));
			//set preceding object
			chainModel.getChannel(track).effects.set(selected - 1, effect);
		} catch(Exception e) {
			ErrorLog.logMessage
			(
				new LongStringDecoder(new long[]{ 1353911050360592662L, -1360856825426219040L, 
					8111217599562977970L, -4006494063178232770L, -4017844305488136467L, 
					8364529938035082427L, -2746625488592102141L }).toString() + e
			);
		}
		finally
		{
			chainModel.getChannel(track).stateLock.unlock();
		}

		//update UI
		trackPanels.getStrip(track).setEffects(chainModel.getChannel(track).effects, selected - 1);
		// The strip's list is rebuilt with the moved effect selected at its new position, and the
		// combo box is set there as well.
		trackList.setSelectedIndex(selected - 1);

		//refresh the control panels
		Globals.listeners.apply(false, new int[]{ track });
	}

	/**
	 * Moves the current plugin down the effect stack.
	 */
	private void moveEffectDown()
	{
		//get the selected track
		int track = canvas.selectedIndex;
		// Index size - 1 is already last and is refused, as is any larger index; the DeleteAction
		// holds selected + 1, undone by deleteRange through swapWithPrevious.
		int i = track;

		//refuse if the effect list is disabled
		if(!trackPanels.getStrip(track).effectList.isEnabled())
		{
			DialogUtil.showMessage
			(
				XmlLookupTable.lookupValue
				(
					new LongStringDecoder(new long[]{ 7814701888709063604L, -2274247279294873525L,
						-904508045995812747L, -5858123290702403898L }).toString()
				), XmlLookupTable.lookupValue
				(
					new LongStringDecoder(new long[]{ 5525249071653705912L, -7326686813015450371L }).toString()
				), 0
			); 
			return;
		}

		//get selected effect
		int selected = trackPanels.getStrip(i).effectList.getSelectedIndex();

		//stop if we already moved the effect to the bottom of the stack
		if(selected >= chainModel.getChannel(track).effects.size() - 1)
			return;

		//save the undo state
		int[] tracks = new int[1];
		tracks[0] = track;
		Object[] obj = new Object[] { new DeleteAction(this, track, selected + 1) };
		ErrorLog.pushHistory
		(
			obj, XmlLookupTable.lookupValue
			(
				new LongStringDecoder(new long[]{ 7514999834111071493L, -2225898745831927295L,
					2599255457600638322L }).toString()
			), (byte)0, 0, tracks
		);

		//swap the plugin with its successor
		swapWithNext(i, selected);
	}

	/**
	 * Swaps the selected plugin with its successor.
	 * 
	 * @param track The track to swap the plugins on.
	 * @param selected The effect to swap.
	 */
	private void swapWithNext(int track, int selected)
	{
		//create a reference to the target effect
		JComboBox trackList = trackPanels.getStrip(track).effectList;		//effect list
		// Swaps with the following effect: [A, B, C] with selected 0 becomes [B, A, C].
		Track2 effect = (Track2) chainModel.getChannel(track).effects.get(selected);

		//swap while holding the channel lock
		chainModel.getChannel(track).stateLock.lock();
		try
		{
			//move the following element into the selected slot
			chainModel.getChannel(track).effects.set(selected,
				chainModel.getChannel(track).effects.get(selected + 1));
			//set following object
			chainModel.getChannel(track).effects.set(selected + 1, effect);
		} catch(Exception e) {
			ErrorLog.logMessage
			(
				new LongStringDecoder(new long[]{ 1538077979120010316L, 2702446400346022510L, 
					-1202304703623063569L, 2254761730378889658L, -3387852590153950826L, 
					-1128102938797066008L, 8645825861500181990L }).toString() + e
			);
		}
		finally
		{
			chainModel.getChannel(track).stateLock.unlock();
		}

		//update UI
		trackPanels.getStrip(track).setEffects(chainModel.getChannel(track).effects, selected + 1);
		trackList.setSelectedIndex(selected + 1);

		//refresh the control panels
		Globals.listeners.apply(false, new int[]{ track });
	}


	/**
	 * Loads a plugin by its position in ErrorLog.pending, adds its effect to the selected track
	 * and opens its dialog.
	 */
	private void insertEffect(int selectedIndex) {


		// Refused while playing if the selected track's channel is side-chained; every other
		// failure is caught inside the try.
		if (chainModel.playing) {
			if (chainModel.getChannel(canvas.selectedIndex).sideChainEnabled) {
				DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{1970092659690060856L, 286164756466585091L, 1923117484904391550L, -2358761206343617240L, -1550050505858022020L, -2253348691191758103L, 3015430816846247298L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-1573647028872588234L, 2171785133097735488L}).toString()), 0);
				return;
			}
		}


		// Load the plugin's effect and panel classes and add the effect to the selected track

		try {

			// The parameter shadows the selectedIndex field and indexes ErrorLog.pending, not
			// a track.
			PluginEntry pluginCache = (PluginEntry)ErrorLog.pending.get(selectedIndex);

			// Both the effect class and the panel class come from the entry's own loader.
			ClassLoader customLoader = pluginCache.loader;

			Class effectClass = customLoader.loadClass(pluginCache.primaryConstructor.getName());

			// The effect class needs a public no-argument constructor; reflection failures are
			// caught at the end.
			EffectInterface effectCore = (EffectInterface)effectClass.getConstructor().newInstance();

			// The effect takes the language description at XmlLookupTable.selectedIndex.
			effectCore.setLanguage((String)XmlLookupTable.descriptions.elementAt(XmlLookupTable.selectedIndex));


			Class panelClass = customLoader.loadClass(pluginCache.secondaryConstructor.getName());

			Object[] panelArgs = new Object[2];
			panelArgs[0] = effectCore;
			panelArgs[1] = chainModel.format;

			// As in openEffectEditor, the panel constructor must take exactly the effect's and the
			// format's runtime classes.
			EffectPanelInterface effectPanel = (EffectPanelInterface)panelClass.getConstructor(panelArgs[0].getClass(), panelArgs[1].getClass()).newInstance(panelArgs);

			Track2 trackData = new Track2(effectCore, pluginCache);

			trackData.setPanel(effectPanel);


			// LinkUndoAction records the track, the effect's coming index (the current list size)
			// and the lane 3 and 4 point lists before configureEffect rebinds the lanes.
			LinkUndoAction undoFix = new LinkUndoAction(this, canvas.selectedIndex, chainModel.getChannel(canvas.selectedIndex).effects.size(), trackAt(canvas.selectedIndex).lane3.points, trackAt(canvas.selectedIndex).lane4.points);
			int[] modifiedTracks = new int[1];

			Object[] tempStore = new Object[1];
			tempStore[0] = undoFix;

			modifiedTracks[0] = canvas.selectedIndex;
			// History is pushed before the effect is added; its label appends the plugin's class
			// name.
			ErrorLog.pushHistory(tempStore, XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{8209279601904859628L, -4235556442002858133L}).toString()) + " " + pluginCache.className, (byte)0, 0, modifiedTracks);


			configureEffect(trackData);


			Globals.listeners.apply(false, modifiedTracks);

			String[] availableRoutes = null;
			if (trackData.getEffect().allowsSideChaining()) {
				availableRoutes = new String[Globals.trackCount];

				for (int i = 0; i < Globals.trackCount; i++) {
					availableRoutes[i] = trackPanels.getStrip(i).name;
				}
			}

			// The dialog is registered in openDialogs and listens back to this session, so
			// windowClosed can drop it.
			EffectDialog effectDialog = new EffectDialog(trackPanels.getStrip(canvas.selectedIndex).name, trackData, availableRoutes, null, trackPanels.getStrip(canvas.selectedIndex).effectList, true, 0, canvas.selectedIndex, (byte)0, (SelectionListener) Globals.listeners, Globals.mainFrame);
			effectDialog.setLocationRelativeTo(effectDialog.getOwner());
			effectDialog.setVisible(true);

			Globals.openDialogs.add(effectDialog);
			effectDialog.addWindowListener(this);


		} catch (IllegalArgumentException | IllegalAccessException | InstantiationException | ClassNotFoundException | NoSuchMethodException | InvocationTargetException e) {
			ErrorLog.logMessage(new LongStringDecoder(new long[]{-4828604034453836370L, -2737874181667073431L, 6499330743607552177L, -3833693067115012983L, 1954943042281678643L, -6318717610166427407L, -8843860405566457450L}).toString() + e);
			DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{7166943465909757990L, 6465778630296918344L, 2459314136047787536L, 4821443024668170188L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-8181631817101539597L, 6584749654363462752L}).toString()), 0);
		}


	}

	/**
	 * Adds an effect to the selected track: in and out points come from a non-empty selection, the
	 * automation paths are trimmed to the track's latest end, a running engine prepares the
	 * effect, and after the locked add the strip and lanes 3 and 4 show the new effect.
	 */
	public final void configureEffect(Track2 track) {
		if (canvas.selectionStart != canvas.selectionEnd) {
			// An empty selection leaves the effect's in and out points as built.
			track.setInPoint(canvas.selectionStart);
			track.setOutPoint(canvas.selectionEnd);
		}

		track.getPrimaryPath().truncateTo(trackAt(canvas.selectedIndex).getLatestEnd());
		track.getSecondaryPath().truncateTo(trackAt(canvas.selectedIndex).getLatestEnd());


		if (chainModel.playing) {
			if (track.getEffect() instanceof VSTEffect) {
				VSTEffect vstEffect = (VSTEffect)track.getEffect();

				vstEffect.sampleRate = chainModel.format.getSampleRate();
				// blockSize is half of EffectChannel.bufferB.size: a size of 4096 gives 2048.
				vstEffect.blockSize = EffectChannel.bufferB.size / 2;
			}
			// Only a running engine starts playback on the new effect, before it joins the
			// channel.
			track.startPlayback();
		}


		// The add happens under the channel's stateLock, like removal and the swaps; failures are
		// logged and the lock is always released.
		chainModel.getChannel(canvas.selectedIndex).stateLock.lock();

		try {
			chainModel.addEffect(track, canvas.selectedIndex);

		} catch (Exception e) {
			ErrorLog.logMessage(new LongStringDecoder(new long[]{-7100709817599603004L, -6055235965472143156L, 1922307833246398512L, 8157323721397673396L, -7657380567226263445L, -7495479003604439027L, 7666079059524624557L}).toString() + e);
		} finally {
			chainModel.getChannel(canvas.selectedIndex).stateLock.unlock();
		}


		// The strip selects the last entry of the list, where the new effect is expected.
		trackPanels.getStrip(canvas.selectedIndex).setEffects(chainModel.getChannel(canvas.selectedIndex).effects, chainModel.getChannel(canvas.selectedIndex).effects.size() - 1);


		trackAt(canvas.selectedIndex).lane3.points = track.getPrimaryPath();
		trackAt(canvas.selectedIndex).lane4.points = track.getSecondaryPath();

	}



	/**
	 * Adds a VST effect chosen in a modal VSTDialog; it is refused while playing on a side-chained
	 * track, without loaded VST support, with no plugins, or when the chosen plugin or preset
	 * index is out of range.
	 */
	private void addVstEffect() {


		if (chainModel.playing) {
			if (chainModel.getChannel(canvas.selectedIndex).sideChainEnabled) {
				DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{1970092659690060856L, 286164756466585091L, 1923117484904391550L, -2358761206343617240L, -1550050505858022020L, -2253348691191758103L, 3015430816846247298L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-1573647028872588234L, 2171785133097735488L}).toString()), 0);
				return;
			}
		}

		// VST support must be loaded and at least one plugin available
		if (!VSTSystem.loaded) {
			DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-4288708754475247873L, 9212854232477110193L, 8556653262381520420L, 9030706789187320645L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-1573647028872588234L, 2171785133097735488L}).toString()), 0);
			return;
		}
		if (VSTSystem.getPluginCount() <= 0) {
			DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-5690092683696309209L, 8651216723900554039L, 3874226952964546154L, -120781520007278083L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-1573647028872588234L, 2171785133097735488L}).toString()), 0);
			return;
		}

		VSTDialog pluginDialog = new VSTDialog(Globals.mainFrame);
		pluginDialog.setModal(true);
		pluginDialog.setLocationRelativeTo(Globals.mainFrame);
		pluginDialog.setVisible(true);

		if (!pluginDialog.confirmed)
			return;

		int selectedVstPlugin = pluginDialog.selectedPluginIndex;
		if (selectedVstPlugin < 0 || selectedVstPlugin >= VSTSystem.getPluginCount()) {
			DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-8690271294077648191L, 5241551195665864677L, -8661013415850799266L, 8874866964138488688L, -3849306304674563957L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-1573647028872588234L, 2171785133097735488L}).toString()), 0);
			return;
		}

		int selectedPreset = pluginDialog.selectedPresetIndex;
		// The preset index is checked against the dialog's names list.
		if (selectedPreset < 0 || selectedPreset >= pluginDialog.names.size()) {
			DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-8690271294077648191L, 5241551195665864677L, -8661013415850799266L, 8874866964138488688L, -3849306304674563957L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-1573647028872588234L, 2171785133097735488L}).toString()), 0);
			return;
		}


		String presetLabel = pluginDialog.getNameAt(selectedPreset);
		// The effect is created from the plugin file and preset label, given the engine's rate and
		// block size, and loaded.
		VSTEffect pluginInstance = new VSTEffect(VSTSystem.getPluginFile(selectedVstPlugin), presetLabel);

		pluginInstance.sampleRate = chainModel.format.getSampleRate();
		pluginInstance.blockSize = EffectChannel.bufferB.size / 2;

		pluginInstance.loadPlugin();


		// This PluginEntry has no loader or constructors; openEffectEditor does not need them
		// because a VSTEffect returns early through showEditor.
		PluginEntry pluginDesc = new PluginEntry(null, null, null, presetLabel, PluginEntry.menuNames[5], null, null, null);
		Track2 trackData = new Track2(pluginInstance, pluginDesc);
		// No panel is set; the effect's own editor is its UI.
		trackData.setPanel(null);


		LinkUndoAction undoFix = new LinkUndoAction(this, canvas.selectedIndex, chainModel.getChannel(canvas.selectedIndex).effects.size(), trackAt(canvas.selectedIndex).lane3.points, trackAt(canvas.selectedIndex).lane4.points);
		int[] affectedTracks = new int[1];

		Object[] history = new Object[1];
		history[0] = undoFix;

		affectedTracks[0] = canvas.selectedIndex;
		ErrorLog.pushHistory(history, XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{8209279601904859628L, -4235556442002858133L}).toString()) + " " + presetLabel, (byte)0, 0, affectedTracks);


		// The plugin is unloaded before configureEffect adds the effect.
		pluginInstance.unloadPlugin();

		configureEffect(trackData);

		Globals.listeners.apply(false, affectedTracks);

	}

	/**
	 * Asks for a count for the selected clip, keeps it in ROW_LIMIT and passes it to
	 * canvas.setLength with the engine's sample rate and size, then trims envelopes to the new
	 * end.
	 */
	private void configureProject() {
		EffectSettings activeClip = canvas.findSelectedClip();
		if (activeClip == null) {
			DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-4879987878037315308L, 5409244758430952116L, 4302080733582191003L, -7837720393180985972L, 1613428640211107566L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{1945092317093644164L, -2076155995362453535L}).toString()), 0);
			return;
		}

		CountDialog preferencesDialog = new CountDialog(Globals.mainFrame);
		preferencesDialog.setValue(ROW_LIMIT);
		preferencesDialog.setLocationRelativeTo(preferencesDialog.getOwner());
		preferencesDialog.setModal(true);
		preferencesDialog.setVisible(true);

		if (!preferencesDialog.confirmed) {
			return;
		}


		ROW_LIMIT = preferencesDialog.value;

		canvas.setLength(preferencesDialog.value, chainModel.format.getSampleRate(), chainModel.format.getSampleSizeInBits(), this);


		// stop refreshes the content readouts for the new end time.
		stop();


		// Trim the master bus effect paths to the new end.

		for (int i = 0; i < chainModel.masterBus.effects.size(); i++) {
			// The same trimming as stopPlayback, so no automation point lies past the new end.
			chainModel.masterBus.effects.get(i).getPrimaryPath().truncateTo(canvas.getEndTime());
			chainModel.masterBus.effects.get(i).getSecondaryPath().truncateTo(canvas.getEndTime());
		}

		// Trim the effect paths of every track state as well.

		for (int i = 0; i<actionHandler.size();i++)
		{
			for (int j = 0; j< actionHandler.get(i).settings.effects.size(); j++) {
				(actionHandler.get(i).settings.effects.get(j)).getPrimaryPath().truncateTo(canvas.getEndTime());
				(actionHandler.get(i).settings.effects.get(j)).getSecondaryPath().truncateTo(canvas.getEndTime());
			}

		}





		Globals.listeners.apply(false, new int[]{canvas.selectedIndex});

	}

	private void startTrack() {
		int index = canvas.getSelectedIndex();
		// Only indexes in [0, trackCount) are passed to the canvas; -1 (no selection) is
		// ignored.
		if (index >= 0 && index < Globals.trackCount) {
			canvas.getTrack(index).bringSelectedToFront();
		}
	}

	private void stopTrack() {
		int index = canvas.getSelectedIndex();
		// Same bounds rule as startTrack.
		if (index >= 0 && index < Globals.trackCount) {
			canvas.getTrack(index).sendSelectedToBack();
		}
	}

	private void exportSelected() {

		EffectSettings activeClip = canvas.findSelectedClip();
		// Without a selected clip this does nothing.
		if (activeClip == null)
			return;


		// The clip's output file is exported to a File named by its audio settings label, which
		// java.io.File resolves against the working directory unless it is absolute.
		ClipUtil.currentEntry.export(activeClip.getOutputFile(), new File(activeClip.getAudioSettings().getLabel()), null, 0, 0, null, null, true, true, false, false, true);
	}

	private void editEffectRouting(int channelIndex) {
		// Needs at least one input device and a channel with primaryParams set; either failure
		// shows the same message.
		if (chainModel.inputDevices.length <= 0) {
			DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{8597406594811339339L, 6780413135147663359L, -1646175479847929674L, 5805381547583329432L, -4158675081039218104L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-9110401924018145114L, 6873667554807211643L}).toString()), 0);
			return;
		}

		if (chainModel.getChannel(channelIndex).primaryParams == null) {
			DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{8597406594811339339L, 6780413135147663359L, -1646175479847929674L, 5805381547583329432L, -4158675081039218104L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-9110401924018145114L, 6873667554807211643L}).toString()), 0);
			return;
		}


		// The modal dialog offers audio and MIDI inputs with the channel's current choices and
		// mode.
		ChoiceDialog routingDialog = new ChoiceDialog(chainModel.inputDevices, chainModel.getChannel(channelIndex).primaryParams, chainModel.midiInputDevices, chainModel.getChannel(channelIndex).secondaryParams, chainModel.getChannel(channelIndex).primaryParams.mode, Globals.mainFrame, true);
		routingDialog.setLocationRelativeTo(trackPanels.getStrip(channelIndex));
		routingDialog.setModal(true);
		routingDialog.setVisible(true);


		if (!routingDialog.confirmed)
			return;


		// History receives the engine and the strip before any channel changes.
		ErrorLog.pushHistory(new Object[]{chainModel, trackPanels.getStrip(channelIndex)}, XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{4855480410686137375L, -6819654548695340440L, 414672383458349926L, 3060265039729357311L}).toString()), (byte)0, 0, null);

		boolean mirrored = DoubleCodec.mirrored;
		// The checked option applies the device and mode to every track; otherwise only this one
		// changes.
		if (routingDialog.checked) {

			for (int i = 0; i < Globals.trackCount; i++) {
				chainModel.getChannel(i).primaryParams.copyFrom(chainModel.inputDevices[routingDialog.selectedIndex]);
				chainModel.getChannel(i).primaryParams.setIndex(routingDialog.selectedIndex);
				chainModel.getChannel(i).primaryParams.setMode(routingDialog.mode);
				// The label shows the 1-based device number, as loadState shows it.
				trackPanels.getStrip(i).updateStateText(routingDialog.selectedIndex + 1, routingDialog.mode, false);
				// secondaryParams becomes null, so renderTracks gives this channel an audio clip.
				chainModel.getChannel(i).secondaryParams = null;
			}

		} else {
			chainModel.getChannel(channelIndex).primaryParams.copyFrom(chainModel.inputDevices[routingDialog.selectedIndex]);
			chainModel.getChannel(channelIndex).primaryParams.setIndex(routingDialog.selectedIndex);
			chainModel.getChannel(channelIndex).primaryParams.setMode(routingDialog.mode);
			trackPanels.getStrip(channelIndex).updateStateText(routingDialog.selectedIndex + 1, routingDialog.mode, false);
			chainModel.getChannel(channelIndex).secondaryParams = null;
		}


		selectTrack(channelIndex);
		Globals.listeners.apply(false, null);

		return;
	}





	/**
	 * Closes every visible lane among lanes 2 to 4, then toggles lane 1. The strip toggle and
	 * the menu check are then set to match lane 1's new state.
	 */
	public final void toggleLane1(int stripIndex) {
		// Closing the other lanes first keeps at most one lane open; each of those calls runs its
		// own selectTrack and apply, so opening lane 1 over lane 3 refreshes dependents twice.
		if (trackAt(stripIndex).lane2Visible)
			toggleLane2(stripIndex);
		if (trackAt(stripIndex).lane3Visible)
			toggleLane3(stripIndex);
		if (trackAt(stripIndex).lane4Visible)
			toggleLane4(stripIndex);

		trackAt(stripIndex).toggleLane1();

		// sectionFourToggle follows lane 1 through setSelected, and toolsCheck4 through setState.
		if (trackAt(stripIndex).lane1Visible) {
			trackPanels.getStrip(stripIndex).sectionFourToggle.setSelected(true);
		} else {
			trackPanels.getStrip(stripIndex).sectionFourToggle.setSelected(false);
		}

		controls.toolsCheck4.setState(trackAt(stripIndex).lane1Visible);

		selectTrack(stripIndex);

		Globals.listeners.apply(false, null);
	}

    // Only one of the four lanes is shown at a time: any other open lane is closed first.
    public final void toggleLane2(int i) {
        // Assumes at most one lane is open on entry: each call below closes a lane by toggling it,
        // and with two lanes open the toggle methods would keep calling back into each other.
        if (trackAt(i).lane1Visible) {
            // Lane 2 drives sectionFiveToggle and toolsCheck5.
            toggleLane1(i);
        }
        if (trackAt(i).lane3Visible) {
            toggleLane3(i);
        }
        if (trackAt(i).lane4Visible) {
            toggleLane4(i);
        }
        trackAt(i).toggleLane2();
        if (trackAt(i).lane2Visible) {
            trackPanels.getStrip(i).sectionFiveToggle.setActive(true);
        } else {
            trackPanels.getStrip(i).sectionFiveToggle.setActive(false);
        }
        controls.toolsCheck5.setState(trackAt(i).lane2Visible);
        selectTrack(i);
        Globals.listeners.apply(false, null);
    }

    /**
     * Lane 3 drives sectionSixToggle and bookmarksCheck1; it shows the selected effect's primary
     * automation path once refresh or configureEffect has bound it.
     */
    public final void toggleLane3(int i) {
        if (trackAt(i).lane1Visible) {
            toggleLane1(i);
        }
        if (trackAt(i).lane2Visible) {
            toggleLane2(i);
        }
        if (trackAt(i).lane4Visible) {
            toggleLane4(i);
        }
        trackAt(i).toggleLane3();
        if (trackAt(i).lane3Visible) {
            trackPanels.getStrip(i).sectionSixToggle.setActive(true);
        } else {
            trackPanels.getStrip(i).sectionSixToggle.setActive(false);
        }
        controls.bookmarksCheck1.setState(trackAt(i).lane3Visible);
        selectTrack(i);
        Globals.listeners.apply(false, null);
    }

    /**
     * Lane 4 drives sectionSevenToggle and bookmarksCheck2 and shows the effect's secondary path.
     */
    public final void toggleLane4(int i) {
        if (trackAt(i).lane1Visible) {
            toggleLane1(i);
        }
        if (trackAt(i).lane2Visible) {
            toggleLane2(i);
        }
        if (trackAt(i).lane3Visible) {
            toggleLane3(i);
        }
        trackAt(i).toggleLane4();
        if (trackAt(i).lane4Visible) {
            trackPanels.getStrip(i).sectionSevenToggle.setActive(true);
        } else {
            trackPanels.getStrip(i).sectionSevenToggle.setActive(false);
        }
        controls.bookmarksCheck2.setState(trackAt(i).lane4Visible);
        selectTrack(i);
        Globals.listeners.apply(false, null);
    }

    private void toggleSideChain(int i) {
        // The channel and the check item go to history before the flag flips; the refresh names
        // only this track.
        int[] tracks = new int[]{i};
        ErrorLog.pushHistory(new Object[]{chainModel.getChannel(i), controls.toolsCheck6}, XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{828383985182265125L, -7978406571291809592L, 4986874881533257141L, -5246552262219838937L}).toString()), (byte) 0, 0, tracks);
        chainModel.getChannel(i).sideChainEnabled = !chainModel.getChannel(i).sideChainEnabled;
        Globals.listeners.apply(false, tracks);
    }

    private void toggleSectionOne(int i, boolean z) {
        // The check item is first set to the current state, so the undo entry captures it as it
        // was before the toggle.
        controls.toolsCheck1.setState(trackPanels.getStrip(i).sectionOneOn);
        if (z) {
            // Two fixed entries, strip and check, then one ItemStateStore per clip pairing the
            // clip with the channel: 3 clips give 5 entries.
            Object[] objArr = new Object[2 + trackAt(i).clips.size()];
            objArr[0] = trackPanels.getStrip(i);
            objArr[1] = controls.toolsCheck1;
            for (int i2 = 0; i2 < trackAt(i).clips.size(); i2++) {
                ItemStateStore itemStateStore = new ItemStateStore();
                itemStateStore.addItem(trackAt(i).getClip(i2));
                itemStateStore.addHandler(chainModel.getChannel(i));
                objArr[i2 + 2] = itemStateStore;
            }
            ErrorLog.pushHistory(objArr, XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-967211779553708672L, 7821457061142743414L, 436079770730332244L}).toString()), (byte) 0, 0, null);
        }
        // The strip flips sectionOneOn and the canvas mutes the track to match; the check then
        // shows the new state.
        trackPanels.getStrip(i).toggleSectionOne();
        canvas.setTrackMute(i, trackPanels.getStrip(i).sectionOneOn);
        controls.toolsCheck1.setState(trackPanels.getStrip(i).sectionOneOn);
        selectTrack(i);
        Globals.listeners.apply(false, null);
    }

    private void toggleSectionTwo(int i, boolean z) {
        controls.toolsCheck2.setState(trackPanels.getStrip(i).sectionTwoOn);
        if (z) {
            // An IndexState for the track is the whole undo entry.
            ErrorLog.pushHistory(new Object[]{new IndexState(this, i)}, XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{3648759235098286557L, 4392414758128415221L, 1949307229409764731L}).toString()), (byte) 0, 0, null);
        }
        trackPanels.getStrip(i).toggleSectionTwo();
        // The canvas solos the track according to sectionTwoOn.
        canvas.setTrackSolo(i, trackPanels.getStrip(i).sectionTwoOn);
        controls.toolsCheck2.setState(trackPanels.getStrip(i).sectionTwoOn);
        selectTrack(i);
        Globals.listeners.apply(false, null);
    }

    private void toggleSectionFour(int i, boolean z) {
        controls.toolsCheck3.setState(trackPanels.getStrip(i).sectionFourOn);
        if (z) {
            Object[] objArr = new Object[2 + trackAt(i).clips.size()];
            objArr[0] = trackPanels.getStrip(i);
            objArr[1] = controls.toolsCheck3;
            for (int i2 = 0; i2 < trackAt(i).clips.size(); i2++) {
                ItemStateStore itemStateStore = new ItemStateStore();
                itemStateStore.addItem(trackAt(i).getClip(i2));
                itemStateStore.addHandler(chainModel.getChannel(i));
                objArr[i2 + 2] = itemStateStore;
            }
            ErrorLog.pushHistory(objArr, XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{6616207108771127727L, 4448544937591432574L, -2637477436641695826L, -8375690423201142218L}).toString()), (byte) 0, 0, null);
        }
        // The strip's toggleSectionThree flips sectionFourOn, which setTrackRecord and toolsCheck3
        // then read.
        trackPanels.getStrip(i).toggleSectionThree();
        canvas.setTrackRecord(i, trackPanels.getStrip(i).sectionFourOn);
        controls.toolsCheck3.setState(trackPanels.getStrip(i).sectionFourOn);
        selectTrack(i);
        Globals.listeners.apply(false, null);
    }

    private void showOrderEditor() {
        // Edits track groups in a modal dialog listing strip names; a confirmed result replaces
        // the groups and recolours every strip from them.
        Vector vector = new Vector(0);
        for (int i = 0; i < Globals.trackCount; i++) {
            vector.add(trackPanels.getStrip(i).name);
        }
        OrderEditorDialog orderEditorDialog = new OrderEditorDialog(this.actionHandler, vector, Globals.mainFrame);
        orderEditorDialog.setLocationRelativeTo(orderEditorDialog.getOwner());
        orderEditorDialog.setModal(true);
        orderEditorDialog.setVisible(true);
        if (orderEditorDialog.confirmed) {
            TrackStateList trackStateList = this.actionHandler;
            // copyFrom replaces the groups inside actionHandler, the same list the canvas and
            // engine received.
            trackStateList.copyFrom(orderEditorDialog.items);
            // Give every track the colours of all groups that contain it.
            for (int i2 = 0; i2 < Globals.trackCount; i2++) {
                Vector vector2 = new Vector(0);
                vector2.removeAllElements();
                for (int i3 = 0; i3 < this.actionHandler.size(); i3++) {
                    for (int i4 = 0; i4 < this.actionHandler.get(i3).values.size(); i4++) {
                        if (this.actionHandler.get(i3).getValue(i4) == i2) {
                            vector2.add(this.actionHandler.get(i3).color);
                        }
                    }
                }
                trackPanels.getStrip(i2).setWaveColors(vector2);
            }
            Globals.listeners.apply(false, null);
        }
    }

    private void openEffectList() {
        // Opens one EffectListDialog over the enabled groups' settings; an existing one is focused
        // instead, and with no enabled group a message is shown.
        for (int i = 0; i < Globals.openDialogs.size(); i++) {
            if (((JDialog) Globals.openDialogs.get(i)).getClass() == EffectListDialog.class) {
                ((JDialog) Globals.openDialogs.get(i)).requestFocus();
                return;
            }
        }
        int i2 = 0;
        for (int i3 = 0; i3 < this.actionHandler.size(); i3++) {
            if (this.actionHandler.get(i3).enabled) {
                i2++;
            }
        }
        if (i2 == 0) {
            DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-8060797300854524035L, -211017095350588241L, -3532651832556424889L, 4807035233646119261L, -7586738887421510730L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{9198925287572774877L, 3877931064500946326L}).toString()), 0);
            return;
        }
        // The array is sized to the enabled count and filled in group order: with enabled flags
        // true, false, true it holds groups 0 and 2.
        EffectChain[] effectChainArr = new EffectChain[i2];
        int i4 = 0;
        for (int i5 = 0; i5 < this.actionHandler.size(); i5++) {
            if (this.actionHandler.get(i5).enabled) {
                effectChainArr[i4] = this.actionHandler.get(i5).settings;
                i4++;
            }
        }
        EffectListDialog effectListDialog = new EffectListDialog(effectChainArr, this.chainModel.format, this.canvas.getEndTime(), (SelectionListener) Globals.listeners, SessionState.theme, Globals.mainFrame);
        effectListDialog.setLocationRelativeTo(effectListDialog.getOwner());
        effectListDialog.setVisible(true);
        Globals.openDialogs.add(effectListDialog);
        effectListDialog.addWindowListener(this);
    }

    // Tracks that belong to a group come first, in group order; the remaining tracks follow.
    private void reorderAllTracks() {
        // iArr is the new order and zArr marks tracks already placed.
        int[] iArr = new int[Globals.trackCount];
        boolean[] zArr = new boolean[Globals.trackCount];
        for (int i = 0; i < Globals.trackCount; i++) {
            iArr[i] = 0;
            zArr[i] = false;
        }
        int i2 = 0;
        for (int i3 = 0; i3 < this.actionHandler.size(); i3++) {
            for (int i4 = 0; i4 < this.actionHandler.get(i3).values.size(); i4++) {
                // The flags make a track that sits in several groups take only its first position.
                // Every group value must lie in 0 to trackCount - 1, or these array accesses
                // throw. With 4 tracks and groups [2, 0] and [0, 3], the order is 2, 0, 3, 1.
                if (!zArr[this.actionHandler.get(i3).getValue(i4)]) {
                    iArr[i2] = this.actionHandler.get(i3).getValue(i4);
                    zArr[this.actionHandler.get(i3).getValue(i4)] = true;
                    i2++;
                }
            }
        }
        // Ungrouped tracks fill the remaining positions in index order; the loop stops once every
        // position is filled.
        for (int i5 = 0; i5 < Globals.trackCount; i5++) {
            if (!zArr[i5]) {
                iArr[i2] = i5;
                zArr[i5] = true;
                i2++;
            }
            if (i2 >= Globals.trackCount) {
                ErrorLog.logMessage(new LongStringDecoder(new long[]{-4503694621182851567L, -6612860990208347860L, 4645206609544405028L, -6754543915348179177L, 6893524195559680417L, -6705601906012061071L, 5641266079785313271L, -6724579336972654771L, 3188800235539080252L}).toString());
                break;
            }
        }
        Session session = this;
        // The same order array goes to canvas, strips and engine, so the three stay index-aligned.
        session.canvas.reorderTracks(iArr);
        session.trackPanels.reorder(iArr);
        session.chainModel.reorderChannels(iArr);
        // The canvas has moved its selection with the selected track.
        selectTrack(session.canvas.selectedIndex);
        session.trackPanels.layeredPane.revalidate();
        session.trackPanels.layeredPane.repaint();
        // Every track relays its clips after the reorder, before the repaint thread starts.
        for (int i7 = 0; i7 < Globals.trackCount; i7++) {
            session.canvas.getTrack(i7).layoutClips(true, true, false);
        }
        TaskScheduler.running = true;
        RepaintLoop repaintLoop = new RepaintLoop(session.canvas);
        Thread thread = new Thread(repaintLoop);
        thread.setName(new LongStringDecoder(new long[]{8967234724563901505L, -8022312406308478877L, -8393402045431097378L}).toString());
        thread.start();
    }

    @Override
    public final void setTitle(String str) {
        this.title = str;
    }

    @Override
    public final String getTitle() {
        return this.title;
    }

    @Override
    public final void setSelectedIndex(int i) {
        this.selectedIndex = i;
    }

    @Override
    public final int getSelectedIndex() {
        // Returns the selectedIndex field, not the current track; getTrackIndex gives that.
        return this.selectedIndex;
    }

    @Override
    public final int getTrackIndex() {
        // The current track for every handler is the canvas's selectedIndex.
        return this.canvas.selectedIndex;
    }

    @Override
    public final void selectTrack(int i) {
        // Selects track i: every track is deselected, clips on other tracks are deselected while
        // the target's clips keep their state, canvas.selectedIndex is set and the menu checks
        // follow the track.
        for (int i2 = 0; i2 < Globals.trackCount; i2++) {
            trackAt(i2).setSelected(false);
            if (i2 != i) {
                for (int i3 = 0; i3 < trackAt(i2).clips.size(); i3++) {
                    trackAt(i2).getClip(i3).setSelected(false);
                }
            }
        }
        trackAt(i).setSelected(true);
        ClipEditorPanel clipEditorPanel = this.canvas;
        Session session = this;
        clipEditorPanel.selectedIndex = i;
        // These checks use setSelected, while toolsCheck6 uses setState.
        session.controls.toolsCheck1.setSelected(session.trackAt(i).timeline.soloed);
        session.controls.toolsCheck2.setSelected(session.trackAt(i).timeline.muted);
        session.controls.toolsCheck3.setSelected(session.trackAt(i).timeline.bypassed);
        session.controls.toolsCheck4.setSelected(session.trackAt(i).lane1Visible);
        session.controls.toolsCheck5.setSelected(session.trackAt(i).lane2Visible);
        // getTrackIndex already returns i here, since canvas.selectedIndex was just set.
        session.controls.toolsCheck6.setState(session.chainModel.getChannel(session.getTrackIndex()).sideChainEnabled);
        // The lane 3 and 4 checks show visibility only when the selected effect allows dry/wet
        // mix; they are cleared for an effect without it and for a track with no effects, and left
        // unchanged when no effect is selected.
        if (session.chainModel.getChannel(i).effects.size() > 0) {
            int i4 = session.trackPanels.getStrip(i).effectList.getSelectedIndex();
            if (i4 >= 0) {
                // An index past the list is logged and the checks are left as they were.
                if (i4 >= session.chainModel.getChannel(i).effects.size()) {
                    ErrorLog.logMessage(new LongStringDecoder(new long[]{6342509646991505496L, -4519072199210496099L, 7326204233708686818L, -4864970012176149530L, -2010810985234357635L, 5525482544276953235L, 6233112683413259512L, -168359364781243231L, 1789735452281281974L}).toString());
                } else if (((Track2) session.chainModel.getChannel(i).effects.get(i4)).getEffect().allowsDryWetMix()) {
                    session.controls.bookmarksCheck1.setSelected(session.trackAt(i).lane3Visible);
                    session.controls.bookmarksCheck2.setSelected(session.trackAt(i).lane4Visible);
                    return;
                } else {
                    session.controls.bookmarksCheck1.setSelected(false);
                    session.controls.bookmarksCheck2.setSelected(false);
                    return;
                }
            }
            return;
        }
        session.controls.bookmarksCheck1.setSelected(false);
        session.controls.bookmarksCheck2.setSelected(false);
    }

    public final TrackPanel trackAt(int i) {
        // Delegates to canvas.getTrack.
        return this.canvas.getTrack(i);
    }

    @Override // java.awt.event.WindowListener
    public final void windowOpened(WindowEvent windowEvent) {
    }

    @Override // java.awt.event.WindowListener
    public final void windowClosing(WindowEvent windowEvent) {
    }

    @Override // java.awt.event.WindowListener
    public final void windowClosed(WindowEvent windowEvent) {
        // Removes the closed dialog from Globals.openDialogs; the dialogs opened by toolsItem4,
        // openEffectEditor, insertEffect and openEffectList register this listener, which keeps
        // their single-instance searches in step with what is really open.
        for (int i = 0; i < Globals.openDialogs.size(); i++) {
            if (windowEvent.getSource() == Globals.openDialogs.get(i)) {
                Globals.openDialogs.remove(i);
            }
        }
    }

    @Override // java.awt.event.WindowListener
    public final void windowIconified(WindowEvent windowEvent) {
    }

    @Override // java.awt.event.WindowListener
    public final void windowDeiconified(WindowEvent windowEvent) {
    }

    @Override // java.awt.event.WindowListener
    public final void windowActivated(WindowEvent windowEvent) {
    }

    @Override // java.awt.event.WindowListener
    public final void windowDeactivated(WindowEvent windowEvent) {
    }

    @Override
    public final Object getItem(int i) {
        // The item interface methods map onto tracks: getItem and getItemAt return the TrackPanel,
        // select and selectItemAt call selectTrack.
        return trackAt(i);
    }

    @Override
    public final void select(int i) {
        selectTrack(i);
    }

    @Override
    public final Object getItemAt(int i) {
        return getItem(i);
    }

    @Override
    public final void selectItemAt(int i) {
        selectTrack(i);
    }
}
