/*
 * Holds interleaved float samples and how many are valid.
 */
package unnamed;

public final class ResampleBuffer {

	public float[] samples;
	public int sampleCount;
	
	public ResampleBuffer(AudioResampler resampler) {
		
		super();
	}
}
