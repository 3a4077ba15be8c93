package unnamed;

import java.awt.Rectangle;

/**
 * Moves the editor views to a playback time.
 */
final class TimeUpdateTask implements Runnable {
	/** Time, in milliseconds, associated with this update. */
	private long timeMillis;
	/**
	 * Creates an update task for the given editor panel.
	 * 
	 * @param owner editor panel to update
	 * @param timeMillis playback position in milliseconds
	 */
	TimeUpdateTask(EditorPanel owner, long timeMillis) {
		this.owner = owner;
		this.timeMillis = timeMillis;
	}

	/**
	 * Moves the cursor, scrolls it into view and updates the dependent views.
	 */
	@Override
	public final void run() {
		// Milliseconds are turned into seconds for the zoom, so 2500 ms becomes 2.5.
		owner.view.zoom.setValue(timeMillis / 1000.0d);
		final int pixelPosition = owner.view.zoom.getScaledValue();
		Rectangle visible = owner.view.canvas.getVisibleRect();
		// The view scrolls only when the cursor has passed the right edge; a cursor left of the
		// visible area is not scrolled back.
		if (pixelPosition > (visible.x + visible.width)) {
			// The target rectangle starts at the cursor, so after the scroll the cursor sits near
			// the left edge of the view.
			Rectangle target = new Rectangle(pixelPosition, visible.y, visible.width + pixelPosition - 5, visible.height);
			owner.view.canvas.scrollRectToVisible(target);
		}
		owner.setAmount(timeMillis / 1000.0d);
		Globals.dialogsState.setCount(owner.player.progress);
		owner.controls.controls.meterPanel.update(timeMillis / 1000.0d, owner.controls.project, 0, false);
	}
	/** Parent editor panel. */
	private EditorPanel owner;
}
