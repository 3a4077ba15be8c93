/*
 * Sets the keyboard focus cycle of a ParamDialog by reading its fields directly: name field, each
 * value field in order, OK, Cancel, then back to the name field. When the name field is disabled,
 * as it is after lockFields, focus starts and wraps at OK instead. Any component it does not
 * recognise falls back to OK. It indexes valueFields[0] and the last element, so the dialog must
 * have at least one value field.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;

final class DialogFocusPolicy2 extends ContainerOrderFocusTraversalPolicy {
    private ParamDialog dialog;

    DialogFocusPolicy2(ParamDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final Component getDefaultComponent(Container container) {
        if (dialog.nameField.isEnabled()) {
            return dialog.nameField;
        }
        return dialog.okButton;
    }

    @Override
    public final Component getLastComponent(Container container) {
        return dialog.cancelButton;
    }

    @Override
    public final Component getFirstComponent(Container container) {
        if (dialog.nameField.isEnabled()) {
            return dialog.nameField;
        }
        return dialog.okButton;
    }

    @Override
    public final Component getComponentBefore(Container container, Component component) {
        if (component == dialog.cancelButton) {
            return dialog.okButton;
        }
        // Moving back from OK skips a disabled last value field and lands on Cancel.
        if (component == dialog.okButton) {
            if (dialog.valueFields[dialog.valueFields.length - 1].isEnabled()) {
                return dialog.valueFields[dialog.valueFields.length - 1];
            }
            return dialog.cancelButton;
        }
        // Walks from the last field down to index 1; index 0 is handled below because its
        // predecessor is the name field. With three fields, the field before valueFields[2] is
        // valueFields[1].
        int i = dialog.valueFields.length - 1;
        while (i > 0) {
            if (component == dialog.valueFields[i]) {
                return dialog.valueFields[i - 1];
            }
            --i;
        }
        if (component == dialog.valueFields[0]) {
            return dialog.nameField;
        }
        if (component == dialog.nameField) {
            return dialog.cancelButton;
        }
        return dialog.okButton;
    }

    @Override
    public final Component getComponentAfter(Container container, Component component) {
        if (component == dialog.nameField) {
            return dialog.valueFields[0];
        }
        // Stops one short of the last field, whose successor is OK rather than another field.
        int i = 0;
        while (i < dialog.valueFields.length - 1) {
            if (component == dialog.valueFields[i]) {
                return dialog.valueFields[i + 1];
            }
            ++i;
        }
        if (component == dialog.valueFields[dialog.valueFields.length - 1]) {
            return dialog.okButton;
        }
        if (component == dialog.okButton) {
            return dialog.cancelButton;
        }
        if (component == dialog.cancelButton) {
            if (dialog.nameField.isEnabled()) {
                return dialog.nameField;
            }
            return dialog.okButton;
        }
        return dialog.okButton;
    }
}
