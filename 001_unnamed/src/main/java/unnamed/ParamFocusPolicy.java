/*
 * Sets the keyboard focus cycle of a MidiEventDialog. The order is okButton, cancelButton,
 * trackCombo, the minutes, seconds and millis fields of tickTimeFields, channelCombo, tickField,
 * the text field of velocitySpinner's editor, and then back to okButton. getComponentAfter moves
 * forward through the ring and getComponentBefore moves backward, so the two are mirror images.
 * The owner's fields are read at each call, so the dialog must have built them before traversal
 * starts.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;

import javax.swing.JSpinner;

final class ParamFocusPolicy extends ContainerOrderFocusTraversalPolicy {
    private MidiEventDialog owner;

    private ParamFocusPolicy(MidiEventDialog owner) {
        this.owner = owner;
    }

    /**
     * okButton serves as both the default component and the first component, so focus enters the
     * dialog there.
     */
    @Override
    public final Component getDefaultComponent(Container container) {
        return owner.okButton;
    }

    /**
     * The last stop is the text field inside the spinner's editor, the part that takes focus. The
     * cast throws ClassCastException unless the editor is a JSpinner.DefaultEditor.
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
     * Compares components by identity. For example, Shift+Tab from channelCombo goes back to
     * millisField, and from okButton it goes to the velocity text field. Both cancelButton and
     * unknown components resolve to okButton.
     */
    @Override
    public final Component getComponentBefore(Container container, Component component) {
        return component == owner.okButton
            ? ((JSpinner.DefaultEditor)owner.velocitySpinner.getEditor()).getTextField()
            : (component == ((JSpinner.DefaultEditor)owner.velocitySpinner.getEditor()).getTextField()
                ? owner.tickField
                : (component == owner.tickField
                    ? owner.channelCombo
                    : (component == owner.channelCombo
                        ? owner.tickTimeFields.millisField
                        : (component == owner.tickTimeFields.millisField
                            ? owner.tickTimeFields.secondsField
                            : (component == owner.tickTimeFields.secondsField
                                ? owner.tickTimeFields.minutesField
                                : (component == owner.tickTimeFields.minutesField
                                    ? owner.trackCombo
                                    : (component == owner.trackCombo
                                        ? owner.cancelButton
                                        : (component == owner.cancelButton
                                            ? owner.okButton
                                            : owner.okButton))))))));
    }

    /**
     * Forward step. For example, Tab from millisField goes to channelCombo, and Tab from the
     * velocity text field wraps to okButton. Components outside the ring also go to okButton.
     */
    @Override
    public final Component getComponentAfter(Container container, Component component) {
        return 
            component == owner.okButton
                ? owner.cancelButton
                : (component == owner.cancelButton
                    ? owner.trackCombo
                    : (component == owner.trackCombo
                        ? owner.tickTimeFields.minutesField
                        : (component == owner.tickTimeFields.minutesField
                            ? owner.tickTimeFields.secondsField
                            : (component == owner.tickTimeFields.secondsField
                                ? owner.tickTimeFields.millisField
                                : (component == owner.tickTimeFields.millisField
                                    ? owner.channelCombo
                                    : (component == owner.channelCombo
                                        ? owner.tickField
                                        : (component == owner.tickField
                                            ? ((JSpinner.DefaultEditor)owner.velocitySpinner.getEditor()).getTextField()
                                            : (component == ((JSpinner.DefaultEditor)owner.velocitySpinner.getEditor()).getTextField()
                                                ? owner.okButton
                                                : owner.okButton))))))));
    }

    /**
     * Package entry point; the byte is ignored and only forwards to the private constructor.
     */
    ParamFocusPolicy(MidiEventDialog owner, byte unused) {
        this(owner);
    }
}
