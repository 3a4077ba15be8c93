/*
 * Edits one level in the range -40 to 40 through a vertical slider and a text field kept in step,
 * and pushes every change to each element of targets via setLevel. The slider works in tenths
 * (-400..400), so a level v sits at position (int)(v*10). Typing moves the slider live through the
 * document listener, the slider writes back to the text only while it holds focus, and focus
 * leaving the field validates the entry and reports bad input. The key-bound action classes read
 * the package-visible valueField, slider and targets directly, and applyInput commits and closes
 * on valid input.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.util.Hashtable;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Compound value control dialog using a slider to show a value graphically
 * and a textfield to allow fine-tuned entry.
 */
public final class ValueDialog2 extends JDialog implements ActionListener,
    FocusListener, ChangeListener, DocumentListener
{
    /**
     * Package-visible so the key-bound action classes can read and rewrite it.
     */
    JTextField valueField;
    JSlider slider;
    
	/**
	 * Every level change goes to each element in order; with an empty array, changes stay visual
	 * only.
	 */
	Adjustable[]	targets;
	
	public ValueDialog2(Adjustable[] targets, JFrame owner)  {
		super(owner);
		
		// Action-map keys: each binding below pairs an input-map entry with the action stored
		// under the same key, so the strings only need to be distinct.
		final String CLOSE_ACTION_KEY      = new LongStringDecoder(new long[] {1946093301870009961L, 2620314498826985125L, 224816230578902265L}).toString();
		final String APPLY_ACTION_KEY      = new LongStringDecoder(new long[] {-5902346023845788558L, 2495689099169058954L, -8213126741647803254L}).toString();
		final String DEC_FINE_ACTION_KEY   = new LongStringDecoder(new long[] {-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString();
		final String INC_FINE_ACTION_KEY   = new LongStringDecoder(new long[] {-275791298890896809L, -1738560464233200921L, -5070598148902011948L}).toString();
		final String DEC_COARSE_ACTION_KEY = new LongStringDecoder(new long[] {-1191893693476275070L, -3907271577210409489L, 8759626006499936190L, 8159988733849358658L}).toString();
		final String INC_COARSE_ACTION_KEY = new LongStringDecoder(new long[] {9004577576717985088L, 596606188649921962L, 5382470062628699376L}).toString();
		
		AbstractAction closeAction = new ResetAction(this);
		AbstractAction applyTextFieldAction = new ApplyAction4(this);
		AbstractAction decrementFineAction = new DecrementFineAction(this);
		AbstractAction incrementFineAction = new IncrementFineAction(this);
		AbstractAction decrementCoarseAction = new DecrementAction3(this);
		AbstractAction incrementCoarseAction = new GainSliderAction(this);
		
		final String TITLE_KEY           = new LongStringDecoder(new long[] {2762253828167780550L, -3865721914687051715L}).toString();
		final String TEXTFIELD_TIP_KEY   = new LongStringDecoder(new long[] {-4393387462678387856L, -5906608099063234494L, 4173892531435687727L, -1257633800510565541L}).toString();
		final String SLIDER_TIP_KEY      = new LongStringDecoder(new long[] {-5244816213831477329L, 3055853893636358516L, -3108428097670204566L, 811237238220911586L}).toString();
		
		// The title and tooltips come from XmlLookupTable by key, so the displayed text depends on
		// that table.
		setTitle(XmlLookupTable.lookupValue(TITLE_KEY));
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();

		getContentPane().setLayout(layout);
		
		valueField = new JTextField(5);
		valueField.addActionListener(this);
		valueField.addFocusListener(this);
		valueField.getDocument().addDocumentListener(this);
		valueField.setToolTipText(XmlLookupTable.lookupValue(TEXTFIELD_TIP_KEY));
		// These two keystrokes use WHEN_IN_FOCUSED_WINDOW, so they act from anywhere in the
		// dialog, not only while the field has focus.
		valueField.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(new LongStringDecoder(new long[] {630658445984872178L, -1286127638141137815L}).toString()), CLOSE_ACTION_KEY);
		valueField.getActionMap().put(CLOSE_ACTION_KEY, closeAction);
		valueField.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(new LongStringDecoder(new long[] {3056321961748962639L, 4771334500291951109L}).toString()), APPLY_ACTION_KEY);
		valueField.getActionMap().put(APPLY_ACTION_KEY, applyTextFieldAction);
		// Arrow and page keys use WHEN_FOCUSED and act only while the field has focus: Down and Up
		// step by 0.1, and Page Down steps down by 1.
		valueField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), DEC_FINE_ACTION_KEY);
		valueField.getActionMap().put(DEC_FINE_ACTION_KEY, decrementFineAction);
        valueField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), INC_FINE_ACTION_KEY);
		valueField.getActionMap().put(INC_FINE_ACTION_KEY, incrementFineAction);
        valueField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), DEC_COARSE_ACTION_KEY);
		valueField.getActionMap().put(DEC_COARSE_ACTION_KEY, decrementCoarseAction);
        valueField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), INC_COARSE_ACTION_KEY);
		valueField.getActionMap().put(INC_COARSE_ACTION_KEY, incrementCoarseAction);

		
		// Row 0 holds the field anchored to the top; weightx 1 lets the column take extra width.
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1d;
		gbc.weighty = 0d;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.insets.top = 5;
		gbc.insets.left = 5;
		gbc.insets.right = 5;
		layout.setConstraints(valueField, gbc);
		getContentPane().add(valueField);

		// Label keys are slider positions in tenths: -400 is labelled -40 and 200 is labelled 20.
		Hashtable labelTable = new Hashtable();
		labelTable.put(new Integer(-400), new SmallLabel2(Integer.toString(-40)));
		labelTable.put(new Integer(-200), new SmallLabel2(Integer.toString(-20)));
		labelTable.put(new Integer(0), new SmallLabel2(new LongStringDecoder(new long[] {310807926894457541L, 6863871389069000488L}).toString()));
		labelTable.put(new Integer(200), new SmallLabel2(Integer.toString(20)));
		labelTable.put(new Integer(400), new SmallLabel2(Integer.toString(40)));
		
		slider = new JSlider(JSlider.VERTICAL, -400, 400, 0);
		// Major ticks every 200 positions mean 20.0 units, and minor ticks every 20 mean 2.0
		// units.
		slider.setMajorTickSpacing(200);
		slider.setMinorTickSpacing(20);
		slider.setPaintTicks(true);
		slider.setPaintLabels(true);
		slider.setLabelTable(labelTable);
		slider.addChangeListener(this);
		slider.setToolTipText(XmlLookupTable.lookupValue(SLIDER_TIP_KEY));
		// Because gbc is reused, the slider goes in row 1 with weighty 1 and vertical fill, so it
		// absorbs extra height; only the slider gets the bottom inset, since insets.bottom is set
		// after the field was placed.
		gbc.gridy = 1;
		gbc.weighty = 1d;
		gbc.insets.bottom = 5;
		gbc.fill = GridBagConstraints.VERTICAL;
		layout.setConstraints(slider, gbc);
		getContentPane().add(slider);
		this.targets = targets;
		
		pack();
	}

	// Sets the current value.
    //
	public final void setValue( float value )
	{
		// The cast truncates toward zero: 12.37 becomes position 123 while the text keeps 12.37;
		// both calls push the value to targets, the slider through stateChanged and the text
		// through syncFromDocument.
		slider.setValue((int) (value * 10f));
		valueField.setText( String.valueOf( value ));
		// Focus plus a full selection lets the next keystroke replace the shown value.
		valueField.grabFocus();
		valueField.selectAll();
	}
	
	// Gettor method for the current value.
    //
	public final float getValue() {
		// Reads the text rather than the slider, so an entry that has not been validated is
		// returned unclamped; non-numeric or empty text gives 0.
		float value = 0f;
		try {
			value = Float.parseFloat(valueField.getText());
		} catch (NumberFormatException e) {
			// non-numeric input counts as zero
		}
		return value;
	}
	
	// Implements ChangeListener.
    //
	@Override
	public final void stateChanged(ChangeEvent event) {
		if (event.getSource() == slider) {
			final float value = (float) slider.getValue()/10f;
			// The text is rewritten only when the slider itself has focus; when a change comes
			// from typing, the field holds focus, and writing the document from inside its own
			// notification would throw IllegalStateException.
			if (slider.isFocusOwner()) {
				valueField.setText(String.valueOf(value));
			}
			for (int i = 0; i < targets.length; ++i) {
				targets[i].setLevel(value, true);
			}
		}
	}
	
	// Implements ActionListener.
    //
	@Override
	public final void actionPerformed(ActionEvent event) {
		// A text field fires its action event on Enter, so Enter also commits through applyInput.
		if (event.getSource() == valueField) {
		    applyInput();
		}
	}
	
	/**
	 * Validates the entry in the textfield and closes the dialog if it's ok.
	 */
	public final void applyInput() {
		try {
			float value = Float.parseFloat(valueField.getText());
			// The bounds are inclusive: -40 and 40 are accepted, but 40.1 is not.
			if (value < -40 || value > 40) {
				// The dialog stays open, and moving focus off the field makes focusLost report the
				// error and restore the text.
				slider.grabFocus();
				return;
			}
			slider.setValue((int) (value * 10f));
			for (int i = 0; i < targets.length; ++i) {
				targets[i].setLevel(value, true);
			}
			// The dialog is disposed only after the targets have received the value, so it closes
			// only on a successful apply.
			dispose();
		} catch (NumberFormatException ee) {
			slider.grabFocus();
		}
	}
	
	@Override
	public final void focusGained(FocusEvent event) {}
	
	@Override
	public final void focusLost(FocusEvent event) {
		if (event.getSource() == valueField) {
			try {
				float value = Float.parseFloat(valueField.getText());
				// Unlike syncFromDocument, which clamps, this check rejects: typing 50 has already
				// moved the slider to 400 and the targets to 40, and here the text is reset to
				// 40.0 from the slider.
				if (value < -40 || value > 40) {
				    DialogUtil.showMessage(
						XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {3857860455300568001L, -574932662016489959L, -5296428426153355780L, -6985943981710117159L, -1980019781813427550L}).toString())
					    + ' ' + -40 + ' ' + XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {8005607674963014582L, 4848454379925495751L}).toString()) + ' ' + 40,
					    XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {1971837697465557468L, 1916316090010442137L}).toString()),
					    JOptionPane.ERROR_MESSAGE );
					valueField.setText(String.valueOf((float) slider.getValue()/10f));
					// Focus goes back to the field, so each attempt to leave with a bad value
					// repeats the message.
					valueField.grabFocus();
					return;
				}
				// The level is committed again even if syncFromDocument already applied it, so
				// targets may get the same level twice.
				slider.setValue((int) (value * 10f));
				for (int i = 0; i < targets.length; ++i) {
					targets[i].setLevel(value, true);
				}
			} catch (NumberFormatException e) {
			    // Non-numeric text, including an empty field, is reported and replaced with the
			    // slider's current level.
			    DialogUtil.showMessage(
					XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {9154236605971932732L, 2286231739990361308L, 6860206055730265394L, -4732140310287179196L, 1286792495191512769L}).toString()),
					XmlLookupTable.lookupValue(new LongStringDecoder(new long[] {4183666933010538902L, 3385605752420567986L}).toString()),
					JOptionPane.ERROR_MESSAGE);
				valueField.setText(String.valueOf((float) slider.getValue()/10f));
				valueField.grabFocus();
			}
		}
	}

    /**
     * Attribute changes leave the text unchanged, so there is nothing to sync.
     */
    @Override
    public final void changedUpdate(DocumentEvent event)
    {}

    @Override
    public final void removeUpdate(DocumentEvent event)
    {
        syncFromDocument( event );
    }

    @Override
    public final void insertUpdate(DocumentEvent event)
    {
        syncFromDocument( event );
    }
    
    /**
     * Clamps instead of rejecting, so the slider and targets follow live typing within -40..40;
     * partial entries such as "-" or an empty field fail to parse and are ignored, as is the empty
     * step setText passes through.
     */
    private void syncFromDocument( DocumentEvent event )
    {
        if( event.getDocument() == valueField.getDocument() ) {
            try {
                final float value = Math.min(40, Math.max( Float.parseFloat( valueField.getText() ), -40 ));
                // Moving the slider fires stateChanged, which sends this level to targets a second
                // time unless the position is unchanged.
                slider.setValue( (int) (value * 10f) );
                for( int i = 0; i < targets.length; i++ ) {
                    targets[ i ].setLevel( value, true );
                }
            }
            catch( NumberFormatException e1 ) {}
        }
    }
}
