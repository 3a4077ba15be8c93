/*
 * Shows a ParametricEqualizer's enabled bands as a vertical column of five text labels, with a
 * filler panel below that takes any leftover height. updateData clears every label, compacts the
 * gains and frequencies of the enabled bands into the front of two parallel arrays, sorts them by
 * frequency and writes one line per enabled band. Those arrays are scratch space that is refilled
 * on each call.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectFont;
import com.evdelor.oreffect.EffectSkin;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

final class EqualizerLabelPanel extends JPanel {
   /**
    * Five labels, one per grid row from 0 to 4; rows past the number of enabled bands stay empty.
    */
   JLabel[] labels;
  final ParametricEqualizerPanel panel;
   /**
    * Only the first count slots are meaningful after updateData, and those two arrays are kept
    * index-aligned.
    */
   float[] bandGains;
   float[] bandPeaks;
   /**
    * Indexed by band number, not by sorted position.
    */
   boolean[] bandActive;

   public EqualizerLabelPanel(ParametricEqualizerPanel panel, ParametricEqualizer equalizer) {
      this.panel = panel;
      ParametricEqualizer equalizer1 = equalizer;
      this.setToolTipText(equalizer.localizer.lookupValue(new PackedStringDecoder(new long[]{338299453232774099L, 1514595292725536471L, -1877785139757590220L, 4196830612205766255L}).toString()));
      // Under the dark skin the border is brighter than the background; otherwise it is darker.
      if (EffectSkin.DARK) {
         this.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, this.getBackground().brighter()));
      } else {
         this.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, this.getBackground().darker()));
      }

      GridBagLayout gridbaglayout = new GridBagLayout();
      GridBagConstraints constraints = new GridBagConstraints();
      this.setLayout(gridbaglayout);
      this.labels = new JLabel[5];
      for(int i1 = 0; i1 < 5; ++i1) {
         this.labels[i1] = new JLabel("");
         this.labels[i1].setFont(EffectFont.MEDIUMFONT);
         constraints.gridx = 0;
         constraints.gridy = i1;
         constraints.weightx = 1.0D;
         constraints.weighty = 0.0D;
         // 18 is GridBagConstraints.NORTHWEST and fill 1 is BOTH; the constraints object is
         // shared, so insets.left = 5 carries over to every row.
         constraints.anchor = 18;
         constraints.fill = 1;
         constraints.insets.left = 5;
         gridbaglayout.setConstraints(this.labels[i1], constraints);
         this.add(this.labels[i1]);
      }

      JPanel panel1 = new JPanel();
      constraints.gridy = 5;
      constraints.weighty = 1.0D;
      // Fill 3 is VERTICAL; with weighty 1 this empty panel absorbs extra height, which keeps the
      // labels packed at the top.
      constraints.fill = 3;
      gridbaglayout.setConstraints(panel1, constraints);
      this.add(panel1);
      this.bandGains = new float[5];
      this.bandPeaks = new float[5];
      this.bandActive = new boolean[5];
   }

   /**
    * Shows one label per enabled band, sorted by frequency: the band's gain and the range between
    * the midpoints to its neighbours (the same text ReverbPanel builds for its bands).
    */
   void updateData(ParametricEqualizer equalizer) {
      int count = 0;
      for(int i = 0; i < 5; ++i) {
         this.labels[i].setText("");
         this.bandActive[i] = equalizer.isEnabled(i);
         if (this.bandActive[i]) {
            this.bandGains[count] = equalizer.getGain(i);
            this.bandPeaks[count] = equalizer.getFrequency(i);
            ++count;
         }
      }

      // A bubble sort by frequency that swaps gains in step, so each gain stays with its band. For
      // example, peaks [800, 200] become [200, 800].
      boolean sorted = false;
      while(!sorted) {
         sorted = true;
         for(int i = 0; i < count - 1; ++i) {
            if (this.bandPeaks[i] > this.bandPeaks[i + 1]) {
               float value = this.bandPeaks[i];
               this.bandPeaks[i] = this.bandPeaks[i + 1];
               this.bandPeaks[i + 1] = value;
               value = this.bandGains[i];
               this.bandGains[i] = this.bandGains[i + 1];
               this.bandGains[i + 1] = value;
               sorted = false;
            }
         }
      }

      for(int i = 0; i < count; ++i) {
         String text = Float.toString(this.bandGains[i]);
         text = text + (new PackedStringDecoder(new long[]{-7484149268189346762L, 3525419884697861373L})).toString();
         text = text + equalizer.localizer.lookupValue(new PackedStringDecoder(new long[]{2865511062176059889L, 1068723195092884649L}).toString()) + " ";
         // The lowest band gets a fixed text instead of a lower bound. Otherwise the bound is the
         // midpoint to the previous band, truncated to int: bands at 200 and 800 give 500.
         if (i == 0) {
            text = text + (new PackedStringDecoder(new long[]{5200668515568829761L, -5073236015798381255L})).toString();
         } else {
            text = text + Integer.toString((int)(this.bandPeaks[i - 1] + (this.bandPeaks[i] - this.bandPeaks[i - 1]) / 2.0F));
         }

         text = text + (new PackedStringDecoder(new long[]{-4212477802564335292L, -1739423287697971552L})).toString();
         text = text + equalizer.localizer.lookupValue(new PackedStringDecoder(new long[]{8167459025760584098L, 2138047691234483290L}).toString()) + " ";
         // The highest band gets a fixed text instead of an upper bound.
         if (i == count - 1) {
            text = text + (new PackedStringDecoder(new long[]{1069613984602557216L, -4141878106036734901L})).toString();
         } else {
            text = text + Integer.toString((int)(this.bandPeaks[i] + (this.bandPeaks[i + 1] - this.bandPeaks[i]) / 2.0F));
         }

         text = text + (new PackedStringDecoder(new long[]{8680113405439282100L, 365218141860648041L})).toString();
         this.labels[i].setText(text);
      }
   }
}
