/*
 * Plots the combined frequency response of three reverb bands in a Swing panel. Each paint reads
 * every band's gain and frequency from the owning panel's reverb and sorts the bands by frequency.
 * It then designs low-pass, band-stop and high-pass FIR filters with edges halfway between
 * neighbouring bands and sums them, weighted by linear gain, into one response. Finally it draws a
 * labelled grid and that response's magnitude in dB over a log-spaced frequency axis. The sample
 * rate always comes from the panel's format, and the filter and response arrays are kept between
 * paints.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectFont;
import com.evdelor.oreffect.EffectGraph;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.font.LineMetrics;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

/** Internal object supporting the calculations and drawing of the
    frequency response plot.*/


final class ReverbResponsePanel extends JPanel {
    private float                     gains[];
    private int                       taps;
    private transient float           response[];
    private transient float           filters[][];
    private ReverbPanel               panel;

    /**
     * Only the owning panel is stored; the reverb is used just to look up the tooltip text through
     * its translator.
     */
    public ReverbResponsePanel(ReverbPanel p, Reverb g) {
        super();
        panel = p;
        setBackground(EffectGraph.BACKGROUND);
        setToolTipText( g.translator.lookupValue(new PackedStringDecoder(new long[] { 9092887972481569913L, 6888766086606232335L, 6767753490246274785L, 2788656440337693653L, }).toString()));

        gains = null;
        taps = 0;
        response = null;
        filters = null;
    }


