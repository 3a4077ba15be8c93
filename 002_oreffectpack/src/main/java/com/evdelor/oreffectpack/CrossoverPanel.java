/*
 * Lets the user set the compressor's two crossover frequencies: low in 300 to 6000 Hz and high in
 * 500 to 10000 Hz. Each has a text field and a logarithmic slider, and two checkboxes pass their
 * state to compressor setters. Every edit path writes through the compressor's setters and keeps
 * low at least 100 Hz below high by moving the other frequency and its controls. It then clears
 * compressor.prepared and retitles the parent's three tabs. Slider drags are applied in
 * stateChanged only while the slider has focus; typed values are applied on Enter in
 * actionPerformed and checked, with error dialogs, in focusLost. The compressor and tab pane
 * belong to the CompressorPanel passed to the constructor.
 */
package com.evdelor.oreffectpack;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Hashtable;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The panel registers itself as the listener for all of its own controls, so each handler first
 * dispatches on the event source.
 */
final class CrossoverPanel extends JPanel implements ActionListener, FocusListener, ItemListener, ChangeListener {
    /**
     * Its state is passed to compressor.setDualMode in itemStateChanged.
     */
    public JCheckBox lowEnabledBox;
    /**
     * Accepts 300 to 6000 Hz, checked in focusLost and actionPerformed; it is refilled with the
     * stored value rounded to one decimal.
     */
    public JTextField lowFreqField;
    /**
     * Position v in 0..1000 means 300*20^(v/1000) Hz; the reverse, 1000*ln(f/300)/ln(20), is
     * truncated to int wherever the slider is repositioned.
     */
    public JSlider lowFreqSlider;
    /**
     * Accepts 500 to 10000 Hz, with the same checks as the low field.
     */
    public JTextField highFreqField;
    /**
     * Position v means 500*20^(v/1000) Hz; for example, 400 gives about 1657 Hz.
     */
    public JSlider highFreqSlider;
    /**
     * Its state is passed to compressor.setMidSide in itemStateChanged.
     */
    public JCheckBox highEnabledBox;
    
    /**
     * Supplies the shared compressor (frequencies, translator, prepared flag) and the tabs that
     * updateTabTitles renames; it is set once by the constructor.
     */
    private CompressorPanel parent;
    
    @Override
    public final void stateChanged(ChangeEvent changeevent) {
        // Slider positions 0..1000 map logarithmically onto a 20:1 frequency range
        if(changeevent.getSource() == lowFreqSlider) {
            // Changes that arrive while the slider lacks focus are ignored, including setValue
            // calls made by the other handlers. This keeps the two sliders from re-triggering each
            // other.
            if(lowFreqSlider.hasFocus()) {
                // Example: value 400 gives 300*20^0.4, about 994.3 Hz, and the field then shows
                // 994.3.
                parent.compressor.setLowFrequency((float)(300D * Math.pow(20D, (float)lowFreqSlider.getValue() / 1000F)), false);
                lowFreqField.setText(Double.toString(FilterDesigner.roundTo(parent.compressor.lowFrequency, 1)));
                // Keeps the 100 Hz minimum gap by raising high: low 2000 with high 2050 makes high
                // 2100. The low maximum of 6000 plus 100 stays inside the high range, so the high
                // slider position stays within 0..1000.
                if(parent.compressor.lowFrequency > parent.compressor.highFrequency - 100F) {
                    parent.compressor.setHighFrequency(parent.compressor.lowFrequency + 100F, false);
                    highFreqField.setText(Double.toString(FilterDesigner.roundTo(parent.compressor.highFrequency, 1)));
                    highFreqSlider.setValue((int)(1000D * Math.log(parent.compressor.highFrequency / 500F) / Math.log(20D)));
                }
                // Every path that changes a frequency clears this flag before updating the tab
                // titles.
                parent.compressor.prepared = false;
                updateTabTitles();
            }
        } else
        if(changeevent.getSource() == highFreqSlider && highFreqSlider.hasFocus()) {
            // Same as the low branch but with base 500: value 1000 gives 10000 Hz.
            parent.compressor.setHighFrequency((float)(500D * Math.pow(20D, (float)highFreqSlider.getValue() / 1000F)), false);
            highFreqField.setText(Double.toString(FilterDesigner.roundTo(parent.compressor.highFrequency, 1)));
            // Here the gap is kept by lowering low. The high minimum of 500 leaves low at 400 or
            // more, which is slider position about 96, inside the low range.
            if(parent.compressor.lowFrequency > parent.compressor.highFrequency - 100F) {
                parent.compressor.setLowFrequency(parent.compressor.highFrequency - 100F, false);
                lowFreqField.setText(Double.toString(FilterDesigner.roundTo(parent.compressor.lowFrequency, 1)));
                lowFreqSlider.setValue((int)(1000D * Math.log(parent.compressor.lowFrequency / 300F) / Math.log(20D)));
            }
            parent.compressor.prepared = false;
            updateTabTitles();
        }
    }

