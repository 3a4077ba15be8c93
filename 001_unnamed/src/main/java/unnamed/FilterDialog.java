package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** A dialog for configuring the global settings for the correction filter. */
public final class FilterDialog extends JDialog implements ActionListener, FocusListener, ChangeListener
{
	/** Combo box to select an FFT size. */
	JComboBox presetCombo;

	/** Text field for the analysis window duration in ms. */
	JTextField windowDurationField;
	/** Slider for the analysis window duration in ms. */
	JSlider windowDurationSlider;

	/** Text field for the analysis/synthesis size ratio. */
	JTextField ratioField;
	/** Slider for the analysis/synthesis size ratio. */
	JSlider ratioSlider;

	/** Text field to set the temporal smoothing depth. */
	JTextField depthField;
	/** Slider to set the temporal smoothing depth. */
	JSlider depthSlider;
	
	/** Text field to set the reference pitch baseline. */
	JTextField freqField;
	/** Slider to set the reference pitch baseline. */
	JSlider freqSlider;

	/** Text field to set the filter cutoff. */
	JTextField cutoffField;
	/** Slider to set the filter cutoff. */
	JSlider cutoffSlider;
	
	/** Text field to set the gain range. */
	JTextField gainField;
	/** Slider to set the gain range. */
	JSlider gainSlider;

	/** OK button. */
	JButton okButton;
	/** Cancel button. */
	JButton cancelButton;

	/** Settings to be adjusted. */
	private PitchCorrector settings;

	/** Was the dialog closed by using the OK button? */
	public boolean confirmed;

