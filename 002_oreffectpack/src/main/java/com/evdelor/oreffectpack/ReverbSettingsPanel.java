/*
 * Builds a Swing editor for four reverb parameters (delay, level, mix and pan), each with a text
 * field and a vertical slider, placed below a ReverbGraphPanel. Edits flow one way: the listener
 * methods read a widget, convert its value to the parameter's scale and call the matching setter
 * on owner.reverb, mostly followed by owner.updateData(). Level and mix are shown as 0 to 100 but
 * passed on as 0.0 to 1.0 fractions, while delay and pan are passed as ints. Enter in a field and
 * slider movement pass false as the setter's second argument, and losing focus passes true. Field
 * text is checked twice: actionPerformed quietly moves focus to the slider on bad input, and
 * focusLost shows an error dialog and puts focus back in the field.
 */
package com.evdelor.oreffectpack;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The class listens to its own widgets: action events from the four fields, change events from the
 * four sliders, and focus events from all eight. The dispatch methods tell sources apart by
 * reference comparison against these fields.
 */
final class ReverbSettingsPanel extends JPanel implements ActionListener, FocusListener, ChangeListener {

    /**
     * The widget fields are package-private and are assigned once, in the constructor.
     */
    ReverbGraphPanel reverbPanel;
    JTextField delayField;
    JSlider delaySlider;

    JTextField levelField;
    JSlider levelSlider;

    JTextField mixField;
    JSlider mixSlider;

    JTextField panField;
    JSlider panSlider;

    /**
     * The panel that hosts this one; its reverb receives every edit and its updateData() is called
     * after most of them.
     */
    private ReverbPanel owner;

