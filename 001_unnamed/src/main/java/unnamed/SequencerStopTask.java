package unnamed;

/**
 * Stops playback of the main window's project host when run.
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
