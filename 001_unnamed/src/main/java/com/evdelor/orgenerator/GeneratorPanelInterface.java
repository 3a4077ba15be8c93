package com.evdelor.orgenerator;

/**
 * The settings panel of a generator; updateData brings its controls back in line with the
 * generator.
 */
public interface GeneratorPanelInterface
{
	/**
	 * Pulls the generator's current values into the controls, and may be called repeatedly.
	 */
	public void updateData();
}
