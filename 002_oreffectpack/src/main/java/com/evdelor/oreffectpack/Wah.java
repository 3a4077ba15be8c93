/*
 * Applies a swept band-pass filter to interleaved integer audio. The centre frequency follows a
 * repeating four-stage cycle: a fall from the maximum to the minimum frequency, a hold there, a
 * rise back, and a rest at the maximum. Eight parameters are set through clamping setters, which
 * flag a filter reset and, on request, fire undo events through the Undo base class; writeObject
 * and readObject persist the same eight floats in a fixed order. startPlay clears the filter
 * history and frame counter, so the next apply starts by computing fresh coefficients. Inside
 * apply, coefficients are recomputed at every 512th frame, and the previous filter, with its own
 * delay history, is crossfaded into the new one across the following 512 frames so the output
 * moves between filters gradually.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.EnvelopeInterface;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.Undo;
import com.evdelor.oreffect.UndoEvent;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;

/**
 * Keeps two copies of each parameter: the live fields that apply reads, and transient saved copies
 * that record the last value an undo event was fired for. The delay histories and coefficients are
 * transient and are rebuilt by startPlay or by the first apply block.
 */
public class Wah extends Undo implements EffectInterface {

	/** Time to sweep down from the maximum to the minimum frequency */
	float upTime =  0.5f;
	/** Time to stay at the minimum frequency */
	float holdTime =  0.5f;
	/** Time to sweep back up from the minimum to the maximum frequency */
	float downTime = 0.5f;
	/** Time to stay at the maximum frequency */
	float restTime = 0.5f;
	/**
	 * Offset in seconds added to the block time before the sweep position is taken, so it shifts
	 * the cycle; setPhase clamps it to -1..1.
	 */
	float phase =  0.0f;
	/** Maximum frequency of the band pass sweep */
	float maxFrequency = 10000.0f;
	/**
	 * Lower end of the sweep. setMinFrequency clamps it to 0-1000 and setMaxFrequency clamps the
	 * maximum to 1000-11000, so through the setters the minimum never exceeds the maximum.
	 */
	float minFrequency = 500.0f;
	/** Filter resonance (0-1000) */
	float resonance = 50.0f;
	
	/**
	 * Declared after the parameter fields, so Java's declaration-order initialization gives each
	 * saved copy that parameter's default. A saved copy changes only when an undoable setter
	 * fires, when readObject succeeds or when setEqual copies another instance.
	 */
	private transient float savedUpTime = upTime;
	private transient float savedHoldTime = holdTime;
	private transient float savedDownTime = downTime;
	private transient float savedRestTime = restTime;
	private transient float savedPhase = phase;
	private transient float savedMaxFrequency = maxFrequency;
	private transient float savedMinFrequency = minFrequency;
	private transient float savedResonance = resonance;

	/**
	 * Four-sample input history of the previous filter for the first channel; index 3 holds the
	 * newest value and index 0 the oldest. The right* arrays hold the same for the second channel,
	 * and the *Band* arrays hold the histories of the current filter.
	 */
	private transient double[] leftInputDelay = new double[4];
	private transient double[] leftOutputDelay = new double[4];
	private transient double[] rightInputDelay = new double[4];
	private transient double[] rightOutputDelay = new double[4];
	private transient double[] leftBandInput = new double[4];
	private transient double[] leftBandOutput = new double[4];
	private transient double[] rightBandInput = new double[4];
	private transient double[] rightBandOutput = new double[4];
	/**
	 * Language code passed to labels.loadFilterData; setLanguage replaces it and reloads.
	 */
	private transient String language = new PackedStringDecoder(new long[] {
			-6481627138822383546L, -4387448050672060813L, }
	).toString();
	/**
	 * Supplies the text attached to undo events through lookupValue; the constructor loads it
	 * before any setter can fire an event.
	 */
	transient FilterDesigner labels = new FilterDesigner();

	/**
	 * Coefficients of the previous filter, which fades out over each 512-frame block. Index 0 of
	 * the denominator is copied in but never used by the difference equations.
	 */
	private transient double[] leftNumerator;
	private transient double[] leftDenominator;
	/**
	 * Coefficients of the current filter. bandDenominator[1..4] are divided by the raw
	 * bandDenominator[0], which itself stays unnormalized.
	 */
	private transient double[] bandNumerator;
	private transient double[] bandDenominator;

	/**
	 * Counts frames since startPlay or construction; once past 2048 it is pulled back by 1024,
	 * which keeps its value modulo 512 unchanged.
	 */
	private transient long sampleCount;
	/**
	 * Set by any setter whose clamped value differs from the current one. While it is true, apply
	 * lowers fadeGain; it clears once fadeGain reaches zero or when startPlay runs.
	 */
	private boolean needsReset;
	/**
	 * Multiplier applied only inside the 50 ms fade-in and fade-out at the selection edges; it
	 * restarts at 1.0 whenever a reset completes.
	 */
	private float fadeGain;

	public Wah() {
		// Loads the label data that lookupValue later reads, for the language held in the language
		// field.
		labels.loadFilterData(
				new PackedStringDecoder(new long[] {
						-5598025812637233511L, -3284795726391505963L, })
						.toString(), language);
		// Five coefficients per filter match the four-slot histories: one for the newest input
		// plus one for each delayed sample.
		leftNumerator = new double[5];
		leftDenominator = new double[5];
		bandNumerator = new double[5];
		bandDenominator = new double[5];

		leftNumerator[0] = 0.0;
		leftNumerator[1] = 0.0;
		leftNumerator[2] = 0.0;
		leftNumerator[3] = 0.0;
		leftNumerator[4] = 0.0;

		leftDenominator[0] = 0.0;
		leftDenominator[1] = 0.0;
		leftDenominator[2] = 0.0;
		leftDenominator[3] = 0.0;
		leftDenominator[4] = 0.0;

		bandNumerator[0] = 0.0;
		bandNumerator[1] = 0.0;
		bandNumerator[2] = 0.0;
		bandNumerator[3] = 0.0;
		bandNumerator[4] = 0.0;

		bandDenominator[0] = 0.0;
		bandDenominator[1] = 0.0;
		bandDenominator[2] = 0.0;
		bandDenominator[3] = 0.0;
		bandDenominator[4] = 0.0;

		// A sampleCount of zero makes the first apply block compute coefficients from scratch and
		// zero every history.
		sampleCount = 0;
		needsReset = false;
		fadeGain = 1.0f;
	}

