/*
 * Builds a Swing editor for a side-chained compressor's settings and keeps it in step with the
 * compressor object passed to the constructor. Most settings pair a text field with a slider.
 * Typed text, slider moves, focus loss, radio clicks and the check box all call the compressor's
 * setter methods, and after most of these updateData copies the compressor's stored values back
 * into the controls. The updating flag makes stateChanged ignore the slider moves that updateData
 * itself causes. A nested focus policy fixes the tab order and skips the mix controls while they
 * are disabled.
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
 * Each instance listens to its own controls and dispatches on the event source. Text fields send
 * action and focus events. Sliders send change and focus events. The two radio buttons send action
 * events, and the check box sends item events.
 */
public class SideChainedCompressorPanel extends JPanel implements EffectPanelInterface, ActionListener, FocusListener, ItemListener, ChangeListener
{
    /**
     * Writes go to setSideChain through itemStateChanged. updateData sets the box from the
     * compressor's sideChain value.
     */
    JCheckBox sideChainCheckBox;
    /**
     * Runs from 0 to 180 with 90 meaning 1:1. Positions below 90 set ratioNumerator and positions
     * above 90 set ratio, both in steps of 0.1 per tick.
     */
    JSlider ratioSlider;
    JSlider thresholdSlider;
    JSlider gainSlider;
    JSlider attackSlider;
    JSlider releaseSlider;
    JSlider outputGainSlider;
    /**
     * Display only: it is disabled and has no listeners, so the ratio can be changed only with
     * ratioSlider, and updateData writes its text.
     */
    private JTextField ratioField;
    JTextField thresholdField;
    /**
     * Despite the field name, the handlers send this slider's value to setLookAhead. Its
     * whole-number range is 0 to 10.
     */
    JSlider kneeSlider;
    JTextField gainField;
    JTextField attackField;
    JTextField releaseField;
    JTextField outputGainField;
    /**
     * Enabled only while the compressor's averaging value is nonzero. The radio handlers and
     * updateData switch it together with mixField.
     */
    JSlider mixSlider;
    JTextField kneeField;
    JTextField mixField;
    /**
     * The two radio buttons are not in a ButtonGroup. The radio handlers and updateData select one
     * and clear the other by hand so that exactly one stays selected.
     */
    JRadioButton sideChainOffRadio;
    JRadioButton sideChainOnRadio;
			/**
			 * Kept as a field because updateData replaces its text with one of three localized
			 * captions, depending on which side of 1:1 the ratio is.
			 */
			private JLabel ratioLabel;
    /**
     * False only while the constructor's first updateData runs. The radio handlers pass it to
     * setAveraging as the second argument.
     */
    private boolean ready;
    private SideChainedCompressor compressor; // parent compressor object
    // True while updateData copies the compressor values into the sliders.
    private boolean updating;

