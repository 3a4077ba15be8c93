/*
 * Fixes the keyboard focus order of an OrderEditorDialog as a single loop, instead of following
 * the order in which components were added. Forward traversal runs OK, cancel, item list, add,
 * edit, delete, move up, move down, color, reset color, flag check box, enabled list, enable,
 * disable, remove, disabled list, and wraps back to OK. getComponentBefore walks the same loop in
 * reverse. The enable button is the only member checked for being enabled: when it is disabled,
 * traversal passes straight between the enabled list and the disable button.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;

final class MainFocusTraversalPolicy extends ContainerOrderFocusTraversalPolicy
{
    private OrderEditorDialog dialog;
    
    /**
     * Focus starts on the OK button, which is also reported as the first component.
     */
    @Override
    public final Component getDefaultComponent(final Container container) {
        return this.dialog.okButton;
    }
    
    /**
     * The disabled list ends the loop, matching the last forward step before wrapping to OK.
     */
    @Override
    public final Component getLastComponent(final Container container) {
        return this.dialog.disabledList;
    }
    
    @Override
    public final Component getFirstComponent(final Container container) {
        return this.dialog.okButton;
    }
    
    @Override
    public final Component getComponentBefore(final Container container, final Component component) {
        if (component == this.dialog.disabledList) {
            return this.dialog.removeButton;
        }
        if (component == this.dialog.removeButton) {
            return this.dialog.disableButton;
        }
        // Going backward from disable, the enable button is skipped when disabled, landing on the
        // enabled list instead.
        if (component == this.dialog.disableButton) {
            if (this.dialog.enableButton.isEnabled()) {
                return this.dialog.enableButton;
            }
            return this.dialog.enabledList;
        }
        else if (component == this.dialog.enableButton) {
            return this.dialog.enabledList;
        }
        else if (component == this.dialog.enabledList) {
            return this.dialog.flagCheckBox;
        }
        else if (component == this.dialog.flagCheckBox) {
            return this.dialog.resetColorButton;
        }
        else if (component == this.dialog.resetColorButton) {
            return this.dialog.colorButton;
        }
        else if (component == this.dialog.colorButton) {
            return this.dialog.moveDownButton;
        }
        else if (component == this.dialog.moveDownButton) {
            return this.dialog.moveUpButton;
        }
        else if (component == this.dialog.moveUpButton) {
            return this.dialog.deleteButton;
        }
        else if (component == this.dialog.deleteButton) {
            return this.dialog.editButton;
        }
        else if (component == this.dialog.editButton) {
            return this.dialog.addButton;
        }
        else if (component == this.dialog.addButton) {
            return this.dialog.itemList;
        }
        else if (component == this.dialog.itemList) {
            return this.dialog.cancelButton;
        }
        else if (component == this.dialog.cancelButton) {
            return this.dialog.okButton;
        }
        else if (component == this.dialog.okButton) {
            return this.dialog.disabledList;
        }
        else {
            // Any component outside the loop sends focus back to OK.
            return this.dialog.okButton;
        }
    }
    
    @Override
    public final Component getComponentAfter(final Container container, final Component component) {
        if (component == this.dialog.okButton) {
            return this.dialog.cancelButton;
        }
        if (component == this.dialog.cancelButton) {
            return this.dialog.itemList;
        }
        if (component == this.dialog.itemList) {
            return this.dialog.addButton;
        }
        if (component == this.dialog.addButton) {
            return this.dialog.editButton;
        }
        if (component == this.dialog.editButton) {
            return this.dialog.deleteButton;
        }
        if (component == this.dialog.deleteButton) {
            return this.dialog.moveUpButton;
        }
        if (component == this.dialog.moveUpButton) {
            return this.dialog.moveDownButton;
        }
        if (component == this.dialog.moveDownButton) {
            return this.dialog.colorButton;
        }
        if (component == this.dialog.colorButton) {
            return this.dialog.resetColorButton;
        }
        if (component == this.dialog.resetColorButton) {
            return this.dialog.flagCheckBox;
        }
        if (component == this.dialog.flagCheckBox) {
            return this.dialog.enabledList;
        }
        else if (component == this.dialog.enabledList) {
            if (this.dialog.enableButton.isEnabled()) {
                return this.dialog.enableButton;
            }
            return this.dialog.disableButton;
        }
        else if (component == this.dialog.enableButton) {
            return this.dialog.disableButton;
        }
        else if (component == this.dialog.disableButton) {
            return this.dialog.removeButton;
        }
        else if (component == this.dialog.removeButton) {
            return this.dialog.disabledList;
        }
        else if (component == this.dialog.disabledList) {
            return this.dialog.okButton;
        }
        else {
            return this.dialog.okButton;
        }
    }
    
    private MainFocusTraversalPolicy(final OrderEditorDialog dialog) {
        super();
        this.dialog = dialog;
    }

    /**
     * The only constructor visible outside the class; it delegates to the private one, which
     * stores the dialog.
     */
    MainFocusTraversalPolicy(final OrderEditorDialog dialog, final byte marker) {
        this(dialog);
    }
}