    /**
     * The reverb argument is used only to build the graph panel and to look up display strings;
     * later edits go through owner.reverb instead. The fields start empty and the sliders start at
     * fixed values (25, 50, 50, 0), not at the reverb's current settings.
     */
    public ReverbSettingsPanel(ReverbPanel panel, Reverb reverb) {
        super();
        owner = panel;
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        setLayout(gbl);
        // The graph sits in cell (0,0) with weight 1.0 on both axes and fill BOTH, so it takes up
        // space the window gains; the 200 by 200 preferred size only sets its starting size.
        reverbPanel = new ReverbGraphPanel(panel, reverb);
        reverbPanel.setPreferredSize(new Dimension(200, 200));
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbl.setConstraints(reverbPanel, gbc);
        add(reverbPanel);
        // panel to hold the sliders and align them to the left
        JPanel sliderPanel = new JPanel();
        // Inner grid: one column per parameter (x 0 to 3) holding label, second label, field and
        // slider in rows 0 to 3, plus an empty spacer column at x 4.
        GridBagLayout gbl2 = new GridBagLayout();
        GridBagConstraints gbc2 = new GridBagConstraints();
        sliderPanel.setLayout(gbl2);
        // Label text is a PackedStringDecoder string passed through the reverb's
        // translator.lookupValue.
        JLabel delayLabel = new JLabel(reverb.translator.lookupValue(new PackedStringDecoder(new long[]{9095215776558907911L, 7437153818607256483L}).toString()));
        gbc2.gridx = 0;
        gbc2.gridy = 0;
        gbc2.weightx = 0.0;
        gbc2.weighty = 0.0;
        // gbc2 is reused for every component, so each setting carries over until it is changed
        // again; the code only resets what differs from the previous component.
        gbc2.anchor = GridBagConstraints.NORTHWEST;
        gbc2.fill = GridBagConstraints.HORIZONTAL;
        gbl2.setConstraints(delayLabel, gbc2);
        sliderPanel.add(delayLabel);
        JLabel delayLabel2 = new JLabel(reverb.translator.lookupValue(new PackedStringDecoder(new long[]{-7882594654220012227L,
                1086439546002789260L, -7882098383303001414L}).toString()) + ":");
        gbc2.gridy = 1;
        gbl2.setConstraints(delayLabel2, gbc2);
        sliderPanel.add(delayLabel2);
        // Eight columns sets the field's preferred width; it does not limit how many characters
        // can be typed.
        delayField = new JTextField(8);
        delayField.addActionListener(this);
        delayField.addFocusListener(this);
        // The field and its slider share the same tooltip text.
        delayField.setToolTipText(reverb.translator.lookupValue(new PackedStringDecoder(new long[]{-8910493520161562392L, 32882347175195002L,
                -8327317848839555417L, 3073949871686626498L}).toString()));
        gbc2.gridy = 2;
        // A 5-pixel gap above the field; it is reset to 0 for the next column's labels and set to
        // 5 again for each field.
        gbc2.insets.top = 5;
        gbl2.setConstraints(delayField, gbc2);
        sliderPanel.add(delayField);
        // A raw Hashtable is used because setLabelTable takes a Dictionary keyed by slider value;
        // each entry puts a SmallLabel at that value.
        Hashtable labels = new Hashtable();
        labels.put(1, new SmallLabel("1"));
        labels.put(2500, new SmallLabel("2500"));
        labels.put(5000, new SmallLabel("5000"));
        labels.put(7500, new SmallLabel("7500"));
        labels.put(10000, new SmallLabel("10000"));
        // Range 1 to 10000 matches the bounds that actionPerformed and focusLost enforce for typed
        // delay values, so the slider cannot reach a value the field would reject.
        delaySlider = new JSlider(JSlider.VERTICAL, 1, 10000, 25);
        delaySlider.setMajorTickSpacing(2500);
        delaySlider.setMinorTickSpacing(1250);
        delaySlider.setLabelTable(labels);
        delaySlider.addChangeListener(this);
        delaySlider.addFocusListener(this);
        delaySlider.setPaintTicks(true);
        delaySlider.setPaintLabels(true);
        delaySlider.setToolTipText(reverb.translator.lookupValue(new PackedStringDecoder(new long[]{-8910493520161562392L, 32882347175195002L,
                -8327317848839555417L, 3073949871686626498L}).toString()));
        gbc2.gridy = 3;
        // Only the slider row has vertical weight, so extra height goes to the sliders and the
        // labels and fields keep their natural height.
        gbc2.weighty = 1.0;
        gbl2.setConstraints(delaySlider, gbc2);
        sliderPanel.add(delaySlider);
        JLabel levelLabel = new JLabel(reverb.translator.lookupValue(new PackedStringDecoder(new long[]{-90944939362514758L, 8337074807895587389L}).toString()));
        // From column 1 onward insets.left stays at 5, which leaves a 5-pixel gap between columns;
        // column 0 keeps a left inset of 0.
        gbc2.gridx = 1;
        gbc2.gridy = 0;
        gbc2.weighty = 0.0;
        gbc2.insets.left = 5;
        gbc2.insets.top = 0;
        gbl2.setConstraints(levelLabel, gbc2);
        sliderPanel.add(levelLabel);
        JLabel levelLabel2 = new JLabel(reverb.translator.lookupValue(new PackedStringDecoder(new long[]{-1520880549744941275L,
                -3165243905664563983L, 1687044927688216481L}).toString()) + ":");
        gbc2.gridy = 1;
        gbl2.setConstraints(levelLabel2, gbc2);
        sliderPanel.add(levelLabel2);
        levelField = new JTextField(8);
        levelField.addActionListener(this);
        levelField.addFocusListener(this);
        levelField.setToolTipText(reverb.translator.lookupValue(new PackedStringDecoder(new long[]{-7417327183415777402L, 1148594886809306122L,
                4292289085336390406L, 5470483273974679740L, 5226365415419496338L, -8691954269720290394L}).toString()));
        gbc2.gridy = 2;
        gbc2.insets.top = 5;
        gbl2.setConstraints(levelField, gbc2);
        sliderPanel.add(levelField);
        // A fresh table is needed because a label component can only be shown by one slider at a
        // time.
        labels = new Hashtable();
        labels.put(0, new SmallLabel("0"));
        labels.put(25, new SmallLabel("25"));
        labels.put(50, new SmallLabel("50"));
        labels.put(75, new SmallLabel("75"));
        labels.put(100, new SmallLabel("100"));
        // Level is shown as a percentage, 0 to 100, starting at 50; the listeners divide by 100
        // before calling setLevel.
        levelSlider = new JSlider(JSlider.VERTICAL, 0, 100, 50);
        levelSlider.setMajorTickSpacing(50);
        levelSlider.setMinorTickSpacing(10);
        levelSlider.setLabelTable(labels);
        levelSlider.addChangeListener(this);
        levelSlider.addFocusListener(this);
        levelSlider.setPaintTicks(true);
        levelSlider.setPaintLabels(true);
        levelSlider.setToolTipText(reverb.translator.lookupValue(new PackedStringDecoder(new long[]{-7417327183415777402L, 1148594886809306122L,
                4292289085336390406L, 5470483273974679740L, 5226365415419496338L, -8691954269720290394L}).toString()));
        gbc2.gridy = 3;
        gbc2.weighty = 1.0;
        gbl2.setConstraints(levelSlider, gbc2);
        sliderPanel.add(levelSlider);
        JLabel mixLabel = new JLabel(reverb.translator.lookupValue(new PackedStringDecoder(new long[]{6423153443514296269L, 119066277701108508L}).toString()));
        gbc2.gridx = 2;
        gbc2.gridy = 0;
        gbc2.weighty = 0.0;
        gbc2.insets.top = 0;
        gbl2.setConstraints(mixLabel, gbc2);
        sliderPanel.add(mixLabel);
        // Unlike the other labels, this text is used as decoded, without a translator lookup.
        JLabel mixLabel2 = new JLabel(new PackedStringDecoder(new long[]{5485197809655641682L, 4140557705554165069L}).toString());
        gbc2.gridy = 1;
        gbl2.setConstraints(mixLabel2, gbc2);
        sliderPanel.add(mixLabel2);
        mixField = new JTextField(8);
        mixField.addActionListener(this);
        mixField.addFocusListener(this);
        mixField.setToolTipText(reverb.translator.lookupValue(new PackedStringDecoder(new long[]{3257273671439096419L, 3511341799230603918L,
                1174125104583639058L, 8686061185727562712L, -2676535956568546678L, 160788346744392173L}).toString()));
        gbc2.gridy = 2;
        gbc2.insets.top = 5;
        gbl2.setConstraints(mixField, gbc2);
        sliderPanel.add(mixField);
        // Mix uses the same 0 to 100 scale as level.
        mixSlider = new JSlider(JSlider.VERTICAL, 0, 100, 50);
        mixSlider.setMajorTickSpacing(25);
        mixSlider.setMinorTickSpacing(5);
        // The mix slider is given the same label table object as the level slider; both sliders
        // span 0 to 100, so the keys line up.
        mixSlider.setLabelTable(labels);
        mixSlider.addChangeListener(this);
        mixSlider.addFocusListener(this);
        mixSlider.setPaintTicks(true);
        mixSlider.setPaintLabels(true);
        mixSlider.setToolTipText(reverb.translator.lookupValue(new PackedStringDecoder(new long[]{3257273671439096419L, 3511341799230603918L,
                1174125104583639058L, 8686061185727562712L, -2676535956568546678L, 160788346744392173L}).toString()));
        gbc2.gridy = 3;
        gbc2.weighty = 1.0;
        gbl2.setConstraints(mixSlider, gbc2);
        sliderPanel.add(mixSlider);
        JLabel panLabel = new JLabel(reverb.translator.lookupValue(new PackedStringDecoder(new long[]{-1619113947412722153L, 1325209971860673949L,
                -6148583482537133855L}).toString()));
        gbc2.gridx = 3;
        gbc2.gridy = 0;
        gbc2.weighty = 0.0;
        gbc2.insets.top = 0;
        gbl2.setConstraints(panLabel, gbc2);
        sliderPanel.add(panLabel);
        // Like the mix second label, this text is not passed through the translator.
        JLabel panLabel2 = new JLabel(new PackedStringDecoder(new long[]{5455555684271702069L, -3446205622509400575L}).toString());
        gbc2.gridy = 1;
        gbl2.setConstraints(panLabel2, gbc2);
        sliderPanel.add(panLabel2);
        panField = new JTextField(8);
        panField.addActionListener(this);
        panField.addFocusListener(this);
        panField.setToolTipText(reverb.translator.lookupValue(new PackedStringDecoder(new long[]{4701773765911996555L, 189559213275106731L,
                2528171692129292387L, -4279171814344369825L}).toString()));
        gbc2.gridy = 2;
        gbc2.insets.top = 5;
        gbl2.setConstraints(panField, gbc2);
        sliderPanel.add(panField);
        labels = new Hashtable();
        labels.put(-100, new SmallLabel("-100"));
        labels.put(-50, new SmallLabel("-50"));
        labels.put(0, new SmallLabel("0"));
        labels.put(50, new SmallLabel("50"));
        labels.put(100, new SmallLabel("100"));
        // Pan runs from -100 to 100 and starts at the centre, 0, and the value goes to setPan
        // without scaling.
        panSlider = new JSlider(JSlider.VERTICAL, -100, 100, 0);
        panSlider.setMajorTickSpacing(50);
        panSlider.setMinorTickSpacing(10);
        panSlider.setLabelTable(labels);
        panSlider.addChangeListener(this);
        panSlider.addFocusListener(this);
        panSlider.setPaintTicks(true);
        panSlider.setPaintLabels(true);
        panSlider.setToolTipText(reverb.translator.lookupValue(new PackedStringDecoder(new long[]{4701773765911996555L, 189559213275106731L,
                2528171692129292387L, -4279171814344369825L}).toString()));
        gbc2.gridy = 3;
        gbc2.weighty = 1.0;
        gbl2.setConstraints(panSlider, gbc2);
        sliderPanel.add(panSlider);
        // An empty panel with horizontal weight 1.0 in column 4 takes all extra width, which keeps
        // the four parameter columns packed to the left. It inherits gridy 3, weighty 1.0 and the
        // left inset.
        JPanel sliderPanel2 = new JPanel();
        gbc2.gridx = 4;
        gbc2.weightx = 1.0;
        gbl2.setConstraints(sliderPanel2, gbc2);
        sliderPanel.add(sliderPanel2);
        // gbc still holds weight 1.0 on both axes and fill BOTH from the graph cell, so the slider
        // block also shares extra space, and a 5-pixel gap separates it from the graph.
        gbc.gridy = 1;
        gbc.insets.top = 5;
        gbl.setConstraints(sliderPanel, gbc);
        add(sliderPanel);
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        if (e.getSource() == delayField) {
            try {
                float f = Float.parseFloat(delayField.getText());
                // The float is truncated toward zero, so "2500.9" gives 2500 and "0.7" gives 0,
                // which falls below 1 and is rejected.
                int value = (int) f;
                if (value < 1 || value > 10000) {
                    // Moving focus away from the field triggers its focusLost, where the range
                    // error dialog is shown.
                    delaySlider.grabFocus();
                    return;
                }
                owner.reverb.setDelay(value, false);
                owner.updateData();
            } catch (NumberFormatException exception) {
                delaySlider.grabFocus();
                return;
            }
        } else if (e.getSource() == levelField) {
            try {
                float f = Float.parseFloat(levelField.getText());
                // Converts the percentage to a fraction: "50" becomes 0.5 and is accepted, while
                // "150" becomes 1.5 and is rejected.
                f /= 100.0f;
                if (f < 0 || f > 1) {
                    levelSlider.grabFocus();
                    return;
                }
                owner.reverb.setLevel(f, false);
                owner.updateData();
            } catch (NumberFormatException exception) {
                levelSlider.grabFocus();
                return;
            }
        } else if (e.getSource() == mixField) {
            try {
                float f = Float.parseFloat(mixField.getText());
                f /= 100.0f;
                if (f < 0 || f > 1) {
                    mixSlider.grabFocus();
                    return;
                }
                owner.reverb.setMix(f, false);
                owner.updateData();
            } catch (NumberFormatException exception) {
                mixSlider.grabFocus();
                return;
            }
        } else if (e.getSource() == panField) {
            try {
                float f = Float.parseFloat(panField.getText());
                // Truncation toward zero means "-100.9" becomes -100 and "100.4" becomes 100, and
                // both pass the range check.
                int value = (int) f;
                if (value < -100 || value > 100) {
                    panSlider.grabFocus();
                    return;
                }
                owner.reverb.setPan(value, false);
                owner.updateData();
            } catch (NumberFormatException exception) {
                panSlider.grabFocus();
                return;
            }
        }
    }

