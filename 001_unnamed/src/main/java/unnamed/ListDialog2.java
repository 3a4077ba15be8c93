/*
 * Selection dialog that shows items in a single-selection list with OK and cancel buttons. It
 * reports the outcome through the public confirmed flag and selectedIndices array, which callers
 * read once the dialog is disposed. OK, a double click or the submit keystroke set confirmed to
 * true and store the chosen index. Cancel, the cancel keystroke or closing the window leave
 * confirmed false. CancelAction16 and SubmitAction2 reach back into this dialog's field and
 * confirm method for the keystroke bindings.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;

public final class ListDialog2 extends JDialog implements ActionListener, MouseListener {
	private JList list;
	private JButton cancelButton, okButton;

	public boolean confirmed;
	public int[] selectedIndices;
	
	/**
	 * The first element of selectedIndices gives the initial selection, so it must hold at least
	 * one element whenever dataList is non-empty. The array is also kept as the result when the
	 * dialog closes without confirming.
	 */
	public ListDialog2(Vector dataList, int[] selectedIndices, boolean showCancelButton, JFrame frame) {
		super(frame);
		
		CancelAction16 cancel = new CancelAction16(this);
		SubmitAction2 submit = new SubmitAction2(this);
		
		// objects used inside frame
		JPanel   panel;
		JScrollPane scrollpane;
		
		// layout stuff
		GridBagLayout gridbag;
		GridBagConstraints    gridbagconstraints;
		
		this.setTitle(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{6415408865686588859L, 8975015272240665439L}).toString()));
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		gridbag = new GridBagLayout();
		gridbagconstraints = new GridBagConstraints();
		this.getContentPane().setLayout(gridbag);

		// BUTTON panel
		panel = new JPanel();
		GridBagLayout       buttonGridBag = new GridBagLayout();
		GridBagConstraints  buttonConstraints = new GridBagConstraints();
		panel.setLayout(buttonGridBag);
		
		// ok BUTTON
		okButton = new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-9017312465886298418L, 9189738899728129473L}).toString()));
		okButton.addActionListener(this);
		buttonConstraints.gridx = 0;
		buttonConstraints.gridy = 0;
		buttonConstraints.insets.right = 5;
		buttonConstraints.anchor = GridBagConstraints.NORTH;
		buttonConstraints.fill = GridBagConstraints.HORIZONTAL;
		buttonGridBag.setConstraints(okButton, buttonConstraints);
		panel.add(okButton);

		// cancel BUTTON
		cancelButton = new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{2110417386164318551L, -5603098279944748617L}).toString()));
		cancelButton.addActionListener(this);
		// Both keystrokes are bound on the cancel button but act window-wide. The first runs the
		// cancel action and the second runs the submit action, so either works wherever focus is
		// in the dialog.
		cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(new LongStringDecoder(new long[]{-5140521824653445761L, -348989891753980982L}).toString()), new LongStringDecoder(new long[]{284179851915724561L, -4237973186597238030L, -230707482214556141L}).toString());
    	cancelButton.getActionMap().put(new LongStringDecoder(new long[]{284179851915724561L, -4237973186597238030L, -230707482214556141L}).toString(), cancel);
		cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(new LongStringDecoder(new long[]{3056321961748962639L, 4771334500291951109L}).toString()), new LongStringDecoder(new long[]{-5902346023845788558L, 2495689099169058954L, -8213126741647803254L}).toString());
    	cancelButton.getActionMap().put(new LongStringDecoder(new long[]{-5902346023845788558L, 2495689099169058954L, -8213126741647803254L}).toString(), submit);
		buttonConstraints.gridy = 1;
		buttonConstraints.insets.top = 5;
		buttonGridBag.setConstraints(cancelButton, buttonConstraints);
		panel.add(cancelButton);
		
		// spacer
		JPanel spacer = new JPanel();
		// The spacer takes all spare vertical weight, so both buttons stay packed at the top of
		// the button column.
		buttonConstraints.weighty = 1;
		buttonConstraints.gridy = 2;
		buttonGridBag.setConstraints(spacer, buttonConstraints);
		panel.add(spacer);
		
		// create LIST
		list = new JList();
		list.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{2581231773759039454L, 1576700322367537085L, 5429038877090513855L}).toString()));
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.setListData(dataList);
		
		if (dataList.size() > 0) {
			// An out-of-range index falls back to the first item, e.g. index 5 in a three-item
			// list selects item 0. An empty list is disabled instead and has no selection.
			if ((selectedIndices[0] >= 0) && (selectedIndices[0] < dataList.size())) {
				list.setSelectedIndex(selectedIndices[0]);
			} else {
				list.setSelectedIndex(0);
			}
		} else {
			list.setEnabled(false);
		}
		
		// A prototype value sizes every cell from one string, so the list's preferred size does
		// not depend on the items.
		list.setPrototypeCellValue(new LongStringDecoder(new long[]{8166474227779379170L, -1765595398001085472L, 5538291820520958893L, 4897598140416121998L, 8004462419631276805L}).toString());
		list.addMouseListener(this);
		
		// add list to SCROLLPANE
		scrollpane = new JScrollPane();
		scrollpane.setViewportView(list);
		
		// configure gridbag
		gridbagconstraints.insets.left = 5;
		gridbagconstraints.insets.top = 5;
		gridbagconstraints.insets.bottom = 5;
		gridbagconstraints.gridx = 0;
		gridbagconstraints.gridy = 0;
		gridbagconstraints.weightx = 1;
		gridbagconstraints.weighty = 1;
		gridbagconstraints.fill = GridBagConstraints.BOTH;
		// The list takes all extra space in both directions. The button panel in column 1 gets no
		// extra width and stretches only vertically, anchored at the top.
		gridbag.setConstraints(scrollpane, gridbagconstraints);
		this.getContentPane().add(scrollpane);

		gridbagconstraints.gridx = 1;
		gridbagconstraints.weightx = 0;
		gridbagconstraints.weighty = 0;
		gridbagconstraints.anchor = GridBagConstraints.NORTH;
		gridbagconstraints.fill = GridBagConstraints.VERTICAL;
		gridbag.setConstraints(panel, gridbagconstraints);
		this.getContentPane().add(panel);
		
		// finished
		this.confirmed = false;
		this.selectedIndices = selectedIndices;
		
		this.pack();
		// This runs after pack, so the list has a size, and it scrolls the preselected item into
		// view.
		list.ensureIndexIsVisible(list.getSelectedIndex());
	}
	
	public final void actionPerformed(ActionEvent event) {
		
		if (event.getSource() == this.okButton) {
			this.confirm();
		} else if (event.getSource() == this.cancelButton) {
			this.confirmed = false;
			this.dispose();
		}
	}
	
	/**
	 * Shared by the OK button and SubmitAction2. getSelectedIndices returns an empty array when
	 * nothing is selected.
	 */
	public final void confirm() {
		this.confirmed = true;
		this.selectedIndices = list.getSelectedIndices();
	
		this.dispose();
	}

	public final void mouseClicked(MouseEvent event) {
		if ((event.getSource() == list) && ((event.getClickCount() == 2))) {
			this.confirmed = true;
			this.selectedIndices = new int[1];
			// The index comes from the click position rather than the selection. locationToIndex
			// picks the closest cell, so a double click below the last item yields the last index.
			this.selectedIndices[0] = list.locationToIndex(event.getPoint());
			
			this.dispose();
		}
	}

	public final void mouseEntered(MouseEvent event) {
		
	}

	public final void mouseExited(MouseEvent event) {
		
	}

	public final void mousePressed(MouseEvent event) {
		
	}

	public final void mouseReleased(MouseEvent event) {
		
	}
}
