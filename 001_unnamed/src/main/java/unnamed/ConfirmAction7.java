/*
 * Swing action that makes its dialog commit the typed text, which applies and closes only for
 * in-range input.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ConfirmAction7 extends AbstractAction
{
   private ValueDialog dialog;

   ConfirmAction7(ValueDialog d)
   {
      dialog = d;
   }

   @Override
   public final void actionPerformed(ActionEvent event)
   {
      dialog.commitText();
   }
}
