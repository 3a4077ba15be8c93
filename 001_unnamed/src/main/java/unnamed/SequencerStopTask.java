package unnamed;

/**
 * Stops playback of the main window's project host when run.
 */
final class SequencerStopTask
        implements Runnable
{
    private MainWindow window;

    SequencerStopTask(MainWindow window)
    {
        this.window = window;
    }

    @Override
    public final void run()
    {
        this.window.playlistPanel.projectHost.stop();
    }
}
