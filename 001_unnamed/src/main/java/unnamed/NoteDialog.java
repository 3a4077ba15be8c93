/*
 * A dialog that edits a time value, split into minutes, seconds and milliseconds, together with a
 * free-text note. setDuration and setNote seed it, and the result sits in the package-visible
 * duration, note and confirmed fields. Edits are checked in three places. focusLost reverts a bad
 * field to the stored duration. Enter in a field checks that field and then calls confirm. confirm
 * checks all three fields before storing the note and duration, setting confirmed and disposing.
 * duration holds the last value accepted by a check or set by setDuration, and reverts fall back
 * to it.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

public final class NoteDialog extends JDialog
    implements ActionListener, FocusListener
{

    /**
     * Row 0 holds the label and time panel on the left, with OK on the right. Row 1 holds the
     * wrapped note area, which takes the spare height, beside a column with Cancel above an empty
     * filler panel.
     */
    public NoteDialog(JFrame frame)
    {
        super(frame);
        CancelKeyAction cancelKeyAction = new CancelKeyAction(this);
        ConfirmKeyAction confirmKeyAction = new ConfirmKeyAction(this);
        setTitle(XmlLookupTable.lookupValue((new LongStringDecoder(new long[] {
            9166485560978757407L, -5808328591245462045L, -9111148371031248939L, 8753674987583697546L
        })).toString()));
        // 2 is DISPOSE_ON_CLOSE, so closing the window disposes the dialog without touching
        // confirmed, which then reads as false.
        setDefaultCloseOperation(2);
        GridBagLayout gridbaglayout = new GridBagLayout();
        GridBagConstraints gridbagconstraints = new GridBagConstraints();
        getContentPane().setLayout(gridbaglayout);
        JPanel jpanel = new JPanel();
        GridBagLayout gridbaglayout1 = new GridBagLayout();
        GridBagConstraints gridbagconstraints1 = new GridBagConstraints();
        jpanel.setLayout(gridbaglayout1);
        JLabel jlabel = new JLabel(XmlLookupTable.lookupValue((new LongStringDecoder(new long[] {
            -1797391971553772514L, 6394912628088160454L
        })).toString()) + ":");
        gridbagconstraints1.gridx = 0;
        gridbagconstraints1.gridy = 0;
        // 17 is GridBagConstraints.WEST, which keeps the label flush left in its cell.
        gridbagconstraints1.anchor = 17;
        gridbaglayout1.setConstraints(jlabel, gridbagconstraints1);
        jpanel.add(jlabel);
        model = new TimeInputPanel();
        model.setToolTipText(XmlLookupTable.lookupValue((new LongStringDecoder(new long[] {
            -8319033470791334420L, -5618769665781027101L, 3737234375268742349L, -8224779525488037047L, 9122620213145179423L
        })).toString()));
        TimeInputPanel timeinputpanel = model;
        // Each time field reports Enter to actionPerformed and focus loss to focusLost, and both
        // handlers tell the fields apart by event source.
        timeinputpanel.minutesField.addActionListener(this);
        timeinputpanel = model;
        timeinputpanel.secondsField.addActionListener(this);
        timeinputpanel = model;
        timeinputpanel.millisField.addActionListener(this);
        timeinputpanel = model;
        timeinputpanel.minutesField.addFocusListener(this);
        timeinputpanel = model;
        timeinputpanel.secondsField.addFocusListener(this);
        timeinputpanel = model;
        timeinputpanel.millisField.addFocusListener(this);
        gridbagconstraints1.gridx = 1;
        gridbagconstraints1.weightx = 1D;
        // fill 2 is HORIZONTAL; with weightx 1 the time panel takes the row's spare width.
        gridbagconstraints1.fill = 2;
        gridbagconstraints1.insets.left = 5;
        gridbaglayout1.setConstraints(model, gridbagconstraints1);
        jpanel.add(model);
        gridbagconstraints.gridx = 0;
        gridbagconstraints.gridy = 0;
        gridbagconstraints.weightx = 1D;
        gridbagconstraints.weighty = 0.0D;
        gridbagconstraints.fill = 2;
        gridbagconstraints.insets.left = 5;
        gridbagconstraints.insets.top = 5;
        gridbaglayout.setConstraints(jpanel, gridbagconstraints);
        getContentPane().add(jpanel);
        noteArea = new JTextArea();
        noteArea.setToolTipText(XmlLookupTable.lookupValue((new LongStringDecoder(new long[] {
            -5567118096546822606L, -9014289401286829017L, -4299834418800360112L, 5099130975676747669L, -2956661972060647949L
        })).toString()));
        noteArea.setLineWrap(true);
        noteArea.setWrapStyleWord(true);
        // Word wrapping inside the scroll pane stops long notes from widening the dialog; 200 by
        // 160 is the pane's preferred size, which pack uses.
        JScrollPane jscrollpane = new JScrollPane(noteArea);
        jscrollpane.setPreferredSize(new Dimension(200, 160));
        gridbagconstraints.gridy = 1;
        gridbagconstraints.weighty = 1D;
        // fill 1 is BOTH, and weighty 1 gives this row all the spare height when the dialog is
        // enlarged.
        gridbagconstraints.fill = 1;
        gridbagconstraints.insets.bottom = 5;
        gridbaglayout.setConstraints(jscrollpane, gridbagconstraints);
        getContentPane().add(jscrollpane);
        okButton = new JButton(XmlLookupTable.lookupValue((new LongStringDecoder(new long[] {
            -3882300161779235994L, -7952594765762064304L
        })).toString()));
        okButton.addActionListener(this);
        gridbagconstraints.gridx = 1;
        gridbagconstraints.gridy = 0;
        gridbagconstraints.fill = 2;
        gridbagconstraints.weightx = 0.0D;
        gridbagconstraints.weighty = 0.0D;
        // The bottom inset goes back to 0 because the constraints object is reused from the note
        // row, which set it to 5.
        gridbagconstraints.insets.right = 5;
        gridbagconstraints.insets.bottom = 0;
        gridbaglayout.setConstraints(okButton, gridbagconstraints);
        getContentPane().add(okButton);
        JPanel jpanel1 = new JPanel();
        GridBagLayout gridbaglayout2 = new GridBagLayout();
        GridBagConstraints gridbagconstraints2 = new GridBagConstraints();
        jpanel1.setLayout(gridbaglayout2);
        cancelButton = new JButton(XmlLookupTable.lookupValue((new LongStringDecoder(new long[] {
            6631826470255760898L, -5488785658767506481L
        })).toString()));
        cancelButton.addActionListener(this);
        // dialog-wide key bindings
        cancelButton.getInputMap(2).put(KeyStroke.getKeyStroke((new LongStringDecoder(new long[] {
            5724887083304029504L, 8014482096611736956L
        })).toString()), (new LongStringDecoder(new long[] {
            2047629824713453403L, 9045504887440852136L, 6647809643921894019L
        })).toString());
        // The action-map key must equal the name used in the input map; the same decoded name
        // appears in both calls, which binds the first keystroke to cancelKeyAction.
        cancelButton.getActionMap().put((new LongStringDecoder(new long[] {
            2047629824713453403L, 9045504887440852136L, 6647809643921894019L
        })).toString(), cancelKeyAction);
        cancelButton.getInputMap(2).put(KeyStroke.getKeyStroke((new LongStringDecoder(new long[] {
            3056321961748962639L, 4771334500291951109L
        })).toString()), (new LongStringDecoder(new long[] {
            -5902346023845788558L, 2495689099169058954L, -8213126741647803254L
        })).toString());
        // The second keystroke goes to confirmKeyAction. Input map 2 is WHEN_IN_FOCUSED_WINDOW, so
        // hanging it on the Cancel button still makes it fire wherever focus is in the dialog.
        cancelButton.getActionMap().put((new LongStringDecoder(new long[] {
            -5902346023845788558L, 2495689099169058954L, -8213126741647803254L
        })).toString(), confirmKeyAction);
        gridbagconstraints2.gridx = 0;
        gridbagconstraints2.gridy = 0;
        gridbagconstraints2.fill = 2;
        gridbaglayout2.setConstraints(cancelButton, gridbagconstraints2);
        jpanel1.add(cancelButton);
        JPanel jpanel2 = new JPanel();
        gridbagconstraints2.gridy = 1;
        gridbagconstraints2.weighty = 1D;
        // The filler panel, with weighty 1 and fill BOTH, absorbs the column's spare height and
        // keeps Cancel at the top.
        gridbagconstraints2.fill = 1;
        gridbaglayout2.setConstraints(jpanel2, gridbagconstraints2);
        jpanel1.add(jpanel2);
        gridbagconstraints.gridy = 1;
        gridbagconstraints.weighty = 1D;
        // fill 3 is VERTICAL; gridx is still 1 from the OK button, so this column lands in column
        // 1, row 1.
        gridbagconstraints.fill = 3;
        gridbagconstraints.insets.bottom = 5;
        gridbaglayout.setConstraints(jpanel1, gridbagconstraints);
        getContentPane().add(jpanel1);
        setFocusTraversalPolicy(new FocusOrder(this, (byte) 0));
        // These defaults are a zero duration, an empty note and no confirmation, and they hold
        // until the setters run.
        duration = 0.0D;
        confirmed = false;
        note = "";
        pack();
    }

    /**
     * Sets both the stored value and the fields, so a later revert in focusLost restores this
     * value until a check accepts another.
     */
    public final void setDuration(double d1)
    {
        duration = d1;
        model.setValue(d1);
    }

    /**
     * Only the note area shows the new text at once; note is later overwritten from the area by
     * confirm.
     */
    public final void setNote(String s)
    {
        note = s;
        noteArea.setText(s);
    }

    /**
     * Checks minutes, then seconds, then milliseconds, and stops at the first failure by moving
     * focus to the note area without closing. Each field is parsed as a float and truncated toward
     * zero, so "59.9" seconds counts as 59 and passes, "60" fails, and "-0.5" minutes becomes 0
     * and passes. When a time field held focus, this focus move fires its focusLost, which can
     * show the message.
     */
    final void confirm()
    {
        try
        {
            if((int)Float.parseFloat(model.minutesField.getText()) < 0)
            {
                noteArea.grabFocus();
                return;
            }
        }
        catch(NumberFormatException ex)
        {
            noteArea.grabFocus();
            return;
        }
        try
        {
            int i = (int)Float.parseFloat(model.secondsField.getText());
            if(i < 0 || i > 59)
            {
                noteArea.grabFocus();
                return;
            }
        }
        catch(NumberFormatException ex)
        {
            noteArea.grabFocus();
            return;
        }
        try
        {
            int j = (int)Float.parseFloat(model.millisField.getText());
            if(j < 0 || j > 999)
            {
                noteArea.grabFocus();
                return;
            }
        }
        catch(NumberFormatException ex)
        {
            noteArea.grabFocus();
            return;
        }
        // Only after all three fields pass are the note and duration copied from the widgets and
        // the dialog closed with confirmed true.
        note = noteArea.getText();
        duration = model.getValue();
        confirmed = true;
        dispose();
    }

    /**
     * OK runs the full check and Cancel closes with confirmed false. Enter in a time field checks
     * only that field, stores its duration, then calls confirm, which still checks all three.
     */
    @Override
    public final void actionPerformed(ActionEvent actionevent)
    {
        if(actionevent.getSource() == okButton)
        {
            confirm();
            return;
        }
        if(actionevent.getSource() == cancelButton)
        {
            confirmed = false;
            dispose();
            return;
        }
        TimeInputPanel timeinputpanel = model;
        if(actionevent.getSource() == timeinputpanel.minutesField)
        {
            try
            {
                timeinputpanel = model;
                if((int)Float.parseFloat(timeinputpanel.minutesField.getText()) < 0)
                {
                    noteArea.grabFocus();
                    return;
                }
                // duration is updated here even if confirm then rejects another field and keeps
                // the dialog open.
                duration = model.getValue();
            }
            catch(NumberFormatException ex)
            {
                noteArea.grabFocus();
                return;
            }
            confirm();
            return;
        }
        timeinputpanel = model;
        if(actionevent.getSource() == timeinputpanel.secondsField)
        {
            try
            {
                timeinputpanel = model;
                // The range matches confirm: 0 to 59 after truncation.
                int i = (int)Float.parseFloat(timeinputpanel.secondsField.getText());
                if(i < 0 || i > 59)
                {
                    noteArea.grabFocus();
                    return;
                }
                duration = model.getValue();
            }
            catch(NumberFormatException ex)
            {
                noteArea.grabFocus();
                return;
            }
            confirm();
            return;
        }
        timeinputpanel = model;
        if(actionevent.getSource() == timeinputpanel.millisField)
        {
            try
            {
                timeinputpanel = model;
                // The range matches confirm: 0 to 999 after truncation, so "1000" fails.
                int j = (int)Float.parseFloat(timeinputpanel.millisField.getText());
                if(j < 0 || j > 999)
                {
                    noteArea.grabFocus();
                    return;
                }
                duration = model.getValue();
            }
            catch(NumberFormatException ex)
            {
                noteArea.grabFocus();
                return;
            }
            confirm();
        }
    }

    /**
     * No work is done on gaining focus; all checking happens when focus is lost.
     */
    @Override
    public final void focusGained(FocusEvent focusevent)
    {
    }

    /**
     * Handles a time field losing focus. If either of the other two fields is unparsable or out of
     * range, the handler returns quietly, so only one message shows at a time. Otherwise a bad
     * value in the field that lost focus shows a message, resets all three fields from duration
     * and pulls focus back. A good value makes model.getValue() the new duration.
     */
    @Override
    public final void focusLost(FocusEvent focusevent)
    {
        TimeInputPanel timeinputpanel = model;
        if(focusevent.getSource() == timeinputpanel.minutesField)
        {
            // only validate this field when the other fields are valid
            try
            {
                timeinputpanel = model;
                int i = (int)Float.parseFloat(timeinputpanel.secondsField.getText());
                if(i < 0 || i > 59)
                    return;
                timeinputpanel = model;
                int j = (int)Float.parseFloat(timeinputpanel.millisField.getText());
                if(j < 0 || j > 999)
                    return;
            }
            catch(NumberFormatException ex)
            {
                return;
            }
            try
            {
                timeinputpanel = model;
                if((int)Float.parseFloat(timeinputpanel.minutesField.getText()) < 0)
                {
                    DialogUtil.showMessage(XmlLookupTable.lookupValue((new LongStringDecoder(new long[] {
                        5715840392251090073L, -4188782950312136082L, 6991228328340791879L, -1836761058268491977L, 8301585273615369712L, -8289828452642746119L, 1980890442905066808L
                    })).toString()) + (new LongStringDecoder(new long[] {
                        7124146227278323703L, -7133099829897664499L
                    })).toString(), XmlLookupTable.lookupValue((new LongStringDecoder(new long[] {
                        -6652402152460415744L, 8118102301305762416L
                    })).toString()), 0);
                    // Resetting from duration discards the bad entry along with any edits made to
                    // the other two fields since the last accepted value.
                    model.setValue(duration);
                    timeinputpanel = model;
                    // Returning focus to the minutes field sends the user back to the value that
                    // failed.
                    timeinputpanel.minutesField.grabFocus();
                    return;
                }
                duration = model.getValue();
                return;
            }
            catch(NumberFormatException ex)
            {
                // Unparsable text, such as letters, gets its own message but the same revert and
                // refocus.
                DialogUtil.showMessage(XmlLookupTable.lookupValue((new LongStringDecoder(new long[] {
                    8205945745141743535L, -171461043044598655L, 29652905149852869L, 1444330985562611029L, 4773738703256178851L
                })).toString()), XmlLookupTable.lookupValue((new LongStringDecoder(new long[] {
                    -955467585632969578L, -3644710600766539405L
                })).toString()), 0);
                model.setValue(duration);
                timeinputpanel = model;
                timeinputpanel.minutesField.grabFocus();
                return;
            }
        }
        timeinputpanel = model;
        if(focusevent.getSource() == timeinputpanel.secondsField)
        {
            try
            {
                timeinputpanel = model;
                if((int)Float.parseFloat(timeinputpanel.minutesField.getText()) < 0)
                    return;
                timeinputpanel = model;
                int j = (int)Float.parseFloat(timeinputpanel.millisField.getText());
                if(j < 0 || j > 999)
                    return;
            }
            catch(NumberFormatException ex)
            {
                return;
            }
            try
            {
                int l2;
                timeinputpanel = model;
                // Seconds must lie in 0 to 59 once truncated, so "59.5" passes as 59.
                if((l2 = (int)Float.parseFloat(timeinputpanel.secondsField.getText())) < 0 || l2 > 59)
                {
                    DialogUtil.showMessage(XmlLookupTable.lookupValue((new LongStringDecoder(new long[] {
                        1428859745562865280L, 7449839911802229022L, -1639984522605533995L, 7590072383308378445L, -2178667856156574375L
                    })).toString()) + (new LongStringDecoder(new long[] {
                        7008042699106437288L, 3946071647101316071L
                    })).toString() + XmlLookupTable.lookupValue((new LongStringDecoder(new long[] {
                        -7939002352133695593L, -6805349535722029527L
                    })).toString()) + (new LongStringDecoder(new long[] {
                        6458347352303419400L, -1953038133352911929L
                    })).toString(), XmlLookupTable.lookupValue((new LongStringDecoder(new long[] {
                        1075202379686987282L, -7265416338297168748L
                    })).toString()), 0);
                    model.setValue(duration);
                    timeinputpanel = model;
                    timeinputpanel.secondsField.grabFocus();
                    return;
                }
                // Accepting here also takes in minutes and milliseconds, which were checked just
                // above.
                duration = model.getValue();
                return;
            }
            catch(NumberFormatException ex)
            {
                DialogUtil.showMessage(XmlLookupTable.lookupValue((new LongStringDecoder(new long[] {
                    6704377707490191741L, 4836764773857056821L, -7490413326286006149L, -694865141751440639L, -565173119563676818L
                })).toString()), XmlLookupTable.lookupValue((new LongStringDecoder(new long[] {
                    -8825256010998157064L, -7188185743475744541L
                })).toString()), 0);
                model.setValue(duration);
                timeinputpanel = model;
                timeinputpanel.secondsField.grabFocus();
                return;
            }
        }
        timeinputpanel = model;
        if(focusevent.getSource() == timeinputpanel.millisField)
        {
            try
            {
                timeinputpanel = model;
                if((int)Float.parseFloat(timeinputpanel.minutesField.getText()) < 0)
                    return;
                timeinputpanel = model;
                int l = (int)Float.parseFloat(timeinputpanel.secondsField.getText());
                if(l < 0 || l > 59)
                    return;
            }
            catch(NumberFormatException ex)
            {
                return;
            }
            try
            {
                int k2;
                timeinputpanel = model;
                // Milliseconds must lie in 0 to 999 once truncated, so "999.9" passes and "1000"
                // fails.
                if((k2 = (int)Float.parseFloat(timeinputpanel.millisField.getText())) < 0 || k2 > 999)
                {
                    DialogUtil.showMessage(XmlLookupTable.lookupValue((new LongStringDecoder(new long[] {
                        1289049070023932398L, -562528891004017069L, 335233778756031348L, -7812375410238596405L, -5399620325729236886L
                    })).toString()) + (new LongStringDecoder(new long[] {
                        5356364854250110567L, -6448151995131419214L
                    })).toString() + XmlLookupTable.lookupValue((new LongStringDecoder(new long[] {
                        8594729702521509519L, 6829716824916741209L
                    })).toString()) + (new LongStringDecoder(new long[] {
                        -1146084629129873347L, 5786877929805379084L
                    })).toString(), XmlLookupTable.lookupValue((new LongStringDecoder(new long[] {
                        1221900225697792134L, -858356550674852325L
                    })).toString()), 0);
                    model.setValue(duration);
                    timeinputpanel = model;
                    timeinputpanel.millisField.grabFocus();
                    return;
                }
                duration = model.getValue();
                return;
            }
            catch(NumberFormatException ex)
            {
                DialogUtil.showMessage(XmlLookupTable.lookupValue((new LongStringDecoder(new long[] {
                    8524114775889788954L, -3064930474445910285L, -6276137975600896608L, 8911682716079131464L, 3279445708693965745L
                })).toString()), XmlLookupTable.lookupValue((new LongStringDecoder(new long[] {
                    4728748670784418299L, 337921034799189712L
                })).toString()), 0);
                model.setValue(duration);
                timeinputpanel = model;
                timeinputpanel.millisField.grabFocus();
                return;
            }
        }
    }

    /**
     * This is the last accepted or seeded time value, in the units TimeInputPanel.getValue
     * returns, and reverts in focusLost fall back to it.
     */
    double duration;
    /**
     * Holds the note area's text as of the last successful confirm, or the text given to setNote.
     */
    String note;
    /**
     * This is true only after confirm passes all checks; Cancel and closing the window leave it
     * false.
     */
    boolean confirmed;
    /**
     * A time entry panel whose three public fields are read and checked directly by this dialog.
     */
    TimeInputPanel model;
    JTextArea noteArea;
    JButton okButton;
    JButton cancelButton;
}
