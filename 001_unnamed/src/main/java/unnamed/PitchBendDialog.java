/*
 * Edits one MIDI event in place through a Swing dialog: its position, shown both as a tick count
 * and as a split time value, and, for pitch bend messages, the channel and the 14-bit bend amount.
 * The constructor builds the form and loads the event into it. The action and focus listeners keep
 * the time and tick fields in step, converting with time = tick * tickScale. commitEdit validates
 * every field, may ask for confirmation when an event that sat at tick 0 is moved, and writes the
 * tick and the rebuilt message into the same MidiEvent before disposing. The public accepted and
 * askConfirm fields carry the outcome and the updated prompt preference out of the dialog.
 */
package unnamed;

import static unnamed.ConfigTables.codes;
import static unnamed.ConfigTables.labels;
import static unnamed.ConfigTables.names;
import static unnamed.ConfigTables.prefixedNames;
import static unnamed.ConfigTables.steps;
import static unnamed.ErrorLog.roundTo;
import static unnamed.XmlLookupTable.lookupValue;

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
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * One instance edits one event, and the dialog is its own listener for its buttons, the three time
 * subfields, the tick field, the channel combo and the bend spinner. Each listener method branches
 * on the event source, so every new control needs its own branch there.
 */
public final class PitchBendDialog extends JDialog 
implements ActionListener, FocusListener, ChangeListener {
	
	/**
	 * Display only: the constructor disables it and selects the index at which the event's command
	 * nibble was found in statusCodes.
	 */
	private JComboBox typeCombo;
	/**
	 * Filled from the constructor's track names, with the given track index selected; it is
	 * public, so other classes can read the selection.
	 */
	public JComboBox trackCombo;
	JButton okButton, cancelButton;
	
	TimeInputPanel timeField;
	JTextField tickField;
	JComboBox channelCombo;
	private JLabel hintLabel;
	JSpinner bendSpinner;
	private JLabel valueLabel;
	/**
	 * The caller's own event object; commitEdit changes it directly through setTick and
	 * ShortMessage.setMessage.
	 */
	private MidiEvent midiEvent;
	
	/**
	 * When true, moving an event that was loaded at tick 0 to a nonzero tick shows a confirmation;
	 * after that prompt commitEdit sets it from the prompt's check box.
	 */
	public boolean askConfirm;
	/**
	 * Set true only by commitEdit once the event has been written, and false by the cancel button;
	 * closing the window any other way leaves it at its default of false.
	 */
	public boolean accepted;
	/**
	 * Time units per tick: the time field shows tick * tickScale, and ticks are recovered as time
	 * / tickScale, so a zero value would turn those divisions into infinity or NaN.
	 */
	private double tickScale;
	/**
	 * True only if the event sat at tick 0 when loaded; it is not updated as the fields change.
	 */
	private boolean atStart;
	
	/**
	 * Parallel lists: entry i of statusCodes is a command nibble and entry i of statusLabels is
	 * its label; the last entry is a 0x0 catch-all.
	 */
	private Vector statusCodes, statusLabels;

	/**
	 * Builds three grid-bag panels: type and track, then the two buttons, then time, channel,
	 * tick, bend and the derived bend value. It then loads me into them. tracks must hold only
	 * Strings and track must be a valid index into it. me may be null, in which case the fields
	 * keep their defaults and only a log message is written.
	 */
	public PitchBendDialog(MidiEvent me, int track, Vector tracks, double tickScale, boolean askConfirm, JFrame parent) {
		
		super(parent);
		
		// These actions are bound to keystrokes on the cancel button further down, so the dialog
		// can be confirmed or cancelled from the keyboard.
		TableCancelAction cancelAction= new TableCancelAction(this);
		TableOkAction okAction= new TableOkAction(this);
		
		setTitle(lookupValue(new LongStringDecoder(new long[]{-831798234396224910L, 6471876621240359347L, 7489517102677615686L}).toString()));
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		GridBagLayout layout= new GridBagLayout();
		GridBagConstraints constraints= new GridBagConstraints();
		getContentPane().setLayout(layout);
		
		// Fixed order: 7 entries from steps, 15 from codes, then the 0x0 sentinel, 23 in all. The
		// command search in the loading code relies on the sentinel being last.
		statusCodes= new Vector(0);
		statusLabels= new Vector(0);
		for (int i= 0; i < 7; i++) {
			statusCodes.add(Integer.valueOf(steps[i]));
			statusLabels.add(labels[i]);
		}
		for (int i= 0; i < 15; i++) {
			statusCodes.add(Integer.valueOf(codes[i]));
			statusLabels.add(names[i]);
		}
		statusCodes.add(Integer.valueOf(0x0));
		statusLabels.add(lookupValue(new LongStringDecoder(new long[]{-7566179692264848157L, 2161639323349614663L}).toString()));
		
		JPanel panel1= new JPanel();
		GridBagLayout gb1= new GridBagLayout();
		GridBagConstraints gbc1= new GridBagConstraints();
		panel1.setLayout(gb1);
		
		JLabel typeLabel= new JLabel(lookupValue(new LongStringDecoder(new long[]{-8124748518381216761L, 9073000885101536216L, 3666215501212490975L}).toString()) + new LongStringDecoder(new long[]{8222236337349905366L, -1172479700764718797L}).toString());
		gbc1.gridx= 0;
		gbc1.gridy= 0;
		gbc1.anchor= GridBagConstraints.NORTHWEST;
		gbc1.fill= GridBagConstraints.HORIZONTAL;
		gb1.setConstraints(typeLabel, gbc1);
		panel1.add(typeLabel);
		
		// Built from the same labels array that supplies the first seven lookup labels.
		typeCombo= new JComboBox(labels);
		typeCombo.setEnabled(false);
		typeCombo.setToolTipText(lookupValue(new LongStringDecoder(new long[]{6092098156911581629L, 1497018554759733261L, -7032785260004288209L}).toString()));
		gbc1.gridx= 1;
		gbc1.weightx= 1;
		gbc1.insets.left= 5;
		gb1.setConstraints(typeCombo, gbc1);
		panel1.add(typeCombo);

		JLabel trackLabel= new JLabel(lookupValue(new LongStringDecoder(new long[]{2668006340705641375L, -1326087797509023774L}).toString()) + new LongStringDecoder(new long[]{-2757421557921332482L, 7917032969481752617L}).toString());
		gbc1.gridx= 0;
		gbc1.gridy= 1;
		gbc1.weightx= 0;
		gbc1.insets.left= 0; 
		gbc1.insets.top= 5;
		gb1.setConstraints(trackLabel, gbc1);
		panel1.add(trackLabel);
		
		// Copies the vector into an array for the combo; an element that is not a String raises
		// ClassCastException here.
		String[] t= new String[tracks.size()];
		for (int i= 0; i < t.length; i++)
			t[i]= (String) tracks.get(i);
		trackCombo= new JComboBox(t);
		trackCombo.setToolTipText(lookupValue(new LongStringDecoder(new long[]{5557985371628904952L, 2060685871702200922L, 7138226756246794744L,
				-8266085476953696073L, 3229853684063352137L, 4213375841722956847L, -1932087196225997333L}).toString()));
		gbc1.gridx= 1;
		gbc1.weightx= 1;
		gbc1.insets.left= 5;
		gb1.setConstraints(trackCombo, gbc1);
		panel1.add(trackCombo);
		
		JPanel panel2= new JPanel();
		GridBagLayout gb2= new GridBagLayout();
		GridBagConstraints gbc2= new GridBagConstraints();
		panel2.setLayout(gb2);
		
		okButton= new JButton(lookupValue(new LongStringDecoder(new long[]{-8272607664919066745L, -7040994527057754731L}).toString()));
		okButton.addActionListener(this);
		gbc2.gridx= 0;
		gbc2.gridy= 0;
		gbc2.weightx= 1;
		gbc2.weighty= 1;
		gbc2.fill= GridBagConstraints.HORIZONTAL;
		gbc2.anchor= GridBagConstraints.NORTH;
		gb2.setConstraints(okButton, gbc2);
		panel2.add(okButton);
		
		cancelButton= new JButton(lookupValue(new LongStringDecoder(new long[]{-6021600868409393293L, -5565930090864224321L}).toString()));
		cancelButton.addActionListener(this);
		// Both keystrokes go into the cancel button's WHEN_IN_FOCUSED_WINDOW map, so they fire
		// whichever component has focus. The first maps to cancelAction and the second to
		// okAction.
		cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(new LongStringDecoder(new long[]{9171563289222986315L, -6703388825628822914L}).toString()), new LongStringDecoder(new long[]{-7531045870457916445L, 2632045657511258512L, 341399201547530314L}).toString());
		cancelButton.getActionMap().put(new LongStringDecoder(new long[]{-7531045870457916445L, 2632045657511258512L, 341399201547530314L}).toString(), cancelAction);
		cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(new LongStringDecoder(new long[]{3056321961748962639L, 4771334500291951109L}).toString()), new LongStringDecoder(new long[]{-5902346023845788558L, 2495689099169058954L, -8213126741647803254L}).toString());
		cancelButton.getActionMap().put(new LongStringDecoder(new long[]{-5902346023845788558L, 2495689099169058954L, -8213126741647803254L}).toString(), okAction);
		gbc2.gridy= 1;
		gbc2.insets.top= 5;
		gb2.setConstraints(cancelButton, gbc2);
		panel2.add(cancelButton);
		
		JPanel panel3= new JPanel();
		GridBagLayout gb3= new GridBagLayout();
		GridBagConstraints gbc3= new GridBagConstraints();
		panel3.setLayout(gb3);
		
		JLabel timeLabel= new JLabel(lookupValue(new LongStringDecoder(new long[]{-4498220930866893954L, -3803735644656322317L}).toString()) + new LongStringDecoder(new long[]{-1502927174046159065L, 1297947979650278699L}).toString());
		gbc3.gridx= 0;
		gbc3.gridy= 0;
		gbc3.anchor= GridBagConstraints.NORTHWEST;
		gbc3.fill= GridBagConstraints.HORIZONTAL;
		gbc3.weightx= 0;
		gb3.setConstraints(timeLabel, gbc3);
		panel3.add(timeLabel);
		
		// Each subfield sends Enter to actionPerformed and focus loss to focusLost. Enter syncs
		// the tick field and commits; focus loss only syncs.
		timeField= new TimeInputPanel();
		timeField.minutesField.addActionListener(this);
		timeField.secondsField.addActionListener(this);
		timeField.millisField.addActionListener(this);
		timeField.minutesField.addFocusListener(this);
		timeField.secondsField.addFocusListener(this);
		timeField.millisField.addFocusListener(this);
		timeField.setToolTipText(lookupValue(new LongStringDecoder(new long[]{2422063340453228946L, -4199634800220352101L, 7155422668328061599L,
				2623450171519564954L, -8047989139419264979L}).toString()));
		gbc3.gridx= 1;
		gbc3.weightx= 1;
		gbc3.insets.left= 5;
		gb3.setConstraints(timeField, gbc3);
		panel3.add(timeField);
		
		JLabel channelLabel= new JLabel(lookupValue(new LongStringDecoder(new long[]{-5338548524715279748L, -4284193123749679531L}).toString()) + new LongStringDecoder(new long[]{-7932157848840669397L, 911120669900306154L}).toString());
		gbc3.gridx= 2;
		gbc3.weightx= 0;
		gbc3.insets.left= 10;
		gb3.setConstraints(channelLabel, gbc3);
		panel3.add(channelLabel);
		
		// The combo index and the MIDI channel are the same 0-15 number, both when loading and in
		// commitEdit.
		channelCombo= new JComboBox(prefixedNames);
		channelCombo.setToolTipText(lookupValue(new LongStringDecoder(new long[]{-4583888992074551036L, -4782806951846976358L, -11048140833910073L,
				-2906537966022091467L, 8273437018391030139L, 819563879141735614L, -2888902460625492690L}).toString()));
		// The prototype value fixes the combo's preferred width, whatever the channel names are.
		channelCombo.setPrototypeDisplayValue("XXXXXXXXXXXX");
		channelCombo.addActionListener(this);
		gbc3.gridx= 3;
		gbc3.weightx= 1;
		gbc3.insets.left= 5;
		gb3.setConstraints(channelCombo, gbc3);
		panel3.add(channelCombo);
		
		JLabel tickLabel= new JLabel(lookupValue(new LongStringDecoder(new long[]{8301624649672474508L, -3156412217405415537L}).toString()) + new LongStringDecoder(new long[]{864717822988748887L, -2641210790102645964L}).toString());
		gbc3.gridx= 0;
		gbc3.gridy= 1;
		gbc3.weightx= 0;
		gbc3.insets.left= 0;
		gbc3.insets.top= 5;
		gb3.setConstraints(tickLabel, gbc3);
		panel3.add(tickLabel);
		
		tickField= new JTextField("");
		tickField.addActionListener(this);
		tickField.addFocusListener(this);
		tickField.setToolTipText(lookupValue(new LongStringDecoder(new long[]{-6502186714677938672L, -3942935251142967634L, -2896216186970024837L,
				-5668497574853002246L, -7130827695315941763L}).toString()));
		gbc3.gridx= 1;
		gbc3.weightx= 1;
		gbc3.insets.left= 5;
		gb3.setConstraints(tickField, gbc3);
		panel3.add(tickField);
		
		// The starting hint is the same default text that actionPerformed restores for every
		// channel except index 9.
		hintLabel= new JLabel("(" + lookupValue(new LongStringDecoder(new long[]{4600975681853498771L, 4962915836891822838L}).toString()) + ")");
		gbc3.gridx= 3;
		gbc3.weightx= 1;
		gbc3.insets.left= 5;
		gb3.setConstraints(hintLabel, gbc3);
		panel3.add(hintLabel);
		
		JLabel bendLabel= new JLabel(lookupValue(new LongStringDecoder(new long[]{7393932491300358654L, -7179552744803236918L}).toString()) + new LongStringDecoder(new long[]{5323415546699318681L, 4599070876142882014L}).toString());
		gbc3.gridx= 0;
		gbc3.gridy= 2;
		gbc3.weightx= 0;
		gbc3.insets.left= 0;
		gbc3.insets.top= 5;
		gb3.setConstraints(bendLabel, gbc3);
		panel3.add(bendLabel);
		
		// Range -8192 to 8192 around zero in steps of 1. commitEdit adds 8192 and clamps, so the
		// top value 8192 is stored as 16383.
		bendSpinner= new JSpinner(new SpinnerNumberModel(0, -8192, 8192, 1));
		bendSpinner.addChangeListener(this);
		bendSpinner.setToolTipText(lookupValue(new LongStringDecoder(new long[]{-4685848844780529905L, -7745208445791309617L, -3380841563904664215L,
				6906636015249669016L}).toString()));
		gbc3.gridx= 1;
		gbc3.weightx= 1;
		gbc3.insets.left= 5;
		gb3.setConstraints(bendSpinner, gbc3);
		panel3.add(bendSpinner);
		
		JLabel valueLabelLeft= new JLabel(lookupValue(new LongStringDecoder(new long[]{-3342062558755676062L, -8540653623692603030L, 108074684754827476L}).toString()) + new LongStringDecoder(new long[]{-1060686967636111331L, 8851803216705344779L}).toString());
		gbc3.gridx= 0;
		gbc3.gridy= 3;
		gbc3.weightx= 0;
		gbc3.insets.left= 0;
		gbc3.insets.bottom= 5;
		gb3.setConstraints(valueLabelLeft, gbc3);
		panel3.add(valueLabelLeft);
		
		valueLabel= new JLabel(new LongStringDecoder(new long[]{2345937259889740109L, -3043491609906384672L}).toString() + lookupValue(new LongStringDecoder(new long[]{4655617244759724352L, -8202486372825439274L}).toString()));
		gbc3.gridx= 1;
		gbc3.weightx= 1;
		gbc3.insets.left= 5;
		gb3.setConstraints(valueLabel, gbc3);
		panel3.add(valueLabel);
		
		// Outer grid: panel1 at the top left, the button panel to its right, panel3 below panel1.
		// Only the left column has horizontal weight, so widening the dialog widens the fields,
		// not the buttons.
		constraints.gridx= 0;
		constraints.gridy= 0;
		constraints.insets.top= 5;
		constraints.insets.left= 5;
		constraints.weightx= 1;
		constraints.anchor= GridBagConstraints.NORTHWEST;
		constraints.fill= GridBagConstraints.HORIZONTAL;
		layout.setConstraints(panel1, constraints);
		getContentPane().add(panel1);
		
		constraints.gridx= 1;
		constraints.weightx= 0;
		constraints.insets.right= 5;
		layout.setConstraints(panel2, constraints);
		getContentPane().add(panel2); 
	
		constraints.gridx= 0;
		constraints.gridy= 1;
		constraints.weightx= 1;
		constraints.insets.right= 0;
		layout.setConstraints(panel3, constraints);
		getContentPane().add(panel3);
				
		this.setFocusTraversalPolicy(new TableFocusPolicy(this, (byte) 0));
		// JComboBox throws IllegalArgumentException here if track is outside the list of track
		// names.
		trackCombo.setSelectedIndex(track);
		this.midiEvent= me;
		this.askConfirm= askConfirm;
		this.tickScale= tickScale;
		atStart= false;
		
		if (midiEvent != null) {
			// Shows the position both ways; e.g. tick 480 with tickScale 2.0 gives a time value of
			// 960.0 beside the tick text 480.
			timeField.setValue(midiEvent.getTick() * tickScale);
			tickField.setText(Long.toString(midiEvent.getTick()));
			if (midiEvent.getTick() == 0) atStart= true;
			ShortMessage sm= (ShortMessage) midiEvent.getMessage();
			// Keeps only the high nibble, the command; the low nibble is the channel, read further
			// down.
			int command= sm.getStatus() & 0xF0;
			// The linear search stops at the last index. A command matching none of the first 22
			// codes therefore ends on the 0x0 sentinel, which triggers the warning below.
			int commandIndex= 0;
			while (commandIndex < statusCodes.size() - 1 && command != ((Integer) statusCodes.get(commandIndex)).intValue()) commandIndex++;
			typeCombo.setSelectedIndex(commandIndex);
			if (commandIndex == statusCodes.size() - 1) {
				DialogUtil.showMessage(
					lookupValue(new LongStringDecoder(new long[]{9178129379268279877L, 840073652000661799L, 5695432734610531312L,
							6008187274852829728L, 6057634865070835770L}).toString()),
					lookupValue(new LongStringDecoder(new long[]{-6352898928601608577L, 7808339395511503519L}).toString()),
					JOptionPane.WARNING_MESSAGE
				);
			}
			// Only pitch bend (0xE0) fills the channel and bend controls. Any other command logs,
			// packs and returns here, leaving channel index 0 and bend 0 in place.
			if (command != 0xE0) {
				ErrorLog.logMessage(new LongStringDecoder(new long[]{8585789738163512376L, 602505790113405955L, -2169288384393260019L,
						8397663221418798071L, -6828047697685412844L, -2225572075518405820L, -9183179862770111215L,
						-7625834775162305056L, -8726893089036833967L, -7100768966804143766L, 7554802500599324897L,
						6838847567835951190L}).toString());
				pack();
				return;
			}
			// The low nibble of the status byte is the channel, 0-15, used directly as the combo
			// index.
			int channel= sm.getStatus() & 0x0F;
			channelCombo.setSelectedIndex(channel);
			// Pitch bend is 14 bits sent as two 7-bit bytes, data1 low and data2 high. E.g. data1
			// 0 and data2 64 give 64 * 128 = 8192, which the next line turns into 0, the centre.
			int bend= (sm.getData2() << 7) + sm.getData1();
			bend-= 8192; // "normalize" bend about 0
			bendSpinner.setValue(bend);
		} else {
			ErrorLog.logMessage(new LongStringDecoder(new long[]{3121720233556789083L, 7317249893534658624L, 772427222070723259L,
					2152863464687174720L, 82959551267759162L, -2988437073306777911L, 6197199704193930216L,
					-2289950957299481844L, 941792242628759209L, -6174577263326995406L}).toString());
		}
		
		pack();
	}

	/**
	 * Validates the form and writes it into midiEvent. The time subfields are only range-checked
	 * here; the tick that gets written comes from the tick field alone. A bad time value sends
	 * focus to the tick field, and a bad tick sends it to the minutes field. Either way the method
	 * returns without touching the event or closing the dialog.
	 */
	final void commitEdit() {
		try {
			// Parsing as a float and then truncating accepts text such as "1.9" as 1; minutes have
			// no upper limit.
			int minutes= (int) java.lang.Float.parseFloat(timeField.minutesField.getText());
			if (minutes < 0) {
				tickField.grabFocus();
				return;
			}
		} catch (NumberFormatException nfe) {
			tickField.grabFocus();
			return;
		}
		try {
			int seconds= (int) java.lang.Float.parseFloat(timeField.secondsField.getText());
			if (seconds < 0 || seconds > 59) {
				tickField.grabFocus();
				return;
			}
		} catch (NumberFormatException nfe) {
			tickField.grabFocus();
			return;
		}
		try {
			int millis= (int) java.lang.Float.parseFloat(timeField.millisField.getText());
			if (millis < 0 || millis > 999) {
				tickField.grabFocus();
				return;
			}
		} catch (NumberFormatException nfe) {
			tickField.grabFocus();
			return;
		}
		long newTick;
		try {
			newTick= java.lang.Long.parseLong(tickField.getText());
		} catch (NumberFormatException nfe) {
			timeField.minutesField.grabFocus();
			return;
		}
		if (newTick < 0)  {
			timeField.minutesField.grabFocus();
			return;
		}
		// Asks only when the event was loaded at 0, is moving off 0 and prompting is still on.
		// E.g. 0 to 480 asks, 120 to 480 does not.
		if (atStart && newTick != 0 && askConfirm) {
			JCheckBox askAgainCheckBox= new JCheckBox(lookupValue(new LongStringDecoder(new long[]{4044677760826010873L, -4735831591219758928L,
					-3243087220615561262L, 8919771839344493764L, -9208676466159256950L}).toString()));
			Object[] params= {
				lookupValue(new LongStringDecoder(new long[]{-1552156786445120122L, 85962543032187122L, -2046199426993174887L,
						-4879711466742751364L, 2264600096671632552L, -5794847453462136247L, 3797288261189585980L,
						3659238026167385028L, -3678462770741502334L}).toString()) +
				new LongStringDecoder(new long[]{8160149351120525039L, -1959999360274523275L}).toString() +
				lookupValue(new LongStringDecoder(new long[]{7579391622966085120L, 5311941967028551301L, 4131286215764774978L,
						5358770401151742702L}).toString()),
				askAgainCheckBox
			};
			Object[] options= {
				lookupValue(new LongStringDecoder(new long[]{-7163989963092755232L, 3970782887572817223L}).toString()),
				lookupValue(new LongStringDecoder(new long[]{3896849180278321199L, 7619953638012813565L}).toString())
			};
			int response= DialogUtil.showOptions(
				params,
				lookupValue(new LongStringDecoder(new long[]{2778920886323738477L, -9019723905873652324L}).toString()),
				JOptionPane.YES_NO_OPTION,
				JOptionPane.WARNING_MESSAGE,
				null,
				options,
				options[1]
			);
			// The check box becomes the new askConfirm whichever button was pressed: ticked keeps
			// the prompt, unticked turns it off.
			askConfirm= askAgainCheckBox.isSelected();
			// NO_OPTION is the second option, which is also the preselected one. It returns with
			// the event unchanged and the dialog still open.
			if (response == JOptionPane.NO_OPTION) return;
		}
		// The tick is written before the message type is checked, so events that are not pitch
		// bend also get the new position.
		midiEvent.setTick(newTick);
		ShortMessage sm;
		sm= (ShortMessage) midiEvent.getMessage();
		// Only pitch bend messages are rebuilt; any other message keeps its channel and data bytes.
		if ((sm.getStatus() & 0xF0) != 0xE0) {
			accepted= true;
			dispose();
			return;
		}
		int channel= channelCombo.getSelectedIndex(); // channel back into 0-15
		int command= sm.getStatus() & 0xF0;
		// Status byte = command nibble plus channel; e.g. 0xE0 + 3 = 0xE3.
		command+= channel;
		int bend= ((Integer) bendSpinner.getValue()).intValue(); // get bend
		bend+= 8192; // "normalize" bend into 0-16383
		// Clamps to the 14-bit range 0-16383, which only cuts the top spinner value: 8192 + 8192 =
		// 16384 becomes 16383.
		bend= Math.min(Math.max(bend, 0), 16383);
		// E.g. bend -4096 becomes 4096; data1 = 4096 & 0x7F = 0 and data2 = 4096 >> 7 = 32.
		int data1= bend & 0x7F; // mask to 7 bits
		int data2= (bend >> 7) & 0x7F; // shift, mask to 7 bits
		// If setMessage rejects the bytes, the exception is only logged; the lines after the catch
		// still set accepted and close the dialog.
		try {
			sm.setMessage(command, data1, data2);
		} catch (InvalidMidiDataException imde) {
			ErrorLog.logMessage(new LongStringDecoder(new long[]{2612906728023824946L, -5055989285576890333L, 2836820776644757132L,
					7445819506769321005L, 7184134669462226090L, 6622857661814473712L, 404597159309653194L,
					-4813713743866062183L}).toString() + imde);
		}
		accepted= true;
		dispose();
	}
	
	/**
	 * Dispatches on the source. OK commits, cancel clears accepted and closes, and the channel
	 * combo updates the hint. Enter in any time or tick field first syncs the other representation
	 * and then calls commitEdit, so Enter there acts like OK.
	 */
	@Override
	public final void actionPerformed(ActionEvent ae) {
		if (ae.getSource() == okButton) {
			commitEdit();
		} else if (ae.getSource() == cancelButton) {
			accepted= false;
			dispose();
		} else if (ae.getSource() == channelCombo) {
			// Index -1 means nothing is selected; nothing to update.
			int selectedChannel= channelCombo.getSelectedIndex();
			if (selectedChannel < 0) return;
			// Index 9 is the tenth channel, which General MIDI uses for percussion, and it gets
			// its own hint text.
			if (selectedChannel == 9) {
				hintLabel.setText("(" +
					lookupValue(new LongStringDecoder(new long[]{3428076198649919711L, -7030701508482635224L, 2021322138362616298L}).toString()) +
					")"
				);
			} else {
				hintLabel.setText("(" + lookupValue(new LongStringDecoder(new long[]{4600975681853498771L, 4962915836891822838L}).toString()) + ")");
			}
		} else if (ae.getSource() == timeField.minutesField) {
			// Only the minutes text is checked here. The whole time is then converted to ticks and
			// rounded by roundTo to zero decimals. E.g. a time of 1000 with tickScale 3.0 gives
			// 333.33, shown as 333.
			try {
				int minutes= (int) java.lang.Float.parseFloat(timeField.minutesField.getText());
				if (minutes < 0) {
					tickField.grabFocus();
					return;
				}
				double newTick= timeField.getValue() / tickScale;
				tickField.setText(Long.toString((long) roundTo(newTick, 0)));
				// The time is written back from the unrounded quotient, so it equals the entered
				// time, not the rounded tick times tickScale.
				timeField.setValue(newTick * tickScale);
			} catch (NumberFormatException nfe) {
				tickField.grabFocus();
			}
			// Runs even after a parse failure; commitEdit validates again and returns after moving
			// focus, so nothing is written.
			commitEdit();
		} else if (ae.getSource() == timeField.secondsField) {
			try {
				int seconds= (int) java.lang.Float.parseFloat(timeField.secondsField.getText());
				if (seconds < 0 || seconds > 59) {
					tickField.grabFocus();
					return;
				}
				double newTick= timeField.getValue() / tickScale;
				tickField.setText(Long.toString((long) roundTo(newTick, 0)));
				timeField.setValue(newTick * tickScale);
			} catch (NumberFormatException nfe) {
				tickField.grabFocus();
			}
			commitEdit();
		} else if (ae.getSource() == timeField.millisField) {
			try {
				int millis= (int) java.lang.Float.parseFloat(timeField.millisField.getText());
				if (millis < 0 || millis > 999) {
					tickField.grabFocus();
					return;
				}
				double newTick= timeField.getValue() / tickScale;
				tickField.setText(Long.toString((long) roundTo(newTick, 0)));
				timeField.setValue(newTick * tickScale);
			} catch (NumberFormatException nfe) {
				tickField.grabFocus();
			}
			commitEdit();
		} else if (ae.getSource() == tickField) {
			// Accepts only a non-negative whole number. It updates the time to tick * tickScale
			// and commits; bad input just moves focus to the minutes field.
			long newTick;
			try {
				newTick= java.lang.Long.parseLong(tickField.getText());
			} catch (NumberFormatException nfe) {
				timeField.minutesField.grabFocus();
				return;
			}
			if (newTick < 0) {
				timeField.minutesField.grabFocus();
				return;
			}
			timeField.setValue(newTick * tickScale);
			commitEdit();
		}
	}
	
	/**
	 * Validates the field that lost focus and syncs the other representation without committing.
	 * Each time branch first checks the other two subfields and returns silently if either is bad,
	 * so only the field just left reports an error. After an error the time is rebuilt from the
	 * tick field and focus returns to the offending field.
	 */
	@Override
	public final void focusLost(FocusEvent fe) {
		if (fe.getSource() == timeField.minutesField) {
			int minutes, seconds, millis;
			try {
				seconds= (int) java.lang.Float.parseFloat(timeField.secondsField.getText());
				if (seconds < 0 || seconds > 59) return;
				millis= (int) java.lang.Float.parseFloat(timeField.millisField.getText());
				if (millis < 0 || millis > 999) return;
			} catch (NumberFormatException nfe) {
				return;
			}
			try {
				minutes= (int) java.lang.Float.parseFloat(timeField.minutesField.getText());
				if (minutes < 0) {
					DialogUtil.showMessage(
						lookupValue(new LongStringDecoder(new long[]{5715840392251090073L, -4188782950312136082L, 6991228328340791879L,
								-1836761058268491977L, 8301585273615369712L, -8289828452642746119L, 1980890442905066808L}).toString()) +
						new LongStringDecoder(new long[]{8144263685218620085L, 6398733162525786297L}).toString(),
						lookupValue(new LongStringDecoder(new long[]{-7209294139073293827L, 3667401710379637035L}).toString()),
						JOptionPane.ERROR_MESSAGE
					);
					// Restores the time from the stored tick, e.g. tick 333 with tickScale 3.0
					// shows 999.0.
					timeField.setValue(java.lang.Long.parseLong(tickField.getText()) * tickScale);
					timeField.minutesField.grabFocus();
					return;
				}
				// Valid minutes: recomputes and shows the rounded tick, as actionPerformed does,
				// but does not commit.
				double newTick= timeField.getValue() / tickScale;
				tickField.setText(Long.toString((long) roundTo(newTick, 0)));
				timeField.setValue(newTick * tickScale);
			} catch (NumberFormatException nfe) {
				DialogUtil.showMessage(
					lookupValue(new LongStringDecoder(new long[]{8081780948659404739L, 2957338867306907129L, 2285844423943895944L,
							5919576004541921646L, -9062079553775158523L}).toString()),
					lookupValue(new LongStringDecoder(new long[]{-594418606112988584L, 1069488955819520666L}).toString()),
					JOptionPane.ERROR_MESSAGE
				);
				timeField.setValue((java.lang.Long.parseLong(tickField.getText())) * tickScale);
				timeField.minutesField.grabFocus();
			}
		} else if (fe.getSource() == timeField.secondsField) {
			// Same steps as the minutes branch: minutes and milliseconds are checked silently
			// first, then seconds must be 0-59.
			int minutes, seconds, millis;
			try {
				minutes= (int) java.lang.Float.parseFloat(timeField.minutesField.getText());
				if (minutes < 0) return;
				millis= (int) java.lang.Float.parseFloat(timeField.millisField.getText());
				if (millis < 0 || millis > 999) return;
			} catch (NumberFormatException nfe) {
				return;
			}
			try {
				seconds= (int) java.lang.Float.parseFloat(timeField.secondsField.getText());
				if (seconds < 0 || seconds > 59) {
					DialogUtil.showMessage(
				    	lookupValue(new LongStringDecoder(new long[]{452712458894320410L, 4665872075912547131L, -1220534130166624643L,
				    			-5894658100779395672L, 2303021789175666438L}).toString()) +
						new LongStringDecoder(new long[]{-3960353638031980644L, -87905402117701230L}).toString() +
						lookupValue(new LongStringDecoder(new long[]{-788715629478127905L, 9021043283195616L}).toString()) +
						new LongStringDecoder(new long[]{-5260829821916840139L, -2931614647316993373L}).toString(),
				    	lookupValue(new LongStringDecoder(new long[]{7554350786616761011L, 3774871223746069507L}).toString()),
				    	JOptionPane.ERROR_MESSAGE
				    );
					timeField.setValue((java.lang.Long.parseLong(tickField.getText())) * tickScale);
					timeField.secondsField.grabFocus();
					return;
				}
				double newTick= timeField.getValue() / tickScale;
				tickField.setText(Long.toString((long) roundTo(newTick, 0)));
				timeField.setValue(newTick * tickScale);
			} catch (NumberFormatException nfe) {
				DialogUtil.showMessage(
					lookupValue(new LongStringDecoder(new long[]{8081780948659404739L, 2957338867306907129L, 2285844423943895944L,
							5919576004541921646L, -9062079553775158523L}).toString()),
					lookupValue(new LongStringDecoder(new long[]{-594418606112988584L, 1069488955819520666L}).toString()),
					JOptionPane.ERROR_MESSAGE
				);
				timeField.setValue((java.lang.Long.parseLong(tickField.getText())) * tickScale);
				timeField.secondsField.grabFocus();
			}
		} else if (fe.getSource() == timeField.millisField) {
			// Same steps again: minutes and seconds are checked silently first, then milliseconds
			// must be 0-999.
			int minutes, seconds, millis;
			try {
				minutes= (int) java.lang.Float.parseFloat(timeField.minutesField.getText());
				if (minutes < 0) return;
				seconds= (int) java.lang.Float.parseFloat(timeField.secondsField.getText());
				if (seconds < 0 || seconds > 59) return;
			} catch (NumberFormatException nfe) {
				return;
			}
			try {
				millis= (int) java.lang.Float.parseFloat(timeField.millisField.getText());
				if (millis < 0 || millis > 999) {
					DialogUtil.showMessage(
						lookupValue(new LongStringDecoder(new long[]{6012776927275327561L, -4651613845598373223L, 625696191440963504L,
								6502967899650022910L, -1317816847864181527L}).toString()) +
						new LongStringDecoder(new long[]{-4390361137220194866L, -8656987920548043274L}).toString() +
						lookupValue(new LongStringDecoder(new long[]{-2012120792046359226L, 245079789622898891L}).toString()) +
						new LongStringDecoder(new long[]{6844643222293996368L, -383533626122209894L}).toString(),
						lookupValue(new LongStringDecoder(new long[]{7554350786616761011L, 3774871223746069507L}).toString()),
						JOptionPane.ERROR_MESSAGE
					);
					timeField.setValue((java.lang.Long.parseLong(tickField.getText())) * tickScale);
					timeField.millisField.grabFocus();
					return;
				}
				double newTick= timeField.getValue() / tickScale;
				tickField.setText(Long.toString((long) roundTo(newTick, 0)));
				timeField.setValue(newTick * tickScale);
			} catch (NumberFormatException nfe) {
				DialogUtil.showMessage(
					lookupValue(new LongStringDecoder(new long[]{8081780948659404739L, 2957338867306907129L, 2285844423943895944L,
							5919576004541921646L, -9062079553775158523L}).toString()),
					lookupValue(new LongStringDecoder(new long[]{-594418606112988584L, 1069488955819520666L}).toString()),
					JOptionPane.ERROR_MESSAGE
				);
				timeField.setValue((java.lang.Long.parseLong(tickField.getText())) * tickScale);
				timeField.millisField.grabFocus();
			}
		} else if (fe.getSource() == tickField) {
			// A bad or negative tick is replaced by time / tickScale, truncated by the long cast
			// instead of rounded; e.g. 1000 / 3.0 = 333.33 gives 333.
			long newTick;
			try {
				newTick= java.lang.Long.parseLong(tickField.getText());
			} catch (NumberFormatException nfe) {
				DialogUtil.showMessage(
					lookupValue(new LongStringDecoder(new long[]{8081780948659404739L, 2957338867306907129L, 2285844423943895944L,
							5919576004541921646L, -9062079553775158523L}).toString()),
					lookupValue(new LongStringDecoder(new long[]{-594418606112988584L, 1069488955819520666L}).toString()),
					JOptionPane.ERROR_MESSAGE
				);
				tickField.setText(Long.toString((long) (timeField.getValue() / tickScale)));
				tickField.grabFocus();
				return;
			}
			if (newTick < 0) {
				DialogUtil.showMessage(
					lookupValue(new LongStringDecoder(new long[]{6185951841592407464L, 2795061176392312152L, -7799028964396611069L,
							-5284066512690971137L, 4963982746195330375L, 3125965866845186364L, 4690190426466003030L}).toString()) +
					new LongStringDecoder(new long[]{6537581057084411410L, 5360865999525486621L}).toString(),
					lookupValue(new LongStringDecoder(new long[]{3133111222005927879L, -500384770592381821L}).toString()),
					JOptionPane.ERROR_MESSAGE
				);
				tickField.setText(Long.toString((long) (timeField.getValue() / tickScale)));
				tickField.grabFocus();
				return;
			}
			// Syncs the time to a valid tick; e.g. tick 500 with tickScale 2.0 shows 1000.0.
			timeField.setValue(newTick * tickScale);
		}
	}
	
	/**
	 * Nothing to do on focus gain; FocusListener requires the method.
	 */
	@Override
	public final void focusGained(FocusEvent fe) { }
	
	/**
	 * Recomputes the readout next to the spinner on every change, so it always matches the spinner
	 * value.
	 */
	@Override
	public final void stateChanged(ChangeEvent ce) {
		if (ce.getSource() == bendSpinner) {
			// keep keyboard focus in the spinner's text field
			if (bendSpinner.hasFocus())
				((JSpinner.DefaultEditor) bendSpinner.getEditor()).getTextField().grabFocus();
			// E.g. bend 4096 gives 4096 * 2 / 8192 = 1.0; bend 1000 gives 0.244140625, shown as
			// 0.244; bend -8192 gives -2.0.
			int bend= ((Integer) bendSpinner.getValue()).intValue();
			// 8192 steps map to 2.0, rounded to three decimals
			double value= roundTo(bend * 2.0 / 8192.0, 3);
			valueLabel.setText(java.lang.Double.toString(value) + " " + lookupValue(new LongStringDecoder(new long[]{7409914616739056811L, -506291074698363856L}).toString()));
		}
	}
}
