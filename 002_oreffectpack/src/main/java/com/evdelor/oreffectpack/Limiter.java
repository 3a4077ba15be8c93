/*
 * Reduces the level of interleaved integer audio blocks above a dB threshold, in place. apply
 * keeps copies of recent input blocks in a history so that three readers can trail the current
 * block: the start of a 200-tap Hilbert filter window, the window's centre sample, and the output
 * sample, which is delayed further by the lookahead. For each frame, the centre sample and its
 * Hilbert-filtered value give an envelope in dB. The part above the threshold is divided by the
 * ratio to get a target gain, and each channel's gain moves toward that target by at most one
 * attack or release step per frame before it scales the delayed sample. Output is blended in and
 * out over 50 ms at the range edges. The setters clamp values and fire undo events, writeObject
 * and readObject persist the five parameters, and startPlay clears the history and gains.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.EnvelopeInterface;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.Undo;
import com.evdelor.oreffect.UndoEvent;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;
import java.util.Vector;

/**
 * Limiter effect that reduces the level of the signal above a threshold.
 * <p>
 * Above the threshold, the decibel level is reduced by the ratio. Attack and
 * release determine how fast the gain follows the level changes. The
 * lookahead delays the output relative to the level detection.
 */
public class Limiter extends Undo implements EffectInterface {
	/**
	 * Dividing factor for the dB excess above the threshold, kept within 10 to 20 by setRatio; at
	 * 10, an excess of 5 dB becomes 0.5 dB.
	 */
	float ratio = 10.0f;

	/**
	 * Threshold in dB, kept within -5 to 0.
	 */
	float threshold = -2.0f;

	/**
	 * Attack time in seconds, within 0 to 0.02; it sets how fast the gain may fall.
	 */
	float attack = 0.01f;

	/**
	 * Release time in seconds, within 0 to 0.5; it sets how fast the gain may rise.
	 */
	float release = 0.1f;

	/**
	 * Lookahead in milliseconds, within 0 to 10; it adds output delay after level detection.
	 */
	float lookahead = 0.0f;

	/**
	 * Hilbert filter length, set to 200 on the first apply; history offsets are measured in frames
	 * of this window.
	 */
	private transient int windowSize = 0;

	private transient float[] window = null;

	/**
	 * Makes the filter get designed and reversed only once per instance.
	 */
	private transient boolean windowReady = false;

	/**
	 * Copies of unprocessed input blocks, oldest first; the copy of the current block is the last
	 * element.
	 */
	private transient Vector history = new Vector(0);

	/**
	 * Current smoothed linear gain per channel, carried across blocks and reset to 1 by startPlay.
	 */
	private transient float gainLeft = 1.0f;

	private transient float gainRight = 1.0f;

	/**
	 * The last values recorded for undo: a setter fires an undo event only when the new value
	 * differs from these, and readObject and setEqual resynchronise them.
	 */
	private transient float lastRatio = ratio;

	private transient float lastThreshold = threshold;

	private transient float lastAttack = attack;

	private transient float lastRelease = release;

	private transient float lastLookahead = lookahead;

	/**
	 * Language tag used to load the localized text table; setLanguage replaces it.
	 */
	private transient String language = new PackedStringDecoder(
			new long[] { -6481627138822383546L, -4387448050672060813L })
			.toString();

	/**
	 * Holds the loaded text table; the setters use it to look up undo event names.
	 */
	transient FilterDesigner store = new FilterDesigner();

	public Limiter() {
		store.loadFilterData(new PackedStringDecoder(new long[] {
				7074065710151444570L, 6637680322885500673L }).toString(), language);
	}

	/**
	 * Sets the ratio.
	 * 
	 * @param newRatio
	 *            the ratio.
	 */
	public final void setRatio(float newRatio, boolean undo) {
		// An out-of-range value prints a message but is still accepted after clamping below.
		if (newRatio < 10.0f || newRatio > 20.0f) {
			String error = new PackedStringDecoder(new long[] {
					-4823893243502445754L, -2486093588986739548L,
					2289257113371559495L, -8673660647094462316L,
					-3987504011143761572L, -3853453098257015136L,
					5605422043415625669L, 6735876385772740346L }).toString();
			System.out.println(error);
		}

		newRatio = Math.min(20.0f, Math.max(10.0f, newRatio));
		ratio = newRatio;
		// The old value is restored while the event fires, so listeners see the effect in its
		// previous state; the new value is then reapplied. With undo false, the value changes but
		// lastRatio keeps the old one.
		if (lastRatio != ratio && undo) {
			ratio = lastRatio;
			fireUndoEvent(new UndoEvent(
					this,
					store.lookupValue(new PackedStringDecoder(new long[] {
							1305608700556366636L, 7682854917151980943L,
							-5374400382313041484L, -821543789262699323L })
							.toString())));
			ratio = newRatio;
			lastRatio = newRatio;
		}
	}

