package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Moves the vertical scroll bar one unit toward larger values.
 */
final class ScrollUpUnitAction extends AbstractAction
{
    private MainWindow2 owner;
    
    ScrollUpUnitAction(MainWindow2 w)
    {
        owner=w;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        owner.scrollPane.getVerticalScrollBar().setValue(
            owner.scrollPane.getVerticalScrollBar().getValue()+
            owner.scrollPane.getVerticalScrollBar().getUnitIncrement()
        );
    }
}
