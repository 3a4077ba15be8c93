/*
 * A Swing action behind an EditDialog's OK key binding; it runs the same confirm() that the OK
 * button uses.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class OkAction2 extends AbstractAction {
    private EditDialog owner;

    OkAction2(EditDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        this.owner.confirm();
    }
}
