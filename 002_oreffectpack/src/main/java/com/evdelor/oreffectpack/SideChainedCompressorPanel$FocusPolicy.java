package com.evdelor.oreffectpack;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;

/**
 * Component traversal policy for the side-chain compressor
 * panel.
 * 
 * Components are visited in a fixed cycle starting at the
 * sideChainCheckBox; the mix controls are skipped when disabled.
 */
class SideChainedCompressorPanel$FocusPolicy extends ContainerOrderFocusTraversalPolicy {
	public Component getDefaultComponent(Container container) {
		return panel.sideChainCheckBox;
	}

	/**
	 * The last component depends on the mix slider's state, so wrapping agrees with
	 * getComponentBefore.
	 */
	public Component getLastComponent(Container c) {
		if (panel.mixSlider.isEnabled())
			return panel.mixSlider;
		return panel.sideChainOnRadio;
	}

	public Component getFirstComponent(Container c) {
		return panel.sideChainCheckBox;
	}

	/**
	 * This is the exact reverse of getComponentAfter and must stay in step with it.
	 */
	public Component getComponentBefore(Container container, Component comp) {
		if (comp == panel.mixSlider)
			return panel.mixField;
		if (comp == panel.mixField)
			return panel.sideChainOnRadio;
		if (comp == panel.sideChainOnRadio)
			return panel.sideChainOffRadio;
		if (comp == panel.sideChainOffRadio)
			return panel.kneeSlider;
		if (comp == panel.kneeSlider)
			return panel.kneeField;
		if (comp == panel.kneeField)
			return panel.outputGainSlider;
		if (comp == panel.outputGainSlider)
			return panel.outputGainField;
		if (comp == panel.outputGainField)
			return panel.releaseSlider;
		if (comp == panel.releaseSlider)
			return panel.releaseField;
		if (comp == panel.releaseField)
			return panel.attackSlider;
		if (comp == panel.attackSlider)
			return panel.attackField;
		if (comp == panel.attackField)
			return panel.gainSlider;
		if (comp == panel.gainSlider)
			return panel.gainField;
		if (comp == panel.gainField)
			return panel.thresholdSlider;
		if (comp == panel.thresholdSlider)
			return panel.thresholdField;
		if (comp == panel.thresholdField)
			return panel.ratioSlider;
		if (comp == panel.ratioSlider)
			return panel.sideChainCheckBox;
		// Going backward from the checkbox wraps to the end of the cycle. That is the mix slider
		// when enabled, otherwise the on radio, matching getLastComponent.
		if (comp == panel.sideChainCheckBox) {
			if (panel.mixSlider.isEnabled())
				return panel.mixSlider;
			return panel.sideChainOnRadio;
		}
		// Unknown components fall back to the checkbox, as in getComponentAfter.
		return panel.sideChainCheckBox;
	}

	/**
	 * Forward cycle: checkbox, ratio slider, then each field before its slider (threshold, gain,
	 * attack, release, output gain, knee), off radio, on radio, then the mix field and slider.
	 */
	public Component getComponentAfter(Container container, Component comp) {
		if (comp == panel.sideChainCheckBox)
			return panel.ratioSlider;
		if (comp == panel.ratioSlider)
			return panel.thresholdField;
		if (comp == panel.thresholdField)
			return panel.thresholdSlider;
		if (comp == panel.thresholdSlider)
			return panel.gainField;
		if (comp == panel.gainField)
			return panel.gainSlider;
		if (comp == panel.gainSlider)
			return panel.attackField;
		if (comp == panel.attackField)
			return panel.attackSlider;
		if (comp == panel.attackSlider)
			return panel.releaseField;
		if (comp == panel.releaseField)
			return panel.releaseSlider;
		if (comp == panel.releaseSlider)
			return panel.outputGainField;
		if (comp == panel.outputGainField)
			return panel.outputGainSlider;
		if (comp == panel.outputGainSlider)
			return panel.kneeField;
		if (comp == panel.kneeField)
			return panel.kneeSlider;
		if (comp == panel.kneeSlider)
			return panel.sideChainOffRadio;
		if (comp == panel.sideChainOffRadio)
			return panel.sideChainOnRadio;
		// The mix controls join the cycle only when the mix field is enabled. Otherwise focus
		// wraps to the checkbox, so disabled mix controls are never reached going forward.
		if (comp == panel.sideChainOnRadio) {
			if (panel.mixField.isEnabled())
				return panel.mixField;
			return panel.sideChainCheckBox;
		}
		if (comp == panel.mixField)
			return panel.mixSlider;
		if (comp == panel.mixSlider)
			return panel.sideChainCheckBox;
		// Any component outside the cycle, including null, sends focus to the checkbox.
		return panel.sideChainCheckBox;
	}

	private SideChainedCompressorPanel panel;

	private SideChainedCompressorPanel$FocusPolicy(SideChainedCompressorPanel panel) {
		this.panel = panel;
	}

	/**
	 * Delegates to the private constructor; the byte argument is ignored.
	 */
	SideChainedCompressorPanel$FocusPolicy(SideChainedCompressorPanel panel, byte b) {
		this(panel);
	}

}
