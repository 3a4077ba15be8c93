package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;

import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;
import javax.swing.JFrame;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Tracks of the MIDI view: on a new document made from the template, ItemTab.applyEdit adds a
 * track to the open sequence through MidiEditorModel.addTrack, the file is saved with saveToFile
 * and opened again, and a track holding only channel events is deleted without a question.
 */
class MidiEditorModelTest
{
    @TempDir
    Path folder;

    @Test
    void addedTrackIsSavedAndCanBeDeletedAgain() throws Exception
    {
        // A new document starts as a copy of the program folder's template, as ChartTab.newFile
        // makes it.
        File file = folder.resolve("song.mid").toFile();
        // The template copy holds one track before Bass is added.
        Files.copy(Path.of("src/main/program/default.mid"), file.toPath());

        MidiEditorModel model = new MidiEditorModel(file, new Measure(), new Scale());
        // Channel 2, program 33, volume 100, pan 64.
        assertTrue(model.addTrack("Bass", 2, 33, 100, 64));
        File saved = folder.resolve("saved.mid").toFile();
        assertTrue(model.saveToFile(saved));

        MidiEditorModel reopened = new MidiEditorModel(saved, new Measure(), new Scale());
        // The template's one track plus Bass.
        assertEquals(2, reopened.getSequence().getTracks().length);
        assertEquals("Bass", reopened.trackNames.get(1));
        Track bass = reopened.getSequence().getTracks()[1];
        // Program change, then controller 7 (channel volume) and controller 10 (pan), all on
        // channel 2.
        int[][] expected = {{ShortMessage.PROGRAM_CHANGE | 2, 33, 0}, {ShortMessage.CONTROL_CHANGE | 2, 7, 100},
                {ShortMessage.CONTROL_CHANGE | 2, 10, 64}};
        for (int i = 0; i < expected.length; i++) {
            // Event 0 is skipped; the three channel messages follow it.
            ShortMessage message = (ShortMessage) bass.get(i + 1).getMessage();
            assertEquals(expected[i][0], message.getStatus());
            assertEquals(expected[i][1], message.getData1());
            assertEquals(expected[i][2], message.getData2());
        }
        // Channel 2 lists the new track as its only one.
        assertEquals(1, reopened.getChannel(2).tracks.size());

        // The track holds only channel events, so it is deleted without a question.
        assertTrue(reopened.deleteTracks(new int[] {1}));
        assertEquals(1, reopened.getSequence().getTracks().length);
        assertEquals(1, reopened.trackNames.size());
    }

