/*
 * Timer task that polls the owning tab's player on each tick and hands UI work to the event
 * thread. While not paused it posts the current position in milliseconds for scrolling, and while
 * not playing it posts a playback state update. The two checks are independent, so a single tick
 * can post both.
 */
package unnamed;

import java.util.TimerTask;

import javax.swing.SwingUtilities;

final class ProgressTimerTask extends TimerTask {

    final ChartTab owner;

    ProgressTimerTask(ChartTab tab) {
        super();
        this.owner = tab;
    }

    @Override
    public final void run() {
        // 播放时刷新进度
        if (!this.owner.player.paused) {
            ChartTab tab = this.owner;
            // Example: position 2.0, microsecond position 500000 and offset 100000 give 2400000
            // microseconds, so 2400 ms; negative totals clamp to 0.
            long timeMillis = (long) Math.max(0.0, (this.owner.player.position * 1E06
                    + this.owner.player.getMicrosecondPosition() - this.owner.player.positionOffset) / 1000.0);
            Runnable task = new PlaybackScrollTask(tab, timeMillis);
            if (SwingUtilities.isEventDispatchThread()) {
                task.run();
            } else {
                SwingUtilities.invokeLater(task);
            }
        }
        // 播放停止后更新播放状态
        if (!this.owner.player.playing) {
            Runnable task = new DeferredUpdateTask(this);
            if (SwingUtilities.isEventDispatchThread()) {
                task.run();

            } else {
                SwingUtilities.invokeLater(task);
            }

        }
    }
}
