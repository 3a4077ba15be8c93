package unnamed;

import java.util.TimerTask;

import javax.swing.SwingUtilities;

/**
 * Periodically pushes the playback position to the editor panel on the Swing
 * thread.
 */
final class PlaybackTimerTask extends TimerTask {
	/**
	 * Creates a playback timer task for the given editor panel.
	 * 
	 * @param owner editor panel to update
	 */
	PlaybackTimerTask(EditorPanel owner) {
		this.owner = owner;
	}

	/**
	 * Executes a single timer cycle.
	 */
	@Override
	public final void run() {
		if (!owner.player.paused) {
			// The position is given in seconds, and the device and offset values in microseconds.
			// For example, 2 s with 500000 µs and a 100000 µs offset gives 2400 ms. Negative
			// values are clamped to 0.
			final long milliseconds = (long) Math.max(0.0, (owner.player.position * 1E06 + owner.player.getMicrosecondPosition() - owner.player.positionOffset) / 1000.0);
			Runnable update = new TimeUpdateTask(owner, milliseconds);
			// The update runs at once on the Swing thread; otherwise it is queued there.
			if (SwingUtilities.isEventDispatchThread()) {
				update.run();
			} else {
				SwingUtilities.invokeLater(update);
			}
		}
		// This is checked separately from the pause test, so a stopped player gets both a last
		// position update and the cleanup.
		if (!owner.player.playing) {
			Runnable cleanup = new DeferredRefresh(this);
			if (SwingUtilities.isEventDispatchThread()) {
				cleanup.run();
				return;
			}
			SwingUtilities.invokeLater(cleanup);
		}
	}
	/** Editor panel updated by this task. */
	final EditorPanel owner;
}
