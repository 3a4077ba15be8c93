/*
 * Builds a Swing form for editing a SineSweep: a duration field, a start and an end frequency
 * field each paired with a slider, and a logarithmic check box. The panel listens to its own
 * controls, validates each edit and writes accepted values straight into the sweep; updateData
 * then redraws all six controls from the sweep, so the sweep is the single source of truth. Both
 * sliders use a logarithmic 0–1000 scale spanning 20 Hz to 22 kHz. Pressing Enter on a bad value
 * only moves focus away, which fires focusLost, where the error dialog is shown and focus
 * returned. A nested focus policy fixes the tab order.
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
 * Registers itself as the action, focus, item and change listener of its own controls and tells
 * them apart by comparing each event source with the fields below.
 */
public class SineSweepPanel extends JPanel implements GeneratorPanelInterface,
		ActionListener, FocusListener, ItemListener, ChangeListener {

	
	JTextField durationField;
	JTextField startFrequencyField;
	JSlider startFrequencySlider;
	JTextField endFrequencyField;
	JSlider endFrequencySlider;
	JCheckBox logarithmicCheckBox;
	/**
	 * The model being edited; the panel reads and writes its duration, startFrequency,
	 * endFrequency, logarithmic and translator fields directly as well as through its setters.
	 */
	private SineSweep sweep;
	
	public SineSweepPanel(SineSweep sineSweep)
	{
		super();
		GridBagLayout layout = new GridBagLayout();
        // One constraints object is reused for every component; setConstraints takes a copy, so
        // values set for one component (insets, weightx, gridy) carry over to the next unless
        // changed, which is why each label resets insets.left to 0.
        GridBagConstraints constraints = new GridBagConstraints();
        super.setLayout(layout);
        // Label texts and tooltips come from the sweep's translator; the sweep field is not yet
        // assigned here, so the constructor uses the parameter.
        JLabel durationLabel = new JLabel(sineSweep.translator.lookup(new SeededText(new long[]{2113965947880469035L,6256684203098005487L,-3788355701089134678L}).toString())+":");
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 0.0;  // reset weight
        constraints.weighty = 1;  // reset weight
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        layout.setConstraints(durationLabel, constraints);
        this.add(durationLabel);
        
        durationField = new JTextField(4);
        durationField.setToolTipText(sineSweep.translator.lookup(new SeededText(new long[]{-6884043485947030013L,-2988170350060422606L,-55651864577951458L,8752216328181928937L,5675965514116141788L}).toString()));
        durationField.addActionListener(this);
        durationField.addFocusListener(this);
        constraints.gridx = 1;
        constraints.insets.left = 5;
        layout.setConstraints(durationField, constraints);
        this.add(durationField);
        
        JLabel startFreqLabel = new JLabel(sineSweep.translator.lookup(new SeededText(new long[]{4500043127248231566L,-5834248991685957665L,6250715423986304478L,-7506818941532318432L}).toString())+":");
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.insets.left = 0;
        constraints.insets.top = 5;
        layout.setConstraints(startFreqLabel, constraints);
        this.add(startFreqLabel);
        
        startFrequencyField = new JTextField(6);
        startFrequencyField.setToolTipText(sineSweep.translator.lookup(new SeededText(new long[]{-7071309741108979839L,-4910633394188697064L,8551168243362266003L,327624246853813321L,2412896376935132378L}).toString()));
        startFrequencyField.addActionListener(this);
        startFrequencyField.addFocusListener(this);
        constraints.gridx = 1;
        constraints.insets.left = 5;
        layout.setConstraints(startFrequencyField, constraints);
        this.add(startFrequencyField);
        
        // Tick labels shared by both sliders; each key v is marked with roughly 20·1100^(v/1000)
        // Hz, e.g. 400 gives 20·1100^0.4 ≈ 329, shown as 330.
        Hashtable labelTable = new Hashtable();
        labelTable.put(0, new SmallFontLabel("20"));
        labelTable.put(200, new SmallFontLabel("80"));
        labelTable.put(400, new SmallFontLabel("330"));
        labelTable.put(600, new SmallFontLabel("1,350"));
        labelTable.put(800, new SmallFontLabel("5,400"));
        labelTable.put(1000, new SmallFontLabel("22,000"));
        
        // The bounds reduce to 0 and 1000 (log 1 = 0, log 1100 / log 1100 = 1); the position is
        // the exponent of a logarithmic frequency scale that stateChanged and updateData convert
        // to and from hertz.
        startFrequencySlider = new JSlider(JSlider.HORIZONTAL, (int)(1000*Math.log(1)/Math.log(1100)), (int)(1000*Math.log(1100)/Math.log(1100)), 0);
        startFrequencySlider.setMajorTickSpacing(200);
        startFrequencySlider.setMinorTickSpacing(50);
        startFrequencySlider.setPaintTicks(true);
        startFrequencySlider.setPaintLabels(true);
        startFrequencySlider.setLabelTable(labelTable);
        startFrequencySlider.setToolTipText(sineSweep.translator.lookup(new SeededText(new long[]{-7071309741108979839L,-4910633394188697064L,8551168243362266003L,327624246853813321L,2412896376935132378L}).toString()));
        startFrequencySlider.addChangeListener(this);
        startFrequencySlider.addFocusListener(this);
        constraints.gridx = 2;
        // Gives the slider column horizontal weight; this value stays in the shared constraints
        // for every component added after it.
        constraints.weightx = 1.0;
        layout.setConstraints(startFrequencySlider, constraints);
        this.add(startFrequencySlider);	
        
        JLabel endFreqLabel = new JLabel(sineSweep.translator.lookup(new SeededText(new long[]{-3495318430188758117L,2869764805170434515L,-7684263205416384922L,5269325441186462628L}).toString())+":");
        constraints.gridx = 0;
        constraints.gridy = 2;
        constraints.insets.left = 0;
        constraints.insets.top = 5;
        layout.setConstraints(endFreqLabel, constraints);
        this.add(endFreqLabel);
        
        endFrequencyField = new JTextField(6);
        endFrequencyField.setToolTipText(sineSweep.translator.lookup(new SeededText(new long[]{-907936676659297907L,-895722871954283660L,-135357637800598022L,3985152654120892502L,-4381331713105374155L}).toString()));
        endFrequencyField.addActionListener(this);
        endFrequencyField.addFocusListener(this);
        constraints.gridx = 1;
        constraints.insets.left = 5;
        layout.setConstraints(endFrequencyField, constraints);
        this.add(endFrequencyField);
        
        // Same 0–1000 logarithmic scale and shared tick labels as the start slider.
        endFrequencySlider = new JSlider(JSlider.HORIZONTAL, (int)(1000*Math.log(1)/Math.log(1100)), (int)(1000*Math.log(1100)/Math.log(1100)), 0);
        endFrequencySlider.setMajorTickSpacing(200);
        endFrequencySlider.setMinorTickSpacing(50);
        endFrequencySlider.setPaintTicks(true);
        endFrequencySlider.setPaintLabels(true);
        endFrequencySlider.setLabelTable(labelTable);
        endFrequencySlider.setToolTipText(sineSweep.translator.lookup(new SeededText(new long[]{-907936676659297907L,-895722871954283660L,-135357637800598022L,3985152654120892502L,-4381331713105374155L}).toString()));
        endFrequencySlider.addChangeListener(this);
        endFrequencySlider.addFocusListener(this);
        constraints.gridx = 2;
        constraints.weightx = 1.0;
        layout.setConstraints(endFrequencySlider, constraints);
        this.add(endFrequencySlider);
        
        JLabel logarithmicLabel = new JLabel(sineSweep.translator.lookup(new SeededText(new long[]{-4078796587080452953L,-2401330717706027518L,-6110029313402519976L}).toString()));
        constraints.gridx = 0;
        constraints.gridy = 3;
        constraints.insets.left = 0;
        constraints.insets.top = 5;
        layout.setConstraints(logarithmicLabel, constraints);
        this.add(logarithmicLabel);
        
        // Created with empty text; the label in column 0 supplies the caption.
        logarithmicCheckBox = new JCheckBox("");
        logarithmicCheckBox.addItemListener(this);
        logarithmicCheckBox.setToolTipText(sineSweep.translator.lookup(new SeededText(new long[]{7495954316826723554L,-2933974670622641870L,-6214566479532505093L,885326400668885537L,-8731604045743158784L,-7830027185420032102L,-6758534128392601480L}).toString()));
        constraints.gridx = 1;
        constraints.insets.left = 5;
        layout.setConstraints(logarithmicCheckBox, constraints);
        this.add(logarithmicCheckBox);
        
        // Must be assigned before updateData, which reads the sweep to fill every control.
        sweep = sineSweep;
        super.setFocusTraversalPolicy(new FocusPolicy(this));
        // Fills every control from the sweep's current values so the form opens showing them.
        updateData();
	}

	// ChangeListener method
	public void stateChanged(ChangeEvent changeEvent)
	{
		// The setValue calls in updateData also fire this event; acting only while the slider has
		// focus keeps those programmatic moves from writing the truncated slider position back
		// into the sweep.
		if( changeEvent.getSource() == startFrequencySlider )
		{
			if( startFrequencySlider.hasFocus() )
			{
				// Maps position v to 20·1100^(v/1000) Hz: 0 gives 20, 500 gives about 663, 1000
				// gives 22000.
				sweep.setStartFrequency((float)(20* Math.pow(1100,startFrequencySlider.getValue()/1000.0F)));
				// Only the matching text field is refreshed, rounded to three decimals, rather
				// than the whole form.
				startFrequencyField.setText(Double.toString(XmlLookupTable.roundToDecimals(sweep.startFrequency, 3)));
			}
		} else if( changeEvent.getSource() == endFrequencySlider )
		{
			if( endFrequencySlider.hasFocus() )
			{
			sweep.setEndFrequency((float)(20* Math.pow(1100,endFrequencySlider.getValue()/1000.0F)));
			endFrequencyField.setText(Double.toString(XmlLookupTable.roundToDecimals(sweep.endFrequency, 3)));
			}
		}
	}


	// ActionListener method
	public void actionPerformed(ActionEvent actionEvent)
	{
		// Enter in a field: a valid value is stored and the form redrawn; an out-of-range or
		// unparsable one just moves focus to a slider, which makes the field lose focus so
		// focusLost can report the error.
		if( actionEvent.getSource() == durationField )
		{
			try
			{
				float timeSeconds = Float.parseFloat(durationField.getText());
				// Duration must lie within 1 to 30 seconds inclusive.
				if( timeSeconds < 1 || timeSeconds > 30 )
				{
					startFrequencySlider.grabFocus();
				} else
				{
					sweep.setDuration((double)timeSeconds);
					updateData();
				}
			} catch(NumberFormatException nfe)
			{
				startFrequencySlider.grabFocus();
			}
		} else if( actionEvent.getSource() == startFrequencyField)
		{
			try
			{
				float newFrequency = Float.parseFloat(startFrequencyField.getText());
				// Frequencies must lie within 20 to 22000 Hz inclusive, the same ends as the
				// slider scale.
				if( newFrequency < 20 || newFrequency > 22000 )
				{
					startFrequencySlider.grabFocus();
				} else
				{
					sweep.setStartFrequency(newFrequency);
					updateData();
				}
			} catch(NumberFormatException nfe)
			{
				startFrequencySlider.grabFocus();
			}
			
		} else if( actionEvent.getSource() == endFrequencyField)
		{
			try
			{
				float newFrequency = Float.parseFloat(endFrequencyField.getText());
				if( newFrequency < 20 || newFrequency > 22000 )
				{
					endFrequencySlider.grabFocus();
				} else
				{
					sweep.setEndFrequency(newFrequency);
					updateData();
				}
			} catch(NumberFormatException nfe)
			{
				endFrequencySlider.grabFocus();
			}
		}
		
	}


	// FocusListener method
	public void focusGained(FocusEvent focusEvent)
	{
		
	}


	// FocusListener method
	public void focusLost(FocusEvent focusEvent)
	{
		// Repeats the checks of actionPerformed; on failure it shows an error dialog, returns
		// focus to the field and calls updateData, which overwrites the rejected text with the
		// sweep's unchanged value.
		if( focusEvent.getSource() == durationField )
		{
			try
			{
				float timeSeconds = Float.parseFloat(durationField.getText());
				if( timeSeconds < 1 || timeSeconds > 30 )
				{
					// The message is built from a translated prefix, the lower bound, a second
					// translated text and the upper bound, here 1 and 30.
					JOptionPane.showMessageDialog(this, sweep.translator.lookup(new SeededText(new long[]{257312679122593613L,7936489067468602544L,6694758559394131604L,1580916504526628262L,6109156734638860564L}).toString()) + " " +
							1 + " " + sweep.translator.lookup(new SeededText(new long[]{6843002327063790989L,2536880651470991020L}).toString()) + " " + 30,
							sweep.translator.lookup(new SeededText(new long[]{-832321977300731423L,-5151116108266720965L}).toString()),
								JOptionPane.ERROR_MESSAGE);
					durationField.grabFocus();
					updateData();
				} else
				{
					// A valid value is also committed here, so tabbing away saves an edit without
					// pressing Enter.
					sweep.setDuration((double)timeSeconds);
					updateData();
				}
			} catch(NumberFormatException nfe)
			{
				JOptionPane.showMessageDialog(this, sweep.translator.lookup(new SeededText(new long[]{-8815990025439667567L,3236633105094173803L,-4527637844346866811L,7633433101949060775L,8110237259030098446L}).toString()),
						sweep.translator.lookup(new SeededText(new long[]{-832321977300731423L,-5151116108266720965L}).toString()),
							JOptionPane.ERROR_MESSAGE);
				updateData();
				durationField.grabFocus();
			}
		} else if( focusEvent.getSource() == startFrequencyField)
		{
			try
			{
				float newFrequency = Float.parseFloat(startFrequencyField.getText());
				if( newFrequency < 20 || newFrequency > 22000 )
				{
					// Same dialog layout as for duration, with the bounds 20 and 22000.
					JOptionPane.showMessageDialog(this, sweep.translator.lookup(new SeededText(new long[]{257312679122593613L,7936489067468602544L,6694758559394131604L,1580916504526628262L,6109156734638860564L}).toString()) + " " +
							20 + " " + sweep.translator.lookup(new SeededText(new long[]{6843002327063790989L,2536880651470991020L}).toString()) + " " + 22000,
							sweep.translator.lookup(new SeededText(new long[]{-832321977300731423L,-5151116108266720965L}).toString()),
								JOptionPane.ERROR_MESSAGE);
					startFrequencyField.grabFocus();
					updateData();
				} else
				{
					sweep.setStartFrequency(newFrequency);
					updateData();
				}
			} catch(NumberFormatException nfe)
			{
				JOptionPane.showMessageDialog(this, sweep.translator.lookup(new SeededText(new long[]{-8815990025439667567L,3236633105094173803L,-4527637844346866811L,7633433101949060775L,8110237259030098446L}).toString()),
						sweep.translator.lookup(new SeededText(new long[]{-832321977300731423L,-5151116108266720965L}).toString()),
							JOptionPane.ERROR_MESSAGE);
				updateData();
				startFrequencyField.grabFocus();
			}
			
		} else if( focusEvent.getSource() == endFrequencyField)
		{
			try
			{
				float newFrequency = Float.parseFloat(endFrequencyField.getText());
				if( newFrequency < 20 || newFrequency > 22000 )
				{
					JOptionPane.showMessageDialog(this, sweep.translator.lookup(new SeededText(new long[]{257312679122593613L,7936489067468602544L,6694758559394131604L,1580916504526628262L,6109156734638860564L}).toString()) + " " +
							20 + " " + sweep.translator.lookup(new SeededText(new long[]{6843002327063790989L,2536880651470991020L}).toString()) + " " + 22000,
							sweep.translator.lookup(new SeededText(new long[]{-832321977300731423L,-5151116108266720965L}).toString()),
								JOptionPane.ERROR_MESSAGE);
					endFrequencyField.grabFocus();
					updateData();
				} else
				{
					sweep.setEndFrequency(newFrequency);
					updateData();
				}
			} catch(NumberFormatException nfe)
			{
				JOptionPane.showMessageDialog(this, sweep.translator.lookup(new SeededText(new long[]{-8815990025439667567L,3236633105094173803L,-4527637844346866811L,7633433101949060775L,8110237259030098446L}).toString()),
						sweep.translator.lookup(new SeededText(new long[]{-832321977300731423L,-5151116108266720965L}).toString()),
							JOptionPane.ERROR_MESSAGE);
				updateData();
				endFrequencyField.grabFocus();
			}
		}
		
	}


	// ItemListener method
	public void itemStateChanged(ItemEvent itemEvent)
	{
		// Writes the sweep's logarithmic flag directly, with no setter, then redraws the form.
		if( itemEvent.getSource() == logarithmicCheckBox )
		{
			sweep.logarithmic = logarithmicCheckBox.isSelected();
			updateData();
		}
		
	}
	

	/**
	 * Pushes every sweep value into the controls; called after each accepted or rejected edit and
	 * once from the constructor.
	 */
	public void updateData()
	{
		// Duration is shown truncated to whole seconds as a float string, so 2.7 is displayed as
		// "2.0".
		durationField.setText(Float.toString((int)sweep.duration));
		// Inverse of the slider mapping, v = 1000·ln(f/20)/ln(1100), truncated: 440 Hz gives
		// 1000·ln 22/ln 1100 ≈ 441.
		startFrequencySlider.setValue((int)(1000*Math.log(sweep.startFrequency/20)/Math.log(1100)));
		startFrequencyField.setText(Double.toString(XmlLookupTable.roundToDecimals(sweep.startFrequency, 3)));
		endFrequencySlider.setValue((int)(1000*Math.log(sweep.endFrequency/20)/Math.log(1100)));
		endFrequencyField.setText(Double.toString(XmlLookupTable.roundToDecimals(sweep.endFrequency, 3)));
		// If this changes the box, itemStateChanged runs, writes the same value back and calls
		// updateData again, which stops because nothing differs then.
		logarithmicCheckBox.setSelected(sweep.logarithmic);	
	}

	/**
	 * Fixed tab cycle: duration field, start field, start slider, end field, end slider,
	 * logarithmic check box, then back to the duration field.
	 */
	private static class FocusPolicy
	    extends ContainerOrderFocusTraversalPolicy
	{

	        // manages the focus when tabbing
	        private FocusPolicy(SineSweepPanel panel) { this.panel = panel; }
	        /**
	         * Focus entering the panel lands on the duration field.
	         */
	        public Component getDefaultComponent(Container focusCycleRoot)
	        {
	            return panel.durationField;
	        }
	        /**
	         * The check box ends the cycle, matching getComponentBefore, which steps back from the
	         * duration field to it.
	         */
	        public Component getLastComponent(Container focusCycleRoot)
	        {
	            return panel.logarithmicCheckBox;
	        }
	        public Component getFirstComponent(Container focusCycleRoot)
	        {
	            return panel.durationField;
	        }
	        public Component getComponentBefore(Container focusCycleRoot, Component aComponent)
	        {
	            if( aComponent == panel.logarithmicCheckBox )
	                                return panel.endFrequencySlider; 
	                        else if( aComponent == panel.endFrequencySlider )
	                                return panel.endFrequencyField;
	                        else if( aComponent == panel.endFrequencyField )
	                                return panel.startFrequencySlider;
	                        else if( aComponent == panel.startFrequencySlider )
	                                return panel.startFrequencyField;
	                        else if( aComponent == panel.startFrequencyField )
	                                return panel.durationField;
	                        else if( aComponent == panel.durationField )
	                                return panel.logarithmicCheckBox;
	            // Any component outside the cycle falls back to the duration field, in both directions.
	            return panel.durationField; 
	        }
	        /**
	         * Mirror of getComponentBefore: each control maps to its successor, and the check box
	         * wraps round to the duration field.
	         */
	        public Component getComponentAfter(Container focusCycleRoot, Component aComponent)
	        {
	            if( aComponent == panel.durationField )
	                return panel.startFrequencyField;
	            else if( aComponent == panel.startFrequencyField )
	                return panel.startFrequencySlider;
	            else if( aComponent == panel.startFrequencySlider )
	                return panel.endFrequencyField;
	            else if( aComponent == panel.endFrequencyField )
	                return panel.endFrequencySlider;
	            else if( aComponent == panel.endFrequencySlider )
	                return panel.logarithmicCheckBox;
	            else if( aComponent == panel.logarithmicCheckBox )
	                return panel.durationField;
	            return panel.durationField;
	        }
	        /**
	         * Back-reference used to reach the panel's package-private control fields from this
	         * static nested class.
	         */
	        private SineSweepPanel panel;
	}
}
