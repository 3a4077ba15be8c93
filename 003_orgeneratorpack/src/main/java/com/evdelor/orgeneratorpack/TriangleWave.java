package com.evdelor.orgeneratorpack;

import com.evdelor.orgenerator.GeneratorInterface;

/** <p>A class to encapsulate a triangle tone wave. A <i>TriangleWave</i> can be set for various 
 *    frequencies and generates a <b>byte</b>[] via (see {@link #getData(byte[], double)}).</p>
 *  
 */
public class TriangleWave implements GeneratorInterface {
	private float sampleRate = 44100;
	private int bitDepth = 16;
	private int channels = 2;
	float frequency = 440.0f;
	/**
	 * Phase counts frames, not seconds; -1 marks that no buffer has been made yet.
	 */
	private long phase = -1;
	transient XmlLookupTable messages;
	private transient String language = (new SeededText(
			new long[] { -6481627138822383546L, -4387448050672060813L })).toString();

	/** <p>Creates a new instance of TriangleWave.</p> 
	 */
	
	public TriangleWave() {
		messages = new XmlLookupTable();
		messages.loadFromJar((new SeededText(
				new long[] { 634297000496092286L, 4560616950568260405L, -7159135308380397640L })).toString(), 
				language);
	}
	
	/** <p>Set method for frequency of triangle.</p>
	 *    
	 *  @param frequency float
	 */
	
	public final void setFrequency(float frequency) {
		if (frequency < 20.0f || frequency > 22000.0f) {
			final String msg = 
				(new SeededText(
						new long[] { 8014237697605371615L, -7121238772516758424L, -5252325590322345623L, 
								5931619155858822673L, -5816265415647602343L, -4679251392139093880L, 
								1349870477053933285L, -9035225216613116468L })).toString();
			System.out.println(msg);
		}
		// Frequency is always kept within 20 to 22,000 Hz; values outside it print a message and
		// are clamped.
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
				new long[] { 634297000496092286L, 4560616950568260405L, -7159135308380397640L })).toString(), 
				language);
	}
	
	@Override
	public int getData(final byte[] data, final double amplitude) {
		double sample;
		final int frameSize = channels * bitDepth / 8;
		if (phase < 0) {
			phase = 0;
		}
		// Frames per period, e.g. 44100 / 440 is about 100.2; it need not be a whole number.
		final double period = sampleRate / frequency;		
		for (int i = 0; i < data.length; i+=frameSize) { 			
			// With x = phase % period over quarter periods: rising 0 to 1 in the first quarter,
			// falling 1 to -1 in the middle half, rising -1 to 0 in the last quarter.
			sample = (phase % period) / (period/4);
			if ((phase % period) > period/4) {
				if ((phase % period) > period/4 && (phase % period) <= period*3/4) {
					sample = 2.0 - (phase % period) / (period/4);
				} else { 
					sample = -4.0 + (phase % period) / (period/4);		    
				}
			}
			if (bitDepth == 8) {
				// 8-bit output is unsigned, hence the 0x80 offset after clamping.
				data[i] = (byte) ((int) Math.min(Math.max(sample*amplitude*0x7f,-0x80),0x7f) + 0x80);
				if (channels > 1) data[i+1] = data[i]; 
			} else if (bitDepth == 16) {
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
				// Other bit depths are written as 32-bit little-endian floats in -1.0 to 1.0.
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
			// Phase advances one frame per iteration and carries across calls, so buffers join
			// without a gap.
			++phase;
		}
		return data.length;
	}

}
