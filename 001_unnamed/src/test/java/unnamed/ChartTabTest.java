package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;

import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Saving in the MIDI view: a note drawn on the piano roll reaches the working copy through
 * ChartTab.update, so the save as, which copies the working copy to the chosen file
 * (SongDocument.saveAs), keeps it. A track removed from the track list comes back on undo.
 */
class ChartTabTest
{
    /**
     * JUnit gives each test a new folder, so the working copy and saved files of one test never
     * meet another's.
     */
    @TempDir
    Path folder;

    /** The frame the view hands its shared menu items to. */
    static final class Frame extends JFrame implements ActionListener
    {
        @Override
        public void actionPerformed(ActionEvent e)
        {
        }
    }

    File work;

    SongDocument entry;

    /** Opens a copy of the program's MIDI template in a new view, as File, New does. */
    ChartTab open() throws Exception
    {
        // The working copy the view edits; saving copies it on to the chosen file, and the test
        // asserts on this file to see what a change has written.
        work = folder.resolve("new MIDI_1.mid.tmp").toFile();
        Files.copy(Path.of("src/main/program/default.mid"), work.toPath());
        entry = new SongDocument();
        entry.file = work;
        // ClipUtil.entries is static, so each test replaces the list and no entry from an earlier
        // test stays listed.
        entry.items = new Vector(0);
        ClipUtil.entries = new Vector(0);
        ClipUtil.entries.add(entry);

        // What the launcher and MainFrame set up before the view is built.
        Theme.flatBorders = false;
        SessionState.recentProjectNames = new Vector(0);
        SessionState.recentProjectPaths = new Vector(0);
        new ProgressData();
        Globals.synthesizer = MidiSystem.getSynthesizer();
        ChartTab tab = new ChartTab(new Frame());
        tab.view.loadFile(work.getPath());
        return tab;
    }

    @Test
    void drawnNoteIsKeptBySaveAs() throws Exception
    {
        ChartTab tab = open();
        // Note on, channel 0, key 67, velocity 60, at tick 960, sent to track 0.
        tab.view.sequenceView.sendMidiEvent(new MidiEvent(new ShortMessage(ShortMessage.NOTE_ON, 0, 67, 60), 960), 0);

        File target = folder.resolve("song.mid").toFile();
        assertTrue(entry.saveAs(target));
        // The template's first track holds one event (asserted before any edit in
        // editsReachAnOpenedFileOnlyOnSave), so 2 means the template's event plus the drawn note.
        assertEquals(2, MidiSystem.getSequence(target).getTracks()[0].size());
    }

    @Test
    void closingAFileASessionTrackStillUsesKeepsItListed() throws Exception
    {
        // The file is on a session track too; the view goes on to a new file from the template.
        ChartTab tab = open();
        // hasEntry is true only for the working copy's path; every other call on this proxy
        // returns null.
        ClipUtil.currentEntry = (SongStorage) java.lang.reflect.Proxy.newProxyInstance(SongStorage.class.getClassLoader(),
                new Class[] {SongStorage.class}, (proxy, method, args) -> method.getName().equals("hasEntry") ? work.getPath().equals(args[0]) : null);
        SessionState.workingDirectory = folder.toString();
        // The program folder, with a trailing separator; default.mid, the template, lies in it.
        ErrorLog.label = new File("src/main/program").getAbsolutePath() + File.separator;

        tab.view.closeFile();
        assertTrue(ClipUtil.containsEntry(work));
        assertTrue(work.exists());
    }

    @Test
    void closingAnEditedFileWithModeThreeKeepsItOpen() throws Exception
    {
        // The self-test's mode 3 answers the save question by keeping the file.
        ChartTab tab = open();
        tab.view.sequenceView.sendMidiEvent(new MidiEvent(new ShortMessage(ShortMessage.NOTE_ON, 0, 67, 60), 960), 0);
        // False: the file was not removed, so it must still be listed below.
        assertFalse(tab.removeFile(true, true, 3));
        assertTrue(ClipUtil.containsEntry(work));
    }

    @Test
    void removedTrackComesBackOnUndo() throws Exception
    {
        ChartTab tab = open();
        // Fresh undo buffers, since ErrorLog's state is static and shared across tests.
        ErrorLog.history = new Vector(0);
        ErrorLog.outputs = new ByteBufferStream[] {new ByteBufferStream(), new ByteBufferStream()};
        ErrorLog.menuItems = new Vector(0);
        ErrorLog.menuKeys = new Vector(0);
        // The four views' undo items, as MainFrame registers them.
        for (byte view = 0; view < 4; view++)
        {
            ErrorLog.addMenuItem(new JMenuItem(), view);
        }
        assertTrue(tab.view.applyEdit("Bass", 2, 33, 100, 20));
        tab.refresh();
        // Index 1 is the track applyEdit added; the template has one track before it.
        tab.leftPanel.resultList.setSelectedIndex(1);
        tab.actionPerformed(new ActionEvent(tab.menuBar.deleteTrackItem, 0, null));
        // Deleting rewrites the working copy at once: one track left in the file.
        assertEquals(1, MidiSystem.getSequence(work).getTracks().length);

        ErrorLog.undo(entry.count);
        // Checked on the view's sequence, not the file, since undo restores the view.
        Track track = tab.view.sequenceView.content.getSequence().getTracks()[1];
        // Channel, program and pan are checked below; the name should come back with them too.
        assertEquals("Bass", tab.view.sequenceView.content.trackNames.get(1));
        ShortMessage program = (ShortMessage) track.get(1).getMessage();
        ShortMessage pan = (ShortMessage) track.get(3).getMessage();
        assertEquals(2, program.getChannel());
        assertEquals(33, program.getData1());
        assertEquals(20, pan.getData2());
    }

