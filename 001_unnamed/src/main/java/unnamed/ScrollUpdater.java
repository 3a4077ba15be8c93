package unnamed;

import java.awt.Rectangle;

/**
 * A SwingUtilities task called periodically
 * by the PeriodicTask timer.
 */
final class ScrollUpdater implements Runnable {

	/** Elapsed time in milliseconds */
	private long time;
	
	/** The Session. */
	private Session owner;

	/**
	 * Create a ScrollUpdater.
	 *
	 * @param n the owner
	 * @param i time in milliseconds
	 */
	ScrollUpdater(final Session n, final long i) {

		this.owner = n;
		this.time = i;
	}

	/** Scroll as needed and update the playback time displays. */
	@Override
	public final void run() {

		final ClipEditorPanel ce = this.owner.canvas;
		final long milliseconds = this.time;
		final Rectangle visibleRect;
		Rectangle trackRect;
		// Time is kept in milliseconds and passed to the displays in seconds; 2500 ms becomes 2.5.
		ce.cursorLine.setValue(milliseconds / 1000.0);
		final int cursor = ce.cursorLine.getScaledValue();

		for (int i=0; i<Globals.trackCount; i++) {

			TrackPanel track = ce.tracks[i];

			if (track.pendingClip != null) {

				final WaveformPanel2 clip = track.pendingClip;
				// The duration of a clip still being recorded follows the cursor, converted from
				// pixels to time with the primary pixel scale.
				clip.setDuration((cursor - clip.getBounds().x) / ProgressData.primaryRate.pixelScale);
				clip.invalidate();
				clip.repaint();
			}
			if (track.pendingTrack != null) {

				final MidiAudioDocument midi = track.pendingTrack;
				midi.setDuration((cursor - midi.getBounds().x) / ProgressData.primaryRate.pixelScale);
				midi.invalidate();
				midi.repaint();
			}
		}
		// scroll the timeline panel if needed
		visibleRect = ce.timeline.getVisibleRect();
		// Scrolling only happens once the cursor has passed the right edge of the visible area.
		if (cursor > visibleRect.x + visibleRect.width) {

			for (int i=0; i<Globals.trackCount; i++) {

				if (ce.tracks[i].timeline.bypassed) {
					trackRect = ce.tracks[i].getBounds();
					// A bypassed track whose right edge is within 20 pixels of the visible edge is
					// widened by the visible width less 100, so scrolling has room.
					if ((visibleRect.x + visibleRect.width) > (trackRect.x + trackRect.width - 20)) {
						ce.tracks[i].setLayoutSpacing(ce.tracks[i].getPreferredSize().width + visibleRect.width - 100);
						ce.tracks[i].revalidate();
						ce.tracks[i].repaint();
					}
				}
			}
			// The requested rectangle starts at the cursor so the view jumps forward a page
			// instead of creeping along.
			ce.timeline.scrollRectToVisible(new Rectangle(cursor, visibleRect.y, cursor + visibleRect.width - 5, visibleRect.height));
		}
		this.owner.trackPanels.applyMasterLevel(this.time / 1000.0);
		this.owner.setAmount(this.time / 1000.0);
		Globals.dialogsState.setCount(this.owner.chainModel.progress);
	}
}
