/*
 * Modal dialog offering two radio options plus confirm and cancel buttons; the caller reads choice
 * and confirmed once it closes. The constructor builds a two-column layout, with the options on
 * the left and the buttons on the right, preselects the first option and packs. actionPerformed
 * keeps exactly one option selected by setting both buttons itself. confirm turns the selection
 * into choice 1 or 2, sets confirmed and disposes. The cancel button and CancelAction15 dispose
 * with confirmed false, and ConfirmAction10 runs confirm from a key binding.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;

/**
 * Modal dialog letting the user pick one of two options and confirm or cancel.
 */
public final class ChoiceDialog2 extends JDialog implements ActionListener {
	private JRadioButton firstOption;
	private JRadioButton secondOption;
	private JButton confirmButton;
	private JButton cancelButton;
	/**
	 * 1 for the first option, 2 for the second. Only the constructor and confirm write it, so it
	 * stays 1 until a confirm happens.
	 */
	public byte choice;
	/**
	 * True only after confirm has run. The constructor and both cancel paths leave it false.
	 */
	public boolean confirmed;
	
	
	
	public ChoiceDialog2(final JFrame frame) {
		super(frame);
		
		// Built before the buttons so the key bindings further down can use them. Both actions
		// call back into this dialog.
		final Action cancelAction  = new CancelAction15(this);
		final Action confirmAction = new ConfirmAction10(this);
		
		this.setTitle(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{7395385095107302031L, 8773062708228786909L}).toString()));
		// Because the dialog is modal, showing it blocks the caller until dispose, and only after
		// that are choice and confirmed final.
		this.setModal(true);
		// Closing from the title bar disposes without running any action, so confirmed keeps the
		// false value set in the constructor.
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		
		
		// Content pane grid: the selection panel goes in column 0 and the button panel in column
		// 1, both in row 0.
		final GridBagLayout dialogLayout             = new GridBagLayout();
		final GridBagConstraints dialogLayoutSettings = new GridBagConstraints();
		
		
		this.getContentPane().setLayout(dialogLayout);
		
		
		final JPanel selectionPanel                   = new JPanel();
		final GridBagLayout selectionPanelLayout       = new GridBagLayout();
		final GridBagConstraints selectionPanelConstraints = new GridBagConstraints();

		selectionPanel.setLayout(selectionPanelLayout);

		this.firstOption = new JRadioButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-71165787151059202L, 3406741889452459916L}).toString()));
		this.firstOption.addActionListener(this);
		this.firstOption.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{644939115628241265L, -3856471217383522407L, 1275254938594446822L, 7520453037154000786L, -5238183616490722008L}).toString()));
		selectionPanelConstraints.gridx = 0;
		selectionPanelConstraints.gridy = 0;
		selectionPanelConstraints.weightx = 1.0;
		selectionPanelConstraints.weighty = 1.0;
		selectionPanelConstraints.anchor = GridBagConstraints.NORTHWEST;
		selectionPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
		// setConstraints stores a copy, so the constraints object can be changed and reused for
		// the second option without moving the first.
		selectionPanelLayout.setConstraints(this.firstOption, selectionPanelConstraints);
		selectionPanel.add(this.firstOption);
		
		this.secondOption = new JRadioButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-52836954639422980L, -3629377365285354172L}).toString()));
		this.secondOption.addActionListener(this);
		this.secondOption.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-4000592344091330567L, -377339275819286460L, -6309972570998239600L, 747004133993108681L, -5964208192403954860L}).toString()));
		// The second option inherits column 0, the weights, the anchor and the fill, and changes
		// only to row 1 with a 5-pixel gap above.
		selectionPanelConstraints.gridy = 1;
		selectionPanelConstraints.insets.top = 5;
		selectionPanelLayout.setConstraints(this.secondOption, selectionPanelConstraints);
		selectionPanel.add(this.secondOption);
		dialogLayoutSettings.gridx = 0;
		dialogLayoutSettings.gridy = 0;
		dialogLayoutSettings.weightx = 1.0;
		dialogLayoutSettings.weighty = 1.0;
		dialogLayoutSettings.anchor = GridBagConstraints.NORTHWEST;
		// The selection panel fills its cell both ways and gets 5-pixel insets on top, left and
		// bottom. The right gap comes from the button panel.
		dialogLayoutSettings.fill = GridBagConstraints.BOTH;
		dialogLayoutSettings.insets.top = 5;
		dialogLayoutSettings.insets.left = 5;
		dialogLayoutSettings.insets.bottom = 5;
		dialogLayout.setConstraints(selectionPanel, dialogLayoutSettings);
		this.getContentPane().add(selectionPanel);
		
		
		final JPanel buttonPanel                   = new JPanel();
		final GridBagLayout buttonPanelLayout       = new GridBagLayout();
		final GridBagConstraints buttonPanelConstraints = new GridBagConstraints();
		
		
		buttonPanel.setLayout(buttonPanelLayout);
		
		
		this.confirmButton = new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-6006250167870616557L, 131258125024487571L}).toString()));
		this.confirmButton.addActionListener(this);
		buttonPanelConstraints.gridx = 0;
		buttonPanelConstraints.gridy = 0;
		buttonPanelConstraints.weightx = 1.0;
		// A vertical weight of 0 keeps the buttons at their preferred height, and the spacer row
		// takes the extra space.
		buttonPanelConstraints.weighty = 0.0;
		buttonPanelConstraints.anchor = GridBagConstraints.NORTHWEST;
		buttonPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
		buttonPanelLayout.setConstraints(this.confirmButton, buttonPanelConstraints);
		buttonPanel.add(this.confirmButton);
		
		this.cancelButton = new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-1823352461708925059L, -3003056291544597919L}).toString()));
		this.cancelButton.addActionListener(this);
		
		// Two keystrokes are bound on the cancel button and fire whenever the dialog window has
		// focus. One runs cancelAction and the other confirmAction, each through its own
		// action-map key.
		this.cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(new LongStringDecoder(new long[]{5450675795653878813L, -5110433111328035094L}).toString()), new LongStringDecoder(new long[]{-8112903227930117771L, -9017715350354861785L, 4036492314039533187L}).toString());
		this.cancelButton.getActionMap().put     (new LongStringDecoder(new long[]{-8112903227930117771L, -9017715350354861785L, 4036492314039533187L}).toString(), cancelAction);
		this.cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(new LongStringDecoder(new long[]{3056321961748962639L, 4771334500291951109L}).toString()), new LongStringDecoder(new long[]{-5902346023845788558L, 2495689099169058954L, -8213126741647803254L}).toString());
		this.cancelButton.getActionMap().put     (new LongStringDecoder(new long[]{-5902346023845788558L, 2495689099169058954L, -8213126741647803254L}).toString(), confirmAction);
		
		buttonPanelConstraints.gridy = 1;
		buttonPanelConstraints.insets.top = 5;
		buttonPanelLayout.setConstraints(this.cancelButton, buttonPanelConstraints);
		buttonPanel.add(this.cancelButton);
		
		// The spacer in row 2 has weighty 1 and fills both ways, so it takes all spare height and
		// pushes both buttons to the top.
		final JPanel verticalSpacer = new JPanel();
		buttonPanelConstraints.gridy = 2;
		buttonPanelConstraints.weighty = 1.0;
		buttonPanelConstraints.fill = GridBagConstraints.BOTH;
		buttonPanelLayout.setConstraints(verticalSpacer, buttonPanelConstraints);
		buttonPanel.add(verticalSpacer);
		// weightx 0 keeps the button column at its preferred width, so extra width goes to the
		// options. The panel inherits row 0 and the top, left and bottom insets, and adds a right
		// inset.
		dialogLayoutSettings.gridx = 1;
		dialogLayoutSettings.weightx = 0.0;
		dialogLayoutSettings.insets.right = 5;
		dialogLayout.setConstraints(buttonPanel, dialogLayoutSettings);
		this.getContentPane().add(buttonPanel);
		
		
		this.confirmed = false;
		
		// Starts as option 1 with the first radio selected, matching what confirm would report if
		// nothing is clicked.
		this.choice = 1;
		this.firstOption.setSelected(true);
		this.secondOption.setSelected(false);
		
		
		this.pack();
	}
	
	
	
	@Override
	public final void actionPerformed(final ActionEvent event) {
		// Dispatches on the source component; any other source is ignored.
		if (event.getSource() == this.confirmButton) {
			this.confirm();
		} else if (event.getSource() == this.cancelButton) {
			this.confirmed = false;
			
			this.dispose();
		} else if (event.getSource() == this.firstOption) {
			// A click on an unselected radio would toggle it off; setting both states here keeps
			// exactly one selected.
			this.firstOption.setSelected(true);
			this.secondOption.setSelected(false);
		} else if (event.getSource() == this.secondOption) {
			this.firstOption.setSelected(false);
			this.secondOption.setSelected(true);
		}
	}
	
	
	
	public final void confirm() {
		// Derives choice from the first radio only: selected gives 1, otherwise 2. Since the
		// handlers keep one option selected, 2 means the second option.
		if (this.firstOption.isSelected() == true) {
			this.choice = 1;
		} else {
			this.choice = 2;
		}
		
		
		this.confirmed = true;
		
		this.dispose();
	}
}
