package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;

import javax.sound.sampled.AudioFormat;

/**
 * A polyphonic synthesizer voice playing a source
 */


public class SampleVoice extends AudioSource2 implements AudioSettings
{


	//the data buffer for storing the raw samples
	private byte[] buffer = new byte[6*1024];

	//buffer pointers for stereo panning /resampling
	private double bufferPosA = 0f;
	private double bufferPosB = 0f;

	//the sample file
	RandomAccessFile file = null;

	public AudioFormat format2 = null; //format of the output audio
	private long filePointer = 0;




	//defaults
	public int key = 0;
	public int bank = 0;
	public int velocity = 0;
	float pitchRatio = 1f;
	public float gain = 1f;
	public float tuneFactor = 1f;


	//modulators
	Articulation globalMods = null;
	Articulation regionMods = null;

	//dynamic parameters
	private double elapsed = 0;
	private double envelopeGain = 1f;
	private double volStart = 0f;
	private double volAttack = 0f;
	private double volHold = 0f;
	private double volDecay = 0f;
	private double volRelease = 0.1;
	private double volSustain = 1f;
	private double filterLevel = 1f;

	private double modHold = 0f;
	private double modAttack = 0f;
	private double modStart = 0f;
	private double modDecay = 0f;
	private double modRelease = 0.1;
	private double modSustain = 1f;
	private double lfoFrequency = 5f;
	private double lfoPitchDepth = 1f;
	private double lfoDelay = 0.01;
	private double lfoModDepth = 1f;
	private double filterQ = 1f;
	private double pan = 0;

	private boolean released = false;
	public boolean done = false;
	private double releaseStart = 0;

	public double startTime = 0;
	public double duration = .5f;

	private boolean reverse = false;
	private  boolean normalize = false;
	private  boolean monoMix = false;
	private  boolean mute = false;

	private String voiceName = null;


	/**
	 * Nulls the shared static scratch buffer, so every new voice makes the next processSamples
	 * call allocate a fresh zeroed one.
	 */
	public SampleVoice()
	{
		//reset the shared silence buffer
		scratch = null;
	}


	/**
	 * Takes over the region layout from another source. In this class endPosition is the byte
	 * offset where sample data starts in the file, and currentPosition is the data length in
	 * bytes.
	 */
	public final void copyFrom(AudioSource2 source)
	{
		startPosition = source.startPosition;
		endPosition = source.endPosition;
		currentPosition = source.currentPosition;

		segment = source.segment;

		format = source.format;

		name = source.name;

	}

	@Override
	public final AudioFormat getAudioFormat()
	{
		return format2;
	}

	public final AudioFormat getOutputFormat()
	{
		return format;
	}

	@Override
	public final int getKey()
	{
		return key;
	}




	/**
	 * Records releaseStart only on the first call, so repeated releases never restart the fade
	 * from a later time.
	 */
	public final void releaseAt(boolean immediately)
	{
		if(!released) releaseStart = elapsed;
		released = true;
	}



	@Override
	public final String getLabel()
	{
		return voiceName;
	}

	@Override
	public final void setName(String s)
	{
		voiceName = s;
	}

	public final String getRegionInfo()
	{
		return name;
	}



