/*
 * Builds a Swing panel of four rows that edits a NoiseGate's threshold, attack, release and
 * lookahead values, each row holding a label, a three-column text field and a slider. The panel
 * listens to its own controls. Slider moves and Enter in a field push a value into the gate with
 * false as the second argument, and focus leaving a field or slider pushes it with true. Text
 * input is parsed and range-checked before use, and errors are reported in a dialog when the field
 * loses focus. After each change, updateData copies the gate's current values back into every
 * slider and field.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectPanelInterface;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Hashtable;

import javax.sound.sampled.AudioFormat;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.LayoutFocusTraversalPolicy;

/**
 * Registers itself as the action, focus and change listener on every field and slider, so each
 * handler checks event.getSource() to find which of the four rows fired.
 */
public class NoiseGatePanel extends JPanel implements EffectPanelInterface, ActionListener, FocusListener, ChangeListener {
	JTextField thresholdField;
	JSlider thresholdSlider;
	JTextField levelField;
	JSlider levelSlider;
	JTextField holdField;
	JSlider holdSlider;
	JTextField ratioField;
	JSlider ratioSlider;
	/**
	 * Assigned near the end of the constructor; all handlers and updateData read and write the
	 * parameters through it.
	 */
	private NoiseGate gate;

	public NoiseGatePanel(NoiseGate noiseGate, AudioFormat format) {
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();
		setLayout(layout);
		// Label texts and tooltips are looked up from the gate's messages with keys produced by
		// PackedStringDecoder; each row's field and slider share one tooltip key.
		JLabel thresholdLabel = new JLabel((noiseGate.messages.lookupValue(new PackedStringDecoder(new long[] { -9081070814713166760L, -4742639126830579252L, 266007686326684750L }).toString()) + ":"));
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weightx = 0.0;
		constraints.weighty = 1.0;
		// One constraints object is reused for every cell, and GridBagLayout copies it in
		// setConstraints, so later edits only affect later components. Anchor 18 is NORTHWEST and
		// fill 2 is HORIZONTAL; both carry over to every row, as does weighty 1.0.
		constraints.anchor = 18;
		constraints.fill = 2;
		layout.setConstraints(thresholdLabel, constraints);
		add(thresholdLabel);
		thresholdField = new JTextField(3);
		thresholdField.addFocusListener(this);
		thresholdField.addActionListener(this);
		thresholdField.setToolTipText(noiseGate.messages.lookupValue(new PackedStringDecoder(new long[] { -7040425702045147066L, 8672533139584015806L, -8120766488883078301L, 9190148182585055407L }).toString()));
		constraints.gridx = 1;
		// This left inset stays in effect for the slider in the same row and is reset to 0 before
		// each following label.
		constraints.insets.left = 5;
		layout.setConstraints(thresholdField, constraints);
		add(thresholdField);
		// Tick labels are keyed by slider value, so only these five positions get text and the
		// minor ticks every 2 stay unlabelled.
		Hashtable thresholdLabels = new Hashtable();
		thresholdLabels.put(new Integer(-50), new SmallLabel("-50"));
		thresholdLabels.put(new Integer(-40), new SmallLabel("-40"));
		thresholdLabels.put(new Integer(-30), new SmallLabel("-30"));
		thresholdLabels.put(new Integer(-20), new SmallLabel("-20"));
		thresholdLabels.put(new Integer(-10), new SmallLabel("-10"));
		// Range -50 to -10 with a start value of -30. Listeners are attached only after
		// construction, so this start value fires no callback, and updateData later replaces it
		// with the gate's value.
		thresholdSlider = new JSlider(JSlider.HORIZONTAL, -50, -10, -30);
		thresholdSlider.setMajorTickSpacing(10);
		thresholdSlider.setMinorTickSpacing(2);
		thresholdSlider.setPaintTicks(true);
		thresholdSlider.setPaintLabels(true);
		thresholdSlider.setLabelTable(thresholdLabels);
		thresholdSlider.addChangeListener(this);
		thresholdSlider.addFocusListener(this);
		thresholdSlider.setToolTipText(noiseGate.messages.lookupValue(new PackedStringDecoder(new long[] { -7040425702045147066L, 8672533139584015806L, -8120766488883078301L, 9190148182585055407L }).toString()));
		constraints.gridx = 2;
		// Only the slider column takes extra width; labels and fields keep weightx 0.
		constraints.weightx = 1.0;
		layout.setConstraints(thresholdSlider, constraints);
		add(thresholdSlider);
		JLabel levelLabel = new JLabel(noiseGate.messages.lookupValue(new PackedStringDecoder(new long[] { 6914081295779937417L, 3631950617022378655L, 141574986212192782L }).toString()) + ":");
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.weightx = 0.0;
		// A top inset of 5 separates this row and every later row from the one above.
		constraints.insets.top = 5;
		constraints.insets.left = 0;
		layout.setConstraints(levelLabel, constraints);
		add(levelLabel);
		levelField = new JTextField(3);
		levelField.addFocusListener(this);
		levelField.addActionListener(this);
		levelField.setToolTipText(noiseGate.messages.lookupValue(new PackedStringDecoder(new long[] { -3791117621368026871L, -3735450170154903200L, 5867946028199397095L, 7037238543585053313L }).toString()));
		constraints.gridx = 1;
		constraints.insets.left = 5;
		layout.setConstraints(levelField, constraints);
		add(levelField);
		Hashtable levelLabels = new Hashtable();
		levelLabels.put(new Integer(0), new SmallLabel("0"));
		levelLabels.put(new Integer(10), new SmallLabel("10"));
		levelLabels.put(new Integer(20), new SmallLabel("20"));
		levelLabels.put(new Integer(30), new SmallLabel("30"));
		levelLabels.put(new Integer(40), new SmallLabel("40"));
		levelLabels.put(new Integer(50), new SmallLabel("50"));
		// Range 0 to 50, starting at 50, with labels every 10 and minor ticks every 5.
		levelSlider = new JSlider(JSlider.HORIZONTAL, 0, 50, 50);
		levelSlider.setMajorTickSpacing(10);
		levelSlider.setMinorTickSpacing(5);
		levelSlider.setPaintTicks(true);
		levelSlider.setPaintLabels(true);
		levelSlider.setLabelTable(levelLabels);
		levelSlider.addChangeListener(this);
		levelSlider.addFocusListener(this);
		levelSlider.setToolTipText(noiseGate.messages.lookupValue(new PackedStringDecoder(new long[] { -3791117621368026871L, -3735450170154903200L, 5867946028199397095L, 7037238543585053313L }).toString()));
		constraints.gridx = 2;
		constraints.weightx = 1.0;
		layout.setConstraints(levelSlider, constraints);
		add(levelSlider);
		JLabel holdLabel = new JLabel(noiseGate.messages.lookupValue(new PackedStringDecoder(new long[] { 4186036669315732456L, 7810466400155770491L, 6747998586034902070L }).toString()) + ":");
		constraints.gridx = 0;
		constraints.gridy = 2;
		constraints.weightx = 0.0;
		constraints.insets.top = 5;
		constraints.insets.left = 0;
		layout.setConstraints(holdLabel, constraints);
		add(holdLabel);
		holdField = new JTextField(3);
		holdField.addFocusListener(this);
		holdField.addActionListener(this);
		holdField.setToolTipText(noiseGate.messages.lookupValue(new PackedStringDecoder(new long[] { -6818817272827882670L, -1612032549430398812L, 1632493707913062802L, 2031176455594084443L }).toString()));
		constraints.gridx = 1;
		constraints.insets.left = 5;
		layout.setConstraints(holdField, constraints);
		add(holdField);
		Hashtable holdLabels = new Hashtable();
		holdLabels.put(new Integer(0), new SmallLabel("0"));
		holdLabels.put(new Integer(25), new SmallLabel("25"));
		holdLabels.put(new Integer(50), new SmallLabel("50"));
		holdLabels.put(new Integer(75), new SmallLabel("75"));
		holdLabels.put(new Integer(100), new SmallLabel("100"));
		// Range 0 to 100, starting at 50. Major ticks fall every 10 while the label table only
		// labels steps of 25.
		holdSlider = new JSlider(JSlider.HORIZONTAL, 0, 100, 50);
		holdSlider.setMajorTickSpacing(10);
		holdSlider.setMinorTickSpacing(5);
		holdSlider.setPaintTicks(true);
		holdSlider.setPaintLabels(true);
		holdSlider.setLabelTable(holdLabels);
		holdSlider.addChangeListener(this);
		holdSlider.addFocusListener(this);
		holdSlider.setToolTipText(noiseGate.messages.lookupValue(new PackedStringDecoder(new long[] { -6818817272827882670L, -1612032549430398812L, 1632493707913062802L, 2031176455594084443L }).toString()));
		constraints.gridx = 2;
		constraints.weightx = 1.0;
		layout.setConstraints(holdSlider, constraints);
		add(holdSlider);
		JLabel ratioLabel = new JLabel(noiseGate.messages.lookupValue(new PackedStringDecoder(new long[] { 8516296783040956679L, 7628242754738195478L, 1522657475932623073L }).toString()) + ":");
		constraints.gridx = 0;
		constraints.gridy = 3;
		constraints.weightx = 0.0;
		constraints.insets.top = 5;
		constraints.insets.left = 0;
		layout.setConstraints(ratioLabel, constraints);
		add(ratioLabel);
		ratioField = new JTextField(3);
		ratioField.addFocusListener(this);
		ratioField.addActionListener(this);
		ratioField.setToolTipText(noiseGate.messages.lookupValue(new PackedStringDecoder(new long[] { -7820598265650862203L, -8299376550843918537L, 1521732130595816571L, -2701508624618662855L, -1679242347180186314L, 6478683533677431915L, 8865587860501737261L }).toString()));
		constraints.gridx = 1;
		constraints.insets.left = 5;
		layout.setConstraints(ratioField, constraints);
		add(ratioField);
		Hashtable ratioLabels = new Hashtable();
		ratioLabels.put(new Integer(0), new SmallLabel("0"));
		ratioLabels.put(new Integer(2), new SmallLabel("2"));
		ratioLabels.put(new Integer(4), new SmallLabel("4"));
		ratioLabels.put(new Integer(6), new SmallLabel("6"));
		ratioLabels.put(new Integer(8), new SmallLabel("8"));
		ratioLabels.put(new Integer(10), new SmallLabel("10"));
		// Integer range 0 to 10, so this slider can only show whole lookahead values even though
		// setLookahead takes a float.
		ratioSlider = new JSlider(JSlider.HORIZONTAL, 0, 10, 0);
		ratioSlider.setMajorTickSpacing(2);
		ratioSlider.setMinorTickSpacing(1);
		ratioSlider.setPaintTicks(true);
		ratioSlider.setPaintLabels(true);
		ratioSlider.setLabelTable(ratioLabels);
		ratioSlider.addChangeListener(this);
		ratioSlider.addFocusListener(this);
		ratioSlider.setToolTipText(noiseGate.messages.lookupValue(new PackedStringDecoder(new long[] { -7820598265650862203L, -8299376550843918537L, 1521732130595816571L, -2701508624618662855L, -1679242347180186314L, 6478683533677431915L, 8865587860501737261L }).toString()));
		constraints.gridx = 2;
		constraints.weightx = 1.0;
		layout.setConstraints(ratioSlider, constraints);
		add(ratioSlider);
		// The gate must be assigned before updateData runs, because setting slider values there
		// can fire stateChanged, which calls into gate.
		gate = noiseGate;
		setFocusTraversalPolicy(new FocusPolicy(this));
		updateData();
	}

