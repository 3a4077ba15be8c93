/*
 * Swing action that clears the Player window's confirmed flag before disposing it, so code reading
 * the flag after the close sees false.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CloseDialogAction extends AbstractAction
{
    private Player window;
    
    CloseDialogAction(final Player window) {
    	super();
        this.window = window;
    }
    
    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        window.confirmed = false;
        window.dispose();
    }
}
