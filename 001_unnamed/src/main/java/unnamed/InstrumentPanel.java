package unnamed;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.sound.midi.Instrument;
import javax.sound.midi.Patch;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This <code>JPanel</code> displays the instrument list with a search feature,
 * a channel list and a result list.
 */
public final class InstrumentPanel extends JPanel implements ActionListener, ListSelectionListener
{
	JList instrumentList;
	private String[] instrumentNames;
	JButton searchButton;

	private InstrumentSelector soundbank;
	
	/**
	 * Instrument search dialog.
	 */
	private OptionsDialog3 searchDialog;
	/**
	 * The index of the last found result in the searchDialog.
	 */
	private int lastFoundIndex;
	private BoardPanel parentPanel;
	
	/**
	 * A list of the channels that can be selected.
	 */
	public JList channelList;
	/**
	 * A button whose background shows the state flag.
	 */
	public JButton toggleButton;
	/**
	 * Flag shown by the background of the toggle button.
	 */
	public boolean state;
	
	public JList resultList;
	public JButton upButton;
	public JButton downButton;
	
	private Lifecycle listener;
	
	/**
	 * Creates a new panel containing instrument information.
	 * @param listener The listener to inform when this panel is repainted.
	 * @param soundbank An InstrumentSelector holding the instruments to list.
	 * @param parentPanel The board panel that is refreshed when the selection changes.
	 */
	public InstrumentPanel(Lifecycle listener, InstrumentSelector soundbank, BoardPanel parentPanel)
	{
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();
		setLayout(layout);
		this.soundbank = soundbank;
		this.parentPanel = parentPanel;
		// Panel 1: instrument list with search button
		if ( this.soundbank.getInstrumentCount() > 0 )
		{
			// The array has one slot more than there are instruments; the last slot holds an extra
			// entry that selects no instrument, so with 3 instruments the list shows 4 rows,
			// indexes 0 to 3.
			instrumentNames =
				new String[this.soundbank.getInstrumentCount() + 1];
			for ( int i = 0; i < this.soundbank.getInstrumentCount(); i++ )
			{
				instrumentNames[i] =
					this.soundbank.getInstrument(i).getName();
			}
			instrumentNames[instrumentNames.length - 1] =
				XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-3055919741907719305L,
					4497968860232627824L, 8980720129113934081L}).toString());
			instrumentList = new JList(instrumentNames);
			// Selecting index 0 here already fires valueChanged only if the listener is attached,
			// which happens below, so no program change is sent during construction.
			instrumentList.setSelectedIndex(0);
		}
		else // no instruments
		{
			// With no instruments the list stays empty and disabled, and instrumentNames is null,
			// which actionPerformed uses to refuse a search.
			instrumentList = new JList();
			instrumentList.setEnabled(false);
			instrumentNames = null;
		}
		instrumentList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The prototype value fixes the cell width and height, so the list does not resize to the
		// longest instrument name.
		instrumentList.setPrototypeCellValue(new LongStringDecoder(
			new long[] {9158916885185086704L, -3397579648912366733L,
			-3562227132652582196L}).toString());
		instrumentList.addListSelectionListener(this);
		JScrollPane instrumentScroll = new JScrollPane();
		instrumentScroll.getViewport().setView(instrumentList);
		instrumentList.setToolTipText(
			XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {9177877067399419638L,
			3377997766720927431L, -7377437198656294615L, 6369354358505748163L}).toString()));
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		constraints.fill = GridBagConstraints.BOTH;
		// The constraints object is reused for every cell below, so any field set here stays in
		// force until a later cell changes it.
		constraints.insets.top = 5;
		constraints.insets.left = 5;
		constraints.insets.bottom = 5;
		layout.setConstraints(instrumentScroll, constraints);
		add(instrumentScroll);
		searchButton = new JButton(new ImageIcon(getClass().getResource(
			new LongStringDecoder(new long[]{-3731393742377051396L,
			-7281603084627464144L, -7151799764062251054L, -5400159684034980116L,
			-2263448485256373188L, -1744994017215564902L}).toString())));
		searchButton.setPreferredSize(new Dimension(32, 32));
		// Assign Listeners:
		searchButton.addActionListener(this);
		searchButton.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {7069433595392532118L,
			2598653566484646041L, 5488378297263296254L, -7395408587050838420L,
			7477533170656940251L}).toString()));
		if(Theme.flatBorders)
		{
			searchButton.setBackground(Theme.accentColor);
		}
		constraints.gridx = 1;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.fill = GridBagConstraints.NONE;
		// The right inset set here stays for the toggle button and the result panel, and is reset
		// to 0 for the two wide lists in column 0.
		constraints.insets.right = 5;
		constraints.anchor = GridBagConstraints.NORTH;
		layout.setConstraints(searchButton, constraints);
		add(searchButton);
		// Panel 2: channel list and toggle button
		channelList = new JList(ConfigTables.prefixedNames);
		channelList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// All 16 channels start selected; this assumes the channel name list has at least 16
		// entries.
		int[] intArray = new int[16];
		for (int i = 0; i < 16; i++)
		{
			intArray[i] = i;
		}
		channelList.setSelectedIndices(intArray);
		channelList.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-2474159107913585098L,
			-3588631948698183251L, -6803617494217325948L}).toString()));
		JScrollPane channelScroll = new JScrollPane();
		channelScroll.getViewport().setView(channelList);
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		constraints.insets.right = 0;
		layout.setConstraints(channelScroll, constraints);
		add(channelScroll);
		
		toggleButton = new JButton(new ImageIcon(getClass().getResource(
			new LongStringDecoder(new long[]{-1225627889291026188L,
			2673869937561403203L, -5847157528870355098L, 9018011129512851642L,
			-7056436386805675058L, 521751392147473695L}).toString())));
		toggleButton.setPreferredSize(new Dimension(32, 32));
		toggleButton.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-7880495300086286854L,
			5965338305896266107L, 861374134498181550L, -4511366913770939665L,
			678647971855557343L}).toString()));
		// The toggle button is not opaque, so its background only shows where the look and feel
		// paints it; setState changes that background.
		toggleButton.setOpaque(false);
		if(Theme.flatBorders)
		{
			toggleButton.setBackground(Theme.accentColor);
		}
		constraints.gridx = 1;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets.right = 5;
		constraints.anchor = GridBagConstraints.NORTH;
		layout.setConstraints(toggleButton, constraints);
		add(toggleButton);
		// Panel 3: result list
		resultList = new JList();
		resultList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		resultList.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{2781224095069882954L,
			5777155624741578142L, 2775326757669173401L, 1891528340490200708L}).toString()));
		resultList.setPrototypeCellValue(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{5032074767170145001L,
			5194473782551342558L}).toString()));
		JScrollPane resultScroll = new JScrollPane();
		resultScroll.getViewport().setView(resultList);
		constraints.gridx = 0;
		constraints.gridy = 2;
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets.right = 0;
		layout.setConstraints(resultScroll, constraints);
		add(resultScroll);
		// Panel 3A: buttons beside the result list
		JPanel resultPanel = new JPanel();
		GridBagLayout resultLayout = new GridBagLayout();
		GridBagConstraints resultConstraints = new GridBagConstraints();
		resultPanel.setLayout(resultLayout);
		upButton = new JButton(new ImageIcon(getClass().getResource(
			new LongStringDecoder(new long[]{742777797735734524L,
			-3766877317529840833L, -1674397459427663220L, -6043719138766718410L,
			6461516011908439377L, 5492175201688263688L}).toString())));
		upButton.setPreferredSize(new Dimension(32, 32));
		upButton.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{3104676222558221565L,
			2710420600356017913L, -7444607499460268600L, 7877432481940889123L,
			-658656891002054890L}).toString()));
		if(Theme.flatBorders)
		{
			upButton.setBackground(Theme.accentColor);
		}
		resultConstraints.gridx = 0;
		resultConstraints.gridy = 0;
		resultConstraints.weightx = 1.0;
		// The up and down buttons share one column and differ only in gridy, so they stack
		// vertically at the top of the result panel.
		resultConstraints.anchor = GridBagConstraints.NORTH;
		resultConstraints.fill = GridBagConstraints.NONE;
		resultConstraints.insets.bottom = 5;
		resultLayout.setConstraints(upButton, resultConstraints);
		resultPanel.add(upButton);
		downButton = new JButton(new ImageIcon(getClass().getResource(
			new LongStringDecoder(new long[]{-6280218487412427567L,
			4593310404532286147L, 1426308146572552848L, -6839971452569775134L,
			-6324383339168936628L, 7223290710591153599L}).toString())));
		downButton.setPreferredSize(new Dimension(32, 32));
		downButton.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{7811850519124207765L,
			6787017726901107689L, -820458638074857623L, 7841729665544627983L,
			-756939614580588211L, -4648951229595098644L, 3738477584404994026L}).toString()));
		if(Theme.flatBorders)
		{
			downButton.setBackground(Theme.accentColor);
		}
		resultConstraints.gridy = 1;
		resultLayout.setConstraints(downButton, resultConstraints);
		resultPanel.add(downButton);
		constraints.gridx = 1;
		constraints.weightx = 0.0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets.right = 5;
		constraints.anchor = GridBagConstraints.NORTH;
		layout.setConstraints(resultPanel, constraints);
		add(resultPanel);
		
		// The panel provides its own traversal order, so Tab moves through the components in the
		// order InstrumentFocusPolicy gives.
		this.setFocusTraversalPolicyProvider(true);
		this.setFocusTraversalPolicy(new InstrumentFocusPolicy(this));
		
		state = false;
		searchDialog = null;
		lastFoundIndex = 0;
		this.listener = listener;
	}
	
	/**
	 * Rebuilds the names from the instrument selector after its contents changed, with the same
	 * extra last entry as the constructor, and clears the search position, the results and the
	 * state flag.
	 */
	public final void reloadInstruments()
	{
		if ( soundbank.getInstrumentCount() > 0 )
		{
			instrumentNames = new String[soundbank.getInstrumentCount() + 1];
			for ( int i = 0; i < soundbank.getInstrumentCount(); i++ )
			{
				instrumentNames[i] =
					soundbank.getInstrument(i).getName();
			}
			instrumentNames[instrumentNames.length - 1] =
					XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-5436546735069283117L,
					1230025031085547276L, 8747258044327210722L}).toString());
			instrumentList.setListData(instrumentNames);
			instrumentList.setEnabled(true);
			instrumentList.setSelectedIndex(0);
		}
		else // no instruments
		{
			// The old list data is kept but disabled; the null names make a later search show the
			// message instead.
			instrumentList.setEnabled(false);
			instrumentNames = null;
		}
		// the previous search position may lie outside the new name list
		lastFoundIndex = 0;
		Vector results = new Vector(0);
		this.resultList.setListData(results);
		state = false;
	}
	
	/**
	 * Every repaint of this panel also calls start on the listener, when one is set.
	 */
	public final void repaint()
	{
		super.repaint();
		if(listener != null)
			listener.start();
	}
	
	public final JButton getUpButton()
	{
		return upButton;
	}
	
	public final JButton getDownButton()
	{
		return downButton;
	}
	
	public final JButton getToggleButton()
	{
		return toggleButton;
	}
	
	public final boolean getState()
	{
		return state;
	}
	
	/**
	 * Keeps the flag and the toggle button background in step; false clears the background so the
	 * look and feel default shows again.
	 */
	public final void setState(boolean state)
	{
		this.state = state;
		if(state)
		{
			toggleButton.setBackground(ThemeManager.accentColor);
		}
		else
		{
			toggleButton.setBackground(null);
		}
	}
	
	public final void setResults(Vector results)
	{
		resultList.setListData(results);
		// A null or empty result vector leaves the result list without a selection.
		if(results != null && results.size() > 0)
		{
			resultList.setSelectedIndex(0);
		}
	}
	
	public final void valueChanged(ListSelectionEvent evt)
	{
		if ( evt.getSource() == instrumentList ) // main instrument list
		{
			if ( soundbank.getInstrumentCount() > 0 )
			{
				int index = instrumentList.getSelectedIndex();
				// A cleared selection gives -1 and is ignored, as is any index past the extra last
				// entry.
				if ( index < 0 || index >= (soundbank.getInstrumentCount() + 1) )
					return;
				// The extra last entry equals the instrument count, so it is told apart from a
				// real instrument by index alone.
				if (index == soundbank.getInstrumentCount())
				{
					// the extra last entry was selected
					soundbank.selectChannel(true);
					parentPanel.refreshLabels(true);
					parentPanel.repaint();
				}
				else
				{
					soundbank.selectChannel(false);
					Instrument instrument = 
						soundbank.getInstrument(instrumentList.getSelectedIndex());
					Patch patch = instrument.getPatch();
					// Without a channel the program change is skipped, but the labels are still
					// refreshed.
					if ( soundbank.channel != null )
						soundbank.channel.programChange(
							patch.getBank(), patch.getProgram() );
					parentPanel.refreshLabels(false);
					parentPanel.repaint();
				}
			}
		}
	}
	
	public final void actionPerformed(ActionEvent evt)
	{
		if ( evt.getSource() == searchButton )
		// If the search button was pushed,
		// bring up the search dialog.
		{
			if ( instrumentNames == null )
			{
				DialogUtil.showMessage(
					XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-1866561193599784389L,
					-6644696923914800349L, 8543687200585206805L, -7811608790023476163L,
					-4003111428034931983L, 6737441571626734294L}).toString()) +
					new LongStringDecoder(new long[] {-4618153574147648487L,
					6762808579278960059L}).toString() +
					XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {502555523399500320L,
					1461651515283067127L, 6932248868458179299L, 4902549908672694255L,
					2188580994586783721L, 391683594681644054L}).toString()),
					XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {3440168357620953620L,
					-1444469389856221989L}).toString()),
					0 );
				return;
			}
			// A new non-modal dialog is made on every click, and this panel listens to its
			// buttons; only the newest dialog is held in searchDialog.
			searchDialog = new OptionsDialog3(Globals.mainFrame);
			searchDialog.setModal(false);
			searchDialog.okButton.addActionListener(this);
			searchDialog.cancelButton.addActionListener(this);
			searchDialog.setLocationRelativeTo(this);
			searchDialog.setVisible(true);
		}
		else if ( searchDialog != null )
		{
			// Cancel only disposes the dialog; searchDialog keeps its reference and lastFoundIndex
			// is kept.
			if ( evt.getSource() == searchDialog.cancelButton )
				searchDialog.dispose();
			else if ( evt.getSource() == searchDialog.okButton )
			// user wants to perform the search
			{
				InstrumentPanel panel = this;
				if ( searchDialog == null )
				{
					ErrorLog.logMessage(
						new LongStringDecoder(new long[] {1008642344513020635L,
						-3983580865650645417L, 5570148937100428465L, 8992345411832521144L,
						3876242746603482561L, -4396467143205008291L, -6795311237025313830L,
						5729506764599515228L, 4404537714232068390L, 6512474646035205860L,
						-7877759904868207997L}).toString() );
					return;
				}
				boolean found;
				// The primary radio button selects the forward direction of the search.
				found = panel.search(searchDialog.searchField.getText(),
					searchDialog.wholeWordBox.isSelected(),
					searchDialog.primaryRadio.isSelected(),
					searchDialog.caseSensitiveBox.isSelected());
				if ( found == false )
				{
					DialogUtil.showMessage(
					XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {3045020699030042446L,
					6069234724427081631L, 1528429487703713898L, -5828222891418750331L,
					8433357031726214070L, -3872663511343814769L}).toString()),
					XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {23013446167542881L,
					-304403378439787243L}).toString()),
					2);
				}
				// else, the next click continues from the found instrument
			}
		}
	}
	
	/**
	 * Tests one name; instrumentNumber must lie within instrumentNames, including the extra last
	 * entry.
	 */
	private boolean searchAt(int instrumentNumber, String searchText,
		boolean wholeWordsOnly, boolean exactCapitalization)
	{
		return OptionsDialog3.matchesSearch(searchText,
			instrumentNames[instrumentNumber], wholeWordsOnly,
			exactCapitalization);
	}
	
	/**
    * Search the instrument names for the text and select the instrument 
    * that matches if found.
    * @param searchText The characters to search the instrument names with.
    * @param wholeWordsOnly Passed on to the match of a single name.
    * @param searchForward Whether to move to the following or to the
    * preceding instrument after a name that does not match.
    * @param exactCapitalization Passed on to the match of a single name.
    * @return True if the string was found, false otherwise.
    */
	private boolean search(String searchText, boolean wholeWordsOnly,
		boolean searchForward, boolean exactCapitalization)
	{
		boolean result = false;
		// The search starts one past (backward: one before) the last hit and wraps, so repeated
		// clicks step through all matches; with 4 names and lastFoundIndex 3 it starts at 0.
		int nextInstrument = lastFoundIndex + 1;
		if ( !searchForward )
			nextInstrument = lastFoundIndex - 1;
		if ( nextInstrument >= instrumentNames.length )
			nextInstrument = 0;
		if ( nextInstrument < 0 )
			nextInstrument = instrumentNames.length - 1;
		int firstInstrument = nextInstrument;
		boolean endOfQueue = false;
		// Start one after (or before) the lastFoundIndex, then search 
		// (forward or backward) until the search text is found.
		// If not found, cycle back to the beginning.
		// If the first tested instrument is reached again, found nothing
		while ( result == false && endOfQueue == false )
		{	
			result = searchAt( nextInstrument,
				searchText, wholeWordsOnly, exactCapitalization);
			if ( result == false )
			{
				// try again, moving in the desired direction
				// to search for the nextInstrument instrument
				if ( searchForward )
				{
					nextInstrument++; // try next instrument
					if ( nextInstrument >= instrumentNames.length )
					{
						nextInstrument = 0;
					}
				}
				else
				{
					nextInstrument--; // try previous instrument
					if ( nextInstrument < 0 )
					{
						nextInstrument = instrumentNames.length - 1;
					}
				}
				// The loop ends when it comes back to the first tested instrument, so every entry,
				// lastFoundIndex included, is tested once; at the first search, index 0 is first
				// tested only after a full cycle.
				if ( nextInstrument == firstInstrument )
				{
					// search nothing if the first tested instrument is reached again,
					// because all instrument names have been searched.
					endOfQueue = true;
				}
			}
		}
		if ( result == true )
		{
			// A hit also selects the row, which fires valueChanged and so applies that instrument.
			instrumentList.setSelectedIndex(nextInstrument);
			instrumentList.ensureIndexIsVisible(nextInstrument);
			lastFoundIndex = nextInstrument;
		}
		return result;
	}
}
