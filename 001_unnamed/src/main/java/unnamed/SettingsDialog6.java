/*
 * Modal dialog that lets the user pick mode 0, 1 or 2 for a Track2 with three radio buttons. The
 * constructor builds two columns, with the radios on the left and the confirm and cancel buttons
 * stacked on the right, and then selects the radio that matches the track's current mode.
 * Confirming runs apply, which records a history entry only if the mode changed, writes the new
 * mode to the track and sets confirmed. Cancelling clears confirmed. Both paths dispose the
 * dialog; because it is modal, the code that showed it resumes only after that and can then read
 * confirmed.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;

public final class SettingsDialog6 extends JDialog implements ActionListener
{
    /**
     * These radios are not in a ButtonGroup; actionPerformed keeps them mutually exclusive by
     * hand.
     */
    private JRadioButton firstRadio;
    private JRadioButton secondRadio;
    private JRadioButton thirdRadio;
    private JButton okButton;
    private JButton cancelButton;
    /**
     * Public so it can be read once the modal dialog returns; only apply sets it true.
     */
    public boolean confirmed;
    /**
     * The track is edited in place: apply writes the chosen mode directly into this object.
     */
    private Track2 settings;
    /**
     * Passed unchanged to ErrorLog.pushHistory when a mode change is recorded.
     */
    private int channel;
    private byte messageType;

    public SettingsDialog6(final Track2 settings, final int channel, final byte messageType, final JFrame frame) {
        super(frame);
        // These actions are reused by the key bindings further down: one cancels and one applies.
        final CancelAction7 cancelAction = new CancelAction7(this);
        final ApplyAction2 applyAction = new ApplyAction2(this);
        this.setTitle(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{3821562060379664107L, 3234098630375604398L, -5810463347087917087L}).toString()));
        // Modal, so showing the dialog blocks the caller until dispose runs. Close operation 2 is
        // DISPOSE_ON_CLOSE, so closing the window the ordinary way leaves confirmed false.
        this.setModal(true);
        this.setDefaultCloseOperation(2);
        final GridBagLayout layout = new GridBagLayout();
        final GridBagConstraints gridBagConstraints = new GridBagConstraints();
        this.getContentPane().setLayout(layout);
        final JPanel panel = new JPanel();
        final GridBagLayout layout2 = new GridBagLayout();
        final GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        panel.setLayout(layout2);
        (this.firstRadio = new JRadioButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{6002376750739118538L, -1708774390106510503L}).toString()))).addActionListener(this);
        this.firstRadio.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-4283184290065040915L, 2882510974709574818L, 6294376844735207386L, 6266301715157424795L}).toString()));
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.weighty = 1.0;
        // Anchor 18 is NORTHWEST and fill 2 is HORIZONTAL. setConstraints stores a copy, so the
        // same object can be reused for the next radios with only gridy and the top inset changed.
        gridBagConstraints2.anchor = 18;
        gridBagConstraints2.fill = 2;
        layout2.setConstraints(this.firstRadio, gridBagConstraints2);
        panel.add(this.firstRadio);
        (this.secondRadio = new JRadioButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-71165787151059202L, 3406741889452459916L}).toString()))).addActionListener(this);
        this.secondRadio.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{644939115628241265L, -3856471217383522407L, 1275254938594446822L, 7520453037154000786L, -5238183616490722008L}).toString()));
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.insets.top = 5;
        layout2.setConstraints(this.secondRadio, gridBagConstraints2);
        panel.add(this.secondRadio);
        (this.thirdRadio = new JRadioButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-52836954639422980L, -3629377365285354172L}).toString()))).addActionListener(this);
        this.thirdRadio.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-4000592344091330567L, -377339275819286460L, -6309972570998239600L, 747004133993108681L, -5964208192403954860L}).toString()));
        gridBagConstraints2.gridy = 2;
        layout2.setConstraints(this.thirdRadio, gridBagConstraints2);
        panel.add(this.thirdRadio);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.anchor = 18;
        // Fill 1 is BOTH, so the radio panel takes the spare width and height. The button column
        // added next uses weightx 0, so it keeps its preferred width.
        gridBagConstraints.fill = 1;
        gridBagConstraints.insets.top = 5;
        gridBagConstraints.insets.left = 5;
        gridBagConstraints.insets.bottom = 5;
        layout.setConstraints(panel, gridBagConstraints);
        this.getContentPane().add(panel);
        final JPanel panel2 = new JPanel();
        final GridBagLayout layout3 = new GridBagLayout();
        final GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        panel2.setLayout(layout3);
        (this.okButton = new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-6006250167870616557L, 131258125024487571L}).toString()))).addActionListener(this);
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 0;
        gridBagConstraints3.weightx = 1.0;
        gridBagConstraints3.weighty = 0.0;
        gridBagConstraints3.anchor = 18;
        gridBagConstraints3.fill = 2;
        layout3.setConstraints(this.okButton, gridBagConstraints3);
        panel2.add(this.okButton);
        (this.cancelButton = new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-1823352461708925059L, -3003056291544597919L}).toString()))).addActionListener(this);
        // Input map condition 2 is WHEN_IN_FOCUSED_WINDOW, so these bindings fire from anywhere in
        // the dialog, not only when the cancel button has focus. One key runs the cancel action
        // and another runs the apply action.
        this.cancelButton.getInputMap(2).put(KeyStroke.getKeyStroke(new LongStringDecoder(new long[]{5450675795653878813L, -5110433111328035094L}).toString()), new LongStringDecoder(new long[]{-8112903227930117771L, -9017715350354861785L, 4036492314039533187L}).toString());
        this.cancelButton.getActionMap().put(new LongStringDecoder(new long[]{-8112903227930117771L, -9017715350354861785L, 4036492314039533187L}).toString(), cancelAction);
        this.cancelButton.getInputMap(2).put(KeyStroke.getKeyStroke(new LongStringDecoder(new long[]{3056321961748962639L, 4771334500291951109L}).toString()), new LongStringDecoder(new long[]{-5902346023845788558L, 2495689099169058954L, -8213126741647803254L}).toString());
        this.cancelButton.getActionMap().put(new LongStringDecoder(new long[]{-5902346023845788558L, 2495689099169058954L, -8213126741647803254L}).toString(), applyAction);
        gridBagConstraints3.gridy = 1;
        gridBagConstraints3.insets.top = 5;
        layout3.setConstraints(this.cancelButton, gridBagConstraints3);
        panel2.add(this.cancelButton);
        // An empty filler with weighty 1 takes up the spare height, which keeps both buttons at
        // the top of their column.
        final JPanel panel3 = new JPanel();
        gridBagConstraints3.gridy = 2;
        gridBagConstraints3.weighty = 1.0;
        gridBagConstraints3.fill = 1;
        layout3.setConstraints(panel3, gridBagConstraints3);
        panel2.add(panel3);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.insets.right = 5;
        layout.setConstraints(panel2, gridBagConstraints);
        this.getContentPane().add(panel2);
        this.confirmed = false;
        this.settings = settings;
        // Select the radio that matches the stored mode; for example, mode 1 selects only the
        // second radio. A mode outside 0 to 2 leaves no radio selected, and apply would then fall
        // back to 0.
        if (this.settings.getMode() == 0) {
            this.firstRadio.setSelected(true);
            this.secondRadio.setSelected(false);
            this.thirdRadio.setSelected(false);
        }
        else if (this.settings.getMode() == 1) {
            this.firstRadio.setSelected(false);
            this.secondRadio.setSelected(true);
            this.thirdRadio.setSelected(false);
        }
        else if (this.settings.getMode() == 2) {
            this.firstRadio.setSelected(false);
            this.secondRadio.setSelected(false);
            this.thirdRadio.setSelected(true);
        }
        this.channel = channel;
        this.messageType = 1;
        // pack sizes the dialog from the preferred sizes of its components, so it must run after
        // all of them have been added.
        this.pack();
    }

    /**
     * Maps the selected radio to 0, 1 or 2, using 0 when none is selected. It then writes the mode
     * to the track, sets confirmed and disposes the dialog.
     */
    public final void apply() {
        int mode = 0;
        if (this.firstRadio.isSelected()) {
            mode = 0;
        }
        else if (this.secondRadio.isSelected()) {
            mode = 1;
        }
        else if (this.thirdRadio.isSelected()) {
            mode = 2;
        }
        // History is pushed only when the mode actually changes. It is pushed before setMode, so
        // it receives the track while the track still holds the old mode.
        if (mode != this.settings.getMode()) {
            final Object[] array;
            (array = new Object[1])[0] = this.settings;
            ErrorLog.pushHistory(array, XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{7828102919891843518L, 6386326485813938563L, 7596865286117148090L, 2836393575660169711L}).toString()), this.messageType, this.channel, null);
        }
        this.settings.setMode((byte)mode);
        this.confirmed = true;
        this.dispose();
    }

    /**
     * Routes clicks by their source. Confirm applies, cancel closes with confirmed false, and a
     * radio click selects that radio and clears the other two. The explicit re-select matters
     * because clicking a selected radio that is outside a ButtonGroup toggles it off.
     */
    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        if (actionEvent.getSource() == this.okButton) {
            this.apply();
            return;
        }
        if (actionEvent.getSource() == this.cancelButton) {
            this.confirmed = false;
            this.dispose();
            return;
        }
        if (actionEvent.getSource() == this.firstRadio) {
            this.firstRadio.setSelected(true);
            this.secondRadio.setSelected(false);
            this.thirdRadio.setSelected(false);
            return;
        }
        if (actionEvent.getSource() == this.secondRadio) {
            this.firstRadio.setSelected(false);
            this.secondRadio.setSelected(true);
            this.thirdRadio.setSelected(false);
            return;
        }
        if (actionEvent.getSource() == this.thirdRadio) {
            this.firstRadio.setSelected(false);
            this.secondRadio.setSelected(false);
            this.thirdRadio.setSelected(true);
        }
    }
}
