/*
 * Edits five settings and returns them in public fields: a size, two buffer sizes chosen by index
 * from BufferSizes.SIZES, a count and a threshold. Callers fill the controls through the setters,
 * and each setter that gets bad input logs it and returns without changing the field or the
 * control. confirm reads every control back into the fields, sets accepted and disposes the
 * dialog. The combos show each size divided by six, while the fields and setters use the full
 * size, so the combo index is the only link between the two. When SoundEngine.sequencerEnabled is
 * set, the count and threshold rows are hidden and FocusOrderPolicy skips them.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.KeyStroke;
import javax.swing.SpinnerNumberModel;

public final class SettingsDialog extends JDialog implements ActionListener
{

	// button to accept the settings
	JButton okButton;
	
	// button to cancel modifying the settings
	JButton cancelButton;
	
	// the spinner to configure the size
	JSpinner sizeSpinner;
	
	// the first combo box used to select a buffer size
	JComboBox frequencyCombo;
	
	// the label that displays the duration of a buffer (by size)
	private JLabel frequencyLabel;
	
	// the second combo box used to select a buffer size
	JComboBox rateCombo;
	
	// the label that displays the duration of a buffer (by size)
	private JLabel rateLabel;
	
	// the spinner to configure the count
	JSpinner countSpinner;
	
	// the spinner to configure the threshold (in thousandths)
	JSpinner thresholdSpinner;
		
	// if true, the settings were accepted
	// if false, the settings were cancelled
	public boolean accepted;
	
	// the configured size
	public int size;
	
	// the buffer sizes selected in the two combo boxes
	public int frequency;
	/**
	 * frequency and rate hold full BufferSizes.SIZES entries, not the divided values the combos
	 * show.
	 */
	public int rate;
	
	// the configured count
	public int count;
	
	// the configured threshold
	public double threshold;
	
	public SettingsDialog(JFrame parent)
	{
		super(parent);
		
		// Both actions are bound to key strokes on the Cancel button further down; cancelAction
		// clears accepted and disposes the dialog, like the Cancel button does.
		CancelAction cancelAction = new CancelAction(this);
		ConfirmAction confirmAction = new ConfirmAction(this);
		
		this.setTitle(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-7684174703551506540L, -8869928897041960073L}).toString()));
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);	
		
		GridBagLayout dialogLayout = new GridBagLayout();
		GridBagConstraints dialogConstraints = new GridBagConstraints();
		
		this.getContentPane().setLayout(dialogLayout);
		
		// create the settings
		JPanel settingsPanel = new JPanel();
			
		// create the settings panel's layout manager
		GridBagLayout settingsLayout = new GridBagLayout();
		GridBagConstraints settingsConstraints = new GridBagConstraints();
			
		settingsPanel.setLayout(settingsLayout);
		
		// create the settings components
		JLabel sizeTitle = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{8741925248374974149L, -5956015853044759876L,
				-4980502323278862067L, 3084044783625176147L, -8326883318791121034L}).toString()));
		
		// The settings panel has titles in column 0, controls in column 1 with weightx 1 and a
		// left inset of 5, and duration labels in column 2. Because one constraints object is
		// reused, each row sets weightx and the left inset again.
		settingsConstraints.gridx = 0;
		settingsConstraints.gridy = 0;
		settingsConstraints.weightx = 0.0;
		settingsConstraints.weighty = 1.0;
		settingsConstraints.anchor = GridBagConstraints.NORTHWEST;
		settingsConstraints.fill = GridBagConstraints.HORIZONTAL;

		settingsLayout.setConstraints(sizeTitle, settingsConstraints);
		
		settingsPanel.add(sizeTitle);
						
		// The model holds Integer values from 4 to 128 in steps of 4, starting at 4. confirm casts
		// the value to Integer, which depends on this int-based model.
		sizeSpinner = new JSpinner(new SpinnerNumberModel(4, 4, 128, 4));
		sizeSpinner.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{1574137755409129978L, 1557882662242285635L, 6682704357418299242L,
				-5167336368928462713L, 6071908065388586248L, -6200471788853255956L}).toString()));
						
		settingsConstraints.gridx = 1;
		settingsConstraints.weightx = 1.0;
		settingsConstraints.insets.left = 5;
		
		settingsLayout.setConstraints(sizeSpinner, settingsConstraints);
		
		settingsPanel.add(sizeSpinner);
			
		// One Vector backs both combos, so they list the same entries; each JComboBox builds its
		// own model around it, so their selections stay independent. Because the division is
		// integer division, a size of 52920 would be shown as 8820.
		Vector control = new Vector(0);
			
		// fill the vector with the first eight buffer sizes, divided by six
		for (int i = 0; i < 8; i++)
			control.add(BufferSizes.SIZES[i] / 6);
		
		JLabel frequencyTitle = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-5736938662556994469L, 7872559402971127327L,
				-5609310230977403333L, -508831699598192492L, -6906771620992308815L, 2179339943252372819L}).toString()));
		
		settingsConstraints.gridx = 0;
		settingsConstraints.gridy = 1;
		settingsConstraints.weightx = 0.0;
		// This top inset of 5 stays in place for every later row and spaces the rows apart.
		settingsConstraints.insets.top = 5;
		settingsConstraints.insets.left = 0;
		
		settingsLayout.setConstraints(frequencyTitle, settingsConstraints);
		
		settingsPanel.add(frequencyTitle);
		
		frequencyCombo = new JComboBox(control);
		frequencyCombo.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-1951985963723245519L, -7529797681684637523L, 2943592396857602478L,
				-8716590887690688174L, -1180868293670630062L, -3470345289210779337L, 1290362115369392238L}).toString()));
		
		frequencyCombo.addActionListener(this);
		
		settingsConstraints.gridx = 1;
		settingsConstraints.weightx = 1.0;
		settingsConstraints.insets.left = 5;
		
		settingsLayout.setConstraints(frequencyCombo, settingsConstraints);
		
		settingsPanel.add(frequencyCombo);
		
		// The label starts with fixed text and shows a duration only after setFrequency runs or a
		// selection is made in the combo.
		frequencyLabel = new JLabel(new LongStringDecoder(new long[]{4397353785358263252L, -6758106076248271073L}).toString());
		frequencyLabel.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-5813170702205808166L, -4983480491167812214L, -1967484571750500020L,
				-4931115664403606305L, -3100723284400200759L, 3275460670549608421L}).toString()));
		
		settingsConstraints.gridx = 2;
		
		settingsLayout.setConstraints(frequencyLabel, settingsConstraints);
		
		settingsPanel.add(frequencyLabel);
		
		JLabel rateTitle = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{3623880736351614833L, 4718861833338535429L,
				-3987865887271878293L, 1458509303181536538L, 2441421936786095353L, -7319988891026376841L}).toString()));
		
		settingsConstraints.gridx = 0;
		// The rows used are 0, 1, 3, 4 and 7; GridBagLayout gives empty rows no height, so the
		// skipped numbers add no space.
		settingsConstraints.gridy = 3;
		settingsConstraints.weightx = 0.0;
		settingsConstraints.insets.left = 0;
		
		settingsLayout.setConstraints(rateTitle, settingsConstraints);
		
		settingsPanel.add(rateTitle);
		
		rateCombo = new JComboBox(control);
		rateCombo.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-8677101414281413024L, 3325317761678844124L, -189416320417799439L,
				-9069382921320594170L, 1199090421648324828L, -7937583121506951901L, 1071706325054113955L}).toString()));
		
		rateCombo.addActionListener(this);
		
		settingsConstraints.gridx = 1;
		settingsConstraints.weightx = 1.0;
		settingsConstraints.insets.left = 5;
		
		settingsLayout.setConstraints(rateCombo, settingsConstraints);
		
		settingsPanel.add(rateCombo);
		
		rateLabel = new JLabel(new LongStringDecoder(new long[]{4397353785358263252L, -6758106076248271073L}).toString());
		rateLabel.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-5813170702205808166L, -4983480491167812214L, -1967484571750500020L,
				-4931115664403606305L, -3100723284400200759L, 3275460670549608421L}).toString()));
		
		settingsConstraints.gridx = 2;
		
		settingsLayout.setConstraints(rateLabel, settingsConstraints);
		
		settingsPanel.add(rateLabel);
		
		JLabel countTitle = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-6808983898850389459L, 6688173586622528373L,
				-5954990397797661623L, 1383878542269592201L, -3190091495225962095L, -7013981325126776173L}).toString()));
		
		settingsConstraints.gridx = 0;
		settingsConstraints.gridy = 4;
		settingsConstraints.weightx = 0.0;
		settingsConstraints.insets.left = 0;
		
		settingsLayout.setConstraints(countTitle, settingsConstraints);
		
		settingsPanel.add(countTitle);

		
		// The title and the spinner of the count and threshold rows are each hidden separately
		// under the same flag. They stay in the layout, and confirm still reads the hidden
		// spinners.
		if (SoundEngine.sequencerEnabled)
			countTitle.setVisible(false);
		
		countSpinner = new JSpinner(new SpinnerNumberModel(4, 4, 128, 4));
		countSpinner.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{7712963702389039345L, 1480412650666453679L, -5546987921001198208L,
				3880908207386616893L, 6526373508559668851L, -2618856802718160788L, -5579803619183253735L}).toString()));
		
		settingsConstraints.gridx = 1;
		settingsConstraints.weightx = 1.0;
		settingsConstraints.insets.left = 5;
		
		settingsLayout.setConstraints(countSpinner, settingsConstraints);
		
		settingsPanel.add(countSpinner);
		
		if (SoundEngine.sequencerEnabled)
			countSpinner.setVisible(false);
		
		JLabel thresholdTitle = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{8103234450488125566L, 6696900001957591822L,
				-7678890889356528399L, 1227006958933377666L, -5578191686271060597L, 3951980136190777340L}).toString()));
		
		settingsConstraints.gridx = 0;
		settingsConstraints.gridy = 7;
		settingsConstraints.weightx = 0.0;
		settingsConstraints.insets.left = 0;
		
		settingsLayout.setConstraints(thresholdTitle, settingsConstraints);
		
		settingsPanel.add(thresholdTitle);
		
		if (SoundEngine.sequencerEnabled)
			thresholdTitle.setVisible(false);
		
		// The threshold is shown in thousandths: 500 means 0.5, and the range 100 to 2000 in steps
		// of 10 covers 0.1 to 2.0 in steps of 0.01.
		thresholdSpinner = new JSpinner(new SpinnerNumberModel(500, 100, 2000, 10));
		thresholdSpinner.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{4560176213259260285L, 6144585537561198013L, 7493454276133826546L,
				-4920340253377868971L, -7117478620224528404L, 2152186037465502409L, 1264834630523287879L,
				6420362655950750446L}).toString()));
		
		settingsConstraints.gridx = 1;
		settingsConstraints.weightx = 1.0;
		settingsConstraints.insets.left = 5;
		
		settingsLayout.setConstraints(thresholdSpinner, settingsConstraints);
		
		settingsPanel.add(thresholdSpinner);
		
		if (SoundEngine.sequencerEnabled)
			thresholdSpinner.setVisible(false);
		
		// The settings panel takes all extra width and height, while the commands panel in column
		// 1 gets weightx 0 and keeps its own width.
		dialogConstraints.gridx = 0;
		dialogConstraints.gridy = 0;
		dialogConstraints.weightx = 1.0;
		dialogConstraints.weighty = 1.0;
		dialogConstraints.anchor = GridBagConstraints.NORTHWEST;
		dialogConstraints.fill = GridBagConstraints.BOTH;
		dialogConstraints.insets.left = 5;
		dialogConstraints.insets.top = 5;
		dialogConstraints.insets.bottom = 5;
		
		dialogLayout.setConstraints(settingsPanel, dialogConstraints);
		
		this.getContentPane().add(settingsPanel);
		
		// create the commands
		JPanel commandsPanel = new JPanel();
		
		// create the commands panel's layout manager
		GridBagLayout commandsLayout = new GridBagLayout();
		GridBagConstraints commandsConstraints = new GridBagConstraints();
		
		commandsPanel.setLayout(commandsLayout);
		
		okButton = new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-4722086163971483929L, -2998668683769913073L}).toString()));
		okButton.setPreferredSize(new Dimension(80, 25));
		
		okButton.addActionListener(this);
		
		commandsConstraints.gridx = 0;
		commandsConstraints.gridy = 0;
		commandsConstraints.weightx = 1.0;
		commandsConstraints.weighty = 0.0;
		commandsConstraints.anchor = GridBagConstraints.NORTHWEST;
		commandsConstraints.fill = GridBagConstraints.HORIZONTAL;
		
		commandsLayout.setConstraints(okButton, commandsConstraints);
		
		commandsPanel.add(okButton);
		
		cancelButton = new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{1479719263855925961L, -4611780968999717545L}).toString()));
		cancelButton.setPreferredSize(new Dimension(80, 25));
			
		cancelButton.addActionListener(this);
		
		// These bindings work like the ones in FileChooserDialog: WHEN_IN_FOCUSED_WINDOW makes
		// them fire from any focused component, and the name in each pair links the key stroke to
		// its action. The first pair runs cancelAction and the second runs confirmAction. The
		// second pair uses the same strings as the submit binding in FileChooserDialog.
		cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(new LongStringDecoder(new long[]{5618326151794098080L, -7541785500633226322L}).toString()), new LongStringDecoder(new long[]{2741356621151980836L, -3441800846721638839L, 7654527063877140913L}).toString());
		cancelButton.getActionMap().put(new LongStringDecoder(new long[]{2741356621151980836L, -3441800846721638839L, 7654527063877140913L}).toString(), cancelAction);
		
		cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(new LongStringDecoder(new long[]{3056321961748962639L, 4771334500291951109L}).toString()), new LongStringDecoder(new long[]{-5902346023845788558L, 2495689099169058954L, -8213126741647803254L}).toString());
		cancelButton.getActionMap().put(new LongStringDecoder(new long[]{-5902346023845788558L, 2495689099169058954L, -8213126741647803254L}).toString(), confirmAction);
		
		commandsConstraints.gridy = 1;
		commandsConstraints.insets.top = 5;
		
		commandsLayout.setConstraints(cancelButton, commandsConstraints);
		
		commandsPanel.add(cancelButton);
		
		// add the down spacing panel to the commands panel
		JPanel downSpacingPanel = new JPanel();
		
		// The spacer row has weighty 1 and takes the leftover height, which keeps OK and Cancel at
		// the top of their panel.
		commandsConstraints.gridy = 2;
		commandsConstraints.weighty = 1.0;
		commandsConstraints.fill = GridBagConstraints.BOTH;
		
		commandsLayout.setConstraints(downSpacingPanel, commandsConstraints);
		
		commandsPanel.add(downSpacingPanel);
		
		dialogConstraints.gridx = 1;
		dialogConstraints.weightx = 0.0;
		dialogConstraints.insets.right = 5;
		
		dialogLayout.setConstraints(commandsPanel, dialogConstraints);
		
		this.getContentPane().add(commandsPanel);
			
		// FocusOrderPolicy reads this dialog's package-private component fields every time focus
		// moves.
		this.setFocusTraversalPolicy(new FocusOrderPolicy(this));
		
		this.accepted = false;
		this.pack();
	}
	
	public final void setSize(int size)
	{
		// Only the sign is checked: zero and negative sizes are logged and ignored, and any
		// positive size is stored and passed to the spinner.
		if (size <= 0)
		{
			ErrorLog.logMessage(new LongStringDecoder(new long[]{-1241857739490348024L, 2154794428873201907L, -6222839627360013312L,
					-4168091571574734400L, 5570851907447961393L, 8219008319206215387L, 3826335718373089850L,
					-7667581799352310369L, -629336632285772477L, 2777154971723554868L}).toString());
			return;	
		}
		
		this.size = size;
		
		sizeSpinner.setValue(size);
	}
	
	public final void setFrequency(int frequency)
	{
		// The value must be positive and divisible by both 2 and 3, that is by 6. For example,
		// 44100 passes and 44101 fails.
		if (frequency <= 0 || frequency % 2 != 0 || frequency % 3 != 0)
		{
			ErrorLog.logMessage(new LongStringDecoder(new long[]{5889097767780592234L, 7756489931167219057L, -4754103816970056773L, -1952569917606598452L,
					4332336257471104452L, 8257684514369409065L, -1580845310770723585L, 2080293898762344428L,
					-1833350995025505558L, 7190416283312734518L}).toString());
			return;	
		}
		
		this.frequency = frequency;
		
		int i;
		
		// Only the first eight sizes, the ones listed in the combo, are searched. A valid value
		// that is not among them selects index 4 instead, while the field keeps the value passed
		// in, so the field and the combo can disagree until confirm overwrites the field from the
		// combo.
		for (i = 0; i < 8; i++)
		{
			if (this.frequency == BufferSizes.SIZES[i])
				break;
		}
		
		if (i < 8)
			frequencyCombo.setSelectedIndex(i);
		else
			frequencyCombo.setSelectedIndex(4);
		
		// The duration in ms is worked out from the selected size. 1000 * size / 264600 is
		// computed in int and truncates before it becomes a double: 52920 gives 200, and 13300
		// gives 50 rather than 50.26.
		double duration = 1000 * BufferSizes.SIZES[frequencyCombo.getSelectedIndex()] / 264600;
		
		frequencyLabel.setText(Integer.toString((int) duration) + " ms");
	}
	
	/**
	 * setRate applies the same checks, the same lookup and the same fallback to index 4 as
	 * setFrequency, but to the second combo and its label.
	 */
	public final void setRate(int rate)
	{
		if (rate <= 0 || rate % 2 != 0 || rate % 3 != 0)
		{
			ErrorLog.logMessage(new LongStringDecoder(new long[]{8227125003139405396L, -1387874839308695977L, -2039516970501852928L,
					-1448690130706925688L, 4964754533995072667L, 5103128066186910056L, -6888462710655526282L,
					-1734643108670785136L, 378631040870262366L, -7733543978370672248L}).toString());
			return;	
		}
		
		this.rate = rate;
		
		int i;
		
		for (i = 0; i < 8; i++)
		{
			if (this.rate == BufferSizes.SIZES[i])
				break;
		}
		
		if (i < 8)
			rateCombo.setSelectedIndex(i);
		else
			rateCombo.setSelectedIndex(4);
		
		double duration = 1000 * BufferSizes.SIZES[rateCombo.getSelectedIndex()] / 264600;
		
		rateLabel.setText(Integer.toString((int) duration) + " ms");
	}
	
	public final void setCount(int count)
	{
		// Zero and negative counts are logged and ignored; any positive count is stored and passed
		// to the spinner.
		if (count <= 0)
		{
			ErrorLog.logMessage(new LongStringDecoder(new long[]{5393021391846043588L, 8764768736985799179L, -3292670198244290813L,
					1181996119353408335L, -661385727784074762L, -1094073457125041575L, -5770219461315448184L,
					3084625831443203706L, -1926274133685782839L, -8446164321527609179L, 5195091357784825990L})
					.toString());
			return;	
		}
		
		this.count = count;
		
		countSpinner.setValue(this.count);
	}
	
	public final void setThreshold(double threshold)
	{
		// The threshold arrives as a fraction and the spinner holds thousandths. The (int) cast
		// truncates, so 0.7555 is shown as 755, and passing an int keeps the spinner value an
		// Integer, which is what confirm casts it to.
		if (threshold <= 0.0)
		{
			ErrorLog.logMessage(new LongStringDecoder(new long[]{-2217008078688791862L, -4073612100867699070L, -3126619273763482441L,
					6866370915741107460L, -1633956851831302446L, -2927617335282500292L, -4240335369015607801L,
					5941986320079361723L, 3271498260804732831L, 2907120094570768626L, 6617707100589033268L}).toString());
			return;	
		}
		
		this.threshold = threshold; 
		
		thresholdSpinner.setValue((int) (this.threshold * 1000.0));
	}
	
	// perform operations indicating acceptance
	final void confirm()
	{
		// confirm reads every control, whatever the setters stored, so the fields end up matching
		// what the dialog shows. For the combos the selected index is mapped back to the full
		// size: index 4 gives SIZES[4], not the divided value on screen. Hidden count and
		// threshold spinners still supply their values.
		this.accepted = true;
		this.size = (Integer) sizeSpinner.getValue();
		this.frequency = BufferSizes.SIZES[frequencyCombo.getSelectedIndex()];
		this.rate = BufferSizes.SIZES[rateCombo.getSelectedIndex()];
		this.count = (Integer) countSpinner.getValue();
		// The spinner's thousandths are turned back into a fraction, so 750 becomes 0.75.
		this.threshold = (double) (Integer) thresholdSpinner.getValue() / 1000.0;
		
		this.dispose();
	}
	
	@Override
	public final void actionPerformed(ActionEvent event)
	{
		// user push the OK button
		if (event.getSource() == okButton)
			confirm();
		// user pushed the cancel button
		else if (event.getSource() == cancelButton)
		{
			// Cancel only clears accepted; every value field keeps whatever was last set.
			this.accepted = false;
			this.dispose();
		}
		// user selected a different buffer size in the first combo box
		else if (event.getSource() == frequencyCombo)
		{
			// The label is recomputed from the new selection with the same truncating formula the
			// setters use.
			double duration = 1000 * BufferSizes.SIZES[frequencyCombo.getSelectedIndex()] / 264600;
			
			frequencyLabel.setText(Integer.toString((int) duration) + " ms");
		}
		// user selected a different buffer size in the second combo box
		else if (event.getSource() == rateCombo)
		{
			double duration = 1000 * BufferSizes.SIZES[rateCombo.getSelectedIndex()] / 264600;
			
			rateLabel.setText(Integer.toString((int) duration) + " ms");
		}
	}
}
