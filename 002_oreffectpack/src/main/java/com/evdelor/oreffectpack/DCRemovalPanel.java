/*
 * A Swing panel edits a DCRemoval's releaseTime and windowTime, each through a text field and a
 * slider on one grid row. The release slider counts tenths (0–2000 for 0–200) and the window
 * slider whole units (0–100). Slider moves and Enter in a field set the value without undo events,
 * while losing focus sets it with undo events. updateData copies the effect's values back into all
 * four controls. Out-of-range or unparsable field text is refused: Enter sends focus to the
 * slider, and losing focus shows an error dialog and restores the field.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectPanelInterface;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Hashtable;

import javax.sound.sampled.AudioFormat;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.LayoutFocusTraversalPolicy;

/**
 * Listens to its own controls: actions come from the fields, focus changes from fields and
 * sliders, and value changes from the sliders.
 */
public class DCRemovalPanel extends JPanel implements EffectPanelInterface, ActionListener, FocusListener, ChangeListener {
    JSlider releaseSlider, windowSlider;
    JTextField releaseField, windowField;
    /**
     * Assigned near the end of the constructor, before updateData, which reads it.
     */
    private DCRemoval effect;

    public DCRemovalPanel(DCRemoval effect, AudioFormat format) {
        final GridBagLayout gridLayout = new GridBagLayout();
        final GridBagConstraints constraints = new GridBagConstraints();
        JLabel label;
        setLayout(gridLayout);
        // Label texts come from the effect's translator. One constraints object is reused and
        // changed for each component, so settings such as insets carry over to later components
        // until they are reset.
        label = new JLabel(effect.translator.lookupValue((new PackedStringDecoder(new long[]{6425104860692583260L, 9093348761959700325L, -3448629101522368211L})).toString())+":");
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 0.0;
        constraints.weighty = 1.0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        gridLayout.setConstraints(label, constraints);
        add(label);

        releaseField = new JTextField(5);
        releaseField.addFocusListener(this);
        releaseField.addActionListener(this);
        releaseField.setToolTipText(effect.translator.lookupValue((new PackedStringDecoder(new long[]{-8434714069594294276L, -420130805129664447L, -2615063917070596217L, -8516490094128399409L, 3031696700443257854L})).toString()));
        constraints.gridx = 1;
        // This left inset stays in force for the release slider as well.
        constraints.insets.left = 5;
        gridLayout.setConstraints(releaseField, constraints);
        add(releaseField);

        // Keys are slider units in tenths, labelled in whole units, so key 400 shows " 40".
        Hashtable<Integer, Component> labelTable = new Hashtable<Integer, Component>();
        labelTable.put(0, new SmallLabel(" 0"));
        labelTable.put(400, new SmallLabel(" 40"));
        labelTable.put(800, new SmallLabel(" 80"));
        labelTable.put(1200, new SmallLabel(" 120"));
        labelTable.put(1600, new SmallLabel(" 160"));
        labelTable.put(2000, new SmallLabel(" 200"));
        // Horizontal slider from 0 to 2000, starting at 20, until updateData sets it from the
        // effect.
        releaseSlider = new JSlider(0, 0, 2000, 20);
        releaseSlider.setMajorTickSpacing(400);
        releaseSlider.setMinorTickSpacing(80);
        releaseSlider.setPaintTicks(true);
        releaseSlider.setPaintLabels(true);
        releaseSlider.setLabelTable(labelTable);
        releaseSlider.addChangeListener(this);
        releaseSlider.addFocusListener(this);
        releaseSlider.setToolTipText(effect.translator.lookupValue((new PackedStringDecoder(new long[]{-8434714069594294276L, -420130805129664447L, -2615063917070596217L, -8516490094128399409L, 3031696700443257854L})).toString()));
        constraints.gridx = 2;
        constraints.weightx = 1.0;
        gridLayout.setConstraints(releaseSlider, constraints);
        add(releaseSlider);

        label = new JLabel(effect.translator.lookupValue((new PackedStringDecoder(new long[]{-2969925347724292070L, 6020892589328050983L, 2422246018656165922L})).toString())+(new PackedStringDecoder(new long[]{685710707094762677L, -1684278105811917614L})).toString());
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.weightx = 0.0;
        // The left inset is reset for the row-2 label, and the top inset of 5 separates the rows
        // for every component added after it.
        constraints.insets.left = 0;
        constraints.insets.top = 5;
        gridLayout.setConstraints(label, constraints);
        add(label);

        windowField = new JTextField(5);
        windowField.addFocusListener(this);
        windowField.addActionListener(this);
        windowField.setToolTipText(effect.translator.lookupValue((new PackedStringDecoder(new long[]{5404440137750254572L, -6031286535571105349L, 2754639838936241343L, 8035113592372837739L, -4828785805680549085L, 1156320803700062393L, -6873648340880250763L, -6323628270471201668L})).toString()));
        constraints.gridx = 1;
        constraints.insets.left = 5;
        gridLayout.setConstraints(windowField, constraints);
        add(windowField);

        labelTable = new Hashtable<Integer, Component>();
        labelTable.put(0, new SmallLabel("0"));
        labelTable.put(20, new SmallLabel("20"));
        labelTable.put(40, new SmallLabel("40"));
        labelTable.put(60, new SmallLabel("60"));
        labelTable.put(80, new SmallLabel("80"));
        labelTable.put(100, new SmallLabel("100"));
        // Slider units equal windowTime units; it starts at 0 until updateData runs.
        windowSlider = new JSlider(0, 0, 100, 0);
        windowSlider.setMajorTickSpacing(20);
        windowSlider.setMinorTickSpacing(10);
        windowSlider.setPaintTicks(true);
        windowSlider.setPaintLabels(true);
        windowSlider.setLabelTable(labelTable);
        windowSlider.addChangeListener(this);
        windowSlider.addFocusListener(this);
        windowSlider.setToolTipText(effect.translator.lookupValue((new PackedStringDecoder(new long[]{5404440137750254572L, -6031286535571105349L, 2754639838936241343L, 8035113592372837739L, -4828785805680549085L, 1156320803700062393L, -6873648340880250763L, -6323628270471201668L})).toString()));
        constraints.gridx = 2;
        constraints.weightx = 1.0;
        gridLayout.setConstraints(windowSlider, constraints);
        add(windowSlider);

        this.effect = effect;
        // Tab order follows the layout through FocusPolicy.
        setFocusTraversalPolicy(new FocusPolicy());
        // Fills all controls from the effect; a slider whose value changes here fires
        // stateChanged.
        updateData();
    }

