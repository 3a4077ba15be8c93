package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Path;
import java.util.Vector;

import javax.sound.sampled.AudioFormat;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.EffectPanelInterface;
import com.evdelor.oreffect.EnvelopeInterface;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.Undo;
import com.evdelor.oreffect.WriteInterface;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The wave view's file processors, set up as its tasks do (source in name, target in description,
 * progress dialog as owner): reverse, mono and sample mixing at peaks; Effect > Process; its undo
 * and effect Modify items, its drawing tool button and the side panel's Dry field.
 */
class WaveEditTest
{
    @TempDir
    Path folder;

    /** A 16-bit stereo wave whose frame i holds i on the left and -i on the right. */
    private String stereo(int frames) throws Exception
    {
        String path = folder.resolve("source.wav").toString();
        // 4 bytes per frame; frame counts above 32767 would wrap the (short) values.
        ByteBuffer data = ByteBuffer.allocate(frames * 4).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < frames; i++)
        {
            data.putShort((short) i).putShort((short) -i);
        }
        try (WaveFile out = new WaveFile(path, "rw", true, new AudioFormat(8000f, 16, 2, true, false)))
        {
            assertTrue(out.writeData(data.array(), data.capacity()));
            assertTrue(out.writeHeader());
        }
        return path;
    }

    /** The samples of the data chunk of a wave file, with its channel count. */
    private static short[] samples(String path, int channels) throws Exception
    {
        try (WaveFile in = new WaveFile(path, "r", false))
        {
            assertEquals(0, in.readFormat());
            assertEquals(channels, in.getAudioFormat().getChannels());
            // getBytesWritten is taken as the data chunk's length in bytes.
            byte[] bytes = new byte[(int) in.getBytesWritten()];
            // Seeks past the header to the first sample.
            in.seek(in.getDataStart());
            in.readFully(bytes);
            // Samples are interleaved: channel c of frame i is at index channels × i + c.
            short[] values = new short[bytes.length / 2];
            ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(values);
            return values;
        }
    }

    @Test
    void undoTakesBackTheLastEditOfTheOpenFile() throws Exception
    {
        // The undo buffers and the four views' undo items, as MainFrame sets them up.
        ErrorLog.history = new Vector(0);
        ErrorLog.outputs = new ByteBufferStream[] {new ByteBufferStream(), new ByteBufferStream()};
        ErrorLog.currentOutput = 0;
        ErrorLog.historyWrapped = false;
        ErrorLog.menuItems = new Vector(0);
        ErrorLog.menuKeys = new Vector(0);
        // Adds one undo item for each of views 0 to 3.
        for (byte view = 0; view < 4; view++)
        {
            ErrorLog.addMenuItem(new JMenuItem(), view);
        }
        // These listeners find no item and ignore changes.
        Globals.listeners = new IndexHandler()
        {
            public void apply(boolean add, int[] indices) {}
            public int indexOf(Object item) { return -1; }
        };
        // The open file's list entry gets an id other than the view's number.
        String path = stereo(10);
        ClipUtil.entries = new Vector(0);
        // Ids start at 7, outside the view numbers 0 to 3, so confusing an entry id with a view
        // fails.
        ClipUtil.nextEntryId = 7;
        ClipUtil.addEntry(new File(path), new File(path), null, 0F, 0F, null, null, false, 1.0, false, null, null, null);
        // The program's first skins draw raised borders (ThemeManager.applyLookAndFeel).
        Theme.flatBorders = false;
        SessionState.recentDirNames = new Vector(0);
        SessionState.recentDirPaths = new Vector(0);
        EditorPanel editor = new EditorPanel(null);
        editor.view.selectedClip = new WaveformPanel2(ProgressData.secondaryRate, null);
        editor.view.selectedClip.track = new AudioClipStream(path, "r", false);

        // An edit of the file, recorded as the wave view records them.
        TempoSettings tempo = editor.view.timeRuler.getTimeline();
        // Pushed before setNumerator, so the step holds the numerator as it was.
        ErrorLog.pushHistory(new Object[] {editor.view.timeRuler}, "tempo", (byte) 1, ClipUtil.getEntry(0).count, null);
        tempo.setNumerator(3);

        editor.actionPerformed(new ActionEvent(editor.menuBar.undoItem, ActionEvent.ACTION_PERFORMED, null));
        // Undo restores the numerator from before the edit, 4, and uses up the only step.
        assertEquals(4, tempo.numerator);
        assertEquals(0, ErrorLog.history.size());
        editor.view.selectedClip.track.close();
    }

    @Test
    void undoBackToTheOpenedFileAfterSaveAsLeavesItOnSave() throws Exception
    {
        // a.wav was opened and reversed, the result saved as b.wav: the entry now works on b.wav.
        String opened = stereo(10);
        String saved = folder.resolve("saved.wav").toString();
        // Both files now exist with the same content, as after a Save As.
        java.nio.file.Files.copy(Path.of(opened), Path.of(saved));
        ClipUtil.entries = new Vector(0);
        ClipUtil.addEntry(new File(saved), new File(saved), null, 0F, 0F, null, null, false, 1.0, false, null, new KeyValueStore(), new Vector(0));
        // This SongStorage answers false to every boolean method and null to all others.
        ClipUtil.currentEntry = (SongStorage) java.lang.reflect.Proxy.newProxyInstance(SongStorage.class.getClassLoader(),
                new Class[] {SongStorage.class}, (proxy, method, args) -> method.getReturnType() == boolean.class ? false : null);
        // Tests share these statics and run in no fixed order, so each test sets them afresh
        // before building an EditorPanel.
        Theme.flatBorders = false;
        SessionState.recentDirNames = new Vector(0);
        SessionState.recentDirPaths = new Vector(0);
        EditorPanel editor = new EditorPanel(null);
        // Takes the view's file notices and ignores them.
        editor.view.fileBrowser = (status, file) -> {};
        editor.view.selectedClip = new WaveformPanel2(ProgressData.secondaryRate, null);
        editor.view.selectedClip.track = new AudioClipStream(saved, "r", false);

        // The reverse's undo step, read back as the undo does, points the view at a.wav again.
        EffectSnapshot undo = new EffectSnapshot(editor.view);
        undo.filePath = opened;
        undo.chain = editor.view.player.getChannel(0);
        ByteBufferStream buffer = new ByteBufferStream();
        // The step is written and read back from position 0, as the undo does; loading it sets the
        // view to filePath.
        assertTrue(undo.saveTo(buffer));
        buffer.seek(0, false);
        assertTrue(undo.loadFrom(buffer));
        editor.view.selectedClip.track.close();
        editor.view.selectedClip.track = new AudioClipStream(opened, "r", false);

        // The entry still works on saved.wav; saving must write there without removing the opened
        // file.
        assertTrue(editor.view.saveToNewFile());
        assertTrue(new File(opened).exists());
        editor.view.selectedClip.track.close();
    }

    @Test
    void closingAFileASessionTrackStillUsesKeepsItListed() throws Exception
    {
        // The file is open in the wave view and, as the session answers, on one of its tracks.
        String path = stereo(10);
        ClipUtil.entries = new Vector(0);
        ClipUtil.addEntry(new File(path), new File(path), null, 0F, 0F, null, null, true, 1.0, false, null, new KeyValueStore(), new Vector(0));
        ClipUtil.currentEntry = (SongStorage) java.lang.reflect.Proxy.newProxyInstance(SongStorage.class.getClassLoader(),
                new Class[] {SongStorage.class}, (proxy, method, args) -> method.getName().equals("hasEntry") ? path.equals(args[0]) : null);
        // These are built only for what their constructors set up; the instances are dropped.
        new ProgressData();
        new TaskScheduler();
        Theme.flatBorders = false;
        SessionState.recentDirNames = new Vector(0);
        SessionState.recentDirPaths = new Vector(0);
        EditorPanel editor = new EditorPanel(null);
        editor.view.selectedClip = new WaveformPanel2(ProgressData.secondaryRate, null);
        editor.view.selectedClip.track = new AudioClipStream(path, "r", false);

        // Closed in the wave view, it stays in the file list for the session.
        editor.view.removeClip(editor.controls, editor);
        assertTrue(ClipUtil.containsEntry(new File(path)));
        // removeClip may leave selectedClip null, so the stream is closed only while it is still
        // set.
        if (editor.view.selectedClip != null)
        {
            editor.view.selectedClip.track.close();
        }
    }

    @Test
    void keepingAChangedFileAtQuitIsNoError() throws Exception
    {
        String path = stereo(10);
        ClipUtil.entries = new Vector(0);
        ClipUtil.addEntry(new File(path), new File(path), null, 0F, 0F, null, null, true, 1.0, false, null, new KeyValueStore(), new Vector(0));
        // A changed entry makes prepare ask whether to save.
        ClipUtil.getEntry(0).dirty = true;
        new ProgressData();
        Theme.flatBorders = false;
        SessionState.recentDirNames = new Vector(0);
        SessionState.recentDirPaths = new Vector(0);
        EditorPanel editor = new EditorPanel(null);
        editor.view.selectedClip = new WaveformPanel2(ProgressData.secondaryRate, null);
        editor.view.selectedClip.track = new AudioClipStream(path, "r", false);

        // The save question is closed, which keeps the file: the frame stops without its critical
        // error (MainFrame.shutDownApp shows "cannot save" for 1).
        new Thread(() -> {
            // Looks for a showing dialog every 100 ms for up to 10 s, then disposes it on the
            // event thread, as closing the question would.
            for (int i = 0; i < 100; i++)
            {
                for (java.awt.Window w : java.awt.Window.getWindows())
                {
                    if (w instanceof javax.swing.JDialog && w.isShowing())
                    {
                        javax.swing.SwingUtilities.invokeLater(w::dispose);
                        return;
                    }
                }
                try { Thread.sleep(100); } catch (InterruptedException e) { return; }
            }
        }).start();
        // -1 is expected here, not the 1 that would bring the critical error.
        assertEquals(-1, editor.prepare(true, false, 0));
        assertTrue(ClipUtil.containsEntry(new File(path)));
        editor.view.selectedClip.track.close();
    }

    @Test
    void reverseWritesTheFramesInReverseOrderAcrossBlocks() throws Exception
    {
        // 2000 frames of 4 bytes are more than one 6144-byte block.
        ReverseEffect reverser = new ReverseEffect();
        // stereo(2000) is 8000 bytes: one full 6144-byte block and 1856 bytes more.
        reverser.setName(stereo(2000));
        reverser.setDescription(folder.resolve("reversed.wav").toString());
        assertTrue(reverser.reverse());

        short[] values = samples(folder.resolve("reversed.wav").toString(), 2);
        assertEquals(4000, values.length);
        for (int i = 0; i < 2000; i++)
        {
            // Frame i of the output is source frame 1999 - i, so left holds 1999 - i and right its
            // negative.
            assertEquals(1999 - i, values[2 * i]);
            assertEquals(-(1999 - i), values[2 * i + 1]);
        }
    }

    @Test
    void monoKeepsTheChosenChannel() throws Exception
    {
        String source = stereo(2000);
        ProgressDialog2 progress = new ProgressDialog2(null, null);
        // Channel 1 is the left one, 2 the right.
        for (byte channel = 1; channel <= 2; channel++)
        {
            MonoEffect converter = new MonoEffect();
            converter.channel = channel;
            converter.setName(source);
            converter.setDescription(folder.resolve("mono" + channel + ".wav").toString());
            converter.setOwner(progress);
            assertTrue(converter.toMono());

            short[] values = samples(folder.resolve("mono" + channel + ".wav").toString(), 1);
            assertEquals(2000, values.length);
            for (int i = 0; i < 2000; i++)
            {
                // The left channel held i, the right -i.
                assertEquals(channel == 1 ? i : -i, values[i]);
            }
        }
        progress.dispose();
    }

    /**
     * Runs an effect that leaves the samples as they are (or puts its side chain in their place)
     * over the file with Effect > Process, as the wave view sets it up: its player's channel 0
     * plays the same open stream.
     */
    private String process(String path, boolean sideChained, boolean fromSideChain) throws Exception
    {
        EffectInterface same = new EffectInterface()
        {
            public boolean allowsDryWetMix() { return false; }
            public boolean allowsSideChaining() { return sideChained; }
            public boolean startPlay() { return true; }
            public void stopPlay() {}
            public boolean hasData() { return false; }
            public boolean writeObject(WriteInterface out) { return true; }
            public boolean readObject(ReadInterface in) { return true; }
            public void setEqual(EffectInterface source) {}
            public void setLanguage(String language) {}
            public boolean apply(int[] samples, int[] sideChain, int channels, int channelMode, float sampleRate,
                    double blockStart, float dryLevel, float wetLevel, EnvelopeInterface dryEnvelope,
                    EnvelopeInterface wetEnvelope, double rangeStart, double rangeEnd)
            {
                // Puts the side chain in the samples' place, so the output shows which side-chain
                // frames arrived.
                if (fromSideChain) System.arraycopy(sideChain, 0, samples, 0, samples.length);
                return true;
            }
        };
        SoundEngine player = new SoundEngine(1, null, false);
        player.setupBuffers(8, 4096, 8, 0.1, 4096);
        AudioClipStream track = new AudioClipStream(path, "r", false);
        assertEquals(0, track.readFormat());
        track.setSourceDuration(track.getDuration());
        player.setChannelInput(track, 0);
        RenderJob job = new RenderJob();
        job.effects = new Vector(0);
        job.effects.add(new Track2(same, new PluginEntry(null, null, null, "same", null, null, null)));
        job.inputs = new Vector(0);
        job.inputs.add(track);
        job.progress = new ProgressDialog2(null, null);
        job.realTime = false;
        job.mixer = player;
        assertTrue(job.render());
        track.close();
        job.progress.dispose();
        // The job's first output is the processed file.
        return (String) job.outputFiles.get(0);
    }

    @Test
    void processedFileHasTheLengthOfItsSource() throws Exception
    {
        // 2000 frames end inside the second block of 1024 frames.
        assertEquals(4000, samples(process(stereo(2000), false, false), 2).length);
    }

    @Test
    void sideChainedEffectReadsTheFileInOrder() throws Exception
    {
        short[] values = samples(process(stereo(3000), true, false), 2);
        for (int i = 0; i < 3000; i++)
        {
            // The effect leaves samples as they are, so frame i must still hold i; one step of
            // slack allows for rounding.
            assertEquals(i, values[2 * i], 1);
        }
    }

    @Test
    void sideChainKeepsTimeWithTheFile() throws Exception
    {
        short[] values = samples(process(stereo(3000), true, true), 2);
        for (int i = 0; i < 3000; i++)
        {
            // The side chain's frame i must line up with the file's frame i; a side chain read
            // ahead or behind would shift these values.
            assertEquals(i, values[2 * i], 1);
        }
    }

    @Test
    void replaceSampleMixesTheSampleInAtEveryPeakAtItsTime() throws Exception
    {
        // 4 s at 8000 Hz with 50 ms bursts of a 1 kHz tone; two of them 0.35 s apart.
        int[] bursts = {4000, 12000, 20000, 22800, 28000};
        AudioFormat format = new AudioFormat(8000f, 16, 2, true, false);
        ByteBuffer data = ByteBuffer.allocate(32000 * 4).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < 32000; i++)
        {
            short v = 0;
            for (int start : bursts)
            {
                // 400 frames are 50 ms at 8000 Hz, and sin(π i / 4) repeats every 8 frames, giving
                // 1 kHz. The bursts at 20000 and 22800 are 2800 frames, 0.35 s, apart.
                v = i >= start && i < start + 400 ? (short) (16000 * Math.sin(Math.PI * i / 4)) : v;
            }
            data.putShort(v).putShort(v);
        }
        String source = folder.resolve("drums.wav").toString();
        String sample = folder.resolve("sample.wav").toString();
        try (WaveFile in = new WaveFile(source, "rw", true, format); WaveFile clip = new WaveFile(sample, "rw", true, format))
        {
            assertTrue(in.writeData(data.array(), data.capacity()));
            assertTrue(in.writeHeader());
            // Two stereo frames, each sample made of the bytes 0, 20, which is 5120 little-endian.
            assertTrue(clip.writeData(new byte[] {0, 20, 0, 20, 0, 20, 0, 20}, 8));
            assertTrue(clip.writeHeader());
        }
        ProgressDialog2 progress = new ProgressDialog2(null, null);
        ClipExtractor mixer = new ClipExtractor();
        mixer.outputPath = sample;
        mixer.threshold = -30;
        mixer.gainOffset = -20;
        // 0.35 s exceeds the 0.25 s interval, so the close pair must still give two mixes.
        mixer.minInterval = 0.25f;
        mixer.setName(source);
        mixer.setDescription(folder.resolve("mixed.wav").toString());
        mixer.setOwner(progress);
        assertTrue(mixer.process());
        progress.dispose();

        // The output is the input, in time, plus the two-frame sample where it was mixed in.
        short[] in = samples(source, 2);
        short[] out = samples(folder.resolve("mixed.wav").toString(), 2);
        Vector starts = new Vector(0);
        int changed = 0;
        // Frames 300 to 30000 take in all five bursts.
        for (int i = 300; i < 30000; i++)
        {
            if (out[2 * i] != in[2 * i])
            {
                changed++;
                // Changes within 8 frames of the last start count as one mix.
                if (starts.isEmpty() || i - (Integer) starts.lastElement() > 8)
                {
                    starts.add(i);
                }
            }
        }
        assertEquals(5, starts.size(), starts.toString());
        // Five mixes of a two-frame sample change at most 10 frames.
        assertTrue(changed <= 10, changed + " frames changed");
        for (int n = 0; n < 5; n++)
        {
            int start = (Integer) starts.get(n);
            // Each mix must land within 20 frames of its burst's start.
            assertTrue(Math.abs(start - bursts[n]) < 20, "sample " + n + " at frame " + start);
        }
    }

    /** The smallest effect with a panel, as a plug-in entry hands them to the view. */
    public static final class Effect extends Undo implements EffectInterface
    {
        public boolean allowsDryWetMix() { return false; }
        public boolean allowsSideChaining() { return false; }
        public boolean startPlay() { return true; }
        public void stopPlay() {}
        public boolean hasData() { return false; }
        public boolean writeObject(WriteInterface out) { return true; }
        public boolean readObject(ReadInterface in) { return true; }
        public void setEqual(EffectInterface source) {}
        public void setLanguage(String language) {}
        public boolean apply(int[] samples, int[] sideChain, int channels, int channelMode, float sampleRate, double blockStart, float dryLevel, float wetLevel, EnvelopeInterface dryEnvelope, EnvelopeInterface wetEnvelope, double rangeStart, double rangeEnd) { return true; }
    }

    /**
     * Must stay public, with a public (Effect, AudioFormat) constructor, since the test looks it
     * up by getConstructor with those types.
     */
    public static final class Panel extends JPanel implements EffectPanelInterface
    {
        public Panel(Effect effect, AudioFormat format) {}
        public void updateData() {}
    }

    @Test
    void modifyOpensTheEffectDialogAgainOnceItWasClosed() throws Exception
    {
        Globals.initVectors();
        Theme.flatBorders = false;
        SessionState.recentDirNames = new Vector(0);
        SessionState.recentDirPaths = new Vector(0);
        EditorPanel editor = new EditorPanel(null);
        // The no-argument Effect constructor and the (Effect, AudioFormat) Panel constructor are
        // looked up by reflection.
        PluginEntry entry = new PluginEntry(getClass().getClassLoader(), Effect.class.getConstructor(), Panel.class.getConstructor(Effect.class, AudioFormat.class), "Effect", null, null, null);
        Track2 track = new Track2(new Effect(), entry);
        editor.player.getChannel(0).effects.add(track);
        editor.controls.controls.setEffects(editor.player.getChannel(0).effects, 0);

        for (int open = 0; open < 2; open++)
        {
            // Runs twice, so the second open follows the first dialog's disposal.
            editor.actionPerformed(new ActionEvent(editor.menuBar.openEffectEditorItem, ActionEvent.ACTION_PERFORMED, null));
            EffectDialog dialog = (EffectDialog) Globals.openDialogs.lastElement();
            assertTrue(dialog.isVisible(), "open " + open);
            dialog.dispose();
            // Waits for the event queue to drain, so the dispose is handled before the next open.
            SwingUtilities.invokeAndWait(() -> {});
        }
    }

    @Test
    void applyEnvelopesAndEffectsRendersTheVolumeEnvelopeAndClearsTheChain() throws Exception
    {
        // 0.1 s of a constant level at the engine's rate.
        String path = folder.resolve("level.wav").toString();
        // 4410 stereo frames are 0.1 s at 44100 Hz; every sample is 1000.
        ByteBuffer data = ByteBuffer.allocate(4410 * 4).order(ByteOrder.LITTLE_ENDIAN);
        while (data.hasRemaining())
        {
            data.putShort((short) 1000);
        }
        try (WaveFile out = new WaveFile(path, "rw", true, new AudioFormat(44100f, 16, 2, true, false)))
        {
            assertTrue(out.writeData(data.array(), data.capacity()));
            assertTrue(out.writeHeader());
        }
        ClipUtil.entries = new Vector(0);
        ClipUtil.addEntry(new File(path), new File(path), null, 0F, 0F, null, null, true, 1.0, false, null, new KeyValueStore(), new Vector(0));
        ClipUtil.currentEntry = (SongStorage) java.lang.reflect.Proxy.newProxyInstance(SongStorage.class.getClassLoader(),
                new Class[] {SongStorage.class}, (proxy, method, args) -> method.getReturnType() == boolean.class ? false : null);
        Globals.initVectors();
        new ProgressData();
        Theme.flatBorders = false;
        SessionState.recentDirNames = new Vector(0);
        SessionState.recentDirPaths = new Vector(0);
        EditorPanel editor = new EditorPanel(null);
        editor.player.setupBuffers(8, 4096, 8, 0.1, 4096);
        // The open file as the view wires it: the chain is its entry's effect list; the volume
        // envelope is at -20 dB throughout.
        editor.view.selectedClip = new WaveformPanel2(ProgressData.secondaryRate, null);
        AudioClipStream track = new AudioClipStream(path, "r", false);
        editor.view.selectedClip.track = track;
        assertEquals(0, track.readFormat());
        track.setSourceDuration(track.getDuration());
        editor.player.setChannelInput(track, 0);
        // The chain is the entry's own items list, so clearing one shows in both.
        editor.player.getChannel(0).effects = ClipUtil.getEntry(0).items;
        editor.player.getChannel(0).effects.add(new Track2(new Effect(), new PluginEntry(null, null, null, "Effect", null, null, null)));
        editor.player.getChannel(0).gainEnvelope = new Envelope2(0.0);

        assertTimeoutPreemptively(java.time.Duration.ofSeconds(20),
                () -> editor.actionPerformed(new ActionEvent(editor.menuBar.applyEnvelopesItem, ActionEvent.ACTION_PERFORMED, null)));
        // The render's thread hands the move to the event thread after the dialog has gone.
        for (int i = 0; i < 200 && editor.player.getChannel(0).effects.size() > 0; i++)
        {
            Thread.sleep(50);
        }
        SwingUtilities.invokeAndWait(() -> {});
        short[] values = samples(ClipUtil.getEntry(0).file.getPath(), 2);
        // Checks frame 1000 on the left: 1000 at -20 dB, a factor of 0.1, is 100.
        assertEquals(100, values[2000], 1);
        assertEquals(0, editor.player.getChannel(0).effects.size());
        track.close();
    }

    @Test
    void undoAfterApplyEnvelopesAndEffectsBringsBackTheFileAndItsVolumeEnvelope() throws Exception
    {
        // The undo buffers and the four views' undo items, as MainFrame sets them up.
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
        Globals.listeners = new IndexHandler()
        {
            public void apply(boolean add, int[] indices) {}
            public int indexOf(Object item) { return -1; }
        };
        String path = stereo(4410);
        ClipUtil.entries = new Vector(0);
        ClipUtil.addEntry(new File(path), new File(path), null, 0F, 0F, null, null, true, 1.0, false, null, new KeyValueStore(), new Vector(0));
        ClipUtil.currentEntry = (SongStorage) java.lang.reflect.Proxy.newProxyInstance(SongStorage.class.getClassLoader(),
                new Class[] {SongStorage.class}, (proxy, method, args) -> method.getReturnType() == boolean.class ? false : null);
        Globals.initVectors();
        new ProgressData();
        Theme.flatBorders = false;
        SessionState.recentDirNames = new Vector(0);
        SessionState.recentDirPaths = new Vector(0);
        EditorPanel editor = new EditorPanel(null);
        editor.player.setupBuffers(8, 4096, 8, 0.1, 4096);
        editor.view.fileBrowser = (status, file) -> {};
        editor.view.selectedClip = new WaveformPanel2(ProgressData.secondaryRate, null);
        AudioClipStream track = new AudioClipStream(path, "r", false);
        editor.view.selectedClip.track = track;
        track.setSourceDuration(track.getDuration());
        editor.player.setChannelInput(track, 0);
        editor.player.getChannel(0).gainEnvelope = new Envelope2(0.0);

        assertTimeoutPreemptively(java.time.Duration.ofSeconds(20),
                () -> editor.actionPerformed(new ActionEvent(editor.menuBar.applyEnvelopesItem, ActionEvent.ACTION_PERFORMED, null)));
        // The render's thread hands the move to the event thread after the dialog has gone.
        for (int i = 0; i < 200 && ClipUtil.getEntry(0).file.getPath().equals(path); i++)
        {
            Thread.sleep(50);
        }
        SwingUtilities.invokeAndWait(() -> {});
        editor.actionPerformed(new ActionEvent(editor.menuBar.undoItem, ActionEvent.ACTION_PERFORMED, null));
        // Undo puts the entry back on the source file.
        assertEquals(path, ClipUtil.getEntry(0).file.getPath());
        // The envelope's first point is back at level 0.0.
        assertEquals(0.0, ((java.awt.geom.Point2D) editor.player.getChannel(0).gainEnvelope.get(0)).getY());
        track.close();
    }

    @Test
    void drawingButtonPutsTheViewInDrawMode() throws Exception
    {
        Theme.flatBorders = false;
        SessionState.recentDirNames = new Vector(0);
        SessionState.recentDirPaths = new Vector(0);
        // The plug-in lists the view looks through for a click it does not know.
        ErrorLog.pending = new Vector(0);
        ClipUtil.excludedDirs = new Vector(0);
        // The single wave view runs with flags 1, which locks the third (moving) button.
        Globals.flags = 1;
        EditorPanel editor = new EditorPanel(null);
        editor.settings.zoomSection.applyMode();
        // Flags stay 1 only while the panel is built and its mode applied.
        Globals.flags = 0;
        editor.settings.zoomSection.getFourthButton().doClick();
        // The fourth button gives cursor index 3.
        assertEquals(3, editor.view.toolMode.cursorIndex);
    }

    @Test
    void dryFieldKeepsThePreviousValueWhenATypedOneIsRefused() throws Exception
    {
        Globals.initVectors();
        Theme.flatBorders = false;
        SessionState.recentDirNames = new Vector(0);
        SessionState.recentDirPaths = new Vector(0);
        EditorPanel editor = new EditorPanel(null);
        Track2 track = new Track2(new Effect(), new PluginEntry(null, null, null, "Effect", null, null, null));
        editor.player.getChannel(0).effects.add(track);
        editor.controls.controls.setEffects(editor.player.getChannel(0).effects, 0);
        JTextField dry = editor.controls.controls.mixText;

        // Typed a key at a time, as the field's document listener sees it, then left.
        for (String typed : new String[] {"50", "150"})
        {
            for (int i = 1; i <= typed.length(); i++)
            {
                // Sets each prefix in turn, as typing fires the listener once per key.
                dry.setText(typed.substring(0, i));
            }
            // Leaving the field commits it: 50 is taken, 150 refused.
            editor.controls.focusLost(new FocusEvent(dry, FocusEvent.FOCUS_LOST));
        }
        // The typed 50 gives 0.5; the refused 150 left the value alone.
        assertEquals(0.5f, track.getLeftVolume());
        // Flushes the event queue, then closes every window so none outlives the test.
        SwingUtilities.invokeAndWait(() -> {});
        for (java.awt.Window window : java.awt.Window.getWindows())
        {
            window.dispose();
        }
    }
}
