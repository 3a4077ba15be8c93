/*
 * Shows a dialog where the user picks one entry from a list of AudioDeviceInfo names, one of three
 * radio options and a checkbox, then hands the outcome back through public fields. The constructor
 * builds a three-column layout, preselects the entry matching initial1 and the radio given by
 * initial3, and binds two window-wide keystrokes to EscapeAction and ConfirmAction6. OK and the
 * second keystroke both go through confirm(), which refuses an empty selection, while Cancel and
 * the first keystroke clear confirmed and dispose. ChoiceFocusPolicy reads the package-private
 * component fields to drive a fixed tab order.
 */
package unnamed;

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
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;

public final class ChoiceDialog extends JDialog implements ActionListener
{
	/**
	 * Package-private so ChoiceFocusPolicy can name these components in its tab order.
	 */
	JList list;
	JRadioButton radioOne, radioTwo, radioThree;
	/**
	 * Result fields: mode holds initial3 until confirm() replaces it with 0, 1 or 2 for the
	 * selected radio, confirmed becomes true only once confirm() accepts a selection, and checked
	 * copies the checkbox at that moment.
	 */
	public int selectedIndex;
	public int mode;
	JButton okButton, cancelButton;
	JCheckBox checkBox;
	public boolean confirmed;
	public boolean checked;
	private boolean closing;

