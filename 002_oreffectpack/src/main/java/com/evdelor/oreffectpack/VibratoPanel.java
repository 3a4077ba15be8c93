/*
 * Builds a Swing control panel for a Vibrato effect with eight numeric parameters and a check box.
 * Each parameter has a text field and a vertical slider, and the check box is bound to the
 * effect's linked flag. Every listener writes through one of the shared vibrato object's setters
 * and then calls updateData, which rewrites every control from vibrato's public fields, so vibrato
 * holds the values and the controls only mirror it. Sliders write while focused and again when
 * they lose focus; fields commit on Enter or on focus loss, and only focus loss shows error
 * dialogs. The constructor must assign vibrato before its closing updateData call, and a private
 * FocusPolicy fixes the tab order over the seventeen controls.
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
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Hashtable;

import javax.sound.sampled.AudioFormat;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Acts as its own ActionListener, FocusListener, ItemListener and ChangeListener for every control
 * it creates. Each handler tells the controls apart by comparing the event source by reference
 * against the fields below, so a new control needs its own branch in each handler it registers
 * with.
 */
public class VibratoPanel extends JPanel implements com.evdelor.oreffect.EffectPanelInterface, ActionListener, FocusListener, ItemListener, ChangeListener  {
    /**
     * Effect edited by this panel. It is assigned only near the end of the constructor, so the
     * constructor reads its labels through the effect parameter instead, and updateData must not
     * run before the assignment.
     */
    private Vibrato vibrato;
    /**
     * Text fields, one per parameter, each paired with the slider of the same prefix. Go by this
     * mapping of pairs to setters rather than by the field names: leftRate calls setAmpDepthLeft,
     * leftDepth calls setAmpDepthRight, rightRate calls setAmpRateLeft, rightDepth calls
     * setAmpRateRight, leftRatio calls setPitchDepthLeft, rightRatio calls setPitchDepthRight,
     * leftLevel calls setPitchRateLeft and rightLevel calls setPitchRateRight.
     */
    JTextField leftRateField;
    JTextField leftDepthField;
    JTextField rightRateField;
    JTextField rightDepthField;
    JTextField leftRatioField;
    JTextField rightRatioField;
    JTextField leftLevelField;
    JTextField rightLevelField;
    /**
     * Sliders hold integers. The rate, depth and level sliders count tenths, so position 35 means
     * 3.5. The ratio sliders count thousandths above 1, so position 20 means 1.020.
     */
    JSlider leftRateSlider;
    JSlider leftDepthSlider;
    JSlider rightRateSlider;
    JSlider rightDepthSlider;
    JSlider leftRatioSlider;
    JSlider rightRatioSlider;
    JSlider leftLevelSlider;
    JSlider rightLevelSlider;
    /**
     * Mirrors vibrato.linked in updateData and drives setLinked in itemStateChanged; nothing here
     * ties it to any enable flag.
     */
    JCheckBox enabledBox;
    /**
     *
     * @param effect input effect
     * @param af input audio format
     */
    public VibratoPanel(Vibrato effect, AudioFormat af) {
        // Outer grid. Row 0 has subPanel1 in column 0 and subPanel1b in column 1, and row 1 holds
        // the check box.
        GridBagLayout gridBagLayout1 = new GridBagLayout();
        // One constraints object is reused for every component placed in this grid.
        // GridBagLayout.setConstraints stores a copy, so reuse is harmless. Every field set
        // earlier still applies to later components until it is overwritten, and much of the
        // layout below depends on such carried-over values.
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        this.setLayout(gridBagLayout1);

        // subPanel1 has a heading label in row 0 and two column headings in row 1. Row 2 holds
        // subPanel2 (the leftRate and leftDepth pairs) and subPanel3 (the rightRate and rightDepth
        // pairs).
        JPanel subPanel1 = new JPanel();
        GridBagLayout gridBagLayout2 = new GridBagLayout();
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        subPanel1.setLayout(gridBagLayout2);

        // All visible texts in this panel come from effect.settings.lookupValue, keyed by a string
        // that PackedStringDecoder builds from a long array. Controls that pass identical arrays
        // show the same text.
        JLabel tremoloLabel = new JLabel(effect.settings.lookupValue((new PackedStringDecoder(new long[]{5260924409633073671L,3740555480389705607L})).toString()));
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.weighty = 0.0;
        // With fill NONE the heading keeps its preferred size instead of stretching across the
        // weighted column.
        gridBagConstraints2.fill = GridBagConstraints.NONE;
        gridBagConstraints2.anchor = GridBagConstraints.NORTHWEST;
        gridBagLayout2.setConstraints(tremoloLabel,gridBagConstraints2);
        subPanel1.add(tremoloLabel);

        // gridx stays 0 from the heading, so only the row changes. The top inset of 5 set here
        // also carries over to the next label.
        JLabel tremoloSpeedLabel = new JLabel(effect.settings.lookupValue((new PackedStringDecoder(new long[]{-2249211112423419617L,4258916340414185794L,7996912223986651041L})).toString()));
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.insets.top = 5;
        gridBagLayout2.setConstraints(tremoloSpeedLabel,gridBagConstraints2);
        subPanel1.add(tremoloSpeedLabel);

        JLabel tremoloDepthLabel = new JLabel(effect.settings.lookupValue((new PackedStringDecoder(new long[]{5095536396083386187L,-2063869848228247074L,5552396998203627849L})).toString()));
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.insets.left = 5;
        gridBagLayout2.setConstraints(tremoloDepthLabel,gridBagConstraints2);
        subPanel1.add(tremoloDepthLabel);

        // subPanel2 has two columns. Each column stacks a label in row 0, a field in row 1 and a
        // slider in row 2.
        JPanel subPanel2 = new JPanel();
        GridBagLayout gridBagLayout3 = new GridBagLayout();
        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        subPanel2.setLayout(gridBagLayout3);

        // The lookup key here is also used by labelRightRate, labelLeftFreq and labelRightFreq; a
        // colon is appended to the looked-up text.
        JLabel labelLeftRate = new JLabel(effect.settings.lookupValue((new PackedStringDecoder(new long[]{4712927404258943393L,-5733099582542755843L})).toString()) +":");
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 0;
        gridBagConstraints3.weightx = 1.0;
        gridBagConstraints3.weighty = 0.0;
        // Unlike the headings, cells in this sub-grid use fill BOTH, so fields and sliders stretch
        // to the cell width.
        gridBagConstraints3.fill = GridBagConstraints.BOTH;
        gridBagConstraints3.anchor = GridBagConstraints.NORTHWEST;
        gridBagLayout3.setConstraints(labelLeftRate, gridBagConstraints3);
        subPanel2.add(labelLeftRate);

        // The width is five columns. Enter goes to actionPerformed and leaving the field goes to
        // focusLost; both accept only 0 to 10 here.
        leftRateField = new JTextField(5);
        // This tooltip key is shared by both leftRate and leftDepth controls.
        leftRateField.setToolTipText(effect.settings.lookupValue((new PackedStringDecoder(new long[]{-6816182041331448801L,-794821067766941703L,-2140952847894461952L,-8507061820881996980L,-1476272873330062774L,5758148431386692370L})).toString()));
        leftRateField.addActionListener(this);
        leftRateField.addFocusListener(this);
        // The top inset of 5 set here stays in effect for the slider row below.
        gridBagConstraints3.gridy = 1;
        gridBagConstraints3.insets.top = 5;
        gridBagLayout3.setConstraints(leftRateField, gridBagConstraints3);
        subPanel2.add(leftRateField);


        // Maps slider positions to displayed numbers on the tenths scale, so position 60 is
        // labeled 6. The same table is shared by leftRateSlider and leftDepthSlider.
        Hashtable<Integer, Component> labelTable = new Hashtable<>();
        labelTable.put(0, new SmallLabel("0"));
        labelTable.put(20, new SmallLabel("2"));
        labelTable.put(40, new SmallLabel("4"));
        labelTable.put(60, new SmallLabel("6"));
        labelTable.put(80, new SmallLabel("8"));
        labelTable.put(100, new SmallLabel("10"));

        // Positions 0 to 100 cover 0.0 to 10.0, matching the 10 bound the field handlers check.
        // The starting value 2 is replaced by the updateData call at the end of the constructor.
        leftRateSlider = new JSlider(JSlider.VERTICAL,
                0, 100, 2); // each unit = 0.1
        // A major tick every 20 positions is every 2.0, and a minor tick every 5 positions is
        // every 0.5.
        leftRateSlider.setMajorTickSpacing(20);
        leftRateSlider.setMinorTickSpacing(5);
        leftRateSlider.setPaintTicks(true);
        leftRateSlider.setPaintLabels(true);
        // The custom table replaces the labels that setPaintLabels would otherwise generate from
        // the major spacing.
        leftRateSlider.setLabelTable(labelTable);
        leftRateSlider.setToolTipText(effect.settings.lookupValue((new PackedStringDecoder(new long[]{-6816182041331448801L,-794821067766941703L,-2140952847894461952L,-8507061820881996980L,-1476272873330062774L,5758148431386692370L})).toString()));
        // Listeners are attached after the initial value is set, so building the slider sends no
        // events into stateChanged.
        leftRateSlider.addChangeListener(this);
        leftRateSlider.addFocusListener(this);
        gridBagConstraints3.gridy = 2;
        // Row 2 gets all extra vertical height so the sliders grow. weighty goes back to 0 before
        // the next label.
        gridBagConstraints3.weighty = 1.0;
        gridBagLayout3.setConstraints(leftRateSlider, gridBagConstraints3);
        subPanel2.add(leftRateSlider);

        // Second column of subPanel2. It clears the top inset and weighty left by the slider row,
        // and the 5-pixel left inset set here also applies to the field and slider below.
        JLabel labelLeftDepth = new JLabel(effect.settings.lookupValue((new PackedStringDecoder(new long[]{7430580029762358701L,-1646501960482349989L})).toString()) +":");
        gridBagConstraints3.gridx = 1;
        gridBagConstraints3.gridy = 0;
        gridBagConstraints3.insets.left = 5;
        gridBagConstraints3.insets.top = 0;
        gridBagConstraints3.weighty = 0.0;
        gridBagLayout3.setConstraints(labelLeftDepth, gridBagConstraints3);
        subPanel2.add(labelLeftDepth);

        leftDepthField = new JTextField(5);
        leftDepthField.setToolTipText(effect.settings.lookupValue((new PackedStringDecoder(new long[]{-6816182041331448801L,-794821067766941703L,-2140952847894461952L,-8507061820881996980L,-1476272873330062774L,5758148431386692370L})).toString()));
        leftDepthField.addActionListener(this);
        leftDepthField.addFocusListener(this);
        // Restores the 5-pixel top gap for the field row after the label row cleared it.
        gridBagConstraints3.gridy = 1;
        gridBagConstraints3.insets.top = 5;
        gridBagLayout3.setConstraints(leftDepthField, gridBagConstraints3);
        subPanel2.add(leftDepthField);

        // Uses the same tenths scale, range and label table as leftRateSlider.
        leftDepthSlider = new JSlider(JSlider.VERTICAL,
                0, 100, 2); // each unit = 0.1
        leftDepthSlider.setMajorTickSpacing(20);
        leftDepthSlider.setMinorTickSpacing(5);
        leftDepthSlider.setPaintTicks(true);
        leftDepthSlider.setPaintLabels(true);
        leftDepthSlider.setLabelTable(labelTable);
        leftDepthSlider.setToolTipText(effect.settings.lookupValue((new PackedStringDecoder(new long[]{-6816182041331448801L,-794821067766941703L,-2140952847894461952L,-8507061820881996980L,-1476272873330062774L,5758148431386692370L})).toString()));
        leftDepthSlider.addChangeListener(this);
        leftDepthSlider.addFocusListener(this);
        gridBagConstraints3.gridy = 2;
        gridBagConstraints3.weighty = 1.0;
        gridBagLayout3.setConstraints(leftDepthSlider, gridBagConstraints3);
        subPanel2.add(leftDepthSlider);


        // Places subPanel2 at row 2, column 0 of subPanel1. The left inset goes back to 0 because
        // the depth heading set it to 5, and weighty 1 lets this row take the extra height. The
        // top inset of 5 is still inherited.
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 2;
        gridBagConstraints2.weighty = 1.0;
        gridBagConstraints2.insets.left = 0;
        gridBagLayout2.setConstraints(subPanel2, gridBagConstraints2);
        subPanel1.add(subPanel2);

        // subPanel3 mirrors subPanel2 but uses a 0 to 20 scale for both of its pairs.
        JPanel subPanel3 = new JPanel();
        GridBagLayout gridBagLayout4 = new GridBagLayout();
        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        subPanel3.setLayout(gridBagLayout4);

        JLabel labelRightRate = new JLabel(effect.settings.lookupValue((new PackedStringDecoder(new long[]{4712927404258943393L,-5733099582542755843L})).toString()) + ":");
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.gridy = 0;
        gridBagConstraints4.weightx = 1.0;
        gridBagConstraints4.weighty = 0.0;
        gridBagConstraints4.fill = GridBagConstraints.BOTH;
        gridBagConstraints4.anchor = GridBagConstraints.NORTHWEST;
        gridBagLayout4.setConstraints(labelRightRate, gridBagConstraints4);
        subPanel3.add(labelRightRate);

        // The handlers accept 0 to 20 for this field, double the leftRate bound.
        rightRateField = new JTextField(5);
        rightRateField.setToolTipText(effect.settings.lookupValue((new PackedStringDecoder(new long[]{2374924929960170448L,6460007635170908236L,-6258052666306785151L,-7636347370795197720L,3993281859058396165L,7470248446551895324L,8936179115816433285L})).toString()));
        rightRateField.addActionListener(this);
        rightRateField.addFocusListener(this);
        gridBagConstraints4.gridy = 1;
        gridBagConstraints4.insets.top = 5;
        gridBagLayout4.setConstraints(rightRateField, gridBagConstraints4);
        subPanel3.add(rightRateField);

        // Positions 0 to 200 are labeled 0 to 20 on the tenths scale, so position 150 shows 15.
        // The table is shared by the rightRate, rightDepth, leftLevel and rightLevel sliders.
        Hashtable<Integer, Component> labelTable2 = new Hashtable<>();
        labelTable2.put(0, new SmallLabel("0"));
        labelTable2.put(50, new SmallLabel("5"));
        labelTable2.put(100, new SmallLabel("10"));
        labelTable2.put(150, new SmallLabel("15"));
        labelTable2.put(200, new SmallLabel("20"));

        // Positions 0 to 200 cover 0.0 to 20.0. Major ticks every 50 are every 5.0, and minor
        // ticks every 10 are every 1.0.
        rightRateSlider = new JSlider(JSlider.VERTICAL,
                0, 200, 2); // each unit = 0.1
        rightRateSlider.setMajorTickSpacing(50);
        rightRateSlider.setMinorTickSpacing(10);
        rightRateSlider.setPaintTicks(true);
        rightRateSlider.setPaintLabels(true);
        rightRateSlider.setLabelTable(labelTable2);
        rightRateSlider.setToolTipText(effect.settings.lookupValue((new PackedStringDecoder(new long[]{2374924929960170448L,6460007635170908236L,-6258052666306785151L,-7636347370795197720L,3993281859058396165L,7470248446551895324L,8936179115816433285L})).toString()));
        rightRateSlider.addChangeListener(this);
        rightRateSlider.addFocusListener(this);
        gridBagConstraints4.gridy = 2;
        gridBagConstraints4.weighty = 1.0;
        gridBagLayout4.setConstraints(rightRateSlider, gridBagConstraints4);
        subPanel3.add(rightRateSlider);

        // Same lookup key as labelLeftDepth. This starts column 1 of subPanel3, clearing the
        // slider row's top inset and weighty.
        JLabel labelRightDepth = new JLabel(effect.settings.lookupValue((new PackedStringDecoder(new long[]{7430580029762358701L,-1646501960482349989L})).toString()) + ":");
        gridBagConstraints4.gridx = 1;
        gridBagConstraints4.gridy = 0;
        gridBagConstraints4.insets.left = 5;
        gridBagConstraints4.insets.top = 0;
        gridBagConstraints4.weighty = 0.0;
        gridBagLayout4.setConstraints(labelRightDepth, gridBagConstraints4);
        subPanel3.add(labelRightDepth);

        rightDepthField = new JTextField(5);
        rightDepthField.setToolTipText(effect.settings.lookupValue((new PackedStringDecoder(new long[]{2374924929960170448L,6460007635170908236L,-6258052666306785151L,-7636347370795197720L,3993281859058396165L,7470248446551895324L,8936179115816433285L})).toString()));
        rightDepthField.addActionListener(this);
        rightDepthField.addFocusListener(this);
        gridBagConstraints4.gridy = 1;
        gridBagConstraints4.insets.top = 5;
        gridBagLayout4.setConstraints(rightDepthField, gridBagConstraints4);
        subPanel3.add(rightDepthField);

        // Uses the same 0 to 200 tenths scale as rightRateSlider.
        rightDepthSlider = new JSlider(JSlider.VERTICAL,
                0, 200, 2); // each unit = 0.1
        rightDepthSlider.setMajorTickSpacing(50);
        rightDepthSlider.setMinorTickSpacing(10);
        rightDepthSlider.setPaintTicks(true);
        rightDepthSlider.setPaintLabels(true);
        rightDepthSlider.setLabelTable(labelTable2);
        rightDepthSlider.setToolTipText(effect.settings.lookupValue((new PackedStringDecoder(new long[]{2374924929960170448L,6460007635170908236L,-6258052666306785151L,-7636347370795197720L,3993281859058396165L,7470248446551895324L,8936179115816433285L})).toString()));
        rightDepthSlider.addChangeListener(this);
        rightDepthSlider.addFocusListener(this);
        gridBagConstraints4.gridy = 2;
        gridBagConstraints4.weighty = 1.0;
        gridBagLayout4.setConstraints(rightDepthSlider, gridBagConstraints4);
        subPanel3.add(rightDepthSlider);

        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.insets.left = 5;
        gridBagLayout2.setConstraints(subPanel3, gridBagConstraints2);
        subPanel1.add(subPanel3);

        // subPanel1 sits at row 0, column 0 of the outer grid. With weightx 0 it keeps its
        // preferred width, and all extra width goes to subPanel1b, which gets weightx 1.
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.weightx = 0.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets.top = 5;
        gridBagConstraints1.insets.left = 5;
        gridBagConstraints1.insets.bottom = 5;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagLayout1.setConstraints(subPanel1, gridBagConstraints1);
        this.add(subPanel1);

        // subPanel1b repeats subPanel1's structure for the four remaining parameters, using its
        // own layout and constraints objects.
        JPanel subPanel1b = new JPanel();
        GridBagLayout gridBagLayout2b = new GridBagLayout();
        GridBagConstraints gridBagConstraints2b = new GridBagConstraints();
        subPanel1b.setLayout(gridBagLayout2b);

        JLabel vibratoLabel = new JLabel(effect.settings.lookupValue((new PackedStringDecoder(new long[]{-5129111892352217906L,3454924016693217089L})).toString()));
        gridBagConstraints2b.gridx = 0;
        gridBagConstraints2b.gridy = 0;
        gridBagConstraints2b.weightx = 1.0;
        gridBagConstraints2b.weighty = 0.0;
        gridBagConstraints2b.fill = GridBagConstraints.NONE;
        gridBagConstraints2b.anchor = GridBagConstraints.NORTHWEST;
        gridBagLayout2b.setConstraints(vibratoLabel,gridBagConstraints2b);
        subPanel1b.add(vibratoLabel);

        // Sits in row 1 under vibratoLabel, and the 5-pixel top gap carries over to the next
        // heading.
        JLabel vibratoFreqLabel = new JLabel(effect.settings.lookupValue((new PackedStringDecoder(new long[]{-1331594800690721776L,2302253460356512960L})).toString()));
        gridBagConstraints2b.gridy = 1;
        gridBagConstraints2b.insets.top = 5;
        gridBagLayout2b.setConstraints(vibratoFreqLabel,gridBagConstraints2b);
        subPanel1b.add(vibratoFreqLabel);

        // Same lookup key as tremoloDepthLabel. It is placed at row 1, column 1 with a 5-pixel
        // left gap.
        JLabel vibratoDepthLabel = new JLabel(effect.settings.lookupValue((new PackedStringDecoder(new long[]{5095536396083386187L,-2063869848228247074L,5552396998203627849L})).toString()));
        gridBagConstraints2b.gridx = 1;
        gridBagConstraints2b.insets.left = 5;
        gridBagLayout2b.setConstraints(vibratoDepthLabel,gridBagConstraints2b);
        subPanel1b.add(vibratoDepthLabel);

        // subPanel2b holds the leftRatio pair in column 0 and the rightRatio pair in column 1.
        JPanel subPanel2b = new JPanel();
        GridBagLayout gridBagLayout3b = new GridBagLayout();
        GridBagConstraints gridBagConstraints3b = new GridBagConstraints();
        subPanel2b.setLayout(gridBagLayout3b);

        // Same lookup key as labelLeftRate. It heads the leftRatio pair.
        JLabel labelLeftFreq = new JLabel(effect.settings.lookupValue((new PackedStringDecoder(new long[]{4712927404258943393L,-5733099582542755843L})).toString()) + ":");
        gridBagConstraints3b.gridx = 0;
        gridBagConstraints3b.gridy = 0;
        gridBagConstraints3b.weightx = 1.0;
        gridBagConstraints3b.weighty = 0.0;
        gridBagConstraints3b.fill = GridBagConstraints.BOTH;
        gridBagConstraints3b.anchor = GridBagConstraints.NORTHWEST;
        gridBagLayout3b.setConstraints(labelLeftFreq, gridBagConstraints3b);
        subPanel2b.add(labelLeftFreq);

        // The handlers accept only values from 1.0 to 1.05 in this field.
        leftRatioField = new JTextField(5);
        leftRatioField.setToolTipText(effect.settings.lookupValue((new PackedStringDecoder(new long[]{-1891457585600765155L,3268685682096285608L,-2166644319296199777L,7743970133347351091L,4387548601690060146L,877193872167981232L})).toString()));
        leftRatioField.addActionListener(this);
        leftRatioField.addFocusListener(this);
        gridBagConstraints3b.gridy = 1;
        gridBagConstraints3b.insets.top = 5;
        gridBagLayout3b.setConstraints(leftRatioField, gridBagConstraints3b);
        subPanel2b.add(leftRatioField);

        // Labels the ratio scale, where every 10 positions is 0.01, so position 30 reads 1.03. The
        // table is shared by both ratio sliders.
        Hashtable<Integer, Component> labelTable3 = new Hashtable<>();
        labelTable3.put(0, new SmallLabel("1.00"));
        labelTable3.put(10, new SmallLabel("1.01"));
        labelTable3.put(20, new SmallLabel("1.02"));
        labelTable3.put(30, new SmallLabel("1.03"));
        labelTable3.put(40, new SmallLabel("1.04"));
        labelTable3.put(50, new SmallLabel("1.05"));

        // The maximum comes from FilterDesigner.roundTo with zero places, while the label table
        // ends at position 50, labeled 1.05. The starting value 20 (ratio 1.020) is replaced by
        // updateData.
        leftRatioSlider = new JSlider(JSlider.VERTICAL, 0,
                (int)FilterDesigner.roundTo(49.99995422363281,0), 20 );
        leftRatioSlider.setMajorTickSpacing(20); // each N 0.001, ratio is 1.00N
        leftRatioSlider.setMinorTickSpacing(5); // each 0.005
        leftRatioSlider.setPaintTicks(true);
        leftRatioSlider.setPaintLabels(true);
        leftRatioSlider.setLabelTable(labelTable3);
        leftRatioSlider.setToolTipText(effect.settings.lookupValue((new PackedStringDecoder(new long[]{-1891457585600765155L,3268685682096285608L,-2166644319296199777L,7743970133347351091L,4387548601690060146L,877193872167981232L})).toString()));
        leftRatioSlider.addChangeListener(this);
        leftRatioSlider.addFocusListener(this);
        gridBagConstraints3b.gridy = 2;
        gridBagConstraints3b.weighty = 1.0;
        gridBagLayout3b.setConstraints(leftRatioSlider, gridBagConstraints3b);
        subPanel2b.add(leftRatioSlider);

        // Despite its name, this label sits in column 1 above the rightRatio pair, and it uses the
        // same lookup key as labelLeftDepth.
        JLabel labelLeftLevel = new JLabel(effect.settings.lookupValue((new PackedStringDecoder(new long[]{7430580029762358701L,-1646501960482349989L})).toString()) +":");
        gridBagConstraints3b.gridx = 1;
        gridBagConstraints3b.gridy = 0;
        gridBagConstraints3b.insets.left = 5;
        gridBagConstraints3b.insets.top = 0;
        gridBagConstraints3b.weighty = 0.0;
        gridBagLayout3b.setConstraints(labelLeftLevel, gridBagConstraints3b);
        subPanel2b.add(labelLeftLevel);

        // Uses the same 1.0 to 1.05 bounds as leftRatioField.
        rightRatioField = new JTextField(5);
        rightRatioField.setToolTipText(effect.settings.lookupValue((new PackedStringDecoder(new long[]{-1891457585600765155L,3268685682096285608L,-2166644319296199777L,7743970133347351091L,4387548601690060146L,877193872167981232L})).toString()));
        rightRatioField.addActionListener(this);
        rightRatioField.addFocusListener(this);
        gridBagConstraints3b.gridy = 1;
        gridBagConstraints3b.insets.top = 5;
        gridBagLayout3b.setConstraints(rightRatioField, gridBagConstraints3b);
        subPanel2b.add(rightRatioField);

        // Same scale, ticks and label table as leftRatioSlider.
        rightRatioSlider = new JSlider(JSlider.VERTICAL,
                0, (int)FilterDesigner.roundTo(49.99995422363281,0), 20); // each unit = 0.001 (=0.1%) ratio
        rightRatioSlider.setMajorTickSpacing(20);
        rightRatioSlider.setMinorTickSpacing(5);
        rightRatioSlider.setPaintTicks(true);
        rightRatioSlider.setPaintLabels(true);
        rightRatioSlider.setLabelTable(labelTable3);
        rightRatioSlider.setToolTipText(effect.settings.lookupValue((new PackedStringDecoder(new long[]{-1891457585600765155L,3268685682096285608L,-2166644319296199777L,7743970133347351091L,4387548601690060146L,877193872167981232L})).toString()));
        rightRatioSlider.addChangeListener(this);
        rightRatioSlider.addFocusListener(this);
        gridBagConstraints3b.gridy = 2;
        gridBagConstraints3b.weighty = 1.0;
        gridBagLayout3b.setConstraints(rightRatioSlider, gridBagConstraints3b);
        subPanel2b.add(rightRatioSlider);


        // Places subPanel2b at row 2, column 0 of subPanel1b and resets the left inset that the
        // depth heading set.
        gridBagConstraints2b.gridx = 0;
        gridBagConstraints2b.gridy = 2;
        gridBagConstraints2b.weighty = 1.0;
        gridBagConstraints2b.insets.left = 0;
        gridBagLayout2b.setConstraints(subPanel2b, gridBagConstraints2b);
        subPanel1b.add(subPanel2b);

        // subPanel3b holds the leftLevel pair in column 0 and the rightLevel pair in column 1.
        JPanel subPanel3b = new JPanel();
        GridBagLayout gridBagLayout4b = new GridBagLayout();
        GridBagConstraints gridBagConstraints4b = new GridBagConstraints();
        subPanel3b.setLayout(gridBagLayout4b);

        JLabel labelRightFreq = new JLabel(effect.settings.lookupValue((new PackedStringDecoder(new long[]{4712927404258943393L,-5733099582542755843L})).toString()) + ":");
        gridBagConstraints4b.gridx = 0;
        gridBagConstraints4b.gridy = 0;
        gridBagConstraints4b.weightx = 1.0;
        gridBagConstraints4b.weighty = 0.0;
        gridBagConstraints4b.fill = GridBagConstraints.BOTH;
        gridBagConstraints4b.anchor = GridBagConstraints.NORTHWEST;
        gridBagLayout4b.setConstraints(labelRightFreq, gridBagConstraints4b);
        subPanel3b.add(labelRightFreq);

        // Accepts 0 to 20 and drives setPitchRateLeft.
        leftLevelField = new JTextField(5);
        leftLevelField.setToolTipText(effect.settings.lookupValue((new PackedStringDecoder(new long[]{-1871497994656949426L,312889207991283056L,-812331292045367909L,9065924912448725520L,7026034316996558107L,-6047113124756740984L,-8945337914996811642L})).toString()));
        leftLevelField.addActionListener(this);
        leftLevelField.addFocusListener(this);
        gridBagConstraints4b.gridy = 1;
        gridBagConstraints4b.insets.top = 5;
        gridBagLayout4b.setConstraints(leftLevelField, gridBagConstraints4b);
        subPanel3b.add(leftLevelField);

        // Positions 0 to 200 in tenths cover 0.0 to 20.0, labeled from labelTable2.
        leftLevelSlider = new JSlider(JSlider.VERTICAL,
                0, 200, 2); // each unit = 0.1
        leftLevelSlider.setMajorTickSpacing(50);
        leftLevelSlider.setMinorTickSpacing(10);
        leftLevelSlider.setPaintTicks(true);
        leftLevelSlider.setPaintLabels(true);
        leftLevelSlider.setLabelTable(labelTable2);
        leftLevelSlider.setToolTipText(effect.settings.lookupValue((new PackedStringDecoder(new long[]{-1871497994656949426L,312889207991283056L,-812331292045367909L,9065924912448725520L,7026034316996558107L,-6047113124756740984L,-8945337914996811642L})).toString()));
        leftLevelSlider.addChangeListener(this);
        leftLevelSlider.addFocusListener(this);
        gridBagConstraints4b.gridy = 2;
        gridBagConstraints4b.weighty = 1.0;
        gridBagLayout4b.setConstraints(leftLevelSlider, gridBagConstraints4b);
        subPanel3b.add(leftLevelSlider);

        // Same lookup key as labelLeftDepth. It heads the rightLevel pair in column 1.
        JLabel labelRightLevel = new JLabel(effect.settings.lookupValue((new PackedStringDecoder(new long[]{7430580029762358701L,-1646501960482349989L})).toString()) + ":");
        gridBagConstraints4b.gridx = 1;
        gridBagConstraints4b.gridy = 0;
        gridBagConstraints4b.insets.left = 5;
        gridBagConstraints4b.insets.top = 0;
        gridBagConstraints4b.weighty = 0.0;
        gridBagLayout4b.setConstraints(labelRightLevel, gridBagConstraints4b);
        subPanel3b.add(labelRightLevel);

        // Accepts 0 to 20 and drives setPitchRateRight.
        rightLevelField = new JTextField(5);
        rightLevelField.setToolTipText(effect.settings.lookupValue((new PackedStringDecoder(new long[]{-1871497994656949426L,312889207991283056L,-812331292045367909L,9065924912448725520L,7026034316996558107L,-6047113124756740984L,-8945337914996811642L})).toString()));
        rightLevelField.addActionListener(this);
        rightLevelField.addFocusListener(this);
        gridBagConstraints4b.gridy = 1;
        gridBagConstraints4b.insets.top = 5;
        gridBagLayout4b.setConstraints(rightLevelField, gridBagConstraints4b);
        subPanel3b.add(rightLevelField);

        // Uses the same tenths scale as leftLevelSlider.
        rightLevelSlider = new JSlider(JSlider.VERTICAL,
                0, 200, 2); // each unit = 0.1
        rightLevelSlider.setMajorTickSpacing(50);
        rightLevelSlider.setMinorTickSpacing(10);
        rightLevelSlider.setPaintTicks(true);
        rightLevelSlider.setPaintLabels(true);
        rightLevelSlider.setLabelTable(labelTable2);
        rightLevelSlider.setToolTipText(effect.settings.lookupValue((new PackedStringDecoder(new long[]{-1871497994656949426L,312889207991283056L,-812331292045367909L,9065924912448725520L,7026034316996558107L,-6047113124756740984L,-8945337914996811642L})).toString()));
        rightLevelSlider.addChangeListener(this);
        rightLevelSlider.addFocusListener(this);
        gridBagConstraints4b.gridy = 2;
        gridBagConstraints4b.weighty = 1.0;
        gridBagLayout4b.setConstraints(rightLevelSlider, gridBagConstraints4b);
        subPanel3b.add(rightLevelSlider);

        gridBagConstraints2b.gridx = 1;
        gridBagConstraints2b.insets.left = 5;
        gridBagLayout2b.setConstraints(subPanel3b, gridBagConstraints2b);
        subPanel1b.add(subPanel3b);

        // subPanel1b goes to row 0, column 1 of the outer grid. weightx 1 gives it the extra
        // width, and the 20-pixel left inset separates it from subPanel1. The top and bottom
        // insets of 5 and weighty 1 carry over.
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets.right = 5;
        gridBagConstraints1.insets.left = 20;
        gridBagLayout1.setConstraints(subPanel1b, gridBagConstraints1);
        this.add(subPanel1b);


        // Placed at row 1, column 0, the check box inherits from subPanel1b the 20-pixel left
        // inset, 5-pixel right and bottom insets, weightx 1, weighty 1 and fill BOTH, because none
        // of these are reset here.
        enabledBox = new JCheckBox(effect.settings.lookupValue((new PackedStringDecoder(new long[]{-9161468275868030085L,-5581611554007027204L,5869927854805136879L})).toString()));
        // Only an item listener is attached, so the box takes part in updates through
        // itemStateChanged and not through the focus handlers.
        enabledBox.addItemListener(this);
        enabledBox.setToolTipText(effect.settings.lookupValue((new PackedStringDecoder(new long[]{3288709865275250470L,-5937015153392855349L,8229511776606576776L,4716843470696016020L,1936391347984487799L,5380619117475720307L,2644801334122951710L,-7660516525723262450L,3095758329111222701L})).toString()));
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.insets.top = 5;
        gridBagLayout1.setConstraints(enabledBox, gridBagConstraints1);
        this.add(enabledBox);

        // set up traversal policy
        this.vibrato = effect;
        // The installed policy supplies the tab order defined by the inner FocusPolicy class.
        this.setFocusTraversalPolicy(new FocusPolicy());
        // Must follow the vibrato assignment. It replaces the placeholder slider positions and
        // fills every field from the effect's current values.
        updateData();
    }

