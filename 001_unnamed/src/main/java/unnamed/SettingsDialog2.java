/*
 * Shows a dialog that edits SessionState.maxUndoSteps through a combo box of multiples of 15 from
 * 0 to 120. The constructor turns the current value into a list index; on OK, actionPerformed
 * pushes a history entry and stores the index times 15, while Cancel or closing the window only
 * disposes the dialog.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.KeyStroke;

public final class SettingsDialog2 extends JDialog implements ActionListener {
   /**
    * actionPerformed reads these to identify the event source and the chosen entry.
    */
   JButton okButton;
   JButton cancelButton;
   JComboBox undoStepsBox;

   public SettingsDialog2(JFrame owner) {
      super(owner);
      CancelKeyAction cancelAction = new CancelKeyAction(this);
      this.setTitle(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-4181981353544655566L, 315520354805910486L, -5530266409277345570L})).toString()));
      this.setDefaultCloseOperation(2);
      GridBagLayout layout = new GridBagLayout();
      GridBagConstraints constraints = new GridBagConstraints();
      this.getContentPane().setLayout(layout);
      JLabel label = new JLabel(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{1579663225858250593L, 6552368031764299527L, 8888578267100829513L, -811695608122330627L})).toString()) + (new LongStringDecoder(new long[]{-7461472187532887317L, -2574360100065690250L})).toString());
      constraints.gridx = 0;
      constraints.gridy = 0;
      constraints.weightx = 1.0D;
      constraints.weighty = 1.0D;
      constraints.anchor = 18;
      // fill 1 is BOTH and anchor 18 is NORTHWEST; the label and combo box share column 0, and the
      // buttons share column 1.
      constraints.fill = 1;
      constraints.insets.left = 5;
      constraints.insets.top = 5;
      layout.setConstraints(label, constraints);
      this.getContentPane().add(label);
      String[] choices = new String[]{"0", "15", "30", "45", "60", "75", "90", "105", "120"};
      this.undoStepsBox = new JComboBox(choices);
      // each entry stands for a step of 15, clamped to the list
      int selectedIndex = Math.max(Math.min(SessionState.maxUndoSteps / 15, 8), 0);
      // For example, maxUndoSteps 40 gives 40 / 15 = 2 and shows "30"; 200 gives 13, clamped to 8
      // ("120"); a negative value clamps to 0.
      this.undoStepsBox.setSelectedIndex(selectedIndex);
      this.undoStepsBox.setToolTipText(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{6963379950086448216L, 6472029188357812857L, -3999721045545418932L, 1590855888025035579L, 2715196214197647126L})).toString()));
      constraints.gridy = 1;
      constraints.insets.bottom = 5;
      layout.setConstraints(this.undoStepsBox, constraints);
      this.getContentPane().add(this.undoStepsBox);
      this.okButton = new JButton(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-7926485019865957331L, -4303246372532118393L})).toString()));
      // OK and Cancel get the same fixed 80 by 25 preferred size, so they match in width.
      this.okButton.setPreferredSize(new Dimension(80, 25));
      this.okButton.addActionListener(this);
      constraints.gridx = 1;
      constraints.gridy = 0;
      // The bottom inset left over from the combo box row is cleared for OK and set back to 5 for
      // Cancel, so both columns end with the same bottom margin.
      constraints.insets.bottom = 0;
      constraints.insets.right = 5;
      layout.setConstraints(this.okButton, constraints);
      this.getContentPane().add(this.okButton);
      this.cancelButton = new JButton((new LongStringDecoder(new long[]{-5573362510930750965L, -6332118299511083034L})).toString());
      this.cancelButton.setPreferredSize(new Dimension(80, 25));
      this.cancelButton.addActionListener(this);
      // Input map 2 is WHEN_IN_FOCUSED_WINDOW, so the key stroke reaches cancelAction from
      // anywhere in the dialog; the key strings in the two maps must match.
      this.cancelButton.getInputMap(2).put(KeyStroke.getKeyStroke((new LongStringDecoder(new long[]{2742987041676597687L, -4225496679598931178L})).toString()), (new LongStringDecoder(new long[]{4601616933816399737L, 5202658776455506052L, 7050021551818845745L})).toString());
      this.cancelButton.getActionMap().put((new LongStringDecoder(new long[]{4601616933816399737L, 5202658776455506052L, 7050021551818845745L})).toString(), cancelAction);
      constraints.gridy = 1;
      constraints.insets.bottom = 5;
      layout.setConstraints(this.cancelButton, constraints);
      this.getContentPane().add(this.cancelButton);
      this.setFocusTraversalPolicy(new FocusPolicy(this, (byte)0));
      this.pack();
   }

   @Override
   public final void actionPerformed(ActionEvent event) {
      Object[] undoData;
      int selectedIndex;
      if (event.getSource() == this.okButton) {
         (undoData = new Object[1])[0] = new SessionState();
         ErrorLog.pushHistory(undoData, XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-710645895831148751L, -8228875250456619666L, 1100295286373387156L, -2213269079067520479L})).toString()), (byte)-1, 0, null);
         selectedIndex = this.undoStepsBox.getSelectedIndex();
         // Storing index times 15 rounds values that are not multiples of 15: a starting value of
         // 40 shows index 2 and becomes 30 if OK is pressed unchanged.
         SessionState.maxUndoSteps = selectedIndex * 15;
         this.dispose();
      } else if (event.getSource() == this.cancelButton) {
         this.dispose();
      }

   }
}
