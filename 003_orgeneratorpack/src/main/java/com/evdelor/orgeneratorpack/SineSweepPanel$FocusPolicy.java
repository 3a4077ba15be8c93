package com.evdelor.orgeneratorpack;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;

/**
 * Fixed tab cycle: rate field, start field, start slider, end field, end slider, repeat check box,
 * then back to the rate field.
 */
class SineSweepPanel$FocusPolicy
    extends ContainerOrderFocusTraversalPolicy
{

        // manages the focus when tabbing
        private SineSweepPanel$FocusPolicy(SineSweepPanel ssp) { panel = ssp; }
        /**
         * Only delegates to the private constructor. The byte argument is ignored.
         */
        SineSweepPanel$FocusPolicy(SineSweepPanel ssp, byte unused) { this(ssp); }
        public Component getDefaultComponent(Container focusCycleRoot)
        {
            return panel.rateField;
        }
        public Component getLastComponent(Container focusCycleRoot)
        {
            return panel.repeatCheckBox;
        }
        public Component getFirstComponent(Container focusCycleRoot)
        {
            return panel.rateField;
        }
        public Component getComponentBefore(Container focusCycleRoot, Component aComponent)
        {
            if( aComponent == panel.repeatCheckBox )
                                return panel.endFrequencySlider; 
                        else if( aComponent == panel.endFrequencySlider )
                                return panel.endFrequencyField;
                        else if( aComponent == panel.endFrequencyField )
                                return panel.startFrequencySlider;
                        else if( aComponent == panel.startFrequencySlider )
                                return panel.startFrequencyField;
                        else if( aComponent == panel.startFrequencyField )
                                return panel.rateField;
                        else if( aComponent == panel.rateField )
                                return panel.repeatCheckBox;
            // Any component outside the cycle falls back to the rate field, in both directions.
            return panel.rateField; 
        }
        public Component getComponentAfter(Container focusCycleRoot, Component aComponent)
        {
            if( aComponent == panel.rateField )
                return panel.startFrequencyField;
            else if( aComponent == panel.startFrequencyField )
                return panel.startFrequencySlider;
            else if( aComponent == panel.startFrequencySlider )
                return panel.endFrequencyField;
            else if( aComponent == panel.endFrequencyField )
                return panel.endFrequencySlider;
            else if( aComponent == panel.endFrequencySlider )
                return panel.repeatCheckBox;
            else if( aComponent == panel.repeatCheckBox )
                return panel.rateField;
            return panel.rateField;
        }
        private SineSweepPanel panel;
}
