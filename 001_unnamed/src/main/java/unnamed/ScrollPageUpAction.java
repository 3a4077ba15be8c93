package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Moves the vertical scroll bar one block toward smaller values.
 */
final class ScrollPageUpAction extends AbstractAction
{
    private MainWindow2 owner;
    
    ScrollPageUpAction(MainWindow2 w)
    {
        owner=w;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        owner.scrollPane.getVerticalScrollBar().setValue(
            owner.scrollPane.getVerticalScrollBar().getValue()-
            owner.scrollPane.getVerticalScrollBar().getBlockIncrement(1)
        );
    }
}
