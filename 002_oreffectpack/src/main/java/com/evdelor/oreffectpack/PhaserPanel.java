/*
 * Builds a Swing panel of twelve text field and slider pairs plus one check box that edit the
 * parameters of a Phaser effect, laid out as six headed columns of two sub-columns each. Input
 * flows from the widgets into the effect's setters: a slider drag goes through stateChanged, Enter
 * in a field through actionPerformed, and leaving a control through focusLost, which alone shows
 * error dialogs and passes true as the setters' second argument. After most writes updateData
 * reads the effect's public fields back and rewrites every slider and field, so the effect, not
 * the widgets, holds the state. Sliders hold integers, so rate and gain travel in tenths and depth
 * and input gain in hundredths. A private FocusPolicy sets a slider-then-field traversal order
 * over all twelve pairs.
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

/*****************************************************************************************
 * Panel to control phaser effect
 *
 ****************************************************************************************/
public class PhaserPanel extends JPanel implements EffectPanelInterface, ActionListener,
        FocusListener, ItemListener, ChangeListener {


    /**
     * Text fields for the twelve parameters, paired by the setter each one drives: first and
     * second set cutoff 1 and 2, third and fourth offset 1 and 2, fifth and sixth rate 1 and 2,
     * seventh and eighth depth 1 and 2, ninth and tenth input gain 1 and 2, eleventh and twelfth
     * gain 1 and 2 in dB. Cutoff, offset, rate and gain are typed in the effect's own units, while
     * depth and input gain are typed as percentages and divided by 100 before use.
     */
    JTextField firstValueField ;
    JTextField secondValueField ;
    JTextField thirdValueField ;
    JTextField fourthValueField ;
    JTextField fifthValueField ;
    JTextField sixthValueField ;
    JTextField seventhValueField ;
    JTextField eighthValueField ;
    JTextField ninthValueField ;
    JTextField tenthValueField ;
    JTextField eleventhValueField ;
    JTextField twelfthValueField ;

    /**
     * Sliders paired one to one with the text fields above and driving the same setters. Because a
     * JSlider holds only integers, the rate and gain sliders count in tenths and the depth and
     * input gain sliders in hundredths; cutoff and offset sliders use the effect's units directly.
     * Every handler that reads a slider scales its value back before calling the setter.
     */
    JSlider firstValueSlider ;
    JSlider secondValueSlider ;
    JSlider thirdValueSlider ;
    JSlider fourthValueSlider ;
    JSlider fifthValueSlider ;
    JSlider sixthValueSlider ;
    JSlider seventhValueSlider ;
    JSlider eighthValueSlider ;
    JSlider ninthValueSlider ;
    JSlider tenthValueSlider ;
    JSlider eleventhValueSlider ;
    JSlider twelfthValueSlider ;

    /**
     * Mirrors the effect's linked flag; toggling it calls setLinked through itemStateChanged, and
     * updateData sets it back from effect.linked.
     */
    JCheckBox enabledCheckBox ;

    /**
     * The effect being edited; assigned near the end of the constructor, and read by every
     * listener and by updateData, so none of them can run usefully before that assignment.
     */
    private Phaser effect ;

    /**
     * Builds the outer grid, creates each control and registers this panel as its listener, then
     * stores the effect and calls updateData to load the effect's values. Labels and tooltips are
     * looked up through the effect parameter's localizer, because the effect field is not yet
     * assigned while the widgets are being built.
     */
    public PhaserPanel(Phaser effect, AudioFormat f) {
        // The outer grid puts the six column headings in row 0, the six sub-panels in row 1 and
        // the check box in row 3. The single constraints object c is mutated and reused for every
        // component; GridBagLayout.setConstraints stores a copy, so later changes to c only affect
        // components placed after them.
        GridBagLayout layout = new GridBagLayout() ;
        GridBagConstraints c = new GridBagConstraints() ;
        setLayout(layout) ;

        // These locals are replaced with fresh objects at the start of each of the six columns, so
        // each column gets its own sub-panel, layout and constraints, and l is reused for every
        // label.
        JPanel gridPanel ;
        GridBagLayout gridLayout ;
        GridBagConstraints gridC ;
        JLabel l ;

        // Cut-off column
        l = new JLabel(effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                2347092368761496530L, -809594751054182736L, -8463184861354235310L}).toString())) ;
        // Heading sits at column 0, row 0 of the outer grid. weightx 1 is never changed
        // afterwards, so all six columns share extra width equally; weighty 0 keeps the heading
        // row at its natural height.
        c.gridx = 0 ;
        c.gridy = 0 ;
        c.weightx = 1 ;
        c.weighty = 0 ;
        c.anchor = GridBagConstraints.NORTHWEST ;
        c.fill = GridBagConstraints.BOTH ;
        layout.setConstraints(l, c) ;
        add(l) ;

        // Each column's sub-panel has its own three-row grid: row 0 a label, row 1 the text field,
        // row 2 the slider, with two such stacks side by side at gridx 0 and 1.
        gridPanel = new JPanel() ;
        gridLayout = new GridBagLayout() ;
        gridC = new GridBagConstraints() ;
        gridPanel.setLayout(gridLayout) ;

        // Label for the left stack of the column; the same localizer key is used for the left
        // stack of every column, and a colon is appended after lookup.
        l = new JLabel(effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                4712927404258943393L, -5733099582542755843L}).toString()) + ":") ;
        gridC.gridx = 0 ;
        gridC.gridy = 0 ;
        gridC.weightx = 1 ;
        gridC.weighty = 0 ;
        gridC.fill = GridBagConstraints.BOTH ;
        gridC.anchor = GridBagConstraints.NORTHWEST ;
        gridLayout.setConstraints(l, gridC) ;
        gridPanel.add(l) ;

        // Five columns sets the field's preferred width. The action listener runs actionPerformed
        // when Enter is pressed, and the focus listener runs focusLost when the field is left,
        // which is where out-of-range or unparsable text is reported.
        firstValueField = new JTextField(5) ;
        firstValueField.setToolTipText(effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                -7812800271437735531L, 4791377160272104672L, -4739078990342634863L, 341012073785863351L}).toString())) ;
        firstValueField.addActionListener(this) ;
        firstValueField.addFocusListener(this) ;
        gridC.gridy = 1 ;
        // Top inset of 5 spaces the field away from the label above; the value stays in gridC and
        // therefore also applies to the slider placed next.
        gridC.insets.top = 5 ;
        gridLayout.setConstraints(firstValueField, gridC) ;
        gridPanel.add(firstValueField) ;

        // Label table maps slider positions (autoboxed Integer keys) to label components. For
        // cutoff the slider counts in the effect's own units, so each key equals its label text,
        // for example key 3000 labelled "3000". Both cutoff sliders are given this same table
        // instance.
        Hashtable table = new Hashtable() ;
        table.put(0, new SmallLabel("0")) ;
        table.put(1000, new SmallLabel("1000")) ;
        table.put(2000, new SmallLabel("2000")) ;
        table.put(3000, new SmallLabel("3000")) ;
        table.put(4000, new SmallLabel("4000")) ;
        table.put(5000, new SmallLabel("5000")) ;

        // Vertical slider covering 0 to 5000; the starting value of 1000 is replaced by updateData
        // at the end of the constructor.
        firstValueSlider = new JSlider(JSlider.VERTICAL, 0, 5000, 1000) ;
        // Major ticks every 1000 and minor every 200 give 6 major and 26 minor tick positions over
        // 0 to 5000; with setPaintLabels on and a label table set, the table's labels are drawn at
        // their keyed positions.
        firstValueSlider.setMajorTickSpacing(1000) ;
        firstValueSlider.setMinorTickSpacing(200) ;
        firstValueSlider.setPaintTicks(true) ;
        firstValueSlider.setPaintLabels(true) ;
        firstValueSlider.setLabelTable(table) ;
        firstValueSlider.setToolTipText(effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                -7812800271437735531L, 4791377160272104672L, -4739078990342634863L, 341012073785863351L}).toString())) ;
        // The change listener sends drags to stateChanged, and the focus listener sends the
        // slider's loss of focus to the slider branches at the end of focusLost.
        firstValueSlider.addChangeListener(this) ;
        firstValueSlider.addFocusListener(this) ;
        gridC.gridy = 2 ;
        // weighty 1.0 on the slider row lets that row absorb spare vertical space, so sliders
        // stretch when the panel grows while the label and field rows keep their natural height.
        gridC.weighty = 1.0 ;
        gridLayout.setConstraints(firstValueSlider, gridC) ;
        gridPanel.add(firstValueSlider) ;

        l = new JLabel(effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                7430580029762358701L, -1646501960482349989L}).toString()) + ":") ;
        // Right stack of the column at gridx 1 with a left inset of 5. insets.top and weighty are
        // reset here because gridC still carries the values set for the slider just placed;
        // without the reset the label would be padded and stretched.
        gridC.gridx = 1 ;
        gridC.gridy = 0 ;
        gridC.insets.left = 5 ;
        gridC.insets.top = 0 ;
        gridC.weighty = 0 ;
        gridLayout.setConstraints(l, gridC) ;
        gridPanel.add(l) ;

        // Second cutoff field, built like the first and sharing its tooltip key; its row 1
        // position reuses the gridx 1 and left inset set for the label above.
        secondValueField = new JTextField(5) ;
        secondValueField.setToolTipText(effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                -7812800271437735531L, 4791377160272104672L, -4739078990342634863L, 341012073785863351L}).toString())) ;
        secondValueField.addActionListener(this) ;
        secondValueField.addFocusListener(this) ;
        gridC.gridy = 1 ;
        gridC.insets.top = 5 ;
        gridLayout.setConstraints(secondValueField, gridC) ;
        gridPanel.add(secondValueField) ;

        // Second cutoff slider uses the same 0 to 5000 range and shares the first slider's label
        // table; its starting value is also overwritten by updateData.
        secondValueSlider = new JSlider(JSlider.VERTICAL, 0, 5000, 1000) ;
        secondValueSlider.setMajorTickSpacing(1000) ;
        secondValueSlider.setMinorTickSpacing(200) ;
        secondValueSlider.setPaintTicks(true) ;
        secondValueSlider.setPaintLabels(true) ;
        secondValueSlider.setLabelTable(table) ;
        secondValueSlider.setToolTipText(effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                -7812800271437735531L, 4791377160272104672L, -4739078990342634863L, 341012073785863351L}).toString())) ;
        secondValueSlider.addChangeListener(this) ;
        secondValueSlider.addFocusListener(this) ;
        gridC.gridy = 2 ;
        gridC.weighty = 1.0 ;
        gridLayout.setConstraints(secondValueSlider, gridC) ;
        gridPanel.add(secondValueSlider) ;

        // Places the finished sub-panel in outer row 1 under the heading. weighty 1 makes the
        // sub-panel row take the vertical space, and the top inset of 5 separates it from the
        // heading.
        c.gridy = 1 ;
        c.weighty = 1 ;
        c.insets.top = 5 ;
        layout.setConstraints(gridPanel, c) ;
        add(gridPanel) ;

        // Offset column
        l = new JLabel(effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                5663527741699525209L, -4327718105206381147L, -3036611510780318335L}).toString())) ;
        // Offset heading at column 1. The left inset of 5 set here is never cleared, so it also
        // applies to every later heading, sub-panel and the check box; weighty and the top inset
        // are reset because c still holds the previous sub-panel's values.
        c.gridx = 1 ;
        c.gridy = 0 ;
        c.weighty = 0 ;
        c.insets.left = 5 ;
        c.insets.top = 0 ;
        layout.setConstraints(l, c) ;
        add(l) ;

        // Fresh sub-panel, layout and constraints for the offset column, so nothing carries over
        // from the cutoff column's gridC.
        gridPanel = new JPanel() ;
        gridLayout = new GridBagLayout() ;
        gridC = new GridBagConstraints() ;
        gridPanel.setLayout(gridLayout) ;

        l = new JLabel(effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                4712927404258943393L, -5733099582542755843L}).toString()) + ":") ;
        gridC.gridx = 0 ;
        gridC.gridy = 0 ;
        gridC.weightx = 1 ;
        gridC.weighty = 0 ;
        gridC.fill = GridBagConstraints.BOTH ;
        gridC.anchor = GridBagConstraints.NORTHWEST ;
        gridLayout.setConstraints(l, gridC) ;
        gridPanel.add(l) ;

        // First offset field; out-of-range checks for offsets use the same 0 to 5000 bounds as
        // cutoff in actionPerformed and focusLost.
        thirdValueField = new JTextField(5) ;
        thirdValueField.setToolTipText(effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                1502894318560313124L, -2918678129439039919L, -1577717539910464264L, 3801370584252032748L}).toString())) ;
        thirdValueField.addActionListener(this) ;
        thirdValueField.addFocusListener(this) ;
        gridC.gridy = 1 ;
        gridC.insets.top = 5 ;
        gridLayout.setConstraints(thirdValueField, gridC) ;
        gridPanel.add(thirdValueField) ;

        // A new table for the offset sliders, with the same positions and labels as the cutoff
        // table since both ranges are 0 to 5000 in the effect's own units.
        table = new Hashtable() ;
        table.put(0, new SmallLabel("0")) ;
        table.put(1000, new SmallLabel("1000")) ;
        table.put(2000, new SmallLabel("2000")) ;
        table.put(3000, new SmallLabel("3000")) ;
        table.put(4000, new SmallLabel("4000")) ;
        table.put(5000, new SmallLabel("5000")) ;

        // Offset slider covers 0 to 5000; the starting value of 50 is replaced by the effect's
        // offset in updateData.
        thirdValueSlider = new JSlider(JSlider.VERTICAL, 0, 5000, 50) ;
        thirdValueSlider.setMajorTickSpacing(1000) ;
        thirdValueSlider.setMinorTickSpacing(200) ;
        thirdValueSlider.setPaintTicks(true) ;
        thirdValueSlider.setPaintLabels(true) ;
        thirdValueSlider.setLabelTable(table) ;
        thirdValueSlider.setToolTipText(effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                1502894318560313124L, -2918678129439039919L, -1577717539910464264L, 3801370584252032748L}).toString())) ;
        thirdValueSlider.addChangeListener(this) ;
        thirdValueSlider.addFocusListener(this) ;
        gridC.gridy = 2 ;
        gridC.weighty = 1.0 ;
        gridLayout.setConstraints(thirdValueSlider, gridC) ;
        gridPanel.add(thirdValueSlider) ;

        l = new JLabel(effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                7430580029762358701L, -1646501960482349989L}).toString()) + ":") ;
        gridC.gridx = 1 ;
        gridC.gridy = 0 ;
        gridC.insets.left = 5 ;
        gridC.insets.top = 0 ;
        gridC.weighty = 0 ;
        gridLayout.setConstraints(l, gridC) ;
        gridPanel.add(l) ;

        // Second offset field, sharing the first offset field's tooltip key and validated against
        // the same bounds.
        fourthValueField = new JTextField(5) ;
        fourthValueField.setToolTipText(effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                1502894318560313124L, -2918678129439039919L, -1577717539910464264L, 3801370584252032748L}).toString())) ;
        fourthValueField.addActionListener(this) ;
        fourthValueField.addFocusListener(this) ;
        gridC.gridy = 1 ;
        gridC.insets.top = 5 ;
        gridLayout.setConstraints(fourthValueField, gridC) ;
        gridPanel.add(fourthValueField) ;

        // Second offset slider, sharing the offset label table; its starting value of 20 is
        // overwritten by updateData.
        fourthValueSlider = new JSlider(JSlider.VERTICAL, 0, 5000, 20) ;
        fourthValueSlider.setMajorTickSpacing(1000) ;
        fourthValueSlider.setMinorTickSpacing(200) ;
        fourthValueSlider.setPaintTicks(true) ;
        fourthValueSlider.setPaintLabels(true) ;
        fourthValueSlider.setLabelTable(table) ;
        fourthValueSlider.setToolTipText(effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                1502894318560313124L, -2918678129439039919L, -1577717539910464264L, 3801370584252032748L}).toString())) ;
        fourthValueSlider.addChangeListener(this) ;
        fourthValueSlider.addFocusListener(this) ;
        gridC.gridy = 2 ;
        gridC.weighty = 1.0 ;
        gridLayout.setConstraints(fourthValueSlider, gridC) ;
        gridPanel.add(fourthValueSlider) ;

        // Adds the offset sub-panel below its heading, using the same weighty and top inset as the
        // cutoff sub-panel so the rows line up.
        c.gridy = 1 ;
        c.weighty = 1 ;
        c.insets.top = 5 ;
        layout.setConstraints(gridPanel, c) ;
        add(gridPanel) ;

        // Rate column
        l = new JLabel(effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                66871381370940950L, 4762991902766831140L, 2314782046135139757L, -6776976169418394831L}).toString())) ;
        // Rate heading at column 2; c keeps the left inset of 5 from the offset column.
        c.gridx = 2 ;
        c.gridy = 0 ;
        c.weighty = 0 ;
        c.insets.top = 0 ;
        layout.setConstraints(l, c) ;
        add(l) ;

        gridPanel = new JPanel() ;
        gridLayout = new GridBagLayout() ;
        gridC = new GridBagConstraints() ;
        gridPanel.setLayout(gridLayout) ;

        l = new JLabel(effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                4712927404258943393L, -5733099582542755843L}).toString()) + ":") ;
        gridC.gridx = 0 ;
        gridC.gridy = 0 ;
        gridC.weightx = 1 ;
        gridC.weighty = 0 ;
        gridC.fill = GridBagConstraints.BOTH ;
        gridC.anchor = GridBagConstraints.NORTHWEST ;
        gridLayout.setConstraints(l, gridC) ;
        gridPanel.add(l) ;

        // First rate field; unlike its slider it takes the rate in the effect's units, so typing
        // 2.5 sets a rate of 2.5 directly.
        fifthValueField = new JTextField(5) ;
        fifthValueField.setToolTipText(effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                6816326626414579145L, -7250786637801255555L, -8535134061963777337L, -69764323389305128L,
                1164040741573494816L}).toString())) ;
        fifthValueField.addActionListener(this) ;
        fifthValueField.addFocusListener(this) ;
        gridC.gridy = 1 ;
        gridC.insets.top = 5 ;
        gridLayout.setConstraints(fifthValueField, gridC) ;
        gridPanel.add(fifthValueField) ;

        // Rate table keys are in tenths while labels show the effect's units: key 50 shows "5" and
        // key 200 shows "20", so a slider at 150 stands for a rate of 15.0.
        table = new Hashtable() ;
        table.put(0, new SmallLabel("0")) ;
        table.put(50, new SmallLabel("5")) ;
        table.put(100, new SmallLabel("10")) ;
        table.put(150, new SmallLabel("15")) ;
        table.put(200, new SmallLabel("20")) ;

        // Range 0 to 200 in tenths covers rates 0.0 to 20.0; major ticks every 50 are steps of 5,
        // minor ticks every 10 are steps of 1. The starting value is overwritten by updateData.
        fifthValueSlider = new JSlider(JSlider.VERTICAL, 0, 200, 10) ;
        fifthValueSlider.setMajorTickSpacing(50) ;
        fifthValueSlider.setMinorTickSpacing(10) ;
        fifthValueSlider.setPaintTicks(true) ;
        fifthValueSlider.setPaintLabels(true) ;
        fifthValueSlider.setLabelTable(table) ;
        fifthValueSlider.setToolTipText(effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                6816326626414579145L, -7250786637801255555L, -8535134061963777337L, -69764323389305128L,
                1164040741573494816L}).toString())) ;
        fifthValueSlider.addChangeListener(this) ;
        fifthValueSlider.addFocusListener(this) ;
        gridC.gridy = 2 ;
        gridC.weighty = 1.0 ;
        gridLayout.setConstraints(fifthValueSlider, gridC) ;
        gridPanel.add(fifthValueSlider) ;

        l = new JLabel(effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                7430580029762358701L, -1646501960482349989L}).toString()) + ":") ;
        gridC.gridx = 1 ;
        gridC.gridy = 0 ;
        gridC.insets.left = 5 ;
        gridC.insets.top = 0 ;
        gridC.weighty = 0 ;
        gridLayout.setConstraints(l, gridC) ;
        gridPanel.add(l) ;

        // Second rate field, validated against the same 0 to 20 bounds as the first.
        sixthValueField = new JTextField(5) ;
        sixthValueField.setToolTipText(effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                6816326626414579145L, -7250786637801255555L, -8535134061963777337L, -69764323389305128L,
                1164040741573494816L}).toString())) ;
        sixthValueField.addActionListener(this) ;
        sixthValueField.addFocusListener(this) ;
        gridC.gridy = 1 ;
        gridC.insets.top = 5 ;
        gridLayout.setConstraints(sixthValueField, gridC) ;
        gridPanel.add(sixthValueField) ;

        // Second rate slider on the same tenths scale and sharing the rate label table; its
        // starting value of 2 is replaced by updateData.
        sixthValueSlider = new JSlider(JSlider.VERTICAL, 0, 200, 2) ;
        sixthValueSlider.setMajorTickSpacing(50) ;
        sixthValueSlider.setMinorTickSpacing(10) ;
        sixthValueSlider.setPaintTicks(true) ;
        sixthValueSlider.setPaintLabels(true) ;
        sixthValueSlider.setLabelTable(table) ;
        sixthValueSlider.setToolTipText(effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                6816326626414579145L, -7250786637801255555L, -8535134061963777337L, -69764323389305128L,
                1164040741573494816L}).toString())) ;
        sixthValueSlider.addChangeListener(this) ;
        sixthValueSlider.addFocusListener(this) ;
        gridC.gridy = 2 ;
        gridC.weighty = 1.0 ;
        gridLayout.setConstraints(sixthValueSlider, gridC) ;
        gridPanel.add(sixthValueSlider) ;

        // Adds the rate sub-panel under its heading in outer row 1.
        c.gridy = 1 ;
        c.weighty = 1 ;
        c.insets.top = 5 ;
        layout.setConstraints(gridPanel, c) ;
        add(gridPanel) ;

        // Depth column
        l = new JLabel(effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                8750664541716160341L, 6223340972329060096L, 9069130027940995990L}).toString())) ;
        // Depth heading at column 3.
        c.gridx = 3 ;
        c.gridy = 0 ;
        c.weighty = 0 ;
        c.insets.top = 0 ;
        layout.setConstraints(l, c) ;
        add(l) ;

        gridPanel = new JPanel() ;
        gridLayout = new GridBagLayout() ;
        gridC = new GridBagConstraints() ;
        gridPanel.setLayout(gridLayout) ;

        l = new JLabel(effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                4712927404258943393L, -5733099582542755843L}).toString()) + ":") ;
        gridC.gridx = 0 ;
        gridC.gridy = 0 ;
        gridC.weightx = 1 ;
        gridC.weighty = 0 ;
        gridC.fill = GridBagConstraints.BOTH ;
        gridC.anchor = GridBagConstraints.NORTHWEST ;
        gridLayout.setConstraints(l, gridC) ;
        gridPanel.add(l) ;

        // First depth field; the number typed is a percentage, so 75 is divided to 0.75 before the
        // range check and the setter.
        seventhValueField = new JTextField(5) ;
        seventhValueField.setToolTipText(effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                -1759531311966058491L, 5783709973529327930L, 304249314701834920L, 6647968402540488910L}).toString())) ;
        seventhValueField.addActionListener(this) ;
        seventhValueField.addFocusListener(this) ;
        gridC.gridy = 1 ;
        gridC.insets.top = 5 ;
        gridLayout.setConstraints(seventhValueField, gridC) ;
        gridPanel.add(seventhValueField) ;

        // Depth table covers 0 to 100 in hundredths, labelled as percentages. The table variable
        // is not reassigned in the input gain column, so the same instance also labels the ninth
        // and tenth sliders.
        table = new Hashtable() ;
        table.put(0, new SmallLabel("0")) ;
        table.put(20, new SmallLabel("20")) ;
        table.put(40, new SmallLabel("40")) ;
        table.put(60, new SmallLabel("60")) ;
        table.put(80, new SmallLabel("80")) ;
        table.put(100, new SmallLabel("100")) ;

        // Range 0 to 100 hundredths maps to depths 0.00 to 1.00; major ticks every 20 and minor
        // every 4.
        seventhValueSlider = new JSlider(JSlider.VERTICAL, 0, 100, 50) ;
        seventhValueSlider.setMajorTickSpacing(20) ;
        seventhValueSlider.setMinorTickSpacing(4) ;
        seventhValueSlider.setPaintTicks(true) ;
        seventhValueSlider.setPaintLabels(true) ;
        seventhValueSlider.setLabelTable(table) ;
        seventhValueSlider.setToolTipText(effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                -1759531311966058491L, 5783709973529327930L, 304249314701834920L, 6647968402540488910L}).toString())) ;
        seventhValueSlider.addChangeListener(this) ;
        seventhValueSlider.addFocusListener(this) ;
        gridC.gridy = 2 ;
        gridC.weighty = 1.0 ;
        gridLayout.setConstraints(seventhValueSlider, gridC) ;
        gridPanel.add(seventhValueSlider) ;

        l = new JLabel(effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                7430580029762358701L, -1646501960482349989L}).toString()) + ":") ;
        gridC.gridx = 1 ;
        gridC.gridy = 0 ;
        gridC.insets.left = 5 ;
        gridC.insets.top = 0 ;
        gridC.weighty = 0 ;
        gridLayout.setConstraints(l, gridC) ;
        gridPanel.add(l) ;

        // Second depth field, also typed as a percentage and scaled by 1/100.
        eighthValueField = new JTextField(5) ;
        eighthValueField.setToolTipText(effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                -1759531311966058491L, 5783709973529327930L, 304249314701834920L, 6647968402540488910L}).toString())) ;
        eighthValueField.addActionListener(this) ;
        eighthValueField.addFocusListener(this) ;
        gridC.gridy = 1 ;
        gridC.insets.top = 5 ;
        gridLayout.setConstraints(eighthValueField, gridC) ;
        gridPanel.add(eighthValueField) ;

        // Second depth slider on the hundredths scale, sharing the depth label table.
        eighthValueSlider = new JSlider(JSlider.VERTICAL, 0, 100, 50) ;
        eighthValueSlider.setMajorTickSpacing(20) ;
        eighthValueSlider.setMinorTickSpacing(4) ;
        eighthValueSlider.setPaintTicks(true) ;
        eighthValueSlider.setPaintLabels(true) ;
        eighthValueSlider.setLabelTable(table) ;
        eighthValueSlider.setToolTipText(effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                -1759531311966058491L, 5783709973529327930L, 304249314701834920L, 6647968402540488910L}).toString())) ;
        eighthValueSlider.addChangeListener(this) ;
        eighthValueSlider.addFocusListener(this) ;
        gridC.gridy = 2 ;
        gridC.weighty = 1.0 ;
        gridLayout.setConstraints(eighthValueSlider, gridC) ;
        gridPanel.add(eighthValueSlider) ;

        // Adds the depth sub-panel under its heading.
        c.gridy = 1 ;
        c.weighty = 1 ;
        c.insets.top = 5 ;
        layout.setConstraints(gridPanel, c) ;
        add(gridPanel) ;

        // Input gain column
        l = new JLabel(effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                -1335774616729709127L, 7941000561288249553L}).toString())) ;
        // Input gain heading at column 4. This column builds no label table of its own, so its
        // sliders are given the one left in table from the depth column.
        c.gridx = 4 ;
        c.gridy = 0 ;
        c.weighty = 0 ;
        c.insets.top = 0 ;
        layout.setConstraints(l, c) ;
        add(l) ;

        gridPanel = new JPanel() ;
        gridLayout = new GridBagLayout() ;
        gridC = new GridBagConstraints() ;
        gridPanel.setLayout(gridLayout) ;

        l = new JLabel(effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                4712927404258943393L, -5733099582542755843L}).toString()) + ":") ;
        gridC.gridx = 0 ;
        gridC.gridy = 0 ;
        gridC.weightx = 1 ;
        gridC.weighty = 0 ;
        gridC.fill = GridBagConstraints.BOTH ;
        gridC.anchor = GridBagConstraints.NORTHWEST ;
        gridLayout.setConstraints(l, gridC) ;
        gridPanel.add(l) ;

        // First input gain field, typed as a percentage like the depth fields, so 40 becomes 0.40.
        ninthValueField = new JTextField(5) ;
        ninthValueField.setToolTipText(effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                2967740158343205160L, -4233934492490155951L, 8296529498599958015L, -7227719975309708910L,
                4264260452350293131L}).toString())) ;
        ninthValueField.addActionListener(this) ;
        ninthValueField.addFocusListener(this) ;
        gridC.gridy = 1 ;
        gridC.insets.top = 5 ;
        gridLayout.setConstraints(ninthValueField, gridC) ;
        gridPanel.add(ninthValueField) ;

        // Input gain slider on the same 0 to 100 hundredths scale as depth, labelled with the
        // depth column's table.
        ninthValueSlider = new JSlider(JSlider.VERTICAL, 0, 100, 50) ;
        ninthValueSlider.setMajorTickSpacing(20) ;
        ninthValueSlider.setMinorTickSpacing(4) ;
        ninthValueSlider.setPaintTicks(true) ;
        ninthValueSlider.setPaintLabels(true) ;
        ninthValueSlider.setLabelTable(table) ;
        ninthValueSlider.setToolTipText(effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                2967740158343205160L, -4233934492490155951L, 8296529498599958015L, -7227719975309708910L,
                4264260452350293131L}).toString())) ;
        ninthValueSlider.addChangeListener(this) ;
        ninthValueSlider.addFocusListener(this) ;
        gridC.gridy = 2 ;
        gridC.weighty = 1.0 ;
        gridLayout.setConstraints(ninthValueSlider, gridC) ;
        gridPanel.add(ninthValueSlider) ;

        l = new JLabel(effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                7430580029762358701L, -1646501960482349989L}).toString()) + ":") ;
        gridC.gridx = 1 ;
        gridC.gridy = 0 ;
        gridC.insets.left = 5 ;
        gridC.insets.top = 0 ;
        gridC.weighty = 0 ;
        gridLayout.setConstraints(l, gridC) ;
        gridPanel.add(l) ;

        // Second input gain field, scaled and bounded like the first.
        tenthValueField = new JTextField(5) ;
        tenthValueField.setToolTipText(effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                2967740158343205160L, -4233934492490155951L, 8296529498599958015L, -7227719975309708910L,
                4264260452350293131L}).toString())) ;
        tenthValueField.addActionListener(this) ;
        tenthValueField.addFocusListener(this) ;
        gridC.gridy = 1 ;
        gridC.insets.top = 5 ;
        gridLayout.setConstraints(tenthValueField, gridC) ;
        gridPanel.add(tenthValueField) ;

        // Second input gain slider, same scale and shared table as the ninth slider.
        tenthValueSlider = new JSlider(JSlider.VERTICAL, 0, 100, 50) ;
        tenthValueSlider.setMajorTickSpacing(20) ;
        tenthValueSlider.setMinorTickSpacing(4) ;
        tenthValueSlider.setPaintTicks(true) ;
        tenthValueSlider.setPaintLabels(true) ;
        tenthValueSlider.setLabelTable(table) ;
        tenthValueSlider.setToolTipText(effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                2967740158343205160L, -4233934492490155951L, 8296529498599958015L, -7227719975309708910L,
                4264260452350293131L}).toString())) ;
        tenthValueSlider.addChangeListener(this) ;
        tenthValueSlider.addFocusListener(this) ;
        gridC.gridy = 2 ;
        gridC.weighty = 1.0 ;
        gridLayout.setConstraints(tenthValueSlider, gridC) ;
        gridPanel.add(tenthValueSlider) ;

        // Adds the input gain sub-panel under its heading.
        c.gridy = 1 ;
        c.weighty = 1 ;
        c.insets.top = 5 ;
        layout.setConstraints(gridPanel, c) ;
        add(gridPanel) ;

        // Gain column
        l = new JLabel(effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                -4003390908097097746L, -6735460469264598417L, -6087409167884901865L}).toString())) ;
        // Gain heading at column 5, the last column of the outer grid.
        c.gridx = 5 ;
        c.gridy = 0 ;
        c.weighty = 0 ;
        c.insets.top = 0 ;
        layout.setConstraints(l, c) ;
        add(l) ;

        gridPanel = new JPanel() ;
        gridLayout = new GridBagLayout() ;
        gridC = new GridBagConstraints() ;
        gridPanel.setLayout(gridLayout) ;

        l = new JLabel(effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                4712927404258943393L, -5733099582542755843L}).toString()) + ":") ;
        gridC.gridx = 0 ;
        gridC.gridy = 0 ;
        gridC.weightx = 1 ;
        gridC.weighty = 0 ;
        gridC.fill = GridBagConstraints.BOTH ;
        gridC.anchor = GridBagConstraints.NORTHWEST ;
        gridLayout.setConstraints(l, gridC) ;
        gridPanel.add(l) ;

        // First gain field, typed in dB within -20 to 20 with no scaling; one decimal is shown
        // after updateData.
        eleventhValueField = new JTextField(5) ;
        eleventhValueField.setToolTipText(effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                6855491688136715578L, -8488119567107954235L, -4637933213866702544L, 3028287368207217159L}).toString())) ;
        eleventhValueField.addActionListener(this) ;
        eleventhValueField.addFocusListener(this) ;
        gridC.gridy = 1 ;
        gridC.insets.top = 5 ;
        gridLayout.setConstraints(eleventhValueField, gridC) ;
        gridPanel.add(eleventhValueField) ;

        // Gain table keys are tenths of a dB: key -200 is labelled "-20" and key 100 is labelled
        // "10".
        table = new Hashtable() ;
        table.put(-200, new SmallLabel("-20")) ;
        table.put(-100, new SmallLabel("-10")) ;
        table.put(0, new SmallLabel("0")) ;
        table.put(100, new SmallLabel("10")) ;
        table.put(200, new SmallLabel("20")) ;

        // Range -200 to 200 tenths covers -20.0 to 20.0 dB with zero in the middle; major ticks
        // every 100 are 10 dB, minor every 20 are 2 dB.
        eleventhValueSlider = new JSlider(JSlider.VERTICAL, -200, 200, 0) ;
        eleventhValueSlider.setMajorTickSpacing(100) ;
        eleventhValueSlider.setMinorTickSpacing(20) ;
        eleventhValueSlider.setPaintTicks(true) ;
        eleventhValueSlider.setPaintLabels(true) ;
        eleventhValueSlider.setLabelTable(table) ;
        eleventhValueSlider.setToolTipText(effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                6855491688136715578L, -8488119567107954235L, -4637933213866702544L, 3028287368207217159L}).toString())) ;
        eleventhValueSlider.addChangeListener(this) ;
        eleventhValueSlider.addFocusListener(this) ;
        gridC.gridy = 2 ;
        gridC.weighty = 1.0 ;
        gridLayout.setConstraints(eleventhValueSlider, gridC) ;
        gridPanel.add(eleventhValueSlider) ;

        l = new JLabel(effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                7430580029762358701L, -1646501960482349989L}).toString()) + ":") ;
        gridC.gridx = 1 ;
        gridC.gridy = 0 ;
        gridC.insets.left = 5 ;
        gridC.insets.top = 0 ;
        gridC.weighty = 0 ;
        gridLayout.setConstraints(l, gridC) ;
        gridPanel.add(l) ;

        // Second gain field, validated against the same -20 to 20 dB bounds.
        twelfthValueField = new JTextField(5) ;
        twelfthValueField.setToolTipText(effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                6855491688136715578L, -8488119567107954235L, -4637933213866702544L, 3028287368207217159L}).toString())) ;
        twelfthValueField.addActionListener(this) ;
        twelfthValueField.addFocusListener(this) ;
        gridC.gridy = 1 ;
        gridC.insets.top = 5 ;
        gridLayout.setConstraints(twelfthValueField, gridC) ;
        gridPanel.add(twelfthValueField) ;

        // Second gain slider on the tenths-of-a-dB scale, sharing the gain table; its starting
        // value of 50 is overwritten by updateData.
        twelfthValueSlider = new JSlider(JSlider.VERTICAL, -200, 200, 50) ;
        twelfthValueSlider.setMajorTickSpacing(100) ;
        twelfthValueSlider.setMinorTickSpacing(20) ;
        twelfthValueSlider.setPaintTicks(true) ;
        twelfthValueSlider.setPaintLabels(true) ;
        twelfthValueSlider.setLabelTable(table) ;
        twelfthValueSlider.setToolTipText(effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                6855491688136715578L, -8488119567107954235L, -4637933213866702544L, 3028287368207217159L}).toString())) ;
        twelfthValueSlider.addChangeListener(this) ;
        twelfthValueSlider.addFocusListener(this) ;
        gridC.gridy = 2 ;
        gridC.weighty = 1.0 ;
        gridLayout.setConstraints(twelfthValueSlider, gridC) ;
        gridPanel.add(twelfthValueSlider) ;

        // Adds the gain sub-panel, completing the six columns in outer row 1.
        c.gridy = 1 ;
        c.weighty = 1 ;
        c.insets.top = 5 ;
        layout.setConstraints(gridPanel, c) ;
        add(gridPanel) ;

        // Check box for the linked flag; its item listener runs itemStateChanged on both selection
        // and deselection.
        enabledCheckBox = new JCheckBox(effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                -9161468275868030085L, -5581611554007027204L, 5869927854805136879L}).toString())) ;
        enabledCheckBox.addItemListener(this) ;
        enabledCheckBox.setToolTipText(effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                3288709865275250470L, -5937015153392855349L, 8229511776606576776L, 4716843470696016020L,
                1936391347984487799L, 5380619117475720307L, 2644801334122951710L, -7660516525723262450L,
                3095758329111222701L}).toString())) ;
        // Check box goes to column 0, row 3; no component uses row 2. It inherits c's current
        // state, so it keeps weighty 1 and the insets of 5 on the left and top set for the last
        // sub-panel.
        c.gridx = 0 ;
        c.gridy = 3 ;
        layout.setConstraints(enabledCheckBox, c) ;
        add(enabledCheckBox) ;

        // Must come before updateData, which reads this.effect. The listeners are already
        // attached, so updateData can fire them: if effect.linked is true, selecting the check box
        // runs itemStateChanged, which calls setLinked and a nested updateData. Slider setValue
        // calls also raise change events, but stateChanged ignores sliders without focus.
        this.effect = effect ;
        // Installs the slider-then-field order defined in FocusPolicy below.
        setFocusTraversalPolicy(new FocusPolicy()) ;
        // Replaces the sliders' starting values and the empty field texts with the effect's
        // current parameters.
        updateData() ;
    }

    /***********************************************************************************
     * Listener to process a change in state of any of the sliders
     */
    @Override
    public void stateChanged(ChangeEvent event) {
        // Finds the slider that raised the event by identity and, if that slider has keyboard
        // focus, scales its integer and sends it to the matching setter with false as the second
        // argument, then refreshes all controls. Events from a slider without focus are dropped.
        int value ;

        // Branches compare the event source by reference against each slider field; a source not
        // in the chain, such as a text field, falls through with no effect.
        if (event.getSource() == firstValueSlider) {
            // The focus test separates user changes from programmatic ones: when updateData moves
            // other sliders, those sliders lack focus, so their change events do not write back
            // into the effect.
            if (firstValueSlider.hasFocus()) {
                value = firstValueSlider.getValue() ;
                // Cutoff slider units equal the effect's units, so the integer is passed unscaled.
                effect.setCutoff1(value, false) ;
                // Refreshes the field paired with the slider, so dragging to 2400 leaves the field
                // showing "2400".
                updateData() ;
            }
        } else if (event.getSource() == secondValueSlider) {
            if (secondValueSlider.hasFocus()) {
                value = secondValueSlider.getValue() ;
                effect.setCutoff2(value, false) ;
                updateData() ;
            }
        } else if (event.getSource() == thirdValueSlider) {
            if (thirdValueSlider.hasFocus()) {
                value = thirdValueSlider.getValue() ;
                // Offset uses the same unscaled mapping as cutoff.
                effect.setOffset1(value, false) ;
                updateData() ;
            }
        } else if (event.getSource() == fourthValueSlider) {
            if (fourthValueSlider.hasFocus()) {
                value = fourthValueSlider.getValue() ;
                effect.setOffset2(value, false) ;
                updateData() ;
            }
        } else if (event.getSource() == fifthValueSlider) {
            if (fifthValueSlider.hasFocus()) {
                value = fifthValueSlider.getValue() ;
                // The float cast comes before the division; integer division would drop the
                // fraction, turning 37 into 3 instead of 3.7.
                effect.setRate1((float)value / 10, false) ;
                updateData() ;
            }
        } else if (event.getSource() == sixthValueSlider) {
            if (sixthValueSlider.hasFocus()) {
                value = sixthValueSlider.getValue() ;
                effect.setRate2((float)value / 10, false) ;
                updateData() ;
            }
        } else if (event.getSource() == seventhValueSlider) {
            if (seventhValueSlider.hasFocus()) {
                value = seventhValueSlider.getValue() ;
                // Depth slider counts hundredths, so a position of 65 sets a depth of 0.65.
                effect.setDepth1((float)value / 100, false) ;
                updateData() ;
            }
        } else if (event.getSource() == eighthValueSlider) {
            if (eighthValueSlider.hasFocus()) {
                value = eighthValueSlider.getValue() ;
                effect.setDepth2((float)value / 100, false) ;
                updateData() ;
            }
        } else if (event.getSource() == ninthValueSlider) {
            if (ninthValueSlider.hasFocus()) {
                value = ninthValueSlider.getValue() ;
                // Input gain uses the same hundredths scale as depth: 40 becomes 0.40.
                effect.setInputGain1((float)value / 100, false) ;
                updateData() ;
            }
        } else if (event.getSource() == tenthValueSlider) {
            if (tenthValueSlider.hasFocus()) {
                value = tenthValueSlider.getValue() ;
                effect.setInputGain2((float)value / 100, false) ;
                updateData() ;
            }
        } else if (event.getSource() == eleventhValueSlider) {
            if (eleventhValueSlider.hasFocus()) {
                value = eleventhValueSlider.getValue() ;
                // Gain slider counts tenths of a dB, so -35 sets -3.5 dB.
                effect.setGain1Db((float)value / 10, false) ;
                updateData() ;
            }
        } else if (event.getSource() == twelfthValueSlider) {
            if (twelfthValueSlider.hasFocus()) {
                value = twelfthValueSlider.getValue() ;
                effect.setGain2Db((float)value / 10, false) ;
                updateData() ;
            }
        }
    }

    /***********************************************************************************
     * Listener to process a value typed into one of the text fields (and return pressed).
     * An invalid value moves the focus to the matching slider.
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        // Each branch parses its field, checks the inclusive bounds and, if valid, calls the
        // setter with false and refreshes. On bad input it moves focus to the paired slider; the
        // field then loses focus, so focusLost re-parses the same text, shows the error dialog and
        // returns focus to the field.
        if (event.getSource() == firstValueField) {
            try {
                // Float.parseFloat trims surrounding whitespace and accepts forms such as "1e3";
                // empty or non-numeric text throws NumberFormatException, handled below.
                float value = Float.parseFloat(firstValueField.getText()) ;
                // Bounds are inclusive and match the slider range: 0 and 5000 pass, 5000.5 does
                // not.
                if ((value < 0 ) || (value > 5000)) {
                    firstValueSlider.grabFocus() ;
                    // Returning skips the setter, leaving the effect unchanged until the text is
                    // corrected.
                    return ;
                }
                // A fractional cutoff such as 1234.5 reaches the effect as typed; updateData then
                // shows it truncated to 1234 in both the field and the slider.
                effect.setCutoff1(value, false) ;
                updateData() ;
            } catch (NumberFormatException e) {
                // Unparsable text takes the same path as out-of-range text: focus moves to the
                // slider and focusLost reports the problem.
                firstValueSlider.grabFocus() ;
            }
        } else if (event.getSource() == secondValueField) {
            try {
                float value = Float.parseFloat(secondValueField.getText()) ;
                if ((value < 0 ) || (value > 5000)) {
                    secondValueSlider.grabFocus() ;
                    return ;
                }
                effect.setCutoff2(value, false) ;
                updateData() ;
            } catch (NumberFormatException e) {
                secondValueSlider.grabFocus() ;
            }
        } else if (event.getSource() == thirdValueField) {
            try {
                float value = Float.parseFloat(thirdValueField.getText()) ;
                if ((value < 0 ) || (value > 5000)) {
                    thirdValueSlider.grabFocus() ;
                    return ;
                }
                // Offset fields accept the same inclusive 0 to 5000 range as cutoff.
                effect.setOffset1(value, false) ;
                updateData() ;
            } catch (NumberFormatException e) {
                thirdValueSlider.grabFocus() ;
            }
        } else if (event.getSource() == fourthValueField) {
            try {
                float value = Float.parseFloat(fourthValueField.getText()) ;
                if ((value < 0 ) || (value > 5000)) {
                    fourthValueSlider.grabFocus() ;
                    return ;
                }
                effect.setOffset2(value, false) ;
                updateData() ;
            } catch (NumberFormatException e) {
                fourthValueSlider.grabFocus() ;
            }
        } else if (event.getSource() == fifthValueField) {
            try {
                float value = Float.parseFloat(fifthValueField.getText()) ;
                // Rate is typed in the effect's units, so the bound is 20, matching the slider's
                // 200 tenths.
                if ((value < 0 ) || (value > 20)) {
                    fifthValueSlider.grabFocus() ;
                    return ;
                }
                effect.setRate1(value, false) ;
                updateData() ;
            } catch (NumberFormatException e) {
                fifthValueSlider.grabFocus() ;
            }
        } else if (event.getSource() == sixthValueField) {
            try {
                float value = Float.parseFloat(sixthValueField.getText()) ;
                if ((value < 0 ) || (value > 20)) {
                    sixthValueSlider.grabFocus() ;
                    return ;
                }
                effect.setRate2(value, false) ;
                updateData() ;
            } catch (NumberFormatException e) {
                sixthValueSlider.grabFocus() ;
            }
        } else if (event.getSource() == seventhValueField) {
            try {
                // The percentage is divided before the check, so the bounds are 0 to 1: typing 75
                // gives 0.75 and passes, typing 120 gives 1.2 and is rejected.
                float value = Float.parseFloat(seventhValueField.getText()) / (float)100 ;
                if ((value < 0 ) || (value > 1)) {
                    seventhValueSlider.grabFocus() ;
                    return ;
                }
                effect.setDepth1(value, false) ;
                updateData() ;
            } catch (NumberFormatException e) {
                seventhValueSlider.grabFocus() ;
            }
        } else if (event.getSource() == eighthValueField) {
            try {
                float value = Float.parseFloat(eighthValueField.getText()) / (float)100 ;
                if ((value < 0 ) || (value > 1)) {
                    eighthValueSlider.grabFocus() ;
                    return ;
                }
                effect.setDepth2(value, false) ;
                updateData() ;
            } catch (NumberFormatException e) {
                eighthValueSlider.grabFocus() ;
            }
        } else if (event.getSource() == ninthValueField) {
            try {
                // Input gain follows the depth path: percentage typed, divided by 100, checked
                // against 0 to 1.
                float value = Float.parseFloat(ninthValueField.getText()) / (float)100 ;
                if ((value < 0 ) || (value > 1)) {
                    ninthValueSlider.grabFocus() ;
                    return ;
                }
                effect.setInputGain1(value, false) ;
                updateData() ;
            } catch (NumberFormatException e) {
                ninthValueSlider.grabFocus() ;
            }
        } else if (event.getSource() == tenthValueField) {
            try {
                float value = Float.parseFloat(tenthValueField.getText()) / (float)100 ;
                if ((value < 0 ) || (value > 1)) {
                    tenthValueSlider.grabFocus() ;
                    return ;
                }
                effect.setInputGain2(value, false) ;
                updateData() ;
            } catch (NumberFormatException e) {
                tenthValueSlider.grabFocus() ;
            }
        } else if (event.getSource() == eleventhValueField) {
            try {
                float value = Float.parseFloat(eleventhValueField.getText()) ;
                // Gain is typed in dB directly and accepted from -20 to 20 inclusive.
                if ((value < -20 ) || (value > 20)) {
                    eleventhValueSlider.grabFocus() ;
                    return ;
                }
                effect.setGain1Db(value, false) ;
                updateData() ;
            } catch (NumberFormatException e) {
                eleventhValueSlider.grabFocus() ;
            }
        } else if (event.getSource() == twelfthValueField) {
            try {
                float value = Float.parseFloat(twelfthValueField.getText()) ;
                if ((value < -20 ) || (value > 20)) {
                    twelfthValueSlider.grabFocus() ;
                    return ;
                }
                effect.setGain2Db(value, false) ;
                updateData() ;
            } catch (NumberFormatException e) {
                twelfthValueSlider.grabFocus() ;
            }
        }
    }

    /***********************************************************************************
     * Dummy focus listener to satisfy FocusListener interface
     */
    @Override
    public void focusGained(FocusEvent event) {
    }

    /***********************************************************************************
     * Focus listener triggered when a field or slider loses focus to apply its value
     */
    @Override
    public void focusLost(FocusEvent event) {
        // Field branches validate the text, and on success commit it with true as the setter's
        // second argument, the only setter calls in the panel other than setLinked that pass true.
        // On failure they show a modal error dialog, put focus back on the field and restore its
        // text from the effect. Slider branches re-apply the slider's value with false and do not
        // refresh the controls.
        if (event.getSource() == firstValueField) {
            try {
                // Same parsing as actionPerformed, so after an Enter with bad text this branch
                // sees the same text and reports it.
                float value = Float.parseFloat(firstValueField.getText()) ;
                if ((value < 0 ) || (value > 5000)) {
                    // Message is a localized prefix, the lower bound, a localized separator and
                    // the upper bound joined with spaces, titled by a localized string and shown
                    // as an error; for cutoff the bounds print as 0 and 5000. The dialog is modal,
                    // so the steps below run after it is dismissed.
                    JOptionPane.showMessageDialog(this, effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                            257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L,
                            6109156734638860564L}).toString()) +
                            " " + 0 + " " + effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                            6843002327063790989L, 2536880651470991020L}).toString()) +
                            " " + 5000, effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                            -832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE) ;
                    // Focus returns to the field being edited, and updateData overwrites the
                    // rejected text with the effect's current value, so typing 6000 over a cutoff
                    // of 1000 brings back "1000".
                    firstValueField.grabFocus() ;
                    updateData() ;
                    return ;
                }
                // Commits the value with true, unlike the false passed for Enter and slider
                // changes.
                effect.setCutoff1(value, true) ;
                updateData() ;
            } catch (NumberFormatException e) {
                // Parse failures get a fixed localized message with no bounds, under the same
                // localized title as range errors.
                JOptionPane.showMessageDialog(this, effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                        -8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L,
                        8110237259030098446L}).toString()), effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                        -832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE) ;
                // Here the text is restored before focus returns, the reverse of the range branch;
                // both end with the field focused and showing the effect's value.
                updateData() ;
                firstValueField.grabFocus() ;
            }
        } else if (event.getSource() == secondValueField) {
            try {
                float value = Float.parseFloat(secondValueField.getText()) ;
                if ((value < 0 ) || (value > 5000)) {
                    JOptionPane.showMessageDialog(this, effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                            257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L,
                            6109156734638860564L}).toString()) +
                            " " + 0 + " " + effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                            6843002327063790989L, 2536880651470991020L}).toString()) +
                            " " + 5000, effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                            -832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE) ;
                    secondValueField.grabFocus() ;
                    updateData() ;
                    return ;
                }
                // Second cutoff field committed with true after passing the same 0 to 5000 check.
                effect.setCutoff2(value, true) ;
                updateData() ;
            } catch (NumberFormatException e) {
                JOptionPane.showMessageDialog(this, effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                        -8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L,
                        8110237259030098446L}).toString()), effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                        -832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE) ;
                updateData() ;
                secondValueField.grabFocus() ;
            }
        } else if (event.getSource() == thirdValueField) {
            try {
                float value = Float.parseFloat(thirdValueField.getText()) ;
                if ((value < 0 ) || (value > 5000)) {
                    JOptionPane.showMessageDialog(this, effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                            257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L,
                            6109156734638860564L}).toString()) +
                            " " + 0 + " " + effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                            6843002327063790989L, 2536880651470991020L}).toString()) +
                            " " + 5000, effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                            -832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE) ;
                    thirdValueField.grabFocus() ;
                    updateData() ;
                    return ;
                }
                // Offset committed on focus loss with the same bounds and dialogs as cutoff.
                effect.setOffset1(value, true) ;
                updateData() ;
            } catch (NumberFormatException e) {
                JOptionPane.showMessageDialog(this, effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                        -8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L,
                        8110237259030098446L}).toString()), effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                        -832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE) ;
                updateData() ;
                thirdValueField.grabFocus() ;
            }
        } else if (event.getSource() == fourthValueField) {
            try {
                float value = Float.parseFloat(fourthValueField.getText()) ;
                if ((value < 0 ) || (value > 5000)) {
                    JOptionPane.showMessageDialog(this, effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                            257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L,
                            6109156734638860564L}).toString()) +
                            " " + 0 + " " + effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                            6843002327063790989L, 2536880651470991020L}).toString()) +
                            " " + 5000, effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                            -832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE) ;
                    fourthValueField.grabFocus() ;
                    updateData() ;
                    return ;
                }
                effect.setOffset2(value, true) ;
                updateData() ;
            } catch (NumberFormatException e) {
                JOptionPane.showMessageDialog(this, effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                        -8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L,
                        8110237259030098446L}).toString()), effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                        -832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE) ;
                updateData() ;
                fourthValueField.grabFocus() ;
            }
        } else if (event.getSource() == fifthValueField) {
            try {
                float value = Float.parseFloat(fifthValueField.getText()) ;
                if ((value < 0 ) || (value > 20)) {
                    // The bounds are float literals, so string concatenation prints them as 0.0
                    // and 20.0, matching the one-decimal rate display.
                    JOptionPane.showMessageDialog(this, effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                            257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L,
                            6109156734638860564L}).toString()) +
                            " " + 0.0f + " " + effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                            6843002327063790989L, 2536880651470991020L}).toString()) +
                            " " + 20.0f, effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                            -832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE) ;
                    fifthValueField.grabFocus() ;
                    updateData() ;
                    return ;
                }
                // Rate committed in the effect's units, without scaling.
                effect.setRate1(value, true) ;
                updateData() ;
            } catch (NumberFormatException e) {
                JOptionPane.showMessageDialog(this, effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                        -8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L,
                        8110237259030098446L}).toString()), effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                        -832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE) ;
                updateData() ;
                fifthValueField.grabFocus() ;
            }
        } else if (event.getSource() == sixthValueField) {
            try {
                float value = Float.parseFloat(sixthValueField.getText()) ;
                if ((value < 0 ) || (value > 20)) {
                    JOptionPane.showMessageDialog(this, effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                            257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L,
                            6109156734638860564L}).toString()) +
                            " " + 0.0f + " " + effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                            6843002327063790989L, 2536880651470991020L}).toString()) +
                            " " + 20.0f, effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                            -832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE) ;
                    sixthValueField.grabFocus() ;
                    updateData() ;
                    return ;
                }
                effect.setRate2(value, true) ;
                updateData() ;
            } catch (NumberFormatException e) {
                JOptionPane.showMessageDialog(this, effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                        -8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L,
                        8110237259030098446L}).toString()), effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                        -832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE) ;
                updateData() ;
                sixthValueField.grabFocus() ;
            }
        } else if (event.getSource() == seventhValueField) {
            try {
                float value = Float.parseFloat(seventhValueField.getText()) / (float)100 ;
                if ((value < 0 ) || (value > 1)) {
                    // The dialog gives 0 to 100, the percentage bounds the user types, although
                    // the check runs on the divided value against 0 to 1.
                    JOptionPane.showMessageDialog(this, effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                            257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L,
                            6109156734638860564L}).toString()) +
                            " " + 0 + " " + effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                            6843002327063790989L, 2536880651470991020L}).toString()) +
                            " " + 100, effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                            -832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE) ;
                    seventhValueField.grabFocus() ;
                    updateData() ;
                    return ;
                }
                // Depth reaches the setter as a fraction, for example 0.75 for a typed 75.
                effect.setDepth1(value, true) ;
                updateData() ;
            } catch (NumberFormatException e) {
                JOptionPane.showMessageDialog(this, effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                        -8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L,
                        8110237259030098446L}).toString()), effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                        -832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE) ;
                updateData() ;
                seventhValueField.grabFocus() ;
            }
        } else if (event.getSource() == eighthValueField) {
            try {
                float value = Float.parseFloat(eighthValueField.getText()) / (float)100 ;
                if ((value < 0 ) || (value > 1)) {
                    JOptionPane.showMessageDialog(this, effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                            257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L,
                            6109156734638860564L}).toString()) +
                            " " + 0 + " " + effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                            6843002327063790989L, 2536880651470991020L}).toString()) +
                            " " + 100, effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                            -832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE) ;
                    eighthValueField.grabFocus() ;
                    updateData() ;
                    return ;
                }
                effect.setDepth2(value, true) ;
                updateData() ;
            } catch (NumberFormatException e) {
                JOptionPane.showMessageDialog(this, effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                        -8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L,
                        8110237259030098446L}).toString()), effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                        -832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE) ;
                updateData() ;
                eighthValueField.grabFocus() ;
            }
        } else if (event.getSource() == ninthValueField) {
            try {
                float value = Float.parseFloat(ninthValueField.getText()) / (float)100 ;
                if ((value < 0 ) || (value > 1)) {
                    JOptionPane.showMessageDialog(this, effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                            257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L,
                            6109156734638860564L}).toString()) +
                            " " + 0 + " " + effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                            6843002327063790989L, 2536880651470991020L}).toString()) +
                            " " + 100, effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                            -832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE) ;
                    ninthValueField.grabFocus() ;
                    updateData() ;
                    return ;
                }
                // Input gain committed as a fraction after the percentage division above.
                effect.setInputGain1(value, true) ;
                updateData() ;
            } catch (NumberFormatException e) {
                JOptionPane.showMessageDialog(this, effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                        -8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L,
                        8110237259030098446L}).toString()), effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                        -832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE) ;
                updateData() ;
                ninthValueField.grabFocus() ;
            }
        } else if (event.getSource() == tenthValueField) {
            try {
                float value = Float.parseFloat(tenthValueField.getText()) / (float)100 ;
                if ((value < 0 ) || (value > 1)) {
                    JOptionPane.showMessageDialog(this, effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                            257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L,
                            6109156734638860564L}).toString()) +
                            " " + 0 + " " + effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                            6843002327063790989L, 2536880651470991020L}).toString()) +
                            " " + 100, effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                            -832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE) ;
                    tenthValueField.grabFocus() ;
                    updateData() ;
                    return ;
                }
                effect.setInputGain2(value, true) ;
                updateData() ;
            } catch (NumberFormatException e) {
                JOptionPane.showMessageDialog(this, effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                        -8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L,
                        8110237259030098446L}).toString()), effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                        -832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE) ;
                updateData() ;
                tenthValueField.grabFocus() ;
            }
        } else if (event.getSource() == eleventhValueField) {
            try {
                float value = Float.parseFloat(eleventhValueField.getText()) ;
                if ((value < -20 ) || (value > 20)) {
                    // Gain bounds print as -20 and 20 dB.
                    JOptionPane.showMessageDialog(this, effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                            257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L,
                            6109156734638860564L}).toString()) +
                            " " + -20 + " " + effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                            6843002327063790989L, 2536880651470991020L}).toString()) +
                            " " + 20, effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                            -832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE) ;
                    eleventhValueField.grabFocus() ;
                    updateData() ;
                    return ;
                }
                // Gain committed in dB without scaling.
                effect.setGain1Db(value, true) ;
                updateData() ;
            } catch (NumberFormatException e) {
                JOptionPane.showMessageDialog(this, effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                        -8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L,
                        8110237259030098446L}).toString()), effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                        -832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE) ;
                updateData() ;
                eleventhValueField.grabFocus() ;
            }
        } else if (event.getSource() == twelfthValueField) {
            try {
                float value = Float.parseFloat(twelfthValueField.getText()) ;
                if ((value < -20 ) || (value > 20)) {
                    JOptionPane.showMessageDialog(this, effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                            257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L,
                            6109156734638860564L}).toString()) +
                            " " + -20 + " " + effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                            6843002327063790989L, 2536880651470991020L}).toString()) +
                            " " + 20, effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                            -832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE) ;
                    twelfthValueField.grabFocus() ;
                    updateData() ;
                    return ;
                }
                effect.setGain2Db(value, true) ;
                updateData() ;
            } catch (NumberFormatException e) {
                JOptionPane.showMessageDialog(this, effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                        -8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L,
                        8110237259030098446L}).toString()), effect.localizer.lookupValue(new PackedStringDecoder(new long[]{
                        -832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE) ;
                updateData() ;
                twelfthValueField.grabFocus() ;
            }
        } else if (event.getSource() == firstValueSlider) {
            effect.setCutoff1(firstValueSlider.getValue(), false) ;
        } else if (event.getSource() == secondValueSlider) {
            effect.setCutoff2(secondValueSlider.getValue(), false) ;
        } else if (event.getSource() == thirdValueSlider) {
            effect.setOffset1(thirdValueSlider.getValue(), false) ;
        } else if (event.getSource() == fourthValueSlider) {
            effect.setOffset2(fourthValueSlider.getValue(), false) ;
        } else if (event.getSource() == fifthValueSlider) {
            // Rate and gain sliders divide by 10 and depth and input gain sliders by 100, with the
            // float cast first so fractions survive.
            effect.setRate1((float)fifthValueSlider.getValue() / 10, false) ;
        } else if (event.getSource() == sixthValueSlider) {
            effect.setRate2((float)sixthValueSlider.getValue() / 10, false) ;
        } else if (event.getSource() == seventhValueSlider) {
            effect.setDepth1((float)seventhValueSlider.getValue() / 100, false) ;
        } else if (event.getSource() == eighthValueSlider) {
            effect.setDepth2((float)eighthValueSlider.getValue() / 100, false) ;
        } else if (event.getSource() == ninthValueSlider) {
            effect.setInputGain1((float)ninthValueSlider.getValue() / 100, false) ;
        } else if (event.getSource() == tenthValueSlider) {
            effect.setInputGain2((float)tenthValueSlider.getValue() / 100, false) ;
        } else if (event.getSource() == eleventhValueSlider) {
            effect.setGain1Db((float)eleventhValueSlider.getValue() / 10, false) ;
        } else if (event.getSource() == twelfthValueSlider) {
            effect.setGain2Db((float)twelfthValueSlider.getValue() / 10, false) ;
        }

    }

    /***********************************************************************************
     * Item state changed listener to listen for enabling or disabling of the effect
     */
    @Override
    public void itemStateChanged(ItemEvent event) {
        // Any change of the check box, select or deselect, passes its new state to setLinked with
        // true and then refreshes every control from the effect.
        if (event.getSource() == enabledCheckBox) {
            effect.setLinked(enabledCheckBox.isSelected(), true) ;
            updateData();
        }
    }

    /***********************************************************************************
     * Updates all of the text fields and sliders based on the latest effect values
     */
    public void updateData() {
        // Copies every parameter from the effect into its slider and field, check box first.
        // Calling setValue raises change events, but stateChanged ignores sliders without focus.
        // The slider's model limits values to its range, while the fields show the effect's value
        // as given.
        enabledCheckBox.setSelected(effect.linked) ;
        // The int cast truncates toward zero: a cutoff of 1234.9 shows as 1234 on both slider and
        // field.
        firstValueSlider.setValue((int)effect.cutoff1) ;
        firstValueField.setText(Integer.toString((int)effect.cutoff1)) ;
        secondValueSlider.setValue((int)effect.cutoff2) ;
        secondValueField.setText(Integer.toString((int)effect.cutoff2)) ;
        thirdValueSlider.setValue((int)effect.offset1) ;
        thirdValueField.setText(Integer.toString((int)effect.offset1)) ;
        fourthValueSlider.setValue((int)effect.offset2) ;
        fourthValueField.setText(Integer.toString((int)effect.offset2)) ;
        // Rate is multiplied into tenths before truncation, so 3.7 sets the slider to 37.
        fifthValueSlider.setValue((int)(effect.rate1 * 10)) ;
        // The field text goes through FilterDesigner.roundTo with argument 1 and then
        // Float.toString, which always prints a decimal point, as in "3.0".
        fifthValueField.setText(Float.toString((float)FilterDesigner.roundTo(effect.rate1, 1))) ;
        sixthValueSlider.setValue((int)(effect.rate2 * 10)) ;
        sixthValueField.setText(Float.toString((float)FilterDesigner.roundTo(effect.rate2, 1))) ;
        // Depth is shown as a whole percentage: 0.5 becomes 50 on both slider and field.
        seventhValueSlider.setValue((int)(effect.depth1 * 100)) ;
        seventhValueField.setText(Integer.toString((int)(effect.depth1 * 100))) ;
        eighthValueSlider.setValue((int)(effect.depth2 * 100)) ;
        eighthValueField.setText(Integer.toString((int)(effect.depth2 * 100))) ;
        // Input gain uses the same hundredths-to-percentage display as depth.
        ninthValueSlider.setValue((int)(effect.inputGain1 * 100)) ;
        ninthValueField.setText(Integer.toString((int)(effect.inputGain1 * 100))) ;
        tenthValueSlider.setValue((int)(effect.inputGain2 * 100)) ;
        tenthValueField.setText(Integer.toString((int)(effect.inputGain2 * 100))) ;
        // Gain is scaled into tenths before truncation toward zero: -3.5 dB sets the slider to
        // -35.
        eleventhValueSlider.setValue((int)(effect.gain1Db * 10)) ;
        eleventhValueField.setText(Float.toString((float)FilterDesigner.roundTo(effect.gain1Db, 1))) ;
        twelfthValueSlider.setValue((int)(effect.gain2Db * 10)) ;
        twelfthValueField.setText(Float.toString((float)FilterDesigner.roundTo(effect.gain2Db, 1))) ;
    }

    /***********************************************************************************
     * The fields are not in the order we want the focus to move through them
     */
    private class FocusPolicy extends FocusTraversalPolicy {
        /**
         * Steps through the twelve pairs slider first, then its field, then the next column's
         * slider, with the twelfth field wrapping to the first slider. Any other component, such
         * as the check box or a label, leads to the first slider.
         */
        public Component getComponentAfter(Container root, Component component )		{
            if (component == firstValueSlider) {
                return firstValueField ;
            } else if (component == firstValueField) {
                return secondValueSlider ;
            } else if (component == secondValueSlider) {
                return secondValueField ;
            } else if (component == secondValueField) {
                return thirdValueSlider ;
            } else if (component == thirdValueSlider) {
                return thirdValueField ;
            } else if (component == thirdValueField) {
                return fourthValueSlider ;
            } else if (component == fourthValueSlider) {
                return fourthValueField ;
            } else if (component == fourthValueField) {
                return fifthValueSlider ;
            } else if (component == fifthValueSlider) {
                return fifthValueField ;
            } else if (component == fifthValueField) {
                return sixthValueSlider ;
            } else if (component == sixthValueSlider) {
                return sixthValueField ;
            } else if (component == sixthValueField) {
                return seventhValueSlider ;
            } else if (component == seventhValueSlider) {
                return seventhValueField ;
            } else if (component == seventhValueField) {
                return eighthValueSlider;
            } else if (component == eighthValueSlider) {
                return eighthValueField ;
            } else if (component == eighthValueField) {
                return ninthValueSlider;
            } else if (component == ninthValueSlider) {
                return ninthValueField ;
            } else if (component == ninthValueField) {
                return tenthValueSlider ;
            } else if (component == tenthValueSlider) {
                return tenthValueField ;
            } else if (component == tenthValueField) {
                return eleventhValueSlider ;
            } else if (component == eleventhValueSlider) {
                return eleventhValueField ;
            } else if (component == eleventhValueField) {
                return twelfthValueSlider ;
            } else if (component == twelfthValueSlider) {
                return twelfthValueField ;
            } else if (component == twelfthValueField) {
                return firstValueSlider ;
            } else {
                return firstValueSlider ;
            }
        }
        /**
         * Exact reverse of getComponentAfter: each field steps back to its own slider, each slider
         * to the previous field, and the first slider wraps to the twelfth field; unlisted
         * components also lead to the first slider.
         */
        public Component getComponentBefore(Container root, Component component)		{
            if (component == firstValueSlider) {
                return twelfthValueField ;
            } else if (component == firstValueField) {
                return firstValueSlider ;
            } else if (component == secondValueSlider) {
                return firstValueField ;
            } else if (component == secondValueField) {
                return secondValueSlider ;
            } else if (component == thirdValueSlider) {
                return secondValueField ;
            } else if (component == thirdValueField) {
                return thirdValueSlider ;
            } else if (component == fourthValueSlider) {
                return thirdValueField ;
            } else if (component == fourthValueField) {
                return fourthValueSlider ;
            } else if (component == fifthValueSlider) {
                return fourthValueField ;
            } else if (component == fifthValueField) {
                return fifthValueSlider ;
            } else if (component == sixthValueSlider) {
                return fifthValueField ;
            } else if (component == sixthValueField) {
                return sixthValueSlider ;
            } else if (component == seventhValueSlider) {
                return sixthValueField ;
            } else if (component == seventhValueField) {
                return seventhValueSlider ;
            } else if (component == eighthValueSlider) {
                return seventhValueField ;
            } else if (component == eighthValueField) {
                return eighthValueSlider ;
            } else if (component == ninthValueSlider) {
                return eighthValueField ;
            } else if (component == ninthValueField) {
                return ninthValueSlider ;
            } else if (component == tenthValueSlider) {
                return ninthValueField ;
            } else if (component == tenthValueField) {
                return tenthValueSlider ;
            } else if (component == eleventhValueSlider) {
                return tenthValueField ;
            } else if (component == eleventhValueField) {
                return eleventhValueSlider ;
            } else if (component == twelfthValueSlider) {
                return eleventhValueField ;
            } else if (component == twelfthValueField) {
                return twelfthValueSlider ;
            } else {
                return firstValueSlider ;
            }
        }
        /**
         * Traversal begins at the first slider, the head of the cycle.
         */
        public Component getDefaultComponent(Container root) 	{
            return firstValueSlider ;
        }
        /**
         * The twelfth field is the last stop, the entry just before the wrap back to the first
         * slider.
         */
        public Component getLastComponent(Container root) 		{
            return twelfthValueField ;
        }
        /**
         * Same start as getDefaultComponent, so forward traversal into the panel and the default
         * focus agree.
         */
        public Component getFirstComponent(Container root) 		{
            return firstValueSlider ;
        }
    }


}
