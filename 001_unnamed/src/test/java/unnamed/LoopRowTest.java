package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.MouseAdapter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Vector;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A loop row takes a sample (WaveformPanel.loadFile), hits are placed on it (addClipAt), and the
 * row as the loop file holds it (saveTo, loadFrom) gives back the sample and the hits.
 */
class LoopRowTest
{
    @TempDir
    File folder;

    private static WaveformPanel row()
    {
        Handler loop = new Handler()
        {
            public File currentFile() { return null; }
            public File getDocument() { return new File("loop.klp"); }
        };
        return new WaveformPanel(new EffectChannel(), null, () -> {}, loop, new MouseAdapter() {});
    }

    @Test
    void hitsOnASampleSurviveTheLoopFile() throws Exception
    {
        File sample = new File(folder, "hit.wav");
        AudioFormat format = new AudioFormat(44100F, 16, 2, true, false);
        byte[] audio = new byte[44100];
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(audio), format, audio.length / 4),
            AudioFileFormat.Type.WAVE, sample);
        ClipUtil.entries = new Vector(0);
        WaveformPanel row = row();
        row.loadFile(new FileNode(new FileTreeModel(), sample));
        row.addClipAt(0.375);
        row.addClipAt(1.5);
        // Hits are kept inside the loop (one 4/4 measure at 80 beats a minute, 3 s).
        row.addClipAt(7.0);

        File loop = new File(folder, "row.klp");
        try (StringObjectOutputStream out = new StringObjectOutputStream(new FileOutputStream(loop)))
        {
            row.saveTo(out);
        }
        WaveformPanel copy = row();
        try (StringObjectInputStream in = new StringObjectInputStream(new FileInputStream(loop)))
        {
            copy.loadFrom(in);
        }

        assertEquals(sample.getCanonicalPath(), copy.getFile().getCanonicalPath());
        assertEquals(3, copy.clips.size());
        assertEquals(0.375, copy.getClip(0).position, 1e-9);
        assertEquals(1.5, copy.getClip(1).position, 1e-9);
        assertEquals(3.0, copy.getClip(2).position, 1e-9);
    }
}
