package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Moving a loop row from the loop view's Track menu (Track Move Up and Down, menu bar fields
 * viewItemF and viewItemG) moves its row, its channel list item and its engine channel together,
 * and the view's Undo item puts them back, also when the loop's list id is not the view number.
 * The other loop view edits: a row's typed name, Wave > Beat Note and Wave > Audio Format. Every
 * edit of an opened loop reaches its working copy; closing and quitting keep or ask for it.
 */
class LoopRowMoveTest
{
    private static final File LOOP = new File("target/loop.klp");

    @TempDir
    File folder;

    /** Stands for MainFrame, which takes the menu items shared by the views. */
    private static final class Frame extends JFrame implements ActionListener
    {
        public void actionPerformed(ActionEvent e) {}
    }

    private static AudioSource view()
    {
        // The undo state is static and outlives a test, so each view starts from empty buffers and
        // lists.
        ErrorLog.history = new Vector(0);
        ErrorLog.outputs = new ByteBufferStream[] {new ByteBufferStream(), new ByteBufferStream()};
        ErrorLog.currentOutput = 0;
        ErrorLog.historyWrapped = false;
        ErrorLog.menuItems = new Vector(0);
        ErrorLog.menuKeys = new Vector(0);
        // The four views' undo items, as MainFrame registers them.
        for (byte view = 0; view < 4; view++)
        {
            ErrorLog.addMenuItem(new JMenuItem(), view);
        }
        // The program's default skin (ThemeManager.applyLookAndFeel below index 11).
        Theme.flatBorders = false;
        SessionState.recentTemplateNames = new Vector(0);
        SessionState.recentTemplatePaths = new Vector(0);
        ClipUtil.entries = new Vector(0);
        // Ids start at 7, so the loop's list id differs from every view number 0 to 3, the case
        // the Undo check covers.
        ClipUtil.nextEntryId = 7;
        // The loop is listed as its own file and target and is never written by the tests that use
        // it; tests that save use files in the temporary folder.
        ClipUtil.addEntry(LOOP, LOOP, null, 0F, 0F, null, null, false, 1.0, false, null, null, null);
        AudioSource view = new AudioSource(new Frame());
        view.currentFile = LOOP;
        return view;
    }

    private static void assertRowAt(AudioSource view, int index, Object[] row)
    {
        assertSame(row[0], view.rightPanel.trackPane.getRow(index));
        assertSame(row[1], view.rightPanel.channelList.getItem(index));
        assertSame(row[2], view.player.getChannel(index));
    }