    /**
     * state listener for slider, updates Vibrato params only while the slider has focus
     * @param e input change event
     */
    public void stateChanged(ChangeEvent e) {
        // The hasFocus check matters because updateData calls setValue on every slider, which
        // fires change events here. Without the check, each refresh would write the truncated
        // slider value back into the effect. For example, ampDepthLeft 3.47 would show as position
        // 34 and then be saved as 3.4.
        if (e.getSource()==leftRateSlider){
            if (leftRateSlider.hasFocus()) {
                // Converts tenths to a value, so position 35 gives 3.5. It passes false as the
                // second argument, whereas focus-loss commits from text fields pass true. It then
                // refreshes all controls.
                vibrato.setAmpDepthLeft(leftRateSlider.getValue() / 10.0f, false);
                updateData();
            }
        } else if (e.getSource()==leftDepthSlider){
            if (leftDepthSlider.hasFocus()) {
                // leftDepthSlider drives setAmpDepthRight on the same 0 to 10 tenths scale.
                vibrato.setAmpDepthRight(leftDepthSlider.getValue() / 10.0f, false);
                updateData();
            }
        } else if (e.getSource()==rightRateSlider){
            if (rightRateSlider.hasFocus()) {
                // rightRateSlider drives setAmpRateLeft on the 0 to 20 tenths scale, so position
                // 150 gives 15.0.
                vibrato.setAmpRateLeft(rightRateSlider.getValue() / 10.0f, false);
                updateData();
            }
        } else if (e.getSource()==rightDepthSlider){
            if (rightDepthSlider.hasFocus()) {
                // rightDepthSlider drives setAmpRateRight on the 0 to 20 tenths scale.
                vibrato.setAmpRateRight(rightDepthSlider.getValue() / 10.0f, false);
                updateData();
            }
        } else if (e.getSource()==leftRatioSlider){
            // Thousandths are added to 1, so position 25 gives a ratio of 1.025.
            if (leftRatioSlider.hasFocus()) {
                // range is 1.00, 1.001, ... 1.05
                vibrato.setPitchDepthLeft(1.0f + (leftRatioSlider.getValue() / 1000.0f), false);
                updateData();
            }
        } else if (e.getSource()==rightRatioSlider){
            if (rightRatioSlider.hasFocus()) {
                // Same mapping for the right channel: position 50 gives 1.05.
                vibrato.setPitchDepthRight(1.0f + (rightRatioSlider.getValue() / 1000.0f), false);
                updateData();
            }
        } else if (e.getSource()==leftLevelSlider){
            if (leftLevelSlider.hasFocus()) {
                // leftLevelSlider drives setPitchRateLeft in tenths, 0 to 20.
                vibrato.setPitchRateLeft(leftLevelSlider.getValue() / 10.0f, false);
                updateData();
            }
        } else if (e.getSource()==rightLevelSlider){
            if (rightLevelSlider.hasFocus()) {
                // rightLevelSlider drives setPitchRateRight in tenths, 0 to 20.
                vibrato.setPitchRateRight(rightLevelSlider.getValue() / 10.0f, false);
                updateData();
            }
        }
    }
    /**
     * Updates Vibrato params, tests for range on "Enter" on corresponding fields
     * @param e input action event
     */
    public void actionPerformed(ActionEvent e) {
        // Runs when Enter is pressed in a field. A value inside the inclusive bounds is written
        // with false and the panel refreshes. Bad input is not reported here: grabbing focus for
        // the paired slider makes the field lose focus, so focusLost runs the same checks, shows
        // the error dialog and takes focus back.
        if (e.getSource()==leftRateField) {
            float value;
            try {
                // Float.parseFloat ignores surrounding whitespace and accepts forms such as 2e0,
                // while empty text throws NumberFormatException, which the catch below handles.
                value = 1.0f * Float.parseFloat(leftRateField.getText());
                // The bounds are inclusive, so 0 and 10 are accepted and 10.01 is rejected.
                if (value < 0.0f || value > 10.0f) {
                    leftRateSlider.grabFocus();
                    return;
                } else {

                    // updateData then rewrites this field through FilterDesigner.roundTo with one
                    // place and sets the slider to the truncated tenths position.
                    vibrato.setAmpDepthLeft(value, false);
                    updateData();
                    return;
                }
            } catch (NumberFormatException x) {
                // Unparsable text takes the same path as an out-of-range value: focus moves to the
                // slider, which leads focusLost to report the error.
                leftRateSlider.grabFocus();
                return;
            }
        } else if (e.getSource()==leftDepthField) {
            float value;
            try {
                value = 1.0f * Float.parseFloat(leftDepthField.getText());
                if (value < 0.0f || value > 10.0f) {
                    leftDepthSlider.grabFocus();
                    return;
                } else {
                    vibrato.setAmpDepthRight(value, false);
                    updateData();
                    return;
                }
            } catch (NumberFormatException x) {
                leftDepthSlider.grabFocus();
                return;
            }

        } else if (e.getSource()==rightRateField) {
            // The bounds here are 0 to 20, and a valid value goes to setAmpRateLeft.
            float value;
            try {
                value = 1.0f * Float.parseFloat(rightRateField.getText());
                if (value < 0.0f || value > 20.0f) {
                    rightRateSlider.grabFocus();
                    return;
                } else {

                    vibrato.setAmpRateLeft(value, false);
                    updateData();
                    return;
                }
            } catch (NumberFormatException x) {
                rightRateSlider.grabFocus();
                return;
            }
        } if (e.getSource()==rightDepthField) {
            float value;
            try {
                value = 1.0f * Float.parseFloat(rightDepthField.getText());
                if (value < 0.0f || value > 20.0f) {
                    rightDepthSlider.grabFocus();
                    return;
                } else {
                    vibrato.setAmpRateRight(value, false);
                    updateData();
                    return;
                }
            } catch (NumberFormatException x) {
                rightDepthSlider.grabFocus();
                return;
            }
        } else if (e.getSource()==leftRatioField) {
            float value;
            try {
                value = 1.0f * Float.parseFloat(leftRatioField.getText());
                if (value < 1.0f || value > 1.05f) {
                    leftRatioSlider.grabFocus();
                    return;
                } else {
                    // The typed ratio is stored as given. updateData then rounds the text to three
                    // places and sets the slider to about 1000 times (value minus 1), so 1.025
                    // becomes position 25.
                    vibrato.setPitchDepthLeft(value, false);
                    updateData();
                    return;

                }
            } catch (NumberFormatException x) {
                leftRatioSlider.grabFocus();
                return;
            }
        } else if (e.getSource()==rightRatioField) {
            float value;
            try {
                value = 1.0f * Float.parseFloat(rightRatioField.getText());
                if (value < 1.0f || value > 1.05f) {
                    rightRatioSlider.grabFocus();
                    return;
                } else {
                    vibrato.setPitchDepthRight(value, false);
                    updateData();
                    return;
                }
            } catch (NumberFormatException x) {
                rightRatioSlider.grabFocus();
                return;
            }
        } else if (e.getSource()==leftLevelField) {
            float value;
            try {
                value = 1.0f * Float.parseFloat(leftLevelField.getText());
                if (value < 0.0f || value > 20.0f) {
                    leftLevelSlider.grabFocus();
                    return;
                } else {
                    vibrato.setPitchRateLeft(value, false);
                    updateData();
                    return;

                }
            } catch (NumberFormatException x) {
                leftLevelSlider.grabFocus();
                return;
            }
        } if (e.getSource()==rightLevelField) {
            float value;
            try {
                value = 1.0f * Float.parseFloat(rightLevelField.getText());
                if (value < 0.0f || value > 20.0f) {
                    rightLevelSlider.grabFocus();
                    return;
                } else {
                    vibrato.setPitchRateRight(value, false);
                    updateData();
                    return;
                }
            } catch (NumberFormatException x) {
                rightLevelSlider.grabFocus();
                return;
            }
        }
    }