    /**
     * Lays out three sub-panels in the outer grid: the main settings block, the radio row and the
     * mix row. It then stores the compressor, installs the tab order and fills the controls once.
     * Listeners are registered before compressor is assigned, so no handler may run until the
     * constructor ends.
     */
    public SideChainedCompressorPanel(SideChainedCompressor context, AudioFormat format)
    {
        JLabel label;

        // The outer grid stacks the three sub-panels in one column. A single GridBagConstraints
        // object is reused for them, so any field left unchanged carries over to the next panel.
        GridBagLayout gridBag = new GridBagLayout();
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        setLayout(gridBag);

        // Inner grid of the settings block: column 0 holds captions, column 1 text fields or the
        // check box, column 2 sliders. Rows 0 to 7 run from side chain through knee.
        JPanel subPanel1 = new JPanel();
        GridBagLayout subGridBag = new GridBagLayout();
        GridBagConstraints subConstraints = new GridBagConstraints();
        subPanel1.setLayout(subGridBag);

        // Captions are localized through the compressor's localizer, and a colon is appended
        // outside the lookup.
        label = new JLabel(context.localizer.lookupValue(new PackedStringDecoder((new long[] { -8286175379198750132L, 7207702168658534498L })).toString()) + ":");
        subConstraints.gridx = 0;
        subConstraints.gridy = 0;
        // weighty 1.0 and the NORTHWEST anchor are set only here. Every later row inherits them
        // because subConstraints is never reset.
        subConstraints.weightx = 0.0;
        subConstraints.weighty = 1.0;
        subConstraints.fill = GridBagConstraints.HORIZONTAL;
        subConstraints.anchor = GridBagConstraints.NORTHWEST;
        subGridBag.setConstraints(label, subConstraints);
        subPanel1.add(label);

        sideChainCheckBox = new JCheckBox();
        sideChainCheckBox.setToolTipText(context.localizer.lookupValue(new PackedStringDecoder((new long[] { 3239594619181066838L, 8323005880976769749L, 3200289085574600388L, -3533049483291813130L, -915974897634463666L })).toString()));
        sideChainCheckBox.addItemListener(this);
        subConstraints.gridx = 1;
        // A left inset of 5 separates column 1 from its caption. Each later caption resets it to 0
        // and each field sets it back to 5.
        subConstraints.insets.left = 5;
        subGridBag.setConstraints(sideChainCheckBox, subConstraints);
        subPanel1.add(sideChainCheckBox);

        ratioLabel = new JLabel(context.localizer.lookupValue(new PackedStringDecoder((new long[] { 1651416772182379626L, -1870610399577520076L, -3506589678912515546L })).toString()) + ":");
        subConstraints.gridx = 0;
        subConstraints.gridy = 1;
        subConstraints.insets.left = 0;
        // From row 1 on, every row keeps a top gap of 5.
        subConstraints.insets.top = 5;
        subGridBag.setConstraints(ratioLabel, subConstraints);
        subPanel1.add(ratioLabel);

        // Disabled, so the user can read the ratio text but cannot type into it.
        ratioField = new JTextField(8);
        ratioField.setEnabled(false);
        ratioField.setToolTipText(context.localizer.lookupValue(new PackedStringDecoder((new long[] { 3860088922281389509L, -4771441755385687458L, -4647032370453071094L, -3523712599865032471L, -8872130814789446619L, 2802889918500670234L })).toString()));
        subConstraints.gridx = 1;
        subConstraints.insets.left = 5;
        subGridBag.setConstraints(ratioField, subConstraints);
        subPanel1.add(ratioField);

        // Maps slider positions to ratio text; the JSlider label table takes a raw Hashtable keyed
        // by Integer. The ends read 10:1 at 0 and 1:10 at 180.
        Hashtable labels = new Hashtable();
        labels.put(new Integer(0), new SmallLabel("10:1"));
        labels.put(new Integer(50), new SmallLabel("5:1"));
        labels.put(new Integer(90), new SmallLabel("1:1"));
        labels.put(new Integer(130), new SmallLabel("1:5"));
        labels.put(new Integer(180), new SmallLabel("1:10"));
        // Starts at 90, the 1:1 position. updateData resets it from the compressor at the end of
        // the constructor.
        ratioSlider = new JSlider(JSlider.HORIZONTAL, 0, 180, 90);
        ratioSlider.setMinorTickSpacing(5);
        ratioSlider.setPaintTicks(true);
        ratioSlider.setPaintLabels(true);
        ratioSlider.setLabelTable(labels);
        ratioSlider.addChangeListener(this);
        ratioSlider.addFocusListener(this);
        ratioSlider.setToolTipText(context.localizer.lookupValue(new PackedStringDecoder((new long[] { 3860088922281389509L, -4771441755385687458L, -4647032370453071094L, -3523712599865032471L, -8872130814789446619L, 2802889918500670234L })).toString()));
        subConstraints.gridx = 2;
        // Only the slider column gets horizontal weight, so sliders take the spare width. The next
        // caption sets weightx back to 0.
        subConstraints.weightx = 1.0;
        subGridBag.setConstraints(ratioSlider, subConstraints);
        subPanel1.add(ratioSlider);

        label = new JLabel(context.localizer.lookupValue(new PackedStringDecoder((new long[] { 7060498232657932778L, -7152385692985560864L, 5536230226653503142L, 8374950392513347723L })).toString()) + ":");
        subConstraints.gridx = 0;
        subConstraints.gridy = 2;
        subConstraints.weightx = 0.0;
        subConstraints.insets.top = 5;
        subConstraints.insets.left = 0;
        subGridBag.setConstraints(label, subConstraints);
        subPanel1.add(label);

        // Three columns fit a value such as -50. Enter triggers actionPerformed and leaving the
        // field triggers focusLost.
        thresholdField = new JTextField(3);
        thresholdField.addFocusListener(this);
        thresholdField.addActionListener(this);
        thresholdField.setToolTipText(context.localizer.lookupValue(new PackedStringDecoder((new long[] { -2032665275662175248L, -8695965790727006798L, 4961401356159168073L, 1630972877210004882L, 7695447008626009722L, 1938544085467609080L, 410899819680222971L, 2489143046814994362L, -5826505404416550549L, -7740404209568298373L })).toString()));
        subConstraints.gridx = 1;
        subConstraints.insets.left = 5;
        subGridBag.setConstraints(thresholdField, subConstraints);
        subPanel1.add(thresholdField);

        labels = new Hashtable();
        labels.put(new Integer(-50), new SmallLabel(" -50 "));
        labels.put(new Integer(-40), new SmallLabel(" -40 "));
        labels.put(new Integer(-30), new SmallLabel(" -30 "));
        labels.put(new Integer(-20), new SmallLabel(" -20 "));
        labels.put(new Integer(-10), new SmallLabel(" -10 "));
        labels.put(new Integer(0), new SmallLabel(" 0 "));
        // Whole steps from -50 to 0, starting at -30. The value is passed unchanged as a float to
        // setThreshold.
        thresholdSlider = new JSlider(JSlider.HORIZONTAL, -50, 0, -30);
        thresholdSlider.setMajorTickSpacing(10);
        thresholdSlider.setMinorTickSpacing(2);
        thresholdSlider.setPaintTicks(true);
        thresholdSlider.setPaintLabels(true);
        thresholdSlider.setLabelTable(labels);
        thresholdSlider.addChangeListener(this);
        thresholdSlider.addFocusListener(this);
        thresholdSlider.setToolTipText(context.localizer.lookupValue(new PackedStringDecoder((new long[] { -2032665275662175248L, -8695965790727006798L, 4961401356159168073L, 1630972877210004882L, 7695447008626009722L, 1938544085467609080L, 410899819680222971L, 2489143046814994362L, -5826505404416550549L, -7740404209568298373L })).toString()));
        subConstraints.gridx = 2;
        subConstraints.weightx = 1.0;
        subGridBag.setConstraints(thresholdSlider, subConstraints);
        subPanel1.add(thresholdSlider);

        label = new JLabel(context.localizer.lookupValue(new PackedStringDecoder((new long[] { -3311487009935669797L, -5236247042400213665L, -916672926171601171L, -1341362312116140317L, 1781862065237663708L })).toString()) + ":");
        subConstraints.gridx = 0;
        subConstraints.gridy = 3;
        subConstraints.weightx = 0.0;
        subConstraints.insets.top = 5;
        subConstraints.insets.left = 0;
        subGridBag.setConstraints(label, subConstraints);
        subPanel1.add(label);

        gainField = new JTextField(3);
        gainField.addFocusListener(this);
        gainField.addActionListener(this);
        gainField.setToolTipText(context.localizer.lookupValue(new PackedStringDecoder((new long[] { -7274650798775285153L, 7080146640065864474L, 3037784557124573858L, -4443184575759612579L, 652261613252164146L, -2902291480642323777L, 6318108614797551548L, -6489195025891901393L, 3545664858856201077L })).toString()));
        subConstraints.gridx = 1;
        subConstraints.insets.left = 5;
        subGridBag.setConstraints(gainField, subConstraints);
        subPanel1.add(gainField);

        // Uses the same -50 to 0 range as the threshold slider. Its value goes to setKneeLevel.
        gainSlider = new JSlider(JSlider.HORIZONTAL, -50, 0, -30);
        gainSlider.setMajorTickSpacing(10);
        gainSlider.setMinorTickSpacing(2);
        gainSlider.setPaintTicks(true);
        gainSlider.setPaintLabels(true);
        // labels still refers to the threshold table here, because it is only replaced for the
        // attack row. So both sliders show the same -50 to 0 captions.
        gainSlider.setLabelTable(labels);
        gainSlider.addChangeListener(this);
        gainSlider.addFocusListener(this);
        gainSlider.setToolTipText(context.localizer.lookupValue(new PackedStringDecoder((new long[] { -7274650798775285153L, 7080146640065864474L, 3037784557124573858L, -4443184575759612579L, 652261613252164146L, -2902291480642323777L, 6318108614797551548L, -6489195025891901393L, 3545664858856201077L })).toString()));
        subConstraints.gridx = 2;
        subConstraints.weightx = 1.0;
        subGridBag.setConstraints(gainSlider, subConstraints);
        subPanel1.add(gainSlider);

        label = new JLabel(context.localizer.lookupValue(new PackedStringDecoder((new long[] { 8587446670161297409L, 3918802441923369416L, 2125477135023770365L })).toString()) + ":");
        subConstraints.gridx = 0;
        subConstraints.gridy = 4;
        subConstraints.weightx = 0.0;
        subConstraints.insets.left = 0;
        subGridBag.setConstraints(label, subConstraints);
        subPanel1.add(label);

        // Holds a value with a fraction, such as 12.5, which the slider cannot show exactly.
        attackField = new JTextField(5);
        attackField.addFocusListener(this);
        attackField.addActionListener(this);
        attackField.setToolTipText(context.localizer.lookupValue(new PackedStringDecoder((new long[] { 2169881868047279742L, -6046814047359407707L, 8175563581854992790L, 7199822698091115617L, -3015556568054739808L })).toString()));
        subConstraints.gridx = 1;
        subConstraints.insets.left = 5;
        subGridBag.setConstraints(attackField, subConstraints);
        subPanel1.add(attackField);

        // Keys are in tenths and captions in whole units: position 400 is captioned 40.
        labels = new Hashtable();
        labels.put(new Integer(0), new SmallLabel(" 0"));
        labels.put(new Integer(400), new SmallLabel(" 40"));
        labels.put(new Integer(800), new SmallLabel(" 80"));
        labels.put(new Integer(1200), new SmallLabel(" 120"));
        labels.put(new Integer(1600), new SmallLabel(" 160"));
        labels.put(new Integer(2000), new SmallLabel(" 200"));
        // Range 0 to 2000 in tenths covers 0 to 200. The start value 20 stands for 2.0, and
        // handlers divide the position by 10 before calling setAttack.
        attackSlider = new JSlider(JSlider.HORIZONTAL, 0, 2000, 20);
        attackSlider.setMajorTickSpacing(400);
        attackSlider.setMinorTickSpacing(80);
        attackSlider.setPaintTicks(true);
        attackSlider.setPaintLabels(true);
        attackSlider.setLabelTable(labels);
        attackSlider.addChangeListener(this);
        attackSlider.addFocusListener(this);
        attackSlider.setToolTipText(context.localizer.lookupValue(new PackedStringDecoder((new long[] { 2169881868047279742L, -6046814047359407707L, 8175563581854992790L, 7199822698091115617L, -3015556568054739808L })).toString()));
        subConstraints.gridx = 2;
        subConstraints.weightx = 1.0;
        subGridBag.setConstraints(attackSlider, subConstraints);
        subPanel1.add(attackSlider);

        label = new JLabel(context.localizer.lookupValue(new PackedStringDecoder((new long[] { -1316226289641708740L, -7811743139868238035L, -6143216031607675670L })).toString()) + ":");
        subConstraints.gridx = 0;
        subConstraints.gridy = 5;
        subConstraints.weightx = 0.0;
        subConstraints.insets.left = 0;
        subGridBag.setConstraints(label, subConstraints);
        subPanel1.add(label);

        // Release is kept as a whole number: both handlers truncate typed text to int.
        releaseField = new JTextField(5);
        releaseField.addFocusListener(this);
        releaseField.addActionListener(this);
        releaseField.setToolTipText(context.localizer.lookupValue(new PackedStringDecoder((new long[] { -8629012060040132716L, -2792055625225186406L, 9151255316929229452L, -5955840920447863802L, 3279095419245071790L, 5495962259609349308L })).toString()));
        subConstraints.gridx = 1;
        subConstraints.insets.left = 5;
        subGridBag.setConstraints(releaseField, subConstraints);
        subPanel1.add(releaseField);

        labels = new Hashtable();
        labels.put(new Integer(0), new SmallLabel("0"));
        labels.put(new Integer(500), new SmallLabel("500"));
        labels.put(new Integer(1000), new SmallLabel("1000"));
        labels.put(new Integer(1500), new SmallLabel("1500"));
        labels.put(new Integer(2000), new SmallLabel("2000"));
        // Unlike attack, positions map one to one onto release values from 0 to 2000, starting at
        // 50.
        releaseSlider = new JSlider(JSlider.HORIZONTAL, 0, 2000, 50);
        releaseSlider.setMajorTickSpacing(500);
        releaseSlider.setMinorTickSpacing(100);
        releaseSlider.setPaintTicks(true);
        releaseSlider.setPaintLabels(true);
        releaseSlider.setLabelTable(labels);
        releaseSlider.addChangeListener(this);
        releaseSlider.addFocusListener(this);
        releaseSlider.setToolTipText(context.localizer.lookupValue(new PackedStringDecoder((new long[] { -8629012060040132716L, -2792055625225186406L, 9151255316929229452L, -5955840920447863802L, 3279095419245071790L, 5495962259609349308L })).toString()));
        subConstraints.gridx = 2;
        subConstraints.weightx = 1.0;
        subGridBag.setConstraints(releaseSlider, subConstraints);
        subPanel1.add(releaseSlider);

        label = new JLabel(context.localizer.lookupValue(new PackedStringDecoder((new long[] { -8504242118058735988L, 829651628575632748L, 1580890780355876979L })).toString()) + ":");
        subConstraints.gridx = 0;
        subConstraints.gridy = 6;
        subConstraints.weightx = 0.0;
        subConstraints.insets.left = 0;
        subGridBag.setConstraints(label, subConstraints);
        subPanel1.add(label);

        // Accepts fractional values from -20 to 20. They are stored through setMakeupGain.
        outputGainField = new JTextField(5);
        outputGainField.addFocusListener(this);
        outputGainField.addActionListener(this);
        outputGainField.setToolTipText(context.localizer.lookupValue(new PackedStringDecoder((new long[] { 631608464289554702L, -7067765879227046726L, -4098057895121856639L, -2897981487335484965L, -5209848786549375952L, 1916264626770591637L })).toString()));
        subConstraints.gridx = 1;
        subConstraints.insets.left = 5;
        subGridBag.setConstraints(outputGainField, subConstraints);
        subPanel1.add(outputGainField);

        // Keys are in tenths: position -200 is captioned -20 and 100 is captioned 10.
        labels = new Hashtable();
        labels.put(new Integer(-200), new SmallLabel("-20 "));
        labels.put(new Integer(-100), new SmallLabel("-10 "));
        labels.put(new Integer(0), new SmallLabel("0 "));
        labels.put(new Integer(100), new SmallLabel("10 "));
        labels.put(new Integer(200), new SmallLabel("20 "));
        // Handlers divide the position by 10, so the slider moves in 0.1 steps across -20 to 20
        // and starts at 0.
        outputGainSlider = new JSlider(JSlider.HORIZONTAL, -200, 200, 0);
        outputGainSlider.setMajorTickSpacing(100);
        outputGainSlider.setMinorTickSpacing(20);
        outputGainSlider.setPaintTicks(true);
        outputGainSlider.setPaintLabels(true);
        outputGainSlider.setLabelTable(labels);
        outputGainSlider.addChangeListener(this);
        outputGainSlider.addFocusListener(this);
        outputGainSlider.setToolTipText(context.localizer.lookupValue(new PackedStringDecoder((new long[] { 631608464289554702L, -7067765879227046726L, -4098057895121856639L, -2897981487335484965L, -5209848786549375952L, 1916264626770591637L })).toString()));
        subConstraints.gridx = 2;
        subConstraints.weightx = 1.0;
        subGridBag.setConstraints(outputGainSlider, subConstraints);
        subPanel1.add(outputGainSlider);

        label = new JLabel(context.localizer.lookupValue(new PackedStringDecoder((new long[] { 1733586374688576340L, -99346541222776559L, 6943098110291440754L })).toString()) + ":");
        subConstraints.gridx = 0;
        subConstraints.gridy = 7;
        subConstraints.weightx = 0.0;
        subConstraints.insets.left = 0;
        subGridBag.setConstraints(label, subConstraints);
        subPanel1.add(label);

        // Typed values go to setLookAhead as floats from 0 to 10, so the field can hold 2.5 while
        // the slider shows 2.
        kneeField = new JTextField(5);
        kneeField.addFocusListener(this);
        kneeField.addActionListener(this);
        kneeField.setToolTipText(context.localizer.lookupValue(new PackedStringDecoder((new long[] { 8056500585521157414L, 4036923647337279190L, 16116547663230061L, -6530671987139820138L, -5981318400765134833L, -3428577092154787279L, 4245943289207449854L, -8045621653776755977L })).toString()));
        subConstraints.gridx = 1;
        subConstraints.insets.left = 5;
        subGridBag.setConstraints(kneeField, subConstraints);
        subPanel1.add(kneeField);

        labels = new Hashtable();
        labels.put(new Integer(0), new SmallLabel("0"));
        labels.put(new Integer(2), new SmallLabel("2"));
        labels.put(new Integer(4), new SmallLabel("4"));
        labels.put(new Integer(6), new SmallLabel("6"));
        labels.put(new Integer(8), new SmallLabel("8"));
        labels.put(new Integer(10), new SmallLabel("10"));
        // Whole-number range 0 to 10, one caption every 2 steps, starting at 0.
        kneeSlider = new JSlider(JSlider.HORIZONTAL, 0, 10, 0);
        kneeSlider.setMajorTickSpacing(2);
        kneeSlider.setMinorTickSpacing(1);
        kneeSlider.setPaintTicks(true);
        kneeSlider.setPaintLabels(true);
        kneeSlider.setLabelTable(labels);
        kneeSlider.addChangeListener(this);
        kneeSlider.addFocusListener(this);
        kneeSlider.setToolTipText(context.localizer.lookupValue(new PackedStringDecoder((new long[] { 8056500585521157414L, 4036923647337279190L, 16116547663230061L, -6530671987139820138L, -5981318400765134833L, -3428577092154787279L, 4245943289207449854L, -8045621653776755977L })).toString()));
        subConstraints.gridx = 2;
        subConstraints.weightx = 1.0;
        subGridBag.setConstraints(kneeSlider, subConstraints);
        subPanel1.add(kneeSlider);

        // The settings block goes in outer row 2, fills both ways and takes vertical weight 1.0,
        // so it receives the extra height.
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets.right = 0;
        gridBagConstraints.insets.left = 5;
        gridBagConstraints.insets.top = 10;
        gridBagConstraints.insets.bottom = 5;
        gridBag.setConstraints(subPanel1, gridBagConstraints);

        add(subPanel1);

        // Second block: the off and on radio buttons side by side. Their choice goes to
        // setAveraging.
        JPanel subPanel3 = new JPanel();
        GridBagLayout subGridBag3 = new GridBagLayout();
        GridBagConstraints subConstraints3 = new GridBagConstraints();
        subPanel3.setLayout(subGridBag3);

        // The off choice sets averaging to 0, which disables the mix controls.
        sideChainOffRadio = new JRadioButton(context.localizer.lookupValue(new PackedStringDecoder((new long[] { -4591995312750888034L, -3165304999953308857L })).toString()));
        sideChainOffRadio.setToolTipText(context.localizer.lookupValue(new PackedStringDecoder((new long[] { -8584084508157960420L, -4248370503075247334L, 7415505711014114620L, -3696819789852648517L, 4865367639705057280L, 6417992626871443888L })).toString()));
        sideChainOffRadio.addActionListener(this);
        subConstraints3.gridx = 0;
        subConstraints3.gridy = 0;
        subConstraints3.weightx = 1.0;
        subConstraints3.weighty = 1.0;
        subConstraints3.fill = GridBagConstraints.NONE;
        subConstraints3.anchor = GridBagConstraints.NORTHWEST;
        subGridBag3.setConstraints(sideChainOffRadio, subConstraints3);
        subPanel3.add(sideChainOffRadio);

        // The on choice sets averaging to 1 and enables the mix controls.
        sideChainOnRadio = new JRadioButton(context.localizer.lookupValue(new PackedStringDecoder((new long[] { 3859158623871556046L, -8499993924221824094L, 7395276895810781851L })).toString()));
        sideChainOnRadio.setToolTipText(context.localizer.lookupValue(new PackedStringDecoder((new long[] { -8211700805104214007L, 2513839218178578562L, 2636669773793618273L, 8289512462125939430L, 5018766509890011245L, -8815260319790792295L, -1859946063622055071L })).toString()));
        sideChainOnRadio.addActionListener(this);
        subConstraints3.gridx = 1;
        subConstraints3.insets.left = 5;
        subGridBag3.setConstraints(sideChainOnRadio, subConstraints3);
        subPanel3.add(sideChainOnRadio);

        // An empty panel in column 2 of the radio row. It shares horizontal weight with the two
        // buttons.
        JPanel subPanel4 = new JPanel();
        subConstraints3.gridx = 2;
        subGridBag3.setConstraints(subPanel4, subConstraints3);
        subPanel3.add(subPanel4);

        gridBagConstraints.gridy = 3;
        // Zero vertical weight for the radio row. The mix row inherits it, so only the settings
        // block grows when the panel is taller.
        gridBagConstraints.weighty = 0.0;

        gridBag.setConstraints(subPanel3, gridBagConstraints);
        add(subPanel3);

        // Third block: the mix field and slider, wired to setSmoothing.
        JPanel subPanel5 = new JPanel();
        GridBagLayout subGridBag5 = new GridBagLayout();
        GridBagConstraints subConstraints5 = new GridBagConstraints();
        subPanel5.setLayout(subGridBag5);

        // Unlike the other captions, the suffix is decoded and appended directly instead of being
        // passed through the localizer.
        label = new JLabel(context.localizer.lookupValue(new PackedStringDecoder((new long[] { -2969925347724292070L, 6020892589328050983L, 2422246018656165922L })).toString()) + new PackedStringDecoder((new long[] { 685710707094762677L, -1684278105811917614L })).toString());
        subConstraints5.gridx = 0;
        subConstraints5.gridy = 0;
        subConstraints5.weightx = 0.0;
        subConstraints5.insets.left = 0;
        subGridBag5.setConstraints(label, subConstraints5);
        subPanel5.add(label);

        // Enabled or disabled together with mixSlider according to the compressor's averaging
        // value.
        mixField = new JTextField(5);
        mixField.addFocusListener(this);
        mixField.addActionListener(this);
        mixField.setToolTipText(context.localizer.lookupValue(new PackedStringDecoder((new long[] { 3520321474416065252L, 9092556101179986703L, 6597908826245784401L, 1993697552026320013L, -3062770395767919623L, -7849273710751197633L, 1009079826635625694L, -6753447783840800370L })).toString()));
        subConstraints5.gridx = 1;
        subConstraints5.insets.left = 5;
        subGridBag5.setConstraints(mixField, subConstraints5);
        subPanel5.add(mixField);

        labels = new Hashtable();
        labels.put(new Integer(0), new SmallLabel("0"));
        labels.put(new Integer(20), new SmallLabel("20"));
        labels.put(new Integer(40), new SmallLabel("40"));
        labels.put(new Integer(60), new SmallLabel("60"));
        labels.put(new Integer(80), new SmallLabel("80"));
        labels.put(new Integer(100), new SmallLabel("100"));
        // Whole steps from 0 to 100, starting at 0. It starts enabled, and updateData then
        // disables it when averaging is 0.
        mixSlider = new JSlider(JSlider.HORIZONTAL, 0, 100, 0);
        mixSlider.setMajorTickSpacing(20);
        mixSlider.setMinorTickSpacing(10);
        mixSlider.setPaintTicks(true);
        mixSlider.setPaintLabels(true);
        mixSlider.setLabelTable(labels);
        mixSlider.addChangeListener(this);
        mixSlider.addFocusListener(this);
        mixSlider.setToolTipText(context.localizer.lookupValue(new PackedStringDecoder((new long[] { 3520321474416065252L, 9092556101179986703L, 6597908826245784401L, 1993697552026320013L, -3062770395767919623L, -7849273710751197633L, 1009079826635625694L, -6753447783840800370L })).toString()));
        subConstraints5.gridx = 2;
        subConstraints5.weightx = 1.0;
        subGridBag5.setConstraints(mixSlider, subConstraints5);
        subPanel5.add(mixSlider);

        // Outer row 4 keeps the weighty 0 and fill settings left from the radio row. Only gridy
        // and the bottom inset are set again.
        gridBagConstraints.gridy = 4;
        gridBagConstraints.insets.bottom = 5;

        gridBag.setConstraints(subPanel5, gridBagConstraints);
        add(subPanel5);

        // Must be assigned before updateData, which reads every setting from it.
        compressor = context;
        // The policy holds a reference back to this panel to reach its controls.
        setFocusTraversalPolicy(new FocusPolicy(this));

        // ready stays false while the first updateData runs and becomes true once the controls
        // reflect the compressor.
        ready = false;
        updateData();
        ready = true;
    }

