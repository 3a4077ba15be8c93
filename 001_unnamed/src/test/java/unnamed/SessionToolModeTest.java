package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Path;
import java.util.Vector;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The multitrack view's mouse tool buttons (pointing, selecting, moving, drawing): the moving
 * button puts the canvas in its move mode, and a saved session brings that mode back on load.
 */
class SessionToolModeTest
{
    /** Session casts its frame to ActionListener for the items the main window handles. */
    static final class Frame extends JFrame implements ActionListener
    {
        public void actionPerformed(ActionEvent e) {}
    }

    @TempDir
    Path folder;

    @Test
    void movingToolSurvivesSaveAndLoad() throws Exception
    {
        int tracks = Globals.maxRecentItems;
        Globals.maxRecentItems = 2;
        Theme.flatBorders = false;
        new ProgressData();
        ErrorLog.pending = new Vector();
        SessionState.recentFileNames = new Vector();
        try
        {
            Session session = new Session(new Frame());
            // The buttons stand in two columns: first and second on the left, third (moving) and
            // fourth (drawing) on the right.
            session.settings.zoomSection.thirdButton.doClick();
            assertEquals(3, session.canvas.toolState.cursorIndex);
            File file = folder.resolve("session.kal").toFile();
            try (StringObjectOutputStream out = new StringObjectOutputStream(new FileOutputStream(file)))
            {
                assertTrue(session.saveState(out, null));
            }
            session.settings.zoomSection.firstButton.doClick();
            try (StringObjectInputStream in = new StringObjectInputStream(new FileInputStream(file)))
            {
                assertTrue(session.loadState(in, null, null));
            }
            assertEquals(3, session.canvas.toolState.cursorIndex);
        }
        finally
        {
            Globals.maxRecentItems = tracks;
        }
    }
}
