package com.evdelor.oreffect;

/**
 * An effect the host inserts into a track, bus, master or editor chain.
 */
public interface EffectInterface
{
	public boolean allowsDryWetMix();

	public boolean allowsSideChaining();

	/**
	 * Called when playback or rendering starts; false aborts the start.
	 */
	public boolean startPlay();

	public void stopPlay();

	/**
	 * True while the effect still holds history that must sound after the input stops.
	 */
	public boolean hasData();

	/**
	 * Settings go out field by field, so readObject has to consume them in the same order and
	 * count.
	 */
	public boolean writeObject(WriteInterface out);

	/**
	 * A false result reports that the settings could not be read.
	 */
	public boolean readObject(ReadInterface in);

	public void setEqual(EffectInterface source);

	public void setLanguage(String language);

	/**
	 * Processes samples in place (interleaved, full 32-bit scale). channelMode: 0 = both
	 * channels, 1 = left, 2 = right. dryLevel/dryEnvelope scale the direct signal and
	 * wetLevel/wetEnvelope the effect signal; rangeStart and rangeEnd are in seconds, -1 = open.
	 */
	public boolean apply(int[] samples, int[] sideChain, int channels, int channelMode, float sampleRate,
			double blockStart, float dryLevel, float wetLevel, EnvelopeInterface dryEnvelope,
			EnvelopeInterface wetEnvelope, double rangeStart, double rangeEnd);
}
