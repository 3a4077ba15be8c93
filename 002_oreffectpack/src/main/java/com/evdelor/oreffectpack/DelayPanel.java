/*
 * Builds a Swing editor for a stereo Delay effect and keeps it in step with that effect in both
 * directions. Each side has a delay slider and text field shown as 0 to 1000, a mix slider and
 * field shown as 0 to 100, and an invert box, and one linked box sits below both sides. The effect
 * stores these values as fractions, which are the shown numbers divided by 1000 or by 100. The
 * listener methods turn edits into Delay setter calls, and most of those paths then call
 * updateData, which reads the effect's fields back into every control. Text is committed on Enter
 * or when a field loses focus, slider moves are committed only while the slider has focus, and the
 * private FocusPolicy fixes the tab order.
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
 * The panel is the listener for all of its own controls, so each handler tells its controls apart
 * by comparing evt.getSource() with the fields below.
 */
public class DelayPanel extends JPanel implements EffectPanelInterface, 
                                                       ActionListener, 
                                                       FocusListener, 
                                                       ItemListener,
                                                       ChangeListener{
    /**
     * Holds the left delay as whole numbers from 0 to 1000; the effect stores that number divided
     * by 1000.
     */
    JTextField leftDelayField; //left delay state
    JTextField rightDelayField; //right delay state
    /**
     * Holds the left mix as whole numbers from 0 to 100; the effect stores that number divided by
     * 100.
     */
    JTextField leftLevelField; //left mix state
    JTextField rightLevelField; //right mix state
    JSlider leftDelaySlider; //left delay
    JSlider rightDelaySlider; //right delay
    JSlider leftLevelSlider; //left mix
    JSlider rightLevelSlider; //right mix
    JCheckBox firstCheckBox; //left invert
    JCheckBox secondCheckBox; //right invert
    JCheckBox thirdCheckBox; //linked
    /**
     * Read by updateData and written by every handler, so it must be set before the first
     * updateData call.
     */
    private Delay delay; //reference to the effect
    //set up the effect panel
    public DelayPanel(Delay delay, AudioFormat audioFormat){
        // The outer grid has two rows: the stereo controls in row 0, which takes all spare height,
        // and the linked box in row 1.
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints constraint = new GridBagConstraints();
        this.setLayout(gridbag);
        JPanel stereoPanel = new JPanel();
        // The inner grid has four columns (left delay, left mix, right delay, right mix) and five
        // rows: heading, caption, text field, slider and invert box.
        GridBagLayout panelGridBag = new GridBagLayout();
        GridBagConstraints panelConstraint = new GridBagConstraints();
        stereoPanel.setLayout(panelGridBag);
        // Shown text comes from delay.labels, looked up with a key that PackedStringDecoder
        // builds; the same lookup pattern is used for every caption, tooltip and dialog text
        // below.
        JLabel lbl1 = new JLabel(delay.labels.lookupValue((new PackedStringDecoder(new long[] {4712927404258943393L, -5733099582542755843L}).toString())));
        panelConstraint.gridx = 0;
        panelConstraint.gridy = 0;
        panelConstraint.weightx = 1.0D;
        panelConstraint.weighty = 0.0D;
        panelConstraint.fill = GridBagConstraints.BOTH;
        panelConstraint.anchor = GridBagConstraints.NORTHWEST;
        // setConstraints stores a copy of panelConstraint, so the object can be reused; any value
        // set earlier carries over to later components unless it is changed again.
        panelGridBag.setConstraints(lbl1, panelConstraint);
        stereoPanel.add(lbl1);
        JLabel delayFieldLabel = new JLabel(delay.labels.lookupValue((new PackedStringDecoder(new long[] {-4439423259805045965L, -8034786891941066439L, 6754590267065408210L}).toString()))+":");
        panelConstraint.gridy = 1;
        // This top inset of 5 stays in effect for every later component in the stereo panel.
        panelConstraint.insets.top = 5;
        panelGridBag.setConstraints(delayFieldLabel, panelConstraint);
        stereoPanel.add(delayFieldLabel);
        leftDelayField = new JTextField(4);
        // The delay field and the delay slider share one tooltip key, and the mix controls share
        // another, so a text change affects both controls of a pair.
        leftDelayField.setToolTipText(delay.labels.lookupValue((new PackedStringDecoder(new long[] {-6349470782154658494L, 8326326805721866907L, 8486752298755229498L, 497963551564812833L}).toString())));
        leftDelayField.addActionListener(this);
        leftDelayField.addFocusListener(this);
        panelConstraint.gridy = 2;
        panelGridBag.setConstraints(leftDelayField, panelConstraint);
        stereoPanel.add(leftDelayField);
        // Keys are slider values and values are the tick captions, so the labels sit at 0, 200,
        // ... 1000; the right delay slider reuses this table.
        Hashtable<java.lang.Integer,javax.swing.JLabel> delayLabels = new Hashtable<java.lang.Integer,javax.swing.JLabel>();
        delayLabels.put(new Integer(0),new SmallLabel("0"));
        delayLabels.put(new Integer(200),new SmallLabel("200"));
        delayLabels.put(new Integer(400),new SmallLabel("400"));
        delayLabels.put(new Integer(600),new SmallLabel("600"));
        delayLabels.put(new Integer(800),new SmallLabel("800"));
        delayLabels.put(new Integer(1000),new SmallLabel("1000"));
        // The range 0 to 1000 matches the check in the text handlers, which reject anything above
        // 1 after dividing by 1000; updateData later replaces the starting value of 0.
        leftDelaySlider = new JSlider(JSlider.VERTICAL,0,1000,0);
        leftDelaySlider.setMajorTickSpacing(200);
        leftDelaySlider.setMinorTickSpacing(50);
        leftDelaySlider.setPaintTicks(true);
        leftDelaySlider.setPaintLabels(true);
        leftDelaySlider.setLabelTable(delayLabels);
        leftDelaySlider.setToolTipText(delay.labels.lookupValue((new PackedStringDecoder(new long[] {-6349470782154658494L, 8326326805721866907L, 8486752298755229498L, 497963551564812833L}).toString())));
        leftDelaySlider.addChangeListener(this);
        leftDelaySlider.addFocusListener(this);
        panelConstraint.gridy = 3;
        // Only the slider row gets vertical weight, so the sliders stretch while the captions and
        // fields keep their preferred height.
        panelConstraint.weighty = 1.0D;
        panelGridBag.setConstraints(leftDelaySlider, panelConstraint);
        stereoPanel.add(leftDelaySlider);
        JLabel levelFieldLabel = new JLabel(delay.labels.lookupValue((new PackedStringDecoder(new long[] {-8658892636828227364L, 8993362810919712468L, 5057757689422009977L}).toString()))+":");
        panelConstraint.gridx = 1;
        panelConstraint.gridy = 1;
        // From here on every component in the stereo panel keeps a left inset of 5, because this
        // value is never reset.
        panelConstraint.insets.left = 5;
        // Reset after the slider row so that the captions and fields in the next column do not
        // stretch vertically.
        panelConstraint.weighty = 0.0D;
        panelGridBag.setConstraints(levelFieldLabel, panelConstraint);
        stereoPanel.add(levelFieldLabel);
        leftLevelField = new JTextField(4);
        leftLevelField.setToolTipText(delay.labels.lookupValue((new PackedStringDecoder(new long[] {-3686016869741497693L, 4988591122409123796L, -202476796483786514L, 7501952433634804603L}).toString())));
        leftLevelField.addActionListener(this);
        leftLevelField.addFocusListener(this);
        panelConstraint.gridy = 2;
        panelGridBag.setConstraints(leftLevelField, panelConstraint);
        stereoPanel.add(leftLevelField);
        Hashtable<java.lang.Integer,javax.swing.JLabel> levelLabels = new Hashtable<java.lang.Integer,javax.swing.JLabel>();
        levelLabels.put(new Integer(0),new SmallLabel("0"));
        levelLabels.put(new Integer(20),new SmallLabel("20"));
        levelLabels.put(new Integer(40),new SmallLabel("40"));
        levelLabels.put(new Integer(60),new SmallLabel("60"));
        levelLabels.put(new Integer(80),new SmallLabel("80"));
        levelLabels.put(new Integer(100),new SmallLabel("100"));
        // Mix runs from 0 to 100 and starts at 100, but updateData overwrites the starting value
        // with the effect's mix.
        leftLevelSlider = new JSlider(JSlider.VERTICAL,0,100,100);
        leftLevelSlider.setMajorTickSpacing(20);
        leftLevelSlider.setMinorTickSpacing(5);
        leftLevelSlider.setPaintTicks(true);
        leftLevelSlider.setPaintLabels(true);
        leftLevelSlider.setLabelTable(levelLabels);
        leftLevelSlider.setToolTipText(delay.labels.lookupValue((new PackedStringDecoder(new long[] {-3686016869741497693L, 4988591122409123796L, -202476796483786514L, 7501952433634804603L}).toString())));
        leftLevelSlider.addChangeListener(this);
        leftLevelSlider.addFocusListener(this);
        panelConstraint.gridy = 3;
        panelConstraint.weighty = 1.0D;
        panelGridBag.setConstraints(leftLevelSlider, panelConstraint);
        stereoPanel.add(leftLevelSlider);
        firstCheckBox = new JCheckBox(delay.labels.lookupValue((new PackedStringDecoder(new long[] {4565638253557424232L, 8715336232581488138L}).toString())));
        firstCheckBox.setToolTipText(delay.labels.lookupValue((new PackedStringDecoder(new long[] {-6859515769010257951L, -8283961249796081859L, -774278116029661681L, 9010845555215497246L, 2756017768969724356L, -5877724637743408604L, -9062689786278727340L}).toString())));
        firstCheckBox.addItemListener(this);
        // The left invert box goes back to column 0, below the left delay slider, in row 4.
        panelConstraint.gridx = 0;
        panelConstraint.gridy = 4;
        panelGridBag.setConstraints(firstCheckBox, panelConstraint);
        stereoPanel.add(firstCheckBox);
        JLabel lbl2 = new JLabel(delay.labels.lookupValue((new PackedStringDecoder(new long[] {-510758964264815361L, -7325802615351609339L}).toString())));
        // Column 2 starts the right side; the blocks that follow repeat the left-side layout with
        // the right-side fields.
        panelConstraint.gridx = 2;
        panelConstraint.gridy = 0;
        panelConstraint.weighty = 0.0D;
        panelGridBag.setConstraints(lbl2, panelConstraint);
        stereoPanel.add(lbl2);
        JLabel delayFieldLabel3 = new JLabel(delay.labels.lookupValue((new PackedStringDecoder(new long[] {-4439423259805045965L, -8034786891941066439L, 6754590267065408210L}).toString()))+":");
        panelConstraint.gridy = 1;
        panelConstraint.insets.top = 5;
        panelGridBag.setConstraints(delayFieldLabel3, panelConstraint);
        stereoPanel.add(delayFieldLabel3);
        rightDelayField = new JTextField(4);
        rightDelayField.setToolTipText(delay.labels.lookupValue((new PackedStringDecoder(new long[] {-6349470782154658494L, 8326326805721866907L, 8486752298755229498L, 497963551564812833L}).toString())));
        rightDelayField.addActionListener(this);
        rightDelayField.addFocusListener(this);
        panelConstraint.gridy = 2;
        panelGridBag.setConstraints(rightDelayField, panelConstraint);
        stereoPanel.add(rightDelayField);
        rightDelaySlider = new JSlider(JSlider.VERTICAL,0,1000,0);
        rightDelaySlider.setMajorTickSpacing(200);
        rightDelaySlider.setMinorTickSpacing(50);
        rightDelaySlider.setPaintTicks(true);
        rightDelaySlider.setPaintLabels(true);
        rightDelaySlider.setLabelTable(delayLabels);
        rightDelaySlider.setToolTipText(delay.labels.lookupValue((new PackedStringDecoder(new long[] {-6349470782154658494L, 8326326805721866907L, 8486752298755229498L, 497963551564812833L}).toString())));
        rightDelaySlider.addChangeListener(this);
        rightDelaySlider.addFocusListener(this);
        panelConstraint.gridy = 3;
        panelConstraint.weighty = 1.0D;
        panelGridBag.setConstraints(rightDelaySlider, panelConstraint);
        stereoPanel.add(rightDelaySlider);
        JLabel levelFieldLabel2 = new JLabel(delay.labels.lookupValue((new PackedStringDecoder(new long[] {-8658892636828227364L, 8993362810919712468L, 5057757689422009977L}).toString()))+":");
        panelConstraint.gridx = 3;
        panelConstraint.gridy = 1;
        panelConstraint.insets.left = 5;
        panelConstraint.weighty = 0.0D;
        panelGridBag.setConstraints(levelFieldLabel2, panelConstraint);
        stereoPanel.add(levelFieldLabel2);
        rightLevelField = new JTextField(4);
        rightLevelField.setToolTipText(delay.labels.lookupValue((new PackedStringDecoder(new long[] {-3686016869741497693L, 4988591122409123796L, -202476796483786514L, 7501952433634804603L}).toString())));
        rightLevelField.addActionListener(this);
        rightLevelField.addFocusListener(this);
        panelConstraint.gridy = 2;
        panelGridBag.setConstraints(rightLevelField, panelConstraint);
        stereoPanel.add(rightLevelField);
        rightLevelSlider = new JSlider(JSlider.VERTICAL,0,100,100);
        rightLevelSlider.setMajorTickSpacing(20);
        rightLevelSlider.setMinorTickSpacing(5);
        rightLevelSlider.setPaintTicks(true);
        rightLevelSlider.setPaintLabels(true);
        rightLevelSlider.setLabelTable(levelLabels);
        rightLevelSlider.setToolTipText(delay.labels.lookupValue((new PackedStringDecoder(new long[] {-3686016869741497693L, 4988591122409123796L, -202476796483786514L, 7501952433634804603L}).toString())));
        rightLevelSlider.addChangeListener(this);
        rightLevelSlider.addFocusListener(this);
        panelConstraint.gridy = 3;
        panelConstraint.weighty = 1.0D;
        panelGridBag.setConstraints(rightLevelSlider, panelConstraint);
        stereoPanel.add(rightLevelSlider);
        secondCheckBox = new JCheckBox(delay.labels.lookupValue((new PackedStringDecoder(new long[] {7185000543795970339L, 7878874753394779302L}).toString())));
        secondCheckBox.setToolTipText(delay.labels.lookupValue((new PackedStringDecoder(new long[] {-6859515769010257951L, -8283961249796081859L, -774278116029661681L, 9010845555215497246L, 2756017768969724356L, -5877724637743408604L, -9062689786278727340L}).toString())));
        secondCheckBox.addItemListener(this);
        panelConstraint.gridx = 2;
        panelConstraint.gridy = 4;
        panelGridBag.setConstraints(secondCheckBox, panelConstraint);
        stereoPanel.add(secondCheckBox);
        constraint.gridx = 0;
        constraint.gridy = 0;
        // With a weightx of 0, the stereo panel is sized by its contents and the outer grid does
        // not stretch it sideways.
        constraint.weightx = 0.0D;
        constraint.weighty = 1.0D;
        constraint.anchor = GridBagConstraints.NORTHWEST;
        constraint.fill = GridBagConstraints.BOTH;
        gridbag.setConstraints(stereoPanel, constraint);
        this.add(stereoPanel);

        JPanel labelPanel = new JPanel();
        GridBagLayout labelGridBag = new GridBagLayout();
        GridBagConstraints labelConstraint = new GridBagConstraints();
        labelPanel.setLayout(labelGridBag);
        thirdCheckBox = new JCheckBox(delay.labels.lookupValue((new PackedStringDecoder(new long[] {-9161468275868030085L, -5581611554007027204L, 5869927854805136879L}).toString())));
        thirdCheckBox.addItemListener(this);
        thirdCheckBox.setToolTipText(delay.labels.lookupValue((new PackedStringDecoder(new long[] {3288709865275250470L, -5937015153392855349L, 8229511776606576776L, 4716843470696016020L, 1936391347984487799L, 5380619117475720307L, 2644801334122951710L, -7660516525723262450L, 3095758329111222701L}).toString())));
        labelConstraint.gridx = 0;
        labelConstraint.gridy = 0;
        labelConstraint.weightx = 0.0D;
        labelConstraint.weighty = 1.0D;
        labelConstraint.anchor = GridBagConstraints.NORTHWEST;
        // NONE keeps the linked box at its natural size in the top-left corner of its cell.
        labelConstraint.fill = GridBagConstraints.NONE;
        labelGridBag.setConstraints(thirdCheckBox, labelConstraint);
        labelPanel.add(thirdCheckBox);

        // An empty panel with a weightx of 1 takes up all spare width, which keeps the linked box
        // pinned to the left.
        JPanel subLabel = new JPanel();
        labelConstraint.gridx = 1;
        labelConstraint.weightx = 1.0D;
        labelConstraint.fill = GridBagConstraints.BOTH;
        labelGridBag.setConstraints(subLabel, labelConstraint);
        labelPanel.add(subLabel);

        constraint.gridy = 1;
        constraint.weighty = 0.0D;
        // Only the labelPanel gets this top gap, because constraint is copied when stereoPanel is
        // registered.
        constraint.insets.top = 5;
        gridbag.setConstraints(labelPanel, constraint);
        this.add(labelPanel);
        // Must come before updateData, which reads this.delay; setSelected there can also fire
        // itemStateChanged, which calls into this.delay.
        this.delay = delay;
        // Replaces the default tab order with the fixed sequence that FocusPolicy defines.
        this.setFocusTraversalPolicy(new FocusPolicy());
        // Fills every control from the effect's current values, so the initial slider values set
        // above never show.
        updateData();
    }
    //slider dragged while focused => change the effect
    @Override
    public void             stateChanged(ChangeEvent evt) {

        // updateData calls setValue on all four sliders, and that fires this method; checking for
        // focus makes those programmatic changes do nothing, so only the slider the user is moving
        // reaches the effect.
        if(evt.getSource() == leftDelaySlider){
            if(leftDelaySlider.hasFocus()){
                //Sliders dragging:
                delay.setLeftDelay(((float)leftDelaySlider.getValue())/1000,false);
                updateData();
            }
        }else if(evt.getSource() == rightDelaySlider){
            if(rightDelaySlider.hasFocus()){
                //Sliders dragging:
                delay.setRightDelay(((float)rightDelaySlider.getValue())/1000,false);
                updateData();
            }
        }else if(evt.getSource() == leftLevelSlider){
            if(leftLevelSlider.hasFocus()){
                //Sliders dragging:
                delay.setLeftMix(((float)leftLevelSlider.getValue())/100,false);
                updateData();
            }
        }else if(evt.getSource() == rightLevelSlider){
            if(rightLevelSlider.hasFocus()){
                //Sliders dragging:
                delay.setRightMix(((float)rightLevelSlider.getValue())/100,false);
                updateData();
            }
        }
    }
    //textField => change the effect; invalid input moves the focus to the slider
    @Override
    public void             actionPerformed(ActionEvent evt) {
        // Enter in a field lands here, and the value is passed with false, as during a slider
        // drag.
        if(evt.getSource() == leftDelayField){
            try{
                // "250" parses to 250 and becomes 0.25; "1500" becomes 1.5 and is rejected. Text
                // that is not a number throws and is caught below.
                float left = Float.parseFloat((leftDelayField.getText()))/1000;
                if(left < 0 || left > 1) {
                    // Moving focus to the slider makes the field lose focus, so focusLost runs for
                    // this field, parses the same text again and shows the error dialog there.
                    leftDelaySlider.grabFocus();
                    return;
                }
                delay.setLeftDelay(left,false);
                updateData();
            } catch (NumberFormatException ex) {
                leftDelaySlider.grabFocus();
            }
        }else if(evt.getSource() == rightDelayField){
            try{
                float right = Float.parseFloat((rightDelayField.getText()))/1000;
                if(right < 0 || right > 1) {
                    rightDelaySlider.grabFocus();
                    return;
                }
                delay.setRightDelay(right,false);
                updateData();
            } catch (NumberFormatException ex) {
                rightDelaySlider.grabFocus();
            }
        }else if(evt.getSource() == leftLevelField){
            try{
                // Mix text is divided by 100, so "75" becomes 0.75 and "120" becomes 1.2, which is
                // rejected.
                float left = Float.parseFloat((leftLevelField.getText()))/100;
                if(left < 0 || left > 1) {
                    leftLevelSlider.grabFocus();
                    return;
                }
                delay.setLeftMix(left,false);
                updateData();
            } catch (NumberFormatException ex) {
                leftLevelSlider.grabFocus();
            }
        }else if(evt.getSource() == rightLevelField){
            try{
                float right = Float.parseFloat((rightLevelField.getText()))/100;
                if(right < 0 || right > 1) {
                    rightLevelSlider.grabFocus();
                    return;
                }
                delay.setRightMix(right,false);
                updateData();
            } catch (NumberFormatException ex) {
                rightLevelSlider.grabFocus();
            }
        }
    }
    /**
     * Nothing is done when focus is gained; every commit happens when focus is lost.
     */
    @Override
    public void             focusGained(FocusEvent evt) {
    }
    //need to update the effect
    //need to update corresponding slider
    @Override
    public void             focusLost(FocusEvent evt) {
        // When a field loses focus, it parses the text the same way actionPerformed does, but here
        // it passes true to the setter and reports bad input in a modal dialog.
        if(evt.getSource() == leftDelayField){
            try{
                float left = Float.parseFloat((leftDelayField.getText()))/1000;
                if(left < 0 || left > 1) {
                    // The message is built from two label lookups with the bounds 0 and 1000
                    // between them; the title uses a third lookup.
                    JOptionPane.showMessageDialog(this, delay.labels.lookupValue((new PackedStringDecoder(new long[] {257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()))+" "+0+" "+delay.labels.lookupValue((new PackedStringDecoder(new long[] {6843002327063790989L, 2536880651470991020L}).toString()))+" "+1000, delay.labels.lookupValue((new PackedStringDecoder(new long[] {-832321977300731423L, -5151116108266720965L}).toString())), JOptionPane.ERROR_MESSAGE);
                    
                    // Pulls focus back to the field with the bad text, and updateData then
                    // replaces that text with the effect's current value.
                    leftDelayField.grabFocus();
                    updateData();
                    return;
                }
                // Text such as "250.7" is accepted as 0.2507, and updateData then shows it
                // truncated to "250".
                delay.setLeftDelay(left,true);
                updateData();
            } catch (NumberFormatException ex) {
                // Covers empty or non-numeric text; the field gets the effect's current value back
                // and then keeps focus.
                JOptionPane.showMessageDialog(this, delay.labels.lookupValue((new PackedStringDecoder(new long[] {-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString())), delay.labels.lookupValue((new PackedStringDecoder(new long[] {-832321977300731423L, -5151116108266720965L}).toString())), JOptionPane.ERROR_MESSAGE);
                updateData();
                leftDelayField.grabFocus();
            }
        }else if(evt.getSource() == rightDelayField){
            try{
                float right = Float.parseFloat((rightDelayField.getText()))/1000;
                if(right < 0 || right > 1) {
                    JOptionPane.showMessageDialog(this, delay.labels.lookupValue((new PackedStringDecoder(new long[] {257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()))+" "+0+" "+delay.labels.lookupValue((new PackedStringDecoder(new long[] {6843002327063790989L, 2536880651470991020L}).toString()))+" "+1000, delay.labels.lookupValue((new PackedStringDecoder(new long[] {-832321977300731423L, -5151116108266720965L}).toString())), JOptionPane.ERROR_MESSAGE);
                    rightDelayField.grabFocus();
                    updateData();
                    return;
                }
                delay.setRightDelay(right,true);
                updateData();
            } catch (NumberFormatException ex) {
                JOptionPane.showMessageDialog(this, delay.labels.lookupValue((new PackedStringDecoder(new long[] {-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString())), delay.labels.lookupValue((new PackedStringDecoder(new long[] {-832321977300731423L, -5151116108266720965L}).toString())), JOptionPane.ERROR_MESSAGE);
                updateData();
                rightDelayField.grabFocus();
            }
        }else if(evt.getSource() == leftLevelField){
            try{
                float left = Float.parseFloat((leftLevelField.getText()))/100;
                if(left < 0 || left > 1) {
                    // The bounds in this message are 0 and 100, which match the mix range.
                    JOptionPane.showMessageDialog(this, delay.labels.lookupValue((new PackedStringDecoder(new long[] {257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()))+" "+0+" "+delay.labels.lookupValue((new PackedStringDecoder(new long[] {6843002327063790989L, 2536880651470991020L}).toString()))+" "+100, delay.labels.lookupValue((new PackedStringDecoder(new long[] {-832321977300731423L, -5151116108266720965L}).toString())), JOptionPane.ERROR_MESSAGE);
                    leftLevelField.grabFocus();
                    updateData();
                    return;
                }
                delay.setLeftMix(left,true);
                updateData();
            } catch (NumberFormatException ex) {
                JOptionPane.showMessageDialog(this, delay.labels.lookupValue((new PackedStringDecoder(new long[] {-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString())), delay.labels.lookupValue((new PackedStringDecoder(new long[] {-832321977300731423L, -5151116108266720965L}).toString())), JOptionPane.ERROR_MESSAGE);
                updateData();
                leftLevelField.grabFocus();
            }
        }else if(evt.getSource() == rightLevelField){
            try{
                float right = Float.parseFloat((rightLevelField.getText()))/100;
                if(right < 0 || right > 1) {
                    JOptionPane.showMessageDialog(this, delay.labels.lookupValue((new PackedStringDecoder(new long[] {257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()))+" "+0+" "+delay.labels.lookupValue((new PackedStringDecoder(new long[] {6843002327063790989L, 2536880651470991020L}).toString()))+" "+100, delay.labels.lookupValue((new PackedStringDecoder(new long[] {-832321977300731423L, -5151116108266720965L}).toString())), JOptionPane.ERROR_MESSAGE);
                    rightLevelField.grabFocus();
                    updateData();
                    return;
                }
                delay.setRightMix(right,true);
                updateData();
            } catch (NumberFormatException ex) {
                JOptionPane.showMessageDialog(this, delay.labels.lookupValue((new PackedStringDecoder(new long[] {-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString())), delay.labels.lookupValue((new PackedStringDecoder(new long[] {-832321977300731423L, -5151116108266720965L}).toString())), JOptionPane.ERROR_MESSAGE);
                updateData();
                rightLevelField.grabFocus();
            }
        }else if(evt.getSource() == leftDelaySlider){
            delay.setLeftDelay(((float)leftDelaySlider.getValue())/1000,true);
        }else if(evt.getSource() == rightDelaySlider){
            delay.setRightDelay(((float)rightDelaySlider.getValue())/1000,true);
        }else if(evt.getSource() == leftLevelSlider){
            delay.setLeftMix(((float)leftLevelSlider.getValue())/100,true);
        }else if(evt.getSource() == rightLevelSlider){
            delay.setRightMix(((float)rightLevelSlider.getValue())/100,true);
        }
    }
    //change the effect
    @Override
    public void             itemStateChanged(ItemEvent evt) {
        // Each box change is passed straight to the effect with true, and updateData then shows
        // whatever the effect ended up holding.
        if(evt.getSource() == thirdCheckBox){
            // The ternary produces the same value as isSelected() alone.
            delay.setLinked((thirdCheckBox.isSelected())?true:false, true);
            updateData();
        }else if(evt.getSource() == firstCheckBox){
            delay.setLeftInvert((firstCheckBox.isSelected())?true:false, true);
            updateData();
        }else if(evt.getSource() == secondCheckBox){
            delay.setRightInvert((secondCheckBox.isSelected())?true:false, true);
            updateData();
        }
    }
    /**
     * Copies every value of the effect into the controls: fractions are multiplied back and cast
     * to int, which truncates, so a delay of 0.2567 shows as 256 on both the slider and the field.
     * setText fires no action event, and stateChanged ignores sliders without focus, but a
     * setSelected call that changes a box fires itemStateChanged. That handler then writes the
     * box's state back to the effect and calls this method again, and the nested call finds the
     * box already matching.
     */
    public void             updateData() {
        thirdCheckBox.setSelected((delay.linked)?true:false);
        // The slider and its field always get the same integer, so after any update the two show
        // the same value.
        leftDelaySlider.setValue((int)(delay.leftDelay*1000));
        leftDelayField.setText(Integer.toString((int)(delay.leftDelay*1000)));
        firstCheckBox.setSelected((delay.leftInvert)?true:false);
        leftLevelSlider.setValue((int)(delay.leftMix*100));
        leftLevelField.setText(Integer.toString((int)(delay.leftMix*100)));
        rightDelaySlider.setValue((int)(delay.rightDelay*1000));
        rightDelayField.setText(Integer.toString((int)(delay.rightDelay*1000)));
        secondCheckBox.setSelected((delay.rightInvert)?true:false);
        rightLevelSlider.setValue((int)(delay.rightMix*100));
        rightLevelField.setText(Integer.toString((int)(delay.rightMix*100)));
    }

    //tab order over the panel's controls
    private class FocusPolicy extends FocusTraversalPolicy {
        /**
         * Tab order starts at the left delay slider, which is also the default component.
         */
        @Override
        public Component getFirstComponent(Container cont) {
            return leftDelaySlider;
        }
        @Override
        public Component getLastComponent(Container cont) {
            // rightLevelField is also the fallback for getComponentBefore when a component is not
            // in the list.
            return rightLevelField;
        }
        @Override
        public Component getDefaultComponent(Container cont) {
            return leftDelaySlider;
        }
        @Override
        public Component getComponentAfter(Container cont,Component comp){
            // The forward cycle is: left delay slider, left delay field, left mix slider, left mix
            // field, left invert, then the same four controls on the right, right invert, linked,
            // and back to the start. Any component not listed goes to the left delay slider.
            if(comp == leftDelaySlider) return leftDelayField;
            else if(comp == leftDelayField) return leftLevelSlider;
            else if(comp == leftLevelSlider) return leftLevelField;
            else if(comp == leftLevelField) return firstCheckBox;
            else if(comp == firstCheckBox) return rightDelaySlider;
            else if(comp == rightDelaySlider) return rightDelayField;
            else if(comp == rightDelayField) return rightLevelSlider;
            else if(comp == rightLevelSlider) return rightLevelField;
            else if(comp == rightLevelField) return secondCheckBox;
            else if(comp == secondCheckBox) return thirdCheckBox;
            else if(comp == thirdCheckBox) return leftDelaySlider;
            else return leftDelaySlider;
        }
        @Override
        public Component getComponentBefore(Container cont,Component comp){
            // This is the exact reverse of getComponentAfter, so Shift+Tab from the left delay
            // slider goes to the linked box.
            if(comp == leftDelayField) return leftDelaySlider;
            else if(comp == leftLevelSlider) return leftDelayField;
            else if(comp == leftLevelField) return leftLevelSlider;
            else if(comp == firstCheckBox) return leftLevelField;
            else if(comp == rightDelaySlider) return firstCheckBox;
            else if(comp == rightDelayField) return rightDelaySlider;
            else if(comp == rightLevelSlider) return rightDelayField;
            else if(comp == rightLevelField) return rightLevelSlider;
            else if(comp == secondCheckBox) return rightLevelField;
            else if(comp == thirdCheckBox) return secondCheckBox;
            else if(comp == leftDelaySlider) return thirdCheckBox;
            else return rightLevelField;
        }
    }
}
