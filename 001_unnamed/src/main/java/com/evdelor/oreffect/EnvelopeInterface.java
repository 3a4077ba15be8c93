package com.evdelor.oreffect;

/**
 * A level over time that the host hands to an effect with each block.
 */
public interface EnvelopeInterface
{
	/**
	 * Takes a time in seconds, the unit of apply's rangeStart and rangeEnd.
	 */
	public double getValueAt(double seconds);
}
