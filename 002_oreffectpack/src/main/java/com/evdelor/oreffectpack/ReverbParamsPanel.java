/*
 * Builds the Swing editor for a reverb's parameters: three bands, each with a frequency field and
 * slider and a gain field and slider, plus a mix slider, arranged around a response graph and a
 * value panel. The panel listens to its own controls. Slider moves write into reverbPanel.reverb
 * at once through stateChanged. Text fields are committed on Enter through actionPerformed, or
 * when they lose focus through focusLost, which checks the range and shows an error dialog. Each
 * accepted edit ends with reverbPanel.updateData(), and frequency and mix edits also call
 * recalculate() first.
 */
package com.evdelor.oreffectpack;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Registered as the action, focus and change listener of its own controls, so each handler first
 * has to work out which control fired by comparing the event source against the fields.
 */
final class ReverbParamsPanel extends JPanel implements ActionListener, FocusListener, ItemListener, ChangeListener {
   /**
    * Mix control, where a slider value v becomes a transition width of 850 - v.
    */
   JSlider mixSlider;
   ReverbResponsePanel graphPanel;
   ValuePanel envelopePanel;
   /**
    * The four arrays run in parallel: index i in each is the same band, and that index is passed
    * to setBandFrequency and setBandGain.
    */
   JTextField[] freqFields;
   JSlider[] freqSliders;
   JTextField[] gainFields;
   JSlider[] gainSliders;
   /**
    * Shared owner whose reverb every handler edits and whose updateData() every accepted edit
    * calls.
    */
   private ReverbPanel reverbPanel;

