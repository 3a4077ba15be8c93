/*
 * Builds a Swing editor for a SimpleCompressor: each numeric setting gets a text field and a
 * slider, next to an on/off check box, two link-mode radio buttons and a read-only ratio field.
 * Slider moves (stateChanged) and Enter in a field (actionPerformed) call the compressor setters
 * with false, while focusLost passes true and shows an error dialog for bad text. After text and
 * slider-drag edits, updateData copies the compressor's fields back into every control, and the
 * updating flag it shares with stateChanged stops those programmatic slider moves from being
 * applied again.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectPanelInterface;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;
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
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The panel registers itself as the listener on its own controls, so each handler below tells
 * controls apart by comparing the event source with the fields by identity. A control that matches
 * no branch is ignored.
 */
public class SimpleCompressorPanel extends JPanel implements EffectPanelInterface, ActionListener, FocusListener,
        ItemListener, ChangeListener {

    /**
     * Its selected state goes to compressor.setDryWet through itemStateChanged. FocusPolicy also
     * returns it as the first and default component and as the wrap-around target.
     */
    JCheckBox enabledBox;
    /**
     * Positions 0 to 180, with 90 meaning 1:1. Below 90 the numerator is (100 - position) / 10 and
     * above 90 the denominator is (position - 80) / 10. So 50 gives 5:1 and 130 gives 1:5.
     */
    JSlider ratioSlider;
    /**
     * Works in whole units from -50 to 0, the same range that the threshold text handlers accept.
     */
    JSlider thresholdSlider;
    /**
     * Works in tenths: positions 0 to 2000 are divided by 10 before setAttack, so 20 means 2.0 and
     * 2000 means 200.0, which matches the text limit of 200.
     */
    JSlider attackSlider;
    /**
     * Positions 0 to 2000 go to setRelease unscaled, so one step is one unit of release.
     */
    JSlider releaseSlider;
    /**
     * Works in tenths like the attack slider: -200 to 200 becomes -20.0 to 20.0 for setMakeupGain,
     * so -35 gives -3.5.
     */
    JSlider makeupGainSlider;
    /**
     * Integer positions 0 to 10 are passed, cast to float, to compressor.setLookahead. The
     * matching text field does the same with any fraction it parses.
     */
    JSlider kneeSlider;
    /**
     * Positions 0 to 100 go to setRmsWindow. It is enabled only while linkMode is not 0, and
     * FocusPolicy skips it while it is disabled.
     */
    JSlider mixSlider;

    /**
     * updateData replaces its text with one of three looked-up captions, chosen by whether the
     * ratio is 1:1, has a numerator above 1, or is neither.
     */
    private JLabel ratioLabel;
    /**
     * Display only: it is disabled and has no listeners, so the ratio can be changed only through
     * ratioSlider. updateData keeps it in step.
     */
    private JTextField ratioText;
    /**
     * These text fields are parsed with Float.parseFloat both on Enter (actionPerformed) and on
     * focus loss (focusLost). Both handlers check the same range for a field, and that range
     * matches the slider next to it once the slider's scale is applied.
     */
    JTextField thresholdText;
    JTextField attackText;
    JTextField releaseText;
    JTextField makeupGainText;
    JTextField kneeText;
    JTextField mixText;

    /**
     * The two buttons are not in a ButtonGroup, so actionPerformed and updateData set both
     * selected states by hand to keep exactly one of them on.
     */
    JRadioButton firstModeButton;
    JRadioButton secondModeButton;

    /**
     * The model being edited. updateData reads its public fields directly rather than through
     * getters, so it must be non-null before the first updateData call.
     */
    private SimpleCompressor compressor;

    // Passed along with mode changes; false while the constructor loads the initial values.
    private boolean notifying;

    // True while updateData copies the compressor values into the sliders.
    private boolean updating;

    /**
     * Builds three stacked sub-panels (sliders, mode buttons, mix row) in an outer GridBagLayout,
     * then stores the effect and loads its current values. Tooltips and captions come from
     * effect.strings.lookupValue, so effect.strings must already be set up.
     */
    public SimpleCompressorPanel(SimpleCompressor effect, AudioFormat audioFormat) {

        // Construct the panel and place the constituent components within it.
        GridBagLayout gbLayout1 = new GridBagLayout();
        // One constraints object is reused for all three outer rows. GridBagLayout.setConstraints
        // stores a copy, so the later edits to gbCon1 affect only the rows placed after them.
        GridBagConstraints gbCon1 = new GridBagConstraints();
        setLayout(gbLayout1);

        JPanel sliderPanel = new JPanel();
        GridBagLayout gbLayout = new GridBagLayout();
        // Reused for every cell of the slider grid. Because setConstraints copies it, fields such
        // as weightx and insets.left carry over to the next cell, which is why each row resets
        // them before placing its label.
        GridBagConstraints gbCon = new GridBagConstraints();
        sliderPanel.setLayout(gbLayout);

        // Row 0 holds the label and the check box. weighty 1.0 is set here and kept for every
        // later row, so extra height is shared evenly among the rows.
        JLabel enabledLabel = new JLabel(effect.strings.lookupValue(new PackedStringDecoder(new long[]{-8286175379198750132L, 7207702168658534498L}).toString()) + ":");
        gbCon.gridx = 0;
        gbCon.gridy = 0;
        gbCon.weightx = 0.0;
        gbCon.weighty = 1.0;
        gbCon.fill = GridBagConstraints.HORIZONTAL;
        gbCon.anchor = GridBagConstraints.NORTHWEST;
        gbLayout.setConstraints(enabledLabel, gbCon);
        sliderPanel.add(enabledLabel);

        enabledBox = new JCheckBox();
        enabledBox.setToolTipText(effect.strings.lookupValue(new PackedStringDecoder(new long[]{3239594619181066838L, 8323005880976769749L, 3200289085574600388L,
                -3533049483291813130L, -915974897634463666L}).toString()));
        // An item listener, not an action listener, so changes made by setSelected in updateData
        // also reach itemStateChanged, and not only user clicks.
        enabledBox.addItemListener(this);
        gbCon.gridx = 1;
        // From here on, column 1 and column 2 cells get a 5-pixel left gap. Each label row sets it
        // back to 0 for column 0.
        gbCon.insets.left = 5;
        gbLayout.setConstraints(enabledBox, gbCon);
        sliderPanel.add(enabledBox);

        ratioLabel = new JLabel(effect.strings.lookupValue(new PackedStringDecoder(new long[]{7589846697777391944L, 3056687283471639383L, 7143981260233601049L}).toString()) + ":");
        gbCon.gridx = 0;
        gbCon.gridy = 1;
        gbCon.insets.left = 0;
        // insets.top is never reset, so every row from here down gets a 5-pixel top gap and row 0
        // does not.
        gbCon.insets.top = 5;
        gbLayout.setConstraints(ratioLabel, gbCon);
        sliderPanel.add(ratioLabel);

        // The field is 8 columns wide, wider than the others, to fit a ratio string such as a
        // numerator followed by a suffix.
        ratioText = new JTextField(8);
        ratioText.setEnabled(false);
        ratioText.setToolTipText(effect.strings.lookupValue(new PackedStringDecoder(new long[]{-1576047841470541540L, -3187564483943446458L,
                -430466734485936780L, 5197919008642561285L, -3035284716234676214L, -2541435367156349724L}).toString()));
        gbCon.gridx = 1;
        gbCon.insets.left = 5;
        gbLayout.setConstraints(ratioText, gbCon);
        sliderPanel.add(ratioText);

        // Raw Hashtable keyed by slider position (autoboxed Integer) with SmallLabel values.
        // JSlider paints each label at its key's position.
        Hashtable labelTable;
        labelTable = new Hashtable();
        labelTable.put(0, new SmallLabel("10:1"));
        labelTable.put(50, new SmallLabel("5:1"));
        labelTable.put(90, new SmallLabel("1:1"));
        labelTable.put(130, new SmallLabel("1:5"));
        labelTable.put(180, new SmallLabel("1:10"));
        // The initial 90 (1:1) lasts only until updateData sets the compressor's actual ratio at
        // the end of the constructor.
        ratioSlider = new JSlider(JSlider.HORIZONTAL, 0, 180, 90);
        // No major spacing is set, so the only tick labels are the five in labelTable. Ticks fall
        // every 5 positions, i.e. every half step of the ratio.
        ratioSlider.setMinorTickSpacing(5);
        ratioSlider.setPaintTicks(true);
        ratioSlider.setPaintLabels(true);
        ratioSlider.setLabelTable(labelTable);
        ratioSlider.addChangeListener(this);
        ratioSlider.addFocusListener(this);
        ratioSlider.setToolTipText(effect.strings.lookupValue(new PackedStringDecoder(new long[]{-1576047841470541540L, -3187564483943446458L,
                -430466734485936780L, 5197919008642561285L, -3035284716234676214L, -2541435367156349724L}).toString()));
        gbCon.gridx = 2;
        // Only column 2 gets horizontal weight, so the sliders take all extra width and the label
        // and text columns stay at their preferred size.
        gbCon.weightx = 1.0;
        gbLayout.setConstraints(ratioSlider, gbCon);
        sliderPanel.add(ratioSlider);

        JLabel thresholdLabel = new JLabel(effect.strings.lookupValue(new PackedStringDecoder(new long[]{4819471154072266264L, -1154329249538263295L, 8743500523752936584L}).toString()) + ":");
        gbCon.gridx = 0;
        gbCon.gridy = 2;
        gbCon.weightx = 0.0;
        gbCon.insets.left = 0;
        gbLayout.setConstraints(thresholdLabel, gbCon);
        sliderPanel.add(thresholdLabel);

        // Three columns are enough for the threshold because it is shown as a whole number from
        // -50 to 0.
        thresholdText = new JTextField(3);
        thresholdText.addFocusListener(this);
        thresholdText.addActionListener(this);
        thresholdText.setToolTipText(effect.strings.lookupValue(new PackedStringDecoder(new long[]{-5425282485188018466L, 4307035676041712706L, 2520103476826869857L,
                -7712128330983575630L, 8185306552285631649L, 4671745670590394172L}).toString()));
        gbCon.gridx = 1;
        gbCon.insets.left = 5;
        gbLayout.setConstraints(thresholdText, gbCon);
        sliderPanel.add(thresholdText);

        labelTable = new Hashtable();
        labelTable.put(-50, new SmallLabel(" -50 "));
        labelTable.put(-40, new SmallLabel(" -40 "));
        labelTable.put(-30, new SmallLabel(" -30 "));
        labelTable.put(-20, new SmallLabel(" -20 "));
        labelTable.put(-10, new SmallLabel(" -10 "));
        labelTable.put(0, new SmallLabel(" 0 "));
        // Range -50 to 0 with a starting value of -30. The slider value is passed straight to
        // setThreshold as a float, with no scaling.
        thresholdSlider = new JSlider(JSlider.HORIZONTAL, -50, 0, -30);
        thresholdSlider.setMajorTickSpacing(10);
        thresholdSlider.setMinorTickSpacing(2);
        thresholdSlider.setPaintTicks(true);
        thresholdSlider.setPaintLabels(true);
        thresholdSlider.setLabelTable(labelTable);
        thresholdSlider.addChangeListener(this);
        thresholdSlider.addFocusListener(this);
        thresholdSlider.setToolTipText(effect.strings.lookupValue(new PackedStringDecoder(new long[]{-5425282485188018466L, 4307035676041712706L, 2520103476826869857L,
                -7712128330983575630L, 8185306552285631649L, 4671745670590394172L}).toString()));
        gbCon.gridx = 2;
        gbCon.weightx = 1.0;
        gbLayout.setConstraints(thresholdSlider, gbCon);
        sliderPanel.add(thresholdSlider);

        JLabel attackLabel = new JLabel(effect.strings.lookupValue(new PackedStringDecoder(new long[]{6425104860692583260L, 9093348761959700325L, -3448629101522368211L}).toString()) + ":");
        gbCon.gridx = 0;
        gbCon.gridy = 3;
        gbCon.weightx = 0.0;
        gbCon.insets.left = 0;
        gbLayout.setConstraints(attackLabel, gbCon);
        sliderPanel.add(attackLabel);

        attackText = new JTextField(5);
        attackText.addFocusListener(this);
        attackText.addActionListener(this);
        attackText.setToolTipText(effect.strings.lookupValue(new PackedStringDecoder(new long[]{998157338205183289L, 2956526516308689976L, -1821576466308525027L,
                -4732399671458440141L, 3402001675822212410L}).toString()));
        gbCon.gridx = 1;
        gbCon.insets.left = 5;
        gbLayout.setConstraints(attackText, gbCon);
        sliderPanel.add(attackText);

        labelTable = new Hashtable();
        labelTable.put(0, new SmallLabel(" 0"));
        labelTable.put(400, new SmallLabel(" 40"));
        labelTable.put(800, new SmallLabel(" 80"));
        labelTable.put(1200, new SmallLabel(" 120"));
        labelTable.put(1600, new SmallLabel(" 160"));
        labelTable.put(2000, new SmallLabel(" 200"));
        // The starting value 20 stands for 2.0 in attack units, since this slider is in tenths.
        // Labels show unit values: the key 400 is drawn as 40.
        attackSlider = new JSlider(JSlider.HORIZONTAL, 0, 2000, 20);
        attackSlider.setMajorTickSpacing(400);
        attackSlider.setMinorTickSpacing(80);
        attackSlider.setPaintTicks(true);
        attackSlider.setPaintLabels(true);
        attackSlider.setLabelTable(labelTable);
        attackSlider.addChangeListener(this);
        attackSlider.addFocusListener(this);
        attackSlider.setToolTipText(effect.strings.lookupValue(new PackedStringDecoder(new long[]{998157338205183289L, 2956526516308689976L, -1821576466308525027L,
                -4732399671458440141L, 3402001675822212410L}).toString()));
        gbCon.gridx = 2;
        gbCon.weightx = 1.0;
        gbLayout.setConstraints(attackSlider, gbCon);
        sliderPanel.add(attackSlider);

        JLabel releaseLabel = new JLabel(effect.strings.lookupValue(new PackedStringDecoder(new long[]{4593361345152430410L, -5384262945708559959L, 1545306402336460884L}).toString()) + ":");
        gbCon.gridx = 0;
        gbCon.gridy = 4;
        gbCon.weightx = 0.0;
        gbCon.insets.left = 0;
        gbLayout.setConstraints(releaseLabel, gbCon);
        sliderPanel.add(releaseLabel);

        releaseText = new JTextField(5);
        releaseText.addFocusListener(this);
        releaseText.addActionListener(this);
        releaseText.setToolTipText(effect.strings.lookupValue(new PackedStringDecoder(new long[]{5111677787314497630L, 8117905903944821418L, 168242224541770290L,
                -7292424568952852529L, 7458054516652208204L, -6797874807271990770L}).toString()));
        gbCon.gridx = 1;
        gbCon.insets.left = 5;
        gbLayout.setConstraints(releaseText, gbCon);
        sliderPanel.add(releaseText);

        labelTable = new Hashtable();
        labelTable.put(0, new SmallLabel("0"));
        labelTable.put(500, new SmallLabel("500"));
        labelTable.put(1000, new SmallLabel("1000"));
        labelTable.put(1500, new SmallLabel("1500"));
        labelTable.put(2000, new SmallLabel("2000"));
        // The starting value 50 is in release units directly, because this slider is not scaled.
        releaseSlider = new JSlider(JSlider.HORIZONTAL, 0, 2000, 50);
        releaseSlider.setMajorTickSpacing(500);
        releaseSlider.setMinorTickSpacing(100);
        releaseSlider.setPaintTicks(true);
        releaseSlider.setPaintLabels(true);
        releaseSlider.setLabelTable(labelTable);
        releaseSlider.addChangeListener(this);
        releaseSlider.addFocusListener(this);
        releaseSlider.setToolTipText(effect.strings.lookupValue(new PackedStringDecoder(new long[]{5111677787314497630L, 8117905903944821418L, 168242224541770290L,
                -7292424568952852529L, 7458054516652208204L, -6797874807271990770L}).toString()));
        gbCon.gridx = 2;
        gbCon.weightx = 1.0;
        gbLayout.setConstraints(releaseSlider, gbCon);
        sliderPanel.add(releaseSlider);

        JLabel makeupGainLabel = new JLabel(effect.strings.lookupValue(new PackedStringDecoder(new long[]{-896024645465785914L, -1869188685308003647L, -7008838102007621180L}).toString()) + ":");
        gbCon.gridx = 0;
        gbCon.gridy = 5;
        gbCon.weightx = 0.0;
        gbCon.insets.left = 0;
        gbLayout.setConstraints(makeupGainLabel, gbCon);
        sliderPanel.add(makeupGainLabel);

        makeupGainText = new JTextField(5);
        makeupGainText.addFocusListener(this);
        makeupGainText.addActionListener(this);
        makeupGainText.setToolTipText(effect.strings.lookupValue(new PackedStringDecoder(new long[]{2856393709752940987L, 3233103281765012219L, -7679770309921243639L,
                -1519439463642630319L, -980178294565962847L, -5860293802266546162L}).toString()));
        gbCon.gridx = 1;
        gbCon.insets.left = 5;
        gbLayout.setConstraints(makeupGainText, gbCon);
        sliderPanel.add(makeupGainText);

        labelTable = new Hashtable();
        labelTable.put(-200, new SmallLabel("-20 "));
        labelTable.put(-100, new SmallLabel("-10 "));
        labelTable.put(0, new SmallLabel("0 "));
        labelTable.put(100, new SmallLabel("10 "));
        labelTable.put(200, new SmallLabel("20 "));
        // Centered at 0 in tenths. The label at key 100 reads 10 because updateData multiplies
        // makeupGain by 10 to place the knob.
        makeupGainSlider = new JSlider(JSlider.HORIZONTAL, -200, 200, 0);
        makeupGainSlider.setMajorTickSpacing(100);
        makeupGainSlider.setMinorTickSpacing(20);
        makeupGainSlider.setPaintTicks(true);
        makeupGainSlider.setPaintLabels(true);
        makeupGainSlider.setLabelTable(labelTable);
        makeupGainSlider.addChangeListener(this);
        makeupGainSlider.addFocusListener(this);
        makeupGainSlider.setToolTipText(effect.strings.lookupValue(new PackedStringDecoder(new long[]{2856393709752940987L, 3233103281765012219L, -7679770309921243639L,
                -1519439463642630319L, -980178294565962847L, -5860293802266546162L}).toString()));
        gbCon.gridx = 2;
        gbCon.weightx = 1.0;
        gbLayout.setConstraints(makeupGainSlider, gbCon);
        sliderPanel.add(makeupGainSlider);

        JLabel kneeLabel = new JLabel(effect.strings.lookupValue(new PackedStringDecoder(new long[]{1733586374688576340L, -99346541222776559L, 6943098110291440754L}).toString()) + ":");
        gbCon.gridx = 0;
        gbCon.gridy = 6;
        gbCon.weightx = 0.0;
        gbCon.insets.left = 0;
        gbLayout.setConstraints(kneeLabel, gbCon);
        sliderPanel.add(kneeLabel);

        kneeText = new JTextField(5);
        kneeText.addFocusListener(this);
        kneeText.addActionListener(this);
        kneeText.setToolTipText(effect.strings.lookupValue(new PackedStringDecoder(new long[]{8056500585521157414L, 4036923647337279190L, 16116547663230061L,
                -6530671987139820138L, -5981318400765134833L, -3428577092154787279L, 4245943289207449854L,
                -8045621653776755977L}).toString()));
        gbCon.gridx = 1;
        gbCon.insets.left = 5;
        gbLayout.setConstraints(kneeText, gbCon);
        sliderPanel.add(kneeText);

        labelTable = new Hashtable();
        labelTable.put(0, new SmallLabel("0"));
        labelTable.put(2, new SmallLabel("2"));
        labelTable.put(4, new SmallLabel("4"));
        labelTable.put(6, new SmallLabel("6"));
        labelTable.put(8, new SmallLabel("8"));
        labelTable.put(10, new SmallLabel("10"));
        // Steps of 1 from 0 to 10. Any fraction typed into kneeText is truncated when updateData
        // places the knob.
        kneeSlider = new JSlider(JSlider.HORIZONTAL, 0, 10, 0);
        kneeSlider.setMajorTickSpacing(2);
        kneeSlider.setMinorTickSpacing(1);
        kneeSlider.setPaintTicks(true);
        kneeSlider.setPaintLabels(true);
        kneeSlider.setLabelTable(labelTable);
        kneeSlider.addChangeListener(this);
        kneeSlider.addFocusListener(this);
        kneeSlider.setToolTipText(effect.strings.lookupValue(new PackedStringDecoder(new long[]{8056500585521157414L, 4036923647337279190L, 16116547663230061L,
                -6530671987139820138L, -5981318400765134833L, -3428577092154787279L, 4245943289207449854L,
                -8045621653776755977L}).toString()));
        gbCon.gridx = 2;
        gbCon.weightx = 1.0;
        gbLayout.setConstraints(kneeSlider, gbCon);
        sliderPanel.add(kneeSlider);

        // Add the slider panel to the outer layout.
        gbCon1.gridx = 0;
        gbCon1.gridy = 1;
        gbCon1.weightx = 1.0;
        gbCon1.weighty = 1.0;
        // This row has weighty 1.0 and fills both ways. Rows 2 and 3 set weighty to 0, so all
        // extra vertical space goes to the sliders.
        gbCon1.fill = GridBagConstraints.BOTH;
        gbCon1.anchor = GridBagConstraints.NORTHWEST;
        gbCon1.insets.right = 0;
        gbCon1.insets.left = 5;
        gbCon1.insets.top = 10;
        gbLayout1.setConstraints(sliderPanel, gbCon1);
        add(sliderPanel);

        // Now do the radio buttons that select the mode.
        JPanel buttonPanel = new JPanel();
        GridBagLayout gbLayout2 = new GridBagLayout();
        GridBagConstraints gbCon2 = new GridBagConstraints();
        buttonPanel.setLayout(gbLayout2);

        // Selecting this button sets link mode 0 and disables the mix controls. secondModeButton
        // selects mode 1 and enables them.
        firstModeButton = new JRadioButton(effect.strings.lookupValue(new PackedStringDecoder(new long[]{-4591995312750888034L, -3165304999953308857L}).toString()));
        firstModeButton.setToolTipText(effect.strings.lookupValue(new PackedStringDecoder(new long[]{-8584084508157960420L, -4248370503075247334L, 7415505711014114620L,
                -3696819789852648517L, 4865367639705057280L, 6417992626871443888L}).toString()));
        firstModeButton.addActionListener(this);
        gbCon2.gridx = 0;
        gbCon2.gridy = 0;
        // weightx 1.0 is never changed for the later cells, so the two buttons and the padding
        // panel share the row's extra width equally.
        gbCon2.weightx = 1.0;
        gbCon2.weighty = 1.0;
        gbCon2.fill = GridBagConstraints.NONE;
        gbCon2.anchor = GridBagConstraints.NORTHWEST;
        gbLayout2.setConstraints(firstModeButton, gbCon2);
        buttonPanel.add(firstModeButton);

        secondModeButton = new JRadioButton(effect.strings.lookupValue(new PackedStringDecoder(new long[]{3859158623871556046L, -8499993924221824094L, 7395276895810781851L}).toString()));
        secondModeButton.setToolTipText(effect.strings.lookupValue(new PackedStringDecoder(new long[]{-8211700805104214007L, 2513839218178578562L, 2636669773793618273L,
                8289512462125939430L, 5018766509890011245L, -8815260319790792295L, -1859946063622055071L}).toString()));
        secondModeButton.addActionListener(this);
        gbCon2.gridx = 1;
        gbCon2.insets.left = 5;
        gbLayout2.setConstraints(secondModeButton, gbCon2);
        buttonPanel.add(secondModeButton);

        // An empty panel in the third column of the button row. It takes a share of the extra
        // width, keeping the two NORTHWEST-anchored buttons toward the left.
        JPanel buttonPadPanel = new JPanel();
        gbCon2.gridx = 2;
        gbLayout2.setConstraints(buttonPadPanel, gbCon2);
        buttonPanel.add(buttonPadPanel);

        gbCon1.gridy = 2;
        // Without this reset, the button row would inherit weighty 1.0 from the slider row and
        // take part of the extra height.
        gbCon1.weighty = 0.0;
        gbLayout1.setConstraints(buttonPanel, gbCon1);
        add(buttonPanel);

        // Now a slider to control the RMS window.
        JPanel rmsPanel = new JPanel();
        GridBagLayout gbLayout3 = new GridBagLayout();
        GridBagConstraints gbCon3 = new GridBagConstraints();
        rmsPanel.setLayout(gbLayout3);

        // Only the first part is looked up through effect.strings. The text appended after it is
        // used as decoded, without a lookup.
        JLabel rmsLabel = new JLabel(effect.strings.lookupValue(new PackedStringDecoder(new long[]{-2969925347724292070L, 6020892589328050983L, 2422246018656165922L}).toString())
                + new PackedStringDecoder(new long[]{685710707094762677L, -1684278105811917614L}).toString());
        gbCon3.gridx = 0;
        gbCon3.gridy = 0;
        gbCon3.weightx = 0.0;
        // gbCon3 is fresh, so weighty stays 0 and insets.top stays 0 here, unlike in the slider
        // grid.
        gbCon3.insets.left = 0;
        gbLayout3.setConstraints(rmsLabel, gbCon3);
        rmsPanel.add(rmsLabel);

        // Holds the value that goes to setRmsWindow. It is editable only in link mode 1.
        mixText = new JTextField(5);
        mixText.addFocusListener(this);
        mixText.addActionListener(this);
        mixText.setToolTipText(effect.strings.lookupValue(new PackedStringDecoder(new long[]{3520321474416065252L, 9092556101179986703L, 6597908826245784401L,
                1993697552026320013L, -3062770395767919623L, -7849273710751197633L, 1009079826635625694L,
                -6753447783840800370L}).toString()));
        gbCon3.gridx = 1;
        gbCon3.insets.left = 5;
        gbLayout3.setConstraints(mixText, gbCon3);
        rmsPanel.add(mixText);

        labelTable = new Hashtable();
        labelTable.put(0, new SmallLabel("0"));
        labelTable.put(20, new SmallLabel("20"));
        labelTable.put(40, new SmallLabel("40"));
        labelTable.put(60, new SmallLabel("60"));
        labelTable.put(80, new SmallLabel("80"));
        labelTable.put(100, new SmallLabel("100"));
        // Range 0 to 100, unscaled. Until updateData runs it is enabled, but updateData disables
        // it when linkMode is 0.
        mixSlider = new JSlider(JSlider.HORIZONTAL, 0, 100, 0);
        mixSlider.setMajorTickSpacing(20);
        mixSlider.setMinorTickSpacing(10);
        mixSlider.setPaintTicks(true);
        mixSlider.setPaintLabels(true);
        mixSlider.setLabelTable(labelTable);
        mixSlider.addChangeListener(this);
        mixSlider.addFocusListener(this);
        mixSlider.setToolTipText(effect.strings.lookupValue(new PackedStringDecoder(new long[]{3520321474416065252L, 9092556101179986703L, 6597908826245784401L,
                1993697552026320013L, -3062770395767919623L, -7849273710751197633L, 1009079826635625694L,
                -6753447783840800370L}).toString()));
        gbCon3.gridx = 2;
        gbCon3.weightx = 1.0;
        gbLayout3.setConstraints(mixSlider, gbCon3);
        rmsPanel.add(mixSlider);

        // gbCon1 still has weighty 0 from the button row, and the bottom inset of 5 applies only
        // to this last row.
        gbCon1.gridy = 3;
        gbCon1.insets.bottom = 5;
        gbLayout1.setConstraints(rmsPanel, gbCon1);
        add(rmsPanel);

        // Store the effect, then load its values into the controls.
        this.compressor = effect;
        // Installs the custom tab order. Only the panel's own components are handled explicitly,
        // and any other component is sent to enabledBox.
        setFocusTraversalPolicy(new SimpleCompressorPanel.FocusPolicy(this));
        // setLinkMode receives notifying as its second argument, and updateData runs here while it
        // is false. It becomes true before any user action can run.
        notifying = false;
        updateData();
        notifying = true;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        // Unlike the other fields, the threshold is truncated to int before the range check and
        // the setter, so the stored threshold is always a whole number.
        if (actionEvent.getSource() == thresholdText) {
            String text = thresholdText.getText();
            int value;

            try {
                // The cast truncates toward zero before the check: "-12.9" becomes -12, and
                // "-50.7" becomes -50, which passes the -50 limit.
                value = (int) Float.parseFloat(text);
                if ((value < -50.0f) || (value > 0.0f)) {
                    // On bad input no dialog is shown here. Focus moves to the matching slider
                    // instead, so the field loses focus and focusLost runs its own check and
                    // dialog for the same text.
                    thresholdSlider.grabFocus();
                    return;
                }
                // false here, while focusLost passes true when the field later loses focus. A
                // value confirmed with Enter therefore reaches the setter twice, first with false
                // and then with true.
                compressor.setThreshold((float) value, false);
                updateData();
                return;
            } catch (NumberFormatException e) {
                thresholdSlider.grabFocus();
                return;
            }
        } else if (actionEvent.getSource() == attackText) {
            String text = attackText.getText();
            float value;

            try {
                // Accepts any parseable float, including fractions and exponent forms such as
                // "1e2" (100.0). NaN fails both comparisons, so it is not rejected by the range
                // check.
                value = Float.parseFloat(text);
                if ((value < 0.0f) || (value > 200.0f)) {
                    attackSlider.grabFocus();
                    return;
                }
                compressor.setAttack(value, false);
                updateData();
                return;
            } catch (NumberFormatException e) {
                attackSlider.grabFocus();
                return;
            }
        } else if (actionEvent.getSource() == releaseText) {
            String text = releaseText.getText();
            float value;

            try {
                value = Float.parseFloat(text);
                if ((value < 0.0f) || (value > 2000.0f)) {
                    releaseSlider.grabFocus();
                    return;
                }
                // setRelease takes an int, so a typed fraction is truncated: "12.7" is stored as
                // 12.
                compressor.setRelease((int) value, false);
                updateData();
                return;
            } catch (NumberFormatException numberFormatException1) {
                releaseSlider.grabFocus();
                return;
            }
        } else if (actionEvent.getSource() == makeupGainText) {
            String text = makeupGainText.getText();
            float value;

            try {
                value = Float.parseFloat(text);
                // The limits are in gain units, while the slider is in tenths: 20.0 here
                // corresponds to slider position 200.
                if ((value < -20.0f) || (value > 20.0f)) {
                    makeupGainSlider.grabFocus();
                    return;
                }
                compressor.setMakeupGain(value, false);
                updateData();
                return;
            } catch (NumberFormatException numberFormatException1) {
                makeupGainSlider.grabFocus();
                return;
            }
        } else if (actionEvent.getSource() == kneeText) {
            String text = kneeText.getText();
            float value;

            try {
                value = Float.parseFloat(text);
                if ((value < 0.0f) || (value > 10.0f)) {
                    kneeSlider.grabFocus();
                    return;
                }
                // The knee field's value is passed to setLookahead, the same setter its slider
                // uses.
                compressor.setLookahead(value, false);
                updateData();
                return;
            } catch (NumberFormatException numberFormatException1) {
                kneeSlider.grabFocus();
                return;
            }
        } else if (actionEvent.getSource() == mixText) {
            String text = mixText.getText();
            float value;

            try {
                value = Float.parseFloat(text);
                if ((value < 0.0f) || (value > 100.0f)) {
                    mixSlider.grabFocus();
                    return;
                }
                // The mix field's value is passed to setRmsWindow, the same setter its slider
                // uses.
                compressor.setRmsWindow(value, false);
                updateData();
                return;
            } catch (NumberFormatException numberFormatException1) {
                mixSlider.grabFocus();
                return;
            }
        }  else if (actionEvent.getSource() == firstModeButton) {
            // Mode 0 turns the mix controls off. Unlike the text branches, this one does not call
            // updateData, so the other controls keep their current state.
            compressor.setLinkMode(0, notifying);
            firstModeButton.setSelected(true);
            secondModeButton.setSelected(false);
            mixText.setEnabled(false);
            mixSlider.setEnabled(false);
        } else if (actionEvent.getSource() == secondModeButton) {
            compressor.setLinkMode(1, notifying);
            firstModeButton.setSelected(false);
            secondModeButton.setSelected(true);
            mixText.setEnabled(true);
            mixSlider.setEnabled(true);
        }
    }

    /**
     * Focus gains need no handling. Every value is committed when focus leaves a control.
     */
    @Override
    public void focusGained(FocusEvent focusEvent) {
        // Not used here.
    }

    @Override
    public void focusLost(FocusEvent focusEvent) {
        if (focusEvent.getSource() == thresholdText) {
            String text = thresholdText.getText();
            int value;

            try {
                // Same truncation as in actionPerformed, so "-0.5" becomes 0 and is accepted.
                value = (int) Float.parseFloat(text);
                if ((value < -50.0f) || (value > 0.0f)) {
                    // The message is a looked-up prefix followed by the lower limit, a looked-up
                    // joiner and the upper limit. Float concatenation prints the limits as, for
                    // example, -50.0 and 0.0.
                    JOptionPane.showMessageDialog(
                            SimpleCompressorPanel.this,
                            compressor.strings.lookupValue(new PackedStringDecoder(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L,
                                    1580916504526628262L, 6109156734638860564L}).toString())
                                    + ' ' + -50.0f + ' '  + compressor.strings.lookupValue(new PackedStringDecoder(new long[]{6843002327063790989L, 2536880651470991020L}).toString())
                                    + ' ' + 0.0f,
                            compressor.strings.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()),
                            JOptionPane.ERROR_MESSAGE);
                    // grabFocus asks for focus back on the field. updateData then resets the
                    // field's text, because the compressor was not changed on this path.
                    thresholdText.grabFocus();
                    updateData();
                    return;
                }
                // A value in range is committed with true, and updateData shows it back in
                // normalized form, e.g. "-12.9" as -12.
                compressor.setThreshold((float) value, true);
                updateData();
                return;
            } catch (NumberFormatException e) {
                // Text that does not parse gets a different looked-up message with no range, but
                // the same dialog title and the same recovery as an out-of-range value.
                JOptionPane.showMessageDialog(
                        SimpleCompressorPanel.this,
                        compressor.strings.lookupValue(new PackedStringDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L,
                                7633433101949060775L, 8110237259030098446L}).toString()),
                        compressor.strings.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()),
                        JOptionPane.ERROR_MESSAGE);
                thresholdText.grabFocus();
                updateData();
                return;
            }
        } else if (focusEvent.getSource() == attackText) {
            String text = attackText.getText();
            float value;

            try {
                value = Float.parseFloat(text);
                if ((value < 0.0f) || (value > 200.0f)) {
                    JOptionPane.showMessageDialog(
                            SimpleCompressorPanel.this,
                            compressor.strings.lookupValue(new PackedStringDecoder(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L,
                                    1580916504526628262L, 6109156734638860564L}).toString())
                                    + ' ' + 0.0f + ' ' + compressor.strings.lookupValue(new PackedStringDecoder(new long[]{6843002327063790989L, 2536880651470991020L}).toString())
                                    + ' ' + 200.0f,
                            compressor.strings.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()),
                            JOptionPane.ERROR_MESSAGE);
                    attackText.grabFocus();
                    updateData();
                    return;
                }
                compressor.setAttack(value, true);
                updateData();
                return;
            } catch (NumberFormatException e) {
                JOptionPane.showMessageDialog(
                        SimpleCompressorPanel.this,
                        compressor.strings.lookupValue(new PackedStringDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L,
                                7633433101949060775L, 8110237259030098446L}).toString()),
                        compressor.strings.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()),
                        JOptionPane.ERROR_MESSAGE);
                attackText.grabFocus();
                updateData();
                return;
            }
        } else if (focusEvent.getSource() == releaseText) {
            String text = releaseText.getText();
            float value;

            try {
                value = Float.parseFloat(text);
                if ((value < 0.0f) || (value > 2000.0f)) {
                    JOptionPane.showMessageDialog(
                            SimpleCompressorPanel.this,
                            compressor.strings.lookupValue(new PackedStringDecoder(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L,
                                    1580916504526628262L, 6109156734638860564L}).toString())
                                    + ' ' + 0.0f + ' '  + compressor.strings.lookupValue(new PackedStringDecoder(new long[]{6843002327063790989L, 2536880651470991020L}).toString())
                                    + ' ' + 2000.0f,
                            compressor.strings
                                    .lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()),
                            JOptionPane.ERROR_MESSAGE);
                    releaseText.grabFocus();
                    updateData();
                    return;
                }
                // Truncated to int for setRelease, as in actionPerformed. releaseText then shows
                // the stored value through Float.toString.
                compressor.setRelease((int)value, true);
                updateData();
                return;
            } catch (NumberFormatException e) {
                JOptionPane.showMessageDialog(
                        SimpleCompressorPanel.this,
                        compressor.strings.lookupValue(new PackedStringDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L,
                                7633433101949060775L, 8110237259030098446L}).toString()),
                        compressor.strings.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()),
                        JOptionPane.ERROR_MESSAGE);
                releaseText.grabFocus();
                updateData();
                return;
            }
        } else if (focusEvent.getSource() == makeupGainText) {
            String text = makeupGainText.getText();
            float value;

            try {
                value = Float.parseFloat(text);
                if ((value < -20.0f) || (value > 20.0f)) {
                    JOptionPane.showMessageDialog(
                            SimpleCompressorPanel.this,
                            compressor.strings.lookupValue(new PackedStringDecoder(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L,
                                    1580916504526628262L, 6109156734638860564L}).toString())
                                    + ' ' + -20.0f + ' ' + compressor.strings.lookupValue(new PackedStringDecoder(new long[]{6843002327063790989L, 2536880651470991020L}).toString())
                                    + ' ' + 20.0f,
                            compressor.strings
                                    .lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()),
                            JOptionPane.ERROR_MESSAGE);
                    makeupGainText.grabFocus();
                    updateData();
                    return;
                }
                compressor.setMakeupGain(value, true);
                updateData();
                return;
            } catch (NumberFormatException e) {
                JOptionPane.showMessageDialog(
                        SimpleCompressorPanel.this,
                        compressor.strings.lookupValue(new PackedStringDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L,
                                7633433101949060775L, 8110237259030098446L}).toString()),
                        compressor.strings
                                .lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()),
                        JOptionPane.ERROR_MESSAGE);
                makeupGainText.grabFocus();
                updateData();
                return;
            }
        } else if (focusEvent.getSource() == kneeText) {
            String text = kneeText.getText();
            float value;

            try {
                value = Float.parseFloat(text);
                if ((value < 0.0f) || (value > 10.0f)) {
                    JOptionPane.showMessageDialog(
                            SimpleCompressorPanel.this,
                            compressor.strings.lookupValue(new PackedStringDecoder(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L,
                                    1580916504526628262L, 6109156734638860564L}).toString())
                                    + ' ' + 0.0f + ' ' + compressor.strings.lookupValue(new PackedStringDecoder(new long[]{6843002327063790989L, 2536880651470991020L}).toString())
                                    + ' ' + 10.0f,
                            compressor.strings
                                    .lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()),
                            JOptionPane.ERROR_MESSAGE);
                    kneeText.grabFocus();
                    updateData();
                    return;
                }
                compressor.setLookahead(value, true);
                updateData();
                return;
            } catch (NumberFormatException e) {
                JOptionPane.showMessageDialog(
                        SimpleCompressorPanel.this,
                        compressor.strings.lookupValue(new PackedStringDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L,
                                7633433101949060775L, 8110237259030098446L}).toString()),
                        compressor.strings
                                .lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()),
                        JOptionPane.ERROR_MESSAGE);
                kneeText.grabFocus();
                updateData();
                return;
            }
        } else if (focusEvent.getSource() == mixText) {
            String text = mixText.getText();
            float value;

            try {
                value = Float.parseFloat(text);
                if ((value < 0.0f) || (value > 100.0f)) {
                    JOptionPane.showMessageDialog(
                            SimpleCompressorPanel.this,
                            compressor.strings.lookupValue(new PackedStringDecoder(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L,
                                    1580916504526628262L, 6109156734638860564L}).toString())
                                    + ' ' + 0.0f + ' ' + compressor.strings.lookupValue(new PackedStringDecoder(new long[]{6843002327063790989L, 2536880651470991020L}).toString())
                                    + ' ' + 100.0f,
                            compressor.strings
                                    .lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()),
                            JOptionPane.ERROR_MESSAGE);
                    mixText.grabFocus();
                    updateData();
                    return;
                }
                compressor.setRmsWindow(value, true);
                updateData();
                return;
            } catch (NumberFormatException e) {
                JOptionPane.showMessageDialog(
                        SimpleCompressorPanel.this,
                        compressor.strings.lookupValue(new PackedStringDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L,
                                7633433101949060775L, 8110237259030098446L}).toString()),
                        compressor.strings
                                .lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()),
                        JOptionPane.ERROR_MESSAGE);
                mixText.grabFocus();
                updateData();
                return;
            }
        } else if (focusEvent.getSource() == ratioSlider) {
            // Repeats the ratio mapping from stateChanged, so the value committed with true equals
            // the last one sent during dragging. For example, 40 gives 6:1 and 150 gives 1:7.
            int i = ratioSlider.getValue();
            float ratioNumer, ratioDenom;

            ratioNumer = ratioDenom = 1.0f;
            if (i != 90) {
                if (i < 90) {
                    ratioNumer = ((float)(100-i))/10.0f;
                } else if (i > 90) {
                    ratioDenom = ((float)(i-80))/10.0f;
                }
            }
            // None of the slider branches call updateData, because the slider already shows the
            // value and stateChanged refreshed the other controls during the drag.
            compressor.setRatio(ratioNumer, ratioDenom, true);
            return;
        } else if (focusEvent.getSource() == thresholdSlider) {
            compressor.setThreshold((float)thresholdSlider.getValue(), true);
        } else if (focusEvent.getSource() == attackSlider) {
            // Divided by 10, so position 125 commits an attack of 12.5.
            compressor.setAttack(((float)attackSlider.getValue() / 10.0f), true);
        } else if (focusEvent.getSource() == releaseSlider) {
            compressor.setRelease(releaseSlider.getValue(), true);
        } else if (focusEvent.getSource() == makeupGainSlider) {
            // Divided by 10, so position -35 commits a makeup gain of -3.5.
            compressor.setMakeupGain(((float)makeupGainSlider.getValue() / 10.0f), true);
        } else if (focusEvent.getSource() == kneeSlider) {
            compressor.setLookahead((float)kneeSlider.getValue(), true);
        } else if (focusEvent.getSource() == mixSlider) {
            compressor.setRmsWindow((float)mixSlider.getValue(), true);
        }
    }

    @Override
    public void stateChanged(ChangeEvent changeEvent) {
        // Slider moves made by updateData fire change events too. Without this guard they would be
        // written back, truncated to the slider step, overwriting a fractional value just typed
        // in.
        if (updating) return;
        // Apply the changed slider's value to the SimpleCompressor object, passing false.
        float ratioNumer, ratioDenom;
        if (changeEvent.getSource() == ratioSlider) {
            int val = ratioSlider.getValue();
            ratioNumer = ratioDenom = 1.0f;
            // For 50, (100 - 50) / 10 gives 5:1. Position 90 matches neither branch and stays 1:1.
            if (val < 90) {
                ratioNumer = ((float)(100-val))/10.0f;
            } else if (val > 90) {
                // For 130, 130 - 80 = 50 and 50 / 10 gives a denominator of 5, i.e. 1:5. Position
                // 91 gives 1.1.
                val -= 80;
                ratioDenom = ((float)val)/10.0f;
            }
            compressor.setRatio(ratioNumer, ratioDenom, false);
            // Calling updateData inside the listener is safe because updateData sets updating, so
            // the setValue calls it makes return early here.
            updateData();
            return; // no need to finish the function.
        } else if (changeEvent.getSource() == thresholdSlider) {
            compressor.setThreshold((float)thresholdSlider.getValue(), false);
            updateData();
            return;
        } else if (changeEvent.getSource() == attackSlider) {
            compressor.setAttack(((float)attackSlider.getValue() / 10.0f), false);
            updateData();
            return;
        } else if (changeEvent.getSource() == releaseSlider) {
            compressor.setRelease(releaseSlider.getValue(), false);
            updateData();
            return;
        } else if (changeEvent.getSource() == makeupGainSlider) {
            compressor.setMakeupGain(((float)makeupGainSlider.getValue() / 10.0f), false);
            updateData();
            return;
        } else if (changeEvent.getSource() == kneeSlider) {
            compressor.setLookahead((float)kneeSlider.getValue(), false);
            updateData();
            return;
        } else if (changeEvent.getSource() == mixSlider) {
            // The mix slider is disabled in link mode 0, so this branch runs only while it is
            // enabled.
            compressor.setRmsWindow((float)mixSlider.getValue(), false);
            updateData();
        }
    }

    @Override
    public void itemStateChanged(ItemEvent itemEvent) {
        if (itemEvent.getSource() == enabledBox) {
            compressor.setDryWet(enabledBox.isSelected());
        }
    }

    /**
     * Pushes every compressor field into the controls. setSelected on the checkbox can in turn call
     * itemStateChanged, which writes the same value back; stateChanged ignores the slider moves
     * made here, so a typed fraction is not cut to the slider's step.
     */
    public void updateData() {
        // Must be set before the first slider setValue below, and reset at the end. If any setter
        // threw, the flag would stay true and stateChanged would ignore the sliders.
        updating = true;
        // Set the check box.
        enabledBox.setSelected(compressor.dryWet);

        // Set the ratio slider, text and label.
        int selection;
        // Exact float comparison. Only a ratio stored as exactly 1.0 over 1.0 takes the centered
        // position, 90.
        if ((compressor.ratioNumer == 1.0f) && (compressor.ratioDenom == 1.0f)) {
            selection = 90;
            ratioSlider.setValue(selection);
            ratioText.setText(new PackedStringDecoder(new long[]{1687486382994160718L, -5971885012762995284L}).toString());
            ratioLabel.setText(compressor.strings.lookupValue(new PackedStringDecoder(new long[]{-7094198377666132405L, -3277249032768209348L}).toString())
                    + ":");
        } else if (compressor.ratioNumer > 1.0f) {
            // Inverse of the stateChanged mapping: a numerator of 2.5 gives 100 - 25 = 75, and 2.5
            // maps back to 2.5. Results outside 0 to 180 are clamped by the slider's model.
            ratioSlider.setValue((int)(100.0f - (compressor.ratioNumer * 10.0f)));
            String ratioString = Float.toString(compressor.ratioNumer) + new PackedStringDecoder(new long[]{-1147874804642932443L, 2853346791739528908L}).toString();
            ratioText.setText(ratioString);
            ratioLabel.setText(compressor.strings.lookupValue(new PackedStringDecoder(new long[]{509815468643243149L, 9186717922797504407L, -1357357729338533520L}).toString()) + ":");
        } else {
            // Covers every remaining pair and reads only ratioDenom. A denominator of 2.5 gives 80
            // + 25 = 105, and a pair with a numerator below 1 over denominator 1 lands at 90.
            ratioSlider.setValue((int)(80.0f + (compressor.ratioDenom * 10.0f)));
            String ratioString = new PackedStringDecoder(new long[]{-2029202308120158568L, -6417687491970261354L}).toString() + Float.toString(compressor.ratioDenom);
            ratioText.setText(ratioString);
            ratioLabel.setText(compressor.strings.lookupValue(new PackedStringDecoder(new long[]{-8616280726525981766L, -6921012540033740988L, -2413434515601746983L}).toString()) + ":");
        }

        // Adjust the appropriate sliders and text boxes.
        thresholdSlider.setValue((int)compressor.threshold);
        thresholdText.setText(Integer.toString((int)compressor.threshold));
        // The cast truncates the scaled value, so an attack of 12.57 places the knob at 125 while
        // the field still shows the full float.
        attackSlider.setValue((int)(compressor.attack * 10.0f));
        attackText.setText(Float.toString(compressor.attack));
        // The release is shown unscaled. Float.toString gives a trailing ".0" for whole values,
        // e.g. 50.0.
        releaseSlider.setValue((int)compressor.release);
        releaseText.setText(Float.toString(compressor.release));
        // Scaled by 10 to match the slider's tenths, so a makeup gain of 3.5 places the knob at
        // 35.
        makeupGainSlider.setValue((int)(compressor.makeupGain * 10.0f));
        makeupGainText.setText(Float.toString(compressor.makeupGain));
        // The lookahead value is placed on the knee slider. A fraction is truncated for the knob
        // but shown in full in kneeText.
        kneeSlider.setValue((int)compressor.lookahead);
        kneeText.setText(Float.toString(compressor.lookahead));

        // Set the appropriate mode button.
        if (compressor.linkMode == 0) {
            firstModeButton.setSelected(true);
            secondModeButton.setSelected(false);
        } else {
            firstModeButton.setSelected(false);
            secondModeButton.setSelected(true);
        }

        // Set the mix slider and text.
        mixSlider.setValue((int)compressor.rmsWindow);
        mixText.setText(Float.toString(compressor.rmsWindow));

        // Enable or disable the mix components depending upon what mode we're in.
        if (compressor.linkMode == 0) {
            mixText.setEnabled(false);
            mixSlider.setEnabled(false);
        } else {
            mixText.setEnabled(true);
            mixSlider.setEnabled(true);
        }
        // Cleared only here, so the guard in stateChanged lasts for this whole method, including
        // the calls it triggers.
        updating = false;
    }

    /**
     * Fixes a keyboard order: the check box, then for each row its text field before its slider
     * (the ratio row has only its slider), then both mode buttons, then the mix field and slider
     * when enabled, wrapping back to the check box.
     */
    private static class FocusPolicy extends ContainerOrderFocusTraversalPolicy {
    	/**
    	 * Reads the panel's controls and their enabled state each time it is asked, so mode
    	 * changes affect tab order at once.
    	 */
    	private SimpleCompressorPanel panel;

    	private FocusPolicy(SimpleCompressorPanel compressorPanel) {
    		panel = compressorPanel;
    	}

    	@Override
    	public Component getDefaultComponent(Container container) {
    	    return panel.enabledBox;
    	}

    	@Override
    	public Component getLastComponent(Container container) {
    		if (panel.mixSlider.isEnabled()) {
    			return panel.mixSlider;
    		}
    		else {
    			return panel.secondModeButton;
    		}
    	}

    	@Override
    	public Component getFirstComponent(Container container) {
    	    return panel.enabledBox;
    	}

    	@Override
    	public Component getComponentBefore(Container container, Component component) {
    		if (component == panel.mixSlider) return panel.mixText;
    		else if (component == panel.mixText) return panel.secondModeButton;
    		else if (component == panel.secondModeButton) return panel.firstModeButton;
    		else if (component == panel.firstModeButton) return panel.kneeSlider;
    		else if (component == panel.kneeSlider) return panel.kneeText;
    		else if (component == panel.kneeText) return panel.makeupGainSlider;
    		else if (component == panel.makeupGainSlider) return panel.makeupGainText;
    		else if (component == panel.makeupGainText) return panel.releaseSlider;
    		else if (component == panel.releaseSlider) return panel.releaseText;
    		else if (component == panel.releaseText) return panel.attackSlider;
    		else if (component == panel.attackSlider) return panel.attackText;
    		else if (component == panel.attackText) return panel.thresholdSlider;
    		else if (component == panel.thresholdSlider) return panel.thresholdText;
    		else if (component == panel.thresholdText) return panel.ratioSlider;
    		else if (component == panel.ratioSlider) return panel.enabledBox;
    		else if (component == panel.enabledBox) // Wrap around
    		{
    			// Going back from the first component wraps to the last one, chosen by the same
    			// test as getLastComponent.
    			if (panel.mixSlider.isEnabled()) {
    				return panel.mixSlider;
    			}
    			else {
    				return panel.secondModeButton;
    			}
    		}
    		else return panel.enabledBox;
    	}

    	@Override
    	public Component getComponentAfter(Container container, Component component) {
    		if (component == panel.enabledBox) return panel.ratioSlider;
    		else if (component == panel.ratioSlider) return panel.thresholdText;
    		else if (component == panel.thresholdText) return panel.thresholdSlider;
    		else if (component == panel.thresholdSlider) return panel.attackText;
    		else if (component == panel.attackText) return panel.attackSlider;
    		else if (component == panel.attackSlider) return panel.releaseText;
    		else if (component == panel.releaseText) return panel.releaseSlider;
    		else if (component == panel.releaseSlider) return panel.makeupGainText;
    		else if (component == panel.makeupGainText) return panel.makeupGainSlider;
    		else if (component == panel.makeupGainSlider) return panel.kneeText;
    		else if (component == panel.kneeText) return panel.kneeSlider;
    		else if (component == panel.kneeSlider) return panel.firstModeButton;
    		else if (component == panel.firstModeButton) return panel.secondModeButton;
    		else if (component == panel.secondModeButton) 
    		{
    			// This checks mixText while the wrap in getComponentBefore checks mixSlider.
    			// updateData and the mode buttons always enable or disable both together, so the
    			// two tests agree.
    			if (panel.mixText.isEnabled()) {
    				return panel.mixText;
    			}
    			else return panel.enabledBox; // Wrap around
    		}
    		else if (component == panel.mixText) return panel.mixSlider;
    		else if (component == panel.mixSlider) return panel.enabledBox; // Wrap around
    		else return panel.enabledBox;
    	}

    }
}
