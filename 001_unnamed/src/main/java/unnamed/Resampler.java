package unnamed;

import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

/**
 *  Implementation of a pitch shifter using the phase vocoder algorithm.
 */

public class Resampler extends ResamplerBase {
	float cutoffFrequency=3000;
	private int bufferSize = 1024*24;
	
	//methods
	public final void setCutoffFrequency(float cutoffFrequency) {
		if (cutoffFrequency < 20 || cutoffFrequency > 20000) {
			ErrorLog.logMessage(new LongStringDecoder(new long[] { -222096628543040832L, 6303362548779854078L, 3861576603684101717L, -1657492283273296761L, 2787719468891305434L, -2418533219803930426L, -9215895367673866412L, 3420778653507974520L, -634390220322199257L }).toString());
		}
		this.cutoffFrequency = Math.min(20000, Math.max(20, cutoffFrequency));
	}
	
	public final void setBufferSize(int bufferSize) {
		if (bufferSize <= 0) {
			ErrorLog.logMessage(new LongStringDecoder(new long[] { 5252359572636333238L, 8725316018536828275L, -7479638403001733823L, 2682474794281612111L, -7310505307012413256L, -1335014120088560438L, -1027514027671924774L, 8508149170137164995L }).toString());
			return;
		}
		//round up to multiple of 6
		while (bufferSize % 2 != 0 || bufferSize % 3 != 0) {
			bufferSize++;
		}
		this.bufferSize = bufferSize;
	}
	
