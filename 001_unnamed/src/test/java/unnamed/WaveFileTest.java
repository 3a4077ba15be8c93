package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Vector;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A wave file written by WaveFile reads back, through WaveFile and through Java Sound, with its
 * format, length and samples, and with its markers and cue points.
 */
class WaveFileTest
{
    @TempDir
    Path folder;

    @Test
    void writtenWaveReadsBackWithItsFormatAndSamples() throws Exception
    {
        String path = folder.resolve("written.wav").toString();
        // 16-bit mono is 2 bytes a frame, so the 882 bytes below are 441 frames, or 0.02 s at
        // 22050 Hz.
        AudioFormat format = new AudioFormat(22050f, 16, 1, true, false);
        byte[] samples = new byte[882];
        for (int i = 0; i < samples.length; i++)
        {
            // The cast wraps, giving a varied pattern, so a read shifted by even one byte fails
            // the compare.
            samples[i] = (byte) (i * 7);
        }
        try (WaveFile out = new WaveFile(path, "rw", true, format))
        {
            assertTrue(out.writeData(samples, samples.length));
            // writeHeader follows writeData. Java Sound's frame count below checks the sizes it
            // wrote.
            assertTrue(out.writeHeader());
        }

        AudioFileFormat jdk = AudioSystem.getAudioFileFormat(new File(path));
        // 882 bytes / 2 bytes per frame = 441.
        assertEquals(441, jdk.getFrameLength());
        try (WaveFile in = new WaveFile(path, "r", false))
        {
            assertEquals(0, in.readFormat());
            assertEquals(22050f, in.getAudioFormat().getSampleRate());
            assertEquals(1, in.getAudioFormat().getChannels());
            assertEquals(16, in.getAudioFormat().getSampleSizeInBits());
            // 441 frames / 22050 Hz = 0.02 s.
            assertEquals(0.02, in.getDuration(), 1e-9);
            // Right after the format is read, the processors look for the data chunk again: it is
            // found where it is, with the file pointer at its samples.
            assertTrue(in.findChunk(in.getChunkId()));
            assertEquals(in.getDataStart(), in.getFilePointer());
            byte[] read = new byte[samples.length];
            in.readFully(read);
            assertArrayEquals(samples, read);
        }
    }

    @Test
    void markersAndCuePointsWrittenAfterTheDataReadBack() throws Exception
    {
        String path = folder.resolve("marked.wav").toString();
        Vector cues = new Vector();
        Vector labels = new Vector();
        for (int i = 1; i <= 3; i++)
        {
            LongTriple cue = new LongTriple();
            // firstValue is the id a label's value names. thirdValue is 100, 200 and 300.
            cue.firstValue = i;
            cue.thirdValue = 100 * i;
            cues.add(cue);
            LabeledLong label = new LabeledLong();
            label.value = i;
            // Texts of odd and even length: some label chunks get a pad byte.
            label.label = "mark" + "ab".substring(0, i % 2 + 1) + i;
            // The texts are markab1, marka2 and markab3, of 7, 6 and 7 characters.
            labels.add(label);
        }
        try (WaveFile out = new WaveFile(path, "rw", true, new AudioFormat(8000f, 8, 1, false, false)))
        {
            out.writeData(new byte[400], 400);
            out.writeCues(cues);
            assertTrue(out.writeLabels(labels));
            assertTrue(out.writeHeader());
        }

        try (WaveFile in = new WaveFile(path, "r", false))
        {
            assertEquals(0, in.readFormat());
            Vector markers = in.readMarkers();
            assertEquals(3, markers.size());
            Vector points = in.readDataChunks();
            assertEquals(3, points.size());
            for (int i = 0; i < 3; i++)
            {
                // Markers and cue points read back in the order they were written.
                assertEquals(i + 1, ((LabeledLong) markers.get(i)).value);
                assertEquals(((LabeledLong) labels.get(i)).label, ((LabeledLong) markers.get(i)).label);
                assertEquals(i + 1, ((LongTriple) points.get(i)).firstValue);
                assertEquals(100 * (i + 1), ((LongTriple) points.get(i)).thirdValue);
            }
        }
    }

    @Test
    void copyOfASegmentPastTheDataHoldsOnlyTheData() throws Exception
    {
        String path = folder.resolve("source.wav").toString();
        AudioFormat format = new AudioFormat(8000f, 8, 1, false, false);
        byte[] samples = new byte[400];
        Arrays.fill(samples, (byte) 100);
        try (WaveFile out = new WaveFile(path, "rw", true, format))
        {
            out.writeData(samples, samples.length);
            assertTrue(out.writeLabels(new Vector()));
            assertTrue(out.writeHeader());
        }
        String copy = folder.resolve("copy.wav").toString();
        try (WaveFile in = new WaveFile(path, "r", false); WaveFile out = new WaveFile(copy, "rw", true, format))
        {
            assertEquals(0, in.readFormat());
            // 0.1 s is 800 bytes, twice the data.
            assertTrue(out.copySegment(in, 0, 0.1));
        }

        try (WaveFile in = new WaveFile(copy, "r", false))
        {
            assertEquals(0, in.readFormat());
            assertTrue(in.findChunk(in.getChunkId()));
            // The array compare holds only if the copy counts the 400 source bytes, not the 800
            // asked for.
            byte[] read = new byte[(int) in.getBytesWritten()];
            in.readFully(read);
            assertArrayEquals(samples, read);
        }
    }

    @Test
    void waveWithTheExtensibleFormatTagReadsBack() throws Exception
    {
        Path path = folder.resolve("extensible.wav");
        try (WaveFile out = new WaveFile(path.toString(), "rw", true, new AudioFormat(44100f, 16, 2, true, false)))
        {
            assertTrue(out.writeData(new byte[400], 400));
            assertTrue(out.writeHeader());
        }
        // The format tag becomes 0xFFFE (WAVE_FORMAT_EXTENSIBLE), little-endian.
        byte[] bytes = Files.readAllBytes(path);
        // ISO-8859-1 maps each byte to one char, so the string index is the byte offset. Adding 8
        // skips the chunk id and its 4-byte size and lands on the 16-bit format tag.
        int tag = new String(bytes, StandardCharsets.ISO_8859_1).indexOf("fmt ") + 8;
        bytes[tag] = (byte) 0xFE;
        bytes[tag + 1] = (byte) 0xFF;
        Files.write(path, bytes);

        try (WaveFile in = new WaveFile(path.toString(), "r", false))
        {
            assertEquals(0, in.readFormat());
            assertEquals(2, in.getAudioFormat().getChannels());
            // 400 bytes at 4 bytes per frame (16-bit stereo) are 100 frames, and 100 / 44100 = 0.1
            // / 44.1 s.
            assertEquals(0.1 / 44.1, in.getDuration(), 1e-9);
        }
    }
}
