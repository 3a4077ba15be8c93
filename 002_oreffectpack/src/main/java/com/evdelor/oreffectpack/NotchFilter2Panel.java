/*
 * Builds a Swing editor for a notch filter. A combo box picks the order, and two text-field/slider
 * pairs set the filter's upper frequency (first pair) and lower frequency (second pair), each
 * limited to 20–20000 Hz, with a response graph below. Each slider runs on a logarithmic 0–1000
 * scale, where position v maps to 20·1000^(v/1000) Hz. Edits reach the shared filter through three
 * listener paths: stateChanged while a slider is dragged, actionPerformed on Enter or a combo
 * selection, and focusLost when a control is left; only focusLost passes true as the setters'
 * second argument. updateData pushes the filter's state back into the controls and sets the
 * committed frequencies, and a nested focus policy fixes the Tab order.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectPanelInterface;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;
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

/**
 * @hidden
 */
public class NotchFilter2Panel extends JPanel implements EffectPanelInterface, ActionListener, FocusListener, ChangeListener {

	/**
	 * Index i of this combo stands for filter order 2·(i+1), so index 0 is order 2 and index 3 is
	 * order 8.
	 */
	JComboBox orderCombo;
	JTextField freq1Field;
	JSlider freq1Slider;
	JTextField freq2Field;
	JSlider freq2Slider;
	/**
	 * The filter object shared by every handler here and by the graph panel, which redraws from it
	 * on each repaint.
	 */
	NotchFilter2 filter;
	private NotchFilter2ResponsePanel graphPanel;

    AudioFormat format;

