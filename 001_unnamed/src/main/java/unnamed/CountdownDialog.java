/*
 * Shows a dialog with a countdown label and a confirm button. When the window opens, a
 * java.util.Timer starts a CountdownTask that fires once per second. On each tick the task lowers
 * secondsRemaining and rewrites countdownLabel, and at zero it disposes the dialog with accepted
 * left true. Clicking the button sets accepted to false and disposes the dialog. The dialog and
 * the task share the package-visible fields countdownLabel, secondsRemaining and accepted, and
 * callers read accepted after the dialog is gone.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Timer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.KeyStroke;

public final class CountdownDialog extends JDialog implements
  ActionListener, WindowListener {
   /**
    * CountdownTask rewrites this on every tick. It holds the remaining count followed by a
    * looked-up unit text.
    */
   JLabel countdownLabel;
   private JButton confirmButton;
   /**
    * Starts at the constructor's seconds. CountdownTask decrements it and disposes the dialog only
    * when it reaches exactly 0.
    */
   int secondsRemaining;
   /**
    * Starts true, and only actionPerformed sets it to false. Running out the count or closing the
    * window therefore leaves it true.
    */
   public boolean accepted;

   /**
    * Constructor for the CountdownDialog class. Makes visual
    * components for the dialog and sets initial remaining seconds and
    * accepted values.
    * 
    * @param seconds number of seconds to display for the countdown
    * @param owner the parent JFrame
    */
 
   public CountdownDialog(int seconds, JFrame owner)
   {
      super(owner);
      ConfirmAction confirmAction = new ConfirmAction(this);
      this.setTitle(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-3818551627443075955L, 3732079805101370781L, 1896269061410779211L}).toString()) + "...");
      // 2 is DISPOSE_ON_CLOSE, so closing the window disposes it. The running CountdownTask then
      // finds isDisplayable() false and cancels itself.
      this.setDefaultCloseOperation(2);
      this.addWindowListener(this);
      GridBagLayout layout = new GridBagLayout();
      GridBagConstraints constraints = new GridBagConstraints();
      this.getContentPane().setLayout(layout);
      Font font = new Font(new LongStringDecoder(new long[]{6294804202361551349L, -7556360165910248035L}).toString(), 0, 30);
      this.countdownLabel = new JLabel(Integer.toString(seconds) + ' ' + XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{7769842710615032590L, 4566400881107196496L}).toString()));
      this.countdownLabel.setFont(font);
      constraints.gridx = 0;
      constraints.gridy = 0;
      constraints.weightx = 1.0D;
      constraints.weighty = 1.0D;
      // 18 is NORTHWEST and fill 1 is BOTH. The label's weight of 1 gives it all spare width,
      // while the button, given weightx 0 below, gets none.
      constraints.anchor = 18;
      constraints.fill = 1;
      constraints.insets.top = 5;
      constraints.insets.left = 5;
      constraints.insets.bottom = 5;
      layout.setConstraints(this.countdownLabel, constraints);
      this.getContentPane().add(this.countdownLabel);
      this.confirmButton = new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{8466716179319468047L, -6407097661053130661L}).toString()));
      this.confirmButton.setPreferredSize(new Dimension(80, 25));
      this.confirmButton.addActionListener(this);
      // Input map 2 is WHEN_IN_FOCUSED_WINDOW, so the keystroke works while anything in the dialog
      // has focus. The action key here must match the one used in the action map, or the keystroke
      // finds no action.
      this.confirmButton
    .getInputMap(2)
    .put(
      KeyStroke
        .getKeyStroke(new LongStringDecoder(new long[]{1644123922932272343L, 4226827852262099076L}).toString()),
      new LongStringDecoder(new long[]{-2451384189834198982L, 2280234430788641927L, 49225163588890876L}).toString());
      this.confirmButton.getActionMap()
    .put(new LongStringDecoder(new long[]{-2451384189834198982L, 2280234430788641927L, 49225163588890876L}).toString(), confirmAction);
      // Reuses the label's constraints, so gridy 0 and the earlier insets carry over. A right
      // inset is added for this last column.
      constraints.gridx = 1;
      constraints.weightx = 0.0D;
      constraints.insets.right = 5;
      layout.setConstraints(this.confirmButton, constraints);
      this.getContentPane().add(this.confirmButton);
      this.secondsRemaining = seconds;
      this.accepted = true;
      this.pack();
   }

   @Override
   public final void actionPerformed(ActionEvent event)
   {
      // The source check keeps any other event source from setting accepted to false.
      if (event.getSource() == this.confirmButton) {
         this.accepted = false;
         this.dispose();
      }

   }

   @Override
   public final void windowOpened(WindowEvent event)
   {
      Timer timer = new Timer();
      // Delay 0 runs the first tick at once, so the dialog closes about seconds−1 seconds after
      // opening. For example, 3 gives ticks at 0, 1 and 2 seconds, which show 2, then 1, then
      // dispose.
      timer.scheduleAtFixedRate(new CountdownTask(this), 0L, 1000L);
   }

   @Override
   public final void windowClosing(WindowEvent event)
   {
   }

   @Override
   public final void windowClosed(WindowEvent event)
   {
   }

   @Override
   public final void windowIconified(WindowEvent event)
   {
   }

   @Override
   public final void windowDeiconified(WindowEvent event)
   {
   }

   @Override
   public final void windowActivated(WindowEvent event)
   {
   }

   @Override
   public final void windowDeactivated(WindowEvent event)
   {
   }
}
