package unnamed;

/**
 * A Runnable implementation for SwingUtilities.invokeLater
 * that is run once playback is no longer active.
 */
final class ResumeTask implements Runnable {

	/**
	 * The PeriodicTask that created this task.
	 */
	private PeriodicTask task;

	/**
	 * Create a ResumeTask.
	 * @param ptask the PeriodicTask that took effect
	 */
	ResumeTask(final PeriodicTask ptask) {

		this.task = ptask;
	}

	/** Mark playback as inactive. */
	@Override
	public final void run() {

		// This is run on the event thread by PeriodicTask.
		Session.setPlaybackActive(this.task.owner, false);
	}
}
