package com.evdelor.oreffectpack;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;

/**
 * Hand-written Tab order for the compressor panel. Forward order in a band tab runs from the tab
 * strip to ratio, gains, threshold, attack, release, mix, lookahead, modes, RMS window, insert,
 * reset, link, side chain, then back to the tabs. getComponentBefore must stay the exact reverse
 * of getComponentAfter, or Tab and Shift+Tab will disagree.
 */
class CompressorPanel$FocusPolicy
   extends ContainerOrderFocusTraversalPolicy
{
   private CompressorPanel panel;

   CompressorPanel$FocusPolicy(CompressorPanel panel)
   {
       this.panel = panel;
   }

   /**
    * Focus always starts on the tab strip.
    */
   public Component getDefaultComponent(Container content)
   {
       return panel.tabs;
   }

   /**
    * The last component depends on the visible tab: the side-chain box for a band, or the
    * high-frequency slider for the crossover tab.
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
    * Any component that is not listed falls through to the tab strip, so focus can never get
    * stuck.
    */
   public Component getComponentBefore(Container content, Component orig)
   {
       if (orig == panel.tabs)
       {
           // This uses selectedBand rather than the tab index, so it assumes stateChanged has
           // already caught up with the selection.
           if (panel.tabs.getSelectedIndex() < 3)
           {
               return panel.bands[panel.selectedBand].sideChainBox;
           }

           return panel.master.highFreqSlider;
       }

       if (panel.tabs.getSelectedIndex() < 3)
       {
		   // Resynchronises selectedBand from the tab index before any bands[] lookup, so a stale
		   // value cannot index the wrong band. This is only done when the index is below 3, which
		   // keeps it inside bands[].
		   panel.selectedBand = panel.tabs.getSelectedIndex();

           if (orig == panel.bands[panel.selectedBand].sideChainBox)
           {
               // Disabled controls are skipped in both directions by testing isEnabled(). The same
               // conditions appear in getComponentAfter and must stay matched.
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
           // Threshold is skipped when the selected point is the first or last, where updateData
           // disabled it. Only the slider is tested here, while the forward direction tests the
           // field; both are always enabled together.
           if (orig == panel.bands[panel.selectedBand].attackField)
           {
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
           if (orig == panel.bands[panel.selectedBand].ratioSlider)
           {
               return panel.tabs;
           }
       }

       // Crossover tab order in reverse. Only lowEnabledBox is reachable here; highEnabledBox is
       // never focused by this policy.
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

       return panel.tabs;
   }

   /**
    * Forward direction, the exact mirror of getComponentBefore.
    */
   public Component getComponentAfter(Container content, Component orig)
   {
       // From the tab strip, focus enters the first control of the visible tab.
       if (orig == panel.tabs)
       {
           if (panel.tabs.getSelectedIndex() < 3)
           {
               return panel.bands[panel.selectedBand].ratioSlider;
           }
           return panel.master.lowEnabledBox;
       }
       if (panel.tabs.getSelectedIndex() < 3)
       {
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
               // The threshold pair is reached only when enabled. The check uses the field, which
               // always shares the slider's enabled state.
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
               // The RMS window pair is reached only when listen mode is not 0.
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

       // Crossover tab forward order runs from the low enable box to low frequency, then high
       // frequency, then back to the tabs.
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

       return panel.tabs;
   }
}
