/*
 * Applies one playback position to the UI: it sets the settings ratio, moves the highlighted
 * footer cell, updates the progress count and refreshes all 20 channel meters. positionSeconds
 * holds milliseconds, and each use divides it by 1000.
 */
package unnamed;

final class PlaybackPositionUpdater
        implements Runnable
{
    private long positionSeconds;
    private AudioSource owner;

    PlaybackPositionUpdater(AudioSource owner, long positionSeconds)
    {
        this.owner = owner;
        this.positionSeconds = positionSeconds;
    }

    @Override
    public final void run()
    {
        this.owner.settings.setRatio(this.positionSeconds / 1000.0D);
        FooterBar footer = this.owner.rightPanel.trackPane.footer;
        // Highlight the footer cell under the playback position
        int cellIndex = (int)(this.positionSeconds / 1000.0D * 1000000.0D / footer.tempo.getNoteDuration());
        if ((cellIndex < footer.cellCount) && (cellIndex >= 0))
        {
            footer.currentCell.setEnabled(false);
            footer.currentIndex = cellIndex;
            footer.currentCell = (FooterCell)footer.cells.get(footer.currentIndex);
            footer.currentCell.setEnabled(true);
        }
        Globals.dialogsState.setCount(this.owner.player.progress);
        for (int i = 0; i < 20; i++) {
            this.owner.rightPanel.channelList.items[i].meter.update(this.positionSeconds / 1000.0D, this.owner.player, i, false);
        }
    }
}
