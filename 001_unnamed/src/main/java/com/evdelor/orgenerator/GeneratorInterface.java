package com.evdelor.orgenerator;

/**
 * A signal generator the host runs to make new audio.
 */
public interface GeneratorInterface
{
	/**
	 * getData fills its buffer in this format, so set it before asking for data.
	 */
	public void setAudioFormat(float sampleRate, int bitDepth, int channels);

	public void setLanguage(String language);

	/**
	 * Fills data with interleaved little-endian frames scaled by the linear amplitude; returns the
	 * number of bytes filled.
	 */
	public int getData(byte[] data, double amplitude);
}
