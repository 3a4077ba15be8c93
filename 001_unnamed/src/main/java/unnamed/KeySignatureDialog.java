/*
 * Edits a MIDI key-signature meta event (type 0x59) and the tick it sits at. The constructor
 * builds a GridBag layout of three panels. It shows the event's tick both as a number and as a
 * minutes/seconds/milliseconds value, and turns the event's two data bytes into a twelve-entry key
 * box plus a toggle button whose label stands for the flag byte. Action and focus listeners keep
 * the tick field and the time panel in step through tickScale. saveAndClose checks every field,
 * rewrites the event's message and tick in place, sets confirmed and disposes the dialog.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Vector;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiEvent;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * Listens to its own text fields and buttons, both for Enter/click (ActionListener) and for
 * leaving a field (FocusListener). No listener is added to the combo boxes, so changing a
 * selection has no immediate effect; the key box is read only when saveAndClose runs.
 */
public final class KeySignatureDialog extends JDialog implements ActionListener, FocusListener {
    /**
     * Filled from the keys vector and preselected with keyIndex. It is public, like confirmed, so
     * the selection can be read from outside after the dialog closes; saveAndClose itself never
     * writes this choice into the event.
     */
    public JComboBox keyBox;

    /**
     * The time value shown here is always tick * tickScale. Its three text fields each get this
     * dialog as action and focus listener.
     */
    TimeInputPanel timeFields;

    /**
     * Holds the tick as decimal text. Both saveAndClose and the listeners parse it with
     * Long.parseLong, so anything other than a whole number is rejected.
     */
    JTextField tickField;

    /**
     * Twelve entries whose order must match both switch statements: the constructor maps data
     * bytes to an index, and saveAndClose maps the index back to bytes.
     */
    JComboBox keyTypeBox;

    /**
     * Its label is the only place the flag byte (data[1]) is kept while the dialog is open.
     * saveAndClose compares the label text to decide whether to write 0 or 1.
     */
    JButton toggleButton;

    JButton okButton;

    JButton cancelButton;

    /**
     * The event that is edited in place. It may be null; saveAndClose then confirms without
     * touching any event.
     */
    private MidiEvent midiEvent;

    /**
     * Becomes true only when saveAndClose passes every check. Cancel, the window close box and
     * every early return leave it false.
     */
    public boolean confirmed;

    /**
     * Factor from ticks to the time panel's value: time = tick * tickScale and tick = time /
     * tickScale. The conversions divide by it, so they assume it is nonzero.
     */
    private double tickScale;

