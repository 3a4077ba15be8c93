/*
 * Changes the duration of raw PCM audio by a pitch factor using a phase vocoder, leaving audio
 * outside an optional start/end time range unchanged. resample reads the input stream block by
 * block, turns each processed block's bytes into interleaved floats, and hands them to
 * processBlock. processBlock windows and FFTs each hop, estimates each bin's true frequency from
 * the phase change since the previous hop, and rebuilds phases over a synthesis hop scaled by the
 * pitch factor. It then overlap-adds the inverse transform into per-channel accumulators. resample
 * converts the result back to bytes, cross-fades near the range edges and writes it out.
 * Accumulators, phase arrays and input history are fields that persist between blocks, so resample
 * must allocate and zero them before processBlock runs.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

/**
 * The parameters (fftSize, windowDuration, overlapRatio, pitchFactor, targetPitchFactor,
 * crossfadeTime, amplitudeScale) and the working arrays are inherited fields: resample sizes and
 * clears the arrays, and processBlock reads and updates them.
 */
public class AudioResampler extends ResamplerBase {

	/**
	 * Synthesis hop in output frames, recomputed per hop as hopSize times the current pitch
	 * factor; it may be fractional.
	 */
	private transient float phaseStep = hopSize;  
	/**
	 * Fractional part of phaseStep carried across hops and blocks; each time it passes 1, one
	 * extra output frame is emitted.
	 */
	private transient float phaseFraction = 0.0f;
	/**
	 * Starting input buffer size in bytes; resample doubles it until it holds at least 2 *
	 * fftLength samples.
	 */
	private transient int blockSize = 24576;
	
	/**
	 * Rejects negative sizes, otherwise rounds up to the next multiple of 6 so it divides evenly
	 * into 8- and 16-bit frames of one or two channels.
	 */
	public final void setBlockSize(int bx) {
		
		if (bx < 0) {
			
			// Logs a decoded message and leaves blockSize unchanged.
			ErrorLog.logMessage((new LongStringDecoder(new long[]{
					752819014219499166L,
					1018411559917069932L,
					504920517651107235L,
					5160068760514137827L,
					-3864001159627457551L,
					-5176683366927402312L,
					7679446544761946994L,
					2830942765405072894L
			})).toString());
			
			return;
		}
		
		// Example: 100 becomes 102 and 7 becomes 12, while 0 stays 0 because it already passes
		// both tests.
		while (bx % 2 != 0 || bx % 3 != 0)
			bx++;

		blockSize = bx;
		
	}
	