    /**
     * Handles Enter in a text field and clicks on the two radio buttons. Field edits pass false as
     * the setter's second argument. When the same field later loses focus, focusLost commits the
     * same text again with true.
     */
    public void actionPerformed(ActionEvent event)
    {
        int temp;
        float tempf;

        if (event.getSource() == thresholdField)
        {
            try
            {
                // Parsed as a float, then truncated toward zero: "-30.7" becomes -30, and "-50.9"
                // becomes -50 and passes the range test.
                temp = (int)Float.parseFloat(thresholdField.getText());

                // Moving focus to the slider makes the field lose focus, so focusLost parses the
                // same text again and shows the error dialog.
                if ((temp < -50.0f) || (temp > 0.0f))
                {
                    thresholdSlider.grabFocus();
                }
                else
                {
                    // updateData rewrites the field with the stored value, so "-30.7" is displayed
                    // as "-30".
                    compressor.setThreshold((float)temp, false);
                    updateData();
                }
            }
            catch (java.lang.NumberFormatException f)
            {
                thresholdSlider.grabFocus();
            }
        }
        else if (event.getSource() == gainField)
        {
            try
            {
                // Same truncation as the threshold field. The resulting int is sent to
                // setKneeLevel.
                temp = (int)Float.parseFloat(gainField.getText());
                
                if ((temp < -50.0f) || (temp > 0.0f))
                {
                    gainSlider.grabFocus();
                }
                else
                {
                    compressor.setKneeLevel(temp, false);
                    updateData();
                }
            }
            catch (java.lang.NumberFormatException f)
            {
                gainSlider.grabFocus();
            }
        }
        else if (event.getSource() == attackField)
        {
            try
            {
                // Kept as a float, so 12.5 is stored as 12.5. updateData then places the slider at
                // 125.
                tempf = Float.parseFloat(attackField.getText());
                
                if ((tempf < 0.0f) || (tempf > 200.0f))
                {
                    attackSlider.grabFocus();
                }
                else
                {
                    compressor.setAttack(tempf, false);
                    updateData();
                }
            }
            catch (java.lang.NumberFormatException f)
            {
                    attackSlider.grabFocus();
            }
        }
        else if (event.getSource() == releaseField)
        {
            try
            {
                // Truncated like threshold: "150.9" becomes 150 before the 0 to 2000 check.
                temp = (int)Float.parseFloat(releaseField.getText());
                
                if ((temp < 0.0f) || (temp > 2000.0f))
                {
                    releaseSlider.grabFocus();
                }
                else
                {
                    compressor.setRelease(temp, false);
                    updateData();
                }
            }
            catch (java.lang.NumberFormatException f)
            {
                releaseSlider.grabFocus();
            }
        }
        else if (event.getSource() == outputGainField)
        {
            try
            {
                // Range -20 to 20 with the fraction kept. The slider then sits at ten times the
                // value.
                tempf = Float.parseFloat(outputGainField.getText());
                
                if ((tempf < -20.0f) || (tempf > 20.0f))
                {
                    outputGainSlider.grabFocus();
                }
                else
                {
                    compressor.setMakeupGain(tempf, false);
                    updateData();
                }
            }
            catch (java.lang.NumberFormatException f)
            {
                outputGainSlider.grabFocus();
            }
        }
        else if (event.getSource() == kneeField)
        {
            try
            {
                // Sent to setLookAhead as a float. updateData truncates it for the slider, so 7.9
                // puts the slider at 7.
                tempf = Float.parseFloat(kneeField.getText());
                
                if ((tempf < 0.0f) || (tempf > 10.0f))
                {
                    kneeSlider.grabFocus();
                }
                else
                {
                    compressor.setLookAhead(tempf, false);
                    updateData();
                }
            }
            catch (java.lang.NumberFormatException f)
            {
                kneeSlider.grabFocus();
            }
        }
        else if (event.getSource() == mixField)
        {
            try
            {
                // Range 0 to 100, sent to setSmoothing as typed.
                tempf = Float.parseFloat(mixField.getText());
                
                if ((tempf < 0.0f) || (tempf > 100.0f))
                {
                    mixSlider.grabFocus();
                }
                else
                {
                    compressor.setSmoothing(tempf, false);
                    updateData();
                }
            }
            catch (java.lang.NumberFormatException f)
            {
                mixSlider.grabFocus();
            }
        }
        else if (event.getSource() == sideChainOffRadio)
        {
            // setSelected does not fire ActionEvent, so selecting both buttons by hand here causes
            // no further events. The mix controls are disabled along with the off choice.
            compressor.setAveraging(0, ready);
            sideChainOffRadio.setSelected(true);
            sideChainOnRadio.setSelected(false);
            mixField.setEnabled(false);
            mixSlider.setEnabled(false);
        }
        else if (event.getSource() == sideChainOnRadio)
        {
            // Turning the side chain on with the radio re-enables the mix controls, which focus
            // policy then includes in the tab cycle.
            compressor.setAveraging(1, ready);
            sideChainOffRadio.setSelected(false);
            sideChainOnRadio.setSelected(true);
            mixField.setEnabled(true);
            mixSlider.setEnabled(true);
        }
    }

