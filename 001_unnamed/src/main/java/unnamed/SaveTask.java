package unnamed;

import java.io.File;

/**
 * A SwingUtilities Runnable wrapper for saving a file.
 */
final class SaveTask implements Runnable {

	/** The file system path and name. */
	public String path;
	
	/**
	 * The progress object passed to the save.
	 */
	public ProgressDialog2 result;
	
	/**
	 * The Session.
	 */
	private Session owner;

	/**
	 * Create a SaveTask.
	 * @param n the owner
	 */
	public SaveTask(final Session n) {

		this.owner = n;
		this.path = null;
		this.result = null;
	}

	/**
	 * Save the currently loaded document. On success
	 * report the saved file, otherwise delete it.
	 *
	 * @see Session#onSaved
	 */
	@Override
	public final void run() {

		// save and update
		final boolean success = this.owner.chainModel.exportAudio(this.path, false, false, false, 0, false, this.result, true, SessionState.lastMessage, this.owner.actionHandler);
		// The path is taken from the engine after the save, not from the path field.
		final File path = new File(this.owner.chainModel.fileInfo.getLabel());
		if (success) {
			Session.onSaved(path);
		} else if (path.exists()) {
			path.delete();
		}
	}
}