	@Override
	public final boolean resample(AudioClipStream inputStream, AudioClipStream outputStream, ProgressDialog2 progress, double startTime, double endTime) {
		fftLength = fftSize;

		// Window length in frames from a duration in seconds, clamped to between 32 and fftLength.
		windowLength = (int) (windowDuration * inputStream.getAudioFormat().getSampleRate());
		windowLength = Math.max(Math.min(windowLength, fftLength), 32);
		// The hop is the non-overlapping part of the window, raised until it divides fftLength
		// evenly; e.g. fftLength 2048, window 2048 and overlap 0.7 give 614, which is raised to
		// 1024.
		hopSize = (int) ((1.0f - overlapRatio) * windowLength);
		while (fftLength % hopSize != 0)  // check if fftLength/hopSize is an integer
			hopSize++;

		
		int i, k;
		float sampleRate = inputStream.getAudioFormat().getSampleRate();
		// bytesPerFrame / numChannels, used throughout, is bytes per single sample; e.g. 16-bit
		// stereo gives 4 bytes per frame and 2 per sample.
		int bytesPerFrame = (inputStream.getAudioFormat().getSampleSizeInBits() *
				inputStream.getAudioFormat().getChannels()) / 8;
		int numChannels = inputStream.getAudioFormat().getChannels();

		int inputBufferSize = blockSize;
		// Ensures one block holds at least two FFT lengths of samples, counting every channel;
		// e.g. 24576 bytes of 16-bit audio is 12288 samples, enough for fftLength 4096 without
		// doubling.
		while (inputBufferSize / (bytesPerFrame / numChannels) < 2 * fftLength)
			inputBufferSize = inputBufferSize << 1;

		byte[] inBuf = new byte[inputBufferSize];
		// Output may be longer than input when the pitch factor exceeds 1, so the output buffer is
		// twice the input size.
		byte[] outBuf = new byte[inputBufferSize << 1];
		// One float per sample with channels interleaved, as read from the bytes.
		float[] monoInput = new float[inBuf.length / (bytesPerFrame / numChannels)];
		ResampleBuffer monoOutParts = new ResampleBuffer(this);
		monoOutParts.samples = new float[2 * monoInput.length];
		// Holds the previous block so processBlock can read windows that start before the current
		// block; zeroed so the first block sees silence before it.
		inputHistory = new float[monoInput.length];
		for (i = 0; i < inputHistory.length; i++)
			inputHistory[i] = 0.0f;

		// Overlap-add accumulators measured in frames; pendingLeft receives whatever lands past
		// the end of outputLeft.
		outputLeft = new double[(2 * monoInput.length) / numChannels];
		pendingLeft = new double[(2 * monoInput.length) / numChannels]; 
		// Spectral arrays hold bins 0 through fftLength/2 inclusive.
		magnitudeLeft = new double[fftLength / 2 + 1];
		outMagnitudeLeft = new double[fftLength / 2 + 1];
		phaseLeft = new double[fftLength / 2 + 1];
		prevPhaseLeft = new double[fftLength / 2 + 1];
		accumPhaseLeft = new double[fftLength / 2 + 1];
		freqLeft = new double[fftLength / 2 + 1];
		outFreqLeft = new double[fftLength / 2 + 1];
		// Interleaved real and imaginary parts, two floats per complex point.
		fftBufferLeft = new float[fftLength << 1];  // * 2

		if (numChannels > 1) {
			outputRight = new double[(2 * monoInput.length) / numChannels];
			pendingRight = new double[(2 * monoInput.length) / numChannels]; 
			magnitudeRight = new double[fftLength / 2 + 1];
			outMagnitudeRight = new double[fftLength / 2 + 1];
			phaseRight = new double[fftLength / 2 + 1];
			prevPhaseRight = new double[fftLength / 2 + 1];
			accumPhaseRight = new double[fftLength / 2 + 1];
			freqRight = new double[fftLength / 2 + 1];
			outFreqRight = new double[fftLength / 2 + 1];
			fftBufferRight = new float[fftLength << 1];  // * 2
		}

		window = new double[windowLength];
		for (i = 0; i < windowLength; i++) {
			// Hann window
			window[i] = (0.5 * (1 - Math.cos(2 * Math.PI * i / (windowLength - 1))));
		}
		// Starting synthesis hop; processBlock recomputes it per hop when the pitch factor ramps.
		phaseStep = hopSize * pitchFactor;
		phaseFraction = 0.0f;

		// The nested loops visit each window value exactly once, so windowGain ends as sum(window)
		// / hopSize, the mean overlap of the windows; a Hann window with hop a quarter of its
		// length gives about 2. Overlap-add output is divided by it.
		windowGain = 0;
		for (i = 0; i < hopSize; i++) {
			for (k = i; k < window.length; k += hopSize) {
				windowGain = windowGain + window[k];
			}
		}
		windowGain = windowGain / hopSize;
		if (windowGain <= 0)
			windowGain = 1;

		// Phase state starts at zero so the first hop's frequency estimate is measured from a zero
		// previous phase.
		for (i = 0; i <= fftLength / 2; i++) {
			magnitudeLeft[i] = 0.0;
			outMagnitudeLeft[i] = 0.0;
			phaseLeft[i] = 0.0;
			prevPhaseLeft[i] = 0.0;
			accumPhaseLeft[i] = 0.0;
			freqLeft[i] = 0.0;
			outFreqLeft[i] = 0.0;
		}
		if (numChannels > 1) {
			for (i = 0; i <= fftLength / 2; i++) {
				magnitudeRight[i] = 0.0;
				outMagnitudeRight[i] = 0.0;
				phaseRight[i] = 0.0;
				prevPhaseRight[i] = 0.0;
				accumPhaseRight[i] = 0.0;
				freqRight[i] = 0.0;
				outFreqRight[i] = 0.0;
			}
		}

		for (i = 0; i < outputLeft.length; i++) {
			outputLeft[i] = 0.0;
			pendingLeft[i] = 0.0;
		}
		if (numChannels > 1) {
			for (i = 0; i < outputRight.length; i++) {
				outputRight[i] = 0.0;
				pendingRight[i] = 0.0;
			}
		} 

		int bytesRead = 0;
		long bytesOut = 0;
		
		// Progress counts input blocks, one step per loop iteration.
		progress.setRange(0, (int) (inputStream.getBytesWritten() / inBuf.length));
		
		progress.setMessage(XmlLookupTable.lookupValue((new LongStringDecoder(new long [] {
				-8671436160890405399L,
				7313798921684158218L
		})).toString()) + ":");
		
		// Input position in seconds at the start of the current block.
		double time = 0.0;
		
		// One input block per iteration; the loop ends at end of input (returns true), on an I/O
		// error or when the dialog is confirmed (both return false).
		for (i = 0; ; i++) {
			
			// copy passes the block through unprocessed; last marks a block cut short at endTime
			// so its output length is trimmed.
			boolean copy = false;
			boolean last = false;
			int count;
			
			try {
				
				// Bytes left in the data section, capped at the buffer size.
				count = (int) Math.min(
						
						inBuf.length,
						inputStream.getDataStart() + inputStream.getBytesWritten() - inputStream.getFilePointer()
						
				);

				// Before startTime, only the bytes up to startTime are copied unchanged, rounded
				// down to whole frames; e.g. 0.01 s at 44100 Hz with 4-byte frames allows 1764
				// bytes.
				if (startTime >= 0 && time < startTime) {
					
					copy = true;
					count = (int) Math.min(count, (startTime - time) * sampleRate * bytesPerFrame);

					while (count % bytesPerFrame != 0)
						count--;

					// Less than one frame remains before startTime, so the full remaining block is
					// processed instead.
					if (count == 0) {
						
						copy = false;
						count = (int) Math.min(
								
								inBuf.length,
								inputStream.getDataStart() + inputStream.getBytesWritten() - inputStream.getFilePointer()								
						);
					}
				} else if (!(endTime < 0) && !(time < endTime)){
					
					// At or past endTime, the rest of the input is copied unchanged.
					copy = true;
					
				} else {
					
					// Inside the range, a set endTime caps the block at the bytes left before it;
					// last records that the cap cut the block short.
					if (endTime >= 0) {
						
						if ((endTime - time) * sampleRate * bytesPerFrame < count)
							last = true;
						count = (int) Math.min(count, (endTime - time) * sampleRate * bytesPerFrame);
					} else {
						
						count = (int) Math.min(
								
								inBuf.length,
								inputStream.getDataStart() + inputStream.getBytesWritten() - inputStream.getFilePointer()								
						);
					}

					while (count % bytesPerFrame != 0)
						count--;

					// If capping leaves less than a frame, the block is copied unchanged rather
					// than processed.
					if (count == 0) {
						copy = true;
						last = false;
						count = (int) Math.min(
								
								inBuf.length,
								inputStream.getDataStart() + inputStream.getBytesWritten() - inputStream.getFilePointer()								
						);
					}
				}
				
				// bytesRead is only refreshed when there is something to read; a zero count
				// returns below before bytesRead is used.
				if (count > 0)
					bytesRead = inputStream.read(inBuf, 0, count);
				
			} catch (IOException e) {
				// Logs a decoded message with the exception, shows an error dialog naming the
				// input file and aborts.
				ErrorLog.logMessage((new LongStringDecoder(new long[] {
						7112628841453197299L,
						5940799425037483052L,
						-239307563457236384L,
						-497256144605638206L,
						2707491627522584313L
				})).toString() + e);

				File file = new File(inputStream.getLabel());
        DialogUtil.showMessage(XmlLookupTable.lookupValue((new LongStringDecoder(new long[] {
            -6477791862416193419L,
            5134478190267438313L,
            4572754779978430787L,
            -8138117468406351611L
        })).toString()) + " " + file.getName(), XmlLookupTable.lookupValue((new LongStringDecoder(new long[] {
            -7567414789840094574L,
            8601161344433463372L
        })).toString()), JOptionPane.ERROR_MESSAGE);
				return false;
			}
			
			// end of input
			if (count <= 0) {
				// The only successful exit: records how many bytes were written before returning.
				outputStream.setBytesWritten(bytesOut);
				return true;
			}

			if (copy) {
				
				// sampleCount is kept in samples so the write below produces exactly bytesRead
				// bytes.
				System.arraycopy(inBuf, 0, outBuf, 0, bytesRead);
				monoOutParts.sampleCount = bytesRead / (bytesPerFrame / numChannels);
			} else {  // resample chunk
				// convert to a float array called monoInput
				if (inputStream.getAudioFormat().getSampleSizeInBits() == 8) {
					
					// 8 bit
					for (k = 0; k < bytesRead; k += bytesPerFrame / numChannels)
						monoInput[k / (bytesPerFrame / numChannels)] = (byte) ((inBuf[k] & 0xFF) - 0x80) / 127.0f;
					// Samples past the valid data are zeroed so a short final block is padded with
					// silence.
					for (k = bytesRead / (bytesPerFrame / numChannels); k < monoInput.length; k++)
						monoInput[k] = 0;
				} else if (inputStream.getAudioFormat().getSampleSizeInBits() == 16) {
					
					// 16 bit
					for (k = 0; k < bytesRead; k += bytesPerFrame / numChannels)
						monoInput[k / (bytesPerFrame / numChannels)] = (short) (((inBuf[k + 1] & 0xFF) << 8) +
								(inBuf[k] & 0xFF)) / 32767.0f;
					for (k = bytesRead / (bytesPerFrame / numChannels); k < monoInput.length; k++)
						monoInput[k] = 0;
				} else if (inputStream.getAudioFormat().getSampleSizeInBits() == 24) {
					
					// 24 bit
					for (k = 0; k < bytesRead; k += bytesPerFrame / numChannels) {
						
						// The three little-endian bytes are placed in the top 24 bits and shifted
						// right arithmetically to sign-extend; bytes FF FF FF give -1.
						int mI = ((inBuf[k + 2] & 0xFF) << 24);
						mI+=   ((inBuf[k + 1] & 0xFF) << 16);
						mI+=   ((inBuf[k] & 0xFF) << 8);
						mI = mI >> 8;
						monoInput[k / (bytesPerFrame / numChannels)] = mI / 8388607.0f;
					}
					for (k = bytesRead / (bytesPerFrame / numChannels); k < monoInput.length; k++)
						monoInput[k] = 0;
				} else if (inputStream.getAudioFormat().getSampleSizeInBits() == 32) {
					
					// 32 bit
					for (k = 0; k < bytesRead; k += bytesPerFrame / numChannels) {
						
						int mI = ((inBuf[k + 3] & 0xFF) << 24);
						mI+=   ((inBuf[k + 2] & 0xFF) << 16);
						mI+=   ((inBuf[k + 1] & 0xFF) << 8);
						mI+=   (inBuf[k] & 0xFF);
						// 32-bit samples are read as little-endian IEEE floats, not integers.
						monoInput[k / (bytesPerFrame / numChannels)] = Float.intBitsToFloat(mI);
					}
					for (k = bytesRead / (bytesPerFrame / numChannels); k < monoInput.length; k++)
						monoInput[k] = 0;
				}

				// resample
				processBlock(monoInput, bytesRead / (bytesPerFrame / numChannels),
						monoOutParts, numChannels, sampleRate, startTime, endTime, time, inputStream.getBytesWritten() / bytesPerFrame);

				// Converts back with the same scale and byte order used for reading; 8-bit output
				// is offset by 128 to unsigned.
				if (inputStream.getAudioFormat().getSampleSizeInBits() == 8) {
					// 8 bit
					for (k = 0; k < monoOutParts.sampleCount; k++) {
						
            outBuf[k * (bytesPerFrame / numChannels)] = (byte) (int) (monoOutParts.samples[k] * 127.0f + 128);
					}
				} else if (inputStream.getAudioFormat().getSampleSizeInBits() == 16) {
					// 16 bit
					for (k = 0; k < monoOutParts.sampleCount; k++) {
						
            outBuf[k * (bytesPerFrame / numChannels)] = (byte) (int) (monoOutParts.samples[k] * 32767.0f);
            outBuf[k * (bytesPerFrame / numChannels) + 1] = (byte) ((int) (monoOutParts.samples[k] * 32767.0f) >>> 8);
					}
				} else if (inputStream.getAudioFormat().getSampleSizeInBits() == 24) {
					// 24 bit
					for (k = 0; k < monoOutParts.sampleCount; k++) {
						
            outBuf[k * (bytesPerFrame / numChannels)] = (byte) (int) (monoOutParts.samples[k] * 8388607.0f);
            outBuf[k * (bytesPerFrame / numChannels) + 1] = (byte) ((int) (monoOutParts.samples[k] * 8388607.0f) >>> 8);
            outBuf[k * (bytesPerFrame / numChannels) + 2] = (byte) ((int) (monoOutParts.samples[k] * 8388607.0f) >>> 16);
					}
				} else if (inputStream.getAudioFormat().getSampleSizeInBits() == 32) {
					// 32 bit
					for (k = 0; k < monoOutParts.sampleCount; k++) {
						
						// 32-bit output writes the float's bit pattern, least significant byte
						// first.
						int mI = Float.floatToIntBits(monoOutParts.samples[k]);
            outBuf[k * (bytesPerFrame / numChannels)] = (byte) (mI);
            outBuf[k * (bytesPerFrame / numChannels) + 1] = (byte) (mI >>> 8);
            outBuf[k * (bytesPerFrame / numChannels) + 2] = (byte) (mI >>> 16);
            outBuf[k * (bytesPerFrame / numChannels) + 3] = (byte) (mI >>> 24);
					}
				}

				// cross-fade between the original and the resampled signal near the start and end times
				double interpTime = time;
				// Each output frame maps to an input position interpTime, advanced by the current
				// pitch factor per frame.
				float interpFactor = pitchFactor;
				// Steps one frame at a time, with k indexing the left sample of an interleaved
				// frame.
				for (k = 0; k < monoOutParts.sampleCount; k += numChannels) {
					
					// With distinct start and end times, the factor ramps linearly; e.g. factor 1,
					// target 2, range 0 to 10 s gives 1.5 at 5 s.
					if (pitchFactor != targetPitchFactor && startTime != endTime)
						interpFactor = (float) 
						(pitchFactor + ((targetPitchFactor - pitchFactor) * 
								(interpTime - startTime) / (endTime - startTime)));

					interpTime += interpFactor / sampleRate;

					// In the first crossfadeTime seconds after startTime the processed sample is
					// blended with input sample k * factor, rounded down to a left-channel index;
					// the input's weight falls from 1 at startTime to 0 after crossfadeTime, e.g.
					// 75% input a quarter of the way in.
					if (startTime >= 0 &&
							interpTime <= startTime + crossfadeTime) {

						int n = (int) (k * interpFactor);
						while (n % numChannels != 0)
							n--;
						if (n < 0)
							n = 0;

						// Keeps the right-channel read n + 1 inside monoInput for stereo.
						if (n + numChannels / 2 < monoInput.length) {

							double origMix = (interpTime - startTime) / crossfadeTime;
							monoOutParts.samples[k] = (float) Math.min(
									
									Math.max((1 - origMix) * monoInput[n] + origMix * monoOutParts.samples[k],
											-1),
											1);
							if (numChannels > 1)
								monoOutParts.samples[k + 1] = (float) Math.min(
										
										Math.max((1 - origMix) * monoInput[n + 1] + origMix * monoOutParts.samples[k + 1],
												-1),
												1);
						}
					}

					// In the last crossfadeTime seconds before endTime the input's weight rises
					// from 0 to 1, so the output reaches the original signal at endTime.
					if (endTime >= 0 &&
							interpTime >= endTime - crossfadeTime) {

						int n = (int) (k * interpFactor);
						while (n % numChannels != 0)
							n--;
						if (n < 0)
							n = 0;
						if (n + numChannels / 2 < monoInput.length) {

							double origMix = 1 - (endTime - interpTime) / crossfadeTime;
							monoOutParts.samples[k] = (float) Math.min(
									
									Math.max(origMix * monoInput[n] + (1 - origMix) * monoOutParts.samples[k],
											-1), 
											1);
							if (numChannels > 1)
								monoOutParts.samples[k + 1] = (float) Math.min(
										
										Math.max(origMix * monoInput[n + 1] + (1 - origMix) * monoOutParts.samples[k + 1],
												-1),
												1);
						}
					}
				}
			}

			if (last) {
				
				// Trims the last block's output to the remaining seconds times the channel count
				// times the factor, or the average of start and target factors when ramping, then
				// rounds up to whole frames; e.g. 0.01 s, 44100 Hz, stereo, factor 1.5 gives 1323,
				// rounded to 1324.
				monoOutParts.sampleCount = (int) ((endTime - time) * sampleRate * numChannels * pitchFactor);
				if (pitchFactor != targetPitchFactor && startTime != endTime)
					monoOutParts.sampleCount = (int) ((endTime - time) * sampleRate * numChannels *
							((pitchFactor + targetPitchFactor) / 2));
				while (monoOutParts.sampleCount % numChannels != 0 &&
						monoOutParts.sampleCount < monoOutParts.samples.length)
					monoOutParts.sampleCount++;
			}

			// write out
			try {
				
				// sampleCount samples times bytes per sample.
				outputStream.write(outBuf, 0, monoOutParts.sampleCount * bytesPerFrame / numChannels);
				
			} catch (IOException e) {
				// Logs a decoded message with the exception, shows an error dialog naming the
				// output file and aborts.
				ErrorLog.logMessage((new LongStringDecoder(new long[] {
						7112628841453197299L,
						5940799425037483052L,
						-239307563457236384L,
						-497256144605638206L,
						2707491627522584313L
				})).toString() + e);
				File file = new File(outputStream.getLabel());
        DialogUtil.showMessage(XmlLookupTable.lookupValue((new LongStringDecoder(new long[] {
            5542044473964581737L,
            -4592286924137688862L,
            -2438334519066762755L,
            -1425505546752708546L
        })).toString()) + " " + file.getName(), XmlLookupTable.lookupValue((new LongStringDecoder(new long[] {
            -7567414789840094574L,
            8601161344433463372L
        })).toString()), JOptionPane.ERROR_MESSAGE);
				return false;
			}
			bytesOut += monoOutParts.sampleCount * bytesPerFrame / numChannels;
			// Input time advances by the frames read, independent of how many frames were written.
			time += (double) bytesRead / bytesPerFrame / sampleRate;
			
			progress.setProgress(i + 1);
			
			// Confirming the progress dialog stops the loop, and the method returns false.
			if (progress.confirmed)
				break;
		}

		return false;
	}


