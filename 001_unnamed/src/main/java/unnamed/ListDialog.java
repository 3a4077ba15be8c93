/*
 * Shows a dialog for picking one AudioDeviceInfo by name from a scrolling list, returning the row
 * and whether it was confirmed through confirmed and selectedIndex or the two getters. The
 * constructor builds icon, list and button columns, preselects the entry matching initial1 and
 * binds two window-wide keystrokes to ListEscapeAction and ListConfirmAction. OK runs confirm(),
 * which keeps the dialog open while no row is selected, and Cancel and the escape action clear
 * confirmed and dispose. ListFocusPolicy2 reads the package-private components to order focus,
 * skipping the checkbox when it is disabled.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;

public final class ListDialog extends JDialog implements ActionListener
{
	/**
	 * Package-private so ListFocusPolicy2 can place these components in its focus ring.
	 */
	JList list;
	JButton okButton, cancelButton;
	JCheckBox checkBox;
	public boolean confirmed;
	public int selectedIndex;

	public ListDialog(AudioDeviceInfo[] choice1, AudioDeviceInfo initial1, boolean forceChecked, JFrame parent)
	{
		super(parent);

		ListEscapeAction act = new ListEscapeAction(this);
		ListConfirmAction act3 = new ListConfirmAction(this);

		setTitle(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			2458185925982236046L, 3628021393080715466L, -4068451564512366639L,
		}).toString()));
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		GridBagLayout grid = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();

		getContentPane().setLayout(grid);

		JPanel panel1 = new JPanel();
		GridBagLayout l1 = new GridBagLayout();
		GridBagConstraints c1 = new GridBagConstraints();
		panel1.setLayout(l1);

		ImageIcon icon = new ImageIcon(getClass().getResource(new LongStringDecoder(new long[] {
			-7704949987354861094L, 5321326410426617831L, -5183676217052719381L,
			-3758316232089991314L, -2011098805449242545L, 6362197669705774777L,
			-9178284331922698369L, 8349260785894297336L,
		}).toString()));

		// icon shown at half its size
		JLabel label = new JLabel(new ImageIcon(icon.getImage().getScaledInstance(icon.getIconWidth() / 2, icon.getIconHeight() / 2, Image.SCALE_SMOOTH)));

		c1.gridx = 0;
		c1.gridy = 0;
		c1.weightx = 1;
		c1.weighty = 0;
		c1.anchor = GridBagConstraints.NORTHWEST;
		c1.fill = GridBagConstraints.BOTH;
		l1.setConstraints(label, c1);

		panel1.add(label);

		JPanel panel2 = new JPanel();
		c1.gridy = 1;
		c1.weighty = 1;
		l1.setConstraints(panel2, c1);
		panel1.add(panel2);

		// Content pane columns: the icon panel at gridx 0, the list at gridx 1 taking all extra
		// width, and the buttons at gridx 2; c is reused, so its insets carry across.
		c.gridx = 0;
		c.gridy = 0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 0;
		c.weighty = 1;
		c.insets.left = 5;
		c.insets.top = 5;
		c.insets.bottom = 5;

		grid.setConstraints(panel1, c);
		getContentPane().add(panel1);

		// Row i shows choice1[i].name, so selectedIndex indexes straight into choice1.
		String[] choiceStrings = new String[choice1.length];
		for (int i = 0; i < choiceStrings.length; i++)
		{
			choiceStrings[i] = choice1[i].name;
		}

		list = new JList(choiceStrings);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			-3695968679352101731L, 2225768774630476342L, -1056600600273464616L,
			-8947229854725732003L,
		}).toString()));
		// With a prototype value, the list sizes every cell from that one string instead of
		// measuring each entry.
		list.setPrototypeCellValue(new LongStringDecoder(new long[] {
			7072262142723727504L, -4038764604541099741L, -9054673766269535664L,
			6463676726629076559L,
		}).toString());
		// The scroll pane gets a fixed preferred size of 200x200; the list scrolls within it,
		// however many entries there are.

		JScrollPane scrollPane;
		scrollPane = new JScrollPane();
		scrollPane.setViewportView(list);
		scrollPane.setPreferredSize(new Dimension(200, 200));

		c.gridx = 1;
		c.weightx = 1;
		grid.setConstraints(scrollPane, c);
		getContentPane().add(scrollPane);

		JPanel panel = new JPanel();
		GridBagLayout l = new GridBagLayout();
		GridBagConstraints c2 = new GridBagConstraints();
		panel.setLayout(l);

		okButton = new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			-5233967863361910668L, -3129517379264063242L,
		}).toString()));
		okButton.addActionListener(this);

		c2.gridx = 0;
		c2.gridy = 0;
		c2.fill = GridBagConstraints.HORIZONTAL;
		c2.anchor = GridBagConstraints.NORTH;
		c2.weightx = 1;
		l.setConstraints(okButton, c2);
		panel.add(okButton);

		cancelButton = new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			3993048286246273148L, -3719572810030174386L,
		}).toString()));
		cancelButton.addActionListener(this);

		// Both keystrokes are bound WHEN_IN_FOCUSED_WINDOW on the cancel button, so they work from
		// any focused component; each input-map value must equal its action-map key, which is why
		// the same array appears twice.
		cancelButton.getInputMap(cancelButton.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(new LongStringDecoder(new long[] {
			3550528498416857804L, -4958731157012699730L,
		}).toString()), new LongStringDecoder(new long[] {
			-3678214062740202879L, 5635044558623243264L, -3032229185536450546L,
		}).toString());

		cancelButton.getActionMap().put(new LongStringDecoder(new long[] {
			-3678214062740202879L, 5635044558623243264L, -3032229185536450546L,
		}).toString(), act);

		cancelButton.getInputMap(cancelButton.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(new LongStringDecoder(new long[] {
			3056321961748962639L, 4771334500291951109L,
		}).toString()), new LongStringDecoder(new long[] {
			-5902346023845788558L, 2495689099169058954L, -8213126741647803254L,
		}).toString());
		// The second keystroke runs ListConfirmAction; its keystroke and key arrays match the
		// second binding in ChoiceDialog.
		cancelButton.getActionMap().put(new LongStringDecoder(new long[] {
			-5902346023845788558L, 2495689099169058954L, -8213126741647803254L,
		}).toString(), act3);

		c2.gridy = 1;
		c2.insets.top = 5;
		l.setConstraints(cancelButton, c2);
		panel.add(cancelButton);

		// vPanel's weighty 1 pushes the checkbox to the bottom of the button column.
		JPanel vPanel = new JPanel();
		c2.gridy = 2;
		c2.weighty = 1;
		c2.fill = GridBagConstraints.BOTH;
		l.setConstraints(vPanel, c2);
		panel.add(vPanel);

		checkBox = new JCheckBox(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			-2092007799334235799L, 7276588072308295490L, 5143751540551042786L,
		}).toString()));
		checkBox.setSelected(false);
		checkBox.setVisible(false);
		checkBox.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			-2206805591486437878L, -4662083890696596229L, -5127383372352792363L,
			7973739286223084344L, -5138119429963342052L, -8507932225422720778L,
		}).toString()));

		// forceChecked locks the checkbox on by selecting and disabling it, which also drops it
		// from ListFocusPolicy2's focus ring.
		if (forceChecked)
		{
			checkBox.setSelected(true);
			checkBox.setEnabled(false);
		}

		c2.gridy = 3;
		c2.weighty = 0;
		c2.fill = GridBagConstraints.HORIZONTAL;
		c2.anchor = GridBagConstraints.SOUTH;
		l.setConstraints(checkBox, c2);
		panel.add(checkBox);

		c.insets.right = 5;
		c.anchor = GridBagConstraints.NORTH;
		c.weightx = 0;
		c.gridx = 2;
		grid.setConstraints(panel, c);
		getContentPane().add(panel);

		setFocusTraversalPolicy(new ListFocusPolicy2(this, (byte) 0));

		// selectedIndex starts at 0 even when no entry matches initial1.
		confirmed = false;
		selectedIndex = 0;

		// The first entry for which equalsInfo(initial1) is true gets selected; initial1 is passed
		// to equalsInfo as is, with no null check here.
		for (int i = 0; i < choice1.length; i++)
		{
			if (choice1[i].equalsInfo(initial1))
			{
				list.setSelectedIndex(i);
				selectedIndex = i;
				break;
			}
		}

		pack();
	}

	/**
	 * confirmed is true only if confirm() found a selected row.
	 */
	public final boolean getConfirmed()
	{
		return confirmed;
	}

	public final int getSelectedIndex()
	{
		return selectedIndex;
	}

	/**
	 * Runs for OK and for the second keystroke. With row 3 selected it sets selectedIndex 3, keeps
	 * confirmed true and disposes; with none selected getSelectedIndex returns -1, which is
	 * handled below.
	 */
	public final void confirm()
	{
		confirmed = true;
		selectedIndex = list.getSelectedIndex();

		checkBox.isSelected();

		if (selectedIndex == -1)
		{
			// nothing chosen: the dialog stays open and counts as not confirmed
			confirmed = false;
			DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
				-5622265552715258655L, 5461335158163777809L, 224952525081574150L,
				6507414659474807140L,
			}).toString()),
			XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
				-2676993026891952637L, -7529101840211029330L,
			}).toString()), 0);
			return;
		}

		dispose();
	}

	/**
	 * Cancel clears confirmed but leaves selectedIndex at its last value.
	 */
	public void actionPerformed (ActionEvent e)
	{
		if (e.getSource() == cancelButton)
		{
			confirmed = false;
			dispose();
		}
		else if (e.getSource() == okButton)
		{
			confirm();
		}
	}
}
