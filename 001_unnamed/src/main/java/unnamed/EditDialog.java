/*
 * Builds a dialog that edits one line of text, starting from initialText, with OK and Cancel
 * buttons and two window-wide key bindings. Callers read textField and confirmed after the dialog
 * closes. confirmed becomes true only when the OK path (the button or its bound key) runs
 * confirm() while the field is editable. The Cancel button, the cancel key binding and the
 * window's close box all dispose the dialog without setting confirmed to true. Every visible
 * string is an XmlLookupTable lookup of a key that LongStringDecoder produces at runtime.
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
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

public final class EditDialog extends JDialog implements ActionListener {
    public JTextField textField;
    private JButton okButton;
    private JButton cancelButton;
    /**
     * Starts false in the constructor and is set true only by confirm() with an editable field, so
     * a caller can treat false as "not accepted".
     */
    public boolean confirmed;

    public EditDialog(String initialText, JFrame parent) {
        super(parent);
        // Both actions are created before any component so that the key bindings on the Cancel
        // button further down can refer to them.
        CancelAction9 cancelAction = new CancelAction9(this);
        OkAction2 okAction = new OkAction2(this);
        this.setTitle(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 2751591649395269906L, 8033828994016183508L, -1325908167889458330L, -598100333541464421L }).toString()));
        // Closing through the window frame only disposes, so confirmed keeps its false value, the
        // same result as Cancel.
        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        this.confirmed = false;
        // Outer grid: the label-and-field panel sits in column 0 and takes all extra width. The
        // button column sits in column 1 and keeps its preferred width.
        GridBagLayout gridBagLayout = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        this.getContentPane().setLayout(gridBagLayout);
        JPanel panel = new JPanel();
        GridBagLayout panelLayout = new GridBagLayout();
        GridBagConstraints panelGbc = new GridBagConstraints();
        panel.setLayout(panelLayout);
        // The label text is a looked-up string with a decoded suffix appended to it.
        JLabel label = new JLabel(
            XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -5750246431081307903L, -4526496029073848908L, -5060835943400745722L }).toString())
                + new LongStringDecoder(new long[] { 3888835601408004104L, -2542781324073801683L }).toString()
        );
        panelGbc.gridx = 0;
        panelGbc.gridy = 0;
        panelGbc.weightx = 0.0;
        panelGbc.weighty = 1.0;
        panelGbc.insets.left = 5;
        panelGbc.insets.top = 5;
        panelGbc.anchor = GridBagConstraints.NORTHWEST;
        panelGbc.fill = GridBagConstraints.HORIZONTAL;
        panelLayout.setConstraints(label, panelGbc);
        panel.add(label);
        this.textField = new JTextField(30);
        this.textField.setText(initialText);
        this.textField.setToolTipText(
            XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -2034566381825084795L, 8191765776244327722L, 905640779093091078L, 1848751906937933058L, 1567633157403903522L, -2423349681642166028L, 7470473484623244741L, -1673398379253760117L, 3379545902067208341L, 8603040533270271564L, -4634842642348018275L, 2333610570900567839L }).toString())
        );
        // Reuses panelGbc from the label, so gridy 0, the insets, the anchor and the fill carry
        // over. Only the column changes, and the field gets all extra horizontal space.
        panelGbc.gridx = 1;
        panelGbc.weightx = 1.0;
        panelLayout.setConstraints(this.textField, panelGbc);
        panel.add(this.textField);
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gridBagLayout.setConstraints(panel, gbc);
        this.getContentPane().add(panel);
        // Buttons stack vertically: OK in row 0, Cancel in row 1, and an empty filler panel in row
        // 2. The filler takes the spare height, which keeps both buttons pinned to the top.
        JPanel buttonPanel = new JPanel();
        GridBagLayout buttonLayout = new GridBagLayout();
        GridBagConstraints buttonGbc = new GridBagConstraints();
        buttonPanel.setLayout(buttonLayout);
        this.okButton = new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -1131450859790525846L, 9071698707028312630L }).toString()));
        this.okButton.addActionListener(this);
        buttonGbc.gridx = 0;
        buttonGbc.gridy = 0;
        buttonGbc.weightx = 1.0;
        buttonGbc.insets.top = 5;
        buttonGbc.anchor = GridBagConstraints.NORTHWEST;
        buttonGbc.fill = GridBagConstraints.HORIZONTAL;
        buttonLayout.setConstraints(this.okButton, buttonGbc);
        buttonPanel.add(this.okButton);
        this.cancelButton = new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { 6524526917225642073L, -4684789937304453154L }).toString()));
        this.cancelButton.addActionListener(this);
        // Both bindings are registered in the Cancel button's WHEN_IN_FOCUSED_WINDOW input map
        // (condition 2), so the keys fire whichever component in the dialog has focus. This
        // keystroke maps through a decoded action-map key to cancelAction.
        this.cancelButton.getInputMap(2).put(KeyStroke.getKeyStroke(new LongStringDecoder(new long[] { 6374464769532522770L, -4295065298511341575L }).toString()), new LongStringDecoder(new long[] { -537046964123696556L, 9120447071397257417L, 3751694830951569381L }).toString());
        this.cancelButton.getActionMap().put(new LongStringDecoder(new long[] { -537046964123696556L, 9120447071397257417L, 3751694830951569381L }).toString(), cancelAction);
        // The second keystroke maps to okAction, which goes through confirm() exactly as the OK
        // button does.
        this.cancelButton.getInputMap(2).put(KeyStroke.getKeyStroke(new LongStringDecoder(new long[] { 3056321961748962639L, 4771334500291951109L }).toString()), new LongStringDecoder(new long[] { -5902346023845788558L, 2495689099169058954L, -8213126741647803254L }).toString());
        this.cancelButton.getActionMap().put(new LongStringDecoder(new long[] { -5902346023845788558L, 2495689099169058954L, -8213126741647803254L }).toString(), okAction);
        buttonGbc.gridy = 1;
        buttonLayout.setConstraints(this.cancelButton, buttonGbc);
        buttonPanel.add(this.cancelButton);
        JPanel fillPanel = new JPanel();
        buttonGbc.gridy = 2;
        buttonGbc.weighty = 1.0;
        buttonGbc.fill = GridBagConstraints.BOTH;
        buttonLayout.setConstraints(fillPanel, buttonGbc);
        buttonPanel.add(fillPanel);
        // Reuses gbc from the left panel, so gridy 0, weighty, the anchor and the BOTH fill carry
        // over. Only the column, the horizontal weight and the side insets change.
        gbc.gridx = 1;
        gbc.weightx = 0.0;
        gbc.insets.right = 5;
        gbc.insets.left = 5;
        gridBagLayout.setConstraints(buttonPanel, gbc);
        this.getContentPane().add(buttonPanel);
        // Sizes the dialog to the preferred sizes of its components; the text field's 30 columns
        // set most of the width.
        this.pack();
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // Cancel only disposes. It relies on confirmed still holding false and does not reset it,
        // unlike the bound cancelAction.
        if (e.getSource() == this.cancelButton) {
            this.dispose();
        } else if (e.getSource() == this.okButton) {
            this.confirm();
        }
    }

    /**
     * Shared by the OK button and okAction. It always disposes, and only the flag value depends on
     * whether the field is editable.
     */
    final void confirm() {
        // A read-only field closes the dialog without confirming
        if (!this.textField.isEditable()) {
            this.confirmed = false;
            this.dispose();
        } else {
            this.confirmed = true;
            this.dispose();
        }
    }

    /**
     * After this call, every OK path closes the dialog with confirmed false, so the dialog works
     * as a viewer.
     */
    public final void makeReadOnly() {
        this.textField.setEditable(false);
    }
}
