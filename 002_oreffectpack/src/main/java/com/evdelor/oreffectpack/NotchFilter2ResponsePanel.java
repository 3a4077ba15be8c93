/*
 * Paints a notch filter's magnitude response as a Swing panel: a grid with frequency labels along
 * the bottom and level labels on the left, then a two-pixel curve. On each paint,
 * updateCoefficients rebuilds per-section polynomial coefficients from the owning panel's filter
 * and audio format. magnitudeAt then multiplies the section magnitudes for each pixel column's
 * frequency. The coefficient tables persist between paints and magnitudeAt reads them, so
 * updateCoefficients must run before any call to it.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectFont;
import com.evdelor.oreffect.EffectGraph;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.font.LineMetrics;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

final class NotchFilter2ResponsePanel extends JPanel {

    /**
     * Owning panel; its filter and format are read on every paint, so the curve follows the
     * current settings without copies held here.
     */
    private NotchFilter2Panel panel;

    @SuppressWarnings("LeakingThisInConstructor")
    public NotchFilter2ResponsePanel(NotchFilter2Panel panel, NotchFilter2 filter) {
        super();
        this.panel = panel;
        this.setBackground(EffectGraph.BACKGROUND);
        // The tooltip text comes from the filter's settings lookup, keyed by a packed string
        // decoded at construction.
        this.setToolTipText(filter.settings.lookupValue(new PackedStringDecoder(new long[] { 2539137790830454342L, -7362363944689601727L, -7297810537185161543L, -9038201976475941930L, 6379471074152548088L }).toString()));
        
        // Both coefficient tables start unallocated; updateCoefficients creates them on the first
        // paint.
        numerators = null;
        denominators = null;
    }

    @Override
    final public void paintComponent(Graphics g) {
        // The whole area is filled with the background first, since paintComponent does not call
        // the superclass painter.
        Rectangle bounds = this.getBounds();
        g.setColor(EffectGraph.BACKGROUND);
        g.fillRect(0, 0, bounds.width, bounds.height);
        g.setColor(EffectGraph.GRID);
        g.setFont(EffectFont.SMALLFONT);
        Rectangle2D r2d = g.getFontMetrics().getStringBounds(new PackedStringDecoder(new long[] { -5127168551052715050L, 918055907388226860L }).toString(), g);
        // The left margin is the width of the top level label plus 5 pixels, so the right-aligned
        // level labels fit beside the grid.
        int labelsWidth = (int) r2d.getWidth() + 5;
        int labelsHeight = (int) r2d.getHeight();
        LineMetrics lineMetrics = g.getFontMetrics().getLineMetrics(new PackedStringDecoder(new long[] { -5127168551052715050L, 918055907388226860L }).toString(), g);
        // Descent is taken as line height minus ascent and is used below to centre each level
        // label on its grid line.
        float descent = lineMetrics.getHeight() - lineMetrics.getAscent();
        float graphWidth = bounds.width - labelsWidth; 
        // 16 pixels are reserved above and below the plot area; the bottom strip holds the
        // frequency labels.
        float graphHeight = bounds.height - 32;
        // Ten evenly spaced vertical lines; column i is labelled with bandFrequencies[i - 1], so
        // 20000 is never printed. Values of 1000 and above show truncated tenths of a kHz, and
        // only the first carries the unit: 1260 gives (int) 12.6 = 12, then 12 / 10f = 1.2,
        // printed "1.2 kHz", while 2520 prints "2.5". Column 1 always takes the second branch
        // because 40 < 1000, so index i - 2 is never -1.
        for (int i = 0; i < 10; i++) {
            String f;
            if (i == 0)
                f = "0 Hz";
            else if (bandFrequencies[i - 1] < 1000)
                f = Integer.toString((int) bandFrequencies[i - 1]);
            else if (bandFrequencies[i - 2] < 1000)
                f = Float.toString((int) (bandFrequencies[i - 1] / 100) / 10f) + " kHz";
            else
                f = Float.toString((int) (bandFrequencies[i - 1] / 100) / 10f);
            // Each label is centred horizontally on its grid line, 2 pixels above the bottom edge.
            g.drawString(f,
                         (int) (graphWidth / 10 * i) + labelsWidth - (int) g.getFontMetrics().getStringBounds(f, g).getWidth() / 2,
                         bounds.height - 2);
            g.drawLine((int) (graphWidth / 10 * i) + labelsWidth, 16, (int) (graphWidth / 10 * i) + labelsWidth, bounds.height - 16);
        }
        // Closes the grid at the right edge, which the loop's ten lines stop short of.
        g.drawLine((int) (graphWidth) + labelsWidth, 16, (int) (graphWidth) + labelsWidth, bounds.height - 16);
        // Five horizontal lines split the plot height into quarters; with the level mapping below,
        // each quarter spans 20 dB.
        for (int i = 0; i <= 4; i++) {
            String f;
            switch (i) {
                case 0:
                    f = new PackedStringDecoder(new long[] { -5127168551052715050L, 918055907388226860L }).toString();
                    break;
                case 1:
                    f = new PackedStringDecoder(new long[] { 4222310523272529009L, -7989265984188257852L }).toString();
                    break;
                case 2:
                    f = new PackedStringDecoder(new long[] { -1801688772856132827L, 1847902402759260591L }).toString();
                    break;
                case 3:
                    f = new PackedStringDecoder(new long[] { 8197269404159028700L, 5210903225818109205L }).toString();
                    break;
                case 4:
                    f = new PackedStringDecoder(new long[] { -5760909321496209766L, -7393614502875714750L }).toString();
                    break;
                default:
                    f = new PackedStringDecoder(new long[] { -5127168551052715050L, 918055907388226860L }).toString();
            }
            // Level labels are right-aligned 2 pixels left of the grid and moved down by half of
            // the label height minus descent to sit centred on their line.
            g.drawString(f,
                         labelsWidth - (int) g.getFontMetrics().getStringBounds(f, g).getWidth() - 2,
                         (int) (graphHeight / 4 * i) + (labelsHeight - (int) descent) / 2 + 16);
            g.drawLine(labelsWidth, (int) (graphHeight / 4 * i) + 16, bounds.width, (int) (graphHeight / 4 * i) + 16);
        }
        g.setColor(EffectGraph.FOREGROUND);
        // This starting value is never drawn, because the first column only records its point.
        int lastGraphVal = 0;
        // Coefficients are rebuilt on every paint, so changes to order or frequencies show at
        // once.
        updateCoefficients();
        for(int x = labelsWidth; x < bounds.width; x++) {
            double f;
            // Columns map logarithmically, from 20 Hz at the left edge to 20 kHz at the right: f =
            // 20 * 1000^t, where t is the column's fraction of graphWidth. Halfway gives 20 * 31.6
            // ≈ 632 Hz.
            if ((f = 20.0 * Math.pow(1000.0, (x - labelsWidth) / graphWidth)) >= 20 && f <= 20000) {
                float gain = -60;
                // In the column whose whole-hertz frequency equals upperFrequency, gain is pinned
                // to -60 dB, the bottom of the scale, instead of being computed.
                if ((int) f != (int) panel.filter.upperFrequency) {
                    gain = (float) (20.0 * Math.log10(magnitudeAt(f)));
                }
                float graphVal = gain + 60;
                // y = (20 - gain) * graphHeight / 80 + 16 puts +20 dB on the top line and -60 dB
                // on the bottom one; 0 dB lands a quarter of the way down.
                float procVal = (80f - graphVal);
                float baseGraphVal = procVal * graphHeight / 80.0f;
                float logVal = baseGraphVal + 16;
                // A segment is drawn when either end is above the bottom line, and both ends are
                // clamped to it. A dip below -60 dB therefore runs down to the bottom line and
                // back; columns with both ends below are skipped.
                if (logVal <= bounds.height - 16 || lastGraphVal <= bounds.height - 16) { 
                    if (x > labelsWidth) {
                        g.drawLine(x - 1 , Math.min(lastGraphVal, bounds.height - 16), x, (int) Math.min(FilterDesigner.roundTo(logVal, 0), bounds.height - 16));
                        // A second segment one pixel higher makes the trace two pixels thick.
                        g.drawLine(x - 1, Math.min(lastGraphVal - 1, bounds.height - 16), x, (int) Math.min(FilterDesigner.roundTo(logVal, 0) - 1.0, bounds.height - 16));
                    }
                }
                lastGraphVal = (int) FilterDesigner.roundTo(logVal, 0);
            }
        }
    }

    /**
     * Allocates order / 2 sections of nine coefficients and fills every section with the same
     * values. In magnitudeAt, index 0 multiplies the eighth power of the frequency variable and
     * index 8 is the constant term. The odd indices stay zero, so only even powers contribute.
     */
    private void updateCoefficients() {
        if (numerators == null) {
            numerators = new double[panel.filter.order / 2][9];
        }
        if (numerators.length != panel.filter.order) {
            numerators = new double[panel.filter.order / 2][9];
        }
        if (denominators == null) {
            denominators = new double[panel.filter.order / 2][9];
        }
        if (denominators.length != panel.filter.order) {
            denominators = new double[panel.filter.order / 2][9];
        }
        // a is upperFrequency and b is the reciprocal of lowerFrequency, each as angular frequency
        // normalised by the sample rate (2πf / fs); 1000 Hz at 48000 Hz gives a ≈ 0.1309.
        double a =  2.0d * Math.PI * panel.filter.upperFrequency / panel.format.getSampleRate();
        double b = 1.0 / (2.0d * Math.PI * panel.filter.lowerFrequency / panel.format.getSampleRate());
        for (int n = 0; n < panel.filter.order / 2; n++) {
            numerators[n][0] = 1.0;
            numerators[n][1] = 0.0;
            numerators[n][2] = a * a * (-4.0 + 1.0 / (b * b));
            numerators[n][3] = 0.0;
            numerators[n][4] = a * 2.0 * a * a * a * (3.0 - 1.0 / (b * b));
            numerators[n][5] = 0.0;
            numerators[n][6] = a * a * a * a * a * a * (-4.0 + 1.0 / (b * b));
            numerators[n][7] = 0.0;
            numerators[n][8] = a * a * a * a * a * a * a * a;
            
            denominators[n][0] = 1.0;
            denominators[n][1] = 0.0;
            denominators[n][2] = a * 2.0 * a * (-2.0 + 1.0 / (b * b));
            denominators[n][3] = 0.0;
            denominators[n][4] = a * a * a * a * ( (-2.0 + 1.0 / (b * b)) * (-2.0 + 1.0 / (b * b)) + 2.0);
            denominators[n][5] = 0.0;
            denominators[n][6] = a * 2.0 * a * a * a * a * a * (-2.0 + 1.0 / (b * b));
            denominators[n][7] = 0.0;
            denominators[n][8] = a * a * a * a * a * a * a * a;
        }
    }
    /**
     * Converts f to x = 2πf / fs and evaluates, per section, the ratio of two eighth-degree
     * polynomials in x. It multiplies the square roots across sections into a linear magnitude,
     * which paintComponent turns into dB with 20·log10. Row 0 is read before the loop, so it needs
     * order of at least 2 and tables from updateCoefficients.
     */
    private double magnitudeAt(double f) {
        double a = f * 2.0 * Math.PI / panel.format.getSampleRate();
        
        double gain = Math.sqrt((numerators[0][0] * a * a * a * a * a * a * a * a + 
                numerators[0][1] * a * a * a * a * a * a * a + 
                numerators[0][2] * a * a * a * a * a * a + 
                numerators[0][3] * a * a * a * a * a + 
                numerators[0][4] * a * a * a * a + 
                numerators[0][5] * a * a * a + 
                numerators[0][6] * a * a + 
                numerators[0][7] * a + 
                numerators[0][8]) / 
               (denominators[0][0] * a * a * a * a * a * a * a * a + 
                denominators[0][1] * a * a * a * a * a * a * a + 
                denominators[0][2] * a * a * a * a * a * a + 
                denominators[0][3] * a * a * a * a * a + 
                denominators[0][4] * a * a * a * a + 
                denominators[0][5] * a * a * a + 
                denominators[0][6] * a * a + 
                denominators[0][7] * a +
                denominators[0][8]));
        for (int n = 1; n < panel.filter.order / 2; n++) {
            gain *= Math.sqrt((numerators[n][0] * a * a * a * a * a * a * a * a + 
                    numerators[n][1] * a * a * a * a * a * a * a + 
                    numerators[n][2] * a * a * a * a * a * a + 
                    numerators[n][3] * a * a * a * a * a + 
                    numerators[n][4] * a * a * a * a + 
                    numerators[n][5] * a * a * a + 
                    numerators[n][6] * a * a + 
                    numerators[n][7] * a + 
                    numerators[n][8]) / 
                   (denominators[n][0] * a * a * a * a * a * a * a * a + 
                    denominators[n][1] * a * a * a * a * a * a * a + 
                    denominators[n][2] * a * a * a * a * a * a + 
                    denominators[n][3] * a * a * a * a * a + 
                    denominators[n][4] * a * a * a * a + 
                    denominators[n][5] * a * a * a + 
                    denominators[n][6] * a * a + 
                    denominators[n][7] * a +
                    denominators[n][8]));

        }
        return gain;
    }

    private double[][] numerators;
    private double[][] denominators;
    /**
     * Frequencies printed under the vertical grid lines; only the label positions are evenly
     * spaced, while the curve follows the logarithmic mapping.
     */
    private float[] bandFrequencies = { 40, 80, 160, 320, 630, 1260, 2520, 5030, 10020, 20000 };
}
