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

/** Rendering a MIDI sequence through a sound bank keeps the pitch of a centred pitch bend. */
class ErrorLogTest
{
    @TempDir
    Path folder;

    /**
     * tone.sf2's sine played at its original pitch 69 comes out at 441 Hz, half a period being 50
     * frames (see RenderSequenceTest); a pitch bend at the centre (8192) leaves it there.
     */
    @Test
    void centredPitchBendKeepsThePitch() throws Exception
    {
        Path bankFile = folder.resolve("tone.sf2");
        try (InputStream in = ErrorLogTest.class.getResourceAsStream("tone.sf2"))
        {
            // IndexedFile opens by path, so the bank resource is copied to a file first.
            Files.copy(in, bankFile);
        }
        Sequence sequence = new Sequence(Sequence.PPQ, 480);
        Track track = sequence.createTrack();
        track.add(new MidiEvent(new ShortMessage(ShortMessage.PROGRAM_CHANGE, 0, 5, 0), 0));
        // Data bytes 0 and 64 give the 14-bit value 64 × 128 + 0 = 8192, the centre.
        track.add(new MidiEvent(new ShortMessage(ShortMessage.PITCH_BEND, 0, 0, 64), 0));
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
                // Little-endian 16 bits: the low byte is masked to 0..255, the high byte keeps the
                // sign.
                short value = (short) ((bytes[i] & 255) | (bytes[i + 1] << 8));
                if (rise < 0 && value > 0)
                    rise = i / 4;
                else if (rise >= 0 && value < 0)
                    fall = i / 4;
            }
            // 44100 / 441 / 2 = 50 frames for half a period, within 2 frames.
            assertEquals(50, fall - rise, 2);
        }
    }
}
