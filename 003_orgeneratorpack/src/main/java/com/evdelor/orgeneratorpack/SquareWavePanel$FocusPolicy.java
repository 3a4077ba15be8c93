package com.evdelor.orgeneratorpack;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;

/** <p>Focus traversal policy that alternates between the frequency field and the slider.</p>
 */
class SquareWavePanel$FocusPolicy
extends ContainerOrderFocusTraversalPolicy {
	private SquareWavePanel panel;

	private SquareWavePanel$FocusPolicy(SquareWavePanel panel) {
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
	 * Both directions give the same two-way cycle; unknown components map to the field.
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

	SquareWavePanel$FocusPolicy(final SquareWavePanel panel, final byte b) {
		this(panel);
	}
}
