/*
 * Raises the decimal in the owner's dryField by 1 per action, keeps it between -40 and 40 and
 * passes it through ErrorLog.roundTo with 1 before writing it back. Unparsable text leaves the
 * field as it is.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class IncrementFloatValueAction extends AbstractAction
{
    /**
        a reference to the component which owns this action.
    */
    private EffectPanel2 owner;
    
    /**
        construct an action instance.
    */
    IncrementFloatValueAction(EffectPanel2 p)
    {
        owner=p;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        try
        {
            float result=(
                Math.max(
                    (Float.parseFloat(
                        owner.dryField.getText()
                    ))+1,
                    -40
                )
            );
            // Example: "39.5" gives 40.5, which is cut to 40 here.
            result=Math.min(result, 40f);
            result=(float)ErrorLog.roundTo(result, 1);
            owner.dryField.setText(String.valueOf(result));
        }catch(NumberFormatException nfe) { return; }
    }
}
