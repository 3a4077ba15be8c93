package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.EnvelopeInterface;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.Undo;
import com.evdelor.oreffect.UndoEvent;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;
import java.util.Vector;

/**
 * Compressor whose gain is driven by a detector on a separate side chain input and applied to a
 * delayed copy of the main signal. Setters fire undo events, and the saved* fields hold the last
 * value recorded for undo.
 */
public class SideChainedCompressor extends Undo implements EffectInterface
{

	/**
	 * With sideChain true, the output is a 50/50 mix of the compressed main sample and the
	 * unprocessed main sample.
	 */
	boolean sideChain = false; //true mixes the compressed and the unprocessed main signal equally
	float ratio = 3.0f; //1.0-10.0 
	float ratioNumerator = 1.0f; //1.0-10.0 default = 1.0, for upward compression, ratioNumerator > 1.0 and ratio=1.0
	float threshold = -30.0f; // -50.0 to 0.0 dB
	float kneeLevel = -30.0f; // -50.0 to 0.0 dB = threshold if no soft knee
	float attack = 0.25f; //0 to 200 ms
	float release = 50f; //0 to 2000 ms
	float makeupGain = 0.0f; //-20 to 20 dB
	float lookAhead = 0.0f; //0 to 10 ms, main signal is delayed against the detector by this time
	int averaging = 0; //0=no averaging, 1=averaging
	float smoothing = 0.0f; //0 to 100ms for average filter size
	
	private transient int windowLength = 0;
	private transient float[] window = null;
	private transient boolean prepared = false;

	private transient Vector sideBuffers = new Vector(0);
	private transient Vector mainBuffers = new Vector(0);
	private transient float gainL = 1.0f;
	private transient float gainR = 1.0f;
	private transient float[] levelsL = null;
	private transient float[] levelsR = null;
	private transient float sumL=0.0f, sumR=0.0f;
	private transient int writeIndex=0, readIndex=0;
	private transient boolean windowFull=false;
	
	/**
	 * The saved* fields mirror the last committed value of each parameter. Setters compare against
	 * them to decide whether to fire an undo event, and they must be refreshed wherever the
	 * parameters are replaced wholesale.
	 */
	private transient float savedRatio;
	private transient float savedRatioNumerator;
	private transient float savedThreshold;
	private transient float savedKneeLevel;
	private transient float savedAttack;
	private transient float savedRelease;
	private transient float savedMakeupGain;
	private transient float savedLookAhead;
	private transient float savedSmoothing;

	private transient String language;
	transient FilterDesigner localizer;
	
	//default constructor
	public SideChainedCompressor()
	{
		savedRatio = ratio;
		savedRatioNumerator = ratioNumerator;
		savedThreshold = threshold;
		savedKneeLevel = kneeLevel;
		savedAttack = attack;
		savedRelease = release;
		savedMakeupGain = makeupGain;
		savedLookAhead = lookAhead;
		savedSmoothing = smoothing;
		
		language = new PackedStringDecoder( new long[] { -6481627138822383546L, -4387448050672060813L } ).toString();
		    
	    localizer = new FilterDesigner();
	    localizer.loadFilterData( new PackedStringDecoder( new long[] { 8293087733688206787L, -6830647581667269366L, 6141116275775922096L, 8205496026720263470L } ).toString() , language);
	}

	
	public final void setSideChain( boolean sc )
	{
		// The event fires before sideChain changes, so it sees the old value.
		if(sideChain != sc)
			fireUndoEvent(new UndoEvent(this, localizer.lookupValue( new PackedStringDecoder( new long[] { -2425106876045269387L, -3211245312808770163L, 5150684065666853830L, 3095911636898553844L } ).toString() )));

		sideChain = sc;
	}

	public final void setRatio( float r, float rN, boolean undo )
	{
		if(r < 1.0f || r > 10.0f)
			System.out.println( new PackedStringDecoder( new long[] { 8865511122730347795L, -4162253016321958277L, -7645385281201176302L, -7246770588156862304L, 245719571774646772L, 5226166454367723897L, -7412091745374728179L, -6579529441960767667L, 3823023569620365457L } ).toString());
		
		float clampedRatio = Math.max(1.0f, Math.min(10f, r));

		if(rN < 1.0f || rN > 10.0f)
			System.out.println( new PackedStringDecoder( new long[] { 5357665362763648556L, 478286596346680225L, 8707186150372071485L, -8074441249379859741L, -7727000004494154903L, -4837358634691117636L, 3396534721260262112L, 8851856633759239252L, -2124356016734631683L, -2386826605478401228L } ).toString());
		
		float clampedNumerator = Math.max(1.0f, Math.min(10f, rN));
		
		ratio = clampedRatio;
		ratioNumerator = clampedNumerator;

		// The order matters: the old values are put back so the undo event captures the prior
		// state, then the new values are reapplied and become the saved baseline. Without the
		// restore, undo would record the new values.
		if(undo && (ratio != savedRatio || ratioNumerator != savedRatioNumerator))
		{
			ratio = savedRatio;
			ratioNumerator = savedRatioNumerator;
			fireUndoEvent(new UndoEvent(this, localizer.lookupValue( new PackedStringDecoder( new long[] { 2527801697614295739L, -3113144757060041734L, 595436209148767530L, 6916417259856042305L } ).toString() )));
			ratio = clampedRatio;
			ratioNumerator = clampedNumerator;
		
			savedRatio = ratio;
			savedRatioNumerator = ratioNumerator;
		}
	}