	/**
	 * length is the number of valid interleaved samples in input, which must be the same length as
	 * inputHistory. Each hop's output starts phaseStep frames after the previous one, so the block
	 * yields about length * phaseStep / hopSize frames. Overlap-add tails still waiting for later
	 * hops are carried into the next call.
	 */
	private void processBlock(float[] input, int length, ResampleBuffer monoOutParts,
			int numChannels, float sampleRate, double startTime, double endTime, double time, long totalFrames) {
		
		int i, j, k;
		int monoInputPointer = 0;
		int outLength = 0;

		double expectedPhase;
		double leftFrequencyDiff, phaseDifference;
		double rightFrequencyDiff;
		float avgPitchFactor;

		// Starts (fftLength - hopSize) frames before the block so windows straddling the previous
		// block are analysed; e.g. fftLength 2048, hop 512, stereo starts at -3072 and steps by
		// 1024.
		for (monoInputPointer = -(fftLength - hopSize) * numChannels; 
				monoInputPointer < input.length - (fftLength - hopSize) * numChannels;
				monoInputPointer += hopSize * numChannels) {
			
			// interpolate pitch factor
			avgPitchFactor = pitchFactor;

			// The factor ramps across the start/end range; without distinct times it ramps across
			// the whole stream's duration, totalFrames / sampleRate seconds.
			if (pitchFactor != targetPitchFactor && startTime != endTime) {
				
				avgPitchFactor = (float) 
				(pitchFactor + ((targetPitchFactor - pitchFactor) * 
						(time - startTime) / (endTime - startTime)));

			} else if (pitchFactor != targetPitchFactor) {
				
				avgPitchFactor = (float) 
				(pitchFactor + ((targetPitchFactor - pitchFactor) * 
						time / ((double) totalFrames / sampleRate)));
			}

			phaseStep = hopSize * avgPitchFactor;

			// Only in a padded final block, a window reaching past the valid samples is analysed
			// as silence.
			if (length < input.length &&
					monoInputPointer + windowLength * numChannels > length) {
				// past the end of the valid input: analyse silence

				for (i = 0; i < windowLength; i++) {
					
					// left
					fftBufferLeft[i << 1] = 0;
					fftBufferLeft[(i << 1) + 1] = 0;
				}
				
				if (numChannels > 1)
					for (i = 0; i < windowLength; i++) {
						
						// right
						fftBufferRight[i << 1] = 0;
						fftBufferRight[(i << 1) + 1] = 0;
					}
			} else {

				for (i = 0; i < windowLength; i++) {
					
					// A negative position reads the tail of the previous block from inputHistory
					// at the same offset from its end.
					if (monoInputPointer + i * numChannels < 0)
						fftBufferLeft[i << 1] = (float) (inputHistory[input.length + monoInputPointer + i * numChannels] * window[i]);
					else
						fftBufferLeft[i << 1] = (float) (input[monoInputPointer + i * numChannels] *
								window[i]);
					fftBufferLeft[(i << 1) + 1] = 0;
				}
				
				if (numChannels > 1)
					for (i = 0; i < windowLength; i++) {
						
						// right
						// add one to start from the right channel
						if (monoInputPointer + i * numChannels < 0)
							fftBufferRight[i << 1] = (float) (inputHistory[input.length + monoInputPointer + 
							                                               i * numChannels + 1] * window[i]);
						else
							fftBufferRight[i << 1] = (float) (input[monoInputPointer + i * numChannels + 1] *
									window[i]);
						fftBufferRight[(i << 1) + 1] = 0;
					}
			}

			// Zero-pads the window up to the FFT length.
			for (i = windowLength; i < fftLength; i++) {
				
				fftBufferLeft[i << 1] = 0;
				fftBufferLeft[(i << 1) + 1] = 0;
			}
			
			if (numChannels > 1)
				for (i = windowLength; i < fftLength; i++) {
					
					fftBufferRight[i << 1] = 0;
					fftBufferRight[(i << 1) + 1] = 0;
				}

			// In-place transform of the interleaved buffer; direction -1 here for analysis and 1
			// for synthesis below.
			ErrorLog.fftInPlace(fftBufferLeft, fftLength, -1);
			if (numChannels > 1)
				ErrorLog.fftInPlace(fftBufferRight, fftLength, -1);

			for (i = 0; i <= fftLength / 2; i++) {
				// compute magnitude and phase for each component
				double real = fftBufferLeft[2 * i];
				double imag = fftBufferLeft[2 * i + 1];

				// Magnitude is normalised by fftLength and amplitudeScale and doubled for the
				// one-sided spectrum; phase is stored negated.
				magnitudeLeft[i] = 2 * Math.sqrt(real * real + imag * imag) / (fftLength * amplitudeScale);
				phaseLeft[i] = -Math.atan2(imag, real);

				if (numChannels > 1) {
					real = fftBufferRight[2 * i];
					imag = fftBufferRight[2 * i + 1];

					magnitudeRight[i] = 2 * Math.sqrt(real * real + imag * imag) / (fftLength * amplitudeScale);
					phaseRight[i] = -Math.atan2(imag, real);
				}
			}

			// compute true frequency of each bin
			for (i = 0; i <= fftLength / 2; i++) {
				
				// expected phase advance of this bin over one hop
				expectedPhase = -2.0 * Math.PI * hopSize * i / fftLength;

				// subtract expected phase difference
				leftFrequencyDiff = phaseLeft[i] - prevPhaseLeft[i] - expectedPhase;

				// map delta phase into +-PI band
				phaseDifference = leftFrequencyDiff - 2.0 * Math.PI * (int) (leftFrequencyDiff / (2.0 * Math.PI));
				// The int cast truncates toward zero, leaving a value in (-2π, 2π); one more shift
				// of 2π brings it into [-π, π], e.g. 7.0 becomes 0.717 and -4.0 becomes 2.283.
				if (phaseDifference > Math.PI) {
					phaseDifference -= 2.0 * Math.PI;
				} else if (phaseDifference < -Math.PI) {
					phaseDifference += 2.0 * Math.PI;
				}

				// compute the k-th partial's true frequency
				freqLeft[i] = i * (sampleRate / fftLength) - 
				phaseDifference * sampleRate / (2.0 * Math.PI * hopSize);

				if (numChannels > 1) {
					// subtract expected phase difference
					rightFrequencyDiff = phaseRight[i] - prevPhaseRight[i] - expectedPhase;

					// map delta phase into +-PI band
					phaseDifference = rightFrequencyDiff - 2.0 * Math.PI * (int) (rightFrequencyDiff / (2.0 * Math.PI));
					if (phaseDifference > Math.PI) {
						phaseDifference -= 2.0 * Math.PI;
					} else if (phaseDifference < -Math.PI) {
						phaseDifference += 2.0 * Math.PI;
					}

					// compute the k-th partial's true frequency
					freqRight[i] = i * (sampleRate / fftLength) - 
					phaseDifference * sampleRate / (2.0 * Math.PI * hopSize);
				}

				// Output bins are cleared every hop before being refilled below.
				outMagnitudeLeft[i] = 0;
				outFreqLeft[i] = 0;

				if (numChannels > 1) {
					outMagnitudeRight[i] = 0;
					outFreqRight[i] = 0;
				}
			}

			// Each bin keeps its own magnitude and frequency (j equals i); the top bin at
			// fftLength/2 is skipped, so it is synthesised with zero magnitude.
			for (i = 0; i <= fftLength / 2; i++) {
				j = i;
				if (i < fftLength / 2) {

					outMagnitudeLeft[i] += magnitudeLeft[j];
					outFreqLeft[i] = freqLeft[j];
					if (numChannels > 1) {
						outMagnitudeRight[i] += magnitudeRight[j];
						outFreqRight[i] = freqRight[j];
					}
				}
			}

			////////////////////////////////////////////////////////////////
			// FFT SYNTHESIS
			////////////////////////////////////////////////////////////////
			for (i = 0; i <= fftLength / 2; i++) {
				// accumulate for time scaling
				double freqDev = (i * (sampleRate / fftLength) - outFreqLeft[i]);
				// Phase advances over the synthesis hop: the bin's centre advance plus the
				// measured deviation, both scaled by phaseStep rather than hopSize.
				double phaseDev = freqDev * (2.0 * Math.PI * phaseStep) / sampleRate;
				double centerFreq = -2.0 * Math.PI * phaseStep * i / fftLength;
				accumPhaseLeft[i] += phaseDev + centerFreq;
				double sign = 1;
				if (accumPhaseLeft[i] < 0)
					sign = -1;
				// Removes whole turns while keeping the sign, so the accumulated phase stays
				// within (-2π, 2π); e.g. -7.0 becomes -0.717.
				accumPhaseLeft[i] = sign * (Math.abs(accumPhaseLeft[i]) -
						2.0 * Math.PI * 
						(int) (Math.abs(accumPhaseLeft[i]) / (2.0 * Math.PI)));

				// The analysis phase must be saved for the next hop before phaseLeft is
				// overwritten with the synthesis phase.
				prevPhaseLeft[i] = phaseLeft[i];
				phaseLeft[i] = accumPhaseLeft[i];

				// Negating again undoes the sign flip applied at analysis.
				fftBufferLeft[2 * i] = (float) (outMagnitudeLeft[i] * Math.cos(-phaseLeft[i]));
				fftBufferLeft[2 * i + 1] = (float) (outMagnitudeLeft[i] * Math.sin(-phaseLeft[i]));

				if (numChannels > 1) {
					// accumulate for time scaling
					freqDev = (i * (sampleRate / fftLength) - outFreqRight[i]);
					phaseDev = freqDev * (2.0 * Math.PI * phaseStep) / sampleRate;
					centerFreq = -2.0 * Math.PI * phaseStep * i / fftLength;
					accumPhaseRight[i] += phaseDev + centerFreq;
					sign = 1;
					if (accumPhaseRight[i] < 0)
						sign = -1;
					accumPhaseRight[i] = sign * (Math.abs(accumPhaseRight[i]) -
							2.0 * Math.PI * 
							(int) (Math.abs(accumPhaseRight[i]) /
									(2.0 * Math.PI)));

					prevPhaseRight[i] = phaseRight[i];
					phaseRight[i] = accumPhaseRight[i];

					fftBufferRight[2 * i] = (float) (outMagnitudeRight[i] * Math.cos(-phaseRight[i]));
					fftBufferRight[2 * i + 1] = (float) (outMagnitudeRight[i] * 
							Math.sin(-phaseRight[i]));
				}
			}

			// Clears every bin above fftLength/2 so only the half spectrum built above feeds the
			// inverse transform.
			for (k = fftLength + 2; k < 2 * fftLength; k++) {
				// clear the upper half of the spectrum
				fftBufferLeft[k] = 0;
				if (numChannels > 1)
					fftBufferRight[k] = 0;
			}

			ErrorLog.fftInPlace(fftBufferLeft, fftLength, 1);
			if (numChannels > 1)
				ErrorLog.fftInPlace(fftBufferRight, fftLength, 1);

			// Overlap-adds the windowed real part divided by windowGain; positions past outputLeft
			// continue in pendingLeft.
			for (k = 0; k < windowLength; k++) {

				// add windowed synthesis result to output buffer
				if (outLength < outputLeft.length)
					outputLeft[outLength] += fftBufferLeft[2 * k] * window[k] / windowGain;
				else
					pendingLeft[outLength - outputLeft.length] += fftBufferLeft[2 * k] * window[k] / windowGain;

				if (numChannels > 1)
					if (outLength < outputRight.length)
						outputRight[outLength] += fftBufferRight[2 * k] * window[k] / windowGain;
					else
						pendingRight[outLength - outputRight.length] += fftBufferRight[2 * k] * window[k] / windowGain;

				
				outLength++;
			}

			// outLength now sits one window past this hop's start, so subtracting (windowLength -
			// phaseStep) moves it to the next hop's start; e.g. window 2048 and phaseStep 768.4
			// give 768.
			outLength = (int) (outLength - (windowLength - phaseStep));

			// The dropped fractions accumulate; with 0.4 per hop the third hop reaches 1.2 and
			// gains one extra frame.
			phaseFraction = phaseFraction + (phaseStep - (int) phaseStep);
			if (phaseFraction > 1) {
				phaseFraction -= 1;
				outLength++;
			}

			// Local time advances by the analysis hop so the pitch ramp is evaluated per hop.
			time += (double) hopSize / sampleRate;
		}

		// The whole block, including zero padding, becomes the history for the next call.
		System.arraycopy(input, 0, inputHistory, 0, input.length);

		monoOutParts.sampleCount = 0;
		// Emits outLength finished frames clamped to [-1, 1], interleaving channels and reading
		// past outputLeft from pendingLeft.
		for (k = 0; k < outLength * numChannels; k += numChannels) {
			    
			if (k / numChannels < outputLeft.length) {
				
				monoOutParts.samples[k] = (float) Math.min(
						
						Math.max(outputLeft[k / numChannels], -1), 
						1);
				if (numChannels > 1)
					monoOutParts.samples[k + 1] = (float) Math.min(
							
							Math.max(outputRight[k / numChannels], -1), 
							1);
			} else {
				
				monoOutParts.samples[k] = (float) Math.min(
						
						Math.max(pendingLeft[k / numChannels - outputLeft.length], -1), 
						1);
				if (numChannels > 1)
					monoOutParts.samples[k + 1] = (float) Math.min(
							
							Math.max(pendingRight[k / numChannels - outputLeft.length], -1),
							1);
			}
			monoOutParts.sampleCount = monoOutParts.sampleCount + numChannels;
		}

		// The last (windowLength - phaseStep) frames still await overlap from later hops, so they
		// move to the front of the accumulator.
		for (k = 0; k < (int) (windowLength - phaseStep); k++) {
			// keep the rest for the next block buffer

			if (k < outputLeft.length) {
				
				if (k + outLength < outputLeft.length) {
					
					outputLeft[k] = outputLeft[k + outLength];
				} else {
					
					outputLeft[k] = pendingLeft[k + outLength - outputLeft.length];
				}
			} else {
				
				pendingLeft[k - outputLeft.length] = pendingLeft[k + outLength - outputLeft.length];
			}
		}

		if (numChannels > 1)
			for (k = 0; k < (int) (windowLength - phaseStep); k++) {

				if (k < outputRight.length) {
					
					if (k + outLength < outputRight.length) {
						
						outputRight[k] = outputRight[k + outLength];
					} else {
						
						outputRight[k] = pendingRight[k + outLength - outputRight.length];
					}
				} else {
					
					pendingRight[k - outputRight.length] = pendingRight[k + outLength - outputRight.length];
				}
			}
		
		// Clears everything past the carried tail in both outputLeft and pendingLeft, which have
		// equal lengths, so the next block accumulates onto zeros.
		for (k = (int) (windowLength - phaseStep); k < 2 * outputLeft.length; k++) {
			// zero the rest
			if (k < outputLeft.length) {
				
				outputLeft[k] = 0;
				if (numChannels > 1)
					outputRight[k] = 0;
			} else {

				pendingLeft[k - outputLeft.length] = 0;
				if (numChannels > 1)
					pendingRight[k - outputLeft.length] = 0;
			}
		}
	}
}