	/**
	 * Lays out the controls and the graph, registers this panel as listener on every control, and
	 * installs the custom focus order. Then updateData fills in the current filter values. That
	 * call reads this.filter and graphPanel, so it has to come after both are assigned.
	 */
	public NotchFilter2Panel(NotchFilter2 filter, AudioFormat format) {

		JPanel container = new JPanel();

		GridBagLayout gridBagLayout = new GridBagLayout();
		GridBagConstraints gridBagConstraints = new GridBagConstraints();

		container.setLayout(gridBagLayout);
		JLabel label;

                // Every label, tooltip and dialog text in this class follows this pattern: a key
                // built by PackedStringDecoder is looked up in filter.settings.
                label = new JLabel(filter.settings.lookupValue(new PackedStringDecoder(new long[]{-6180099897401750568L,-7638182353534228694L}).toString()) + ":");
		// A single GridBagConstraints object is reused for every cell of the inner container. Each
		// cell inherits whatever the previous one set, which is why insets.left and weightx are
		// reset explicitly further down.
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 0;
		gridBagConstraints.weighty = 1;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagLayout.setConstraints(label, gridBagConstraints);
		container.add(label);
		// These four strings line up with the index-to-order rule: "8" sits at index 3, which
		// gives order (3+1)·2 = 8.
		String[] vals = {"2", "4", "6", "8"};
		orderCombo = new JComboBox(vals);
                orderCombo.setToolTipText(new PackedStringDecoder(new long[]{5737721222645642383L,-4428016842591807042L,823163174948054120L,-8550801195898858095L,8761608479701869333L}).toString());
		orderCombo.addActionListener(this);
		orderCombo.addFocusListener(this);

		gridBagConstraints.gridx = 1;
		// The left inset separates the combo from its label. It is set back to 0 before the next
		// label is placed.
		gridBagConstraints.insets.left = 5;

		gridBagLayout.setConstraints(orderCombo, gridBagConstraints);
		container.add(orderCombo);

                label = new JLabel(filter.settings.lookupValue(new PackedStringDecoder(new long[]{-7013450826067570222L,-8589157286040441316L,-6944541110191400937L}).toString()) +":");
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets.left = 0;
		// The top inset of 5 is never reset, so it also applies to the third row.
		gridBagConstraints.insets.top = 5;

		gridBagLayout.setConstraints(label, gridBagConstraints);
		container.add(label);

		freq1Field = new JTextField(6);
		freq1Field.setToolTipText(filter.settings.lookupValue(new PackedStringDecoder(new long[]{7251389516393079637L,-6037138697731016654L,-7365021100074339980L,-1796846547682118165L,-3174855722387373530L,7605048608842912828L}).toString()));
		freq1Field.addActionListener(this);
		freq1Field.addFocusListener(this);
		gridBagConstraints.gridx = 1;
		gridBagConstraints.insets.left = 5;
		gridBagLayout.setConstraints(freq1Field, gridBagConstraints);

		container.add(freq1Field);

		// Maps slider positions 0, 200, … 1000 to small labels, matching the major tick spacing of
		// 200. Both sliders share this table.
		Hashtable table = new Hashtable();

		table.put(0, new SmallLabel(new PackedStringDecoder(new long[]{-333049697822299150L,-5070280894418849788L}).toString()));
		table.put(200, new SmallLabel(new PackedStringDecoder(new long[]{6074090961093123249L,-7825567136833405293L}).toString()));
		table.put(400, new SmallLabel(new PackedStringDecoder(new long[]{2001583556751334654L,-7672156866254236332L}).toString()));
		table.put(600, new SmallLabel(new PackedStringDecoder(new long[]{-7583611956508115738L,9006422038555899220L}).toString()));
		table.put(800, new SmallLabel(new PackedStringDecoder(new long[]{2794445000569298566L,-6998192867357204499L}).toString()));
		table.put(1000, new SmallLabel(new PackedStringDecoder(new long[]{-4832174982543848014L,-8595265738605055671L}).toString()));

		// The first argument, 0, is the horizontal orientation. The minimum works out to
		// 1000·ln(1)/ln(1000) = 0, the maximum to 1000·ln(1000)/ln(1000) = 1000, and the initial
		// value is 0 until updateData moves it.
		freq1Slider = new JSlider(0, (int) (1000 * Math.log(20d / 20d) / Math.log(1000)),
			(int) (1000 * Math.log(20000d / 20d) / Math.log(1000)), 0);

		freq1Slider.setMajorTickSpacing(200);
		freq1Slider.setMinorTickSpacing(50);
		freq1Slider.setPaintTicks(true);
		freq1Slider.setPaintLabels(true);
		freq1Slider.setLabelTable(table);

		freq1Slider.setToolTipText(filter.settings.lookupValue(new PackedStringDecoder(new long[]{7251389516393079637L,-6037138697731016654L,-7365021100074339980L,-1796846547682118165L,-3174855722387373530L,7605048608842912828L}).toString()));

		freq1Slider.addChangeListener(this);
		freq1Slider.addFocusListener(this);

		// Column 2 is left empty. weightx = 1 gives the slider column all the spare width.
		gridBagConstraints.gridx = 3;
		gridBagConstraints.weightx = 1;
		gridBagLayout.setConstraints(freq1Slider, gridBagConstraints);
		container.add(freq1Slider);

                label = new JLabel(filter.settings.lookupValue(new PackedStringDecoder(new long[]{-3875096661000634223L,-9093564045451960134L,8568615362210546286L}).toString()) + ":");
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		// weightx goes back to 0 so the label column does not stretch; the slider in this row sets
		// it to 1 again.
		gridBagConstraints.weightx = 0;
		gridBagConstraints.insets.left = 0;

		gridBagLayout.setConstraints(label, gridBagConstraints);
		container.add(label);

		freq2Field = new JTextField(6);
		freq2Field.setToolTipText(filter.settings.lookupValue(new PackedStringDecoder(new long[]{-2048652202361225649L,7961897000261463415L,8866553180205984680L,7607777777107157950L}).toString()));
		freq2Field.addActionListener(this);
		freq2Field.addFocusListener(this);
		gridBagConstraints.gridx = 1;
		gridBagConstraints.insets.left = 5;

		gridBagLayout.setConstraints(freq2Field, gridBagConstraints);
		container.add(freq2Field);

		freq2Slider = new JSlider(0, (int) (1000 * Math.log(20d / 20d) / Math.log(1000)),
			(int) (1000 * Math.log(20000d / 20d) / Math.log(1000)), 0);
		freq2Slider.setMajorTickSpacing(200);
		freq2Slider.setMinorTickSpacing(50);
		freq2Slider.setPaintTicks(true);
		freq2Slider.setPaintLabels(true);

		freq2Slider.setLabelTable(table);
		freq2Slider.setToolTipText(filter.settings.lookupValue(new PackedStringDecoder(new long[]{-2048652202361225649L,7961897000261463415L,8866553180205984680L,7607777777107157950L}).toString()));

		freq2Slider.addChangeListener(this);
		freq2Slider.addFocusListener(this);

		gridBagConstraints.gridx = 3;
		gridBagConstraints.weightx = 1;
		gridBagLayout.setConstraints(freq2Slider, gridBagConstraints);
		container.add(freq2Slider);

		// The outer layout stacks the control container in row 0 and the graph in row 1.
		GridBagLayout layoutMgr = new GridBagLayout();
		GridBagConstraints layoutCon = new GridBagConstraints();
		setLayout(layoutMgr);
		layoutCon.gridx = 0;
		layoutCon.gridy = 0;
		layoutCon.weightx = 1;
		layoutCon.weighty = 1;
		layoutCon.anchor = GridBagConstraints.NORTHWEST;
		layoutCon.fill = GridBagConstraints.HORIZONTAL;
		layoutMgr.setConstraints(container, layoutCon);
		add(container);

		graphPanel = new NotchFilter2ResponsePanel(this, filter);
		graphPanel.setPreferredSize(new Dimension(100, 120));

		layoutCon.gridy = 1;
		// A weighty of 2 against the container's 1 gives the graph two thirds of any extra height.
		// Fill BOTH lets the graph grow in both directions.
		layoutCon.weighty = 2;
		layoutCon.fill = GridBagConstraints.BOTH;
		layoutCon.insets.top = 5;
		layoutMgr.setConstraints(graphPanel, layoutCon);
		add(graphPanel);
		this.filter = filter;
		this.format = format;

		setFocusTraversalPolicy(new FocusPolicy(this));

		updateData();
	}

