/*
 * Draws a small graph of the combined response of a three-band equalizer. On each paint it reads
 * the three band gains and the two shelf frequencies from the equalizer held by the main panel. It
 * designs a low-pass, a band-stop and a high-pass filter of the same odd length with
 * FilterDesigner, and sums them tap by tap, each weighted by its band's linear gain, into one
 * response curve. It then clears the panel, draws a labelled frequency and level grid, and plots
 * the curve's magnitude in dB against a logarithmic frequency axis that starts at 20 Hz. The
 * filter buffers are kept between paints and are only reallocated when they are null or the sample
 * rate changes their length.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectFont;
import com.evdelor.oreffect.EffectGraph;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.font.LineMetrics;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

/**
 * A scaled down representation of the equalizer frequency response.
 */
final class EqualizerResponsePanel extends JPanel {
	/**
	 * Supplies the equalizer and the audio format that are read on every paint.
	 */
	private SimpleEqualizerPanel equalizerPanel;	/* Reference to the main equalizer panel */

	/* Gains of the bands */
	private float[] bandGains;

	/* Level dividing frequencies */
	private float[] bandLevels;

	/**
	 * Buffer for the low level filter
	 */
	private float[] lowBuffer;

	/**
	 * Buffer for the mid level filter
	 */
	private float[] midBuffer;

	/**
	 * Buffer for the high level filter
	 */
	private float[] highBuffer;

	/**
	 * The designed frequency response curve
	 */
	private float[] responseCurve;

	/**
	 * Buffer size used for filtering
	 */
	private int bufferSize;

	public EqualizerResponsePanel(SimpleEqualizerPanel equalizerPanel, SimpleEqualizer equalizer) {
		this.equalizerPanel = equalizerPanel;

		setBackground(EffectGraph.BACKGROUND);
		// The tooltip text is looked up by a decoded key in the equalizer's message table.
		setToolTipText(equalizer.messages.lookupValue(new PackedStringDecoder(
				new long[] {338299453232774099L,1514595292725536471L,-1877785139757590220L,4196830612205766255L}
				).toString()));

		// One gain per band (low, mid, high) and the two shelf frequencies between them, refreshed
		// from the equalizer on every paint.
		bandGains = new float[3];
		bandLevels = new float[2];

		// All buffers start empty; the first paint sizes them from the sample rate.
		bufferSize = 0;
		responseCurve = null;
		lowBuffer = null;
		midBuffer = null;
		highBuffer = null;
	}

