package unnamed;

import java.util.TimerTask;

/**
 * Runs once per second on the timer thread, lowering the dialog's remaining seconds and updating
 * its label.
 */
public final class CountdownTask extends TimerTask {
   private CountdownDialog parentDialog;

   /**
    * Constructor for the CountdownTask object. 
    * 
    * @param dialog CountdownDialog to display countdown on.
    */
 
   public CountdownTask(CountdownDialog dialog)
   {
      super();
      this.parentDialog = dialog;
   }

   @Override
   public final void run()
   {
      // the dialog was closed by the user; stop counting
      if (!this.parentDialog.isDisplayable()) {
         this.cancel();
         return;
      }
      this.parentDialog.secondsRemaining--;
      // A seconds value of 0 or less passed to the dialog never equals 0 after the first
      // decrement, so the countdown never ends on its own. It stops only when the dialog is
      // closed.
      if (this.parentDialog.secondsRemaining == 0) {
         this.cancel();
         this.parentDialog.accepted = true;
         this.parentDialog.dispose();
      } else {
         this.parentDialog.countdownLabel.setText(Integer.toString(this.parentDialog.secondsRemaining) + ' ' + XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{113759606398771270L, 7799305837618856186L}).toString()));
      }

   }
}
