package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * An action that will dispose of the dialog
 */
final class CancelAction11 extends AbstractAction {
  /**
   * Called from a key binding, so the dialog closes without notifying the listeners.
   */
  private LevelDialog dialog;
  
  CancelAction11(final LevelDialog dialog) {
    super();
    this.dialog=dialog;
  }
  
  @Override
  public final void actionPerformed(final ActionEvent e) {
    this.dialog.dispose();
  }
}
