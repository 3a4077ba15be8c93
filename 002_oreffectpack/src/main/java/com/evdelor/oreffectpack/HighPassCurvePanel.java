/*
 * Paints a high-pass filter's magnitude response on a grid, with a dB column on the left and
 * frequency labels along the bottom. Each repaint clears the panel and draws the grid and labels.
 * It then calls computeCoefficients to rebuild the per-section polynomial coefficients from the
 * owner's filter order, cutoff and sample rate. Finally it plots responseAt at one frequency per
 * pixel column. The coefficient arrays are the only state kept between repaints, and they must be
 * filled before responseAt reads them.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectFont;
import com.evdelor.oreffect.EffectGraph;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.font.LineMetrics;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

/** Draws the frequency response curve for a high-pass filter. Used by
  * {@link HighPassFilterPanel}. */
final class HighPassCurvePanel
    extends JPanel {
  //=====Fields================================================================
  /** Parent panel. */
  private HighPassFilterPanel owner;
  /** Frequencies labelled on the frequency scale. */
  private float[] bandFrequencies = {40, 80, 160, 320, 630, 1260, 2520,
    5030, 10020, 20000};
  /** Numerator coefficients of the squared magnitude of each section. */
  private double[][] numeratorCoeffs;
  /** Denominator coefficients of the squared magnitude of each section. */
  private double[][] denominatorCoeffs;
  //=====Constructors=========================================================
  /** Creates a <code>HighPassCurvePanel</code> on the owner panel for the
    * corresponding high-pass filter. */
  public HighPassCurvePanel(HighPassFilterPanel owner,
    HighPassFilter highPassFilter) {
    this.owner = owner;
    setBackground(EffectGraph.BACKGROUND);
    setToolTipText(highPassFilter.translator.lookupValue(
      new PackedStringDecoder(new long[] {2539137790830454342L,
        -7362363944689601727L, -7297810537185161543L, -9038201976475941930L,
        6379471074152548088L}).toString()));
    // These stay null until the first paint, when computeCoefficients allocates them.
    numeratorCoeffs = null;
    denominatorCoeffs = null;
  }
  //=====Graphics==============================================================
  @Override
  public final void paintComponent(Graphics g) {
    final Rectangle bounds = getBounds();
    g.setColor(EffectGraph.BACKGROUND);
    g.fillRect(0, 0, bounds.width, bounds.height);
    g.setColor(EffectGraph.GRID);
    g.setFont(EffectFont.SMALLFONT);
    final Rectangle2D referenceBounds = g.getFontMetrics().getStringBounds(
      new PackedStringDecoder(new long[] {-5127168551052715050L,
        918055907388226860L}).toString(), g);
    // The left column is as wide as the reference string plus a 5-pixel gap, and the dB labels are
    // right-aligned into it.
    final int dBColumnWidth = (int)referenceBounds.getWidth() + 5;
    final int lineHeight = (int)referenceBounds.getHeight();
    final LineMetrics referenceLineMetrics = g.getFontMetrics().
      getLineMetrics(new PackedStringDecoder(new long[] {-5127168551052715050L,
        918055907388226860L}).toString(), g);
    // Descent is line height minus ascent; it is used below to centre each dB label vertically on
    // its grid line.
    final int lineDescent = (int)(referenceLineMetrics.getHeight() -
      referenceLineMetrics.getAscent());
    // Draw frequency scale.
    final float sliderDistance = (bounds.width - dBColumnWidth) /
      (float)10;
    // The plot area runs from y=16 to height-16, and its four equal gaps give five horizontal grid
    // lines.
    final float centeredHeight = (bounds.height - 32) / 4.0f;
    for(int i = 0; i < 10; i++) {
      String frequencyLabel;
      // Column 0 is labelled "0 Hz" and column i ≥ 1 shows bandFrequencies[i-1], so the last
      // entry, 20000, is never shown.
      if(i == 0) frequencyLabel = "0 Hz";
      else if(bandFrequencies[i - 1] < 1000) {
        frequencyLabel =
          Integer.toString((int)bandFrequencies[i - 1]);
      }
      else {
        // Only the first value at or above 1000 gets the " kHz" suffix, and values are truncated
        // to one decimal: 1260 becomes (int)12.6 = 12, then 1.2. The i - 2 read happens only for i
        // ≥ 2, because bandFrequencies[0] is below 1000.
        if(bandFrequencies[i - 2] < 1000)
          frequencyLabel = Float.toString(
            (int)(bandFrequencies[i - 1] / 100.0f) / 10.0f) +
            " kHz";
        else frequencyLabel = Float.toString(
          (int)(bandFrequencies[i - 1] / 100.0f) / 10.0f);
      }
      g.drawString(frequencyLabel, (int)(sliderDistance * i) + dBColumnWidth -
        (int)g.getFontMetrics().getStringBounds(frequencyLabel, g).getWidth() /
        2, bounds.height - 2);
      g.drawLine((int)(sliderDistance * i) + dBColumnWidth, 16,
        (int)(sliderDistance * i) + dBColumnWidth, bounds.height - 16);
    }
    g.drawLine(bounds.width, 16, bounds.width, bounds.height - 16);
    // Draw response strings.
    String response;
    for(int i = 0; i <= 4; i++) {
      switch(i) {
        case 0: response = new PackedStringDecoder(new long[] {
          -5127168551052715050L, 918055907388226860L}).toString(); break;
        case 1: response = new PackedStringDecoder(new long[] {4222310523272529009L,
          -7989265984188257852L}).toString();
          break;
        case 2: response = new PackedStringDecoder(new long[] {
          -1801688772856132827L, 1847902402759260591L}).toString(); break;
        case 3: response = new PackedStringDecoder(new long[] {
          8197269404159028700L, 5210903225818109205L}).toString(); break;
        case 4: response = new PackedStringDecoder(new long[] {
          -5760909321496209766L, -7393614502875714750L}).toString(); break;
        default: response = new PackedStringDecoder(new long[] {
          -5127168551052715050L, 918055907388226860L}).toString();
      }
      // The label ends 2 pixels before the column edge, and the (lineHeight - lineDescent)/2
      // offset centres it on its grid line.
      g.drawString(response, dBColumnWidth - (int)g.getFontMetrics().
        getStringBounds(response, g).getWidth() - 2,
        (int)(centeredHeight * i) + (lineHeight - lineDescent) / 2 + 16);
      g.drawLine(dBColumnWidth, (int)(centeredHeight * i) + 16, bounds.width,
        (int)(centeredHeight * i) + 16);
    }
    // Compute filter coefficients.
    g.setColor(EffectGraph.FOREGROUND);
    // Coefficients are rebuilt on every paint, so a change to order, cutoff or sample rate shows
    // on the next repaint.
    computeCoefficients();
    // Plot curve.
    int lastY = 0;
    for(int i = dBColumnWidth; i < bounds.width; i++) {
      // Maps the column fraction t in [0,1) onto the log scale 20·1000^t, from 20 Hz toward 20
      // kHz; at t=0.5 this gives 20·√1000 ≈ 632 Hz.
      final double effectiveFrequency =
          20 * Math.pow(1000.0, (i - dBColumnWidth) / (float)(bounds.width -
          dBColumnWidth));
      // Only draw the line where frequencies make sense.
      if(effectiveFrequency < 20 ||
        effectiveFrequency > 20000) continue;
      final double magnitude = responseAt(effectiveFrequency);
      float dBVolume = (float)(20.0f * Math.log10(magnitude));
      // With the +60 offset and an 80 dB span, +20 dB maps to y=16 and -60 dB maps to height-16.
      // For example, at height 232 a 0 dB response lands at 20·200/80+16 = 66.
      dBVolume += 60;
      dBVolume = (80.0f - dBVolume) * (bounds.height - 32) / 80.0f + 16;
      // Skip segments that lie entirely below the plot area.
      if((dBVolume <= bounds.height - 16 || lastY <= bounds.height - 16) &&
        i > dBColumnWidth) {
        // Draw two lines to make the curve a little bolder.
        g.drawLine(i - 1, Math.min(lastY, bounds.height - 16), i,
          (int)Math.min(FilterDesigner.roundTo(dBVolume, 0), bounds.height -
            16));
        g.drawLine(i - 1, Math.min(lastY - 1, bounds.height - 16), i,
          (int)Math.min(FilterDesigner.roundTo(dBVolume, 0) - 1, bounds.height -
            16));
      }
      // lastY keeps the unclamped y, so the next segment's skip test can see whether this point
      // fell below the plot; clamping happens only when drawing.
      lastY = (int)FilterDesigner.roundTo(dBVolume, 0);
    }
  }
  //=====Helpers===============================================================
  /** Computes, for each section of the filter, the coefficients of the
    * numerator and denominator polynomials of its squared magnitude
    * response. There are half as many sections as the filter order. */
  private void computeCoefficients() {
    // Each section has five coefficients, from index 0 for ω⁴ down to index 4 for the constant
    // term; order 4 gives two sections.
    if(numeratorCoeffs == null) numeratorCoeffs =
      new double[owner.filter.order / 2][5];
    if(numeratorCoeffs.length != owner.filter.order)
      numeratorCoeffs = new double[owner.filter.order / 2][5];
    if(denominatorCoeffs == null) denominatorCoeffs =
      new double[owner.filter.order / 2][5];
    if(denominatorCoeffs.length != owner.filter.order)
      denominatorCoeffs = new double[owner.filter.order / 2][5];
    // theta is the cutoff in radians per sample; for example, 1000 Hz at 44100 Hz gives about
    // 0.1425.
    final double theta = Math.PI * 2 * owner.filter.cutoff /
      owner.format.getSampleRate();
    for(int i = 0; i< owner.filter.order / 2; i++) {
      // The numerator is ω⁴ alone, so each section's squared magnitude tends to 0 as ω goes to 0
      // and to 1 as ω grows.
      numeratorCoeffs[i][0] = 1;
      numeratorCoeffs[i][1] = 0;
      numeratorCoeffs[i][2] = 0;
      numeratorCoeffs[i][3] = 0;
      numeratorCoeffs[i][4] = 0;
      denominatorCoeffs[i][0] = 1;
      denominatorCoeffs[i][1] = 0;
      // With φ = π(2k + n − 1)/(2n), where k = i + 1 and n = order, this equals 4cos²φ·θ² − 2θ² =
      // 2θ²cos 2φ, so the denominator is ω⁴ + 2θ²cos2φ·ω² + θ⁴. For order 2, φ = 3π/4 and this
      // term is 0, so at ω = θ the ratio is 1/2 and the magnitude is √0.5, about −3 dB.
      denominatorCoeffs[i][2] = 4 * Math.cos(Math.PI *
        (2 * (i + 1) + owner.filter.order - 1) / (2 * owner.filter.order)) *
        Math.cos(Math.PI * (2 * (i + 1) + owner.filter.order - 1) /
        (2 * owner.filter.order)) * theta * theta - theta * 2 * theta;
      denominatorCoeffs[i][3] = 0;
      denominatorCoeffs[i][4] = theta * theta * theta * theta;
    }
  }
  /** Computes the filter response at the specified frequency. */
  private double responseAt(double frequency) {
    // Converts hertz to radians per sample on the same scale as theta, so each section depends on
    // ω relative to θ.
    final double bilinearFrequency = frequency * Math.PI * 2 /
      owner.format.getSampleRate();
    double squaredMagnitude;
    double totalResponse;
    // The total response for the filter is the product of the magnitudes
    // of each section.
    totalResponse =
      (numeratorCoeffs[0][0] * bilinearFrequency * bilinearFrequency *
        bilinearFrequency * bilinearFrequency +
        numeratorCoeffs[0][1] * bilinearFrequency * bilinearFrequency *
        bilinearFrequency + numeratorCoeffs[0][2] * bilinearFrequency *
        bilinearFrequency + numeratorCoeffs[0][3] * bilinearFrequency +
        numeratorCoeffs[0][4]) / (denominatorCoeffs[0][0] *
        bilinearFrequency * bilinearFrequency * bilinearFrequency *
        bilinearFrequency + denominatorCoeffs[0][1] * bilinearFrequency *
        bilinearFrequency * bilinearFrequency + denominatorCoeffs[0][2] *
        bilinearFrequency * bilinearFrequency + denominatorCoeffs[0][3] *
        bilinearFrequency + denominatorCoeffs[0][4]);
    // Section 0 seeds the product outside the loop, so at least one section (order ≥ 2) must
    // exist; the square root turns squared magnitude into magnitude.
    totalResponse = Math.sqrt(totalResponse);
    // The remaining sections' magnitudes are multiplied in, because the magnitudes of cascaded
    // sections multiply.
    for(int i = 1; i < owner.filter.order / 2; i++) {
      squaredMagnitude =
        (numeratorCoeffs[i][0] * bilinearFrequency * bilinearFrequency *
          bilinearFrequency * bilinearFrequency + numeratorCoeffs[i][1] *
          bilinearFrequency * bilinearFrequency * bilinearFrequency +
          numeratorCoeffs[i][2] * bilinearFrequency * bilinearFrequency +
          numeratorCoeffs[i][3] * bilinearFrequency + numeratorCoeffs[i][4]) /
          (denominatorCoeffs[i][0] * bilinearFrequency * bilinearFrequency *
          bilinearFrequency * bilinearFrequency + denominatorCoeffs[i][1] *
          bilinearFrequency * bilinearFrequency * bilinearFrequency +
          denominatorCoeffs[i][2] * bilinearFrequency * bilinearFrequency +
          denominatorCoeffs[i][3] * bilinearFrequency + denominatorCoeffs[i][4]);
      squaredMagnitude = Math.sqrt(squaredMagnitude);
      totalResponse = totalResponse * squaredMagnitude;
    }
    return totalResponse;
  }
}
