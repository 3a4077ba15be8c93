/*
 * Raises the integer in the owner's inField by 1 each time the action fires, keeping the result
 * between 0 and 100. Text that does not parse as an integer leaves the field unchanged.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class IncrementValueAction extends AbstractAction
{
    /**
        a reference to the component which owns this action.
    */
    private EffectPanel2 owner;
    
    /**
        construct an action instance.
    */
    IncrementValueAction(EffectPanel2 p)
    {
        owner=p;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        try
        {
            int result=(
                Math.max(
                    (Integer.parseInt(
                        owner.inField.getText()
                    ))+1,
                    0
                )
            );
            // Example: "100" gives 101, which is cut back to 100.
            result=(int)Math.min(result, 100f);
            owner.inField.setText(String.valueOf(result));
        }catch(NumberFormatException nfe) { return; }
    }
}
