/*
 * Sets a fixed keyboard focus loop for FilterDialog. It starts at the preset combo, then takes
 * each field followed by its slider for window duration, ratio, depth, frequency, cutoff and gain,
 * then OK and Cancel, and returns to the combo. The forward and backward maps mirror each other,
 * and a component not in the loop leads to the combo.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;

final class FocusOrder3 extends ContainerOrderFocusTraversalPolicy
{
    private FilterDialog dialog;
    
    private FocusOrder3(final FilterDialog dialog) {
        super();
        this.dialog = dialog;
    }
    
    @Override
    public final Component getDefaultComponent(final Container container) {
        // Focus starts on the preset combo, both as the default and as the first component.
        return dialog.presetCombo;
    }
    
    @Override
    public final Component getLastComponent(final Container container) {
        // Cancel is the last stop, matching getComponentAfter, which wraps from Cancel back to the
        // combo.
        return dialog.cancelButton;
    }
    
    @Override
    public final Component getFirstComponent(final Container container) {
        return dialog.presetCombo;
    }
    
    @Override
    public final Component getComponentBefore(final Container container, final Component component) {
        // Walks the forward order in reverse, so from a slider focus goes back to its own field;
        // for example, gainSlider returns to gainField.
        if (component == dialog.cancelButton) {
            return dialog.okButton;
        }
        if (component == dialog.okButton) {
            return dialog.gainSlider;
        }
        if (component == dialog.gainSlider) {
            return dialog.gainField;
        }
        if (component == dialog.gainField) {
            return dialog.cutoffSlider;
        }
        if (component == dialog.cutoffSlider) {
            return dialog.cutoffField;
        }
        if (component == dialog.cutoffField) {
            return dialog.freqSlider;
        }
        if (component == dialog.freqSlider) {
            return dialog.freqField;
        }
        if (component == dialog.freqField) {
            return dialog.depthSlider;
        }
        if (component == dialog.depthSlider) {
            return dialog.depthField;
        }
        if (component == dialog.depthField) {
            return dialog.ratioSlider;
        }
        if (component == dialog.ratioSlider) {
            return dialog.ratioField;
        }
        if (component == dialog.ratioField) {
            return dialog.windowDurationSlider;
        }
        if (component == dialog.windowDurationSlider) {
            return dialog.windowDurationField;
        }
        if (component == dialog.windowDurationField) {
            return dialog.presetCombo;
        }
        // Backward traversal from the combo wraps around to Cancel, which closes the loop.
        if (component == dialog.presetCombo) {
            return dialog.cancelButton;
        }
        // Any component not listed falls back to the preset combo.
        return dialog.presetCombo;
    }
    
    @Override
    public final Component getComponentAfter(final Container container, final Component component) {
        // Each field passes focus to its own slider, and each slider to the next field. For
        // example, windowDurationField leads to windowDurationSlider, then to ratioField.
        if (component == dialog.presetCombo) {
            return dialog.windowDurationField;
        }
        if (component == dialog.windowDurationField) {
            return dialog.windowDurationSlider;
        }
        if (component == dialog.windowDurationSlider) {
            return dialog.ratioField;
        }
        if (component == dialog.ratioField) {
            return dialog.ratioSlider;
        }
        if (component == dialog.ratioSlider) {
            return dialog.depthField;
        }
        if (component == dialog.depthField) {
            return dialog.depthSlider;
        }
        if (component == dialog.depthSlider) {
            return dialog.freqField;
        }
        if (component == dialog.freqField) {
            return dialog.freqSlider;
        }
        if (component == dialog.freqSlider) {
            return dialog.cutoffField;
        }
        if (component == dialog.cutoffField) {
            return dialog.cutoffSlider;
        }
        if (component == dialog.cutoffSlider) {
            return dialog.gainField;
        }
        if (component == dialog.gainField) {
            return dialog.gainSlider;
        }
        if (component == dialog.gainSlider) {
            return dialog.okButton;
        }
        if (component == dialog.okButton) {
            return dialog.cancelButton;
        }
        if (component == dialog.cancelButton) {
            return dialog.presetCombo;
        }
        return dialog.presetCombo;
    }
    
    /**
     * The byte argument is ignored; this package-visible constructor only delegates to the private
     * one.
     */
    FocusOrder3(final FilterDialog dialog, final byte marker) {
        this(dialog);
    }
}
