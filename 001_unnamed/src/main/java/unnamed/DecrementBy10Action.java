/*
 * Lowers the integer in the owner's inField by 10 each time the action fires, then keeps it
 * between 0 and 100 before writing it back. Text that does not parse as an integer leaves the
 * field unchanged.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class DecrementBy10Action extends AbstractAction
{
    /**
        a reference to the component which owns this action.
    */
    private EffectPanel2 owner;
    
    /**
        construct an action instance.
    */
    DecrementBy10Action(EffectPanel2 p)
    {
        owner=p;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        try
        {
            // Example: "5" gives -5, which is raised to 0 here.
            int result=(
                Math.max(
                    (Integer.parseInt(
                        owner.inField.getText()
                    ))-10,
                    0
                )
            );
            result=(int)Math.min(result, 100f);
            owner.inField.setText(String.valueOf(result));
        }catch(NumberFormatException nfe) { return; }
    }
}
