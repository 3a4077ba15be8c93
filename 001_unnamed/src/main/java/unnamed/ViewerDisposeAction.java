/*
 * Swing action that disposes the ClipInfoDialog it was built with when triggered.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ViewerDisposeAction extends AbstractAction
{
    private ClipInfoDialog window;
    
    ViewerDisposeAction(final ClipInfoDialog window) {
        super();
        this.window = window;
    }
    
    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        window.dispose();
    }
}
