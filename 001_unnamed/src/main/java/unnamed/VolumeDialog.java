/*
 * Builds a small volume dialog in which a text field and a 0..100 slider drive an array of
 * ValueListener channels. Typing, slider moves and key bindings all end in update calls on every
 * channel with the new value divided by 100. The field's document listener moves the slider on
 * each edit. The slider's change listener writes back to the field only while the slider has
 * focus. Leaving the field with an out-of-range or unparseable value shows a message and restores
 * the slider's value. apply commits a valid value and disposes the dialog; for an invalid one it
 * moves focus to the slider so focusLost reports the problem.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public final class VolumeDialog extends JDialog implements ActionListener, FocusListener, ChangeListener, DocumentListener {

    JTextField textField;
    JSlider slider;
    /**
     * Assigned last in the constructor, then read by every listener callback and by the step
     * actions on each change.
     */
    ValueListener[] channels;

    public VolumeDialog(ValueListener[] channels, Frame frame) {
        // construct
        super(frame);
        // Each of these actions keeps a reference to this dialog and is wired to a key binding on
        // the text field below.
        CloseAction6 dismiss = new CloseAction6(this);
        ApplyAction5 apply = new ApplyAction5(this);
        VolumeDownAction panel1 = new VolumeDownAction(this);
        VolumeUpAction panel2 = new VolumeUpAction(this);
        DecrementAction2 bigDecrement = new DecrementAction2(this);
        IncrementAction2 bigIncrement = new IncrementAction2(this);

        // initialize
        this.setTitle(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{
                        -5725251515071490205L, -7966490807328338317L, -1696004458109337035L, 3161292558973782951L}).toString()));

        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        this.getContentPane().setLayout(layout);

        // text field
        this.textField = new JTextField(4);
        // A fixed preferred size overrides the width JTextField would otherwise derive from its 4
        // columns.
        this.textField.setPreferredSize(new Dimension(50, 20));

        // The field is the source for three listeners. Enter fires actionPerformed and so apply,
        // losing focus validates the text, and each edit syncs the slider and the channels.
        this.textField.addActionListener(this);
        this.textField.addFocusListener(this);
        this.textField.getDocument().addDocumentListener(this);
        this.textField.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{
                        -6710243306196792052L, 1880942667137306410L, -8186837698571641622L, -2882022946956511332L, 7887022096754519578L}).toString()));

        // These two bindings use WHEN_IN_FOCUSED_WINDOW, so their keystrokes work wherever focus
        // is inside the dialog; the arrow and page bindings further down fire only while the field
        // itself has focus.
        this.textField.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                KeyStroke.getKeyStroke(new LongStringDecoder(new long[]{5752676778351642036L, -9002083497790395147L}).toString()),
                                   new LongStringDecoder(new long[]{-5236590567325600755L, -6088259877088820190L, -8498210908055241732L}).toString());
        this.textField.getActionMap().put(
                		new LongStringDecoder(new long[]{-5033116330221955259L, 7104403037794114063L, -860525484473938520L}).toString(),
                dismiss);
        this.textField.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                KeyStroke.getKeyStroke(new LongStringDecoder(new long[]{3056321961748962639L, 4771334500291951109L}).toString()),
                new LongStringDecoder(new long[]{-5902346023845788558L, 2495689099169058954L, -8213126741647803254L}).toString());
        // The apply action is stored under the same key string as the keystroke mapping just
        // above, so that keystroke runs apply.
        this.textField.getActionMap().put(
                		new LongStringDecoder(new long[]{-5902346023845788558L, 2495689099169058954L, -8213126741647803254L}).toString(),
                apply);
        // Up and Down step the volume by one through VolumeUpAction and VolumeDownAction; Page Up
        // and Page Down go to the increment and decrement actions.
        this.textField.getInputMap(JComponent.WHEN_FOCUSED).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
                new LongStringDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
        this.textField.getActionMap().put(
                		new LongStringDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(),
                panel1);
        this.textField.getInputMap(JComponent.WHEN_FOCUSED).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
                                   new LongStringDecoder(new long[]{-275791298890896809L, -1738560464233200921L, -5070598148902011948L}).toString());
        this.textField.getActionMap().put(
                		new LongStringDecoder(new long[]{-275791298890896809L, -1738560464233200921L, -5070598148902011948L}).toString(),
                panel2);
        this.textField.getInputMap(JComponent.WHEN_FOCUSED).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0),
                new LongStringDecoder(new long[]{-1191893693476275070L, -3907271577210409489L, 8759626006499936190L, 8159988733849358658L}).toString());
        this.textField.getActionMap().put(
                		new LongStringDecoder(new long[]{-1191893693476275070L, -3907271577210409489L, 8759626006499936190L, 8159988733849358658L}).toString(),
                bigDecrement);
        this.textField.getInputMap(JComponent.WHEN_FOCUSED).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0),
                new LongStringDecoder(new long[]{9004577576717985088L, 596606188649921962L, 5382470062628699376L}).toString());
        this.textField.getActionMap().put(
                		new LongStringDecoder(new long[]{9004577576717985088L, 596606188649921962L, 5382470062628699376L}).toString(),
                bigIncrement);

        // Column 0 holds the field at its preferred size, and column 1 further down gives the
        // slider all extra width.
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 0.0;
        c.weighty = 1.0;
        c.anchor = GridBagConstraints.WEST;
        c.insets.top = 5;
        c.insets.left = 5;
        c.insets.bottom = 5;
        layout.setConstraints(this.textField, c);
        this.getContentPane().add(this.textField);

        // Labels appear only at these five values, which match the major tick spacing of 25.
        Hashtable labelTable = new Hashtable();
        labelTable.put(new Integer(0), new SmallLabel2(Integer.toString(0)));
        labelTable.put(new Integer(25), new SmallLabel2(Integer.toString(25)));
        labelTable.put(new Integer(50), new SmallLabel2(Integer.toString(50)));
        labelTable.put(new Integer(75), new SmallLabel2(Integer.toString(75)));
        labelTable.put(new Integer(100), new SmallLabel2(Integer.toString(100)));

        // Starts at 50 with range 0..100, so one slider unit is one percent of volume.
        this.slider = new JSlider(JSlider.HORIZONTAL,
                                               0, 100, 50);
        this.slider.setMajorTickSpacing(25);
        this.slider.setMinorTickSpacing(5);
        this.slider.setPaintTicks(true);
        this.slider.setPaintLabels(true);
        this.slider.setLabelTable(labelTable);
        this.slider.addChangeListener(this);
        this.slider.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{
                        -6710243306196792052L, 1880942667137306410L, -8186837698571641622L, -2882022946956511332L, 7887022096754519578L}).toString()));

        c.gridx = 1;
        c.weightx = 1.0;
        c.insets.right = 5;
        c.fill = GridBagConstraints.HORIZONTAL;
        layout.setConstraints(this.slider, c);
        this.getContentPane().add(this.slider);

        // finish
        this.channels = channels;
        this.pack();
        // Focus starts in the text field so typing and the focused key bindings act immediately.
        this.textField.grabFocus();
    }

    /**
     * Shows a 0..1 volume as a whole percent, truncating: 0.337 gives 33 on both slider and field.
     * Moving the slider fires stateChanged and setting the text fires the document listener, so
     * the channels are updated as well. Selecting all text lets the next keystroke replace the
     * value.
     */
    public final void setVolume(float volume) {
        this.slider.setValue((int)(volume * 100.0f));
        this.textField.setText(Integer.toString((int)(volume * 100.0f)));
        this.textField.grabFocus();
        this.textField.selectAll();
    }

    /**
     * Reads the field, not the slider: "75" gives 0.75 and "7.5" gives 0.075, and unparseable text
     * gives 0. No clamping is done, so "150" gives 1.5.
     */
    public final float getVolume() {
        try {
            return Float.parseFloat(this.textField.getText())/100.0f;
        }
        catch(NumberFormatException e) {}
        return 0.0f;
    }

    // Listener event methods

    @Override
    public final void stateChanged(ChangeEvent event) {
        // The text is written back only while the slider has focus. When a text edit moves the
        // slider, this branch is skipped: the field already holds the value, and Swing forbids
        // changing a document from inside its own listener notification.
        if(event.getSource() == this.slider) {
            int value = this.slider.getValue();
            if(slider.isFocusOwner())
                this.textField.setText(String.valueOf(value));
            // Channels receive the slider value as a fraction; for example, 40 gives 0.4.
            for(int t=0; t<this.channels.length; ++t)
                this.channels[t].update(((float)value)/100.0f, true);
        }
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        if(event.getSource() == this.textField) {
            this.apply();
        }
    }

    /**
     * The text is parsed as a float and truncated, so "42.9" commits 42. The slider is then set,
     * every channel receives 0.42, and the dialog is disposed. Out-of-range or unparseable text
     * leaves the dialog open.
     */
    public final void apply() {
        try {
            int volume = (int)Float.parseFloat(this.textField.getText());
            // Bounds are checked after truncation and are inclusive: 0 and 100 pass, -1 and 101 do
            // not. "100.5" becomes 100 and passes, and "-0.5" becomes 0 and passes.
            if(volume < 0.0f || volume > 100.0f)
                this.slider.grabFocus(); // focus loss on the text field reports the error
            else {
                this.slider.setValue(volume);
                for(int t=0; t<this.channels.length; ++t)
                    this.channels[t].update(((float)volume)/100.0f, true);
                this.dispose();
            }
        }
        catch(NumberFormatException e) {
            this.slider.grabFocus(); // focus loss on the text field reports the error
        }
    }

    @Override
    public final void focusGained(FocusEvent event) {
    }

    /**
     * Validates the field when it loses focus. A value in 0..100 is committed to the slider and
     * channels without closing the dialog. Otherwise a message is shown, the field is reset to the
     * slider's current value, and focus is taken back.
     */
    @Override
    public final void focusLost(FocusEvent event) {
        if(event.getSource() == this.textField) {
            try {
                int volume = (int)Float.parseFloat(this.textField.getText());
                if(volume < 0.0f || volume > 100.0f) {
                    // The message joins two looked-up texts with the bounds 0 and 100, separated
                    // by spaces.
                    DialogUtil.showMessage(
                        XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{
                        -6013136303949394119L, 1424954721210217171L, 1519552595655381423L, -4376624565101414164L, -1130728941435213778L}).toString()) + ' ' +
                        0 + ' ' +
                        XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{
                        -3641446184960641468L, 3446121146126959129L}).toString()) + ' ' +
                        100,
                        XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{
                        3262661795247709581L, -3721339387429511278L}).toString()),
                        0);
                    // Restoring the slider's value fires the document listener, which sends that
                    // same value to the channels again.
                    this.textField.setText(String.valueOf(this.slider.getValue()));
                    this.textField.grabFocus();
                }
                else {
                    this.slider.setValue(volume);
                    for(int t=0; t<this.channels.length; ++t)
                        this.channels[t].update(((float)volume)/100.0f, true);
                }
            }
            catch(NumberFormatException e) {
                DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{
                        -573467664926545424L, 3701373929471995753L, 2585429964421592476L, -7420011950406814356L, 5133643675523835743L}).toString()),
                        XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{
                        3262661795247709581L, -3721339387429511278L}).toString()),
                        0);
                this.textField.setText(String.valueOf(this.slider.getValue()));
                this.textField.grabFocus();
            }
        }
    }

    @Override
    public final void changedUpdate(DocumentEvent event) {
        // attributes
    }

    /**
     * Insertions and removals both route to the same sync, so every keystroke, and each half of a
     * setText, reaches the slider and channels.
     */
    @Override
    public final void removeUpdate(DocumentEvent event) {
        this.syncFromDocument(event);
    }
    @Override
    public final void insertUpdate(DocumentEvent event) {
        this.syncFromDocument(event);
    }
    /**
     * Clamps instead of rejecting: "120" sets 100, "-5" sets 0 and "33.9" sets 33. Text that does
     * not parse is ignored and leaves the slider where it was; this includes the empty text seen
     * mid-edit or partway through a setText. Range checks with a message are left to focusLost and
     * apply.
     */
    private void syncFromDocument(DocumentEvent event) {
        // Ignores events from any document other than the field's current one.
        if(event.getDocument() != this.textField.getDocument())
            return;
        try {
            int volume = (int)Math.min(100.0f,
                Math.max((int)Float.parseFloat(this.textField.getText()), 0.0f));
            this.slider.setValue(volume);
            for(int t=0; t<this.channels.length; ++t)
                this.channels[t].update(((float)volume)/100.0f, true);
        }
        catch(NumberFormatException e) {
        }
    }
}
