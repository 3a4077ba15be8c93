package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;

import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Tracks of the MIDI view: ItemTab.applyEdit adds a track to the open sequence through
 * MidiEditorModel.addTrack, the file is saved with saveToFile and opened again, and a track
 * holding only channel events is deleted without a question.
 */
class MidiEditorModelTest
{
    @TempDir
    Path folder;

    @Test
    void addedTrackIsSavedAndCanBeDeletedAgain() throws Exception
    {
        Sequence sequence = new Sequence(Sequence.PPQ, 480);
        sequence.createTrack().add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_ON, 0, 60, 100), 0));
        File file = folder.resolve("song.mid").toFile();
        MidiSystem.write(sequence, 1, file);

        MidiEditorModel model = new MidiEditorModel(file, new Measure(), new Scale());
        assertTrue(model.addTrack("Bass", 2, 33, 100, 64));
        File saved = folder.resolve("saved.mid").toFile();
        assertTrue(model.saveToFile(saved));

        MidiEditorModel reopened = new MidiEditorModel(saved, new Measure(), new Scale());
        assertEquals(2, reopened.getSequence().getTracks().length);
        assertEquals("Bass", reopened.trackNames.get(1));
        Track bass = reopened.getSequence().getTracks()[1];
        int[][] expected = {{ShortMessage.PROGRAM_CHANGE | 2, 33, 0}, {ShortMessage.CONTROL_CHANGE | 2, 7, 100},
                {ShortMessage.CONTROL_CHANGE | 2, 10, 64}};
        for (int i = 0; i < expected.length; i++) {
            ShortMessage message = (ShortMessage) bass.get(i + 1).getMessage();
            assertEquals(expected[i][0], message.getStatus());
            assertEquals(expected[i][1], message.getData1());
            assertEquals(expected[i][2], message.getData2());
        }
        assertEquals(1, reopened.getChannel(2).tracks.size());

        assertTrue(reopened.deleteTracks(new int[] {1}));
        assertEquals(1, reopened.getSequence().getTracks().length);
        assertEquals(1, reopened.trackNames.size());
    }
}
