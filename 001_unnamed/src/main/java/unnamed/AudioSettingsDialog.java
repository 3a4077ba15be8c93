/*
 * Shows an audio settings dialog with an output tab and an input tab, each holding a device combo
 * box and a grid that marks which sample rate, sample size and channel count combinations the
 * chosen device reports as supported. The constructor stores the caller's device, latency and
 * auto-latency arrays in static fields, builds the layout, fills the grid headers and runs
 * refreshOutputFormats and refreshInputFormats once. Combo changes rerun those probes through
 * actionPerformed. The latency text is checked and written back when the input device changes,
 * when the output tab is chosen and when the dialog is applied; accepted turns true only when
 * acceptSettings finishes.
 */
package unnamed;

import com.evdelor.sound.asio.AsioDriver;
import com.evdelor.sound.asio.AsioException;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.TargetDataLine;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * One instance listens to all of its own widgets: combo boxes, latency field and buttons send
 * action events, the checkbox sends item events and the tab pane sends change events, and each
 * handler picks its branch by comparing the event source with the fields.
 */
public final class AudioSettingsDialog extends JDialog implements ActionListener, ItemListener, ChangeListener
{
	private JComboBox outputCombo,inputCombo;
	private LabelGrid outputFormatGrid,inputFormatGrid;
	private JTextField latencyField;
	private JCheckBox autoLatencyBox;
	/**
	 * Static, so each new dialog replaces them for every instance; indexes into these arrays are
	 * the same indexes the combo boxes use.
	 */
	private static AudioDeviceInfo[] outputDevices,inputDevices;
	/**
	 * Holds one latency per input device, indexed like inputDevices, and is the caller's own
	 * array, so values written here are visible to the caller.
	 */
	private static int[] latencies;
	/**
	 * Parallel to latencies: one auto-latency checkbox state per input device.
	 */
	private static boolean[] autoLatencyFlags;
	/**
	 * Index of the input device whose latency and auto flag the field and checkbox currently show;
	 * values typed into them are saved under this index before the selection moves on.
	 */
	private static int lastSelected;
	private JButton applyButton,cancelButton;
	/**
	 * Left false by the constructor, by cancel and by closing the window; only the end of
	 * acceptSettings sets it true.
	 */
	public boolean accepted;

	// Tabs
	private JTabbedPane tabs;

