/*
 * A JLabel whose font keeps the default name and style but is set to 9 points.
 */
package unnamed;

import java.awt.Font;

import javax.swing.JLabel;

public final class SmallLabel extends JLabel {
    public SmallLabel(final TimeConversionDialog dialog, final String text) {
        super(text);

        final Font font = getFont();
        this.setFont(new Font(font.getFontName(), font.getStyle(), 9));
    }
}
