/*
 * Builds a dialog that collects a start and end time, an action choice, a conversion mode, a
 * source unit, a subdivision, a factor from 0 to 20 and a percentage from 0 to 100. Each time is
 * entered either as minutes, seconds and milliseconds in a TimeInputPanel or as a whole count
 * equal to that time divided by conversionTable.getSecondsPerTick(). The dialog is the action,
 * focus and change listener of its own controls, so actionPerformed, focusLost and stateChanged
 * keep each time panel and its count field in step, refresh the read-only result text from the
 * channel picked in sourceUnitBox, and mirror each slider and its text field. Pressing the confirm
 * button, or Enter in a time or count field, runs confirm(), which checks every field in a fixed
 * order and, only if all pass, sets accepted and disposes the dialog.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A dialog with an action choice, a conversion mode, start and end times, a factor and a percentage.
 */
public final class TimeConversionDialog extends JDialog implements ActionListener, FocusListener, ChangeListener {

    /**
     * Confirm button; actionPerformed sends its clicks to confirm(), so the dialog closes through
     * it only when every field passes validation.
     */
    JButton okButton;

    /**
     * Cancel button; a click clears accepted and disposes without validating anything. It also
     * carries the dialog's two window-wide key bindings, set up in the constructor.
     */
    JButton cancelButton;

    /**
     * Start time as minutes, seconds and milliseconds. Each of its three text fields reports Enter
     * and focus loss to this dialog, and its value is kept equal to startSecondsField's count
     * times getSecondsPerTick().
     */
    public TimeInputPanel startTimeFields;

    /**
     * Holds a whole count, not seconds: the start time divided by
     * conversionTable.getSecondsPerTick(). For example, a time of 1.5 with a tick length of 0.5
     * shows as 3. The text is read with Long.parseLong, so fractions, blanks or signs other than a
     * leading minus are rejected.
     */
    JTextField startSecondsField;

    /**
     * End time panel, kept in step with endSecondsField in the same way startTimeFields is kept in
     * step with startSecondsField.
     */
    public TimeInputPanel endTimeFields;

    /**
     * Whole count for the end time, computed and parsed like startSecondsField; it is refreshed
     * only from endTimeFields, never from the start controls.
     */
    JTextField endSecondsField;

    /**
     * Filled from ConfigTables.prefixedNames. Its selected index picks the channel, through
     * conversionTable.getChannel, whose getLabelAt text fills resultField; index 9 also switches
     * subdivisionBox to the description list.
     */
    public JComboBox sourceUnitBox;

    /**
     * Holds the three action choices, not units; its index 0, 1 or 2 decides which of
     * sourceUnitBox, resultField and subdivisionBox are enabled.
     */
    public JComboBox unitBox;

    /**
     * Read-only text from getLabelAt on the selected channel. Start and end edits both write it,
     * so it shows whichever time or count was committed last.
     */
    private JTextField resultField;

    /**
     * Holds either the 128 generated subdivision entries or, while sourceUnitBox sits at index 9,
     * 127 description entries. Each rebuild keeps the previous selected index when it still fits
     * the new list.
     */
    public JComboBox subdivisionBox;

    /**
     * Conversion modes copied from the constructor's Vector; changing sourceUnitBox reselects it
     * from the channel's getFirstTrack().
     */
    public JComboBox optionBox;

    /**
     * Factor text, valid from 0 to 20 inclusive. The slider stores ten times this value, so 1.5
     * maps to 15 and 1.25 truncates to 12.
     */
    public JTextField factorField;

    /**
     * Vertical slider from 0 to 200 counting tenths of the factor, labelled 0, 5, 10, 15 and 20 at
     * every fiftieth step.
     */
    public JSlider factorSlider;

    /**
     * Percentage text, valid from 0 to 100 inclusive. Fractions pass validation but the slider
     * receives only the truncated whole number, so 33.7 becomes 33.
     */
    public JTextField percentField;

    /**
     * Vertical slider from 0 to 100 whose value is the percentage itself, labelled every 25.
     */
    public JSlider percentSlider;

    /**
     * Supplies the tick length and the per-unit channels. The time, count and source-unit handlers
     * call it with no null check, so they rely on the constructor having been given a table.
     */
    private MidiPlayer conversionTable;

    /**
     * False until confirm() passes every check; the cancel button sets it false again. Both paths
     * dispose the dialog right after writing it.
     */
    public boolean accepted;

    /**
     * Negative times are ignored and leave the panel as it was. Only the panel changes here:
     * startSecondsField and resultField keep their old text until a handler recomputes them from
     * the panel.
     */
    public final void setStartTime(final double time) {
        if (time >= 0.0) {
            startTimeFields.setValue(time);
        }
    }
    /**
     * Same rule as setStartTime for the end panel; endSecondsField and resultField are not updated
     * here.
     */
    public final void setEndTime(final double time) {
        if (time >= 0.0) {
            endTimeFields.setValue(time);
        }
    }