   /**
    * Lays the panel out as a two-by-two grid: the graph at top left, the frequency rows below it,
    * the gain columns at top right, and the value panel with the mix slider at bottom right.
    */
   public ReverbParamsPanel(ReverbPanel panel, Reverb reverb) {
      this.reverbPanel = panel;
      GridBagLayout layout = new GridBagLayout();
      GridBagConstraints constraints = new GridBagConstraints();
      this.setLayout(layout);
      this.graphPanel = new ReverbResponsePanel(panel, reverb);
      constraints.gridx = 0;
      constraints.gridy = 0;
      constraints.weightx = 1.0D;
      constraints.weighty = 1.0D;
      constraints.insets.top = 5;
      constraints.insets.left = 5;
      // Anchor 18 is NORTHWEST and fill 1 is BOTH. With both weights at 1, the graph takes all the
      // spare width and height.
      constraints.anchor = 18;
      constraints.fill = 1;
      layout.setConstraints(this.graphPanel, constraints);
      this.add(this.graphPanel);
      JPanel freqPanel = new JPanel();
      GridBagLayout freqLayout = new GridBagLayout();
      GridBagConstraints freqConstraints = new GridBagConstraints();
      freqPanel.setLayout(freqLayout);
      this.freqFields = new JTextField[3];
      this.freqSliders = new JSlider[3];
      this.gainFields = new JTextField[3];
      this.gainSliders = new JSlider[3];
      // Keys are slider values in Hz, so each label sits at that frequency on the slider.
      Hashtable freqLabels;
      (freqLabels = new Hashtable()).put(20, new SmallLabel("20 Hz"));
      freqLabels.put(5000, new SmallLabel("5 kHz"));
      freqLabels.put(10000, new SmallLabel("10 kHz"));
      freqLabels.put(15000, new SmallLabel("15 kHz"));
      freqLabels.put(20000, new SmallLabel("20 kHz"));
      Hashtable blankLabels;
      (blankLabels = new Hashtable()).put(0, new SmallLabel("         "));
      blankLabels.put(5000, new SmallLabel("          "));
      blankLabels.put(10000, new SmallLabel("           "));
      blankLabels.put(15000, new SmallLabel("           "));
      blankLabels.put(20000, new SmallLabel("           "));

      // Each pass adds one band row, with the text field in column 0 at zero weight and the slider
      // in column 1 taking the spare width.
      for(int i = 0; i < 3; ++i) {
         this.freqFields[i] = new JTextField(5);
         this.freqFields[i].addActionListener(this);
         this.freqFields[i].addFocusListener(this);
         this.freqFields[i].setToolTipText(reverb.translator.lookupValue((new PackedStringDecoder(new long[]{6833735390384095663L, -7597425692148492967L, 5602971149465726011L, 662699810737003010L, 3941744227475514775L})).toString()));
         freqConstraints.gridx = 0;
         freqConstraints.weightx = 0.0D;
         freqConstraints.insets.left = 5;
         // The top inset is never reset to 0, so rows 1 and 2 both get a 5-pixel gap above them
         // while row 0 gets none.
         if (i > 0) {
            freqConstraints.insets.top = 5;
         }

         freqConstraints.anchor = 18;
         freqConstraints.fill = 2;
         freqLayout.setConstraints(this.freqFields[i], freqConstraints);
         freqPanel.add(this.freqFields[i]);
         // Orientation 0 is horizontal, with a range of 20 to 20000 Hz and a start value of 60.
         this.freqSliders[i] = new JSlider(0, 20, 20000, 60);
         this.freqSliders[i].setMajorTickSpacing(5000);
         this.freqSliders[i].setMinorTickSpacing(1000);
         // Only the bottom slider gets readable frequency labels, which serve as the scale for all
         // three rows.
         if (i == 2) {
            this.freqSliders[2].setLabelTable(freqLabels);
         } else {
            this.freqSliders[i].setLabelTable(blankLabels);
         }

         this.freqSliders[i].addChangeListener(this);
         this.freqSliders[i].addFocusListener(this);
         this.freqSliders[i].setToolTipText(reverb.translator.lookupValue((new PackedStringDecoder(new long[]{6833735390384095663L, -7597425692148492967L, 5602971149465726011L, 662699810737003010L, 3941744227475514775L})).toString()));
         this.freqSliders[i].setPaintLabels(true);
         freqConstraints.gridx = 1;
         freqConstraints.weightx = 1.0D;
         freqLayout.setConstraints(this.freqSliders[i], freqConstraints);
         freqPanel.add(this.freqSliders[i]);
      }

      // Tick marks are drawn only on the bottom slider, matching its labels.
      this.freqSliders[2].setPaintTicks(true);
      this.freqSliders[2].setPaintLabels(true);
      // The frequency block goes under the graph with vertical weight 0, so the graph keeps all
      // the extra height.
      constraints.gridy = 1;
      constraints.weighty = 0.0D;
      constraints.insets.top = 5;
      constraints.insets.bottom = 5;
      layout.setConstraints(freqPanel, constraints);
      this.add(freqPanel);
      JPanel gainPanel = new JPanel();
      GridBagLayout gainLayout = new GridBagLayout();
      GridBagConstraints gainConstraints = new GridBagConstraints();
      gainPanel.setLayout(gainLayout);
      Hashtable gainLabels;
      (gainLabels = new Hashtable()).put(-200, new SmallLabel("-20 dB"));
      gainLabels.put(-100, new SmallLabel("-10 dB"));
      gainLabels.put(0, new SmallLabel("0 dB"));
      gainLabels.put(100, new SmallLabel("10 dB"));
      gainLabels.put(200, new SmallLabel("20 dB"));

      for(int i = 0; i < 3; ++i) {
         this.gainFields[i] = new JTextField(5);
         this.gainFields[i].addActionListener(this);
         this.gainFields[i].addFocusListener(this);
         this.gainFields[i].setToolTipText(reverb.translator.lookupValue((new PackedStringDecoder(new long[]{-4709841158968252721L, -7661130978586921771L, -6175780443656354595L, 6212977173658965442L, 5639119596912434703L})).toString()));
         // Each band gets its own column, with the field in row 0 and the slider below it in row
         // 1.
         gainConstraints.gridx = i;
         gainConstraints.gridy = 0;
         gainConstraints.weightx = 1.0D;
         gainConstraints.weighty = 0.0D;
         gainConstraints.anchor = 18;
         gainConstraints.fill = 2;
         gainConstraints.insets.top = 0;
         // The left inset stays 5 after band 0, which spaces out the second and third columns
         // only.
         if (i > 0) {
            gainConstraints.insets.left = 5;
         }

         gainLayout.setConstraints(this.gainFields[i], gainConstraints);
         gainPanel.add(this.gainFields[i]);
         // gain sliders work in tenths of a dB
         this.gainSliders[i] = new JSlider(1, -200, 200, 0);
         this.gainSliders[i].setMajorTickSpacing(100);
         this.gainSliders[i].setMinorTickSpacing(20);
         this.gainSliders[i].setLabelTable(gainLabels);
         this.gainSliders[i].addChangeListener(this);
         this.gainSliders[i].addFocusListener(this);
         this.gainSliders[i].setToolTipText(reverb.translator.lookupValue((new PackedStringDecoder(new long[]{-4709841158968252721L, -7661130978586921771L, -6175780443656354595L, 6212977173658965442L, 5639119596912434703L})).toString()));
         // Fill 3 is VERTICAL and the vertical weight is 1, so the sliders stretch to the panel's
         // height while the fields above them keep their natural height.
         gainConstraints.gridy = 1;
         gainConstraints.weighty = 1.0D;
         gainConstraints.fill = 3;
         gainConstraints.insets.top = 5;
         gainLayout.setConstraints(this.gainSliders[i], gainConstraints);
         gainPanel.add(this.gainSliders[i]);
      }

      this.gainSliders[2].setPaintTicks(true);
      this.gainSliders[2].setPaintLabels(true);
      // The gain block sits right of the graph with horizontal weight 0, so it keeps its preferred
      // width and the graph absorbs any widening.
      constraints.gridx = 1;
      constraints.gridy = 0;
      constraints.weightx = 0.0D;
      constraints.weighty = 1.0D;
      constraints.insets.left = 5;
      constraints.insets.top = 5;
      constraints.insets.right = 5;
      constraints.insets.bottom = 0;
      layout.setConstraints(gainPanel, constraints);
      this.add(gainPanel);
      JPanel lowerPanel = new JPanel();
      GridBagLayout lowerLayout = new GridBagLayout();
      GridBagConstraints lowerConstraints = new GridBagConstraints();
      lowerPanel.setLayout(lowerLayout);
      // Fills the top of the lower panel and takes its spare space, with the mix row beneath it at
      // vertical weight 0.
      this.envelopePanel = new ValuePanel(panel, reverb);
      lowerConstraints.gridx = 0;
      lowerConstraints.gridy = 0;
      lowerConstraints.weightx = 1.0D;
      lowerConstraints.weighty = 1.0D;
      lowerConstraints.anchor = 18;
      lowerConstraints.fill = 1;
      lowerLayout.setConstraints(this.envelopePanel, lowerConstraints);
      lowerPanel.add(this.envelopePanel);
      JPanel mixPanel = new JPanel();
      GridBagLayout mixLayout = new GridBagLayout();
      GridBagConstraints mixConstraints = new GridBagConstraints();
      mixPanel.setLayout(mixLayout);
      JLabel mixLabel = new JLabel(reverb.translator.lookupValue((new PackedStringDecoder(new long[]{6630997726784043785L, -6069841992756878616L, -4199594153920675713L})).toString()) + ":");
      mixConstraints.gridx = 0;
      mixConstraints.gridy = 0;
      mixConstraints.weightx = 0.0D;
      mixConstraints.weighty = 1.0D;
      mixConstraints.anchor = 18;
      mixConstraints.fill = 1;
      mixLayout.setConstraints(mixLabel, mixConstraints);
      mixPanel.add(mixLabel);
      Hashtable mixLabels;
      (mixLabels = new Hashtable()).put(50, new SmallLabel("  Min   "));
      mixLabels.put(800, new SmallLabel("  Max   "));
      // The start value of 425 maps to a width of 850 - 425 = 425, the middle of the 50 to 800
      // range.
      this.mixSlider = new JSlider(0, 50, 800, 425);
      this.mixSlider.setMajorTickSpacing(50);
      this.mixSlider.setMinorTickSpacing(25);
      this.mixSlider.setPaintTicks(true);
      this.mixSlider.setPaintLabels(true);
      this.mixSlider.setLabelTable(mixLabels);
      this.mixSlider.setToolTipText(reverb.translator.lookupValue((new PackedStringDecoder(new long[]{-8137726564088673720L, 4143346072877988779L, 4935006391202885330L, 1791350376879245912L, -6707242971905847891L, 8460968335091209820L})).toString()));
      this.mixSlider.addChangeListener(this);
      this.mixSlider.addFocusListener(this);
      mixConstraints.gridx = 1;
      mixConstraints.weightx = 1.0D;
      mixLayout.setConstraints(this.mixSlider, mixConstraints);
      mixPanel.add(this.mixSlider);
      lowerConstraints.gridy = 1;
      lowerConstraints.weighty = 0.0D;
      lowerLayout.setConstraints(mixPanel, lowerConstraints);
      lowerPanel.add(mixPanel);
      // gridx is still 1 and the left inset is still 5 from the gain block, so the lower panel
      // lands at column 1, row 1.
      constraints.gridy = 1;
      constraints.weighty = 0.0D;
      constraints.insets.top = 5;
      constraints.insets.right = 5;
      constraints.insets.bottom = 5;
      layout.setConstraints(lowerPanel, constraints);
      this.add(lowerPanel);
   }

