/*
 * Paints a chart of the delay's echoes on a 10 by 10 grid. The x axis shows time, scaled to the
 * effect's peak rounded up to a whole number, and the y axis shows level from 0 at the bottom to
 * 100% at the top. One vertical line is drawn per echo, with its height set by the echo's gain, in
 * one colour for the left channel and another for the right, with a two-entry legend at the top
 * right. Counts, times, gains and the peak are read from the MultitapDelay on every paint, and no
 * copy is kept.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectFont;
import com.evdelor.oreffect.EffectGraph;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JPanel;

final class MultitapDelayGraph extends JPanel
{
	private MultitapDelay delay;

	public MultitapDelayGraph(MultitapDelayPanel panel, MultitapDelay d)
	{
		setBackground(EffectGraph.BACKGROUND);
		setToolTipText((d=d).messages.lookupValue(new PackedStringDecoder(new long[] {4753671198609858093L, 6661365941794752341L,
		                                                       -8339920960230734597L, -3645244602863129042L, 6565242322833630510L }).toString()));
		delay = d;
	}

	/**
	 * The plot area has 16 px margins at top and bottom. Its left edge is width + 5, where width
	 * is the measured width of a sample label, leaving room for the level labels.
	 */
	public final void paintComponent(Graphics g)
	{
		Rectangle r = getBounds();
		g.setColor(EffectGraph.BACKGROUND);
		g.fillRect(0, 0, r.width, r.height);

		g.setColor(EffectGraph.GRID);
		g.setFont(EffectFont.SMALLFONT);
		int width = (int)(g.getFontMetrics().getStringBounds(new PackedStringDecoder(new long[] {6247227558320295157L, 4272528457080563510L }).toString(), g).getWidth());
		int height = (int)(g.getFontMetrics().getStringBounds(new PackedStringDecoder(new long[] {6247227558320295157L, 4272528457080563510L }).toString(), g).getHeight());
		// Line height minus ascent. (height - leading) / 2 is then added to a grid line's y to
		// centre text vertically on that line.
		int leading = (int)(g.getFontMetrics().getLineMetrics(new PackedStringDecoder(new long[] {-5127168551052715050L, 918055907388226860L }).toString(), g).getHeight() -
			   g.getFontMetrics().getLineMetrics(new PackedStringDecoder(new long[] {-5127168551052715050L, 918055907388226860L }).toString(), g).getAscent());

		// round the time axis up to a whole number
		float peak = delay.getPeak();
		// Rounds any fraction up: a peak of 1.3 becomes 2, while 2.0 stays 2.
		if (peak != (int)peak) peak += 1.0;
		peak = (int)peak;

		// Ten equal steps across the plot width and ten down its height, giving 11 grid lines each
		// way.
		float xstep = (r.width - width - 5)/10f;
		float ystep = (r.height - 32)/10f;
		for (int i=0; i<11; i++)
		{
			g.drawLine(width + 5 + (int)(i*xstep), 16, width + 5 + (int)(i*xstep), r.height - 16);

			if (i < 10)
			{
				// A label shows i × peak × 100, centred under its line: with a peak of 2 the
				// labels read 0, 200 … 1800. The 11th line, at the right edge, gets no label.
				String s = Integer.toString((int)(i*peak*1000.0f/10.0f));
				if (i == 0) s = s + new PackedStringDecoder(new long[] {-5483459404494657407L, 6329327921921347493L }).toString();
				g.drawString(s, width + 5 + (int)(i*xstep) - (int)(g.getFontMetrics().getStringBounds(s, g).getWidth()/2), r.height - 2);
			}
		}
		for (int i=0; i<11; i++)
		{
			g.drawLine(width + 5, 16 + (int)(i*ystep), r.width, 16 + (int)(i*ystep));

			// Labels run from 100 at the top line down to 0 at the bottom, right-aligned 2 px left
			// of the plot.
			String s = Integer.toString(100 - i*10);
			if (i == 0) s = s + "%";
			g.drawString(s, width + 5 - (int)(g.getFontMetrics().getStringBounds(s, g).getWidth()) - 2, 16 + (int)(i*ystep) + (height - leading)/2);
		}

		g.setColor(EffectGraph.HIGHLIGHT);
		// A 10 px legend sample in the same colour as the left-channel echo lines; the second
		// sample below matches the right-channel lines.
		g.drawLine(r.width - 40 - 6, 16 + 5, r.width - 30 - 6, 16 + 5);
		g.setColor(EffectGraph.GRID);
		g.drawString((delay).messages.lookupValue(new PackedStringDecoder(new long[] {-2458055960743479149L, 5623798844695196231L }).toString()), r.width - 25 - 6, 16 + 5 + (height - leading)/2);

		g.setColor(EffectGraph.FOREGROUND);
		g.drawLine(r.width - 40 - 6, 16 + 5 + height + 2, r.width - 30 - 6, 16 + 5 + height + 2);
		g.setColor(EffectGraph.GRID);
		g.drawString((delay).messages.lookupValue(new PackedStringDecoder(new long[] {-1041283004189887482L, 3973388513673747870L }).toString()), r.width - 25 - 6, 16 + 5 + height + 2 + (height - leading)/2);

		int x;
		float gain;

		g.setColor(EffectGraph.HIGHLIGHT);
		for (int i=0; i<delay.leftEchoCount; i++)
		{
			// Time maps linearly onto the plot width. For a plot 300 px wide starting at x = 35,
			// an echo at 0.5 with a peak of 2 lands at 35 + 75 = 110.
			x = width + 5 + (int)((r.width - width - 5)*delay.getLeftEchoTime(i)/peak);
			if (i >= 0 && i < delay.leftEchoCount) gain = delay.leftEchoGains[i];
			else
			{
				System.out.println(new PackedStringDecoder(new long[] {-4133540983253464950L, 3028514379148964721L, 5142665380827319563L, -2394934546651226273L, -6783989388153174570L, -8618399508871513560L, -2305702987467617028L, -2759331588228491398L, -6114168909057705073L }).toString());
				gain = 0.0f;
			}
			// Since 10 × ystep is the plot height, the top of the line is (r.height - 16) -
			// plotHeight × gain. With r.height = 232 and gain 0.5, the line runs from y = 116 down
			// to the baseline at y = 216.
			g.drawLine(x,
				(int)(16 + (10*ystep) - (r.height - 32)*gain),
				width + 5 + (int)((r.width - width - 5)*delay.getLeftEchoTime(i)/peak),
				(int)(ystep*10.0f) + 16);
		}

		g.setColor(EffectGraph.FOREGROUND);
		for (int i=0; i<delay.rightEchoCount; i++)
		{
			x = width + 5 + (int)((r.width - width - 5)*delay.getRightEchoTime(i)/peak);
			if (i >= 0 && i < delay.rightEchoCount) gain = delay.rightEchoGains[i];
			else
			{
				System.out.println(new PackedStringDecoder(new long[] {-79611446271629305L, 1820239549091163995L, 8702759629184522811L, 1492874867137624421L, -3408643313668021299L, -5911700470478947812L, 4890506618147227058L, -3191323902681621241L, -2867012641338432300L }).toString());
				gain = 0.0f;
			}
			g.drawLine(x,
				(int)(16 + (10*ystep) - (r.height - 32)*gain),
				width + 5 + (int)((r.width - width - 5)*delay.getRightEchoTime(i)/peak),
				(int)(ystep*10.0f) + 16);
		}
	}
}
