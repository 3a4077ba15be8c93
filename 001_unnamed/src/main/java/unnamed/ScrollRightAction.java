/*
 * Scrolls the RowPanel's view right by one horizontal unit increment, which RowPanel sets to 15
 * pixels.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ScrollRightAction extends AbstractAction
{
  private RowPanel app;
  
  ScrollRightAction(RowPanel itemPanel)
  {
    this.app = itemPanel;
  }
  
  public final void actionPerformed(ActionEvent evt)
  {
    // At the right edge the clamped value stays at the largest value the bar allows.
    this.app.scroller.getHorizontalScrollBar().setValue(
      this.app.scroller.getHorizontalScrollBar().getValue() + 
      this.app.scroller.getHorizontalScrollBar()
      .getUnitIncrement());
  }
}
