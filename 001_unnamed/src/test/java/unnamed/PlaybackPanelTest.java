/*
 * Checks that previewing a wave file does not leave the file open. The test writes a tenth of a
 * second of silent stereo wave, selects it in a new playback panel, presses play and waits for the
 * play button to be enabled again. It then counts this process's descriptors that point at the
 * file and expects none. openHandles reads the links under /proc/self/fd, so it works only where
 * that Linux directory exists.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A previewed wave file is let go once its preview has played.
 */
class PlaybackPanelTest
{
    @TempDir
    Path folder;

    /** How many of this process's open files are the given file. */
    static long openHandles(File file) throws Exception
    {
        try (Stream<Path> fds = Files.list(Path.of("/proc/self/fd")))
        {
            return fds.filter(fd -> {
                try
                {
                    // A link that can't be read, such as a descriptor closed in the meantime,
                    // counts as no match.
                    return Files.readSymbolicLink(fd).toString().equals(file.getPath());
                }
                catch (Exception e)
                {
                    return false;
                }
            }).count();
        }
    }

    @Test
    void previewedFileIsClosedWhenItHasPlayed() throws Exception
    {
        File wav = folder.resolve("short.wav").toFile();
        AudioFormat format = new AudioFormat(44100f, 16, 2, true, false);
        // 4410 frames × 4 bytes (2 channels × 16 bits) gives 17640 zero bytes, which is 0.1 s at
        // 44.1 kHz.
        AudioSystem.write(new AudioInputStream(new java.io.ByteArrayInputStream(new byte[4410 * 4]), format, 4410),
                AudioFileFormat.Type.WAVE, wav);
        ErrorLog.label = folder.toString() + File.separator;
        PlaybackPanel[] panel = new PlaybackPanel[1];
        SwingUtilities.invokeAndWait(() -> panel[0] = new PlaybackPanel());
        panel[0].tree.selectedFile = new FileEntry(wav);

        SwingUtilities.invokeAndWait(() -> panel[0].actionPerformed(new ActionEvent(panel[0].playButton, 0, "")));
        // Waits up to 10 s (200 × 50 ms).
        for (int i = 0; i < 200 && !panel[0].playButton.isEnabled(); i++)
        {
            Thread.sleep(50);
        }
        // An empty task flushes the events queued before it, so updates posted when playback ends
        // are done before the asserts.
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(true, panel[0].playButton.isEnabled());
        assertEquals(0, openHandles(wav));
    }
}
