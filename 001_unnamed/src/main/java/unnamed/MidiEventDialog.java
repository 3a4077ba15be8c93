/*
 * Builds a dialog for editing one MIDI event: its position, shown both as a tick count in
 * tickField and as a time value in the minute, second and millisecond fields of a TimeInputPanel,
 * plus the channel and second data byte of control-change messages. The constructor lays out three
 * panels and loads the fields from the event. actionPerformed and focusLost keep the tick field
 * and the time fields in step by dividing or multiplying by ticksPerUnit. applyEdits checks every
 * field, may ask before moving an event off tick 0, then writes the tick and message back into the
 * same MidiEvent object, sets confirmed and disposes the dialog; callers afterwards read
 * confirmed, promptOnChange and trackCombo.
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
import javax.sound.midi.MidiEvent;
import javax.sound.midi.ShortMessage;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SpinnerNumberModel;
import javax.swing.WindowConstants;

/**
 * The dialog registers itself as the action and focus listener of its buttons, channel combo and
 * position fields, so each handler below dispatches on the event source.
 */
public final class MidiEventDialog extends JDialog
    implements ActionListener, FocusListener {

    private JComboBox typeCombo;
    /**
     * Public, and the constructor selects the track passed in, so callers can read the chosen
     * track index from it after the dialog closes; applyEdits itself never reads it.
     */
    public JComboBox  trackCombo;
    JButton       okButton;
    JButton       cancelButton;

    TimeInputPanel tickTimeFields;
    JTextField     tickField;
    JComboBox      channelCombo;
    private JLabel hintLabel;
    JSpinner       velocitySpinner;

    /**
     * The event being edited. applyEdits changes its tick and message in place, so the caller's
     * own object is what changes.
     */
    private MidiEvent midiEvent;
    /**
     * Read by applyEdits to decide whether to ask before moving an event off tick 0, and
     * overwritten there from the dialog's checkbox, so callers can carry the new setting forward.
     */
    public  boolean   promptOnChange;

    /**
     * Stays false unless applyEdits completes; cancel sets it false explicitly.
     */
    public  boolean      confirmed;

    /**
     * Factor from ticks to the time value held by tickTimeFields: time = tick * ticksPerUnit, tick
     * = time / ticksPerUnit. For example 960 ticks with a factor of 0.5 shows 480.
     */
    private double       ticksPerUnit;

    /**
     * True only when the event was loaded at tick 0; applyEdits uses it to detect a move away from
     * that tick.
     */
    private boolean      atTickZero;

    /**
     * Parallel to statusNames: index i of the type combo shows statusNames[i] and stands for
     * statusCodes[i], a status byte with the channel nibble cleared.
     */
    private Vector       statusCodes;
    private Vector       statusNames;

    /**
     * The track argument must be a valid index into tracks, whose entries are cast to String. The
     * event's message, when an event is given, is cast to ShortMessage. A null event leaves the
     * position, channel and velocity fields at their defaults.
     */
    public MidiEventDialog(MidiEvent event, int track, Vector tracks,
                           double ticksPerUnit, boolean prompt,
                           JFrame parent) {

        super(parent);

        // These action objects receive the dialog so they can act on it; the cancel button's key
        // bindings below hand them to Swing.
        ParamCancelAction pca = new ParamCancelAction(this);
        ParamOkAction poa = new ParamOkAction(this);

        setTitle(XmlLookupTable.lookupValue(new LongStringDecoder(new long []  {
            -6914533240625402754L,-8992204996513162397L}).toString()));
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        GridBagConstraints constraints;
        GridBagLayout layout;

        layout = new GridBagLayout();
        constraints = new GridBagConstraints();
        getContentPane().setLayout(layout);

        // Both vectors grow to 7 + 15 + 1 = 23 entries, so the fallback entry sits at index 22.
        statusCodes = new Vector(0);
        statusNames = new Vector(0);

        // The first 7 entries come from one pair of ConfigTables arrays; the arrays must hold at
        // least 7 entries or this loop throws.
        for (int i = 0; i < 7; i++) {

            statusCodes.add(Integer.valueOf(ConfigTables.steps[i]));
            statusNames.add(ConfigTables.labels[i]);
        }

        // The next 15 entries come from a second pair of arrays, appended after the first 7.
        for (int i = 0; i < 15; i++) {

            statusCodes.add(Integer.valueOf(ConfigTables.codes[i]));
            statusNames.add(ConfigTables.names[i]);
        }

        // last entry is the fallback for unrecognised status bytes
        statusCodes.add(Integer.valueOf(0));
        // The code 0 paired with this name marks the fallback; the search loop below never
        // compares against it, it only lands there when nothing else matched.
        statusNames.add(XmlLookupTable.lookupValue(new LongStringDecoder(new long []  {
            4425004447036545472L,-2188523269795656433L}).toString()));

        JPanel test1;

        {
            test1 = new JPanel();
            GridBagLayout layout2 = new GridBagLayout();
            GridBagConstraints constraints2 = new GridBagConstraints();
            test1.setLayout(layout2);

            // The label text is a looked-up string followed by a decoded suffix, a pattern
            // repeated for every row label in this dialog.
            JLabel label = new JLabel(
                XmlLookupTable.lookupValue(new LongStringDecoder(new long []  {
                -5809317502459250855L,-879542986330203907L,-627796529082304L}).toString()) +
                new LongStringDecoder(new long []  {
                8870214973618497274L,3288454424039465977L}).toString());

            // One constraints object is reused for every cell of this panel.
            // GridBagLayout.setConstraints stores a copy, so later changes do not alter cells
            // already placed, but each field set here carries over to the next cell unless it is
            // reset.
            constraints2.gridx = 0;
            constraints2.gridy = 0;
            constraints2.anchor = GridBagConstraints.NORTHWEST;
            constraints2.fill = GridBagConstraints.HORIZONTAL;
            layout2.setConstraints(label, constraints2);
            test1.add(label);

            // The combo only shows the message type; it is disabled and applyEdits never changes
            // the status nibble that encodes the type.
            typeCombo = new JComboBox(statusNames);
            typeCombo.setEnabled(false);

            typeCombo.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long []  {
                5161612453385434823L,8441781735662466669L,8715835200587974784L}).toString()));
            constraints2.gridx = 1;
            constraints2.weightx = 1.0;
            constraints2.insets.left = 5;
            layout2.setConstraints(typeCombo, constraints2);
            test1.add(typeCombo);

            JLabel c = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long []  {
                -8497260669529373935L,2321252057939306473L}).toString())
                + new LongStringDecoder(new long []  {
                -1028790346940370933L,-4688379893905141021L}).toString());

            // weightx and the left inset are reset here because the previous cell left them at 1.0
            // and 5.
            constraints2.gridx = 0;
            constraints2.gridy = 1;
            constraints2.weightx = 0.0;
            constraints2.insets.left = 0;
            constraints2.insets.top = 5;
            layout2.setConstraints(c, constraints2);
            test1.add(c);

            // The track names are copied into an array in the order of the vector, so combo index
            // i matches tracks.get(i).
            String [] trackVal = new String[tracks.size()];

            for (int i = 0; i < trackVal.length; i++) {
                trackVal[i] = (String)tracks.get(i);
            }

            trackCombo = new JComboBox(trackVal);

            trackCombo.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long []  {
                195817798805057337L,-7551060995557166797L,-8803156150462829459L,
                -2074676864772565180L,4125931053344608312L,1570081013900876024L,
                2260696164537912325L}).toString()));
            constraints2.gridx = 1;
            constraints2.weightx = 1.0;
            constraints2.insets.left = 5;
            layout2.setConstraints(trackCombo, constraints2);
            test1.add(trackCombo);

        }

        JPanel test2;

        {
            test2 = new JPanel();
            GridBagLayout layout2 = new GridBagLayout();
            GridBagConstraints constraints2 = new GridBagConstraints();
            test2.setLayout(layout2);

            // OK runs applyEdits through actionPerformed; the dialog closes only if every field
            // checks out.
            okButton = new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long []  {
                -1654572022291176884L,-1649818060195938445L}).toString()));
            okButton.addActionListener(this);

            constraints2.gridx = 0;
            constraints2.gridy = 0;
            constraints2.weightx = 1.0;
            constraints2.weighty = 1.0;
            constraints2.fill = GridBagConstraints.HORIZONTAL;
            constraints2.anchor = GridBagConstraints.NORTH;
            layout2.setConstraints(okButton, constraints2);
            test2.add(okButton);

            cancelButton = new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long []  {
                -7141740455356834043L,3416570035650639700L}).toString()));
            cancelButton.addActionListener(this);
            // Keystrokes pressed anywhere in the focused window are bound on the cancel button;
            // this first binding maps its key name to an action key whose action is the
            // ParamCancelAction instance.
            cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(new LongStringDecoder(new long []  {
                -1989178359882562113L,1861932053226071372L}).toString()),
                new LongStringDecoder(new long []  {
                1057902923415819109L,5035687656941843060L,5787676468387421510L}).toString());

            cancelButton.getActionMap().put(new LongStringDecoder(new long []  {
                1057902923415819109L,5035687656941843060L,5787676468387421510L}).toString(),
                pca);

            // A second window-wide keystroke on the same button is mapped to the ParamOkAction
            // instance, so both bindings live in the cancel button's input and action maps.
            cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(new LongStringDecoder(new long []  {
                3056321961748962639L,4771334500291951109L}).toString()),
                new LongStringDecoder(new long []  {
                -5902346023845788558L,2495689099169058954L,-8213126741647803254L}).toString());

            cancelButton.getActionMap().put(new LongStringDecoder(new long []  {
                -5902346023845788558L,2495689099169058954L,-8213126741647803254L}).toString(),
                poa);

            // Only gridy and the top inset change, so cancel stacks under OK with the same fill
            // and weights.
            constraints2.gridy = 1;
            constraints2.insets.top = 5;
            layout2.setConstraints(cancelButton, constraints2);
            test2.add(cancelButton);

        }

        JPanel test3;

        {
            test3 = new JPanel();
            GridBagLayout layout2 = new GridBagLayout();
            GridBagConstraints constraints2 = new GridBagConstraints();
            test3.setLayout(layout2);

            JLabel label = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long []  {
                -1662444925666436323L,-2963532111326817543L}).toString())
                + new LongStringDecoder(new long []  {
                1218515345855791223L,-2336361987347786572L}).toString());

            constraints2.gridx = 0;
            constraints2.gridy = 0;
            constraints2.anchor = GridBagConstraints.NORTHWEST;
            constraints2.fill = GridBagConstraints.HORIZONTAL;
            constraints2.weightx = 0.0;
            layout2.setConstraints(label, constraints2);
            test3.add(label);

            // The panel's three text fields share this dialog as listener: pressing Enter in one
            // goes to actionPerformed, leaving one goes to focusLost.
            tickTimeFields = new TimeInputPanel();

            tickTimeFields.minutesField.addActionListener(this);

            tickTimeFields.secondsField.addActionListener(this);

            tickTimeFields.millisField.addActionListener(this);

            tickTimeFields.minutesField.addFocusListener(this);

            tickTimeFields.secondsField.addFocusListener(this);

            tickTimeFields.millisField.addFocusListener(this);

            tickTimeFields.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long []  {
                2681211310457679433L,5919494630835528799L,-8063963307519934112L,
                4684741676349887193L,1679576973390887404L}).toString()));
            constraints2.gridx = 1;
            constraints2.weightx = 1.0;
            constraints2.insets.left = 5;
            layout2.setConstraints(tickTimeFields, constraints2);
            test3.add(tickTimeFields);

            JLabel label2 = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long []  {
                -8621935107223077617L,8999323732001222067L}).toString())
                + new LongStringDecoder(new long []  {
                1913440135328495637L,-811641709577215733L}).toString());

            constraints2.gridx = 2;
            constraints2.weightx = 0.0;
            constraints2.insets.left = 10;
            layout2.setConstraints(label2, constraints2);
            test3.add(label2);

            // The combo's index, not its text, is the channel value: index n is written into the
            // low nibble of the status byte.
            channelCombo = new JComboBox(ConfigTables.prefixedNames);

            channelCombo.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long []  {
                1391016587696038703L,-1721882908574588246L,-1435994033332324006L,
                -1994030960986992323L,-5888496112378508102L,5048041202363772340L,
                -4435755576854186639L}).toString()));
            // A prototype value makes Swing size the combo from this string instead of measuring
            // every item.
            channelCombo.setPrototypeDisplayValue("XXXXXXXXXXXX");
            // Changing the channel only swaps the hint text shown next to the tick field; the
            // channel itself is read in applyEdits.
            channelCombo.addActionListener(this);
            constraints2.gridx = 3;
            constraints2.weightx = 1.0;
            constraints2.insets.left = 5;
            layout2.setConstraints(channelCombo, constraints2);
            test3.add(channelCombo);

            JLabel label3 = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long []  {
                -4839446422328311819L,-1755869844153082995L}).toString())
                + new LongStringDecoder(new long []  {
                7084402797906092266L,-1284393112575371884L}).toString());

            constraints2.gridx = 0;
            constraints2.gridy = 1;
            constraints2.weightx = 0.0;
            constraints2.insets.left = 0;
            constraints2.insets.top = 5;
            layout2.setConstraints(label3, constraints2);
            test3.add(label3);

            // Starts empty and is filled from the event; with a null event it stays empty, so
            // applyEdits fails to parse it and keeps the dialog open.
            tickField = new JTextField("");

            tickField.addActionListener(this);

            tickField.addFocusListener(this);

            tickField.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long []  {
                2896545669181439355L,-1253587307370602014L,8092851455155363797L,
                63825415503522453L,4682794459264962322L}).toString()));
            constraints2.gridx = 1;
            constraints2.weightx = 1.0;
            constraints2.insets.left = 5;
            layout2.setConstraints(tickField, constraints2);
            test3.add(tickField);

            // Same looked-up text that actionPerformed puts back when a channel index other than 9
            // is chosen.
            hintLabel = new JLabel(
                "(" + XmlLookupTable.lookupValue(new LongStringDecoder(new long []  {
                4600975681853498771L,4962915836891822838L}).toString()) + ")");

            constraints2.gridx = 3;
            constraints2.weightx = 1.0;
            constraints2.insets.left = 5;
            layout2.setConstraints(hintLabel, constraints2);
            test3.add(hintLabel);

            JLabel c = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long []  {
                2271719777428093702L,5590647814088132162L}).toString())
                + new LongStringDecoder(new long []  {
                6060172844211115382L,1103710615502517322L}).toString());

            constraints2.gridx = 0;
            constraints2.gridy = 2;
            constraints2.weightx = 0.0;
            constraints2.insets.left = 0;
            constraints2.insets.top = 5;
            constraints2.insets.bottom = 5;
            layout2.setConstraints(c, constraints2);
            test3.add(c);

            // Range 0 to 127 in steps of 1, the range of a MIDI data byte, so the spinner cannot
            // produce a value setMessage would reject; it starts at 0.
            SpinnerNumberModel snm = new SpinnerNumberModel(0, 0,
                                               127, 1);
            velocitySpinner = new JSpinner(snm);

            velocitySpinner.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long []  {
                -426426591636945336L,-6079604158528078479L,-1379809963643563300L}).toString()));
            constraints2.gridx = 1;
            constraints2.weightx = 1.0;
            constraints2.insets.left = 5;
            layout2.setConstraints(velocitySpinner, constraints2);
            test3.add(velocitySpinner);

        }

        // The content pane grid: the type and track panel at (0,0), the button panel to its right
        // at (1,0), and the position panel at (0,1) under the first.
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.insets.top = 5;
        constraints.insets.left = 5;
        constraints.weightx = 1.0;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        layout.setConstraints(test1, constraints);
        getContentPane().add(test1);

        // The right inset set here is cleared again before the third panel is placed.
        constraints.gridx = 1;
        constraints.weightx = 0.0;
        constraints.insets.right = 5;
        layout.setConstraints(test2, constraints);
        getContentPane().add(test2);

        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.weightx = 1.0;
        constraints.insets.right = 0;
        layout.setConstraints(test3, constraints);
        getContentPane().add(test3);

        // Focus traversal order is delegated to ParamFocusPolicy, built with this dialog and the
        // value 0.
        setFocusTraversalPolicy(new ParamFocusPolicy(this, (byte) 0));

        // JComboBox throws IllegalArgumentException if track is below -1 or not less than the
        // number of tracks.
        trackCombo.setSelectedIndex(track);

        midiEvent = event;
        promptOnChange = prompt;

        this.ticksPerUnit = ticksPerUnit;

        // Cleared first so that a null event never counts as being at tick 0.
        atTickZero = false;

        if (midiEvent != null) {

            // Both views of the position are set from the same tick: for example tick 480 with
            // factor 2.0 puts 960.0 into the time fields and "480" into tickField.
            tickTimeFields.setValue(midiEvent.getTick() * ticksPerUnit);
            tickField.setText(Long.toString(midiEvent.getTick()));

            if (midiEvent.getTick() == 0) {
                atTickZero = true;
            }

            // A cast, so a message that is not a ShortMessage throws here.
            ShortMessage message = (ShortMessage)midiEvent.getMessage();
            int status = midiEvent.getMessage().getStatus();
            // status byte without the channel nibble
            int statusMasked = status & 0xF0;

            // Linear search stopping one short of the last entry, so an unmatched status leaves i
            // at the fallback index. For example, a masked status found at index 3 stops the loop
            // there, while one found nowhere ends with i equal to size - 1.
            int i = 0;

            while (i < statusCodes.size() - 1) {
                if (statusMasked ==
                    ((Integer)statusCodes.get(i)).intValue()) {
                    break;
                }
                i++;
            }

            typeCombo.setSelectedIndex(i);

            // Landing on the fallback index means the status matched no table entry, so a warning
            // is shown while the dialog still opens.
            if (i == statusCodes.size() - 1) {
                DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long []  {
                    908325054588860367L,-1581753221908777001L,-7319530859420495875L,
                    6249499899858333266L,1897068952730640527L}).toString()),
                    XmlLookupTable.lookupValue(new LongStringDecoder(new long []  {
                    1277376792063618025L,6834869036625208480L}).toString()),
                    JOptionPane.WARNING_MESSAGE);

            }

            // 0xB0 is the control-change type; only it loads the channel and possibly the data
            // byte, other types leave both controls at their defaults.
            if (statusMasked == 0xB0) {

                // The low nibble 0 to 15 is used directly as the combo index, so the combo's item
                // order must match channel numbers.
                channelCombo.setSelectedIndex((status & 0x0F) );

                // Controller 0x0A is the pan controller; its value goes into the spinner, which
                // applyEdits writes back only for this controller.
                if (message.getData1() == 0x0A) {

                    velocitySpinner.setValue(Integer.valueOf(message.getData2()));

                } else {

                    // Other controllers keep their data bytes untouched; only a log entry records
                    // that the spinner was not loaded.
                    ErrorLog.logMessage(new LongStringDecoder(new long []  {
                        4002987487533752638L,-8519640802082859561L,5073872956743580301L,
                        -8366855828542528369L,8767458300569869623L,-2429006613570542951L,
                        -1840101919808178796L,-5067537693988033837L,-2179983575889292590L,
                        7473789533374440864L}).toString());
                }

            } else {

                // Non-control-change messages are logged and keep channel and data bytes as
                // loaded, since applyEdits only rewrites control changes.
                ErrorLog.logMessage(new LongStringDecoder(new long []  {
                    29678808436081779L,566769459013774306L,-8793094650614847272L,
                    -4299574671717920707L,5389045449783783974L,4024371392513789377L,
                    3747231265610907441L,7751421513839651344L,-8696110308095248858L}).toString());

            }

        } else {

            // A null event is only logged; the dialog is still built and shown with empty position
            // fields.
            ErrorLog.logMessage(new LongStringDecoder(new long []  {
                4576959912969645042L,3024741437079091789L,1283862756798107554L,
                6116751271508054793L,-1303165239601938888L,-570715198731372157L,
                -6058874588811606588L,2897324044667604456L}).toString());
        }

        // Sizes the dialog to its preferred layout once all fields hold their initial values.
        pack();

    }

    /**
     * Checks every field in a fixed order (minutes, seconds, milliseconds, tick) and returns early
     * on the first failure, leaving the dialog open, confirmed unchanged and focus moved. The time
     * fields are only checked; the tick written to the event comes from tickField alone.
     */
    final void applyEdits() {

        int minutes = 0;
        int seconds = 0;
        int millis = 0;
        long absoluteTick = 0;

        // The text is parsed as a float and truncated, so "2.9" counts as 2 and passes; only
        // negative or unparsable minutes fail.
        try {

            minutes = (int)
                Float.parseFloat(tickTimeFields.minutesField.getText());

            if (minutes < 0) {

                tickField.grabFocus();
                return;
            }

        } catch (NumberFormatException e) {

            tickField.grabFocus();
            return;
        }

        // Seconds must truncate to 0 through 59; for example "59.5" becomes 59 and passes, "60"
        // fails.
        try {

            seconds = (int)
                Float.parseFloat(tickTimeFields.secondsField.getText());

            if (seconds < 0 || seconds > 59) {

                tickField.grabFocus();
                return;
            }

        } catch (NumberFormatException e) {

            tickField.grabFocus();
            return;
        }

        // Milliseconds must truncate to 0 through 999.
        try {

            millis = (int)
                Float.parseFloat(tickTimeFields.millisField.getText());

            if (millis < 0 || millis > 999) {

                tickField.grabFocus();
                return;
            }

        } catch (NumberFormatException e) {

            tickField.grabFocus();
            return;
        }

        // A failure in the tick field moves focus to the minutes field, the reverse of the
        // time-field checks above.
        try {

            absoluteTick = Long.parseLong(tickField.getText());

        } catch (NumberFormatException e) {

            tickTimeFields.minutesField.grabFocus();
            return;
        }

        if (absoluteTick < 0) {

            tickTimeFields.minutesField.grabFocus();
            return;
        }

        // Asks only when the event started at tick 0, is moving elsewhere and prompting is on; an
        // event not at tick 0 can be moved to 0 without a prompt.
        if (atTickZero && absoluteTick != 0) {

            if (promptOnChange) {

                JCheckBox noPrompt = new JCheckBox(XmlLookupTable.lookupValue(new LongStringDecoder(new long []  {
                    4044677760826010873L,-4735831591219758928L,-3243087220615561262L,
                    8919771839344493764L,-9208676466159256950L}).toString()));


                String message = XmlLookupTable.lookupValue(new LongStringDecoder(new long []  {
                    -1552156786445120122L,85962543032187122L,-2046199426993174887L,
                    -4879711466742751364L,2264600096671632552L,-5794847453462136247L,
                    3797288261189585980L,3659238026167385028L,-3678462770741502334L}).toString()) +
                    new LongStringDecoder(new long []  {
                    8160149351120525039L,-1959999360274523275L}).toString()+
                    XmlLookupTable.lookupValue(new LongStringDecoder(new long []  {
                    7579391622966085120L,5311941967028551301L,4131286215764774978L,
                    5358770401151742702L}).toString());

                // The message and the checkbox are passed together as the dialog's content, so the
                // checkbox appears inside the prompt.
                Object [] params = { message, noPrompt };

                Object [] buttonlabels = { XmlLookupTable.lookupValue(new LongStringDecoder(new long []  {
                    -7163989963092755232L,3970782887572817223L}).toString()),
                    XmlLookupTable.lookupValue(new LongStringDecoder(new long []  {
                    3896849180278321199L,7619953638012813565L}).toString()) };

                // The second button label is also the initial choice of the prompt.
                int res = DialogUtil.showOptions(params,
                    XmlLookupTable.lookupValue(new LongStringDecoder(new long []  {
                    2778920886323738477L,-9019723905873652324L}).toString()),
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.WARNING_MESSAGE, null, buttonlabels,
                    buttonlabels[1]);

                // The checkbox's state is stored even if the move is then declined.
                promptOnChange = noPrompt.isSelected();

                // A result of 1, the second button, returns without changing the event and leaves
                // the dialog open.
                if (res == 1) {
                    return;
                }
            }
        }

        // The tick is written before the message is rebuilt; if setMessage then fails, the new
        // tick is kept and the dialog still closes as confirmed.
        midiEvent.setTick(absoluteTick);

        // The message object is changed in place, so the event keeps the same message instance.
        ShortMessage smess = (ShortMessage)midiEvent.getMessage();
        int statuss = smess.getStatus();
        // Keeps the message type in the high nibble and puts the chosen channel index in the low
        // nibble. For example, 0xB3 with index 5 gives 0xB5. If no channel is selected the index
        // is -1, which would corrupt the type nibble. Only control changes, whose channel was
        // loaded into the combo, take the channel from it.
        boolean controlChange = (statuss & 0xF0) == 0xB0;
        if (controlChange) {
            statuss = (statuss & 0xF0) + channelCombo.getSelectedIndex();
        }

        // The first data byte (for example the controller number) is kept as is; the second
        // byte comes from the spinner only for the pan controller, whose value was loaded into it.
        int data1 = smess.getData1();
        int data2 = (controlChange && data1 == 0x0A)
            ? ((Integer)velocitySpinner.getValue()).intValue() : smess.getData2();

        // The status and data bytes are set together so the message is checked as a whole.
        try {
           smess.setMessage(statuss, data1, data2);

        } catch (InvalidMidiDataException ime) {

            ErrorLog.logMessage(new LongStringDecoder(new long []  {
                2415144949814289843L,-4451994465645032467L,2036898012699272604L,
                2618860741383026579L,-1389705083703231496L,-3515701923883521468L,
                -3180645711175316455L,2803026066093650531L,-7431486659719999723L}).toString()
                               + ime);
        }

        // Reached on every path past the checks, including after a logged setMessage failure.
        confirmed = true;
        dispose();
        return;
    }

    /**
     * Dispatches on the event source: the two buttons, the channel combo, the three time fields
     * (Enter pressed) and the tick field. Every position branch that gets past its own check ends
     * by calling applyEdits, so pressing Enter in a valid field confirms the whole dialog.
     */
    @Override
    public final void actionPerformed(ActionEvent e) {

        if (e.getSource() == okButton) {

            applyEdits();

        } else if (e.getSource() == cancelButton) {

            // Cancel leaves the event as it was, since only applyEdits writes to it.
            confirmed = false;
            dispose();

        } else if (e.getSource() == channelCombo) {

            // The index can be -1 when nothing is selected, in which case the hint is left as it
            // is.
            int selected = channelCombo.getSelectedIndex();

            if (selected >= 0) {

                // Channel index 9 gets its own hint text; every other index restores the text set
                // up in the constructor.
                if (selected == 9) {

                    hintLabel.setText(
                        "(" + XmlLookupTable.lookupValue(new LongStringDecoder(new long []  {
                        3428076198649919711L,-7030701508482635224L,2021322138362616298L}).toString()) + ")");

                } else {

                    hintLabel.setText(
                        "(" + XmlLookupTable.lookupValue(new LongStringDecoder(new long []  {
                        4600975681853498771L,4962915836891822838L}).toString())+ ")");
                }
            }

        } else if (e.getSource() == tickTimeFields.minutesField) {

            // Before confirming, the minutes entry is turned into a tick: for example a time value
            // of 1.5 with factor 0.01 gives 150.0, written to tickField as 150.
            try {

                int minutes = (int)Float.parseFloat(
                                   tickTimeFields.minutesField.getText());
                if (minutes < 0) {
                    tickField.grabFocus();
                    return;
                }

                // getValue combines all three time fields, so the other two fields take part even
                // though only minutes was checked here.
                double floatVal = tickTimeFields.getValue();
                floatVal = floatVal / ticksPerUnit;

                // The tick text is the result of ErrorLog.roundTo with 0 places, cast to long.
                tickField.setText(Long.toString(
                    (long)ErrorLog.roundTo(floatVal, 0)));

                // The time fields are rewritten from the unrounded quotient, not from the tick
                // just shown, so they keep any fraction of a tick.
                tickTimeFields.setValue(floatVal * ticksPerUnit);

            }
            catch (NumberFormatException ex) {
                tickField.grabFocus();
            }

            // Called even after a parse failure; applyEdits then finds the same bad field, moves
            // focus and keeps the dialog open.
            applyEdits();

        } else if (e.getSource() == tickTimeFields.secondsField) {

            // Same conversion as the minutes branch, gated on seconds truncating to 0 through 59.
            try {

                int seconds = (int)Float.parseFloat(
                                   tickTimeFields.secondsField.getText());
                if (seconds < 0 || seconds > 59) {
                    tickField.grabFocus();
                    return;
                }

                double floatVal = tickTimeFields.getValue();
                floatVal = floatVal / ticksPerUnit;

                tickField.setText(Long.toString(
                    (long)ErrorLog.roundTo(floatVal, 0)));

                tickTimeFields.setValue(floatVal * ticksPerUnit);

            }
            catch (NumberFormatException ex) {
                tickField.grabFocus();
            }

            applyEdits();

        } else if (e.getSource() == tickTimeFields.millisField) {

            // Same conversion as the minutes branch, gated on milliseconds truncating to 0 through
            // 999.
            try {

                int millis = (int)Float.parseFloat(
                                   tickTimeFields.millisField.getText());
                if (millis < 0 || millis > 999) {
                    tickField.grabFocus();
                    return;
                }

                double floatVal = tickTimeFields.getValue();
                floatVal = floatVal / ticksPerUnit;

                tickField.setText(Long.toString(
                    (long)ErrorLog.roundTo(floatVal, 0)));

                tickTimeFields.setValue(floatVal * ticksPerUnit);

            }
            catch (NumberFormatException ex) {
                tickField.grabFocus();
            }

            applyEdits();

        } else if (e.getSource() == tickField) {

            // A bad or negative tick moves focus to the minutes field and returns before
            // applyEdits is reached.
            long absoluteTick;

            try {

                absoluteTick = Long.parseLong(tickField.getText());

            } catch (NumberFormatException ex) {

                tickTimeFields.minutesField.grabFocus();
                return;
            }

            if (absoluteTick < 0) {

                tickTimeFields.minutesField.grabFocus();
                return;
            }

            // A valid tick is pushed into the time fields before applyEdits runs, so both views
            // agree: tick 200 with factor 0.5 shows 100.0.
            tickTimeFields.setValue(absoluteTick * ticksPerUnit);

            applyEdits();
        }
    }

    /**
     * Nothing is done when a field gains focus; all syncing happens on focus loss.
     */
    @Override
    public final void focusGained(FocusEvent e) { }

    /**
     * Leaving a position field updates the other view without closing the dialog. For a time
     * field, the handler first returns silently unless the other two time fields are valid, so a
     * half-edited set of fields is not converted; a bad value in the field being left shows an
     * error, resets the time fields from tickField and pulls focus back.
     */
    @Override
    public final void focusLost(FocusEvent e) {

        // Seconds and milliseconds are checked first, with no message, before the minutes field
        // itself is judged.
        if (e.getSource() == tickTimeFields.minutesField) {

            // only react once the other fields hold valid values
            int seconds;

            try {

                seconds = (int)Float.parseFloat(
                               tickTimeFields.secondsField.getText());
                if (seconds < 0 || seconds > 59) {
                    return;
                }

            }
            catch (NumberFormatException ex)   { return; }

            int millis;

            try {

                 millis = (int)Float.parseFloat(
                               tickTimeFields.millisField.getText());
                if (millis < 0 || millis > 999) {
                    return;
                }

            }
            catch (NumberFormatException ex)   { return; }

            int minutes;
            double floatVal;

            try {

                minutes = (int)Float.parseFloat(
                               tickTimeFields.minutesField.getText());
                if (minutes < 0) {
                    // Negative minutes show an error and the time fields are rebuilt from the tick
                    // text, undoing the edit.
                    DialogUtil.showMessage(
                        XmlLookupTable.lookupValue(new LongStringDecoder(new long []  {
                        5715840392251090073L,-4188782950312136082L,6991228328340791879L,
                        -1836761058268491977L,8301585273615369712L,-8289828452642746119L,
                        1980890442905066808L}).toString()) +
                        new LongStringDecoder(new long []  {
                        6383804535105394063L,6715510446330734024L}).toString(),
                        XmlLookupTable.lookupValue(new LongStringDecoder(new long []  {
                        -2079844647360945829L,6174663645131885529L}).toString()),
                        JOptionPane.ERROR_MESSAGE);

                    // Relies on tickField holding a parseable tick; its value times ticksPerUnit
                    // becomes the restored time value.
                    tickTimeFields.setValue(
                        Long.parseLong(tickField.getText()) * ticksPerUnit);

                    tickTimeFields.minutesField.grabFocus();
                    return;
                }

                // Valid minutes follow the same time-to-tick conversion and write-back as in
                // actionPerformed, without calling applyEdits.
                floatVal = tickTimeFields.getValue();
                floatVal = floatVal / ticksPerUnit;

                tickField.setText(Long.toString(
                    (long)ErrorLog.roundTo(floatVal, 0)));

                tickTimeFields.setValue(floatVal * ticksPerUnit);

            }
            catch (NumberFormatException ex) {

                // An unparsable minutes entry gets the same restore and refocus as a negative one,
                // under a different message.
                DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long []  {
                    1203926545075208067L,2445130770155915949L,-4245832594038642191L,
                    -7935372584687852662L,5757112984812181491L}).toString()),
                    XmlLookupTable.lookupValue(new LongStringDecoder(new long []  {
                    7848305835897033857L,6047771305982837511L}).toString()),
                    JOptionPane.ERROR_MESSAGE);

                tickTimeFields.setValue(
                    Long.parseLong(tickField.getText()) * ticksPerUnit);

                tickTimeFields.minutesField.grabFocus();
                return;
            }

        } else if (e.getSource() == tickTimeFields.secondsField) {

            // Minutes and milliseconds must both be valid before the seconds field is judged;
            // otherwise the handler returns without a message.
            int minutes;

            try {

                minutes = (int)Float.parseFloat(
                               tickTimeFields.minutesField.getText());
                if (minutes < 0) {
                    return;
                }

            }
            catch (NumberFormatException ex)   { return; }

            int millis;

            try {

                millis = (int)Float.parseFloat(
                               tickTimeFields.millisField.getText());
                if (millis < 0 || millis > 999) {
                    return;
                }

            }
            catch (NumberFormatException ex)   { return; }

            int seconds;
            double floatVal;

            try {

                // Seconds outside 0 through 59 after truncation show an error, restore the time
                // fields from the tick and refocus the seconds field.
                seconds = (int)Float.parseFloat(
                               tickTimeFields.secondsField.getText());
                if (seconds < 0 || seconds > 59) {
                    DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long []  {
                        -622777805467293633L,2758485019567218301L,-1146130432081923265L,
                        -6552290609911576065L,-6835595018841222694L}).toString()) +
                        new LongStringDecoder(new long []  {
                        7127942768645691898L,-8719256005970464385L}).toString() +
                        XmlLookupTable.lookupValue(new LongStringDecoder(new long []  {
                        5589018511961457170L,7116660904058119234L}).toString()) +
                        new LongStringDecoder(new long []  {
                        -7301362957583149659L,-311185718410266402L}).toString() ,
                        XmlLookupTable.lookupValue(new LongStringDecoder(new long []  {
                        -2570479048981012210L,-5104905939672042071L}).toString()),
                        JOptionPane.ERROR_MESSAGE);

                    tickTimeFields.setValue(
                        Long.parseLong(tickField.getText()) * ticksPerUnit);

                    tickTimeFields.secondsField.grabFocus();
                    return;
                }

                floatVal = tickTimeFields.getValue();
                floatVal = floatVal / ticksPerUnit;

                tickField.setText(Long.toString(
                    (long)ErrorLog.roundTo(floatVal, 0)));

                tickTimeFields.setValue(floatVal * ticksPerUnit);

            }
            catch (NumberFormatException ex) {

                DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long []  {
                    1203926545075208067L,2445130770155915949L,-4245832594038642191L,
                    -7935372584687852662L,5757112984812181491L}).toString()),
                    XmlLookupTable.lookupValue(new LongStringDecoder(new long []  {
                    7848305835897033857L,6047771305982837511L}).toString()),
                    JOptionPane.ERROR_MESSAGE);

                tickTimeFields.setValue(
                    Long.parseLong(tickField.getText()) * ticksPerUnit);

                tickTimeFields.secondsField.grabFocus();
                return;
            }


        } else if (e.getSource() == tickTimeFields.millisField) {

            // Minutes and seconds must both be valid before the milliseconds field is judged.
            int minutes;

            try {

                minutes = (int)Float.parseFloat(
                               tickTimeFields.minutesField.getText());
                if (minutes < 0) {
                    return;
                }

            }
            catch (NumberFormatException ex)   { return; }

            int seconds;

            try {

                seconds = (int)Float.parseFloat(
                               tickTimeFields.secondsField.getText());
                if (seconds < 0 || seconds > 59) {
                    return;
                }

            }
            catch (NumberFormatException ex)   { return; }

            int millis;
            double floatVal;

            try {

                // Milliseconds outside 0 through 999 after truncation show an error, restore from
                // the tick and refocus the milliseconds field.
                millis = (int)Float.parseFloat(
                               tickTimeFields.millisField.getText());
                if (millis < 0 || millis > 999) {
                    DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long []  {
                        6258627465160819261L,751218489187450428L,-5377605015293228707L,
                        7944142687692295977L,-3947853547494349272L}).toString()) +
                        new LongStringDecoder(new long []  {
                        3775834789515519475L,-6430310870642847258L}).toString() +
                        XmlLookupTable.lookupValue(new LongStringDecoder(new long []  {
                        -8046567825487615382L,6644177560414396311L}).toString()) +
                        new LongStringDecoder(new long []  {
                        -3368911103592070863L,7443534263078558587L}).toString() ,
                        XmlLookupTable.lookupValue(new LongStringDecoder(new long []  {
                        -1030239799877157079L,-7479254885725830420L}).toString()),
                        JOptionPane.ERROR_MESSAGE);

                    tickTimeFields.setValue(
                        Long.parseLong(tickField.getText()) * ticksPerUnit);

                    tickTimeFields.millisField.grabFocus();
                    return;
                }

                floatVal = tickTimeFields.getValue();
                floatVal = floatVal / ticksPerUnit;

                tickField.setText(Long.toString(
                    (long)ErrorLog.roundTo(floatVal, 0)));

                tickTimeFields.setValue(floatVal * ticksPerUnit);

            }
            catch (NumberFormatException ex) {

                DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long []  {
                    1203926545075208067L,2445130770155915949L,-4245832594038642191L,
                    -7935372584687852662L,5757112984812181491L}).toString()),
                    XmlLookupTable.lookupValue(new LongStringDecoder(new long []  {
                    7848305835897033857L,6047771305982837511L}).toString()),
                    JOptionPane.ERROR_MESSAGE);

                tickTimeFields.setValue(
                    Long.parseLong(tickField.getText()) * ticksPerUnit);

                tickTimeFields.millisField.grabFocus();
                return;
            }

        } else if (e.getSource() == tickField) {

            // Leaving the tick field converts in the opposite direction, tick to time, and never
            // touches the event.
            long absoluteTick;

            try {

                absoluteTick = Long.parseLong(tickField.getText());

            } catch (NumberFormatException ex) {

                DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long []  {
                    1203926545075208067L,2445130770155915949L,-4245832594038642191L,
                    -7935372584687852662L,5757112984812181491L}).toString()),
                    XmlLookupTable.lookupValue(new LongStringDecoder(new long []  {
                    7848305835897033857L,6047771305982837511L}).toString()),
                    JOptionPane.ERROR_MESSAGE);

                // On a parse failure the tick text is rebuilt from the time fields by plain
                // truncation, without roundTo: a time value of 10.9 with factor 0.1 gives 108, not
                // 109.
                tickField.setText(Long.toString((long)(
                    tickTimeFields.getValue() / ticksPerUnit) ));

                tickField.grabFocus();
                return;
            }

            // A negative tick is refused the same way: error message, tick text rebuilt from the
            // time fields, focus kept on the tick field.
            if (absoluteTick < 0) {

                DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long []  {
                    6185951841592407464L,2795061176392312152L,-7799028964396611069L,
                    -5284066512690971137L,4963982746195330375L,3125965866845186364L,
                    4690190426466003030L}).toString()) +
                    new LongStringDecoder(new long []  {
                    6537581057084411410L,5360865999525486621L}).toString(),
                    XmlLookupTable.lookupValue(new LongStringDecoder(new long []  {
                    3133111222005927879L,-500384770592381821L}).toString()),
                    JOptionPane.ERROR_MESSAGE);

                tickField.setText(Long.toString((long)(
                    tickTimeFields.getValue() / ticksPerUnit) ));

                tickField.grabFocus();
                return;
            }

            // A valid tick sets the time fields to tick * ticksPerUnit, for example 300 with
            // factor 0.25 gives 75.0.
            double floatVal = (double)absoluteTick;
            floatVal = floatVal * ticksPerUnit;
            tickTimeFields.setValue(floatVal);
        }
    }

}
