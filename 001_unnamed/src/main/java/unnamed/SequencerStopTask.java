package unnamed;

/**
 * Once the frame is built, shows the loop view's extent in its time fields (AudioSource.stop).
 */
final class SequencerStopTask
        implements Runnable
{
    private MainFrame window;

    SequencerStopTask(MainFrame window)
    {
        this.window = window;
    }

    @Override
    public final void run()
    {
        this.window.playlistPanel.stop();
    }
}
