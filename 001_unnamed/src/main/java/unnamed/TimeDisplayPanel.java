/*
 * Shows one time value in a single large, centred, read-only text field. setTimeValue takes a
 * count of seconds and writes it in three parts (minutes, seconds and hundredths), with decoded
 * strings between the parts and as padding.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * A class to display a single time value.
 */
public final class TimeDisplayPanel extends JPanel {
    
    private JTextField display;
    
    /**
     * The font is shared by all instances and built once from a decoded family name, in plain
     * style at 30 points.
     */
    private static final Font displayFont = 
        new Font(new LongStringDecoder(new long[] {
        6294804202361551349L, -7556360165910248035L
        }).toString(), Font.PLAIN, 30);

    /**
     * Public constructor, builds a prominent text field with time display.
     */
    public TimeDisplayPanel() {
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        // The field starts with decoded text and a width of 10 columns, though the preferred size
        // set below takes priority in layout.
        display = new JTextField(
                new LongStringDecoder(new long[] {
            -1282026944890795659L, 6734211253710152296L
                }).toString(), 10);
        display.setEditable(false);
        if (Theme.flatBorders) 
            display.setBackground(Theme.panelBackground);
        display.setHorizontalAlignment(SwingConstants.CENTER);
        display.setFont(displayFont);
        Theme.applyBorder(display, 1, 1, 1, 1, ThemeManager.darkFlags[ThemeManager.themeIndex]);
        display.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
            295138689219387330L, -5736642634518104104L, 302698685622407317L,
            399697602082273093L, -2566284758771140457L
        }).toString()));
        display.setPreferredSize(new Dimension(100, 64));
        add(display);
    }
    
    /**
     * Shows a time given in seconds as minutes, seconds and hundredths.
     * 
     * @param value
     *          The time value, as a double, to which the contents should be set.
     */
    public final void setTimeValue(double value) {
        // The value is scaled to hundredths and truncated, not rounded. Example: 83.456 gives l =
        // 8345, hundredths 45 and seconds 83, then minutes 1 and seconds 23.
        long l = (long) (value * 100);
        int hundredths = (int) (l % 100);
        int seconds = (int) l / 100;
        int minutes = seconds / 60;
        seconds %= 60;
        String viewText = String.valueOf(minutes);
        viewText += new LongStringDecoder(new long[] {
            -2099970621554835649L, 2956099666876927256L
        }).toString();
        // Seconds and hundredths below 10 get the decoded prefix; minutes are never padded and may
        // exceed 59.
        if (seconds < 10) viewText += new LongStringDecoder(new long[] {
            6684361101517734172L, -3231123751262064529L
        }).toString();
        viewText += String.valueOf(seconds);
        viewText += new LongStringDecoder(new long[] {
            -2099970621554835649L, 2956099666876927256L
        }).toString();
        if (hundredths < 10) viewText += new LongStringDecoder(new long[] {
            6684361101517734172L, -3231123751262064529L
        }).toString();
        viewText += String.valueOf(hundredths);
        display.setText(viewText);
    }
    
}
