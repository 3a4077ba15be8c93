package com.evdelor.oreffectpack;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;

/**
 * 
 * @hidden
 */
class NotchFilter2Panel$FocusPolicy extends ContainerOrderFocusTraversalPolicy {

    /**
     * The focus order is fixed in this sequence: combo, first field, first slider, second field,
     * second slider, and then it wraps back.
     */
    private NotchFilter2Panel panel;

    private NotchFilter2Panel$FocusPolicy(NotchFilter2Panel panel) {
        super();
        this.panel = panel;
    }

    public Component getDefaultComponent(Container container) {
            return panel.orderCombo;
    }

    public Component getLastComponent(Container container) {
            return panel.freq2Slider;
    }

    public Component getFirstComponent(Container container) {
            return panel.orderCombo;
    }

    /**
     * Moving back from the combo wraps to the second slider, and any unknown component also goes
     * to the second slider.
     */
    public Component getComponentBefore(Container container, Component component) {
            if (component == panel.freq2Slider) {
                    return panel.freq2Field;
            } else if (component == panel.freq2Field) {
                    return panel.freq1Slider;
            } else if (component == panel.freq1Slider) {
                    return panel.freq1Field;
            } else if (component == panel.freq1Field) {
                    return panel.orderCombo;
            } else if (component == panel.orderCombo) {
                    return panel.freq2Slider;
            }

            return panel.freq2Slider;
    }

    /**
     * Moving forward from the second slider wraps to the combo, and any unknown component also
     * goes to the combo.
     */
    public Component getComponentAfter(Container container, Component component) {
            if (component == panel.orderCombo) {
                    return panel.freq1Field;
            } else if (component == panel.freq1Field) {
                    return panel.freq1Slider;
            } else if (component == panel.freq1Slider) {
                    return panel.freq2Field;
            } else if (component == panel.freq2Field) {
                    return panel.freq2Slider;
            } else if (component == panel.freq2Slider) {
                    return panel.orderCombo;
            }

            return panel.orderCombo;
    }

    /**
     * The marker byte is ignored; this constructor only makes the private one reachable from the
     * panel.
     */
    NotchFilter2Panel$FocusPolicy(NotchFilter2Panel panel, byte marker) {
        this(panel);
    }
}
