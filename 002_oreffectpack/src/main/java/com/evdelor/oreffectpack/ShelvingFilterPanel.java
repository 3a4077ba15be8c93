/*
 * Builds a Swing editor for a ShelvingFilter's shape, order, two cutoff frequencies and gain, with
 * a FilterResponsePanel below that is repainted after each change it commits. Each frequency and
 * the gain have a text field and a slider that are kept in step with each other and with the
 * filter. Slider moves are handled in stateChanged only while the slider holds focus, Enter in a
 * field goes through actionPerformed, and leaving a control goes through focusLost, which
 * validates the entry and commits it with a true second argument where the live handlers pass
 * false. updateData copies the filter's state into every control and runs once at the end of
 * construction.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectPanelInterface;

import java.awt.Dimension;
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
import javax.swing.LayoutFocusTraversalPolicy;

/**
 * The panel is its own listener for every control, so each handler tells controls apart by
 * comparing evt.getSource() with the fields below, one branch per control.
 */
public class ShelvingFilterPanel extends JPanel implements EffectPanelInterface, ActionListener, FocusListener, ChangeListener {

    /**
     * Package-private control references; the handlers read and write them, so each must be
     * assigned in the constructor before updateData runs.
     */
    JComboBox shelfTypeCombo;
    JComboBox orderCombo;
    JTextField firstFrequencyField;
    JSlider firstFrequencySlider;
    JTextField secondFrequencyField;
    JSlider secondFrequencySlider;
    JTextField gainField;
    JSlider gainSlider;

    /**
     * Draws the filter's response; every handler that changes the filter repaints it so the curve
     * tracks the controls.
     */
    private FilterResponsePanel curvePanel;

    /**
     * The model that all handlers and updateData read from and write to; the constructor assigns
     * it just before calling updateData, which dereferences it.
     */
    ShelvingFilter filter;
    AudioFormat format;

