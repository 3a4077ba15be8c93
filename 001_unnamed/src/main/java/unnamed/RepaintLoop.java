package unnamed;

import javax.swing.SwingUtilities;

/** Waits in 100 ms steps while {@code TaskScheduler.running} is set, logging a message once the wait has run more than 1000 steps, and then repaints the editor's timeline on the Event Dispatch Thread. */

public final class RepaintLoop implements Runnable {
    final ClipEditorPanel owner;
    public RepaintLoop(final ClipEditorPanel e) {
        owner=e;
    }

    /** Sleeps in 100 ms steps as long as the global {@code TaskScheduler.running} flag is true, then repaints the timeline once, directly when already on the Event Dispatch Thread and through {@code invokeLater} otherwise. */
    public final void run() {
        RepaintRunnable r=new RepaintRunnable(this);
        int i=0;
        // While the flag stays set, the loop never ends; after more than 1000 steps, about 100
        // seconds, the message is logged on every further step.
        while(TaskScheduler.running) {
            try {
                Thread.sleep(100);
                i++;
            } catch (InterruptedException e) {
                ErrorLog.logMessage(new LongStringDecoder(new long[]{-5593292026793013994L,6387984897917909256L,3320245071524410466L,4501121556815618577L,-4236697335273331267L,920685082507696922L,-1820835545249039852L,-4135706623526188592L}).toString()+e);
            }
            if(i > 1000) {
                ErrorLog.logMessage(new LongStringDecoder(new long[]{7178197605625841590L,-2791504424207684788L,8249492397542832546L,2750143284796208066L,2046939445596362907L,8338311881108037696L,-4588466704568394128L,4802743985352949450L,1933368416988783883L}).toString());
            }
        }
        // The repaint runs at once on the Event Dispatch Thread and is queued on it from any other
        // thread.
        if(SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            SwingUtilities.invokeLater(r);
        }
    }
}
