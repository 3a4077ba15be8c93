/*
 * Fixes the keyboard focus order of an AudioDialog as one loop through the fields of its
 * EffectParamsPanel2 and its OK button. Forward traversal runs level field, level slider, balance
 * field, balance slider, effect list, add effect, show editor, remove, properties, move up, move
 * down, wet field, wet slider, dry slider, dry field, OK, and wraps back to the level field.
 * getComponentBefore walks the same loop in reverse. Parts of the loop are skipped depending on
 * whether they are enabled: the effect list, and the wet and dry group, which is left out as a
 * block when the field at its entry point is disabled.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;

final class SimpleFocusTraversalPolicy extends ContainerOrderFocusTraversalPolicy
{
    private AudioDialog dialog;
    
    /**
     * Focus starts on the level field, which is also the first component of the loop.
     */
    @Override
    public final Component getDefaultComponent(final Container container) {
        return this.dialog.panel.levelField;
    }
    
    /**
     * OK closes the loop, since forward traversal from it returns to the level field.
     */
    @Override
    public final Component getLastComponent(final Container container) {
        return this.dialog.okButton;
    }
    
    @Override
    public final Component getFirstComponent(final Container container) {
        return this.dialog.panel.levelField;
    }
    
    @Override
    public final Component getComponentBefore(final Container container, final Component component) {
        // Backward from OK, the dry field is entered only while it is enabled; otherwise the whole
        // wet and dry group is skipped and focus goes to move down.
        if (component == this.dialog.okButton) {
            if (this.dialog.panel.dryField.isEnabled()) {
                return this.dialog.panel.dryField;
            }
            return this.dialog.panel.moveDownButton;
        }
        else if (component == this.dialog.panel.dryField) {
            return this.dialog.panel.drySlider;
        }
        else if (component == this.dialog.panel.drySlider) {
            return this.dialog.panel.wetSlider;
        }
        else if (component == this.dialog.panel.wetSlider) {
            return this.dialog.panel.wetField;
        }
        else if (component == this.dialog.panel.wetField) {
            return this.dialog.panel.moveDownButton;
        }
        else if (component == this.dialog.panel.moveDownButton) {
            return this.dialog.panel.moveUpButton;
        }
        else if (component == this.dialog.panel.moveUpButton) {
            return this.dialog.panel.propertiesButton;
        }
        else if (component == this.dialog.panel.propertiesButton) {
            return this.dialog.panel.removeButton;
        }
        else if (component == this.dialog.panel.removeButton) {
            return this.dialog.panel.showEditorButton;
        }
        else if (component == this.dialog.panel.showEditorButton) {
            return this.dialog.panel.addEffectButton;
        }
        else if (component == this.dialog.panel.addEffectButton) {
            return this.dialog.panel.effectList;
        }
        else if (component == this.dialog.panel.effectList) {
            return this.dialog.panel.balanceSlider;
        }
        else if (component == this.dialog.panel.balanceSlider) {
            return this.dialog.panel.balanceField;
        }
        else if (component == this.dialog.panel.balanceField) {
            return this.dialog.panel.levelSlider;
        }
        else if (component == this.dialog.panel.levelSlider) {
            return this.dialog.panel.levelField;
        }
        else if (component == this.dialog.panel.levelField) {
            return this.dialog.okButton;
        }
        else if (component == this.dialog.okButton) {
            return this.dialog.panel.levelField;
        }
        else {
            return this.dialog.panel.levelField;
        }
    }
    
    @Override
    public final Component getComponentAfter(final Container container, final Component component) {
        if (component == this.dialog.panel.levelField) {
            return this.dialog.panel.levelSlider;
        }
        if (component == this.dialog.panel.levelSlider) {
            return this.dialog.panel.balanceField;
        }
        if (component == this.dialog.panel.balanceField) {
            return this.dialog.panel.balanceSlider;
        }
        if (component == this.dialog.panel.balanceSlider) {
            // Forward from the balance slider, a disabled effect list is skipped and focus goes
            // straight to the add effect button.
            if (this.dialog.panel.effectList.isEnabled()) {
                return this.dialog.panel.effectList;
            }
            return this.dialog.panel.addEffectButton;
        }
        else if (component == this.dialog.panel.effectList) {
            return this.dialog.panel.addEffectButton;
        }
        else if (component == this.dialog.panel.addEffectButton) {
            return this.dialog.panel.showEditorButton;
        }
        else if (component == this.dialog.panel.showEditorButton) {
            return this.dialog.panel.removeButton;
        }
        else if (component == this.dialog.panel.removeButton) {
            return this.dialog.panel.propertiesButton;
        }
        else if (component == this.dialog.panel.propertiesButton) {
            return this.dialog.panel.moveUpButton;
        }
        else if (component == this.dialog.panel.moveUpButton) {
            return this.dialog.panel.moveDownButton;
        }
        else if (component == this.dialog.panel.moveDownButton) {
            // Only the wet field is checked here: if it is disabled, focus jumps from move down
            // directly to OK, skipping the wet slider, dry slider and dry field.
            if (this.dialog.panel.wetField.isEnabled()) {
                return this.dialog.panel.wetField;
            }
            return this.dialog.okButton;
        }
        else if (component == this.dialog.panel.wetField) {
            return this.dialog.panel.wetSlider;
        }
        else if (component == this.dialog.panel.wetSlider) {
            return this.dialog.panel.drySlider;
        }
        else if (component == this.dialog.panel.drySlider) {
            return this.dialog.panel.dryField;
        }
        else if (component == this.dialog.panel.dryField) {
            return this.dialog.okButton;
        }
        else if (component == this.dialog.okButton) {
            return this.dialog.panel.levelField;
        }
        else {
            return this.dialog.panel.levelField;
        }
    }
    
    private SimpleFocusTraversalPolicy(final AudioDialog dialog) {
        super();
        this.dialog = dialog;
    }

    /**
     * The only constructor visible outside the class; it delegates to the private one, which
     * stores the dialog.
     */
    SimpleFocusTraversalPolicy(final AudioDialog dialog, final byte marker) {
        this(dialog);
    }
}
