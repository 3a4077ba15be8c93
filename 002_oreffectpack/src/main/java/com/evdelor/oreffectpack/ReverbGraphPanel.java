/*
 * Paints a sketch of a reverb's response from a Reverb's roomSize, level and decay, which it reads
 * again on each repaint. It draws axes and a highlighted direct-sound line at x 30. It then draws
 * two reflection spikes whose positions come from the room size, each followed by a tail that
 * shrinks geometrically across the pixels at the decay rate.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectGraph;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JPanel;

final class ReverbGraphPanel extends JPanel
{

	private ReverbPanel reverbPanel;

	public ReverbGraphPanel(ReverbPanel reverbPanel, Reverb reverb)
	{
		super();

		this.reverbPanel = reverbPanel;

		setBackground(EffectGraph.BACKGROUND);
		setToolTipText(reverb.translator.lookupValue(
			new PackedStringDecoder(new long[] {
				-3754564110857030261L,-8400486823169286061L,
				6670362857853656262L,-4816955933696822393L}).toString()));
	}

	public final void paintComponent(Graphics g)
	{
		int i;
		Rectangle r = getBounds();

		g.setColor(EffectGraph.BACKGROUND);
		g.fillRect(0, 0, r.width, r.height);

		g.setColor(EffectGraph.GRID);
		g.drawLine(15, r.height-15, r.width-15, r.height-15);
		g.drawLine(15, 15, 15, r.height-15);
		// draw labels
		g.drawString("1 "+reverbPanel.reverb.translator.lookupValue(
			new PackedStringDecoder(new long[] {
				-5600255424880923370L,-8036733337874949260L}).toString()),
				r.width-45, r.height-20);

		g.drawString(reverbPanel.reverb.translator.lookupValue(
			new PackedStringDecoder(new long[] {
			7384149253960103000L,1135584467666808833L,
			2783357807845191877L}).toString()),
			18, 30);

		g.setColor(EffectGraph.HIGHLIGHT);
		g.drawLine(30, 45,
				   30, r.height-35);

		g.setColor(EffectGraph.FOREGROUND);

		// roomsize
		float earlylimit = (float)Math.sqrt(7f*reverbPanel.reverb.roomSize/3f);
		float laterlimit = (float)Math.sqrt(3f*reverbPanel.reverb.roomSize/7f)*2f*0.3f;

		// Maps 0 to 300 onto x from 30 to width - 45. A spike's height is level times the span
		// between the baseline at height - 35 and the top at y 45.
		int lLevel = (int)(30 + (r.width-45-30)*(laterlimit/300f));
		g.drawLine(lLevel, (int)(r.height-35-(r.height-35-45)*reverbPanel.reverb.level),
					 lLevel, r.height-35);

		int levelPixel = (int)(30 + (r.width-45-30)*(earlylimit*2f*0.7f/300f));

		float initialLevel=reverbPanel.reverb.level;
		for (i=lLevel+1 ; i<levelPixel ; i++)
		{
			// decay tail after the first reflection
			float l = (float)Math.pow(reverbPanel.reverb.decay,
				(float)(i-lLevel)/(r.width-35-45)/0.025);

			g.drawLine(i, (int)(r.height-35-(r.height-35-45)*reverbPanel.reverb.level*l),
						 i, r.height-35);
			if (l < 0.001)
				break;		// past visible range
		}

		g.drawLine(levelPixel, (int)(r.height-35-(r.height-35-45)*reverbPanel.reverb.level),
					 levelPixel, r.height-35);

		initialLevel=reverbPanel.reverb.level;
		// The second tail runs to width - 30 unless it falls below 0.001 first. The first tail
		// also stops at the second spike.
		for (i=levelPixel+1 ; i<r.width-30 ; i++)
		{
			// decay tail after the second reflection
			float l = (float)Math.pow(reverbPanel.reverb.decay,
				(float)(i-levelPixel)/(r.width-35-45)/0.025);

			g.drawLine(i, (int)(r.height-35-(r.height-35-45)*reverbPanel.reverb.level*l),
						 i, r.height-35);
			if (l < 0.001)
				break;		// past visible range
		}
	}

}
