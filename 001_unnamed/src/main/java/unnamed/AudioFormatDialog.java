/*
 * Builds a dialog where the user picks channel count, sample rate, bit depth, duration and gain
 * for an audio file, with the generator's own settings panel, taken from the GeneratorHolder,
 * placed beneath those fields. The constructor lays out three areas, binds keys and installs
 * DialogFocusPolicy. It then asks the generator panel to fill in its data before pack sizes
 * everything. OK runs confirm, which validates the duration, builds a new AudioFormat and sets
 * confirmed, while Cancel clears confirmed. A successful OK, Cancel and the close box each dispose
 * the window, and windowClosed then clears the holder's panel, so callers read confirmed, format,
 * duration and gain afterwards.
 */
package unnamed;

import com.evdelor.orgenerator.GeneratorPanelInterface;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.sound.sampled.AudioFormat;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SpinnerNumberModel;

public final class AudioFormatDialog extends JDialog implements ActionListener, WindowListener {

	// This dialog lets user specify the details of an audiofile to generate

	JPanel panel;
	JSpinner channelsSpinner;
	JComboBox sampleRateBox;
	JComboBox bitDepthBox;
	JTextField durationField;
	JSpinner gainSpinner;
	JButton okButton;
	JButton cancelButton;
	
	/**
	 * Set true only at the end of a confirm that passes validation and set false by Cancel;
	 * callers test it before trusting format, duration and gain.
	 */
	public boolean confirmed;
	private GeneratorHolder holder;
	
	/**
	 * Starts as signed 16-bit mono at 44100 Hz with two-byte little-endian frames, used only to
	 * seed the controls; confirm replaces it with the chosen format.
	 */
	public AudioFormat format;
	public float duration;
	public float gain;
	
	/**
	 * Parallel lookup tables that must be set before a dialog is built: the combo boxes show the
	 * names arrays, while confirm uses the selected index directly on sampleRates and bitDepths,
	 * so each names array must line up entry for entry with its value array.
	 */
	public static int sampleRates[];
	public static String sampleRateNames[];
	public static int bitDepths[];
	public static String bitDepthNames[];
	
	public AudioFormatDialog(GeneratorHolder holder, String title, JFrame f) {
		super(f);
		
		// Both actions are bound to keys through the Cancel button's input and action maps further
		// down.
		CancelAction cancelAction = new CancelAction(this);
		ConfirmAction confirmAction = new ConfirmAction(this);
		setTitle(title);
		// Closing from the window frame disposes the dialog without running confirm, so confirmed
		// stays false, and windowClosed still detaches the holder's panel.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		confirmed = false;
		// Set up default audio format. We create this instance only to determine defaults;
		// the format actually used will be set after OK button is pressed
		format = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, 44100, 16, 1, 2, 44100.0f, false);
		duration = 5.0f;
		gain = 0.0f;
		
		GridBagLayout gbl1 = new GridBagLayout();
		GridBagConstraints gbc1 = new GridBagConstraints();
		getContentPane().setLayout(gbl1);
		
		// Create and set up panel for general data
		
		// Content will be:
		// Channels spinbox | File duration input
		// Sample rate box  | Gain input
		// Bit depth box    |
		JPanel generalPanel = new JPanel();
		GridBagLayout generalgbl = new GridBagLayout();
		GridBagConstraints generalgbc = new GridBagConstraints();
		generalPanel.setLayout(generalgbl);
						