	public final void paintComponent(Graphics graphics) {
		// Initialize band data
		for (int i = 0; i<3; i++) {
			bandGains[i] = equalizerPanel.equalizer.getGain(i);
		}
		bandLevels[0] = equalizerPanel.equalizer.lowShelfFrequency;
		bandLevels[1] = equalizerPanel.equalizer.highShelfFrequency;

		// The sample rate in Hz is used both as the filter design rate and as the Nyquist limit of
		// the plot.
		float frequency = equalizerPanel.format.getSampleRate();

		// Initialize the filter buffers
		bufferSize = (int)(4/(200/frequency));
		// The length is 4 * rate / 200 taps, forced odd; for example, 12800 Hz gives 256, which is
		// bumped to 257.
		if (bufferSize%2 != 1) bufferSize++;

		// A buffer is reallocated when it is null or its length no longer matches, so the same
		// arrays are reused while the rate stays the same.
		if (lowBuffer == null) lowBuffer = new float[bufferSize];
		if (lowBuffer.length != bufferSize) lowBuffer = new float[bufferSize];

		if (midBuffer == null) midBuffer = new float[bufferSize];
		if (midBuffer.length != bufferSize) midBuffer = new float[bufferSize];

		if (highBuffer == null) highBuffer = new float[bufferSize];
		if (highBuffer.length != bufferSize) highBuffer = new float[bufferSize];

		// Design the filter data
		FilterDesigner.designLowPass(lowBuffer,equalizerPanel.equalizer.lowShelfFrequency,frequency);

		// All three filters share one length so they can be summed index by index below.
		FilterDesigner.designBandStop(midBuffer,equalizerPanel.equalizer.lowShelfFrequency,
												equalizerPanel.equalizer.highShelfFrequency,frequency);

		FilterDesigner.designHighPass(highBuffer,equalizerPanel.equalizer.highShelfFrequency,frequency);

		// Create the frequency response curve
		if (responseCurve == null) responseCurve = new float[bufferSize];
		else if (responseCurve.length != bufferSize) responseCurve = new float[bufferSize];

		// The reused array must be zeroed, because the sum below adds onto it.
		for (int i = 0; i<bufferSize; i++) responseCurve[i] = 0;

		// Converts dB gains to linear amplitude: 0 dB gives 1.0, and 6 dB gives about 2.0.
		float g0 = (float)(Math.pow(10,bandGains[0]/20));
		float g1 = (float)(Math.pow(10,bandGains[1]/20));
		float g2 = (float)(Math.pow(10,bandGains[2]/20));

		// The weighted sum is a single filter whose frequency response is the equalizer's overall
		// curve.
		for (int i = 0; i<bufferSize; i++) responseCurve[i] = responseCurve[i]
															+ g0*lowBuffer[i]
															+ g1*midBuffer[i]
															+ g2*highBuffer[i];

		Rectangle bounds = getBounds();
		graphics.setColor(EffectGraph.BACKGROUND);
		graphics.fillRect(0,0,bounds.width,bounds.height);

		// Draw the grid
		graphics.setColor(EffectGraph.GRID);
		graphics.setFont(EffectFont.SMALLFONT);

		// A fixed sample string sets the left label margin: its width plus 5 px, and its height
		// for vertical centring.
		Rectangle2D rect = graphics.getFontMetrics().getStringBounds(new PackedStringDecoder(
				new long[] {-5127168551052715050L,918055907388226860L}
				).toString(),graphics);
		int labelWidth = (int)rect.getWidth()+5;
		int labelHeight = (int)rect.getHeight();
		LineMetrics lineMetrics = graphics.getFontMetrics().getLineMetrics(new PackedStringDecoder(
				new long[] {-5127168551052715050L,918055907388226860L}
				).toString(),graphics);
		// Descent is taken as line height minus ascent; it is used to centre level labels on their
		// grid lines.
		int descent = (int)(lineMetrics.getHeight() - lineMetrics.getAscent());
		int mark = 0;
		// Ten columns span the width right of the labels; four rows fill the height, less 16 px
		// margins at the top and bottom.
		float plotWidth = bounds.width - labelWidth;
		float xFactor = (plotWidth) / 10.0f;
		float yFactor = (bounds.height - 2*16) / 4.0f;
		String label;
		// The first line is labelled 20 Hz, and the others are labelled from
		// SimpleEqualizerPanel.frequencies[i-1]: values under 1000 show as integers, the first
		// value of 1000 or more gets " kHz" with one decimal (1500 gives "1.5 kHz"), and later
		// ones show only the number.
		for (int i = 0; i<10; i++) {
			graphics.drawLine((int)(xFactor*i)+labelWidth,16,
							  (int)(xFactor*i)+labelWidth,bounds.height-16);

			if (i == 0) label = Integer.toString(20) + " Hz";

			else if (SimpleEqualizerPanel.frequencies[i-1] < 1000)
				label = Integer.toString((int)SimpleEqualizerPanel.frequencies[i-1]);
			else if (SimpleEqualizerPanel.frequencies[i-2] < 1000)
				label = Float.toString(((int)(SimpleEqualizerPanel.frequencies[i-1]/100))/10.0f) + " kHz";
			else
				label = Float.toString(((int)(SimpleEqualizerPanel.frequencies[i-1]/100))/10.0f);

			// Centres the label under its line, with the baseline 2 px above the bottom edge.
			graphics.drawString(label,(int)(xFactor*i)+labelWidth
										-(int)graphics.getFontMetrics().getStringBounds(label,graphics).getWidth()/2,
										bounds.height-2);
		}
		// Closes the grid at the right edge of the plot area.
		graphics.drawLine((int)(xFactor*10.0f)+labelWidth,16,
						  (int)(xFactor*10.0f)+labelWidth,bounds.height-16);

		// Five level lines are drawn; mark advances in step with i, so each line gets its own
		// label, right-aligned 2 px left of the plot and centred vertically on the line.
		for (int i = 0; i<=4; i++) {
			if (mark == 0) label = new PackedStringDecoder(
					new long[] {5462967942461503408L,2202343984928772763L}
					).toString();
			else if (mark == 1) label = new PackedStringDecoder(
					new long[] {-701269043482343224L,2562118010197589465L}
					).toString();
			else if (mark == 2) label = new PackedStringDecoder(
					new long[] {6284972318967693035L,-2537554795693429792L}
					).toString();
			else if (mark == 3) label = new PackedStringDecoder(
					new long[] {1018832758314257369L,-2246412999155418167L}
					).toString();
			else if (mark == 4) label = new PackedStringDecoder(
					new long[] {-3892810061865148239L,-5591230620823924285L}
					).toString();
			else label = new PackedStringDecoder(
					new long[] {5462967942461503408L,2202343984928772763L}
					).toString();

			graphics.drawLine(labelWidth,(int)(yFactor*i)+16,bounds.width,(int)(yFactor*i)+16);
			graphics.drawString(label,labelWidth
										-(int)graphics.getFontMetrics().getStringBounds(label,graphics).getWidth()-2,
										(int)(yFactor*i)+(labelHeight-descent)/2+16);
			mark++;
		}

		// Graph response
		graphics.setColor(EffectGraph.FOREGROUND);

		// Reads the band data again just before plotting.
		for (int i = 0; i<3; i++) {
			bandGains[i] = equalizerPanel.equalizer.getGain(i);
		}
		bandLevels[0] = equalizerPanel.equalizer.lowShelfFrequency;
		bandLevels[1] = equalizerPanel.equalizer.highShelfFrequency;

		float xPos, yPos;
		float oldY = 0;
		float freq = 0;
		for (int i = labelWidth; i<bounds.width; i++) {
			// Maps pixel columns logarithmically from 20 Hz at the left edge to 20 * 1000 = 20000
			// Hz at the full plot width; halfway across gives about 632 Hz.
			freq = (float)(20.0*Math.pow(1000.0,(double)(i-labelWidth)/(bounds.width-labelWidth)));
			// Frequencies above half the sample rate are skipped, so the curve stops at the
			// Nyquist limit.
			if ((freq >= 20) && (freq <= equalizerPanel.format.getSampleRate()/2)) {
				xPos = i;
				// Maps +20 dB to y = 16, 0 dB to the vertical middle, and -20 dB to height - 16.
				yPos = 16+((40-((float)(20.0*Math.log10(FilterDesigner.magnitudeAt(responseCurve,
															  freq,
															  equalizerPanel.format.getSampleRate())))+20))
															  *(bounds.height - 2*16))/40;
				// The first plotted column only records its y; each later column draws a segment
				// from the previous column, twice and one pixel apart, giving a 2 px line.
				if (i > labelWidth) {
					graphics.drawLine(i-1,
									  (int)oldY,
									  (int)xPos,
									  (int)FilterDesigner.roundTo(yPos,0));
					graphics.drawLine(i-1,
									  ((int)oldY)-1,
									  (int)xPos,
									  (int)FilterDesigner.roundTo(yPos,0)-1);
				}
				// Stores the rounded y as the start of the next segment.
				oldY = (int)FilterDesigner.roundTo(yPos,0);
			}
		}
	}
}
