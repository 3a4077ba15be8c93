package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectFont;
import com.evdelor.oreffect.EffectGraph;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.font.LineMetrics;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

/** Draws the frequency response curve for a graphic equalizer. Used by
  * {@link GraphicEqualizerPanel}. */
final class EqualizerCurvePanel
    extends JPanel {
  //=====Fields================================================================
  /** Parent panel. */
  private GraphicEqualizerPanel owner;
  /** Length of kernels for currently computed response. */
  private int kernelLength;
  /** Combined output spectrum for currently computed response. */
  private float[] outputSpectrum;
  /** Kernels for currently computed response. */
  private float[][] kernels;
  /** Low edges for bands. */
  private float[] bandLowEdges;
  /** High edges for bands. */
  private float[] bandHighEdges;
  //=====Constructors=========================================================
  /** Creates a <code>EqualizerCurvePanel</code> on the owner panel for the
    * corresponding equalizer. */
  public EqualizerCurvePanel(GraphicEqualizerPanel owner,
    GraphicEqualizer equalizer) {
    this.owner = owner;
    setBackground(EffectGraph.BACKGROUND);
    setToolTipText(equalizer.messages.lookupValue(
      new PackedStringDecoder(new long[] {2539137790830454342L,
        -7362363944689601727L, -7297810537185161543L, -9038201976475941930L,
        6379471074152548088L}).toString()));
    // The panel assumes exactly 20 bands; BAND_FREQUENCIES must hold at least 19 entries, since
    // band i ends at entry i and the last band ends at the fixed 22000.
    kernels = new float[20][];
    bandLowEdges = new float[20];
    bandHighEdges = new float[20];
    for(int i = 0; i < 20; i++) {
      if(i == 0) {
        bandLowEdges[i] = 0;
        bandHighEdges[i] = GraphicEqualizer.BAND_FREQUENCIES[i];
      }
      else if(i == 19) {
        bandLowEdges[i] = GraphicEqualizer.BAND_FREQUENCIES[i - 1];
        bandHighEdges[i] = 22000;
      }
      // The low band edge of each band equals exactly the high band edge of
      // the previous band.
      else {
        bandLowEdges[i] = GraphicEqualizer.BAND_FREQUENCIES[i - 1];
        bandHighEdges[i] = GraphicEqualizer.BAND_FREQUENCIES[i];
      }
    }
    kernelLength = 0;
    outputSpectrum = null;
  }
  //=====Graphics==============================================================
  @Override
  public final void paintComponent(Graphics g) {
    final float nyquist = owner.format.getSampleRate();
    // This figures out what length the convolution kernels need to be
    // sampled at.
    kernelLength = (int)(4 / (owner.equalizer.level / nyquist));
    // Make sure that the kernel length is odd, for symmetry.
    if(kernelLength % 2 != 1) kernelLength++;
    // Now we dimension the kernel arrays.
    for(int i = 0; i < 20; i++) {
      // Kernels are reallocated only when the length changes, so they persist between repaints and
      // every entry must be rewritten below.
      if(kernels[i] == null) kernels[i] = new float[kernelLength];
      if(kernels[i].length != kernelLength) {
        kernels[i] = new float[kernelLength];
      }
    }
    // If every gain is the same, there's no point performing convolutions,
    // and we can use a unit impulse.
    boolean gainsUniform = true;
    for(int i = 1; i < 20; i++) {
      if(owner.equalizer.getBandGain(i) !=
        owner.equalizer.getBandGain(i - 1)) {
        gainsUniform = false;
        break;
      }
    }
    // With uniform gains the sum below becomes the unit impulse times the shared magnitude, giving
    // a flat curve at that gain.
    if(gainsUniform) {
      FilterDesigner.setUnitImpulse(kernels[0]);
      // The other kernels are zeroed, since all kernels are summed below.
      for(int j = 1; j < 20; j++) {
        for(int k = 0; k < kernels[j].length; k++) kernels[j][k] = 0;
      }
    }
    else {
      // Here we design the convolution kernels. First, look for uniform
      // runs of gain.
      for(int j = 0; j < 20; j++) {
        // Special handling for first band.
        if(j == 0) {
          // Find the end of a run of uniform gain.
          while(j < 19 &&
            owner.equalizer.getBandGain(j) ==
            owner.equalizer.getBandGain(j + 1)) {
            // Bands inside the run get no kernel of their own.
            for(int k = 0; k < kernels[j].length; k++) kernels[j][k] = 0;
            // Advancing j here also advances the outer loop, so a run of equal gains is covered by
            // the single kernel designed at its last band.
            j++;
          }
          // This is the first band, so use low-pass.
          FilterDesigner.designLowPass(kernels[j], bandHighEdges[j],
            nyquist);
        }
        // Special handling for last band.
        else if(j == 19)
          FilterDesigner.designHighPass(kernels[j], bandLowEdges[j],
            nyquist);
        else {
          // Find the start of a run of uniform gain.
          final float startFrequency = bandLowEdges[j];
          // Find the end of the run of uniform gain.
          while(j < 19 &&
            owner.equalizer.getBandGain(j) ==
            owner.equalizer.getBandGain(j + 1)) {
            // Bands inside the run get no kernel of their own.
            for(int k = 0; k < kernels[j].length; k++) kernels[j][k] = 0;
            // The run can reach band 19, in which case one high-pass kernel spans from the run's
            // start to the top of the spectrum.
            j++;
          }
          // The last band needs special handling.
          if(j == 19)
            FilterDesigner.designHighPass(kernels[j], startFrequency,
              nyquist);
          else {
            // We can use the bandHighEdges here, since they line up
            // exactly with the bandLowEdges of the following band.
            FilterDesigner.designBandStop(kernels[j], startFrequency,
              bandHighEdges[j], nyquist);
          }
        }
      }
    }
    // Combine kernels.
    if(outputSpectrum == null) outputSpectrum = new float[kernelLength];
    else if(outputSpectrum.length != kernelLength) {
      // Reallocate only on a length change; the loop below clears the array, since the sum
      // accumulates into it.
      outputSpectrum = new float[kernelLength];
    }
    // Sum the kernels, each scaled by the gain of its band.
    for(int i = 0; i < kernelLength; i++) {
      outputSpectrum[i] = 0;
    }
    for(int i = 0; i < 20; i++) {
      final float magnitude =
        (float)Math.pow(10, owner.equalizer.getBandGain(i) / 20.0f);
      for(int j = 0; j < kernelLength; j++)
        outputSpectrum[j] += magnitude * kernels[i][j];
    }
    final Rectangle bounds = getBounds();
    g.setColor(EffectGraph.BACKGROUND);
    g.fillRect(0, 0, bounds.width, bounds.height);
    g.setColor(EffectGraph.GRID);
    g.setFont(EffectFont.SMALLFONT);
    final Rectangle2D referenceBounds = g.getFontMetrics().getStringBounds(
      new PackedStringDecoder(new long[] {-5127168551052715050L,
        918055907388226860L}).toString(), g);
    // The reference string sizes the left column of dB labels, with 5 pixels of padding.
    final int dBColumnWidth = (int)referenceBounds.getWidth() + 5;
    final int lineHeight = (int)referenceBounds.getHeight();
    final LineMetrics referenceLineMetrics = g.getFontMetrics().
      getLineMetrics(new PackedStringDecoder(new long[] {-5127168551052715050L,
        918055907388226860L}).toString(), g);
    final int lineDescent = (int)(referenceLineMetrics.getHeight() -
      referenceLineMetrics.getAscent());
    // Draw frequency scales, both from the equalizer sliders and a
    // logarithmic frequency scale.
    final float sliderDistance = (bounds.width - dBColumnWidth) / 20.0f;
    // The plot leaves a 16-pixel margin at top and bottom and is split into four equal dB steps,
    // so five grid lines are drawn.
    final float centeredHeight = (bounds.height - 32) / 4.0f;
    for(int i = 0; i < 20; i++) {
      g.drawLine((int)(sliderDistance * i) + dBColumnWidth, 16,
        (int)(sliderDistance * i) + dBColumnWidth, bounds.height - 16);
      String frequencyLabel;
      if(i == 0) frequencyLabel = "0 Hz";
      else if(GraphicEqualizer.BAND_FREQUENCIES[i - 1] < 1000) {
        frequencyLabel =
          Integer.toString((int)GraphicEqualizer.BAND_FREQUENCIES[i - 1]);
      }
      else {
        // The kHz unit is printed only on the first label at or above 1000 Hz; later labels show
        // the number alone. This reads entry i - 2, so entry 0 must be below 1000 or index -1
        // would be reached.
        if(GraphicEqualizer.BAND_FREQUENCIES[i - 2] < 1000)
          frequencyLabel = Float.toString(
            (int)(GraphicEqualizer.BAND_FREQUENCIES[i - 1] / 100.0f) / 10.0f) +
            " kHz";
        else frequencyLabel = Float.toString(
          (int)(GraphicEqualizer.BAND_FREQUENCIES[i - 1] / 100.0f) / 10.0f);
      }
      g.drawString(frequencyLabel, (int)(sliderDistance * i) + dBColumnWidth -
        (int)g.getFontMetrics().getStringBounds(frequencyLabel, g).getWidth() /
        2, bounds.height - 2);
    }
    // Closing vertical line at the right edge of the last band column.
    g.drawLine((int)(sliderDistance * 20.0f) + dBColumnWidth,
      16, (int)(sliderDistance * 20.0f) + dBColumnWidth,
      bounds.height - 16);
    // Draw response strings.
    String response;
    for(int i = 0; i <= 4; i++) {
      switch(i) {
        case 0: response = new PackedStringDecoder(new long[] {5462967942461503408L,
          2202343984928772763L}).toString(); break;
        case 1: response = new PackedStringDecoder(new long[] {8280499429218539796L,
          -28357258441337159L}).toString(); break;
        case 2: response = new PackedStringDecoder(new long[] {4222310523272529009L,
          -7989265984188257852L}).toString(); break;
        case 3: response = new PackedStringDecoder(new long[] {
          -2172824499085594773L, 4595795128259984667L}).toString();
          break;
        case 4: response = new PackedStringDecoder(new long[] {
          -1801688772856132827L, 1847902402759260591L}).toString(); break;
        default: response = new PackedStringDecoder(new long[] {
          5462967942461503408L, 2202343984928772763L}).toString();
      }
      g.drawLine(dBColumnWidth, (int)(centeredHeight * i) + 16, bounds.width,
        (int)(centeredHeight * i) + 16);
      g.drawString(response, dBColumnWidth - (int)g.getFontMetrics().
        getStringBounds(response, g).getWidth() - 2,
        (int)(centeredHeight * i) + (lineHeight - lineDescent) / 2 + 16);
    }
    // Plot curve.
    g.setColor(EffectGraph.FOREGROUND);
    float lastY = 0;
    for(int i = dBColumnWidth; i < bounds.width; i++) {
      float effectiveFrequency;
      // Below the first band, use a logarithmic scale starting at 20 Hz.
      if(i - dBColumnWidth <= sliderDistance) {
        effectiveFrequency = (float)(20 *
          Math.pow(GraphicEqualizer.BAND_FREQUENCIES[0] / 20.0f,
          (i - dBColumnWidth) / sliderDistance));
      }
      // Above it, use the frequencies from the equalizer bands.
      else {
        // We use the values from the bands to interpolate between them.
        final int index = (int)((i - dBColumnWidth) / sliderDistance);
        // Each later column interpolates logarithmically between adjacent band frequencies; index
        // reaches at most 19, so BAND_FREQUENCIES needs at least 20 entries for the rightmost
        // pixels.
        effectiveFrequency = (float)
          (GraphicEqualizer.BAND_FREQUENCIES[index - 1] *
          Math.pow(GraphicEqualizer.BAND_FREQUENCIES[index] /
          GraphicEqualizer.BAND_FREQUENCIES[index - 1],
          (i - dBColumnWidth - index * sliderDistance) / sliderDistance));
      }
      // Only draw the line where frequencies make sense.
      if(effectiveFrequency < 20 ||
        effectiveFrequency > owner.format.getSampleRate() / 2) continue;
      float dBVolume =
        FilterDesigner.magnitudeAt(outputSpectrum, effectiveFrequency,
        owner.format.getSampleRate());
      // A zero magnitude gives negative infinity here, which maps far below the plot.
      dBVolume = (float)(20.0f * Math.log10(dBVolume));
      dBVolume += 20;
      // After the +20 offset, 40 dB of range spans the plot height: +20 dB maps to y = 16 and -20
      // dB to y = height - 16.
      dBVolume = (40.0f - dBVolume) * (bounds.height - 32) / 40.0f + 16;
      // No segment is drawn from the first column, since lastY holds no earlier point yet; skipped
      // frequencies leave lastY from the last drawn column.
      if(i > dBColumnWidth) {
        // Draw two lines to make the curve a little bolder.
        g.drawLine(i - 1, (int)lastY, i,
          (int)FilterDesigner.roundTo(dBVolume, 0));
        g.drawLine(i - 1, (int)lastY - 1, i,
          (int)FilterDesigner.roundTo(dBVolume, 0) - 1);
      }
      lastY = (int)FilterDesigner.roundTo(dBVolume, 0);
    }
  }
}
