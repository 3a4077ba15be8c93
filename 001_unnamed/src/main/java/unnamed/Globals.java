/*
 * Holds statics shared across the application: the main window, side panels, open dialogs, recent
 * files, the MIDI synthesizer and six fixed colors. openSynthesizer opens the synthesizer and
 * startSynthCloseThread closes it. initVectors must run before the dialog or recent-file lists are
 * used.
 */
package unnamed;

import java.awt.Color;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Synthesizer;
import javax.swing.JDialog;
import javax.swing.JFrame;

public final class Globals
{
    public static int trackCount = 50;
    public static JFrame mainFrame;
    public static byte flags = (byte)0;
    public static SidePanel leftPanel;
    public static SidePanel rightPanel;
    public static IndexHandler listeners;
    public static AudioSource tools;
    public static StatusPanel dialogsState;
    public static Vector openDialogs;
    public static Vector recentFiles;
    public static Synthesizer synthesizer;
    public static FlagHolder prefsHolder;
    public static final Color greenColor = new Color(100, 160, 100);
    public static final Color yellowGreenColor = new Color(160, 160, 100);
    public static final Color orangeColor = new Color(160, 100, 100);
    public static final Color brightGreenColor = new Color(100, 240, 100);
    public static final Color brightYellowColor = new Color(240, 240, 100);
    public static final Color brightRedColor = new Color(240, 100, 100);

    /**
     * If getSynthesizer fails, synthesizer keeps its previous value; if open fails, it stays
     * assigned but not open. Either failure is logged and shown to the user.
     */
    public static void openSynthesizer()
    {
        try
        {
            synthesizer = MidiSystem.getSynthesizer();
            synthesizer.open();
            return;
        }
        catch (MidiUnavailableException e)
        {
            ErrorLog.logMessage(new LongStringDecoder(new long[] { -4099527954516621688L, -4129214257242384459L, -2459873585050014803L, 1561628028278714871L, 2704434728222564155L, 3537728416767873762L, 7115987722726318471L }).toString() + e);
            DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 214520430543085750L, -5940318947528628860L, -6054502906338373663L, -3610853547442195868L, 450879607121173380L, -7995289176289744815L }).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 260571706730546004L, 8448458803830922688L }).toString()), 0);
        }
    }

    public static void initVectors()
    {
        openDialogs = new Vector(0);
        recentFiles = new Vector(0);
    }

    /**
     * Closing runs on its own thread, and the caller waits 250 ms, ignoring interruption. It
     * always gets true, whether or not the close has finished.
     */
    public static boolean startSynthCloseThread()
    {
        Thread closerThread = new Thread(new SynthesizerCloser());
        closerThread.setName(new LongStringDecoder(new long[] { -2875608058875822936L, 5662309286225149765L, 8892988936936831550L, -7005468333194955106L }).toString());
        closerThread.start();
        try
        {
            TimeUnit.MILLISECONDS.sleep(250L);
        }
        catch (InterruptedException e)
        {}
        return true;
    }

    public static void disposeDialogs()
    {
        // Walking from the end means each removal never shifts entries still to be visited; with
        // three dialogs, indices 2, 1 and 0 are disposed and removed in turn.
        for (int i = openDialogs.size() - 1; i >= 0; i--)
        {
            ((JDialog)openDialogs.get(i)).dispose();
            openDialogs.remove(i);
        }
    }
}
