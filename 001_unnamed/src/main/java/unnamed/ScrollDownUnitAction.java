/*
 * Moves the owner's gridScroll vertical scroll bar back by one unit increment per action, toward
 * the top of the view. The scroll bar's model keeps the value within its range.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ScrollDownUnitAction extends AbstractAction
{
    private ItemTab owner;
    
    ScrollDownUnitAction(ItemTab w)
    {
        owner=w;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        owner.gridScroll.getVerticalScrollBar().setValue(
            owner.gridScroll.getVerticalScrollBar().getValue()-
            owner.gridScroll.getVerticalScrollBar().getUnitIncrement()
        );
    }
}
