/*
 * Lets the user set a TriangleWave's frequency from 20 Hz to 22 kHz through a text field and a
 * logarithmic slider that are kept in step. Slider moves made while the slider has focus set the
 * frequency and rewrite the field. Enter or leaving the field parses and range-checks the text,
 * sets the frequency and calls updateData to move both controls to the stored value. Bad text on
 * leaving the field brings up an error dialog and restores the field from the wave.
 */
package com.evdelor.orgeneratorpack;

import com.evdelor.orgenerator.GeneratorPanelInterface;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;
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

public class TriangleWavePanel extends JPanel implements GeneratorPanelInterface, ActionListener, FocusListener, ChangeListener
{

	JTextField frequencyField;
	JSlider frequencySlider;
	/**
	 * Assigned only at the end of the constructor, so the constructor reads messages from its
	 * parameter instead.
	 */
	private TriangleWave triangleWave;

	public TriangleWavePanel(TriangleWave triangleWave)
	{
		  GridBagLayout layout = new GridBagLayout();
		  GridBagConstraints c = new GridBagConstraints();
		  this.setLayout(layout);

		  // Label and tooltip texts are translated through the wave's message table, whose lookup
		  // hands back its key unchanged when that table is unloaded or empty.
		  JLabel frequencyLabel = new JLabel(triangleWave.messages.lookup(new SeededText(new long[]{-7013450826067570222L, -8589157286040441316L, -6944541110191400937L}).toString())+":");
		  c.gridx = 0;  
		  c.gridy = 0;
		  c.weightx = 0;
		  c.weighty = 1;
		  c.fill = GridBagConstraints.HORIZONTAL;
		  c.anchor = GridBagConstraints.NORTHWEST;
		  layout.setConstraints(frequencyLabel, c);
          this.add(frequencyLabel);

          // Six columns wide; Enter fires actionPerformed and leaving the field fires focusLost,
          // and both validate the typed value.
          frequencyField = new JTextField(6);
          frequencyField.setToolTipText(triangleWave.messages.lookup(new SeededText(new long[]{3594738171255039262L, 6695208491968450530L, 8402015503979243815L, 7893887481021857808L}).toString()));
          frequencyField.addActionListener(this);
          frequencyField.addFocusListener(this);
          // Column 1 stays empty; the constraint object is reused, so the left inset of 5 also
          // applies to the slider.
          c.gridx = 2;
          c.insets.left = 5;
          layout.setConstraints(frequencyField, c);
          this.add(frequencyField);

          // Slider positions 0..1000 map logarithmically onto 20 Hz..22 kHz
          Hashtable<Integer, JLabel> labels = new Hashtable<Integer, JLabel>();
          labels.put(0, new SmallFontLabel("20"));
          labels.put(200, new SmallFontLabel("80"));
          labels.put(400, new SmallFontLabel("330"));
          labels.put(600, new SmallFontLabel("1,350"));
          labels.put(800, new SmallFontLabel("5,400"));
          labels.put(1000, new SmallFontLabel("22,000"));

          // The bounds are the log mapping applied to 20/20 and 22000/20, i.e. 0 and 1000; the
          // slider starts at 0 until updateData moves it.
          frequencySlider = new JSlider(JSlider.HORIZONTAL, (int)(1000*Math.log((double)1)/Math.log((double)1100)), (int)(1000*Math.log((double)1100)/Math.log((double)1100)), 0);
          frequencySlider.setMajorTickSpacing(200);
          frequencySlider.setMinorTickSpacing(50);
          frequencySlider.setPaintTicks(true);
          frequencySlider.setPaintLabels(true);
          frequencySlider.setLabelTable(labels);
          frequencySlider.setToolTipText(triangleWave.messages.lookup(new SeededText(new long[]{3594738171255039262L, 6695208491968450530L, 8402015503979243815L, 7893887481021857808L}).toString()));
          frequencySlider.addChangeListener(this);
          frequencySlider.addFocusListener(this);
          c.gridx = 3;
          c.weightx = 1;
          layout.setConstraints(frequencySlider, c);
          this.add(frequencySlider);

          this.triangleWave = triangleWave;

          this.setFocusTraversalPolicy(new FocusPolicy());

          updateData();
	}

