package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Vector;

import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Rendering of a MIDI sequence through a sound bank to a wave file (MIDI view render, and the
 * MIDI clips of a mix-down).
 */
class RenderSequenceTest
{
    @TempDir
    Path folder;

    @Test
    void noteOfTheBankRendersToSound() throws Exception
    {
        // The bank's one instrument is program 5 over keys 40 to 80 (see BankReaderTest).
        Path bankFile = folder.resolve("tone.dls");
        try (InputStream in = RenderSequenceTest.class.getResourceAsStream("tone.dls"))
        {
            Files.copy(in, bankFile);
        }
        Sequence sequence = new Sequence(Sequence.PPQ, 480);
        Track track = sequence.createTrack();
        track.add(new MidiEvent(new ShortMessage(ShortMessage.PROGRAM_CHANGE, 0, 5, 0), 0));
        track.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_ON, 0, 60, 100), 0));
        // 480 ticks is one quarter, which is 0.5 s at the default 120 bpm.
        track.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_OFF, 0, 60, 0), 480));
        AudioFormat format = new AudioFormat(44100f, 16, 2, true, false);
        String out = folder.resolve("render.wav").toString();
        int status;
        // Both files are closed at the end of this block, before the wave is read back below.
        try (DlsReader bank = new DlsReader(bankFile.toString(), "r", false);
             WaveFile wave = new WaveFile(out, "rw", true, format))
        {
            assertTrue(bank.load());
            status = ErrorLog.renderSequence(sequence, wave, format, bank, null);
        }
        // renderSequence answers 0 when it succeeds.
        assertEquals(0, status);
        try (AudioInputStream rendered = AudioSystem.getAudioInputStream(new File(out)))
        {
            byte[] bytes = rendered.readAllBytes();
            int peak = 0;
            for (int i = 0; i + 1 < bytes.length; i += 2)
                peak = Math.max(peak, Math.abs((short) ((bytes[i] & 255) | (bytes[i + 1] << 8))));
            // The half-second note, then its release.
            assertTrue(rendered.getFrameLength() >= 22050);
            assertTrue(peak > 0);
        }
    }

    /**
     * A SoundFont sample plays key k at 2^((k - root) / 12) times its own rate, root being its
     * original pitch: tone.sf2's sine (100 frames at 44100 Hz, original pitch 69) played at key 69
     * comes out at its own 441 Hz, half a period being 50 frames (the zone's -5 cents aside).
     */
    @Test
    void soundFontSamplePlaysAtItsOwnRateOnItsOriginalPitch() throws Exception
    {
        Path bankFile = folder.resolve("tone.sf2");
        try (InputStream in = RenderSequenceTest.class.getResourceAsStream("tone.sf2"))
        {
            Files.copy(in, bankFile);
        }
        Sequence sequence = new Sequence(Sequence.PPQ, 480);
        Track track = sequence.createTrack();
        track.add(new MidiEvent(new ShortMessage(ShortMessage.PROGRAM_CHANGE, 0, 5, 0), 0));
        track.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_ON, 0, 69, 100), 0));
        track.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_OFF, 0, 69, 0), 480));
        AudioFormat format = new AudioFormat(44100f, 16, 2, true, false);
        String out = folder.resolve("render.wav").toString();
        try (IndexedFile bank = new IndexedFile(bankFile.toString(), "r", false);
             WaveFile wave = new WaveFile(out, "rw", true, format))
        {
            assertTrue(bank.load());
            assertEquals(0, ErrorLog.renderSequenceSplit(sequence, wave, format, bank, null));
        }
        try (AudioInputStream rendered = AudioSystem.getAudioInputStream(new File(out)))
        {
            byte[] bytes = rendered.readAllBytes();
            int rise = -1;
            int fall = -1;
            // left channel: the first frame above zero, then the first one below
            for (int i = 0; i + 1 < bytes.length && fall < 0; i += 4)
            {
                short value = (short) ((bytes[i] & 255) | (bytes[i + 1] << 8));
                if (rise < 0 && value > 0)
                    rise = i / 4;
                else if (rise >= 0 && value < 0)
                    fall = i / 4;
            }
            // A 441 Hz sine at 44100 Hz has a 100-frame period, so rise to fall is 50 frames. The
            // 2-frame tolerance covers the -5 cents (about 50.1 frames) and the zero-crossing
            // rounding.
            assertEquals(50, fall - rise, 2);
        }
    }

    /**
     * Convert To Wave renders on the progress dialog's worker thread, then opens the written file
     * on the event thread, since opening lays out the main window.
     */
    @Test
    void convertToWaveOpensTheWrittenFileOnTheEventThread() throws Exception
    {
        Path bankFile = folder.resolve("tone.sf2");
        try (InputStream in = RenderSequenceTest.class.getResourceAsStream("tone.sf2"))
        {
            Files.copy(in, bankFile);
        }
        Sequence sequence = new Sequence(Sequence.PPQ, 480);
        Track track = sequence.createTrack();
        track.add(new MidiEvent(new ShortMessage(ShortMessage.PROGRAM_CHANGE, 0, 5, 0), 0));
        track.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_ON, 0, 60, 100), 0));
        track.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_OFF, 0, 60, 0), 480));
        File song = folder.resolve("song.mid").toFile();
        // This file is written as type 0, unlike the type 1 files of the player tests.
        MidiSystem.write(sequence, 0, song);
        Vector<Boolean> onEventThread = new Vector<>();
        ClipUtil.entries = new Vector(0);
        // Every call on the current entry records whether it ran on the event thread. Boolean
        // methods answer false and all others answer null.
        ClipUtil.currentEntry = (SongStorage) java.lang.reflect.Proxy.newProxyInstance(SongStorage.class.getClassLoader(),
                new Class[] {SongStorage.class}, (proxy, method, args) -> {
                    onEventThread.add(SwingUtilities.isEventDispatchThread());
                    return method.getReturnType() == boolean.class ? false : null;
                });
        Theme.flatBorders = false;
        SessionState.recentProjectNames = new Vector(0);
        SessionState.recentProjectPaths = new Vector(0);
        new ProgressData();
        Globals.synthesizer = MidiSystem.getSynthesizer();
        ChartTab tab = new ChartTab(new SessionToolModeTest.Frame());
        tab.view.loadFile(song.getPath());
        // Calls made while loading are dropped, so only the export's calls are counted.
        onEventThread.clear();
        SessionState.lastMessage = bankFile.toString();
        MidiExportTask task = new MidiExportTask(tab);
        task.path = folder.resolve("song.wav").toString();
        task.format = new AudioFormat(44100f, 16, 2, true, false);
        task.target = new ProgressDialog2(task, null);

        Thread worker = new Thread(task);
        worker.start();
        // The wait is capped at 20 s. The empty invokeAndWait then runs anything the worker posted
        // to the event queue before the check.
        worker.join(20000);
        SwingUtilities.invokeAndWait(() -> {});
        // Exactly two calls are expected, and both must have run on the event thread.
        assertEquals(List.of(true, true), onEventThread);
    }
}
