/*
 * Modal Swing dialog that edits the in and out points of a Track2: one time panel for the start,
 * one for the end, and a check box that removes the end limit. Every minutes, seconds and millis
 * field sends both action and focus-loss events back to this dialog, which range-checks that field
 * and restores the last accepted value when the entry is bad. validateAndSave rechecks all six
 * fields and rejects a start after a positive end. It then records the edit through
 * ErrorLog.pushHistory, writes the points to the track and disposes the dialog. After the modal
 * call returns, callers read the public confirmed flag to learn whether the points were saved.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

/**
 * Acts as its own listener for the buttons, the six time fields and the check box, so each handler
 * tells sources apart by comparing e.getSource() with the stored components.
 */
public final class SettingsDialog7 extends JDialog implements ActionListener, FocusListener, ItemListener {

    /**
     * Each panel exposes minutesField, secondsField and millisField, which this dialog reads as
     * text, plus getValue and setValue for the combined time.
     */
    TimeInputPanel startPanel, endPanel;
    /**
     * When selected, the three end fields are disabled and validateAndSave writes -1 as the out
     * point.
     */
    JCheckBox noLimitBox;
    JButton okButton, cancelButton;
    
    /**
     * Starts false and becomes true only at the end of a successful validateAndSave; Cancel sets
     * it false again, so after the dialog closes it tells the caller whether source was changed.
     */
    public boolean confirmed;
    
    /**
     * Last accepted start and end values: a field's handler updates one only after that field
     * passes its own check, and focusLost writes it back into the panel when a field is left with
     * bad text.
     */
    private double startValue, endValue;
    /**
     * Track whose in and out points are read in the constructor and written only by
     * validateAndSave.
     */
    private Track2 source;
    /**
     * The maxValue passed to the constructor; it refills the end panel whenever the no-limit box
     * becomes selected.
     */
    private double defaultValue;
    private int kind;
    private int limit;
    private byte level;
    
