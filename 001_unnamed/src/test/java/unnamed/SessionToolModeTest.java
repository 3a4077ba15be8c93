package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Path;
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
 * The multitrack view's mouse tool buttons (pointing, selecting, moving, drawing): the moving
 * button puts the canvas in its move mode, and a saved session brings that mode back on load.
 * Also the track jobs of the view: a name typed in a strip, and a track's pre-mix (bounce).
 */
class SessionToolModeTest
{
    /** Session casts its frame to ActionListener for the items the main window handles. */
    static final class Frame extends JFrame implements ActionListener
    {
        /**
         * The items the main window handles do nothing here.
         */
        public void actionPerformed(ActionEvent e) {}
    }

    @TempDir
    Path folder;

    @Test
    void movingToolSurvivesSaveAndLoad() throws Exception
    {
        // Globals.trackCount is static, so it is restored in finally for the tests that follow.
        int tracks = Globals.trackCount;
        Globals.trackCount = 2;
        Theme.flatBorders = false;
        new ProgressData();
        ErrorLog.pending = new Vector();
        SessionState.recentFileNames = new Vector();
        try
        {
            Session session = new Session(new Frame());
            // The buttons stand in two columns: first and second on the left, third (moving) and
            // fourth (drawing) on the right.
            session.settings.zoomSection.thirdButton.doClick();
            // The third button selects cursor index 3.
            assertEquals(3, session.canvas.toolState.cursorIndex);
            File file = folder.resolve("session.kal").toFile();
            try (StringObjectOutputStream out = new StringObjectOutputStream(new FileOutputStream(file)))
            {
                assertTrue(session.saveState(out, null));
            }
            // Switching to the first tool before loading proves that the moving mode after load
            // comes from the file, not from what was left over.
            session.settings.zoomSection.firstButton.doClick();
            try (StringObjectInputStream in = new StringObjectInputStream(new FileInputStream(file)))
            {
                assertTrue(session.loadState(in, null, null));
            }
            assertEquals(3, session.canvas.toolState.cursorIndex);
        }
        finally
        {
            Globals.trackCount = tracks;
        }
    }

    @Test
    void waveViewThatShowedNoFileLoadsItsPartOfTheSession() throws Exception
    {
        Theme.flatBorders = false;
        SessionState.recentDirNames = new Vector(0);
        SessionState.recentDirPaths = new Vector(0);
        File file = folder.resolve("empty.kal").toFile();
        try (StringObjectOutputStream out = new StringObjectOutputStream(new FileOutputStream(file)))
        {
            // A fresh wave view with no file saves its part. A second fresh view reads that part
            // back.
            assertTrue(new EditorPanel(null).save(out));
        }
        // A freshly started program's wave view, as MainFrame.runTask reads into it.
        try (StringObjectInputStream in = new StringObjectInputStream(new FileInputStream(file)))
        {
            assertTrue(new EditorPanel(null).load(in));
        }
    }

    /** A two-track session with the undo buffers and the listener MainFrame sets up. */
    private static Session session()
    {
        Globals.trackCount = 2;
        Theme.flatBorders = false;
        new ProgressData();
        ErrorLog.pending = new Vector();
        SessionState.recentFileNames = new Vector();
        ErrorLog.history = new Vector(0);
        ErrorLog.outputs = new ByteBufferStream[] { new ByteBufferStream(), new ByteBufferStream() };
        ErrorLog.currentOutput = 0;
        ErrorLog.historyWrapped = false;
        ErrorLog.menuItems = new Vector(0);
        ErrorLog.menuKeys = new Vector(0);
        ErrorLog.addMenuItem(new JMenuItem(), (byte) 0);
        // This listener ignores all changes and finds no item.
        Globals.listeners = new IndexHandler()
        {
            public void apply(boolean add, int[] indices) {}
            public int indexOf(Object item) { return -1; }
        };
        return new Session(new Frame());
    }

