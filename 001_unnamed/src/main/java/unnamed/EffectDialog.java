/*
 * Shows an effect's own settings panel beneath a ConfigPanel of shared controls, and lets the user
 * rename the effect, change its option index, toggle its flag, and save, load or delete stored
 * settings files. Each user edit first pushes an entry through ErrorLog.pushHistory with this
 * dialog's level, category and optional item index, and only then changes the Track2. While open,
 * the dialog also listens to the effect's Undo source, so edits made inside the panel reach
 * undoStorageRequired and are recorded the same way. windowClosed detaches that listener and
 * clears the effect's panel. The initialized flag stays false until the constructor ends, so undo
 * events fired while wiring or loading are dropped.
 */
package unnamed;

import com.evdelor.oreffect.EffectPanelInterface;
import com.evdelor.oreffect.Undo;
import com.evdelor.oreffect.UndoEvent;
import com.evdelor.oreffect.UndoListener;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * Dialog that displays the parameter settings UI for the Effect passed to the Constructor.  This Dialog also 
 * allows the user to save/load/delete parameter settings.
 * 
 * Loading a parameter settings configuration and editing the effect are recorded in the undo history.
 */
public class EffectDialog extends JDialog implements UndoListener, ActionListener, FocusListener, ItemListener, WindowListener
{
	
	public static Color highlightColor = null;
	
	/**
	 * Holds the name, save, delete, option and enable controls; FocusOrderPolicy2 reads these
	 * fields directly, so they must stay visible within the package.
	 */
	ConfigPanel controls;
	
	/**
	 * The effect's own settings panel; refreshFields also casts it to EffectPanelInterface, so it
	 * must be both a JPanel and that interface.
	 */
	JPanel panel;
	/**
	 * Optional views refreshed after a rename; either may be null.
	 */
	private ItemList changeCallback;
	private SettingsComboBox secondaryCallback;
	public Track2 effect;
	/**
	 * Passed unchanged to every pushHistory call; a negative itemIndex sends null instead of a
	 * one-element index array.
	 */
	private int messageCategory, itemIndex;
	private byte messageLevel;
	/**
	 * Optional; told after each recorded undo event, with the same index array as the history
	 * entry.
	 */
	private SelectionListener refreshCallback;
	
	/**
	 * Read by undoStorageRequired, which ignores every event while this is false.
	 */
	private boolean initialized;

	/**
	 * Requires effect.getEffect() to implement Undo and effect.getPanel() to be a JPanel
	 * implementing EffectPanelInterface, otherwise a cast throws ClassCastException. With load
	 * true it reads the settings selected in nameCombo without an undo entry; otherwise it copies
	 * the effect's current values into the controls.
	 */
	public EffectDialog(String applicationTitle, Track2 effect, String labels[], ItemList changeCallback,
		SettingsComboBox secondaryCallback, boolean load, int messageCategory, int itemIndex, byte messageLevel,
		SelectionListener refreshCallback, JFrame parent)
	{
		super(parent);
		
		CloseAction4 closeAction = new CloseAction4(this);
		
		setTitle(effect.getLabel());
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		
		// Kept false through every step below, including loading, so no undo entry is recorded for
		// setting up the dialog.
		initialized = false;
		
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		
		getContentPane().setLayout(gbl);
		
		controls = new ConfigPanel(this, applicationTitle, effect, labels);
		
		controls.nameField.addActionListener(this);
		controls.nameField.addFocusListener(this);
		controls.primaryButton.addActionListener(this);
		controls.secondaryButton.addActionListener(this);
		controls.nameCombo.addActionListener(this);
		// optionCombo can be null, so it is only dereferenced after a null check or when it is the
		// event source.
		if (controls.optionCombo != null)
			controls.optionCombo.addActionListener(this);
		
		// Row 0: the controls stretch horizontally but get no extra height, since weighty is 0.
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets.top = 5;
		gbc.insets.left = 5;
		gbc.insets.right = 5;
		gbl.setConstraints(controls, gbc);
		getContentPane().add(controls);
		
		// Binds a keystroke, active anywhere in the focused window, to closeAction; the input-map
		// value and the action-map key are decoded from the same numbers and must stay equal for
		// the binding to work.
		controls.actionButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
			KeyStroke.getKeyStroke(new LongStringDecoder(new long[] { -4875196597673286921L, -1251821322298757516L }).toString()),
			new LongStringDecoder(new long[] { -7073497784277985652L, -5027783557488933850L, -6388309106581853972L }).toString());
		controls.actionButton.getActionMap().put(new LongStringDecoder(new long[] { -7073497784277985652L, -5027783557488933850L, -6388309106581853972L }).toString(), closeAction);
		
