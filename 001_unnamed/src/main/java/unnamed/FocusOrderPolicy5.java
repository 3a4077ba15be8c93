/*
 * Fixes the keyboard focus order of a TimeConversionDialog by naming each next and previous field
 * explicitly instead of following container order. Going forward, the order is okButton,
 * cancelButton, unitBox and optionBox. Next come sourceUnitBox and subdivisionBox when enabled,
 * then the start time minutes, seconds and milliseconds fields and startSecondsField. After these
 * come the matching end fields, endSecondsField, factorField, factorSlider, percentField and
 * percentSlider, and then back to okButton. getComponentBefore walks the same ring backwards, and
 * in both directions any component not in the ring leads to okButton.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;

final class FocusOrderPolicy5 extends ContainerOrderFocusTraversalPolicy {
    /**
     * Dialog whose fields both lookups compare by identity on every call.
     */
    private TimeConversionDialog panel;

    private FocusOrderPolicy5(final TimeConversionDialog panel) {
        super();
        this.panel = panel;
    }

    /**
     * Focus starts on okButton, both as the default component and as the first one.
     */
    @Override
    public final Component getDefaultComponent(final Container container) {
        return this.panel.okButton;
    }

    @Override
    public final Component getLastComponent(final Container container) {
        return this.panel.startSecondsField;
    }

    @Override
    public final Component getFirstComponent(final Container container) {
        return this.panel.okButton;
    }

    @Override
    public final Component getComponentBefore(final Container container, final Component component) {
        if (component == this.panel.okButton) {
            return this.panel.percentSlider;
        } else if (component == this.panel.percentSlider) {
            return this.panel.percentField;
        } else if (component == this.panel.percentField) {
            return this.panel.factorSlider;
        } else if (component == this.panel.factorSlider) {
            return this.panel.factorField;
        } else if (component == this.panel.factorField) {
            return this.panel.endSecondsField;
        } else if (component == this.panel.endSecondsField) {
            return this.panel.endTimeFields.millisField;
        } else if (component == this.panel.endTimeFields.millisField) {
            return this.panel.endTimeFields.secondsField;
        } else if (component == this.panel.endTimeFields.secondsField) {
            return this.panel.endTimeFields.minutesField;
        } else if (component == this.panel.endTimeFields.minutesField) {
            return this.panel.startSecondsField;
        } else if (component == this.panel.startSecondsField) {
            return this.panel.startTimeFields.millisField;
        } else if (component == this.panel.startTimeFields.millisField) {
            return this.panel.startTimeFields.secondsField;
        } else if (component == this.panel.startTimeFields.secondsField) {
            return this.panel.startTimeFields.minutesField;
        } else if (component == this.panel.startTimeFields.minutesField) {
            // Going back from the start minutes field picks the nearest enabled box:
            // subdivisionBox, else sourceUnitBox, else optionBox.
            if (this.panel.subdivisionBox.isEnabled()) {
                return this.panel.subdivisionBox;
            } else if (this.panel.sourceUnitBox.isEnabled()) {
                return this.panel.sourceUnitBox;
            } else {
                return this.panel.optionBox;
            }
        } else if (component == this.panel.subdivisionBox) {
            // These two backward steps do not check isEnabled, unlike the step from the minutes
            // field.
            return this.panel.sourceUnitBox;
        } else if (component == this.panel.sourceUnitBox) {
            return this.panel.optionBox;
        } else if (component == this.panel.optionBox) {
            return this.panel.unitBox;
        } else if (component == this.panel.unitBox) {
            return this.panel.cancelButton;
        } else if (component == this.panel.cancelButton) {
            return this.panel.okButton;
        } else {
            // A component outside the ring falls back to okButton.
            return this.panel.okButton;
        }
    }

    @Override
    public final Component getComponentAfter(final Container container, final Component component) {
        if (component == this.panel.okButton) {
            return this.panel.cancelButton;
        } else if (component == this.panel.cancelButton) {
            return this.panel.unitBox;
        } else if (component == this.panel.unitBox) {
            return this.panel.optionBox;
        } else if (component == this.panel.optionBox) {
            // After optionBox, a disabled sourceUnitBox sends focus straight to the start minutes
            // field, skipping subdivisionBox whatever its state.
            if (this.panel.sourceUnitBox.isEnabled()) {
                return this.panel.sourceUnitBox;
            } else {
                return this.panel.startTimeFields.minutesField;
            }
        } else if (component == this.panel.sourceUnitBox) {
            // From sourceUnitBox, subdivisionBox is taken only while it is enabled.
            if (this.panel.subdivisionBox.isEnabled()) {
                return this.panel.subdivisionBox;
            } else {
                return this.panel.startTimeFields.minutesField;
            }
        } else if (component == this.panel.subdivisionBox) {
            return this.panel.startTimeFields.minutesField;
        } else if (component == this.panel.startTimeFields.minutesField) {
            return this.panel.startTimeFields.secondsField;
        } else if (component == this.panel.startTimeFields.secondsField) {
            return this.panel.startTimeFields.millisField;
        } else if (component == this.panel.startTimeFields.millisField) {
            return this.panel.startSecondsField;
        } else if (component == this.panel.startSecondsField) {
            return this.panel.endTimeFields.minutesField;
        } else if (component == this.panel.endTimeFields.minutesField) {
            return this.panel.endTimeFields.secondsField;
        } else if (component == this.panel.endTimeFields.secondsField) {
            return this.panel.endTimeFields.millisField;
        } else if (component == this.panel.endTimeFields.millisField) {
            return this.panel.endSecondsField;
        } else if (component == this.panel.endSecondsField) {
            return this.panel.factorField;
        } else if (component == this.panel.factorField) {
            return this.panel.factorSlider;
        } else if (component == this.panel.factorSlider) {
            return this.panel.percentField;
        } else if (component == this.panel.percentField) {
            return this.panel.percentSlider;
        } else if (component == this.panel.percentSlider) {
            return this.panel.okButton;
        } else {
            // Unknown components again fall back to okButton.
            return this.panel.okButton;
        }
    }

    /**
     * Package-private way to build the policy, since the one-argument constructor is private. The
     * byte value is ignored.
     */
    FocusOrderPolicy5(final TimeConversionDialog panel, final byte unused) {
        this(panel);
    }
}