	@Override
	public final boolean resample(AudioClipStream source, AudioClipStream target, ProgressDialog2 progressDialog, double startTime, double endTime) {
		//initialize input/output buffers
		//set FFT length
		fftLength = fftSize;
		//set window- and hop-size
		windowLength = (int)(windowDuration * source.getAudioFormat().getSampleRate());
		// Window length is clamped to at most the FFT length and at least 32 samples, so the
		// window always fits in the FFT buffer even for high sample rates or long window
		// durations.
		windowLength = Math.max(Math.min(windowLength, fftLength), 32);
		// With the defaults (0.02 s at 44100 Hz gives 882, clamped to 512; overlap 0.95) the hop
		// is (int)(0.05*512) = 25 samples before adjustment.
		hopSize = (int)((1f - overlapRatio) * (float)windowLength);
		//make sure hop size is a factor of the FFT length
		while (fftLength % hopSize != 0) {
			hopSize++;
		}
		float samplerate = source.getAudioFormat().getSampleRate();
		int sampleSize = source.getAudioFormat().getSampleSizeInBits() * source.getAudioFormat().getChannels() / 8;
		int nChannels = source.getAudioFormat().getChannels();
		byte[] buffer;
		int sampleBufferLength = bufferSize;
		int nSamplesPerChannel;
		//double the buffer until it holds at least two FFT lengths of samples
		do {
			int bytesPerSample = sampleSize / nChannels;
			//number of samples is equal to buffer size divided by sample output size
			nSamplesPerChannel = sampleBufferLength / bytesPerSample;
			//grow buffer until it's big enough
			if (nSamplesPerChannel < fftLength * 2) {
				sampleBufferLength = sampleBufferLength << 1;
			} else {
				break;
			}	
		} while (true);
		buffer = new byte[sampleBufferLength];
		float[] sampleBuffer = new float[buffer.length / (sampleSize / nChannels)];
		//allocate storage space for buffers
		//keeps the previous input block
		float[] prevInput = new float[sampleBuffer.length];
		// Zeroed history makes the first block's look-back into negative indices read silence.
		inputHistory = prevInput;
		for (int k = 0; k < inputHistory.length; k++) {
			inputHistory[k] = 0;
		}
		float sample;
		//intermediate storage
		outputLeft = new double[sampleBuffer.length / nChannels];
		pendingLeft = new double[sampleBuffer.length / nChannels];
		magnitudeLeft = new double[fftLength / 2 + 1];
		outMagnitudeLeft = new double[fftLength / 2 + 1];
		phaseLeft = new double[fftLength / 2 + 1];
		prevPhaseLeft = new double[fftLength / 2 + 1];
		accumPhaseLeft = new double[fftLength / 2 + 1];
		freqLeft = new double[fftLength / 2 + 1];
		outFreqLeft = new double[fftLength / 2 + 1];
		fftBufferLeft = new float[fftLength << 1];
		if (nChannels > 1) {
			outputRight = new double[sampleBuffer.length / nChannels];
			pendingRight = new double[sampleBuffer.length / nChannels];
			magnitudeRight = new double[fftLength / 2 + 1];
			outMagnitudeRight = new double[fftLength / 2 + 1];
			phaseRight = new double[fftLength / 2 + 1];
			prevPhaseRight = new double[fftLength / 2 + 1];
			accumPhaseRight = new double[fftLength / 2 + 1];
			freqRight = new double[fftLength / 2 + 1];
			outFreqRight = new double[fftLength / 2 + 1];
			fftBufferRight = new float[fftLength << 1];
		}
		//precompute window coefficients
		window = new double[windowLength];
		for (int i = 0; i < windowLength; i++) {
			//Hann window
			double alpha = 0.5d;
			window[i] = alpha * (1d - Math.cos(2d*Math.PI * (double)i/(double)(windowLength-1)));
		}
		//window gain
		windowGain = 0;
		// Sums every window coefficient once per hop offset, then divides by the hop, giving the
		// average overlapped window sum used to normalise overlap-add.
		for (int i = 0; i < hopSize; i++) {
			for (int j = i; j < window.length; j += hopSize) {
				windowGain += window[j];
			}
		}
		windowGain = windowGain / (double)hopSize;
		// Guards the later division by windowGain against zero.
		if (windowGain <= 0) windowGain = 1d;
		//initialize arrays
		for (int i = 0; i <= fftLength/2; i++) {
			magnitudeLeft[i] = 0;
			outMagnitudeLeft[i] = 0;
			phaseLeft[i] = 0;
			prevPhaseLeft[i] = 0;
			accumPhaseLeft[i] = 0;
			freqLeft[i] = 0;
			outFreqLeft[i] = 0;
		}
		if (nChannels > 1) {
			for (int i = 0; i <= fftLength/2; i++) {
				magnitudeRight[i] = 0;
				outMagnitudeRight[i] = 0;
				phaseRight[i] = 0;
				prevPhaseRight[i] = 0;
				accumPhaseRight[i] = 0;
				freqRight[i] = 0;
				outFreqRight[i] = 0;
			}
		}
		for (int i = 0; i < outputLeft.length; i++) {
			outputLeft[i] = 0;
			pendingLeft[i] = 0;
		}
		if (nChannels > 1) {
			for (int i = 0; i < outputRight.length; i++) {
				outputRight[i] = 0;
				pendingRight[i] = 0;
			}
		}
		int nBytesRead = 0;
		long nTotalSamplesWritten = 0;
		int nBlocksProcessed = 0;
		progressDialog.setRange(0, (int)(source.getBytesWritten() / (long)buffer.length));
		progressDialog.setMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -8671436160890405399L, 7313798921684158218L }).toString()) + ':');
		double timestamp = 0d;
		do {
			//read a block of audio data from hard disk
			int nBytesRemaining;
			try {
				//check if there's enough data left to fill the buffer
				nBytesRemaining = (int)Math.min((long)buffer.length, source.getDataStart() + source.getBytesWritten() - source.getFilePointer());
				if (nBytesRemaining > 0) {
					nBytesRead = source.read(buffer, 0, nBytesRemaining);
				}
			} catch (IOException exc) {
				ErrorLog.logMessage(new LongStringDecoder(new long[] { 6299216396351541258L, -3128148623190011874L, -5885829887703382629L, 8802981527027754855L, 2901585934571693014L }).toString() + exc);
				File f = new File(source.getLabel());
				DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -6477791862416193419L, 5134478190267438313L, 4572754779978430787L, -8138117468406351611L }).toString()) + ' ' + f.getName(), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -7567414789840094574L, 8601161344433463372L }).toString()), JOptionPane.OK_OPTION);
	 			break;
	 		}
	 		// Reaching the end of the data is the only path that returns true; read or write
	 		// failures and cancellation return false.
	 		if (nBytesRemaining <= 0){
		 		//end of clip reached, store the number of bytes written
		 		target.setBytesWritten(nTotalSamplesWritten);
		 		return true;
	 		}
	 		//if start and end time are given, only process within that time range
			if ((startTime >= 0d && (timestamp + ((double)nBytesRead / (double)sampleSize) / (double)samplerate) < startTime)
			|| (endTime >= 0d && timestamp > endTime)) {
				//write data without resampling
			} else {
		 		if (source.getAudioFormat().getSampleSizeInBits() == 8) {
		 			//8-bit signed offset binary
					//convert byte data to float
					for (int i = 0; i < nBytesRead; i += sampleSize / nChannels) {
						// Unsigned 8-bit data is re-centred around zero by subtracting 0x80 before
						// scaling.
						sample = (byte)((buffer[i] & 0xFF) - 0x80);
						sampleBuffer[i / (sampleSize / nChannels)] = sample / 127.0f;
					}
					// The unfilled tail of a short final block is zeroed so stale samples from the
					// previous block are not processed.
					for (int i = nBytesRead / (sampleSize / nChannels); i < sampleBuffer.length; i++) {
						sampleBuffer[i] = 0.0f;
					}
			 	} else if (source.getAudioFormat().getSampleSizeInBits() == 16) {
		 			//16-bit signed little-endian
					//convert byte data to float
					for (int i = 0; i < nBytesRead; i += sampleSize / nChannels) {
						sample = (short)(((buffer[i + 1] & 0xFF) << 8) + (buffer[i] & 0xFF));
						sampleBuffer[i / (sampleSize / nChannels)] = sample / 32767.0f;
					}
					for (int i = nBytesRead / (sampleSize / nChannels); i < sampleBuffer.length; i++) {
						sampleBuffer[i] = 0.0f;
					}
			 	} else if (source.getAudioFormat().getSampleSizeInBits() == 24) {
		 			//24-bit signed little-endian
					//convert byte data to float
					for (int i = 0; i < nBytesRead; i += sampleSize / nChannels) {
						// Assembling the 24-bit value in the top three bytes and shifting right by
						// 8 sign-extends it.
						sample = ((((buffer[i + 2] & 0xFF) << 24) + ((buffer[i + 1] & 0xFF) << 16) + ((buffer[i] & 0xFF) << 8)) >> 8);
						sampleBuffer[i / (sampleSize / nChannels)] = sample / 8388607.0f;
					}
					for (int i = nBytesRead / (sampleSize / nChannels); i < sampleBuffer.length; i++) {
						sampleBuffer[i] = 0.0f;
					}
			 	} else if (source.getAudioFormat().getSampleSizeInBits() == 32) {
		 			//32-bit little-endian float
					//convert byte data to float
					for (int i = 0; i < nBytesRead; i += sampleSize / nChannels) {
						int intSample = ((buffer[i + 3] & 0xFF) << 24) + ((buffer[i + 2] & 0xFF) << 16) + ((buffer[i + 1] & 0xFF) << 8) + (buffer[i] & 0xFF);
						//reinterpret the integer bits as a floating point value
						sampleBuffer[i / (sampleSize / nChannels)] = Float.intBitsToFloat(intSample);
					}
					for (int i = nBytesRead / (sampleSize / nChannels); i < sampleBuffer.length; i++) {
						sampleBuffer[i] = 0.0f;
					}
		 		}
		 		// The sample count passed is per interleaved sample, not per channel.
		 		processBlock(sampleBuffer, nBytesRead / (sampleSize / nChannels), nChannels, samplerate, startTime, endTime, timestamp, source.getBytesWritten() / (long)sampleSize);
		 		if (source.getAudioFormat().getSampleSizeInBits() == 8) {
		 			//8-bit signed offset binary
					//convert float data back to byte array
					for (int i = 0; i < buffer.length; i += sampleSize / nChannels) {
						// Adding 128 converts back to offset binary for 8-bit output.
						sample = (sampleBuffer[i / (sampleSize / nChannels)] * 127.0f + 128.0f);
						buffer[i] = (byte)sample;
					}
		 		} else if (source.getAudioFormat().getSampleSizeInBits() == 16) {
		 			//16-bit signed little-endian
					//convert float data back to byte array
					for (int i = 0; i < buffer.length; i += sampleSize / nChannels) {
						sample = (sampleBuffer[i / (sampleSize / nChannels)] * 32767.0f);
						buffer[i] = (byte)sample;
						buffer[i + 1] = (byte)((int)sample >>> 8);
					}
			 	} else if (source.getAudioFormat().getSampleSizeInBits() == 24) {
		 			//24-bit signed little-endian
					//convert float data back to byte array
					for (int i = 0; i < buffer.length; i += sampleSize / nChannels) {
						sample = (sampleBuffer[i / (sampleSize / nChannels)] * 8388607.0f);
						buffer[i] = (byte)sample;
						buffer[i + 1] = (byte)((int)sample >>> 8);
						buffer[i + 2] = (byte)((int)sample >>> 16);
					}
		 		} else if (source.getAudioFormat().getSampleSizeInBits() == 32) {
		 			//32-bit little-endian float
					//convert float data back to byte array
					for (int i = 0; i < buffer.length; i += sampleSize / nChannels) {
						sample = sampleBuffer[i / (sampleSize / nChannels)];
						int intSample = Float.floatToIntBits(sample);
						buffer[i] = (byte)(intSample);
						buffer[i + 1] = (byte)(intSample >>> 8);
						buffer[i + 2] = (byte)(intSample >>> 16);
						buffer[i + 3] = (byte)(intSample >>> 24);
					}
		 		}
			}
	 		//write a block of audio data to hard disk
	 		try {
	 			// Only the bytes actually read are written, so the target length matches the
	 			// source even for a short last block.
	 			target.write(buffer, 0, nBytesRead);
	 		} catch (IOException exc) {
	 			ErrorLog.logMessage(new LongStringDecoder(new long[] { -9091025399639497678L, -1106818712829895883L, 8728627938834822807L, 9204104568584836880L, -3674901344716175056L }).toString() + exc);
				File f = new File(target.getLabel());
				DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -8425098469160279576L, -1926323681277534274L, 1997933691376378223L, 3480261824665684703L }).toString()) + ' ' + f.getName(), XmlLookupTable.lookupValue(new LongStringDecoder(new long[] { -7567414789840094574L, 8601161344433463372L }).toString()), JOptionPane.OK_OPTION);
	 			break;
	 		}
	 		nTotalSamplesWritten += (long)nBytesRead;
	 		// Advances the block timestamp by the frames in this block, which is bytes divided by
	 		// bytes per frame and the sample rate.
	 		timestamp += (double)nBytesRead / (double)sampleSize / (double)samplerate;
	 		nBlocksProcessed++;
	 		progressDialog.setProgress(nBlocksProcessed);
	 		//break out of loop if cancelled
		} while (!progressDialog.confirmed);
		return false;
	}
	
	//phase-vocoder
	private void processBlock(float[] samples, int nSamples, int nChannels, float samplerate, double startTime, double endTime, double timestamp, long clipLengthInSamples) {
		float pitchFactor = this.pitchFactor;
		int k = 0;
		// Analysis starts (fftLength - hopSize) frames before this block, so the first frames
		// overlap the tail kept in inputHistory.
		int k2 = -(fftLength - hopSize)*nChannels;
		//pitch shifting section
		double timestamp2 = timestamp;
		while (k2 < samples.length - (fftLength - hopSize)*nChannels) {
			//interpolate pitch factor
			//calculate how far we are into the time interval to process
			pitchFactor = this.pitchFactor;
			// Pitch is ramped linearly from pitchFactor to targetPitchFactor across the selected
			// range, or across the whole clip when no range is given.
			if (this.pitchFactor != this.targetPitchFactor && startTime!=endTime) {
				pitchFactor = (float)(this.pitchFactor + (targetPitchFactor - this.pitchFactor) * (timestamp2 - startTime) / (endTime - startTime));
			} else if (this.pitchFactor != this.targetPitchFactor) {
				pitchFactor = (float)(this.pitchFactor + (targetPitchFactor - this.pitchFactor) *  timestamp2 / ((double)clipLengthInSamples / (double)samplerate));
			}
			//copy sample data into real (left) and imaginary (right) component of FFT buffer;
			//if the block is only partially filled and the window reaches past its end, just pad with zeros
			if (nSamples < samples.length && k2 + windowLength*nChannels > nSamples) {
				for (int m = 0; m < windowLength; m++) {
					fftBufferLeft[m << 1] = 0;
					fftBufferLeft[(m << 1) + 1] = 0;
				}
				if (nChannels > 1) {
					for (int m = 0; m < windowLength; m++) {
						fftBufferRight[m << 1] = 0;
						fftBufferRight[(m << 1) + 1] = 0;
					}
				}
			} else {
				for (int m = 0; m < windowLength; m++) {
					//to apply the window function we only need to multiply one part by our window, since the other part will stay zero
					if (k2 + m * nChannels < 0) {
						//take past samples from inputHistory if negative indices are accessed
						fftBufferLeft[m << 1] = (float)(inputHistory[samples.length + k2 + m*nChannels] * window[m]);
					} else {
						fftBufferLeft[m << 1] = (float)(samples[k2 + m*nChannels] * window[m]);
					}
					fftBufferLeft[(m << 1) + 1] = 0;
				}
				if (nChannels > 1) {
					for (int m = 0; m < windowLength; m++) {
						//to apply the window function we only need to multiply one part by our window, since the other part will stay zero
						if (k2 + m * nChannels < 0) {
							//take past samples from inputHistory if negative indices are accessed
							fftBufferRight[m << 1] = (float)(inputHistory[samples.length + k2 + m*nChannels + 1] * window[m]);
						} else {
							fftBufferRight[m << 1] = (float)(samples[k2 + m*nChannels + 1] * window[m]);
						}
						fftBufferRight[(m << 1) + 1] = 0;
					}
				}
			}
			//zero pad the buffer up to FFT length
			for (int m = windowLength; m < fftLength; m++) {
				fftBufferLeft[m << 1] = 0;
				fftBufferLeft[(m << 1) + 1] = 0;
			}
			if (nChannels > 1) {
				for (int m = windowLength; m < fftLength; m++) {
					fftBufferRight[m << 1] = 0;
					fftBufferRight[(m << 1) + 1] = 0;
				}
			}
			//perform FFT on that block of samples
			ErrorLog.fftInPlace(fftBufferLeft, fftLength, -1);
			if (nChannels > 1) {
				ErrorLog.fftInPlace(fftBufferRight, fftLength, -1);
			}
			//this should only output frequencies in the range 0...nyquist
			for (int m = 0; m <= fftLength >> 1; m++) {
				//use Euclidean distance N = sqrt(x^2 + y^2)
				double real = fftBufferLeft[m << 1];
				double imag = fftBufferLeft[(m << 1) + 1];
				//compute magnitude of analysis signal
				magnitudeLeft[m] = 2.0 * Math.sqrt(real*real + imag*imag) / ((double)fftLength * amplitudeScale);
				//compute phase of analysis signal (angle between real and imaginary component of number)
				phaseLeft[m] = -Math.atan2(imag, real);
				if (nChannels > 1) {
					real = fftBufferRight[m << 1];
					imag = fftBufferRight[(m << 1) + 1];
					magnitudeRight[m] = 2.0 * Math.sqrt(real*real + imag*imag) / ((double)fftLength * amplitudeScale);
					phaseRight[m] = -Math.atan2(imag, real);
				}
			}
			for (int m = 0; m <= fftLength >> 1; m++) {
				//the expected phase increment of bin m over one hop
				double epi = -2d*Math.PI * (double)hopSize * (double)m / (double)fftLength;
				//compute phase difference between successive FFT's for nLeft channel
				double delta_phi = (phaseLeft[m] - prevPhaseLeft[m]) - epi;
				//subtract the nearest multiple of 2PI to obtain relative phase difference
				double delta_phi_mod = delta_phi - 2d*Math.PI*(double)(int)(delta_phi/(2d*Math.PI));
				if (delta_phi_mod > Math.PI) {
					delta_phi_mod -= 2d*Math.PI;
				} else if (delta_phi_mod < -Math.PI) {
					delta_phi_mod += 2d*Math.PI;
				}
				//calculate instantaneous frequency (deviation from center frequency)
				freqLeft[m] = m * (samplerate / fftLength) - (delta_phi_mod * samplerate / ((2d*Math.PI) * (double)hopSize));
				if (nChannels > 1) {
					//same formula as above
					delta_phi = (phaseRight[m] - prevPhaseRight[m]) - epi;
					delta_phi_mod = delta_phi - 2d*Math.PI*(double)(int)(delta_phi/(2d*Math.PI));
					if (delta_phi_mod > Math.PI) {
						delta_phi_mod -= 2d*Math.PI;
					} else if (delta_phi_mod < -Math.PI) {
						delta_phi_mod += 2d*Math.PI;
					}
					freqRight[m] = m * (samplerate / fftLength) - (delta_phi_mod * samplerate / ((2d*Math.PI) * (double)hopSize));
				}
				//reset output magnitude and frequency
				outMagnitudeLeft[m] = 0;
				outFreqLeft[m] = 0;
				if (nChannels > 1) {
					outMagnitudeRight[m] = 0;
					outFreqRight[m] = 0;
				}
			}
			//acculumate magnitude, accumulate and scale frequency
			for (int m = 0; m <= fftLength >> 1; m++) {
				//only process frequencies below the cutoff frequency
				
				if (samplerate / fftLength * m < cutoffFrequency) {
					//calculate output bin
					int q = (int)ErrorLog.roundTo(m / pitchFactor, 0);
					if (q < (fftLength >> 1)) {
						//fill buffer with shifted amplitudes
						outMagnitudeLeft[m] += magnitudeLeft[q];
						outFreqLeft[m] = freqLeft[q] * (double)pitchFactor;
						if (nChannels > 1) {
							outMagnitudeRight[m] += magnitudeRight[q];
							outFreqRight[m] = freqRight[q] * (double)pitchFactor;
						}
					}
				} else {
					//just copy frequencies above the cutoff frequency without alteration
					outMagnitudeLeft[m] += magnitudeLeft[m];
					outFreqLeft[m] = freqLeft[m];
					if (nChannels > 1) {
						outMagnitudeRight[m] += magnitudeRight[m];
						outFreqRight[m] = freqRight[m];
					}
				}
			}
			//calculate phases for left channel
			for (int m = 0; m <= (fftLength >> 1); m++) {
				double deviation = m * (samplerate / fftLength) - outFreqLeft[m];
				double deltaPhi = ((2d*Math.PI) * (double)hopSize * deviation) / (double)samplerate;
				double expectedPhase = -2d*Math.PI * (double)hopSize * (double)m / (double)fftLength;
				double phaseSum = deltaPhi + expectedPhase;
				// Phase is accumulated per bin across frames so that consecutive synthesised
				// frames stay phase-coherent.
				accumPhaseLeft[m] = accumPhaseLeft[m] + phaseSum;
				//sign of the accumulated phase
				double sign = 1d;
				if (accumPhaseLeft[m] < 0)
					sign = -1d;
				//make sure this is kept to within +/-2Pi by using the phase modulo (the remainder after division by the divisor)
				accumPhaseLeft[m] = sign * (Math.abs(accumPhaseLeft[m]) - 2d*Math.PI * (double)(int)(Math.abs(accumPhaseLeft[m]) / (2d*Math.PI)));
				prevPhaseLeft[m] = phaseLeft[m];
				phaseLeft[m] = accumPhaseLeft[m];
				//copy data into FFT buffer
				fftBufferLeft[m << 1] = (float)(outMagnitudeLeft[m] * Math.cos(-phaseLeft[m]));
				fftBufferLeft[(m << 1) + 1] = (float)(outMagnitudeLeft[m] * Math.sin(-phaseLeft[m]));
				//right channel
				if (nChannels > 1) {
					deviation = m * (samplerate / fftLength) - outFreqRight[m];
					deltaPhi = ((2d*Math.PI) * (double)hopSize * deviation) / (double)samplerate;
					phaseSum = deltaPhi + expectedPhase;
					accumPhaseRight[m] = accumPhaseRight[m] + phaseSum;
					sign = 1d;
					if (accumPhaseRight[m] < 0)
						sign = -1d;
					accumPhaseRight[m] = sign * (Math.abs(accumPhaseRight[m]) - 2d*Math.PI * (double)(int)(Math.abs(accumPhaseRight[m]) / (2d*Math.PI)));
					prevPhaseRight[m] = phaseRight[m];
					phaseRight[m] = accumPhaseRight[m];
					fftBufferRight[m << 1] = (float)(outMagnitudeRight[m] * Math.cos(-phaseRight[m]));
					fftBufferRight[(m << 1) + 1] = (float)(outMagnitudeRight[m] * Math.sin(-phaseRight[m]));
				}
			}
			//clear the upper part of the FFT buffer
			for (int m = fftLength + 2; m < (fftLength << 1); m++) {
				fftBufferLeft[m] = 0;
				if (nChannels > 1) {
					fftBufferRight[m] = 0;
				}
			}
			//perform inverse FFT on buffer
			ErrorLog.fftInPlace(fftBufferLeft, fftLength, +1);
			if (nChannels > 1) {
				ErrorLog.fftInPlace(fftBufferRight, fftLength, +1);
			}
			//overlap-add the windowed result into the output buffers
			for (int m = 0; m < windowLength; m++) {
				// Overlap-add output past the current block spills into pending, which becomes the
				// start of the next block's output.
				if (k < outputLeft.length) {
					outputLeft[k] += fftBufferLeft[m << 1] * window[m] / windowGain;
				} else {
					pendingLeft[k - outputLeft.length] += fftBufferLeft[m << 1] * window[m] / windowGain;
				}
				if (nChannels > 1) {
					if (k < outputRight.length) {
						outputRight[k] += fftBufferRight[m << 1] * window[m] / windowGain;
					} else {
						pendingRight[k - outputRight.length] += fftBufferRight[m << 1] * window[m] / windowGain;
					}
				}
				k++;
			}
			//reset k to move the hop size samples ahead
			k -= windowLength - hopSize;
			k2 += hopSize * nChannels;
			timestamp2 += (double)hopSize / (double)samplerate;
		}
		//copy all the input samples to previous input buffer 
		//so that the next block gets the correct history of samples
		System.arraycopy(samples, 0, inputHistory, 0, samples.length);
		//fill output chunk with pitch shifted data
		double timeStamp = timestamp;
		for (int i = 0; i < samples.length; i += nChannels) {
			//leave samples before the start time untouched
			if (startTime >= 0 && timeStamp < startTime) {
				//don't resample
			} else if (startTime >= 0 && timeStamp <= startTime + this.crossfadeTime) {
				//linearly crossfade from the original to the processed sound
				double fadeProportion = (timeStamp - startTime) / this.crossfadeTime;
				// All outputs are clamped to -1..1 before conversion back to integers.
				samples[i] = (float)Math.min(Math.max((1 - fadeProportion) * samples[i] + fadeProportion * outputLeft[i / nChannels], -1), 1);
				if (nChannels > 1) {
					samples[i + 1] = (float)Math.min(Math.max((1 - fadeProportion) * samples[i + 1] + fadeProportion * outputRight[i / nChannels], -1), 1);
				}
			} else if ((endTime >= 0 && timeStamp < endTime - this.crossfadeTime) || endTime < 0) {
				//copy all samples
				samples[i] = (float)Math.min(Math.max(outputLeft[i / nChannels], -1), 1);
				if (nChannels > 1) {
					samples[i + 1] = (float)Math.min(Math.max(outputRight[i / nChannels], -1), 1);
				}
			} else if (endTime >= 0 && timeStamp <= endTime) {
				//linearly crossfade from the processed back to the original sound
				double fadeProportion = (endTime - timeStamp) / this.crossfadeTime;
				samples[i] = (float)Math.min(Math.max((1 - fadeProportion) * samples[i] + fadeProportion * outputLeft[i / nChannels], -1), 1);
				if (nChannels > 1) {
					samples[i + 1] = (float)Math.min(Math.max((1 - fadeProportion) * samples[i + 1] + fadeProportion * outputRight[i / nChannels], -1), 1);
				}
			}
			timeStamp += 1d / (double)samplerate;
		}
		//shift buffer down so that the remaining data is moved to the correct free space to be accumulated
		System.arraycopy(pendingLeft, 0, outputLeft, 0, pendingLeft.length);
		if (nChannels > 1) {
			System.arraycopy(pendingRight, 0, outputRight, 0, pendingRight.length);
		}
		for (int i = 0; i < fftLength - hopSize; i++) {
			pendingLeft[i] = 0;
			if (nChannels > 1) {
				pendingRight[i] = 0;
			}
		}
	}
}
