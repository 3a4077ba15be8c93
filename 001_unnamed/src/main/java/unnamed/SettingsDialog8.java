/*
 * Builds a form with a name field, an instrument combo filled from the default MIDI synthesizer, a
 * preset combo and two 0 to 127 spinners, plus OK and cancel buttons. Callers read the public
 * components and confirmed after it closes. When kit is true the title changes and everything but
 * the name field and buttons is hidden. actionPerformed keeps the instrument and preset combos in
 * step: the extra last instrument entry and preset index 9 select each other and lock the
 * instrument combo. SettingsFocusPolicy reads the button and component fields to order focus.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.sound.midi.Instrument;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SpinnerNumberModel;

public final class SettingsDialog8 extends JDialog
		implements ActionListener {

	/**
	 * Public so the caller can read the entered name after closing; setNameField prefills it.
	 */
	public JTextField nameField;

	/**
	 * Holds up to 128 synthesizer instrument names plus one extra last entry, or nothing and
	 * disabled when no synthesizer is available.
	 */
	public JComboBox instrumentCombo;

	/**
	 * Filled from ConfigTables.prefixedNames; index 9 is tied to the extra last instrument entry.
	 */
	public JComboBox presetCombo;

	/**
	 * Range 0 to 127 in steps of 1, starting at 127.
	 */
	public JSpinner valueSpinner;

	/**
	 * Same 0 to 127 range, starting at 64.
	 */
	public JSpinner defaultSpinner;

	/**
	 * Package-private so SettingsFocusPolicy can return the buttons as focus targets.
	 */
	JButton okButton;

	JButton cancelButton;

	/**
	 * True only when the dialog closed through confirm.
	 */
	public boolean confirmed;

	/**
	 * Shares its indexes with instrumentCombo's items; null when the synthesizer could not be
	 * obtained, which the preset branch of actionPerformed tests first.
	 */
	public String[] instrumentNames;

	/**
	 * In kit mode the hidden controls are still built and added, so every public field is non-null
	 * either way. The dialog is packed but not shown.
	 */
	public SettingsDialog8(boolean kit, JFrame frame) {

		super(frame);

		SettingsCancelAction cancelAction = new 
				SettingsCancelAction(this);
		SettingsOkAction okAction = new 
				SettingsOkAction(this);

		setTitle(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{6938948686719967305L, -8336918533482271312L, 1100999177692593351L}).toString()));
		if (kit) setTitle(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-5740193366515417150L, -1787247175707409320L, 9189575030452252661L}).toString()));
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		GridBagLayout gridb = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		getContentPane().setLayout(gridb);


		JPanel centerPanel = new JPanel();
		GridBagLayout gridb2 = new GridBagLayout();
		GridBagConstraints c2 = new GridBagConstraints();
		centerPanel.setLayout(gridb2);


		JLabel nameLabel = 
				new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{4677782880123524951L, 8299570935524552426L}).toString())
						+new LongStringDecoder(new long[]{-4928701706909378960L, 8785920710099837945L}).toString());
		// c2 is reused for every cell of centerPanel, so each setting here carries into later
		// cells until overwritten; the instrument label resets weightx and the left inset to 0.
		c2.gridx = 0;
		c2.gridy = 0;
		c2.fill = GridBagConstraints.HORIZONTAL;
		c2.anchor = GridBagConstraints.NORTHWEST;
		gridb2.setConstraints(nameLabel,c2);
		centerPanel.add(nameLabel);


		nameField = new JTextField(20);
		nameField.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{4836321087994634741L, 7496940184566348596L, 3875086860368466704L,
				4940479080042058689L, 1148614944611106812L}).toString()));
		c2.gridx = 1;
		c2.weightx = 1;
		c2.insets.left = 5;
		gridb2.setConstraints(nameField,c2);
		centerPanel.add(nameField);


		JLabel instrumentLabel = 
				new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-5118395498497480467L, -441902650057917377L,
						7224827158168106906L}).toString())
						+new LongStringDecoder(new long[]{-4928701706909378960L, 8785920710099837945L}).toString());
		// Hiding rather than omitting keeps the grid cells in place and lets SettingsFocusPolicy
		// test isVisible to detect kit mode.
		if (kit) instrumentLabel.setVisible(false);
		c2.gridx = 0;
		c2.gridy = 1;
		c2.weightx = 0;
		c2.insets.left = 0;
		c2.insets.top = 5;
		gridb2.setConstraints(instrumentLabel,c2);
		centerPanel.add(instrumentLabel);


		try {
			// getSynthesizer can throw MidiUnavailableException, handled below with an empty,
			// disabled combo.
			Instrument[] instruments = 
					MidiSystem.getSynthesizer().getAvailableInstruments();
			
			// At most 128 names are kept, plus one slot for the extra entry. Example: 200
			// instruments give 129 slots, 0 to 127 from the synthesizer and 128 extra; 50 give 51;
			// none gives only the extra slot.
			instrumentNames = 
					new String[Math.min(instruments.length,128) + 1];
			
			// Stops one short of the end so the last slot stays free for the extra entry.
			for (int i = 0; i < instrumentNames.length - 1; i++) {
				instrumentNames[i] = instruments[i].getName();
			}
			instrumentNames[instrumentNames.length - 1] = 
					new String(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{2654139591221075284L, -4617132650023258370L,
							4960626581522336852L}).toString()));
			
			instrumentCombo = new JComboBox(instrumentNames);
		}
		catch (MidiUnavailableException mue) {
			
			// The fallback keeps instrumentCombo non-null so the listener, tooltip and layout
			// calls below still work.
			instrumentCombo = new JComboBox();
			instrumentCombo.setEnabled(false);
			
			instrumentNames = null;
			
			// The failure is both logged with the exception text and shown to the user;
			// construction then continues.
			ErrorLog.logMessage(new LongStringDecoder(new long[]{2707538601308442289L, 6849918803415462925L, 4605940828450612468L,
					-1377944324879197763L, -6984545849886891426L, -657012583638029592L, 3868227713264158562L,
					-3338374731882860253L}).toString() + mue);
			DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-1866561193599784389L, -6644696923914800349L, 8543687200585206805L,
					-7811608790023476163L, -4003111428034931983L, 6737441571626734294L}).toString()) 
					+ new LongStringDecoder(new long[]{-4618153574147648487L, 6762808579278960059L}).toString() 
					+ XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{502555523399500320L, 1461651515283067127L, 6932248868458179299L,
					4902549908672694255L, 2188580994586783721L, 391683594681644054L}).toString()),
					XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{3440168357620953620L, -1444469389856221989L}).toString()),
					JOptionPane.OK_OPTION);
		}
		
		// Added after the combo is filled, so building it with its items fires nothing here.
		instrumentCombo.addActionListener(this);
		
		
		instrumentCombo.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-8643623334466868491L, 1967263169420226053L, 2536509047648142443L,
				-2346660983585208522L, 4216967427232406270L, -4833718210659563923L}).toString()));
		if (kit) instrumentCombo.setVisible(false);
		c2.gridx = 1;
		c2.weightx = 1;
		c2.insets.left = 5;
		gridb2.setConstraints(instrumentCombo,c2);
		centerPanel.add(instrumentCombo);




		// The center panel takes row 0, column 0; with weightx 1 it takes spare width, while the
		// button panel later gets 0.
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 1;
		c.weighty = 1;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets.top = 5;
		c.insets.left = 5;
		gridb.setConstraints(centerPanel,c);
		getContentPane().add(centerPanel);


		JPanel centerPanel2 = new JPanel();
		GridBagLayout gridb3 = new GridBagLayout();
		GridBagConstraints c3 = new GridBagConstraints();
		centerPanel2.setLayout(gridb3);


		JLabel presetLabel = 
				new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{4099335725975039174L, 698433103595254031L}).toString())
						+new LongStringDecoder(new long[]{6499894825397763591L, 9220018348228009103L}).toString());
		if (kit) presetLabel.setVisible(false);
		c3.gridx = 0;
		c3.gridy = 0;
		// c3 is reused, so weighty 1 and the NORTHWEST anchor apply to every cell of centerPanel2.
		c3.weighty = 1;
		c3.fill = GridBagConstraints.HORIZONTAL;
		c3.anchor = GridBagConstraints.NORTHWEST;
		gridb3.setConstraints(presetLabel,c3);
		centerPanel2.add(presetLabel);

		presetCombo = new JComboBox(ConfigTables.prefixedNames);
		// Selections here drive the preset-to-instrument link in actionPerformed.
		presetCombo.addActionListener(this);
		presetCombo.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{4541853045374584122L, -1112711677904658153L, 5828111282018612606L,
				-723210426656317842L, -980201618629530922L, 8499309926620177474L, 7397524223096099241L,
				7521000379151415120L}).toString()));
		if (kit) presetCombo.setVisible(false);
		c3.gridx = 1;
		c3.weightx = 1;
		c3.insets.left = 5;
		gridb3.setConstraints(presetCombo,c3);
		centerPanel2.add(presetCombo);

		JLabel valueLabel = 
				new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-2163906985894809441L, 5339143904200678078L}).toString())
						+new LongStringDecoder(new long[]{6499894825397763591L, 9220018348228009103L}).toString());
		if (kit) valueLabel.setVisible(false);
		c3.gridx = 2;
		c3.weightx = 0;
		c3.insets.left = 10;
		gridb3.setConstraints(valueLabel,c3);
		centerPanel2.add(valueLabel);

		valueSpinner = new JSpinner(new SpinnerNumberModel(127,0,127,1));
		valueSpinner.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-5576371142098493317L, -1842021811616235936L, -6767468177366431060L,
				3999401044348894180L, 533696992556758401L, -972397941399060563L}).toString()));
		if (kit) valueSpinner.setVisible(false);
		c3.gridx = 3;
		c3.weightx = 1;
		c3.insets.left = 5;
		gridb3.setConstraints(valueSpinner,c3);
		centerPanel2.add(valueSpinner);


		JLabel defaultLabel = 
				new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{4086361868079502513L, -5656009542881695295L}).toString())
						+new LongStringDecoder(new long[]{6499894825397763591L, 9220018348228009103L}).toString());
		if (kit) defaultLabel.setVisible(false);
		// The default pair sits under the value pair in columns 2 and 3; columns 0 and 1 of row 1
		// stay empty.
		c3.gridx = 2;
		c3.gridy = 1;
		c3.weightx = 0;
		c3.insets.left = 10;
		c3.insets.top = 5;
		gridb3.setConstraints(defaultLabel,c3);
		centerPanel2.add(defaultLabel);

		defaultSpinner = new JSpinner(new SpinnerNumberModel(64,0,127,1));
		defaultSpinner.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-8718053382426602958L, -8296280755890736793L, 6482260731507643057L,
				-6752233538749016063L, 7891605558858316136L}).toString()));
		if (kit) defaultSpinner.setVisible(false);
		c3.gridx = 3;
		c3.weightx = 1;
		c3.insets.left = 5;
		gridb3.setConstraints(defaultSpinner,c3);
		centerPanel2.add(defaultSpinner);




		// c still carries gridx 0, weightx 1, fill and anchor from the first panel; only the row
		// and the top and bottom insets change.
		c.gridy = 1;
		c.weighty = 1;
		c.insets.top = 15;
		c.insets.bottom = 5;
		gridb.setConstraints(centerPanel2,c);
		getContentPane().add(centerPanel2);


		JPanel buttonPanel = new JPanel();
		GridBagLayout gridb4 = new GridBagLayout();
		GridBagConstraints c4 = new GridBagConstraints();
		buttonPanel.setLayout(gridb4);


		okButton = new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-5698739644697813466L, -3580580645026345573L}).toString()));
		okButton.addActionListener(this);
		c4.gridx = 0;
		c4.gridy = 0;
		c4.weightx = 1;
		c4.weighty = 1;
		c4.anchor = GridBagConstraints.NORTHWEST;
		c4.fill = GridBagConstraints.HORIZONTAL;
		gridb4.setConstraints(okButton,c4);
		buttonPanel.add(okButton);


		cancelButton = new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{1121720810969859808L, 5834419307123230415L}).toString()));
		cancelButton.addActionListener(this);

		// key bindings on the cancel button: one cancels, the other confirms
		cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke(new LongStringDecoder(new long[]{-6437700540180061523L, 5855513385238340273L}).toString()),
				new LongStringDecoder(new long[]{-2434067392113449505L, -1078991359166777109L, 5082081942832179210L}).toString());
		cancelButton.getActionMap().put(new LongStringDecoder(new long[]{-2434067392113449505L, -1078991359166777109L, 5082081942832179210L}).toString(),cancelAction);

		// This confirm binding uses the same keystroke and action key values as
		// ItemSelectDialog's.
		cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke(new LongStringDecoder(new long[]{3056321961748962639L, 4771334500291951109L}).toString()),
				new LongStringDecoder(new long[]{-5902346023845788558L, 2495689099169058954L, -8213126741647803254L}).toString());
		cancelButton.getActionMap().put(new LongStringDecoder(new long[]{-5902346023845788558L, 2495689099169058954L, -8213126741647803254L}).toString(),okAction);


		c4.gridy = 1;
		c4.insets.top = 5;
		gridb4.setConstraints(cancelButton,c4);
		buttonPanel.add(cancelButton);


		// The button panel sits in column 1 beside the first center panel, keeping c's weighty 1,
		// fill and bottom inset of 5; weightx 0 holds it at preferred width.
		c.gridx = 1;
		c.gridy = 0;
		c.weightx = 0;
		c.insets.right = 5;
		c.insets.top = 5;
		gridb.setConstraints(buttonPanel,c);
		getContentPane().add(buttonPanel);


		// set focus traversal policy
		setFocusTraversalPolicy(new SettingsFocusPolicy(this));


		confirmed = false;

		pack();
	}


	public final void setNameField(String name) {

		nameField.setText(name);
	}


	/**
	 * Unlike ItemSelectDialog.confirm, nothing is checked: the form is accepted in any state.
	 */
	final void confirm() {

		confirmed = true;
		this.dispose();
	}


	/**
	 * Dispatches on the event source: the buttons close the dialog, and the two combo branches
	 * keep preset 9 and the extra last instrument entry paired.
	 */
	@Override
	public final void actionPerformed(ActionEvent evt) {

		Object source = evt.getSource();

		// ok button
		if (source == okButton) confirm();

		// cancel button
		else if (source == cancelButton) {
			confirmed = false;
			this.dispose();
		}

		else if (source == presetCombo) {
			
			if (instrumentNames != null) {
				
				// Example with 129 names: picking preset 9 selects instrument 128 and disables the
				// combo; picking preset 3 afterwards finds 128 selected, so it returns to 0 and
				// re-enables it. Other presets leave an ordinary instrument alone.
				if (presetCombo.getSelectedIndex() == 9) {

					// preset 9 uses the extra last instrument entry
					instrumentCombo.setSelectedIndex(instrumentNames.length - 1);
					instrumentCombo.setEnabled(false);
				}
				else if (instrumentCombo.getSelectedIndex() == instrumentNames.length - 1) {
	
					// leaving preset 9: back to the first instrument
					instrumentCombo.setSelectedIndex(0);
					instrumentCombo.setEnabled(true);
				}
			}
		}

		else if (source == instrumentCombo) {

			// Example with 129 names: choosing index 128 moves the preset combo to 9 and locks the
			// instrument combo; any other index leaves the preset unchanged.
			if (instrumentCombo.getSelectedIndex() == instrumentNames.length - 1) {

				// the extra last instrument entry belongs to preset 9
				presetCombo.setSelectedIndex(9);
				instrumentCombo.setEnabled(false);
			}
		}
	}
}