	/**
	 * Sets the threshold.
	 * 
	 * @param newThreshold
	 *            the threshold in dB.
	 */
	public final void setThreshold(float newThreshold, boolean undo) {
		if (newThreshold < -5.0f || newThreshold > 0.0f) {
			String error = new PackedStringDecoder(new long[] {
					-2480612718102184151L, -9006557061002822546L,
					2863810397898293893L, -2572109955411666819L,
					6391871123287634311L, -8364623611103183564L,
					-826265305293284899L, 5652208102831681063L }).toString();
			System.out.println(error);
		}

		// Clamps the threshold to -5 to 0 dB before the same undo sequence.
		newThreshold = Math.max(-5.0f, Math.min(0.0f, newThreshold));
		threshold = newThreshold;
		if (lastThreshold != threshold && undo) {
			threshold = lastThreshold;
			fireUndoEvent(new UndoEvent(
					this,
					store.lookupValue(new PackedStringDecoder(new long[] {
							5713008843996829530L, -4893480545636554199L,
							5125366675288113950L, 4943240724541951697L })
							.toString())));
			threshold = newThreshold;
			lastThreshold = newThreshold;
		}
	}

	/**
	 * Sets the attack.
	 * 
	 * @param newAttack
	 *            the attack in seconds.
	 */
	public final void setAttack(float newAttack, boolean undo) {
		if (newAttack < 0.0f || newAttack > 0.02f) {
			String error = new PackedStringDecoder(new long[] {
					1760867841364751413L, -8637295631556318020L,
					-3456350802903748363L, 4773972375020283879L,
					-7874617791514497021L, -1669633186151626321L,
					1156149163421696970L }).toString();
			System.out.println(error);
		}

		// Clamps the attack to 0 to 0.02 s; an attack of 0 makes attackDelta infinite, so the gain
		// jumps straight to its target.
		newAttack = Math.min(0.02f, Math.max(0.0f, newAttack));
		attack = newAttack;
		if (lastAttack != attack && undo) {
			attack = lastAttack;
			fireUndoEvent(new UndoEvent(
					this,
					store.lookupValue(new PackedStringDecoder(new long[] {
							-2711405812538475808L, 8935932071053644916L,
							1853774690511277308L, -8143196747038314365L })
							.toString())));
			attack = newAttack;
			lastAttack = newAttack;
		}
	}

	/**
	 * Sets the release.
	 * 
	 * @param newRelease
	 *            the release in seconds.
	 */
	public final void setRelease(float newRelease, boolean undo) {
		if (newRelease < 0.0f || newRelease > 0.5f) {
			String error = new PackedStringDecoder(new long[] {
					-6009687092861903251L, 5435275407101065401L,
					-7103304231614221564L, 4594099272794319260L,
					871185936719502032L, -1504593150244664408L,
					-6781142552471269228L }).toString();
			System.out.println(error);
		}

		// Clamps the release to 0 to 0.5 s; a release of 0 likewise lets the gain rise at once.
		newRelease = Math.max(0.0f, Math.min(0.5f, newRelease));
		release = newRelease;
		if (lastRelease != release && undo) {
			release = lastRelease;
			fireUndoEvent(new UndoEvent(
					this,
					store.lookupValue(new PackedStringDecoder(new long[] {
							-2051101582995917750L, -647855470474946247L,
							1192227850003157210L, -3209372546448769396L })
							.toString())));
			release = newRelease;
			lastRelease = newRelease;
		}
	}