	public final void setThreshold( float t, boolean undo )
	{
		if(t < -50.0f || t > 0.0f)
			System.out.println( new PackedStringDecoder( new long[] { -6602673552275372422L, -3148122563674771503L, -2859785850237456299L, -2138095565235804504L, 758050673109091300L, 8900762114964031541L, -4104822104217837387L, 1885631569332248392L, -4169822477124045669L } ).toString());
		
		// The cast truncates toward zero, so thresholds are whole decibels. For example, -30.7
		// becomes -30 and -0.4 becomes 0.
		int clamped = (int) Math.max(-50f, Math.min(0.0f, t));
		
		threshold = clamped; 
		
		// The new value is compared against the saved baseline, not the current field, because the
		// current field was already overwritten above.
		if(undo && clamped != savedThreshold)
		{
			threshold = savedThreshold;

			fireUndoEvent(new UndoEvent(this, localizer.lookupValue( new PackedStringDecoder( new long[] { 1045701918613302104L, -1499391903484950549L, 3715848284994267575L, -1368617348458634862L, 8432904961617406988L } ).toString() )));
			
			threshold = clamped;
			
			savedThreshold = threshold;
		}
	}

	public final void setKneeLevel( float t, boolean undo )
	{
		if(t < -50.0f || t > 0.0f)
			System.out.println( new PackedStringDecoder( new long[] { -6602673552275372422L, -3148122563674771503L, -2859785850237456299L, -2138095565235804504L, 758050673109091300L, 8900762114964031541L, -4104822104217837387L, 1885631569332248392L, -4169822477124045669L } ).toString());
		
		// Whole decibels, the same as the threshold. -12.9 becomes -12.
		int clamped = (int) Math.max(-50f, Math.min(0.0f, t));
		
		kneeLevel = clamped; 
		
		if(undo && clamped != savedKneeLevel)
		{
			kneeLevel = savedKneeLevel;

			fireUndoEvent(new UndoEvent(this, localizer.lookupValue( new PackedStringDecoder( new long[] { 1045701918613302104L, -1499391903484950549L, 3715848284994267575L, -1368617348458634862L, 8432904961617406988L } ).toString() )));
			
			kneeLevel = clamped;
			
			savedKneeLevel = kneeLevel;
		}
	}

	public final void setAttack( float a, boolean undo )
	{
		if(a < 0.0f || a > 200.0f)
			System.out.println( new PackedStringDecoder( new long[] { -1820985345570899959L, 8602292162196137334L, -6164649709809300722L, -2768566828659524132L, 2231989286984469633L, -2599380775240084082L, 3919413034277225441L, 139461065963052493L, 4017088922103981013L } ).toString());
		
		float clamped = Math.max(0.0f, Math.min(200.0f, a));
		
		attack = clamped; 

		if(undo && clamped != savedAttack)
		{
			attack = savedAttack;
			
			fireUndoEvent(new UndoEvent(this, localizer.lookupValue( new PackedStringDecoder( new long[] { -3199506070295257171L, -7460266705082631974L, -2509050627445058365L, 5522260522968578908L } ).toString() )));
			
			attack = clamped;
			
			savedAttack = attack;
		}
	}

	public final void setRelease( float r, boolean undo )
	{
		if(r < 0.0f || r > 2000.0f)
			System.out.println( new PackedStringDecoder( new long[] { -4892909148995006565L, -1046866434588158929L, -1657056748110942711L, -5258121753084733257L, 8056986318749275700L, 6882820817994741083L, -3671544574950401751L, -103576137067700960L, -6956867291541476934L } ).toString());
		
		float clamped = Math.max(0.0f, Math.min(2000.0f, r));
		
		release = clamped; 

		if(undo && clamped != savedRelease)
		{
			release = savedRelease;
			
			fireUndoEvent(new UndoEvent(this, localizer.lookupValue( new PackedStringDecoder( new long[] { -4922070173053060694L, -7757694998681485524L, 8555535167977284138L, -7485909253173689157L } ).toString() )));
			
			release = clamped;
			
			savedRelease = release;
		}
	}

