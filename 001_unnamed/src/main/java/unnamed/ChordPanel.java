/*
 * Builds a three-column Swing panel for choosing a root note, scale, tuning and step count, and
 * shows the chosen scale, its modes, the chords that fit it and a board view. Each selection lives
 * as an index in static MusicTheory fields: stateB for the root, stateC and stateD for the scale
 * group and table, stateF for the tuning and stateE for the steps. actionPerformed writes these
 * fields, and refreshLists, rebuildChoices and updateStatus read them back. refreshLists fills
 * MusicTheory.majorScaleSteps, and rebuildChoices then uses that array to fill the summary list
 * and the parallel choices vector. syncSelection copies the shared state back into the combo
 * boxes.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public final class ChordPanel extends JPanel implements ActionListener
{
	/**
	 * The four selectors whose indices actionPerformed copies into MusicTheory state; stepBox's
	 * index equals its displayed number.
	 */
	public JComboBox rootBox, itemBox, modeBox, stepBox;

	// maps each entry of itemBox to its scale group and scale index
	public short[][] indexTable = null;

	public JList summaryList;
	private JList detailList, sequenceList;

	private JLabel statusLabel;
	public NotePanel boardView;
	public JButton actionButton;

	// one entry per line of the summary list
	public Vector choices;

	/**
	 * Display names of every scale, sorted with isGreater; the same Vector backs itemBox.
	 */
	private Vector itemNames;
	public boolean updating;

	public ChordPanel(MouseListener mlis, ActionListener alis)
	{
		super();

		// layout of the three subpanels
		GridBagLayout tl=new GridBagLayout();
		// tc places the three subpanels in columns 0, 1 and 2 of this panel; cons places widgets
		// inside the current subpanel.
		GridBagConstraints tc=new GridBagConstraints();

		setLayout(tl);

		JPanel panel=new JPanel();
		GridBagLayout layout=new GridBagLayout();
		GridBagConstraints cons=new GridBagConstraints();
		JScrollPane scroll;

		panel.setLayout(layout);

		// root

		JLabel label=new JLabel(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{928904390296980114L, -8348517269259802613L})).toString())+":");
		// cons is reused for every widget, so each row resets gridx, weightx and insets.left that
		// the previous widget changed.
		cons.gridx=0;
		cons.gridy=0;
		cons.weightx=0;
		cons.weighty=0;
		cons.anchor=GridBagConstraints.NORTHWEST;
		cons.fill=GridBagConstraints.BOTH;
		cons.insets.top=5;
		layout.setConstraints(label, cons);
		panel.add(label);

		String[] notes=new String[MusicTheory.noteNames.length];
		for (int i=0; i<notes.length; i++)
		notes[i]=XmlLookupTable.lookupValue(MusicTheory.noteNames[i]);
		rootBox=new JComboBox(notes);
		rootBox.addActionListener(this);
		rootBox.setToolTipText(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{3316348868628932005L, 2901250160952194153L, -2084045551467565345L, 8277971515919799004L, -3798539782994408973L})).toString()));
		cons.gridx=1;
		cons.weightx=1;
		cons.insets.left=5;
		layout.setConstraints(rootBox, cons);
		panel.add(rootBox);

		// scale

		label=new JLabel(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{1019371215772148334L, 6776932163237722344L})).toString())+":");
		cons.gridx=0;
		cons.gridy=1;
		cons.weightx=0;
		cons.insets.left=0;
		layout.setConstraints(label, cons);
		panel.add(label);

		itemNames=new Vector(0);

		String[][][] s=(MusicTheory.scaleNameTables);

		// cycle through levels and levels and levels
		for (int i=0; i<s.length; i++)
		for (int j=0; j<s[i].length; j++)
		for (int k=0; k<s[i][j].length; k++)
		{
			// alphabetize
			String name=XmlLookupTable.lookupValue(s[i][j][k]);
			int m=0;
			// Insertion sort: the name goes before the first entry that is not smaller, so an
			// equal name lands ahead of its earlier copy.
			while (m<itemNames.size() && isGreater(name, (String) itemNames.elementAt(m)))
			m++;
			itemNames.insertElementAt(name, m);
		}

		if (indexTable==null)
		indexTable=new short[itemNames.size()][2];

		if (indexTable.length!=itemNames.size())
		indexTable=new short[itemNames.size()][2];

		// Runs after sorting is finished, because a row's final position is only known once every
		// name has been inserted.
		for (int i=0; i<s.length; i++)
		for (int j=0; j<s[i].length; j++)
		if (s[i][j].length>0)
		for (int k=0; k<s[i][j].length; k++)
		{
			int m=0;
			// Finds the sorted row that shows this name and records which group and table it came
			// from; the innermost index k is not stored.
			while (m<itemNames.size() && !XmlLookupTable.lookupValue(s[i][j][k]).equals((String) itemNames.elementAt(m)))
			m++;
			indexTable[m][0]=(short) i;
			indexTable[m][1]=(short) j;
		}

		itemBox=new JComboBox(itemNames);
		itemBox.setToolTipText(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-4126521506917234248L, -2040699905141210077L, 7300939874504220731L})).toString()));
		itemBox.setPrototypeDisplayValue((new LongStringDecoder(new long[]{7424651945630464503L, -5916179017319706010L, 5251453988078110036L, 5935437713239143253L, 6894414683238346261L})).toString());
		itemBox.addActionListener(this);
		cons.gridx=1;
		cons.weightx=1;
		cons.insets.left=5;
		layout.setConstraints(itemBox, cons);
		panel.add(itemBox);

		// tuning

		label=new JLabel(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-8540507682157876996L, -5816268522027441843L, -3094922366650539368L})).toString())+":");
		cons.gridx=0;
		cons.gridy=2;
		cons.weightx=0;
		cons.insets.left=0;
		layout.setConstraints(label, cons);
		panel.add(label);

		String[] tunings=new String[MusicTheory.tuningNames.length];
		for (int i=0; i<tunings.length; i++)
		tunings[i]=XmlLookupTable.lookupValue(MusicTheory.tuningNames[i]);
		modeBox=new JComboBox(tunings);
		modeBox.addActionListener(this);
		modeBox.setToolTipText(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-3443904337145477677L, 7971172490472649325L, -8987703946156121398L, -3926304655703051328L})).toString()));
		cons.gridx=1;
		cons.weightx=1;
		cons.insets.left=5;
		layout.setConstraints(modeBox, cons);
		panel.add(modeBox);

		// steps

		label=new JLabel(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-9051238443861389008L, 7395535775620483456L})).toString())+":");
		cons.gridx=0;
		cons.gridy=3;
		cons.weightx=0;
		cons.insets.left=0;
		layout.setConstraints(label, cons);
		panel.add(label);

		String[] steps=new String[22];
		for (int i=0; i<steps.length; i++)
		steps[i]=Integer.toString((short) i);
		stepBox=new JComboBox(steps);
		stepBox.addActionListener(this);
		stepBox.setToolTipText(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{4334285840049339048L, 1703219650524722317L, -4104687242768404905L, 7526958122876156570L, 3691979848957238095L, 8849972344817498652L})).toString()));
		// Step selection is enabled only when the current tuning has a nonzero entry in
		// tuningStringCounts; actionPerformed repeats this check whenever the tuning changes.
		if (MusicTheory.tuningStringCounts[MusicTheory.stateF]==0) stepBox.setEnabled(false); else stepBox.setEnabled(true);
		cons.gridx=1;
		cons.weightx=1;
		cons.insets.left=5;
		layout.setConstraints(stepBox, cons);
		panel.add(stepBox);

		// summary

		label=new JLabel(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{6543061666925436392L, 1695499286734834966L})).toString())+":");
		cons.gridx=0;
		cons.gridy=4;
		cons.weightx=0;
		cons.weighty=1;
		cons.insets.left=0;
		layout.setConstraints(label, cons);
		panel.add(label);

		summaryList=new JList();
		summaryList.setToolTipText(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{5325772658467452780L, -1160726778096585834L, 4556569180016352015L, 1955783521392857087L, -7896212998731859370L})).toString()));
		// Mouse clicks on summary rows go to the listener passed in, which can map the row through
		// choices.
		summaryList.addMouseListener(mlis);
		cons.gridx=1;
		cons.weightx=1;
		cons.insets.left=5;
		scroll=new JScrollPane();
		scroll.setViewportView(summaryList);
		layout.setConstraints(scroll, cons);
		panel.add(scroll);

		tc.gridx=0;
		tc.gridy=0;
		tc.weightx=0;
		// tc.weighty=1 lets all three columns grow vertically, and column 0 keeps weightx 0 so it
		// stays at its preferred width.
		tc.weighty=1;
		tc.anchor=GridBagConstraints.NORTHWEST;
		tc.fill=GridBagConstraints.BOTH;
		tl.setConstraints(panel, tc);
		add(panel);

		panel=new JPanel();
		layout=new GridBagLayout();
		cons=new GridBagConstraints();

		panel.setLayout(layout);

		String text="";
		text+=XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-8965052789099983515L, -6730090469418036572L})).toString());
		text+=":";
		while (text.length()<40) text+=" ";
		label=new JLabel(text);
		JLabel headerLabel=label;
		cons.gridx=0;
		cons.gridy=0;
		cons.weightx=1;
		cons.weighty=0;
		cons.anchor=GridBagConstraints.NORTHWEST;
		cons.fill=GridBagConstraints.BOTH;
		layout.setConstraints(label, cons);
		panel.add(label);

		detailList=new JList();
		detailList.setCellRenderer(new EnabledListCellRenderer(this, (byte) 0));
		// The disabled lists are colored like the header label and panel background, so they act
		// as read-only displays.
		detailList.setEnabled(false);
		detailList.setForeground(headerLabel.getForeground());
		detailList.setBackground(panel.getBackground());
		detailList.setToolTipText(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{5660942300803975369L, 3975483288503235460L, 4215902575197485610L, -6173973895218235751L})).toString()));
		scroll=new JScrollPane();
		scroll.setViewportView(detailList);
		cons.gridy=1;
		cons.weighty=1;
		layout.setConstraints(scroll, cons);
		panel.add(scroll);

		label=new JLabel(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{4510244306106605165L, 6002120190304057054L})).toString())+":");
		cons.gridy=2;
		cons.weighty=0;
		layout.setConstraints(label, cons);
		panel.add(label);

		sequenceList=new JList();
		sequenceList.setCellRenderer(new EnabledListCellRenderer(this, (byte) 0));
		sequenceList.setEnabled(false);
		sequenceList.setForeground(headerLabel.getForeground());
		sequenceList.setBackground(panel.getBackground());
		sequenceList.setToolTipText(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{4413064230232874578L, 4118869371895590943L, -500120075012235069L, 4334177262472401878L})).toString()));
		scroll=new JScrollPane();
		scroll.setViewportView(sequenceList);
		cons.gridy=3;
		cons.weighty=1;
		layout.setConstraints(scroll, cons);
		panel.add(scroll);

		tc.gridx=1;
		// tc is reused, so this 20-pixel left gap also applies to column 2.
		tc.insets.left=20;
		tl.setConstraints(panel, tc);
		add(panel);

		panel=new JPanel();
		layout=new GridBagLayout();
		cons=new GridBagConstraints();

		panel.setLayout(layout);

		actionButton=new JButton(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-6748445321844672812L, 7454922600929383006L})).toString()));
		actionButton.addActionListener(alis);
		cons.gridx=0;
		cons.gridy=0;
		cons.weightx=1;
		cons.weighty=0;
		cons.anchor=GridBagConstraints.NORTHWEST;
		cons.fill=GridBagConstraints.NONE;
		layout.setConstraints(actionButton, cons);
		panel.add(actionButton);

		statusLabel=new JLabel();
		cons.gridy=1;
		cons.weighty=0;
		cons.fill=GridBagConstraints.HORIZONTAL;
		cons.insets.top=20;
		layout.setConstraints(statusLabel, cons);
		panel.add(statusLabel);

		boardView=new NotePanel(this);
		boardView.setPreferredSize(new Dimension(300, 300));
		boardView.setToolTipText(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-5898739608304424176L, 8432048859800688894L, 5096384267327306934L, -6184026313787169578L, -3608297593605659654L, 4913982164454149589L})).toString()));
		cons.gridy=2;
		cons.weighty=1;
		cons.fill=GridBagConstraints.BOTH;
		cons.insets.top=5;
		layout.setConstraints(boardView, cons);
		panel.add(boardView);

		tc.gridx=2;
		// Only column 2 has weightx 1, so extra width goes to the board column.
		tc.weightx=1;
		tl.setConstraints(panel, tc);
		add(panel);

		updating=false;
		choices=new Vector(0);
		// Choices are built before the lists are filled, so at this point rebuildChoices reads
		// whatever majorScaleSteps already holds.
		rebuildChoices(); // do first
		refreshLists();
		updateStatus();
	}

	// reset to chosen state
	public final void syncSelection()
	{
		// Each setSelectedIndex can fire actionPerformed, which writes the same index back and
		// refreshes the views.
		rootBox.setSelectedIndex(MusicTheory.stateB);
		for (int i=0; i<indexTable.length; i++)
		if (indexTable[i][0]==MusicTheory.stateC && indexTable[i][1]==MusicTheory.stateD && ((String) itemNames.elementAt(i)).equals(XmlLookupTable.lookupValue(MusicTheory.scaleNameTables[MusicTheory.stateC][MusicTheory.stateD][MusicTheory.stateG])))
		{
			itemBox.setSelectedIndex(i);
			break;
		}
		modeBox.setSelectedIndex(MusicTheory.stateF);
		stepBox.setSelectedIndex(MusicTheory.stateE);
	}

	/**
	 * Compares char codes from the start, and on a shared prefix the longer string is greater. For
	 * example, "ab" vs "a" returns true, and equal strings return false; uppercase letters sort
	 * before lowercase.
	 */
	public static boolean isGreater(String str1, String str2)
	{
		// determine if str1 is more than str2
		int l1=str1.length();
		int l2=str2.length();
		int l=Math.min(l1, l2);
		for (int i=0; i<l; i++)
		{
			if (str1.charAt(i)>str2.charAt(i)) return true;
			if (str1.charAt(i)<str2.charAt(i)) return false;
		}
		if (l1>l2) return true;
		return false;
	}

	public final void rebuildChoices()
	{

		// Starts from the scale that refreshLists placed in majorScaleSteps, copied so the
		// transposition below leaves the shared array untouched.
		short[] scale=new short[MusicTheory.majorScaleSteps.length];

		for (int i=0; i<scale.length; i++)
		scale[i]=MusicTheory.majorScaleSteps[i];

		// we're taking the core scale and transposing it temporarily for chord naming purposes
		if (MusicTheory.flagN && MusicTheory.chordShapes[MusicTheory.stateC].length>0)
		{
			// interval table to use

			int baseScale=MusicTheory.chordShapes[MusicTheory.stateC][MusicTheory.stateD][0];

			// base shift

			int scaleOffset=MusicTheory.chordShapes[MusicTheory.stateC][MusicTheory.stateD][1];

			int noteSum=MusicTheory.stateB;

			int noteCount=0;
			int stepIndex=scaleOffset;
			int scaleCount=MusicTheory.intervalTables[baseScale].length;
			if (scale.length!=scaleCount) scale=new short[scaleCount];
			int ch;

			scale[noteCount]=(short) noteSum;
			noteCount++;

			for (int i=1; i<scaleCount; i++)
			{
				// step through the intervals, wrapping at the octave
				ch=MusicTheory.intervalTables[baseScale][stepIndex];
				noteSum=noteSum+ch;
				// Adding one interval at a time keeps notes in 0..11 with a single subtraction.
				// For example, note 10 plus an interval of 3 gives 13, which becomes 1.
				if (noteSum>=12) noteSum-=12;
				scale[noteCount]=(short) noteSum;
				noteCount++;
				stepIndex++;
				// stepIndex rotates through the table, and only scaleCount-1 intervals are added,
				// so the interval that would return to the root is never used.
				if (stepIndex>=scaleCount) stepIndex-=scaleCount;
			}
		}

		Vector items=new Vector(0);
		// Clears choices so it stays parallel to the new items list built below.
		choices.setSize(0);
		for (int i=0; i<scale.length; i++)
		for (int j=0; j<MusicTheory.chordSuffixes.length; j++)
		{
			// check that every chord tone lies in the scale

			int presence=1;
			short nextStep=scale[i];
			// A chord is kept only if each of its intervals, added to the degree and wrapped once,
			// is a note of the scale; the loop stops at the first missing tone.
			for (int w=0; w<MusicTheory.chordIntervals[j].length && presence==1; w++)
			{
				nextStep=(short) (scale[i]+MusicTheory.chordIntervals[j][w]);
				// A single subtraction keeps the result in 0..11 only while the degree plus the
				// interval is below 24.
				if (nextStep>=12) nextStep=(short) (nextStep-12);
				boolean found=false;
				int index=0;
				while (index<scale.length && !found)
				{
					if (nextStep==scale[index]) found=true;
					index++;
				}
				if (!found) presence=0;
			}

			if (presence==1)
			{
				// A row reads as root name plus suffix, ": ", then the root name and each chord
				// tone's name separated by commas.
				String itemName=XmlLookupTable.lookupValue(MusicTheory.noteNames[scale[i]])+MusicTheory.chordSuffixes[j];

				itemName+=": ";

				itemName+=XmlLookupTable.lookupValue(MusicTheory.noteNames[scale[i]]);

				// list the chord tones
				for (int w=0; w<MusicTheory.chordIntervals[j].length; w++)
				{
					nextStep=scale[i];
					nextStep=(short) (nextStep+MusicTheory.chordIntervals[j][w]);
					if (nextStep>=12) nextStep=(short) (nextStep-12);

					itemName+=",";
					itemName+=XmlLookupTable.lookupValue(MusicTheory.noteNames[nextStep]);
				}

				items.add(itemName);

				Choice ch=new Choice(this);
				// rootIndex stores the pitch class 0..11, not the scale degree, and variantIndex
				// stores the index into chordSuffixes.
				ch.rootIndex=scale[i];
				ch.variantIndex=(short) j;
				choices.add(ch);
			}
		}

		// The list update is skipped while summaryList is unset; after an update, row 0 is
		// selected.
		if (summaryList!=null)
		{
			summaryList.setListData(items);
			summaryList.setSelectedIndex(0);
		}
	}

	private void updateStatus()
	{
		// update the string of what's happening here
		String str=XmlLookupTable.lookupValue(MusicTheory.noteNames[MusicTheory.stateB]);
		str+=" ";
		// Uses the first name of the current mode table, not the name picked in itemBox.
		str+=XmlLookupTable.lookupValue(MusicTheory.scaleNameTables[MusicTheory.stateC][MusicTheory.stateD][0]);
		str+=" - ";
		str+=XmlLookupTable.lookupValue(MusicTheory.tuningNames[MusicTheory.stateF]);
		statusLabel.setText(str);
	}

	public final void refreshLists()
	{
		// rebuild the scale notes and both scale lists from the current selection

		int sum=MusicTheory.stateB;
		int shift=MusicTheory.stateD;
		// The scale has as many notes as the chosen group's interval table has intervals.
		int len=MusicTheory.intervalTables[MusicTheory.stateC].length;

		// scale notes
		if (MusicTheory.majorScaleSteps==null) MusicTheory.majorScaleSteps=new short[len];
		if (MusicTheory.majorScaleSteps.length!=len) MusicTheory.majorScaleSteps=new short[len];

		int ch;
		int index=0;

		MusicTheory.majorScaleSteps[index]=(short) sum;
		index++;

		// Same walk as rebuildChoices: start at the root and add intervals from position stateD
		// onward. For example, with the table {2,2,1,2,2,2,1}, root 0 and shift 1, this gives
		// 0,2,3,5,7,9,10.
		for (int i=1; i<len; i++)
		{
			// transposed scale, wrapping at the octave
			ch=MusicTheory.intervalTables[MusicTheory.stateC][shift];
			sum=sum+ch;
			if (sum>=12) sum-=12;
			MusicTheory.majorScaleSteps[index]=(short) sum;
			index++;
			shift++;
			if (shift>=len) shift-=len;
		}

		String[] items=new String[MusicTheory.scaleNameTables[MusicTheory.stateC][MusicTheory.stateD].length];
		for (int i=0; i<items.length; i++)
		items[i]=XmlLookupTable.lookupValue(MusicTheory.scaleNameTables[MusicTheory.stateC][MusicTheory.stateD][i]);
		detailList.setListData(items);

		len=0;
		sum=0;

		String scale=(String) itemBox.getSelectedItem();

		// len counts the group's non-empty mode tables, and sum becomes the index of the mode that
		// holds the selected scale name, where the last match wins and 0 is used if none matches.
		for (int i=0; i<MusicTheory.scaleNameTables[MusicTheory.stateC].length; i++)
		{
			if (MusicTheory.scaleNameTables[MusicTheory.stateC][i].length>0)
			{
				// do if not empty
				len++;
				for (int k=0; k<MusicTheory.scaleNameTables[MusicTheory.stateC][i].length; k++)
				{
					if (MusicTheory.scaleNameTables[MusicTheory.stateC][i][k]!=null)
					{
						// remember the mode whose name is selected
						if (scale.equals(XmlLookupTable.lookupValue(MusicTheory.scaleNameTables[MusicTheory.stateC][i][k]))) sum=i;
					}
				}
			}
		}
		// With no non-empty modes, sequenceList keeps its previous contents.
		if (len>0)
		{
			// list the non-empty modes, starting from the selected one

			String[] scaleItems=new String[len];

			index=0;

			for (int i=0; i<MusicTheory.scaleNameTables[MusicTheory.stateC].length; i++)
			{
				int w=i;
				int ww=w+sum;
				// Rows start from the selected mode and wrap around. For example, with 7 modes and
				// sum 2, the rows show modes 2,3,4,5,6,0,1.
				if (ww>=MusicTheory.scaleNameTables[MusicTheory.stateC].length) ww-=MusicTheory.scaleNameTables[MusicTheory.stateC].length;
				if (MusicTheory.scaleNameTables[MusicTheory.stateC][ww].length>0)
				{
					// Row numbers and notes follow position i in the freshly built scale, while
					// the names come from the rotated mode ww.
					String item=Integer.toString((i+1));
					item+=": ";
					item+=XmlLookupTable.lookupValue(MusicTheory.noteNames[MusicTheory.majorScaleSteps[i]]);
					item+=" ";

					// all names of this mode

					for (int k=0; k<MusicTheory.scaleNameTables[MusicTheory.stateC][ww].length; k++)
					{
						item+=XmlLookupTable.lookupValue(MusicTheory.scaleNameTables[MusicTheory.stateC][ww][k]);
						if (k<MusicTheory.scaleNameTables[MusicTheory.stateC][ww].length-1) item+=", ";
					}
					scaleItems[index]=item;
					// index counts only non-empty modes, and each of them is visited once, so
					// exactly len slots are filled.
					index++;
				}
			}
			sequenceList.setListData(scaleItems);
		}
	}

	// react to a change in one of the combo boxes
	@Override
	public final void actionPerformed(ActionEvent e)
	{
		// Each branch writes the box's index into MusicTheory state and then redraws. Root and
		// scale changes also rebuild the lists and chords, with refreshLists first so
		// rebuildChoices reads the new majorScaleSteps.
		if (e.getSource()==rootBox)
		{
			// root note
			MusicTheory.stateB=(short) rootBox.getSelectedIndex();

			refreshLists();
			rebuildChoices();
			updateStatus();
			boardView.repaint();
		}
		else
		if (e.getSource()==itemBox)
		{
			short k=(short) itemBox.getSelectedIndex();

			// getSelectedIndex returns -1 when nothing is selected, which would not be a valid row
			// of indexTable.
			if (k<0) return;

			MusicTheory.stateC=indexTable[k][0];
			MusicTheory.stateD=indexTable[k][1];
			refreshLists();
			rebuildChoices();
			updateStatus();
			boardView.repaint();
		}
		else
		if (e.getSource()==modeBox)
		{
			// A tuning change leaves the scale and chords unchanged, so only the step box's
			// enabled state, the status and the board are updated.
			MusicTheory.stateF=(short) modeBox.getSelectedIndex();
			if (MusicTheory.tuningStringCounts[MusicTheory.stateF]==0) stepBox.setEnabled(false); else stepBox.setEnabled(true);

			updateStatus();
			boardView.repaint();
		}
		else
		if (e.getSource()==stepBox)
		{
			MusicTheory.stateE=(short) stepBox.getSelectedIndex();

			updateStatus();
			boardView.repaint();
		}
		return;
	}
}
