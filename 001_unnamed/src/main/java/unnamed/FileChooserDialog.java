/*
 * Asks the user for a directory through a text field, a browse button that opens a
 * directories-only file chooser, and OK and Cancel buttons. OK and Enter in the field both call
 * confirm, and the second key binding on the Cancel button runs the submit action. confirm closes
 * the dialog only when the text names an existing directory; otherwise it shows an error and
 * returns focus to the field. The result is kept in accepted and path: accepted starts false and
 * path starts as the default, and only a successful confirm sets them to true and to the typed
 * text. Browsing fills the field but never confirms on its own.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

public final class FileChooserDialog extends JDialog implements ActionListener
{

	// the input field where to specify the path
	JTextField pathField;
	
	// the button that the user must click to pick a directory
	JButton browseButton;
	
	// button to accept the path
	JButton okButton;
	
	// button to cancel the prompt
	JButton cancelButton;
	
	// if true, the path was accepted
	// if false, the prompt was cancelled
	public boolean accepted;
	
	// the path supplied by the user
	public String path;
	
	/**
	 * The default path seeds both the text field and the path field, so a cancelled dialog still
	 * reports the default.
	 */
	public FileChooserDialog(JFrame parent, String defaultPath)
	{
		super(parent);
		
		DismissAction dismissAction = new DismissAction(this);
		SubmitAction submitAction = new SubmitAction(this);
		
		// main window configuration
		this.setTitle(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-2321487056971431976L, 5468881433514245421L, 5296821894957475253L,
				8053612503582824748L}).toString()));
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		
		GridBagLayout dialogLayout = new GridBagLayout();
		GridBagConstraints dialogConstraints = new GridBagConstraints();
		
		this.getContentPane().setLayout(dialogLayout);
		
		// main window panel
		JLabel pathLabel = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-4392074979548373396L, 5051617943886171300L,
				-7918166550315051651L, -665880387177318230L}).toString()) + ':');
	
		// One constraints object is reused for every component and its insets are never reset, so
		// they add up: the label gets top and left 5, the field adds bottom 5, and from the browse
		// button on right 5 is added as well.
		dialogConstraints.gridx = 0;
		dialogConstraints.gridy = 0;
		dialogConstraints.insets.top = 5;
		dialogConstraints.insets.left = 5;
		dialogConstraints.anchor = GridBagConstraints.WEST;
		
		dialogLayout.setConstraints(pathLabel, dialogConstraints);
		
		this.getContentPane().add(pathLabel);
		
		// create the path text field and the browse button
		pathField = new JTextField(defaultPath);
		pathField.setPreferredSize(new Dimension(260, 20));
		pathField.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{2140140975624595802L, 1172582441583394405L, 9152136469863409463L,
				-3001649263624039624L, 1480805776940313366L, -6042272615260597387L}).toString()));
		
		// A JTextField fires an action when Enter is pressed, so registering the dialog here makes
		// Enter in the field go to confirm, just like OK.
		pathField.addActionListener(this);
		
		dialogConstraints.gridy = 1;
		dialogConstraints.insets.bottom = 5;
		
		dialogLayout.setConstraints(pathField, dialogConstraints);
		
		this.getContentPane().add(pathField);
		
		browseButton = new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{1681069176387485970L, 7418756715167069978L}).toString()));
		browseButton.setPreferredSize(new Dimension(80, 25));
		
		browseButton.addActionListener(this);
		browseButton.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-3988520714505499680L, 5258254687489980059L, -7353465083939976325L,
				4057778263216397590L, -9167704293348175666L}).toString()));
		
		dialogConstraints.gridy = 1;
		dialogConstraints.gridx = 1;
		dialogConstraints.insets.right = 5;
		
		dialogLayout.setConstraints(browseButton, dialogConstraints);
		
		this.getContentPane().add(browseButton);
		
		okButton = new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-7471871263090106155L, 8887614803893874213L}).toString()));
		
		okButton.addActionListener(this);
		
		// OK and Cancel form a third column, with OK on the label's row and Cancel on the field's
		// row, and both fill the column's width.
		dialogConstraints.gridx = 2;
		dialogConstraints.gridy = 0;
		dialogConstraints.fill = GridBagConstraints.HORIZONTAL;
		
		dialogLayout.setConstraints(okButton, dialogConstraints);
		
		this.getContentPane().add(okButton);
		
		cancelButton = new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-5791370589935261791L, 6136191526567908962L}).toString()));
		
		cancelButton.addActionListener(this);
		
		// Both bindings use WHEN_IN_FOCUSED_WINDOW, so they fire no matter which component in the
		// dialog has focus. Each key stroke is mapped to a name, and that same name keys the
		// action map, so the two strings in each pair must match. The first pair runs
		// dismissAction and the second runs submitAction.
		cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(new LongStringDecoder(new long[]{-5451402336825044413L, 4375901555379323379L}).toString()), new LongStringDecoder(new long[]{-1981554076726211707L, -8403154045957619536L, -1430574696096679256L}).toString());
		cancelButton.getActionMap().put(new LongStringDecoder(new long[]{-1981554076726211707L, -8403154045957619536L, -1430574696096679256L}).toString(), dismissAction);
		
		cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(new LongStringDecoder(new long[]{3056321961748962639L, 4771334500291951109L}).toString()), new LongStringDecoder(new long[]{-5902346023845788558L, 2495689099169058954L, -8213126741647803254L}).toString());
		cancelButton.getActionMap().put(new LongStringDecoder(new long[]{-5902346023845788558L, 2495689099169058954L, -8213126741647803254L}).toString(), submitAction);
		
		dialogConstraints.gridy = 1;
		
		dialogLayout.setConstraints(cancelButton, dialogConstraints);
		
		this.getContentPane().add(cancelButton);

		this.setFocusTraversalPolicy(new PathFocusPolicy(this));
		
		this.accepted = false;
		this.path = defaultPath;
		
		this.pack();
	}
	
	// perform operations indicating acceptance
	final void confirm()
	{
		String path;
		
		// user must specify a valid path
		if ((path = pathField.getText()) == null || path.length() <= 0)
		{
			DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{6658401161270836063L, 9065490058471850268L, 2930633629010367426L,
					-1013497049285205051L, 7713693312146685637L, -687168794534123052L}).toString()),
					XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{7131729432447366348L, 3025976673942891838L}).toString()), 0);
			pathField.grabFocus();
			
			return;
		}
		
		File selectedPath;
		
		// A path that exists but is a regular file also fails here, so only an existing directory
		// gets through.
		if (!(selectedPath = new File(pathField.getText())).exists() 
				|| !selectedPath.isDirectory())
		{
			DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{6658401161270836063L, 9065490058471850268L, 2930633629010367426L,
					-1013497049285205051L, 7713693312146685637L, -687168794534123052L}).toString()),
					XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{7131729432447366348L, 3025976673942891838L}).toString()), 0);
			pathField.grabFocus();
			
			return;
		}
		
		this.accepted = true;
		this.path = pathField.getText();
		
		this.dispose();
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) 
	{
		if (e.getSource() == okButton)
			confirm();
		else if (e.getSource() == cancelButton)
		{
			// Cancel only clears accepted; path keeps the value it already had.
			this.accepted = false;
			this.dispose();
		}
		else if (e.getSource() == pathField)
			confirm();
		else if (e.getSource() == browseButton)
		{
			// A new chooser is built on every click and opens at SessionState.workingDirectory,
			// not at the path currently typed in the field.
			JFileChooser chooser = new JFileChooser();
			
			// set the selection mode to directorys only
			chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			
			// set the default directory
			chooser.setCurrentDirectory(new File(SessionState.workingDirectory));
			
			// display the dialog
			int selection = chooser.showOpenDialog(this);
			
			// On approval the chosen directory replaces the field text, and the user must still
			// press OK, which runs the usual checks. Any other result from the chooser leaves the
			// field unchanged.
			if (selection == JFileChooser.APPROVE_OPTION)
			{
				File path = chooser.getSelectedFile();
				
				pathField.setText(path.getPath());
			}
		}
	}
}
