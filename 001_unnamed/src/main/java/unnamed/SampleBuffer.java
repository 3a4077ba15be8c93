/*
 * Holds 32 floats: copyClamped zeroes them, then copies at most 32 inputs, limiting each to -1..1
 * but keeping negative infinity. pow2 returns 2^exp, with negative infinity giving 0.
 */
package unnamed;

public final class SampleBuffer
{
	final float[] samples;
	static
	{
		new SampleBuffer();
	}
	////constructors
	public SampleBuffer()
	{
		samples = new float[32];
	}
	////methods
	public final void copyClamped(float[] fArray)
	{
		for(int l = 0; l < samples.length; l++)
			samples[l] = 0;
		int len = (fArray.length > 32) ? 32 : fArray.length;
		for(int l = 0; l < len; l++)
		{
			float val = fArray[l];
			samples[l] = (val == Float.NEGATIVE_INFINITY) ? Float.NEGATIVE_INFINITY : ((val > 1.0f) ? 1.0f : ((val < -1.0f) ? -1.0f : val));
		}
	}
	static float pow2(float exp)
	{
		return (exp == Float.NEGATIVE_INFINITY) ? 0 : (float)Math.pow(2,exp);
	}
}
