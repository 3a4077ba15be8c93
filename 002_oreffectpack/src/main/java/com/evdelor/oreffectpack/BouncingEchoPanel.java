/*
 * Builds a two-tab Swing editor for a BouncingEcho's taps and feeds every user edit back into that
 * shared echo object. The first tab holds an amplitude graph with delay, repeat-count and level
 * controls plus remove and reset buttons. The second tab holds a delay-curve view with a feedback
 * control. Text fields commit on Enter through actionPerformed and on focus loss through
 * focusLost. Sliders and the spinner commit through stateChanged, and mouse events on the graph
 * select, add or move taps. Every path works on the tap at selectedIndex and ends in updateData or
 * a repaint, which pulls the echo's current values back into all controls.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectPanelInterface;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.LayoutFocusTraversalPolicy;

/**
 * Acts as the listener for all of its own controls, so each handler tells controls apart by
 * comparing the event source with the stored fields.
 */
public class BouncingEchoPanel extends javax.swing.JPanel implements EffectPanelInterface, ActionListener, FocusListener, MouseListener, MouseMotionListener, ChangeListener {
    /**
     * Text entry for the selected tap's offset. It is enabled only when updateData finds an
     * interior tap.
     */
    JTextField delayField;
    JSlider delaySlider;
    JTextField levelField;
    JSlider levelSlider;
    /**
     * Shows and accepts the echo's decay as a whole percentage, from 0 to 100, rather than as the
     * stored fraction.
     */
    JTextField feedbackField;
    JSlider feedbackSlider;
    JButton removeButton, resetButton;
    JSpinner repeatSpinner;
    /**
     * Amplitude-versus-delay graph in the first tab. It is the only component whose mouse events
     * this panel handles.
     */
    private com.evdelor.oreffectpack.BouncingEchoAmplitudePanel   graphPanel;
    /**
     * Delay-curve view in the second tab. It is repainted alongside graphPanel whenever the
     * selection or the data changes.
     */
    private com.evdelor.oreffectpack.BouncingEchoDelayPanel  curvePanel;
    JTabbedPane tabs;

    /**
     * Shared model that every handler reads and writes. It is assigned only near the end of the
     * constructor, so handlers must not run before then.
     */
    BouncingEcho echo;
    /**
     * Index of the tap that the delay and level controls edit. Index 0 is the first tap, and
     * echo.activeCount-1 is the last.
     */
    int selectedIndex;

