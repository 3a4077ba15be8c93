package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.awt.Window;
import java.util.Vector;

import javax.sound.midi.MidiEvent;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Editing a volume event in the event lanes: MidiEventEditor.editSelectedEvent opens the edit
 * dialog and, on OK, puts the event into the track chosen there, after the events sharing its
 * tick.
 */
class MidiEventEditorTest
{
    /**
     * Every window is disposed after each test, so a dialog left open by a failed run cannot be
     * found and answered by the next test's answering thread.
     */
    @AfterEach
    void closeWindows()
    {
        for (Window window : Window.getWindows())
        {
            window.dispose();
        }
    }

    @Test
    void editedEventKeepsTheOrderOfLaterEventsAndMovesToTheChosenTrack() throws Exception
    {
        Sequence sequence = new Sequence(Sequence.PPQ, 480);
        Track first = sequence.createTrack();
        Track second = sequence.createTrack();
        // Events a and b share tick 480, so only their order in the track tells them apart.
        MidiEvent edited = volume(80, 0);
        MidiEvent a = volume(90, 480);
        MidiEvent b = volume(100, 480);
        first.add(edited);
        first.add(a);
        first.add(b);

        // Only Object's constructor runs here, so none of TimelinePanel's own setup happens and
        // all its fields stay at their defaults except content.
        TimelinePanel holder = (TimelinePanel) sun.reflect.ReflectionFactory.getReflectionFactory()
                .newConstructorForSerialization(TimelinePanel.class, Object.class.getDeclaredConstructor()).newInstance();
        holder.content = (MidiEditorModel) sun.reflect.ReflectionFactory.getReflectionFactory()
                .newConstructorForSerialization(MidiEditorModel.class, Object.class.getDeclaredConstructor()).newInstance();
        ClipUtil.entries = new Vector(0);
        MidiEventEditor editor = new MidiEventEditor(null, holder, () -> { }, null);
        editor.sequence = sequence;
        Vector names = new Vector(0);
        names.add("1");
        names.add("2");
        editor.setTrackNames(names);
        NoteEventComponent component = new NoteEventComponent();
        component.setEvent(edited, 0.0, 0);
        component.selected = true;
        editor.add(component);

        // OK without a change: the events after the edited one keep their order.
        edit(editor, 0);
        assertArrayEquals(new MidiEvent[] {edited, a, b}, events(first));

        // The second track chosen: the event leaves the first track for it.
        edit(editor, 1);
        assertArrayEquals(new MidiEvent[] {a, b}, events(first));
        assertArrayEquals(new MidiEvent[] {edited}, events(second));
    }

    private static MidiEvent volume(int value, long tick) throws Exception
    {
        return new MidiEvent(new ShortMessage(ShortMessage.CONTROL_CHANGE, 0, 7, value), tick);
    }

    /** The track's events without its end of track. */
    private static MidiEvent[] events(Track track)
    {
        // An empty track still holds its end of track, so the length is never negative.
        MidiEvent[] events = new MidiEvent[track.size() - 1];
        for (int i = 0; i < events.length; i++)
        {
            events[i] = track.get(i);
        }
        return events;
    }

    /** Runs editSelectedEvent and answers its dialog with the track and OK. */
    private static void edit(MidiEventEditor editor, int track)
    {
        // The dialog is answered from another thread, because the assertions after edit() expect
        // the change to be done once editSelectedEvent returns. It polls 100 times at 100 ms,
        // about 10 s, then gives up.
        Thread answer = new Thread(() -> {
            for (int i = 0; i < 100; i++)
            {
                for (Window w : Window.getWindows())
                {
                    if (w instanceof MidiEventEditDialog && w.isShowing())
                    {
                        MidiEventEditDialog dialog = (MidiEventEditDialog) w;
                        // The combo and the button are touched on the event thread, as Swing
                        // expects.
                        SwingUtilities.invokeLater(() -> {
                            dialog.trackCombo.setSelectedIndex(track);
                            dialog.okButton.doClick();
                        });
                        return;
                    }
                }
                try { Thread.sleep(100); } catch (InterruptedException e) { return; }
            }
        });
        answer.start();
        editor.editSelectedEvent();
    }
}
