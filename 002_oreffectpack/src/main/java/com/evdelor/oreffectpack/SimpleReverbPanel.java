/*
 * Builds a Swing control panel that edits the five values of a SimpleReverb (time, level, ratio,
 * pan and wet) through one text field and one slider per value, arranged in rows. Each control
 * shows its value as an integer in its own unit, and the reverb holds the value as a float: time
 * and ratio are in thousandths, and level, pan and wet are in hundredths. Typing Enter, moving a
 * slider and losing focus all call the matching reverb setter, then updateData copies the reverb's
 * values back into every field and slider. Enter and slider moves pass false as the setter's
 * second argument, and focus loss passes true. Invalid or out-of-range field text is never
 * applied: focusLost shows an error dialog, returns focus to the field and restores its text. The
 * inner FocusPolicy fixes the Tab order as a ring that alternates field and slider.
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

import javax.sound.sampled.AudioFormat;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 *  A control panel for the simple reverb.
 */

public class SimpleReverbPanel
	extends JPanel
	implements EffectPanelInterface, ActionListener, FocusListener,
		   ChangeListener
{
	/**
	 * Each slider holds its value as an integer in the same unit as its field, so converting
	 * between slider and reverb uses the same divisor as the field handlers.
	 */
	JSlider timeSlider;
	JSlider levelSlider;
	JSlider ratioSlider;
	JSlider panSlider;
	JSlider wetSlider;

	/**
	 * The fields show the same integers as their sliders; updateData rewrites both from the reverb
	 * after each applied change, so a field and its slider end up agreeing.
	 */
	JTextField timeField;
	JTextField levelField;
	JTextField ratioField;
	JTextField panField;
	JTextField wetField;
	
	/**
	 * Source of every displayed value and target of every edit; the listeners and updateData all
	 * dereference it.
	 */
	private SimpleReverb reverb;

	/**
	 *  Constructor -- creates the panel.
	 *
	 *  @param p_reverb  The reverb being controlled by this panel.
	 *  @param p_format  The audio format to use.
	 *
	 *  @pbx
	 *  postcondition="getFocusTraversalPolicy() != null"
	 */

	public SimpleReverbPanel(SimpleReverb p_reverb, AudioFormat p_format)
	{
		JLabel label;
		Hashtable table;
		GridBagLayout pane;
		GridBagConstraints cs;
		JPanel panel;
		GridBagLayout layout;
		GridBagConstraints constraints;

		// There are two grids: pane lays out this panel and holds only the inner panel, and layout
		// arranges the inner panel in three columns of labels, fields and sliders, one row per
		// reverb value.
		pane = new GridBagLayout();
		cs = new GridBagConstraints();

		setLayout(pane);

		panel = new JPanel();

		layout = new GridBagLayout();
		constraints = new GridBagConstraints();

		panel.setLayout(layout);

		/*
		 *  Label and tooltip texts come from the reverb's resources.
		 */

		label = new JLabel(p_reverb.resources.lookupValue(
			new PackedStringDecoder(new long[]{758296620945267029L,
			-7159064995120985294L, 889687583089001463L,
			-894829117375875323L}).toString()) + ":");

		// The first row sets weighty 1.0 and NORTHWEST anchoring on the shared constraints object;
		// later rows never reset these, so every row keeps them and spare height is split among
		// the rows.
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weightx = 0.0;
		constraints.weighty = 1.0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.NORTHWEST;

		// GridBagLayout.setConstraints stores a clone of the constraints, including the Insets, so
		// the one object can be changed for each later component without disturbing those already
		// added.
		layout.setConstraints(label, constraints);
		panel.add(label);

		// The time text is in milliseconds; actionPerformed and focusLost divide it by 1000, so
		// "250" becomes a time of 0.25.
		timeField = new JTextField(8);
		timeField.setToolTipText(p_reverb.resources
			.lookupValue(new PackedStringDecoder(new long[]{
			4864916084511453861L, 9143618847930708244L,
			-3562704489040837509L, -22352171380308216L,
			-5585967838808578095L, 6123607644706384692L})
			.toString()));
		timeField.addActionListener(this);
		timeField.addFocusListener(this);

		// Fields sit in column 1 with a 5-pixel gap after the label; weightx stays 0 here so only
		// the slider column grows.
		constraints.gridx = 1;
		constraints.insets.left = 5;

		layout.setConstraints(timeField, constraints);
		panel.add(timeField);

		// Each slider gets its own new Hashtable mapping tick values to the labels drawn under
		// them.
		table = new Hashtable();

		table.put(Integer.valueOf(1), new SmallLabel("1"));
		table.put(Integer.valueOf(125 * 1), new SmallLabel("125"));
		table.put(Integer.valueOf(125 * 2), new SmallLabel("250"));
		table.put(Integer.valueOf(125 * 3), new SmallLabel("375"));
		table.put(Integer.valueOf(125 * 4), new SmallLabel("500"));

		// Orientation 0 is JSlider.HORIZONTAL. The range 1 to 500 matches the 0.001 to 0.5 check
		// in the field handlers, and the start value of 50 is replaced by updateData at the end of
		// the constructor.
		timeSlider = new JSlider(0, 1, 4 * 125, 50);

		timeSlider.setMajorTickSpacing(125);
		timeSlider.setMinorTickSpacing(25);

		timeSlider.setPaintTicks(true);
		timeSlider.setPaintLabels(true);

		timeSlider.setLabelTable(table);

		timeSlider.addChangeListener(this);
		timeSlider.addFocusListener(this);
		timeSlider.setToolTipText(p_reverb.resources
			.lookupValue(new PackedStringDecoder(new long[]{
			4864916084511453861L, 9143618847930708244L,
			-3562704489040837509L, -22352171380308216L,
			-5585967838808578095L, 6123607644706384692L})
			.toString()));

		// weightx 1.0 lets the slider take all spare width in the row.
		constraints.gridx = 2;
		constraints.weightx = 1.0;

		layout.setConstraints(timeSlider, constraints);
		panel.add(timeSlider);

		label = new JLabel(p_reverb.resources
			.lookupValue(new PackedStringDecoder(new long[]{
			-9103479058503617586L, 913419752416663357L,
			-7032903963479391758L}).toString()) + ":");

		// Every later row resets the column, weightx and left inset for its label, and adds a
		// 5-pixel top inset that stays set for all following rows.
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.weightx = 0.0;
		constraints.insets.top = 5;
		constraints.insets.left = 0;

		layout.setConstraints(label, constraints);
		panel.add(label);

		// The level text is a percentage, divided by 100 into the 0 to 1 level.
		levelField = new JTextField(3);
		levelField.addFocusListener(this);
		levelField.addActionListener(this);
		levelField.setToolTipText(p_reverb.resources
			.lookupValue(new PackedStringDecoder(new long[]{
			-4462890044262695967L, -9179380395808518505L,
			394246373299027242L, -8269066888159367387L,
			2394545428935379061L, -5341149569735254477L})
			.toString()));

		constraints.gridx = 1;
		constraints.insets.left = 5;

		layout.setConstraints(levelField, constraints);
		panel.add(levelField);

		table = new Hashtable();

		table.put(Integer.valueOf(0), new SmallLabel("0"));
		table.put(Integer.valueOf(25), new SmallLabel("25"));
		table.put(Integer.valueOf(50), new SmallLabel("50"));
		table.put(Integer.valueOf(75), new SmallLabel("75"));
		table.put(Integer.valueOf(100), new SmallLabel("100"));

		// The range is 0 to 100 percent, starting at 100 until updateData sets the reverb's level.
		levelSlider = new JSlider(0, 0, 100, 100);

		levelSlider.setMajorTickSpacing(25);
		levelSlider.setMinorTickSpacing(5);

		levelSlider.setPaintTicks(true);
		levelSlider.setPaintLabels(true);

		levelSlider.setLabelTable(table);

		levelSlider.addChangeListener(this);
		levelSlider.addFocusListener(this);
		levelSlider.setToolTipText(p_reverb.resources
			.lookupValue(new PackedStringDecoder(new long[]{
			-4462890044262695967L, -9179380395808518505L,
			394246373299027242L, -8269066888159367387L,
			2394545428935379061L, -5341149569735254477L})
			.toString()));

		constraints.gridx = 2;
		constraints.weightx = 1.0;

		layout.setConstraints(levelSlider, constraints);
		panel.add(levelSlider);

		label = new JLabel(p_reverb.resources
			.lookupValue(new PackedStringDecoder(new long[]{
			7685908840044537251L, 344682765617285402L,
			-1604566730513567948L}).toString()) + ":");

		constraints.gridx = 0;
		constraints.gridy = 2;
		constraints.weightx = 0.0;
		constraints.insets.left = 0;

		layout.setConstraints(label, constraints);
		panel.add(label);

		// The ratio text is in thousandths: 0 to 1000 maps to a ratio of 0 to 1.
		ratioField = new JTextField(4);
		ratioField.addFocusListener(this);
		ratioField.addActionListener(this);
		ratioField.setToolTipText(p_reverb.resources
			.lookupValue(new PackedStringDecoder(new long[]{
			-5186418911295752469L, 7833700106116182774L,
			-3527481478178896723L, 6584002480593770907L,
			311734196872549146L}).toString()));

		constraints.gridx = 1;
		constraints.insets.left = 5;

		layout.setConstraints(ratioField, constraints);
		panel.add(ratioField);

		table = new Hashtable();

		table.put(Integer.valueOf(  0), new SmallLabel("0"));
		table.put(Integer.valueOf(500), new SmallLabel("500"));
		table.put(Integer.valueOf(1000), new SmallLabel("1000"));
		table.put(Integer.valueOf(1500), new SmallLabel("1500"));
		table.put(Integer.valueOf(2000), new SmallLabel("2000"));

		// The range is 0 to 1000 in the same thousandths as the field, starting at 1000.
		ratioSlider = new JSlider(0, 0, 1000, 1000);

		ratioSlider.setMajorTickSpacing(500);
		ratioSlider.setMinorTickSpacing(100);

		ratioSlider.setPaintTicks(true);
		ratioSlider.setPaintLabels(true);

		ratioSlider.setLabelTable(table);

		ratioSlider.addChangeListener(this);
		ratioSlider.addFocusListener(this);
		ratioSlider.setToolTipText(p_reverb.resources
			.lookupValue(new PackedStringDecoder(new long[]{
			-5186418911295752469L, 7833700106116182774L,
			-3527481478178896723L, 6584002480593770907L,
			311734196872549146L}).toString()));

		constraints.gridx = 2;
		constraints.weightx = 1.0;

		layout.setConstraints(ratioSlider, constraints);
		panel.add(ratioSlider);

		label = new JLabel(p_reverb.resources
			.lookupValue(new PackedStringDecoder(new long[]{
			8061331943570970828L, 2439160805283494965L,
			-5010150631237195253L}).toString()) + ":");

		constraints.gridx = 0;
		constraints.gridy = 3;
		constraints.weightx = 0.0;
		constraints.insets.left = 0;

		layout.setConstraints(label, constraints);
		panel.add(label);

		// The pan text is in hundredths: -100 to 100 maps to a pan of -1 to 1, with 0 as centre.
		panField = new JTextField(4);
		panField.addFocusListener(this);
		panField.addActionListener(this);
		panField.setToolTipText(p_reverb.resources
			.lookupValue(new PackedStringDecoder(new long[]{
			213552501565508827L, -5090911316206740813L,
			-5033144257110448599L, 7981308173172771730L,
			-4221041064913039077L}).toString()));

		constraints.gridx = 1;
		constraints.insets.left = 5;

		layout.setConstraints(panField, constraints);
		panel.add(panField);

		table = new Hashtable();

		table.put(Integer.valueOf(-100), new SmallLabel("-100"));
		table.put(Integer.valueOf(-50), new SmallLabel("-50"));
		table.put(Integer.valueOf(0), new SmallLabel("0"));
		table.put(Integer.valueOf(50), new SmallLabel("50"));
		table.put(Integer.valueOf(100), new SmallLabel("100"));

		// The range is symmetric around 0, which is also the start value.
		panSlider = new JSlider(0, -100, 100, 0);

		panSlider.setMajorTickSpacing(50);
		panSlider.setMinorTickSpacing(10);

		panSlider.setPaintTicks(true);
		panSlider.setPaintLabels(true);

		panSlider.setLabelTable(table);

		panSlider.addChangeListener(this);
		panSlider.addFocusListener(this);
		panSlider.setToolTipText(p_reverb.resources
			.lookupValue(new PackedStringDecoder(new long[]{
			213552501565508827L, -5090911316206740813L,
			-5033144257110448599L, 7981308173172771730L,
			-4221041064913039077L}).toString()));

		constraints.gridx = 2;
		constraints.weightx = 1.0;

		layout.setConstraints(panSlider, constraints);
		panel.add(panSlider);

		label = new JLabel(p_reverb.resources
			.lookupValue(new PackedStringDecoder(new long[]{
			4596845989714680966L, 7229621217545797072L,
			-4277675483632373050L}).toString()) + ":");

		constraints.gridx = 0;
		constraints.gridy = 4;
		constraints.weightx = 0.0;
		constraints.insets.left = 0;

		layout.setConstraints(label, constraints);
		panel.add(label);

		// The wet text is a percentage: 0 to 100 maps to a wet value of 0 to 1.
		wetField = new JTextField(3);
		wetField.addFocusListener(this);
		wetField.addActionListener(this);
		wetField.setToolTipText(p_reverb.resources
			.lookupValue(new PackedStringDecoder(new long[]{
			8774068430208866974L, 8577220697820178932L,
			-8025396639156188834L, 166912197471536695L,
			18438059290579172L}).toString()));

		constraints.gridx = 1;
		constraints.insets.left = 5;

		layout.setConstraints(wetField, constraints);
		panel.add(wetField);

		table = new Hashtable();

		// Autoboxing makes these keys Integer objects, the same key type the other tables get from
		// Integer.valueOf.
		table.put(0, new SmallLabel("0"));
		table.put(25, new SmallLabel("25"));
		table.put(50, new SmallLabel("50"));
		table.put(75, new SmallLabel("75"));
		table.put(100, new SmallLabel("100"));

		wetSlider = new JSlider(JSlider.HORIZONTAL, 0, 100, 100);

		wetSlider.setMajorTickSpacing(25);
		wetSlider.setMinorTickSpacing(5);

		wetSlider.setPaintTicks(true);
		wetSlider.setPaintLabels(true);

		wetSlider.setLabelTable(table);

		wetSlider.addChangeListener(this);
		wetSlider.addFocusListener(this);
		wetSlider.setToolTipText(p_reverb.resources
			.lookupValue(new PackedStringDecoder(new long[]{
			8774068430208866974L, 8577220697820178932L,
			-8025396639156188834L, 166912197471536695L,
			18438059290579172L}).toString()));

		constraints.gridx = 2;
		constraints.weightx = 1.0;

		layout.setConstraints(wetSlider, constraints);
		panel.add(wetSlider);
	
		// The inner panel sits in row 1 of the outer grid and fills both ways with weight 1, so it
		// takes all extra space, leaving margins of 5 pixels on the left and bottom and 10 on top.
		cs.gridx = 0;
		cs.gridy = 1;
		cs.weightx = 1.0;
		cs.weighty = 1.0;
		cs.fill = GridBagConstraints.BOTH;
		cs.anchor = GridBagConstraints.NORTHWEST;
		cs.insets.right = 0;
		cs.insets.left = 5;
		cs.insets.top = 10;
		cs.insets.bottom = 5;

		pane.setConstraints(panel, cs);
		add(panel);

		// This must be set before updateData runs: updateData reads the reverb, and its setValue
		// calls can fire stateChanged, which also uses it.
		reverb = p_reverb;

		// Replaces the container's default Tab order with the field, slider, next field ring
		// defined in FocusPolicy.
		setFocusTraversalPolicy(new FocusPolicy());

		// Pushes the reverb's current values into every slider and field, replacing the start
		// values given above.
		updateData();
	}
	
	/*
	 *  Reacts to enter being pressed in a field:
	 *
	 *  @param e   The event that triggered the call.
	 *
	 *  @pbx
	 *  condition="reverb != null"
	 */

	public void actionPerformed(ActionEvent e)
	{
		// Enter in a field parses the text, scales it into the reverb's unit and applies it with
		// false. For example "125" in timeField gives 0.125.
		if(e.getSource() == timeField) {
			float time;

			/*
			 *  Is it a number?
			 */

			try {
				time = Float.parseFloat(timeField.getText())
					/ 1000.0f;
				// Out-of-range and non-numeric text is not applied here. Focus moves to the
				// matching slider instead, which makes the field lose focus; focusLost then
				// reports the error and restores the text.
				if(time < 0.001f || time > 0.5f) {
					timeSlider.grabFocus();
					return;
				}
			} catch(NumberFormatException ex) {
				timeSlider.grabFocus();
				return;
			}

			// This is reached only for a value inside the range; updateData then rewrites the
			// field and slider from what the reverb holds, so "12.7" is shown again as a truncated
			// integer.
			reverb.setTime(time, false);

			updateData();
		} else if(e.getSource() == levelField) {
			float level;

			try {
				level = Float.parseFloat(levelField.getText())
					/ 100.0f;
				if(level < 0.0f || level > 1.0f) {
					levelSlider.grabFocus();
					return;
				}
			} catch(NumberFormatException ex) {
				levelSlider.grabFocus();
				return;
			}

			reverb.setLevel(level, false);

			updateData();
		} else if(e.getSource() == ratioField) {
			float ratio;

			try {
				ratio = Float.parseFloat(ratioField.getText())
					/ 1000.0f;
				if(ratio < 0.0f || ratio > 1.0f) {
					ratioSlider.grabFocus();
					return;
				}
			} catch(NumberFormatException ex) {
				ratioSlider.grabFocus();
				return;
			}

			reverb.setRatio(ratio, false);

			updateData();
		} else if(e.getSource() == panField) {
			float pan;

			try {
				pan = Float.parseFloat(panField.getText()) / 100.0f;
				if(pan < -1.0f || pan > 1.0f) {
					panSlider.grabFocus();
					return;
				}
			} catch(NumberFormatException ex) {
				panSlider.grabFocus();
				return;
			}

			reverb.setPan(pan, false);

			updateData();
		} else if(e.getSource() == wetField) {
			float wet;

			try {
				wet = Float.parseFloat(wetField.getText()) / 100.0f;
				if(wet < 0.0f || wet > 1.0f) {
					wetSlider.grabFocus();
					return;
				}
			} catch(NumberFormatException ex) {
				wetSlider.grabFocus();
				return;
			}

			reverb.setWet(wet, false);

			updateData();
		}
	}
	
	/*
	 *  Called when a field receives focus.
	 */

	public void focusGained(FocusEvent ev)
	{
	}

	/*
	 *  Called when a field or slider loses focus.
	 *
	 *  @pbx
	 *  condition="reverb != null"
	 */

	public void focusLost(FocusEvent e)
	{
		// When a field loses focus its text is checked again and, if valid, applied with true.
		// Errors are reported in a modal dialog, after which focus is pulled back to the field.
		if(e.getSource() == timeField) {
			float time;

			try {
				time = Float.parseFloat(timeField.getText())
					/ 1000.0f;
				// The message starts with a looked-up String, so the following char and int
				// operands are appended as text, giving two looked-up texts, the bounds 1 and 500
				// in the field's millisecond unit, and spaces between them.
				if(time < 0.001f || time > 0.5f) {
					JOptionPane.showMessageDialog(this,
						reverb.resources.lookupValue(
						new PackedStringDecoder(new long[]{
						257312679122593613L,
						7936489067468602544L,
						6694758559394131604L,
						1580916504526628262L,
						6109156734638860564L}).toString()
						) + ' ' + 1 + ' ' + reverb
						.resources.lookupValue(
						new PackedStringDecoder(new long[]{
						6843002327063790989L,
						2536880651470991020L}).toString())
						+ ' ' + (500), reverb.resources
						.lookupValue(new PackedStringDecoder(
						new long[]{-832321977300731423L,
						-5151116108266720965L}).toString()),
						JOptionPane.ERROR_MESSAGE);

					// Focus returns to the field, and updateData replaces the rejected text with
					// the reverb's current value.
					timeField.grabFocus();
					
					updateData();

					return;
				}

				// Valid text is applied with true, while the Enter path applies the same value
				// with false.
				reverb.setTime(time, true);

				updateData();
			} catch(NumberFormatException ex) {
				// Non-numeric text, including an empty field, takes this branch: a different
				// message without bounds, with the same title as the range error.
				JOptionPane.showMessageDialog(this,
					reverb.resources.lookupValue(
					new PackedStringDecoder(new long[]{
					-8815990025439667567L,
					3236633105094173803L,
					-4527637844346866811L,
					7633433101949060775L,
					8110237259030098446L}).toString()),
					reverb.resources
					.lookupValue(new PackedStringDecoder(
					new long[]{-832321977300731423L,
					-5151116108266720965L}).toString()),
					JOptionPane.ERROR_MESSAGE);

				timeField.grabFocus();

				updateData();

				return;
			}
		} else if(e.getSource() == levelField) {
			float level;

			try {
				level = Float.parseFloat(levelField.getText())
					/ 100.0f;
				// The bounds in the message are 0 and 100, in the level field's percent unit.
				if(level < 0.0f || level > 1.0f) {
					JOptionPane.showMessageDialog(this,
						reverb.resources.lookupValue(
						new PackedStringDecoder(new long[]{
						257312679122593613L,
						7936489067468602544L,
						6694758559394131604L,
						1580916504526628262L,
						6109156734638860564L}).toString()
						) + ' ' + 0 + ' ' + reverb
						.resources.lookupValue(
						new PackedStringDecoder(new long[]{
						6843002327063790989L,
						2536880651470991020L}).toString())
						+ ' ' + (100), reverb.resources
						.lookupValue(new PackedStringDecoder(
						new long[]{-832321977300731423L,
						-5151116108266720965L}).toString()),
						JOptionPane.ERROR_MESSAGE);

					levelField.grabFocus();
			
					updateData();

					return;
				}

				reverb.setLevel(level, true);

				updateData();
			} catch(NumberFormatException ex) {
				JOptionPane.showMessageDialog(this,
					reverb.resources.lookupValue(
					new PackedStringDecoder(new long[]{
					-8815990025439667567L,
					3236633105094173803L,
					-4527637844346866811L,
					7633433101949060775L,
					8110237259030098446L}).toString()),
					reverb.resources
					.lookupValue(new PackedStringDecoder(
					new long[]{-832321977300731423L,
					-5151116108266720965L}).toString()),
					JOptionPane.ERROR_MESSAGE);

				levelField.grabFocus();

				updateData();

				return;
			}
		} else if(e.getSource() == ratioField) {
			float ratio;

			try {
				ratio = Float.parseFloat(ratioField.getText())
					/ 1000.0f;
				// The bounds are 0 and 1000, in the ratio field's thousandths.
				if(ratio < 0.0f || ratio > 1.0f) {
					JOptionPane.showMessageDialog(this,
						reverb.resources.lookupValue(
						new PackedStringDecoder(new long[]{
						257312679122593613L,
						7936489067468602544L,
						6694758559394131604L,
						1580916504526628262L,
						6109156734638860564L}).toString()
						) + ' ' + 0 + ' ' + reverb
						.resources.lookupValue(
						new PackedStringDecoder(new long[]{
						6843002327063790989L,
						2536880651470991020L}).toString())
						+ ' ' + (1000), reverb.resources
						.lookupValue(new PackedStringDecoder(
						new long[]{-832321977300731423L,
						-5151116108266720965L}).toString()),
						JOptionPane.ERROR_MESSAGE);

					ratioField.grabFocus();
					
					updateData();

					return;
				}

				reverb.setRatio(ratio, true);

				updateData();
			} catch(NumberFormatException ex) {
				JOptionPane.showMessageDialog(this,
					reverb.resources.lookupValue(
					new PackedStringDecoder(new long[]{
					-8815990025439667567L,
					3236633105094173803L,
					-4527637844346866811L,
					7633433101949060775L,
					8110237259030098446L}).toString()),
					reverb.resources
					.lookupValue(new PackedStringDecoder(
					new long[]{-832321977300731423L,
					-5151116108266720965L}).toString()),
					JOptionPane.ERROR_MESSAGE);

				ratioField.grabFocus();

				updateData();

				return;
			}
		} else if(e.getSource() == panField) {
			float pan;

			try {
				pan = Float.parseFloat(panField.getText()) / 100.0f;
				// The bounds are -100 and 100; the parentheses keep the minus sign as part of the
				// appended number.
				if(pan < -1.0f || pan > 1.0f) {
					JOptionPane.showMessageDialog(this,
						reverb.resources.lookupValue(
						new PackedStringDecoder(new long[]{
						257312679122593613L,
						7936489067468602544L,
						6694758559394131604L,
						1580916504526628262L,
						6109156734638860564L}).toString()
						) + ' ' + (-100) + ' ' + reverb
						.resources.lookupValue(
						new PackedStringDecoder(new long[]{
						6843002327063790989L,
						2536880651470991020L}).toString())
						+ ' ' + (100), reverb.resources
						.lookupValue(new PackedStringDecoder(
						new long[]{-832321977300731423L,
						-5151116108266720965L}).toString()),
						JOptionPane.ERROR_MESSAGE);

					panField.grabFocus();
				
					updateData();

					return;
				}

				reverb.setPan(pan, true);

				updateData();
			} catch(NumberFormatException ex) {
				JOptionPane.showMessageDialog(this,
					reverb.resources.lookupValue(
					new PackedStringDecoder(new long[]{
					-8815990025439667567L,
					3236633105094173803L,
					-4527637844346866811L,
					7633433101949060775L,
					8110237259030098446L}).toString()),
					reverb.resources
					.lookupValue(new PackedStringDecoder(
					new long[]{-832321977300731423L,
					-5151116108266720965L}).toString()),
					JOptionPane.ERROR_MESSAGE);

				panField.grabFocus();

				updateData();

				return;
			}
		} else if(e.getSource() == wetField) {
			float wet;

			try {
				wet = Float.parseFloat(wetField.getText()) / 100.0f;
				// The bounds are 0 and 100, in the wet field's percent unit.
				if(wet < 0.0f || wet > 1.0f) {
					JOptionPane.showMessageDialog(this,
						reverb.resources.lookupValue(
						new PackedStringDecoder(new long[]{
						257312679122593613L,
						7936489067468602544L,
						6694758559394131604L,
						1580916504526628262L,
						6109156734638860564L}).toString()
						) + ' ' + 0 + ' ' + reverb
						.resources.lookupValue(
						new PackedStringDecoder(new long[]{
						6843002327063790989L,
						2536880651470991020L}).toString())
						+ ' ' + (100), reverb.resources
						.lookupValue(new PackedStringDecoder(
						new long[]{-832321977300731423L,
						-5151116108266720965L}).toString()),
						JOptionPane.ERROR_MESSAGE);

					wetField.grabFocus();
					
					updateData();

					return;
				}

				reverb.setWet(wet, true);

				updateData();
			} catch(NumberFormatException ex) {
				JOptionPane.showMessageDialog(this,
					reverb.resources.lookupValue(
					new PackedStringDecoder(new long[]{
					-8815990025439667567L,
					3236633105094173803L,
					-4527637844346866811L,
					7633433101949060775L,
					8110237259030098446L}).toString()),
					reverb.resources
					.lookupValue(new PackedStringDecoder(
					new long[]{-832321977300731423L,
					-5151116108266720965L}).toString()),
					JOptionPane.ERROR_MESSAGE);

				wetField.grabFocus();

				updateData();

				return;
			}
		} else if(e.getSource() == wetSlider) {
			reverb.setWet((float)wetSlider.getValue() / 100.0f, true);

			return;
		} else if(e.getSource() == levelSlider) {
			reverb.setLevel((float)levelSlider.getValue() / 100.0f,
				true);

			return;
		} else if(e.getSource() == ratioSlider) {
			reverb.setRatio((float)ratioSlider.getValue() / 1000.0f,
				true);

			return;
		} else if(e.getSource() == timeSlider) {
			reverb.setTime((float)timeSlider.getValue() / 1000.0f,
				true);

			return;
		} else if(e.getSource() == panSlider) {
			reverb.setPan((float)panSlider.getValue() / 100.0f,
				true);

			return;
		}
	}
	
	/**
	 *  Called when a slider is moved.
	 *
	 *  @param e  Event causing the call.
	 *
	 *  @pbx
	 *  condition="e != null && reverb != null"
	 */

	public void stateChanged(ChangeEvent e)
	{
		// Each slider move applies the scaled value with false and then refreshes every control.
		// For example, timeSlider at 125 gives a time of 0.125.
		if(e.getSource() == timeSlider) {
			reverb.setTime((float)timeSlider.getValue() / 1000.0f,
				false);

			// updateData calls setValue on every slider. A slider whose value changes fires this
			// method again, which reapplies the value and refreshes. The nesting ends because
			// JSlider notifies only when the value actually changes.
			updateData();
		} else if(e.getSource() == levelSlider) {
			reverb.setLevel((float)levelSlider.getValue() / 100.0f,
				false);

			updateData();
		} else if(e.getSource() == ratioSlider) {
			reverb.setRatio((float)ratioSlider.getValue() / 1000.0f,
				false);

			updateData();
		} else if(e.getSource() == panSlider) {
			reverb.setPan((float)panSlider.getValue() / 100.0f,
				false);

			updateData();
		} else if(e.getSource() == wetSlider) {
			reverb.setWet((float)wetSlider.getValue() / 100.0f,
				false);

			updateData();
		}
	}
	
	/**
	 *  Updates the gui elements.
	 *
	 *  @pbx
	 *  condition="reverb != null"
 	 */

	public void updateData()
	{
		// Each reverb value is multiplied into its control unit and truncated by the int cast, and
		// that same integer goes to the slider and the field. For example, a time of 0.25 gives
		// 250 and a pan of -0.5 gives -50. A JSlider clamps a value outside its range, so the
		// field can show a number its slider cannot.
		timeSlider.setValue((int)(reverb.time * 1000.0f));
		timeField.setText(Integer.toString((int)(reverb.time
			* 1000.0f)));

		levelSlider.setValue((int)(reverb.level * 100.0f));
		levelField.setText(Integer.toString((int)(reverb.level
			* 100.0f)));

		ratioSlider.setValue((int)(reverb.ratio * 1000.0f));
		ratioField.setText(Integer.toString((int)(reverb.ratio
			* 1000.0f)));

		panSlider.setValue((int)(reverb.pan * 100.0f));
		panField.setText(Integer.toString((int)(reverb.pan * 100.0f)));

		wetSlider.setValue((int)(reverb.wet * 100.0f));
		wetField.setText(Integer.toString((int)(reverb.wet * 100.0f)));
	}
	
	/**
	 *  Implements the traversal policy for the reverb panel.
 	 */

	private class FocusPolicy
		extends FocusTraversalPolicy
	{
		/**
		 * Tab order visits each row's field and then its slider, row by row, and wraps from
		 * wetSlider back to timeField. A component outside this ring gets null.
		 */
		public Component getComponentAfter(Container focusCycleRoot,
							Component aComponent)
		{
			if(aComponent == timeField) {
				return(timeSlider);
			} else if(aComponent == timeSlider) {
				return(levelField);
			} else if(aComponent == levelField) {
				return(levelSlider);
			} else if(aComponent == levelSlider) {
				return(ratioField);
			} else if(aComponent == ratioField) {
				return(ratioSlider);
			} else if(aComponent == ratioSlider) {
				return(panField);
			} else if(aComponent == panField) {
				return(panSlider);
			} else if(aComponent == panSlider) {
				return(wetField);
			} else if(aComponent == wetField) {
				return(wetSlider);
			} else if(aComponent == wetSlider) {
				return(timeField);
			}

			return(null);
		}

		/**
		 * This is the exact reverse of getComponentAfter, so Shift-Tab walks the same ring
		 * backwards.
		 */
		public Component getComponentBefore(Container focusCycleRoot,
							Component aComponent)
		{
			if(aComponent == timeField) {
				return(wetSlider);
			} else if(aComponent == timeSlider) {
				return(timeField);
			} else if(aComponent == levelField) {
				return(timeSlider);
			} else if(aComponent == levelSlider) {
				return(levelField);
			} else if(aComponent == ratioField) {
				return(levelSlider);
			} else if(aComponent == ratioSlider) {
				return(ratioField);
			} else if(aComponent == panField) {
				return(ratioSlider);
			} else if(aComponent == panSlider) {
				return(panField);
			} else if(aComponent == wetField) {
				return(panSlider);
			} else if(aComponent == wetSlider) {
				return(wetField);
			}

			return(null);
		}

		/**
		 * timeField receives focus first when the panel's focus cycle is entered.
		 */
		public Component getDefaultComponent(Container focusCycleRoot)
		{
			return(timeField);
		}

		public Component getFirstComponent(Container focusCycleRoot)
		{
			return(timeField);
		}

		/**
		 * The first and last components match the two ends of the ring above.
		 */
		public Component getLastComponent(Container focusCycleRoot)
		{
			return(wetSlider);
		}
	}
}
