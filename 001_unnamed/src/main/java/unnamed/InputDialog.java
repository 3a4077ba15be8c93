/*
 * Builds a small modal-style prompt with a labelled text field and confirm and cancel buttons, all
 * placed on a GridBagLayout. The confirmed field records how the dialog ended: it is set to true
 * only by confirm(), which the confirm button and ConfirmKeyAction both call. The cancel button
 * sets it to false, and DisposeKeyAction closes the dialog without touching it, leaving the false
 * value set at the end of construction. After the dialog is disposed, the input field and
 * confirmed flag hold the result.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

final class InputDialog extends JDialog implements ActionListener
{
    /**
     * Package-visible so the text typed by the user can be read after the dialog closes.
     */
    JTextField input;
    private JButton confirmButton;
    private JButton cancelButton;
    /**
     * True only after confirm() ran; false after cancel or a key-triggered close.
     */
    boolean confirmed;
    
    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        if (actionEvent.getSource() == this.confirmButton) {
            this.confirm();
        }
        else if (actionEvent.getSource() == this.cancelButton) {
            this.confirmed = false;
            this.dispose();
        }
    }
    
    public InputDialog(final OrderEditorDialog orderEditorDialog, final JFrame frame) {
        super(frame);
        final DisposeKeyAction disposeKeyAction = new DisposeKeyAction(this, orderEditorDialog);
        final ConfirmKeyAction confirmKeyAction = new ConfirmKeyAction(this, orderEditorDialog);
        this.setTitle(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{6747889493808259743L, 6705839040851277088L}).toString()));
        // 2 is DISPOSE_ON_CLOSE, so the window close button also ends the dialog with confirmed
        // still false.
        this.setDefaultCloseOperation(2);
        final GridBagLayout layout = new GridBagLayout();
        final GridBagConstraints constraints = new GridBagConstraints();
        this.setLayout(layout);
        final JLabel label = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-706869324205242189L, 1034287401172458872L}).toString()) + ":");
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        // fill 2 is HORIZONTAL and anchor 18 is NORTHWEST, shared by every component added below.
        constraints.fill = 2;
        constraints.anchor = 18;
        constraints.insets.top = 5;
        constraints.insets.left = 5;
        layout.setConstraints(label, constraints);
        this.getContentPane().add(label);
        (this.input = new JTextField(20)).getInputMap(2).put(KeyStroke.getKeyStroke(new LongStringDecoder(new long[]{3700062194316641867L, -3815917610716496849L}).toString()), new LongStringDecoder(new long[]{-2337106505028913755L, 9210424080541017957L, 3210233759021085128L}).toString());
        this.input.getActionMap().put(new LongStringDecoder(new long[]{-2337106505028913755L, 9210424080541017957L, 3210233759021085128L}).toString(), disposeKeyAction);
        this.input.getInputMap(2).put(KeyStroke.getKeyStroke(new LongStringDecoder(new long[]{3056321961748962639L, 4771334500291951109L}).toString()), new LongStringDecoder(new long[]{-5902346023845788558L, 2495689099169058954L, -8213126741647803254L}).toString());
        this.input.getActionMap().put(new LongStringDecoder(new long[]{-5902346023845788558L, 2495689099169058954L, -8213126741647803254L}).toString(), confirmKeyAction);
        this.input.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{5736106770877291355L, 9119888258051366392L, 1285371897741203788L, 6381836456674097416L, 8766090418521980739L}).toString()));
        constraints.gridy = 1;
        // The bottom inset is set only for the second row, so the field and cancel button get a
        // margin beneath them.
        constraints.insets.bottom = 5;
        layout.setConstraints(this.input, constraints);
        this.getContentPane().add(this.input);
        this.confirmButton = new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-1509330662786547340L, 6706548934120375999L}).toString()));
        this.confirmButton.addActionListener(this);
        // Buttons sit in column 1 with weight 0, so the text column takes all extra width; confirm
        // is beside the label, cancel beside the field.
        constraints.gridx = 1;
        constraints.gridy = 0;
        constraints.weightx = 0.0;
        constraints.insets.right = 5;
        // The shared constraints still carry the field's bottom inset, so it is reset here for the
        // first-row button.
        constraints.insets.bottom = 0;
        layout.setConstraints(this.confirmButton, constraints);
        this.getContentPane().add(this.confirmButton);
        this.cancelButton = new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-7570875143011602022L, -5548744510724910209L}).toString()));
        this.cancelButton.addActionListener(this);
        constraints.gridy = 1;
        constraints.insets.bottom = 5;
        layout.setConstraints(this.cancelButton, constraints);
        this.getContentPane().add(this.cancelButton);
        this.confirmed = false;
        this.pack();
        // Focus is requested after pack so the field is ready for typing as soon as the dialog
        // appears.
        this.input.grabFocus();
    }
    
    /**
     * Shared by the confirm button and ConfirmKeyAction, so both end the dialog the same way.
     */
    public final void confirm() {
        this.confirmed = true;
        this.dispose();
    }
}
