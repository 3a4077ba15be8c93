/*
 * Swing editor for a LowPassFilter: a combo box picks the order, and a text field and a
 * logarithmic slider set the cutoff, with a response graph repainted after each change. Live edits
 * (slider drags, Enter in the field, combo selection) call the filter's setters with addEvent
 * false. The matching focus-lost handler then repeats the change with addEvent true, so one undo
 * event covers the edit. Slider moves rewrite the field text and field commits move the slider.
 * updateData copies the filter's settings into the controls and resets its undo baseline.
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

 public class LowPassFilterPanel extends JPanel implements EffectPanelInterface,ActionListener,FocusListener,ChangeListener
 {
   JComboBox     orderBox;           //Filter order (2, 4, 6, or 8)
   JTextField    cutoffField;        //Cutoff frequency in Hz
   JSlider       cutoffSlider;       //Cutoff frequency slider
   private FrequencyResponsePanel2 graph;           //Shows filter response
   
   LowPassFilter filter;
   AudioFormat   format;
   
   public LowPassFilterPanel(final LowPassFilter f, final AudioFormat fmt)
   {
     super();
     
     //Box for controls
     JPanel innerPanel=new JPanel();
     GridBagLayout g=new GridBagLayout();
     GridBagConstraints gc=new GridBagConstraints();
     innerPanel.setLayout(g);
     
     //Filter Order
     JLabel label=new JLabel(f.translator.lookupValue(new PackedStringDecoder(new long[] {-6180099897401750568L, -7638182353534228694L}).toString())+":");
     gc.gridx=0;
     gc.gridy=0;
     gc.weightx=0;
     gc.weighty=1;
     gc.anchor=GridBagConstraints.NORTHWEST;
     gc.fill=GridBagConstraints.HORIZONTAL;
     g.setConstraints(label,gc);
     innerPanel.add(label);
     
     // Index i holds order 2*i+2, which the handlers and updateData use to convert between index
     // and order.
     String[] filterOrders = {"2","4","6","8"};  //data
     orderBox = new JComboBox(filterOrders);
     orderBox.setToolTipText(new PackedStringDecoder(new long[] {5737721222645642383L, -4428016842591807042L, 823163174948054120L, -8550801195898858095L, 8761608479701869333L}).toString());
     orderBox.addActionListener(this);
     orderBox.addFocusListener(this);
     
     gc.gridx=1;
     // insets belongs to the shared constraints object, so each change carries over to later
     // components until it is reset, as at the next label.
     gc.insets.left=5;  //Add a little space
     g.setConstraints(orderBox,gc);
     innerPanel.add(orderBox);
     
     //Cutoff frequency
     label=new JLabel(f.translator.lookupValue(new PackedStringDecoder(new long[] {-7013450826067570222L, -8589157286040441316L, -6944541110191400937L}).toString())+":");
     gc.gridx=0;
     gc.gridy=1;
     gc.insets.left=0;  //Back to normal
     gc.insets.top=5;
     g.setConstraints(label,gc);
     innerPanel.add(label);
     
     cutoffField = new JTextField(6);
     cutoffField.setToolTipText(f.translator.lookupValue(new PackedStringDecoder(new long[] {-1457022247004693850L, -4193509705283078251L, -811739442474020082L, 6769130533779709331L}).toString()));
     cutoffField.addActionListener(this);
     cutoffField.addFocusListener(this);
     
     gc.gridx=1;
     gc.insets.left=5;  //Add a little space
     g.setConstraints(cutoffField,gc);
     innerPanel.add(cutoffField);
     
     //Cutoff slider
     Hashtable labeltable=new Hashtable();
     // Label positions are every 200 slider units, a frequency step of 1000^0.2, about 3.98 times.
     labeltable.put(   0,new SmallLabel(new PackedStringDecoder(new long[] {-333049697822299150L, -5070280894418849788L}).toString()));
     labeltable.put( 200,new SmallLabel(new PackedStringDecoder(new long[] {6074090961093123249L, -7825567136833405293L}).toString()));
     labeltable.put( 400,new SmallLabel(new PackedStringDecoder(new long[] {2001583556751334654L, -7672156866254236332L}).toString()));
     labeltable.put( 600,new SmallLabel(new PackedStringDecoder(new long[] {-7583611956508115738L, 9006422038555899220L}).toString()));
     labeltable.put( 800,new SmallLabel(new PackedStringDecoder(new long[] {2794445000569298566L, -6998192867357204499L}).toString()));
     labeltable.put(1000,new SmallLabel(new PackedStringDecoder(new long[] {-4832174982543848014L, -8595265738605055671L}).toString()));
     // The range works out to 0..1000, since log base 1000 of 20/20 is 0 and of 20000/20 is 1;
     // value v maps to 20*1000^(v/1000) Hz, so 500 is about 632 Hz.
     cutoffSlider = new JSlider(JSlider.HORIZONTAL, (int)(1000*Math.log((double)20/(double)20)/Math.log(1000)), (int)(1000*Math.log((double)20000/(double)20)/Math.log(1000)), 0);
     cutoffSlider.setMajorTickSpacing(200);
     cutoffSlider.setMinorTickSpacing(50);
     cutoffSlider.setPaintTicks(true);
     cutoffSlider.setPaintLabels(true);
     cutoffSlider.setLabelTable(labeltable);
     cutoffSlider.setToolTipText(f.translator.lookupValue(new PackedStringDecoder(new long[] {-1457022247004693850L, -4193509705283078251L, -811739442474020082L, 6769130533779709331L}).toString()));
     cutoffSlider.addChangeListener(this);
     cutoffSlider.addFocusListener(this);
     
     // Column 3 with weightx 1 gives the slider the spare width; it shares row 1 with the cutoff
     // field.
     gc.gridx=3;
     gc.weightx=1;
     g.setConstraints(cutoffSlider,gc);
     innerPanel.add(cutoffSlider);
     
     
     //Set up main container
     GridBagLayout g2=new GridBagLayout();
     GridBagConstraints gc2=new GridBagConstraints();
     setLayout(g2);
     
     gc2.gridx=0;
     gc2.gridy=0;
     gc2.weightx=1;
     gc2.weighty=1;
     gc2.anchor=GridBagConstraints.NORTHWEST;
     gc2.fill=GridBagConstraints.HORIZONTAL;
     g2.setConstraints(innerPanel,gc2);
     add(innerPanel);
     
     //Graph
     graph=new FrequencyResponsePanel2(this,f);
     graph.setPreferredSize( new Dimension(100,120) );
     
     gc2.gridy=1;
     gc2.weighty=2;
     gc2.fill=GridBagConstraints.BOTH;
     gc2.insets.top=5;
     g2.setConstraints(graph,gc2);
     add(graph);
     
     // Must be set before updateData runs, as it reads and writes through filter.
     filter=f;
     format=fmt;
     
     //Custom focus traversal policy:
     setFocusTraversalPolicy(new FocusPolicy());
     
     //Begin with correct values
     updateData();
   }
   
   public void stateChanged(ChangeEvent e)
   {
     //Cutoff slider
     if((e.getSource()==cutoffSlider) && (cutoffSlider.hasFocus()))
     {
       // setValue calls made while the slider lacks focus are ignored here, which stops the slider
       // and field feeding back into each other; value 666 gives about 1991 Hz.
       filter.setCutoff((float)(20*Math.pow(1000, ((double)(cutoffSlider.getValue() / 1000.0f)))),false);
       graph.repaint();
       
       // No undo event yet; the slider's focusLost commits the field text with one.
       cutoffField.setText(Double.toString(FilterDesigner.roundTo(filter.cutoff,1)));
     }
     
   }
   
   public void focusGained(FocusEvent e){}
   public void focusLost(FocusEvent e)
   {
     if(e.getSource()==cutoffField)
     {
       try
       {
         // Leaving the field commits it; out-of-range or unparsable text shows a message, takes
         // focus back and restores the filter's current cutoff.
         float cutoff=Float.parseFloat(cutoffField.getText());
         if( (cutoff<20) || (cutoff>20000) )
         {
           JOptionPane.showMessageDialog(this,filter.translator.lookupValue(new PackedStringDecoder(new long[] {257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString())+' '+20+' '+filter.translator.lookupValue(new PackedStringDecoder(new long[] {6843002327063790989L, 2536880651470991020L}).toString())+' '+20000,filter.translator.lookupValue(new PackedStringDecoder(new long[] {-832321977300731423L, -5151116108266720965L}).toString()),JOptionPane.OK_OPTION);
           cutoffField.grabFocus();  //Prevents focus being shifted away
           cutoffField.setText(Double.toString(FilterDesigner.roundTo(filter.cutoff,1)));
           return;
         }
         // addEvent true records one undo step from lastCutoff, covering any earlier Enter presses
         // in the field.
         filter.setCutoff(cutoff,true);
         graph.repaint();
         
         // Inverse of the slider mapping: 2000 Hz gives log(100)/log(1000)*1000, slider value 666.
         cutoffSlider.setValue((int)(1000*Math.log(filter.cutoff/20.0f)/Math.log(1000)));
       }
       catch(NumberFormatException ex)
       {
         JOptionPane.showMessageDialog(this,filter.translator.lookupValue(new PackedStringDecoder(new long[] {-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()),filter.translator.lookupValue(new PackedStringDecoder(new long[] {-832321977300731423L, -5151116108266720965L}).toString()),JOptionPane.OK_OPTION);
         cutoffField.setText(Double.toString(FilterDesigner.roundTo(filter.cutoff,1)));
         cutoffField.grabFocus();  //Prevents focus being shifted away
       }
     }
     else if(e.getSource()==cutoffSlider)
     {
       try
       {
         // The field already holds the dragged cutoff from stateChanged, so committing its text
         // records the whole drag as one undo step.
         float cutoff=Float.parseFloat(cutoffField.getText());
         if( (cutoff<20) || (cutoff>20000) )
         {
           JOptionPane.showMessageDialog(this,filter.translator.lookupValue(new PackedStringDecoder(new long[] {257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString())+' '+20+' '+filter.translator.lookupValue(new PackedStringDecoder(new long[] {6843002327063790989L, 2536880651470991020L}).toString())+' '+20000,filter.translator.lookupValue(new PackedStringDecoder(new long[] {-832321977300731423L, -5151116108266720965L}).toString()),JOptionPane.OK_OPTION);
           cutoffField.grabFocus();  //Prevents focus being shifted away
           cutoffField.setText(Double.toString(FilterDesigner.roundTo(filter.cutoff,1)));
           return;
         }
         filter.setCutoff(cutoff,true);
         graph.repaint();
       }
       catch(NumberFormatException ex)
       {
         JOptionPane.showMessageDialog(this,filter.translator.lookupValue(new PackedStringDecoder(new long[] {-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()),filter.translator.lookupValue(new PackedStringDecoder(new long[] {-832321977300731423L, -5151116108266720965L}).toString()),JOptionPane.OK_OPTION);
         cutoffField.setText(Double.toString(FilterDesigner.roundTo(filter.cutoff,1)));
         cutoffField.grabFocus();  //Prevents focus being shifted away
       }
     }
     else if(e.getSource()==orderBox)
     {
       // Shifting the index left by one and adding 2 maps 0..3 to orders 2, 4, 6, 8.
       filter.setOrder( ( (orderBox.getSelectedIndex()<<1) + 2) ,true);
       graph.repaint();
     }
   }
   
   public void actionPerformed(ActionEvent e)
   {
     if(e.getSource()==cutoffField)
     {
       try
       {
         float cutoff=Float.parseFloat(cutoffField.getText());
         if( (cutoff<20) || (cutoff>20000) )
         {
           // Moving focus to the slider makes the field lose focus, so its focusLost handler shows
           // the range message and restores the text.
           cutoffSlider.grabFocus();  //Prevents focus being shifted away
           return;
         }
         // Enter applies the value live without an undo event; the field's later focus loss adds
         // one.
         filter.setCutoff(cutoff,false);
         graph.repaint();
         
         cutoffSlider.setValue((int)(1000*Math.log(filter.cutoff/20.0f)/Math.log(1000)));
       }
       catch(NumberFormatException ex)
       {
         cutoffSlider.grabFocus();  //Prevents focus being shifted away
         return;
       }
     }
     else if(e.getSource()==orderBox)
     {
       // The selection applies at once without undo; the focus-lost handler calls setOrder again
       // with addEvent true.
       filter.setOrder( ( (orderBox.getSelectedIndex()<<1) + 2) ,false);
       graph.repaint();
     }
   }
   
   //Set field info
   public void updateData()
   {
     // Inverse of the combo mapping: order 8 selects index 3.
     orderBox.setSelectedIndex( (filter.order-2)/2 );
     cutoffSlider.setValue((int)(1000*Math.log(filter.cutoff/20.0f)/Math.log(1000)));
     cutoffField.setText(Double.toString(FilterDesigner.roundTo(filter.cutoff,1)));
     
     //Update live effect
     try
     {
       // Parsing the displayed text sets the filter to exactly the value shown, so filter, field
       // and slider agree.
       float cutoff=Float.parseFloat(cutoffField.getText());
       if( (cutoff>=20) && (cutoff<=20000) )
       {
         filter.setCutoff(cutoff,false);
         graph.repaint();
         
         cutoffSlider.setValue((int)(1000*Math.log(filter.cutoff/20.0f)/Math.log(1000)));
       }
     }
     catch(NumberFormatException ex){ }
     
     if( (filter.cutoff<20) || (filter.cutoff>20000) )
       System.out.println(new PackedStringDecoder(new long[] {-1738372717904732982L, -3719247016611949657L, 8431881988699607138L, 5293813567521588499L, 2313334038644810278L, -3446341780448907785L, -7484346727656865994L, 7658632859425348000L, 6184200640455775969L}).toString());
     
     // Resets the undo baseline to the current cutoff, clamped to 20..20000 Hz, so the next
     // undoable change starts from here.
     filter.lastCutoff=Math.min(20000,Math.max(20,filter.cutoff));
   }
 

 /**
  * Tab order follows the position of the controls in the layout.
  */
 private class FocusPolicy extends LayoutFocusTraversalPolicy {
 }
}
