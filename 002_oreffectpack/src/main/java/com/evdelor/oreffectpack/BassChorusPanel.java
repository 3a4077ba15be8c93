/*
 * Builds a Swing editor for a two-channel chorus held in a BassChorus object and keeps the editor
 * in step with that object's public fields. The panel is itself the listener for all its text
 * fields, sliders and check boxes. Pressing Enter in a field (actionPerformed) or moving a focused
 * slider (stateChanged) passes the value to a chorus setter with false. Leaving a control
 * (focusLost) passes it again with true, and the check boxes go through itemStateChanged. After
 * most changes updateData copies the values the chorus holds back into every field and slider, so
 * the controls show what the chorus stored rather than the raw input. A private focus policy
 * restricts keyboard traversal to a fixed cycle of five controls.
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
 * Every control registers this object as its listener. Each handler tells the controls apart by
 * comparing the event source, by identity, with the fields declared below.
 */
public class BassChorusPanel extends JPanel
		implements EffectPanelInterface, ActionListener, FocusListener, ItemListener, ChangeListener {
	/**
	 * Tab and Shift+Tab in this panel visit only five controls, in the order rateField,
	 * linkCheckOne, offsetField, linkCheckTwo, secondRateField, and then wrap back to rateField.
	 * Keyboard traversal never reaches the other fields and sliders under this policy.
	 */
	private class FocusPolicy extends FocusTraversalPolicy {
		/**
		 * The default label shares case 0, so any position outside 0..4 resolves to rateField
		 * rather than null.
		 */
		private Component getComponentPosition(int pos) {
			switch (pos) {
			default:
			case 0:
				return rateField;
			case 1:
				return linkCheckOne;
			case 2:
				return offsetField;
			case 3:
				return linkCheckTwo;
			case 4:
				return secondRateField;
			}
		}

		// position of the component in the traversal cycle, -1 if it is not part of it
		private int getComponentIndex(Component component) {
			// The bound of 5 must equal the number of cases in getComponentPosition; the modulo
			// arithmetic below depends on the same count.
			for (int pos = 0; pos < 5; pos++) {
				if (getComponentPosition(pos) == component) {
					return pos;
				}
			}
			return -1;
		}

		@Override
		public Component getComponentAfter(Container aContainer, Component aComponent) {
			// The next position wraps with % 5. From secondRateField (4), (4+1)%5 = 0 gives
			// rateField. A component outside the cycle has index -1, so (-1+1)%5 = 0 and traversal
			// enters at rateField.
			return getComponentPosition((getComponentIndex(aComponent) + 1) % 5);
		}

		@Override
		public Component getComponentBefore(Container aContainer, Component aComponent) {
			// Adding 4 instead of subtracting 1 keeps the left operand non-negative, because
			// Java's % keeps the sign of its left side. From rateField (0), (0+4)%5 = 4 gives
			// secondRateField. An unknown component (-1) gives (-1+4)%5 = 3, which is
			// linkCheckTwo.
			return getComponentPosition((getComponentIndex(aComponent) + 4) % 5);
		}

		@Override
		public Component getDefaultComponent(Container aContainer) {
			// The default component and the first component are both position 0, rateField.
			return getComponentPosition(0);
		}

		@Override
		public Component getFirstComponent(Container aContainer) {
			return getComponentPosition(0);
		}

		@Override
		public Component getLastComponent(Container aContainer) {
			// The last component is position 4, secondRateField, the end of the cycle.
			return getComponentPosition(4);
		}

	}

	/**
	 * Text entry for the first channel's gain in dB. It accepts -20 to 20 and feeds setLeftGain
	 * directly, with no scaling.
	 */
	JTextField gainField;

	/**
	 * First channel gain in tenths of a dB, from -200 to 200. stateChanged and focusLost divide
	 * the value by 10 before calling setLeftGain.
	 */
	JSlider gainSlider;

	/**
	 * Writes chorus.leftInvert directly. While chorus.active is true, the same flag is also copied
	 * to rightInvert.
	 */
	JCheckBox linkCheckOne;

	/**
	 * Writes chorus.rightInvert directly. While chorus.active is true, the same flag is also
	 * copied to leftInvert.
	 */
	JCheckBox linkCheckTwo;

	/**
	 * Text entry that feeds setRightGain, in dB from -20 to 20.
	 */
	JTextField offsetField;

	/**
	 * Second channel gain in tenths of a dB, from -200 to 200. The value is divided by 10 before
	 * setRightGain is called.
	 */
	JSlider offsetSlider;

	/**
	 * Mirrors chorus.active. Toggling it calls setActive with true.
	 */
	JCheckBox enabledCheckBox;

	/**
	 * Text entry that feeds setLeftRate, accepting 0 to 20, fractions included.
	 */
	JTextField depthField;

	/**
	 * Slider for setLeftRate in whole steps from 0 to 20.
	 */
	JSlider depthSlider;

	/**
	 * Text entry that feeds setRightRate, accepting 0 to 20, fractions included.
	 */
	JTextField mixField;

	/**
	 * Slider for setRightRate in whole steps from 0 to 20.
	 */
	JSlider mixSlider;

	/**
	 * Integer text entry for leftVoices, accepting 1 to 100.
	 */
	JTextField rateField;

	/**
	 * Slider for leftVoices from 1 to 100.
	 */
	JSlider rateSlider;

	/**
	 * Integer text entry for rightVoices, accepting 1 to 100.
	 */
	JTextField secondRateField;

	/**
	 * Slider for rightVoices from 1 to 100.
	 */
	JSlider secondRateSlider;

	/**
	 * Text entry for setLeftMaxDelay, accepting 10 to 200.
	 */
	JTextField rateFloatField;

	/**
	 * Slider for setLeftMaxDelay from 10 to 200.
	 */
	JSlider rateFloatSlider;

	/**
	 * Text entry for setRightMaxDelay, accepting 10 to 200.
	 */
	JTextField widthField;

	/**
	 * Slider for setRightMaxDelay from 10 to 200.
	 */
	JSlider widthSlider;

	/**
	 * Text entry for setLeftMinDelay, accepting 5 to 100.
	 */
	JTextField spanField;

	/**
	 * Slider for setLeftMinDelay from 5 to 100.
	 */
	JSlider spanSlider;

	/**
	 * Text entry for setRightMinDelay, accepting 5 to 100.
	 */
	JTextField spanTwoField;

	/**
	 * Slider for setRightMinDelay from 5 to 100.
	 */
	JSlider spanTwoSlider;

	/**
	 * Text entry for setBandFrequency, accepting 300 to 2100. updateData shows only the integer
	 * part of bandFrequency here.
	 */
	JTextField frequencyField;

	/**
	 * Horizontal slider for setBandFrequency. Unlike the channel sliders, its changes are
	 * forwarded even when it lacks focus.
	 */
	JSlider frequencySlider;

	/**
	 * Has no text field. The value sent to setLowCutoff is 850 minus the slider value, and
	 * updateData applies the same mirror in reverse.
	 */
	JSlider delaySlider;

	/**
	 * The effect whose public fields the panel reads and writes. It is assigned only near the end
	 * of the constructor, after every control exists.
	 */
	private BassChorus chorus;

	/**
	 * Runs when Enter is pressed in a text field. Valid text goes to the matching setter with
	 * false, and updateData then rewrites all controls. Text that is out of range or cannot be
	 * parsed only moves focus to that field's slider. The field then loses focus, so focusLost
	 * checks the same text again and shows the error dialog.
	 */
	@Override
	public void actionPerformed(ActionEvent ae) {
		int intVal;
		float floatVal;
		if (ae.getSource() == rateField) {
			try {
				// Integer.parseInt rejects text such as 2.5 or " 7", which ends in the catch. The
				// check intVal <= 0 keeps the accepted range at 1 to 100 inclusive.
				intVal = Integer.parseInt(rateField.getText());
				if ((intVal <= 0) || (intVal > 100)) {
					rateSlider.grabFocus();
				} else {
					// Passes false here; the value is passed again with true when the field later
					// loses focus and focusLost re-reads the text that updateData wrote.
					chorus.setLeftVoices(intVal, false);
					updateData();
				}
			} catch (NumberFormatException e) {
				rateSlider.grabFocus();
			}

		} else if (ae.getSource() == rateFloatField) {
			try {
				// Float.parseFloat accepts decimals and surrounding spaces. Both bounds pass:
				// 200.0 is sent, while 200.5 only moves focus to rateFloatSlider.
				floatVal = Float.parseFloat(rateFloatField.getText());
				if ((floatVal < 10) || (floatVal > 200)) {
					rateFloatSlider.grabFocus();
				} else {
					chorus.setLeftMaxDelay(floatVal, false);
					updateData();
				}
			} catch (NumberFormatException e) {
				rateFloatSlider.grabFocus();
			}

		} else if (ae.getSource() == spanField) {
			try {
				// Accepted range is 5 to 100 inclusive, matching spanSlider's bounds.
				floatVal = Float.parseFloat(spanField.getText());
				if ((floatVal < 5) || (floatVal > 100)) {
					spanSlider.grabFocus();
				} else {
					chorus.setLeftMinDelay(floatVal, false);
					updateData();
				}
			} catch (NumberFormatException e) {
				spanSlider.grabFocus();
			}

		} else if (ae.getSource() == depthField) {
			try {
				// Despite feeding setLeftRate, this keeps the 0 to 20 range of the slider, so a
				// typed 2.5 reaches the chorus even though the slider can only show 2.
				floatVal = Float.parseFloat(depthField.getText());
				if ((floatVal < 0) || (floatVal > 20)) {
					depthSlider.grabFocus();
				} else {
					chorus.setLeftRate(floatVal, false);
					updateData();
				}
			} catch (NumberFormatException e) {
				depthSlider.grabFocus();
			}

		} else if (ae.getSource() == gainField) {
			try {
				// The field takes dB directly, so 3.5 is sent as 3.5. The matching slider would
				// hold 35 for the same gain.
				floatVal = Float.parseFloat(gainField.getText());
				if ((floatVal < -20) || (floatVal > 20)) {
					gainSlider.grabFocus();
				} else {
					chorus.setLeftGain(floatVal, false);
					updateData();
				}
			} catch (NumberFormatException e) {
				gainSlider.grabFocus();
			}
		} else if (ae.getSource() == secondRateField) {
			try {
				// Same integer rule as rateField, applied to the second channel's voice count.
				intVal = Integer.parseInt(secondRateField.getText());
				if ((intVal <= 0) || (intVal > 100)) {
					secondRateSlider.grabFocus();
				} else {
					chorus.setRightVoices(intVal, false);
					updateData();
				}
			} catch (NumberFormatException e) {
				secondRateSlider.grabFocus();
			}

		} else if (ae.getSource() == widthField) {
			try {
				// Range 10 to 200, the same as the first channel's maximum delay field.
				floatVal = Float.parseFloat(widthField.getText());
				if ((floatVal < 10) || (floatVal > 200)) {
					widthSlider.grabFocus();
				} else {
					chorus.setRightMaxDelay(floatVal, false);
					updateData();
				}
			} catch (NumberFormatException e) {
				widthSlider.grabFocus();
			}

		} else if (ae.getSource() == spanTwoField) {
			try {
				// Range 5 to 100, the same as spanField.
				floatVal = Float.parseFloat(spanTwoField.getText());
				if ((floatVal < 5) || (floatVal > 100)) {
					spanTwoSlider.grabFocus();
				} else {
					chorus.setRightMinDelay(floatVal, false);
					updateData();
				}
			} catch (NumberFormatException e) {
				spanTwoSlider.grabFocus();
			}

		} else if (ae.getSource() == mixField) {
			try {
				// Range 0 to 20, sent to setRightRate.
				floatVal = Float.parseFloat(mixField.getText());
				if ((floatVal < 0) || (floatVal > 20)) {
					mixSlider.grabFocus();
				} else {
					chorus.setRightRate(floatVal, false);
					updateData();
				}
			} catch (NumberFormatException e) {
				mixSlider.grabFocus();
			}

		} else if (ae.getSource() == offsetField) {
			try {
				// Range -20 to 20 dB, sent to setRightGain without scaling.
				floatVal = Float.parseFloat(offsetField.getText());
				if ((floatVal < -20) || (floatVal > 20)) {
					offsetSlider.grabFocus();
				} else {
					chorus.setRightGain(floatVal, false);
					updateData();
				}
			} catch (NumberFormatException e) {
				offsetSlider.grabFocus();
			}

		} else if (ae.getSource() == frequencyField) {
			try {
				// Accepts the slider's own bounds of 300 to 2100. A decimal such as 440.5 is
				// passed on unchanged, although the field and slider later show whole numbers.
				floatVal = Float.parseFloat(frequencyField.getText());
				if ((floatVal < 300) || (floatVal > 2100)) {
					frequencySlider.grabFocus();
				} else {
					chorus.setBandFrequency(floatVal, false);
					updateData();
				}
			} catch (NumberFormatException e) {
				frequencySlider.grabFocus();
			}
		}
	}

	/**
	 * Builds nested grid-bag panels: an upper area with one sub-panel per channel plus check
	 * boxes, and a lower area holding the frequency and delay controls. All visible text comes
	 * from theChorus.translator. Every control registers this panel as listener before the chorus
	 * is stored, and the controls are filled from the chorus at the end.
	 */
	public BassChorusPanel(BassChorus theChorus, AudioFormat theFormat) {
		GridBagLayout gblMain = new GridBagLayout();
		GridBagConstraints gbcMain = new GridBagConstraints();
		this.setLayout(gblMain);
		// upper part: one column of controls per channel
		JPanel leftMainJP = new JPanel();
		GridBagLayout gblLeftJP = new GridBagLayout();
		GridBagConstraints gbcLeftJP = new GridBagConstraints();
		leftMainJP.setLayout(gblLeftJP);
		// The string produced by PackedStringDecoder is passed to translator.lookupValue to get
		// the shown text. Identical long arrays recur wherever two controls show the same text.
		JLabel leftMainJL = new JLabel(theChorus.translator.lookupValue(new PackedStringDecoder(new long[] {
				315055700782355304L, 2436086250667884500L}).toString()));
		// This label sits at column 0, row 0 of leftMainJP. The anchor and fill set here stay in
		// effect for every later child of leftMainJP until changed.
		gbcLeftJP.gridx = 0;
		gbcLeftJP.gridy = 0;
		gbcLeftJP.weightx = 1;
		gbcLeftJP.weighty = 0;
		gbcLeftJP.anchor = GridBagConstraints.NORTHWEST;
		gbcLeftJP.fill = GridBagConstraints.BOTH;
		gblLeftJP.setConstraints(leftMainJL, gbcLeftJP);
		leftMainJP.add(leftMainJL);
		// controls of the first channel
		JPanel rateJP = new JPanel();
		GridBagLayout gblRate = new GridBagLayout();
		GridBagConstraints gbcRateJP = new GridBagConstraints();
		rateJP.setLayout(gblRate);
		JLabel rateLabel = new JLabel(theChorus.translator.lookupValue(new PackedStringDecoder(new long[] {
				-2137180481812688656L, -9057314116072271441L}).toString()));
		// Each of rateJP's five columns holds a label in row 0, a text field in row 1 and a slider
		// in row 2. Only the slider row gets weighty 1, so extra height stretches the sliders
		// rather than the labels or fields.
		gbcRateJP.gridx = 0;
		gbcRateJP.gridy = 0;
		gbcRateJP.weightx = 1;
		gbcRateJP.weighty = 0;
		gbcRateJP.anchor = GridBagConstraints.NORTHWEST;
		gbcRateJP.fill = GridBagConstraints.BOTH;
		gblRate.setConstraints(rateLabel, gbcRateJP);
		rateJP.add(rateLabel);
		// A six-column field. Its text is set by updateData at the end of the constructor.
		rateField = new JTextField(6);
		rateField.setToolTipText(theChorus.translator.lookupValue(new PackedStringDecoder(new long[] {
				-1174047110060108387L, -9022079390862958901L, -4114446915547650596L,
				-9080593319369798349L}).toString()));
		rateField.addActionListener(this);
		rateField.addFocusListener(this);
		gbcRateJP.gridy = 1;
		// The 5-pixel top inset separates the field from its label. It also applies to the slider
		// below, because it is only reset to 0 at the next column's label.
		gbcRateJP.insets.top = 5;
		gblRate.setConstraints(rateField, gbcRateJP);
		rateJP.add(rateField);
		// A raw Hashtable, as JSlider.setLabelTable expects. Keys must be Integer slider values:
		// Integer.valueOf(1) * 20 unboxes and reboxes to the key 20. The same table is reused for
		// secondRateSlider.
		Hashtable rateLabels = new Hashtable();
		rateLabels.put(Integer.valueOf(1), new SmallLabel("1"));
		rateLabels.put(Integer.valueOf(1) * 20, new SmallLabel("20"));
		rateLabels.put(Integer.valueOf(1) * 40, new SmallLabel("40"));
		rateLabels.put(Integer.valueOf(1) * 60, new SmallLabel("60"));
		rateLabels.put(Integer.valueOf(1) * 80, new SmallLabel("80"));
		rateLabels.put(Integer.valueOf(1) * 100, new SmallLabel("100"));
		// A vertical slider from 1 to 100 starting at 2. updateData replaces the start value
		// before the panel is shown.
		rateSlider = new JSlider(JSlider.VERTICAL, 1, 100, 2);
		rateSlider.setMajorTickSpacing(20);
		rateSlider.setMinorTickSpacing(5);
		rateSlider.setPaintTicks(true);
		rateSlider.setPaintLabels(true);
		rateSlider.setLabelTable(rateLabels);
		rateSlider.setToolTipText(theChorus.translator.lookupValue(new PackedStringDecoder(new long[] {
				-1174047110060108387L, -9022079390862958901L, -4114446915547650596L,
				-9080593319369798349L}).toString()));
		// Registering for both events matters. stateChanged acts only while this slider has focus,
		// and focusLost then sends the final value with true.
		rateSlider.addChangeListener(this);
		rateSlider.addFocusListener(this);
		gbcRateJP.gridy = 2;
		gbcRateJP.weighty = 1;
		gblRate.setConstraints(rateSlider, gbcRateJP);
		rateJP.add(rateSlider);
		JLabel rateFloatLabel = new JLabel(theChorus.translator.lookupValue(new PackedStringDecoder(new long[] {
				8055662238500640779L, -8494315080338495157L, -239682643734302469L,
				867875696531442973L}).toString()));
		gbcRateJP.gridx = 1;
		gbcRateJP.gridy = 0;
		gbcRateJP.weighty = 0;
		gbcRateJP.insets.top = 0;
		// Column 1 onward gets a 5-pixel left inset. It is never reset in rateJP, so columns 2 to
		// 4 keep the same gap.
		gbcRateJP.insets.left = 5;
		gblRate.setConstraints(rateFloatLabel, gbcRateJP);
		rateJP.add(rateFloatLabel);
		rateFloatField = new JTextField(6);
		rateFloatField.setToolTipText(theChorus.translator.lookupValue(new PackedStringDecoder(new long[] {
				8932485996171464916L, 772999480135625803L, -5130434750582842149L, -3886526182335369918L,
				3992155371651984962L, -5156091787811078298L, -3570479014425072220L, -490152253454728504L,
				-5995653724800906294L, -8671736799370198975L}).toString()));
		rateFloatField.addActionListener(this);
		rateFloatField.addFocusListener(this);
		gbcRateJP.gridy = 1;
		gbcRateJP.insets.top = 5;
		gblRate.setConstraints(rateFloatField, gbcRateJP);
		rateJP.add(rateFloatField);
		// Shared with widthSlider, which has the same 10 to 200 range.
		Hashtable rateFloatLabels = new Hashtable();
		rateFloatLabels.put(Integer.valueOf(1) * 10, new SmallLabel("10"));
		rateFloatLabels.put(Integer.valueOf(1) * 40, new SmallLabel("40"));
		rateFloatLabels.put(Integer.valueOf(1) * 80, new SmallLabel("80"));
		rateFloatLabels.put(Integer.valueOf(1) * 120, new SmallLabel("120"));
		rateFloatLabels.put(Integer.valueOf(1) * 160, new SmallLabel("160"));
		rateFloatLabels.put(Integer.valueOf(1) * 200, new SmallLabel("200"));
		// A 10 to 200 slider starting at 20. These bounds equal the range that the text handlers
		// accept for rateFloatField.
		rateFloatSlider = new JSlider(JSlider.VERTICAL, 10, 200, 20);
		rateFloatSlider.setMajorTickSpacing(40);
		rateFloatSlider.setMinorTickSpacing(10);
		rateFloatSlider.setPaintTicks(true);
		rateFloatSlider.setPaintLabels(true);
		rateFloatSlider.setLabelTable(rateFloatLabels);
		rateFloatSlider.setToolTipText(theChorus.translator.lookupValue(new PackedStringDecoder(new long[] {
				8932485996171464916L, 772999480135625803L, -5130434750582842149L, -3886526182335369918L,
				3992155371651984962L, -5156091787811078298L, -3570479014425072220L, -490152253454728504L,
				-5995653724800906294L, -8671736799370198975L}).toString()));
		rateFloatSlider.addChangeListener(this);
		rateFloatSlider.addFocusListener(this);
		gbcRateJP.gridy = 2;
		gbcRateJP.weighty = 1;
		gblRate.setConstraints(rateFloatSlider, gbcRateJP);
		rateJP.add(rateFloatSlider);
		JLabel spanLabel = new JLabel(theChorus.translator.lookupValue(new PackedStringDecoder(new long[] {
				6842770950385710192L, 7865326698934823474L, 5897644754478999161L,
				8918033563255609763L}).toString()));
		// The third column, carrying over the left inset from column 1.
		gbcRateJP.gridx = 2;
		gbcRateJP.gridy = 0;
		gbcRateJP.weighty = 0;
		gbcRateJP.insets.top = 0;
		gblRate.setConstraints(spanLabel, gbcRateJP);
		rateJP.add(spanLabel);
		spanField = new JTextField(6);
		spanField.setToolTipText(theChorus.translator.lookupValue(new PackedStringDecoder(new long[] {
				8191087540586026680L, -8345085709648717852L, -6711985919110966608L, 917295650403108508L,
				4254941625569650532L, 1271075436864564726L, 6935782629706466897L, 201095369158185573L,
				-935123001199968985L, 9078986042048244618L}).toString()));
		spanField.addActionListener(this);
		spanField.addFocusListener(this);
		gbcRateJP.gridy = 1;
		gbcRateJP.insets.top = 5;
		gblRate.setConstraints(spanField, gbcRateJP);
		rateJP.add(spanField);
		// Shared by spanSlider and spanTwoSlider, both spanning 5 to 100.
		Hashtable widthLabels = new Hashtable();
		widthLabels.put(Integer.valueOf(1) * 5, new SmallLabel("5"));
		widthLabels.put(Integer.valueOf(1) * 20, new SmallLabel("20"));
		widthLabels.put(Integer.valueOf(1) * 40, new SmallLabel("40"));
		widthLabels.put(Integer.valueOf(1) * 60, new SmallLabel("60"));
		widthLabels.put(Integer.valueOf(1) * 80, new SmallLabel("80"));
		widthLabels.put(Integer.valueOf(1) * 100, new SmallLabel("100"));
		// A 5 to 100 slider starting at 20.
		spanSlider = new JSlider(JSlider.VERTICAL, 5, 100, 20);
		spanSlider.setMajorTickSpacing(20);
		spanSlider.setMinorTickSpacing(5);
		spanSlider.setPaintTicks(true);
		spanSlider.setPaintLabels(true);
		spanSlider.setLabelTable(widthLabels);
		spanSlider.setToolTipText(theChorus.translator.lookupValue(new PackedStringDecoder(new long[] {
				8932485996171464916L, 772999480135625803L, -5130434750582842149L, -3886526182335369918L,
				3992155371651984962L, -5156091787811078298L, -3570479014425072220L, -490152253454728504L,
				-5995653724800906294L, -8671736799370198975L}).toString()));
		spanSlider.addChangeListener(this);
		spanSlider.addFocusListener(this);
		gbcRateJP.gridy = 2;
		gbcRateJP.weighty = 1;
		gblRate.setConstraints(spanSlider, gbcRateJP);
		rateJP.add(spanSlider);
		JLabel widthLabel = new JLabel(theChorus.translator.lookupValue(new PackedStringDecoder(new long[] {
				-3855647329240108144L, 6587617152044264220L, 1930943004892284279L}).toString()));
		// The fourth column.
		gbcRateJP.gridx = 3;
		gbcRateJP.gridy = 0;
		gbcRateJP.weighty = 0;
		gbcRateJP.insets.top = 0;
		gblRate.setConstraints(widthLabel, gbcRateJP);
		rateJP.add(widthLabel);
		depthField = new JTextField(6);
		depthField.setToolTipText(theChorus.translator.lookupValue(new PackedStringDecoder(new long[] {
				-2337004925206544390L, -2788070720339402724L, -478042350531792432L, -3713337233482331505L,
				-3672945340691037579L, -8602213036872420826L, -4625269269852305820L}).toString()));
		depthField.addActionListener(this);
		depthField.addFocusListener(this);
		gbcRateJP.gridy = 1;
		gbcRateJP.insets.top = 5;
		gblRate.setConstraints(depthField, gbcRateJP);
		rateJP.add(depthField);
		// Shared by depthSlider and mixSlider, whose range is 0 to 20.
		Hashtable depthLabels = new Hashtable();
		depthLabels.put(Integer.valueOf(1) * 0, new SmallLabel("0"));
		depthLabels.put(Integer.valueOf(1) * 5, new SmallLabel("5"));
		depthLabels.put(Integer.valueOf(1) * 10, new SmallLabel("10"));
		depthLabels.put(Integer.valueOf(1) * 15, new SmallLabel("15"));
		depthLabels.put(Integer.valueOf(1) * 20, new SmallLabel("20"));
		// Starts at 20, its maximum, until updateData sets the real value.
		depthSlider = new JSlider(JSlider.VERTICAL, 0, 20, 20);
		depthSlider.setMajorTickSpacing(5);
		depthSlider.setMinorTickSpacing(1);
		depthSlider.setPaintTicks(true);
		depthSlider.setPaintLabels(true);
		depthSlider.setLabelTable(depthLabels);
		depthSlider.setToolTipText(theChorus.translator.lookupValue(new PackedStringDecoder(new long[] {
				-2337004925206544390L, -2788070720339402724L, -478042350531792432L, -3713337233482331505L,
				-3672945340691037579L, -8602213036872420826L, -4625269269852305820L}).toString()));
		depthSlider.addChangeListener(this);
		depthSlider.addFocusListener(this);
		gbcRateJP.gridy = 2;
		gbcRateJP.weighty = 1;
		gblRate.setConstraints(depthSlider, gbcRateJP);
		rateJP.add(depthSlider);
		JLabel gainLabel = new JLabel(theChorus.translator.lookupValue(new PackedStringDecoder(new long[] {
				-6701636684244898531L, -7015232971738048699L}).toString()));
		// The fifth and last column of rateJP.
		gbcRateJP.gridx = 4;
		gbcRateJP.gridy = 0;
		gbcRateJP.weighty = 0;
		gbcRateJP.insets.top = 0;
		gblRate.setConstraints(gainLabel, gbcRateJP);
		rateJP.add(gainLabel);
		gainField = new JTextField(6);
		gainField.addActionListener(this);
		gainField.addFocusListener(this);
		gainField.setToolTipText(theChorus.translator.lookupValue(new PackedStringDecoder(new long[] {
				-7695228042132984843L, -5837486827402655749L, -1131505299351084977L, 8791260860700620545L,
				3972429585720590830L, 8684609218786358956L}).toString()));
		gbcRateJP.gridy = 1;
		gbcRateJP.insets.top = 5;
		gblRate.setConstraints(gainField, gbcRateJP);
		rateJP.add(gainField);
		// the gain sliders work in tenths of a dB
		Hashtable gainLabels = new Hashtable();
		// The key -200 is shown as "-20". Every key is ten times its label, matching the divide by
		// 10 in stateChanged and focusLost.
		gainLabels.put(Integer.valueOf(-1) * 200, new SmallLabel("-20"));
		gainLabels.put(Integer.valueOf(-1) * 100, new SmallLabel("-10"));
		gainLabels.put(Integer.valueOf(1) * 0, new SmallLabel("0"));
		gainLabels.put(Integer.valueOf(1) * 100, new SmallLabel("10"));
		gainLabels.put(Integer.valueOf(1) * 200, new SmallLabel("20"));
		// -200 to 200 starting at 0 means -20.0 to 20.0 dB. Major ticks every 100 mark 10 dB, and
		// minor ticks every 20 mark 2 dB.
		gainSlider = new JSlider(JSlider.VERTICAL, -200, 200, 0);
		gainSlider.setMajorTickSpacing(100);
		gainSlider.setMinorTickSpacing(20);
		gainSlider.setPaintTicks(true);
		gainSlider.setPaintLabels(true);
		gainSlider.setLabelTable(gainLabels);
		gainSlider.addChangeListener(this);
		gainSlider.addFocusListener(this);
		gainSlider.setToolTipText(theChorus.translator.lookupValue(new PackedStringDecoder(new long[] {
				-7695228042132984843L, -5837486827402655749L, -1131505299351084977L, 8791260860700620545L,
				3972429585720590830L, 8684609218786358956L}).toString()));
		gbcRateJP.gridy = 2;
		gbcRateJP.weighty = 1;
		gblRate.setConstraints(gainSlider, gbcRateJP);
		rateJP.add(gainSlider);
		// rateJP takes row 1 of leftMainJP with weighty 1, so it absorbs the upper area's extra
		// height.
		gbcLeftJP.gridy = 1;
		gbcLeftJP.weighty = 1;
		gbcLeftJP.insets.top = 5;
		gblLeftJP.setConstraints(rateJP, gbcLeftJP);
		leftMainJP.add(rateJP);
		// Starts unticked and sits in row 2 under the first channel. updateData never sets it, so
		// its tick is only changed by the user.
		linkCheckOne = new JCheckBox(theChorus.translator.lookupValue(new PackedStringDecoder(new long[] {
				-7935772749335667036L, -5671764879532830347L}).toString()));
		linkCheckOne.setSelected(false);
		linkCheckOne.setToolTipText(theChorus.translator.lookupValue(new PackedStringDecoder(new long[] {
				-7567601276469907727L, 1169703001736439689L, -6325047635071670979L, 9132237014687025581L,
				-8238081338770641720L, -4086136766668800294L, 711077375032904843L,
				2863049665867672214L}).toString()));
		linkCheckOne.addItemListener(this);
		gbcLeftJP.gridy = 2;
		gbcLeftJP.weighty = 0;
		gblLeftJP.setConstraints(linkCheckOne, gbcLeftJP);
		leftMainJP.add(linkCheckOne);
		JLabel linkLabel = new JLabel(theChorus.translator.lookupValue(new PackedStringDecoder(new long[] {
				9193921696905542870L, -3079667743947376373L}).toString()));
		// gridx becomes 1 here and is not set back before offsetJP and linkCheckTwo are added. As
		// a result, the second channel's panel and its check box also land in column 1, beside the
		// first channel.
		gbcLeftJP.gridx = 1;
		gbcLeftJP.gridy = 0;
		gbcLeftJP.insets.left = 5;
		gblLeftJP.setConstraints(linkLabel, gbcLeftJP);
		leftMainJP.add(linkLabel);
		// controls of the second channel
		JPanel offsetJP = new JPanel();
		GridBagLayout gblOffset = new GridBagLayout();
		GridBagConstraints gbcOffsetJP = new GridBagConstraints();
		offsetJP.setLayout(gblOffset);
		JLabel offsetJL = new JLabel(theChorus.translator.lookupValue(new PackedStringDecoder(new long[] {
				-2137180481812688656L, -9057314116072271441L}).toString()));
		// offsetJP repeats rateJP's grid: five columns of label, field and slider.
		gbcOffsetJP.gridx = 0;
		gbcOffsetJP.gridy = 0;
		gbcOffsetJP.weightx = 1;
		gbcOffsetJP.weighty = 0;
		gbcOffsetJP.anchor = GridBagConstraints.NORTHWEST;
		gbcOffsetJP.fill = GridBagConstraints.BOTH;
		gblOffset.setConstraints(offsetJL, gbcOffsetJP);
		offsetJP.add(offsetJL);
		// This sits in column 0, row 1 directly under the panel's first label; the second channel
		// has no separate voice-count label.
		secondRateField = new JTextField(6);
		secondRateField.setToolTipText(theChorus.translator.lookupValue(new PackedStringDecoder(new long[] {
				-1174047110060108387L, -9022079390862958901L, -4114446915547650596L,
				-9080593319369798349L}).toString()));
		secondRateField.addActionListener(this);
		secondRateField.addFocusListener(this);
		gbcOffsetJP.gridy = 1;
		gbcOffsetJP.insets.top = 5;
		gblOffset.setConstraints(secondRateField, gbcOffsetJP);
		offsetJP.add(secondRateField);
		// Same range, start and label table as rateSlider, but it feeds setRightVoices.
		secondRateSlider = new JSlider(JSlider.VERTICAL, 1, 100, 2);
		secondRateSlider.setMajorTickSpacing(20);
		secondRateSlider.setMinorTickSpacing(5);
		secondRateSlider.setPaintTicks(true);
		secondRateSlider.setPaintLabels(true);
		secondRateSlider.setLabelTable(rateLabels);
		secondRateSlider.setToolTipText(theChorus.translator.lookupValue(new PackedStringDecoder(new long[] {
				-1174047110060108387L, -9022079390862958901L, -4114446915547650596L,
				-9080593319369798349L}).toString()));
		secondRateSlider.addChangeListener(this);
		secondRateSlider.addFocusListener(this);
		gbcOffsetJP.gridy = 2;
		gbcOffsetJP.weighty = 1;
		gblOffset.setConstraints(secondRateSlider, gbcOffsetJP);
		offsetJP.add(secondRateSlider);
		JLabel depthLabel = new JLabel(theChorus.translator.lookupValue(new PackedStringDecoder(new long[] {
				8055662238500640779L, -8494315080338495157L, -239682643734302469L,
				867875696531442973L}).toString()));
		gbcOffsetJP.gridx = 1;
		gbcOffsetJP.gridy = 0;
		gbcOffsetJP.weighty = 0;
		gbcOffsetJP.insets.top = 0;
		// From column 1 on, the 5-pixel left inset stays in effect for the rest of offsetJP.
		gbcOffsetJP.insets.left = 5;
		gblOffset.setConstraints(depthLabel, gbcOffsetJP);
		offsetJP.add(depthLabel);
		widthField = new JTextField(6);
		widthField.setToolTipText(theChorus.translator.lookupValue(new PackedStringDecoder(new long[] {
				8932485996171464916L, 772999480135625803L, -5130434750582842149L, -3886526182335369918L,
				3992155371651984962L, -5156091787811078298L, -3570479014425072220L, -490152253454728504L,
				-5995653724800906294L, -8671736799370198975L}).toString()));
		widthField.addActionListener(this);
		widthField.addFocusListener(this);
		gbcOffsetJP.gridy = 1;
		gbcOffsetJP.insets.top = 5;
		gblOffset.setConstraints(widthField, gbcOffsetJP);
		offsetJP.add(widthField);
		// Reuses rateFloatLabels; the range 10 to 200 matches the keys.
		widthSlider = new JSlider(JSlider.VERTICAL, 10, 200, 20);
		widthSlider.setMajorTickSpacing(40);
		widthSlider.setMinorTickSpacing(10);
		widthSlider.setPaintTicks(true);
		widthSlider.setPaintLabels(true);
		widthSlider.setLabelTable(rateFloatLabels);
		widthSlider.setToolTipText(theChorus.translator.lookupValue(new PackedStringDecoder(new long[] {
				8932485996171464916L, 772999480135625803L, -5130434750582842149L, -3886526182335369918L,
				3992155371651984962L, -5156091787811078298L, -3570479014425072220L, -490152253454728504L,
				-5995653724800906294L, -8671736799370198975L}).toString()));
		widthSlider.addChangeListener(this);
		widthSlider.addFocusListener(this);
		gbcOffsetJP.gridy = 2;
		gbcOffsetJP.weighty = 1;
		gblOffset.setConstraints(widthSlider, gbcOffsetJP);
		offsetJP.add(widthSlider);
		JLabel mixLabel = new JLabel(theChorus.translator.lookupValue(new PackedStringDecoder(new long[] {
				6842770950385710192L, 7865326698934823474L, 5897644754478999161L,
				8918033563255609763L}).toString()));
		gbcOffsetJP.gridx = 2;
		gbcOffsetJP.gridy = 0;
		gbcOffsetJP.weighty = 0;
		gbcOffsetJP.insets.top = 0;
		gblOffset.setConstraints(mixLabel, gbcOffsetJP);
		offsetJP.add(mixLabel);
		spanTwoField = new JTextField(6);
		spanTwoField.setToolTipText(theChorus.translator.lookupValue(new PackedStringDecoder(new long[] {
				8191087540586026680L, -8345085709648717852L, -6711985919110966608L, 917295650403108508L,
				4254941625569650532L, 1271075436864564726L, 6935782629706466897L, 201095369158185573L,
				-935123001199968985L, 9078986042048244618L}).toString()));
		spanTwoField.addActionListener(this);
		spanTwoField.addFocusListener(this);
		gbcOffsetJP.gridy = 1;
		gbcOffsetJP.insets.top = 5;
		gblOffset.setConstraints(spanTwoField, gbcOffsetJP);
		offsetJP.add(spanTwoField);
		// Reuses widthLabels from the first channel's minimum-delay slider.
		spanTwoSlider = new JSlider(JSlider.VERTICAL, 5, 100, 20);
		spanTwoSlider.setMajorTickSpacing(20);
		spanTwoSlider.setMinorTickSpacing(5);
		spanTwoSlider.setPaintTicks(true);
		spanTwoSlider.setPaintLabels(true);
		spanTwoSlider.setLabelTable(widthLabels);
		spanTwoSlider.setToolTipText(theChorus.translator.lookupValue(new PackedStringDecoder(new long[] {
				8932485996171464916L, 772999480135625803L, -5130434750582842149L, -3886526182335369918L,
				3992155371651984962L, -5156091787811078298L, -3570479014425072220L, -490152253454728504L,
				-5995653724800906294L, -8671736799370198975L}).toString()));
		spanTwoSlider.addChangeListener(this);
		spanTwoSlider.addFocusListener(this);
		gbcOffsetJP.gridy = 2;
		gbcOffsetJP.weighty = 1;
		gblOffset.setConstraints(spanTwoSlider, gbcOffsetJP);
		offsetJP.add(spanTwoSlider);
		JLabel spanTwoLabel = new JLabel(theChorus.translator.lookupValue(new PackedStringDecoder(new long[] {
				-3855647329240108144L, 6587617152044264220L, 1930943004892284279L}).toString()));
		gbcOffsetJP.gridx = 3;
		gbcOffsetJP.gridy = 0;
		gbcOffsetJP.weighty = 0;
		gbcOffsetJP.insets.top = 0;
		gblOffset.setConstraints(spanTwoLabel, gbcOffsetJP);
		offsetJP.add(spanTwoLabel);
		mixField = new JTextField(6);
		mixField.setToolTipText(theChorus.translator.lookupValue(new PackedStringDecoder(new long[] {
				-2337004925206544390L, -2788070720339402724L, -478042350531792432L, -3713337233482331505L,
				-3672945340691037579L, -8602213036872420826L, -4625269269852305820L}).toString()));
		mixField.addActionListener(this);
		mixField.addFocusListener(this);
		gbcOffsetJP.gridy = 1;
		gbcOffsetJP.insets.top = 5;
		gblOffset.setConstraints(mixField, gbcOffsetJP);
		offsetJP.add(mixField);
		// Reuses depthLabels; starts at its maximum of 20 until updateData runs.
		mixSlider = new JSlider(JSlider.VERTICAL, 0, 20, 20);
		mixSlider.setMajorTickSpacing(5);
		mixSlider.setMinorTickSpacing(1);
		mixSlider.setPaintTicks(true);
		mixSlider.setPaintLabels(true);
		mixSlider.setLabelTable(depthLabels);
		mixSlider.setToolTipText(theChorus.translator.lookupValue(new PackedStringDecoder(new long[] {
				-2337004925206544390L, -2788070720339402724L, -478042350531792432L, -3713337233482331505L,
				-3672945340691037579L, -8602213036872420826L, -4625269269852305820L}).toString()));
		mixSlider.addChangeListener(this);
		mixSlider.addFocusListener(this);
		gbcOffsetJP.gridy = 2;
		gbcOffsetJP.weighty = 1;
		gblOffset.setConstraints(mixSlider, gbcOffsetJP);
		offsetJP.add(mixSlider);
		JLabel enabledLabel = new JLabel(theChorus.translator.lookupValue(new PackedStringDecoder(new long[] {
				-6701636684244898531L, -7015232971738048699L}).toString()));
		gbcOffsetJP.gridx = 4;
		gbcOffsetJP.gridy = 0;
		gbcOffsetJP.weighty = 0;
		gbcOffsetJP.insets.top = 0;
		gblOffset.setConstraints(enabledLabel, gbcOffsetJP);
		offsetJP.add(enabledLabel);
		offsetField = new JTextField(6);
		offsetField.addActionListener(this);
		offsetField.addFocusListener(this);
		offsetField.setToolTipText(theChorus.translator.lookupValue(new PackedStringDecoder(new long[] {
				-7695228042132984843L, -5837486827402655749L, -1131505299351084977L, 8791260860700620545L,
				3972429585720590830L, 8684609218786358956L}).toString()));
		gbcOffsetJP.gridy = 1;
		gbcOffsetJP.insets.top = 5;
		gblOffset.setConstraints(offsetField, gbcOffsetJP);
		offsetJP.add(offsetField);
		// Same tenths-of-dB scale as gainSlider, feeding setRightGain.
		offsetSlider = new JSlider(JSlider.VERTICAL, -200, 200, 0);
		offsetSlider.setMajorTickSpacing(100);
		offsetSlider.setMinorTickSpacing(20);
		offsetSlider.setPaintTicks(true);
		offsetSlider.setPaintLabels(true);
		offsetSlider.setLabelTable(gainLabels);
		offsetSlider.addChangeListener(this);
		offsetSlider.addFocusListener(this);
		offsetSlider.setToolTipText(theChorus.translator.lookupValue(new PackedStringDecoder(new long[] {
				-7695228042132984843L, -5837486827402655749L, -1131505299351084977L, 8791260860700620545L,
				3972429585720590830L, 8684609218786358956L}).toString()));
		gbcOffsetJP.gridy = 2;
		gbcOffsetJP.weighty = 1;
		gblOffset.setConstraints(offsetSlider, gbcOffsetJP);
		offsetJP.add(offsetSlider);
		// With gridx still 1, offsetJP takes column 1, row 1 of leftMainJP next to rateJP, with
		// the same vertical weight.
		gbcLeftJP.gridy = 1;
		gbcLeftJP.weighty = 1;
		gbcLeftJP.insets.top = 5;
		gblLeftJP.setConstraints(offsetJP, gbcLeftJP);
		leftMainJP.add(offsetJP);
		linkCheckTwo = new JCheckBox(theChorus.translator.lookupValue(new PackedStringDecoder(new long[] {
				-7935772749335667036L, -5671764879532830347L}).toString()));
		linkCheckTwo.setSelected(false);
		linkCheckTwo.setToolTipText(theChorus.translator.lookupValue(new PackedStringDecoder(new long[] {
				-7567601276469907727L, 1169703001736439689L, -6325047635071670979L, 9132237014687025581L,
				-8238081338770641720L, -4086136766668800294L, 711077375032904843L,
				2863049665867672214L}).toString()));
		linkCheckTwo.addItemListener(this);
		// Row 2 of column 1, under the second channel's panel.
		gbcLeftJP.gridy = 2;
		gbcLeftJP.weighty = 0;
		gblLeftJP.setConstraints(linkCheckTwo, gbcLeftJP);
		leftMainJP.add(linkCheckTwo);
		enabledCheckBox = new JCheckBox(theChorus.translator.lookupValue(new PackedStringDecoder(new long[] {
				6296524174214530401L, 7524304228355811915L, -8733526090162305847L}).toString()));
		enabledCheckBox.addItemListener(this);
		enabledCheckBox.setToolTipText(theChorus.translator.lookupValue(new PackedStringDecoder(new long[] {
				2935553900877679789L, -5863511293464026353L, -2783509119126536201L, -1261655523268357870L,
				-1688402793799717451L, -4655947935076033809L, -7362980892928287570L, 4562084668527108031L,
				8656497489490925264L}).toString()));
		// Returns to column 0 with no left inset. fill NONE keeps the check box at its preferred
		// width instead of stretching across the column.
		gbcLeftJP.gridx = 0;
		gbcLeftJP.gridy = 3;
		gbcLeftJP.weighty = 0;
		gbcLeftJP.insets.left = 0;
		gbcLeftJP.fill = GridBagConstraints.NONE;
		gblLeftJP.setConstraints(enabledCheckBox, gbcLeftJP);
		leftMainJP.add(enabledCheckBox);
		JLabel footerLabel = new JLabel(theChorus.translator.lookupValue(new PackedStringDecoder(new long[] {
				-6018283595303371420L, 2973955087706284126L, -4960323321114422257L}).toString()));
		// The footer goes in row 4. A top inset of 20 sets it apart from the check box above; fill
		// stays NONE from the previous step.
		gbcLeftJP.gridy = 4;
		gbcLeftJP.insets.top = 20;
		gblLeftJP.setConstraints(footerLabel, gbcLeftJP);
		leftMainJP.add(footerLabel);
		// leftMainJP takes row 0 of this panel with weighty 1. panelFour below gets weighty 0, so
		// all extra height goes to the upper area.
		gbcMain.gridx = 0;
		gbcMain.gridy = 0;
		gbcMain.weightx = 1;
		gbcMain.weighty = 1;
		gbcMain.anchor = GridBagConstraints.NORTHWEST;
		gbcMain.fill = GridBagConstraints.BOTH;
		gblMain.setConstraints(leftMainJP, gbcMain);
		this.add(leftMainJP);
		// lower part: band filter frequency and delay time
		JPanel panelFour = new JPanel();
		GridBagLayout gblOne = new GridBagLayout();
		GridBagConstraints gbcJoe = new GridBagConstraints();
		panelFour.setLayout(gblOne);
		JPanel panelFive = new JPanel();
		GridBagLayout gblTwo = new GridBagLayout();
		GridBagConstraints gbcZero = new GridBagConstraints();
		panelFive.setLayout(gblTwo);
		// A colon is appended after the translated text.
		JLabel settingsLabel = new JLabel(theChorus.translator.lookupValue(new PackedStringDecoder(new long[] {
				2244104021676754882L, -2367287507506274611L, -9055671870557834347L}).toString()) + ":");
		// Column 0 holds the row captions with weightx 0, so they keep their natural width.
		gbcZero.gridx = 0;
		gbcZero.gridy = 0;
		gbcZero.weightx = 0;
		gbcZero.weighty = 1;
		gbcZero.anchor = GridBagConstraints.NORTHWEST;
		gbcZero.fill = GridBagConstraints.HORIZONTAL;
		gblTwo.setConstraints(settingsLabel, gbcZero);
		panelFive.add(settingsLabel);
		frequencyField = new JTextField(6);
		frequencyField.setToolTipText(theChorus.translator.lookupValue(new PackedStringDecoder(new long[] {
				-5693843775466255304L, -1605086753606956962L, -3691020907006790888L, 393446112079007825L,
				8879153262569101094L, 488340774430622581L, 7374348719384999304L, 3108315832393257338L,
				-8517276830693333326L}).toString()));
		// The field in column 1 gets a 5-pixel gap from its caption.
		gbcZero.gridx = 1;
		gbcZero.insets.left = 5;
		gblTwo.setConstraints(frequencyField, gbcZero);
		panelFive.add(frequencyField);
		Hashtable frequencyLabels = new Hashtable();
		// Keys are slider values in Hz. Only the 300 and 1200 labels carry a unit; the others show
		// bare numbers.
		frequencyLabels.put(300, new SmallLabel("300 Hz"));
		frequencyLabels.put(600, new SmallLabel("600"));
		frequencyLabels.put(900, new SmallLabel("900"));
		frequencyLabels.put(1200, new SmallLabel("1.2 KHz"));
		frequencyLabels.put(1500, new SmallLabel("1.5"));
		frequencyLabels.put(1800, new SmallLabel("1.8"));
		frequencyLabels.put(2100, new SmallLabel("2.1"));
		// 300 to 2100 Hz starting at 1200. Major ticks every 300 fall exactly on the label keys.
		frequencySlider = new JSlider(JSlider.HORIZONTAL, 300, 2100, 1200);
		frequencySlider.setMajorTickSpacing(300);
		frequencySlider.setMinorTickSpacing(50);
		frequencySlider.setPaintTicks(true);
		frequencySlider.setPaintLabels(true);
		frequencySlider.setLabelTable(frequencyLabels);
		frequencySlider.setToolTipText(theChorus.translator.lookupValue(new PackedStringDecoder(new long[] {
				-5693843775466255304L, -1605086753606956962L, -3691020907006790888L, 393446112079007825L,
				8879153262569101094L, 488340774430622581L, 7374348719384999304L, 3108315832393257338L,
				-8517276830693333326L}).toString()));
		frequencySlider.addChangeListener(this);
		frequencySlider.addFocusListener(this);
		frequencyField.addActionListener(this);
		frequencyField.addFocusListener(this);
		// The slider in column 2 has weightx 1 and takes all of the row's spare width.
		gbcZero.gridx = 2;
		gbcZero.weightx = 1;
		gblTwo.setConstraints(frequencySlider, gbcZero);
		panelFive.add(frequencySlider);
		JLabel delayLabel = new JLabel(theChorus.translator.lookupValue(new PackedStringDecoder(new long[] {
				-9055654486149270340L, 4853575255088221552L, 3073396520344044046L}).toString()) + ":");
		// Row 1 holds the delay caption in column 0, leaves column 1 empty, and puts the slider in
		// column 2. The left inset is cleared for the caption and set back to 5 for the slider,
		// while the top inset of 5 stays.
		gbcZero.gridx = 0;
		gbcZero.gridy = 1;
		gbcZero.weightx = 0;
		gbcZero.insets.left = 0;
		gbcZero.insets.top = 5;
		gblTwo.setConstraints(delayLabel, gbcZero);
		panelFive.add(delayLabel);
		Hashtable delayLabels = new Hashtable();
		// Only the two ends carry labels, each padded with two spaces on both sides.
		delayLabels.put(50, new SmallLabel("  "
				+ theChorus.translator.lookupValue(new PackedStringDecoder(new long[] {
						-2449841227002500971L, 2034366886833190346L}).toString())
				+ "  "));
		delayLabels.put(800, new SmallLabel("  "
				+ theChorus.translator.lookupValue(new PackedStringDecoder(new long[] {
						-2174732175124378374L, 122449382638281079L}).toString())
				+ "  "));
		// the slider value is mirrored around 850 to get the cutoff
		delaySlider = new JSlider(JSlider.HORIZONTAL, 50, 800, 425);
		// The start value 425 sends 850 - 425 = 425. The left end (50) sends 800 and the right end
		// (800) sends 50, so moving right lowers the value passed to setLowCutoff.
		delaySlider.setMajorTickSpacing(50);
		delaySlider.setMinorTickSpacing(25);
		delaySlider.setPaintTicks(true);
		delaySlider.setPaintLabels(true);
		delaySlider.setLabelTable(delayLabels);
		delaySlider.setToolTipText(theChorus.translator.lookupValue(new PackedStringDecoder(new long[] {
				-8137726564088673720L, 4143346072877988779L, 4935006391202885330L, 1791350376879245912L,
				-6707242971905847891L, 8460968335091209820L}).toString()));
		delaySlider.addChangeListener(this);
		delaySlider.addFocusListener(this);
		gbcZero.gridx = 2;
		gbcZero.weightx = 1;
		gbcZero.insets.left = 5;
		gblTwo.setConstraints(delaySlider, gbcZero);
		panelFive.add(delaySlider);
		// panelFive fills column 0 of panelFour with weightx 1.
		gbcJoe.gridx = 0;
		gbcJoe.gridy = 0;
		gbcJoe.weightx = 1;
		gbcJoe.weighty = 1;
		gbcJoe.anchor = GridBagConstraints.NORTHWEST;
		gbcJoe.fill = GridBagConstraints.BOTH;
		gblOne.setConstraints(panelFive, gbcJoe);
		panelFour.add(panelFive);
		JPanel panelSix = new JPanel();
		gbcJoe.gridx = 1;
		// The empty panelSix has weightx 0.4, so spare width in panelFour is split 1 : 0.4. Of 140
		// extra pixels, panelFive gets 100 and panelSix gets 40.
		gbcJoe.weightx = 0.4;
		gblOne.setConstraints(panelSix, gbcJoe);
		panelFour.add(panelSix);
		gbcMain.gridy = 1;
		gbcMain.weighty = 0;
		// panelFour goes in row 1 with weighty 0 and a 5-pixel top inset. gridx stays 0 and
		// weightx stays 1.
		gbcMain.insets.top = 5;
		gblMain.setConstraints(panelFour, gbcMain);
		this.add(panelFour);
		// Assigned only after all controls are built. updateData, called next, reads it and must
		// stay after this line.
		this.chorus = theChorus;
		// Installs the five-control Tab cycle on this panel.
		this.setFocusTraversalPolicy(new FocusPolicy());
		// show the current settings of the effect
		updateData();
	}

	/**
	 * Handles slider moves. The ten channel sliders forward a change only while they have focus,
	 * so when updateData calls setValue and the value changes, the resulting event sends nothing
	 * back to the chorus. Forwarded values go to the setters with false, followed by updateData.
	 */
	@Override
	public void stateChanged(ChangeEvent ce) {
		if (ce.getSource() == rateSlider) {
			if (rateSlider.hasFocus()) {
				chorus.setLeftVoices(rateSlider.getValue(), false);
				updateData();
			}
		} else if (ce.getSource() == rateFloatSlider) {
			if (rateFloatSlider.hasFocus()) {
				chorus.setLeftMaxDelay(rateFloatSlider.getValue(), false);
				updateData();
			}
		} else if (ce.getSource() == spanSlider) {
			if (spanSlider.hasFocus()) {
				chorus.setLeftMinDelay(spanSlider.getValue(), false);
				updateData();
			}
		} else if (ce.getSource() == depthSlider) {
			if (depthSlider.hasFocus()) {
				// The slider gives whole numbers 0 to 20; fractional rates only come from
				// depthField.
				chorus.setLeftRate((float) depthSlider.getValue(), false);
				updateData();
			}
		} else if (ce.getSource() == gainSlider) {
			if (gainSlider.hasFocus()) {
				// Converts tenths to dB: a slider value of -35 becomes -3.5f.
				chorus.setLeftGain(gainSlider.getValue() / 10.0f, false);
				updateData();
			}
		} else if (ce.getSource() == secondRateSlider) {
			if (secondRateSlider.hasFocus()) {
				chorus.setRightVoices(secondRateSlider.getValue(), false);
				updateData();
			}
		} else if (ce.getSource() == widthSlider) {
			if (widthSlider.hasFocus()) {
				chorus.setRightMaxDelay(widthSlider.getValue(), false);
				updateData();
			}
		} else if (ce.getSource() == spanTwoSlider) {
			if (spanTwoSlider.hasFocus()) {
				chorus.setRightMinDelay(spanTwoSlider.getValue(), false);
				updateData();
			}
		} else if (ce.getSource() == mixSlider) {
			if (mixSlider.hasFocus()) {
				chorus.setRightRate((float) mixSlider.getValue(), false);
				updateData();
			}
		} else if (ce.getSource() == offsetSlider) {
			if (offsetSlider.hasFocus()) {
				chorus.setRightGain(offsetSlider.getValue() / 10.0f, false);
				updateData();
			}
		} else if (ce.getSource() == frequencySlider) {
			// There is no focus check here. Any change of frequencySlider, including one made by
			// setValue inside updateData, is sent to setBandFrequency and runs updateData again.
			chorus.setBandFrequency(frequencySlider.getValue(), false);
			updateData();
		} else if (ce.getSource() == delaySlider) {
			// Also has no focus check. A slider value of 600 sends 850 - 600 = 250, and updateData
			// turns a lowCutoff of 250 back into 600.
			chorus.setLowCutoff(850 - delaySlider.getValue(), false);
			updateData();
		}
	}

	/**
	 * Nothing happens on gaining focus; checking and committing happen in focusLost.
	 */
	@Override
	public void focusGained(FocusEvent fe) {
	}

	/**
	 * Commits a control's value when it loses focus, passing true where the other handlers pass
	 * false. Text fields are parsed and range-checked again. On a bad value, a modal error dialog
	 * appears, focus returns to the field, and updateData replaces the typed text with the value
	 * the chorus holds. Slider branches send their value without checks, because each slider's
	 * bounds equal its field's accepted range, and they do not call updateData.
	 */
	@Override
	public void focusLost(FocusEvent fe) {
		int intVal;
		float floatVal;
		if (fe.getSource() == rateField) {
			try {
				intVal = Integer.parseInt(rateField.getText());
				if ((intVal <= 0) || (intVal > 100)) {
					// The message is joined as translated text, space, low bound, space,
					// translated text, space, high bound. The char ' ' appends as a space because
					// the left side is already a String; for this field the bounds print as 1 and
					// 100.
					JOptionPane.showMessageDialog(this, chorus.translator.lookupValue(new PackedStringDecoder(new long[] {
							257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L,
							6109156734638860564L}).toString())
							+ ' '
							+ 1
							+ ' '
							+ chorus.translator.lookupValue(new PackedStringDecoder(new long[] {
									6843002327063790989L, 2536880651470991020L}).toString())
							+ ' '
							+ 100,
							chorus.translator.lookupValue(new PackedStringDecoder(new long[] {
									-832321977300731423L, -5151116108266720965L}).toString()),
							JOptionPane.ERROR_MESSAGE);
					// Focus goes back to rateField, and updateData then overwrites the rejected
					// text with chorus.leftVoices.
					rateField.grabFocus();
					updateData();
				} else {
					// Valid text is committed with true. updateData then rewrites the field in the
					// same integer form.
					chorus.setLeftVoices(intVal, true);
					updateData();
				}
			} catch (NumberFormatException nfe) {
				// Text that is not a number gets one shared message without bounds, using the same
				// dialog title as the range error.
				JOptionPane.showMessageDialog(this,
						chorus.translator.lookupValue(new PackedStringDecoder(new long[] {
								-8815990025439667567L, 3236633105094173803L, -4527637844346866811L,
								7633433101949060775L, 8110237259030098446L}).toString()),
						chorus.translator.lookupValue(new PackedStringDecoder(new long[] {
								-832321977300731423L, -5151116108266720965L}).toString()),
						JOptionPane.ERROR_MESSAGE);
				rateField.grabFocus();
				updateData();
			}
		} else if (fe.getSource() == rateFloatField) {
			try {
				floatVal = Float.parseFloat(rateFloatField.getText());
				if ((floatVal < 10) || (floatVal > 200)) {
					JOptionPane.showMessageDialog(this, chorus.translator.lookupValue(new PackedStringDecoder(new long[] {
							257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L,
							6109156734638860564L}).toString())
							+ ' '
							+ 10
							+ ' '
							+ chorus.translator.lookupValue(new PackedStringDecoder(new long[] {
									6843002327063790989L, 2536880651470991020L}).toString())
							+ ' '
							+ 200,
							chorus.translator.lookupValue(new PackedStringDecoder(new long[] {
									-832321977300731423L, -5151116108266720965L}).toString()),
							JOptionPane.ERROR_MESSAGE);
					rateFloatField.grabFocus();
					updateData();
				} else {
					// After this commit, updateData shows the value through Float.toString, so a
					// typed 50 reappears as 50.0.
					chorus.setLeftMaxDelay(floatVal, true);
					updateData();
				}
			} catch (NumberFormatException nfe) {
				JOptionPane.showMessageDialog(this,
						chorus.translator.lookupValue(new PackedStringDecoder(new long[] {
								-8815990025439667567L, 3236633105094173803L, -4527637844346866811L,
								7633433101949060775L, 8110237259030098446L}).toString()),
						chorus.translator.lookupValue(new PackedStringDecoder(new long[] {
								-832321977300731423L, -5151116108266720965L}).toString()),
						JOptionPane.ERROR_MESSAGE);
				rateFloatField.grabFocus();
				updateData();
			}
		} else if (fe.getSource() == spanField) {
			try {
				floatVal = Float.parseFloat(spanField.getText());
				if ((floatVal < 5) || (floatVal > 100)) {
					JOptionPane.showMessageDialog(this, chorus.translator.lookupValue(new PackedStringDecoder(new long[] {
							257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L,
							6109156734638860564L}).toString())
							+ ' '
							+ 5
							+ ' '
							+ chorus.translator.lookupValue(new PackedStringDecoder(new long[] {
									6843002327063790989L, 2536880651470991020L}).toString())
							+ ' '
							+ 100,
							chorus.translator.lookupValue(new PackedStringDecoder(new long[] {
									-832321977300731423L, -5151116108266720965L}).toString()),
							JOptionPane.ERROR_MESSAGE);
					spanField.grabFocus();
					updateData();
				} else {
					// Same flow as the other fields: commit with true, then refresh all controls.
					chorus.setLeftMinDelay(floatVal, true);
					updateData();
				}
			} catch (NumberFormatException nfe) {
				JOptionPane.showMessageDialog(this,
						chorus.translator.lookupValue(new PackedStringDecoder(new long[] {
								-8815990025439667567L, 3236633105094173803L, -4527637844346866811L,
								7633433101949060775L, 8110237259030098446L}).toString()),
						chorus.translator.lookupValue(new PackedStringDecoder(new long[] {
								-832321977300731423L, -5151116108266720965L}).toString()),
						JOptionPane.ERROR_MESSAGE);
				spanField.grabFocus();
				updateData();
			}
		} else if (fe.getSource() == depthField) {
			try {
				floatVal = Float.parseFloat(depthField.getText());
				if ((floatVal < 0) || (floatVal > 20)) {
					JOptionPane.showMessageDialog(this, chorus.translator.lookupValue(new PackedStringDecoder(new long[] {
							257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L,
							6109156734638860564L}).toString())
							+ ' '
							+ 0
							+ ' '
							+ chorus.translator.lookupValue(new PackedStringDecoder(new long[] {
									6843002327063790989L, 2536880651470991020L}).toString())
							+ ' '
							+ 20,
							chorus.translator.lookupValue(new PackedStringDecoder(new long[] {
									-832321977300731423L, -5151116108266720965L}).toString()),
							JOptionPane.ERROR_MESSAGE);
					depthField.grabFocus();
					updateData();
				} else {
					// Commits the typed rate with true. The slider then shows its truncated whole
					// number.
					chorus.setLeftRate(floatVal, true);
					updateData();
				}
			} catch (NumberFormatException nfe) {
				JOptionPane.showMessageDialog(this,
						chorus.translator.lookupValue(new PackedStringDecoder(new long[] {
								-8815990025439667567L, 3236633105094173803L, -4527637844346866811L,
								7633433101949060775L, 8110237259030098446L}).toString()),
						chorus.translator.lookupValue(new PackedStringDecoder(new long[] {
								-832321977300731423L, -5151116108266720965L}).toString()),
						JOptionPane.ERROR_MESSAGE);
				depthField.grabFocus();
				updateData();
			}
		} else if (fe.getSource() == gainField) {
			try {
				floatVal = Float.parseFloat(gainField.getText());
				if ((floatVal < -20) || (floatVal > 20)) {
					// The bounds -20 and 20 are ints, so the message prints them without a decimal
					// point.
					JOptionPane.showMessageDialog(this, chorus.translator.lookupValue(new PackedStringDecoder(new long[] {
							257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L,
							6109156734638860564L}).toString())
							+ ' '
							+ -20
							+ ' '
							+ chorus.translator.lookupValue(new PackedStringDecoder(new long[] {
									6843002327063790989L, 2536880651470991020L}).toString())
							+ ' '
							+ 20,
							chorus.translator.lookupValue(new PackedStringDecoder(new long[] {
									-832321977300731423L, -5151116108266720965L}).toString()),
							JOptionPane.ERROR_MESSAGE);
					gainField.grabFocus();
					updateData();
				} else {
					// The gain is committed in dB. updateData then places ten times it, truncated,
					// on gainSlider.
					chorus.setLeftGain(floatVal, true);
					updateData();
				}
			} catch (NumberFormatException nfe) {
				JOptionPane.showMessageDialog(this,
						chorus.translator.lookupValue(new PackedStringDecoder(new long[] {
								-8815990025439667567L, 3236633105094173803L, -4527637844346866811L,
								7633433101949060775L, 8110237259030098446L}).toString()),
						chorus.translator.lookupValue(new PackedStringDecoder(new long[] {
								-832321977300731423L, -5151116108266720965L}).toString()),
						JOptionPane.ERROR_MESSAGE);
				gainField.grabFocus();
				updateData();
			}
		} else if (fe.getSource() == secondRateField) {
			try {
				intVal = Integer.parseInt(secondRateField.getText());
				if ((intVal <= 0) || (intVal > 100)) {
					JOptionPane.showMessageDialog(this, chorus.translator.lookupValue(new PackedStringDecoder(new long[] {
							257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L,
							6109156734638860564L}).toString())
							+ ' '
							+ 1
							+ ' '
							+ chorus.translator.lookupValue(new PackedStringDecoder(new long[] {
									6843002327063790989L, 2536880651470991020L}).toString())
							+ ' '
							+ 100,
							chorus.translator.lookupValue(new PackedStringDecoder(new long[] {
									-832321977300731423L, -5151116108266720965L}).toString()),
							JOptionPane.ERROR_MESSAGE);
					secondRateField.grabFocus();
					updateData();
				} else {
					// Commits the second channel's voice count with true.
					chorus.setRightVoices(intVal, true);
					updateData();
				}
			} catch (NumberFormatException nfe) {
				JOptionPane.showMessageDialog(this,
						chorus.translator.lookupValue(new PackedStringDecoder(new long[] {
								-8815990025439667567L, 3236633105094173803L, -4527637844346866811L,
								7633433101949060775L, 8110237259030098446L}).toString()),
						chorus.translator.lookupValue(new PackedStringDecoder(new long[] {
								-832321977300731423L, -5151116108266720965L}).toString()),
						JOptionPane.ERROR_MESSAGE);
				secondRateField.grabFocus();
				updateData();
			}
		} else if (fe.getSource() == widthField) {
			try {
				floatVal = Float.parseFloat(widthField.getText());
				if ((floatVal < 10) || (floatVal > 200)) {
					JOptionPane.showMessageDialog(this, chorus.translator.lookupValue(new PackedStringDecoder(new long[] {
							257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L,
							6109156734638860564L}).toString())
							+ ' '
							+ 10
							+ ' '
							+ chorus.translator.lookupValue(new PackedStringDecoder(new long[] {
									6843002327063790989L, 2536880651470991020L}).toString())
							+ ' '
							+ 200,
							chorus.translator.lookupValue(new PackedStringDecoder(new long[] {
									-832321977300731423L, -5151116108266720965L}).toString()),
							JOptionPane.ERROR_MESSAGE);
					widthField.grabFocus();
					updateData();
				} else {
					// Commits the second channel's maximum delay with true.
					chorus.setRightMaxDelay(floatVal, true);
					updateData();
				}
			} catch (NumberFormatException nfe) {
				JOptionPane.showMessageDialog(this,
						chorus.translator.lookupValue(new PackedStringDecoder(new long[] {
								-8815990025439667567L, 3236633105094173803L, -4527637844346866811L,
								7633433101949060775L, 8110237259030098446L}).toString()),
						chorus.translator.lookupValue(new PackedStringDecoder(new long[] {
								-832321977300731423L, -5151116108266720965L}).toString()),
						JOptionPane.ERROR_MESSAGE);
				widthField.grabFocus();
				updateData();
			}
		} else if (fe.getSource() == spanTwoField) {
			try {
				floatVal = Float.parseFloat(spanTwoField.getText());
				if ((floatVal < 5) || (floatVal > 100)) {
					JOptionPane.showMessageDialog(this, chorus.translator.lookupValue(new PackedStringDecoder(new long[] {
							257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L,
							6109156734638860564L}).toString())
							+ ' '
							+ 5
							+ ' '
							+ chorus.translator.lookupValue(new PackedStringDecoder(new long[] {
									6843002327063790989L, 2536880651470991020L}).toString())
							+ ' '
							+ 100,
							chorus.translator.lookupValue(new PackedStringDecoder(new long[] {
									-832321977300731423L, -5151116108266720965L}).toString()),
							JOptionPane.ERROR_MESSAGE);
					spanTwoField.grabFocus();
					updateData();
				} else {
					// Commits the second channel's minimum delay with true.
					chorus.setRightMinDelay(floatVal, true);
					updateData();
				}
			} catch (NumberFormatException nfe) {
				JOptionPane.showMessageDialog(this,
						chorus.translator.lookupValue(new PackedStringDecoder(new long[] {
								-8815990025439667567L, 3236633105094173803L, -4527637844346866811L,
								7633433101949060775L, 8110237259030098446L}).toString()),
						chorus.translator.lookupValue(new PackedStringDecoder(new long[] {
								-832321977300731423L, -5151116108266720965L}).toString()),
						JOptionPane.ERROR_MESSAGE);
				spanTwoField.grabFocus();
				updateData();
			}
		} else if (fe.getSource() == mixField) {
			try {
				floatVal = Float.parseFloat(mixField.getText());
				if ((floatVal < 0) || (floatVal > 20)) {
					JOptionPane.showMessageDialog(this, chorus.translator.lookupValue(new PackedStringDecoder(new long[] {
							257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L,
							6109156734638860564L}).toString())
							+ ' '
							+ 0
							+ ' '
							+ chorus.translator.lookupValue(new PackedStringDecoder(new long[] {
									6843002327063790989L, 2536880651470991020L}).toString())
							+ ' '
							+ 20,
							chorus.translator.lookupValue(new PackedStringDecoder(new long[] {
									-832321977300731423L, -5151116108266720965L}).toString()),
							JOptionPane.ERROR_MESSAGE);
					mixField.grabFocus();
					updateData();
				} else {
					// Commits the rate typed into mixField with true.
					chorus.setRightRate(floatVal, true);
					updateData();
				}
			} catch (NumberFormatException nfe) {
				JOptionPane.showMessageDialog(this,
						chorus.translator.lookupValue(new PackedStringDecoder(new long[] {
								-8815990025439667567L, 3236633105094173803L, -4527637844346866811L,
								7633433101949060775L, 8110237259030098446L}).toString()),
						chorus.translator.lookupValue(new PackedStringDecoder(new long[] {
								-832321977300731423L, -5151116108266720965L}).toString()),
						JOptionPane.ERROR_MESSAGE);
				mixField.grabFocus();
				updateData();
			}
		} else if (fe.getSource() == offsetField) {
			try {
				floatVal = Float.parseFloat(offsetField.getText());
				if ((floatVal < -20) || (floatVal > 20)) {
					JOptionPane.showMessageDialog(this, chorus.translator.lookupValue(new PackedStringDecoder(new long[] {
							257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L,
							6109156734638860564L}).toString())
							+ ' '
							+ -20
							+ ' '
							+ chorus.translator.lookupValue(new PackedStringDecoder(new long[] {
									6843002327063790989L, 2536880651470991020L}).toString())
							+ ' '
							+ 20,
							chorus.translator.lookupValue(new PackedStringDecoder(new long[] {
									-832321977300731423L, -5151116108266720965L}).toString()),
							JOptionPane.ERROR_MESSAGE);
					offsetField.grabFocus();
					updateData();
				} else {
					// Commits the second channel's gain in dB with true.
					chorus.setRightGain(floatVal, true);
					updateData();
				}
			} catch (NumberFormatException nfe) {
				JOptionPane.showMessageDialog(this,
						chorus.translator.lookupValue(new PackedStringDecoder(new long[] {
								-8815990025439667567L, 3236633105094173803L, -4527637844346866811L,
								7633433101949060775L, 8110237259030098446L}).toString()),
						chorus.translator.lookupValue(new PackedStringDecoder(new long[] {
								-832321977300731423L, -5151116108266720965L}).toString()),
						JOptionPane.ERROR_MESSAGE);
				offsetField.grabFocus();
				updateData();
			}
		} else if (fe.getSource() == frequencyField) {
			try {
				floatVal = Float.parseFloat(frequencyField.getText());
				if ((floatVal < 300) || (floatVal > 2100)) {
					// The frequency field uses its own message and title texts, and its bounds are
					// floats, so the dialog shows 300.0 and 2100.0.
					JOptionPane.showMessageDialog(this, chorus.translator.lookupValue(new PackedStringDecoder(new long[] {
							6198496638442685869L, 4983774288578577054L, -2717323034591626715L, 5873584283383689060L,
							-789532344309869016L}).toString())
							+ ' '
							+ 300.0f
							+ ' '
							+ chorus.translator.lookupValue(new PackedStringDecoder(new long[] {
									4733005310904335028L, 2103102915595497734L}).toString())
							+ ' '
							+ 2100.0f,
							chorus.translator.lookupValue(new PackedStringDecoder(new long[] {
									3653579574487708245L, 3453862244417477787L}).toString()),
							JOptionPane.ERROR_MESSAGE);
					frequencyField.grabFocus();
					updateData();
				} else {
					// Once committed, the field is refreshed with only the integer part of
					// bandFrequency, e.g. 440.5 becomes 440.
					chorus.setBandFrequency(floatVal, true);
					updateData();
				}
			} catch (NumberFormatException nfe) {
				JOptionPane.showMessageDialog(this,
						chorus.translator.lookupValue(new PackedStringDecoder(new long[] {
								-8815990025439667567L, 3236633105094173803L, -4527637844346866811L,
								7633433101949060775L, 8110237259030098446L}).toString()),
						chorus.translator.lookupValue(new PackedStringDecoder(new long[] {
								3653579574487708245L, 3453862244417477787L}).toString()),
						JOptionPane.ERROR_MESSAGE);
				frequencyField.grabFocus();
				updateData();
			}
		} else if (fe.getSource() == rateSlider) {
			// Slider branches commit without an updateData call. The slider already shows the
			// value it sent.
			chorus.setLeftVoices(rateSlider.getValue(), true);
		} else if (fe.getSource() == rateFloatSlider) {
			chorus.setLeftMaxDelay(rateFloatSlider.getValue(), true);
		} else if (fe.getSource() == spanSlider) {
			chorus.setLeftMinDelay(spanSlider.getValue(), true);
		} else if (fe.getSource() == depthSlider) {
			chorus.setLeftRate((float) depthSlider.getValue(), true);
		} else if (fe.getSource() == gainSlider) {
			// Tenths to dB again: 120 on the slider commits 12.0.
			chorus.setLeftGain(gainSlider.getValue() / 10.0f, true);
		} else if (fe.getSource() == secondRateSlider) {
			chorus.setRightVoices(secondRateSlider.getValue(), true);
		} else if (fe.getSource() == widthSlider) {
			chorus.setRightMaxDelay(widthSlider.getValue(), true);
		} else if (fe.getSource() == spanTwoSlider) {
			chorus.setRightMinDelay(spanTwoSlider.getValue(), true);
		} else if (fe.getSource() == mixSlider) {
			chorus.setRightRate((float) mixSlider.getValue(), true);
		} else if (fe.getSource() == offsetSlider) {
			chorus.setRightGain(offsetSlider.getValue() / 10.0f, true);
		} else if (fe.getSource() == frequencySlider) {
			chorus.setBandFrequency(frequencySlider.getValue(), true);
		} else if (fe.getSource() == delaySlider) {
			// The delay slider commits the mirrored value 850 minus its position; there is no text
			// field to check.
			chorus.setLowCutoff(850 - delaySlider.getValue(), true);
		}
	}

	/**
	 * Handles the three check boxes. The enable box goes through setActive with true. The link
	 * boxes write chorus.leftInvert or rightInvert directly and, while chorus.active is true, copy
	 * the new flag to the other side.
	 */
	@Override
	public void itemStateChanged(ItemEvent ie) {
		if (ie.getSource() == enabledCheckBox) {
			chorus.setActive(enabledCheckBox.isSelected(), true);
		} else if (ie.getSource() == linkCheckOne) {
			chorus.leftInvert = linkCheckOne.isSelected();
			// The copy happens only when the effect is active. With it off, ticking linkCheckOne
			// changes leftInvert alone and rightInvert keeps its value.
			if (chorus.active) {
				chorus.rightInvert = chorus.leftInvert;
			}
		} else if (ie.getSource() == linkCheckTwo) {
			chorus.rightInvert = linkCheckTwo.isSelected();
			if (chorus.active) {
				chorus.leftInvert = chorus.rightInvert;
			}
		} else {
			// Events from any other source return here and skip the refresh below.
			return;
		}
		// updateData reads neither invert flag, so the link boxes are left as the user set them.
		// It does set enabledCheckBox from chorus.active, and setSelected raises another item
		// event only if that state actually changes.
		updateData();
	}

	/**
	 * Copies the chorus's public fields into every text field and slider except the two link
	 * boxes. It runs at the end of the constructor and after most changes, and overwrites any text
	 * currently in the fields. A slider's setValue raises a change event only when its value
	 * differs, and stateChanged ignores it unless that slider has focus or is the frequency or
	 * delay slider.
	 */
	public void updateData() {
		// show the current settings of the effect in the controls
		rateField.setText(Integer.toString(chorus.leftVoices));
		rateSlider.setValue(chorus.leftVoices);
		// Float.toString shows 20 as 20.0. The slider receives the truncated int, so a maxDelay of
		// 37.8 reads 37.8 in the field and 37 on the slider.
		rateFloatField.setText(Float.toString(chorus.leftMaxDelay));
		rateFloatSlider.setValue((int) chorus.leftMaxDelay);
		spanField.setText(Float.toString(chorus.leftMinDelay));
		spanSlider.setValue((int) chorus.leftMinDelay);
		depthField.setText(Float.toString(chorus.leftRate));
		depthSlider.setValue((int) chorus.leftRate);
		secondRateField.setText(Integer.toString(chorus.rightVoices));
		secondRateSlider.setValue(chorus.rightVoices);
		widthField.setText(Float.toString(chorus.rightMaxDelay));
		widthSlider.setValue((int) chorus.rightMaxDelay);
		spanTwoField.setText(Float.toString(chorus.rightMinDelay));
		spanTwoSlider.setValue((int) chorus.rightMinDelay);
		mixField.setText(Float.toString(chorus.rightRate));
		mixSlider.setValue((int) chorus.rightRate);
		// If this changes the slider's value, stateChanged sends the truncated int to
		// setBandFrequency and runs a nested updateData before the lines below. The field then
		// shows only the integer part, e.g. 440.7 as 440.
		frequencySlider.setValue((int) chorus.bandFrequency);
		frequencyField.setText(Integer.toString((int) chorus.bandFrequency));
		enabledCheckBox.setSelected(chorus.active);
		// Reverses the mirror in stateChanged: a lowCutoff of 250 puts the slider at 600. A
		// fractional cutoff is truncated before the subtraction.
		delaySlider.setValue(850 - (int) chorus.lowCutoff);
		// dB to tenths, truncating toward zero: 3.5 gives 35, and -1.27 gives -12, because the
		// product -12.7 is cut rather than rounded.
		int tempInt = (int) (chorus.leftGain * 10.0f);
		gainSlider.setValue(tempInt);
		gainField.setText(String.valueOf(chorus.leftGain));
		tempInt = (int) (chorus.rightGain * 10.0f);
		offsetSlider.setValue(tempInt);
		// String.valueOf on a float gives the same text as Float.toString, e.g. -3.5 or 0.0.
		offsetField.setText(String.valueOf(chorus.rightGain));
	}

}
