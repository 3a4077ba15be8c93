/*
 * Runnable that repaints the stored panel each time it runs.
 */
package unnamed;

final class RepaintTask3 implements Runnable {

  private WaveformPanel2 panel;

  RepaintTask3(WaveformPanel2 panel1)
  {
    panel = panel1;
  }


  @Override
  public final void run() {
  	panel.repaint();
  }
}
