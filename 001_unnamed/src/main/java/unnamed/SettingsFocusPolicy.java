/*
 * Orders keyboard focus in SettingsDialog8 as a fixed cycle from the OK button: cancel, name
 * field, instrument combo, preset combo, the value and default spinners' text fields, then OK
 * again, with the reverse going backward. A disabled instrument combo is skipped. When it is
 * hidden, as in kit mode, forward focus from the name field returns to OK. Spinners are reached
 * through their editors' text fields, since those take the focus; the casts assume each spinner
 * uses a JSpinner.DefaultEditor. Any component not listed maps to the OK button.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;

import javax.swing.JSpinner;

final class SettingsFocusPolicy
		extends ContainerOrderFocusTraversalPolicy {

	private SettingsDialog8 dialog;

	SettingsFocusPolicy(SettingsDialog8 owner) {
		dialog = owner;
	}

	@Override
	public final Component getDefaultComponent(Container c) {
		return dialog.okButton;
	}

	@Override
	public final Component getLastComponent(Container c) {
		// The default spinner's text field is last because it precedes OK in the forward cycle.
		return ((JSpinner.DefaultEditor)dialog.defaultSpinner.getEditor()).getTextField();
	}

	@Override
	public final Component getFirstComponent(Container c) {
		return dialog.okButton;
	}

	@Override
	public final Component getComponentBefore(Container c, Component cc) {

		// counter-clockwise: okButton, defaultSpinner, valueSpinner, 
		// presetCombo(,instrumentCombo), nameField, cancelButton

		if (cc == dialog.okButton) return ((JSpinner.DefaultEditor)dialog.defaultSpinner.getEditor()).getTextField();
		else if (cc == ((JSpinner.DefaultEditor)dialog.defaultSpinner.getEditor()).getTextField()) return ((JSpinner.DefaultEditor)dialog.valueSpinner.getEditor()).getTextField();
		else if (cc == ((JSpinner.DefaultEditor)dialog.valueSpinner.getEditor()).getTextField()) return dialog.presetCombo;
		else if (cc == dialog.presetCombo) {
			// Mirrors getComponentAfter: a disabled instrument combo is skipped for the name
			// field, and a hidden one sends focus to cancelButton.
			if (dialog.instrumentCombo.isVisible()) {
				if (dialog.instrumentCombo.isEnabled()) return dialog.instrumentCombo;
				else return dialog.nameField;
			}
			else return dialog.cancelButton;
		}
		else if (cc == dialog.instrumentCombo) return dialog.nameField;
		else if (cc == dialog.nameField) return dialog.cancelButton;
		else if (cc == dialog.cancelButton) return dialog.okButton;
		else return dialog.okButton;
	}

	@Override
	public final Component getComponentAfter(Container c, Component cc) {

		// clockwise: okButton, cancelButton, nameField, instrumentCombo, 
		// presetCombo, valueSpinner, defaultSpinner

		if (cc == dialog.okButton) return dialog.cancelButton;
		else if (cc == dialog.cancelButton) return dialog.nameField;
		else if (cc == dialog.nameField) {
			// Hidden means kit mode, where only the name field and buttons are shown, so focus
			// wraps straight to OK.
			if (dialog.instrumentCombo.isVisible()) {
				if (dialog.instrumentCombo.isEnabled()) return dialog.instrumentCombo;
				else return dialog.presetCombo;
			}
			else return dialog.okButton;
		}
		else if (cc == dialog.instrumentCombo) return dialog.presetCombo;
		else if (cc == dialog.presetCombo) return ((JSpinner.DefaultEditor)dialog.valueSpinner.getEditor()).getTextField();
		else if (cc == ((JSpinner.DefaultEditor)dialog.valueSpinner.getEditor()).getTextField()) return ((JSpinner.DefaultEditor)dialog.defaultSpinner.getEditor()).getTextField();
		else if (cc == ((JSpinner.DefaultEditor)dialog.defaultSpinner.getEditor()).getTextField()) return dialog.okButton;
		else return dialog.okButton;
	}

}