    public ShelvingFilterPanel(ShelvingFilter filter, AudioFormat format) {

        JPanel controlPanel = new JPanel();
        GridBagLayout gridbag = new GridBagLayout();		// Declare layout manager.
        // The single constraints object is reused for every control, so each setting persists
        // until changed again. For example, insets.top set to 5 for the second row also applies to
        // every later row.
        GridBagConstraints gbc = new GridBagConstraints();	// Declare grid object

        controlPanel.setLayout(gridbag); 

        // Column 0 holds the labels, column 1 the combos and text fields (left inset 5), and
        // column 3 the sliders, which get weightx 1.0 to take the spare width.
        JLabel shelfLabel = new JLabel(
            filter.labels.lookupValue(new PackedStringDecoder(new long[]{-2968043133562413346L, 4172643985886265479L}).toString())+":");
                gbc.gridx = 0;
                gbc.gridy = 0;
                gbc.weightx = 0.0;
                gbc.weighty = 1.0;
                gbc.anchor = GridBagConstraints.NORTHWEST;
                gbc.fill = GridBagConstraints.HORIZONTAL;
                gridbag.setConstraints(shelfLabel, gbc);
                controlPanel.add(shelfLabel);

        // The combo index is passed straight to filter.setShape, and updateData selects
        // filter.shape as an index. The order of these four entries must therefore match the shape
        // numbering used by ShelvingFilter.
        String[] typeChoices = {
            filter.labels.lookupValue(new PackedStringDecoder(new long[]{7757328442799379277L, 6292752455024003634L, -6472335460090937530L}).toString()),
            filter.labels.lookupValue(new PackedStringDecoder(new long[]{8396792898391754922L, 2258056375544068041L, 3817145164284881695L}).toString()),
            filter.labels.lookupValue(new PackedStringDecoder(new long[]{-8511518043534173389L, 5865428565192689252L, -4413561046841333697L}).toString()),
            filter.labels.lookupValue(new PackedStringDecoder(new long[]{-3381734598799811224L, -4220554989853146249L}).toString())	};
        shelfTypeCombo = new JComboBox(typeChoices);
        shelfTypeCombo.setToolTipText(
            new PackedStringDecoder(new long[]{-8929885986665985297L, -708597524116932309L, 1243409277214329169L,
                693310454595635985L, 1812857405598101640L}).toString());
        shelfTypeCombo.addActionListener(this);
        shelfTypeCombo.addFocusListener(this);
                gbc.gridx = 1;
                gbc.insets.left = 5;
                gridbag.setConstraints(shelfTypeCombo, gbc);
                controlPanel.add(shelfTypeCombo);

        JLabel orderLabel = new JLabel(
          filter.labels.lookupValue(new PackedStringDecoder(new long[]{-6180099897401750568L, -7638182353534228694L}).toString())+":");
                gbc.gridx = 0;
                gbc.gridy = 1;
                gbc.weightx = 0.0;
                gbc.weighty = 1.0;
                gbc.insets.left = 0;
                gbc.insets.top = 5;
                gridbag.setConstraints(orderLabel, gbc);
                controlPanel.add(orderLabel);

        // Index i stands for order 2*i+2, computed as (i<<1)+2. For example, index 3 gives
        // (3<<1)+2 = 8, and updateData inverts this with (order-2)/2.
        String[] orderChoices = {
            "2",
            "4",
            "6",
            "8"		};
        orderCombo = new JComboBox(orderChoices);
        orderCombo.setToolTipText(
            new PackedStringDecoder(new long[]{5737721222645642383L, -4428016842591807042L, 823163174948054120L,
                -8550801195898858095L, 8761608479701869333L}).toString());
        orderCombo.addActionListener(this);
        orderCombo.addFocusListener(this);
                gbc.gridx = 1;
                gbc.insets.left = 5;
                gridbag.setConstraints(orderCombo, gbc);
                controlPanel.add(orderCombo);

        JLabel freqLabel = new JLabel(
            filter.labels.lookupValue(new PackedStringDecoder(new long[]{-7013450826067570222L, -8589157286040441316L,
                -6944541110191400937L}).toString())+":");
                gbc.gridx = 0;
                gbc.gridy = 2;
                gbc.insets.left = 0;
                gridbag.setConstraints(freqLabel, gbc);
                controlPanel.add(freqLabel);
        // Six columns wide; the text is written by the handlers and updateData from
        // filter.lowCutoff after passing it through FilterDesigner.roundTo.
        firstFrequencyField = new JTextField(6);
        firstFrequencyField.setToolTipText(
            filter.labels.lookupValue(new PackedStringDecoder(new long[]{-4586403227643379997L, -8786909230644047935L, -235154554272378322L,
                2352828911769812125L, -3520592121636412860L, -5615020063042612423L}).toString()));
        firstFrequencyField.addActionListener(this);
        firstFrequencyField.addFocusListener(this);
                gbc.gridx = 1;
                gbc.insets.left = 5;
                gridbag.setConstraints(firstFrequencyField, gbc);
                controlPanel.add(firstFrequencyField);
        // Tick labels are keyed by slider position (0 to 1000 in steps of 200), not by frequency,
        // because the sliders work on a logarithmic scale.
        Hashtable freqHash = new Hashtable();
        freqHash.put(new Integer(0),new SmallLabel(new PackedStringDecoder(new long[]{-2567126246170814583L, -4002933584020838760L}).toString()));
        freqHash.put(new Integer(200),new SmallLabel(new PackedStringDecoder(new long[]{6074090961093123249L, -7825567136833405293L}).toString()));
        freqHash.put(new Integer(400),new SmallLabel(new PackedStringDecoder(new long[]{2001583556751334654L, -7672156866254236332L}).toString()));
        freqHash.put(new Integer(600),new SmallLabel(new PackedStringDecoder(new long[]{-7583611956508115738L, 9006422038555899220L}).toString()));
        freqHash.put(new Integer(800),new SmallLabel(new PackedStringDecoder(new long[]{2794445000569298566L, -6998192867357204499L}).toString()));
        freqHash.put(new Integer(1000),new SmallLabel(new PackedStringDecoder(new long[]{-6151132718629257630L, 5690736028328815871L}).toString()));
        // Both bounds simplify: log(1.0) is 0, and log(1000)/log(1000) is exactly 1. The slider
        // therefore runs from 0 to 1000, where position v stands for 20*1000^(v/1000). For
        // example, 0 is 20, 500 is about 632.5, and 1000 is 20000.
        firstFrequencySlider = new JSlider(JSlider.HORIZONTAL,(int)(1000.0*Math.log(1.0)/Math.log(1000.0)),(int)(1000.0*Math.log(1000.0)/Math.log(1000.0)),0);
        firstFrequencySlider.setMajorTickSpacing(200);
        firstFrequencySlider.setMinorTickSpacing(50);
        firstFrequencySlider.setPaintTicks(true);
        firstFrequencySlider.setPaintLabels(true);
        firstFrequencySlider.setLabelTable(freqHash);
        firstFrequencySlider.setToolTipText(
            filter.labels.lookupValue(new PackedStringDecoder(new long[]{-4586403227643379997L, -8786909230644047935L, -235154554272378322L,
                2352828911769812125L, -3520592121636412860L, -5615020063042612423L}).toString()));
        firstFrequencySlider.addChangeListener(this);
        firstFrequencySlider.addFocusListener(this);
                gbc.gridx = 3;
                gbc.weightx = 1.0;
                gridbag.setConstraints(firstFrequencySlider, gbc);
                controlPanel.add(firstFrequencySlider);

        JLabel freq2Label = new JLabel(
            filter.labels.lookupValue(new PackedStringDecoder(new long[]{-3875096661000634223L, -9093564045451960134L,
                8568615362210546286L}).toString())+":");
                gbc.gridx = 0;
                gbc.gridy = 3;
                gbc.insets.left = 0;
                gridbag.setConstraints(freq2Label, gbc);
                controlPanel.add(freq2Label);
        secondFrequencyField = new JTextField(6);
        secondFrequencyField.setToolTipText(
            filter.labels.lookupValue(new PackedStringDecoder(new long[]{3149901039030505881L, 7256453529078949360L, 1573115935961373386L,
                1018681656320782841L}).toString()));
        secondFrequencyField.addActionListener(this);
        secondFrequencyField.addFocusListener(this);
                gbc.gridx = 1;
                gbc.insets.left = 5;
                gridbag.setConstraints(secondFrequencyField, gbc);
                controlPanel.add(secondFrequencyField);

        // Same 0 to 1000 logarithmic scale and the same label table as the first frequency slider,
        // mapped onto filter.highCutoff instead.
        secondFrequencySlider = new JSlider(JSlider.HORIZONTAL,(int)(1000.0*Math.log(1.0)/Math.log(1000.0)),(int)(1000.0*Math.log(1000.0)/Math.log(1000.0)),0);
        secondFrequencySlider.setMajorTickSpacing(200);
        secondFrequencySlider.setMinorTickSpacing(50);
        secondFrequencySlider.setPaintTicks(true);
        secondFrequencySlider.setPaintLabels(true);
        secondFrequencySlider.setLabelTable(freqHash);
        secondFrequencySlider.setToolTipText(
            filter.labels.lookupValue(new PackedStringDecoder(new long[]{3149901039030505881L, 7256453529078949360L, 1573115935961373386L,
                1018681656320782841L}).toString()));
        secondFrequencySlider.addChangeListener(this);
        secondFrequencySlider.addFocusListener(this);
                gbc.gridx = 3;
                gbc.weightx = 1.0;
                gridbag.setConstraints(secondFrequencySlider, gbc);
                controlPanel.add(secondFrequencySlider);

        JLabel gainLabel = new JLabel(
            filter.labels.lookupValue(new PackedStringDecoder(new long[]{3452212364388321200L, -998771722877824574L,
                -1687845179913674518L}).toString())+":");
                gbc.gridx = 0;
                gbc.gridy = 4;
                gbc.insets.left = 0;
                gridbag.setConstraints(gainLabel, gbc);
                controlPanel.add(gainLabel);
        gainField = new JTextField(6);
        gainField.setToolTipText(
            filter.labels.lookupValue(new PackedStringDecoder(new long[]{-8578263273789540778L, 2777851465146826912L, 5042382978104035477L,
                8949960436085881352L}).toString()));
        gainField.addActionListener(this);
        gainField.addFocusListener(this);
                gbc.gridx = 1;
                gbc.insets.left = 5;
                gridbag.setConstraints(gainField, gbc);
                controlPanel.add(gainField);
        // Keys are slider positions in tenths and labels show whole units, so position -100 is
        // labelled as -10.
        Hashtable gainHash = new Hashtable();
        gainHash.put(new Integer(-100),new SmallLabel("  -10  "));
        gainHash.put(new Integer(-50),new SmallLabel("-5"));
        gainHash.put(new Integer(0),new SmallLabel("0"));
        gainHash.put(new Integer(50),new SmallLabel("5"));
        gainHash.put(new Integer(100),new SmallLabel("  10  "));
        // Integer range -100 to 100 in tenths, so getValue()/10 yields the -10 to 10 range that
        // the gain field checks. For example, position 35 stands for 3.5.
        gainSlider = new JSlider(
          JSlider.HORIZONTAL,
          -100,
          100,
          0);
        gainSlider.setMajorTickSpacing(50);
        gainSlider.setMinorTickSpacing(10);
        gainSlider.setPaintTicks(true);
        gainSlider.setPaintLabels(true);
        gainSlider.setLabelTable(gainHash);
        gainSlider.setToolTipText(
            filter.labels.lookupValue(new PackedStringDecoder(new long[]{-8578263273789540778L, 2777851465146826912L, 5042382978104035477L,
                8949960436085881352L}).toString()));
        gainSlider.addChangeListener(this);
        gainSlider.addFocusListener(this);
                gbc.gridx = 3;
                gbc.weightx = 1.0;
                gridbag.setConstraints(gainSlider, gbc);
                controlPanel.add(gainSlider);

        GridBagLayout gridbag2 = new GridBagLayout();		// Declare layout manager.
        GridBagConstraints gbc2 = new GridBagConstraints();	// Declare grid object

        // The outer grid stacks the controls above the response curve; both rows have weightx 1.0,
        // and extra height is split 1:2 between them through weighty 1.0 and 2.0.
        this.setLayout(gridbag2);

        gbc2.gridx = 0;
        gbc2.gridy = 0;
        gbc2.weightx = 1.0;
        gbc2.weighty = 1.0;
        gbc2.anchor = GridBagConstraints.NORTHWEST;
        gbc2.fill = GridBagConstraints.HORIZONTAL;

        gridbag2.setConstraints(controlPanel, gbc2);
        add(controlPanel);

        // The curve panel is given this panel and the filter directly, with a preferred size of
        // 100 by 120 that fill BOTH lets it grow beyond.
        curvePanel = new FilterResponsePanel(this,filter);
        curvePanel.setPreferredSize(
            new Dimension(100,120));
        gbc2.gridy = 1;
        gbc2.weighty = 2.0;
        gbc2.fill = GridBagConstraints.BOTH;
        gbc2.insets.top = 5;
        gridbag2.setConstraints(curvePanel,gbc2);
        add(curvePanel);

        this.filter = filter;
        this.format = format;

        // Tab order matters here because leaving a control is what commits its value in focusLost.
        setFocusTraversalPolicy(
            new FocusPolicy(this));

        // Fills every control from the filter's current state; it needs filter, which is why the
        // assignment above comes first.
        updateData();

        }


