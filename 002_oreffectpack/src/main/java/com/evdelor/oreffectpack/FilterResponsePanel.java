/*
 * Draws a filter's magnitude response on a Swing panel as a curve over a labelled grid of
 * frequency columns and gain rows. On each paint, paintComponent clears the panel and draws the
 * grid. It then calls updateCoefficients, which rebuilds per-segment polynomial coefficients from
 * the ShelvingFilterPanel's current filter settings and sample rate. Finally it samples
 * magnitudeAt once per pixel column on a logarithmic 20 Hz to 20 kHz axis. magnitudeAt reads the
 * arrays that updateCoefficients fills, so it must only run after that call within the same paint.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectFont;
import com.evdelor.oreffect.EffectGraph;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.font.LineMetrics;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

// Purpose: Panel that displays the frequency response of a filter.

final class FilterResponsePanel extends JPanel {
    // Data members.
    private float[] bandFrequencies; // frequencies shown on the grid
    /**
     * Coefficient rows, one per segment, each holding 9 values. For shapes 2 and 3, magnitudeAt
     * multiplies the value at index k by the normalized angular frequency raised to 8 - k. For
     * shapes 0 and 1 it uses only indices 0 to 4, with power 4 - k. Odd indices are always set to
     * zero, so each row is a squared-magnitude polynomial in the square of the frequency.
     */
    private double[][] numerator; // the numerator coefficients
    /**
     * Denominator counterpart of numerator with the same layout; a segment's magnitude is the
     * square root of the numerator polynomial divided by this one.
     */
    private double[][] denominator; // the denominator coefficients
    /**
     * Settings source read on every paint: panel.filter supplies order, shape, cutoffs and gain,
     * and panel.format supplies the sample rate. The filter argument of the constructor is used
     * only for the tooltip.
     */
    private ShelvingFilterPanel panel; // the shelving filter panel

    // Initializes the class.
    public FilterResponsePanel(ShelvingFilterPanel panel, ShelvingFilter filter) {
        super();

        // Column i, from 1 upward, is labelled with entry i - 1 of this array.
        bandFrequencies = new float[]{ 40, 80, 160, 320, 630, 1260, 2520, 5030, 10020, 20000 };
        this.panel = panel;
        setBackground(EffectGraph.BACKGROUND);
        // The tooltip text is whatever filter.labels returns for the key produced by the
        // PackedStringDecoder.
        setToolTipText(filter.labels.lookupValue(new PackedStringDecoder(new long[]{
                2539137790830454342L, -7362363944689601727L, -7297810537185161543L,
                -9038201976475941930L, 6379471074152548088L
        }).toString()));
        // Both arrays stay null until the first paint, where updateCoefficients allocates them, so
        // magnitudeAt must not be called before painting.
        numerator = null;
        denominator = null;
    }

    // Paints the frequency response.
    @Override
    public final void paintComponent(Graphics display) {
        // Variables.
        int lastY = 0;

        // Draw the background.
        Rectangle bounds = getBounds();
        // Fills the whole panel so the previous curve is erased before redrawing.
        display.setColor(EffectGraph.BACKGROUND);
        display.fillRect(0, 0, bounds.width, bounds.height);

        // Draw the grid lines.
        display.setColor(EffectGraph.GRID);
        display.setFont(EffectFont.SMALLFONT);
        // The left margin is the width of the same packed string used as the row 0 label, plus 5
        // pixels, so the right-aligned gain labels fit left of the grid.
        Rectangle2D boundingBox = display.getFontMetrics().getStringBounds(new PackedStringDecoder(new long[]{
                -663038019869745889L, 5394786648075674952L
        }).toString(), display);
        int fontWidth = (int) boundingBox.getWidth() + 5;
        int fontHeight = (int) boundingBox.getHeight();
        LineMetrics lineMetrics = display.getFontMetrics().getLineMetrics(new PackedStringDecoder(new long[]{
                -663038019869745889L, 5394786648075674952L
        }).toString(), display);
        // This descent includes leading, since it is line height minus ascent; the row labels use
        // it to centre their text vertically on a grid line.
        int fontDescent = (int) (lineMetrics.getHeight() - lineMetrics.getAscent());
        // The grid leaves 16 pixels above and below; the bottom margin holds the frequency labels
        // drawn 14 pixels under gridBottom.
        float gridTop = 16;
        float gridBottom = bounds.height - 16;
        float gridHeight = gridBottom - gridTop;
        float gridLeft = fontWidth;
        float gridRight = bounds.width;
        float gridWidth = bounds.width - gridLeft;
        // Ten evenly spaced columns, each gridWidth / 10 wide; with gridWidth 500 and gridLeft 40,
        // column 3 sits at x = 150 + 40 = 190.
        for (int frequencyBand = 0; frequencyBand < 10; ++frequencyBand) {
            String string;
            // Column 0 reads "0 Hz". While the entry before the current one is below 1000, whole
            // hertz are printed. At the first entry of 1000 or more, the value is shown in kHz
            // truncated to one decimal with the unit, and later ones omit the unit. For example,
            // 1260 gives (int) 12.6 = 12, so "1.2 kHz", and 10020 gives "10.0".
            if (frequencyBand == 0) {
                string = "0 Hz";
            } else if (bandFrequencies[frequencyBand - 1] < 1000) {
                string = Integer.toString((int) bandFrequencies[frequencyBand - 1]);
            } else if (bandFrequencies[frequencyBand - 2] < 1000) {
                string = Float.toString((int) (bandFrequencies[frequencyBand - 1] / 100.0f) / 10.0f) + " kHz";
            } else {
                string = Float.toString((int) (bandFrequencies[frequencyBand - 1] / 100.0f) / 10.0f);
            }
            // Centres the label on its column line by subtracting half its pixel width.
            display.drawString(string, (int) (gridWidth / 10.0f * frequencyBand) + (int) gridLeft - (int) display.getFontMetrics().getStringBounds(string, display).getWidth() / 2, (int) gridBottom + 14);
            display.drawLine((int) (gridWidth / 10.0f * frequencyBand) + (int) gridLeft, (int) gridTop, (int) (gridWidth / 10.0f * frequencyBand) + (int) gridLeft, (int) gridBottom);
        }
        // Closes the grid at its right edge, since the column loop only draws each column's
        // left-hand line.
        display.drawLine((int) gridRight, (int) gridTop, (int) gridRight, (int) gridBottom);
        // Seven horizontal lines split the height into six equal bands. With the curve mapping
        // below spanning 30 dB, each band is 5 dB: row 0 is +15 dB and row 6 is -15 dB.
        for (int row = 0; row <= 6; ++row) {
            String label;
            switch (row) {
                // default shares the row 0 case so label is always assigned; the loop keeps row
                // within 0 to 6.
                default:
                case 0: {
                    label = new PackedStringDecoder(new long[]{
                            -663038019869745889L, 5394786648075674952L
                    }).toString();
                    break;
                }
                case 1: {
                    label = new PackedStringDecoder(new long[]{
                            -9063682621557109770L, 5965607213930698185L
                    }).toString();
                    break;
                }
                case 2: {
                    label = new PackedStringDecoder(new long[]{
                            -9198082349619278839L, -5823693523473728947L
                    }).toString();
                    break;
                }
                case 3: {
                    label = new PackedStringDecoder(new long[]{
                            -8452251364109331816L, -3984276401236779044L
                    }).toString();
                    break;
                }
                case 4: {
                    label = new PackedStringDecoder(new long[]{
                            -2654818277716644910L, -7863518507009748202L
                    }).toString();
                    break;
                }
                case 5: {
                    label = new PackedStringDecoder(new long[]{
                            -8304281534740525304L, -8079483911076659966L
                    }).toString();
                    break;
                }
                case 6: {
                    label = new PackedStringDecoder(new long[]{
                            7217036643522066444L, -5848935921684849883L
                    }).toString();
                    break;
                }
            }
            // Labels are right-aligned 2 pixels left of the grid and shifted down by half the
            // ascent-sized height, so they sit centred on their line.
            display.drawString(label, (int) gridLeft - (int) display.getFontMetrics().getStringBounds(label, display).getWidth() - 2, (int) (gridHeight / 6.0f * row) + (fontHeight - fontDescent) / 2 + (int) gridTop);
            display.drawLine((int) gridLeft, (int) (gridHeight / 6.0f * row) + (int) gridTop, (int) gridRight, (int) (gridHeight / 6.0f * row) + (int) gridTop);
        }

        // Update the coefficients of the filter.
        display.setColor(EffectGraph.FOREGROUND);
        // Must run before any magnitudeAt call, which reads the arrays it fills.
        updateCoefficients();

        // Draw the frequency response.
        for (int x = (int) gridLeft; x < (int) gridRight; ++x) {
            // Compute the frequency and gain, if possible.
            double frequency = 20.0 * Math.pow(1000.0, (x - gridLeft) / gridWidth);
            // Frequency grows exponentially with x. The left edge maps to 20 Hz, the right edge to
            // 20 · 1000 = 20000 Hz, and the midpoint to about 632 Hz. This check skips any column
            // outside that range.
            if (frequency < 20.0 || frequency > 20000.0) {
                continue;
            }
            // Converts the magnitude to decibels and maps +15 dB to 0 and -15 dB to 30, so 0 dB
            // lands at 15; 6 dB gives 30 - 21 = 9. Gains beyond ±15 dB fall outside the grid.
            float y = 30.0f - ((float) (20.0 * Math.log10(magnitudeAt(frequency))) + 15.0f);
            // Scales the 0 to 30 range onto the grid; with gridHeight 300 and gridTop 16, the 6 dB
            // example lands at 9 · 10 + 16 = 106.
            y = y * gridHeight / 30.0f + gridTop;

            // Draw the line from the previous point.
            if (x > (int) gridLeft) {
                // Skipped for the first column, which only seeds lastY.
                display.drawLine(x - 1, lastY, x, (int) FilterDesigner.roundTo(y, 0));
                // A second line one pixel higher makes the curve two pixels thick.
                display.drawLine(x - 1, lastY - 1, x, (int) FilterDesigner.roundTo(y, 0) - 1);
            }
            lastY = (int) FilterDesigner.roundTo(y, 0);
        }
    }

    // Updates the coefficients of the filter.
    private void updateCoefficients() {
        // Create the coefficient arrays.
        if (numerator == null || numerator.length != panel.filter.order) {
            // Row count is order / 2 with integer division, so order 5 gives 2 rows. Order must be
            // at least 2, because magnitudeAt always reads row 0.
            numerator = new double[panel.filter.order / 2][9];
        }
        if (denominator == null || denominator.length != panel.filter.order) {
            denominator = new double[panel.filter.order / 2][9];
        }

        // Create the normalized cutoff frequencies.
        double lowCutoff = 2.0 * Math.PI * panel.filter.lowCutoff / panel.format.getSampleRate();
        double highCutoff = 2.0 * Math.PI * panel.filter.highCutoff / panel.format.getSampleRate();
        // Decibels to linear amplitude A: 6 dB gives about 1.995 and 0 dB gives 1. Each segment
        // carries A^(4/order) in squared magnitude, so the order / 2 segments multiply to A²
        // there, which is A after the square root.
        double amplitude = Math.pow(10.0, panel.filter.gain / 20.0);

        // Compute the coefficients for the filter shape.
        for (int segment = 0; segment < panel.filter.order / 2; ++segment) {
            // Shape 0 for order 2 has numerator ω⁴ + A²w⁴ and denominator ω⁴ + w⁴, with w =
            // lowCutoff. The magnitude is A at ω = 0 and tends to 1 well above lowCutoff, so the
            // gain applies below the cutoff.
            if (panel.filter.shape == 0) {
                numerator[segment][0] = 1.0;
                numerator[segment][1] = 0.0;
                numerator[segment][2] = 4.0 * Math.pow(amplitude, 2.0 / panel.filter.order) * lowCutoff * lowCutoff * Math.cos((0.5 - (2.0 * (segment + 1) - 1.0) / (2.0 * panel.filter.order)) * Math.PI) * Math.cos((0.5 - (2.0 * (segment + 1) - 1.0) / (2.0 * panel.filter.order)) * Math.PI) - 2.0 * Math.pow(amplitude, 2.0 / panel.filter.order) * lowCutoff * lowCutoff;
                numerator[segment][3] = 0.0;
                numerator[segment][4] = Math.pow(amplitude, 4.0 / panel.filter.order) * lowCutoff * lowCutoff * lowCutoff * lowCutoff;
                numerator[segment][5] = 0.0;
                numerator[segment][6] = 0.0;
                numerator[segment][7] = 0.0;
                numerator[segment][8] = 0.0;
                denominator[segment][0] = 1.0;
                denominator[segment][1] = 0.0;
                denominator[segment][2] = lowCutoff * 4.0 * lowCutoff * Math.cos((0.5 - (2.0 * (segment + 1) - 1.0) / (2.0 * panel.filter.order)) * Math.PI) * Math.cos((0.5 - (2.0 * (segment + 1) - 1.0) / (2.0 * panel.filter.order)) * Math.PI) - lowCutoff * 2.0 * lowCutoff;
                denominator[segment][3] = 0.0;
                denominator[segment][4] = lowCutoff * lowCutoff * lowCutoff * lowCutoff;
                denominator[segment][5] = 0.0;
                denominator[segment][6] = 0.0;
                denominator[segment][7] = 0.0;
                denominator[segment][8] = 0.0;
            } else if (panel.filter.shape == 1) {
                numerator[segment][0] = Math.pow(amplitude, 4.0 / panel.filter.order);
                numerator[segment][1] = 0.0;
                numerator[segment][2] = Math.pow(amplitude, 4.0 / panel.filter.order) * 4.0 * lowCutoff * lowCutoff * Math.cos((0.5 - (2.0 * (segment + 1) - 1.0) / (2.0 * panel.filter.order)) * Math.PI) * Math.cos((0.5 - (2.0 * (segment + 1) - 1.0) / (2.0 * panel.filter.order)) * Math.PI) - Math.pow(amplitude, 4.0 / panel.filter.order) * 2.0 * lowCutoff * lowCutoff;
                numerator[segment][3] = 0.0;
                numerator[segment][4] = Math.pow(amplitude, 4.0 / panel.filter.order) * lowCutoff * lowCutoff * lowCutoff * lowCutoff;
                numerator[segment][5] = 0.0;
                numerator[segment][6] = 0.0;
                numerator[segment][7] = 0.0;
                numerator[segment][8] = 0.0;
                denominator[segment][0] = 1.0;
                denominator[segment][1] = 0.0;
                denominator[segment][2] = 4.0 * Math.pow(amplitude, 2.0 / panel.filter.order) * lowCutoff * lowCutoff * Math.cos((0.5 - (2.0 * (segment + 1) - 1.0) / (2.0 * panel.filter.order)) * Math.PI) * Math.cos((0.5 - (2.0 * (segment + 1) - 1.0) / (2.0 * panel.filter.order)) * Math.PI) - 2.0 * Math.pow(amplitude, 2.0 / panel.filter.order) * lowCutoff * lowCutoff;
                denominator[segment][3] = 0.0;
                denominator[segment][4] = Math.pow(amplitude, 4.0 / panel.filter.order) * lowCutoff * lowCutoff * lowCutoff * lowCutoff;
                denominator[segment][5] = 0.0;
                denominator[segment][6] = 0.0;
                denominator[segment][7] = 0.0;
                denominator[segment][8] = 0.0;
            } else if (panel.filter.shape == 2) {
                numerator[segment][0] = 1.0;
                numerator[segment][1] = 0.0;
                numerator[segment][2] = 4.0 * Math.pow(amplitude, 2.0 / panel.filter.order) * Math.cos((0.5 - (2.0 * (segment + 1) - 1.0) / (2.0 * panel.filter.order)) * Math.PI) * Math.cos((0.5 - (2.0 * (segment + 1) - 1.0) / (2.0 * panel.filter.order)) * Math.PI) * highCutoff * highCutoff - 2.0 * Math.pow(amplitude, 2.0 / panel.filter.order) * highCutoff * highCutoff - lowCutoff * 4.0 * lowCutoff;
                numerator[segment][3] = 0.0;
                numerator[segment][4] = lowCutoff * 2.0 * lowCutoff * lowCutoff * lowCutoff - 8.0 * Math.pow(amplitude, 2.0 / panel.filter.order) * Math.cos((0.5 - (2.0 * (segment + 1) - 1.0) / (2.0 * panel.filter.order)) * Math.PI) * Math.cos((0.5 - (2.0 * (segment + 1) - 1.0) / (2.0 * panel.filter.order)) * Math.PI) * highCutoff * highCutoff * lowCutoff * lowCutoff + (Math.pow(amplitude, 2.0 / panel.filter.order) * highCutoff * highCutoff + lowCutoff * 2.0 * lowCutoff) * (Math.pow(amplitude, 2.0 / panel.filter.order) * highCutoff * highCutoff + lowCutoff * 2.0 * lowCutoff);
                numerator[segment][5] = 0.0;
                numerator[segment][6] = 4.0 * Math.pow(amplitude, 2.0 / panel.filter.order) * Math.cos((0.5 - (2.0 * (segment + 1) - 1.0) / (2.0 * panel.filter.order)) * Math.PI) * Math.cos((0.5 - (2.0 * (segment + 1) - 1.0) / (2.0 * panel.filter.order)) * Math.PI) * highCutoff * highCutoff * lowCutoff * lowCutoff * lowCutoff * lowCutoff - 2.0 * (Math.pow(amplitude, 2.0 / panel.filter.order) * highCutoff * highCutoff + lowCutoff * 2.0 * lowCutoff) * lowCutoff * lowCutoff * lowCutoff * lowCutoff;
                numerator[segment][7] = 0.0;
                numerator[segment][8] = lowCutoff * lowCutoff * lowCutoff * lowCutoff * lowCutoff * lowCutoff * lowCutoff * lowCutoff;
                denominator[segment][0] = 1.0;
                denominator[segment][1] = 0.0;
                denominator[segment][2] = 4.0 * Math.cos((0.5 - (2.0 * (segment + 1) - 1.0) / (2.0 * panel.filter.order)) * Math.PI) * Math.cos((0.5 - (2.0 * (segment + 1) - 1.0) / (2.0 * panel.filter.order)) * Math.PI) * highCutoff * highCutoff - highCutoff * 2.0 * highCutoff - lowCutoff * 4.0 * lowCutoff;
                denominator[segment][3] = 0.0;
                denominator[segment][4] = lowCutoff * 2.0 * lowCutoff * lowCutoff * lowCutoff - 8.0 * Math.cos((0.5 - (2.0 * (segment + 1) - 1.0) / (2.0 * panel.filter.order)) * Math.PI) * Math.cos((0.5 - (2.0 * (segment + 1) - 1.0) / (2.0 * panel.filter.order)) * Math.PI) * highCutoff * highCutoff * lowCutoff * lowCutoff + (highCutoff * highCutoff + lowCutoff * 2.0 * lowCutoff) * (highCutoff * highCutoff + lowCutoff * 2.0 * lowCutoff);
                denominator[segment][5] = 0.0;
                denominator[segment][6] = 4.0 * Math.cos((0.5 - (2.0 * (segment + 1) - 1.0) / (2.0 * panel.filter.order)) * Math.PI) * Math.cos((0.5 - (2.0 * (segment + 1) - 1.0) / (2.0 * panel.filter.order)) * Math.PI) * highCutoff * highCutoff * lowCutoff * lowCutoff * lowCutoff * lowCutoff - 2.0 * (highCutoff * highCutoff + lowCutoff * 2.0 * lowCutoff) * lowCutoff * lowCutoff * lowCutoff * lowCutoff;
                denominator[segment][7] = 0.0;
                denominator[segment][8] = lowCutoff * lowCutoff * lowCutoff * lowCutoff * lowCutoff * lowCutoff * lowCutoff * lowCutoff;
            } else if (panel.filter.shape == 3) {
                numerator[segment][0] = Math.pow(amplitude, 4.0 / panel.filter.order);
                numerator[segment][1] = 0.0;
                numerator[segment][2] = Math.pow(amplitude, 4.0 / panel.filter.order) * (4.0 * Math.cos((0.5 - (2.0 * (segment + 1) - 1.0) / (2.0 * panel.filter.order)) * Math.PI) * Math.cos((0.5 - (2.0 * (segment + 1) - 1.0) / (2.0 * panel.filter.order)) * Math.PI) * highCutoff * highCutoff - highCutoff * 2.0 * highCutoff - lowCutoff * 4.0 * lowCutoff);
                numerator[segment][3] = 0.0;
                numerator[segment][4] = Math.pow(amplitude, 4.0 / panel.filter.order) * (lowCutoff * 2.0 * lowCutoff * lowCutoff * lowCutoff - 8.0 * Math.cos((0.5 - (2.0 * (segment + 1) - 1.0) / (2.0 * panel.filter.order)) * Math.PI) * Math.cos((0.5 - (2.0 * (segment + 1) - 1.0) / (2.0 * panel.filter.order)) * Math.PI) * highCutoff * highCutoff * lowCutoff * lowCutoff + (highCutoff * highCutoff + lowCutoff * 2.0 * lowCutoff) * (highCutoff * highCutoff + lowCutoff * 2.0 * lowCutoff));
                numerator[segment][5] = 0.0;
                numerator[segment][6] = Math.pow(amplitude, 4.0 / panel.filter.order) * (4.0 * Math.cos((0.5 - (2.0 * (segment + 1) - 1.0) / (2.0 * panel.filter.order)) * Math.PI) * Math.cos((0.5 - (2.0 * (segment + 1) - 1.0) / (2.0 * panel.filter.order)) * Math.PI) * highCutoff * highCutoff * lowCutoff * lowCutoff * lowCutoff * lowCutoff - 2.0 * (highCutoff * highCutoff + lowCutoff * 2.0 * lowCutoff) * lowCutoff * lowCutoff * lowCutoff * lowCutoff);
                numerator[segment][7] = 0.0;
                numerator[segment][8] = Math.pow(amplitude, 4.0 / panel.filter.order) * lowCutoff * lowCutoff * lowCutoff * lowCutoff * lowCutoff * lowCutoff * lowCutoff * lowCutoff;
                denominator[segment][0] = 1.0;
                denominator[segment][1] = 0.0;
                denominator[segment][2] = 4.0 * Math.pow(amplitude, 2.0 / panel.filter.order) * Math.cos((0.5 - (2.0 * (segment + 1) - 1.0) / (2.0 * panel.filter.order)) * Math.PI) * Math.cos((0.5 - (2.0 * (segment + 1) - 1.0) / (2.0 * panel.filter.order)) * Math.PI) * highCutoff * highCutoff - 2.0 * Math.pow(amplitude, 2.0 / panel.filter.order) * highCutoff * highCutoff - lowCutoff * 4.0 * lowCutoff;
                denominator[segment][3] = 0.0;
                denominator[segment][4] = lowCutoff * 2.0 * lowCutoff * lowCutoff * lowCutoff - 8.0 * Math.pow(amplitude, 2.0 / panel.filter.order) * Math.cos((0.5 - (2.0 * (segment + 1) - 1.0) / (2.0 * panel.filter.order)) * Math.PI) * Math.cos((0.5 - (2.0 * (segment + 1) - 1.0) / (2.0 * panel.filter.order)) * Math.PI) * highCutoff * highCutoff * lowCutoff * lowCutoff + (Math.pow(amplitude, 2.0 / panel.filter.order) * highCutoff * highCutoff + lowCutoff * 2.0 * lowCutoff) * (Math.pow(amplitude, 2.0 / panel.filter.order) * highCutoff * highCutoff + lowCutoff * 2.0 * lowCutoff);
                denominator[segment][5] = 0.0;
                denominator[segment][6] = 4.0 * Math.pow(amplitude, 2.0 / panel.filter.order) * Math.cos((0.5 - (2.0 * (segment + 1) - 1.0) / (2.0 * panel.filter.order)) * Math.PI) * Math.cos((0.5 - (2.0 * (segment + 1) - 1.0) / (2.0 * panel.filter.order)) * Math.PI) * highCutoff * highCutoff * lowCutoff * lowCutoff * lowCutoff * lowCutoff - 2.0 * (Math.pow(amplitude, 2.0 / panel.filter.order) * highCutoff * highCutoff + lowCutoff * 2.0 * lowCutoff) * lowCutoff * lowCutoff * lowCutoff * lowCutoff;
                denominator[segment][7] = 0.0;
                denominator[segment][8] = lowCutoff * lowCutoff * lowCutoff * lowCutoff * lowCutoff * lowCutoff * lowCutoff * lowCutoff;
            }
        }
    }

    // Computes the magnitude at a specific frequency.
    // Inputs: 'frequency' is the frequency.
    // Output: The magnitude at a specific frequency.
    private double magnitudeAt(double frequency) {
        // Same normalization as the cutoffs, so frequency and coefficients share units.
        double angularFrequency = frequency * 2.0 * Math.PI / panel.format.getSampleRate();
        double magnitude;
        // Shapes 2 and 3 evaluate all nine coefficients as an eighth-degree polynomial, with index
        // k multiplying ω^(8 - k). Each segment contributes the square root of its numerator over
        // its denominator, and the segments multiply together.
        if (panel.filter.shape == 2 || panel.filter.shape == 3) {
            magnitude = Math.sqrt((numerator[0][0] * angularFrequency * angularFrequency * angularFrequency * angularFrequency * angularFrequency * angularFrequency * angularFrequency * angularFrequency + numerator[0][1] * angularFrequency * angularFrequency * angularFrequency * angularFrequency * angularFrequency * angularFrequency * angularFrequency + numerator[0][2] * angularFrequency * angularFrequency * angularFrequency * angularFrequency * angularFrequency * angularFrequency + numerator[0][3] * angularFrequency * angularFrequency * angularFrequency * angularFrequency * angularFrequency + numerator[0][4] * angularFrequency * angularFrequency * angularFrequency * angularFrequency + numerator[0][5] * angularFrequency * angularFrequency * angularFrequency + numerator[0][6] * angularFrequency * angularFrequency + numerator[0][7] * angularFrequency + numerator[0][8]) / (denominator[0][0] * angularFrequency * angularFrequency * angularFrequency * angularFrequency * angularFrequency * angularFrequency * angularFrequency * angularFrequency + denominator[0][1] * angularFrequency * angularFrequency * angularFrequency * angularFrequency * angularFrequency * angularFrequency * angularFrequency + denominator[0][2] * angularFrequency * angularFrequency * angularFrequency * angularFrequency * angularFrequency * angularFrequency + denominator[0][3] * angularFrequency * angularFrequency * angularFrequency * angularFrequency * angularFrequency + denominator[0][4] * angularFrequency * angularFrequency * angularFrequency * angularFrequency + denominator[0][5] * angularFrequency * angularFrequency * angularFrequency + denominator[0][6] * angularFrequency * angularFrequency + denominator[0][7] * angularFrequency + denominator[0][8]));
            // Starts at 1 because row 0 already initialised magnitude; there are order / 2 rows in
            // all.
            for (int segment = 1; segment < panel.filter.order / 2; ++segment) {
                magnitude *= Math.sqrt((numerator[segment][0] * angularFrequency * angularFrequency * angularFrequency * angularFrequency * angularFrequency * angularFrequency * angularFrequency * angularFrequency + numerator[segment][1] * angularFrequency * angularFrequency * angularFrequency * angularFrequency * angularFrequency * angularFrequency * angularFrequency + numerator[segment][2] * angularFrequency * angularFrequency * angularFrequency * angularFrequency * angularFrequency * angularFrequency + numerator[segment][3] * angularFrequency * angularFrequency * angularFrequency * angularFrequency * angularFrequency + numerator[segment][4] * angularFrequency * angularFrequency * angularFrequency * angularFrequency + numerator[segment][5] * angularFrequency * angularFrequency * angularFrequency + numerator[segment][6] * angularFrequency * angularFrequency + numerator[segment][7] * angularFrequency + numerator[segment][8]) / (denominator[segment][0] * angularFrequency * angularFrequency * angularFrequency * angularFrequency * angularFrequency * angularFrequency * angularFrequency * angularFrequency + denominator[segment][1] * angularFrequency * angularFrequency * angularFrequency * angularFrequency * angularFrequency * angularFrequency * angularFrequency + denominator[segment][2] * angularFrequency * angularFrequency * angularFrequency * angularFrequency * angularFrequency * angularFrequency + denominator[segment][3] * angularFrequency * angularFrequency * angularFrequency * angularFrequency * angularFrequency + denominator[segment][4] * angularFrequency * angularFrequency * angularFrequency * angularFrequency + denominator[segment][5] * angularFrequency * angularFrequency * angularFrequency + denominator[segment][6] * angularFrequency * angularFrequency + denominator[segment][7] * angularFrequency + denominator[segment][8]));
            }
        } else {
            // Any other shape uses only indices 0 to 4 as a fourth-degree polynomial, with index k
            // multiplying ω^(4 - k). For shape 0, order 2, A = 2 and ω = 0, this gives sqrt(4w⁴ /
            // w⁴) = 2, about 6 dB.
            magnitude = Math.sqrt((numerator[0][0] * angularFrequency * angularFrequency * angularFrequency * angularFrequency + numerator[0][1] * angularFrequency * angularFrequency * angularFrequency + numerator[0][2] * angularFrequency * angularFrequency + numerator[0][3] * angularFrequency + numerator[0][4]) / (denominator[0][0] * angularFrequency * angularFrequency * angularFrequency * angularFrequency + denominator[0][1] * angularFrequency * angularFrequency * angularFrequency + denominator[0][2] * angularFrequency * angularFrequency + denominator[0][3] * angularFrequency + denominator[0][4]));
            for (int segment = 1; segment < panel.filter.order / 2; ++segment) {
                magnitude *= Math.sqrt((numerator[segment][0] * angularFrequency * angularFrequency * angularFrequency * angularFrequency + numerator[segment][1] * angularFrequency * angularFrequency * angularFrequency + numerator[segment][2] * angularFrequency * angularFrequency + numerator[segment][3] * angularFrequency + numerator[segment][4]) / (denominator[segment][0] * angularFrequency * angularFrequency * angularFrequency * angularFrequency + denominator[segment][1] * angularFrequency * angularFrequency * angularFrequency + denominator[segment][2] * angularFrequency * angularFrequency + denominator[segment][3] * angularFrequency + denominator[segment][4]));
            }
        }
        // The result is a linear ratio; paintComponent converts it to decibels with 20·log10.
        return magnitude;
    }

}
