/*
 * Event-thread task that replaces a ProgressDialog2 label's text; setMessage builds and queues it.
 */
package unnamed;

final class SetTextTask implements Runnable {
	private String text;
	private ProgressDialog2 dialog;
	
	SetTextTask(ProgressDialog2 dialog, String text) {
		this.dialog = dialog;
		this.text = text;
	}
	
	public final void run() {
		this.dialog.label.setText(this.text);
	}
}
