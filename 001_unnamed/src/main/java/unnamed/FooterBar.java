package unnamed;

import java.util.Vector;

import javax.swing.JPanel;

/**
 * The strip between the loop view's header and its rows: one cell per grid slot of the loop,
 * placed under the slots the rows draw (from x = 108, ProgressData.slotWidth pixels each). The
 * cell under the playback position is lit (PlaybackPositionUpdater).
 */
public final class FooterBar extends JPanel
{
  public TempoSettings tempo;
  public int cellCount;
  public int currentIndex;
  public FooterCell currentCell;
  public Vector cells;
  
  public FooterBar()
  {
    setLayout(null);
    this.tempo = new TempoSettings();
    this.cells = new Vector(0);
    setTempo(WaveformPanel.getTimeline());
  }
  
  /**
   * Builds one cell per slot of the given tempo (a copy is kept) and lights the first.
   */
  public final void setTempo(TempoSettings settings)
  {
    this.tempo.copyFrom(settings);
    removeAll();
    this.cells.clear();
    this.cellCount = this.tempo.getNotesPerMeasure();
    for (int i = 0; i < this.cellCount; i++) {
      FooterCell cell = new FooterCell();
      cell.setBounds(108 + i * ProgressData.slotWidth, 2, ProgressData.slotWidth, 14);
      cell.setEnabled(false);
      this.cells.add(cell);
      add(cell);
    }
    this.currentIndex = 0;
    this.currentCell = this.cellCount > 0 ? (FooterCell) this.cells.get(0) : new FooterCell();
    this.currentCell.setEnabled(true);
    revalidate();
    repaint();
  }
  
  /**
   * Back to the shared loop tempo, with the first cell lit.
   */
  public final void reset()
  {
    setTempo(WaveformPanel.getTimeline());
  }
}
