/*
 * Raises the decimal in the owner's dryField by 0.1, keeps it between -40 and 40 and passes it
 * through ErrorLog.roundTo with 1 before writing it back. Unparsable text leaves the field as it
 * is.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class IncrementFineValueAction extends AbstractAction
{
    /**
        a reference to the component which owns this action.
    */
    private EffectPanel2 owner;
    
    /**
        construct an action instance.
    */
    IncrementFineValueAction(EffectPanel2 p)
    {
        owner=p;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        try
        {
            // The step is taken in double and cast to float. "39.95" rises above 40 and is cut to
            // 40 on the next line.
            float result=(
                Math.max(
                    (float)((Float.parseFloat(
                        owner.dryField.getText()
                    ))+0.1),
                    -40
                )
            );
            result=Math.min(result, 40f);
            result=(float)ErrorLog.roundTo(result, 1);
            owner.dryField.setText(String.valueOf(result));
        }catch(NumberFormatException nfe) { return; }
    }
}
