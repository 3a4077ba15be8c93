/*
 * Sets the keyboard focus cycle of a PitchBendDialog. The order is okButton, cancelButton,
 * trackCombo, the minutes, seconds and millis fields of timeField, channelCombo, tickField, the
 * text field of bendSpinner's editor, and then back to okButton. getComponentAfter moves forward
 * through the ring and getComponentBefore moves backward, as exact inverses. The owner's fields
 * are read at each call, so they must be set before traversal begins.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;

import javax.swing.JSpinner;

final class TableFocusPolicy extends ContainerOrderFocusTraversalPolicy {
    private PitchBendDialog owner;

    private TableFocusPolicy(PitchBendDialog owner) {
        this.owner = owner;
    }

    /**
     * okButton is both the default component and the first component, so focus enters the dialog
     * there.
     */
    @Override
    public final Component getDefaultComponent(Container container) {
        return owner.okButton;
    }

    /**
     * Returns the text field inside the bend spinner's editor, because that field takes focus. The
     * cast throws ClassCastException unless the editor is a JSpinner.DefaultEditor.
     */
    @Override
    public final Component getLastComponent(Container container) {
        return ((JSpinner.DefaultEditor)owner.bendSpinner.getEditor()).getTextField();
    }

    @Override
    public final Component getFirstComponent(Container container) {
        return owner.okButton;
    }

    /**
     * Compares components by identity. For example, Shift+Tab from tickField goes to channelCombo,
     * and from okButton it goes to the bend text field. cancelButton and unknown components lead
     * to okButton.
     */
    @Override
    public final Component getComponentBefore(Container container, Component component) {
        return component == owner.okButton
            ? ((JSpinner.DefaultEditor)owner.bendSpinner.getEditor()).getTextField()
            : (component == ((JSpinner.DefaultEditor)owner.bendSpinner.getEditor()).getTextField()
                ? owner.tickField
                : (component == owner.tickField
                    ? owner.channelCombo
                    : (component == owner.channelCombo
                        ? owner.timeField.millisField
                        : (component == owner.timeField.millisField
                            ? owner.timeField.secondsField
                            : (component == owner.timeField.secondsField
                                ? owner.timeField.minutesField
                                : (component == owner.timeField.minutesField
                                    ? owner.trackCombo
                                    : (component == owner.trackCombo
                                        ? owner.cancelButton
                                        : (component == owner.cancelButton
                                            ? owner.okButton
                                            : owner.okButton))))))));
    }

    /**
     * Forward step. For example, Tab from trackCombo goes to minutesField, and Tab from the bend
     * text field wraps to okButton. Components outside the ring also go to okButton.
     */
    @Override
    public final Component getComponentAfter(Container container, Component component) {
        return component == owner.okButton
            ? owner.cancelButton
            : (component == owner.cancelButton
                ? owner.trackCombo
                : (component == owner.trackCombo
                    ? owner.timeField.minutesField
                    : (component == owner.timeField.minutesField
                        ? owner.timeField.secondsField
                        : (component == owner.timeField.secondsField
                            ? owner.timeField.millisField
                            : (component == owner.timeField.millisField
                                ? owner.channelCombo
                                : (component == owner.channelCombo
                                    ? owner.tickField
                                    : (component == owner.tickField
                                        ? ((JSpinner.DefaultEditor)owner.bendSpinner.getEditor()).getTextField()
                                        : (component == ((JSpinner.DefaultEditor)owner.bendSpinner.getEditor()).getTextField()
                                            ? owner.okButton
                                            : owner.okButton))))))));
    }

    /**
     * Package entry point; the byte is ignored and only forwards to the private constructor.
     */
    TableFocusPolicy(PitchBendDialog owner, byte unused) {
        this(owner);
    }
}
