package unnamed;

/** Repaints the timeline of the {@code RepaintLoop}'s editor. It is run on the Event Dispatch Thread. */
final class RepaintRunnable implements Runnable {
    private RepaintLoop loop;

    RepaintRunnable(RepaintLoop e) {
        loop=e;
    }

    public void run() {
        // This runs one repaint of the owner's timeline.
        loop.owner.timeline.repaint();
    }
}
