/*
 * Sets the keyboard focus cycle of a MidiEventEditDialog. The order is okButton, cancelButton,
 * trackCombo, the minutes, seconds and millis fields of timePanel, channelCombo, tickField, the
 * text field of valueSpinner's editor, and then back to okButton. getComponentAfter walks this
 * ring forward and getComponentBefore walks it backward, so each undoes the other. Each call reads
 * the owner's fields afresh, so all of them must exist before focus traversal starts.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;

import javax.swing.JSpinner;

final class SpinnerFocusPolicy extends ContainerOrderFocusTraversalPolicy {
    private MidiEventEditDialog owner;

    private SpinnerFocusPolicy(MidiEventEditDialog owner) {
        this.owner = owner;
    }

    /**
     * Focus starts at okButton, which is both the default component and the first component.
     */
    @Override
    public final Component getDefaultComponent(Container container) {
        return owner.okButton;
    }

    /**
     * The last stop is the text field inside the spinner's editor, not the spinner itself. The
     * cast requires a JSpinner.DefaultEditor, otherwise it throws ClassCastException.
     */
    @Override
    public final Component getLastComponent(Container container) {
        return ((JSpinner.DefaultEditor)owner.valueSpinner.getEditor()).getTextField();
    }

    @Override
    public final Component getFirstComponent(Container container) {
        return owner.okButton;
    }

    /**
     * Compares components by identity. For example, Shift+Tab from trackCombo goes to
     * cancelButton, and from okButton it goes to the value text field. cancelButton and any
     * component outside the ring resolve to okButton.
     */
    @Override
    public final Component getComponentBefore(Container container, Component component) {
        return 
            component == owner.okButton
                ? ((JSpinner.DefaultEditor)owner.valueSpinner.getEditor()).getTextField()
                : (component == ((JSpinner.DefaultEditor)owner.valueSpinner.getEditor()).getTextField()
                    ? owner.tickField
                    : (component == owner.tickField
                        ? owner.channelCombo
                        : (component == owner.channelCombo
                            ? owner.timePanel.millisField
                            : (component == owner.timePanel.millisField
                                ? owner.timePanel.secondsField
                                : (component == owner.timePanel.secondsField
                                    ? owner.timePanel.minutesField
                                    : (component == owner.timePanel.minutesField
                                        ? owner.trackCombo
                                        : (component == owner.trackCombo
                                            ? owner.cancelButton
                                            : (component == owner.cancelButton
                                                ? owner.okButton
                                                : owner.okButton))))))));
    }

    /**
     * Forward step. For example, Tab from channelCombo goes to tickField, and Tab from the value
     * text field wraps to okButton. Unknown components also go to okButton.
     */
    @Override
    public final Component getComponentAfter(Container container, Component component) {
        return 
            component == owner.okButton
                ? owner.cancelButton
                : (component == owner.cancelButton
                    ? owner.trackCombo
                    : (component == owner.trackCombo
                        ? owner.timePanel.minutesField
                        : (component == owner.timePanel.minutesField
                            ? owner.timePanel.secondsField
                            : (component == owner.timePanel.secondsField
                                ? owner.timePanel.millisField
                                : (component == owner.timePanel.millisField
                                    ? owner.channelCombo
                                    : (component == owner.channelCombo
                                        ? owner.tickField
                                        : (component == owner.tickField
                                            ? ((JSpinner.DefaultEditor)owner.valueSpinner.getEditor()).getTextField()
                                            : (component == ((JSpinner.DefaultEditor)owner.valueSpinner.getEditor()).getTextField()
                                                ? owner.okButton
                                                : owner.okButton))))))));
    }

    /**
     * Package entry point; the byte is ignored and only forwards to the private constructor.
     */
    SpinnerFocusPolicy(MidiEventEditDialog owner, byte unused) {
        this(owner);
    }
}