    /**
     * Required by FocusListener. Gaining focus triggers no action.
     */
    public void focusGained(FocusEvent event)
    {
    }

    /**
     * On leaving a text field, it parses the text, reports bad input in a modal dialog, returns
     * focus to the field and restores its text from the compressor. When a slider loses focus, its
     * current position is committed through the setter with true as the second argument, without
     * calling updateData.
     */
    public void focusLost(FocusEvent event)
    {
        int temp;
        float tempf;

        if (event.getSource() == thresholdField)
        {
            try
            {
                // Truncated like in actionPerformed, so the range test here sees the same whole
                // number.
                temp = (int)Float.parseFloat(thresholdField.getText());
                
                if ((temp < -50.0f) || (temp > 0.0f))
                {
                    // The message is a localized phrase followed by the lower bound, a second
                    // localized word and the upper bound. The dialog title is the same localized
                    // lookup used for the parse failure dialog.
                    JOptionPane.showMessageDialog(this, this.compressor.localizer.lookupValue(new PackedStringDecoder((new long[] { 257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L })).toString()) + ' ' + -50.0f + ' ' + this.compressor.localizer.lookupValue(new PackedStringDecoder((new long[] { 6843002327063790989L, 2536880651470991020L })).toString()) + ' ' + 0.0f, this.compressor.localizer.lookupValue(new PackedStringDecoder((new long[] { -832321977300731423L, -5151116108266720965L })).toString()), JOptionPane.ERROR_MESSAGE);
                    // Focus goes back to the field first. updateData then replaces the rejected
                    // text with the last value the compressor accepted.
                    thresholdField.grabFocus();
                    updateData();
                }
                else
                {
                    compressor.setThreshold((float)temp, true);
                    updateData();
                }
            }
            catch (java.lang.NumberFormatException f)
            {
                // Empty or non-numeric text ends here. The dialog shows a fixed localized message
                // with no bounds, and updateData restores the stored value.
                JOptionPane.showMessageDialog(this, this.compressor.localizer.lookupValue(new PackedStringDecoder((new long[] { -8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L })).toString()), this.compressor.localizer.lookupValue(new PackedStringDecoder((new long[] { -832321977300731423L, -5151116108266720965L })).toString()), JOptionPane.ERROR_MESSAGE);
                thresholdField.grabFocus();
                updateData();
            }
        }
        else if (event.getSource() == gainField)
        {
            try
            {
                // Same bounds as the threshold field, -50 to 0, checked on the truncated int.
                temp = (int)Float.parseFloat(gainField.getText());

                if ((temp < -50.0f) || (temp > 0.0f))
                {
                    JOptionPane.showMessageDialog(this, this.compressor.localizer.lookupValue(new PackedStringDecoder((new long[] { 257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L })).toString()) + ' ' + -50.0f + ' ' + this.compressor.localizer.lookupValue(new PackedStringDecoder((new long[] { 6843002327063790989L, 2536880651470991020L })).toString()) + ' ' + 0.0f, this.compressor.localizer.lookupValue(new PackedStringDecoder((new long[] { -832321977300731423L, -5151116108266720965L })).toString()), JOptionPane.ERROR_MESSAGE);
                    gainField.grabFocus();
                    updateData();
                }
                else
                {
                    // Only input within range reaches the compressor. It is sent with true and
                    // then shown again in the field.
                    compressor.setKneeLevel(temp, true);
                    updateData();
                }
            }
            catch (java.lang.NumberFormatException f)
            {
                JOptionPane.showMessageDialog(this, this.compressor.localizer.lookupValue(new PackedStringDecoder((new long[] { -8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L })).toString()), this.compressor.localizer.lookupValue(new PackedStringDecoder((new long[] { -832321977300731423L, -5151116108266720965L })).toString()), JOptionPane.ERROR_MESSAGE);
                gainField.grabFocus();
                updateData();
            }
        }
        else if (event.getSource() == attackField)
        {
            try
            {
                // Fraction kept, as in actionPerformed. The bounds quoted in the dialog are 0 and
                // 200.
                tempf = Float.parseFloat(attackField.getText());

                if ((tempf < 0.0f) || (tempf > 200.0f))
                {
                    JOptionPane.showMessageDialog(this, this.compressor.localizer.lookupValue(new PackedStringDecoder((new long[] { 257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L })).toString()) + ' ' + 0.0f + ' ' + this.compressor.localizer.lookupValue(new PackedStringDecoder((new long[] { 6843002327063790989L, 2536880651470991020L })).toString()) + ' ' + 200.0f, this.compressor.localizer.lookupValue(new PackedStringDecoder((new long[] { -832321977300731423L, -5151116108266720965L })).toString()), JOptionPane.ERROR_MESSAGE);
                    attackField.grabFocus();
                    updateData();
                }
                else
                {
                    compressor.setAttack(tempf, true);
                    updateData();
                }
            }
            catch (java.lang.NumberFormatException f)
            {
                JOptionPane.showMessageDialog(this, this.compressor.localizer.lookupValue(new PackedStringDecoder((new long[] { -8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L })).toString()), this.compressor.localizer.lookupValue(new PackedStringDecoder((new long[] { -832321977300731423L, -5151116108266720965L })).toString()), JOptionPane.ERROR_MESSAGE);
                attackField.grabFocus();
                updateData();
            }
        }
        else if (event.getSource() == releaseField)
        {
            try
            {
                // Truncated to int, checked against 0 and 2000, with the same bounds quoted in the
                // dialog.
                temp = (int)Float.parseFloat(releaseField.getText());

                if ((temp < 0.0f) || (temp > 2000.0f))
                {
                    JOptionPane.showMessageDialog(this, this.compressor.localizer.lookupValue(new PackedStringDecoder((new long[] { 257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L })).toString()) + ' ' + 0.0f + ' ' + this.compressor.localizer.lookupValue(new PackedStringDecoder((new long[] { 6843002327063790989L, 2536880651470991020L })).toString()) + ' ' + 2000.0f, this.compressor.localizer.lookupValue(new PackedStringDecoder((new long[] { -832321977300731423L, -5151116108266720965L })).toString()), JOptionPane.ERROR_MESSAGE);
                    releaseField.grabFocus();
                    updateData();
                }
                else
                {
                    compressor.setRelease(temp, true);
                    updateData();
                }
            }
            catch (java.lang.NumberFormatException f)
            {
                JOptionPane.showMessageDialog(this, this.compressor.localizer.lookupValue(new PackedStringDecoder((new long[] { -8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L })).toString()), this.compressor.localizer.lookupValue(new PackedStringDecoder((new long[] { -832321977300731423L, -5151116108266720965L })).toString()), JOptionPane.ERROR_MESSAGE);
                releaseField.grabFocus();
                updateData();
            }
        }
        else if (event.getSource() == outputGainField)
        {
            try
            {
                // Bounds -20 and 20, checked on the float as typed.
                tempf = Float.parseFloat(outputGainField.getText());

                if ((tempf < -20.0f) || (tempf > 20.0f))
                {
                    JOptionPane.showMessageDialog(this, this.compressor.localizer.lookupValue(new PackedStringDecoder((new long[] { 257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L })).toString()) + ' ' + -20.0f + ' ' + this.compressor.localizer.lookupValue(new PackedStringDecoder((new long[] { 6843002327063790989L, 2536880651470991020L })).toString()) + ' ' + 20.0f, this.compressor.localizer.lookupValue(new PackedStringDecoder((new long[] { -832321977300731423L, -5151116108266720965L })).toString()), JOptionPane.ERROR_MESSAGE);
                    outputGainField.grabFocus();
                    updateData();
                }
                else
                {
                    compressor.setMakeupGain(tempf, true);
                    updateData();
                }
            }
            catch (java.lang.NumberFormatException f)
            {
                JOptionPane.showMessageDialog(this, this.compressor.localizer.lookupValue(new PackedStringDecoder((new long[] { -8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L })).toString()), this.compressor.localizer.lookupValue(new PackedStringDecoder((new long[] { -832321977300731423L, -5151116108266720965L })).toString()), JOptionPane.ERROR_MESSAGE);
                outputGainField.grabFocus();
                updateData();
            }
        }
        else if (event.getSource() == kneeField)
        {
            try
            {
                // Bounds 0 and 10. Accepted values go to setLookAhead.
                tempf = Float.parseFloat(kneeField.getText());

                if ((tempf < 0.0f) || (tempf > 10.0f))
                {
                    JOptionPane.showMessageDialog(this, this.compressor.localizer.lookupValue(new PackedStringDecoder((new long[] { 257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L })).toString()) + ' ' + 0.0f + ' ' + this.compressor.localizer.lookupValue(new PackedStringDecoder((new long[] { 6843002327063790989L, 2536880651470991020L })).toString()) + ' ' + 10.0f, this.compressor.localizer.lookupValue(new PackedStringDecoder((new long[] { -832321977300731423L, -5151116108266720965L })).toString()), JOptionPane.ERROR_MESSAGE);
                    kneeField.grabFocus();
                    updateData();
                }
                else
                {
                    compressor.setLookAhead(tempf, true);
                    updateData();
                }
            }
            catch (java.lang.NumberFormatException f)
            {
                JOptionPane.showMessageDialog(this, this.compressor.localizer.lookupValue(new PackedStringDecoder((new long[] { -8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L })).toString()), this.compressor.localizer.lookupValue(new PackedStringDecoder((new long[] { -832321977300731423L, -5151116108266720965L })).toString()), JOptionPane.ERROR_MESSAGE);
                kneeField.grabFocus();
                updateData();
            }
        }
        else if (event.getSource() == mixField)
        {
            try
            {
                // Bounds 0 and 100. Accepted values go to setSmoothing.
                tempf = Float.parseFloat(mixField.getText());

                if ((tempf < 0.0f) || (tempf > 100.0f))
                {
                    JOptionPane.showMessageDialog(this, this.compressor.localizer.lookupValue(new PackedStringDecoder((new long[] { 257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L })).toString()) + ' ' + 0.0f + ' ' + this.compressor.localizer.lookupValue(new PackedStringDecoder((new long[] { 6843002327063790989L, 2536880651470991020L })).toString()) + ' ' + 100.0f, this.compressor.localizer.lookupValue(new PackedStringDecoder((new long[] { -832321977300731423L, -5151116108266720965L })).toString()), JOptionPane.ERROR_MESSAGE);
                    mixField.grabFocus();
                    updateData();
                }
                else
                {
                    compressor.setSmoothing(tempf, true);
                    updateData();
                }
            }
            catch (java.lang.NumberFormatException f)
            {
                JOptionPane.showMessageDialog(this, this.compressor.localizer.lookupValue(new PackedStringDecoder((new long[] { -8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L })).toString()), this.compressor.localizer.lookupValue(new PackedStringDecoder((new long[] { -832321977300731423L, -5151116108266720965L })).toString()), JOptionPane.ERROR_MESSAGE);
                mixField.grabFocus();
                updateData();
            }
        }
        else if (event.getSource() == ratioSlider)
        {
            // Same mapping as stateChanged, applied when the ratio slider loses focus: position 30
            // gives ratioNumerator (100 - 30) / 10 = 7.0 with ratio 1. Position 150 gives ratio
            // (150 - 80) / 10 = 7.0 with ratioNumerator 1.
            temp = ratioSlider.getValue();
            float ratio = 1.0f;
            float ratioNumerator = 1.0f;

            // The empty statement leaves both parts at 1.0 for position 90, so setRatio receives
            // 1:1.
            if (temp == 90);
            else if (temp < 90)
                ratioNumerator = (float)(100 - temp) / 10.0f;
            else if (temp > 90)
                ratio = (float)(temp - 80) / 10.0f;

            compressor.setRatio(ratioNumerator, ratio, true);
        }
        else if (event.getSource() == thresholdSlider)
        {
            // Slider focus branches commit the current position with true but skip updateData,
            // since the slider already shows the value.
            compressor.setThreshold((float)thresholdSlider.getValue(), true);
        }
        else if (event.getSource() == gainSlider)
        {
            compressor.setKneeLevel(gainSlider.getValue(), true);
        }
        else if (event.getSource() == attackSlider)
        {
            // Converts tenths back to units: position 125 becomes 12.5.
            compressor.setAttack((float)attackSlider.getValue() / 10.0f, true);
        }
        else if (event.getSource() == releaseSlider)
        {
            compressor.setRelease(releaseSlider.getValue(), true);
        }
        else if (event.getSource() == outputGainSlider)
        {
            // Position -35 becomes -3.5 before setMakeupGain.
            compressor.setMakeupGain((float)outputGainSlider.getValue() / 10.0f, true);
        }
        else if (event.getSource() == kneeSlider)
        {
            compressor.setLookAhead(kneeSlider.getValue(), true);
        }
        else if (event.getSource() == mixSlider)
        {
            compressor.setSmoothing(mixSlider.getValue(), true);
        }
    }

