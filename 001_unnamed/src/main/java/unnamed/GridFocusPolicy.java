/*
 * Sets the keyboard focus order of a KeySignatureDialog as one closed cycle. The order is
 * okButton, cancelButton, keyBox, the minutes, seconds and millis fields of timeFields, tickField,
 * keyTypeBox, toggleButton, and then back to okButton. getComponentAfter walks the cycle forward
 * and getComponentBefore walks it backward, so each is the inverse of the other. Every lookup
 * reads the owner's fields at call time, so the dialog must have created those components before
 * focus traversal begins.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;

final class GridFocusPolicy extends ContainerOrderFocusTraversalPolicy {
    private KeySignatureDialog owner;

    private GridFocusPolicy(KeySignatureDialog owner) {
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
     * toggleButton is last because it is the step just before the cycle wraps back to okButton.
     */
    @Override
    public final Component getLastComponent(Container container) {
        return owner.toggleButton;
    }

    @Override
    public final Component getFirstComponent(Container container) {
        return owner.okButton;
    }

    /**
     * Compares components by identity. For example, Shift+Tab from tickField lands on millisField,
     * and from okButton it wraps to toggleButton. cancelButton leads back to okButton, and so does
     * any component outside the cycle.
     */
    @Override
    public final Component getComponentBefore(Container container, Component component) {
        return component == owner.okButton
            ? owner.toggleButton
            : (component == owner.toggleButton
                ? owner.keyTypeBox
                : (component == owner.keyTypeBox
                    ? owner.tickField
                    : (component == owner.tickField
                        ? owner.timeFields.millisField
                        : (component == owner.timeFields.millisField
                            ? owner.timeFields.secondsField
                            : (component == owner.timeFields.secondsField
                                ? owner.timeFields.minutesField
                                : (component == owner.timeFields.minutesField
                                    ? owner.keyBox
                                    : (component == owner.keyBox
                                        ? owner.cancelButton
                                        : (component == owner.cancelButton
                                            ? owner.okButton
                                            : owner.okButton))))))));
    }

    /**
     * Forward step. For example, Tab from keyBox goes to minutesField, and Tab from toggleButton
     * wraps to okButton. Components that are not in the cycle also go to okButton.
     */
    @Override
    public final Component getComponentAfter(Container container, Component component) {
        return component == owner.okButton
            ? owner.cancelButton
            : (component == owner.cancelButton
                ? owner.keyBox
                : (component == owner.keyBox
                    ? owner.timeFields.minutesField
                    : (component == owner.timeFields.minutesField
                        ? owner.timeFields.secondsField
                        : (component == owner.timeFields.secondsField
                            ? owner.timeFields.millisField
                            : (component == owner.timeFields.millisField
                                ? owner.tickField
                                : (component == owner.tickField
                                    ? owner.keyTypeBox
                                    : (component == owner.keyTypeBox
                                        ? owner.toggleButton
                                        : (component == owner.toggleButton
                                            ? owner.okButton
                                            : owner.okButton))))))));
    }

    /**
     * Package entry point; the byte is ignored and only forwards to the private constructor.
     */
    GridFocusPolicy(KeySignatureDialog owner, byte unused) {
        this(owner);
    }
}