		// Row 1 reuses gbc, so it keeps fill BOTH and the side insets; weighty 1 gives the effect
		// panel all extra height when the dialog grows.
		panel = (JPanel) effect.getPanel();
		// Without this the panel's getFocusTraversalPolicy() returns null, and FocusOrderPolicy2
		// calls methods on that policy.
		panel.setFocusTraversalPolicyProvider(true);
		gbc.gridy = 1;
		gbc.weighty = 1;
		gbc.insets.top = 5;
		gbc.insets.bottom = 5;
		gbl.setConstraints(panel, gbc);
		getContentPane().add(panel);
		
		this.effect = effect;
		((Undo) this.effect.getEffect()).addUndoListener(this);
		
		this.changeCallback = changeCallback;
		this.secondaryCallback = secondaryCallback;
		
		this.messageCategory = messageCategory;
		this.itemIndex = itemIndex;
		this.messageLevel = messageLevel;
		
		this.refreshCallback = refreshCallback;
		
		// Listening to its own window lets windowClosed detach the undo listener when the dialog
		// goes away.
		addWindowListener(this);
		// Replaces the default tab order with the fixed cycle over controls and panel defined by
		// FocusOrderPolicy2.
		setFocusTraversalPolicy(new FocusOrderPolicy2(this, (byte) 0));
		
		// loadState reads only while nameCombo is enabled and calls refreshFields itself on
		// success; if the combo is disabled or the read fails, the fields are not refreshed here.
		if (load)
			loadState(false);
		else
			refreshFields();
		// Sizes the dialog to its contents' preferred sizes, after both rows and the loaded values
		// are in place.
		pack();
		
