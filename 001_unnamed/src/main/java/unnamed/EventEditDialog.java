/*
 * Edits the time, MIDI channel and instrument (program number) of a single MidiEvent in a Swing
 * dialog. The constructor builds three GridBag panels and fills the command list from ConfigTables
 * plus a catch-all entry. It asks the default synthesizer for instrument names and loads the
 * event's tick, command nibble, channel and first data byte into the widgets. Afterwards,
 * actionPerformed and focusLost keep the minutes/seconds/milliseconds fields and the tick field in
 * step through tickScale, and they also tie channel 9 to the drum entry. commit validates the
 * fields, writes the tick, channel and patch back into the same event object, sets confirmed and
 * disposes the dialog.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Vector;

import javax.sound.midi.Instrument;
import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.ShortMessage;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * Registers itself as the action listener of both buttons, the three time fields, the tick field
 * and both editable combos, and as the focus listener of the four text inputs, so all validation
 * and syncing runs through actionPerformed, focusLost and commit.
 */
public final class EventEditDialog extends JDialog implements ActionListener, FocusListener
{
  /**
   * Display only: it is disabled below, and commit always keeps the upper status nibble of the
   * message, so the command cannot be changed here.
   */
  private JComboBox commandCombo;
  /**
   * Filled from editOptions with its initial selection set to itemNo; nothing in this class reads
   * its selection afterwards.
   */
  public JComboBox itemCombo;
  JButton okButton;
  JButton cancelButton;
  TimeInputPanel timeFields;
  JTextField tickField;
  JComboBox channelCombo;
  JComboBox instrumentCombo;
  
  /**
   * Mutated in place by commit (tick and message), not copied, so a confirmed edit changes the
   * caller's event object.
   */
  private MidiEvent event;
  /**
   * Starts as the caller's value; commit overwrites it with the checkbox state of the shift prompt
   * whenever that prompt is shown.
   */
  public boolean confirmShift;
  /**
   * Becomes true only when commit reaches its end; the cancel button sets it false, and its
   * default is false.
   */
  public boolean confirmed;
  
  /**
   * Multiplying a tick by this gives the TimeInputPanel value, and dividing a panel value by it
   * gives the tick; every sync in this class uses these two directions.
   */
  private double tickScale;
  /**
   * True only when the loaded event sat at tick 0; commit uses it to decide whether to ask before
   * moving the event away from 0.
   */
  private boolean startsAtZero;
  /**
   * Parallel to statusNames: index i of one describes index i of the other, and the last index is
   * the catch-all entry that the command search never matches.
   */
  private Vector statusCodes;
  private Vector statusNames;
  /**
   * Null means the synthesizer could not be reached; every later instrument step checks for null
   * first. When set, the last slot is the drum entry.
   */
  private String[] instrumentNames;
  
