/*
 * Builds a Swing panel that edits a Limiter's ratio, threshold, attack, release and lookahead,
 * each on one grid row of label, text field and slider. Moving a slider or pressing Enter in a
 * field passes the new value to the matching limiter setter with a false flag. Losing focus passes
 * it with a true flag, and a field that loses focus with a bad entry shows an error dialog and
 * takes focus back. After a write, updateData reads the limiter's fields and rewrites every slider
 * and field, so the widgets always show what the limiter holds. Sliders store integer steps that
 * are scaled per parameter, a private policy fixes the Tab order, and all label, tooltip and
 * dialog text is fetched from limiter.store with decoded keys.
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
import java.util.Hashtable;
import java.util.Vector;

import javax.sound.sampled.AudioFormat;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class LimiterPanel extends JPanel implements EffectPanelInterface, ActionListener, FocusListener, ChangeListener  {
    
	/**
	 * Sliders hold integer positions, not the limiter's units: ratio is offset by 10, threshold is
	 * in tenths, attack and release are in milliseconds, and lookahead is used as is. Each is
	 * created with this panel as change and focus listener.
	 */
	JSlider ratioSlider=null, thresholdSlider=null, attackSlider=null, releaseSlider=null, lookaheadSlider=null;
	/**
	 * Text fields showing the same five values. The ratio field is disabled and has no listeners,
	 * so it only displays. The other four commit on Enter or on focus loss.
	 */
	JTextField ratioField=null, thresholdField=null, attackField=null, releaseField=null, lookaheadField=null;
        
    /**
     * Set near the end of the constructor, because the listeners and updateData read it through
     * this field. Until then the constructor uses its parameter of the same name for text lookups.
     */
    private Limiter limiter = null;
    
  /**
   * Builds all five rows with one GridBagConstraints object that is reused, so every setting
   * carries over to later cells unless it is changed. Column 0 holds the label, column 1 the field
   * with a left inset of 5, and column 2 the slider, which is the only column with weightx 1.0 and
   * so takes all extra width.
   */
  public LimiterPanel(Limiter limiter, AudioFormat audioformat) {
        GridBagLayout gridbaglayout = new GridBagLayout();
        GridBagConstraints gridbagconstraints = new GridBagConstraints();
        this.setLayout(gridbaglayout);

        // Label text is the value stored under a decoded key, followed by a colon. The same
        // pattern is used for every label, tooltip and dialog text below.
        JLabel label = new JLabel( limiter.store.lookupValue(new PackedStringDecoder( new long[]{-3869729131219276473L, -1422071404804487053L}).toString()) + ":" );
        gridbagconstraints.gridx = 0;
        gridbagconstraints.gridy = 0;
        gridbagconstraints.weightx = 0.0;
        // weighty 1.0 is never reset, so every row gets an equal share of spare height. Because
        // the anchor is NORTHWEST, the widgets sit at the top of their cells.
        gridbagconstraints.weighty = 1.0;
        gridbagconstraints.fill = GridBagConstraints.HORIZONTAL;
        gridbagconstraints.anchor = GridBagConstraints.NORTHWEST;
        gridbaglayout.setConstraints(label,gridbagconstraints);
        this.add(label);
        ratioField = new JTextField(8);
        // Disabled and left out of the focus order, so the ratio can only be changed with the
        // slider.
        ratioField.setEnabled(false);
        ratioField.setToolTipText( limiter.store.lookupValue(new PackedStringDecoder( new long[]{-7419022028775092026L, 5921992174449160418L, 2253775373310643485L, -6574387702772608183L, 4291422066019334734L}).toString()) );
        
        gridbagconstraints.gridx = 1;
        // Must be reset to 0 before each later label. Otherwise the labels would inherit the
        // 5-pixel gap meant for the fields.
        gridbagconstraints.insets.left = 5;
        gridbaglayout.setConstraints(ratioField,gridbagconstraints);
        this.add(ratioField);

        // Maps slider positions to tick captions. Position 0 is shown as 10:1 because stateChanged
        // adds 10 to the position before calling setRatio.
        Hashtable<Integer, SmallLabel> labelTable = new Hashtable();        
        labelTable.put(0, new SmallLabel("10:1") );
        labelTable.put(5, new SmallLabel("15:1") );
        labelTable.put(10, new SmallLabel("20:1") );
        // The range 0..10 gives ratios 10..20, and the start value 0 is replaced by the limiter's
        // own ratio once updateData runs at the end of the constructor.
        ratioSlider = new JSlider(JSlider.HORIZONTAL,0,10,0);
        ratioSlider.setMajorTickSpacing(5);
        ratioSlider.setMinorTickSpacing(1);
        ratioSlider.setPaintTicks(true);
        ratioSlider.setPaintLabels(true);
        ratioSlider.setLabelTable( labelTable);
        ratioSlider.addChangeListener(this);   
        ratioSlider.addFocusListener(this);
        ratioSlider.setToolTipText( limiter.store.lookupValue(new PackedStringDecoder( new long[]{-7419022028775092026L, 5921992174449160418L, 2253775373310643485L, -6574387702772608183L, 4291422066019334734L}).toString()) );
        
        gridbagconstraints.gridx = 2;
        gridbagconstraints.weightx = 1.0;
        gridbaglayout.setConstraints(ratioSlider,gridbagconstraints);
        this.add(ratioSlider);

        label =  new JLabel(limiter.store.lookupValue(new PackedStringDecoder( new long[]{1267683403194060348L, -8955175402899214104L, -642602795905283812L}).toString()) + ":");
        gridbagconstraints.gridx = 0;
        gridbagconstraints.gridy = 1;
        gridbagconstraints.weightx = 0.0;
        // Set once here and never cleared, so rows 1 to 4 all have a 5-pixel gap above them while
        // row 0 does not.
        gridbagconstraints.insets.top = 5;
        gridbagconstraints.insets.left = 0;
        gridbaglayout.setConstraints(label,gridbagconstraints);
        this.add(label);
        thresholdField = new JTextField(3);
        thresholdField.addFocusListener(this);   
        thresholdField.addActionListener(this);
        thresholdField.setToolTipText( limiter.store.lookupValue(new PackedStringDecoder( new long[]{3445966291871187509L, -2800164208115655668L, -2642802771129212386L, 7713160385090153739L, 5487917336912259213L}).toString()) );
        
        gridbagconstraints.gridx = 1;
        gridbagconstraints.insets.left = 5;
        gridbaglayout.setConstraints(thresholdField,gridbagconstraints);
        this.add(thresholdField);

        labelTable = new Hashtable();        
        labelTable.put(-50, new SmallLabel("  -5  ") );
        labelTable.put(-40, new SmallLabel("  -4  ") );
        labelTable.put(-30, new SmallLabel("  -3  ") );
        labelTable.put(-20, new SmallLabel("  -2  ") );
        labelTable.put(-10, new SmallLabel("  -1  ") );
        labelTable.put(0, new SmallLabel("  0  ") );
        // Stores tenths, so -50..0 covers thresholds -5.0 to 0.0, the same bounds the field
        // checks. For example, position -20 becomes setThreshold(-2.0).
        thresholdSlider = new JSlider(JSlider.HORIZONTAL,-50,0,-20);
        thresholdSlider.setMajorTickSpacing(10);
        thresholdSlider.setMinorTickSpacing(2);
        thresholdSlider.setPaintTicks(true);
        thresholdSlider.setPaintLabels(true);
        thresholdSlider.setLabelTable( labelTable);
        thresholdSlider.addChangeListener(this); 
        thresholdSlider.addFocusListener(this);
        thresholdSlider.setToolTipText( limiter.store.lookupValue(new PackedStringDecoder( new long[]{3445966291871187509L, -2800164208115655668L, -2642802771129212386L, 7713160385090153739L, 5487917336912259213L}).toString()) );
        
        gridbagconstraints.gridx = 2;
        gridbagconstraints.weightx = 1.0;
        gridbaglayout.setConstraints(thresholdSlider,gridbagconstraints);
        this.add(thresholdSlider);

        label =  new JLabel( limiter.store.lookupValue(new PackedStringDecoder( new long[]{-1112868209097689241L, -598564852898452909L, 8915245056554610188L}).toString()) + ":");
        gridbagconstraints.gridx = 0;
        gridbagconstraints.gridy = 2;
        gridbagconstraints.weightx = 0.0;
        gridbagconstraints.insets.left = 0;
        gridbaglayout.setConstraints(label,gridbagconstraints);
        this.add(label);
        attackField = new JTextField(5);
        attackField.addFocusListener(this);
        attackField.addActionListener(this);
        attackField.setToolTipText( limiter.store.lookupValue(new PackedStringDecoder( new long[]{-5276419700516098510L, 2289285857920417825L, -7923233597574080878L, -6627459973001343037L}).toString()) );
        
        gridbagconstraints.gridx = 1;
        gridbagconstraints.insets.left = 5;
        gridbaglayout.setConstraints(attackField,gridbagconstraints);
        this.add(attackField);

        labelTable = new Hashtable();        
        labelTable.put(0, new SmallLabel(" 0  ") );
        labelTable.put(5, new SmallLabel(" 5  ") );
        labelTable.put(10, new SmallLabel(" 10  ") );
        labelTable.put(15, new SmallLabel(" 15  ") );
        labelTable.put(20, new SmallLabel(" 20  ") );
        // Stores milliseconds, so 0..20 matches the field's check of 0 to 0.020 after it divides
        // by 1000.
        attackSlider = new JSlider(JSlider.HORIZONTAL,0,20,5);
        attackSlider.setMajorTickSpacing(5);
        attackSlider.setMinorTickSpacing(1);
        attackSlider.setPaintTicks(true);
        attackSlider.setPaintLabels(true);
        attackSlider.setLabelTable( labelTable);
        attackSlider.addChangeListener(this);   
        attackSlider.addFocusListener(this);
        attackSlider.setToolTipText( limiter.store.lookupValue(new PackedStringDecoder( new long[]{-5276419700516098510L, 2289285857920417825L, -7923233597574080878L, -6627459973001343037L}).toString()) );
        
        gridbagconstraints.gridx = 2;
        gridbagconstraints.weightx = 1.0;
        gridbaglayout.setConstraints(attackSlider,gridbagconstraints);
        this.add(attackSlider);

        label = new JLabel( limiter.store.lookupValue(new PackedStringDecoder( new long[]{-6179290264086907665L, 5690454644336457505L, -9070887935652679455L}).toString()) + ":");
        gridbagconstraints.gridx = 0;
        gridbagconstraints.gridy = 3;
        gridbagconstraints.weightx = 0.0;
        gridbagconstraints.insets.left = 0;
        gridbaglayout.setConstraints(label,gridbagconstraints);
        this.add(label);
        releaseField = new JTextField(5);
        releaseField.addFocusListener(this);
        releaseField.addActionListener(this);
        releaseField.setToolTipText( limiter.store.lookupValue(new PackedStringDecoder( new long[]{501184902658402308L, -1013711289062012473L, -423908393397257595L, 5350803262885447160L}).toString()) );
        
        gridbagconstraints.gridx = 1;
        gridbagconstraints.insets.left = 5;
        gridbaglayout.setConstraints(releaseField,gridbagconstraints);
        this.add(releaseField);

        labelTable = new Hashtable();        
        labelTable.put(0, new SmallLabel("0 ") );
        labelTable.put(100, new SmallLabel("100 ") );
        labelTable.put(200, new SmallLabel("200 ") );
        labelTable.put(300, new SmallLabel("300 ") );
        labelTable.put(400, new SmallLabel("400 ") );
        labelTable.put(500, new SmallLabel("500 ") );
        // Stores milliseconds, so 0..500 covers releases of 0 to 0.5. The minor ticks fall every
        // 20.
        releaseSlider = new JSlider(JSlider.HORIZONTAL,0,500,0);
        releaseSlider.setMajorTickSpacing(100);
        releaseSlider.setMinorTickSpacing(20);
        releaseSlider.setPaintTicks(true);
        releaseSlider.setPaintLabels(true);
        releaseSlider.setLabelTable( labelTable);
        releaseSlider.addChangeListener(this); 
        releaseSlider.addFocusListener(this);
        releaseSlider.setToolTipText( limiter.store.lookupValue(new PackedStringDecoder( new long[]{501184902658402308L, -1013711289062012473L, -423908393397257595L, 5350803262885447160L}).toString()) );
        
        gridbagconstraints.gridx = 2;
        gridbagconstraints.weightx = 1.0;
        gridbaglayout.setConstraints(releaseSlider,gridbagconstraints);
        this.add(releaseSlider);

        label = new JLabel( limiter.store.lookupValue(new PackedStringDecoder( new long[]{5747548562909144332L, 6841725514321096262L, -8106533276853305189L}).toString()) + ":");
        gridbagconstraints.gridx = 0;
        gridbagconstraints.gridy = 4;
        gridbagconstraints.weightx = 0.0;
        gridbagconstraints.insets.left = 0;
        gridbaglayout.setConstraints(label,gridbagconstraints);
        this.add(label);
        lookaheadField = new JTextField(5);
        lookaheadField.addFocusListener(this);
        lookaheadField.addActionListener(this);
        lookaheadField.setToolTipText( limiter.store.lookupValue(new PackedStringDecoder( new long[]{4431326918748779206L, 2854773749797461475L, -3265435433294888173L, 978415357884665308L, 3338360984532563252L, -2517607758641295580L, -6456910836059795906L}).toString()) );
        
        gridbagconstraints.gridx = 1;
        gridbagconstraints.insets.left = 5;
        gridbaglayout.setConstraints(lookaheadField,gridbagconstraints);
        this.add(lookaheadField);

        labelTable = new Hashtable();        
        labelTable.put(0, new SmallLabel("0 ") );
        labelTable.put(2, new SmallLabel("2   ") );
        labelTable.put(4, new SmallLabel("4   ") );
        labelTable.put(6, new SmallLabel("6   ") );
        labelTable.put(8, new SmallLabel("8   ") );
        labelTable.put(10, new SmallLabel("10  ") );
        // Used without scaling: the position itself is the lookahead, and the field checks the
        // same range of 0 to 10.
        lookaheadSlider = new JSlider(JSlider.HORIZONTAL,0,10,0);
        lookaheadSlider.setMajorTickSpacing(2);
        lookaheadSlider.setMinorTickSpacing(1);
        lookaheadSlider.setPaintTicks(true);
        lookaheadSlider.setPaintLabels(true);
        lookaheadSlider.setLabelTable( labelTable);
        lookaheadSlider.addChangeListener(this); 
        lookaheadSlider.addFocusListener(this);
        lookaheadSlider.setToolTipText( limiter.store.lookupValue(new PackedStringDecoder( new long[]{4431326918748779206L, 2854773749797461475L, -3265435433294888173L, 978415357884665308L, 3338360984532563252L, -2517607758641295580L, -6456910836059795906L}).toString()) );
        
        gridbagconstraints.gridx = 2;
        gridbagconstraints.weightx = 1.0;
        gridbaglayout.setConstraints(lookaheadSlider,gridbagconstraints);
        this.add(lookaheadSlider);

        // Must come before updateData and before any event can reach the listeners, because they
        // all read this field.
        this.limiter = limiter;
        // Focus order is decided by the FocusPolicy list rather than by the order in which widgets
        // were added.
        this.setFocusTraversalPolicy( new FocusPolicy());
        // Loads the limiter's current values into every slider and field, replacing the start
        // values given to the sliders. Each setValue that changes a slider fires stateChanged,
        // which is why this.limiter is already set.
        updateData();
    
    }

    /**
     * Handles Enter in one of the four editable fields. The text is parsed and range-checked, then
     * committed with the false flag and redrawn. On an out-of-range or unparsable entry, the
     * method only moves focus to the matching slider and writes nothing. The field then loses
     * focus, so focusLost runs its own check on the same text.
     */
    @Override
   public void actionPerformed(ActionEvent actionevent)
   {
      if(actionevent.getSource() == this.thresholdField) {
	    
            try {
                float threshold = Float.parseFloat(thresholdField.getText());
                // The bounds match the threshold slider range of -50..0 tenths. Since 0.0 itself
                // is allowed, "0" is accepted and "0.1" is rejected.
                if (threshold < -5.0f || threshold > 0.0f) {
                    thresholdSlider.grabFocus();
                    return;
                }
                limiter.setThreshold(threshold,false);
		updateData();
            }
            catch (NumberFormatException exc) {
                thresholdSlider.grabFocus();
                return;
            }
        
      }
      else if(actionevent.getSource() == this.attackField) {
            
            try {
                float attack = Float.parseFloat(attackField.getText());
                // The field is in milliseconds but the limiter takes seconds. Typing "5" gives
                // 0.005, which passes the 0.020 upper bound, while "25" gives 0.025 and is
                // rejected.
                attack = (attack / 1000.0f);
                if (attack < 0.0f || attack > 0.020f) {
                    attackSlider.grabFocus();
                    return;
                }
                limiter.setAttack(attack,false);
		updateData();
            }
            catch (NumberFormatException exc) {
                attackSlider.grabFocus();
                return;
            }        
      }

      else if(actionevent.getSource() == this.releaseField) {
            
            try {
                float release = Float.parseFloat(releaseField.getText());
                // Also converted from milliseconds. For example, "250" becomes 0.25, which is
                // inside the 0 to 0.5 range.
                release = (release / 1000.0f);
                if (release < 0.0f || release > 0.5f) {
                    releaseSlider.grabFocus();
                    return;
                }
                limiter.setRelease(release,false);
		updateData();
            }
            catch (NumberFormatException exc) {
                releaseSlider.grabFocus();
                return;
            }
        }
      else if(actionevent.getSource() == this.lookaheadField) {
            
            try {
                // Lookahead is passed unscaled, unlike attack and release. The field may hold a
                // fraction, but updateData shows it back cut down to an int.
                float lookahead = Float.parseFloat(lookaheadField.getText());
                if (lookahead < 0.0f || lookahead > 10.0f) {
                    lookaheadSlider.grabFocus();
                    return;
                }
                limiter.setLookahead(lookahead,false);
		updateData();
            }
            catch (NumberFormatException exc) {
                lookaheadSlider.grabFocus();
                return;
            }
      }
   }
   
    /**
     * Nothing needs to happen when a widget gains focus, because all checking and committing is
     * done on loss.
     */
    @Override
   public void focusGained(FocusEvent focusevent)
   {
     
   }

    /**
     * Commits a widget's value when it loses focus, passing true as the setter flag. A field is
     * parsed and range-checked first. On a bad entry it shows an error dialog, requests focus back
     * and calls updateData, so the text goes back to the limiter's current value. A slider commits
     * its current position with no check, since its range already matches the limits.
     */
    @Override
   public void focusLost(FocusEvent focusevent)
   {
     if(focusevent.getSource() == this.thresholdField) {

            try {
                float threshold = Float.parseFloat(thresholdField.getText());
                if (threshold < -5.0f || threshold > 0.0f) {
                	  // The message is a decoded lookup, then the lower bound, a second lookup and
                	  // the upper bound, joined with spaces. The dialog title comes from a third
                	  // lookup that all error dialogs here share.
                	  JOptionPane.showMessageDialog(this, this.limiter.store.lookupValue(new PackedStringDecoder( new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) 
                			  + " " + -5.0f + " " + this.limiter.store.lookupValue(new PackedStringDecoder( new long[]{6843002327063790989L, 2536880651470991020L}).toString())
                			  + " " + 0.0f,
                			  this.limiter.store.lookupValue(new PackedStringDecoder( new long[]{-832321977300731423L, -5151116108266720965L}).toString()),
                              JOptionPane.ERROR_MESSAGE);
                    // Requests focus back for the field the user left. updateData then overwrites
                    // the rejected text with the stored threshold, so the entry is discarded and
                    // not left for correcting.
                    thresholdField.grabFocus();
                    updateData();
                    return;
                }
                limiter.setThreshold(threshold,true);
                updateData();
        }
            catch (NumberFormatException exc) {
            	// Reached when Float.parseFloat cannot read the text, for example when the field
            	// is empty. The shared title is reused, but the message has no bounds because no
            	// number was read.
            	JOptionPane.showMessageDialog(this, 
                		this.limiter.store.lookupValue(new PackedStringDecoder( new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()),
            		this.limiter.store.lookupValue(new PackedStringDecoder( new long[]{-832321977300731423L, -5151116108266720965L}).toString()),
                        JOptionPane.ERROR_MESSAGE);
                thresholdField.grabFocus();
                updateData();
                return;
        }
     } else if(focusevent.getSource() == this.attackField) {
    
            try {
                float attack = Float.parseFloat(attackField.getText());
                attack = (attack / 1000.0f);
                if (attack < 0.0f || attack > 0.020f) {
                  // The bounds shown are 0 and 20 in milliseconds, the units the user types, even
                  // though the check above compares seconds against 0.020.
                  JOptionPane.showMessageDialog(this, this.limiter.store.lookupValue(new PackedStringDecoder( new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) 
              			  + " " + 0 + " " + this.limiter.store.lookupValue(new PackedStringDecoder( new long[]{6843002327063790989L, 2536880651470991020L}).toString())
              			  + " " + 20,
              			  this.limiter.store.lookupValue(new PackedStringDecoder( new long[]{-832321977300731423L, -5151116108266720965L}).toString()),
                            JOptionPane.ERROR_MESSAGE);
                    attackField.grabFocus();
                    updateData();
                    return;
                }
                limiter.setAttack(attack,true);
		updateData();
            }
            catch (NumberFormatException exc) {
                JOptionPane.showMessageDialog(this, 
                		this.limiter.store.lookupValue(new PackedStringDecoder( new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()),
                		this.limiter.store.lookupValue(new PackedStringDecoder( new long[]{-832321977300731423L, -5151116108266720965L}).toString()),
                            JOptionPane.ERROR_MESSAGE);
                attackField.grabFocus();
                updateData();
                return;
            }        
    } else if(focusevent.getSource() == this.releaseField) {
            
            try {
                float release = Float.parseFloat(releaseField.getText());
                release = (release / 1000.0f);
                if (release < 0.0f || release > 0.5f) {
                                      // The bounds shown are 0 and 500 milliseconds, which match
                                      // the 0.5-second check after the division by 1000.
                                      JOptionPane.showMessageDialog(this, this.limiter.store.lookupValue(new PackedStringDecoder( new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) 
                            			  + " " + 0 + " " + this.limiter.store.lookupValue(new PackedStringDecoder( new long[]{6843002327063790989L, 2536880651470991020L}).toString())
                            			  + " " + 500,
                            		this.limiter.store.lookupValue(new PackedStringDecoder( new long[]{-832321977300731423L, -5151116108266720965L}).toString()),
                            JOptionPane.ERROR_MESSAGE);
                    releaseField.grabFocus();
                    updateData();
                    return;
                }
                limiter.setRelease(release,true);
                updateData();
        }
            catch (NumberFormatException exc) {
                JOptionPane.showMessageDialog(this, 
                		this.limiter.store.lookupValue(new PackedStringDecoder( new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()),
                		this.limiter.store.lookupValue(new PackedStringDecoder( new long[]{-832321977300731423L, -5151116108266720965L}).toString()),
                            JOptionPane.ERROR_MESSAGE);
                releaseField.grabFocus();
                updateData();
                return;
            }
        } else if(focusevent.getSource() == this.lookaheadField) {
    
            try {
                float lookahead = Float.parseFloat(lookaheadField.getText());
                if (lookahead < 0.0f || lookahead > 10.0f) {
                 
                              // Here the bounds are shown as floats, so they print as 0.0 and
                              // 10.0. The attack and release messages print int bounds instead.
                              JOptionPane.showMessageDialog(this, this.limiter.store.lookupValue(new PackedStringDecoder( new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) 
                            			  + " " + 0.0f + " " + this.limiter.store.lookupValue(new PackedStringDecoder( new long[]{6843002327063790989L, 2536880651470991020L}).toString())
                            			  + " " + 10.0f,
                            			  this.limiter.store.lookupValue(new PackedStringDecoder( new long[]{-832321977300731423L, -5151116108266720965L}).toString()),
                                          JOptionPane.ERROR_MESSAGE);
                    lookaheadField.grabFocus();
                    updateData();
                    return;
                }
                limiter.setLookahead(lookahead,true);
                updateData();
        }
            catch (NumberFormatException exc) {
                JOptionPane.showMessageDialog(this, 
                		this.limiter.store.lookupValue(new PackedStringDecoder( new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()),
                		this.limiter.store.lookupValue(new PackedStringDecoder( new long[]{-832321977300731423L, -5151116108266720965L}).toString()),
                            JOptionPane.ERROR_MESSAGE);
                lookaheadField.grabFocus();
                updateData();
                return;
            }
        } else if(focusevent.getSource() == this.ratioSlider) {
            // Sliders commit again on focus loss with the true flag, using the same scaling as
            // stateChanged. Position 5, for example, gives setRatio(15, true). No updateData
            // follows, because the widgets already show this value.
            limiter.setRatio(10 + ratioSlider.getValue(), true);
    } else if(focusevent.getSource() == this.thresholdSlider) {
            limiter.setThreshold(thresholdSlider.getValue()/10.0f, true);
    } else if(focusevent.getSource() == this.attackSlider) {
            limiter.setAttack(attackSlider.getValue()/1000.0f, true);
    } else if(focusevent.getSource() == this.releaseSlider) {
            limiter.setRelease(releaseSlider.getValue()/1000.0f, true);
    } else if(focusevent.getSource() == this.lookaheadSlider) {
            limiter.setLookahead(lookaheadSlider.getValue(), true);
    }
   }

    /**
     * Runs on every slider change, including one made by updateData's own setValue calls. Each
     * change converts the position to limiter units, calls the setter with false and redraws. When
     * the redraw sets a slider to the value it already holds, no further event fires, so the loop
     * ends.
     */
    @Override
   public void stateChanged(ChangeEvent changeevent)
   {
     if(changeevent.getSource() == this.ratioSlider) {
            // Adds the slider's 10 offset, so positions 0..10 set ratios 10..20.
            limiter.setRatio(10 + ratioSlider.getValue(), false);
            updateData();
    } else if(changeevent.getSource() == this.thresholdSlider) {
            // Divides by 10.0f so that float division keeps the tenths: position -35 becomes -3.5.
            limiter.setThreshold(thresholdSlider.getValue()/10.0f, false);
            updateData();
    } else if(changeevent.getSource() == this.attackSlider) {
            // Converts milliseconds to seconds: position 12 becomes 0.012.
            limiter.setAttack(attackSlider.getValue()/1000.0f, false);
            updateData();
    } else if(changeevent.getSource() == this.releaseSlider) {
            limiter.setRelease(releaseSlider.getValue()/1000.0f, false);
            updateData();
    } else if(changeevent.getSource() == this.lookaheadSlider) {
            limiter.setLookahead(lookaheadSlider.getValue(), false);
            updateData();
    }
   }
    
    /**
     * Copies the limiter's public ratio, threshold, attack, release and lookahead fields into the
     * widgets, using the reverse of the scaling in stateChanged. Each (int) cast drops any
     * fraction toward zero, so a value finer than one slider step is shown by its truncated step.
     */
    public void updateData() {

            // The ratio text is the float followed by a decoded suffix. The slider gets the ratio
            // minus its 10 offset.
            ratioSlider.setValue((int)(limiter.ratio - 10));
            ratioField.setText(Float.toString(limiter.ratio) +
            		new PackedStringDecoder( new long[]{-4151325392248270620L, 5319164335512519156L}).toString());
            
            // A threshold of -2.35 becomes position -23, while the field still shows the full
            // float.
            thresholdSlider.setValue((int)(limiter.threshold*10));
            thresholdField.setText(Float.toString(limiter.threshold));
            
            // Both widgets show whole milliseconds. An attack of 0.0125 shows as 12, because the
            // cast drops the fraction.
            attackSlider.setValue((int)(limiter.attack*1000));
            attackField.setText(Integer.toString((int)(limiter.attack*1000)));
            
            releaseSlider.setValue((int)(limiter.release*1000));
            releaseField.setText(Integer.toString((int)(limiter.release*1000)));
            
            // Only the whole part of lookahead is shown, so a committed value of 2.7 appears as 2
            // in both widgets.
            lookaheadSlider.setValue((int)(limiter.lookahead));
            lookaheadField.setText(Integer.toString((int)(limiter.lookahead)));
        } 
   
    /**
     * Tab order over the nine editable widgets: the ratio slider first, then each field followed
     * by its slider. The disabled ratio field is left out, and the order wraps around at both
     * ends.
     */
    private class FocusPolicy extends FocusTraversalPolicy {
            
            /**
             * Filled once in the constructor, which must run after the widgets exist. The outer
             * class creates this policy only after building them all.
             */
            Vector<Component> order = null;
            
            private FocusPolicy() {
                super();
                order = new Vector<Component>();
                order.add(ratioSlider);
                order.add(thresholdField);
                order.add(thresholdSlider);
                order.add(attackField);
                order.add(attackSlider);
                order.add(releaseField);
                order.add(releaseSlider);
                order.add(lookaheadField);
                order.add(lookaheadSlider);
            }
            
            /**
             * Moves forward past any invisible entries. A component not in the list has index -1,
             * so it goes to index 0. Going past the end wraps to index 0, which is returned
             * without a visibility check.
             */
            @Override
            public Component getComponentAfter(Container focusCycleRoot, Component aComponent) {
                int pos = order.indexOf(aComponent);
                pos++;
                while (pos < order.size() && !order.get(pos).isVisible()) 
                    pos++;
                if (pos >= order.size())
                    pos = 0;
                return order.get(pos);
            }
        
            /**
             * Mirrors getComponentAfter going backward. A component not in the list gives -2 and
             * wraps to the last entry, and from the ratio slider at index 0 it also wraps to the
             * last entry.
             */
            @Override
            public Component getComponentBefore(Container focusCycleRoot, Component aComponent) {
                int pos = order.indexOf(aComponent);
                pos--;
                while (pos >= 0 && !order.get(pos).isVisible()) 
                    pos--;
                if (pos < 0) 
                    pos = order.size()-1;
                return order.get(pos);
            }
        
            /**
             * Default and first are both the ratio slider, which is where focus lands when the
             * cycle starts.
             */
            @Override
            public Component getDefaultComponent(Container focusCycleRoot) {
                return order.get(0);
        }
        
            @Override
            public Component getFirstComponent(Container focusCycleRoot) {
                return order.get(0);
            }
        
            /**
             * Always the lookahead slider, whether or not it is visible.
             */
            @Override
            public Component getLastComponent(Container focusCycleRoot) {
                return order.get(order.size()-1);
            }      
    }
   

}
