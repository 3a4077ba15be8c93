/*
 * Manages the caller's Vector of TriangleIndicator items, kept sorted by ascending amount and
 * shown in a single-selection list as looked-up text, a space and ErrorLog.formatTime(amount).
 * Edit and add open a modal NoteDialog and copy its duration and note back only when it reports
 * confirmed. They then re-sort and rebuild the list strings, so list index l always names
 * items.get(l). Remove deletes the selected entry. The Vector is held by reference, so each change
 * reaches the caller, and confirmed is set true only by accept.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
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

public final class Player extends JDialog implements ActionListener
{
	///fields
	private JList itemList;
	private JButton okButton,cancelButton,editButton,addButton,removeButton;
	//items contained in the vector must be of type TriangleIndicator
	Vector items;
	/**
	 * Starts false and becomes true only in accept; cancel sets it false again, so a caller can
	 * read it after the dialog is disposed to learn whether OK was used.
	 */
	boolean confirmed;
	/**
	 * Kept only to attach to items created through the add button; items already in the Vector get
	 * no listeners here.
	 */
	private MouseListener mouseListener;
	private MouseMotionListener mouseMotionListener;
	/**
	 * Parent frame handed to each NoteDialog opened for editing or adding.
	 */
	private JFrame owner;
	///constructors
	public Player(Vector items,MouseListener mouseListener,MouseMotionListener mouseMotionListener,JFrame owner)
	{
		super(owner);
		//key bindings
		CloseDialogAction okCloseDialogAction = new CloseDialogAction(this);
		CommandAction commandAction = new CommandAction(this);
		this.setTitle(unnamed.XmlLookupTable.lookupValue(new unnamed.LongStringDecoder(new long[]{7093886406208180746L,3802458753208370880L}).toString()));
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		this.getContentPane().setLayout(gbl);
		this.items = items;
		// Sorting must come before the strings are built, because the list shows entries in array
		// order and later code maps a selected list index straight to items.get(index).
		sortItems();
		String sItems[] = new String[items.size()];
		for(int l = 0; l < items.size(); l++)
		{
			// Each entry is looked-up text, a space and the formatted amount, built in Vector
			// order.
			sItems[l] = unnamed.XmlLookupTable.lookupValue(new unnamed.LongStringDecoder(new long[]{-163771345789915790L,2710548802614835079L,-8048916168684489185L}).toString());
			sItems[l] += ' ';
			TriangleIndicator ti = (TriangleIndicator)items.get(l);
			sItems[l] += ErrorLog.formatTime(ti.amount);
		}
		itemList = new JList(sItems);
		itemList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		itemList.setToolTipText(unnamed.XmlLookupTable.lookupValue(new unnamed.LongStringDecoder(new long[]{3487984207559153420L,-1762186980348176697L,-7772659219509651265L}).toString()));
		// Preselect the first entry only when one exists; an empty list starts with no selection.
		if(items.size() > 0)
			itemList.setSelectedIndex(0);
		JScrollPane sp = new JScrollPane();
		sp.getViewport().setView(itemList);
		// The scroll pane sits in column 0 and takes all spare width and height, with a 5-pixel
		// margin on the left, top and bottom.
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets.left = 5;
		gbc.insets.top = 5;
		gbc.insets.bottom = 5;
		gbl.setConstraints(sp,gbc);
		this.getContentPane().add(sp);
		JPanel componentPanel = new JPanel();
		GridBagLayout cpl = new GridBagLayout();
		GridBagConstraints cpc = new GridBagConstraints();
		componentPanel.setLayout(cpl);
		okButton = new JButton(unnamed.XmlLookupTable.lookupValue(new unnamed.LongStringDecoder(new long[]{-218880500848175583L,-4177705178281538021L}).toString()));
		okButton.addActionListener(this);
		// Buttons stretch across the panel width and stack from row 0 down; cpc is reused, so the
		// top inset of 5 set for row 1 carries over to every later row.
		cpc.gridx = 0;
		cpc.gridy = 0;
		cpc.weightx = 1;
		cpc.anchor = GridBagConstraints.NORTH;
		cpc.fill = GridBagConstraints.HORIZONTAL;
		cpl.setConstraints(okButton,cpc);
		componentPanel.add(okButton);
		cancelButton = new JButton(unnamed.XmlLookupTable.lookupValue(new unnamed.LongStringDecoder(new long[]{-5264991903675112521L,-4160829813439966301L}).toString()));
		cancelButton.addActionListener(this);
		// Both keystrokes go in the cancel button's in-focused-window map, so they fire wherever
		// focus is inside the dialog. The first is bound to the close action and the second to the
		// command action. Each input-map value must equal its action-map key string for the
		// binding to resolve.
		cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(new unnamed.LongStringDecoder(new long[]{7077575832178779956L,-1205370816254832037L}).toString()),new unnamed.LongStringDecoder(new long[]{-387092596456463799L,-5836691103739547136L,-3636044040036180508L}).toString());
		cancelButton.getActionMap().put(new unnamed.LongStringDecoder(new long[]{-387092596456463799L,-5836691103739547136L,-3636044040036180508L}).toString(),okCloseDialogAction);
		cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(new unnamed.LongStringDecoder(new long[]{3056321961748962639L,4771334500291951109L}).toString()),new unnamed.LongStringDecoder(new long[]{-5902346023845788558L,2495689099169058954L,-8213126741647803254L}).toString());
		cancelButton.getActionMap().put(new unnamed.LongStringDecoder(new long[]{-5902346023845788558L,2495689099169058954L,-8213126741647803254L}).toString(),commandAction);
		cpc.gridy = 1;
		cpc.insets.top = 5;
		cpl.setConstraints(cancelButton,cpc);
		componentPanel.add(cancelButton);
		editButton = new JButton(unnamed.XmlLookupTable.lookupValue(new unnamed.LongStringDecoder(new long[]{3313894016205520362L,3094601982916525488L,-2193562398276031968L}).toString()));
		editButton.addActionListener(this);
		editButton.setToolTipText(new unnamed.LongStringDecoder(new long[]{-2958978044033404518L,1740282543643189935L,-124614982894821840L,-4855088399280404489L,-7464464495401216044L,-6498316301569827785L}).toString());
		cpc.gridy = 2;
		cpl.setConstraints(editButton,cpc);
		componentPanel.add(editButton);
		addButton = new JButton(unnamed.XmlLookupTable.lookupValue(new unnamed.LongStringDecoder(new long[]{2076164704251761399L,-15767204625477349L}).toString()));
		addButton.addActionListener(this);
		addButton.setToolTipText(unnamed.XmlLookupTable.lookupValue(new unnamed.LongStringDecoder(new long[]{-3976713283003244516L,-1397892467820408781L,-8741842425484709809L}).toString()));
		cpc.gridy = 3;
		cpl.setConstraints(addButton,cpc);
		componentPanel.add(addButton);
		removeButton = new JButton(unnamed.XmlLookupTable.lookupValue(new unnamed.LongStringDecoder(new long[]{268061992222261302L,3067569433076429570L}).toString()));
		removeButton.addActionListener(this);
		removeButton.setToolTipText(unnamed.XmlLookupTable.lookupValue(new unnamed.LongStringDecoder(new long[]{-3610635275962781349L,7227127029160381796L,4752565304029939661L,-1767682488921422925L,234070994947840413L}).toString()));
		cpc.gridy = 4;
		cpl.setConstraints(removeButton,cpc);
		componentPanel.add(removeButton);
		// An empty panel with weighty 1 in the last row takes the extra height, so the buttons
		// stay packed at the top.
		JPanel fill = new JPanel();
		cpc.gridy = 5;
		cpc.weighty = 1;
		cpc.fill = GridBagConstraints.BOTH;
		cpl.setConstraints(fill,cpc);
		componentPanel.add(fill);
		// gbc is reused from the list and keeps its fill and top and bottom insets; weightx 0
		// holds the button column at its preferred width while the list grows.
		gbc.gridx = 1;
		gbc.insets.right = 5;
		gbc.weightx = 0;
		gbl.setConstraints(componentPanel,gbc);
		this.getContentPane().add(componentPanel);
		confirmed = false;
		this.mouseListener = mouseListener;
		this.mouseMotionListener = mouseMotionListener;
		this.owner = owner;
		this.pack();
	}
	///methods
	final void accept()
	{
		// Set before dispose, so the flag is already true when the window closes.
		confirmed = true;
		this.dispose();
	}
	@Override
	public final void actionPerformed(ActionEvent e)
	{
		// Every button registers this dialog as its listener, so the event source's identity picks
		// the branch.
		if(e.getSource() == okButton)
		{
			accept();
		}
		else if(e.getSource() == cancelButton)
		{
			confirmed = false;
			this.dispose();
		}
		else if(e.getSource() == editButton)
		{
			// An invalid selection shows one of two messages, chosen by whether the list has any
			// items, and changes nothing.
			int sel = itemList.getSelectedIndex();
			if((sel < 0) || (sel >= items.size()))
			{
				if(items.size() > 0)
					DialogUtil.showMessage(unnamed.XmlLookupTable.lookupValue(new unnamed.LongStringDecoder(new long[]{-3504393280680819222L,-9069246774812078637L,4179237485077633045L,-3888522955606567526L}).toString()),unnamed.XmlLookupTable.lookupValue(new unnamed.LongStringDecoder(new long[]{-1400513724734829085L,8701183255654315752L}).toString()),0);
				else
					DialogUtil.showMessage(unnamed.XmlLookupTable.lookupValue(new unnamed.LongStringDecoder(new long[]{319170115111793086L,-1162857373123556592L,-2444642356204817716L,6445085989446781116L}).toString()),unnamed.XmlLookupTable.lookupValue(new unnamed.LongStringDecoder(new long[]{9199767629250952884L,-3800977088896630350L}).toString()),0);
				return;
			}
			// The selected item is edited in place; its amount and label change only when the note
			// dialog reports confirmed.
			TriangleIndicator mod = ((TriangleIndicator)items.get(sel));
			//open the note dialog to edit the selected item
			NoteDialog cartDialog = new NoteDialog(owner);
			cartDialog.setDuration(mod.amount);
			cartDialog.setNote(mod.label);
			// Being modal, setVisible blocks until the note dialog closes, so its confirmed,
			// duration and note can be read right after.
			cartDialog.setModal(true);
			cartDialog.setLocationRelativeTo(this);
			cartDialog.setVisible(true);
			if(cartDialog.confirmed)
			{
				mod.amount = cartDialog.duration;
				mod.setLabel(cartDialog.note);
				// The new amount may move the item, so the list is re-sorted and rebuilt, and the
				// selection follows the item through indexOf. For example, amounts 1,4,9 with 1
				// edited to 6 become 4,6,9, and the selection moves from 0 to 1.
				sortItems();
				itemList.removeAll();
				String sItems[] = new String[items.size()];
				for(int l = 0; l < items.size(); l++)
				{
					sItems[l] = unnamed.XmlLookupTable.lookupValue(new unnamed.LongStringDecoder(new long[]{-1995696381856236904L,-4171406036271935170L,-6797908360253795701L}).toString());
					sItems[l] += ' ';
					TriangleIndicator tc = (TriangleIndicator)items.get(l);
					sItems[l] += ErrorLog.formatTime(tc.amount);
				}
				itemList.setListData(sItems);
				itemList.setSelectedIndex(items.indexOf(mod));
			}
		}
		else if(e.getSource() == addButton)
		{
			// The fresh item's default amount and label prefill the dialog; if it is not
			// confirmed, the item is dropped.
			TriangleIndicator ti = new TriangleIndicator();
			//open the note dialog to edit the new item
			NoteDialog cartDialog = new NoteDialog(owner);
			cartDialog.setDuration(ti.amount);
			cartDialog.setNote(ti.label);
			cartDialog.setModal(true);
			cartDialog.setLocationRelativeTo(this);
			cartDialog.setVisible(true);
			if(cartDialog.confirmed)
			{
				ti.amount = cartDialog.duration;
				ti.setLabel(cartDialog.note);
				//add to list
				ti.addMouseListener(mouseListener);
				ti.addMouseMotionListener(mouseMotionListener);
				items.add(ti);
				sortItems();
				itemList.removeAll();
				String sItems[] = new String[items.size()];
				for(int l = 0; l < items.size(); l++)
				{
					sItems[l] = unnamed.XmlLookupTable.lookupValue(new unnamed.LongStringDecoder(new long[]{-1995696381856236904L,-4171406036271935170L,-6797908360253795701L}).toString());
					sItems[l] += ' ';
					TriangleIndicator tc = (TriangleIndicator)items.get(l);
					sItems[l] += ErrorLog.formatTime(tc.amount);
				}
				itemList.setListData(sItems);
			}
		}
		else if(e.getSource() == removeButton)
		{
			int sel = itemList.getSelectedIndex();
			if((sel < 0) || (sel >= items.size()))
			{
				if(items.size() > 0)
					DialogUtil.showMessage(unnamed.XmlLookupTable.lookupValue(new unnamed.LongStringDecoder(new long[]{-2377025018134800006L,4669075144724408509L,9126811764579815084L,-2036261518704989769L}).toString()),unnamed.XmlLookupTable.lookupValue(new unnamed.LongStringDecoder(new long[]{1204160685295699400L,-6369448544488771916L}).toString()),0);
				else
					DialogUtil.showMessage(unnamed.XmlLookupTable.lookupValue(new unnamed.LongStringDecoder(new long[]{7973453880387652491L,-6177870059418895801L,-4004255734116244402L,1600605147898914736L}).toString()),unnamed.XmlLookupTable.lookupValue(new unnamed.LongStringDecoder(new long[]{1204160685295699400L,-6369448544488771916L}).toString()),0);
				return;
			}
			// No re-sort is needed, since removing one entry keeps the rest in order.
			items.remove(sel);
			itemList.removeAll();
			String sItems[] = new String[items.size()];
			for(int l = 0; l < items.size(); l++)
			{
				sItems[l] = unnamed.XmlLookupTable.lookupValue(new unnamed.LongStringDecoder(new long[]{-8791988407384917333L,6292267722769651537L,-742057846075057688L}).toString());
				sItems[l] += ' ';
				TriangleIndicator ti = (TriangleIndicator)items.get(l);
				sItems[l] += ErrorLog.formatTime(ti.amount);
			}
			itemList.setListData(sItems);
			// Keep the same index when an item still sits there, else step back one. For example,
			// removing index 2 from three items leaves two, so index 1 is selected.
			if(sItems.length > sel)
				itemList.setSelectedIndex(sel);
			else if(sItems.length > (sel - 1))
				itemList.setSelectedIndex(sel - 1);
		}
	}
	/**
	 * Bubble sort on amount, in place, with passes repeating until one makes no swap. A swap
	 * inserts element l+1 at l and removes the old copy, now shifted to l+2, so amounts [5,3]
	 * become [3,5,3] and then [3,5]. Only a strictly greater amount swaps, so equal amounts keep
	 * their order, and zero or one item ends after a single pass.
	 */
	private void sortItems()
	{
		boolean sorted = false;
		while(!sorted)
		{
			sorted = true;
			for(int l = 0; l < (items.size() - 1); l++)
			{
				TriangleIndicator mod1 = (TriangleIndicator)items.get(l);
				TriangleIndicator mod2 = (TriangleIndicator)items.get(l + 1);
				if(mod1.amount > mod2.amount)
				{
					sorted = false;
					items.insertElementAt(items.get(l + 1),l);
					items.remove(l + 2);
				}
			}
		}
	}
}