	private transient double lastPosition = 0;
	private transient boolean started = false;
	/**
	 * Loads the first buffer of sample data from the region start and rebuilds all envelope and
	 * LFO settings. It must run before processSamples, which reads the buffer and these fields.
	 */
	@Override
	public final void refresh()
	{
		started = false;
		try
		{
			//read in the data buffer for the region

			file.seek(endPosition);

			// Reads no more than the region holds. For a region shorter than the buffer, the rest
			// is padded with silence below.
			int bytesRead = (int)Math.min(currentPosition, buffer.length);

			file.read(buffer, 0, bytesRead);
			filePointer = file.getFilePointer();

			if(format.getSampleSizeInBits() == 8)
			{
				// For 8-bit data the byte -128 (0x80) decodes to 0 after the &0xff - 128 step, so
				// this is silence. Wider formats are signed and use 0.
				for (int i = bytesRead; i < buffer.length; i++)
				{
					buffer[i] = -128;
				}
			}
			else
			{
				for (int i = bytesRead; i < buffer.length; i++)
				{
					buffer[i] = 0;
				}
			}

			// Both play positions count frames. bufferPosA runs through the whole region, and
			// bufferPosB is relative to the currently loaded buffer.
			bufferPosA = 0f;
			bufferPosB = 0f;
			volStart = 0f;


			// These multipliers default to 1, so with no velocity or key connection the times stay
			// as set.
			double volumeAttackRate = 1;
			double modAttackRate = 1;
			double volumeDecayRate = 1;
			double modDecayRate = 1;


			//apply global generator and modulator information
			if(globalMods != null)
			{
				// Global entries run first. Matching region entries later overwrite the absolute
				// times, sustain levels, LFO values and pan.
				for(int j = 0; j < globalMods.size(); j++)
				{
					ArticulationEntry m = globalMods.get(j);



					//volume envelope attack time
					if(    	(m.destination == 518) &&
							((m.source == 0) || (m.source == 4)) &&
							(m.transform == 0) &&
							(m.control == 0))
					{
						//defined as absolute time cents, where 1200 cents = doubling of time
						if(m.scale == 0x80000000) volAttack = 0;
						else volAttack = Math.pow(2d, (m.scale / 1200d / 65536d));
						// Absolute time cents give seconds as 2^(scale/65536/1200). For example,
						// scale = 1200*65536 gives 2 s and scale = 0 gives 1 s. The sentinel
						// 0x80000000 means zero time.
						volAttack = Math.min(Math.max(volAttack, 0), 40d); //don't exceed 40 seconds
					}
					//note-on velocity to volume envelope attack
					else if((m.destination == 518) &&
							(m.source == 2) &&
							(m.transform == 0) &&
							(m.control == 0))
					{
						// A velocity-to-attack rate clamped to 0..32, applied later as
						// rate^(velocity/128).
						volumeAttackRate = Math.min(Math.max(Math.pow(2d, (m.scale / 1200d / 65536d)), 0), 32d);
					}
					//volume envelope decay time
					else if((m.destination == 519) &&
							((m.source == 0) || (m.source == 4)) &&
							(m.transform == 0) &&
							(m.control == 0))
					{
						//defined as absolute time cents, where 1200 cents = doubling of time
						if(m.scale == 0x80000000) volDecay = 0;
						else volDecay = Math.pow(2d, (m.scale / 1200d / 65536d));
						volDecay = Math.min(Math.max(volDecay, 0), 40d); //don't exceed 40 seconds
					}
					//key number to volume envelope decay
					else if((m.destination == 519) &&
							(m.source == 3) &&
							(m.transform == 0) &&
							(m.control == 0))
					{
						volumeDecayRate = Math.min(Math.max(Math.pow(2d, (m.scale / 1200d / 65536d)), 0), 32d);
					}
					//ignored destination
					else if(m.destination == 520)
					{}
					//volume envelope release time
					else if((m.destination == 521) &&
							((m.source == 0) || (m.source == 4)) &&
							(m.transform == 0) &&
							(m.control == 0))
					{
						//defined as absolute time cents, where 1200 cents = doubling of time
						if(m.scale == 0x80000000) volRelease = 0;
						else volRelease = Math.pow(2d, (m.scale / 1200d / 65536d));
						volRelease = Math.min(Math.max(volRelease, 0), 40d); //don't exceed 40 seconds
					}
					//volume envelope sustain level
					else if((m.destination == 522) &&
							((m.source == 0) || (m.source == 4)) &&
							(m.transform == 0) &&
							(m.control == 0))
					{
						//note: sustain level stored as 0.1%; convert to absolute
						volSustain = (m.scale / 65536d) / 1000d;
						volSustain = Math.min(Math.max(volSustain, 0), 1);

					}

					//mod envelope attack time
					else if((m.destination == 778) &&
							((m.source == 0) || (m.source == 5)) &&
							(m.transform == 0) &&
							(m.control == 0))
					{
						//defined as absolute time cents, where 1200 cents = doubling of time
						if(m.scale == 0x80000000) modAttack = 0;
						else modAttack = Math.pow(2d, (m.scale / 1200d / 65536d));
						modAttack = Math.min(Math.max(modAttack, 0), 40d); //don't exceed 40 seconds
					}
					//note-on velocity to mod envelope attack
					else if((m.destination == 778) &&
							(m.source == 2) &&
							(m.transform == 0) &&
							(m.control == 0))
					{
						modAttackRate = Math.min(Math.max(Math.pow(2d, (m.scale / 1200d / 65536d)), 0), 32d);
					}

					//mod envelope decay time
					else if((m.destination == 779) &&
							((m.source == 0) || (m.source == 5)) &&
							(m.transform == 0) &&
							(m.control == 0))
					{
						//defined as absolute time cents, where 1200 cents = doubling of time
						if(m.scale == 0x80000000) modDecay = 0;
						else modDecay = Math.pow(2d, (m.scale / 1200d / 65536d));
						modDecay = Math.min(Math.max(modDecay, 0), 40d); //don't exceed 40 seconds
					}

					//key number to mod envelope decay
					else if((m.destination == 779) &&
							(m.source == 3) &&
							(m.transform == 0) &&
							(m.control == 0))
					{
						modDecayRate = Math.min(Math.max(Math.pow(2d, (m.scale / 1200d / 65536d)), 0), 32d);
					}
					//ignored destination
					else if(m.destination == 780)
					{}
					//mod envelope release time
					else if((m.destination == 781) &&
							((m.source == 0) || (m.source == 5)) &&
							(m.transform == 0) &&
							(m.control == 0))
					{
						//defined as absolute time cents, where 1200 cents = doubling of time
						if(m.scale == 0x80000000) modRelease = 0;
						else modRelease = Math.pow(2d, (m.scale / 1200d / 65536d));
						modRelease = Math.min(Math.max(modRelease, 0), 40d); //don't exceed 40 seconds
					}

					//mod envelope sustain level
					else if((m.destination == 782) &&
							((m.source == 0) || (m.source == 5)) &&
							(m.transform == 0) &&
							(m.control == 0))
					{
						//note: sustain level stored as 0.1%; convert to absolute
						modSustain = (m.scale / 65536d) / 1000d;
						modSustain = Math.min(Math.max(modSustain, 0), 1);

					}





					//LFO
					//LFO volume modulation depth
					else if((m.destination == 1) &&
							(m.source == 1) &&
							(m.control == 0) &&
							(m.transform == 0))
					{
						// The scale is read as centibels, so 10^(cb/200) is the linear gain. The
						// cap of 10^0.6 (about 3.98) bounds the LFO swing.
						lfoPitchDepth = Math.pow(10, (m.scale / 65536f) / 200f);
						lfoPitchDepth = Math.min(Math.max(lfoPitchDepth, 0), Math.pow(10, 0.6));
					}

					//LFO frequency
					else if((m.destination == 260) &&
							(m.source == 0) &&
							(m.control == 0) &&
							(m.transform == 0))
					{
						// Absolute pitch cents to Hz, with 6900 cents = 440 Hz. For example,
						// -5700*65536 gives 440*2^(-10.5), about 0.30 Hz.
						lfoFrequency = 440d * Math.pow(2, (((m.scale / 65536f) - 6900) / 1200f));
						lfoFrequency = Math.min(Math.max(lfoFrequency, 0.1f), 20); //keep between 0.1 and 20 Hz
					}

					//LFO delay
					else if((m.destination == 261) &&
							(m.source == 0) &&
							(m.control == 0) &&
							(m.transform == 0))
					{
						//defined as absolute time cents, where 1200 cents = doubling of time
						if(m.scale == 0x80000000) lfoDelay = 0;
						else lfoDelay = Math.pow(2d, (m.scale / 1200d / 65536d));
						// The lower bound of 0.01 s applies even when the sentinel sets zero.
						lfoDelay = Math.min(Math.max(lfoDelay, 0.01f), 10d); //don't exceed 10 seconds
					}

					//ignored connection
					else if((m.destination == 2) &&
							(m.source == 0) &&
							(m.transform == 0) &&
							(m.control == 0))
					{}

					//LFO pitch modulation depth
					else if((m.destination == 3) &&
							(m.source == 1) &&
							(m.transform == 0) &&
							(m.control == 0))
					{
						// Cents to a frequency ratio, limited to one octave either way (0.5..2).
						lfoModDepth = Math.pow(2d, (m.scale / 65536d) / 1200d);
						lfoModDepth = Math.min(Math.max(lfoModDepth, 0.5), 2d);
					}

					//LFO pitch modulation controlled by control 129 - ignored
					else if((m.destination == 3) &&
							(m.source == 1) &&
							(m.transform == 0) &&
							(m.control == 129))
					{}

					//mod envelope to pitch
					else if((m.destination == 3) &&
							(m.source == 5) &&
							(m.transform == 0) &&
							(m.control == 0))
					{
						// This ratio is stored in filterQ and, in processSamples, bends pitch in
						// step with the mod envelope level.
						filterQ = Math.pow(2d, (m.scale / 65536d) / 1200d);
						filterQ = Math.min(Math.max(filterQ, 0.5), 2d);
					}

					//panning
					else if((m.destination == 4) &&
							(m.source == 0) &&
							(m.transform == 0) &&
							(m.control == 0))
					{
						//note: pan stored as 0.1%; convert to absolute
						pan = (m.scale / 65536d) / 1000d;
						pan = Math.min(Math.max(pan, -0.5), 0.5);
					}

					else ErrorLog.logMessage("New connection: Source = " + m.source + ", Destination = " + m.destination + ", Scale = " +  m.scale + ", Transform = " + m.transform + ", Control = " + m.control);

				}
			}


			// The attack scales by rate^(velocity/128). For example, rate 2 at velocity 64 gives
			// about x1.41.
			volAttack *= Math.pow(volumeAttackRate, (velocity /128f));
			modAttack *= Math.pow(modAttackRate, (velocity /128f));
			// Decay time shrinks in proportion to the sustain level. For example, a 2 s decay with
			// sustain 0.25 becomes 1.5 s.
			volDecay *= (1d - volSustain);
			modDecay *= (1d - modSustain);

			//scale decay times by key number
			volDecay *= Math.pow(volumeDecayRate, (key /128f));
			modDecay *= Math.pow(modDecayRate, (key /128f));


			//apply region modulator information
			if(regionMods != null)
			{
				// Region entries are applied after the velocity and key scaling above, so times
				// set here are not scaled by them.
				for(int j = 0; j < regionMods.size(); j++)
				{
					ArticulationEntry m = regionMods.get(j);

					//volume envelope attack time
					if((m.destination == 518) &&
							((m.source == 0) || (m.source == 4)) &&
							(m.transform == 0) &&
							(m.control == 0))
					{
						//defined as absolute time cents, where 1200 cents = doubling of time
						if(m.scale == 0x80000000) volAttack = 0;
						else volAttack = Math.pow(2d, (m.scale / 1200d / 65536d));
						volAttack = Math.min(Math.max(volAttack, 0), 40d); //don't exceed 40 seconds

					}
					//note-on velocity to volume envelope attack
					else if((m.destination == 518) &&
							(m.source == 2) &&
							(m.transform == 0) &&
							(m.control == 0))
					{
						Math.min(Math.max(Math.pow(2d, (m.scale / 1200d / 65536d)), 0), 32d);
					}
					//volume envelope decay time
					else if((m.destination == 519) &&
							((m.source == 0) || (m.source == 4)) &&
							(m.transform == 0) &&
							(m.control == 0))
					{
						//defined as absolute time cents, where 1200 cents = doubling of time
						if(m.scale == 0x80000000) volDecay = 0;
						else volDecay = Math.pow(2d, (m.scale / 1200d / 65536d));
						volDecay = Math.min(Math.max(volDecay, 0), 40d); //don't exceed 40 seconds
					}
					//key number to volume envelope decay
					else if((m.destination == 519) &&
							(m.source == 3) &&
							(m.transform == 0) &&
							(m.control == 0))
					{
						Math.min(Math.max(Math.pow(2d, (m.scale / 1200d / 65536d)), 0), 32d);
					}
					//ignored destination
					else if(m.destination == 520)
					{}
					//volume envelope release time
					else if((m.destination == 521) &&
							((m.source == 0) || (m.source == 4)) &&
							(m.transform == 0) &&
							(m.control == 0))
					{
						//defined as absolute time cents, where 1200 cents = doubling of time
						if(m.scale == 0x80000000) volRelease = 0;
						else volRelease = Math.pow(2d, (m.scale / 1200d / 65536d));
						volRelease = Math.min(Math.max(volRelease, 0), 40d); //don't exceed 40 seconds
					}

					//volume envelope sustain level
					else if((m.destination == 522) &&
							((m.source == 0) || (m.source == 4)) &&
							(m.transform == 0) &&
							(m.control == 0))
					{
						//note: sustain level stored as 0.1%; convert to absolute
						volSustain = (m.scale / 65536d) / 1000d;
						volSustain = Math.min(Math.max(volSustain, 0), 1);
					}



					//mod envelope attack time
					else if((m.destination == 778) &&
							((m.source == 0) || (m.source == 5)) &&
							(m.transform == 0) &&
							(m.control == 0))
					{
						//defined as absolute time cents, where 1200 cents = doubling of time
						if(m.scale == 0x80000000) modAttack = 0;
						else modAttack = Math.pow(2d, (m.scale / 1200d / 65536d));
						modAttack = Math.min(Math.max(modAttack, 0), 40d); //don't exceed 40 seconds
					}
					//note-on velocity to mod envelope attack
					else if((m.destination == 778) &&
							(m.source == 2) &&
							(m.transform == 0) &&
							(m.control == 0))
					{
						Math.min(Math.max(Math.pow(2d, (m.scale / 1200d / 65536d)), 0), 32d);
					}


					//mod envelope decay time
					else if((m.destination == 779) &&
							((m.source == 0) || (m.source == 5)) &&
							(m.transform == 0) &&
							(m.control == 0))
					{
						//defined as absolute time cents, where 1200 cents = doubling of time
						if(m.scale == 0x80000000) modDecay = 0;
						else modDecay = Math.pow(2d, (m.scale / 1200d / 65536d));
						modDecay = Math.min(Math.max(modDecay, 0), 40d); //don't exceed 40 seconds
					}
					//key number to mod envelope decay
					else if((m.destination == 779) &&
							(m.source == 3) &&
							(m.transform == 0) &&
							(m.control == 0))
					{
						Math.min(Math.max(Math.pow(2d, (m.scale / 1200d / 65536d)), 0), 32d);
					}
					//ignored destination
					else if(m.destination == 780)
					{}
					//mod envelope release time
					else if((m.destination == 781) &&
							((m.source == 0) || (m.source == 5)) &&
							(m.transform == 0) &&
							(m.control == 0))
					{
						//defined as absolute time cents, where 1200 cents = doubling of time
						if(m.scale == 0x80000000) modRelease = 0;
						else modRelease = Math.pow(2d, (m.scale / 1200d / 65536d));
						modRelease = Math.min(Math.max(modRelease, 0), 40d); //don't exceed 40 seconds
					}

					//mod envelope sustain level
					else if((m.destination == 782) &&
							((m.source == 0) || (m.source == 5)) &&
							(m.transform == 0) &&
							(m.control == 0))
					{
						//note: sustain level stored as 0.1%; convert to absolute
						modSustain = (m.scale / 65536d) / 1000d;
						modSustain = Math.min(Math.max(modSustain, 0), 1);
					}




					//LFO
					//LFO volume modulation depth
					else if((m.destination == 1) &&
							(m.source == 1) &&
							(m.control == 0) &&
							(m.transform == 0))
					{
						lfoPitchDepth = Math.pow(10, (m.scale / 65536f) / 200f);
						lfoPitchDepth = Math.min(Math.max(lfoPitchDepth, 0), Math.pow(10, 0.6));
					}

					//LFO frequency
					else if((m.destination == 260) &&
							(m.source == 0) &&
							(m.control == 0) &&
							(m.transform == 0))
					{
						lfoFrequency = 440d * Math.pow(2, (((m.scale / 65536f) - 6900) / 1200f));
						lfoFrequency = Math.min(Math.max(lfoFrequency, 0.1f), 20); //keep between 0.1 and 20 Hz
					}

					//LFO delay
					else if((m.destination == 261) &&
							(m.source == 0) &&
							(m.control == 0) &&
							(m.transform == 0))
					{
						//defined as absolute time cents, where 1200 cents = doubling of time
						if(m.scale == 0x80000000) lfoDelay = 0;
						else lfoDelay = Math.pow(2d, (m.scale / 1200d / 65536d));
						lfoDelay = Math.min(Math.max(lfoDelay, 0.01f), 10d); //don't exceed 10 seconds
					}

					//ignored connection
					else if((m.destination == 2) &&
							(m.source == 0) &&
							(m.transform == 0) &&
							(m.control == 0))
					{}

					//LFO pitch modulation depth
					else if((m.destination == 3) &&
							(m.source == 1) &&
							(m.transform == 0) &&
							(m.control == 0))
					{
						lfoModDepth = Math.pow(2d, (m.scale / 65536d) / 1200d);
						lfoModDepth = Math.min(Math.max(lfoModDepth, 0.5), 2d);
					}

					//LFO pitch modulation controlled by control 129 - ignored
					else if((m.destination == 3) &&
							(m.source == 1) &&
							(m.transform == 0) &&
							(m.control == 129))
					{}

					//mod envelope to pitch
					else if((m.destination == 3) &&
							(m.source == 5) &&
							(m.transform == 0) &&
							(m.control == 0))
					{
						filterQ = Math.pow(2d, (m.scale / 65536d) / 1200d);
						filterQ = Math.min(Math.max(filterQ, 0.5), 2d);
					}

					//panning
					else if((m.destination == 4) &&
							(m.source == 0) &&
							(m.transform == 0) &&
							(m.control == 0))
					{
						//note: pan stored as 0.1%; convert to absolute
						pan = (m.scale / 65536d) / 1000d;
						pan = Math.min(Math.max(pan, -0.5), 0.5);
					}



					else ErrorLog.logMessage("New region connection: Source = " + m.source + ", Destination = " + m.destination + ", Scale = " +  m.scale + ", Transform = " + m.transform + ", Control = " + m.control);
				}
			}

			// The envelope state is reset after the parameters so the first rendered frame starts
			// a fresh attack from zero gain.
			elapsed = 0;
			envelopeGain = 0f;
			released = false;
			done = false;

		}
		catch (IOException e)
		{
			ErrorLog.logMessage(new LongStringDecoder(new long[]{(6552337841576456912L), (7381323595891167042L),
					(-75275424095358855L), (7477861783264799891L), (6481967650677027206L), (1534581508868036571L)}).toString() + e);
		}

	}

