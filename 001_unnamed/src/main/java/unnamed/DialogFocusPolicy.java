package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;

/**
 * Tab cycle: channels, sample rate, bit depth, duration, gain, then the generator panel's own
 * order, then OK, Cancel, and back to channels.
 */
final class DialogFocusPolicy extends ContainerOrderFocusTraversalPolicy {
	
	private AudioFormatDialog dialog;
	
	DialogFocusPolicy(AudioFormatDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final Component getDefaultComponent(Container c) {
		// Spinners are entered through their editors, so every comparison uses getEditor() rather
		// than the spinner.
		return dialog.channelsSpinner.getEditor();
	}
	
	@Override
	public final Component getLastComponent(Container c) {
		return dialog.cancelButton;
	}
	
	@Override
	public final Component getFirstComponent(Container c) {
		return dialog.channelsSpinner.getEditor();
	}
	
	@Override
	public final Component getComponentBefore(Container c, Component comp) {
		if (comp == dialog.cancelButton) return dialog.okButton;
		else if (comp == dialog.okButton) {
			// If the generator panel reports no last component, traversal skips the panel
			// entirely.
			if (dialog.panel.getFocusTraversalPolicy().getLastComponent(dialog) == null)
				return dialog.cancelButton;
			else return dialog.panel.getFocusTraversalPolicy().getLastComponent(dialog);
		} else if (dialog.panel.getFocusTraversalPolicy().getFirstComponent(dialog) == null)
			return dialog.gainSpinner.getEditor();
		else if (comp == dialog.panel.getFocusTraversalPolicy().getFirstComponent(dialog))
			return dialog.gainSpinner.getEditor();
		else if (comp == dialog.gainSpinner.getEditor()) return dialog.durationField;
		else if (comp == dialog.durationField) return dialog.bitDepthBox;
		else if (comp == dialog.bitDepthBox) return dialog.sampleRateBox;
		else if (comp == dialog.sampleRateBox) return dialog.channelsSpinner.getEditor();
		else if (comp == dialog.channelsSpinner.getEditor()) return dialog.cancelButton;
		else return dialog.panel.getFocusTraversalPolicy().getComponentBefore(dialog, comp);
	}
	
	@Override
	public final Component getComponentAfter(Container c, Component comp) {
		if (comp == dialog.channelsSpinner.getEditor()) return dialog.sampleRateBox;
		else if (comp == dialog.sampleRateBox) return dialog.bitDepthBox;
		else if (comp == dialog.bitDepthBox) return dialog.durationField;
		else if (comp == dialog.durationField) return dialog.gainSpinner.getEditor();
		else if (comp == dialog.gainSpinner.getEditor()) {
			// Skips the generator panel when its policy reports no last component.
			if (dialog.panel.getFocusTraversalPolicy().getLastComponent(dialog) == null)
				return dialog.okButton;
			else return dialog.panel.getFocusTraversalPolicy().getFirstComponent(dialog);
		} else if (comp == dialog.panel.getFocusTraversalPolicy().getLastComponent(dialog))
			return dialog.okButton;
		else if (comp == dialog.okButton) return dialog.cancelButton;
		else if (comp == dialog.cancelButton) return dialog.channelsSpinner.getEditor();
		else return dialog.panel.getFocusTraversalPolicy().getComponentAfter(dialog, comp);
	}
}