	/**
	 * Preconditions: out and in need at least one entry each, since setSelectedIndex(0) throws on
	 * an empty combo box, and l and al need at least as many entries as in, because they are
	 * indexed by the input combo's selected index.
	 */
	public AudioSettingsDialog(AudioDeviceInfo[] out,AudioDeviceInfo[] in,int[] l,boolean[] al,JFrame parent)
	{
		super(parent);

		// Created once here and bound to key strokes on the output combo box and the cancel button
		// further down.
		ComboKeyAction comboAction = new ComboKeyAction(this);
		CancelKeyAction2 cancelAction = new CancelKeyAction2(this);

		this.setTitle(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 318140051182217087l, 1169722393310770759l, -1106767032455630365l, -8334940901926521853l }).toString()));
		// Closing the window this way disposes it without running acceptSettings, so accepted
		// keeps its false value.
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		// Only the array references are stored, so later writes into latencies and
		// autoLatencyFlags change the caller's arrays directly.
		AudioSettingsDialog.outputDevices = out;
		AudioSettingsDialog.inputDevices = in;
		AudioSettingsDialog.latencies = l;
		AudioSettingsDialog.autoLatencyFlags = al;

		// Create output panel
		JPanel outputPanel = new JPanel();
		GridBagLayout outputLayout = new GridBagLayout();
		GridBagConstraints outputConstraints = new GridBagConstraints();
		outputPanel.setLayout(outputLayout);

		// Combo item i is the name of device i, which keeps combo indexes and array indexes in
		// step.
		String[] outputListItems = new String[AudioSettingsDialog.outputDevices.length];
			for(int i = 0;i < AudioSettingsDialog.outputDevices.length;i++) outputListItems[i] = AudioSettingsDialog.outputDevices[i].name;
		outputCombo = new JComboBox(outputListItems);
			// Selected before the listener is attached, so no refresh runs before the format grid
			// exists.
			outputCombo.setSelectedIndex(0);
			outputCombo.addActionListener(this);
			outputCombo.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -7498407352791467477l, -9222094531168208036l, 7906958439131857l, -8449558172708960970l }).toString()));
			// WHEN_IN_FOCUSED_WINDOW makes the key work while any component of the dialog has
			// focus; the same action name string has to be used in the input map and the action
			// map for the binding to reach comboAction.
			outputCombo.getInputMap(JComboBox.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(new LongStringDecoder(new long[] { 7625506593907189966l, -139938369106353515l }).toString()),new LongStringDecoder(new long[] { -570606725046078558l, -526865960258903l, -1074875098398707194l }).toString());
			outputCombo.getActionMap().put(new LongStringDecoder(new long[] { -570606725046078558l, -526865960258903l, -1074875098398707194l }).toString(),comboAction);
			outputConstraints.gridx = 0;
			outputConstraints.gridy = 0;
			outputConstraints.weightx = 1.0;
			outputConstraints.weighty = 0.0;
			outputConstraints.fill = GridBagConstraints.HORIZONTAL;
			outputConstraints.insets.top = 5;
			outputConstraints.insets.left = 5;
			outputConstraints.insets.right = 5;
			outputLayout.setConstraints(outputCombo,outputConstraints);
		outputPanel.add(outputCombo);
		String[] sampleRateLabels = AudioOptions.sampleRateLabels;
		String[] sampleSizeLabels = AudioOptions.sampleSizeLabels;
		// The 17 by 9 size matches the cells written below: rows 0 and 1 are headers and rows 2 to
		// 16 hold the 15 sample rates; column 0 holds rate labels and columns 1 to 8 hold a pair
		// for each of the four sample sizes.
		outputFormatGrid = new LabelGrid(17,9,Color.white,Color.gray);
			outputFormatGrid.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -5543063948871598364l, -6780935009494105364l, -3677835731718851631l, -114636211942598700l, -838864993890081478l, 1418668920341154414l }).toString()));
			// A brighter border on a dark theme and a darker one otherwise keeps the border
			// visible against the dialog background.
			if(ThemeManager.darkFlags[ThemeManager.themeIndex]) outputFormatGrid.setBorder(BorderFactory.createMatteBorder(1,1,1,1,this.getBackground().brighter()));
			else outputFormatGrid.setBorder(BorderFactory.createMatteBorder(1,1,1,1,this.getBackground().darker()));
			// The same constraints object is reused, so fields not set again here keep the values
			// given for the combo box; the layout keeps its own copy at each setConstraints call.
			outputConstraints.gridy = 1;
			outputConstraints.weighty = 1.0;
			outputConstraints.fill = GridBagConstraints.BOTH;
			outputConstraints.insets.bottom = 5;
			outputLayout.setConstraints(outputFormatGrid,outputConstraints);
		outputPanel.add(outputFormatGrid);

		// Create input panel
		JPanel inputPanel = new JPanel();
		GridBagLayout inputLayout = new GridBagLayout();
		GridBagConstraints inputConstraints = new GridBagConstraints();
		inputPanel.setLayout(inputLayout);

		String[] inputListItems = new String[AudioSettingsDialog.inputDevices.length];
			for(int i = 0;i < AudioSettingsDialog.inputDevices.length;i++) inputListItems[i] = AudioSettingsDialog.inputDevices[i].name;
		inputCombo = new JComboBox(inputListItems);
			inputCombo.setSelectedIndex(0);
			inputCombo.addActionListener(this);
			inputCombo.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 7482331758842545388l, -5041056366149420755l, 7584916582512382382l, -2401545524539876770l }).toString()));
			inputConstraints.gridx = 0;
			inputConstraints.gridy = 0;
			inputConstraints.weightx = 1.0;
			inputConstraints.weighty = 0.0;
			inputConstraints.fill = GridBagConstraints.HORIZONTAL;
			inputConstraints.insets.top = 5;
			inputConstraints.insets.left = 5;
			inputConstraints.insets.right = 5;
			inputLayout.setConstraints(inputCombo,inputConstraints);
		inputPanel.add(inputCombo);
		sampleRateLabels = AudioOptions.sampleRateLabels;
		sampleSizeLabels = AudioOptions.sampleSizeLabels;
		inputFormatGrid = new LabelGrid(17,9,Color.white,Color.gray);
			inputFormatGrid.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 8120647653025752002l, -4170722944716295308l, -851603651681744697l, -3270466518156829956l, -7418299947992868918l, -1844597282382251091l }).toString()));
			if(ThemeManager.darkFlags[ThemeManager.themeIndex]) inputFormatGrid.setBorder(BorderFactory.createMatteBorder(1,1,1,1,this.getBackground().brighter()));
			else inputFormatGrid.setBorder(BorderFactory.createMatteBorder(1,1,1,1,this.getBackground().darker()));
			inputConstraints.gridy = 1;
			inputConstraints.weighty = 1.0;
			inputConstraints.fill = GridBagConstraints.BOTH;
			inputLayout.setConstraints(inputFormatGrid,inputConstraints);
		inputPanel.add(inputFormatGrid);
		JPanel latencyPanel = new JPanel();
		GridBagLayout latencyLayout = new GridBagLayout();
		GridBagConstraints latencyConstraints = new GridBagConstraints();
		latencyPanel.setLayout(latencyLayout);
		// Row 0 carries the auto-latency label and checkbox, both hidden, while row 1 carries the
		// visible latency label and field.
		JLabel autoLatencyLabel = new JLabel("Automate latency:");
			autoLatencyLabel.setVisible(false);
			latencyConstraints.gridx = 0;
			latencyConstraints.gridy = 0;
			latencyConstraints.weightx = 0.0;
			latencyConstraints.weighty = 1.0;
			latencyConstraints.fill = GridBagConstraints.NONE;
			latencyConstraints.anchor = GridBagConstraints.NORTHWEST;
			latencyLayout.setConstraints(autoLatencyLabel,latencyConstraints);
		latencyPanel.add(autoLatencyLabel);
		autoLatencyBox = new JCheckBox("");
			autoLatencyBox.setToolTipText("Attempt to handle latency automatically");
			// The listener is attached before the constructor calls setSelected, so a stored true
			// flag already disables the latency field when the dialog opens.
			autoLatencyBox.addItemListener(this);
			autoLatencyBox.setVisible(false);
			latencyConstraints.gridx = 1;
			latencyConstraints.insets.left = 5;
			latencyLayout.setConstraints(autoLatencyBox,latencyConstraints);
		latencyPanel.add(autoLatencyBox);
		JLabel latencyLabel = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 1029566198393966772l, 6830064338377964728l, -484981559385184892l }).toString()) + ':');
			latencyConstraints.gridx = 0;
			latencyConstraints.gridy = 1;
			latencyConstraints.insets.left = 0;
			latencyLayout.setConstraints(latencyLabel,latencyConstraints);
		latencyPanel.add(latencyLabel);
		// Pressing Enter in this field sends an action event, which actionPerformed treats like
		// the apply button.
		latencyField = new JTextField(4);
			latencyField.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 2721079534692596721l, -1724621608722007474l, 6600123281825771171l, 3424446780262342684l, -2936682250458785633l, 5242475474623589051l }).toString()));
			latencyField.addActionListener(this);
			latencyConstraints.gridx = 1;
			latencyConstraints.insets.left = 5;
			latencyLayout.setConstraints(latencyField,latencyConstraints);
		latencyPanel.add(latencyField);
		// The spacer in column 2 takes all spare width (weightx 1.0), which keeps the label and
		// field packed at the left.
		JPanel latencySpacerPanel = new JPanel();
			latencyConstraints.gridx = 2;
			latencyConstraints.weightx = 1.0;
			latencyLayout.setConstraints(latencySpacerPanel,latencyConstraints);
		latencyPanel.add(latencySpacerPanel);
			// Puts the latency row under the grid; weighty 0 leaves the spare height to the grid.
			inputConstraints.gridy = 2;
			inputConstraints.weighty = 0.0;
			inputConstraints.insets.top = 5;
			inputLayout.setConstraints(latencyPanel,inputConstraints);
		inputPanel.add(latencyPanel);

		// Create center panel
		GridBagLayout centerLayout = new GridBagLayout();
		GridBagConstraints centerConstraints = new GridBagConstraints();
		this.getContentPane().setLayout(centerLayout);
		// Tab 0 is output and tab 1 is input; stateChanged and acceptSettings depend on that
		// order.
		this.tabs = new JTabbedPane();
			tabs.addTab(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 1773777228250671293l, 161958869152618933l }).toString()),outputPanel);
			tabs.addTab(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -457857000252204716l, -6802794399569869991l }).toString()),inputPanel);
			tabs.addChangeListener(this);
			centerConstraints.gridx = 0;
			centerConstraints.gridy = 0;
			centerConstraints.weightx = 1.0;
			centerConstraints.weighty = 1.0;
			centerConstraints.fill = GridBagConstraints.BOTH;
			centerConstraints.anchor = GridBagConstraints.NORTHWEST;
			centerConstraints.insets.left = 5;
			centerConstraints.insets.top = 5;
			centerConstraints.insets.bottom = 5;
			centerLayout.setConstraints(tabs,centerConstraints);
		this.getContentPane().add(tabs);

		// Create apply/cancel panel
		JPanel applyCancelPanel = new JPanel();
		GridBagLayout applyCancelLayout = new GridBagLayout();
		GridBagConstraints applyCancelConstraints = new GridBagConstraints();
		applyCancelPanel.setLayout(applyCancelLayout);
		applyButton = new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -7281932067853502626l, 904153472692390163l }).toString()));
			applyButton.addActionListener(this);
			applyCancelConstraints.gridx = 0;
			applyCancelConstraints.gridy = 0;
			applyCancelConstraints.weightx = 1.0;
			applyCancelConstraints.weighty = 0.0;
			applyCancelConstraints.fill = GridBagConstraints.HORIZONTAL;
			applyCancelConstraints.anchor = GridBagConstraints.NORTHWEST;
			applyCancelLayout.setConstraints(applyButton,applyCancelConstraints);
		applyCancelPanel.add(applyButton);
		cancelButton = new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -7946810419114623121l, -2364909390243861905l }).toString()));
			cancelButton.addActionListener(this);
			// Binds the cancel key stroke to cancelAction for the whole focused window, using the
			// same name string in both maps.
			cancelButton.getInputMap(JButton.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(new LongStringDecoder(new long[] { 3056321961748962639l, 4771334500291951109l }).toString()),new LongStringDecoder(new long[] { -5902346023845788558l, 2495689099169058954l, -8213126741647803254l }).toString());
			cancelButton.getActionMap().put(new LongStringDecoder(new long[] { -5902346023845788558l, 2495689099169058954l, -8213126741647803254l }).toString(),cancelAction);
			applyCancelConstraints.gridy = 1;
			applyCancelConstraints.insets.top = 5;
			applyCancelLayout.setConstraints(cancelButton,applyCancelConstraints);
		applyCancelPanel.add(cancelButton);
		// The spacer with weighty 1.0 takes spare height, so both buttons stay at the top of their
		// column.
		JPanel applyCancelSpacerPanel = new JPanel();
			applyCancelConstraints.gridy = 2;
			applyCancelConstraints.weighty = 1.0;
			applyCancelLayout.setConstraints(applyCancelSpacerPanel,applyCancelConstraints);
		applyCancelPanel.add(applyCancelSpacerPanel);
		// The button column gets weightx 0, so all spare width goes to the tabs; the right inset
		// is only set here, for the dialog's right edge.
		centerConstraints.gridx = 1;
		centerConstraints.weightx = 0.0;
		centerConstraints.insets.right = 5;
		centerLayout.setConstraints(applyCancelPanel,centerConstraints);
		this.getContentPane().add(applyCancelPanel);

		// Add existing labels to output grid
		outputFormatGrid.setCellText(0,0,"");

		outputFormatGrid.setCellText(1,0,XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -8918172543919944429l, 1482249757566904376l }).toString()));
			// Each of the four sample sizes gets two columns, 2i+1 and 2i+2, with the size label
			// over the first and one looked-up label in row 1 above each.
			for(int i = 0;i < 4;i++)
			{
				outputFormatGrid.setCellText(0,2 * i + 1,AudioOptions.sampleSizeLabels[i]);
				outputFormatGrid.setCellText(0,2 * i + 2,"");
				outputFormatGrid.setCellText(1,2 * i + 1,XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -4007134235749330800l, -5464955727433542595l }).toString()));
				outputFormatGrid.setCellText(1,2 * i + 2,XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 4125191778886551020l, -713762387451584724l }).toString()));
			}
			// Expects AudioOptions to supply at least 15 sample rates and 4 sample sizes, as every
			// loop over the grid uses these fixed counts.
			for(int i = 0;i < 15;i++) outputFormatGrid.setCellText(i + 2,0,AudioOptions.sampleRateLabels[i]);
		// Runs after the header labels are in place so the probe only fills cells in rows 2 and
		// below.
		refreshOutputFormats();

		// Add existing labels to input grid
		inputFormatGrid.setCellText(0,0,"");

		inputFormatGrid.setCellText(1,0,XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 955088098012784032l, 4497642696959385868l }).toString()));
			for(int i = 0;i < 4;i++)
			{
				inputFormatGrid.setCellText(0,2 * i + 1,AudioOptions.sampleSizeLabels[i]);
				inputFormatGrid.setCellText(0,2 * i + 2,"");
				inputFormatGrid.setCellText(1,2 * i + 1,XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -2618421496364056864l, 8075662040911689012l }).toString()));
				inputFormatGrid.setCellText(1,2 * i + 2,XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 5215409007456665330l, -6723688082829530004l }).toString()));
			}
			// The input grid gets the same header layout as the output grid.
			for(int i = 0;i < 15;i++) inputFormatGrid.setCellText(i + 2,0,AudioOptions.sampleRateLabels[i]);
		// Finalize
		lastSelected = 0;
		latencyField.setText(Integer.toString(AudioSettingsDialog.latencies[0]));
		autoLatencyBox.setSelected(AudioSettingsDialog.autoLatencyFlags[0]);
		refreshInputFormats();

		accepted = false;
		this.pack();
	}

	/**
	 * Uses the first mixer that offers a SourceDataLine and that the selected output device
	 * accepts through equalsInfo. When none matches, the ASIO driver list is searched by the device
	 * name instead.
	 */
	private void refreshOutputFormats()
	{
		boolean found = false;
		int mixerIndex = 0;

		Mixer.Info[] mixerList = AudioSystem.getMixerInfo();
			// The equalsInfo test does not depend on j, so the loops find the first mixer that
			// both has a SourceDataLine entry and matches the selected device; found stops both
			// loops.
			for(int i = 0;i < mixerList.length && !found;i++)
			{
				// try-with-resources closes each mixer once it has been checked.
				try(Mixer mixer = AudioSystem.getMixer(mixerList[i]))
				{
					Line.Info[] outputInfo = mixer.getSourceLineInfo();
						for(int j = 0;j < outputInfo.length && !found;j++) if(outputInfo[j].getLineClass() == SourceDataLine.class && outputDevices[this.outputCombo.getSelectedIndex()].equalsInfo(mixerList[i]))
						{
							mixerIndex = i;
							found = true;
						}
				}
			}
		if(found)
		{
			try(Mixer mixer = AudioSystem.getMixer(mixerList[mixerIndex]))
			{
					try
					{
						// A mixer that fails to open only produces a message; the isLineSupported
						// checks below still run.
						if(!mixer.isOpen()) mixer.open();
					}
					catch(LineUnavailableException z) { DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 4650584711007587654l, 6306039855553135540l, -4464577607545068035l, 4141393213116642698l, -6480601723195805333l, 7260333069013541677l, 8418543518499401894l, -7479892135687384733l, 1808348888374830065l }).toString()),XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -1078495961355197957l, 5730332218129013575l }).toString()),0); }

				for(int i = 0;i < 15;i++)
				{
					for(int j = 0;j < 4;j++)
					{
						// Frame size is bytes per sample for one channel: 8 bit gives 1 with
						// unsigned PCM, 16 gives 2, 24 gives 3 and 32 gives 4 with float PCM;
						// sizes other than these keep signed PCM and a frame size of 1.
						AudioFormat.Encoding encoding = AudioFormat.Encoding.PCM_SIGNED;
						int frameSize = 1;
							if(AudioOptions.sampleSizes[j] == 8) encoding = AudioFormat.Encoding.PCM_UNSIGNED;
							else if(AudioOptions.sampleSizes[j] == 16) frameSize = 2;
							else if(AudioOptions.sampleSizes[j] == 24) frameSize = 3;
							else if(AudioOptions.sampleSizes[j] == 32) { encoding = AudioFormat.Encoding.PCM_FLOAT; frameSize = 4; }

						// Mono, big-endian, with frame rate equal to sample rate; the result goes
						// in the first column of the size pair (2j+1).
						AudioFormat format = new AudioFormat(encoding,AudioOptions.sampleRates[i],AudioOptions.sampleSizes[j],1,frameSize,AudioOptions.sampleRates[i],true);
						if(mixer.isLineSupported(new DataLine.Info(SourceDataLine.class,format))) this.outputFormatGrid.setCellText(i + 2,2 * j + 1,XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -4695571256017942174l, 2520204109588376183l }).toString()));
						else this.outputFormatGrid.setCellText(i + 2,2 * j + 1,XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -4394563282423171811l, 1759108280278646309l }).toString()));

						// Reset before the stereo case, because the mono branch above may have
						// changed both values.
						encoding = AudioFormat.Encoding.PCM_SIGNED;
						frameSize = 2;

							if(AudioOptions.sampleSizes[j] == 8) encoding = AudioFormat.Encoding.PCM_UNSIGNED;
							else if(AudioOptions.sampleSizes[j] == 16) frameSize = 4;
							else if(AudioOptions.sampleSizes[j] == 24) frameSize = 6;
							else if(AudioOptions.sampleSizes[j] == 32) { encoding = AudioFormat.Encoding.PCM_FLOAT; frameSize = 8; }

						// Stereo doubles each frame size, so 24 bit gives 2 × 3 = 6 bytes; this
						// format is little-endian and its result goes in the second column (2j+2).
						format = new AudioFormat(encoding,AudioOptions.sampleRates[i],AudioOptions.sampleSizes[j],2,frameSize,AudioOptions.sampleRates[i],false);
						if(mixer.isLineSupported(new DataLine.Info(SourceDataLine.class,format))) this.outputFormatGrid.setCellText(i + 2,2 * j + 2,XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -4695571256017942174l, 2520204109588376183l }).toString()));
						else this.outputFormatGrid.setCellText(i + 2,2 * j + 2,XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -4394563282423171811l, 1759108280278646309l }).toString()));
					}
				}
			}
		}
		else
		{
			// Reached when no mixer matched; the device is then looked for among the ASIO driver
			// names by exact name.
			List<String> driverList = AsioDriver.getDriverNames();
			// There is no break, so if several drivers have the same name the last match is used.
			for(int i = 0;i < driverList.size();i++) if(driverList.get(i).equals(this.outputDevices[this.outputCombo.getSelectedIndex()].name))
			{
				found = true;
				mixerIndex = i;
			}
			if(found)
			{
				try
				{
					AsioDriver driver = AsioDriver.getDriver(driverList.get(mixerIndex));
					// The driver is only asked about the sample rate, so all four sample sizes in
					// a row get the same mark; only the second column of each pair (2j+2) is
					// written here, and the first columns keep their earlier text.
					for(int i = 0;i < 15;i++)
					{
						if(driver.canSampleRate(AudioOptions.sampleRates[i])) for(int j = 0;j < 4;j++) this.outputFormatGrid.setCellText(i + 2,2 * j + 2,XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -4695571256017942174l, 2520204109588376183l }).toString()));
						else for(int j = 0;j < 4;j++) this.outputFormatGrid.setCellText(i + 2,2 * j + 2,XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -4394563282423171811l, 1759108280278646309l }).toString()));
					}
				}
				catch(AsioException z)
				{
					// When the driver cannot be queried, every second column is marked with the
					// same text as an unsupported rate, and a message follows.
					for(int i = 0;i < 15;i++) for(int j = 0;j < 4;j++) this.outputFormatGrid.setCellText(i + 2,2 * j + 2,XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -4394563282423171811l, 1759108280278646309l }).toString()));
					DialogUtil.showMessage(new LongStringDecoder(new long[] { -9100248282312249249l, 2166526286786045611l, 3403730557699531763l, 6459534743394938209l }).toString(),XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -7747981003631184601l, -3347507325811271265l }).toString()),0);
				}
			}
			else
			{
				DialogUtil.showMessage(new LongStringDecoder(new long[] { -9100248282312249249l, 2166526286786045611l, 3403730557699531763l, 6459534743394938209l }).toString(),XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -7747981003631184601l, -3347507325811271265l }).toString()),0);
			}
		}
	}
	/**
	 * Saves the latency typed for the previously selected input device, probes the newly selected
	 * one and then loads that device's saved latency and flag. Since the combo has already changed
	 * when this runs, the field still belongs to the device at lastSelected.
	 */
	private void refreshInputFormats()
	{
		int latency;

		try { latency = Integer.parseInt(this.latencyField.getText()); }
		catch(NumberFormatException z)
		{
			DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 9154236605971932732l, 2286231739990361308l, 6860206055730265394l, -4732140310287179196l, 1286792495191512769l }).toString()),XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 4183666933010538902l, 3385605752420567986l }).toString()),0);
			// On bad text the combo goes back to the device the text belongs to, and the method
			// returns before probing, so the grid is not changed.
			this.inputCombo.setSelectedIndex(AudioSettingsDialog.lastSelected);
			this.latencyField.grabFocus();
			return;
		}
		// Only negative values are rejected; zero is accepted.
		if(latency < 0)
		{
			DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -1962386059077292125l, 3358278435436991019l, -1022459734677965354l, -5504218580020207160l, -8138674492824893564l, -5938125698807507015l }).toString()) + new LongStringDecoder(new long[] { -4488798707539815462l, -1747904982636366112l }).toString(),XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 1971837697465557468l, 1916316090010442137l }).toString()),0);
			this.inputCombo.setSelectedIndex(AudioSettingsDialog.lastSelected);
			this.latencyField.grabFocus();
			return;
		}
		else AudioSettingsDialog.latencies[AudioSettingsDialog.lastSelected] = latency;
		// The checkbox state is saved under the same index as the latency.
		AudioSettingsDialog.autoLatencyFlags[AudioSettingsDialog.lastSelected] = this.autoLatencyBox.isSelected();

		boolean found = false;
		int mixerIndex = 0;

		Mixer.Info[] mixerList = AudioSystem.getMixerInfo();
			// Same search as for output, but over capture lines: the first mixer with a
			// TargetDataLine entry that matches the selected input device.
			for(int i = 0;i < mixerList.length && !found;i++)
			{
				try(Mixer mixer = AudioSystem.getMixer(mixerList[i]))
				{
					Line.Info[] inputInfo = mixer.getTargetLineInfo();
						for(int j = 0;j < inputInfo.length && !found;j++) if(inputInfo[j].getLineClass() == TargetDataLine.class && AudioSettingsDialog.inputDevices[this.inputCombo.getSelectedIndex()].equalsInfo(mixerList[i]))
						{
							mixerIndex = i;
							found = true;
						}
				}
			}
		try(Mixer mixer = AudioSystem.getMixer(mixerList[mixerIndex]))
		{
				try
				{
					if(!mixer.isOpen()) mixer.open();
				}
				catch(LineUnavailableException z) { DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 4650584711007587654l, 6306039855553135540l, -4464577607545068035l, 4141393213116642698l, -6480601723195805333l, 7260333069013541677l, 8418543518499401894l, -7479892135687384733l, 1808348888374830065l }).toString()),XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -1078495961355197957l, 5730332218129013575l }).toString()),0); }

			for(int i = 0;i < 15;i++)
			{
				for(int j = 0;j < 4;j++)
				{
					AudioFormat.Encoding encoding = AudioFormat.Encoding.PCM_SIGNED;
					int frameSize = 1;
						if(AudioOptions.sampleSizes[j] == 8) encoding = AudioFormat.Encoding.PCM_UNSIGNED;
						else if(AudioOptions.sampleSizes[j] == 16) frameSize = 2;
						else if(AudioOptions.sampleSizes[j] == 24) frameSize = 3;
						else if(AudioOptions.sampleSizes[j] == 32) { encoding = AudioFormat.Encoding.PCM_FLOAT; frameSize = 4; }

					// Input formats are little-endian for mono as well, unlike the mono output
					// probe; frame sizes follow the same per-size rule.
					AudioFormat format = new AudioFormat(encoding,AudioOptions.sampleRates[i],AudioOptions.sampleSizes[j],1,frameSize,AudioOptions.sampleRates[i],false);
					if(mixer.isLineSupported(new DataLine.Info(TargetDataLine.class,format))) this.inputFormatGrid.setCellText(i + 2,2 * j + 1,XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 5867225206768756794l, -3458123990565435153l }).toString()));
					else this.inputFormatGrid.setCellText(i + 2,2 * j + 1,XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -4394563282423171811l, 1759108280278646309l }).toString()));

					encoding = AudioFormat.Encoding.PCM_SIGNED;
					frameSize = 2;

						if(AudioOptions.sampleSizes[j] == 8) encoding = AudioFormat.Encoding.PCM_UNSIGNED;
						else if(AudioOptions.sampleSizes[j] == 16) frameSize = 4;
						else if(AudioOptions.sampleSizes[j] == 24) frameSize = 6;
						else if(AudioOptions.sampleSizes[j] == 32) { encoding = AudioFormat.Encoding.PCM_FLOAT; frameSize = 8; }
					// Stereo capture with doubled frame size, for example 16 bit gives 4 bytes,
					// written to the second column of the pair.
					format = new AudioFormat(encoding,AudioOptions.sampleRates[i],AudioOptions.sampleSizes[j],2,frameSize,AudioOptions.sampleRates[i],false);
					if(mixer.isLineSupported(new DataLine.Info(TargetDataLine.class,format))) this.inputFormatGrid.setCellText(i + 2,2 * j + 2,XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 5867225206768756794l, -3458123990565435153l }).toString()));
					else this.inputFormatGrid.setCellText(i + 2,2 * j + 2,XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -4394563282423171811l, 1759108280278646309l }).toString()));
				}
			}
		}
		// Loads the values saved for the newly selected device; lastSelected is updated last, so
		// the next call saves the field under this device.
		this.latencyField.setText(Integer.toString(AudioSettingsDialog.latencies[this.inputCombo.getSelectedIndex()]));
		this.autoLatencyBox.setSelected(AudioSettingsDialog.autoLatencyFlags[this.inputCombo.getSelectedIndex()]);
		AudioSettingsDialog.lastSelected = this.inputCombo.getSelectedIndex();
	}

	/**
	 * Pressing Enter in the latency field and clicking apply both run acceptSettings; a cancel
	 * click disposes the dialog and leaves accepted false.
	 */
	@Override
	public final void actionPerformed(final ActionEvent ae)
	{
		if(ae.getSource() == this.outputCombo) this.refreshOutputFormats();
		else if(ae.getSource() == this.inputCombo) this.refreshInputFormats();
		else if(ae.getSource() == this.latencyField) this.acceptSettings();
		else if(ae.getSource() == this.cancelButton)
		{
			this.dispose();
			this.accepted = false;
		}
		else if(ae.getSource() == this.applyButton) this.acceptSettings();
	}
	/**
	 * Checks the latency only while the input tab is showing; on the output tab the value was
	 * already checked and stored by stateChanged when the input tab was left. On bad input the
	 * dialog returns to the input tab, puts the stored value back in the field, focuses it and
	 * stays open.
	 */
	final void acceptSettings()
	{
		if(this.tabs.getSelectedIndex() > 0)
		{
			int latency;
	
			try { latency = Integer.parseInt(this.latencyField.getText()); }
			catch(NumberFormatException z)
			{
				DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 9154236605971932732l, 2286231739990361308l, 6860206055730265394l, -4732140310287179196l, 1286792495191512769l }).toString()),XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 4183666933010538902l, 3385605752420567986l }).toString()),0);
				this.tabs.setSelectedIndex(1);
				this.latencyField.setText(Integer.toString(AudioSettingsDialog.latencies[this.inputCombo.getSelectedIndex()]));
				this.latencyField.grabFocus();
				return;
			}
			if(latency < 0)
			{
				DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -1962386059077292125l, 3358278435436991019l, -1022459734677965354l, -5504218580020207160l, -8138674492824893564l, -5938125698807507015l }).toString()) + new LongStringDecoder(new long[] { -4488798707539815462l, -1747904982636366112l }).toString() ,XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 1971837697465557468l, 1916316090010442137l }).toString()),0);
				this.tabs.setSelectedIndex(1);
				this.latencyField.setText(Integer.toString(AudioSettingsDialog.latencies[this.inputCombo.getSelectedIndex()]));
				this.latencyField.grabFocus();
				return;
			}
			else AudioSettingsDialog.latencies[AudioSettingsDialog.lastSelected] = latency;
			AudioSettingsDialog.autoLatencyFlags[AudioSettingsDialog.lastSelected] = this.autoLatencyBox.isSelected();
		}

		// Set before dispose so a caller reading accepted after the dialog closes sees true.
		this.accepted = true;
		this.dispose();
	}

	/**
	 * Runs when the tab pane switches to tab 0, which means the input tab was just left, and
	 * checks and stores the latency the same way acceptSettings does.
	 */
	@Override
	public final void stateChanged(final ChangeEvent ce)
	{
		if(ce.getSource() == this.tabs && this.tabs.getSelectedIndex() == 0)
		{
			int latency;

			try { latency = Integer.parseInt(this.latencyField.getText()); }
			catch(final NumberFormatException z)
			{
				DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 9154236605971932732l, 2286231739990361308l, 6860206055730265394l, -4732140310287179196l, 1286792495191512769l }).toString()),XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 4183666933010538902l, 3385605752420567986l }).toString()),0);
				// Switching back to tab 1 fires stateChanged again, but the index is then 1, so
				// that call does nothing.
				this.tabs.setSelectedIndex(1);
				this.latencyField.setText(Integer.toString(AudioSettingsDialog.latencies[this.inputCombo.getSelectedIndex()]));
				this.latencyField.grabFocus();
				return;
			}
			if(latency < 0)
			{
				DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -1962386059077292125l, 3358278435436991019l, -1022459734677965354l, -5504218580020207160l, -8138674492824893564l, -5938125698807507015l }).toString()) + new LongStringDecoder(new long[] { -4488798707539815462l, -1747904982636366112l }).toString(),XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 1971837697465557468l, 1916316090010442137l }).toString()),0);
				this.tabs.setSelectedIndex(1);
				this.latencyField.setText(Integer.toString(AudioSettingsDialog.latencies[this.inputCombo.getSelectedIndex()]));
				this.latencyField.grabFocus();
				return;
			}
			else AudioSettingsDialog.latencies[AudioSettingsDialog.lastSelected] = latency;
			AudioSettingsDialog.autoLatencyFlags[AudioSettingsDialog.lastSelected] = this.autoLatencyBox.isSelected();
		}
	}

	/**
	 * A checked auto-latency box disables manual entry in the latency field; programmatic
	 * setSelected calls in the constructor and in refreshInputFormats also reach this whenever the
	 * state changes.
	 */
	@Override
	public final void itemStateChanged(final ItemEvent ie)
	{
		if(ie.getSource() == this.autoLatencyBox)
		{
			if(this.autoLatencyBox.isSelected()) this.latencyField.setEnabled(false);
			else this.latencyField.setEnabled(true);
		}
	}
}
