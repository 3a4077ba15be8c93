package com.evdelor.oreffectpack;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;

/**
 * Fixed tab order for the compressor panel. The mix controls are skipped while they are disabled,
 * and traversal wraps at the enabled box.
 */
class SimpleCompressorPanel$FocusPolicy extends ContainerOrderFocusTraversalPolicy {
	private SimpleCompressorPanel panel;

	private SimpleCompressorPanel$FocusPolicy(SimpleCompressorPanel compressorPanel) {
		panel = compressorPanel;
	}

	@Override
	public Component getDefaultComponent(Container container) {
	    return panel.enabledBox;
	}

	/**
	 * The last stop depends on whether mixSlider is enabled.
	 */
	@Override
	public Component getLastComponent(Container container) {
		if (panel.mixSlider.isEnabled()) {
			return panel.mixSlider;
		}
		else {
			return panel.secondModeButton;
		}
	}

	@Override
	public Component getFirstComponent(Container container) {
	    return panel.enabledBox;
	}

	@Override
	public Component getComponentBefore(Container container, Component component) {
		if (component == panel.mixSlider) return panel.mixText;
		else if (component == panel.mixText) return panel.secondModeButton;
		else if (component == panel.secondModeButton) return panel.firstModeButton;
		else if (component == panel.firstModeButton) return panel.kneeSlider;
		else if (component == panel.kneeSlider) return panel.kneeText;
		else if (component == panel.kneeText) return panel.makeupGainSlider;
		else if (component == panel.makeupGainSlider) return panel.makeupGainText;
		else if (component == panel.makeupGainText) return panel.releaseSlider;
		else if (component == panel.releaseSlider) return panel.releaseText;
		else if (component == panel.releaseText) return panel.attackSlider;
		else if (component == panel.attackSlider) return panel.attackText;
		else if (component == panel.attackText) return panel.thresholdSlider;
		else if (component == panel.thresholdSlider) return panel.thresholdText;
		else if (component == panel.thresholdText) return panel.ratioSlider;
		else if (component == panel.ratioSlider) return panel.enabledBox;
		else if (component == panel.enabledBox) // Wrap around
		{
			// Going backwards from the first control wraps to the last reachable one, which is the
			// same choice as getLastComponent.
			if (panel.mixSlider.isEnabled()) {
				return panel.mixSlider;
			}
			else {
				return panel.secondModeButton;
			}
		}
		else return panel.enabledBox;
	}

	@Override
	public Component getComponentAfter(Container container, Component component) {
		if (component == panel.enabledBox) return panel.ratioSlider;
		else if (component == panel.ratioSlider) return panel.thresholdText;
		else if (component == panel.thresholdText) return panel.thresholdSlider;
		else if (component == panel.thresholdSlider) return panel.attackText;
		else if (component == panel.attackText) return panel.attackSlider;
		else if (component == panel.attackSlider) return panel.releaseText;
		else if (component == panel.releaseText) return panel.releaseSlider;
		else if (component == panel.releaseSlider) return panel.makeupGainText;
		else if (component == panel.makeupGainText) return panel.makeupGainSlider;
		else if (component == panel.makeupGainSlider) return panel.kneeText;
		else if (component == panel.kneeText) return panel.kneeSlider;
		else if (component == panel.kneeSlider) return panel.firstModeButton;
		else if (component == panel.firstModeButton) return panel.secondModeButton;
		else if (component == panel.secondModeButton) 
		{
			// Forward traversal checks mixText, while getLastComponent checks mixSlider. Both need
			// to be enabled together for the two directions to agree.
			if (panel.mixText.isEnabled()) {
				return panel.mixText;
			}
			else return panel.enabledBox; // Wrap around
		}
		else if (component == panel.mixText) return panel.mixSlider;
		else if (component == panel.mixSlider) return panel.enabledBox; // Wrap around
		else return panel.enabledBox;
	}

	/**
	 * Delegates to the private constructor. The byte argument is ignored.
	 */
	SimpleCompressorPanel$FocusPolicy(SimpleCompressorPanel compressorPanel, byte accessTag) {
		this(compressorPanel);
	}
}