	/**
	 * A method to set the time of the sweep from the maximum to the minimum
	 * frequency. Values are clamped to 0-1.
	 * 
	 * @param upTime
	 *          The time in seconds.
	 * @param undoable
	 *          Whether to fire an undo event.
	 */
	public final void setUpTime(final float upTime, final boolean undoable) {
		// Out-of-range input is reported on standard output but not rejected, and the clamp below
		// still applies. For example, 1.5 prints the message and stores 1.0.
		if ((upTime < 0.0f) || (upTime > 1.0f)) {
			System.out.println(new PackedStringDecoder(new long[] { 
					2143970908051181797L, -500077116786096759L, 8874016238224361246L,
					3937556238252105447L, -8514659688555603851L, 1026413190377734823L }).toString());
		}
		final float tempValue = Math.min(1.0f, Math.max(0.0f, upTime));
		// Exact float comparison: any change, however small, flags a reset, while setting the same
		// value again does not.
		if (this.upTime != tempValue) {
			needsReset = true;
		}
		this.upTime = tempValue;
		// Undo compares against the last recorded value, not the current one. The field is briefly
		// put back to that recorded value, so the event is fired while the effect still holds the
		// old setting; then the new value is restored and recorded. Example: setUpTime(0.3f,
		// false) leaves savedUpTime at 0.5, so a later setUpTime(0.3f, true) still fires an event.
		// Without undoable, savedUpTime is left alone.
		if (savedUpTime != tempValue && undoable) {
			this.upTime = savedUpTime;
			fireUndoEvent(new UndoEvent(this,
					labels.lookupValue(
							new PackedStringDecoder(new long[] { 
									 9065392291512142788L, 2389559344920686683L, 
									-4971057728825586553L, 2408662031114456685L }).toString())));
			this.upTime = tempValue;
			savedUpTime = this.upTime;
		}
	}

	/**
	 * A method to set the time spent at the minimum frequency. Values are
	 * clamped to 0-1.
	 * 
	 * @param holdTime
	 *          The time in seconds.
	 * @param undoable
	 *          Whether to fire an undo event.
	 */
	public final void setHoldTime(final float holdTime, final boolean undoable) {
		// Same sequence as setUpTime: report, clamp to 0-1, flag a reset on change, then fire an
		// undo event with the old value in place if requested.
		if ((holdTime < 0.0f) || (holdTime > 1.0f)) {
			System.out.println(new PackedStringDecoder(new long[] { 
					7480140144203902589L, 8942958432098290412L, 1810358455374276412L,
					-2526960847359272983L, 1228427828778087137L, 5386854971818053176L,
					5111663752076300827L }).toString());
		}
		final float tempValue = Math.min(1.0f, Math.max(0.0f, holdTime));
		if (this.holdTime != tempValue) {
			needsReset = true;
		}
		this.holdTime = tempValue;
		if (savedHoldTime != tempValue && undoable) {
			this.holdTime = savedHoldTime;
			fireUndoEvent(new UndoEvent(this,
					labels.lookupValue(
							new PackedStringDecoder(new long[] { 
									4753557972295579954L, 4787789940899312030L,-5392298456028882398L,
									1454020014073085616L, 5654186271593558719L }).toString())));
			this.holdTime = tempValue;
			savedHoldTime = this.holdTime;
		}
	}

	/**
	 * A method to set the time of the sweep from the minimum back to the maximum
	 * frequency. Values are clamped to 0-1.
	 * 
	 * @param downTime
	 *          The time in seconds.
	 * @param undoable
	 *          Whether to fire an undo event.
	 */
	public final void setDownTime(final float downTime, final boolean undoable) {
		// Same clamp-and-undo sequence; this value sets how long the rise from minimum back to
		// maximum takes in apply.
		if ((downTime < 0.0f) || (downTime > 1.0f)) {
			System.out.println(new PackedStringDecoder(new long[] {
					919124826239961750L, -5542495525649787853L, 2144242496064694411L,
					-190538480377267038L, 5386096902052606899L, -5233215941208318678L,
					-9133668133319172474L }).toString());
		}
		final float tempValue = Math.min(1.0f, Math.max(0.0f, downTime));
		if (this.downTime != tempValue) {
			needsReset = true;
		}
		this.downTime = tempValue;
		if (savedDownTime != tempValue && undoable) {
			this.downTime = savedDownTime;
			fireUndoEvent(new UndoEvent(this,
					labels.lookupValue(
							new PackedStringDecoder(new long[] { 
									7940598329275239114L, -7780254386553935383L, 3588992634503839355L,
									6156709693019072308L }).toString())));
			this.downTime = tempValue;
			savedDownTime = this.downTime;
		}
	}

	/**
	 * A method to set the time spent at the maximum frequency. Values are
	 * clamped to 0-1.
	 * 
	 * @param restTime
	 *          The time in seconds.
	 * @param undoable
	 *          Whether to fire an undo event.
	 */
	public final void setRestTime(final float restTime, final boolean undoable) {
		// Same clamp-and-undo sequence; this value is the final stage, where apply holds the
		// maximum frequency.
		if ((restTime < 0.0f) || (restTime > 1.0f)) {
			System.out.println(new PackedStringDecoder(new long[] { 
					3593075728177050980L, -8114291261579841259L, 7207868663820127149L,
					-1802603071769534965L, 3745907133798135457L, -3878451569150073053L,
					323957078818626408L }).toString());
		}
		final float tempValue = Math.min(1.0f, Math.max(0.0f, restTime));
		if (this.restTime != tempValue) {
			needsReset = true;
		}
		this.restTime = tempValue;
		if (savedRestTime != tempValue && undoable) {
			this.restTime = savedRestTime;
			fireUndoEvent(new UndoEvent(this,
					labels.lookupValue(
							new PackedStringDecoder(new long[] { 
									 464491041030631024L, 2898331527012347216L,
									5522540595389416691L, 1866496525084018991L }).toString())));
			this.restTime = tempValue;
			savedRestTime = this.restTime;
		}
	}