    /**
     * The piano roll draws a note from its note-on to the note-off of the same pitch on the same
     * channel; a note-off on another channel leaves it open.
     */
    @Test
    void noteIsDrawnUpToItsOwnNoteOff() throws Exception
    {
        Sequence sequence = new Sequence(Sequence.PPQ, 480);
        Track track = sequence.createTrack();
        track.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_ON, 0, 60, 100), 0));
        // A note-off on channel 1 at tick 240 (x 7.5) must not end the channel 0 note.
        track.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_OFF, 1, 60, 0), 240));
        track.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_OFF, 0, 60, 0), 480));
        // The last event, at tick 1920, ends the sequence: four quarters, 2 s at 120 bpm, x 60.
        track.add(new MidiEvent(new MetaMessage(1, new byte[] {'x'}, 1), 1920));
        File file = folder.resolve("notes.mid").toFile();
        MidiSystem.write(sequence, 1, file);
        MidiEditorModel model = new MidiEditorModel(file, new Measure(), new Scale());
        SongDocument entry = new SongDocument();
        entry.file = file;
        ClipUtil.entries = new Vector(0);
        ClipUtil.entries.add(entry);

        // 30 pixels per second at 120 bpm: the note-offs are at x 7.5 and 15, the sequence ends
        // at x 60. Pitch 60 with 14-pixel rows puts the note's top edge at y 939.
        BufferedImage image = new BufferedImage(100, 1800, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        model.paint(graphics, 0.0, 10.0, new Rectangle(0, 0, 100, 1800), 0, 0);
        int black = Color.black.getRGB();
        // x 12 lies past the other channel's note-off but before the note's own off at 15, so the
        // note is drawn there; x 30 is past it.
        assertNotEquals(black, image.getRGB(12, 939));
        assertEquals(black, image.getRGB(30, 939));
    }

    /**
     * The piano roll of a file with eight tracks draws the notes of the eighth track in its own
     * shade as well.
     */
    @Test
    void fileWithEightTracksIsDrawn() throws Exception
    {
        Sequence sequence = new Sequence(Sequence.PPQ, 480);
        for (int i = 0; i < 8; i++)
        {
            Track track = sequence.createTrack();
            // One note per track, pitches 60 to 67, each 0.5 s long.
            track.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_ON, 0, 60 + i, 100), 0));
            track.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_OFF, 0, 60 + i, 0), 480));
        }
        File file = folder.resolve("eight.mid").toFile();
        MidiSystem.write(sequence, 1, file);
        MidiEditorModel model = new MidiEditorModel(file, new Measure(), new Scale());
        SongDocument entry = new SongDocument();
        entry.file = file;
        ClipUtil.entries = new Vector(0);
        ClipUtil.entries.add(entry);

        BufferedImage image = new BufferedImage(100, 1800, BufferedImage.TYPE_INT_RGB);
        model.paint(image.getGraphics(), 0.0, 10.0, new Rectangle(0, 0, 100, 1800), 0, 0);
        int shade = new Color(255, 255, 100).getRGB();
        boolean drawn = false;
        for (int y = 0; y < 1800; y++)
        {
            // Column x 5 lies inside every note, so the eighth track's shade shows there if it is
            // drawn.
            drawn |= image.getRGB(5, y) == shade;
        }
        assertTrue(drawn);
    }

    /**
     * Edit > Snap To Grid moves the selected note onto the grid (0.75 s, tick 720 at 480 per
     * quarter and 120 bpm); the saved file keeps its events in time order and the note on the grid.
     */
    @Test
    void snappedNoteIsSavedInTimeOrder() throws Exception
    {
        Sequence sequence = new Sequence(Sequence.PPQ, 480);
        Track track = sequence.createTrack();
        // Two note-ons only, at ticks 730 and 740; index 1 below is the 740 one, pitch 64.
        track.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_ON, 0, 62, 100), 730));
        track.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_ON, 0, 64, 100), 740));
        File file = folder.resolve("snap.mid").toFile();
        MidiSystem.write(sequence, 1, file);
        ClipUtil.entries = new Vector(0);
        new ProgressData();
        ItemTab tab = new ItemTab(null, null, null, null, null, null, null);
        MidiEditorModel model = new MidiEditorModel(file, new Measure(), new Scale());
        tab.sequenceView.content = model;
        MidiEvent loaded = model.getSequence().getTracks()[0].get(1);
        // 740 ticks at 960 ticks a second (480 per quarter, 120 bpm) is about 0.77 s.
        model.addSelectedEvent(new TimedMidiEvent2(loaded, 0.77, 0));
        assertTrue(tab.moveSelectedEvents());

        File saved = folder.resolve("saved.mid").toFile();
        assertTrue(model.saveToFile(saved));
        // Java's reader sorts the events it reads, so a file saved in time order (no negative
        // delta time) is written again byte for byte.
        Sequence reread = MidiSystem.getSequence(saved);
        // Snapped to 720, pitch 64 now comes before pitch 62 at 730.
        assertEquals(720, reread.getTracks()[0].get(0).getTick());
        assertEquals(64, ((ShortMessage) reread.getTracks()[0].get(0).getMessage()).getData1());
        ByteArrayOutputStream again = new ByteArrayOutputStream();
        // Rewriting with the first file type the sequence supports must give the same bytes, which
        // holds only if the saved events were already in time order.
        MidiSystem.write(reread, MidiSystem.getMidiFileTypes(reread)[0], again);
        assertArrayEquals(Files.readAllBytes(saved.toPath()), again.toByteArray());
    }

    /**
     * File > Save drops the view's working copy; a session clip made from that copy moves to the
     * saved file, as MainFrame.prepareForChange does on quit.
     */
    @Test
    void sessionClipOfTheWorkingCopyMovesToTheSavedFile() throws Exception
    {
        // A working copy in the view's naming next to its target song.mid.
        File work = folder.resolve("song_1.mid.tmp").toFile();
        Files.copy(Path.of("src/main/program/default.mid"), work.toPath());
        File target = folder.resolve("song.mid").toFile();
        SongDocument entry = new SongDocument();
        entry.file = work;
        entry.targetFile = target;
        entry.items = new Vector(0);
        ClipUtil.entries = new Vector(0);
        ClipUtil.entries.add(entry);
        // Every boolean method answers false and every other method returns null.
        ClipUtil.currentEntry = (SongStorage) java.lang.reflect.Proxy.newProxyInstance(SongStorage.class.getClassLoader(),
                new Class[] {SongStorage.class}, (proxy, method, args) -> method.getReturnType() == boolean.class ? false : null);
        Theme.flatBorders = false;
        SessionState.recentProjectNames = new Vector(0);
        SessionState.recentProjectPaths = new Vector(0);
        SessionState.recentFileNames = new Vector(0);
        ErrorLog.pending = new Vector(0);
        new ProgressData();
        Globals.synthesizer = MidiSystem.getSynthesizer();
        ChartTab tab = new ChartTab(new SessionToolModeTest.Frame());
        tab.view.loadFile(work.getPath());
        int tracks = Globals.trackCount;
        JFrame mainFrame = Globals.mainFrame;
        // Two tracks, so the session has the track 1 the clip is added to; both statics are
        // restored in finally for later tests.
        Globals.trackCount = 2;
        try
        {
            // The main window without its constructor, which needs the whole program: Save only
            // reaches its session.
            MainFrame frame = (MainFrame) sun.reflect.ReflectionFactory.getReflectionFactory()
                    .newConstructorForSerialization(MainFrame.class, Object.class.getDeclaredConstructor()).newInstance();
            frame.controller = new Session(new SessionToolModeTest.Frame());
            Globals.mainFrame = frame;
            MidiAudioDocument clip = new MidiAudioDocument(44100f, 16, ProgressData.primaryRate, new FlagHolder());
            clip.inputFile = work;
            frame.controller.canvas.getTrack(1).clips.add(clip);

            assertTrue(tab.view.saveSequence(tab, tab.menuBar));
            // After Save, the clip's output points at the saved target, not at the dropped working
            // copy.
            assertEquals(target, clip.getOutputFile());
        }
        finally
        {
            Globals.trackCount = tracks;
            Globals.mainFrame = mainFrame;
        }
    }

    /**
     * File > Open in the MIDI view, an edit, then a session clip of the file renders it: the
     * opened file is not taken for an earlier render and handed to the files deleted at exit.
     */
    @Test
    void openedFileIsNotDeletedWhenASessionClipRendersIt() throws Exception
    {
        File song = folder.resolve("song.mid").toFile();
        Files.copy(Path.of("src/main/program/default.mid"), song.toPath());
        // The new file the view shows at start, a copy of the template.
        File start = folder.resolve("new MIDI.mid").toFile();
        Files.copy(song.toPath(), start.toPath());
        File bank = folder.resolve("tone.sf2").toFile();
        try (InputStream in = MidiEditorModelTest.class.getResourceAsStream("tone.sf2"))
        {
            Files.copy(in, bank.toPath());
        }
        ClipUtil.entries = new Vector(0);
        ClipUtil.excludedFiles = new Vector(0);
        Theme.flatBorders = false;
        SessionState.recentProjectNames = new Vector(0);
        SessionState.recentProjectPaths = new Vector(0);
        SessionState.recentFileNames = new Vector(0);
        ErrorLog.pending = new Vector(0);
        new ProgressData();
        Globals.synthesizer = MidiSystem.getSynthesizer();
        ChartTab tab = new ChartTab(new SessionToolModeTest.Frame());
        tab.view.loadFile(start.getPath());
        // The main window without its constructor, which needs the whole program: opening a file
        // only reaches its MIDI view.
        MainFrame frame = (MainFrame) sun.reflect.ReflectionFactory.getReflectionFactory()
                .newConstructorForSerialization(MainFrame.class, Object.class.getDeclaredConstructor()).newInstance();
        frame.exportSettings = tab;
        // The constructor-less frame serves as the storage, so opening the file goes through
        // MainFrame's own code.
        ClipUtil.currentEntry = frame;
        assertTrue(tab.load(song));
        tab.update();

        SessionState.lastMessage = bank.getPath();
        MidiAudioDocument clip = new MidiAudioDocument(44100f, 16, ProgressData.primaryRate, new FlagHolder());
        // The clip renders the file the view opened.
        clip.inputFile = ClipUtil.getEntry(0).file;
        assertTrue(clip.writeFile(null, null));
        // The opened file must not be among the files deleted at exit.
        assertFalse(ClipUtil.excludedFiles.contains(song));
    }
}
