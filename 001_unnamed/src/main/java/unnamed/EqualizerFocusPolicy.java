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
	return owner.startInput.minutesField;
}

public final Component getLastComponent(Container aContainer) {
	return owner.okButton;
}

public final Component getFirstComponent(Container aContainer) {
	return owner.startInput.minutesField;
}

/**
 * Walks backward through the same ring that getComponentAfter walks forward; both methods must be
 * edited together or Tab and Shift+Tab will disagree.
 */
public final Component getComponentBefore(Container aContainer, Component aComponent) {
	if (aComponent == owner.okButton) {
		return owner.fadeBox;
	}
	else if (aComponent == owner.fadeBox) {
		// When muteBox is hidden, backward focus goes straight from fadeBox to the end spinner's
		// text field, skipping the mute, mono and reverse boxes.
		if (owner.muteBox.isVisible()) {
			return owner.muteBox;
		}
		else {
			// The cast holds only while endSpinner keeps a JSpinner.DefaultEditor; a custom editor
			// would throw ClassCastException here.
			JSpinner.DefaultEditor editor = (JSpinner.DefaultEditor)owner.endSpinner.getEditor();
			return editor.getTextField();
		}
	}
	else if (aComponent == owner.muteBox) {
		return owner.monoBox;
	}
	else if (aComponent == owner.monoBox) {
		return owner.reverseBox;
	}
	else if (aComponent == owner.reverseBox) {
		JSpinner.DefaultEditor editor = (JSpinner.DefaultEditor)owner.endSpinner.getEditor();
		return editor.getTextField();
	}
	else if (aComponent == ((JSpinner.DefaultEditor)owner.endSpinner.getEditor()).getTextField()) {
		JSpinner.DefaultEditor editor = (JSpinner.DefaultEditor)owner.startSpinner.getEditor();
		return editor.getTextField();
	}
	else if (aComponent == ((JSpinner.DefaultEditor)owner.startSpinner.getEditor()).getTextField()) {
		return owner.endInput.millisField;
	}
	else if (aComponent == owner.endInput.millisField) {
		return owner.endInput.secondsField;
	}
	else if (aComponent == owner.endInput.secondsField) {
		return owner.endInput.minutesField;
	}
	else if (aComponent == owner.endInput.minutesField) {
		return owner.startInput.millisField;
	}
	else if (aComponent == owner.startInput.millisField) {
		return owner.startInput.secondsField;
	}
	else if (aComponent == owner.startInput.secondsField) {
		return owner.startInput.minutesField;
	}
	else if (aComponent == owner.startInput.minutesField) {
		// Going back from the first field wraps around to okButton, closing the ring.
		return owner.okButton;
	}
	else
		return owner.startInput.minutesField;
}

/**
 * Order: start minutes, seconds, millis, end minutes, seconds, millis, start spinner, end spinner,
 * reverse, mono, mute, fade, OK, then back to start minutes.
 */
public final Component getComponentAfter(Container aContainer, Component aComponent) {
	if (aComponent == owner.startInput.minutesField) {
		return owner.startInput.secondsField;
	}
	else if (aComponent == owner.startInput.secondsField) {
		return owner.startInput.millisField;
	}
	else if (aComponent == owner.startInput.millisField) {
		return owner.endInput.minutesField;
	}
	else if (aComponent == owner.endInput.minutesField) {
		return owner.endInput.secondsField;
	}
	else if (aComponent == owner.endInput.secondsField) {
		return owner.endInput.millisField;
	}
	else if (aComponent == owner.endInput.millisField) {
		JSpinner.DefaultEditor editor = (JSpinner.DefaultEditor)owner.startSpinner.getEditor();
		return editor.getTextField();
	}
	else if (aComponent == ((JSpinner.DefaultEditor)owner.startSpinner.getEditor()).getTextField()) {
		JSpinner.DefaultEditor editor = (JSpinner.DefaultEditor)owner.endSpinner.getEditor();
		return editor.getTextField();
	}
	else if (aComponent == ((JSpinner.DefaultEditor)owner.endSpinner.getEditor()).getTextField()) {
		// Forward focus tests reverseBox visibility, while backward focus tests muteBox; the two
		// checks agree only if those boxes are shown and hidden together.
		if (owner.reverseBox.isVisible()) {
			return owner.reverseBox;
		}
		else {
			return owner.fadeBox;
		}
	}
	else if (aComponent == owner.reverseBox) {
		return owner.monoBox;
	}
	else if (aComponent == owner.monoBox) {
		return owner.muteBox;
	}
	else if (aComponent == owner.muteBox) {
		return owner.fadeBox;
	}
	else if (aComponent == owner.fadeBox) {
		return owner.okButton;
	}
	else if (aComponent == owner.okButton) {
		// Any component not in the ring, including the OK button, leads to the start minutes
		// field.
		return owner.startInput.minutesField;
	}
	else
		return owner.startInput.minutesField;
}
} /* end class EqualizerFocusPolicy */
