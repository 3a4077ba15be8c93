package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.EnvelopeInterface;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.Undo;
import com.evdelor.oreffect.WriteInterface;

import java.util.Vector;

import javax.swing.event.EventListenerList;

/**
 * Computes magnitude and phase spectra for the phase oscilloscope display.
 */
public class PhaseOscilloscope extends Undo
	implements EffectInterface
{
	/**
	 * Buffer that is filled with zeros in order to display something even
	 * when we run out of waveform data.
	 */
	transient double [] silentBuffer;

	/**
	 * Left magnitudes for each FFT block.
	 */
	transient Vector leftMagnitudes = new Vector(0);

	/**
	 * Right magnitudes for each FFT block.
	 */
	transient Vector rightMagnitudes = new Vector(0);

	/**
	 * Left frequency values for each FFT block.
	 */
	transient Vector leftFrequencies = new Vector(0);

	/**
	 * Right frequency values for each FFT block.
	 */
	transient Vector rightFrequencies = new Vector(0);

	/**
	 * Left phase values for each FFT block.
	 */
	transient Vector leftPhases = new Vector(0);

	/**
	 * Right phase values for each FFT block.
	 */
	transient Vector rightPhases = new Vector(0);

	/**
	 * Time stamps for each FFT block.
	 */
	transient Vector timestamps = new Vector(0);

    /**
     * Current block's left magnitudes of partials.
     */
    private transient double[] blockLeftMagnitudes = null;

    /**
     * Current block's right magnitudes of partials.
     */
    private transient double[] blockRightMagnitudes = null;

    /**
     * Current block's left partial frequencies.
     */
    private transient double[] blockLeftFrequencies = null;

    /**
     * Current block's right partial frequencies.
     */
    private transient double[] blockRightFrequencies = null;

    /**
     * Current block's left partial phases.
     */
    private transient double[] blockLeftPhases = null;

    /**
     * Current block's right partial phases.
     */
    private transient double[] blockRightPhases = null;

    /**
	 * Current elapsed time [s]: this is the offset of the current
	 * FFT block relative to the beginning of the file.
	 */
	transient double elapsedTime;

	/**
	 * Sine partials of the left channel: these are the current partial
	 * values, we sum into them directly from the input sample stream.
	 */
	private transient double [] leftSin = new double [128];

	/**
	 * Sine partials of the right channel: these are the current partial
	 * values, we sum into them directly from the input sample stream.
	 */
	private transient double [] rightSin = new double [128];

	/**
	 * Cosine partials of the left channel: these are the current partial
	 * values, we sum into them directly from the input sample stream.
	 */
	private transient double [] leftCos = new double [128];

	/**
	 * Cosine partials of the right channel: these are the current partial
	 * values, we sum into them directly from the input sample stream.
	 */
	private transient double [] rightCos = new double [128];

	/**
	 * Decimation shift: each FFT block contains 128 samples, and
	 * this many further blocks of 128 samples are skipped between
	 * two computed blocks, so that blocks are at least 100ms apart.
	 */
	private transient int decimationShift = 0;

	/**
	 * True if initialized.
	 */
	private transient boolean initialized = false;

	/**
	 * Read position in the incoming data. This gets reset to zero
	 * each time we run out of data.
	 */
	private transient int readPosition;

	/**
	 * True if we're currently playing. This tells us if the user stopped
	 * the playback.
	 */
	transient boolean playing;

	/**
	 * Current sample rate [Hz]: we store it here so that we refer to the
	 * frequency values when we need to draw them.
	 */
	transient float sampleRate;

	/**
	 * Last selected text language. It may change later, if the user
	 * selects a different one.
	 */
	private transient String language = new PackedStringDecoder(new long[] { -6481627138822383546L, -4387448050672060813L }).toString();

	/**
	 * Localizer to help translate the user interface's strings into
	 * other languages.
	 */
	transient FilterDesigner localizer = new FilterDesigner();

	/**
	 * Vector of blocks waiting to be read. Each block is an "int" array.
	 */
	private transient Vector pendingBlocks = new Vector(0);

	/**
	 * Listeners who want to know if you start or stop a run.
	 */
	transient EventListenerList listeners;

    /**
     * Constructor.
     */
    public PhaseOscilloscope()
    {
        super();

		// Load the localized strings into the localizer.
	    localizer.loadFilterData(new PackedStringDecoder(new long[] { -5977686556155607988L, -2384489869997385042L, 5525910315932039813L, -2253221323352813358L }).toString(), language);

		// Create an empty list of listeners.
		listeners = new EventListenerList();
		// All 128 entries must stay zero: the panel substitutes this array for any missing
		// magnitudes, frequencies or phases, and zero magnitudes keep the drawn trace at the
		// centre.
		silentBuffer = new double [128];
		for (int i = 0; i < 128; ++i) {
			silentBuffer [i] = 0.0;
		}
		playing = false;
		sampleRate = 44100.0f;
    }

    /**
     * TRUE if the object allows the dry/wet mix to be changed.
     * @return TRUE if the object allows the dry/wet mix to be changed.
     */
    public boolean allowsDryWetMix()
    {
		return false;
		// No dry/wet mix. This never returns TRUE.
    }

    /**
	 * TRUE if the object allows side-chaining.
	 * @return TRUE if the object allows side-chaining.
     */
    public boolean allowsSideChaining()
    {
		return false;
		// No side-chaining. This never returns TRUE.
    }

	/**
	 * Starts playing the phase oscilloscope.
	 * @return TRUE if okay.
	 */
	public boolean startPlay()
	{
        // Drop any input and frames left over from the previous run so that old samples are not
        // mixed into the first new block, nor old frames shown first.
        pendingBlocks.setSize(0);
        timestamps.removeAllElements();
        leftMagnitudes.removeAllElements();
        rightMagnitudes.removeAllElements();
        leftFrequencies.removeAllElements();
        rightFrequencies.removeAllElements();
        leftPhases.removeAllElements();
        rightPhases.removeAllElements();
        initialized = false;
        readPosition = 0;
		// Tell the world that we're playing.
		fireEvent(new PhaseEvent(this, this, true));
		// Set the playing flag.
		playing = true;
		elapsedTime = 0.0;
		// Done.
		return true;
	}

	/**
	 * Stops the phase oscilloscope.
	 */
	public void stopPlay()
	{
		// Tell the world we've stopped.
		fireEvent(new PhaseEvent(this, this, false));
		// Remove all waveform data.
		timestamps.removeAllElements();
		leftMagnitudes.removeAllElements();
		rightMagnitudes.removeAllElements();
		leftFrequencies.removeAllElements();
		rightFrequencies.removeAllElements();
		leftPhases.removeAllElements();
		rightPhases.removeAllElements();
		// Clear the playing flag.
		playing = false;
	}

    /**
     * TRUE if the object has data to be processed.
     * @return TRUE if the object has data to be processed.
     */
    public boolean hasData()
    {
        // We have data while input blocks are still pending.
        if (pendingBlocks.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * This method reads the effect from an input stream.
     * Nothing is stored, so this always returns TRUE.
     * @param stream The input stream to be read and initialized from.
	 * @return TRUE if okay.
     */
    public boolean readObject(ReadInterface stream)
    {
		// Done.
		return true;
    }

    /**
     * This method writes the effect to an output stream.
     * Nothing is stored, so this always returns TRUE.
     * @param stream The output stream to be written to the archive stream.
	 * @return TRUE if okay.
     */
    public boolean writeObject(WriteInterface stream)
    {
		// Done.
		return true;
    }

	/**
	 * Sets the instance to equal the parameter.
	 */
	public void setEqual(EffectInterface effect)
	{
	}

	/**
	 * Sets the language to be used for strings inside the filter.
	 * @param newLanguage The new language to be used.
	 */
	public void setLanguage(String newLanguage)
	{
		// Reload the localized strings, so labels drawn after this call use the new language.
		language = newLanguage;
		localizer.loadFilterData(new PackedStringDecoder(new long[] { -5977686556155607988L, -2384489869997385042L, 5525910315932039813L, -2253221323352813358L }).toString(), language);
	}

    /**
     * Tells the listeners that playing started or stopped.
     */
    private void fireEvent(final PhaseEvent event)
    {
		// EventListenerList stores pairs (class, listener), so the listener sits at every odd
		// index.
		final Object [] listenerArray = listeners.getListenerList();
		int idx;
		for (idx = 0; idx < listenerArray.length; idx += 2) {
			if (listenerArray [idx + 1] instanceof EffectEventListener) {
				((EffectEventListener) listenerArray [idx + 1]).onEffectEvent(event);
			}
		}
    }

	/**
	 * Applies the filter to the input normalized stereo samples.
	 * Returns TRUE if all goes well.
	 * @param samples Input interleaved audio samples.
	 * @param sideChain Side-chain samples, not used.
	 * @param numChannels Number of interleaved channels in the input.
	 * @param channelMode Channel mode: 0 uses both channels, 1 uses the
	 * left channel only, any other value uses the right channel only.
	 * @param sampleRateFloat Sample rate [Hz].
	 * @param blockStart Time [s] offset of the current block of samples,
	 * relative to the beginning of the file. Not used.
	 * @param dryLevel The level of the dry signal, as a floating point
	 * factor. Not used.
	 * @param wetLevel The level of the effect signal, as a floating point
	 * factor. Not used.
	 * @param dryEnvelope The envelope of the dry signal, if any.
	 * Not used.
	 * @param wetEnvelope The envelope of the effect signal, if any.
	 * Not used.
	 * @param rangeStart Start of the range to process in seconds, negative
	 * for none. Not used.
	 * @param rangeEnd End of the range to process in seconds, negative
	 * for none. Not used.
	 * @return TRUE if okay.
	 */
	public boolean apply(int [] samples, final int [] sideChain, final int numChannels,
			final int channelMode, final float sampleRateFloat,
			final double blockStart,
			final float dryLevel, final float wetLevel,
			final EnvelopeInterface dryEnvelope, final EnvelopeInterface wetEnvelope,
			final double rangeStart, final double rangeEnd)
	{
		sampleRate = sampleRateFloat;
		// Clone the input buffer and add it to the queue.
        int [] newInput = new int [samples.length];
        // The queue keeps its own copy, so the caller may reuse its array after this call returns.
        System.arraycopy(samples, 0, newInput, 0, samples.length);
        samples = newInput;
        pendingBlocks.add(samples);
        // If not initialized yet, pick the decimation so that the FFT
        // blocks are at least 100ms apart.
        if (initialized == false) {
			// The shift is computed once per run, from the sample rate of the first applied block;
			// startPlay clears the initialized flag so the next run recomputes it.
			decimationShift = 0;
			// Picks the smallest shift whose block spacing reaches 100 ms. At 44100 Hz, 128
			// samples last about 2.9 ms, so the loop stops at shift 34, since (128 + 34 * 128) /
			// 44100 is about 0.1016 s.
			while (((128 + (decimationShift << 7)) / sampleRate) < 0.10f) {
				++decimationShift;
			}
            readPosition = 0;
            initialized = true;
        }
        // Start mixing the input blocks into the partials.
        int [] buffer = (int []) pendingBlocks.get(0);
        // Keep building blocks while a further buffer is queued, or while the current one still
        // holds a full block of 128 frames. The size test uses the newest input's length, so it
        // assumes all queued buffers have the same length. Once the skip has dropped every queued
        // buffer, the next block waits for the next input.
        while (pendingBlocks.size() > 1 || (pendingBlocks.size() > 0 && (readPosition + (numChannels * 128)) <= samples.length)) {
	        // Clear the partials at the beginning of each block.
	        for (int idx = 0; idx < 128; ++idx) {
				leftSin [idx] = 0.0;
				leftCos [idx] = 0.0;
				rightSin [idx] = 0.0;
				rightCos [idx] = 0.0;
	        }
			// Map the 128 input samples into FFT partials.
			for (int fftP = 0; fftP < 128; ++fftP) {
				// See if we're near the end of the current buffer.
				if (readPosition >= buffer.length) {
					// The rollover is checked before each sample, so a block of 128 frames may
					// straddle two queued buffers.
					readPosition = 0;
					// See if there is another buffer waiting to be read.
					if (pendingBlocks.size() > 0) {
						// Discard the current buffer: it has no more samples to mix into partials.
						pendingBlocks.remove(0);
						// See if there is another buffer.
						if (pendingBlocks.size() > 0) {
							// Grab the next buffer to be transformed.
							buffer = (int []) pendingBlocks.get(0);
						}
					}
				}
				// Samples are scaled by Integer.MAX_VALUE, so full-scale input maps to roughly
				// -1.0 to 1.0.
				float leftSample = buffer [readPosition] / (float) (Integer.MAX_VALUE);
				float rightSample = leftSample;
				// Get separate left and right samples, if there are two or more channels.
				if (numChannels > 1) {
					// With two or more channels, the second interleaved value of each frame is
					// taken as the right sample. Any further channels are skipped by the step of
					// numChannels.
					rightSample = buffer [readPosition + 1] / (float) (Integer.MAX_VALUE);
				}
				// This is a direct 128-point DFT costing 128 x 128 terms per channel per block:
				// input index fftP multiplied by bin index matrixP.
				for (int matrixP = 0; matrixP < 128; ++matrixP) {
					leftSin [matrixP] += leftSample * Math.sin(2.0 * Math.PI * fftP * matrixP / (double) 128);
					leftCos [matrixP] += leftSample * Math.cos(2.0 * Math.PI * fftP * matrixP / (double) 128);
					rightSin [matrixP] += rightSample * Math.sin(2.0 * Math.PI * fftP * matrixP / (double) 128);
					rightCos [matrixP] += rightSample * Math.cos(2.0 * Math.PI * fftP * matrixP / (double) 128);
				}
				// Advance the read pointer so that we read the input samples
				// at the correct rate.
				readPosition += numChannels;
			}
			// Here we extract the magnitudes and phases of the left and right FFT
			// partials, respectively.
			blockLeftMagnitudes = new double [128];
			blockRightMagnitudes = new double [128];
			blockLeftFrequencies = new double [128];
			blockRightFrequencies = new double [128];
			blockLeftPhases = new double [128];
			blockRightPhases = new double [128];
			// Bin 0 (DC) is zeroed here, but the loops below overwrite it. The panel's sum starts
			// at index 1, so DC is never drawn.
			blockLeftMagnitudes[0] = 0.0;
			blockRightMagnitudes[0] = 0.0;
			blockLeftFrequencies[0] = 0.0;
			blockRightFrequencies[0] = 0.0;
			blockLeftPhases[0] = 0.0;
			blockRightPhases[0] = 0.0;
			if (numChannels > 1) {
				switch (channelMode) {
				case 0:
					// Stereo: compute the left and right channels separately.
					for (int fftP = 0; fftP < 128; ++fftP) {
						// Dividing by 128 normalizes the magnitude by the block length.
						blockLeftMagnitudes[fftP] = Math.sqrt(leftSin[fftP] * leftSin[fftP] + leftCos[fftP] * leftCos[fftP]) / (double) 128;
						// Phase of the left partial.
						blockLeftPhases[fftP] = Math.atan2(leftSin[fftP], leftCos[fftP]);
						// Set the frequency of this partial.
						blockLeftFrequencies[fftP] = fftP * sampleRate / (float) 128;
						// Magnitude of the right partial.
						blockRightMagnitudes[fftP] = Math.sqrt(rightSin[fftP] * rightSin[fftP] + rightCos[fftP] * rightCos[fftP]) / (double) 128;
						// Phase of the right partial.
						blockRightPhases[fftP] = Math.atan2(rightSin[fftP], rightCos[fftP]);
						// Set the frequency of this partial.
						blockRightFrequencies[fftP] = fftP * sampleRate / (float) 128;
					}
					break;
					case 1:
						// Left only: use the left channel for both sides of the display.
						for (int fftP = 0; fftP < 128; ++fftP) {
							blockLeftMagnitudes[fftP] = Math.sqrt(leftSin[fftP] * leftSin[fftP] + leftCos[fftP] * leftCos[fftP]) / (double) 128;
							// Phase of the left partial.
							blockLeftPhases[fftP] = Math.atan2(leftSin[fftP], leftCos[fftP]);
							// Set the frequency of this partial.
							blockLeftFrequencies[fftP] = fftP * sampleRate / (float) 128;
							// The data is all in the left channel: just copy it.
							blockRightMagnitudes[fftP] = blockLeftMagnitudes[fftP];
							// Copy the phase.
							blockRightPhases[fftP] = blockLeftPhases[fftP];
							// Set the frequency of this partial.
							blockRightFrequencies[fftP] = blockLeftFrequencies[fftP];
						}
						break;
						default:
							// Right only: use the right channel for both sides of the display.
							for (int fftP = 0; fftP < 128; ++fftP) {
								blockRightMagnitudes[fftP] = Math.sqrt(rightSin[fftP] * rightSin[fftP] + rightCos[fftP] * rightCos[fftP]) / (double) 128;
								// Phase of the right partial.
								blockRightPhases[fftP] = Math.atan2(rightSin[fftP], rightCos[fftP]);
								// Set the frequency of this partial.
								blockRightFrequencies[fftP] = fftP * sampleRate / (float) 128;
								// The data is all in the right channel: just copy it.
								blockLeftMagnitudes[fftP] = blockRightMagnitudes[fftP];
								// Copy the phase.
								blockLeftPhases[fftP] = blockRightPhases[fftP];
								// Set the frequency of this partial.
								blockLeftFrequencies[fftP] = blockRightFrequencies[fftP];
							}
							break;
				}
			} else {
				// Mono: use the single channel for both sides of the display.
				for (int fftP = 0; fftP < 128; ++fftP) {
					blockLeftMagnitudes[fftP] = Math.sqrt(leftSin[fftP] * leftSin[fftP] + leftCos[fftP] * leftCos[fftP]) / (double) 128;
					// Phase of the partial.
					blockLeftPhases[fftP] = Math.atan2(leftSin[fftP], leftCos[fftP]);
					// Set the frequency of this partial.
					blockLeftFrequencies[fftP] = fftP * sampleRate / (float) 128;
					// The mono data is all in the left channel: just copy it.
					blockRightMagnitudes[fftP] = blockLeftMagnitudes[fftP];
					// Copy the phase.
					blockRightPhases[fftP] = blockLeftPhases[fftP];
					// Set the frequency of this partial.
					blockRightFrequencies[fftP] = blockLeftFrequencies[fftP];
				}
			}
			// Queue the new block's partials for display.
			leftMagnitudes.add(blockLeftMagnitudes);
			leftPhases.add(blockLeftPhases);
			leftFrequencies.add(blockLeftFrequencies);
			rightMagnitudes.add(blockRightMagnitudes);
			rightPhases.add(blockRightPhases);
			rightFrequencies.add(blockRightFrequencies);
			// All seven queues gain one entry per block, so the panel can pop them in step.
			timestamps.add(Double.valueOf(elapsedTime));
			// Skip the decimated samples.
			readPosition += ((decimationShift << 7) * numChannels);
			// Advance the elapsed time.
			elapsedTime += ((decimationShift + 1) * 128) / (double) sampleRate;
			// Drops every queued buffer that the skip has passed over entirely, carrying the
			// leftover offset into the next buffer.
			while (pendingBlocks.size() > 0 && readPosition >= samples.length) {
				readPosition -= samples.length;
				pendingBlocks.remove(0);
			}
			if (pendingBlocks.size() > 0) {
				buffer = (int []) pendingBlocks.get(0);
			}
        }
		// Done.
		return true;
	}

}
