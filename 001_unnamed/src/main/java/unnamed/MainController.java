package unnamed;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.FocusListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowListener;
import javax.swing.JFrame;

/**
 * Swing panel that wires the menus, the presenter items, the track strips, the timeline and the
 * toolbar, sending each event either to the owning frame or to this panel.
 */
public final class MainController extends AudioEffect implements TrackHost, ClipData, CellListener, ActionListener, ComponentListener, FocusListener, MouseListener, WindowListener, Lifecycle
{
	private static int ROW_LIMIT = 10;

	ComponentRing trackPanels;
	TrackModel canvas;
	MenuModel controls;
	Presenter columnStore;
	SoundEngine chainModel;
	TrackStateList actionHandler;
	private int currentIndex;
	
	String title;
	int selectedIndex;

	/**
	 * The frame must also implement ActionListener; every (ActionListener) cast below otherwise
	 * throws ClassCastException.
	 */
	public MainController(JFrame frame)
	{
		super();
		// Passing this here hands the panel to ChannelModels before controls, columnStore,
		// trackPanels and canvas are assigned, so anything it calls back on this panel during
		// construction sees those fields still null.
		chainModel = new SoundEngine(Globals.maxRecentItems,this,false);

		chainModel.setupBuffers(SessionState.windowX, SessionState.fontSize,SessionState.windowY, SessionState.zoomLevel, SessionState.gridSize);
		
		// create the components
		controls = new MenuModel();
	
		
		controls.rebuildRecentMenu((ActionListener)frame);
		
		// add listeners to the components; some items are handled by the frame, the rest by this panel
		controls.frameItem1.addActionListener((ActionListener)frame);
		controls.frameItem2.addActionListener((ActionListener)frame);
		controls.frameItem3.addActionListener((ActionListener)frame);
		controls.frameItem4.addActionListener((ActionListener)frame);
		controls.frameItem5.addActionListener((ActionListener)frame);
		controls.frameItem6.addActionListener((ActionListener)frame);
		controls.frameItem7.addActionListener((ActionListener)frame);
		controls.frameItem8.addActionListener((ActionListener)frame);
		controls.panelItem1.addActionListener(this);
		controls.panelItem2.addActionListener(this);
		controls.panelItem3.addActionListener(this);
		controls.panelItem4.addActionListener(this);
		controls.panelItem5.addActionListener(this);
		controls.panelItem6.addActionListener(this);
		controls.panelItem7.addActionListener(this);
		controls.panelItem8.addActionListener(this);
		controls.panelItem9.addActionListener(this);
		controls.panelItem10.addActionListener(this);
		controls.panelItem11.addActionListener(this);
		controls.panelItem12.addActionListener(this);
		controls.panelItem13.addActionListener(this);
		controls.panelItem14.addActionListener(this);
		controls.panelItem15.addActionListener(this);
		controls.panelItem16.addActionListener(this);
		controls.panelItem17.addActionListener(this);
		controls.panelItem18.addActionListener(this);
		controls.panelItem19.addActionListener(this);
		controls.panelItem20.addActionListener(this);
		controls.panelItem21.addActionListener(this);
		controls.panelItem22.addActionListener(this);
		controls.panelItem23.addActionListener(this);
		controls.panelItem24.addActionListener(this);
		controls.panelItem25.addActionListener(this);
		controls.panelItem26.addActionListener(this);
		controls.panelItem27.addActionListener(this);
		controls.panelItem28.addActionListener(this);
		controls.panelItem29.addActionListener(this);
		controls.panelItem30.addActionListener(this);
		controls.panelItem31.addActionListener(this);
		controls.panelItem32.addActionListener(this);
		controls.panelItem33.addActionListener(this);
		controls.panelItem34.addActionListener(this);
		controls.panelItem35.addActionListener(this);
		controls.panelItem36.addActionListener(this);
		controls.panelItem37.addActionListener(this);
		controls.panelItem38.addActionListener(this);
		controls.panelItem39.addActionListener(this);
		controls.panelItem40.addActionListener(this);
		controls.panelItem41.addActionListener(this);
		controls.panelItem42.addActionListener(this);
		controls.panelItem43.addActionListener(this);
		controls.panelItem44.addActionListener(this);
		controls.frameItem9.addActionListener((ActionListener)frame);
		controls.panelItem45.addActionListener(this);
		controls.frameItem10.addActionListener((ActionListener)frame);
		controls.frameItem11.addActionListener((ActionListener)frame);
		controls.panelItem46.addActionListener(this);
		controls.panelItem47.addActionListener(this);
		controls.panelItem48.addActionListener(this);
		controls.panelItem49.addActionListener(this);
		controls.panelItem50.addActionListener(this);
		controls.panelItem51.addActionListener(this);
		controls.panelItem52.addActionListener(this);
		controls.panelItem53.addActionListener(this);
		controls.panelItem54.addActionListener(this);
		controls.panelItem55.addActionListener(this);
		controls.panelItem56.addActionListener(this);
		controls.panelItem57.addActionListener(this);
		controls.panelItem58.addActionListener(this);
		controls.panelItem59.addActionListener(this);
		controls.panelItem60.addActionListener(this);
		controls.panelItem61.addActionListener(this);
		controls.panelItem62.addActionListener(this);
		controls.panelItem63.addActionListener(this);
		controls.panelItem64.addActionListener(this);
		controls.panelItem65.addActionListener(this);
		controls.panelItem66.addActionListener(this);
		controls.panelItem67.addActionListener(this);
		controls.panelItem68.addActionListener(this);
		controls.panelItem69.addActionListener(this);
		controls.panelItem70.addActionListener(this);
		controls.panelItem71.addActionListener(this);
		controls.panelItem72.addActionListener(this);
		controls.panelItem73.addActionListener(this);
		controls.panelItem74.addActionListener(this);
		controls.frameItem12.addActionListener((ActionListener)frame);
		controls.frameItem13.addActionListener((ActionListener)frame);
		controls.frameItem14.addActionListener((ActionListener)frame);
		controls.frameItem15.addActionListener((ActionListener)frame);
		controls.frameItem16.addActionListener((ActionListener)frame);
		controls.frameItem17.addActionListener((ActionListener)frame);
		controls.frameItem18.addActionListener((ActionListener)frame);
		controls.frameItem19.addActionListener((ActionListener)frame);
		controls.frameItem20.addActionListener((ActionListener)frame);
		controls.frameItem21.addActionListener((ActionListener)frame);
		controls.frameItem22.addActionListener((ActionListener)frame);
		controls.frameItem23.addActionListener((ActionListener)frame);
		controls.frameItem24.addActionListener((ActionListener)frame);

		columnStore = new Presenter();
		columnStore.panelItem1.addActionListener(this);
		columnStore.panelItem2.addActionListener(this);
		columnStore.panelItem3.addActionListener(this);
		columnStore.panelItem4.addActionListener(this);
		columnStore.panelItem5.addActionListener(this);
		columnStore.panelItem6.addActionListener(this);
		columnStore.panelItem7.addActionListener(this);
		columnStore.panelItem8.addActionListener(this);
		columnStore.panelItem9.addActionListener(this);
		columnStore.panelItem10.addActionListener(this);
		columnStore.frameItem1.addActionListener((ActionListener)frame);
		columnStore.panelItem11.addActionListener(this);
		columnStore.panelItem12.addActionListener(this);
		columnStore.panelItem13.addActionListener(this);
		columnStore.panelItem14.addActionListener(this);
		columnStore.panelItem15.addActionListener(this);
		columnStore.panelItem16.addActionListener(this);
		columnStore.panelItem17.addActionListener(this);
		columnStore.panelItem18.addActionListener(this);
		columnStore.panelItem19.addActionListener(this);
		columnStore.panelItem20.addActionListener(this);
		columnStore.panelItem21.addActionListener(this);
		columnStore.panelItem22.addActionListener(this);
		
		actionHandler = new TrackStateList();
		
		// TrackListView is built from chainModel, so chainModel must exist first.
		trackPanels = new ComponentRing(chainModel);
	
		// Assumes strips holds at least Globals.maxRecentItems entries; a shorter array throws
		// ArrayIndexOutOfBoundsException.
		for (int k = 0; k < Globals.maxRecentItems; k++)
		{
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
		for (int k = 0; k < Globals.maxRecentItems; k++)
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

		// TrackModel takes controls, columnStore, chainModel and actionHandler, so all of them
		// must be built before this call.
		canvas = new TrackModel(controls,
				columnStore, chainModel, this, this, toolbar, this,
				actionHandler);

		// add component listener to the timeline
		canvas.timeline.addComponentListener(this);
		// add mouse listeners to timeline & track components
		canvas.timeline.addMouseListener(this);
		// Assumes tracks holds at least Globals.maxRecentItems entries, as the strip loops do.
		for (int k = 0; k < Globals.maxRecentItems; k++)
		{
			canvas.tracks[k].addMouseListener(this);
			// A track may lack any of its four lanes; only lanes that exist get the mouse
			// listener.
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
	
		// The mode section goes to the frame; the size, page and zoom sections are handled here.
		toolbar.sizeSection.addListeners(this);
		toolbar.pageSection.addListeners(this);
		toolbar.modeSection.addListeners((ActionListener)frame);
		toolbar.zoomSection.addListeners(this);
		toolbar.pageSection.eighthButton.addMouseListener(this);
		toolbar.pageSection.seventhButton.addMouseListener(this);

		currentIndex = 0;
		title = null;
		selectedIndex = 3;
		
		// Publishing the panel through Globals only after every listener is attached means code
		// that reaches it there finds it fully wired.
		Globals.rightPanel = this;
	}
	
	 /**
	  * Returns the board to its starting state: the base panel first, then the channels, the menu
	  * check items, every strip, the canvas and the action list.
	  */
	 public final void resetBoard()
	 {
		 super.resetPanel();
		 
		 chainModel.resetChannels();
		 
		 controls.panelItem35.setState(false);
		 controls.panelItem36.setState(false);
		 controls.panelItem37.setState(false);
		 controls.panelItem38.setState(false);
		 controls.panelItem39.setState(false);
		 controls.panelItem57.setState(false);
		 controls.panelItem60.setState(false);
		 // The prefix is built once outside the loop and shared by every strip name.
		 String labelPrefix = XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{8453300627779399689L, -3244964593202536247L}).toString())
				 + new LongStringDecoder(new long[]{-5078449163713616078L, -6835524657143069340L}).toString();
		 for (int k = 0; k < Globals.maxRecentItems; k++)
		 {
				
				// The field text and trackName take the same value, so they agree after a reset.
				trackPanels.strips[k].nameField.setText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{2659439009716003851L, 8476843472738816611L}).toString()));
				trackPanels.strips[k].trackName = XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{2659439009716003851L, 8476843472738816611L}).toString());
				trackPanels.strips[k].dryField.setText(new LongStringDecoder(new long[]{3098043062127605549L, -53080573453245263L}).toString());
				trackPanels.strips[k].wetField.setText(new LongStringDecoder(new long[]{-356547402762443667L, 5491016666945159521L}).toString());
				trackPanels.strips[k].outField.setText(new LongStringDecoder(new long[]{1582252307330008776L, -6702634568675279880L}).toString());
				trackPanels.strips[k].inField.setText(new LongStringDecoder(new long[]{1582252307330008776L, -6702634568675279880L}).toString());
				trackPanels.strips[k].clearButton.setText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-7989379347209863405L, 8177932223091252148L}).toString())+new LongStringDecoder(new long[]{-7652881010993913506L, 2032628578766523635L}).toString());
				trackPanels.strips[k].stateButton.setText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{6691427532452902939L, -8000216731723121223L}).toString())+new LongStringDecoder(new long[]{-7652881010993913506L, 2032628578766523635L}).toString());	
				trackPanels.strips[k].sectionOneOn = false;
				trackPanels.strips[k].sectionTwoOn = false;
				trackPanels.strips[k].sectionThreeOn = false;
				trackPanels.strips[k].sectionFourOn = false;
				trackPanels.strips[k].sectionOneToggle.setToggled(false);
				trackPanels.strips[k].sectionTwoToggle.setToggled(false);
				trackPanels.strips[k].sectionThreeToggle.setToggled(false);
				trackPanels.strips[k].sectionFourToggle.setToggled(false);
				trackPanels.strips[k].sectionFiveToggle.setToggled(false);
				trackPanels.strips[k].sectionSixToggle.setToggled(false);
				trackPanels.strips[k].sectionSevenToggle.setToggled(false);
				trackPanels.strips[k].dryLevel = 0f;
				trackPanels.strips[k].wetLevel = 0f;
				trackPanels.strips[k].outLevel = 1f;
				trackPanels.strips[k].inLevel = 1f;
				// The saved levels match the live ones (dry and wet 0, out and in 1), so a later
				// restore from the saved values gives the defaults too.
				trackPanels.strips[k].savedDryLevel = 0f;
				trackPanels.strips[k].savedWetLevel = 0f;
				trackPanels.strips[k].savedOutLevel = 1f;
				trackPanels.strips[k].savedInLevel = 1f;
				// Toggles six and seven, remove, and the in and out fields with their labels all
				// start disabled after a reset.
				trackPanels.strips[k].sectionSixToggle.setEnabled(false);
				trackPanels.strips[k].sectionSevenToggle.setEnabled(false);
				trackPanels.strips[k].removeButton.setEnabled(false);
				trackPanels.strips[k].inField.setEnabled(false);
				trackPanels.strips[k].outField.setEnabled(false);
				trackPanels.strips[k].inLabel.setEnabled(false);
				trackPanels.strips[k].inUnitLabel.setEnabled(false);
				trackPanels.strips[k].outLabel.setEnabled(false);
				trackPanels.strips[k].outUnitLabel.setEnabled(false);
				// The row panel and its labels take the field's background so the row reads as one
				// colour.
				trackPanels.strips[k].wetRowPanel.setBackground(trackPanels.strips[k].inField.getBackground());
				trackPanels.strips[k].inLabel.setBackground(trackPanels.strips[k].inField.getBackground());
				trackPanels.strips[k].inUnitLabel.setBackground(trackPanels.strips[k].inField.getBackground());
				// The last argument reads the row panel's background just set from inField, so the
				// border must stay after that setBackground or it picks up the old colour.
				Theme.applyAccentBorder(trackPanels.strips[k].wetRowPanel, 1, 1, 1, 1, ThemeManager.darkFlags[ThemeManager.themeIndex], 0, 2, 0, 0, trackPanels.strips[k].wetRowPanel.getBackground());
				trackPanels.strips[k].outRowPanel.setBackground(trackPanels.strips[k].outField.getBackground());
				trackPanels.strips[k].outLabel.setBackground(trackPanels.strips[k].outField.getBackground());
				trackPanels.strips[k].outUnitLabel.setBackground(trackPanels.strips[k].outField.getBackground());
				Theme.applyAccentBorder(trackPanels.strips[k].outRowPanel,1, 1, 1, 1, ThemeManager.darkFlags[ThemeManager.themeIndex],0, 2, 0, 0, trackPanels.strips[k].outRowPanel.getBackground());
				trackPanels.strips[k].processor.clearClips();
				// Strip names are numbered from 1, so with the prefix built above, strip k = 0
				// gets prefix + "1" and strip k = 2 gets prefix + "3".
				trackPanels.strips[k].setName(labelPrefix + (k + 1));
			}
			// reload each strip's effects from its channel
			for (int k = 0; k < Globals.maxRecentItems; k++)
			{
				// This runs after resetChannels, so each strip is reloaded from the cleared
				// channel; moving it before that call would leave the strips showing the old
				// effects.
				trackPanels.getStrip(k).setEffects(chainModel.getChannel(k).effects,0);
			}
			canvas.reset();
			currentIndex = 0;
			// The action list is emptied after the canvas reset, so no entry from before the reset
			// is left behind.
			actionHandler.removeAllElements();
			// stop comes before start, so the restart begins from the state set above.
			this.stop();
			this.start();
			// Positions are refreshed last, once the strips, the canvas and the index are all
			// reset.
			refreshPositions();
		}

}
