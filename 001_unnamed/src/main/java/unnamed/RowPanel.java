/*
 * Shows 20 WaveformPanel rows, one per channel of the SoundEngine, in a scroll pane under a header
 * and a footer bar, and tracks which row is selected. Arrow keys, Page Up/Down and Delete are
 * bound while the panel itself has focus, each to an action built on this panel. Rows are
 * reordered by swapping neighbours in the rows array, which also adjusts both rows' frameIndex and
 * shifts selectedIndex. The item pane is laid out by a StackedRowLayout given this panel. getRow
 * and the move methods check the index, log through ErrorLog and return null or false.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.event.MouseListener;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

public final class RowPanel extends JPanel implements SidePanel
{
  public JScrollPane scroller;
  public JLayeredPane itemPane;
  public WaveformPanel[] rows;
  public FooterBar footer;
  public TrackPanel2 header;
  /**
   * Index of the selected row, 0 after construction and after reset; select and the move methods
   * update it.
   */
  public int selectedIndex;
  
  public RowPanel(final SoundEngine workspace, final ClipData stems, final ViewHost container, final Updatable state, final Handler window, final MouseListener listener)
  {
    final AbstractAction scrollRight = new ScrollRightAction(this);
    
    final AbstractAction scrollLeft = new ScrollLeftAction(this);
    
    final AbstractAction scrollDown = new ScrollDownAction(this);
    
    final AbstractAction scrollLineUp = new ScrollLineUpAction(this);
    
    final AbstractAction pageDown = new PageDownAction(this);
    
    final AbstractAction pageUp = new PageUpAction(this);
    
    final AbstractAction activateSelected = new ActivateSelectedAction(this);
    
    // Condition 0 is WHEN_FOCUSED and 39 is VK_RIGHT; the input-map key and the action-map key are
    // built from the same long array, so they pair up.
    getInputMap(0).put(
      KeyStroke.getKeyStroke(39, 0), new LongStringDecoder(
      new long[]{7752530876596633496L, -9086792605955252752L, -6458779362813341691L}).toString());
    
    getActionMap().put(
      new LongStringDecoder(new long[]{7752530876596633496L, -9086792605955252752L, -6458779362813341691L}).toString(), scrollRight);
    
    getInputMap(0).put(
      KeyStroke.getKeyStroke(37, 0), new LongStringDecoder(
      new long[]{-3298588884279613519L, -7809398242377944630L, 2065066166874969728L}).toString());
    
    getActionMap().put(
      new LongStringDecoder(new long[]{-3298588884279613519L, -7809398242377944630L, 2065066166874969728L}).toString(), scrollLeft);
    
    getInputMap(0).put(
      KeyStroke.getKeyStroke(40, 0), new LongStringDecoder(
      new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
    
    getActionMap().put(
      new LongStringDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), scrollDown);
    
    getInputMap(0).put(
      KeyStroke.getKeyStroke(38, 0), new LongStringDecoder(
      new long[]{-275791298890896809L, -1738560464233200921L, -5070598148902011948L}).toString());
    
    getActionMap().put(
      new LongStringDecoder(new long[]{-275791298890896809L, -1738560464233200921L, -5070598148902011948L}).toString(), scrollLineUp);
    
    getInputMap(0).put(
      KeyStroke.getKeyStroke(34, 0), new LongStringDecoder(
      new long[]{-1191893693476275070L, -3907271577210409489L, 8759626006499936190L, 8159988733849358658L}).toString());
    
    getActionMap().put(
      new LongStringDecoder(new long[]{-1191893693476275070L, -3907271577210409489L, 8759626006499936190L, 8159988733849358658L}).toString(), pageDown);
    
    getInputMap(0).put(
      KeyStroke.getKeyStroke(33, 0), new LongStringDecoder(
      new long[]{9004577576717985088L, 596606188649921962L, 5382470062628699376L}).toString());
    
    getActionMap().put(
      new LongStringDecoder(new long[]{9004577576717985088L, 596606188649921962L, 5382470062628699376L}).toString(), pageUp);
    
    // 127 is VK_DELETE; the other codes bound above are the arrow keys (37 to 40) and Page Up/Down
    // (33, 34).
    getInputMap(0).put(
      KeyStroke.getKeyStroke(127, 0), new LongStringDecoder(
      new long[]{6655053594048081331L, -6164174604951129528L, 3174678696606797157L}).toString());
    
    getActionMap().put(
      new LongStringDecoder(new long[]{6655053594048081331L, -6164174604951129528L, 3174678696606797157L}).toString(), activateSelected);
    
    this.selectedIndex = 0;
    
    this.itemPane = new JLayeredPane();
    this.itemPane.setLayout(new StackedRowLayout(this));
    
    this.rows = new WaveformPanel[20];
    for (int i = 0; i < 20; i++) {
      // Row i is bound to channel i of the workspace, so each channel starts in the slot of the
      // same number.
      this.rows[i] = new WaveformPanel(workspace.getChannel(i), stems, state, window, listener);
      
      this.itemPane.add(this.rows[i]);
    }
    
    // Matches selectedIndex = 0 set above.
    this.rows[0].setSelected(true);
    
    // 22 and 32 are the ALWAYS policies, so both scroll bars stay visible.
    this.scroller = new JScrollPane(this.itemPane, 22, 32);
    
    // 15 pixels is the step the scroll actions add or subtract on each key press.
    this.scroller.getHorizontalScrollBar().setUnitIncrement(15);
    this.scroller.getVerticalScrollBar().setUnitIncrement(15);
    
    this.header = new TrackPanel2((byte) 2, container);
    this.header.setMinimumSize(new Dimension(0, 18));
    if (Theme.flatBorders) {
      this.header.setMinimumSize(new Dimension(0, 24));
    }
    this.footer = new FooterBar();
    this.footer.setMinimumSize(new Dimension(0, 18));
    if (Theme.flatBorders) {
      this.footer.setMinimumSize(new Dimension(0, 24));
    }
    
    // With Y_AXIS the order is header, then footer, then the scroller below them.
    setLayout(new BoxLayout(this, 1));
    add(this.header);
    add(this.footer);
    add(this.scroller);
  }
  
  /**
   * Restores the start state: every row is reset and deselected, row 0 is selected, the header is
   * emptied and the footer is reset.
   */
  public final void reset()
  {
    for (int i = 0; i < 20; i++) {
      this.rows[i].reset();
      this.rows[i].setSelected(false);
      this.rows[i].revalidate();
      this.rows[i].repaint();
    }
    
    this.rows[0].setSelected(true);
    this.selectedIndex = 0;
    this.header.removeAll();
    this.header.revalidate();
    this.header.repaint();
    this.footer.reset();
  }
  
  public final WaveformPanel getRow(int index)
  {
    // An out-of-range index is logged and null is returned.
    if ((index < 0) || (index >= 20)) {
      ErrorLog.logMessage(new LongStringDecoder(new long[]{7475989799897526054L, -5372507157858190902L, -2731618591735165627L, 127041730119175606L, 7603905631877876565L, -4585332125858066419L, -4614001204806876112L, 6303220660828219191L}).toString());
      
      return null;
    }
    
    return this.rows[index];
  }
  
  public final boolean moveRowUp(int index)
  {
    if ((index < 0) || (index >= 20)) {
      ErrorLog.logMessage(new LongStringDecoder(new long[]{2164026860178514765L, 1298293313361643331L, -4044556572886915764L, -6587565733023251056L, 889907318663261875L, 2597344173266202889L, -8602051089428660580L, -2452628745390367229L}).toString());
      return false;
    } else if (index == 0) {
      return false;
    }
    
    // For index 5, the row moving to slot 4 loses one from frameIndex and the row moving to slot 5
    // gains one, so each shifts by the same step as its slot.
    this.rows[index].frameIndex -= 1;
    this.rows[(index - 1)].frameIndex += 1;
    
    WaveformPanel swap = this.rows[(index - 1)];
    this.rows[(index - 1)] = this.rows[index];
    this.rows[index] = swap;
    
    this.rows[(index - 1)].revalidate();
    this.rows[(index - 1)].repaint();
    this.rows[index].revalidate();
    this.rows[index].repaint();
    
    // selectedIndex drops by one whichever index was moved, so it tracks the moved row only when
    // that row was the selected one.
    this.selectedIndex -= 1;
    
    return true;
  }
  
  public final boolean moveRowDown(int index)
  {
    if ((index < 0) || (index >= 20)) {
      ErrorLog.logMessage(new LongStringDecoder(new long[]{8523582301613811540L, -6336509695579651489L, -8287054656916179344L, 7170774349929954829L, -2051991319520106375L, -3419045024430757108L, -49239907537008413L, 542193929713647555L, 2745588106530119470L}).toString());
      return false;
    } else if (index == 19) {
      return false;
    }
    
    // Mirror of moveRowUp: the row moving to index+1 gains one in frameIndex and its neighbour
    // loses one.
    this.rows[index].frameIndex += 1;
    this.rows[(index + 1)].frameIndex -= 1;
    
    WaveformPanel swap = this.rows[(index + 1)];
    this.rows[(index + 1)] = this.rows[index];
    this.rows[index] = swap;
    
    this.rows[(index + 1)].revalidate();
    this.rows[(index + 1)].repaint();
    this.rows[index].revalidate();
    this.rows[index].repaint();
    
    this.selectedIndex += 1;
    
    return true;
  }
  
  public final void setRowSelected(int index, boolean value)
  {
    // Sets the muted state of the row at index to value; there is no range check, so an index
    // outside 0..19 throws ArrayIndexOutOfBoundsException.
    this.rows[index].setMuted(value);
  }
  
  public final void selectOnlyRow(int index, boolean value)
  {
    // The solo state goes to the row at index and the same value goes to every other row's lock,
    // so passing false also unlocks all the others.
    this.rows[index].setSoloed(value);
    
    for (int i = 0; i < 20; i++) {
      if (i != index) {
        this.rows[i].setLocked(value);
      }
    }
  }
  
  public static double getDefaultScale()
  {
    return WaveformPanel.getLength();
  }
  
  public final void setRowValue(FileNode catalog, int index)
  {
    // Loads catalog into the row at index, then selects that index on Globals.leftPanel.
    this.rows[index].loadFile(catalog);
    Globals.leftPanel.select(index);
  }
  
  /**
   * Selects row index and clears the selection of the other rows (Globals.leftPanel).
   */
  public final void select(int index)
  {
    // The index is unchecked: a value outside 0..19 deselects every row and is still stored in
    // selectedIndex.
    for (int i = 0; i < 20; i++) {
      this.rows[i].setSelected(i == index);
      this.rows[i].repaint();
    }
    this.selectedIndex = index;
  }
  
  public final int getSelectedIndex()
  {
    return this.selectedIndex;
  }
  
  public final Object getItemAt(int index)
  {
    // Goes through getRow, so a bad index is logged and yields null.
    return getRow(index);
  }
  
  public final void selectItemAt(int index)
  {
    select(index);
  }
  
  public final void refresh(int index)
  {
    this.rows[index].revalidate();
    this.rows[index].repaint();
  }
}
