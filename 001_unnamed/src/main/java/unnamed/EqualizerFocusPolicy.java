package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;

import javax.swing.JSpinner;

/** The focus policy for ClipInfoDialog */
final class EqualizerFocusPolicy extends ContainerOrderFocusTraversalPolicy {

	/**
	 * Read on every focus query, so each traversal uses the owner's current fields rather than a
	 * snapshot taken at construction.
	 */
	private ClipInfoDialog owner;

/** Constructor */
private EqualizerFocusPolicy(ClipInfoDialog owner) {
	super();
	this.owner = owner;
}

/**
 * The byte argument is ignored; it only gives package code a way to call the private constructor.
 */
EqualizerFocusPolicy(ClipInfoDialog owner, byte unused) {
	this(owner);
}

/**
 * Focus starts in the minutes field of the start time, the same component getFirstComponent
 * returns.
 */
public final Component getDefaultComponent(Container aContainer) {
	return owner.startField.minutesField;
}

public final Component getLastComponent(Container aContainer) {
	return owner.cancelButton;
}

public final Component getFirstComponent(Container aContainer) {
	return owner.startField.minutesField;
}

/**
 * Walks backward through the same ring that getComponentAfter walks forward; both methods must be
 * edited together or Tab and Shift+Tab will disagree.
 */
public final Component getComponentBefore(Container aContainer, Component aComponent) {
	if (aComponent == owner.cancelButton) {
		return owner.generateButton;
	}
	else if (aComponent == owner.generateButton) {
		// When rightRadio is hidden, backward focus goes straight from generateButton to the high cut spinner's
		// text field, skipping the three channel radio buttons.
		if (owner.rightRadio.isVisible()) {
			return owner.rightRadio;
		}
		else {
			// The cast holds only while highCutSpinner keeps a JSpinner.DefaultEditor; a custom editor
			// would throw ClassCastException here.
			JSpinner.DefaultEditor editor = (JSpinner.DefaultEditor)owner.highCutSpinner.getEditor();
			return editor.getTextField();
		}
	}
	else if (aComponent == owner.rightRadio) {
		return owner.leftRadio;
	}
	else if (aComponent == owner.leftRadio) {
		return owner.mixRadio;
	}
	else if (aComponent == owner.mixRadio) {
		JSpinner.DefaultEditor editor = (JSpinner.DefaultEditor)owner.highCutSpinner.getEditor();
		return editor.getTextField();
	}
	else if (aComponent == ((JSpinner.DefaultEditor)owner.highCutSpinner.getEditor()).getTextField()) {
		JSpinner.DefaultEditor editor = (JSpinner.DefaultEditor)owner.lowCutSpinner.getEditor();
		return editor.getTextField();
	}
	else if (aComponent == ((JSpinner.DefaultEditor)owner.lowCutSpinner.getEditor()).getTextField()) {
		return owner.endField.millisField;
	}
	else if (aComponent == owner.endField.millisField) {
		return owner.endField.secondsField;
	}
	else if (aComponent == owner.endField.secondsField) {
		return owner.endField.minutesField;
	}
	else if (aComponent == owner.endField.minutesField) {
		return owner.startField.millisField;
	}
	else if (aComponent == owner.startField.millisField) {
		return owner.startField.secondsField;
	}
	else if (aComponent == owner.startField.secondsField) {
		return owner.startField.minutesField;
	}
	else if (aComponent == owner.startField.minutesField) {
		// Going back from the first field wraps around to cancelButton, closing the ring.
		return owner.cancelButton;
	}
	else
		return owner.startField.minutesField;
}

/**
 * Order: start minutes, seconds, millis, end minutes, seconds, millis, low cut, high cut,
 * mix, left, right, generate, cancel, then back to start minutes.
 */
public final Component getComponentAfter(Container aContainer, Component aComponent) {
	if (aComponent == owner.startField.minutesField) {
		return owner.startField.secondsField;
	}
	else if (aComponent == owner.startField.secondsField) {
		return owner.startField.millisField;
	}
	else if (aComponent == owner.startField.millisField) {
		return owner.endField.minutesField;
	}
	else if (aComponent == owner.endField.minutesField) {
		return owner.endField.secondsField;
	}
	else if (aComponent == owner.endField.secondsField) {
		return owner.endField.millisField;
	}
	else if (aComponent == owner.endField.millisField) {
		JSpinner.DefaultEditor editor = (JSpinner.DefaultEditor)owner.lowCutSpinner.getEditor();
		return editor.getTextField();
	}
	else if (aComponent == ((JSpinner.DefaultEditor)owner.lowCutSpinner.getEditor()).getTextField()) {
		JSpinner.DefaultEditor editor = (JSpinner.DefaultEditor)owner.highCutSpinner.getEditor();
		return editor.getTextField();
	}
	else if (aComponent == ((JSpinner.DefaultEditor)owner.highCutSpinner.getEditor()).getTextField()) {
		// Forward focus tests mixRadio visibility, while backward focus tests rightRadio; the two
		// checks agree only if those boxes are shown and hidden together.
		if (owner.mixRadio.isVisible()) {
			return owner.mixRadio;
		}
		else {
			return owner.generateButton;
		}
	}
	else if (aComponent == owner.mixRadio) {
		return owner.leftRadio;
	}
	else if (aComponent == owner.leftRadio) {
		return owner.rightRadio;
	}
	else if (aComponent == owner.rightRadio) {
		return owner.generateButton;
	}
	else if (aComponent == owner.generateButton) {
		return owner.cancelButton;
	}
	else if (aComponent == owner.cancelButton) {
		// Any component not in the ring, including the cancel button, leads to the start minutes
		// field.
		return owner.startField.minutesField;
	}
	else
		return owner.startField.minutesField;
}
} /* end class EqualizerFocusPolicy */
