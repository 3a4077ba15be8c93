/*
 * Advances the owner's gridScroll vertical scroll bar by one unit increment per action, toward the
 * bottom of the view. The bar's model keeps the value within range.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ScrollUpUnitAction extends AbstractAction
{
    private ItemTab owner;
    
    ScrollUpUnitAction(ItemTab w)
    {
        owner=w;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        owner.gridScroll.getVerticalScrollBar().setValue(
            owner.gridScroll.getVerticalScrollBar().getValue()+
            owner.gridScroll.getVerticalScrollBar().getUnitIncrement()
        );
    }
}
