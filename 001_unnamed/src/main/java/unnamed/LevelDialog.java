/*
 * Shows a small dialog that edits a percentage through a text field and a 0..100 slider kept in
 * step, and reports each change to the given LevelListener objects as a fraction from 0 to 1.
 * Typing fires document events that clamp the number, move the slider and notify listeners, and
 * moving the slider notifies them too. Enter or the apply binding validates the field, notifies
 * and disposes the dialog, while key bindings route arrow and page keys to step actions that read
 * the slider and rewrite the field. One change can reach listeners more than once, since field
 * edits, slider moves and the step actions each notify.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A dialog for setting a level.
 * <p>
 * It uses both a {@link JTextField} in correlation with a {@link JSlider} to allow for
 * either the typing of values explicitly or dragging to approximate values. The values
 * are all in the range of 0% to 100%.
 */
public final class LevelDialog extends JDialog implements ActionListener, FocusListener, ChangeListener, DocumentListener {
  /**
   * Holds the typed percentage; the step actions and the document handler read and write it
   * directly as package-visible state.
   */
  JTextField    valueField;
  /**
   * The step actions take their base value from this slider rather than from the field.
   */
  JSlider       slider;
  /**
   * Receivers of every level change; each handler iterates this array without a null check.
   */
  LevelListener listeners[];

