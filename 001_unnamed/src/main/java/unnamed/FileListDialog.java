/*
 * Lets the user build an ordered list of files in a modal-style window, starting from a copy of
 * the caller's list. Two parallel vectors hold the files and their display names. The list widget
 * shows the name vector and is refreshed with setListData after every edit. Add, remove, up and
 * down change both vectors at the same index so they stay aligned. OK sets the public confirmed
 * flag and closes, Cancel only closes, and the caller reads confirmed and files after the window
 * is gone.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;

/**
 * A dialog to build and order a Vector<File> with a file chooser.
 */
public final class FileListDialog extends JDialog implements ActionListener
{
	private JList fileList;
	private JButton addButton;
	private JButton removeButton;
	private JButton upButton;
	private JButton downButton;
	private JButton okButton;
	private JButton cancelButton;
	/**
	 * Result list read by the caller; element i always corresponds to names element i.
	 */
	public Vector files;
	/**
	 * Display names backing the JList, kept index-aligned with files.
	 */
	private Vector names;
	/**
	 * Full path of the last file chosen, used to preselect that file in the next chooser; it
	 * starts from SessionState.lastMessage.
	 */
	private String lastDirectory;
	/**
	 * Stays false unless confirm runs, so closing by Cancel, the window button or the close
	 * keystroke reports no confirmation.
	 */
	public boolean confirmed;

