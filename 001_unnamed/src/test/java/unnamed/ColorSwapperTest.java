package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

/**
 * The selection shading of a clip's waveform image: brightening and dimming a region keep each
 * channel within its byte and leave alpha alone.
 */
class ColorSwapperTest
{
    private static BufferedImage image(int argb)
    {
        // Every pixel gets the same colour, so any one can be checked.
        BufferedImage image = new BufferedImage(2, 2, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < 2; x++)
        {
            for (int y = 0; y < 2; y++)
            {
                image.setRGB(x, y, argb);
            }
        }
        return image;
    }

    @Test
    void brighteningWhiteLeavesItWhite()
    {
        BufferedImage image = image(0xFFFFFFFF);
        ColorSwapper.brightenRegion(image, new Rectangle(0, 0, 2, 2));
        // Channels already at 255 stay at 255 instead of wrapping, and alpha stays FF.
        assertEquals(0xFFFFFFFF, image.getRGB(1, 1));
    }

    @Test
    void dimmingBlackLeavesItBlack()
    {
        BufferedImage image = image(0xFF000000);
        ColorSwapper.dimRegion(image, new Rectangle(0, 0, 2, 2));
        // Channels at 0 stay at 0 instead of wrapping below it.
        assertEquals(0xFF000000, image.getRGB(1, 1));
    }
}
