package unnamed;

/**
 * Marks the editor panel as no longer playing.
 */
final class DeferredRefresh implements Runnable {
	/**
	 * Creates a cleanup task for a finished playback cycle.
	 * 
	 * @param owner timer task whose editor panel is updated
	 */
	DeferredRefresh(PlaybackTimerTask owner) {
		this.owner = owner;
	}

	/**
	 * Runs the cleanup.
	 */
	@Override
	public final void run() {
		// The nested field reaches the editor panel of the timer task that created this cleanup.
		owner.owner.setPlaying(false);
	}
	/** Parent playback timer task. */
	private PlaybackTimerTask owner;
}
