/*
 * Builds and wires one audio-session controller, then returns it to a default state on demand. The
 * constructor creates the sound engine first, because the track strip ring and the clip editor
 * both receive it. It then builds the menu bar, popup menu, action list, strips and timeline, and
 * attaches listeners: some menu items report to the frame passed in, the rest to this object. It
 * publishes itself in Globals.rightPanel at the end. resetBoard resets the supertype and the
 * engine, then rewrites every strip's text, flags, levels, enabled states and colours, and reloads
 * each strip's effects from its engine channel. Last, it clears the editor and action list,
 * restarts via stop/start and calls the abstract refreshPositions.
 */
package unnamed;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.FocusListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowListener;
import javax.swing.JFrame;

/**
 * Swing panel that wires the menus, the presenter items, the track strips, the timeline and the
 * toolbar, sending each event either to the owning frame or to this panel. It is the session
 * view's twin (Session) and is never constructed, so it is abstract: the listener methods live in
 * Session only.
 */
public abstract class MainController extends AudioEffect implements TrackHost, ClipData, SidePanel, CellListener, ActionListener, ComponentListener, FocusListener, MouseListener, WindowListener, Lifecycle
{
	private static int ROW_LIMIT = 10;

	/**
	 * Strip container built from chainModel; its strips array is indexed 0 to Globals.trackCount -
	 * 1 by every loop here.
	 */
	ComponentRing trackPanels;
	/**
	 * Clip editor holding the timeline and the per-track components that receive this object's
	 * mouse listeners.
	 */
	ClipEditorPanel canvas;
	MainMenuBar3 controls;
	ContextPopupMenu columnStore;
	/**
	 * Engine holding one channel per track; resetBoard reads each channel's effects back into the
	 * matching strip.
	 */
	SoundEngine chainModel;
	/**
	 * List emptied wholesale by resetBoard through removeAllElements.
	 */
	TrackStateList actionHandler;
	/**
	 * Set to 0 both here and by resetBoard.
	 */
	private int currentIndex;
	
	String title;
	/**
	 * Starts at 3; resetBoard leaves it, and title, unchanged.
	 */
	int selectedIndex;