    /**
     * keys must hold Strings, and keyIndex must be a valid index into keys (or -1).
     * JComboBox.setSelectedIndex throws IllegalArgumentException for anything else. midiEvent may
     * be null, in which case only the layout and the preselected key are set.
     */
    public KeySignatureDialog(MidiEvent midiEvent, int keyIndex, Vector keys, double tickScale, JFrame frame) {
        super(frame);
        // Both actions are created first because the key bindings on the cancel button further
        // down refer to them.
        GridCancelAction cancelAction = new GridCancelAction(this);
        GridOkAction okAction = new GridOkAction(this);
        setTitle(XmlLookupTable.lookupValue((new LongStringDecoder(new long[] { 5205252574851895016L, -3164993538085518951L, 4676720341735979432L })).toString()));
        // 2 is DISPOSE_ON_CLOSE, so closing the window disposes the dialog without calling
        // saveAndClose, and confirmed stays false.
        setDefaultCloseOperation(2);
        GridBagLayout gridBagLayout1 = new GridBagLayout();
        // One constraints object per panel is reused for every child. GridBagLayout.setConstraints
        // stores a copy, so each child takes the values at that moment, and any field not reset
        // (insets, weights, anchor) carries over to the next child.
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        getContentPane().setLayout(gridBagLayout1);
        JPanel jPanel2 = new JPanel();
        GridBagLayout gridBagLayout2 = new GridBagLayout();
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        jPanel2.setLayout(gridBagLayout2);
        // Each label's text is a looked-up string followed by a separately decoded suffix that is
        // not looked up.
        JLabel jLabel1 = new JLabel(XmlLookupTable.lookupValue((new LongStringDecoder(new long[] { -825018733693001116L, -3206149637246039800L, 3464344321724520439L })).toString()) + (new LongStringDecoder(new long[] { 5920190147314752757L, 2034561647749021806L })).toString());
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.weightx = 0.0D;
        gridBagConstraints2.weighty = 0.0D;
        // 18 is NORTHWEST and 2 is HORIZONTAL: children stick to the top-left and stretch only in
        // width.
        gridBagConstraints2.anchor = 18;
        gridBagConstraints2.fill = 2;
        gridBagLayout2.setConstraints(jLabel1, gridBagConstraints2);
        jPanel2.add(jLabel1);
        String[] arrayOfString1 = new String[1];
        arrayOfString1[0] = XmlLookupTable.lookupValue((new LongStringDecoder(new long[] { -5776255486932540176L, 8760512025443031116L, -843459904784492812L })).toString());
        // Disabled box with a single looked-up entry. The dialog never reads it.
        JComboBox jComboBox = new JComboBox(arrayOfString1);
        jComboBox.setEnabled(false);
        jComboBox.setToolTipText(XmlLookupTable.lookupValue((new LongStringDecoder(new long[] { -3090431561775048322L, 691458831136197378L, -7066297914877820579L })).toString()));
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.weightx = 1.0D;
        // insets.left = 5 separates the box from its label. It is reset to 0 for the next row's
        // label.
        gridBagConstraints2.insets.left = 5;
        gridBagLayout2.setConstraints(jComboBox, gridBagConstraints2);
        jPanel2.add(jComboBox);
        JLabel jLabel2 = new JLabel(XmlLookupTable.lookupValue((new LongStringDecoder(new long[] { -7380216669118932949L, 9172625729218756693L })).toString()) + (new LongStringDecoder(new long[] { 4269832465268797599L, 8164205481495330092L })).toString());
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.weightx = 0.0D;
        gridBagConstraints2.insets.right = 0;
        gridBagConstraints2.insets.top = 5;
        gridBagConstraints2.insets.left = 0;
        gridBagLayout2.setConstraints(jLabel2, gridBagConstraints2);
        jPanel2.add(jLabel2);
        // Copies the vector into an array for the combo box. An empty vector gives an empty box,
        // and a non-String element throws ClassCastException here.
        String[] arrayOfString2 = new String[keys.size()];
        for (int i = 0; i < arrayOfString2.length; i++)
            arrayOfString2[i] = (String) keys.get(i);
        this.keyBox = new JComboBox(arrayOfString2);
        this.keyBox.setToolTipText(XmlLookupTable.lookupValue((new LongStringDecoder(new long[] { -1234384647721815987L, 8096903920982267727L, -7962814634082334580L, -4389922153862787267L, 7488181709568010408L, 3552923010686366795L, 1943362629803722526L })).toString()));
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.weightx = 1.0D;
        gridBagConstraints2.insets.left = 5;
        gridBagLayout2.setConstraints(this.keyBox, gridBagConstraints2);
        jPanel2.add(this.keyBox);
        // Content pane grid: this panel at (0,0), the time/key panel at (0,1) below it, and the
        // button panel at (1,0) to the right. Only the left column gets horizontal weight.
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.weightx = 1.0D;
        gridBagConstraints1.weighty = 0.0D;
        gridBagConstraints1.insets.top = 5;
        gridBagConstraints1.insets.left = 5;
        gridBagConstraints1.anchor = 18;
        gridBagConstraints1.fill = 2;
        gridBagLayout1.setConstraints(jPanel2, gridBagConstraints1);
        getContentPane().add(jPanel2);
        JPanel jPanel3 = new JPanel();
        GridBagLayout gridBagLayout3 = new GridBagLayout();
        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        jPanel3.setLayout(gridBagLayout3);
        JLabel jLabel3 = new JLabel(XmlLookupTable.lookupValue((new LongStringDecoder(new long[] { -3257459112124560234L, -6418177253044531663L })).toString()) + (new LongStringDecoder(new long[] { -5662599654549499444L, -5723799351432604142L })).toString());
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 0;
        gridBagConstraints3.weightx = 0.0D;
        gridBagConstraints3.weighty = 1.0D;
        gridBagConstraints3.anchor = 18;
        gridBagConstraints3.fill = 2;
        gridBagLayout3.setConstraints(jLabel3, gridBagConstraints3);
        jPanel3.add(jLabel3);
        // All three time fields share this dialog as listener. actionPerformed and focusLost tell
        // them apart by comparing the event source.
        this.timeFields = new TimeInputPanel();
        this.timeFields.minutesField.addActionListener(this);
        this.timeFields.secondsField.addActionListener(this);
        this.timeFields.millisField.addActionListener(this);
        this.timeFields.minutesField.addFocusListener(this);
        this.timeFields.secondsField.addFocusListener(this);
        this.timeFields.millisField.addFocusListener(this);
        this.timeFields.setToolTipText(XmlLookupTable.lookupValue((new LongStringDecoder(new long[] { 6681595732228297194L, 1697663052860607597L, -6815062923894630230L, -7487421787452007423L, -4376324216170098388L })).toString()));
        gridBagConstraints3.gridx = 1;
        gridBagConstraints3.weightx = 1.0D;
        gridBagConstraints3.insets.left = 5;
        gridBagLayout3.setConstraints(this.timeFields, gridBagConstraints3);
        jPanel3.add(this.timeFields);
        JLabel jLabel4 = new JLabel(XmlLookupTable.lookupValue((new LongStringDecoder(new long[] { -7222333876845580148L, -8770998547051595591L })).toString()) + (new LongStringDecoder(new long[] { 3219573759730281768L, -3750095106073733947L })).toString());
        gridBagConstraints3.gridx = 2;
        gridBagConstraints3.weightx = 0.0D;
        gridBagLayout3.setConstraints(jLabel4, gridBagConstraints3);
        jPanel3.add(jLabel4);
        // Starts at "0" and keeps that value when no event is given. Otherwise the constructor
        // overwrites it with the event's tick.
        this.tickField = new JTextField("0");
        this.tickField.addActionListener(this);
        this.tickField.addFocusListener(this);
        this.tickField.setToolTipText(XmlLookupTable.lookupValue((new LongStringDecoder(new long[] { 4337516790268834688L, -3631302191259093253L, 8899995328930744941L, 487627902538894818L, 4664833758166418963L })).toString()));
        gridBagConstraints3.gridx = 3;
        gridBagConstraints3.weightx = 1.0D;
        gridBagLayout3.setConstraints(this.tickField, gridBagConstraints3);
        jPanel3.add(this.tickField);
        JLabel jLabel5 = new JLabel(XmlLookupTable.lookupValue((new LongStringDecoder(new long[] { -3307642773836621105L, -4939372443201888388L, 6816233612002216636L })).toString()) + (new LongStringDecoder(new long[] { 7658674036328366760L, 5396061077848190513L })).toString());
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 1;
        gridBagConstraints3.insets.top = 5;
        gridBagConstraints3.insets.left = 0;
        gridBagLayout3.setConstraints(jLabel5, gridBagConstraints3);
        jPanel3.add(jLabel5);
        // The twelve entries fill index 0 to 11. Any change to their order must be mirrored in the
        // constructor's data-to-index switch and in saveAndClose's index-to-data switch.
        String[] arrayOfString3 = new String[12];
        arrayOfString3[0] = XmlLookupTable.lookupValue((new LongStringDecoder(new long[] { 2749442316077574257L, 1367962749632634751L })).toString());
        arrayOfString3[1] = XmlLookupTable.lookupValue((new LongStringDecoder(new long[] { -7877162448133211756L, 4759238778970926087L })).toString());
        arrayOfString3[2] = XmlLookupTable.lookupValue((new LongStringDecoder(new long[] { -2751433470507114140L, 6757661999436106552L })).toString());
        arrayOfString3[3] = XmlLookupTable.lookupValue((new LongStringDecoder(new long[] { 5724555794287907477L, 3919440413075225863L })).toString());
        arrayOfString3[4] = XmlLookupTable.lookupValue((new LongStringDecoder(new long[] { 2352065317132975526L, 1851595674664489024L })).toString());
        arrayOfString3[5] = XmlLookupTable.lookupValue((new LongStringDecoder(new long[] { 9060892608004849716L, 972873220524724462L })).toString());
        arrayOfString3[6] = XmlLookupTable.lookupValue((new LongStringDecoder(new long[] { 4552975338104274572L, -4596080641358924684L })).toString());
        arrayOfString3[7] = XmlLookupTable.lookupValue((new LongStringDecoder(new long[] { 8828160380811678605L, -3304411825404253525L })).toString());
        arrayOfString3[8] = XmlLookupTable.lookupValue((new LongStringDecoder(new long[] { -3588640313443918124L, -7204630898287635787L })).toString());
        arrayOfString3[9] = XmlLookupTable.lookupValue((new LongStringDecoder(new long[] { 2943581269788518991L, -8240688255765174534L })).toString());
        arrayOfString3[10] = XmlLookupTable.lookupValue((new LongStringDecoder(new long[] { -4841343131519995240L, -7366910994602899948L })).toString());
        arrayOfString3[11] = XmlLookupTable.lookupValue((new LongStringDecoder(new long[] { -5696555045396278165L, -1575951973268863852L })).toString());
        this.keyTypeBox = new JComboBox(arrayOfString3);
        this.keyTypeBox.setToolTipText(XmlLookupTable.lookupValue((new LongStringDecoder(new long[] { 2359926385627691379L, -5404710249020620154L, 3372205211162807636L, -5866999779573251931L })).toString()));
        gridBagConstraints3.gridx = 1;
        gridBagConstraints3.weightx = 1.0D;
        gridBagConstraints3.insets.left = 5;
        gridBagLayout3.setConstraints(this.keyTypeBox, gridBagConstraints3);
        jPanel3.add(this.keyTypeBox);
        // The initial label stands for a flag byte of 0. The constructor replaces it only when the
        // event's data[1] is positive.
        this.toggleButton = new JButton(XmlLookupTable.lookupValue((new LongStringDecoder(new long[] { 5137042635724214840L, 6979272532039282391L })).toString()));
        this.toggleButton.addActionListener(this);
        this.toggleButton.setToolTipText(XmlLookupTable.lookupValue((new LongStringDecoder(new long[] { 4765003935314574987L, 1963884734296770735L, -3593553167118959085L, -1129495295010400667L, 9135009802973192326L, -5241450046663350007L, -2998495480893502228L, 8759283605047324794L })).toString()));
        gridBagConstraints3.gridx = 3;
        gridBagLayout3.setConstraints(this.toggleButton, gridBagConstraints3);
        jPanel3.add(this.toggleButton);
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.weighty = 1.0D;
        gridBagConstraints1.insets.top = 5;
        gridBagConstraints1.insets.left = 5;
        gridBagConstraints1.insets.bottom = 5;
        gridBagLayout1.setConstraints(jPanel3, gridBagConstraints1);
        getContentPane().add(jPanel3);
        JPanel jPanel1 = new JPanel();
        GridBagLayout gridBagLayout4 = new GridBagLayout();
        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        jPanel1.setLayout(gridBagLayout4);
        this.okButton = new JButton(XmlLookupTable.lookupValue((new LongStringDecoder(new long[] { -647977695170341758L, -6155481887498693107L })).toString()));
        this.okButton.addActionListener(this);
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.gridy = 0;
        gridBagConstraints4.weightx = 1.0D;
        gridBagConstraints4.weighty = 1.0D;
        gridBagConstraints4.anchor = 18;
        gridBagConstraints4.fill = 2;
        gridBagLayout4.setConstraints(this.okButton, gridBagConstraints4);
        jPanel1.add(this.okButton);
        this.cancelButton = new JButton(XmlLookupTable.lookupValue((new LongStringDecoder(new long[] { -3740857473679590716L, 4572473608721440469L })).toString()));
        this.cancelButton.addActionListener(this);
        // Condition 2 is WHEN_IN_FOCUSED_WINDOW, so this keystroke fires cancelAction from
        // anywhere in the dialog, not only while the cancel button has focus.
        this.cancelButton.getInputMap(2).put(KeyStroke.getKeyStroke((new LongStringDecoder(new long[] { -8433591747853458549L, 3265830237898536071L })).toString()), (new LongStringDecoder(new long[] { -682184467140354758L, 4017066595531949239L, 4782939584447872472L })).toString());
        this.cancelButton.getActionMap().put((new LongStringDecoder(new long[] { -682184467140354758L, 4017066595531949239L, 4782939584447872472L })).toString(), cancelAction);
        // A second keystroke is also registered on the cancel button's maps but bound to okAction,
        // so it triggers confirmation from anywhere in the window.
        this.cancelButton.getInputMap(2).put(KeyStroke.getKeyStroke((new LongStringDecoder(new long[] { 3056321961748962639L, 4771334500291951109L })).toString()), (new LongStringDecoder(new long[] { -5902346023845788558L, 2495689099169058954L, -8213126741647803254L })).toString());
        this.cancelButton.getActionMap().put((new LongStringDecoder(new long[] { -5902346023845788558L, 2495689099169058954L, -8213126741647803254L })).toString(), okAction);
        gridBagConstraints4.gridy = 1;
        gridBagConstraints4.insets.top = 5;
        gridBagLayout4.setConstraints(this.cancelButton, gridBagConstraints4);
        jPanel1.add(this.cancelButton);
        // Puts the button panel in column 1 of row 0 with no horizontal weight, so extra width
        // goes to the left column.
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.weightx = 0.0D;
        gridBagConstraints1.insets.right = 5;
        gridBagConstraints1.insets.bottom = 0;
        gridBagLayout1.setConstraints(jPanel1, gridBagConstraints1);
        getContentPane().add(jPanel1);
        // Replaces the default focus order with a custom policy built on this dialog.
        setFocusTraversalPolicy(new GridFocusPolicy(this, (byte) 0));
        // The fields must be set before the event is read below: the time value at the setValue
        // call uses this.tickScale.
        this.confirmed = false;
        this.midiEvent = midiEvent;
        this.tickScale = tickScale;
        // Throws IllegalArgumentException if keyIndex is below -1 or not less than keys.size().
        this.keyBox.setSelectedIndex(keyIndex);
        if (midiEvent != null) {
            // Tick and time are filled before the message checks. Even an event that is rejected
            // below still shows its tick.
            long l = midiEvent.getTick();
            this.tickField.setText(Long.toString(l));
            // Example: tick 960 with tickScale 0.5 puts 480.0 into the time panel and "960" into
            // the tick field.
            this.timeFields.setValue((l * this.tickScale));
            int j;
            // only meta events (status 0xFF) of type 0x59 (key signature) are accepted
            if ((j = (midiEvent.getMessage()).getStatus()) == 255) {
                MetaMessage metaMessage;
                // Not every 0xFF message is a key signature. Any other meta type takes the else
                // branch, which logs a message, packs and returns with the key box at index 0.
                if ((metaMessage = (MetaMessage) midiEvent.getMessage()).getType() == 89) {
                    byte[] arrayOfByte;
                    // Both bytes are read below, so shorter data is logged and the dialog opens
                    // with the default key entry and toggle label.
                    if ((arrayOfByte = metaMessage.getData()).length >= 2) {
                        // data[0]: number of sharps (positive) or flats (negative), data[1]: minor flag
                        switch (arrayOfByte[0]) {
                            // Example: data {0, 1} selects index 0, while data {0, 0} selects
                            // index 3.
                            case 0:
                                if (arrayOfByte[1] > 0) {
                                    this.keyTypeBox.setSelectedIndex(0);
                                    break;
                                }
                                this.keyTypeBox.setSelectedIndex(3);
                                break;
                            // Some indices are shared: {1, 1} and {4, 0} both select 7, and {3, 0}
                            // selects 0 just as {0, 1} does. The entry on its own does not fix the
                            // flag; the toggle label does.
                            case 1:
                                if (arrayOfByte[1] > 0) {
                                    this.keyTypeBox.setSelectedIndex(7);
                                    break;
                                }
                                this.keyTypeBox.setSelectedIndex(10);
                                break;
                            case 2:
                                if (arrayOfByte[1] > 0) {
                                    this.keyTypeBox.setSelectedIndex(2);
                                    break;
                                }
                                this.keyTypeBox.setSelectedIndex(5);
                                break;
                            case 3:
                                if (arrayOfByte[1] > 0) {
                                    this.keyTypeBox.setSelectedIndex(9);
                                    break;
                                }
                                this.keyTypeBox.setSelectedIndex(0);
                                break;
                            case 4:
                                if (arrayOfByte[1] > 0) {
                                    this.keyTypeBox.setSelectedIndex(4);
                                    break;
                                }
                                this.keyTypeBox.setSelectedIndex(7);
                                break;
                            case 5:
                                if (arrayOfByte[1] > 0) {
                                    this.keyTypeBox.setSelectedIndex(11);
                                    break;
                                }
                                this.keyTypeBox.setSelectedIndex(2);
                                break;
                            case 6:
                                if (arrayOfByte[1] > 0) {
                                    this.keyTypeBox.setSelectedIndex(6);
                                    break;
                                }
                                this.keyTypeBox.setSelectedIndex(9);
                                break;
                            case 7:
                                if (arrayOfByte[1] > 0) {
                                    this.keyTypeBox.setSelectedIndex(1);
                                    break;
                                }
                                this.keyTypeBox.setSelectedIndex(4);
                                break;
                            case -1:
                                if (arrayOfByte[1] > 0) {
                                    this.keyTypeBox.setSelectedIndex(5);
                                    break;
                                }
                                this.keyTypeBox.setSelectedIndex(8);
                                break;
                            case -2:
                                if (arrayOfByte[1] > 0) {
                                    this.keyTypeBox.setSelectedIndex(10);
                                    break;
                                }
                                this.keyTypeBox.setSelectedIndex(1);
                                break;
                            case -3:
                                if (arrayOfByte[1] > 0) {
                                    this.keyTypeBox.setSelectedIndex(3);
                                    break;
                                }
                                this.keyTypeBox.setSelectedIndex(6);
                                break;
                            case -4:
                                if (arrayOfByte[1] > 0) {
                                    this.keyTypeBox.setSelectedIndex(8);
                                    break;
                                }
                                this.keyTypeBox.setSelectedIndex(11);
                                break;
                            // Sharp and flat counts can meet on one index: {-5, 1} selects 1 as
                            // {7, 1} does, and {-7, 1} selects 11 as {5, 1} does. saveAndClose
                            // writes back only one of each pair (index 1 with the flag gives 7,
                            // index 11 gives -7).
                            case -5:
                                if (arrayOfByte[1] > 0) {
                                    this.keyTypeBox.setSelectedIndex(1);
                                    break;
                                }
                                this.keyTypeBox.setSelectedIndex(4);
                                break;
                            case -6:
                                if (arrayOfByte[1] > 0) {
                                    this.keyTypeBox.setSelectedIndex(6);
                                    break;
                                }
                                this.keyTypeBox.setSelectedIndex(9);
                                break;
                            case -7:
                                if (arrayOfByte[1] > 0) {
                                    this.keyTypeBox.setSelectedIndex(11);
                                    break;
                                }
                                this.keyTypeBox.setSelectedIndex(2);
                                break;
                            // Counts outside -7 to 7 are logged, and the box falls back to index
                            // 0.
                            default:
                                ErrorLog.logMessage((new LongStringDecoder(new long[] { -3744127336858570860L, 5246650015057486162L, -2939130950302413636L, 6577993575740071964L, -996487005481521744L, 4025742488700651992L, -8478030699319627422L, 8271980839755340751L, 8473480144675018178L, 9117814522642936645L, -5490823007271839862L, -1751902616871003486L, -8206091567787591713L, 5864849596317957726L, 7601776412002430506L })).toString());
                                this.keyTypeBox.setSelectedIndex(0);
                                break;
                        }
                        // Runs after the switch for every valid length, including the default
                        // case. Only a positive flag changes the label; otherwise the initial
                        // label from construction stays.
                        if (arrayOfByte[1] > 0)
                            this.toggleButton.setText(XmlLookupTable.lookupValue((new LongStringDecoder(new long[] { 854388245426046204L, 8609209809482930683L })).toString()));
                    } else {
                        // Data shorter than two bytes: the message is logged and the constructor
                        // ends early, so pack() is called here because the final pack() is
                        // skipped.
                        ErrorLog.logMessage((new LongStringDecoder(new long[] { 3035230986406452096L, 8039124938919991260L, -8608425668869625730L, 4211658246974205307L, 3634009746826996295L, 7646243190118939350L, -6572278003422449998L, 8039299325169464788L, -8774476008092748566L, -6469663512183353585L, -1806770673526241491L, 4148941192713139274L, 4287015581148408691L, -1189177304013150744L })).toString());
                        pack();
                        return;
                    }
                } else {
                    ErrorLog.logMessage((new LongStringDecoder(new long[] { 3035230986406452096L, 8039124938919991260L, -8608425668869625730L, 4211658246974205307L, 3634009746826996295L, 7646243190118939350L, -6572278003422449998L, 8039299325169464788L, -8774476008092748566L, -6469663512183353585L, -1806770673526241491L, 4148941192713139274L, 4287015581148408691L, -1189177304013150744L })).toString());
                    pack();
                    return;
                }
            } else {
                ErrorLog.logMessage((new LongStringDecoder(new long[] { 4847867315199256595L, -5969426709705372915L, 2668684148030366915L, 727253075306635617L, -8589912356413186670L, 7988097624884113609L, 7524012509314182877L, -8714396676929502619L, -4599840133389234626L, -5698333635280153068L, 7250085115514658720L, 6765403898413411436L, -3485984763127589583L })).toString());
                pack();
                return;
            }
        } else {
            // A null event is also logged. The dialog still opens, with tick "0", the key box at
            // its first entry and the initial toggle label.
            ErrorLog.logMessage((new LongStringDecoder(new long[] { -458074087043777624L, 4097787653538446214L, -6486281982581317824L, -3377385374157551554L, 3555824077293335924L, 8145297921279226665L, -1866190457712302675L, -4133706741199838997L, -8080729476776893184L, -3125757171496763978L, -248400925081541017L })).toString());
        }
        // Sizes the dialog only after every field has its final text, so the widths fit the loaded
        // values.
        pack();
    }

