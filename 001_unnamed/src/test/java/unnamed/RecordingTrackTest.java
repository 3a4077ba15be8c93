package unnamed;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;

import org.junit.jupiter.api.Test;

/**
 * A recording track that holds no file yet.
 */
class RecordingTrackTest
{
    @Test
    void trackWithoutAFileIsPaintedAndSaved()
    {
        // With a null file, both painting and renderWith must still work. renderWith answers true
        // although nothing was recorded.
        RecordingTrack track = new RecordingTrack(null, 44100f, 16, ProgressData.primaryRate, new FlagHolder());
        track.setSize(200, 40);
        BufferedImage image = new BufferedImage(200, 40, BufferedImage.TYPE_INT_RGB);
        track.paintComponent(image.getGraphics());
        assertTrue(track.renderWith(new ByteBufferStream(), new File("."), null));
    }
}
