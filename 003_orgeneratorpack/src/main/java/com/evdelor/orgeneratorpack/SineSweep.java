package com.evdelor.orgeneratorpack;

import com.evdelor.orgenerator.GeneratorInterface;

/**
 * Generates a sine whose frequency sweeps from startFrequency to endFrequency over duration
 * seconds, linearly or (logarithmic) by a constant ratio per second, then starts the sweep over.
 * The format defaults to 44.1 kHz, 16-bit stereo.
 */
public class SineSweep implements GeneratorInterface
{
	private float sampleRate;
	private int bitDepth; // 8, 16, 24 or 32
	private int channels; // mono = 1, stereo = 2
	float startFrequency;
	float endFrequency;
	double duration; // seconds
	boolean logarithmic;
	/**
	 * Frames made so far and the sine's phase; the phase is summed frame by frame so the wave
	 * stays continuous while the frequency changes and when the sweep starts over.
	 */
	private long frames;
	private double angle;
	private transient String language;
	// The name of this generator's language table is not known, so none is loaded and lookup
	// gives back its key.
	transient XmlLookupTable translator;

	public SineSweep()
	{
		super();
		sampleRate = 44100;
		bitDepth = 16;
		channels = 2;
		startFrequency = 20;
		endFrequency = 22000;
		duration = 10;
		logarithmic = false;
		frames = 0;
		angle = 0;
		language = new SeededText(new long[]{-6481627138822383546L,-4387448050672060813L}).toString();
		translator = new XmlLookupTable();
	}

	// Out-of-range values are clamped to 20 to 22,000 Hz, as in the other generators.
	public final void setStartFrequency(float requestedFreq)
	{
		startFrequency = Math.min(22000, Math.max(20, requestedFreq));
	}

	public final void setEndFrequency(float requestedFreq)
	{
		endFrequency = Math.min(22000, Math.max(20, requestedFreq));
	}

	// The panel allows 1 to 30 seconds.
	public final void setDuration(double seconds)
	{
		duration = Math.min(30, Math.max(1, seconds));
	}

	public void setAudioFormat(float newSampleRate, int newBitSize, int newChannels)
	{
		sampleRate = newSampleRate;
		bitDepth = newBitSize;
		channels = newChannels;
	}

	public void setLanguage(String newLanguage)
	{
		language = newLanguage;
	}

	/**
	 * data.length must be a whole number of frames, or the last frame indexes past the array.
	 * Every frame advances the sweep, and the full length is always returned.
	 */
	public int getData(byte[] data, double amplitude)
	{
		double twoPi = 2*Math.PI;
		// For example, 16-bit stereo gives 4 bytes per frame.
		int frameSize = channels*bitDepth/8;

		// The defaults give 10 s * 44100 = 441,000 frames. The floor of 1 keeps the modulo below
		// from dividing by zero.
		long sweepFrames = Math.max(1, Math.round(duration*sampleRate));

		for( int bytesIndex=0; bytesIndex<data.length; bytesIndex+=frameSize)
		{
			// Position inside the current sweep, 0 to 1.
			double position = (double)(frames % sweepFrames)/sweepFrames;
			double frequency;
			if( logarithmic )
				frequency = startFrequency*Math.pow(endFrequency/startFrequency, position);
			else
				frequency = startFrequency + (endFrequency - startFrequency)*position;
			double waveValue = Math.sin(angle);
			// Wrapping at 2 pi keeps the phase small, so its precision does not fall off over long
			// runs.
			angle = (angle + twoPi*frequency/sampleRate) % twoPi;
			frames++;
			if( bitDepth == 8 )
			{
				// 8-bit samples are unsigned, so they are shifted by 128, which makes 128 silence.
				// The second channel copies the first.
				data[bytesIndex] = (byte)((int)(Math.min(Math.max(waveValue * amplitude * 127,-128),127)) + 128);
				if( channels > 1 )
					data[bytesIndex + 1] = data[bytesIndex];
			} else if( bitDepth == 16 )
			{
				// The sample is clamped to -32768 to 32767 and written low byte first.
				int sample = (int)Math.max(Math.min(waveValue * amplitude * ((1<<15) - 1), ((1<<15) - 1)),-(1<<15));
				data[bytesIndex] = (byte)(sample);
				data[bytesIndex + 1] = (byte)(sample >>> 8);
				if( channels > 1 )
				{
					data[bytesIndex + 2] = data[bytesIndex];
					data[bytesIndex + 3] = data[bytesIndex + 1];
				}
			} else if( bitDepth == 24 )
			{
				// Unlike 16-bit, this clamps symmetrically to plus or minus 8,388,607.
				int sample = (int)Math.min(Math.max(waveValue * amplitude * ((1<<23) - 1), -((1<<23) - 1)), ((1<<23) - 1));
				data[bytesIndex] = (byte)(sample);
				data[bytesIndex + 1] = (byte)(sample >>> 8);
				data[bytesIndex + 2] = (byte)(sample >>> 16);
				if( channels > 1 )
				{
					data[bytesIndex + 3] = data[bytesIndex];
					data[bytesIndex + 4] = data[bytesIndex + 1];
					data[bytesIndex + 5] = data[bytesIndex + 2];
				}
			} else //  assume 32 bits
			{
				// 32-bit samples are floats in -1 to 1, written as their bits low byte first.
				float sample = (float)Math.min(Math.max(waveValue * amplitude, -1), 1);
				int bits = Float.floatToIntBits(sample);
				data[bytesIndex] = (byte)(bits);
				data[bytesIndex + 1] = (byte)(bits >>> 8);
				data[bytesIndex + 2] = (byte)(bits >>> 16);
				data[bytesIndex + 3] = (byte)(bits >>> 24);
				if( channels > 1 )
				{
					data[bytesIndex + 4] = data[bytesIndex];
					data[bytesIndex + 5] = data[bytesIndex + 1];
					data[bytesIndex + 6] = data[bytesIndex + 2];
					data[bytesIndex + 7] = data[bytesIndex + 3];
				}
			}
		}
		return data.length;
	}
}
