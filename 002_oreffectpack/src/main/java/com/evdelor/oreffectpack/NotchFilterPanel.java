/*
 * Builds a Swing editor for a NotchFilter: a NotchFilterResponsePanel on top and, below it, three
 * text-field/slider rows for center frequency, bandwidth and spread, plus a Q readout and a link
 * checkbox. Each slider runs from 0 to 1000 and maps logarithmically onto 20 to 20000 through
 * 1000·log(f/20)/log(1000), with 20·1000^(v/1000) as the inverse. Edits arrive three ways: Enter
 * in a field, dragging a focused slider, and focus leaving a field or slider. Each path writes
 * into the shared filter, clears its kernelReady flag, updates the Q readout and, when the filter
 * is linked, refreshes the other two rows from the filter. updateData works in the other
 * direction: it copies filter state into the controls, then reapplies whatever the fields hold.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectPanelInterface;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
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
 * A panel displaying Notch Filter controls and a response graph.
 */
public class NotchFilterPanel extends JPanel
    implements EffectPanelInterface,
        ActionListener, FocusListener, ItemListener, ChangeListener {

    // UI components for the center frequency
    JSlider frequencySlider;
    /**
     * Text beside frequencySlider; actionPerformed, focusLost and updateData all parse it and
     * accept only values from 20 to 20000 inclusive, so 20 passes and 19.9 does not.
     */
    JTextField frequencyField;

    // UI components for the bandwidth
    JSlider frequencySlider2;
    /**
     * Bandwidth field, paired with frequencySlider2 in row 1 of the controls grid and checked
     * against the same 20 to 20000 range as the other two fields.
     */
    JTextField frequencyField2;

    // UI components for the spread
    JSlider frequencySlider3;
    /**
     * Spread field, paired with frequencySlider3 in row 2; the spread it sets is the divisor when
     * the Q readout is computed as centerFrequency / spread.
     */
    JTextField frequencyField3;

    private JCheckBox hiddenCheckBox;
    /**
     * Read-only Q readout. Some updates fill it from filter.getQ() and others from centerFrequency
     * / spread, each passed through FilterDesigner.roundTo with 2 before display.
     */
    private JLabel qValueLabel;

    /**
     * Mirrors filter.linked: updateData copies the flag in, itemStateChanged copies a user toggle
     * out through filter.setLinked, and every edit handler checks filter.linked to decide whether
     * to refresh the other two rows.
     */
    JCheckBox enableCheckBox;

    /**
     * Receives this panel and the filter at construction; most accepted edits clear
     * filter.kernelReady and then repaint it, and it is the last stop in the custom focus cycle.
     */
    private NotchFilterResponsePanel responseGraph;

    // the current filter
    NotchFilter filter;

    // the audio format
    AudioFormat audioFormat;

    /**
     * Ten ascending values from 40 to 22000, each roughly twice the one before it.
     */
    public static final float[] BAND_FREQUENCIES = {40.0f, 80f, 165.0f, 330.0f, 665.0f, 1340.0f, 2700.0f, 5430.0f, 11000.0f, 22000.0f};

    /**
     * Construct a notch filter panel.
     * @param nf the notch filter to view/alter
     * @param af the current audio format to use
     */
    public NotchFilterPanel(NotchFilter nf, AudioFormat af) {
        // Plain JPanel setup; the default layout is replaced by a GridBagLayout a few lines down.
        super();

        // GUI organization
        GridBagLayout rootGridBag = new GridBagLayout();
        // One constraints object serves both root rows, so what is set for the graph (weights 1.0,
        // NORTHWEST, BOTH) carries over to the controls row; only gridy and insets.top are changed
        // for row 1.
        GridBagConstraints rootGridBagCon = new GridBagConstraints();
        setLayout(rootGridBag);

        // the response panel
        responseGraph = new NotchFilterResponsePanel(this, nf);

        // constraints for the graph
        rootGridBagCon.gridx = 0;
        // Row 0 of the root grid holds the graph; weights of 1.0 in both directions let it take a
        // share of any extra space when the panel grows.
        rootGridBagCon.gridy = 0;
        rootGridBagCon.weightx = 1.0;
        rootGridBagCon.weighty = 1.0;
        rootGridBagCon.anchor = GridBagConstraints.NORTHWEST;
        rootGridBagCon.fill = GridBagConstraints.BOTH;

        // add it at the top
        responseGraph.setPreferredSize(new Dimension(100, 150));
        // The preferred size of 100x150 gives the graph a starting height.
        // GridBagLayout.setConstraints stores a clone, so the later edits to rootGridBagCon do not
        // reach the graph.
        rootGridBag.setConstraints(responseGraph, rootGridBagCon);
        add(responseGraph);

        // the panel where the controls will be placed
        JPanel controlsPanel = new JPanel();
        // Controls sit in their own grid: column 0 holds labels, column 1 text fields and column 2
        // sliders, with rows 0 to 3 for center frequency, bandwidth, spread and Q with the link
        // box.
        GridBagLayout controlsGridBag = new GridBagLayout();
        GridBagConstraints controlsGridBagCon = new GridBagConstraints();
        controlsPanel.setLayout(controlsGridBag);

        // the frequency controls
        // center frequency
        JLabel freqLabel =
                new JLabel(nf.helper.lookupValue(
                        new PackedStringDecoder(
                                new long[]{-3369777502563769149L,
                                        1128426556035225881L,
                                        5929170833830518852L}).toString())
                        + ":");
        // First label of row 0. weightx 0 keeps the label column at its preferred width, and
        // HORIZONTAL fill lets cells stretch sideways only.
        controlsGridBagCon.gridx = 0;
        controlsGridBagCon.gridy = 0;
        controlsGridBagCon.weightx = 0.0;
        controlsGridBagCon.weighty = 0.0;
        controlsGridBagCon.anchor = GridBagConstraints.NORTHWEST;
        controlsGridBagCon.fill = GridBagConstraints.HORIZONTAL;
        controlsGridBag.setConstraints(freqLabel, controlsGridBagCon);
        controlsPanel.add(freqLabel);
        // Five columns wide. The action listener routes Enter to actionPerformed, and the focus
        // listener routes focus loss to focusLost, where the text is validated.
        frequencyField = new JTextField(5);
        frequencyField.addActionListener(this);
        frequencyField.addFocusListener(this);
        // The same looked-up tooltip is given to frequencySlider further down, so field and slider
        // share one hint.
        frequencyField.setToolTipText(nf.helper.lookupValue(new PackedStringDecoder(new long[]{-2220691819187321689L, -1075289822275690694L, 1156732450700181499L, -804752591402611942L}).toString()));
        controlsGridBagCon.gridx = 1;
        // Gives column 1 a 5-pixel gap from its label. Because the constraints object is shared,
        // insets.left is set back to 0 for each label in the later rows.
        controlsGridBagCon.insets.left = 5;
        controlsGridBag.setConstraints(frequencyField, controlsGridBagCon);
        controlsPanel.add(frequencyField);
        // One label table is built here and handed to all three sliders, placing six labels at
        // positions 0, 200, 400, 600, 800 and 1000. Under the log mapping these positions stand
        // for about 20, 79.6, 317, 1262, 5024 and 20000.
        Hashtable<Integer, JLabel> labels = new Hashtable<Integer, JLabel>();
        labels.put(0, new SmallLabel(new PackedStringDecoder(new long[]{-333049697822299150L, -5070280894418849788L}).toString()));
        labels.put(200, new SmallLabel(new PackedStringDecoder(new long[]{6074090961093123249L, -7825567136833405293L}).toString()));
        labels.put(400, new SmallLabel(new PackedStringDecoder(new long[]{2001583556751334654L, -7672156866254236332L}).toString()));
        labels.put(600, new SmallLabel(new PackedStringDecoder(new long[]{-7583611956508115738L, 9006422038555899220L}).toString()));
        labels.put(800, new SmallLabel(new PackedStringDecoder(new long[]{2794445000569298566L, -6998192867357204499L}).toString()));
        labels.put(1000, new SmallLabel(new PackedStringDecoder(new long[]{-4832174982543848014L, -8595265738605055671L}).toString()));
        // The bounds apply the position formula to f/20 of 1 and 1000: log(1) is 0 and
        // log(1000)/log(1000) is 1, giving 0 to 1000, that is 20 to 20000. The starting value 0 is
        // overwritten by updateData.
        frequencySlider = new JSlider(JSlider.HORIZONTAL,
                (int) (1000 * Math.log(1) / Math.log(1000)), (int) (1000 * Math.log(1000) / Math.log(1000)), 0);
        // Major ticks every 200 units line up with the label-table keys; minor ticks fall every 50
        // units.
        frequencySlider.setMajorTickSpacing(200);
        frequencySlider.setMinorTickSpacing(50);
        frequencySlider.setPaintTicks(true);
        frequencySlider.setPaintLabels(true);
        frequencySlider.setLabelTable(labels);
        // The change listener drives stateChanged while the slider is dragged. The focus listener
        // lets focusLost re-check the paired text field when the slider loses focus.
        frequencySlider.addChangeListener(this);
        frequencySlider.addFocusListener(this);
        frequencySlider.setToolTipText(nf.helper.lookupValue(new PackedStringDecoder(new long[]{-2220691819187321689L, -1075289822275690694L, 1156732450700181499L, -804752591402611942L}).toString()));
        // Column 2 gets weightx 1.0, so extra width goes to the sliders rather than to the labels
        // or fields.
        controlsGridBagCon.gridx = 2;
        controlsGridBagCon.weightx = 1.0;
        controlsGridBag.setConstraints(frequencySlider, controlsGridBagCon);
        controlsPanel.add(frequencySlider);

        // bandwidth
        freqLabel =
                new JLabel(nf.helper.lookupValue(
                        new PackedStringDecoder(
                                new long[]{-1531189646264204453L,
                                        2937081276297818901L,
                                        -6242925983857937113L}).toString())
                        + ":");
        // Row 1 label: weightx and insets.left go back to 0. insets.top 5, set here, is never
        // reset, so it applies to every later cell in this grid.
        controlsGridBagCon.gridx = 0;
        controlsGridBagCon.gridy = 1;
        controlsGridBagCon.weightx = 0.0;
        controlsGridBagCon.insets.left = 0;
        controlsGridBagCon.insets.top = 5;
        controlsGridBag.setConstraints(freqLabel, controlsGridBagCon);
        controlsPanel.add(freqLabel);
        // Wired to the same listener methods as frequencyField; the handlers tell the fields apart
        // through e.getSource().
        frequencyField2 = new JTextField(5);
        frequencyField2.addActionListener(this);
        frequencyField2.addFocusListener(this);
        // The same looked-up tooltip goes on frequencySlider2, so the bandwidth field and slider
        // share it.
        frequencyField2.setToolTipText(nf.helper.lookupValue(new PackedStringDecoder(new long[]{-6987167622568232375L, 2506025008928044733L, 1158492834250267746L, -4303732371659316846L, 248957009005860333L}).toString()));
        controlsGridBagCon.gridx = 1;
        // Restores the 5-pixel gap for the field column after the label reset it to 0.
        controlsGridBagCon.insets.left = 5;
        controlsGridBag.setConstraints(frequencyField2, controlsGridBagCon);
        controlsPanel.add(frequencyField2);
        // Same 0 to 1000 log range and shared label table as frequencySlider; stateChanged and
        // updateData map its position to and from filter.bandwidth.
        frequencySlider2 = new JSlider(JSlider.HORIZONTAL,
                (int) (1000 * Math.log(1) / Math.log(1000)), (int) (1000 * Math.log(1000) / Math.log(1000)), 0);
        frequencySlider2.setMajorTickSpacing(200);
        frequencySlider2.setMinorTickSpacing(50);
        frequencySlider2.setPaintTicks(true);
        frequencySlider2.setPaintLabels(true);
        frequencySlider2.setLabelTable(labels);
        frequencySlider2.addChangeListener(this);
        frequencySlider2.addFocusListener(this);
        frequencySlider2.setToolTipText(nf.helper.lookupValue(new PackedStringDecoder(new long[]{-6987167622568232375L, 2506025008928044733L, 1158492834250267746L, -4303732371659316846L, 248957009005860333L}).toString()));
        // Column 2 again takes weightx 1.0 so the bandwidth slider stretches with the panel.
        controlsGridBagCon.gridx = 2;
        controlsGridBagCon.weightx = 1.0;
        controlsGridBag.setConstraints(frequencySlider2, controlsGridBagCon);
        controlsPanel.add(frequencySlider2);

        // spread
        freqLabel =
                new JLabel(nf.helper.lookupValue(
                        new PackedStringDecoder(
                                new long[]{6942753529055231791L,
                                        342024230056353275L,
                                        3862092896562987041L}).toString())
                        + ":");
        // Row 2 (spread): weightx and insets.left are reset again because the bandwidth slider
        // cell left them at 1.0 and 5.
        controlsGridBagCon.gridx = 0;
        controlsGridBagCon.gridy = 2;
        controlsGridBagCon.weightx = 0.0;
        controlsGridBagCon.insets.left = 0;
        controlsGridBag.setConstraints(freqLabel, controlsGridBagCon);
        controlsPanel.add(freqLabel);
        // Same wiring as the other two fields; e.getSource() picks the spread branches in the
        // handlers.
        frequencyField3 = new JTextField(5);
        frequencyField3.addActionListener(this);
        frequencyField3.addFocusListener(this);
        frequencyField3.setToolTipText(nf.helper.lookupValue(new PackedStringDecoder(new long[]{-5095457933411649119L, -6443601284130612443L, 3056881246924109930L, 6340347632360482406L, -6522946968223644136L, 7522992391604770426L}).toString()));
        controlsGridBagCon.gridx = 1;
        controlsGridBagCon.insets.left = 5;
        controlsGridBag.setConstraints(frequencyField3, controlsGridBagCon);
        controlsPanel.add(frequencyField3);
        // Same range and labels; its position maps to and from filter.spread.
        frequencySlider3 = new JSlider(JSlider.HORIZONTAL,
                (int) (1000 * Math.log(1) / Math.log(1000)), (int) (1000 * Math.log(1000) / Math.log(1000)), 0);
        frequencySlider3.setMajorTickSpacing(200);
        frequencySlider3.setMinorTickSpacing(50);
        frequencySlider3.setPaintTicks(true);
        frequencySlider3.setPaintLabels(true);
        frequencySlider3.setLabelTable(labels);
        frequencySlider3.addChangeListener(this);
        frequencySlider3.addFocusListener(this);
        frequencySlider3.setToolTipText(nf.helper.lookupValue(new PackedStringDecoder(new long[]{-5095457933411649119L, -6443601284130612443L, 3056881246924109930L, 6340347632360482406L, -6522946968223644136L, 7522992391604770426L}).toString()));
        // The spread slider stretches like the other two sliders.
        controlsGridBagCon.gridx = 2;
        controlsGridBagCon.weightx = 1.0;
        controlsGridBag.setConstraints(frequencySlider3, controlsGridBagCon);
        controlsPanel.add(frequencySlider3);

        // Q value
        freqLabel =
                new JLabel(nf.helper.lookupValue(
                        new PackedStringDecoder(
                                new long[]{8912694684864055816L,
                                        718995476511557510L}).toString())
                        + ":");
        // Row 3 starts without a weightx reset, so this label cell carries weightx 1.0 over from
        // the spread slider.
        controlsGridBagCon.gridx = 0;
        controlsGridBagCon.gridy = 3;
        controlsGridBagCon.insets.left = 0;
        controlsGridBag.setConstraints(freqLabel, controlsGridBagCon);
        controlsPanel.add(freqLabel);
        // Seven spaces reserve some width for the readout until updateData writes the first Q
        // value.
        qValueLabel = new JLabel("       ");
        qValueLabel.setToolTipText(nf.helper.lookupValue(new PackedStringDecoder(new long[]{5917206549635808653L, -1739886721408143036L, -470834652270654950L, 1950801562110265040L, 2604674287128465418L, -2668219722510644079L, -5056536680616718186L, 7666058846444648926L, 7961681663480167316L, 2450213069537119816L}).toString()));
        // The readout sits in the text-field column, with the same 5-pixel gap as the fields above
        // it.
        controlsGridBagCon.gridx = 1;
        controlsGridBagCon.insets.left = 5;
        controlsGridBag.setConstraints(qValueLabel, controlsGridBagCon);
        controlsPanel.add(qValueLabel);

        // link checkbox
        enableCheckBox = new JCheckBox(nf.helper.lookupValue(new PackedStringDecoder(new long[]{1360821573097119156L, 502767531517527925L}).toString()));
        enableCheckBox.setToolTipText(nf.helper.lookupValue(new PackedStringDecoder(new long[]{2160539947533656019L, -6139757496581451560L, 9044590272638375725L, 7886106426017500509L, 2881519923264807164L, 683913949534011041L, 588015832332289849L, -6057310416658253838L, -72693336683845924L}).toString()));
        enableCheckBox.addItemListener(this);
        controlsGridBagCon.gridx = 2;
        controlsGridBag.setConstraints(enableCheckBox, controlsGridBagCon);
        controlsPanel.add(enableCheckBox);

        // add the controls at the second row
        rootGridBagCon.gridy = 1;
        rootGridBagCon.insets.top = 5;
        rootGridBag.setConstraints(controlsPanel, rootGridBagCon);
        add(controlsPanel);

        // hidden checkbox
        hiddenCheckBox = new JCheckBox(nf.helper.lookupValue(new PackedStringDecoder(new long[]{-1400341943355279247L, -8750571792731928151L, -6816560665167235086L}).toString()));
        hiddenCheckBox.addItemListener(this);
        hiddenCheckBox.setVisible(false);
        hiddenCheckBox.setToolTipText(new PackedStringDecoder(new long[]{-902312523475771409L, -1218370033391554283L, -282502208698869568L, -9037406504967157325L, 1502930698419607162L, 2798475973002254555L, 2191397181212492019L, 1238217083651506855L}).toString());

        // The filter is stored only here, after all listeners are registered. updateData has to
        // come after this assignment because it reads this.filter, not nf.
        filter = nf;
        audioFormat = af;

        // set the focus traversal policy
        setFocusTraversalPolicy(new FocusPolicy());

        // update the info at startup
        updateData();
    }

    // adjust the focus traversal for this panel:
    // frequencySlider -> frequencyField -> response panel
    private class FocusPolicy extends FocusTraversalPolicy {
        /**
         * Forward traversal: frequencySlider goes to frequencyField, frequencyField goes to
         * responseGraph, and any other component, responseGraph included, leads back to
         * frequencySlider.
         */
        public Component getComponentAfter(Container aContainer, Component aComponent) {
            if (aComponent == frequencySlider) {
                return frequencyField;
            } else if (aComponent == frequencyField) {
                return responseGraph;
            }
            else return frequencySlider;
        }
        /**
         * Backward traversal: frequencySlider goes to responseGraph and frequencyField goes to
         * frequencySlider; every other component goes to frequencySlider.
         */
        public Component getComponentBefore(Container aContainer, Component aComponent) {
            if (aComponent == frequencySlider) {
                return responseGraph;
            } else if (aComponent == frequencyField) {
                return frequencySlider;
            }
            else return frequencySlider;
        }

        /**
         * Traversal starts at frequencySlider, which is also the default component.
         */
        public Component getFirstComponent(Container aContainer) {
            return frequencySlider;
        }
        /**
         * responseGraph closes the cycle.
         */
        public Component getLastComponent(Container aContainer) {
            return responseGraph;
        }

        public Component getDefaultComponent(Container aContainer) {
            return frequencySlider;
        }
    }


    /**
     * Update the filter data.
     */
    public void updateData() {
        // update the UI components
        frequencySlider.setValue((int) (1000 * Math.log(filter.centerFrequency / 20) / Math.log(1000)));
        // Fields show the filter value passed through FilterDesigner.roundTo with 1. The parse
        // below reads these same strings back, so the value reapplied to the filter is this
        // rounded one.
        frequencyField.setText(Double.toString(FilterDesigner.roundTo(filter.centerFrequency, 1)));
        frequencySlider3.setValue((int) (1000 * Math.log(filter.spread / 20) / Math.log(1000)));
        frequencyField3.setText(Double.toString(FilterDesigner.roundTo(filter.spread, 1)));
        frequencySlider2.setValue((int) (1000 * Math.log(filter.bandwidth / 20) / Math.log(1000)));
        frequencyField2.setText(Double.toString(FilterDesigner.roundTo(filter.bandwidth, 1)));
        // This Q comes from filter.getQ(); the edit paths below compute centerFrequency / spread
        // instead.
        qValueLabel.setText(Float.toString((float)FilterDesigner.roundTo(filter.getQ(), 2)));

        // setSelected fires itemStateChanged only when the selection actually changes, and then
        // hands the same filter.linked value back to filter.setLinked.
        enableCheckBox.setSelected(filter.linked);

        // update the center frequency
        filter.kernelReady = false;
        responseGraph.repaint();
        try {  // try to interpret the string in the text field
            // Reapplies the center-frequency text through setFrequency(value, true). A
            // NumberFormatException leaves the filter as it was and moves on to the bandwidth
            // block.
            float value = Float.parseFloat(frequencyField.getText());
            if (value < 20f || value > 20000f) { // range check

            }
            else { // a valid number; apply it
                // Only values from 20 to 20000 reach here; the same setter with false is used by
                // actionPerformed and stateChanged.
                filter.setFrequency(value, true);
                filter.kernelReady = false;
                frequencySlider.setValue((int) (1000 * Math.log(filter.centerFrequency / 20) / Math.log(1000)));
                // Q as centerFrequency / spread: 1000 over 250 gives 4, which
                // FilterDesigner.roundTo then processes with 2.
                qValueLabel.setText(Float.toString((float)FilterDesigner.roundTo(filter.centerFrequency / filter.spread, 2)));
                // In linked mode the spread and bandwidth rows are refreshed from the filter and
                // each value is handed back to its one-argument setter. The bandwidth field text
                // written here is what the next block parses.
                if (filter.linked) {
                    frequencySlider3.setValue((int) (1000 * Math.log(filter.spread / 20) / Math.log(1000)));
                    frequencyField3.setText(Double.toString(FilterDesigner.roundTo(filter.spread, 1)));
                    filter.setSpread(filter.spread);
                    frequencySlider2.setValue((int) (1000 * Math.log(filter.bandwidth / 20) / Math.log(1000)));
                    frequencyField2.setText(Double.toString(FilterDesigner.roundTo(filter.bandwidth, 1)));
                    filter.setBandwidth(filter.bandwidth);
                }

            }
        }
        catch (NumberFormatException e) { // it wasn't a number
        }

        // update the bandwidth
        try {
            // Same sequence for bandwidth: parse, check 20 to 20000, setBandwidth(value, true),
            // refresh the slider and Q, and when linked the spread and center rows.
            float value = Float.parseFloat(frequencyField2.getText());
            if (value < 20f || value > 20000f) { // range check

            }
            else { // a valid number; apply it
                filter.setBandwidth(value, true);
                filter.kernelReady = false;
                frequencySlider2.setValue((int) (1000 * Math.log(filter.bandwidth / 20) / Math.log(1000)));
                qValueLabel.setText(Float.toString((float)FilterDesigner.roundTo(filter.centerFrequency / filter.spread, 2)));
                if (filter.linked) {
                    frequencySlider3.setValue((int) (1000 * Math.log(filter.spread / 20) / Math.log(1000)));
                    frequencyField3.setText(Double.toString(FilterDesigner.roundTo(filter.spread, 1)));
                    filter.setSpread(filter.spread);
                    frequencySlider.setValue((int) (1000 * Math.log(filter.centerFrequency / 20) / Math.log(1000)));
                    frequencyField.setText(Double.toString(FilterDesigner.roundTo(filter.centerFrequency, 1)));
                    filter.setFrequency(filter.centerFrequency);
                }

            }
        }
        catch (NumberFormatException e) { // it wasn't a number
        }

        // update the spread
        try {
            // Spread is reapplied last of the three, so in linked mode its refresh of the center
            // and bandwidth rows shows the filter after all three reapplications.
            float value = Float.parseFloat(frequencyField3.getText());
            if (value < 20f || value > 20000f) { // range check

            }
            else { // a valid number; apply it
                filter.setSpread(value, true);
                filter.kernelReady = false;
                frequencySlider3.setValue((int) (1000 * Math.log(filter.spread / 20) / Math.log(1000)));
                qValueLabel.setText(Float.toString((float)FilterDesigner.roundTo(filter.centerFrequency / filter.spread, 2)));
                if (filter.linked) {
                    frequencySlider.setValue((int) (1000 * Math.log(filter.centerFrequency / 20) / Math.log(1000)));
                    frequencyField.setText(Double.toString(FilterDesigner.roundTo(filter.centerFrequency, 1)));
                    filter.setFrequency(filter.centerFrequency);
                    frequencySlider2.setValue((int) (1000 * Math.log(filter.bandwidth / 20) / Math.log(1000)));
                    frequencyField2.setText(Double.toString(FilterDesigner.roundTo(filter.bandwidth, 1)));
                    filter.setBandwidth(filter.bandwidth);
                }

            }
        }
        catch (NumberFormatException e) { // it wasn't a number
        }

        // After the three blocks, the filter's current values go through the one-argument setters
        // in frequency, bandwidth, spread order, whether or not any field text was accepted.
        filter.setFrequency(filter.centerFrequency);
        filter.setBandwidth(filter.bandwidth);
        filter.setSpread(filter.spread);

    }

    /*
     * Action Listener methods
     */
    public void actionPerformed(ActionEvent e) {
        // Handles Enter in one of the three fields, chosen by event source. Each branch parses,
        // range-checks and applies with a false second argument, where focusLost and updateData
        // pass true.
        if (e.getSource() == frequencyField) {
            try {  // try to interpret the string in the text field
                float value = Float.parseFloat(frequencyField.getText());
                // No dialog is shown here for an out-of-range value. Moving focus to the paired
                // slider makes the field lose focus, and focusLost for the field then shows the
                // error and puts the filter's value back into the field.
                if (value < 20f || value > 20000f) { // range check
                    frequencySlider.grabFocus();
                    return;
                }
                else { // a valid number; apply it
                    filter.setFrequency(value, false);
                    filter.kernelReady = false;
                    // The graph is repainted right after the setter so the response reflects the
                    // new value before the remaining controls are refreshed.
                    responseGraph.repaint();
                    // The slider is set from filter.centerFrequency read back after the setter,
                    // not from the typed text. Typing 1000 gives f/20 = 50, log(50)/log(1000) ≈
                    // 0.566, so the slider lands on 566.
                    frequencySlider.setValue((int) (1000 * Math.log(filter.centerFrequency / 20) / Math.log(1000)));
                    qValueLabel.setText(Float.toString((float)FilterDesigner.roundTo(filter.centerFrequency / filter.spread, 2)));
                    // Linked: refresh the spread and bandwidth rows from the filter and pass each
                    // value to its one-argument setter. These setValue calls do not reach the
                    // filter through stateChanged because the focused component is the field.
                    if (filter.linked) {
                        frequencySlider3.setValue((int) (1000 * Math.log(filter.spread / 20) / Math.log(1000)));
                        frequencyField3.setText(Double.toString(FilterDesigner.roundTo(filter.spread, 1)));
                        filter.setSpread(filter.spread);
                        frequencySlider2.setValue((int) (1000 * Math.log(filter.bandwidth / 20) / Math.log(1000)));
                        frequencyField2.setText(Double.toString(FilterDesigner.roundTo(filter.bandwidth, 1)));
                        filter.setBandwidth(filter.bandwidth);
                    }
                }
            }
            catch (NumberFormatException nfe) { // it wasn't a number; cancel
                // Unparsable text, including an empty field, takes the same route as an
                // out-of-range number: focus moves to the slider and focusLost reports the
                // problem.
                frequencySlider.grabFocus();
                return;
            }
        }
        else if (e.getSource() == frequencyField2) {
            // Bandwidth field: same steps with setBandwidth and frequencySlider2; when linked, the
            // spread and center rows follow.
            try { // try to interpret the string in the text field
                float value = Float.parseFloat(frequencyField2.getText());
                if (value < 20f || value > 20000f) { // range check
                    frequencySlider2.grabFocus();
                    return;
                }
                else { // a valid number; apply it
                    filter.setBandwidth(value, false);
                    filter.kernelReady = false;
                    responseGraph.repaint();
                    // Slider position from the stored bandwidth: 200 gives f/20 = 10, one third of
                    // the log range, so the slider lands on 333.
                    frequencySlider2.setValue((int) (1000 * Math.log(filter.bandwidth / 20) / Math.log(1000)));
                    qValueLabel.setText(Float.toString((float)FilterDesigner.roundTo(filter.centerFrequency / filter.spread, 2)));
                    if (filter.linked) {
                        frequencySlider3.setValue((int) (1000 * Math.log(filter.spread / 20) / Math.log(1000)));
                        frequencyField3.setText(Double.toString(FilterDesigner.roundTo(filter.spread, 1)));
                        filter.setSpread(filter.spread);
                        frequencySlider.setValue((int) (1000 * Math.log(filter.centerFrequency / 20) / Math.log(1000)));
                        frequencyField.setText(Double.toString(FilterDesigner.roundTo(filter.centerFrequency, 1)));
                        filter.setFrequency(filter.centerFrequency);
                    }

                }
            }
            catch (NumberFormatException nfe) { // it wasn't a number; cancel
                frequencySlider2.grabFocus();
                return;
            }
        }
        else if (e.getSource() == frequencyField3) {
            // Spread field: same steps with setSpread and frequencySlider3. Spread is the Q
            // divisor, so 1000 / 500 shows 2.
            try { // try to interpret the string in the text field
                float value = Float.parseFloat(frequencyField3.getText());
                if (value < 20f || value > 20000f) { // range check
                    frequencySlider3.grabFocus();
                    return;
                }
                else { // a valid number; apply it
                    filter.setSpread(value, false);
                    filter.kernelReady = false;
                    responseGraph.repaint();
                    frequencySlider3.setValue((int) (1000 * Math.log(filter.spread / 20) / Math.log(1000)));
                    // Q follows the new spread directly; center frequency is read from the filter
                    // as it stands after setSpread.
                    qValueLabel.setText(Float.toString((float)FilterDesigner.roundTo(filter.centerFrequency / filter.spread, 2)));
                    if (filter.linked) {
                        frequencySlider.setValue((int) (1000 * Math.log(filter.centerFrequency / 20) / Math.log(1000)));
                        frequencyField.setText(Double.toString(FilterDesigner.roundTo(filter.centerFrequency, 1)));
                        filter.setFrequency(filter.centerFrequency);
                        frequencySlider2.setValue((int) (1000 * Math.log(filter.bandwidth / 20) / Math.log(1000)));
                        frequencyField2.setText(Double.toString(FilterDesigner.roundTo(filter.bandwidth, 1)));
                        filter.setBandwidth(filter.bandwidth);
                    }

                }
            }
            catch (NumberFormatException nfe) { // it wasn't a number; cancel
                frequencySlider3.grabFocus();
                return;
            }
        }
    }

    /*
     * ChangeListener methods
     */
    public void stateChanged(ChangeEvent e) {
        // stateChanged fires for user drags and for every programmatic setValue. The hasFocus
        // checks let only the slider being operated write to the filter, so the refreshes of the
        // other sliders below neither change the filter nor call back here in a loop.
        if (e.getSource() == frequencySlider) { // filter frequency slider moved
            if (frequencySlider.hasFocus()) { // if the slider has the focus
                // Inverse of the position formula, 20·1000^(v/1000): v = 500 gives 20·√1000 ≈
                // 632.5, and v = 666 gives about 1991. That falls short of the 2000 that produced
                // 666 because positions are truncated to int.
                filter.setFrequency((float) (20 * Math.pow(1000, frequencySlider.getValue() / 1000f)), false);
                filter.kernelReady = false;
                responseGraph.repaint();
                // The field tracks the slider while it is dragged; focusLost later re-parses this
                // text when the slider loses focus.
                frequencyField.setText(Double.toString(FilterDesigner.roundTo(filter.centerFrequency, 1)));
                qValueLabel.setText(Float.toString((float) FilterDesigner.roundTo(filter.getQ(), 2)));
                // Linked during a drag: only the other controls are refreshed from the filter, and
                // their one-argument setters are not called here as they are in the text paths.
                if (filter.linked) {
                    frequencySlider3.setValue((int) (1000 * Math.log(filter.spread / 20) / Math.log(1000)));
                    frequencyField3.setText(Double.toString(FilterDesigner.roundTo(filter.spread, 1)));
                    frequencySlider2.setValue((int) (1000 * Math.log(filter.bandwidth / 20) / Math.log(1000)));
                    frequencyField2.setText(Double.toString(FilterDesigner.roundTo(filter.bandwidth, 1)));
                }
            }
        }
        else if (e.getSource() == frequencySlider2) { // bandwidth slider moved
            // Bandwidth drag: same flow with setBandwidth, then the spread and center rows follow
            // when linked.
            if (frequencySlider2.hasFocus()) { // if the slider has the focus
                // The position maps back through the same inverse: v = 333 gives about 199.5.
                filter.setBandwidth((float) (20 * Math.pow(1000, frequencySlider2.getValue() / 1000f)), false);
                filter.kernelReady = false;
                responseGraph.repaint();
                frequencyField2.setText(Double.toString(FilterDesigner.roundTo(filter.bandwidth, 1)));
                qValueLabel.setText(Float.toString((float) FilterDesigner.roundTo(filter.getQ(), 2)));
                if (filter.linked) {
                    frequencySlider3.setValue((int) (1000 * Math.log(filter.spread / 20) / Math.log(1000)));
                    frequencyField3.setText(Double.toString(FilterDesigner.roundTo(filter.spread, 1)));
                    frequencySlider.setValue((int) (1000 * Math.log(filter.centerFrequency / 20) / Math.log(1000)));
                    frequencyField.setText(Double.toString(FilterDesigner.roundTo(filter.centerFrequency, 1)));
                }
            }
        }
        else if (e.getSource() == frequencySlider3) { // spread slider moved
            // Spread drag: same flow with setSpread, then the center and bandwidth rows follow
            // when linked.
            if (frequencySlider3.hasFocus()) { // if the slider has the focus
                filter.setSpread((float) (20 * Math.pow(1000, frequencySlider3.getValue() / 1000f)), false);
                filter.kernelReady = false;
                responseGraph.repaint();
                frequencyField3.setText(Double.toString(FilterDesigner.roundTo(filter.spread, 1)));
                // Q is read from filter.getQ() after the new spread is stored.
                qValueLabel.setText(Float.toString((float) FilterDesigner.roundTo(filter.getQ(), 2)));
                if (filter.linked) {
                    frequencySlider.setValue((int) (1000 * Math.log(filter.centerFrequency / 20) / Math.log(1000)));
                    frequencyField.setText(Double.toString(FilterDesigner.roundTo(filter.centerFrequency, 1)));
                    frequencySlider2.setValue((int) (1000 * Math.log(filter.bandwidth / 20) / Math.log(1000)));
                    frequencyField2.setText(Double.toString(FilterDesigner.roundTo(filter.bandwidth, 1)));
                }
            }
        }

    }

    /*
     * FocusListener methods
     */
    public void focusGained(FocusEvent e) {
    }

    // when a field or slider loses focus, check the entered data
    public void focusLost(FocusEvent e) {
        // Validates typed values. When a field loses focus, its text is parsed; a value from 20 to
        // 20000 is applied with a true second argument, and anything else gets an error dialog and
        // the field reset to the filter's current value.
        if (e.getSource() == frequencyField) { // center frequency field
            try {  // try to interpret the string in the text field
                float value = Float.parseFloat(frequencyField.getText());
                if (value < 20f || value > 20000f) { // range check
                    // The range message joins looked-up text with the bounds printed as 20.0 and
                    // 20000.0. The ' ' chars join as text because the chain starts with a String.
                    JOptionPane.showMessageDialog(this,
                            filter.helper.lookupValue(new PackedStringDecoder(
                                    new long[]{257312679122593613L,
                                            7936489067468602544L,
                                            6694758559394131604L,
                                            1580916504526628262L,
                                            6109156734638860564L}).toString())
                                    + ' ' + 20f + ' '
                                    + filter.helper.lookupValue(new PackedStringDecoder(
                                    new long[]{6843002327063790989L,
                                            2536880651470991020L}).toString())
                                    + ' ' + 20000f,
                            filter.helper.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()),
                            JOptionPane.ERROR_MESSAGE);
                    // Focus is requested back on the field, then its text is replaced with the
                    // last accepted value, so the user is returned to a field showing valid
                    // content.
                    frequencyField.grabFocus();  // and put the focus back on the field
                    frequencyField.setText(Double.toString(FilterDesigner.roundTo(filter.centerFrequency, 1)));
                }
                else { // a valid number; apply it
                    // Accepted: stored with true, the graph repainted, and the slider, Q and, when
                    // linked, the other rows refreshed, as in actionPerformed.
                    filter.setFrequency(value, true);
                    filter.kernelReady = false;
                    responseGraph.repaint();
                    frequencySlider.setValue((int) (1000 * Math.log(filter.centerFrequency / 20) / Math.log(1000)));
                    qValueLabel.setText(Float.toString((float)FilterDesigner.roundTo(filter.centerFrequency / filter.spread, 2)));
                    if (filter.linked) {
                        frequencySlider3.setValue((int) (1000 * Math.log(filter.spread / 20) / Math.log(1000)));
                        frequencyField3.setText(Double.toString(FilterDesigner.roundTo(filter.spread, 1)));
                        filter.setSpread(filter.spread);
                        frequencySlider2.setValue((int) (1000 * Math.log(filter.bandwidth / 20) / Math.log(1000)));
                        frequencyField2.setText(Double.toString(FilterDesigner.roundTo(filter.bandwidth, 1)));
                        filter.setBandwidth(filter.bandwidth);
                    }
                }
            }
            catch (NumberFormatException nfe) { // it wasn't a number; cancel
                // Unparsable text gets a separate message under the same dialog title, followed by
                // the same focus return and text reset.
                JOptionPane.showMessageDialog(this,
                        filter.helper.lookupValue(new PackedStringDecoder(
                                new long[]{-8815990025439667567L,
                                        3236633105094173803L,
                                        -4527637844346866811L,
                                        7633433101949060775L,
                                        8110237259030098446L}).toString()),
                        filter.helper.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()),
                        JOptionPane.ERROR_MESSAGE);
                frequencyField.grabFocus();  // and put the focus back on the field
                frequencyField.setText(Double.toString(FilterDesigner.roundTo(filter.centerFrequency, 1)));
            }
        }
        else if (e.getSource() == frequencyField2) { // bandwidth text field
            // Bandwidth field on focus loss: same range check, dialog and reset using
            // filter.bandwidth, or setBandwidth(value, true) on success.
            try { // try to interpret the string in the text field
                float value = Float.parseFloat(frequencyField2.getText());
                if (value < 20f || value > 20000f) { // range check
                    JOptionPane.showMessageDialog(this,
                            filter.helper.lookupValue(new PackedStringDecoder(
                                    new long[]{257312679122593613L,
                                            7936489067468602544L,
                                            6694758559394131604L,
                                            1580916504526628262L,
                                            6109156734638860564L}).toString())
                                    + ' ' + 20f + ' '
                                    + filter.helper.lookupValue(new PackedStringDecoder(
                                    new long[]{6843002327063790989L,
                                            2536880651470991020L}).toString())
                                    + ' ' + 20000f,
                            filter.helper.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()),
                            JOptionPane.ERROR_MESSAGE);
                    frequencyField2.grabFocus();  // and put the focus back on the field
                    frequencyField2.setText(Double.toString(FilterDesigner.roundTo(filter.bandwidth, 1)));
                }
                else { // a valid number; apply it
                    // Accepted bandwidth: slider and Q refresh, then the spread and center rows
                    // when linked.
                    filter.setBandwidth(value, true);
                    filter.kernelReady = false;
                    responseGraph.repaint();
                    frequencySlider2.setValue((int) (1000 * Math.log(filter.bandwidth / 20) / Math.log(1000)));
                    qValueLabel.setText(Float.toString((float)FilterDesigner.roundTo(filter.centerFrequency / filter.spread, 2)));
                    if (filter.linked) {
                        frequencySlider3.setValue((int) (1000 * Math.log(filter.spread / 20) / Math.log(1000)));
                        frequencyField3.setText(Double.toString(FilterDesigner.roundTo(filter.spread, 1)));
                        filter.setSpread(filter.spread);
                        frequencySlider.setValue((int) (1000 * Math.log(filter.centerFrequency / 20) / Math.log(1000)));
                        frequencyField.setText(Double.toString(FilterDesigner.roundTo(filter.centerFrequency, 1)));
                        filter.setFrequency(filter.centerFrequency);
                    }

                }
            }
            catch (NumberFormatException nfe) { // it wasn't a number; cancel
                JOptionPane.showMessageDialog(this,
                        filter.helper.lookupValue(new PackedStringDecoder(
                                new long[]{-8815990025439667567L,
                                        3236633105094173803L,
                                        -4527637844346866811L,
                                        7633433101949060775L,
                                        8110237259030098446L}).toString()),
                        filter.helper.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()),
                        JOptionPane.ERROR_MESSAGE);
                frequencyField2.setText(Double.toString(FilterDesigner.roundTo(filter.bandwidth, 1)));
                frequencyField2.setText(Double.toString(FilterDesigner.roundTo(filter.bandwidth, 1)));
            }
        }
        else if (e.getSource() == frequencyField3) { // spread text field
            // Spread field on focus loss: same pattern with filter.spread and setSpread.
            try { // try to interpret the string in the text field
                float value = Float.parseFloat(frequencyField3.getText());
                if (value < 20f || value > 20000f) { // range check
                    JOptionPane.showMessageDialog(this,
                            filter.helper.lookupValue(new PackedStringDecoder(
                                    new long[]{257312679122593613L,
                                            7936489067468602544L,
                                            6694758559394131604L,
                                            1580916504526628262L,
                                            6109156734638860564L}).toString())
                                    + ' ' + 20f + ' '
                                    + filter.helper.lookupValue(new PackedStringDecoder(
                                    new long[]{6843002327063790989L,
                                            2536880651470991020L}).toString())
                                    + ' ' + 20000f,
                            filter.helper.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()),
                            JOptionPane.ERROR_MESSAGE);
                    frequencyField3.grabFocus();  // and put the focus back on the field
                    frequencyField3.setText(Double.toString(FilterDesigner.roundTo(filter.spread, 1)));
                }
                else { // a valid number; apply it
                    // Accepted spread: the Q readout changes as spread divides centerFrequency.
                    filter.setSpread(value, true);
                    filter.kernelReady = false;
                    responseGraph.repaint();
                    frequencySlider3.setValue((int) (1000 * Math.log(filter.spread / 20) / Math.log(1000)));
                    qValueLabel.setText(Float.toString((float)FilterDesigner.roundTo(filter.centerFrequency / filter.spread, 2)));
                    if (filter.linked) {
                        frequencySlider.setValue((int) (1000 * Math.log(filter.centerFrequency / 20) / Math.log(1000)));
                        frequencyField.setText(Double.toString(FilterDesigner.roundTo(filter.centerFrequency, 1)));
                        filter.setFrequency(filter.centerFrequency);
                        frequencySlider2.setValue((int) (1000 * Math.log(filter.bandwidth / 20) / Math.log(1000)));
                        frequencyField2.setText(Double.toString(FilterDesigner.roundTo(filter.bandwidth, 1)));
                        filter.setBandwidth(filter.bandwidth);
                    }

                }
            }
            catch (NumberFormatException nfe) { // it wasn't a number; cancel
                JOptionPane.showMessageDialog(this,
                        filter.helper.lookupValue(new PackedStringDecoder(
                                new long[]{-8815990025439667567L,
                                        3236633105094173803L,
                                        -4527637844346866811L,
                                        7633433101949060775L,
                                        8110237259030098446L}).toString()),
                        filter.helper.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()),
                        JOptionPane.ERROR_MESSAGE);
                frequencyField3.grabFocus();  // and put the focus back on the field
                frequencyField3.setText(Double.toString(FilterDesigner.roundTo(filter.spread, 1)));
            }
        }
        else if (e.getSource() == frequencySlider) { // center frequency slider
            // Slider focus loss re-parses the paired text field. Dragging writes the rounded value
            // into that field, so this normally reapplies the slider's value once more, with true
            // as the second argument.
            try {
                float value = Float.parseFloat(frequencyField.getText());
                // An out-of-range value is reported here too, and focus is sent to the text field
                // instead of the slider.
                if (value < 20f || value > 20000f) { // range check
                    JOptionPane.showMessageDialog(this,
                            filter.helper.lookupValue(new PackedStringDecoder(
                                    new long[]{257312679122593613L,
                                            7936489067468602544L,
                                            6694758559394131604L,
                                            1580916504526628262L,
                                            6109156734638860564L}).toString())
                                    + ' ' + 20f + ' '
                                    + filter.helper.lookupValue(new PackedStringDecoder(
                                    new long[]{6843002327063790989L,
                                            2536880651470991020L}).toString())
                                    + ' ' + 20000f,
                            filter.helper.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()),
                            JOptionPane.ERROR_MESSAGE);
                    frequencyField.grabFocus();  // and put the focus back on the field
                    frequencyField.setText(Double.toString(FilterDesigner.roundTo(filter.centerFrequency, 1)));
                }
                else { // a valid number; apply it
                    // Applied as in the field path; in this branch the slider keeps its position.
                    filter.setFrequency(value, true);
                    filter.kernelReady = false;

                    // Q is recomputed from the stored values after the setter.
                    qValueLabel.setText(Float.toString((float)FilterDesigner.roundTo(filter.centerFrequency / filter.spread, 2)));
                    if (filter.linked) {
                        frequencySlider3.setValue((int) (1000 * Math.log(filter.spread / 20) / Math.log(1000)));
                        frequencyField3.setText(Double.toString(FilterDesigner.roundTo(filter.spread, 1)));
                        filter.setSpread(filter.spread);
                        frequencySlider2.setValue((int) (1000 * Math.log(filter.bandwidth / 20) / Math.log(1000)));
                        frequencyField2.setText(Double.toString(FilterDesigner.roundTo(filter.bandwidth, 1)));
                        filter.setBandwidth(filter.bandwidth);
                    }
                }
            }
            catch (NumberFormatException nfe) { // it wasn't a number; cancel
                JOptionPane.showMessageDialog(this,
                        filter.helper.lookupValue(new PackedStringDecoder(
                                new long[]{-8815990025439667567L,
                                        3236633105094173803L,
                                        -4527637844346866811L,
                                        7633433101949060775L,
                                        8110237259030098446L}).toString()),
                        filter.helper.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()),
                        JOptionPane.ERROR_MESSAGE);
                frequencyField.grabFocus();  // and put the focus back on the field
                frequencyField.setText(Double.toString(FilterDesigner.roundTo(filter.centerFrequency, 1)));
            }
        }
        else if (e.getSource() == frequencySlider2) { // bandwidth slider
            try {
                // Bandwidth slider focus loss: re-parses frequencyField2 and applies it with
                // setBandwidth(value, true).
                float value = Float.parseFloat(frequencyField2.getText());
                if (value < 20f || value > 20000f) { // range check
                    JOptionPane.showMessageDialog(this,
                            filter.helper.lookupValue(new PackedStringDecoder(
                                    new long[]{257312679122593613L,
                                            7936489067468602544L,
                                            6694758559394131604L,
                                            1580916504526628262L,
                                            6109156734638860564L}).toString())
                                    + ' ' + 20f + ' '
                                    + filter.helper.lookupValue(new PackedStringDecoder(
                                    new long[]{6843002327063790989L,
                                            2536880651470991020L}).toString())
                                    + ' ' + 20000f,
                            filter.helper.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()),
                            JOptionPane.ERROR_MESSAGE);
                    frequencyField2.grabFocus();  // and put the focus back on the field
                    frequencyField2.setText(Double.toString(FilterDesigner.roundTo(filter.bandwidth, 1)));
                }
                else { // a valid number; apply it
                    // Accepted: Q and, when linked, the spread and center rows are refreshed from
                    // the filter.
                    filter.setBandwidth(value, true);
                    filter.kernelReady = false;

                    qValueLabel.setText(Float.toString((float)FilterDesigner.roundTo(filter.centerFrequency / filter.spread, 2)));
                    if (filter.linked) {
                        frequencySlider3.setValue((int) (1000 * Math.log(filter.spread / 20) / Math.log(1000)));
                        frequencyField3.setText(Double.toString(FilterDesigner.roundTo(filter.spread, 1)));
                        filter.setSpread(filter.spread);
                        frequencySlider.setValue((int) (1000 * Math.log(filter.centerFrequency / 20) / Math.log(1000)));
                        frequencyField.setText(Double.toString(FilterDesigner.roundTo(filter.centerFrequency, 1)));
                        filter.setFrequency(filter.centerFrequency);
                    }

                }
            }
            catch (NumberFormatException nfe) { // it wasn't a number; cancel
                JOptionPane.showMessageDialog(this,
                        filter.helper.lookupValue(new PackedStringDecoder(
                                new long[]{-8815990025439667567L,
                                        3236633105094173803L,
                                        -4527637844346866811L,
                                        7633433101949060775L,
                                        8110237259030098446L}).toString()),
                        filter.helper.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()),
                        JOptionPane.ERROR_MESSAGE);
                frequencyField2.setText(Double.toString(FilterDesigner.roundTo(filter.bandwidth, 1)));
                frequencyField2.setText(Double.toString(FilterDesigner.roundTo(filter.bandwidth, 1)));
            }
        }
        else if (e.getSource() == frequencySlider3) { // spread slider
            try {
                // Spread slider focus loss: re-parses frequencyField3 and applies it with
                // setSpread(value, true).
                float value = Float.parseFloat(frequencyField3.getText());
                if (value < 20f || value > 20000f) { // range check
                    JOptionPane.showMessageDialog(this,
                            filter.helper.lookupValue(new PackedStringDecoder(
                                    new long[]{257312679122593613L,
                                            7936489067468602544L,
                                            6694758559394131604L,
                                            1580916504526628262L,
                                            6109156734638860564L}).toString())
                                    + ' ' + 20f + ' '
                                    + filter.helper.lookupValue(new PackedStringDecoder(
                                    new long[]{6843002327063790989L,
                                            2536880651470991020L}).toString())
                                    + ' ' + 20000f,
                            filter.helper.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()),
                            JOptionPane.ERROR_MESSAGE);
                    frequencyField3.grabFocus();  // and put the focus back on the field
                    frequencyField3.setText(Double.toString(FilterDesigner.roundTo(filter.spread, 1)));
                }
                else { // a valid number; apply it
                    filter.setSpread(value, true);
                    filter.kernelReady = false;
                    // This branch also sets frequencySlider3 from the stored spread before the Q
                    // and linked refreshes.
                    frequencySlider3.setValue((int) (1000 * Math.log(filter.spread / 20) / Math.log(1000)));
                    qValueLabel.setText(Float.toString((float)FilterDesigner.roundTo(filter.centerFrequency / filter.spread, 2)));
                    if (filter.linked) {
                        frequencySlider.setValue((int) (1000 * Math.log(filter.centerFrequency / 20) / Math.log(1000)));
                        frequencyField.setText(Double.toString(FilterDesigner.roundTo(filter.centerFrequency, 1)));
                        filter.setFrequency(filter.centerFrequency);
                        frequencySlider2.setValue((int) (1000 * Math.log(filter.bandwidth / 20) / Math.log(1000)));
                        frequencyField2.setText(Double.toString(FilterDesigner.roundTo(filter.bandwidth, 1)));
                        filter.setBandwidth(filter.bandwidth);
                    }

                }
            }
            catch (NumberFormatException nfe) { // it wasn't a number; cancel
                JOptionPane.showMessageDialog(this,
                        filter.helper.lookupValue(new PackedStringDecoder(
                                new long[]{-8815990025439667567L,
                                        3236633105094173803L,
                                        -4527637844346866811L,
                                        7633433101949060775L,
                                        8110237259030098446L}).toString()),
                        filter.helper.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()),
                        JOptionPane.ERROR_MESSAGE);
                frequencyField3.grabFocus();  // and put the focus back on the field
                frequencyField3.setText(Double.toString(FilterDesigner.roundTo(filter.spread, 1)));
            }
        }

    }

    /*
     * Item Listener methods
     */
    public void itemStateChanged(ItemEvent e) {
        // Only events from the link box are acted on; its new selection goes to filter.setLinked,
        // and the edit handlers read filter.linked to decide whether to refresh the other rows.
        if (e.getSource() == enableCheckBox) filter.setLinked(enableCheckBox.isSelected());
    }


}