	/**
	 * Creates a dialog to build and order a Vector<File> with a file chooser.
	 */
	public FileListDialog(Vector initialFiles, JFrame parent)
	{
		super (parent);

		CloseFileListAction cancelAction = new CloseFileListAction(this);
		ConfirmFileListAction confirmAction = new ConfirmFileListAction(this);

		setTitle(XmlLookupTable.lookupValue(new LongStringDecoder(
			new long[] {
				9035987973829518313L,
				4660388506261612581L,
				-5953219070878128334L}).toString()));
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();

		getContentPane().setLayout(layout);

		// Copies the entries rather than keeping the caller's vector, so edits made here leave the
		// input untouched until the caller adopts files; every element must be a File or the cast
		// throws.
		files = new Vector(0);
		names = new Vector(0);
		for (int i = 0; i < initialFiles.size(); i++)
		{
			files.add((File)initialFiles.get(i));
			names.add(((File)initialFiles.get(i)).getName());
		}

		// Single selection is required because remove, up and down act on exactly one index from
		// getSelectedIndex.
		fileList = new JList(names);
		fileList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The prototype string sets the cell width and height, so the list's preferred size does
		// not depend on how long the file names are.
		fileList.setPrototypeCellValue(new LongStringDecoder(
			new long[] {
				6087381036715822306L,
				-2747287626923927242L,
				4271208050006141712L,
				-6448617400087182463L,
				4256493216178935083L,
				6124557309940545055L}).toString());
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setViewportView(fileList);
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		// Left, top and bottom insets stay set on constraints and carry over to the button panel
		// later, where only a right inset is added.
		constraints.insets.left = 5;
		constraints.insets.top = 5;
		constraints.insets.bottom = 5;
		layout.setConstraints(scrollPane, constraints);
		getContentPane().add(scrollPane);

		JPanel buttonPanel = new JPanel();
		GridBagLayout buttonLayout = new GridBagLayout();
		GridBagConstraints buttonConstraints = new GridBagConstraints();
		buttonPanel.setLayout(buttonLayout);

		okButton = new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(
			new long[] {
				-4018904711490619215L,
				1654335694809102385L}).toString()));
		okButton.addActionListener(this);
		buttonConstraints.gridx = 0;
		buttonConstraints.gridy = 0;
		buttonConstraints.weightx = 1.0;
		buttonConstraints.weighty = 0.0;
		buttonConstraints.fill = GridBagConstraints.HORIZONTAL;
		buttonConstraints.anchor = GridBagConstraints.NORTHWEST;
		buttonLayout.setConstraints(okButton, buttonConstraints);
		buttonPanel.add(okButton);

		cancelButton = new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(
			new long[] {
				-4193834454719427969L,
				-7475297360515287978L}).toString()));
		cancelButton.addActionListener(this);
		// Two window-wide keystrokes are registered on the Cancel button: the first runs the close
		// action and the second runs the confirm action, so both work whatever has focus.
		cancelButton.getInputMap(JButton.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(new LongStringDecoder(
				new long[] {
					5618326151794098080L,
					-7541785500633226322L}).toString()), new LongStringDecoder(
			new long[] {
				2741356621151980836L,
				-3441800846721638839L,
				7654527063877140913L}).toString());
		cancelButton.getActionMap().put(new LongStringDecoder(
			new long[] {
				2741356621151980836L,
				-3441800846721638839L,
				7654527063877140913L}).toString(), cancelAction);
		cancelButton.getInputMap(JButton.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(new LongStringDecoder(
				new long[] {
					3056321961748962639L,
					4771334500291951109L}).toString()), new LongStringDecoder(
			new long[] {
				-5902346023845788558L,
				2495689099169058954L,
				-8213126741647803254L}).toString());
		cancelButton.getActionMap().put(new LongStringDecoder(
			new long[] {
				-5902346023845788558L,
				2495689099169058954L,
				-8213126741647803254L}).toString(), confirmAction);
		// buttonConstraints is reused for each button, so only gridy and the fields that differ
		// are changed; the top inset of 5 set here also applies to every later row.
		buttonConstraints.gridy = 1;
		buttonConstraints.insets.top = 5;
		buttonLayout.setConstraints(cancelButton, buttonConstraints);
		buttonPanel.add(cancelButton);

		// An empty panel with weighty 1 takes all spare height, which keeps OK and Cancel at the
		// top and Add, Remove, Up and Down at the bottom.
		JPanel spacePanel = new JPanel();
		buttonConstraints.gridy = 2;
		buttonConstraints.weighty = 1.0;
		buttonConstraints.fill = GridBagConstraints.BOTH;
		buttonLayout.setConstraints(spacePanel, buttonConstraints);
		buttonPanel.add(spacePanel);

		addButton = new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(
			new long[] {
				5045895311181019996L,
				7574691931313877896L}).toString()));
		addButton.addActionListener(this);
		buttonConstraints.gridy = 3;
		buttonConstraints.weighty = 0.0;
		buttonConstraints.fill = GridBagConstraints.HORIZONTAL;
		buttonLayout.setConstraints(addButton, buttonConstraints);
		buttonPanel.add(addButton);

		removeButton = new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(
			new long[] {
				9056274857189274121L,
				-2972726446110948567L}).toString()));
		removeButton.addActionListener(this);
		buttonConstraints.gridy = 4;
		buttonLayout.setConstraints(removeButton, buttonConstraints);
		buttonPanel.add(removeButton);

		upButton = new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(
			new long[] {
				-8637035501226603931L,
				1295210864810295990L}).toString()));
		upButton.addActionListener(this);
		buttonConstraints.gridy = 5;
		buttonLayout.setConstraints(upButton, buttonConstraints);
		buttonPanel.add(upButton);

		downButton = new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(
			new long[] {
				-75759557384033345L,
				-4272247026689716072L}).toString()));
		downButton.addActionListener(this);
		buttonConstraints.gridy = 6;
		buttonLayout.setConstraints(downButton, buttonConstraints);
		buttonPanel.add(downButton);

		// Placed in column 1 with weightx 0, so extra width goes only to the list; gridy 0 and
		// fill BOTH are inherited from the scroll pane's constraints.
		constraints.gridx = 1;
		constraints.weightx = 0.0;
		constraints.insets.right = 5;
		layout.setConstraints(buttonPanel, constraints);
		getContentPane().add(buttonPanel);

		confirmed = false;

		lastDirectory = SessionState.lastMessage;

		pack();
	}

	/**
	 * The flag is set before dispose so that a caller woken by the closing window already sees
	 * true.
	 */
	final void confirm()
	{
		confirmed = true;
		dispose();
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == okButton)
		{
			confirm();
		}

		else if (e.getSource() == cancelButton)
		{
			dispose();
		}

		else if (e.getSource() == addButton)
		{
			DlsFileFilter dlsFilter = new DlsFileFilter();
			ExtensionFilter extFilter = new ExtensionFilter();
			JFileChooser chooser = new JFileChooser();
			// The all-files filter is turned off while the two custom filters are added and turned
			// back on afterwards, so all three filters are offered.
			chooser.setAcceptAllFileFilterUsed(false);
			chooser.addChoosableFileFilter(dlsFilter);
			chooser.addChoosableFileFilter(extFilter);
			chooser.setAcceptAllFileFilterUsed(true);

			// Preselects the last chosen file, so the chooser opens in that file's folder.
			chooser.setSelectedFile(new File(lastDirectory));
			int result = chooser.showOpenDialog(FileListDialog.this);

			if (result == JFileChooser.APPROVE_OPTION)
			{
				File workFile = chooser.getSelectedFile();

				files.add(workFile);
				names.add(workFile.getName());

				fileList.setListData(names);

				// After an add, the new entry is last and is selected; with one entry, index 0
				// passes the range check.
				int index = names.size() - 1;

				if ((index >= 0) && (index < names.size()))
				{
					fileList.setSelectedIndex(index);
				}

				lastDirectory = workFile.getPath();
			}
		}

		else if (e.getSource() == removeButton)
		{
			int index = fileList.getSelectedIndex();

			// With nothing selected, an error message is shown and none of the vectors change.
			if (index < 0)
			{
				DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(
					new long[] {
						3099713448958887238L,
						5705149576711612488L,
						-5919836995375690845L,
						-8164662093779942069L}).toString()),
					XmlLookupTable.lookupValue(new LongStringDecoder(
						new long[] {
							4818021518588704039L,
							-5224522943420409815L}).toString()), JOptionPane.ERROR_MESSAGE);
				return;
			}
			else if (index < files.size())
			{
				files.remove(index);
				names.remove(index);
				fileList.setListData(names);

				// Keeps a valid selection after a delete. For example, removing index 2 from three
				// entries leaves size 2, so index drops to 1 and that entry is selected. Removing
				// index 0 leaves index 0, which the index > 0 test does not select.
				if (index >= names.size())
				{
					index--;
				}

				if (index > 0)
				{
					fileList.setSelectedIndex(index);
				}
			}
		}

		else if (e.getSource() == upButton)
		{
			int index = fileList.getSelectedIndex();

			if (index < 0)
			{
				DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(
					new long[] {
						3099713448958887238L,
						5705149576711612488L,
						-5919836995375690845L,
						-8164662093779942069L}).toString()),
					XmlLookupTable.lookupValue(new LongStringDecoder(
						new long[] {
							4818021518588704039L,
							-5224522943420409815L}).toString()), JOptionPane.ERROR_MESSAGE);
				return;
			}
			else if (index == 0)
			{
				return;
			}

			// Moves the selected entry up by inserting a copy one place earlier and then removing
			// the original, which has shifted to index+1. For example, [A,B,C] at index 2 becomes
			// [A,C,B,C] and then [A,C,B].
			files.insertElementAt((File)files.get(index), index - 1);
			files.remove(index + 1);
			names.insertElementAt((String)names.get(index), index - 1);
			names.remove(index + 1);
			fileList.setListData(names);
			index--;

			if (index > 0)
			{
				fileList.setSelectedIndex(index);
			}
		}

		else if (e.getSource() == downButton)
		{
			int index = fileList.getSelectedIndex();

			if (index < 0)
			{
				DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(
					new long[] {
						3099713448958887238L,
						5705149576711612488L,
						-5919836995375690845L,
						-8164662093779942069L}).toString()),
					XmlLookupTable.lookupValue(new LongStringDecoder(
						new long[] {
							4818021518588704039L,
							-5224522943420409815L}).toString()), JOptionPane.ERROR_MESSAGE);
				return;
			}
			else if (index == files.size() - 1)
			{
				return;
			}

			// Inserting at index+2 places the copy just after the next entry, and removing index
			// drops the original. For example, [A,B,C] at index 0 becomes [A,B,A,C] and then
			// [B,A,C], and index 1 is selected.
			files.insertElementAt((File)files.get(index), index + 2);
			files.remove(index);
			names.insertElementAt((String)names.get(index), index + 2);
			names.remove(index);
			fileList.setListData(names);
			index++;

			if ((index > 0) && (index < names.size()))
			{
				fileList.setSelectedIndex(index);
			}
		}
	}
}
