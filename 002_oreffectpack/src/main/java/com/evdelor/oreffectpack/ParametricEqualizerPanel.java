/*
 * Builds the Swing editor for a five-band parametric equalizer and keeps it in step with a
 * ParametricEqualizer back end. The constructor lays out a response graph, a row per band with an
 * enable box, frequency field and frequency slider, a column per band with gain field and vertical
 * gain slider, a band info panel, and one transition-width slider, and registers this panel as the
 * listener on each band control and on the width slider. Each handler writes the edited value into
 * the equalizer and marks its response stale, through responseReady or reset(). Most handlers then
 * call updateData, which copies the equalizer's values back into the controls, enables or disables
 * each band's controls, and refreshes the info panel and graph. Text fields are checked both on
 * Enter and on focus loss, while sliders commit as they move and again on focus loss.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectPanelInterface;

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
import javax.swing.LayoutFocusTraversalPolicy;

public class ParametricEqualizerPanel extends JPanel 
	implements EffectPanelInterface, ActionListener, FocusListener, ItemListener,
	ChangeListener
{
	public static final float bandFrequencies[] = {40f,80f,165f,330f,665f,1340f,2700f,5430f,11000f,22000f};

	/**
	 * Per-band control arrays, each holding five entries indexed by band 0..4; that index is the
	 * one passed to the equalizer's getters and setters.
	 */
	JCheckBox bandEnabledBoxes[];
	JTextField frequencyFields[];
	JSlider frequencySliders[];
	JTextField gainFields[];
	JSlider gainSliders[];
	private EqualizerCurvePanel2 graph;
	private EqualizerLabelPanel bandInfoPanel;
	/**
	 * Its value is 850 minus the equalizer's transition width, so moving it right narrows the
	 * width; see focusLost, stateChanged and updateData.
	 */
	JSlider centerSlider;

	ParametricEqualizer equalizer;
	AudioFormat format;

	/**
	 * Keeps the equalizer and format, builds every control, and ends with updateData so the
	 * controls start from the equalizer's current values rather than the defaults given to the
	 * sliders here.
	 */
	public ParametricEqualizerPanel(ParametricEqualizer eq, AudioFormat f)
	{
		equalizer = eq;
		format = f;

		GridBagLayout layout=new GridBagLayout();
		GridBagConstraints c=new GridBagConstraints();
		
		setLayout(layout);

		graph = new EqualizerCurvePanel2(this, eq);

		// Main grid: the graph at (0,0) takes all spare space, band rows go to (0,1), gain columns
		// to (1,0), and the info panel with the width slider to (1,1). The same constraints object
		// c is reused, so any field set earlier carries over unless reassigned.
		c.gridx=0; c.gridy=0;
		c.weightx=1;
		c.weighty=1;
		c.anchor=GridBagConstraints.NORTHWEST;
		c.fill=GridBagConstraints.BOTH;
		layout.setConstraints(graph, c);

		add(graph);

		JPanel controlPanel = new JPanel();

		GridBagLayout cLayout = new GridBagLayout();
		GridBagConstraints cC = new GridBagConstraints();
		controlPanel.setLayout(cLayout);

		bandEnabledBoxes = new JCheckBox[5];
		frequencyFields = new JTextField[5];
		frequencySliders = new JSlider[5];
		gainFields = new JTextField[5];
		gainSliders = new JSlider[5];

		bandInfoPanel = new EqualizerLabelPanel(this, eq);

		// Keys are slider values in Hz; only the last frequency slider uses this table.
		Hashtable freqLabels = new Hashtable();
		freqLabels.put( new Integer(20), new SmallLabel("20 Hz"));
		freqLabels.put( new Integer(5000),  new SmallLabel("5 KHz"));
		freqLabels.put( new Integer(10000),  new SmallLabel("10 KHz"));
		freqLabels.put( new Integer(15000),  new SmallLabel("15 KHz"));
		freqLabels.put( new Integer(20000),  new SmallLabel("20 KHz"));



		// Gain sliders count in tenths of a dB, so key 200 is labelled 20 dB; handlers divide
		// slider values by 10 and updateData multiplies gains by 10.
		Hashtable gainLabels = new Hashtable();
		gainLabels.put( new Integer(-200),  new SmallLabel("-20 dB"));
		gainLabels.put( new Integer(-100),  new SmallLabel("-10 dB"));
		gainLabels.put( new Integer(0),  new SmallLabel("0 dB"));
		gainLabels.put( new Integer(100),  new SmallLabel("10 dB"));
		gainLabels.put( new Integer(200),  new SmallLabel("20 dB"));

		Hashtable wLabels = new Hashtable();

		// The end labels of the width slider come from the localizer, keyed by strings built with
		// PackedStringDecoder, at the slider's minimum 50 and maximum 800.
		wLabels.put( new Integer(50), new 
			SmallLabel(eq.localizer.lookupValue(
				new PackedStringDecoder(
				new long[]{1581562310626868072L, -1089220645080839738L}).toString())));


		wLabels.put( new Integer(800), new 
			SmallLabel(eq.localizer.lookupValue(
				new PackedStringDecoder(
				new long[]{-397589500424419639L, 6350901968867296574L}).toString())));

		for ( int x = 0; x < 5; x++ )
		{
			bandEnabledBoxes[x] = new JCheckBox("");
			frequencyFields[x] = new JTextField(5);
			// Range 20..20000 Hz matches the range the text handlers accept; the initial 60 is
			// overwritten by updateData.
			frequencySliders[x] = new JSlider(JSlider.HORIZONTAL, 20, 20000, 60);
			gainFields[x] = new JTextField(5);
			gainSliders[x] = new JSlider(JSlider.VERTICAL, -200, 200, 0);
		}

		// Range 50..800 maps through 850 - value to widths 800..50; for example the initial 425
		// stands for a width of 425, and 600 stands for 250.
		centerSlider = new JSlider(JSlider.HORIZONTAL, 50, 800, 425); 
		// Labels made only of spaces, at the same keys as the real frequency labels, so sliders
		// 0..3 lay out label room while only slider 4 shows text.
		Hashtable sampleLabels = new Hashtable();
		sampleLabels.put( new Integer(0), new SmallLabel("         "));
		sampleLabels.put( new Integer(5000), new SmallLabel("          "));
		sampleLabels.put( new Integer(10000), new SmallLabel("           "));
		sampleLabels.put( new Integer(15000), new SmallLabel("           "));
		sampleLabels.put( new Integer(20000), new SmallLabel("           "));

		for ( int x = 0; x < 5; x++ )  
		{
			bandEnabledBoxes[x].addItemListener(this);
			// Bands 0 and 1 start checked with their boxes disabled, so the user cannot switch
			// them off; updateData still sets their checked state from the equalizer.
			if (x < 2 )
			{
				bandEnabledBoxes[x].setSelected(true);
				bandEnabledBoxes[x].setEnabled(false);
			}
			bandEnabledBoxes[x].setToolTipText(eq.localizer.lookupValue(
				new PackedStringDecoder(
				new long[]{3538268756007802099L, 4193776150480437601L, 2288756331808831301L, -6405989150174869680L}).toString())); 
			cC.gridx=0; cC.gridy=x;
			cC.weightx=0;
			cC.weighty=1;
			cC.anchor=GridBagConstraints.NORTHWEST;
			cC.fill=GridBagConstraints.HORIZONTAL;
			cC.insets.left=0;
			// Because cC is reused, insets.top stays 5 for every row after the first.
			if ( x > 0 ) cC.insets.top = 5;
			cLayout.setConstraints(bandEnabledBoxes[x], cC);
			controlPanel.add(bandEnabledBoxes[x]);

			frequencyFields[x].addActionListener(this);
			frequencyFields[x].addFocusListener(this);
			frequencyFields[x].setToolTipText(eq.localizer.lookupValue(
				new PackedStringDecoder(
				new long[]{1649196727475312404L, 5776857046265724337L, 3261526613033587601L, 3453465352651921781L, 192991606782086639L}).toString())); 
			cC.gridx=1;
			cC.insets.left=5;
			cLayout.setConstraints(frequencyFields[x], cC);

			controlPanel.add(frequencyFields[x]);

			frequencySliders[x].setMajorTickSpacing(5000); 
			frequencySliders[x].setMinorTickSpacing(1000); 
			frequencySliders[x].addChangeListener(this);
			frequencySliders[x].addFocusListener(this);
			frequencySliders[x].setToolTipText(eq.localizer.lookupValue(
				new PackedStringDecoder(
				new long[]{1649196727475312404L, 5776857046265724337L, 3261526613033587601L, 3453465352651921781L, 192991606782086639L}).toString())); 
			frequencySliders[x].setPaintLabels(true);
			if ( x == 4 )
				frequencySliders[x].setLabelTable(freqLabels);
			else
				frequencySliders[x].setLabelTable(sampleLabels);
			cC.gridx=2;
			cC.weightx=1;
			cLayout.setConstraints(frequencySliders[x], cC);

			controlPanel.add(frequencySliders[x]);
		}
		// Only the bottom frequency slider draws ticks, below the other four rows.
		frequencySliders[4].setPaintTicks(true);

		c.gridy=1;
		c.weighty=0;
		c.insets.top=5;
		layout.setConstraints(controlPanel, c);

		add(controlPanel);


		// Second sub-panel: gain fields in row 0 and gain sliders in row 1, one column per band.
		controlPanel= new JPanel();
		cLayout = new GridBagLayout();
		cC=new GridBagConstraints();

		controlPanel.setLayout(cLayout);
		for ( int x = 0; x < 5; x++ )  
		{
			gainFields[x].addActionListener(this);
			gainFields[x].addFocusListener(this);
			gainFields[x].setToolTipText(eq.localizer.lookupValue(
				new PackedStringDecoder(
				new long[]{-7255820192545815842L, -30712380251493596L, 6585792779190820582L, 5883997903625960011L, -876991659869385993L}).toString())); 
			cC.gridx=x;
			cC.gridy=0;
			cC.weightx=1;
			cC.weighty=0;
			cC.anchor=GridBagConstraints.NORTHWEST;
			cC.fill=GridBagConstraints.HORIZONTAL;
			cC.insets.top=0;
			if ( x > 0 ) cC.insets.left=5;
			cLayout.setConstraints(gainFields[x], cC);

			controlPanel.add(gainFields[x]);

			gainSliders[x].setMajorTickSpacing(100); 
			gainSliders[x].setMinorTickSpacing(20); 
			gainSliders[x].setLabelTable(gainLabels);
			gainSliders[x].addChangeListener(this);
			gainSliders[x].addFocusListener(this);
			gainSliders[x].setToolTipText(eq.localizer.lookupValue(
				new PackedStringDecoder(
				new long[]{-7255820192545815842L, -30712380251493596L, 6585792779190820582L, 5883997903625960011L, -876991659869385993L}).toString())); 
			cC.gridy=1;
			cC.weighty=1;
			cC.fill=GridBagConstraints.VERTICAL;
			cC.insets.top=5;
			cLayout.setConstraints(gainSliders[x], cC);

			controlPanel.add(gainSliders[x]);
		}
		// Only the rightmost gain slider draws ticks and labels.
		gainSliders[4].setPaintTicks(true);
		gainSliders[4].setPaintLabels(true);

		// Placed at (1,0); weightx 0 keeps the gain panel at its preferred width, so extra width
		// goes to the graph.
		c.gridx=1; 
		c.gridy=0;
		c.weightx=0;
		c.weighty=1;
		c.insets.left=5;
		c.insets.top=0;
		layout.setConstraints(controlPanel, c);

		add(controlPanel);

		// Third sub-panel: the band info panel above a row holding the width slider.
		controlPanel = new JPanel();
		cLayout = new GridBagLayout(); 
		cC=new GridBagConstraints();
		controlPanel.setLayout(cLayout);

		cC.gridx=0; cC.gridy=0;
		cC.weightx=1;
		cC.weighty=1;
		cC.anchor=GridBagConstraints.NORTHWEST;
		cC.fill=GridBagConstraints.BOTH;
		cLayout.setConstraints(bandInfoPanel, cC);

		controlPanel.add(bandInfoPanel);

		JPanel controlPanel2 = new JPanel();

		GridBagLayout cLayout2 = new GridBagLayout(); 

		GridBagConstraints cC2=new GridBagConstraints();
		controlPanel2.setLayout(cLayout2);

		JLabel txt = new JLabel(eq.localizer.lookupValue(
			new PackedStringDecoder(
			new long[]{-1565847617591559119L, -4880027536810638405L, 976534390134071305L}).toString()) + ":");
		cC2.gridx=0;
		cC2.gridy=0;
		cC2.weightx=0;
		cC2.weighty=1;
		cC2.anchor=GridBagConstraints.NORTHWEST;
		cC2.fill=GridBagConstraints.HORIZONTAL;

		cLayout2.setConstraints(txt, cC2);
		controlPanel2.add(txt);

		centerSlider.setMajorTickSpacing(50); 
		centerSlider.setMinorTickSpacing(25); 
		centerSlider.setPaintTicks(true); 
		centerSlider.setPaintLabels(true); 
		centerSlider.setLabelTable(wLabels);
		centerSlider.setToolTipText(eq.localizer.lookupValue(
			new PackedStringDecoder(
			new long[]{-8137726564088673720L, 4143346072877988779L, 4935006391202885330L, 1791350376879245912L, -6707242971905847891L, 8460968335091209820L}).toString())); 

		centerSlider.addChangeListener(this);
		centerSlider.addFocusListener(this);

		cC2.gridx=1; 
		cC2.insets.left=5;
		cLayout2.setConstraints(centerSlider, cC2);

		controlPanel2.add(centerSlider);

		// Filler takes the leftover width, keeping the label and the width slider at the left.
		JPanel filler = new JPanel();
		cC2.gridx=2; 
		cC2.weightx=1;

		cLayout2.setConstraints(filler, cC2);

		controlPanel2.add(filler);

		cC.gridy=1;
		cC.weighty=0;
		cC.insets.top=5;
		cLayout.setConstraints(controlPanel2, cC);

		controlPanel.add(controlPanel2);

		// c.gridx is still 1, so this panel lands at (1,1), 15 pixels below the gain panel.
		c.gridy=1;
		c.insets.top=15;
		layout.setConstraints(controlPanel, c);

		add(controlPanel);

		FocusPolicy policy = new FocusPolicy();
		setFocusTraversalPolicy(policy);

		updateData();
	}

	/**
	 * Runs when Enter is pressed in a gain or frequency field. An unparsable or out-of-range entry
	 * only moves focus to that band's slider; the field then loses focus, and focusLost repeats
	 * the check and shows the error dialog. A valid entry is stored with false as the third setter
	 * argument, while focusLost passes true.
	 */
	public void actionPerformed(ActionEvent evt)
	{
		for ( int x = 0; x < 5; x++ )
		{
			if ( evt.getSource() == gainFields[x] )
			{
				// do double error checking
				float f;
				try {
					f = Float.parseFloat(gainFields[x].getText());
					// Gain text is in dB, -20..20, the same span as the slider's -200..200 tenths.
					if ( f < -20 || f > 20 )
					{
						gainSliders[x].grabFocus();
						return;
					}
				} catch (NumberFormatException e)
				{
					gainSliders[x].grabFocus();
					return;
				}

				equalizer.setGain(f, x, false);
				equalizer.responseReady=false;
				updateData();
				return;
			}
			if ( evt.getSource() == frequencyFields[x] )
			{
				float f;
				try { 
					f = Float.parseFloat(frequencyFields[x].getText());

					if ( f < 20 || f > 20000 )
					{
						frequencySliders[x].grabFocus();
						return;
					}
				} catch ( java.lang.NumberFormatException e )
				{
					frequencySliders[x].grabFocus();
					return;
				}

				// Frequency changes call reset() while gain changes only clear responseReady.
				equalizer.setFrequency(f, x, false);
				equalizer.reset();
				updateData();
				return;
			}
		}

	}

	public void focusGained(FocusEvent evt)
	{
	}

	/**
	 * Commits whichever control just lost focus. Fields are checked again; on bad input an error
	 * dialog is shown, focus goes back to the field, and updateData rewrites the field with the
	 * equalizer's stored value, discarding the bad text. Sliders commit their current value with
	 * flag true but skip updateData.
	 */
	public void focusLost(FocusEvent evt)
	{
		int x;

		if ( evt.getSource() == centerSlider )
		{
			// For example, a slider value of 300 gives a width of 550.
			equalizer.setTransitionWidth(850-centerSlider.getValue(), false);
			equalizer.reset();
			updateData();
			return;
		}

		for ( x = 0; x < 5; x++ )
		{
			if ( evt.getSource() == gainFields[x] )
			{
				float f;
				try {
					f = Float.parseFloat(gainFields[x].getText());
					if ( f < -20 || f > 20 )
					{
						// The message joins two localized strings with the bounds -20.0 and 20.0;
						// the dialog title is a third localized string.
						JOptionPane.showMessageDialog(this, equalizer.localizer.lookupValue(
							new PackedStringDecoder(
								new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) + " " + 
								(-20F) + " " + equalizer.localizer.lookupValue(
									new PackedStringDecoder(
										new long[]{6843002327063790989L, 2536880651470991020L}).toString()) + " " +
								20.0F, equalizer.localizer.lookupValue(
											new PackedStringDecoder(
												new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
						gainFields[x].grabFocus();
						updateData();
						return;
					}
				} catch (NumberFormatException e)
				{
					JOptionPane.showMessageDialog(this, equalizer.localizer.lookupValue(
														new PackedStringDecoder(
															new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()), equalizer.localizer.lookupValue(
																new PackedStringDecoder(
																	new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
					gainFields[x].grabFocus();
					updateData();
					return;
				}

				equalizer.setGain(f, x, true);
				equalizer.responseReady=false;
				updateData();
				return;
			}
			if ( evt.getSource() == frequencyFields[x] )
			{
				float f;
				try { 
					f = Float.parseFloat(frequencyFields[x].getText());

					if ( f < 20 || f > 20000 )
					{
						JOptionPane.showMessageDialog(this, equalizer.localizer.lookupValue(
															new PackedStringDecoder(
																new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) + " " + 
																20F + " "  + equalizer.localizer.lookupValue(
																	new PackedStringDecoder(
																		new long[]{6843002327063790989L, 2536880651470991020L}).toString()) + " " +
																		20000F, equalizer.localizer.lookupValue(
																			new PackedStringDecoder(
																				new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
						frequencyFields[x].grabFocus();
						updateData();
						return;
					}
				} catch ( java.lang.NumberFormatException e )
				{
					JOptionPane.showMessageDialog(this, equalizer.localizer.lookupValue(
														new PackedStringDecoder(
															new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()), equalizer.localizer.lookupValue(
																new PackedStringDecoder(
																	new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
					frequencyFields[x].grabFocus();
					updateData();
					return;
				}

				equalizer.setFrequency(f, x, true);
				equalizer.reset();
				updateData();
				return;
			}
			// Slider values are whole Hz, so the stored frequency here is always an integer.
			if ( evt.getSource() == frequencySliders[x] )
			{
				equalizer.setFrequency(frequencySliders[x].getValue(), x, true);
				equalizer.responseReady=false;
				return;
			}
			if ( evt.getSource() == gainSliders[x] )
			{
				// Slider value 125 stores 12.5 dB.
				equalizer.setGain(gainSliders[x].getValue()/10F, x, true);
				equalizer.responseReady=false;
				return;
			}
		}
	}


	/**
	 * Fires on every value change of a slider, including while dragging and when updateData calls
	 * setValue with a different value. Since updateData sets every slider, the nested pass ends
	 * once the slider values agree with the equalizer and no further change is fired.
	 */
	public void stateChanged(ChangeEvent evt)
	{
		int x;

		if ( evt.getSource() == centerSlider )
		{
			equalizer.setTransitionWidth(850-centerSlider.getValue(), false);
			equalizer.reset();
			updateData();
			return;
		}

		for ( x = 0; x < 5; x++ )
		{
			if ( evt.getSource() == gainSliders[x] )
			{
				// Divides by 10 to turn tenths into dB, e.g. -35 becomes -3.5 dB.
				equalizer.setGain(gainSliders[x].getValue()/10F, x, false);
				equalizer.responseReady=false;
				updateData();
				return;
			}
			if ( evt.getSource() == frequencySliders[x] )
			{
				equalizer.setFrequency(frequencySliders[x].getValue(), x, false);
				equalizer.reset();
				updateData();
				return;
			}
		}
	}

	/**
	 * Toggling a band box enables or disables that band in the equalizer; updateData then greys
	 * out or restores that band's fields and sliders.
	 */
	public void itemStateChanged(ItemEvent evt)
	{
		for ( int x = 0; x < 5; x++ )
			if ( evt.getSource() == bandEnabledBoxes[x] )
			{
				equalizer.setEnabled(bandEnabledBoxes[x].isSelected(), x);
				equalizer.reset();
				updateData();
			}
	}


	/**
		updates field contents with parameter values from back end
		also handles disabling/enabling fields so they can 
		visually respond to changes in the enabled state
	*/
	public void updateData()
	{
		// Sliders take truncated ints while fields show the exact float: 1000.7 Hz shows as 1000
		// on the slider, and a gain of -1.25 dB becomes slider value -12, since the cast rounds
		// toward zero.
		for ( int x = 0; x < 5; x++ )
		{
			frequencySliders[x].setValue((int)equalizer.getFrequency(x));
			frequencyFields[x].setText(Float.toString(equalizer.getFrequency(x)));

			gainSliders[x].setValue((int)(equalizer.getGain(x)*10));
			gainFields[x].setText((Float.toString(equalizer.getGain(x))));

			// Disabled boxes (bands 0 and 1) are still driven from the equalizer here.
			bandEnabledBoxes[x].setSelected(equalizer.isEnabled(x));

			if ( equalizer.isEnabled(x) )
			{
				frequencySliders[x].setEnabled(true);
				frequencyFields[x].setEnabled(true);
				gainSliders[x].setEnabled(true);
				gainFields[x].setEnabled(true);
			}
			else
			{
				frequencySliders[x].setEnabled(false);
				frequencyFields[x].setEnabled(false);
				gainSliders[x].setEnabled(false);
				gainFields[x].setEnabled(false);
			}
		}
		// The inverse of the 850 - value mapping used by the handlers.
		centerSlider.setValue(850-(int)equalizer.transitionWidth);
		// The info panel and the graph are refreshed last, after every control holds the
		// equalizer's current values.
		bandInfoPanel.updateData(equalizer);
		graph.repaint();
	}

	/**
	 * Tab order follows the position of the controls in the layout.
	 */
	private class FocusPolicy extends LayoutFocusTraversalPolicy {
	}
}
