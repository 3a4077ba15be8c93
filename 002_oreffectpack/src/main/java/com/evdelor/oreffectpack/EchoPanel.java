/*
 * Builds a Swing panel that edits an Echo effect's left and right delay, left and right decay, two
 * invert flags, a linked flag and an echo count, and keeps the controls in step with the effect.
 * Each delay and decay has a text field and a vertical slider showing the same number in integer
 * units: delay times 1000 on 0–1000, decay times 100 on 0–100. Edits go into the effect through
 * its setters, then updateData copies the effect's public fields back into every control, so the
 * effect holds the displayed values. Dragging a slider, pressing Enter or stepping the spinner
 * calls a setter with false as its last argument; losing focus or toggling a checkbox calls it
 * with true. Bad text entered with Enter sends focus to the matching slider, and focusLost then
 * reports the error in a dialog and restores the field.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectPanelInterface;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Hashtable;

import javax.sound.sampled.AudioFormat;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.LayoutFocusTraversalPolicy;

/**
 * Acts as its own listener for every control, so each handler dispatches on event.getSource() by
 * identity against the fields below; an event from a control matched by no branch is ignored.
 */
public class EchoPanel extends JPanel implements EffectPanelInterface, ActionListener, FocusListener, ItemListener, ChangeListener {
    /**
     * Controls come in pairs per channel: the first* controls feed the effect's left setters and
     * the second* controls its right ones; Level controls carry delay in thousandths and Ratio
     * controls carry decay in percent.
     */
    JTextField firstLevelField;
    JTextField secondLevelField;
    JTextField firstRatioField;
    JTextField secondRatioField;
    JSlider firstLevelSlider;
    JSlider secondLevelSlider;
    JSlider firstRatioSlider;
    JSlider secondRatioSlider;
    JCheckBox firstCheckBox;
    JCheckBox secondCheckBox;
    /**
     * Echo count control, bounded 1 to 50 in steps of 1 by its model; its editor's text field, not
     * the spinner itself, is what gets the focus listener.
     */
    JSpinner gainSpinner;
    /**
     * Writes the effect's linked flag through setLinked.
     */
    JCheckBox thirdCheckBox;
    /**
     * Model that all handlers write to and updateData reads from; assigned near the end of the
     * constructor.
     */
    private Echo effect;