    /**
     * Required by FocusListener. Nothing happens on gain; all commits happen when focus leaves.
     */
    public void focusGained(FocusEvent e){
    }

    /**
     * Updates Vibrato params, tests for range on "focusLost" on corresponding fields
     * @param e input focus event
     */
    public void focusLost(FocusEvent e){
        // Commits a field when it loses focus, passing true as the second argument, unlike the
        // Enter and slider paths. On bad input it shows an error dialog, takes focus back and
        // calls updateData. That restores the text from the unchanged effect, so the rejected
        // entry is discarded. Slider sources at the end write their final position.
        if (e.getSource()==leftRateField) {
            float value;
            try {
                value = 1.0f * Float.parseFloat(leftRateField.getText());
                if (value < 0.0f || value > 10.0f) {
                    // The message joins a looked-up phrase, the lower bound, a second looked-up
                    // phrase and the upper bound with spaces (0 and 10 here). The dialog title
                    // also comes from settings.
                    JOptionPane.showMessageDialog(this,
                            vibrato.settings.lookupValue((new PackedStringDecoder(new long[]{257312679122593613L,7936489067468602544L,6694758559394131604L,1580916504526628262L,6109156734638860564L})).toString())+ " " + 0
                                    + " " + vibrato.settings.lookupValue((new PackedStringDecoder(new long[]{6843002327063790989L,2536880651470991020L})).toString()) + " " + 10,
                            vibrato.settings.lookupValue((new PackedStringDecoder(new long[]{-832321977300731423L,-5151116108266720965L})).toString()),
                            JOptionPane.ERROR_MESSAGE);
                    // The field reclaims focus so the user stays on it, and updateData then
                    // replaces the typed text with the last accepted value.
                    leftRateField.grabFocus();
                    updateData();
                    return;
                } else {
                    // The value is in range, so it is committed with true, and the refresh
                    // reformats the text and moves the slider to match.
                    vibrato.setAmpDepthLeft(value, true);
                    updateData();
                    return;
                }
            } catch (NumberFormatException x) {
                // Unparsable text, including an empty field, gets a separate message without
                // bounds. Here updateData runs before the focus grab, the reverse of the
                // out-of-range branch.
                JOptionPane.showMessageDialog(this,
                        vibrato.settings.lookupValue((new PackedStringDecoder(new long[]{-8815990025439667567L,3236633105094173803L,-4527637844346866811L,7633433101949060775L,8110237259030098446L})).toString()),
                        vibrato.settings.lookupValue((new PackedStringDecoder(new long[]{-832321977300731423L,-5151116108266720965L})).toString()),
                        JOptionPane.ERROR_MESSAGE);
                updateData();
                leftRateField.grabFocus();
                return;
            }
        } else if (e.getSource()==leftDepthField) {
            float value;
            try {
                value = 1.0f * Float.parseFloat(leftDepthField.getText());
                if (value < 0.0f || value > 10.0f) {
                    JOptionPane.showMessageDialog(this,
                            vibrato.settings.lookupValue((new PackedStringDecoder(new long[]{257312679122593613L,7936489067468602544L,6694758559394131604L,1580916504526628262L,6109156734638860564L})).toString())+ " " + 0
                                    + " " + vibrato.settings.lookupValue((new PackedStringDecoder(new long[]{6843002327063790989L,2536880651470991020L})).toString()) + " " + 10,
                            vibrato.settings.lookupValue((new PackedStringDecoder(new long[]{-832321977300731423L,-5151116108266720965L})).toString()),
                            JOptionPane.ERROR_MESSAGE);

                    leftDepthField.grabFocus();
                    updateData();
                    return;
                } else {

                    vibrato.setAmpDepthRight(value, true);
                    updateData();
                    return;
                }
            } catch (NumberFormatException x) {
                JOptionPane.showMessageDialog(this,
                        vibrato.settings.lookupValue((new PackedStringDecoder(new long[]{-8815990025439667567L,3236633105094173803L,-4527637844346866811L,7633433101949060775L,8110237259030098446L})).toString()),
                        vibrato.settings.lookupValue((new PackedStringDecoder(new long[]{-832321977300731423L,-5151116108266720965L})).toString()),
                        JOptionPane.ERROR_MESSAGE);
                updateData();
                leftDepthField.grabFocus();
                return;
            }
        } else if (e.getSource()==rightRateField) {
            float value;
            try {
                value = 1.0f * Float.parseFloat(rightRateField.getText());
                if (value < 0.0f || value > 20.0f) {
                    JOptionPane.showMessageDialog(this,
                            vibrato.settings.lookupValue((new PackedStringDecoder(new long[]{257312679122593613L,7936489067468602544L,6694758559394131604L,1580916504526628262L,6109156734638860564L})).toString())+ " " + 0
                                    + " " + vibrato.settings.lookupValue((new PackedStringDecoder(new long[]{6843002327063790989L,2536880651470991020L})).toString()) + " " + 20,
                            vibrato.settings.lookupValue((new PackedStringDecoder(new long[]{-832321977300731423L,-5151116108266720965L})).toString()),
                            JOptionPane.ERROR_MESSAGE);

                    rightRateField.grabFocus();
                    updateData();
                    return;
                } else {

                    vibrato.setAmpRateLeft(value, true);
                    updateData();
                    return;
                }
            } catch (NumberFormatException x) {
                JOptionPane.showMessageDialog(this,
                        vibrato.settings.lookupValue((new PackedStringDecoder(new long[]{-8815990025439667567L,3236633105094173803L,-4527637844346866811L,7633433101949060775L,8110237259030098446L})).toString()),
                        vibrato.settings.lookupValue((new PackedStringDecoder(new long[]{-832321977300731423L,-5151116108266720965L})).toString()),
                        JOptionPane.ERROR_MESSAGE);
                updateData();
                rightRateField.grabFocus();
                return;
            }
        } if (e.getSource()==rightDepthField) {
            float value;
            try {
                value = 1.0f * Float.parseFloat(rightDepthField.getText());
                if (value < 0.0f || value > 20.0f) {
                    JOptionPane.showMessageDialog(this,
                            vibrato.settings.lookupValue((new PackedStringDecoder(new long[]{257312679122593613L,7936489067468602544L,6694758559394131604L,1580916504526628262L,6109156734638860564L})).toString())+ " " + 0
                                    + " " + vibrato.settings.lookupValue((new PackedStringDecoder(new long[]{6843002327063790989L,2536880651470991020L})).toString()) + " " + 20,
                            vibrato.settings.lookupValue((new PackedStringDecoder(new long[]{-832321977300731423L,-5151116108266720965L})).toString()),
                            JOptionPane.ERROR_MESSAGE);

                    rightDepthField.grabFocus();
                    updateData();
                    return;
                } else {

                    vibrato.setAmpRateRight(value, true);
                    updateData();
                    return;
                }
            } catch (NumberFormatException x) {
                JOptionPane.showMessageDialog(this,
                        vibrato.settings.lookupValue((new PackedStringDecoder(new long[]{-8815990025439667567L,3236633105094173803L,-4527637844346866811L,7633433101949060775L,8110237259030098446L})).toString()),
                        vibrato.settings.lookupValue((new PackedStringDecoder(new long[]{-832321977300731423L,-5151116108266720965L})).toString()),
                        JOptionPane.ERROR_MESSAGE);
                updateData();
                rightDepthField.grabFocus();
                return;
            }
        } else if (e.getSource()==leftRatioField) {
            float value;
            try {
                value = 1.0f * Float.parseFloat(leftRatioField.getText());
                if (value < 1.0f || value > 1.05f) {
                    JOptionPane.showMessageDialog(this,
                            vibrato.settings.lookupValue((new PackedStringDecoder(new long[]{257312679122593613L,7936489067468602544L,6694758559394131604L,1580916504526628262L,6109156734638860564L})).toString())+ " " + 1
                                    + " " + vibrato.settings.lookupValue((new PackedStringDecoder(new long[]{6843002327063790989L,2536880651470991020L})).toString()) + " " + 1,
                            vibrato.settings.lookupValue((new PackedStringDecoder(new long[]{-832321977300731423L,-5151116108266720965L})).toString()),
                            JOptionPane.ERROR_MESSAGE);
                    leftRatioField.grabFocus();
                    updateData();
                    return;
                } else {
                    vibrato.setPitchDepthLeft(value, true);
                    updateData();
                    return;
                }
            } catch (NumberFormatException x) {
                JOptionPane.showMessageDialog(this,
                        vibrato.settings.lookupValue((new PackedStringDecoder(new long[]{-8815990025439667567L,3236633105094173803L,-4527637844346866811L,7633433101949060775L,8110237259030098446L})).toString()),
                        vibrato.settings.lookupValue((new PackedStringDecoder(new long[]{-832321977300731423L,-5151116108266720965L})).toString()),
                        JOptionPane.ERROR_MESSAGE);
                updateData();
                leftRatioField.grabFocus();
                return;
            }
        } else if (e.getSource()==rightRatioField) {
            float value;
            try {
                value = 1.0f * Float.parseFloat(rightRatioField.getText());
                if (value < 1.0f || value > 1.05f) {
                    JOptionPane.showMessageDialog(this,
                            vibrato.settings.lookupValue((new PackedStringDecoder(new long[]{257312679122593613L,7936489067468602544L,6694758559394131604L,1580916504526628262L,6109156734638860564L})).toString())+ " " + 1
                                    + " " + vibrato.settings.lookupValue((new PackedStringDecoder(new long[]{6843002327063790989L,2536880651470991020L})).toString()) + " " + 1,
                            vibrato.settings.lookupValue((new PackedStringDecoder(new long[]{-832321977300731423L,-5151116108266720965L})).toString()),
                            JOptionPane.ERROR_MESSAGE);
                    rightRatioField.grabFocus();
                    updateData();
                    return;
                } else {
                    vibrato.setPitchDepthRight(value, true);
                    updateData();
                    return;
                }
            } catch (NumberFormatException x) {
                JOptionPane.showMessageDialog(this,
                        vibrato.settings.lookupValue((new PackedStringDecoder(new long[]{-8815990025439667567L,3236633105094173803L,-4527637844346866811L,7633433101949060775L,8110237259030098446L})).toString()),
                        vibrato.settings.lookupValue((new PackedStringDecoder(new long[]{-832321977300731423L,-5151116108266720965L})).toString()),
                        JOptionPane.ERROR_MESSAGE);
                updateData();
                rightRatioField.grabFocus();
                return;
            }
        } else if (e.getSource()==leftLevelField) {
            float value;
            try {
                value = 1.0f * Float.parseFloat(leftLevelField.getText());
                if (value < 0.0f || value > 20.0f) {
                    JOptionPane.showMessageDialog(this,
                            vibrato.settings.lookupValue((new PackedStringDecoder(new long[]{257312679122593613L,7936489067468602544L,6694758559394131604L,1580916504526628262L,6109156734638860564L})).toString())+ " " + 0
                                    + " " + vibrato.settings.lookupValue((new PackedStringDecoder(new long[]{6843002327063790989L,2536880651470991020L})).toString()) + " " + 20,
                            vibrato.settings.lookupValue((new PackedStringDecoder(new long[]{-832321977300731423L,-5151116108266720965L})).toString()),
                            JOptionPane.ERROR_MESSAGE);
                    leftLevelField.grabFocus();
                    updateData();
                    return;
                } else {
                    vibrato.setPitchRateLeft(value, true);
                    updateData();
                    return;
                }
            } catch (NumberFormatException x) {
                JOptionPane.showMessageDialog(this,
                        vibrato.settings.lookupValue((new PackedStringDecoder(new long[]{-8815990025439667567L,3236633105094173803L,-4527637844346866811L,7633433101949060775L,8110237259030098446L})).toString()),
                        vibrato.settings.lookupValue((new PackedStringDecoder(new long[]{-832321977300731423L,-5151116108266720965L})).toString()),
                        JOptionPane.ERROR_MESSAGE);
                updateData();
                leftLevelField.grabFocus();
                return;
            }
        } else if (e.getSource()==rightLevelField) {
            float value;
            try {
                value = 1.0f * Float.parseFloat(rightLevelField.getText());
                if (value < 0.0f || value > 20.0f) {
                    JOptionPane.showMessageDialog(this,


                            vibrato.settings.lookupValue((new PackedStringDecoder(new long[]{257312679122593613L,7936489067468602544L,6694758559394131604L,1580916504526628262L,6109156734638860564L})).toString())+ " " + 0
                                    + " " + vibrato.settings.lookupValue((new PackedStringDecoder(new long[]{6843002327063790989L,2536880651470991020L})).toString()) + " " + 20,
                            vibrato.settings.lookupValue((new PackedStringDecoder(new long[]{-832321977300731423L,-5151116108266720965L})).toString()),
                            JOptionPane.ERROR_MESSAGE);

                    rightLevelField.grabFocus();
                    updateData();
                    return;
                } else {
                    vibrato.setPitchRateRight(value, true);
                    updateData();
                    return;
                }
            } catch (NumberFormatException x) {
                JOptionPane.showMessageDialog(this,
                        vibrato.settings.lookupValue((new PackedStringDecoder(new long[]{-8815990025439667567L,3236633105094173803L,-4527637844346866811L,7633433101949060775L,8110237259030098446L})).toString()),
                        vibrato.settings.lookupValue((new PackedStringDecoder(new long[]{-832321977300731423L,-5151116108266720965L})).toString()),
                        JOptionPane.ERROR_MESSAGE);
                updateData();
                rightLevelField.grabFocus();
                return;
            }
        } else if (e.getSource()==leftRateSlider){
            vibrato.setAmpDepthLeft(leftRateSlider.getValue() / 10.0f, false);
            return;
        } else if (e.getSource()==leftDepthSlider){
            vibrato.setAmpDepthRight(leftDepthSlider.getValue() / 10.0f, false);
            return;
        } else if (e.getSource()==rightRateSlider){
            vibrato.setAmpRateLeft(rightRateSlider.getValue() / 10.0f, false);
            return;
        } else if (e.getSource()==rightDepthSlider){
            vibrato.setAmpRateRight(rightDepthSlider.getValue() / 10.0f, false);
            return;
        } else if (e.getSource()==leftRatioSlider){
            // range is 1.00, 1.001, ... 1.05
            vibrato.setPitchDepthLeft(1.0f + (leftRatioSlider.getValue() / 1000.0f), false);
            return;
        } else if (e.getSource()==rightRatioSlider){
            vibrato.setPitchDepthRight(1.0f + (rightRatioSlider.getValue() / 1000.0f), false);
            return;
        } else if (e.getSource()==leftLevelSlider){
            vibrato.setPitchRateLeft(leftLevelSlider.getValue() / 10.0f, false);
            return;
        } else if (e.getSource()==rightLevelSlider){
            vibrato.setPitchRateRight(rightLevelSlider.getValue() / 10.0f, false);
            return;
        }
    }

