/*
 * Builds a Swing panel for editing a Flanger object's six numeric parameters, laid out as
 * left/right pairs of delay, depth and rate, plus three check boxes. Each parameter has a text
 * field and a vertical slider. Every control reports to this panel's listeners, which convert the
 * input and call the matching Flanger setter. updateData then copies the Flanger's public fields
 * back into all controls, so the Flanger holds the values and the controls only display them. Text
 * fields are checked on Enter and again on focus loss. The Enter path only redirects focus, which
 * leaves focusLost to show errors and restore the text.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectPanelInterface;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.util.Hashtable;

import javax.sound.sampled.AudioFormat;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.LayoutFocusTraversalPolicy;

/**
 * FlangerPanel provides controls for a Flanger effect.
 *
 */
public class FlangerPanel extends JPanel implements EffectPanelInterface, ActionListener, FocusListener, ItemListener, javax.swing.event.ChangeListener {

   /**
    * Fields for typed values. The delayField pair take milliseconds that are divided by 1000
    * before reaching the Flanger. The rateField and feedbackField pairs are passed on unscaled.
    * The fields ending in 1 drive the left setters and those ending in 2 the right setters.
    */
   JTextField delayField1;
   JTextField delayField2;
   JTextField rateField1;
   JTextField rateField2;
   JTextField feedbackField1;
   JTextField feedbackField2;

   /**
    * JSlider holds only ints, so each slider stores a scaled integer. delaySlider positions are
    * thousandths (7 gives 0.007). rateSlider positions are depth minus one in thousandths (30
    * gives 1.03). feedbackSlider positions are hundredths (150 gives 1.5). Each slider also has a
    * focus listener, so focusLost can push its position to the Flanger.
    */
   JSlider delaySlider1;
   JSlider delaySlider2;
   JSlider rateSlider1;
   JSlider rateSlider2;
   JSlider feedbackSlider1;
   JSlider feedbackSlider2;

   /**
    * The two option boxes set the Flanger's left and right replace flags through itemStateChanged,
    * and updateData reads them back from leftReplace and rightReplace.
    */
   private JCheckBox firstOptionBox;
   private JCheckBox secondOptionBox;
   /**
    * Drives the Flanger's setLinked and mirrors its linked field; it is not tied to any enable
    * setter in the shown code.
    */
   JCheckBox enabledBox;

   // set up the focus policy
   private class FocusPolicy extends LayoutFocusTraversalPolicy {
      /**
       * Only the forward step is changed: leaving feedbackSlider2, the last control in the layout,
       * wraps focus back to delaySlider1. Every other component, and backward traversal, follow
       * the layout order of the parent policy.
       */
      @Override
      public Component getComponentAfter(Container focusCycleRoot, Component aComponent) {
         if (aComponent == feedbackSlider2) {
            return delaySlider1;
         }
         else {
            return super.getComponentAfter(focusCycleRoot, aComponent);
         }
      }
   }

   private Flanger flanger;		// reference to the Flanger object

