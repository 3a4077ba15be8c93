/*
 * Event-thread task that sets a ProgressDialog2 bar's minimum, then its maximum, from captured
 * values; setRange creates it.
 */
package unnamed;

final class SetRangeTask implements Runnable {
	private int min;
	private int max;
	private ProgressDialog2 dialog;
	
	SetRangeTask(ProgressDialog2 dialog, int min, int max) {
		this.dialog = dialog;
		this.min = min;
		this.max = max;
	}
	
	public final void run() {
		this.dialog.progressBar.setMinimum(this.min);
		this.dialog.progressBar.setMaximum(this.max);
	}
}
