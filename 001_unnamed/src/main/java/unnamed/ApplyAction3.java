/*
 * Swing action that runs the options dialog's apply step when its window-wide key binding fires.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ApplyAction3 extends AbstractAction
{
    private OptionsDialog2 dialog;

    ApplyAction3(OptionsDialog2 dialog) { super(); this.dialog = dialog; }

    public final void actionPerformed(ActionEvent event) { dialog.apply(); }
}
