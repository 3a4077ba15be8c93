/*
 * Builds a chord chooser whose combo boxes for root, chord type, tuning variant and offset write
 * their selected indices into the static MusicTheory fields stateH, stateI, stateK and stateJ. A
 * list beside them shows every root and scale position whose notes contain the current chord. A
 * change of root or chord type recomputes the chord notes into MusicTheory.majorTriadSteps, then
 * rebuilds the list and summary and repaints the ScaleDiagramPanel, which reads the same static
 * fields. Rows of resultList line up one-to-one with the ScaleEntry objects in entries, so the
 * mouse listener passed in can map a clicked row back to its root, interval table and start
 * position.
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

public final class ScaleChooserPanel
  extends JPanel
  implements ActionListener
{
  public JComboBox rootCombo;
  public JComboBox modeCombo;
  public JComboBox variantCombo;
  public JComboBox offsetCombo;
  public JList resultList;
  /**
   * Shows the chord name, its note names and the tuning name; only updateSummary writes it.
   */
  private JLabel summaryLabel;
  public ScaleDiagramPanel diagramPanel;
  public JButton actionButton;
  /**
   * Parallel to the rows of resultList: entry i describes row i, and rebuildList refills both in
   * the same order.
   */
  public Vector entries;
  public boolean changing;
  
  /**
   * Lays out a controls panel in column 0, then the button, summary and diagram in column 1, and
   * an empty filler in column 2. The mouse listener goes to the result list and the action
   * listener to the button; the combos report to this panel.
   */
  public ScaleChooserPanel(MouseListener paramMouseListener, ActionListener paramActionListener)
  {
    GridBagLayout localGridBagLayout = new GridBagLayout();
    GridBagConstraints localGridBagConstraints = new GridBagConstraints();
    setLayout(localGridBagLayout);
    
    JPanel localJPanel = new JPanel();
    GridBagLayout localGridBagLayout1 = new GridBagLayout();
    // One constraints object is reused for every cell. GridBagLayout.setConstraints stores a copy,
    // so each component keeps the values set up to that point, and any field not reset, such as
    // insets.top of 5, carries over to later rows.
    GridBagConstraints localGridBagConstraints1 = new GridBagConstraints();
    localJPanel.setLayout(localGridBagLayout1);
    
    JLabel localJLabel = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 928904390296980114L, -8348517269259802613L }).toString()) + ":");
    localGridBagConstraints1.gridx = 0;localGridBagConstraints1.gridy = 0;
    localGridBagConstraints1.weightx = 0.0D;localGridBagConstraints1.weighty = 0.0D;
    // 18 is GridBagConstraints.NORTHWEST and fill 2 is HORIZONTAL, so labels and combos stretch
    // across their cell but keep their preferred height.
    localGridBagConstraints1.anchor = 18;
    localGridBagConstraints1.fill = 2;
    localGridBagConstraints1.insets.top = 5;
    localGridBagLayout1.setConstraints(localJLabel, localGridBagConstraints1);
    localJPanel.add(localJLabel);
    
    String[] arrayOfString = new String[MusicTheory.noteNames.length];
    for (int i = 0; i < arrayOfString.length; i++)
    {
      // Note names are translated through XmlLookupTable; each name's array index is the pitch
      // number that becomes MusicTheory.stateH.
      arrayOfString[i] = XmlLookupTable.lookupValue(MusicTheory.noteNames[i]);
    }
    rootCombo = new JComboBox(arrayOfString);
    rootCombo.addActionListener(this);
    rootCombo.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -2959119524751288606L, 3767211193217664978L, -1910599066704630055L, 8975141725726963473L, -43379701053801158L }).toString()));
    
    localGridBagConstraints1.gridx = 1;
    localGridBagConstraints1.weightx = 1.0D;
    // Value combos sit 5 pixels right of their labels; each label row sets the left inset back to
    // 0.
    localGridBagConstraints1.insets.left = 5;
    localGridBagLayout1.setConstraints(rootCombo, localGridBagConstraints1);
    localJPanel.add(rootCombo);
    
    localJLabel = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 5929751320395123575L, -5498904491061358713L }).toString()) + ":");
    localGridBagConstraints1.gridx = 0;localGridBagConstraints1.gridy = 1;
    localGridBagConstraints1.weightx = 0.0D;
    localGridBagConstraints1.insets.left = 0;
    localGridBagLayout1.setConstraints(localJLabel, localGridBagConstraints1);
    localJPanel.add(localJLabel);
    
    arrayOfString = new String[MusicTheory.chordSuffixes.length];
    for (int i = 0; i < arrayOfString.length; i++)
    {
      // The empty suffix and the "m" suffix get fixed display strings instead of bare text, while
      // every other suffix is shown as is; the combo index still equals the
      // MusicTheory.chordSuffixes index.
      if (MusicTheory.chordSuffixes[i].equals(""))
      {
        arrayOfString[i] = new LongStringDecoder(new long[] { -4357549214527791467L, 5582418066391819206L }).toString();
      }
      else if (MusicTheory.chordSuffixes[i].equals("m"))
      {
        arrayOfString[i] = new LongStringDecoder(new long[] { -2919574714985743065L, 5395843896005165385L }).toString();
      }
      else
      {
        arrayOfString[i] = MusicTheory.chordSuffixes[i];
      }
    }
    modeCombo = new JComboBox(arrayOfString);
    modeCombo.addActionListener(this);
    modeCombo.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -3765568016109524357L, -8455927994090969347L, 6348134831721969182L, -6840915384589750872L }).toString()));
    
    localGridBagConstraints1.gridx = 1;
    localGridBagConstraints1.weightx = 1.0D;
    localGridBagConstraints1.insets.left = 5;
    localGridBagLayout1.setConstraints(modeCombo, localGridBagConstraints1);
    localJPanel.add(modeCombo);
    
    localJLabel = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -8540507682157876996L, -5816268522027441843L, -3094922366650539368L }).toString()) + ":");
    localGridBagConstraints1.gridx = 0;localGridBagConstraints1.gridy = 2;
    localGridBagConstraints1.weightx = 0.0D;
    localGridBagConstraints1.insets.left = 0;
    localGridBagLayout1.setConstraints(localJLabel, localGridBagConstraints1);
    localJPanel.add(localJLabel);
    
    arrayOfString = new String[MusicTheory.tuningNames.length];
    for (int i = 0; i < arrayOfString.length; i++)
    {
      // The selected tuning index becomes MusicTheory.stateK, which the diagram uses to index
      // tuningStringCounts and tuningOffsets.
      arrayOfString[i] = XmlLookupTable.lookupValue(MusicTheory.tuningNames[i]);
    }
    variantCombo = new JComboBox(arrayOfString);
    variantCombo.addActionListener(this);
    variantCombo.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -3443904337145477677L, 7971172490472649325L, -8987703946156121398L, -3926304655703051328L }).toString()));
    
    localGridBagConstraints1.gridx = 1;
    localGridBagConstraints1.weightx = 1.0D;
    localGridBagConstraints1.insets.left = 5;
    localGridBagLayout1.setConstraints(variantCombo, localGridBagConstraints1);
    localJPanel.add(variantCombo);
    
    localJLabel = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -9051238443861389008L, 7395535775620483456L }).toString()) + ":");
    localGridBagConstraints1.gridx = 0;localGridBagConstraints1.gridy = 3;
    localGridBagConstraints1.weightx = 0.0D;
    localGridBagConstraints1.insets.left = 0;
    localGridBagLayout1.setConstraints(localJLabel, localGridBagConstraints1);
    localJPanel.add(localJLabel);
    
    // Offsets 0 to 21 are offered; the selected index is used directly as MusicTheory.stateJ.
    arrayOfString = new String[22];
    for (int i = 0; i < 22; i++)
    {
      arrayOfString[i] = Integer.toString(i);
    }
    offsetCombo = new JComboBox(arrayOfString);
    offsetCombo.addActionListener(this);
    offsetCombo.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 4334285840049339048L, 1703219650524722317L, -4104687242768404905L, 7526958122876156570L, 3691979848957238095L, 8849972344817498652L }).toString()));
    
    // When tuningStringCounts[stateK] is 0 the offset combo is disabled; actionPerformed repeats
    // this test whenever the tuning changes.
    if (MusicTheory.tuningStringCounts[MusicTheory.stateK] == 0) {
      offsetCombo.setEnabled(false);
    } else {
      offsetCombo.setEnabled(true);
    }
    localGridBagConstraints1.gridx = 1;
    localGridBagConstraints1.weightx = 1.0D;
    localGridBagConstraints1.insets.left = 5;
    localGridBagLayout1.setConstraints(offsetCombo, localGridBagConstraints1);
    localJPanel.add(offsetCombo);
    
    localJLabel = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 9002709905340071064L, 8849944601620765573L }).toString()) + ":");
    localGridBagConstraints1.gridx = 0;localGridBagConstraints1.gridy = 4;
    // weighty 1 on this last row gives the list row all spare vertical space, so the scrolling
    // list grows with the panel while the combo rows keep their preferred height.
    localGridBagConstraints1.weightx = 0.0D;localGridBagConstraints1.weighty = 1.0D;
    localGridBagConstraints1.insets.left = 0;
    localGridBagLayout1.setConstraints(localJLabel, localGridBagConstraints1);
    localJPanel.add(localJLabel);
    

    resultList = new JList();
    resultList.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 1075301510200784706L, 1584616998345627045L, -8835711540086233598L, 6207547150669932304L, -6306582747718255619L }).toString()));
    resultList.addMouseListener(paramMouseListener);
    
    localGridBagConstraints1.gridx = 1;
    localGridBagConstraints1.weightx = 1.0D;
    localGridBagConstraints1.insets.left = 5;
    JScrollPane localJScrollPane;
    (localJScrollPane = new JScrollPane()).setViewportView(resultList);
    localGridBagLayout1.setConstraints(localJScrollPane, localGridBagConstraints1);
    localJPanel.add(localJScrollPane);
    
    localGridBagConstraints.gridx = 0;localGridBagConstraints.gridy = 0;
    localGridBagConstraints.weightx = 0.0D;localGridBagConstraints.weighty = 1.0D;
    localGridBagConstraints.anchor = 18;
    // fill 1 is BOTH, so the controls panel fills its column vertically, and weightx 0 keeps it at
    // its preferred width.
    localGridBagConstraints.fill = 1;
    localGridBagLayout.setConstraints(localJPanel, localGridBagConstraints);
    add(localJPanel);
    

    JPanel localJPanel1 = new JPanel();
    GridBagLayout localGridBagLayout2 = new GridBagLayout();
    GridBagConstraints localGridBagConstraints2 = new GridBagConstraints();
    localJPanel1.setLayout(localGridBagLayout2);
    

    actionButton = new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -6748445321844672812L, 7454922600929383006L }).toString()));
    actionButton.addActionListener(paramActionListener);
    localGridBagConstraints2.gridx = 0;localGridBagConstraints2.gridy = 0;
    localGridBagConstraints2.weightx = 1.0D;localGridBagConstraints2.weighty = 0.0D;
    localGridBagConstraints2.anchor = 18;
    // fill 0 (NONE) keeps the button at its preferred size, anchored top left.
    localGridBagConstraints2.fill = 0;
    localGridBagLayout2.setConstraints(actionButton, localGridBagConstraints2);
    localJPanel1.add(actionButton);
    

    summaryLabel = new JLabel();
    

    localGridBagConstraints2.gridy = 1;
    localGridBagConstraints2.weighty = 0.0D;
    // The 20-pixel top inset separates the summary from the button; it drops to 5 for the diagram
    // below.
    localGridBagConstraints2.insets.top = 20;
    localGridBagConstraints2.fill = 2;
    localGridBagLayout2.setConstraints(summaryLabel, localGridBagConstraints2);
    localJPanel1.add(summaryLabel);
    

    diagramPanel = new ScaleDiagramPanel(this);
    // The 300 by 300 preferred size reserves room for the drawing, since ScaleDiagramPanel has no
    // child components to size it.
    diagramPanel.setPreferredSize(new Dimension(300, 300));
    diagramPanel.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 2451066796355170723L, 5758498552183405501L, -5425586181892476183L, -8238422423514615324L, 7947078854036503030L, 4995280678043423066L }).toString()));
    
    localGridBagConstraints2.gridy = 2;
    localGridBagConstraints2.weighty = 1.0D;
    localGridBagConstraints2.fill = 1;
    localGridBagConstraints2.insets.top = 5;
    localGridBagLayout2.setConstraints(diagramPanel, localGridBagConstraints2);
    localJPanel1.add(diagramPanel);
    

    localGridBagConstraints.gridx = 1;
    localGridBagConstraints.insets.left = 20;
    localGridBagLayout.setConstraints(localJPanel1, localGridBagConstraints);
    add(localJPanel1);
    

    JPanel localJPanel2 = new JPanel();
    localGridBagConstraints.gridx = 2;
    // The empty panel takes all extra width through weightx 1, which keeps the two real columns
    // packed against the left edge.
    localGridBagConstraints.weightx = 1.0D;
    localGridBagLayout.setConstraints(localJPanel2, localGridBagConstraints);
    add(localJPanel2);
    
    changing = false;
    entries = new Vector(0);
    // entries must already exist here because rebuildList clears it. rebuildList and updateSummary
    // read whatever majorTriadSteps MusicTheory holds at this point.
    rebuildList();
    updateSummary();
  }
  
  // Lists every root and scale position whose notes contain all notes of the current chord.
  public final void rebuildList()
  {
    // Display strings collect here and are installed with a single setListData call at the end, so
    // list rows and entries stay in the same order.
    Vector localVector = new Vector(0);
    entries.setSize(0);
    
    // i becomes the longest interval table's length, so k reaches every start position of any
    // table; a table shorter than k is skipped for that k.
    int i = MusicTheory.intervalTables[0].length;
    for (int j = 0; j < MusicTheory.intervalTables.length; j++)
    {
      if (i < MusicTheory.intervalTables[j].length)
      {
        i = MusicTheory.intervalTables[j].length;
      }
    }
    for (int j = 0; j < 12; j++)
    {
      short s = (short)j;
      for (int k = 0; k < i; k++)
      {
        for (int m = 0; m < MusicTheory.intervalTables.length; m++)
        {
          if (k < MusicTheory.intervalTables[m].length)
          {
            int n = 1;
            
            // n stays 1 only while every chord note is found, and the loop stops at the first
            // missing note.
            for (int i1 = 0; (i1 < MusicTheory.majorTriadSteps.length) && (n != 0); i1++)
            {
              short s2;
              // For notes built by computeNotes, which are already in 0..11, this leaves the value
              // unchanged.
              if ((s2 = MusicTheory.majorTriadSteps[i1]) >= 12) {
                s2 = (short)(s2 - 12);
              }
              int i2 = 0;
              short s1 = s;
              
              // Walks the whole table once from index k, wrapping to the front, and keeps a
              // running pitch from the root; each running sum is a scale note. For example, root 0
              // with intervals {2, 2, 1, 2, 2, 2, 1} from k = 0 gives 2, 4, 5, 7, 9, 11, 0, so the
              // root itself only counts when a sum wraps back to it.
              for (int i3 = k; (i3 < k + MusicTheory.intervalTables[m].length) && (i2 == 0); i3++)
              {
                int i4 = i3;
                if (i3 >= MusicTheory.intervalTables[m].length) {
                  i4 -= MusicTheory.intervalTables[m].length;
                }
                // A single subtraction of 12 keeps the pitch in 0..11 as long as each interval is
                // below 12.
                if ((s1 = (short)(s1 + MusicTheory.intervalTables[m][i4])) >= 12) {
                  s1 = (short)(s1 - 12);
                }
                if (s2 == s1) {
                  i2 = 1;
                }
              }
              if (i2 == 0) {
                n = 0;
              }
            }
            // A matching position is left out when its scaleNameTables entry has no names;
            // otherwise the first name labels the row.
            if ((n != 0) && (MusicTheory.scaleNameTables[m][k].length > 0))
            {
              String str1 = XmlLookupTable.lookupValue(MusicTheory.noteNames[j]);
              String str2 = str1 + ": ";
              localVector.add(str2 + XmlLookupTable.lookupValue(MusicTheory.scaleNameTables[m][k][0]));
              ScaleEntry localScaleEntry;
              (localScaleEntry = new ScaleEntry(this)).nameIndex = ((short)j);
              localScaleEntry.groupIndex = ((short)m);
              localScaleEntry.offset = ((short)k);
              entries.add(localScaleEntry); }
          }
        }
      }
    }
    // The check allows a call while resultList is still null, and entries is refilled either way.
    // Selecting index 0 highlights the first match after each rebuild.
    if (resultList != null)
    {
      resultList.setListData(localVector);
      resultList.setSelectedIndex(0);
    }
  }
  
  @Override
  public final void actionPerformed(ActionEvent paramActionEvent)
  {
    // Root and chord-type changes alter the chord notes, so computeNotes must run before
    // rebuildList and updateSummary, which both read majorTriadSteps.
    if (paramActionEvent.getSource() == rootCombo)
    {
      MusicTheory.stateH = ((short)rootCombo.getSelectedIndex());
      computeNotes();
      rebuildList();
      updateSummary();
      diagramPanel.repaint(); return;
    }
    if (paramActionEvent.getSource() == modeCombo)
    {
      MusicTheory.stateI = ((short)modeCombo.getSelectedIndex());
      computeNotes();
      rebuildList();
      updateSummary();
      diagramPanel.repaint(); return;
    }
    if (paramActionEvent.getSource() == variantCombo)
    {
      // Tuning and offset changes leave the chord notes unchanged, so the list is not rebuilt;
      // only the summary and the diagram depend on them.
      MusicTheory.stateK = ((short)variantCombo.getSelectedIndex());
      if (MusicTheory.tuningStringCounts[MusicTheory.stateK] == 0) {
        offsetCombo.setEnabled(false);
      } else {
        offsetCombo.setEnabled(true);
      }
      updateSummary();
      diagramPanel.repaint(); return;
    }
    if (paramActionEvent.getSource() == offsetCombo)
    {
      // The diagram places its first fret column at stateJ minus 2, shown from fret 0 when that is
      // negative.
      MusicTheory.stateJ = ((short)offsetCombo.getSelectedIndex());
      updateSummary();
      diagramPanel.repaint();
    }
  }
  
  private void updateSummary()
  {
    // Produces the root name with the suffix appended untranslated, a colon, the translated chord
    // note names joined by commas, a dash and the tuning name, for example root+suffix: n0,n1,n2 -
    // tuning for a three-note chord.
    String str1 = XmlLookupTable.lookupValue(MusicTheory.noteNames[MusicTheory.stateH]) + MusicTheory.chordSuffixes[MusicTheory.stateI];
    String str2 = str1 + ": ";
    for (int i = 0; i < MusicTheory.majorTriadSteps.length; i++)
    {
      str2 = str2 + XmlLookupTable.lookupValue(MusicTheory.noteNames[MusicTheory.majorTriadSteps[i]]);
      if (i < MusicTheory.majorTriadSteps.length - 1) {
        str2 = str2 + ",";
      }
    }
    str2 = str2 + " - ";
    str2 = str2 + XmlLookupTable.lookupValue(MusicTheory.tuningNames[MusicTheory.stateK]);
    summaryLabel.setText(str2);
  }
  
  // Builds the chord notes from the root and the chord's intervals, folded into one octave.
  private static void computeNotes()
  {
    // The new array has one slot for the root plus one per interval of chord type stateI and
    // replaces the previous array, so readers must fetch it again after each call.
    MusicTheory.majorTriadSteps = new short[MusicTheory.chordIntervals[MusicTheory.stateI].length + 1];
    MusicTheory.majorTriadSteps[0] = MusicTheory.stateH;
    for (int i = 0; i < MusicTheory.majorTriadSteps.length - 1; i++)
    {
      short s1;
      // Repeated subtraction folds any non-negative sum into 0..11: root 9 with interval 7 gives
      // 16, then 4.
      for (s1 = (short)(MusicTheory.stateH + MusicTheory.chordIntervals[MusicTheory.stateI][i]); s1 >= 12; s1 = (short)(s1 - 12)) {}
      MusicTheory.majorTriadSteps[(i + 1)] = s1;
    }
  }
}