    /**
     * Called by the OK button, by Enter in any text field, and through the key-bound okAction. It
     * builds the two data bytes, then checks minutes, seconds, milliseconds and tick in that
     * order, and returns on the first failure with the dialog still open and confirmed false. Only
     * when every check passes does it write the event and dispose.
     */
    final void saveAndClose() {
        byte[] arrayOfByte = new byte[2];
        // Any label other than this one gives a flag of 1. The flag must be set before the switch,
        // because each case picks its count from it.
        if (this.toggleButton.getText().equals(XmlLookupTable.lookupValue((new LongStringDecoder(new long[] { 4517275240650022681L, -5393728495597677885L })).toString()))) {
            arrayOfByte[1] = 0;
        } else {
            arrayOfByte[1] = 1;
        }
        // The reverse of the constructor's switch. Example: index 0 with flag 1 writes {0, 1}, and
        // with flag 0 writes {3, 0}; loading either pair selects index 0 again.
        switch (this.keyTypeBox.getSelectedIndex()) {
            case 0:
                if (arrayOfByte[1] > 0) {
                    arrayOfByte[0] = 0;
                    break;
                }
                arrayOfByte[0] = 3;
                break;
            case 1:
                if (arrayOfByte[1] > 0) {
                    arrayOfByte[0] = 7;
                    break;
                }
                arrayOfByte[0] = -2;
                break;
            case 2:
                if (arrayOfByte[1] > 0) {
                    arrayOfByte[0] = 2;
                    break;
                }
                arrayOfByte[0] = 5;
                break;
            case 3:
                if (arrayOfByte[1] > 0) {
                    arrayOfByte[0] = -3;
                    break;
                }
                arrayOfByte[0] = 0;
                break;
            case 4:
                if (arrayOfByte[1] > 0) {
                    arrayOfByte[0] = 4;
                    break;
                }
                arrayOfByte[0] = -5;
                break;
            case 5:
                if (arrayOfByte[1] > 0) {
                    arrayOfByte[0] = -1;
                    break;
                }
                arrayOfByte[0] = 2;
                break;
            case 6:
                if (arrayOfByte[1] > 0) {
                    arrayOfByte[0] = 6;
                    break;
                }
                arrayOfByte[0] = -3;
                break;
            case 7:
                if (arrayOfByte[1] > 0) {
                    arrayOfByte[0] = 1;
                    break;
                }
                arrayOfByte[0] = 4;
                break;
            case 8:
                if (arrayOfByte[1] > 0) {
                    arrayOfByte[0] = -4;
                    break;
                }
                arrayOfByte[0] = -1;
                break;
            case 9:
                if (arrayOfByte[1] > 0) {
                    arrayOfByte[0] = 3;
                    break;
                }
                arrayOfByte[0] = 6;
                break;
            case 10:
                if (arrayOfByte[1] > 0) {
                    arrayOfByte[0] = -2;
                    break;
                }
                arrayOfByte[0] = 1;
                break;
            // Example: index 11 with the flag set writes -7, so an event loaded as {5, 1} is saved
            // as {-7, 1}.
            case 11:
                if (arrayOfByte[1] > 0) {
                    arrayOfByte[0] = -7;
                    break;
                }
                arrayOfByte[0] = -4;
                break;
            // Reached when getSelectedIndex returns -1 (no selection). The message is logged and
            // the count becomes 0.
            default:
                ErrorLog.logMessage((new LongStringDecoder(new long[] { 1473270599087269357L, 6975780923688293458L, 8304135314733019224L, -5688871812014231453L, -2045856806992278387L, -6268943604848739276L, -7227456906871241282L, -9031631724096145078L, -4862827188279633501L, 7640041403507756290L, -8060995336027481240L, -7206960300412164364L, -7506739872597095416L })).toString());
                arrayOfByte[0] = 0;
                break;
        }
        try {
            int i;
            // The text is parsed as a float and then cast to int, so "2.7" counts as 2 and "-0.5"
            // counts as 0 and passes. Only true negatives and unparsable text fail. A bad time
            // field moves focus to the tick field.
            if ((i = (int) Float.parseFloat(this.timeFields.minutesField.getText())) < 0) {
                this.tickField.grabFocus();
                return;
            }
        } catch (NumberFormatException numberFormatException) {
            this.tickField.grabFocus();
            return;
        }
        try {
            int i;
            // Seconds must truncate into 0 to 59, so "59.9" passes and "60" fails.
            if ((i = (int) Float.parseFloat(this.timeFields.secondsField.getText())) < 0 || i > 59) {
                this.tickField.grabFocus();
                return;
            }
        } catch (NumberFormatException numberFormatException) {
            this.tickField.grabFocus();
            return;
        }
        try {
            int i;
            // Milliseconds must truncate into 0 to 999.
            if ((i = (int) Float.parseFloat(this.timeFields.millisField.getText())) < 0 || i > 999) {
                this.tickField.grabFocus();
                return;
            }
        } catch (NumberFormatException numberFormatException) {
            this.tickField.grabFocus();
            return;
        }
        long l;
        try {
            // The tick must be a whole, non-negative long. On failure, focus moves to the minutes
            // field instead.
            l = Long.parseLong(this.tickField.getText());
        } catch (NumberFormatException numberFormatException) {
            this.timeFields.minutesField.grabFocus();
            return;
        }
        if (l < 0L) {
            this.timeFields.minutesField.grabFocus();
            return;
        }
        // With no event there is nothing to write: the computed bytes and tick are dropped, and
        // only confirmed is set before closing.
        if (this.midiEvent == null) {
            this.confirmed = true;
            dispose();
            return;
        }
        // Modifies the event's existing message object instead of creating a new event. This
        // relies on the event holding a MetaMessage.
        MetaMessage metaMessage = (MetaMessage) this.midiEvent.getMessage();
        try {
            // Writes meta type 89 (0x59) with the two bytes. If setMessage throws, the error is
            // only logged, and the tick is still updated and the dialog still confirmed.
            metaMessage.setMessage(89, arrayOfByte, 2);
        } catch (InvalidMidiDataException invalidMidiDataException) {
            ErrorLog.logMessage((new LongStringDecoder(new long[] { -4325913114279170234L, -5777774216019828473L, -4297199083103071959L, -903100891353967823L, -7087557596998431991L, 3653181721160818902L, -3211307069330352604L, 5318219646551935909L, -6388137148643081279L })).toString() + invalidMidiDataException);
        }
        // The tick comes from the tick field, not from the time panel. The listeners are
        // responsible for keeping the two in step before this point.
        this.midiEvent.setTick(l);
        this.confirmed = true;
        dispose();
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        if (actionEvent.getSource() == this.okButton) {
            saveAndClose();
        } else if (actionEvent.getSource() == this.cancelButton) {
            this.confirmed = false;
            dispose();
        } else if (actionEvent.getSource() == this.timeFields.minutesField) {
            try {
                int i;
                if ((i = (int) Float.parseFloat(this.timeFields.minutesField.getText())) < 0) {
                    this.tickField.grabFocus();
                    return;
                }
                double d;
                // Example: time 1001 with tickScale 2 gives d = 500.5. The tick field gets the
                // rounded result of ErrorLog.roundTo(d, 0) cast to long, while the time panel is
                // refilled from the unrounded d and so keeps 1001.
                d = this.timeFields.getValue() / this.tickScale;
                this.tickField.setText(Long.toString((long) ErrorLog.roundTo(d, 0)));
                this.timeFields.setValue(d * this.tickScale);
            } catch (NumberFormatException numberFormatException) {
                // An unparsable field is not returned from here. Control goes on to saveAndClose,
                // which finds the same fault and stops there.
                this.tickField.grabFocus();
            }
            saveAndClose();
        } else if (actionEvent.getSource() == this.timeFields.secondsField) {
            try {
                int i;
                // Same pattern for seconds, with the 0 to 59 range taken after truncating to int.
                if ((i = (int) Float.parseFloat(this.timeFields.secondsField.getText())) < 0 || i > 59) {
                    this.tickField.grabFocus();
                    return;
                }
                double d;
                d = this.timeFields.getValue() / this.tickScale;
                this.tickField.setText(Long.toString((long) ErrorLog.roundTo(d, 0)));
                this.timeFields.setValue(d * this.tickScale);
            } catch (NumberFormatException numberFormatException) {
                this.tickField.grabFocus();
            }
            saveAndClose();
        } else if (actionEvent.getSource() == this.timeFields.millisField) {
            try {
                int i;
                // Same pattern for milliseconds, with the 0 to 999 range.
                if ((i = (int) Float.parseFloat(this.timeFields.millisField.getText())) < 0 || i > 999) {
                    this.tickField.grabFocus();
                    return;
                }
                double d;
                d = this.timeFields.getValue() / this.tickScale;
                this.tickField.setText(Long.toString((long) ErrorLog.roundTo(d, 0)));
                this.timeFields.setValue(d * this.tickScale);
            } catch (NumberFormatException numberFormatException) {
                this.tickField.grabFocus();
            }
            saveAndClose();
        } else if (actionEvent.getSource() == this.tickField) {
            long l;
            try {
                // Tick Enter goes the other way: a valid tick rewrites the time panel as tick *
                // tickScale before saving. Bad input moves focus to the minutes field without
                // saving.
                l = Long.parseLong(this.tickField.getText());
            } catch (NumberFormatException numberFormatException) {
                this.timeFields.minutesField.grabFocus();
                return;
            }
            if (l < 0L) {
                this.timeFields.minutesField.grabFocus();
                return;
            }
            this.timeFields.setValue(l * this.tickScale);
            saveAndClose();
        } else if (actionEvent.getSource() == this.toggleButton) {
            if (this.toggleButton.getText().equals(XmlLookupTable.lookupValue((new LongStringDecoder(new long[] { 6936948388435862083L, -4424890443282097495L })).toString()))) {
                this.toggleButton.setText(XmlLookupTable.lookupValue((new LongStringDecoder(new long[] { 8768271684078238662L, 5382186578810419449L })).toString()));
            } else {
                this.toggleButton.setText(XmlLookupTable.lookupValue((new LongStringDecoder(new long[] { 6936948388435862083L, -4424890443282097495L })).toString()));
            }
        }
    }

