/*
 * Dialog that edits a file path and three whole-number values, each value mirrored between a text
 * field and a slider. The public fields filePath and sliderOneValue through sliderThreeValue act
 * as the model: stateChanged, focusLost and actionPerformed write into them, and refreshFields
 * pushes them back into every widget. An action event in a text field commits that field and
 * usually closes the dialog through confirm, while focus loss validates, reports errors through
 * DialogUtil and keeps the dialog open. The confirmed flag stays false until confirm runs, so the
 * owner reads it together with the values after the dialog is disposed.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A dialog for choosing a file path and setting three slider values.
 */
public final class SettingsDialog4
    extends JDialog
	implements ActionListener, FocusListener, ChangeListener {
	
	private JTextField filePathField; // Shows and edits the chosen file path.
	
	private JButton browseButton; // Opens a file chooser for the file path.
	
	/**
	 * Text here is parsed as a float and truncated to int, both on action and on focus loss.
	 */
	private JTextField sliderOneField; // Shows and edits the value of the
	// first slider.
	
	private JSlider sliderOne; // The first slider, from -50 to 0.
	
	private JTextField sliderTwoField; // Shows and edits the value of the
	// second slider.
	
	private JSlider sliderTwo; // The second slider, from -50 to 0.
	
	private JTextField sliderThreeField; // Shows and edits the value of the
	// third slider.
	
	private JSlider sliderThree; // The third slider, from 0 to 250.
	
	private JButton okButton; // Confirms any changes to the parameters.
	
	private JButton cancelButton; // Quits the dialog without confirming the
	// changes made to the parameters.
	
	public boolean confirmed; // Indicates whether the dialog's changes are
	// confirmed.
	
	public String filePath; // The chosen file path.
	
	/**
	 * Held as a float, but only whole numbers ever reach it: the constructor sets integer
	 * literals, and every other writer stores either a truncated int or a slider value.
	 */
	public float sliderOneValue; // The value of the first slider.
	
	public float sliderTwoValue; // The value of the second slider.
	
	public float sliderThreeValue; // The value of the third slider.
	
	/**
	 * Constructs the dialog.
	 * 
	 * @param frame the owner frame.
	 */
	public SettingsDialog4(JFrame frame) {
		// JDialog(Frame) creates a modeless dialog owned by the given frame.
		super(frame);
		
		// Both actions are created up front because the key bindings further down register them in
		// the cancel button's action map.
		CancelAction6 cancelEvent = new CancelAction6(this);
		ConfirmAction5 confirmEvent = new ConfirmAction5(this);
		// Title text comes from XmlLookupTable.lookupValue, keyed by the string that
		// LongStringDecoder yields from this long array; the other labels and tooltips use the
		// same pattern.
		setTitle(
		    XmlLookupTable.lookupValue(
		        new LongStringDecoder(
		            new long[] { 2806188460216144209l, -3257229860161050615l,
		                         6857866460825640781l }).toString()));
		
		// Closing through the window frame disposes the dialog without touching confirmed, so it
		// stays false unless confirm ran.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		
		// The content pane is a two-column grid: main panel in column 0, button panel in column 1.
		GridBagLayout dialogLayout = new GridBagLayout();
		GridBagConstraints dialogConstraints = new GridBagConstraints();
		getContentPane().setLayout(dialogLayout);
		
		// The main panel stacks the file row at grid row 0 above the slider grid at row 1.
		JPanel mainPanel = new JPanel();
		GridBagLayout mainPanelLayout = new GridBagLayout();
		GridBagConstraints mainPanelConstraints = new GridBagConstraints();
		mainPanel.setLayout(mainPanelLayout);
		
		JPanel fileChooserPanel = new JPanel();
		GridBagLayout fileChooserPanelLayout = new GridBagLayout();
		GridBagConstraints fileChooserPanelConstraints =
		    new GridBagConstraints();
		fileChooserPanel.setLayout(fileChooserPanelLayout);
		
		JLabel fileChooserLabel = new JLabel(
		    XmlLookupTable.lookupValue(
		        new LongStringDecoder(
		            new long[] { -3783464659395512976l, -2904574346240855209l,
		                         6547034609267813534l }).toString())
		    + (char) 58);
		
		// One GridBagConstraints object is reused for every cell of this panel; values set here
		// (weighty, anchor, fill) carry over to later cells unless overwritten, because
		// setConstraints stores a copy.
		fileChooserPanelConstraints.gridx = 0;
		fileChooserPanelConstraints.gridy = 0;
		fileChooserPanelConstraints.weightx = 0;
		fileChooserPanelConstraints.weighty = 1;
		fileChooserPanelConstraints.anchor = GridBagConstraints.NORTHWEST;
		fileChooserPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
		fileChooserPanelLayout.setConstraints(fileChooserLabel,
		    fileChooserPanelConstraints);
		fileChooserPanel.add(fileChooserLabel);
		
		filePathField = new JTextField(20);
		// Same lookup key as the browse button's tooltip, so both show the same text.
		filePathField.setToolTipText(
		    XmlLookupTable.lookupValue(
		        new LongStringDecoder(
		            new long[] { -8482256267456721420l,
		                         -595844779242068410l,
		                         7943848668662626285l }).toString()));
		
		// Listens for both kinds of event: an action copies the text and confirms the dialog,
		// while focus loss only copies the text into filePath.
		filePathField.addActionListener(this);
		filePathField.addFocusListener(this);
		fileChooserPanelConstraints.gridx = 1;
		// Only the path field gets horizontal weight, so it absorbs any extra width; the left
		// inset of 5 also carries over to the browse button.
		fileChooserPanelConstraints.weightx = 1;
		fileChooserPanelConstraints.insets.left = 5;
		fileChooserPanelLayout.setConstraints(filePathField,
		    fileChooserPanelConstraints);
		fileChooserPanel.add(filePathField);
		
		browseButton = new JButton(
		    XmlLookupTable.lookupValue(
		        new LongStringDecoder(
		            new long[] { -2224503708920451738l,
		                         -6703591766127348233l }).toString()));
		
		browseButton.setToolTipText(
		    XmlLookupTable.lookupValue(
		        new LongStringDecoder(
		            new long[] { -8482256267456721420l,
		                         -595844779242068410l,
		                         7943848668662626285l }).toString()));
		
		browseButton.addActionListener(this);
		fileChooserPanelConstraints.gridx = 2;
		// Browse button takes no extra width and keeps the row's left inset of 5.
		fileChooserPanelConstraints.weightx = 0;
		fileChooserPanelLayout.setConstraints(browseButton,
		    fileChooserPanelConstraints);
		fileChooserPanel.add(browseButton);
		mainPanelConstraints.gridx = 0;
		mainPanelConstraints.gridy = 0;
		// The file row gets horizontal weight but no vertical weight, so extra height goes to the
		// slider grid instead.
		mainPanelConstraints.weightx = 1;
		mainPanelConstraints.weighty = 0;
		mainPanelConstraints.anchor = GridBagConstraints.NORTHWEST;
		mainPanelConstraints.fill = GridBagConstraints.BOTH;
		mainPanelLayout.setConstraints(fileChooserPanel,
		    mainPanelConstraints);
		mainPanel.add(fileChooserPanel);
		
		// The slider panel is a 3x3 grid; each row holds a label in column 0, a text field in
		// column 1 and a slider in column 2.
		JPanel sliderPanel = new JPanel();
		GridBagLayout sliderPanelLayout = new GridBagLayout();
		GridBagConstraints sliderPanelConstraints = new GridBagConstraints();
		sliderPanel.setLayout(sliderPanelLayout);
		
		JLabel sliderOneLabel = new JLabel(
		    XmlLookupTable.lookupValue(
		        new LongStringDecoder(
		            new long[] { -5868476979585208518l,
		                         2128420892253215409l,
		                         -5700529688544253247l }).toString())
	        + (char) 58);
		
		sliderPanelConstraints.gridx = 0;
		sliderPanelConstraints.gridy = 0;
		sliderPanelConstraints.weightx = 0;
		sliderPanelConstraints.weighty = 1;
		sliderPanelConstraints.anchor = GridBagConstraints.NORTHWEST;
		sliderPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
		sliderPanelLayout.setConstraints(sliderOneLabel,
		    sliderPanelConstraints);
		sliderPanel.add(sliderOneLabel);
		
		// Six columns wide, enough for values such as -50.
		sliderOneField = new JTextField(6);
		sliderOneField.setToolTipText(
		    XmlLookupTable.lookupValue(
		        new LongStringDecoder(
		            new long[] { -6827519149726139239l,
		                         44721303170364536l,
		                         -2129020772405093057l,
		                         5788735672916552844l }).toString()));
		
		sliderOneField.addActionListener(this);
		sliderOneField.addFocusListener(this);
		sliderPanelConstraints.gridx = 1;
		sliderPanelConstraints.insets.left = 5;
		sliderPanelLayout.setConstraints(sliderOneField,
		    sliderPanelConstraints);
		sliderPanel.add(sliderOneField);
		
		// Raw Hashtable from autoboxed Integer tick values to label components, the form
		// JSlider.setLabelTable expects.
		Hashtable sliderOneLabels = new Hashtable();
		sliderOneLabels.put(-50, new SmallLabel2(" -50 ")); //$NON-NLS-1$
		sliderOneLabels.put(-40, new SmallLabel2(" -40 ")); //$NON-NLS-1$
		sliderOneLabels.put(-30, new SmallLabel2(" -30 ")); //$NON-NLS-1$
		sliderOneLabels.put(-20, new SmallLabel2(" -20 ")); //$NON-NLS-1$
		sliderOneLabels.put(-10, new SmallLabel2(" -10 ")); //$NON-NLS-1$
		sliderOneLabels.put(0, new SmallLabel2(" 0 ")); //$NON-NLS-1$
		// Arguments are orientation 0 (horizontal), minimum -50, maximum 0 and start -30;
		// refreshFields later overwrites the start with sliderOneValue.
		sliderOne = new JSlider(0, -50, 0, -30);
		// Major ticks every 10 line up with the labelled values -50..0 in the table above.
		sliderOne.setMajorTickSpacing(10);
		sliderOne.setMinorTickSpacing(2);
		sliderOne.setPaintTicks(true);
		sliderOne.setPaintLabels(true);
		sliderOne.setLabelTable(sliderOneLabels);
		// Change events keep sliderOneValue in step while dragging; the focus listener records the
		// value again when the slider loses focus.
		sliderOne.addChangeListener(this);
		sliderOne.addFocusListener(this);
		sliderOne.setToolTipText(
            XmlLookupTable.lookupValue(
                new LongStringDecoder(
                    new long[] { -6827519149726139239l,
                                 44721303170364536l,
                                 -2129020772405093057l,
                                 5788735672916552844l }).toString()));
		
		sliderPanelConstraints.gridx = 2;
		// The slider column takes all the extra width, so labels and fields keep their preferred
		// size.
		sliderPanelConstraints.weightx = 1;
		sliderPanelLayout.setConstraints(sliderOne, sliderPanelConstraints);
		sliderPanel.add(sliderOne);

		JLabel sliderTwoLabel = new JLabel(
		    XmlLookupTable.lookupValue(
		        new LongStringDecoder(
		            new long[] { 5675152444918453321l,
		                         1131153307096975821l,
		                         7703959939823865458l,
		                         9071273794310533263l }).toString())
	        + (char) 58);
		
		// Row 1 resets the left inset for the label and adds a top inset of 5, which stays in
		// force for row 2 as well.
		sliderPanelConstraints.gridx = 0;
		sliderPanelConstraints.gridy = 1;
		sliderPanelConstraints.weightx = 0;
		sliderPanelConstraints.insets.left = 0;
		sliderPanelConstraints.insets.top = 5;
		sliderPanelLayout.setConstraints(sliderTwoLabel,
		    sliderPanelConstraints);
		sliderPanel.add(sliderTwoLabel);
		
		sliderTwoField = new JTextField(6);
		sliderTwoField.setToolTipText(
		    XmlLookupTable.lookupValue(
                new LongStringDecoder(
		            new long[] { -714563748221843956l,
		                         3355292208865489089l,
		                         -8241595409709875171l,
		                         9091595015929361558l,
		                         731809791571862708l,
		                         -5250237713364429988l,
		                         5855727287943592882l,
		                         -4533004751481023488l,
		                         -8533063262212606644l }).toString()));
		
		sliderTwoField.addActionListener(this);
		sliderTwoField.addFocusListener(this);
		sliderPanelConstraints.gridx = 1;
		// Restores the left gap of 5 between label and field, since it was reset to 0 for the
		// label.
		sliderPanelConstraints.insets.left = 5;
		sliderPanelLayout.setConstraints(sliderTwoField,
		    sliderPanelConstraints);
		sliderPanel.add(sliderTwoField);
		
		// Same range, ticks and start value as the first slider.
		sliderTwo = new JSlider(0, -50, 0, -30);
		sliderTwo.setMajorTickSpacing(10);
		sliderTwo.setMinorTickSpacing(2);
		sliderTwo.setPaintTicks(true);
		sliderTwo.setPaintLabels(true);
		sliderTwo.setLabelTable(sliderOneLabels);
		sliderTwo.addChangeListener(this);
		sliderTwo.addFocusListener(this);
		sliderTwo.setToolTipText(
            XmlLookupTable.lookupValue(
                new LongStringDecoder(
                    new long[] { -714563748221843956l,
                                 3355292208865489089l,
                                 -8241595409709875171l,
                                 9091595015929361558l,
                                 731809791571862708l,
                                 -5250237713364429988l,
                                 5855727287943592882l,
                                 -4533004751481023488l,
                                 -8533063262212606644l }).toString()));
		
		sliderPanelConstraints.gridx = 2;
		sliderPanelConstraints.weightx = 1;
		sliderPanelLayout.setConstraints(sliderTwo, sliderPanelConstraints);
		sliderPanel.add(sliderTwo);

		JLabel sliderThreeLabel = new JLabel(
		    XmlLookupTable.lookupValue(
                new LongStringDecoder(
                    new long[] { 1363620675635838681l,
                                 -6118538271407087808l,
                                 2743228334746895526l }).toString())
            + ":");
		
		// Row 2 keeps the top inset of 5 from row 1 and again drops the left inset for the label.
		sliderPanelConstraints.gridx = 0;
		sliderPanelConstraints.gridy = 2;
		sliderPanelConstraints.weightx = 0;
		sliderPanelConstraints.insets.left = 0;
		sliderPanelLayout.setConstraints(sliderThreeLabel,
		    sliderPanelConstraints);
		sliderPanel.add(sliderThreeLabel);
		
		sliderThreeField = new JTextField(6);
		sliderThreeField.setToolTipText(
		    XmlLookupTable.lookupValue(
                new LongStringDecoder(
		            new long[] { 641934990585980256l,
		                         -7147544558614747526l,
		                         -6550026753416240639l,
		                         8140720439656524687l,
		                         5511859860746279241l,
		                         -174718486475400534l,
		                         5043858970631422786l,
		                         -6376972766529754767l,
		                         -1529124101738994426l }).toString()));
		
		sliderThreeField.addActionListener(this);
		sliderThreeField.addFocusListener(this);
		sliderPanelConstraints.gridx = 1;
		sliderPanelConstraints.insets.left = 5;
		sliderPanelLayout.setConstraints(sliderThreeField,
		    sliderPanelConstraints);
		sliderPanel.add(sliderThreeField);
		
		Hashtable sliderThreeLabels = new Hashtable();
		sliderThreeLabels.put(0, new SmallLabel2(" 0 ")); //$NON-NLS-1$
		sliderThreeLabels.put(50, new SmallLabel2(" 50 ")); //$NON-NLS-1$
		sliderThreeLabels.put(100, new SmallLabel2(" 100 ")); //$NON-NLS-1$
		sliderThreeLabels.put(150, new SmallLabel2(" 150 ")); //$NON-NLS-1$
		sliderThreeLabels.put(200, new SmallLabel2(" 200 ")); //$NON-NLS-1$
		sliderThreeLabels.put(250, new SmallLabel2(" 250 ")); //$NON-NLS-1$
		// Horizontal, range 0..250, start 50; refreshFields later overwrites the start with
		// sliderThreeValue.
		sliderThree = new JSlider(0, 0, 250, 50);
		// Major ticks every 50 match the labelled values 0, 50, 100, 150, 200 and 250.
		sliderThree.setMajorTickSpacing(50);
		sliderThree.setMinorTickSpacing(10);
		sliderThree.setPaintTicks(true);
		sliderThree.setPaintLabels(true);
		sliderThree.setLabelTable(sliderThreeLabels);
		sliderThree.addChangeListener(this);
		sliderThree.addFocusListener(this);
		sliderThree.setToolTipText(
            XmlLookupTable.lookupValue(
                new LongStringDecoder(
                    new long[] { 641934990585980256l,
                                 -7147544558614747526l,
                                 -6550026753416240639l,
                                 8140720439656524687l,
                                 5511859860746279241l,
                                 -174718486475400534l,
                                 5043858970631422786l,
                                 -6376972766529754767l,
                                 -1529124101738994426l }).toString()));
		
		sliderPanelConstraints.gridx = 2;
		sliderPanelConstraints.weightx = 1;
		sliderPanelLayout.setConstraints(sliderThree, sliderPanelConstraints);
		sliderPanel.add(sliderThree);
		
		// The slider grid gets vertical weight 1 and top and bottom insets of 5, so it takes the
		// spare height below the file row.
		mainPanelConstraints.gridy = 1;
		mainPanelConstraints.weighty = 1;
		mainPanelConstraints.insets.top = 5;
		mainPanelConstraints.insets.bottom = 5;
		mainPanelLayout.setConstraints(sliderPanel, mainPanelConstraints);
		mainPanel.add(sliderPanel);
		// The main panel fills column 0 with all the weight; insets of 5 on the left, top and
		// bottom frame it.
		dialogConstraints.gridx = 0;
		dialogConstraints.gridy = 0;
		dialogConstraints.weightx = 1;
		dialogConstraints.weighty = 1;
		dialogConstraints.anchor = GridBagConstraints.NORTHWEST;
		dialogConstraints.fill = GridBagConstraints.BOTH;
		dialogConstraints.insets.left = 5;
		dialogConstraints.insets.top = 5;
		dialogConstraints.insets.bottom = 5;
		dialogLayout.setConstraints(mainPanel, dialogConstraints);
		getContentPane().add(mainPanel);
		
		// Buttons stack vertically: OK in row 0, Cancel in row 1, and a filler panel in row 2.
		JPanel buttonPanel = new JPanel();
		GridBagLayout buttonPanelLayout = new GridBagLayout();
		GridBagConstraints buttonPanelConstraints = new GridBagConstraints();
		buttonPanel.setLayout(buttonPanelLayout);
		okButton = new JButton(
				XmlLookupTable.lookupValue(
				    new LongStringDecoder(
				        new long[] { 64331661693983300l,
				                     -6148374304128234467l }).toString()));
		
		okButton.addActionListener(this);
		buttonPanelConstraints.gridy = 0;
		buttonPanelConstraints.gridx = 0;
		buttonPanelConstraints.weightx = 1;
		buttonPanelConstraints.weighty = 0;
		// NORTHEAST anchor with horizontal fill makes both buttons equally wide at the top of
		// their column.
		buttonPanelConstraints.anchor = GridBagConstraints.NORTHEAST;
		buttonPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
		buttonPanelLayout.setConstraints(okButton, buttonPanelConstraints);
		buttonPanel.add(okButton);
		cancelButton = new JButton(
				XmlLookupTable.lookupValue(
				    new LongStringDecoder(
				        new long[] { 6037632945304376421l,
				                     6461750548986358306l }).toString()));
		
		// Cancel uses the same listener as OK; actionPerformed tells them apart by event source.
		cancelButton.addActionListener(this);
		
		// Key bindings for cancelling and confirming the dialog.
		cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
		    KeyStroke.getKeyStroke(
		        new LongStringDecoder(
		            new long[] { 1387660889434754301l, 6234898482413542564l })
		            .toString()),
	            new LongStringDecoder(
	                new long[] { -269476304091164722l,
	                             -1550305179437126355l,
	                             3058668589415825800l }).toString());
		
		// The input map links a keystroke to an action key string and the action map links that
		// same string to the action; both decoded strings must match exactly, or the key does
		// nothing.
		cancelButton.getActionMap().put(
		    new LongStringDecoder(
		        new long[] { -269476304091164722l,
		                     -1550305179437126355l,
		                     3058668589415825800l }).toString(),
	        cancelEvent);
		
		// A second keystroke is routed to confirmEvent; hosting it on cancelButton still works
		// because WHEN_IN_FOCUSED_WINDOW bindings fire whatever component in the dialog has focus.
		cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
		    KeyStroke.getKeyStroke(
		        new LongStringDecoder(
	                new long[] { 3056321961748962639l, 4771334500291951109l })
	                .toString()),
            new LongStringDecoder(
                new long[] { -5902346023845788558l,
                             2495689099169058954l,
                             -8213126741647803254l }).toString());
		
		cancelButton.getActionMap().put(
		    new LongStringDecoder(
	            new long[] { -5902346023845788558l,
	                         2495689099169058954l,
	                         -8213126741647803254l }).toString(),
	        confirmEvent);
		
		// Cancel sits one row below OK with a 5-pixel gap.
		buttonPanelConstraints.gridy = 1;
		buttonPanelConstraints.insets.top = 5;
		buttonPanelLayout.setConstraints(cancelButton,
				buttonPanelConstraints);
		
		buttonPanel.add(cancelButton);
		// The filler panel has vertical weight 2 and fills both ways, absorbing spare height so
		// the two buttons stay packed at the top.
		JPanel unusedPanel = new JPanel();
		buttonPanelConstraints.gridy = 2;
		buttonPanelConstraints.weighty = 2;
		buttonPanelConstraints.fill = GridBagConstraints.BOTH;
		buttonPanelLayout.setConstraints(unusedPanel,
				buttonPanelConstraints);
		buttonPanel.add(unusedPanel);
		
		// The button column takes no extra width and inherits weighty 1 and the left, top and
		// bottom insets of 5 from the main panel's placement; a right inset of 5 is added.
		dialogConstraints.gridx = 1;
		dialogConstraints.weightx = 0;
		dialogConstraints.insets.right = 5;
		dialogLayout.setConstraints(buttonPanel, dialogConstraints);
		getContentPane().add(buttonPanel);
		// Defaults are set only after every widget exists, because refreshFields reads them into
		// the widgets; sliderTwoValue -20 replaces the slider's construction value of -30.
		filePath = ""; //$NON-NLS-1$
		sliderOneValue = -30;
		sliderTwoValue = -20;
		sliderThreeValue = 250;
		confirmed = false;
		
		// pack sizes the dialog from the preferred sizes first; refreshFields then loads the
		// default values into the text fields and sliders.
		pack();
		refreshFields();
	}
	
	public final void confirm() {
		// The flag is set before dispose, so it is already true by the time the window goes away.
		confirmed = true;
		dispose();
	}
	
	/**
	 * Dispatches on the event source; every branch returns, so at most one branch runs per event.
	 */
	public final void actionPerformed(ActionEvent evt) {
		if (evt.getSource() == okButton) {
			confirm();
			
			return;
		}
		
		if (evt.getSource() == cancelButton) {
			// Same effect as CancelAction6: unconfirmed, then disposed.
			confirmed = false;
			dispose();

			return;
		}

		if (evt.getSource() == browseButton) {
			// The chooser opens in the directory named by SessionState.lookAndFeel and offers only
			// AudioFileFilter3's filter, since the accept-all filter is switched off.
			JFileChooser fileChooser =
				new JFileChooser(new File(SessionState.lookAndFeel));

			fileChooser.setAcceptAllFileFilterUsed(false);
			fileChooser.addChoosableFileFilter(new AudioFileFilter3());

			// showOpenDialog blocks until the chooser closes; any result other than APPROVE_OPTION
			// leaves filePath unchanged.
			int returnState = fileChooser.showOpenDialog(this);
			
			if (returnState == JFileChooser.APPROVE_OPTION) {
				filePath = fileChooser.getSelectedFile().getPath();
				
				// Copies the chosen path into the text field; the dialog stays open after
				// browsing.
				refreshFields();
			}

			return;
		}

		if (evt.getSource() == filePathField) {
			// The typed path is stored without any check and the dialog is confirmed at once.
			filePath = filePathField.getText();
			
			confirm();
			
			return;
		}
		
		if (evt.getSource() == sliderOneField) {
			try {
				// Parsed as a float, then truncated toward zero: "-12.7" gives -12, and "-50.5"
				// gives -50, which is accepted. An out-of-range value such as -60 moves focus to
				// the slider and returns without confirming.
				int val = (int) Float.parseFloat(sliderOneField.getText());

				if (val < -50 || val > 0) {
				    sliderOne.grabFocus();
				    
					return;
				}

				sliderOneValue = val;
				// refreshFields normalizes the text, so "-12.7" is shown again as "-12".
				refreshFields();
			} catch (NumberFormatException e) {
				sliderOne.grabFocus();
			}

			// A valid value has been committed at this point, and the dialog closes as confirmed.
			confirm();

			return;
		}

		if (evt.getSource() == sliderTwoField) {
			try {
				// Same rules as the first field, with the range -50..0.
				int val = (int) Float.parseFloat(sliderTwoField.getText());

				if (val < -50 || val > 0) {					
					sliderTwo.grabFocus();

					return;
				}

				sliderTwoValue = val;
				refreshFields();
			} catch (NumberFormatException e) {
			    sliderTwo.grabFocus();
			}

			confirm();

			return;
		}
		
		if (evt.getSource() == sliderThreeField) {
			try {
				// Range here is 0..250; "250.9" truncates to 250 and is accepted, while "1e10"
				// casts to Integer.MAX_VALUE and is rejected.
				int val = (int) Float.parseFloat(sliderThreeField.getText());

				if (val < 0 || val > 250) {					
					sliderThree.grabFocus();

					return;
				}

				sliderThreeValue = val;
				refreshFields();
			} catch (NumberFormatException e) {
			    sliderThree.grabFocus();
			}

			confirm();

			return;
		}
	}

	/**
	 * Nothing happens on gaining focus; all the checks run when focus is lost.
	 */
	public final void focusGained(FocusEvent evt) {
	}
	
	/**
	 * Validates whichever widget lost focus; unlike actionPerformed it never calls confirm or
	 * dispose, and it reports bad text through DialogUtil.showMessage instead of moving focus to
	 * the slider.
	 */
	public final void focusLost(FocusEvent evt) {
		if (evt.getSource() == filePathField) {
			// The path is stored as typed, with no check and no refresh.
			filePath = filePathField.getText();
			
			return;
		}

		if (evt.getSource() == sliderOneField) {
			try {
				int val = (int) Float.parseFloat(sliderOneField.getText());

				// The message is a looked-up text followed by the bounds -50 and 0, separated by
				// looked-up words; the left operand is already a String, so the chars and ints are
				// appended as text, not added as numbers.
				if (val < -50 || val > 0) {
					DialogUtil.showMessage(
					    XmlLookupTable.lookupValue(
					        new LongStringDecoder(
		                        new long[] { 257312679122593613l,
		                                     7936489067468602544l,
		                                     6694758559394131604l,
		                                     1580916504526628262l,
		                                     6109156734638860564l }).toString())
		                    + ' ' + -50
		                    + ' '
		                    + XmlLookupTable.lookupValue(
		                          new LongStringDecoder(
		                              new long[] { 6843002327063790989l,
		                                           2536880651470991020l }).toString())
		                      + ' ' + 0,
				        XmlLookupTable.lookupValue(
				            new LongStringDecoder(
				                new long[] { -832321977300731423l,
				                             -5151116108266720965l }).toString()),
					    0);

					// Focus goes back to the field, and refreshFields overwrites the bad text with
					// the last valid value, e.g. "-75" reverts to "-30".
					sliderOneField.grabFocus();
					refreshFields();

					return;
				}

				// A valid value is stored and echoed back in normalized integer form.
				sliderOneValue = val;
				refreshFields();
			} catch (NumberFormatException e) {
				// Text that does not parse gets a different looked-up message but the same
				// recovery: focus returns to the field and the text reverts.
				DialogUtil.showMessage(
					    XmlLookupTable.lookupValue(
	                        new LongStringDecoder(
	                            new long[] { -8815990025439667567l,
	                                         3236633105094173803l,
	                                         -4527637844346866811l,
	                                         7633433101949060775l,
	                                         8110237259030098446l }).toString()),
					    XmlLookupTable.lookupValue(
	                        new LongStringDecoder(
	                            new long[] { -832321977300731423l,
	                                         -5151116108266720965l }).toString()),
					    0);

				sliderOneField.grabFocus();
				refreshFields();
				
				return;
			}

			return;
		}

		// Same validation and recovery as the first field, with the range -50..0.
		if (evt.getSource() == sliderTwoField) {
			try {
				int val = (int) Float.parseFloat(sliderTwoField.getText());

				if (val < -50 || val > 0) {
                    DialogUtil.showMessage(
                        XmlLookupTable.lookupValue(
                            new LongStringDecoder(
                                new long[] { 257312679122593613l,
                                             7936489067468602544l,
                                             6694758559394131604l,
                                             1580916504526628262l,
                                             6109156734638860564l }).toString())
                        + ' ' + -50
                        + ' '
                        + XmlLookupTable.lookupValue(
                              new LongStringDecoder(
                                  new long[] { 6843002327063790989l,
                                               2536880651470991020l }).toString())
                          + ' ' + 0,
                        XmlLookupTable.lookupValue(
                            new LongStringDecoder(
                                new long[] { -832321977300731423l,
                                             -5151116108266720965l }).toString()),
                        0);

                    sliderTwoField.grabFocus();
                    refreshFields();
					
					return;
				}

				sliderTwoValue = val;
				refreshFields();
			} catch (NumberFormatException e) {
                DialogUtil.showMessage(
                        XmlLookupTable.lookupValue(
                            new LongStringDecoder(
                                new long[] { -8815990025439667567l,
                                             3236633105094173803l,
                                             -4527637844346866811l,
                                             7633433101949060775l,
                                             8110237259030098446l }).toString()),
                        XmlLookupTable.lookupValue(
                            new LongStringDecoder(
                                new long[] { -832321977300731423l,
                                             -5151116108266720965l }).toString()),
                        0);

				sliderTwoField.grabFocus();
				refreshFields();
			}

			return;
		}

		// Same validation and recovery, with the bounds 0 and 250 both in the range check and in
		// the message.
		if (evt.getSource() == sliderThreeField) {
			try {
				int val = (int) Float.parseFloat(sliderThreeField.getText());

				if (val < 0 || val > 250) {
					DialogUtil.showMessage(
							XmlLookupTable.lookupValue(
	                            new LongStringDecoder(
	                                new long[] { 257312679122593613l,
	                                             7936489067468602544l,
	                                             6694758559394131604l,
	                                             1580916504526628262l,
	                                             6109156734638860564l }).toString())
	                        + ' ' + 0
	                        + ' '
	                        + XmlLookupTable.lookupValue(
	                              new LongStringDecoder(
	                                  new long[] { 6843002327063790989l,
	                                               2536880651470991020l }).toString())
		                      + ' ' + 250,
                            XmlLookupTable.lookupValue(
                                new LongStringDecoder(
                                    new long[] { -832321977300731423l,
                                                 -5151116108266720965l }).toString()),
					    0);

					sliderThreeField.grabFocus();
					refreshFields();

					return;
				}

				sliderThreeValue = val;
				refreshFields();
			} catch (NumberFormatException e) {
				DialogUtil.showMessage(
					    XmlLookupTable.lookupValue(
	                        new LongStringDecoder(
	                            new long[] { -8815990025439667567l,
	                                         3236633105094173803l,
	                                         -4527637844346866811l,
	                                         7633433101949060775l,
	                                         8110237259030098446l }).toString()),
					    XmlLookupTable.lookupValue(
		                    new LongStringDecoder(
		                        new long[] { -832321977300731423l,
		                                     -5151116108266720965l }).toString()),
					    0);

				sliderThreeField.grabFocus();
				refreshFields();
				
				return;
			}

			return;
		}

		// A slider losing focus records its value but does not refresh the fields; stateChanged
		// has already done both while it moved.
		if (evt.getSource() == sliderOne) {
			sliderOneValue = sliderOne.getValue();
		    
			return;
		}
		
		if (evt.getSource() == sliderTwo) {
			sliderTwoValue = sliderTwo.getValue();
			
			return;
		}
		
		if (evt.getSource() == sliderThree) {
			sliderThreeValue = sliderThree.getValue();
			
			return;
		}
	}
	
	/**
	 * Runs for user drags and also for programmatic setValue calls from refreshFields; it copies
	 * the slider's value into the model, then refreshes so the text field follows the knob.
	 */
	public final void stateChanged(ChangeEvent evt) {
		if (evt.getSource() == sliderOne) {
			sliderOneValue = sliderOne.getValue();
			refreshFields();
			
			return;
		}

		if (evt.getSource() == sliderTwo) {
			sliderTwoValue = sliderTwo.getValue();
			refreshFields();
			
			return;
		}
		
		if (evt.getSource() == sliderThree) {
			sliderThreeValue = sliderThree.getValue();
			refreshFields();
			
			return;
		}
	}
	
	/**
	 * Pushes the model into all widgets. Each setValue that changes a slider fires stateChanged,
	 * which calls this method again; it ends because JSlider's default model fires only on a real
	 * change. At construction, sliderTwo moves from -30 to -20 and triggers one nested call,
	 * inside which sliderThree moves from 50 to 250 and triggers another, and the innermost call
	 * changes nothing.
	 */
	private void refreshFields() {
		filePathField.setText(filePath);
		// The casts drop nothing, since the stored values are always whole numbers.
		sliderOne.setValue((int) sliderOneValue);
		sliderOneField.setText(Integer.toString((int) sliderOneValue));
		sliderTwo.setValue((int) sliderTwoValue);
		sliderTwoField.setText(Integer.toString((int) sliderTwoValue));
		sliderThree.setValue((int) sliderThreeValue);
		sliderThreeField.setText(Integer.toString((int) sliderThreeValue));
	}
}
