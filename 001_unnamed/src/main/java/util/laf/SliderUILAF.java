/*
 * Draws sliders with a one-line track and a filled pentagon thumb in Theme colors. BasicSliderUI
 * lays out trackRect and thumbRect before the paint methods here read them, and the thumb is fixed
 * at 16 by 20 pixels.
 */
package util.laf;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSliderUI;

import unnamed.Theme;

public class SliderUILAF extends BasicSliderUI {

    // ########
    // CONSTRUCTORS
    // ########

    public SliderUILAF(JSlider b) {
        super(b);
    }

    // ########
    // METHODS
    // ########

    public static ComponentUI createUI(JComponent c) {
        return new SliderUILAF((JSlider) c);
    }

    /**
     * Returned for both orientations, so a vertical thumb is also 16 wide and 20 tall.
     */
    protected Dimension getThumbSize() {
        return new Dimension(16, 20);
    }

    public void paintTrack(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        g2.setPaint(Theme.disabledForeground);
        // The track is a single line through the middle of trackRect, drawn in the disabled
        // foreground color.
        if (slider.getOrientation() == JSlider.HORIZONTAL) {
            g2.drawLine(trackRect.x, trackRect.y + (trackRect.height / 2),
                    trackRect.x + (trackRect.width), trackRect.y + (trackRect.height / 2));
        } else {
            g2.drawLine(trackRect.x + (trackRect.width / 2), trackRect.y,
                    trackRect.x + (trackRect.width / 2), trackRect.y + (trackRect.height));
        }
    }

    public void paintThumb(Graphics g) {
        if (slider.getOrientation() == JSlider.HORIZONTAL) {
            Graphics2D g2 = (Graphics2D) g;
            int newHeight = Math.min(thumbRect.width, thumbRect.height);
            GeneralPath p = new GeneralPath(GeneralPath.WIND_EVEN_ODD);
            // For a 16 by 20 thumb, newHeight is 16 and the side offset is 0. That gives corners
            // (4,2), (12,2), (12,8), (8,16) and (4,8) relative to thumbRect: a pentagon whose tip
            // points down at the center.
            p.moveTo(thumbRect.x + 4 + (thumbRect.width - newHeight) / 2, thumbRect.y + 2);
            p.lineTo(thumbRect.x + thumbRect.width - 4 - (thumbRect.width - newHeight) / 2, thumbRect.y + 2);
            p.lineTo(thumbRect.x + thumbRect.width - 4 - (thumbRect.width - newHeight) / 2, thumbRect.y + (thumbRect.height - 4) / 2);
            p.lineTo(thumbRect.x + 4 + (thumbRect.width - 8) / 2, thumbRect.y + thumbRect.height - 4);
            p.lineTo(thumbRect.x + 4 + (thumbRect.width - newHeight) / 2, thumbRect.y + (thumbRect.height - 4) / 2);
            p.closePath();
            // Enabled sliders fill the thumb with the blue accent, disabled ones with the disabled
            // foreground.
            if (slider.isEnabled()) {
                g2.setPaint(Theme.accentBlue);
            } else {
                g2.setPaint(Theme.disabledForeground);
            }
            g2.fill(p);
        } else {
            Graphics2D g2 = (Graphics2D) g;
            // For a 16 by 20 thumb, newWidth is 12 and the vertical inset is 4. That gives corners
            // (2,6), (9,6), (16,10), (9,14) and (2,14): a pentagon pointing right.
            int newWidth = Math.min(thumbRect.width, thumbRect.height) - 4;
            GeneralPath p = new GeneralPath(GeneralPath.WIND_EVEN_ODD);
            p.moveTo(thumbRect.x + 2, thumbRect.y + (thumbRect.height - newWidth) / 2 + 2);
            p.lineTo(thumbRect.x + (thumbRect.width + 2) / 2, thumbRect.y + (thumbRect.height - newWidth) / 2 + 2);
            p.lineTo(thumbRect.x + thumbRect.width, thumbRect.y + 2 + (thumbRect.height - 4) / 2);
            p.lineTo(thumbRect.x + (thumbRect.width + 2) / 2, thumbRect.y + thumbRect.height - (thumbRect.height - newWidth) / 2 - 2);
            p.lineTo(thumbRect.x + 2, thumbRect.y + thumbRect.height - (thumbRect.height - newWidth) / 2 - 2);
            p.closePath();
            if (slider.isEnabled()) {
                g2.setPaint(Theme.accentBlue);
            } else {
                g2.setPaint(Theme.disabledForeground);
            }
            g2.fill(p);
        }
    }

}