    /**
     * Lays out two sub-panels with GridBagLayout, delayPanel on top taking the spare height and
     * gainPanel below at its preferred height, then loads the effect's current values into the
     * controls.
     */
    public EchoPanel(Echo effect, AudioFormat format) {
        GridBagLayout layoutThis = new GridBagLayout();
        GridBagConstraints constraintsThis = new GridBagConstraints();

        setLayout(layoutThis);

        JPanel delayPanel = new JPanel();
        GridBagLayout layoutDelayPanel = new GridBagLayout();
        GridBagConstraints constraintsDelayPanel = new GridBagConstraints();

        delayPanel.setLayout(layoutDelayPanel);

        // Every visible string comes from effect.messages.lookupValue, keyed by the text a
        // PackedStringDecoder yields for a fixed long array; the same array is reused wherever the
        // same text is wanted, as with the tooltips shared by matching left and right controls.
        JLabel leftLabel = new JLabel(effect.messages.lookupValue(
                new PackedStringDecoder(new long[]{-86526385629447961L, -4304808221141873895L}).toString()));
        // delayPanel grid: columns 0 and 1 hold the left delay and decay, columns 2 and 3 the
        // right ones; row 0 is a heading, row 1 captions, row 2 text fields, row 3 sliders and row
        // 4 the invert checkboxes.
        constraintsDelayPanel.gridx = 0;
        constraintsDelayPanel.gridy = 0;
        constraintsDelayPanel.weightx = 1.0;
        constraintsDelayPanel.weighty = 0.0;
        constraintsDelayPanel.fill = GridBagConstraints.BOTH;
        constraintsDelayPanel.anchor = GridBagConstraints.NORTHWEST;
        layoutDelayPanel.setConstraints(leftLabel, constraintsDelayPanel);
        delayPanel.add(leftLabel);

        JLabel leftDelayLabel = new JLabel(effect.messages.lookupValue(new PackedStringDecoder(new long[]{
                -8509528027980607175L, 7400430394124466678L, -326642071895403734L}).toString()) + ":");
        constraintsDelayPanel.gridy = 1;
        // One constraints object is reused for every cell, so settings persist until overwritten:
        // this top inset of 5 stays for all later cells, and the left inset of 5 set for column 1
        // also applies to columns 2 and 3 and to both checkboxes.
        constraintsDelayPanel.insets.top = 5;
        layoutDelayPanel.setConstraints(leftDelayLabel, constraintsDelayPanel);
        delayPanel.add(leftDelayLabel);

        firstLevelField = new JTextField(4);
        firstLevelField.setToolTipText(effect.messages.lookupValue(new PackedStringDecoder(new long[]{8832997168367443073L,
                290813877442265096L, 4232914574778902841L, 7908956331357107087L}).toString()));
        firstLevelField.addActionListener(this);
        firstLevelField.addFocusListener(this);
        constraintsDelayPanel.gridy = 2;
        layoutDelayPanel.setConstraints(firstLevelField, constraintsDelayPanel);
        delayPanel.add(firstLevelField);

        // Tick labels for the 0–1000 level sliders, one every 200 to match the major tick spacing;
        // the same table object is installed on both level sliders.
        Hashtable labelTable = new Hashtable();

        labelTable.put(0, new SmallLabel("0"));
        labelTable.put(200, new SmallLabel("200"));
        labelTable.put(400, new SmallLabel("400"));
        labelTable.put(600, new SmallLabel("600"));
        labelTable.put(800, new SmallLabel("800"));
        labelTable.put(1000, new SmallLabel("1000"));

        // A 0–1000 range lets the slider express delays 0.0 to 1.0 after the handlers divide by
        // 1000; the initial 0 is replaced by updateData at the end of the constructor.
        firstLevelSlider = new JSlider(JSlider.VERTICAL, 0, 1000, 0);
        firstLevelSlider.setMajorTickSpacing(200);
        firstLevelSlider.setMinorTickSpacing(50);
        firstLevelSlider.setPaintTicks(true);
        firstLevelSlider.setPaintLabels(true);
        firstLevelSlider.setLabelTable(labelTable);
        firstLevelSlider.setToolTipText(effect.messages.lookupValue(new PackedStringDecoder(new long[]{8832997168367443073L,
                290813877442265096L, 4232914574778902841L, 7908956331357107087L}).toString()));
        firstLevelSlider.addChangeListener(this);
        firstLevelSlider.addFocusListener(this);
        constraintsDelayPanel.gridy = 3;
        // Only slider rows get vertical weight, so extra height stretches the sliders rather than
        // the captions and fields.
        constraintsDelayPanel.weighty = 1.0;
        layoutDelayPanel.setConstraints(firstLevelSlider, constraintsDelayPanel);
        delayPanel.add(firstLevelSlider);

        JLabel leftRatioLabel = new JLabel(effect.messages.lookupValue(new PackedStringDecoder(new long[]{
                -3459053372402339810L, 183573325073228507L, -3245436045391960709L}).toString()) + ":");
        constraintsDelayPanel.gridx = 1;
        constraintsDelayPanel.gridy = 1;
        constraintsDelayPanel.insets.left = 5;
        // Reset because the slider cell before it set weighty to 1.0 and the caption row should
        // not stretch.
        constraintsDelayPanel.weighty = 0.0;
        layoutDelayPanel.setConstraints(leftRatioLabel, constraintsDelayPanel);
        delayPanel.add(leftRatioLabel);

        firstRatioField = new JTextField(4);
        firstRatioField.setToolTipText(effect.messages.lookupValue(new PackedStringDecoder(new long[]{-5954608036947317395L,
                -4586757556259852628L, -4986780294813513974L, -5425324468068392491L}).toString()));
        firstRatioField.addActionListener(this);
        firstRatioField.addFocusListener(this);
        constraintsDelayPanel.gridy = 2;
        layoutDelayPanel.setConstraints(firstRatioField, constraintsDelayPanel);
        delayPanel.add(firstRatioField);

        Hashtable ratioLabelTable = new Hashtable();

        ratioLabelTable.put(0, new SmallLabel("0"));
        ratioLabelTable.put(20, new SmallLabel("20"));
        ratioLabelTable.put(40, new SmallLabel("40"));
        ratioLabelTable.put(60, new SmallLabel("60"));
        ratioLabelTable.put(80, new SmallLabel("80"));
        ratioLabelTable.put(100, new SmallLabel("100"));

        // Percent scale: 100 on the slider becomes a decay of 1.0 after the handlers divide by
        // 100.
        firstRatioSlider = new JSlider(JSlider.VERTICAL, 0, 100, 100);
        firstRatioSlider.setMajorTickSpacing(20);
        firstRatioSlider.setMinorTickSpacing(5);
        firstRatioSlider.setPaintTicks(true);
        firstRatioSlider.setPaintLabels(true);
        firstRatioSlider.setLabelTable(ratioLabelTable);
        firstRatioSlider.setToolTipText(effect.messages.lookupValue(new PackedStringDecoder(new long[]{-5954608036947317395L,
                -4586757556259852628L, -4986780294813513974L, -5425324468068392491L}).toString()));
        firstRatioSlider.addChangeListener(this);
        firstRatioSlider.addFocusListener(this);
        constraintsDelayPanel.gridy = 3;
        constraintsDelayPanel.weighty = 1.0;
        layoutDelayPanel.setConstraints(firstRatioSlider, constraintsDelayPanel);
        delayPanel.add(firstRatioSlider);

        // Writes the left invert flag through setInvertLeft.
        firstCheckBox = new JCheckBox(effect.messages.lookupValue(
                new PackedStringDecoder(new long[]{-1718175262922955667L, 7025788904873063203L}).toString()));
        firstCheckBox.setToolTipText(effect.messages.lookupValue(new PackedStringDecoder(new long[]{-1752175659054815551L,
                -3495023539319446443L, -6690835205957660920L, 4916687021426461482L, -3701195508135855910L,
                7013836155812852943L, 3244005665164159333L}).toString()));
        firstCheckBox.addItemListener(this);
        // Back to column 0 for the checkbox row; weighty is still 1.0 from the slider cell above,
        // so this row also shares spare height.
        constraintsDelayPanel.gridx = 0;
        constraintsDelayPanel.gridy = 4;
        layoutDelayPanel.setConstraints(firstCheckBox, constraintsDelayPanel);
        delayPanel.add(firstCheckBox);

        JLabel rightLabel = new JLabel(effect.messages.lookupValue(
                new PackedStringDecoder(new long[]{-7916188891309616496L, -6681248218055466597L}).toString()));
        // Right channel starts at column 2; weighty is reset so its heading does not stretch.
        constraintsDelayPanel.gridx = 2;
        constraintsDelayPanel.gridy = 0;
        constraintsDelayPanel.weighty = 0.0;
        layoutDelayPanel.setConstraints(rightLabel, constraintsDelayPanel);
        delayPanel.add(rightLabel);

        JLabel rightDelayLabel = new JLabel(effect.messages.lookupValue(new PackedStringDecoder(new long[]{
                -8509528027980607175L, 7400430394124466678L, -326642071895403734L}).toString()) + ":");
        constraintsDelayPanel.gridy = 1;
        constraintsDelayPanel.insets.top = 5;
        layoutDelayPanel.setConstraints(rightDelayLabel, constraintsDelayPanel);
        delayPanel.add(rightDelayLabel);

        secondLevelField = new JTextField(4);
        secondLevelField.setToolTipText(effect.messages.lookupValue(new PackedStringDecoder(new long[]{8832997168367443073L,
                290813877442265096L, 4232914574778902841L, 7908956331357107087L}).toString()));
        secondLevelField.addActionListener(this);
        secondLevelField.addFocusListener(this);
        constraintsDelayPanel.gridy = 2;
        layoutDelayPanel.setConstraints(secondLevelField, constraintsDelayPanel);
        delayPanel.add(secondLevelField);

        secondLevelSlider = new JSlider(JSlider.VERTICAL, 0, 1000, 0);
        secondLevelSlider.setMajorTickSpacing(200);
        secondLevelSlider.setMinorTickSpacing(50);
        secondLevelSlider.setPaintTicks(true);
        secondLevelSlider.setPaintLabels(true);
        // Shares labelTable with the left level slider, so both show identical tick labels.
        secondLevelSlider.setLabelTable(labelTable);
        secondLevelSlider.setToolTipText(effect.messages.lookupValue(new PackedStringDecoder(new long[]{8832997168367443073L,
                290813877442265096L, 4232914574778902841L, 7908956331357107087L}).toString()));
        secondLevelSlider.addChangeListener(this);
        secondLevelSlider.addFocusListener(this);
        constraintsDelayPanel.gridy = 3;
        constraintsDelayPanel.weighty = 1.0;
        layoutDelayPanel.setConstraints(secondLevelSlider, constraintsDelayPanel);
        delayPanel.add(secondLevelSlider);

        JLabel rightRatioLabel = new JLabel(effect.messages.lookupValue(new PackedStringDecoder(new long[]{
                -3459053372402339810L, 183573325073228507L, -3245436045391960709L}).toString()) + ":");
        constraintsDelayPanel.gridx = 3;
        constraintsDelayPanel.gridy = 1;
        constraintsDelayPanel.insets.left = 5;
        constraintsDelayPanel.weighty = 0.0;
        layoutDelayPanel.setConstraints(rightRatioLabel, constraintsDelayPanel);
        delayPanel.add(rightRatioLabel);

        secondRatioField = new JTextField(4);
        secondRatioField.setToolTipText(effect.messages.lookupValue(new PackedStringDecoder(new long[]{-5954608036947317395L,
                -4586757556259852628L, -4986780294813513974L, -5425324468068392491L}).toString()));
        secondRatioField.addActionListener(this);
        secondRatioField.addFocusListener(this);
        constraintsDelayPanel.gridy = 2;
        layoutDelayPanel.setConstraints(secondRatioField, constraintsDelayPanel);
        delayPanel.add(secondRatioField);

        secondRatioSlider = new JSlider(JSlider.VERTICAL, 0, 100, 100);
        secondRatioSlider.setMajorTickSpacing(20);
        secondRatioSlider.setMinorTickSpacing(5);
        secondRatioSlider.setPaintTicks(true);
        secondRatioSlider.setPaintLabels(true);
        secondRatioSlider.setLabelTable(ratioLabelTable);
        secondRatioSlider.setToolTipText(effect.messages.lookupValue(new PackedStringDecoder(new long[]{-5954608036947317395L,
                -4586757556259852628L, -4986780294813513974L, -5425324468068392491L}).toString()));
        secondRatioSlider.addChangeListener(this);
        secondRatioSlider.addFocusListener(this);
        constraintsDelayPanel.gridy = 3;
        constraintsDelayPanel.weighty = 1.0;
        layoutDelayPanel.setConstraints(secondRatioSlider, constraintsDelayPanel);
        delayPanel.add(secondRatioSlider);

        // Writes the right invert flag through setInvertRight.
        secondCheckBox = new JCheckBox(effect.messages.lookupValue(
                new PackedStringDecoder(new long[]{5317423541636752732L, 4001792101445671336L}).toString()));
        secondCheckBox.setToolTipText(effect.messages.lookupValue(new PackedStringDecoder(new long[]{-1752175659054815551L,
                -3495023539319446443L, -6690835205957660920L, 4916687021426461482L, -3701195508135855910L,
                7013836155812852943L, 3244005665164159333L}).toString()));
        secondCheckBox.addItemListener(this);
        constraintsDelayPanel.gridx = 2;
        constraintsDelayPanel.gridy = 4;
        layoutDelayPanel.setConstraints(secondCheckBox, constraintsDelayPanel);
        delayPanel.add(secondCheckBox);

        // Outer layout: delayPanel in row 0 takes all vertical slack with weighty 1.0, while
        // gainPanel in row 1 gets weighty 0.0 and keeps its preferred height.
        constraintsThis.gridx = 0;
        constraintsThis.gridy = 0;
        constraintsThis.weightx = 0.0;
        constraintsThis.weighty = 1.0;
        constraintsThis.anchor = GridBagConstraints.NORTHWEST;
        constraintsThis.fill = GridBagConstraints.BOTH;
        layoutThis.setConstraints(delayPanel, constraintsThis);
        add(delayPanel);

        JPanel gainPanel = new JPanel();
        GridBagLayout gainLayout = new GridBagLayout();
        GridBagConstraints gainConstraints = new GridBagConstraints();

        gainPanel.setLayout(gainLayout);

        JLabel echoCountLabel = new JLabel(effect.messages.lookupValue(new PackedStringDecoder(new long[]{
                7700076281998120233L, -817218244621309876L, 7781238516628480754L}).toString()) + ":");
        gainConstraints.gridx = 0;
        gainConstraints.gridy = 0;
        gainConstraints.weightx = 0.0;
        gainConstraints.weighty = 1.0;
        gainConstraints.anchor = GridBagConstraints.NORTHWEST;
        gainLayout.setConstraints(echoCountLabel, gainConstraints);
        gainPanel.add(echoCountLabel);

        // Model arguments are value 50, minimum 1, maximum 50 and step 1, so the spinner starts at
        // its upper bound until updateData sets the effect's count.
        gainSpinner = new JSpinner(new SpinnerNumberModel(50, 1, 50, 1));
        gainSpinner.setToolTipText(effect.messages.lookupValue(new PackedStringDecoder(new long[]{7465688208156390792L,
                -8267018220060176609L, -9208428958270959258L, 5657078248843793487L, -7010406850684820370L,
                8642972853188744181L, 9042209453717487585L}).toString()));
        // Value changes arrive through stateChanged; focus events come from the editor's text
        // field, and focusLost matches that same text field to commit the count.
        gainSpinner.addChangeListener(this);
        ((JSpinner.DefaultEditor) gainSpinner.getEditor()).getTextField().addFocusListener(this);
        gainConstraints.gridx = 1;
        gainConstraints.insets.left = 5;
        gainLayout.setConstraints(gainSpinner, gainConstraints);
        gainPanel.add(gainSpinner);

        thirdCheckBox = new JCheckBox(effect.messages.lookupValue(new PackedStringDecoder(new long[]{-9098697335632156264L,
                8356307234465042916L, 2099630338659185118L}).toString()));
        thirdCheckBox.addItemListener(this);
        thirdCheckBox.setToolTipText(effect.messages.lookupValue(new PackedStringDecoder(new long[]{7156678862747242218L,
                1955042241794078961L, 912238974743514386L, -4242776248793258952L, 3702912028942344810L,
                -7543503646836219158L, 4178346542815961548L, -5732811628444968889L,
                -4062100571060002900L}).toString()));
        // A wider left gap of 20 separates the checkbox from the spinner.
        gainConstraints.gridx = 2;
        gainConstraints.insets.left = 20;
        gainLayout.setConstraints(thirdCheckBox, gainConstraints);
        gainPanel.add(thirdCheckBox);

        constraintsThis.gridy = 1;
        constraintsThis.weighty = 0.0;
        layoutThis.setConstraints(gainPanel, constraintsThis);
        add(gainPanel);

        // Must be set before updateData, which reads the effect's fields and writes every control
        // built above.
        this.effect = effect;

        // Tab order comes from LayoutFocusTraversalPolicy through the inner FocusPolicy.
        setFocusTraversalPolicy(new FocusPolicy());

        // A checkbox whose state changes here fires itemStateChanged, and a slider or spinner
        // whose value changes fires stateChanged, so the handlers can run during construction.
        updateData();
    }

