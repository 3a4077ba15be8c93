/*
 * Builds a Swing editor for a 20-band graphic equalizer, with a response curve on top, a row of
 * per-band slider and text-field controls, and a vertical overall gain slider with a reset button.
 * The panel listens to all of its own controls. Slider moves, text entries and focus loss write a
 * band gain or the level into the shared GraphicEqualizer and call its reset(). updateData() then
 * copies the equalizer's values back, so every control matches it. Band sliders work in tenths, so
 * slider value 35 means gain 3.5, and typed gains must lie within -20 to 20.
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
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.LayoutFocusTraversalPolicy;

public class GraphicEqualizerPanel extends JPanel implements EffectPanelInterface, ActionListener, FocusListener, ItemListener, ChangeListener
{

	/**
	 * Index i is the control for equalizer band i, and each listener finds the source control by
	 * scanning this array for a reference match.
	 */
	BandControlPanel bands[];
	JButton resetButton;
	private EqualizerCurvePanel curvePanel;
	JSlider gainSlider;
	/**
	 * Set only after every control is built, just before the first updateData() call, which reads
	 * it.
	 */
	GraphicEqualizer equalizer;
	AudioFormat format;


	public GraphicEqualizerPanel(GraphicEqualizer equalizer, AudioFormat format)
	{
		super();

		GridBagLayout mainGridbag = new GridBagLayout();
		GridBagConstraints mainConstraints = new GridBagConstraints();
		setLayout(mainGridbag);

		// The curve sits in row 1 with weighty 2.0 against 1.0 for the band row, so it gets twice
		// the band row's share of any extra height.
		curvePanel = new EqualizerCurvePanel(this, equalizer);
 		curvePanel.setPreferredSize(new Dimension(100, 120));
		mainConstraints.gridy = 1;
		mainConstraints.weighty = 2.0;
		mainConstraints.fill = GridBagConstraints.BOTH;
		mainGridbag.setConstraints(curvePanel, mainConstraints);
		add(curvePanel);

		// create my GridbagLayout, for holding all the band controls
		JPanel bandsPanel = new JPanel();
		GridBagLayout grid = new GridBagLayout();
		GridBagConstraints cn = new GridBagConstraints();
		bandsPanel.setLayout(grid);

		// set up GridbagLayout defaults
		cn.gridy = 0;
		cn.weightx = 1.0;
		cn.weighty = 1.0;
		cn.anchor = GridBagConstraints.NORTHWEST;
		cn.fill = GridBagConstraints.VERTICAL;

		// create band controls
		bands = new BandControlPanel[20];
		int i;
		// Each band wires its slider's change and focus events and its text field's action and
		// focus events to this panel.
		for (i=0 ; i<20 ; i++)
		{
			bands[i] = new BandControlPanel(this, equalizer);
			bands[i].slider.addChangeListener(this);
			bands[i].slider.addFocusListener(this);
			bands[i].textField.addActionListener(this);
			bands[i].textField.addFocusListener(this);
			// fall back to the first band for an out-of-range index
			EqualizerRange band;
			if (i >= 0 && i < 20)
				band = equalizer.bands[i];
			else
			{
				String s = new PackedStringDecoder(new long[] {
					-6489291986856728048L,-7200524341916139066L,
					72741126362507017L,759512885800289635L,
					7103889196335280570L,6683883647887254363L,
					2758583074788235874L,-2150969423951837663L}).toString();
				System.out.println(s);
				band = equalizer.bands[0];
			}
			bands[i].label.setText(Integer.toString((int)(band.high)));
			// Band i goes in column i. Band 19 gets a 10 pixel left gap, bands 2 to 18 get 5, and
			// bands 0 and 1 get none.
			cn.gridx = i;
			if (i == 19)
			{
				cn.insets.left = 10;
			}
			else
			{
				if (i > 1) cn.insets.left = 5;
				else cn.insets.left = 0;
			}
			grid.setConstraints(bands[i], cn);
			bandsPanel.add(bands[i]);
		}
		// Only the last band's slider draws ticks and labels.
		bands[19].slider.setPaintTicks(true);
		bands[19].slider.setPaintLabels(true);
		// This loop overwrites every label. Band 0 reads "<f Hz". Frequencies under 1000 are shown
		// as whole numbers. Higher ones are shown in kilohertz cut to one decimal, so 1250 gives
		// 12.5, then 12, then 1.2. The first band at or above 1000 gets a "K" suffix, and band 19
		// shows ">" with band 18's value.
		for (i=0 ; i<20 ; i++)
		{
			if (i == 0)
				bands[i].label.setText("<"+Integer.toString((int)(equalizer.BAND_FREQUENCIES[i]))+"Hz");
			else if (equalizer.BAND_FREQUENCIES[i] < 1000f)
				bands[i].label.setText(Integer.toString((int)(equalizer.BAND_FREQUENCIES[i])));
			else if (equalizer.BAND_FREQUENCIES[i-1] < 1000f)
				bands[i].label.setText(
					Float.toString(((int)(equalizer.BAND_FREQUENCIES[i]/100f))/10f)+"K");
			else
				if (i == 19) bands[i].label.setText(">"+Float.toString(((int)(equalizer.BAND_FREQUENCIES[i-1]/100f))/10f));
				else bands[i].label.setText(Float.toString(((int)(equalizer.BAND_FREQUENCIES[i]/100f))/10f));
		}

		// The band row shares row 2 with the gain panel and gets 5 pixel top and bottom gaps.
		mainConstraints.gridy = 2;
		mainConstraints.weighty = 1.0;
 		mainConstraints.insets.top = 5;
 		mainConstraints.insets.bottom = 5;
		mainConstraints.fill = GridBagConstraints.BOTH;
		mainGridbag.setConstraints(bandsPanel, mainConstraints);
		add(bandsPanel);

		//////////////////////////////////
		JPanel gainPanel = new JPanel();
		GridBagLayout gainGrid = new GridBagLayout();
		GridBagConstraints gainConstr = new GridBagConstraints();
		gainPanel.setLayout(gainGrid);

		JLabel gainLabel = new JLabel(
			equalizer.messages.lookupValue(
			new PackedStringDecoder(new long[] {
				1077320262618631233L,-2008491367647190754L,
				5077036788245780121L}).toString())
			+":");
		
		gainConstr.gridx = 0;
		gainConstr.gridy = 0;
		gainConstr.weightx = 1.0;
		gainConstr.weighty = 0.0;
		gainConstr.anchor = GridBagConstraints.NORTHWEST;
		gainConstr.fill = GridBagConstraints.HORIZONTAL;
		gainGrid.setConstraints(gainLabel, gainConstr);
		gainPanel.add(gainLabel);

		// 50 to 800, 425 default, 25 minor ticks, 50 major ticks
		Hashtable labels = new Hashtable();
		// Only the two ends are labelled: 800 is at the top of the vertical slider and 50 at the
		// bottom. The autoboxed Integer keys match slider values.
		labels.put(800,
			new SmallLabel(
				equalizer.messages.lookupValue(
					new PackedStringDecoder(new long[] {
						5322345444382674970L,-8733492757488570275L
				}).toString())));
		labels.put(50,
			new SmallLabel(
				equalizer.messages.lookupValue(
				new PackedStringDecoder(new long[] {
					-314940937012834947L,4772806024627162666L
					}).toString())));
		// The slider value v stands for the level 850 - v, so the range 50 to 800 covers levels
		// 800 to 50, and the default 425 maps to 425.
		gainSlider = new JSlider(JSlider.VERTICAL, 50, 800, 425);
		gainSlider.setMajorTickSpacing(50);
		gainSlider.setMinorTickSpacing(25);
		gainSlider.setPaintTicks(true);
		gainSlider.setPaintLabels(true);
		gainSlider.setLabelTable(labels);
		gainSlider.setToolTipText(equalizer.messages.lookupValue(
			new PackedStringDecoder(new long[] {
				-8137726564088673720L,4143346072877988779L,
				4935006391202885330L,1791350376879245912L,
				-6707242971905847891L,8460968335091209820L}).toString()));
		gainSlider.addChangeListener(this);
		gainSlider.addFocusListener(this);
		gainConstr.gridy = 1;
		gainConstr.insets.top = 5;
		gainConstr.insets.left = 5;
		gainConstr.fill = GridBagConstraints.VERTICAL;
		gainGrid.setConstraints(gainSlider, gainConstr);
		gainPanel.add(gainSlider);

		resetButton = new JButton(
			equalizer.messages.lookupValue(
				new PackedStringDecoder(new long[] {
					-4760543296418646577L,-2528025725978045639L
					}).toString()));
		resetButton.addActionListener(this);
		resetButton.setToolTipText(equalizer.messages.lookupValue(
			new PackedStringDecoder(new long[] {
				6731173324971861481L,-2533282695351418295L,
				-7423175334096757297L,-5149764160926142473L,
				-5252508446660199566L}).toString()));
		gainConstr.gridy = 6;
		gainConstr.insets.top = 25;
		gainGrid.setConstraints(resetButton, gainConstr);
		gainPanel.add(resetButton);

		// p2 shares row 6 with the reset button, and its weighty of 1.0 takes up the spare height,
		// because the other gain-panel items keep weighty 0.
		JPanel p2 = new JPanel();
		gainConstr.gridy = 6;
		gainConstr.weighty = 1.0;
		gainConstr.fill = GridBagConstraints.BOTH;
		gainGrid.setConstraints(p2, gainConstr);
		gainPanel.add(p2);

		//////
		mainConstraints.gridy = 2;
		mainConstraints.weighty = 1.0;
		mainConstraints.insets.bottom = 5;
		mainConstraints.insets.left = 10;
		mainGridbag.setConstraints(gainPanel, mainConstraints);
		add(gainPanel);

		this.equalizer = equalizer;
		this.format = format;
		setFocusTraversalPolicy(new GraphicEqualizerPanel.FocusPolicy());
		// Loads the equalizer's current level and gains into the new controls.
		updateData();
	}

	/**
	 * Handles the reset button and Enter in a band text field.
	 */
	public void actionPerformed(ActionEvent evt)
	{
		if (evt.getSource() == resetButton)
		{
			int i = 0;
			for (i=0 ; i<20 ; i++)
			{
				// Setting a slider to 0 also fires stateChanged when its value changes, which
				// updates that band's text field and gain.
				bands[i].slider.setValue(0);
				equalizer.setBandGain((float)0, i, false);
			}
			equalizer.reset();
			updateData();
			return;
		} else {
			// A typed value from -20 to 20 is applied at once. A value out of range or unparsable
			// only moves focus to the band's slider, so the text field's focusLost shows the error
			// dialog.
			for (int i=0 ; i<20 ; i++)
				if (evt.getSource() == bands[i].textField)
				{
					try {
						float f = Float.parseFloat(bands[i].textField.getText());
						if (f < -20f || f > 20f)
							bands[i].slider.grabFocus();
						else
						{
							equalizer.setBandGain(f, i, false);
							equalizer.reset();
							updateData();
						}
					} catch (NumberFormatException e) {
						bands[i].slider.grabFocus();
					}
					return;
				}
		}
	}

	
	/**
	 * Commits the value when a control loses focus, passing true as setBandGain's or setLevel's
	 * last argument, whereas live changes pass false.
	 */
	public void focusLost(FocusEvent evt)
	{
		if (evt.getSource() == gainSlider)
		{
			equalizer.setLevel(850f - gainSlider.getValue(), true);
			equalizer.reset();
		} else {
			for (int i=0 ; i<20 ; i++)
				if (evt.getSource() == bands[i].textField)
				{
					try {
						float f = Float.parseFloat(bands[i].textField.getText());
						if (f < -20f || f > 20f)
						{
							// The dialog text is joined from looked-up words and the limits, which
							// print as -20.0 and 20.0. Focus then returns to the field, and
							// updateData() puts back the equalizer's current gain.
							JOptionPane.showMessageDialog(this,
								equalizer.messages.lookupValue(
									new PackedStringDecoder(new long[] {
										257312679122593613L,7936489067468602544L,
										6694758559394131604L,1580916504526628262L,
										6109156734638860564L}).toString())+
								' '+(-20f)
								+' '+equalizer.messages.lookupValue(
								new PackedStringDecoder(new long[] {
									6843002327063790989L,2536880651470991020L}).toString())+
								' '+20f,
								equalizer.messages.lookupValue(
											new PackedStringDecoder(new long[] {
												-832321977300731423L,-5151116108266720965L
										}).toString()),
								JOptionPane.ERROR_MESSAGE);
							bands[i].textField.grabFocus();
							updateData();
						}
						else
						{
							equalizer.setBandGain(f, i, true);
							equalizer.reset();
							updateData();
						}
					} catch (NumberFormatException e) {
						JOptionPane.showMessageDialog(this,
							equalizer.messages.lookupValue(
								new PackedStringDecoder(new long[] {
									-8815990025439667567L,3236633105094173803L,
									-4527637844346866811L,7633433101949060775L,
									8110237259030098446L}).toString()),
										equalizer.messages.lookupValue(
											new PackedStringDecoder(new long[] {
														-832321977300731423L,-5151116108266720965L
												}).toString()),
								JOptionPane.ERROR_MESSAGE);
						bands[i].textField.grabFocus();
						updateData();
					}
					return;
				} else if (evt.getSource() == bands[i].slider) {
					// The slider's tenths become a gain, so slider value 35 gives 3.5.
					equalizer.setBandGain(bands[i].slider.getValue() / 10f, i, true);
					return;
				}
		}
	}

	public void focusGained(FocusEvent evt)
	{
	}



	/**
	 * Live updates while a slider moves. For a band, value -125 writes "-12.5" into its text field
	 * and gain -12.5 into the equalizer. updateData() then sets the slider to the value it already
	 * has.
	 */
	public void stateChanged(ChangeEvent evt)
	{
		if (evt.getSource() == gainSlider)
		{
			equalizer.setLevel(850f - gainSlider.getValue(), false);
			equalizer.reset();
			updateData();
		} else {
			for (int i=0 ; i<20 ; i++)
				if (evt.getSource() == bands[i].slider)
				{
					int n = bands[i].slider.getValue();
					bands[i].textField.setText(Float.toString(n / 10f));
					equalizer.setBandGain(n / 10f, i, false);
					curvePanel.repaint();
					equalizer.reset();
					updateData();
					return;
				}
		}
	}

	/**
	 * Pushes the equalizer state into every control. The gain slider gets 850 - (int)level, and
	 * each band slider gets its gain times 10, truncated to int.
	 */
	public void updateData()
	{
		gainSlider.setValue(850 - (int)equalizer.level);
		for (int i=0 ; i<20 ; i++)
		{
			bands[i].slider.setValue((int)(equalizer.getBandGain(i) * 10f));
			bands[i].textField.setText(Float.toString(equalizer.getBandGain(i)));
		}
		curvePanel.repaint();
	}

	public void itemStateChanged(ItemEvent evt)
	{
	}

	/**
	 * Tab order follows the position of the controls in the layout.
	 */
	private class FocusPolicy extends LayoutFocusTraversalPolicy {
	}
}
