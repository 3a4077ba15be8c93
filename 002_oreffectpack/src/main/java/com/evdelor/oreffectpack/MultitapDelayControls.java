/*
 * Builds the multitap delay editor as a four-column grid, with headings in row 0 and a sub-panel
 * under each one in row 1. The sub-panels are, in order, one for the first tap, one for the second
 * tap, one with two spinners running from 1 to 20, and one with three check boxes. Each tap
 * sub-panel pairs a text field with a vertical slider for delay (0–1000) and another pair for
 * level (0–100). Every editable control reports to the same MultitapDelayPanel, so that panel must
 * implement the action, focus, change and item listener interfaces. All visible text comes from
 * the effect's messages lookup, keyed by PackedStringDecoder values.
 */
package com.evdelor.oreffectpack;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Hashtable;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

final class MultitapDelayControls extends JPanel
{
	/**
	 * Package-private, so other classes in this package can read and set the controls after
	 * construction. A slider and the text field for the same quantity are separate components with
	 * no link made here; keeping them in step is left to the listener, which hears from both.
	 */
	JSlider tap1DelaySlider, tap2DelaySlider, tap1LevelSlider, tap2LevelSlider;
	JTextField tap1DelayField, tap2DelayField, tap1LevelField, tap2LevelField;
	JCheckBox firstCheckBox, secondCheckBox, thirdCheckBox;
	JSpinner tapCountSpinner, secondSpinner;

