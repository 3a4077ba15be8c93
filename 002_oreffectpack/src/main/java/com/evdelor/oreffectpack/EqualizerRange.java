/*
 * Stores one low and high bound, plus a package-visible gains array that construction leaves null.
 */
package com.evdelor.oreffectpack;

public final class EqualizerRange
{
    public float low      = 0;
    public float high = 0;
    float[]      gains    = null;

    public EqualizerRange(GraphicEqualizer state, float low, float high) {
	this.low = low;
	this.high = high;
	gains = null;
    }

}
