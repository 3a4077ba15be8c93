package unnamed;

// This class fires a repaint from the Swing EDT.
final class RepaintTask2 implements Runnable {
  private RepaintWaiter owner;

  // C'tor:
  RepaintTask2(final RepaintWaiter parent) {
    owner = parent;
  }

  // This function is called from the Swing EDT.
  @Override
  public final void run() {

    // Reaches the panel through the waiter, so the waiter must keep its owner set.
    owner.owner.canvas.repaint();
  }
}