	/** Construct an instance using some settings and a parent frame. */
	public FilterDialog(PitchCorrector settings, JFrame frame)
	{
		// construct dialog
		super(frame);
		
		// construct inline actions
		CancelAction cancelAction = new CancelAction(this);
		ConfirmAction confirmAction = new ConfirmAction(this);
				
		// set title
		setTitle(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{ 1816396458709779280L, -1590581302859109846L, 3994541936568758128L }).toString()));
		
		// set close behavior
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		
		// construct layout
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();
		Hashtable labels;
		getContentPane().setLayout(layout);
		
		// construct filter panel
		JPanel filterPanel = new JPanel();

		// construct layout
		GridBagLayout layout2 = new GridBagLayout();
		GridBagConstraints constraints2 = new GridBagConstraints();
		filterPanel.setLayout(layout2);
				
		// construct resample combo label
		JLabel presetLabel = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{ 6630802850350515296L, -8865479408359381636L, 8937632271417416925L }).toString()) + ":");
		
		// add resample combo label to panel
		constraints2.gridx = 0;
		constraints2.gridy = 0;
		constraints2.weightx = 0;
		constraints2.weighty = 1;
		constraints2.anchor = GridBagConstraints.NORTHWEST;
		constraints2.fill = GridBagConstraints.HORIZONTAL;
		layout2.setConstraints(presetLabel, constraints2);
		filterPanel.add(presetLabel);
	
		// construct resample combo
		String[] values = new String[ResamplerBase.allowedFftSizes.length];
		for (int i = 0; i < values.length; i++) values[i] = Integer.toString(ResamplerBase.allowedFftSizes[i]);
		presetCombo = new JComboBox(values);
		presetCombo.addActionListener(this);
		presetCombo.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{ 5504759788209943105L, 3767013741178076730L, 1573321084679838355L, 1241694893760824843L, -1074738984877057202L, -5324069609703880771L, -6665822456484604604L }).toString()));
		
		// add resample combo to panel
		constraints2.gridx = 1;
		// constraints2 is reused for every cell, so insets and weightx changed for one component
		// carry over to the next unless reset; labels set insets.left back to 0 and weightx back
		// to 0.
		constraints2.insets.left = 5;
		layout2.setConstraints(presetCombo, constraints2);
		filterPanel.add(presetCombo);
		
		// construct window duration label
		JLabel windowDurationLabel = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{ -8600582896914072981L, 2078527862041316188L, 7768137352400167822L, -385241780089364302L }).toString()) + ":");

		// add window duration label to panel
		constraints2.gridx = 0;
		constraints2.gridy = 1;
		constraints2.insets.left = 0;
		constraints2.insets.top = 5;
		layout2.setConstraints(windowDurationLabel, constraints2);
		filterPanel.add(windowDurationLabel);

		// construct window duration field
		windowDurationField = new JTextField(4);
		windowDurationField.addActionListener(this);
		windowDurationField.addFocusListener(this);
		windowDurationField.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{ -1213668392647847422L, 1366419131972937566L, -1892169981776389527L, 1127417690453353174L, 5865534616620844548L, 4541465981653285961L }).toString()));
				
		// add window duration field to panel
		constraints2.gridx = 1;
		constraints2.insets.left = 5;
		layout2.setConstraints(windowDurationField, constraints2);
		filterPanel.add(windowDurationField);
		
		// construct window duration slider labels
		labels = new Hashtable();
		labels.put(new Integer(10), new SmallLabel2("10"));
		labels.put(new Integer(30), new SmallLabel2("30"));
		labels.put(new Integer(50), new SmallLabel2("50"));
		labels.put(new Integer(70), new SmallLabel2("70"));
		labels.put(new Integer(90), new SmallLabel2("90"));
		labels.put(new Integer(110), new SmallLabel2("110"));
		
		// construct window duration slider
		windowDurationSlider = new JSlider(SwingConstants.HORIZONTAL, 10, 110, 60);
		windowDurationSlider.setMajorTickSpacing(20);
		windowDurationSlider.setMinorTickSpacing(10);
		windowDurationSlider.setPaintTicks(true);
		windowDurationSlider.setPaintLabels(true);
		windowDurationSlider.setLabelTable(labels);
		windowDurationSlider.addChangeListener(this);
		// The slider reuses the field's tooltip so both controls describe the same setting.
		windowDurationSlider.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{ -1213668392647847422L, 1366419131972937566L, -1892169981776389527L, 1127417690453353174L, 5865534616620844548L, 4541465981653285961L }).toString()));
		
		// add window duration slider to panel
		constraints2.gridx = 2;
		constraints2.weightx = 1;
		layout2.setConstraints(windowDurationSlider, constraints2);
		filterPanel.add(windowDurationSlider);
		
		// construct ratio label
		JLabel ratioLabel = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{ 2639293397445356022L, 6975748039783102110L, -2772005418109264321L }).toString()) + ":");
		
		// add ratio label to panel
				constraints2.gridx = 0;
		// Rows 2, 3 and 7 are unused; GridBagLayout gives empty rows no space, so the gaps have no
		// visual effect.
		constraints2.gridy = 4;
		constraints2.weightx = 0;
		constraints2.insets.left = 0;
		layout2.setConstraints(ratioLabel, constraints2);
		filterPanel.add(ratioLabel);
		
		// construct ratio field
		ratioField = new JTextField(4);
		ratioField.addActionListener(this);
		ratioField.addFocusListener(this);
		ratioField.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{ -1564331250970332840L, 6758009120399869138L, -7054158865101623362L, 1074970484615641347L, -3731467477244627133L, 5478677115435220299L, 7623046736918568351L }).toString()));
				
		// add ratio field to panel
		constraints2.gridx = 1;
		constraints2.insets.left = 5;
		layout2.setConstraints(ratioField, constraints2);
		filterPanel.add(ratioField);
		
		// construct ratio slider labels
		labels = new Hashtable();
		labels.put(new Integer(75), new SmallLabel2("75"));
		labels.put(new Integer(80), new SmallLabel2("80"));
		labels.put(new Integer(85), new SmallLabel2("85"));
		labels.put(new Integer(90), new SmallLabel2("90"));
		labels.put(new Integer(95), new SmallLabel2("95"));
		
		// construct ratio slider
		ratioSlider = new JSlider(SwingConstants.HORIZONTAL, 75, 95, 85);
		ratioSlider.setMajorTickSpacing(5);
		ratioSlider.setMinorTickSpacing(5);
		ratioSlider.setPaintTicks(true);
		ratioSlider.setPaintLabels(true);
		ratioSlider.setLabelTable(labels);
		ratioSlider.addChangeListener(this);
		ratioSlider.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{ -1564331250970332840L, 6758009120399869138L, -7054158865101623362L, 1074970484615641347L, -3731467477244627133L, 5478677115435220299L, 7623046736918568351L }).toString()));
		
		// add ratio slider to panel
		constraints2.gridx = 2;
		constraints2.weightx = 1;
		layout2.setConstraints(ratioSlider, constraints2);
		filterPanel.add(ratioSlider);
		
		// construct depth label
		JLabel depthLabel = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{ 3389292120203595228L, -8560943511449307446L, -5149165122266726862L }).toString()) + ":");
		
		// add depth label to panel
		constraints2.gridx = 0;
		constraints2.gridy = 5;
		constraints2.weightx = 0;
		constraints2.insets.left = 0;
		layout2.setConstraints(depthLabel, constraints2);
		filterPanel.add(depthLabel);

		// construct depth field
		depthField = new JTextField(4);
		depthField.addActionListener(this);
		depthField.addFocusListener(this);
		depthField.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{ -3228941970727122272L, 9112143273934585586L, -2987091009049334102L, 5611749064541931879L, -7512746975692180499L, 5053252248400361961L, 293848795886083095L, 3869553044591994641L, -5952501960915397562L }).toString()));
		
		// add depth field to panel
		constraints2.gridx = 1;
		constraints2.insets.left = 5;
		layout2.setConstraints(depthField, constraints2);
		filterPanel.add(depthField);
		
		// construct depth slider labels
		labels = new Hashtable();
		labels.put(new Integer(0), new SmallLabel2("0"));
		labels.put(new Integer(20), new SmallLabel2("20"));
		labels.put(new Integer(40), new SmallLabel2("40"));
		labels.put(new Integer(60), new SmallLabel2("60"));
		labels.put(new Integer(80), new SmallLabel2("80"));
		labels.put(new Integer(100), new SmallLabel2("100"));
		
		// construct depth slider
		depthSlider = new JSlider(SwingConstants.HORIZONTAL, 0, 100, 5);
		depthSlider.setMajorTickSpacing(20);
		depthSlider.setMinorTickSpacing(5);
		depthSlider.setPaintTicks(true);
		depthSlider.setPaintLabels(true);
		depthSlider.setLabelTable(labels);
		depthSlider.addChangeListener(this);
		depthSlider.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{ -3228941970727122272L, 9112143273934585586L, -2987091009049334102L, 5611749064541931879L, -7512746975692180499L, 5053252248400361961L, 293848795886083095L, 3869553044591994641L, -5952501960915397562L }).toString()));
		
		// add depth slider to panel
		constraints2.gridx = 2;
		constraints2.weightx = 1;
		layout2.setConstraints(depthSlider, constraints2);
		filterPanel.add(depthSlider);

		// construct reference frequency label
		JLabel freqLabel = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{ 4075191275489002492L, -6511649679113144028L, -44471604067235202L, -7860300995546227815L }).toString()) + ":");
		
		// add frequency label to panel
		constraints2.gridx = 0;
		constraints2.gridy = 6;
		constraints2.weightx = 0;
		constraints2.insets.left = 0;
		layout2.setConstraints(freqLabel, constraints2);
		filterPanel.add(freqLabel);

		// construct frequency field
		freqField = new JTextField(4);
		freqField.addActionListener(this);
		freqField.addFocusListener(this);
		freqField.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{ 7583659804941084185L, 1934705224266355138L, -7231814166900884688L, -7485134718460128530L, 7295111892090411438L }).toString()));
		
		// add frequency field to panel
		constraints2.gridx = 1;
		constraints2.insets.left = 5;
		layout2.setConstraints(freqField, constraints2);
		filterPanel.add(freqField);
		
		// construct frequency slider labels
		labels = new Hashtable();
		labels.put(new Integer(400), new SmallLabel2("400"));
		labels.put(new Integer(425), new SmallLabel2("425"));
		labels.put(new Integer(450), new SmallLabel2("450"));
		labels.put(new Integer(475), new SmallLabel2("475"));
		labels.put(new Integer(500), new SmallLabel2("500"));
		
		// construct frequency slider
		freqSlider = new JSlider(SwingConstants.HORIZONTAL, 400, 500, 440);
		freqSlider.setMajorTickSpacing(25);
		freqSlider.setMinorTickSpacing(5);
		freqSlider.setPaintTicks(true);
		freqSlider.setPaintLabels(true);
		freqSlider.setLabelTable(labels);
		freqSlider.addChangeListener(this);
		freqSlider.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{ 7583659804941084185L, 1934705224266355138L, -7231814166900884688L, -7485134718460128530L, 7295111892090411438L }).toString()));
		
		// add frequency slider to panel
		constraints2.gridx = 2;
		constraints2.weightx = 1;
		layout2.setConstraints(freqSlider, constraints2);
		filterPanel.add(freqSlider);
		
		// construct cutoff label
		JLabel cutoffLabel = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{ -3788296988866239933L, -7581420004116879109L, 6025899925834946220L }).toString()) + ":");

		// add cutoff label to panel
		constraints2.gridx = 0;
		constraints2.gridy = 8;
		constraints2.insets.left = 0;
		layout2.setConstraints(cutoffLabel, constraints2);
		filterPanel.add(cutoffLabel);

		// construct cutoff field
		cutoffField = new JTextField(6);
		cutoffField.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{  8217336902055201762L, -1829006661430340208L, -2955794487597062244L, 6186818197461032909L, 51665694777619629L, -2992992908416157372L, -5941594518240248274L, 1842702735924507109L }).toString()));
		cutoffField.addActionListener(this);
		cutoffField.addFocusListener(this);

		// add cutoff field to panel
		constraints2.gridx = 1;
		constraints2.insets.left = 5;
		layout2.setConstraints(cutoffField, constraints2);
		filterPanel.add(cutoffField);
			
		// construct cutoff slider labels
		labels = new Hashtable();
		labels.put(new Integer(0), new SmallLabel2(new LongStringDecoder(new long[]{ -333049697822299150L, -5070280894418849788L }).toString()));
		labels.put(new Integer(200), new SmallLabel2(new LongStringDecoder(new long[]{ 6074090961093123249L, -7825567136833405293L }).toString()));
		labels.put(new Integer(400), new SmallLabel2(new LongStringDecoder(new long[]{ 2001583556751334654L, -7672156866254236332L }).toString()));
		labels.put(new Integer(600), new SmallLabel2(new LongStringDecoder(new long[]{ -7583611956508115738L, 9006422038555899220L }).toString()));
		labels.put(new Integer(800), new SmallLabel2(new LongStringDecoder(new long[]{ 2794445000569298566L, -6998192867357204499L }).toString()));
		labels.put(new Integer(1000), new SmallLabel2(new LongStringDecoder(new long[]{ -4832174982543848014L, -8595265738605055671L }).toString()));

		// construct cutoff slider (logarithmic scale)
		cutoffSlider = new JSlider(SwingConstants.HORIZONTAL, (int)(1000.0 * Math.log(1) / Math.log(1000)), (int)(1000.0 * Math.log(1000) / Math.log(1000)), 0);
		cutoffSlider.setMajorTickSpacing(200);
		cutoffSlider.setMinorTickSpacing(50);
		cutoffSlider.setPaintTicks(true);
		cutoffSlider.setPaintLabels(true);
		cutoffSlider.setLabelTable(labels);
		cutoffSlider.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{  8217336902055201762L, -1829006661430340208L, -2955794487597062244L, 6186818197461032909L, 51665694777619629L, -2992992908416157372L, -5941594518240248274L, 1842702735924507109L }).toString()));
		cutoffSlider.addChangeListener(this);
		cutoffSlider.addFocusListener(this);
		
		// add cutoff slider to panel
		constraints2.gridx = 2;
		constraints2.weightx = 1;
		layout2.setConstraints(cutoffSlider, constraints2);
		filterPanel.add(cutoffSlider);

		// construct correction range label
		JLabel gainLabel = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{ -2694851509525686036L, -3160836305574784316L, -4626483960996597164L, -6090402849276469033L }).toString()) + ":");

		// add correction range label to panel
		constraints2.gridx = 0;
		constraints2.gridy = 9;
		constraints2.insets.left = 0;
		layout2.setConstraints(gainLabel, constraints2);
		filterPanel.add(gainLabel);

		// construct correction range field
		gainField = new JTextField(6);
		gainField.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{  8111936864727736489L, 8291155184695173366L, 8817421928898280347L, 2011520498270358749L, 6412317075613071136L, -1585859470479142082L, -5566377405588533188L, 2758703976547511885L }).toString()));
		gainField.addActionListener(this);
		gainField.addFocusListener(this);

		// add correction range field to panel
		constraints2.gridx = 1;
		constraints2.insets.left = 5;
		layout2.setConstraints(gainField, constraints2);
		filterPanel.add(gainField);
			
		// construct correction range slider labels
		labels = new Hashtable();
		labels.put(new Integer(0), new SmallLabel2("0"));
		labels.put(new Integer(5), new SmallLabel2("5"));
		labels.put(new Integer(10), new SmallLabel2("10"));
		labels.put(new Integer(15), new SmallLabel2("15"));
		labels.put(new Integer(20), new SmallLabel2("20"));
		labels.put(new Integer(25), new SmallLabel2("25"));

		// construct correction range slider
		gainSlider = new JSlider(SwingConstants.HORIZONTAL, 0, 25, 0);
		gainSlider.setMajorTickSpacing(5);
		gainSlider.setMinorTickSpacing(1);
		gainSlider.setPaintTicks(true);
		gainSlider.setPaintLabels(true);
		gainSlider.setLabelTable(labels);
		gainSlider.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{  8111936864727736489L, 8291155184695173366L, 8817421928898280347L, 2011520498270358749L, 6412317075613071136L, -1585859470479142082L, -5566377405588533188L, 2758703976547511885L }).toString()));
		gainSlider.addChangeListener(this);
		gainSlider.addFocusListener(this);
		
		// add correction range slider to panel
		constraints2.gridx = 2;
		constraints2.weightx = 1;
		layout2.setConstraints(gainSlider, constraints2);
		filterPanel.add(gainSlider);

		// add panel to dialog
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weightx = 1;
		constraints.weighty = 0;
		constraints.insets.top = 5;
		constraints.insets.left = 5;
		constraints.insets.bottom = 5;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		layout.setConstraints(filterPanel, constraints);
		getContentPane().add(filterPanel);
		
		// construct panel
		JPanel buttonPanel = new JPanel();

		// construct layout
		GridBagLayout layout2b = new GridBagLayout();
		GridBagConstraints constraints2b = new GridBagConstraints();
		buttonPanel.setLayout(layout2b);
	
		// construct ok button
		okButton = new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{ 3329004295850451267L, -3441003408126146772L }).toString()));
		okButton.addActionListener(this);

		// add ok button to panel
		constraints2b.gridx = 0;
		constraints2b.gridy = 0;
		constraints2b.weightx = 1;
		constraints2b.weighty = 0;
		constraints2b.anchor = GridBagConstraints.NORTHWEST;
		constraints2b.fill = GridBagConstraints.BOTH;
		layout2b.setConstraints(okButton, constraints2b);
		buttonPanel.add(okButton);

		// construct cancel button
		cancelButton = new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{ 2914127672156331997L, 4036064121607467876L }).toString()));
		cancelButton.addActionListener(this);

		// bind a key stroke to the cancel action
		cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(new LongStringDecoder(new long[]{ 5444245326780699952L, 2505654770352537346L }).toString()), new LongStringDecoder(new long[]{ -5035305917718480875L, -8382152921325265816L, -1884173719705960191L }).toString());		
		cancelButton.getActionMap().put(new LongStringDecoder(new long[]{ -5035305917718480875L, -8382152921325265816L, -1884173719705960191L }).toString(), cancelAction);
		
		// bind a key stroke to the confirm action
		cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(new LongStringDecoder(new long[]{ 3056321961748962639L, 4771334500291951109L }).toString()), new LongStringDecoder(new long[]{ -5902346023845788558L, 2495689099169058954L, -8213126741647803254L }).toString());		
		cancelButton.getActionMap().put(new LongStringDecoder(new long[]{ -5902346023845788558L, 2495689099169058954L, -8213126741647803254L }).toString(), confirmAction);
		
		// add cancel button to panel
		constraints2b.gridy = 1;
		constraints2b.insets.top = 5;
		layout2b.setConstraints(cancelButton, constraints2b);
		buttonPanel.add(cancelButton);
				
		// add flexible space to panel
		JPanel panel3 = new JPanel();
		constraints2b.gridy = 2;
		// The filler panel in the last row takes the vertical slack, so the buttons stay at the
		// top of the column.
		constraints2b.weighty = 1;
		layout2b.setConstraints(panel3, constraints2b);
		buttonPanel.add(panel3);

		// add panel to dialog
		constraints.gridx = 1;
		// The button column gets no horizontal weight, so extra width goes to the filter panel.
		constraints.weightx = 0;
		constraints.insets.right = 5;
		layout.setConstraints(buttonPanel, constraints);
		getContentPane().add(buttonPanel);

		// copy settings
		this.settings = settings;
		
		// initialize dialog state
		confirmed = false;
		
		// update resample combo selection
		int index = 0;
		while (index < ResamplerBase.allowedFftSizes.length && this.settings.getFftSize() != ResamplerBase.allowedFftSizes[index]) index++;
		presetCombo.setSelectedIndex(index);

		// initialize window duration state
		windowDurationField.setText(Integer.toString((int)(this.settings.getWindowDuration() * 1000)));
		windowDurationSlider.setValue((int)(this.settings.getWindowDuration() * 1000));

		// initialize ratio state
		ratioField.setText(Integer.toString((int)(this.settings.getOverlapRatio() * 100)));
		ratioSlider.setValue((int)(this.settings.getOverlapRatio() * 100));

		// initialize smoothing state
		depthField.setText(Integer.toString((int)(this.settings.smoothing * 1000)));
		depthSlider.setValue((int)(this.settings.smoothing * 1000));
		
		// initialize reference frequency state
		freqField.setText(Integer.toString((int)(this.settings.referencePitch)));
		freqSlider.setValue((int)(this.settings.referencePitch));
		
		// initialize cutoff frequency state
		cutoffField.setText(Double.toString(ErrorLog.roundTo(this.settings.maxFrequency, 1)));
		// Slider position is 1000 * log base 1000 of (maxFrequency / 20), so 20 Hz maps to 0 and
		// 20000 Hz to 1000; for example 632 Hz gives about 500. Values below 20 Hz give a negative
		// position, which the slider clamps to its minimum.
		cutoffSlider.setValue((int)(1000.0 * Math.log(this.settings.maxFrequency / 20) / Math.log(1000)));
		
		// initialize correction range state
		gainField.setText(Integer.toString((int)(this.settings.correctionRange)));
		gainSlider.setValue((int)(this.settings.correctionRange));
		
		// set focus order
		setFocusTraversalPolicy(new FocusOrder3(this, (byte) 0));

		// layout dialog
		pack();
	}
	
	/** Confirm the dialog (equal to pressing "OK"). */
	public final void confirm()
	{
		// confirmed is set before dispose so callers that check it after the dialog closes see the
		// OK result.
		confirmed = true;
		dispose();
	}
		
	/** Reacts to a pressed button. */
	public final void actionPerformed(ActionEvent actionEvent)
	{
		if (actionEvent.getSource() == okButton)
		{
			// confirm the dialog
			confirm();
		}
		else if (actionEvent.getSource() == cancelButton)
		{
			// close dialog
			confirmed = false;
			dispose();
		}
		else if (actionEvent.getSource() == presetCombo)
		{
			// update combo settings
			int index = presetCombo.getSelectedIndex();
			// A negative index means no selection; the first allowed FFT size is used in that
			// case.
			if (index < 0) settings.setFftSize(ResamplerBase.allowedFftSizes[0]);
			else settings.setFftSize(ResamplerBase.allowedFftSizes[presetCombo.getSelectedIndex()]);
		}
		else if (actionEvent.getSource() == windowDurationField)
		{
			// check input
			try
			{
				float duration = Float.parseFloat(windowDurationField.getText());
				// The field shows the window duration in ms, so accepted input runs from 10 to 110,
				// matching the slider range. Out-of-range input moves focus to the slider and
				// leaves the settings unchanged.
				if (duration / 1000 < 0.01f || duration / 1000 > 0.11f)
				{
					windowDurationSlider.grabFocus();
					return;
				}
				// Enter in a valid field syncs the slider and settings, then confirms the dialog
				// as if OK had been pressed.
				windowDurationSlider.setValue((int)ErrorLog.roundTo(duration, 0));
				settings.setWindowDuration(duration / 1000);
			} catch (NumberFormatException e)
			{
				windowDurationSlider.grabFocus();
				return;
			}
			
			// handle as if the ok button was pressed
			confirm();
		}		
		else if (actionEvent.getSource() == ratioField)
		{
			// check input
			try
			{
				float ratio = Float.parseFloat(ratioField.getText());
				if (ratio / 100 < 0.75f || ratio / 100 > 0.95f)
				{
					ratioSlider.grabFocus();
					return;
				}
				ratioSlider.setValue((int)ErrorLog.roundTo(ratio, 0));
				settings.setOverlapRatio(ratio / 100);
			} catch (NumberFormatException e)
			{
				ratioSlider.grabFocus();
				return;
			}
			
			// handle as if the ok button was pressed
			confirm();
		}		
		else if (actionEvent.getSource() == depthField)
		{
			// check input
			try
			{
				// The field holds smoothing times 1000, so the accepted range is 0 to 100,
				// matching the slider, which is stored as 0 to 0.1.
				float smoothing = Float.parseFloat(depthField.getText()) / 1000;
				if (smoothing < 0 || smoothing > 0.1f)
				{
					depthSlider.grabFocus();
					return;
				}
				depthSlider.setValue((int)(smoothing * 1000));
				settings.setSmoothing(smoothing);
			} catch (NumberFormatException e)
			{
				depthSlider.grabFocus();
				return;
			}
			
			// handle as if the ok button was pressed
			confirm();
		}
		else if (actionEvent.getSource() == freqField)
		{
			// check input
			try
			{
				float freq = Float.parseFloat(freqField.getText());
				if (freq < 400 || freq > 500)
				{
					freqSlider.grabFocus();
					return;
				}
				freqSlider.setValue((int)freq);
				settings.setReferencePitch(freq);
			} catch (NumberFormatException e)
			{
				freqSlider.grabFocus();
				return;
			}
			
			// handle as if the ok button was pressed
			confirm();
		}
		else if (actionEvent.getSource() == cutoffField)
		{
			// check input
			try
			{
				float cutoff = Float.parseFloat(cutoffField.getText());
				// Here a parse failure still falls through to confirm, so the dialog closes with
				// the previous cutoff; the window duration, ratio, depth and pitch branches return early
				// instead.
				if (cutoff < 20 || cutoff > 20000)
				{
					cutoffSlider.grabFocus();
					return;
				}
				// The settings are updated first, and the slider is then set from the stored
				// maxFrequency, so it follows any adjustment setMaxFrequency makes.
				this.settings.setMaxFrequency(cutoff);
				cutoffSlider.setValue((int)(1000.0 * Math.log(this.settings.maxFrequency / 20) / Math.log(1000)));
			}
			catch (NumberFormatException e)
			{
				cutoffSlider.grabFocus();
			}
			
			// handle as if the ok button was pressed
			confirm();
		}
		else if (actionEvent.getSource() == gainField)
		{
			// check input
			try
			{
				float range = Float.parseFloat(gainField.getText());
				// As with the cutoff branch, a parse failure falls through to confirm and the
				// dialog closes with the previous range.
				if (range < 0 || range > 25)
				{
					gainSlider.grabFocus();
					return;
				}
				this.settings.setCorrectionRange(range);
				gainSlider.setValue((int)this.settings.correctionRange);
			}
			catch (NumberFormatException e)
			{
				gainSlider.grabFocus();
			}
			
			// handle as if the ok button was pressed
			confirm();
		}
	}
	
	/** Called when a text field gains focus. */
	public final void focusGained(FocusEvent focusEvent)
	{
	}
	
	/** Called when a text field loses focus. */
	public final void focusLost(FocusEvent focusEvent)
	{
		// Leaving a field validates its text. Invalid or out-of-range text shows an error,
		// restores the field from the current settings and moves focus back, so the field never
		// keeps a value that differs from the settings.
		if (focusEvent.getSource() == windowDurationField)
		{
			// check input
			try
			{
				float duration = Float.parseFloat(windowDurationField.getText());
				if (duration / 1000 < 0.01f || duration / 1000 > 0.11f)
				{
					// display an error message
					DialogUtil.showMessage(
						XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{ 6813127058500520598L, 388876301759445862L, 641268074835528197L, -3722213453474822429L, 305976253238430013L }).toString()) + new LongStringDecoder(new long[]{ -628972031954208639L, -725413439122543532L }).toString() + 10 + new LongStringDecoder(new long[]{ -628972031954208639L, -725413439122543532L }).toString() + XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{ -223144337230628699L, 7226015606664079753L }).toString()) + new LongStringDecoder(new long[]{ -628972031954208639L, -725413439122543532L }).toString() + 110,
						XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{  7421421719627663984L, -2026391546364838168L }).toString()),
						JOptionPane.ERROR_MESSAGE);

					// return input focus
					windowDurationField.setText(Integer.toString((int)ErrorLog.roundTo(settings.getWindowDuration() * 1000, 0)));
					windowDurationField.grabFocus();
					return;
				}
				windowDurationSlider.setValue((int)ErrorLog.roundTo(duration, 0));
				settings.setWindowDuration(duration / 1000);
			} catch (NumberFormatException e)
			{
				// display an error message
				DialogUtil.showMessage(
					XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{  8198553991595758284L, 914215863138455225L, 4457476648838405687L, 4502235225544528044L, 1614911067747136882L }).toString()),
					XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{  -6909100973830438833L, -4685370350113875960L }).toString()),
					JOptionPane.ERROR_MESSAGE);

				// return input focus
				windowDurationField.setText(Integer.toString((int)ErrorLog.roundTo(settings.getWindowDuration() * 1000, 0)));
				windowDurationField.grabFocus();
				return;
			}
		}		
		else if (focusEvent.getSource() == ratioField)
		{
			// check input
			try
			{
				float ratio = Float.parseFloat(ratioField.getText());
				if (ratio / 100 < 0.75f || ratio / 100 > 0.95f)
				{
					// display an error message
					DialogUtil.showMessage(
						XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{ 6813127058500520598L, 388876301759445862L, 641268074835528197L, -3722213453474822429L, 305976253238430013L }).toString()) + new LongStringDecoder(new long[]{ -628972031954208639L, -725413439122543532L }).toString() + 75 + new LongStringDecoder(new long[]{ -628972031954208639L, -725413439122543532L }).toString() + XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{ -223144337230628699L, 7226015606664079753L }).toString()) + new LongStringDecoder(new long[]{ -628972031954208639L, -725413439122543532L }).toString() + 95,
						XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{  7421421719627663984L, -2026391546364838168L }).toString()),
						JOptionPane.ERROR_MESSAGE);

					// return input focus
					ratioField.setText(Integer.toString((int)ErrorLog.roundTo(settings.getOverlapRatio() * 100, 0)));
					ratioField.grabFocus();
					return;
				}
				ratioSlider.setValue((int)ErrorLog.roundTo(ratio, 0));
				settings.setOverlapRatio(ratio / 100);
			} catch (NumberFormatException e)
			{
				// display an error message
				DialogUtil.showMessage(
						XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{  8198553991595758284L, 914215863138455225L, 4457476648838405687L, 4502235225544528044L, 1614911067747136882L }).toString()),
					    XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{  -6909100973830438833L, -4685370350113875960L }).toString()),
					JOptionPane.ERROR_MESSAGE);

				// return input focus
				ratioField.setText(Integer.toString((int)ErrorLog.roundTo(settings.getOverlapRatio() * 100, 0)));
				ratioField.grabFocus();
				return;
			}
		}		
		else if (focusEvent.getSource() == depthField)
		{
			// check input
			try
			{
				float smoothing = Float.parseFloat(depthField.getText()) / 1000;
				if (smoothing < 0 || smoothing > 0.1f)
				{
					// display an error message
					DialogUtil.showMessage(
						XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{ 6813127058500520598L, 388876301759445862L, 641268074835528197L, -3722213453474822429L, 305976253238430013L }).toString()) + new LongStringDecoder(new long[]{ -628972031954208639L, -725413439122543532L }).toString() + 0 + new LongStringDecoder(new long[]{ -628972031954208639L, -725413439122543532L }).toString() + XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{ -223144337230628699L, 7226015606664079753L }).toString()) + new LongStringDecoder(new long[]{ -628972031954208639L, -725413439122543532L }).toString() + 100,
						XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{  7421421719627663984L, -2026391546364838168L }).toString()),
					JOptionPane.ERROR_MESSAGE);

					// return input focus
					depthField.setText(Integer.toString((int)(settings.smoothing * 1000)));
					depthField.grabFocus();
					return;
				}
				depthSlider.setValue((int)(smoothing * 1000));
				settings.setSmoothing(smoothing);
			} catch (NumberFormatException e)
			{
				// display an error message
				DialogUtil.showMessage(
						XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{  8198553991595758284L, 914215863138455225L, 4457476648838405687L, 4502235225544528044L, 1614911067747136882L }).toString()),
					    XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{  -6909100973830438833L, -4685370350113875960L }).toString()),
					JOptionPane.ERROR_MESSAGE);

				// return input focus
				depthField.setText(Integer.toString((int)(settings.smoothing * 1000)));
				depthField.grabFocus();
				return;
			}
		}		
		else if (focusEvent.getSource() == freqField)
		{
			// check input
			try
			{
				float freq = Float.parseFloat(freqField.getText());
				if (freq < 400 || freq > 500)
				{
					// display an error message
					DialogUtil.showMessage(
						XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{ 6813127058500520598L, 388876301759445862L, 641268074835528197L, -3722213453474822429L, 305976253238430013L }).toString()) + new LongStringDecoder(new long[]{ -628972031954208639L, -725413439122543532L }).toString() + 400 + new LongStringDecoder(new long[]{ -628972031954208639L, -725413439122543532L }).toString() + XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{ -223144337230628699L, 7226015606664079753L }).toString()) + new LongStringDecoder(new long[]{ -628972031954208639L, -725413439122543532L }).toString() + 500,
						XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{  7421421719627663984L, -2026391546364838168L }).toString()),
					JOptionPane.ERROR_MESSAGE);

					// return input focus
					freqField.setText(Integer.toString((int)(settings.referencePitch)));
					freqField.grabFocus();
					return;
				}
				freqSlider.setValue((int)freq);
				settings.setReferencePitch(freq);
			} catch (NumberFormatException e)
			{
				// display an error message
				DialogUtil.showMessage(
						XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{  8198553991595758284L, 914215863138455225L, 4457476648838405687L, 4502235225544528044L, 1614911067747136882L }).toString()),
					    XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{  -6909100973830438833L, -4685370350113875960L }).toString()),
					JOptionPane.ERROR_MESSAGE);

				// return input focus
				freqField.setText(Integer.toString((int)(settings.referencePitch)));
				freqField.grabFocus();
				return;
			}
		}
		else if (focusEvent.getSource() == cutoffField)
		{
			// check input
			try
			{
				float cutoff = Float.parseFloat(cutoffField.getText());
				if (cutoff < 20 || cutoff > 20000)
				{
					// display an error message
					DialogUtil.showMessage(
						new StringBuilder().append(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{  257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L }).toString())).append(' ').append(20).append(' ').append(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{  6843002327063790989L, 2536880651470991020L }).toString())).append(' ').append(20000).toString(),
						XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{  -832321977300731423L, -5151116108266720965L }).toString()),
					JOptionPane.ERROR_MESSAGE);
					
					// return input focus
					cutoffField.grabFocus();
					cutoffField.setText(Double.toString(ErrorLog.roundTo(settings.maxFrequency, 1)));
					return;
				}
				
				// set the value to the valid input
				settings.setMaxFrequency(cutoff);
				cutoffSlider.setValue((int)(1000.0 * Math.log(this.settings.maxFrequency / 20) / Math.log(1000)));
			} catch (NumberFormatException e)
			{
				// display an error message
				DialogUtil.showMessage(
						XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{  -8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L }).toString()),
						XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{  -832321977300731423L, -5151116108266720965L }).toString()),
					JOptionPane.ERROR_MESSAGE);

				// return input focus
				cutoffField.setText(Double.toString(ErrorLog.roundTo(settings.maxFrequency, 1)));
				cutoffField.grabFocus();
				return;
			}
		}
		else if (focusEvent.getSource() == gainField)
		{
			// check input
			try
			{
				float range = Float.parseFloat(gainField.getText());
				if (range < 0 || range > 25)
				{
					// display an error message
					DialogUtil.showMessage(
						new StringBuilder().append(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{  257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L }).toString())).append(' ').append(0).append(' ').append(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{  6843002327063790989L, 2536880651470991020L }).toString())).append(' ').append(25).toString(),
						XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{  -832321977300731423L, -5151116108266720965L }).toString()),
					JOptionPane.ERROR_MESSAGE);
					
					// return input focus
					gainField.grabFocus();
					gainField.setText(Integer.toString((int)(settings.correctionRange)));
					return;
				}
				settings.setCorrectionRange(range);
				gainSlider.setValue((int)range);
			} catch (NumberFormatException e)
			{
				// display an error message
				DialogUtil.showMessage(
						XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{  -8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L }).toString()),
						XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{  -832321977300731423L, -5151116108266720965L }).toString()),
					JOptionPane.ERROR_MESSAGE);

				// return input focus
				gainField.setText(Integer.toString((int)(settings.correctionRange)));
				gainField.grabFocus();
				return;
			}
		}
	}
	
	/** Reacts to a changed slider state. */
	public final void stateChanged(ChangeEvent changeEvent)
	{
		if (changeEvent.getSource() == windowDurationSlider)
		{
			// update the text field
			int duration = windowDurationSlider.getValue();
			// Each slider change writes straight into settings, so moving a slider takes effect
			// before OK is pressed.
			windowDurationField.setText(Integer.toString(duration));
			
			// update settings
			settings.setWindowDuration(duration / 1000.0f);
		}
		else if (changeEvent.getSource() == ratioSlider)
		{
			// update the text field
			int ratio = ratioSlider.getValue();
			ratioField.setText(Integer.toString(ratio));
			
			// update settings
			settings.setOverlapRatio(ratio / 100.0f);
		}
		else if (changeEvent.getSource() == depthSlider)
		{
			// update the text field
			int depth = depthSlider.getValue();
			depthField.setText(Integer.toString(depth));
			
			// update settings
			settings.setSmoothing(depth / 1000.0f);
		}
		else if (changeEvent.getSource() == freqSlider)
		{
			// update the text field
			int pitch = freqSlider.getValue();
			freqField.setText(Integer.toString(pitch));
			
			// update settings
			settings.setReferencePitch(pitch);
		}
		else if (changeEvent.getSource() == cutoffSlider)
		{
			// only react to changes made by the user on the slider
			if (cutoffSlider.hasFocus())
			{
				// Inverse of the logarithmic mapping: 20 * 1000^(value/1000), so position 0 gives
				// 20 Hz, 500 gives about 632 Hz and 1000 gives 20000 Hz.
				this.settings.setMaxFrequency((float)(20 * Math.pow(1000, cutoffSlider.getValue() / 1000.0f)));
				cutoffField.setText(Double.toString(ErrorLog.roundTo(this.settings.maxFrequency, 1)));
			}
		}
		else if (changeEvent.getSource() == gainSlider)
		{
			// update the correction range state
			int range = gainSlider.getValue();
			gainField.setText(Integer.toString(range));
			
			// update settings
			this.settings.setCorrectionRange(range);
		}
	}
}