   /**
    * Lays out three titled groups of controls and wires this panel as the listener for all of
    * them. It then stores the Flanger and calls updateData, so the controls start from the
    * Flanger's current values. All label, tooltip and message text comes from the Flanger's
    * settings through lookupValue, with a key built by PackedStringDecoder.
    */
   public FlangerPanel(Flanger thisFlanger, AudioFormat thisFormat) {

      JLabel label;

      JPanel panel;
      GridBagLayout gbl;
      GridBagConstraints gbc;
      GridBagLayout panelGbl;
      GridBagConstraints panelGbc;

      // A new table is built for each of the three groups. The same table is given to both sliders
      // of a group, since their ranges match.
      Hashtable<Integer, SmallLabel> sliderLabels;	// allows controlled slider size and labelling

      // main layout for the class
      gbl = new GridBagLayout();
      // One constraints object is reused for every component of the main panel.
      // GridBagLayout.setConstraints stores a copy, so later changes to gbc do not move components
      // already added. Any field that is not reset carries forward to the components placed after
      // it.
      gbc = new GridBagConstraints();
      setLayout(gbl);

      // title above the two delay boxes
      label = new JLabel(thisFlanger.settings.lookupValue(new PackedStringDecoder(new long[]{-971240294840918960L, -5573801082011140832L,
            -4108473797417053413L}).toString()));
      // Row 0 holds the three group titles in columns 0 to 2. weightx 1 with fill BOTH lets the
      // columns share any extra width.
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.weightx = 1;
      gbc.weighty = 0;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.BOTH;
      gbl.setConstraints(label, gbc);
      add(label);

      // panel to contain the two delay boxes
      panel = new JPanel();
      // Each group sits in its own nested GridBagLayout panel. Labels go on row 0, text fields on
      // row 1 and sliders on row 2, with column 0 for the controls ending in 1 and column 1 for
      // those ending in 2.
      panelGbl = new GridBagLayout();
      panelGbc = new GridBagConstraints();
      panel.setLayout(panelGbl);

      // first column label
      label = new JLabel(thisFlanger.settings.lookupValue(new PackedStringDecoder(new long[]{4712927404258943393L, -5733099582542755843L}).toString()) + ":");
      panelGbc.gridx = 0;
      panelGbc.gridy = 0;
      panelGbc.weightx = 1;
      panelGbc.weighty = 0;
      panelGbc.fill = GridBagConstraints.BOTH;
      panelGbc.anchor = GridBagConstraints.NORTHWEST;
      panelGbl.setConstraints(label, panelGbc);
      panel.add(label);

      // Delay 1 integer field
      delayField1 = new JTextField(5); // delay field
      // The field and its slider get the same tooltip key, so both controls of one parameter show
      // the same help text.
      delayField1.setToolTipText(thisFlanger.settings.lookupValue(new PackedStringDecoder(new long[]{-5679369034922615223L, -4962346511405234974L,
            -8803960578234246026L, 1995954855897545671L, -287441434780212485L, 6982538456904442286L}).toString()));
      delayField1.addActionListener(this);
      delayField1.addFocusListener(this);
      panelGbc.gridy = 1;
      // The top inset of 5 set here stays in panelGbc for the slider on row 2 as well, so each of
      // them is spaced from the control above.
      panelGbc.insets.top = 5;
      panelGbl.setConstraints(delayField1, panelGbc);
      panel.add(delayField1);
      // slider for the Delay 1 slider box
      sliderLabels = new Hashtable<Integer, SmallLabel>();
      // Keys are slider positions and values are the text drawn there. Because the delay slider
      // stores milliseconds directly, each key and its text are the same number.
      sliderLabels.put(0, new SmallLabel("0")); // 0 ms
      sliderLabels.put(5, new SmallLabel("5")); // 5 ms
      sliderLabels.put(10, new SmallLabel("10")); // 10 ms
      sliderLabels.put(15, new SmallLabel("15")); // 15 ms
      sliderLabels.put(20, new SmallLabel("20")); //20 ms
      // The starting value 2 is overwritten by updateData at the end of the constructor, so the
      // Flanger's leftDelay decides the first position.
      delaySlider1 = new JSlider(JSlider.VERTICAL, 0, 20, 2);  // the Delay 1 slider box
      delaySlider1.setMajorTickSpacing(5);
      delaySlider1.setMinorTickSpacing(1);
      delaySlider1.setPaintTicks(true);
      delaySlider1.setPaintLabels(true);
      delaySlider1.setLabelTable(sliderLabels);
      delaySlider1.setToolTipText(thisFlanger.settings.lookupValue(new PackedStringDecoder(new long[]{-5679369034922615223L, -4962346511405234974L,
            -8803960578234246026L, 1995954855897545671L, -287441434780212485L, 6982538456904442286L}).toString()));
      delaySlider1.addChangeListener(this);
      delaySlider1.addFocusListener(this);
      panelGbc.gridy = 2;
      // weighty 1 on row 2 gives the slider the panel's spare height, while the label and field
      // rows keep their natural size.
      panelGbc.weighty = 1;
      panelGbl.setConstraints(delaySlider1, panelGbc);
      panel.add(delaySlider1);

      // second column label
      label = new JLabel(thisFlanger.settings.lookupValue(new PackedStringDecoder(new long[]{7430580029762358701L, -1646501960482349989L}).toString()) + ":");
      panelGbc.gridx = 1;
      panelGbc.gridy = 0;
      // insets.left of 5 puts a gap between the two columns. top goes back to 0 so this label
      // lines up with the column-0 label, and weighty goes back to 0 for the non-slider rows.
      panelGbc.insets.left = 5;
      panelGbc.insets.top = 0;
      panelGbc.weighty = 0;
      panelGbl.setConstraints(label, panelGbc);
      panel.add(label);

      // Delay 2 integer field
      delayField2 = new JTextField(5); // delay field
      delayField2.setToolTipText(thisFlanger.settings.lookupValue(new PackedStringDecoder(new long[]{-5679369034922615223L, -4962346511405234974L,
            -8803960578234246026L, 1995954855897545671L, -287441434780212485L, 6982538456904442286L}).toString()));
      delayField2.addActionListener(this);
      delayField2.addFocusListener(this);
      panelGbc.gridy = 1;
      panelGbc.insets.top = 5;
      panelGbl.setConstraints(delayField2, panelGbc);
      panel.add(delayField2);
      // slider for the Delay 2 slider box
      delaySlider2 = new JSlider(JSlider.VERTICAL, 0, 20, 2);  // the Delay 2 slider box
      delaySlider2.setMajorTickSpacing(5);
      delaySlider2.setMinorTickSpacing(1);
      delaySlider2.setPaintTicks(true);
      delaySlider2.setPaintLabels(true);
      delaySlider2.setLabelTable(sliderLabels);
      delaySlider2.setToolTipText(thisFlanger.settings.lookupValue(new PackedStringDecoder(new long[]{-5679369034922615223L, -4962346511405234974L,
            -8803960578234246026L, 1995954855897545671L, -287441434780212485L, 6982538456904442286L}).toString()));
      delaySlider2.addChangeListener(this);
      delaySlider2.addFocusListener(this);
      panelGbc.gridy = 2;
      panelGbc.weighty = 1;
      panelGbl.setConstraints(delaySlider2, panelGbc);
      panel.add(delaySlider2);

      // set up the Delays panel within the main panel
      gbc.gridy = 1;
      // The nested panel goes in row 1 under its title, still at gridx 0, with weighty 1 so the
      // slider rows can grow vertically.
      gbc.weighty = 1;
      gbc.insets.top = 5;
      gbl.setConstraints(panel, gbc);
      add(panel);

      // title above the two depth boxes
      label = new JLabel(thisFlanger.settings.lookupValue(new PackedStringDecoder(new long[]{-1331594800690721776L, 2302253460356512960L}).toString()));
      // The second title goes to column 1, row 0. weighty is reset because gbc still holds 1 from
      // the delay panel.
      gbc.gridx = 1;
      gbc.gridy = 0;
      gbc.weighty = 0;
      // From here on, insets.left stays 5 for every later main-panel component, including the
      // check boxes placed in column 0.
      gbc.insets.left = 5;
      gbc.insets.top = 0;
      gbl.setConstraints(label, gbc);
      add(label);

      // panel to contain the two depth boxes
      panel = new JPanel();
      // A fresh panelGbc starts from default values, so weightx, fill and anchor have to be set
      // again for this panel's first label.
      panelGbl = new GridBagLayout();
      panelGbc = new GridBagConstraints();
      panel.setLayout(panelGbl);

      // first column label
      label = new JLabel(thisFlanger.settings.lookupValue(new PackedStringDecoder(new long[]{4712927404258943393L, -5733099582542755843L}).toString()) + ":");
      panelGbc.gridx = 0;
      panelGbc.gridy = 0;
      panelGbc.weightx = 1;
      panelGbc.weighty = 0;
      panelGbc.fill = GridBagConstraints.BOTH;
      panelGbc.anchor = GridBagConstraints.NORTHWEST;
      panelGbl.setConstraints(label, panelGbc);
      panel.add(label);

      // Depth 1 text field
      rateField1 = new JTextField(5); // depth field
      rateField1.setToolTipText(thisFlanger.settings.lookupValue(new PackedStringDecoder(new long[]{-1891457585600765155L, 3268685682096285608L,
            -2166644319296199777L, 7743970133347351091L, 4387548601690060146L, 877193872167981232L}).toString()));
      rateField1.addActionListener(this);
      rateField1.addFocusListener(this);
      panelGbc.gridy = 1;
      panelGbc.insets.top = 5;
      panelGbl.setConstraints(rateField1, panelGbc);
      panel.add(rateField1);
      // slider for the Depth 1 slider box
      sliderLabels = new Hashtable<Integer, SmallLabel>();
      // Here keys and text differ: a position p is drawn as 1 + p/1000, so key 30 shows 1.03.
      // stateChanged and updateData use the same conversion.
      sliderLabels.put(0, new SmallLabel("1.00"));
      sliderLabels.put(10, new SmallLabel("1.01"));
      sliderLabels.put(20, new SmallLabel("1.02"));
      sliderLabels.put(30, new SmallLabel("1.03"));
      sliderLabels.put(40, new SmallLabel("1.04"));
      sliderLabels.put(50, new SmallLabel("1.05"));
      // The maximum comes from the 1.05 upper depth. In float arithmetic (1.05f - 1) * 1000 is
      // about 49.99995, which a bare int cast would cut to 49. It is rounded first so the top
      // position matches the 50 key labelled 1.05. The starting value 20 (depth 1.02) is
      // overwritten by updateData.
      rateSlider1 = new JSlider(JSlider.VERTICAL, 0, (int)FilterDesigner.roundTo((1.05f - 1) * 1000, 0), 20);  // the Depth 1 slider box
      // Major ticks fall every 20 positions (0.02 of depth) and minor ticks every 5 (0.005). The
      // printed labels come from the label table every 10 positions, not from the tick spacing.
      rateSlider1.setMajorTickSpacing(20);
      rateSlider1.setMinorTickSpacing(5);
      rateSlider1.setPaintTicks(true);
      rateSlider1.setPaintLabels(true);
      rateSlider1.setLabelTable(sliderLabels);
      rateSlider1.setToolTipText(thisFlanger.settings.lookupValue(new PackedStringDecoder(new long[]{-1891457585600765155L, 3268685682096285608L,
            -2166644319296199777L, 7743970133347351091L, 4387548601690060146L, 877193872167981232L}).toString()));
      rateSlider1.addChangeListener(this);
      rateSlider1.addFocusListener(this);
      panelGbc.gridy = 2;
      panelGbc.weighty = 1;
      panelGbl.setConstraints(rateSlider1, panelGbc);
      panel.add(rateSlider1);

      // second column label
      label = new JLabel(thisFlanger.settings.lookupValue(new PackedStringDecoder(new long[]{7430580029762358701L, -1646501960482349989L}).toString()) + ":");
      panelGbc.gridx = 1;
      panelGbc.gridy = 0;
      panelGbc.insets.left = 5;
      panelGbc.insets.top = 0;
      panelGbc.weighty = 0;
      panelGbl.setConstraints(label, panelGbc);
      panel.add(label);

      // Depth 2 text field
      rateField2 = new JTextField(5); // depth field
      rateField2.setToolTipText(thisFlanger.settings.lookupValue(new PackedStringDecoder(new long[]{-1891457585600765155L, 3268685682096285608L,
            -2166644319296199777L, 7743970133347351091L, 4387548601690060146L, 877193872167981232L}).toString()));
      rateField2.addActionListener(this);
      rateField2.addFocusListener(this);
      panelGbc.gridy = 1;
      panelGbc.insets.top = 5;
      panelGbl.setConstraints(rateField2, panelGbc);
      panel.add(rateField2);
      // slider for the Depth 2 slider box
      rateSlider2 = new JSlider(JSlider.VERTICAL, 0, (int)FilterDesigner.roundTo((1.05f - 1) * 1000, 0), 20);  // the Depth 2 slider box
      rateSlider2.setMajorTickSpacing(20);
      rateSlider2.setMinorTickSpacing(5);
      rateSlider2.setPaintTicks(true);
      rateSlider2.setPaintLabels(true);
      rateSlider2.setLabelTable(sliderLabels);
      rateSlider2.setToolTipText(thisFlanger.settings.lookupValue(new PackedStringDecoder(new long[]{-1891457585600765155L, 3268685682096285608L,
            -2166644319296199777L, 7743970133347351091L, 4387548601690060146L, 877193872167981232L}).toString()));
      rateSlider2.addChangeListener(this);
      rateSlider2.addFocusListener(this);
      panelGbc.gridy = 2;
      panelGbc.weighty = 1;
      panelGbl.setConstraints(rateSlider2, panelGbc);
      panel.add(rateSlider2);

      // set up the Depths panel within the main panel
      gbc.gridy = 1;
      gbc.weighty = 1;
      gbc.insets.top = 5;
      gbl.setConstraints(panel, gbc);
      add(panel);

      // title above the two rate boxes
      label = new JLabel(thisFlanger.settings.lookupValue(new PackedStringDecoder(new long[]{5095536396083386187L, -2063869848228247074L,
            5552396998203627849L}).toString()));
      // The third group goes in main column 2. insets.left is still 5 from column 1, and top is
      // reset for the title row.
      gbc.gridx = 2;
      gbc.gridy = 0;
      gbc.weighty = 0;
      gbc.insets.top = 0;
      gbl.setConstraints(label, gbc);
      add(label);

      // panel to contain the two rate boxes
      panel = new JPanel();
      panelGbl = new GridBagLayout();
      panelGbc = new GridBagConstraints();
      panel.setLayout(panelGbl);

      // first column label
      label = new JLabel(thisFlanger.settings.lookupValue(new PackedStringDecoder(new long[]{4712927404258943393L, -5733099582542755843L}).toString()) + ":");
      panelGbc.gridx = 0;
      panelGbc.gridy = 0;
      panelGbc.weightx = 1;
      panelGbc.weighty = 0;
      panelGbc.fill = GridBagConstraints.BOTH;
      panelGbc.anchor = GridBagConstraints.NORTHWEST;
      panelGbl.setConstraints(label, panelGbc);
      panel.add(label);

      // Rate 1 text field
      feedbackField1 = new JTextField(5); // rate field
      feedbackField1.setToolTipText(thisFlanger.settings.lookupValue(new PackedStringDecoder(new long[]{-1871497994656949426L, 312889207991283056L,
            -812331292045367909L, 9065924912448725520L, 7026034316996558107L, -6047113124756740984L, -8945337914996811642L}).toString()));
      feedbackField1.addActionListener(this);
      feedbackField1.addFocusListener(this);
      panelGbc.gridy = 1;
      panelGbc.insets.top = 5;
      panelGbl.setConstraints(feedbackField1, panelGbc);
      panel.add(feedbackField1);
      // slider for the Rate 1 slider box
      sliderLabels = new Hashtable<Integer, SmallLabel>();
      // Positions are hundredths of the rate, so key 150 is labelled 1.5. The full span 0 to 200
      // covers 0.0 to 2.0, the same bounds the text fields enforce.
      sliderLabels.put(0, new SmallLabel("0.0"));
      sliderLabels.put(50, new SmallLabel("0.5"));
      sliderLabels.put(100, new SmallLabel("1.0"));
      sliderLabels.put(150, new SmallLabel("1.5"));
      sliderLabels.put(200, new SmallLabel("2.0"));
      // The starting value 2 (rate 0.02) is overwritten by updateData before the constructor
      // returns.
      feedbackSlider1 = new JSlider(JSlider.VERTICAL, 0, 200, 2);  // the Rate 1 slider box
      feedbackSlider1.setMajorTickSpacing(50);
      feedbackSlider1.setMinorTickSpacing(10);
      feedbackSlider1.setPaintTicks(true);
      feedbackSlider1.setPaintLabels(true);
      feedbackSlider1.setLabelTable(sliderLabels);
      feedbackSlider1.setToolTipText(thisFlanger.settings.lookupValue(new PackedStringDecoder(new long[]{-1871497994656949426L, 312889207991283056L,
            -812331292045367909L, 9065924912448725520L, 7026034316996558107L, -6047113124756740984L, -8945337914996811642L}).toString()));
      feedbackSlider1.addChangeListener(this);
      feedbackSlider1.addFocusListener(this);
      panelGbc.gridy = 2;
      panelGbc.weighty = 1;
      panelGbl.setConstraints(feedbackSlider1, panelGbc);
      panel.add(feedbackSlider1);

      // second column label
      label = new JLabel(thisFlanger.settings.lookupValue(new PackedStringDecoder(new long[]{7430580029762358701L, -1646501960482349989L}).toString()) + ":");
      panelGbc.gridx = 1;
      panelGbc.gridy = 0;
      panelGbc.insets.left = 5;
      panelGbc.insets.top = 0;
      panelGbc.weighty = 0;
      panelGbl.setConstraints(label, panelGbc);
      panel.add(label);

      // Rate 2 text field
      feedbackField2 = new JTextField(5); // rate field
      feedbackField2.setToolTipText(thisFlanger.settings.lookupValue(new PackedStringDecoder(new long[]{-1871497994656949426L, 312889207991283056L,
            -812331292045367909L, 9065924912448725520L, 7026034316996558107L, -6047113124756740984L, -8945337914996811642L}).toString()));
      feedbackField2.addActionListener(this);
      feedbackField2.addFocusListener(this);
      panelGbc.gridy = 1;
      panelGbc.insets.top = 5;
      panelGbl.setConstraints(feedbackField2, panelGbc);
      panel.add(feedbackField2);
      // slider for the Rate 2 slider box
      feedbackSlider2 = new JSlider(JSlider.VERTICAL, 0, 200, 2);  // the Rate 2 slider box
      feedbackSlider2.setMajorTickSpacing(50);
      feedbackSlider2.setMinorTickSpacing(10);
      feedbackSlider2.setPaintTicks(true);
      feedbackSlider2.setPaintLabels(true);
      feedbackSlider2.setLabelTable(sliderLabels);
      feedbackSlider2.setToolTipText(thisFlanger.settings.lookupValue(new PackedStringDecoder(new long[]{-1871497994656949426L, 312889207991283056L,
            -812331292045367909L, 9065924912448725520L, 7026034316996558107L, -6047113124756740984L, -8945337914996811642L}).toString()));
      feedbackSlider2.addChangeListener(this);
      feedbackSlider2.addFocusListener(this);
      panelGbc.gridy = 2;
      panelGbc.weighty = 1;
      panelGbl.setConstraints(feedbackSlider2, panelGbc);
      panel.add(feedbackSlider2);

      // set up the Rates panel within the main panel
      gbc.gridy = 1;
      gbc.weighty = 1;
      gbc.insets.top = 5;
      gbl.setConstraints(panel, gbc);
      add(panel);

      // left/right check boxes to specify whether replacing left and/or right
      firstOptionBox = new JCheckBox(thisFlanger.settings.lookupValue(new PackedStringDecoder(new long[]{-8378011202502712672L, -7912380568956596744L}).toString())
            + " - " + thisFlanger.settings.lookupValue(new PackedStringDecoder(new long[]{-4697074541712159667L, -8613061307877716953L}).toString()));
      // Both option boxes use the same first lookup as a prefix and differ only in the key after
      // the " - " separator. They also share one tooltip key.
      firstOptionBox.addItemListener(this);
      firstOptionBox.setToolTipText(thisFlanger.settings.lookupValue(new PackedStringDecoder(new long[]{8628587165647542675L, 654841094311633499L,
            -8829168813654354822L, -5627363041306427949L, -2706985615111561515L, -7847832049817620394L, 7492971258597838298L}).toString()));
      // Row 2 of the main grid holds the first box in column 0 and the second in column 1. Both
      // still carry weighty 1 and the top and left insets of 5 left over from the group panels.
      gbc.gridx = 0;
      gbc.gridy = 2;
      gbl.setConstraints(firstOptionBox, gbc);
      add(firstOptionBox);
      secondOptionBox = new JCheckBox(thisFlanger.settings.lookupValue(new PackedStringDecoder(new long[]{-8378011202502712672L, -7912380568956596744L}).toString())
            + " - " + thisFlanger.settings.lookupValue(new PackedStringDecoder(new long[]{-7768827062363826084L, -4124379843255859177L}).toString()));
      secondOptionBox.addItemListener(this);
      secondOptionBox.setToolTipText(thisFlanger.settings.lookupValue(new PackedStringDecoder(new long[]{8628587165647542675L, 654841094311633499L,
            -8829168813654354822L, -5627363041306427949L, -2706985615111561515L, -7847832049817620394L, 7492971258597838298L}).toString()));
      gbc.gridx = 1;
      gbl.setConstraints(secondOptionBox, gbc);
      add(secondOptionBox);

      // enabled check box
      enabledBox = new JCheckBox(thisFlanger.settings.lookupValue(new PackedStringDecoder(new long[]{-9161468275868030085L, -5581611554007027204L,
            5869927854805136879L}).toString()));
      // The item listener fires on any selection change, including one made by setSelected in
      // updateData when the Flanger's linked value differs from the box.
      enabledBox.addItemListener(this);
      enabledBox.setToolTipText(thisFlanger.settings.lookupValue(new PackedStringDecoder(new long[]{3288709865275250470L, -5937015153392855349L,
            8229511776606576776L, 4716843470696016020L, 1936391347984487799L, 5380619117475720307L, 2644801334122951710L,
            -7660516525723262450L, 3095758329111222701L}).toString()));
      gbc.gridx = 0;
      gbc.gridy = 3;
      gbl.setConstraints(enabledBox, gbc);
      add(enabledBox);

      // keep the Flanger object to talk to
      flanger = thisFlanger;

      // flanger must be assigned before updateData is called next, because updateData reads its
      // fields and every listener dereferences it. Calling updateData last replaces each starting
      // slider value and fills the empty text fields.
      setFocusTraversalPolicy(new FlangerPanel.FocusPolicy());

      // update the GUI to match the Flanger object
      updateData();

   }


