/*
 * Builds a Swing editor for a three-band compressor: band tabs 0 to 2 each hold a
 * CompressorSettingsPanel, and tab 3 holds a CrossoverPanel. updateData copies the settings held
 * by the shared Compressor into each band's sliders, fields and toggles, and also into the
 * crossover controls; the constructor calls it once the tabs exist. The tab change listener keeps
 * selectedBand in step with the chosen tab. The nested FocusPolicy reads that index and the tab
 * selection to move keyboard focus through a fixed per-tab order that starts and ends at the tab
 * strip.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectPanelInterface;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;

import javax.sound.sampled.AudioFormat;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class CompressorPanel extends JPanel implements EffectPanelInterface, ChangeListener {
    /**
     * Index of the tab last seen by stateChanged or refreshed by FocusPolicy; it holds 3 while the
     * crossover tab is shown, so it is only used to index bands after checking that the selected
     * tab is below 3.
     */
    int selectedBand;
    JTabbedPane tabs;
    CompressorSettingsPanel[] bands;
    CrossoverPanel master;
    Compressor compressor;

    public CompressorPanel(Compressor compressor, AudioFormat format) {
        this.compressor = compressor;
        // The band count of three is hard-coded here, in the updateData loop and in FocusPolicy,
        // which treats any tab index of 3 or more as the crossover tab.
        bands = new CompressorSettingsPanel[3];
        bands[0] = new CompressorSettingsPanel(this, 0, compressor);
        bands[1] = new CompressorSettingsPanel(this, 1, compressor);
        bands[2] = new CompressorSettingsPanel(this, 2, compressor);
        master = new CrossoverPanel(this);
        tabs = new JTabbedPane();
        // Tab titles are decoded from packed long arrays; the order of these add calls puts band i
        // at tab index i, which stateChanged and FocusPolicy rely on.
        tabs.add(new PackedStringDecoder(new long[]{
                5065456756107856253L,
                -5270651634810611867L
        }).toString(), bands[0]);
        tabs.add(new PackedStringDecoder(new long[]{
                -1926661749971758437L,
                7113891076104803489L,
                3373094300035536732L
        }).toString(), bands[1]);
        tabs.add(new PackedStringDecoder(new long[]{
                -5975610787546747220L,
                3143751186891010297L
        }).toString(), bands[2]);
        // Only the crossover tab title is passed through the compressor's translator before use.
        tabs.add(compressor.translator.lookupValue(new PackedStringDecoder(new long[]{
                -8373591416633947368L,
                -4654550990039905491L
        }).toString()), master);
        // The listener is registered after all four tabs are added, so selectedBand is set
        // explicitly just below rather than by events fired while tabs are added.
        tabs.addChangeListener(this);
        add(tabs);
        // Matches the first tab, which JTabbedPane selects when the first tab is added.
        selectedBand = 0;

        // Replaces container-order traversal with the hand-built per-tab order defined in
        // FocusPolicy.
        setFocusTraversalPolicy(new FocusPolicy(this));

        // Loads the controls from the compressor's current state instead of leaving the panel
        // defaults showing.
        updateData();
    }

    //** ChangeListener
    public void stateChanged(ChangeEvent event) {
        // Only events from this tab pane count; choosing the crossover tab stores 3.
        if (event.getSource() == tabs)
            selectedBand = tabs.getSelectedIndex();
    }

    //** Public Methods
    public void updateData() {

        // For each band, the loop chooses a curve point, sets which controls may be edited, then
        // loads every control from the compressor for that band and point.
        int i;
        float ratioNum, ratioDen;

        // Set graphs, dials, and checkboxes
        for (i = 0; i < 3; i++) {

            // Picks the first enabled point of band i as the panel's selected point; if no point
            // is enabled, selectedPoint keeps its earlier value.
            for (int j = 0; j < compressor.getPointCount(i); j++) {
                if (!compressor.getPointEnabled(i, j)) continue;

                bands[i].selectedPoint = j;
                // Threshold editing is off for the first and last point, and ratio editing only
                // for the first; with four points, point 0 locks both, point 3 locks threshold
                // only, and points 1 and 2 unlock both.
                if (j == 0 || j == compressor.getPointCount(i) - 1) {
                    bands[i].thresholdField.setEnabled(false);
                    bands[i].thresholdSlider.setEnabled(false);
                } else {
                    bands[i].thresholdField.setEnabled(true);
                    bands[i].thresholdSlider.setEnabled(true);
                }
                if (j == 0) {
                    bands[i].ratioSlider.setEnabled(false);
                } else {
                    bands[i].ratioSlider.setEnabled(true);
                }
                break;
            }

            // The same two global flags are written into every band's checkboxes.
            bands[i].linkChannelsBox.setSelected(compressor.linked);
            bands[i].sideChainBox.setSelected(compressor.mono);

            ratioNum = compressor.getRatioNum(i, bands[i].selectedPoint);
            ratioDen = compressor.getRatioDen(i, bands[i].selectedPoint);
            // The ratio slider puts both ratio shapes on one scale centred at 90: 1:1 gives 90, an
            // expander 1:den gives 100 minus den×10 so 1:2 gives 80, and a compressor num:1 gives
            // 80 plus num×10 so 4:1 gives 120; both formulas give 90 at a value of 1.
            if (ratioNum == 1 && ratioDen == 1) {
                bands[i].ratioSlider.setValue(90);
                bands[i].ratioField.setText("1.0:1.0");
                bands[i].ratioLabel.setText("");
            } else if (compressor.getRatioDen(i, bands[i].selectedPoint) > 1) { // Expander

                // This branch is taken whenever the denominator exceeds 1, whatever the numerator
                // is; the label prefix is a decoded string passed through the translator.
                bands[i].ratioSlider.setValue(100 - (int) ( ratioDen * 10 ));
                bands[i].ratioField.setText("1.0:" + FilterDesigner.roundTo(ratioDen, 1));
                bands[i].ratioLabel.setText(compressor.translator.lookupValue(new PackedStringDecoder(new long[]{
                        2481984352215787335L,
                        3737046862768121357L
                }).toString()) + ":");

            } else { // Compressor
                // Reached when the denominator is 1 or less and the ratio is not exactly 1:1.
                bands[i].ratioSlider.setValue(80 + (int) (ratioNum * 10));
                bands[i].ratioField.setText(FilterDesigner.roundTo(ratioNum, 1) + ":1.0");
                bands[i].ratioLabel.setText(compressor.translator.lookupValue(new PackedStringDecoder(new long[]{
                        -3827010707136928428L,
                        4957176964737811738L
                }).toString()) + ":");
            }

            // The threshold slider works in tenths, so -20.0 becomes -200; the field shows the
            // threshold rounded to one decimal.
            bands[i].thresholdSlider.setValue((int) (compressor.getThreshold(i, bands[i].selectedPoint) * 10));
            bands[i].thresholdField.setText(Float.toString((float) FilterDesigner.roundTo(compressor.getThreshold(i, bands[i].selectedPoint), 1)));
            // Attack is stored on the slider in tenths of a millisecond (5.0 ms gives 50), release
            // in whole milliseconds truncated by the int cast, and mix as a percentage (0.75 gives
            // 75).
            bands[i].attackSlider.setValue((int) (compressor.getAttackMs(i) * 10));
            bands[i].attackField.setText(Float.toString(compressor.getAttackMs(i)));
            bands[i].releaseSlider.setValue((int) compressor.getReleaseMs(i));
            bands[i].releaseField.setText(Integer.toString((int) compressor.getReleaseMs(i)));
            bands[i].mixSlider.setValue((int) (compressor.getMix(i) * 100));
            // The knee slider and field are loaded from getLookaheadMs, truncated to whole
            // milliseconds.
            bands[i].kneeSlider.setValue((int) compressor.getLookaheadMs(i));
            bands[i].kneeField.setText(Integer.toString((int) compressor.getLookaheadMs(i)));
            // Input and output gains use tenths on the sliders and the full float in the text
            // fields.
            bands[i].inputGainSlider.setValue((int) (compressor.getInputGain(i) * 10));
            bands[i].inputGainField.setText(Float.toString(compressor.getInputGain(i)));
            bands[i].outputGainSlider.setValue((int) (compressor.getOutputGain(i) * 10));
            bands[i].outputGainField.setText(Float.toString(compressor.getOutputGain(i)));

            // A listen mode of 0 selects the first mode button; any other value selects the
            // second.
            if (compressor.getListenMode(i) == 0) {
                bands[i].firstModeButton.setSelected(true);
                bands[i].secondModeButton.setSelected(false);
        } else {
                bands[i].firstModeButton.setSelected(false);
                bands[i].secondModeButton.setSelected(true);
            }
            // The slider takes the RMS window truncated to whole milliseconds, while the field
            // shows the full float.
            bands[i].secondarySlider.setValue((int) compressor.getRmsWindowMs(i));
            bands[i].secondaryField.setText(Float.toString(compressor.getRmsWindowMs(i)));

            // The secondary controls are editable only when the listen mode is nonzero;
            // FocusPolicy checks this enabled state to skip them.
            if (compressor.getListenMode(i) == 0) {
                bands[i].secondaryField.setEnabled(false);
                bands[i].secondarySlider.setEnabled(false);
            } else {
                bands[i].secondaryField.setEnabled(true);
                bands[i].secondarySlider.setEnabled(true);
            }

            // Repaints so the curve reflects the point chosen above.
            bands[i].curveGraph.repaint();
            bands[i].channelSelector.updateLabels();

            // The crossover controls are set inside the band loop, so they are written once per
            // band with the same values.
            master.lowEnabledBox.setSelected(compressor.dualMode);
            master.highEnabledBox.setSelected(compressor.midSide);

            master.highFreqField.setText(Double.toString(FilterDesigner.roundTo(compressor.highFrequency, 1)));
            // The frequency sliders use a base-20 log scale, slider = 1000·log20(f/base): high
            // uses base 500, so 500 Hz gives 0 and 10000 Hz gives 1000; low uses base 300, so 300
            // Hz gives 0 and 6000 Hz gives 1000.
            master.highFreqSlider.setValue((int) (1000 * Math.log(compressor.highFrequency / 500f) / Math.log(20)));
            master.lowFreqField.setText(Double.toString(FilterDesigner.roundTo(compressor.lowFrequency, 1)));
            master.lowFreqSlider.setValue((int) (1000 * Math.log(compressor.lowFrequency / 300f) / Math.log(20)));

            master.updateTabTitles();
        }
    }

    /**
     * Focus cycles from the tab strip through the controls of the shown tab and back to the tab
     * strip; each step is found by comparing the current component against a fixed chain.
     */
    private static class FocusPolicy
       extends ContainerOrderFocusTraversalPolicy
    {
       private CompressorPanel panel;

       FocusPolicy(CompressorPanel panel)
       {
           this.panel = panel;
       }

       /**
        * Focus first lands on the tab strip, whichever tab is shown.
        */
       public Component getDefaultComponent(Container content)
       {
           return panel.tabs;
       }

       /**
        * The last stop depends on the shown tab: a band's side-chain box, or the crossover
        * high-frequency slider.
        */
       public Component getLastComponent(Container content)
       {
           if (panel.tabs.getSelectedIndex() < 3)
           {
               return panel.bands[panel.tabs.getSelectedIndex()].sideChainBox;
           }

           return panel.master.highFreqSlider;
       }

       public Component getFirstComponent(Container content)
       {
           return panel.tabs;
       }

       /**
        * Walks the same chain as getComponentAfter in reverse, so the two methods must be changed
        * together to keep Tab and Shift+Tab consistent.
        */
       public Component getComponentBefore(Container content, Component orig)
       {
           if (orig == panel.tabs)
           {
               if (panel.tabs.getSelectedIndex() < 3)
               {
                   return panel.bands[panel.selectedBand].sideChainBox;
               }

               return panel.master.highFreqSlider;
           }

           if (panel.tabs.getSelectedIndex() < 3)
           {
    		   // Refreshes selectedBand from the tab pane so the comparisons below use the band
    		   // that is actually shown.
    		   panel.selectedBand = panel.tabs.getSelectedIndex();

               if (orig == panel.bands[panel.selectedBand].sideChainBox)
               {
                   // Skips the link-channels box when it is disabled.
                   if (panel.bands[panel.selectedBand].linkChannelsBox.isEnabled())
                   {
                       return panel.bands[panel.selectedBand].linkChannelsBox;
                   }

                   return panel.bands[panel.selectedBand].resetButton;
               }
               if (orig == panel.bands[panel.selectedBand].linkChannelsBox)
               {
                   return panel.bands[panel.selectedBand].resetButton;
               }
               if (orig == panel.bands[panel.selectedBand].resetButton)
               {
                   return panel.bands[panel.selectedBand].insertButton;
               }
               if (orig == panel.bands[panel.selectedBand].insertButton)
               {
                   // Skips the secondary field and slider when updateData disabled them (listen
                   // mode 0).
                   if (panel.bands[panel.selectedBand].secondarySlider.isEnabled())
                   {
                       return panel.bands[panel.selectedBand].secondarySlider;
                   }

                   return panel.bands[panel.selectedBand].secondModeButton;
               }
               if (orig == panel.bands[panel.selectedBand].secondarySlider)
               {
                   return panel.bands[panel.selectedBand].secondaryField;
               }
               if (orig == panel.bands[panel.selectedBand].secondaryField)
               {
                   return panel.bands[panel.selectedBand].secondModeButton;
               }
               if (orig == panel.bands[panel.selectedBand].secondModeButton)
               {
                   return panel.bands[panel.selectedBand].firstModeButton;
               }
               if (orig == panel.bands[panel.selectedBand].firstModeButton)
               {
                   return panel.bands[panel.selectedBand].kneeSlider;
               }
               if (orig == panel.bands[panel.selectedBand].kneeSlider)
               {
                   return panel.bands[panel.selectedBand].kneeField;
               }
               if (orig == panel.bands[panel.selectedBand].kneeField)
               {
                   return panel.bands[panel.selectedBand].mixSlider;
               }
               if (orig == panel.bands[panel.selectedBand].mixSlider)
               {
                   return panel.bands[panel.selectedBand].releaseSlider;
               }
               if (orig == panel.bands[panel.selectedBand].releaseSlider)
               {
                   return panel.bands[panel.selectedBand].releaseField;
               }
               if (orig == panel.bands[panel.selectedBand].releaseField)
               {
                   return panel.bands[panel.selectedBand].attackSlider;
               }
               if (orig == panel.bands[panel.selectedBand].attackSlider)
               {
                   return panel.bands[panel.selectedBand].attackField;
               }
               if (orig == panel.bands[panel.selectedBand].attackField)
               {
                   // Skips both threshold controls when they are disabled for the first or last
                   // curve point; going backwards, the slider comes before the field.
                   if (panel.bands[panel.selectedBand].thresholdSlider.isEnabled())
                   {
                       return panel.bands[panel.selectedBand].thresholdSlider;
                   }
                   return panel.bands[panel.selectedBand].outputGainSlider;
               }
               if (orig == panel.bands[panel.selectedBand].thresholdSlider)
               {
                   return panel.bands[panel.selectedBand].thresholdField;
               }
               if (orig == panel.bands[panel.selectedBand].thresholdField)
               {
                   return panel.bands[panel.selectedBand].outputGainSlider;
               }
               if (orig == panel.bands[panel.selectedBand].outputGainSlider)
               {
                   return panel.bands[panel.selectedBand].outputGainField;
               }
               if (orig == panel.bands[panel.selectedBand].outputGainField)
               {
                   return panel.bands[panel.selectedBand].inputGainSlider;
               }
               if (orig == panel.bands[panel.selectedBand].inputGainSlider)
               {
                   return panel.bands[panel.selectedBand].inputGainField;
               }
               if (orig == panel.bands[panel.selectedBand].inputGainField)
               {
                   return panel.bands[panel.selectedBand].ratioSlider;
               }
               // The ratio slider is the first band control going forward, so stepping back from
               // it returns to the tab strip.
               if (orig == panel.bands[panel.selectedBand].ratioSlider)
               {
                   return panel.tabs;
               }
           }

           // The crossover chain is reached when the crossover tab is shown, or when a band tab's
           // chain matched nothing.
           if (orig == panel.master.highFreqSlider)
           {
               return panel.master.highFreqField;
           }
           if (orig == panel.master.highFreqField)
           {
               return panel.master.lowFreqSlider;
           }
           if (orig == panel.master.lowFreqSlider)
           {
               return panel.master.lowFreqField;
           }
           if (orig == panel.master.lowFreqField)
           {
               return panel.master.lowEnabledBox;
           }
           if (orig == panel.master.lowEnabledBox)
           {
               return panel.tabs;
           }

           // Any component not in a chain sends focus back to the tab strip.
           return panel.tabs;
       }

       /**
        * Forward band order: ratio, input gain, output gain, threshold, attack, release, mix,
        * knee, mode buttons, secondary, insert, reset, link channels, side chain, then the tab
        * strip.
        */
       public Component getComponentAfter(Container content, Component orig)
       {
           if (orig == panel.tabs)
           {
               // Leaving the tab strip enters a band at its ratio slider, or the crossover tab at
               // its low-enabled box.
               if (panel.tabs.getSelectedIndex() < 3)
               {
                   return panel.bands[panel.selectedBand].ratioSlider;
               }
               return panel.master.lowEnabledBox;
           }
           if (panel.tabs.getSelectedIndex() < 3)
           {
    		   // Same refresh as in getComponentBefore, so a tab switch is honoured even before
    		   // the next lookup.
    		   panel.selectedBand = panel.tabs.getSelectedIndex();
               if (orig == panel.bands[panel.selectedBand].ratioSlider)
               {
                   return panel.bands[panel.selectedBand].inputGainField;
               }
               if (orig == panel.bands[panel.selectedBand].inputGainField)
               {
                   return panel.bands[panel.selectedBand].inputGainSlider;
               }
               if (orig == panel.bands[panel.selectedBand].inputGainSlider)
               {
                   return panel.bands[panel.selectedBand].outputGainField;
               }
               if (orig == panel.bands[panel.selectedBand].outputGainField)
               {
                   return panel.bands[panel.selectedBand].outputGainSlider;
               }
               if (orig == panel.bands[panel.selectedBand].outputGainSlider)
               {
                   // Tests the field here, while the reverse path tests the slider; updateData
                   // always enables or disables the two together.
                   if (panel.bands[panel.selectedBand].thresholdField.isEnabled())
                   {
                       return panel.bands[panel.selectedBand].thresholdField;
                   }
                   return panel.bands[panel.selectedBand].attackField;
               }
               if (orig == panel.bands[panel.selectedBand].thresholdField)
               {
                   return panel.bands[panel.selectedBand].thresholdSlider;
               }
               if (orig == panel.bands[panel.selectedBand].thresholdSlider)
               {
                   return panel.bands[panel.selectedBand].attackField;
               }
               if (orig == panel.bands[panel.selectedBand].attackField)
               {
                   return panel.bands[panel.selectedBand].attackSlider;
               }
               if (orig == panel.bands[panel.selectedBand].attackSlider)
               {
                   return panel.bands[panel.selectedBand].releaseField;
               }
               if (orig == panel.bands[panel.selectedBand].releaseField)
               {
                   return panel.bands[panel.selectedBand].releaseSlider;
               }
               if (orig == panel.bands[panel.selectedBand].releaseSlider)
               {
                   return panel.bands[panel.selectedBand].mixSlider;
               }
               if (orig == panel.bands[panel.selectedBand].mixSlider)
               {
                   return panel.bands[panel.selectedBand].kneeField;
               }
               if (orig == panel.bands[panel.selectedBand].kneeField)
               {
                   return panel.bands[panel.selectedBand].kneeSlider;
               }
               if (orig == panel.bands[panel.selectedBand].kneeSlider)
               {
                   return panel.bands[panel.selectedBand].firstModeButton;
               }
               if (orig == panel.bands[panel.selectedBand].firstModeButton)
               {
                   return panel.bands[panel.selectedBand].secondModeButton;
               }
               if (orig == panel.bands[panel.selectedBand].secondModeButton)
               {
                   // Skips the secondary controls when the listen mode is 0 and goes straight to
                   // the insert button.
                   if (panel.bands[panel.selectedBand].secondaryField.isEnabled())
                   {
                       return panel.bands[panel.selectedBand].secondaryField;
                   }
                   return panel.bands[panel.selectedBand].insertButton;
               }
               if (orig == panel.bands[panel.selectedBand].secondaryField)
               {
                   return panel.bands[panel.selectedBand].secondarySlider;
               }
               if (orig == panel.bands[panel.selectedBand].secondarySlider)
               {
                   return panel.bands[panel.selectedBand].insertButton;
               }
               if (orig == panel.bands[panel.selectedBand].insertButton)
               {
                   return panel.bands[panel.selectedBand].resetButton;
               }
               if (orig == panel.bands[panel.selectedBand].resetButton)
               {
                   // Skips the link-channels box when it is disabled, as in the reverse path.
                   if (panel.bands[panel.selectedBand].linkChannelsBox.isEnabled())
                   {
                       return panel.bands[panel.selectedBand].linkChannelsBox;
                   }
                   return panel.bands[panel.selectedBand].sideChainBox;
               }
               if (orig == panel.bands[panel.selectedBand].linkChannelsBox)
               {
                   return panel.bands[panel.selectedBand].sideChainBox;
               }
               if (orig == panel.bands[panel.selectedBand].sideChainBox)
               {
                   return panel.tabs;
               }
           }

           // Forward crossover order: low-enabled box, low frequency field and slider, high
           // frequency field and slider, then the tab strip.
           if (orig == panel.master.lowEnabledBox)
           {
               return panel.master.lowFreqField;
           }
           if (orig == panel.master.lowFreqField)
           {
               return panel.master.lowFreqSlider;
           }
           if (orig == panel.master.lowFreqSlider)
           {
               return panel.master.highFreqField;
           }
           if (orig == panel.master.highFreqField)
           {
               return panel.master.highFreqSlider;
           }
           if (orig == panel.master.highFreqSlider)
           {
               return panel.tabs;
           }

           // Unmatched components return focus to the tab strip, as in getComponentBefore.
           return panel.tabs;
       }
    }
}