    /**
     * sets all controls based on the current params of the vibrato
     */
    public void updateData() {
        // Reads the effect's public fields directly. Every setValue below fires change events that
        // stateChanged ignores unless that slider is focused. JSlider clamps values outside its
        // range, so an ampRateLeft of 25 puts the slider at 200 while the field still shows 25.0.
        enabledBox.setSelected(vibrato.linked);
        // The cast truncates, so 3.47 times 10 becomes position 34 while the field text goes
        // through roundTo with one place.
        leftRateSlider.setValue((int)(vibrato.ampDepthLeft*10.0f));
        leftRateField.setText(Float.toString((float)FilterDesigner.roundTo(vibrato.ampDepthLeft,1)));

        // Shows ampDepthRight on the leftDepth controls, the counterpart of setAmpDepthRight in
        // the handlers.
        leftDepthSlider.setValue((int)(vibrato.ampDepthRight*10.0f));
        leftDepthField.setText(Float.toString((float)FilterDesigner.roundTo(vibrato.ampDepthRight,1)));

        // The rightRate controls show ampRateLeft, matching the setter the handlers call for this
        // pair.
        rightRateSlider.setValue((int)(vibrato.ampRateLeft*10.0f));
        rightRateField.setText(Float.toString((float)FilterDesigner.roundTo(vibrato.ampRateLeft,1)));

        // The rightDepth controls show ampRateRight.
        rightDepthSlider.setValue((int)(vibrato.ampRateRight*10.0f));
        rightDepthField.setText(Float.toString((float)FilterDesigner.roundTo(vibrato.ampRateRight,1)));

        // range is 1.00, i.e. 0%
        //to 1.05, i.e. 5%
        leftRatioSlider.setValue((int)FilterDesigner.roundTo(1000.0f*(vibrato.pitchDepthLeft-1.0f),0));
        // The slider line above goes through FilterDesigner.roundTo with zero places rather than a
        // plain cast. A cast would turn 1.02f into position 19, since 1000 times (1.02f minus 1)
        // is about 19.99998. The field shows three places.
        leftRatioField.setText(Float.toString((float)FilterDesigner.roundTo(vibrato.pitchDepthLeft,3)));

        // The right ratio pair uses the same conversion from pitchDepthRight, so 1.03 maps to
        // position 30.
        rightRatioSlider.setValue((int)FilterDesigner.roundTo(1000.0f*(vibrato.pitchDepthRight-1.0f),0));
        rightRatioField.setText(Float.toString((float)FilterDesigner.roundTo(vibrato.pitchDepthRight,3)));

        // The leftLevel controls show pitchRateLeft in tenths on the 0 to 200 slider.
        leftLevelSlider.setValue((int)(vibrato.pitchRateLeft*10.0f));
        leftLevelField.setText(Float.toString((float)FilterDesigner.roundTo(vibrato.pitchRateLeft,1)));

        // The rightLevel controls show pitchRateRight in tenths.
        rightLevelSlider.setValue((int)(vibrato.pitchRateRight*10.0f));
        rightLevelField.setText(Float.toString((float)FilterDesigner.roundTo(vibrato.pitchRateRight,1)));

    }
    /**
     * Implements changes for the enabled CheckBox
     * @param e input item event
     */
    public void itemStateChanged(ItemEvent e) {
        // Fires on both selecting and clearing the box. The new state is passed to setLinked with
        // true, and the panel then refreshes. When updateData changes the box, setSelected fires
        // this handler too, which leads to one nested refresh that makes no further change.
        if (e.getSource()==enabledBox) {
            vibrato.setLinked(enabledBox.isSelected(),true);
            updateData();
        }
    }