   /**
    * Converts the slider's integer position to the Flanger's unit, calls the matching setter with
    * false, then calls updateData to refresh the paired text field. The hasFocus checks matter
    * because updateData calls setValue on all six sliders. Those changes fire this method for
    * sliders without focus, and returning early keeps them from being sent back to the Flanger as
    * if they were user edits.
    */
   @Override
   public void stateChanged(javax.swing.event.ChangeEvent e) {

      // response to changes in the slider boxes

      // Delay 1
      if (e.getSource() == delaySlider1) {
         // ignore changes made while the slider has no focus
         if (!delaySlider1.hasFocus()) {
            return;
         }
         // set the integer delay box to match
         flanger.setLeftDelay((float)delaySlider1.getValue() /1000, false);
         // Refreshing after the setter shows the value the Flanger holds. For example, position 7
         // becomes 0.007 and delayField1 then reads 7.
         updateData();
         return;
      }
      // Delay 2
      if (e.getSource() == delaySlider2) {
         // ignore changes made while the slider has no focus
         if (!delaySlider2.hasFocus()) {
            return;
         }
         // set the integer delay box to match
         flanger.setRightDelay((float)delaySlider2.getValue() /1000, false);
         updateData();
         return;
      }
      // Depth 1
      else if (e.getSource() == rateSlider1) {
         // ignore changes made while the slider has no focus
         if (!rateSlider1.hasFocus()) {
            return;
         }
         // set the depth box to match
         flanger.setLeftDepth(1 + (float)rateSlider1.getValue() /1000, false);
         // Depth positions are offset by one: position 30 gives 1 + 30/1000 = 1.03, and updateData
         // then writes 1.03 into rateField1.
         updateData();
         return;
      }
      // Depth 2
      else if (e.getSource() == rateSlider2) {
         // ignore changes made while the slider has no focus
         if (!rateSlider2.hasFocus()) {
            return;
         }
         // set the depth box to match
         flanger.setRightDepth(1 + (float)rateSlider2.getValue() /1000, false);
         updateData();
         return;
      }
      // Rate 1
      else if (e.getSource() == feedbackSlider1) {
         // ignore changes made while the slider has no focus
         if (!feedbackSlider1.hasFocus()) {
            return;
         }
         // set the rate box to match
         flanger.setLeftRate((float)feedbackSlider1.getValue() /100, false);
         // Rate positions are hundredths: position 75 gives 0.75, which updateData shows in
         // feedbackField1.
         updateData();
         return;
      }
      // Rate 2
      else if (e.getSource() == feedbackSlider2) {
         // ignore changes made while the slider has no focus
         if (!feedbackSlider2.hasFocus()) {
            return;
         }
         // set the rate box to match
         flanger.setRightRate((float)feedbackSlider2.getValue() /100, false);
         updateData();
         return;
      }

   }

