/*
 * Applies a fixed gain in decibels to interleaved integer samples within an optional time span and
 * channel selection, keeping the setting between -20 and 20 dB. setGain records undo through the
 * inherited Undo support, firing while the previous value is still in place, and the value
 * persists as a single float through writeObject and readObject.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.EnvelopeInterface;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.Undo;
import com.evdelor.oreffect.UndoEvent;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;

public class Gain extends Undo implements EffectInterface {
	/**
	 * Gain in decibels; 0 leaves samples unchanged.
	 */
	float gain = 0.0f;
	/**
	 * Value the last undo event was recorded against; calls with recordUndo false move gain but
	 * not this, so the next recorded call covers them all.
	 */
	private transient float savedGain = gain;
	private transient String language = (new PackedStringDecoder (new long[] { -6481627138822383546L, -4387448050672060813L })).toString ();
	transient FilterDesigner settings = new FilterDesigner ();

	public Gain() {
		String dataKey = (new PackedStringDecoder (new long[] { 3152949226699041040L, 8794510801782095953L })).toString ();
		settings.loadFilterData (dataKey, language);
		}

	/**
	 * Clamps to -20..20 dB, printing a message for out-of-range input, e.g. 30 becomes 20. The
	 * undo event fires with the old gain restored, then the new gain is applied and saved.
	 */
	public final void setGain (float g, boolean recordUndo) {
		String warning;
		if ( (g < -20.0f) || (g > 20.0f)) {
			warning = (new PackedStringDecoder (new long[] { 3580835597078140085L, 756791097180231178L, -8817886065231872304L, -6208383582079335339L, -8184765469563833922L, -686966141378380236L })).toString ();
			System.out.println (warning);
			}
		float actual = Math.min (20.0f, Math.max ( -20.0f, g));
		this.gain = actual;
		if ( (this.savedGain != actual) && recordUndo) {
			this.gain = this.savedGain;
			String dName = (new PackedStringDecoder (new long[] { 5459763367468054146L, -7228809546575681258L, -4338332984960586265L })).toString ();
			fireUndoEvent (new UndoEvent (this, settings.lookupValue (dName)));
			this.gain = actual;
			this.savedGain = this.gain;
			}
		}

	public boolean allowsDryWetMix () {
		return false;
		}

	public boolean allowsSideChaining () {
		return false;
		}

	public boolean startPlay () {
		return true;
		}

	public void stopPlay () {
		}

	/**
	 * No state is kept between blocks.
	 */
	public boolean hasData () {
		return false;
		}

	/**
	 * Writes only the gain float, with no version marker; readObject reads that one float.
	 */
	public boolean writeObject (WriteInterface dout) {
		try {
			dout.writeFloat (gain);
			}

		catch (IOException cnfe) {
			String warning = (new PackedStringDecoder (new long[] { -2577724912072749536L, 6023584887692246612L, -4517669103916020836L, 3754443615992875932L, 3725670510156808296L })).toString () + cnfe;
			System.out.println (warning);
			return false;
			}
		return true;
		}

	public boolean readObject (ReadInterface din) {
		try {
			gain = din.readFloat ();
			}
		catch (IOException cnfe) {
			String warning = (new PackedStringDecoder (new long[] { -1429402936115217547L, 1176924314866396395L, -8951499571175064853L, -8272391006437982190L, 118462650142859917L })).toString () + cnfe;
			System.out.println (warning);
			return false;
			}
		// Align the saved value so the next setGain compares against the loaded gain.
		savedGain = gain;
		return true;
		}

	/**
	 * Copies the gain from another instance without firing undo; self and other classes are left
	 * as is, the latter with a printed warning.
	 */
	public void setEqual (EffectInterface source) {
		String warning;
		if (this == source) {
			return;
			}
		if (source.getClass () != this.getClass ()) {
			warning = (new PackedStringDecoder (new long[] { 8124850005182099120L, 860099326231671104L, -8640790078104973288L, 5452332442589082408L, -7997502835462920465L, 8060025349089782484L })).toString ();
			System.out.println (warning);
			return;
			}
		Gain effectGain = (Gain) source;
		this.gain = effectGain.gain;
		this.savedGain = this.gain;
		}

	public void setLanguage (String language) {
		this.language = language;
		String dataKey = (new PackedStringDecoder (new long[] { 3152949226699041040L, 8794510801782095953L })).toString ();
		settings.loadFilterData (dataKey, this.language);
		}

	public boolean apply (int[] samples, int[] sideChain, int numberChannels, int channelOption, float sampleRate, double blockStart, float dryLevel, float wetLevel, EnvelopeInterface dryEnvelope, EnvelopeInterface wetEnvelope, double rangeStart, double rangeEnd) {
		// Decibels to a linear factor: 6 dB gives about 1.995, -20 dB gives 0.1.
		float s = (float) Math.pow (10, this.gain / 20);
		for (int i = 0; i < samples.length; i++) {
			// Option 0 scales every slot, 1 only even (left) slots and 2 only odd (right) slots;
			// mono scales all.
			if (numberChannels == 1 ||
				channelOption == 0 ||
				(channelOption == 1 && i % 2 == 0) ||
				(channelOption == 2 && i % 2 == 1)) {
				// Only samples between the in and out points (negative: open) are scaled.
				double time = blockStart + (double) (i / numberChannels) / sampleRate;
				if (time < rangeStart || (rangeEnd >= 0 && time >= rangeEnd)) {
					continue;
					}
				// The float-to-int cast truncates toward zero and saturates at the int limits, so
				// 1500000000 times 2 gives 2147483647.
				samples[i] = (int) (samples[i] * s);
				}
			}
		return true;
		}
}
