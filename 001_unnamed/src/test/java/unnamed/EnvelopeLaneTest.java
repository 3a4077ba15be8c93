package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.Vector;

import javax.swing.JMenuItem;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * An envelope lane of the session view: its nodes are cut to the end of the track, the value
 * between nodes is interpolated, and an edit recorded in the undo history is taken back.
 */
class EnvelopeLaneTest
{
    @BeforeEach
    void emptyHistory()
    {
        // The same undo buffers MainFrame sets up at start.
        ErrorLog.history = new Vector(0);
        ErrorLog.outputs = new ByteBufferStream[] { new ByteBufferStream(), new ByteBufferStream() };
        // The undo state is static; each test starts from an empty history.
        ErrorLog.currentOutput = 0;
        ErrorLog.historyWrapped = false;
        ErrorLog.menuItems = new Vector(0);
        ErrorLog.menuKeys = new Vector(0);
        // The session view's undo item is registered under operation 0, as MainFrame does.
        undoItem = new JMenuItem();
        ErrorLog.addMenuItem(undoItem, (byte) 0);
    }

    private JMenuItem undoItem;

    private static double[] xs(Envelope2 e)
    {
        double[] x = new double[e.size()];
        for (int i = 0; i < x.length; i++)
        {
            x[i] = ((Point2D) e.get(i)).getX();
        }
        return x;
    }

    private static Envelope2 lane()
    {
        // Nodes at 5 (0.5) and 10 (0.2); the lane also holds two nodes at 0, as the expected
        // arrays show.
        Envelope2 e = new Envelope2(1.0);
        e.add(new Point2D.Double(5.0, 0.5));
        e.add(new Point2D.Double(10.0, 0.2));
        return e;
    }

    @Test
    void nodesPastTheTrackEndAreCutAndTheValueFollowsTheNodes()
    {
        Envelope2 e = lane();
        e.truncateTo(4.0);

        // The nodes at 5 and 10 lie past 4; one node is left at the end, 4.
        assertArrayEquals(new double[] { 0.0, 0.0, 4.0 }, xs(e), 1e-12);
        // The node moved to the end keeps its level, and the level in between is interpolated.
        assertEquals(0.5, e.getValueAt(4.0), 1e-12);
        // Halfway between 1.0 at 0 and 0.5 at 4: 0.75.
        assertEquals(0.75, e.getValueAt(2.0), 1e-12);
        // Past the last node the level holds at 0.5.
        assertEquals(0.5, e.getValueAt(9.0), 1e-12);
    }

    @Test
    void anEditRecordedInTheHistoryIsUndone()
    {
        Envelope2 e = lane();
        // The snapshot is pushed before the edit so undo can restore the lane as it was; undo
        // returns the int[] given here.
        assertTrue(ErrorLog.pushHistory(new Object[] { e }, "lane", (byte) 0, 0, new int[] { 3 }));
        e.truncateTo(4.0);
        assertTrue(undoItem.isEnabled());
        assertEquals("lane", undoItem.getText());

        assertArrayEquals(new int[] { 3 }, ErrorLog.undo(0));
        assertArrayEquals(new double[] { 0.0, 0.0, 5.0, 10.0 }, xs(e), 1e-12);
        assertEquals(0.2, e.getValueAt(10.0), 1e-12);
        // Undo consumes the entry, and the item is disabled once nothing is left.
        assertEquals(0, ErrorLog.history.size());
        assertFalse(undoItem.isEnabled());
    }

    @Test
    void aPointPressedAndDraggedOnTheFourthLaneKeepsItsLevel()
    {
        new ProgressData();
        IndexHandler listeners = Globals.listeners;
        // A stub for the static listeners, put back in the finally block.
        Globals.listeners = new IndexHandler()
        {
            public void apply(boolean add, int[] indices) {}
            public int indexOf(Object item) { return -1; }
        };
        try
        {
            TrackPanel track = new TrackPanel(null, null, null, null, null);
            track.lane4.points = lane();
            track.toggleLane4();
            track.lane4.setBounds(0, 0, 1000, 100);
            // Pressed between the nodes at 5 and 10, 25 pixels down, then dragged without moving.
            int x = (int) (7.5 * ProgressData.primaryRate.pixelScale);
            assertTrue(track.handleLinePress(new MouseEvent(track.lane4, MouseEvent.MOUSE_PRESSED, 0L, 0, x, 25, 1, false)));
            track.dragLinePoint(new MouseEvent(track.lane4, MouseEvent.MOUSE_DRAGGED, 0L, 0, x, 25, 1, false));
            // The fourth lane runs 0..1 from bottom to top, on press as on drag.
            assertEquals(0.75, ((Point2D) track.lane4.points.get(3)).getY(), 1e-12);
        }
        finally
        {
            Globals.listeners = listeners;
            // Clears the static active lane so later tests start without one.
            TrackPanel.clearActiveLane();
        }
    }
}