    // inner class, used internally
    private class FocusPolicy extends FocusTraversalPolicy{


        /**
         * Tab order steps through each field and then its slider, pair by pair from leftRate to
         * rightLevel, then the check box, then wraps to leftRateField. Any other component,
         * including null, also leads to leftRateField.
         */
        public Component getComponentAfter(Container focusCycleRoot, Component aComponent) {
           if (leftRateField.equals(aComponent)) return leftRateSlider;
           if (leftRateSlider.equals(aComponent)) return leftDepthField;
           if (leftDepthField.equals(aComponent)) return leftDepthSlider;
           if (leftDepthSlider.equals(aComponent)) return rightRateField;
           if (rightRateField.equals(aComponent)) return rightRateSlider;
           if (rightRateSlider.equals(aComponent)) return rightDepthField;
           if (rightDepthField.equals(aComponent)) return rightDepthSlider;
           if (rightDepthSlider.equals(aComponent)) return leftRatioField;
           if (leftRatioField.equals(aComponent)) return leftRatioSlider;
           if (leftRatioSlider.equals(aComponent)) return rightRatioField;
           if (rightRatioField.equals(aComponent)) return rightRatioSlider;
           if (rightRatioSlider.equals(aComponent)) return leftLevelField;
           if (leftLevelField.equals(aComponent)) return leftLevelSlider;
           if (leftLevelSlider.equals(aComponent)) return rightLevelField;
           if (rightLevelField.equals(aComponent)) return rightLevelSlider;
           if (rightLevelSlider.equals(aComponent)) return enabledBox;
           if (enabledBox.equals(aComponent)) return leftRateField;
           return leftRateField;
        }

