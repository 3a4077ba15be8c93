package com.evdelor.orgeneratorpack;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;

/** <p>Focus traversal policy that alternates between the frequency field and the slider.</p>
 */
class SineWavePanel$FocusPolicy
extends ContainerOrderFocusTraversalPolicy {
	private SineWavePanel panel;

	private SineWavePanel$FocusPolicy(SineWavePanel panel) {
		this.panel = panel;
	}

	public Component getDefaultComponent(Container c) {
		return panel.frequencyField;
	}

	public Component getLastComponent(Container c) {
		return panel.frequencySlider;
	}

	public Component getFirstComponent(Container c) {
		return panel.frequencyField;
	}

	/**
	 * Focus cycles between the two controls only; any other component maps to the field, so the
	 * label is never focused.
	 */
	public Component getComponentBefore(Container c, Component comp) {
		if (comp == panel.frequencyField) {
			return panel.frequencySlider;
		} else {
			if (comp == panel.frequencySlider) {
				return panel.frequencyField;
			} else {
				return panel.frequencyField;
			}
		}
	}

	public Component getComponentAfter(Container c, Component comp) {
		if (comp == panel.frequencyField) {
			return panel.frequencySlider;
		} else {
			if (comp == panel.frequencySlider) {
				return panel.frequencyField;
			} else {
				return panel.frequencyField;
			}
		}
	}

	SineWavePanel$FocusPolicy(final SineWavePanel panel, final byte b) {
		this(panel);
	}
}