    @Override
    public final void focusGained(FocusEvent focusevent) {
    }

    /**
     * Runs when a field or slider loses focus and checks the matching text field. Bad text brings
     * up an error dialog, pulls focus back to the field and restores the stored value, so focus
     * cannot move on while the field holds bad text.
     */
    @Override
    public final void focusLost(FocusEvent focusevent) {
        // Branches exist for the two fields and the two sliders; other sources do nothing.
        if(focusevent.getSource() == lowFreqField) {
            float f;
            try
            {
                f = Float.parseFloat(lowFreqField.getText());
                if(f < 300F || f > 6000F) {
                    // The dialog body is two translated strings with the bounds appended as floats
                    // ("300.0", "6000.0"), and the title is a third translated string. Message
                    // type 0 is JOptionPane.ERROR_MESSAGE.
                    JOptionPane.showMessageDialog(this, new StringBuilder().append(parent.compressor.translator.lookupValue(new PackedStringDecoder(new long[] {
                        257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L
                    }).toString())).append(' ').append(300F).append(' ').append(parent.compressor.translator.lookupValue(new PackedStringDecoder(new long[] {
                        6843002327063790989L, 2536880651470991020L
                    }).toString())).append(' ').append(6000F).toString(), parent.compressor.translator.lookupValue(new PackedStringDecoder(new long[] {
                        -832321977300731423L, -5151116108266720965L
                    }).toString()), 0);
                    // Focus goes back to the field, and its text is reset to the stored frequency,
                    // which drops the rejected entry.
                    lowFreqField.grabFocus();
                    lowFreqField.setText(Double.toString(FilterDesigner.roundTo(parent.compressor.lowFrequency, 1)));
                    return;
                }
                // This is an accepted value. This path passes true as the second argument, while
                // the slider and Enter paths pass false.
                parent.compressor.setLowFrequency(f, true);
                if(parent.compressor.lowFrequency > parent.compressor.highFrequency - 100F) {
                    parent.compressor.setHighFrequency(parent.compressor.lowFrequency + 100F, false);
                    highFreqField.setText(Double.toString(FilterDesigner.roundTo(parent.compressor.highFrequency, 1)));
                    highFreqSlider.setValue((int)(1000D * Math.log(parent.compressor.highFrequency / 500F) / Math.log(20D)));
                }
                parent.compressor.prepared = false;
                updateTabTitles();
                // The slider follows the stored value: 1000 Hz gives 1000*ln(3.333)/ln(20), about
                // 401.
                lowFreqSlider.setValue((int)(1000D * Math.log(parent.compressor.lowFrequency / 300F) / Math.log(20D)));
                return;
            }
            catch(NumberFormatException _ex)
            {
                // Reached when the text cannot be parsed as a float, such as empty text or
                // letters. The recovery matches the out-of-range case but shows a different
                // translated message.
                JOptionPane.showMessageDialog(this, parent.compressor.translator.lookupValue(new PackedStringDecoder(new long[] {
                    -8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L
                }).toString()), parent.compressor.translator.lookupValue(new PackedStringDecoder(new long[] {
                    -832321977300731423L, -5151116108266720965L
                }).toString()), 0);
                lowFreqField.grabFocus();
                lowFreqField.setText(Double.toString(FilterDesigner.roundTo(parent.compressor.lowFrequency, 1)));
            }
            return;
        }
        // Mirrors the low field branch with bounds 500 and 10000, keeping the gap by lowering low.
        if(focusevent.getSource() == highFreqField) {
            float f1;
            try
            {
                f1 = Float.parseFloat(highFreqField.getText());
                if(f1 < 500F || f1 > 10000F) {
                    JOptionPane.showMessageDialog(this, new StringBuilder().append(parent.compressor.translator.lookupValue(new PackedStringDecoder(new long[] {
                        257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L
                    }).toString())).append(' ').append(500F).append(' ').append(parent.compressor.translator.lookupValue(new PackedStringDecoder(new long[] {
                        6843002327063790989L, 2536880651470991020L
                    }).toString())).append(' ').append(10000F).toString(), parent.compressor.translator.lookupValue(new PackedStringDecoder(new long[] {
                        -832321977300731423L, -5151116108266720965L
                    }).toString()), 0);
                    highFreqField.grabFocus();
                    highFreqField.setText(Double.toString(FilterDesigner.roundTo(parent.compressor.highFrequency, 1)));
                    return;
                }
                parent.compressor.setHighFrequency(f1, true);
                if(parent.compressor.lowFrequency > parent.compressor.highFrequency - 100F) {
                    parent.compressor.setLowFrequency(parent.compressor.highFrequency - 100F, false);
                    lowFreqField.setText(Double.toString(FilterDesigner.roundTo(parent.compressor.lowFrequency, 1)));
                    lowFreqSlider.setValue((int)(1000D * Math.log(parent.compressor.lowFrequency / 300F) / Math.log(20D)));
                }
                parent.compressor.prepared = false;
                updateTabTitles();
                // The high slider follows the stored value: 1657 Hz gives about 400.
                highFreqSlider.setValue((int)(1000D * Math.log(parent.compressor.highFrequency / 500F) / Math.log(20D)));
                return;
            }
            catch(NumberFormatException _ex)
            {
                JOptionPane.showMessageDialog(this, parent.compressor.translator.lookupValue(new PackedStringDecoder(new long[] {
                    -8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L
                }).toString()), parent.compressor.translator.lookupValue(new PackedStringDecoder(new long[] {
                    -832321977300731423L, -5151116108266720965L
                }).toString()), 0);
                highFreqField.grabFocus();
                highFreqField.setText(Double.toString(FilterDesigner.roundTo(parent.compressor.highFrequency, 1)));
            }
            return;
        }
        // When a slider loses focus, the text of its paired field is checked and applied again,
        // even though stateChanged already wrote the slider's value. Unlike the field branch, this
        // one does not move the slider itself.
        if(focusevent.getSource() == lowFreqSlider) {
            float f2;
            try
            {
                // Reads lowFreqField's text, not the slider's position.
                f2 = Float.parseFloat(lowFreqField.getText());
                if(f2 < 300F || f2 > 6000F) {
                    JOptionPane.showMessageDialog(this, new StringBuilder().append(parent.compressor.translator.lookupValue(new PackedStringDecoder(new long[] {
                        257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L
                    }).toString())).append(' ').append(300F).append(' ').append(parent.compressor.translator.lookupValue(new PackedStringDecoder(new long[] {
                        6843002327063790989L, 2536880651470991020L
                    }).toString())).append(' ').append(6000F).toString(), parent.compressor.translator.lookupValue(new PackedStringDecoder(new long[] {
                        -832321977300731423L, -5151116108266720965L
                    }).toString()), 0);
                    lowFreqField.grabFocus();
                    lowFreqField.setText(Double.toString(FilterDesigner.roundTo(parent.compressor.lowFrequency, 1)));
                    return;
                }
                // Applied with true, the same as the field focus path.
                parent.compressor.setLowFrequency(f2, true);
                if(parent.compressor.lowFrequency > parent.compressor.highFrequency - 100F) {
                    parent.compressor.setHighFrequency(parent.compressor.lowFrequency + 100F, false);
                    highFreqField.setText(Double.toString(FilterDesigner.roundTo(parent.compressor.highFrequency, 1)));
                    highFreqSlider.setValue((int)(1000D * Math.log(parent.compressor.highFrequency / 500F) / Math.log(20D)));
                }
                parent.compressor.prepared = false;
                updateTabTitles();
                return;
            }

            catch(NumberFormatException _ex)
            {
                JOptionPane.showMessageDialog(this, parent.compressor.translator.lookupValue(new PackedStringDecoder(new long[] {
                    -8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L
                }).toString()), parent.compressor.translator.lookupValue(new PackedStringDecoder(new long[] {
                    -832321977300731423L, -5151116108266720965L
                }).toString()), 0);
                lowFreqField.grabFocus();
                lowFreqField.setText(Double.toString(FilterDesigner.roundTo(parent.compressor.lowFrequency, 1)));
            }
            return;
        }
        // The same as the low slider branch, using highFreqField's text and the 500..10000 bounds.
        if(focusevent.getSource() == highFreqSlider) {
            float f3;
            try
            {
                f3 = Float.parseFloat(highFreqField.getText());
                if(f3 < 500F || f3 > 10000F) {
                    JOptionPane.showMessageDialog(this, new StringBuilder().append(parent.compressor.translator.lookupValue(new PackedStringDecoder(new long[] {
                        257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L
                    }).toString())).append(' ').append(500F).append(' ').append(parent.compressor.translator.lookupValue(new PackedStringDecoder(new long[] {
                        6843002327063790989L, 2536880651470991020L
                    }).toString())).append(' ').append(10000F).toString(), parent.compressor.translator.lookupValue(new PackedStringDecoder(new long[] {
                        -832321977300731423L, -5151116108266720965L
                    }).toString()), 0);
                    highFreqField.grabFocus();
                    highFreqField.setText(Double.toString(FilterDesigner.roundTo(parent.compressor.highFrequency, 1)));
                    return;
                }
                // Applied with true, and if the gap is broken low is lowered to high minus 100.
                parent.compressor.setHighFrequency(f3, true);
                if(parent.compressor.lowFrequency > parent.compressor.highFrequency - 100F) {
                    parent.compressor.setLowFrequency(parent.compressor.highFrequency - 100F, false);
                    lowFreqField.setText(Double.toString(FilterDesigner.roundTo(parent.compressor.lowFrequency, 1)));
                    lowFreqSlider.setValue((int)(1000D * Math.log(parent.compressor.lowFrequency / 300F) / Math.log(20D)));
                }
                parent.compressor.prepared = false;
                updateTabTitles();
                return;
            }
            catch(NumberFormatException _ex)
            {
                JOptionPane.showMessageDialog(this, parent.compressor.translator.lookupValue(new PackedStringDecoder(new long[] {
                    -8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L
                }).toString()), parent.compressor.translator.lookupValue(new PackedStringDecoder(new long[] {
                    -832321977300731423L, -5151116108266720965L
                }).toString()), 0);
                highFreqField.grabFocus();
                highFreqField.setText(Double.toString(FilterDesigner.roundTo(parent.compressor.highFrequency, 1)));
            }
            return;
        }
    }

