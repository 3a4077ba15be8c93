/*
 * Swing panel that paints a time ruler in up to three layers: short marks, taller marks labelled
 * tick:bar, and full-height bar lines labelled with bar numbers. Each layer is drawn only when its
 * mark spacing in pixels is wide enough. Spacings come from the TempoSettings timeline and one of
 * three pixel scales chosen by the scale byte, and are shifted by scrollPosition. Painting also
 * records markerOffset and markerSpacing for the finest layer drawn. Persistence writes scroll
 * position, scale and timeline, and loading also accepts an older layout.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public final class RulerPanel
  extends JPanel
  implements Persistable
{
  public double scrollPosition;
  public double markerOffset;
  /**
   * Recomputed on every paint and not written by saveTo, like markerOffset.
   */
  public transient double markerSpacing;
  private byte scale;
  public TempoSettings timeline;
  
  public RulerPanel(byte scale)
  {
    setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-6059145782674452608L, 4323584972445926043L, -2954455056870757981L, -8439360112807734543L}).toString()));
    // Draws a one-pixel bottom line, brighter than the background on dark themes and darker on
    // light ones.
    if (ThemeManager.darkFlags[ThemeManager.themeIndex]) {
      setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, getBackground().brighter()));
    } else {
      setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, getBackground().darker()));
    }
    scrollPosition = 0.0D;
    this.scale = scale;
    markerOffset = 0.0D;
    markerSpacing = 0.0D;
    
    timeline = new TempoSettings();
  }
  

  public final TempoSettings getTimeline()
  {
    return timeline;
  }
  

  @Override
  public final boolean saveTo(WriteInterface output)
  {
    try
    {
      output.writeDouble(scrollPosition);
      output.writeByte(scale);
      if (timeline.saveTo(output)) {
        return true;
      }
      return false;
    }
    catch (IOException e)
    {
      ErrorLog.logMessage(new LongStringDecoder(new long[]{5251371067266391764L, 1111580472735648892L, 1776455430098376852L, 7797578405247773811L, -6722682643311879559L, -5951260949244730105L}).toString() + e);

    }
    return false;
  }
  

  @Override
  public final boolean loadFrom(ReadInterface input)
  {
    try
    {
      scrollPosition = input.readDouble();
      
      // Streams with a stored version below 3.0 hold a boolean here instead of a byte: true
      // becomes scale 3, false becomes 0.
      if (DoubleCodec.fileVersion < 3.0D)
      {

        boolean fileLarge = input.readBoolean();
        if (fileLarge) {
          scale = 3;
        } else {
          scale = 0;
        }
      }
      else {
        scale = input.readByte();
      }
      // The timeline is read last to match the write order in saveTo.
      if (timeline.loadFrom(input)) {
        return true;
      }
      return false;
    }
    catch (IOException e) {
      ErrorLog.logMessage(new LongStringDecoder(new long[]{7785084454219809852L, -4008788072550025288L, -2192879415876483783L, 4125001204675923609L, -1936093659173457621L, -5365374439512456838L}).toString() + e);
    }
    
    return false;
  }
  

  @Override
  public final boolean release()
  {
    return true;
  }
  

  @Override
  public final void paintComponent(Graphics graphics)
  {
    super.paintComponent(graphics);
    

    Rectangle clip = graphics.getClipBounds();
    
    graphics.setFont(Theme.largeFont);
    
    if (Theme.flatBorders) {
      graphics.setColor(Theme.foreground);
    }
    Insets insets = getInsets();
    

    // Although named per second, all three values are pixel distances between successive marks of
    // their layer.
    double secondsPerPixel;
    double secondsPerTick;
    double secondsPerBar;
    // Scale 3 selects the tertiary rate, 1 the secondary, and any other value, such as 0 or 2, the
    // primary.
    if (scale == 3)
    {
      // Example: measureLength 500000, numerator 4, tickResolution 4, pixelScale 100 gives marks
      // 12.5 px apart, the middle layer 50 px and bars 200 px.
      secondsPerTick = (double) timeline.measureLength / timeline.numerator * ProgressData.tertiaryRate.pixelScale / 1000000.0D;
      secondsPerPixel = timeline.measureLength * ProgressData.tertiaryRate.pixelScale / 1000000.0D;
      secondsPerBar = (double) timeline.measureLength * timeline.tickResolution * ProgressData.tertiaryRate.pixelScale / 1000000.0D;
    } else {
      if (scale == 1)
      {
        secondsPerTick = (double) timeline.measureLength / timeline.numerator * ProgressData.secondaryRate.pixelScale / 1000000.0D;
        secondsPerPixel = timeline.measureLength * ProgressData.secondaryRate.pixelScale / 1000000.0D;
        secondsPerBar = (double) timeline.measureLength * timeline.tickResolution * ProgressData.secondaryRate.pixelScale / 1000000.0D;
      } else {
        secondsPerTick = (double) timeline.measureLength / timeline.numerator * ProgressData.primaryRate.pixelScale / 1000000.0D;
        secondsPerPixel = timeline.measureLength * ProgressData.primaryRate.pixelScale / 1000000.0D;
        secondsPerBar = (double) timeline.measureLength * timeline.tickResolution * ProgressData.primaryRate.pixelScale / 1000000.0D;
      }
    }
    // The -1 values mean nothing has been set yet. The later layers write only while the offset is
    // still negative, so the finest layer drawn keeps its values.
    markerSpacing = -1.0D;
    markerOffset = -1.0D;
    


    // The short-mark layer appears only when those marks are more than 3 pixels apart.
    if (secondsPerTick > 3.0D)
    {

      double spanOffset = scrollPosition;
      // Reduces the scroll position to the part inside one mark interval: with an interval of
      // 0.125 and scroll 0.3, spanOffset ends at 0.05 and markerOffset at 0.075.
      while (spanOffset > timeline.measureLength / (timeline.numerator * 1000000.0D)) {
        spanOffset -= timeline.measureLength / (timeline.numerator * 1000000.0D);
      }
      markerOffset = (timeline.measureLength / (timeline.numerator * 1000000.0D) - spanOffset);
      markerSpacing = (timeline.measureLength / (timeline.numerator * 1000000.0D));
      
      double scrollPixels;
      if (scale == 3) {
        scrollPixels = spanOffset * ProgressData.tertiaryRate.pixelScale;
      } else {
        if (scale == 1) {
          scrollPixels = spanOffset * ProgressData.secondaryRate.pixelScale;
        } else {
          scrollPixels = spanOffset * ProgressData.primaryRate.pixelScale;
        }
      }
      // Starts one spacing in from the left, less the scrolled remainder in pixels, and stops once
      // x reaches the clip width; every x is shifted by the left inset.
      int x = (int)(secondsPerTick - scrollPixels);
      int ticks = 0;
      for (; x < clip.width;
          x = (int)(secondsPerTick * ticks - scrollPixels)) {
        graphics.drawLine(x + insets.left, 14, x + insets.left, 19);
        ticks++;
      }
    }
    

    // The middle layer is drawn above 5 pixels of spacing, but its labels appear only above 20
    // pixels and never on the first mark.
    if (secondsPerPixel > 5.0D)
    {
      int tick = 0;
      int bar = 0;
      double scrollPixels = scrollPosition;
      // Counts the whole bars before the scroll position, then the beats within the last bar, to
      // get the starting label.
      while (scrollPixels > (double) timeline.measureLength * timeline.tickResolution / 1000000.0D) {
        scrollPixels -= (double) timeline.measureLength * timeline.tickResolution / 1000000.0D;
        bar++;
      }
      while (scrollPixels > timeline.measureLength / 1000000.0D) {
        scrollPixels -= timeline.measureLength / 1000000.0D;
        tick++;
      }
      if (markerOffset < 0.0D) {
        markerOffset = (timeline.measureLength / 1000000.0D - scrollPixels);
        markerSpacing = (timeline.measureLength / 1000000.0D);
      }
      double offset;
      if (scale == 3) {
        offset = scrollPixels * ProgressData.tertiaryRate.pixelScale;
      } else {
        if (scale == 1) {
          offset = scrollPixels * ProgressData.secondaryRate.pixelScale;
        } else {
          offset = scrollPixels * ProgressData.primaryRate.pixelScale;
        }
      }
      int x = (int)(secondsPerPixel - offset);
      int marche = 0;
      for (; x < clip.width;
          x = (int)(secondsPerPixel * marche - offset)) {
        graphics.drawLine(x + insets.left, 12, x + insets.left, 19);
        if ((marche > 0) && (secondsPerPixel > 20.0D))
        {


          String s = Integer.toString(tick) + ":" + Integer.toString(bar);
          // Shifts the text left by about half its width, so "2:3" moves 7 pixels, and draws it
          // above the mark.
          graphics.drawString(s, x - s.length() * 5 / 2 + insets.left, 11);
        }
        marche++;
        tick++;
        // The tick count wraps to 1 and advances the bar once it passes tickResolution, so with 4
        // the labels run 3, 4, then 1 of the next bar.
        if (tick > timeline.tickResolution)
        {
          tick = 1;
          bar++;
        }
      }
    }
    

    // Bar lines are drawn above 5 pixels of spacing and span the full ruler height.
    if (secondsPerBar > 5.0D)
    {
      int bar = 0;
      
      double scrollPixels = scrollPosition;
      while (scrollPixels > (double) timeline.measureLength * timeline.tickResolution / 1000000.0D) {
        scrollPixels -= (double) timeline.measureLength * timeline.tickResolution / 1000000.0D;
        bar++;
      }
      if (markerOffset < 0.0D) {
        markerOffset = ((double) timeline.measureLength * timeline.tickResolution / 1000000.0D - scrollPixels);
        markerSpacing = ((double) timeline.measureLength * timeline.tickResolution / 1000000.0D);
      }
      double offset;
      if (scale == 3) {
        offset = scrollPixels * ProgressData.tertiaryRate.pixelScale;
      } else {
        if (scale == 1) {
          offset = scrollPixels * ProgressData.secondaryRate.pixelScale;
        } else {
          offset = scrollPixels * ProgressData.primaryRate.pixelScale;
        }
      }
      int x = (int)(secondsPerBar - offset);
      int label = 0;
      for (; x < clip.width;
          x = (int)(label * secondsPerBar - offset)) {
        graphics.drawLine(x + insets.left, 1, x + insets.left, 19);
        // Bar numbers are drawn only when the middle layer is unlabelled (spacing up to 20 px), so
        // at most one layer draws labels at a time.
        if ((label > 0) && (secondsPerPixel <= 20.0D) && (secondsPerBar > 20.0D))
        {
          String s = Integer.toString(bar);
          // Ends the text about 2 pixels left of the line, assuming roughly 5 pixels per
          // character.
          graphics.drawString(s, x - s.length() * 5 - 2 + insets.left, 11);
        }
        label++;
        bar++;
      }
    }
  }
}
