/*
 * Edits one MIDI time-signature meta event: its tick position and its four data bytes. The
 * constructor builds the form and loads the event's tick into both the tick field and
 * TimeInputPanel, converting between them with tickFactor. It also loads the data bytes into the
 * numerator spinner, the denominator combo and two text fields. Pressing Enter in a field goes
 * through actionPerformed, which checks that field, syncs ticks and time, then calls applyChanges;
 * leaving a field goes through focusLost, which checks and syncs without committing. applyChanges
 * validates every field before rewriting the message and tick, sets confirmed and disposes, so
 * callers read confirmed only after the dialog closes.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.util.Vector;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiMessage;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SpinnerNumberModel;

/**
 * One instance listens to all of its own fields, so both listener methods pick their branch by
 * comparing the event source by identity against the stored components.
 */
public final class TimeSignatureDialog
    extends JDialog
    implements ActionListener, FocusListener {
    /**
     * Filled from the presetFormats strings and set to presetIndex in the constructor; nothing in
     * this class reads its selection afterwards.
     */
    public JComboBox presetCombo;
    /**
     * Shows the event position as ticks multiplied by tickFactor; its minutes, seconds and millis
     * subfields each feed both listener methods.
     */
    TimeInputPanel timePanel;
    /**
     * Holds the raw tick count; every path that reads it requires a non-negative value that parses
     * as a long, so text like "1.5" is rejected.
     */
    JTextField tickField;
    /**
     * Bounded by its SpinnerNumberModel to 2..32, and its Integer value is written as the first
     * data byte.
     */
    JSpinner numeratorSpinner;
    /**
     * Its selected index, not its text, becomes the second data byte, so the order of its six
     * items must match the byte values 0..5.
     */
    JComboBox denominatorCombo;
    /**
     * Parsed as a float and truncated to int, so "24.7" is accepted as 24.
     */
    JTextField clocksPerClickField;
    JTextField thirtySecondsField;
    JButton okButton;
    JButton cancelButton;
    /**
     * The event being edited in place; applyChanges replaces its message data and tick rather than
     * creating a new event.
     */
    private MidiEvent midiEvent;
    /**
     * Becomes true only after applyChanges has passed every check; cancel and the window close
     * button leave or set it false.
     */
    public boolean confirmed;
    /**
     * Multiplier from ticks to the panel value: ticks × tickFactor gives the panel value, and
     * panel ÷ tickFactor gives ticks back.
     */
    private double tickFactor;
    /**
     * Last accepted clocks value, used by focusLost to put back the field text after bad input;
     * stays 0 if no event data was loaded.
     */
    private int clocksPerClick;
    /**
     * Last accepted thirty-seconds value, restored into its field the same way after bad input.
     */
    private int thirtySecondsPerQuarter;

    /**
     * presetIndex must be -1 or a valid index into presetFormats, because
     * JComboBox.setSelectedIndex throws IllegalArgumentException otherwise; a null or malformed
     * midiEvent is logged and leaves the fields at their defaults.
     */
    public TimeSignatureDialog(MidiEvent midiEvent, int presetIndex,
                               Vector presetFormats, double tickFactor,
                               JFrame frame) {
        super(frame);
        // Both actions are built before any field because the cancel button's key bindings, set up
        // further down, refer to them.
        FieldCommitCloseAction closeAction = new FieldCommitCloseAction(this);
        FieldCommitAction commitAction = new FieldCommitAction(this);
        // Title text comes from XmlLookupTable.lookupValue, keyed by a LongStringDecoder string,
        // as do the labels and tooltips below.
        setTitle(
            XmlLookupTable.lookupValue(
                new LongStringDecoder(
                    new long[] {
                    -1026412475481603336L, 262005426071450085L,
                    3386092999940252571L}).toString()));
        // Value 2 is WindowConstants.DISPOSE_ON_CLOSE, so closing the window frees the dialog with
        // confirmed still false and the event untouched.
        setDefaultCloseOperation(2);
        // The content pane holds three panels: position fields at column 0 row 0, buttons at
        // column 2 row 0, and signature fields at column 0 row 1.
        GridBagLayout gridbaglayout = new GridBagLayout();
        GridBagConstraints gridbagconstraints = new GridBagConstraints();
        getContentPane().setLayout(gridbaglayout);
        // Top panel with two columns: labels at column 0 and editors at column 1, over three rows.
        JPanel jpanel = new JPanel();
        GridBagLayout gridbaglayout1 = new GridBagLayout();
        GridBagConstraints gridbagconstraints1 = new GridBagConstraints();
        jpanel.setLayout(gridbaglayout1);
        JLabel jlabel = new JLabel(XmlLookupTable.lookupValue(
            new LongStringDecoder(
                new long[] {
                6893416798479647093L, 6214223615769450947L,
                -6169607926615017967L}).toString()) +
                                   new LongStringDecoder(new long[] {
            -736804688411880078L,
            839267339549641352L}).toString());
        // Anchor 18 is GridBagConstraints.NORTHWEST and fill 2 is HORIZONTAL; setConstraints
        // clones the object, so mutating it afterwards for the next component does not change
        // earlier ones.
        gridbagconstraints1.gridx = 0;
        gridbagconstraints1.gridy = 0;
        gridbagconstraints1.weightx = 0.0D;
        gridbagconstraints1.weighty = 0.0D;
        gridbagconstraints1.anchor = 18;
        gridbagconstraints1.fill = 2;
        gridbaglayout1.setConstraints(jlabel, gridbagconstraints1);
        jpanel.add(jlabel);
        // A single-entry combo kept disabled, so it shows its one looked-up value and cannot be
        // changed.
        JComboBox jcombobox = new JComboBox(new String[] {
                                          XmlLookupTable.lookupValue(new LongStringDecoder(
                new long[] {
                -3327962781154516001L, -2229738003287747219L,
                1109024444323634768L}).toString())});
        jcombobox.setEnabled(false);
        jcombobox.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
            6682032041907700011L, 6520858525077563340L,
            2845569006939772603L}).toString()));
        gridbagconstraints1.gridx = 1;
        gridbagconstraints1.weightx = 1.0D;
        // This left inset carries over into later uses of the same constraints until it is reset
        // to 0 for the next label row.
        gridbagconstraints1.insets.left = 5;
        gridbaglayout1.setConstraints(jcombobox, gridbagconstraints1);
        jpanel.add(jcombobox);
        JLabel jlabel1 = new JLabel(XmlLookupTable.lookupValue(
            new LongStringDecoder(
                new long[] {
                4076585264211502410L,
                -7983947564115882808L}).toString()) +
                                    new LongStringDecoder(new long[] {
            694474488478349055L,
            -3732018429096341224L}).toString());
        gridbagconstraints1.gridx = 0;
        gridbagconstraints1.gridy = 1;
        gridbagconstraints1.weightx = 0.0D;
        gridbagconstraints1.insets.right = 0;
        gridbagconstraints1.insets.top = 5;
        gridbagconstraints1.insets.left = 0;
        gridbaglayout1.setConstraints(jlabel1, gridbagconstraints1);
        jpanel.add(jlabel1);
        // Every element of presetFormats must be a String, or the cast throws ClassCastException;
        // an empty vector gives an empty combo, which then accepts only -1 as presetIndex.
        String as[] = new String[presetFormats.size()];
        for (int k1 = 0; k1 < as.length; k1++) {
            as[k1] = (String) presetFormats.get(k1);
        }

        presetCombo = new JComboBox(as);
        presetCombo.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
            -3767748023980477333L, -5835247185009201986L,
            -2471918627418189816L, -8793782196397944167L,
            1706148536496257575L, -5354538044312420L, 1691650245979564050L}).
                                      toString()));
        gridbagconstraints1.gridx = 1;
        gridbagconstraints1.weightx = 1.0D;
        gridbagconstraints1.insets.left = 5;
        gridbaglayout1.setConstraints(presetCombo, gridbagconstraints1);
        jpanel.add(presetCombo);
        JLabel jlabel2 = new JLabel(XmlLookupTable.lookupValue(
            new LongStringDecoder(
                new long[] {
                -2445670804190418732L,
                8148056186186425192L}).toString()) +
                                    new LongStringDecoder(new long[] {
            -4430144732725818735L,
            -2892811336581922133L}).toString());
        gridbagconstraints1.gridx = 0;
        gridbagconstraints1.gridy = 2;
        gridbagconstraints1.weightx = 0.0D;
        gridbagconstraints1.insets.right = 0;
        gridbagconstraints1.insets.left = 0;
        gridbaglayout1.setConstraints(jlabel2, gridbagconstraints1);
        jpanel.add(jlabel2);
        // Nested panel that puts the time panel and the tick field side by side in the editor
        // column of the third row.
        JPanel jpanel1 = new JPanel();
        GridBagLayout gridbaglayout2 = new GridBagLayout();
        GridBagConstraints gridbagconstraints2 = new GridBagConstraints();
        jpanel1.setLayout(gridbaglayout2);
        timePanel = new TimeInputPanel();
        // Each time subfield gets both listeners: Enter commits through actionPerformed, and
        // tabbing away validates and syncs through focusLost.
        timePanel.minutesField.addActionListener(this);
        timePanel.secondsField.addActionListener(this);
        timePanel.millisField.addActionListener(this);
        timePanel.minutesField.addFocusListener(this);
        timePanel.secondsField.addFocusListener(this);
        timePanel.millisField.addFocusListener(this);
        timePanel.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
            -7485894510327946034L,
            7011770007394423188L,
            -5674665010382539325L,
            -5611587254584334237L,
            2778658546378389321L}).
                                      toString()));
        gridbagconstraints2.gridx = 0;
        gridbagconstraints2.gridy = 0;
        gridbagconstraints2.weightx = 1.0D;
        gridbagconstraints2.weighty = 1.0D;
        gridbagconstraints2.anchor = 18;
        gridbagconstraints2.fill = 2;
        gridbaglayout2.setConstraints(timePanel, gridbagconstraints2);
        jpanel1.add(timePanel);
        JLabel jlabel3 = new JLabel(XmlLookupTable.lookupValue(
            new LongStringDecoder(
                new long[] {
                6271249218715428821L,
                7729379437262138164L}).toString()) +
                                    new LongStringDecoder(new long[] {
            -1568292807257728353L,
            223975357548180536L}).toString());
        gridbagconstraints2.gridx = 1;
        gridbagconstraints2.weightx = 0.0D;
        gridbagconstraints2.insets.left = 5;
        gridbaglayout2.setConstraints(jlabel3, gridbagconstraints2);
        jpanel1.add(jlabel3);
        // Starting text only; when an event is loaded, its tick replaces it.
        tickField = new JTextField(new LongStringDecoder(new long[] {
                                                         -786503642295304949L,
            -2285211258888393866L}).toString());
        tickField.addActionListener(this);
        tickField.addFocusListener(this);
        tickField.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
            -736145874067883910L, -4412066386775949820L,
            1589176627486503837L, 4768138474750551213L,
            -978378919422107648L}).toString()));
        gridbagconstraints2.gridx = 2;
        gridbagconstraints2.weightx = 1.0D;
        gridbaglayout2.setConstraints(tickField, gridbagconstraints2);
        jpanel1.add(tickField);
        // The constraints still carry gridy 2 from the third label, so the nested panel lands
        // beside that label in column 1.
        gridbagconstraints1.gridx = 1;
        gridbagconstraints1.weightx = 1.0D;
        gridbagconstraints1.insets.left = 5;
        gridbaglayout1.setConstraints(jpanel1, gridbagconstraints1);
        jpanel.add(jpanel1);
        // The top panel stretches horizontally with weightx 1, but weighty 0 keeps it at its
        // preferred height.
        gridbagconstraints.gridx = 0;
        gridbagconstraints.gridy = 0;
        gridbagconstraints.weightx = 1.0D;
        gridbagconstraints.weighty = 0.0D;
        gridbagconstraints.insets.top = 5;
        gridbagconstraints.insets.left = 5;
        gridbagconstraints.anchor = 18;
        gridbagconstraints.fill = 2;
        gridbaglayout.setConstraints(jpanel, gridbagconstraints);
        getContentPane().add(jpanel);
        JPanel jpanel2 = new JPanel();
        GridBagLayout gridbaglayout4 = new GridBagLayout();
        GridBagConstraints gridbagconstraints4 = new GridBagConstraints();
        jpanel2.setLayout(gridbaglayout4);
        // OK and Enter-driven commits share applyChanges, so validation happens in one place.
        okButton = new JButton(XmlLookupTable.lookupValue(
            new LongStringDecoder(
                new long[] {
                -139599465167094165L,
                8511353490213901246L}).toString()));
        okButton.addActionListener(this);
        gridbagconstraints4.gridx = 0;
        gridbagconstraints4.gridy = 0;
        gridbagconstraints4.weightx = 1.0D;
        gridbagconstraints4.weighty = 1.0D;
        gridbagconstraints4.anchor = 18;
        gridbagconstraints4.fill = 2;
        gridbaglayout4.setConstraints(okButton, gridbagconstraints4);
        jpanel2.add(okButton);
        cancelButton = new JButton(
            XmlLookupTable.lookupValue(
                new LongStringDecoder(
                    new long[] {
                    -388950886078238502L,
                    -4087746536441012800L}).toString()));
        cancelButton.addActionListener(this);
        // Input map 2 is JComponent.WHEN_IN_FOCUSED_WINDOW, so these key bindings fire from
        // whichever component in the dialog has focus, not only the cancel button.
        InputMap inputmap = cancelButton.getInputMap(2);
        ActionMap actionmap = cancelButton.getActionMap();
        // Binds one key stroke to an action key; the same key string is then registered in the
        // ActionMap, and the two must match exactly for the binding to work.
        inputmap.put(KeyStroke.getKeyStroke(
            new LongStringDecoder(
                new long[] {
-7568037346792231473L, -8362684674427644523L}).toString()),
            new LongStringDecoder(
                new long[] {
3750569335199579064L, -6357513596605537374L,
7013529823047875933L}).toString());
        // Maps the key used just above to closeAction.
        actionmap.put(
            new LongStringDecoder(
                new long[] {
3750569335199579064L, -6357513596605537374L,
7013529823047875933L}).toString(),
            closeAction);
        // A second key stroke is bound the same way to commitAction.
        inputmap.put(KeyStroke.getKeyStroke(new LongStringDecoder(new long[] {
            3056321961748962639L, 4771334500291951109L}).
                                            toString()),
                     new LongStringDecoder(new long[] {
            -5902346023845788558L, 2495689099169058954L,
            -8213126741647803254L}).toString());
        actionmap.put(new LongStringDecoder(new long[] {
            -5902346023845788558L, 2495689099169058954L,
            -8213126741647803254L}).toString(),
                      commitAction);
        // The cancel button sits under OK in the same column, 5 pixels lower.
        gridbagconstraints4.gridy = 1;
        gridbagconstraints4.insets.top = 5;
        gridbaglayout4.setConstraints(cancelButton, gridbagconstraints4);
        jpanel2.add(cancelButton);
        // The button panel goes in column 2 with weightx 0, so it keeps its width while the left
        // panels take the spare space.
        gridbagconstraints.gridx = 2;
        gridbagconstraints.weightx = 0.0D;
        gridbagconstraints.insets.right = 5;
        gridbaglayout.setConstraints(jpanel2, gridbagconstraints);
        getContentPane().add(jpanel2);
        // Bottom panel for the signature: label in column 0, then numerator, divider and
        // denominator across columns 1 to 3.
        JPanel jpanel3 = new JPanel();
        GridBagLayout gridbaglayout5 = new GridBagLayout();
        GridBagConstraints gridbagconstraints5 = new GridBagConstraints();
        jpanel3.setLayout(gridbaglayout5);
        JLabel jlabel4 = new JLabel(XmlLookupTable.lookupValue(
            new LongStringDecoder(
                new long[] {
                4323498117489610274L, -3412884380926952438L,
                2161578527729748203L}).toString()) +
                                    new LongStringDecoder(new long[] {
            -5346507723583634965L,
            3745100290465183625L}).toString());
        gridbagconstraints5.gridx = 0;
        gridbagconstraints5.gridy = 0;
        gridbagconstraints5.weightx = 1.0D;
        gridbagconstraints5.weighty = 0.0D;
        gridbagconstraints5.anchor = 18;
        gridbagconstraints5.fill = 2;
        gridbagconstraints5.insets.top = 5;
        gridbagconstraints5.insets.left = 5;
        gridbaglayout5.setConstraints(jlabel4, gridbagconstraints5);
        jpanel3.add(jlabel4);

        // Starts at 4 with bounds 2..32 and step 1; values loaded from the event are set directly
        // on the spinner.
        numeratorSpinner = new JSpinner(new SpinnerNumberModel(4, 2, 32, 1));
        numeratorSpinner.setToolTipText(XmlLookupTable.lookupValue(
            new LongStringDecoder(
                new long[] {
                -348911992947015830L, -3134185152264214743L,
                2715506908728515394L, -1676506540986259831L,
                -8731143253861515084L, 2157280433327767816L}).toString()));
        gridbagconstraints5.gridx = 1;
        gridbaglayout5.setConstraints(numeratorSpinner, gridbagconstraints5);
        jpanel3.add(numeratorSpinner);
        // The divider label shows the platform's File.separator, so its character depends on the
        // operating system.
        JLabel jlabel5 = new JLabel(File.separator);
        gridbagconstraints5.gridx = 2;
        gridbaglayout5.setConstraints(jlabel5, gridbagconstraints5);
        jpanel3.add(jlabel5);
        // Six choices whose positions 0..5 are what get stored, so adding or reordering entries
        // changes the byte written to the event.
        String as1[] = {
            new LongStringDecoder(
                new long[] {
            -629782391872728838L,
            -9007445176959948290L}).toString(),
            new LongStringDecoder(
                new long[] {
            8093365193934684764L,
            -1678829398542864988L}).toString(),
            new LongStringDecoder(new long[] {
            2949807365220626710L, -2069686368928837796L}).toString(),
            new LongStringDecoder(new long[] {
            -1802886515263441790L,
            -972960459387827036L}).toString(),
            new LongStringDecoder(
                new long[] {
            6092029413511642295L,
            4863966886118940451L}).toString(),
            new LongStringDecoder(new long[] {
            -8354779478776796280L,
            -525535564732963415L}).toString()};
        denominatorCombo = new JComboBox(as1);
        denominatorCombo.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
            7239580517946993179L, -9011671899716148451L,
            -1944195047971795366L, -6516670955940908486L,
            4780269296249283237L, 918965950111717769L, 7145961359790234411L}).
                                            toString()));
        gridbagconstraints5.gridx = 3;
        gridbaglayout5.setConstraints(denominatorCombo, gridbagconstraints5);
        jpanel3.add(denominatorCombo);
        JLabel jlabel8 = new JLabel(XmlLookupTable.lookupValue(
            new LongStringDecoder(
                new long[] {
                -3929782119047292272L,
                -8993453728434630079L, -6051548357527155181L,
                -7703229200260008964L,
                -1613428915373676257L}).toString()) +
                                    new LongStringDecoder(new long[] {
            -4849942799096957253L,
            -3669045589569975459L}).toString());
        gridbagconstraints5.gridx = 0;
        gridbagconstraints5.gridy = 1;
        gridbaglayout5.setConstraints(jlabel8, gridbagconstraints5);
        jpanel3.add(jlabel8);
        // Two columns wide, which only sets the preferred width and does not limit how many
        // characters can be typed.
        clocksPerClickField = new JTextField(2);
        clocksPerClickField.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
            -3015257193878253183L,
            -5969180966785910589L,
            7269572694036116365L,
            377968452517056616L, 2542459100376446812L,
            -8525655457333659750L}).
                                           toString()));
        clocksPerClickField.addActionListener(this);
        clocksPerClickField.addFocusListener(this);
        gridbagconstraints5.gridx = 1;
        gridbaglayout5.setConstraints(clocksPerClickField,
                                      gridbagconstraints5);
        jpanel3.add(clocksPerClickField);
        JLabel jlabel9 = new JLabel(
            XmlLookupTable.lookupValue(
                new LongStringDecoder(
                    new long[] {
                    -2497755183966081351L,
                    5485144393885613746L,
                    7325275471554416880L,
                    5161641515578816705L,
                    1623348596712635496L}).toString()) +
                                    new LongStringDecoder(new long[] {
            2262946920743952622L,
            8645881079038747260L}).toString());
        gridbagconstraints5.gridx = 0;
        gridbagconstraints5.gridy = 2;
        gridbaglayout5.setConstraints(jlabel9, gridbagconstraints5);
        jpanel3.add(jlabel9);
        thirtySecondsField = new JTextField(2);
        thirtySecondsField.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
            605054045604784020L, 4977994364739884900L,
            -8752389691437712019L,
            -3022323701401707973L,
            506247770793042129L, -8312765625001073702L,
            2306552953224271654L}).
                                                toString()));
        thirtySecondsField.addActionListener(this);
        thirtySecondsField.addFocusListener(this);
        gridbagconstraints5.gridx = 1;
        gridbaglayout5.setConstraints(thirtySecondsField,
                                      gridbagconstraints5);
        jpanel3.add(thirtySecondsField);
        // Empty filler with weighty 1 and fill 1 (BOTH), so it takes the spare vertical space
        // instead of the signature rows spreading apart.
        JPanel jpanel4 = new JPanel();
        gridbagconstraints5.gridy = 2;
        gridbagconstraints5.weighty = 1.0D;
        gridbagconstraints5.fill = 1;
        gridbaglayout5.setConstraints(jpanel4, gridbagconstraints5);
        jpanel3.add(jpanel4);
        // Row 1 of the outer layout with weighty 1, so extra dialog height goes to this panel; the
        // right inset is reset because the button panel had set it to 5.
        gridbagconstraints.gridx = 0;
        gridbagconstraints.gridy = 1;
        gridbagconstraints.weightx = 1.0D;
        gridbagconstraints.weighty = 1.0D;
        gridbagconstraints.insets.bottom = 5;
        gridbagconstraints.insets.right = 0;
        gridbaglayout.setConstraints(jpanel3, gridbagconstraints);
        getContentPane().add(jpanel3);
        // Installs the dialog's own focus order for its fields.
        setFocusTraversalPolicy(new FieldFocusPolicy(this, (byte) 0));
        // State is assigned before loading because later listener-driven code reads midiEvent and
        // tickFactor.
        confirmed = false;
        this.midiEvent = midiEvent;
        this.tickFactor = tickFactor;
        presetCombo.setSelectedIndex(presetIndex);
        // Loading needs a non-null event carrying a meta message of type 88 with at least four
        // data bytes; any other case is logged and the dialog opens with default values.
        if (midiEvent != null) {
            // The tick is shown raw and converted: with tickFactor 0.5, tick 960 puts 480.0 into
            // the time panel.
            long ticks = midiEvent.getTick();
            tickField.setText(Long.toString(ticks));
            timePanel.setValue((double) ticks * this.tickFactor);
            MidiMessage msg = midiEvent.getMessage();
            int status = msg.getStatus();
            // Status 255 (0xFF) marks a meta message in javax.sound.midi, which is what makes the
            // cast to MetaMessage below valid.
            if (status == 255) {
                MetaMessage metaMessage = (MetaMessage) msg;
                // Meta type 88 (0x58) is the time-signature event of the Standard MIDI File
                // format, with numerator, denominator power, clocks per click and thirty-seconds
                // per quarter as its four bytes.
                if (metaMessage.getType() == 88) {
                    byte data[] = metaMessage.getData();
                    // A short payload is logged and the method returns early; it calls pack itself
                    // because the final pack at the end is skipped.
                    if (data.length < 4) {
                        ErrorLog.logMessage(
                            new LongStringDecoder(
                                new long[] {
                            -1381460441693215123L,
                            -5817939633571527070L,
                            -3950271167306670188L,
                            -670684303801906349L, 2379222635076854945L,
                            1832455147982789711L, 8634127909344136035L,
                            -6112908699405660940L,
                            8640897715595738500L,
                            -1450381910198025020L,
                            -2412830560997326672L,
                            -5739340658654696901L,
                            -5414530529088545491L,
                            1445700198634679546L}).toString());
                        pack();
                        return;
                    }
                    // Masking with 0xff reads each byte as unsigned, so a stored byte of -1
                    // becomes 255 instead of a negative value.
                    numeratorSpinner.setValue(Integer.valueOf(data[0] & 0xff));
                    // The byte is used as the combo index, so a value above 5 makes
                    // setSelectedIndex throw IllegalArgumentException.
                    denominatorCombo.setSelectedIndex(data[1] & 0xff);
                    // These fields are seeded here so that focusLost can restore the loaded values
                    // if the user then types something invalid.
                    clocksPerClick = data[2] & 0xff;
                    thirtySecondsPerQuarter = data[3] & 0xff;
                    clocksPerClickField.setText(Integer.toString(data[2] &
                            0xff));
                    thirtySecondsField.setText(Integer.toString(data[3] & 0xff));
                } else {
                    // A meta message of another type is logged, and the dialog keeps its defaults.
                    ErrorLog.logMessage(
                        new LongStringDecoder(
                            new long[] {
                        5356770459308589240L,
                        -6426498111236801052L, -989122087365965806L,
                        2259866628855446197L, 2719289364442726127L,
                        -1523840894513151523L, -3387474181977254396L,
                        2049127257112086158L, -8621757359753045705L,
                        4682367845348056888L, -6722696525672379687L,
                        -3484312848385511205L, -7248666996988519133L,
                        959538746873103949L}).toString());
                    pack();
                    return;
                }
            } else {
                // A message that is not a meta message is logged the same way, without being cast.
                ErrorLog.logMessage(
                    new LongStringDecoder(
                        new long[] {
                    6899628944786461525L, -7309027020984919113L,
                    6835862444833186560L, 2644943293998181052L,
                    2719227304634554603L, 9157516568883953608L,
                    -8724436752945785646L, -1600491822147671134L,
                    3176392465786308375L, 6354441027228965360L,
                    -9038987208254184650L, -1316233562458485863L,
                    -4870966897683910576L}).toString());
                pack();
                return;
            }
        } else {
            // A null event only logs a message, and construction continues to the final pack.
            ErrorLog.logMessage(
                new LongStringDecoder(
                    new long[] {
                -5851968817752084999L,
                -3998394166349492238L, 1711998461201995790L,
                6704862986218823472L, 2049517323080219473L,
                -2655753514248331483L, 2323996339541435363L,
                -2127423958651196748L, 4390047857178605825L,
                1763841047631173637L,
                5433281827445847719L}).toString());
        }
        // Sizes the dialog to its preferred layout once all texts are in place.
        pack();
    }

    /**
     * Validates every field in a fixed order and returns at the first bad one after moving focus,
     * so the event is changed only when all checks pass. It requires midiEvent to be non-null and
     * to hold a MetaMessage, since both the getMessage call and the cast are unguarded.
     */
    public final void applyChanges() {
        byte data[] = new byte[4];
        // The spinner model yields an Integer; narrowing to byte is enough for its 2..32 range.
        data[0] = (byte) ((Integer) numeratorSpinner.getValue()).intValue();
        // For a MIDI time signature this byte is the power-of-two exponent of the denominator,
        // which is why the combo index is stored instead of the displayed text.
        data[1] = (byte) denominatorCombo.getSelectedIndex();
        int clocksPerClick;
        try {
            // Float parsing then truncation: "24.9" gives 24, and "0.5" gives 0, which the
            // positive-value check then rejects.
            clocksPerClick = (int) Float.parseFloat(clocksPerClickField.
                getText());
        } catch (NumberFormatException numberformatexception2) {
            // Any error in the clocks or thirty-seconds field moves focus to tickField, not to the
            // field that held the bad text.
            tickField.grabFocus();
            return;
        }
        if (clocksPerClick <= 0) {
            tickField.grabFocus();
            return;
        }
        // The byte cast keeps only the low 8 bits, so 300 is stored as 44.
        data[2] = (byte) clocksPerClick;
        int thirtySecondsPerQuarter;
        try {
            // Parsed and checked the same way as the clocks field, with the same focus behaviour
            // on failure.
            thirtySecondsPerQuarter = (int) Float.parseFloat(thirtySecondsField.
                getText());
        } catch (NumberFormatException numberformatexception4) {
            tickField.grabFocus();
            return;
        }
        if (thirtySecondsPerQuarter <= 0) {
            tickField.grabFocus();
            return;
        }
        // Narrowed to byte the same way, keeping only the low 8 bits.
        data[3] = (byte) thirtySecondsPerQuarter;
        try {
            // The three time subfields are only range-checked here; the new position itself comes
            // from tickField below.
            int thisValue = (int) Float.parseFloat(timePanel.minutesField.getText());
            if (thisValue < 0) {
                tickField.grabFocus();
                return;
            }
        } catch (NumberFormatException numberformatexception5) {
            tickField.grabFocus();
            return;
        }
        try {
            // Seconds must truncate to 0..59.
            int thisValue = (int) Float.parseFloat(timePanel.secondsField.getText());
            if (thisValue < 0 || thisValue > 59) {
                tickField.grabFocus();
                return;
            }
        } catch (NumberFormatException numberformatexception6) {
            tickField.grabFocus();
            return;
        }
        try {
            // Milliseconds must truncate to 0..999.
            int thisValue = (int) Float.parseFloat(timePanel.millisField.getText());
            if (thisValue < 0 || thisValue > 999) {
                tickField.grabFocus();
                return;
            }
        } catch (NumberFormatException numberformatexception7) {
            tickField.grabFocus();
            return;
        }
        long thisValue;
        try {
            // The tick must be a whole non-negative long; a bad tick moves focus to the minutes
            // subfield instead.
            thisValue = Long.parseLong(tickField.getText());
        } catch (NumberFormatException numberformatexception3) {
            timePanel.minutesField.grabFocus();
            return;
        }
        if (thisValue < 0L) {
            timePanel.minutesField.grabFocus();
            return;
        }
        // Requires the event to have been built with a MetaMessage, as checked when it was loaded.
        MetaMessage metamessage = (MetaMessage) midiEvent.getMessage();
        try {
            // Rewrites the type and all four data bytes in place; the length argument 4 matches
            // the array built above.
            metamessage.setMessage(88, data, 4);
        } catch (InvalidMidiDataException invalidmididataexception) {
            // An InvalidMidiDataException is only logged; the method then goes on to set the tick
            // and confirm.
            ErrorLog.
                logMessage(new LongStringDecoder(
                new long[] {
-7784753300003830314L, 3074361647332126192L, -1292654226895781073L,
-1937942542594266615L, -8959568143166300858L,
7687783373394174400L, -229480106507533046L, 3906823534581273804L,
4763665990488589188L}).
toString() +
                               invalidmididataexception);
        }
        // The tick is applied after the message, then confirmed is set before dispose so the
        // caller sees the result once the dialog closes.
        midiEvent.setTick(thisValue);
        confirmed = true;
        dispose();
    }

    @Override
    public final void actionPerformed(ActionEvent actionevent) {
        // OK and every Enter in a checked field end in applyChanges, which does the full
        // validation before committing.
        if (actionevent.getSource() == okButton) {
            applyChanges();
        } else if (actionevent.getSource() == cancelButton) {
            // Cancel leaves the event untouched and closes the dialog.
            confirmed = false;
            dispose();
        } else if (actionevent.getSource() == timePanel.minutesField) {
            // Minutes only has a lower bound; a negative value moves focus and returns without
            // committing.
            try {
            int thisValue = (int) Float.parseFloat(timePanel.minutesField.getText());
                if (thisValue < 0) {
                    tickField.grabFocus();
                    return;
                }
                // Converts the panel value to ticks: a panel value of 480.0 with tickFactor 0.5
                // gives 960.0, passed through ErrorLog.roundTo with 0 and cast to long for the
                // tick text.
                double value = timePanel.getValue() / tickFactor;
                tickField.setText(Long.toString((long)
                    ErrorLog.roundTo(value,
                                              0)));
                timePanel.setValue(value * tickFactor);
            } catch (NumberFormatException numberformatexception) {
                tickField.grabFocus();
            }
            applyChanges();
        } else if (actionevent.getSource() == timePanel.secondsField) {
            try {
            int thisValue = (int) Float.parseFloat(timePanel.secondsField.getText());
                if (thisValue < 0 || thisValue > 59) {
                    tickField.grabFocus();
                    return;
                }
                double value = timePanel.getValue() / tickFactor;
                tickField.setText(Long.toString((long)
                    ErrorLog.roundTo(value,
                                              0)));
                timePanel.setValue(value * tickFactor);
            } catch (NumberFormatException numberformatexception) {
                tickField.grabFocus();
            }
            applyChanges();
        } else if (actionevent.getSource() == timePanel.millisField) {
            try {
            int thisValue = (int) Float.parseFloat(timePanel.millisField.getText());
                if (thisValue < 0 || thisValue > 999) {
                    tickField.grabFocus();
                    return;
                }
                double value = timePanel.getValue() / tickFactor;
                tickField.setText(Long.toString((long)
                    ErrorLog.roundTo(value,
                                              0)));
                timePanel.setValue(value * tickFactor);
            } catch (NumberFormatException numberformatexception) {
                tickField.grabFocus();
            }
            applyChanges();
        } else if (actionevent.getSource() == tickField) {
            long thisValue;
            try {
                thisValue = Long.parseLong(tickField.getText());
            } catch (NumberFormatException numberformatexception1) {
                timePanel.minutesField.grabFocus();
                return;
            }
            if (thisValue < 0L) {
                timePanel.minutesField.grabFocus();
                return;
            }
            timePanel.setValue((double) thisValue * tickFactor);
            applyChanges();
        } else if (actionevent.getSource() == clocksPerClickField) {
            int thisValue1;
            try {
                thisValue1 = (int) Float.parseFloat(clocksPerClickField.
                    getText());
            } catch (NumberFormatException numberformatexception2) {
                tickField.grabFocus();
                return;
            }
            if (thisValue1 <= 0) {
                tickField.grabFocus();
                return;
            }
            clocksPerClick = thisValue1;
            applyChanges();
        } else if (actionevent.getSource() == thirtySecondsField) {
            int thisValue1;
            try {
                thisValue1 = (int) Float.parseFloat(thirtySecondsField.
                    getText());
            } catch (NumberFormatException numberformatexception4) {
                tickField.grabFocus();
                return;
            }
            if (thisValue1 <= 0) {
                tickField.grabFocus();
                return;
            }
            thirtySecondsPerQuarter = thisValue1;
            applyChanges();
        }
    }

    @Override
    public final void focusGained(FocusEvent focusevent) {
    }

    @Override
    public final void focusLost(FocusEvent focusevent) {
        // Before checking minutes, the other two subfields must already be valid; otherwise it
        // returns silently, so only one subfield error is reported at a time.
        if (focusevent.getSource() == timePanel.minutesField) {
            int thisValue;
            int otherValue;
            try {
            thisValue = (int) Float.parseFloat(timePanel.secondsField.getText());
                if (thisValue < 0 || thisValue > 59) {
                    return;
                }
            otherValue = (int) Float.parseFloat(timePanel.millisField.getText());
                if (otherValue < 0 || otherValue > 999) {
                    return;
                }
            } catch (NumberFormatException e1) {
                return;
            }
            try {
            // Checks the field that actually lost focus, after its neighbours have passed.
            thisValue = (int) Float.parseFloat(timePanel.minutesField.getText());
                if (thisValue < 0) {
                    // Negative minutes bring up a message, then the panel is reset from the tick
                    // text and focus returns to minutes.
                    DialogUtil.showMessage(
                        XmlLookupTable.lookupValue(new LongStringDecoder(
                        new long[] {
5715840392251090073L, -4188782950312136082L,
6991228328340791879L,
-1836761058268491977L, 8301585273615369712L,
-8289828452642746119L,
1980890442905066808L}).toString()) +
new LongStringDecoder(new long[] {
-1534160151629942118L, -3774594628327663985L}).
toString(),
                        XmlLookupTable.lookupValue(
                            new LongStringDecoder(
                                new long[] {
                            -2096697354056297002L,
                            -7075700628659166319L}).toString()), 0);
                    // Restores from the last tick text, for example tick 960 with tickFactor 0.5
                    // gives 480.0.
                    timePanel.setValue((double)
                            Long.parseLong(tickField.getText()) * tickFactor);
                    timePanel.minutesField.grabFocus();
                    return;
                }
                // Valid minutes update the tick text from the panel value, using the same
                // conversion as the Enter path.
                double value = timePanel.getValue() / tickFactor;
                tickField.setText(Long.toString((long)
                    ErrorLog.roundTo(value,
                                              0)));
                timePanel.setValue(value * tickFactor);
            } catch (NumberFormatException ne) {
                // Text that is not a number gets the general invalid-input message, and the panel
                // is restored from the tick text.
                DialogUtil.showMessage(
                    XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
                1283701780059116724L,
                2242843225038802608L, 2255151840278606581L,
                -1402764903641692266L,
5627876424310176942L}).toString()),
                    XmlLookupTable.lookupValue(
                        new LongStringDecoder(
                            new long[] {
                        5478248285714431848L,
                        531350057661255427L}).toString()), 0);
                timePanel.setValue((double) Long.parseLong(tickField.getText()) * tickFactor);
                timePanel.minutesField.grabFocus();
            }
        } else if (focusevent.getSource() == timePanel.secondsField) {
            // Seconds are checked only once minutes is non-negative and milliseconds lie in
            // 0..999.
            int thisValue;
            int otherValue;
            try {
            thisValue = (int) Float.parseFloat(timePanel.minutesField.getText());
                if (thisValue < 0) {
                    return;
                }
            otherValue = (int) Float.parseFloat(timePanel.millisField.getText());
                if (otherValue < 0 || otherValue > 999) {
                    return;
                }
            } catch (NumberFormatException e2) {
                return;
            }
            try {
            // Seconds outside 0..59 are reported and the panel is reset from the tick text.
            thisValue = (int) Float.parseFloat(timePanel.secondsField.getText());
                if (thisValue < 0 || thisValue > 59) {
                    DialogUtil.showMessage(
                        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
-4712211193953146710L,
-1457963301575394086L,
8732577333253305348L, -5141527143304776827L,
3524999026642694370L}).
toString()) +
                        new LongStringDecoder(new long[] {
-8797090457224434831L,
-1144401754822797292L}).toString() +
                        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
1967617164947724262L,
-4499983808025723285L}).toString()) +
                        new LongStringDecoder(new long[] {
7312857645641408944L,
-1019812276526126478L}).toString(),
                        XmlLookupTable.lookupValue(
                            new LongStringDecoder(
                                new long[] {
                            -7676687495004873837L,
                            619276151001677775L}).toString()), 0);
                    timePanel.setValue((double)
                            Long.parseLong(tickField.getText()) * tickFactor);
                    timePanel.secondsField.grabFocus();
                    return;
                }
                // In-range seconds write the converted tick count back into tickField.
                double value = timePanel.getValue() / tickFactor;
                tickField.setText(Long.toString((long)
                    ErrorLog.roundTo(value,
                                              0)));
                timePanel.setValue(value * tickFactor);
            } catch (NumberFormatException ne) {
                DialogUtil.showMessage(
                    XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
                1283701780059116724L,
                2242843225038802608L, 2255151840278606581L,
                -1402764903641692266L,
5627876424310176942L}).toString()),
                    XmlLookupTable.lookupValue(
                        new LongStringDecoder(
                            new long[] {
                        5478248285714431848L,
                        531350057661255427L}).toString()), 0);
                timePanel.setValue((double) Long.parseLong(tickField.getText()) *
                        tickFactor);
                timePanel.secondsField.grabFocus();
            }
        } else if (focusevent.getSource() == timePanel.millisField) {
            // Milliseconds are checked only once minutes and seconds are valid.
            int thisValue;
            int otherValue;
            try {
            thisValue = (int) Float.parseFloat(timePanel.minutesField.getText());
                if (thisValue < 0) {
                    return;
                }
            otherValue = (int) Float.parseFloat(timePanel.secondsField.getText());
                if (otherValue < 0 || otherValue > 59) {
                    return;
                }
            } catch (NumberFormatException e3) {
                return;
            }
            try {
            // Milliseconds outside 0..999 are reported and the panel is reset from the tick text.
            thisValue = (int) Float.parseFloat(timePanel.millisField.getText());
                if (thisValue < 0 || thisValue > 999) {
                    DialogUtil.showMessage(
                        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
-4712211193953146710L,
-1457963301575394086L,
8732577333253305348L, -5141527143304776827L,
3524999026642694370L}).
toString()) +
                        new LongStringDecoder(new long[] {
-8797090457224434831L,
-1144401754822797292L}).toString() +
                        XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
1967617164947724262L,
-4499983808025723285L}).toString()) +
                        new LongStringDecoder(new long[] {
-8744324187214802974L,
-1291927471155315312L}).toString(),
                        XmlLookupTable.lookupValue(
                            new LongStringDecoder(
                                new long[] {
                            -7676687495004873837L,
                            619276151001677775L}).toString()), 0);
                    timePanel.setValue((double)
                            Long.parseLong(tickField.getText()) * tickFactor);
                    timePanel.millisField.grabFocus();
                    return;
                }
                // In-range milliseconds sync the tick text the same way.
                double value = timePanel.getValue() / tickFactor;
                tickField.setText(Long.toString((long)
                    ErrorLog.roundTo(value,                                                                              0)));
                timePanel.setValue(value * tickFactor);
            } catch (NumberFormatException ne) {
                DialogUtil.showMessage(
                    XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
                1283701780059116724L,
                2242843225038802608L, 2255151840278606581L,
                -1402764903641692266L,
5627876424310176942L}).toString()),
                    XmlLookupTable.lookupValue(
                        new LongStringDecoder(
                            new long[] {
                        5478248285714431848L,
                        531350057661255427L}).toString()), 0);
                timePanel.setValue((double) Long.parseLong(tickField.getText()) *
                        tickFactor);
                timePanel.millisField.grabFocus();
            }
        } else if (focusevent.getSource() == tickField) {
            // A bad tick is restored from the panel as (long)(panel ÷ tickFactor), which truncates
            // without roundTo: 480.0 ÷ 0.5 gives 960.
            long thisValue1;
            try {
            thisValue1 = Long.parseLong(tickField.getText());
            } catch (NumberFormatException numberformatexception1) {
                DialogUtil.showMessage(
                    XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
                1283701780059116724L,
                2242843225038802608L, 2255151840278606581L,
                -1402764903641692266L,
5627876424310176942L}).toString()),
                    XmlLookupTable.lookupValue(
                        new LongStringDecoder(
                            new long[] {
                        5478248285714431848L,
                        531350057661255427L}).toString()), 0);
                tickField.setText(Long.toString((long)
                                                   (timePanel.getValue() /
                        tickFactor)));
                tickField.grabFocus();
                return;
            }
            // A negative tick is restored the same way and keeps focus.
            if (thisValue1 < 0L) {
                DialogUtil.showMessage(
                    XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
                6185951841592407464L,
                2795061176392312152L,
-7799028964396611069L,
-5284066512690971137L, 4963982746195330375L,
3125965866845186364L,
4690190426466003030L}).toString()) +
                    new LongStringDecoder(new long[] {
                6537581057084411410L,
                5360865999525486621L}).toString(),
                    XmlLookupTable.lookupValue(
                        new LongStringDecoder(
                            new long[] {
                        3133111222005927879L,
                        -500384770592381821L}).toString()), 0);
                tickField.setText(Long.toString((long)
                                                   (timePanel.getValue() /
                        tickFactor)));
                tickField.grabFocus();
                return;
            }
            // A valid tick updates only the time panel; the event itself changes only through
            // applyChanges.
            timePanel.setValue((double) thisValue1 * tickFactor);
        } else if (focusevent.getSource() == clocksPerClickField) {
            // Invalid clocks text puts back clocksPerClick, the last accepted value, which is 0 if
            // no event data was ever loaded.
            int thisValue1;
            try {
                thisValue1 = (int) Float.parseFloat(clocksPerClickField.
                    getText());
            } catch (NumberFormatException numberformatexception2) {
                DialogUtil.showMessage(
                    XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
                1283701780059116724L,
                2242843225038802608L, 2255151840278606581L,
                -1402764903641692266L,
5627876424310176942L}).toString()),
                    XmlLookupTable.lookupValue(
                        new LongStringDecoder(
                            new long[] {
                        5478248285714431848L,
                        531350057661255427L}).toString()), 0);
                clocksPerClickField.setText(Integer.toString(clocksPerClick));
                clocksPerClickField.grabFocus();
                return;
            }
            // Zero or negative values are refused with a message and the previous value is put
            // back.
            if (thisValue1 <= 0) {
                DialogUtil.showMessage(
                    XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
                -142195127780483968L,
                -8056959752995627107L,
775811553277597679L,
                7832082045227753820L, 8804345201081893734L,
                4453919830970856750L}).
                                                  toString()) +
                    new LongStringDecoder(new long[] {
                -1534160151629942118L,
                -3774594628327663985L}).toString(),
                    XmlLookupTable.lookupValue(
                        new LongStringDecoder(
                            new long[] {
                        -2096697354056297002L,
                        -7075700628659166319L}).toString()), 0);
                clocksPerClickField.setText(Integer.toString(clocksPerClick));
                clocksPerClickField.grabFocus();
                return;
            }
            // Stored so a later bad entry can be rolled back to it.
            clocksPerClick = thisValue1;
        } else if (focusevent.getSource() == thirtySecondsField) {
            // Checked the same way as the clocks field, restoring thirtySecondsPerQuarter on bad
            // input.
            int thisValue2;
            try {
            thisValue2 = (int) Float.parseFloat(thirtySecondsField.getText());
            } catch (NumberFormatException numberformatexception4) {
                DialogUtil.showMessage(
                    XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
                1283701780059116724L,
                2242843225038802608L, 2255151840278606581L,
                -1402764903641692266L,
5627876424310176942L}).toString()),
                    XmlLookupTable.lookupValue(
                        new LongStringDecoder(
                            new long[] {
                        5478248285714431848L,
                        531350057661255427L}).toString()), 0);
                thirtySecondsField.setText(Integer.toString(thirtySecondsPerQuarter));
                thirtySecondsField.grabFocus();
                return;
            }
            if (thisValue2 <= 0) {
                DialogUtil.showMessage(
                    XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {
                -142195127780483968L,
                -8056959752995627107L,
775811553277597679L,
                7832082045227753820L, 8804345201081893734L,
                4453919830970856750L}).
                                                  toString()) +
                    new LongStringDecoder(new long[] {
                -1534160151629942118L,
                -3774594628327663985L}).toString(),
                    XmlLookupTable.lookupValue(
                        new LongStringDecoder(
                            new long[] {
                        -2096697354056297002L,
                        -7075700628659166319L}).toString()), 0);
                thirtySecondsField.setText(Integer.toString(thirtySecondsPerQuarter));
                thirtySecondsField.grabFocus();
                return;
            }
            // Stored so a later bad entry can be rolled back to it.
            thirtySecondsPerQuarter = thisValue2;
        }
    }
}