	/**
	 * A zero buffer shared by all voices. It is copied over the output block to clear it before
	 * this voice writes.
	 */
	private static int[] scratch = null;

	@Override
	public final int processSamples(int[] dataLeft, double startTime, double dt, float leftGain, float rightGain, boolean countIn)
	{
		// When normalize or mute is set without monoMix, the block is left untouched and 0 is
		// returned.
		if(normalize && !monoMix) return 0;
		if(mute && !monoMix) return 0;

		// Once the block starts past the note end, the voice reports done and writes nothing.
		if(startTime > this.startTime + this.duration)
		{
			done = true;
			return 0;
		}

		// Forces release 0.2 s before the note end, so the fade ends close to the note end.
		if(startTime > this.startTime + this.duration - 0.2f)
		{
			released = true;
		}

		// The block ends before the voice starts, so there is nothing to write yet.
		if(startTime + dt <= this.startTime) return 0;
		if(done) done = false;

		int start = 0;
		int dataLength = dataLeft.length;



		if(startTime < this.startTime)
		{
			// The offset is in interleaved samples. For example, starting 0.01 s into a 44100 Hz
			// stereo block gives 882. The loop below rounds down to a frame boundary.
			start = (int)((this.startTime - startTime) * format2.getSampleRate() * format2.getChannels());
			//make sure the start position is appropriate for the number of channels
			while(start % format2.getChannels() != 0) start--;
			start = Math.max(start, 0);

		}

		// lastPosition predicts the startTime of the next block. A gap of more than 1 ms means
		// playback moved, so the voice state is rebuilt by seekAndLoad.
		if(!started)
		{
			lastPosition = startTime;
			started = true;
		}
		else if(Math.abs(startTime - lastPosition) > 0.001)
		{
			//position jumped - seek to the correct location
			seekAndLoad(startTime);
			lastPosition = startTime;
		}

		// Advances by the block duration in seconds. For example, 1024 stereo samples at 44100 Hz
		// is about 11.6 ms.
		lastPosition = lastPosition + (double)(dataLeft.length/format2.getChannels())/format2.getSampleRate();


		try
		{

			//calculate fixed dynamic parameters
			double tune = Math.pow(2d, (segment.endIndex / 65536d) / 1200);	//correct for finetuning
			tune *= Math.pow(2d, ((double) key - segment.startIndex)/12d);	//tune according to key
			tune *= (format.getSampleRate()/format2.getSampleRate());		//and sample rate
			tune *= pitchRatio;			//overall pitch ratio
			tune *= tuneFactor;			//overall pitch ratio

			// Attenuation is in centibels scaled by 65536. The velocity curve (velocity/127)^2
			// gives about 0.254 at velocity 64, and velocity 0 gives silence.
			double originalGain = Math.pow(10d, (segment.duration/65536d)/200d); //convert attenuation from dB
			double vel = originalGain;
			if(velocity == 0) vel = 0;
			else vel *= Math.pow(127d/velocity, -2d);
			vel *= gain; 	//overall gain


			//for panning - intensity interpolation
			double left = 1f;
			double right = 1f;
			if(format2.getChannels() > 1)
			{
				// Equal-power panning: at pan 0 both sides get about 0.707, and at pan 0.5 left is
				// 0 and right is 1.
				left = Math.cos(Math.PI/2d * (pan + 0.5d));
				right = Math.sin(Math.PI/2d * (pan + 0.5d));	//note that right varies directly with pan
			}


			// Bytes per source frame. For example, 16-bit stereo gives 4.
			int sampleSize = (format.getSampleSizeInBits() * format.getChannels())/8;


			// The scratch buffer is reallocated whenever the block size changes, because arraycopy
			// needs it at least as long as dataLeft.
			if(scratch == null)
			{
				scratch = new int[dataLeft.length];
				for(int i = 0; i < scratch.length; i++) scratch[i] = 0;
			}
			else if(scratch.length != dataLeft.length)
			{
				scratch = new int[dataLeft.length];
				for(int i = 0; i < scratch.length; i++) scratch[i] = 0;
			}





			// Clears the whole block, including the part before start, so earlier contents never
			// leak into the output.
			System.arraycopy(scratch, 0, dataLeft, 0, scratch.length);




			//process other sample points
			for(int i = start; i < dataLength; i += format2.getChannels())
			{
				// elapsed is voice-local time in seconds, advanced by one output frame per step.
				elapsed += 1d/format2.getSampleRate();

				// Starts a fixed 0.2 s linear release just before the duration runs out, unless
				// release has already begun.
				if((elapsed > duration - 0.205f) && (!released))
				{
					released = true;
					releaseStart = elapsed;
					volRelease = 0.2f;
				}

				if(done)
				{
					envelopeGain = 0f;
					filterLevel = 0f;
				}
				else if(released)
				{
					// Linear fall from releaseStart over volRelease. Taking the min keeps the gain
					// from rising if release began during the attack.
					envelopeGain = Math.min(envelopeGain, 1f - (elapsed - releaseStart)/volRelease);
					envelopeGain = Math.max(envelopeGain, 0f);
					if(envelopeGain <= 0) done = true;
					filterLevel = Math.min(filterLevel, 1f - (elapsed - releaseStart)/modRelease);
					filterLevel = Math.max(filterLevel, 0f);
				}
				else
				{
					//calculate the dynamic envelope
					if(elapsed < 0) envelopeGain = 0f;
					else if(elapsed < 0 + volAttack)
					{
						// Linear attack from 0 to 1 over volAttack. A zero attack skips this
						// branch and goes straight to decay.
						envelopeGain = (elapsed)/(volAttack);
						envelopeGain = Math.min(envelopeGain, 1f);
					}
					else if(elapsed < 0 + volAttack + 0f)
						envelopeGain = 1f;
					else if(elapsed < 0 + volAttack + 0f + volDecay)
					{
						// Linear fall from 1 toward 0 over volDecay, held at the sustain level
						// once it would go below it.
						envelopeGain = 1f - (elapsed - volAttack)/(volDecay);
						envelopeGain = Math.max(envelopeGain, 0f);
						if((envelopeGain < volSustain) && (!released)) envelopeGain = volSustain;
					}
					else
					{
						envelopeGain = volSustain;
						// A zero sustain ends the voice as soon as the decay is over.
						if(envelopeGain <= 0) done = true;
					}

					if(elapsed < 0) filterLevel = 0f;
					else if(elapsed < 0 + modAttack)
					{
						filterLevel = (elapsed)/(modAttack);
						filterLevel = Math.min(filterLevel, 1f);
					}
					else if(elapsed < 0 + modAttack + 0f)
						filterLevel = 1f;
					else if(elapsed < 0 + modAttack + 0f + modDecay)
					{
						filterLevel = 1f - (elapsed - modAttack)/(modDecay);
						filterLevel = Math.max(filterLevel, 0f);
						if((filterLevel < modSustain) && (!released)) filterLevel = modSustain;
					}
					else
						filterLevel = modSustain;
				}



				//calculate the LFO volume modulation for that point
				double lfoVel = 1d;
				if(elapsed < lfoDelay) lfoVel = 1d;
				else lfoVel = 1d + (lfoPitchDepth - 1d) * Math.sin(2d * Math.PI * (elapsed - lfoDelay)*lfoFrequency);

				//calculate the LFO pitch modulation for that point
				double lfoMod = 1d;
				if(elapsed < lfoDelay) lfoMod = 1d;
				else lfoMod = 1d + (lfoModDepth - 1d) * Math.sin(2d * Math.PI * (elapsed - lfoDelay)*lfoFrequency);

				double tuning = tune * lfoMod;

				// The log is skipped at level 0, where it would be -infinity.
				if(filterLevel > 0)
				{
					//calculate attenuation for filter level
					double filterGaindB = (20 * Math.log(filterLevel))/Math.log(10);
					// At full level (0 dB) the exponent is -1, so pitch is divided by filterQ. At
					// -96 dB the exponent is 0 and there is no change.
					tuning *= Math.pow(filterQ, (filterGaindB + 96)/-96d);
				}


				//make sure nothing happens outside of the currentPosition window of the segment
				if(segment.bounds != null || bufferPosA*sampleSize < currentPosition)
				{
					//read from the buffer
					double sum = 0;

					//process mono and stereo samples differently
					if(segment.bounds != null)
					{
						//while past the end of the loop, move back to its start
						while(	(bufferPosA >= segment.bounds.startOffset + segment.bounds.endOffset) &&
								(!released || (volRelease - (elapsed - releaseStart) >
										(currentPosition - segment.bounds.startOffset - segment.bounds.endOffset) * sampleSize / format.getSampleRate())))

						{
							bufferPosA -= segment.bounds.endOffset;
							bufferPosB -= segment.bounds.endOffset;
						}

						//move to a new location
						if(bufferPosB < 0)
						{
							file.seek(endPosition + segment.bounds.startOffset * sampleSize);
							int bytesRead = (int)Math.min(currentPosition - segment.bounds.startOffset * sampleSize, buffer.length);
							file.read(buffer, 0, bytesRead);
							filePointer = file.getFilePointer();

							if(format.getSampleSizeInBits() == 8)
							{
								for (int j = bytesRead; j < buffer.length; j++)
								{
									buffer[j] = -128;
								}
							}
							else
							{
								for (int j = bytesRead; j < buffer.length; j++)
								{
									buffer[j] = 0;
								}
							}

							bufferPosB -= (int)bufferPosB;
							bufferPosB +=1;
						}

					}

					if(released)
					{
						//past the end of the sample while releasing - silence the voice
						if(((int)bufferPosB * sampleSize > currentPosition))
						{
							done = true;
							envelopeGain = 0f;
						}
					}


					//read from the buffer - check that we've not run off end
					if((int)bufferPosB * sampleSize >= buffer.length)
					{
						//assume we've run out of the buffer - may have to seek if stream not at end
						file.seek(filePointer);
						// Limits the read to the bytes of the region that are still unread.
						int bytesRead = (int)Math.min(currentPosition - (filePointer - endPosition), buffer.length);
						file.read(buffer, 0, bytesRead);
						filePointer = file.getFilePointer();

						if(format.getSampleSizeInBits() == 8)
						{
							for (int j = bytesRead; j < buffer.length; j++)
							{
								buffer[j] = -128;
							}
						}
						else
						{
							for (int j = bytesRead; j < buffer.length; j++)
							{
								buffer[j] = 0;
							}
						}

						bufferPosB -= (int)bufferPosB;
					}

					double bufferA = bufferPosA * sampleSize;
					double bufferB = bufferPosB * sampleSize;

					//byte index of the current frame and of the next frame to interpolate towards
					int ffA = (int)bufferPosB * sampleSize;
					int ffB = ffA;
					if(ffA < bufferB) ffB +=sampleSize;
					int ffEnd = ffB;

					if(ffB >= buffer.length)
					{
						// The next frame is not in the buffer. It is read into the start of the
						// buffer, and the file is then re-seeked so the following chunk read still
						// starts at filePointer.
						if(filePointer - endPosition < currentPosition)
						{
							//we reached the end of the buffer
							file.read(buffer, 0, sampleSize);
							file.seek(filePointer);

							//now we can pull from the first element of the buffer
							ffB = 0;
						}
						else if(segment.bounds != null && !released)
						{
							//we reached the end of the buffer
							file.seek(endPosition + segment.bounds.startOffset * sampleSize);

							file.read(buffer, 0, sampleSize);
							file.seek(filePointer);

							//now we can pull from the first element of the buffer
							ffB = 0;
						}
						else
						{
							//we're at the end of the stream - no interpolation
							ffB = ffA;
						}

					}

					// Keeps the indices non-negative after the loop wrap offset.
					int ffA2 = Math.max(ffA, 0);
					int ffB2 = Math.max(ffB, 0);


					if(format.getSampleSizeInBits() == 8)
					{
						// 8-bit samples are unsigned, so 128 is subtracted to centre them on zero.
						double sampleMono = (buffer[ffA2]&0xff) - 128;
						if(ffA2 != ffB2)
						{
							sampleMono += (((buffer[ffB2]&0xff) - 128) - sampleMono) *
									(bufferB - ffA2)/(ffEnd - ffA2);
						}
						// Scales by gain, envelope, LFO and pan, clips to the source range, then
						// maps to the full int range.
						sampleMono = Math.max(Math.min(sampleMono * (vel *
										envelopeGain * lfoVel * left), Byte.MAX_VALUE),
								Byte.MIN_VALUE) / Byte.MAX_VALUE *
								Integer.MAX_VALUE;
						sum = sampleMono;
					}
					else if(format.getSampleSizeInBits() == 16)
					{
						// 16-bit little-endian, with the short cast giving the sign.
						double sampleMono = (short)((buffer[ffA2 + 1]&0xff)<<8 | buffer[ffA2]&0xff);
						if(ffA2 != ffB2)
							sampleMono += (((short)((buffer[ffB2 + 1]&0xff)<<8 | buffer[ffB2]&0xff)) - sampleMono) *
									(bufferB - ffA2)/(ffEnd - ffA2);

						sampleMono = Math.max(Math.min(sampleMono * (vel *
										envelopeGain * lfoVel * left), Short.MAX_VALUE),
								Short.MIN_VALUE) / Short.MAX_VALUE *
								Integer.MAX_VALUE;
						sum = sampleMono;
					}
					else if(format.getSampleSizeInBits() == 24)
					{
						// The 3 bytes are packed into the top of an int, then shifted right
						// arithmetically to sign-extend 24-bit data.
						double sampleMono = (((buffer[ffA2 + 2]&0xff)<<24 | (buffer[ffA2 + 1]&0xff)<<16 | (buffer[ffA2]&0xff)<<8) >> 8);
						if(ffA2 != ffB2)
							sampleMono += (((((buffer[ffB2 + 2]&0xff)<<24 | (buffer[ffB2 + 1]&0xff)<<16 | (buffer[ffB2]&0xff)<<8) >> 8) - sampleMono) *
									(bufferB - ffA2)/(ffEnd - ffA2));

						sampleMono = Math.max(Math.min(sampleMono * (vel *
										envelopeGain * lfoVel * left), 8388607),
								-8388607) / 8388607d *
								Integer.MAX_VALUE;
						sum = sampleMono;
					}
					else if(format.getSampleSizeInBits() == 32)
					{
						// 32-bit data is read as little-endian IEEE float in -1..1.
						double sampleMono = Float.intBitsToFloat
								((buffer[ffA2 + 3]&0xff)<<24 | (buffer[ffA2 + 2]&0xff)<<16 | (buffer[ffA2 + 1]&0xff)<<8 | buffer[ffA2]&0xff);
						if(ffA2 != ffB2)
							sampleMono += (
									(Float.intBitsToFloat((buffer[ffB2 + 3]&0xff)<<24 | (buffer[ffB2 + 2]&0xff)<<16 | (buffer[ffB2 + 1]&0xff)<<8 | buffer[ffB2]&0xff)) - sampleMono) *
									(bufferB - ffA2)/(ffEnd - ffA2);

						sampleMono = Math.max(Math.min(sampleMono * (vel *
										envelopeGain * lfoVel * left), 1.0),
								-1.0) *
								Integer.MAX_VALUE;
						sum = sampleMono;
					}



					//add sample value to mix
					dataLeft[i] = (int)(sum);



					//for right channel:
					//stereo - get the right half
					if(format.getChannels() > 1)
					{

						if(format.getSampleSizeInBits() == 8)
						{
							double sampleMono = (buffer[ffA2 + 1]&0xff) - 128;
							if(ffA2 != ffB2)
								sampleMono += (((buffer[ffB2 + 1]&0xff) - 128) - sampleMono) *
										(bufferB - ffA2)/(ffEnd - ffA2);

							sampleMono = Math.max(Math.min(sampleMono * (vel *
											envelopeGain * lfoVel * right), Byte.MAX_VALUE),
									Byte.MIN_VALUE) / Byte.MAX_VALUE *
									Integer.MAX_VALUE;
							sum = sampleMono;
						}
						else if(format.getSampleSizeInBits() == 16)
						{
							double sampleMono = (short)((buffer[ffA2 + 3]&0xff)<<8 | buffer[ffA2 + 2]&0xff);
							if(ffA2 != ffB2)
								sampleMono += (((short)((buffer[ffB2 + 3]&0xff)<<8 | buffer[ffB2 + 2]&0xff)) - sampleMono) *
										(bufferB - ffA2)/(ffEnd - ffA2);

							sampleMono = Math.max(Math.min(sampleMono * (vel *
											envelopeGain * lfoVel * right), Short.MAX_VALUE),
									Short.MIN_VALUE) / Short.MAX_VALUE *
									Integer.MAX_VALUE;
							sum = sampleMono;
						}
						else if(format.getSampleSizeInBits() == 24)
						{
							double sampleMono = (((buffer[ffA2 + 5]&0xff)<<24 | (buffer[ffA2 + 4]&0xff)<<16 | (buffer[ffA2 + 3]&0xff)<<8) >> 8);
							if(ffA2 != ffB2)
								sampleMono += (((((buffer[ffB2 + 5]&0xff)<<24 | (buffer[ffB2 + 4]&0xff)<<16 | (buffer[ffB2 + 3]&0xff)<<8) >> 8) - sampleMono) *
										(bufferB - ffA2)/(ffEnd - ffA2));

							sampleMono = Math.max(Math.min(sampleMono * (vel *
											envelopeGain * lfoVel * right), 8388607),
									-8388607) / 8388607d *
									Integer.MAX_VALUE;
							sum = sampleMono;
						}
						else if(format.getSampleSizeInBits() == 32)
						{
							double sampleMono = Float.intBitsToFloat
									((buffer[ffA2 + 7]&0xff)<<24 | (buffer[ffA2 + 6]&0xff)<<16 | (buffer[ffA2 + 5]&0xff)<<8 | buffer[ffA2 + 4]&0xff);
							if(ffA2 != ffB2)
								sampleMono += (
										(Float.intBitsToFloat((buffer[ffB2 + 7]&0xff)<<24 | (buffer[ffB2 + 6]&0xff)<<16 | (buffer[ffB2 + 5]&0xff)<<8 | buffer[ffB2 + 4]&0xff)) - sampleMono) *
										(bufferB - ffA2)/(ffEnd - ffA2);

							sampleMono = Math.max(Math.min(sampleMono * (vel *
											envelopeGain * lfoVel * right), 1.0),
									-1.0) *
									Integer.MAX_VALUE;
							sum = sampleMono;
						}

					}

					// For a stereo output from a mono source, the left value is copied to the
					// right channel as well.
					if(format2.getChannels() > 1)
						dataLeft[i + 1] = (int)(sum);

				}
				else
				{
					//past the end of a sample without loop - output silence
					dataLeft[i] = 0;
					if(format2.getChannels() > 1)
						dataLeft[i + 1] = 0;
					done = true;
				}


				// Advances both positions by the frame step. For example, tuning 2 skips every
				// other source frame.
				bufferPosA += tuning;
				bufferPosB += tuning;

			}

			return 1;

		} catch (IOException e)
		{
			ErrorLog.logMessage(new LongStringDecoder(new long[]{(-3562881762676390102L),
					(5272048228981857861L), (2337300853463085698L), (-2482229640009032806L), (973821596823853265L)}).toString() + e);

			return -1;
		}


	}