    /**
     * Runs on every slider move, whether made by the user or by code. Each branch commits the
     * value through the matching setter and then calls updateData so that the text field follows
     * the slider.
     */
    public void stateChanged(ChangeEvent event)
    {
        int temp;
        // Slider changes made by updateData arrive here while updating is true and are ignored.
        // Without this check, they would write truncated slider values back over a typed fraction
        // and would re-enter updateData.
        if (updating) return;

        if (event.getSource() == ratioSlider)
        {
            // The same mapping as in focusLost. Position 50 gives (100 - 50) / 10 = 5.0 for
            // ratioNumerator, matching the "5:1" caption. Position 130 gives (130 - 80) / 10 = 5.0
            // for ratio, matching "1:5".
            temp = ratioSlider.getValue();
            float ratio = 1.0f;
            float ratioNumerator = 1.0f;

            if (temp == 90);
            else if (temp < 90)
                ratioNumerator = (100 - temp) / 10.0f;
            else if (temp > 90)
                ratio = (temp - 80) / 10.0f;

            compressor.setRatio(ratioNumerator, ratio, false);
            // updateData recomputes the field text and caption from what setRatio stored, so the
            // display follows the compressor and not the raw position.
            updateData();
        }
        else if (event.getSource() == thresholdSlider)
        {
            compressor.setThreshold((float)thresholdSlider.getValue(), false);
            // The slider's whole-number position is passed as a float, so threshold changes
            // through the slider never carry a fraction.
            updateData();
        }
        else if (event.getSource() == gainSlider)
        {
            compressor.setKneeLevel(gainSlider.getValue(), false);
            updateData();
        }
        else if (event.getSource() == attackSlider)
        {
            compressor.setAttack((float)attackSlider.getValue() / 10.0f, false);
            // Attack positions are tenths, so the stored attack moves in steps of 0.1.
            updateData();
        }
        else if (event.getSource() == releaseSlider)
        {
            compressor.setRelease(releaseSlider.getValue(), false);
            // Release positions map one to one onto the stored value.
            updateData();
        }
        else if (event.getSource() == outputGainSlider)
        {
            compressor.setMakeupGain((float)outputGainSlider.getValue() / 10.0f, false);
            // Output gain positions are tenths: position 45 becomes 4.5.
            updateData();
        }
        else if (event.getSource() == kneeSlider)
        {
            compressor.setLookAhead(kneeSlider.getValue(), false);
            // Whole-number steps from 0 to 10 reach setLookAhead.
            updateData();
        }
        else if (event.getSource() == mixSlider)
        {
            compressor.setSmoothing(mixSlider.getValue(), true);
            updateData();
        }
    }