    @Override
	public final void paintComponent(Graphics g) {
        int offset, x1, y1;
        float x, y, v;
        String s;
        Rectangle r;
        Rectangle2D bounds;
        LineMetrics metrics;
        float Fs;
        float freq[] = new float[3];
        boolean inverted[] = new boolean[3];
        boolean done;


        // Fs sets the tap count and the filter cut-offs, and half of the panel's sample rate caps
        // the plotted frequencies.
        Fs = panel.format.getSampleRate();

        // bubble sort the bands to make sure they are in increasing order.
        gains = new float[3];
        for (int i = 0; i < 3; i++) {
            gains[i] = panel.reverb.getBandGain(i);
            freq[i] = panel.reverb.getBandFrequency(i);
        }
        // Passes repeat until one makes no swap, and each gain moves with its frequency so it
        // stays paired with its band; for example frequencies {2000, 200, 800} end as {200, 800,
        // 2000}.
        done = false;
        while (!done) {
            done = true;
            for (int i = 0; i < 2; i++) {
                if (freq[i] > freq[i + 1]) {
                    v = freq[i];
                    freq[i] = freq[i + 1];
                    freq[i + 1] = v;

                    v = gains[i];
                    gains[i] = gains[i + 1];
                    gains[i + 1] = v;

                    x1 = inverted[i] ? 1 : 0;
                    inverted[i] = inverted[i + 1];
                    inverted[i + 1] = x1 != 0 ? true : false;

                    done = false;
                }
            }
        }


        // compute filters used for this effect.
        taps = (int) (4f / (panel.reverb.transitionWidth / Fs));
        // The tap count is about four times Fs divided by the transition width, so narrower
        // transitions give longer filters; an even count is raised by one to make it odd.
        if (taps % 2 != 1) {
            taps++;
        }

        if (filters == null)
            filters = new float[3][taps];
        if (filters.length != 3)
            filters = new float[3][taps];
        if (filters[0].length != taps + 1)
            filters = new float[3][taps];
        // Cut-offs sit at the midpoints between sorted bands; with bands at 200, 800 and 2000 Hz
        // the low-pass is at 500 Hz, the band-stop spans 500 to 1400 Hz and the high-pass is at
        // 1400 Hz.
        FilterDesigner.designLowPass(filters[0], freq[0] + (freq[1] - freq[0]) / 2f, Fs);
        FilterDesigner.designBandStop(filters[1], freq[0] + (freq[1] - freq[0]) / 2f,
                freq[1] + (freq[2] - freq[1]) / 2f, Fs);
        FilterDesigner.designHighPass(filters[2], freq[1] + (freq[2] - freq[1]) / 2f, Fs);

        if (response == null)
            response = new float[taps];
        if (response.length != taps)
            response = new float[taps];
        // The response array is reused between paints, so it must be zeroed before the weighted
        // sum.
        for (int index = 0; index < taps; index++)
            response[index] = 0f;

        for (int filter = 0; filter < 3; filter++) {
            // Band gains in dB become linear factors, such as 6 dB to about 2.0 and -20 dB to 0.1,
            // scaling each filter's taps.
            v = (float) Math.pow(10.0, gains[filter] / 20f);
            for (int i = 0; i < taps; i++)
                response[i] += v * filters[filter][i];
        }

        // draw the grid...
        r = getBounds();
        g.setColor(EffectGraph.BACKGROUND);
        g.fillRect(0, 0, r.width, r.height);
        g.setColor(EffectGraph.GRID);
        g.setFont(EffectFont.SMALLFONT);

        // The left margin is the width of this label plus 5 pixels; y1 is the text height and x1
        // is the line height minus ascent, which together centre each y label on its grid line.
        offset = (int) (bounds = g.getFontMetrics().getStringBounds(new PackedStringDecoder(new long[] { -5127168551052715050L, 918055907388226860L, }).toString(), g))
        .getWidth() + 5;
        y1 = (int) (bounds.getHeight());
        x1 = (int) ((metrics = g.getFontMetrics().getLineMetrics( new PackedStringDecoder(new long[] { -5127168551052715050L, 918055907388226860L, }).toString(), g)).getHeight() -
                metrics.getAscent());
        // Ten equal columns span the width after the margin, and four rows span the height less 16
        // pixels top and bottom.
        x = (r.width - offset) / 10f;
        v = (r.height - 32) / 4f;
        for (int i = 0; i < 10; i++) {
            g.drawLine((int) (x * i) + offset, 16, (int) (x * i) + offset,
                    r.height - 16);
            // The first column is labelled 20 Hz; later values under 1000 print as whole hertz,
            // and the first value of 1000 or more gets one decimal and a kHz suffix, e.g. 2500
            // becomes 2.5 kHz.
            if (i == 0) {
                s = Integer.toString(20);
                s += " Hz";
            } else if (ReverbPanel.bandFrequencies[i - 1] < 1000) {
                s = Integer.toString((int) (ReverbPanel.bandFrequencies[i - 1]));
            } else if (ReverbPanel.bandFrequencies[i - 2] < 1000) {
                s = Float.toString((int) (ReverbPanel.bandFrequencies[i - 1] / 100) / 10f);
                s += " kHz";
            } else
                s = Float.toString((int) (ReverbPanel.bandFrequencies[i - 1] / 100) / 10f);

            g.drawString(s, (int) (x * i) - (int) g.getFontMetrics().getStringBounds(s, g).getWidth() / 2 + offset,
                    r.height - 2);
        }

        g.drawLine((int) (x * 10f) + offset, 16,
                (int) (x * 10f) + offset, r.height - 16);
        // Five horizontal lines are drawn, each label right-aligned 2 pixels left of the margin.
        for (int i = 0; i <= 4; i++) {
            switch (i) {
            case 0: s = new PackedStringDecoder(new long[] { -5127168551052715050L, 918055907388226860L, }).toString(); break;
            case 1: s = new PackedStringDecoder(new long[] { 1081596047155129114L, -2105922765534933766L, }).toString();break;
            case 2: s = new PackedStringDecoder(new long[] { 6650251646289521796L, 7804265133787256509L, }).toString(); break;
            case 3: s = new PackedStringDecoder(new long[] { -2743325894332677731L, -4613818486504764373L, }).toString(); break;
            case 4: s = new PackedStringDecoder(new long[] { -1554431000780329035L, 5938745993435199308L, }).toString();break;
            default: s = new PackedStringDecoder(new long[] { -5127168551052715050L, 918055907388226860L, }).toString();break;
            }
            g.drawString(s, offset
                    - (int) g.getFontMetrics().getStringBounds(s, g).getWidth() - 2,
                    (int) (v * i) + 16 + (y1 - x1) / 2);
            g.drawLine(offset, (int) (v * i) + 16, r.width, (int) (v * i) + 16);
        }


        // draw the graph itself.
        y = 0;
        g.setColor(EffectGraph.FOREGROUND);
        // Each pixel column maps to a frequency geometrically: the first column runs from 20 Hz to
        // bandFrequencies[0], and column k runs from bandFrequencies[k-1] to bandFrequencies[k].
        for (int i = offset; i < r.width; i++) {
            v = 20f;
            if (i - offset <= x)
                v = (float) (v * Math
                        .pow(ReverbPanel.bandFrequencies[0] / v, (i - offset) / x));
            else {
                x1 = (int) ((i - offset) / x);
                v = (float) (ReverbPanel.bandFrequencies[x1 - 1] * Math.pow((ReverbPanel.bandFrequencies[x1] / ReverbPanel.bandFrequencies[x1 - 1]),
                        ((i - offset) - x1 * x) / x));
            }

            if (v >= 20 && v <= panel.format.getSampleRate() / 2f) {
                float xx = FilterDesigner.magnitudeAt(response, v, panel.format.getSampleRate());
                // Magnitude in dB is mapped so +20 dB lands at the top line and -20 dB at the
                // bottom; with a height of 232, 0 dB gives 20 * 200 / 40 + 16 = 116.
                xx = (float) (20f * Math.log10(xx));
                xx += 20.0f;
                xx = 40.0f - xx;
                xx = xx * (r.height - 32) / 40f;
                xx += 16f;
                // A segment joins the previous point held in y to the current one, drawn twice one
                // pixel apart for a thicker line.
                if (i > offset) {
                    g.drawLine(i - 1, (int) (y), i, (int) (FilterDesigner.roundTo(xx,0)));
                    g.drawLine(i - 1, (int) (y) - 1, i, (int) (FilterDesigner.roundTo(xx,0)) - 1);
                }
                y = (int)(FilterDesigner.roundTo(xx,0));
            }
        }
    }}