	/** Set the phase offset */
	public final void setPhase(final float phase, final boolean undoable) {
		// Phase is the only time parameter allowed to go negative; -1.0 shifts the sweep position
		// back by one second.
		if ((phase < -1.0f) || (phase > 1.0f)) {
			System.out.println(new PackedStringDecoder(new long[] { 
					3050579352273216154L, -8074008757648637318L, 5869720904159831646L,
					168115364561417795L, -7834715839068613487L,-3538113365354684121L }).toString());
		}
		final float tempValue = Math.min(1.0f, Math.max(-1.0f, phase));
		if (this.phase != tempValue) {
			needsReset = true;
		}
		this.phase = tempValue;
		if (savedPhase != tempValue && undoable) {
			this.phase = savedPhase;
			fireUndoEvent(new UndoEvent(this,
					labels.lookupValue(
							new PackedStringDecoder(new long[] { 
									-9137532524219400236L, -820847307865742638L, 
									-6355353672669229668L, 6175570010121248932L }).toString())));
			this.phase = tempValue;
			savedPhase = this.phase;
		}
	}

	/** Set the maximum frequency of the sweep */
	public final void setMaxFrequency(final float maxFrequency,
			final boolean undoable) {
		// The range 1000-11000 meets the minimum's range only at 1000, which keeps minimum <=
		// maximum when both come through the setters.
		if ((maxFrequency < 1000.0f) || (maxFrequency > 11000.0f)) {
			System.out.println(new PackedStringDecoder(new long[] { 
					-768347945580391008L, -3064443395023251421L, 8199358959196153596L,
					-4282862223870230049L, -5532433351688429392L, -8946179327950710691L }).toString());
		}
		final float tempValue = Math.min(11000.0f, Math.max(1000.0f, maxFrequency));
		if (this.maxFrequency != tempValue) {
			needsReset = true;
		}
		this.maxFrequency = tempValue;
		if (savedMaxFrequency != tempValue && undoable) {
			this.maxFrequency = savedMaxFrequency;
			fireUndoEvent(new UndoEvent(this,
					labels.lookupValue(
							new PackedStringDecoder(new long[] { 
									-2428221036363816873L, 4385001185126102323L,
									5408689958048548848L, -7258371646772854505L,
									-9049582339356329676L }).toString())));
			this.maxFrequency = tempValue;
			savedMaxFrequency = this.maxFrequency;
		}
	}

	/** Set the minimum frequency */
	public final void setMinFrequency(final float minFrequency,
			final boolean undoable) {
		// Clamped to 0-1000, so a minimum of 0 Hz is accepted and the sweep then reaches down to 0
		// Hz.
		if ((minFrequency < 0.0f) || (minFrequency > 1000.0f)) {
			System.out.println(new PackedStringDecoder(new long[] {
					-4753226945215005180L, 6385820728511201105L, -3764116300654987639L,
					-5144654221275987695L, -3903981150768156900L, 1506667584876127119L }).toString());
		}
		final float tempValue = Math.min(1000.0f, Math.max(0.0f, minFrequency));
		if (this.minFrequency != tempValue) {
			needsReset = true;
		}
		this.minFrequency = tempValue;
		if (savedMinFrequency != tempValue && undoable) {
			this.minFrequency = savedMinFrequency;
			fireUndoEvent(new UndoEvent(this,
					labels.lookupValue(
							new PackedStringDecoder(new long[] { 
									-8759303741002231745L, 4139502139093332523L,
									-7788235730747600517L, -1318513632951220979L,
									4998470516131778510L }).toString())));
			this.minFrequency = tempValue;
			savedMinFrequency = this.minFrequency;
		}
	}

	/** Set the resonance */
	public final void setResonance(final float resonance, final boolean undoable) {
		// Resonance feeds the filter bandwidth as 2π·resonance/sampleRate; the default 50 at 44100
		// Hz gives about 0.0071 radians per sample.
		if ((resonance < 0.0f) || (resonance > 1000.0f)) {
			System.out.println(new PackedStringDecoder(new long[] {
					-6478578508149760979L, -4017893820055147171L, -2450801426675975438L,
					4924966350198845784L, -6554414654389647288L, 5276729231725140253L,
					3483973319525973849L }).toString());
		}
		final float tempValue = Math.min(1000.0f, Math.max(0.0f, resonance));
		if (this.resonance != tempValue) {
			needsReset = true;
		}
		this.resonance = tempValue;
		if (savedResonance != tempValue && undoable) {
			this.resonance = savedResonance;
			fireUndoEvent(new UndoEvent(this,
					labels.lookupValue(
							new PackedStringDecoder(new long[] { 
									-1418524493392645860L, -6303436081013113795L,
									-9047707230451578236L, 4260734912300775469L,
									2796784527410988377L }).toString())));
			this.resonance = tempValue;
			savedResonance = this.resonance;
		}
	}

	public boolean allowsDryWetMix() {
		return true;
	}

	public boolean allowsSideChaining() {
		return false;
	}

