/*
 * Gives the event edit dialog a fixed focus ring instead of container order. Going forward, focus
 * moves from OK to Cancel, the item combo, the minutes, seconds and milliseconds fields, the tick
 * field, the channel combo and the instrument combo, and then back to OK. Going backward, it
 * follows the same ring in reverse. Components are read from the dialog on every call, so the
 * dialog must have built them before traversal.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;

final class PrimaryFocusPolicy extends ContainerOrderFocusTraversalPolicy {
	private EventEditDialog dialog;

	private PrimaryFocusPolicy(EventEditDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public final Component getDefaultComponent( Container container ) {
		// OK is the default and first component, so focus entering the dialog starts there.
		return dialog.okButton;
	}

	@Override
	public final Component getLastComponent( Container container ) {
		// The instrument combo is last because it is the entry just before OK going forward.
		return dialog.instrumentCombo;
	}

	@Override
	public final Component getFirstComponent( Container container ) {
		return dialog.okButton;
	}

	@Override
	public final Component getComponentBefore(Container container, Component component) {
		if (component == dialog.okButton) {
			return dialog.instrumentCombo;
		} else if (component == dialog.instrumentCombo) {
			return dialog.channelCombo;
		} else if (component == dialog.channelCombo) {
			return dialog.tickField;
		} else if (component == dialog.tickField) {
			return dialog.timeFields.millisField;
		} else if (component == dialog.timeFields.millisField) {
			return dialog.timeFields.secondsField;
		} else if (component == dialog.timeFields.secondsField) {
			return dialog.timeFields.minutesField;
		} else if (component == dialog.timeFields.minutesField) {
			return dialog.itemCombo;
		} else if (component == dialog.itemCombo) {
			return dialog.cancelButton;
		} else if (component == dialog.cancelButton) {
			return dialog.okButton;
		} else {
			// A component not in the ring sends focus back to OK.
			return dialog.okButton;
		}
	}

	@Override
	public final Component getComponentAfter(Container container, Component component) {
		if (component == dialog.okButton) {
			return dialog.cancelButton;
		} else if (component == dialog.cancelButton) {
			return dialog.itemCombo;
		} else if (component == dialog.itemCombo) {
			return dialog.timeFields.minutesField;
		} else if (component == dialog.timeFields.minutesField) {
			return dialog.timeFields.secondsField;
		} else if (component == dialog.timeFields.secondsField) {
			return dialog.timeFields.millisField;
		} else if (component == dialog.timeFields.millisField) {
			return dialog.tickField;
		} else if (component == dialog.tickField) {
			return dialog.channelCombo;
		} else if (component == dialog.channelCombo) {
			return dialog.instrumentCombo;
		} else if (component == dialog.instrumentCombo) {
			return dialog.okButton;
		} else {
			return dialog.okButton;
		}
	}

	/**
	 * The byte argument is ignored; this constructor only opens the private one to the package.
	 */
	PrimaryFocusPolicy(EventEditDialog dialog, byte marker) {
		this(dialog);
	}
}
