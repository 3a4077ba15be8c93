/*
 * Builds a dialog that edits one MIDI controller event in place: its tick, its channel and, for
 * volume controllers, its value. The caller reads the result from the public confirmed, askConfirm
 * and trackCombo fields. The constructor lays out the widgets, fills the read-only type combo from
 * two parallel vectors, and loads the event's tick into both the tick field and the time panel,
 * linked by time = tick × ticksPerUnit. Pressing Enter in a time field or the tick field converts
 * that field into the other one and calls apply. Leaving such a field only converts it or reports
 * an error. apply checks the time and tick fields, may ask before moving an event off tick zero,
 * then writes the tick and rebuilds the ShortMessage before disposing.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Vector;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.ShortMessage;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SpinnerNumberModel;

/**
 * The dialog listens to its own buttons, channel combo and text fields for both actions and focus
 * changes. All editing logic lives in actionPerformed, focusLost and apply, which share the widget
 * fields below.
 */
public final class MidiEventEditDialog extends JDialog implements ActionListener, FocusListener {

   /**
    * Shows the event's message type, chosen by index from statusLabels. The constructor disables
    * it, so it is display-only and apply never reads it.
    */
   private JComboBox typeCombo;
   /**
    * Preselected at the caller's track index and public. Nothing in this class reads it after
    * construction, so the caller reads the chosen track from it once the dialog closes.
    */
   public JComboBox  trackCombo;
   JButton           okButton;
   JButton           cancelButton;
   /**
    * Minutes/seconds/milliseconds editor whose value is always meant to equal tick × ticksPerUnit.
    * Every handler converts between it and tickField so the two stay in step.
    */
   TimeInputPanel    timePanel;
   JTextField        tickField;
   JComboBox         channelCombo;
   /**
    * Text placed beside the tick field row. The channel combo switches it: one text for channel
    * index 9, another for every other index.
    */
   private JLabel    hintLabel;
   JSpinner          valueSpinner;

   /**
    * The event edited in place. apply calls setTick on it without a null check, so apply needs the
    * non-null event given to the constructor.
    */
   private MidiEvent midiEvent;
   /**
    * When true, apply asks before moving an event away from tick 0. Each time apply asks, it
    * overwrites this field with the checkbox state, and the caller can read it back afterwards.
    */
   public boolean    askConfirm;
   /**
    * Set true only by apply after it writes the event, and false by Cancel. It keeps its default
    * false if the window is closed any other way.
    */
   public boolean    confirmed;

   /**
    * Factor between ticks and the time-panel value: time = tick × ticksPerUnit and tick = time /
    * ticksPerUnit. For example, 0.5 turns tick 960 into 480 and 480 back into 960.
    */
   private double   ticksPerUnit;
   /**
    * True when the event started at tick 0. Together with askConfirm, it decides whether apply
    * shows the confirmation prompt.
    */
   private boolean  originalAtZero;

   /**
    * Parallel to statusLabels: index i in either vector matches index i in typeCombo. The final
    * entry, value 0, is where the constructor's type search stops when nothing else matches.
    */
   private Vector<Integer> statusValues;
   private Vector<String>  statusLabels;

