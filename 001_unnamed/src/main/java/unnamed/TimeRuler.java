/*
 * Draws a horizontal time ruler whose tick spacing follows the pixel scale of the rate picked by
 * the track type: 3 uses the tertiary rate, 1 the secondary and any other value the primary.
 * paintComponent chooses a round step of about 80 pixels, shifts the ticks by the public offset,
 * and labels every fifth tick with its time. The constructor fixes the track type and sets a
 * one-pixel bottom border that is lighter than the background on a dark theme and darker
 * otherwise.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Time ruler
 */
public final class TimeRuler extends JPanel {
    private byte trackType;
    public double offset;

    /**
     * Class constructor
     *
     * @param newType Track type
     */
    public TimeRuler(byte newType) {
        super();
        setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{
                7575483594612426629L, -5276435703440798890L, -1666358891003182485L,
                8876382935740804195L
        }).toString()));
        if (ThemeManager.darkFlags[ThemeManager.themeIndex])
            setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0,
            getBackground().brighter()));
        else
            setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0,
            getBackground().darker()));
        trackType = newType;
        offset = 0;
    }

    /**
     * Overridden paint function
     *
     * @param g Graphics context to paint to
     */
    @Override
    public final void paintComponent(Graphics g) {
        super.paintComponent(g);
        Rectangle clip = g.getClipBounds();
        final double markDistance = 80.0;
        double timeStep, measureBase = 1.0;
        double markerLength = 7.0;
        String timeString;
        g.setFont(Theme.largeFont);
        if (Theme.flatBorders)
            g.setColor(Theme.foreground);
        Insets insets = getInsets();
        // The step is the time spanned by 80 pixels; the same track-type choice is made again
        // below for the drawing rate.
        timeStep = markDistance / ProgressData.primaryRate.pixelScale;
        if (trackType == 3)
            timeStep = markDistance / ProgressData.tertiaryRate.pixelScale;
        if (trackType == 1)
            timeStep = markDistance / ProgressData.secondaryRate.pixelScale;

        // Scales the step to an integer from 1 to 10 and keeps the power of ten in measureBase,
        // then rounds up to a multiple of 5. At a pixel scale of 100, 0.8 becomes 8 with
        // measureBase 10, then 10, then 1.0 after division. At a scale of 2, 40 becomes 4 with
        // measureBase 0.1, then 5, then 50.
        if (timeStep > 1) {
            timeStep = (int) timeStep;
            // Scale time step
            while (timeStep > 10) {
                timeStep = (int) timeStep / 10;
                measureBase = measureBase / 10;
            }
        }
        else if (timeStep < 1) {
            while (timeStep < 1) {
                timeStep = timeStep * 10;
                measureBase = measureBase * 10;
            }
        }
        timeStep = (int) timeStep;

        // Small step must be multiplied by 5.0 to get the large step
        while (timeStep % 5 != 0)
            timeStep++;

        // Adjust relative measure
        timeStep = timeStep / measureBase;

        // Each large step holds five minor ticks, so a 1.0 step gives ticks every 0.2.
        double measureStep = timeStep / 5.0;
        int baseStep = 0;
        double tempOffset = offset;
        // baseStep counts the whole minor steps inside the offset, and tempOffset keeps the
        // remainder that shifts the first tick left.
        while (tempOffset > measureStep) {
            tempOffset = tempOffset - measureStep;
            baseStep++;
        }

        // Calculate the scaling of the screen
        double rate = ProgressData.primaryRate.pixelScale;
        if (trackType == 3)
            rate = ProgressData.tertiaryRate.pixelScale;
        else if (trackType == 1)
            rate = ProgressData.secondaryRate.pixelScale;

        int currentTime = 0;
        int currentPosition = (int) (rate * (measureStep - tempOffset));
        while (currentPosition < clip.width) {
            // Only ticks whose absolute index is a multiple of 5 get a label and the longer
            // 7-pixel marker; the tick at currentTime 0 is never labelled.
            if ((currentTime > 0) && ((baseStep + currentTime) % 5 == 0)) {
                // Determine whether to print measure or 0 placeholders
                double displayPosition = (baseStep + currentTime) * measureStep;
                // Times of a minute or more show as minutes:seconds, with the seconds rounded to
                // the measureBase resolution, but never coarser than whole seconds.
                int minutes = (int) displayPosition / 60;
                displayPosition = ErrorLog.roundTo((displayPosition -
                        minutes * 60) * Math.max(measureBase, 1.0), 0) / Math.max(measureBase, 1.0);
                if (minutes > 0) {
                    timeString = Integer.toString(minutes);
                    timeString += ":";
                    // Pads seconds below ten, so 65 seconds reads "1:05.0".
                    if (displayPosition < 10)
                        timeString += "0";
                    timeString += Double.toString(displayPosition);
                }
                else
                    timeString = Double.toString(displayPosition);
                double compareScale = measureBase / 10.0;
                while (compareScale > 1.0) {
                    if ((int) (displayPosition * compareScale) == displayPosition * compareScale)
                        timeString += "0";
                    compareScale /= 10.0;
                }
                markerLength = 7;
                g.drawLine(
                currentPosition + insets.left, 20 - (int) markerLength - 1,
                currentPosition + insets.left, 19);
                // Centres the text by assuming about 5 pixels per character.
                g.drawString(timeString, 
                currentPosition - timeString.length() * 5 / 2 + insets.left, 11);
            }
            else {
                markerLength = 5;
                g.drawLine(
                currentPosition + insets.left, 20 - (int) markerLength - 1,
                currentPosition + insets.left, 19);
            }
            currentTime += 1;
            // Positions are computed from the tick count each time rather than added up, so
            // rounding errors do not build up across the ruler.
            currentPosition = (int)
                    (rate * ((measureStep * currentTime) - tempOffset));
        }
    }
}