	public final void setMakeupGain( float m, boolean undo )
	{
		if(m < -20.0f || m > 20.0f)
			System.out.println( new PackedStringDecoder( new long[] { 6528996821418656300L, -8702780071866404846L, -8973651371011438005L, 5152548207263954426L, -8488482642002932697L, -3343612479849465991L, -7074701774852719989L, -7004429199702033737L } ).toString());
		
		float clamped = Math.max(-20.0f, Math.min(20.0f, m));
		
		makeupGain = clamped;
		
		if(undo && clamped != savedMakeupGain)
		{
			makeupGain = savedMakeupGain;
			
			fireUndoEvent(new UndoEvent(this, localizer.lookupValue( new PackedStringDecoder( new long[] { -2537332212798837026L, 437353900115091966L, -9148339345993043692L, -7900602093509908016L } ).toString() )));
			
			makeupGain = clamped;
			
			savedMakeupGain = makeupGain;
		}
	}

	public final void setLookAhead( float p, boolean undo )
	{
		if(p < 0.0f || p > 10.0f)
			System.out.println( new PackedStringDecoder( new long[] { 734848799767972866L, 2598970337544254552L, 5838078513216002048L, 6663198579116663733L, 8894662360819344030L, 4233579628787709605L, 5252675402127978113L, -7952484289899523762L, -2883206026759276507L } ).toString());
		
		float clamped = Math.max(0.0f, Math.min(10.0f, p));
		
		lookAhead = clamped;

		if(undo && clamped != savedLookAhead)
		{
			lookAhead = savedLookAhead;
			
			fireUndoEvent(new UndoEvent(this, localizer.lookupValue( new PackedStringDecoder( new long[] { -1993139374276468825L, 6907592056461002863L, -2850061655302069645L, 8542654818954577677L, -2833279355746457023L } ).toString() )));
			
			lookAhead = clamped;
			
			savedLookAhead = lookAhead;
		}
	}

	public final void setAveraging( int ai, boolean undo )
	{
		if(ai != 0 && ai != 1)
			System.out.println( new PackedStringDecoder( new long[] { -5079503008063118848L, -1111246514759600099L, 8611476330313091355L, -6210025456746186899L, 4698001887145667876L, -4866445144993347902L, -5544098773931487790L, 893493937712704473L } ).toString());
		
		int clamped = Math.max(0, Math.min(1, ai));
		
		// No saved copy is kept here. The event fires while averaging still holds the old value,
		// which gives the same old-state capture as the other setters.
		if(undo && clamped != averaging)
			fireUndoEvent(new UndoEvent(this, localizer.lookupValue( new PackedStringDecoder( new long[] { -3057109615092142110L, 7236921767076437348L, 7375582275322539370L, 7927651783172284329L } ).toString() )));

		averaging = clamped;
	}
	
	public final void setSmoothing( float s, boolean undo )
	{
		if(s < 0.0f || s > 100.0f)
			System.out.println( new PackedStringDecoder( new long[] { -7503269534999619167L, 1626412538990861441L, -649336051523633848L, 3208855639686523711L, 2440555916329654587L, -5586761755423459721L, 1902539599670931824L, 7754293555975187201L, -723658231394847703L } ).toString());
		
		float clamped = Math.max(0.0f, Math.min(100.0f, s));
		
		smoothing = clamped;

		if(undo && clamped != savedSmoothing)
		{
			smoothing = savedSmoothing;
			
			fireUndoEvent(new UndoEvent(this, localizer.lookupValue( new PackedStringDecoder( new long[] { 8654567032011914588L, 1574865517648110748L, 3548667737841228014L, 5750198239821427884L, -9187875808399672891L } ).toString() )));
			
			smoothing = clamped;
			
			savedSmoothing = smoothing;
		}
	}

	public boolean allowsDryWetMix()
	{
		return false; //dry/wet not allowed
	}

	public boolean allowsSideChaining()
	{
		return true; //this effect uses a side chain input
	}

	//write values to disk
	public boolean writeObject(WriteInterface writeObStream)
	{
		try
		{
			// The version tag lets readObject skip fields added later. The field order written
			// here must match the read order exactly.
			writeObStream.writeFloat(7.03f); //track changes of Side Chain Compressor with version number
										//7.03 is most recent
			
			writeObStream.writeBoolean(sideChain);
			writeObStream.writeFloat(ratio);
			writeObStream.writeFloat(ratioNumerator);
			writeObStream.writeFloat(threshold);
			writeObStream.writeFloat(kneeLevel);
			writeObStream.writeFloat(attack);
			writeObStream.writeFloat(release);
			writeObStream.writeFloat(makeupGain);
			writeObStream.writeFloat(lookAhead);
			writeObStream.writeInt(averaging);
			writeObStream.writeFloat(smoothing);
		}
		catch(IOException e)
		{
			System.out.println( new PackedStringDecoder( new long[] { 1384380130652464177L, -2818859523137241174L, 5656951797302538693L, -3647569538721991360L, 5537568513248819202L, -7979628809236810691L, -4474253309340137895L, -4685755385769417572L } ).toString() + e);
			return false;
		}
		return true;
	}

