/*
 * Moves the dialog's value one down: reads the slider, clamps the result to -100..100, shows it in
 * the text field and sends it to every listener divided by 100.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class StepDownAction2 extends AbstractAction
{
   private ValueDialog dialog;

   StepDownAction2(ValueDialog d)
   {
      dialog = d;
   }

   @Override
   public final void actionPerformed(ActionEvent event)
   {
      try
      {
         int i = dialog.slider.getValue();
         // At -100 the value stays -100 and listeners get -1.0.
         int clamped = (int)Math.min(100.0f, Math.max(--i, -100.0f));
         dialog.valueField.setText(String.valueOf(clamped));
         for (int m = 0; m < dialog.listeners.length; m++)
         {
            dialog.listeners[m].onValueChanged(clamped / 100.0f, true);
         }
      }
      catch (NumberFormatException exception)
      {
      }
   }
}
