/*
 * Builds the Swing editor for a band-stop filter: an order combo box, two frequency text fields
 * each paired with a logarithmic slider, a ratio readout and a link checkbox, above a
 * BandStopResponsePanel that is repainted after each change. Edits go into the shared
 * BandStopFilter through its setters. The panel then reads filter.highFrequency and
 * filter.lowFrequency back to refresh the sibling controls and the ratio. The lower field and
 * slider drive highFrequency, and the upper ones drive lowFrequency. Slider moves apply only while
 * the slider has focus, fields apply on Enter or on focus loss, and updateData pushes the filter's
 * whole state into the controls.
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
import javax.swing.LayoutFocusTraversalPolicy;

/**
 * The panel is itself the listener for every control, so each handler dispatches on e.getSource()
 * and must test each source it cares about.
 */
public class BandStopFilterPanel extends JPanel implements EffectPanelInterface, ActionListener, FocusListener, ItemListener, ChangeListener {

  /**
   * Selection index i stands for filter order 2+2i, so the four entries give orders 2, 4, 6 and 8;
   * updateData applies the inverse (order-2)/2.
   */
  JComboBox orderBox;
  JTextField lowerFreqField;
  JSlider lowerFreqSlider;
  JTextField upperFreqField;
  JSlider upperFreqSlider;
  /**
   * Shows highFrequency divided by lowFrequency after FilterDesigner.roundTo with 2; every path
   * that changes either frequency rewrites it.
   */
  private JLabel ratioLabel;
  JCheckBox linkCheckBox;

  /**
   * Draws the filter response from the filter it is given; each setter call in this class is
   * followed by its repaint so the curve tracks the controls.
   */
  private BandStopResponsePanel responseView;
  BandStopFilter filter;
  AudioFormat format;


