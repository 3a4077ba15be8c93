/*
 * Stores one low and high bound, plus a levels array that construction leaves null.
 */
package com.evdelor.oreffectpack;

public final class DitherRange
{
    public float low      = 0;
    public float high = 0;
    float[]      levels     = null;

    public DitherRange(Dither state, float low, float high) {
	this.low = low;
	this.high = high;
	levels = null;
    }
}
