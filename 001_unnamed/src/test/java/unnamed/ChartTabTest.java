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
import javax.swing.JFrame;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Saving in the MIDI view: a note drawn on the piano roll reaches the working copy through
 * ChartTab.update, so the save as, which copies the working copy to the chosen file
 * (SongDocument.saveAs), keeps it.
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

    @Test
    void drawnNoteIsKeptBySaveAs() throws Exception
    {
        File work = folder.resolve("new MIDI_1.mid.tmp").toFile();
        Files.copy(Path.of("src/main/program/default.mid"), work.toPath());
        SongDocument entry = new SongDocument();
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
        tab.view.sequenceView.sendMidiEvent(new MidiEvent(new ShortMessage(ShortMessage.NOTE_ON, 0, 67, 60), 960), 0);

        File target = folder.resolve("song.mid").toFile();
        assertTrue(entry.saveAs(target));
        assertEquals(2, MidiSystem.getSequence(target).getTracks()[0].size());
    }
}
