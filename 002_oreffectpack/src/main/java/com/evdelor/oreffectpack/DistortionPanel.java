/*
 * Builds a Swing editor for a Distortion model: a mode combo box above three rows, each a text
 * field paired with a slider, for threshold, input gain and output gain. The model is the single
 * source of truth. Each handler writes a value into it and then calls updateData, which pushes
 * mode, threshold and both gains back into every control. Slider moves and Enter in a field apply
 * values with a false flag. Losing focus applies them with true, and that is where out-of-range or
 * unparsable text is reported in a dialog. The gain sliders count in tenths, so slider value 125
 * means a gain of 12.5.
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
 * The panel registers itself as the action, focus and change listener of every control. Each
 * handler therefore first branches on the event source, and a source matching none of its branches
 * is ignored.
 */
public class DistortionPanel extends JPanel implements EffectPanelInterface,
		ActionListener, FocusListener, ChangeListener {

	/**
	 * The combo's item order follows Distortion.modeNames, so its selected index is used directly
	 * as the model's mode number in both directions.
	 */
	JComboBox modeBox;
	JTextField levelField, mixField;
	JSlider levelSlider, mixSlider;
	private JTextField toneField;
	private JSlider toneSlider;

	/**
	 * This is read by updateData and written by every handler. It is assigned near the end of the
	 * constructor, before the first updateData call, which would otherwise dereference null.
	 */
	private Distortion distortion;

	/**
	 * Lays out the top row, then the bottom rows, then binds the model and copies its values into
	 * the controls. The listeners are added before any value is set, so the closing updateData
	 * already runs through the handlers' guards.
	 */
	public DistortionPanel(Distortion model, AudioFormat format) {

		GridBagLayout gbLayout = new GridBagLayout();
		GridBagConstraints gbConstraints = new GridBagConstraints();
		this.setLayout(gbLayout);

		JPanel topPanel = new JPanel();
		GridBagLayout topLayout = new GridBagLayout();
		GridBagConstraints topConstraints = new GridBagConstraints();
		topPanel.setLayout(topLayout);

		// Each row caption is a looked-up label string with a colon appended.
		JLabel label = new JLabel(
				new StringBuilder()
						.append(model.labels.lookupValue(new PackedStringDecoder(new long[] {-5464524628792550568L, 229376197025426905L} ).toString()))
						.append(":").toString());
		topConstraints.gridx = 0;
		topConstraints.gridy = 0;
		topConstraints.weightx = 0;
		topConstraints.weighty = 0;
		topConstraints.anchor = GridBagConstraints.NORTHWEST;
		topConstraints.fill = GridBagConstraints.BOTH;
		topLayout.setConstraints(label, topConstraints);
		topPanel.add(label);

		// Exactly five names are fetched. Index i of the combo corresponds to
		// Distortion.modeNames[i].
		String[] names = new String[5];
		for (int i = 0; i < 5; i++) {
			names[i] = model.labels.lookupValue(Distortion.modeNames[i]);
		}
		modeBox = new JComboBox(names);
		modeBox.addActionListener(this);
		modeBox.addFocusListener(this);
		modeBox.setToolTipText(model.labels.lookupValue(new PackedStringDecoder(new long[] {-8665496344991835312L, 5179708096707334132L, 737401261971753230L, 3222078853904789683L, 9044069615429310935L} ).toString()));
		topConstraints.gridx = 1;
		topConstraints.weightx = 1;
		// The constraints object is reused, so this left inset and weightx of 1 apply only to the
		// combo box placed after the label.
		topConstraints.insets.left = 5;
		topLayout.setConstraints(modeBox, topConstraints);
		topPanel.add(modeBox);

		// The outer grid has a single column. The top panel goes in row 0 and the bottom panel in
		// row 1, and both get weighty 1 to share spare height.
		gbConstraints.gridx = 0;
		gbConstraints.gridy = 0;
		gbConstraints.weightx = 0;
		gbConstraints.weighty = 1;
		gbConstraints.anchor = GridBagConstraints.NORTHWEST;
		gbConstraints.fill = GridBagConstraints.BOTH;
		gbLayout.setConstraints(topPanel, gbConstraints);
		add(topPanel);

		JPanel bottomPanel = new JPanel();
		GridBagLayout bottomLayout = new GridBagLayout();
		GridBagConstraints bottomConstraints = new GridBagConstraints();
		bottomPanel.setLayout(bottomLayout);

		label = new JLabel(new StringBuilder()
				.append(model.labels.lookupValue(new PackedStringDecoder(new long[] {-2543286683408651915L, 1126874890303824179L, -5204054132604576722L} ).toString()))
				.append(":").toString());
		bottomConstraints.gridx = 0;
		bottomConstraints.gridy = 0;
		bottomConstraints.weightx = 0;
		bottomConstraints.weighty = 0;
		bottomConstraints.anchor = GridBagConstraints.NORTHWEST;
		// Bottom-row components stretch horizontally only. Rows are built by mutating one
		// constraints object, so each later row must reset any field it changes.
		bottomConstraints.fill = GridBagConstraints.HORIZONTAL;
		bottomLayout.setConstraints(label, bottomConstraints);
		bottomPanel.add(label);

		levelField = new JTextField(4);
		levelField.setToolTipText(model.labels.lookupValue(new PackedStringDecoder(new long[] {3421863959695270753L, 4259072679533042877L, -1703170637702106254L, 6951054723280680783L} ).toString()));
		levelField.addActionListener(this);
		levelField.addFocusListener(this);
		bottomConstraints.gridx = 1;
		// The left inset of 5 carries over to the slider in column 2 as well, since nothing clears
		// it until the next row's label.
		bottomConstraints.insets.left = 5;
		bottomLayout.setConstraints(levelField, bottomConstraints);
		bottomPanel.add(levelField);

		Hashtable<Integer, JLabel> table = new Hashtable<Integer, JLabel>();
		table.put(new Integer(-50), new SmallLabel(new PackedStringDecoder(new long[] {-695053492051490989L, -8514941412101115323L} ).toString()));
		table.put(new Integer(-40), new SmallLabel(new PackedStringDecoder(new long[] {-3974840265400347104L, 6416455707350588363L} ).toString()));
		table.put(new Integer(-30), new SmallLabel(new PackedStringDecoder(new long[] {-8850342484018728499L, -5298063823288120697L} ).toString()));
		table.put(new Integer(-20), new SmallLabel(new PackedStringDecoder(new long[] {6969313547917116028L, -9049664934881716906L} ).toString()));
		table.put(new Integer(-10), new SmallLabel(new PackedStringDecoder(new long[] {-6878034284592327720L, -3002268881776724128L} ).toString()));
		table.put(new Integer(0), new SmallLabel(new PackedStringDecoder(new long[] {-4074217449864932715L, 351084239096626783L} ).toString()));

		// This slider uses plain integer units, so -50..0 matches the range that the level field's
		// handlers accept. Tick labels sit at every 10.
		levelSlider = new JSlider(JSlider.HORIZONTAL, -50, 0, 0);
		levelSlider.setMajorTickSpacing(10);
		levelSlider.setMinorTickSpacing(5);
		levelSlider.setPaintTicks(true);
		levelSlider.setPaintLabels(true);
		levelSlider.setLabelTable(table);
		levelSlider.setToolTipText(model.labels.lookupValue(new PackedStringDecoder(new long[] {3421863959695270753L, 4259072679533042877L, -1703170637702106254L, 6951054723280680783L} ).toString()));
		levelSlider.addChangeListener(this);
		levelSlider.addFocusListener(this);
		bottomConstraints.gridx = 2;
		bottomConstraints.weightx = 1;
		bottomLayout.setConstraints(levelSlider, bottomConstraints);
		bottomPanel.add(levelSlider);

		label = new JLabel(new StringBuilder()
				.append(model.labels.lookupValue(new PackedStringDecoder(new long[] {1024312808910879672L, 6802199658911386370L, -8955250047619510767L} ).toString()))
				.append(":").toString());
		bottomConstraints.gridx = 0;
		bottomConstraints.gridy = 1;
		bottomConstraints.weightx = 0;
		// Rows 1 and 2 add a top gap of 5 and set the left inset back to 0 for their caption,
		// undoing the 5 left over from the previous row's field.
		bottomConstraints.insets.top = 5;
		bottomConstraints.insets.left = 0;
		bottomLayout.setConstraints(label, bottomConstraints);
		bottomPanel.add(label);

		toneField = new JTextField(4);
		toneField.setToolTipText(model.labels.lookupValue(new PackedStringDecoder(new long[] {-4440928910670047257L, 9063179040341673135L, 6477796970192501772L, -7932982023836028009L} ).toString()));
		toneField.addActionListener(this);
		toneField.addFocusListener(this);
		bottomConstraints.gridx = 1;
		bottomConstraints.insets.left = 5;
		bottomLayout.setConstraints(toneField, bottomConstraints);
		bottomPanel.add(toneField);

		table = new Hashtable<Integer, JLabel>();
		table.put(new Integer(-200), new SmallLabel(new PackedStringDecoder(new long[] {-4123191784507390398L, -4875366880625747611L} ).toString()));
		table.put(new Integer(-100), new SmallLabel(new PackedStringDecoder(new long[] {1287331685845581878L, -7732869152369182514L} ).toString()));
		table.put(new Integer(0), new SmallLabel(new PackedStringDecoder(new long[] {3017631950051184333L, 973376646244881086L} ).toString()));
		table.put(new Integer(100), new SmallLabel(new PackedStringDecoder(new long[] {3902730177468233265L, -7228271677405925979L} ).toString()));
		table.put(new Integer(200), new SmallLabel(new PackedStringDecoder(new long[] {-4094429356701190088L, -8493159902074009181L} ).toString()));

		// Tone values are held in tenths: the range -200..200 divided by 10 gives -20..20, the
		// same bounds the tone field enforces.
		toneSlider = new JSlider(JSlider.HORIZONTAL, -200, 200, 0);
		toneSlider.setMajorTickSpacing(100);
		toneSlider.setMinorTickSpacing(50);
		toneSlider.setPaintTicks(true);
		toneSlider.setPaintLabels(true);
		toneSlider.setLabelTable(table);
		toneSlider.setToolTipText(model.labels.lookupValue(new PackedStringDecoder(new long[] {-4440928910670047257L, 9063179040341673135L, 6477796970192501772L, -7932982023836028009L} ).toString()));
		toneSlider.addChangeListener(this);
		toneSlider.addFocusListener(this);
		bottomConstraints.gridx = 2;
		bottomConstraints.weightx = 1;
		bottomLayout.setConstraints(toneSlider, bottomConstraints);
		bottomPanel.add(toneSlider);

		label = new JLabel(new StringBuilder()
				.append(model.labels.lookupValue(new PackedStringDecoder(new long[] {-5802745737852164376L, 1841325950410206840L, 3088536106177335282L} ).toString()))
				.append(":").toString());
		bottomConstraints.gridx = 0;
		bottomConstraints.gridy = 2;
		bottomConstraints.weightx = 0;
		bottomConstraints.insets.top = 5;
		bottomConstraints.insets.left = 0;
		bottomLayout.setConstraints(label, bottomConstraints);
		bottomPanel.add(label);

		mixField = new JTextField(4);
		mixField.setToolTipText(model.labels.lookupValue(new PackedStringDecoder(new long[] {-3292859643822470415L, 7829516498138404028L, -8592289359270751093L, -6021823289125387385L} ).toString()));
		mixField.addActionListener(this);
		mixField.addFocusListener(this);
		bottomConstraints.gridx = 1;
		bottomConstraints.insets.left = 5;
		bottomLayout.setConstraints(mixField, bottomConstraints);
		bottomPanel.add(mixField);

		// This slider also counts in tenths with the same -200..200 range. It is given the same
		// label table object built for the tone slider.
		mixSlider = new JSlider(JSlider.HORIZONTAL, -200, 200, 0);
		mixSlider.setMajorTickSpacing(100);
		mixSlider.setMinorTickSpacing(50);
		mixSlider.setPaintTicks(true);
		mixSlider.setPaintLabels(true);
		mixSlider.setLabelTable(table);
		mixSlider.setToolTipText(model.labels.lookupValue(new PackedStringDecoder(new long[] {-3292859643822470415L, 7829516498138404028L, -8592289359270751093L, -6021823289125387385L} ).toString()));
		mixSlider.addChangeListener(this);
		mixSlider.addFocusListener(this);
		bottomConstraints.gridx = 2;
		bottomConstraints.weightx = 1;
		bottomLayout.setConstraints(mixSlider, bottomConstraints);
		bottomPanel.add(mixSlider);

		// Only gridy, weighty and the top inset change here. gridx 0, NORTHWEST anchor and BOTH
		// fill are inherited from the top panel's placement.
		gbConstraints.gridy = 1;
		gbConstraints.weighty = 1;
		gbConstraints.insets.top = 5;
		gbLayout.setConstraints(bottomPanel, gbConstraints);
		this.add(bottomPanel);

		// This assignment must come before updateData. The focus policy is installed after the
		// panel's components exist.
		distortion = model;
		setFocusTraversalPolicy(new FocusPolicy(this));
		updateData();
	}

	public void focusGained(FocusEvent e) {
	}

	/**
	 * Commits a value when a control loses focus, always with the flag set to true. For text
	 * fields it validates the input first. On rejection it shows an error dialog, restores the
	 * model's value via updateData and pulls focus back to the field, so the user cannot leave
	 * with bad text.
	 */
	public void focusLost(FocusEvent e) {
		if (e.getSource() == levelField) {
			try {
				float tempFloat = Float.parseFloat(levelField.getText());
				// The bounds are inclusive: -50 and 0 are accepted, while -50.5 or 0.1 trigger the
				// dialog. The message is built as a looked-up text, the lower bound, a second
				// looked-up text and the upper bound.
				if (tempFloat < -50.0f || tempFloat > 0.0f) {
					JOptionPane.showMessageDialog(this,
							new StringBuilder()
									.append(distortion.labels.lookupValue(new PackedStringDecoder(new long[] {257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L} ).toString()))
									.append(' ')
									.append(-50.0f)
									.append(' ')
									.append(distortion.labels.lookupValue(new PackedStringDecoder(new long[] {6843002327063790989L, 2536880651470991020L} ).toString()))
									.append(' ')
									.append(0.0f).toString(),
							distortion.labels.lookupValue(new PackedStringDecoder(new long[] {-832321977300731423L, -5151116108266720965L} ).toString()),
							JOptionPane.ERROR_MESSAGE);
					// Refilling from the model discards the rejected text before focus returns.
					// The early return skips the commit below.
					updateData();
					levelField.grabFocus();
					return;
				}
				// A value in range goes to the model, then updateData normalises the field text
				// through Float.toString, so "-7" is shown as "-7.0".
				distortion.setThreshold(tempFloat, true);
				updateData();
			} catch (NumberFormatException nfe) {
				JOptionPane.showMessageDialog(this,
						distortion.labels.lookupValue(new PackedStringDecoder(new long[] {-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L} ).toString()),
						distortion.labels.lookupValue(new PackedStringDecoder(new long[] {-832321977300731423L, -5151116108266720965L} ).toString()),
						JOptionPane.ERROR_MESSAGE);
				updateData();
				levelField.grabFocus();
			}
		} else if (e.getSource() == toneField) {
			try {
				float tempFloat = Float.parseFloat(toneField.getText());
				// The field range of ±20 is the slider's ±200 expressed in whole units, keeping
				// both views on one scale.
				if (tempFloat < -20.0f || tempFloat > 20.0f) {
					JOptionPane.showMessageDialog(this,
							new StringBuilder()
									.append(distortion.labels.lookupValue(new PackedStringDecoder(new long[] {257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L} ).toString()))
									.append(' ')
									.append(-20.0f)
									.append(' ')
									.append(distortion.labels.lookupValue(new PackedStringDecoder(new long[] {6843002327063790989L, 2536880651470991020L} ).toString()))
									.append(' ')
									.append(20.0f).toString(),
							distortion.labels.lookupValue(new PackedStringDecoder(new long[] {-832321977300731423L, -5151116108266720965L} ).toString()),
							JOptionPane.ERROR_MESSAGE);
					updateData();
					toneField.grabFocus();
					return;
				}
				distortion.setInputGain(tempFloat, true);
				updateData();
			} catch (NumberFormatException nfe) {
				JOptionPane.showMessageDialog(this,
						distortion.labels.lookupValue(new PackedStringDecoder(new long[] {-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L} ).toString()),
						distortion.labels.lookupValue(new PackedStringDecoder(new long[] {-832321977300731423L, -5151116108266720965L} ).toString()),
						JOptionPane.ERROR_MESSAGE);
				updateData();
				toneField.grabFocus();
			}
		} else if (e.getSource() == mixField) {
			try {
				float tempFloat = Float.parseFloat(mixField.getText());
				if (tempFloat < -20.0f || tempFloat > 20.0f) {
					JOptionPane.showMessageDialog(this,
							new StringBuilder()
									.append(distortion.labels.lookupValue(new PackedStringDecoder(new long[] {257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L} ).toString()))
									.append(' ')
									.append(-20.0f)
									.append(' ')
									.append(distortion.labels.lookupValue(new PackedStringDecoder(new long[] {6843002327063790989L, 2536880651470991020L} ).toString()))
									.append(' ')
									.append(20.0f).toString(),
							distortion.labels.lookupValue(new PackedStringDecoder(new long[] {-832321977300731423L, -5151116108266720965L} ).toString()),
							JOptionPane.ERROR_MESSAGE);
					updateData();
					mixField.grabFocus();
					return;
				}
				distortion.setOutputGain(tempFloat, true);
				updateData();
			} catch (NumberFormatException nfe) {
				JOptionPane.showMessageDialog(this,
						distortion.labels.lookupValue(new PackedStringDecoder(new long[] {-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L} ).toString()),
						distortion.labels.lookupValue(new PackedStringDecoder(new long[] {-832321977300731423L, -5151116108266720965L} ).toString()),
						JOptionPane.ERROR_MESSAGE);
				updateData();
				mixField.grabFocus();
			}
		} else if (e.getSource() == levelSlider) {
			// For sliders and the combo, losing focus re-commits the current value with the true
			// flag. No validation is needed because these controls cannot hold values outside
			// their own range.
			distortion.setThreshold((float) levelSlider.getValue(), true);
		} else if (e.getSource() == toneSlider) {
			distortion.setInputGain(toneSlider.getValue() / 10.0f, true);
		} else if (e.getSource() == mixSlider) {
			distortion.setOutputGain(mixSlider.getValue() / 10.0f, true);
		} else if (e.getSource() == modeBox) {
			distortion.setMode(modeBox.getSelectedIndex(), true);
		}
	}

	/**
	 * This fires both for user drags and for the setValue calls inside updateData. The comparison
	 * with the model stops the second case from writing back. For example, with inputGain 1.25,
	 * updateData sets the tone slider to (int)(12.5) = 12, and 12 equals (int)(1.25*10), so
	 * nothing is applied.
	 */
	public void stateChanged(ChangeEvent e) {
		if (e.getSource() == levelSlider && levelSlider.getValue() != (int) distortion.threshold) {
			distortion.setThreshold((float) levelSlider.getValue(), false);
			updateData();
		} else if (e.getSource() == toneSlider && toneSlider.getValue() != (int) (distortion.inputGain * 10)) {
			distortion.setInputGain(toneSlider.getValue() / 10.0f, false);
			updateData();
		} else if (e.getSource() == mixSlider && mixSlider.getValue() != (int) (distortion.outputGain * 10)) {
			distortion.setOutputGain(mixSlider.getValue() / 10.0f, false);
			updateData();
		}
	}

	/**
	 * Handles Enter in a text field and selections in the combo, applying values with the flag
	 * false. Invalid field text is not reported here.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == levelField) {
			try {
				float tempFloat = Float.parseFloat(levelField.getText());
				if (tempFloat < -50.0f || tempFloat > 0.0f) {
					// Moving focus to the paired slider makes the field lose focus. This runs
					// focusLost for the field, which shows the range or format error and returns
					// focus.
					levelSlider.grabFocus();
					return;
				}
				distortion.setThreshold(tempFloat, false);
				updateData();
			} catch (NumberFormatException nfe) {
				levelSlider.grabFocus();
			}
		} else if (e.getSource() == toneField) {
			try {
				float tempFloat = Float.parseFloat(toneField.getText());
				if (tempFloat < -20.0f || tempFloat > 20.0f) {
					toneSlider.grabFocus();
					return;
				}
				distortion.setInputGain(tempFloat, false);
				updateData();
			} catch (NumberFormatException nfe) {
				toneSlider.grabFocus();
			}
		} else if (e.getSource() == mixField) {
			try {
				float tempFloat = Float.parseFloat(mixField.getText());
				if (tempFloat < -20.0f || tempFloat > 20.0f) {
					mixSlider.grabFocus();
					return;
				}
				distortion.setOutputGain(tempFloat, false);
				updateData();
			} catch (NumberFormatException nfe) {
				mixSlider.grabFocus();
			}
		} else if (e.getSource() == modeBox) {
			// setSelectedIndex in updateData also fires this event, so the model's current mode is
			// re-applied with the false flag each time the panel refreshes.
			distortion.setMode(modeBox.getSelectedIndex(), false);
		}
	}

	/**
	 * Copies the model into every control. Changing slider values here triggers stateChanged, and
	 * changing the combo selection triggers actionPerformed; the former is kept inert by its
	 * equality checks.
	 */
	public void updateData() {
		modeBox.setSelectedIndex(distortion.mode);
		// The int cast truncates toward zero, so a threshold of -12.7 puts the slider at -12 while
		// the field shows "-12.7".
		levelSlider.setValue((int) distortion.threshold);
		levelField.setText(Float.toString(distortion.threshold));
		// Gains are scaled to tenths and truncated, so 2.5 gives 25 and 1.25 gives 12. The field
		// still shows the exact float.
		toneSlider.setValue((int) (distortion.inputGain * 10));
		toneField.setText(Float.toString(distortion.inputGain));
		mixSlider.setValue((int) (distortion.outputGain * 10));
		mixField.setText(Float.toString(distortion.outputGain));
	}

	/**
	 * Tab order follows the position of the controls in the layout.
	 */
	private static class FocusPolicy extends LayoutFocusTraversalPolicy {
		FocusPolicy(DistortionPanel panel) {
		}
	}
}