		JLabel channelLabel = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
				2520250816385018149L, 8388963591180620010L}).toString()) +
				new LongStringDecoder(new long[] {
						4277044781736136935L, -7429931655692038056L}).toString());
		// Channel label
		generalgbc.gridx = 0;
		generalgbc.gridy = 0;
		generalgbc.weightx = 0.0;
		generalgbc.weighty = 1.0;
		generalgbc.fill = GridBagConstraints.HORIZONTAL;
		generalgbc.anchor = GridBagConstraints.NORTHWEST;
		generalgbl.setConstraints(channelLabel, generalgbc);
		generalPanel.add(channelLabel);
		
		// Range 1 to 2 in steps of 1, starting at the default's single channel; built from int
		// arguments, so its values are Integer, which confirm relies on when it casts.
		SpinnerNumberModel spinnerModel = new SpinnerNumberModel(format.getChannels(), 1, 2, 1);
		// Channels spinner
		channelsSpinner = new JSpinner(spinnerModel);
		channelsSpinner.setPreferredSize(new Dimension(60, 20));
		channelsSpinner.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
				6378087314954508725L, -2870925276386726880L, -6346220517300859935L, 7076933364091717383L,
				7650724831852927403L}).toString()));
		generalgbc.gridx = 1;
		generalgbc.gridy = 0;
		// The same constraints object is reused for every cell, so inset changes carry over; each
		// label resets left to 0 and each control sets 5 to keep a gap after its label.
		generalgbc.insets.left = 5;
		generalgbl.setConstraints(channelsSpinner, generalgbc);
		generalPanel.add(channelsSpinner);
		
		JLabel sampleRateLabel = new JLabel(
				XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
						1544963277942765740L, -5463826129736150410L, -6853804412974420998L}).toString()) +
				new LongStringDecoder(new long[] {
						-9024675844351545401L, 651839567954745954L}).toString());
		// Sample rate label
		generalgbc.gridx = 0;
		generalgbc.gridy = 1;
		generalgbc.insets.left = 0;
		generalgbc.insets.top = 5;
		generalgbl.setConstraints(sampleRateLabel, generalgbc);
		generalPanel.add(sampleRateLabel);

		sampleRateBox = new JComboBox(sampleRateNames);
		// Sample rate box
		sampleRateBox.setPrototypeDisplayValue(new LongStringDecoder(new long[] {
				7806385227877427203L, 6937227451553086243L, 205193482682326861L}).toString());
		// Linear search for the default rate in sampleRates: if 44100 sat at index 3, temp stops
		// at 3 and that entry is selected. If the rate is absent, temp ends at the table length,
		// the guard fails, and the box keeps its initial selection.
		int temp = 0;
		double rate = format.getSampleRate();
		while ((temp < sampleRates.length) && (rate != sampleRates[temp])) temp++;
		if (temp < sampleRateBox.getItemCount()) sampleRateBox.setSelectedIndex(temp);
		sampleRateBox.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
				-2438638423646594453L, 1814658935624087109L, -409901690017462188L, 8542254769278121491L}).toString()));
		generalgbc.gridx = 1;
		generalgbc.insets.left = 5;
		generalgbl.setConstraints(sampleRateBox, generalgbc);
		generalPanel.add(sampleRateBox);
				
		JLabel bitDepthLabel = new JLabel(
				XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
						4253200677265649838L, 1903747569768789013L, 4575017989486919358L}).toString()) +
				new LongStringDecoder(new long[] {
						-9024675844351545401L, 651839567954745954L}).toString());
		// Bit depth label
		generalgbc.gridx = 0;
		generalgbc.gridy = 2;
		generalgbc.insets.left = 0;
		generalgbl.setConstraints(bitDepthLabel, generalgbc);
		generalPanel.add(bitDepthLabel);

		int bits = format.getSampleSizeInBits();
		bitDepthBox = new JComboBox(bitDepthNames);
		// Bit depth box
		bitDepthBox.setPreferredSize(new Dimension(70, 20));
		bitDepthBox.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
				7443233731159623126L, -7200492211876902230L, -5175052451467613322L, -50980940318847241L}).toString()));
		// Same search for the default 16 bits in bitDepths; no match leaves the box's initial
		// selection in place.
		temp = 0;
		while ((temp < bitDepths.length) && (bits != bitDepths[temp])) temp++;
		if (temp < bitDepthBox.getItemCount()) bitDepthBox.setSelectedIndex(temp);
		generalgbc.gridx = 1;
		generalgbc.insets.left = 5;
		generalgbl.setConstraints(bitDepthBox, generalgbc);
		generalPanel.add(bitDepthBox);
		
		JLabel durationLabel = new JLabel(
				XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
						-9127624023065656385L, 7337886321417495682L}).toString()) +
				new LongStringDecoder(new long[] {
						2379769570066742173L, 618506933723870543L}).toString());
		// Duration label
		generalgbc.gridx = 2;
		generalgbc.gridy = 0;
		generalgbc.insets.top = 0;
		// The larger left gap of 15 sets the duration and gain column pair apart from the first
		// pair.
		generalgbc.insets.left = 15;
		generalgbl.setConstraints(durationLabel, generalgbc);
		generalPanel.add(durationLabel);
		
		durationField = new JTextField(6);
		durationField.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
				-5733141080833601467L, 1808721383971580952L, 3081418982390252751L, -7290566174748065147L}).toString()));
		// Float.toString turns the 5.0 default into the field's starting text.
		durationField.setText(Float.toString(duration));
		// File duration field
		generalgbc.gridx = 3;
		generalgbc.insets.left = 5;
		generalgbl.setConstraints(durationField, generalgbc);
		generalPanel.add(durationField);
		
		JLabel gainLabel = new JLabel(
				XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
						5406535052774143576L, 147445595052550400L}).toString()) +
				new LongStringDecoder(new long[] {
						-9157510386516161916L, 8405928141995201413L}).toString());
		// Gain label
		generalgbc.gridx = 2;
		generalgbc.gridy = 1;
		generalgbc.insets.left = 15;
		generalgbc.insets.top = 5;
		generalgbl.setConstraints(gainLabel, generalgbc);
		generalPanel.add(gainLabel);
		
		// Double arguments make the values Double, matching the cast in confirm; the range is -40
		// to 40 in steps of 1, starting at 0.
		SpinnerNumberModel gainModel = new SpinnerNumberModel(0.0, -40.0, 40.0, 1.0);
		gainSpinner = new JSpinner(gainModel);
		gainSpinner.setPreferredSize(new Dimension(60, 20));
		gainSpinner.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
				5965214401548089646L, 9079979102869190431L, 7689557164805972620L, -1723433377457030990L}).toString()));
		// Gain spinner
		generalgbc.gridx = 3;
		generalgbc.insets.left = 5;
		generalgbl.setConstraints(gainSpinner, generalgbc);
		generalPanel.add(gainSpinner);
		
		JPanel tempPanel = new JPanel();
		// Empty filler panel to put the fields to the left side of general panel
		generalgbc.gridx = 5;
		generalgbc.weightx = 1.0;
		generalgbl.setConstraints(tempPanel, generalgbc);
		generalPanel.add(tempPanel);
		
		// Add general panel to dialog
		gbc1.gridx = 0;
		gbc1.gridy = 0;
		gbc1.weightx = 1.0;
		gbc1.weighty = 0.0;
		gbc1.fill = GridBagConstraints.BOTH;
		gbc1.anchor = GridBagConstraints.NORTHWEST;
		gbc1.insets.left = 5;
		gbc1.insets.top = 5;
		gbl1.setConstraints(generalPanel, gbc1);
		getContentPane().add(generalPanel);
		
		// Add generator panel to dialog
		this.panel = (JPanel) holder.getPanel();
		// Lets the generator panel supply its own traversal policy, which DialogFocusPolicy
		// queries to splice the panel's components into the dialog's cycle.
		this.panel.setFocusTraversalPolicyProvider(true);
		gbc1.gridy = 1;
		gbc1.weighty = 1.0;
		gbc1.insets.top = 5;
		gbc1.insets.bottom = 5;
 		gbl1.setConstraints(this.panel, gbc1);
		getContentPane().add(this.panel);
		
		// Create button panel
		JPanel buttonPanel = new JPanel();
		GridBagLayout buttonPanelgbl = new GridBagLayout();
		GridBagConstraints buttonPanelgbc = new GridBagConstraints();
		buttonPanel.setLayout(buttonPanelgbl);
		
		// OK button
		okButton = new JButton(XmlLookupTable.lookupValue(
				new LongStringDecoder(new long[] {7618590185931730317L, 3160992849441801014L}).toString()));
		okButton.addActionListener(this);
		buttonPanelgbc.gridx = 0;
		buttonPanelgbc.gridy = 0;
		buttonPanelgbc.weightx = 1.0;
		buttonPanelgbc.weighty = 1.0;
		buttonPanelgbc.fill = GridBagConstraints.HORIZONTAL;
		buttonPanelgbc.anchor = GridBagConstraints.NORTHWEST;
		buttonPanelgbl.setConstraints(okButton, buttonPanelgbc);
		buttonPanel.add(okButton);
		
		// Cancel button
		cancelButton = new JButton(XmlLookupTable.lookupValue(
				new LongStringDecoder(new long[] {-3794044074043908212L, -1104647249003408928L}).toString()));
		cancelButton.addActionListener(this);
		// Keyboard shortcut for cancelling
		cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(
				new LongStringDecoder(new long[] {5221436855645163293L, 6072416541957051848L}).toString()),
				new LongStringDecoder(new long[] {4566719198787105714L, 3493709915654173763L, -2138916640037333232L}).toString());
		// The action map uses the same key string as the input map entry above, and that shared
		// key is what links the keystroke to cancelAction; WHEN_IN_FOCUSED_WINDOW lets it fire
		// wherever focus sits in the dialog.
		cancelButton.getActionMap().put(new LongStringDecoder(new long[] {
				4566719198787105714L, 3493709915654173763L, -2138916640037333232L}).toString(),
				cancelAction);
		// Keyboard shortcut for confirming
		cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(
				new LongStringDecoder(new long[] {3056321961748962639L, 4771334500291951109L}).toString()),
				new LongStringDecoder(new long[] {-5902346023845788558L, 2495689099169058954L, -8213126741647803254L}).toString());
		// The confirm binding also lives on the Cancel button's maps, but the window-wide
		// condition makes it fire from any component, and its action runs confirm just as OK does.
		cancelButton.getActionMap().put(new LongStringDecoder(new long[] {
				-5902346023845788558L, 2495689099169058954L, -8213126741647803254L}).toString(),
				confirmAction);
		buttonPanelgbc.gridy = 1;
		buttonPanelgbc.insets.top = 5;
		buttonPanelgbl.setConstraints(cancelButton, buttonPanelgbc);
		buttonPanel.add(cancelButton);
		
		// Another filler panel
		tempPanel = new JPanel();
		buttonPanelgbc.gridy = 2;
		buttonPanelgbc.weighty = 1.0;
		buttonPanelgbl.setConstraints(tempPanel, buttonPanelgbc);
		buttonPanel.add(tempPanel);
		
		// Add button panel to dialog
		gbc1.gridx = 1;
		gbc1.gridy = 0;
		gbc1.weightx = 0.0;
		gbc1.weighty = 0.0;
		gbc1.insets.right = 5;
		gbc1.insets.bottom = 0;
		gbl1.setConstraints(buttonPanel, gbc1);
		getContentPane().add(buttonPanel);
		
		// Other item initialization
		this.holder = holder;
		addWindowListener(this);
		
		// Custom focus policy
		setFocusTraversalPolicy(new DialogFocusPolicy(this));
		
		// Let the generator panel fill in its data
		AudioFormatDialog self = this;
		((GeneratorPanelInterface) this.panel).updateData();

		// updateData runs before pack, so whatever the generator panel fills in is measured when
		// pack sizes the dialog.
		pack();
	}
	
	/**
	 * Reached from the OK button and the confirm key binding. Any validation failure shows a
	 * message, focuses the duration field and returns early, which leaves the dialog open and
	 * confirmed, format and gain unchanged; after a range failure, though, duration already holds
	 * the parsed value.
	 */
	final void confirm() {
		// Get specified audio file duration
		try {
			duration = Float.parseFloat(durationField.getText());
		} catch (NumberFormatException e) {
			// If duration field contains invalid text, focus it and pop up an error message
			DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
					3857860455300568001L, -574932662016489959L, -5296428426153355780L, -6985943981710117159L,
					-1980019781813427550L}).toString()) + ' ' +
					0 + ' ' + 
					XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
							8005607674963014582L, 4848454379925495751L}).toString()) + ' ' +
					600,
					XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
							1971837697465557468L, 1916316090010442137L}).toString()),
					0);
			durationField.grabFocus();
			return;
		}
		// Accepts 0 through 600 inclusive, the same bounds the parse-error message quotes; for
		// example, 600 passes and 600.5 is rejected.
		if ((duration < 0.0f) || (duration > 600.0f)) {
			// If specified duration is out of allowed range, focus duration field and display error message
			DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
					9154236605971932732L, 2286231739990361308L, 6860206055730265394L, -4732140310287179196L,
					1286792495191512769L}).toString()),
					XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
							4183666933010538902L, 3385605752420567986L}).toString()),
					0);
			durationField.grabFocus();
			return;
		}
		
		// Get selected number of channels
		int tempChannels = (Integer) channelsSpinner.getValue();
		// Get selected sample rate
		int tempSampleRate = sampleRates[sampleRateBox.getSelectedIndex()];
		// Get selected bit depth
		int tempBitDepth = bitDepths[bitDepthBox.getSelectedIndex()];
		// Encoding defaults to signed; the format built below also uses the sample rate as the
		// frame rate and is little-endian.
		AudioFormat.Encoding tempEncoding = AudioFormat.Encoding.PCM_SIGNED;
		// Frame size starts at one byte per channel and is scaled by bytes per sample: 2 channels
		// at 24 bits gives 2 × 3 = 6. 8-bit stereo stays at 2 with unsigned encoding, and 32-bit
		// uses float samples of 4 bytes each. A depth outside these four keeps signed encoding and
		// one byte per channel.
		int tempFrameSize = tempChannels;
		if (tempBitDepth == 8) tempEncoding = AudioFormat.Encoding.PCM_UNSIGNED;
		else if (tempBitDepth == 16) tempFrameSize *= 2;
		else if (tempBitDepth == 24) tempFrameSize *= 3;
		else if (tempBitDepth == 32) {
			// Use float encoding for 32-bit audio file
			tempEncoding = AudioFormat.Encoding.PCM_FLOAT;
			tempFrameSize *= 4;
		}
		
		// Get specified gain
		gain = ((Double) gainSpinner.getValue()).floatValue();
		
		// Set up new AudioFormat instance according to values set in panel
		format = new AudioFormat(tempEncoding, tempSampleRate, tempBitDepth, tempChannels, tempFrameSize, tempSampleRate, false);
		confirmed = true;
		// dispose fires windowClosed, which clears the holder's panel.
		dispose();
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		// Only the two buttons are registered with this listener; the key bindings reach confirm
		// and cancel through their own actions instead.
		if (e.getSource() == okButton) confirm();
		else if (e.getSource() == cancelButton) {
			confirmed = false;
			dispose();
		}
	}

	@Override
	public final void windowActivated(WindowEvent e) {
	}

	/**
	 * Runs after the dispose from OK, Cancel or the close box, so the holder's panel is cleared
	 * whichever way the dialog closed.
	 */
	@Override
	public final void windowClosed(WindowEvent e) {
		// Detach the panel from the holder once the dialog is closed
		holder.setPanel(null);
	}

	@Override
	public final void windowClosing(WindowEvent e) {
	}

	@Override
	public final void windowDeactivated(WindowEvent e) {
	}

	@Override
	public final void windowDeiconified(WindowEvent e) {
	}

	@Override
	public final void windowIconified(WindowEvent e) {
	}

	@Override
	public final void windowOpened(WindowEvent e) {
	}
}
