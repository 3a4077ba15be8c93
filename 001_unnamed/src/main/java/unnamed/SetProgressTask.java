/*
 * Event-thread task that writes one captured value into a ProgressDialog2's progress bar;
 * setProgress builds and queues it.
 */
package unnamed;

final class SetProgressTask implements Runnable {
	private int progress;
	private ProgressDialog2 dialog;
	
	SetProgressTask(ProgressDialog2 dialog, int progress) {
		this.dialog = dialog;
		this.progress = progress;
	}
	
	public final void run() {
		this.dialog.progressBar.setValue(this.progress);
	}
}
