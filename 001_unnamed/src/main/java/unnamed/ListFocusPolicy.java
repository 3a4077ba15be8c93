/*
 * Sets the keyboard focus cycle of a MidiEventDialog2. The order is okButton, cancelButton,
 * statusCombo, noteCombo, channelCombo, the minutes, seconds and millis fields of timeFields,
 * tickField, keyCombo, the text field inside velocitySpinner's editor, and then back to okButton.
 * getComponentAfter steps forward through this ring and getComponentBefore steps backward, each
 * mirroring the other. Owner fields are read on every call, so they must exist before traversal,
 * and the spinner's editor is fetched again each time rather than cached.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;

import javax.swing.JSpinner;

final class ListFocusPolicy extends ContainerOrderFocusTraversalPolicy {
    private MidiEventDialog2 owner;

    private ListFocusPolicy(MidiEventDialog2 owner) {
        this.owner = owner;
    }

    /**
     * Focus enters the dialog at okButton, both as the default component and as the first
     * component.
     */
    @Override
    public final Component getDefaultComponent(Container container) {
        return owner.okButton;
    }

    /**
     * Returns the text field inside the spinner's editor rather than the spinner itself, because
     * that text field is the component that receives keyboard focus. The cast requires the editor
     * to be a JSpinner.DefaultEditor or a subclass of it; any other editor causes a
     * ClassCastException.
     */
    @Override
    public final Component getLastComponent(Container container) {
        return ((JSpinner.DefaultEditor)owner.velocitySpinner.getEditor()).getTextField();
    }

    @Override
    public final Component getFirstComponent(Container container) {
        return owner.okButton;
    }

    /**
     * Compares components by identity, and fetches the spinner's text field again for each
     * comparison. For example, Shift+Tab from channelCombo goes to noteCombo, and from okButton it
     * goes to the velocity text field. cancelButton and any component outside the ring lead to
     * okButton.
     */
    @Override
    public final Component getComponentBefore(Container container, Component component) {
        return 
            component == owner.okButton
                ? ((JSpinner.DefaultEditor)owner.velocitySpinner.getEditor()).getTextField()
                : (component == ((JSpinner.DefaultEditor)owner.velocitySpinner.getEditor()).getTextField()
                    ? owner.keyCombo
                    : (component == owner.keyCombo
                        ? owner.tickField
                        : (component == owner.tickField
                            ? owner.timeFields.millisField
                            : (component == owner.timeFields.millisField
                                ? owner.timeFields.secondsField
                                : (component == owner.timeFields.secondsField
                                    ? owner.timeFields.minutesField
                                    : (component == owner.timeFields.minutesField
                                        ? owner.channelCombo
                                        : (component == owner.channelCombo
                                            ? owner.noteCombo
                                            : (component == owner.noteCombo
                                                ? owner.statusCombo
                                                : (component == owner.statusCombo
                                                    ? owner.cancelButton
                                                    : (component == owner.cancelButton
                                                        ? owner.okButton
                                                        : owner.okButton))))))))));
    }

    /**
     * Forward step. For example, Tab from keyCombo enters the velocity spinner's text field, and
     * Tab from that field wraps to okButton. Unrecognized components fall back to okButton.
     */
    @Override
    public final Component getComponentAfter(Container container, Component component) {
        return 
            component == owner.okButton
                ? owner.cancelButton
                : (component == owner.cancelButton
                    ? owner.statusCombo
                    : (component == owner.statusCombo
                        ? owner.noteCombo
                        : (component == owner.noteCombo
                            ? owner.channelCombo
                            : (component == owner.channelCombo
                                ? owner.timeFields.minutesField
                                : (component == owner.timeFields.minutesField
                                    ? owner.timeFields.secondsField
                                    : (component == owner.timeFields.secondsField
                                        ? owner.timeFields.millisField
                                        : (component == owner.timeFields.millisField
                                            ? owner.tickField
                                            : (component == owner.tickField
                                                ? owner.keyCombo
                                                : (component == owner.keyCombo
                                                    ? ((JSpinner.DefaultEditor)owner.velocitySpinner.getEditor()).getTextField()
                                                    : (component == ((JSpinner.DefaultEditor)owner.velocitySpinner.getEditor()).getTextField()
                                                        ? owner.okButton
                                                        : owner.okButton))))))))));
    }

    /**
     * Package entry point; the byte is ignored and only forwards to the private constructor.
     */
    ListFocusPolicy(MidiEventDialog2 owner, byte unused) {
        this(owner);
    }
}