    /**
     * Live updates while a control moves. The hasFocus guard passes only changes made on a focused
     * slider: when updateData moves a slider that lacks focus, the event is ignored, so refreshes
     * do not write back. Example: dragging the left level slider to 350 calls setLeftDelay(0.35f,
     * false), then updateData shows 350 in firstLevelField.
     */
    public void stateChanged(ChangeEvent event) {
        if (event.getSource() == firstLevelSlider) {
            if (firstLevelSlider.hasFocus()) {
                effect.setLeftDelay(firstLevelSlider.getValue() / 1000.0f, false);
                updateData();
            }
        } else if (event.getSource() == secondLevelSlider) {
            if (secondLevelSlider.hasFocus()) {
                effect.setRightDelay(secondLevelSlider.getValue() / 1000.0f, false);
                updateData();
            }
        } else if (event.getSource() == firstRatioSlider) {
            if (firstRatioSlider.hasFocus()) {
                effect.setLeftDecay(firstRatioSlider.getValue() / 100.0f, false);
                updateData();
            }
        } else if (event.getSource() == secondRatioSlider) {
            if (secondRatioSlider.hasFocus()) {
                effect.setRightDecay(secondRatioSlider.getValue() / 100.0f, false);
                updateData();
            }
        } else if (event.getSource() == gainSpinner) {
            // If the spinner component itself holds focus, focus is passed to its editor text
            // field, the component that focusLost checks for the committing call.
            if (gainSpinner.hasFocus()) {
                ((JSpinner.DefaultEditor) gainSpinner.getEditor()).getTextField().grabFocus();
            }
            // Unlike the sliders, the count is written on every change whatever has focus,
            // including changes made by updateData's setValue; no updateData follows, so no other
            // control is refreshed.
            effect.setEchoCount(((Integer) gainSpinner.getValue()).intValue(), false);
        }
    }

