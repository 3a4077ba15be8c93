/*
 * Calls the owner ItemTab's deleteSelection each time the action fires and ignores the event's
 * details.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Deletes the owner's selected event.
 */
final class TriggerAction extends AbstractAction
{
    private ItemTab owner;

    TriggerAction(ItemTab w)
    {
        owner=w;
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        owner.deleteSelection();
    }
}