  public BandStopFilterPanel(BandStopFilter filter, AudioFormat format) {
  
    // Four rows: order, lower frequency, upper frequency, then ratio and link checkbox. Labels sit
    // in column 0, fields and the ratio in column 1, and sliders and the checkbox in column 3.
    JPanel controlPanel = new JPanel();
    GridBagLayout gl = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    controlPanel.setLayout(gl);
  
    JLabel label = new JLabel(filter.translator.lookupValue(new PackedStringDecoder(
                new long[]{-6180099897401750568L,-7638182353534228694L}
									).toString())+":");
    // This one GridBagConstraints object is reused for every cell, so insets, weightx, fill and
    // anchor carry over to later controls unless reset explicitly.
    c.gridx = 0;
    c.gridy= 0;
    c.weightx = 0;
    c.weighty = 1;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.HORIZONTAL;
    gl.setConstraints(label, c);
    controlPanel.add(label);



    // Only the position in this array matters to the filter, through the index-to-order mapping;
    // the strings are just what the user sees.
    String [] slopes = new String [] {"2", "4", "6", "8"};
    orderBox = new JComboBox(slopes);
    orderBox.setToolTipText(new PackedStringDecoder(
                new long[]{5737721222645642383L,-4428016842591807042L,823163174948054120L,
-8550801195898858095L,8761608479701869333L}
								       ).toString());
    orderBox.addActionListener(this);
    orderBox.addFocusListener(this);
    c.gridx = 1;
    // The 5-pixel left gap separates each field from its label and is set back to 0 before the
    // next label is placed.
    c.insets.left = 5;
    gl.setConstraints(orderBox, c);
    controlPanel.add(orderBox);


    label = new JLabel(filter.translator.lookupValue(new PackedStringDecoder(
                new long[]{-7013450826067570222L,-8589157286040441316L,-6944541110191400937L}
									).toString())+":");
    c.gridx = 0;
    c.gridy= 1;
    c.insets.left = 0;
    // The 5-pixel top inset is never reset in this panel, so rows 2 and 3 keep the same spacing.
    c.insets.top= 5;
    gl.setConstraints(label, c);
    controlPanel.add(label);
    lowerFreqField = new JTextField(6);
    lowerFreqField.setToolTipText(filter.translator.lookupValue(new PackedStringDecoder(
                new long[]{-4586403227643379997L,-8786909230644047935L,-235154554272378322L,
2352828911769812125L,-3520592121636412860L,-5615020063042612423L}
								       ).toString()));
    lowerFreqField.addActionListener(this);
    lowerFreqField.addFocusListener(this);
    c.gridx = 1;
    c.insets.left = 5;
    gl.setConstraints(lowerFreqField, c);
    controlPanel.add(lowerFreqField);

    // One label table is shared by both sliders, keyed at the major tick positions 0, 200, ...,
    // 1000. Through the slider mapping these positions fall at about 20, 80, 317, 1262, 5024 and
    // 20000 Hz.
    Hashtable table = new Hashtable();
    table.put(new Integer(0), new SmallLabel(new PackedStringDecoder(
                new long[]{-333049697822299150L,-5070280894418849788L}
									       ).toString()));
    table.put(new Integer(200), new SmallLabel(new PackedStringDecoder(
                new long[]{6074090961093123249L,-7825567136833405293L}
									       ).toString()));
    table.put(new Integer(400), new SmallLabel(new PackedStringDecoder(
                new long[]{2001583556751334654L,-7672156866254236332L}
									       ).toString()));
    table.put(new Integer(600), new SmallLabel(new PackedStringDecoder(
                new long[]{-7583611956508115738L,9006422038555899220L}
									       ).toString()));
    table.put(new Integer(800), new SmallLabel(new PackedStringDecoder(
                new long[]{2794445000569298566L,-6998192867357204499L}
									       ).toString()));
    table.put(new Integer(1000), new SmallLabel(new PackedStringDecoder(
                new long[]{-4832174982543848014L,-8595265738605055671L}
									).toString()));
    // slider positions 0..1000 map logarithmically onto 20 Hz .. 20 kHz
    lowerFreqSlider = new JSlider(0, 
				     (int)(1000.*Math.log(1.)/Math.log(1000.)), 
				     (int)(1000.*Math.log(1000.)/Math.log(1000.))
				     ,
				     0);
    // Orientation argument 0 is horizontal, and the bounds evaluate to exactly 0 and 1000 because
    // log 1 is 0 and log 1000/log 1000 is 1.
    lowerFreqSlider.setMajorTickSpacing(200);
    lowerFreqSlider.setMinorTickSpacing(50);
    lowerFreqSlider.setPaintTicks(true);
    lowerFreqSlider.setPaintLabels(true);
    lowerFreqSlider.setLabelTable(table);
    lowerFreqSlider.setToolTipText(filter.translator.lookupValue(new PackedStringDecoder(
                new long[]{-4586403227643379997L,-8786909230644047935L,-235154554272378322L,
2352828911769812125L,-3520592121636412860L,-5615020063042612423L}
								       ).toString()));
    lowerFreqSlider.addChangeListener(this);
    lowerFreqSlider.addFocusListener(this);
    c.gridx = 3;
    // Weight 1 gives the slider column all spare width; weightx is set back to 0 before the next
    // label so labels stay narrow.
    c.weightx = 1;
    gl.setConstraints(lowerFreqSlider, c);
    controlPanel.add(lowerFreqSlider);



    label = new JLabel(filter.translator.lookupValue(new PackedStringDecoder(
                new long[]{-3875096661000634223L,-9093564045451960134L,8568615362210546286L}
									   ).toString())+":");
    c.gridx = 0;
    c.gridy= 2;
    c.weightx = 0;
    c.insets.left = 0;
    gl.setConstraints(label, c);
    controlPanel.add(label);
    upperFreqField = new JTextField(6);
    upperFreqField.setToolTipText(filter.translator.lookupValue(new PackedStringDecoder(
                new long[]{3149901039030505881L,7256453529078949360L,1573115935961373386L,
1018681656320782841L}
								       ).toString()));
    upperFreqField.addActionListener(this);
    upperFreqField.addFocusListener(this);
    c.gridx = 1;
    c.insets.left = 5;
    gl.setConstraints(upperFreqField, c);
    controlPanel.add(upperFreqField);
    // Uses the same 0..1000 logarithmic range and label table as the lower slider, so equal
    // positions mean equal frequencies on both.
    upperFreqSlider = new JSlider(0, 
				     (int)(1000.*Math.log(1.)/Math.log(1000.)), 
				     (int)(1000.*Math.log(1000.)/Math.log(1000.))
				     ,
				     0);
    upperFreqSlider.setMajorTickSpacing(200);
    upperFreqSlider.setMinorTickSpacing(50);
    upperFreqSlider.setPaintTicks(true);
    upperFreqSlider.setPaintLabels(true);
    upperFreqSlider.setLabelTable(table);
    upperFreqSlider.setToolTipText(filter.translator.lookupValue(new PackedStringDecoder(
                new long[]{3149901039030505881L,7256453529078949360L,1573115935961373386L,
1018681656320782841L}
								     ).toString()));
    upperFreqSlider.addChangeListener(this);
    upperFreqSlider.addFocusListener(this);
    c.gridx = 3;
    c.weightx = 1;
    gl.setConstraints(upperFreqSlider, c);
    controlPanel.add(upperFreqSlider);


    label = new JLabel(filter.translator.lookupValue(new PackedStringDecoder(
                new long[]{8912694684864055816L,718995476511557510L}
									   ).toString())+":");
    c.gridx = 0;
    c.gridy= 3;
    c.weightx = 0;
    c.insets.left = 0;
    gl.setConstraints(label, c);
    controlPanel.add(label);
    // The blank text gives the label a nonzero preferred width until updateData writes the first
    // ratio.
    ratioLabel = new JLabel("       ");
    ratioLabel.setToolTipText(filter.translator.lookupValue(new PackedStringDecoder(
                new long[]{5917206549635808653L,-1739886721408143036L,-470834652270654950L,
1950801562110265040L,2604674287128465418L,-2668219722510644079L,-5056536680616718186L,
7666058846444648926L,7961681663480167316L,2450213069537119816L}
								).toString()));
    c.gridx = 1;
    c.insets.left = 5;
    gl.setConstraints(ratioLabel, c);
    controlPanel.add(ratioLabel);
    // Toggling this box reaches the filter only through itemStateChanged, which calls
    // setRatioLocked; the frequency handlers read filter.ratioLocked to decide whether to refresh
    // the opposite controls.
    linkCheckBox = new JCheckBox(filter.translator.lookupValue(new PackedStringDecoder(
                new long[]{1360821573097119156L,502767531517527925L}
								    ).toString()));
    linkCheckBox.setToolTipText(filter.translator.lookupValue(new PackedStringDecoder(
                new long[]{2160539947533656019L,-6139757496581451560L,9044590272638375725L,
7886106426017500509L,2881519923264807164L,683913949534011041L,588015832332289849L,
-6057310416658253838L,-72693336683845924L}
								  ).toString()));
    linkCheckBox.addItemListener(this);
    c.gridx = 3;
    gl.setConstraints(linkCheckBox, c);
    controlPanel.add(linkCheckBox);
  
  

    // The panel itself stacks controlPanel above the response view in a second GridBagLayout.
    JPanel mainPanel = this;
    gl = new GridBagLayout();
    c = new GridBagConstraints();
    mainPanel.setLayout(gl);
    c.gridx = 0;
    c.gridy = 0;
    c.weightx = 1.;
    c.weighty = 1.;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.HORIZONTAL;
    gl.setConstraints(controlPanel, c);
    mainPanel.add(controlPanel);
    responseView = new BandStopResponsePanel(this, filter);
    responseView.setPreferredSize(new Dimension(100, 120));
    c.gridy= 1;
    // Weight 2 against the control panel's 1 gives the response view two thirds of any extra
    // height, and BOTH lets it fill its cell.
    c.weighty = 2;
    c.fill = GridBagConstraints.BOTH;
    c.insets.top = 5; 
    gl.setConstraints(responseView, c);
    mainPanel.add(responseView);


    // Both fields are assigned only after every listener is registered; updateData must come after
    // this because it reads this.filter.
    this.filter = filter;
    this.format = format;
    setFocusTraversalPolicy(new FocusPolicy());
    // Fills every control from the filter's current order, frequencies and lock state.
    updateData();
  }
 
