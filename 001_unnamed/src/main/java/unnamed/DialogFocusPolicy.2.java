package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;

/** The focus policy for WaveformDialog */
final class DialogFocusPolicy extends ContainerOrderFocusTraversalPolicy {

	private WaveformDialog dialog;


/** Constructor */
private DialogFocusPolicy(WaveformDialog dialog) {
	super();
	this.dialog = dialog;
}

/**
 * The byte argument is ignored; it only exposes the private constructor within the package.
 */
DialogFocusPolicy(WaveformDialog dialog, byte unused) {
	this(dialog);
}

public final Component getDefaultComponent(Container aContainer) {
	return dialog.browseButton;
}

public final Component getLastComponent(Container aContainer) {
	return dialog.cancelButton;
}

public final Component getFirstComponent(Container aContainer) {
	return dialog.browseButton;
}

/**
 * Walks the ring backward. Keep it the exact mirror of getComponentAfter, which runs browse,
 * sample rate, low field, low slider, high field, high slider, window slider, OK, cancel.
 */
public final Component getComponentBefore(Container aContainer, Component aComponent) {
	if (aComponent == dialog.cancelButton) {
		return dialog.okButton;
	}
	else if (aComponent == dialog.okButton) {
		return dialog.windowSlider;
	}
	else if (aComponent == dialog.windowSlider) {
		return dialog.highSlider;
	}
	else if (aComponent == dialog.highSlider) {
		return dialog.highField;
	}
	else if (aComponent == dialog.highField) {
		return dialog.lowSlider;
	}
	else if (aComponent == dialog.lowSlider) {
		return dialog.lowField;
	}
	else if (aComponent == dialog.lowField) {
		return dialog.sampleRateBox;
	}
	else if (aComponent == dialog.sampleRateBox) {
		return dialog.browseButton;
	}
	else if (aComponent == dialog.browseButton) {
		// Going back from browseButton wraps to cancelButton, closing the ring.
		return dialog.cancelButton;
	}
	else
		return dialog.browseButton;
}

/**
 * Any component outside the ring, including cancelButton, passes focus to browseButton.
 */
public final Component getComponentAfter(Container aContainer, Component aComponent) {
	if (aComponent == dialog.browseButton) {
		return dialog.sampleRateBox;
	}
	else if (aComponent == dialog.sampleRateBox) {
		return dialog.lowField;
	}
	else if (aComponent == dialog.lowField) {
		return dialog.lowSlider;
	}
	else if (aComponent == dialog.lowSlider) {
		return dialog.highField;
	}
	else if (aComponent == dialog.highField) {
		return dialog.highSlider;
	}
	else if (aComponent == dialog.highSlider) {
		return dialog.windowSlider;
	}
	else if (aComponent == dialog.windowSlider) {
		return dialog.okButton;
	}
	else if (aComponent == dialog.okButton) {
		return dialog.cancelButton;
	}
	else if (aComponent == dialog.cancelButton) {
		return dialog.browseButton;
	}
	else
		return dialog.browseButton;
}
} /* end class DialogFocusPolicy */