	/**
	 * Fires on every value change, including setValue calls made by this class. The hasFocus
	 * checks restrict updates to user moves. Without them, syncing a typed value would write back
	 * a quantised frequency: 1000 Hz becomes position 566, which maps back to about 997.8 Hz.
	 */
	public void stateChanged(ChangeEvent e) {
		if (e.getSource() == freq1Slider) {
			if (freq1Slider.hasFocus()) {

				// Position 500 gives 20·1000^0.5 ≈ 632.5 Hz. The setter gets false while dragging;
				// focusLost passes true once the slider is left.
				filter.setUpperFrequency((float) (20d * Math.pow(1000d,
					freq1Slider.getValue() / 1000f)), false);
				graphPanel.repaint();
				// The field mirrors the slider so it can be re-parsed when the slider loses focus.
				freq1Field.setText(Double.toString(FilterDesigner.roundTo(filter.upperFrequency, 1)));
			}
		} else if (e.getSource() == freq2Slider) {
			if (freq2Slider.hasFocus()) {

				filter.setLowerFrequency((float) (20d * Math.pow(1000d,
					freq2Slider.getValue() / 1000f)), false);
				graphPanel.repaint();
				freq2Field.setText(Double.toString(FilterDesigner.roundTo(filter.lowerFrequency, 1)));
			}
		}
	}

	/**
	 * Empty body required by FocusListener; all work happens when focus is lost.
	 */
	public void focusGained(FocusEvent e) {
	}

