package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;

/**
 * Fixed tab cycle: OK, Cancel, start minutes/seconds/millis, end minutes/seconds/millis (only
 * while enabled), No Limit box, then back to OK.
 */
final class FocusOrderPolicy3 extends ContainerOrderFocusTraversalPolicy {

	// Overriding this class' methods lets us define our own tab order of components 

	private SettingsDialog7 panel;
	
	/** The byte argument is ignored; SettingsDialog7 passes (byte) 0. */
	FocusOrderPolicy3(SettingsDialog7 sd, byte unused) {
		panel = sd;
	}

	/**
	 * Default and first component are both OK, so focus enters the cycle at the OK button.
	 */
	public final Component getDefaultComponent(Container aContainer) {
		return panel.okButton;
	}

	public final Component getLastComponent(Container aContainer) {
		return panel.noLimitBox;
	}

	public final Component getFirstComponent(Container aContainer) {
		return panel.okButton;
	}

	/**
	 * Each step here must mirror the opposite step in getComponentAfter, or Tab and Shift+Tab
	 * disagree.
	 */
	public final Component getComponentBefore(Container aContainer, Component aComponent) {
		if (aComponent == panel.okButton) {
			return panel.noLimitBox;
		} else if (aComponent == panel.noLimitBox) {
			// If the end field is enabled, go to it;
			// otherwise skip it and go to start field
			if (panel.endPanel.millisField.isEnabled()) return panel.endPanel.millisField;
			else return panel.startPanel.millisField;
		} else if (aComponent == panel.endPanel.millisField) return panel.endPanel.secondsField;
		else if (aComponent == panel.endPanel.secondsField) return panel.endPanel.minutesField;
		else if (aComponent == panel.endPanel.minutesField) return panel.startPanel.millisField;
		else if (aComponent == panel.startPanel.millisField) return panel.startPanel.secondsField;
		else if (aComponent == panel.startPanel.secondsField) return panel.startPanel.minutesField;
		else if (aComponent == panel.startPanel.minutesField) return panel.cancelButton;
		else if (aComponent == panel.cancelButton) return panel.okButton;
		// Any component outside the cycle falls back to OK.
		return panel.okButton;
	}

	public final Component getComponentAfter(Container aContainer, Component aComponent) {
		if (aComponent == panel.okButton) return panel.cancelButton;
		else if (aComponent == panel.cancelButton) return panel.startPanel.minutesField;
		else if (aComponent == panel.startPanel.minutesField) return panel.startPanel.secondsField;
		else if (aComponent == panel.startPanel.secondsField) return panel.startPanel.millisField;
		else if (aComponent == panel.startPanel.millisField) {
			// If the end time field is enabled, go to it
			// otherwise go to the No Limit box
			if (panel.endPanel.minutesField.isEnabled()) return panel.endPanel.minutesField;
			else return panel.noLimitBox;
		} else if (aComponent == panel.endPanel.minutesField) return panel.endPanel.secondsField;
		else if (aComponent == panel.endPanel.secondsField) return panel.endPanel.millisField;
		else if (aComponent == panel.endPanel.millisField) return panel.noLimitBox;
		else if (aComponent == panel.noLimitBox) return panel.okButton;
		// Any component outside the cycle falls back to OK.
		return panel.okButton;
	}
}
