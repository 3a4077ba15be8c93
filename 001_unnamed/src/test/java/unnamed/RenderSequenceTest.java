package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.sound.midi.MidiEvent;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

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
        track.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_OFF, 0, 60, 0), 480));
        AudioFormat format = new AudioFormat(44100f, 16, 2, true, false);
        String out = folder.resolve("render.wav").toString();
        int status;
        try (DlsReader bank = new DlsReader(bankFile.toString(), "r", false);
             WaveFile wave = new WaveFile(out, "rw", true, format))
        {
            assertTrue(bank.load());
            status = ErrorLog.renderSequence(sequence, wave, format, bank, null);
        }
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
}
