package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
import javax.swing.JFrame;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A loop row takes a sample (WaveformPanel.loadFile), hits are placed on it (addClipAt), and the
 * row as the loop file holds it (saveTo, loadFrom) gives back the sample and the hits. A loop file
 * the loop view saves is read as a clip of the multitrack view (Track > Insert From File).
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
        // 16-bit stereo takes 4 bytes a frame, so 44,100 bytes are 11,025 frames, 0.25 s at 44.1
        // kHz.
        AudioFormat format = new AudioFormat(44100F, 16, 2, true, false);
        byte[] audio = new byte[44100];
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(audio), format, audio.length / 4),
            AudioFileFormat.Type.WAVE, sample);
        // The list is static and is emptied so an earlier test's entries cannot interfere.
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

        // Canonical paths, so a relative or linked form of the same file still matches.
        assertEquals(sample.getCanonicalPath(), copy.getFile().getCanonicalPath());
        assertEquals(3, copy.clips.size());
        assertEquals(0.375, copy.getClip(0).position, 1e-9);
        assertEquals(1.5, copy.getClip(1).position, 1e-9);
        // The hit placed at 7.0 is held at the loop's end, 4 beats × 60 / 80 s = 3 s.
        assertEquals(3.0, copy.getClip(2).position, 1e-9);
    }

    @Test
    void eightBitSampleIsConvertedAtItsOwnLevel() throws Exception
    {
        // 8 bits at 22.05 kHz, peak 62 of 128: the row converts it to 16 bits at 44.1 kHz.
        File sample = new File(folder, "hit8.wav");
        // 8-bit mono takes one byte a frame: 2,205 frames are 0.1 s at 22.05 kHz, about 22 sine
        // periods of 100 samples.
        byte[] audio = new byte[2205];
        for (int i = 0; i < audio.length; i++)
        {
            // Unsigned 8-bit samples centred on 128, so they range from 66 to 190.
            audio[i] = (byte) (128 + Math.round(62 * Math.sin(2 * Math.PI * i / 100)));
        }
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(audio), new AudioFormat(22050F, 8, 1, false, false),
            audio.length), AudioFileFormat.Type.WAVE, sample);
        WaveformPanel2.fileWarningShown = true;
        WaveformPanel row = row();
        row.loadFile(new FileNode(new FileTreeModel(), sample));

        byte[] converted = AudioSystem.getAudioInputStream(row.getFile()).readAllBytes();
        int peak = 0;
        for (int i = 0; i < converted.length; i += 2)
        {
            // Little-endian signed 16-bit: the low byte is masked, and the high byte keeps its
            // sign as it is shifted.
            peak = Math.max(peak, Math.abs((converted[i] & 0xff) | converted[i + 1] << 8));
        }
        // A peak of 62 at 8 bits is 62 × 256 = 15,872 at 16 bits, give or take one 8-bit step
        // (256).
        assertEquals(62 * 256, peak, 256);
    }

    /** Stands for MainFrame, which takes the menu items shared by the views. */
    static final class Frame extends JFrame implements ActionListener
    {
        public void actionPerformed(ActionEvent e) {}
    }

    @Test
    void loopSavedByTheLoopViewIsReadAsAMultitrackClip() throws Exception
    {
        // The undo buffers, the views' undo items and the file list, as MainFrame sets them up.
        ErrorLog.history = new Vector(0);
        ErrorLog.outputs = new ByteBufferStream[] {new ByteBufferStream(), new ByteBufferStream()};
        ErrorLog.currentOutput = 0;
        ErrorLog.historyWrapped = false;
        ErrorLog.menuItems = new Vector(0);
        ErrorLog.menuKeys = new Vector(0);
        for (byte view = 0; view < 4; view++)
        {
            ErrorLog.addMenuItem(new JMenuItem(), view);
        }
        Theme.flatBorders = false;
        SessionState.recentTemplateNames = new Vector(0);
        SessionState.recentTemplatePaths = new Vector(0);
        ClipUtil.entries = new Vector(0);
        ClipUtil.excludedFiles = new Vector(0);
        new ProgressData();
        File loop = new File(folder, "loop.klp");
        try (StringObjectOutputStream out = new StringObjectOutputStream(new FileOutputStream(loop)))
        {
            // Saved by the loop view itself, so the clip below reads the view's own format.
            assertTrue(new AudioSource(new Frame()).saveTo(out));
        }
        ClipUtil.currentEntry = new SongStorage()
        {
            public boolean hasEntry(String s) { return false; }
            public void load(File file) {}
            public void export(File file, File file2, Vector vector, float f, float f1, Envelope2 envelope, Envelope2 envelope1,
                boolean flag, boolean flag1, boolean flag2, boolean flag3, boolean flag4) {}
            public File getDefaultFile() { return null; }
            public void copyFile(File file, File file2) {}
            public void moveFile(File file, File file2) {}
        };
        // The engine's buffer settings the clip renders the loop with.
        SessionState.windowX = 8;
        SessionState.fontSize = 16384;
        SessionState.windowY = 8;
        SessionState.zoomLevel = 0.1;
        SessionState.gridSize = 4096;
        // The clip renders at 44.1 kHz with 16 bits.
        RecordingTrack clip = new RecordingTrack(null, 44100F, 16, ProgressData.primaryRate, new FlagHolder());
        clip.file = loop;
        assertTrue(clip.loadAudio());
    }
}