	/**
	 * Handles Enter in a text field. A number inside the row's range is sent with false and the
	 * controls are refreshed. Invalid or out-of-range text moves focus to the row's slider
	 * instead; that makes focusLost run for the field, and it shows the error.
	 */
	public void actionPerformed(ActionEvent event) {
		if (event.getSource() == thresholdField) {
			try {
				float value = Float.parseFloat(thresholdField.getText());
				// Bounds are checked on the float before truncation. For example, -9.5 is
				// rejected, while -49.9 is accepted and truncated toward zero to -49.
				if (value < -50.0F || value > -10.0F) {
					thresholdSlider.grabFocus();
				} else {
					gate.setThreshold((int) value, false);
					updateData();
				}
			} catch (NumberFormatException e) {
				thresholdSlider.grabFocus();
			}
		} else if (event.getSource() == levelField) {
			try {
				float value = Float.parseFloat(levelField.getText());
				if (value < 0.0F || value > 50.0F) {
					levelSlider.grabFocus();
				} else {
					// Enter in the level field drives setAttack, and the hold field below drives
					// setRelease, with the same parse and check pattern.
					gate.setAttack((int) value, false);
					updateData();
				}
			} catch (NumberFormatException e) {
				levelSlider.grabFocus();
			}
		} else if (event.getSource() == holdField) {
			try {
				float value = Float.parseFloat(holdField.getText());
				if (value < 0.0F || value > 100.0F) {
					holdSlider.grabFocus();
				} else {
					gate.setRelease((int) value, false);
					updateData();
				}
			} catch (NumberFormatException e) {
				holdSlider.grabFocus();
			}
		} else if (event.getSource() == ratioField) {
			try {
				float value = Float.parseFloat(ratioField.getText());
				if (value < 0.0F || value > 10.0F) {
					ratioSlider.grabFocus();
				} else {
					// Unlike the other rows, the value is passed without truncation, so 3.7
					// reaches the gate as 3.7. The following updateData still displays 3.
					gate.setLookahead(value, false);
					updateData();
				}
			} catch (NumberFormatException e) {
				ratioSlider.grabFocus();
			}
		}
	}

