/*
 * Queued once playback stops; calls handlePlaybackStopped on the poller's owner.
 */
package unnamed;

final class RefreshTask
        implements Runnable
{
    private PositionPollTask poller;

    RefreshTask(PositionPollTask poller)
    {
        this.poller = poller;
    }

    @Override
    public final void run()
    {
        this.poller.owner.handlePlaybackStopped();
    }
}
