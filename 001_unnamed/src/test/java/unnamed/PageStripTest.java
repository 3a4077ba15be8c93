package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The strip keeps one button per note of a measure with exactly one button enabled; a shorter
 * measure or a rebuild must leave the selection and the saved position on a button that is there.
 */
class PageStripTest
{
    /** A strip of 28 buttons (7/4 in sixteenths) with the last button selected and saved. */
    private static PageStrip longStrip()
    {
        PageStrip strip = new PageStrip();
        TempoSettings seven = new TempoSettings();
        seven.setNumerator(7);
        strip.setTiming(seven);
        strip.selectPage(27);
        strip.saveSelection();
        return strip;
    }

    @Test
    void shorterMeasureKeepsSelectionOnAButton()
    {
        PageStrip strip = longStrip();
        strip.setTiming(new TempoSettings());

        assertEquals(16, strip.pages.size());
        assertEquals(0.0, strip.currentTime());
        assertEquals(strip.getPage(0), strip.getSavedPage());
        assertTrue(strip.getPage(0).isEnabled());
        strip.selectPage(3);
        assertEquals(0.5625, strip.currentTime(), 1e-9);
    }

    @Test
    void rebuildAfterLongerMeasureSelectsFirstButton()
    {
        PageStrip strip = longStrip();
        strip.rebuild();

        assertEquals(16, strip.pages.size());
        assertEquals(0, strip.selected);
        assertEquals(0, strip.savedIndex);
        assertTrue(strip.getPage(0).isEnabled());
    }
}