   /**
    * Handles Enter in the six text fields. Text that parses and lies in range goes to the setter
    * with false, followed by updateData. Anything else only moves focus to the paired slider. That
    * focus move makes the field lose focus, so focusLost parses the same text again and is the
    * path that shows the error dialog and restores the field.
    */
   @Override
   public void actionPerformed(ActionEvent e) {

      // updates for the text boxes

      float newValue;	// temporary

      // Delay 1
      if (e.getSource() == delayField1) {
         try {
            // Typed milliseconds are divided by 1000, so 15 gives 0.015. Typing 20 gives exactly
            // the 0.02f bound and is accepted, while 21 is rejected.
            newValue = Float.parseFloat(delayField1.getText()) / 1000;
            // validate it is within range
            if (newValue < 0 || newValue > 0.02f) {
               // No message is shown here. Moving focus triggers focusLost on delayField1, which
               // checks the text again and reports it.
               delaySlider1.grabFocus();
               return;
            }
            // set the slider box to match
            flanger.setLeftDelay(newValue, false);
            updateData();
            return;
         }
         catch (NumberFormatException f) {
            // Text that is not a number, such as an empty field, takes the same route, and
            // focusLost reports it.
            delaySlider1.grabFocus();
            return;
         }
      }
      // Delay 2
      else if (e.getSource() == delayField2) {
         try {
            newValue = Float.parseFloat(delayField2.getText()) / 1000;
            // validate it is within range
            if (newValue < 0 || newValue > 0.02f) {
               delaySlider2.grabFocus();
               return;
            }
            // set the slider box to match
            flanger.setRightDelay(newValue, false);
            updateData();
            return;
         }
         catch (NumberFormatException f) {
            delaySlider2.grabFocus();
            return;
         }
      }
      // Depth 1
      else if (e.getSource() == rateField1) {
         try {
            // Depth is typed in its own units with no scaling, so the accepted range 1.0 to 1.05
            // matches the slider's 1.00 to 1.05 labels.
            newValue = Float.parseFloat(rateField1.getText());
            // validate it is within range
            if (newValue < 1.0f || newValue > 1.05f) {
               rateSlider1.grabFocus();
               return;
            }
            // set the slider box to match
            flanger.setLeftDepth(newValue, false);
            updateData();
            return;
         }
         catch (NumberFormatException f) {
            rateSlider1.grabFocus();
            return;
         }
      }
      // Depth 2
      else if (e.getSource() == rateField2) {
         try {
            newValue = Float.parseFloat(rateField2.getText());
            // validate it is within range
            if (newValue < 1.0f || newValue > 1.05f) {
               rateSlider2.grabFocus();
               return;
            }
            // set the slider box to match
            flanger.setRightDepth(newValue, false);
            updateData();
            return;
         }
         catch (NumberFormatException f) {
            rateSlider2.grabFocus();
            return;
         }
      }
      // Rate 1
      if (e.getSource() == feedbackField1) {
         try {
            // Rate is typed unscaled and must lie between 0 and 2, so 0.5 is accepted and 2.5 is
            // rejected.
            newValue = Float.parseFloat(feedbackField1.getText());
            // validate it is within range
            if (newValue < 0 || newValue > 2) {
               feedbackSlider1.grabFocus();
               return;
            }
            // set the slider box to match
            flanger.setLeftRate(newValue, false);
            updateData();
            return;
         }
         catch (NumberFormatException f) {
            feedbackSlider1.grabFocus();
            return;
         }
      }
      // Rate 2
      else if (e.getSource() == feedbackField2) {
         try {
            newValue = Float.parseFloat(feedbackField2.getText());
            // validate it is within range
            if (newValue < 0 || newValue > 2) {
               feedbackSlider2.grabFocus();
               return;
            }
            // set the slider box to match
            flanger.setRightRate(newValue, false);
            updateData();
            return;
         }
         catch (NumberFormatException f) {
            feedbackSlider2.grabFocus();
            return;
         }
      }
   }

