/*
 * Runnable that asks the progress timer's owning tab to update its playback state, passing false.
 */
package unnamed;

final class DeferredUpdateTask implements Runnable {

    private ProgressTimerTask timerTask;

    DeferredUpdateTask(ProgressTimerTask owner) {
        this.timerTask = owner;
    }

    @Override
    public final void run() {
        this.timerTask.owner.updatePlayback(false);
    }
}