    @Override
    public final void actionPerformed(ActionEvent actionevent) {
        // Handles Enter in a text field. Out-of-range or unparseable input gets no message here;
        // instead focus moves to the slider, which fires focusLost on the field, shows the error
        // dialog and pulls focus back.
        if(actionevent.getSource() == lowFreqField) {
            float f;
            try
            {
                f = Float.parseFloat(lowFreqField.getText());
                if(f < 300F || f > 6000F) {
                    lowFreqSlider.grabFocus();
                    return;
                }
                // A valid value is applied with false, then the gap and slider are updated as in
                // the other paths.
                parent.compressor.setLowFrequency(f, false);
                if(parent.compressor.lowFrequency > parent.compressor.highFrequency - 100F) {
                    parent.compressor.setHighFrequency(parent.compressor.lowFrequency + 100F, false);
                    highFreqField.setText(Double.toString(FilterDesigner.roundTo(parent.compressor.highFrequency, 1)));
                    highFreqSlider.setValue((int)(1000D * Math.log(parent.compressor.highFrequency / 500F) / Math.log(20D)));
                }
                parent.compressor.prepared = false;
                updateTabTitles();
                // Syncs the low slider after the compressor holds the new value.
                lowFreqSlider.setValue((int)(1000D * Math.log(parent.compressor.lowFrequency / 300F) / Math.log(20D)));
                return;
            }
            catch(NumberFormatException _ex)
            {
                lowFreqSlider.grabFocus();
            }
            return;
        }
        // Mirrors the low branch for the high field and slider.
        if(actionevent.getSource() == highFreqField) {
            float f1;
            try
            {
                f1 = Float.parseFloat(highFreqField.getText());
                if(f1 < 500F || f1 > 10000F) {
                    highFreqSlider.grabFocus();
                    return;
                }
                parent.compressor.setHighFrequency(f1, false);
                if(parent.compressor.lowFrequency > parent.compressor.highFrequency - 100F) {
                    parent.compressor.setLowFrequency(parent.compressor.highFrequency - 100F, false);
                    lowFreqField.setText(Double.toString(FilterDesigner.roundTo(parent.compressor.lowFrequency, 1)));
                    lowFreqSlider.setValue((int)(1000D * Math.log(parent.compressor.lowFrequency / 300F) / Math.log(20D)));
                }
                parent.compressor.prepared = false;
                updateTabTitles();
                // Syncs the high slider after the compressor holds the new value.
                highFreqSlider.setValue((int)(1000D * Math.log(parent.compressor.highFrequency / 500F) / Math.log(20D)));
                return;
            }
            catch(NumberFormatException _ex)
            {
                highFreqSlider.grabFocus();
            }
            return;
        } else
        {
            // Action events from any other source are ignored.
            return;
        }
    }