    /**
     * Runs for every slider value change, including those made by setValue in the other handlers.
     * The hasFocus checks limit the writes to the filter to the slider the user is working, so
     * syncing a slider from its field does not feed back into the filter.
     */
    @Override
    public void stateChanged(ChangeEvent evt) {		// one of the sliders moved
        if ( (evt.getSource() == firstFrequencySlider)) {
            if (firstFrequencySlider.hasFocus()) {
                // Converts the log position back to hertz. For example, position 333 gives
                // 20*1000^0.333, about 199.5. The field is then rewritten from the value the
                // filter actually stored.
                filter.setLowCutoff(
                    (float)(20.0*Math.pow(1000.0,firstFrequencySlider.getValue()/1000.0f)),false);
                curvePanel.repaint();
                firstFrequencyField.setText(
                    Double.toString(
                        FilterDesigner.roundTo(filter.lowCutoff,1)));
                }
            }
        else if ( (evt.getSource() == secondFrequencySlider)) {
            if (secondFrequencySlider.hasFocus()) {
                filter.setHighCutoff(
                    (float)(20.0*Math.pow(1000.0,secondFrequencySlider.getValue()/1000.0f)),false);
                curvePanel.repaint();
                secondFrequencyField.setText(
                    Double.toString(
                        FilterDesigner.roundTo(filter.highCutoff,1)));
                }
            }
        else if ( (evt.getSource() == gainSlider)) {
            if (gainSlider.hasFocus()) {
                // Tenths to units, for example -25 becomes -2.5; the field is then rewritten from
                // filter.gain.
                filter.setGain(
                    gainSlider.getValue()/10.0f,false);
                curvePanel.repaint();
                gainField.setText(
                    Double.toString(
                        FilterDesigner.roundTo(filter.gain,1)));
                }
            }
        }