  /**
   * Slider position p becomes 20*1000^(p/1000) Hz; for example p=500 gives 20*31.62, about 632.5
   * Hz. The hasFocus tests let only user-driven moves reach the filter. The setValue calls
   * elsewhere also fire this event but are ignored, so a typed frequency is not replaced by the
   * slider's integer-quantized value.
   */
  public void stateChanged(ChangeEvent e) {
    if (e.getSource() == lowerFreqSlider){
      if (lowerFreqSlider.hasFocus()){
	// Slider drags pass false as the setter's second argument, like Enter in a field; focusLost
	// passes true.
	filter.setHighFrequency((float)(20.*Math.pow(1000., lowerFreqSlider.getValue()/1000.f)), false);
	responseView.repaint();
	lowerFreqField.setText(Double.toString( 
   	       	     FilterDesigner.roundTo( filter.highFrequency, 1)) );
        ratioLabel.setText(Float.toString(
              (float)(FilterDesigner.roundTo( filter.highFrequency/filter.lowFrequency, 2))));
	// With the ratio locked, the opposite slider and field are refreshed from filter.lowFrequency.
	// The inverse mapping (int)(1000*ln(f/20)/ln 1000) truncates, so 1000 Hz gives 566.3 and the
	// slider lands on 566.
	if (filter.ratioLocked){
	  upperFreqSlider.setValue(
	       (int)(1000.*Math.log(filter.lowFrequency/20.f)/Math.log(1000.))
	       );
	  upperFreqField.setText(Double.toString( 
   	       	    FilterDesigner.roundTo( filter.lowFrequency, 1)) );
	  // Records the refreshed opposite frequency as the filter's saved value.
	  filter.setSavedLowFrequency(filter.lowFrequency);
	} 
      }
    } else if (e.getSource() == upperFreqSlider)
      if (upperFreqSlider.hasFocus()){
	// Mirrors the lower-slider branch: this slider drives lowFrequency, and when the ratio is
	// locked the lower controls are refreshed from highFrequency.
	filter.setLowFrequency((float)(20.*Math.pow(1000., upperFreqSlider.getValue()/1000.f)), false);
	responseView.repaint();
	upperFreqField.setText(Double.toString( 
   	       	     FilterDesigner.roundTo( filter.lowFrequency, 1)) );
        ratioLabel.setText(Float.toString(
              (float)(FilterDesigner.roundTo( filter.highFrequency/filter.lowFrequency, 2))));
	if (filter.ratioLocked){
	  lowerFreqSlider.setValue(
	       (int)(1000.*Math.log(filter.highFrequency/20.f)/Math.log(1000.))
	       );
	  lowerFreqField.setText(Double.toString( 
   	       	    FilterDesigner.roundTo( filter.highFrequency, 1)) );
	  filter.setSavedHighFrequency(filter.highFrequency);
	} 
      }
  }