    @Override
    public final void focusGained(FocusEvent e) {
    }

    @Override
    public final void focusLost(FocusEvent e) {
        if (e.getSource() == delayField) {
            try {
                float f = Float.parseFloat(delayField.getText());
                int value = (int) f;
                if (value < 1 || value > 10000) {
                    // The message is built from two looked-up strings with the bounds placed
                    // between them, for example first text, space, 1, space, second text, space,
                    // 10000 for delay. The dialog title comes from another lookup.
                    JOptionPane.showMessageDialog(this,
                            owner.reverb.translator.lookupValue(new PackedStringDecoder(new long[]{257312679122593613L, 7936489067468602544L,
                                    6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString())
                                    + ' ' + 1 + ' '
                                    + owner.reverb.translator.lookupValue(new PackedStringDecoder(new long[]{6843002327063790989L,
                                    2536880651470991020L}).toString())
                                    + ' ' + 10000,
                            owner.reverb.translator.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L,
                                    -5151116108266720965L}).toString()),
                            JOptionPane.ERROR_MESSAGE);
                    // Focus is sent back to the field so the user corrects it there; updateData()
                    // still runs even though the reverb was not changed.
                    delayField.grabFocus();
                    owner.updateData();
                    return;
                }
                // Same conversion as in actionPerformed, but the second argument is true here.
                owner.reverb.setDelay(value, true);
                owner.updateData();
            } catch (NumberFormatException exception) {
                // Text that Float.parseFloat cannot read, such as empty text or letters, gets a
                // different message from an out-of-range number but the same title.
                JOptionPane.showMessageDialog(this,
                        owner.reverb.translator.lookupValue(new PackedStringDecoder(new long[]{-8815990025439667567L, 3236633105094173803L,
                                -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()),
                        owner.reverb.translator.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L,
                                -5151116108266720965L}).toString()),
                        JOptionPane.ERROR_MESSAGE);
                delayField.grabFocus();
                owner.updateData();
                return;
            }
        } else if (e.getSource() == levelField) {
            try {
                float f = Float.parseFloat(levelField.getText());
                // The same percent-to-fraction step as in actionPerformed, so the bounds shown in
                // the dialog are 0 and 100 rather than 0 and 1.
                f /= 100.0f;
                if (f < 0 || f > 1) {
                    JOptionPane.showMessageDialog(this,
                            owner.reverb.translator.lookupValue(new PackedStringDecoder(new long[]{257312679122593613L, 7936489067468602544L,
                                    6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString())
                                    + ' ' + 0 + ' '
                                    + owner.reverb.translator.lookupValue(new PackedStringDecoder(new long[]{6843002327063790989L,
                                    2536880651470991020L}).toString())
                                    + ' ' + 100,
                            owner.reverb.translator.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L,
                                    -5151116108266720965L}).toString()),
                            JOptionPane.ERROR_MESSAGE);
                    levelField.grabFocus();
                    owner.updateData();
                    return;
                }

                owner.reverb.setLevel(f, true);
                owner.updateData();
            } catch (NumberFormatException exception) {
                JOptionPane.showMessageDialog(this,
                        owner.reverb.translator.lookupValue(new PackedStringDecoder(new long[]{-8815990025439667567L, 3236633105094173803L,
                                -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()),
                        owner.reverb.translator.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L,
                                -5151116108266720965L}).toString()),
                        JOptionPane.ERROR_MESSAGE);
                levelField.grabFocus();
                owner.updateData();
                return;
            }
        } else if (e.getSource() == mixField) {
            try {
                float f = Float.parseFloat(mixField.getText());
                f /= 100.0f;
                if (f < 0 || f > 1) {
                    JOptionPane.showMessageDialog(this,
                            owner.reverb.translator.lookupValue(new PackedStringDecoder(new long[]{257312679122593613L, 7936489067468602544L,
                                    6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString())
                                    + ' ' + 0 + ' '
                                    + owner.reverb.translator.lookupValue(new PackedStringDecoder(new long[]{6843002327063790989L,
                                    2536880651470991020L}).toString())
                                    + ' ' + 100,
                            owner.reverb.translator.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L,
                                    -5151116108266720965L}).toString()),
                            JOptionPane.ERROR_MESSAGE);
                    mixField.grabFocus();
                    owner.updateData();
                    return;
                }
                owner.reverb.setMix(f, true);
                owner.updateData();
            } catch (NumberFormatException exception) {
                JOptionPane.showMessageDialog(this,
                        owner.reverb.translator.lookupValue(new PackedStringDecoder(new long[]{-8815990025439667567L, 3236633105094173803L,
                                -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()),
                        owner.reverb.translator.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L,
                                -5151116108266720965L}).toString()),
                        JOptionPane.ERROR_MESSAGE);
                mixField.grabFocus();
                owner.updateData();
                return;
            }
        } else if (e.getSource() == panField) {
            try {
                float f = Float.parseFloat(panField.getText());
                int value = (int) f;
                if (value < -100 || value > 100) {
                    // The bounds are shown as -100 and 100, the same range the pan slider covers.
                    JOptionPane.showMessageDialog(this,
                            owner.reverb.translator.lookupValue(new PackedStringDecoder(new long[]{257312679122593613L, 7936489067468602544L,
                                    6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString())
                                    + ' ' + (-100) + ' '
                                    + owner.reverb.translator.lookupValue(new PackedStringDecoder(new long[]{6843002327063790989L,
                                    2536880651470991020L}).toString())
                                    + ' ' + 100,
                            owner.reverb.translator.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L,
                                    -5151116108266720965L}).toString()),
                            JOptionPane.ERROR_MESSAGE);
                    panField.grabFocus();
                    owner.updateData();
                    return;
                }
                owner.reverb.setPan(value, true);
                owner.updateData();
            } catch (NumberFormatException exception) {
                JOptionPane.showMessageDialog(this,
                        owner.reverb.translator.lookupValue(new PackedStringDecoder(new long[]{-8815990025439667567L, 3236633105094173803L,
                                -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()),
                        owner.reverb.translator.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L,
                                -5151116108266720965L}).toString()),
                        JOptionPane.ERROR_MESSAGE);
                panField.grabFocus();
                owner.updateData();
                return;
            }
        } else if (e.getSource() == delaySlider) {
            // When a slider loses focus, its value is committed again with true. Unlike the field
            // branches, no updateData() call follows.
            owner.reverb.setDelay(delaySlider.getValue(), true);
        } else if (e.getSource() == levelSlider) {
            // The slider holds a whole percentage, so dividing by 100.0f turns 73 into 0.73.
            owner.reverb.setLevel(levelSlider.getValue() / 100.0f, true);
        } else if (e.getSource() == mixSlider) {
            owner.reverb.setMix(mixSlider.getValue() / 100.0f, true);
        } else if (e.getSource() == panSlider) {
            owner.reverb.setPan(panSlider.getValue(), true);
        }
    }

    @Override
    public final void stateChanged(ChangeEvent e) {
        if (e.getSource() == delaySlider) {
            // Slider values are always within range, so they are passed on without the checks used
            // for typed text, with false as the second argument.
            owner.reverb.setDelay(delaySlider.getValue(), false);
            owner.updateData();
        } else if (e.getSource() == levelSlider) {
            owner.reverb.setLevel(levelSlider.getValue() / 100.0f, false);
            owner.updateData();
        } else if (e.getSource() == mixSlider) {
            owner.reverb.setMix(mixSlider.getValue() / 100.0f, false);
            owner.updateData();
        } else if (e.getSource() == panSlider) {
            // The pan slider value goes to setPan unscaled, -100 to 100.
            owner.reverb.setPan(panSlider.getValue(), false);
            owner.updateData();
        }
    }
}
