/*
 * Sets a fixed focus ring for the tempo dialog in place of container order. Going forward, focus
 * runs from OK to Cancel, the instrument choice, the minutes, seconds and milliseconds fields, the
 * value field, the microseconds field and the BPM spinner's editor, and then back to OK. Going
 * backward, it follows the same ring in reverse. Each call reads the components from the dialog,
 * so the dialog must have created them first.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;

import javax.swing.JSpinner;

final class SpinnerFocusPolicy2 extends ContainerOrderFocusTraversalPolicy {
	private TempoDialog dialog;

	private SpinnerFocusPolicy2(TempoDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public final Component getDefaultComponent( Container container )
	{
		return dialog.okButton;
	}

	@Override
	public final Component getLastComponent( Container container )
	{
		// The spinner takes part through its editor's text field, which is what receives focus;
		// the cast requires the BPM spinner to use a JSpinner.DefaultEditor.
		return ((JSpinner.DefaultEditor)dialog.bpmSpinner.getEditor()).getTextField();
	}

	@Override
	public final Component getFirstComponent( Container container )
	{
		// OK is both default and first, so focus entering the dialog lands on it.
		return dialog.okButton;
	}

	@Override
	public final Component getComponentBefore( Container container, Component component )
	{
		if( component == dialog.okButton )
		{
			return ((JSpinner.DefaultEditor)dialog.bpmSpinner.getEditor()).getTextField();
		}
		else if( component == ((JSpinner.DefaultEditor)dialog.bpmSpinner.getEditor()).getTextField() )
		{
			return dialog.microsecondsField;
		}
		else if( component == dialog.microsecondsField )
		{
			return dialog.valueField;
		}
		else if( component == dialog.valueField )
		{
			return dialog.timeFields.millisField;
		}
		else if( component == dialog.timeFields.millisField )
		{
			return dialog.timeFields.secondsField;
		}
		else if( component == dialog.timeFields.secondsField )
		{
			return dialog.timeFields.minutesField;
		}
		else if( component == dialog.timeFields.minutesField )
		{
			return dialog.instrumentChoice;
		}
		else if( component == dialog.instrumentChoice )
		{
			return dialog.cancelButton;
		}
		else if( component == dialog.cancelButton )
		{
			return dialog.okButton;
		}
		else
		{
			// Any component outside the ring returns focus to OK.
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
			return dialog.instrumentChoice;
		}
		else if( component == dialog.instrumentChoice )
		{
			return dialog.timeFields.minutesField;
		}
		else if( component == dialog.timeFields.minutesField )
		{
			return dialog.timeFields.secondsField;
		}
		else if( component == dialog.timeFields.secondsField )
		{
			return dialog.timeFields.millisField;
		}
		else if( component == dialog.timeFields.millisField )
		{
			return dialog.valueField;
		}
		else if( component == dialog.valueField )
		{
			return dialog.microsecondsField;
		}
		else if( component == dialog.microsecondsField )
		{
			return ((JSpinner.DefaultEditor)dialog.bpmSpinner.getEditor()).getTextField();
		}
		else if( component == ((JSpinner.DefaultEditor)dialog.bpmSpinner.getEditor()).getTextField() )
		{
			// Leaving the spinner's text field wraps forward to OK, closing the cycle.
			return dialog.okButton;
		}
		else
		{
			return dialog.okButton;
		}
	}

	/**
	 * The byte argument is unused; this constructor only makes the private one reachable from the
	 * package.
	 */
	SpinnerFocusPolicy2(TempoDialog dialog, byte marker)
	{
		this(dialog);
	}
}
