/*
 * Sets the Tab and Shift-Tab focus order for AudioFormatDialog and WaveformDialog by answering
 * AWT's first, last, default, before and after queries with fixed chains of comparisons against
 * the dialogs' fields. For an AudioFormatDialog it splices in the generator panel by calling that
 * panel's own focus policy. When the panel reports no first or last component, it falls back to
 * gain or OK. The constructor used decides the mode: waveformOrder is set only by the
 * WaveformDialog constructor, and each method checks it first.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;

/**
 * Tab cycle: channels, sample rate, bit depth, duration, gain, then the generator panel's own
 * order, then OK, Cancel, and back to channels. Built for a WaveformDialog, it follows that
 * dialog's own ring instead (WaveformOrder below).
 */
final class DialogFocusPolicy extends ContainerOrderFocusTraversalPolicy {
	
	/**
	 * Set only by the AudioFormatDialog constructor; it stays null in WaveformDialog mode, where
	 * every method returns before touching it.
	 */
	private AudioFormatDialog dialog;
	
	/** Set only for a WaveformDialog; every method then hands over to it. */
	private WaveformOrder waveformOrder;
	
	DialogFocusPolicy(AudioFormatDialog dialog) {
		this.dialog = dialog;
	}

	DialogFocusPolicy(WaveformDialog dialog) {
		// The byte argument only selects WaveformOrder's package-visible constructor; its value is
		// not used.
		waveformOrder = new WaveformOrder(dialog, (byte) 0);
	}

	@Override
	public final Component getDefaultComponent(Container c) {
		if (waveformOrder != null) return waveformOrder.getDefaultComponent(c);
		// Spinners are compared and returned through their editor components, so the first and
		// default component here is the channels editor rather than the spinner itself.
		return dialog.channelsSpinner.getEditor();
	}
	
	@Override
	public final Component getLastComponent(Container c) {
		if (waveformOrder != null) return waveformOrder.getLastComponent(c);
		return dialog.cancelButton;
	}
	
	@Override
	public final Component getFirstComponent(Container c) {
		if (waveformOrder != null) return waveformOrder.getFirstComponent(c);
		return dialog.channelsSpinner.getEditor();
	}
	
	@Override
	public final Component getComponentBefore(Container c, Component comp) {
		if (waveformOrder != null) return waveformOrder.getComponentBefore(c, comp);
		// Walks the cycle backwards. Before OK comes the panel's last component, or gain when the
		// panel has none, and the panel's first component steps back to gain. Channels wraps round
		// to Cancel. Anything else is treated as inside the generator panel, and that panel's
		// policy picks the predecessor, or gain if the panel reports no first component.
		if (comp == dialog.cancelButton) return dialog.okButton;
		else if (comp == dialog.okButton) {
			if (dialog.panel.getFocusTraversalPolicy().getLastComponent(dialog) == null)
				return dialog.gainSpinner.getEditor();
			else return dialog.panel.getFocusTraversalPolicy().getLastComponent(dialog);
		} else if (comp == dialog.panel.getFocusTraversalPolicy().getFirstComponent(dialog))
			return dialog.gainSpinner.getEditor();
		else if (comp == dialog.gainSpinner.getEditor()) return dialog.durationField;
		else if (comp == dialog.durationField) return dialog.bitDepthBox;
		else if (comp == dialog.bitDepthBox) return dialog.sampleRateBox;
		else if (comp == dialog.sampleRateBox) return dialog.channelsSpinner.getEditor();
		else if (comp == dialog.channelsSpinner.getEditor()) return dialog.cancelButton;
		else if (dialog.panel.getFocusTraversalPolicy().getFirstComponent(dialog) == null)
			return dialog.gainSpinner.getEditor();
		else return dialog.panel.getFocusTraversalPolicy().getComponentBefore(dialog, comp);
	}
	
	@Override
	public final Component getComponentAfter(Container c, Component comp) {
		if (waveformOrder != null) return waveformOrder.getComponentAfter(c, comp);
		// Mirrors getComponentBefore: gain leads into the panel's first component unless the panel
		// reports no last component, in which case OK follows. The panel's last component leads to
		// OK, and Cancel wraps to channels. Any other component is passed to the panel's policy.
		if (comp == dialog.channelsSpinner.getEditor()) return dialog.sampleRateBox;
		else if (comp == dialog.sampleRateBox) return dialog.bitDepthBox;
		else if (comp == dialog.bitDepthBox) return dialog.durationField;
		else if (comp == dialog.durationField) return dialog.gainSpinner.getEditor();
		else if (comp == dialog.gainSpinner.getEditor()) {
			if (dialog.panel.getFocusTraversalPolicy().getLastComponent(dialog) == null)
				return dialog.okButton;
			else return dialog.panel.getFocusTraversalPolicy().getFirstComponent(dialog);
		} else if (comp == dialog.panel.getFocusTraversalPolicy().getLastComponent(dialog))
			return dialog.okButton;
		else if (comp == dialog.okButton) return dialog.cancelButton;
		else if (comp == dialog.cancelButton) return dialog.channelsSpinner.getEditor();
		else return dialog.panel.getFocusTraversalPolicy().getComponentAfter(dialog, comp);
	}

	/** The focus policy for WaveformDialog */
	private static final class WaveformOrder extends ContainerOrderFocusTraversalPolicy {

		/**
		 * The dialog whose fields define the ring; set once in the constructor.
		 */
		private WaveformDialog dialog;


	/** Constructor */
	private WaveformOrder(WaveformDialog dialog) {
		super();
		this.dialog = dialog;
	}

	/**
	 * Package-visible entry point used by DialogFocusPolicy; the byte is ignored and the call
	 * forwards to the private constructor.
	 */
	WaveformOrder(WaveformDialog dialog, byte unused) {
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

	public final Component getComponentBefore(Container aContainer, Component aComponent) {
		// A component not in the ring falls back to browseButton here, and getComponentAfter does
		// the same.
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
			return dialog.cancelButton;
		}
		else
			return dialog.browseButton;
	}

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
	} /* end class WaveformOrder */
}
