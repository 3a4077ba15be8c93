package unnamed;

import java.io.File;

/**
 * Process a file again and mark its entry as dirty.
 */
final class FileRefresher implements Runnable {

	/**
	 * The file to re-process.
	 */
	private File file;

	/**
	 * Create a FileRefresher.
	 *
	 * @param f the file to reprocess
	 */
	FileRefresher(final File f) {

		this.file = f;
	}

	/** Process the file, mark its entry dirty and process it again. */
	@Override
	public final void run() {
		// The file is processed twice: first with three flags false and nothing else changed, then
		// with those flags true once the entry is marked dirty.
		ClipUtil.currentEntry.export(this.file, this.file, null, 0, 0, null, null, false, false, true, false, false);
		final int handle;

		// A negative handle means the file has no entry, so the dirty flag is skipped but the
		// second pass still runs.
		if ((handle = ClipUtil.indexOfEntry(this.file)) >= 0) {
			ClipUtil.getEntry(handle).dirty = true;
		}
		ClipUtil.currentEntry.export(this.file, this.file, null, 0, 0, null, null, true, true, true, false, false);
	}
}