    /**
     * The arguments kind, limit and level are only stored here. validateAndSave passes them on to
     * ErrorLog.pushHistory. When limit is negative, no affected-track array is sent.
     */
    public SettingsDialog7(Track2 source, double maxValue, int kind, int limit, byte level, JFrame parent) {
        super(parent);
        // Both actions receive this dialog and are bound further down to keystrokes in the cancel
        // button's window-wide input map.
        Action cancelAction = new CancelAction8(this);
        Action resetEndTimeAction = new TreeOkAction(this);
        // Title text comes from XmlLookupTable with a key built by LongStringDecoder; the same
        // pattern supplies every label, tooltip and message below.
        setTitle(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{1220213124705919591L, -7803447659293127410L, 8693409764254058731L}).toString()));
        // Because the dialog is modal, setVisible(true) blocks the caller until dispose, which is
        // what lets the caller read confirmed right afterwards.
        setModal(true);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        GridBagLayout gridbag;
        GridBagConstraints c;
        gridbag = new GridBagLayout();
        // One GridBagConstraints object is reused for every component;
        // GridBagLayout.setConstraints stores a copy, so each change below only affects components
        // added later, and untouched settings such as weighty 1.0 and the NORTHWEST anchor carry
        // over to all of them.
        c = new GridBagConstraints();
        getContentPane().setLayout(gridbag);

        // The label joins a looked-up string with a second string from LongStringDecoder; the end
        // label appends the same second string.
        JLabel label = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{3975078365470403088L, 7092478054583167397L}).toString())
        + new LongStringDecoder(new long[]{6343387584026277580L, 7123502122165264311L}).toString());
        // Grid layout: column 0 holds the two labels, column 1 the two time panels and the check
        // box, and column 2 the OK and Cancel buttons in rows 0 and 1.
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 0.0;
        c.weighty = 1.0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets.top = 5;
        c.insets.left = 5;
        gridbag.setConstraints(label, c);
        getContentPane().add(label);
        
        startPanel = new TimeInputPanel();
        startPanel.setToolTipText(
                XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{5943239414332510884L, -2861587013802889463L, 1555826485318921757L, 6185557251366649861L, 6494439205586294671L, 230750172344581880L, -6412410317769258669L}).toString()));
        // Action events from these fields run the per-field check and then a full save attempt;
        // focus-loss events run only the per-field check with an error message.
        startPanel.minutesField.addActionListener(this);
        startPanel.secondsField.addActionListener(this);
        startPanel.millisField.addActionListener(this);
        startPanel.minutesField.addFocusListener(this);
        startPanel.secondsField.addFocusListener(this);
        startPanel.millisField.addFocusListener(this);
        // weightx 1.0 gives column 1 all the spare horizontal width; it is reset to 0.0 before the
        // next label so the label column keeps its preferred width.
        c.gridx = 1;
        c.weightx = 1.0;
        gridbag.setConstraints(startPanel, c);
        getContentPane().add(startPanel);

        JLabel label2 = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-3743697012006237243L, 821430682531057315L}).toString())
        + new LongStringDecoder(new long[]{6343387584026277580L, 7123502122165264311L}).toString());
        // Only gridx, gridy and weightx change here, so this label keeps the top and left insets
        // of 5 set for the first label.
        c.gridx = 0;
        c.gridy = 1;
        c.weightx = 0.0;
        gridbag.setConstraints(label2, c);
        getContentPane().add(label2);

        endPanel = new TimeInputPanel();
        endPanel.setToolTipText(
                XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-8431483693873034475L, -2043882004463788513L, 5226452659114377751L, -3160226550727080672L, 5213153488301130791L, 1432776414148147183L, -3556829725978129762L}).toString()));
        endPanel.minutesField.addActionListener(this);
        endPanel.secondsField.addActionListener(this);
        endPanel.millisField.addActionListener(this);
        endPanel.minutesField.addFocusListener(this);
        endPanel.secondsField.addFocusListener(this);
        endPanel.millisField.addFocusListener(this);
        c.gridx = 1;
        c.weightx = 1.0;
        gridbag.setConstraints(endPanel, c);
        getContentPane().add(endPanel);

        noLimitBox = new JCheckBox(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-7271087319072585649L, -351395287440243549L, -8680425639193304801L, 1810243345855644606L}).toString()));
        noLimitBox.addItemListener(this);
        noLimitBox.setToolTipText(
                XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-1255559653878394836L, 1710274367538326570L, -8288188311164946716L, -2403121484960873779L, -8756315086062447137L, -861846495938516330L, 4887205051167097570L, -3079171945745839927L, 4155037787832439144L}).toString()));
        // The check box keeps gridx 1 and weightx 1.0 from the end panel and sits in row 2 with a
        // bottom inset of 5.
        c.gridy = 2;
        c.insets.bottom = 5;
        gridbag.setConstraints(noLimitBox, c);
        getContentPane().add(noLimitBox);

        okButton = new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{1026814751410637201L, -3198388300150944208L}).toString()));
        okButton.addActionListener(this);
        c.gridx = 2;
        c.gridy = 0;
        c.weightx = 0.0;
        // insets.bottom goes back to 0 for OK and to 5 again for Cancel, while the right inset of
        // 5 applies to both buttons.
        c.insets.bottom = 0;
        c.insets.right = 5;
        gridbag.setConstraints(okButton, c);
        getContentPane().add(okButton);

        cancelButton = new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{8424625586389132344L, -6369640964495912193L}).toString()));
        cancelButton.addActionListener(this);
        // Keystrokes go into the WHEN_IN_FOCUSED_WINDOW input map, so they fire wherever focus
        // sits in the dialog; each maps to a string key that must match the key used in the action
        // map on the next line, or the binding does nothing.
        cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(new LongStringDecoder(new long[]{-7646676186698127710L, 154868888794719788L}).toString()), new LongStringDecoder(new long[]{5135921449974675738L, -8916724351158315777L, -1710726850248172855L}).toString());
        cancelButton.getActionMap().put(new LongStringDecoder(new long[]{5135921449974675738L, -8916724351158315777L, -1710726850248172855L}).toString(), cancelAction);
        // The second keystroke is wired the same way, but to resetEndTimeAction under a different
        // key.
        cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(new LongStringDecoder(new long[]{3056321961748962639L, 4771334500291951109L}).toString()), new LongStringDecoder(new long[]{-5902346023845788558L, 2495689099169058954L, -8213126741647803254L}).toString());
        cancelButton.getActionMap().put(new LongStringDecoder(new long[]{-5902346023845788558L, 2495689099169058954L, -8213126741647803254L}).toString(), resetEndTimeAction);
        c.gridy = 1;
        c.insets.bottom = 5;
        gridbag.setConstraints(cancelButton, c);
        getContentPane().add(cancelButton);
        
        // Focus traversal order is handed to FocusOrderPolicy3, built with this dialog and a byte
        // argument of 0.
        setFocusTraversalPolicy(new FocusOrderPolicy3(this, (byte) 0));

        confirmed = false;
        this.source = source;
        // startValue keeps the raw in point even when it is negative, while the panel then shows
        // 0; validateAndSave raises any negative start to 0 before saving anyway.
        startValue = this.source.getInPoint();
        if(startValue >= 0) {
            startPanel.setValue(this.source.getInPoint());
        } else {
            startPanel.setValue(0);
        }
        // A non-negative out point is shown and editable; a negative one means no limit, so the
        // box is checked, the end fields are disabled, and both the end panel and endValue take
        // maxValue instead.
        if(this.source.getOutPoint() >= 0) {
            noLimitBox.setSelected(false);
            endValue = this.source.getOutPoint();
            endPanel.setValue(this.source.getOutPoint());
        } else {
            noLimitBox.setSelected(true);
            endValue = maxValue;
            endPanel.setValue(maxValue);
            endPanel.minutesField.setEnabled(false);
            endPanel.secondsField.setEnabled(false);
            endPanel.millisField.setEnabled(false);
        }
        // defaultValue is kept for the check box handler, and kind, limit and level for the
        // history entry.
        this.defaultValue = maxValue;
        this.kind = kind;
        this.limit = limit;
        this.level = level;
        // pack comes last so the dialog is sized to the preferred sizes of all components added
        // above.
        pack();
    }

    /**
     * Checks the six field texts in a fixed order, start minutes through end millis, and returns
     * at the first failure with nothing saved and only focus moved; no message is shown for these
     * failures. Each text goes through Float.parseFloat and an int cast that truncates, so "12.9"
     * counts as 12, "1e1" as 10 and " 7 " as 7, while blank text throws NumberFormatException and
     * fails.
     */
    final void validateAndSave() {
        try {
            // Minutes only need to be non-negative; there is no upper bound, so 90 minutes passes.
            int minutes = (int) Float.parseFloat(startPanel.minutesField.getText());
            if(minutes < 0) {
                endPanel.minutesField.grabFocus();
                return;
            }
        } catch(NumberFormatException n) {
                endPanel.minutesField.grabFocus();
                return;
        }
        try {
            // Seconds must land in 0..59 after truncation, so "59.9" passes as 59 but "60" fails.
            int seconds = (int) Float.parseFloat(startPanel.secondsField.getText());
            if(seconds < 0) {
                endPanel.minutesField.grabFocus();
                return;
            } else if(seconds > 59) {
                endPanel.minutesField.grabFocus();
                return;
            }
        } catch(NumberFormatException n) {
                endPanel.minutesField.grabFocus();
                return;
        }
        try {
            // Milliseconds must land in 0..999 after truncation.
            int millis = (int) Float.parseFloat(startPanel.millisField.getText());
            if(millis < 0) {
                endPanel.minutesField.grabFocus();
                return;
            } else if(millis > 999) {
                endPanel.minutesField.grabFocus();
                return;
            }
        } catch(NumberFormatException n) {
                endPanel.minutesField.grabFocus();
                return;
        }
        
        // end point
        try {
            // The end fields are range-checked here whether or not the no-limit box is selected,
            // so their text must parse either way.
            int minutes = (int) Float.parseFloat(endPanel.minutesField.getText());
            if(minutes < 0) {
                startPanel.minutesField.grabFocus();
                return;
            }
        } catch(NumberFormatException n) {
                startPanel.minutesField.grabFocus();
                return;
        }
        try {
            int seconds = (int) Float.parseFloat(endPanel.secondsField.getText());
            if(seconds < 0) {
                startPanel.minutesField.grabFocus();
                return;
            } else if(seconds > 59) {
                startPanel.minutesField.grabFocus();
                return;
            }
        } catch(NumberFormatException n) {
                startPanel.minutesField.grabFocus();
                return;
        }
        try {
            int millis = (int) Float.parseFloat(endPanel.millisField.getText());
            if(millis < 0) {
                startPanel.minutesField.grabFocus();
                return;
            } else if(millis > 999) {
                startPanel.minutesField.grabFocus();
                return;
            }
        } catch(NumberFormatException n) {
                startPanel.minutesField.grabFocus();
                return;
        }

        // getValue combines the panel's three fields; a negative result is raised to 0, so the
        // saved in point is never negative.
        double newStart = Math.max(startPanel.getValue(), 0);
        // -1 stands for no end limit, matching the constructor, which treats any negative out
        // point as unlimited.
        double newEnd = -1;
        if(!noLimitBox.isSelected()) {
            newEnd = endPanel.getValue();
        }
        // The order check runs only when the end is positive. With no limit newEnd is -1 and any
        // start is accepted; with start 5 and end 3, in the panel's units, the error is shown and
        // nothing is saved.
        if(newEnd > 0 && newStart > newEnd) {
            DialogUtil.showMessage(
                    XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-9034078867890223941L, 7786712992054682803L, 7728575838561563557L, -4521255500432614375L, 7788345337584973766L, -5174030673959052797L, -2265701312030800763L, 6183210974228190181L, -8729881934355453126L}).toString()),
                    XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-1969797325503349681L, -3521792296067367326L}).toString()), JOptionPane.ERROR_MESSAGE);
            // After the order error the dialog stays open with focus on the end panel, and source
            // is unchanged.
            endPanel.grabFocus();
            return;
        }

        int[] affectedTracks = null;
        if(limit >= 0)
            affectedTracks = new int[] { limit };
        // The history entry is pushed before setInPoint and setOutPoint run, so at that moment
        // source still holds its old points; the object array holds only this track, and kind and
        // level pass through unchanged.
        ErrorLog.pushHistory(new Object[] { source }, XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{4216696764130746687L, 2452074284198733154L, 8577268514861084651L, -1764264086551491426L}).toString()), level, kind, affectedTracks);
        
        source.setInPoint(newStart);        
        source.setOutPoint(newEnd);
        
        // confirmed is set before dispose, so it is already true when the modal call returns to
        // the caller.
        confirmed = true;
        dispose();
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // OK runs the full check and save; Cancel closes with confirmed false and leaves source
        // untouched. Keystrokes bound on the cancel button go to their own Action objects and
        // never reach this method.
        if(e.getSource() == okButton) {
            validateAndSave();
            return;
        }
        if(e.getSource() == cancelButton) {
            confirmed = false;
            dispose();
            return;
        }

        // start point
        if(e.getSource() == startPanel.minutesField) {
            // An action event from a field first checks only that field; on success it records the
            // panel value as the last accepted start, then calls validateAndSave, so an action in
            // any time field tries to save and close. A bad value returns before startValue
            // changes.
            try {
                int minutes = (int) Float.parseFloat(startPanel.minutesField.getText());
                if(minutes < 0) {
                    endPanel.minutesField.grabFocus();
                    return;
                }
                startValue = startPanel.getValue();
            } catch(NumberFormatException n) {
                    endPanel.minutesField.grabFocus();
                    return;
            }
            validateAndSave();
            return;
        }
        if(e.getSource() == startPanel.secondsField) {
            try {
                // Same path as the minutes branch, with seconds held to 0..59.
                int seconds = (int) Float.parseFloat(startPanel.secondsField.getText());
                if(seconds < 0) {
                    endPanel.minutesField.grabFocus();
                    return;
                } else if(seconds > 59) {
                    endPanel.minutesField.grabFocus();
                    return;
                }
                startValue = startPanel.getValue();
            } catch(NumberFormatException n) {
                    endPanel.minutesField.grabFocus();
                    return;
            }
            validateAndSave();
            return;
        }
        if(e.getSource() == startPanel.millisField) {
            try {
                // Same path again, with milliseconds held to 0..999.
                int millis = (int) Float.parseFloat(startPanel.millisField.getText());
                if(millis < 0) {
                    endPanel.minutesField.grabFocus();
                    return;
                } else if(millis > 999) {
                    endPanel.minutesField.grabFocus();
                    return;
                }
                startValue = startPanel.getValue();
            } catch(NumberFormatException n) {
                    endPanel.minutesField.grabFocus();
                    return;
            }
            validateAndSave();
            return;
        }

        // end point
        if(e.getSource() == endPanel.minutesField) {
            // End fields mirror the start fields but update endValue, which focusLost uses to
            // restore the end panel.
            try {
                int minutes = (int) Float.parseFloat(endPanel.minutesField.getText());
                if(minutes < 0) {
                    startPanel.minutesField.grabFocus();
                    return;
                }
                endValue = endPanel.getValue();
            } catch(NumberFormatException n) {
                    startPanel.minutesField.grabFocus();
                    return;
            }
            validateAndSave();
            return;
        }
        if(e.getSource() == endPanel.secondsField) {
            try {
                int seconds = (int) Float.parseFloat(endPanel.secondsField.getText());
                if(seconds < 0) {
                    startPanel.minutesField.grabFocus();
                    return;
                } else if(seconds > 59) {
                    startPanel.minutesField.grabFocus();
                    return;
                }
                endValue = endPanel.getValue();
            } catch(NumberFormatException n) {
                    startPanel.minutesField.grabFocus();
                    return;
            }
            validateAndSave();
            return;
        }
        if(e.getSource() == endPanel.millisField) {
            try {
                int millis = (int) Float.parseFloat(endPanel.millisField.getText());
                if(millis < 0) {
                    startPanel.minutesField.grabFocus();
                    return;
                } else if(millis > 999) {
                    startPanel.minutesField.grabFocus();
                    return;
                }
                endValue = endPanel.getValue();
            } catch(NumberFormatException n) {
                    startPanel.minutesField.grabFocus();
                    return;
            }
            // This last branch needs no return because nothing follows it in the method.
            validateAndSave();
        }
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        // Checking the box disables the end fields and refills the end panel with defaultValue,
        // discarding what was typed there. Unchecking re-enables the fields with whatever they
        // show, which is defaultValue after a check and uncheck. endValue is not updated here, so
        // a later focus-loss restore still uses the last accepted end.
        if(e.getSource() == noLimitBox) {
            if(noLimitBox.isSelected()) {
                endPanel.minutesField.setEnabled(false);
                endPanel.secondsField.setEnabled(false);
                endPanel.millisField.setEnabled(false);
                endPanel.setValue(defaultValue);
            } else {
                endPanel.minutesField.setEnabled(true);
                endPanel.secondsField.setEnabled(true);
                endPanel.millisField.setEnabled(true);
            }
        }
    }

    /**
     * Checks only the field that lost focus, and only when the panel's other two fields already
     * parse and are in range; if either of them is bad the method returns silently, and that field
     * is checked when it loses focus itself. On a bad value it shows an error, writes the last
     * accepted start or end back with setValue and puts focus on the same field again. On a good
     * value it stores the panel's combined value as the new last accepted one.
     */
    @Override
    public final void focusLost(FocusEvent e) {
        // start point
        if(e.getSource() == startPanel.minutesField) {
            try {
                // For the minutes field, the other two are seconds in 0..59 and milliseconds in
                // 0..999; a NumberFormatException from either one returns without a message.
                int seconds = (int) Float.parseFloat(startPanel.secondsField.getText());
                if(seconds < 0 || seconds > 59) {
                    return;
                }
                int millis = (int) Float.parseFloat(startPanel.millisField.getText());
                if(millis < 0 || millis > 999) {
                    return;
                }
            } catch(NumberFormatException n) {
                    return;
            }
            try {
                int minutes = (int) Float.parseFloat(startPanel.minutesField.getText());
                if(minutes < 0) {
                    // The message joins a looked-up string and a second decoded string; every
                    // error message in this class uses the same title lookup.
                    DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{5715840392251090073L, -4188782950312136082L, 6991228328340791879L, -1836761058268491977L, 8301585273615369712L, -8289828452642746119L, 1980890442905066808L}).toString())
                            + new LongStringDecoder(new long[]{-3031969885249396985L, 4226982595272255061L}).toString(),
                        XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-1969797325503349681L, -3521792296067367326L}).toString()), JOptionPane.ERROR_MESSAGE);
                    // The panel goes back to the last accepted start before focus returns to the
                    // failing field.
                    startPanel.setValue(startValue);
                    startPanel.minutesField.grabFocus();
                    return;
                }
                startValue = startPanel.getValue();
                return;
            } catch(NumberFormatException n) {
                    // Unparseable text, such as an empty field, gets a different message from a
                    // negative value.
                    DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-318563312446126329L, -4953131258325029641L, 4462298456651632848L, -728284785523182555L, -1368791365780847295L}).toString()),
                        XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-1969797325503349681L, -3521792296067367326L}).toString()), JOptionPane.ERROR_MESSAGE);
                    startPanel.setValue(startValue);
                    startPanel.minutesField.grabFocus();
                    return;
            }
        }
        // For the seconds field, the other two are minutes of at least 0 and milliseconds in
        // 0..999.
        if(e.getSource() == startPanel.secondsField) {
            try {
                int minutes = (int) Float.parseFloat(startPanel.minutesField.getText());
                if(minutes < 0) {
                    return;
                }
                int millis = (int) Float.parseFloat(startPanel.millisField.getText());
                if(millis < 0 || millis > 999) {
                    return;
                }
            } catch(NumberFormatException n) {
                    return;
            }
            try {
                int seconds = (int) Float.parseFloat(startPanel.secondsField.getText());
                if(seconds < 0 || seconds > 59) {
                    // The seconds and milliseconds range messages share their first three parts
                    // and differ only in the last appended string.
                    DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{149371952423734374L, -5170181861738318184L, -705914341057169470L, -1169406368756594801L, 3282865910432833691L}).toString())
                                    + new LongStringDecoder(new long[]{-416473158204521854L, 5988743467531128781L}).toString() + XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{7992812133254268791L, -2713416389835878584L}).toString())
                                    + new LongStringDecoder(new long[]{-1904517680736054720L, 4278001644127888583L}).toString(),
                        XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-1969797325503349681L, -3521792296067367326L}).toString()), JOptionPane.ERROR_MESSAGE);
                    startPanel.setValue(startValue);
                    startPanel.secondsField.grabFocus();
                    return;
                }
                startValue = startPanel.getValue();
                return;
            } catch(NumberFormatException n) {
                    DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-318563312446126329L, -4953131258325029641L, 4462298456651632848L, -728284785523182555L, -1368791365780847295L}).toString()),
                        XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-1969797325503349681L, -3521792296067367326L}).toString()), JOptionPane.ERROR_MESSAGE);
                    startPanel.setValue(startValue);
                    startPanel.secondsField.grabFocus();
                    return;
            }
        }
        // For the milliseconds field, the other two are minutes of at least 0 and seconds in
        // 0..59.
        if(e.getSource() == startPanel.millisField) {
            try {
                int minutes = (int) Float.parseFloat(startPanel.minutesField.getText());
                if(minutes < 0) {
                    return;
                }
                int seconds = (int) Float.parseFloat(startPanel.secondsField.getText());
                if(seconds < 0 || seconds > 59) {
                    return;
                }
            } catch(NumberFormatException n) {
                    return;
            }
            try {
                // Milliseconds outside 0..999 after truncation restore startValue and keep focus
                // on this field.
                int millis = (int) Float.parseFloat(startPanel.millisField.getText());
                if(millis < 0 || millis > 999) {
                    DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{149371952423734374L, -5170181861738318184L, -705914341057169470L, -1169406368756594801L, 3282865910432833691L}).toString())
                                    + new LongStringDecoder(new long[]{-416473158204521854L, 5988743467531128781L}).toString() + XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{7992812133254268791L, -2713416389835878584L}).toString())
                                    + new LongStringDecoder(new long[]{-559623107528296841L, -4088460636623846155L}).toString(),
                        XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-1969797325503349681L, -3521792296067367326L}).toString()), JOptionPane.ERROR_MESSAGE);
                    startPanel.setValue(startValue);
                    startPanel.millisField.grabFocus();
                    return;
                }
                startValue = startPanel.getValue();
                return;
            } catch(NumberFormatException n) {
                    DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-318563312446126329L, -4953131258325029641L, 4462298456651632848L, -728284785523182555L, -1368791365780847295L}).toString()),
                        XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-1969797325503349681L, -3521792296067367326L}).toString()), JOptionPane.ERROR_MESSAGE);
                    startPanel.setValue(startValue);
                    startPanel.millisField.grabFocus();
                    return;
            }
        }

        // end point
        if(e.getSource() == endPanel.minutesField) {
            // End fields follow the same rules as the start fields, but restore and update
            // endValue and work on endPanel.
            try {
                int seconds = (int) Float.parseFloat(endPanel.secondsField.getText());
                if(seconds < 0 || seconds > 59) {
                    return;
                }
                int millis = (int) Float.parseFloat(endPanel.millisField.getText());
                if(millis < 0 || millis > 999) {
                    return;
                }
            } catch(NumberFormatException n) {
                    return;
            }
            try {
                int minutes = (int) Float.parseFloat(endPanel.minutesField.getText());
                if(minutes < 0) {
                    // The suffix here differs from the one in the start-minutes message, while the
                    // looked-up first part is the same.
                    DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{5715840392251090073L, -4188782950312136082L, 6991228328340791879L, -1836761058268491977L, 8301585273615369712L, -8289828452642746119L, 1980890442905066808L}).toString())
                            + new LongStringDecoder(new long[]{8409789477948159992L, -641670874679047910L}).toString(),
                        XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-1969797325503349681L, -3521792296067367326L}).toString()), JOptionPane.ERROR_MESSAGE);
                    endPanel.setValue(endValue);
                    endPanel.minutesField.grabFocus();
                    return;
                }
                endValue = endPanel.getValue();
                return;
            } catch(NumberFormatException n) {
                    DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-318563312446126329L, -4953131258325029641L, 4462298456651632848L, -728284785523182555L, -1368791365780847295L}).toString()),
                        XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-1969797325503349681L, -3521792296067367326L}).toString()), JOptionPane.ERROR_MESSAGE);
                    endPanel.setValue(endValue);
                    endPanel.minutesField.grabFocus();
                    return;
            }
        }
        // For the end seconds field, the other two are end minutes of at least 0 and end
        // milliseconds in 0..999.
        if(e.getSource() == endPanel.secondsField) {
            try {
                int minutes = (int) Float.parseFloat(endPanel.minutesField.getText());
                if(minutes < 0) {
                    return;
                }
                int millis = (int) Float.parseFloat(endPanel.millisField.getText());
                if(millis < 0 || millis > 999) {
                    return;
                }
            } catch(NumberFormatException n) {
                    return;
            }
            try {
                int seconds = (int) Float.parseFloat(endPanel.secondsField.getText());
                if(seconds < 0 || seconds > 59) {
                    DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{149371952423734374L, -5170181861738318184L, -705914341057169470L, -1169406368756594801L, 3282865910432833691L}).toString())
                            + new LongStringDecoder(new long[]{-416473158204521854L, 5988743467531128781L}).toString() + XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{7992812133254268791L, -2713416389835878584L}).toString())
                            + new LongStringDecoder(new long[]{-1904517680736054720L, 4278001644127888583L}).toString(),
                        XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-1969797325503349681L, -3521792296067367326L}).toString()), JOptionPane.ERROR_MESSAGE);
                    endPanel.setValue(endValue);
                    endPanel.secondsField.grabFocus();
                    return;
                }
                endValue = endPanel.getValue();
                return;
            } catch(NumberFormatException n) {
                    DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-318563312446126329L, -4953131258325029641L, 4462298456651632848L, -728284785523182555L, -1368791365780847295L}).toString()),
                        XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-1969797325503349681L, -3521792296067367326L}).toString()), JOptionPane.ERROR_MESSAGE);
                    endPanel.setValue(endValue);
                    endPanel.secondsField.grabFocus();
                    return;
            }
        }
        // For the end milliseconds field, the other two are end minutes of at least 0 and end
        // seconds in 0..59.
        if(e.getSource() == endPanel.millisField) {
            try {
                int minutes = (int) Float.parseFloat(endPanel.minutesField.getText());
                if(minutes < 0) {
                    return;
                }
                int seconds = (int) Float.parseFloat(endPanel.secondsField.getText());
                if(seconds < 0 || seconds > 59) {
                    return;
                }
            } catch(NumberFormatException n) {
                    return;
            }
            try {
                int millis = (int) Float.parseFloat(endPanel.millisField.getText());
                if(millis < 0 || millis > 999) {
                    DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{149371952423734374L, -5170181861738318184L, -705914341057169470L, -1169406368756594801L, 3282865910432833691L}).toString())
                                    + new LongStringDecoder(new long[]{-416473158204521854L, 5988743467531128781L}).toString() + XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{7992812133254268791L, -2713416389835878584L}).toString())
                                    + new LongStringDecoder(new long[]{-559623107528296841L, -4088460636623846155L}).toString(),
                        XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-1969797325503349681L, -3521792296067367326L}).toString()), JOptionPane.ERROR_MESSAGE);
                    endPanel.setValue(endValue);
                    endPanel.millisField.grabFocus();
                    return;
                }
                endValue = endPanel.getValue();
                return;
            } catch(NumberFormatException n) {
                    DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-318563312446126329L, -4953131258325029641L, 4462298456651632848L, -728284785523182555L, -1368791365780847295L}).toString()),
                        XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-1969797325503349681L, -3521792296067367326L}).toString()), JOptionPane.ERROR_MESSAGE);
                    endPanel.setValue(endValue);
                    endPanel.millisField.grabFocus();
                    return;
            }
        }
    }

    /**
     * Required by FocusListener; nothing happens when focus is gained, since all checks run on
     * focus loss.
     */
    @Override
    public final void focusGained(FocusEvent e) {
    }
    
}
