/*
 * Replaces container-order traversal in the time signature dialog with a fixed focus ring. Going
 * forward, focus moves from OK to Cancel, the preset combo, the minutes, seconds and milliseconds
 * fields, the tick field, the numerator spinner's editor, the denominator combo, the
 * clocks-per-click field and the thirty-seconds field, and then back to OK. Going backward, it
 * walks the same ring in reverse. Every lookup reads the components from the dialog at call time,
 * so the dialog must have created them before traversal starts.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;

import javax.swing.JSpinner;

final class FieldFocusPolicy extends ContainerOrderFocusTraversalPolicy {
    private TimeSignatureDialog dialog;

    private FieldFocusPolicy(TimeSignatureDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final Component getDefaultComponent( Container container )
    {
        // OK is both the default and the first component, so focus that enters the dialog lands on
        // it.
        return dialog.okButton;
    }

    @Override
    public final Component getLastComponent( Container container )
    {
        // The thirty-seconds field is last because it sits just before OK in the forward ring.
        return dialog.thirtySecondsField;
    }

    @Override
    public final Component getFirstComponent( Container container )
    {
        return dialog.okButton;
    }

    @Override
    public final Component getComponentBefore( Container container, Component component )
    {
        if( component == dialog.okButton )
        {
            return dialog.thirtySecondsField;
        }
        else if( component == dialog.thirtySecondsField )
        {
            return dialog.clocksPerClickField;
        }
        else if( component == dialog.clocksPerClickField )
        {
            return dialog.denominatorCombo;
        }
        else if( component == dialog.denominatorCombo )
        {
            // The spinner is matched through its editor's text field, because that is the
            // component that actually holds focus; the cast requires the numerator spinner to use
            // a JSpinner.DefaultEditor.
            return ((JSpinner.DefaultEditor)dialog.numeratorSpinner.getEditor()).getTextField();
        }
        else if( component == ((JSpinner.DefaultEditor)dialog.numeratorSpinner.getEditor()).getTextField() )
        {
            return dialog.tickField;
        }
        else if( component == dialog.tickField )
        {
            return dialog.timePanel.millisField;
        }
        else if( component == dialog.timePanel.millisField )
        {
            return dialog.timePanel.secondsField;
        }
        else if( component == dialog.timePanel.secondsField )
        {
            return dialog.timePanel.minutesField;
        }
        else if( component == dialog.timePanel.minutesField )
        {
            return dialog.presetCombo;
        }
        else if( component == dialog.presetCombo )
        {
            return dialog.cancelButton;
        }
        else if( component == dialog.cancelButton )
        {
            return dialog.okButton;
        }
        else
        {
            // Any component outside the ring falls back to OK, so traversal always re-enters the
            // cycle.
            return dialog.okButton;
        }
    }

    @Override
    public final Component getComponentAfter( Container container, Component component )
    {
        if( component == dialog.okButton )
        {
            return dialog.cancelButton;
        }
        else if( component == dialog.cancelButton )
        {
            return dialog.presetCombo;
        }
        else if( component == dialog.presetCombo )
        {
            return dialog.timePanel.minutesField;
        }
        else if( component == dialog.timePanel.minutesField )
        {
            return dialog.timePanel.secondsField;
        }
        else if( component == dialog.timePanel.secondsField )
        {
            return dialog.timePanel.millisField;
        }
        else if( component == dialog.timePanel.millisField )
        {
            return dialog.tickField;
        }
        else if( component == dialog.tickField )
        {
            return ((JSpinner.DefaultEditor)dialog.numeratorSpinner.getEditor()).getTextField();
        }
        else if( component == ((JSpinner.DefaultEditor)dialog.numeratorSpinner.getEditor()).getTextField() )
        {
            return dialog.denominatorCombo;
        }
        else if( component == dialog.denominatorCombo )
        {
            return dialog.clocksPerClickField;
        }
        else if( component == dialog.clocksPerClickField )
        {
            return dialog.thirtySecondsField;
        }
        else if( component == dialog.thirtySecondsField )
        {
            // Leaving the last field wraps forward to OK, which closes the ring.
            return dialog.okButton;
        }
        else
        {
            return dialog.okButton;
        }
    }

    /**
     * The byte argument is unused; this constructor only exposes the private one to the rest of
     * the package.
     */
    FieldFocusPolicy(TimeSignatureDialog dialog, byte marker)
    {
        this(dialog);
    }
}
