/*
 * Builds a Swing editor for a BandPassFilter: an order selector, two frequency text fields each
 * paired with a logarithmic slider, a ratio readout, a link check box and a FrequencyResponsePanel
 * graph. Every edit path (slider drag, Enter in a field, focus loss, combo selection) writes into
 * the shared filter object, repaints the graph and rewrites the other controls from the filter's
 * fields, so the filter holds the state the controls display. lowFreqField and lowFreqSlider drive
 * filter.highCutoff, while highFreqField and highFreqSlider drive filter.lowCutoff. When
 * filter.linked is set, each edit also refreshes the partner control pair and records its value
 * with the matching setSaved method. updateData pulls the whole state back from the filter and
 * needs the filter field assigned first.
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
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The panel is its own listener for every control, so each handler dispatches on e.getSource() and
 * does nothing for a source it does not test for.
 */
public class BandPassFilterPanel extends JPanel implements EffectPanelInterface,
        ActionListener, FocusListener, ItemListener, ChangeListener {
    JComboBox orderBox;
    JTextField lowFreqField;
    JSlider lowFreqSlider;
    JTextField highFreqField;
    JSlider highFreqSlider;
    /**
     * Shows filter.highCutoff divided by filter.lowCutoff; only the handlers and updateData write
     * it, it takes no input.
     */
    private JLabel ratioLabel;
    JCheckBox linkCheckBox;
    /**
     * Built with this panel and the filter, and repainted after every change that reaches the
     * filter.
     */
    private FrequencyResponsePanel responseGraph;

    /**
     * Shared with FrequencyResponsePanel and every handler; it is assigned at the end of the
     * constructor, so no handler or updateData call may run before then.
     */
    BandPassFilter filter;
    AudioFormat format;

    /**
     * Fixes keyboard traversal to one loop: orderBox, lowFreqField, lowFreqSlider, highFreqField,
     * highFreqSlider, linkCheckBox, responseGraph, then back to orderBox. Every method answers
     * only when the cycle root is a BandPassFilterPanel and returns null otherwise, or for a
     * component outside the loop.
     */
    private class FocusPolicy extends FocusTraversalPolicy {
        public Component getComponentAfter(Container focusCycleRoot, Component aComp) {
            if (focusCycleRoot instanceof BandPassFilterPanel) {
                if (aComp == orderBox) return lowFreqField;
                if (aComp == lowFreqField) return lowFreqSlider;
                if (aComp == lowFreqSlider) return highFreqField;
                if (aComp == highFreqField) return highFreqSlider;
                if (aComp == highFreqSlider) return linkCheckBox;
                if (aComp == linkCheckBox) return responseGraph;
                if (aComp == responseGraph) return orderBox;
            }
            return null;
        }
        /**
         * Walks the same loop backwards, so stepping back from orderBox wraps to responseGraph.
         */
        public Component getComponentBefore(Container focusCycleRoot, Component aComp) {
            if (focusCycleRoot instanceof BandPassFilterPanel) {
                if (aComp == responseGraph) return linkCheckBox;
                if (aComp == linkCheckBox) return highFreqSlider;
                if (aComp == highFreqSlider) return highFreqField;
                if (aComp == highFreqField) return lowFreqSlider;
                if (aComp == lowFreqSlider) return lowFreqField;
                if (aComp == lowFreqField) return orderBox;
                if (aComp == orderBox) return responseGraph;
            }
            return null;
        }
        /**
         * The loop starts at orderBox for both the first and the default component and ends at
         * responseGraph.
         */
        public Component getFirstComponent(Container focusCycleRoot) {
            if (focusCycleRoot instanceof BandPassFilterPanel) {
                return orderBox;
            }
            return null;
        }
        public Component getLastComponent(Container focusCycleRoot) {
            if (focusCycleRoot instanceof BandPassFilterPanel) {
                return responseGraph;
            }
            return null;
        }
        public Component getDefaultComponent(Container focusCycleRoot) {
            if (focusCycleRoot instanceof BandPassFilterPanel) {
                return orderBox;
            }
            return null;
        }
    }

    /**
     * Builds the controls into an inner grid panel, stacks it above the response graph, then
     * stores the filter, installs the focus policy and copies the filter's state into the
     * controls. Caption and tooltip text is looked up through f.translator rather than the filter
     * field, because that field is not yet assigned while the controls are built.
     */
    public BandPassFilterPanel(BandPassFilter f, AudioFormat af) {
        JPanel filterPanel = new JPanel();
        GridBagLayout gbl = new GridBagLayout();
        // This one constraints object is reused for every control, so settings such as
        // insets.left, insets.top and weightx carry over to later controls until changed; that is
        // why each row resets insets.left to 0 for its label and 5 for its field.
        GridBagConstraints gbc = new GridBagConstraints();

        filterPanel.setLayout(gbl);

        // Row 0, column 0; each caption is the translator's result with a colon appended, and
        // weighty 1.0 lets every row share spare height.
        JLabel orderLabel = new JLabel(f.translator.lookupValue(new PackedStringDecoder(new long[] {-6180099897401750568L, -7638182353534228694L}).toString()) + ":");
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbl.setConstraints(orderLabel, gbc);
        filterPanel.add(orderLabel);

        // List index i maps to filter order 2 * i + 2, so index 0 is order 2 and index 3 is order
        // 8; the handlers and updateData rely on this sequence of even orders.
        String[] order = {"2", "4", "6", "8"};
        orderBox = new JComboBox(order);
        orderBox.setToolTipText(new PackedStringDecoder(new long[] {5737721222645642383L, -4428016842591807042L, 823163174948054120L, -8550801195898858095L, 8761608479701869333L}).toString());
        orderBox.addActionListener(this);
        orderBox.addFocusListener(this);
        gbc.gridx = 1;
        gbc.insets.left = 5;
        gbl.setConstraints(orderBox, gbc);
        filterPanel.add(orderBox);

        JLabel lowFreqLabel = new JLabel(f.translator.lookupValue(new PackedStringDecoder(new long[] {-7013450826067570222L, -8589157286040441316L, -6944541110191400937L}).toString()) + ":");
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.insets.left = 0;
        // insets.top of 5 stays in force for every later row, spacing rows 1 to 3 apart while row
        // 0 keeps no top gap.
        gbc.insets.top = 5;
        gbl.setConstraints(lowFreqLabel, gbc);
        filterPanel.add(lowFreqLabel);

        lowFreqField = new JTextField(6);
        lowFreqField.setToolTipText(f.translator.lookupValue(new PackedStringDecoder(new long[] {-4586403227643379997L, -8786909230644047935L, -235154554272378322L, 2352828911769812125L, -3520592121636412860L, -5615020063042612423L}).toString()));
        lowFreqField.addActionListener(this);
        lowFreqField.addFocusListener(this);
        gbc.gridx = 1;
        gbc.insets.left = 5;
        gbl.setConstraints(lowFreqField, gbc);
        filterPanel.add(lowFreqField);

        // Sliders run 0..1000 on a logarithmic scale covering 20 Hz to 20 kHz
        Hashtable<Integer, JLabel> freqTable = new Hashtable<Integer, JLabel>();
        // One label table, keyed every 200 slider steps, serves both sliders; through freq = 20 *
        // 1000^(v/1000) the keys 0, 200, 400, 600, 800 and 1000 fall at about 20, 79.6, 317, 1262,
        // 5024 and 20000 Hz.
        freqTable.put(0, new SmallLabel(new PackedStringDecoder(new long[] {-333049697822299150L, -5070280894418849788L}).toString()));
        freqTable.put(200, new SmallLabel(new PackedStringDecoder(new long[] {6074090961093123249L, -7825567136833405293L}).toString()));
        freqTable.put(400, new SmallLabel(new PackedStringDecoder(new long[] {2001583556751334654L, -7672156866254236332L}).toString()));
        freqTable.put(600, new SmallLabel(new PackedStringDecoder(new long[] {-7583611956508115738L, 9006422038555899220L}).toString()));
        freqTable.put(800, new SmallLabel(new PackedStringDecoder(new long[] {2794445000569298566L, -6998192867357204499L}).toString()));
        freqTable.put(1000, new SmallLabel(new PackedStringDecoder(new long[] {-4832174982543848014L, -8595265738605055671L}).toString()));
        // The bounds evaluate to 1000 * log(1) / log(1000) = 0 and 1000 * log(1000) / log(1000) =
        // 1000, giving integer positions 0 to 1000; the knob starts at 0 until updateData places
        // it.
        lowFreqSlider = new JSlider(JSlider.HORIZONTAL, (int) (1000 * Math.log(1) / Math.log(1000)),
                      (int) (1000 * Math.log(1000)/Math.log(1000)), 0);
        lowFreqSlider.setMajorTickSpacing(200);
        lowFreqSlider.setMinorTickSpacing(50);
        lowFreqSlider.setPaintTicks(true);
        lowFreqSlider.setPaintLabels(true);
        lowFreqSlider.setLabelTable(freqTable);
        lowFreqSlider.setToolTipText(f.translator.lookupValue(new PackedStringDecoder(new long[] {-4586403227643379997L, -8786909230644047935L, -235154554272378322L, 2352828911769812125L, -3520592121636412860L, -5615020063042612423L}).toString()));
        lowFreqSlider.addChangeListener(this);
        lowFreqSlider.addFocusListener(this);
        // Sliders go in column 3, leaving column 2 empty; weightx 1.0 makes this column take the
        // extra width so labels and fields keep their natural size.
        gbc.gridx = 3;
        gbc.weightx = 1.0;
        gbl.setConstraints(lowFreqSlider, gbc);
        filterPanel.add(lowFreqSlider);

        JLabel highFreqLabel = new JLabel(f.translator.lookupValue(new PackedStringDecoder(new long[] {-3875096661000634223L, -9093564045451960134L, 8568615362210546286L}).toString()) + ":");
        gbc.gridx = 0;
        gbc.gridy = 2;
        // weightx goes back to 0 so the label column does not stretch; the slider column keeps
        // stretching because GridBagLayout uses the largest weight found in a column.
        gbc.weightx = 0.0;
        gbc.insets.left = 0;
        gbl.setConstraints(highFreqLabel, gbc);
        filterPanel.add(highFreqLabel);

        highFreqField = new JTextField(6);
        highFreqField.setToolTipText(f.translator.lookupValue(new PackedStringDecoder(new long[] {3149901039030505881L, 7256453529078949360L, 1573115935961373386L, 1018681656320782841L}).toString()));
        highFreqField.addActionListener(this);
        highFreqField.addFocusListener(this);
        gbc.gridx = 1;
        gbc.insets.left = 5;
        gbl.setConstraints(highFreqField, gbc);
        filterPanel.add(highFreqField);

        highFreqSlider = new JSlider(JSlider.HORIZONTAL, (int) (1000 * Math.log(1) / Math.log(1000)),
                      (int) (1000 * Math.log(1000)/Math.log(1000)), 0);
        highFreqSlider.setMajorTickSpacing(200);
        highFreqSlider.setMinorTickSpacing(50);
        highFreqSlider.setPaintTicks(true);
        highFreqSlider.setPaintLabels(true);
        // Same table object as the low slider, so both sliders show identical labels.
        highFreqSlider.setLabelTable(freqTable);
        highFreqSlider.setToolTipText(f.translator.lookupValue(new PackedStringDecoder(new long[] {3149901039030505881L, 7256453529078949360L, 1573115935961373386L, 1018681656320782841L}).toString()));
        highFreqSlider.addChangeListener(this);
        highFreqSlider.addFocusListener(this);
        gbc.gridx = 3;
        gbc.weightx = 1.0;
        gbl.setConstraints(highFreqSlider, gbc);
        filterPanel.add(highFreqSlider);

        JLabel ratioTitleLabel = new JLabel(f.translator.lookupValue(new PackedStringDecoder(new long[] {8912694684864055816L, 718995476511557510L}).toString()) + ":");
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.weightx = 0.0;
        gbc.insets.left = 0;
        gbl.setConstraints(ratioTitleLabel, gbc);
        filterPanel.add(ratioTitleLabel);

        // Blank placeholder text gives the label some width before updateData writes the first
        // ratio.
        ratioLabel = new JLabel("       ");
        ratioLabel.setToolTipText(f.translator.lookupValue(new PackedStringDecoder(new long[] {5917206549635808653L, -1739886721408143036L, -470834652270654950L, 1950801562110265040L, 2604674287128465418L, -2668219722510644079L, -5056536680616718186L, 7666058846444648926L, 7961681663480167316L, 2450213069537119816L}).toString()));
        gbc.gridx = 1;
        gbc.insets.left = 5;
        gbl.setConstraints(ratioLabel, gbc);
        filterPanel.add(ratioLabel);

        // Sits in column 3 under the sliders; it inherits weightx 0 from the row's label, which
        // does not shrink that column.
        linkCheckBox = new JCheckBox(f.translator.lookupValue(new PackedStringDecoder(new long[] {1360821573097119156L, 502767531517527925L}).toString()));
        linkCheckBox.setToolTipText(f.translator.lookupValue(new PackedStringDecoder(new long[] {2160539947533656019L, -6139757496581451560L, 9044590272638375725L, 7886106426017500509L, 2881519923264807164L, 683913949534011041L, 588015832332289849L, -6057310416658253838L, -72693336683845924L}).toString()));
        linkCheckBox.addItemListener(this);
        gbc.gridx = 3;
        gbl.setConstraints(linkCheckBox, gbc);
        filterPanel.add(linkCheckBox);

        // The outer panel is a single column: the control grid in row 0 with weighty 1.0 and the
        // graph in row 1 with weighty 2.0 and fill BOTH, so the graph takes two thirds of any
        // extra height while the controls stretch only sideways.
        GridBagLayout mainPanelGbl = new GridBagLayout();
        GridBagConstraints mainPanelGbc = new GridBagConstraints();
        setLayout(mainPanelGbl);
        mainPanelGbc.gridx = 0;
        mainPanelGbc.gridy = 0;
        mainPanelGbc.weightx = 1.0;
        mainPanelGbc.weighty = 1.0;
        mainPanelGbc.anchor = GridBagConstraints.WEST;
        mainPanelGbc.fill = GridBagConstraints.HORIZONTAL;
        mainPanelGbl.setConstraints(filterPanel, mainPanelGbc);
        add(filterPanel);

        responseGraph = new FrequencyResponsePanel(this, f);
        // Preferred size of 100 by 120 gives the graph a base footprint before extra space is
        // shared out.
        responseGraph.setPreferredSize(new Dimension(100, 120));
        mainPanelGbc.gridy = 1;
        mainPanelGbc.weighty = 2.0;
        mainPanelGbc.fill = GridBagConstraints.BOTH;
        mainPanelGbc.insets.top = 5;
        mainPanelGbl.setConstraints(responseGraph, mainPanelGbc);
        add(responseGraph);


        // Assigned only after all controls exist; updateData below and every handler read these
        // fields.
        filter = f;
        format = af;


        setFocusTraversalPolicy(new FocusPolicy());
        // Fills every control from the filter; must follow the assignment of filter above, because
        // it reads that field directly.
        updateData();
    }

    /**
     * Handles slider moves. Position v maps to 20 * 1000^(v/1000) Hz, so v = 0 gives 20, v = 500
     * about 632.5 and v = 1000 gives 20000. The reverse, used to place a slider, is (int)(1000 *
     * ln(f / 20) / ln(1000)) and truncates: f = 1000 gives 566.3, stored as 566.
     */
    public void stateChanged(ChangeEvent e) {
        if (e.getSource() == lowFreqSlider) {
            // The focus test limits the handler to the slider the user is moving. setValue on the
            // partner slider below also fires stateChanged, but that slider lacks focus so the
            // event is ignored, which keeps the two sliders from driving each other in a loop.
            if (lowFreqSlider.hasFocus()) {
                // Writes with false as the second argument, like the Enter key path; the
                // focus-loss path passes true.
                filter.setHighCutoff((float) (20 *
                        Math.pow(1000, lowFreqSlider.getValue() / (float) (1000))), false);
                responseGraph.repaint();
                // Field text and ratio are taken from the filter after the setter, not from the
                // slider, so they show the value the filter kept.
                lowFreqField.setText(Double.toString(FilterDesigner.roundTo(filter.highCutoff, 1)));
                ratioLabel.setText(Float.toString((float) FilterDesigner.roundTo(
                        filter.highCutoff / filter.lowCutoff, 2)));
                // When linked, filter.lowCutoff is re-read after the change and pushed to
                // highFreqSlider, highFreqField and setSavedLowCutoff, keeping the partner
                // controls in step with the filter.
                if (filter.linked) {
                    highFreqSlider.setValue((int)(1000 * Math.log(filter.lowCutoff / (float)20) /
                        Math.log(1000)));
                    highFreqField.setText(Double.toString(FilterDesigner.roundTo(filter.lowCutoff, 1)));
                    filter.setSavedLowCutoff(filter.lowCutoff);
                }
            }
        } else if (e.getSource() == highFreqSlider) {
            // Mirror of the branch above with roles swapped: highFreqSlider sets filter.lowCutoff
            // and, when linked, refreshes the low controls from filter.highCutoff.
            if (highFreqSlider.hasFocus()) {
                filter.setLowCutoff((float) (20 *
                      Math.pow(1000, highFreqSlider.getValue() / (float) (1000))), false);
                responseGraph.repaint();
                highFreqField.setText(Double.toString(FilterDesigner.roundTo(filter.lowCutoff, 1)));
                ratioLabel.setText(Float.toString((float) FilterDesigner.roundTo(
                        filter.highCutoff / filter.lowCutoff, 2)));
                if (filter.linked) {
                    lowFreqSlider.setValue((int)(1000 * Math.log(filter.highCutoff / (float)20) /
                        Math.log(1000)));
                    lowFreqField.setText(Double.toString(FilterDesigner.roundTo(filter.highCutoff, 1)));
                    filter.setSavedHighCutoff(filter.highCutoff);
                }
            }
        }
    }

    /**
     * Nothing happens on focus gain; all checking is done when focus leaves.
     */
    public void focusGained(FocusEvent e) {
    }

    /**
     * Commits typed or dragged values when a control loses focus, passing true as the setter's
     * second argument. Text must parse as a float from 20 to 20000 inclusive; otherwise a dialog
     * appears, the field is refilled from the filter's current value and focus is pulled back, so
     * this path never hands the filter an out-of-range value.
     */
    public void focusLost(FocusEvent e) {
        if (e.getSource() == lowFreqField) {
            try {
                // Float.parseFloat trims surrounding whitespace and throws NumberFormatException
                // on empty or non-numeric text, which the catch below handles.
                float newLowFreq = Float.parseFloat(lowFreqField.getText());
                // For example 19.9 or 20000.5 is rejected, while 20 and 20000 are accepted.
                if (newLowFreq < 20.0F || newLowFreq > 20000.0F) {
                    JOptionPane.showMessageDialog(this, filter.translator.lookupValue(new PackedStringDecoder(new long[] {257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) + ' ' +
                        20 + ' ' + filter.translator.lookupValue(new PackedStringDecoder(new long[] {6843002327063790989L, 2536880651470991020L}).toString()) + ' ' + 20000,
                        filter.translator.lookupValue(new PackedStringDecoder(new long[] {-832321977300731423L, -5151116108266720965L}).toString()),
                        JOptionPane.OK_OPTION);
                    // Focus returns to the field so the user has to correct it, and the text is
                    // restored from filter.highCutoff.
                    lowFreqField.grabFocus();
                    lowFreqField.setText(Double.toString(
                        FilterDesigner.roundTo(filter.highCutoff, 1)));
                } else {
                    filter.setHighCutoff(newLowFreq, true);
                    responseGraph.repaint();
                    // The slider is moved to match the typed value through the inverse log
                    // mapping, after the filter has stored it.
                    lowFreqSlider.setValue((int)(1000 * Math.log(filter.highCutoff / (float)20) /
                        Math.log(1000)));
                    ratioLabel.setText(Float.toString((float) FilterDesigner.roundTo(
                        filter.highCutoff / filter.lowCutoff, 2)));
                    if (filter.linked) {
                        highFreqSlider.setValue((int)(1000 * Math.log(filter.lowCutoff / (float)20) /
                            Math.log(1000)));
                        highFreqField.setText(Double.toString(FilterDesigner.roundTo(filter.lowCutoff, 1)));
                        filter.setSavedLowCutoff(filter.lowCutoff);
                    }
                }
            } catch (NumberFormatException exc) {
                // Parse failure: shows the error message, restores the last accepted value from
                // the filter and refocuses the field.
                JOptionPane.showMessageDialog(this,
                    filter.translator.lookupValue(new PackedStringDecoder(new long[] {-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()),
                    filter.translator.lookupValue(new PackedStringDecoder(new long[] {-832321977300731423L, -5151116108266720965L}).toString()),
                    JOptionPane.OK_OPTION);
                lowFreqField.setText(Double.toString(
                    FilterDesigner.roundTo(filter.highCutoff, 1)));
                lowFreqField.grabFocus();
            }
        } else if (e.getSource() == highFreqField) {
            try {
                float newHighFreq = Float.parseFloat(highFreqField.getText());
                if (newHighFreq < 20.0F || newHighFreq > 20000.0F) {
                    JOptionPane.showMessageDialog(this, filter.translator.lookupValue(new PackedStringDecoder(new long[] {257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) + ' ' +
                        20 + ' ' + filter.translator.lookupValue(new PackedStringDecoder(new long[] {6843002327063790989L, 2536880651470991020L}).toString()) + ' ' + 20000,
                        filter.translator.lookupValue(new PackedStringDecoder(new long[] {-832321977300731423L, -5151116108266720965L}).toString()),
                        JOptionPane.OK_OPTION);
                    highFreqField.setText(Double.toString(
                        FilterDesigner.roundTo(filter.lowCutoff, 1)));
                    highFreqField.grabFocus();
                } else {
                    filter.setLowCutoff(newHighFreq, true);
                    responseGraph.repaint();
                    highFreqSlider.setValue((int)(1000 * Math.log(filter.lowCutoff / (float)20) /
                        Math.log(1000)));
                    ratioLabel.setText(Float.toString((float) FilterDesigner.roundTo(
                        filter.highCutoff / filter.lowCutoff, 2)));
                    if (filter.linked) {
                        lowFreqSlider.setValue((int)(1000 * Math.log(filter.highCutoff / (float)20) /
                            Math.log(1000)));
                        lowFreqField.setText(Double.toString(FilterDesigner.roundTo(filter.highCutoff, 1)));
                        filter.setSavedHighCutoff(filter.highCutoff);
                    }
                }
            } catch (NumberFormatException exc) {
                JOptionPane.showMessageDialog(this,
                    filter.translator.lookupValue(new PackedStringDecoder(new long[] {-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()),
                    filter.translator.lookupValue(new PackedStringDecoder(new long[] {-832321977300731423L, -5151116108266720965L}).toString()),
                    JOptionPane.OK_OPTION);
                highFreqField.setText(Double.toString(
                    FilterDesigner.roundTo(filter.lowCutoff, 1)));
                highFreqField.grabFocus();
            }
        } else if (e.getSource() == lowFreqSlider) {
            // When a slider loses focus, the matching text field is re-read and committed with
            // true, so a drag already written with false is written again through the focus-loss
            // path; the slider itself is not moved here.
            try {
                float newLowFreq = Float.parseFloat(lowFreqField.getText());
                if (newLowFreq < 20.0F || newLowFreq > 20000.0F) {
                    JOptionPane.showMessageDialog(this, filter.translator.lookupValue(new PackedStringDecoder(new long[] {257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) + ' ' +
                        20 + ' ' + filter.translator.lookupValue(new PackedStringDecoder(new long[] {6843002327063790989L, 2536880651470991020L}).toString()) + ' ' + 20000,
                        filter.translator.lookupValue(new PackedStringDecoder(new long[] {-832321977300731423L, -5151116108266720965L}).toString()),
                        JOptionPane.OK_OPTION);
                    lowFreqField.grabFocus();
                    lowFreqField.setText(Double.toString(
                        FilterDesigner.roundTo(filter.highCutoff, 1)));
                } else {
                    filter.setHighCutoff(newLowFreq, true);
                    responseGraph.repaint();
                    ratioLabel.setText(Float.toString((float) FilterDesigner.roundTo(
                        filter.highCutoff / filter.lowCutoff, 2)));
                    if (filter.linked) {
                        highFreqSlider.setValue((int)(1000 * Math.log(filter.lowCutoff / (float)20) /
                            Math.log(1000)));
                        highFreqField.setText(Double.toString(FilterDesigner.roundTo(filter.lowCutoff, 1)));
                        filter.setSavedLowCutoff(filter.lowCutoff);
                    }
                }
            } catch (NumberFormatException exc) {
                JOptionPane.showMessageDialog(this,
                    filter.translator.lookupValue(new PackedStringDecoder(new long[] {-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()),
                    filter.translator.lookupValue(new PackedStringDecoder(new long[] {-832321977300731423L, -5151116108266720965L}).toString()),
                    JOptionPane.OK_OPTION);
                lowFreqField.setText(Double.toString(
                    FilterDesigner.roundTo(filter.highCutoff, 1)));
                lowFreqField.grabFocus();
            }
        } else if (e.getSource() == highFreqSlider) {
            // Same as the branch above for highFreqSlider, re-reading highFreqField into
            // filter.lowCutoff.
            try {
                float newHighFreq = Float.parseFloat(highFreqField.getText());
                if (newHighFreq < 20.0F || newHighFreq > 20000.0F) {
                    JOptionPane.showMessageDialog(this, filter.translator.lookupValue(new PackedStringDecoder(new long[] {257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) + ' ' +
                        20 + ' ' + filter.translator.lookupValue(new PackedStringDecoder(new long[] {6843002327063790989L, 2536880651470991020L}).toString()) + ' ' + 20000,
                        filter.translator.lookupValue(new PackedStringDecoder(new long[] {-832321977300731423L, -5151116108266720965L}).toString()),
                        JOptionPane.OK_OPTION);
                    highFreqField.grabFocus();
                    highFreqField.setText(Double.toString(
                        FilterDesigner.roundTo(filter.lowCutoff, 1)));
                } else {
                    filter.setLowCutoff(newHighFreq, true);
                    responseGraph.repaint();
                    ratioLabel.setText(Float.toString((float) FilterDesigner.roundTo(
                        filter.highCutoff / filter.lowCutoff, 2)));
                    if (filter.linked) {
                        lowFreqSlider.setValue((int)(1000 * Math.log(filter.highCutoff / (float)20) /
                            Math.log(1000)));
                        lowFreqField.setText(Double.toString(FilterDesigner.roundTo(filter.highCutoff, 1)));
                        filter.setSavedHighCutoff(filter.highCutoff);
                    }
                }
            } catch (NumberFormatException exc) {
                JOptionPane.showMessageDialog(this,
                    filter.translator.lookupValue(new PackedStringDecoder(new long[] {-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()),
                    filter.translator.lookupValue(new PackedStringDecoder(new long[] {-832321977300731423L, -5151116108266720965L}).toString()),
                    JOptionPane.OK_OPTION);
                highFreqField.setText(Double.toString(
                    FilterDesigner.roundTo(filter.lowCutoff, 1)));
                highFreqField.grabFocus();
            }
        } else if (e.getSource() == orderBox) {
            // Index to order: index 2 gives (2 << 1) + 2 = 6; focus loss commits it with true.
            filter.setOrder((orderBox.getSelectedIndex() << 1) + 2, true);
            responseGraph.repaint();
        }
    }

    /**
     * Handles Enter in a text field and selection in the combo box, committing with false. For bad
     * or out-of-range text it shows no dialog itself; it moves focus to the matching slider, so
     * the field's focusLost runs, reports the error and restores the text.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == lowFreqField) {
            try {
                float newStopFreq = Float.parseFloat(lowFreqField.getText());
                if (newStopFreq < 20.0F || newStopFreq > 20000.0F) {
                    lowFreqSlider.grabFocus();
                } else {
                    // Valid text takes effect at once; when the field later loses focus, focusLost
                    // applies the same text again with true.
                    filter.setHighCutoff(newStopFreq, false);
                    responseGraph.repaint();
                    lowFreqSlider.setValue((int)(1000 * Math.log(filter.highCutoff / (float)20) /
                        Math.log(1000)));
                    ratioLabel.setText(Float.toString((float) FilterDesigner.roundTo(
                        filter.highCutoff / filter.lowCutoff, 2)));
                    if (filter.linked) {
                        highFreqSlider.setValue((int)(1000 * Math.log(filter.lowCutoff / (float)20) /
                            Math.log(1000)));
                        highFreqField.setText(Double.toString(FilterDesigner.roundTo(filter.lowCutoff, 1)));
                        filter.setSavedLowCutoff(filter.lowCutoff);
                    }
                }
            } catch (NumberFormatException exc) {
                lowFreqSlider.grabFocus();
            }
        } else if (e.getSource() == highFreqField) {
            try {
                float newStopFreq = Float.parseFloat(highFreqField.getText());
                if (newStopFreq < 20.0F || newStopFreq > 20000.0F) {
                    highFreqSlider.grabFocus();
                } else {
                    filter.setLowCutoff(newStopFreq, false);
                    responseGraph.repaint();
                    highFreqSlider.setValue((int)(1000 * Math.log(filter.lowCutoff / (float)20) /
                        Math.log(1000)));
                    ratioLabel.setText(Float.toString((float) FilterDesigner.roundTo(
                        filter.highCutoff / filter.lowCutoff, 2)));
                    if (filter.linked) {
                        lowFreqSlider.setValue((int)(1000 * Math.log(filter.highCutoff / (float)20) /
                            Math.log(1000)));
                        lowFreqField.setText(Double.toString(FilterDesigner.roundTo(filter.highCutoff, 1)));
                        filter.setSavedHighCutoff(filter.highCutoff);
                    }
                }
            } catch (NumberFormatException exc) {
                highFreqSlider.grabFocus();
            }
        } else if (e.getSource() == orderBox) {
            // Same index-to-order mapping as focusLost, but committed with false.
            filter.setOrder((orderBox.getSelectedIndex() << 1) + 2, false);
            responseGraph.repaint();
        }
    }

    /**
     * Copies the filter's state into every control, then parses both text fields back and writes
     * those values through the setters with false, so the filter takes the cutoffs as the fields
     * display them. It ends by recording both current cutoffs with the setSaved methods.
     */
    public void updateData() {
        // Reverse of the combo mapping: order 8 gives (8 - 2) / 2 = 3; only orders 2, 4, 6 and 8
        // have a matching index.
        orderBox.setSelectedIndex((filter.order - 2) / 2);
        // This setValue fires stateChanged, which does nothing unless that slider holds focus.
        lowFreqSlider.setValue((int)(1000 * Math.log(filter.highCutoff / (float)20) /
                        Math.log(1000)));
        lowFreqField.setText(Double.toString(FilterDesigner.roundTo(filter.highCutoff, 1)));
        highFreqSlider.setValue((int)(1000 * Math.log(filter.lowCutoff / (float)20) /
                        Math.log(1000)));
        highFreqField.setText(Double.toString(FilterDesigner.roundTo(filter.lowCutoff, 1)));
        ratioLabel.setText(Float.toString((float) FilterDesigner.roundTo(
                filter.highCutoff / filter.lowCutoff, 2)));
        // A change made here through setSelected also reaches itemStateChanged, which passes the
        // same value back to filter.setLinked.
        linkCheckBox.setSelected(filter.linked);
        // Second pass: the text just written from the filter is parsed and applied again.
        // Out-of-range or unparsable text is skipped silently and leaves the filter as it was.
        try {
            float newStopFreq = Float.parseFloat(lowFreqField.getText());
            if (newStopFreq >= 20.0F && newStopFreq <= 20000.0F) {
                filter.setHighCutoff(newStopFreq, false);
                responseGraph.repaint();
                lowFreqSlider.setValue((int)(1000 * Math.log(filter.highCutoff / (float)20) /
                    Math.log(1000)));
                ratioLabel.setText(Float.toString((float) FilterDesigner.roundTo(
                    filter.highCutoff / filter.lowCutoff, 2)));
                if (filter.linked) {
                    highFreqSlider.setValue((int)(1000 * Math.log(filter.lowCutoff / (float)20) /
                        Math.log(1000)));
                    highFreqField.setText(Double.toString(FilterDesigner.roundTo(filter.lowCutoff, 1)));
                    filter.setSavedLowCutoff(filter.lowCutoff);
                }
            }
        } catch (NumberFormatException exc) { }
        try {
            float newStopFreq = Float.parseFloat(highFreqField.getText());
            if (newStopFreq >= 20.0F && newStopFreq <= 20000.0F) {
                filter.setLowCutoff(newStopFreq, false);
                responseGraph.repaint();
                highFreqSlider.setValue((int)(1000 * Math.log(filter.lowCutoff / (float)20) /
                    Math.log(1000)));
                ratioLabel.setText(Float.toString((float) FilterDesigner.roundTo(
                    filter.highCutoff / filter.lowCutoff, 2)));
                if (filter.linked) {
                    lowFreqSlider.setValue((int)(1000 * Math.log(filter.highCutoff / (float)20) /
                        Math.log(1000)));
                    lowFreqField.setText(Double.toString(FilterDesigner.roundTo(filter.highCutoff, 1)));
                    filter.setSavedHighCutoff(filter.highCutoff);
                }
            }
        } catch (NumberFormatException exc) { }

        // Both saved cutoffs are set at the end whatever happened above, including when the linked
        // branches already set one of them.
        filter.setSavedHighCutoff(filter.highCutoff);
        filter.setSavedLowCutoff(filter.lowCutoff);
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // Copies the box state to the filter; the handlers then test filter.linked, not the box,
        // when deciding whether to refresh the partner controls.
        if (e.getSource() == linkCheckBox)
            filter.setLinked(linkCheckBox.isSelected());
    }
}