	/**
	 * Sets the lookahead.
	 * 
	 * @param newLookahead
	 *            the lookahead in milliseconds.
	 */
	public final void setLookahead(float newLookahead, boolean undo) {
		if (newLookahead < 0.0f || newLookahead > 10.0f) {
			String error = new PackedStringDecoder(new long[] {
					8254393870753593454L, -9189466665042552022L,
					8756108016769099742L, 3607738075360718679L,
					-5933802237841861851L, -5102067674524392976L,
					-6024100661817701940L }).toString();
			System.out.println(error);
		}

		// Clamps the lookahead to 0 to 10 ms.
		newLookahead = Math.max(0.0f, Math.min(10.0f, newLookahead));
		lookahead = newLookahead;
		if (lastLookahead != lookahead && undo) {
			lookahead = lastLookahead;
			fireUndoEvent(new UndoEvent(
					this,
					store.lookupValue(new PackedStringDecoder(new long[] {
							-1808156740752642528L, -1668744219752789712L,
							-5246744975936721129L, -5619046879591329385L,
							5966727323593537976L }).toString())));
			lookahead = newLookahead;
			lastLookahead = newLookahead;
		}
	}

	public boolean allowsDryWetMix() {
		return false;
	}

	public boolean allowsSideChaining() {
		return false;
	}

	public boolean writeObject(WriteInterface writer) {
		try {
			// The leading 3.0 is written before the parameters, and readObject reads it and
			// discards it; both methods must keep the same field order.
			writer.writeFloat(3.0f);
			writer.writeFloat(ratio);
			writer.writeFloat(threshold);
			writer.writeFloat(attack);
			writer.writeFloat(release);
			writer.writeFloat(lookahead);
			return true;
		} catch (IOException e) {
			String error = new PackedStringDecoder(new long[] {
					3473495107957380883L, -6841467952228737167L,
					5749636979010780563L, 3038771583861499683L,
					3422216239583936597L, 8910699128949971225L }).toString()
					+ e;
			System.out.println(error);
			return false;
		}
	}

	public boolean readObject(ReadInterface reader) {
		try {
			// Skips the leading value written first by writeObject.
			reader.readFloat();
			ratio = reader.readFloat();
			threshold = reader.readFloat();
			attack = reader.readFloat();
			release = reader.readFloat();
			lookahead = reader.readFloat();
		} catch (IOException e) {
			String error = new PackedStringDecoder(new long[] {
					-1986712261851263428L, -5450973526353195378L,
					-3811241631373184015L, 8390565066574599375L,
					-6164442139039616435L, 4580466320941090620L }).toString()
					+ e;
			System.out.println(error);
			return false;
		}

		// Resynchronises the undo baselines, so the next setter call compares against the loaded
		// values.
		lastRatio = ratio;
		lastThreshold = threshold;
		lastAttack = attack;
		lastRelease = release;
		lastLookahead = lookahead;
		return true;
	}

	public void setEqual(EffectInterface n) {
		// Copying from itself does nothing; an effect of another class is reported and leaves this
		// one unchanged.
		if (this == n) return;
		if (n.getClass() != this.getClass()) {
			String error = new PackedStringDecoder(new long[] {
					-7216944854978163817L, 4640655109060183950L,
					6304141165213747232L, 3797966740427468458L,
					3946405920618558519L, -3335335105633613904L }).toString();
			System.out.println(error);
			return;
		}
		Limiter obj = (Limiter) n;

		ratio = obj.ratio;
		threshold = obj.threshold;
		attack = obj.attack;
		release = obj.release;
		lookahead = obj.lookahead;

		lastRatio = ratio;
		lastThreshold = threshold;
		lastAttack = attack;
		lastRelease = release;
		lastLookahead = lookahead;
	}

	public boolean startPlay() {
		// Drops all stored blocks and returns both gains to unity, so a new playback has no
		// delayed audio from the last one.
		history.setSize(0);
		gainLeft = 1.0f;
		gainRight = 1.0f;
		return true;
	}

	public void stopPlay() {
	}

	/**
	 * Returns true while stored blocks remain in the history.
	 */
	public boolean hasData() {
		if (history.size() > 0) return true;
		return false;
	}

	public void setLanguage(String languageTag) {
		language = languageTag;
		// Reloads the text table so later undo names use the new language.
		store.loadFilterData(new PackedStringDecoder(new long[] {
				7074065710151444570L, 6637680322885500673L }).toString(), language);
	}

