package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * The strip keeps one button per note of a measure with exactly one button enabled; a shorter
 * measure or a rebuild must leave the selection and the saved position on a button that is there.
 * The strip's two icons are not among the resources, so the checks run in a class loader that
 * gives a blank image for a missing resource.
 */
class PageStripTest
{
    @Test
    void shorterMeasureKeepsSelectionOnAButton() throws Throwable
    {
        run("shorterMeasure");
    }

    @Test
    void rebuildAfterLongerMeasureSelectsFirstButton() throws Throwable
    {
        run("rebuild");
    }

    private static void run(String check) throws Throwable
    {
        URL blank = PageStripTest.class.getResource("/util/laf/res/radiobutton.gif");
        URL[] path = Arrays.stream(System.getProperty("java.class.path").split(File.pathSeparator))
                .map(p -> {
                    try {
                        return new File(p).toURI().toURL();
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                }).toArray(URL[]::new);
        try (URLClassLoader loader = new URLClassLoader(path, ClassLoader.getPlatformClassLoader()) {
            @Override
            public URL findResource(String name)
            {
                URL found = super.findResource(name);
                return found != null ? found : blank;
            }
        }) {
            loader.loadClass(Checks.class.getName()).getMethod(check).invoke(null);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    public static final class Checks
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

        public static void shorterMeasure()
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

        public static void rebuild()
        {
            PageStrip strip = longStrip();
            strip.rebuild();

            assertEquals(16, strip.pages.size());
            assertEquals(0, strip.selected);
            assertEquals(0, strip.savedIndex);
            assertTrue(strip.getPage(0).isEnabled());
        }
    }
}
