package unnamed;

/**
 * Enables the play button and disables the stop button.
 */
final class ToggleButtonsTask implements Runnable {
	/**
	 * Creates a button-state task.
	 * 
	 * @param owner panel holding the buttons
	 */
	ToggleButtonsTask(PlaybackPanel owner) {
		this.owner = owner;
	}
	
	/**
	 * Updates the playback button enabled states.
	 */
	@Override
	public final void run() {
		// The task only sets the enabled states, leaving both buttons the same whichever thread
		// runs it.
		owner.playButton.setEnabled(true);
		owner.stopButton.setEnabled(false);
	}
	/** Owning panel. */
	private PlaybackPanel owner;
}
