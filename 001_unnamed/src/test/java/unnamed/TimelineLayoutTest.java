package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Rectangle;
import java.io.File;

import javax.swing.JLayeredPane;

import org.junit.jupiter.api.Test;

/**
 * The MIDI view's note grid laid out by TimelineLayout before anything asked for its preferred
 * size.
 */
class TimelineLayoutTest
{
    @Test
    void firstLayoutGivesTheTimelineItsComputedSize() throws Exception
    {
        new ProgressData();
        LevelBar bar = new LevelBar((byte) 3, false);
        TimelinePanel timeline = new TimelinePanel(bar, null, null);
        timeline.content = new MidiEditorModel(new File("src/main/program/default.mid"), ProgressData.tertiaryRate,
                ProgressData.extraRate);
        JLayeredPane grid = new JLayeredPane();
        grid.setLayout(new TimelineLayout(null));
        grid.add(bar, JLayeredPane.PALETTE_LAYER);
        grid.add(timeline);
        grid.setSize(3000, 3000);
        grid.doLayout();
        // The template is short, so the width is the least of 2000; 14 x 128 gives the height.
        assertEquals(new Rectangle(0, 0, 2000, 1792), timeline.getBounds());
    }
}
