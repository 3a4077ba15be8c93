package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;

import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;
import javax.swing.JFrame;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Saving in the MIDI view: a note drawn on the piano roll reaches the working copy through
 * ChartTab.update, so the save as, which copies the working copy to the chosen file
 * (SongDocument.saveAs), keeps it. A track removed from the track list comes back on undo.
 */
class ChartTabTest
{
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
        work = folder.resolve("new MIDI_1.mid.tmp").toFile();
        Files.copy(Path.of("src/main/program/default.mid"), work.toPath());
        entry = new SongDocument();
        entry.file = work;
        ClipUtil.entries = new Vector(0);
        ClipUtil.entries.add(entry);

        // What the launcher and MainFrame set up before the view is built.
        Theme.flatBorders = false;
        SessionState.recentProjectNames = new Vector(0);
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
        tab.view.sequenceView.sendMidiEvent(new MidiEvent(new ShortMessage(ShortMessage.NOTE_ON, 0, 67, 60), 960), 0);

        File target = folder.resolve("song.mid").toFile();
        assertTrue(entry.saveAs(target));
        assertEquals(2, MidiSystem.getSequence(target).getTracks()[0].size());
    }

    @Test
    void closingAFileASessionTrackStillUsesKeepsItListed() throws Exception
    {
        // The file is on a session track too; the view goes on to a new file from the template.
        ChartTab tab = open();
        ClipUtil.currentEntry = (SongStorage) java.lang.reflect.Proxy.newProxyInstance(SongStorage.class.getClassLoader(),
                new Class[] {SongStorage.class}, (proxy, method, args) -> method.getName().equals("hasEntry") ? work.getPath().equals(args[0]) : null);
        SessionState.workingDirectory = folder.toString();
        ErrorLog.label = new File("src/main/program").getAbsolutePath() + File.separator;

        tab.view.closeFile();
        assertTrue(ClipUtil.containsEntry(work));
        assertTrue(work.exists());
    }

    @Test
    void removedTrackComesBackOnUndo() throws Exception
    {
        ChartTab tab = open();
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
        tab.leftPanel.resultList.setSelectedIndex(1);
        tab.actionPerformed(new ActionEvent(tab.menuBar.searchPrevItem, 0, null));
        assertEquals(1, MidiSystem.getSequence(work).getTracks().length);

        ErrorLog.undo(entry.count);
        Track track = tab.view.sequenceView.content.getSequence().getTracks()[1];
        assertEquals("Bass", tab.view.sequenceView.content.trackNames.get(1));
        ShortMessage program = (ShortMessage) track.get(1).getMessage();
        ShortMessage pan = (ShortMessage) track.get(3).getMessage();
        assertEquals(2, program.getChannel());
        assertEquals(33, program.getData1());
        assertEquals(20, pan.getData2());
    }
}
