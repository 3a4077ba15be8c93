/*
 * Builds a dialog that lets the user pick a sample rate from AudioOptions and a bit depth of 8,
 * 16, 24 or 32, then turns the choice into a little-endian PCM AudioFormat. The constructor lays
 * out the controls, rebuilds the passed format into selectedFormat and preselects the matching
 * rate and depth. The OK button or the keystroke bound to ConfirmAction4 leads to confirm(), which
 * rebuilds selectedFormat as stereo, sets confirmed and disposes. Cancel or CancelAction5 clears
 * confirmed and disposes. Callers read isConfirmed and getSelectedFormat once the dialog is gone.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.sound.sampled.AudioFormat;
import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;

// Dialog for selecting the sample rate and bit depth of an audio format
public final class SampleFormatDialog extends JDialog implements ActionListener {

	/**
	 * Holds the constructor's normalized version of the initial format until confirm() replaces
	 * it, so it is non-null even after a cancel.
	 */
	public AudioFormat selectedFormat;
	/**
	 * Only confirm() sets this true; the constructor and both cancel paths set it false, and
	 * closing the window leaves it unchanged.
	 */
	public boolean confirmed;
	private JComboBox sampleRateBox;
	/**
	 * The four depth buttons share no ButtonGroup; actionPerformed deselects the others by hand,
	 * and confirm() reads whichever one is selected.
	 */
	private JRadioButton bits8Button;
	private JRadioButton bits16Button;
	private JRadioButton bits24Button;
	private JRadioButton bits32Button;
	private JButton okButton;
	private JButton cancelButton;

	/**
	 * sampleRateEnabled only enables or disables the rate combo box; the rate preselection below
	 * happens either way.
	 */
	public SampleFormatDialog(AudioFormat initialFormat, boolean sampleRateEnabled, JFrame parent) {
		super(parent);
		Action cancelAction = new CancelAction5(this);
		Action confirmAction = new ConfirmAction4(this);
		this.setTitle(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -7362396388067061374L, 2206841043913692637L, 6686930129263757076L }).toString()));
		GridBagConstraints constraints;
		// 2 is WindowConstants.DISPOSE_ON_CLOSE, so closing the window disposes the dialog without
		// touching confirmed.
		this.setDefaultCloseOperation(2);

		final JPanel topPanel = new JPanel();
		final GridBagLayout layout = new GridBagLayout();
		constraints = new GridBagConstraints();
		topPanel.setLayout(layout);
		final JLabel sampleRateLabel = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 1039513492723911124L, -7858391023493343919L, -6475807918956844979L }).toString()) + 
				new LongStringDecoder(new long[] { -8548297171839082210L, -8788599006538286042L }).toString());
		constraints.gridx = 0;
		constraints.gridy = 0;
		// 18 is GridBagConstraints.NORTHWEST; the same constraints object is reused, so these
		// weights and insets carry over to every later cell of the top panel.
		constraints.anchor = 18;
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		constraints.insets.left = 5;
		constraints.insets.top = 5;
		layout.setConstraints(sampleRateLabel, constraints);
		topPanel.add(sampleRateLabel);
		// Items come from AudioOptions.sampleRateLabels, while confirm() indexes
		// AudioOptions.sampleRates with the selected index, so both arrays must list rates in the
		// same order.
		this.sampleRateBox = new JComboBox(AudioOptions.sampleRateLabels);
		this.sampleRateBox.setPrototypeDisplayValue(new LongStringDecoder(new long[] { -5351006465382066059L, 1790440470358380349L, 7651542496156806437L }).toString());
		this.sampleRateBox.setEnabled(sampleRateEnabled);
		this.sampleRateBox.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 7569944379444576687L, -6040893287816047027L, -5214148299352615466L, 9070325213062472557L }).toString()));
		constraints.gridy = 1;
		constraints.insets.top = 5;
		layout.setConstraints(this.sampleRateBox, constraints);
		topPanel.add(this.sampleRateBox);
		
		int currentRateIndex;
		// Linear search for an exact float match among the first 15 entries of
		// AudioOptions.sampleRates; if nothing matches, the index ends at 15.
		for (currentRateIndex = 0; currentRateIndex < 15 && initialFormat.getSampleRate() != AudioOptions.sampleRates[currentRateIndex]; ++currentRateIndex) {}
		// The found index is used only if it lies within the combo's items; otherwise index 5 is
		// selected and a message is logged, so the combo always has a selection for confirm() to
		// read.
		if (currentRateIndex < this.sampleRateBox.getItemCount()) {
			this.sampleRateBox.setSelectedIndex(currentRateIndex);
		} else {
			this.sampleRateBox.setSelectedIndex(5);
			ErrorLog.logMessage(new LongStringDecoder(new long[] { -8474612166721000872L, 4880472493729612134L, 1178216885171591326L, 5694177889122732698L, -5016830048076723746L, 3692432377986061058L, -8766026778135335686L, -3607882591057770453L, 7733467981973043006L, -5883875410261108140L, 2337609784081232407L, 5172357515853445805L }).toString());
		}

		final JLabel bitsPerSampleLabel = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -5475488055922346776L, -6419344078793664820L, -7429582066906852169L }).toString()) + 
				
				new LongStringDecoder(new long[] { -1967227341807537262L, 251279698833510679L }).toString());
		// Second column: keeps the label constraints but widens the left inset to 20 to separate
		// it from the rate column.
		constraints.gridx = 1;
		constraints.gridy = 0;
		constraints.insets.left = 20;
		layout.setConstraints(bitsPerSampleLabel, constraints);
		topPanel.add(bitsPerSampleLabel);
		final JPanel formatPanel = new JPanel();
		// Axis 1 is BoxLayout.Y_AXIS, which stacks the depth buttons vertically.
		formatPanel.setLayout(new BoxLayout(formatPanel, 1));
		this.bits8Button = new JRadioButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 1566853684626210311L, 4271348149083015974L }).toString()));
		// The dialog listens to each depth button so that actionPerformed can enforce a single
		// selection.
		this.bits8Button.addActionListener(this);
		this.bits8Button.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -2863259712767260417L, -1391575061278354084L, -7638365519721271886L, 8780174233311724430L }).toString()));
		formatPanel.add(this.bits8Button);
		this.bits16Button = new JRadioButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 3341692255911027776L, -3063403119908265650L }).toString()));
		this.bits16Button.addActionListener(this);
		this.bits16Button.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -2863259712767260417L, -1391575061278354084L, -7638365519721271886L, 8780174233311724430L }).toString()));
		formatPanel.add(this.bits16Button);
		this.bits24Button = new JRadioButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -960485612273277056L, 8297420670560233738L }).toString()));
		this.bits24Button.addActionListener(this);
		this.bits24Button.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -2863259712767260417L, -1391575061278354084L, -7638365519721271886L, 8780174233311724430L }).toString()));
		formatPanel.add(this.bits24Button);
		this.bits32Button = new JRadioButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -7471797773305092756L, 7690085838314271046L }).toString()));
		this.bits32Button.addActionListener(this);
		this.bits32Button.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -2863259712767260417L, -1391575061278354084L, -7638365519721271886L, 8780174233311724430L }).toString()));
		formatPanel.add(this.bits32Button);
		constraints.gridy = 1;
		layout.setConstraints(formatPanel, constraints);
		topPanel.add(formatPanel);
		final JPanel bottomPanel = new JPanel();
		final GridBagLayout bottomLayout = new GridBagLayout();
		// Fresh constraints for the button column, so the top panel's anchor, weights and insets
		// do not carry into it.
		constraints = new GridBagConstraints();
		bottomPanel.setLayout(bottomLayout);
		this.okButton = new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 64331661693983300L, -6148374304128234467L }).toString()));
		this.okButton.addActionListener(this);
		constraints.gridy = 0;
		constraints.gridx = 0;
		constraints.insets.right = 5;
		constraints.insets.top = 5;
		constraints.insets.left = 5;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		// 12 is NORTHEAST and fill 2 is HORIZONTAL, so OK and Cancel stretch to the same width.
		constraints.anchor = 12;
		constraints.fill = 2;
		bottomLayout.setConstraints(this.okButton, constraints);
		bottomPanel.add(this.okButton);
		this.cancelButton = new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 6037632945304376421L, 6461750548986358306L }).toString()));
		this.cancelButton.addActionListener(this);
		// Input map 2 is WHEN_IN_FOCUSED_WINDOW, so these keystrokes fire while the dialog has
		// focus, whichever control holds it. The first binding runs cancelAction.
		this.cancelButton.getInputMap(2).put(KeyStroke.getKeyStroke(new LongStringDecoder(new long[] { 1387660889434754301L, 6234898482413542564L }).toString()), new LongStringDecoder(new long[] { -269476304091164722L, -1550305179437126355L, 3058668589415825800L }).toString());
		this.cancelButton.getActionMap().put(new LongStringDecoder(new long[] { -269476304091164722L, -1550305179437126355L, 3058668589415825800L }).toString(), cancelAction);
		// The second keystroke on the same button is bound to confirmAction, which reaches
		// confirm() just as OK does.
		this.cancelButton.getInputMap(2).put(KeyStroke.getKeyStroke(new LongStringDecoder(new long[] { 3056321961748962639L, 4771334500291951109L }).toString()), new LongStringDecoder(new long[] { -5902346023845788558L, 2495689099169058954L, -8213126741647803254L }).toString());
		this.cancelButton.getActionMap().put(new LongStringDecoder(new long[] { -5902346023845788558L, 2495689099169058954L, -8213126741647803254L }).toString(), confirmAction);
		constraints.gridy = 1;
		bottomLayout.setConstraints(this.cancelButton, constraints);
		bottomPanel.add(this.cancelButton);
		// This empty filler in row 2, with weighty 2.0 and fill BOTH, takes the spare height and
		// keeps the buttons at the top.
		final JPanel sizePanel = new JPanel();
		constraints.gridy = 2;
		constraints.weighty = 2.0;
		constraints.fill = 1;
		bottomLayout.setConstraints(sizePanel, constraints);
		bottomPanel.add(sizePanel);
		// Axis 0 is X_AXIS, which puts the controls on the left and the button column on the
		// right.
		this.getContentPane().setLayout(new BoxLayout(this.getContentPane(), 0));
		this.getContentPane().add(topPanel);
		this.getContentPane().add(bottomPanel);
		// Normalizes the incoming format. 8-bit becomes unsigned PCM, 32-bit becomes float, and
		// everything else stays signed. Frame size is bytes per sample times channels; for
		// example, 24-bit stereo gives 3 * 2 = 6. Any other depth leaves frameSize at one byte per
		// channel.
		AudioFormat.Encoding samplingEncoding = AudioFormat.Encoding.PCM_SIGNED;
		int frameSize = initialFormat.getChannels();
		if (initialFormat.getSampleSizeInBits() == 8) {
			samplingEncoding = AudioFormat.Encoding.PCM_UNSIGNED;
		} else if (initialFormat.getSampleSizeInBits() == 16) {
			frameSize = 2 * initialFormat.getChannels();
		} else if (initialFormat.getSampleSizeInBits() == 24) {
			frameSize  = 3 * initialFormat.getChannels();
		} else if (initialFormat.getSampleSizeInBits() == 32) {
			samplingEncoding = AudioFormat.Encoding.PCM_FLOAT;
			frameSize  = 4 * initialFormat.getChannels();
		}
		
		// The frame rate equals the sample rate and bigEndian is false, so the result is
		// little-endian PCM with one frame per sample instant.
		this.selectedFormat = new AudioFormat(samplingEncoding, initialFormat.getSampleRate(), initialFormat.getSampleSizeInBits(), initialFormat.getChannels(), frameSize, initialFormat.getSampleRate(), false);
		// Mirrors the depth in the buttons; an unsupported depth shows 16 bits selected, which
		// matches confirm()'s default.
		if (this.selectedFormat.getSampleSizeInBits() == 8) {
			this.bits8Button.setSelected(true);
			this.bits16Button.setSelected(false);
			this.bits24Button.setSelected(false);
			this.bits32Button.setSelected(false);
		} else if (this.selectedFormat.getSampleSizeInBits() == 16) {
			this.bits8Button.setSelected(false);
			this.bits16Button.setSelected(true);
			this.bits24Button.setSelected(false);
			this.bits32Button.setSelected(false);
		} else if (this.selectedFormat.getSampleSizeInBits() == 24) {
			this.bits8Button.setSelected(false);
			this.bits16Button.setSelected(false);
			this.bits24Button.setSelected(true);
			this.bits32Button.setSelected(false);
		} else if (this.selectedFormat.getSampleSizeInBits() == 32) {
			this.bits8Button.setSelected(false);
			this.bits16Button.setSelected(false);
			this.bits24Button.setSelected(false);
			this.bits32Button.setSelected(true);
		} else {
			this.bits8Button.setSelected(false);
			this.bits16Button.setSelected(true);
			this.bits24Button.setSelected(false);
			this.bits32Button.setSelected(false);
		}
		
		// The constructor never calls setVisible, so showing the dialog is left to the caller.
		this.confirmed = false;
		this.pack();
	}

	/**
	 * Until confirm() runs, this returns the normalized initial format, including after a cancel.
	 */
	public final AudioFormat getSelectedFormat() {
		return this.selectedFormat;
	}

	public final boolean isConfirmed() {
		return this.confirmed;
	}

	/**
	 * Builds the final format from the current controls, always with 2 channels. It relies on the
	 * combo having a selected index, which the constructor always sets.
	 */
	final void confirm() {
		float sampleRate = AudioOptions.sampleRates[this.sampleRateBox.getSelectedIndex()];
		// Starts at 16, so when no depth button is selected, 16 bits is used after the error is
		// logged.
		int sampleSizeInBits = 16;
		if (this.bits8Button.isSelected()) {
			sampleSizeInBits = 8;
		} else if (this.bits16Button.isSelected()) {
			sampleSizeInBits = 16;
		} else if (this.bits24Button.isSelected()) {
			sampleSizeInBits = 24;
		} else if (this.bits32Button.isSelected()) {
			sampleSizeInBits = 32;
		} else {
			ErrorLog.logMessage(new LongStringDecoder(new long[] { 1626494086318408179L, 1447256543774953927L, -8767307487989070033L, 5121938752050770085L, 6564314653847609504L, 856708952338679000L, 3000770356109116279L, 7937143017318044895L, -1545339183524398185L, -3525709495939161073L, -4811696581311828591L }).toString());
		}

		AudioFormat.Encoding samplingEncoding = AudioFormat.Encoding.PCM_SIGNED;
		// Frame size is bytes per sample times the fixed 2 channels: 8→2, 16→4, 24→6 and 32→8. The
		// final else only ever sees 32, because sampleSizeInBits can take only these four values.
		int frameSize = 2;
		if (sampleSizeInBits == 8) {
			samplingEncoding = AudioFormat.Encoding.PCM_UNSIGNED;
		} else if (sampleSizeInBits == 16) {
			frameSize = 4;
		} else if (sampleSizeInBits == 24) {
			frameSize  = 6;
		} else {
			samplingEncoding = AudioFormat.Encoding.PCM_FLOAT;
			frameSize  = 8;
		}
		
		this.selectedFormat = new AudioFormat(samplingEncoding, sampleRate, sampleSizeInBits, 2, frameSize, sampleRate, false);
		this.confirmed = true;
		this.dispose();
	}

	@Override
	public final void actionPerformed(ActionEvent actionEvent) {
		// The OK and Cancel branches match confirm() and CancelAction5; the remaining branches
		// keep only the clicked depth button selected.
		if (actionEvent.getSource() == this.okButton) {
			this.confirm();
		} else if (actionEvent.getSource() == this.cancelButton) {
			this.confirmed = false;
			this.dispose();
		} else if (actionEvent.getSource() == this.bits8Button) {
			this.bits16Button.setSelected(false);
			this.bits24Button.setSelected(false);
			this.bits32Button.setSelected(false);
		} else if (actionEvent.getSource() == this.bits16Button) {
			this.bits8Button.setSelected(false);
			this.bits24Button.setSelected(false);
			this.bits32Button.setSelected(false);
		} else if (actionEvent.getSource() == this.bits24Button) {
			this.bits8Button.setSelected(false);
			this.bits16Button.setSelected(false);
			this.bits32Button.setSelected(false);
		} else if (actionEvent.getSource() == this.bits32Button) {
			this.bits8Button.setSelected(false);
			this.bits16Button.setSelected(false);
			this.bits24Button.setSelected(false);
		}
	}
}