  /**
   * Nothing is done on focus gain; the method exists only to complete FocusListener.
   */
  public void focusGained(FocusEvent e){}

  /**
   * Commits input when a control loses focus. Field values must lie in 20..20000 inclusive, so
   * "15" and "25000" are rejected and "20" is accepted. Rejected or unparsable text brings up an
   * error dialog, and the field gets back the filter's current value and the focus.
   */
  public void focusLost(FocusEvent e) {
    if (e.getSource() == lowerFreqField) {
      try {
	float f = Float.parseFloat(lowerFreqField.getText());
	if (f < 20 || f > 20000) {	  
	  JOptionPane.showMessageDialog(this, 
			   filter.translator.lookupValue(new PackedStringDecoder(
                new long[]{257312679122593613L,7936489067468602544L,6694758559394131604L,
1580916504526628262L,6109156734638860564L}
										 ).toString())
					 +' '
					 + 20 + ' ' 				   
					 +filter.translator.lookupValue(new PackedStringDecoder(
                new long[]{6843002327063790989L,2536880651470991020L}
									       ).toString())
					 + ' '
					 +20000,		 
					 filter.translator.lookupValue(new PackedStringDecoder(
                new long[]{-832321977300731423L,-5151116108266720965L}
								      ).toString()), 
					 JOptionPane.ERROR_MESSAGE);

	  // Focus is requested before the text is restored, so the user stays in the field that was
	  // rejected.
	  lowerFreqField.grabFocus();
	  lowerFreqField.setText(Double.toString( 
				FilterDesigner.roundTo( filter.highFrequency, 1)) );

	  return;
	}
	// Valid text is applied with true, and then the slider is placed from the value the filter now
	// holds rather than from the raw input.
	filter.setHighFrequency(f, true);
	responseView.repaint();
	lowerFreqSlider.setValue((int)(1000.*Math.log(filter.highFrequency/20.f)/Math.log(1000.)));
	ratioLabel.setText(Float.toString(
           (float)(FilterDesigner.roundTo( filter.highFrequency/filter.lowFrequency, 2)))); 
	if ( filter.ratioLocked ) {
	  upperFreqSlider.setValue((int)(1000.*Math.log(
					filter.lowFrequency/20.f)/Math.log(1000.)));
	  upperFreqField.setText(Double.toString( 
				FilterDesigner.roundTo( filter.lowFrequency, 1)) );
	  filter.setSavedLowFrequency(filter.lowFrequency);

	}
      } catch (NumberFormatException exc) {
	JOptionPane.showMessageDialog(this, 
				 filter.translator.lookupValue(new PackedStringDecoder(
                new long[]{-8815990025439667567L,3236633105094173803L,-4527637844346866811L,
7633433101949060775L,8110237259030098446L}
								      ).toString()), 
				 filter.translator.lookupValue(new PackedStringDecoder(
                new long[]{-832321977300731423L,-5151116108266720965L}
								      ).toString()), 
				      JOptionPane.ERROR_MESSAGE);
	lowerFreqField.setText(Double.toString( 
			       FilterDesigner.roundTo( filter.highFrequency, 1)) );
	lowerFreqField.grabFocus();
      }
    } else if (e.getSource() == upperFreqField) {
      try {
	// Same checks as the lower field, but applied to lowFrequency, with the lower controls
	// refreshed when the ratio is locked.
	float f = Float.parseFloat(upperFreqField.getText());
	if (f < 20 || f > 20000) {	  
	  JOptionPane.showMessageDialog(this, 
				   filter.translator.lookupValue(new PackedStringDecoder(
                new long[]{257312679122593613L,7936489067468602544L,6694758559394131604L,
1580916504526628262L,6109156734638860564L}
										 ).toString())
					 +' '
					 + 20 + ' ' 				   
					 +filter.translator.lookupValue(new PackedStringDecoder(
                new long[]{6843002327063790989L,2536880651470991020L}
									       ).toString())
					 + ' '
					 +20000,
					 filter.translator.lookupValue(new PackedStringDecoder(
                new long[]{-832321977300731423L,-5151116108266720965L}
								      ).toString()),
					 JOptionPane.ERROR_MESSAGE);
	  upperFreqField.grabFocus();
	  upperFreqField.setText(Double.toString( 
				FilterDesigner.roundTo( filter.lowFrequency, 1)) );

	  return;
	}
	filter.setLowFrequency(f, true);
	responseView.repaint();
	upperFreqSlider.setValue((int)(1000.*Math.log(filter.lowFrequency/20.f)/Math.log(1000.)));
	ratioLabel.setText(Float.toString(
              (float)(FilterDesigner.roundTo( filter.highFrequency/filter.lowFrequency, 2)))); 
	if ( filter.ratioLocked ) {
	  lowerFreqSlider.setValue((int)(1000.*Math.log(
					filter.highFrequency/20.f)/Math.log(1000.)));
	  lowerFreqField.setText(Double.toString( 
				FilterDesigner.roundTo( filter.highFrequency, 1)) );
	  filter.setSavedHighFrequency(filter.highFrequency);
	}
      } catch (NumberFormatException exc) {
	JOptionPane.showMessageDialog(this, 
				 filter.translator.lookupValue(new PackedStringDecoder(
                new long[]{-8815990025439667567L,3236633105094173803L,-4527637844346866811L,
7633433101949060775L,8110237259030098446L}
								      ).toString()), 
				 filter.translator.lookupValue(new PackedStringDecoder(
                new long[]{-832321977300731423L,-5151116108266720965L}
								      ).toString()), 
				      JOptionPane.ERROR_MESSAGE);
	upperFreqField.setText(Double.toString( 
			       FilterDesigner.roundTo( filter.lowFrequency, 1)) );
	upperFreqField.grabFocus();
      }
    } else if (e.getSource() == lowerFreqSlider) {
      try {
	float f = Float.parseFloat(lowerFreqField.getText());
	// A field's text can be out of range at this point, since the field can hold text that was
	// never accepted; the same dialog and restore steps then run as for the field itself.
	if (f < 20 || f > 20000) {	  
	  
	  JOptionPane.showMessageDialog(this, 
				   filter.translator.lookupValue(new PackedStringDecoder(
                new long[]{257312679122593613L,7936489067468602544L,6694758559394131604L,
1580916504526628262L,6109156734638860564L}
								      ).toString())
					 +' '
					 + 20 + ' ' 				   
					 +filter.translator.lookupValue(new PackedStringDecoder(
                new long[]{6843002327063790989L,2536880651470991020L}
									  ).toString())
					 + ' '
					 +20000,
					 filter.translator.lookupValue(new PackedStringDecoder(
                new long[]{-832321977300731423L,-5151116108266720965L}
								  ).toString()), 
					 JOptionPane.ERROR_MESSAGE);
	  lowerFreqField.grabFocus();
	  lowerFreqField.setText(Double.toString( 
				FilterDesigner.roundTo( filter.highFrequency, 1)) );

	  return;
	}
	filter.setHighFrequency(f, true);
	responseView.repaint();
	ratioLabel.setText(Float.toString(
              (float)(FilterDesigner.roundTo( filter.highFrequency/filter.lowFrequency, 2)))); 
	if ( filter.ratioLocked ) {
	  upperFreqSlider.setValue((int)(1000.*Math.log(
					filter.lowFrequency/20.f)/Math.log(1000.)));
	  upperFreqField.setText(Double.toString( 
				FilterDesigner.roundTo( filter.lowFrequency, 1)) );
	  filter.setSavedLowFrequency(filter.lowFrequency);
	}
      } catch (NumberFormatException exc) {
	JOptionPane.showMessageDialog(this, 
				 filter.translator.lookupValue(new PackedStringDecoder(
                new long[]{-8815990025439667567L,3236633105094173803L,-4527637844346866811L,
7633433101949060775L,8110237259030098446L}
								      ).toString()), 
				 filter.translator.lookupValue(new PackedStringDecoder(
                new long[]{-832321977300731423L,-5151116108266720965L}
								      ).toString()), 
				      JOptionPane.ERROR_MESSAGE);
	lowerFreqField.setText(Double.toString( 
			       FilterDesigner.roundTo( filter.highFrequency, 1)) );
	lowerFreqField.grabFocus();
      }
    } else if (e.getSource() == upperFreqSlider) {
      try {
	// Upper-slider counterpart: its field text is parsed, checked against 20..20000 and applied to
	// lowFrequency.
	float f = Float.parseFloat(upperFreqField.getText());
	if (f < 20 || f > 20000) {	  
	  JOptionPane.showMessageDialog(this, 
				 filter.translator.lookupValue(new PackedStringDecoder(
                new long[]{257312679122593613L,7936489067468602544L,6694758559394131604L,
1580916504526628262L,6109156734638860564L}
								      ).toString())
					 +' '
					 + 20 + ' ' 				   
					 +filter.translator.lookupValue(new PackedStringDecoder(
                new long[]{6843002327063790989L,2536880651470991020L}
									  ).toString())
					 + ' '
					 +20000,
					 filter.translator.lookupValue(new PackedStringDecoder(
                new long[]{-832321977300731423L,-5151116108266720965L}
								  ).toString()), 
					 JOptionPane.ERROR_MESSAGE);
	  upperFreqField.grabFocus();
	  upperFreqField.setText(Double.toString( 
				FilterDesigner.roundTo( filter.lowFrequency, 1)) );

	  return;
	}
	filter.setLowFrequency(f, true);
	responseView.repaint();
	ratioLabel.setText(Float.toString(
              (float)(FilterDesigner.roundTo( filter.highFrequency/filter.lowFrequency, 2)))); 
	if ( filter.ratioLocked ) {
	  lowerFreqSlider.setValue((int)(1000.*Math.log(
					filter.highFrequency/20.f)/Math.log(1000.)));
	  lowerFreqField.setText(Double.toString( 
				FilterDesigner.roundTo( filter.highFrequency, 1)) );
	  filter.setSavedHighFrequency(filter.highFrequency);
	}
      } catch (NumberFormatException exc) {
	JOptionPane.showMessageDialog(this, 
				 filter.translator.lookupValue(new PackedStringDecoder(
                new long[]{-8815990025439667567L,3236633105094173803L,-4527637844346866811L,
7633433101949060775L,8110237259030098446L}
								      ).toString()), 
				 filter.translator.lookupValue(new PackedStringDecoder(
                new long[]{-832321977300731423L,-5151116108266720965L}
								      ).toString()), 
				      JOptionPane.ERROR_MESSAGE);
	upperFreqField.setText(Double.toString( 
			       FilterDesigner.roundTo( filter.lowFrequency, 1)) );
	upperFreqField.grabFocus();
      }
    } else if (e.getSource() == orderBox) { 
      // The shift doubles the index, so index 2 gives order 6. Leaving the combo box re-applies
      // the current selection with true.
      filter.setOrder(2+(orderBox.getSelectedIndex()<<1), true);
      responseView.repaint();      
    }

  }

