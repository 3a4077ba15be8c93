/*
 * Builds a bordered panel holding five stacked labels, set to empty, over a filler row that takes
 * the spare height, with its tooltip looked up through the effect's translator.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectFont;
import com.evdelor.oreffect.EffectSkin;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

final class ValuePanel extends JPanel {
	JLabel[] labels;
	float[] values;
	float[] weights;
	final ReverbPanel reverbPanel;

	public ValuePanel (ReverbPanel reverbPanel, Reverb effect) {
		super ();
		this.reverbPanel = reverbPanel;
		setToolTipText (effect.translator.lookupValue ( (new PackedStringDecoder (new long[] { 6382718316137981865L, 7249780898592547421L, 524014725787096353L, 4183426543892807938L })).toString ()));
		// The border is one pixel of a lighter shade of the background in the dark skin and a
		// darker shade otherwise, so it contrasts either way.
		if (EffectSkin.DARK) {
			setBorder (BorderFactory.createMatteBorder (1, 1, 1, 1, getBackground ().brighter ()));
			}
		else {
			setBorder (BorderFactory.createMatteBorder (1, 1, 1, 1, getBackground ().darker ()));
			}
		GridBagLayout gridbag = new GridBagLayout ();
		GridBagConstraints c = new GridBagConstraints ();
		setLayout (gridbag);
		labels = new JLabel[5];
		for (int i = 0; i < 5; i++) {
			labels[i] = new JLabel ("");
			labels[i].setFont (EffectFont.MEDIUMFONT);
			c.gridx = 0;
			c.gridy = i;
			c.weightx = 1;
			c.weighty = 0;
			c.anchor = GridBagConstraints.NORTHWEST;
			c.fill = GridBagConstraints.BOTH;
			c.insets.left = 5;
			gridbag.setConstraints (labels[i], c);
			add (labels[i]);
			}
		// The filler gets all vertical weight, so the labels stay packed at the top when the panel
		// grows.
		JPanel p = new JPanel ();
		c.gridy = 5;
		c.weighty = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		gridbag.setConstraints (p, c);
		add (p);
		values = new float[3];
		weights = new float[3];
		}
	}
