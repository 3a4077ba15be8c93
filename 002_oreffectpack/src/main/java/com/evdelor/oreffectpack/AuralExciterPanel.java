/*
 * Builds the Swing editor for an AuralExciter and keeps its controls and the exciter's public
 * fields in step. The controls cover the cutoff frequency, mode, threshold, input gain and
 * harmonic gain, and most values have a text field paired with a slider. One panel instance
 * listens to every control and dispatches on the event source. Dragging a slider or pressing Enter
 * applies a value with the flag false. Leaving a control validates and commits with the flag true.
 * updateData then copies the exciter's state back into all controls, and a custom focus policy
 * fixes the Tab order.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectPanelInterface;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Hashtable;

import javax.sound.sampled.AudioFormat;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Acts as the action, focus and change listener for its own controls, so each handler compares the
 * event source against the fields below to decide which exciter setter to call.
 */
public class AuralExciterPanel extends JPanel implements EffectPanelInterface, 
                                                         ActionListener, FocusListener, ChangeListener {

    /**
     * Shows the cutoff in Hz rounded to one decimal; typed values are accepted only within 20 to
     * 20000.
     */
    JTextField frequencyField;
    /**
     * Positions 0..1000 stand for 20 Hz times 1000 raised to position/1000, so equal slider steps
     * are equal frequency ratios.
     */
    JSlider frequencySlider;
    /**
     * The selected index is passed straight to exciter.setMode and is read back from exciter.mode,
     * so positions 0..4 must match TYPE_NAMES order.
     */
    JComboBox modeCombo;
    /**
     * Holds exciter.threshold; accepted range -50 to 0, while mixSlider carries the same value in
     * whole units.
     */
    JTextField mixField;
    JSlider mixSlider;
    /**
     * Input gain from -20 to 20; phaseSlider carries it in tenths, so slider position 125 means
     * 12.5.
     */
    private JTextField phaseField;
    private JSlider phaseSlider;
    /**
     * Harmonic gain, validated and scaled exactly like the phase pair: -20 to 20 in the field,
     * tenths on the slider.
     */
    JTextField blendField;
    JSlider blendSlider;
    /**
     * Owning effect whose public fields (cutoffFrequency, mode, threshold, inputGain,
     * harmonicGain) every handler reads and writes directly.
     */
    private AuralExciter exciter;

    public AuralExciterPanel(AuralExciter auralExciter, AudioFormat f) {
        GridBagLayout gbl = new GridBagLayout();
        // One constraints object is reused for every component; setConstraints takes its current
        // values, so a setting carries over to later components until changed, e.g. the 5-pixel
        // insets set for row 1 also apply to frequencyField and frequencySlider.
        GridBagConstraints gbc = new GridBagConstraints();
        setLayout(gbl);

        // Row 0 heading; each label text is looked up in the exciter's store by a decoded key and
        // gets a colon appended, and weighty 0 keeps spare height out of heading rows.
        JLabel gainLabel = new JLabel(auralExciter.store.lookupValue(new PackedStringDecoder(new long[]{-5335643830861732449L, -3850781065619701134L,
                -8077148160026458608L}).toString()) + ":");
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0; gbc.weighty = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbl.setConstraints(gainLabel, gbc);
        add(gainLabel);

        JLabel cutoffFrequencyLabel = new JLabel(auralExciter.store.lookupValue(new PackedStringDecoder(new long[]{-7013450826067570222L, -8589157286040441316L,
                -6944541110191400937L}).toString()) + ":");
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 0; gbc.weighty = 1;
        // Rows under a heading are indented by a 5-pixel left inset; heading rows set it back to
        // 0.
        gbc.insets.top = 5;
        gbc.insets.left = 5;
        gbl.setConstraints(cutoffFrequencyLabel, gbc);
        add(cutoffFrequencyLabel);

        frequencyField = new JTextField(6);
        frequencyField.setToolTipText(auralExciter.store.lookupValue(new PackedStringDecoder(new long[]{-4586403227643379997L, -8786909230644047935L, -235154554272378322L,
                2352828911769812125L, -3520592121636412860L, -5615020063042612423L}).toString()));
        // Enter triggers actionPerformed and leaving the field triggers focusLost, which is where
        // out-of-range text is reported.
        frequencyField.addActionListener(this);
        frequencyField.addFocusListener(this);
        gbc.gridx = 1;
        gbc.weightx = 0; gbc.weighty = 1;
        gbl.setConstraints(frequencyField, gbc);
        add(frequencyField);

        // Maps Integer slider positions to label components; the six keys sit on every major tick
        // of the 0..1000 range.
        Hashtable labelTable = new Hashtable();
        labelTable.put(0, new SmallLabel(new PackedStringDecoder(new long[]{-333049697822299150L, -5070280894418849788L}).toString()));
        labelTable.put(200, new SmallLabel(new PackedStringDecoder(new long[]{6074090961093123249L, -7825567136833405293L}).toString()));
        labelTable.put(400, new SmallLabel(new PackedStringDecoder(new long[]{2001583556751334654L, -7672156866254236332L}).toString()));
        labelTable.put(600, new SmallLabel(new PackedStringDecoder(new long[]{-7583611956508115738L, 9006422038555899220L}).toString()));
        labelTable.put(800, new SmallLabel(new PackedStringDecoder(new long[]{2794445000569298566L, -6998192867357204499L}).toString()));
        labelTable.put(1000, new SmallLabel(new PackedStringDecoder(new long[]{-4832174982543848014L, -8595265738605055671L}).toString()));
        // slider positions 0..1000 map logarithmically onto 20 Hz .. 20 kHz
        frequencySlider = new JSlider(JSlider.HORIZONTAL, 
                                      (int)(1000*Math.log(1)/Math.log(1000)), 
                                      (int)(1000*Math.log(1000)/Math.log(1000)), 
                                      0);
        // A major step of 200 positions is a frequency factor of 1000^0.2, about 3.98, so position
        // 200 is about 79.6 Hz and 400 about 317 Hz.
        frequencySlider.setMajorTickSpacing(200);
        frequencySlider.setMinorTickSpacing(50);
        frequencySlider.setPaintTicks(true);
        frequencySlider.setPaintLabels(true);
        frequencySlider.setLabelTable(labelTable);
        frequencySlider.setToolTipText(auralExciter.store.lookupValue(new PackedStringDecoder(new long[]{-4586403227643379997L, -8786909230644047935L, -235154554272378322L,
                2352828911769812125L, -3520592121636412860L, -5615020063042612423L}).toString()));
        // The change listener drives live updates while dragging, and the focus listener commits
        // the value when the slider loses focus.
        frequencySlider.addChangeListener(this);
        frequencySlider.addFocusListener(this);
        gbc.gridx = 2;
        gbc.weightx = 1; gbc.weighty = 1;
        gbl.setConstraints(frequencySlider, gbc);
        add(frequencySlider);

        // Row 2 heading, outdented with left inset 0 and separated from the row above by a
        // 10-pixel top inset.
        JLabel typeLabel = new JLabel(auralExciter.store.lookupValue(new PackedStringDecoder(new long[]{-1690620843760971295L, -4131636227200471621L,
                -4877290149373825191L}).toString()) + ":");
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.weightx = 0; gbc.weighty = 0;
        gbc.insets.top = 10;
        gbc.insets.left = 0;
        gbl.setConstraints(typeLabel, gbc);
        add(typeLabel);

        JLabel modeLabel = new JLabel(auralExciter.store.lookupValue(new PackedStringDecoder(new long[]{-5464524628792550568L, 229376197025426905L}).toString()) + ":");
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.insets.top = 5;
        gbc.insets.left = 5;
        gbl.setConstraints(modeLabel, gbc);
        add(modeLabel);

        // Exactly five entries are read, so TYPE_NAMES must hold at least five keys, and each
        // combo index equals the exciter's mode number.
        String[] modeString = new String[5];
        for(int i = 0; i < 5; i++) {
            modeString[i] = auralExciter.store.lookupValue(AuralExciter.TYPE_NAMES[i]);
        }

        modeCombo = new JComboBox(modeString);
        // A prototype value sizes the combo from one fixed string instead of measuring every
        // entry.
        modeCombo.setPrototypeDisplayValue(new PackedStringDecoder(new long[]{6086659990782868323L, 6053625693967254553L,
                6640764829125099003L}).toString());
        modeCombo.addActionListener(this);
        modeCombo.addFocusListener(this);
        modeCombo.setToolTipText(auralExciter.store.lookupValue(new PackedStringDecoder(new long[]{-8665496344991835312L, 5179708096707334132L, 737401261971753230L,
                3222078853904789683L, 9044069615429310935L}).toString()));
        gbc.gridx = 1;
        gbl.setConstraints(modeCombo, gbc);
        add(modeCombo);

        JLabel mixLabel = new JLabel(auralExciter.store.lookupValue(new PackedStringDecoder(new long[]{-2543286683408651915L, 1126874890303824179L,
                -5204054132604576722L}).toString()) + ":");
        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.weighty = 1;
        gbl.setConstraints(mixLabel, gbc);
        add(mixLabel);

        mixField = new JTextField(4);
        mixField.setToolTipText(auralExciter.store.lookupValue(new PackedStringDecoder(new long[]{3421863959695270753L, 4259072679533042877L, -1703170637702106254L,
                6951054723280680783L}).toString()));
        mixField.addActionListener(this);
        mixField.addFocusListener(this);
        gbc.gridx = 1;
        gbl.setConstraints(mixField, gbc);
        add(mixField);

        // Fresh table for the threshold slider, labelling -50 to 0 every 10 units.
        labelTable = new Hashtable();
        labelTable.put(-50, new SmallLabel(new PackedStringDecoder(new long[]{-695053492051490989L, -8514941412101115323L}).toString()));
        labelTable.put(-40, new SmallLabel(new PackedStringDecoder(new long[]{-3974840265400347104L, 6416455707350588363L}).toString()));
        labelTable.put(-30, new SmallLabel(new PackedStringDecoder(new long[]{-8850342484018728499L, -5298063823288120697L}).toString()));
        labelTable.put(-20, new SmallLabel(new PackedStringDecoder(new long[]{6969313547917116028L, -9049664934881716906L}).toString()));
        labelTable.put(-10, new SmallLabel(new PackedStringDecoder(new long[]{-6878034284592327720L, -3002268881776724128L}).toString()));
        labelTable.put(0, new SmallLabel(new PackedStringDecoder(new long[]{-4074217449864932715L, 351084239096626783L}).toString()));
        // Range matches the -50..0 check applied to typed thresholds.
        mixSlider = new JSlider(JSlider.HORIZONTAL, -50, 0, 0);
        mixSlider.setMajorTickSpacing(10);
        mixSlider.setMinorTickSpacing(5);
        mixSlider.setPaintTicks(true);
        mixSlider.setPaintLabels(true);
        mixSlider.setLabelTable(labelTable);
        mixSlider.setToolTipText(auralExciter.store.lookupValue(new PackedStringDecoder(new long[]{3421863959695270753L, 4259072679533042877L, -1703170637702106254L,
                6951054723280680783L}).toString()));
        mixSlider.addChangeListener(this);
        mixSlider.addFocusListener(this);
        gbc.gridx = 2;
        gbc.weightx = 1; gbc.weighty = 1;
        gbl.setConstraints(mixSlider, gbc);
        add(mixSlider);

        // the phase label, field and slider are laid out but not added to the panel
        JLabel phaseLabel = new JLabel(auralExciter.store.lookupValue(new PackedStringDecoder(new long[]{1024312808910879672L, 6802199658911386370L,
                -8955250047619510767L}).toString()) + ":");
        // Row 5 constraints; weightx is reset to 0 after the mix slider's weight of 1.
        gbc.gridx = 0;
        gbc.gridy = 5;
        gbc.weightx = 0;
        gbl.setConstraints(phaseLabel, gbc);

        phaseField = new JTextField(4);
        phaseField.setToolTipText(auralExciter.store.lookupValue(new PackedStringDecoder(new long[]{-4440928910670047257L, 9063179040341673135L, 6477796970192501772L,
                -7932982023836028009L}).toString()));
        phaseField.addActionListener(this);
        phaseField.addFocusListener(this);
        gbc.gridx = 1;
        gbl.setConstraints(phaseField, gbc);

        // This table is also handed to blendSlider below, so both sliders show the same labels at
        // positions -200..200.
        labelTable = new Hashtable();
        labelTable.put(-200, new SmallLabel(new PackedStringDecoder(new long[]{-4123191784507390398L, -4875366880625747611L}).toString()));
        labelTable.put(-100, new SmallLabel(new PackedStringDecoder(new long[]{1287331685845581878L, -7732869152369182514L}).toString()));
        labelTable.put(0, new SmallLabel(new PackedStringDecoder(new long[]{3017631950051184333L, 973376646244881086L}).toString()));
        labelTable.put(100, new SmallLabel(new PackedStringDecoder(new long[]{3902730177468233265L, -7228271677405925979L}).toString()));
        labelTable.put(200, new SmallLabel(new PackedStringDecoder(new long[]{-4094429356701190088L, -8493159902074009181L}).toString()));
        // Range -200..200 in tenths covers the -20..20 accepted in phaseField.
        phaseSlider = new JSlider(JSlider.HORIZONTAL, -200, 200, 0);
        phaseSlider.setMajorTickSpacing(100);
        phaseSlider.setMinorTickSpacing(50);
        phaseSlider.setPaintTicks(true);
        phaseSlider.setPaintLabels(true);
        phaseSlider.setLabelTable(labelTable);
        phaseSlider.setToolTipText(auralExciter.store.lookupValue(new PackedStringDecoder(new long[]{-4440928910670047257L, 9063179040341673135L, 6477796970192501772L,
                -7932982023836028009L}).toString()));
        phaseSlider.addChangeListener(this);
        phaseSlider.addFocusListener(this);
        gbc.gridx = 2;
        gbc.weightx = 1;
        gbl.setConstraints(phaseSlider, gbc);

        JLabel blendLabel = new JLabel(auralExciter.store.lookupValue(new PackedStringDecoder(new long[]{-5802745737852164376L, 1841325950410206840L,
                3088536106177335282L}).toString()) + ":");
        gbc.gridx = 0;
        gbc.gridy = 6;
        gbc.weightx = 0;
        gbl.setConstraints(blendLabel, gbc);
        add(blendLabel);

        blendField = new JTextField(4);
        blendField.setToolTipText(auralExciter.store.lookupValue(new PackedStringDecoder(new long[]{-3292859643822470415L, 7829516498138404028L, -8592289359270751093L,
                -6021823289125387385L}).toString()));
        blendField.addActionListener(this);
        blendField.addFocusListener(this);
        gbc.gridx = 1;
        gbl.setConstraints(blendField, gbc);
        add(blendField);

        // Same tenths scale as phaseSlider, matching blendField's -20..20 check.
        blendSlider = new JSlider(JSlider.HORIZONTAL, -200, 200, 0);
        blendSlider.setMajorTickSpacing(100);
        blendSlider.setMinorTickSpacing(50);
        blendSlider.setPaintTicks(true);
        blendSlider.setPaintLabels(true);
        blendSlider.setLabelTable(labelTable);
        blendSlider.setToolTipText(auralExciter.store.lookupValue(new PackedStringDecoder(new long[]{-3292859643822470415L, 7829516498138404028L, -8592289359270751093L,
                -6021823289125387385L}).toString()));
        blendSlider.addChangeListener(this);
        blendSlider.addFocusListener(this);
        gbc.gridx = 2;
        gbc.weightx = 1;
        gbl.setConstraints(blendSlider, gbc);
        add(blendSlider);

        // Must be set before updateData, because updateData's setSelectedIndex and setValue calls
        // fire listener callbacks that dereference exciter.
        exciter=auralExciter;

        // Replaces the default order with the fixed cycle in FocusPolicy.
        setFocusTraversalPolicy(new FocusPolicy());

        // Fills every control from the exciter's current state; the combo's selection change fires
        // actionPerformed, which passes the exciter's own mode back to setMode.
        updateData();
    }

    @Override
    public void focusGained(FocusEvent e) {
    }

    @Override
    public void focusLost(FocusEvent e) {
        float value;
        if(e.getSource() == frequencyField) {
            try {
                value = Float.parseFloat(frequencyField.getText());
                if((value < 20.0f) || (value > 20000.0f)) {
                    JOptionPane.showMessageDialog(this, exciter.store.lookupValue(new PackedStringDecoder(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L,
                            1580916504526628262L, 6109156734638860564L}).toString()) + " " + 20 + " " + exciter.store.lookupValue(new PackedStringDecoder(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) + " " + 20000, exciter.store.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.OK_OPTION);
                    frequencyField.grabFocus();
                    frequencyField.setText(Double.toString(FilterDesigner.roundTo(exciter.cutoffFrequency, 1)));
                } else {
                    exciter.setCutoffFrequency(value, true);
                    // The slider follows the accepted cutoff, e.g. 1000 Hz gives
                    // 1000*ln(50)/ln(1000) = 566; the slider lacks focus, so stateChanged does not
                    // apply that rounded position back.
                    frequencySlider.setValue((int)(1000*Math.log(exciter.cutoffFrequency/20.0f)/Math.log(1000)));
                }
            } catch (NumberFormatException nfe) {
                JOptionPane.showMessageDialog(this, exciter.store.lookupValue(new PackedStringDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L,
                        7633433101949060775L, 8110237259030098446L}).toString()), exciter.store.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.OK_OPTION);
                frequencyField.setText(Double.toString(FilterDesigner.roundTo(exciter.cutoffFrequency, 1)));
                frequencyField.grabFocus();
            }
        } else if(e.getSource() == frequencySlider) {
            try {
                value = Float.parseFloat(frequencyField.getText());
                if((value < 20.0f) || (value > 20000.0f)) {
                    JOptionPane.showMessageDialog(this, exciter.store.lookupValue(new PackedStringDecoder(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L,
                            1580916504526628262L, 6109156734638860564L}).toString()) + " " + 20 + " " + exciter.store.lookupValue(new PackedStringDecoder(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) + " " + 20000, exciter.store.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.OK_OPTION);
                    frequencyField.grabFocus();
                    frequencyField.setText(Double.toString(FilterDesigner.roundTo(exciter.cutoffFrequency, 1)));
                } else {
                    exciter.setCutoffFrequency(value, true);
                }
            } catch (NumberFormatException nfe) {
                JOptionPane.showMessageDialog(this, exciter.store.lookupValue(new PackedStringDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L,
                        7633433101949060775L, 8110237259030098446L}).toString()), exciter.store.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.OK_OPTION);
                frequencyField.setText(Double.toString(FilterDesigner.roundTo(exciter.cutoffFrequency, 1)));
                frequencyField.grabFocus();
            }
        } else if(e.getSource() == mixField) {
            try {
                value = Float.parseFloat(mixField.getText());
                if((value < -50.0f) || (value > 0.0f)) {
                    JOptionPane.showMessageDialog(this, exciter.store.lookupValue(new PackedStringDecoder(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L,
                            1580916504526628262L, 6109156734638860564L}).toString()) + " " + -50.0f + " " + exciter.store.lookupValue(new PackedStringDecoder(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) + " " + 0.0f, exciter.store.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.OK_OPTION);
                    // The exciter was not changed, so updateData puts its existing threshold back
                    // into both the field and the slider.
                    updateData();
                    mixField.grabFocus();
                } else {
                    // Afterwards updateData moves the slider to the value truncated toward zero,
                    // e.g. -12.5 puts it at -12; mixSlider lacks focus, so stateChanged leaves the
                    // typed -12.5 in place.
                    exciter.setThreshold(value, true);
                    updateData();
                }
            } catch (NumberFormatException nfe) {
                JOptionPane.showMessageDialog(this, exciter.store.lookupValue(new PackedStringDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L,
                        7633433101949060775L, 8110237259030098446L}).toString()), exciter.store.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.OK_OPTION);
                updateData();
                mixField.grabFocus();
            }
        } else if(e.getSource() == phaseField) {
            try {
                value = Float.parseFloat(phaseField.getText());
                // Bounds -20..20 match the slider's -200..200 once divided by 10.
                if((value < -20.0f) || (value > 20.0f)) {
                    JOptionPane.showMessageDialog(this, exciter.store.lookupValue(new PackedStringDecoder(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L,
                            1580916504526628262L, 6109156734638860564L}).toString()) + " " + -20.0f + " " + exciter.store.lookupValue(new PackedStringDecoder(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) + " " + 20.0f, exciter.store.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.OK_OPTION);
                    updateData();
                    phaseField.grabFocus();
                } else {
                    // updateData then sets phaseSlider to (int)(10*value), e.g. 1.25 gives 12, and
                    // because the phase branch of stateChanged has no focus check that change also
                    // applies 1.2.
                    exciter.setInputGain(value, true);
                    updateData();
                }
            } catch (NumberFormatException nfe) {
                JOptionPane.showMessageDialog(this, exciter.store.lookupValue(new PackedStringDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L,
                        7633433101949060775L, 8110237259030098446L}).toString()), exciter.store.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.OK_OPTION);
                updateData();
                phaseField.grabFocus();
            }
        } else if(e.getSource() == blendField) {
            try {
                value = Float.parseFloat(blendField.getText());
                // Same bounds and scaling as the phase field, applied to the harmonic gain.
                if((value < -20.0f) || (value > 20.0f)) {
                    JOptionPane.showMessageDialog(this, exciter.store.lookupValue(new PackedStringDecoder(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L,
                            1580916504526628262L, 6109156734638860564L}).toString()) + " " + -20.0f + " " + exciter.store.lookupValue(new PackedStringDecoder(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) + " " + 20.0f, exciter.store.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.OK_OPTION);
                    updateData();
                    blendField.grabFocus();
                } else {
                    exciter.setHarmonicGain(value, true);
                    updateData();
                }
            } catch (NumberFormatException nfe) {
                JOptionPane.showMessageDialog(this, exciter.store.lookupValue(new PackedStringDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L,
                        7633433101949060775L, 8110237259030098446L}).toString()), exciter.store.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.OK_OPTION);
                updateData();
                blendField.grabFocus();
            }
        } else if(e.getSource() == mixSlider) {
            // Each slider or combo branch commits its current value with the true flag; the phase
            // and blend positions are divided by 10 to give gains.
            exciter.setThreshold(mixSlider.getValue(), true);
        } else if(e.getSource() == phaseSlider) {
            exciter.setInputGain((float)phaseSlider.getValue()/10.0f, true);
        } else if(e.getSource() == blendSlider) {
            exciter.setHarmonicGain((float)blendSlider.getValue()/10.0f, true);
        } else if(e.getSource() == modeCombo) {
            exciter.setMode(modeCombo.getSelectedIndex(), true);
        }
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        if(e.getSource() == frequencySlider) {
            // updateData and focusLost also call setValue, which fires this event; without the
            // focus check a typed 1000 Hz would become position 566 and then about 998 Hz.
            if(frequencySlider.hasFocus()) {
                // Position p gives 20*1000^(p/1000): 0 gives 20 Hz, 500 about 632.5 Hz and 1000
                // gives 20000 Hz; the float division keeps fractional exponents.
                exciter.setCutoffFrequency((float)(20.0*Math.pow(1000.0, frequencySlider.getValue()/1000.0f)), false);
                frequencyField.setText(Double.toString(FilterDesigner.roundTo(exciter.cutoffFrequency, 1)));
            }
        } else if(e.getSource() == mixSlider) {
            // As with the cutoff, only a slider the user is driving sets the threshold, so the
            // whole-unit position does not overwrite a typed fractional threshold.
            if(mixSlider.hasFocus()) {
                exciter.setThreshold(mixSlider.getValue(), false);
                // updateData sets the slider to the value it already has, which fires no change
                // event, so the call does not recurse.
                updateData();
            }
        } else if(e.getSource() == phaseSlider) {
            // No focus check here, so programmatic moves from updateData also reach setInputGain.
            exciter.setInputGain((float)phaseSlider.getValue()/10.0f, false);
            updateData();
        } else if(e.getSource() == blendSlider) {
            exciter.setHarmonicGain((float)blendSlider.getValue()/10.0f, false);
            updateData();
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        float value;
        if(e.getSource() == frequencyField) {
            try {
                value = Float.parseFloat(frequencyField.getText());
                if((value < 20.0f) || (value > 20000.0f)) {
                    frequencySlider.grabFocus();
                } else {
                    exciter.setCutoffFrequency(value, false);
                    // The synced slider lacks focus, so the resulting change event does not
                    // reapply a rounded cutoff.
                    frequencySlider.setValue((int)(1000*Math.log(exciter.cutoffFrequency/20.0f)/Math.log(1000)));
                }
            } catch (NumberFormatException nfe) {
                frequencySlider.grabFocus();
            }
        } else if(e.getSource() == mixField) {
            try {
                value = Float.parseFloat(mixField.getText());
                if((value < -50.0f) || (value > 0.0f)) {
                    mixSlider.grabFocus();
                } else {
                    exciter.setThreshold(value, false);
                    updateData();
                }
            } catch (NumberFormatException nfe) {
                mixSlider.grabFocus();
            }
        } else if(e.getSource() == phaseField) {
            try {
                value = Float.parseFloat(phaseField.getText());
                if((value < -20.0f) || (value > 20.0f)) {
                    phaseSlider.grabFocus();
                } else {
                    exciter.setInputGain(value, false);
                    updateData();
                }
            } catch (NumberFormatException nfe) {
                phaseSlider.grabFocus();
            }
        } else if(e.getSource() == blendField) {
            try {
                value = Float.parseFloat(blendField.getText());
                if((value < -20.0f) || (value > 20.0f)) {
                    blendSlider.grabFocus();
                } else {
                    exciter.setHarmonicGain(value, false);
                    updateData();
                }
            } catch (NumberFormatException nfe) {
                blendSlider.grabFocus();
            }
        } else if(e.getSource() == modeCombo) {
            // Also fires when updateData calls setSelectedIndex, re-sending the current mode with
            // the false flag.
            exciter.setMode(modeCombo.getSelectedIndex(), false);
        }
    }

    /**
     * Copies every exciter value into its field and slider. Slider positions come from int casts
     * that truncate toward zero, the cutoff text is rounded to one decimal, and the other fields
     * show full float text.
     */
    public void updateData() {
        // Inverse of the slider mapping: 20 Hz gives 0 and 20000 Hz gives 1000.
        frequencySlider.setValue((int)(1000*Math.log(exciter.cutoffFrequency/20.0f)/Math.log(1000)));
        frequencyField.setText(Double.toString(FilterDesigner.roundTo(exciter.cutoffFrequency, 1)));
        modeCombo.setSelectedIndex(exciter.mode);
        // The slider shows only the whole-unit part, while the field keeps the exact threshold.
        mixSlider.setValue((int)exciter.threshold);
        mixField.setText(Float.toString(exciter.threshold));
        // Gains are shown in tenths, e.g. 3.47 becomes position 34.
        phaseSlider.setValue((int)(10*exciter.inputGain));
        phaseField.setText(Float.toString(exciter.inputGain));
        blendSlider.setValue((int)(10*exciter.harmonicGain));
        blendField.setText(Float.toString(exciter.harmonicGain));
    }

    /**
     * Tab order runs frequencyField, frequencySlider, modeCombo, mixField, mixSlider, phaseField,
     * phaseSlider, blendField, blendSlider, and then wraps back to frequencyField.
     */
    private class FocusPolicy extends 
        FocusTraversalPolicy {

        public FocusPolicy() {
        }

        public Component getComponentAfter(Container con, Component comp) {
            if(comp == frequencyField) {
                return(frequencySlider);
            } else if(comp == frequencySlider) {
                return(modeCombo);
            } else if(comp == modeCombo) {
                return(mixField);
            } else if(comp == mixField) {
                return(mixSlider);
            } else if(comp == mixSlider) {
                return(phaseField);
            } else if(comp == phaseField) {
                return(phaseSlider);
            } else if(comp == phaseSlider) {
                return(blendField);
            } else if(comp == blendField) {
                return(blendSlider);
            } else if(comp == blendSlider) {
                return(frequencyField);
            }
            // Components outside the cycle, such as the labels, get no successor.
            return(null);
        }

        /**
         * Exact reverse of getComponentAfter, so Shift+Tab walks the same cycle backwards.
         */
        public Component getComponentBefore(Container con, Component comp) {
            if(comp == frequencyField) {
                return(blendSlider);
            } else if(comp == frequencySlider) {
                return(frequencyField);
            } else if(comp == modeCombo) {
                return(frequencySlider);
            } else if(comp == mixField) {
                return(modeCombo);
            } else if(comp == mixSlider) {
                return(mixField);
            } else if(comp == phaseField) {
                return(mixSlider);
            } else if(comp == phaseSlider) {
                return(phaseField);
            } else if(comp == blendField) {
                return(phaseSlider);
            } else if(comp == blendSlider) {
                return(blendField);
            }
            return(null);
        }

        public Component getDefaultComponent(Container con) {
            // The default and first component is frequencyField, and the last is blendSlider,
            // which matches the wrap points of the cycle.
            return(frequencyField);
        }

        public Component getLastComponent(Container con) {
            return(blendSlider);
        }

        public Component getFirstComponent(Container con) {
            return(frequencyField);
        }

    }

} // AuralExciterPanel
