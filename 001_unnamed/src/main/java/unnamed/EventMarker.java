/*
 * Paints a red oval marker for one MIDI event, and keeps the event, an index and the point the
 * marker is drawn around.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.sound.midi.MidiEvent;
import javax.swing.JComponent;

public final class EventMarker extends JComponent
{

    public EventMarker(TimelinePanel timelinepanel, MidiEvent midievent, int i)
    {
        super();
        setPreferredSize(new Dimension(10, 8));
        setMinimumSize(new Dimension(10, 8));
        event = midievent;
        index = i;
        x = 0;
        y = 0;
    }

    @Override
    public final void paintComponent(Graphics g)
    {
        g.setColor(Color.red);
        // The offsets centre the 10 by 8 oval on (x, y); with both left at 0 by the constructor,
        // the centre sits on the component's top-left corner.
        g.fillOval(x - 5, y - 4, 10, 8);
    }

    public MidiEvent event;
    public int x;
    public int y;
    public int index;
}