    @Test
    void snapToGridMovesANoteToTheShownGrid() throws Exception
    {
        ChartTab tab = open();
        MidiEvent note = new MidiEvent(new ShortMessage(ShortMessage.NOTE_ON, 0, 67, 60), 700);
        tab.view.sequenceView.sendMidiEvent(note, 0);
        // The snap applies to the selection, so the note is selected first.
        tab.view.sequenceView.content.addSelectedEvent(new TimedMidiEvent2(note, 0.0, 0));
        // View, Show Grid At, 1/8 Note: at 120 beats a minute and 480 ticks a beat, lines every 240
        // ticks.
        tab.actionPerformed(new ActionEvent(tab.menuBar.eighthNoteGridItem, 0, null));
        // The action of licenseItem is what snaps the selected note in this view.
        tab.actionPerformed(new ActionEvent(tab.menuBar.licenseItem, 0, null));
        // With lines every 240 ticks, 700 lies 20 from 720 and 220 from 480, so it goes to 720 (3
        // × 240).
        assertEquals(720, note.getTick());
    }

    /** The text of a time field of the view's position panel. */
    static String time(ChartTab tab, String field) throws Exception
    {
        // The fields are private; reflection here fails at run time with NoSuchFieldException if
        // one is renamed.
        Field section = ControlPanel.class.getDeclaredField("valueSection");
        section.setAccessible(true);
        Field text = LapTimesPanel.class.getDeclaredField(field);
        text.setAccessible(true);
        return ((JTextField) text.get(section.get(tab.settings))).getText();
    }

    @Test
    void selectRowShowsTheSelectionMadeWithTheMouse() throws Exception
    {
        ChartTab tab = open();
        String zero = time(tab, "seventhTimeField");
        // From 1 s to 2 s at 30 pixels a second: the start and the length read the same.
        tab.view.sequenceView.selectionStart = 30;
        tab.view.sequenceView.selectionEnd = 60;
        tab.mouseReleased(new MouseEvent(tab.view.sequenceView, MouseEvent.MOUSE_RELEASED, 0L, 0, 60, 10, 1, false));
        // The text must have changed, or the equality below could hold between two zero times.
        assertNotEquals(zero, time(tab, "seventhTimeField"));
        assertEquals(time(tab, "seventhTimeField"), time(tab, "ninthTimeField"));
    }

    @Test
    void editsReachAnOpenedFileOnlyOnSave() throws Exception
    {
        ChartTab tab = open();
        File song = folder.resolve("edit.mid").toFile();
        Files.copy(Path.of("src/main/program/default.mid"), song.toPath());
        // What the frame does with a MIDI file it is given: it lists it and loads it into the view.
        ClipUtil.currentEntry = new SongStorage()
        {
            public void export(File file, File file2, Vector items, float start, float end, Envelope2 left, Envelope2 right,
                    boolean prompt, boolean show, boolean append, boolean overwrite, boolean recent)
            {
                // Listed only once; a second load of the same file adds no entry.
                if (!ClipUtil.containsEntry(file))
                    ClipUtil.addEntry(file, file2, items, start, end, left, right, prompt, 0.0, append, null, null, null);
                // The view loads the entry's file, so edits go there and song keeps its one event
                // until saved.
                tab.view.loadFile(ClipUtil.getEntry(ClipUtil.indexOfEntry(file)).file.getPath());
            }
            public boolean hasEntry(String s) { return false; }
            public void load(File file) {}
            public File getDefaultFile() { return null; }
            public void copyFile(File file, File file2) {}
            public void moveFile(File file, File file2) {}
        };
        assertTrue(tab.load(song));
        tab.view.sequenceView.sendMidiEvent(new MidiEvent(new ShortMessage(ShortMessage.NOTE_ON, 0, 67, 60), 960), 0);
        assertEquals(1, MidiSystem.getSequence(song).getTracks()[0].size());

        // File, Save writes it; a later edit waits for the next save.
        tab.actionPerformed(new ActionEvent(tab.menuBar.saveItem, 0, null));
        // The save copied the edit into song: its one event plus the note.
        assertEquals(2, MidiSystem.getSequence(song).getTracks()[0].size());
        assertTrue(ClipUtil.getEntry(ClipUtil.indexOfEntry(song)).isSaved());
        tab.view.sequenceView.sendMidiEvent(new MidiEvent(new ShortMessage(ShortMessage.NOTE_ON, 0, 69, 60), 1920), 0);
        // Still two: the note at tick 1920 came after the save.
        assertEquals(2, MidiSystem.getSequence(song).getTracks()[0].size());
    }
}
