/*
 * Shows a dialog with three check boxes that edit SessionState.preferences. The constructor seeds
 * each box from the current preferences and lays out an options panel beside a column holding OK
 * and Cancel. On OK, actionPerformed pushes a history entry and copies the box states back into
 * preferences; Cancel only disposes the dialog. Boxes and fields are crossed: optionOneBox maps to
 * optionTwo and optionTwoBox to optionOne, in both directions, so reading and writing stay
 * consistent.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public final class OptionsDialog extends JDialog implements ActionListener {
   /**
    * The boxes and buttons are kept as fields because actionPerformed reads the boxes' state and
    * compares the event source against the buttons.
    */
   private JCheckBox optionTwoBox;
   private JCheckBox optionOneBox;
   private JCheckBox optionThreeBox;
   private JButton okButton;
   private JButton cancelButton;

   public OptionsDialog(JFrame owner) {
      super(owner);
      EscapeKeyAction escapeAction = new EscapeKeyAction(this);
      this.setTitle(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-2788426996425212490L, 396223750694766338L, -6989759371866554191L})).toString()));
      // 2 is DISPOSE_ON_CLOSE, so closing the window releases the dialog without changing
      // preferences, the same as Cancel.
      this.setDefaultCloseOperation(2);
      GridBagLayout layout = new GridBagLayout();
      GridBagConstraints constraints = new GridBagConstraints();
      this.getContentPane().setLayout(layout);
      // The options get their own GridBagLayout panel in column 0 of the content pane, so their
      // rows are sized independently of the button column's rows.
      JPanel optionsPanel = new JPanel();
      GridBagLayout optionsLayout = new GridBagLayout();
      GridBagConstraints optionsConstraints = new GridBagConstraints();
      optionsPanel.setLayout(optionsLayout);
      JLabel label = new JLabel(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-8330064805901377704L, 7227096509264888447L, -3095371318394731049L, -3340568610418550752L, -2307898257122131197L, -7911637443923707818L})).toString()) + ':');
      optionsConstraints.gridx = 0;
      optionsConstraints.gridy = 0;
      optionsConstraints.weightx = 1.0D;
      optionsConstraints.weighty = 1.0D;
      // fill 2 is HORIZONTAL and anchor 18 is NORTHWEST; one constraints object is reused for
      // every row, which works because setConstraints stores a copy.
      optionsConstraints.fill = 2;
      optionsConstraints.anchor = 18;
      optionsLayout.setConstraints(label, optionsConstraints);
      optionsPanel.add(label);
      this.optionOneBox = new JCheckBox(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{1499930127446370835L, -554523115665094736L, -8370893848440418197L, 4031391817090815978L})).toString()));
      // Seeded from optionTwo, and actionPerformed writes this box back to optionTwo, so the
      // pairing holds both ways.
      this.optionOneBox.setSelected(SessionState.preferences.optionTwo);
      this.optionOneBox.setToolTipText(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{7445679535012496150L, 636792945048305699L, -5522202367796796256L, 1240106899788241921L, 2795352405245624604L, -5700321882826343838L, -7622434387177424732L})).toString()));
      optionsConstraints.gridy = 1;
      optionsConstraints.insets.top = 5;
      // The left inset of 15 indents the boxes under the label; it is never reset, so all three
      // boxes share it.
      optionsConstraints.insets.left = 15;
      optionsLayout.setConstraints(this.optionOneBox, optionsConstraints);
      optionsPanel.add(this.optionOneBox);
      this.optionTwoBox = new JCheckBox(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-3532540842618614815L, 4833895387034714869L, -5308309156258114317L, -1669407602663646983L, -130196415797320896L})).toString()));
      this.optionTwoBox.setSelected(SessionState.preferences.optionOne);
      this.optionTwoBox.setToolTipText(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-2779441091285320677L, 3539704203868464386L, -4358295431148637173L, 3543311303633194412L, 4757068217383219970L, 7332037498936592703L, 4330644521232868777L, 7113916393540226637L, 4938809236949221730L})).toString()));
      optionsConstraints.gridy = 2;
      // The top inset goes back to 0, so only the first box gets the 5-pixel gap below the label.
      optionsConstraints.insets.top = 0;
      optionsLayout.setConstraints(this.optionTwoBox, optionsConstraints);
      optionsPanel.add(this.optionTwoBox);
      this.optionThreeBox = new JCheckBox(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-7237065655609955213L, -3352942547084712908L, -2601495890761518169L, 1836946372623448061L})).toString()));
      this.optionThreeBox.setSelected(SessionState.preferences.optionThree);
      this.optionThreeBox.setToolTipText(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{7156246778477963497L, -6611177967669971024L, 4258130887672152500L, -789323591818369801L, -522797412283229387L, -641114883794814356L, -1218654779826348518L})).toString()));
      optionsConstraints.gridy = 3;
      // Set after the other rows were registered, so only this last box gets the bottom margin.
      optionsConstraints.insets.bottom = 5;
      optionsLayout.setConstraints(this.optionThreeBox, optionsConstraints);
      optionsPanel.add(this.optionThreeBox);
      constraints.gridx = 0;
      constraints.gridy = 0;
      constraints.weightx = 1.0D;
      constraints.weighty = 1.0D;
      constraints.insets.left = 5;
      constraints.insets.top = 5;
      constraints.fill = 2;
      constraints.anchor = 18;
      layout.setConstraints(optionsPanel, constraints);
      this.getContentPane().add(optionsPanel);
      JPanel buttonPanel = new JPanel();
      GridBagLayout buttonLayout = new GridBagLayout();
      GridBagConstraints buttonConstraints = new GridBagConstraints();
      buttonPanel.setLayout(buttonLayout);
      this.okButton = new JButton(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-5853913234531850383L, -2809621117103502607L})).toString()));
      this.okButton.addActionListener(this);
      buttonConstraints.gridx = 0;
      buttonConstraints.gridy = 0;
      buttonConstraints.weightx = 1.0D;
      buttonConstraints.weighty = 1.0D;
      buttonConstraints.anchor = 18;
      buttonConstraints.fill = 2;
      buttonLayout.setConstraints(this.okButton, buttonConstraints);
      buttonPanel.add(this.okButton);
      this.cancelButton = new JButton(XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-4440295783249544884L, -8328609004663816400L})).toString()));
      this.cancelButton.addActionListener(this);
      // Input map 2 is WHEN_IN_FOCUSED_WINDOW, so the key stroke fires while any component in the
      // dialog has focus; the same key string must be used in the input map and the action map for
      // it to reach escapeAction.
      this.cancelButton.getInputMap(2).put(KeyStroke.getKeyStroke((new LongStringDecoder(new long[]{-6173786613156680779L, 3470571962561206056L})).toString()), (new LongStringDecoder(new long[]{6978015421282992945L, -1567014697395809720L, 3639392980326388208L})).toString());
      this.cancelButton.getActionMap().put((new LongStringDecoder(new long[]{6978015421282992945L, -1567014697395809720L, 3639392980326388208L})).toString(), escapeAction);
      // Cancel sits under OK in row 1, 5 pixels lower.
      buttonConstraints.gridy = 1;
      buttonConstraints.insets.top = 5;
      buttonLayout.setConstraints(this.cancelButton, buttonConstraints);
      buttonPanel.add(this.cancelButton);
      // Column 1 with weightx 0 sends any extra width to the options panel; gridy 0 and the left
      // and top insets of 5 carry over from the options panel's constraints, and a right inset of
      // 5 is added.
      constraints.gridx = 1;
      constraints.weightx = 0.0D;
      constraints.insets.right = 5;
      layout.setConstraints(buttonPanel, constraints);
      this.getContentPane().add(buttonPanel);
      // pack sizes the dialog to its panels' preferred sizes; the constructor does not make it
      // visible.
      this.pack();
   }

   @Override
   public final void actionPerformed(ActionEvent event) {
      if (event.getSource() == this.okButton) {
         Object[] undoData;
         (undoData = new Object[1])[0] = SessionState.preferences;
         // Pushed before the three fields are overwritten, so the entry is recorded while
         // preferences still hold their earlier values.
         ErrorLog.pushHistory(undoData, XmlLookupTable.lookupValue((new LongStringDecoder(new long[]{-442234863191415632L, -2725608350346462974L, -7470586613304392185L, -2414872708709303923L})).toString()), (byte)-1, 0, null);
         SessionState.preferences.optionTwo = this.optionOneBox.isSelected();
         SessionState.preferences.optionOne = this.optionTwoBox.isSelected();
         SessionState.preferences.optionThree = this.optionThreeBox.isSelected();
         this.dispose();
      } else if (event.getSource() == this.cancelButton) {
         // Cancel closes the dialog and leaves preferences untouched.
         this.dispose();
      }

   }
}