	/**
	 * Clears every delay history, the frame counter and any pending reset fade, but leaves the
	 * coefficient arrays. Because sampleCount returns to zero, the next apply recomputes the
	 * current filter and zeroes the previous one before either is used.
	 */
	public boolean startPlay() {
		leftInputDelay[0] = leftInputDelay[1] = leftInputDelay[2] = leftInputDelay[3] 
				= 0.0;
		leftOutputDelay[0] = leftOutputDelay[1] = leftOutputDelay[2] = leftOutputDelay[3] 
				= 0.0;
		rightInputDelay[0] = rightInputDelay[1] = rightInputDelay[2] = rightInputDelay[3] 
				= 0.0;
		rightOutputDelay[0] = rightOutputDelay[1] = rightOutputDelay[2] = rightOutputDelay[3] 
				= 0.0;
		leftBandInput[0] = leftBandInput[1] = leftBandInput[2] = leftBandInput[3] 
				= 0.0;
		leftBandOutput[0] = leftBandOutput[1] = leftBandOutput[2] 
				= leftBandOutput[3] = 0.0;
		rightBandInput[0] = rightBandInput[1] = rightBandInput[2] 
				= rightBandInput[3] = 0.0;
		rightBandOutput[0] = rightBandOutput[1] = rightBandOutput[2] 
				= rightBandOutput[3] = 0.0;

		sampleCount = 0;
		needsReset = false;
		fadeGain = 1.0f;
		return true;
	}
	
	public void stopPlay() {
		return;
	}

	public boolean hasData() {
		return false;
	}

	public boolean writeObject(final WriteInterface writer) {
    try {
    	// The leading 3.0f is a version marker that readObject reads and ignores; the eight values
    	// after it must stay in the same order in both methods.
    	writer.writeFloat(3.0f);
    	writer.writeFloat(upTime);
    	writer.writeFloat(holdTime);
    	writer.writeFloat(downTime);
    	writer.writeFloat(restTime);
			writer.writeFloat(phase);
    	writer.writeFloat(maxFrequency);
    	writer.writeFloat(minFrequency);
    	writer.writeFloat(resonance);
    } 
    catch (IOException ioe) {
    	// On failure the message and exception go to standard output and false is returned; some
    	// floats may already have been written.
    	System.out.println(new PackedStringDecoder(new long[] { 
    			3391499888784349255L, -8407154807904921294L, 4020067445696930320L,
    			80200175737465128L, -5711308044398561245L }).toString() + ioe);
    	return false;
    }
    return true;
	}

	public boolean readObject(final ReadInterface reader) {
    try {
    	// version
    	reader.readFloat();
    	// Values are stored exactly as read, without the setters' clamping and without setting
    	// needsReset.
    	upTime = reader.readFloat();
    	holdTime = reader.readFloat();
    	downTime = reader.readFloat();
    	restTime = reader.readFloat();
			phase = reader.readFloat();
    	maxFrequency = reader.readFloat();
    	minFrequency = reader.readFloat();
    	resonance = reader.readFloat();
    }
    catch (IOException ioe) {
    	System.out.println(new PackedStringDecoder(new long[] {
    			3650321155456173775L, 7157498950299157102L, -6507330257819770252L,
    			6484458210787010035L, 1486192914132955523L }).toString() + ioe);
    	// A failed read returns before the saved copies are updated, so the fields read so far are
    	// live while undo still compares against the older values.
    	return false;
    }
    // Recording the loaded values as saved means the next undoable setter compares against what
    // was loaded rather than what was there before.
    savedUpTime = upTime;
		savedHoldTime = holdTime;
		savedDownTime = downTime;
		savedRestTime = restTime;
		savedPhase = phase;
		savedMaxFrequency = maxFrequency;
		savedMinFrequency = minFrequency;
		savedResonance = resonance;
    return true;
	}

	// Set the values to be the same as an existing instance.
	public void setEqual(final EffectInterface effect) {
		// Copying an instance onto itself changes nothing.
		if (this == effect) {
			return;
		}
		// Requires an exact class match, so a subclass instance is rejected with a message and
		// nothing is copied.
		if (!(effect.getClass() == this.getClass())) {
			System.out.println(new PackedStringDecoder(new long[] {
					7644969981288126984L, 2691535402358358444L, 2356324739497320467L,
					-1946328503405081956L, 1388462953382549432L, -6006100057254672212L }).toString());
			return;
		}
		// Only the eight parameters and their saved copies are copied. Delay histories,
		// coefficients, sampleCount and needsReset stay as they were, and no undo event fires.
		final Wah comp = (Wah) effect;
		upTime = comp.upTime;
		holdTime = comp.holdTime;
		downTime = comp.downTime;
		restTime = comp.restTime;
		phase = comp.phase;
		maxFrequency = comp.maxFrequency;
		minFrequency = comp.minFrequency;
		resonance = comp.resonance;
		savedUpTime = upTime;
		savedHoldTime = holdTime;
		savedDownTime = downTime;
		savedRestTime = restTime;
		savedPhase = phase;
		savedMaxFrequency = maxFrequency;
		savedMinFrequency = minFrequency;
		savedResonance = resonance;
	}

	// Reload the labels for the given language
	public void setLanguage(final String newLanguage) {
		// Stored first so the field names the language whose data the call below loads.
		language = newLanguage;
		labels.loadFilterData(
				new PackedStringDecoder(new long[] {
						3710286545811445826L, -5619674971924655412L, }
					).toString(), language);
	}