	//read values from disk
	public boolean readObject(ReadInterface readObStream)
	{
		try
		{
			//read version number of class so future changes to class fields still leaves these loadable
			float version = readObStream.readFloat();

			// Files at version 6.08 or older do not store sideChain, so it keeps its current
			// value.
			if(version > 6.08f)
				sideChain = readObStream.readBoolean();
			
			ratio = readObStream.readFloat();
			ratioNumerator = readObStream.readFloat();
			threshold = readObStream.readFloat();

			// Files from before 7.03 have no knee level. Making it equal to the threshold gives
			// the hard-knee behaviour.
			if(version > 7.02)
				kneeLevel = readObStream.readFloat();
			else
				kneeLevel = threshold;
			
			attack = readObStream.readFloat();
			release = readObStream.readFloat();
			makeupGain = readObStream.readFloat();
			lookAhead = readObStream.readFloat();
			averaging = readObStream.readInt();
			smoothing = readObStream.readFloat();
		}
		catch(IOException e)
		{
			System.out.println( new PackedStringDecoder( new long[] { -9071326258288238883L, -3138393460945989337L, 749493925206435570L, 2297648413732207357L, -5489042961768818247L, -8128213408884763772L, 8274129510287107736L } ).toString() + e);
			return false;
		}

		// The loaded values become the undo baseline. Without this, the first edit after loading
		// would compare against stale values.
		savedRatio = ratio;
		savedRatioNumerator = ratioNumerator;
		savedThreshold = threshold;
		savedKneeLevel = kneeLevel;
		savedAttack = attack;
		savedRelease = release;
		savedMakeupGain = makeupGain;
		savedLookAhead = lookAhead;
		savedSmoothing = smoothing;
		
		return true;
	}

	//deep copy of specified object
	public void setEqual(EffectInterface ef)
	{
		//check for self assignment
		if(this == ef)
			return;

		//check that ef is the same class as this, for safety
		if(ef.getClass() != this.getClass())
		{
			System.out.println( new PackedStringDecoder( new long[] { -2265376711565238079L, -8950893507101290007L, -1752698271568661963L, -4299882283204099024L, -6094174768875134979L, -7522219924599240533L, 4260493416147005556L, -52338894383917265L } ).toString());
			return;
		}
		else
		{	
			SideChainedCompressor sc = (SideChainedCompressor)ef;
			//copy the elements of the object
			sideChain = sc.sideChain;
			averaging = sc.averaging;
			ratio = sc.ratio;
			ratioNumerator =sc.ratioNumerator; 
			threshold = sc.threshold; 
			kneeLevel = sc.kneeLevel; 
			attack = sc.attack; 
			release = sc.release; 
			makeupGain = sc.makeupGain; 
			lookAhead = sc.lookAhead; 
			smoothing = sc.smoothing; 
			
			// The copied values become the undo baseline for this instance.
			savedRatio = ratio;
			savedRatioNumerator = ratioNumerator;
			savedThreshold = threshold;
			savedKneeLevel = kneeLevel;
			savedAttack = attack;
			savedRelease = release;
			savedMakeupGain = makeupGain;
			savedLookAhead = lookAhead;
			savedSmoothing = smoothing;
		}
	}

	
	public boolean startPlay()
	{
		//reset playback state
		prepared = false;
		gainL = 1.0f;
		gainR = 1.0f;
		// Emptying both queues and nulling the level arrays forces the block history and the
		// averaging buffers to restart on the next apply.
		sideBuffers.setSize(0);
		mainBuffers.setSize(0);
		levelsL = null;
		levelsR = null;
		return true;
	}
	
	public void stopPlay()
	{
	}
	
	//returns true while buffered main signal blocks remain
	public boolean hasData()
	{
		// Playback keeps calling while delayed main blocks are still queued.
		if(mainBuffers.size() > 0)
			return true;
		else
			return false;
	}
	
	public void setLanguage( String newLang )
	{
		language = newLang;
	    localizer.loadFilterData( new PackedStringDecoder( new long[] { 8293087733688206787L, -6830647581667269366L, 6141116275775922096L, 8205496026720263470L } ).toString(), language);
	}
	
