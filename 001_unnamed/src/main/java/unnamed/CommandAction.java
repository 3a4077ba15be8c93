/*
 * Swing action that passes each action event on to its Player target's accept method.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CommandAction
    extends AbstractAction {
  private Player target;

  CommandAction(Player target) {
    this.target = target;
  }

  @Override
  public final void actionPerformed(ActionEvent ae) {
    this.target.accept();
  }
}