    /**
     * Enter in a text field. The text is scaled to the effect's unit and checked against 0.0–1.0;
     * valid input goes to the setter with false and updateData rewrites the field, e.g. typing 2.5
     * in firstLevelField gives 0.0025, shown as 2 after the int cast if the effect keeps that
     * value. Rejected text leaves the effect untouched and moves focus to the matching slider.
     */
    public void actionPerformed(ActionEvent event) {
        if (event.getSource() == firstLevelField) {
            try {
                float newLevel = Float.parseFloat(firstLevelField.getText()) / 1000.0f;

                // Bounds are inclusive: 0 and 1000 pass, while 1000.5 gives 1.0005 and is
                // rejected.
                if (newLevel < 0.0f || newLevel > 1.0f) {
                    // Moving focus away makes the field lose focus, so focusLost shows the range
                    // message; return skips the setter.
                    firstLevelSlider.grabFocus();

                    return;
                }

                effect.setLeftDelay(newLevel, false);
                updateData();
            } catch (NumberFormatException e) {
                firstLevelSlider.grabFocus();
            }
        } else if (event.getSource() == secondLevelField) {
            try {
                float newLevel = Float.parseFloat(secondLevelField.getText()) / 1000.0f;

                if (newLevel < 0.0f || newLevel > 1.0f) {
                    secondLevelSlider.grabFocus();

                    return;
                }

                effect.setRightDelay(newLevel, false);
                updateData();
            } catch (NumberFormatException e) {
                secondLevelSlider.grabFocus();
            }
        } else if (event.getSource() == firstRatioField) {
            try {
                float newDecay = Float.parseFloat(firstRatioField.getText()) / 100.0f;

                if (newDecay < 0.0f || newDecay > 1.0f) {
                    firstRatioSlider.grabFocus();

                    return;
                }

                effect.setLeftDecay(newDecay, false);
                updateData();
            } catch (NumberFormatException e) {
                firstRatioSlider.grabFocus();
            }
        } else if (event.getSource() == secondRatioField) {
            try {
                float newDecay = Float.parseFloat(secondRatioField.getText()) / 100.0f;

                if (newDecay < 0.0f || newDecay > 1.0f) {
                    secondRatioSlider.grabFocus();

                    return;
                }

                effect.setRightDecay(newDecay, false);
                updateData();
            } catch (NumberFormatException e) {
                secondRatioSlider.grabFocus();
            }
        }
    }