		initialized = true;
	}
	
	/**
	 * Dispatches on the event source: nameField renames, actionButton closes, primaryButton saves,
	 * secondaryButton deletes, nameCombo loads, optionCombo changes the index. Each branch that
	 * changes the effect pushes history before making the change.
	 */
	public void actionPerformed(ActionEvent ae)
	{
		if (ae.getSource() == controls.nameField)
		{
			// Renames only when the text differs, so pressing Enter and then leaving the field
			// records one entry, not two.
			if (!effect.getLabel().equals(controls.nameField.getText()))
			{
				ErrorLog.pushHistory(new Object[] { effect },
					XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 1783514672178999597L, 5414727581149169922L, 1551393023316347553L,
						2437847956494372792L }).toString()), this.messageLevel, this.messageCategory,
					(this.itemIndex < 0) ? null : (new int[] { this.itemIndex }));
				
				effect.setLabel(controls.nameField.getText());
				// Both views may show the label, so both are refreshed after it changes.
				if (changeCallback != null)
					changeCallback.refresh();
				if (secondaryCallback != null)
					secondaryCallback.refresh();
			}
		}
		else if (ae.getSource() == controls.actionButton)
		{
			dispose();
		}
		else if (ae.getSource() == controls.primaryButton)
		{
			EffectDialog parent = this;
			// Save Button pressed
			JFileChooser fc;
			// The chooser opens in a folder built from ErrorLog.label plus a decoded subfolder
			// name; delete and load build the same folder.
			fc =
				new JFileChooser(ErrorLog.label + new LongStringDecoder(new long[] { -5761863721607208226L, -6130468675503572725L }).toString()
					+ File.separator);
			// Switching accept-all off before adding the extension filter and back on afterwards
			// puts the extension filter ahead of the accept-all entry in the list.
			fc.setAcceptAllFileFilterUsed(false);
			fc.addChoosableFileFilter(new ExtensionFileFilter(parent, (byte) 0));
			fc.setAcceptAllFileFilterUsed(true);
			
			int returnValue = fc.showSaveDialog(parent);
			if (returnValue == JFileChooser.APPROVE_OPTION)
			{
				String name = fc.getSelectedFile().getPath();
				
				// A suffix already typed by the user is cut off before the suffix is appended, so
				// typing foo plus the suffix saves to foo plus the suffix once, not twice.
				if (name.endsWith(new LongStringDecoder(new long[] { 7115579866553505899L, -2110817711431657208L }).toString()
					+ parent.effect.getEffect().getClass().getCanonicalName().toLowerCase()))
					name =
						name.substring(0, name.lastIndexOf(new LongStringDecoder(new long[] { 7115579866553505899L, -2110817711431657208L }).toString()
							+ parent.effect.getEffect().getClass().getCanonicalName().toLowerCase()));
				
				name +=
					new LongStringDecoder(new long[] { 7115579866553505899L, -2110817711431657208L }).toString()
						+ parent.effect.getEffect().getClass().getCanonicalName().toLowerCase();
				File check = new File(name);
				
				// Set when an existing file is overwritten; nameCombo already lists that name, so
				// no entry is added.
				boolean newInstrument = false;
				if (check.exists())
				{
					Object[] options =
						{
							XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -6127963458499673128L, -8598721115396338784L }).toString()),
							XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 2752875849733147744L, -5429747599228083649L }).toString()) };
					
					// Any result other than 0, the first option, cancels the save and leaves the
					// existing file alone.
					int result =
						DialogUtil.showOptions(
							XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -2834076193448350835L, -2305084587290305586L,
								-3853872250776810654L, -8586465891846027549L, 1616974647208635573L, -7743732099983668781L, -1467500828327294295L,
								7898480602526625075L }).toString()),
							XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 1223607239281752268L, -6921844651956637060L }).toString()), 0,
							JOptionPane.WARNING_MESSAGE, null, options, options[1]);
					
					if (result != 0)
						return;
					
					newInstrument = true;
					
				}
				
				// Try-with-resources closes the file stream even when writeObject throws.
				try (StringObjectOutputStream stream = new StringObjectOutputStream(new FileOutputStream(name)))
				{
					parent.effect.getEffect().writeObject(stream);
					stream.flush();
					
					if (!newInstrument)
					{
						// The short name is the text after the last occurrence of a system
						// property's value in the path, with the suffix removed; that bare name
						// becomes the new combo entry.
						String shortName =
							name.substring(name.lastIndexOf(System.getProperty(new LongStringDecoder(new long[] { -7029106813262319587L,
								-4298998660767578941L, -7126128838497239981L }).toString())) + 1);
						parent.controls.nameCombo.addItem(shortName.substring(0,
							shortName.lastIndexOf(new LongStringDecoder(new long[] { 7115579866553505899L, -2110817711431657208L }).toString()
								+ parent.effect.getEffect().getClass().getCanonicalName().toLowerCase())));
					}
					
					// After a successful save at least one stored setting exists, so the combo is
					// enabled.
					parent.controls.nameCombo.setEnabled(true);
					// The selected item equals a looked-up text only when it is the entry left by
					// emptying the combo; the saved entry then sits at index 1, so it is selected
					// and the leftover entry at index 0 is removed. Changing the selection fires
					// nameCombo's action event, which reaches loadState(true).
					if (((String) parent.controls.nameCombo.getSelectedItem()).equals(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
						1926683945538299956L, -3510417523470179298L }).toString())))
					{
						parent.controls.nameCombo.setSelectedIndex(1);
						parent.controls.nameCombo.removeItemAt(0);
					}
					else if (!newInstrument)
					{
						// The new file's entry was added last, so selecting the last index selects
						// it.
						parent.controls.nameCombo.setSelectedIndex(parent.controls.nameCombo.getItemCount() - 1);
					}
				}
				catch (IOException oe)
				{
					// The error is both logged with the exception and shown to the user with the
					// file's name.
					ErrorLog.logMessage(new LongStringDecoder(new long[] { 8675182060753885237L, -2557635452532067411L, -7137887383236092208L,
						-1445301925680946168L, 3556301901110706397L, 7965280813579777614L }).toString() + oe);
					DialogUtil
						.showMessage(
							XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 6701901629904230131L, -5174274520269668600L, 426468002177798862L,
								-5327430115673861803L }).toString())
								+ " " + check.getName(),
							XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 2417294702365099312L, -7526096289425861052L }).toString()),
							JOptionPane.ERROR_MESSAGE);
				}
			}
		}
		else if (ae.getSource() == controls.secondaryButton)
		{
			EffectDialog parent = this;
			// Delete button pressed
			String name = controls.getSelectedName();
			
			// getSelectedName can return null; the user is told and nothing is deleted.
			if (name == null)
			{
				DialogUtil
					.showMessage(
						XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 1845305833932215710L, -1327506199999464980L, 3338092651313855362L,
							8524128941716099493L, 3212337791212139852L }).toString()),
						XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -8468477786856527256L, 3573656466174560145L }).toString()),
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			else
			{
				// The path joins the folder, the name, a literal dot and the lowercased class
				// name; it must match the name the save branch wrote, or existing files are
				// reported as missing.
				File check =
					new File(ErrorLog.label + new LongStringDecoder(new long[] { -5761863721607208226L, -6130468675503572725L }).toString()
						+ File.separator + name + "."
						+ parent.effect.getEffect().getClass().getCanonicalName().toLowerCase());
				
				if (check.exists())
				{
					Object[] options =
						{
							XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 4905070536375739874L, 9039588640452512919L }).toString()),
							XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 4330012930821752739L, -2602955454785080928L }).toString()) };
					
					// Confirmation prompt; any result other than 0 aborts before the file is
					// touched.
					int result =
						DialogUtil.showOptions(
							XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -3334680656506835647L, -7397768858447527813L,
								114690613599696109L, 3315432149602088018L, 6358098479701700589L, 4622373794454411694L }).toString())
								+ new LongStringDecoder(new long[] { 1561978426440752490L, 5897863085346297076L }).toString()
								+ XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -7681694471353256410L, 954554468082981422L,
									7746890000341497895L, -758035671388975819L }).toString()),
							XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 8463844991828205501L, 885930042501067039L }).toString()), 0,
							JOptionPane.WARNING_MESSAGE, null, options, options[1]);
					if (result != 0)
						return;
				}
				else
				{
					// A missing file gets the same message as no selection, and the combo is left
					// unchanged.
					DialogUtil
						.showMessage(
							XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 1845305833932215710L, -1327506199999464980L, 3338092651313855362L,
								8524128941716099493L, 3212337791212139852L }).toString()),
							XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -8468477786856527256L, 3573656466174560145L }).toString()),
							JOptionPane.ERROR_MESSAGE);
					return;
				}
				
				// A failed delete is reported, and the combo entry is still removed below.
				if (!check.delete())
					DialogUtil.showMessage(
						XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -104352422747156456L, -6512038061077438766L, -236086934024787937L,
							5362187474106093937L }).toString()),
						XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -3736344419285399576L, -6915349700183024659L }).toString()),
						JOptionPane.ERROR_MESSAGE);
				
				// With more than one entry the selected one is removed. With one left, a looked-up
				// entry is added before the last real one is removed, so the combo never becomes
				// empty and now shows only that entry.
				if (parent.controls.nameCombo.getItemCount() > 1)
				{
					parent.controls.nameCombo.removeItemAt(parent.controls.nameCombo.getSelectedIndex());
				}
				else
				{
					parent.controls.nameCombo.setEnabled(false); // no saved settings left, disable the combo
					parent.controls.nameCombo.addItem(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -8394429154465836082L, -5093559432216671963L })
						.toString()));
					parent.controls.nameCombo.removeItemAt(0);
				}
			}
		}
		else if (ae.getSource() == controls.nameCombo)
		{
			// A new selection loads the matching file and records an undo entry first.
			loadState(true);
		}
		else if (ae.getSource() == controls.optionCombo)
		{
			// The history entry is pushed before setIndex, so it is taken from the effect's state
			// before the change.
			ErrorLog.pushHistory(new Object[] { effect },
				XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 5015244360249088496L, 8773693385648649586L, 3018750888489466832L,
					-8838628013172432109L, 8408455031852293204L }).toString()), this.messageLevel, this.messageCategory,
				(this.itemIndex < 0) ? null : (new int[] { this.itemIndex }));
			effect.setIndex(controls.optionCombo.getSelectedIndex());
		}
	}
	
	/**
	 * Reads the file for nameCombo's selection into the effect and refreshes the controls; it does
	 * nothing while the combo is disabled. push decides whether a history entry is recorded first;
	 * that entry is pushed before the read, so it stays even when the read fails.
	 */
	private void loadState(boolean push)
	{
		if (controls.nameCombo.isEnabled())
		{
			if (push)
				ErrorLog.pushHistory(new Object[] { effect },
					XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -8597664516967897973L, 2926663660966849192L, -4435407979051332644L,
						7503397705055460611L }).toString()), this.messageLevel, this.messageCategory,
					(this.itemIndex < 0) ? null : (new int[] { this.itemIndex }));
			
			String name = controls.getSelectedName();
			// The file name is the selection, a decoded suffix and the lowercased canonical class
			// name; for selection warm and class a.Echo it ends in a.echo.
			String shortName = name + new LongStringDecoder(new long[] { 6129088874685558037L, -3312602572859635195L }).toString();
			String fullName = shortName + effect.getEffect().getClass().getCanonicalName().toLowerCase();
			
			try (StringObjectInputStream stream =
				new StringObjectInputStream(new FileInputStream(ErrorLog.label
					+ new LongStringDecoder(new long[] { -5761863721607208226L, -6130468675503572725L }).toString() + File.separator + fullName)))
			{
				
				effect.getEffect().readObject(stream);

				// Runs only after a successful read, so the controls and the panel show the loaded
				// values.
				refreshFields();
			}
			catch (IOException ioe)
			{
				ErrorLog.logMessage(new LongStringDecoder(new long[] { -1622720988706265641L, -6368592643514977948L, 8246921817219324000L,
					2318385868031836128L, -8986886546858365674L, -1481073779505899347L }).toString() + ioe);
				DialogUtil.showMessage(
					XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 2197924113499685487L, -4335921420108531094L, -2053432355996696866L,
						-1091377700078301555L }).toString())
						+ " " + fullName,
					XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 2466085813187954509L, 7697875675725987921L }).toString()),
					JOptionPane.ERROR_MESSAGE);
			}
		}
	}
	
	public void focusGained(FocusEvent fe)
	{
	}
	
	/**
	 * Commits a rename when focus leaves nameField, the same way pressing Enter does; the equality
	 * check skips the second trigger after Enter.
	 */
	public void focusLost(FocusEvent fe)
	{
		if (fe.getSource() == controls.nameField)
		{
			if (!effect.getLabel().equals(controls.nameField.getText()))
			{
				ErrorLog.pushHistory(new Object[] { effect },
					XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 7672572063525835604L, -2886489877851227120L, 5469039091264918173L,
						2816544503223023195L }).toString()), this.messageLevel, this.messageCategory,
					(this.itemIndex < 0) ? null : (new int[] { this.itemIndex }));
				effect.setLabel(controls.nameField.getText());
				if (changeCallback != null)
					changeCallback.refresh();
				if (secondaryCallback != null)
					secondaryCallback.refresh();
			}
		}
	}
	
	/**
	 * Routes the toggle through undoStorageRequired, so it is recorded like a panel edit and
	 * refreshCallback also runs, before the flag changes.
	 */
	public void itemStateChanged(ItemEvent ie)
	{
		if (ie.getSource() == controls.enableBox)
		{
			undoStorageRequired(new UndoEvent(effect, XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -2300455053399998696L, -279869594868763699L,
				1063219427580140649L, 5720731872875969829L }).toString())));
			effect.setFlag(controls.enableBox.isSelected());
		}
	}
	
	/**
	 * Copies label, option index and flag from the effect into the controls, then asks the panel
	 * to reread the effect's data.
	 */
	private void refreshFields()
	{
		controls.nameField.setText(effect.getLabel());
		if (controls.optionCombo != null)
			controls.optionCombo.setSelectedIndex(effect.getIndex());
		controls.enableBox.setSelected(effect.getFlag());
		((EffectPanelInterface) panel).updateData();
	}
	
	/**
	 * Called by the effect's Undo source, and by itemStateChanged, before a change. It records the
	 * event's source and message with this dialog's level, category and index, then passes false
	 * and the same indices to refreshCallback. Events before the constructor ends are ignored.
	 */
	public void undoStorageRequired(UndoEvent ue)
	{
		if (!initialized)
			return;
		int[] indices = (this.itemIndex < 0) ? null : (new int[] { this.itemIndex });
		ErrorLog.pushHistory(new Object[] { ue.getSource() }, ue.getUndoMessage(), this.messageLevel, this.messageCategory, indices);
		if (refreshCallback != null)
			refreshCallback.apply(false, indices);
	}
	
	public void windowDeactivated(WindowEvent e)
	{
	}
	
	public void windowActivated(WindowEvent e)
	{
	}

	public void windowDeiconified(WindowEvent e)
	{
	}
	
	public void windowOpened(WindowEvent e)
	{
	}
	
	public void windowClosing(WindowEvent e)
	{
	}
	
	public void windowIconified(WindowEvent e)
	{
	}
	
	/**
	 * Runs after dispose, whether from DISPOSE_ON_CLOSE, closeAction or actionButton; detaching
	 * stops the closed dialog from recording the effect's later changes.
	 */
	public void windowClosed(WindowEvent e)
	{
		((Undo) effect.getEffect()).removeUndoListener(this);
		effect.setPanel((EffectPanelInterface) null);
	}
	
	/**
	 * Enables or disables every control except nameField and actionButton, then walks the whole
	 * component tree of the effect panel. Disabling nameCombo also stops loadState from reading
	 * files.
	 */
	public final void setControlsEnabled(boolean enabled)
	{
		controls.enableBox.setEnabled(enabled);
		
		controls.nameCombo.setEnabled(enabled);
		if (controls.optionCombo != null)
			controls.optionCombo.setEnabled(enabled);
		controls.secondaryButton.setEnabled(enabled);
		controls.primaryButton.setEnabled(enabled);
		// now process the panel
		for (int i = 0; i < panel.getComponentCount(); ++i)
			if (panel.getComponent(i) instanceof JComponent)
				setTreeEnabled((JComponent) panel.getComponent(i), enabled);
	}
	
	/**
	 * Depth-first: a non-JComponent child is skipped together with everything beneath it.
	 */
	private void setTreeEnabled(JComponent jc, boolean flag)
	{
		jc.setEnabled(flag);
		for (int i = 0; i < jc.getComponentCount(); ++i)
			if (jc.getComponent(i) instanceof JComponent)
				setTreeEnabled((JComponent) jc.getComponent(i), flag);
	}

}
