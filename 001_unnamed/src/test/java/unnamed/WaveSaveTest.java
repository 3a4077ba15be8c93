package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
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
        // 16-bit mono at 8000 Hz: 2000 bytes are 1000 frames.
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
            // The format must be read before exportMixTo takes the stream.
            assertEquals(0, work.readFormat());
            // The copy loop must end at the end of the source file.
            assertTimeoutPreemptively(Duration.ofSeconds(10),
                    () -> assertTrue(TrackEditorPanel.exportMixTo(work, target)));
        }

        try (AudioInputStream in = AudioSystem.getAudioInputStream(new File(target)))
        {
            // 2000 bytes / 2 bytes per frame = 1000.
            assertEquals(1000, in.getFrameLength());
            byte[] read = new byte[samples.length];
            // readNBytes must return the full 2000, so the data chunk holds no fewer bytes.
            assertEquals(samples.length, in.readNBytes(read, 0, read.length));
            assertArrayEquals(samples, read);
        }
        try (WaveFile saved = new WaveFile(target, "r", false))
        {
            assertEquals(0, saved.readFormat());
            assertEquals(8000f, saved.getAudioFormat().getSampleRate());
            assertEquals(16, saved.getAudioFormat().getSampleSizeInBits());
        }
    }
    @Test
    void resavedWaveKeepsItsTagsAndMarkersAsWritten() throws Exception
    {
        String source = folder.resolve("work.wav").toString();
        try (WaveFile out = new WaveFile(source, "rw", true, new AudioFormat(8000f, 16, 1, true, false)))
        {
            assertTrue(out.writeData(new byte[2000], 2000));
            assertTrue(out.writeHeader());
        }
        // The open file's tag and two markers, as the wave view keeps them in its list entry.
        KeyValueStore tags = new KeyValueStore();
        // The first key of KeyValueStore's table gets a value, so a tag chunk has something to
        // write.
        tags.setValue(KeyValueStore.entries[0][0], "tag");
        Vector markers = new Vector();
        for (int i = 1; i <= 2; i++)
        {
            TriangleIndicator marker = new TriangleIndicator();
            // At 8000 Hz, 16-bit mono (16000 bytes a second), 0.025 * i is 400 * i bytes.
            marker.amount = 0.025 * i;
            marker.setLabel("m" + i);
            markers.add(marker);
        }
        ClipUtil.entries = new Vector();
        // The saves form a chain: work.wav to first.wav, then first.wav to second.wav. The second
        // round resaves a file written by exportMixTo itself.
        String[] saved = {source, folder.resolve("first.wav").toString(), folder.resolve("second.wav").toString()};
        for (int i = 0; i < 2; i++)
        {
            // Both rounds register the same tags and markers as the open file's entry. Any
            // difference between the outputs then comes from the save alone.
            ClipUtil.addEntry(new File(saved[i]), new File(saved[i]), null, 0F, 0F, null, null, false, 1.0, false, null, tags, markers);
            try (AudioClipStream work = new AudioClipStream(saved[i], "r", false))
            {
                assertEquals(0, work.readFormat());
                assertTrue(TrackEditorPanel.exportMixTo(work, saved[i + 1]));
            }
        }

        // Saving the saved file again writes the same chunks.
        assertArrayEquals(Files.readAllBytes(Path.of(saved[1])), Files.readAllBytes(Path.of(saved[2])));
    }
    @Test
    void savedMarkersEachNameTheirOwnCue() throws Exception
    {
        String source = folder.resolve("work.wav").toString();
        String target = folder.resolve("saved.wav").toString();
        try (WaveFile out = new WaveFile(source, "rw", true, new AudioFormat(8000f, 16, 1, true, false)))
        {
            assertTrue(out.writeData(new byte[2000], 2000));
            assertTrue(out.writeHeader());
        }
        Vector markers = new Vector();
        for (int i = 1; i <= 3; i++)
        {
            TriangleIndicator marker = new TriangleIndicator();
            // The markers sit at 400, 800 and 1200 bytes.
            marker.amount = 0.025 * i;
            marker.setLabel("m" + i);
            markers.add(marker);
        }
        ClipUtil.entries = new Vector();
        ClipUtil.addEntry(new File(source), new File(source), null, 0F, 0F, null, null, false, 1.0, false, null, new KeyValueStore(), markers);
        try (AudioClipStream work = new AudioClipStream(source, "r", false))
        {
            assertEquals(0, work.readFormat());
            assertTrue(TrackEditorPanel.exportMixTo(work, target));
        }

        // Opening matches each label to the cue of its id: marker i sits 400 * i bytes in.
        try (WaveFile saved = new WaveFile(target, "r", false))
        {
            assertEquals(0, saved.readFormat());
            Vector labels = saved.readMarkers();
            Vector cues = saved.readDataChunks();
            assertEquals(3, labels.size());
            for (int i = 0; i < 3; i++)
            {
                LabeledLong label = (LabeledLong) labels.get(i);
                // Labels are paired with cues by id, not by position, so the cue order in the file
                // is not assumed.
                LongTriple cue = (LongTriple) cues.stream().filter(c -> ((LongTriple) c).firstValue == label.value).findFirst().get();
                // Only the sum of secondValue and thirdValue is checked, so the offset may be
                // split between the two fields.
                assertEquals(400 * (i + 1), cue.secondValue + cue.thirdValue, label.label);
            }
        }
    }
    @Test
    void savedOverALongerFileEndsWhereItsRiffChunkEnds() throws Exception
    {
        String source = folder.resolve("work.wav").toString();
        String target = folder.resolve("saved.wav").toString();
        // The target is written first with 4000 bytes, then the source with 2000. The save
        // therefore writes a shorter wave over a longer file.
        for (String path : new String[] {target, source})
        {
            try (WaveFile out = new WaveFile(path, "rw", true, new AudioFormat(8000f, 16, 1, true, false)))
            {
                int size = path.equals(target) ? 4000 : 2000;
                assertTrue(out.writeData(new byte[size], size));
                assertTrue(out.writeHeader());
            }
        }
        ClipUtil.entries = new Vector();
        try (AudioClipStream work = new AudioClipStream(source, "r", false))
        {
            assertEquals(0, work.readFormat());
            assertTrue(TrackEditorPanel.exportMixTo(work, target));
        }

        java.nio.ByteBuffer saved = java.nio.ByteBuffer.wrap(Files.readAllBytes(Path.of(target))).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        // The RIFF size at offset 4 counts every byte after the first 8. Equality means no bytes
        // of the older, longer file are left past the chunk.
        assertEquals(saved.getInt(4) + 8, saved.capacity());
    }

    @Test
    void savingAFileThatIsItsOwnTargetKeepsItsData() throws Exception
    {
        // After Save As the working file and the target are one file; an edit marks it changed.
        File song = folder.resolve("song.wav").toFile();
        // Eight raw bytes, not a wave. Only their survival is checked.
        byte[] data = {1, 2, 3, 4, 5, 6, 7, 8};
        Files.write(song.toPath(), data);
        SongDocument entry = new SongDocument();
        // The same File object is both source and target.
        entry.file = entry.targetFile = song;
        entry.dirty = true;
        assertTrue(entry.save(false));
        assertArrayEquals(data, Files.readAllBytes(song.toPath()));
    }
}
