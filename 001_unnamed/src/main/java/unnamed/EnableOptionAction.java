package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Moves the owner's playhead one pixel to the right and extends the selection to it.
 */
final class EnableOptionAction extends AbstractAction
{
    /**
        a reference to the component which owns this action.
    */
    private ItemTab owner;

    EnableOptionAction(ItemTab w)
    {
        owner=w;
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        owner.zoomAround(true);
    }
}
