package unnamed;

// Repaints the panel; run on the event dispatch thread.

final class PanelRepaintTask implements Runnable{
  private TimelinePanel panel;

  PanelRepaintTask(TimelinePanel panel) {
    this.panel = panel;
  }

  public final void run() {
    panel.repaint();
  }
}