  /**
   * Constructor
   * @param listeners - the objects that will be notified when the value changes
   * @param owner - the owner of this dialog
   */
  public LevelDialog(LevelListener listeners[], JFrame owner) {
    super(owner);
    // Each action keeps a reference back to this dialog and reads its fields, so they are created
    // here and bound to keys below.
    CancelAction11  cancel    = new CancelAction11(this);
    ApplyAction6    apply     = new ApplyAction6(this);
    DecrementAction4  decr      = new DecrementAction4(this);
    IncrementAction3  incr      = new IncrementAction3(this);
    DecrementTenAction  decrt     = new DecrementTenAction(this);
    IncrementTenAction  incrt     = new IncrementTenAction(this);
    setTitle(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-454183497720785360L,1996836011506192566L,8986053582010129957L,6406863968375235268L}).toString()));
    // Closing the window disposes it without notifying listeners, the same as the cancel action
    // does.
    setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    GridBagLayout   layout  = new GridBagLayout();
    GridBagConstraints constraints = new GridBagConstraints();
    getContentPane().setLayout(layout);
    valueField=new JTextField(4);
    valueField.setPreferredSize(new Dimension(50,20));
    // Enter in the field reaches actionPerformed, which applies the value and closes the dialog.
    valueField.addActionListener(this);
    // Losing focus validates the typed value and shows an error if it cannot be used.
    valueField.addFocusListener(this);
    // Every insert or removal re-syncs the slider, so each keystroke is pushed to listeners at
    // once.
    valueField.getDocument().addDocumentListener(this);
    valueField.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-4040408629682822044L,637100755958235649L,-1110217707919396641L,-1326230515918126251L,-1460516236848170437L}).toString()));
    // Window-wide binding, active wherever focus is inside the dialog; the action key here must
    // equal the one used in the action map on the next line, and both come from the same array.
    valueField.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(new LongStringDecoder(new long[]{569791981192981717L,9131459221081440359L}).toString()),new LongStringDecoder(new long[]{-8831667705129620997L,-7384199712230328037L,3280889019819703814L}).toString());
    valueField.getActionMap().put(new LongStringDecoder(new long[]{-8831667705129620997L,-7384199712230328037L,3280889019819703814L}).toString(),cancel);
    // Same pairing as above, binding a second window-wide keystroke to the apply action.
    valueField.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(new LongStringDecoder(new long[]{3056321961748962639L,4771334500291951109L}).toString()),new LongStringDecoder(new long[]{-5902346023845788558L,2495689099169058954L,-8213126741647803254L}).toString());
    valueField.getActionMap().put(new LongStringDecoder(new long[]{-5902346023845788558L,2495689099169058954L,-8213126741647803254L}).toString(),apply);
    // These four bindings apply only while the field has focus: Down and Up step by one, Page Down
    // and Page Up by ten.
    valueField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),new LongStringDecoder(new long[]{-2536706265681023650L,-226430614924279848L,4067090462614064425L}).toString());
    valueField.getActionMap().put(new LongStringDecoder(new long[]{-2536706265681023650L,-226430614924279848L,4067090462614064425L}).toString(),decr);
    valueField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),new LongStringDecoder(new long[]{-275791298890896809L,-1738560464233200921L,-5070598148902011948L}).toString());
    valueField.getActionMap().put(new LongStringDecoder(new long[]{-275791298890896809L,-1738560464233200921L,-5070598148902011948L}).toString(),incr);
    valueField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0),new LongStringDecoder(new long[]{-1191893693476275070L,-3907271577210409489L,8759626006499936190L,8159988733849358658L}).toString());
    valueField.getActionMap().put(new LongStringDecoder(new long[]{-1191893693476275070L,-3907271577210409489L,8759626006499936190L,8159988733849358658L}).toString(),decrt);
    valueField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0),new LongStringDecoder(new long[]{9004577576717985088L,596606188649921962L,5382470062628699376L}).toString());
    valueField.getActionMap().put(new LongStringDecoder(new long[]{9004577576717985088L,596606188649921962L,5382470062628699376L}).toString(),incrt);
    // Column 0 with zero horizontal weight keeps the field at its preferred width while the slider
    // takes the spare space.
    constraints.gridx=0;
    constraints.gridy=0;
    constraints.weightx=0.0;
    constraints.weighty=1.0;
    constraints.insets.left=5;
    constraints.insets.top=5;
    constraints.insets.bottom=5;
    constraints.anchor=GridBagConstraints.WEST;
    layout.setConstraints(valueField,constraints);
    getContentPane().add(valueField);
    // Labels sit at the same positions as the major ticks, every 25.
    Hashtable<Integer,SmallLabel2> labels = new Hashtable<Integer,SmallLabel2>();
    labels.put(Integer.valueOf(0),new SmallLabel2(Integer.toString(0)));
    labels.put(Integer.valueOf(25),new SmallLabel2(Integer.toString(25)));
    labels.put(Integer.valueOf(50),new SmallLabel2(Integer.toString(50)));
    labels.put(Integer.valueOf(75),new SmallLabel2(Integer.toString(75)));
    labels.put(Integer.valueOf(100),new SmallLabel2(Integer.toString(100)));
    // Starts at 50 while the field starts empty, so the two disagree until setLevel, typing or a
    // step action runs.
    this.slider=new JSlider(SwingConstants.HORIZONTAL,0,100,50);
    slider.setMajorTickSpacing(25);
    slider.setMinorTickSpacing(5);
    slider.setPaintTicks(true);
    slider.setPaintLabels(true);
    slider.setLabelTable(labels);
    slider.addChangeListener(this);
    slider.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-4040408629682822044L,637100755958235649L,-1110217707919396641L,-1326230515918126251L,-1460516236848170437L}).toString()));
    constraints.gridx=1;
    constraints.weightx=1.0;
    // Column 1 with weight 1 and horizontal fill stretches the slider; the right inset is set only
    // now, so the field gets no right margin.
    constraints.fill=GridBagConstraints.HORIZONTAL;
    constraints.insets.right=5;
    layout.setConstraints(slider,constraints);
    getContentPane().add(slider);
    // Listeners are stored only after every component is wired; nothing above may set the field
    // text or the slider value, since both handlers would then iterate a null array.
    this.listeners=listeners;
    this.pack();
    // Focus starts in the field so typing and the focus-only key bindings work straight away.
    this.valueField.grabFocus();
  }

  /**
   * Sets the level to a value in the range of [0,1]
   * @param value - the level in the range of [0,1]
   */
  public final void setLevel(final float value) {
    // The fraction is scaled and truncated, not rounded: 0.555f becomes 55, and 1.2f gives 120,
    // which the slider limits to 100 while the field shows 120.
    this.slider.setValue((int)(value*100.0f));
    // Setting the text fires document events, so listeners are notified of this level as well.
    this.valueField.setText(Integer.toString((int)(value*100.0f)));
    this.valueField.grabFocus();
    // Selecting the whole text lets the next keystroke replace it.
    this.valueField.selectAll();
  }

  /**
   * Returns the current level
   * @return the current level
   */
  public final float getLevel() {
    try {
      // Reads the field, not the slider, and does not clamp: "150" returns 1.5f and "42.5" returns
      // 0.425f.
      return Float.parseFloat(this.valueField.getText())/100.0f;
    }
    catch(final NumberFormatException e) {
      // An empty or non-numeric field counts as level 0.
      return 0.0f;
    }
  }

  /**
   * When the slider moves, updates the field if the slider has focus and notifies the listeners.
   * The value is in the range of 0-100.
   */
  @Override
  public final void stateChanged(final ChangeEvent e) {
    if(e.getSource()==this.slider) {
      final int value=this.slider.getValue();
      // Rewrites the field only when the user moves the slider itself; when the field drives the
      // slider, writing the field here would modify its document during its own change
      // notification, which Swing rejects.
      if(this.slider.isFocusOwner()) this.valueField.setText(String.valueOf(value));
      // Runs even when the field is untouched, so a field edit that moves the slider reaches
      // listeners twice, once here and once from syncFromDocument.
      for(int i=0;i<this.listeners.length;i++) this.listeners[i].applyLevel(value/100.0f,true);
    }
  }

  /**
   * When the user hits Enter in the text field, apply the value.
   */
  @Override
  public final void actionPerformed(final ActionEvent e) {
    if(e.getSource()==this.valueField) this.apply();
  }

  /**
   * Parses the field value to set the value on the slider, notifies the listeners and closes the dialog.
   */
  public final void apply() {
    try {
      // The text is parsed as a float and truncated: "42.9" applies 42, and "-0.5" becomes 0 and
      // passes the range check.
      final int value=(int)Float.parseFloat(this.valueField.getText());
      // An out-of-range value keeps the dialog open and moves focus to the slider, with no message
      // shown.
      if(value<0||value>100) {
        this.slider.grabFocus();
        return;
      }
      this.slider.setValue(value);
      for(int i=0;i<this.listeners.length;i++) this.listeners[i].applyLevel(value/100.0f,true);
      // Only a valid value closes the dialog.
      this.dispose();
    }
    catch(final NumberFormatException except) {
      // Unparsable text, including an empty field, is handled the same way as an out-of-range
      // value.
      this.slider.grabFocus();
      return;
    }
  }

  /**
   * Ignored
   */
  @Override
  public final void focusGained(final FocusEvent e) {}

  /**
   * When the value field loses focus, try to pass the value of the field to the listeners.
   */
  @Override
  public final void focusLost(final FocusEvent e) {
    if(e.getSource()==this.valueField) {
      try {
        final int value=(int)Float.parseFloat(this.valueField.getText());
        if(value<0||value>100) {
          // The error text is built from looked-up words and the bounds 0 and 100.
          DialogUtil.showMessage(new StringBuilder().append(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{8908510732404339523L,-7336844853159204548L,-8294844230485857396L,-2662148149720356964L,-2380788653313675254L}).toString())).append(' ').append(0).append(' ').append(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-2019524557369165173L,-4810938273790442837L}).toString())).append(' ').append(100).toString(),XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-6058812622491120517L,2681777806021485888L}).toString()),JOptionPane.ERROR_MESSAGE);
          // Restoring the slider's value fires document events, which notify listeners with that
          // value again.
          this.valueField.setText(String.valueOf(this.slider.getValue()));
          // Focus goes back to the field so the user must correct the entry.
          this.valueField.grabFocus();
          return;
        }
        // Unlike apply, a valid value here updates the slider and notifies listeners but leaves
        // the dialog open.
        this.slider.setValue(value);
        for(int i=0;i<this.listeners.length;i++) this.listeners[i].applyLevel(value/100.0f,true);
      }
      catch(final NumberFormatException exception) {
        DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{4951706569511107257L,5891753078331437031L,-4406344335990175060L,-4739030346906625126L,2130344354435384441L}).toString()),XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-6058812622491120517L,2681777806021485888L}).toString()),JOptionPane.ERROR_MESSAGE);
        // An empty or non-numeric field is also reset to the slider's value before focus returns.
        this.valueField.setText(String.valueOf(this.slider.getValue()));
        this.valueField.grabFocus();
      }
    }
  }

  /**
   * Ignored.
   */
  @Override
  public final void changedUpdate(final DocumentEvent event) {}

  /**
   * When text changes to the field, bring the slider to match.
   */
  @Override
  public final void removeUpdate(final DocumentEvent e) {
    // A removal can leave partial text such as an empty field or a lone minus sign, which fails to
    // parse and is skipped.
    this.syncFromDocument(e);
  }

  /**
   * When text changes to the field, bring the slider to match.
   */
  @Override
  public final void insertUpdate(final DocumentEvent e) {
    this.syncFromDocument(e);
  }

  /**
   * Clamps instead of rejecting: typing 150 moves the slider to 100 and notifies listeners with
   * 1.0f, while the field keeps showing 150.
   */
  private void syncFromDocument(final DocumentEvent e) {
    // Ignores events from any document other than the value field's.
    if(e.getDocument()==this.valueField.getDocument()) {
      try {
        final int value = Math.min(100,Math.max((int)Float.parseFloat(this.valueField.getText()),0));
        this.slider.setValue(value);
        for(int i=0;i<this.listeners.length;i++) this.listeners[i].applyLevel(value/100.0f,true);
      }
      catch(final NumberFormatException exception) {
        // This will happen when the field is empty.  Just skip over.
      }
    }
  }
}
