package com.evdelor.orgeneratorpack;

import com.evdelor.orgenerator.GeneratorInterface;

/** <p>A class to encapsulate a square tone wave. A <i>SquareWave</i> can be set for various 
 *    frequencies and generates a <b>byte</b>[] via (see {@link #getData(byte[], double)}).</p>
 *  
 */
public class SquareWave implements GeneratorInterface {
	private float sampleRate = 44100;
	private int bitDepth = 16;
	private int channels = 2;
	float frequency = 440.0f;
	private double elapsedSeconds = -1;
	transient XmlLookupTable messages;
	private transient String language = (new SeededText(
			new long[] { -6481627138822383546L, -4387448050672060813L })).toString();

	/** <p>Creates a new instance of SquareWave.</p> 
	 */
	
	public SquareWave() {
		messages = new XmlLookupTable();
		messages.loadFromJar((new SeededText(
				new long[] { -3554103986059599032L, -7895747021598240217L, -2840846305785840866L })).toString(), 
				language);
	}
	
	/** <p>Set method for frequency of square.</p>
	 *    
	 *  @param frequency float
	 */
	
	public final void setFrequency(float frequency) {
		if (frequency < 20.0f || frequency > 22000.0f) {
			final String msg = 
				(new SeededText(
						new long[] { 6826487841002656566L, -8079065590007745434L, -1821232475132045651L, 
								-7840105482074807286L, 232031463911345410L, 309412246116952986L, 
								-640275913700350485L, 8669202336420929840L })).toString();
			System.out.println(msg);
		}
		// Out-of-range values are reported and then clamped rather than rejected.
		this.frequency = Math.min(22000.0f, Math.max(20.0f, frequency));
	}

	/** <p>Set method to assign format of audio stream.</p> 
	 *  
	 *  @param sampleRate sample rate of audio stream
	 *  @param bitDepth bits per sample
	 *  @param channels count of channels
	 */
	
	public void setAudioFormat(final float sampleRate, final int bitDepth, final int channels) {
		this.sampleRate = sampleRate;
		this.bitDepth = bitDepth;
		this.channels = channels;
	}
	
	/** <p>Set method to change supported language for messages.</p>
	 *    
	 *  @param language string for the language element
	 */

	public void setLanguage(String language) {
		this.language = language;
		this.messages.loadFromJar((new SeededText(
				new long[] { -8464462160016701860L, 6352190423336728108L, -1067815867384584653L })).toString(), 
				language);
	}
		
	@Override
	public int getData(final byte[] data, final double amplitude) {
		double sample;
		// Bytes per frame, e.g. 2 channels at 16 bits gives 4; data.length is assumed to be a
		// whole number of frames.
		final int frameSize = channels * bitDepth / 8;
		// The first call starts at time zero; later calls advance elapsedSeconds by the seconds
		// covered by the previous buffer, which assumes every buffer has the same length.
		if (elapsedSeconds < 0) {
			elapsedSeconds = 0;
		} else {
			elapsedSeconds += (double) data.length / (frameSize * sampleRate);
		}
			
		for (int i = 0; i < data.length; i+=frameSize) {			
			// The sign of a sine at the current time gives the square; an exact zero stays 0.
			sample = Math.sin(2 * Math.PI * (elapsedSeconds + (float) i / (frameSize) / sampleRate) * frequency);
			if (sample > 0.0) {
				sample = 1.0;
			} else if (sample < 0.0) {
				sample = -1.0;
			}
			if (bitDepth == 8) {
				// 8-bit samples are unsigned, so the clamped signed value is offset by 0x80.
				data[i] = (byte) ((int) Math.min(Math.max(sample*amplitude*0x7f,-0x80),0x7f) + 0x80);
				// Every channel gets the same sample as the first.
				if (channels > 1) data[i+1] = data[i]; 
			} else if (bitDepth == 16) {
				// 16-bit little-endian signed samples; the value is clamped before conversion so
				// it cannot wrap.
				sample = Math.max(Math.min(sample*amplitude*0x7fff, 0x7fff), -0x8000);
				data[i] = (byte) sample;
				data[i+1] =  (byte) ((int)sample >>> 8);
				if (channels > 1) { 
					data[i+2] = data[i];
					data[i+3] = data[i+1]; 
				}
			} else if (bitDepth == 24) {
				sample = Math.min(Math.max(sample*amplitude*0x7fffff, -0x7fffff), 0x7fffff);
				data[i] = (byte) sample;
				data[i+1] =  (byte) ((int)sample >>> 0x8);
				data[i+2] =  (byte) ((int)sample >>> 0x10);
				if (channels > 1) { 
					data[i+3] = data[i];
					data[i+4] = data[i+1];
					data[i+5] = data[i+2]; 
				}
			} else {
				// Any other bit depth is written as 32-bit float samples in little-endian byte
				// order, limited to -1.0 to 1.0.
				sample = Math.min(Math.max(sample*amplitude, -1.0), 1.0);
				int bits = Float.floatToIntBits((float) sample);
				data[i] = (byte) bits;
				data[i+1] =  (byte) (bits >>> 8);
				data[i+2] =  (byte) (bits >>> 0x10);
				data[i+3] =  (byte) (bits >>> 0x18);
				if (channels > 1) { 
					data[i+4] = data[i];
					data[i+5] = data[i+1];
					data[i+6] = data[i+2];
					data[i+7] = data[i+3]; 
				}
			}
		}
		return data.length;
	}
	
}
