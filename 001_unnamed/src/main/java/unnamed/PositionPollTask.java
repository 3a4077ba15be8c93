/*
 * Timer task that posts a position update while the player is not paused. Once the player stops
 * playing, it posts a RefreshTask that calls handlePlaybackStopped. Both run on the event dispatch
 * thread.
 */
package unnamed;

import java.util.TimerTask;

import javax.swing.SwingUtilities;

final class PositionPollTask
        extends TimerTask
{
    final AudioSource owner;

    PositionPollTask(AudioSource owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        if (!this.owner.player.paused)
        {
            AudioSource fileActions = this.owner;
            // Player position in seconds times 1e6, plus the microsecond position, minus
            // positionOffset, divided by 1000; for example, 2.0, 500000 and 0 give 2500 ms.
            Runnable task = new PlaybackPositionUpdater(fileActions, (long)(1000000.0D * this.owner.player.position + this.owner.player.getMicrosecondPosition() - this.owner.player.positionOffset) / 1000L);
            if (SwingUtilities.isEventDispatchThread()) {
                task.run();
            } else {
                SwingUtilities.invokeLater(task);
            }
        }
        if (!this.owner.player.playing)
        {
            Runnable task = new RefreshTask(this);
            if (SwingUtilities.isEventDispatchThread()) {
                task.run();
            } else {
                SwingUtilities.invokeLater(task);
            }
        }
    }
}
