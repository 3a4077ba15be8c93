package unnamed;

import javax.swing.SwingUtilities;

// This class waits until the running flag is cleared and then fires a repaint.
public final class RepaintWaiter implements Runnable {
  /**
   * The panel whose canvas is repainted once the wait ends; read by RepaintTask2 through this
   * field.
   */
  final TrackEditorPanel owner;

  // C'tor:
  public RepaintWaiter(final TrackEditorPanel parent) {
    owner = parent;
  }

  // This function is called by the Thread.
  @Override
  public final void run() {
    final Runnable runnable;
    int index;

    runnable = new RepaintTask2(this);
    index = 0;

    // Polls every 100 ms until TaskScheduler.running is cleared by other code; the loop has no
    // exit of its own.
    while (TaskScheduler.running) {
      try {
        Thread.sleep(100);
        index++;
      } catch (final InterruptedException ex) {
        ErrorLog.logMessage(new LongStringDecoder(new long[] { 6122342360362028386L, 925856791518737925L, -1896396429625362276L, 2517137023560976865L, 806020621498042092L,
            -2864252297309530937L, 4246677393603671107L, -3042357644034542016L }).toString() + ex);
      }

      // After more than 1000 polls, about 100 seconds, a message is logged on every further poll,
      // but waiting continues.
      if (index > 1000) {
        ErrorLog.logMessage(new LongStringDecoder(new long[] { 8579879790293997517L, 1005593241464351337L, -7136588819993127396L, -2310825909300919464L, 1812162978178540167L,
            -6346041073522786329L, 8473703445391816316L, 7894816868917508733L, 3086760509788734075L }).toString());
      }
    }

    // Dispatch task to event queue:
    if (SwingUtilities.isEventDispatchThread() == true) {
      // Already on the EDT, so repainting inline is allowed and avoids a queued round trip.
      runnable.run(); // Execute immediately
    } else {
      SwingUtilities.invokeLater(runnable);
    }
  }
}