	/**
	 * Required by FocusListener; gaining focus needs no action here.
	 */
	public void focusGained(FocusEvent event) {

	}

	/**
	 * Commits a row's value with true as the second argument when its field or slider loses focus.
	 * Fields get the same parse and range checks as actionPerformed. On failure an error dialog is
	 * shown (message type 0, ERROR_MESSAGE), focus is pulled back to the field, and updateData
	 * replaces the rejected text with the gate's current value.
	 */
	public void focusLost(FocusEvent event) {
		if (event.getSource() == thresholdField) {
			try {
				float value = Float.parseFloat(thresholdField.getText());
				if (value < -50.0F || value > -10.0F) {
					// The message is built from a looked-up text, the lower bound, a second
					// looked-up text and the upper bound, joined by spaces. The numbers appended
					// here must therefore match the bounds tested just above.
					JOptionPane.showMessageDialog(this, new StringBuilder().append(gate.messages.lookupValue(new PackedStringDecoder(new long[] { 257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L }).toString())).append(' ').append(-50).append(' ').append(gate.messages.lookupValue(new PackedStringDecoder(new long[] { 6843002327063790989L, 2536880651470991020L }).toString())).append(' ').append(-10).toString(), gate.messages.lookupValue(new PackedStringDecoder(new long[] { -832321977300731423L, -5151116108266720965L }).toString()), 0);
					thresholdField.grabFocus();
					updateData();
				} else {
					gate.setThreshold((int) value, true);
					updateData();
				}
			} catch (NumberFormatException e) {
				// Any non-numeric text, including an empty field, makes Float.parseFloat throw
				// NumberFormatException and ends here.
				JOptionPane.showMessageDialog(this, gate.messages.lookupValue(new PackedStringDecoder(new long[] { -8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L }).toString()), gate.messages.lookupValue(new PackedStringDecoder(new long[] { -832321977300731423L, -5151116108266720965L }).toString()), 0);
				thresholdField.grabFocus();
				updateData();
			}
		} else if (event.getSource() == levelField) {
			try {
				float value = Float.parseFloat(levelField.getText());
				if (value < 0.0F || value > 50.0F) {
					JOptionPane.showMessageDialog(this, new StringBuilder().append(gate.messages.lookupValue(new PackedStringDecoder(new long[] { 257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L }).toString())).append(' ').append(0).append(' ').append(gate.messages.lookupValue(new PackedStringDecoder(new long[] { 6843002327063790989L, 2536880651470991020L }).toString())).append(' ').append(50).toString(), gate.messages.lookupValue(new PackedStringDecoder(new long[] { -832321977300731423L, -5151116108266720965L }).toString()), 0);
					levelField.grabFocus();
					updateData();
				} else {
					gate.setAttack((int) value, true);
					updateData();
				}
			} catch (NumberFormatException e) {
				JOptionPane.showMessageDialog(this, gate.messages.lookupValue(new PackedStringDecoder(new long[] { -8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L }).toString()), gate.messages.lookupValue(new PackedStringDecoder(new long[] { -832321977300731423L, -5151116108266720965L }).toString()), 0);
				levelField.grabFocus();
				updateData();
			}
		} else if (event.getSource() == holdField) {
			try {
				float value = Float.parseFloat(holdField.getText());
				if (value < 0.0F || value > 100.0F) {
					JOptionPane.showMessageDialog(this, new StringBuilder().append(gate.messages.lookupValue(new PackedStringDecoder(new long[] { 257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L }).toString())).append(' ').append(0).append(' ').append(gate.messages.lookupValue(new PackedStringDecoder(new long[] { 6843002327063790989L, 2536880651470991020L }).toString())).append(' ').append(100).toString(), gate.messages.lookupValue(new PackedStringDecoder(new long[] { -832321977300731423L, -5151116108266720965L }).toString()), 0);
					holdField.grabFocus();
					updateData();
				} else {
					gate.setRelease((int) value, true);
					updateData();
				}
			} catch (NumberFormatException e) {
				JOptionPane.showMessageDialog(this, gate.messages.lookupValue(new PackedStringDecoder(new long[] { -8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L }).toString()), gate.messages.lookupValue(new PackedStringDecoder(new long[] { -832321977300731423L, -5151116108266720965L }).toString()), 0);
				holdField.grabFocus();
				updateData();
			}
		} else if (event.getSource() == ratioField) {
			try {
				float value = Float.parseFloat(ratioField.getText());
				if (value < 0.0F || value > 10.0F) {
					JOptionPane.showMessageDialog(this, new StringBuilder().append(gate.messages.lookupValue(new PackedStringDecoder(new long[] { 257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L }).toString())).append(' ').append(0).append(' ').append(gate.messages.lookupValue(new PackedStringDecoder(new long[] { 6843002327063790989L, 2536880651470991020L }).toString())).append(' ').append(10).toString(), gate.messages.lookupValue(new PackedStringDecoder(new long[] { -832321977300731423L, -5151116108266720965L }).toString()), 0);
					ratioField.grabFocus();
					updateData();
				} else {
					// the committed value is truncated to a whole number
					gate.setLookahead((float) (int) value, true);
					updateData();
				}
			} catch (NumberFormatException e) {
				JOptionPane.showMessageDialog(this, gate.messages.lookupValue(new PackedStringDecoder(new long[] { -8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L }).toString()), gate.messages.lookupValue(new PackedStringDecoder(new long[] { -832321977300731423L, -5151116108266720965L }).toString()), 0);
				ratioField.grabFocus();
				updateData();
			}
		} else if (event.getSource() == thresholdSlider) {
			// A slider losing focus re-sends its current value with true. No refresh is done,
			// since stateChanged already synced the field when the slider moved.
			gate.setThreshold(thresholdSlider.getValue(), true);
		} else if (event.getSource() == levelSlider) {
			gate.setAttack(levelSlider.getValue(), true);
		} else if (event.getSource() == holdSlider) {
			gate.setRelease(holdSlider.getValue(), true);
		} else if (event.getSource() == ratioSlider) {
			// The slider's int value is widened to float for setLookahead.
			gate.setLookahead(ratioSlider.getValue(), true);
		}
	}