        /**
         * Exact reverse of the forward order, so leftRateField steps back to the check box. An
         * unlisted component again yields leftRateField.
         */
        public Component getComponentBefore(Container focusCycleRoot, Component aComponent) {
            if (leftRateField.equals(aComponent)) return enabledBox;
            if (leftRateSlider.equals(aComponent)) return leftRateField;
            if (leftDepthField.equals(aComponent)) return leftRateSlider;
            if (leftDepthSlider.equals(aComponent))return leftDepthField;
            if (rightRateField.equals(aComponent)) return leftDepthSlider;
            if (rightRateSlider.equals(aComponent)) return rightRateField;
            if (rightDepthField.equals(aComponent)) return rightRateSlider;
            if (rightDepthSlider.equals(aComponent)) return rightDepthField;
            if (leftRatioField.equals(aComponent)) return  rightDepthSlider;
            if (leftRatioSlider.equals(aComponent)) return leftRatioField;
            if (rightRatioField.equals(aComponent)) return leftRatioSlider;
            if (rightRatioSlider.equals(aComponent)) return rightRatioField;
            if (leftLevelField.equals(aComponent)) return rightRatioSlider;
            if (leftLevelSlider.equals(aComponent)) return leftLevelField;
            if (rightLevelField.equals(aComponent)) return leftLevelSlider;
            if (rightLevelSlider.equals(aComponent)) return rightLevelField;
            if (enabledBox.equals(aComponent)) return rightLevelSlider;
            return leftRateField;
        }

        /**
         * Focus enters the cycle at leftRateField.
         */
        public Component getFirstComponent(Container focusCycleRoot) {
            return leftRateField;
        }

        /**
         * The default component is the same as the first component, so the panel opens on
         * leftRateField.
         */
        public Component getDefaultComponent(Container focusCycleRoot) {
            return leftRateField;
        }

        /**
         * Returns rightLevelSlider; the check box, which follows it in getComponentAfter, is not
         * returned here.
         */
        public Component getLastComponent(Container focusCycleRoot) {
            return rightLevelSlider;
        }

    }
}
