/*
 * Shows one MIDI note event from a MidiPlayer in a Swing dialog so the user can change its status,
 * channel, key, velocity, instrument and position. The constructor lays out three GridBagLayout
 * panels, then reads the event's status byte, data bytes and tick into the controls, using the
 * player for seconds per tick and for per-channel labels. The tick field and the minutes, seconds
 * and milliseconds fields describe the same moment, tied together by the player's seconds per
 * tick. The listener methods convert whichever side was edited into the other and refresh the
 * read-only label beside the channel. Enter in a time or tick field, or the OK button, runs
 * confirm, which disposes the dialog and sets confirmed only when every field parses and is in
 * range. Results are exposed through confirmed, channel, getTick, getNoteNumber, getVelocity and
 * the public combos.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Vector;

import javax.sound.midi.MidiEvent;
import javax.sound.midi.ShortMessage;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SpinnerNumberModel;

/***********************************************************************
 *
 *   CLASS:    MidiEventDialog2
 */
public final
    class MidiEventDialog2
    extends JDialog
    implements ActionListener,
          FocusListener
{
    /**
     * Holds two entries; the constructor selects index 1 for a NOTE_OFF event and index 0 for
     * NOTE_ON or POLY_PRESSURE, and this dialog listens to it only to reset statusLabel.
     */
    public JComboBox statusCombo; // command
    /**
     * Filled from passedNoteNames in order; its first selection is passedNote, but the channel
     * branch of actionPerformed replaces it with the channel's first track whenever a player is
     * set.
     */
    public JComboBox noteCombo; // instrument
    JButton okButton, cancelButton;
    /**
     * Minutes, seconds and milliseconds fields that mirror tickField; each is parsed as a float
     * and truncated to int, then held to minutes >= 0, seconds 0..59 and millis 0..999.
     */
    TimeInputPanel timeFields;
    /**
     * Event position as a decimal long; getTick reads it, and the time fields are recomputed from
     * it when it is edited.
     */
    JTextField tickField;
    /**
     * The selected index is used as the MIDI channel number, as set from the low nibble of the
     * status byte; index 9 switches keyCombo to the per-note description list.
     */
    JComboBox channelCombo;
    /**
     * Not editable; shows the label the player's channel gives for the current tick, or a fixed
     * looked-up text while channel 9 is selected.
     */
    private JTextField timeLabelField;
    /**
     * Row i stands for note number 127 - i in both the pitch list and the channel 9 list, which is
     * what lets a rebuild keep the same selected index.
     */
    JComboBox keyCombo;
    /**
     * Velocity 0..127 in steps of 1, the 7-bit range of a note message's second data byte.
     */
    JSpinner velocitySpinner;
    /**
     * Text is reset from XmlLookupTable when an event is loaded and whenever statusCombo fires.
     */
    private JLabel statusLabel;
    /**
     * Event the fields are filled from; this dialog only reads its tick and message and never
     * alters it. May be null, in which case the fields stay blank.
     */
    private MidiEvent midiEvent;
    /**
     * Supplies seconds per tick for every tick/time conversion and, per channel, the label at a
     * tick and the first track index.
     */
    private MidiPlayer sequence;
    /**
     * Set true only by confirm after all four fields pass; the cancel button sets it false, and
     * closing from the title bar leaves it as it was.
     */
    public boolean confirmed;
    /**
     * Parallel to keyLabels: entry i of one belongs with entry i of the other.
     */
    private Vector keyValues;
    private Vector keyLabels;
    /**
     * Mirrors the channel combo's index; set from passedChannel at the end of the constructor and
     * updated by the channel branch of actionPerformed.
     */
    public int channel;
/**
 *****************************************************************************
 *  Builds the dialog and fills it from the passed event.
 */
public
    MidiEventDialog2(MidiEvent passedEvent,
                     Vector passedNoteNames,
                     int passedNote,
                     int passedChannel,
                     MidiPlayer passedSeq,
                     JFrame passedParent)
    {
        // Passing the frame makes it the owner; nothing here makes the dialog modal or visible.
        super(passedParent);
        // Both actions receive this dialog and are put below into cancelButton's action map under
        // two keystrokes, so the shortcuts reach them from anywhere in the window.
        final ListCancelAction cancelAction = new ListCancelAction(this);
        final ListOkAction okAction = new ListOkAction(this);
        this.setTitle(XmlLookupTable.lookupValue(
            new LongStringDecoder(new long[] {6650378808418858266L, -7587208790978271986L}).toString()));
        // A title-bar close disposes without going through confirm or the cancel branch, so
        // confirmed keeps its current value, false unless set earlier.
        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        GridBagLayout gridbag2  = new GridBagLayout();
        GridBagConstraints c2 = new GridBagConstraints();
        // The content pane grid puts topPanel at (0,0), buttonPanel to its right at (1,0) and
        // bottomPanel below topPanel at (0,1).
        this.getContentPane().setLayout(gridbag2);

        // initialize keyLabels and keyValues with generic data:
        this.keyValues = new Vector(0);
        this.keyLabels = new Vector(0);
        // The first 7 pairs come from ConfigTables.steps and labels, the next 15 from codes and
        // names, and a last pair joins 0 with text from LongStringDecoder, giving 23 entries in
        // each vector.
        for (int a1 = 0; a1 < 7; a1++)
        {
            this.keyValues.add(Integer.valueOf(ConfigTables.steps[a1]));
            this.keyLabels.add(ConfigTables.labels[a1]);
        }
        for (int a1 = 0; a1 < 15; a1++)
        {
            this.keyValues.add(Integer.valueOf(ConfigTables.codes[a1]));
            this.keyLabels.add(ConfigTables.names[a1]);
        }
        this.keyValues.add(Integer.valueOf(0));
        this.keyLabels.add(
            new LongStringDecoder(new long[] {1573995690139597913L, 4493607472686548128L}).toString());

        JPanel topPanel = new JPanel();
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        topPanel.setLayout(gridbag);

        // The constraints object c is reused for every cell of topPanel; setConstraints copies it,
        // so each change affects only cells added later, while fields left alone such as fill and
        // anchor carry over.
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        JLabel statusText = new JLabel(XmlLookupTable.lookupValue(
            new LongStringDecoder(new long[] {-7672514662899400720L, 8366051349210369136L, -795990265587859277L}).toString()) +
                                new LongStringDecoder(
                                    new long[] {-698473481145992771L, 5744410280352211508L}).toString());
        c.gridx = 0;
        c.gridy = 0;
        gridbag.setConstraints(statusText, c);
        topPanel.add(statusText);

        this.statusCombo = new JComboBox(new String[] {XmlLookupTable.lookupValue(
            new LongStringDecoder(new long[] {8793966888568153070L, -8144123190640200785L}).toString()),
        XmlLookupTable.lookupValue(
            new LongStringDecoder(new long[] {-8611678937893451575L, -3656612148145395126L}).toString())});
        this.statusCombo.addActionListener(this);
        this.statusCombo.setToolTipText(XmlLookupTable.lookupValue(
            new LongStringDecoder(new long[] {-4017127460365018968L, -5948683723116850699L, 9013980962043616699L}).toString()));
        // A weight of 1.0 lets the combo column take any spare width while the label column stays
        // at its preferred size; insets.left separates the combo from its label.
        c.gridx = 1;
        c.weightx = 1.0;
        c.insets.left = 5;
        gridbag.setConstraints(this.statusCombo, c);
        topPanel.add(this.statusCombo);

        JLabel noteText = new JLabel(XmlLookupTable.lookupValue(
            new LongStringDecoder(new long[] {-6480375573117433795L, 4416156721035695913L}).toString()) +
                                new LongStringDecoder(new long[] {-727355338348618375L, 8399242189892816980L}).toString());
        // weightx and insets.left must be reset because c still holds the combo's values from the
        // row above; insets.top adds a gap between the two rows.
        c.gridx = 0;
        c.gridy = 1;
        c.weightx = 0.0;
        c.insets.left = 0;
        c.insets.top = 5;
        gridbag.setConstraints(noteText, c);
        topPanel.add(noteText);

        // Copies the names into an array for the JComboBox constructor; every element must be a
        // String or the cast throws ClassCastException, and an empty vector gives an empty combo.
        String noteNameStrings [] = new String [passedNoteNames.size()];

        for (int a1 = 0; a1 < noteNameStrings.length; a1++)
            noteNameStrings[a1] = (String)passedNoteNames.get(a1);

        this.noteCombo = new JComboBox(noteNameStrings);
        this.noteCombo.setToolTipText(
            XmlLookupTable.lookupValue(
                new LongStringDecoder(new long[] {-4026984770203237973L, -6144274091648942876L, 8567232694640040041L, -1399230968743245246L, -3441379858501557674L, 4504390634046923152L, -3586380643767231772L}).toString()));
        c.gridx = 1;
        c.weightx = 1.0;
        c.insets.left = 5;
        gridbag.setConstraints(this.noteCombo, c);
        topPanel.add(this.noteCombo);

        // OK sits above Cancel in one column, both stretched to the column width and anchored to
        // the top.
        JPanel buttonPanel = new JPanel();
        GridBagLayout gridbag3  = new GridBagLayout();
        GridBagConstraints c3 = new GridBagConstraints();
        buttonPanel.setLayout(gridbag3);

        this.okButton = new JButton(XmlLookupTable.lookupValue(
            new LongStringDecoder(new long[] {-4085218447301140322L, -1856925599435473335L}).toString()));
        this.okButton.addActionListener(this);
        c3.gridx = 0;
        c3.gridy = 0;
        c3.weightx = 1.0;
        c3.weighty = 1.0;
        c3.fill = GridBagConstraints.HORIZONTAL;
        c3.anchor = GridBagConstraints.NORTH;
        gridbag3.setConstraints(this.okButton, c3);
        buttonPanel.add(this.okButton);

        this.cancelButton = new JButton(
            XmlLookupTable.lookupValue(
                new LongStringDecoder(new long[] {-2283882318218891240L, -5609663019984654121L}).toString()));
        this.cancelButton.addActionListener(this);
        // Two keystrokes go into cancelButton's window-wide input map: the first is tied to the
        // key under which cancelAction is stored, the second to the key under which okAction is
        // stored, so both shortcuts hang off this one button yet work whenever the dialog has
        // focus.
        this.cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
            .put(KeyStroke.getKeyStroke(new LongStringDecoder(new long[] {-5695628970962762888L, -938429040653476046L}).toString()), 
            new LongStringDecoder(new long[] {-3463056549209521544L, 1337483621909750351L, -3786649483403610795L}).toString());
        this.cancelButton.getActionMap().put(
            new LongStringDecoder(new long[] {-3463056549209521544L, 1337483621909750351L, -3786649483403610795L}).toString(), 
            cancelAction);
        this.cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
            .put(KeyStroke.getKeyStroke(new LongStringDecoder(new long[] {3056321961748962639L, 4771334500291951109L}).toString()), 
            new LongStringDecoder(new long[] {-5902346023845788558L, 2495689099169058954L, -8213126741647803254L}).toString());
        this.cancelButton.getActionMap().put(
            new LongStringDecoder(new long[] {-5902346023845788558L, 2495689099169058954L, -8213126741647803254L}).toString(), 
            okAction);
        c3.gridy = 1;
        c3.insets.top = 5;
        gridbag3.setConstraints(this.cancelButton, c3);
        buttonPanel.add(this.cancelButton);

        // bottomPanel is a four-column grid of label/control pairs: channel and instrument label
        // on row 0, time and key on row 1, tick and a lone label on row 2, statusLabel and
        // velocity on row 3.
        JPanel bottomPanel = new JPanel();
        GridBagLayout gridbag4  = new GridBagLayout();
        GridBagConstraints c4 = new GridBagConstraints();
        bottomPanel.setLayout(gridbag4);

        JLabel channelText = new JLabel(XmlLookupTable.lookupValue(
            new LongStringDecoder(new long[] {-8958966322552737008L, -6435303099954588649L}).toString()) +
                                new LongStringDecoder(new long[] {-6383860284452000887L, -6420074167791149211L}).toString());
        c4.gridx = 0;
        c4.gridy = 0;
        c4.weightx = 0.0;
        c4.insets.left = 0;
        c4.anchor = GridBagConstraints.NORTHWEST;
        c4.fill = GridBagConstraints.HORIZONTAL;
        gridbag4.setConstraints(channelText, c4);
        bottomPanel.add(channelText);

        // channelCombo
        this.channelCombo = new JComboBox(ConfigTables.prefixedNames);
        this.channelCombo.addActionListener(this);
        this.channelCombo.setToolTipText(
            XmlLookupTable.lookupValue(
                new LongStringDecoder(new long[] {8687269970404096316L, -1025048297464388921L, 8401875829808863439L, 7153465047810720229L, -480503651467399771L, -8567281035691347417L, 1592015335652168788L}).toString()));
        c4.gridx = 1;
        c4.weightx = 1.0;
        c4.insets.left = 5;
        gridbag4.setConstraints(this.channelCombo, c4);
        bottomPanel.add(this.channelCombo);

        JLabel timeLabelText = new JLabel(XmlLookupTable.lookupValue(
            new LongStringDecoder(new long[] {-5342195146226986939L, 3507339497265972686L, 1078414258308512210L}).toString()) +
                                new LongStringDecoder(new long[] {4064473927306161818L, -8461307835353582178L}).toString());
        // Columns 2 and 3 hold the second pair of each row; insets.left 10 adds a wider gap
        // between the two pairs than between a label and its control.
        c4.gridx = 2;
        c4.weightx = 0.0;
        c4.insets.left = 10;
        gridbag4.setConstraints(timeLabelText, c4);
        bottomPanel.add(timeLabelText);

        // timeLabelField
        this.timeLabelField = new JTextField("");
        this.timeLabelField.setEditable(false);
        this.timeLabelField.setHorizontalAlignment(JTextField.LEFT);
        this.timeLabelField.setToolTipText(
            XmlLookupTable.lookupValue(
                new LongStringDecoder(new long[] {1162016329273297027L, -8133250446715514473L, -1248519093929599555L, 3603186538252325409L, -7519881522866844577L}).toString()));
        c4.gridx = 3;
        c4.weightx = 1.0;
        c4.insets.left = 5;
        gridbag4.setConstraints(this.timeLabelField, c4);
        bottomPanel.add(this.timeLabelField);

        JLabel timeText = new JLabel(XmlLookupTable.lookupValue(
            new LongStringDecoder(new long[] {2729871193352382600L, -8435346606333711234L}).toString()) +
                                     new LongStringDecoder(new long[] {2166481592481248267L, 3970793149197326195L}).toString());
        c4.gridx = 0;
        c4.gridy = 1;
        c4.weightx = 0.0;
        c4.insets.top = 5;
        c4.insets.left = 0;
        gridbag4.setConstraints(timeText, c4);
        bottomPanel.add(timeText);

        // timeFields
        this.timeFields = new TimeInputPanel();
        this.timeFields.minutesField.addActionListener(this);
        this.timeFields.secondsField.addActionListener(this);
        this.timeFields.millisField.addActionListener(this);
        this.timeFields.minutesField.addFocusListener(this);
        this.timeFields.secondsField.addFocusListener(this);
        this.timeFields.millisField.addFocusListener(this);
        this.timeFields.setToolTipText(
            XmlLookupTable.lookupValue(
                new LongStringDecoder(new long[] {-5836468979014555943L, 8555728697201886812L, -2729707886142092348L, 8828130679179659021L, 714438479050512871L}).toString()));
        c4.gridx = 1;
        c4.weightx = 1.0;
        c4.insets.left = 5;
        gridbag4.setConstraints(this.timeFields, c4);
        bottomPanel.add(this.timeFields);

        JLabel keyText = new JLabel(XmlLookupTable.lookupValue(
            new LongStringDecoder(new long[] {6088378285780712946L, -7178007582130134841L}).toString()) +
                                    new LongStringDecoder(new long[] {-47221050352688815L, 3656701790769173695L}).toString());
        c4.gridx = 2;
        c4.weightx = 0.0;
        c4.insets.left = 10;
        gridbag4.setConstraints(keyText, c4);
        bottomPanel.add(keyText);

        // keyCombo
        Vector labelStrings = new Vector(0);

        for (int octave = 11; octave > 0; octave--)
        {
            // The four labels added here come first in each full octave, so they stand for its
            // four highest notes.
            if (octave < 11)
            {
                labelStrings.add(Integer.toString(octave) + 
                                 new LongStringDecoder(new long[] {-3764022763928144438L, -836947641472181349L}).toString() +
                                 XmlLookupTable.lookupValue(
                                     new LongStringDecoder(new long[] {6150653477361773190L, -7111727287952529051L}).toString()));
                labelStrings.add(Integer.toString(octave)
                                 + new LongStringDecoder(new long[] {-3764022763928144438L, -836947641472181349L}).toString() +
                                 XmlLookupTable.lookupValue(
                                     new LongStringDecoder(new long[] {2076039247393715330L, -302693374087081741L}).toString()));
                labelStrings.add(Integer.toString(octave)
                                 + new LongStringDecoder(new long[] {-3764022763928144438L, -836947641472181349L}).toString()
                                 + XmlLookupTable.lookupValue(
                                     new LongStringDecoder(new long[] {3959378379412265400L, -4665921707873296339L}).toString()));
                labelStrings.add(Integer.toString(octave)
                                 + new LongStringDecoder(new long[] {-3764022763928144438L, -836947641472181349L}).toString() +
                                 XmlLookupTable.lookupValue(
                                     new LongStringDecoder(new long[] {1735472611776190054L, -8040109551119047221L}).toString()));
            }
            // Each label is the octave number, a fixed separator from LongStringDecoder and a name
            // looked up in XmlLookupTable.
            labelStrings.add(Integer.toString(octave)
                             + new LongStringDecoder(new long[] {-3764022763928144438L, -836947641472181349L}).toString() +
                             XmlLookupTable.lookupValue(
                                 new LongStringDecoder(new long[] {5679094836554951956L, 7287457030152755122L}).toString()));
            labelStrings.add(Integer.toString(octave)
                             + new LongStringDecoder(new long[] {-3764022763928144438L, -836947641472181349L}).toString() +
                             XmlLookupTable.lookupValue(
                                 new LongStringDecoder(new long[] {4923771287844029182L, 2696879309244501061L}).toString()));
            labelStrings.add(Integer.toString(octave)
                             + new LongStringDecoder(new long[] {-3764022763928144438L, -836947641472181349L}).toString() +
                             XmlLookupTable.lookupValue(
                                 new LongStringDecoder(new long[] {193676170084106822L, 5489201087054107054L}).toString()));
            labelStrings.add(Integer.toString(octave)
                             + new LongStringDecoder(new long[] {-3764022763928144438L, -836947641472181349L}).toString() +
                             XmlLookupTable.lookupValue(
                                 new LongStringDecoder(new long[] {-8570319689688338091L, -724461934270657500L}).toString()));
            labelStrings.add(Integer.toString(octave)
                             + new LongStringDecoder(new long[] {-3764022763928144438L, -836947641472181349L}).toString() +
                             XmlLookupTable.lookupValue(
                                 new LongStringDecoder(new long[] {-5020794392251139157L, -1890465290232521869L}).toString()));
            labelStrings.add(Integer.toString(octave)
                             + new LongStringDecoder(new long[] {-3764022763928144438L, -836947641472181349L}).toString() +
                             XmlLookupTable.lookupValue(
                                 new LongStringDecoder(new long[] {-7082059236325121095L, -7881893303787576646L}).toString()));
            labelStrings.add(Integer.toString(octave)
                             + new LongStringDecoder(new long[] {-3764022763928144438L, -836947641472181349L}).toString() +
                             XmlLookupTable.lookupValue(
                                 new LongStringDecoder(new long[] {-6829479166690040542L, 4464670009826090241L}).toString()));
            labelStrings.add(Integer.toString(octave)
                             + new LongStringDecoder(new long[] {-3764022763928144438L, -836947641472181349L}).toString() +
                             XmlLookupTable.lookupValue(
                                 new LongStringDecoder(new long[] {259290733896193512L, 1888691959447619131L}).toString()));
        }
        this.keyCombo = new JComboBox(labelStrings);
        this.keyCombo.setToolTipText(
            XmlLookupTable.lookupValue(
                new LongStringDecoder(new long[] {-4446104547183731312L, 1534209247242121624L, 414582000836198513L}).toString()));
        c4.gridx = 3;
        c4.weightx = 1.0;
        c4.insets.left = 5;
        gridbag4.setConstraints(this.keyCombo, c4);
        bottomPanel.add(this.keyCombo);

        // Row 2 pairs the tick label with tickField; insets.top of 5 is still set from row 1 and
        // keeps the rows apart.
        JLabel tickLabel = new JLabel(XmlLookupTable.lookupValue(
            new LongStringDecoder(new long[] {4203445829727005877L, 2566043460092452610L}).toString()) +
                                      new LongStringDecoder(new long[] {2678644994472862605L, 1796000168194723079L}).toString());
        c4.gridx = 0;
        c4.gridy = 2;
        c4.weightx = 0.0;
        c4.insets.left = 0;
        gridbag4.setConstraints(tickLabel, c4);
        bottomPanel.add(tickLabel);

        // tickField
        this.tickField = new JTextField("");
        this.tickField.addActionListener(this);
        this.tickField.addFocusListener(this);
        this.tickField.setToolTipText(
            XmlLookupTable.lookupValue(
                new LongStringDecoder(new long[] {1289675122025581005L, 5514581095533703911L, -3444326712708331046L, 2822828255241382374L, 8512509909066650969L}).toString()));
        c4.gridx = 1;
        c4.weightx = 1.0;
        c4.insets.left = 5;
        gridbag4.setConstraints(this.tickField, c4);
        bottomPanel.add(this.tickField);

        // Sits in column 2 of row 2 with nothing in column 3 beside it.
        JLabel ticksLabelText = new JLabel(XmlLookupTable.lookupValue(
            new LongStringDecoder(new long[] {8681513822864040783L, -2162444069611395616L}).toString()) +
                                           new LongStringDecoder(new long[] {3579559913355762548L, 958463939136327524L}).toString());
        c4.gridx = 2;
        c4.weightx = 0.0;
        c4.insets.left = 10;
        gridbag4.setConstraints(ticksLabelText, c4);
        bottomPanel.add(ticksLabelText);

        // statusLabel
        this.statusLabel = new JLabel(XmlLookupTable.lookupValue(
            new LongStringDecoder(new long[] {4721420097486818344L, 3994955939362652677L}).toString()) +
                                      new LongStringDecoder(new long[] {-9130929794142742681L, 638343950226793769L}).toString());
        c4.gridx = 2;
        c4.gridy = 3;
        c4.weightx = 0.0;
        c4.insets.left = 10;
        c4.insets.bottom = 5;
        gridbag4.setConstraints(this.statusLabel, c4);
        bottomPanel.add(this.statusLabel);

        // velocitySpinner
        this.velocitySpinner = new JSpinner(new SpinnerNumberModel(0, 0, 127, 1));
        this.velocitySpinner.setToolTipText(
            new LongStringDecoder(new long[] {-7208114188477222117L, 426190292309110852L, 736388456161367823L, -2432680494183427727L, -3014187424692526570L}).toString());
        c4.gridx = 3; c4.weightx = 1.0; c4.insets.left = 5;
        gridbag4.setConstraints(this.velocitySpinner, c4);
        bottomPanel.add(this.velocitySpinner);

        // add the sub-panels to the content pane
        c2.gridx = 0; c2.gridy = 0;
        c2.insets.top = 5; c2.insets.left = 5;
        c2.weightx = 1.0;
        c2.anchor = GridBagConstraints.NORTHWEST;
        c2.fill = GridBagConstraints.HORIZONTAL;
        gridbag2.setConstraints(topPanel, c2);
        this.getContentPane().add(topPanel);
        c2.gridx = 1; c2.weightx = 0.0; c2.insets.right = 5;
        gridbag2.setConstraints(buttonPanel, c2);
        this.getContentPane().add(buttonPanel);
        c2.gridx = 0; c2.gridy = 1; c2.weightx = 1.0; c2.insets.right = 0;
        gridbag2.setConstraints(bottomPanel, c2);
        this.getContentPane().add(bottomPanel);

        this.setFocusTraversalPolicy(new ListFocusPolicy(this, (byte) 0));
        // setSelectedIndex throws IllegalArgumentException unless passedNote is -1 or a valid row.
        // This choice is overwritten whenever the channel branch of actionPerformed runs with a
        // player, because selecting on channelCombo fires this dialog's actionPerformed.
        this.noteCombo.setSelectedIndex(passedNote);
        this.midiEvent = passedEvent;
        this.sequence = passedSeq;
        // Without an event there is nothing to show, and without a player ticks cannot be turned
        // into time, so an error is logged and the fields stay blank apart from the channel
        // selected below.
        if ((this.midiEvent == null) || (this.sequence == null))
        {
            ErrorLog.logMessage(new LongStringDecoder(new long[] {4955452203667084221L, 2429744609163950703L, -7251067209514716404L, -7262735180186671619L, -422863307244630293L, 7960123580371232099L, 2113243852081405757L, -2892028876720438754L, 1273776697474747843L}).toString());
        }
        else
        {
            // Example: tick 6 at 0.25 seconds per tick gives 1.5, which setValue places in the
            // time panel.
            double valueD = this.midiEvent.getTick() * sequence.getSecondsPerTick();
            this.timeFields.setValue(valueD);
            this.tickField.setText(Long.toString(this.midiEvent.getTick()));
            int command, commandIndex;
            ShortMessage message = (ShortMessage)midiEvent.getMessage();
            // commandIndex keeps the whole status byte and command its high nibble; for status
            // 0x93, command is 0x90 (NOTE_ON) and the channel below is 3.
            command = (commandIndex = midiEvent.getMessage().getStatus()) & 0xF0;
            // Only NOTE_OFF, NOTE_ON and POLY_PRESSURE pass; any other command logs, packs and
            // returns early, so channel stays 0 and the channel combo keeps its first entry.
            if ((command != ShortMessage.NOTE_OFF) && (command != ShortMessage.NOTE_ON) && 
                (command != ShortMessage.POLY_PRESSURE))
            {
                ErrorLog.logMessage(new LongStringDecoder(new long[] {-3879824362884637878L, 2668210221664001717L, 6044813764465224804L, 2656427313863298755L, -2974126122453916458L, -3987944577455325298L, 7415981222740678547L, 4877612186611697070L, 3989343969379233566L, 4471785268811246727L, -2953076436837907155L, -3428432148223547236L}).toString());
                this.pack();
                return;
            }
            // NOTE_OFF maps to row 1; NOTE_ON and POLY_PRESSURE both map to row 0.
            int statusNum = 0;
            if (command == ShortMessage.NOTE_OFF)
                statusNum = 1;
            // This fires the statusCombo branch of actionPerformed, which writes statusLabel; the
            // next statement then replaces that text.
            this.statusCombo.setSelectedIndex(statusNum);
            this.statusLabel.setText(XmlLookupTable.lookupValue(
                new LongStringDecoder(new long[] {-3862824134348039632L, -2946896155220066192L}).toString()) +
                                     new LongStringDecoder(new long[] {3850075891205375198L, 3353366673399329534L}).toString());
            // Selecting the event's channel fires the channel branch of actionPerformed, which
            // rebuilds keyCombo for that channel and resets noteCombo; the key is selected after
            // it so it lands in the list that channel uses.
            this.channelCombo.setSelectedIndex(commandIndex & 0x0F);

            // data1 is the note number 0..127 and 0x7F - data1 is its row, so note 127 is row 0
            // and note 60 is row 67.
            this.keyCombo.setSelectedIndex(0x7F - message.getData1());
            // data2 of a note message is the velocity 0..127, the spinner's range; setValue
            // receives it boxed as an Integer.
            this.velocitySpinner.setValue(message.getData2());

            // The label is read from the channel in the event's own status byte, at the event's
            // tick.
            this.timeLabelField.setText(this.sequence.getChannel(commandIndex & 0x0F)
                .getLabelAt(midiEvent.getTick()));
        }

        // Runs on both the normal and the null path; when passedChannel differs from the event's
        // channel, the combo ends on passedChannel and the channel branch runs again for it,
        // updating keyCombo, noteCombo and channel.
        this.channel = passedChannel;
        this.channelCombo.setSelectedIndex(passedChannel);
        this.pack();
    }

    /**
     * Never throws: text that is not a whole decimal number gives 0 and a negative value is raised
     * to 0, so "480" gives 480 while "4.5", "" and "-3" all give 0.
     */
    public final long getTick()
    {
        long tick;
        try
        {
            tick = Long.parseLong(this.tickField.getText());
        }
        catch (NumberFormatException nfe)
        {
            tick = 0L;
        }
        if (tick < 0L)
            tick = 0L;
        return tick;
    }

    /**
     * Inverse of the row formula used when filling keyCombo: row 67 gives note 60. With nothing
     * selected the index is -1 and the result is 128.
     */
    public final int getNoteNumber()
    {
        return 0x7F - this.keyCombo.getSelectedIndex();
    }

    /**
     * The cast holds because the spinner's model was built from int arguments and so stores
     * Integer values.
     */
    public final int getVelocity()
    {
        return ((Integer)this.velocitySpinner.getValue()).intValue();
    }

    /**
     * Checks the tick field and then each time field in turn, stopping at the first failure after
     * moving focus, so the dialog stays open and confirmed keeps its value. A bad tick sends focus
     * to the minutes field; a bad time field sends it to the tick field. The fields are only
     * checked; the tick is read again later through getTick.
     */
    final void confirm()
    {

        // check the tick field
        long tick;
        try
        {
            // The tick must be a whole decimal long; "4.5" or empty text fails here.
            tick = Long.parseLong(this.tickField.getText());
        }
        catch (NumberFormatException nfe)
        {
            this.timeFields.minutesField.grabFocus();
            return;
        }
        if (tick < 0L)
        {
            this.timeFields.minutesField.grabFocus();
            return;
        }

        // convert timeFields to integers and check them
        int minutes;
        try
        {
            // Parsing as a float then truncating accepts fractions: "2.7" counts as 2 and "-0.5"
            // becomes 0, so it passes the negative check.
            if ((minutes = (int)Float.parseFloat(this.timeFields.minutesField.getText())) < 0)
            {
                this.tickField.grabFocus();
                return;
            }
        }
        catch (NumberFormatException nfe)
        {
            this.tickField.grabFocus();
            return;
        }
        int seconds;
        try
        {
            // Seconds must truncate into 0..59: "59.9" passes as 59, while "60" fails.
            if (((seconds = (int)Float.parseFloat(this.timeFields.secondsField.getText())) < 0) || (seconds > 59))
            {
                this.tickField.grabFocus();
                return;
            }
        }
        catch (NumberFormatException nfe)
        {
            this.tickField.grabFocus();
            return;
        }
        int millis;
        try
        {
            // Milliseconds must truncate into 0..999: "999.5" passes as 999, while "1000" fails.
            if (((millis = (int)Float.parseFloat(this.timeFields.millisField.getText())) < 0) || (millis > 999))
            {
                this.tickField.grabFocus();
                return;
            }
        }
        catch (NumberFormatException nfe)
        {
            this.tickField.grabFocus();
            return;
        }
        // Set before dispose, so the result is already in place once the window closes.
        this.confirmed = true;
        this.dispose();
        return;
    }

    // ActionListener Methods 
    @Override
    public final void actionPerformed(ActionEvent evt)
    {
        // Sources are compared by identity and the first match wins. The buttons decide the
        // outcome, Enter in a time or tick field converts between time and tick and then tries
        // confirm, and the two combos refresh the controls that depend on them.
        if (evt.getSource() == this.okButton)
        {
            this.confirm();
            return;
        }
        else    
        if (evt.getSource() == this.cancelButton)
        {
            // Cancel records the refusal and closes without checking any field.
            this.confirmed = false;
            this.dispose();
            return;
        }
        else
        if (evt.getSource() == this.timeFields.minutesField)
        {
            // Only the minutes field is range-checked here; confirm then checks every field again
            // before closing.
            try
            {
                int minutes;
                if ((minutes = (int)Float.parseFloat(this.timeFields.minutesField.getText())) < 0)
                {
                    this.tickField.grabFocus();
                    return;
                }

                // Example at 0.25 seconds per tick: a panel value of 1.5 gives valueD 6, so the
                // tick field becomes 6 and the label is read at tick 6 on the selected channel.
                // The time panel is set again from valueD times seconds per tick.
                double valueD = this.timeFields.getValue() / sequence.getSecondsPerTick();
                this.tickField.setText(Long.toString((long)ErrorLog.roundTo(valueD, 0)));
                this.timeFields.setValue(valueD * sequence.getSecondsPerTick());
                int commandIndex = this.channelCombo.getSelectedIndex();
                this.timeLabelField.setText(this.sequence.getChannel(commandIndex)
                    .getLabelAt((long)ErrorLog.roundTo(valueD, 0)));
            }
            catch (NumberFormatException nfe)
            {
                // A parse failure only moves focus; control then falls through to confirm, which
                // fails on the same field and keeps the dialog open.
                this.tickField.grabFocus();
            }
            // Enter in a valid field therefore both updates the tick and tries to close the
            // dialog.
            this.confirm();
            return;
        }
        else
        if (evt.getSource() == this.timeFields.secondsField)
        {
            // Same steps as the minutes branch, with the seconds field held to 0..59.
            try
            {
                int seconds;
                if (((seconds = (int)Float.parseFloat(this.timeFields.secondsField.getText())) < 0) || (seconds > 59))
                {
                    this.tickField.grabFocus();
                    return;
                }

                double valueD = this.timeFields.getValue() / sequence.getSecondsPerTick();
                this.tickField.setText(Long.toString((long)ErrorLog.roundTo(valueD, 0)));
                this.timeFields.setValue(valueD * sequence.getSecondsPerTick());
                int commandIndex = this.channelCombo.getSelectedIndex();
                this.timeLabelField.setText(this.sequence.getChannel(commandIndex).getLabelAt((long)ErrorLog.roundTo(valueD, 0)));
            }
            catch (NumberFormatException nfe)
            {
                this.tickField.grabFocus();
            }
            this.confirm();
            return;
        }
        else
        if (evt.getSource() == this.timeFields.millisField)
        {
            // Same steps as the minutes branch, with the milliseconds field held to 0..999.
            try
            {
                int millis;
                if (((millis = (int)Float.parseFloat(this.timeFields.millisField.getText())) < 0) || (millis > 999))
                {
                    this.tickField.grabFocus();
                    return;
                }

                double valueD = this.timeFields.getValue() / sequence.getSecondsPerTick();
                this.tickField.setText(Long.toString((long)ErrorLog.roundTo(valueD, 0)));
                this.timeFields.setValue(valueD * sequence.getSecondsPerTick());
                int commandIndex = this.channelCombo.getSelectedIndex();
                this.timeLabelField.setText(this.sequence.getChannel(commandIndex).getLabelAt((long)ErrorLog.roundTo(valueD, 0)));
            }
            catch (NumberFormatException nfe)
            {
                this.tickField.grabFocus();
            }
            this.confirm();
            return;
        }
        else
        if (evt.getSource() == this.tickField)
        {
            // Converts the other way: the typed tick is used as is, and the time is tick times
            // seconds per tick, e.g. 6 * 0.25 = 1.5.
            long tick;
            try
            {
                tick = Long.parseLong(this.tickField.getText());
            }
            catch (NumberFormatException nfe)
            {
                // Unparsable or negative input moves focus away and returns without trying
                // confirm.
                this.timeFields.minutesField.grabFocus();
                return;
            }
            if (tick < 0L)
            {
                this.timeFields.minutesField.grabFocus();
                return;
            }
            double valueD = tick * sequence.getSecondsPerTick();
            this.timeFields.setValue(valueD);
            int commandIndex = this.channelCombo.getSelectedIndex();
            // The label is read at the typed tick on the channel currently selected in the combo,
            // which may differ from the event's own channel.
            this.timeLabelField.setText(this.sequence.getChannel(commandIndex).getLabelAt(tick));
            this.confirm();
            return;
        }
        else
        if (evt.getSource() == this.channelCombo)
        {
            // Runs for user choices and also for every setSelectedIndex on channelCombo, including
            // the two in the constructor.
            int channelNum = this.channelCombo.getSelectedIndex();
            // Channel 9 swaps the pitch labels for per-note descriptions and replaces the
            // instrument label with fixed looked-up text.
            if (channelNum == 9) // percussion channel
            {
                this.timeLabelField.setText(XmlLookupTable.lookupValue(
                    new LongStringDecoder(new long[] {1656732632690838507L, -8066183108411443592L, -3189608114298099822L}).toString()));
                // The row is remembered before the list is emptied so the same note can be
                // reselected in the new list.
                int selectedDataIndex = this.keyCombo.getSelectedIndex();
                Vector labelStrings = new Vector(0);
                // Reads descriptions[127] down to descriptions[1], 127 rows, so row i still stands
                // for note 127 - i; an empty description is shown as looked-up text in
                // parentheses.
                for (int a1 = 0; a1 < 127; a1++)
                {
                    if (ConfigTables.descriptions[127-a1].equals(""))
                    {
                        labelStrings.add("(" + XmlLookupTable.lookupValue(
                            new LongStringDecoder(new long[] {3381632160981329401L, 2184778883017926231L}).toString()) + ")");
                    }
                    else
                        labelStrings.add(ConfigTables.descriptions[127-a1]);
                }
                // The list is emptied and refilled item by item rather than replaced as a model.
                this.keyCombo.removeAllItems();
                for (int b1 = 0; b1 < labelStrings.size(); b1++)
                {
                    this.keyCombo.addItem((String)labelStrings.get(b1));
                }
                // Only an index inside the new list is restored; row 127 (note 0) has no place in
                // this 127-row list and is not reselected.
                if ((selectedDataIndex >= 0) && 
                    (selectedDataIndex < labelStrings.size()))
                {
                    this.keyCombo.setSelectedIndex(selectedDataIndex);
                }
            }
            else
            {
                // Uses the event's original tick, not the tick field, to name the instrument. This
                // reads this.midiEvent, so it is skipped when no event or player is set.
                if ((this.sequence != null) && (this.midiEvent != null))
                    this.timeLabelField.setText(this.sequence.getChannel(channelNum)
                        .getLabelAt(this.midiEvent.getTick()));
                // The row is kept so a note chosen on channel 9 stays the same note in the pitch
                // list.
                int selectedDataIndex = this.keyCombo.getSelectedIndex();
                Vector labelStrings = new Vector(0);

                // Same 128 labels as built in the constructor, so a row index carries over in both
                // directions between the two lists.
                for (int octave = 11; octave > 0; octave--)
                {
                    if (octave < 11)
                    {
                        labelStrings.add(Integer.toString(octave)
                                         + new LongStringDecoder(new long[] {-3764022763928144438L, -836947641472181349L}).toString() +
                                         XmlLookupTable.lookupValue(
                                             new LongStringDecoder(new long[] {6150653477361773190L, -7111727287952529051L}).toString()));
                        labelStrings.add(Integer.toString(octave)
                                         + new LongStringDecoder(new long[] {-3764022763928144438L, -836947641472181349L}).toString() +
                                         XmlLookupTable.lookupValue(
                                             new LongStringDecoder(new long[] {2076039247393715330L, -302693374087081741L}).toString()));
                        labelStrings.add(Integer.toString(octave)
                                         + new LongStringDecoder(new long[] {-3764022763928144438L, -836947641472181349L}).toString() +
                                         XmlLookupTable.lookupValue(
                                             new LongStringDecoder(new long[] {3959378379412265400L, -4665921707873296339L}).toString()));
                        labelStrings.add(Integer.toString(octave)
                                         + new LongStringDecoder(new long[] {-3764022763928144438L, -836947641472181349L}).toString() +
                                         XmlLookupTable.lookupValue(
                                             new LongStringDecoder(new long[] {1735472611776190054L, -8040109551119047221L}).toString()));
                    }	
                    labelStrings.add(Integer.toString(octave) + 
                                     new LongStringDecoder(new long[] {-3764022763928144438L, -836947641472181349L}).toString() +
                                     XmlLookupTable.lookupValue(
                                         new LongStringDecoder(new long[] {5679094836554951956L, 7287457030152755122L}).toString()));
                    labelStrings.add(Integer.toString(octave) + 
                                     new LongStringDecoder(new long[] {-3764022763928144438L, -836947641472181349L}).toString() +
                                     XmlLookupTable.lookupValue(
                                         new LongStringDecoder(new long[] {4923771287844029182L, 2696879309244501061L}).toString()));
                    labelStrings.add(Integer.toString(octave) + 
                                     new LongStringDecoder(new long[] {-3764022763928144438L, -836947641472181349L}).toString() +
                                     XmlLookupTable.lookupValue(
                                         new LongStringDecoder(new long[] {193676170084106822L, 5489201087054107054L}).toString()));
                    labelStrings.add(Integer.toString(octave) + 
                                     new LongStringDecoder(new long[] {-3764022763928144438L, -836947641472181349L}).toString() +
                                     XmlLookupTable.lookupValue(
                                         new LongStringDecoder(new long[] {-8570319689688338091L, -724461934270657500L}).toString()));
                    labelStrings.add(Integer.toString(octave) + 
                                     new LongStringDecoder(new long[] {-3764022763928144438L, -836947641472181349L}).toString() +
                                     XmlLookupTable.lookupValue(
                                         new LongStringDecoder(new long[] {-5020794392251139157L, -1890465290232521869L}).toString()));
                    labelStrings.add(Integer.toString(octave) + 
                                     new LongStringDecoder(new long[] {-3764022763928144438L, -836947641472181349L}).toString() +
                                     XmlLookupTable.lookupValue(
                                         new LongStringDecoder(new long[] {-7082059236325121095L, -7881893303787576646L}).toString()));
                    labelStrings.add(Integer.toString(octave) + 
                                     new LongStringDecoder(new long[] {-3764022763928144438L, -836947641472181349L}).toString() +
                                     XmlLookupTable.lookupValue(
                                         new LongStringDecoder(new long[] {-6829479166690040542L, 4464670009826090241L}).toString()));
                    labelStrings.add(Integer.toString(octave) + 
                                     new LongStringDecoder(new long[] {-3764022763928144438L, -836947641472181349L}).toString() +
                                     XmlLookupTable.lookupValue(
                                         new LongStringDecoder(new long[] {259290733896193512L, 1888691959447619131L}).toString()));
                }
                this.keyCombo.removeAllItems();
                for (int b1 = 0; b1 < labelStrings.size(); b1++)
                {
                    this.keyCombo.addItem((String)labelStrings.get(b1));
                }
                // Every row from the 127-row list exists in this 128-row list, so any earlier
                // valid selection is restored.
                if ((selectedDataIndex >= 0) && (selectedDataIndex < labelStrings.size()))
                {
                    this.keyCombo.setSelectedIndex(selectedDataIndex);
                }
            }
            // With a player set, the instrument moves to the channel's first track, replacing any
            // earlier choice, including passedNote.
            if (this.sequence != null)
                this.noteCombo.setSelectedIndex(this.sequence.getChannel(channelNum).getFirstTrack());
            // Updated after the key and instrument lists so the field reflects the channel those
            // lists were built for.
            this.channel = channelNum;
            return;
        }

        else if (evt.getSource() == this.statusCombo)
        {
            // The same looked-up text and suffix are written whichever status row is chosen.
            this.statusLabel.setText(XmlLookupTable.lookupValue(
                new LongStringDecoder(new long[] {8937808045816661533L, -8015292010728239820L}).toString()) +
                                     new LongStringDecoder(new long[] {4727337180891237187L, 1007712688518057942L}).toString());
        }
    }

    /**
     * Nothing happens on gaining focus; conversions run only when a field is left.
     */
    @Override
    public final void focusGained(FocusEvent evt)
    {
        return;
    }

    /**
     * Converts when focus leaves a time field or the tick field, without closing the dialog. For a
     * time field the other two are checked first, and if either is unparsable or out of range it
     * returns silently, since no combined time can be formed yet. Only the field just left raises
     * a message; after one, the time panel is rebuilt from the tick field and focus is pulled back
     * to that field.
     */
    @Override
    public final void focusLost(FocusEvent evt)
    {
        if (evt.getSource() == this.timeFields.minutesField)
        {
            // check the seconds and millis fields first
            int seconds;
            int millis;
            try
            {
                // The silent return leaves the message to whichever of these fields is left next.
                if (((seconds = (int)Float.parseFloat(this.timeFields.secondsField.getText())) < 0) || (seconds > 59))
                    return;
                if (((millis = (int)Float.parseFloat(this.timeFields.millisField.getText())) < 0) || (millis > 999))
                    return;
            }
            catch (NumberFormatException nfe)
            {
                return;
            }

            try
            {
                int minutes;
                // Minutes have no upper bound; only a value that truncates below 0 is refused.
                if ((minutes = (int)Float.parseFloat(this.timeFields.minutesField.getText())) < 0)
                {
                    DialogUtil.showMessage(XmlLookupTable.lookupValue(
                        new LongStringDecoder(new long[] {5715840392251090073L, -4188782950312136082L, 6991228328340791879L, -1836761058268491977L, 8301585273615369712L, -8289828452642746119L, 1980890442905066808L}).toString()) +
                                               new LongStringDecoder(new long[] {4030052503469109363L, -818358718051542919L}).toString(), 
                        XmlLookupTable.lookupValue(
                            new LongStringDecoder(new long[] {8557184323001070744L, -8628076098619975561L}).toString()), 
                        0);
                    // Restores the panel from the tick field, the last converted value, then
                    // returns focus to minutes so the entry must be corrected.
                    this.timeFields.setValue(Long.parseLong(this.tickField.getText()) * this.sequence.getSecondsPerTick());
                    this.timeFields.minutesField.grabFocus();
                    return;
                }
                // Valid path: the same conversion as in actionPerformed, but confirm is not
                // called, so the dialog stays open.
                double valueD = this.timeFields.getValue() / sequence.getSecondsPerTick();
                this.tickField.setText(Long.toString((long)ErrorLog.roundTo(valueD, 0)));
                this.timeFields.setValue(valueD * sequence.getSecondsPerTick());
                int commandIndex = this.channelCombo.getSelectedIndex();
                this.timeLabelField.setText(this.sequence.getChannel(commandIndex).getLabelAt((long)ErrorLog.roundTo(valueD, 0)));
            }
            catch (NumberFormatException nfe)
            {
                // Unparsable text gets a different message from an out-of-range value, then the
                // same restore and refocus.
                DialogUtil.showMessage(
                    XmlLookupTable.lookupValue(
                        new LongStringDecoder(new long[] {3687800786282780110L, -7572750040272854073L, 5204582561048598097L, -7761439133703106343L, -9171107101518682733L}).toString()), 
                    XmlLookupTable.lookupValue(
                        new LongStringDecoder(new long[] {-9133192640860916215L, -5258244384996272660L}).toString()), 
                    0);
                this.timeFields.setValue(Long.parseLong(this.tickField.getText()) * this.sequence.getSecondsPerTick());
                this.timeFields.minutesField.grabFocus();
                return;
            }
        }
        else
        if (evt.getSource() == this.timeFields.secondsField)
        {
            // check the minutes and millis fields first
            int minutes, millis;
            // Minutes and milliseconds must be valid before the seconds field is judged.
            try
            {
                if ((minutes = (int)Float.parseFloat(this.timeFields.minutesField.getText())) < 0)
                    return;
                if (((millis = (int)Float.parseFloat(this.timeFields.millisField.getText())) < 0) || (millis > 999))
                    return;
            }
            catch (NumberFormatException nfe)
            {
                return;
            }

            try
            {
                int seconds;
                // Seconds outside 0..59 after truncation are refused with a message built from
                // several looked-up parts.
                if (((seconds = (int)Float.parseFloat(this.timeFields.secondsField.getText())) < 0) || (seconds > 59))
                {
                    DialogUtil.showMessage(
                        XmlLookupTable.lookupValue(
                            new LongStringDecoder(new long[] {-5514380232396227054L, 7899709093592219637L, 7167391672113457782L, 3407697309522545443L, 831247718239116854L}).toString()) +
                                               new LongStringDecoder(new long[] {3714440777722003483L, -4218537336927580340L}).toString() +
                                               XmlLookupTable.lookupValue(
                                                   new LongStringDecoder(new long[] {-6484325373170706056L, -3434481900328524570L}).toString()) +
                                               new LongStringDecoder(new long[] {8630219900755523071L, 1993664122611450110L}).toString(),
                        XmlLookupTable.lookupValue(
                            new LongStringDecoder(new long[] {8557184323001070744L, -8628076098619975561L}).toString()),
                        0);
                    this.timeFields.setValue(Long.parseLong(this.tickField.getText()) * this.sequence.getSecondsPerTick());
                    this.timeFields.secondsField.grabFocus();
                    return;
                }
                // Same conversion and label refresh as for the minutes field.
                double valueD = this.timeFields.getValue() / sequence.getSecondsPerTick();
                this.tickField.setText(Long.toString((long)ErrorLog.roundTo(valueD, 0)));
                this.timeFields.setValue(valueD * sequence.getSecondsPerTick());
                int commandIndex = this.channelCombo.getSelectedIndex();
                this.timeLabelField.setText(this.sequence.getChannel(commandIndex).getLabelAt((long)ErrorLog.roundTo(valueD, 0)));
            }
            catch (NumberFormatException nfe)
            {
                DialogUtil.showMessage(
                    XmlLookupTable.lookupValue(
                        new LongStringDecoder(new long[] {3687800786282780110L, -7572750040272854073L, 5204582561048598097L, -7761439133703106343L, -9171107101518682733L}).toString()),
                    XmlLookupTable.lookupValue(
                        new LongStringDecoder(new long[] {-9133192640860916215L, -5258244384996272660L}).toString()),
                    0);
                this.timeFields.setValue(Long.parseLong(this.tickField.getText()) * this.sequence.getSecondsPerTick());
                this.timeFields.secondsField.grabFocus();
                return;
            }
        }
        else if (evt.getSource() == this.timeFields.millisField)
        {
            // check the minutes and seconds fields first
            int minutes, seconds;
            // Minutes and seconds must be valid before the milliseconds field is judged.
            try
            {
                if ((minutes = (int)Float.parseFloat(this.timeFields.minutesField.getText())) < 0)
                    return;
                if (((seconds = (int)Float.parseFloat(this.timeFields.secondsField.getText())) < 0) || (seconds > 59))
                    return;
            }
            catch (NumberFormatException nfe)
            {
                return;
            }

            try
            {
                int millis;
                // Milliseconds outside 0..999 after truncation are refused; the message differs
                // from the seconds one only in its last part.
                if (((millis = (int)Float.parseFloat(this.timeFields.millisField.getText())) < 0) || (millis > 999))
                {
                    DialogUtil.showMessage(
                        XmlLookupTable.lookupValue(
                            new LongStringDecoder(new long[] {-5514380232396227054L, 7899709093592219637L, 7167391672113457782L, 3407697309522545443L, 831247718239116854L}).toString()) +
                                               new LongStringDecoder(new long[] {3714440777722003483L, -4218537336927580340L}).toString() +
                                               XmlLookupTable.lookupValue(
                                                   new LongStringDecoder(new long[] {-6484325373170706056L, -3434481900328524570L}).toString()) +
                                               new LongStringDecoder(new long[] {7861484157564964355L, -5078869370282673160L}).toString(),
                        XmlLookupTable.lookupValue(
                            new LongStringDecoder(new long[] {8557184323001070744L, -8628076098619975561L}).toString()),
                        0);
                    this.timeFields.setValue(Long.parseLong(this.tickField.getText()) * this.sequence.getSecondsPerTick());
                    this.timeFields.millisField.grabFocus();
                    return;
                }

                // Same conversion and label refresh as for the other time fields.
                double valueD = this.timeFields.getValue() / sequence.getSecondsPerTick();
                this.tickField.setText(Long.toString((long)ErrorLog.roundTo(valueD, 0)));
                this.timeFields.setValue(valueD * sequence.getSecondsPerTick());
                int commandIndex = this.channelCombo.getSelectedIndex();
                this.timeLabelField.setText(this.sequence.getChannel(commandIndex).getLabelAt((long)ErrorLog.roundTo(valueD, 0)));
            }
            catch (NumberFormatException nfe)
            {
                DialogUtil.showMessage(
                    XmlLookupTable.lookupValue(
                        new LongStringDecoder(new long[] {3687800786282780110L, -7572750040272854073L, 5204582561048598097L, -7761439133703106343L, -9171107101518682733L}).toString()),
                    XmlLookupTable.lookupValue(
                        new LongStringDecoder(new long[] {-9133192640860916215L, -5258244384996272660L}).toString()),
                    0);
                this.timeFields.setValue(Long.parseLong(this.tickField.getText()) * this.sequence.getSecondsPerTick());
                this.timeFields.millisField.grabFocus();
                return;
            }
        }
        else
        if (evt.getSource() == this.tickField)
        {
            // The tick field is restored from the time panel rather than the other way round,
            // since here the tick field is the one in error.
            long tick;
            try
            {
                tick = Long.parseLong(this.tickField.getText());
            }
            catch (NumberFormatException nfe)
            {
                DialogUtil.showMessage(
                    XmlLookupTable.lookupValue(
                        new LongStringDecoder(new long[] {3687800786282780110L, -7572750040272854073L, 5204582561048598097L,
                                                          -7761439133703106343L, -9171107101518682733L}).toString()),
                    XmlLookupTable.lookupValue(
                        new LongStringDecoder(new long[] {-9133192640860916215L, -5258244384996272660L}).toString()),
                    0);
                // The tick is rebuilt from the panel by a plain cast, which truncates: at 0.25
                // seconds per tick a panel value of 1.7 gives 6.8 and the field shows 6, unlike
                // the time-field branches that go through ErrorLog.roundTo.
                double valueD = this.timeFields.getValue() / sequence.getSecondsPerTick();
                this.tickField.setText(Long.toString((long)valueD));
                this.tickField.grabFocus();
                return;
            }
            // A negative tick gets its own message and title, then the same restore by truncation
            // and refocus.
            if (tick < 0)
            {
                DialogUtil.showMessage(
                    XmlLookupTable.lookupValue(
                        new LongStringDecoder(new long[] {6185951841592407464L, 2795061176392312152L, -7799028964396611069L, -5284066512690971137L, 4963982746195330375L, 3125965866845186364L, 4690190426466003030L}).toString()) +
                        new LongStringDecoder(new long[] {6537581057084411410L, 5360865999525486621L}).toString(),
                    XmlLookupTable.lookupValue(
                        new LongStringDecoder(new long[] {3133111222005927879L, -500384770592381821L}).toString()),
                    0);
                double valueD = this.timeFields.getValue() / sequence.getSecondsPerTick();
                this.tickField.setText(Long.toString((long)valueD));
                this.tickField.grabFocus();
                return;
            }
            // Valid tick: the time panel is set to tick times seconds per tick and the label is
            // read at the typed tick on the selected channel.
            double valueD = tick * sequence.getSecondsPerTick();
            this.timeFields.setValue(valueD);
            int commandIndex = this.channelCombo.getSelectedIndex();
            this.timeLabelField.setText(this.sequence.getChannel(commandIndex).getLabelAt(tick));
        }
        return;
    }
}