   /**
    * Handles Enter in a gain or frequency field. It scans the bands until one field matches the
    * source, then either commits the value or hands focus to the matching slider.
    */
   public final void actionPerformed(ActionEvent event) {
      int i = 0;

      while(true) {
         if (i < 3) {
            if (event.getSource() == this.gainFields[i]) {
               float value;
               try {
                  // Bounds are inclusive, so 20 and -20 are accepted while 20.5 is not.
                  if ((value = Float.parseFloat(this.gainFields[i].getText()))  < -20.0F || (double)value > 20.0D) {
                     // Moving focus away makes the field lose focus, so focusLost runs on it and
                     // reports the bad value in a dialog.
                     this.gainSliders[i].grabFocus();
                     break;
                  }

                  // Enter passes false as the last argument, while the focus-loss path passes true
                  // for the same edit.
                  this.reverbPanel.reverb.setBandGain(value, i, false);
               } catch (NumberFormatException ex) {
                  this.gainSliders[i].grabFocus();
                  break;
               }

               this.reverbPanel.updateData();
               break;
            }

            // The same flow as the gain branch, with bounds of 20 to 20000 Hz.
            if (event.getSource() == this.freqFields[i]) {
               float value;
               try {
                  if ((value = Float.parseFloat(this.freqFields[i].getText()))   < 20.0F || (double)value > 20000.0D) {
                     this.freqSliders[i].grabFocus();
                     break;
                  }

                  this.reverbPanel.reverb.setBandFrequency(value, i, false);
               } catch (NumberFormatException ex) {
                  this.freqSliders[i].grabFocus();
                  break;
               }

               this.reverbPanel.updateData();
               break;
            }

            ++i;
            continue;
         }

         return;
      }
   }

