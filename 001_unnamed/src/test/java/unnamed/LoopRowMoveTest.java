package unnamed;

import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.Test;

/**
 * Moving a loop row from the loop view's Track menu (Track Move Up and Down, menu bar fields
 * viewItemF and viewItemG) moves its row, its channel list item and its engine channel together,
 * and the view's Undo item puts them back, also when the loop's list id is not the view number.
 */
class LoopRowMoveTest
{
    private static final File LOOP = new File("loop.klp");

    /** Stands for MainFrame, which takes the menu items shared by the views. */
    private static final class Frame extends JFrame implements ActionListener
    {
        public void actionPerformed(ActionEvent e) {}
    }

    private static AudioSource view()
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
        // The program's default skin (ThemeManager.applyLookAndFeel below index 11).
        Theme.flatBorders = false;
        SessionState.recentTemplateNames = new Vector(0);
        SessionState.recentTemplatePaths = new Vector(0);
        ClipUtil.entries = new Vector(0);
        ClipUtil.nextEntryId = 7;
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
        view.actionPerformed(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, item.getText()));
    }

    @Test
    void movedRowComesBackOnUndo()
    {
        AudioSource view = view();
        Object[] row = {view.rightPanel.trackPane.getRow(3), view.rightPanel.channelList.getItem(3), view.player.getChannel(3)};

        view.rightPanel.trackPane.select(3);
        choose(view, view.menuBar.viewItemF);
        assertRowAt(view, 2, row);
        choose(view, view.menuBar.undoItem);
        assertRowAt(view, 3, row);

        view.rightPanel.trackPane.select(3);
        choose(view, view.menuBar.viewItemG);
        assertRowAt(view, 4, row);
        choose(view, view.menuBar.undoItem);
        assertRowAt(view, 3, row);
    }
}