    /**
     * Nothing happens on gaining focus; values are committed when focus leaves.
     */
    public void focusGained(FocusEvent event) {
    }

    /**
     * Commits the final value when a control loses focus, passing true as the setter's last
     * argument. Text fields get the same parse and range checks as actionPerformed; on failure an
     * error dialog appears, updateData resets the field to the effect's current value and focus is
     * put back on the field.
     */
    public void focusLost(FocusEvent event) {
        if (event.getSource() == firstLevelField) {
            try {
                float newLevel;

                if ((newLevel = Float.parseFloat(firstLevelField.getText()) / 1000.0f) < 0.0f || newLevel > 1.0f) {
                    // The range message is a looked-up text, the lower bound 0, a second looked-up
                    // text and the upper bound, joined by spaces; the bounds are in the field's
                    // display units, 1000 here and 100 for ratio fields.
                    JOptionPane.showMessageDialog(this, effect.messages.lookupValue(new PackedStringDecoder(new long[]{
                            257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L,
                            6109156734638860564L}).toString()) + " " + 0 + " "
                            + effect.messages.lookupValue(new PackedStringDecoder(new long[]{6843002327063790989L,
                            2536880651470991020L}).toString()) + " " + 1000,
                            effect.messages.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L,
                            -5151116108266720965L}).toString()),
                            JOptionPane.ERROR_MESSAGE);
                    // Restores the field from the effect, since the rejected text was never
                    // applied.
                    updateData();
                    firstLevelField.grabFocus();

                    return;
                }