   public final void focusGained(FocusEvent event) {
   }

   /**
    * Commits the control that just lost focus. Bad field input shows an error dialog, takes the
    * focus back to the field, refreshes through updateData and returns without setting the value.
    */
   public final void focusLost(FocusEvent event) {
      if (event.getSource() == this.mixSlider) {
         // the slider runs inverted: its left end gives the largest value
         this.reverbPanel.reverb.setTransitionWidth(850.0F - (float)this.mixSlider.getValue(), false);
         this.reverbPanel.reverb.recalculate();
         this.reverbPanel.updateData();
      } else {
         for(int i = 0; i < 3; ++i) {
            if (event.getSource() == this.gainFields[i]) {
               try {
                  float value;
                  if ((value = Float.parseFloat(this.gainFields[i].getText()))  < -20.0F || (double)value > 20.0D) {
                     // Message type 0 is ERROR_MESSAGE. The text is two looked-up phrases around
                     // the bounds, which Java's float formatting shows as -20.0 and 20.0.
                     JOptionPane.showMessageDialog(this, this.reverbPanel.reverb.translator.lookupValue((new PackedStringDecoder(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L})).toString()) + " " + -20.0F + " " + this.reverbPanel.reverb.translator.lookupValue((new PackedStringDecoder(new long[]{6843002327063790989L, 2536880651470991020L})).toString()) + " " + 20.0F, this.reverbPanel.reverb.translator.lookupValue((new PackedStringDecoder(new long[]{-832321977300731423L, -5151116108266720965L})).toString()), 0);
                     this.gainFields[i].grabFocus();
                     this.reverbPanel.updateData();
                     return;
                  }

                  // A committed gain also clears presetActive, so the edit is no longer marked as
                  // coming from a preset.
                  this.reverbPanel.reverb.setBandGain(value, i, true);
                  this.reverbPanel.reverb.presetActive = false;
               } catch (NumberFormatException ex) {
                  // Shown for text that Float.parseFloat rejects, such as an empty field or "abc".
                  JOptionPane.showMessageDialog(this, this.reverbPanel.reverb.translator.lookupValue((new PackedStringDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L})).toString()), this.reverbPanel.reverb.translator.lookupValue((new PackedStringDecoder(new long[]{-832321977300731423L, -5151116108266720965L})).toString()), 0);
                  this.gainFields[i].grabFocus();
                  this.reverbPanel.updateData();
                  return;
               }

               this.reverbPanel.updateData();
               return;
            }

