/*
 * Builds and runs a dialog for picking a note value from a 128-entry list, a length in thousandths
 * of a second (0–5000) and a loudness (0–127, shown as 0–100 percent), keeping the public fields
 * noteValue, seconds, level and confirmed in step with the controls. The constructor lays out the
 * controls, stores the starting values and calls refreshList. refreshList selects the entry for
 * noteValue, rebuilds the list with text from an open source file when one matches filePath, and
 * pushes seconds and level into the fields and sliders. After that, focusLost, actionPerformed and
 * stateChanged keep the fields, sliders and values in sync until confirm or a cancel path disposes
 * the dialog.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.io.IOException;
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
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 Provides controls for selecting a value, a length and a loudness.
 **/

public final class ParameterDialog extends JDialog implements ActionListener,
FocusListener, ChangeListener
{
	/**
	 The value this dialog is used to set.
	 **/
	int noteValue;
	/**
	 The length in seconds this dialog is used to set.
	 **/
	double seconds;
	/**
	 The loudness this dialog is used to set.
	 **/
	int level;
	
	/**
	 Offset used to look up a single voice for each list entry; negative if
	 unused.
	 **/
	private int firstOffset;
	/**
	 Offset used to look up a chain of voices for each list entry; negative if
	 unused.
	 **/
	private int secondOffset;
	/**
	 The channel passed to the lookup.
	 **/
	private int channel;
	/**
	 Whether the list entries include descriptions.
	 **/
	private boolean detailed;
	/**
	 The path of the file whose opened source is used for the lookup.
	 **/
	private String filePath;
	
	/**
	 The value-selection control.
	 **/
	private JComboBox valueCombo;
	/**
	 The length-selection control.
	 **/
	private JTextField secondsField;
	/**
	 The length-selection control.
	 **/
	private JSlider secondsSlider;
	/**
	 The loudness-selection control.
	 **/
	private JTextField levelField;
	/**
	 The loudness-selection control.
	 **/
	private JSlider levelSlider;
	/**
	 The confirm control.
	 **/
	private JButton okButton;
	/**
	 The cancel control.
	 **/
	private JButton cancelButton;
	
	/**
	 Whether the user's selections are given approval.
	 **/
	boolean confirmed;
	
	/**
	 Creates a dialog for editing the given settings, attached to
	 <code>frame</code>.
	 */

	public ParameterDialog(int noteValue,double seconds,int level,
		int firstOffset,int secondOffset,int channel,boolean detailed,
		String filePath,JFrame frame)
	{
		super(frame);
		// Both actions hold this dialog and change its package-private confirmed flag; they are
		// bound to key strokes further down.
		CancelAction4 cancelAction=new CancelAction4(this);
		ConfirmAction3 confirmAction=new ConfirmAction3(this);
		
		// Every visible label is fetched through XmlLookupTable.lookupValue from a decoded key, so
		// the displayed text depends on that table.
		setTitle(XmlLookupTable.lookupValue((new unnamed.LongStringDecoder(
			new long[] {-4011207260083457553L,-7906231982888317025L})).
			toString()));
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		
		
		
		// A single constraints object is reused for every cell of the content pane, so each
		// setting stays in force until it is overwritten. The insets in particular build up: top
		// and left here, bottom from the third row on, right for the buttons.
		GridBagLayout bagLayout=new GridBagLayout();
		GridBagConstraints constraints=new GridBagConstraints();
		getContentPane().setLayout(bagLayout);
		
		JLabel label;
		
		label=new JLabel(XmlLookupTable.lookupValue((new unnamed.LongStringDecoder(
			new long[] {-811121520547193359L,-8936223061277511657L})).
			toString())+":");
		constraints.gridx=0;
		constraints.gridy=0;
		constraints.weightx=0.0;
		constraints.weighty=1.0;
		constraints.anchor=GridBagConstraints.NORTHWEST;
		constraints.fill=GridBagConstraints.HORIZONTAL;
		constraints.insets.top=5;
		constraints.insets.left=5;
		bagLayout.setConstraints(label,constraints);
		getContentPane().add(label);
		
		// This temporary list gives the combo exactly 128 entries before refreshList runs, because
		// refreshList starts by selecting index 127-noteValue on the current model. Count 11 adds
		// eight entries and counts 10 down to 1 add twelve each: 8 + 10 × 12 = 128.
		Vector listItems=new Vector(0);
		for(int count=11;count>0;count--)
		{
			// For counts below 11, the four names that are entries 8 to 11 of loudnessNames in
			// refreshList come first, followed by the eight that are entries 0 to 7. This gives
			// the same order refreshList produces.
			if(count<11)
			{
				listItems.add(Integer.toString(count)+
					(((new unnamed.LongStringDecoder(new long[] {
					-3764022763928144438L,-836947641472181349L})).toString()))+
					XmlLookupTable.lookupValue((new unnamed.LongStringDecoder(
					new long[] {6150653477361773190L,-7111727287952529051L})).
					toString()));
				listItems.add(Integer.toString(count)+(((new unnamed.
					LongStringDecoder(new long[] {-3764022763928144438L,
					-836947641472181349L})).toString()))+
					XmlLookupTable.lookupValue((new unnamed.LongStringDecoder(
					new long[] {2076039247393715330L,-302693374087081741L})).
					toString()));
				listItems.add(Integer.toString(count)+(((new unnamed.
					LongStringDecoder(new long[] {-3764022763928144438L,
					-836947641472181349L})).toString()))+
					XmlLookupTable.lookupValue((new unnamed.LongStringDecoder(
					new long[] {3959378379412265400L,-4665921707873296339L})).
					toString()));
				listItems.add(Integer.toString(count)+(((new unnamed.
					LongStringDecoder(new long[] {-3764022763928144438L,
					-836947641472181349L})).toString()))+
					XmlLookupTable.lookupValue((new unnamed.LongStringDecoder(
					new long[] {1735472611776190054L,-8040109551119047221L})).
					toString()));
			}
			
			listItems.add(Integer.toString(count)+(((new unnamed.
				LongStringDecoder(new long[] {-3764022763928144438L,
				-836947641472181349L})).toString()))+XmlLookupTable.lookupValue(
				(new unnamed.LongStringDecoder(new long[] {5679094836554951956L,
				7287457030152755122L})).toString()));
			listItems.add(Integer.toString(count)+(((new unnamed.
				LongStringDecoder(new long[] {-3764022763928144438L,
				-836947641472181349L})).toString()))+XmlLookupTable.lookupValue(
				(new unnamed.LongStringDecoder(new long[] {4923771287844029182L,
				2696879309244501061L})).toString()));
			listItems.add(Integer.toString(count)+(((new unnamed.
				LongStringDecoder(new long[] {-3764022763928144438L,
				-836947641472181349L})).toString()))+XmlLookupTable.lookupValue(
				(new unnamed.LongStringDecoder(new long[] {193676170084106822L,
				5489201087054107054L})).toString()));
			listItems.add(Integer.toString(count)+(((new unnamed.
				LongStringDecoder(new long[] {-3764022763928144438L,
				-836947641472181349L})).toString()))+XmlLookupTable.lookupValue(
				(new unnamed.LongStringDecoder(new long[] {-8570319689688338091L,
				-724461934270657500L})).toString()));
			listItems.add(Integer.toString(count)+(((new unnamed.
				LongStringDecoder(new long[] {-3764022763928144438L,
				-836947641472181349L})).toString()))+XmlLookupTable.lookupValue(
				(new unnamed.LongStringDecoder(new long[] {-5020794392251139157L,
				-1890465290232521869L})).toString()));
			listItems.add(Integer.toString(count)+(((new unnamed.
				LongStringDecoder(new long[] {-3764022763928144438L,
				-836947641472181349L})).toString()))+XmlLookupTable.lookupValue(
				(new unnamed.LongStringDecoder(new long[] {-7082059236325121095L,
				-7881893303787576646L})).toString()));
			listItems.add(Integer.toString(count)+(((new unnamed.
				LongStringDecoder(new long[] {-3764022763928144438L,
				-836947641472181349L})).toString()))+XmlLookupTable.lookupValue(
				(new unnamed.LongStringDecoder(new long[] {-6829479166690040542L,
				4464670009826090241L})).toString()));
			listItems.add(Integer.toString(count)+(((new unnamed.
				LongStringDecoder(new long[] {-3764022763928144438L,
				-836947641472181349L})).toString()))+XmlLookupTable.lookupValue(
				(new unnamed.LongStringDecoder(new long[] {259290733896193512L,
				1888691959447619131L})).toString()));
		}
		
		// Entry i of the combo stands for noteValue 127-i. The first entry is 127 and the last is
		// 0.
		valueCombo=new JComboBox(listItems);
		// The listener is attached before refreshList fills the list, so selection changes caused
		// by rebuilding also pass through actionPerformed.
		valueCombo.addActionListener(this);
		constraints.gridx=1;
		constraints.weightx=1.0;
		bagLayout.setConstraints(valueCombo,constraints);
		getContentPane().add(valueCombo);
		
		label=new JLabel(((new unnamed.LongStringDecoder(new long[] {
			3074761615201307917L,-1990424146520538609L,
			8130432083866662641L})).toString())+":");
		constraints.gridx=0;
		constraints.gridy=1;
		constraints.weightx=0.0;
		bagLayout.setConstraints(label,constraints);
		getContentPane().add(label);
		
		// The text field and the slider for the length share a nested panel in the second row,
		// with the slider taking the spare width.
		JPanel lengthPanel=new JPanel();
		GridBagLayout lengthLayout=new GridBagLayout();
		GridBagConstraints lengthConstraints=new GridBagConstraints();
		lengthPanel.setLayout(lengthLayout);
		
		
		
		// The field shows the length in thousandths of the seconds value, so 1.5 seconds appears
		// as 1500.
		secondsField=new JTextField(5);
		secondsField.setToolTipText(XmlLookupTable.lookupValue((new unnamed.
			LongStringDecoder(new long[] {1027918294220627299L,
			-3891633793414018775L,4355893184952836496L,-6365491998062321979L,
			9044270503233353403L})).toString()));
		// Enter in the field goes to actionPerformed and leaving it goes to focusLost; both check
		// the typed text.
		secondsField.addActionListener(this);
		secondsField.addFocusListener(this);
		lengthConstraints.gridx=0;
		lengthConstraints.gridy=0;
		lengthConstraints.weightx=0.0;
		lengthConstraints.weighty=1.0;
		lengthConstraints.anchor=GridBagConstraints.NORTHWEST;
		lengthConstraints.fill=GridBagConstraints.HORIZONTAL;
		lengthLayout.setConstraints(secondsField,lengthConstraints);
		lengthPanel.add(secondsField);
		
		// These labels mark the slider's own units, 0 to 5000 thousandths, in steps of 1000.
		Hashtable labelTable=new Hashtable();
		labelTable.put(0,new SmallLabel2(Integer.toString(0)));
		labelTable.put(1000,new SmallLabel2(Integer.toString(1000)));
		labelTable.put(2000,new SmallLabel2(Integer.toString(2000)));
		labelTable.put(3000,new SmallLabel2(Integer.toString(3000)));
		labelTable.put(4000,new SmallLabel2(Integer.toString(4000)));
		labelTable.put(5000,new SmallLabel2(Integer.toString(5000)));
		
		// The arguments are a horizontal orientation, a range of 0 to 5000 and a temporary value
		// of 50; refreshList sets the real value.
		secondsSlider=new JSlider(0,0,5000,50);
		secondsSlider.setMajorTickSpacing(1000);
		secondsSlider.setMinorTickSpacing(200);
		secondsSlider.setPaintTicks(true);
		secondsSlider.setPaintLabels(true);
		secondsSlider.setLabelTable(labelTable);
		// Every change to this slider, including calls to setValue from code, runs stateChanged
		// and rewrites seconds and the field.
		secondsSlider.addChangeListener(this);
		secondsSlider.setToolTipText(XmlLookupTable.lookupValue((new unnamed.
			LongStringDecoder(new long[] {1027918294220627299L,
			-3891633793414018775L,4355893184952836496L,-6365491998062321979L,
			9044270503233353403L})).toString()));
		lengthConstraints.gridx=1;
		lengthConstraints.weightx=1.0;
		lengthConstraints.insets.left=5;
		lengthLayout.setConstraints(secondsSlider,lengthConstraints);
		lengthPanel.add(secondsSlider);
		
		constraints.gridx=1;
		constraints.weightx=1.0;
		bagLayout.setConstraints(lengthPanel,constraints);
		getContentPane().add(lengthPanel);
		
		label=new JLabel(XmlLookupTable.lookupValue((new unnamed.LongStringDecoder(
			new long[] {-2067703755045149781L,3117794461138858518L,
			-9065706091433730217L})).toString())+":");
		constraints.gridx=0;
		constraints.gridy=2;
		constraints.weightx=0.0;
		// This bottom inset stays set for all later cells, including the cancel button.
		constraints.insets.bottom=5;
		bagLayout.setConstraints(label,constraints);
		getContentPane().add(label);
		
		JPanel levelPanel=new JPanel();
		
		GridBagLayout levelLayout=new GridBagLayout();
		GridBagConstraints levelConstraints=new GridBagConstraints();
		levelPanel.setLayout(levelLayout);
		
		
		
		levelField=new JTextField(5);
		levelField.setToolTipText(XmlLookupTable.lookupValue((new unnamed.
			LongStringDecoder(new long[] {5812861974854621350L,998726380441287215L,
			1424451860547787381L,4914332572484929039L,96601920005429501L})).
			toString()));
		levelField.addActionListener(this);
		levelField.addFocusListener(this);
		levelConstraints.gridx=0;
		levelConstraints.gridy=0;
		levelConstraints.weightx=0.0;
		levelConstraints.weighty=1.0;
		levelConstraints.anchor=GridBagConstraints.NORTHWEST;
		levelConstraints.fill=GridBagConstraints.HORIZONTAL;
		levelLayout.setConstraints(levelField,levelConstraints);
		levelPanel.add(levelField);
		
		// The ticks sit at raw levels 0, 63 and 127 but are labelled 0, 50 and 100, the
		// percentages the level field uses.
		labelTable=new Hashtable();
		labelTable.put(0,new SmallLabel2(Integer.toString(0)));
		labelTable.put(63,new SmallLabel2(Integer.toString(50)));
		labelTable.put(127,new SmallLabel2(Integer.toString(100)));
		
		levelSlider=new JSlider(0,0,127,60);
		levelSlider.setMajorTickSpacing(32);
		levelSlider.setMinorTickSpacing(8);
		levelSlider.setPaintTicks(true);
		levelSlider.setPaintLabels(true);
		levelSlider.setLabelTable(labelTable);
		// stateChanged reacts to this slider only while it has focus. Calls to setValue from code
		// therefore leave the level field's text alone.
		levelSlider.addChangeListener(this);
		levelSlider.setToolTipText(XmlLookupTable.lookupValue((new unnamed.
			LongStringDecoder(new long[] {5812861974854621350L,998726380441287215L,
			1424451860547787381L,4914332572484929039L,96601920005429501L})).
			toString()));
		levelConstraints.gridx=1;
		levelConstraints.weightx=1.0;
		levelConstraints.insets.left=5;
		levelLayout.setConstraints(levelSlider,levelConstraints);
		levelPanel.add(levelSlider);
		
		constraints.gridx=1;
		constraints.weightx=1.0;
		bagLayout.setConstraints(levelPanel,constraints);
		getContentPane().add(levelPanel);
		
		okButton=new JButton(XmlLookupTable.lookupValue((new unnamed.LongStringDecoder(
			new long[] {890435402842595902L,8171257584123566727L})).toString()));
		okButton.addActionListener(this);
		// Both buttons go in a third column. The OK button is in row 0, next to the list.
		constraints.gridx=2;
		constraints.weightx=0.0;
		constraints.gridy=0;
		constraints.insets.right=5;
		bagLayout.setConstraints(okButton,constraints);
		getContentPane().add(okButton);
		
		
		cancelButton=new JButton(XmlLookupTable.lookupValue((new unnamed.LongStringDecoder(
			new long[] {8375501310581386052L,-3210577176887240191L})).toString()));
		cancelButton.addActionListener(this);
		// Two decoded key strokes are bound through the cancel button's window-wide maps, so they
		// fire whichever control has focus. The first runs CancelAction4, which sets confirmed to
		// false and disposes the dialog.
		cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
			javax.swing.KeyStroke.getKeyStroke((new unnamed.LongStringDecoder(
			new long[] {-7790375706201141327L,1578955059252543283L})).toString()),
			((new unnamed.LongStringDecoder(new long[] {2014938539559291041L,
			3280285050075821436L,-1400600893650680426L})).toString()));
		cancelButton.getActionMap().put(((new unnamed.LongStringDecoder(
			new long[] {2014938539559291041L,3280285050075821436L,
			-1400600893650680426L})).toString()),cancelAction);
		// The second key stroke runs ConfirmAction3, which calls confirm and so closes the dialog
		// with confirmed set to true.
		cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
			javax.swing.KeyStroke.getKeyStroke((new unnamed.LongStringDecoder(
			new long[] {3056321961748962639L,4771334500291951109L})).toString()),
			((new unnamed.LongStringDecoder(new long[] {-5902346023845788558L,
			2495689099169058954L,-8213126741647803254L})).toString()));
		cancelButton.getActionMap().put(((new unnamed.LongStringDecoder(
			new long[] {-5902346023845788558L,2495689099169058954L,
			-8213126741647803254L})).toString()),confirmAction);
		constraints.gridy=1;
		constraints.insets.bottom=5;
		bagLayout.setConstraints(cancelButton,constraints);
		getContentPane().add(cancelButton);
		
		
		// The starting values are stored only after every control exists, and before refreshList,
		// which reads all of them.
		confirmed=false;
		this.noteValue=noteValue;
		this.seconds=seconds;
		this.level=level;
		this.firstOffset=firstOffset;
		this.secondOffset=secondOffset;
		this.channel=channel;
		this.detailed=detailed;
		this.filePath=filePath;
		
		// pack sizes the dialog using the temporary 128-entry list; refreshList then replaces the
		// entries without packing again.
		pack();
		refreshList();
	}
	
	/**
	 Called when a text field gains focus.
	 **/
	
	public final void focusGained(FocusEvent event)
	{
		
	}
	
	/**
	 Called when a text field loses focus.
	 **/
	
	public final void focusLost(FocusEvent event)
	{
		// Losing focus with text that cannot be accepted shows an error, puts back the text for
		// the current seconds, and takes focus back. The value is never changed in that case.
		if(event.getSource()==secondsField)
		{
			try
			{
				// The parsed float is truncated toward zero. For example, "1500.7" gives 1500 and
				// "-0.5" gives 0, which is accepted.
				int value=(int)Float.parseFloat(secondsField.getText());
				
				if(value<0||value>5000)
				{
					DialogUtil.showMessage(XmlLookupTable.lookupValue((
						new unnamed.LongStringDecoder(new long[] {
						257312679122593613L,7936489067468602544L,
						6694758559394131604L,1580916504526628262L,
						6109156734638860564L})).toString())+' '+(0)+' '+
						XmlLookupTable.lookupValue((new unnamed.LongStringDecoder(
						new long[] {6843002327063790989L,2536880651470991020L})).
						toString())+' '+(5000),XmlLookupTable.lookupValue((new
						unnamed.LongStringDecoder(new long[] {-832321977300731423L,
						-5151116108266720965L})).toString()),JOptionPane.
						ERROR_MESSAGE);
					// The shown text is always the stored seconds × 1000, truncated, so the last
					// accepted value reappears.
					secondsField.setText(Integer.toString((int)(seconds*1000f)));
					secondsField.grabFocus();
				}
				else
				{
					// For input 1500, seconds becomes 1.5. The slider's setValue then fires
					// stateChanged, which rewrites the field as "1500"; this turns input like
					// "1500.7" into its whole-number form.
					seconds=value/1000.0;
					secondsSlider.setValue((int)(seconds*1000f));
				}
			}
			catch(NumberFormatException exception)
			{
				// This branch also catches "NaN", which parses but fails the range test because
				// the cast gives 0. Only text that cannot be parsed arrives here.
				DialogUtil.showMessage(XmlLookupTable.lookupValue((new unnamed.
						LongStringDecoder(new long[] {286901367496662853L,
						7153501999212571983L,7017888484411018382L,
						-4859251297811575242L,8880788765096386806L})).toString()),
						XmlLookupTable.lookupValue((new unnamed.LongStringDecoder(
						new long[] {-3401451984750976250L,7749044865655286221L})).
						toString()),JOptionPane.ERROR_MESSAGE);
				secondsField.setText(Integer.toString((int)(seconds*1000f)));
				secondsField.grabFocus();
			}
		}
		else if(event.getSource()==levelField)
		{
			try
			{
				// The field shows a percentage; the level runs from 0 to 127.
				int value=(int)(Float.parseFloat(levelField.getText())*127f/100f);
				
				// The percentage is scaled and truncated: "50" gives 63, "100" gives 127, and
				// "101" gives 128, which is rejected. The error text quotes 0 to 100, the
				// percentage range, not the raw 0 to 127.
				if(value<0||value>127)
				{
					DialogUtil.showMessage(XmlLookupTable.lookupValue((
						new unnamed.LongStringDecoder(new long[] {
						257312679122593613L,7936489067468602544L,
						6694758559394131604L,1580916504526628262L,
						6109156734638860564L})).toString())+' '+(0)+' '+
						XmlLookupTable.lookupValue((new unnamed.LongStringDecoder(
						new long[] {6843002327063790989L,2536880651470991020L})).
						toString())+' '+(100),XmlLookupTable.lookupValue((new
						unnamed.LongStringDecoder(new long[] {-832321977300731423L,
						-5151116108266720965L})).toString()),JOptionPane.
						ERROR_MESSAGE);
					// Turning level back into a percentage truncates: level 63 shows as 49, not
					// 50.
					levelField.setText(Integer.toString((int)(level*100f/127f)));
					levelField.grabFocus();
				}
				else
				{
					// The text the user typed is kept because the level slider, without focus,
					// does not rewrite the field.
					level=value;
					levelSlider.setValue(level);
				}
			}
			catch(NumberFormatException exception)
			{
				DialogUtil.showMessage(XmlLookupTable.lookupValue((new unnamed.
						LongStringDecoder(new long[] {286901367496662853L,
						7153501999212571983L,7017888484411018382L,
						-4859251297811575242L,8880788765096386806L})).toString()),
						XmlLookupTable.lookupValue((new unnamed.LongStringDecoder(
						new long[] {-3401451984750976250L,7749044865655286221L})).
						toString()),JOptionPane.ERROR_MESSAGE);
				levelField.setText(Integer.toString((int)(level*100f/127f)));
				levelField.grabFocus();
			}
		}
	}
	
	
	/**
	 Called when a text field, the list or a button is activated.
	 **/
	
	public final void actionPerformed(ActionEvent event)
	{
		// Enter in a field with valid text stores the value and confirms the dialog. Invalid text
		// moves focus to the slider instead; the field then loses focus, and focusLost shows the
		// error and takes focus back.
		if(event.getSource()==secondsField)
		{
			try
			{
				int value=(int)Float.parseFloat(secondsField.getText());
				
				if(value<0||value>5000)
				{
					secondsSlider.grabFocus();
					return;
				}
				else
				{
					seconds=value/1000.0;
					secondsSlider.setValue((int)(seconds*1000f));
				}
			}
			catch(NumberFormatException exception)
			{
				secondsSlider.grabFocus();
				return;
			}
			// Reached only when the value is in range, so pressing Enter both stores the length
			// and closes the dialog as confirmed.
			confirm();
		}
		else if(event.getSource()==levelField)
		{
			try
			{
				// The field shows a percentage; the level runs from 0 to 127.
				int value=(int)(Float.parseFloat(levelField.getText())*127f/100f);
				
				if(value<0||value>127)
				{
					levelSlider.grabFocus();
					return;
				}
				else
				{
					level=value;
					levelSlider.setValue(level);
				}
			}
			catch(NumberFormatException exception)
			{
				levelSlider.grabFocus();
				return;
			}
			confirm();
		}
		else if(event.getSource()==valueCombo)
		{
			// This reverses the mapping used in refreshList. Selecting index 0 gives 127, and an
			// empty selection (index -1) gives 128.
			noteValue=127-valueCombo.getSelectedIndex();
		}
		else if(event.getSource()==cancelButton)
		{
			// This matches CancelAction4: closing with confirmed false tells callers to ignore the
			// values.
			confirmed=false;
			dispose();
		}
		else
		{
			// The OK button is the only source left that confirms. Events from other sources are
			// ignored.
			if(event.getSource()==okButton)
			{
				confirm();
			}
		}
	}
	
	/**
	 Accepts the selections and closes the dialog.
	 **/
	
	final void confirm()
	{
		// The flag is set before dispose so it is already true by the time anything reacts to the
		// dialog closing.
		confirmed=true;
		dispose();
	}
	
	/**
	 Called when a slider is moved.
	 **/
	
	public final void stateChanged(ChangeEvent event)
	{
		if(event.getSource()==secondsSlider)
		{
			// The slider works in whole thousandths, so seconds is rounded down to them. A
			// starting 1.2345 becomes 1.234 once refreshList moves the slider.
			seconds=secondsSlider.getValue()/1000.0;
			secondsField.setText(Integer.toString((int)(seconds*1000f)));
		}
		else if(event.getSource()==levelSlider && levelSlider.hasFocus())
		{
			level=levelSlider.getValue();
			levelField.setText(Integer.toString((int)(level*100f/127f)));
		}
	}
	
	/**
	 Constructs a list of values reflecting current settings.
	 **/
	
	private void refreshList()
	{
		// 127-noteValue has to be a valid index of the current 128-entry model. Otherwise
		// JComboBox.setSelectedIndex throws IllegalArgumentException, so noteValue must be between
		// 0 and 127 here.
		valueCombo.setSelectedIndex(127-noteValue);
		
		// The names appear in the same order the constructor's list uses. Entries 0 to 7 come
		// first for each count, and entries 8 to 11 follow after the count goes down.
		String[] loudnessNames={
			XmlLookupTable.lookupValue((new unnamed.LongStringDecoder(
			new long[] {5679094836554951956L,7287457030152755122L})).
			toString()),
			XmlLookupTable.lookupValue((new unnamed.LongStringDecoder(
			new long[] {4923771287844029182L,2696879309244501061L})).
			toString()),
			XmlLookupTable.lookupValue((new unnamed.LongStringDecoder(
			new long[] {193676170084106822L,5489201087054107054L})).
			toString()),
			XmlLookupTable.lookupValue((new unnamed.LongStringDecoder(
			new long[] {-8570319689688338091L,-724461934270657500L})).
			toString()),
			XmlLookupTable.lookupValue((new unnamed.LongStringDecoder(
			new long[] {-5020794392251139157L,-1890465290232521869L})).
			toString()),
			XmlLookupTable.lookupValue((new unnamed.LongStringDecoder(
			new long[] {-7082059236325121095L,-7881893303787576646L})).
			toString()),
			XmlLookupTable.lookupValue((new unnamed.LongStringDecoder(
			new long[] {-6829479166690040542L,4464670009826090241L})).
			toString()),
			XmlLookupTable.lookupValue((new unnamed.LongStringDecoder(
			new long[] {259290733896193512L,1888691959447619131L})).
			toString()),
			XmlLookupTable.lookupValue((new unnamed.LongStringDecoder(
			new long[] {6150653477361773190L,-7111727287952529051L})).
			toString()),
			XmlLookupTable.lookupValue((new unnamed.LongStringDecoder(
			new long[] {2076039247393715330L,-302693374087081741L})).
			toString()),
			XmlLookupTable.lookupValue((new unnamed.LongStringDecoder(
			new long[] {3959378379412265400L,-4665921707873296339L})).
			toString()),
			XmlLookupTable.lookupValue((new unnamed.LongStringDecoder(
			new long[] {1735472611776190054L,-8040109551119047221L})).
			toString())};
		// The selection is saved before the items are cleared. Removing and adding items fires the
		// combo's action events, which rewrite noteValue through actionPerformed, so restoring
		// cursor at the end sets noteValue back.
		int cursor=valueCombo.getSelectedIndex();
		valueCombo.setEnabled(true);
		valueCombo.removeAllItems();
		
      int count;
      AudioSource3 sourceFile=null;
      String oneName, twoName;
      
      try
		{
      	// pendingFiles and openDocuments are read as parallel lists. The document at a position
      	// belongs to the file at the same position, and the first file whose canonical path equals
      	// filePath exactly is used.
      	for(count=0;count<SessionState.pendingFiles.size();count++)
      	{
      		oneName=((File)SessionState.pendingFiles.get(count)).getCanonicalPath();
      		twoName=filePath;
      		
      		if(twoName.equals(oneName))
      		{
      			sourceFile=(AudioSource3)SessionState.openDocuments.get(count);
      			break;
      		}
      	}
		}
      catch(IOException ex)
		{
      	// If a canonical path cannot be resolved, the error is logged and the search stops without
      	// a match. The list then falls back to the plain names.
      	ErrorLog.logMessage((new unnamed.LongStringDecoder(new long[] {
			6848784767055254785L,-5096557839775753999L,7735431682461984710L,
			-7523842694088274903L,2026736806347993806L,-2891594028074441562L})).
			toString()+ex);
		}

      String listItem;
      int index=127;
		
		// When both offsets are zero or more, firstOffset is used. A list built from the file
		// needs a matched source and an offset that is not negative; otherwise only the plain
		// names are shown.
		if(sourceFile!=null && firstOffset>=0)
		{
			// One capture object is passed to every play call. Each entry reads its key and region
			// information from it right after the call.
			SampleVoice capture=new SampleVoice();
         int noteNumber=0;
			
			// index runs from 127 down to 0, giving 128 entries. The loop ends on index, not
			// count. noteNumber cycles 0 to 11 and decrements count each time it reaches 8.
			for(count=11;count>0;)
			{
				if(noteNumber>=12)
				{
					noteNumber=0;
				}
				if(noteNumber==8)
				{
					count--;
				}
				
				if(index<0)
				{
					break;
				}
				
				// Each entry starts with the count and the note name, followed by text that
				// depends on whether play succeeded for this index.
				listItem=Integer.toString(count)+
					(((new unnamed.LongStringDecoder(new long[] {
					-3764022763928144438L,-836947641472181349L})).toString()))+
					loudnessNames[noteNumber]+": ";
				
				// The note for this entry is its index, the same mapping as noteValue. play is
				// called with the fixed values 63 and 1.0f, and a false result gives the entry the
				// looked-up text in brackets.
				if(!sourceFile.play(capture,firstOffset,index,63,
					channel,detailed,1.0f))
				{
					listItem+="("+XmlLookupTable.lookupValue((new unnamed.
					LongStringDecoder(new long[] {-4981842051440417750L,
					2963293256294607614L,925136830585966522L})).toString())+")";
				}
				else
				{
					if(detailed)
					{
						// capture.key is used directly as an index into ConfigTables.descriptions.
						// An empty description drops the ": " separator, leaving only the region
						// information.
						listItem+="("+ConfigTables.descriptions[capture.key];
						
						if(ConfigTables.descriptions[capture.key].length()>0)
						{
							listItem+=": ";
						}
						
						listItem+=capture.getRegionInfo()+")";
					}
					else
					{
						listItem+="(";
						listItem+=capture.getRegionInfo()+")";
					}
				}
				
				valueCombo.addItem(listItem);
				index--;
				noteNumber++;
			}
		}
		else if(sourceFile!=null && secondOffset>=0)
		{
			// The chain capture collects voices across each play call and is emptied after every
			// entry, so each index starts with an empty chain.
			MixerChain capture=new MixerChain();
         int noteNumber=0;
			
			for(count=11;count>0;)
			{
				if(noteNumber>=12)
				{
					noteNumber=0;
				}
				if(noteNumber==8)
				{
					count--;
				}
				
				if(index<0)
				{
					break;
				}
				
				listItem=Integer.toString(count)+(((new unnamed.
					LongStringDecoder(new long[] {-3764022763928144438L,
					-836947641472181349L})).toString()))+
					loudnessNames[noteNumber]+": ";
				
				if(!sourceFile.play(capture,secondOffset,index,63,
					channel,detailed,1.0f))
				{
					listItem+="("+XmlLookupTable.lookupValue((new unnamed.
					LongStringDecoder(new long[] {-4981842051440417750L,
					2963293256294607614L,925136830585966522L})).toString())+")";
				}
				else if(capture.size()>0)
				{
					if(detailed)
					{
						SynthVoice voice;
						
						// In detailed mode, text is appended only when the chain's first voice has
						// a right sample. Otherwise the entry ends after the name and the colon.
						if(capture.size()>0 && (voice=(SynthVoice)capture.get(0)).
							rightSample!=null)
						{
							listItem+="("+ConfigTables.descriptions[capture.getKey()];
							
							if(ConfigTables.descriptions[capture.getKey()].
								length()>0)
							{
								listItem+=": ";
							}
							
							listItem+=((SynthVoice)capture.get(0)).rightSample.name+")";
						}
					}
					else
					{
						listItem+="(";
						listItem+=((SynthVoice)capture.get(0)).rightSample.name+")";
					}
				}
				else
				{
					// A successful play that adds no voices to the chain is shown with the same
					// text as a failed one.
					listItem+="("+XmlLookupTable.lookupValue((new unnamed.
					LongStringDecoder(new long[] {-4981842051440417750L,
					2963293256294607614L,925136830585966522L})).toString())+")";
				}
				
				// Without this clear, voices from earlier indexes would stay in the chain, and
				// get(0) would keep returning the first note's voice.
				capture.removeAllElements();
				valueCombo.addItem(listItem);
				index--;
				noteNumber++;
			}
		}
		else
		{
         // With no matched source, the list uses the same count-and-name text as the constructor,
         // without the trailing colon.
         int noteNumber=0;
			
			for(count=11;count>0;)
			{
				if(noteNumber>=12)
				{
					noteNumber=0;
				}
				if(noteNumber==8)
				{
					count--;
				}
				
				if(index<0)
				{
					break;
				}
				
				valueCombo.addItem(Integer.toString(count)+
					(((new unnamed.LongStringDecoder(new long[] {
					-3764022763928144438L,-836947641472181349L})).toString()))+
					loudnessNames[noteNumber]);
				index--;
				noteNumber++;
			}
		}
		
		// The earlier selection is restored only if it still exists. An empty or shorter list
		// keeps whatever selection the combo made on its own.
		if(cursor>=0 && cursor<valueCombo.getItemCount())
		{
			valueCombo.setSelectedIndex(cursor);
		}
		
		// These lines run after the list is rebuilt and round the stored seconds down to whole
		// thousandths. The level slider has no focus at this point, so the field text set just
		// above stays.
		secondsField.setText(Integer.toString((int)(seconds*1000f)));
		secondsSlider.setValue((int)(seconds*1000f));
		levelField.setText(Integer.toString((int)(level*100f/127f)));
		levelSlider.setValue(level);
	}
}
