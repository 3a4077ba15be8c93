package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DebugGraphics;

import org.junit.jupiter.api.Test;

/**
 * Labels of the MIDI view's ruler when it is scrolled past the first group of measures.
 */
class RulerPanelTest
{
    @Test
    void beatLabelsCountWithinTheBarWhenScrolled()
    {
        new ProgressData();
        // 10 px per second: a 3 s measure is 30 px wide, so its labels are drawn.
        ProgressData.tertiaryRate.pixelScale = 10.0D;
        RulerPanel ruler = new RulerPanel((byte) 3);
        ruler.setBorder(null);
        // 61.5 s is 20.5 measures: the 9th measure of the second group of 12.
        ruler.scrollPosition = 61.5D;
        List<String> labels = new ArrayList<>();
        Graphics image = new BufferedImage(100, 20, BufferedImage.TYPE_INT_RGB).createGraphics();
        image.setClip(0, 0, 100, 20);
        ruler.paintComponent(new DebugGraphics(image)
        {
            @Override
            public void drawString(String s, int x, int y)
            {
                labels.add(s);
            }
        });
        assertEquals(List.of("9:1", "10:1", "11:1"), labels);
    }
}
