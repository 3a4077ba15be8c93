/*
 * Collects a time split into minutes, seconds and milliseconds through a TimeInputPanel, and
 * closes with a confirmed or cancelled result. Only confirm sets confirmed to true, and only after
 * each field's range and the panel's total against maxValue pass. Because maxValue starts at 0, it
 * must be raised before a positive total can be accepted. Pressing Enter in a field checks that
 * field and then calls confirm. Leaving a field checks it on its own; on a bad entry it shows a
 * message and writes back lastValue, the last total that passed.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

public final class TimeInputDialog extends JDialog implements ActionListener, FocusListener
{
    TimeInputPanel timeInput;
    private JButton okButton;
    private JButton cancelButton;
    /**
     * Result flag, set true only by confirm after every check passes. The Cancel button and
     * CancelAction2 clear it. Closing the window through DISPOSE_ON_CLOSE leaves it unchanged,
     * which is false right after construction.
     */
    boolean confirmed;
    /**
     * Inclusive upper bound on the total from timeInput.getValue, enforced only in confirm. It
     * starts at 0, so unless it is raised any positive total is rejected; a total of exactly 0
     * passes.
     */
    double maxValue;
    
    /**
     * Last total accepted from the panel. When one field holds a bad entry, focusLost writes it
     * back into all three fields, which undoes that edit.
     */
    private double lastValue;
    
    public TimeInputDialog(JFrame owner)
    {
        super(owner);
        
        // Cancel and confirm actions, bound below to window-wide keystrokes so the dialog responds
        // without either button having focus.
        CancelAction2 cancelAction = new CancelAction2(this);
        ConfirmAction2 confirmAction = new ConfirmAction2(this);
        
        setTitle(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-9060352345825965289L, -5588060659431503403L, -4196859795109447709L}).toString()) + new LongStringDecoder(new long[]{-8212004690725371794L, 9142837470709188325L}).toString() + XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-5778741841141705320L, -4173308309712487315L, -66409082812641972L}).toString()));
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        GridBagLayout gridBagLayout = new GridBagLayout();
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        getContentPane().setLayout(gridBagLayout);
        
        timeInput = new TimeInputPanel();
        timeInput.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-5453771919503514681L, -6428700178683256566L, -9112132597205839390L, -4951307716694944926L}).toString()));

        // The dialog listens to each field itself. Enter fires actionPerformed and leaving a field
        // fires focusLost; both handlers tell the fields apart by comparing the event source.
        timeInput.minutesField.addActionListener(this);
        timeInput.secondsField.addActionListener(this);
        timeInput.millisField.addActionListener(this);
        
        timeInput.minutesField.addFocusListener(this);
        timeInput.secondsField.addFocusListener(this);
        timeInput.millisField.addFocusListener(this);
        
        // One GridBagConstraints object is reused for all three components.
        // GridBagLayout.setConstraints keeps its own copy, so later edits don't affect earlier
        // components, but the insets, anchor and fill set here carry forward. The panel takes all
        // extra width through weightx 1.0.
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets.left = 5;
        gridBagConstraints.insets.top = 5;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagLayout.setConstraints(timeInput, gridBagConstraints);
        getContentPane().add(timeInput);
                
        okButton = new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{890435402842595902L, 8171257584123566727L}).toString()));
        
        okButton.addActionListener(this);
        // OK sits to the right of the panel in row 0 with weightx 0, so it keeps its preferred
        // width. It inherits the left and top inset of 5 and adds a right inset.
        gridBagConstraints.gridx = 1;
        gridBagConstraints.weightx = 0.0;

        gridBagConstraints.insets.right = 5;
        gridBagLayout.setConstraints(okButton, gridBagConstraints);
        getContentPane().add(okButton);
        
        cancelButton = new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{8375501310581386052L, -3210577176887240191L}).toString()));
        cancelButton.addActionListener(this);
        // Two keystrokes are bound on cancelButton's WHEN_IN_FOCUSED_WINDOW input map: the first
        // to cancelAction, the second to confirmAction, so they work wherever focus is in the
        // dialog. Each input-map entry names an action key that must equal the key put into the
        // action map on the following line.
        cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(new LongStringDecoder(new long[]{-7790375706201141327L, 1578955059252543283L}).toString()), new LongStringDecoder(new long[]{2014938539559291041L, 3280285050075821436L, -1400600893650680426L}).toString());
        cancelButton.getActionMap().put(new LongStringDecoder(new long[]{2014938539559291041L, 3280285050075821436L, -1400600893650680426L}).toString(), cancelAction);
        cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(new LongStringDecoder(new long[]{3056321961748962639L, 4771334500291951109L}).toString()), new LongStringDecoder(new long[]{-5902346023845788558L, 2495689099169058954L, -8213126741647803254L}).toString());
        cancelButton.getActionMap().put(new LongStringDecoder(new long[]{-5902346023845788558L, 2495689099169058954L, -8213126741647803254L}).toString(), confirmAction);
        // Cancel goes below OK in column 1, row 1, adding a bottom inset to the inherited ones.
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets.bottom = 5;
        gridBagLayout.setConstraints(cancelButton, gridBagConstraints);
        getContentPane().add(cancelButton);
        
        confirmed = false;
        maxValue = 0;
        pack();
    }
    
    /**
     * Fills the panel and records the same value as lastValue, so a later invalid edit reverts to
     * this starting value.
     */
    public final void setValue(double value)
    {
        timeInput.setValue(value);
        lastValue = value;
    }
    
    /**
     * Validates each field in turn, then the total, and returns on the first failure with the
     * dialog still open. Each field is parsed with Float.parseFloat and cast to int, so text such
     * as 12.7 counts as 12, and -0.5 counts as 0 and passes the non-negative check.
     */
    public final void confirm()
    {
        try
        {
            if(((int)Float.parseFloat(timeInput.minutesField.getText())) < 0) { okButton.grabFocus(); return; }
        }
        catch(NumberFormatException exception) { okButton.grabFocus(); return; }
        // Seconds must be 0 to 59 and milliseconds 0 to 999. For example, a seconds entry of 60
        // fails here, and focus moves to okButton without any message.
        try
        {
            int seconds = (int)Float.parseFloat(timeInput.secondsField.getText());
            if(seconds < 0 || seconds > 59) { okButton.grabFocus(); return; }
        }
        catch(NumberFormatException exception) { okButton.grabFocus(); return; }
        try
        {
            int millis = (int)Float.parseFloat(timeInput.millisField.getText());
            if(millis < 0 || millis > 999) { okButton.grabFocus(); return; }
        }
        catch(NumberFormatException exception) { okButton.grabFocus(); return; }
        
        // The bound is checked on the panel's combined value, not on the separate fields.
        // Exceeding maxValue shows a message and returns focus to the minutes field.
        double value = timeInput.getValue();
        
        if(value > maxValue)
        {
            DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{1733369847290535443L, 329173842973298532L, -5163313998096388306L, -2382268856136055897L, 7946669006003279354L, -1772968082291516963L, -627178284815005468L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-3401451984750976250L, 7749044865655286221L}).toString()), JOptionPane.OK_OPTION);
            timeInput.minutesField.grabFocus();
            return;
        }
        
        // Set before dispose so the result is already in place once the dialog is gone.
        confirmed = true;
        dispose();
    }

    /**
     * Cancel closes with confirmed false, and OK hands off to confirm. Enter in a field first
     * checks only that field and stores the panel's total as lastValue. It then calls confirm,
     * which repeats the checks on all fields and on maxValue.
     */
    public final void actionPerformed(ActionEvent evt)
    {
        if(evt.getSource() == cancelButton)
        {
            confirmed = false;
            dispose();
            return;
        }
        if(evt.getSource() == okButton)
        {
            confirm();
        }
        else if(evt.getSource() == timeInput.minutesField)
        {
            try
            {
                // A bad entry moves focus to okButton, so this field loses focus, and focusLost
                // may then report the error and restore lastValue.
                if(((int)Float.parseFloat(timeInput.minutesField.getText())) < 0) { okButton.grabFocus(); return; }
                lastValue = timeInput.getValue();
            }
            catch(NumberFormatException exception) { okButton.grabFocus(); return; }
            confirm();
        }
        else if(evt.getSource() == timeInput.secondsField)
        {
            try
            {
                int seconds = (int)Float.parseFloat(timeInput.secondsField.getText());
                if(seconds < 0 || seconds > 59) { okButton.grabFocus(); return; }
                lastValue = timeInput.getValue();
            }
            catch(NumberFormatException exception) { okButton.grabFocus(); return; }
            confirm();
        }
        else if(evt.getSource() == timeInput.millisField)
        {
            try
            {
                int millis = (int)Float.parseFloat(timeInput.millisField.getText());
                if(millis < 0 || millis > 999) { okButton.grabFocus(); return; }
                lastValue = timeInput.getValue();
            }
            catch(NumberFormatException exception) { okButton.grabFocus(); return; }
            confirm();
        }
    }

    /**
     * Validates the field that lost focus, but only once the other two fields parse and are in
     * range; otherwise it returns without a message. This keeps lastValue from being taken from a
     * panel that still holds an out-of-range field.
     */
    public final void focusLost(FocusEvent evt)
    {
        if(evt.getSource() == timeInput.minutesField)
        {
            try
            {
                int seconds = (int)Float.parseFloat(timeInput.secondsField.getText());
                if(seconds < 0 || seconds > 59) return;

                int millis = (int)Float.parseFloat(timeInput.millisField.getText());
                if(millis < 0 || millis > 999) return;
            }
            catch(NumberFormatException exception) { return; }
            // else fall through
            try
            {
                // A negative minutes value and unparsable text show different messages. Both
                // restore lastValue into all fields and put focus back on minutes, so the entry
                // must be corrected before moving on.
                if(((int)Float.parseFloat(timeInput.minutesField.getText())) < 0)
                {
                    DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{5715840392251090073L, -4188782950312136082L, 6991228328340791879L, -1836761058268491977L, 8301585273615369712L, -8289828452642746119L, 1980890442905066808L}).toString()) + new LongStringDecoder(new long[]{4731094179970145786L, -4104520508319740665L}).toString(), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-3401451984750976250L, 7749044865655286221L}).toString()), JOptionPane.OK_OPTION);
                    timeInput.setValue(lastValue);
                    timeInput.minutesField.grabFocus();
                }
                else
                    lastValue = timeInput.getValue();
            }
            catch(NumberFormatException exception)
            {
                DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{286901367496662853L, 7153501999212571983L, 7017888484411018382L, -4859251297811575242L, 8880788765096386806L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-3401451984750976250L, 7749044865655286221L}).toString()), JOptionPane.OK_OPTION);
                timeInput.setValue(lastValue);
                timeInput.minutesField.grabFocus();
            }
        }
        else if(evt.getSource() == timeInput.secondsField)
        {
            // Same pattern for seconds: minutes and milliseconds must already be valid, and then
            // seconds must be 0 to 59.
            try
            {
                int minutes = (int)Float.parseFloat(timeInput.minutesField.getText());
                if(minutes < 0) return;

                int millis = (int)Float.parseFloat(timeInput.millisField.getText());
                if(millis < 0 || millis > 999) return;
            }
            catch(NumberFormatException exception) { return; }
            // else fall through
            try
            {
                int seconds = (int)Float.parseFloat(timeInput.secondsField.getText());
                if(seconds < 0 || seconds > 59)
                {
                    // The seconds and milliseconds range messages share their leading parts and
                    // differ only in the final literal appended.
                    DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{2087632595417693121L, -4849998664907492029L, 5137535862194460L, -1182922130558932648L, -6968605465451396635L}).toString()) + new LongStringDecoder(new long[]{-6908867882401377403L, 8834425894465691107L}).toString() + XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-7122326742226580837L, 5866359321077897383L}).toString()) + new LongStringDecoder(new long[]{-3427093756306912216L, -1554593705391656778L}).toString(), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-3401451984750976250L, 7749044865655286221L}).toString()), JOptionPane.OK_OPTION);
                    timeInput.setValue(lastValue);
                    timeInput.secondsField.grabFocus();
                }
                else
                    lastValue = timeInput.getValue();
            }
            catch(NumberFormatException exception)
            {
                DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{286901367496662853L, 7153501999212571983L, 7017888484411018382L, -4859251297811575242L, 8880788765096386806L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-3401451984750976250L, 7749044865655286221L}).toString()), JOptionPane.OK_OPTION);
                timeInput.setValue(lastValue);
                timeInput.secondsField.grabFocus();
            }
        }
        else if(evt.getSource() == timeInput.millisField)
        {
            // Same pattern for milliseconds: minutes and seconds must already be valid, and then
            // milliseconds must be 0 to 999.
            try
            {
                int minutes = (int)Float.parseFloat(timeInput.minutesField.getText());
                if(minutes < 0) return;

                int seconds = (int)Float.parseFloat(timeInput.secondsField.getText());
                if(seconds < 0 || seconds > 59) return;
            }
            catch(NumberFormatException exception) { return; }
            // else fall through
            try
            {
                int millis = (int)Float.parseFloat(timeInput.millisField.getText());
                if(millis < 0 || millis > 999)
                {
                    DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{2087632595417693121L, -4849998664907492029L, 5137535862194460L, -1182922130558932648L, -6968605465451396635L}).toString()) + new LongStringDecoder(new long[]{-6908867882401377403L, 8834425894465691107L}).toString() + XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-7122326742226580837L, 5866359321077897383L}).toString()) + new LongStringDecoder(new long[]{-3242296736665973512L, 4019145783559175938L}).toString(), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-3401451984750976250L, 7749044865655286221L}).toString()), JOptionPane.OK_OPTION);
                    timeInput.setValue(lastValue);
                    timeInput.millisField.grabFocus();
                }
                else
                    lastValue = timeInput.getValue();
            }
            catch(NumberFormatException exception)
            {
                DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{286901367496662853L, 7153501999212571983L, 7017888484411018382L, -4859251297811575242L, 8880788765096386806L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-3401451984750976250L, 7749044865655286221L}).toString()), JOptionPane.OK_OPTION);
                timeInput.setValue(lastValue);
                timeInput.millisField.grabFocus();
            }
        }
    }

    /**
     * Required by FocusListener; gaining focus needs no handling.
     */
    public final void focusGained(FocusEvent evt) { }
}