	@Override
	public final double getStartTime()
	{
		return startTime;
	}

	@Override
	public final void setStartTime(double time)
	{
		startTime = time;
	}

	@Override
	public final void setNormalize(boolean b)
	{
		normalize = b;
	}

	@Override
	public final void setMonoMix(boolean b)
	{
		monoMix = b;
	}

	@Override
	public final void setMute(boolean b)
	{
		mute = b;
	}

	@Override
	public final void setReverse(boolean b)
	{

	}

	@Override
	public final double getEndTime()
	{
		return 0;
	}

	@Override
	public final double getSliceStart()
	{
		return 0;
	}

	@Override
	public final double getSliceLength()
	{
		return 0;
	}

	@Override
	public void close()
	{

	}

	@Override
	public final int readFormat()
	{
		return 0;
	}

	@Override
	public final double getSourceDuration()
	{
		return duration;
	}

	@Override
	public final void setSourceDuration(double length)
	{
		duration = length;
	}

	@Override
	public final int getVelocity()
	{
		return velocity;
	}

	@Override
	public final void setSliceLength(double length)
	{

	}


	/**
	 * Brings the voice to the state it would have at startTime by replaying every frame from the
	 * voice start without writing output. It returns false if reading fails.
	 */
	private boolean seekAndLoad(double startTime)
	{



		try
		{
			file.seek(endPosition);



			int bytesRead = (int)Math.min(currentPosition, buffer.length);

			file.read(buffer, 0, bytesRead);
			filePointer = file.getFilePointer();

			if(format.getSampleSizeInBits() == 8)
			{
				for (int i = bytesRead; i < buffer.length; i++)
				{
					buffer[i] = -128;
				}
			}
			else
			{
				for (int i = bytesRead; i < buffer.length; i++)
				{
					buffer[i] = 0;
				}
			}

			bufferPosA = 0f;
			bufferPosB = 0f;
			elapsed = 0;
			envelopeGain = 0f;
			released = false;
			done = false;

		}
		catch (IOException e)
		{
			ErrorLog.logMessage(new LongStringDecoder(new long[]{(2569727430102669456L),
					(5885571813840080052L), (-8875299117093660810L), (5225739384323344187L), (3874983123691073393L)}).toString() + e);
			return false;
		}


		try
		{
			//calculate fixed dynamic parameters
			double tune = Math.pow(2d, (segment.endIndex / 65536d) / 1200);	//correct for finetuning
			tune *= Math.pow(2d, ((double) key - segment.startIndex)/12d);	//tune according to key
			tune *= (format.getSampleRate()/format2.getSampleRate());		//and sample rate
			tune *= pitchRatio;			//overall pitch ratio
			tune *= tuneFactor;			//overall pitch ratio

			double originalGain = Math.pow(10d, (segment.duration/65536d)/200d); //convert attenuation from dB
			double vel = originalGain;
			if(velocity == 0) vel = 0;
			else vel *= Math.pow(127d/velocity, -2d);
			vel *= gain; 	//overall gain


			//for panning - intensity interpolation
			double left = 1f;
			double right = 1f;
			if(format2.getChannels()>1)
			{
				left = Math.cos(Math.PI/2d * (pan + 0.5d));
				right = Math.sin(Math.PI/2d * (pan + 0.5d));	//note that right varies directly with pan

			}


			int sampleSize = (format.getSampleSizeInBits()*format.getChannels())/8;



			int index = 0;

			// index counts interleaved samples. For example, reaching 0.5 s at 44100 Hz stereo
			// takes 44100 steps of 2.
			while(((double)index/(format2.getSampleRate()*format2.getChannels())) < (startTime - this.startTime))
			{

				elapsed += 1d/format2.getSampleRate();





				if(done)
				{
					envelopeGain = 0f;
					filterLevel = 0f;
				}
				else if(released)
				{
					envelopeGain = Math.min(envelopeGain, 1f - (elapsed - releaseStart)/volRelease);
					envelopeGain = Math.max(envelopeGain, 0f);
					if(envelopeGain <= 0) done = true;
					filterLevel = Math.min(filterLevel, 1f - (elapsed - releaseStart)/modRelease);
					filterLevel = Math.max(filterLevel, 0f);
				}
				else
				{
					//calculate the dynamic envelope
					if(elapsed < 0) envelopeGain = 0f;
					else if(elapsed < 0 + volAttack)
					{
						envelopeGain = (elapsed)/(volAttack);
						envelopeGain = Math.min(envelopeGain, 1f);
					}
					else if(elapsed < 0 + volAttack + 0)
					{
						envelopeGain = 1f;
					}
					else if(elapsed < 0 + volAttack + 0 + volDecay)
					{
						envelopeGain = 1f - (elapsed - volAttack)/(volDecay);
						envelopeGain = Math.max(envelopeGain, 0f);
						if((envelopeGain < volSustain) && (!released)) envelopeGain = volSustain;
					}
					else
					{
						envelopeGain = volSustain;
						if(envelopeGain <= 0) done = true;
					}

					if(elapsed < 0) filterLevel = 0f;
					else if(elapsed < 0 + modAttack)
					{
						filterLevel = (elapsed)/(modAttack);
						filterLevel = Math.min(filterLevel, 1f);
					}
					else if(elapsed < 0 + modAttack + 0f)
						filterLevel = 1f;
					else if(elapsed < 0 + modAttack + 0f + modDecay)
					{
						filterLevel = 1f - (elapsed - modAttack)/(modDecay);
						filterLevel = Math.max(filterLevel, 0f);
						if((filterLevel < modSustain) && (!released)) filterLevel = modSustain;
					}
					else
						filterLevel = modSustain;
				}



				//calculate the LFO volume modulation for that point
				double lfoVel = 1d;
				if(elapsed < lfoDelay) lfoVel = 1d;
				else lfoVel = 1d + (lfoPitchDepth - 1d) * Math.sin(2d * Math.PI * (elapsed - lfoDelay)*lfoFrequency);

				//calculate the LFO pitch modulation for that point
				double lfoMod = 1d;
				if(elapsed < lfoDelay) lfoMod = 1d;
				else lfoMod = 1d + (lfoModDepth - 1d) * Math.sin(2d * Math.PI * (elapsed - lfoDelay)*lfoFrequency);

				double tuning = tune * lfoMod;

				if(filterLevel > 0)
				{
					//calculate attenuation for filter level
					double filterGaindB = (20 * Math.log(filterLevel))/Math.log(10);
					tuning *= Math.pow(filterQ, (filterGaindB + 96)/-96d);
				}


				//make sure nothing happens outside of the currentPosition window of the segment
				if(segment.bounds != null || bufferPosA*sampleSize < currentPosition)
				{
					//read from the buffer
					double sum = 0;

					//process mono and stereo samples differently
					if(segment.bounds != null)
					{
						//while past the end of the loop, move back to its start
						while(	(bufferPosA >= segment.bounds.startOffset + segment.bounds.endOffset) &&
								(!released || (volRelease - (elapsed - releaseStart) >
										(currentPosition - segment.bounds.startOffset - segment.bounds.endOffset) * sampleSize / format.getSampleRate())))

						{
							bufferPosA -= segment.bounds.endOffset;
							bufferPosB -= segment.bounds.endOffset;
						}

						//move to a new location
						if(bufferPosB < 0)
						{
							file.seek(endPosition + segment.bounds.startOffset * sampleSize);
							int bytesRead = (int)Math.min(currentPosition - segment.bounds.startOffset * sampleSize, buffer.length);
							file.read(buffer, 0, bytesRead);
							filePointer = file.getFilePointer();

							if(format.getSampleSizeInBits() == 8)
							{
								for (int i = bytesRead; i < buffer.length; i++)
								{
									buffer[i] = -128;
								}
							}
							else
							{
								for (int i = bytesRead; i < buffer.length; i++)
								{
									buffer[i] = 0;
								}
							}

							bufferPosB -= (int)bufferPosB;
							bufferPosB +=1;
						}

					}

					if(released)
					{
						//past the end of the sample while releasing - silence the voice
						if(((int)bufferPosB * sampleSize > currentPosition))
						{
							done = true;
							envelopeGain = 0f;
						}
					}


					//read from the buffer - check that we've not run off end
					if((int)bufferPosB * sampleSize >= buffer.length)
					{
						//assume we've run out of the buffer - may have to seek if stream not at end
						file.seek(filePointer);
						int bytesRead = (int)Math.min(currentPosition - (filePointer - endPosition), buffer.length);
						file.read(buffer, 0, bytesRead);
						filePointer = file.getFilePointer();

						if(format.getSampleSizeInBits() == 8)
						{
							for (int j = bytesRead; j < buffer.length; j++)
							{
								buffer[j] = -128;
							}
						}
						else
						{
							for (int j = bytesRead; j < buffer.length; j++)
							{
								buffer[j] = 0;
							}
						}

						bufferPosB -= (int)bufferPosB;
					}

					double bufferA = bufferPosA * sampleSize;
					double bufferB = bufferPosB * sampleSize;

					//byte index of the current frame and of the next frame to interpolate towards
					int ffA = (int)bufferPosB * sampleSize;
					int ffB = ffA;
					if(ffA < bufferB) ffB +=sampleSize;
					int ffEnd = ffB;

					if(ffB >= buffer.length)
					{
						if(filePointer - endPosition < currentPosition)
						{
							//we reached the end of the buffer
							file.read(buffer, 0, sampleSize);
							file.seek(filePointer);

							//now we can pull from the first element of the buffer
							ffB = 0;
						}
						else if(segment.bounds != null && !released)
						{
							//we reached the end of the buffer
							file.seek(endPosition + segment.bounds.startOffset * sampleSize);

							file.read(buffer, 0, sampleSize);
							file.seek(filePointer);

							//now we can pull from the first element of the buffer
							ffB = 0;
						}
						else
						{
							//we're at the end of the stream - no interpolation
							ffB = ffA;
						}

					}

					int ffA2 = Math.max(ffA, 0);
					int ffB2 = Math.max(ffB, 0);


					if(format.getSampleSizeInBits() == 8)
					{
						double sampleMono = (buffer[ffA2]&0xff) - 128;
						if(ffA2 != ffB2) sampleMono += (((buffer[ffB2]&0xff) - 128) - sampleMono) *
								(bufferB - ffA2)/(ffEnd - ffA2);

						sampleMono = Math.max(Math.min(sampleMono * (vel *
										envelopeGain * lfoVel * left), Byte.MAX_VALUE),
								Byte.MIN_VALUE) / Byte.MAX_VALUE *
								Integer.MAX_VALUE;
						sum = sampleMono;
					}
					else if(format.getSampleSizeInBits() == 16)
					{
						double sampleMono = (short)((buffer[ffA2 + 1]&0xff)<<8 | buffer[ffA2]&0xff);
						if(ffA2 != ffB2) sampleMono += (((short)((buffer[ffB2 + 1]&0xff)<<8 | buffer[ffB2]&0xff)) - sampleMono) *
								(bufferB - ffA2)/(ffEnd - ffA2);

						sampleMono = Math.max(Math.min(sampleMono * (vel *
										envelopeGain * lfoVel * left), Short.MAX_VALUE),
								Short.MIN_VALUE) / Short.MAX_VALUE *
								Integer.MAX_VALUE;
						sum = sampleMono;
					}
					else if(format.getSampleSizeInBits() == 24)
					{
						double sampleMono = (((buffer[ffA2 + 2]&0xff)<<24 | (buffer[ffA2 + 1]&0xff)<<16 | (buffer[ffA2]&0xff)<<8) >> 8);
						if(ffA2 != ffB2) sampleMono += (((((buffer[ffB2 + 2]&0xff)<<24 | (buffer[ffB2 + 1]&0xff)<<16 | (buffer[ffB2]&0xff)<<8) >> 8) - sampleMono) *
								(bufferB - ffA2)/(ffEnd - ffA2));

						sampleMono = Math.max(Math.min(sampleMono * (vel *
										envelopeGain * lfoVel * left), 8388607),
								-8388607) / 8388607d *
								Integer.MAX_VALUE;
						sum = sampleMono;
					}
					else if(format.getSampleSizeInBits() == 32)
					{
						double sampleMono = Float.intBitsToFloat
								((buffer[ffA2 + 3]&0xff)<<24 | (buffer[ffA2 + 2]&0xff)<<16 | (buffer[ffA2 + 1]&0xff)<<8 | buffer[ffA2]&0xff);
						if(ffA2 != ffB2) sampleMono += (
								(Float.intBitsToFloat((buffer[ffB2 + 3]&0xff)<<24 | (buffer[ffB2 + 2]&0xff)<<16 | (buffer[ffB2 + 1]&0xff)<<8 | buffer[ffB2]&0xff)) - sampleMono) *
								(bufferB - ffA2)/(ffEnd - ffA2);

						sampleMono = Math.max(Math.min(sampleMono * (vel *
										envelopeGain * lfoVel * left), 1.0),
								-1.0) *
								Integer.MAX_VALUE;
						sum = sampleMono;
					}



					//for right channel:
					//stereo - get the right half
					if(format.getChannels() > 1)
					{

						if(format.getSampleSizeInBits() == 8)
						{
							double sampleMono = (buffer[ffA2 + 1]&0xff) - 128;
							if(ffA2 != ffB2) sampleMono += (((buffer[ffB2 + 1]&0xff) - 128) - sampleMono) *
									(bufferA - ffA2)/(ffB2 - ffA2);

							sampleMono = Math.max(Math.min(sampleMono * (vel *
											envelopeGain * lfoVel * right), Byte.MAX_VALUE),
									Byte.MIN_VALUE) / Byte.MAX_VALUE *
									Integer.MAX_VALUE;
							sum = sampleMono;
						}
						else if(format.getSampleSizeInBits() == 16)
						{
							double sampleMono = (short)((buffer[ffA2 + 3]&0xff)<<8 | buffer[ffA2 + 2]&0xff);
							if(ffA2 != ffB2) sampleMono += (((short)((buffer[ffB2 + 3]&0xff)<<8 | buffer[ffB2 + 2]&0xff)) - sampleMono) *
									(bufferA - ffA2)/(ffB2 - ffA2);

							sampleMono = Math.max(Math.min(sampleMono * (vel *
											envelopeGain * lfoVel * right), Short.MAX_VALUE),
									Short.MIN_VALUE) / Short.MAX_VALUE *
									Integer.MAX_VALUE;
							sum = sampleMono;
						}
						else if(format.getSampleSizeInBits() == 24)
						{
							double sampleMono = (((buffer[ffA2 + 5]&0xff)<<24 | (buffer[ffA2 + 4]&0xff)<<16 | (buffer[ffA2 + 3]&0xff)<<8) >> 8);
							if(ffA2 != ffB2) sampleMono += (((((buffer[ffB2 + 5]&0xff)<<24 | (buffer[ffB2 + 4]&0xff)<<16 | (buffer[ffB2 + 3]&0xff)<<8) >> 8) - sampleMono) *
									(bufferA - ffA2)/(ffB2 - ffA2));

							sampleMono = Math.max(Math.min(sampleMono * (vel *
											envelopeGain * lfoVel * right), 8388607),
									-8388607) / 8388607d *
									Integer.MAX_VALUE;
							sum = sampleMono;
						}
						else if(format.getSampleSizeInBits() == 32)
						{
							double sampleMono = Float.intBitsToFloat
									((buffer[ffA2 + 7]&0xff)<<24 | (buffer[ffA2 + 6]&0xff)<<16 | (buffer[ffA2 + 5]&0xff)<<8 | buffer[ffA2 + 4]&0xff);
							if(ffA2 != ffB2) sampleMono += (
									(Float.intBitsToFloat((buffer[ffB2 + 7]&0xff)<<24 | (buffer[ffB2 + 6]&0xff)<<16 | (buffer[ffB2 + 5]&0xff)<<8 | buffer[ffB2 + 4]&0xff)) - sampleMono) *
									(bufferA - ffA2)/(ffB2 - ffA2);

							sampleMono = Math.max(Math.min(sampleMono * (vel *
											envelopeGain * lfoVel * right), 1.0),
									-1.0) *
									Integer.MAX_VALUE;
							sum = sampleMono;
						}
					}

				}
				else
				{
					//past the end of a sample without loop
					done = true;
				}


				bufferPosA += tuning;
				bufferPosB += tuning;

				index += format2.getChannels();
			}

			return true;

		} catch (IOException e)
		{
			ErrorLog.logMessage(new LongStringDecoder(new long[]{(2569727430102669456L),
					(5885571813840080052L), (-8875299117093660810L), (5225739384323344187L), (3874983123691073393L)}).toString() + e);
			return false;
		}

	}
}