    /**
     * Titles tabs 0, 1 and 2 from the frequencies truncated to int: low 994.3 and high 1657 give
     * "<994 Hz", "994Hz to 1657 Hz" and ">1657 Hz". The parent's tabs must have at least three
     * tabs, or setTitleAt throws IndexOutOfBoundsException.
     */
    public final void updateTabTitles()
    {
        parent.tabs.setTitleAt(0, (new StringBuilder("<")).append(Integer.toString((int)parent.compressor.lowFrequency)).append(" Hz").toString());
        parent.tabs.setTitleAt(1, (new StringBuilder(String.valueOf(Integer.toString((int)parent.compressor.lowFrequency)))).append("Hz to ").append(Integer.toString((int)parent.compressor.highFrequency)).append(" Hz").toString());
        parent.tabs.setTitleAt(2, (new StringBuilder(">")).append(Integer.toString((int)parent.compressor.highFrequency)).append(" Hz").toString());
    }

    @Override
    public final void itemStateChanged(ItemEvent itemevent) {
        // Fires on both select and deselect and passes the box's current state. Only two sources
        // are handled; any other is ignored.
        if(itemevent.getSource() == lowEnabledBox) {
            parent.compressor.setDualMode(lowEnabledBox.isSelected());
        } else
        if(itemevent.getSource() == highEnabledBox)
            parent.compressor.setMidSide(highEnabledBox.isSelected());
    }