	  @Override
	  public void stateChanged(ChangeEvent event)
	  {
	     // The focus test ignores changes made by updateData's setValue: without it, typing 1000
	     // would set slider position 558, which maps back to about 996 Hz and would overwrite the
	     // typed value.
	     if(event.getSource()==frequencySlider && frequencySlider.hasFocus())
	     {
	          // Inverse of the mapping in updateData: position 500 gives 20 * 1100^0.5, about 663
	          // Hz.
	          triangleWave.setFrequency((float)(20.0*Math.pow(1100.0, frequencySlider.getValue()/1000.0f)));
	    	  frequencyField.setText(Double.toString(XmlLookupTable.roundToDecimals(triangleWave.frequency,3)));
	     }
	  }

	  @Override
	  public void actionPerformed(ActionEvent event)
	  {
		      if(event.getSource()==frequencyField)
		      {
		         try
		         {
		            float frequency = Float.parseFloat(frequencyField.getText());
		            // Out-of-range or unparsable text moves focus to the slider, which makes the
		            // field lose focus, so focusLost shows the error and restores the field.
		            if(frequency < 20.0f || frequency > 22000.0f)
		            {
		            	frequencySlider.grabFocus(); 
					    return;  
		            }
		            triangleWave.setFrequency(frequency);
		    	    updateData();
				    return;  
		         }
		         catch(NumberFormatException x)
		         {
	                 frequencySlider.grabFocus(); 
				     return;  
		         }
		      }
	  }	

	  @Override
	  public void focusGained(FocusEvent event)
	  {
	  }

	  @Override
	  public void focusLost(FocusEvent event)
	  {
	      // The slider is also registered for focus events, but only the field's loss of focus is
	      // handled.
	      if(event.getSource()==frequencyField)
	      {
	         try
	         {
	            float frequency = Float.parseFloat(frequencyField.getText());
	            if(frequency < 20.0f || frequency > 22000.0f)
	            {
	                // The message states the accepted range, 20 to 22000, between two translated
	                // phrases; focus goes back to the field so the user can correct it, and
	                // updateData puts the current frequency back in the field.
	                JOptionPane.showMessageDialog(this, triangleWave.messages.lookup(new SeededText(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString())+" "+20+" "+triangleWave.messages.lookup(new SeededText(new long[]{6843002327063790989L, 2536880651470991020L}).toString())+" "+22000, triangleWave.messages.lookup(new SeededText(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE); 
	                frequencyField.grabFocus(); 	       
	                updateData();
				    return;  
	            }
	            triangleWave.setFrequency(frequency);
	            updateData();
			    return;  
	         }
	         catch(NumberFormatException x)
	         {
	             JOptionPane.showMessageDialog(this, triangleWave.messages.lookup(new SeededText(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()), triangleWave.messages.lookup(new SeededText(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE); 
	             updateData();
	             frequencyField.grabFocus(); 	       
		         return;  
	         }
	      }
	  }
	 	
	  public void updateData()
	  {
		  // Maps the frequency onto 0..1000 as 1000 * log(f/20) / log(1100), truncated: 20 Hz
		  // gives 0, 22000 Hz gives 1000, 1000 Hz gives 558.
		  frequencySlider.setValue((int)(1000*Math.log(triangleWave.frequency/20.0f)/Math.log((double)1100)));
		  frequencyField.setText(Double.toString(XmlLookupTable.roundToDecimals(triangleWave.frequency,3)));
	  }

	  // Keeps keyboard focus cycling between the text field and the slider
	  private class FocusPolicy extends ContainerOrderFocusTraversalPolicy
	  {
	 
	        @Override
	        public Component getDefaultComponent(Container c)
	        {
		           return frequencyField;
	     	}

	        @Override
	        public Component getLastComponent(Container c)
	        {
		           return frequencySlider;           
	        }

	        @Override
	        public Component getFirstComponent(Container c)
	        {
		           return frequencyField;
	     	}

	        @Override
	        public Component getComponentBefore(Container c, Component component)
		    {
	            // Both directions just toggle between the two controls, so Tab and Shift+Tab
	            // behave alike, and any other component leads to the field.
	            if (component==frequencyField)
	            {
	            	return frequencySlider;
	            }
	            if (component==frequencySlider){
	            	return frequencyField;
	            } 
	            return frequencyField;
	     	}

	        @Override
	        public Component getComponentAfter(Container c, Component component)
	     	{
	            if (component==frequencyField)
	            {
	            	return frequencySlider;
	            }
	            if (component==frequencySlider){
	            	return frequencyField;
	            } 
	            return frequencyField;
	     	}
	 
	  }

}