	/**
	 * Fires on every slider value change, including user drags and the setValue calls made by
	 * updateData. Each change goes to the gate with false, and then all controls are refreshed.
	 */
	public void stateChanged(ChangeEvent event) {
		if (event.getSource() == thresholdSlider) {
			gate.setThreshold(thresholdSlider.getValue(), false);
			updateData();
		} else if (event.getSource() == levelSlider) {
			gate.setAttack(levelSlider.getValue(), false);
			updateData();
		} else if (event.getSource() == holdSlider) {
			gate.setRelease(holdSlider.getValue(), false);
			updateData();
		} else if (event.getSource() == ratioSlider) {
			gate.setLookahead(ratioSlider.getValue(), false);
			updateData();
		}
	}

	/**
	 * Copies the gate's four values into the sliders and fields. Each setValue that changes a
	 * slider fires stateChanged, which writes the value back and calls updateData again. This
	 * nesting stops once slider and gate agree, because a slider only notifies listeners when its
	 * value actually changes.
	 */
	public void updateData() {
		thresholdSlider.setValue(gate.threshold);
		thresholdField.setText(Integer.toString(gate.threshold));
		levelSlider.setValue(gate.attack);
		levelField.setText(Integer.toString(gate.attack));
		holdSlider.setValue(gate.release);
		holdField.setText(Integer.toString(gate.release));
		// The lookahead is truncated for both controls, so 3.7 is shown as 3 in the slider and in
		// the field.
		ratioSlider.setValue((int) gate.lookahead);
		ratioField.setText(Integer.toString((int) gate.lookahead));
	}

	/**
	 * Tab order follows the position of the controls in the layout.
	 */
	private static class FocusPolicy extends LayoutFocusTraversalPolicy {
		FocusPolicy(NoiseGatePanel panel) {
		}
	}
}