    /**
     * Fires on user clicks and also when updateData calls setSelected with a different state. In
     * the second case, the compressor's own sideChain value is passed back to setSideChain.
     */
    public void itemStateChanged(ItemEvent event)
    {
        if (event.getSource() == sideChainCheckBox)
        {
            // The box state is sent directly and the method does not call updateData afterwards.
            compressor.setSideChain(sideChainCheckBox.isSelected());
        }
    }

    /**
     * Copies every compressor value into the controls. It is called after each edit and once from
     * the constructor. Setting slider values here can fire stateChanged, which ignores them, so a
     * typed fraction is not cut to the slider's step.
     */
    public void updateData()
    {
        // Raised before any slider is touched. stateChanged returns at once until the flag is
        // cleared at the end.
        updating = true;
        sideChainCheckBox.setSelected(compressor.sideChain);

        // Both parts must equal exactly 1 for the neutral display. Any other pair falls through to
        // one of the two branches below.
        if ((compressor.ratio == 1) && (compressor.ratioNumerator == 1))
        {
            ratioSlider.setValue(90);
            ratioField.setText(new PackedStringDecoder((new long[] { 5186084049020449699L, -1117797523474807085L })).toString());
            ratioLabel.setText(compressor.localizer.lookupValue(new PackedStringDecoder((new long[] { 3472400036970036099L, 3216349367561248429L })).toString()) + ":");
        }
        else if (compressor.ratio > 1)
        {
            // The slider position is computed as 100 - ratio * 10 and truncated: a ratio of 2
            // gives position 80. The field shows the ratio followed by a decoded suffix.
            ratioSlider.setValue((int)(100 - compressor.ratio * 10));
            ratioField.setText(Float.toString(compressor.ratio) + new PackedStringDecoder((new long[] { 7885709851391461108L, 1679912813995488817L })).toString());
            ratioLabel.setText(compressor.localizer.lookupValue(new PackedStringDecoder((new long[] { 4993657723519346903L, -1313468258791634620L, -2509379085170771431L })).toString()) + ":");
        }
        else
        {
            // The slider position is computed as 80 + ratioNumerator * 10 and truncated: a
            // numerator of 3 gives position 110. The field shows a decoded prefix followed by the
            // numerator.
            ratioSlider.setValue((int)(80 + compressor.ratioNumerator * 10));
            ratioField.setText(new PackedStringDecoder((new long[] { 4836868196498193296L, 1158379245432115189L })).toString() + Float.toString(compressor.ratioNumerator));
            ratioLabel.setText(compressor.localizer.lookupValue(new PackedStringDecoder((new long[] { 3445272085227245901L, -1806502885170322110L, 2187646516447694248L })).toString()) + ":");
        }
        // Both the slider and the field show the threshold truncated to a whole number, so a
        // stored -30.7 appears as -30 in both.
        thresholdSlider.setValue((int)compressor.threshold);
        thresholdField.setText(Integer.toString((int)compressor.threshold));
        gainSlider.setValue((int)compressor.kneeLevel);
        gainField.setText(Integer.toString((int)compressor.kneeLevel));
        // Attack is scaled into tenths for the slider, so 12.57 puts it at 125. The field keeps
        // the full float text.
        attackSlider.setValue((int)(compressor.attack * 10.0f));
        attackField.setText(Float.toString(compressor.attack));
        // Release is truncated to int for both the slider and the field.
        releaseSlider.setValue((int)compressor.release);
        releaseField.setText(Integer.toString((int)compressor.release));
        // Makeup gain is shown in tenths on the slider and in full in the field.
        outputGainSlider.setValue((int)(compressor.makeupGain * 10.0f));
        outputGainField.setText(Float.toString(compressor.makeupGain));
        // The slider gets the truncated look-ahead value and the field gets the full float, so 2.5
        // appears as 2 on the slider and 2.5 in the field.
        kneeSlider.setValue((int)compressor.lookAhead);
        kneeField.setText(Float.toString(compressor.lookAhead));

        // Selects exactly one radio button from the averaging value: 0 means off and any other
        // value means on.
        if (compressor.averaging == 0)
        {
            sideChainOffRadio.setSelected(true);
            sideChainOnRadio.setSelected(false);
        }
        else
        {
            sideChainOffRadio.setSelected(false);
            sideChainOnRadio.setSelected(true);
        }
        // The smoothing value is truncated for the slider, while the field keeps the fraction.
        mixSlider.setValue((int)compressor.smoothing);
        mixField.setText(Float.toString(compressor.smoothing));

        // Same test as the radio buttons above. The mix controls are usable only while averaging
        // is nonzero.
        if (compressor.averaging == 0)
        {
            mixField.setEnabled(false);
            mixSlider.setEnabled(false);
        }
        else
        {
            mixField.setEnabled(true);
            mixSlider.setEnabled(true);
        }
        // Cleared last so that user slider moves after this point reach the compressor again.
        updating = false;
    }

