/*
 * Builds a dialog with three columns: effect chains listed by name on the left, an
 * EffectParamsPanel2 for one chain in the middle, and a button that disposes the dialog on the
 * right. The panel starts on the first chain. When the user selects another list entry,
 * valueChanged points the same panel at that chain and asks it to reload. The chains array is
 * shared by the constructor and the selection listener. The button and its window-wide keystroke
 * binding both end in dispose.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.sound.sampled.AudioFormat;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The list, params panel and button are package fields; chains is assigned at the end of
 * construction and read on each selection change.
 */
public class EffectListDialog extends JDialog implements ActionListener, ListSelectionListener {

    JList list;
    EffectParamsPanel2 panel;
    JButton okButton;
    private EffectChain[] chains;

    public EffectListDialog(EffectChain[] chains, AudioFormat format, double endTime, SelectionListener listener, String storePath, JFrame frame) {
        // construct
        super(frame);
        // Created first so the keystroke binding on the button further down can register this
        // action.
        DismissAction2 dismiss = new DismissAction2(this);

        // initialize
        this.setTitle(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{
                        2440647266211402716L, -496759127180720025L, 3195236864013173614L}).toString()));

        // Closing from the window frame disposes the dialog, which has the same result as the
        // button.
        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        this.getContentPane().setLayout(layout);

        JPanel subPanel = new JPanel();
        GridBagLayout subLayout = new GridBagLayout();
        GridBagConstraints sc = new GridBagConstraints();

        subPanel.setLayout(subLayout);
        JLabel listLabel = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{
                        2636029287517143013L, 3277047756533941205L}).toString()));

        // Column 0 is a two-row sub-panel: the label at row 0 gets no vertical weight, so the
        // scrolled list at row 1 takes all extra height.
        sc.gridx = 0;
        sc.gridy = 0;
        sc.weightx = 1.0;
        sc.weighty = 0.0;
        sc.fill = GridBagConstraints.BOTH;
        sc.anchor = GridBagConstraints.NORTHWEST;
        subLayout.setConstraints(listLabel, sc);
        subPanel.add(listLabel);

        // The model holds only chain names, in array order, so a list index maps to the same index
        // in chains.
        Vector model = new Vector(0);
        for(int t=0; t<chains.length; ++t)
            model.add(chains[t].name);

        this.list = new JList(model);
        this.list.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{
                        4853716683928616127L, -8928586463924200169L, 505191739865212107L}).toString()));
        this.list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // JList computes its cell size from this prototype, so the list width does not depend on
        // the chain names shown.
        this.list.setPrototypeCellValue(new LongStringDecoder(new long[]{
                        9140052107030211195L, -8756142267597304383L, 5048029940002653274L,
                        1995570728785838774L, -4661740270665362736L}).toString());
        // The first entry is selected before the listener is registered, so no valueChanged call
        // runs while the chains field is still unset.
        if(model.size() > 0) this.list.setSelectedIndex(0);
        this.list.addListSelectionListener(this);

        JScrollPane listPane = new JScrollPane();
        listPane.setViewportView(this.list);
        sc.gridy = 1;
        sc.weighty = 1.0;
        sc.insets.top = 5;
        subLayout.setConstraints(listPane, sc);
        subPanel.add(listPane);

        // Outer grid: column 0 keeps its preferred width, column 1 (the params panel) receives all
        // extra width, and column 2 holds the button panel; each column fills the full height.
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 0.0;
        c.weighty = 1.0;
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.insets.left = 5;
        c.insets.top = 5;
        c.insets.bottom = 5;
        layout.setConstraints(subPanel, c);
        this.getContentPane().add(subPanel);

        // This reads chains[0] directly, so the constructor needs at least one chain; an empty
        // array throws here.
        this.panel = new EffectParamsPanel2(chains[0],
            format, endTime, listener, storePath, frame);
        c.gridx = 1;
        c.weightx = 1.0;
        c.insets.left = 20;
        layout.setConstraints(this.panel, c);
        this.getContentPane().add(this.panel);

        JPanel subPanel2 = new JPanel();
        GridBagLayout subLayout2 = new GridBagLayout();
        GridBagConstraints sc2 = new GridBagConstraints();
        subPanel2.setLayout(subLayout2);

        this.okButton = new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{
                        6740283547282666100L, 7791650766444076923L}).toString()));
        this.okButton.addActionListener(this);
        // The keystroke is mapped to the same action-map key under which DismissAction2 is
        // registered below, so pressing it anywhere in the window disposes the dialog.
        this.okButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
            .put(KeyStroke.getKeyStroke(new LongStringDecoder(new long[]{1387660889434754301L, 6234898482413542564L}).toString()),
                                   new LongStringDecoder(new long[]{-269476304091164722L, -1550305179437126355L, 3058668589415825800L}).toString());
        this.okButton.getActionMap().put(
        		new LongStringDecoder(new long[]{-269476304091164722L, -1550305179437126355L, 3058668589415825800L}).toString(), dismiss);
        sc2.gridx = 0;
        sc2.gridy = 0;
        sc2.weightx = 1.0;
        sc2.weighty = 0.0;
        sc2.fill = GridBagConstraints.HORIZONTAL;
        sc2.anchor = GridBagConstraints.NORTHWEST;
        subLayout2.setConstraints(this.okButton, sc2);
        subPanel2.add(this.okButton);

        // The filler takes all extra height in the button column, which keeps the button at the
        // top.
        JPanel filler = new JPanel();
        sc2.gridy = 1;
        sc2.weighty = 1.0;
        sc2.fill = GridBagConstraints.BOTH;
        subLayout2.setConstraints(filler, sc2);
        subPanel2.add(filler);

        c.gridx = 2;
        c.weightx = 0.0;
        c.insets.right = 5;
        layout.setConstraints(subPanel2, c);
        this.getContentPane().add(subPanel2);

        // finish
        this.chains = chains;
        this.setFocusTraversalPolicy(new FocusOrder2(this, (byte) 0));
        // pack sizes the dialog from the components' preferred sizes, including the list size
        // taken from the prototype cell.
        this.pack();
    }

    //Listener event methods

    @Override
    public void actionPerformed(ActionEvent event) {
        // The button is the only component that registers this listener; the source check ignores
        // any other sender.
        if(event.getSource() == this.okButton)
            this.dispose();
    }

    /**
     * Retargets the shared params panel instead of building a new one. For selection index 2,
     * effectChain becomes chains[2] and loadFromChain refreshes the panel. An index of -1, which
     * JList reports when nothing is selected, or an index past the array, returns with no change.
     */
    @Override
    public void valueChanged(ListSelectionEvent event) {
        if(event.getSource() == this.list) {
            EffectListDialog dialog = (this);
            int select = this.list.getSelectedIndex();
            if(select < 0 || select >= dialog.chains.length)
                return;
            EffectParamsPanel2 panel = dialog.panel;
            panel.effectChain = dialog.chains[select];
            panel.loadFromChain();
        }
    }
}