    @Override
    public void focusGained(FocusEvent evt) {}		// ignore receiving focus.

    /**
     * The three text fields and two frequency sliders are validated here and committed with a true
     * flag. On a parse error or out-of-range value, a dialog (message type 0 is
     * JOptionPane.ERROR_MESSAGE) is shown, the field is reset from the filter, and focus is pulled
     * back to that field.
     */
    @Override
    public void focusLost(FocusEvent evt) {			// a lot happens when losing focus

        if ( (evt.getSource() == firstFrequencyField)) {
            float f;
            try {
                f = Float.parseFloat(firstFrequencyField.getText());
                // Accepted range is 20 to 20000 inclusive; the dialog text is built from these
                // same two bounds.
                if (f < 20.0F || f > 20000.0F) {
                    JOptionPane.showMessageDialog(
                        this,
                        filter.labels.lookupValue(new PackedStringDecoder(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L,
                            1580916504526628262L, 6109156734638860564L}).toString())+" "+20+" "+
                        filter.labels.lookupValue(new PackedStringDecoder(new long[]{6843002327063790989L, 2536880651470991020L}).toString())+" "+20000,
                        filter.labels.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()),
                        0);
                    // Returning focus keeps the user on the rejected field, and the text is
                    // restored from filter.lowCutoff so the field never shows a value the filter
                    // does not hold.
                    firstFrequencyField.grabFocus();
                    firstFrequencyField.setText(
                        Double.toString(
                            FilterDesigner.roundTo(filter.lowCutoff,1)));
                    return;
                    }
                // Commits with true, then moves the slider to match. For example, 2000 gives
                // 1000*log(100)/log(1000), about 666.67, which truncates to 666.
                filter.setLowCutoff(f,true);
                curvePanel.repaint();
                firstFrequencySlider.setValue(
                    (int)(1000.0*Math.log(filter.lowCutoff/20.0F)/Math.log(1000.0)));
                }
            catch (NumberFormatException e) {
                JOptionPane.showMessageDialog(
                    this,
                    filter.labels.lookupValue(new PackedStringDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L,
                        7633433101949060775L, 8110237259030098446L}).toString()),
                    filter.labels.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()),
                    0);
                firstFrequencyField.setText(
                    Double.toString(
                        FilterDesigner.roundTo(filter.lowCutoff,1)));
                firstFrequencyField.grabFocus();
                }
            return;
            }

        // Same validation and commit as the first field, applied to filter.highCutoff and its
        // slider.
        if ( (evt.getSource() == secondFrequencyField)) {
            float f;
            try {
                f = Float.parseFloat(secondFrequencyField.getText());
                if (f < 20.0F || f > 20000.0F) {
                    JOptionPane.showMessageDialog(
                        this,
                        filter.labels.lookupValue(new PackedStringDecoder(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L,
                            1580916504526628262L, 6109156734638860564L}).toString())+" "+20+" "+
                        filter.labels.lookupValue(new PackedStringDecoder(new long[]{6843002327063790989L, 2536880651470991020L}).toString())+" "+20000,
                        filter.labels.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()),
                        0);
                    secondFrequencyField.grabFocus();
                    secondFrequencyField.setText(
                        Double.toString(
                            FilterDesigner.roundTo(filter.highCutoff,1)));
                    return;
                    }
                filter.setHighCutoff(f,true);
                curvePanel.repaint();
                secondFrequencySlider.setValue(
                    (int)(1000.0*Math.log(filter.highCutoff/20.0F)/Math.log(1000.0)));
                }
            catch (NumberFormatException e) {
                JOptionPane.showMessageDialog(
                    this,
                    filter.labels.lookupValue(new PackedStringDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L,
                        7633433101949060775L, 8110237259030098446L}).toString()),
                    filter.labels.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()),
                    0);
                secondFrequencyField.setText(
                    Double.toString(
                        FilterDesigner.roundTo(filter.highCutoff,1)));
                secondFrequencyField.grabFocus();
                }
            return;
            }

        // Gain accepts -10 to 10 inclusive. The slider is set to 10*gain truncated toward zero, so
        // a gain of 2.55 gives position 25.
        if ( (evt.getSource() == gainField)) {
            float f;
            try {
                f = Float.parseFloat(gainField.getText());
                if (f < -10.0F || f > 10.0F) {
                    JOptionPane.showMessageDialog(
                        this,
                        filter.labels.lookupValue(new PackedStringDecoder(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L,
                            1580916504526628262L, 6109156734638860564L}).toString())+" "+(-10)+" "+
                        filter.labels.lookupValue(new PackedStringDecoder(new long[]{6843002327063790989L, 2536880651470991020L}).toString())+" "+10,
                        filter.labels.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()),
                        0);
                    gainField.grabFocus();
                    gainField.setText(
                        Double.toString(
                            FilterDesigner.roundTo(filter.gain,1)));
                    return;
                    }
                filter.setGain(f,true);
                curvePanel.repaint();
                gainSlider.setValue((int)(10.0F*filter.gain));
                }
            catch (NumberFormatException e) {
                JOptionPane.showMessageDialog(
                    this,
                    filter.labels.lookupValue(new PackedStringDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L,
                        7633433101949060775L, 8110237259030098446L}).toString()),
                    filter.labels.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()),
                    0);
                gainField.setText(
                    Double.toString(
                        FilterDesigner.roundTo(filter.gain,1)));
                gainField.grabFocus();
                }
            return;
            }

        // When a frequency slider loses focus, the value committed is the one parsed from its text
        // field, which stateChanged has kept rewriting while the slider moved, rather than the
        // slider position itself.
        if ( (evt.getSource() == firstFrequencySlider)) {
            float f;
            try {
                f = Float.parseFloat(firstFrequencyField.getText());
                if (f < 20.0F || f > 20000.0F) {
                    JOptionPane.showMessageDialog(
                        this,
                        filter.labels.lookupValue(new PackedStringDecoder(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L,
                            1580916504526628262L, 6109156734638860564L}).toString())+" "+20+" "+
                        filter.labels.lookupValue(new PackedStringDecoder(new long[]{6843002327063790989L, 2536880651470991020L}).toString())+" "+20000,
                        filter.labels.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()),
                        0);
                    firstFrequencyField.grabFocus();
                    firstFrequencyField.setText(
                        Double.toString(
                            FilterDesigner.roundTo(filter.lowCutoff,1)));
                    return;
                    }
                filter.setLowCutoff(f,true);
                curvePanel.repaint();
                }
            catch (NumberFormatException e) {
                JOptionPane.showMessageDialog(
                    this,
                    filter.labels.lookupValue(new PackedStringDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L,
                        7633433101949060775L, 8110237259030098446L}).toString()),
                    filter.labels.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()),
                    0);
                firstFrequencyField.setText(
                    Double.toString(
                        FilterDesigner.roundTo(filter.lowCutoff,1)));
                firstFrequencyField.grabFocus();
                }
            return;
            }

        if ( (evt.getSource() == secondFrequencySlider)) {
            float f;
            try {
                f = Float.parseFloat(secondFrequencyField.getText());
                if (f < 20.0F || f > 20000.0F) {
                    JOptionPane.showMessageDialog(
                        this,
                        filter.labels.lookupValue(new PackedStringDecoder(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L,
                            1580916504526628262L, 6109156734638860564L}).toString())+" "+20+" "+
                        filter.labels.lookupValue(new PackedStringDecoder(new long[]{6843002327063790989L, 2536880651470991020L}).toString())+" "+20000,
                        filter.labels.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()),
                        0);
                    secondFrequencyField.grabFocus();
                    secondFrequencyField.setText(
                        Double.toString(
                            FilterDesigner.roundTo(filter.highCutoff,1)));
                    return;
                    }
                filter.setHighCutoff(f,true);
                curvePanel.repaint();
                secondFrequencySlider.setValue(
                    (int)(1000.0*Math.log(filter.highCutoff/20.0F)/Math.log(1000.0)));
                }
            catch (NumberFormatException e) {
                JOptionPane.showMessageDialog(
                    this,
                    filter.labels.lookupValue(new PackedStringDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L,
                        7633433101949060775L, 8110237259030098446L}).toString()),
                    filter.labels.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()),
                    0);
                secondFrequencyField.setText(
                    Double.toString(
                        FilterDesigner.roundTo(filter.highCutoff,1)));
                secondFrequencyField.grabFocus();
                }
            return;
            }

        // Leaving a combo recommits its current selection with a true flag; only the action
        // handler changes which frequency controls are enabled.
        if ( (evt.getSource() == shelfTypeCombo)) {
            filter.setShape(
                shelfTypeCombo.getSelectedIndex(),true);
            curvePanel.repaint();
            return;
            }

        // Same index-to-order mapping as in actionPerformed, for example index 1 giving order 4.
        if ( (evt.getSource() == orderCombo)) {
            filter.setOrder(
                (orderCombo.getSelectedIndex()<<1)+2,true);
            curvePanel.repaint();
            return;
            }

        // The gain slider is committed straight from its position, without re-parsing the gain
        // field, and the field is then rewritten from filter.gain.
        if ( (evt.getSource() == gainSlider)) {
            filter.setGain(
                gainSlider.getValue()/10.0f,true);
            curvePanel.repaint();
            gainField.setText(
                Double.toString(
                    FilterDesigner.roundTo(filter.gain,1)));
            return;
            }
        }

    /**
     * Handles Enter in the text fields and selection changes in the combos, committing with a
     * false flag.
     */
    @Override
    public void actionPerformed(ActionEvent evt) {
        if ( (evt.getSource() == firstFrequencyField)) {
            float f;
            try {
                f = Float.parseFloat(firstFrequencyField.getText());
                if (f < 20.0F || f > 20000.0F) {
                    // Invalid input is not reported here. Moving focus to the slider makes the
                    // field lose focus, and focusLost then shows the error, resets the text and
                    // returns focus to the field.
                    firstFrequencySlider.grabFocus();
                    return;
                    }
                // Valid input updates the filter and then moves the slider to the log position of
                // the stored cutoff. That setValue fires stateChanged, which does nothing because
                // the slider does not have focus.
                filter.setLowCutoff(f,false);
                curvePanel.repaint();
                firstFrequencySlider.setValue(
                    (int)(1000.0*Math.log(filter.lowCutoff/20.0F)/Math.log(1000.0)));
                }
            catch (NumberFormatException e) {
                firstFrequencySlider.grabFocus();
                return;
                }
            return;
            }

        if ( (evt.getSource() == secondFrequencyField)) {
            float f;
            try {
                f = Float.parseFloat(secondFrequencyField.getText());
                if (f < 20.0F || f > 20000.0F) {
                    secondFrequencySlider.grabFocus();
                    return;
                    }
                filter.setHighCutoff(f,false);
                curvePanel.repaint();
                secondFrequencySlider.setValue(
                    (int)(1000.0*Math.log(filter.highCutoff/20.0F)/Math.log(1000.0)));
                }
            catch (NumberFormatException e) {
                secondFrequencySlider.grabFocus();
                return;
                }
            return;
            }

        // Bad gain input follows the same path: focus moves to the gain slider so that focusLost
        // reports the error.
        if ( (evt.getSource() == gainField)) {
            float f;
            try {
                f = Float.parseFloat(gainField.getText());
                if (f < -10.0F || f > 10.0F) {
                    gainSlider.grabFocus();
                    return;
                    }
                filter.setGain(f,false);
                curvePanel.repaint();
                gainSlider.setValue((int)(10.0F*filter.gain));
                }
            catch (NumberFormatException e) {
                gainSlider.grabFocus();
                return;
                }
            return;
            }

        // Shapes 0 and 1 use only the first frequency, so the second frequency slider and field
        // are disabled for them and enabled for every other shape.
        if ( (evt.getSource() == shelfTypeCombo)) {
            filter.setShape(shelfTypeCombo.getSelectedIndex(),false);
            curvePanel.repaint();
            if ((filter.shape == 0) || (filter.shape == 1)) {
                secondFrequencySlider.setEnabled(false);
                secondFrequencyField.setEnabled(false);
                }
            else {
                secondFrequencySlider.setEnabled(true);
                secondFrequencyField.setEnabled(true);
                }
            return;
            }

        if ( (evt.getSource() == orderCombo)) {
            filter.setOrder((orderCombo.getSelectedIndex()<<1)+2,false);
            curvePanel.repaint();
            return;
            }
        }

    /**
     * Pushes the filter's shape, order, cutoffs and gain into the controls, using the same
     * conversions as the handlers: order to (order-2)/2, hertz to 1000*log(f/20)/log(1000), and
     * gain to tenths.
     */
    public void updateData() {
        shelfTypeCombo.setSelectedIndex(filter.shape);
        // The inverse of (i<<1)+2, for example order 6 giving index 2.
        orderCombo.setSelectedIndex((filter.order-2)/2);
        firstFrequencySlider.setValue((int)(1000.0*Math.log(filter.lowCutoff/20.0F)/Math.log(1000.0)));
        firstFrequencyField.setText(Double.toString(FilterDesigner.roundTo(filter.lowCutoff,1)));
        secondFrequencySlider.setValue((int)(1000.0*Math.log(filter.highCutoff/20.0F)/Math.log(1000.0)));
        secondFrequencyField.setText(Double.toString(FilterDesigner.roundTo(filter.highCutoff,1)));
        // Applies the same shape rule as actionPerformed, so the enabled state is correct even
        // when the shape was set elsewhere.
        if ((filter.shape == 0) || (filter.shape == 1)) {
            secondFrequencySlider.setEnabled(false);
            secondFrequencyField.setEnabled(false);
            }
        else {
            secondFrequencySlider.setEnabled(true);
            secondFrequencyField.setEnabled(true);
            }
        gainSlider.setValue((int)(10.0F*filter.gain));
        gainField.setText(Double.toString(FilterDesigner.roundTo(filter.gain,1)));
        // Re-reads the text just written from roundTo and, if it is in range, commits it with
        // true. The filter then holds the cutoff as shown in the field, and the slider is
        // re-synced to that value.
        try {
            float f = Float.parseFloat(firstFrequencyField.getText());
            if (f >= 20.0F && f <= 20000.0F) {
                filter.setLowCutoff(f,true);
                curvePanel.repaint();
                firstFrequencySlider.setValue((int)(1000.0*Math.log(filter.lowCutoff/20.0F)/Math.log(1000.0)));
                }
            }
        catch (NumberFormatException e) {}
        // A parse failure or out-of-range value is silently skipped, leaving the filter's high
        // cutoff as it was.
        try {
            float f = Float.parseFloat(secondFrequencyField.getText());
            if (f >= 20.0F && f <= 20000.0F) {
                filter.setHighCutoff(f,true);
                curvePanel.repaint();
                secondFrequencySlider.setValue((int)(1000.0*Math.log(filter.highCutoff/20.0F)/Math.log(1000.0)));
                }
            }
        catch (NumberFormatException e) {}
        // The cached cutoffs are clamped into 20 to 20000, for example 15 becoming 20 and 25000
        // becoming 20000. A console message is printed when the live value lies outside that
        // range.
        filter.cachedLowCutoff =
            Math.min(20000.0F,Math.max(20.0F,filter.lowCutoff));
        if ((filter.lowCutoff < 20.0F) || (filter.lowCutoff > 20000.0F))
            System.out.println(
                new PackedStringDecoder(new long[]{-2507665125017190024L, 7051303756342056835L, 3630281085137351451L,
                    5199730379245967840L, -8740755018050534344L, -4350714619105024241L, -8869807391804033612L,
                    2619141727379610178L, 6171701928985003471L, 8912929738233757101L}).toString());
        // Same clamp and console message, applied to the high cutoff.
        filter.cachedHighCutoff = Math.min(20000.0F,Math.max(20.0F,filter.highCutoff));
        if ((filter.highCutoff < 20.0F) || (filter.highCutoff > 20000.0F))
            System.out.println(
                new PackedStringDecoder(new long[]{-3120144846558860900L, -8925507643368863389L, 5539188959740476903L,
                    -8210251608422304546L, 5625332938715302025L, -4437244998579034635L, -5215700893617029904L,
                    2898961339762462514L, -6306605474255164292L}).toString());
        }

    

    /**
     * Tab order follows the position of the controls in the layout.
     */
    private static class FocusPolicy extends LayoutFocusTraversalPolicy {
        FocusPolicy(ShelvingFilterPanel panel) {
        }
    }
}