	/**
	 * Processes interleaved samples in place, one frame (channels samples) per step. sideChain is
	 * not written. Only the first two channels of a frame are filtered. The dry part is scaled by
	 * dryLevel times the first envelope, and the filtered part by wetLevel times
	 * the second.
	 */
	public boolean apply(final int[] samples, final int[] sideChain, final int channels,
    		final int channelMode, final float sampleRate, final double startTime,
    		final float dryLevel, final float wetLevel,
    		final EnvelopeInterface dryEnvelope,
    		final EnvelopeInterface wetEnvelope,
    		final double selectionStartTime, final double selectionEndTime) {
    
	
		// i indexes the interleaved array and, starting at 0 and stepping by channels, always
		// points at the first sample of a frame.
		int i = 0;
		double filteredSignalLeft = 0.0;
		double filteredSignalRight = 0.0;
		double wDry = 0;
		double wWet = 0;
		// The float cast rounds 0.001 to float precision before it is widened back to double. Its
		// reciprocal (about 1000) and sqrt(2000) (about 44.7) enter the numerator polynomials, and
		// flutter itself scales the normalized numerator.
		final double flutter = (float) Math.pow(10.0, -3.0);

		// With all four stage times zero the period would be zero and time / onePeriod would be
		// infinite or NaN, so the block is returned unchanged.
		if (upTime == 0.0f && holdTime == 0.0f && downTime == 0.0f
				&& restTime == 0.0f) {
			return true;
		}
		// Skips a block that ends before the selection starts. Block length is samples.length /
		// channels frames (integer division) over sampleRate: 1024 stereo samples at 44100 Hz span
		// 512 / 44100 ≈ 0.0116 s. A negative selectionStartTime disables this check.
		if ((selectionStartTime >= 0)
				&& (((startTime + ((double) (samples.length / channels) / sampleRate)) < selectionStartTime))) {
			return true;
		}
		// Skips a block that starts after the selection ends; a negative selectionEndTime disables
		// this check.
		if ((selectionEndTime >= 0) && (startTime > selectionEndTime)) {
			return true;
		}

		while (i < samples.length) {
			// Determine current gain of dry and wet post-fader signals
			final double absoluteTime = startTime + (double) i / (double) channels
					/ (double) sampleRate;
			// Envelope gains are sampled once per frame at absoluteTime, which is the block start
			// plus i / channels frames. With stereo at 44100 Hz, i = 4 is frame 2, 2/44100 s in.
			final float dryEnvelopeGain = (float) dryEnvelope
					.getValueAt(absoluteTime);
			final float wetEnvelopeGain = (float) wetEnvelope
					.getValueAt(absoluteTime);

			// For a smooth reset of the filters
			if (needsReset) {
				// While a reset is pending, fadeGain drops each frame by that frame's offset in
				// seconds from the block start, i / channels / sampleRate. At frame 0 nothing is
				// subtracted, and later frames in a block subtract more.
				fadeGain -= (float) i / channels / sampleRate;
			}
			// When the gain reaches zero or below, the reset ends and the gain is back to 1.0
			// before this frame uses it.
			if (fadeGain <= 0.0f) {
				needsReset = false;
				fadeGain = 1.0f;
			}
			
			
			// Update the band pass frequency and filter coefficients every 512
			// samples
			if (sampleCount % 512 == 0) {
				final double pi = Math.PI;
				final double q = Math.sqrt(2.0);
				// Sweep time is the absolute time plus the phase offset in seconds.
				double time = startTime + (double) i / (double) channels
						/ (double) sampleRate + (double) phase;
				// With the default 0.5 s stages the period is 2.0 s.
				final float onePeriod = upTime + holdTime + downTime + restTime;
				// Position within one sweep period, including the phase offset
				final double modulatorPhase = time - (Math.floor(time / onePeriod) * onePeriod);
				// The floor-based remainder above keeps modulatorPhase in [0, onePeriod) even for
				// negative time. Example: phase -1 at time 0 gives time -1, floor(-0.5) = -1, so
				// modulatorPhase = -1 - (-2) = 1.0.
				final double inverseFlutter = 1.0 / flutter;
				// r = sqrt(2000) ≈ 44.72 takes the place in the numerator that q = sqrt(2) ≈ 1.414
				// has in the denominator.
				final double r = Math.sqrt(inverseFlutter * 2.0);
				final double bandFrequency;

				// The stage is chosen by modulatorPhase. With the defaults (10000 Hz, 500 Hz, 0.5
				// s stages): 0.25 gives 10000 − 9500·0.25/0.5 = 5250 Hz, 0.75 holds at 500 Hz,
				// 1.25 gives 500 + 9500·0.25/0.5 = 5250 Hz, and 1.75 rests at 10000 Hz. A
				// zero-length stage is skipped because its strict comparison can never hold, so
				// its zero time is never divided by.
				if (modulatorPhase < upTime) {
					bandFrequency = maxFrequency - (maxFrequency - minFrequency) * modulatorPhase / upTime;
				}
				else if (modulatorPhase < (upTime + holdTime)) {
					bandFrequency = minFrequency;
				}
				else if (modulatorPhase < (upTime + holdTime + downTime)) {
					bandFrequency = minFrequency + (maxFrequency - minFrequency) * (modulatorPhase - upTime - holdTime) / downTime;
				}
				else {
					bandFrequency = maxFrequency;
				}
				// The first block has no previous filter. The current coefficients are computed,
				// the previous coefficients are zeroed so that filter outputs silence, and every
				// history is cleared.
				if (sampleCount == 0) {
					// omega is the centre frequency in radians per sample; 1000 Hz at 44100 Hz
					// gives 2π·1000/44100 ≈ 0.1425.
					final double omega = bandFrequency * 2.0 * pi / sampleRate;
					final double bandwidth = 2.0 * pi * resonance / sampleRate;
					// Each numerator term follows the matching denominator term below, with q
					// replaced by r and the bandwidth-squared term multiplied by inverseFlutter.
					bandNumerator[0] = 16.0 + omega * omega * omega * omega + omega * 8.0 * omega
							+ 8.0 * r * bandwidth + 2.0 * r * bandwidth * omega * omega
							+ inverseFlutter * 4.0 * bandwidth * bandwidth;
					bandNumerator[1] = -64.0 + omega * 4.0 * omega * omega * omega
							- 16.0 * r * bandwidth + 4.0 * r * bandwidth * omega * omega;
					bandNumerator[2] = 96.0 + omega * 6.0 * omega * omega * omega
							- omega * 16.0 * omega - inverseFlutter * 8.0 * bandwidth * bandwidth;
					bandNumerator[3] = -64.0 + omega * 4.0 * omega * omega * omega
							+ 16.0 * r * bandwidth - 4.0 * r * bandwidth * omega * omega;
					bandNumerator[4] = 16.0 + omega * omega * omega * omega + omega * 8.0 * omega
							- 8.0 * r * bandwidth - 2.0 * r * bandwidth * omega * omega
							+ inverseFlutter * 4.0 * bandwidth * bandwidth;
					bandDenominator[0] = 16.0 + omega * omega * omega * omega + omega * 8.0 * omega
							+ 8.0 * q * bandwidth + 2.0 * q * bandwidth * omega * omega
							+ bandwidth * 4.0 * bandwidth;
					bandDenominator[1] = -64.0 + omega * 4.0 * omega * omega * omega
							- 16.0 * q * bandwidth + 4.0 * q * bandwidth * omega * omega;
					bandDenominator[2] = 96.0 + omega * 6.0 * omega * omega * omega
							- omega * 16.0 * omega - bandwidth * 8.0 * bandwidth;
					bandDenominator[3] = -64.0 + omega * 4.0 * omega * omega * omega
							+ 16.0 * q * bandwidth - 4.0 * q * bandwidth * omega * omega;
					bandDenominator[4] = 16.0 + omega * omega * omega * omega + omega * 8.0 * omega
							- 8.0 * q * bandwidth - 2.0 * q * bandwidth * omega * omega
							+ bandwidth * 4.0 * bandwidth;

					// Normalize the coefficients by the first denominator coefficient
					bandNumerator[0] *= flutter / bandDenominator[0];
					bandNumerator[1] *= flutter / bandDenominator[0];
					bandNumerator[2] *= flutter / bandDenominator[0];
					bandNumerator[3] *= flutter / bandDenominator[0];
					bandNumerator[4] *= flutter / bandDenominator[0];
					// bandDenominator[0] is never divided itself, so it keeps its raw value while
					// the other four are divided by it; dividing it first would turn the rest of
					// the division into no-ops.
					bandDenominator[1] /= bandDenominator[0];
					bandDenominator[2] /= bandDenominator[0];
					bandDenominator[3] /= bandDenominator[0];
					bandDenominator[4] /= bandDenominator[0];

					// Zeroed previous coefficients make filteredSignalLeft zero throughout the
					// first block, which matches wDry being 0 there.
					leftNumerator[0] = leftNumerator[1] = leftNumerator[2]
							= leftNumerator[3] = leftNumerator[4] = 0.0;
					leftDenominator[0] = leftDenominator[1] = leftDenominator[2]
							= leftDenominator[3] = leftDenominator[4] = 0.0;

					leftInputDelay[0] = leftInputDelay[1] = leftInputDelay[2]
							= leftInputDelay[3] = 0.0;
					leftOutputDelay[0] = leftOutputDelay[1] = leftOutputDelay[2]
							= leftOutputDelay[3] = 0.0;
					rightInputDelay[0] = rightInputDelay[1] = rightInputDelay[2]
							= rightInputDelay[3] = 0.0;
					rightOutputDelay[0] = rightOutputDelay[1] = rightOutputDelay[2]
							= rightOutputDelay[3] = 0.0;
					leftBandInput[0] = leftBandInput[1] = leftBandInput[2]
							= leftBandInput[3] = 0.0;
					leftBandOutput[0] = leftBandOutput[1] = leftBandOutput[2]
							= leftBandOutput[3] = 0.0;
					rightBandInput[0] = rightBandInput[1] = rightBandInput[2]
							= rightBandInput[3] = 0.0;
					rightBandOutput[0] = rightBandOutput[1] = rightBandOutput[2]
							= rightBandOutput[3] = 0.0;
				}
				// the data changes every 512 samples, unless sampleCount is zero.
				else {
					// From the second refresh on, the current filter becomes the previous one. Its
					// coefficients and histories are copied into leftNumerator, leftDenominator
					// and the left and right input and output delays, which both channels share as
					// the previous filter. New current coefficients are then computed for this
					// refresh's bandFrequency.
					leftNumerator[0] = bandNumerator[0];
					leftNumerator[1] = bandNumerator[1];
					leftNumerator[2] = bandNumerator[2];
					leftNumerator[3] = bandNumerator[3];
					leftNumerator[4] = bandNumerator[4];

					leftDenominator[0] = bandDenominator[0]; // not used
					leftDenominator[1] = bandDenominator[1];
					leftDenominator[2] = bandDenominator[2];
					leftDenominator[3] = bandDenominator[3];
					leftDenominator[4] = bandDenominator[4];


					// The current filter becomes the previous one, together with
					// its delay values.
					leftInputDelay[0] = leftBandInput[0];
					leftInputDelay[1] = leftBandInput[1];
					leftInputDelay[2] = leftBandInput[2];
					leftInputDelay[3] = leftBandInput[3];

					leftOutputDelay[0] = leftBandOutput[0];
					leftOutputDelay[1] = leftBandOutput[1];
					leftOutputDelay[2] = leftBandOutput[2];
					leftOutputDelay[3] = leftBandOutput[3];

					rightInputDelay[0] = rightBandInput[0];
					rightInputDelay[1] = rightBandInput[1];
					rightInputDelay[2] = rightBandInput[2];
					rightInputDelay[3] = rightBandInput[3];

					rightOutputDelay[0] = rightBandOutput[0];
					rightOutputDelay[1] = rightBandOutput[1];
					rightOutputDelay[2] = rightBandOutput[2];
					rightOutputDelay[3] = rightBandOutput[3];

					//setup for the next filter pass
					final double omega = bandFrequency * 2.0 * pi / sampleRate;
					final double bandwidth = 2.0 * pi * resonance / sampleRate;
					bandNumerator[0] = 16.0 + omega * omega * omega * omega + omega * 8.0 * omega
							+ 8.0 * r * bandwidth + 2.0 * r * bandwidth * omega * omega
							+ inverseFlutter * 4.0 * bandwidth * bandwidth;
					bandNumerator[1] = -64.0 + omega * 4.0 * omega * omega * omega
							- 16.0 * r * bandwidth + 4.0 * r * bandwidth * omega * omega;
					bandNumerator[2] = 96.0 + omega * 6.0 * omega * omega * omega
							- omega * 16.0 * omega - inverseFlutter * 8.0 * bandwidth * bandwidth;
					bandNumerator[3] = -64.0 + omega * 4.0 * omega * omega * omega
							+ 16.0 * r * bandwidth - 4.0 * r * bandwidth * omega * omega;
					bandNumerator[4] = 16.0 + omega * omega * omega * omega + omega * 8.0 * omega
							- 8.0 * r * bandwidth - 2.0 * r * bandwidth * omega * omega
							+ inverseFlutter * 4.0 * bandwidth * bandwidth;
					bandDenominator[0] = 16.0 + omega * omega * omega * omega + omega * 8.0 * omega
							+ 8.0 * q * bandwidth + 2.0 * q * bandwidth * omega * omega
							+ bandwidth * 4.0 * bandwidth;
					bandDenominator[1] = -64.0 + omega * 4.0 * omega * omega * omega
							- 16.0 * q * bandwidth + 4.0 * q * bandwidth * omega * omega;
					bandDenominator[2] = 96.0 + omega * 6.0 * omega * omega * omega
							- omega * 16.0 * omega - bandwidth * 8.0 * bandwidth;
					bandDenominator[3] = -64.0 + omega * 4.0 * omega * omega * omega
							+ 16.0 * q * bandwidth - 4.0 * q * bandwidth * omega * omega;
					bandDenominator[4] = 16.0 + omega * omega * omega * omega + omega * 8.0 * omega
							- 8.0 * q * bandwidth - 2.0 * q * bandwidth * omega * omega
							+ bandwidth * 4.0 * bandwidth;

					// Normalize the coefficients by the first denominator coefficient
					bandNumerator[0] *= flutter / bandDenominator[0];
					bandNumerator[1] *= flutter / bandDenominator[0];
					bandNumerator[2] *= flutter / bandDenominator[0];
					bandNumerator[3] *= flutter / bandDenominator[0];
					bandNumerator[4] *= flutter / bandDenominator[0];
					bandDenominator[1] /= bandDenominator[0];
					bandDenominator[2] /= bandDenominator[0];
					bandDenominator[3] /= bandDenominator[0];
					bandDenominator[4] /= bandDenominator[0];

					// Reset the delay values, we already grabbed them for the coming
					// refresh.
					leftBandInput[0] = leftBandInput[1] = leftBandInput[2]
							= leftBandInput[3] = 0.0;
					// The new current filter starts from an all-zero history while its crossfade
					// weight is still at zero.
					leftBandOutput[0] = leftBandOutput[1] = leftBandOutput[2]
							= leftBandOutput[3] = 0.0;
					rightBandInput[0] = rightBandInput[1] = rightBandInput[2]
							= rightBandInput[3] = 0.0;
					rightBandOutput[0] = rightBandOutput[1] = rightBandOutput[2]
							= rightBandOutput[3] = 0.0;
				}
			}


			// Crossfade from the previous filter to the current one over each
			// 512 sample block
			if (sampleCount < 512) {
				// During the first 512 frames only the current filter contributes.
				wDry = 0.0;
				wWet = 1.0;
			}
			else {
				// fadeWindow is sampleCount modulo 512, since (n / 512) << 9 equals (n / 512) *
				// 512. Example: sampleCount 768 gives 256, so wDry = wWet = 0.5. At 1024 it is 0,
				// so the block right after a refresh starts fully on the previous filter, which
				// was the current one a moment before.
				long fadeWindow = sampleCount;
				fadeWindow -= ((fadeWindow / 512) << 9);
				wDry = 1.0 - (double) (fadeWindow) / 512.0;
				wWet = (double) (fadeWindow) / 512.0;
			}


			// Run the left input through the previous and the current band pass
			// filter.
			filteredSignalLeft = leftNumerator[0] * samples[i]
					+ leftNumerator[1] * leftInputDelay[3]
					+ leftNumerator[2] * leftInputDelay[2]
					+ leftNumerator[3] * leftInputDelay[1]
					+ leftNumerator[4] * leftInputDelay[0]
					- leftDenominator[1] * leftOutputDelay[3]
					- leftDenominator[2] * leftOutputDelay[2]
					- leftDenominator[3] * leftOutputDelay[1]
					- leftDenominator[4] * leftOutputDelay[0];

			// filteredSignalRight is the current filter's output for the first channel, built from
			// the leftBand histories and the band coefficients, while filteredSignalLeft above is
			// the previous filter's output for the same channel. Both evaluate y[n] = b0·x[n] +
			// b1·x[n−1] + … + b4·x[n−4] − a1·y[n−1] − … − a4·y[n−4].
			filteredSignalRight = bandNumerator[0] * samples[i]
					+ bandNumerator[1] * leftBandInput[3]
					+ bandNumerator[2] * leftBandInput[2]
					+ bandNumerator[3] * leftBandInput[1]
					+ bandNumerator[4] * leftBandInput[0]
					- bandDenominator[1] * leftBandOutput[3]
					- bandDenominator[2] * leftBandOutput[2]
					- bandDenominator[3] * leftBandOutput[1]
					- bandDenominator[4] * leftBandOutput[0];

			// Update left channel input values
			leftInputDelay[0] = leftInputDelay[1];
			leftInputDelay[1] = leftInputDelay[2];
			leftInputDelay[2] = leftInputDelay[3];
			// The shift runs from oldest to newest, so no slot is overwritten before its value has
			// moved down; the newest value lands in index 3, matching the coefficient order.
			leftInputDelay[3] = samples[i];

			// Update the left channel output values
			leftOutputDelay[0] = leftOutputDelay[1];
			leftOutputDelay[1] = leftOutputDelay[2];
			leftOutputDelay[2] = leftOutputDelay[3];
			// The output history stores the unclamped double filter output, not the written
			// integer sample, so clamping and output levels do not feed back into the filter.
			leftOutputDelay[3] = filteredSignalLeft;

			// Update left channel band input values
			leftBandInput[0] = leftBandInput[1];
			leftBandInput[1] = leftBandInput[2];
			leftBandInput[2] = leftBandInput[3];
			leftBandInput[3] = samples[i];

			// Update the left channel band output values
			leftBandOutput[0] = leftBandOutput[1];
			leftBandOutput[1] = leftBandOutput[2];
			leftBandOutput[2] = leftBandOutput[3];
			leftBandOutput[3] = filteredSignalRight;

			// Crossfade the outputs of the two filters
			double mixedSignal = (filteredSignalLeft * wDry + filteredSignalRight * wWet);


			// The following handles selections and a short fade in/out
			if ((absoluteTime < selectionStartTime)) {
				mixedSignal = 0;
			}
			else if (absoluteTime < selectionStartTime + (0.050)) {
				mixedSignal *= (absoluteTime - selectionStartTime) / 0.050 * fadeGain;
			}
			else if ((absoluteTime < selectionEndTime - (0.050))
					|| (selectionEndTime < 0)) {
				// Pass Signal through unchanged
			}
			else if (absoluteTime < selectionEndTime) {
				mixedSignal *= (selectionEndTime - absoluteTime) / 0.050 * fadeGain;
			}
			else {
				mixedSignal = 0;
			}

			// channelMode 0 writes both channels, 1 only the first and 2 only the second. Mono input
			// always writes its single channel.
			if ((channels < 2) || (channelMode == 0) || (channelMode == 1)) {
				// The wet signal is clamped to the int range before wetLevel and the envelope
				// scale it, and the cast to int saturates if the sum still leaves that range.
				// Writing the first channel here does not affect the second, which reads only
				// samples[i + 1].
				samples[i] = (int) (samples[i] * dryLevel * dryEnvelopeGain
						+ Math.max(Math.min(mixedSignal, 2.147483647E9), -2.147483648E9)
						* wetLevel * wetEnvelopeGain);
			}
			// The second sample of each frame is filtered with the same coefficients but its own
			// right* histories. samples.length is expected to be a multiple of channels so that
			// samples[i + 1] exists, and samples beyond the second in a frame are left untouched.
			if (channels > 1) {

				final double filteredSignalStereoLeft;
				final double filteredSignalStereoRight;
				double mixedSignalStereo;

				// Second-channel counterpart of the two filter evaluations above, using the
				// previous coefficients with rightInput/rightOutput and the current coefficients
				// with rightBand histories.
				filteredSignalStereoLeft = leftNumerator[0] * samples[i + 1]
					+ leftNumerator[1] * rightInputDelay[3]
					+ leftNumerator[2] * rightInputDelay[2]
					+ leftNumerator[3] * rightInputDelay[1]
					+ leftNumerator[4] * rightInputDelay[0]
					- leftDenominator[1] * rightOutputDelay[3]
					- leftDenominator[2] * rightOutputDelay[2]
					- leftDenominator[3] * rightOutputDelay[1]
					- leftDenominator[4] * rightOutputDelay[0];

				filteredSignalStereoRight = bandNumerator[0] * samples[i + 1]
					+ bandNumerator[1] * rightBandInput[3]
					+ bandNumerator[2] * rightBandInput[2]
					+ bandNumerator[3] * rightBandInput[1]
					+ bandNumerator[4] * rightBandInput[0]
					- bandDenominator[1] * rightBandOutput[3]
					- bandDenominator[2] * rightBandOutput[2]
					- bandDenominator[3] * rightBandOutput[1]
					- bandDenominator[4] * rightBandOutput[0];

				// Update right channel input values
				rightInputDelay[0] = rightInputDelay[1];
				rightInputDelay[1] = rightInputDelay[2];
				rightInputDelay[2] = rightInputDelay[3];
				rightInputDelay[3] = samples[i + 1];

				//Update the right channel output values
				rightOutputDelay[0] = rightOutputDelay[1];
				rightOutputDelay[1] = rightOutputDelay[2];
				rightOutputDelay[2] = rightOutputDelay[3];
				rightOutputDelay[3] = filteredSignalStereoLeft;

				// Update right channel band input values
				rightBandInput[0] = rightBandInput[1];
				rightBandInput[1] = rightBandInput[2];
				rightBandInput[2] = rightBandInput[3];
				rightBandInput[3] = samples[i + 1];

				rightBandOutput[0] = rightBandOutput[1];
				rightBandOutput[1] = rightBandOutput[2];
				rightBandOutput[2] = rightBandOutput[3];
				rightBandOutput[3] = filteredSignalStereoRight;

				// Crossfade the outputs of the two filters
				mixedSignalStereo = (filteredSignalStereoLeft * wDry + filteredSignalStereoRight * wWet);


				// The following handles selections and a short fade in/out
				if ((absoluteTime < selectionStartTime)) {
					mixedSignalStereo = 0;
				}
				else if (absoluteTime < selectionStartTime + (0.050)) {
					mixedSignalStereo *=
						(absoluteTime - selectionStartTime) / 0.050 * fadeGain;
				}
				else if ((absoluteTime < selectionEndTime - (0.050))
						|| (selectionEndTime < 0)) {
					// Pass Signal through unchanged
				}
				else if (absoluteTime < selectionEndTime) {
					mixedSignalStereo *= (selectionEndTime - absoluteTime) / 0.050 * fadeGain;
				}
				else {
					mixedSignalStereo = 0;
				}
				// With channelMode 1 the second channel is still filtered and its histories still
				// advance; only the write is skipped.
				if ((channelMode == 0) || (channelMode == 2)) {
					samples[i + 1] = (int) (samples[i + 1] * dryLevel * dryEnvelopeGain
							+ Math.max(Math.min(mixedSignalStereo, 2.147483647E9), -2.147483648E9)
							* wetLevel * wetEnvelopeGain);
				}
			}

      // Keeps sampleCount bounded. Subtracting 1024, a multiple of 512, preserves the refresh and
      // crossfade positions, and the value stays above 512, so the first-block branches do not run
      // again until startPlay. Example: 2049 becomes 1025, then 1026 after the increment.
      if(sampleCount > 2048){
      	sampleCount -= 1024;
      }
			// Advance by one frame (the number of channels)
			i += (channels);
			// sampleCount counts frames rather than samples, so a refresh happens every 512 frames
			// whatever the channel count.
			sampleCount++;

		}
		return true;
	}

}
