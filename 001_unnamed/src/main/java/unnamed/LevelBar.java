/*
 * A narrow coloured bar panel that holds one double value. It saves and loads that value through
 * the stream interfaces. The value is converted to and from pixels with the pixel scale of one of
 * three ProgressData rates, chosen by the unit byte. The bar's colour is fixed at construction:
 * red when paused, yellow otherwise.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.awt.Color;
import java.awt.Dimension;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public final class LevelBar extends JPanel {
  public double value = 0;
  private byte unit; /* selects which rate's pixel scale converts the value */
  public boolean highlighted;

  public LevelBar(byte unit, boolean isPaused) {
    this.unit = unit;
    this.highlighted = false;
    if(isPaused == true) {
      setForeground(Color.red);
      setBorder(BorderFactory.createLineBorder(Color.red));
    }
    else {
      setForeground(Color.yellow);
      setBorder(BorderFactory.createLineBorder(Color.yellow));
    }
    // The bar is always 2 pixels wide, with a height of 50 to 2000 pixels.
    setMinimumSize(new Dimension(2, 50));
    setMaximumSize(new Dimension(2, 2000));
    setOpaque(true);
  }

  /**
   * Returns false after logging the IOException, and it does not retry. The caller must check the
   * result.
   */
  public final boolean write(WriteInterface stream) {
    try {
      stream.writeDouble(value);
    } catch(IOException e) {
      ErrorLog.logMessage(new LongStringDecoder(new long[] {167126667265682274L, 5456652446545525580L, 6226530634457691737L, 5513893548375349140L, -9121878761129573480L}).toString() + e);
      return false;
    }
    return true;
  }

  public final boolean read(ReadInterface stream) {
    try {
      // value changes only if readDouble succeeds. On failure the old value and the current
      // display stay as they were.
      value = stream.readDouble();
      revalidate();
      repaint();
    } catch(IOException e) {
      ErrorLog.logMessage(new LongStringDecoder(new long[] {4087399596606017214L, -2611455206025037195L, -757317511034896235L, -5130634979747524795L, -6142983685349301632L}).toString() + e);
      return false;
    }
    return true;
  }

  /**
   * unit 3 selects the tertiary rate and unit 1 the secondary rate; any other unit uses the
   * primary rate. The cast truncates toward zero, so a value of 1.9 at scale 10 gives 19, and at
   * scale 1 gives 1.
   */
  public final int getScaledValue() {
    if(unit == 3)
      return (int)(value * ProgressData.tertiaryRate.pixelScale);
    if(unit == 1)
      return (int)(value * ProgressData.secondaryRate.pixelScale);
    return (int)(value * ProgressData.primaryRate.pixelScale);
  }

  /**
   * This is the inverse of getScaledValue, using the same unit-to-rate choice. Because
   * getScaledValue truncates, a round trip can lose the fractional part of the original value.
   */
  public final void setScaledValue(int i) {
    if(unit == 3)
      setValue(i / ProgressData.tertiaryRate.pixelScale);
    else if(unit == 1)
      setValue(i / ProgressData.secondaryRate.pixelScale);
    else
      setValue(i / ProgressData.primaryRate.pixelScale);
  }

  public final void setValue(double value) {
    this.value = value;
    revalidate();
    repaint();
  }
}
