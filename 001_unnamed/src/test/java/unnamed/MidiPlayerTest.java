package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;

import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Playing a MIDI file: the engine asks its MidiPlayer source, block after block, for the channel
 * events of that block (fillEvents), with the source placed on the timeline.
 */
class MidiPlayerTest
{
    @TempDir
    Path folder;

    /**
     * 480 ticks per quarter at the default 120 bpm: a tick is 1/960 s. Notes at 0 s, 0.25 s and
     * 1 s, and a text event at 2 s that sets the length.
     */
    private MidiPlayer player() throws Exception
    {
        Sequence sequence = new Sequence(Sequence.PPQ, 480);
        Track track = sequence.createTrack();
        track.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_ON, 0, 60, 100), 0));
        track.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_OFF, 0, 60, 0), 240));
        track.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_ON, 1, 64, 90), 960));
        // 1920 ticks at 1/960 s each is 2 s.
        track.add(new MidiEvent(new MetaMessage(1, new byte[] {'x'}, 1), 1920));
        File file = folder.resolve("song.mid").toFile();
        MidiSystem.write(sequence, 1, file);
        MidiPlayer player = new MidiPlayer(file, new Measure());
        player.refresh();
        return player;
    }

    /**
     * The block window travels in volume (start) and pan (length), both in seconds.
     */
    private static ChannelState2 block(double start, double length)
    {
        ChannelState2 state = new ChannelState2();
        state.volume = start;
        state.pan = length;
        return state;
    }

    @Test
    void blocksCollectTheirChannelEventsInTurn() throws Exception
    {
        MidiPlayer player = player();

        ChannelState2 first = block(0.0, 0.5);
        // muted is set for a block that the source overlaps; a block outside it leaves muted
        // false, as the moved-source test shows.
        assertTrue(player.fillEvents(first, false));
        assertTrue(first.muted);
        // The window 0 to 0.5 s takes the note on at tick 0 and the note off at tick 240, which is
        // 0.25 s.
        assertEquals(2, first.size());
        assertEquals(0.25, ((TimedMidiEvent2) first.get(1)).time, 1e-6);

        // The window 0.5 to 1.5 s takes only the note on at tick 960, which is 1 s.
        ChannelState2 second = block(0.5, 1.0);
        player.fillEvents(second, false);
        assertEquals(1, second.size());
        TimedMidiEvent2 event = (TimedMidiEvent2) second.get(0);
        assertEquals(1.0, event.time, 1e-6);
        // The status is note on for channel 1, so the channel survives the transfer.
        assertEquals(ShortMessage.NOTE_ON | 1, event.midiEvent.getMessage().getStatus());

        // The text event at 2 s is a meta message and never reaches the engine.
        ChannelState2 third = block(1.5, 1.0);
        player.fillEvents(third, false);
        assertEquals(0, third.size());
    }

    @Test
    void movedSourceShiftsItsEventsAndSkipsBlocksOutsideIt() throws Exception
    {
        MidiPlayer player = player();
        // All events shift by 10 s: the note on at 1 s now plays at 11 s.
        player.setStartTime(10.0);

        // The window 0 to 5 s ends before the source begins at 10 s.
        ChannelState2 before = block(0.0, 5.0);
        player.fillEvents(before, false);
        assertFalse(before.muted);
        assertEquals(0, before.size());

        // The window 10.5 to 11.5 s holds only the shifted 11 s note. The events at 10 s and 10.25
        // s fall before it.
        ChannelState2 at = block(10.5, 1.0);
        player.fillEvents(at, false);
        assertEquals(1, at.size());
        assertEquals(11.0, ((TimedMidiEvent2) at.get(0)).time, 1e-6);
    }

    @Test
    void eventsAtATimeAreTheLastOnesBeforeIt() throws Exception
    {
        // Program changes on channel 0 at 0 s, 0.25 s and 1 s, at the default 120 bpm.
        Sequence sequence = new Sequence(Sequence.PPQ, 480);
        Track track = sequence.createTrack();
        track.add(new MidiEvent(new ShortMessage(ShortMessage.PROGRAM_CHANGE, 0, 5, 0), 0));
        track.add(new MidiEvent(new ShortMessage(ShortMessage.PROGRAM_CHANGE, 0, 6, 0), 240));
        track.add(new MidiEvent(new ShortMessage(ShortMessage.PROGRAM_CHANGE, 0, 7, 0), 960));
        track.add(new MidiEvent(new MetaMessage(1, new byte[] {'x'}, 1), 1920));
        File file = folder.resolve("programs.mid").toFile();
        MidiSystem.write(sequence, 1, file);
        MidiPlayer player = new MidiPlayer(file, new Measure());
        player.refresh();

        // Index 2 of the snapshot's commands is the program change.
        assertEquals(6, ((ShortMessage) player.getEventsAt(0.5).getEvent(0, 2).getMessage()).getData1());
        assertEquals(7, ((ShortMessage) player.getEventsAt(1.5).getEvent(0, 2).getMessage()).getData1());
    }
}