    /**
     * Component traversal policy for the side-chain compressor
     * panel.
     * 
     * Components are visited in a fixed cycle starting at the
     * sideChainCheckBox; the mix controls are skipped when disabled.
     */
    private static class FocusPolicy extends ContainerOrderFocusTraversalPolicy {
    	/**
    	 * Focus enters the panel at the side-chain check box.
    	 */
    	public Component getDefaultComponent(Container container) {
    		return panel.sideChainCheckBox;
    	}

    	/**
    	 * When the mix slider is disabled, the cycle ends at the on radio button instead.
    	 */
    	public Component getLastComponent(Container c) {
    		if (panel.mixSlider.isEnabled())
    			return panel.mixSlider;
    		return panel.sideChainOnRadio;
    	}

    	/**
    	 * The first component matches the default, so a forward wrap and entry into the panel both
    	 * land on the check box.
    	 */
    	public Component getFirstComponent(Container c) {
    		return panel.sideChainCheckBox;
    	}

    	/**
    	 * Walks the cycle backwards, slider before field in each row. Any component not listed
    	 * here falls to the check box.
    	 */
    	public Component getComponentBefore(Container container, Component comp) {
    		if (comp == panel.mixSlider)
    			return panel.mixField;
    		if (comp == panel.mixField)
    			return panel.sideChainOnRadio;
    		if (comp == panel.sideChainOnRadio)
    			return panel.sideChainOffRadio;
    		if (comp == panel.sideChainOffRadio)
    			return panel.kneeSlider;
    		if (comp == panel.kneeSlider)
    			return panel.kneeField;
    		if (comp == panel.kneeField)
    			return panel.outputGainSlider;
    		if (comp == panel.outputGainSlider)
    			return panel.outputGainField;
    		if (comp == panel.outputGainField)
    			return panel.releaseSlider;
    		if (comp == panel.releaseSlider)
    			return panel.releaseField;
    		if (comp == panel.releaseField)
    			return panel.attackSlider;
    		if (comp == panel.attackSlider)
    			return panel.attackField;
    		if (comp == panel.attackField)
    			return panel.gainSlider;
    		if (comp == panel.gainSlider)
    			return panel.gainField;
    		if (comp == panel.gainField)
    			return panel.thresholdSlider;
    		if (comp == panel.thresholdSlider)
    			return panel.thresholdField;
    		if (comp == panel.thresholdField)
    			return panel.ratioSlider;
    		if (comp == panel.ratioSlider)
    			return panel.sideChainCheckBox;
    		// A backward step from the check box wraps to the last enabled stop, using the same
    		// test as getLastComponent.
    		if (comp == panel.sideChainCheckBox) {
    			if (panel.mixSlider.isEnabled())
    				return panel.mixSlider;
    			return panel.sideChainOnRadio;
    		}
    		// A component outside the known list, such as a caption or an empty panel, maps to the
    		// check box.
    		return panel.sideChainCheckBox;
    	}

