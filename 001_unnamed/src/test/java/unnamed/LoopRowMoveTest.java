package unnamed;

import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.event.MouseAdapter;
import java.io.File;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.Test;

/**
 * Moving a loop row (MixerPanel.removeChannel / addChannel, menu items F and G of the loop view)
 * moves its row, its channel list item and its engine channel together, and undo puts them back.
 */
class LoopRowMoveTest
{
    private static final File LOOP = new File("loop.klp");

    private static MixerPanel mixer(SoundEngine engine)
    {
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
        ClipUtil.entries = new Vector(0);
        ClipUtil.addEntry(LOOP, LOOP, null, 0F, 0F, null, null, false, 1.0, false, null, null, null);
        Handler loop = new Handler()
        {
            public File currentFile() { return LOOP; }
            public File getDocument() { return LOOP; }
        };
        ClipData licence = new ClipData()
        {
            public void setTitle(String title) {}
            public String getTitle() { return null; }
            public void setSelectedIndex(int index) {}
            public int getSelectedIndex() { return 3; }
        };
        ViewHost host = new ViewHost()
        {
            public void setActive(boolean active) {}
            public void addListener(TriangleIndicator listener) {}
            public Vector getListeners() { return new Vector(0); }
            public void removeListener(TriangleIndicator listener) {}
            public boolean isActive() { return true; }
            public JFrame getFrame() { return null; }
        };
        return new MixerPanel(engine, e -> {}, new MouseAdapter() {}, licence, () -> {}, host, loop, new FileTreeModel());
    }

    private static void assertRowAt(MixerPanel mixer, SoundEngine engine, int index, Object[] row)
    {
        assertSame(row[0], mixer.trackPane.getRow(index));
        assertSame(row[1], mixer.channelList.getItem(index));
        assertSame(row[2], engine.getChannel(index));
    }

    @Test
    void movedRowComesBackOnUndo()
    {
        SoundEngine engine = new SoundEngine(20, null, false);
        MixerPanel mixer = mixer(engine);
        Object[] row = {mixer.trackPane.getRow(3), mixer.channelList.getItem(3), engine.getChannel(3)};

        mixer.removeChannel(3);
        assertRowAt(mixer, engine, 2, row);
        ErrorLog.undo(2);
        assertRowAt(mixer, engine, 3, row);

        mixer.addChannel(3);
        assertRowAt(mixer, engine, 4, row);
        ErrorLog.undo(2);
        assertRowAt(mixer, engine, 3, row);
    }
}
