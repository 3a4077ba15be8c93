/*
 * Swing editor for a working copy of TempoSettings. The constructor lays out labelled controls in
 * one column and OK/Cancel in another, then copies the source settings and loads them into the
 * controls. Each listener writes its changed control straight into settings, and most then call
 * refresh, which rewrites every control from settings so derived values, such as the two read-only
 * fields, stay in step. apply validates the range text, stores the remaining values, sets accepted
 * and disposes the dialog; callers then read isAccepted and getSettings. FocusOrderPolicy4,
 * ApplyAction3 and CancelAction10 reach into its package-visible fields.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JButton;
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
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class OptionsDialog2 extends JDialog implements ActionListener, FocusListener, ChangeListener
{
    /**
     * Package-visible so that FocusOrderPolicy4 can compare focus targets against these components
     * and the key actions can reach the dialog.
     */
    JSpinner countSpinner; JComboBox sizeCombo;
    JComboBox groupCombo; JTextField rangeField;
    JSpinner tempoSpinner; private JTextField longField;
    JTextField intField; JSpinner depthSpinner;
    JButton okButton; JButton cancelButton;
    /**
     * accepted becomes true only in apply, after every check passes; settings is the dialog's own
     * instance, edited live by the listeners.
     */
    public boolean accepted; public TempoSettings settings;

    public OptionsDialog2(TempoSettings source, boolean showGroup, boolean showExtended, JFrame frame)
    {
        // The actions are built first so that the key bindings set up on the Cancel button further
        // down can refer to them.
        super(frame); CancelAction10 cancelAction = new CancelAction10(this);
        ApplyAction3 applyAction = new ApplyAction3(this);

        setTitle(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-5385398720610766132L,
            -6730822537534882966L,-4488941606969722153L,-6107429102674959046L}).toString()));
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        GridBagLayout layout = new GridBagLayout();

        // Each constraints object is reused for a whole panel. GridBagLayout.setConstraints stores
        // a clone, so a later change affects only components added afterwards, while unchanged
        // values such as insets, anchor and fill carry over row to row.
        GridBagConstraints constraints = new GridBagConstraints();

        getContentPane().setLayout(layout);

        JPanel panel = new JPanel();

        GridBagLayout layout1 = new GridBagLayout();
        GridBagConstraints constraints1 = new GridBagConstraints();

        panel.setLayout(layout1);

        JLabel countLabel = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{1368837554909622149L,
            1901019025637865882L,6878025350352139536L,-8253604910126743132L}).toString()) + ":");
        // These first-row values stay in force for every later row, because only gridx, gridy,
        // weightx and some insets are rewritten afterwards.
        constraints1.gridx = 0; constraints1.gridy = 0;
        constraints1.weightx = 0.0;  constraints1.weighty = 1.0;
        constraints1.insets.top = 5; constraints1.insets.left = 5;
        constraints1.anchor = GridBagConstraints.NORTHWEST;
        constraints1.fill = GridBagConstraints.HORIZONTAL;
        layout1.setConstraints(countLabel,constraints1);
        panel.add(countLabel);

        // Count spinner runs from 2 to 32 in steps of 1; the starting 4 is replaced by
        // settings.numerator in refresh.
        countSpinner = new JSpinner(new SpinnerNumberModel(4,2,32,1));
        countSpinner.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{2066611100315736573L,
            3415765948140737922L,4531465413270497459L,1754045943563027048L,6846733441946119083L,-5469296423497521456L}).toString()));
        countSpinner.addChangeListener(this);
        constraints1.gridx = 1;  constraints1.weightx = 1.0;
        layout1.setConstraints(countSpinner,constraints1);
        panel.add(countSpinner);

        JLabel sizeLabel = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-7604593820849381356L,
            3140324909161670494L,-4410549426911912019L,-1976847630846042686L}).toString()) + ":");
        constraints1.gridx = 0;  constraints1.gridy = 1;  constraints1.weightx = 0.0;
        layout1.setConstraints(sizeLabel,constraints1);
        panel.add(sizeLabel);

        // Six fixed entries; the selected index i stands for a denominator of 2 to the i, so index
        // 3 means 8 and the list covers 1 to 32.
        String[] choices = {
            new LongStringDecoder(new long[]{3934108422889972563L,-8911279400682067403L}).toString(),
            new LongStringDecoder(new long[]{7183308259471238112L,-8905681658464469284L}).toString(),
            new LongStringDecoder(new long[]{42465090400837955L,5104647772294549327L}).toString(),
            new LongStringDecoder(new long[]{-3853682014022628667L,5177019674594849315L}).toString(),
            new LongStringDecoder(new long[]{-5205710701812614552L,-2909152324246322891L}).toString(),
            new LongStringDecoder(new long[]{9135028965155942696L,2424025119865055227L}).toString()
        };

        sizeCombo = new JComboBox<>(choices);
        sizeCombo.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-2388774792191572823L,
            702273663840518122L,-6711462158184796827L,3842094960207439333L,-8797633836501559222L,3433072078550051358L,
            6371784993654877110L}).toString()));
        sizeCombo.addActionListener(this);
        constraints1.gridx = 1;  constraints1.weightx = 1.0;
        layout1.setConstraints(sizeCombo,constraints1);
        panel.add(sizeCombo);

        JLabel groupLabel = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{5521951377283013959L,
            -978437865964536204L,-2163219161277589636L}).toString()) + ":");
        // The label and combo are hidden together so the row looks empty, and FocusOrderPolicy4
        // checks the combo's visibility to skip it.
        if(!showGroup) groupLabel.setVisible(false);
        constraints1.gridx = 0;  constraints1.gridy = 2;  constraints1.weightx = 0.0;
        layout1.setConstraints(groupLabel,constraints1);
        panel.add(groupLabel);

        // Uses the same 2-to-the-index scheme as the size list: index 0 gives a noteValue of 1 and
        // index 5 gives 32.
        String[] groupChoices = {
            XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-6187140883726084366L,
                -1852502437373645666L}).toString()),
            new LongStringDecoder(new long[]{-6197050392757764995L,1464407963600073926L}).toString(),
            new LongStringDecoder(new long[]{-2425972964256766385L,-6063404026070431031L}).toString(),
            new LongStringDecoder(new long[]{-3723928911039775590L,3349217293066838023L}).toString(),
            new LongStringDecoder(new long[]{5367842135104534360L,3289740727300099407L}).toString(),
            new LongStringDecoder(new long[]{7549917162631940998L,7457628639521634392L}).toString()
        };

        groupCombo = new JComboBox<>(groupChoices);
        groupCombo.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{2755413462574141810L,
            1915186882403142547L,-7273545508885932797L,3242122781812199259L,3675525076461213953L}).toString()));
        groupCombo.addActionListener(this);
        if(!showGroup) groupCombo.setVisible(false);
        constraints1.gridx = 1;  constraints1.weightx = 1.0;
        layout1.setConstraints(groupCombo,constraints1);
        panel.add(groupCombo);

        JLabel rangeLabel = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{1562888418157632032L,
            -2491183026281621765L,296357511400678590L,-3189731420410657012L}).toString()) + ":");
        constraints1.gridx = 0;  constraints1.gridy = 4;  constraints1.weightx = 0.0;
        layout1.setConstraints(rangeLabel,constraints1);
        panel.add(rangeLabel);

        // Holds microseconds per beat; pressing Enter reaches actionPerformed and leaving the
        // field reaches focusLost, and each one parses and range-checks the text.
        rangeField = new JTextField(8);
        rangeField.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{575673169004226463L,
            -5753241708632080519L,4174113451111296454L}).toString()));
        rangeField.addActionListener(this); rangeField.addFocusListener(this);
        constraints1.gridx = 1;  constraints1.weightx = 1.0;
        layout1.setConstraints(rangeField,constraints1);
        panel.add(rangeField);

        JLabel tempoLabel = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-2722183614752554826L,
            8568339651739390223L,-3550128892124255626L,991794903322640547L}).toString()) + ":");
        constraints1.gridx = 0;  constraints1.gridy = 5;  constraints1.weightx = 0.0;
        layout1.setConstraints(tempoLabel,constraints1);
        panel.add(tempoLabel);

        // Tempo runs from 20 to 200, which through 60000000 / bpm maps to exactly 3000000 down to
        // 300000 microseconds, the same range the text field accepts.
        tempoSpinner = new JSpinner( new SpinnerNumberModel(80,20,200,1));
        tempoSpinner.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-374337616052857196L,
            8507549151565904373L,-8714039093209168406L}).toString()));
        tempoSpinner.addChangeListener(this);
        constraints1.gridx = 1;  constraints1.weightx = 1.0;
        layout1.setConstraints(tempoSpinner,constraints1);
        panel.add(tempoSpinner);

        JLabel longLabel = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{6540339006131570485L,
            4010763370240899652L,1384367654446868236L,3432321241025104584L}).toString()) + ":");
        constraints1.gridx = 0;  constraints1.gridy = 6;  constraints1.weightx = 0.0;
        layout1.setConstraints(longLabel,constraints1);
        panel.add(longLabel);

        longField = new JTextField();
        longField.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-6499306872355171304L,
            -6111454527584752018L,-2312489579659670758L,-2245956779960601546L,1925894307504104336L,
            -8219133914301731170L}).toString()));
        // Display-only: refresh writes settings.measureLength here, and no listener is attached.
        longField.setEnabled(false);
        constraints1.gridx = 1;  constraints1.weightx = 1.0;
        layout1.setConstraints(longField,constraints1);
        panel.add(longField);

        JLabel intLabel = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-8821810187126488179L,
            1533757738342921890L,-6228355233147097032L,-5991690506509334236L}).toString()) + ":");
        constraints1.gridx = 0;  constraints1.gridy = 7;  constraints1.weightx = 0.0;
        // With the depth row hidden, this becomes the last visible row and takes the bottom
        // padding; the inset stays on the reused constraints, so intField gets it too.
        if(!showExtended) constraints1.insets.bottom = 5;
        layout1.setConstraints(intLabel,constraints1);
        panel.add(intLabel);

        intField = new JTextField();
        intField.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-8853291104157503439L,
            3987681098483427123L,8937266666280936831L,8224656046643103630L,1569767222448353705L,-3082588003945439947L,
            -4425228019467877240L}).toString()));
        intField.setEnabled(false);
        constraints1.gridx = 1;  constraints1.weightx = 1.0;
        layout1.setConstraints(intField,constraints1);
        panel.add(intField);

        JLabel depthLabel = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-8161843708175166638L,
            -8507735936398285413L,1635996449392898177L,-1725316989170853913L}).toString()) + ":");
        if(!showExtended) depthLabel.setVisible(false);
        constraints1.gridx = 0;  constraints1.gridy = 8;  constraints1.weightx = 0.0;
        // The depth row is the bottom grid row and always gets the bottom padding, whether or not
        // it is shown.
        constraints1.insets.bottom = 5;
        layout1.setConstraints(depthLabel,constraints1);
        panel.add(depthLabel);

        // Depth runs from 1 to 50; the starting 12 is replaced by settings.tickResolution in
        // refresh.
        depthSpinner = new JSpinner( new SpinnerNumberModel(12,1,50,1));
        depthSpinner.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-4096394825411900306L,
            5339754760216904221L,-7509934089691778124L,-8153070147581031887L,7334958456766062451L,-5438259134986118637L,
            -8628222904131334795L}).toString()));
        depthSpinner.addChangeListener(this);
        if(!showExtended) depthSpinner.setVisible(false);
        constraints1.gridx = 1;  constraints1.weightx = 1.0;
        layout1.setConstraints(depthSpinner,constraints1);
        panel.add(depthSpinner);

        // The fields panel fills column 0 and takes all spare space; the button column beside it
        // has weightx 0, so it stays at its preferred width.
        constraints.gridx = 0;  constraints.gridy = 0; constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.BOTH;
        layout.setConstraints(panel,constraints);
        getContentPane().add(panel);

        JPanel buttonPanel = new JPanel();

        GridBagLayout layout2 = new GridBagLayout();
        GridBagConstraints constraints2 = new GridBagConstraints();

        buttonPanel.setLayout(layout2);

        okButton = new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{3310151629584313670L,
            -3165877599355228438L}).toString()));
        okButton.addActionListener(this);
        constraints2.gridx = 0; constraints2.gridy = 0;
        constraints2.weightx = 1.0; constraints2.weighty = 0.0;
        constraints2.fill = GridBagConstraints.HORIZONTAL;
        layout2.setConstraints(okButton,constraints2);
        buttonPanel.add(okButton);

        cancelButton = new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{7559890513652185032L,
            -1531885376869972904L}).toString()));
        // WHEN_IN_FOCUSED_WINDOW makes these keystrokes work from whichever component in the
        // dialog has focus. Each input-map key is built from the same array as its action-map key,
        // so the stroke resolves to its action.
        cancelButton.addActionListener(this);
        // Window-wide key bindings for the cancel and apply actions
        cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(
                new LongStringDecoder(new long[]{745050999966047972L,-8634699301566378325L}).toString()),
                new LongStringDecoder(new long[]{-96448935361158884L,5496829345968126208L,-8647404660512456192L}).toString());
        cancelButton.getActionMap().put(
                new LongStringDecoder(new long[]{-96448935361158884L,5496829345968126208L,-8647404660512456192L}).toString(),
                cancelAction);
        cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(
                new LongStringDecoder(new long[]{3056321961748962639L,4771334500291951109L}).toString()),
                new LongStringDecoder(new long[]{-5902346023845788558L,2495689099169058954L,-8213126741647803254L}).toString());
        cancelButton.getActionMap().put(
                new LongStringDecoder(new long[]{-5902346023845788558L,2495689099169058954L,-8213126741647803254L}).toString(),
                applyAction);
        constraints2.gridy = 1; constraints2.insets.top = 5;
        layout2.setConstraints(cancelButton,constraints2);
        buttonPanel.add(cancelButton);

        JPanel fillerPanel = new JPanel();
        // A filler row with weighty 1 absorbs the spare height, which keeps the two buttons at the
        // top.
        constraints2.gridy = 2; constraints2.weighty = 1.0;
        layout2.setConstraints(fillerPanel,constraints2);
        buttonPanel.add(fillerPanel);

        constraints.gridx = 1; constraints.weightx = 0.0;
        // The chained assignment sets the left, top and right insets to 5 for the button column
        // only; the fields panel was added with its own constraints earlier.
        constraints.insets.left = constraints.insets.top = constraints.insets.right = 5;
        layout.setConstraints(buttonPanel,constraints);
        getContentPane().add(buttonPanel);

        // Replaces plain container order with the explicit cycle in FocusOrderPolicy4.
        setFocusTraversalPolicy(new FocusOrderPolicy4(this));

        accepted = false;
        // Listeners edit this new TempoSettings rather than the source object. refresh has to run
        // after every control exists, and before pack, so preferred sizes include the loaded text.
        settings = new TempoSettings();
        settings.copyFrom(source);
        refresh();
        pack();
    }

    public final boolean isAccepted() { return accepted; }
    public final TempoSettings getSettings() { return settings; }

    /**
     * Commits the controls into settings and closes the dialog, or keeps it open when the range
     * text is bad. Numerator and denominator are written before the range check, so a rejected
     * apply still leaves them updated in settings.
     */
    public final void apply()
    {
        long x; int y;

        settings.setNumerator(((Integer) countSpinner.getValue()).intValue());
        // Index i becomes 2 to the i; for example, index 2 gives a denominator of 4.
        settings.setDenominator((int) Math.pow(2.0,sizeCombo.getSelectedIndex()));

        // Unparseable text, such as an empty field, moves focus to OK and returns with accepted
        // still false and the dialog open.
        try { x = Long.parseLong(rangeField.getText()); }
        catch(NumberFormatException e) { okButton.grabFocus(); return; }

        // Only 300000 to 3000000 inclusive passes; 250000 is turned away the same way as
        // unparseable text.
        if((x <= 0) || (x < 300000) || (x > 3000000)) { okButton.grabFocus(); return; }
        settings.setMicrosecondsPerBeat(x); y = (int) Math.pow(2.0,groupCombo.getSelectedIndex());
        // noteValue and tickResolution are written as fields directly, without setters.
        settings.noteValue = y; settings.tickResolution = ((Integer) depthSpinner.getValue()).intValue();

        // This is reached only after every check passes, so a true accepted means settings holds
        // an in-range microseconds value.
        accepted = true; dispose();
    }

    /**
     * Dispatches by event source; the OK and Cancel branches do the same work as ApplyAction3 and
     * CancelAction10.
     */
    public final void actionPerformed(ActionEvent event)
    {
        long x;

        if(event.getSource() == okButton) apply();
        else if(event.getSource() == cancelButton) { accepted = false; dispose(); }
        else if(event.getSource() == sizeCombo)
        {
            // The denominator is stored at once, and refresh rewrites every control from settings,
            // including the read-only fields.
            settings.setDenominator((int) Math.pow(2.0,sizeCombo.getSelectedIndex()));
            refresh();
        }
        else if(event.getSource() == groupCombo)
        {
            // The group choice is stored without a refresh.
            settings.noteValue = (int) Math.pow(2.0,groupCombo.getSelectedIndex());
        }
        else if(event.getSource() == rangeField)
        {
            // Enter in the range field stores a valid value, shows it, then runs apply, which
            // closes the dialog. Out-of-range or unparseable text sends focus to the tempo spinner
            // with no message and leaves settings unchanged. Leaving the field this way then fires
            // focusLost, which reports the error.
            try
            {
                x = Long.parseLong(rangeField.getText());
                if((x >= 300000) && (x <= 3000000)) settings.setMicrosecondsPerBeat(x);
                else { tempoSpinner.grabFocus(); return; }
                refresh();
            }
            catch(NumberFormatException e) { tempoSpinner.grabFocus(); return; }
            apply();
        }
    }

    public final void focusGained(FocusEvent event) { return; }

    /**
     * Checks the range text each time the field loses focus. Out-of-range or unparseable input
     * shows an error, refresh restores the last stored value, and focus returns to the field. A
     * value from 300000 to 3000000 is stored, and refresh updates the dependent controls.
     */
    public final void focusLost(FocusEvent event)
    {
        long x;

        if(event.getSource() == rangeField)
        {
            try
            {
                x = Long.parseLong(rangeField.getText());
                if((x < 300000) || (x > 3000000))
                {
                    // The message places both bounds between looked-up words; for example, with
                    // 3000001 entered it lists 300000 and 3000000.
                    DialogUtil.showMessage(
                            XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-2917251477769167820L,
                                2163461640044344670L,1357935937625876522L,1169254823262328119L,-3475113654278054495L}).toString()) + " "
                                    + 300000 + " " + XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{1402314518438910218L,
                                    1565748125403321757L}).toString()) + " " + 3000000,
                            XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{488476065659989158L,
                                -7001528705809574024L}).toString()),
                            JOptionPane.ERROR_MESSAGE
                    );
                    refresh(); rangeField.grabFocus();
                }
                else
                {
                    // The text is parsed a second time; it is the same string that just parsed, so
                    // this cannot throw.
                    settings.setMicrosecondsPerBeat(Long.parseLong(rangeField.getText()));
                    refresh();
                }
            }
            catch(NumberFormatException e)
            {
                DialogUtil.showMessage(
                        XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{7292291288018124307L,
                            747367389154022814L,610820378796478937L,-8288132080284005237L,6144865839998519102L}).toString()),
                        XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{6906472046235823419L,
                            5127780730786523582L}).toString()),
                        JOptionPane.ERROR_MESSAGE
                );
                // refresh runs before grabFocus, so the field already shows the previous valid
                // value when focus returns to it.
                refresh(); rangeField.grabFocus(); return;
            }
        }
    }

    /**
     * Spinner changes go straight into settings. When the spinner component itself holds focus,
     * focus moves to its editor text field, the component FocusOrderPolicy4 matches on.
     */
    public final void stateChanged(ChangeEvent event)
    {
        if(event.getSource() == countSpinner)
        {
            if(countSpinner.hasFocus())
                ((JSpinner.DefaultEditor) countSpinner.getEditor()).getTextField().grabFocus();
            settings.setNumerator(((Integer) countSpinner.getValue()).intValue());
            refresh();
        }
        else if(event.getSource() == tempoSpinner)
        {
            if(tempoSpinner.hasFocus())
                ((JSpinner.DefaultEditor) tempoSpinner.getEditor()).getTextField().grabFocus();
            // Beats per minute and microseconds are written together as fields, then recalculate
            // runs; for example, 80 bpm gives 60000000 / 80 = 750000. Integer division truncates,
            // so 70 bpm gives 857142. The spinner's minimum of 20 keeps the divisor above zero.
            settings.beatsPerMinute = ((Integer) tempoSpinner.getValue()).intValue();
            settings.microsecondsPerBeat = 60000000 / settings.beatsPerMinute;
            settings.recalculate();
            refresh();
        }
        else if(event.getSource() == depthSpinner)
        {
            if(depthSpinner.hasFocus())
                ((JSpinner.DefaultEditor) depthSpinner.getEditor()).getTextField().grabFocus();
            // Depth is stored without a refresh.
            settings.tickResolution = ((Integer) depthSpinner.getValue()).intValue();
        }
    }

    /**
     * Rewrites every control from settings. Combo indices come from log base 2 truncated to int,
     * so denominator and noteValue must be powers of two from 1 to 32 to map back to indices 0 to
     * 5; for example, 16 gives index 4.
     */
    private void refresh()
    {
        // SpinnerNumberModel fires a change event only when the new value differs, so writing back
        // a value a listener just stored does not call stateChanged again.
        countSpinner.setValue(settings.numerator);
        sizeCombo.setSelectedIndex((int) (Math.log(settings.denominator) / Math.log(2.0)));
        groupCombo.setSelectedIndex((int) (Math.log(settings.noteValue) / Math.log(2.0)));
        rangeField.setText(Long.toString(settings.microsecondsPerBeat));
        tempoSpinner.setValue(settings.beatsPerMinute);
        longField.setText(Long.toString(settings.measureLength));
        intField.setText(Integer.toString(settings.measuresPerMinute));
        depthSpinner.setValue(settings.tickResolution);
    }
}