    	/**
    	 * Walks the cycle forwards: check box, ratio slider, then for each later row the field
    	 * followed by its slider, then the two radio buttons and, when enabled, the mix field and
    	 * mix slider. It skips ratioField, which is disabled.
    	 */
    	public Component getComponentAfter(Container container, Component comp) {
    		if (comp == panel.sideChainCheckBox)
    			return panel.ratioSlider;
    		if (comp == panel.ratioSlider)
    			return panel.thresholdField;
    		if (comp == panel.thresholdField)
    			return panel.thresholdSlider;
    		if (comp == panel.thresholdSlider)
    			return panel.gainField;
    		if (comp == panel.gainField)
    			return panel.gainSlider;
    		if (comp == panel.gainSlider)
    			return panel.attackField;
    		if (comp == panel.attackField)
    			return panel.attackSlider;
    		if (comp == panel.attackSlider)
    			return panel.releaseField;
    		if (comp == panel.releaseField)
    			return panel.releaseSlider;
    		if (comp == panel.releaseSlider)
    			return panel.outputGainField;
    		if (comp == panel.outputGainField)
    			return panel.outputGainSlider;
    		if (comp == panel.outputGainSlider)
    			return panel.kneeField;
    		if (comp == panel.kneeField)
    			return panel.kneeSlider;
    		if (comp == panel.kneeSlider)
    			return panel.sideChainOffRadio;
    		if (comp == panel.sideChainOffRadio)
    			return panel.sideChainOnRadio;
    		// The mix field's enabled state decides whether the cycle continues into the mix row
    		// or wraps. updateData and the radio handlers keep it in step with the mix slider.
    		if (comp == panel.sideChainOnRadio) {
    			if (panel.mixField.isEnabled())
    				return panel.mixField;
    			return panel.sideChainCheckBox;
    		}
    		if (comp == panel.mixField)
    			return panel.mixSlider;
    		// After the last mix control, the cycle wraps back to the check box.
    		if (comp == panel.mixSlider)
    			return panel.sideChainCheckBox;
    		return panel.sideChainCheckBox;
    	}

    	/**
    	 * A static nested class has no outer instance, so it keeps its own reference to the panel
    	 * whose controls it orders.
    	 */
    	private SideChainedCompressorPanel panel;

    	/**
    	 * Private constructor, called only by the panel's constructor, which passes the panel
    	 * itself.
    	 */
    	private FocusPolicy(SideChainedCompressorPanel panel) {
    		this.panel = panel;
    	}

    }
}
