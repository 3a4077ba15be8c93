/*
 * Draws the magnitude response of a notch filter panel's band as a Swing graph. Each paint designs
 * band-pass FIR taps from the filter's centre frequency, bandwidth and spread. It then draws a
 * labelled grid and evaluates FilterDesigner.magnitudeAt on those taps at one frequency per pixel
 * column. The tap array is the only state kept between paints and is reallocated whenever the
 * required length changes.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectFont;
import com.evdelor.oreffect.EffectGraph;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.font.LineMetrics;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

final class NotchFilterResponsePanel extends JPanel {

    /**
     * Tap buffer, reused across paints while its length matches the computed tap count.
     */
    private float[] taps;
    private NotchFilterPanel panel;
    
    @SuppressWarnings("LeakingThisInConstructor")
    public NotchFilterResponsePanel(NotchFilterPanel panel, NotchFilter filter) {
        super();
        this.panel = panel;
        this.setBackground(EffectGraph.BACKGROUND);
        // Tooltip text is looked up through the filter's helper, keyed by a packed string decoded
        // here.
        this.setToolTipText(filter.helper.lookupValue(new PackedStringDecoder(new long[] { -8480286293009510996L, 6134460947679661389L, 3193328655601585537L, -8672624192526069665L, 8459545367823491666L }).toString()));

        taps = null;
    }

    @Override
    final public void paintComponent(Graphics g) {
        float sampleRate = panel.audioFormat.getSampleRate();
        float bandwidth = panel.filter.bandwidth;
        float centerFreq = panel.filter.centerFrequency;
        float spread = panel.filter.spread;
        // The tap count is four times the sample rate over the bandwidth, forced odd. At 44100 Hz
        // with a 1000 Hz bandwidth, 4 / 0.02268 = 176.4, truncated to 176, then raised to 177;
        // narrower bandwidths give longer filters.
        int N = (int) (4 / (bandwidth / sampleRate));
        if (N % 2 != 1) N += 1;
        if (taps == null) {
            taps = new float[N];
        }
        if (taps.length != N) {
            taps = new float[N];
        }
        // The pass band extends bandwidth / 2.7 plus half the spread on each side of the centre;
        // centre 1000, bandwidth 270 and spread 100 give 850 to 1150 Hz. Both edges are clamped to
        // 20..20000 Hz before design.
        float lowFreq = centerFreq - (bandwidth / 2.7f) - spread / 2f;
        float highFreq = centerFreq + (bandwidth / 2.7f) + spread / 2f;
        float lowFreqBound = Math.min(Math.max(20, lowFreq), 20000);
        float highFreqBound = Math.min(Math.max(20, highFreq), 20000);
        // taps is handed to the designer with the clamped edges; the same array is then evaluated
        // per column below.
        FilterDesigner.designBandPass(taps, lowFreqBound, highFreqBound, sampleRate);
        Rectangle bounds = this.getBounds();
        g.setColor(EffectGraph.BACKGROUND);
        g.fillRect(0, 0, bounds.width, bounds.height);
        g.setColor(EffectGraph.GRID);
        g.setFont(EffectFont.SMALLFONT);
        Rectangle2D r2d = g.getFontMetrics().getStringBounds(new PackedStringDecoder(new long[] { -5127168551052715050L, 918055907388226860L }).toString(), g);
        int labelsWidth = (int) r2d.getWidth() + 5;
        int labelsHeight = (int) r2d.getHeight();
        LineMetrics lineMetrics = g.getFontMetrics().getLineMetrics(new PackedStringDecoder(new long[] { -5127168551052715050L, 918055907388226860L }).toString(), g);
        float descent = lineMetrics.getHeight() - lineMetrics.getAscent();
        float graphWidth = bounds.width - labelsWidth; 
        float[] bandFrequencies = NotchFilterPanel.BAND_FREQUENCIES;
        float plotWidth = graphWidth / 10;
        float graphHeight = bounds.height - 32;
        float plotHeight = graphHeight / 4; 
        // Ten evenly spaced vertical lines mark the band boundaries. The leftmost is labelled 20
        // Hz, matching the curve's start; the rest print whole hertz below 1000 and truncated
        // tenths of a kHz above, with the unit only on the first kHz label.
        for (int i = 0; i < 10; i++) {
            g.drawLine((int) (plotWidth * i) + labelsWidth, 16, (int) (plotWidth * i) + labelsWidth, (int) (plotHeight * 4) + 16);
            String f;
            if (i == 0)
                f = Integer.toString(20) + " Hz";
            else if (NotchFilterPanel.BAND_FREQUENCIES[i - 1] < 1000)
                f = Integer.toString((int) NotchFilterPanel.BAND_FREQUENCIES[i - 1]);
            else if (NotchFilterPanel.BAND_FREQUENCIES[i - 2] < 1000)
                f = Float.toString((int) (NotchFilterPanel.BAND_FREQUENCIES[i - 1] / 100) / 10f) + " kHz";
            else
                f = Float.toString((int) (NotchFilterPanel.BAND_FREQUENCIES[i - 1] / 100) / 10f);
            g.drawString(f,
                         (int) (plotWidth * i) + labelsWidth - (int) g.getFontMetrics().getStringBounds(f, g).getWidth() / 2,
                         bounds.height - 2);
        }
        for (int i = 0; i <= 4; i++) {
            String f;
            switch (i) {
                case 0:
                    f = new PackedStringDecoder(new long[] { 6541978351949152442L, 3262777899864000619L }).toString();
                    break;
                case 1:
                    f = new PackedStringDecoder(new long[] { -701269043482343224L, 2562118010197589465L }).toString();
                    break;
                case 2:
                    f = new PackedStringDecoder(new long[] { 6284972318967693035L, -2537554795693429792L }).toString();
                    break;
                case 3:
                    f = new PackedStringDecoder(new long[] { 1018832758314257369L, -2246412999155418167L }).toString();
                    break;
                case 4:
                    f = new PackedStringDecoder(new long[] { -3892810061865148239L, -5591230620823924285L }).toString();
                    break;
                default:
                    f = new PackedStringDecoder(new long[] { 6541978351949152442L, 3262777899864000619L }).toString();
            }
            g.drawString(f,
                         labelsWidth - (int) g.getFontMetrics().getStringBounds(f, g).getWidth() - 2,
                         (int) (plotHeight * i) + (labelsHeight - (int) descent) / 2 + 16);
            g.drawLine(labelsWidth, (int) (plotHeight * i) + 16, bounds.width, (int) (plotHeight * i) + 16);
        }
        g.setColor(EffectGraph.FOREGROUND);
        float lastGraphVal = 0;
        // The horizontal axis is piecewise logarithmic, so the curve lines up with the labelled
        // grid lines. The first tenth runs from 20 Hz to BAND_FREQUENCIES[0], and tenth k runs
        // geometrically from BAND_FREQUENCIES[k - 1] to BAND_FREQUENCIES[k]. Halfway through a
        // tenth gives the geometric mean of its two bounds.
        for(int x = labelsWidth; x < bounds.width; x++) {
            float f;
            if (x - labelsWidth <= plotWidth) {
                f = (float) (20 * Math.pow(NotchFilterPanel.BAND_FREQUENCIES[0] / 20.0f, (x - labelsWidth) / plotWidth));
            } else {
                // scale is at most 9 because x - labelsWidth stays below graphWidth, so
                // BAND_FREQUENCIES needs at least ten entries.
                int scale = (int) ((x - labelsWidth) / plotWidth);
                f = (float) (NotchFilterPanel.BAND_FREQUENCIES[scale - 1] * Math.pow(NotchFilterPanel.BAND_FREQUENCIES[scale] / NotchFilterPanel.BAND_FREQUENCIES[scale - 1], ((x - labelsWidth) - scale * plotWidth) / plotWidth));
            }
            // Columns above the Nyquist frequency, half the sample rate, are not evaluated.
            if (f >= 20 && f <= panel.audioFormat.getSampleRate() / 2) {
                float gain = (float) (20.0 * Math.log10(FilterDesigner.magnitudeAt(taps, f, panel.audioFormat.getSampleRate())));
                float graphVal = gain + 20;
                float procVal = (40 - graphVal);
                // y = (20 - gain) * graphHeight / 40 + 16 spans +20 dB at the top to -20 dB at the
                // bottom, 10 dB per grid line; 0 dB falls on the middle line.
                float baseGraphVal = procVal * graphHeight / 40;
                float logVal = baseGraphVal + 16;
                // Segments are clamped to the bottom line and skipped only when both ends lie
                // below it; the second line, one pixel higher, doubles the stroke width.
                if (logVal <= bounds.height - 16 || lastGraphVal <= bounds.height - 16) { 
                    if (x > labelsWidth) {
                        g.drawLine(x - 1 , (int) Math.min(lastGraphVal, bounds.height - 16), x, (int) Math.min(FilterDesigner.roundTo(logVal, 0), bounds.height - 16));
                        g.drawLine(x - 1, (int) Math.min(lastGraphVal - 1, bounds.height - 16), x, (int) Math.min(FilterDesigner.roundTo(logVal, 0) - 1.0, bounds.height - 16));
                    }
                }
                lastGraphVal = (int) FilterDesigner.roundTo(logVal, 0);
            }
        }
    }
}