	/**
	 * The frame must implement ActionListener; otherwise the first cast, at the recent-menu
	 * rebuild, throws ClassCastException.
	 */
	public MainController(JFrame frame)
	{
		super();
		// Passing this while construction is still under way gives the engine a reference whose
		// controls, canvas and trackPanels fields are still null at this point.
		chainModel = new SoundEngine(Globals.trackCount,this,false);

		// Buffers are sized from the static SessionState values as they stand at construction
		// time.
		chainModel.setupBuffers(SessionState.windowX, SessionState.fontSize,SessionState.windowY, SessionState.zoomLevel, SessionState.gridSize);
		
		// create the components
		controls = new MainMenuBar3();
	
		
		// Entries in the rebuilt recent-file menu report to the frame, not to this object.
		controls.rebuildRecentMenu((ActionListener)frame);
		
		// add listeners to the components; some items are handled by the frame, the rest by this panel
		controls.newItem.addActionListener((ActionListener)frame);
		controls.openItem.addActionListener((ActionListener)frame);
		controls.saveItem.addActionListener((ActionListener)frame);
		controls.saveAsItem.addActionListener((ActionListener)frame);
		controls.closeItem.addActionListener((ActionListener)frame);
		controls.editItem1.addActionListener((ActionListener)frame);
		controls.editItem2.addActionListener((ActionListener)frame);
		controls.editItem3.addActionListener((ActionListener)frame);
		// From editItem4 on, edit items come here, while the file items and the first three edit
		// items go to the frame; moving an item between the two changes which actionPerformed
		// handles it.
		controls.editItem4.addActionListener(this);
		controls.editItem5.addActionListener(this);
		controls.editItem6.addActionListener(this);
		controls.editItem7.addActionListener(this);
		controls.editItem8.addActionListener(this);
		controls.editItem9.addActionListener(this);
		controls.editItem10.addActionListener(this);
		controls.editItem11.addActionListener(this);
		controls.editItem12.addActionListener(this);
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
		controls.zoomItem1.addActionListener(this);
		controls.zoomItem2.addActionListener(this);
		controls.zoomItem3.addActionListener(this);
		controls.zoomItem4.addActionListener(this);
		controls.zoomItem5.addActionListener(this);
		controls.zoomItem6.addActionListener(this);
		controls.zoomItem7.addActionListener(this);
		controls.viewItem11.addActionListener(this);
		controls.viewItem12.addActionListener(this);
		controls.layoutItem1.addActionListener(this);
		controls.layoutItem2.addActionListener(this);
		controls.layoutItem3.addActionListener(this);
		controls.viewItem13.addActionListener(this);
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
		// Among the tools items, toolsItem7 and both toolsSubTwo items go to the frame; the rest
		// of the tools menu is handled here.
		controls.toolsItem7.addActionListener((ActionListener)frame);
		controls.toolsItem8.addActionListener(this);
		controls.toolsSubTwoItem1.addActionListener((ActionListener)frame);
		controls.toolsSubTwoItem2.addActionListener((ActionListener)frame);
		controls.toolsItem9.addActionListener(this);
		controls.toolsItem5.addActionListener(this);
		controls.toolsItem6.addActionListener(this);
		controls.toolsCheck6.addActionListener(this);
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
		// The help item and all twelve window items report to the frame.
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

		// Of the popup's twenty-three items, only the eleventh goes to the frame; the others come
		// here.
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
		
		// Created before the clip editor, which takes it as its last constructor argument.
		actionHandler = new TrackStateList();
		
		// Needs chainModel to exist, which is why the engine is built at the top of the
		// constructor.
		trackPanels = new ComponentRing(chainModel);
	
		// Assumes strips holds at least Globals.trackCount entries; a shorter array throws
		// ArrayIndexOutOfBoundsException.
		for (int k = 0; k < Globals.trackCount; k++)
		{
			// Every strip shares this single listener, so a handler receives events from all
			// strips, and the event source is what tells them apart.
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
		// The same index range as the loop above; the clear, state, reset, remove, toggle and
		// effect controls get both action and focus listeners, the text fields and the processor's
		// two clip components only focus listeners.
		for (int k = 0; k < Globals.trackCount; k++)
		{
			// add focus listeners to the track panels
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

		// This object is passed in three listener roles, and the menu bar, popup menu, engine and
		// action list must all exist before this call.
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
			canvas.tracks[k].addMouseListener(this);
			// Lanes may be absent and are skipped when null, but tracks[k] itself is dereferenced
			// without a check.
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
	
		// The mode section reports to the frame; the size, page and zoom sections report here, and
		// two page-section buttons also deliver mouse events here.
		settings.sizeSection.addListener(this);
		settings.pageSection.addActionListener(this);
		settings.modeSection.addListener((ActionListener)frame);
		settings.zoomSection.addActionListener(this);
		settings.pageSection.eighthButton.addMouseListener(this);
		settings.pageSection.seventhButton.addMouseListener(this);

		// resetBoard later puts currentIndex back to 0 but does not touch title or selectedIndex.
		currentIndex = 0;
		title = null;
		selectedIndex = 3;
		
		// Published after all wiring is done, but before any subclass constructor body has run, so
		// a reader of Globals.rightPanel may see subclass fields not yet initialised.
		Globals.rightPanel = this;
	}
	
	/** Shows the visible time range again (Session.refreshPositions). */
	public abstract void refreshPositions();

	 /**
	  * final, so every subclass resets through this same fixed sequence.
	  */
	 public final void resetBoard()
	 {
		 // The supertype and the engine are reset before the strips, so the effect reload below
		 // reads the channels after their reset.
		 super.reset();
		 
		 chainModel.reset();
		 
		 // Seven menu check items are unchecked here.
		 controls.toolsCheck1.setState(false);
		 controls.toolsCheck2.setState(false);
		 controls.toolsCheck3.setState(false);
		 controls.toolsCheck4.setState(false);
		 controls.toolsCheck5.setState(false);
		 controls.navigateCheck1.setState(false);
		 controls.navigateCheck2.setState(false);
		 // Computed once before the loop, as a looked-up text followed by a fixed suffix, and used
		 // only for strip names.
		 String labelPrefix = XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{8453300627779399689L, -3244964593202536247L}).toString())
				 + new LongStringDecoder(new long[]{-5078449163713616078L, -6835524657143069340L}).toString();
		 for (int k = 0; k < Globals.trackCount; k++)
		 {
				
				// The visible name field and the strip's name field get the same looked-up text.
				trackPanels.strips[k].nameField.setText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{2659439009716003851L, 8476843472738816611L}).toString()));
				trackPanels.strips[k].name = XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{2659439009716003851L, 8476843472738816611L}).toString());
				trackPanels.strips[k].dryField.setText(new LongStringDecoder(new long[]{3098043062127605549L, -53080573453245263L}).toString());
				trackPanels.strips[k].wetField.setText(new LongStringDecoder(new long[]{-356547402762443667L, 5491016666945159521L}).toString());
				// The out and in fields receive the same text.
				trackPanels.strips[k].outField.setText(new LongStringDecoder(new long[]{1582252307330008776L, -6702634568675279880L}).toString());
				trackPanels.strips[k].inField.setText(new LongStringDecoder(new long[]{1582252307330008776L, -6702634568675279880L}).toString());
				// Both button captions join a looked-up label to one shared suffix.
				trackPanels.strips[k].clearButton.setText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-7989379347209863405L, 8177932223091252148L}).toString())+new LongStringDecoder(new long[]{-7652881010993913506L, 2032628578766523635L}).toString());
				trackPanels.strips[k].stateButton.setText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{6691427532452902939L, -8000216731723121223L}).toString())+new LongStringDecoder(new long[]{-7652881010993913506L, 2032628578766523635L}).toString());	
				// Section flags and the seven toggles' active states are cleared together so the
				// flags and buttons agree.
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
				// Live levels and their saved copies get identical defaults, dry and wet 0, out
				// and in 1, so after a reset the saved copies hold no earlier values.
				trackPanels.strips[k].dryLevel = 0f;
				trackPanels.strips[k].wetLevel = 0f;
				trackPanels.strips[k].outLevel = 1f;
				trackPanels.strips[k].inLevel = 1f;
				trackPanels.strips[k].savedDryLevel = 0f;
				trackPanels.strips[k].savedWetLevel = 0f;
				trackPanels.strips[k].savedOutLevel = 1f;
				trackPanels.strips[k].savedInLevel = 1f;
				// The sixth and seventh toggles, the remove button and the in/out fields with
				// their labels start disabled.
				trackPanels.strips[k].sectionSixToggle.setEnabled(false);
				trackPanels.strips[k].sectionSevenToggle.setEnabled(false);
				trackPanels.strips[k].removeButton.setEnabled(false);
				trackPanels.strips[k].inField.setEnabled(false);
				trackPanels.strips[k].outField.setEnabled(false);
				trackPanels.strips[k].inLabel.setEnabled(false);
				trackPanels.strips[k].inUnitLabel.setEnabled(false);
				trackPanels.strips[k].outLabel.setEnabled(false);
				trackPanels.strips[k].outUnitLabel.setEnabled(false);
				// Each row panel and its labels take the field's background first, because the
				// accent border call then reads the panel's new background;
				// ThemeManager.themeIndex must be a valid index into darkFlags.
				trackPanels.strips[k].wetRowPanel.setBackground(trackPanels.strips[k].inField.getBackground());
				trackPanels.strips[k].inLabel.setBackground(trackPanels.strips[k].inField.getBackground());
				trackPanels.strips[k].inUnitLabel.setBackground(trackPanels.strips[k].inField.getBackground());
				Theme.applyAccentBorder(trackPanels.strips[k].wetRowPanel, 1, 1, 1, 1, ThemeManager.darkFlags[ThemeManager.themeIndex], 0, 2, 0, 0, trackPanels.strips[k].wetRowPanel.getBackground());
				trackPanels.strips[k].outRowPanel.setBackground(trackPanels.strips[k].outField.getBackground());
				trackPanels.strips[k].outLabel.setBackground(trackPanels.strips[k].outField.getBackground());
				trackPanels.strips[k].outUnitLabel.setBackground(trackPanels.strips[k].outField.getBackground());
				Theme.applyAccentBorder(trackPanels.strips[k].outRowPanel,1, 1, 1, 1, ThemeManager.darkFlags[ThemeManager.themeIndex],0, 2, 0, 0, trackPanels.strips[k].outRowPanel.getBackground());
				// Clears the clips this strip's processor holds.
				trackPanels.strips[k].processor.clearClips();
				// The parentheses make it a number: for k = 0 the name is the prefix followed by
				// 1, whereas without them it would be the prefix followed by 0 and then 1.
				trackPanels.strips[k].setName(labelPrefix + (k + 1));
			}
			// reload each strip's effects from its channel
			for (int k = 0; k < Globals.trackCount; k++)
			{
				// A separate loop runs after all strips are reset; each strip k gets channel k's
				// effects, with 0 passed as the second argument.
				trackPanels.getStrip(k).setEffects(chainModel.getChannel(k).effects,0);
			}
			// Editor, index and action list are cleared only after the strips, and before the
			// restart.
			canvas.reset();
			currentIndex = 0;
			actionHandler.removeAllElements();
			// stop then start restarts this object; refreshPositions comes last so the subclass
			// redraws after everything else is reset.
			this.stop();
			this.start();
			refreshPositions();
		}

}
