/*
 * Runnable that shows a playback time given in milliseconds. The time in seconds goes to the zoom
 * state, whose scaled pixel offset drives note grid scrolling, and then the tab's amount and the
 * shared dialog count are updated.
 */
package unnamed;

import java.awt.Rectangle;

final class PlaybackScrollTask implements Runnable {

    private long timeMillis;

    private ChartTab owner;

    PlaybackScrollTask(ChartTab tab, long timeMillis) {
        this.owner = tab;
        this.timeMillis = timeMillis;
    }

    @Override
    public final void run() {
        ItemTab itemTab = this.owner.view;
        long timeMillis = this.timeMillis;
        itemTab.zoomState.setValue((double) timeMillis / 1000.0D);
        int offset = itemTab.zoomState.getScaledValue();
        Rectangle visibleRect = itemTab.noteGrid.getVisibleRect();
        // Scrolls only once the offset passes the visible right edge; earlier positions leave the
        // view where it is.
        if (offset > visibleRect.x + visibleRect.width) {
            Rectangle rect = new Rectangle(offset, visibleRect.y, offset + visibleRect.width - 5, visibleRect.height);
            itemTab.noteGrid.scrollRectToVisible(rect);
        }

        this.owner.setAmount((double) this.timeMillis / 1000.0D);
        Globals.dialogsState.setCount(this.owner.player.progress);
    }
}
