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

/** <p>A class to provide a GUI interface with which to adjust parameters of a SineWave.</p> 
 *  
 */
public class SineWavePanel extends JPanel 
	implements GeneratorPanelInterface, ActionListener, FocusListener, ChangeListener {
	JTextField frequencyField;
	JSlider frequencySlider;
	private SineWave wave;
	
	/** <p>Creates a new instance of SineWavePanel.</p> 
	 */	
	
	public SineWavePanel(SineWave wave) {
		// Key Constraints
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		setLayout(gridbag);
		// Create Components
		JLabel frequencyLabel = new JLabel(wave.bundle.lookup(
				(new SeededText(new long[] { -7013450826067570222L, -8589157286040441316L, -6944541110191400937L })).toString()) + ":");
		frequencyField = new JTextField(6);
		frequencyField.setToolTipText(wave.bundle.lookup(
				(new SeededText(new long[] { 3594738171255039262L, 6695208491968450530L, 8402015503979243815L, 7893887481021857808L })).toString()));
		frequencyField.addActionListener(this);
		frequencyField.addFocusListener(this);
		// Frequency Controls
		Hashtable<Integer, JLabel> frequencyLabels = new Hashtable<Integer, JLabel>();
		// Tick labels are rounded frequencies for every 200 slider steps, e.g. position 400 gives
		// 20 * 1100^0.4, about 330 Hz.
		frequencyLabels.put(0, new SmallFontLabel("20"));
		frequencyLabels.put(200, new SmallFontLabel("80"));
		frequencyLabels.put(400, new SmallFontLabel("330"));
		frequencyLabels.put(600, new SmallFontLabel("1,350"));
		frequencyLabels.put(800, new SmallFontLabel("5,400"));
		frequencyLabels.put(1000, new SmallFontLabel("22,000"));
		// The slider runs from 0 to 1000 on a log scale: position p maps to 20 * 1100^(p/1000) Hz,
		// so 0 is 20 Hz, 1000 is 22,000 Hz and 500 is about 663 Hz.
		frequencySlider = new JSlider(JSlider.HORIZONTAL,
				(int) (1000.0*Math.log(20.0f/20.0f)/Math.log(22000.0f/20.0f)) ,
				(int) (1000.0*Math.log(22000.0f/20.0f)/Math.log(22000.0f/20.0f)) , 0);
		frequencySlider.setMajorTickSpacing(200);
		frequencySlider.setMinorTickSpacing(50);
		frequencySlider.setPaintTicks(true);
		frequencySlider.setPaintLabels(true);
		frequencySlider.setLabelTable(frequencyLabels);
		frequencySlider.setToolTipText(wave.bundle.lookup(
				(new SeededText(new long[] { 3594738171255039262L, 6695208491968450530L, 8402015503979243815L, 7893887481021857808L })).toString()));
		frequencySlider.addChangeListener(this);
		frequencySlider.addFocusListener(this);
		// Assemble
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 0;
		c.weighty = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.NORTHWEST;
		gridbag.setConstraints(frequencyLabel, c);
		this.add(frequencyLabel);
		c.gridx = 2;
		c.insets.left = 5;
		gridbag.setConstraints(frequencyField, c);
		this.add(frequencyField);
		c.gridx = 3;
		c.weightx = 1;
		gridbag.setConstraints(frequencySlider, c);
		this.add(frequencySlider);		
		this.wave = wave;
		setFocusTraversalPolicy(new FocusPolicy(this));
		updateData();
	}
	
	/** <p>Handler for frequencySlider changes. Sets the wave frequency from the logarithmic
	 *    slider position and sets the text field.</p> 
	 *  
	 *  @param ce containing the details of the change to frequencySlider
	 */	

	public void stateChanged(ChangeEvent ce) {
		// Only slider moves made with focus count; updateData sets the slider value itself, and
		// without this check that would feed a truncated position back into the wave frequency.
		if (ce.getSource() == frequencySlider && frequencySlider.hasFocus()) {
			// Inverse of the mapping in updateData; setFrequency clamps the result to 20 to 22,000
			// Hz.
			wave.setFrequency((float) (20.0f*Math.pow(22000.0f/20.0f, frequencySlider.getValue()/1000.0f)));
			frequencyField.setText(Double.toString(XmlLookupTable.roundToDecimals(wave.frequency, 3)));
		}
	}

	/** <p>Handler for frequencyField return events. Checks for bounding violations and sets
	 *    slider.</p> 
	 *  
	 *  @param ae passed in an event object 
	 */	

	public void actionPerformed(ActionEvent ae) {
		// ---------- frequencyField: Return pressed
		if (ae.getSource()==frequencyField) {
			float newFrequency;
			try {
				newFrequency = Float.parseFloat(frequencyField.getText());
				// Out-of-range text is not applied; moving focus to the slider fires focusLost on
				// the field, which shows the error dialog and restores the text.
				if (newFrequency<20 || newFrequency> 22000) {
					frequencySlider.grabFocus();
				} else {
					wave.setFrequency(newFrequency);
					updateData();
				}
			} catch (NumberFormatException nfe) {
				// Unparsable text is handled the same way: the focus change makes focusLost report
				// the error.
				frequencySlider.grabFocus();
				return;
			}
		} 
	}

	/** <p>Inactive default handler. Required by interface.</p> 
	 *  
	 *  @param fe passed in an event object 
	 */		
			
	public void focusGained(FocusEvent fe) {
		// ---------- Not in use
	}
	
	/** <p>Handler for focus loss of the frequency field. Re-parses the text and shows an error
	 *    dialog for invalid or out-of-range values.</p> 
	 *  
	 *  @param fe passed in an event object 
	 */		
	
	public void focusLost(FocusEvent fe) {
		// ---------- checkField: Panel Frequency
		if (fe.getSource()==frequencyField) {
			float newFrequency;
			try {
				newFrequency = Float.parseFloat(frequencyField.getText());
				if (newFrequency<20 || newFrequency> 22000) {
					JOptionPane.showMessageDialog(this, wave.bundle.lookup(
							(new SeededText(new long[] { 257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L })).toString()) + 
							" " + 20 + " " + wave.bundle.lookup(
									(new SeededText(new long[] { 6843002327063790989L, 2536880651470991020L })).toString()) + " " + 22000,
							wave.bundle.lookup(
									(new SeededText(new long[] { -832321977300731423L, -5151116108266720965L })).toString()), JOptionPane.ERROR_MESSAGE);
					// Focus returns to the field and updateData puts back the current frequency,
					// so the bad entry is discarded.
					frequencyField.grabFocus();
					updateData();
				} else {
					wave.setFrequency(newFrequency);
					updateData();
				}
			} catch (NumberFormatException nfe) {
				JOptionPane.showMessageDialog(this, wave.bundle.lookup(
						(new SeededText(new long[] { -8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L })).toString()),
						wave.bundle.lookup(
								(new SeededText(new long[] { -832321977300731423L, -5151116108266720965L })).toString()), JOptionPane.ERROR_MESSAGE);
				updateData();
				frequencyField.grabFocus();
				return;
			}
		}
	}
	
	/** <p>Resets all GUI elements to their proper values. To be called upon load or any other
	 *    update due to change in wave parameters.</p> 
	 *  
	 */		
	
	public void updateData() {
		// Truncation to int means the slider can sit up to one step below the exact frequency,
		// e.g. 440 Hz gives 447.2 and shows 447.
		frequencySlider.setValue((int) (1000.0*Math.log(wave.frequency/20.0f)/Math.log(22000.0f/20.0f)));
		frequencyField.setText(Double.toString(XmlLookupTable.roundToDecimals(wave.frequency, 3)));		
	}

	/** <p>Focus traversal policy that alternates between the frequency field and the slider.</p>
	 */
	private static class FocusPolicy
	extends ContainerOrderFocusTraversalPolicy {
		private SineWavePanel panel;

		private FocusPolicy(SineWavePanel panel) {
			this.panel = panel;
		}

		public Component getDefaultComponent(Container c) {
			return panel.frequencyField;
		}

		public Component getLastComponent(Container c) {
			return panel.frequencySlider;
		}

		public Component getFirstComponent(Container c) {
			return panel.frequencyField;
		}

		/**
		 * Focus cycles between the two controls only; any other component maps to the field, so the
		 * label is never focused.
		 */
		public Component getComponentBefore(Container c, Component comp) {
			if (comp == panel.frequencyField) {
				return panel.frequencySlider;
			} else {
				if (comp == panel.frequencySlider) {
					return panel.frequencyField;
				} else {
					return panel.frequencyField;
				}
			}
		}

		public Component getComponentAfter(Container c, Component comp) {
			if (comp == panel.frequencyField) {
				return panel.frequencySlider;
			} else {
				if (comp == panel.frequencySlider) {
					return panel.frequencyField;
				} else {
					return panel.frequencyField;
				}
			}
		}
	}
}
