/*
 * Settings dialog for choosing one of three encoder modes, a sample rate from a combo box, and one
 * of four bitrates, laid out as three side-by-side GridBagLayout columns. The constructor builds
 * the widgets, selects the mode button that matches encoderMode, and installs FocusPolicy2 and the
 * key bindings. Nothing is read back until applySelection runs from the OK button or OkAction.
 * That method copies the widget state into sampleRate, bitrate and settings, sets confirmed, and
 * disposes the dialog; the cancel paths leave confirmed false. Radio exclusivity is kept by
 * actionPerformed rather than by a ButtonGroup.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

public final class SettingsDialog3 extends JDialog implements ActionListener
{
	/**
	 * Holds the chosen encoder mode; it is created in the constructor and updated through setMode
	 * by applySelection.
	 */
	public AudioDeviceInfo settings;

	/**
	 * These are package-visible so FocusPolicy2 can order them. No ButtonGroup joins the radio
	 * buttons, so actionPerformed keeps one selection per set.
	 */
	JRadioButton firstModeButton;
	JRadioButton secondModeButton;
	JRadioButton thirdModeButton;
	JComboBox sampleRateCombo;
	JRadioButton bitrate8Button;
	JRadioButton bitrate16Button;
	JRadioButton bitrate24Button;
	JRadioButton bitrate32Button;
	JButton okButton;
	JButton cancelButton;

	/**
	 * Result fields: confirmed becomes true only in applySelection, and sampleRate and bitrate
	 * keep their constructor defaults until it runs.
	 */
	public boolean confirmed;
	public float sampleRate;
	public int bitrate;

	/**
	 * encoderMode goes through AudioDeviceInfo.setMode and then decides which mode button starts
	 * selected.
	 */
	public SettingsDialog3(int encoderMode, JFrame parent)
	{
		super(parent);
		CancelAction3 cancelAction=new CancelAction3(this);
		OkAction okAction=new OkAction(this);
		// The title and every label and tooltip below are decoded strings passed through
		// XmlLookupTable.lookupValue.
		setTitle(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{8691086449150662859L,-1732042187411633954L,7521206019810544023L,-4822763465382416297L}).toString()));
		// Closing the window only disposes it, so confirmed stays false.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		GridBagLayout gridbag=new GridBagLayout();
		GridBagConstraints c=new GridBagConstraints();
		getContentPane().setLayout(gridbag);

		// Mode Panel
		JPanel composerPanel=new JPanel();
		composerPanel.setLayout(new BoxLayout(composerPanel,BoxLayout.Y_AXIS));
		firstModeButton=new JRadioButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-2014123174206566424L,-5543101089717800530L,1925770689399445100L}).toString()));
		firstModeButton.setSelected(true);
		firstModeButton.addActionListener(this);
		firstModeButton.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-7680891598298061602L,-1447963728827708356L,6535513000803360083L,-176705082872899914L,1934043184754419572L,-7884674918699585272L,950350973950681188L,-181813929059987262L,5460956701108638509L}).toString()));
		composerPanel.add(firstModeButton);

		secondModeButton=new JRadioButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-2436932308900385445L,-6266825790049664732L,-6356733180275622742L}).toString()));
		secondModeButton.setSelected(false);
		secondModeButton.addActionListener(this);
		secondModeButton.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-4312445039486530291L,-157064100515788438L,-8092260852810533994L,-7458631656514187054L,59781387231451785L,-2770900216594575915L,8364172152657201581L,-8340105635083093225L}).toString()));
		composerPanel.add(secondModeButton);

		thirdModeButton=new JRadioButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-4528246129812017264L,8643152455755485086L,27205608634963595L}).toString()));
		thirdModeButton.setSelected(false);
		thirdModeButton.addActionListener(this);
		thirdModeButton.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{1970387533395418221L,4352326307651929930L,337526452603501098L,-1645369443600651237L,4958726976988973876L,-4556770498013921291L,5654464582049642638L,8585243028003751213L}).toString()));
		composerPanel.add(thirdModeButton);

		// The mode column sits in cell 0,0 and grows both ways. These constraints in c are reused
		// for the other two columns, with only gridx and the left inset changed.
		c.gridx=0;
		c.gridy=0;
		c.fill=GridBagConstraints.BOTH;
		c.weightx=1.0;
		c.weighty=1.0;
		c.insets.left=5;
		c.insets.top=5;
		c.insets.bottom=5;
		c.anchor=GridBagConstraints.NORTHWEST;
		gridbag.setConstraints(composerPanel,c);
		getContentPane().add(composerPanel);

		// Audio Panel
		JPanel audioPanel=new JPanel();
		GridBagLayout audio_gridbag=new GridBagLayout();
		GridBagConstraints audio_c=new GridBagConstraints();
		audioPanel.setLayout(audio_gridbag);
		// Only the first 15 labels are offered, so sampleRateLabels needs at least 15 entries or
		// this copy throws ArrayIndexOutOfBoundsException.
		String[] availableSampleRates=AudioOptions.sampleRateLabels;
		String[] optionSampleRates=new String[15];
		for(int i=0;i<15;++i) optionSampleRates[i]=availableSampleRates[i];
		sampleRateCombo=new JComboBox(optionSampleRates);
		// Index 5 is the initial choice. It is separate from the sampleRate field's 44100 default,
		// which only applySelection replaces.
		sampleRateCombo.setSelectedIndex(5);
		sampleRateCombo.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{4759529749500340136L,-6721152092012527735L,1152821033537985419L,-2545223607007367883L,-8331140617462268303L,7220535407004124572L}).toString()));
		audio_c.gridx=0;
		audio_c.gridy=0;
		audio_c.fill=GridBagConstraints.HORIZONTAL;
		audio_c.weightx=1.0;
		audio_c.anchor=GridBagConstraints.NORTHWEST;
		audio_gridbag.setConstraints(sampleRateCombo,audio_c);
		audioPanel.add(sampleRateCombo);

		bitrate8Button=new JRadioButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-468937676419697427L,-8293097332012600386L}).toString()));
		bitrate8Button.setSelected(false);
		bitrate8Button.addActionListener(this);
		bitrate8Button.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-7340143920818971861L,-881341458863542668L,2468445253370859219L,4344904244977683204L}).toString()));
		// audio_c is changed and reused for each row: the 8-bit button gets a 10-pixel gap below
		// the combo, and later rows set the gap back to 0.
		audio_c.gridy=1;
		audio_c.insets.top=10;
		audio_gridbag.setConstraints(bitrate8Button,audio_c);
		audioPanel.add(bitrate8Button);

		bitrate16Button=new JRadioButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{1808547690213277015L,-4507365098248569695L}).toString()));
		// 16 starts selected, matching the bitrate field's default of 16.
		bitrate16Button.setSelected(true);
		bitrate16Button.addActionListener(this);
		bitrate16Button.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-4767642123762749872L,6605876232075071874L,4247725653182072086L,-7309814184790215086L}).toString()));
		audio_c.gridy=2;
		audio_c.insets.top=0;
		audio_gridbag.setConstraints(bitrate16Button,audio_c);
		audioPanel.add(bitrate16Button);

		bitrate24Button=new JRadioButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{2920966162598054232L,-5860419108045150626L}).toString()));
		bitrate24Button.setSelected(false);
		bitrate24Button.addActionListener(this);
		bitrate24Button.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{2982339596365315012L,4926529060560044506L,6587170449164303339L,-4055802520186443377L}).toString()));
		audio_c.gridy=3;
		audio_c.insets.top=0;
		audio_gridbag.setConstraints(bitrate24Button,audio_c);
		audioPanel.add(bitrate24Button);

		bitrate32Button=new JRadioButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-3993821568407373333L,6094526242174053449L}).toString()));
		bitrate32Button.setSelected(false);
		bitrate32Button.addActionListener(this);
		bitrate32Button.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{7514227546468239737L,6647083375509464817L,1090876479769790717L,-1572943039464568573L}).toString()));
		audio_c.gridy=4;
		audio_gridbag.setConstraints(bitrate32Button,audio_c);
		audioPanel.add(bitrate32Button);

		// The audio column goes in cell 1,0 with a left inset of 10. The top and bottom insets and
		// the weights carry over from the mode column.
		c.gridx=1;
		c.insets.left=10;
		gridbag.setConstraints(audioPanel,c);
		getContentPane().add(audioPanel);

		// Button Panel
		JPanel buttonPanel=new JPanel();
		GridBagLayout buttonbar=new GridBagLayout();
		GridBagConstraints buttonc=new GridBagConstraints();
		buttonPanel.setLayout(buttonbar);
		okButton=new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{5399222582741434859L,-2996531397794132023L}).toString()));
		okButton.addActionListener(this);
		buttonc.gridx=0;
		buttonc.gridy=0;
		buttonc.weightx=1.0;
		buttonc.weighty=0.0;
		buttonc.fill=GridBagConstraints.HORIZONTAL;
		buttonc.anchor=GridBagConstraints.NORTH;
		buttonc.insets.right=5;
		buttonbar.setConstraints(okButton,buttonc);
		buttonPanel.add(okButton);
		cancelButton=new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{7449189513501425270L,-6437580089703715489L}).toString()));
		cancelButton.addActionListener(this);
		// Two decoded keystrokes are bound in the Cancel button's window-wide input map, so they
		// fire wherever focus is in the dialog. The first runs cancelAction and the second runs
		// okAction. Each action-map key must equal its input-map string, which is why the same
		// decoder input is repeated.
		cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(new LongStringDecoder(new long[]{5587680236803359763L,-8757052847401781848L}).toString()),new LongStringDecoder(new long[]{-5477569949309760958L,-9054264641487924911L,-7941422307123826817L}).toString());
		cancelButton.getActionMap().put(new LongStringDecoder(new long[]{-5477569949309760958L,-9054264641487924911L,-7941422307123826817L}).toString(),cancelAction);
		cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(new LongStringDecoder(new long[]{3056321961748962639L,4771334500291951109L}).toString()),new LongStringDecoder(new long[]{-5902346023845788558L,2495689099169058954L,-8213126741647803254L}).toString());
		cancelButton.getActionMap().put(new LongStringDecoder(new long[]{-5902346023845788558L,2495689099169058954L,-8213126741647803254L}).toString(),okAction);
		buttonc.gridy=1;
		buttonc.insets.top=5;
		buttonbar.setConstraints(cancelButton,buttonc);
		buttonPanel.add(cancelButton);
		// An empty filler in row 2 with weighty 1.0 takes the spare height, which keeps OK and
		// Cancel at the top of the column.
		JPanel tempPanel=new JPanel();
		buttonc.gridy=2;
		buttonc.weighty=1.0;
		buttonc.fill=GridBagConstraints.BOTH;
		buttonbar.setConstraints(tempPanel,buttonc);
		buttonPanel.add(tempPanel);

		c.gridx=2;
		gridbag.setConstraints(buttonPanel,c);
		getContentPane().add(buttonPanel);

		// The policy is installed after all ten widgets exist, because it reads their fields.
		setFocusTraversalPolicy(new FocusPolicy2(this));

		// Default Settings
		confirmed=false;
		// These defaults are fixed values, not read from the widgets; they remain in place if the
		// user never confirms.
		sampleRate=44100;
		bitrate=16;
		settings=new AudioDeviceInfo();
		// The buttons follow settings.mode after setMode, so any mode other than 0 or 1 selects
		// the third button.
		this.settings.setMode(encoderMode);

		if(settings.mode==0)
		{
			firstModeButton.setSelected(true);
			secondModeButton.setSelected(false);
			thirdModeButton.setSelected(false);
		}
		else if(settings.mode==1)
		{
			firstModeButton.setSelected(false);
			secondModeButton.setSelected(true);
			thirdModeButton.setSelected(false);
		}
		else
		{
			firstModeButton.setSelected(false);
			secondModeButton.setSelected(false);
			thirdModeButton.setSelected(true);
		}

		pack();
	}

	/**
	 * Reads the widgets into the result fields. The combo index is used directly in
	 * AudioOptions.sampleRates, so that array must line up with sampleRateLabels. The bitrate and
	 * mode chains fall through to their last choice; for example, if none of 8, 16 or 24 is
	 * selected, bitrate becomes 32.
	 */
	final void applySelection()
	{
		sampleRate=AudioOptions.sampleRates[sampleRateCombo.getSelectedIndex()];
		if(bitrate8Button.isSelected()) bitrate=8;
		else if(bitrate16Button.isSelected()) bitrate=16;
		else if(bitrate24Button.isSelected()) bitrate=24;
		else bitrate=32;

		if(firstModeButton.isSelected()) settings.setMode(0);
		else if(secondModeButton.isSelected()) settings.setMode(1);
		else settings.setMode(2);

		// confirmed is set only after every field has been written.
		confirmed=true;
		this.dispose();
	}

	/**
	 * Handles OK, Cancel and every radio button. Without a ButtonGroup, clicking an already
	 * selected radio button deselects it, so each branch reselects the clicked button and clears
	 * its siblings. The Cancel branch mirrors CancelAction3.
	 */
	@Override
	public final void actionPerformed(ActionEvent ae)
	{
		if(ae.getSource()==okButton) {applySelection();}
		else if(ae.getSource()==cancelButton) {confirmed=false;this.dispose();}
		else if(ae.getSource()==bitrate8Button) {bitrate8Button.setSelected(true);bitrate16Button.setSelected(false);bitrate24Button.setSelected(false);bitrate32Button.setSelected(false);}
		else if(ae.getSource()==bitrate16Button) {bitrate8Button.setSelected(false);bitrate16Button.setSelected(true);bitrate24Button.setSelected(false);bitrate32Button.setSelected(false);}
		else if(ae.getSource()==bitrate24Button) {bitrate8Button.setSelected(false);bitrate16Button.setSelected(false);bitrate24Button.setSelected(true);bitrate32Button.setSelected(false);}
		else if(ae.getSource()==bitrate32Button) {bitrate8Button.setSelected(false);bitrate16Button.setSelected(false);bitrate24Button.setSelected(false);bitrate32Button.setSelected(true);}
		else if(ae.getSource()==firstModeButton) {firstModeButton.setSelected(true);secondModeButton.setSelected(false);thirdModeButton.setSelected(false);}
		else if(ae.getSource()==secondModeButton) {firstModeButton.setSelected(false);secondModeButton.setSelected(true);thirdModeButton.setSelected(false);}
		else if(ae.getSource()==thirdModeButton) {firstModeButton.setSelected(false);secondModeButton.setSelected(false);thirdModeButton.setSelected(true);}
	}
}
