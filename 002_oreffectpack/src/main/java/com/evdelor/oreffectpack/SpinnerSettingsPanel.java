/*
 * Builds a two-column panel with the tap graph on the left and, on the right, a column holding a
 * title label, a caption label and a number spinner above a stretchy spacer. Each label and
 * tooltip text comes from target.messages.lookupValue, keyed by a decoded string. The parent
 * MultitapDelayPanel is handed to the graph and is also registered as the spinner's change
 * listener and its text field's focus listener. The graph and spinner are kept in package-visible
 * fields.
 */
package com.evdelor.oreffectpack;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Panel that contains two fields related to multitap
 * delay: the tap graph, and a spinner to control
 * the number of taps.
 */
final class SpinnerSettingsPanel extends JPanel {
    /** Graph of taps */
    MultitapDelayGraph tapGraph;
    /** Spinner for number of taps */
    JSpinner spinner;

    /**
     * Create a panel with graph and spinner fields inside
     * @param parent parent
     * @param target delay to edit
     */
    public SpinnerSettingsPanel(final MultitapDelayPanel parent, final MultitapDelay target) {
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        setLayout(layout);

        // Graph on left
        tapGraph = new MultitapDelayGraph(parent, target);
        // Weights of 1.0 with BOTH fill give the graph all spare width and height. The spinner
        // column below sets weightx to 0, so it stays at its preferred width.
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        // GridBagLayout stores a copy of the constraints, so gbc can be changed and reused for the
        // right-hand column.
        layout.setConstraints(tapGraph, gbc);
        add(tapGraph);

        // Spinner on right
        JPanel spinnerPane = new JPanel();
        GridBagLayout spinnerLayout = new GridBagLayout();
        GridBagConstraints spinnerGBC = new GridBagConstraints();
        spinnerPane.setLayout(spinnerLayout);

        // The decoded text is used as a message key, not shown directly.
        JLabel titleLabel = new JLabel(target.messages.lookupValue(new PackedStringDecoder(new long[]{-2203945146731811314L,
                -4081528156814758936L}).toString()));
        spinnerGBC.gridx = 0;
        spinnerGBC.gridy = 0;
        spinnerGBC.weightx = 1.0;
        spinnerGBC.weighty = 0.0;
        spinnerGBC.anchor = GridBagConstraints.NORTHWEST;
        spinnerGBC.fill = GridBagConstraints.BOTH;
        spinnerLayout.setConstraints(titleLabel, spinnerGBC);
        spinnerPane.add(titleLabel);
        JLabel spinnerLabel = new JLabel(target.messages.lookupValue(new PackedStringDecoder(new long[]{-1447848264512873773L,
                4216063084390663088L}).toString()) + ":");
        // Only the row changes here; weights, anchor and fill carry over from the title label.
        spinnerGBC.gridy = 1;
        spinnerLayout.setConstraints(spinnerLabel, spinnerGBC);
        spinnerPane.add(spinnerLabel);

        // The model starts at 100 and allows 1 to 100 in steps of 1, so the spinner opens at its
        // maximum.
        spinner = new JSpinner(new SpinnerNumberModel(100, 1, 100, 1));
        spinner.setToolTipText(target.messages.lookupValue(new PackedStringDecoder(new long[]{1301839899366196101L,
                -2994151258847589735L, 1760415835614343405L, -8078470151405515085L, -4895737519066390704L,
                -5433883964775143804L}).toString()));
        // The cast holds because a JSpinner with a number model installs a NumberEditor, which is
        // a DefaultEditor. Listening on its text field lets the parent hear focus changes while
        // the user types a value.
        spinner.addChangeListener(parent);
        ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField().addFocusListener(parent);
        spinnerGBC.gridy = 2;
        // This 5-pixel top inset also carries over to the spacer.
        spinnerGBC.insets.top = 5;
        spinnerLayout.setConstraints(spinner, spinnerGBC);
        spinnerPane.add(spinner);

        // The spacer's weighty of 1.0 absorbs the extra height, keeping the labels and spinner
        // pinned to the top.
        JPanel spacer = new JPanel();
        spinnerGBC.gridy = 3;
        spinnerGBC.weighty = 1.0;
        spinnerLayout.setConstraints(spacer, spinnerGBC);
        spinnerPane.add(spacer);

        gbc.gridx = 1;
        gbc.weightx = 0.0;
        gbc.insets.left = 5;
        layout.setConstraints(spinnerPane, gbc);
        add(spinnerPane);
    }
}
