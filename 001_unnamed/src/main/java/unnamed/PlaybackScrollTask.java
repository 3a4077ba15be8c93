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
        ItemTab itemTab = this.owner.itemTab;
        long timeMillis = this.timeMillis;
        // Milliseconds to seconds, e.g. 2500 ms gives a ruler offset of 2.5.
        itemTab.ruler.setOffset((double) timeMillis / 1000.0D);
        int offset = itemTab.ruler.getOffset();
        Rectangle visibleRect = itemTab.view.getVisibleRect();
        // Scrolls only when the playhead passes the right edge of the visible area, so the view
        // jumps a page at a time rather than following every tick.
        if (offset > visibleRect.x + visibleRect.width) {
            Rectangle rect = new Rectangle(offset, visibleRect.y, offset + visibleRect.width - 5, visibleRect.height);
            itemTab.view.scrollRectToVisible(rect);
        }

        this.owner.timeline.setPosition((double) this.timeMillis / 1000.0D);
        Globals.dialogsState.setProgress(this.owner.engine.progress);
    }
}
