/*
 * Dialog for editing a whole-number value from -100 to 100 through a text field and a slider that
 * mirror each other, reporting changes to an array of listeners as the value divided by 100.
 * Typing updates the slider live through the document listener, Enter or the confirm key commits
 * and closes, and leaving the field validates it and warns on bad input. Arrow and page keys on
 * the field run the step and jump actions, which write the field and so also drive the document
 * path. A single change can reach the listeners more than once, because field edits, slider moves
 * and the actions each notify.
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

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public final class ValueDialog extends JDialog implements ActionListener, FocusListener, ChangeListener, DocumentListener
{
   /**
    * Package-visible so the step, jump and confirm actions can read the slider, write the field
    * and notify listeners.
    */
   JTextField valueField;
   JSlider slider;
   ValueListener2[] listeners;

   /**
    * valueListenersList must not be null, since every handler loops over it.
    */
   public ValueDialog(ValueListener2[] valueListenersList, JFrame parent)
   {
      super(parent);
      CloseAction5 cAction = new CloseAction5(this);
      ConfirmAction7 nAction = new ConfirmAction7(this);
      StepDownAction2 downAction = new StepDownAction2(this);
      StepUpAction2 upAction = new StepUpAction2(this);
      JumpDownAction jdAction = new JumpDownAction(this);
      JumpUpAction juAction = new JumpUpAction(this);
      setTitle(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-1975036260642784582L, -7441663528405843924L}).toString()));
      // 2 means dispose on close, so closing the window frees the dialog just as CloseAction5
      // does.
      setDefaultCloseOperation(2);
      GridBagLayout gridbag = new GridBagLayout();
      GridBagConstraints c = new GridBagConstraints();
      getContentPane().setLayout(gridbag);
      valueField = new JTextField(4);
      valueField.setPreferredSize(new Dimension(50, 20));
      valueField.addActionListener(this);
      valueField.addFocusListener(this);
      valueField.getDocument().addDocumentListener(this);
      valueField.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-7304988769865967376L, 315961596748330539L, -8151390534988407288L}).toString()));
      // Input map 2 is the when-in-focused-window map, so these two keys work anywhere in the
      // dialog; each key maps to a name, and that name maps to the close or confirm action.
      valueField.getInputMap(2).put(
               KeyStroke.getKeyStroke(new LongStringDecoder(new long[]{3700062194316641867L, -3815917610716496849L}).toString()),
               new LongStringDecoder(new long[]{-2337106505028913755L, 9210424080541017957L, 3210233759021085128L}).toString());
      valueField.getActionMap().put(
               new LongStringDecoder(new long[]{-2337106505028913755L, 9210424080541017957L, 3210233759021085128L}).toString(), cAction);
      valueField.getInputMap(2).put(KeyStroke.getKeyStroke(new LongStringDecoder(new long[]{3056321961748962639L, 4771334500291951109L}).toString()),
               new LongStringDecoder(new long[]{-5902346023845788558L, 2495689099169058954L, -8213126741647803254L}).toString());
      valueField.getActionMap().put(
               new LongStringDecoder(new long[]{-5902346023845788558L, 2495689099169058954L, -8213126741647803254L}).toString(), nAction);
      // Map 0 applies only while the field has focus: up and down step by one, page down and page
      // up jump by ten.
      valueField.getInputMap(0).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
               new LongStringDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
      valueField.getActionMap().put(
               new LongStringDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), downAction);
      valueField.getInputMap(0).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
               new LongStringDecoder(new long[]{-275791298890896809L, -1738560464233200921L, -5070598148902011948L}).toString());
      valueField.getActionMap().put(
               new LongStringDecoder(new long[]{-275791298890896809L, -1738560464233200921L, -5070598148902011948L}).toString(), upAction);
      valueField.getInputMap(0).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0),
               new LongStringDecoder(new long[]{-1191893693476275070L, -3907271577210409489L, 8759626006499936190L, 8159988733849358658L}).toString());
      valueField.getActionMap().put(new LongStringDecoder(new long[]{-1191893693476275070L, -3907271577210409489L, 8759626006499936190L, 8159988733849358658L}).toString(), jdAction);
      valueField.getInputMap(0).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0),
               new LongStringDecoder(new long[]{9004577576717985088L, 596606188649921962L, 5382470062628699376L}).toString());
      valueField.getActionMap().put(
               new LongStringDecoder(new long[]{9004577576717985088L, 596606188649921962L, 5382470062628699376L}).toString(), juAction);
      c.gridx = 0;
      c.gridy = 0;
      c.weightx = 0.0;
      c.weighty = 1.0;
      // Anchor 17 keeps the field at the west of its cell; c is reused, so the top, left and
      // bottom insets also apply to the slider.
      c.anchor = 17;
      c.insets.top = 5;
      c.insets.left = 5;
      c.insets.bottom = 5;
      gridbag.setConstraints(valueField, c);
      getContentPane().add(valueField);
      // Labels appear only at the five major ticks, each showing its plain number.
      Hashtable<Integer, SmallLabel2> labelTable = new Hashtable<Integer, SmallLabel2>();
      labelTable.put(Integer.valueOf(-100), new SmallLabel2(Integer.toString(-100)));
      labelTable.put(Integer.valueOf(-50), new SmallLabel2(Integer.toString(-50)));
      labelTable.put(Integer.valueOf(0), new SmallLabel2(Integer.toString(0)));
      labelTable.put(Integer.valueOf(50), new SmallLabel2(Integer.toString(50)));
      labelTable.put(Integer.valueOf(100), new SmallLabel2(Integer.toString(100)));
      // Orientation 0 is horizontal, with range -100..100 starting at 0; the change listener is
      // added afterwards, so building the slider notifies no one.
      slider = new JSlider(0, -100, 100, 0);
      slider.setMajorTickSpacing(50);
      slider.setMinorTickSpacing(10);
      slider.setPaintTicks(true);
      slider.setPaintLabels(true);
      slider.setLabelTable(labelTable);
      slider.addChangeListener(this);
      slider.setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{4098731998010153378L, -7334446930865000089L, 5319091952482991655L}).toString()));
      c.gridx = 1;
      c.weightx = 1.0;
      c.insets.right = 5;
      gridbag.setConstraints(slider, c);
      getContentPane().add(slider);
      this.listeners = valueListenersList;
      pack();
      valueField.grabFocus();
   }

   /**
    * Takes a fraction and shows it truncated to a whole number, so 0.375 shows 37 and -0.375 shows
    * -37. Moving the slider and replacing the text both notify listeners before the user acts.
    */
   public final void setValue(float value)
   {
      slider.setValue((int)(value * 100.0f));
      valueField.setText(Integer.toString((int)(value * 100.0f)));
      valueField.grabFocus();
      valueField.selectAll();
   }

   /**
    * Reads the text rather than the slider, so 45.6 gives 0.456 without clamping, and unparsable
    * text gives 0.
    */
   public final float getValue()
   {
      float value;
      try
      {
         value = Float.parseFloat(valueField.getText()) / 100.0f;
      }
      catch (NumberFormatException e)
      {
         value = 0.0f;
      }
      return value;
   }

   @Override
   public final void stateChanged(ChangeEvent e)
   {
      if (e.getSource() == slider)
      {
         int i = slider.getValue();
         // The field is written only when the user drives the slider; when the slider moves
         // because the field changed, writing back would mutate the document inside its own
         // listener, which Swing rejects.
         if (slider.isFocusOwner())
         {
            valueField.setText(String.valueOf(i));
         }
         for (int m = 0; m < listeners.length; m++)
         {
            listeners[m].onValueChanged(i / 100.0f, true);
         }
      }
   }

   @Override
   public final void actionPerformed(ActionEvent e)
   {
      if (e.getSource() == valueField)
      {
         commitText();
      }
   }

   /**
    * Accepts any number that truncates into -100..100, so 100.9 counts as 100, then sets the
    * slider, notifies listeners and disposes. Otherwise focus goes to the slider, which makes the
    * field lose focus and run the warning in focusLost.
    */
   public final void commitText()
   {
      try
      {
         int i;
         if (((i = (int)Float.parseFloat(valueField.getText())) >= -100) && (i <= 100))
         {
            slider.setValue(i);
            for (int m = 0; m < listeners.length; m++)
            {
               listeners[m].onValueChanged(i / 100.0f, true);
            }
            dispose();
         }
         else
         {
            slider.grabFocus();
         }
      }
      catch (NumberFormatException exception)
      {
         slider.grabFocus();
      }
   }

   @Override
   public final void focusGained(FocusEvent e)
   {
   }

   /**
    * Same range check as commitText but keeps the dialog open; bad text shows a message, the field
    * gets the slider's value back and takes focus again.
    */
   @Override
   public final void focusLost(FocusEvent e)
   {
      if (e.getSource() == valueField)
      {
         try
         {
            int i;
            if (((i = (int)Float.parseFloat(valueField.getText())) >= -100) && (i <= 100))
            {
               slider.setValue(i);
               for (int m = 0; m < listeners.length; m++)
               {
                  listeners[m].onValueChanged(i / 100.0f, true);
               }
            }
            else
            {
               // The message text is a looked-up string, -100, a second looked-up string and 100,
               // joined by spaces, with a looked-up title.
               DialogUtil
                        .showMessage(
                                 new StringBuilder()
                                          .append(XmlLookupTable
                                                   .lookupValue(new LongStringDecoder(new long[]{7133501554192925796L, -850763366066605095L, -6204401369928845349L, -7235545884483345662L, -3657625280247490924L}).toString()))
                                          .append(' ').append(-100).append(' ')
                                          .append(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-1938106175748985594L, -7728129392066528839L}).toString())).append(' ').append(100).toString(),
                                 XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{6350243404407616914L, 4318444117652684514L}).toString()), 0);
               // This setText fires the document listener too, which sets the slider to the value
               // it already holds.
               valueField.setText(String.valueOf(slider.getValue()));
               valueField.grabFocus();
            }
         }
         catch (NumberFormatException exception)
         {
            DialogUtil.showMessage(XmlLookupTable
                     .lookupValue(new LongStringDecoder(new long[]{-1904304622018696720L, 434615264745150972L, -8526188642108055673L, -2163839539379282874L, 7828314986463371390L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-8646286296193293901L, 1200099082727502073L}).toString()), 0);
            valueField.setText(String.valueOf(slider.getValue()));
            valueField.grabFocus();
         }
      }
   }

   /**
    * Attribute changes leave the text unchanged, so there is nothing to sync.
    */
   @Override
   public final void changedUpdate(DocumentEvent documentEvent)
   {
   }

   @Override
   public final void removeUpdate(DocumentEvent documentEvent)
   {
      updateFromDocument(documentEvent);
   }

   @Override
   public final void insertUpdate(DocumentEvent documentEvent)
   {
      updateFromDocument(documentEvent);
   }

   /**
    * Runs on every insert and removal, so typing 75 reports 7 then 75, and setText reports a
    * removal then an insert. Numbers are clamped rather than refused, so 250 moves the slider to
    * 100, while empty text or a lone minus sign fails to parse and is skipped.
    */
   private void updateFromDocument(DocumentEvent event)
   {
      if (event.getDocument() == valueField.getDocument())
      {
         try
         {
            int i = (int)Math.min(100.0f, Math.max((int)Float.parseFloat(valueField.getText()), -100.0f));
            slider.setValue(i);
            for (int m = 0; m < listeners.length; m++)
            {
               listeners[m].onValueChanged(i / 100.0f, true);
            }
         }
         catch (NumberFormatException exception)
         {
         }
      }
   }
}