    @Test
    void nameTypedInTheStripIsKeptAsTheTrackName() throws Exception
    {
        int tracks = Globals.trackCount;
        try
        {
            Session session = session();
            EffectPanel2 strip = session.trackPanels.getStrip(1);
            strip.nameField.setText("Bass");
            // The session itself gets the focus loss, with the name field as source. That is when
            // the typed text becomes strip.name.
            session.focusLost(new FocusEvent(strip.nameField, FocusEvent.FOCUS_LOST));
            assertEquals("Bass", strip.name);
        }
        finally
        {
            Globals.trackCount = tracks;
        }
    }

    @Test
    void muteButtonOfAnInsertedTrackMutesIt() throws Exception
    {
        int tracks = Globals.trackCount;
        try
        {
            Session session = session();
            // The block buffers as the preferences size them at start-up.
            session.chainModel.setupBuffers(8, 16384, 8, 0.1, 4096);
            // Track > Insert puts the new track at the selected one; then the new strip's mute button.
            int at = session.getTrackIndex();
            session.controls.zoomItem1.doClick();
            // Two tracks plus the inserted one make three.
            assertEquals(3, Globals.trackCount);
            EffectPanel2 strip = session.trackPanels.getStrip(at);
            strip.sectionOneToggle.doClick();
            assertTrue(strip.sectionOneOn);
        }
        finally
        {
            Globals.trackCount = tracks;
        }
    }

    @Test
    void preMixBouncesTheTrackIntoItsFile() throws Exception
    {
        int tracks = Globals.trackCount;
        try
        {
            Session session = session();
            File wav = folder.resolve("tone.wav").toFile();
            AudioFormat format = new AudioFormat(44100f, 16, 2, true, false);
            // 4410 frames of 4 bytes each (16-bit stereo) is 0.1 s at 44100 Hz.
            byte[] data = new byte[4410 * 4];
            for (int i = 0; i < data.length; i += 2)
            {
                // Only the high bytes are set, to i % 64 (0 to 62), so every sample is non-zero
                // except where i is a multiple of 64.
                data[i + 1] = (byte) (i % 64);
            }
            AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(data), format, 4410),
                    AudioFileFormat.Type.WAVE, wav);
            WaveformPanel2 clip = new WaveformPanel2(ProgressData.primaryRate, new FlagHolder());
            assertTrue(clip.writeFile(wav, new Object[] { 44100f, 16 }));
            clip.setStartTime(0.0);
            session.canvas.getTrack(0).addClip(clip);
            session.chainModel.getChannel(0).addSource(clip.getAudioSettings());
            // The block buffers as the preferences size them at start-up; nothing played or mixed yet.
            session.chainModel.setupBuffers(8, 16384, 8, 0.1, 4096);
            EffectChannel.bufferA = null;
            EffectChannel.bufferB = null;
            SessionState.encoding = folder.toString();
            // This proxy answers null to every call.
            ClipUtil.currentEntry = (SongStorage) java.lang.reflect.Proxy.newProxyInstance(SongStorage.class.getClassLoader(),
                    new Class[] { SongStorage.class }, (proxy, method, args) -> null);
            // Track > Pre Mix: the track is side-chained and the listener starts its bounce.
            session.chainModel.getChannel(0).sideChainEnabled = true;
            session.canvas.refresh(new int[] { 0 });
            // The bounce thread must finish, with a 10 s cap, before its file is read.
            session.canvas.getFirstThread().join(10000);
            File bounce = new File(session.chainModel.getChannel(0).bounceStream.getLabel());
            try (AudioInputStream in = AudioSystem.getAudioInputStream(bounce))
            {
                // The bounced bytes must equal the clip's bytes exactly: the pre-mix passes the
                // samples through unchanged.
                assertArrayEquals(data, in.readNBytes(data.length));
            }
        }
        finally
        {
            Globals.trackCount = tracks;
        }
    }
}