	/**
	 * Validates and applies whatever the control being left holds, passing true to the filter
	 * setters. Invalid field text triggers a dialog, puts focus back in the field and restores the
	 * field's text from the filter.
	 */
	public void focusLost(FocusEvent e) {
		//first freq field
		if (e.getSource() == freq1Field) {
			try {
				float freq = Float.parseFloat(freq1Field.getText());

				// Both limits are inclusive: 20 and 20000 are accepted, while 19.9 or 20000.5 go
				// to the dialog branch.
				if (!(freq < 20f || freq > 20000f)) {
					filter.setUpperFrequency(freq, true);
					graphPanel.repaint();
					// Moves the slider to match. stateChanged ignores this change because the
					// slider does not have focus.
					freq1Slider.setValue((int) (1000 * Math.log(filter.upperFrequency / 20f) / Math.log(1000)));
				} else {
					// The message joins looked-up text with the limits 20 and 20000. The fourth
					// argument is the message type, and OK_OPTION's value 0 equals ERROR_MESSAGE,
					// so the dialog shows with the error icon.
					JOptionPane.showMessageDialog(this,
						filter.settings.lookupValue(new PackedStringDecoder(new long[]{257312679122593613L,7936489067468602544L,6694758559394131604L,1580916504526628262L,6109156734638860564L}).toString()) + ' ' +
						 20 + ' ' + filter.settings.lookupValue(new PackedStringDecoder(new long[]{6843002327063790989L,2536880651470991020L}).toString()) + ' ' + 20000,
						filter.settings.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L,-5151116108266720965L}).toString()), JOptionPane.OK_OPTION);
					// Focus is pulled back to the field, and its text is replaced by the filter's
					// current upper frequency. The field therefore never keeps text that was
					// rejected.
					freq1Field.grabFocus();
					//reset value
					freq1Field.setText(Double.toString(FilterDesigner.roundTo(filter.upperFrequency, 1)));
				}
			} catch (NumberFormatException nfe) {
				// Reached for empty or non-numeric text, such as "abc".
				JOptionPane.showMessageDialog(this, filter.settings.lookupValue(new PackedStringDecoder(new long[]{-8815990025439667567L,3236633105094173803L,-4527637844346866811L,7633433101949060775L,8110237259030098446L}).toString()),
					filter.settings.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L,-5151116108266720965L}).toString()), JOptionPane.OK_OPTION);
				//reset value
				freq1Field.setText(Double.toString(FilterDesigner.roundTo(filter.upperFrequency, 1)));
				freq1Field.grabFocus();
			}
		} else if (e.getSource() == freq2Field) {
			// 2nd freq control
			try {
				float freq = Float.parseFloat(freq2Field.getText());
				if (!(freq < 20f || freq > 20000f)) {
					filter.setLowerFrequency(freq, true);
					graphPanel.repaint();
					freq2Slider.setValue((int) (1000 * Math.log(filter.lowerFrequency / 20f) / Math.log(1000)));
				} else {
					JOptionPane.showMessageDialog(this,
						filter.settings.lookupValue(new PackedStringDecoder(new long[]{257312679122593613L,7936489067468602544L,6694758559394131604L,1580916504526628262L,6109156734638860564L}).toString()) + ' ' +
						 20 + ' ' + filter.settings.lookupValue(new PackedStringDecoder(new long[]{6843002327063790989L,2536880651470991020L}).toString()) + ' ' + 20000,
						filter.settings.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L,-5151116108266720965L}).toString()), JOptionPane.OK_OPTION);
					//reset value
					freq2Field.setText(Double.toString(FilterDesigner.roundTo(filter.lowerFrequency, 1)));
					freq2Field.grabFocus();
				}
			} catch (NumberFormatException nfe) {
				JOptionPane.showMessageDialog(this, filter.settings.lookupValue(new PackedStringDecoder(new long[]{-8815990025439667567L,3236633105094173803L,-4527637844346866811L,7633433101949060775L,8110237259030098446L}).toString()),
					filter.settings.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L,-5151116108266720965L}).toString()), JOptionPane.OK_OPTION);
				//reset value
				freq2Field.setText(Double.toString(FilterDesigner.roundTo(filter.lowerFrequency, 1)));
				freq2Field.grabFocus();
			}
		} else if (e.getSource() == freq1Slider) {
			try {
				float freq = Float.parseFloat(freq1Field.getText());

				if (!(freq < 20f || freq > 20000f)) {
					filter.setUpperFrequency(freq, true);
					graphPanel.repaint();
				} else {
					JOptionPane.showMessageDialog(this,
						filter.settings.lookupValue(new PackedStringDecoder(new long[]{257312679122593613L,7936489067468602544L,6694758559394131604L,1580916504526628262L,6109156734638860564L}).toString()) + ' ' +
						 20 + ' ' + filter.settings.lookupValue(new PackedStringDecoder(new long[]{6843002327063790989L,2536880651470991020L}).toString()) + ' ' + 20000,
						filter.settings.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L,-5151116108266720965L}).toString()), JOptionPane.OK_OPTION);
					freq1Field.grabFocus();
					//reset value
					freq1Field.setText(Double.toString(FilterDesigner.roundTo(filter.upperFrequency, 1)));
				}
			} catch (NumberFormatException nfe) {
				JOptionPane.showMessageDialog(this, filter.settings.lookupValue(new PackedStringDecoder(new long[]{-8815990025439667567L,3236633105094173803L,-4527637844346866811L,7633433101949060775L,8110237259030098446L}).toString()),
					filter.settings.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L,-5151116108266720965L}).toString()), JOptionPane.OK_OPTION);
				//reset value
				freq1Field.setText(Double.toString(FilterDesigner.roundTo(filter.upperFrequency, 1)));
				freq1Field.grabFocus();
			}

		} else if (e.getSource() == freq2Slider) {
			try {
				float freq = Float.parseFloat(freq2Field.getText());
				if (!(freq < 20f || freq > 20000f)) {
					filter.setLowerFrequency(freq, true);
					graphPanel.repaint();
				} else {
					JOptionPane.showMessageDialog(this,
						filter.settings.lookupValue(new PackedStringDecoder(new long[]{257312679122593613L,7936489067468602544L,6694758559394131604L,1580916504526628262L,6109156734638860564L}).toString()) + ' ' +
						 20 + ' ' + filter.settings.lookupValue(new PackedStringDecoder(new long[]{6843002327063790989L,2536880651470991020L}).toString()) + ' ' + 20000,
						filter.settings.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L,-5151116108266720965L}).toString()), JOptionPane.OK_OPTION);
					freq2Field.grabFocus();
					//reset value
					freq2Field.setText(Double.toString(FilterDesigner.roundTo(filter.lowerFrequency, 1)));
				}
			} catch (NumberFormatException nfe) {
				JOptionPane.showMessageDialog(this, filter.settings.lookupValue(new PackedStringDecoder(new long[]{-8815990025439667567L,3236633105094173803L,-4527637844346866811L,7633433101949060775L,8110237259030098446L}).toString()),
					filter.settings.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L,-5151116108266720965L}).toString()), JOptionPane.OK_OPTION);
				//reset value
				freq2Field.setText(Double.toString(FilterDesigner.roundTo(filter.lowerFrequency, 1)));
				freq2Field.grabFocus();
			}
		} else if (e.getSource() == orderCombo) {
			// Applies the selected order with true once the combo is left. Index 2, for example,
			// gives order 6.
			filter.setOrder((orderCombo.getSelectedIndex() + 1) * 2, true);

			graphPanel.repaint();
		}
	}

	/**
	 * Handles Enter in a text field and selection changes in the combo, applying values with
	 * false. Invalid field input is not reported here.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == freq1Field) {
			try {
				float freq = Float.parseFloat(freq1Field.getText());
				if (!(freq < 20f || freq > 20000f)) {
					filter.setUpperFrequency(freq, false);
					graphPanel.repaint();
					freq1Slider.setValue((int) (1000 * Math.log(filter.upperFrequency / 20f) / Math.log(1000)));
				} else {
					// Moving focus to the slider makes the field lose focus. focusLost then shows
					// the error and restores the text.
					freq1Slider.grabFocus();
				}
			} catch (NumberFormatException nfe) {
				freq1Slider.grabFocus();
			}
		} else if (e.getSource() == freq2Field) {
			try {
				float freq = Float.parseFloat(freq2Field.getText());
				if (!(freq < 20f || freq > 20000f)) {
					filter.setLowerFrequency(freq, false);
					graphPanel.repaint();
					freq2Slider.setValue((int) (1000 * Math.log(filter.lowerFrequency / 20f) / Math.log(1000)));
				} else {
					freq2Slider.grabFocus();
				}
			} catch (NumberFormatException nfe) {
				freq2Slider.grabFocus();
			}
		} else if (e.getSource() == orderCombo) {
			// Each selection change is applied at once with false; leaving the combo applies the
			// same order again with true.
			filter.setOrder((orderCombo.getSelectedIndex() + 1) * 2, false);
			graphPanel.repaint();
		}
	}

	/**
	 * Copies the filter's order and frequencies into the controls, writes the rounded field text
	 * back into the filter, and stores committed frequencies clamped to 20–20000.
	 */
	public void updateData() {
		// Inverse of the combo mapping: order 6 gives (6−2)/2 = 2. Only orders 2, 4, 6 and 8 give
		// an index within 0–3.
		orderCombo.setSelectedIndex((filter.order - 2) / 2);
		// An upper frequency of 2000 Hz gives 1000·ln(100)/ln(1000) ≈ 666.7, which truncates to
		// position 666.
		freq1Slider.setValue((int) (1000 * Math.log(filter.upperFrequency / 20f) / Math.log(1000)));

		freq1Field.setText(Double.toString(FilterDesigner.roundTo(filter.upperFrequency, 1)));
		freq2Slider.setValue((int) (1000 * Math.log(filter.lowerFrequency / 20f) / Math.log(1000)));

		freq2Field.setText(Double.toString(FilterDesigner.roundTo(filter.lowerFrequency, 1)));

		//commit data if text field contains valid, otherwise there was no change to field

		try {
			// Parses the text just written from the filter. An in-range value goes back into the
			// filter as its rounded form; an out-of-range or unparseable value leaves the filter
			// as it is.
			float freq = Float.parseFloat(freq1Field.getText());
			if (freq >= 20f && freq <= 20000f) {
				filter.setUpperFrequency(freq, false);
				graphPanel.repaint();
				freq1Slider.setValue((int) (1000 * Math.log(filter.upperFrequency / 20f) / Math.log(1000)));
			}
		} catch (NumberFormatException nfe) {
		}

		try {
			float freq = Float.parseFloat(freq2Field.getText());
			if (freq >= 20f && freq <= 20000f) {
				filter.setLowerFrequency(freq, false);
				graphPanel.repaint();
				freq2Slider.setValue((int) (1000 * Math.log(filter.lowerFrequency / 20f) / Math.log(1000)));
			}
		} catch (NumberFormatException nfe) {
		}

		// An out-of-range value only prints a message; the clamp on the next line still runs.
		if (filter.upperFrequency < 20f || filter.upperFrequency > 20000f) {

                        String errorMsg = new PackedStringDecoder(new long[]{-2114245910841497873L,3061243734365444766L,4462170748201849225L,6133441794659431123L,-513639207162285505L,5337531044160946798L,2959588663204641863L,-7251485055109607434L,5094638445458558203L}).toString();
                        System.out.println(errorMsg);
		}

		// The committed value is forced into range: 25000 becomes 20000, 10 becomes 20, and 440
		// stays 440.
		filter.committedUpperFrequency = Math.min(20000, Math.max(20, filter.upperFrequency));
		if (filter.lowerFrequency < 20f || filter.lowerFrequency > 20000f) {

                        String errorMsg = new PackedStringDecoder(new long[]{-3274648431204298565L,-6641170395617670305L,2178051005802247985L,1132296175450840666L,7318770201499541223L,7191987872997457958L,6045428476686844298L,-8006676362999677901L}).toString();
                        System.out.println(errorMsg);
		}

		filter.committedLowerFrequency = Math.min(20000, Math.max(20, filter.lowerFrequency));
	}

	/**
	 * 
	 * @hidden
	 */
	private static class FocusPolicy extends ContainerOrderFocusTraversalPolicy {

	    /**
	     * The panel whose controls make up the fixed Tab cycle.
	     */
	    private NotchFilter2Panel panel;

	    private FocusPolicy(NotchFilter2Panel panel) {
	        super();
	        this.panel = panel;
	    }

	    /**
	     * Focus starts on the order combo whenever the panel gets it by default.
	     */
	    public Component getDefaultComponent(Container container) {
	            return panel.orderCombo;
	    }

	    public Component getLastComponent(Container container) {
	            return panel.freq2Slider;
	    }

	    public Component getFirstComponent(Container container) {
	            return panel.orderCombo;
	    }

	    /**
	     * Walks the cycle backward: freq2Slider, freq2Field, freq1Slider, freq1Field, orderCombo,
	     * then wraps to freq2Slider.
	     */
	    public Component getComponentBefore(Container container, Component component) {
	            if (component == panel.freq2Slider) {
	                    return panel.freq2Field;
	            } else if (component == panel.freq2Field) {
	                    return panel.freq1Slider;
	            } else if (component == panel.freq1Slider) {
	                    return panel.freq1Field;
	            } else if (component == panel.freq1Field) {
	                    return panel.orderCombo;
	            } else if (component == panel.orderCombo) {
	                    return panel.freq2Slider;
	            }

	            // A component outside the cycle steps back to the last control.
	            return panel.freq2Slider;
	    }

	    /**
	     * Walks the same cycle forward, wrapping from freq2Slider back to orderCombo.
	     */
	    public Component getComponentAfter(Container container, Component component) {
	            if (component == panel.orderCombo) {
	                    return panel.freq1Field;
	            } else if (component == panel.freq1Field) {
	                    return panel.freq1Slider;
	            } else if (component == panel.freq1Slider) {
	                    return panel.freq2Field;
	            } else if (component == panel.freq2Field) {
	                    return panel.freq2Slider;
	            } else if (component == panel.freq2Slider) {
	                    return panel.orderCombo;
	            }

	            // A component outside the cycle moves forward to the first control.
	            return panel.orderCombo;
	    }

	}
}
