package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Saving a wave through TrackEditorPanel.exportMixTo when the open file has no tags of its own:
 * the source's info list is copied as a list.
 */
class TrackEditorPanelTest
{
    @TempDir
    Path folder;

    @Test
    void infoListIsCopiedAsAListWhenTheClipHasNoTags() throws Exception
    {
        String source = folder.resolve("work.wav").toString();
        String target = folder.resolve("saved.wav").toString();
        try (WaveFile out = new WaveFile(source, "rw", true, new AudioFormat(8000f, 16, 1, true, false)))
        {
            // 2000 bytes of 16-bit mono are the 1000 frames checked at the end.
            assertTrue(out.writeData(new byte[2000], 2000));
            // This is the source's info list, which must reach the saved file.
            assertTrue(out.writeInfoChunks());
            assertTrue(out.writeHeader());
        }
        // No file of the file list is open, so the clip has no tags to write.
        ClipUtil.entries = new Vector();
        try (AudioClipStream work = new AudioClipStream(source, "r", false))
        {
            assertTrue(TrackEditorPanel.exportMixTo(work, target));
        }
        // The list keeps its header, so the saved file ends where its RIFF chunk ends.
        ByteBuffer saved = ByteBuffer.wrap(Files.readAllBytes(Path.of(target))).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size at offset 4 excludes its own 8-byte header, so it plus 8 must equal the
        // file length. A list saved without its header would break this.
        assertEquals(saved.getInt(4) + 8, saved.capacity());
        try (AudioInputStream in = AudioSystem.getAudioInputStream(new File(target)))
        {
            assertEquals(1000, in.getFrameLength());
        }
    }
}