    private static void choose(AudioSource view, JMenuItem item)
    {
        // The item is the event source and its text is the command, as a menu click sends them.
        view.actionPerformed(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, item.getText()));
    }

    @Test
    void movedRowComesBackOnUndo()
    {
        AudioSource view = view();
        // The row's three parts are kept as objects so moves are checked by identity, not by
        // content.
        Object[] row = {view.rightPanel.trackPane.getRow(3), view.rightPanel.channelList.getItem(3), view.player.getChannel(3)};

        view.rightPanel.trackPane.select(3);
        // Move Up takes row 3 to row 2; Undo must bring all three parts back to 3.
        choose(view, view.menuBar.viewItemF);
        assertRowAt(view, 2, row);
        choose(view, view.menuBar.undoItem);
        assertRowAt(view, 3, row);

        // Row 3 is selected again so that Move Down starts from the same row.
        view.rightPanel.trackPane.select(3);
        choose(view, view.menuBar.viewItemG);
        assertRowAt(view, 4, row);
        choose(view, view.menuBar.undoItem);
        assertRowAt(view, 3, row);
    }

    /** Runs the edit, which opens a modal dialog of the type, and hands the dialog to answer once it shows. */
    private static <T extends JDialog> void answer(Class<T> type, Consumer<T> answer, Runnable edit)
    {
        // Polls every 100 ms, 100 times (about 10 s). The answer goes to the event thread with
        // invokeLater, because the modal dialog's own event loop keeps running while edit.run
        // blocks.
        Thread closer = new Thread(() -> {
            for (int i = 0; i < 100; i++)
            {
                for (Window w : Window.getWindows())
                {
                    if (type.isInstance(w) && w.isShowing())
                    {
                        SwingUtilities.invokeLater(() -> answer.accept(type.cast(w)));
                        // Only the first showing dialog is answered.
                        return;
                    }
                }
                try { Thread.sleep(100); } catch (InterruptedException e) { return; }
            }
        });
        closer.start();
        // Runs on the calling thread and returns once the answer closes the dialog.
        edit.run();
    }

    private static void enterName(AudioSource view, int row, String name)
    {
        EffectPanel item = view.rightPanel.channelList.getItem(row);
        item.nameField.setText(name);
        // setText fires no action, so the event stands for pressing Enter in the field.
        view.rightPanel.actionPerformed(new ActionEvent(item.nameField, ActionEvent.ACTION_PERFORMED, name));
    }

    @Test
    void typedRowNameIsTheNameTheRowSaves()
    {
        AudioSource view = view();
        enterName(view, 2, "Kick");
        assertEquals("Kick", view.rightPanel.channelList.getItem(2).name);
    }

    @Test
    void rowNameIsTypedOnTheLoopShownAtStart()
    {
        AudioSource view = view();
        // No loop opened or saved yet: the view has no file.
        view.currentFile = null;
        enterName(view, 0, "Snare");
        assertEquals("Snare", view.rightPanel.channelList.getItem(0).name);
    }

    @Test
    void beatNoteOpensAtTheBankHitsNote() throws Exception
    {
        AudioSource view = view();
        File bank = new File(folder, "tone.sf2");
        try (InputStream in = LoopRowMoveTest.class.getResourceAsStream("tone.sf2"))
        {
            Files.copy(in, bank.toPath());
        }
        IndexedFile file = new IndexedFile(bank.getPath(), "r", false);
        assertTrue(file.load());
        // The bank as the program keeps it open for the loop view's sample tree.
        SessionState.pendingFiles = new Vector(List.of(bank));
        SessionState.openDocuments = new Vector(List.of(file));
        MixerChain chain = new MixerChain();
        // The hit's chain is filled by playing note 60, the value the Beat Note dialog must open
        // at.
        assertTrue(file.play(chain, 0, 60, 100, 0, false, 1f));
        WaveformPanel row = view.rightPanel.trackPane.getRow(0);
        row.source = new FileEntry(new File(bank, "Sine"));
        AudioPanel hit = new AudioPanel();
        hit.source = chain;
        // Selected, so the edit acts on this hit.
        hit.selected = true;
        row.clips.add(hit);

        // A list that is safe across threads: the answer writes it on the event thread and the
        // test thread reads it.
        List<Integer> notes = new CopyOnWriteArrayList<>();
        // Disposing the dialog lets editFileProperties return.
        answer(ParameterDialog.class, d -> { notes.add(d.noteValue); d.dispose(); }, view.rightPanel::editFileProperties);
        assertEquals(List.of(60), notes);
    }

    @Test
    void audioFormatSetsTheEnginesFormat()
    {
        AudioSource view = view();
        answer(SampleFormatDialog.class, d -> {
            // Radio buttons are gathered in component order, parent before children.
            List<JRadioButton> bits = new Vector<>();
            for (java.awt.Component c : allOf(d))
            {
                if (c instanceof JRadioButton)
                {
                    bits.add((JRadioButton) c);
                }
            }
            // The last bit depth, 32 bits.
            bits.get(bits.size() - 1).doClick();
            // The choice is confirmed, not cancelled, so it reaches the engine.
            d.confirm();
        }, view.menuBar.helpItemL::doClick);
        assertEquals(32, view.player.getFormat().getSampleSizeInBits());
    }

    @Test
    void closingALoopASessionTrackStillUsesKeepsItListedAndShown() throws Exception
    {
        AudioSource view = view();
        File loop = new File(folder, "used.klp");
        ClipUtil.entries = new Vector(0);
        ClipUtil.addEntry(loop, loop, null, 0F, 0F, null, null, false, 1.0, false, null, null, null);
        view.currentFile = loop;
        // hasEntry is true only for this loop's path. Every other method returns null, which fails
        // with NullPointerException for a primitive return type, so only hasEntry may be called.
        ClipUtil.currentEntry = (SongStorage) java.lang.reflect.Proxy.newProxyInstance(SongStorage.class.getClassLoader(),
                new Class[] {SongStorage.class}, (proxy, method, args) -> method.getName().equals("hasEntry") ? loop.getPath().equals(args[0]) : null);

        // The loop is still in use by a session track, so closing must keep it listed and shown.
        view.removeFile(false, 0);
        assertTrue(ClipUtil.containsEntry(loop));
        assertEquals(loop, view.currentFile);
    }

    @Test
    void closingWithModeThreeKeepsTheLoopOpen()
    {
        AudioSource view = view();
        view.removeFile(true, 3);
        assertTrue(ClipUtil.containsEntry(LOOP));
        assertEquals(LOOP, view.currentFile);
    }

    @Test
    void editsReachAnOpenedLoopOnlyOnSave() throws Exception
    {
        AudioSource view = view();
        File loop = new File(folder, "open.klp");
        ClipUtil.entries = new Vector(0);
        ClipUtil.addEntry(loop, loop, null, 0F, 0F, null, null, false, 1.0, false, null, null, null);
        view.currentFile = loop;
        // The first save writes the loop, and its bytes are the reference for the edit below.
        choose(view, view.menuBar.saveItem);
        byte[] opened = Files.readAllBytes(loop.toPath());

        // An edit: the loop itself is untouched.
        enterName(view, 2, "Kick");
        assertArrayEquals(opened, Files.readAllBytes(loop.toPath()));

        choose(view, view.menuBar.saveItem);
        // Reloads from disk, so the name must have come from the second save.
        view.zoom(loop);
        assertEquals("Kick", view.rightPanel.channelList.getItem(2).name);
    }

    @Test
    void quittingWithAnEditedLoopAsksAndClosingTheQuestionKeepsTheProgramRunning()
    {
        AudioSource view = openedLoop();
        enterName(view, 2, "Kick");
        // An array, so the lambda can store the result.
        int[] result = {0};
        answer(JDialog.class, JDialog::dispose, () -> result[0] = view.prepare(false, false, 0));
        // Closing the question without an answer returns -1, and the program keeps running.
        assertEquals(-1, result[0]);
    }

    @Test
    void everyEditReachesTheWorkingCopy()
    {
        AudioSource view = openedLoop();
        // Track > Mute on two rows: the first edit makes the working copy.
        choose(view, view.menuBar.viewItemD);
        view.rightPanel.trackPane.select(5);
        choose(view, view.menuBar.viewItemD);
        // Reloaded from the working copy, as after Track > Insert From File of the open loop.
        view.zoom(view.currentFile);
        assertTrue(view.rightPanel.channelList.getItem(5).muted);
    }

    @Test
    void typedRowNameReachesTheWorkingCopy()
    {
        AudioSource view = openedLoop();
        enterName(view, 3, "Snare");
        view.zoom(view.currentFile);
        assertEquals("Snare", view.rightPanel.channelList.getItem(3).name);
    }

    @Test
    void quittingAndClosingLeaveAnOpenedLoopAsItIsOnDisk()
    {
        AudioSource view = openedLoop();
        File loop = view.currentFile;
        choose(view, view.menuBar.saveItem);
        // A fixed time stamp, so any rewrite by quit or close shows as a changed lastModified.
        assertTrue(loop.setLastModified(1000000000000L));
        ClipUtil.currentEntry = (SongStorage) java.lang.reflect.Proxy.newProxyInstance(SongStorage.class.getClassLoader(),
                new Class[] {SongStorage.class}, (proxy, method, args) -> method.getReturnType() == boolean.class ? false : null);
        // File > Exit, then Close as the self-test's mode 2 does.
        assertEquals(0, view.prepare(true, false, 0));
        view.removeFile(true, 2);
        assertEquals(1000000000000L, loop.lastModified());
    }

    @Test
    void closingAndSavingAnEditWhoseWorkingCopyWasDroppedWritesItIntoTheLoop()
    {
        AudioSource view = openedLoop();
        File loop = view.currentFile;
        choose(view, view.menuBar.saveItem);
        enterName(view, 2, "Kick");
        // The frame's No at the multitrack view's File > New points the entry and the view back at the loop.
        SongDocument entry = ClipUtil.getEntry(0);
        // Both the entry and the view point back at the loop itself.
        entry.file = view.currentFile = loop;
        ClipUtil.currentEntry = (SongStorage) java.lang.reflect.Proxy.newProxyInstance(SongStorage.class.getClassLoader(),
                new Class[] {SongStorage.class}, (proxy, method, args) -> method.getReturnType() == boolean.class ? false : null);
        view.removeFile(false, 0);
        // Close's Save, as MainFrame.load does it.
        assertTrue(entry.save(!entry.file.equals(entry.targetFile)));
        view.zoom(loop);
        assertEquals(loop, view.currentFile);
        assertEquals("Kick", view.rightPanel.channelList.getItem(2).name);
    }

    @Test
    void closingAnEditedLoopAnsweredSaveLeavesItClosed() throws Exception
    {
        File loop = openedLoop().currentFile;
        // Opened from the File menu: no rendered wave for Close to delete.
        ClipUtil.getEntry(0).tempFile = null;
        // The main window without its constructor, which needs the whole program: Close only
        // reaches its views.
        MainFrame frame = (MainFrame) sun.reflect.ReflectionFactory.getReflectionFactory()
                .newConstructorForSerialization(MainFrame.class, Object.class.getDeclaredConstructor()).newInstance();
        AudioSource view = frame.playlistPanel = new AudioSource(frame);
        // The wave and MIDI views, which Close asks whether the file is theirs.
        SessionState.recentDirNames = SessionState.recentDirPaths = new Vector(0);
        SessionState.recentProjectNames = SessionState.recentProjectPaths = new Vector(0);
        new ProgressData();
        Globals.synthesizer = javax.sound.midi.MidiSystem.getSynthesizer();
        frame.editor = new EditorPanel(null);
        frame.exportSettings = new ChartTab(new Frame());
        view.currentFile = loop;
        choose(view, view.menuBar.saveItem);
        enterName(view, 2, "Kick");
        ClipUtil.currentEntry = (SongStorage) java.lang.reflect.Proxy.newProxyInstance(SongStorage.class.getClassLoader(),
                new Class[] {SongStorage.class}, (proxy, method, args) -> method.getReturnType() == boolean.class ? false : null);
        // File > Close, its save question answered by the first option, Save.
        answer(JDialog.class, d -> {
            // The option pane is the dialog's first content component; setting its value to the
            // first option closes the dialog as a Save click would.
            javax.swing.JOptionPane pane = (javax.swing.JOptionPane) d.getContentPane().getComponent(0);
            pane.setValue(pane.getOptions()[0]);
        }, () -> view.removeFile(true, 0));
        // After Save, the loop is no longer listed and the view holds no file.
        assertEquals(0, ClipUtil.entries.size());
        assertEquals(null, view.currentFile);
    }

    /** The view with a loop opened from the folder: listed, its own target, unchanged. */
    private AudioSource openedLoop()
    {
        AudioSource view = view();
        File loop = new File(folder, "open.klp");
        ClipUtil.entries = new Vector(0);
        ClipUtil.addEntry(loop, loop, null, 0F, 0F, null, null, false, 1.0, false, null, null, null);
        view.currentFile = loop;
        return view;
    }

    private static List<java.awt.Component> allOf(java.awt.Container c)
    {
        List<java.awt.Component> all = new Vector<>();
        // Depth first, each container before its children.
        for (java.awt.Component k : c.getComponents())
        {
            all.add(k);
            if (k instanceof java.awt.Container)
            {
                all.addAll(allOf((java.awt.Container) k));
            }
        }
        return all;
    }
}