   /**
    * tracks must hold Strings, because each element is cast. trackIdx must be -1 or a valid index
    * into tracks, or setSelectedIndex throws. All widgets are built before the event is loaded, so
    * the loading code at the end can use every field.
    */
   public MidiEventEditDialog( MidiEvent midiEvent, int trackIdx, Vector tracks, double ticksPerUnit, boolean askConfirm, JFrame owner ) {
      super( owner );
      // Both actions are created up front and bound to keystrokes on the cancel button further
      // down.
      SpinnerCancelAction cancelAction = new SpinnerCancelAction( this );
      SpinnerOkAction okAction = new SpinnerOkAction( this );

      setTitle( XmlLookupTable.lookupValue( new LongStringDecoder( new long[] { 2858463933824370499l, -2967371818011790258l } ).toString() ) );
      setDefaultCloseOperation( JDialog.DISPOSE_ON_CLOSE );

      final GridBagLayout layout = new GridBagLayout();
      final GridBagConstraints constraints = new GridBagConstraints();
      getContentPane().setLayout( layout );

      // Builds 7 + 15 + 1 = 23 entries: seven from the first ConfigTables pair, fifteen from the
      // second pair, then the fallback.
      statusValues = new Vector<Integer>( 0 );
      statusLabels = new Vector<String>( 0 );
      for( int i = 0; i < 7; i++ ) {
         statusValues.add( ConfigTables.steps[i] );
         statusLabels.add( ConfigTables.labels[i] );
      }
      for( int i = 0; i < 15; i++ ) {
         statusValues.add( ConfigTables.codes[i] );
         statusLabels.add( ConfigTables.names[i] );
      }
      // last entry is the fallback for event types not listed above
      statusValues.add( 0 );
      statusLabels.add( XmlLookupTable.lookupValue( new LongStringDecoder( new long[] { -4890316593262705429l, -6587415675580956652l } ).toString() ) );

      JPanel mainPanel = new JPanel();
      final GridBagLayout mainLayout = new GridBagLayout();
      final GridBagConstraints mainConstraints = new GridBagConstraints();
      mainPanel.setLayout( mainLayout );
      JLabel typeLabel = new JLabel( XmlLookupTable.lookupValue( new LongStringDecoder( new long[] { 8282098915314544512l, -719306011896476410l,
            -4950807831390187976l } ).toString() )
            + new LongStringDecoder( new long[] { -8214934159846028628l, -8335204534528790888l } ).toString() );
      // The constraint objects are reused for every child. GridBagLayout.setConstraints stores a
      // copy, so each later component inherits any field changed earlier unless it is reset, for
      // example insets.top once it is set to 5.
      mainConstraints.gridx = 0;
      mainConstraints.gridy = 0;
      mainConstraints.anchor = GridBagConstraints.NORTHWEST;
      mainConstraints.fill = GridBagConstraints.HORIZONTAL;
      mainLayout.setConstraints( typeLabel, mainConstraints );
      mainPanel.add( typeLabel );
      typeCombo = new JComboBox( statusLabels );
      typeCombo.setEnabled( false );
      typeCombo.setToolTipText( XmlLookupTable.lookupValue( new LongStringDecoder( new long[] { 5792431160233319570l, -1937397540849620203l,
            3249907169413146135l } ).toString() ) );
      mainConstraints.gridx++;
      mainConstraints.weightx = 1;
      mainConstraints.insets.left = 5;
      mainLayout.setConstraints( typeCombo, mainConstraints );
      mainPanel.add( typeCombo );
      JLabel trackLabel = new JLabel( XmlLookupTable.lookupValue( new LongStringDecoder( new long[] { 4662740303836771802l, -5470828529651006707l } ).toString() )
            + new LongStringDecoder( new long[] { 2493618848524564682l, 1004849048304244097l } ).toString() );
      mainConstraints.gridx = 0;
      mainConstraints.gridy = 1;
      mainConstraints.weightx = 0;
      mainConstraints.insets.left = 0;
      mainConstraints.insets.top = 5;
      mainLayout.setConstraints( trackLabel, mainConstraints );
      mainPanel.add( trackLabel );
      // Copies the Vector into a String array for the combo; a non-String element raises
      // ClassCastException here.
      String trackStrings[] = new String[tracks.size()];
      for( int i = 0; i < trackStrings.length; i++ ) {
         trackStrings[i] = (String) tracks.get( i );
      }
      trackCombo = new JComboBox( trackStrings );
      trackCombo.setToolTipText( XmlLookupTable.lookupValue( new LongStringDecoder( new long[] { 5574499605944214286l, 5064730068509554263l,
            5487905166363805233l, -4116002245188159754l, -1881667518108073309l, 5613622831682175310l, -7311580845047940302l } ).toString() ) );
      mainConstraints.gridx++;
      mainConstraints.weightx = 1;
      mainConstraints.insets.left = 5;
      mainLayout.setConstraints( trackCombo, mainConstraints );
      mainPanel.add( trackCombo );

      JPanel buttonPanel = new JPanel();
      final GridBagLayout buttonLayout = new GridBagLayout();
      final GridBagConstraints buttonConstraints = new GridBagConstraints();
      buttonPanel.setLayout( buttonLayout );
      okButton = new JButton( XmlLookupTable.lookupValue( new LongStringDecoder( new long[] { -1635920483728132843l, 8391234343138546277l } ).toString() ) );
      okButton.addActionListener( this );
      buttonConstraints.gridx = 0;
      buttonConstraints.gridy = 0;
      buttonConstraints.weightx = 1;
      buttonConstraints.weighty = 1;
      buttonConstraints.fill = GridBagConstraints.HORIZONTAL;
      buttonConstraints.anchor = GridBagConstraints.NORTH;
      buttonLayout.setConstraints( okButton, buttonConstraints );
      buttonPanel.add( okButton );
      cancelButton = new JButton( XmlLookupTable.lookupValue( new LongStringDecoder( new long[] { -5036990068515080568l, 8112211611537563150l } ).toString() ) );
      cancelButton.addActionListener( this );
      // Both keystroke bindings go into the cancel button's WHEN_IN_FOCUSED_WINDOW map, so they
      // fire wherever focus sits in the dialog. This one runs cancelAction and the one below runs
      // okAction. Each input-map key string must equal its action-map key for the binding to
      // resolve.
      cancelButton.getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW ).put(
            KeyStroke.getKeyStroke( new LongStringDecoder( new long[] { 3398214485535992306l, 7241475608594444814l } ).toString() ),
            new LongStringDecoder( new long[] { -2665052293784660115l, 5430395246464287446l, 8526677385096915594l } ).toString() );
      cancelButton.getActionMap().put(
            new LongStringDecoder( new long[] { -2665052293784660115l, 5430395246464287446l, 8526677385096915594l } ).toString(),
            cancelAction );
      cancelButton.getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW ).put(
            KeyStroke.getKeyStroke( new LongStringDecoder( new long[] { 3056321961748962639l, 4771334500291951109l } ).toString() ),
            new LongStringDecoder( new long[] { -5902346023845788558l, 2495689099169058954l, -8213126741647803254l } ).toString() );
      cancelButton.getActionMap().put(
            new LongStringDecoder( new long[] { -5902346023845788558l, 2495689099169058954l, -8213126741647803254l } ).toString(),
            okAction );
      // The cancel button goes one row below OK, in the same column.
      buttonConstraints.gridy = 1;
      buttonConstraints.insets.top = 5;
      buttonLayout.setConstraints( cancelButton, buttonConstraints );
      buttonPanel.add( cancelButton );

      // This local JPanel hides the timePanel field for the rest of the constructor.
      // this.timePanel is the TimeInputPanel editor, and the bare name refers to this container.
      JPanel timePanel = new JPanel();
      final GridBagLayout timeLayout = new GridBagLayout();
      final GridBagConstraints timeConstraints = new GridBagConstraints();
      timePanel.setLayout( timeLayout );
      JLabel timeLabel = new JLabel( XmlLookupTable.lookupValue( new LongStringDecoder( new long[] { -6642295569661540252l, -1769312455894317771l } ).toString() )
            + new LongStringDecoder( new long[] { -6219755010270942986l, 3503256246878910514l } ).toString() );
      timeConstraints.gridx = 0;
      timeConstraints.gridy = 0;
      timeConstraints.anchor = GridBagConstraints.NORTHWEST;
      timeConstraints.fill = GridBagConstraints.HORIZONTAL;
      timeConstraints.weightx = 0;
      timeLayout.setConstraints( timeLabel, timeConstraints );
      timePanel.add( timeLabel );
      this.timePanel = new TimeInputPanel();
      // The three time fields get both listeners: Enter converts and applies through
      // actionPerformed, and losing focus converts and checks through focusLost.
      this.timePanel.minutesField.addActionListener( this );
      this.timePanel.secondsField.addActionListener( this );
      this.timePanel.millisField.addActionListener( this );
      this.timePanel.minutesField.addFocusListener( this );
      this.timePanel.secondsField.addFocusListener( this );
      this.timePanel.millisField.addFocusListener( this );
      this.timePanel.setToolTipText( XmlLookupTable.lookupValue( new LongStringDecoder( new long[] { 7945704818322242580l, -60995256157610390l,
            -8660276711847341367l, -8875829807951803349l, 587391161950539536l } ).toString() ) );
      timeConstraints.gridx = 1;
      timeConstraints.weightx = 1;
      timeConstraints.insets.left = 5;
      timeLayout.setConstraints( this.timePanel, timeConstraints );
      timePanel.add( this.timePanel );
      JLabel channelLabel = new JLabel( XmlLookupTable.lookupValue( new LongStringDecoder( new long[] { 2005071109043641974l, 7645157043649947449l } ).toString() )
            + new LongStringDecoder( new long[] { 2580543990010387434l, -559641375913119608l } ).toString() );
      timeConstraints.gridx = 2;
      timeConstraints.weightx = 0;
      timeConstraints.insets.left = 10;
      timeLayout.setConstraints( channelLabel, timeConstraints );
      timePanel.add( channelLabel );
      channelCombo = new JComboBox( ConfigTables.prefixedNames );
      channelCombo.setToolTipText( XmlLookupTable.lookupValue( new LongStringDecoder( new long[] { -4405029333290513090l, -2223066435222609203l,
            4782901826590702752l, -1005097384518748066l, -5215362848555375737l, -1539480031259737700l, -2122099292030180478l } ).toString() ) );
      // The prototype value fixes the combo's preferred width instead of sizing it to its longest
      // entry.
      channelCombo.setPrototypeDisplayValue( "XXXXXXXXXXXX" );
      // Channel changes only update the hint label; apply reads the selected index itself when it
      // writes the event.
      channelCombo.addActionListener( this );
      timeConstraints.gridx = 3;
      timeConstraints.weightx = 1;
      timeConstraints.insets.left = 5;
      timeLayout.setConstraints( channelCombo, timeConstraints );
      timePanel.add( channelCombo );
      JLabel tickLabel = new JLabel( XmlLookupTable.lookupValue( new LongStringDecoder( new long[] { 2060474851435214641l, 8447642302633895829l } ).toString() )
            + new LongStringDecoder( new long[] { -1017862864994914613l, -5131996934903093534l } ).toString() );
      timeConstraints.gridx = 0;
      timeConstraints.gridy = 1;
      timeConstraints.weightx = 0;
      timeConstraints.insets.left = 0;
      timeConstraints.insets.top = 5;
      timeLayout.setConstraints( tickLabel, timeConstraints );
      timePanel.add( tickLabel );
      // Holds the raw tick count. It starts empty, so when no event was given, apply's parse fails
      // and focus moves to the minutes field.
      tickField = new JTextField( "" );
      tickField.addActionListener( this );
      tickField.addFocusListener( this );
      tickField.setToolTipText( XmlLookupTable.lookupValue( new LongStringDecoder( new long[] { -6570225596039322969l, -2050047664847552968l,
            -6716280698895220267l, 4897544556383008965l, 8763887565772512726l } ).toString() ) );
      timeConstraints.gridx = 1;
      timeConstraints.weightx = 1;
      timeConstraints.insets.left = 5;
      timeLayout.setConstraints( tickField, timeConstraints );
      timePanel.add( tickField );
      // Starts with the same looked-up text that actionPerformed restores for channels other than
      // 9.
      hintLabel = new JLabel( "(" + XmlLookupTable.lookupValue( new LongStringDecoder( new long[] { 4600975681853498771l, 4962915836891822838l } ).toString() )
            + ")" );
      timeConstraints.gridx = 3;
      timeConstraints.weightx = 1;
      timeConstraints.insets.left = 5;
      timeLayout.setConstraints( hintLabel, timeConstraints );
      timePanel.add( hintLabel );
      JLabel valueLabel = new JLabel( XmlLookupTable.lookupValue( new LongStringDecoder( new long[] { 5076090868437185559l, 4926967914212515389l } ).toString() )
            + new LongStringDecoder( new long[] { -1663078715073264155l, 2027003360367617859l } ).toString() );
      timeConstraints.gridx = 0;
      timeConstraints.gridy = 2;
      timeConstraints.weightx = 0;
      timeConstraints.insets.left = 0;
      timeConstraints.insets.bottom = 5;
      timeLayout.setConstraints( valueLabel, timeConstraints );
      timePanel.add( valueLabel );
      // Starts at 0; only the control change branch of the constructor sets it, from the message's
      // data2.
      valueSpinner = new JSpinner( new SpinnerNumberModel( 0, 0, 127, 1 ) );
      valueSpinner.setToolTipText( XmlLookupTable.lookupValue( new LongStringDecoder( new long[] { -1279122166061184308l, 9046403741913730421l,
            7583905837835573302l, -4750596620002102513l } ).toString() ) );
      timeConstraints.gridx = 1;
      timeConstraints.weightx = 1;
      timeConstraints.insets.left = 5;
      timeLayout.setConstraints( valueSpinner, timeConstraints );
      timePanel.add( valueSpinner );

      // Content pane grid: the type/track panel at column 0 row 0, the button column at column 1
      // row 0, and the time/channel/tick/value panel at column 0 row 1.
      constraints.gridx = 0;
      constraints.gridy = 0;
      constraints.insets.top = 5;
      constraints.insets.left = 5;
      constraints.weightx = 1;
      constraints.anchor = GridBagConstraints.NORTHWEST;
      constraints.fill = GridBagConstraints.HORIZONTAL;
      layout.setConstraints( mainPanel, constraints );
      getContentPane().add( mainPanel );
      constraints.gridx = 1;
      constraints.weightx = 0;
      constraints.insets.right = 5;
      layout.setConstraints( buttonPanel, constraints );
      getContentPane().add( buttonPanel );
      constraints.gridx = 0;
      constraints.gridy = 1;
      constraints.weightx = 1;
      constraints.insets.right = 0;
      layout.setConstraints( timePanel, constraints );
      getContentPane().add( timePanel );
      setFocusTraversalPolicy( new SpinnerFocusPolicy( this, (byte) 0 ) );

      trackCombo.setSelectedIndex( trackIdx );
      this.midiEvent = midiEvent;
      this.askConfirm = askConfirm;
      this.ticksPerUnit = ticksPerUnit;
      originalAtZero = false;
      if( midiEvent != null ) {
         // Both representations are filled from the same tick. For example, tick 960 with
         // ticksPerUnit 0.5 puts 480 into the time panel and "960" into the tick field.
         this.timePanel.setValue( midiEvent.getTick() * this.ticksPerUnit );
         tickField.setText( Long.toString( midiEvent.getTick() ) );
         if( midiEvent.getTick() == 0 ) {
            originalAtZero = true;
         }
         ShortMessage sm = (ShortMessage) midiEvent.getMessage();
         int fullStatus = midiEvent.getMessage().getStatus();
         // Masks off the channel nibble, so 0xB3 becomes 0xB0, the form compared with
         // statusValues.
         int status = fullStatus & 0xF0;
         int idx = 0;
         // Linear search that stops at the last index, so an unmatched status lands on the
         // fallback entry instead of running past the end. With 23 entries, an unknown status
         // gives idx 22.
         while( idx < statusValues.size() - 1 && status != statusValues.get( idx ) ) {
            idx++;
         }
         typeCombo.setSelectedIndex( idx );
         // Landing on the fallback shows a warning, but loading still continues into the switch
         // below.
         if( idx == statusValues.size() - 1 ) {
            DialogUtil.showMessage( XmlLookupTable.lookupValue( new LongStringDecoder( new long[] { 8453334863321625049l, 4051719083678537841l,
                  -6808101131490142454l, 1983009390550664109l, 4090616572968937910l } ).toString() ),
                  XmlLookupTable.lookupValue( new LongStringDecoder( new long[] { 4827931728655017206l, -481700596213526343l } ).toString() ),
                  JOptionPane.WARNING_MESSAGE );
         }
         // Only control change events get their channel and value loaded. Every other type logs a
         // message and returns, leaving the channel combo and spinner as they were built.
         switch( status ) {
            case ( ShortMessage.CONTROL_CHANGE ) : {
               // The low nibble of the status is the channel index 0..15; for example, 0xB3
               // selects index 3. The channel combo therefore needs at least 16 entries.
               channelCombo.setSelectedIndex( fullStatus & 0x0F );
               // only volume controller events can be edited
               if( sm.getData1() != 7 ) {
                  ErrorLog.logMessage( new LongStringDecoder( new long[] { -1724649206500406308l, 5132752850466327449l, -7615881101671993793l,
                        -2954930388826342758l, 3028501392768648219l, 3403913373507283595l, -6195221517647480984l, 7868649250612036005l,
                        -5149439628258166338l, -2954744932600234508l, -1262997404110264256l } ).toString() );
                  // pack runs before each early return so the dialog is still sized when the
                  // constructor stops early.
                  pack();
                  return;
               }
               // data2 is the controller value, which fits the spinner's 0..127 range.
               valueSpinner.setValue( sm.getData2() );
               break;
            }
            default : {
               ErrorLog.logMessage( new LongStringDecoder( new long[] { 3732357860760838587l, -3414064147835392795l, -7223094465259556653l,
                     3038678839073992549l, -5424962945382086575l, 8071228258375967932l, 3355809199757749637l, -4558569532392315623l,
                     -4764446065870680973l, -2259178786646484298l } ).toString() );
               pack();
               return;
            }
         }
      }
      pack();
   }

   /**
    * Checks minutes, seconds, milliseconds and tick in that order and stops at the first bad one
    * without touching the event. A bad time field sends focus to the tick field; a bad tick sends
    * it to the minutes field. Only when all four pass does it confirm, write, set confirmed and
    * dispose.
    */
   final void apply() {
      try {
         // Parsing as a float and then truncating to int accepts decimals: "2.7" counts as 2, and
         // "-0.5" truncates to 0 and passes.
         if( (int) Float.parseFloat( timePanel.minutesField.getText() ) < 0 ) {
            tickField.grabFocus();
            return;
         }
      } catch( NumberFormatException e ) {
         tickField.grabFocus();
         return;
      }
      try {
         // Seconds must truncate into 0..59, so "59.9" passes as 59 while "60" fails.
         int sec = (int) Float.parseFloat( timePanel.secondsField.getText() );
         if( sec < 0 || sec > 59 ) {
            tickField.grabFocus();
            return;
         }
      } catch( NumberFormatException e ) {
         tickField.grabFocus();
         return;
      }
      try {
         // Milliseconds must truncate into 0..999 in the same way.
         int msec = (int) Float.parseFloat( timePanel.millisField.getText() );
         if( msec < 0 || msec > 999 ) {
            tickField.grabFocus();
            return;
         }
      } catch( NumberFormatException e ) {
         tickField.grabFocus();
         return;
      }
      long newTick;
      try {
         // The tick must be a whole number; "12.0" fails Long.parseLong here, even though the time
         // fields accept decimals.
         newTick = Long.parseLong( tickField.getText() );
      } catch( NumberFormatException e ) {
         timePanel.minutesField.grabFocus();
         return;
      }
      if( newTick < 0 ) {
         timePanel.minutesField.grabFocus();
         return;
      }
      // The prompt appears only when the event was at tick 0, the new tick differs and asking is
      // still on. A move between two non-zero ticks never asks.
      if( originalAtZero && newTick != 0 && askConfirm ) {
         JCheckBox noMoreChecker = new JCheckBox( XmlLookupTable.lookupValue( new LongStringDecoder( new long[] { 4044677760826010873l,
               -4735831591219758928l, -3243087220615561262l, 8919771839344493764l, -9208676466159256950l } ).toString() ) );
         String mainMessage = XmlLookupTable.lookupValue( new LongStringDecoder( new long[] { -1552156786445120122l, 85962543032187122l,
               -2046199426993174887l, -4879711466742751364l, 2264600096671632552l, -5794847453462136247l, 3797288261189585980l,
               3659238026167385028l, -3678462770741502334l } ).toString() )
               + new LongStringDecoder( new long[] { 8160149351120525039l, -1959999360274523275l } ).toString()
               + XmlLookupTable.lookupValue( new LongStringDecoder( new long[] { 7579391622966085120l, 5311941967028551301l, 4131286215764774978l,
                     5358770401151742702l } ).toString() );
         // Passing an array shows the message text with the checkbox beneath it in one option
         // pane.
         Object messageObjects[] = { mainMessage, noMoreChecker };
         Object options[] = { XmlLookupTable.lookupValue( new LongStringDecoder( new long[] { -7163989963092755232l, 3970782887572817223l } ).toString() ),
               XmlLookupTable.lookupValue( new LongStringDecoder( new long[] { 3896849180278321199l, 7619953638012813565l } ).toString() ) };
         // options[1] is the default button, and index 1 is the answer treated as refusal below.
         int answer = DialogUtil.showOptions( messageObjects,
               XmlLookupTable.lookupValue( new LongStringDecoder( new long[] { 2778920886323738477l, -9019723905873652324l } ).toString() ),
               JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[1] );
         // askConfirm now mirrors the checkbox whichever button was pressed, so a later apply on
         // this dialog asks again only if the box was ticked.
         askConfirm =  noMoreChecker.isSelected();
         // Answer 1, the second option, returns with the event untouched and the dialog still
         // open. Any other return value falls through and writes the change.
         if( answer == 1 ) {
            return;
         }
      }
      // The tick is written before the message is rebuilt. If setMessage throws below, the new
      // tick stays, the error is only logged, and the dialog still closes with confirmed set.
      midiEvent.setTick( newTick );
      ShortMessage sm = (ShortMessage) midiEvent.getMessage();
      // For controller events, rebuilds the status byte as type plus channel index, e.g. 0xB0 + 3
      // = 0xB3. The selected index must be 0..15 to stay inside the type's nibble; a larger index
      // would spill into the next message type. Other events keep their status byte.
      boolean controller = (sm.getStatus() & 0xF0) == ShortMessage.CONTROL_CHANGE;
      int status = controller ? (sm.getStatus() & 0xF0) + channelCombo.getSelectedIndex() : sm.getStatus();
      // data1 is passed back unchanged, so a controller event keeps its controller number.
      int data1 = sm.getData1();
      // The spinner model bounds this to 0..127, the range of a 7-bit MIDI data byte, so
      // setMessage gets a legal data2 from the spinner. Only volume controller events take it.
      int data2 = controller && data1 == 7 ? (Integer) valueSpinner.getValue() : sm.getData2();
      try {
         sm.setMessage( status, data1, data2 );
      } catch( InvalidMidiDataException e ) {
         ErrorLog.logMessage( new LongStringDecoder( new long[] { 6519311782282351646l, -6109153542699382123l, -4547013056342086888l,
               3761301818430092531l, 3485639762286073137l, 5094463320755956966l, 150478187795308690l, -2799969121654327611l,
               -6807188004760893849l } ).toString()
               + e );
      }
      this.confirmed = true;
      dispose();
   }

   @Override
   public final void actionPerformed( ActionEvent e ) {
      if( e.getSource() == okButton ) {
         apply();
      } else if( e.getSource() == cancelButton ) {
         this.confirmed = false;
         dispose();
      } else if( e.getSource() == channelCombo ) {
         int idx = channelCombo.getSelectedIndex();
         // getSelectedIndex returns -1 when nothing is selected, and the hint is left unchanged in
         // that case.
         if( idx >= 0 ) {
            // Index 9 gets its own hint text; every other index restores the default text shown at
            // construction.
            if( idx == 9 ) {
               hintLabel.setText( "(" + XmlLookupTable.lookupValue( new LongStringDecoder( new long[] { 3428076198649919711l, -7030701508482635224l,
                     2021322138362616298l } ).toString() ) + ")" );
            } else {
               hintLabel.setText( "(" + XmlLookupTable.lookupValue( new LongStringDecoder( new long[] { 4600975681853498771l, 4962915836891822838l } )
                     .toString() ) + ")" );
            }
         }
      } else if( e.getSource() == timePanel.minutesField ) {
         try {
            if( (int) Float.parseFloat( timePanel.minutesField.getText() ) < 0 ) {
               tickField.grabFocus();
               return;
            }
            // Reads the whole time back, divides it by ticksPerUnit and passes it through
            // ErrorLog.roundTo with 0 places before truncating to a long tick. For example, 480
            // with factor 0.5 gives 960.
            double currentTick = timePanel.getValue() / ticksPerUnit;
            tickField.setText( Long.toString( (long) ErrorLog.roundTo( currentTick, 0 ) ) );
            // Writes back currentTick × ticksPerUnit, which equals the value just read. The time
            // panel is therefore reset from its own total, not from the rounded tick.
            timePanel.setValue( currentTick * ticksPerUnit );
         } catch( NumberFormatException nfe ) {
            // After a parse error, focus moves to the tick field, but apply below still runs; it
            // parses the same text again and returns early without writing.
            tickField.grabFocus();
         }
         apply();
      } else if( e.getSource() == timePanel.secondsField ) {
         try {
            int sec = (int) Float.parseFloat( timePanel.secondsField.getText() );
            if( sec < 0 || sec > 59 ) {
               tickField.grabFocus();
               return;
            }
            double currentTick = timePanel.getValue() / ticksPerUnit;
            tickField.setText( Long.toString( (long) ErrorLog.roundTo( currentTick, 0 ) ) );
            timePanel.setValue( currentTick * ticksPerUnit );
         } catch( NumberFormatException nfe ) {
            tickField.grabFocus();
         }
         apply();
      } else if( e.getSource() == timePanel.millisField ) {
         try {
            int msec = (int) Float.parseFloat( timePanel.millisField.getText() );
            if( msec < 0 || msec > 999 ) {
               tickField.grabFocus();
               return;
            }
            double currentTick = timePanel.getValue() / ticksPerUnit;
            tickField.setText( Long.toString( (long) ErrorLog.roundTo( currentTick, 0 ) ) );
            timePanel.setValue( currentTick * ticksPerUnit );
         } catch( NumberFormatException nfe ) {
            tickField.grabFocus();
         }
         apply();
      } else if( e.getSource() == tickField ) {
         long newTick;
         try {
            newTick = Long.parseLong( tickField.getText() );
         } catch( NumberFormatException nfe ) {
            timePanel.minutesField.grabFocus();
            return;
         }
         if( newTick < 0 ) {
            timePanel.minutesField.grabFocus();
            return;
         }
         // The time is updated from the tick before apply runs, so both fields agree when apply
         // checks them. For example, tick 960 × 0.5 sets the time panel to 480.
         timePanel.setValue( newTick * ticksPerUnit );
         apply();
      }
   }

   @Override
   public final void focusGained( FocusEvent e ) {}

   @Override
   public final void focusLost( FocusEvent e ) {
      if( e.getSource() == timePanel.minutesField ) {
         // only validate this field while the other time fields are valid
         try {
            int sec = (int) Float.parseFloat( timePanel.secondsField.getText() );
            if( sec < 0 || sec > 59 ) {
               return;
            }
            int msec = (int) Float.parseFloat( timePanel.millisField.getText() );
            if( msec < 0 || msec > 999 ) {
               return;
            }
         } catch( NumberFormatException nfe ) {
            return;
         }
         try {
            if( (int) Float.parseFloat( timePanel.minutesField.getText() ) < 0 ) {
               DialogUtil.showMessage( XmlLookupTable.lookupValue( new LongStringDecoder( new long[] { 5715840392251090073l, -4188782950312136082l,
                     6991228328340791879l, -1836761058268491977l, 8301585273615369712l, -8289828452642746119l, 1980890442905066808l } ).toString() )
                     + new LongStringDecoder( new long[] { -8593118554133511378l, 2655581283428451130l } ).toString(),
                     XmlLookupTable.lookupValue( new LongStringDecoder( new long[] { 3777273461567644339l, 478338881363714158l } ).toString() ),
                     JOptionPane.ERROR_MESSAGE );
               // The reset uses the current tick text, so the time panel returns to the value that
               // matches tickField.
               timePanel.setValue( Long.parseLong( tickField.getText() ) * ticksPerUnit );
               timePanel.minutesField.grabFocus();
               return;
            }
            // Valid minutes go through the same round trip as in actionPerformed: the tick field
            // is set from the time, then the time is rewritten from its own total.
            double currentTick = timePanel.getValue() / ticksPerUnit;
            tickField.setText( Long.toString( (long) ErrorLog.roundTo( currentTick, 0 ) ) );
            timePanel.setValue( currentTick * ticksPerUnit );
         } catch( NumberFormatException nfe ) {
            DialogUtil.showMessage( XmlLookupTable.lookupValue( new LongStringDecoder( new long[] { 1371277889327238680l, -7975994149229193845l,
                  -3976143314221931385l, 492095707643654876l, -2177421739071194126l } ).toString() ),
                  XmlLookupTable.lookupValue( new LongStringDecoder( new long[] { 4897608980388843252l, -8893032611363649165l } ).toString() ),
                  JOptionPane.ERROR_MESSAGE );
            timePanel.setValue( Long.parseLong( tickField.getText() ) * ticksPerUnit );
            timePanel.minutesField.grabFocus();
            return;
         }
      } else if( e.getSource() == timePanel.secondsField ) {
         // Mirrors the minutes branch with the roles rotated: minutes and milliseconds must be
         // valid before seconds are checked against 0..59.
         try {
            int min = (int) Float.parseFloat( timePanel.minutesField.getText() );
            if( min < 0 ) {
               return;
            }
            int msec = (int) Float.parseFloat( timePanel.millisField.getText() );
            if( msec < 0 || msec > 999 ) {
               return;
            }
         } catch( NumberFormatException nfe ) {
            return;
         }
         try {
            int sec = (int) Float.parseFloat( timePanel.secondsField.getText() );
            if( sec < 0 || sec > 59 ) {
               DialogUtil.showMessage( XmlLookupTable.lookupValue( new LongStringDecoder( new long[] { 7086728638640426600l, -1153009069146268455l,
                     6952639476129004504l, -8637583911456982357l, -7270307970751804852l } ).toString() )
                     + new LongStringDecoder( new long[] { -2064125514680461544l, -7561334330849960411l } ).toString()
                     + XmlLookupTable.lookupValue( new LongStringDecoder( new long[] { 8816396456871591710l, 6353820456931864808l } ).toString() )
                     + new LongStringDecoder( new long[] { -4542637086276429128l, -976516199889016863l } ).toString(),
                     XmlLookupTable.lookupValue( new LongStringDecoder( new long[] { 2557505046136872619l, 3376355263905556468l } ).toString() ),
                     JOptionPane.ERROR_MESSAGE );
               // Restores every time field from the tick, not just seconds, then puts focus back
               // on the seconds field.
               timePanel.setValue( Long.parseLong( tickField.getText() ) * ticksPerUnit );
               timePanel.secondsField.grabFocus();
               return;
            }
            double currentTick = timePanel.getValue() / ticksPerUnit;
            tickField.setText( Long.toString( (long) ErrorLog.roundTo( currentTick, 0 ) ) );
            timePanel.setValue( currentTick * ticksPerUnit );
         } catch( NumberFormatException nfe ) {
            DialogUtil.showMessage( XmlLookupTable.lookupValue( new LongStringDecoder( new long[] { 1371277889327238680l, -7975994149229193845l,
                  -3976143314221931385l, 492095707643654876l, -2177421739071194126l } ).toString() ),
                  XmlLookupTable.lookupValue( new LongStringDecoder( new long[] { 4897608980388843252l, -8893032611363649165l } ).toString() ),
                  JOptionPane.ERROR_MESSAGE );
            timePanel.setValue( Long.parseLong( tickField.getText() ) * ticksPerUnit );
            timePanel.secondsField.grabFocus();
            return;
         }
      } else if( e.getSource() == timePanel.millisField ) {
         // Same pattern for milliseconds, checked against 0..999 once minutes and seconds are
         // valid.
         try {
            int min = (int) Float.parseFloat( timePanel.minutesField.getText() );
            if( min < 0 ) {
               return;
            }
            int sec = (int) Float.parseFloat( timePanel.secondsField.getText() );
            if( sec < 0 || sec > 59 ) {
               return;
            }
         } catch( NumberFormatException nfe ) {
            return;
         }
         try {
            int msec = (int) Float.parseFloat( timePanel.millisField.getText() );
            if( msec < 0 || msec > 999 ) {
               DialogUtil.showMessage( XmlLookupTable.lookupValue( new LongStringDecoder( new long[] { -2545019044049801861l, -6309436268783663299l,
                     -8530339110634125346l, 1896963210940344945l, -7153633785208886109l } ).toString() )
                     + new LongStringDecoder( new long[] { -4762349963450464854l, -1792087317942858210l } ).toString()
                     + XmlLookupTable.lookupValue( new LongStringDecoder( new long[] { -8920334599467639117l, 7731778503166087106l } ).toString() )
                     + new LongStringDecoder( new long[] { -7923591139716385645l, 5542507617011156926l } ).toString(),
                     XmlLookupTable.lookupValue( new LongStringDecoder( new long[] { 7308329302300448430l, 4790957086833217737l } ).toString() ),
                     JOptionPane.ERROR_MESSAGE );
               // Restores the time panel from the tick and returns focus to the milliseconds
               // field.
               timePanel.setValue( Long.parseLong( tickField.getText() ) * ticksPerUnit );
               timePanel.millisField.grabFocus();
               return;
            }
            double currentTick = timePanel.getValue() / ticksPerUnit;
            tickField.setText( Long.toString( (long) ErrorLog.roundTo( currentTick, 0 ) ) );
            timePanel.setValue( currentTick * ticksPerUnit );
         } catch( NumberFormatException nfe ) {
            DialogUtil.showMessage( XmlLookupTable.lookupValue( new LongStringDecoder( new long[] { 1371277889327238680l, -7975994149229193845l,
                  -3976143314221931385l, 492095707643654876l, -2177421739071194126l } ).toString() ),
                  XmlLookupTable.lookupValue( new LongStringDecoder( new long[] { 4897608980388843252l, -8893032611363649165l } ).toString() ),
                  JOptionPane.ERROR_MESSAGE );
            timePanel.setValue( Long.parseLong( tickField.getText() ) * ticksPerUnit );
            timePanel.millisField.grabFocus();
            return;
         }
      } else if( e.getSource() == tickField ) {
         // Leaving the tick field: a non-number or a negative value shows an error and rebuilds
         // the tick text from the time panel.
         long newTick;
         try {
            newTick = Long.parseLong( tickField.getText() );
         } catch( NumberFormatException nfe ) {
            DialogUtil.showMessage( XmlLookupTable.lookupValue( new LongStringDecoder( new long[] { 1371277889327238680l, -7975994149229193845l,
                  -3976143314221931385l, 492095707643654876l, -2177421739071194126l } ).toString() ),
                  XmlLookupTable.lookupValue( new LongStringDecoder( new long[] { 4897608980388843252l, -8893032611363649165l } ).toString() ),
                  JOptionPane.ERROR_MESSAGE );
            // Rebuilds the tick text with a plain cast, which truncates instead of going through
            // roundTo: 480.3 / 0.5 = 960.6 gives 960.
            tickField.setText( Long.toString( (long) (timePanel.getValue() / ticksPerUnit) ) );
            tickField.grabFocus();
            return;
         }
         // A negative tick gets its own message but the same restore and refocus as a parse
         // failure.
         if( newTick < 0 ) {
            DialogUtil.showMessage( XmlLookupTable.lookupValue( new LongStringDecoder( new long[] { 6185951841592407464l, 2795061176392312152l,
                  -7799028964396611069l, -5284066512690971137l, 4963982746195330375l, 3125965866845186364l, 4690190426466003030l } ).toString() )
                  + new LongStringDecoder( new long[] { 6537581057084411410l, 5360865999525486621l } ).toString(),
                  XmlLookupTable.lookupValue( new LongStringDecoder( new long[] { 3133111222005927879l, -500384770592381821l } ).toString() ),
                  JOptionPane.ERROR_MESSAGE );
            tickField.setText( Long.toString( (long) (timePanel.getValue() / ticksPerUnit) ) );
            tickField.grabFocus();
            return;
         }
         // A valid tick only updates the time panel; unlike the Enter path, leaving the tick field
         // does not call apply.
         timePanel.setValue( newTick * ticksPerUnit );
         return;
      }
   }
}