    /**
     * The layout is built first and the echo field is set afterwards. updateData runs last, once
     * echo and selectedIndex exist, so the controls start out showing tap 0.
     */
    public BouncingEchoPanel(BouncingEcho echo, javax.sound.sampled.AudioFormat format) {
        super();
        JPanel mainPanel = new JPanel();
        java.awt.GridBagLayout gridbag = new java.awt.GridBagLayout();
        java.awt.GridBagConstraints c = new java.awt.GridBagConstraints();

        mainPanel.setLayout(gridbag);
        // The graph sits in cell (0,0) and takes all spare space. Its mouse events come back to
        // this panel's mouse handlers.
        graphPanel = new com.evdelor.oreffectpack.BouncingEchoAmplitudePanel(this, echo);
        graphPanel.addMouseMotionListener(this);
        graphPanel.addMouseListener(this);

        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 1.0f;
        c.weighty = 1.0f;
        c.fill = java.awt.GridBagConstraints.BOTH;
        c.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridbag.setConstraints(graphPanel, c);
        mainPanel.add(graphPanel);

        // Sub-panel in cell (0,1) below the graph, holding the delay row and the repeat-count row.
        JPanel templateControls = new JPanel();
        java.awt.GridBagLayout templateControlsGridbag = new java.awt.GridBagLayout();
        java.awt.GridBagConstraints templateControlsConstraints = new java.awt.GridBagConstraints();
        templateControls.setLayout(templateControlsGridbag);

        // Every caption and tooltip in this panel comes from echo.registry.lookupValue, keyed by a
        // PackedStringDecoder string. Several controls reuse the same key, so they share one text.
        JLabel delayLabel = new JLabel(echo.registry.lookupValue(new PackedStringDecoder(new long[]{-3265961538608301120L, 485078583196442973L,
                6164098742223652085L}).toString()) + ":");
        templateControlsConstraints.gridx = 0;
        templateControlsConstraints.gridy = 0;
        templateControlsConstraints.weightx = 0.0f;
        templateControlsConstraints.weighty = 1.0f;
        templateControlsConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        templateControlsConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        templateControlsGridbag.setConstraints(delayLabel, templateControlsConstraints);
        templateControls.add(delayLabel);

        delayField = new JTextField(3);
        delayField.addFocusListener(this);
        delayField.addActionListener(this);
        delayField.setToolTipText(echo.registry.lookupValue(new PackedStringDecoder(new long[]{-8028485668045061368L, -7321710111071622846L, -1574532505954782990L,
                1553775896235706886L, -2683635981691823141L, -6529024920381098635L, 8407366483350234056L}).toString()));
        templateControlsConstraints.gridx = 1;
        templateControlsConstraints.insets.left = 5;
        templateControlsGridbag.setConstraints(delayField, templateControlsConstraints);
        templateControls.add(delayField);
        // Raw Hashtable mapping tick positions to label components. It is rebuilt for each slider
        // because every slider has its own scale.
        Hashtable labelTable = new Hashtable();
        labelTable.put(new Integer(0), new SmallLabel("0"));
        labelTable.put(new Integer(10), new SmallLabel("10"));
        labelTable.put(new Integer(20), new SmallLabel("20"));
        labelTable.put(new Integer(30), new SmallLabel("30"));
        labelTable.put(new Integer(40), new SmallLabel("40"));
        labelTable.put(new Integer(50), new SmallLabel("50"));
        // Delay slider spanning offsets 0 to 50 with a label every 10. It starts disabled, and
        // updateData decides whether it is enabled.
        delaySlider = new JSlider(SwingConstants.HORIZONTAL, 0, 50, 1);
        delaySlider.setMajorTickSpacing(10);
        delaySlider.setMinorTickSpacing(2);
        delaySlider.setPaintTicks(true);
        delaySlider.setPaintLabels(true);
        delaySlider.setLabelTable(labelTable);
        delaySlider.addChangeListener(this);
        delaySlider.addFocusListener(this);
        delaySlider.setToolTipText(echo.registry.lookupValue(new PackedStringDecoder(new long[]{-8028485668045061368L, -7321710111071622846L, -1574532505954782990L,
                1553775896235706886L, -2683635981691823141L, -6529024920381098635L, 8407366483350234056L}).toString()));
        // With the slider disabled, actionPerformed sends focus to levelField instead when the
        // delay entry is invalid.
        delaySlider.setEnabled(false);
        templateControlsConstraints.gridx = 2;
        templateControlsConstraints.weightx = 1.0f;
        templateControlsGridbag.setConstraints(delaySlider, templateControlsConstraints);
        templateControls.add(delaySlider);

        JLabel repeatsLabel = new JLabel(echo.registry.lookupValue(new PackedStringDecoder(new long[]{419963909161483742L, -6442892127655042566L}).toString()));
        templateControlsConstraints.gridx = 0;
        templateControlsConstraints.gridy = 1;
        templateControlsConstraints.weightx = 0.0f;
        templateControlsConstraints.insets.left = 0;
        templateControlsGridbag.setConstraints(repeatsLabel, templateControlsConstraints);
        templateControls.add(repeatsLabel);
        // Repeat count starts at 5 and may range from 1 to 50 in steps of 1.
        SpinnerNumberModel spinnerModel = new SpinnerNumberModel(5, 1, 50, 1);
        repeatSpinner = new JSpinner(spinnerModel);
        repeatSpinner.setPreferredSize(new java.awt.Dimension(60, 20));
        repeatSpinner.setToolTipText(echo.registry.lookupValue(new PackedStringDecoder(new long[]{-3210951463697340985L, -3797965177880267747L, 3763013112975144656L,
                6453564330711137929L, -5611254416065058374L, 6599889797380547638L, -4840697052153264425L}).toString()));
        repeatSpinner.addChangeListener(this);
        ((JSpinner.DefaultEditor)repeatSpinner.getEditor()).getTextField().addFocusListener(this);
        templateControlsConstraints.gridx = 1;
        templateControlsConstraints.insets.left = 5;
        templateControlsGridbag.setConstraints(repeatSpinner, templateControlsConstraints);
        templateControls.add(repeatSpinner);
        JLabel repeatCountLabel = new JLabel(echo.registry.lookupValue(new PackedStringDecoder(new long[]{6338007846747197263L, -7385133693271654543L,
                -1624565642558088633L}).toString()));
        templateControlsConstraints.gridx = 2;
        templateControlsConstraints.weightx = 1.0f;
        templateControlsGridbag.setConstraints(repeatCountLabel, templateControlsConstraints);
        templateControls.add(repeatCountLabel);
        c.gridy = 1;
        c.weighty = 0.0f;
        c.insets.top = 5;
        gridbag.setConstraints(templateControls, c);
        mainPanel.add(templateControls);


        // Column in cell (1,0) beside the graph, holding the amplitude caption, its field and a
        // vertical slider.
        JPanel amplitudeControls = new JPanel();
        java.awt.GridBagLayout amplitudeControlsGridbag = new java.awt.GridBagLayout();
        java.awt.GridBagConstraints amplitudeControlsConstraints = new java.awt.GridBagConstraints();
        amplitudeControls.setLayout(amplitudeControlsGridbag);

        JLabel amplitudeLabel = new JLabel(echo.registry.lookupValue(new PackedStringDecoder(new long[]{-5331636178962055855L, -394435688704117611L,
                4753068036908632029L}).toString()) + ":");
        amplitudeControlsConstraints.gridx = 0;
        amplitudeControlsConstraints.gridy = 0;
        amplitudeControlsConstraints.weightx = 1.0f;
        amplitudeControlsConstraints.weighty = 0.0f;
        amplitudeControlsConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        amplitudeControlsConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        amplitudeControlsGridbag.setConstraints(amplitudeLabel, amplitudeControlsConstraints);
        amplitudeControls.add(amplitudeLabel);

        levelField = new JTextField(3);
        levelField.addFocusListener(this);
        levelField.addActionListener(this);
        levelField.setToolTipText(echo.registry.lookupValue(new PackedStringDecoder(new long[]{-8151823424375634300L, 2495957399929377258L, 2623429365734452738L,
                8804576783321710774L, 113304117439368089L}).toString()));
        amplitudeControlsConstraints.gridy = 1;
        amplitudeControlsConstraints.insets.top = 5;
        amplitudeControlsGridbag.setConstraints(levelField, amplitudeControlsConstraints);
        amplitudeControls.add(levelField);
        labelTable = new Hashtable();
        labelTable.put(new Integer(0), new SmallLabel("0"));
        labelTable.put(new Integer(250), new SmallLabel("250"));
        labelTable.put(new Integer(500), new SmallLabel("500"));
        labelTable.put(new Integer(750), new SmallLabel("750"));
        labelTable.put(new Integer(1000), new SmallLabel("1000"));
        // Level slider running from 0 to 1000 with an initial value of 100. This matches the
        // 0–1000 range that the field handlers and mouse mapping enforce.
        levelSlider = new JSlider(SwingConstants.VERTICAL, 0, 1000, 100);
        levelSlider.setMajorTickSpacing(250);
        levelSlider.setMinorTickSpacing(50);
        levelSlider.setPaintTicks(true);
        levelSlider.setPaintLabels(true);
        levelSlider.setLabelTable(labelTable);
        levelSlider.addChangeListener(this);
        levelSlider.addFocusListener(this);
        levelSlider.setToolTipText(echo.registry.lookupValue(new PackedStringDecoder(new long[]{-8151823424375634300L, 2495957399929377258L, 2623429365734452738L,
                8804576783321710774L, 113304117439368089L}).toString()));
        amplitudeControlsConstraints.gridy = 2;
        amplitudeControlsConstraints.weighty = 1.0f;
        amplitudeControlsConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
        amplitudeControlsGridbag.setConstraints(levelSlider, amplitudeControlsConstraints);
        amplitudeControls.add(levelSlider);
        // The amplitude column keeps its preferred width (weightx 0) while the graph takes the
        // extra horizontal space.
        c.gridx = 1;
        c.gridy = 0;
        c.weightx = 0.0f;
        c.weighty = 1.0f;
        c.insets.top = 0;
        c.insets.left = 5;
        gridbag.setConstraints(amplitudeControls, c);
        mainPanel.add(amplitudeControls);

        // Button column in cell (1,1), under the amplitude controls.
        JPanel buttons = new JPanel();
        java.awt.GridBagLayout buttonsGridbag = new java.awt.GridBagLayout();
        java.awt.GridBagConstraints buttonsConstraints = new java.awt.GridBagConstraints();
        buttons.setLayout(buttonsGridbag);

        removeButton = new JButton(echo.registry.lookupValue(new PackedStringDecoder(new long[]{5427376533038147991L, 8185430815962380995L}).toString()));
        removeButton.addActionListener(this);
        removeButton.setToolTipText(echo.registry.lookupValue(new PackedStringDecoder(new long[]{1203057743187425512L, 5320753376672006925L, 1008786464375047094L,
                -124376183696564802L, -4726014145781136420L, 7157279559956831635L}).toString()));
        buttonsConstraints.gridx = 0;
        buttonsConstraints.gridy = 0;
        buttonsConstraints.weightx = 1.0;
        buttonsConstraints.weighty = 0.0;
        buttonsConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        buttonsConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        buttonsGridbag.setConstraints(removeButton, buttonsConstraints);
        buttons.add(removeButton);

        resetButton = new JButton(echo.registry.lookupValue(new PackedStringDecoder(new long[]{5602978400261057864L, 119310455776002569L, 5913644706353003640L})
                .toString()));
        resetButton.addActionListener(this);
        resetButton.setToolTipText(echo.registry.lookupValue(new PackedStringDecoder(new long[]{-86821919985682677L, -169098386627165155L, 519568687252709092L,
                -7016932291902693823L, -3134762514801787405L, 2123946933699995430L, -3054661646764600388L}).toString()));
        buttonsConstraints.gridy = 1;
        buttonsConstraints.insets.top = 5;
        buttonsGridbag.setConstraints(resetButton, buttonsConstraints);
        buttons.add(resetButton);

        // This empty panel absorbs all vertical slack (weighty 1.0), so the two buttons stay
        // pinned to the top of their cell.
        JPanel fillPanel = new JPanel();
        buttonsConstraints.gridy = 2;
        buttonsConstraints.weighty = 1.0;
        buttonsGridbag.setConstraints(fillPanel, buttonsConstraints);
        buttons.add(fillPanel);

        c.gridy = 1;
        c.weighty = 1.0;
        c.insets.top = 5;
        gridbag.setConstraints(buttons, c);
        mainPanel.add(buttons);




        // The second tab uses the same pattern: the curve view in (0,0) takes spare space, and the
        // feedback controls sit in a fixed-width column at (1,0).
        JPanel main2Panel = new JPanel();
        java.awt.GridBagLayout gridbag2 = new java.awt.GridBagLayout();
        java.awt.GridBagConstraints c2 = new java.awt.GridBagConstraints();

        main2Panel.setLayout(gridbag2);
        curvePanel = new com.evdelor.oreffectpack.BouncingEchoDelayPanel(this, echo);

        c2.gridx = 0;
        c2.gridy = 0;
        c2.weightx = 1.0f;
        c2.weighty = 1.0f;
        c2.fill = java.awt.GridBagConstraints.BOTH;
        c2.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridbag2.setConstraints(curvePanel, c2);
        main2Panel.add(curvePanel);


        JPanel templateControls2 = new JPanel();
        java.awt.GridBagLayout templateControlsGridbag2 = new java.awt.GridBagLayout();
        java.awt.GridBagConstraints templateControlsConstraints2 = new java.awt.GridBagConstraints();
        templateControls2.setLayout(templateControlsGridbag2);

        JLabel feedbackLabel = new JLabel(echo.registry.lookupValue(new PackedStringDecoder(new long[]{-8250147211725918851L, -6977156789951189976L,
                -6414036847457922988L}).toString()) + ":");
        templateControlsConstraints2.gridx = 0;
        templateControlsConstraints2.gridy = 0;
        templateControlsConstraints2.weightx = 1.0f;
        templateControlsConstraints2.weighty = 0.0f;
        templateControlsConstraints2.fill = java.awt.GridBagConstraints.BOTH;
        templateControlsConstraints2.anchor = java.awt.GridBagConstraints.NORTHWEST;
        templateControlsGridbag2.setConstraints(feedbackLabel, templateControlsConstraints2);
        templateControls2.add(feedbackLabel);

        feedbackField = new JTextField(3);
        feedbackField.addFocusListener(this);
        feedbackField.addActionListener(this);
        feedbackField.setToolTipText(echo.registry.lookupValue(new PackedStringDecoder(new long[]{-8035895879059776066L, 6067217371354227014L, -5966120446607682907L,
                -281702921943630648L, 7825799109420512938L, -6745178647427232273L}).toString()));
        templateControlsConstraints2.gridy = 1;
        templateControlsConstraints2.insets.top = 5;
        templateControlsGridbag2.setConstraints(feedbackField, templateControlsConstraints2);
        templateControls2.add(feedbackField);
        labelTable = new Hashtable();
        labelTable.put(new Integer(0), new SmallLabel("0"));
        labelTable.put(new Integer(20), new SmallLabel("20"));
        labelTable.put(new Integer(40), new SmallLabel("40"));
        labelTable.put(new Integer(60), new SmallLabel("60"));
        labelTable.put(new Integer(80), new SmallLabel("80"));
        labelTable.put(new Integer(100), new SmallLabel("100"));
        // Feedback slider in percent from 0 to 100, starting at 100. Handlers divide its value by
        // 100 before passing it to echo.setDecay.
        feedbackSlider = new JSlider(SwingConstants.VERTICAL, 0, 100, 100);
        feedbackSlider.setMajorTickSpacing(20);
        feedbackSlider.setMinorTickSpacing(4);
        feedbackSlider.setPaintTicks(true);
        feedbackSlider.setPaintLabels(true);
        feedbackSlider.setLabelTable(labelTable);
        feedbackSlider.addChangeListener(this);
        feedbackSlider.addFocusListener(this);
        feedbackSlider.setToolTipText(echo.registry.lookupValue(new PackedStringDecoder(new long[]{-8035895879059776066L, 6067217371354227014L, -5966120446607682907L,
                -281702921943630648L, 7825799109420512938L, -6745178647427232273L}).toString()));
        templateControlsConstraints2.gridy = 2;
        templateControlsConstraints2.weighty = 1.0f;
        templateControlsGridbag2.setConstraints(feedbackSlider, templateControlsConstraints2);
        templateControls2.add(feedbackSlider);


        c2.gridx = 1;
        c2.weightx = 0.0f;
        c2.insets.left = 5;
        gridbag2.setConstraints(templateControls2, c2);
        main2Panel.add(templateControls2);



        // The two tab panels go into a tabbed pane, which is the only child added directly to this
        // panel.
        tabs = new JTabbedPane();
        tabs.add(echo.registry.lookupValue(new PackedStringDecoder(new long[]{-8060722518955209214L, 1464763517739685312L}).toString()), mainPanel);
        tabs.add(echo.registry.lookupValue(new PackedStringDecoder(new long[]{4463518840197210301L, 7107319469315720963L}).toString()), main2Panel);
        add(tabs);

        // From here on, handlers may run safely, because the echo is set and tap 0 is selected.
        this.echo = echo;
        selectedIndex = 0;

        // Installs a layout-order focus traversal policy on this panel.
        setFocusTraversalPolicy(new FocusPolicy());
        updateData();
    }

