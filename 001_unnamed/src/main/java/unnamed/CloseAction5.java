/*
 * Swing action that disposes the dialog it was built with, closing that dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CloseAction5 extends AbstractAction
{
   private ValueDialog dialog;

   CloseAction5(ValueDialog d)
   {
      dialog = d;
   }

   @Override
   public final void actionPerformed(ActionEvent event)
   {
      dialog.dispose();
   }
}
