package unnamed;

import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.time.Duration;

import org.junit.jupiter.api.Test;

/**
 * The spectrum view of the clip info dialog (20 Hz to 6000 Hz, as the dialog starts) painted while
 * the dialog is laid out or shrunk to the 30-pixel label margin.
 */
class SpectrumPanelTest
{
    @Test
    void narrowPanelPaintsItsAxesAndReturns() throws Exception
    {
        // The dialog without its constructor, which analyses a clip: painting reads its cut-offs.
        ClipInfoDialog dialog = (ClipInfoDialog) sun.reflect.ReflectionFactory.getReflectionFactory()
                .newConstructorForSerialization(ClipInfoDialog.class, Object.class.getDeclaredConstructor()).newInstance();
        // These are the cut-offs painting reads; the other fields keep their defaults.
        dialog.lowCutoff = 20.0;
        dialog.highCutoff = 6000.0;
        SpectrumPanel panel = new SpectrumPanel(dialog);
        // A width equal to the 30-pixel label margin leaves no room for the plot.
        panel.setSize(30, 150);
        BufferedImage image = new BufferedImage(30, 150, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        // The timeout is preemptive, so a paint that never returns fails after 10 s instead of
        // hanging the run.
        assertTimeoutPreemptively(Duration.ofSeconds(10), () -> panel.paintComponent(g));
    }
}
