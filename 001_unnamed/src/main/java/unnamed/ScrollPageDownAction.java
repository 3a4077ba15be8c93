/*
 * Advances the owner's gridScroll vertical scroll bar by one block increment, taken for direction
 * 1, each time the action fires. The bar's model keeps the value within range.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ScrollPageDownAction extends AbstractAction
{
    private ItemTab owner;
    
    ScrollPageDownAction(ItemTab w)
    {
        owner=w;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        owner.gridScroll.getVerticalScrollBar().setValue(
            owner.gridScroll.getVerticalScrollBar().getValue()+
            owner.gridScroll.getVerticalScrollBar().getBlockIncrement(1)
        );
    }
}