  /**
   * Handles Enter in a field and selection in the combo box. Bad field input shows no dialog here.
   * Moving focus to the slider makes the field lose focus, so focusLost checks the same text again
   * and reports the error.
   */
  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == lowerFreqField) {
      try {
	float f = Float.parseFloat(lowerFreqField.getText());
	if (f < 20 || f > 20000) {	  
	  lowerFreqSlider.grabFocus();
	  return;
	} 
	// Enter passes false, unlike the focus-loss path; the slider and ratio are then refreshed from
	// the filter's stored value.
	filter.setHighFrequency(f, false);
	responseView.repaint();
	lowerFreqSlider.setValue((int)(1000.*Math.log(filter.highFrequency/20.f)/Math.log(1000.)));
        ratioLabel.setText(Float.toString(
              (float)(FilterDesigner.roundTo( filter.highFrequency/filter.lowFrequency, 2))));
	if ( filter.ratioLocked ) {
	  upperFreqSlider.setValue((int)(1000.*Math.log(
					filter.lowFrequency/20.f)/Math.log(1000.)));
	  upperFreqField.setText(Double.toString( 
				FilterDesigner.roundTo( filter.lowFrequency, 1)) );
	  filter.setSavedLowFrequency(filter.lowFrequency);
	}
      } catch (NumberFormatException exc) {
	lowerFreqSlider.grabFocus();
      }
    } else if (e.getSource() == upperFreqField) {
      try {
	float f = Float.parseFloat(upperFreqField.getText());
	// Out-of-range upper input takes the same route through the upper slider's focus to
	// focusLost's dialog.
	if (f < 20 || f> 20000) {	  
	  upperFreqSlider.grabFocus();
	  return;
	}
	filter.setLowFrequency(f, false);
	responseView.repaint();
	upperFreqSlider.setValue((int)(1000.*Math.log(filter.lowFrequency/20.f)/Math.log(1000.)));
        ratioLabel.setText(Float.toString(
              (float)(FilterDesigner.roundTo( filter.highFrequency/filter.lowFrequency, 2)))); 
	if ( filter.ratioLocked ) {
	  lowerFreqSlider.setValue((int)(1000.*Math.log(
					filter.highFrequency/20.f)/Math.log(1000.)));
	  lowerFreqField.setText(Double.toString( 
				FilterDesigner.roundTo( filter.highFrequency, 1)) );
	  filter.setSavedHighFrequency(filter.highFrequency);
	}
      } catch (NumberFormatException exc) {
	upperFreqSlider.grabFocus();
      }
    } else if (e.getSource() == orderBox) {
      // A new selection applies at once with false; this also runs when updateData calls
      // setSelectedIndex, because a combo box selection fires an ActionEvent.
      filter.setOrder(2+(orderBox.getSelectedIndex()<<1), false);
      responseView.repaint();
    }
  }

  /**
   * Copies filter state into every control, mapping the order back to an index (order 8 gives
   * index 3) and placing sliders with the inverse logarithmic mapping. It then reparses the text
   * it has just written, so the filter takes the value each field shows. Finally it records both
   * frequencies as saved values.
   */
  public void updateData() {
    orderBox.setSelectedIndex((filter.order-2)/2);
    lowerFreqSlider.setValue((int)(1000.*Math.log(filter.highFrequency/20.f)/Math.log(1000.)));
    lowerFreqField.setText(Double.toString( 
				FilterDesigner.roundTo( filter.highFrequency, 1)) );
    upperFreqSlider.setValue((int)(1000.*Math.log(filter.lowFrequency/20.f)/Math.log(1000.)));
    upperFreqField.setText(Double.toString( 
				FilterDesigner.roundTo( filter.lowFrequency, 1)) );
    ratioLabel.setText(Float.toString(
                 (float)(FilterDesigner.roundTo( filter.highFrequency/filter.lowFrequency, 2))));
    // A checkbox fires itemStateChanged only when its state actually changes, and then passes the
    // same lock value straight back to the filter.
    linkCheckBox.setSelected(filter.ratioLocked);
    // Parse failures and out-of-range text are ignored silently here, leaving the filter frequency
    // as it was, since no user is waiting for a dialog.
    try{
      float f = Float.parseFloat(lowerFreqField.getText());
      if (f >= 20 && f <= 20000) {
	filter.setHighFrequency(f, false);
	responseView.repaint();
	lowerFreqSlider.setValue((int)(1000.*Math.log(filter.highFrequency/20.f)/Math.log(1000.)));
	ratioLabel.setText(Float.toString(
              (float)(FilterDesigner.roundTo( filter.highFrequency/filter.lowFrequency, 2)))); 
	if ( filter.ratioLocked) {
	  upperFreqSlider.setValue((int)(1000.*Math.log(
					filter.lowFrequency/20.f)/Math.log(1000.)));
	  upperFreqField.setText(Double.toString( 
				FilterDesigner.roundTo( filter.lowFrequency, 1)) );
	  filter.setSavedLowFrequency(filter.lowFrequency);
	}
      } 
    } catch (NumberFormatException exc) {
    }
    // Runs after the lower pass, so when the ratio is locked the upper field's value is applied
    // last and sets the final highFrequency shown in the lower controls.
    try{
      float f = Float.parseFloat(upperFreqField.getText());
      if (f >= 20 && f <= 20000) {
	filter.setLowFrequency(f, false);
	responseView.repaint();
	upperFreqSlider.setValue((int)(1000.*Math.log(filter.lowFrequency/20.f)/Math.log(1000.)));
        ratioLabel.setText(Float.toString(
              (float)(FilterDesigner.roundTo( filter.highFrequency/filter.lowFrequency, 2)))); 
	if ( filter.ratioLocked ) {
	  lowerFreqSlider.setValue((int)(1000.*Math.log(
					filter.highFrequency/20.f)/Math.log(1000.)));
	  lowerFreqField.setText(Double.toString( 
				FilterDesigner.roundTo( filter.highFrequency, 1)) );
	  filter.setSavedHighFrequency(filter.highFrequency);
	}
      }
    } catch (NumberFormatException exc) {

    }
      // Both saved values are written unconditionally, whether or not the reparsing passes above
      // succeeded.
      filter.setSavedHighFrequency(filter.highFrequency);
      filter.setSavedLowFrequency(filter.lowFrequency);
 
  }

  /**
   * Selecting and deselecting both fire this event, so the filter's lock always follows the
   * checkbox state.
   */
  public void itemStateChanged(ItemEvent e) {
    if (e.getSource() == linkCheckBox) 
      filter.setRatioLocked(linkCheckBox.isSelected());
  }  

  /**
   * Tab order follows the position of the controls in the layout.
   */
  private class FocusPolicy extends LayoutFocusTraversalPolicy {
  }
}