	public ChoiceDialog(AudioDeviceInfo[] choice1, AudioDeviceInfo initial1, AudioDeviceInfo[] choice2, AudioDeviceInfo initial2, int initial3, JFrame parent, boolean forceChecked)
	{
		super(parent);

		EscapeAction act = new EscapeAction(this);
		ConfirmAction6 act2 = new ConfirmAction6(this);

		setTitle(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			8294530136459919692L, 2429338698289996453L, -1998816919853245254L,
		}).toString()));
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		boolean b1 = DoubleCodec.dirty;

		// Row i of the list shows choice1[i].name, so a list index maps straight back into
		// choice1; an empty array gives an empty list, which confirm() then rejects.
		final String[] choiceStrings = new String[choice1.length];
		for (int i = 0; i < choiceStrings.length; i++)
		{
			choiceStrings[i] = choice1[i].name;
		}

		GridBagLayout grid = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();

		// The content pane has three columns on row 0: the icon panel at gridx 0, the list at
		// gridx 1 and the button column at gridx 2, with the same constraints object c reused and
		// edited between them.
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

		// The empty panel2 gets weighty 1 below the label, absorbing extra height so the icon
		// stays pinned at the top.
		JPanel panel2 = new JPanel();
		c1.gridy = 1;
		c1.weighty = 1;
		l1.setConstraints(panel2, c1);
		panel1.add(panel2);

		c.gridx = 0;
		c.gridy = 0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 0;
		c.weighty = 1;
		// These insets carry over to every later column because c is reused; only the button
		// column adds a right inset.
		c.insets.left = 5;
		c.insets.top = 5;
		c.insets.bottom = 5;

		grid.setConstraints(panel1, c);
		getContentPane().add(panel1);

		list = new JList(choiceStrings);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			-3477915513965407480L, 2947720140770287223L, 6825276159272616604L,
			1988231712269513465L,
		}).toString()));

		JScrollPane scrollPane;
		scrollPane = new JScrollPane();
		scrollPane.setViewportView(list);

		c.gridx = 1;
		// weightx 1 here and 0 on the side columns means any extra width goes to the list.
		c.weightx = 1;
		grid.setConstraints(scrollPane, c);
		getContentPane().add(scrollPane);

		JPanel panel = new JPanel();
		GridBagLayout l = new GridBagLayout();
		GridBagConstraints c2 = new GridBagConstraints();
		panel.setLayout(l);

		okButton = new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			7886187330133968180L, -344086147189023505L,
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
			7358608299499151008L, 4571496463460873211L,
		}).toString()));
		cancelButton.addActionListener(this);

		// The keystroke is bound WHEN_IN_FOCUSED_WINDOW, so it fires whichever component has
		// focus; the input-map value and the action-map key are built from the same array and must
		// stay equal or the key does nothing.
		cancelButton.getInputMap(cancelButton.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(new LongStringDecoder(new long[] {
			6127293765345641784L, -1068415805095913190L,
		}).toString()), new LongStringDecoder(new long[] {
			-8622135221634139818L, -2757495050047666317L, -4640773482070450636L,
		}).toString());

		cancelButton.getActionMap().put(new LongStringDecoder(new long[] {
			-8622135221634139818L, -2757495050047666317L, -4640773482070450636L,
		}).toString(), act);

		// A second window-wide keystroke runs ConfirmAction6, which takes the same path as
		// pressing OK.
		cancelButton.getInputMap(cancelButton.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(new LongStringDecoder(new long[] {
			3056321961748962639L, 4771334500291951109L,
		}).toString()), new LongStringDecoder(new long[] {
			-5902346023845788558L, 2495689099169058954L, -8213126741647803254L,
		}).toString());
		cancelButton.getActionMap().put(new LongStringDecoder(new long[] {
			-5902346023845788558L, 2495689099169058954L, -8213126741647803254L,
		}).toString(), act2);

		c2.gridy = 1;
		// The top inset of 5 stays set in c2 for every row below, spacing all later controls.
		c2.insets.top = 5;
		l.setConstraints(cancelButton, c2);
		panel.add(cancelButton);

		// vPanel gets weighty 1, pushing the radios and checkbox to the bottom of the column while
		// the buttons stay at the top.
		JPanel vPanel = new JPanel();
		c2.gridy = 2;
		c2.weighty = 1;
		c2.fill = GridBagConstraints.BOTH;
		l.setConstraints(vPanel, c2);
		panel.add(vPanel);

		// The radio buttons share no ButtonGroup; actionPerformed keeps them exclusive by hand.
		radioOne = new JRadioButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			4377717688968493934L, -2001782175090183932L,
		}).toString()));
		radioOne.addActionListener(this);
		radioOne.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			7930493672377371541L, 3029541925556990968L, -3853625001563391340L,
			4504396330140158448L,
		}).toString()));
		c2.gridy = 3;
		c2.weighty = 0;
		c2.fill = GridBagConstraints.HORIZONTAL;
		c2.anchor = GridBagConstraints.SOUTH;
		l.setConstraints(radioOne, c2);
		panel.add(radioOne);

		radioTwo = new JRadioButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			-3813193632044603096L, 8853255664533841598L,
		}).toString()));
		radioTwo.addActionListener(this);
		radioTwo.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			-4210091837248189339L, -2962565929414039402L, -8559101632717556096L,
			-6227789979112435120L, 6244264191466141103L,
		}).toString()));
		c2.gridy = 4;
		l.setConstraints(radioTwo, c2);
		panel.add(radioTwo);

		radioThree = new JRadioButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			5093392256646010596L, 4299176319003887481L,
		}).toString()));
		radioThree.addActionListener(this);
		radioThree.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			2692226488340024447L, -5197649646549120236L, 5170650149199026267L,
			4354938629048911422L, -3825607218230868373L,
		}).toString()));
		c2.gridy = 5;
		l.setConstraints(radioThree, c2);
		panel.add(radioThree);

		checkBox = new JCheckBox(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			6408353991098301258L, 697879337727198398L, 6849459448477428597L,
		}).toString()));
		checkBox.setSelected(false);
		checkBox.setVisible(true);
		checkBox.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
			1615399947187165566L, -7545853546094132623L, -3357325161053292125L,
			6408203840066119910L, -2443519825292676562L, -2625171179382784337L,
		}).toString()));
		c2.gridy = 6;
		l.setConstraints(checkBox, c2);
		panel.add(checkBox);

		c.insets.right = 5;
		c.anchor = GridBagConstraints.NORTH;
		c.weightx = 0;
		c.gridx = 2;
		grid.setConstraints(panel, c);
		getContentPane().add(panel);

		// The byte argument only selects ChoiceFocusPolicy's package-visible constructor.
		setFocusTraversalPolicy(new ChoiceFocusPolicy(this, (byte) 0));

		confirmed = false;
		// selectedIndex starts at 0 even when no entry matches initial1, while the list itself
		// then has no selection.
		selectedIndex = 0;
		checked = false;

		if (initial1 != null)
		{
			// The first entry for which equalsInfo returns true wins; a null initial1 skips the
			// search.
			for (int i = 0; i < choice1.length; i++)
			{
				if (choice1[i].equalsInfo(initial1))
				{
					list.setSelectedIndex(i);
					selectedIndex = i;
					break;
				}
			}
		}

		// A value other than 0, 1 or 2 leaves all three radios off, and mode keeps that value
		// unless confirm() finds a radio selected.
		mode = initial3;
		if (mode == 0)
		{
			radioOne.setSelected(true);
			radioTwo.setSelected(false);
			radioThree.setSelected(false);
		}
		else if (mode == 1)
		{
			radioOne.setSelected(false);
			radioTwo.setSelected(true);
			radioThree.setSelected(false);
		}
		else if (mode == 2)
		{
			radioOne.setSelected(false);
			radioTwo.setSelected(false);
			radioThree.setSelected(true);
		}

		closing = false;

		// pack() must follow all add() calls, since it sizes the dialog from the preferred sizes
		// of the components already added.
		pack();
	}

	/**
	 * Called from the OK button and from ConfirmAction6. With row 2 selected and radioTwo on, it
	 * sets selectedIndex 2 and mode 1, copies the checkbox into checked, sets confirmed and
	 * disposes.
	 */
	final void confirm()
	{
		closing = false;

		selectedIndex = list.getSelectedIndex();
		// With no row selected, selectedIndex is left at -1, a message is shown and the dialog
		// stays open with confirmed unchanged.
		if (selectedIndex < 0)
		{
			DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
				3099713448958887238L, 5705149576711612488L, -5919836995375690845L,
				-8164662093779942069L,
			}).toString()),
			XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
				4818021518588704039L, -5224522943420409815L,
			}).toString()), 0);
			return;
		}

		if (radioOne.isSelected())
			mode = 0;
		else if (radioTwo.isSelected())
			mode = 1;
		else if (radioThree.isSelected())
			mode = 2;

		boolean ou;
		ou = false;
		ou |= DoubleCodec.dirty;
		checked = checkBox.isSelected();
		confirmed = true;
		dispose();
	}

	/**
	 * Cancel only clears confirmed; mode, checked and selectedIndex keep whatever they held
	 * before.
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
		else if (e.getSource() == radioOne)
		{
			// Clicking an already selected radio toggles it off before this runs, so forcing it
			// back on leaves exactly one radio selected after any click.
			radioOne.setSelected(true);
			radioTwo.setSelected(false);
			radioThree.setSelected(false);
		}
		else if (e.getSource() == radioTwo)
		{
			radioOne.setSelected(false);
			radioTwo.setSelected(true);
			radioThree.setSelected(false);
		}
		else if (e.getSource() == radioThree)
		{
			radioOne.setSelected(false);
			radioTwo.setSelected(false);
			radioThree.setSelected(true);
		}
	}
}
