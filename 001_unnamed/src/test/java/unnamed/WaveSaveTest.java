package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Vector;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Save and Save As of the wave view write the working wave to the target file through
 * TrackEditorPanel.exportMixTo, chunk by chunk, keeping its format and samples. (Labels and cue
 * points are rewritten from the markers of the open file's list entry; with no entry none are
 * written.)
 */
class WaveSaveTest
{
    @TempDir
    Path folder;

    @Test
    void savedWaveKeepsFormatAndSamples() throws Exception
    {
        String source = folder.resolve("work.wav").toString();
        String target = folder.resolve("saved.wav").toString();
        byte[] samples = new byte[2000];
        for (int i = 0; i < samples.length; i++)
        {
            samples[i] = (byte) (i * 3);
        }
        Vector labels = new Vector();
        LabeledLong label = new LabeledLong();
        label.value = 1;
        label.label = "intro";
        labels.add(label);
        try (WaveFile out = new WaveFile(source, "rw", true, new AudioFormat(8000f, 16, 1, true, false)))
        {
            assertTrue(out.writeData(samples, samples.length));
            assertTrue(out.writeLabels(labels));
            assertTrue(out.writeHeader());
        }
        // No file of the file list is open, so the chunks are copied as they are.
        ClipUtil.entries = new Vector();

        try (AudioClipStream work = new AudioClipStream(source, "r", false))
        {
            assertEquals(0, work.getChannelCount());
            // The copy loop must end at the end of the source file.
            assertTimeoutPreemptively(Duration.ofSeconds(10),
                    () -> assertTrue(TrackEditorPanel.exportMixTo(work, target)));
        }

        try (AudioInputStream in = AudioSystem.getAudioInputStream(new File(target)))
        {
            assertEquals(1000, in.getFrameLength());
            byte[] read = new byte[samples.length];
            assertEquals(samples.length, in.readNBytes(read, 0, read.length));
            assertArrayEquals(samples, read);
        }
        try (WaveFile saved = new WaveFile(target, "r", false))
        {
            assertEquals(0, saved.getChannelCount());
            assertEquals(8000f, saved.getAudioFormat().getSampleRate());
            assertEquals(16, saved.getAudioFormat().getSampleSizeInBits());
        }
    }
}
