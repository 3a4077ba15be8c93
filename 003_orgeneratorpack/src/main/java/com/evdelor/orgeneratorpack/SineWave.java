/*
 * Generates a fixed-frequency sine tone as raw audio bytes in 8-, 16- or 24-bit integer or 32-bit
 * float form. The constructor sets CD-style defaults and loads a lookup table for a default
 * language; setFrequency, setAudioFormat and setLanguage change those settings. Each getData call
 * fills a caller's buffer with the next stretch of the wave, and elapsedSeconds carries the time
 * between calls so the phase continues.
 */
package com.evdelor.orgeneratorpack;

import com.evdelor.orgenerator.GeneratorInterface;

public class SineWave implements GeneratorInterface
{
	private float sampleRate;
    private int bitDepth; // 8, 16, 24 or 32
    private int channels; // mono = 1, stereo = 2
    float frequency;
    private double elapsedSeconds;
    private transient String language;
    transient XmlLookupTable bundle;

	
	public SineWave()
	{
		super();
		sampleRate = 44100; // default to CD quality sound
		bitDepth = 16; // default to CD quality sound
		channels = 2; // default to CD quality sound
		frequency = 440; // default frequency A above middle C
		// -1 marks that no buffer has been produced yet; getData then starts at time 0.
		elapsedSeconds = -1;
		language = new SeededText(new long[]{-6481627138822383546L,-4387448050672060813L}).toString();
		bundle = new XmlLookupTable();
        bundle.loadFromJar(new SeededText(new long[]{3473005558631950309L,-3245468161929653548L}).toString(), language);
}
	
	public final void setFrequency(float requestedFreq)
	{
		if( (requestedFreq < 20) || (requestedFreq > 22000) ) 
		{
			String errorString = new SeededText(new long[]{7519202922946331465L,-3786481507161887732L,4439061479261305530L,-1433947843206790627L,-6249661749309215919L,3729886929809310264L,2814443851388549524L,8938152805186372982L}).toString();
			System.out.println(errorString);
		}
		// Clamps to 20–22000 Hz, so 25000 becomes 22000; the message above is only printed and the
		// clamped value is still stored.
		frequency = Math.min(22000, Math.max(20,requestedFreq));
	}

	/**
	 * No checks are made; getData writes any bit depth other than 8, 16 or 24 as 32-bit float.
	 */
	public void setAudioFormat(float newSampleRate, int newBitSize, int newChannels)
	{
		sampleRate = newSampleRate;
		bitDepth = newBitSize;
		channels = newChannels;
	}
	
	public void setLanguage(String newLanguage)
	{
		language = newLanguage;
		bundle.loadFromJar(new SeededText(new long[]{3473005558631950309L,-3245468161929653548L}).toString(), language);
	}


	public int getData(byte[] data, double amplitude)
	{
		double twoPi = 2*Math.PI;
		double time;
		// Bytes per frame, e.g. 2 channels × 16 bits / 8 = 4.
		int frameSize = channels*bitDepth/8;
		
		// Later calls advance by the current buffer's duration, so time stays continuous only
		// while every buffer has the same length; 17640 bytes at 4 bytes per frame and 44100 Hz is
		// 0.1 s.
		if( elapsedSeconds < 0 )
			elapsedSeconds = 0;
		else
			elapsedSeconds += (double)data.length/(frameSize*sampleRate);
		// Steps one frame at a time and writes up to a full frame, so data.length is expected to
		// be a multiple of frameSize.
		for( int bytesIndex=0; bytesIndex<data.length; bytesIndex+=frameSize)
		{
		    // Adds the frame's offset within this buffer, in seconds, to the buffer's start time.
		    time = elapsedSeconds + (float)bytesIndex/frameSize/sampleRate;
			double angle = twoPi * time * frequency;
            double waveValue = Math.sin(angle);
			if( bitDepth == 8 )
			{
				// 8-bit samples are unsigned: the wave is scaled to ±127, clamped, then offset by
				// 128.
				data[bytesIndex] = (byte)((int)(Math.min(Math.max(waveValue * amplitude * 127,-128),127)) + 128);
				// Only the second channel slot is copied from the first; with more than two
				// channels the rest of the frame is left as it was.
				if( channels > 1 )
					data[bytesIndex + 1] = data[bytesIndex];
			} else if( bitDepth == 16 )
			{
			    int sample;
				// Signed 16-bit little-endian, clamped to -32768..32767; a wave value of 0.5 at
				// amplitude 1 gives 16383, written as bytes 0xFF, 0x3F.
				sample = (int)Math.max(Math.min(waveValue * amplitude * ((1<<15) - 1), ((1<<15) - 1)),-(1<<15));
				data[bytesIndex] = (byte)(sample);
				data[bytesIndex + 1] = (byte)(sample >>> 8);
				if( channels > 1 )
				{
					data[bytesIndex + 2] = data[bytesIndex];
					data[bytesIndex + 3] = data[bytesIndex + 1];
				}
			} else if( bitDepth == 24 )
			{
			    int sample;
				// 24-bit range is clamped symmetrically to ±8388607 and written low byte first.
				sample = (int)Math.min(Math.max(waveValue * amplitude * ((1<<23) - 1), -((1<<23) - 1)), ((1<<23) - 1));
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
				// Float samples are clamped to ±1 and their IEEE bits written little-endian.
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
		// Always reports the whole buffer as filled.
		return data.length;
	}

}
