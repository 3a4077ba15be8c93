/*
 * Scrolls the RowPanel's view down by one vertical unit increment, which RowPanel sets to 15
 * pixels.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ScrollDownAction extends AbstractAction
{
  private RowPanel app;
  
  ScrollDownAction(RowPanel itemPanel)
  {
    this.app = itemPanel;
  }
  
  public final void actionPerformed(ActionEvent evt)
  {
    // JScrollBar.setValue clamps to the bar's range, so at the bottom nothing moves.
    this.app.scroller.getVerticalScrollBar().setValue(
      this.app.scroller.getVerticalScrollBar().getValue() + 
      this.app.scroller.getVerticalScrollBar()
      .getUnitIncrement());
  }
}
