/*
 * Edits the tick position and tempo of one MIDI set-tempo event. The constructor builds the form,
 * then reads the event's tick and the three data bytes of its meta message into a tick field, a
 * time panel, a microseconds field and a BPM spinner. The listeners keep linked fields in step:
 * ticks and time through tickDuration, and microseconds and BPM through 60000000 divided by the
 * other value. focusLost validates and converts the field being left, while Enter in a field goes
 * through actionPerformed, which converts and then calls save(). save() rechecks every field, may
 * ask for confirmation depending on confirmInstrumentChange and confirmTickChange, and on success
 * rewrites the event's message and tick, sets applied and disposes the dialog.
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
import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiMessage;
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
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The dialog is its own action, focus and change listener, so each handler works out which
 * component fired by comparing e.getSource() against the component fields set in the constructor.
 */
public final class TempoDialog extends JDialog
                               implements ActionListener, FocusListener, ChangeListener {
	/**
	 * Public, so the chosen index can be read from outside. save() treats any index other than 0
	 * as an instrument change that may need confirmation.
	 */
	public JComboBox instrumentChoice;
	TimeInputPanel timeFields;
	JTextField valueField;
	JTextField microsecondsField;
	JSpinner bpmSpinner;
	JButton okButton;
	JButton cancelButton;
	/**
	 * The event being edited. save() changes its message bytes and its tick directly rather than
	 * building a new event.
	 */
	private MidiEvent event;
	/**
	 * Both confirm flags start as the constructor arguments. Each is overwritten with the state of
	 * the checkbox in its confirmation prompt, so after the dialog closes they hold the user's
	 * last choice there.
	 */
	public boolean confirmTickChange;
	public boolean confirmInstrumentChange;
	/**
	 * Becomes true only when save() has passed every check and written the event. Cancel, closing
	 * the window and any abandoned save leave it false.
	 */
	public boolean applied;
	/**
	 * Converts between ticks and the value held by timeFields: time = ticks * tickDuration, and
	 * ticks = time / tickDuration in every reverse conversion.
	 */
	private double tickDuration;
	/**
	 * Set when the event sat at tick 0 on opening. save() then asks before moving it to a nonzero
	 * tick.
	 */
	private boolean atStart;
	/**
	 * Microseconds per quarter note, as decoded from the event or accepted from microsecondsField.
	 */
	private int tempo;
	/**
	 * Lays out the fields panel and button panel in row 0 and the tempo panel in row 1, installs
	 * listeners, key bindings and the focus policy, then loads values from event. A null event, a
	 * non-meta message, a meta type other than 0x51 or short data are each logged, and the dialog
	 * still opens with whatever was filled in by then.
	 */
	public TempoDialog(MidiEvent event,int instrument,Vector instrumentList,double tickDuration,boolean confirmTickChange,boolean confirmInstrumentChange,JFrame f) {
		
		// f becomes the owner of this dialog.
		super(f);
		
		// Both actions are built from this dialog and are later bound to keystrokes through
		// cancelButton's input and action maps.
		SpinnerCommitCloseAction copyOut=new SpinnerCommitCloseAction(this);
		SpinnerCommitAction copy=new SpinnerCommitAction(this);
		
		// Visible text comes from XmlLookupTable.lookupValue, keyed by a LongStringDecoder string.
		// Labels append a second LongStringDecoder string to the looked-up part.
		String title=XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{1306597348567510589L,4798442307469737293L}).toString());
		
		setTitle(title);
		// Closing the window only disposes the dialog, so applied stays false just as with Cancel.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		
		
		
		JLabel label1;
		JLabel label2;
		JPanel subPanel;
		GridBagLayout outerLayout;
		GridBagConstraints outerConstraints;
		GridBagLayout subLayout;
		GridBagConstraints subConstraints;
		
		//layout of the content pane:
		//fields panel at (0,0), buttons at (2,0)
		//and tempo panel at (0,1)
		GridBagLayout mainLayout=new GridBagLayout();
		GridBagConstraints mainConstraints=new GridBagConstraints();
		
		getContentPane().setLayout(mainLayout);
		
		//panel to contain labels, choices and time/text field
		//will be added to content pane at (0,0)
		JPanel boxFields=new JPanel();
		outerLayout=new GridBagLayout();
		outerConstraints=new GridBagConstraints();
		boxFields.setLayout(outerLayout);
		//set up first label
		String text=XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{2739086568402157564L,4660130121368659914L,
		                                        6031261073003501506L}).toString())
		                            +new LongStringDecoder(new long[]{7722044177150483572L,4570794491171244247L}).toString();
		
		label1=new JLabel(text);
		outerConstraints.gridx=0;
		outerConstraints.gridy=0;
		outerConstraints.weightx=0.0;
		outerConstraints.weighty=0.0;
		outerConstraints.anchor=GridBagConstraints.NORTHWEST;
		outerConstraints.fill=GridBagConstraints.HORIZONTAL;
		outerLayout.setConstraints(label1,outerConstraints);
		boxFields.add(label1);
		
		//disabled choice with a single entry
		JComboBox choice;
		// This combo box has one entry and is disabled, so it only displays its looked-up text and
		// its selection never changes.
		String[] strings=new String[1];
		strings[0]=XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{1276215991453660601L,-7758959966798791254L}).toString());
		choice=new JComboBox(strings);
		choice.setEnabled(false);
		choice.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-7629139482044519800L,3283120279829541911L,
		                                              1819026809666158977L}).toString()));
		outerConstraints.gridx=1;
		outerConstraints.weightx=1.0;
		// The insets object persists on the constraints, so every later component in this panel
		// inherits left=5 until it is reset. That is why the label rows set insets.left back to 0.
		outerConstraints.insets.left=5;
		outerLayout.setConstraints(choice,outerConstraints);
		boxFields.add(choice);
		
		//instrument label
		JLabel label;
		text=XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{216207393995342340L,318568465469247455L}).toString())
		                    +new LongStringDecoder(new long[]{7075585701956628374L,-166954422571564289L}).toString();
		
		label=new JLabel(text);
		outerConstraints.gridx=0;
		outerConstraints.gridy=1;
		outerConstraints.weightx=0.0;
		outerConstraints.insets.right=0;
		outerConstraints.insets.top=5;
		outerConstraints.insets.left=0;
		outerLayout.setConstraints(label,outerConstraints);
		boxFields.add(label);
		
		//instrument choice - populated from the given list
		strings=new String[instrumentList.size()];
		// Each element is cast to String, so a non-String entry throws ClassCastException. An
		// empty list gives an empty combo box.
		for(int j=0;j<strings.length;j++) {
		
			strings[j]=(String)instrumentList.get(j);
			
		}
		
		instrumentChoice=new JComboBox(strings);
		instrumentChoice.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{8991397470559514040L,837871307912710577L,
		                                              -6724966799670568300L,4459330776412443573L,-383423691531761371L,
		                                              -8630030010540553535L,-341266980398794962L}).toString()));
		outerConstraints.gridx=1;
		outerConstraints.weightx=1.0;
		outerConstraints.insets.left=5;
		outerLayout.setConstraints(instrumentChoice,outerConstraints);
		boxFields.add(instrumentChoice);
		
		//now create label
		text=XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{3729846541540611961L,-1004251407787665096L}).toString())
		           +new LongStringDecoder(new long[]{7947721586992649409L,121646156663035339L}).toString();
		
		label2=new JLabel(text);
		outerConstraints.gridx=0;
		outerConstraints.gridy=2;
		outerConstraints.weightx=0.0;
		outerConstraints.insets.right=0;
		outerConstraints.insets.left=0;
		outerLayout.setConstraints(label2,outerConstraints);
		boxFields.add(label2);
		
		//set up sub-panel to contain time fields and tick field 
		subPanel=new JPanel();
		subLayout=new GridBagLayout();
		subConstraints=new GridBagConstraints();
		subPanel.setLayout(subLayout);
		
		// The three time fields send Enter to actionPerformed and focus loss to focusLost. Both
		// convert the edited time into ticks in valueField.
		timeFields=new TimeInputPanel();
		timeFields.minutesField.addActionListener(this);
		timeFields.secondsField.addActionListener(this);
		timeFields.millisField.addActionListener(this);
		timeFields.minutesField.addFocusListener(this);
		timeFields.secondsField.addFocusListener(this);
		timeFields.millisField.addFocusListener(this);
		timeFields.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-3515149604866980506L,-8806083878918527001L,
		                                              5424770015225075108L,7827866363118908819L,3439776278195330902L}).toString()));
		subConstraints.gridx=0;
		subConstraints.gridy=0;
		subConstraints.weightx=1.0;
		subConstraints.weighty=1.0;
		subConstraints.anchor=GridBagConstraints.NORTHWEST;
		subConstraints.fill=GridBagConstraints.HORIZONTAL;
		subLayout.setConstraints(timeFields,subConstraints);
		subPanel.add(timeFields);
		
		JLabel label3;
		//create label
		text=XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-2861050834720478135L,-6678754766638157601L}).toString())
		           +new LongStringDecoder(new long[]{-6718243074860525112L,2924960184760971679L}).toString();
		
		label3=new JLabel(text);
		subConstraints.gridx=1;
		subConstraints.weightx=0.0;
		subConstraints.insets.left=5;
		subLayout.setConstraints(label3,subConstraints);
		subPanel.add(label3);
		
		//now add ticks field
		valueField=new JTextField(new LongStringDecoder(new long[]{-8927767312006676175L,6319942733808740636L}).toString());
		valueField.addActionListener(this);
		valueField.addFocusListener(this);
		valueField.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-1238814342918021908L,-5730935629981351074L,
		                                              -925863108894063015L,-3722474111217412038L,57422154062767782L}).toString()));
		subConstraints.gridx=2;
		subConstraints.weightx=1.0;
		subLayout.setConstraints(valueField,subConstraints);
		subPanel.add(valueField);
		
		//end sub-panel
		
		//add sub-panel to fields panel
		outerConstraints.gridx=1;
		outerConstraints.weightx=1.0;
		outerConstraints.insets.left=5;
		outerLayout.setConstraints(subPanel,outerConstraints);
		boxFields.add(subPanel);
		
		//now add to content pane
		mainConstraints.gridx=0;
		mainConstraints.gridy=0;
		mainConstraints.weightx=1.0;
		mainConstraints.weighty=0.0;
		mainConstraints.insets.top=5;
		mainConstraints.insets.left=5;
		mainConstraints.anchor=GridBagConstraints.NORTHWEST;
		mainConstraints.fill=GridBagConstraints.HORIZONTAL;
		mainLayout.setConstraints(boxFields,mainConstraints);
		getContentPane().add(boxFields);
		
		//now create buttons
		JPanel buttons=new JPanel();
		outerLayout=new GridBagLayout();
		outerConstraints=new GridBagConstraints();
		buttons.setLayout(outerLayout);
				
		// OK runs save(), which leaves the dialog open when a check fails or the user declines a
		// confirmation.
		okButton=new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-4734189030677281574L,7523575017544202647L}).toString()));
		okButton.addActionListener(this);
		outerConstraints.gridx=0;
		outerConstraints.gridy=0;
		outerConstraints.weightx=1.0;
		outerConstraints.weighty=1.0;
		outerConstraints.anchor=GridBagConstraints.NORTHWEST;
		outerConstraints.fill=GridBagConstraints.HORIZONTAL;
		outerLayout.setConstraints(okButton,outerConstraints);
		buttons.add(okButton);
		
		cancelButton=new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-5728527419507756600L,-5069908540478922846L}).toString()));
		cancelButton.addActionListener(this);
		//window-wide keyboard shortcuts bound to the two actions
		cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(new LongStringDecoder(new long[]{-5757645038454340970L,8986305488906048533L}).toString()),
		                                                                new LongStringDecoder(new long[]{1207656300019985362L,8186510093104694259L,3367148825467539549L}).toString());
		// The key string in the input map must equal the action map key, or the keystroke finds no
		// action. Here both come from the same LongStringDecoder arrays. WHEN_IN_FOCUSED_WINDOW
		// makes the binding fire whenever focus is anywhere in the dialog, not only on
		// cancelButton.
		cancelButton.getActionMap().put(new LongStringDecoder(new long[]{1207656300019985362L,8186510093104694259L,3367148825467539549L}).toString(),copyOut);
		cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(new LongStringDecoder(new long[]{3056321961748962639L,4771334500291951109L}).toString()),
		                                                                new LongStringDecoder(new long[]{-5902346023845788558L,2495689099169058954L,-8213126741647803254L}).toString());
		cancelButton.getActionMap().put(new LongStringDecoder(new long[]{-5902346023845788558L,2495689099169058954L,-8213126741647803254L}).toString(),copy);
		outerConstraints.gridy=1;
		outerConstraints.insets.top=5;
		outerLayout.setConstraints(cancelButton,outerConstraints);
		buttons.add(cancelButton);
		
		//now add button panel to content pane
		mainConstraints.gridx=2;
		mainConstraints.weightx=0.0;
		mainConstraints.insets.right=5;
		mainLayout.setConstraints(buttons,mainConstraints);
		getContentPane().add(buttons);
		
		
		//now create panel to contain tempo fields and spinner
		JPanel bpmPanel=new JPanel();
		outerLayout=new GridBagLayout();
		outerConstraints=new GridBagConstraints();
		bpmPanel.setLayout(outerLayout);
		
		//create label 
		text=XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-5310961513487141760L,-1007254657605483804L,
		                                  3577111022682622936L,-5914209168617472113L,6976123061525810334L}).toString())
		           +new LongStringDecoder(new long[]{-3622700084616735580L,8011953079431540321L}).toString();
		
		label=new JLabel(text);
		outerConstraints.gridx=0;
		outerConstraints.gridy=0;
		outerConstraints.weightx=1.0;
		outerConstraints.weighty=0.0;
		outerConstraints.anchor=GridBagConstraints.NORTHWEST;
		outerConstraints.fill=GridBagConstraints.HORIZONTAL;
		outerConstraints.insets.top=5;
		outerConstraints.insets.left=5;;
		outerLayout.setConstraints(label,outerConstraints);
		bpmPanel.add(label);
		
		//create microseconds text
		microsecondsField=new JTextField(7);
		microsecondsField.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{8761218038712914860L,2236993608319269860L,
		                                              -9146110854679254063L,-9083462837415989768L,-2130081077615635085L,
		                                              2510348639166409280L,2214479036415216530L}).toString()));
		microsecondsField.addActionListener(this);
		microsecondsField.addFocusListener(this);
		outerConstraints.gridx=1;
		outerLayout.setConstraints(microsecondsField,outerConstraints);
		bpmPanel.add(microsecondsField);
		
		//create label for the BPM spinner
		text=XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{4456233059508715055L,-7218479815670155407L,
		                                  8219629842548127255L,1448827518618362673L}).toString())
		           +new LongStringDecoder(new long[]{5806061037690737949L,-797002195314068255L}).toString();
		
		label=new JLabel(text);
		outerConstraints.gridx=0;
		outerConstraints.gridy=1;
		outerLayout.setConstraints(label,outerConstraints);
		bpmPanel.add(label);
		
		// Starts at 120 BPM, which matches a tempo of 500000 microseconds. The arrows step by 1
		// between 20 and 200.
		bpmSpinner=new JSpinner(new SpinnerNumberModel(120,20,200,1));
		bpmSpinner.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-1791695205113131593L,-8308158728462627588L,
		                                              7984048164474726264L,-2654389337050505412L,-1419104829949900111L,
		                                              -8705460405835381801L,3931036080582759870L}).toString()));
		// Every value change reaches stateChanged and rewrites microsecondsField, including
		// changes made by setValue inside this class.
		bpmSpinner.addChangeListener(this);
		outerConstraints.gridx=1;
		outerLayout.setConstraints(bpmSpinner,outerConstraints);
		bpmPanel.add(bpmSpinner);
		
		//now add stretchy panel to keep spinners together
		JPanel spinnerStretch=new JPanel();
		outerConstraints.gridy=1;
		outerConstraints.weighty=1.0;
		outerConstraints.fill=GridBagConstraints.BOTH;
		outerLayout.setConstraints(spinnerStretch,outerConstraints);
		bpmPanel.add(spinnerStretch);
		
		//now add tempo section to content pane
		mainConstraints.gridx=0;
		mainConstraints.gridy=1;
		mainConstraints.weightx=1.0;
		mainConstraints.weighty=1.0;
		mainConstraints.insets.bottom=5;
		mainConstraints.insets.right=0;
		mainLayout.setConstraints(bpmPanel,mainConstraints);
		getContentPane().add(bpmPanel);
		
		//now declare focus stuff (after all added)
		SpinnerFocusPolicy2 policy=new SpinnerFocusPolicy2(this,(byte)0);
		setFocusTraversalPolicy(policy);
		
		applied=false;
		
		
		this.event=event;
		this.confirmTickChange=confirmTickChange;
		this.confirmInstrumentChange=confirmInstrumentChange;
		this.tickDuration=tickDuration;
		// The selection is set before the event is examined, so it applies even when the event
		// turns out to be unusable. JComboBox.setSelectedIndex throws IllegalArgumentException for
		// an index out of range other than -1.
		instrumentChoice.setSelectedIndex(instrument);
		atStart=false;
		
		//now fill up fields and set tempo value etc.
		if(event!=null) {
		
			long ticks=event.getTick();
			valueField.setText(Long.toString(ticks));
			// Example: tick 960 with tickDuration 0.0025 puts 2.4 into timeFields.
			timeFields.setValue((double)ticks*tickDuration);
			
			// Only an event exactly at tick 0 sets atStart, which save() checks before allowing a
			// move.
			if(ticks==0) {
			
				atStart=true;
				
			}
			
			
			//get message
			MidiMessage message=event.getMessage();
			
			// 0xFF is the status byte of MIDI meta messages. For anything else the tick is already
			// shown but the tempo fields stay empty.
			int status=message.getStatus();
			if(status!=0xFF) {
			
				ErrorLog.logMessage(new LongStringDecoder(new long[]{4047890532631142664L,-3479327592887893179L,-5355533056480819487L,
				                          -7824113659912693534L,1370451046263262767L,2420444558528082376L,3951789114118940891L,
				                          7643732398498901249L,667212394769656460L,-5876898695687206744L,-7934772462189953514L}).toString());
				// pack() runs before each early return so the dialog still gets a size.
				pack();
				return;
				
			}
			
			MetaMessage metaMessage=(MetaMessage)message;
			
			int metaMessageType=metaMessage.getType();
			// 0x51 is the MIDI set-tempo meta type. Other meta types are logged and leave the
			// tempo fields empty.
			if(metaMessageType!=0x51) {
			
				ErrorLog.logMessage(new LongStringDecoder(new long[]{-2470529671564982105L,-7123454806053498460L,2592986748709941827L,
				                          361215531561156651L,-406427205214998555L,4982037188772410721L,-7965595950926324358L,
				                          -8690604711351337045L,-1716921129788535594L,-8568939775817003368L,4747847074080792416L}).toString());
				pack();
				return;
				
			}
			
			byte[] data;
			//get actual MIDI tempo data
			data=metaMessage.getData();
			// The set-tempo payload is three bytes. Shorter data cannot be decoded, and longer
			// data is accepted with only its first three bytes read.
			if(data.length<3) {
			
				ErrorLog.logMessage(new LongStringDecoder(new long[]{4215442341805188065L,5141100719834531933L,7209882331228238568L,
				                          -2572446951694080546L,-8857056161915087457L,-2004219823377900255L,-1601002469158245458L,
				                          -4457264960924182420L,-8993423029244380599L,9039493790199314053L,4924765369335226448L}).toString());
				pack();
				return;
				
			}
			
			// Reads a big-endian 24-bit value. The & 0xFF stops Java's signed bytes from
			// sign-extending. Example: bytes 0x07, 0xA1, 0x20 give 7*65536 + 161*256 + 32 =
			// 500000.
			tempo=(data[2]&0xFF)+((data[1]&0xFF)<<8)+((data[0]&0xFF)<<16);
			microsecondsField.setText(Integer.toString(tempo));
			// Floating-point division, then truncation: 500000 gives 120 BPM and 400001 gives 149.
			// A tempo of 0 divides to infinity, which casts to Integer.MAX_VALUE instead of
			// throwing.
			bpmSpinner.setValue((int)(6E07/tempo));
			// setValue fires stateChanged whenever the BPM changes, and that handler rewrites
			// microsecondsField from the whole-number BPM (149 would give 402684). Setting the
			// text again restores the exact decoded tempo.
			microsecondsField.setText(Integer.toString(tempo));
			
		} else {
		
			// With no event only the log entry is made. The fields keep their starting values and
			// the dialog still opens.
			ErrorLog.logMessage(new LongStringDecoder(new long[]{-6234128616304302491L,6133217100982042284L,-4313465801885242795L,
			                          -3341313915520094838L,-8790428721146157376L,-3650211934598924883L,4637449323817004810L,
			                          -3362785509975197368L,-3519510522984406522L}).toString());
			
		}
		
		//now sort out prefered size
		pack();
		
	}
	
	/**
	 * Checks the fields in a fixed order and stops at the first problem by moving focus and
	 * returning. Only after every check and confirmation passes does it rewrite the event and
	 * close. Any early return leaves the dialog open for correction, and applied is unchanged.
	 */
	final void save() {
	
		int bpm;
		long ticks;
		int tempo;
		
		//check instrument
		if(instrumentChoice.getSelectedIndex()!=0&&confirmInstrumentChange) {
		
			JCheckBox boxStop=new JCheckBox(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{4044677760826010873L,-4735831591219758928L,
			                                    -3243087220615561262L,8919771839344493764L,-9208676466159256950L}).toString()));
			StringBuffer buffer=new StringBuffer(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-6651537404820069580L,8087808789843178923L,
			                                         3910597100674738833L,-5675640948372727972L,-9134663884872671590L,-494423464944240825L,
			                                         -7370410273235230884L,1063618916625581200L,2275048565885926166L}).toString())
			                                         +new LongStringDecoder(new long[]{8160149351120525039L,-1959999360274523275L}).toString()
			                                         +XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{7579391622966085120L,5311941967028551301L,
			                                         4131286215764774978L,5358770401151742702L}).toString()));
			Object[] options={buffer.toString(),boxStop};
			Object[] buttons={XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-7163989963092755232L,3970782887572817223L}).toString()),
			                  XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{3896849180278321199L,7619953638012813565L}).toString())};
						
			int answer=DialogUtil.showOptions(options,XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{2778920886323738477L,-9019723905873652324L}).toString()),
			                                  JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE,null,buttons,buttons[1]);
				
			// The checkbox state is stored whatever the answer, so it is kept even when the save
			// is abandoned just below.
			confirmInstrumentChange=boxStop.isSelected();
				
			// Only an explicit NO_OPTION abandons the save. Any other returned value lets it
			// continue.
			if(answer==JOptionPane.NO_OPTION) {
			
				return;
				
			}
			
		}
		
		//check microseconds
		try {
		
			// Parsed as a float and truncated, so "500000.9" becomes 500000 and exponent forms
			// such as "5e5" are accepted. Zero, negative and unparsable text stop the save.
			tempo=(int)Float.parseFloat(microsecondsField.getText());
			
			if(tempo<=0) {
			
				valueField.grabFocus();
				return;
				
			}	
				
		} catch(NumberFormatException e) {
		
			valueField.grabFocus();
			return;
			
		}
		
		//set up MIDI tempo value
		
		byte[] data=new byte[3];
		
		// Packs the tempo big-endian into three bytes, the reverse of the constructor's decoding:
		// 500000 = 0x07A120 gives 0x07, 0xA1, 0x20. Only the low 24 bits pass the masks.
		data[0]=(byte)((tempo>>>16)&0xFF);
		data[1]=(byte)((tempo>>>8)&0xFF);
		data[2]=(byte)(tempo&0xFF);
		
		//check min
		try {
		
			// bpm is a scratch int here. The minutes, seconds and milliseconds checks only gate
			// the save; the tick written to the event comes from valueField. Minutes have no upper
			// limit.
			bpm=(int)Float.parseFloat(timeFields.minutesField.getText());
			
			if(bpm<0) {
			
				valueField.grabFocus();
				return;
			}
				
		} catch(NumberFormatException e) {
		
			valueField.grabFocus();
			return;
			
		}	
		
		//check secs
		try {
		
			// Seconds must lie in 0 to 59 after truncation, so "59.9" passes as 59.
			bpm=(int)Float.parseFloat(timeFields.secondsField.getText());
			
			if(bpm<0||bpm>59) {
			
				valueField.grabFocus();
				return;
			
			}
					
		} catch(NumberFormatException e) {
		
			valueField.grabFocus();
			return;
			
		}	
		
		//check milis
		try {
		
			// Milliseconds must lie in 0 to 999 after truncation.
			bpm=(int)Float.parseFloat(timeFields.millisField.getText());
			
			if(bpm<0||bpm>999) {
			
				valueField.grabFocus();
				return;
			
			}
					
		} catch(NumberFormatException e) {
		
			valueField.grabFocus();
			return;
			
		}	
		
		try {
		
			// Unlike the time and tempo fields, ticks must be a plain integer, so "960.0" fails
			// Long.parseLong.
			ticks=Long.parseLong(valueField.getText());
			
		} catch(NumberFormatException e) {
		
			timeFields.minutesField.grabFocus();
			return;
			
		}
		
		// Tick 0 is allowed; only negative ticks are rejected.
		if(ticks<0) {
		
			timeFields.minutesField.grabFocus();
			return;
		}
		
		//if at start, check with user
		if(atStart&&ticks!=0) {
			
			// When confirmTickChange is false, the move goes ahead without asking.
			if(confirmTickChange)  {
			
				JCheckBox boxStop=new JCheckBox(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{4044677760826010873L,-4735831591219758928L,
				                                    -3243087220615561262L,8919771839344493764L,-9208676466159256950L}).toString()));
				StringBuffer buffer=new StringBuffer(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-1552156786445120122L,85962543032187122L,
				                                         -2046199426993174887L,-4879711466742751364L,2264600096671632552L,-5794847453462136247L,
				                                         3797288261189585980L,3659238026167385028L,-3678462770741502334L}).toString())
				                                         +new LongStringDecoder(new long[]{8160149351120525039L,-1959999360274523275L}).toString()
				                                         +XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{7579391622966085120L,5311941967028551301L,
				                                         4131286215764774978L,5358770401151742702L}).toString()));
				Object[] options={buffer.toString(),boxStop};
				Object[] buttons={XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-7163989963092755232L,3970782887572817223L}).toString()),
				                  XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{3896849180278321199L,7619953638012813565L}).toString())};
							
				int answer=DialogUtil.showOptions(options,XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{2778920886323738477L,-9019723905873652324L}).toString()),
				                                  JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE,null,buttons,buttons[1]);
					
				confirmTickChange=boxStop.isSelected();
					
				if(answer==JOptionPane.NO_OPTION) {
				
					return;
					
				}
				
			}
			
		}
		
		//all is ok, so alter tempo event
		
		MetaMessage message=(MetaMessage)event.getMessage();
		try {
		
			// Type 0x51 with the three packed bytes forms the new set-tempo meta message.
			message.setMessage(0x51,data,3);
			
		} catch(InvalidMidiDataException e) {
		
			// A failure here is only logged. The method carries on, so the tick is still updated
			// and the dialog still closes with applied true.
			ErrorLog.logMessage(new LongStringDecoder(new long[]{101889203099621255L,-4368461134103314460L,4471133188133049011L,
			                          2556352908690571692L,-6164001214634241874L,3498242873033829578L,3397587021172757279L,
			                          607770053737637491L}).toString()+e);
			
		}
			
		
		// The tick read from valueField becomes the event's new position.
		event.setTick(ticks);
		
		
		// The only place applied becomes true, reached only after every check and confirmation has
		// passed.
		applied=true;
		
		
		dispose();
		
	}
	
	//ActionListener methods
	
	public final void actionPerformed(ActionEvent e) {
		
		// Buttons act directly. Text fields fire when Enter is pressed, and each field branch
		// checks its own value, converts it into the linked field and then calls save(), so Enter
		// commits the whole dialog.
		if(e.getSource()==okButton) {
		
			save();
			
		} else if(e.getSource()==cancelButton) {
		
			// The event is left untouched and the dialog reports that nothing was applied.
			applied=false;
			dispose();
			
		} else if(e.getSource()==timeFields.minutesField) {
			
			try {
			
				// Only this field is checked here. save() checks all three time fields again
				// afterwards.
				int mins=(int)Float.parseFloat(timeFields.minutesField.getText());
				if(mins<0) {
				
					valueField.grabFocus();
					return;
					
				}	
				
				// Dividing the panel's time by tickDuration gives ticks, passed through
				// ErrorLog.roundTo(v,0) and truncated to long. Example: 2.4 with tickDuration
				// 0.0025 gives 960. The time is then reset from the unrounded v, which reproduces
				// the value just read.
				double v=timeFields.getValue()/tickDuration;
				valueField.setText(Long.toString((long)ErrorLog.roundTo(v,0)));
				timeFields.setValue(v*tickDuration);
				
			} catch(NumberFormatException ex) {
			
				// On unparsable input focus moves to valueField, and execution continues to
				// save(), whose own checks then stop the save.
				valueField.grabFocus();
				
			}
			
			//update underlying event
			save();
						
		} else if(e.getSource()==timeFields.secondsField) {
			
			try {
			
				int secs=(int)Float.parseFloat(timeFields.secondsField.getText());
				if(secs<0||secs>59) {
				
					valueField.grabFocus();
					return;
					
				}	
				
				double v=timeFields.getValue()/tickDuration;
				valueField.setText(Long.toString((long)ErrorLog.roundTo(v,0)));
				timeFields.setValue(v*tickDuration);
			} catch(NumberFormatException ex) {
			
				valueField.grabFocus();
				
			}
			
			//update underlying event
			save();
			
		} else if(e.getSource()==timeFields.millisField) {
			
			try {
			
				int milis=(int)Float.parseFloat(timeFields.millisField.getText());
				if(milis<0||milis>999) {
				
					valueField.grabFocus();
					return;
					
				}	
				
				double v=timeFields.getValue()/tickDuration;
				valueField.setText(Long.toString((long)ErrorLog.roundTo(v,0)));
				timeFields.setValue(v*tickDuration);
				
			} catch(NumberFormatException ex) {
			
				valueField.grabFocus();
				
			}
			
			//update underlying event
			save();
			
		} else if(e.getSource()==valueField) {
		
			long ticks;
			
			try {
			
				// Bad or negative ticks move focus to the minutes field, and save() is not called.
				ticks=Long.parseLong(valueField.getText());
				
			} catch(NumberFormatException ex) {
			
				timeFields.minutesField.grabFocus();
				return;
			}
			
			if(ticks<0) {
			
				timeFields.minutesField.grabFocus();
				return;
				
			}
			
			// Example: 960 ticks * 0.0025 shows 2.4 in timeFields before save() runs.
			timeFields.setValue(ticks*tickDuration);
			
			//set underlying event
			save();
			
		} else if(e.getSource()==microsecondsField) {
		
			long tempo;
			
			try {
					
				// Parsed as a long, so decimals such as "500000.5" are rejected here and nothing
				// is saved, although save() itself would accept them.
				tempo=Long.parseLong(microsecondsField.getText());
				
			} catch(NumberFormatException ex) {
			
				valueField.grabFocus();
				return;
			}
			
			if(tempo<=0) {
			
				valueField.grabFocus();
				return;
				
			}
			
			// Parsing as a long and casting to int lets very large input wrap. The spinner then
			// takes values outside its 20 to 200 range as they are.
			this.tempo=(int)tempo;
			// Integer division: 400000 gives 150 BPM. If that BPM differs from the current one,
			// stateChanged rewrites microsecondsField from it before save() reads the field. So
			// 400001 becomes 149 BPM and is saved as 402684.
			bpmSpinner.setValue((int)(60000000/tempo));
			
			//set underlying event
			save();
			
		}
			
		
	}
	
	
	/**
	 * For a time field it first checks the other two and returns quietly if either is invalid. It
	 * then checks the field itself: an invalid value shows an error, rebuilds the time from the
	 * current valueField ticks and takes focus back, while a valid value is converted to ticks.
	 * valueField and microsecondsField are checked and converted in the same way. Nothing here
	 * calls save(), so the event changes only through OK or Enter.
	 */
	public final void focusLost(FocusEvent e) {
	
		//validate the field that lost focus, restoring it and refocusing when invalid
		
		if(e.getSource()==timeFields.minutesField) {
		
			//first check others are valid
			
			//check secs
			try {
			
				// The silent return means an invalid sibling field is not reported here, and the
				// current field is left unconverted.
				int secs=(int)Float.parseFloat(timeFields.secondsField.getText());
				if(secs<0||secs>59) {
				
					return;
					
				}	
				
			} catch(NumberFormatException ex) {
			
				return;
				
			}
			
			//check milis
			try {
			
				int milis=(int)Float.parseFloat(timeFields.millisField.getText());
				if(milis<0||milis>999) {
				
					return;
					
				}	
				
			} catch(NumberFormatException ex) {
			
				return;
				
			}
			
			//all are ok, so check current
			try {
			
				// Minutes only need to be non-negative; there is no upper limit.
				int mins=(int)Float.parseFloat(timeFields.minutesField.getText());
				if(mins<0) {
				
					DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{5715840392251090073L,-4188782950312136082L,
					                           6991228328340791879L,-1836761058268491977L,8301585273615369712L,-8289828452642746119L,
					                           1980890442905066808L}).toString())
					                           +new LongStringDecoder(new long[]{5870503020313941199L,-5693116448008723306L}).toString(),
					                       XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-5326015095978670929L,-6164924359315648896L}).toString()),
					                       JOptionPane.ERROR_MESSAGE);
					// Discards the bad input by rebuilding the time from the tick count already in
					// valueField.
					timeFields.setValue((double)Long.parseLong(valueField.getText())*tickDuration);
					timeFields.minutesField.grabFocus();
					
					
					return;
					
				}	
				// Same conversion as in actionPerformed: time / tickDuration, rounded and shown in
				// valueField.
				double v=timeFields.getValue()/tickDuration;
				valueField.setText(Long.toString((long)ErrorLog.roundTo(v,0)));
				timeFields.setValue(v*tickDuration);
			
			
			} catch(NumberFormatException ex) {
			
				DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{3420297771196782795L,6376069039580071398L,
				                           6888893022279674152L,-8810407122337772936L,6970025256719266054L}).toString()),
				                       XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-2642524726399461534L,6427451259210067088L}).toString()),
				                       JOptionPane.ERROR_MESSAGE);
				timeFields.setValue((double)Long.parseLong(valueField.getText())*tickDuration);
				timeFields.minutesField.grabFocus();
				
		
				
			}
					
			return;			
			
		} else if(e.getSource()==timeFields.secondsField) {
		
			
			//first check others are valid
			
			//check mins
			try {
			
				// Minutes and milliseconds must both be valid before the seconds field is judged.
				int mins=(int)Float.parseFloat(timeFields.minutesField.getText());
				if(mins<0) {
				
					return;
					
				}	
				
			} catch(NumberFormatException ex) {
			
				return;
				
			}
			
			//check milis
			try {
			
				int milis=(int)Float.parseFloat(timeFields.millisField.getText());
				if(milis<0||milis>999) {
				
					return;
					
				}	
				
			} catch(NumberFormatException ex) {
			
				return;
				
			}
			
			//all are ok, so check current
			try {
			
				// Seconds outside 0 to 59 are refused with a message.
				int secs=(int)Float.parseFloat(timeFields.secondsField.getText());
				if(secs<0||secs>59) {
				
					DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{5121977068997856122L,7197296982214404003L,
					                           -2769830045644787691L,-7681870324475569136L,-7646765365135691851L}).toString())
					                           +new LongStringDecoder(new long[]{-662744362496909064L,-6352168114736969134L}).toString()
					                           +XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{6657913485994338843L,2365000629617391431L}).toString())
					                           +new LongStringDecoder(new long[]{9107644729246806879L,6408748700090371860L}).toString(),
					                       XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-4143313093350609669L,7527890385391215139L}).toString()),
					                       JOptionPane.ERROR_MESSAGE);
					// Restores the time from valueField ticks and returns focus to the seconds
					// field.
					timeFields.setValue((double)Long.parseLong(valueField.getText())*tickDuration);
					timeFields.secondsField.grabFocus();
					
					
					return;
					
				}	
				// Valid seconds: the combined time is turned into ticks exactly as for minutes.
				double v=timeFields.getValue()/tickDuration;
				valueField.setText(Long.toString((long)ErrorLog.roundTo(v,0)));
				timeFields.setValue(v*tickDuration);
			
			
			} catch(NumberFormatException ex) {
			
				DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{3420297771196782795L,6376069039580071398L,
				                           6888893022279674152L,-8810407122337772936L,6970025256719266054L}).toString()),
				                       XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-2642524726399461534L,6427451259210067088L}).toString()),
				                       JOptionPane.ERROR_MESSAGE);
				timeFields.setValue((double)Long.parseLong(valueField.getText())*tickDuration);
				timeFields.secondsField.grabFocus();
				
				
			}
					
			return;			
			
		} else if(e.getSource()==timeFields.millisField) {
		
			//first check others are valid
			
			//check mins
			try {
			
				// Minutes and seconds must both be valid before the milliseconds field is judged.
				int mins=(int)Float.parseFloat(timeFields.minutesField.getText());
				if(mins<0) {
				
					return;
					
				}	
				
			} catch(NumberFormatException ex) {
			
				return;
				
			}
			
			//check secs
			try {
			
				int secs=(int)Float.parseFloat(timeFields.secondsField.getText());
				if(secs<0||secs>59) {
				
					return;
					
				}	
				
			} catch(NumberFormatException ex) {
			
				return;
				
			}
			
			//all are ok, so check current
			try {
			
				// Milliseconds outside 0 to 999 are refused with a message.
				int milis=(int)Float.parseFloat(timeFields.millisField.getText());
				if(milis<0||milis>999) {
				
					DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{6525622537180084187L,-4425359988057593584L,
					                           -6350148902824274396L,-8377117437376236846L,-1203381069037331647L}).toString())
					                           +new LongStringDecoder(new long[]{-7620798637107132109L,3051316911428846089L}).toString()
					                           +XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-5817388464249918104L,8821401095292295906L}).toString())
					                           +new LongStringDecoder(new long[]{9153729423644940624L,-5358861911046615311L}).toString(),
					                       XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-4297277293033501901L,-2408981041987409215L}).toString()),
					                       JOptionPane.ERROR_MESSAGE);
					// Restores the time from valueField ticks and returns focus to the
					// milliseconds field.
					timeFields.setValue((double)Long.parseLong(valueField.getText())*tickDuration);
					timeFields.millisField.grabFocus();
					
					
					return;
					
				}	
				// Valid milliseconds: the combined time is turned into ticks exactly as for
				// minutes.
				double v=timeFields.getValue()/tickDuration;
				valueField.setText(Long.toString((long)ErrorLog.roundTo(v,0)));
				timeFields.setValue(v*tickDuration);
			
			
			} catch(NumberFormatException ex) {
			
				DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{3420297771196782795L,6376069039580071398L,
				                           6888893022279674152L,-8810407122337772936L,6970025256719266054L}).toString()),
				                       XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-2642524726399461534L,6427451259210067088L}).toString()),
				                       JOptionPane.ERROR_MESSAGE);
				timeFields.setValue((double)Long.parseLong(valueField.getText())*tickDuration);
				timeFields.millisField.grabFocus();
				
				
			}
					
			return;			
			
		} else if(e.getSource()==valueField) {
		
			long ticks;
			
			try {
			
				// Ticks must be a whole number here too; decimal text goes to the error path.
				ticks=Long.parseLong(valueField.getText());
				
			} catch(NumberFormatException ex) {
			
				DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{3420297771196782795L,6376069039580071398L,
				                           6888893022279674152L,-8810407122337772936L,6970025256719266054L}).toString()),
				                       XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-2642524726399461534L,6427451259210067088L}).toString()),
				                       JOptionPane.ERROR_MESSAGE);
				// Rebuilds ticks from the time by plain truncation without ErrorLog.roundTo. So a
				// quotient of 959.9999 becomes 959 here, while the other paths round it to 960.
				valueField.setText(Long.toString((long)(timeFields.getValue()/tickDuration)));
				valueField.grabFocus();
				return;
			}
			
			// Negative ticks get their own message and the same rebuild from the time fields.
			if(ticks<0) {
			
				DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{6185951841592407464L,2795061176392312152L,
				                           -7799028964396611069L,-5284066512690971137L,4963982746195330375L,3125965866845186364L,
				                           4690190426466003030L}).toString())
				                           +new LongStringDecoder(new long[]{6537581057084411410L,5360865999525486621L}).toString(),
				                       XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{3133111222005927879L,-500384770592381821L}).toString()),
				                       JOptionPane.ERROR_MESSAGE);
				valueField.setText(Long.toString((long)(timeFields.getValue()/tickDuration)));
				valueField.grabFocus();
				return;
				
			}
			
			// Valid ticks only update the time display. The event is not touched until save().
			timeFields.setValue(ticks*tickDuration);
			
			return;
			
		} else if(e.getSource()==microsecondsField) {
		
			long tempo;
			
			try {
			
				// Parsed as a long, so decimal or unparsable text takes the error path below.
				tempo=Long.parseLong(microsecondsField.getText());
				
			} catch(NumberFormatException ex) {
			
				DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{3420297771196782795L,6376069039580071398L,
				                           6888893022279674152L,-8810407122337772936L,6970025256719266054L}).toString()),
				                       XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-2642524726399461534L,6427451259210067088L}).toString()),
				                       JOptionPane.ERROR_MESSAGE);
				// Falls back to the tempo that matches the spinner: 60000000 / 120 = 500000.
				microsecondsField.setText(Long.toString((long)(60000000/((Integer)bpmSpinner.getValue()).intValue())));
				microsecondsField.grabFocus();
				return;
			}
			
			// Zero is refused along with negatives, which also keeps the division below away from
			// zero.
			if(tempo<=0) {
			
				DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{5400097969404310378L,6733351553320406610L,
				                           -6532845993950116641L,-2254659000233171880L,-6095688164788899492L,
				                           -3975899704190168250L}).toString())
				                           +new LongStringDecoder(new long[]{7250163818339477169L,6135810844055661048L}).toString(),
				                       XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-5439442323304706002L,6219657768771234926L}).toString()),
				                       JOptionPane.ERROR_MESSAGE);
				microsecondsField.setText(Long.toString((long)(60000000/((Integer)bpmSpinner.getValue()).intValue())));
				microsecondsField.grabFocus();
				return;
				
			}
			
			// Stores the accepted tempo. The cast keeps only the low 32 bits of very large input.
			this.tempo=(int)tempo;
			
			// As in actionPerformed, a changed BPM triggers stateChanged, which rewrites this
			// field from the whole-number BPM.
			bpmSpinner.setValue((int)(60000000/tempo));
			
		} 
			
		
	}
	
	
	/**
	 * Required by FocusListener; gaining focus needs no action.
	 */
	public final void focusGained(FocusEvent e) {
	
		
		
	}
	
	
	/**
	 * Responds only to bpmSpinner and keeps microsecondsField derived from the BPM. Spinner
	 * arrows, typed values and the setValue calls in the tempo handlers all pass through here.
	 */
	public final void stateChanged(ChangeEvent e) {
	
		if(e.getSource()==bpmSpinner) {
		
			
			// When the spinner component itself holds focus, focus moves to its editor's text
			// field. The cast relies on the spinner's editor being a JSpinner.DefaultEditor; the
			// NumberEditor used for a SpinnerNumberModel spinner is one.
			if(bpmSpinner.hasFocus()) {
				
				//move focus to the spinner's text field
				((JSpinner.DefaultEditor)bpmSpinner.getEditor()).getTextField().grabFocus();
			}
			
			//keep microseconds field in step with the BPM value
			int bpm=((Integer)bpmSpinner.getValue()).intValue();
			if(bpm<=0) {
			
				return;
				
			}
			
			// The spinner model does not enforce its bounds on setValue, so a zero BPM is skipped
			// above and this division never hits zero. 120 BPM gives 500000 microseconds.
			int tempo=60000000/bpm;
			
			// Integer division truncates: 190 BPM gives 315789.
			microsecondsField.setText(Integer.toString(tempo));
			
		}
		
		
	}
	
	
	
	
	
	
	
}