   /**
    * Nothing happens when focus is gained; all checking is done when focus leaves.
    */
   @Override
   public void focusGained(FocusEvent e) {
   }

   /**
    * Runs when focus leaves a text field or a slider. For a field this is the final check. An
    * out-of-range or non-numeric value shows an error dialog, pulls focus back to the field and
    * lets updateData overwrite the text with the Flanger's current value. A valid value goes to
    * the setter with true, not the false used on Enter and slider drags. For a slider it only
    * passes the current position to the setter.
    */
   @Override
   public void focusLost(FocusEvent e) {

      // updates when the input focus is transferred away from one of the input boxes

      // this method deals with the situation where the text box has "done" edits
      // and so is either valid, or reset to the prior correct value

      float newValue;	// temporary

      // Delay 1
      if (e.getSource() == delayField1) {
         try {
            // Uses the same scaling and bounds as actionPerformed, so both paths accept and reject
            // exactly the same text.
            newValue = Float.parseFloat(delayField1.getText()) / 1000;
            // validate it is within range
            if (newValue < 0 || newValue > 0.02f) {
               // The message joins looked-up text with the bounds in the units the user types, 0
               // and 20 here rather than 0 and 0.02. The dialog title is also looked up.
               JOptionPane.showMessageDialog(this, flanger.settings.lookupValue(new PackedStringDecoder(new long[]{257312679122593613L, 7936489067468602544L,
                     6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) + " " + 0 + " "
                     + flanger.settings.lookupValue(new PackedStringDecoder(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) + " " + 20,
                     flanger.settings.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()) , JOptionPane.ERROR_MESSAGE);
               // Focus goes back to the field so the user can correct it there, and updateData
               // then replaces the rejected text with the stored delay.
               delayField1.grabFocus();
               updateData();
               return;
            }
            // set the slider box to match
            flanger.setLeftDelay(newValue, true);
            // updateData shows the stored delay as whole milliseconds through an int cast,
            // whatever was typed.
            updateData();
            return;
         }
         catch (NumberFormatException f) {
            // A parse failure shows a different looked-up message with no bounds, then restores
            // the text before taking focus back.
            JOptionPane.showMessageDialog(this, flanger.settings.lookupValue(new PackedStringDecoder(new long[]{-8815990025439667567L, 3236633105094173803L,
                  -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()) ,
                  flanger.settings.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()) , JOptionPane.ERROR_MESSAGE);
            updateData();
            delayField1.grabFocus();
            return;
         }
      }
      // Delay 2
      else if (e.getSource() == delayField2) {
         try {
            newValue = Float.parseFloat(delayField2.getText()) / 1000;
            // validate it is within range
            if (newValue < 0 || newValue > 0.02f) {
               JOptionPane.showMessageDialog(this, flanger.settings.lookupValue(new PackedStringDecoder(new long[]{257312679122593613L, 7936489067468602544L,
                     6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) + " " + 0 + " "
                     + flanger.settings.lookupValue(new PackedStringDecoder(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) + " " + 20,
                     flanger.settings.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()) , JOptionPane.ERROR_MESSAGE);
               delayField2.grabFocus();
               updateData();
               return;
            }
            // set the slider box to match
            flanger.setRightDelay(newValue, true);
            updateData();
            return;
         }
         catch (NumberFormatException f) {
            JOptionPane.showMessageDialog(this, flanger.settings.lookupValue(new PackedStringDecoder(new long[]{-8815990025439667567L, 3236633105094173803L,
                  -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()) ,
                  flanger.settings.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()) , JOptionPane.ERROR_MESSAGE);
            updateData();
            delayField2.grabFocus();
            return;
         }
      }
      // Depth 1
      else if (e.getSource() == rateField1) {
         try {
            newValue = Float.parseFloat(rateField1.getText());
            // validate it is within range
            if (newValue < 1.0f || newValue > 1.05f) {
               // The depth bounds are concatenated as float literals, so they appear in the
               // message as 1.0 and 1.05.
               JOptionPane.showMessageDialog(this, flanger.settings.lookupValue(new PackedStringDecoder(new long[]{257312679122593613L, 7936489067468602544L,
                     6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) + " " + 1.0f + " "
                     + flanger.settings.lookupValue(new PackedStringDecoder(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) + " " + 1.05f,
                     flanger.settings.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()) , JOptionPane.ERROR_MESSAGE);
               rateField1.grabFocus();
               updateData();
               return;
            }
            // set the slider box to match
            flanger.setLeftDepth(newValue, true);
            // The depth field is then rewritten by updateData with the depth rounded to three
            // places.
            updateData();
            return;
         }
         catch (NumberFormatException f) {
            JOptionPane.showMessageDialog(this, flanger.settings.lookupValue(new PackedStringDecoder(new long[]{-8815990025439667567L, 3236633105094173803L,
                  -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()) ,
                  flanger.settings.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()) , JOptionPane.ERROR_MESSAGE);
            updateData();
            rateField1.grabFocus();
            return;
         }
      }
      // Depth 2
      else if (e.getSource() == rateField2) {
         try {
            newValue = Float.parseFloat(rateField2.getText());
            // validate it is within range
            if (newValue < 1.0f || newValue > 1.05f) {
               JOptionPane.showMessageDialog(this, flanger.settings.lookupValue(new PackedStringDecoder(new long[]{257312679122593613L, 7936489067468602544L,
                     6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) + " " + 1.0f + " "
                     + flanger.settings.lookupValue(new PackedStringDecoder(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) + " " + 1.05f,
                     flanger.settings.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()) , JOptionPane.ERROR_MESSAGE);
               rateField2.grabFocus();
               updateData();
               return;
            }
            // set the slider box to match
            flanger.setRightDepth(newValue, true);
            updateData();
            return;
         }
         catch (NumberFormatException f) {
            JOptionPane.showMessageDialog(this, flanger.settings.lookupValue(new PackedStringDecoder(new long[]{-8815990025439667567L, 3236633105094173803L,
                  -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()) ,
                  flanger.settings.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()) , JOptionPane.ERROR_MESSAGE);
            updateData();
            rateField2.grabFocus();
            return;
         }
      }
      // Rate 1
      if (e.getSource() == feedbackField1) {
         try {
            newValue = Float.parseFloat(feedbackField1.getText());
            // validate it is within range
            if (newValue < 0 || newValue > 2) {
               // The rate bounds appear as 0.0 and 2.0 because float values are concatenated.
               JOptionPane.showMessageDialog(this, flanger.settings.lookupValue(new PackedStringDecoder(new long[]{257312679122593613L, 7936489067468602544L,
                     6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) + " " + 0.0f + " "
                     + flanger.settings.lookupValue(new PackedStringDecoder(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) + " " + 2.0f,
                     flanger.settings.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()) , JOptionPane.ERROR_MESSAGE);
               feedbackField1.grabFocus();
               updateData();
               return;
            }
            // set the slider box to match
            flanger.setLeftRate(newValue, true);
            updateData();
            return;
         }
         catch (NumberFormatException f) {
            JOptionPane.showMessageDialog(this, flanger.settings.lookupValue(new PackedStringDecoder(new long[]{-8815990025439667567L, 3236633105094173803L,
                  -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()) ,
                  flanger.settings.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()) , JOptionPane.ERROR_MESSAGE);
            updateData();
            feedbackField1.grabFocus();
            return;
         }
      }
      // Rate 2
      else if (e.getSource() == feedbackField2) {
         try {
            newValue = Float.parseFloat(feedbackField2.getText());
            // validate it is within range
            if (newValue < 0 || newValue > 2) {
               JOptionPane.showMessageDialog(this, flanger.settings.lookupValue(new PackedStringDecoder(new long[]{257312679122593613L, 7936489067468602544L,
                     6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) + " " + 0.0f + " "
                     + flanger.settings.lookupValue(new PackedStringDecoder(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) + " " + 2.0f,
                     flanger.settings.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()) , JOptionPane.ERROR_MESSAGE);
               feedbackField2.grabFocus();
               updateData();
               return;
            }
            // set the slider box to match
            flanger.setRightRate(newValue, true);
            updateData();
            return;
         }
         catch (NumberFormatException f) {
            JOptionPane.showMessageDialog(this, flanger.settings.lookupValue(new PackedStringDecoder(new long[]{-8815990025439667567L, 3236633105094173803L,
                  -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()) ,
                  flanger.settings.lookupValue(new PackedStringDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()) , JOptionPane.ERROR_MESSAGE);
            updateData();
            feedbackField2.grabFocus();
            return;
         }
      }
      // Delay 1
      else if (e.getSource() == delaySlider1) {
         // pass the slider value to the Flanger object
         flanger.setLeftDelay((float)delaySlider1.getValue() /1000, false);
         // The slider branches only forward the position and do not call updateData. Changes made
         // while the slider had focus have already gone through stateChanged, so this sends the
         // same value again.
         return;
      }
      // Delay 2
      else if (e.getSource() == delaySlider2) {
         // pass the slider value to the Flanger object
         flanger.setRightDelay((float)delaySlider2.getValue() /1000, false);
         return;
      }
      // Depth 1
      else if (e.getSource() == rateSlider1) {
         // pass the slider value to the Flanger object
         flanger.setLeftDepth(1 + (float)rateSlider1.getValue() /1000, false);
         // Same conversion as stateChanged: position 50 gives depth 1.05.
         return;
      }
      // Depth 2
      else if (e.getSource() == rateSlider2) {
         // pass the slider value to the Flanger object
         flanger.setRightDepth(1 + (float)rateSlider2.getValue() /1000, false);
         return;
      }
      // Rate 1
      else if (e.getSource() == feedbackSlider1) {
         // pass the slider value to the Flanger object
         flanger.setLeftRate((float)feedbackSlider1.getValue() /100, false);
         // Same hundredths scale as stateChanged: position 200 gives rate 2.0.
         return;
      }
      // Rate 2
      else if (e.getSource() == feedbackSlider2) {
         // pass the slider value to the Flanger object
         flanger.setRightRate((float)feedbackSlider2.getValue() /100, false);
         return;
      }
   }

   /**
    * Each box sends its new state to the Flanger with true, then refreshes all controls. If the
    * Flanger keeps the value passed, setSelected in updateData finds the box already in that
    * state. It then raises no further item event, so the two methods do not call each other in a
    * loop.
    */
   @Override
   public void itemStateChanged(java.awt.event.ItemEvent e) {

      // response to changing the checkboxes
      if (e.getSource() == enabledBox) {
         // enabledBox controls the Flanger's linked flag. What linking does to the left and right
         // values is decided inside setLinked, and updateData shows the result on every control.
         flanger.setLinked(enabledBox.isSelected(), true);
         updateData();
         return;
      }

      else if (e.getSource() == firstOptionBox) {
         // firstOptionBox sets the left replace flag; secondOptionBox, below, sets the right one.
         flanger.setLeftReplace(firstOptionBox.isSelected(), true);
         updateData();
         return;
      }
      else if (e.getSource() == secondOptionBox) {
         flanger.setRightReplace(secondOptionBox.isSelected(), true);
         updateData();
         return;
      }

   }

   /*
    ** public void updateData()
    Updates the controls on the screen to match the data of the Flanger object.
    */
   public void updateData() {
      // Reads the Flanger's fields directly and writes them to every control; it is the only place
      // the panel copies values from the Flanger. The setValue calls here fire stateChanged, which
      // ignores any slider that lacks focus.
      enabledBox.setSelected(flanger.linked);
      // Delays
      delaySlider1.setValue((int)(flanger.leftDelay * 1000));
      // The delay slider and field both show (int)(delay * 1000), so 0.015 appears as position 15
      // and text 15. Any fraction of a millisecond is dropped by the cast.
      delayField1.setText(Integer.toString((int)(flanger.leftDelay * 1000)));
      delaySlider2.setValue((int)(flanger.rightDelay * 1000));
      delayField2.setText(Integer.toString((int)(flanger.rightDelay * 1000)));
      // Depths
      rateSlider1.setValue((int)(FilterDesigner.roundTo((flanger.leftDepth - 1) * 1000, 0)));
      // The field shows the depth rounded to three places, so a depth of 1.03 reads 1.03.
      rateField1.setText(Float.toString((float)FilterDesigner.roundTo(flanger.leftDepth, 3)));
      // The depth slider position rounds (depth - 1) * 1000 instead of truncating it. 1.03f - 1 is
      // about 0.02999997, whose thousands multiple a cast would cut to 29; rounding puts it on 30.
      rateSlider2.setValue((int)(FilterDesigner.roundTo((flanger.rightDepth - 1) * 1000, 0)));
      rateField2.setText(Float.toString((float)FilterDesigner.roundTo(flanger.rightDepth, 3)));
      // Rates
      feedbackSlider1.setValue((int)(flanger.leftRate * 100));
      // The rate slider uses (int)(rate * 100) and the field rounds to two places, so 1.5 gives
      // position 150 and text 1.5.
      feedbackField1.setText(Float.toString((float)FilterDesigner.roundTo(flanger.leftRate, 2)));
      feedbackSlider2.setValue((int)(flanger.rightRate * 100));
      feedbackField2.setText(Float.toString((float)FilterDesigner.roundTo(flanger.rightRate, 2)));
      // options
      firstOptionBox.setSelected(flanger.leftReplace);
      // The option boxes are set last. If a state changes here, itemStateChanged runs and calls
      // the replace setter with the value just read.
      secondOptionBox.setSelected(flanger.rightReplace);
   }


} // end of the Flanger panel class