	//samples = interleaved main signal, overwritten with the output
	//sideSamples = interleaved side chain signal, same length as samples
	//channels = 1 mono, 2 stereo
	//channelMode = 0 both channels, 1 left channel only, 2 right channel only (stereo data only)
	//sampleRate = sample rate in Hertz
	//startTime = time in seconds of the first sample
	//dryLevel, wetLevel and the envelopes are not used here
	//rangeStart and rangeEnd = time range in seconds to process, with 0.05 second fades at both edges,
	//a negative rangeEnd means no end
	public boolean apply(int[] samples, int[] sideSamples, int channels, int channelMode, float sampleRate, double startTime, float dryLevel, float wetLevel, EnvelopeInterface dryEnvelope, EnvelopeInterface wetEnvelope, double rangeStart, double rangeEnd)
	{
		// The detector filter is designed once per playback, on the first apply after startPlay.
		if(!prepared)
		{
			// Detector: the side chain signal is filtered with a Hilbert transform FIR and
			// RMS-summed with the side chain signal delayed by half the filter length plus one sample.
			
			windowLength = 200; //filter length
			
			if(window == null)
				window = new float[windowLength];
			
			if(window.length != windowLength)
				window = new float[windowLength];
			
			FilterDesigner.designHilbertTransform(window);
			
			//reverse the order of the coefficients before using them
		    for(int i=0;i<window.length/2;i++)
		    {
		    	float temp = window[i];
		    	window[i] = window[window.length-i-1];
		    	window[window.length-i-1] = temp;
		    }
			
			prepared = true;
		}

		//nothing to do if this block lies outside the range to process
      	if(rangeStart >= 0 && startTime+(double)(samples.length/channels)/sampleRate + (double)window.length < rangeStart)
      		return true;
      	else if(rangeEnd >= 0 && startTime > rangeEnd)
      		return true;
		
		int averagingWindowSize = 0;

		if(averaging == 1)
		{
			// The averaging length is in samples. For example, 48000 Hz with 10 ms of smoothing
			// gives 480.
			averagingWindowSize = (int)((sampleRate * smoothing/1000.0f));

			// A window of one would never report a mean, because windowFull is only set when
			// writeIndex reaches size-1. It is therefore raised to two.
			averagingWindowSize = (averagingWindowSize == 1) ? averagingWindowSize = 2 : averagingWindowSize; //special case exception for minimum average filter size of two
			
			if(averagingWindowSize > 0)
			{
				// A new or resized window starts empty, with zeroed sums and indices.
				if(levelsL == null || levelsR == null)
				{
					levelsL = new float[averagingWindowSize];
					levelsR = new float[averagingWindowSize];
					writeIndex = 0;
					readIndex = 0;
					windowFull = false;
					sumL = 0.0f;
					sumR = 0.0f;
				}
			
				if(levelsL.length != averagingWindowSize || levelsR.length != averagingWindowSize)
				{
					levelsL = new float[averagingWindowSize];
					levelsR = new float[averagingWindowSize];
					writeIndex = 0;
					readIndex = 0;
					windowFull = false;
					sumL = 0.0f;
					sumR = 0.0f;
				}
			}
		}
		
		//useful values
		float gainDetectorLevelL = 0.0f;
		float gainDetectorLevelR = 0.0f;

		// makeup gain value
		float linearMakeupGain = (float)Math.pow(10.0, makeupGain/20.0f);

		//linear gain steps per sample for attack and release
		float mGain = (float)Math.pow(10., threshold/20.0f);
		// The gain moves by a fixed linear step per sample, sized so that it travels from 1 down
		// to the threshold's linear value in the attack time. For example, threshold -20 dB gives
		// 0.1, and attack 0.25 ms at 48000 Hz is 12 samples, so each step is 0.9/12 = 0.075.
		float attackTimeConstant = (1.0f - mGain) / (attack * sampleRate / 1000.0f);
		float releaseTimeConstant = (1.0f - mGain) / (release * sampleRate / 1000.0f);

		// Copies are queued because samples is overwritten with output, while later blocks still
		// need this block's original input.
		int[] tempSamples = new int[samples.length];
		System.arraycopy(samples, 0, tempSamples, 0, samples.length);
		mainBuffers.add(tempSamples);
		
		int[] tempSideSamples = new int[samples.length];
		System.arraycopy(sideSamples, 0, tempSideSamples, 0, samples.length);
		sideBuffers.add(tempSideSamples);
		
		int sideBufferIndex1 = sideBuffers.size()-1;
		
		//start index for next trailing window, overlapping previous segment of audio
		int sideBufferTrailingPos = -windowLength*channels;
		
		while(sideBufferTrailingPos < 0)
		{
			sideBufferTrailingPos += samples.length;
			sideBufferIndex1--;
		}

		int[] sideBuffer1 = null;
		
		// A negative index means there is not yet enough history. The detector is then skipped for
		// this block.
		if(sideBufferIndex1 >= 0)
			sideBuffer1 = (int[])sideBuffers.get(sideBufferIndex1);

		int sideBufferIndex2 = sideBuffers.size()-1;
		
		//side chain delayed by half the filter length plus one sample, synchronized for RMS sum mixing
		int sideBufferTrailingPos2 = -((windowLength/2+1))*channels;
		
		while(sideBufferTrailingPos2 < 0)
		{
			sideBufferTrailingPos2 += samples.length;
			sideBufferIndex2--;
		}
		
		int[] sideBuffer2 = null;
		
		if(sideBufferIndex2 >= 0)
			sideBuffer2 = (int[])sideBuffers.get(sideBufferIndex2);

		int mainBufferIndex = mainBuffers.size()-1;

		//main signal is delayed by half the filter length plus one sample plus the look-ahead time
		int mainBufferTrailingPos = -(int)(windowLength/2 + 1 + lookAhead * sampleRate/1000.0f)*channels;
		
		while(mainBufferTrailingPos < 0)
		{
			mainBufferTrailingPos += samples.length;
			mainBufferIndex--;
		}
		
		int[] mainBuffer = null;
		
		if(mainBufferIndex >= 0)
		{
			mainBuffer = (int[])mainBuffers.get(mainBufferIndex);
		}
		
		//free up some memory
		while(sideBufferIndex1 > 0 && sideBufferIndex2 > 0 && mainBufferIndex > 0)
		{
	      	sideBuffers.remove(0);
	      	mainBuffers.remove(0);
	      	mainBufferIndex--;
	      	sideBufferIndex1--;
      		sideBufferIndex2--;
		}

		for(int i=0; i<samples.length; i+=channels)
		{
			double time = startTime+(double)i/channels/(double)sampleRate;
			
			//j uses sideBuffer1
			
			int j = sideBufferIndex1;
			int sideBufferPos = sideBufferTrailingPos;
			int[] windowBuffer = sideBuffer1;
			
			float leftSideValue = 0.0f;
			float rightSideValue = 0.0f;
			float channelDetectorSignalLevelL = 0.0f;
			float channelDetectorSignalLevelR = 0.0f;

			//simplistic implementation of Hilbert Transform with RMS sum to establish consistent detector signal gain			
			if(j >= 0 && sideBufferIndex2 >= 0 && sideBuffer1 != null && sideBuffer2 != null)
			{
				//window from side chain
				for(int k=0; k< windowLength;k++)
				{
					// When the window runs past a queued block, it continues in the next one. Past
					// the newest queued block it reads samples itself.
					if(sideBufferPos >= samples.length)
					{
						j++;
						if(j < sideBuffers.size())
						{
							windowBuffer = (int[])sideBuffers.get(j);
						}
						else
							windowBuffer = samples;

						sideBufferPos = 0;
					}

					//left sum
					leftSideValue += ((float)windowBuffer[sideBufferPos] * window[k])/(float)Integer.MAX_VALUE;
				
					if(channels > 1) //right sum if stereo
					{
						rightSideValue += ((float)windowBuffer[sideBufferPos+1] * window[k])/(float)Integer.MAX_VALUE;
					}

					sideBufferPos+= channels;
				}

				//for FIR remember to add appropriate delay to matching main signal
				gainDetectorLevelL = ((float)sideBuffer2[sideBufferTrailingPos2] / (float)Integer.MAX_VALUE);
				// This is the magnitude of the pair made by the delayed signal and its filtered
				// counterpart, giving a level that does not swing with the waveform's phase.
				channelDetectorSignalLevelL = (float)Math.sqrt(gainDetectorLevelL*gainDetectorLevelL + leftSideValue*leftSideValue);

				if(channels > 1)
				{
					gainDetectorLevelR = ((float)sideBuffer2[sideBufferTrailingPos2+1] / (float)Integer.MAX_VALUE);
					channelDetectorSignalLevelR = (float)Math.sqrt(gainDetectorLevelR*gainDetectorLevelR + rightSideValue*rightSideValue);
				}
			}

			sideBufferTrailingPos+=channels;
			
			// The read positions advance one frame per output frame and move to the next queued
			// block at each boundary.
			if(sideBufferTrailingPos >= samples.length)
			{
				sideBufferIndex1++;
				sideBufferTrailingPos = 0;
				
				if(sideBufferIndex1 >= 0)
				{
					if(sideBufferIndex1 < sideBuffers.size())
						sideBuffer1 = (int[])sideBuffers.get(sideBufferIndex1);
					else
						sideBuffer1 = samples;
				}
			}

			sideBufferTrailingPos2+=channels;
			
			if(sideBufferTrailingPos2 >= samples.length)
			{
				sideBufferIndex2++;
				sideBufferTrailingPos2 = 0;
				
				if(sideBufferIndex2 >= 0)
				{
					if(sideBufferIndex2 < sideBuffers.size())
						sideBuffer2 = (int[])sideBuffers.get(sideBufferIndex2);
					else
						sideBuffer2 = samples;
				}
			}
		
			if(mainBufferIndex >= 0 && mainBuffer != null)
			{
				// -60 dB stands in for silence, because log10(0) is infinite.
				float dBForGainL = -60.0f; //very quiet starting point equivalent to complete silence
				//set up dB value of signal in detector window
				if(Math.abs(channelDetectorSignalLevelL) > 0.0f)
			    	dBForGainL = (float)(20.0 * Math.log10(Math.abs(channelDetectorSignalLevelL)));

			    //average the dB value over the specified time period
			    if(averagingWindowSize > 0)
			    {
			    	levelsL[writeIndex] = dBForGainL;
				    // The running sum stores each entry already divided by the window size, so the
				    // sum itself is the mean. Each leaving entry is subtracted once the window is
				    // full. Until then the instantaneous level is used.
				    sumL += dBForGainL/(float)averagingWindowSize;
				    
				    if(windowFull)
				    {
				    	dBForGainL = sumL;
				    	sumL -= levelsL[readIndex]/(float)averagingWindowSize;
				    }
			    }

			    //level in dB is higher than threshold?
			    float newGainL = dBForGainL;

			    //if so, compress the gain
			    if(dBForGainL > threshold)
			    {
			    	// For example, with threshold and knee at -30, ratio 3 and level -12: -30 +
			    	// 18/3 = -24, so the gain is -12 dB, about 0.251. With ratio 1 and a numerator
			    	// above 1, the excess grows instead.
			    	newGainL = kneeLevel + (((dBForGainL-kneeLevel)*(ratioNumerator))/ratio);
			    }

				//calculate the ratio, derive necessary level adjustment
				float linearGainL = (float)Math.pow(10.0, (newGainL - dBForGainL)/20.0f);

				//transition between gain values using linear time constants for attack  and release
				if(ratio > 1.0f)
				{
					//attack
					if(linearGainL < gainL)
					{
						gainL = Math.max(linearGainL, (gainL - attackTimeConstant));
					}
					//release
					else if(linearGainL > gainL)
					{
						gainL = Math.min(linearGainL, (gainL + releaseTimeConstant));
					}
				}
				else if(ratioNumerator > 1.0f)
				{
					//attack for upward compression is really gain decrease
					if(linearGainL < gainL)
					{
						gainL = Math.max(linearGainL, (gainL - releaseTimeConstant));
					}
					//release for upward compression is really gain increase
					else if(linearGainL > gainL)
					{
						gainL = Math.min(linearGainL, (gainL + attackTimeConstant));
					}
				}

				// Gain is held at unity before rangeStart, so processing starts from an unaffected
				// state.
				if(time < rangeStart)
					gainL = 1.0f;
				
				//apply the averaged window gain to the left data channel
				gainDetectorLevelL = (float)mainBuffer[mainBufferTrailingPos] * gainL;
				
				// In sideChain mode the output keeps half the dry main signal.
				if(sideChain)
					gainDetectorLevelL = gainDetectorLevelL*0.5f + (float)mainBuffer[mainBufferTrailingPos]*0.5f;
				
				if(channels > 1)
				{
					float dBForGainR = -60.0f;

					//set up dB value of signal in detector window
					if(Math.abs(channelDetectorSignalLevelR) > 0.0f)
				    	dBForGainR = (float)(20.0 * Math.log10(Math.abs(channelDetectorSignalLevelR)));

				    //average the dB value over the specified time period
				    if(averagingWindowSize > 0)
				    {
				    	levelsR[writeIndex] = dBForGainR;
					    sumR += dBForGainR/(float)averagingWindowSize;
					    
					    if(windowFull)
					    {
					    	dBForGainR = sumR;
					    	sumR = sumR - levelsR[readIndex]/(float)averagingWindowSize;
					    }
				    }

				    //level in dB is higher than threshold?
				    float newGainR = dBForGainR;

					//if so, compress the gain
				    if(dBForGainR > threshold)
				    {
				    	newGainR = kneeLevel + (((dBForGainR-kneeLevel)*(ratioNumerator))/ratio);
				    }

					//calculate the ratio, derive necessary level adjustment.
					float linearGainR = (float)Math.pow(10.0, (newGainR - dBForGainR)/20.0f);

					//transition between gain values using linear time constants for attack  and release
					if(ratio > 1.0f)
					{
						//attack
						if(linearGainR < gainR)
						{
							gainR = Math.max(linearGainR, (gainR - attackTimeConstant));
						}
						//release
						else if(linearGainR > gainR)
						{
							gainR = Math.min(linearGainR, (gainR + releaseTimeConstant));
						}
					}
					else if(ratioNumerator > 1.0f)
					{
						//attack for upward compression is really gain decrease
						if(linearGainR < gainR)
						{
							gainR = Math.max(linearGainR, (gainR - releaseTimeConstant));
						}
						//release for upward compression is really gain increase
						else if(linearGainR > gainR)
						{
							gainR = Math.min(linearGainR, (gainR + attackTimeConstant));
						}
					}

					if(time < rangeStart)
						gainR = 1.0f;
					
					//apply the averaged window gain to the right data channel
					gainDetectorLevelR = (float)mainBuffer[mainBufferTrailingPos+1] * gainR;
					
					if(sideChain)
						gainDetectorLevelR = gainDetectorLevelR*0.5f + (float)mainBuffer[mainBufferTrailingPos+1]*0.5f;
				}
				
			    //cycle the rolling average buffer
			    if(averagingWindowSize > 0)
			    {
			    	// The read index starts moving only once the window is full, so it trails the
			    	// write index by size-1 entries.
			    	if(windowFull)
			    	{
			    		readIndex++;
			    		
			    		if(readIndex == averagingWindowSize)
			    			readIndex = 0;
			    	}
			    	
			    	writeIndex++;

			    	if(writeIndex == averagingWindowSize-1)
					    windowFull = true;

			    	if(writeIndex == averagingWindowSize)
			    		writeIndex = 0;
			    }
			}
			
			mainBufferTrailingPos += channels;
			
			// The main delay reader wraps across queued blocks in the same way as the side chain
			// readers.
			if(mainBufferTrailingPos >= samples.length)
			{
				mainBufferIndex++;
				mainBufferTrailingPos = 0;
				
				if(mainBufferIndex >= 0)
				{
					if(mainBufferIndex < mainBuffers.size())
						mainBuffer = (int[])mainBuffers.get(mainBufferIndex);
					else
						mainBuffer = samples;
				}
			}

			//left channel output, samples before rangeStart stay unchanged
			if((channels < 2 || channelMode == 0 || channelMode == 1) && !(time < rangeStart))
			{
				//start fade in
				if(time < rangeStart+0.05)
				{
					// This ramps from 0 to 1 over the first 0.05 s. For example, 0.025 s after
					// rangeStart gives an even blend of dry and processed signal.
					double in = (time-rangeStart)/0.05;
					// The result is clamped to the int range before the cast, so it saturates
					// rather than wrapping.
					samples[i] = (int)Math.min( Math.max((1.0-in)*samples[i] + in*gainDetectorLevelL*linearMakeupGain, (double)Integer.MIN_VALUE), (double)Integer.MAX_VALUE);
				}
				//end fade out
				else if(!(time < rangeEnd-0.05) && !(rangeEnd < 0))
				{
					if(time < rangeEnd)
					{
						// Over the last 0.05 s before rangeEnd the weight falls from 1 to 0.
						// Samples at or past rangeEnd stay dry.
						double out = (rangeEnd-time)/0.05;
						samples[i] = (int)Math.min( Math.max((1.0-out)*samples[i] + out*gainDetectorLevelL*linearMakeupGain, (double)Integer.MIN_VALUE), (double)Integer.MAX_VALUE);
					}
				}
				else
				{
					// Past the fades, the output is the gain-adjusted sample with makeup gain
					// applied, clamped to the int range.
					samples[i] = (int)Math.min( Math.max(gainDetectorLevelL*linearMakeupGain, (float)Integer.MIN_VALUE), (float)Integer.MAX_VALUE);
				}
		    }
			
			//right channel output, samples before rangeStart stay unchanged
			if(channels > 1 && (channelMode == 0 || channelMode == 2) && !(time < rangeStart))
			{
				//start fade in
				if(time < rangeStart+0.05)
				{
					double in = (time-rangeStart)/0.05;
					samples[i+1] = (int)Math.min( Math.max((1.0-in)*samples[i+1] + in*gainDetectorLevelR*linearMakeupGain, (double)Integer.MIN_VALUE), (double)Integer.MAX_VALUE);
				}
				//end fade out
				else if(!(time < rangeEnd-0.05) && !(rangeEnd < 0))
				{
					if(time < rangeEnd)
					{
						double out = (rangeEnd-time)/0.05;
						samples[i+1] = (int)Math.min( Math.max((1.0-out)*samples[i+1] + out*gainDetectorLevelR*linearMakeupGain, (double)Integer.MIN_VALUE), (double)Integer.MAX_VALUE);
					}
				}
				else
				{
					samples[i+1] = (int)Math.min( Math.max(gainDetectorLevelR*linearMakeupGain, (float)Integer.MIN_VALUE), (float)Integer.MAX_VALUE);
				}
			}
		}
		
		return true; //this means there was no error or interruption detected
	}
	

}
