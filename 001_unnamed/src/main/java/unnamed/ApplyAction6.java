package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * An action that will apply the value typed in the dialog
 */
final class ApplyAction6 extends AbstractAction {
  /**
   * Enter and the bound apply key share this path, so the range check lives only in apply.
   */
  private LevelDialog dialog;
  
  ApplyAction6(final LevelDialog dialog) {
    super();
    this.dialog=dialog;
  }
  
  @Override
  public final void actionPerformed(final ActionEvent e) {
    this.dialog.apply();
  }
}