    @Override
    public final void focusGained(FocusEvent focusEvent) {}

    @Override
    public final void focusLost(FocusEvent focusEvent) {
        if (focusEvent.getSource() == this.timeFields.minutesField) {
            try {
                // Checks the other two time fields first. If either is out of range or unparsable,
                // the method returns quietly, so a fault is reported only for the field being
                // left.
                int i;
                if ((i = (int) Float.parseFloat(this.timeFields.secondsField.getText())) < 0 || i > 59)
                    return;
                if ((i = (int) Float.parseFloat(this.timeFields.millisField.getText())) < 0 || i > 999)
                    return;
            } catch (NumberFormatException numberFormatException) {
                return;
            }
            try {
                int i;
                if ((i = (int) Float.parseFloat(this.timeFields.minutesField.getText())) < 0) {
                    // Negative minutes show a message, and the time panel is rebuilt from the tick
                    // field's current text before focus goes back to the minutes field.
                    DialogUtil.showMessage(XmlLookupTable.lookupValue((new LongStringDecoder(new long[] { 5715840392251090073L, -4188782950312136082L, 6991228328340791879L, -1836761058268491977L, 8301585273615369712L, -8289828452642746119L, 1980890442905066808L })).toString()) + (new LongStringDecoder(new long[] { 6073396817528399322L, -7522503760894175786L })).toString(), XmlLookupTable.lookupValue((new LongStringDecoder(new long[] { 8237693479397500246L, -5657373829622653743L })).toString()), 0);
                    this.timeFields.setValue(Long.parseLong(this.tickField.getText()) * this.tickScale);
                    this.timeFields.minutesField.grabFocus();
                    return;
                }
                double d;
                // Same conversion as on Enter: the tick is rounded via ErrorLog.roundTo, and the
                // time panel is refilled from the unrounded quotient.
                d = this.timeFields.getValue() / this.tickScale;
                this.tickField.setText(Long.toString((long) ErrorLog.roundTo(d, 0)));
                this.timeFields.setValue(d * this.tickScale);
            } catch (NumberFormatException numberFormatException) {
                // Unparsable minutes show a different message. The time panel is then restored
                // from the tick field's current text.
                DialogUtil.showMessage(XmlLookupTable.lookupValue((new LongStringDecoder(new long[] { 5364463857824030073L, 6088663978258323957L, 6727834788123366896L, 4392924031502352609L, 5435030174743615266L })).toString()), XmlLookupTable.lookupValue((new LongStringDecoder(new long[] { -525572607894486169L, 3997245042401828925L })).toString()), 0);
                this.timeFields.setValue(Long.parseLong(this.tickField.getText()) * this.tickScale);
                this.timeFields.minutesField.grabFocus();
            }
        } else if (focusEvent.getSource() == this.timeFields.secondsField) {
            try {
                try {
                    int i;
                    // For seconds, the minutes and milliseconds fields must be valid first;
                    // otherwise the method returns without a message.
                    if ((i = (int) Float.parseFloat(this.timeFields.minutesField.getText())) < 0)
                        return;
                    if ((i = (int) Float.parseFloat(this.timeFields.millisField.getText())) < 0 || i > 999)
                        return;
                } catch (NumberFormatException numberFormatException) {
                    return;
                }
                int i;
                if ((i = (int) Float.parseFloat(this.timeFields.secondsField.getText())) < 0 || i > 59) {
                    // The seconds message is built from two looked-up texts, each followed by its
                    // own decoded suffix.
                    DialogUtil.showMessage(XmlLookupTable.lookupValue((new LongStringDecoder(new long[] { 3828114134113374786L, -8539110376760422877L, 488021995336670529L, 1361032817993970567L, 1201516051832405087L })).toString()) + (new LongStringDecoder(new long[] { 4333019981262233666L, 2455212970792886511L })).toString() + XmlLookupTable.lookupValue((new LongStringDecoder(new long[] { 3741843766046674057L, 1789407958659581441L })).toString()) + (new LongStringDecoder(new long[] { -74615181252981597L, 3943098105669665153L })).toString(), XmlLookupTable.lookupValue((new LongStringDecoder(new long[] { 8237693479397500246L, -5657373829622653743L })).toString()), 0);
                    this.timeFields.setValue(Long.parseLong(this.tickField.getText()) * this.tickScale);
                    this.timeFields.secondsField.grabFocus();
                    return;
                }
                double d;
                d = this.timeFields.getValue() / this.tickScale;
                this.tickField.setText(Long.toString((long) ErrorLog.roundTo(d, 0)));
                this.timeFields.setValue(d * this.tickScale);
            } catch (NumberFormatException numberFormatException) {
                DialogUtil.showMessage(XmlLookupTable.lookupValue((new LongStringDecoder(new long[] { 5364463857824030073L, 6088663978258323957L, 6727834788123366896L, 4392924031502352609L, 5435030174743615266L })).toString()), XmlLookupTable.lookupValue((new LongStringDecoder(new long[] { -525572607894486169L, 3997245042401828925L })).toString()), 0);
                this.timeFields.setValue(Long.parseLong(this.tickField.getText()) * this.tickScale);
                this.timeFields.secondsField.grabFocus();
            }
        } else if (focusEvent.getSource() == this.timeFields.millisField) {
            try {
                try {
                    int i;
                    // For milliseconds, the minutes and seconds fields must be valid first.
                    if ((i = (int) Float.parseFloat(this.timeFields.minutesField.getText())) < 0)
                        return;
                    if ((i = (int) Float.parseFloat(this.timeFields.secondsField.getText())) < 0 || i > 59)
                        return;
                } catch (NumberFormatException numberFormatException) {
                    return;
                }
                int i;
                // Milliseconds outside 0 to 999 after truncation show a message, reset the time
                // panel from the tick and refocus this field.
                if ((i = (int) Float.parseFloat(this.timeFields.millisField.getText())) < 0 || i > 999) {
                    DialogUtil.showMessage(XmlLookupTable.lookupValue((new LongStringDecoder(new long[] { -6755592650346239604L, -7559738579896343806L, -4510071812930551505L, 4441845303220573158L, 2522942819716575574L })).toString()) + (new LongStringDecoder(new long[] { 7854968122692816932L, 4097624570640138626L })).toString() + XmlLookupTable.lookupValue((new LongStringDecoder(new long[] { 638223391125962446L, 7270097168500336839L })).toString()) + (new LongStringDecoder(new long[] { -3701138612198259599L, 598719192883092524L })).toString(), XmlLookupTable.lookupValue((new LongStringDecoder(new long[] { 8237693479397500246L, -5657373829622653743L })).toString()), 0);
                    this.timeFields.setValue(Long.parseLong(this.tickField.getText()) * this.tickScale);
                    this.timeFields.millisField.grabFocus();
                    return;
                }
                double d;
                d = this.timeFields.getValue() / this.tickScale;
                this.tickField.setText(Long.toString((long) ErrorLog.roundTo(d, 0)));
                this.timeFields.setValue(d * this.tickScale);
            } catch (NumberFormatException numberFormatException) {
                DialogUtil.showMessage(XmlLookupTable.lookupValue((new LongStringDecoder(new long[] { 5364463857824030073L, 6088663978258323957L, 6727834788123366896L, 4392924031502352609L, 5435030174743615266L })).toString()), XmlLookupTable.lookupValue((new LongStringDecoder(new long[] { -525572607894486169L, 3997245042401828925L })).toString()), 0);
                this.timeFields.setValue(Long.parseLong(this.tickField.getText()) * this.tickScale);
                this.timeFields.millisField.grabFocus();
            }
        } else if (focusEvent.getSource() == this.tickField) {
            long l;
            try {
                l = Long.parseLong(this.tickField.getText());
            } catch (NumberFormatException numberFormatException) {
                DialogUtil.showMessage(XmlLookupTable.lookupValue((new LongStringDecoder(new long[] { 5364463857824030073L, 6088663978258323957L, 6727834788123366896L, 4392924031502352609L, 5435030174743615266L })).toString()), XmlLookupTable.lookupValue((new LongStringDecoder(new long[] { -525572607894486169L, 3997245042401828925L })).toString()), 0);
                // This recovery casts instead of calling roundTo, so it truncates toward zero.
                // Example: time 5.8 with tickScale 2 gives 2.9, and the tick field is reset to
                // "2".
                this.tickField.setText(Long.toString((long) (this.timeFields.getValue() / this.tickScale)));
                this.tickField.grabFocus();
                return;
            }
            if (l < 0L) {
                // A negative tick gets its own message and title, then the same truncating reset
                // and refocus as unparsable text.
                DialogUtil.showMessage(XmlLookupTable.lookupValue((new LongStringDecoder(new long[] { 6185951841592407464L, 2795061176392312152L, -7799028964396611069L, -5284066512690971137L, 4963982746195330375L, 3125965866845186364L, 4690190426466003030L })).toString()) + (new LongStringDecoder(new long[] { 6537581057084411410L, 5360865999525486621L })).toString(), XmlLookupTable.lookupValue((new LongStringDecoder(new long[] { 3133111222005927879L, -500384770592381821L })).toString()), 0);
                this.tickField.setText(Long.toString((long) (this.timeFields.getValue() / this.tickScale)));
                this.tickField.grabFocus();
                return;
            }
            // A valid tick is taken exactly as typed, and the time panel becomes tick * tickScale
            // with no rounding step.
            this.timeFields.setValue(l * this.tickScale);
        }
    }
}
