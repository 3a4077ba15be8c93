package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.ByteArrayInputStream;

import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

import org.junit.jupiter.api.Test;

/**
 * Undo in the event lanes: MidiEventEditor records an AddEventEdit when it deletes a lane event
 * and a RemoveEventEdit when it inserts one; undo runs the record's loadFrom.
 */
class EventEditUndoTest
{
    @Test
    void deletionAndInsertionAreUndoneOnTheEventsTrack() throws Exception
    {
        MidiEventEditor editor = new MidiEventEditor(null, null, null, null);
        Sequence sequence = new Sequence(Sequence.PPQ, 480);
        // An empty first track, so the event is checked on the second.
        sequence.createTrack();
        Track track = sequence.createTrack();
        editor.sequence = sequence;
        MidiEvent volume = new MidiEvent(new ShortMessage(ShortMessage.CONTROL_CHANGE, 2, 7, 100), 480);
        NoteEventComponent component = new NoteEventComponent();
        component.setEvent(volume, 0.25, 1);

        AddEventEdit restore = new AddEventEdit(editor, (byte) 0);
        restore.event = component;
        assertTrue(restore.loadFrom(null));
        // The event plus the end-of-track meta event every javax.sound.midi Track holds.
        assertEquals(2, track.size());
        assertSame(volume, track.get(0));
        assertSame(editor, component.getParent());

        // A later edit may have put an equal copy in place of the recorded instance; undoing the
        // insertion removes that copy.
        track.remove(volume);
        // An equal copy in place of the recorded instance, and a second event with value 90 at the
        // same tick.
        track.add(new MidiEvent(new ShortMessage(ShortMessage.CONTROL_CHANGE, 2, 7, 100), 480));
        track.add(new MidiEvent(new ShortMessage(ShortMessage.CONTROL_CHANGE, 2, 7, 90), 480));
        RemoveEventEdit undo = new RemoveEventEdit(editor, (byte) 0);
        undo.event = component;
        assertTrue(undo.loadFrom(null));
        // The copy with value 100 is gone; the value 90 event and the end-of-track event remain.
        assertEquals(2, track.size());
        assertEquals(90, ((ShortMessage) track.get(0).getMessage()).getData2());
        assertNull(component.getParent());
    }

    /**
     * Editing a lane event records the component in the undo history (saveTo into the history's
     * ByteBufferStream); undo reads it back with loadFrom. A volume event read from a MIDI file
     * and a tempo event both come back unchanged.
     */
    @Test
    void editedEventsAreRestoredFromTheHistory() throws Exception
    {
        Sequence sequence = new Sequence(Sequence.PPQ, 480);
        sequence.createTrack().add(new MidiEvent(new ShortMessage(ShortMessage.CONTROL_CHANGE, 2, 7, 100), 480));
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        // Read back from a type 1 file, so the event is one the MIDI reader built.
        MidiSystem.write(sequence, 1, file);
        MidiEvent volume = MidiSystem.getSequence(new ByteArrayInputStream(file.toByteArray())).getTracks()[0].get(0);
        // Meta type 81 is the set-tempo event, with three data bytes.
        MidiEvent tempo = new MidiEvent(new MetaMessage(81, new byte[] {7, (byte) 0xA1, 0x20}, 3), 960);
        for (MidiEvent event : new MidiEvent[] {volume, tempo})
        {
            NoteEventComponent component = new NoteEventComponent();
            component.setEvent(event, 0.25, 1);
            ByteBufferStream history = new ByteBufferStream();
            assertTrue(component.saveTo(history));
            // Back to the start before reading what was just written.
            history.seek(0, false);
            assertTrue(component.loadFrom(history));
            assertEquals(event.getTick(), component.midiEvent.getTick());
            assertArrayEquals(event.getMessage().getMessage(), component.midiEvent.getMessage().getMessage());
        }
    }
}
