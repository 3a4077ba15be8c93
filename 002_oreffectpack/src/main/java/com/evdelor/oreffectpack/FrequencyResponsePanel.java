package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectFont;
import com.evdelor.oreffect.EffectGraph;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JPanel;

/**
 * Draws the gain curve of the band-pass filter on a logarithmic frequency axis, from the panel's
 * current filter on every repaint. As in BandPassFilter, highCutoff sets the centre of the band
 * (prewarped) and lowCutoff its width, for a Butterworth prototype of the filter's order.
 */
final class FrequencyResponsePanel
extends JPanel
{

  // outside dependencies
  private BandPassFilterPanel panel;
  
  // band frequencies
  private float[] bandFrequencies;

  
  /**
   * The filter argument is used only for the tooltip; the curve is drawn from the panel's filter
   * and format on each repaint.
   */
  public FrequencyResponsePanel(BandPassFilterPanel panel,
                                BandPassFilter filter)
  {
    super();
    this.panel = panel;
    // Ten band values fill the ten grid columns; column i is labelled with entry i-1, so the last
    // entry, 20000, never becomes a label.
    bandFrequencies = new float[] {40.0f, 80.0f, 160.0f, 320.0f, 630.0f, 1260.0f, 2520.0f, 5030.0f, 10020.0f, 20000.0f};
    setBackground(EffectGraph.BACKGROUND);
    // The tooltip text comes from the filter's translator at construction and is not refreshed
    // later.
    setToolTipText(filter.translator.lookupValue(new PackedStringDecoder(new long[] {2539137790830454342L, -7362363944689601727L, -7297810537185161543L, -9038201976475941930L, 6379471074152548088L}).toString()));
  }

  @Override
  public final void paintComponent(Graphics g)
    {
    int CUT;
    Rectangle r = getBounds();
    g.setColor(EffectGraph.BACKGROUND);
    g.fillRect(0, 0, r.width, r.height);
    g.setColor(EffectGraph.GRID);
    g.setFont(EffectFont.SMALLFONT);
    // The left margin is the width of the widest axis label plus 5 pixels, so labels fit left of
    // the grid.
    CUT = (int)g.getFontMetrics()
                       .getStringBounds(new PackedStringDecoder(new long[] {-5127168551052715050L, 918055907388226860L}).toString(), g)
                       .getWidth() + 5;
    int textHeight = (int)g.getFontMetrics()
                       .getStringBounds(new PackedStringDecoder(new long[] {-5127168551052715050L, 918055907388226860L}).toString(), g)
                       .getHeight();
    // Descent is line height minus ascent, used below to centre labels vertically on their grid
    // lines.
    int descent = (int)(g.getFontMetrics()
                    .getLineMetrics(new PackedStringDecoder(new long[] {-5127168551052715050L, 918055907388226860L}).toString(), g)
                    .getHeight()
                  - g.getFontMetrics().getLineMetrics(new PackedStringDecoder(new long[] {-5127168551052715050L, 918055907388226860L}).toString(), g)
                      .getAscent());
    // Plot width to the right of the label margin, over which the ten columns and the log
    // frequency axis are spread.
    float w = r.width - CUT;
    // Four bands between a 16-pixel top margin and a 16-pixel bottom margin.
    float h = (r.height - 32) / 4.0f;
    // Columns sit w/10 apart, starting at the left margin.
    for (int i = 0; i < 10; i++)
      {
      String s;
      // Only the first kHz value gets the " kHz" suffix; later ones show a bare number with one
      // decimal, as 5030 gives "5.0".
      if (i == 0)
        s = "0 Hz";
      else if (bandFrequencies[i - 1] < 1000.0f)
        s = Integer.toString((int)bandFrequencies[i - 1]);
      else if (bandFrequencies[i - 2] < 1000.0f)
        s = Float.toString((int)(bandFrequencies[i - 1] / 100.0f) / 10.0f) + " kHz";
      else
        s = Float.toString((int)(bandFrequencies[i - 1] / 100.0f) / 10.0f);
      g.drawString(s,
                   (int)(w / 10.0f *i) + CUT - (int)g.getFontMetrics().getStringBounds(s, g).getWidth() / 2,
                   r.height - 2);
      g.drawLine((int)(w / 10.0f * i) + CUT,
                 16,
                 (int)(w / 10.0f * i) + CUT,
                 r.height - 16);
      }
    // Closing vertical line on the right edge of the grid.
    g.drawLine((int)w + CUT, 16, (int)w + CUT, r.height - 16);

    // Five horizontal lines, 0 to 4, bound the four bands of height h.
    for (int j = 0; j <= 4; j++)
      {
      String s;
      switch (j)
        {
        default: s = new PackedStringDecoder(new long[] {-5127168551052715050L, 918055907388226860L}).toString(); break;
        case 0:  s = new PackedStringDecoder(new long[] {-5127168551052715050L, 918055907388226860L}).toString(); break;
        case 1:  s = new PackedStringDecoder(new long[] {4222310523272529009L, -7989265984188257852L}).toString(); break;
        case 2:  s = new PackedStringDecoder(new long[] {-1801688772856132827L, 1847902402759260591L}).toString(); break;
        case 3:  s = new PackedStringDecoder(new long[] {8197269404159028700L, 5210903225818109205L}).toString(); break;
        case 4:  s = new PackedStringDecoder(new long[] {-5760909321496209766L, -7393614502875714750L}).toString(); break;
        }
      // Labels are right-aligned 2 pixels left of the grid and vertically centred on their line.
      g.drawString(s,
                   CUT
                   - (int)g.getFontMetrics()
                             .getStringBounds(s, g)
                             .getWidth()
                   - 2,
                   (int)(h * j) + ((textHeight - descent) / 2) + 16);
      g.drawLine(CUT,
                 (int)(h * j) + 16,
                 r.width,
                 (int)(h * j) + 16);
      }

    g.setColor(EffectGraph.FOREGROUND);

    // Starts at the top of the panel, so the skip test passes at the first column, which then only
    // records its y.
    int lastY = 0;
            
    for (int k = CUT; k < r.width; k++)
      {
      // Maps the plot width onto 20 Hz to 20 kHz logarithmically: at the left edge 20*1000^0 = 20,
      // at the right edge 20*1000^1 = 20000.
      double frequency = 20.0 * Math.pow(1000.0, (k - CUT) / w);
      if (frequency < 20.0 || frequency > 20000.0)
        {
        // do nothing
        }
      else
        {
        // At the band centre omega equals c, so x is 0, the magnitude is 1 and val is 0 dB. That
        // gives dB 20 and y 16 + (height - 32) / 4, the second horizontal line.
        float val = (float)(20 * Math.log10(magnitudeAt(frequency)));
        // Shifts the gain so 20 dB sits at the top and -60 dB at the bottom; an 80 dB span fills
        // the height.
        float dB = 80 - (val + 60);
        // A gain of -60 dB gives dB 80 and lands on the bottom line at height - 16.
        float y = 16.0f + dB * (r.height - 32) / 80.0f;
            
        // Skips drawing only when both this point and the previous one lie below the bottom grid
        // line, so a curve leaving the grid still reaches its edge.
        if (!(y <= r.height - 16 || lastY <= r.height - 16))
          {
          // nothing to do 
          }
        else // plot the line
          {
          // The first column has no previous point to join.
          if (k > CUT)
            {
            // Points below the grid are drawn on the bottom line; points above the top are not
            // clamped.
            g.drawLine(k - 1, Math.min(lastY, r.height - 16), k, (int)Math.min(FilterDesigner.roundTo(y, 0), r.height - 16));
            // A second line one pixel above doubles the stroke thickness.
            g.drawLine(k - 1, Math.min(lastY - 1, r.height - 16), k, (int)Math.min(FilterDesigner.roundTo(y, 0) - 1, r.height - 16));
            }
          }
        // lastY keeps the unclamped rounded y even when nothing is drawn, so the next segment
        // starts from the true previous point.
        lastY = (int)FilterDesigner.roundTo(y, 0);
        }
      }
}

  /**
   * |H| = 1 / sqrt(1 + ((W^2 - c^2) / (p W))^(2n)) with W = 2 tan(pi f / fs), c the prewarped
   * centre, p the band width and n the order.
   */
  private double magnitudeAt(double hertz)
  {
  // The band width p is not prewarped, unlike the centre c and the frequency omega.
  double rate = panel.format.getSampleRate();
  double omega = 2.0 * Math.tan(Math.PI * hertz / rate);
  double c = 2.0 * Math.tan(Math.PI * panel.filter.highCutoff / rate);
  double p = 2.0 * Math.PI * panel.filter.lowCutoff / rate;
  double x = (omega * omega - c * c) / (p * omega);
  // Raising x squared to the order gives x^(2n) without depending on the sign of x, so frequencies
  // below and above the centre are treated alike.
  return 1.0 / Math.sqrt(1.0 + Math.pow(x * x, panel.filter.order));
  }
  
}
