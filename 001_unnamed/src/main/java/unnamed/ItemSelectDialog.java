/*
 * Shows the names of an AudioDeviceInfo array in a single-selection list, preselects the entry
 * equal to the current one, and records the outcome in the public confirmed and selectedIndex
 * fields. The OK button, the key-bound ItemOkAction and confirm all finish through confirm, which
 * refuses an empty selection. The cancel button and ItemCancelAction clear confirmed and dispose.
 * Callers read both fields after the dialog closes, and ItemFocusPolicy2 reads the package-private
 * okButton, cancelButton and list to order focus.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;

public final class ItemSelectDialog extends JDialog
		implements ActionListener {

	/**
	 * Package-private so ItemFocusPolicy2 can return them as focus targets; list rows share their
	 * indexes with the items array passed in.
	 */
	JList list;
	JButton okButton, cancelButton;
	
	/**
	 * True only after confirm accepted a selection; stays false on cancel or on a refused confirm.
	 */
	public boolean confirmed;
	/**
	 * Index into the items array. After a cancel it still holds the index of current, or 0 when
	 * current was not found.
	 */
	public int selectedIndex;

	/**
	 * items and each of its entries must be non-null, since each name is read. The dialog is
	 * packed here but not made visible; the caller shows it.
	 */
	public ItemSelectDialog(AudioDeviceInfo[] items, AudioDeviceInfo current, JFrame frame) {

		super(frame);
		
		setTitle(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{1388209612024214624L, 2896200163570715457L, 2735329559220690600L}).toString()));
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		GridBagLayout gridb = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		getContentPane().setLayout(gridb);
		
		
		// Row i shows items[i].name, so a list index maps straight back to the same index in
		// items.
		String[] listItems = new String[items.length];
		for (int i = 0; i < listItems.length; i++) listItems[i] = items[i].name;
		
		list = new JList(listItems);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-3358661306429157281L, -3799762473156630195L, -7540156874121429066L,
				-6543258275594907179L}).toString()));
		
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setViewportView(list);
		
		// The scroll pane fills column 0 with weightx 1, while the button panel later gets weightx
		// 0, so resizing widens only the list.
		c.gridx = 0;
		c.gridy = 0;
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1;
		c.weighty = 1;
		c.insets.left = 5;
		c.insets.top = 5;
		c.insets.bottom = 5;
		gridb.setConstraints(scrollPane,c);
		getContentPane().add(scrollPane);
		
		
		JPanel buttonPanel = new JPanel();
		GridBagLayout gridb2 = new GridBagLayout();
		GridBagConstraints c2 = new GridBagConstraints();
		buttonPanel.setLayout(gridb2);
		
		
		okButton = new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-2392737225755958095L, 1456169743328070373L}).toString()));
		okButton.addActionListener(this);
		c2.gridx = 0;
		c2.gridy = 0;
		// HORIZONTAL fill with c2 reused for both buttons gives them equal width.
		c2.fill = GridBagConstraints.HORIZONTAL;
		c2.anchor = GridBagConstraints.NORTH;
		c2.weightx = 1;
		gridb2.setConstraints(okButton,c2);
		buttonPanel.add(okButton);
		
		
		cancelButton = new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{3993048286246273148L, -3719572810030174386L}).toString()));
		cancelButton.addActionListener(this);
		
		// These actions serve the key bindings below; mouse clicks go through actionPerformed
		// instead, with the same effect.
		ItemCancelAction cancelAction = new 
				ItemCancelAction(this);
		ItemOkAction okAction = new 
				ItemOkAction(this);
		
		
		// key bindings on the cancel button: one cancels, the other confirms
		cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke(new LongStringDecoder(new long[]{-6529032741230667030L, 6785047623701247518L}).toString()),
				new LongStringDecoder(new long[]{4684408981873881688L, 6227111018136667113L, -1454729766656503289L}).toString());
		// WHEN_IN_FOCUSED_WINDOW makes the keystroke work wherever focus is in the dialog, not
		// only on the cancel button.
		cancelButton.getActionMap().put(new LongStringDecoder(new long[]{4684408981873881688L, 6227111018136667113L, -1454729766656503289L}).toString(),cancelAction);

		cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke(new LongStringDecoder(new long[]{3056321961748962639L, 4771334500291951109L}).toString()),
				new LongStringDecoder(new long[]{-5902346023845788558L, 2495689099169058954L, -8213126741647803254L}).toString());
		cancelButton.getActionMap().put(new LongStringDecoder(new long[]{-5902346023845788558L, 2495689099169058954L, -8213126741647803254L}).toString(),okAction);
		
		
		c2.gridy = 1;
		c2.insets.top = 5;
		gridb2.setConstraints(cancelButton,c2);
		buttonPanel.add(cancelButton);
		
		
		// An empty panel in row 2 with weighty 1 absorbs extra height, keeping both buttons pinned
		// to the top.
		JPanel spacer = new JPanel();
		c2.gridy = 2;
		c2.weighty = 1;
		c2.fill = GridBagConstraints.BOTH;
		gridb2.setConstraints(spacer,c2);
		buttonPanel.add(spacer);
		
		
		// c is reused from the scroll pane, so gridy 0, fill BOTH, weighty 1 and the top, bottom
		// and left insets of 5 carry over; only these fields change.
		c.insets.right = 5;
		c.anchor = GridBagConstraints.NORTH;
		c.weightx = 0;
		c.gridx = 1;
		gridb.setConstraints(buttonPanel,c);
		getContentPane().add(buttonPanel);
		
		
		// set focus traversal policy
		setFocusTraversalPolicy(new ItemFocusPolicy2(this));

		
		// Defaults hold if current is absent: index 0 is recorded but no row is selected, so
		// confirm refuses until the user picks one.
		confirmed = false;
		selectedIndex = 0;
		
		// The first entry equal to current wins; break stops the scan there.
		for (int i = 0; i < items.length; i++) {
			if (items[i].equals(current)) {
				list.setSelectedIndex(i);
				selectedIndex = i;
				break;
			}
		}
		
		// pack must follow all add calls so the size reflects every component's preferred size.
		pack();
	}

	
    /**
     * Copies the list selection into selectedIndex. With no selection (-1) it shows a message and
     * returns, leaving the dialog open, confirmed false and selectedIndex at -1; otherwise it sets
     * confirmed and disposes.
     */
    final void confirm() {

    	selectedIndex = list.getSelectedIndex();

    	selectedIndex = list.getSelectedIndex();

    	if (selectedIndex == -1) {
    		DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-7940669551765502803L, -7532225723030794020L, 8518618837980435784L,
    				-2049876888456163498L}).toString()),
    				XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-661813343551058669L, -7747672419433672317L}).toString()),
    				JOptionPane.OK_OPTION);
    		return;
    	}

    	confirmed = true;
		this.dispose();
    }
    

	/**
	 * Handles the button clicks registered in the constructor; OK goes through confirm so clicks
	 * and the key binding share its check.
	 */
	@Override
	public final void actionPerformed(ActionEvent evt) {
		
		Object source = evt.getSource();

		// cancel button
		if (source == cancelButton) {
			confirmed = false;
			this.dispose();
		}

		// ok button
		else if (source == okButton) confirm();
	}
}
