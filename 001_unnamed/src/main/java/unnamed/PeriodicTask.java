package unnamed;

import java.util.TimerTask;

import javax.swing.SwingUtilities;

/**
 * A timer task that updates the view with playback
 * progress and resets the playback state once
 * playback has stopped.
 */
final class PeriodicTask extends TimerTask {

	/**
	 * The owner of the PeriodicTask.
	 */
	final Session owner;
	
	/**
	 * Create a PeriodicTask.
	 *
	 * @param n the owning Session
	 */
	PeriodicTask(final Session n) {

		super();
		this.owner = n;
	}

	/** Set up a Runnable to execute a timer action. */
	@Override
	public final void run() {

		final Runnable r;
		long time;
		final Runnable r2;
		final SoundEngine engine = this.owner.chainModel;

		if (!engine.paused) {
			// Position is in seconds and the device position in microseconds; the offset is
			// subtracted and the result is turned into milliseconds, and never goes below 0. For
			// example 2 s plus 500000 µs minus an offset of 0 gives 2500 ms.
			time = (long) Math.max(0.0, (((this.owner.chainModel.position * 1000000.0) + this.owner.chainModel.getMicrosecondPosition()) - this.owner.chainModel.positionOffset) / 1000.0);
			r = new ScrollUpdater(this.owner, time);
			// Swing components must be touched only on the event thread, so the update runs there
			// directly or is queued.
			if (SwingUtilities.isEventDispatchThread()) {
				r.run();
			} else {
				SwingUtilities.invokeLater(r);
			}
		}
		// A stopped engine queues a reset on every tick until the timer is cancelled.
		if (!this.owner.chainModel.playing) {
			r2 = new ResumeTask(this);
			if (SwingUtilities.isEventDispatchThread()) {
				r2.run();
			} else {
				SwingUtilities.invokeLater(r2);
			}
		}
	}
}