	public boolean apply(int[] samples, int[] sideChainSamples, int channels,
			int channelSelection, float sampleRate, double time, float dryMix,
			float wetMix, EnvelopeInterface dryEnvelope,
			EnvelopeInterface wetEnvelope, double rangeStart, double rangeEnd) {
		// The filter is reversed after design so that applying it becomes a forward dot product
		// over samples in time order.
		if (!windowReady) {
			windowSize = 200;
			if (window == null) window = new float[windowSize];
			if (window.length != windowSize) window = new float[windowSize];

			FilterDesigner.designHilbertTransform(window);

			// Reverses the filter coefficients
			for (int i = 0; i < window.length / 2; i++) {
				float temp = window[i];
				window[i] = window[window.length - i - 1];
				window[window.length - i - 1] = temp;
			}

			windowReady = true;
		}

		// Can discard this block before rangeStart
		if (rangeStart >= 0.0
				&& time + (double) (samples.length / channels) / sampleRate
						+ window.length < rangeStart) return true;
		// Can discard this block after rangeEnd
		if (rangeEnd >= 0.0 && time > rangeEnd) return true;

		float sampleLeft = 0.0f;
		float sampleRight = 0.0f;

		// The per-frame gain step is the full drop from 1 to the threshold's linear level, spread
		// over attack * sampleRate frames: at -2 dB (about 0.794), 0.01 s and 44100 Hz, the step
		// is about 0.206 / 441, which is about 0.00047.
		float attackDelta = (1.0f - (float) Math.pow(10.0, (threshold) / 20))
				/ (attack * sampleRate);
		float releaseDelta = (1.0f - (float) Math.pow(10.0, (threshold) / 20))
				/ (release * sampleRate);

		// Keeps a copy of the input block in the history
		int[] nextInputSamples = new int[samples.length];
		// The input is copied because samples is overwritten in place below, while the history
		// must hold the unprocessed signal.
		System.arraycopy(samples, 0, nextInputSamples, 0, samples.length);
		history.add(nextInputSamples);

		// Defines the first sample of the time window used for the hilbert
		// transform
		int inputHistoryIndex = history.size() - 1;
		// Walks back windowSize frames from the start of the current block, one stored block at a
		// time. With stereo blocks of 1024 ints, -400 becomes 624 in the previous block. If there
		// is no earlier block, the index goes negative and the reader stays null. All offsets
		// assume every block has the current block's length.
		int currentInputIndex = -windowSize * channels;
		while (currentInputIndex < 0) {
			currentInputIndex += samples.length;
			inputHistoryIndex--;
		}
		int[] currentInputSamples = null;
		if (inputHistoryIndex >= 0) currentInputSamples = (int[]) history.get(inputHistoryIndex);

		// Defines the sample at the center of the time window used for the hilbert
		// transform
		int centerHistoryIndex = history.size() - 1;
		// The centre reader starts 101 frames before the current block, inside the 200-frame
		// window.
		int centerIndex = -(windowSize / 2 + 1) * channels;
		while (centerIndex < 0) {
			centerIndex += samples.length;
			centerHistoryIndex--;
		}
		int[] centerSamples = null;
		if (centerHistoryIndex >= 0) centerSamples = (int[]) history.get(centerHistoryIndex);

		// Defines the sample at the center of the time window plus the lookahead,
		// which is the sample that is output
		int delayedHistoryIndex = history.size() - 1;
		// The output reader trails further, by the lookahead in frames: 5 ms at 44100 Hz gives
		// (int)(101 + 220.5) = 321 frames back.
		int delayedIndex = -((int) (windowSize / 2 + 1 + lookahead * sampleRate / 1000.0f) * channels);
		while (delayedIndex < 0) {
			delayedIndex += samples.length;
			delayedHistoryIndex--;
		}
		int[] delayedSamples = null;
		if (delayedHistoryIndex >= 0) delayedSamples = (int[]) history.get(delayedHistoryIndex);

		// Removes the history blocks that are no longer needed
		while (inputHistoryIndex > 0 && centerHistoryIndex > 0
				&& delayedHistoryIndex > 0) {
			history.remove(0);
			inputHistoryIndex--;
			centerHistoryIndex--;
			delayedHistoryIndex--;
		}

		// Processing
		for (int i = 0; i < samples.length; i += channels) {
			// Time in seconds of this frame, compared against the range bounds.
			double position = time + (double) i / channels / sampleRate;
			int windowHistoryIndex = inputHistoryIndex;
			int windowIndex = currentInputIndex;
			float magnitudeLeft = 0.0f;
			float magnitudeRight = 0.0f;

			// Calculates the instantaneous magnitude of the sample
			// at the center of the time window using the hilbert transform
			if (inputHistoryIndex >= 0 && centerHistoryIndex >= 0
					&& currentInputSamples != null && centerSamples != null) {
				int[] windowSamples = currentInputSamples;
				for (int j = 0; j < windowSize; j++) {
					// When the window runs past a block, it continues in the next stored block, or
					// in the current samples once it is beyond the history.
					if (windowIndex >= samples.length) {
						windowHistoryIndex++;
						if (windowHistoryIndex < history.size())
							windowSamples = (int[]) history.get(windowHistoryIndex);
						else
							windowSamples = samples;
						windowIndex = 0;
					}

					// Samples are scaled to about ±1 by Integer.MAX_VALUE before filtering, so dB
					// values are relative to full scale.
					magnitudeLeft += windowSamples[windowIndex] * window[j]
							/ Integer.MAX_VALUE;
					if (channels > 1) {
						magnitudeRight += windowSamples[windowIndex + 1]
								* window[j] / Integer.MAX_VALUE;
					}
					windowIndex += channels;
				}

				// The envelope is the magnitude of the analytic signal, sqrt(x² + H(x)²), using
				// the centre sample and its filtered value.
				sampleLeft = centerSamples[centerIndex] / (float) Integer.MAX_VALUE;
				magnitudeLeft = (float) Math.sqrt(sampleLeft * sampleLeft
						+ magnitudeLeft * magnitudeLeft);
				if (channels > 1) {
					sampleRight = centerSamples[centerIndex + 1] / (float) Integer.MAX_VALUE;
					magnitudeRight = (float) Math.sqrt(sampleRight * sampleRight
							+ magnitudeRight * magnitudeRight);
				}
			}

			// Advances the indices
			currentInputIndex += channels;
			// Each reader moves one frame per output frame and steps into the next block at the
			// end of the current one.
			if (currentInputIndex >= samples.length) {
				inputHistoryIndex++;
				currentInputIndex = 0;
				if (inputHistoryIndex >= 0) {
					if (inputHistoryIndex < history.size())
						currentInputSamples = (int[]) history.get(inputHistoryIndex);
					else
						currentInputSamples = samples;
				}
			}
			centerIndex += channels;
			if (centerIndex >= samples.length) {
				centerHistoryIndex++;
				centerIndex = 0;
				if (centerHistoryIndex >= 0) {
					if (centerHistoryIndex < history.size())
						centerSamples = (int[]) history.get(centerHistoryIndex);
					else
						centerSamples = samples;
				}
			}

			// Adjusts the gain to the magnitude and applies it to the output sample
			if (delayedHistoryIndex >= 0 && delayedSamples != null) {
				// -60 dB stands in for silence, which avoids the log of zero.
				float inputDB = -60;
				if (Math.abs(magnitudeLeft) > 0)
					inputDB = (float) (20.0 * Math.log10(Math
							.abs(magnitudeLeft)));
				float outputDB = inputDB;
				// With a threshold of -2 dB, a ratio of 10 and an input of 3 dB, the output is -2
				// + 5 / 10 = -1.5 dB, so the target gain is 10^(-4.5/20), about 0.596.
				if (inputDB > threshold) {
					outputDB = threshold + (inputDB - threshold) / ratio;
				}

				float newGain = (float) Math.pow(10.0, (outputDB - inputDB)
						/ 20.0f);
				// A falling gain moves by at most attackDelta per frame and a rising gain by at
				// most releaseDelta, and neither passes the target.
				if (newGain < gainLeft) {
					gainLeft = Math.max(newGain, gainLeft - attackDelta);
				} else if (newGain > gainLeft) {
					gainLeft = Math.min(newGain, gainLeft + releaseDelta);
				}

				// Before the range starts, the gain is held at unity.
				if (position < rangeStart) gainLeft = 1.0f;
				// The gain scales the raw integer sample from the delayed reader, so the output is
				// delayed by the window and the lookahead.
				sampleLeft = delayedSamples[delayedIndex] * gainLeft;

				if (channels > 1) {
					float inputDBRight = -60;
					if (Math.abs(magnitudeRight) > 0)
						inputDBRight = (float) (20.0 * Math.log10(Math
								.abs(magnitudeRight)));
					float outputDBRight = inputDBRight;
					if (inputDBRight > threshold) {
						outputDBRight = threshold + (inputDBRight - threshold) / ratio;
					}

					float newGainRight = (float) Math.pow(10.0,
							(outputDBRight - inputDBRight) / 20.0f);
					if (newGainRight < gainRight) {
						gainRight = Math.max(newGainRight, gainRight - attackDelta);
					} else if (newGainRight > gainRight) {
						gainRight = Math.min(newGainRight, gainRight + releaseDelta);
					}

					if (position < rangeStart) gainRight = 1.0f;
					sampleRight = delayedSamples[delayedIndex + 1] * gainRight;
				}
			}

			delayedIndex += channels;
			if (delayedIndex >= samples.length) {
				delayedHistoryIndex++;
				delayedIndex = 0;
				if (delayedHistoryIndex >= 0) {
					if (delayedHistoryIndex < history.size())
						delayedSamples = (int[]) history.get(delayedHistoryIndex);
					else
						delayedSamples = samples;
				}
			}

			// Output to left and/or mono channels
			if ((channels < 2 || channelSelection == 0 || channelSelection == 1)
					&& !(position < rangeStart)) {
				// In the first 50 ms of the range, the output is blended from the original to the
				// limited sample; 25 ms in gives a blend of 0.5. Only the channels chosen by
				// channelSelection (0 for both, 1 for left, 2 for right) are written.
				if (position < rangeStart + 0.05) // Fade in over 0.05 seconds
				{
					double blend = (position - rangeStart) / 0.05;
					samples[i] = (int) Math.min(
							Math.max((1.0 - blend) * samples[i] + blend
									* sampleLeft,
									(double) Integer.MIN_VALUE), Integer.MAX_VALUE);
				} else if (!(position < rangeEnd - 0.05) && !(rangeEnd < 0.0)) {
					// In the last 50 ms before rangeEnd, the blend falls toward 0; from rangeEnd
					// on, the sample is left unchanged. A negative rangeEnd disables this
					// fade-out.
					if (position < rangeEnd) // Fade out over 0.05 seconds
					{
						double blend = (rangeEnd - position) / 0.05;
						samples[i] = (int) Math.min(
								Math.max((1.0 - blend) * samples[i] + blend
										* sampleLeft,
										(double) Integer.MIN_VALUE), Integer.MAX_VALUE);
					}
				} else {
					// Clamps to the int range, so a gain or blend cannot wrap the sample.
					samples[i] = (int) Math.min(
							Math.max(sampleLeft, (float) Integer.MIN_VALUE),
							(float) Integer.MAX_VALUE);
				}
			}

			// Output to right channel
			if (channels > 1
					&& (channelSelection == 0 || channelSelection == 2)
					&& !(position < rangeStart)) {
				// The right channel follows the same fade-in, fade-out and clamp rules.
				if (position < rangeStart + 0.05) // Fade in over 0.05 seconds
				{
					double blend = (position - rangeStart) / 0.05;
					samples[i + 1] = (int) (Math.min(
							Math.max((1.0 - blend) * samples[i + 1] + blend
									* sampleRight,
									(double) Integer.MIN_VALUE), Integer.MAX_VALUE));
				} else if (!(position < rangeEnd - 0.05) && !(rangeEnd < 0.0)) {
					if (position < rangeEnd) // Fade out over 0.05 seconds
					{
						double blend = (rangeEnd - position) / 0.05;
						samples[i + 1] = (int) Math.min(Math.max((1.0 - blend)
								* samples[i + 1] + blend * sampleRight,
								(double) Integer.MIN_VALUE),
								Integer.MAX_VALUE);
					}
				} else {
					samples[i + 1] = (int) Math.min(
							Math.max(sampleRight, (float) Integer.MIN_VALUE),
							(float) Integer.MAX_VALUE);
				}
			}
		}
		return true;
	}
}
