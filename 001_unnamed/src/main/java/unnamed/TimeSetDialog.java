/*
 * Lets a user edit an effect's slice start and end as minutes, seconds and milliseconds, next to
 * two read-only panels that show the effect's start time and its start time plus duration. Each of
 * the six editable fields sends Enter to actionPerformed and focus loss to focusLost. Both
 * handlers check field ranges, then act by mode. In relative mode the other panels shift by the
 * same difference; in absolute mode the start may not drop below the first read-only panel and the
 * end may not rise above the second. previousStart and previousEnd hold the last accepted values,
 * which serve both as the base for each difference and as the value to revert to. confirm
 * re-checks every field, sets confirmed and disposes; confirmed, startTime and endTime are public,
 * so they can be read after the dialog closes.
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

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;

/**
 * TimeSetDialog is a dialog that shows the start and end time in an effect,
 * various alternative representations, and allows the user to set them
 * numerically with millisecond precision.
 */
public final class TimeSetDialog extends JDialog implements
	ActionListener, FocusListener, ItemListener {
    /** Set to TRUE if the confirm button was pressed, FALSE otherwise. */
    public boolean confirmed;

    /** The radio button selecting that changes moves times relatively */
    public JRadioButton relativeRadio;
    /** The radio button selecting that changes move times absolutely */
    private JRadioButton absoluteRadio;
    /** The panel used to set the start time. */
    public TimeInputPanel startTime;
    /** The panel used to set the end time. */
    public TimeInputPanel endTime;

    /** Internal use: old start time. */
    private double previousStart;
    /** Internal use: old end time. */
    private double previousEnd;

    /** The panel used to show the elapsed time. */
    private TimeInputPanel elapsedTime;
    /** The panel used to show the total time. */
    private TimeInputPanel totalTime;

    /** The "OK" button. */
    private JButton okButton;
    /** The "Cancel" button. */
    private JButton cancelButton;

    /** Internal use: the associated effect settings. */
    private EffectSettings settings;


    /**
     * TimeSetDialog constructor.
     *
     * @param _settings the effect to edit
     * @param parent    the parent frame
     */
    public TimeSetDialog(final EffectSettings _settings, final JFrame parent) {
	// The parent frame becomes the dialog's owner; the dialog is not made modal anywhere here.
	super(parent);

	/* Title */
	this.setTitle(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {972574152113778095L, -2402290741455316052L, -1320171585713162580L}).toString()) + new LongStringDecoder(new long[] {-8212004690725371794L, 9142837470709188325L}).toString() + XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-5778741841141705320L, -4173308309712487315L, -66409082812641972L}).toString()));

	/* Close operation and action classes */
	this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	// These two actions are bound to keystrokes on the cancel button further down; the buttons
	// themselves go through actionPerformed instead.
	final ConfirmAction confirm = new ConfirmAction(this);
	final CancelAction cancel = new CancelAction(this);
	// Closing through the window frame only disposes the dialog (DISPOSE_ON_CLOSE) and never
	// touches this flag, so that path is read as a cancel.
	this.confirmed = false;

	/* Layout */
	final GridBagLayout layout = new GridBagLayout();
	// One constraints object is reused for every component. Each block changes only some of its
	// fields, so later components inherit the rest (insets, anchor, fill, weighty), and moving a
	// block changes the layout of the blocks after it.
	final GridBagConstraints constr = new GridBagConstraints();
	this.getContentPane().setLayout(layout);

	/* Radio buttons */
	this.relativeRadio = new JRadioButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {2865646691829026030L, -1645639867082933324L}).toString()));
	// Tooltip text comes from the same lookup as the label; the lookup keys are only ever passed
	// through, never compared here.
	this.relativeRadio.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {4737829782669773713L, 824964855648491564L, 8657736624725464176L, 1459739101614778724L, -8269251136411698497L}).toString()));
	// The two radio buttons share no ButtonGroup; itemStateChanged is what keeps exactly one of
	// them selected.
	this.relativeRadio.setSelected(true);
	// The listener is added after setSelected, so the initial selection fires no event during
	// construction, when settings is still null and itemStateChanged would fail on it.
	this.relativeRadio.addItemListener(this);
	constr.gridx = 0;
	constr.gridy = 0;
	// weighty stays 1 for every later row because it is never reset, so extra vertical space is
	// spread over all rows.
	constr.weightx = 0; constr.weighty = 1;
	constr.insets.left = 5;
	constr.insets.top = 5;
	constr.anchor = GridBagConstraints.NORTHWEST;
	// Horizontal fill with a north-west anchor stretches each cell's component across its column
	// and pins it to the top-left.
	constr.fill = GridBagConstraints.HORIZONTAL;
	layout.setConstraints(this.relativeRadio, constr);
	this.getContentPane().add(this.relativeRadio);

	this.absoluteRadio = new JRadioButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-1230874441639828869L, 968592966523691982L}).toString()));
	this.absoluteRadio.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {3441692695646455662L, 2785026198164384373L, -6343606823308137033L, -1227339867788547231L, -5976995565306519572L, 4307446085269684512L, 4075375598732223965L}).toString()));
	// Set before its listener is added, so this also fires nothing.
	this.absoluteRadio.setSelected(false);
	this.absoluteRadio.addItemListener(this);
	// Only the row changes; column 0, the insets, the anchor and the fill carry over from the
	// relative button.
	constr.gridy = 1;
	layout.setConstraints(this.absoluteRadio, constr);
	this.getContentPane().add(this.absoluteRadio);

	/* Labels */
	final JLabel timingLabel = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {3817341589147349209L, -6003292366481187710L}).toString()) + new LongStringDecoder(new long[] {2601460170066006965L, -1803186555534338990L}).toString());
	// This label sits in column 0 of row 2, and the start panel takes column 1 of the same row.
	constr.gridy = 2;
	layout.setConstraints(timingLabel, constr);
	this.getContentPane().add(timingLabel);

	/* Input boxes */
	this.startTime = new TimeInputPanel();
	// The start panel is loaded from getSliceStart and the end panel below from getSliceEnd.
	// itemStateChanged reloads them from the same getters.
	this.startTime.setValue(_settings.getSliceStart());
	// The start panel is the first of the two editable panels; its fields get listeners right
	// below.
	this.startTime.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {4692376138235330577L, -8896449989988402381L, 1389506294382515825L, 7660033250090075096L, -2438123995935260188L}).toString()));
	// Each editable field gets both an action listener and a focus listener, so pressing Enter and
	// leaving the field both reach this dialog, and the handlers tell the fields apart only by
	// event source.
	this.startTime.minutesField.addActionListener(this);
	this.startTime.secondsField.addActionListener(this);
	this.startTime.millisField.addActionListener(this);
	this.startTime.minutesField.addFocusListener(this);
	this.startTime.secondsField.addFocusListener(this);
	this.startTime.millisField.addFocusListener(this);
	// Input panels go in column 1 with weightx 1, so they take all of the extra width.
	constr.gridx = 1;
	constr.weightx = 1;
	layout.setConstraints(this.startTime, constr);
	this.getContentPane().add(this.startTime);

	final JLabel endTimingLabel = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {1805593619834861871L, 3119629467606765827L}).toString()) + new LongStringDecoder(new long[] {-6889724555616363770L, 6716991389114995010L}).toString());
	constr.gridx = 0;
	constr.gridy = 3;
	// weightx goes back to 0 for the label column, or labels would compete with the panels for
	// width.
	constr.weightx = 0;
	layout.setConstraints(endTimingLabel, constr);
	this.getContentPane().add(endTimingLabel);

	this.endTime = new TimeInputPanel();
	// Registration of the end panel's six listeners mirrors the start panel's.
	this.endTime.setValue(_settings.getSliceEnd());
	this.endTime.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-7774907956738403037L, 3961779643683564875L, 4297228446871854877L, 7070751983821568765L, -2339633747415140204L}).toString()));
	this.endTime.minutesField.addActionListener(this);
	this.endTime.secondsField.addActionListener(this);
	this.endTime.millisField.addActionListener(this);
	this.endTime.minutesField.addFocusListener(this);
	this.endTime.secondsField.addFocusListener(this);
	this.endTime.millisField.addFocusListener(this);
	constr.gridx = 1;
	constr.weightx = 1;
	layout.setConstraints(this.endTime, constr);
	this.getContentPane().add(this.endTime);

	final JLabel elapsedLabel = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-1227376650101166958L, -3830473935450096734L, -5022489123824155820L}).toString()) + new LongStringDecoder(new long[] {2601460170066006965L, -1803186555534338990L}).toString());
	constr.gridx = 0;
	constr.gridy = 4;
	constr.weightx = 0;
	layout.setConstraints(elapsedLabel, constr);
	this.getContentPane().add(elapsedLabel);

	this.elapsedTime = new TimeInputPanel();
	// The first read-only panel starts from the effect's start time; in absolute mode it is the
	// lower bound for the slice start.
	this.elapsedTime.setValue(_settings.getStartTime());
	this.elapsedTime.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {7280048237574940816L, -4109523815792687734L, -1845871930204479252L, -1880283057483970057L, 983442781042706501L}).toString()));
	// These fields are disabled and get no listeners, so only setValue calls in the handlers and
	// in itemStateChanged change them.
	this.elapsedTime.minutesField.setEnabled(false);
	this.elapsedTime.secondsField.setEnabled(false);
	this.elapsedTime.millisField.setEnabled(false);
	constr.gridx = 1;
	constr.weightx = 1;
	layout.setConstraints(this.elapsedTime, constr);
	this.getContentPane().add(this.elapsedTime);

	final JLabel totalLabel = new JLabel(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {1480648535718512203L, -254365943171268017L}).toString()) + new LongStringDecoder(new long[] {2601460170066006965L, -1803186555534338990L}).toString());
	constr.gridx = 0;
	constr.gridy = 5;
	constr.weightx = 0;
	layout.setConstraints(totalLabel, constr);
	this.getContentPane().add(totalLabel);

	this.totalTime = new TimeInputPanel();
	// The second read-only panel is start time plus duration, the upper bound for the slice end in
	// absolute mode; itemStateChanged reloads it from getEndTime instead.
	this.totalTime.setValue(_settings.getStartTime() + _settings.getDuration());
	this.totalTime.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {4417633343424328134L, -2705205760221355013L, 6139366304841116945L, -4901239924671973854L, -502480676039864117L}).toString()));
	this.totalTime.minutesField.setEnabled(false);
	this.totalTime.secondsField.setEnabled(false);
	this.totalTime.millisField.setEnabled(false);
	constr.gridx = 1;
	// A bottom inset only for the last input row leaves a margin under the grid.
	constr.weightx = 1; constr.insets.bottom = 5;
	layout.setConstraints(this.totalTime, constr);
	this.getContentPane().add(this.totalTime);

	/* Buttons */
	this.okButton = new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-782414580699504333L, -5665862849361084304L}).toString()));
	this.okButton.addActionListener(this);
	constr.gridx = 2;
	constr.gridy = 0;
	// Buttons go in column 2 at rows 0 and 1. The right inset adds an edge margin, and bottom is
	// reset to 0 because the row-5 setting would otherwise carry over.
	constr.weightx = 0; constr.insets.right = 5; constr.insets.bottom = 0;
	layout.setConstraints(this.okButton, constr);
	this.getContentPane().add(this.okButton);

	this.cancelButton = new JButton(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {7130166770797765741L, -600686291645734620L}).toString()));
	this.cancelButton.addActionListener(this);
	// Both key bindings use WHEN_IN_FOCUSED_WINDOW, so they fire whichever component has focus.
	// The string put in the input map must equal the key used in the action map on the next line.
	// This first stroke runs the confirm action.
	this.cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(new LongStringDecoder(new long[] {3240794167657529410L, -9022872162726879114L}).toString()), new LongStringDecoder(new long[] {2538734086737897746L, -9068268395121793783L, 5801132680198244359L}).toString());
	this.cancelButton.getActionMap().put(new LongStringDecoder(new long[] {2538734086737897746L, -9068268395121793783L, 5801132680198244359L}).toString(), confirm);
	// A second stroke and key pair binds the cancel action the same way.
	this.cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(new LongStringDecoder(new long[] {3056321961748962639L, 4771334500291951109L}).toString()), new LongStringDecoder(new long[] {-5902346023845788558L, 2495689099169058954L, -8213126741647803254L}).toString());
	this.cancelButton.getActionMap().put(new LongStringDecoder(new long[] {-5902346023845788558L, 2495689099169058954L, -8213126741647803254L}).toString(), cancel);
	constr.gridy = 1;
	// The cancel button gets the bottom margin that the OK button had reset.
	constr.insets.bottom = 5;
	layout.setConstraints(this.cancelButton, constr);
	this.getContentPane().add(this.cancelButton);

	/* Remember the initial times */
	this.previousStart = this.startTime.getValue();
	this.previousEnd = this.endTime.getValue();

	/* Keep the effect settings */
	this.settings = _settings;

	// pack sizes the dialog to the preferred sizes of the grid built above.
	this.pack();
    }


    /**
     * Verifies the input time values and, if correct, closes the dialog as
     * confirmed.
     */
    final void confirm() {
	/* Check start time validity */
	try {
	    // Each field is parsed as a float and truncated to int, so "5.9" counts as 5 and "-0.5"
	    // casts to 0 and passes. Empty text throws NumberFormatException and counts as invalid.
	    // The checks run start minutes, seconds, milliseconds, then the same for the end, and the
	    // first failure returns at once.
	    int i = (int)Float.parseFloat(this.startTime.minutesField.getText());
	    if (i < 0) {
		// On failure no message is shown and the dialog stays open with confirmed unchanged.
		// Moving focus to OK makes a bad field that holds focus lose it, so focusLost runs for
		// that field and shows its message.
		this.okButton.grabFocus();
		return;
	    }
	} catch (final NumberFormatException ne) {
	    this.okButton.grabFocus();
	    return;
	}
	try {
	    // Seconds must fall in 0..59 after truncation: "59.9" gives 59 and passes, "60" fails.
	    int i = (int)Float.parseFloat(this.startTime.secondsField.getText());
	    if ((i < 0) || (i > 59)) {
		this.okButton.grabFocus();
		return;
	    }
	} catch (final NumberFormatException ne) {
	    this.okButton.grabFocus();
	    return;
	}
	try {
	    // Milliseconds must fall in 0..999 after truncation.
	    int i = (int)Float.parseFloat(this.startTime.millisField.getText());
	    if ((i < 0) || (i > 999)) {
		this.okButton.grabFocus();
		return;
	    }
	} catch (final NumberFormatException ne) {
	    this.okButton.grabFocus();
	    return;
	}

	/* Check end time validity */
	try {
	    // End fields get the same three checks as the start fields. Only the ranges of single
	    // fields are checked here; neither the end against the start nor the absolute bounds are
	    // checked.
	    int i = (int)Float.parseFloat(this.endTime.minutesField.getText());
	    if (i < 0) {
		this.okButton.grabFocus();
		return;
	    }
	} catch (final NumberFormatException ne) {
	    this.okButton.grabFocus();
	    return;
	}
	try {
	    int i = (int)Float.parseFloat(this.endTime.secondsField.getText());
	    if ((i < 0) || (i > 59)) {
		this.okButton.grabFocus();
		return;
	    }
	} catch (final NumberFormatException ne) {
	    this.okButton.grabFocus();
	    return;
	}
	try {
	    int i = (int)Float.parseFloat(this.endTime.millisField.getText());
	    if ((i < 0) || (i > 999)) {
		this.okButton.grabFocus();
		return;
	    }
	} catch (final NumberFormatException ne) {
	    this.okButton.grabFocus();
	    return;
	}

	/* Terminate */
	this.confirmed = true;
	this.dispose();
    }


    /**
     * ActionListener interface,
     * handles the OK and Cancel buttons and the time input fields.
     *
     * @param e the action that occured and triggered this callback
     */
    @Override
    public final void actionPerformed(final ActionEvent e) {
	/* OK button pressed */
	if (e.getSource() == this.okButton) {
	    // OK runs the full check, which may leave the dialog open.
	    this.confirm();
	    return;
	}

	/* Cancel button pressed */
	if (e.getSource() == this.cancelButton) {
	    // Cancel clears the flag explicitly, in case it was set earlier.
	    this.confirmed = false;
	    this.dispose();
	    return;
	}

	/* Start time edited, check correctness */
	if (e.getSource() == this.startTime.minutesField) {
	    try {
		// Enter in start minutes uses the same parse and truncate rule as confirm; a bad value
		// only moves focus to OK, and focusLost reports it.
		int i = (int)Float.parseFloat(this.startTime.minutesField.getText());
		if (i < 0) {
		    this.okButton.grabFocus();
		    return;
		}		
	    } catch (final NumberFormatException ne) {
		this.okButton.grabFocus();
		return;
	    }
	    // In relative mode the other three panels shift by the start's change. Example:
	    // previousStart 10, new start 12, so the change is 2; end 20 becomes 22, elapsed 5 becomes
	    // 7, total 30 becomes 32.
	    if (this.relativeRadio.isSelected()) {
		this.endTime.setValue(this.endTime.getValue() + this.startTime.getValue() - this.previousStart);
		this.elapsedTime.setValue(this.elapsedTime.getValue() + this.startTime.getValue() - this.previousStart);
		this.totalTime.setValue(this.totalTime.getValue() + this.startTime.getValue() - this.previousStart);
		// Both baselines move to the new values; without this, the next edit would apply this
		// shift a second time.
		this.previousStart = this.startTime.getValue();
		this.previousEnd = this.endTime.getValue();
	    } else {
		// In absolute mode the start may not fall below the elapsed panel. A rejection leaves
		// previousStart as it was, so focusLost can revert to it.
		if (this.startTime.getValue() < this.elapsedTime.getValue()) {
		    this.okButton.grabFocus();
		    return;
		} else {
		    this.previousStart = this.startTime.getValue();
		}
	    }
	    // An accepted edit goes straight to confirm, so Enter in a start or end field acts like OK
	    // once all six fields are valid.
	    this.confirm();
	    return;
	}
	if (e.getSource() == this.startTime.secondsField) {
	    try {
		// Same flow as the minutes branch, with the 0..59 seconds range.
		int i = (int)Float.parseFloat(this.startTime.secondsField.getText());
		if ((i < 0) || (i > 59)) {
		    this.okButton.grabFocus();
		    return;
		}		
	    } catch (final NumberFormatException ne) {
		this.okButton.grabFocus();
		return;
	    }
	    if (this.relativeRadio.isSelected()) {
		this.endTime.setValue(this.endTime.getValue() + this.startTime.getValue() - this.previousStart);
		this.elapsedTime.setValue(this.elapsedTime.getValue() + this.startTime.getValue() - this.previousStart);
		this.totalTime.setValue(this.totalTime.getValue() + this.startTime.getValue() - this.previousStart);
		this.previousStart = this.startTime.getValue();
		this.previousEnd = this.endTime.getValue();
	    } else {
		if (this.startTime.getValue() < this.elapsedTime.getValue()) {
		    this.okButton.grabFocus();
		    return;
		} else {
		    this.previousStart = this.startTime.getValue();
		}
	    }
	    this.confirm();
	    return;
	}
	if (e.getSource() == this.startTime.millisField) {
	    try {
		// Same flow, with the 0..999 milliseconds range.
		int i = (int)Float.parseFloat(this.startTime.millisField.getText());
		if ((i < 0) || (i > 999)) {
		    this.okButton.grabFocus();
		    return;
		}		
	    } catch (final NumberFormatException ne) {
		this.okButton.grabFocus();
		return;
	    }
	    if (this.relativeRadio.isSelected()) {
		this.endTime.setValue(this.endTime.getValue() + this.startTime.getValue() - this.previousStart);
		this.elapsedTime.setValue(this.elapsedTime.getValue() + this.startTime.getValue() - this.previousStart);
		this.totalTime.setValue(this.totalTime.getValue() + this.startTime.getValue() - this.previousStart);
		this.previousStart = this.startTime.getValue();
		this.previousEnd = this.endTime.getValue();
	    } else {
		if (this.startTime.getValue() < this.elapsedTime.getValue()) {
		    this.okButton.grabFocus();
		    return;
		} else {
		    this.previousStart = this.startTime.getValue();
		}
	    }
	    this.confirm();
	    return;
	}

	/* End time edited, check correctness */
	if (e.getSource() == this.endTime.minutesField) {
	    try {
		// Enter in end minutes is checked the same way as start minutes.
		int i = (int)Float.parseFloat(this.endTime.minutesField.getText());
		if (i < 0) {
		    this.okButton.grabFocus();
		    return;
		}
	    } catch (final NumberFormatException ne) {
		this.okButton.grabFocus();
		return;
	    }
	    if (this.relativeRadio.isSelected()) {
		// In relative mode the start moves by the end's change. The elapsed and total panels then
		// move by the start's own change. Example: previousEnd 20, new end 23, start 10 becomes
		// 13; elapsed and total then grow by 13 - 10 = 3.
		this.startTime.setValue(this.startTime.getValue() + this.endTime.getValue() - this.previousEnd);
		this.elapsedTime.setValue(this.elapsedTime.getValue() + this.startTime.getValue() - this.previousStart);
		this.totalTime.setValue(this.totalTime.getValue() + this.startTime.getValue() - this.previousStart);
		// Only previousStart is updated inside the branch; previousEnd is updated after it, for
		// both modes.
		this.previousStart = this.startTime.getValue();
	    } else {
		// In absolute mode the end may not exceed the total panel; a rejection leaves previousEnd
		// unchanged.
		if (this.endTime.getValue() > this.totalTime.getValue()) {
		    this.okButton.grabFocus();
		    return;
		}
	    }
	    // Reached only when the edit is accepted in either mode; then confirm runs as in the start
	    // branches.
	    this.previousEnd = this.endTime.getValue();
	    this.confirm();
	    return;
	}
	if (e.getSource() == this.endTime.secondsField) {
	    try {
		// Same flow as the end minutes branch, with the seconds range.
		int i = (int)Float.parseFloat(this.endTime.secondsField.getText());
		if ((i < 0) || (i > 59)) {
		    this.okButton.grabFocus();
		    return;
		}
	    } catch (final NumberFormatException ne) {
		this.okButton.grabFocus();
		return;
	    }
	    if (this.relativeRadio.isSelected()) {
		this.startTime.setValue(this.startTime.getValue() + this.endTime.getValue() - this.previousEnd);
		this.elapsedTime.setValue(this.elapsedTime.getValue() + this.startTime.getValue() - this.previousStart);
		this.totalTime.setValue(this.totalTime.getValue() + this.startTime.getValue() - this.previousStart);
		this.previousStart = this.startTime.getValue();
	    } else {
		if (this.endTime.getValue() > this.totalTime.getValue()) {
		    this.okButton.grabFocus();
		    return;
		}
	    }
	    this.previousEnd = this.endTime.getValue();
	    this.confirm();
	    return;
	}
	if (e.getSource() == this.endTime.millisField) {
	    try {
		// Same flow as the end minutes branch, with the milliseconds range.
		int i = (int)Float.parseFloat(this.endTime.millisField.getText());
		if ((i < 0) || (i > 999)) {
		    this.okButton.grabFocus();
		    return;
		}
	    } catch (final NumberFormatException ne) {
		this.okButton.grabFocus();
		return;
	    }
	    if (this.relativeRadio.isSelected()) {
		this.startTime.setValue(this.startTime.getValue() + this.endTime.getValue() - this.previousEnd);
		this.elapsedTime.setValue(this.elapsedTime.getValue() + this.startTime.getValue() - this.previousStart);
		this.totalTime.setValue(this.totalTime.getValue() + this.startTime.getValue() - this.previousStart);
		this.previousStart = this.startTime.getValue();
	    } else {
		if (this.endTime.getValue() > this.totalTime.getValue()) {
		    this.okButton.grabFocus();
		    return;
		}
	    }
	    this.previousEnd = this.endTime.getValue();
	    this.confirm();
	    return;
	}
    }


    /**
     * FocusListener interface,
     * nothing to do when a field gains the focus.
     * @param e the event that occured and triggered this callback
     */
    @Override
    public final void focusGained(final FocusEvent e) { }


    /**
     * FocusListener interface,
     * catches the losing focus on a time value and responds accordingly.
     * @param e the event that occured and triggered this callback
     */
    @Override
    public final void focusLost(final FocusEvent e) {
	/* Start time edited, check correctness */
	if (e.getSource() == this.startTime.minutesField) {
	    // Before judging the field that lost focus, its two sibling fields are checked. If either
	    // is invalid this returns silently, with no message, revert or shift. Example: start
	    // minutes loses focus while start seconds reads "75", so nothing happens here.
	    try {
		int i = (int)Float.parseFloat(this.startTime.secondsField.getText());
		if ((i < 0) || (i > 59)) return;
		i = (int)Float.parseFloat(this.startTime.millisField.getText());
		if ((i < 0) || (i > 999)) return;
	    } catch (final NumberFormatException ne) {
		return;
	    }
	    try {
		// Now the field that lost focus is parsed. A negative value shows a message, puts
		// previousStart back into the panel and returns focus to the field so it can be corrected.
		int i = (int)Float.parseFloat(this.startTime.minutesField.getText());
		if (i < 0) {
		    DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {5715840392251090073L, -4188782950312136082L, 6991228328340791879L, -1836761058268491977L, 8301585273615369712L, -8289828452642746119L, 1980890442905066808L}).toString()) + new LongStringDecoder(new long[] {1520762510547015970L, 7214410106377765950L}).toString(), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-3796574784236724461L, -5579524491328653356L}).toString()), 0);
		    this.startTime.setValue(this.previousStart);
		    this.startTime.minutesField.grabFocus();
		    return;
		}
		// The relative shift matches actionPerformed but never calls confirm, so leaving a field
		// only updates the panels and the dialog stays open.
		if (this.relativeRadio.isSelected()) {
		    this.endTime.setValue(this.endTime.getValue() + this.startTime.getValue() - this.previousStart);
		    this.elapsedTime.setValue(this.elapsedTime.getValue() + this.startTime.getValue() - this.previousStart);
		    this.totalTime.setValue(this.totalTime.getValue() + this.startTime.getValue() - this.previousStart);
		    this.previousStart = this.startTime.getValue();
		    this.previousEnd = this.endTime.getValue();
		} else {
		    // Like the negative and unparsable cases, this absolute-mode rejection shows a
		    // message, reverts the value and refocuses the field.
		    if (this.startTime.getValue() < this.elapsedTime.getValue()) {
			DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {5715840392251090073L, -4188782950312136082L, 6991228328340791879L, -1836761058268491977L, 8301585273615369712L, -8289828452642746119L, 1980890442905066808L}).toString()) + " " + ErrorLog.formatTime(this.elapsedTime.getValue()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-3796574784236724461L, -5579524491328653356L}).toString()), 0);
			this.startTime.setValue(this.previousStart);
			this.startTime.minutesField.grabFocus();
			return;
		    } else {
			this.previousStart = this.startTime.getValue();
		    }
		}
	    } catch (final NumberFormatException ne) {
		// Unparsable text in this field lands here; this message differs from the range message
		// above.
		DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {3795779785469943208L, -5270641984480504385L, 2168044762966484572L, -4240375492676357223L, 9134418765179853680L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {8404390662215732661L, 1852459374769419475L}).toString()), 0);
		this.startTime.setValue(this.previousStart);
		this.startTime.minutesField.grabFocus();
		return;
	    }
	    return;
	}
	if (e.getSource() == this.startTime.secondsField) {
	    // The seconds variant checks minutes and milliseconds first, then applies the 0..59 range
	    // to its own field.
	    try {
		int i = (int)Float.parseFloat(this.startTime.minutesField.getText());
		if (i < 0) return;
		i = (int)Float.parseFloat(this.startTime.millisField.getText());
		if ((i < 0) || (i > 999)) return;
	    } catch (final NumberFormatException ne) {
		return;
	    }
	    try {
		int i = (int)Float.parseFloat(this.startTime.secondsField.getText());
		if ((i < 0) || (i > 59)) {
		    // This range message is built from four joined parts, two looked up and two decoded
		    // directly.
		    DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-256692752052396977L, 5516942746001178822L, -2117380000851288424L, -3612424431059113652L, 5007151567985888238L}).toString()) + new LongStringDecoder(new long[] {-8053565966968515033L, -6338534896332047852L}).toString() + XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {8194989867936560442L, -1800308406371441900L}).toString()) + new LongStringDecoder(new long[] {9027502277867108701L, -8573456588408823705L}).toString(), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-7305602377259470442L, -5558396539129129528L}).toString()), 0);
		    // The revert uses previousStart, the last accepted full value, not just the old
		    // seconds.
		    this.startTime.setValue(this.previousStart);
		    this.startTime.secondsField.grabFocus();
		    return;
		}
		if (this.relativeRadio.isSelected()) {
		    this.endTime.setValue(this.endTime.getValue() + this.startTime.getValue() - this.previousStart);
		    this.elapsedTime.setValue(this.elapsedTime.getValue() + this.startTime.getValue() - this.previousStart);
		    this.totalTime.setValue(this.totalTime.getValue() + this.startTime.getValue() - this.previousStart);
		    this.previousStart = this.startTime.getValue();
		    this.previousEnd = this.endTime.getValue();
		} else {
		    if (this.startTime.getValue() < this.elapsedTime.getValue()) {
			DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {5715840392251090073L, -4188782950312136082L, 6991228328340791879L, -1836761058268491977L, 8301585273615369712L, -8289828452642746119L, 1980890442905066808L}).toString()) + " " + ErrorLog.formatTime(this.elapsedTime.getValue()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-3796574784236724461L, -5579524491328653356L}).toString()), 0);
			this.startTime.setValue(this.previousStart);
			this.startTime.secondsField.grabFocus();
			return;
		    } else {
			this.previousStart = this.startTime.getValue();
		    }
		}
	    } catch (final NumberFormatException ne) {
		DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {3795779785469943208L, -5270641984480504385L, 2168044762966484572L, -4240375492676357223L, 9134418765179853680L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {8404390662215732661L, 1852459374769419475L}).toString()), 0);
		this.startTime.setValue(this.previousStart);
		this.startTime.secondsField.grabFocus();
		return;
	    }
	    return;
	}
	if (e.getSource() == this.startTime.millisField) {
	    // The milliseconds variant checks minutes and seconds first, then applies the 0..999 range
	    // to its own field.
	    try {
		int i = (int)Float.parseFloat(this.startTime.minutesField.getText());
		if (i < 0) return;
		i = (int)Float.parseFloat(this.startTime.secondsField.getText());
		if ((i < 0) || (i > 59)) return;
	    } catch (final NumberFormatException ne) {
		return;
	    }
	    try {
		int i = (int)Float.parseFloat(this.startTime.millisField.getText());
		if ((i < 0) || (i > 999)) {
		    // This message has the same four-part shape as the seconds message, with different
		    // keys.
		    DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {6088076571189769386L, -2395226770877027639L, 3143225330886477911L, -4824827931995025292L, 4638848776434546085L}).toString()) + new LongStringDecoder(new long[] {-7673041180875226617L, 8129406950495689232L}).toString() + XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-8556559459927276240L, -4293045686459607399L}).toString()) + new LongStringDecoder(new long[] {913005494798218056L, 6206330026105588007L}).toString(), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-2698210661112231143L, 8677075363234831091L}).toString()), 0);
		    this.startTime.setValue(this.previousStart);
		    this.startTime.millisField.grabFocus();
		    return;
		}
		if (this.relativeRadio.isSelected()) {
		    this.endTime.setValue(this.endTime.getValue() + this.startTime.getValue() - this.previousStart);
		    this.elapsedTime.setValue(this.elapsedTime.getValue() + this.startTime.getValue() - this.previousStart);
		    this.totalTime.setValue(this.totalTime.getValue() + this.startTime.getValue() - this.previousStart);
		    this.previousStart = this.startTime.getValue();
		    this.previousEnd = this.endTime.getValue();
		} else {
		    if (this.startTime.getValue() < this.elapsedTime.getValue()) {
			DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {5715840392251090073L, -4188782950312136082L, 6991228328340791879L, -1836761058268491977L, 8301585273615369712L, -8289828452642746119L, 1980890442905066808L}).toString()) + " " + ErrorLog.formatTime(this.elapsedTime.getValue()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-3796574784236724461L, -5579524491328653356L}).toString()), 0);
			this.startTime.setValue(this.previousStart);
			this.startTime.millisField.grabFocus();
			return;
		    } else {
			this.previousStart = this.startTime.getValue();
		    }
		}
	    } catch (final NumberFormatException ne) {
		DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {3795779785469943208L, -5270641984480504385L, 2168044762966484572L, -4240375492676357223L, 9134418765179853680L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {8404390662215732661L, 1852459374769419475L}).toString()), 0);
		this.startTime.setValue(this.previousStart);
		this.startTime.millisField.grabFocus();
		return;
	    }
	    return;
	}

	/* End time edited, check correctness */
	if (e.getSource() == this.endTime.minutesField) {
	    // The end branches mirror the start branches on the end panel's siblings, and revert to
	    // previousEnd.
	    try {
		int i = (int)Float.parseFloat(this.endTime.secondsField.getText());
		if ((i < 0) || (i > 59)) return;
		i = (int)Float.parseFloat(this.endTime.millisField.getText());
		if ((i < 0) || (i > 999)) return;
	    } catch (final NumberFormatException ne) {
		return;
	    }
	    try {
		int i = (int)Float.parseFloat(this.endTime.minutesField.getText());
		if (i < 0) {
		    DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {5715840392251090073L, -4188782950312136082L, 6991228328340791879L, -1836761058268491977L, 8301585273615369712L, -8289828452642746119L, 1980890442905066808L}).toString()) + new LongStringDecoder(new long[] {1520762510547015970L, 7214410106377765950L}).toString(), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-3796574784236724461L, -5579524491328653356L}).toString()), 0);
		    this.endTime.setValue(this.previousEnd);
		    this.endTime.minutesField.grabFocus();
		    return;
		}
		if (this.relativeRadio.isSelected()) {
		    // Unlike actionPerformed, this relative branch updates both baselines inside it.
		    this.startTime.setValue(this.startTime.getValue() + this.endTime.getValue() - this.previousEnd);
		    this.elapsedTime.setValue(this.elapsedTime.getValue() + this.startTime.getValue() - this.previousStart);
		    this.totalTime.setValue(this.totalTime.getValue() + this.startTime.getValue() - this.previousStart);
		    this.previousStart = this.startTime.getValue();
		    this.previousEnd = this.endTime.getValue();
		} else {
		    // An end above the total panel shows a message, then leaves the entered value in the
		    // field and previousEnd unchanged, with no revert and no refocus.
		    if (this.endTime.getValue() > this.totalTime.getValue()) {
			DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-7333136577365903735L, 4139212434503590132L, -6141119795187340981L, 8404001153966343386L, 4270540695567536978L, 5597320077195045960L, -1218631635561596903L}).toString()) + " " + ErrorLog.formatTime(this.totalTime.getValue()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-3796574784236724461L, -5579524491328653356L}).toString()), 0);
			return;
		    } else {
			this.previousEnd = this.endTime.getValue();
		    }
		}
	    } catch (final NumberFormatException ne) {
		// Unparsable end minutes revert to previousEnd and take focus back.
		DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {3795779785469943208L, -5270641984480504385L, 2168044762966484572L, -4240375492676357223L, 9134418765179853680L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {8404390662215732661L, 1852459374769419475L}).toString()), 0);
		this.endTime.setValue(this.previousEnd);
		this.endTime.minutesField.grabFocus();
		return;
	    }
	    return;
	}
	if (e.getSource() == this.endTime.secondsField) {
	    // The end seconds variant checks end minutes and milliseconds first.
	    try {
		int i = (int)Float.parseFloat(this.endTime.minutesField.getText());
		if (i < 0) return;
		i = (int)Float.parseFloat(this.endTime.millisField.getText());
		if ((i < 0) || (i > 999)) return;
	    } catch (final NumberFormatException ne) {
		return;
	    }
	    try {
		int i = (int)Float.parseFloat(this.endTime.secondsField.getText());
		if ((i < 0) || (i > 59)) {
		    // This uses the same seconds-range message as the start seconds branch, then reverts
		    // to previousEnd.
		    DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-256692752052396977L, 5516942746001178822L, -2117380000851288424L, -3612424431059113652L, 5007151567985888238L}).toString()) + new LongStringDecoder(new long[] {-8053565966968515033L, -6338534896332047852L}).toString() + XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {8194989867936560442L, -1800308406371441900L}).toString()) + new LongStringDecoder(new long[] {9027502277867108701L, -8573456588408823705L}).toString(), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-7305602377259470442L, -5558396539129129528L}).toString()), 0);
		    this.endTime.setValue(this.previousEnd);
		    this.endTime.secondsField.grabFocus();
		    return;
		}
		if (this.relativeRadio.isSelected()) {
		    this.startTime.setValue(this.startTime.getValue() + this.endTime.getValue() - this.previousEnd);
		    this.elapsedTime.setValue(this.elapsedTime.getValue() + this.startTime.getValue() - this.previousStart);
		    this.totalTime.setValue(this.totalTime.getValue() + this.startTime.getValue() - this.previousStart);
		    this.previousStart = this.startTime.getValue();
		    this.previousEnd = this.endTime.getValue();
		} else {
		    if (this.endTime.getValue() > this.totalTime.getValue()) {
			// As in the end minutes branch, an absolute-mode rejection here does not revert or
			// refocus.
			DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-7333136577365903735L, 4139212434503590132L, -6141119795187340981L, 8404001153966343386L, 4270540695567536978L, 5597320077195045960L, -1218631635561596903L}).toString()) + " " + ErrorLog.formatTime(this.totalTime.getValue()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-3796574784236724461L, -5579524491328653356L}).toString()), 0);
			return;
		    } else {
			this.previousEnd = this.endTime.getValue();
		    }
		}
	    } catch (final NumberFormatException ne) {
		DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {3795779785469943208L, -5270641984480504385L, 2168044762966484572L, -4240375492676357223L, 9134418765179853680L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {8404390662215732661L, 1852459374769419475L}).toString()), 0);
		this.endTime.setValue(this.previousEnd);
		this.endTime.secondsField.grabFocus();
		return;
	    }
	    return;
	}
	if (e.getSource() == this.endTime.millisField) {
	    // The end milliseconds variant checks end minutes and seconds first.
	    try {
		int i = (int)Float.parseFloat(this.endTime.minutesField.getText());
		if (i < 0) return;
		i = (int)Float.parseFloat(this.endTime.secondsField.getText());
		if ((i < 0) || (i > 59)) return;
	    } catch (final NumberFormatException ne) {
		return;
	    }
	    try {
		int i = (int)Float.parseFloat(this.endTime.millisField.getText());
		if ((i < 0) || (i > 999)) {
		    // This uses the same milliseconds-range message as the start branch, then reverts to
		    // previousEnd.
		    DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {6088076571189769386L, -2395226770877027639L, 3143225330886477911L, -4824827931995025292L, 4638848776434546085L}).toString()) + new LongStringDecoder(new long[] {-7673041180875226617L, 8129406950495689232L}).toString() + XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-8556559459927276240L, -4293045686459607399L}).toString()) + new LongStringDecoder(new long[] {913005494798218056L, 6206330026105588007L}).toString(), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-2698210661112231143L, 8677075363234831091L}).toString()), 0);
		    this.endTime.setValue(this.previousEnd);
		    this.endTime.millisField.grabFocus();
		    return;
		}
		if (this.relativeRadio.isSelected()) {
		    this.startTime.setValue(this.startTime.getValue() + this.endTime.getValue() - this.previousEnd);
		    this.elapsedTime.setValue(this.elapsedTime.getValue() + this.startTime.getValue() - this.previousStart);
		    this.totalTime.setValue(this.totalTime.getValue() + this.startTime.getValue() - this.previousStart);
		    this.previousStart = this.startTime.getValue();
		    this.previousEnd = this.endTime.getValue();
		} else {
		    if (this.endTime.getValue() > this.totalTime.getValue()) {
			// As in the other end branches, an absolute-mode rejection here does not revert or
			// refocus.
			DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-7333136577365903735L, 4139212434503590132L, -6141119795187340981L, 8404001153966343386L, 4270540695567536978L, 5597320077195045960L, -1218631635561596903L}).toString()) + " " + ErrorLog.formatTime(this.totalTime.getValue()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {-3796574784236724461L, -5579524491328653356L}).toString()), 0);
			return;
		    } else {
			this.previousEnd = this.endTime.getValue();
		    }
		}
	    } catch (final NumberFormatException ne) {
		DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {3795779785469943208L, -5270641984480504385L, 2168044762966484572L, -4240375492676357223L, 9134418765179853680L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {8404390662215732661L, 1852459374769419475L}).toString()), 0);
		this.endTime.setValue(this.previousEnd);
		this.endTime.millisField.grabFocus();
		return;
	    }
	    return;
	}
    }


    /**
     * ItemListener interface,
     * catches the selection of one of the two degrees of relative change
     * selection and responds by refreshing all times accordingly.
     * @param e the event that occured and triggered this callback
     */
    @Override
    public final void itemStateChanged(final ItemEvent e) {
	// Each radio sets the other to its opposite. setSelected fires an event only on a real change,
	// so this settles without a loop. Example: clicking absolute selects it; its event clears
	// relative; relative's event sets absolute to true, which it already is, so no further event
	// fires.
	if (e.getSource() == this.relativeRadio) {
	    // Clicking an already selected radio unselects it, since there is no group; this line then
	    // selects the other one.
	    this.absoluteRadio.setSelected(!this.relativeRadio.isSelected());
	    // All four panels reload from the effect, which drops any edits not yet confirmed. Both
	    // radio events of one click run this reload, and the result is the same each time.
	    this.startTime.setValue(this.settings.getSliceStart());
	    this.endTime.setValue(this.settings.getSliceEnd());
	    this.elapsedTime.setValue(this.settings.getStartTime());
	    // The total panel reloads from getEndTime here, while the constructor filled it with start
	    // time plus duration.
	    this.totalTime.setValue(this.settings.getEndTime());
	    return;
	}
	if (e.getSource() == this.absoluteRadio) {
	    // Mirror of the relative branch, started from the absolute button's event.
	    this.relativeRadio.setSelected(!this.absoluteRadio.isSelected());
	    // Same reload as the relative branch.
	    this.startTime.setValue(this.settings.getSliceStart());
	    this.endTime.setValue(this.settings.getSliceEnd());
	    this.elapsedTime.setValue(this.settings.getStartTime());
	    this.totalTime.setValue(this.settings.getEndTime());
	}
    }
}