    /**
     * Enter in a field: a valid value in range is set without an undo event and the controls are
     * refreshed. An invalid value moves focus to the matching slider, so the field's focusLost
     * handler then reports it.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if(e.getSource()==releaseField) {
            try {
                float value = Float.parseFloat(releaseField.getText());
                // The accepted range matches the clamp in setReleaseTime.
                if(value<0.0f||value>200.0f) {
                    releaseSlider.grabFocus();
                    return;
                }
                effect.setReleaseTime(value, false);
                updateData();
            }
            catch (java.lang.NumberFormatException ex) {
                releaseSlider.grabFocus();
            }
        }
        else if(e.getSource()==windowField) {
            try {
                float value = Float.parseFloat(windowField.getText());
                if(value<0.0f||value>100.0f) {
                    windowSlider.grabFocus();
                    return;
                }
                effect.setWindowTime(value, false);
                updateData();
            }
            catch (java.lang.NumberFormatException ex) {
                windowSlider.grabFocus();
            }
        }
    }

    @Override
    public void focusGained(FocusEvent e) {
    }

    /**
     * Fields are checked again here and committed with undo events. A slider losing focus commits
     * its current value with an undo event, and since slider moves were set silently, a whole drag
     * becomes one undo step.
     */
    @Override
    public void focusLost(FocusEvent e) {
        if(e.getSource()==releaseField) {
            try {
                float value = Float.parseFloat(releaseField.getText());
                if(value<0.0f||value>200.0f) {
                    // The message combines looked-up texts with the bounds 0 and 200; focus then
                    // returns to the field and updateData restores its text.
                    JOptionPane.showMessageDialog(this, effect.translator.lookupValue((new PackedStringDecoder(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L})).toString())+' '+(0)+' '+effect.translator.lookupValue((new PackedStringDecoder(new long[]{6843002327063790989L, 2536880651470991020L})).toString())+' '+(200), effect.translator.lookupValue((new PackedStringDecoder(new long[]{-832321977300731423L, -5151116108266720965L})).toString()), JOptionPane.ERROR_MESSAGE);
                    releaseField.grabFocus();
                    updateData();
                    return;
                }
                // Committing with events fires an undo event if the value differs from the last
                // committed one.
                effect.setReleaseTime(value, true);
                updateData();
            }
            catch (java.lang.NumberFormatException ex) {
                JOptionPane.showMessageDialog(this, effect.translator.lookupValue((new PackedStringDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L})).toString()), effect.translator.lookupValue((new PackedStringDecoder(new long[]{-832321977300731423L, -5151116108266720965L})).toString()), JOptionPane.ERROR_MESSAGE);
                releaseField.grabFocus();
                updateData();
            }
        }
        else if(e.getSource()==windowField) {
            try {
                float value = Float.parseFloat(windowField.getText());
                if(value<0.0f||value>100.0f) {
                    // Same dialog as for the release field, with bounds 0 and 100.
                    JOptionPane.showMessageDialog(this, effect.translator.lookupValue((new PackedStringDecoder(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L})).toString())+' '+(0)+' '+effect.translator.lookupValue((new PackedStringDecoder(new long[]{6843002327063790989L, 2536880651470991020L})).toString())+' '+(100), effect.translator.lookupValue((new PackedStringDecoder(new long[]{-832321977300731423L, -5151116108266720965L})).toString()), JOptionPane.ERROR_MESSAGE);
                    windowField.grabFocus();
                    updateData();
                    return;
                }
                effect.setWindowTime(value, true);
                updateData();
            }
            catch (java.lang.NumberFormatException ex) {
                JOptionPane.showMessageDialog(this, effect.translator.lookupValue((new PackedStringDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L})).toString()), effect.translator.lookupValue((new PackedStringDecoder(new long[]{-832321977300731423L, -5151116108266720965L})).toString()), JOptionPane.ERROR_MESSAGE);
                windowField.grabFocus();
                updateData();
            }
        }
        else if(e.getSource()==releaseSlider) {
            // Converts tenths back to units: slider 253 gives 25.3.
            effect.setReleaseTime(releaseSlider.getValue()/10.0f, true);
        }
        else if(e.getSource()==windowSlider) {
            effect.setWindowTime(windowSlider.getValue(), true);
        }
    }

    /**
     * The window slider is applied only when its value differs from the truncated windowTime.
     * Without that check, updateData setting the slider to 5 for a windowTime of 5.5 would write 5
     * back to the effect.
     */
    @Override
    public void stateChanged(ChangeEvent e) {
        if(e.getSource()==releaseSlider) {
            effect.setReleaseTime(releaseSlider.getValue()/10.0f, false);
            updateData();
        }
        else if(e.getSource()==windowSlider&&windowSlider.getValue()!=(int)(effect.windowTime)) {
            effect.setWindowTime(windowSlider.getValue(), false);
            updateData();
        }
    }

    /**
     * Release is shown on the slider in tenths, truncated, so 25.37 sets the slider to 253; the
     * fields show the full float text.
     */
    public void updateData() {
        releaseSlider.setValue((int)(effect.releaseTime*10.0f));
        releaseField.setText(Float.toString(effect.releaseTime));
        windowSlider.setValue((int)(effect.windowTime));
        windowField.setText(Float.toString(effect.windowTime));
    }

    /**
     * Tab order follows the position of the controls in the layout.
     */
    private class FocusPolicy extends LayoutFocusTraversalPolicy {
    }
}
