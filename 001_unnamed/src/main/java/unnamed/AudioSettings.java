/*
 * Declares the settings and processing calls for one audio source: a label, processing flags
 * (normalize, mono mix, reverse, mute), start, end and source times, a slice, sample processing,
 * its AudioFormat, format reading and closing.
 */
package unnamed;

import javax.sound.sampled.AudioFormat;

public interface AudioSettings {

	String getLabel();

	void setNormalize(final boolean doNormalize);

	void setMonoMix(final boolean isMono);

	void setReverse(final boolean reversed);

	void setMute(final boolean doMute);

	double getStartTime();

	void setStartTime(final double startTime);

	double getEndTime();

	double getSourceDuration();

	void setSourceDuration(final double duration);

	double getSliceStart();

	double getSliceLength();

	void setSliceLength(final double sliceLength);

	void refresh();

	/**
	 * Takes the sample array and time together with per-side gains and a flag that turns MIDI tick
	 * processing on or off.
	 */
	int processSamples(final int[] samples, final double time, final double microTimingMultiplier, final float gainLeft, final float gainRight, final boolean shouldProcessMidiTicks);

	AudioFormat getAudioFormat();

	void close() throws java.io.IOException;

	/**
	 * Reads the source's format and resets its lengths; returns a status code, 0 on success.
	 */
	int readFormat();

	int getKey();

	int getVelocity();

}