    /**
     * Builds a five-row grid: the checkboxes in rows 0 and 1, the low label, field, slider and
     * filler in row 2, the same for high in row 3, and a vertical filler in row 4. One
     * GridBagConstraints object is reused, so each setting carries over until it is changed again.
     */
    public CrossoverPanel(CompressorPanel compressorpanel) {
        parent = compressorpanel;
        GridBagLayout gridbaglayout = new GridBagLayout();
        GridBagConstraints gridbagconstraints = new GridBagConstraints();
        setLayout(gridbaglayout);
        JLabel jlabel = new JLabel((compressorpanel.compressor.translator.lookupValue(new PackedStringDecoder(new long[] {
            -8286175379198750132L, 7207702168658534498L
        }).toString())) + ":");
        gridbagconstraints.gridx = 0;
        gridbagconstraints.gridy = 0;
        gridbagconstraints.weightx = 0.0D;
        gridbagconstraints.weighty = 0.0D;
        // fill 2 is HORIZONTAL and anchor 18 is NORTHWEST; the 5-pixel top and left insets are
        // never reset, so every cell gets them.
        gridbagconstraints.fill = 2;
        gridbagconstraints.anchor = 18;
        gridbagconstraints.insets.top = 5;
        gridbagconstraints.insets.left = 5;
        gridbaglayout.setConstraints(jlabel, gridbagconstraints);
        add(jlabel);
        lowEnabledBox = new JCheckBox();
        lowEnabledBox.setToolTipText(compressorpanel.compressor.translator.lookupValue(new PackedStringDecoder(new long[] {
            3239594619181066838L, 8323005880976769749L, 3200289085574600388L, -3533049483291813130L, -915974897634463666L
        }).toString()));
        lowEnabledBox.addItemListener(this);
        gridbagconstraints.gridx = 1;
        gridbaglayout.setConstraints(lowEnabledBox, gridbagconstraints);
        add(lowEnabledBox);
        JLabel jlabel1 = new JLabel(compressorpanel.compressor.translator.lookupValue(new PackedStringDecoder(new long[] {
            6134157729947471120L, 7114038859744795793L
        }).toString()));
        // Only the cell position changes here; the fill, anchor, insets and zero weights carry
        // over from row 0.
        gridbagconstraints.gridx = 0;
        gridbagconstraints.gridy = 1;
        gridbaglayout.setConstraints(jlabel1, gridbagconstraints);
        add(jlabel1);
        highEnabledBox = new JCheckBox();
        highEnabledBox.addItemListener(this);
        highEnabledBox.setToolTipText(compressorpanel.compressor.translator.lookupValue(new PackedStringDecoder(new long[] {
            7271888366484371668L, 4912963561800370094L, -851947644539719916L, -2815091427499690938L, 3599539720141257561L, -8219641022732059133L,
            6919636424709218791L, -4689147883436603958L
        }).toString()));
        gridbagconstraints.gridx = 1;
        gridbaglayout.setConstraints(highEnabledBox, gridbagconstraints);
        add(highEnabledBox);
        JLabel jlabel2 = new JLabel((compressorpanel.compressor.translator.lookupValue(new PackedStringDecoder(new long[] {
            -3815960048565497078L, -4561339828501070380L
        }).toString())) + ":");
        gridbagconstraints.gridx = 0;
        gridbagconstraints.gridy = 2;
        gridbaglayout.setConstraints(jlabel2, gridbagconstraints);
        add(jlabel2);
        // The field is 6 columns wide; its focus listener does the validation and its action
        // listener handles Enter.
        lowFreqField = new JTextField(6);
        lowFreqField.addActionListener(this);
        lowFreqField.addFocusListener(this);
        lowFreqField.setToolTipText(compressorpanel.compressor.translator.lookupValue(new PackedStringDecoder(new long[] {
            7710088922861586571L, 7201943565967460979L, -7033697671599709979L, -6253966043522440635L, -7384778306703497459L
        }).toString()));
        gridbagconstraints.gridx = 1;
        gridbaglayout.setConstraints(lowFreqField, gridbagconstraints);
        add(lowFreqField);
        // Labels sit at slider positions 0, 200, ..., 1000 and show rounded frequencies: 200 gives
        // 300*20^0.2, about 546, shown as "550".
        Hashtable hashtable = new Hashtable();
        hashtable.put(Integer.valueOf(0), new SmallLabel("300"));
        hashtable.put(Integer.valueOf(200), new SmallLabel("550"));
        hashtable.put(Integer.valueOf(400), new SmallLabel("1000"));
        hashtable.put(Integer.valueOf(600), new SmallLabel("1800"));
        hashtable.put(Integer.valueOf(800), new SmallLabel("3300"));
        hashtable.put(Integer.valueOf(1000), new SmallLabel("6000"));
        // The arguments are orientation, min, max and value. Orientation 0 is HORIZONTAL, the min
        // expression is 0, the max expression is 1000, and start 0 means 300 Hz.
        lowFreqSlider = new JSlider(0, (int)(1000D * Math.log(1.0D) / Math.log(20D)), (int)(1000D * Math.log(20D) / Math.log(20D)), 0);
        // Major ticks every 200 line up with the label table keys; minor ticks fall every 50.
        lowFreqSlider.setMajorTickSpacing(200);
        lowFreqSlider.setMinorTickSpacing(50);
        lowFreqSlider.setPaintTicks(true);
        lowFreqSlider.setPaintLabels(true);
        lowFreqSlider.setLabelTable(hashtable);
        lowFreqSlider.setToolTipText(compressorpanel.compressor.translator.lookupValue(new PackedStringDecoder(new long[] {
            7710088922861586571L, 7201943565967460979L, -7033697671599709979L, -6253966043522440635L, -7384778306703497459L
        }).toString()));
        // The change listener handles drags, and the focus listener re-checks the field when the
        // slider loses focus.
        lowFreqSlider.addChangeListener(this);
        lowFreqSlider.addFocusListener(this);
        gridbagconstraints.gridx = 2;
        // A weightx of 1 lets the slider column take the extra width.
        gridbagconstraints.weightx = 1.0D;
        gridbaglayout.setConstraints(lowFreqSlider, gridbagconstraints);
        add(lowFreqSlider);
        // This empty panel in column 3 also gets the extra width, because weightx is still 1.0
        // from the slider.
        JPanel jpanel = new JPanel();
        gridbagconstraints.gridx = 3;
        gridbaglayout.setConstraints(jpanel, gridbagconstraints);
        add(jpanel);
        JLabel jlabel3 = new JLabel((compressorpanel.compressor.translator.lookupValue(new PackedStringDecoder(new long[] {
            -8849234719285317751L, -8768603789549320527L, 7437170660386149287L
        }).toString())) + ":");
        gridbagconstraints.gridx = 0;
        gridbagconstraints.gridy = 3;
        // weightx goes back to 0 so the high label and field do not stretch; the slider below sets
        // it to 1 again.
        gridbagconstraints.weightx = 0.0D;
        gridbaglayout.setConstraints(jlabel3, gridbagconstraints);
        add(jlabel3);
        highFreqField = new JTextField(6);
        highFreqField.addActionListener(this);
        highFreqField.addFocusListener(this);
        highFreqField.setToolTipText(compressorpanel.compressor.translator.lookupValue(new PackedStringDecoder(new long[] {
            -6188417401943910682L, -6767928630386987299L, -8892447959982636534L, -245117603998027770L, 8817672823247761548L, 5424318977073722636L
        }).toString()));
        gridbagconstraints.gridx = 1;
        gridbaglayout.setConstraints(highFreqField, gridbagconstraints);
        add(highFreqField);
        // Same layout as the low table: 200 gives 500*20^0.2, about 910, shown as "900".
        Hashtable hashtable1 = new Hashtable();
        hashtable1.put(Integer.valueOf(0), new SmallLabel("500"));
        hashtable1.put(Integer.valueOf(200), new SmallLabel("900"));
        hashtable1.put(Integer.valueOf(400), new SmallLabel("1650"));
        hashtable1.put(Integer.valueOf(600), new SmallLabel("3000"));
        hashtable1.put(Integer.valueOf(800), new SmallLabel("5500"));
        hashtable1.put(Integer.valueOf(1000), new SmallLabel("10000"));
        // Same 0..1000 range; position 0 means 500 Hz.
        highFreqSlider = new JSlider(0, (int)(1000D * Math.log(1.0D) / Math.log(20D)), (int)(1000D * Math.log(20D) / Math.log(20D)), 0);
        highFreqSlider.setMajorTickSpacing(200);
        highFreqSlider.setMinorTickSpacing(50);
        highFreqSlider.setPaintTicks(true);
        highFreqSlider.setPaintLabels(true);
        highFreqSlider.setLabelTable(hashtable1);
        highFreqSlider.setToolTipText(compressorpanel.compressor.translator.lookupValue(new PackedStringDecoder(new long[] {
            -6188417401943910682L, -6767928630386987299L, -8892447959982636534L, -245117603998027770L, 8817672823247761548L, 5424318977073722636L
        }).toString()));
        highFreqSlider.addChangeListener(this);
        highFreqSlider.addFocusListener(this);
        gridbagconstraints.gridx = 2;
        gridbagconstraints.weightx = 1.0D;
        gridbaglayout.setConstraints(highFreqSlider, gridbagconstraints);
        add(highFreqSlider);
        JPanel jpanel1 = new JPanel();
        gridbagconstraints.gridx = 3;
        gridbaglayout.setConstraints(jpanel1, gridbagconstraints);
        add(jpanel1);
        // This filler in row 4 is the only cell with weighty 1, so it takes the extra height and
        // keeps the four rows at the top.
        JPanel jpanel2 = new JPanel();
        gridbagconstraints.gridx = 0;
        gridbagconstraints.gridy = 4;
        gridbagconstraints.weighty = 1.0D;
        gridbaglayout.setConstraints(jpanel2, gridbagconstraints);
        add(jpanel2);
    }
}
