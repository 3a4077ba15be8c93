/*
 * Builds a dialog that places an EffectParamsPanel2 for an effect chain beside an OK button that
 * closes the dialog. The panel receives every constructor argument except the title. The button
 * closes the dialog when clicked, through actionPerformed, and also through a key binding routed
 * to DisposeAudioAction. SimpleFocusTraversalPolicy reads the panel and okButton fields, so both
 * must be assigned before the policy is installed.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.sound.sampled.AudioFormat;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

public class AudioDialog extends JDialog implements ActionListener
{
    EffectParamsPanel2 panel;
    JButton okButton;
    
    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        if (actionEvent.getSource() == this.okButton) {
            this.dispose();
        }
    }
    
    public AudioDialog(final EffectChain effectChain, final String title, final AudioFormat audioFormat, final double endTime, final SelectionListener selectionListener, final String lastDirectory, final JFrame frame) {
        super(frame);
        final DisposeAudioAction disposeAudioAction = new DisposeAudioAction(this);
        this.setTitle(title);
        // 2 is DISPOSE_ON_CLOSE, so closing the window disposes the dialog instead of only hiding
        // it.
        this.setDefaultCloseOperation(2);
        final GridBagLayout layout = new GridBagLayout();
        final GridBagConstraints constraints = new GridBagConstraints();
        this.getContentPane().setLayout(layout);
        this.panel = new EffectParamsPanel2(effectChain, audioFormat, endTime, selectionListener, lastDirectory, frame);
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        // fill 1 is BOTH and anchor 18 is NORTHWEST; the panel alone has nonzero weights, so it
        // takes all extra space.
        constraints.fill = 1;
        constraints.anchor = 18;
        constraints.insets.left = 5;
        constraints.insets.top = 5;
        constraints.insets.bottom = 5;
        layout.setConstraints(this.panel, constraints);
        this.getContentPane().add(this.panel);
        (this.okButton = new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{6094569568142923248L, 3995823706033021278L}).toString()))).addActionListener(this);
        // Map 2 is WHEN_IN_FOCUSED_WINDOW, so the keystroke fires wherever focus is in the dialog;
        // the action key built here must equal the one in the action map on the next line.
        this.okButton.getInputMap(2).put(KeyStroke.getKeyStroke(new LongStringDecoder(new long[]{1387660889434754301L, 6234898482413542564L}).toString()), new LongStringDecoder(new long[]{-269476304091164722L, -1550305179437126355L, 3058668589415825800L}).toString());
        this.okButton.getActionMap().put(new LongStringDecoder(new long[]{-269476304091164722L, -1550305179437126355L, 3058668589415825800L}).toString(), disposeAudioAction);
        // The same constraints object is reused, so the button keeps gridy 0, weighty 1 and the
        // left, top and bottom insets of 5; only the right inset is new.
        constraints.gridx = 1;
        constraints.weightx = 0.0;
        constraints.fill = 2;
        constraints.insets.right = 5;
        layout.setConstraints(this.okButton, constraints);
        this.getContentPane().add(this.okButton);
        this.setFocusTraversalPolicy(new SimpleFocusTraversalPolicy(this, (byte)0));
        this.pack();
    }
}