  public EventEditDialog( MidiEvent event, int itemNo, Vector editOptions, double tickScale, boolean confirmShift, JFrame parent )
  { super(parent);
    // Both actions are bound to keystrokes on the cancel button further down.
    Action cancelAction = new TreeCancelAction(this);
    Action closeAction = new PrimaryDialogAction(this);
    
    this.setTitle(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-3467842306347823266L, -5120035522333964322L}).toString()));
    this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    GridBagLayout gbLayout = new GridBagLayout();
    GridBagConstraints constraints = new GridBagConstraints();
    this.getContentPane().setLayout(gbLayout);
    statusCodes = new Vector(0);
    statusNames = new Vector(0);
    // Takes the first 7 entries of steps/labels and then the first 15 of codes/names, so with the
    // catch-all added below both vectors hold 23 items and index 22 is the fallback.
    for(int a=0;a<7;a++)
    { statusCodes.add(ConfigTables.steps[a]);
      statusNames.add(ConfigTables.labels[a]);
    }
    for(int a=0;a<15;a++)
    { statusCodes.add(ConfigTables.codes[a]);
      statusNames.add(ConfigTables.names[a]);
    }
    // Catch-all entry always comes last
    statusCodes.add(0);
    statusNames.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{6931031181117895118L, -5363413422278936421L}).toString()));
    
    JPanel paramPanel = new JPanel();
    GridBagLayout subGbLayout = new GridBagLayout();
    GridBagConstraints subConstraints = new GridBagConstraints();
    paramPanel.setLayout(subGbLayout);
    
    // Command label
    JLabel commandLabel = new JLabel (XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-942049410362542554L, 1632200828079359756L, 4100160723076005203L}).toString()) + new LongStringDecoder(new long[]{148339419100245153L, -7518824509456169716L}).toString());
    // One constraints object is reused for every cell of this panel, so any field set here
    // (anchor, fill, insets) carries over to later cells until it is changed again.
    subConstraints.gridx = 0;
    subConstraints.gridy = 0;
    subConstraints.anchor = GridBagConstraints.NORTHWEST;
    subConstraints.fill = GridBagConstraints.HORIZONTAL;
    subGbLayout.setConstraints(commandLabel,subConstraints);
    paramPanel.add (commandLabel);
    
    commandCombo = new JComboBox(statusNames);
    // Disabled so it only shows the command found for the event.
    commandCombo.setEnabled(false);
    commandCombo.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{619468187014497732L, -5253151758487381229L, -3456884374608652128L}).toString()));
    subConstraints.gridx = 1;
    subConstraints.weightx = 1.0;
    // This left inset stays on the object and must be reset to 0 before the next label in column
    // 0, as the next block does.
    subConstraints.insets.left = 5;
    subGbLayout.setConstraints(commandCombo,subConstraints);
    paramPanel.add (commandCombo);
    
    // Parameter label
    JLabel parametersLabel = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{9028552507753036788L, 6680252920764915630L}).toString()) + new LongStringDecoder(new long[]{9219279670654011706L, -5904775815485681761L}).toString());
    subConstraints.gridx = 0;
    subConstraints.gridy = 1;
    subConstraints.weightx = 0.0;
    // Reset the left inset carried over from the combo, and add a top gap for the second row; that
    // gap also applies to itemCombo.
    subConstraints.insets.left = 0;
    subConstraints.insets.top = 5;
    subGbLayout.setConstraints(parametersLabel,subConstraints);
    paramPanel.add (parametersLabel);
    
    // Each element of editOptions is cast to String, so a non-String element throws
    // ClassCastException here.
    String[] editOptionsString = new String[editOptions.size()];
    for(int a=0;a<editOptionsString.length;a++) editOptionsString[a] = (String) editOptions.get(a);
    itemCombo = new JComboBox(editOptionsString);
    itemCombo.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-8824837795454973225L, -4289524723783981710L, 6901714082240195972L, 3684328405399017896L, -5112397406393625099L, -2257356068690526868L, 2180859867074777009L}).toString()));
    subConstraints.gridx = 1;
    subConstraints.weightx = 1.0;
    subConstraints.insets.left = 5;
    subGbLayout.setConstraints(itemCombo,subConstraints);
    paramPanel.add (itemCombo);
    
    JPanel buttonPanel = new JPanel();
    GridBagLayout subGbLayout2 = new GridBagLayout();
    GridBagConstraints subConstraints2 = new GridBagConstraints();
    buttonPanel.setLayout(subGbLayout2);
    
    // The OK button and the cancel button sit in their own panel in rows 0 and 1 of one column.
    okButton = new JButton (XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-121410516295697757L, 467642044537532685L}).toString()));
    okButton.addActionListener (this);
    subConstraints2.gridx = 0;
    subConstraints2.gridy = 0;
    subConstraints2.weightx = 1.0;
    subConstraints2.weighty = 1.0;
    subConstraints2.fill = GridBagConstraints.HORIZONTAL;
    subConstraints2.anchor = GridBagConstraints.NORTH;
    subGbLayout2.setConstraints(okButton,subConstraints2);
    buttonPanel.add (okButton);
    
    cancelButton = new JButton (XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{689505821101163698L, -1092373773927648976L}).toString()));
    cancelButton.addActionListener (this);
    // The window-wide input map makes these keystrokes fire while any component in the dialog has
    // focus; the string keys link each input-map entry to the action-map entry on the following
    // line.
    cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put (KeyStroke.getKeyStroke(new LongStringDecoder(new long[]{-1625650870925291704L, -1737938619637768644L}).toString()), new LongStringDecoder(new long[]{3831059562800738531L, -3669746547772619099L, 8694919500980029076L}).toString());
    cancelButton.getActionMap().put (new LongStringDecoder(new long[]{3831059562800738531L, -3669746547772619099L, 8694919500980029076L}).toString(), cancelAction);
    cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put (KeyStroke.getKeyStroke(new LongStringDecoder(new long[]{3056321961748962639L, 4771334500291951109L}).toString()), new LongStringDecoder(new long[]{-5902346023845788558L, 2495689099169058954L, -8213126741647803254L}).toString());
    cancelButton.getActionMap().put (new LongStringDecoder(new long[]{-5902346023845788558L, 2495689099169058954L, -8213126741647803254L}).toString(), closeAction);
    // Only the row and top gap change, so the weights, fill and anchor set for the OK button also
    // apply to the cancel button.
    subConstraints2.gridy = 1;
    subConstraints2.insets.top = 5;
    subGbLayout2.setConstraints(cancelButton,subConstraints2);
    buttonPanel.add (cancelButton);
    
    JPanel timePanel = new JPanel();
    GridBagLayout subGbLayout3 = new GridBagLayout();
    GridBagConstraints subConstraints3 = new GridBagConstraints();
    timePanel.setLayout(subGbLayout3);
    
    JLabel timeLabel = new JLabel (XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{6229229079570328613L, 1688542141267649397L}).toString()) + new LongStringDecoder(new long[]{-2168139840851984383L, -7547757616502450343L}).toString());
    subConstraints3.gridx = 0;
    subConstraints3.gridy = 0;
    subConstraints3.anchor = GridBagConstraints.NORTHWEST;
    subConstraints3.fill = GridBagConstraints.HORIZONTAL;
    subConstraints3.weightx = 0.0;
    subGbLayout3.setConstraints(timeLabel,subConstraints3);
    timePanel.add (timeLabel);
    
    // Each of the three inner fields reports both Enter (action) and focus loss to this dialog,
    // which checks its range and rewrites the tick field.
    timeFields = new TimeInputPanel ();
    timeFields.minutesField.addActionListener(this);
    timeFields.secondsField.addActionListener(this);
    timeFields.millisField.addActionListener(this);
    timeFields.minutesField.addFocusListener(this);
    timeFields.secondsField.addFocusListener(this);
    timeFields.millisField.addFocusListener(this);
    timeFields.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{330280346323136850L, -3484726508907129057L, 6436919496874858241L, 174269883839492172L, 7274176676476812091L}).toString()));
    subConstraints3.gridx = 1;
    subConstraints3.weightx = 0.0;
    subConstraints3.insets.left = 5;
    subGbLayout3.setConstraints(timeFields,subConstraints3);
    timePanel.add (timeFields);
    
    JLabel channelLabel = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-2619564793591350370L, 4096126654743972245L}).toString()) + new LongStringDecoder(new long[]{-8607371818207761489L, -3715087488276427003L}).toString());
    subConstraints3.gridx = 2;
    subConstraints3.weightx = 0.0;
    subConstraints3.insets.left = 10;
    subGbLayout3.setConstraints(channelLabel,subConstraints3);
    timePanel.add (channelLabel);
    
    // This code treats the selected index as the MIDI channel number: the constructor selects
    // status % 16 and commit adds the index to the status byte.
    channelCombo = new JComboBox(ConfigTables.prefixedNames);
    channelCombo.addActionListener (this);
    channelCombo.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{1863521269441683200L, -303068764969764120L, -7137224344063473009L, 4063485328507323255L, -6929631068434508410L, -7588823608257302718L, 8692684287001868710L}).toString()));
    subConstraints3.gridx = 3;
    subConstraints3.weightx = 1.0;
    subConstraints3.insets.left = 5;
    subGbLayout3.setConstraints(channelCombo,subConstraints3);
    timePanel.add (channelCombo);
    
    JLabel tickNoLabel = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-5576504878250404892L, -5382904377252158399L}).toString()) + new LongStringDecoder(new long[]{-5638850893656770181L, 1352212347718606026L}).toString());
    subConstraints3.gridx = 0;
    subConstraints3.gridy = 1;
    subConstraints3.weightx = 0.0;
    subConstraints3.insets.left = 0;
    subConstraints3.insets.top = 5;
    subConstraints3.insets.bottom = 5;
    subGbLayout3.setConstraints(tickNoLabel,subConstraints3);
    timePanel.add(tickNoLabel);
    
    // Left empty when no event is given; a later parse of an empty string fails with
    // NumberFormatException.
    tickField = new JTextField("");
    tickField.addActionListener(this);
    tickField.addFocusListener(this);
    tickField.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{1228971264974183414L, -1067746287222725810L, 3781496222678987315L, 3822986503976496149L, 5394461888995959365L}).toString()));
    subConstraints3.gridx = 1;
    subConstraints3.weightx = 0.0;
    subConstraints3.insets.left = 5;
    subGbLayout3.setConstraints(tickField,subConstraints3);
    timePanel.add (tickField);
    
    JLabel instrumentLabel = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{6101181481197864005L, 7016112357743859821L, -6517426304433931945L}).toString()) + new LongStringDecoder(new long[]{-1074517588874258440L, -1728163357195007905L}).toString());
    subConstraints3.gridx = 2;
    subConstraints3.weightx = 0.0;
    subConstraints3.insets.left = 10;
    subGbLayout3.setConstraints(instrumentLabel,subConstraints3);
    timePanel.add (instrumentLabel);
    
    // Get list of instruments from the synthesizer
    instrumentNames = null;
    try
    { Instrument[] instruments = MidiSystem.getSynthesizer().getAvailableInstruments();
      // At most 128 synthesizer names plus one slot for the drum entry. Example: a synthesizer
      // reporting 235 instruments gives 129 entries, with names at 0..127 and the drum label at
      // 128; one reporting 0 gives a single drum entry.
      instrumentNames = new String[Math.min(128,instruments.length)+1];
      // The last entry is the drum kit
      for(int a=0;a<instrumentNames.length-1;a++) instrumentNames[a] = instruments[a].getName();
      instrumentNames[instrumentNames.length-1] = XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-8229862476328123738L, 5708493364391865378L, -8872999492478361253L}).toString());
      // The listener is attached before the constructor selects an entry, so the constructor's own
      // selections also run through actionPerformed.
      instrumentCombo = new JComboBox(instrumentNames);
      instrumentCombo.addActionListener(this);
    }
    catch(MidiUnavailableException ex)
    { ErrorLog.logMessage(new LongStringDecoder(new long[]{-4693734493567265358L, 6451305535006626732L, -426136624896032715L, 723263046943127649L, -8501554636490544005L, 8839706082235093407L, 1529385491842097342L, -7885130209921105535L, 5215416220007938288L, -3412650769694565829L, -5925001579124880168L}).toString() + ex);
      DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-1866561193599784389L, -6644696923914800349L, 8543687200585206805L, -7811608790023476163L, -4003111428034931983L, 6737441571626734294L}).toString()) + new LongStringDecoder(new long[]{-4618153574147648487L, 6762808579278960059L}).toString() + XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{502555523399500320L, 1461651515283067127L, 6932248868458179299L, 4902549908672694255L, 2188580994586783721L, 391683594681644054L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{3440168357620953620L, -1444469389856221989L}).toString()), JOptionPane.ERROR_MESSAGE);
      // Reset to null so that every later instrument step skips the list and commit keeps the
      // event's original data byte.
      instrumentNames = null;
      // Shows a single disabled entry so the layout still has a widget in this cell.
      instrumentCombo = new JComboBox(new String[]{XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-2063866466427440581L, 3750396672206184402L}).toString())});
      instrumentCombo.setEnabled(false);
    }
    subConstraints3.gridx = 3;
    subConstraints3.weightx = 1.0;
    subConstraints3.insets.left = 5;
    subGbLayout3.setConstraints(instrumentCombo, subConstraints3);
    timePanel.add(instrumentCombo);
    
    // The outer layout places the parameter panel at row 0 column 0, the button panel beside it,
    // and the time panel below the parameter panel.
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.insets.top = 5;
    constraints.insets.left = 5;
    constraints.weightx = 1.0;
    constraints.anchor = GridBagConstraints.NORTHWEST;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    gbLayout.setConstraints(paramPanel, constraints);
    this.getContentPane().add(paramPanel);
    
    // The button column gets no horizontal weight, so extra width goes to the parameter and time
    // panels.
    constraints.gridx = 1;
    constraints.weightx = 0.0;
    constraints.insets.right = 5;
    gbLayout.setConstraints(buttonPanel,constraints);
    this.getContentPane().add(buttonPanel);
    
    constraints.gridx = 0;
    constraints.gridy = 1;
    constraints.weightx = 1.0;
    constraints.insets.right = 0;
    gbLayout.setConstraints(timePanel,constraints);
    this.getContentPane().add(timePanel);
    
    // Focus order is handed to PrimaryFocusPolicy with this dialog and a byte flag of 0.
    this.setFocusTraversalPolicy(new PrimaryFocusPolicy(this, (byte) 0));
    // itemNo must be a valid index or -1; JComboBox rejects any other value with
    // IllegalArgumentException.
    itemCombo.setSelectedIndex(itemNo);
    
    this.event = event;
    this.confirmShift = confirmShift;
    this.tickScale = tickScale;
    startsAtZero = false;
    
    if(event!=null)
    { timeFields.setValue(tickScale*event.getTick());
      tickField.setText(Long.toString(event.getTick()));
      // Recorded so commit can prompt before moving an event off time 0.
      if(event.getTick()==0) startsAtZero = true;
	    // The cast assumes a ShortMessage; any other message type throws ClassCastException here.
	    ShortMessage message = (ShortMessage) event.getMessage();
      int status = message.getStatus();
      // Drops the low nibble, which holds the channel: a status of 0xC3 gives command 0xC0
      // (program change) and channel 3.
      int command = status & 0xF0;
      int commIndex = 0;
      // The loop stops at the last index without comparing it, so an unmatched command leaves
      // commIndex on the catch-all entry.
      for( ; commIndex<statusCodes.size()-1; commIndex++ )
        if( command == ((Integer) statusCodes.get(commIndex)).intValue() ) break;
        commandCombo.setSelectedIndex(commIndex);
        // Reaching the catch-all index means the command is not in the table; a warning is shown,
        // but loading continues.
        if(commIndex==statusCodes.size()-1)
          DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{6471205793865042169L, 1029367157901189683L, 6380895683293982318L, 1031433050983320691L, 3475873180008607552L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{1924696726355692582L, 979014622990821988L}).toString()), JOptionPane.WARNING_MESSAGE);
        // Channel and instrument are only loaded for program-change events; for every other
        // command the combos keep their defaults.
        if(command!=ShortMessage.PROGRAM_CHANGE)
        { ErrorLog.logMessage(new LongStringDecoder(new long[]{-6513382825563526135L, -8020269325907710184L, 8183384471921790059L, 3341942992688249694L, -8098158670676976702L, 2435905550465421180L, -7618783042355079816L, 4457334721365412605L, -3783867257364991077L, -5702671258852432462L, 1254145484951123110L, 3834623377627703251L, -7560415136080478908L}).toString());
	        // pack must run here because the early return skips the pack at the end of the
	        // constructor.
	        pack();
	        return;
	      }
	      else
	      { 
	        // Select the current channel and instrument
	        int ch = status % 16;
	        // The channel combo already has its listener, so this selection can run the channel
	        // branch of actionPerformed, which enables the instrument combo or switches it to the
	        // drum entry.
	        channelCombo.setSelectedIndex(ch);
	        
	        // For a non-drum channel, the program number in data1 is used directly as the
	        // instrument index, which lines up with the first 128 synthesizer names.
	        if(instrumentNames!=null)
	        { if(ch==9)
	            // Channel 9 is always used for drums
	            instrumentCombo.setSelectedIndex(instrumentNames.length-1);
	          else
	            instrumentCombo.setSelectedIndex(message.getData1());
	        }
	      }
    }
    else
    { ErrorLog.logMessage(new LongStringDecoder(new long[]{-3727133299440952007L, 1290290028913081960L, 7976675249638100578L, -7254227985896672047L, -8000554532428771992L, 2477938296473971038L, -4368252960061911519L, -6574281114847222178L, -2697589716889271851L, -4809320244031601124L, 8160229178492641681L}).toString());
    }
    
    // Sizes the dialog after every widget has its initial text and selection.
    this.pack();
  }
  
  /**
   * Validates the dialog and writes it back into the event. Only the tick field sets the new time;
   * the minutes, seconds and milliseconds are range-checked but not used to compute the tick. A
   * failed check moves focus and returns, leaving the dialog open and confirmed unchanged.
   */
  final void commit()
  { // Check all fields are valid, if not reject the event
    // Each value is parsed as a float and cast to int, so "59.9" seconds passes as 59, while "60"
    // or "1000" milliseconds fails.
    int minutes,seconds,millis;
    // Minutes have no upper limit, only the non-negative check.
    try
    { if((minutes = (int) Float.parseFloat(timeFields.minutesField.getText())) < 0 ) { tickField.grabFocus(); return; }
    } catch(NumberFormatException ex) { tickField.grabFocus();  return; }
    // Seconds must fall in 0..59 after the cast.
    try
    { if((seconds = (int) Float.parseFloat(timeFields.secondsField.getText())) < 0 || seconds > 59 ) { tickField.grabFocus();  return; }
    } catch(NumberFormatException ex) { tickField.grabFocus();  return; }
    // Milliseconds must fall in 0..999 after the cast.
    try
    { if((millis = (int) Float.parseFloat(timeFields.millisField.getText())) < 0 || millis > 999 ) { tickField.grabFocus();  return; }
    } catch(NumberFormatException ex) { tickField.grabFocus();  return; }
    
    // Check tick if valid
    long tick;
    // Use tick # last
    // Will only check tick field consistency if the previous checks pass
    try { tick = Long.parseLong(tickField.getText()); }
    catch( NumberFormatException ex) { timeFields.minutesField.grabFocus(); return; }
    // A negative tick is rejected like an unparsable one, by sending focus to the minutes field.
    if(tick<0) { timeFields.minutesField.grabFocus(); return; }
    
    // If the event was at t=0 and the new time is not, ask the user to confirm
    if(startsAtZero && tick!=0 && confirmShift )
    {
      // The prompt carries a checkbox; its state after the prompt replaces confirmShift.
      JCheckBox confirmShiftCheckBox = new JCheckBox(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{4044677760826010873L, -4735831591219758928L, -3243087220615561262L, 8919771839344493764L, -9208676466159256950L}).toString()));
      String infoMsg = XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-1552156786445120122L, 85962543032187122L, -2046199426993174887L, -4879711466742751364L, 2264600096671632552L, -5794847453462136247L, 3797288261189585980L, 3659238026167385028L, -3678462770741502334L}).toString()) + new LongStringDecoder(new long[]{8160149351120525039L, -1959999360274523275L}).toString() + XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{7579391622966085120L, 5311941967028551301L, 4131286215764774978L, 5358770401151742702L}).toString());
      Object[] msgParts = {infoMsg, confirmShiftCheckBox};
      Object[] optionList = {XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-7163989963092755232L, 3970782887572817223L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{3896849180278321199L, 7619953638012813565L}).toString())};
      int option = DialogUtil.showOptions(msgParts, XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{2778920886323738477L, -9019723905873652324L}).toString()), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, optionList, optionList[1]);
      // Stored before the answer is checked, so the checkbox choice is kept even when the user
      // declines the move.
      confirmShift = confirmShiftCheckBox.isSelected();
      // Only NO_OPTION aborts, and it leaves the dialog open; any other result continues with the
      // update.
      if(option == JOptionPane.NO_OPTION) return;
    }
    
    // Valid tick, update the event
    event.setTick(tick);
    
    // Update message
    ShortMessage message = (ShortMessage) event.getMessage();
    
    // Keep the command, replace the channel and patch
    int newStatus = message.getStatus() & 0xF0;
    // Starts from the current data byte; it is replaced only when an instrument list exists.
    int newPatch = message.getData1();
    
    // Read before the patch logic because the drum case below overrides the channel.
    int newChannel = channelCombo.getSelectedIndex();
    
    // Command nibble plus the chosen channel: 0xC3 with channel index 5 gives 0xC0 + 5 = 0xC5.
    newStatus+=newChannel;
    if(instrumentNames!=null)
    { // Drums always go on channel 9
      // The instrument index becomes the program number, which matches the constructor's mapping
      // from data1.
      newPatch = instrumentCombo.getSelectedIndex();
      if(newPatch==instrumentNames.length-1)
      { newStatus = (newStatus & 0xF0) + 9;
        newPatch = 0;
      }
    }
    else
    { newStatus = (newStatus & 0xF0) + newChannel;
      // With no synthesizer list, only the channel changes and the original program byte is kept.
      newPatch = message.getData1();
    }
    
    try {
	    // Rewrites the existing message object in place with data2 set to 0; an
	    // InvalidMidiDataException is only logged and the dialog still closes.
	    message.setMessage(newStatus, newPatch, 0);
    } catch (InvalidMidiDataException ex) {
      ErrorLog.logMessage(new LongStringDecoder(new long[]{-7931206465071364375L, 3105188406193948834L, 9218088802453813288L, -83224645060846383L, -3033198498914578949L, -6363800561117272252L, 4542828960005383604L, 4792309665174493407L, -8702217540652280884L}).toString() + ex);
    }

    // Set before dispose so a caller reading it after the window closes sees the confirmation.
    confirmed = true;
    this.dispose();
  }
  
  /**
   * Routes every action source: OK commits, cancel closes, Enter in a time or tick field syncs the
   * other representation and then tries to commit, and the combo branches keep channel 9 and the
   * drum entry together.
   */
  public final void actionPerformed(ActionEvent event)
  { if(event.getSource() == okButton )
    { // Commit data
      // commit may return without closing when validation fails or the shift prompt is declined.
      commit();
    }
    else if(event.getSource() == cancelButton )
    { // Reject event
      // Closes without touching the event.
      confirmed = false;
      this.dispose();
    }
    else if( event.getSource() == timeFields.minutesField )
    {
      // Check minutes is valid
      try
      { int minutes;
        // Checks minutes on their own; a bad value moves focus and skips both the sync and commit.
        if((minutes = (int) Float.parseFloat(timeFields.minutesField.getText())) < 0 )
        {
          tickField.grabFocus();
          return;
        }
        // The quotient is not rounded before setValue, so the time fields get back their own value
        // in the panel's format; only the tick text is rounded. Example: panel value 500 with
        // tickScale 0.5 gives "1000".
        double tick = timeFields.getValue()/tickScale;
        tickField.setText(Long.toString((long) ErrorLog.roundTo(tick,0)));
        timeFields.setValue(tick*tickScale);
      }
      catch(NumberFormatException ex)
      {
        tickField.grabFocus();
      }
      // Runs even after a parse failure; commit repeats its own checks, so a bad entry only moves
      // focus and keeps the dialog open.
      commit();
    }
    else if( event.getSource() == timeFields.secondsField )
    {
      // Check seconds is valid
      try
      { int seconds;
        // Same as the minutes branch, with seconds limited to 0..59.
        if((seconds = (int) Float.parseFloat(timeFields.secondsField.getText())) < 0 || seconds > 59 )
        {
          tickField.grabFocus();
          return;
        }
        double tick = timeFields.getValue()/tickScale;
        tickField.setText(Long.toString((long) ErrorLog.roundTo(tick,0)));
        timeFields.setValue(tick*tickScale);
      }
      catch(NumberFormatException ex)
      {
        tickField.grabFocus();
      }
      commit();
    }
    else if( event.getSource() == timeFields.millisField )
    {
      // Check ms is valid
      try
      { int millis;
        // Same as the minutes branch, with milliseconds limited to 0..999.
        if((millis = (int) Float.parseFloat(timeFields.millisField.getText())) < 0 || millis > 999 )
        {
          tickField.grabFocus();
          return;
        }
        double tick = timeFields.getValue()/tickScale;
        tickField.setText(Long.toString((long) ErrorLog.roundTo(tick,0)));
        timeFields.setValue(tick*tickScale);
      }
      catch(NumberFormatException ex)
      {
        tickField.grabFocus();
      }
      commit();
    }
    else if( event.getSource() == tickField )
    {
      // Enter in the tick field pushes the tick into the time fields and then commits.
      long tick;
      // Use tick # last
      // Will only check tick field consistency if the previous checks pass
      try { tick = Long.parseLong(tickField.getText()); }
      catch( NumberFormatException ex) { timeFields.minutesField.grabFocus(); return; }
      if(tick<0) { timeFields.minutesField.grabFocus(); return; }
      // Example: tick 960 with tickScale 0.5 sets the panel to 480.
      timeFields.setValue(tick*tickScale);
      commit();
    }
    else if( event.getSource() == instrumentCombo )
    { // Nothing to do if instruments are not available
      // The instrument combo is disabled when no synthesizer list exists, but this guard also
      // covers that case.
      if(instrumentNames==null) return;
      int instr = instrumentCombo.getSelectedIndex();
      // Choosing the drum entry selects channel 9 and locks the combo; choosing any other
      // instrument leaves the channel as it is.
      if(instr == instrumentNames.length - 1)
      { 
        // The drum entry selects channel 9
        channelCombo.setSelectedIndex(9);
        // Stays disabled until a channel other than 9 is picked in the channel combo.
        instrumentCombo.setEnabled(false);
      }
    }
    else if( event.getSource() == channelCombo )
    { // Nothing to do if instruments are not available
      // Without an instrument list there is nothing to keep in step with the channel.
      if(instrumentNames==null) return;
      int ch = channelCombo.getSelectedIndex();
      // Channel 9 always shows the drum entry and locks the instrument combo, matching the drum
      // handling in commit.
      if(ch==9)
      { // Cannot change instruments if this is a drum channel
        // However, we will provide the default drum instrument
        instrumentCombo.setSelectedIndex(instrumentNames.length-1);
        instrumentCombo.setEnabled(false);
      }
      else
      { instrumentCombo.setEnabled(true);
        // Leaving channel 9 while the drum entry is shown falls back to the first instrument, so
        // commit does not move the event back to channel 9.
        if(instrumentCombo.getSelectedIndex() == instrumentNames.length - 1)
          instrumentCombo.setSelectedIndex(0);
      }
    }
  }
  
  /**
   * Required by FocusListener; gaining focus needs no handling.
   */
  public final void focusGained(FocusEvent event) {}
  
  /**
   * Checks a field when it loses focus and, on bad input, shows an error, resets the time fields
   * from the tick field and takes focus back. A time field is only judged when the other two time
   * fields are valid, so one wrong entry does not set off errors on the others.
   */
  public final void focusLost(FocusEvent event)
  { if(event.getSource() == timeFields.minutesField )
    {
      // Only check minutes if the other fields are valid
      try
      { int seconds, millis;
        // A bad seconds or milliseconds value makes this handler stay silent, leaving that field's
        // own check to report it.
        if((seconds = (int) Float.parseFloat(timeFields.secondsField.getText())) < 0 || seconds > 59 )
        {
          return;
        }
        if((millis = (int) Float.parseFloat(timeFields.millisField.getText())) < 0 || millis > 999 )
        {
          return;
        }
      }
      catch(NumberFormatException ex)
      {
        return;
      }
      
      try
      { int minutes;
        // A negative value or a parse failure resets the panel from the tick field; that reset
        // parses the tick text, which throws again if the tick text itself is not a number.
        if((minutes = (int) Float.parseFloat(timeFields.minutesField.getText())) < 0 )
        { DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{5715840392251090073L, -4188782950312136082L, 6991228328340791879L, -1836761058268491977L, 8301585273615369712L, -8289828452642746119L, 1980890442905066808L}).toString()) + new LongStringDecoder(new long[]{-9109611195493694602L, -4371349076852520563L}).toString(), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{3817446352114923682L, -6103710829560454974L}).toString()), JOptionPane.ERROR_MESSAGE);
          // Reset time from the tick field
          timeFields.setValue(Long.parseLong(tickField.getText())*tickScale);
          // Ask user to correct minutes entry
          timeFields.minutesField.grabFocus();
        }
        else
        { double tick = timeFields.getValue()/tickScale;
          // On valid minutes the tick field follows the new time, with the same rounding as in
          // actionPerformed.
          tickField.setText(Long.toString((long) ErrorLog.roundTo(tick,0)));
          timeFields.setValue(tick*tickScale);
        }
      }
      catch(NumberFormatException ex)
      { DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{878234886103267531L, 4053720368303342567L, 2361455134942849682L, -5108761263299470483L, -5063269399806926274L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{5567543108563393876L, 1224173182638569979L}).toString()), JOptionPane.ERROR_MESSAGE);
        // Reset time from the tick field
        timeFields.setValue(Long.parseLong(tickField.getText())*tickScale);
        // Ask user to correct minutes entry
        timeFields.minutesField.grabFocus();
      }
    }
    else if(event.getSource() == timeFields.secondsField )
    {
      // Only check seconds if the other fields are valid
      try
      { int minutes, millis;
        // Minutes must be non-negative and milliseconds within 0..999 before seconds are judged.
        if((minutes = (int) Float.parseFloat(timeFields.minutesField.getText())) < 0 )
        {
          return;
        }
        if((millis = (int) Float.parseFloat(timeFields.millisField.getText())) < 0 || millis > 999 )
        {
          return;
        }
      }
      catch(NumberFormatException ex)
      {
        return;
      }
      try
      { int seconds;
        // Seconds outside 0..59 show an error, restore the panel from the tick and return focus to
        // the seconds field.
        if((seconds = (int) Float.parseFloat(timeFields.secondsField.getText())) < 0 || seconds > 59 )
        { DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-3356019302151267478L, -5260554140045544436L, 3766757401072405199L, -6238845122006593720L, 217489346769062768L}).toString()) + new LongStringDecoder(new long[]{1205935605044814541L, -7134106342089752975L}).toString() + XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{1774844952007715527L, 8628857601992419014L}).toString()) + new LongStringDecoder(new long[]{-1812567534471067468L, 7081928773346297432L}).toString(), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-7741445096574005891L, 2364949947941531023L}).toString()), JOptionPane.ERROR_MESSAGE);
          // Reset time from the tick field
          timeFields.setValue(Long.parseLong(tickField.getText())*tickScale);
          // Ask user to correct seconds entry
          timeFields.secondsField.grabFocus();
        }
        else
        { double tick = timeFields.getValue()/tickScale;
          // Valid seconds update the tick text from the combined time value.
          tickField.setText(Long.toString((long) ErrorLog.roundTo(tick,0)));
          timeFields.setValue(tick*tickScale);
        }
      }
      catch(NumberFormatException ex)
      { DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{878234886103267531L, 4053720368303342567L, 2361455134942849682L, -5108761263299470483L, -5063269399806926274L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{5567543108563393876L, 1224173182638569979L}).toString()), JOptionPane.ERROR_MESSAGE);
        // Reset time from the tick field
        timeFields.setValue(Long.parseLong(tickField.getText())*tickScale);
        // Ask user to correct seconds entry
        timeFields.secondsField.grabFocus();
      }
    }
    else if(event.getSource() == timeFields.millisField )
    {
      // Only check milliseconds if the other fields are valid
      try
      { int minutes, seconds;
        // Minutes and seconds must pass their checks before milliseconds are judged.
        if((minutes = (int) Float.parseFloat(timeFields.minutesField.getText())) < 0 )
        {
          return;
        }
        if((seconds = (int) Float.parseFloat(timeFields.secondsField.getText())) < 0 || seconds > 59 )
        {
          return;
        }
      }
      catch (NumberFormatException ex)
      {
        return;
      }
      try
      { int millis;
        // Milliseconds outside 0..999 show an error, restore the panel from the tick and return
        // focus to this field.
        if ((millis = (int) Float.parseFloat(timeFields.millisField.getText())) < 0 || millis > 999)
        {
          DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-6070869661169775885L, 7327599895335485867L, 4618098330566116339L, 7131169463574325368L, 4270057725492031860L}).toString()) + new LongStringDecoder(new long[]{7007881850678191849L, 4690553823546044581L}).toString() + XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{416306751835516292L, -4737116266396782383L}).toString()) + new LongStringDecoder(new long[]{-8582367805971664266L, -6111144341497468658L}).toString(), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{8992843202997151280L, -2902864707788266275L}).toString()), JOptionPane.ERROR_MESSAGE);
          // Reset time from the tick field
          timeFields.setValue(Long.parseLong(tickField.getText()) * tickScale);
          // Ask user to correct milliseconds entry
          timeFields.millisField.grabFocus();
        } else
        {
          // Valid milliseconds update the tick text; the panel is rewritten with the same value.
          double tick = timeFields.getValue() / tickScale;
          tickField.setText(Long.toString((long) ErrorLog.roundTo(tick, 0)));
          timeFields.setValue(tick * tickScale);
        }
      } catch (NumberFormatException ex)
      {
        DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{878234886103267531L, 4053720368303342567L, 2361455134942849682L, -5108761263299470483L, -5063269399806926274L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{5567543108563393876L, 1224173182638569979L}).toString()), JOptionPane.ERROR_MESSAGE);
        // Reset time from the tick field
        timeFields.setValue(Long.parseLong(tickField.getText()) * tickScale);
        // Ask user to correct milliseconds entry
        timeFields.millisField.grabFocus();
      }
    }
    else if( event.getSource() == tickField )
    {
      // Unlike the time fields, the tick field does not depend on the time fields being valid; a
      // bad tick is replaced with the current panel value divided by tickScale.
      long tick;
      // Use tick # last
      // Will only check tick field if previous checks pass
      try {
        tick = Long.parseLong(tickField.getText());
      } catch( NumberFormatException ex) {
        DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{878234886103267531L, 4053720368303342567L, 2361455134942849682L, -5108761263299470483L, -5063269399806926274L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{5567543108563393876L, 1224173182638569979L}).toString()), JOptionPane.ERROR_MESSAGE);
        // Invalid time field -> reset it to current time
        tickField.setText(Long.toString((long) (timeFields.getValue()/tickScale)));
        // The replacement text uses a plain truncating cast rather than roundTo: a panel value of
        // 480.9 with tickScale 0.5 gives 961.8 and the text "961".
        tickField.grabFocus();
        return;
      }
      // A negative tick is handled like unparsable text: an error, a reset from the panel and
      // focus back on the tick field.
      if(tick<0)
      {
        DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{6185951841592407464L, 2795061176392312152L, -7799028964396611069L, -5284066512690971137L, 4963982746195330375L, 3125965866845186364L, 4690190426466003030L}).toString()) + new LongStringDecoder(new long[]{6537581057084411410L, 5360865999525486621L}).toString(), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{3133111222005927879L, -500384770592381821L}).toString()), JOptionPane.ERROR_MESSAGE);
        // Invalid time field -> reset it to current time
        tickField.setText(Long.toString((long) (timeFields.getValue()/tickScale)));
        tickField.grabFocus();
        return;
      }
      else
      { timeFields.setValue(tick*tickScale);
      }
    }
  }
}
