/*
 * Scrolls the RowPanel's view left by one horizontal unit increment, which RowPanel sets to 15
 * pixels.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ScrollLeftAction extends AbstractAction
{
  private RowPanel app;
  
  ScrollLeftAction(RowPanel itemPanel)
  {
    this.app = itemPanel;
  }
  
  public final void actionPerformed(ActionEvent evt)
  {
    // The scroll bar model clamps the result, so at the left edge the value stays at its minimum.
    this.app.scroller.getHorizontalScrollBar().setValue(
      this.app.scroller.getHorizontalScrollBar().getValue() - 
      this.app.scroller.getHorizontalScrollBar()
      .getUnitIncrement());
  }
}