	/**
	 * Position comes only from each component's gridx and gridy, not from the order of add calls.
	 * The constraint objects are reused and mutated: setConstraints stores a copy, and every
	 * setting stays in force for later components until it is overwritten, so each block resets
	 * only what differs from the one before.
	 */
	public MultitapDelayControls(MultitapDelayPanel listener, MultitapDelay delayeffect)
	{
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		setLayout(gbl);

		// Only an alias of delayeffect; each later reassignment stores the same reference again.
		MultitapDelay multitapdelay;

		// Heading for the first tap at column 0, row 0, anchored top-left with 5 px left and top
		// insets.
		JLabel tap1Label = new JLabel((multitapdelay = delayeffect).messages.lookupValue(new PackedStringDecoder(new long[] {3200829662169684453L, -4595000684873943017L }).toString()));
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.VERTICAL;
		gbc.insets.left = 5;
		gbc.insets.top = 5;
		gbl.setConstraints(tap1Label, gbc);
		add(tap1Label);

		// A nested panel with its own GridBagLayout, so its inner columns are sized apart from the
		// outer grid.
		JPanel tap1Panel = new JPanel();
		GridBagLayout gbl2 = new GridBagLayout();
		GridBagConstraints gbc2 = new GridBagConstraints();
		tap1Panel.setLayout(gbl2);

		JLabel tap1DelayLabel = new JLabel((multitapdelay = delayeffect).messages.lookupValue(new PackedStringDecoder(new long[] {8259250848611529102L, 2301687713571095576L, -3068880241406196214L }).toString()) + ":");
		gbc2.gridx = 0;
		gbc2.gridy = 0;
		gbc2.weightx = 1.0;
		gbc2.weighty = 0.0;
		gbc2.anchor = GridBagConstraints.NORTHWEST;
		gbc2.fill = GridBagConstraints.BOTH;
		gbl2.setConstraints(tap1DelayLabel, gbc2);
		tap1Panel.add(tap1DelayLabel);

		// Four columns wide, enough for values up to 1000.
		tap1DelayField = new JTextField(4);
		multitapdelay = delayeffect;
		tap1DelayField.setToolTipText(multitapdelay.messages.lookupValue(new PackedStringDecoder(new long[] {228100497090094450L, 1715314815551731069L, -5767111245632254074L, 7625744649177714849L, -579457419460536277L }).toString()));
		// Pressing Enter fires the action listener and leaving the field fires the focus listener,
		// so the panel learns of an edit either way.
		tap1DelayField.addActionListener(listener);
		tap1DelayField.addFocusListener(listener);
		gbc2.gridy = 1;
		// This top inset carries over to the slider below, giving 5 px between field and slider.
		gbc2.insets.top = 5;
		gbl2.setConstraints(tap1DelayField, gbc2);
		tap1Panel.add(tap1DelayField);

		// Keys are slider values matching the 200-step major ticks, so each label sits on a major
		// tick. The same table is also given to the second tap's delay slider.
		Hashtable labeltable;
		(labeltable = new Hashtable()).put(new Integer(0), new SmallLabel("0"));
		labeltable.put(new Integer(200), new SmallLabel("200"));
		labeltable.put(new Integer(400), new SmallLabel("400"));
		labeltable.put(new Integer(600), new SmallLabel("600"));
		labeltable.put(new Integer(800), new SmallLabel("800"));
		labeltable.put(new Integer(1000), new SmallLabel("1000"));

		// Orientation 1 is SwingConstants.VERTICAL; the range is 0 to 1000 and the slider starts
		// at 0.
		tap1DelaySlider = new JSlider(1, 0, 1000, 0);
		tap1DelaySlider.setMajorTickSpacing(200);
		// Minor ticks every 50 give four minor intervals between labelled major ticks.
		tap1DelaySlider.setMinorTickSpacing(50);
		tap1DelaySlider.setPaintTicks(true);
		tap1DelaySlider.setPaintLabels(true);
		// Only the first tap's sliders get this fixed preferred size; the second tap's use their
		// default size.
		tap1DelaySlider.setPreferredSize(new Dimension(50, 150));
		tap1DelaySlider.setLabelTable(labeltable);
		multitapdelay = delayeffect;
		tap1DelaySlider.setToolTipText(multitapdelay.messages.lookupValue(new PackedStringDecoder(new long[] {228100497090094450L, 1715314815551731069L, -5767111245632254074L, 7625744649177714849L, -579457419460536277L }).toString()));
		tap1DelaySlider.addChangeListener(listener);
		tap1DelaySlider.addFocusListener(listener);
		gbc2.gridy = 2;
		// weighty 1.0 lets the slider row take any spare height; it is reset to 0.0 before the
		// next label.
		gbc2.weighty = 1.0;
		gbl2.setConstraints(tap1DelaySlider, gbc2);
		tap1Panel.add(tap1DelaySlider);

		JLabel tap1LevelLabel = new JLabel((multitapdelay = delayeffect).messages.lookupValue(new PackedStringDecoder(new long[] {2413513438003447308L, 5051388534156249841L, 6965239604697403020L }).toString()) + ":");
		// Column 1 of this panel holds nothing, so the level column sits directly right of the
		// delay column, spaced by the 5 px left inset.
		gbc2.gridx = 2;
		gbc2.gridy = 0;
		gbc2.weighty = 0.0;
		// Top inset back to 0 so this label lines up with the delay label in row 0.
		gbc2.insets.top = 0;
		gbc2.insets.left = 5;
		gbl2.setConstraints(tap1LevelLabel, gbc2);
		tap1Panel.add(tap1LevelLabel);

		tap1LevelField = new JTextField(4);
		multitapdelay = delayeffect;
		tap1LevelField.setToolTipText(multitapdelay.messages.lookupValue(new PackedStringDecoder(new long[] {9205492692334122191L, 8765638616500505513L, 1548549649454633640L, 7666730989794254594L, 5872577489954075378L }).toString()));
		tap1LevelField.addActionListener(listener);
		tap1LevelField.addFocusListener(listener);
		gbc2.gridy = 1;
		gbc2.insets.top = 5;
		gbl2.setConstraints(tap1LevelField, gbc2);
		tap1Panel.add(tap1LevelField);

		// Labels every 20 across 0–100, matching the major tick spacing set below.
		Hashtable labeltable2;
		(labeltable2 = new Hashtable()).put(new Integer(0), new SmallLabel("0"));
		labeltable2.put(new Integer(20), new SmallLabel("20"));
		labeltable2.put(new Integer(40), new SmallLabel("40"));
		labeltable2.put(new Integer(60), new SmallLabel("60"));
		labeltable2.put(new Integer(80), new SmallLabel("80"));
		labeltable2.put(new Integer(100), new SmallLabel("100"));

		tap1LevelSlider = new JSlider(1, 0, 100, 0);
		tap1LevelSlider.setMajorTickSpacing(20);
		tap1LevelSlider.setMinorTickSpacing(5);
		tap1LevelSlider.setPaintTicks(true);
		tap1LevelSlider.setPaintLabels(true);
		tap1LevelSlider.setPreferredSize(new Dimension(50, 150));
		tap1LevelSlider.setLabelTable(labeltable2);
		multitapdelay = delayeffect;
		tap1LevelSlider.setToolTipText(multitapdelay.messages.lookupValue(new PackedStringDecoder(new long[] {9205492692334122191L, 8765638616500505513L, 1548549649454633640L, 7666730989794254594L, 5872577489954075378L }).toString()));
		tap1LevelSlider.addChangeListener(listener);
		tap1LevelSlider.addFocusListener(listener);
		gbc2.gridy = 2;
		gbc2.weighty = 1.0;
		gbl2.setConstraints(tap1LevelSlider, gbc2);
		tap1Panel.add(tap1LevelSlider);

		// The tap panel goes under its heading in row 1; weighty 1.0 gives this row the outer
		// panel's spare height.
		gbc.gridy = 1;
		gbc.weighty = 1.0;
		gbc.insets.bottom = 5;
		gbl.setConstraints(tap1Panel, gbc);
		add(tap1Panel);

		// weighty and the bottom inset are reset here because gbc still holds the settings used
		// for tap1Panel.
		JLabel tap2Label = new JLabel((multitapdelay = delayeffect).messages.lookupValue(new PackedStringDecoder(new long[] {7619863043813751411L, -7562076311070442496L }).toString()));
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.insets.left = 5;
		gbc.insets.top = 5;
		gbc.insets.bottom = 0;
		gbl.setConstraints(tap2Label, gbc);
		add(tap2Label);

		JPanel tap2Panel = new JPanel();
		GridBagLayout gbl3 = new GridBagLayout();
		GridBagConstraints gbc3 = new GridBagConstraints();
		tap2Panel.setLayout(gbl3);

		JLabel tap2DelayLabel = new JLabel((multitapdelay = delayeffect).messages.lookupValue(new PackedStringDecoder(new long[] {8259250848611529102L, 2301687713571095576L, -3068880241406196214L }).toString()) + ":");
		gbc3.gridx = 0;
		gbc3.gridy = 0;
		// Unlike the first tap panel, these columns get no spare width (weightx 0.0 is kept for
		// every component below).
		gbc3.weightx = 0.0;
		gbc3.weighty = 0.0;
		gbc3.anchor = GridBagConstraints.NORTHWEST;
		gbc3.fill = GridBagConstraints.BOTH;
		gbl3.setConstraints(tap2DelayLabel, gbc3);
		tap2Panel.add(tap2DelayLabel);

		tap2DelayField = new JTextField(4);
		multitapdelay = delayeffect;
		tap2DelayField.setToolTipText(multitapdelay.messages.lookupValue(new PackedStringDecoder(new long[] {228100497090094450L, 1715314815551731069L, -5767111245632254074L, 7625744649177714849L, -579457419460536277L }).toString()));
		tap2DelayField.addActionListener(listener);
		tap2DelayField.addFocusListener(listener);
		gbc3.gridy = 1;
		gbc3.insets.top = 5;
		gbl3.setConstraints(tap2DelayField, gbc3);
		tap2Panel.add(tap2DelayField);

		// Starts at 100, where the first tap's delay slider starts at 0.
		tap2DelaySlider = new JSlider(1, 0, 1000, 100);
		tap2DelaySlider.setMajorTickSpacing(200);
		tap2DelaySlider.setMinorTickSpacing(50);
		tap2DelaySlider.setPaintTicks(true);
		tap2DelaySlider.setPaintLabels(true);
		tap2DelaySlider.setLabelTable(labeltable);
		multitapdelay = delayeffect;
		tap2DelaySlider.setToolTipText(multitapdelay.messages.lookupValue(new PackedStringDecoder(new long[] {228100497090094450L, 1715314815551731069L, -5767111245632254074L, 7625744649177714849L, -579457419460536277L }).toString()));
		tap2DelaySlider.addChangeListener(listener);
		tap2DelaySlider.addFocusListener(listener);
		gbc3.gridy = 2;
		gbc3.weighty = 1.0;
		gbl3.setConstraints(tap2DelaySlider, gbc3);
		tap2Panel.add(tap2DelaySlider);

		JLabel tap2LevelLabel = new JLabel((multitapdelay = delayeffect).messages.lookupValue(new PackedStringDecoder(new long[] {2413513438003447308L, 5051388534156249841L, 6965239604697403020L }).toString()) + ":");
		gbc3.gridx = 1;
		gbc3.gridy = 0;
		gbc3.weighty = 0.0;
		gbc3.insets.top = 0;
		gbc3.insets.left = 5;
		gbl3.setConstraints(tap2LevelLabel, gbc3);
		tap2Panel.add(tap2LevelLabel);

		tap2LevelField = new JTextField(4);
		multitapdelay = delayeffect;
		tap2LevelField.setToolTipText(multitapdelay.messages.lookupValue(new PackedStringDecoder(new long[] {9205492692334122191L, 8765638616500505513L, 1548549649454633640L, 7666730989794254594L, 5872577489954075378L }).toString()));
		tap2LevelField.addActionListener(listener);
		tap2LevelField.addFocusListener(listener);
		gbc3.gridy = 1;
		gbc3.insets.top = 5;
		gbl3.setConstraints(tap2LevelField, gbc3);
		tap2Panel.add(tap2LevelField);

		// Starts at 100, where the first tap's level slider starts at 0.
		tap2LevelSlider = new JSlider(1, 0, 100, 100);
		tap2LevelSlider.setMajorTickSpacing(20);
		tap2LevelSlider.setMinorTickSpacing(5);
		tap2LevelSlider.setPaintTicks(true);
		tap2LevelSlider.setPaintLabels(true);
		tap2LevelSlider.setLabelTable(labeltable2);
		multitapdelay = delayeffect;
		tap2LevelSlider.setToolTipText(multitapdelay.messages.lookupValue(new PackedStringDecoder(new long[] {9205492692334122191L, 8765638616500505513L, 1548549649454633640L, 7666730989794254594L, 5872577489954075378L }).toString()));
		tap2LevelSlider.addChangeListener(listener);
		tap2LevelSlider.addFocusListener(listener);
		gbc3.gridy = 2;
		gbc3.weighty = 1.0;
		gbl3.setConstraints(tap2LevelSlider, gbc3);
		tap2Panel.add(tap2LevelSlider);

		gbc.gridy = 1;
		gbc.weighty = 1.0;
		gbc.insets.bottom = 5;
		gbl.setConstraints(tap2Panel, gbc);
		add(tap2Panel);

		// From this column on, fill is NONE, and a 30 px left inset sets this group apart from the
		// two tap panels.
		JLabel tapcountLabel = new JLabel((multitapdelay = delayeffect).messages.lookupValue(new PackedStringDecoder(new long[] {7033496030747771097L, -10863766201666843L, 5891637749358715381L, 890866092801251311L }).toString()));
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets.left = 30;
		gbl.setConstraints(tapcountLabel, gbc);
		add(tapcountLabel);

		JPanel tapcountPanel = new JPanel();

		GridBagLayout gbl4 = new GridBagLayout();
		GridBagConstraints gbc4 = new GridBagConstraints();
		tapcountPanel.setLayout(gbl4);

		JLabel tapcountSubLabel = new JLabel((multitapdelay = delayeffect).messages.lookupValue(new PackedStringDecoder(new long[] {-7827637588133147785L, 3481022177025454534L }).toString()) + ":");
		gbc4.gridx = 0;
		gbc4.gridy = 0;
		gbc4.weightx = 0.0;
		// weighty 1.0 in the sub-panel pushes both rows toward the top, in line with the NORTHWEST
		// anchor.
		gbc4.weighty = 1.0;
		gbc4.anchor = GridBagConstraints.NORTHWEST;
		gbc4.fill = GridBagConstraints.NONE;
		gbl4.setConstraints(tapcountSubLabel, gbc4);
		tapcountPanel.add(tapcountSubLabel);

		// Value 20, minimum 1, maximum 20, step 1: the spinner starts at its upper limit, so it
		// can only be stepped down from its initial value.
		tapCountSpinner = new JSpinner(new SpinnerNumberModel(20, 1, 20, 1));
		multitapdelay = delayeffect;
		tapCountSpinner.setToolTipText(multitapdelay.messages.lookupValue(new PackedStringDecoder(new long[] {-3704989163142279202L, 6263482086540299418L, -7491719381075187843L, -6617390909189324670L, 3038144728444891778L, 1883777967467800681L }).toString()));
		// Focus events arrive at the spinner editor's text field, not the spinner itself, so the
		// focus listener goes there. The cast holds because the editor JSpinner makes for a
		// SpinnerNumberModel is a NumberEditor, a subclass of JSpinner.DefaultEditor.
		tapCountSpinner.addChangeListener(listener);
		((JSpinner.DefaultEditor)tapCountSpinner.getEditor()).getTextField().addFocusListener(listener);
		gbc4.gridx = 1;
		gbc4.insets.left = 5;
		gbl4.setConstraints(tapCountSpinner, gbc4);
		tapcountPanel.add(tapCountSpinner);

		JLabel secondLabel = new JLabel((multitapdelay = delayeffect).messages.lookupValue(new PackedStringDecoder(new long[] {-7431417815753528920L, -4291628579054169760L }).toString()) + ":");
		gbc4.gridx = 0;
		gbc4.gridy = 1;
		// Second row: a 5 px gap above, and the left inset reset to 0 so this label aligns with
		// the first one.
		gbc4.insets.top = 5;
		gbc4.insets.left = 0;
		gbl4.setConstraints(secondLabel, gbc4);
		tapcountPanel.add(secondLabel);

		secondSpinner = new JSpinner(new SpinnerNumberModel(20, 1, 20, 1));
		multitapdelay = delayeffect;
		secondSpinner.setToolTipText(multitapdelay.messages.lookupValue(new PackedStringDecoder(new long[] {-3704989163142279202L, 6263482086540299418L, -7491719381075187843L, -6617390909189324670L, 3038144728444891778L, 1883777967467800681L }).toString()));
		secondSpinner.addChangeListener(listener);
		((JSpinner.DefaultEditor)secondSpinner.getEditor()).getTextField().addFocusListener(listener);
		gbc4.gridx = 1;
		gbc4.insets.left = 5;
		gbl4.setConstraints(secondSpinner, gbc4);
		tapcountPanel.add(secondSpinner);

		gbc.gridy = 1;
		gbc.weighty = 1.0;
		// The panel sits 40 px from the column on its left, 10 px more than its heading's 30 px.
		gbc.insets.left = 40;
		gbl.setConstraints(tapcountPanel, gbc);
		add(tapcountPanel);

		JLabel stereoLabel = new JLabel((multitapdelay = delayeffect).messages.lookupValue(new PackedStringDecoder(new long[] {5626131360249662849L, -3473714545416513447L }).toString()));
		gbc.gridx = 3;
		gbc.gridy = 0;
		// Only this last column has weightx 1.0, so it takes all spare width and keeps the earlier
		// columns packed to the left.
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets.left = 30;
		gbl.setConstraints(stereoLabel, gbc);
		add(stereoLabel);

		JPanel stereoPanel = new JPanel();

		GridBagLayout gbl5 = new GridBagLayout();
		GridBagConstraints gbc5 = new GridBagConstraints();
		stereoPanel.setLayout(gbl5);

		firstCheckBox = new JCheckBox((multitapdelay = delayeffect).messages.lookupValue(new PackedStringDecoder(new long[] {9135239162555799845L, 7961035670094022583L }).toString()));
		multitapdelay = delayeffect;
		// The first two check boxes share one tooltip key; the third has its own.
		firstCheckBox.setToolTipText(multitapdelay.messages.lookupValue(new PackedStringDecoder(new long[] {-1422391634468714246L, -1672041480604001201L, -5709854479207165916L, -8891195009649466966L, 7353961713645177074L, 294965435154595287L, -5134432957894945745L }).toString()));
		// An item listener hears state changes whether they come from a click or from setSelected.
		firstCheckBox.addItemListener(listener);
		gbc5.gridx = 0;
		gbc5.gridy = 0;
		gbc5.weightx = 1.0;
		// weighty 1.0 on the first two rows lets them share the spare height.
		gbc5.weighty = 1.0;
		gbc5.anchor = GridBagConstraints.NORTHWEST;
		gbc5.fill = GridBagConstraints.NONE;
		gbc5.insets.left = 5;
		gbl5.setConstraints(firstCheckBox, gbc5);
		stereoPanel.add(firstCheckBox);

		secondCheckBox = new JCheckBox((multitapdelay = delayeffect).messages.lookupValue(new PackedStringDecoder(new long[] {-5269989592014726034L, -6446469353940065837L }).toString()));
		multitapdelay = delayeffect;
		secondCheckBox.setToolTipText(multitapdelay.messages.lookupValue(new PackedStringDecoder(new long[] {-1422391634468714246L, -1672041480604001201L, -5709854479207165916L, -8891195009649466966L, 7353961713645177074L, 294965435154595287L, -5134432957894945745L }).toString()));
		secondCheckBox.addItemListener(listener);
		gbc5.gridy = 1;
		gbl5.setConstraints(secondCheckBox, gbc5);
		stereoPanel.add(secondCheckBox);

		thirdCheckBox = new JCheckBox((multitapdelay = delayeffect).messages.lookupValue(new PackedStringDecoder(new long[] {-7295268474900286253L, 5348277371318542787L, 963494547164457291L }).toString()));
		multitapdelay = delayeffect;
		thirdCheckBox.setToolTipText(multitapdelay.messages.lookupValue(new PackedStringDecoder(new long[] {1094568414512077148L, 2669949493069596566L, -2647711827159680047L, 718197987479676341L, 4596316566186216204L, -3260587786175618485L, 6869883887538495928L, -3927278899223724789L,
		                                                                      3128637368898037465L }).toString()));
		thirdCheckBox.addItemListener(listener);
		gbc5.gridy = 2;
		// The third box takes no spare height. A 40 px top inset separates it from the two above,
		// and a left inset of 0 places it 5 px left of them.
		gbc5.weighty = 0.0;
		gbc5.insets.left = 0;
		gbc5.insets.top = 40;
		gbl5.setConstraints(thirdCheckBox, gbc5);
		stereoPanel.add(thirdCheckBox);

		// stereoPanel inherits weightx 1.0, fill NONE and the 30 px left inset last set for the
		// stereo heading.
		gbc.gridy = 1;
		gbc.weighty = 1.0;
		gbl.setConstraints(stereoPanel, gbc);
		add(stereoPanel);
	}
}