    /**
     * Handles Enter in the three text fields and clicks on the two buttons. Invalid entries are
     * not reported here. Focus is moved off the field instead, which makes focusLost run the same
     * checks and show the error dialog. Valid entries are written with a final flag of false,
     * whereas focusLost passes true.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == delayField) {
            try {
                // The text is parsed as a float and then truncated, so "12.7" becomes offset 12.
                int delay = (int)Float.parseFloat(delayField.getText());
                if (delay < 0 || delay > echo.tapCount) {
                    // The focus target depends on whether the delay slider is enabled, since a
                    // disabled slider cannot take focus. For the first and last taps, focus goes
                    // to levelField.
                    if (delaySlider.isEnabled() == true)
                        delaySlider.grabFocus();
                    else
                        levelField.grabFocus();
                }
                else {
                    echo.setOffset(delay, selectedIndex, false);
                    updateData();
                }
            }
            catch (NumberFormatException ex) {
                if (delaySlider.isEnabled() == true)
                    delaySlider.grabFocus();
                else
                    levelField.grabFocus();
            }
        }
        else if (e.getSource() == levelField) {
            try {
                float lvl = Float.parseFloat(levelField.getText());
                if (lvl < 0f || lvl > 1000f)
                    levelSlider.grabFocus();
                else {
                    echo.setLevel(lvl, selectedIndex, false);
                    updateData();
                }
            }
            catch (NumberFormatException ex) {
                levelSlider.grabFocus();
            }
        }
        else if (e.getSource() == feedbackField) {
            try {
                // The field is in percent, so "75" becomes a decay of 0.75. Anything outside 0 to
                // 100 percent is rejected.
                float decay = Float.parseFloat(feedbackField.getText()) / 100f;
                if (decay < 0f || decay > 1f)
                    feedbackSlider.grabFocus();
                else {
                    echo.setDecay(decay, false);
                    updateData();
                }
            }
            catch (NumberFormatException ex) {
                feedbackSlider.grabFocus();
            }
        }
        else if (e.getSource() == removeButton) {
            // The first and last taps cannot be removed. An error dialog is shown for them
            // instead.
            if (selectedIndex == 0 || selectedIndex == echo.activeCount-1) {
                JOptionPane.showMessageDialog(this, echo.registry.lookupValue(new PackedStringDecoder(new long[]{-2245657985455742464L, 3415019198575608337L, 6241128453709647007L,
                        -664426686017890493L}).toString()), echo.registry.lookupValue(new PackedStringDecoder(new long[]{-6192101577767923906L, 5797132094381333620L}).toString()), JOptionPane.ERROR_MESSAGE);
            }
            else {
                echo.removeEcho(selectedIndex, false);
                updateData();
            }

        }
        else if (e.getSource() == resetButton) {
            // Walks the interior taps from the highest index down to 1, so earlier indices stay
            // valid while later ones are removed. For example, with activeCount 5 it removes
            // indices 3, 2 and 1, and passes true only on the first removal, at index 3.
            for (int x = echo.activeCount-2, first = x; x > 0; x--) {
                echo.removeEcho(x, x==first);
            }
            // The first and last taps stay, and the first is selected before updateData reads it.
            selectedIndex = 0;
            updateData();

        }
    }



    public void focusGained(FocusEvent e) {}
    /**
     * Commits or rejects a field's text when the field loses focus. On bad input it shows an error
     * dialog that quotes the allowed range, returns focus to the field, and calls updateData so
     * the field shows the echo's current value again. Sliders and the spinner editor also commit
     * here, with a final flag of true.
     */
    public void focusLost(FocusEvent e) {
        if (e.getSource() == delayField) {
            try {
                int delay = (int)Float.parseFloat(delayField.getText());
                // The delay check uses echo.tapCount as its upper bound, and the message prints
                // the range as 1 to tapCount.
                if (delay < 0 || delay > echo.tapCount) {
                    JOptionPane.showMessageDialog(this, echo.registry.lookupValue(new PackedStringDecoder(new long[]{-1488508358250638117L, 4930875226413325907L, 8496973190439209165L,
                            7767464003964676484L, 4470998214362887859L}).toString()) + " 1 " + echo.registry.lookupValue(new PackedStringDecoder(new long[]{491837066222611022L, 5810130618324280522L}).toString()) + " " + echo.tapCount, echo.registry.lookupValue(new PackedStringDecoder(new long[]{-9193363165285315239L, -1585965758207567719L}).toString()), JOptionPane.ERROR_MESSAGE);
                    delayField.grabFocus();
                    updateData();
                }
                else {
                    echo.setOffset(delay, selectedIndex, true);
                    updateData();
                }
            }
            catch (NumberFormatException ex) {
                JOptionPane.showMessageDialog(this, echo.registry.lookupValue(new PackedStringDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L,
                        7633433101949060775L, 8110237259030098446L}).toString()), echo.registry.lookupValue(new PackedStringDecoder(new long[]{-9193363165285315239L, -1585965758207567719L}).toString()), JOptionPane.ERROR_MESSAGE);
                delayField.grabFocus();
                updateData();
            }
        }
        else if (e.getSource() == levelField) {
            try {
                float lvl = Float.parseFloat(levelField.getText());
                if (lvl < 0f || lvl > 1000f) {
                    JOptionPane.showMessageDialog(this, echo.registry.lookupValue(new PackedStringDecoder(new long[]{-1488508358250638117L, 4930875226413325907L, 8496973190439209165L,
                            7767464003964676484L, 4470998214362887859L}).toString()) + " 0 " + echo.registry.lookupValue(new PackedStringDecoder(new long[]{491837066222611022L, 5810130618324280522L}).toString()) + " 1000", echo.registry.lookupValue(new PackedStringDecoder(new long[]{-9193363165285315239L, -1585965758207567719L}).toString()), JOptionPane.ERROR_MESSAGE);
                    levelField.grabFocus();
                    updateData();
                }
                else {
                    echo.setLevel(lvl, selectedIndex, true);
                    updateData();
                }
            }
            catch (NumberFormatException ex) {
                JOptionPane.showMessageDialog(this, echo.registry.lookupValue(new PackedStringDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L,
                        7633433101949060775L, 8110237259030098446L}).toString()), echo.registry.lookupValue(new PackedStringDecoder(new long[]{-9193363165285315239L, -1585965758207567719L}).toString()), JOptionPane.ERROR_MESSAGE);
                levelField.grabFocus();
                updateData();
            }
        }
        else if (e.getSource() == feedbackField) {
            try {
                float decay = Float.parseFloat(feedbackField.getText()) / 100f;
                if (decay < 0f || decay > 1f) {
                    JOptionPane.showMessageDialog(this, echo.registry.lookupValue(new PackedStringDecoder(new long[]{-1488508358250638117L, 4930875226413325907L, 8496973190439209165L,
                            7767464003964676484L, 4470998214362887859L}).toString()) + " 0 " + echo.registry.lookupValue(new PackedStringDecoder(new long[]{491837066222611022L, 5810130618324280522L}).toString()) + " 100", echo.registry.lookupValue(new PackedStringDecoder(new long[]{-9193363165285315239L, -1585965758207567719L}).toString()), JOptionPane.ERROR_MESSAGE);
                    feedbackField.grabFocus();
                    updateData();
                }
                else {
                    echo.setDecay(decay, true);
                    updateData();
                }
            }
            catch (NumberFormatException ex) {
                JOptionPane.showMessageDialog(this, echo.registry.lookupValue(new PackedStringDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L,
                        7633433101949060775L, 8110237259030098446L}).toString()), echo.registry.lookupValue(new PackedStringDecoder(new long[]{-9193363165285315239L, -1585965758207567719L}).toString()), JOptionPane.ERROR_MESSAGE);
                feedbackField.grabFocus();
                updateData();
            }
        }
        else if (e.getSource() == delaySlider) {
            echo.setOffset(delaySlider.getValue(), selectedIndex, true);
            updateData();
        }
        else if (e.getSource() == feedbackSlider) {
            echo.setDecay(feedbackSlider.getValue() / 100f, true);
        }
        else if (e.getSource() == levelSlider) {
            echo.setLevel((float)levelSlider.getValue(), selectedIndex, true);
        }
        else if (e.getSource() == (((JSpinner.DefaultEditor)repeatSpinner.getEditor()).getTextField())) {
            echo.setTapCount(((Number)repeatSpinner.getValue()).intValue(), true);
        }
    }

    /**
     * Slider changes are pushed into the echo only while the slider has focus. updateData calls
     * setValue on the sliders, which also fires ChangeEvents, so without this check, refreshing
     * the controls after a field edit would write the truncated slider values back into the echo.
     */
    public void stateChanged(ChangeEvent e) {
        if (e.getSource() == delaySlider) {
            if (delaySlider.hasFocus()) {
                echo.setOffset(delaySlider.getValue(), selectedIndex, false);
                updateData();
            }
        }
        else if (e.getSource() == levelSlider) {
            if (levelSlider.hasFocus()) {
                echo.setLevel((float)levelSlider.getValue(), selectedIndex, false);
                updateData();
            }
        }
        else if (e.getSource() == feedbackSlider) {
            if (feedbackSlider.hasFocus()) {
                echo.setDecay(feedbackSlider.getValue() / 100f, false);
                updateData();
            }
        }
        else if (e.getSource() == repeatSpinner) {
            // If the spinner itself holds focus, focus moves to its editor text field. A later
            // focus loss is then caught by focusLost's spinner branch.
            if (repeatSpinner.hasFocus())
                ((JSpinner.DefaultEditor)repeatSpinner.getEditor()).getTextField().grabFocus();
            // The spinner branch has no focus check. Any change to the spinner's value, including
            // one made by updateData's setValue, is passed to echo.setTapCount.
            echo.setTapCount(((Integer)repeatSpinner.getValue()).intValue(), false);
            updateData();
        }
    }

    public void mouseReleased(MouseEvent e) {

    }

    /**
     * Selects an existing tap when the press lands on its offset. The level shown in the controls
     * comes from the click height, not from the tap's stored level, and the echo is not changed
     * here.
     */
    public void mousePressed(MouseEvent e) {
        if (e.getSource() != graphPanel)
            return;
        java.awt.Rectangle bounds = graphPanel.getBounds();
        // The graph width minus leftMargin is split into 10 steps of 5 delay units, so the x-axis
        // spans 0 to 50. The height minus 32 is split into 5 steps of 200 amplitude units, with a
        // 16-pixel top margin.
        float xStep = (float)(bounds.width-graphPanel.leftMargin)/(10f);
        float yStep = (float)(bounds.height-32)/(5f);
        // For example, with a width of 420, leftMargin 20 and a height of 232, xStep is 40 and
        // yStep is 40. A press at (180, 56) gives delay 5*160/40 = 20 and amplitude 1000 -
        // 200*40/40 = 800.
        float amplitude = 1000f - ((200f*(e.getY()-16))/yStep);
        int delay = (int)FilterDesigner.roundTo(5f*(e.getX()-graphPanel.leftMargin)/xStep, 0);

        // Only an exact integer match on offset selects a tap. A press between taps leaves
        // selectedIndex unchanged.
        for (int i=0; i<echo.activeCount; i++) {
            if (delay==echo.getOffset(i)) {
                selectedIndex = i;
                delaySlider.setValue(delay);
                delayField.setText(Integer.toString(delay));

                levelSlider.setValue((int)amplitude);
                levelField.setText(Integer.toString((int)amplitude));

                curvePanel.repaint();
                graphPanel.repaint();
                break;
            }
        }
    }

    public void mouseEntered(MouseEvent e) {}
    public void mouseExited(MouseEvent e) {}
    /**
     * A click on an existing tap's offset sets that tap's level from the click height. A click
     * anywhere else adds a new tap at the clicked delay and level. In both cases the affected tap
     * becomes selected.
     */
    public void mouseClicked(MouseEvent e) {
        if (e.getSource() != graphPanel)
            return;
        java.awt.Rectangle bounds = graphPanel.getBounds();
        float xStep = (float)(bounds.width-graphPanel.leftMargin)/(10f);
        float yStep = (float)(bounds.height-32)/(5f);
        float amplitude = 1000f - ((200f*(e.getY()-16))/yStep);
        int delay = (int)FilterDesigner.roundTo(5f*(e.getX()-graphPanel.leftMargin)/xStep, 0);

        for (int i=0; i<echo.activeCount; i++) {
            if (delay==echo.getOffset(i)) {
                echo.setLevel(amplitude, i, true);
                selectedIndex = i;
                delaySlider.setValue(delay);
                delayField.setText(Integer.toString(delay));

                levelSlider.setValue((int)amplitude);
                levelField.setText(Integer.toString((int)amplitude));

                curvePanel.repaint();
                graphPanel.repaint();
                return;
            }
        }
        // After addEcho, the new tap's index is unknown. It is found afterwards by scanning for
        // the first tap whose offset equals the clicked delay.
        echo.addEcho(delay, amplitude, true);

        for (int i=0; i<echo.activeCount; i++) {
            if (delay==echo.getOffset(i)) {
                selectedIndex = i;
                break;
            }
        }
        delaySlider.setValue(delay);
        delayField.setText(Integer.toString(delay));

        levelSlider.setValue((int)amplitude);
        levelField.setText(Integer.toString((int)amplitude));

        curvePanel.repaint();
        graphPanel.repaint();
    }
    public void mouseMoved(MouseEvent e) {}
    /**
     * Drags the selected tap to the pointer position. Amplitude is clamped to 0–1000 and delay to
     * 1–49. An interior tap is moved by removing it and adding a new tap at the new position. The
     * first and last taps keep offsets 0 and 50, and their branches do not call the echo.
     */
    public void mouseDragged(MouseEvent e) {
        if (e.getSource() != graphPanel)
            return;
        java.awt.Rectangle bounds = graphPanel.getBounds();
        float xStep = (float)(bounds.width-graphPanel.leftMargin)/(10f);
        float yStep = (float)(bounds.height-32)/(5f);
        // The pointer y is capped at the panel height before mapping. With the 232-pixel example,
        // y = 232 gives 1000 - 200*216/40 = -80, which the next line clamps to 0.
        float amplitude = 1000f - ((200f*(Math.min(e.getY(),bounds.height)-16))/yStep);
        amplitude = Math.max(Math.min(amplitude,1000f), 0f);
        
        // Interior taps are kept between offsets 1 and 49, so a drag cannot reach the offsets 0
        // and 50 that the end taps use.
        float delay = Math.min(Math.max(5f*(e.getX()-graphPanel.leftMargin)/xStep, 1f), 49f);
        if (selectedIndex == 0) { // first tap is fixed at 0
            delay = 0;
        }
        else if (selectedIndex == echo.activeCount-1) { // last tap is fixed at 50
            delay = 50;
        }
        else {
            // The removeEcho call passes true and the addEcho call passes false for the final
            // flag, so the pair is applied as one move.
            echo.removeEcho(selectedIndex, true);
            echo.addEcho((int)delay, amplitude, false);
        }

        // Re-finds the moved tap by matching both the truncated delay and the exact float
        // amplitude, because removing and adding can change its index. If nothing matches,
        // selectedIndex keeps its previous value.
        for (int i=0; i<echo.activeCount; i++) {
            if ((int)delay==echo.getOffset(i) && amplitude==echo.getLevel(i)) {
                selectedIndex = i;
                break;
            }
        }
        delaySlider.setValue((int)delay);
        delayField.setText(Integer.toString((int)delay));

        levelSlider.setValue((int)amplitude);
        levelField.setText(Integer.toString((int)amplitude));

        curvePanel.repaint();
    }

    /**
     * Copies the selected tap's offset and level, the echo's decay as a percentage, and the tap
     * count into every control, then repaints both views. Level and decay are truncated to ints
     * for display, so a level of 812.6 shows as 812.
     */
    public void updateData() {
        delaySlider.setValue(echo.getOffset(selectedIndex));
        delayField.setText(Integer.toString(echo.getOffset(selectedIndex)));
        levelField.setText(Integer.toString((int)echo.getLevel(selectedIndex)));
        levelSlider.setValue((int)echo.getLevel(selectedIndex));
        feedbackField.setText(Integer.toString((int)(echo.decay*100f)));
        feedbackSlider.setValue((int)(echo.decay*100f));
        repeatSpinner.setValue(echo.tapCount);

        // Delay editing is enabled only for a tap that is neither index 0 nor at offset 50. This
        // keeps the first and last taps fixed in time.
        if (selectedIndex != 0 && echo.getOffset(selectedIndex) != 50) {
            delayField.setEnabled(true);
            delaySlider.setEnabled(true);
        }
        else {
            delayField.setEnabled(false);
            delaySlider.setEnabled(false);
        }
        graphPanel.repaint();
        curvePanel.repaint();
    }

    /**
     * Tab order follows the position of the controls in the layout.
     */
    private class FocusPolicy extends LayoutFocusTraversalPolicy {
    }
}