                effect.setLeftDelay(newLevel, true);
                updateData();
            } catch (NumberFormatException e) {
                // A separate message for text that does not parse at all; it carries no bounds.
                JOptionPane.showMessageDialog(this, effect.messages.lookupValue(new PackedStringDecoder(new long[]{
                        -8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L,
                        8110237259030098446L}).toString()),
                        effect.messages.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L,
                        -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
                firstLevelField.grabFocus();
                updateData();
            }
        } else if (event.getSource() == secondLevelField) {
            try {
                float newLevel;

                if ((newLevel = Float.parseFloat(secondLevelField.getText()) / 1000.0f) < 0.0f || newLevel > 1.0f) {
                    JOptionPane.showMessageDialog(this, effect.messages.lookupValue(new PackedStringDecoder(new long[]{
                            257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L,
                            6109156734638860564L}).toString()) + " " + 0 + " "
                            + effect.messages.lookupValue(new PackedStringDecoder(new long[]{6843002327063790989L,
                            2536880651470991020L}).toString()) + " " + 1000,
                            effect.messages.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L,
                            -5151116108266720965L}).toString()),
                            JOptionPane.ERROR_MESSAGE);
                    updateData();
                    secondLevelField.grabFocus();

                    return;
                }

                effect.setRightDelay(newLevel, true);
                updateData();
            } catch (NumberFormatException e) {
                JOptionPane.showMessageDialog(this, effect.messages.lookupValue(new PackedStringDecoder(new long[]{
                        -8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L,
                        8110237259030098446L}).toString()),
                        effect.messages.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L,
                        -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
                secondLevelField.grabFocus();
                updateData();
            }
        } else if (event.getSource() == firstRatioField) {
            try {
                float newDecay;

                if ((newDecay = Float.parseFloat(firstRatioField.getText()) / 100.0f) < 0.0f || newDecay > 1.0f) {
                    JOptionPane.showMessageDialog(this, effect.messages.lookupValue(new PackedStringDecoder(new long[]{
                            257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L,
                            6109156734638860564L}).toString()) + " " + 0 + " "
                            + effect.messages.lookupValue(new PackedStringDecoder(new long[]{6843002327063790989L,
                            2536880651470991020L}).toString()) + " " + 100,
                            effect.messages.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L,
                            -5151116108266720965L}).toString()),
                            JOptionPane.ERROR_MESSAGE);
                    updateData();
                    firstRatioField.grabFocus();

                    return;
                }

                effect.setLeftDecay(newDecay, true);
                updateData();
            } catch (NumberFormatException e) {
                JOptionPane.showMessageDialog(this, effect.messages.lookupValue(new PackedStringDecoder(new long[]{
                        -8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L,
                        8110237259030098446L}).toString()),
                        effect.messages.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L,
                        -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
                firstRatioField.grabFocus();
                updateData();
            }
        } else if (event.getSource() == secondRatioField) {
            try {
                float newDecay;

                if ((newDecay = Float.parseFloat(secondRatioField.getText()) / 100.0f) < 0.0f || newDecay > 1.0f) {
                    JOptionPane.showMessageDialog(this, effect.messages.lookupValue(new PackedStringDecoder(new long[]{
                            257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L,
                            6109156734638860564L}).toString()) + " " + 0 + " "
                            + effect.messages.lookupValue(new PackedStringDecoder(new long[]{6843002327063790989L,
                            2536880651470991020L}).toString()) + " " + 100,
                            effect.messages.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L,
                            -5151116108266720965L}).toString()),
                            JOptionPane.ERROR_MESSAGE);
                    updateData();
                    secondRatioField.grabFocus();

                    return;
                }

                effect.setRightDecay(newDecay, true);
                updateData();
            } catch (NumberFormatException e) {
                JOptionPane.showMessageDialog(this, effect.messages.lookupValue(new PackedStringDecoder(new long[]{
                        -8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L,
                        8110237259030098446L}).toString()),
                        effect.messages.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L,
                        -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
                secondRatioField.grabFocus();
                updateData();
            }
        } else if (event.getSource() == firstLevelSlider) {
            effect.setLeftDelay(firstLevelSlider.getValue() / 1000.0f, true);
        } else if (event.getSource() == secondLevelSlider) {
            effect.setRightDelay(secondLevelSlider.getValue() / 1000.0f, true);
        } else if (event.getSource() == firstRatioSlider) {
            effect.setLeftDecay(firstRatioSlider.getValue() / 100.0f, true);
        } else if (event.getSource() == secondRatioSlider) {
            effect.setRightDecay(secondRatioSlider.getValue() / 100.0f, true);
        } else if (event.getSource() == ((JSpinner.DefaultEditor) gainSpinner.getEditor()).getTextField()) {
            effect.setEchoCount(((Number) gainSpinner.getValue()).intValue(), true);
        }
    }

    /**
     * Checkbox toggles are applied at once with true, then updateData re-reads every effect field
     * so the panel shows the state the effect holds after the change; if the effect keeps the flag
     * as given, setSelected there matches the current state and fires no further item event.
     */
    public void itemStateChanged(ItemEvent event) {
        if (event.getSource() == thirdCheckBox) {
            effect.setLinked(thirdCheckBox.isSelected(), true);
            updateData();
        } else if (event.getSource() == firstCheckBox) {
            effect.setInvertLeft(firstCheckBox.isSelected(), true);
            updateData();
        } else if (event.getSource() == secondCheckBox) {
            effect.setInvertRight(secondCheckBox.isSelected(), true);
            updateData();
        }
    }

    /**
     * Copies the effect's public fields into the controls, scaling delays by 1000 and decays by
     * 100 and truncating with an int cast, e.g. a leftDecay of 0.456 shows as 45. Slider and field
     * take the same product, but the slider model pins a value outside its 0–1000 or 0–100 range
     * while the field shows the unpinned number.
     */
    public void updateData() {
        thirdCheckBox.setSelected(effect.linked);
        firstLevelSlider.setValue((int) (effect.leftDelay * 1000));
        firstLevelField.setText(Integer.toString((int) (effect.leftDelay * 1000)));
        firstCheckBox.setSelected(effect.invertLeft);
        firstRatioSlider.setValue((int) (effect.leftDecay * 100));
        firstRatioField.setText(Integer.toString((int) (effect.leftDecay * 100)));
        secondLevelSlider.setValue((int) (effect.rightDelay * 1000));
        secondLevelField.setText(Integer.toString((int) (effect.rightDelay * 1000)));
        secondCheckBox.setSelected(effect.invertRight);
        secondRatioSlider.setValue((int) (effect.rightDecay * 100));
        secondRatioField.setText(Integer.toString((int) (effect.rightDecay * 100)));
        gainSpinner.setValue(effect.echoCount);
    }

    /**
     * Tab order follows the position of the controls in the layout.
     */
    private class FocusPolicy extends LayoutFocusTraversalPolicy {
    }
}