    /**
     * Lays out three panels on a GridBag content pane: action and conversion mode rows at top
     * left, the two buttons at top right, and the time, count, factor and percent controls below.
     * Listeners are attached while building, so the setSelectedIndex calls at the end already run
     * actionPerformed. conversionModes must hold only Strings, and conversionMode, plus sourceUnit
     * when a table is given, must be -1 or a valid index, since JComboBox.setSelectedIndex throws
     * IllegalArgumentException otherwise; timeMode is clamped instead.
     */
    public TimeConversionDialog(final int timeMode, final double startTime, final double endTime, final Vector conversionModes, final int conversionMode, final int sourceUnit, final int subdivision, final MidiPlayer conversionTable, final JFrame parent) {
        super(parent);
        // Both actions are built first so the cancel button's key bindings below can refer to
        // them; each receives this dialog.
        final LabelCommitCloseAction cancelAction = new LabelCommitCloseAction(this);
        final LabelCommitAction okAction = new LabelCommitAction(this);
        // The title, like every label, tooltip and message in this class, comes from a
        // LongStringDecoder's toString(); most pass through XmlLookupTable.lookupValue, while
        // label suffixes are appended as decoded.
        setTitle(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-6697317312837042934L, -2209582209123847643L}).toString()));
        // Closing from the window frame disposes without touching accepted, so the dialog reads as
        // not accepted, as after the cancel button.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // Create the main layout controller.
        final GridBagLayout layout0 = new GridBagLayout();
        // This constraints object is shared by the three panels as they are added to the content
        // pane at the end of the constructor.
        final GridBagConstraints constraints0 = new GridBagConstraints();
        getContentPane().setLayout(layout0);
        // Create the layout controller for the action and conversion mode controls.
        final JPanel control0 = new JPanel();
        final GridBagLayout layout1 = new GridBagLayout();
        final GridBagConstraints constraints1 = new GridBagConstraints();
        control0.setLayout(layout1);
        // Add the action label to the control.
        final JLabel label0 = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-8438293181294710405L, -3278365346628959248L, 5745917964672864958L}).toString()) + new LongStringDecoder(new long[] {-698473481145992771L, 5744410280352211508L}).toString());
        // One GridBagConstraints object is reused for every cell of this panel; any field set for
        // one component, such as weightx or insets, carries over to the next unless reset, which
        // is why each later cell resets weightx and insets.left explicitly.
        constraints1.gridx = 0;
        constraints1.gridy = 0;
        constraints1.anchor = GridBagConstraints.NORTHWEST;
        // NORTHWEST anchoring with horizontal fill keeps labels and boxes top-aligned and
        // stretched across their cells when the dialog grows.
        constraints1.fill = GridBagConstraints.HORIZONTAL;
        layout1.setConstraints(label0, constraints1);
        control0.add(label0);
        // Construct the action combo box.
        final String[] actionOptions = new String[3];
        actionOptions[0] = XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-5530383977192158944L, -1793119968264208437L, -8480923397326108258L}).toString());
        actionOptions[1] = XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-2784743945811753445L, 8502671785617289805L, 5901522968592453314L}).toString());
        actionOptions[2] = XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {1251122898527757385L, 6164703423559303945L, 2400352760579318197L}).toString());
        // The listener is added now; the constructor selects this box only in its final section,
        // and that call already applies the enable rules in actionPerformed.
        unitBox = new JComboBox<String>(actionOptions);
        unitBox.addActionListener(this);
        unitBox.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-4017127460365018968L, -5948683723116850699L, 9013980962043616699L}).toString()));
        constraints1.gridx = 1;
        // Only the combo column gets horizontal weight, so extra width goes to the box while the
        // label keeps its natural size.
        constraints1.weightx = 1.0;
        constraints1.insets.left = 5;
        layout1.setConstraints(unitBox, constraints1);
        control0.add(unitBox);
        // Add the conversion mode label to the control.
        final JLabel label1 = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-6480375573117433795L, 4416156721035695913L}).toString()) + new LongStringDecoder(new long[] {-727355338348618375L, 8399242189892816980L}).toString());
        // Second row: weightx and the left inset are reset from the combo cell above, and a top
        // inset of 5 separates the rows.
        constraints1.gridx = 0;
        constraints1.gridy = 1;
        constraints1.weightx = 0.0;
        constraints1.insets.left = 0;
        constraints1.insets.top = 5;
        layout1.setConstraints(label1, constraints1);
        control0.add(label1);
        // Construct the conversion mode combo box.
        final String[] conversionModeOptions = new String[conversionModes.size()];
        // Each element is cast to String, so a non-String entry raises ClassCastException here; an
        // empty Vector gives an empty box.
        for (int index = 0; index < conversionModeOptions.length; ++index) {
            conversionModeOptions[index] = (String) conversionModes.get(index);
        }
        // No listener is attached to this box; its selection changes through the user, the
        // constructor, or the sourceUnitBox branch of actionPerformed.
        optionBox = new JComboBox<String>(conversionModeOptions);
        optionBox.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-4026984770203237973L, -6144274091648942876L, 8567232694640040041L, -1399230968743245246L, -3441379858501557674L, 4504390634046923152L, -3586380643767231772L}).toString()));
        constraints1.gridx = 1;
        constraints1.weightx = 1.0;
        constraints1.insets.left = 5;
        layout1.setConstraints(optionBox, constraints1);
        control0.add(optionBox);
        // Create the layout controller for the button control.
        final JPanel control1 = new JPanel();
        final GridBagLayout layout2 = new GridBagLayout();
        final GridBagConstraints constraints2 = new GridBagConstraints();
        control1.setLayout(layout2);
        // Add the confirm button.
        okButton = new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-4085218447301140322L, -1856925599435473335L}).toString()));
        okButton.addActionListener(this);
        constraints2.gridx = 0;
        constraints2.gridy = 0;
        // weighty 1 with a NORTH anchor keeps both buttons at the top of their column, and
        // horizontal fill gives them equal width.
        constraints2.weightx = 1.0;
        constraints2.weighty = 1.0;
        constraints2.fill = GridBagConstraints.HORIZONTAL;
        constraints2.anchor = GridBagConstraints.NORTH;
        layout2.setConstraints(okButton, constraints2);
        control1.add(okButton);
        // Add the cancel button.
        cancelButton = new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-2283882318218891240L, -5609663019984654121L}).toString()));
        cancelButton.addActionListener(this);
        // Both bindings sit in the cancel button's WHEN_IN_FOCUSED_WINDOW map, so their keystrokes
        // work from any control in the dialog. This line maps one keystroke to an action key that
        // the next line binds to cancelAction; the following pair maps a second keystroke to
        // another key bound to okAction. Each key string appears twice, so changing a decoder
        // array on one line needs the same change on its partner line or the binding resolves to
        // nothing.
        cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(new LongStringDecoder(new long[] {-5695628970962762888L, -938429040653476046L}).toString()), new LongStringDecoder(new long[] {-3463056549209521544L, 1337483621909750351L, -3786649483403610795L}).toString());
        cancelButton.getActionMap().put(new LongStringDecoder(new long[] {-3463056549209521544L, 1337483621909750351L, -3786649483403610795L}).toString(), cancelAction);
        cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(new LongStringDecoder(new long[] {3056321961748962639L, 4771334500291951109L}).toString()), new LongStringDecoder(new long[] {-5902346023845788558L, 2495689099169058954L, -8213126741647803254L}).toString());
        cancelButton.getActionMap().put(new LongStringDecoder(new long[] {-5902346023845788558L, 2495689099169058954L, -8213126741647803254L}).toString(), okAction);
        // The cancel button goes in the row under the confirm button, reusing the fill, anchor and
        // weights set above.
        constraints2.gridy = 1;
        constraints2.insets.top = 5;
        layout2.setConstraints(cancelButton, constraints2);
        control1.add(cancelButton);
        // Create the layout controller for the time mode input controls.
        final JPanel control2 = new JPanel();
        // This panel uses a four-column grid: labels in columns 0 and 2, input controls in columns
        // 1 and 3.
        final GridBagLayout layout3 = new GridBagLayout();
        final GridBagConstraints constraints3 = new GridBagConstraints();
        control2.setLayout(layout3);
        // Add the source unit label.
        final JLabel label2 = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-8958966322552737008L, -6435303099954588649L}).toString()) + new LongStringDecoder(new long[] {-6383860284452000887L, -6420074167791149211L}).toString());
        constraints3.gridx = 0;
        constraints3.gridy = 0;
        constraints3.weightx = 0.0;
        constraints3.insets.left = 0;
        constraints3.anchor = GridBagConstraints.NORTHWEST;
        constraints3.fill = GridBagConstraints.HORIZONTAL;
        layout3.setConstraints(label2, constraints3);
        control2.add(label2);
        // Construct the source unit combo box.
        sourceUnitBox = new JComboBox<String>(ConfigTables.prefixedNames);
        sourceUnitBox.addActionListener(this);
        sourceUnitBox.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {8687269970404096316L, -1025048297464388921L, 8401875829808863439L, 7153465047810720229L, -480503651467399771L, -8567281035691347417L, 1592015335652168788L}).toString()));
        constraints3.gridx = 1;
        constraints3.weightx = 1.0;
        constraints3.insets.left = 5;
        layout3.setConstraints(sourceUnitBox, constraints3);
        control2.add(sourceUnitBox);
        // Add the result label.
        final JLabel label3 = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-5342195146226986939L, 3507339497265972686L, 1078414258308512210L}).toString()) + new LongStringDecoder(new long[] {4064473927306161818L, -8461307835353582178L}).toString());
        // The result label starts the right-hand column pair with a 10-pixel gap, the same pair
        // the subdivision, end time and end count controls use.
        constraints3.gridx = 2;
        constraints3.weightx = 0.0;
        constraints3.insets.left = 10;
        layout3.setConstraints(label3, constraints3);
        control2.add(label3);
        // Construct the read-only result field.
        resultField = new JTextField("");
        resultField.setEditable(false);
        resultField.setHorizontalAlignment(SwingConstants.LEFT);
        resultField.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {1162016329273297027L, -8133250446715514473L, -1248519093929599555L, 3603186538252325409L, -7519881522866844577L}).toString()));
        constraints3.gridx = 3;
        constraints3.weightx = 1.0;
        constraints3.insets.left = 5;
        layout3.setConstraints(resultField, constraints3);
        control2.add(resultField);
        // Add the subdivision label.
        final JLabel label4 = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {6088378285780712946L, -7178007582130134841L}).toString()) + new LongStringDecoder(new long[] {-47221050352688815L, 3656701790769173695L}).toString());
        constraints3.gridx = 2;
        constraints3.gridy = 1;
        constraints3.weightx = 0.0;
        constraints3.insets.left = 10;
        layout3.setConstraints(label4, constraints3);
        control2.add(label4);
        // Construct the subdivision combo box.
        final Vector subdivisions = new Vector(0);
        for (int index = 11; index > 0; --index) {
            if (index < 11) {
                // These four entries are added only for numbers below 11, ahead of the eight
                // entries every number receives.
                subdivisions.add(Integer.toString(index) + new LongStringDecoder(new long[] {-3764022763928144438L, -836947641472181349L}).toString() + XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {6150653477361773190L, -7111727287952529051L}).toString()));
                subdivisions.add(Integer.toString(index) + new LongStringDecoder(new long[] {-3764022763928144438L, -836947641472181349L}).toString() + XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {2076039247393715330L, -302693374087081741L}).toString()));
                subdivisions.add(Integer.toString(index) + new LongStringDecoder(new long[] {-3764022763928144438L, -836947641472181349L}).toString() + XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {3959378379412265400L, -4665921707873296339L}).toString()));
                subdivisions.add(Integer.toString(index) + new LongStringDecoder(new long[] {-3764022763928144438L, -836947641472181349L}).toString() + XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {1735472611776190054L, -8040109551119047221L}).toString()));
            }
            // Every number, including 11, receives these eight entries; actionPerformed rebuilds
            // the identical list, so saved indices keep their meaning only while both copies
            // match.
            subdivisions.add(Integer.toString(index) + new LongStringDecoder(new long[] {-3764022763928144438L, -836947641472181349L}).toString() + XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {5679094836554951956L, 7287457030152755122L}).toString()));
            subdivisions.add(Integer.toString(index) + new LongStringDecoder(new long[] {-3764022763928144438L, -836947641472181349L}).toString() + XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {4923771287844029182L, 2696879309244501061L}).toString()));
            subdivisions.add(Integer.toString(index) + new LongStringDecoder(new long[] {-3764022763928144438L, -836947641472181349L}).toString() + XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {193676170084106822L, 5489201087054107054L}).toString()));
            subdivisions.add(Integer.toString(index) + new LongStringDecoder(new long[] {-3764022763928144438L, -836947641472181349L}).toString() + XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-8570319689688338091L, -724461934270657500L}).toString()));
            subdivisions.add(Integer.toString(index) + new LongStringDecoder(new long[] {-3764022763928144438L, -836947641472181349L}).toString() + XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-5020794392251139157L, -1890465290232521869L}).toString()));
            subdivisions.add(Integer.toString(index) + new LongStringDecoder(new long[] {-3764022763928144438L, -836947641472181349L}).toString() + XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-7082059236325121095L, -7881893303787576646L}).toString()));
            subdivisions.add(Integer.toString(index) + new LongStringDecoder(new long[] {-3764022763928144438L, -836947641472181349L}).toString() + XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-6829479166690040542L, 4464670009826090241L}).toString()));
            subdivisions.add(Integer.toString(index) + new LongStringDecoder(new long[] {-3764022763928144438L, -836947641472181349L}).toString() + XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {259290733896193512L, 1888691959447619131L}).toString()));
        }
        // No listener is attached, so a change of subdivision triggers no handler and is only read
        // from outside.
        subdivisionBox= new JComboBox(subdivisions);
        subdivisionBox.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-4446104547183731312L, 1534209247242121624L, 414582000836198513L}).toString()));
        constraints3.gridx = 3;
        constraints3.weightx = 1.0;
        constraints3.insets.left = 5;
        layout3.setConstraints(subdivisionBox, constraints3);
        control2.add(subdivisionBox);
        // Add the start time label.
        final JLabel label5 = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-6172561914327072619L, -7649663398683281481L}).toString()) + new LongStringDecoder(new long[] {2166481592481248267L, 3970793149197326195L}).toString());
        constraints3.gridx = 0;
        constraints3.gridy = 2;
        constraints3.weightx = 0.0;
        // Row 2 gets a top inset of 5, which stays for the rows below until the factor label
        // raises it.
        constraints3.insets.top = 5;
        constraints3.insets.left = 0;
        layout3.setConstraints(label5, constraints3);
        control2.add(label5);
        // Construct the start time fields.
        startTimeFields = new TimeInputPanel();
        startTimeFields.minutesField.addActionListener(this);
        startTimeFields.secondsField.addActionListener(this);
        startTimeFields.millisField.addActionListener(this);
        startTimeFields.minutesField.addFocusListener(this);
        startTimeFields.secondsField.addFocusListener(this);
        startTimeFields.millisField.addFocusListener(this);
        // The start and end panels share the same tooltip text.
        startTimeFields.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-5836468979014555943L, 8555728697201886812L, -2729707886142092348L, 8828130679179659021L, 714438479050512871L}).toString()));
        constraints3.gridx = 1;
        constraints3.weightx = 1.0;
        constraints3.insets.left = 5;
        layout3.setConstraints(startTimeFields, constraints3);
        control2.add(startTimeFields);
        // Add the end time label.
        final JLabel label6 = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {7816693982518256920L, 50045443807263870L}).toString()) + new LongStringDecoder(new long[] {2166481592481248267L, 3970793149197326195L}).toString());
        constraints3.gridx = 2;
        constraints3.weightx = 0.0;
        constraints3.insets.left = 10;
        layout3.setConstraints(label6, constraints3);
        control2.add(label6);
        // Construct the end time fields.
        endTimeFields = new TimeInputPanel();
        endTimeFields.minutesField.addActionListener(this);
        endTimeFields.secondsField.addActionListener(this);
        endTimeFields.millisField.addActionListener(this);
        endTimeFields.minutesField.addFocusListener(this);
        endTimeFields.secondsField.addFocusListener(this);
        endTimeFields.millisField.addFocusListener(this);
        endTimeFields.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-5836468979014555943L, 8555728697201886812L, -2729707886142092348L, 8828130679179659021L, 714438479050512871L}).toString()));
        constraints3.gridx = 3;
        constraints3.weightx = 1.0;
        constraints3.insets.left = 5;
        layout3.setConstraints(endTimeFields, constraints3);
        control2.add(endTimeFields);
        // Add the start tick count label.
        final JLabel label7 = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {4203445829727005877L, 2566043460092452610L}).toString()) + new LongStringDecoder(new long[] {2678644994472862605L, 1796000168194723079L}).toString());
        constraints3.gridx = 0;
        constraints3.gridy = 3;
        constraints3.weightx = 0.0;
        constraints3.insets.left = 0;
        layout3.setConstraints(label7, constraints3);
        control2.add(label7);
        // Construct the start tick count field.
        startSecondsField = new JTextField("");
        startSecondsField.addActionListener(this);
        startSecondsField.addFocusListener(this);
        startSecondsField.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {1289675122025581005L, 5514581095533703911L, -3444326712708331046L, 2822828255241382374L, 8512509909066650969L}).toString()));
        constraints3.gridx = 1;
        constraints3.weightx = 1.0;
        constraints3.insets.left = 5;
        layout3.setConstraints(startSecondsField, constraints3);
        control2.add(startSecondsField);
        // Add the end tick count label.
        final JLabel label8 = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {4203445829727005877L, 2566043460092452610L}).toString()) + new LongStringDecoder(new long[] {2678644994472862605L, 1796000168194723079L}).toString());
        constraints3.gridx = 2;
        constraints3.weightx = 0.0;
        constraints3.insets.left = 10;
        layout3.setConstraints(label8, constraints3);
        control2.add(label8);
        // Construct the end tick count field.
        endSecondsField = new JTextField("");
        endSecondsField.addActionListener(this);
        endSecondsField.addFocusListener(this);
        endSecondsField.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {1289675122025581005L, 5514581095533703911L, -3444326712708331046L, 2822828255241382374L, 8512509909066650969L}).toString()));
        constraints3.gridx = 3;
        constraints3.weightx = 1.0;
        constraints3.insets.left = 5;
        layout3.setConstraints(endSecondsField, constraints3);
        control2.add(endSecondsField);
        // Add the factor label.
        final JLabel label9 = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-6798275709286730574L, -5423118501727323193L, 5932204621767019518L}).toString()) + ":");
        constraints3.gridx = 1;
        constraints3.gridy = 4;
        constraints3.weightx = 1.0;
        constraints3.insets.top = 10;
        constraints3.insets.left = 5;
        layout3.setConstraints(label9, constraints3);
        control2.add(label9);
        // Construct the factor field.
        factorField = new JTextField(5);
        factorField.addActionListener(this);
        factorField.addFocusListener(this);
        factorField.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-1075798855661732428L, 3610664216568746811L, 2487932392216675612L, 7667510083084806898L, 3532345549018725661L, -731456778588090980L}).toString()));
        constraints3.gridy = 5;
        constraints3.insets.top = 5;
        layout3.setConstraints(factorField, constraints3);
        control2.add(factorField);
        // Keys are slider positions and texts show the factor, so key 50 is labelled 5 because the
        // slider counts tenths.
        final Hashtable<Integer, SmallLabel> factorLabelTable = new Hashtable<Integer, SmallLabel>();
        factorLabelTable.put(0, new SmallLabel(this, "0"));
        factorLabelTable.put(50, new SmallLabel(this, "5"));
        factorLabelTable.put(100, new SmallLabel(this, "10"));
        factorLabelTable.put(150, new SmallLabel(this, "15"));
        factorLabelTable.put(200, new SmallLabel(this, "20"));
        // Arguments are orientation, minimum, maximum and initial value; the initial 2 is replaced
        // by setValue(10) at the end of the constructor.
        factorSlider = new JSlider(SwingConstants.VERTICAL, 0, 200, 2);
        factorSlider.setMajorTickSpacing(50);
        factorSlider.setMinorTickSpacing(10);
        factorSlider.setPaintTicks(true);
        factorSlider.setPaintLabels(true);
        factorSlider.setLabelTable(factorLabelTable);
        factorSlider.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-1075798855661732428L, 3610664216568746811L, 2487932392216675612L, 7667510083084806898L, 3532345549018725661L, -731456778588090980L}).toString()));
        factorSlider.addChangeListener(this);
        factorSlider.addFocusListener(this);
        constraints3.gridy = 6;
        // Vertical weight lets the sliders take any extra height, and the bottom inset keeps them
        // off the dialog edge.
        constraints3.weighty = 1.0;
        constraints3.insets.bottom = 5;
        layout3.setConstraints(factorSlider, constraints3);
        control2.add(factorSlider);
        // Add the percent label.
        final JLabel label10 = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {9167866138381340888L, -7772429053794164736L}).toString()) + ":");
        constraints3.gridx = 3;
        constraints3.gridy = 4;
        constraints3.insets.top = 10;
        constraints3.insets.bottom = 0;
        layout3.setConstraints(label10, constraints3);
        control2.add(label10);
        // Construct the percent field.
        percentField = new JTextField(5);
        percentField.addActionListener(this);
        percentField.addFocusListener(this);
        percentField.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-8060966623834069311L, 6058202069195549221L, 4133916198291908072L, -6641742554756055006L, 4762566035059764732L}).toString()));
        constraints3.gridy = 5;
        constraints3.insets.top = 5;
        layout3.setConstraints(percentField, constraints3);
        control2.add(percentField);
        // Keys and labels match here, because the percent slider counts whole percent.
        final Hashtable<Integer, SmallLabel> percentLabelTable = new Hashtable<Integer, SmallLabel>();
        percentLabelTable.put(0, new SmallLabel(this, "0"));
        percentLabelTable.put(25, new SmallLabel(this, "25"));
        percentLabelTable.put(50, new SmallLabel(this, "50"));
        percentLabelTable.put(75, new SmallLabel(this, "75"));
        percentLabelTable.put(100, new SmallLabel(this, "100"));
        // Initial value 2 is replaced by setValue(15) at the end of the constructor.
        percentSlider = new JSlider(SwingConstants.VERTICAL, 0, 100, 2);
        percentSlider.setMajorTickSpacing(25);
        percentSlider.setMinorTickSpacing(5);
        percentSlider.setPaintTicks(true);
        percentSlider.setPaintLabels(true);
        percentSlider.setLabelTable(percentLabelTable);
        percentSlider.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-8060966623834069311L, 6058202069195549221L, 4133916198291908072L, -6641742554756055006L, 4762566035059764732L}).toString()));
        percentSlider.addChangeListener(this);
        percentSlider.addFocusListener(this);
        constraints3.gridy = 6;
        constraints3.weighty = 1.0;
        constraints3.insets.bottom = 5;
        layout3.setConstraints(percentSlider, constraints3);
        control2.add(percentSlider);
        // Add the action control to the main layout.
        constraints0.gridx = 0;
        constraints0.gridy = 0;
        constraints0.insets.top = 5;
        constraints0.insets.left = 5;
        constraints0.weightx = 1.0;
        constraints0.anchor = GridBagConstraints.NORTHWEST;
        constraints0.fill = GridBagConstraints.HORIZONTAL;
        layout0.setConstraints(control0, constraints0);
        getContentPane().add(control0);
        // Add the buttons to the main layout.
        constraints0.gridx = 1;
        constraints0.weightx = 0.0;
        constraints0.insets.right = 5;
        layout0.setConstraints(control1, constraints0);
        getContentPane().add(control1);
        // Add the time input control to the main layout.
        constraints0.gridx = 0;
        constraints0.gridy = 1;
        constraints0.weightx = 1.0;
        constraints0.insets.right = 0;
        layout0.setConstraints(control2, constraints0);
        getContentPane().add(control2);
        // Set the control traversal policy.
        setFocusTraversalPolicy(new FocusOrderPolicy5(this, (byte) 0));
        // Configure the dialog elements.
        unitBox.setSelectedIndex(Math.max(0, Math.min(2, timeMode)));
        // Not clamped; the sourceUnitBox selection below may replace this choice with the
        // channel's getFirstTrack().
        optionBox.setSelectedIndex(conversionMode);
        // Assigned only after the unitBox selection above, which is fine because the unitBox
        // branch never reads the table.
        this.conversionTable = conversionTable;
        if (this.conversionTable != null) {
            // Start at 0 and end at 1 in panel units, with counts 0 and 1 / getSecondsPerTick()
            // truncated by the cast; a tick length of 0.25 gives an end count of 4.
            startTimeFields.setValue(0.0);
            startSecondsField.setText(Long.toString((long) (0.0 / this.conversionTable.getSecondsPerTick())));
            endTimeFields.setValue(1.0);
            endSecondsField.setText(Long.toString((long) (1.0 / this.conversionTable.getSecondsPerTick())));
            // Must follow the panel values above: it fires the sourceUnitBox branch, which reads
            // startTimeFields, rebuilds subdivisionBox and reselects optionBox from the channel's
            // getFirstTrack().
            sourceUnitBox.setSelectedIndex(sourceUnit);
            // Index 67 exists in both lists the branch can build, 128 subdivisions or 127
            // descriptions. In the subdivision list 8 entries for 11 come first, then 12 per
            // number, so 67 − 8 = 59 = 4 × 12 + 11 lands on the last entry of the group for 6.
            subdivisionBox.setSelectedIndex(67);
            // Overwrites the text the branch just set, using count 0 from the start time of 0.
            resultField.setText(this.conversionTable.getChannel(sourceUnit).getLabelAt((long) (0.0 / this.conversionTable.getSecondsPerTick())));
        } else {
            // Without a table the time panels, count fields, source unit and subdivision keep
            // their build-time defaults and the result stays blank.
            ErrorLog.logMessage(new LongStringDecoder(new long[] {4955452203667084221L, 2429744609163950703L, -7251067209514716404L, -7262735180186671619L, -422863307244630293L, 7960123580371232099L, 2113243852081405757L, -2892028876720438754L, 1273776697474747843L}).toString());
        }
        // Factor 1.0 and slider position 10 agree under the tenths scale, and percent 15 matches
        // its slider.
        factorField.setText(Float.toString(1.0F));
        factorSlider.setValue(10);
        percentField.setText(Integer.toString(15));
        percentSlider.setValue(15);
        // Fit the dialog to its contents.
        pack();
    }

    /**
     * The actions to perform when the "Ok" button is pressed.
     */
    final void confirm() {
        // Check that the value is a non-negative long-format number.
        long newStartValue;
        // Checks, in order, the start count, the start minutes, seconds and milliseconds, the same
        // four for the end, then the factor and the percentage; the first failure moves focus and
        // returns, leaving the dialog open and accepted unchanged. No message is shown by this
        // method itself. Subfields are parsed as floats and truncated to int, so minutes of 2.9
        // pass as 2.
        try {
            newStartValue = Long.parseLong(startSecondsField.getText());
        } catch (final NumberFormatException exception0) {
            startTimeFields.minutesField.grabFocus();
            return;
        }
        // Zero is allowed; only negative counts fail.
        if (newStartValue < 0L) {
            startTimeFields.minutesField.grabFocus();
            return;
        }
        // Validate the "minutes" field input format.
        {
            // Only the range is tested; the parsed value is discarded and the panel's stored time
            // is not rebuilt from it.
            final int newValue;
            try {
                newValue = (int) Float.parseFloat(startTimeFields.minutesField.getText());
            } catch (final NumberFormatException exception0) {
                startSecondsField.grabFocus();
                return;
            } if (newValue < 0) {
                startSecondsField.grabFocus();
                return;
            }
        }
        // Validate the "seconds" field input format.
        {
            final int newValue;
            try {
                newValue = (int) Float.parseFloat(startTimeFields.secondsField.getText());
            } catch (final NumberFormatException exception0) {
                startSecondsField.grabFocus();
                return;
            } if (newValue < 0 || newValue > 59) {
                startSecondsField.grabFocus();
                return;
            }
        }
        // Validate the "milliseconds" field input format.
        {
            final int newValue;
            try {
                newValue = (int) Float.parseFloat(startTimeFields.millisField.getText());
            } catch (final NumberFormatException exception0) {
                startSecondsField.grabFocus();
                return;
            } if (newValue < 0 || newValue > 999) {
                startSecondsField.grabFocus();
                return;
            }
        } long newEndValue;
        // The end checks mirror the start checks and run only after all start checks pass.
        try {
            newEndValue = Long.parseLong(endSecondsField.getText());
        } catch (final NumberFormatException exception0) {
            endTimeFields.minutesField.grabFocus();
            return;
        } if (newEndValue < 0L) {
            endTimeFields.minutesField.grabFocus();
            return;
        }
        // Validate the "minutes" field input format.
        {
            final int newValue;
            try {
                newValue = (int) Float.parseFloat(endTimeFields.minutesField.getText());
            } catch (final NumberFormatException exception0) {
                endSecondsField.grabFocus();
                return;
            } if (newValue < 0) {
                endSecondsField.grabFocus();
                return;
            }
        }
        // Validate the "seconds" field input format.
        {
            final int newValue;
            try {
                newValue = (int) Float.parseFloat(endTimeFields.secondsField.getText());
            } catch (final NumberFormatException exception0) {
                endSecondsField.grabFocus();
                return;
            } if (newValue < 0 || newValue > 59) {
                endSecondsField.grabFocus();
                return;
            }
        }
        // Validate the "milliseconds" field input format.
        {
            final int newValue;
            try {
                newValue = (int) Float.parseFloat(endTimeFields.millisField.getText());
            } catch (final NumberFormatException exception0) {
                endSecondsField.grabFocus();
                return;
            } if (newValue < 0 || newValue > 999) {
                endSecondsField.grabFocus();
                return;
            }
        } float newValue;
        try {
            newValue = Float.parseFloat(factorField.getText());
        } catch (final NumberFormatException exception0) {
            factorSlider.grabFocus();
            return;
        } if (newValue < 0.0F || newValue > 20.0F) {
            factorSlider.grabFocus();
            return;
        }
        // Re-syncs the slider with text that may have been typed without Enter or focus loss; 2.35
        // times 10 truncates to slider position 23.
        factorSlider.setValue((int) (newValue * 10.0F));
        try {
            newValue = Float.parseFloat(percentField.getText());
        } catch (final NumberFormatException exception0) {
            percentSlider.grabFocus();
            return;
        } if (newValue < 0.0F || newValue > 100.0F) {
            percentSlider.grabFocus();
            return;
        }
        // Truncates, so 99.9 gives slider 99 while percentField keeps the text 99.9.
        percentSlider.setValue((int) newValue);
        // Set only after every check has passed, immediately before dispose.
        accepted = true;
        dispose();
    }

    /**
     * Dispatches on the event source. Enter in any time subfield or count field recomputes its
     * partner field and the result text, then tries confirm(), so a valid Enter there can close
     * the dialog; Enter in the factor or percent field only moves its slider; combo box events
     * rebuild or enable dependent controls. A time subfield out of range returns before confirm,
     * while unparsable text falls through to confirm, which fails again and keeps the dialog open.
     */
    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        if (actionEvent.getSource() == okButton) {
            confirm();
            return;
        }
        // No validation; whatever text is in the fields stays as typed.
        if (actionEvent.getSource() == cancelButton) {
            accepted = false;
            dispose();
            return;
        }
        // Enter in start minutes checks only that minutes are not negative, then derives the count
        // from the panel's full value.
        if (actionEvent.getSource() == startTimeFields.minutesField) {
            try {
                final int timeValue = (int) Float.parseFloat(startTimeFields.minutesField.getText());
                if (timeValue < 0) {
                    startSecondsField.grabFocus();
                    return;
                }
                // Yields a fractional count: 1.234 with a tick length of 0.01 gives about 123.4,
                // shown as 123 after ErrorLog.roundTo(…, 0) and the long cast.
                final double currentValue = startTimeFields.getValue() / conversionTable.getSecondsPerTick();
                startSecondsField.setText(Long.toString((long) ErrorLog.roundTo(currentValue, 0)));
                // Writes back the unrounded quotient times the tick length, so the panel keeps its
                // fractional time instead of snapping to the displayed count.
                startTimeFields.setValue(currentValue * conversionTable.getSecondsPerTick());
                final int newTimeUnitIndex = sourceUnitBox.getSelectedIndex();
                // The label comes from the channel at the selected source index, for the same
                // whole count shown in the count field.
                resultField.setText(conversionTable.getChannel(newTimeUnitIndex).getLabelAt((long) ErrorLog.roundTo(currentValue, 0)));
            } catch (final NumberFormatException exception0) {
                startSecondsField.grabFocus();
            } confirm();
            return;
        } if (actionEvent.getSource() == startTimeFields.secondsField) {
            try {
                final int timeValue = (int) Float.parseFloat(startTimeFields.secondsField.getText());
                if (timeValue < 0 || timeValue > 59) {
                    startSecondsField.grabFocus();
                    return;
                }
                final double currentValue = startTimeFields.getValue() / conversionTable.getSecondsPerTick();
                startSecondsField.setText(Long.toString((long) ErrorLog.roundTo(currentValue, 0)));
                startTimeFields.setValue(currentValue * conversionTable.getSecondsPerTick());
                final int newTimeUnitIndex = sourceUnitBox.getSelectedIndex();
                resultField.setText(conversionTable.getChannel(newTimeUnitIndex).getLabelAt((long) ErrorLog.roundTo(currentValue, 0)));
            } catch (final NumberFormatException exception0) {
                startSecondsField.grabFocus();
            } confirm();
            return;
        } if (actionEvent.getSource() == startTimeFields.millisField) {
            try {
                final int timeValue = (int) Float.parseFloat(startTimeFields.millisField.getText());
                if (timeValue < 0 || timeValue > 999) {
                    startSecondsField.grabFocus();
                    return;
                }
                final double currentValue = startTimeFields.getValue() / conversionTable.getSecondsPerTick();
                startSecondsField.setText(Long.toString((long) ErrorLog.roundTo(currentValue, 0)));
                startTimeFields.setValue(currentValue * conversionTable.getSecondsPerTick());
                final int newTimeUnitIndex = sourceUnitBox.getSelectedIndex();
                resultField.setText(conversionTable.getChannel(newTimeUnitIndex).getLabelAt((long) ErrorLog.roundTo(currentValue, 0)));
            } catch (final NumberFormatException exception0) {
                startSecondsField.grabFocus();
            } confirm();
            return;
        } if (actionEvent.getSource() == startSecondsField) {
            final long timeValue;
            try {
                timeValue = Long.parseLong(startSecondsField.getText());
            } catch (final NumberFormatException exception0) {
                startTimeFields.minutesField.grabFocus();
                return;
            } if (timeValue < 0L) {
                startTimeFields.minutesField.grabFocus();
                return;
            }
            startTimeFields.setValue(timeValue * conversionTable.getSecondsPerTick());
            final int newTimeUnitIndex = sourceUnitBox.getSelectedIndex();
            resultField.setText(conversionTable.getChannel(newTimeUnitIndex).getLabelAt(timeValue));
            confirm();
            return;
        } if (actionEvent.getSource() == endTimeFields.minutesField) {
            try {
                final int timeValue = (int) Float.parseFloat(endTimeFields.minutesField.getText());
                if (timeValue < 0) {
                    endSecondsField.grabFocus();
                    return;
                }
                final double currentValue = endTimeFields.getValue() / conversionTable.getSecondsPerTick();
                endSecondsField.setText(Long.toString((long) ErrorLog.roundTo(currentValue, 0)));
                endTimeFields.setValue(currentValue * conversionTable.getSecondsPerTick());
                final int newTimeUnitIndex = sourceUnitBox.getSelectedIndex();
                resultField.setText(conversionTable.getChannel(newTimeUnitIndex).getLabelAt((long) ErrorLog.roundTo(currentValue, 0)));
            } catch (final NumberFormatException exception0) {
                endSecondsField.grabFocus();
            } confirm();
            return;
        } if (actionEvent.getSource() == endTimeFields.secondsField) {
            try {
                final int timeValue = (int) Float.parseFloat(endTimeFields.secondsField.getText());
                if (timeValue < 0 || timeValue > 59) {
                    endSecondsField.grabFocus();
                    return;
                }
                final double currentValue = endTimeFields.getValue() / conversionTable.getSecondsPerTick();
                endSecondsField.setText(Long.toString((long) ErrorLog.roundTo(currentValue, 0)));
                endTimeFields.setValue(currentValue * conversionTable.getSecondsPerTick());
                final int newTimeUnitIndex = sourceUnitBox.getSelectedIndex();
                resultField.setText(conversionTable.getChannel(newTimeUnitIndex).getLabelAt((long) ErrorLog.roundTo(currentValue, 0)));
            } catch (final NumberFormatException exception0) {
                endSecondsField.grabFocus();
            } confirm();
            return;
        } if (actionEvent.getSource() == endTimeFields.millisField) {
            try {
                final int timeValue = (int) Float.parseFloat(endTimeFields.millisField.getText());
                if (timeValue < 0 || timeValue > 999) {
                    endSecondsField.grabFocus();
                    return;
                }
                final double currentValue = endTimeFields.getValue() / conversionTable.getSecondsPerTick();
                endSecondsField.setText(Long.toString((long) ErrorLog.roundTo(currentValue, 0)));
                endTimeFields.setValue(currentValue * conversionTable.getSecondsPerTick());
                final int newTimeUnitIndex = sourceUnitBox.getSelectedIndex();
                resultField.setText(conversionTable.getChannel(newTimeUnitIndex).getLabelAt((long) ErrorLog.roundTo(currentValue, 0)));
            } catch (final NumberFormatException exception0) {
                endSecondsField.grabFocus();
            } confirm();
            return;
        } if (actionEvent.getSource() == endSecondsField) {
            final long timeValue;
            try {
                timeValue = Long.parseLong(endSecondsField.getText());
            } catch (final NumberFormatException exception0) {
                endTimeFields.minutesField.grabFocus();
                return;
            } if (timeValue < 0L) {
                endTimeFields.minutesField.grabFocus();
                return;
            }
            endTimeFields.setValue(timeValue * conversionTable.getSecondsPerTick());
            final int newTimeUnitIndex = sourceUnitBox.getSelectedIndex();
            resultField.setText(conversionTable.getChannel(newTimeUnitIndex).getLabelAt(timeValue));
            confirm();
            return;
        } if (actionEvent.getSource() == sourceUnitBox) {
            final int newTimeUnitIndex = sourceUnitBox.getSelectedIndex();
            // Index 9 lists the 127 table descriptions in reverse order instead of subdivisions.
            if (newTimeUnitIndex == 9) {
                // While descriptions are listed, the result shows fixed looked-up text rather than
                // a channel label.
                resultField.setText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {1656732632690838507L, -8066183108411443592L, -3189608114298099822L}).toString()));
                // Saved before removeAllItems, which clears the selection.
                int subdivisionSelectionIndex = subdivisionBox.getSelectedIndex();
                final Vector noteNames= new Vector(0);
                // Runs index127 from 0 to 126 and reads descriptions[127 - index127], so entries
                // 127 down to 1 are listed and entry 0 never is; ConfigTables.descriptions needs
                // at least 128 entries. An empty description is shown as a looked-up word in
                // parentheses, so every row has visible text.
                for (int index127 = 0; index127 < 127; ++index127) {
                    if (ConfigTables.descriptions[127 - index127].equals("")) {
                        noteNames.add(new StringBuilder("(").append(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {3381632160981329401L, 2184778883017926231L}).toString())).append(")").toString());
                    } else {
                        noteNames.add(ConfigTables.descriptions[127 - index127]);
                    }
                } subdivisionBox.removeAllItems();
                // subdivisionBox has no listener, so the selection changes made while the list is
                // emptied and refilled trigger nothing.
                for (int index0 = 0; index0 < noteNames.size(); ++index0) {
                    subdivisionBox.addItem((String) noteNames.get(index0));
                } if (subdivisionSelectionIndex >= 0 && subdivisionSelectionIndex < noteNames.size()) {
                    // Restores the previous position when it fits; an old subdivision index of 127
                    // does not fit 127 descriptions, so the box keeps the first item, which
                    // addItem selects when it fills an empty box.
                    subdivisionBox.setSelectedIndex(subdivisionSelectionIndex);
                }
            } else {
                // For any other unit, the result shows the channel label at the start count,
                // truncated by the cast without ErrorLog.roundTo, and subdivisionBox is rebuilt
                // with the same 128 entries the constructor creates.
                final double currentStartTime = startTimeFields.getValue();
                resultField.setText(conversionTable.getChannel(newTimeUnitIndex).getLabelAt((long) (currentStartTime / conversionTable.getSecondsPerTick())));
                int subdivisionSelectionIndex = subdivisionBox.getSelectedIndex();
                final Vector subdivisions = new Vector(0);
                // Same generation as in the constructor; both copies must stay identical for saved
                // indices to keep pointing at the same entries.
                for (int index = 11; index > 0; --index) {
                    if (index < 11) {
                        subdivisions.add(Integer.toString(index) + new LongStringDecoder(new long[] {-3764022763928144438L, -836947641472181349L}).toString() + XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {6150653477361773190L, -7111727287952529051L}).toString()));
                        subdivisions.add(Integer.toString(index) + new LongStringDecoder(new long[] {-3764022763928144438L, -836947641472181349L}).toString() + XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {2076039247393715330L, -302693374087081741L}).toString()));
                        subdivisions.add(Integer.toString(index) + new LongStringDecoder(new long[] {-3764022763928144438L, -836947641472181349L}).toString() + XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {3959378379412265400L, -4665921707873296339L}).toString()));
                        subdivisions.add(Integer.toString(index) + new LongStringDecoder(new long[] {-3764022763928144438L, -836947641472181349L}).toString() + XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {1735472611776190054L, -8040109551119047221L}).toString()));
                    }
                    subdivisions.add(Integer.toString(index) + new LongStringDecoder(new long[] {-3764022763928144438L, -836947641472181349L}).toString() + XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {5679094836554951956L, 7287457030152755122L}).toString()));
                    subdivisions.add(Integer.toString(index) + new LongStringDecoder(new long[] {-3764022763928144438L, -836947641472181349L}).toString() + XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {4923771287844029182L, 2696879309244501061L}).toString()));
                    subdivisions.add(Integer.toString(index) + new LongStringDecoder(new long[] {-3764022763928144438L, -836947641472181349L}).toString() + XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {193676170084106822L, 5489201087054107054L}).toString()));
                    subdivisions.add(Integer.toString(index) + new LongStringDecoder(new long[] {-3764022763928144438L, -836947641472181349L}).toString() + XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-8570319689688338091L, -724461934270657500L}).toString()));
                    subdivisions.add(Integer.toString(index) + new LongStringDecoder(new long[] {-3764022763928144438L, -836947641472181349L}).toString() + XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-5020794392251139157L, -1890465290232521869L}).toString()));
                    subdivisions.add(Integer.toString(index) + new LongStringDecoder(new long[] {-3764022763928144438L, -836947641472181349L}).toString() + XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-7082059236325121095L, -7881893303787576646L}).toString()));
                    subdivisions.add(Integer.toString(index) + new LongStringDecoder(new long[] {-3764022763928144438L, -836947641472181349L}).toString() + XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-6829479166690040542L, 4464670009826090241L}).toString()));
                    subdivisions.add(Integer.toString(index) + new LongStringDecoder(new long[] {-3764022763928144438L, -836947641472181349L}).toString() + XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {259290733896193512L, 1888691959447619131L}).toString()));
                } subdivisionBox.removeAllItems();
                for (int index0 = 0; index0 < subdivisions.size(); ++index0) {
                    subdivisionBox.addItem((String) subdivisions.get(index0));
                } if (subdivisionSelectionIndex >= 0 && subdivisionSelectionIndex < subdivisions.size()) {
                    subdivisionBox.setSelectedIndex(subdivisionSelectionIndex);
                }
            }
            // Applies to both branches: optionBox follows the channel's getFirstTrack(), which
            // must be -1 or a valid optionBox index.
            optionBox.setSelectedIndex(conversionTable.getChannel(newTimeUnitIndex).getFirstTrack());
            return;
        } if (actionEvent.getSource() == unitBox) {
            final int actionIndex = unitBox.getSelectedIndex();
            if (actionIndex == 2) {
                sourceUnitBox.setEnabled(false);
                resultField.setEnabled(false);
                subdivisionBox.setEnabled(false);
            } else if (actionIndex == 1) {
                sourceUnitBox.setEnabled(true);
                resultField.setEnabled(true);
                subdivisionBox.setEnabled(false);
            } else if (actionIndex == 0) {
                sourceUnitBox.setEnabled(true);
                resultField.setEnabled(true);
                subdivisionBox.setEnabled(true);
            }
            return;
        } if (actionEvent.getSource() == factorField) {
            final float newValue;
            try {
                newValue = Float.parseFloat(factorField.getText());
            } catch (final NumberFormatException exception0) {
                factorSlider.grabFocus();
                return;
            } if (newValue < 0.0F || newValue > 20.0F) {
                factorSlider.grabFocus();
                return;
            }
            // Tenths scale with truncation, so 0.75 becomes slider position 7.
            factorSlider.setValue((int) (newValue * 10.0F));
            return;
        } if (actionEvent.getSource() == percentField) {
            final float newValue;
            try {
                newValue = Float.parseFloat(percentField.getText());
            } catch (final NumberFormatException exception0) {
                percentSlider.grabFocus();
                return;
            } if (newValue < 0.0F || newValue > 100.0F) {
                percentSlider.grabFocus();
                return;
            }
            percentSlider.setValue((int) newValue);
        }
    }

    /**
     * Required by FocusListener; gaining focus needs no action.
     */
    @Override
    public final void focusGained(final FocusEvent focusEvent) {}

    /**
     * Validates the field that lost focus and, unlike actionPerformed, never calls confirm. Bad
     * input in a time, count, factor or percent field shows an error dialog, restores the field
     * from its partner value (panel from count, count from panel, text from slider) and pulls
     * focus back. Valid input updates the partner field, the result text or the slider just as
     * Enter does.
     */
    @Override
    public final void focusLost(final FocusEvent focusEvent) {
        if (focusEvent.getSource() == startTimeFields.minutesField) {
            // Only validate this field while the other two fields hold valid values.
            try {
                // The sibling checks are silent: if seconds or milliseconds are out of range or
                // unparsable, this method returns without checking minutes and without a message.
                int timeValue = (int) Float.parseFloat(startTimeFields.secondsField.getText());
                if (timeValue < 0 || timeValue > 59) {
                    return;
                } if ((timeValue = (int) Float.parseFloat(startTimeFields.millisField.getText())) < 0 || timeValue > 999) {
                    return;
                }
            } catch (final NumberFormatException exception0) {
                return;
            } try {
                final int timeValue = (int) Float.parseFloat(startTimeFields.minutesField.getText());
                if (timeValue < 0) {
                    // Negative minutes: after the message, the panel is rebuilt from the count
                    // field as count × tick length, discarding all three typed subfields, and
                    // focus returns to minutes.
                    DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {5715840392251090073L, -4188782950312136082L, 6991228328340791879L, -1836761058268491977L, 8301585273615369712L, -8289828452642746119L, 1980890442905066808L}).toString()) + new LongStringDecoder(new long[] {4030052503469109363L, -818358718051542919L}).toString(), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {8557184323001070744L, -8628076098619975561L}).toString()), JOptionPane.ERROR_MESSAGE);
                    startTimeFields.setValue(Long.parseLong(startSecondsField.getText()) * conversionTable.getSecondsPerTick());
                    startTimeFields.minutesField.grabFocus();
                    return;
                }
                // Valid minutes follow the same count and result update as the Enter branch.
                final double currentValue = startTimeFields.getValue() / conversionTable.getSecondsPerTick();
                startSecondsField.setText(Long.toString((long) ErrorLog.roundTo(currentValue, 0)));
                startTimeFields.setValue(currentValue * conversionTable.getSecondsPerTick());
                final int newTimeUnitIndex = sourceUnitBox.getSelectedIndex();
                resultField.setText(conversionTable.getChannel(newTimeUnitIndex).getLabelAt((long) ErrorLog.roundTo(currentValue, 0)));
            } catch (final NumberFormatException exception0) {
                // Unparsable minutes get a general message, then the same restore from the count
                // field and refocus.
                DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {3687800786282780110L, -7572750040272854073L, 5204582561048598097L, -7761439133703106343L, -9171107101518682733L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-9133192640860916215L, -5258244384996272660L}).toString()), JOptionPane.ERROR_MESSAGE);
                startTimeFields.setValue(Long.parseLong(startSecondsField.getText()) * conversionTable.getSecondsPerTick());
                startTimeFields.minutesField.grabFocus();
            } return;
        } if (focusEvent.getSource() == startTimeFields.secondsField) {
            try {
                int timeValue = (int) Float.parseFloat(startTimeFields.minutesField.getText());
                if (timeValue < 0) {
                    return;
                } if ((timeValue = (int) Float.parseFloat(startTimeFields.millisField.getText())) < 0 || timeValue > 999) {
                    return;
                }
            } catch (final NumberFormatException exception0) {
                return;
            } try {
                final int timeValue = (int) Float.parseFloat(startTimeFields.secondsField.getText());
                if (timeValue < 0 || timeValue > 59) {
                    // The message text is assembled from looked-up words and decoded suffixes; the
                    // milliseconds variant differs only in its last suffix.
                    DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-5514380232396227054L, 7899709093592219637L, 7167391672113457782L, 3407697309522545443L, 831247718239116854L}).toString()) + new LongStringDecoder(new long[] {3714440777722003483L, -4218537336927580340L}).toString() + XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-6484325373170706056L, -3434481900328524570L}).toString()) + new LongStringDecoder(new long[] {8630219900755523071L, 1993664122611450110L}).toString(), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {8557184323001070744L, -8628076098619975561L}).toString()), JOptionPane.ERROR_MESSAGE);
                    startTimeFields.setValue(Long.parseLong(startSecondsField.getText()) * conversionTable.getSecondsPerTick());
                    startTimeFields.secondsField.grabFocus();
                    return;
                }
                final double currentValue = startTimeFields.getValue() / conversionTable.getSecondsPerTick();
                startSecondsField.setText(Long.toString((long) ErrorLog.roundTo(currentValue, 0)));
                startTimeFields.setValue(currentValue * conversionTable.getSecondsPerTick());
                final int newTimeUnitIndex = sourceUnitBox.getSelectedIndex();
                resultField.setText(conversionTable.getChannel(newTimeUnitIndex).getLabelAt((long) ErrorLog.roundTo(currentValue, 0)));
            } catch (final NumberFormatException exception0) {
                DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {3687800786282780110L, -7572750040272854073L, 5204582561048598097L, -7761439133703106343L, -9171107101518682733L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-9133192640860916215L, -5258244384996272660L}).toString()), JOptionPane.ERROR_MESSAGE);
                startTimeFields.setValue(Long.parseLong(startSecondsField.getText()) * conversionTable.getSecondsPerTick());
                startTimeFields.secondsField.grabFocus();
            } return;
        } if (focusEvent.getSource() == startTimeFields.millisField) {
            try {
                int timeValue = (int) Float.parseFloat(startTimeFields.minutesField.getText());
                if (timeValue < 0) {
                    return;
                } if ((timeValue = (int) Float.parseFloat(startTimeFields.secondsField.getText())) < 0 || timeValue > 59) {
                    return;
                }
            } catch (final NumberFormatException exception0) {
                return;
            } try {
                final int timeValue = (int) Float.parseFloat(startTimeFields.millisField.getText());
                if (timeValue < 0 || timeValue > 999) {
                    DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-5514380232396227054L, 7899709093592219637L, 7167391672113457782L, 3407697309522545443L, 831247718239116854L}).toString()) + new LongStringDecoder(new long[] {3714440777722003483L, -4218537336927580340L}).toString() + XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-6484325373170706056L, -3434481900328524570L}).toString()) + new LongStringDecoder(new long[] {7861484157564964355L, -5078869370282673160L}).toString(), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {8557184323001070744L, -8628076098619975561L}).toString()), JOptionPane.ERROR_MESSAGE);
                    startTimeFields.setValue(Long.parseLong(startSecondsField.getText()) * conversionTable.getSecondsPerTick());
                    startTimeFields.millisField.grabFocus();
                    return;
                }
                final double currentValue = startTimeFields.getValue() / conversionTable.getSecondsPerTick();
                startSecondsField.setText(Long.toString((long) ErrorLog.roundTo(currentValue, 0)));
                startTimeFields.setValue(currentValue * conversionTable.getSecondsPerTick());
                final int newTimeUnitIndex = sourceUnitBox.getSelectedIndex();
                resultField.setText(conversionTable.getChannel(newTimeUnitIndex).getLabelAt((long) ErrorLog.roundTo(currentValue, 0)));
            } catch (final NumberFormatException exception0) {
                DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {3687800786282780110L, -7572750040272854073L, 5204582561048598097L, -7761439133703106343L, -9171107101518682733L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-9133192640860916215L, -5258244384996272660L}).toString()), JOptionPane.ERROR_MESSAGE);
                startTimeFields.setValue(Long.parseLong(startSecondsField.getText()) * conversionTable.getSecondsPerTick());
                startTimeFields.millisField.grabFocus();
            } return;
        } if (focusEvent.getSource() == startSecondsField) {
            final long timeValue;
            try {
                timeValue = Long.parseLong(startSecondsField.getText());
            } catch (final NumberFormatException exception0) {
                DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {3687800786282780110L, -7572750040272854073L, 5204582561048598097L, -7761439133703106343L, -9171107101518682733L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-9133192640860916215L, -5258244384996272660L}).toString()), JOptionPane.ERROR_MESSAGE);
                startSecondsField.setText(Long.toString((long) (startTimeFields.getValue() / conversionTable.getSecondsPerTick())));
                startSecondsField.grabFocus();
                return;
            } if (timeValue < 0L) {
                DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {6185951841592407464L, 2795061176392312152L, -7799028964396611069L, -5284066512690971137L, 4963982746195330375L, 3125965866845186364L, 4690190426466003030L}).toString()) + new LongStringDecoder(new long[] {6537581057084411410L, 5360865999525486621L}).toString(), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {3133111222005927879L, -500384770592381821L}).toString()), JOptionPane.ERROR_MESSAGE);
                startSecondsField.setText(Long.toString((long) (startTimeFields.getValue() / conversionTable.getSecondsPerTick())));
                startSecondsField.grabFocus();
                return;
            }
            startTimeFields.setValue(timeValue * conversionTable.getSecondsPerTick());
            final int newTimeUnitIndex = sourceUnitBox.getSelectedIndex();
            resultField.setText(conversionTable.getChannel(newTimeUnitIndex).getLabelAt(timeValue));
            return;
        } if (focusEvent.getSource() == factorField) {
            final float currentValue;
            try {
                currentValue = Float.parseFloat(factorField.getText());
            } catch (final NumberFormatException exception0) {
                // Factor and percent errors use JOptionPane with this dialog as parent, while time
                // and count errors go through DialogUtil.showMessage.
                JOptionPane.showMessageDialog(this, XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
                factorField.grabFocus();
                factorField.setText(Double.toString(ErrorLog.roundTo(factorSlider.getValue() / 10.0F, 1)));
                return;
            } if (currentValue < 0.0F || currentValue > 20.0F) {
                // The range message is built from looked-up words around the literal bounds 0 and
                // 20.
                JOptionPane.showMessageDialog(this, new StringBuilder().append(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString())).append(' ').append(0).append(' ').append(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {6843002327063790989L, 2536880651470991020L}).toString())).append(' ').append(20).toString(), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
                factorField.grabFocus();
                factorField.setText(Double.toString(ErrorLog.roundTo(factorSlider.getValue() / 10.0F, 1)));
                return;
            }
            // Tenths scale with truncation, matching actionPerformed and confirm.
            factorSlider.setValue((int) (currentValue * 10.0F));
            return;
        } if (focusEvent.getSource() == endTimeFields.minutesField) {
            // Only validate this field while the other two fields hold valid values.
            try {
                int timeValue = (int) Float.parseFloat(endTimeFields.secondsField.getText());
                if (timeValue < 0 || timeValue > 59) {
                    return;
                } if ((timeValue = (int) Float.parseFloat(endTimeFields.millisField.getText())) < 0 || timeValue > 999) {
                    return;
                }
            } catch (final NumberFormatException exception0) {
                return;
            } try {
                final int timeValue = (int) Float.parseFloat(endTimeFields.minutesField.getText());
                if (timeValue < 0) {
                    DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {5715840392251090073L, -4188782950312136082L, 6991228328340791879L, -1836761058268491977L, 8301585273615369712L, -8289828452642746119L, 1980890442905066808L}).toString()) + new LongStringDecoder(new long[] {4030052503469109363L, -818358718051542919L}).toString(), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {8557184323001070744L, -8628076098619975561L}).toString()), JOptionPane.ERROR_MESSAGE);
                    endTimeFields.setValue(Long.parseLong(endSecondsField.getText()) * conversionTable.getSecondsPerTick());
                    endTimeFields.minutesField.grabFocus();
                    return;
                }
                final double currentValue = endTimeFields.getValue() / conversionTable.getSecondsPerTick();
                endSecondsField.setText(Long.toString((long) ErrorLog.roundTo(currentValue, 0)));
                endTimeFields.setValue(currentValue * conversionTable.getSecondsPerTick());
                final int newTimeUnitIndex = sourceUnitBox.getSelectedIndex();
                resultField.setText(conversionTable.getChannel(newTimeUnitIndex).getLabelAt((long) ErrorLog.roundTo(currentValue, 0)));
            } catch (final NumberFormatException exception0) {
                DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {3687800786282780110L, -7572750040272854073L, 5204582561048598097L, -7761439133703106343L, -9171107101518682733L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-9133192640860916215L, -5258244384996272660L}).toString()), JOptionPane.ERROR_MESSAGE);
                endTimeFields.setValue(Long.parseLong(endSecondsField.getText()) * conversionTable.getSecondsPerTick());
                endTimeFields.minutesField.grabFocus();
            } return;
        } if (focusEvent.getSource() == endTimeFields.secondsField) {
            try {
                int timeValue = (int) Float.parseFloat(endTimeFields.minutesField.getText());
                if (timeValue < 0) {
                    return;
                } if ((timeValue = (int) Float.parseFloat(endTimeFields.millisField.getText())) < 0 || timeValue > 999) {
                    return;
                }
            } catch (final NumberFormatException exception0) {
                return;
            } try {
                final int timeValue = (int) Float.parseFloat(endTimeFields.secondsField.getText());
                if (timeValue < 0 || timeValue > 59) {
                    DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-5514380232396227054L, 7899709093592219637L, 7167391672113457782L, 3407697309522545443L, 831247718239116854L}).toString()) + new LongStringDecoder(new long[] {3714440777722003483L, -4218537336927580340L}).toString() + XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-6484325373170706056L, -3434481900328524570L}).toString()) + new LongStringDecoder(new long[] {8630219900755523071L, 1993664122611450110L}).toString(), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {8557184323001070744L, -8628076098619975561L}).toString()), JOptionPane.ERROR_MESSAGE);
                    endTimeFields.setValue(Long.parseLong(endSecondsField.getText()) * conversionTable.getSecondsPerTick());
                    endTimeFields.secondsField.grabFocus();
                    return;
                }
                final double currentValue = endTimeFields.getValue() / conversionTable.getSecondsPerTick();
                endSecondsField.setText(Long.toString((long) ErrorLog.roundTo(currentValue, 0)));
                endTimeFields.setValue(currentValue * conversionTable.getSecondsPerTick());
                final int newTimeUnitIndex = sourceUnitBox.getSelectedIndex();
                resultField.setText(conversionTable.getChannel(newTimeUnitIndex).getLabelAt((long) ErrorLog.roundTo(currentValue, 0)));
            } catch (final NumberFormatException exception0) {
                DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {3687800786282780110L, -7572750040272854073L, 5204582561048598097L, -7761439133703106343L, -9171107101518682733L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-9133192640860916215L, -5258244384996272660L}).toString()), JOptionPane.ERROR_MESSAGE);
                endTimeFields.setValue(Long.parseLong(endSecondsField.getText()) * conversionTable.getSecondsPerTick());
                endTimeFields.secondsField.grabFocus();
            } return;
        } if (focusEvent.getSource() == endTimeFields.millisField) {
            try {
                int timeValue = (int) Float.parseFloat(endTimeFields.minutesField.getText());
                if (timeValue < 0) {
                    return;
                } if ((timeValue = (int) Float.parseFloat(endTimeFields.secondsField.getText())) < 0 || timeValue > 59) {
                    return;
                }
            } catch (final NumberFormatException exception0) {
                return;
            } try {
                final int timeValue = (int) Float.parseFloat(endTimeFields.millisField.getText());
                if (timeValue < 0 || timeValue > 999) {
                    DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-5514380232396227054L, 7899709093592219637L, 7167391672113457782L, 3407697309522545443L, 831247718239116854L}).toString()) + new LongStringDecoder(new long[] {3714440777722003483L, -4218537336927580340L}).toString() + XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-6484325373170706056L, -3434481900328524570L}).toString()) + new LongStringDecoder(new long[] {7861484157564964355L, -5078869370282673160L}).toString(), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {8557184323001070744L, -8628076098619975561L}).toString()), JOptionPane.ERROR_MESSAGE);
                    endTimeFields.setValue(Long.parseLong(endSecondsField.getText()) * conversionTable.getSecondsPerTick());
                    endTimeFields.millisField.grabFocus();
                    return;
                }
                final double currentValue = endTimeFields.getValue() / conversionTable.getSecondsPerTick();
                endSecondsField.setText(Long.toString((long) ErrorLog.roundTo(currentValue, 0)));
                endTimeFields.setValue(currentValue * conversionTable.getSecondsPerTick());
                final int newTimeUnitIndex = sourceUnitBox.getSelectedIndex();
                resultField.setText(conversionTable.getChannel(newTimeUnitIndex).getLabelAt((long) ErrorLog.roundTo(currentValue, 0)));
            } catch (final NumberFormatException exception0) {
                DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {3687800786282780110L, -7572750040272854073L, 5204582561048598097L, -7761439133703106343L, -9171107101518682733L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-9133192640860916215L, -5258244384996272660L}).toString()), JOptionPane.ERROR_MESSAGE);
                endTimeFields.setValue(Long.parseLong(endSecondsField.getText()) * conversionTable.getSecondsPerTick());
                endTimeFields.millisField.grabFocus();
            } return;
        } if (focusEvent.getSource() == endSecondsField) {
            final long timeValue;
            try {
                timeValue = Long.parseLong(endSecondsField.getText());
            } catch (final NumberFormatException exception0) {
                DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {3687800786282780110L, -7572750040272854073L, 5204582561048598097L, -7761439133703106343L, -9171107101518682733L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-9133192640860916215L, -5258244384996272660L}).toString()), JOptionPane.ERROR_MESSAGE);
                endSecondsField.setText(Long.toString((long) (endTimeFields.getValue() / conversionTable.getSecondsPerTick())));
                endSecondsField.grabFocus();
                return;
            } if (timeValue < 0L) {
                DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {6185951841592407464L, 2795061176392312152L, -7799028964396611069L, -5284066512690971137L, 4963982746195330375L, 3125965866845186364L, 4690190426466003030L}).toString()) + new LongStringDecoder(new long[] {6537581057084411410L, 5360865999525486621L}).toString(), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {3133111222005927879L, -500384770592381821L}).toString()), JOptionPane.ERROR_MESSAGE);
                endSecondsField.setText(Long.toString((long) (endTimeFields.getValue() / conversionTable.getSecondsPerTick())));
                endSecondsField.grabFocus();
                return;
            }
            endTimeFields.setValue(timeValue * conversionTable.getSecondsPerTick());
            final int newTimeUnitIndex = sourceUnitBox.getSelectedIndex();
            resultField.setText(conversionTable.getChannel(newTimeUnitIndex).getLabelAt(timeValue));
            return;
        } if (focusEvent.getSource() == percentField) {
            final float currentValue;
            try {
                currentValue = Float.parseFloat(percentField.getText());
            } catch (final NumberFormatException exception0) {
                JOptionPane.showMessageDialog(this, XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
                percentField.grabFocus();
                percentField.setText(Integer.toString(percentSlider.getValue()));
                return;
            } if (currentValue < 0.0F || currentValue > 100.0F) {
                JOptionPane.showMessageDialog(this, new StringBuilder().append(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString())).append(' ').append(0).append(' ').append(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {6843002327063790989L, 2536880651470991020L}).toString())).append(' ').append(100).toString(), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
                percentField.grabFocus();
                percentField.setText(Integer.toString(percentSlider.getValue()));
                return;
            }
            // Truncated to a whole percent before it reaches the slider.
            percentSlider.setValue((int) currentValue);
        }
    }

    /**
     * Copies slider moves into the text fields only while the slider itself has focus; setValue
     * calls made while another component is focused leave the typed text as it is. The factor text
     * is the slider value over ten, so position 35 shows 3.5.
     */
    @Override
    public final void stateChanged(final ChangeEvent changeEvent) {
        if (changeEvent.getSource() == factorSlider) {
            if (factorSlider.hasFocus()) {
                factorField.setText(Double.toString(ErrorLog.roundTo(factorSlider.getValue() / 10.0F, 1)));
            }
        } else if (changeEvent.getSource() == percentSlider && percentSlider.hasFocus()) {
            percentField.setText(Integer.toString(percentSlider.getValue()));
        }
    }

}