            if (event.getSource() == this.freqFields[i]) {
               try {
                  float value;
                  if ((value = Float.parseFloat(this.freqFields[i].getText()))   < 20.0F || (double)value > 20000.0D) {
                     JOptionPane.showMessageDialog(this, this.reverbPanel.reverb.translator.lookupValue((new PackedStringDecoder(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L})).toString()) + " " + 20.0F + " " + this.reverbPanel.reverb.translator.lookupValue((new PackedStringDecoder(new long[]{6843002327063790989L, 2536880651470991020L})).toString()) + " " + 20000.0F, this.reverbPanel.reverb.translator.lookupValue((new PackedStringDecoder(new long[]{-832321977300731423L, -5151116108266720965L})).toString()), 0);
                     this.freqFields[i].grabFocus();
                     this.reverbPanel.updateData();
                     return;
                  }

                  // A frequency edit is followed by recalculate() rather than by clearing
                  // presetActive, unlike the gain branch above.
                  this.reverbPanel.reverb.setBandFrequency(value, i, true);
                  this.reverbPanel.reverb.recalculate();
               } catch (NumberFormatException ex) {
                  JOptionPane.showMessageDialog(this, this.reverbPanel.reverb.translator.lookupValue((new PackedStringDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L})).toString()), this.reverbPanel.reverb.translator.lookupValue((new PackedStringDecoder(new long[]{-832321977300731423L, -5151116108266720965L})).toString()), 0);
                  this.freqFields[i].grabFocus();
                  this.reverbPanel.updateData();
                  return;
               }

               this.reverbPanel.updateData();
               return;
            }

            // When a slider loses focus, its current value is written again with the flag set to
            // true. This path skips updateData, because the slider's stateChanged events have
            // already refreshed the view.
            if (event.getSource() == this.freqSliders[i]) {
               this.reverbPanel.reverb.setBandFrequency(this.freqSliders[i].getValue(), i, true);
               this.reverbPanel.reverb.presetActive = false;
               return;
            }

            if (event.getSource() == this.gainSliders[i]) {
               // Dividing by 10 turns slider units into dB, so -35 becomes -3.5.
               this.reverbPanel.reverb.setBandGain((float)this.gainSliders[i].getValue() / 10.0F, i, true);
               this.reverbPanel.reverb.presetActive = false;
               return;
            }
         }

      }
   }

   /**
    * No item-selecting control is registered with this panel, so this handler has nothing to do.
    */
   public final void itemStateChanged(ItemEvent event) {
   }

   /**
    * Runs on every slider movement, including each step of a drag, and applies the value straight
    * away with the flag set to false.
    */
   public final void stateChanged(ChangeEvent event) {
      if (event.getSource() == this.mixSlider) {
         this.reverbPanel.reverb.setTransitionWidth(850.0F - (float)this.mixSlider.getValue(), false);
         this.reverbPanel.reverb.recalculate();
         this.reverbPanel.updateData();
      } else {
         for(int i = 0; i < 3; ++i) {
            if (event.getSource() == this.gainSliders[i]) {
               // Example: a slider value of 120 sets a band gain of 12.0 dB and clears
               // presetActive before the refresh.
               this.reverbPanel.reverb.setBandGain((float)this.gainSliders[i].getValue() / 10.0F, i, false);
               this.reverbPanel.reverb.presetActive = false;
               this.reverbPanel.updateData();
               return;
            }

            if (event.getSource() == this.freqSliders[i]) {
               // The integer slider value is the frequency in Hz. recalculate() must run before
               // updateData so that the refreshed display reflects the new band.
               this.reverbPanel.reverb.setBandFrequency(this.freqSliders[i].getValue(), i, false);
               this.reverbPanel.reverb.recalculate();
               this.reverbPanel.updateData();
               return;
            }
         }

      }
   }
}
