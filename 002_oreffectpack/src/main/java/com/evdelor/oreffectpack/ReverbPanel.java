/*
 * Builds a two-tab editor for a Reverb and fills every control from the reverb's current values.
 * The constructor creates the settings and parameter sub-panels, which get this panel and the
 * reverb, and puts them in a tab pane laid out with a GridBagLayout. It stores the reverb and
 * format, installs a focus policy and then calls updateData. updateData pushes three bands,
 * transition width, delay, level, mix and pan into the sub-panels' sliders, fields and labels. It
 * then calls the reverb's updateResponse and repaints.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectPanelInterface;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.sound.sampled.AudioFormat;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.LayoutFocusTraversalPolicy;

public class ReverbPanel extends JPanel implements EffectPanelInterface {
   public static final float[] bandFrequencies = new float[]{40.0F, 80.0F, 165.0F, 330.0F, 665.0F, 1340.0F, 2700.0F, 5430.0F, 11000.0F, 22000.0F};
   JTabbedPane tabs;
   ReverbSettingsPanel firstPanel;
   ReverbParamsPanel secondPanel;
   Reverb reverb;
   AudioFormat format;

   public ReverbPanel(Reverb reverb, AudioFormat format) {
      GridBagLayout layout = new GridBagLayout();
      GridBagConstraints constraints = new GridBagConstraints();
      this.setLayout(layout);
      // Both sub-panels are built before this.reverb is assigned, so they get the reverb as an
      // argument rather than through this panel.
      this.firstPanel = new ReverbSettingsPanel(this, reverb);
      this.secondPanel = new ReverbParamsPanel(this, reverb);
      this.tabs = new JTabbedPane();
      // Each tab title comes from the reverb's translator, looked up with a key built from the
      // packed longs.
      this.tabs.add(reverb.translator.lookupValue(new PackedStringDecoder(new long[]{8206377168756651517L, -5119996422430815554L}).toString()), this.firstPanel);
      this.tabs.add(reverb.translator.lookupValue(new PackedStringDecoder(new long[]{-945716549693699972L, 4350156036375992034L}).toString()), this.secondPanel);
      constraints.gridx = 0;
      constraints.gridy = 1;
      // Weights of 1 give this cell all the spare space. Fill stays at its default of none, so the
      // tab pane keeps its preferred size inside that cell.
      constraints.weightx = 1.0D;
      constraints.weighty = 1.0D;
      constraints.insets.right = 0;
      constraints.insets.bottom = 5;
      layout.setConstraints(this.tabs, constraints);
      this.add(this.tabs);
      // This must be assigned before updateData below, which reads this.reverb throughout.
      this.reverb = reverb;
      this.format = format;
      this.setFocusTraversalPolicy(new FocusPolicy(this));
      this.updateData();
   }

   public void updateData() {
      int i;
      // All loops here assume exactly three bands. Frequencies go to the slider truncated to int.
      // Gains are scaled by 10 so one decimal survives: gain 2.5 becomes 25. The text fields show
      // the full float.
      for(i = 0; i < 3; ++i) {
         this.secondPanel.freqSliders[i].setValue((int)this.reverb.getBandFrequency(i));
         this.secondPanel.freqFields[i].setText(Float.toString(this.reverb.getBandFrequency(i)));
         this.secondPanel.gainSliders[i].setValue((int)(this.reverb.getBandGain(i) * 10.0F));
         this.secondPanel.gainFields[i].setText(Float.toString(this.reverb.getBandGain(i)));
      }

      // The slider runs opposite to the transition width: a width of 50 gives 800 and 800 gives 50.
      this.secondPanel.mixSlider.setValue(850 - (int)this.reverb.transitionWidth);
      // The envelope ValuePanel's labels are cleared and then rebuilt from sorted copies of the
      // band data.
      ValuePanel bandPanel = this.secondPanel.envelopePanel;

      for(i = 0; i < 3; ++i) {
         bandPanel.labels[i].setText("");
      }

      float value;
      for(i = 0; i < 3; ++i) {
         // Gains go into values and frequencies into weights, reached through the value panel's
         // own reverbPanel reference.
         value = bandPanel.reverbPanel.reverb.getBandGain(i);
         bandPanel.values[i] = value;
         value = bandPanel.reverbPanel.reverb.getBandFrequency(i);
         bandPanel.weights[i] = value;
      }

      // Sort the bands by frequency, keeping each gain with its band
      boolean sorted = false;

      while(!sorted) {
         sorted = true;

         // A bubble sort over three entries; passes repeat until one makes no swap.
         for(i = 0; i < 2; ++i) {
            if (bandPanel.weights[i] > bandPanel.weights[i + 1]) {
               value = bandPanel.weights[i];
               bandPanel.weights[i] = bandPanel.weights[i + 1];
               bandPanel.weights[i + 1] = value;
               value = bandPanel.values[i];
               bandPanel.values[i] = bandPanel.values[i + 1];
               bandPanel.values[i + 1] = value;
               sorted = false;
            }
         }
      }

      // Each label shows the band's gain and the range between the midpoints to its neighbours
      for(i = 0; i < 3; ++i) {
         value = bandPanel.values[i];
         String text = Float.toString(value);
         text = text + (new PackedStringDecoder(new long[]{-7484149268189346762L, 3525419884697861373L})).toString();
         text = text + bandPanel.reverbPanel.reverb.translator.lookupValue(new PackedStringDecoder(new long[]{2865511062176059889L, 1068723195092884649L}).toString()) + " ";
         if (i == 0) {
            text = text + (new PackedStringDecoder(new long[]{5200668515568829761L, -5073236015798381255L})).toString();
         } else {
            // Sorted weights 200, 1000 and 5000 give band 1 a lower bound of 200 + 800/2 = 600 and
            // an upper bound of 1000 + 4000/2 = 3000, truncated to int.
            text = text + Integer.toString((int)(bandPanel.weights[i - 1] + (bandPanel.weights[i] - bandPanel.weights[i - 1]) / 2.0F));
         }

         text = text + (new PackedStringDecoder(new long[]{-4212477802564335292L, -1739423287697971552L})).toString();
         text = text + bandPanel.reverbPanel.reverb.translator.lookupValue(new PackedStringDecoder(new long[]{8167459025760584098L, 2138047691234483290L}).toString()) + " ";
         if (i == 2) {
            text = text + (new PackedStringDecoder(new long[]{1069613984602557216L, -4141878106036734901L})).toString();
         } else {
            text = text + Integer.toString((int)(bandPanel.weights[i] + (bandPanel.weights[i + 1] - bandPanel.weights[i]) / 2.0F));
         }

         text = text + (new PackedStringDecoder(new long[]{8680113405439282100L, 365218141860648041L})).toString();
         bandPanel.labels[i].setText(text);
      }

      this.secondPanel.graphPanel.repaint();
      // Delay and pan are shown as truncated integers. Level and mix are scaled by 100, so a mix
      // of 0.5 shows as 50.
      this.firstPanel.delaySlider.setValue((int)this.reverb.delay);
      this.firstPanel.delayField.setText(Integer.toString((int)this.reverb.delay));
      this.firstPanel.levelSlider.setValue((int)(this.reverb.level * 100.0F));
      this.firstPanel.levelField.setText(Integer.toString((int)(this.reverb.level * 100.0F)));
      this.firstPanel.mixSlider.setValue((int)(this.reverb.mix * 100.0F));
      this.firstPanel.mixField.setText(Integer.toString((int)(this.reverb.mix * 100.0F)));
      this.firstPanel.panSlider.setValue((int)this.reverb.pan);
      this.firstPanel.panField.setText(Integer.toString((int)this.reverb.pan));
      // The response update runs before the settings tab's reverbPanel is repainted.
      this.reverb.updateResponse();
      this.firstPanel.reverbPanel.repaint();
   }

   private static class FocusPolicy extends LayoutFocusTraversalPolicy {
      final ReverbPanel panel;

      private FocusPolicy(ReverbPanel panel) {
         this.panel = panel;
      }

      /**
       * Returns the tab pane whatever container is passed.
       */
      public Component getDefaultComponent(Container container) {
         return this.panel.tabs;
      }
   }
}
