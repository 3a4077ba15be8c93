package com.evdelor.oreffect;

/**
 * The settings panel of an effect; updateData brings its controls back in line with the effect.
 */
public interface EffectPanelInterface
{
	/**
	 * Pulls the effect's current values into the controls, and may be called repeatedly.
	 */
	public void updateData();
}
