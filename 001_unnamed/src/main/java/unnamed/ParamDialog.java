/*
 * Builds an editing dialog with a name field and one labelled text field per row of
 * KeyValueStore.entries, plus OK and Cancel buttons. Each row supplies a key in column 0, label
 * text in column 1 and a tooltip in column 2, and getValue maps a key back to its field by the
 * same row index. confirm sets confirmed to true only while the name field is enabled, so after
 * lockFields the dialog always reports not confirmed. DialogFocusPolicy2 reads nameField,
 * valueFields and both buttons to order keyboard focus.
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

public final class ParamDialog extends JDialog implements ActionListener {
    public JTextField nameField;
    /**
     * Parallel to KeyValueStore.entries: field i edits the key entries[i][0].
     */
    JTextField[] valueFields;
    JButton okButton;
    JButton cancelButton;
    public boolean confirmed;

    /**
     * name seeds the name field, and store supplies each value field's starting text through
     * store.getValue with that row's key.
     */
    public ParamDialog(String name, KeyValueStore store, JFrame frame) {
        super(frame);
        CancelParamAction cancelAction = new CancelParamAction(this);
        ConfirmParamAction confirmAction = new ConfirmParamAction(this);
        setTitle(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
            -2294419616551119240L, 6394414434298526125L, -9023981610209761192L
        }).toString()));
        // DISPOSE_ON_CLOSE; closing the window leaves confirmed false.
        setDefaultCloseOperation(2);
        confirmed = false;
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        getContentPane().setLayout(layout);
        JPanel fieldPanel = new JPanel();
        GridBagLayout fieldLayout = new GridBagLayout();
        GridBagConstraints fieldConstraints = new GridBagConstraints();
        fieldPanel.setLayout(fieldLayout);
        JLabel nameLabel = new JLabel(new StringBuilder(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
            -1249118540704747181L, 6949297932355668L, 5897603057869485852L
        }).toString())).append(new LongStringDecoder(new long[] {
                                   3888835601408004104L, -2542781324073801683L
                               }).toString()).toString());
        fieldConstraints.gridx = 0;
        fieldConstraints.gridy = 0;
        fieldConstraints.weightx = 0.0D;
        fieldConstraints.weighty = 1.0D;
        fieldConstraints.insets.left = 5;
        fieldConstraints.insets.top = 5;
        fieldConstraints.anchor = 18;
        fieldConstraints.fill = 2;
        fieldLayout.setConstraints(nameLabel, fieldConstraints);
        fieldPanel.add(nameLabel);
        (nameField = new JTextField(name)).setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
                -7867509081464211325L, 1245140531537235529L, 8806194879396703136L, -611857807014361517L, -954084377172637900L
            }).toString()));
        // 30 columns sets the name field's preferred width, which also widens column 1 for the
        // value fields, since they fill horizontally.
        nameField.setColumns(30);
        fieldConstraints.gridx = 1;
        fieldConstraints.weightx = 1.0D;
        fieldLayout.setConstraints(nameField, fieldConstraints);
        fieldPanel.add(nameField);
        // Sized from the static entries table, so the rows and their order come from that table
        // alone.
        JLabel[] labels = new JLabel[KeyValueStore.entries.length];
        valueFields = new JTextField[KeyValueStore.entries.length];
        int i = 0;
        while (i < KeyValueStore.entries.length) {
            labels[i] = new JLabel(new StringBuilder(KeyValueStore.entries[i][1]).append(new LongStringDecoder(new long[] {
                                            3888835601408004104L, -2542781324073801683L
                                        }).toString()).toString());
            fieldConstraints.gridx = 0;
            // Row i + 1 because row 0 holds the name field. The insets, anchor and fill set for
            // the name row carry over to every value row.
            fieldConstraints.gridy = i + 1;
            fieldConstraints.weightx = 0.0D;
            fieldLayout.setConstraints(labels[i], fieldConstraints);
            fieldPanel.add(labels[i]);
            valueFields[i] = new JTextField(store.getValue(KeyValueStore.entries[i][0]));
            valueFields[i].setToolTipText(KeyValueStore.entries[i][2]);
            fieldConstraints.gridx = 1;
            fieldConstraints.weightx = 1.0D;
            fieldLayout.setConstraints(valueFields[i], fieldConstraints);
            fieldPanel.add(valueFields[i]);
            ++i;
        }
        // The field panel takes column 0 and spare space; the button panel goes to its right in
        // column 1.
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 1.0D;
        constraints.weighty = 1.0D;
        constraints.insets.bottom = 5;
        constraints.anchor = 18;
        constraints.fill = 1;
        layout.setConstraints(fieldPanel, constraints);
        getContentPane().add(fieldPanel);
        JPanel buttonPanel = new JPanel();
        GridBagLayout buttonLayout = new GridBagLayout();
        GridBagConstraints buttonConstraints = new GridBagConstraints();
        buttonPanel.setLayout(buttonLayout);
        okButton = new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
            -1131450859790525846L, 9071698707028312630L
        }).toString()));
        okButton.addActionListener(this);
        buttonConstraints.gridx = 0;
        buttonConstraints.gridy = 0;
        buttonConstraints.weightx = 1.0D;
        buttonConstraints.insets.top = 5;
        buttonConstraints.anchor = 18;
        buttonConstraints.fill = 2;
        buttonLayout.setConstraints(okButton, buttonConstraints);
        buttonPanel.add(okButton);
        cancelButton = new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
            6524526917225642073L, -4684789937304453154L
        }).toString()));
        cancelButton.addActionListener(this);
        // WHEN_IN_FOCUSED_WINDOW bindings, so the keystrokes act anywhere in the dialog. The first
        // runs cancelAction and the second runs confirmAction, each found through an equal action
        // key string in the action map.
        cancelButton.getInputMap(2)
        .put(KeyStroke.getKeyStroke(new LongStringDecoder(new long[] {
            6374464769532522770L, -4295065298511341575L
        }).toString()), new LongStringDecoder(new long[] {
            -537046964123696556L, 9120447071397257417L, 3751694830951569381L
        }).toString());
        cancelButton.getActionMap().put(new LongStringDecoder(new long[] {
            -537046964123696556L, 9120447071397257417L, 3751694830951569381L
        }).toString(), cancelAction);
        cancelButton.getInputMap(2)
        .put(KeyStroke.getKeyStroke(new LongStringDecoder(new long[] {
            3056321961748962639L, 4771334500291951109L
        }).toString()), new LongStringDecoder(new long[] {
            -5902346023845788558L, 2495689099169058954L, -8213126741647803254L
        }).toString());
        cancelButton.getActionMap().put(new LongStringDecoder(new long[] {
            -5902346023845788558L, 2495689099169058954L, -8213126741647803254L
        }).toString(), confirmAction);
        // Cancel goes below OK in the same column, keeping OK's top inset of 5 and horizontal
        // fill.
        buttonConstraints.gridy = 1;
        buttonLayout.setConstraints(cancelButton, buttonConstraints);
        buttonPanel.add(cancelButton);
        // The filler takes spare height (weighty 1) so both buttons stay at the top of the panel.
        JPanel buttonFiller = new JPanel();
        buttonConstraints.gridy = 2;
        buttonConstraints.weighty = 1.0D;
        buttonConstraints.fill = 1;
        buttonLayout.setConstraints(buttonFiller, buttonConstraints);
        buttonPanel.add(buttonFiller);
        constraints.gridx = 1;
        constraints.weightx = 0.0D;
        constraints.insets.right = 5;
        constraints.insets.left = 5;
        layout.setConstraints(buttonPanel, constraints);
        getContentPane().add(buttonPanel);
        // DialogFocusPolicy2 reads this dialog's name field, value fields and buttons each time it
        // is asked for a component.
        setFocusTraversalPolicy(new DialogFocusPolicy2(this));
        pack();
    }

    /**
     * Linear search of column 0 of KeyValueStore.entries; the loop exits with i at the matching
     * row or at the table length. An unknown key returns an empty string, and a null key throws
     * NullPointerException from equals when the table has rows. A key found in row 2 returns the
     * current text of valueFields[2].
     */
    public final String getValue(String key) {
        int i = 0;
        while (i < KeyValueStore.entries.length) {
            if (key.equals(KeyValueStore.entries[i][0])) {
                break;
            }
            ++i;
        }
        return i >= KeyValueStore.entries.length ? "" : valueFields[i].getText();
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        // Cancel disposes without writing confirmed, which stays false from construction unless
        // confirm already ran.
        if (event.getSource() == cancelButton) {
            dispose();
        } else if (event.getSource() == okButton) {
            confirm();
        }
    }

    /**
     * With the name field disabled, OK still closes the dialog but reports it as not confirmed.
     */
    public final void confirm() {
        if (!nameField.isEnabled()) {
            confirmed = false;
            dispose();
            return;
        }
        confirmed = true;
        dispose();
    }

    /**
     * Disables the name field and every value field, then moves focus to OK. Afterwards confirm
     * always reports false, and the focus policy starts and wraps at OK.
     */
    public final void lockFields() {
        nameField.setEnabled(false);
        int i = 0;
        while (i < valueFields.length) {
            valueFields[i].setEnabled(false);
            ++i;
        }
        okButton.grabFocus();
    }
}
