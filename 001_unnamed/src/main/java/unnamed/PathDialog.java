/*
 * Asks for a single file path, either typed or picked with a file chooser, and stores it in
 * SessionState.lastMessage. Its fields are package-private so ButtonFocusPolicy can read them and
 * set the Tab order. OK, pressing Enter in the text field and a confirm keystroke all lead to
 * confirm. That method checks the text, warns about an empty path or an unusable file, records a
 * history entry with a new SessionState and then closes. Browse only fills in the text field, and
 * Cancel closes without storing anything.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.FocusTraversalPolicy;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * Dialog for entering or browsing for a file path.
 */
public final class PathDialog extends JDialog implements ActionListener
{
	/**
	 * Read by ButtonFocusPolicy, so these must be assigned before the policy is installed.
	 */
	JTextField pathField;
	JButton browseButton;
	JButton okButton;
	JButton cancelButton;

	/**
	 * Creates a dialog box for entering or browsing for a file path.
	 */
	public PathDialog(JFrame parent)
	{
		super (parent);

		CancelPathAction cancelAction = new CancelPathAction(this);
		ConfirmPathAction confirmAction = new ConfirmPathAction(this);

		setTitle(XmlLookupTable.lookupValue(new LongStringDecoder(
			new long[] {
				-2797590178684425079L,
				-3053962917620443182L,
				-4925792668374466378L}).toString()));
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();

		getContentPane().setLayout(layout);

		JLabel label = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(
				new long[] {
					-2848478679733251898L,
					7856738352894358944L,
					5739802349959562485L,
					-8214068004489990378L}).toString()) + ':');

		// Grid: label at (0,0), path field at (0,1), Browse at (1,1), OK at (2,0), Cancel at
		// (2,1). The constraints object is reused, so the insets set earlier carry over to later
		// cells.
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.insets.top = 5;
		constraints.insets.left = 5;
		constraints.anchor = GridBagConstraints.WEST;
		layout.setConstraints(label, constraints);
		getContentPane().add(label);

		// Starts from the value that the last successful confirm stored.
		pathField = new JTextField(SessionState.lastMessage);
		pathField.setPreferredSize(new Dimension(260, 20));
		pathField.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(
			new long[] {
				-9220047754486893689L,
				5554631809000366296L,
				-6468643758726188321L,
				-1560782099286329857L,
				8905420564440132059L,
				2590783655159775870L,
				5857065652154076141L,
				7844491495631207006L,
				-8394866678985191183L,
				-2276026414572928163L,
				-4648957603891200235L,
				8461837359613851041L,
				-2852464646627600540L}).toString()));
		// Pressing Enter in the field fires an action event, which actionPerformed sends to
		// confirm.
		pathField.addActionListener(this);
		constraints.gridy = 1;
		constraints.insets.bottom = 5;
		layout.setConstraints(pathField, constraints);
		getContentPane().add(pathField);

		browseButton = new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(
				new long[] {
					1681069176387485970L,
					7418756715167069978L}).toString()));
		browseButton.setPreferredSize(new Dimension(80, 25));
		browseButton.addActionListener(this);
		browseButton.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(
			new long[] {
				-8908642655525881613L,
				8930638381438425621L,
				-6295335691906574401L,
				7915740270759979005L,
				8354609025734992820L,
				6811651346441183456L}).toString()));
		constraints.gridy = 1;
		constraints.gridx = 1;
		constraints.insets.right = 5;
		layout.setConstraints(browseButton, constraints);
		getContentPane().add(browseButton);

		okButton = new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(
				new long[] {
					-7471871263090106155L,
					8887614803893874213L}).toString()));
		okButton.addActionListener(this);
		constraints.gridx = 2;
		constraints.gridy = 0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		layout.setConstraints(okButton, constraints);
		getContentPane().add(okButton);

		cancelButton = new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(
				new long[] {
					-5791370589935261791L,
					6136191526567908962L}).toString()));
		cancelButton.addActionListener(this);
		// Window-wide bindings on Cancel: one keystroke closes the dialog and another runs
		// confirm.
		cancelButton.getInputMap(JButton.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(new LongStringDecoder(
			new long[] {
				-5451402336825044413L,
				4375901555379323379L}).toString()), new LongStringDecoder(
					new long[] {
						-1981554076726211707L,
						-8403154045957619536L,
						-1430574696096679256L}).toString());
		cancelButton.getActionMap().put(new LongStringDecoder(
			new long[] {
				-1981554076726211707L,
				-8403154045957619536L,
				-1430574696096679256L}).toString(), cancelAction);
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
		constraints.gridy = 1;
		layout.setConstraints(cancelButton, constraints);
		getContentPane().add(cancelButton);

		// Installed last, because the policy returns these component fields directly.
		FocusTraversalPolicy buttonFocusPolicy = new ButtonFocusPolicy(this);

		setFocusTraversalPolicy(buttonFocusPolicy);

		pack();
	}

	final void confirm()
	{
		String path;
		boolean cancel = false;

		// An empty field brings up a two-option warning. The result 1 is the second option, which
		// is also the default: it puts focus back in the field and returns. The other option
		// accepts the empty path.
		if ((path = pathField.getText()) == null || path.length() <= 0)
		{
			Object options[] = {XmlLookupTable.lookupValue(new LongStringDecoder(
					new long[] {
						-972924845913759717L,
						-6258372186853372170L}).toString()),
				XmlLookupTable.lookupValue(new LongStringDecoder(
					new long[] {
						911022056432634413L,
						-2957946584167187280L}).toString())};
			if (DialogUtil.showOptions(XmlLookupTable.lookupValue(new LongStringDecoder(
				new long[] {
					3878428432254743358L,
					3448842220300961563L,
					8094623970877212459L,
					8686717603768353413L,
					-3671113866561868685L,
					-3599773712357478506L}).toString()),
				XmlLookupTable.lookupValue(new LongStringDecoder(
					new long[] {
						-7525344184502062765L,
						-8637445110714145663L}).toString()), JOptionPane.YES_NO_OPTION,
						JOptionPane.WARNING_MESSAGE, null, options, options[
						1]) == 1)
			{
				pathField.grabFocus();
				return;
			}

			// Accepting the empty path skips the file check below, but the empty text is still
			// recorded and stored.
			cancel = true;
		}

		File file = new File(pathField.getText());
		DlsFileFilter dlsFilter = new DlsFileFilter();
		ExtensionFilter extFilter = new ExtensionFilter();

		// Because && binds tighter than ||, the warning shows if the file is missing, or if it
		// exists but neither filter accepts it.
		if (!cancel && (!file.exists() || !dlsFilter.accept(file) && !extFilter
							.accept(file)))
		{
			Object options[] = {XmlLookupTable.lookupValue(new LongStringDecoder(
					new long[] {
						-972924845913759717L,
						-6258372186853372170L}).toString()),
				XmlLookupTable.lookupValue(new LongStringDecoder(
					new long[] {
						911022056432634413L,
						-2957946584167187280L}).toString())};

			if (DialogUtil.showOptions(XmlLookupTable.lookupValue(new LongStringDecoder(
				new long[] {
					3878428432254743358L,
					3448842220300961563L,
					8094623970877212459L,
					8686717603768353413L,
					-3671113866561868685L,
					-3599773712357478506L}).toString()),
				XmlLookupTable.lookupValue(new LongStringDecoder(
					new long[] {
						-7525344184502062765L,
						-8637445110714145663L}).toString()), JOptionPane.YES_NO_OPTION,
						JOptionPane.WARNING_MESSAGE, null, options, options[
						1]) == 1)
			{
				pathField.grabFocus();
				return;
			}

		}

		// The history entry is pushed before lastMessage changes, so the new SessionState is built
		// while lastMessage still holds the earlier path.
		Object history[] = {new SessionState()};

		ErrorLog.pushHistory(history, XmlLookupTable.lookupValue(new LongStringDecoder(
				new long[] {
					6177957639641464261L,
					7171323626107010414L,
					-6356258764360760025L,
					8898833181602466971L}).toString()), (byte)-1, 0, null);
		// The stored path is shared: both this dialog's field and FileListDialog start from it
		// next time.
		SessionState.lastMessage = pathField.getText();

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

		else if (e.getSource() == pathField)
		{
			confirm();
		}

		else if (e.getSource() == browseButton)
		{
			DlsFileFilter dlsFilter = new DlsFileFilter();
			ExtensionFilter extFilter = new ExtensionFilter();
			JFileChooser chooser = new JFileChooser();
			chooser.setAcceptAllFileFilterUsed(false);
			chooser.addChoosableFileFilter(dlsFilter);
			chooser.addChoosableFileFilter(extFilter);
			chooser.setAcceptAllFileFilterUsed(true);

			// Opens the chooser at the last stored path, not at the current text in the field.
			chooser.setSelectedFile(new File(SessionState.lastMessage));
			int result = chooser.showOpenDialog(PathDialog.this);

			if (result == JFileChooser.APPROVE_OPTION)
			{
				File workFile = chooser.getSelectedFile();

				// Only fills in the field; the path is not stored until confirm runs.
				pathField.setText(workFile.getPath());
			}
		}
	}
}
