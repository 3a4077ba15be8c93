/*
 * Runs a three-band dynamics processor on interleaved int audio, in place, and handles its
 * parameter editing, undo bookkeeping and persistence. Setters that record undo raise the event
 * while the fields still hold the previous value, then write the new value and copy it into a
 * parallel saved array. apply() builds the filters on first use, splits each block into three
 * bands with either FIR kernels or cascaded recursive sections, and queues the band blocks. It
 * measures each band's level from earlier queued data, maps it through a piecewise-linear
 * threshold curve, slews a per-band gain and writes the summed bands back. startPlay() clears the
 * queues and marks the filters for rebuilding, so crossover changes reach the audio only from then
 * on.
 */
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
 * Per-band arrays of length three are indexed by band: 0 is the band from kernelLow or the first
 * recursive cascade, 1 the middle one and 2 the one from kernelHigh. writeObject writes none of
 * the transient fields. The constructor and prepare() rebuild them instead.
 */
public class Compressor extends Undo implements EffectInterface{

	
	//crossover filter kernels
	private transient int filterLength;
	/**
	 * apply() convolves these three FIR kernels of filterLength taps with the input to form bands
	 * 0, 1 and 2 when neither mono nor midSide is set. prepare() sizes them to the sample rate and
	 * fills them.
	 */
	private transient float[] kernelLow;
	private transient float[] kernelMid;
	private transient float[] kernelHigh;
	
	//filter crossover frequency
	float lowFrequency;
	/**
	 * Both edges are in Hz. prepare() reads them to build the kernels and the recursive
	 * coefficients, and prepare() runs only after startPlay() or construction, so a changed edge
	 * is heard from the next playback start.
	 */
	float highFrequency;
	
	//Hilbert transform used by the level detector
	private transient int impulseLength;
	/**
	 * prepare() stores this detector kernel reversed, so apply() can walk it forward from the
	 * oldest sample of its window.
	 */
	private transient float[] impulseResponse;
	
	
	transient boolean prepared;			//has prepare() been called?
	
	/**
	 * apply() takes the recursive-section path when this is set and mono is not, and otherwise
	 * takes the FIR kernel path.
	 */
	boolean midSide=false;				//split the bands with the recursive filters instead of the kernels?
	/**
	 * When set, each band's output becomes half the gain-scaled sample plus half the unscaled
	 * sample, both multiplied by the input level.
	 */
	boolean dualMode=false;
	/**
	 * While set, band setters and point edits write the same value into all three bands, and point
	 * edits shift every band at the same index.
	 */
	boolean linked;						//are the 3 bands linked?
	/**
	 * In apply(), mono copies the input into band 0 unsplit and runs the gain stage for band 0
	 * only. setMono(true) also turns linked on.
	 */
	boolean mono;						//process a single full range band?
	
	//limits for ranges of values
	private static final float THRESHOLD_MIN=-50.0f;
	/**
	 * Setters reject values outside these closed ranges with a console message and leave the field
	 * unchanged. setRatio and setListenMode are the exceptions: they print the message and then
	 * clamp, so the call still takes effect.
	 */
	private static final float THRESHOLD_MAX=0.0f;
	
	private static final float RATIO_MIN=1.0f;
	private static final float RATIO_MAX=10.0f;
	
	/**
	 * apply() turns attack and release in ms into a per-sample step. With 0 ms and a
	 * second-to-last threshold below 0 dB, the float division gives positive infinity, so the gain
	 * reaches its target on the next sample.
	 */
	private static final float ATTACK_MIN=0.0f;
	private static final float ATTACK_MAX=200.0f;
	
	private static final float RELEASE_MIN=0.0f;
	private static final float RELEASE_MAX=2000.0f;
	
	/**
	 * Gains are in dB. apply() converts them with 10^(dB/20), so the ±20 dB limits give linear
	 * factors from 0.1 to 10.
	 */
	private static final float INPUT_MIN=-20.0f;
	private static final float INPUT_MAX=20.0f;
	
	private static final float OUTPUT_MIN=-20.0f;
	private static final float OUTPUT_MAX=20.0f;
	
	private static final float MIX_MIN=0.0f;
	private static final float MIX_MAX=1.0f;
	
	/**
	 * Look-ahead in ms adds to each band's output delay on top of the detector delay. At 44100 Hz
	 * the 10 ms limit is 441 frames.
	 */
	private static final float LOOK_AHEAD_MIN=0.0f;
	private static final float LOOK_AHEAD_MAX=10.0f;
	
	/**
	 * apply() converts the window to samples only for bands in listen mode 1. For example, 10 ms
	 * at 44100 Hz gives a 441-entry running mean of dB levels.
	 */
	private static final float RMS_WINDOW_MIN=0.0f;
	private static final float RMS_WINDOW_MAX=100.0f;
	
	private static final float LOW_FREQUENCY_MIN=300.0f;
	private static final float LOW_FREQUENCY_MAX=6000.0f;
	
	private static final float HIGH_FREQUENCY_MIN=500.0f;
	private static final float HIGH_FREQUENCY_MAX=10000.0f;
	
	/**
	 * Each band can hold up to this many curve points. pointCount[band] says how many leading
	 * entries of the point arrays are live, and those entries are kept ascending by threshold.
	 */
	private static final int MAX_POINTS=20;
	private int pointCount[]=new int[3];	//how many threshold points in each band?
	
	//values for threshold points
	private float [][]thresholds=new float[3][MAX_POINTS];
	/**
	 * Each point's slope factor is ratioDen/ratioNum. apply() scales the span of input level that
	 * ends at point k by ratioDen[k]/ratioNum[k], so num 4 and den 1 turns a 10 dB rise into 2.5
	 * dB.
	 */
	private float [][]ratioNum=new float[3][MAX_POINTS];
	private float [][]ratioDen=new float[3][MAX_POINTS];
	/**
	 * Every insert, remove and move shifts these flags together with the threshold and ratio
	 * arrays, so index k always refers to the same point in all four.
	 */
	private boolean[][]pointEnabled=new boolean[3][MAX_POINTS];
	
	//values for each band
	private float []attackMs=new float[3];
	private float []releaseMs=new float[3];

	private float []inputGain=new float[3];
	private float []outputGain=new float[3];
	private float []mix=new float[3];
	
	private float []lookaheadMs=new float[3];
	
	/**
	 * Holds 0 or 1 per band. apply() recomputes holdLength only for bands in mode 1, and
	 * setListenMode zeroes it for mode 0, so only mode 1 averages the level over rmsWindowMs
	 * before the curve.
	 */
	private int    []listenMode=new int[3];
	private float  []rmsWindowMs=new float[3];
	
	/**
	 * Recursive coefficients are indexed [band][section][tap]. Bands 0 and 2 use three taps per
	 * second-order section, and band 1 uses all five per fourth-order section. Tap 0 of the
	 * feedback set is 1 and is not multiplied in.
	 */
	private transient double [][][]feedForwardCoefs;
	private transient double [][][]feedBackCoefs;
	/**
	 * Hold past inputs and outputs of each section, with the highest used slot newest, for the
	 * first interleaved value of a frame. The Side arrays hold the same history for the value at
	 * i+1.
	 */
	private transient double [][][]inputHistory;
	private transient double [][][]outputHistory;
	private transient double [][][]inputHistorySide;
	private transient double [][][]outputHistorySide;
	
	/**
	 * Stays false per band and section until enough frames have passed after prepare(). An
	 * unprimed section outputs 0 but still updates its history.
	 */
	private transient boolean [][]filterPrimed;
	
	
	private static final int LISTEN_COMPRESSOR_OUTPUT=0;
	private static final int LISTEN_FILTER_OUTPUT=1;
	
	//processing state
	private transient float []gainStateA;
	/**
	 * Smoothed linear gain per band for the first interleaved value (A) and the second (B).
	 * apply() slews them toward the curve's target, and startPlay() resets them to unity.
	 */
	private transient float []gainStateB;
	/**
	 * Per-band scratch used twice in each frame: first for the normalised sample at the detector
	 * centre, then for the band's output sample before summing.
	 */
	private transient float []gainOutA;
	private transient float []gainOutB;
	/**
	 * Holds the per-band detector kernel output, which is then replaced by the envelope magnitude
	 * passed to the level stage.
	 */
	private transient float []convolvedA;
	private transient float []convolvedB;
	/**
	 * Linear factors from inputGain and outputGain, recomputed at the start of every apply().
	 */
	private transient float []inputLevel;
	private transient float []outputLevel;
	/**
	 * Circular buffers of recent dB levels per band, sized to the longest window of any band.
	 * holdLength[band] sets how many slots that band actually cycles through.
	 */
	private transient float [][]holdDbA;
	private transient float [][]holdDbB;

	/**
	 * The A and B paths of a band share these cursors, so both values' levels enter and leave
	 * their buffers in step; the cursors move once per frame after both paths.
	 */
	private transient int []holdWriteIdx;
	private transient int []holdReadIdx;
	private transient boolean []holdFull;
	/**
	 * Running sums of level/holdLength, which equal the window mean once the window is full.
	 */
	private transient float []holdSumA;
	private transient float []holdSumB;
	private transient int []holdLength;
	/**
	 * Per-sample linear gain steps, recomputed for each band at the start of every apply() from
	 * the current attack, release and curve.
	 */
	private transient float []attackCoef;
	private transient float []releaseCoef;
	
	//vectors for holding buffered audio data
	private transient Vector inputFrames;
	/**
	 * bufferedA holds band 0, bufferedB band 1 and bufferedSide band 2. Each entry is one float[]
	 * per block, with the same interleaving and length as the input block.
	 */
	private transient Vector bufferedA;		//hold data that has been filtered
	private transient Vector bufferedB;		//hold data that has been filtered
	private transient Vector bufferedSide;	//hold data that has been filtered
	
	/**
	 * Per-band delayed output position: readIdx picks the queued block and lookaheadOffset the
	 * interleaved offset inside it.
	 */
	private transient int []readIdx;
	private transient int []lookaheadOffset;

	//variables for undo
	private transient float [][]savedThresholds;
	/**
	 * Saved copies hold the last committed values. Setters compare against them to detect a real
	 * change and put them back while the undo event fires, and every path that commits a change
	 * copies the live values here afterwards.
	 */
	private transient float [][]savedRatioNum;
	private transient float [][]savedRatioDen;
	private transient float []savedAttackMs;
	private transient float []savedReleaseMs;
	private transient float []savedInputGain;
	private transient float []savedOutputGain;
	private transient float []savedMix;
	private transient float []savedLookaheadMs;
	private transient float []savedRmsWindowMs;
	private transient float savedLowFrequency;
	private transient float savedHighFrequency;
	
	//variables for translating undo messages
	private transient String language;
	/**
	 * Its lookupValue supplies the text of each undo event. It is loaded with a decoded string and
	 * the current language, and setLanguage reloads it the same way.
	 */
	transient FilterDesigner translator;
	
	/**
	 * Builds a default state in which each band has two points, at -50 and 0 dB, both 1:1. Such a
	 * curve maps every level to itself, and apply() then never moves the gain from unity. Every
	 * editable value is then copied into the saved arrays, so the first setter call compares
	 * against these defaults.
	 */
	public Compressor(){
		
		int channel;
		int point;
		
		for (channel=0;channel<3;channel++){
		
			pointCount[channel]=2;
			
			ratioNum[channel][0]=1.0f;
			ratioNum[channel][1]=1.0f;
			
			ratioDen[channel][0]=1.0f;
			ratioDen[channel][1]=1.0f;
			
			thresholds[channel][0]=-50.0f;
			thresholds[channel][1]=0.0f;
			
			pointEnabled[channel][0]=false;		//disable leftmost point
			pointEnabled[channel][1]=true;
			
			attackMs[channel]=50.0f;
			releaseMs[channel]=50.0f;
			outputGain[channel]=0.0f;
			inputGain[channel]=0.0f;
			mix[channel]=0.5f;
			lookaheadMs[channel]=0.0f;
			listenMode[channel]=LISTEN_COMPRESSOR_OUTPUT;
			rmsWindowMs[channel]=0.0f;
		}
		
		//set up filter kernel state
		filterLength=0;
		kernelLow=null;
		kernelMid=null;
		kernelHigh=null;
		impulseLength=0;
		impulseResponse=null;
		
		prepared=false;
		linked=false;
		mono=false;
		gainStateA=new float[3];
		gainStateB=new float[3];
		gainOutA=new float[3];
		gainOutB=new float[3];
		convolvedA=new float[3];
		convolvedB=new float[3];
		inputLevel=new float[3];
		outputLevel=new float[3];
		holdDbA=null;
		holdDbB=null;
		holdWriteIdx=new int[3];
		holdReadIdx=new int[3];
		holdFull=new boolean[3];
		holdSumA=new float[3];
		holdSumB=new float[3];
		holdLength=new int[3];
		attackCoef=new float[3];
		releaseCoef=new float[3];
		readIdx=new int[3];
		lookaheadOffset=new int[3];
		
		// A gain state of 1.0 is unity, the value the slew starts from and that startPlay()
		// restores.
		for (channel=0;channel<3;channel++){
			gainStateA[channel]=1.0f;
			gainStateB[channel]=1.0f;
			gainOutA[channel]=0.0f;
			gainOutB[channel]=0.0f;
			convolvedA[channel]=0.0f;
			convolvedB[channel]=0.0f;
			inputLevel[channel]=1.0f;
			outputLevel[channel]=1.0f;
			holdWriteIdx[channel]=0;
			holdReadIdx[channel]=0;
			holdFull[channel]=false;
			holdSumA[channel]=0.0f;
			holdSumB[channel]=0.0f;
			holdLength[channel]=0;
			readIdx[channel]=0;
			lookaheadOffset[channel]=0;
		}
		
		//set up crossover filter frequency
		lowFrequency=300.0f;
		highFrequency=1500.0f;
		
		//set up filter coefficients
		feedForwardCoefs=new double[3][3][5];
		// Arrays are sized for the widest layout: five taps and four history slots serve band 1's
		// fourth-order sections, while bands 0 and 2 use the first three taps and two slots.
		feedBackCoefs=new double[3][3][5];
		inputHistory=new double[3][3][4];
		outputHistory=new double[3][3][4];
		inputHistorySide=new double[3][3][4];
		outputHistorySide=new double[3][3][4];
		filterPrimed=new boolean[3][3];
		
		for (channel=0;channel<3;channel++){
			for (point=0;point<3;point++){
				filterPrimed[channel][point]=false;
			}
		}
		
		//set up data handling
		inputFrames=new Vector(0);
		bufferedA=new Vector(0);
		bufferedB=new Vector(0);
		bufferedSide=new Vector(0);
		
		//variables for undo
		savedThresholds=new float[3][MAX_POINTS];
		// Allocates the saved arrays and fills them from the defaults above, so undo comparisons
		// start from the constructed state.
		savedRatioNum=new float[3][MAX_POINTS];
		savedRatioDen=new float[3][MAX_POINTS];
		savedAttackMs=new float[3];
		savedReleaseMs=new float[3];
		savedInputGain=new float[3];
		savedOutputGain=new float[3];
		savedMix=new float[3];
		savedLookaheadMs=new float[3];
		savedRmsWindowMs=new float[3];
		
		for (channel=0;channel<3;channel++){
			
			for (point=0;point<MAX_POINTS;point++){
				savedThresholds[channel][point]=thresholds[channel][point];
				savedRatioNum[channel][point]=ratioNum[channel][point];
				savedRatioDen[channel][point]=ratioDen[channel][point];
			}
			savedAttackMs[channel]=attackMs[channel];
			savedReleaseMs[channel]=releaseMs[channel];
			savedInputGain[channel]=inputGain[channel];
			savedOutputGain[channel]=outputGain[channel];
			savedMix[channel]=mix[channel];
			savedLookaheadMs[channel]=lookaheadMs[channel];
			savedRmsWindowMs[channel]=rmsWindowMs[channel];
		}
		
		savedLowFrequency=lowFrequency;
		savedHighFrequency=highFrequency;
		
		//set up translator
		language=new PackedStringDecoder(new long[]{-6481627138822383546L,-4387448050672060813L}).toString();
		// Both the language and the translator data come from decoded strings.
		translator=new FilterDesigner();
		translator.loadFilterData(new PackedStringDecoder(new long[]{-5644816204135273361L,266859295100365476L,-5733337212210525118L}).toString(),language);
	}
	
	/**
	 * Fires the undo event only when the flag actually changes, and does so before assigning, so
	 * the event sees the previous setting. No recordUndo switch exists here.
	 */
	public final void setMidSide(boolean midSide){
	
		if (this.midSide != midSide)
			fireUndoEvent(new UndoEvent(this,translator.lookupValue(new PackedStringDecoder(new long[]{-3527515053683827389L,2007328228551218896L,8500193024639153480L,
					1346182793288467765L}).toString())));
		
		this.midSide=midSide;
	}
	
	/**
	 * Follows the same rule as setMidSide: the event fires on a real change only, before the new
	 * flag is stored.
	 */
	public final void setDualMode(boolean dualMode){
	
		if (this.dualMode != dualMode)
			fireUndoEvent(new UndoEvent(this,translator.lookupValue(new PackedStringDecoder(new long[]{-2425106876045269387L,-3211245312808770163L,5150684065666853830L,
					3095911636898553844L}).toString())));
		
		this.dualMode=dualMode;
	}
	
	/**
	 * Returns 0 with a console message for a band outside 0–2, so a caller looping up to the count
	 * does nothing.
	 */
	public final int getPointCount(int channel){

		if ((channel < 0) || (channel >= 3)){
			System.out.println(new PackedStringDecoder(new long[]{-7454151689635428542L,1178659151293798076L,2634613487779040915L,
					2516810296428033201L,8251336664570877465L,4181199094557611025L,8592372579564437126L}).toString());
			return(0);
		}

		return(pointCount[channel]);
	}
	
	/**
	 * Valid points run from 0 to pointCount-1. Any other band or point index yields 0.0 with a
	 * message rather than an exception.
	 */
	public final float getThreshold(int channel,int point){
	
		if ((channel < 0) || (channel >= 3)){
			System.out.println(new PackedStringDecoder(new long[]{-1512220991041045346L,-4312871732821138704L,846781545670913489L,
					-2902994214510924077L,5754539860202555653L,-3620066023048717376L,-4158600230504946660L}).toString());
			return(0.0f);
		}
		if ((point < 0) || (point >= pointCount[channel])){
			System.out.println(new PackedStringDecoder(new long[]{6450106313570387747L,3099303977796097628L,1800514761792480777L,
					-420428373257592466L,-1479310388759748597L,-4053845144491028725L,8958936475057446303L,
					-5121821421460333062L}).toString());
			return(0.0f);
		}
		
		return(thresholds[channel][point]);
	}
	
	/**
	 * Moves a point to a new threshold by removing and reinserting it, so the arrays stay sorted
	 * and the point may change index. With recordUndo and a value that differs from the saved one,
	 * the point is first reset to its saved threshold, the undo event fires, the point's new index
	 * is found and only then is it moved. Out-of-range values are rejected, so the clamps below
	 * leave accepted values unchanged.
	 */
	public final void setThreshold(float threshold,int channel,int point,boolean recordUndo){

	int i;
	int adjust=0;
	boolean oldEnabled;
	
	if ((channel < 0) || (channel >= 3)){
		System.out.println(new PackedStringDecoder(new long[]{-3732923284271171126L,-3388380096653346241L,1179303133786539561L,
				2437193982350010260L,4064615089905401318L,3415820123193856911L,-5510130578341310648L}).toString());
		return;
	}
	
	if ((point < 0) || (point >= pointCount[channel])){
		System.out.println(new PackedStringDecoder(new long[]{-7952178177434520158L,3769436041196488307L,-8728915756220987139L,
				8294457329258114523L,-408554531077672972L,7723245898252191685L,6195658468413877136L,
				1727869080856885953L}).toString());
		return;
	}
	
	if ((threshold < THRESHOLD_MIN) || (threshold > THRESHOLD_MAX)){
		System.out.println(new PackedStringDecoder(new long[]{4245739579004627351L,1930159675303818828L,-3452587960624297385L,
				-6225158654674674612L,-1423976337065234650L,7242671868788220558L,9210360730563768116L,
				999921445414170641L}).toString());
		return;
	}
	
	threshold=Math.min(THRESHOLD_MAX,threshold);
	threshold=Math.max(THRESHOLD_MIN,threshold);
	
	// An equal value returns here, avoiding an undo event and a remove/insert pair that would
	// leave the arrays as they were.
	if (threshold==thresholds[channel][point])return;	//no change

	// Ratio and enabled flag are read before removal, because removal shifts the later points down
	// into this index.
	float num=ratioNum[channel][point];
	float den=ratioDen[channel][point];
	oldEnabled=pointEnabled[channel][point];
	
	//put the saved value in place so the undo records it
	if ((threshold != savedThresholds[channel][point]) && recordUndo){
	
		// Linked bands get the same remove and insert so their layout stays identical. The inner
		// calls pass recordUndo false so they fire no events of their own.
		if (linked)
			removePoint(channel,point,true,false);
		else
			removePoint(channel,point,false,false);
		
		if (linked)
			insertPoint(savedThresholds[channel][point], num,den,oldEnabled,channel,true,false);
		else
			insertPoint(savedThresholds[channel][point], num,den,oldEnabled,channel,false,false);
		
		fireUndoEvent(new UndoEvent(this,translator.lookupValue(new PackedStringDecoder(new long[]{-7148877435677852073L,-804401751970727800L,
				-6693287818041627023L,7947266956228571114L,7342349198403469313L}).toString())));
		
		//find new location
		for (i=0;i<pointCount[channel];i++){
			// Finds where the saved threshold now sits. For [-50,-20,0] with the point back at
			// -20, -20 is not below -50 or -20 but is below 0 at index 2, so point becomes 2-1 =
			// 1.
			if (savedThresholds[channel][point] < thresholds[channel][i])
				break;
		}
		point=i-1;
		// Records that an undo event fired, so the saved thresholds are refreshed afterwards.
		// Without recordUndo the saved copy keeps its older value.
		adjust=1;
	}
	
	//change value
	if (linked)
		removePoint(channel,point,true,false);
	else
		removePoint(channel,point,false,false);
	
	if (linked)
		insertPoint(threshold, num,den,oldEnabled,channel,true,false);
	else
		insertPoint(threshold, num,den,oldEnabled,channel,false,false);

	// The whole saved row is refreshed, not just one point, because reinsertion may have shifted
	// other indices. When linked, every band's row is refreshed.
	if (adjust != 0){
		for (i=0;i<MAX_POINTS;i++)
			savedThresholds[channel][i]=thresholds[channel][i];
		
		if (linked){
			for (int k=0;k<3;k++)
				for (i=0;i<MAX_POINTS;i++)
					savedThresholds[k][i]=thresholds[k][i];
		}
	}
	}
	
	public final float getRatioNum(int channel,int point){

	if ((channel < 0) || (channel >= 3)){
		System.out.println(new PackedStringDecoder(new long[]{-457123870829577L,1533442736557094804L,6382593932786812123L,
				-4863310462233120715L,5011792819092449399L,-4711834122401932066L,-7836620147821684855L}).toString());
		return(0.0f);
	}
	
	if ((point < 0) || (point >= pointCount[channel])){
		System.out.println(new PackedStringDecoder(new long[]{5812225994525536845L,-2599103851930880634L,3928383379359000438L,
				100953730291447098L,2886548108261247763L,-4545563748660944852L,-3641954787166448055L,
				-5398961634104862197L}).toString());
		return(0.0f);
	}
	
	return(ratioNum[channel][point]);
	}
	
	public final float getRatioDen(int channel,int point){

	if ((channel < 0) || (channel >= 3)){
		System.out.println(new PackedStringDecoder(new long[]{-15250488950421803L,-8263334967959137128L,6486406720805759576L,
				8520371241267928404L,-7122398115256573362L,-1383768867071570573L,-5857545379021974148L,
				279701144871761763L}).toString());
		return(0.0f);
	}
	
	if ((point < 0) || (point >= pointCount[channel])){
		System.out.println(new PackedStringDecoder(new long[]{2382030613300074488L,-2670902945255582576L,-8832485732203915559L,
				-5605647589869393254L,-7235674218115311911L,-8968268677286578024L,4606416673817813507L,
				6554023734419678909L}).toString());
		return(0.0f);
	}
	
	return(ratioDen[channel][point]);
	}
	
	/**
	 * Out-of-range num or den only prints a message and is then clamped to 1–10, so the call still
	 * changes the ratio. The point keeps its index, because thresholds are untouched and no
	 * reordering is needed.
	 */
	public final void setRatio(float num, float den,int channel,int point,boolean recordUndo){

	int k;
	
	if ((channel < 0) || (channel >= 3)){
		System.out.println(new PackedStringDecoder(new long[]{-5242382060825732711L,6561488460236819769L,-4506750142049092425L,
				826695753093146816L,2186802700421692768L,-6263424972723942317L,4026006587488146976L}).toString());
		return;
	}

	if ((point < 0) || (point >= pointCount[channel])){
		System.out.println(new PackedStringDecoder(new long[]{7991711428286247138L,-3534454054266980486L,4777600185544468675L,
				8251655506244618009L,-4298455574835293744L,-3639290069841826668L,-2847525240682562211L,
				6274113662756508268L}).toString());
		return;
	}
	
	if ((num < RATIO_MIN) || (num > RATIO_MAX)){
		System.out.println(new PackedStringDecoder(new long[]{7875611512693174782L,-5052199503761662877L,1447999755526015583L,
				-4465321014529111855L,-8570807697376603132L,4753698869857217741L,-2335982520333047692L,
				4997167961864694802L}).toString());
	}
	
	if ((den < RATIO_MIN) || (den > RATIO_MAX)){
		System.out.println(new PackedStringDecoder(new long[]{4681131799354277107L,-1526364262911136188L,-9013301059184700218L,
				2590066869248063279L,-8757917984890398009L,-3238024659961080184L,-2872957923116158624L,
				-6007102476268137108L,-6760356422027158706L}).toString());
	}
	
	num=Math.max(RATIO_MIN,num);
	num=Math.min(RATIO_MAX,num);

	den=Math.max(RATIO_MIN,den);
	den=Math.min(RATIO_MAX,den);
	
	
	// When the new ratio differs from the saved one, the fields are set back to their saved values
	// so the undo event fires while they still hold the previous ratio. The lines below then write
	// the new one.
	if ((savedRatioNum[channel][point]!=num) || (savedRatioDen[channel][point]!=den)){
		if (recordUndo){
			ratioNum[channel][point]=savedRatioNum[channel][point];
			ratioDen[channel][point]=savedRatioDen[channel][point];
			
			if (linked)
				for (k=0;k<3;k++){
					ratioNum[k][point]=savedRatioNum[k][point];
					ratioDen[k][point]=savedRatioDen[k][point];
				}
			
			fireUndoEvent(new UndoEvent(this,translator.lookupValue(new PackedStringDecoder(new long[]{3325313091479561023L,-3010170521167184968L,
					-1166486704313844381L,33756515722569546L}).toString())));
		}
	}
	
	// When linked, the same index is written in all three bands. This matches the point layout
	// that setLinked copied across.
	ratioNum[channel][point]=num;
	ratioDen[channel][point]=den;
	if (linked)
		for (k=0;k<3;k++){
			ratioNum[k][point]=num;
			ratioDen[k][point]=den;
		}
	
	// Saved copies are refreshed only with recordUndo. Consequently, after several unrecorded
	// calls, a final recorded call still differs from the last recorded ratio and fires its event.
	if (recordUndo){
		savedRatioNum[channel][point]=ratioNum[channel][point];
		savedRatioDen[channel][point]=ratioDen[channel][point];
		
		if (linked)
			for (k=0;k<3;k++){
				savedRatioNum[k][point]=ratioNum[k][point];
				savedRatioDen[k][point]=ratioDen[k][point];
			}
	}
	}
	
	/**
	 * Changes the flag without any undo event. When linked, every band receives the flag at the
	 * same index.
	 */
	public final void setPointEnabled(boolean enable,int channel,int point){

	//enable or disable the point in the graph

	if ((channel < 0) || (channel >= 3)){
		System.out.println(new PackedStringDecoder(new long[]{-5547481553073965311L,-4733434475446278212L,1789715263249436839L,
				-6118741458761024686L,-6511852763327886658L,8789196878441670992L,-1125768700111719087L}).toString());
		return;
	}

	if ((point < 0) || (point >= pointCount[channel])){
		System.out.println(new PackedStringDecoder(new long[]{-6402256977559821976L,-5914648742853411652L,5563139866294865975L,
				-8544163883488490960L,-2016906462989063576L,7176625852916991875L,-7285436411935847550L}).toString());
		return;
	}

	pointEnabled[channel][point]=enable;
	if (linked){
		for (int i=0;i<3;i++)
			pointEnabled[i][point]=enable;
	}
	}

	public final boolean getPointEnabled(int channel,int point){

	if ((channel < 0) || (channel >= 3)){
		System.out.println(new PackedStringDecoder(new long[]{939959502709699256L,6530099939280720653L,-1227753191695565664L,
				62069654222661494L,-4540870706429967363L,-1885017324487259654L,-3872215260018380642L}).toString());
		return(false);
	}
	
	if ((point < 0) || (point >= pointCount[channel])){
		System.out.println(new PackedStringDecoder(new long[]{-7301633591350607039L,-8928328920916888571L,9129611277671582866L,
				-8417889023785896165L,-2759404298995008527L,-8624486551540546455L,5800700368726101028L}).toString());
		return(false);
	}
	
	return(pointEnabled[channel][point]);
	}
	
	/**
	 * Like the other single-band getters, returns 0.0 with a console message for a band outside
	 * 0–2.
	 */
	public final float getAttackMs(int channel){

	if ((channel < 0) || (channel >= 3)){
		System.out.println(new PackedStringDecoder(new long[]{-325782819194510118L,-7412212117893126165L,1415407108615834099L,
				-1369078234087932520L,-1546469424864205281L,-1311229680769261862L,-2024036623867310744L}).toString());
		return(0.0f);
	}
	
	return(attackMs[channel]);
	}
	
	/**
	 * Writes the new attack first. If it differs from the saved value and recordUndo is set, it
	 * puts the saved values back, fires the undo event, writes the new value again and stores it
	 * as saved. A run of unrecorded calls ended by one recorded call therefore fires a single
	 * event that sees the value from before the run.
	 */
	public final void setAttackMs(float attack,int channel,boolean recordUndo){

	int k;
	if ((channel < 0) || (channel >= 3)){
		System.out.println(new PackedStringDecoder(new long[]{-8105480999950966984L,-5385917514305978533L,-5332112266114264255L,
				3287942488427283184L,5802721253235480352L,8177232011047423243L,-677014795569855367L}).toString());
		return;
	}
	
	if ((attack < ATTACK_MIN) || (attack > ATTACK_MAX)){
		System.out.println(new PackedStringDecoder(new long[]{7126652604174804872L,-196111727913418569L,-1981843059358858744L,
				-8227328910523045909L,6700547947427521385L,-1871014025521837904L,-6074645597852257760L}).toString());
		return;
	}
	
	attack=Math.min(ATTACK_MAX,attack);
	attack=Math.max(ATTACK_MIN,attack);
	
	attackMs[channel]=attack;
	
	if (linked)
		for (k=0;k<3;k++)
			attackMs[k]=attack;
	
	if ((savedAttackMs[channel]!=attack) & recordUndo){
		
		attackMs[channel]=savedAttackMs[channel];
		// When linked, each band is restored to its own saved attack, which can differ between
		// bands if they were edited while unlinked.
		if (linked)
			for (k=0;k<3;k++)
				attackMs[k]=savedAttackMs[k];
		fireUndoEvent(new UndoEvent(this,translator.lookupValue(new PackedStringDecoder(new long[]{4566984578189771938L,6771543205471603581L,
				5777845617417030554L,2972158404539840255L}).toString())));
		attackMs[channel]=attack;
		if (linked)
			for (k=0;k<3;k++)
				attackMs[k]=attack;
		savedAttackMs[channel]=attackMs[channel];
		if (linked)
			for (k=0;k<3;k++)
				savedAttackMs[k]=attackMs[k];
	}
	}
	
	public final float getReleaseMs(int channel){

	if ((channel < 0) || (channel >= 3)){
		System.out.println(new PackedStringDecoder(new long[]{4830513411288111091L,-3168093582403226541L,-3537781495381702121L,
				2898071340660100063L,8390070461434541976L,5428125320190857079L,566191784179895388L}).toString());
		return(0.0f);
	}
	
	return(releaseMs[channel]);
	}
	
	/**
	 * Uses the same set, restore, fire, reapply and save order as setAttackMs, applied to
	 * releaseMs and savedReleaseMs.
	 */
	public final void setReleaseMs(float release,int channel,boolean recordUndo){

	int k;
	
	if ((channel < 0) || (channel >= 3)){
		System.out.println(new PackedStringDecoder(new long[]{5935946931085272295L,4429413487339263653L,1234063969130696474L,
				-7830474579947330754L,3226646135642896743L,-6544926076897661415L,-2924525060884485999L}).toString());
		return;
	}
	
	if ((release < RELEASE_MIN) || (release > RELEASE_MAX)){
		System.out.println(new PackedStringDecoder(new long[]{388428133481570608L,566833227708499664L,-5631084173566050417L,
				8006559398425514975L,-2158783338503757488L,-4628080349113912294L,-2107244746399449436L,
				1317346439934324469L}).toString());
		return;
	}
	
	release=Math.min(RELEASE_MAX,release);
	release=Math.max(RELEASE_MIN,release);
	
	releaseMs[channel]=release;
	
	if (linked)
		for (k=0;k<3;k++)
			releaseMs[k]=release;
	
	if ((savedReleaseMs[channel]!=release) & recordUndo){
		
		releaseMs[channel]=savedReleaseMs[channel];
		if (linked)
			for (k=0;k<3;k++)
				releaseMs[k]=savedReleaseMs[k];
		
		fireUndoEvent(new UndoEvent(this,translator.lookupValue(new PackedStringDecoder(new long[]{2349091353621858260L,-981839663086845344L,
				7588735555675230792L,-4375764470125461369L}).toString())));
		releaseMs[channel]=release;
		if (linked)
			for (k=0;k<3;k++)
				releaseMs[k]=release;
		savedReleaseMs[channel]=releaseMs[channel];
		if (linked)
			for (k=0;k<3;k++)
				savedReleaseMs[k]=releaseMs[k];
	}
	}
	
	public final float getInputGain(int channel){

	if ((channel < 0) || (channel >= 3)){
		System.out.println(new PackedStringDecoder(new long[]{504534365846082265L,-5224355937235832866L,-2788926136418132110L,
				-6948851194925381347L,8214564762775017641L,4858553108692411948L,-7143751937628185230L,
				-834412832219981440L}).toString());
		return(0.0f);
	}
	
	return(inputGain[channel]);
	}
	
	/**
	 * Uses the same undo order as setAttackMs. apply() reconverts the gain at every block, so a
	 * change is heard from the next block.
	 */
	public final void setInputGain(float input,int channel,boolean recordUndo){

	int k;
	
	if ((channel < 0) || (channel >= 3)){
		System.out.println(new PackedStringDecoder(new long[]{-8246946479380292763L,-1896610438482873719L,9191253431164301784L,
				1968349746757302568L,-7641336653281347855L,265164313404190938L,1644472900396856006L,
				-8819246892229150535L}).toString());
		return;
	}
	
	if ((input < INPUT_MIN) || (input > INPUT_MAX)){
		System.out.println(new PackedStringDecoder(new long[]{-2159558069186146805L,-7371701230132707889L,7607394635421831589L,
				-5077523621606163836L,-1828398422865797020L,7757367007282394823L,2489177514279026021L}).toString());
		return;
	}
	
	input=Math.min(INPUT_MAX,input);
	input=Math.max(INPUT_MIN,input);
	
	inputGain[channel]=input;
	
	if (linked)
		for (k=0;k<3;k++)
			inputGain[k]=input;
	
	if ((savedInputGain[channel]!=input) & recordUndo){
		
		inputGain[channel]=savedInputGain[channel];
		if (linked)
			for (k=0;k<3;k++)
				inputGain[k]=savedInputGain[k];
		
		fireUndoEvent(new UndoEvent(this,translator.lookupValue(new PackedStringDecoder(new long[]{1368903065448823101L,-352614662071762810L,
				7397598562196126363L,5324003280588968726L,-6703750727450064022L}).toString())));
		inputGain[channel]=input;
		if (linked)
			for (k=0;k<3;k++)
				inputGain[k]=input;
		savedInputGain[channel]=inputGain[channel];
		if (linked)
			for (k=0;k<3;k++)
				savedInputGain[k]=inputGain[k];
	}
	}
	
	public final float getOutputGain(int channel){

	if ((channel < 0) || (channel >= 3)){
		System.out.println(new PackedStringDecoder(new long[]{-1781593614362567947L,-1567665386641841249L,2046205526625746949L,
				-7209578670116437841L,268684718671235982L,-6551735351008019135L,8114326013909287552L,
				-4847531228928328452L}).toString());
		return(0.0f);
	}
	
	return(outputGain[channel]);
	}
	
	/**
	 * Uses the same undo order as setAttackMs. apply() multiplies each band by its output level
	 * just before the bands are summed.
	 */
	public final void setOutputGain(float output,int channel,boolean recordUndo){

	int k;
	
	if ((channel < 0) || (channel >= 3)){
		System.out.println(new PackedStringDecoder(new long[]{6189937493860397089L,7026059921477548234L,-3280044982121812745L,
				-1310473088306165647L,-8186620501821405203L,-6430784072183519211L,364289229374712826L,
				-7623613033101649748L}).toString());
		return;
	}
	
	if ((output < OUTPUT_MIN) || (output > OUTPUT_MAX)){
		System.out.println(new PackedStringDecoder(new long[]{7069370485898628365L,-8732653156792248670L,2561311403501173594L,
				-7069262883106590865L,6155604271430668028L,4933099355293645419L,1575583329404330849L,
				7882138406452165555L}).toString());
		return;
	}
	
	output=Math.min(OUTPUT_MAX,output);
	output=Math.max(OUTPUT_MIN,output);
	
	outputGain[channel]=output;
	
	if (linked)
		for (k=0;k<3;k++)
			outputGain[k]=output;
	
	if ((savedOutputGain[channel]!=output) & recordUndo){
		
		outputGain[channel]=savedOutputGain[channel];
		if (linked)
			for (k=0;k<3;k++)
				outputGain[k]=savedOutputGain[k];
		
		fireUndoEvent(new UndoEvent(this,translator.lookupValue(new PackedStringDecoder(new long[]{7986405866021111757L,4556322000759351450L,
				-9166888839136494891L,4850321638835263187L,-8202462545798100572L}).toString())));
		outputGain[channel]=output;
		if (linked)
			for (k=0;k<3;k++)
				outputGain[k]=output;
		savedOutputGain[channel]=outputGain[channel];
		if (linked)
			for (k=0;k<3;k++)
				savedOutputGain[k]=outputGain[k];
	}
	}
	
	public final float getMix(int channel){

	if ((channel < 0) || (channel >= 3)){
		System.out.println(new PackedStringDecoder(new long[]{-9121402498419504372L,-798818922562699989L,-7519287459238122777L,
				4826299834010329243L,-3701305116874648110L,-4402380895510590716L,2390239048965192928L}).toString());
		return(0.0f);
	}
	
	return(mix[channel]);
	}
	
	/**
	 * Uses the same set, restore, fire, reapply and save order as setAttackMs, on the mix values.
	 */
	public final void setMix(float mix,int channel,boolean recordUndo){

	int k;
	
	if ((channel < 0) || (channel >= 3)){
		System.out.println(new PackedStringDecoder(new long[]{5212535043015647325L,8809369769963864543L,-2627705932298997278L,
				2038259036812921404L,-8979586180982998662L,-7501283692079857784L,-7159982656524247494L}).toString());
		return;
	}
	
	if ((mix < MIX_MIN) || (mix > MIX_MAX)){
		System.out.println(new PackedStringDecoder(new long[]{-1051128871248366532L,-8717295326628351769L,-7292409156509919313L,
				2614486437576427456L,-6597494564637815017L,8324585894558235248L,-3588051472791141073L}).toString());
		return;
	}
	
	mix=Math.min(MIX_MAX,mix);
	mix=Math.max(MIX_MIN,mix);
	
	this.mix[channel]=mix;
	
	if (linked)
		for (k=0;k<3;k++)
			this.mix[k]=mix;
	
	if ((savedMix[channel]!=mix) & recordUndo){
		
		this.mix[channel]=savedMix[channel];
		if (linked)
			for (k=0;k<3;k++)
				this.mix[k]=savedMix[k];
		
		fireUndoEvent(new UndoEvent(this,translator.lookupValue(new PackedStringDecoder(new long[]{-331169962870432336L,5101574967505106454L,
				3195416625082821744L,2183593925906567276L}).toString())));
		this.mix[channel]=mix;
		if (linked)
			for (k=0;k<3;k++)
				this.mix[k]=mix;
		savedMix[channel]=this.mix[channel];
		if (linked)
			for (k=0;k<3;k++)
				savedMix[k]=this.mix[k];
	}
	}
	
	public final float getLookaheadMs(int channel){

	if ((channel < 0) || (channel >= 3)){
		System.out.println(new PackedStringDecoder(new long[]{-2298131674485255850L,-6453295211105814509L,-5895218183108392874L,
				8536089208582365414L,-6870555926770129997L,-6971960941036989331L,6177841925540309382L}).toString());
		return(0.0f);
	}
	
	return(lookaheadMs[channel]);
	}
	
	/**
	 * Uses the same undo order as setAttackMs. apply() recomputes every band's read offset from
	 * this value at each block, so a change moves the output delay at the next block boundary.
	 */
	public final void setLookaheadMs(float lookahead,int channel,boolean recordUndo){

	int k;
	
	if ((channel < 0) || (channel >= 3)){
		System.out.println(new PackedStringDecoder(new long[]{3504015353137989267L,1712171413376399939L,6084951149200314779L,
				7288215618892224379L,2005906778641092683L,-6172369808340560254L,7911140088917634048L}).toString());
		return;
	}
	
	if ((lookahead < LOOK_AHEAD_MIN) || (lookahead > LOOK_AHEAD_MAX)){
		System.out.println(new PackedStringDecoder(new long[]{-6052178994732990058L,7271142756879731753L,8306269644114204446L,
				4703624194892157330L,1517051734498614530L,2004975315716013909L,-7909870772953603635L,
				4988730064472661081L}).toString());
		return;
	}
	
	lookahead=Math.min(LOOK_AHEAD_MAX,lookahead);
	lookahead=Math.max(LOOK_AHEAD_MIN,lookahead);
	
	lookaheadMs[channel]=lookahead;
	
	if (linked)
		for (k=0;k<3;k++)
			lookaheadMs[k]=lookahead;
	
	if ((savedLookaheadMs[channel]!=lookahead) & recordUndo){
		
		lookaheadMs[channel]=savedLookaheadMs[channel];
		if (linked)
			for (k=0;k<3;k++)
				lookaheadMs[k]=savedLookaheadMs[k];
		
		fireUndoEvent(new UndoEvent(this,translator.lookupValue(new PackedStringDecoder(new long[]{-9219482807394876633L,6723548866668474527L,
				-5427542388087995182L,637935932701436700L,4511976759296691547L}).toString())));
		lookaheadMs[channel]=lookahead;
		if (linked)
			for (k=0;k<3;k++)
				lookaheadMs[k]=lookahead;
		savedLookaheadMs[channel]=lookaheadMs[channel];
		if (linked)
			for (k=0;k<3;k++)
				savedLookaheadMs[k]=lookaheadMs[k];
	}
	}
	
	public final int getListenMode(int channel){

	if ((channel < 0) || (channel >= 3)){
		System.out.println(new PackedStringDecoder(new long[]{6583793144014067963L,1395314277869652312L,8611586976219485667L,
				218211713623556184L,3714545586476126564L,9186184245615396546L,1503270548616659023L}).toString());
		return(LISTEN_COMPRESSOR_OUTPUT);
	}
	
	return(listenMode[channel]);
	}
	
	/**
	 * A mode other than 0 or 1 prints a message and is clamped, so 5 becomes 1 and -3 becomes 0.
	 * The undo event compares the clamped mode with the live field rather than a saved copy, and
	 * fires before anything changes.
	 */
	public final void setListenMode(int mode,int channel,boolean recordUndo){

	int clampedMode;
	
	if ((channel < 0) || (channel >= 3)){
		System.out.println(new PackedStringDecoder(new long[]{134587678608284459L,-3988261593584147242L,8798996833686536801L,
				3962626751155339842L,374951272682583406L,1996530041166919226L,-7003010853220053308L}).toString());
		return;
	}
	
	if ((mode != 0) && (mode != 1)){
		System.out.println(new PackedStringDecoder(new long[]{-8425675881421302445L,-6688735302465026614L,-8705035174629192742L,
				6308222734254812982L,935067650002215745L,1460151908615840437L,-1633298599581622956L}).toString());
	}
	
	clampedMode=Math.max(0,Math.min(1,mode));
	
	if ((clampedMode != listenMode[channel]) && recordUndo)
		fireUndoEvent(new UndoEvent(this,translator.lookupValue(new PackedStringDecoder(new long[]{-3057109615092142110L,7236921767076437348L,
				7375582275322539370L,7927651783172284329L}).toString())));
	
	listenMode[channel]=clampedMode;
	// Zeroing holdLength stops the averaging window for this band at once, because apply()
	// recomputes the length only for bands in mode 1.
	if (listenMode[channel]==LISTEN_COMPRESSOR_OUTPUT)
		holdLength[channel]=0;				//invalidate
	
	if (linked)
		for (int l=0;l<3;l++){
			listenMode[l]=clampedMode;
			if (listenMode[l]==LISTEN_COMPRESSOR_OUTPUT)
				holdLength[l]=0;
		}
	}
	
	public final float getRmsWindowMs(int channel){

	if ((channel < 0) || (channel >= 3)){
		System.out.println(new PackedStringDecoder(new long[]{-1563663807720307334L,-6594131371957867080L,-4296757803355644761L,
				-4417756549437844204L,-9156657252944586963L,2475529073350214244L,-2711022466133662748L}).toString());
		return(0.0f);
	}
	
	return(rmsWindowMs[channel]);
	}
	
	/**
	 * Uses the same undo order as setAttackMs. apply() converts the window to samples at every
	 * block, and a changed length makes it rebuild the level buffers.
	 */
	public final void setRmsWindowMs(float rmsWindow,int channel,boolean recordUndo){

	int k;
	
	if ((channel < 0) || (channel >= 3)){
		System.out.println(new PackedStringDecoder(new long[]{5541379243240126513L,-5581229939384406388L,701779694631168410L,
				-3068692496655189220L,6830208051073587940L,-6221767560729839512L,-5707691771162864899L}).toString());
		return;
	}
	
	if ((rmsWindow < RMS_WINDOW_MIN) || (rmsWindow > RMS_WINDOW_MAX)){
		System.out.println(new PackedStringDecoder(new long[]{-8084681900174406941L,4019442966304417766L,274679551128031444L,
				-6967657869216723120L,6281529666433556043L,8939439087439601543L,-8582052649514154420L,
				-150327389701327149L}).toString());
		return;
	}
	
	rmsWindow=Math.min(RMS_WINDOW_MAX,rmsWindow);
	rmsWindow=Math.max(RMS_WINDOW_MIN,rmsWindow);
	
	rmsWindowMs[channel]=rmsWindow;
	
	if (linked)
		for (k=0;k<3;k++)
			rmsWindowMs[k]=rmsWindow;
	
	if ((savedRmsWindowMs[channel]!=rmsWindow)&recordUndo){
		
		rmsWindowMs[channel]=savedRmsWindowMs[channel];
		if (linked)
			for (k=0;k<3;k++)
				rmsWindowMs[k]=savedRmsWindowMs[k];
		
		fireUndoEvent(new UndoEvent(this,translator.lookupValue(new PackedStringDecoder(new long[]{-3483540430344727346L,1651869215846020433L,
				7792125198493712442L,2083600668198042097L,6619661134059063417L}).toString())));
		rmsWindowMs[channel]=rmsWindow;
		if (linked)
			for (k=0;k<3;k++)
				rmsWindowMs[k]=rmsWindow;
		savedRmsWindowMs[channel]=rmsWindowMs[channel];
		if (linked)
			for (k=0;k<3;k++)
				savedRmsWindowMs[k]=rmsWindowMs[k];
	}
	}
	
	/**
	 * Stores the low crossover edge with the same undo order as the other setters. The filters
	 * built from it are rebuilt only when prepare() next runs.
	 */
	public final void setLowFrequency(float freq,boolean recordUndo){

	if ((freq<LOW_FREQUENCY_MIN)||(freq>LOW_FREQUENCY_MAX)){
		System.out.println(new PackedStringDecoder(new long[]{-7551879346203735703L,-6748229538863272888L,-8998503611154740368L,
				-5960187041287195832L,5568011200836621154L,6695542562553820428L,-7854543501834898869L,
				2818477674877914511L}).toString());
		return;
	}
	
	freq=Math.max(LOW_FREQUENCY_MIN,freq);
	freq=Math.min(LOW_FREQUENCY_MAX,freq);
	
	lowFrequency=freq;
	
	if ((savedLowFrequency!=freq)&recordUndo){
		
		lowFrequency=savedLowFrequency;
		fireUndoEvent(new UndoEvent(this,translator.lookupValue(new PackedStringDecoder(new long[]{-7871401364050741328L,-8553542071196337448L,
				266577191712902888L,-3383619452815581687L}).toString())));
		lowFrequency=freq;
		savedLowFrequency=lowFrequency;
	}
	}
	
	/**
	 * Works like setLowFrequency for the upper edge, and fires an event with the same text.
	 */
	public final void setHighFrequency(float freq,boolean recordUndo){

	if ((freq<HIGH_FREQUENCY_MIN)||(freq>HIGH_FREQUENCY_MAX)){
		System.out.println(new PackedStringDecoder(new long[]{5087486676386992018L,9219669282936339626L,-3458236977876377199L,
				4481730103460591634L,2646817205007003345L,-2847208295217272652L,-4673024827487662197L,
				6703108835068517113L}).toString());
		return;
	}
	
	freq=Math.max(HIGH_FREQUENCY_MIN,freq);
	freq=Math.min(HIGH_FREQUENCY_MAX,freq);
	
	highFrequency=freq;
	
	if ((savedHighFrequency!=freq)&recordUndo){
		
		highFrequency=savedHighFrequency;
		fireUndoEvent(new UndoEvent(this,translator.lookupValue(new PackedStringDecoder(new long[]{-7871401364050741328L,-8553542071196337448L,
				266577191712902888L,-3383619452815581687L}).toString())));
		highFrequency=freq;
		savedHighFrequency=highFrequency;
	}
	}
	
	/**
	 * Inserts a point in threshold order for one band, and at the same index in the other bands
	 * when applyLinked is set while linked. With recordUndo, the event fires before the change,
	 * and afterwards all saved point arrays plus attack, release and output gain are refreshed for
	 * every band.
	 */
	public final void insertPoint(float threshold,float num,float den,boolean enabled,int channel,boolean applyLinked,boolean recordUndo){

	int point;
	int i,k;
	
	if (pointCount[channel] >= MAX_POINTS){
		System.out.println(new PackedStringDecoder(new long[]{4721726897598333224L,-6768660881612432400L,1191332233889495767L,
				-3139020805347942417L,-1073613007321504830L,5090646957828242883L,-1202371978758671898L,
				-8434420428446730844L,6485203410990591977L}).toString());
		return;
	}
	
	if ((channel < 0) || (channel >= 3)){
		System.out.println(new PackedStringDecoder(new long[]{-3818918957305772758L,740947647030260292L,261595612880062038L,
				-3278413858667922525L,5718968795011890495L,-4316009510187866254L,1937507997128818845L}).toString());
		return;
	}
	
	//find the insert position
	for (point=0;point<pointCount[channel];point++){
		if (threshold < thresholds[channel][point])
			break;
	}
	
	// Index 0 means the threshold lies below the first point. Such a threshold is refused with a
	// message and no event, so the first point always stays first.
	if (point==0){
		System.out.println(new PackedStringDecoder(new long[]{-1686447039680438949L,-9055264876409927425L,7291398063796529928L,
				-7245617593347452445L,5926381503084211113L,-459275598391548794L,226332855121879780L,
				-3511415517244927415L,7320167059369788905L,4901909979072886424L}).toString());
		return;
	}
	
	// A threshold not below any existing point is placed just before the last point. With
	// [-50,-20,0], inserting -30 gives [-50,-30,-20,0], and inserting 5 runs to index 3, is moved
	// to 2, and gives [-50,-20,5,0].
	if (point==pointCount[channel])
		point--;
	
	if (recordUndo)
		fireUndoEvent(new UndoEvent(this,translator.lookupValue(new PackedStringDecoder(new long[]{7345024678189226947L,-3034080580977843673L,
				4426360581329990202L,-5655300468854494246L,8326425217166369778L}).toString())));
	
	// The count is raised first so the shift loop starts at the new last slot and moves every
	// entry from point onward up by one.
	pointCount[channel]++;
	for (i=pointCount[channel]-1;i>point;i--){
		thresholds[channel][i]=thresholds[channel][i-1];
		ratioNum[channel][i]=ratioNum[channel][i-1];
		ratioDen[channel][i]=ratioDen[channel][i-1];
		pointEnabled[channel][i]=pointEnabled[channel][i-1];
	}
	thresholds[channel][point]=threshold;
	ratioNum[channel][point]=num;
	ratioDen[channel][point]=den;
	pointEnabled[channel][point]=enabled;
	
	// Other bands are shifted at the same index, which gives the same result as this band only
	// while they share its layout, as setLinked makes them.
	if (linked && applyLinked){
		for (k=0;k<3;k++){
			if (k != channel){
				pointCount[k]++;
				for (i=pointCount[k]-1;i>point;i--){
					thresholds[k][i]=thresholds[k][i-1];
					ratioNum[k][i]=ratioNum[k][i-1];
					ratioDen[k][i]=ratioDen[k][i-1];
					pointEnabled[k][i]=pointEnabled[k][i-1];
				}
				thresholds[k][point]=threshold;
				ratioNum[k][point]=num;
				ratioDen[k][point]=den;
				pointEnabled[k][point]=enabled;
			}
		}
	}
	
	// After a recorded insert, the saved copies of every band take the new layout, so later setter
	// comparisons use the shifted indices.
	if (recordUndo){
		for (k=0;k<3;k++){
			for (i=0;i<MAX_POINTS;i++){
				savedThresholds[k][i]=thresholds[k][i];
				savedRatioNum[k][i]=ratioNum[k][i];
				savedRatioDen[k][i]=ratioDen[k][i];
			}
			savedAttackMs[k]=attackMs[k];
			savedReleaseMs[k]=releaseMs[k];
			savedOutputGain[k]=outputGain[k];
		}
	}
	}
	
	/**
	 * Removes a point by shifting later entries down one and lowering the count; with recordUndo
	 * the event fires before the change. No check here keeps two points, but readObject replaces
	 * any band read with fewer than two by a default curve.
	 */
	public final void removePoint(int channel,int point,boolean applyLinked,boolean recordUndo){

	int i,k;
	
	if ((channel < 0) || (channel >= 3)){
		System.out.println(new PackedStringDecoder(new long[]{6988174583712685322L,711714701379740900L,232170921235578387L,
				4578903918922396429L,3408174579538533094L,-7324939067174093786L,-4842350954627341852L}).toString());
		return;
	}
	
	if ((point < 0) || (point >= pointCount[channel])){
		System.out.println(new PackedStringDecoder(new long[]{2347933387273472637L,4149241921762994015L,-4224773547145378791L,
				3645163663804157740L,-2783888074484010483L,-1688613259729643491L,159009060565840558L}).toString());
		return;
	}
	
	if (recordUndo)
		fireUndoEvent(new UndoEvent(this,translator.lookupValue(new PackedStringDecoder(new long[]{-4760381037999123918L,5980927830119075566L,
				8257766605922524862L,-1255673474318296482L,-232524452244328670L}).toString())));
	
	for (i=point;i<pointCount[channel]-1;i++){
		thresholds[channel][i]=thresholds[channel][i+1];
		ratioNum[channel][i]=ratioNum[channel][i+1];
		ratioDen[channel][i]=ratioDen[channel][i+1];
		pointEnabled[channel][i]=pointEnabled[channel][i+1];
	}
	// The count drops after the shift, so the last live slot keeps a stale copy that the count now
	// hides.
	pointCount[channel]--;
	
	if (linked && applyLinked){
		for (k=0;k<3;k++){
			if (k != channel){
				for (i=point;i<pointCount[k]-1;i++){
					thresholds[k][i]=thresholds[k][i+1];
					ratioNum[k][i]=ratioNum[k][i+1];
					ratioDen[k][i]=ratioDen[k][i+1];
					pointEnabled[k][i]=pointEnabled[k][i+1];
				}
				pointCount[k]--;
			}
		}
	}
	
	if (recordUndo){
		for (k=0;k<3;k++){
			for (i=0;i<MAX_POINTS;i++){
				savedThresholds[k][i]=thresholds[k][i];
				savedRatioNum[k][i]=ratioNum[k][i];
				savedRatioDen[k][i]=ratioDen[k][i];
			}
			savedAttackMs[k]=attackMs[k];
			savedReleaseMs[k]=releaseMs[k];
			savedOutputGain[k]=outputGain[k];
		}
	}
	}
	
	/**
	 * Takes a point out and reinserts it at the given threshold with num and den, marking it
	 * enabled. It fires an undo event before changing anything and refreshes the saved arrays for
	 * every band at the end.
	 */
	public final void movePoint(float threshold,float num,float den,boolean enabled,int channel,int point,boolean applyLinked,boolean recordUndo){

	int i,k,index;
	
	if ((channel < 0) || (channel >= 3)){
		System.out.println(new PackedStringDecoder(new long[]{-3284159338557318761L,2713114673053137311L,1635420375431815541L,
				8801799540213006037L,-6855075264052810925L,2619706112321321516L,6486047135152008160L}).toString());
		return;
	}
	
	if ((point < 0) || (point >= pointCount[channel])){
		System.out.println(new PackedStringDecoder(new long[]{22804172385576162L,7087445018858536284L,355535819969755920L,
				-1883748465505116698L,-2540275014059173659L,-2740893680453998631L,2779301249301842963L,
				-3455674633618142468L}).toString());
		return;
	}
	
	fireUndoEvent(new UndoEvent(this,translator.lookupValue(new PackedStringDecoder(new long[]{4224523219115600432L,1059996094034766248L,
			3462568920696733135L,135146108546604179L,5866770890005713371L}).toString())));
	
	//take the point out
	for (i=point;i<pointCount[channel]-1;i++){
		thresholds[channel][i]=thresholds[channel][i+1];
		if (i < pointCount[channel]-1){
			ratioNum[channel][i]=ratioNum[channel][i+1];
			ratioDen[channel][i]=ratioDen[channel][i+1];
		}
		pointEnabled[channel][i]=pointEnabled[channel][i+1];
	}
	pointCount[channel]--;
	
	if (linked && applyLinked){
		for (k=0;k<3;k++){
			if (k != channel){
				for (i=point;i<pointCount[k]-1;i++){
					thresholds[k][i]=thresholds[k][i+1];
					if (i < pointCount[k]-1){
						ratioNum[k][i]=ratioNum[k][i+1];
						ratioDen[k][i]=ratioDen[k][i+1];
					}
					pointEnabled[k][i]=pointEnabled[k][i+1];
				}
				pointCount[k]--;
			}
		}
	}
	
	//put it back at the new threshold
	for (index=0;index<pointCount[channel];index++){
		if (threshold < thresholds[channel][index])
			break;
	}
	
	if (index==0){
		System.out.println(new PackedStringDecoder(new long[]{1424215880314532372L,-6227897573730252362L,-3512699318352573399L,
				-739302620051118777L,-3578219469654473296L,-6606214607302988524L,7753246082522485123L,
				5756540137734426605L,-8088662474737055098L,8717139645511458246L}).toString());
		return;
	}
	
	// The new index is found as in insertPoint. A threshold not below any point moves back one
	// slot only when it is negative, so a 0 dB threshold can become the new last point.
	if ((index==pointCount[channel]) && (threshold < 0.0f))
		index--;
	
	pointCount[channel]++;
	for (i=pointCount[channel]-1;i>index;i--){
		thresholds[channel][i]=thresholds[channel][i-1];
		ratioNum[channel][i]=ratioNum[channel][i-1];
		ratioDen[channel][i]=ratioDen[channel][i-1];
		pointEnabled[channel][i]=pointEnabled[channel][i-1];
	}
	thresholds[channel][index]=threshold;
	ratioNum[channel][index]=num;
	ratioDen[channel][index]=den;
	pointEnabled[channel][index]=true;
	
	if (linked && applyLinked){
		for (k=0;k<3;k++){
			if (k != channel){
				pointCount[k]++;
				for (i=pointCount[k]-1;i>index;i--){
					thresholds[k][i]=thresholds[k][i-1];
					ratioNum[k][i]=ratioNum[k][i-1];
					ratioDen[k][i]=ratioDen[k][i-1];
					pointEnabled[k][i]=pointEnabled[k][i-1];
				}
				thresholds[k][index]=threshold;
				ratioNum[k][index]=num;
				ratioDen[k][index]=den;
				pointEnabled[k][index]=true;
			}
		}
	}
	
	// Every band's saved arrays take the result, making the moved layout the baseline for later
	// setter comparisons.
	for (k=0;k<3;k++){
		for (i=0;i<MAX_POINTS;i++){
			savedThresholds[k][i]=thresholds[k][i];
			savedRatioNum[k][i]=ratioNum[k][i];
			savedRatioDen[k][i]=ratioDen[k][i];
		}
		savedAttackMs[k]=attackMs[k];
		savedReleaseMs[k]=releaseMs[k];
		savedOutputGain[k]=outputGain[k];
	}
	}
	
	/**
	 * Turning linking on copies the source band's curve and per-band settings into the other two
	 * bands. Turning it off only clears the flag. On a recorded change, the event fires before the
	 * copy, and the copied values become the saved ones.
	 */
	public final void setLinked(boolean linked,int channel,boolean recordUndo){

	boolean changed=false;
	int source;
	int i,k;
	
	if ((this.linked != linked) && recordUndo){
		fireUndoEvent(new UndoEvent(this,translator.lookupValue(new PackedStringDecoder(new long[]{-3660057482108624468L,-6648802269592838354L,
				5925924780474361073L,2829195307553204171L,-6930121570447428234L}).toString())));
		changed=true;
	}
	
	this.linked=linked;
	
	if (this.linked){
		if ((channel < 0) || (channel >= 3)){
			System.out.println(new PackedStringDecoder(new long[]{-8281071962523703834L,-150878466942228852L,-8959582772323736440L,
					3013002919904886102L,3081877514297673925L,1443338524687846566L,8362608877202126290L,
					-2084709178344895331L}).toString());
		}
		
		source=Math.max(0,Math.min(channel,3));
		
		//copy the source band into the other bands
		for (k=0;k<3;k++){
			if (k != source){
				for (i=0;i<MAX_POINTS;i++){
					thresholds[k][i]=thresholds[source][i];
					ratioNum[k][i]=ratioNum[source][i];
					ratioDen[k][i]=ratioDen[source][i];
					pointEnabled[k][i]=pointEnabled[source][i];
				}
				pointCount[k]=pointCount[source];
				attackMs[k]=attackMs[source];
				releaseMs[k]=releaseMs[source];
				outputGain[k]=outputGain[source];
				mix[k]=mix[source];
				lookaheadMs[k]=lookaheadMs[source];
				listenMode[k]=listenMode[source];
				rmsWindowMs[k]=rmsWindowMs[source];
				
				if (changed){
					for (i=0;i<MAX_POINTS;i++){
						savedThresholds[k][i]=thresholds[k][i];
						savedRatioNum[k][i]=ratioNum[k][i];
						savedRatioDen[k][i]=ratioDen[k][i];
					}
					savedAttackMs[k]=attackMs[k];
					savedReleaseMs[k]=releaseMs[k];
					savedOutputGain[k]=outputGain[k];
					savedMix[k]=mix[k];
					savedLookaheadMs[k]=lookaheadMs[k];
					savedRmsWindowMs[k]=rmsWindowMs[k];
				}
			}
		}
	}
	}
	
	/**
	 * Works like setLinked, but also forces linked on. The undo event fires on any change of the
	 * flag whatever recordUndo is, and copied values become saved ones whenever the flag changed.
	 * Turning mono off leaves linked set.
	 */
	public final void setMono(boolean mono,int channel,boolean recordUndo){

	boolean changed=false;
	int source;
	int i,k;
	
	if (this.mono != mono){
		fireUndoEvent(new UndoEvent(this,translator.lookupValue(new PackedStringDecoder(new long[]{7698075386285943301L,-7117823913234070598L,
				-7173345607050940268L,5098980766552682383L}).toString())));
		changed=true;
	}
	
	this.mono=mono;
	
	if (this.mono){
		linked=true;
		if ((channel < 0) || (channel >= 3)){
			System.out.println(new PackedStringDecoder(new long[]{2100784956696333945L,-3514744404844008018L,-3532432237117813363L,
					-8523706022357011717L,-8070173369710800275L,6331921612448668013L,-3714893015256633450L,
					-6261280480858802347L}).toString());
		}
		
		source=Math.max(0,Math.min(channel,3));
		
		//copy the source band into the other bands
		for (k=0;k<3;k++){
			if (k != source){
				for (i=0;i<MAX_POINTS;i++){
					thresholds[k][i]=thresholds[source][i];
					ratioNum[k][i]=ratioNum[source][i];
					ratioDen[k][i]=ratioDen[source][i];
					pointEnabled[k][i]=pointEnabled[source][i];
				}
				pointCount[k]=pointCount[source];
				attackMs[k]=attackMs[source];
				releaseMs[k]=releaseMs[source];
				outputGain[k]=outputGain[source];
				mix[k]=mix[source];
				lookaheadMs[k]=lookaheadMs[source];
				listenMode[k]=listenMode[source];
				rmsWindowMs[k]=rmsWindowMs[source];
				
				if (changed){
					for (i=0;i<MAX_POINTS;i++){
						savedThresholds[k][i]=thresholds[k][i];
						savedRatioNum[k][i]=ratioNum[k][i];
						savedRatioDen[k][i]=ratioDen[k][i];
					}
					savedAttackMs[k]=attackMs[k];
					savedReleaseMs[k]=releaseMs[k];
					savedOutputGain[k]=outputGain[k];
					savedMix[k]=mix[k];
					savedLookaheadMs[k]=lookaheadMs[k];
					savedRmsWindowMs[k]=rmsWindowMs[k];
				}
			}
		}
	}
	}

	/**
	 * Both capability queries return false.
	 */
	public boolean allowsDryWetMix(){
	
		return(false);
	}
	
	public boolean allowsSideChaining(){
	
		return(false);
	}
	
	/**
	 * Writes a version number and four flags, then for each band all twenty slots of every point
	 * array, the count and the band settings, then both frequencies. readObject must read in
	 * exactly this order. Returns false with a message if the writer throws, possibly after part
	 * of the data was already written.
	 */
	public boolean writeObject(WriteInterface out)  {
		
		int i,k;
		
		try{
			out.writeFloat(6.15f);						//version
			out.writeBoolean(dualMode);
			out.writeBoolean(midSide);
			out.writeBoolean(linked);
			out.writeBoolean(mono);
			
			for(i = 0; i < 3 ; i++){
				for (k=0;k<MAX_POINTS;k++){
					out.writeFloat(thresholds[i][k]);
					out.writeFloat(ratioNum[i][k]);
					out.writeFloat(ratioDen[i][k]);
					out.writeBoolean(pointEnabled[i][k]);
				}
				out.writeInt(pointCount[i]);
				
				out.writeFloat(attackMs[i]);
				out.writeFloat(releaseMs[i]);
				out.writeFloat(inputGain[i]);
				out.writeFloat(outputGain[i]);
				out.writeFloat(mix[i]);
				out.writeFloat(lookaheadMs[i]);
				out.writeInt(listenMode[i]);
				out.writeFloat(rmsWindowMs[i]);
			}
			
			out.writeFloat(lowFrequency);
			out.writeFloat(highFrequency);
		}catch(IOException e){
			System.out.println(new PackedStringDecoder(new long[]{8601399175552208699L,5877294837693096999L,6184783647693853016L,
					8729876534677333511L,-21591012314840844L,1153148900831718751L}).toString() + e);
			return(false);
		}
		
		return(true);
	}
	
	/**
	 * Reads the layout that writeObject produces, gating fields by version: dualMode is read only
	 * above 6.08, midSide above 6.14 and the two frequencies above 6.07. Lower versions keep the
	 * current values for those fields. After a full read, the saved arrays take the loaded values,
	 * so they become the undo baseline.
	 */
	public boolean readObject(ReadInterface in){

	int i,k;
	float	version;

	try{
		// The version is read first and compared as a float. A stream marked 6.10 carries dualMode
		// and the frequencies but not midSide.
		if ((version=in.readFloat())>6.08f){
			dualMode=in.readBoolean();
		}
		
		if (version>6.14f){
			midSide=in.readBoolean();
		}
		
		linked=in.readBoolean();
		mono=in.readBoolean();
		for(i = 0; i < 3 ; i++){
			for (k=0;k<MAX_POINTS;k++){
				thresholds[i][k]=in.readFloat();
				ratioNum[i][k]=in.readFloat();
				ratioDen[i][k]=in.readFloat();
				pointEnabled[i][k]=in.readBoolean();
			}
			pointCount[i]=in.readInt();
			attackMs[i]=in.readFloat();
			releaseMs[i]=in.readFloat();
			inputGain[i]=in.readFloat();
			outputGain[i]=in.readFloat();
			mix[i]=in.readFloat();
			lookaheadMs[i]=in.readFloat();
			listenMode[i]=in.readInt();
			rmsWindowMs[i]=in.readFloat();
			
			// apply() reads thresholds at pointCount-2, which needs at least two points. A band
			// read with fewer is given a full two-point curve and default settings.
			if (pointCount[i]<2){	//restore a default curve
				pointCount[i]=2;
				ratioNum[i][0] = 1.0f;
				ratioNum[i][1] = 1.0f;
				ratioDen[i][0] = 1.0f;
				ratioDen[i][1] = 1.0f;
				thresholds[i][0] = -50.0f;
				thresholds[i][1] = 0;
				pointEnabled[i][0] = true;
				pointEnabled[i][1] = false;
				attackMs[i] = 0.25f;
				releaseMs[i] = 50.0f;
				outputGain[i] = 0.0f;
				mix[i] = 0.00f;
				lookaheadMs[i] = 0.0f;
				listenMode[i]=LISTEN_COMPRESSOR_OUTPUT;
				rmsWindowMs[i]=0.0f;
			}
		}
		if (version>6.07f){
			lowFrequency=in.readFloat();
			highFrequency=in.readFloat();
		}
	} catch (IOException e){
		// On a read failure, the fields read so far keep their new values and the saved arrays are
		// not touched.
		System.out.println(new PackedStringDecoder(new long[]{-8027498967140161748L,-7376982834034670735L,673361465556584365L,
				2416572910380447169L,-6796579630938490708L,1119272876987859275L}).toString() + e);
		return(false);
	}
	
	//update saved values
	for (i=0;i<3;i++){
	
		// Refreshes the saved copies for every band, including the input gain that the point-edit
		// methods leave alone.
		for (k=0;k<MAX_POINTS;k++){
			savedThresholds[i][k]=thresholds[i][k];
			savedRatioNum[i][k]=ratioNum[i][k];
			savedRatioDen[i][k]=ratioDen[i][k];
		}
		savedAttackMs[i]=attackMs[i];
		savedReleaseMs[i]=releaseMs[i];
		savedInputGain[i]=inputGain[i];
		savedOutputGain[i]=outputGain[i];
		savedMix[i]=mix[i];
		savedLookaheadMs[i]=lookaheadMs[i];
		savedRmsWindowMs[i]=rmsWindowMs[i];
	}

	return(true);
	}
	
	/**
	 * Copies another Compressor's editable state into this one and makes it the saved baseline
	 * without firing undo events. Passing this object returns at once.
	 */
	public void setEqual(EffectInterface effect){
	
		int i,k;
		Compressor comp;
		Object obj;
	
		//do nothing if equal
		if (this==effect)
			return;
	
		obj=effect;
		// The classes are compared exactly, so an instance of any other class, a subclass
		// included, is refused with a message.
		if (obj.getClass() != this.getClass()){
			System.out.println(new PackedStringDecoder(new long[]{1662162209907172925L,252479565161905852L,5184558490629407231L,
					1852986335378229326L,-5071388088744089180L,-3918038893291617352L,-2008809538705877885L}).toString());
			return;
		}
	
		comp=(Compressor)effect;
		
		dualMode=comp.dualMode;
		linked=comp.linked;
		mono=comp.mono;
		highFrequency=comp.highFrequency;
		savedHighFrequency=highFrequency;
		lowFrequency=comp.lowFrequency;
		savedLowFrequency=lowFrequency;
		
		for (i=0;i<3;i++){
			
			for (k=0;k<MAX_POINTS;k++){
				thresholds[i][k]=comp.thresholds[i][k];
				ratioNum[i][k]=comp.ratioNum[i][k];
				ratioDen[i][k]=comp.ratioDen[i][k];
				pointEnabled[i][k]=comp.pointEnabled[i][k];
			}
		
			pointCount[i]=comp.pointCount[i];
			
			attackMs[i]=comp.attackMs[i];
			releaseMs[i]=comp.releaseMs[i];
			inputGain[i]=comp.inputGain[i];
			outputGain[i]=comp.outputGain[i];
			mix[i]=comp.mix[i];
			lookaheadMs[i]=comp.lookaheadMs[i];
			listenMode[i]=comp.listenMode[i];
			rmsWindowMs[i]=comp.rmsWindowMs[i];
		}
	
		//update saved values
		for (i=0;i<3;i++)	{
			for (k=0;k<MAX_POINTS;k++){
				savedThresholds[i][k]=thresholds[i][k];
				savedRatioNum[i][k]=ratioNum[i][k];
				savedRatioDen[i][k]=ratioDen[i][k];
			}
			savedAttackMs[i]=attackMs[i];
			savedReleaseMs[i]=releaseMs[i];
			savedInputGain[i]=inputGain[i];
			savedOutputGain[i]=outputGain[i];
			savedMix[i]=mix[i];
			savedLookaheadMs[i]=lookaheadMs[i];
			savedRmsWindowMs[i]=rmsWindowMs[i];
		}
	}
	
	/**
	 * Resets playback so the next apply() rebuilds the filters and starts from empty queues with
	 * unity gains. prepare() clears the recursive histories and primed flags, and apply()
	 * reallocates the level buffers on demand.
	 */
	public boolean startPlay(){
		
		prepared=false;
		for (int i=0;i<3;i++){
			gainStateA[i] = 1.0f;
			gainStateB[i] = 1.0f;
			inputLevel[i] = 1.0f;
			outputLevel[i] = 1.0f;
		}
		inputFrames.setSize(0);
		bufferedA.setSize(0);
		bufferedB.setSize(0);
		bufferedSide.setSize(0);
		holdDbA = null;	//regenerated on the next apply
		holdDbB = null;	//regenerated on the next apply
		
		return(true);
	}
	
	public void stopPlay(){
	}

	/**
	 * Returns true while band blocks remain queued. apply() always keeps at least the newest
	 * block, so this stays true after the first processed block until startPlay() clears the
	 * queues.
	 */
	public boolean hasData(){
		
	if ((bufferedA.size() > 0) || (bufferedB.size() > 0) || (bufferedSide.size() > 0))
		return(true);
	
	return(false);
	}
	
	/**
	 * Reloads the translator for the new language, so later undo events use its texts.
	 */
	public void setLanguage(String language){
	
		this.language=language;
		translator.loadFilterData(new PackedStringDecoder(new long[]{-5644816204135273361L,266859295100365476L,-5733337212210525118L}).toString(),this.language);
	}

	/**
	 * Processes one block of interleaved samples in place and always returns true. The first pass
	 * splits the block into three bands and queues them. The second pass, frame by frame, measures
	 * each band's level from queued data, maps it through the curve, slews the gain and writes
	 * back the sum of the delayed, gain-scaled bands. time is the block start in seconds, and a
	 * negative applyStart or applyEnd means no bound on that side.
	 */
	public boolean apply(int []samples,int []sideChain,int channelCount,int channelMode,float sampleRate,double time, float dryLevel,float wetLevel,EnvelopeInterface dryEnvelope,EnvelopeInterface wetEnvelope,double applyStart,double applyEnd){

	int i,k;
	int maxHoldLength;
	double maxRmsWindowMs;
	double pos;
	
	int posExtract;
	int findIndex;
	int []extractFrame;
	int []convertFrame;
	int []frame;
	int frameIdx;
	int convertPos;
	float inSample;
	
	float []leadA,leadB,leadSide;
	int attackIdx,attackPos;
	int delayIdx,delayPos;
	int framePos;
	float []attackA,attackB,attackSide;
	float []delayA,delayB,delaySide;
	float []readA,readB,readSide;
	
	int channel;
	int channels;
	int lastPoint;
	int segment;
	float level;
	float target;
	float gain;
	float dry;
	
	double filtered;
	double filteredSide;
	double filterSample;
	double filterSampleSide;
	
	// prepare() needs the sample rate, so the filters are built on the first block after
	// construction or startPlay().
	if (!prepared)
		prepare(sampleRate);
	
	//longest RMS window, in samples and in ms
	maxHoldLength=0;
	maxRmsWindowMs=0.0;
	
	for (i=0;i<3;i++){
		if (listenMode[i]==LISTEN_FILTER_OUTPUT){
			// Converts the window to samples, e.g. 10 ms at 44100 Hz gives 441. A length of 1 is
			// raised to 2, because the window is marked full only when the write cursor equals
			// length-1, which a one-slot window never reaches after its increment.
			holdLength[i] = (int)(sampleRate * rmsWindowMs[i] / 1000.0f);
			if (holdLength[i] == 1)
				holdLength[i] = 2;
			maxHoldLength = Math.max(maxHoldLength,holdLength[i]);
			maxRmsWindowMs = Math.max(maxRmsWindowMs,rmsWindowMs[i]);
		}
	}
	
	//skip blocks outside the range to process
	if ((applyStart >= 0.0) && (time+(double)(samples.length/channelCount)/sampleRate+maxRmsWindowMs+filterLength+impulseLength < applyStart))
		return(true);
	
	// Together with the check just before it, skips a block that ends before applyStart (with the
	// longest window and both kernel lengths added as margin) and any block starting after
	// applyEnd. Skipped blocks leave samples unchanged and are not queued, so the filter state
	// does not see that span.
	if ((applyEnd >= 0.0) && (time > applyEnd))
		return(true);
	
	// The buffers are sized to the longest window of any band. They are rebuilt, with cursors and
	// sums reset, when first needed after startPlay() and whenever that length changes.
	if (maxHoldLength > 0){
		if ((holdDbA == null) || (holdDbB == null)){	//need to initialize
			holdDbA = new float[3][maxHoldLength];
			holdDbB = new float[3][maxHoldLength];
			for (i=0;i<3;i++){
				holdWriteIdx[i] = 0;
				holdReadIdx[i] = 0;
				holdFull[i] = false;
				holdSumA[i] = 0.0f;
				holdSumB[i] = 0.0f;
			}
		}
		
		//check for window length change
		if ((holdDbA[0].length != maxHoldLength) || (holdDbB[0].length != maxHoldLength)){
			holdDbA = new float[3][maxHoldLength];
			holdDbB = new float[3][maxHoldLength];
			for (i=0;i<3;i++) {
				holdWriteIdx[i] = 0;
				holdReadIdx[i] = 0;
				holdFull[i] = false;
				holdSumA[i] = 0.0f;
				holdSumB[i] = 0.0f;
			}
		}
	}
	
	filtered=0.0;
	filteredSide=0.0;
	
	for (channel=0;channel<3;channel++){
		// Gains are reconverted from dB at every block, so setter changes take effect at block
		// boundaries.
		inputLevel[channel] = (float)Math.pow(10.0, inputGain[channel] / 20.0f);
		outputLevel[channel] = (float)Math.pow(10.0, outputGain[channel] / 20.0f);
		
		// Step size per sample: the linear gap between unity and the second-to-last threshold,
		// spread over the attack or release time. For -50 dB and 50 ms at 44100 Hz this is (1 −
		// 0.00316) / 2205 ≈ 0.000452, so crossing that gap takes about 2205 samples.
		attackCoef[channel] = (1.0f - (float)Math.pow(10.0, thresholds[channel][pointCount[channel] - 2] / 20.0f)) / (attackMs[channel] * sampleRate / 1000.0f);
		releaseCoef[channel] = (1.0f - (float)Math.pow(10.0, thresholds[channel][pointCount[channel] - 2] / 20.0f)) / (releaseMs[channel] * sampleRate / 1000.0f);
	}
	
	//queue a copy of the input
	extractFrame=new int[samples.length];
	// A copy is queued because the second pass overwrites samples, while kernels for later blocks
	// still need this block's original input.
	System.arraycopy(samples,0,extractFrame,0,samples.length);
	inputFrames.add(extractFrame);
	
	//locate the first input sample needed by the crossover kernels
	findIndex = inputFrames.size()-1;
	// Walks back filterLength frames from the end of the queue. With 177 taps, two channels and
	// 512 values per block, -354 + 512 = 158 and findIndex ends at size-2, so the first frame's
	// kernel starts at offset 158 of the previous block. A queue that is too short drives
	// findIndex negative.
	posExtract = -(filterLength*channelCount);
	while (posExtract < 0){
		posExtract += samples.length;
		findIndex--;
	}
	// The start block is fetched before older blocks are dropped. Each removal below lowers
	// findIndex, which ends at 0 so it still points at that block in the shortened queue.
	convertFrame=null;
	if (findIndex >= 0)
		convertFrame=(int[])inputFrames.get(findIndex);
	
	//drop frames that are no longer needed
	for (;findIndex > 0;findIndex--)
		inputFrames.remove(0);
	
	//split the input into the three bands
	leadA=new float[samples.length];
	// Fresh band arrays are allocated for every block, because they are queued and later blocks
	// read them.
	leadB=new float[samples.length];
	leadSide=new float[samples.length];
	
	// Each step handles one frame: index i for the first value and i+1 for the second when
	// channelCount > 1. Values past the second in a frame are never read or written.
	for(i = 0; i < leadA.length; i+= channelCount){
		
		// Bands 1 and 2 stay at zero in this path, since new float arrays start at 0.
		if (mono){	//single band, take the input as is
			leadA[i]=samples[i];
			
			if (channelCount > 1)
				leadA[i+1]=samples[i+1];
		}else if (midSide){
		
			//low band, cascade of second order sections
			for (channel=0;channel<3;channel++){
				// A section stays silent until frame index i within the block reaches 6, 12 or 18
				// frames for sections 0, 1 and 2. Once set, the flag stays true until prepare()
				// clears it, so the delay applies only from the start of processing after
				// prepare().
				if (!filterPrimed[0][channel] && (i >= channelCount*6*(channel+1)))
					filterPrimed[0][channel] = true;
				
				// Inside this loop the variable indexes the three cascaded sections of the band,
				// not an audio channel. Section 0 takes the input, and each later section takes
				// the previous section's output from this same frame, so filtered ends as the
				// cascade's output.
				if (channel==0)
					filterSample = samples[i];
				else
					filterSample = outputHistory[0][channel - 1][1];
				
				// Difference equation of one second-order section over two past inputs and
				// outputs, with slot 1 newest. The feedback tap 0, which is 1, is left out.
				if (filterPrimed[0][channel])
					filtered = feedForwardCoefs[0][channel][0]*filterSample +
							feedForwardCoefs[0][channel][1]*inputHistory[0][channel][1] +
							feedForwardCoefs[0][channel][2]*inputHistory[0][channel][0] -
							feedBackCoefs[0][channel][1]*outputHistory[0][channel][1] -
							feedBackCoefs[0][channel][2]*outputHistory[0][channel][0];
				else
					filtered = 0.0;
				
				// Histories shift even while the section is unprimed, so they already hold real
				// input when it starts producing output.
				inputHistory[0][channel][0] = inputHistory[0][channel][1];
				inputHistory[0][channel][1] = filterSample;
				outputHistory[0][channel][0] = outputHistory[0][channel][1];
				outputHistory[0][channel][1] = filtered;
				
				if (channelCount > 1){
				
					if (channel==0)
						filterSampleSide = samples[i+1];
					else
						filterSampleSide = outputHistorySide[0][channel - 1][1];
					
					if (filterPrimed[0][channel])
						filteredSide = feedForwardCoefs[0][channel][0]*filterSampleSide +
								feedForwardCoefs[0][channel][1]*inputHistorySide[0][channel][1] +
								feedForwardCoefs[0][channel][2]*inputHistorySide[0][channel][0] -
								feedBackCoefs[0][channel][1]*outputHistorySide[0][channel][1] -
								feedBackCoefs[0][channel][2]*outputHistorySide[0][channel][0];
					else
						filteredSide = 0.0;
					
					inputHistorySide[0][channel][0] = inputHistorySide[0][channel][1];
					inputHistorySide[0][channel][1] = filterSampleSide;
					outputHistorySide[0][channel][0] = outputHistorySide[0][channel][1];
					outputHistorySide[0][channel][1] = filteredSide;
				}
			}
			// The result is clamped to the int range and truncated toward zero before being stored
			// as a float, keeping the band on the same integer scale as the input.
			leadA[i] = (int)Math.min(Math.max(filtered,-2.147483648E9),2.147483647E9);
			if (channelCount > 1)
				leadA[i+1] = (int)Math.min(Math.max(filteredSide,-2.147483648E9),2.147483647E9);
			
			//middle band, cascade of fourth order sections
			for (channel=0;channel<3;channel++){
				if (!filterPrimed[1][channel] && (i >= channelCount*6*(channel+1)))
					filterPrimed[1][channel] = true;
				
				if (channel==0)
					filterSample = samples[i];
				else
					filterSample = outputHistory[1][channel - 1][3];
				
				// Fourth-order section with four slots of history, slot 3 newest. The later
				// sections read slot 3 of the previous section's outputs.
				if (filterPrimed[1][channel])
					filtered = feedForwardCoefs[1][channel][0]*filterSample +
							feedForwardCoefs[1][channel][1]*inputHistory[1][channel][3] +
							feedForwardCoefs[1][channel][2]*inputHistory[1][channel][2] +
							feedForwardCoefs[1][channel][3]*inputHistory[1][channel][1] +
							feedForwardCoefs[1][channel][4]*inputHistory[1][channel][0] -
							feedBackCoefs[1][channel][1]*outputHistory[1][channel][3] -
							feedBackCoefs[1][channel][2]*outputHistory[1][channel][2] -
							feedBackCoefs[1][channel][3]*outputHistory[1][channel][1] -
							feedBackCoefs[1][channel][4]*outputHistory[1][channel][0];
				else
					filtered = 0.0;
				
				inputHistory[1][channel][0] = inputHistory[1][channel][1];
				inputHistory[1][channel][1] = inputHistory[1][channel][2];
				inputHistory[1][channel][2] = inputHistory[1][channel][3];
				inputHistory[1][channel][3] = filterSample;
				outputHistory[1][channel][0] = outputHistory[1][channel][1];
				outputHistory[1][channel][1] = outputHistory[1][channel][2];
				outputHistory[1][channel][2] = outputHistory[1][channel][3];
				outputHistory[1][channel][3] = filtered;
				
				if (channelCount > 1){
				
					if (channel==0)
						filterSampleSide = samples[i+1];
					else
						filterSampleSide = outputHistorySide[1][channel - 1][3];
					
					if (filterPrimed[1][channel])
						filteredSide = feedForwardCoefs[1][channel][0]*filterSampleSide +
								feedForwardCoefs[1][channel][1]*inputHistorySide[1][channel][3] +
								feedForwardCoefs[1][channel][2]*inputHistorySide[1][channel][2] +
								feedForwardCoefs[1][channel][3]*inputHistorySide[1][channel][1] +
								feedForwardCoefs[1][channel][4]*inputHistorySide[1][channel][0] -
								feedBackCoefs[1][channel][1]*outputHistorySide[1][channel][3] -
								feedBackCoefs[1][channel][2]*outputHistorySide[1][channel][2] -
								feedBackCoefs[1][channel][3]*outputHistorySide[1][channel][1] -
								feedBackCoefs[1][channel][4]*outputHistorySide[1][channel][0];
					else
						filteredSide = 0.0;
					
					inputHistorySide[1][channel][0] = inputHistorySide[1][channel][1];
					inputHistorySide[1][channel][1] = inputHistorySide[1][channel][2];
					inputHistorySide[1][channel][2] = inputHistorySide[1][channel][3];
					inputHistorySide[1][channel][3] = filterSampleSide;
					outputHistorySide[1][channel][0] = outputHistorySide[1][channel][1];
					outputHistorySide[1][channel][1] = outputHistorySide[1][channel][2];
					outputHistorySide[1][channel][2] = outputHistorySide[1][channel][3];
					outputHistorySide[1][channel][3] = filteredSide;
				}
			}
			// Band 1 takes the middle cascade's output, with the same clamp and truncation as band
			// 0.
			leadB[i] = (int)Math.min(Math.max(filtered,-2.147483648E9),2.147483647E9);
			if (channelCount > 1)
				leadB[i+1] = (int)Math.min(Math.max(filteredSide,-2.147483648E9),2.147483647E9);
			
			//high band, cascade of second order sections
			for (channel=0;channel<3;channel++){
				if (!filterPrimed[2][channel] && (i >= channelCount*6*(channel+1)))
					filterPrimed[2][channel] = true;
				
				if (channel==0)
					filterSample = samples[i];
				else
					filterSample = outputHistory[2][channel - 1][1];
				
				// Same second-order structure as band 0, using the coefficients whose zeros
				// prepare() places at DC.
				if (filterPrimed[2][channel])
					filtered = feedForwardCoefs[2][channel][0]*filterSample +
							feedForwardCoefs[2][channel][1]*inputHistory[2][channel][1] +
							feedForwardCoefs[2][channel][2]*inputHistory[2][channel][0] -
							feedBackCoefs[2][channel][1]*outputHistory[2][channel][1] -
							feedBackCoefs[2][channel][2]*outputHistory[2][channel][0];
				else
					filtered = 0.0;
				
				inputHistory[2][channel][0] = inputHistory[2][channel][1];
				inputHistory[2][channel][1] = filterSample;
				outputHistory[2][channel][0] = outputHistory[2][channel][1];
				outputHistory[2][channel][1] = filtered;
				
				if (channelCount > 1){
				
					if (channel==0)
						filterSampleSide = samples[i+1];
					else
						filterSampleSide = outputHistorySide[2][channel - 1][1];
					
					if (filterPrimed[2][channel])
						filteredSide = feedForwardCoefs[2][channel][0]*filterSampleSide +
								feedForwardCoefs[2][channel][1]*inputHistorySide[2][channel][1] +
								feedForwardCoefs[2][channel][2]*inputHistorySide[2][channel][0] -
								feedBackCoefs[2][channel][1]*outputHistorySide[2][channel][1] -
								feedBackCoefs[2][channel][2]*outputHistorySide[2][channel][0];
					else
						filteredSide = 0.0;
					
					inputHistorySide[2][channel][0] = inputHistorySide[2][channel][1];
					inputHistorySide[2][channel][1] = filterSampleSide;
					outputHistorySide[2][channel][0] = outputHistorySide[2][channel][1];
					outputHistorySide[2][channel][1] = filteredSide;
				}
			}
			// Band 2 is stored in the Side arrays, so bufferedSide carries this third band.
			leadSide[i] = (int)Math.min(Math.max(filtered,-2.147483648E9),2.147483647E9);
			if (channelCount > 1)
				leadSide[i+1] = (int)Math.min(Math.max(filteredSide,-2.147483648E9),2.147483647E9);
		}else{	//convolve with the crossover kernels
		
			// posExtract marks where this frame's kernel window starts. When it runs off the
			// current block, the next queued block is used, and past the end of the queue the live
			// samples array, which still holds this block's input during this pass.
			if (posExtract >= samples.length){	//next frame
				findIndex++;
				if (findIndex >= inputFrames.size())
					convertFrame=samples;	//frame just added to queue
				else
					convertFrame=(int[])inputFrames.get(findIndex);
				
				posExtract=0;
			}
			
			// Local copies let the tap loop cross block boundaries without moving the frame's own
			// start position.
			frameIdx=findIndex;
			convertPos=posExtract;
			frame=convertFrame;
			
			leadA[i]=0.0f;
			leadB[i]=0.0f;
			leadSide[i]=0.0f;
			
			if (channelCount > 1){
				leadA[i+1]=0.0f;
				leadB[i+1]=0.0f;
				leadSide[i+1]=0.0f;
			}
			
			// A negative frameIdx means there is not yet enough history, so all three bands stay 0
			// for this frame.
			if (frameIdx >= 0){
				
				for (k=0;k<filterLength;k++){
					
					if (convertPos >= samples.length){
						frameIdx++;
						if (frameIdx >= inputFrames.size())
							frame=samples;
						else
							frame=(int[])inputFrames.get(frameIdx);
						convertPos=0;
					}
					
					// Tap k reads the kth frame from the window start, oldest first, and adds it
					// into all three bands at once.
					inSample = frame[convertPos];
					
					leadA[i] += inSample * kernelLow[k];
					leadB[i] += inSample * kernelMid[k];
					leadSide[i] += inSample * kernelHigh[k];
					
					if (channelCount > 1){
						
						inSample = frame[convertPos+1];
						
						leadA[i + 1] += inSample * kernelLow[k];
						leadB[i + 1] += inSample * kernelMid[k];
						leadSide[i + 1] += inSample * kernelHigh[k];
					}
					
					convertPos+=channelCount;
				}
			}
		}
		// Advances the window start by one frame, so the next frame's kernel slides forward by one
		// sample.
		posExtract+=channelCount;
	}
	
	// Blocks are queued before the detector and output positions are located, so those positions
	// can land in the current block as the newest queue entry.
	bufferedA.add(leadA);
	bufferedB.add(leadB);
	bufferedSide.add(leadSide);
	
	//start of the samples fed to the level detector
	attackIdx=bufferedA.size()-1;
	// The detector window starts impulseLength frames back from the end of the queue. With 200
	// taps, two channels and 512 values per block, -400 + 512 = 112, in the block before the
	// newest.
	attackPos=-(impulseLength*channelCount);
	while (attackPos < 0){
		attackPos+=leadA.length;
		attackIdx--;
	}
	attackA=null;
	attackB=null;
	attackSide=null;
	if (attackIdx >= 0){
		attackA=(float[])bufferedA.get(attackIdx);
		attackB=(float[])bufferedB.get(attackIdx);
		attackSide=(float[])bufferedSide.get(attackIdx);
	}
	
	//sample at the middle of the detector window
	delayIdx=bufferedA.size()-1;
	// The detector centre lies impulseLength/2 + 1 frames back, and its sample pairs with the
	// kernel output to form the envelope. With the same numbers, -202 + 512 = 310, in the previous
	// block.
	delayPos=-((impulseLength/2+1)*channelCount);
	while (delayPos < 0){
		delayPos+=leadA.length;
		delayIdx--;
	}
	delayA=null;
	delayB=null;
	delaySide=null;
	if (delayIdx >= 0){
		delayA=(float[])bufferedA.get(delayIdx);
		delayB=(float[])bufferedB.get(delayIdx);
		delaySide=(float[])bufferedSide.get(delayIdx);
	}
	
	//output read position of each band, delayed by the look ahead
	readIdx[0]=bufferedA.size()-1;
	// Output delay is the detector centre delay plus the look-ahead, so with a positive look-ahead
	// the gain reacts before the sample it responds to is read. For 5 ms at 44100 Hz, (int)(101 +
	// 220.5) = 321 frames, i.e. 642 values. -642 + 512 + 512 = 382 lands two blocks back.
	readIdx[1]=bufferedB.size()-1;
	readIdx[2]=bufferedSide.size()-1;
	lookaheadOffset[0]=(int)(impulseLength/2+1+lookaheadMs[0]*sampleRate/1000.0f)*channelCount;
	lookaheadOffset[1]=(int)(impulseLength/2+1+lookaheadMs[1]*sampleRate/1000.0f)*channelCount;
	lookaheadOffset[2]=(int)(impulseLength/2+1+lookaheadMs[2]*sampleRate/1000.0f)*channelCount;
	lookaheadOffset[0]=-lookaheadOffset[0];
	lookaheadOffset[1]=-lookaheadOffset[1];
	lookaheadOffset[2]=-lookaheadOffset[2];
	
	while (lookaheadOffset[0] < 0){
		lookaheadOffset[0]+=leadA.length;
		readIdx[0]--;
	}
	while (lookaheadOffset[1] < 0){
		lookaheadOffset[1]+=leadB.length;
		readIdx[1]--;
	}
	while (lookaheadOffset[2] < 0){
		lookaheadOffset[2]+=leadSide.length;
		readIdx[2]--;
	}
	
	readA=null;
	readB=null;
	readSide=null;
	// A negative index leaves the read block null, and the band outputs 0 for those frames.
	if (readIdx[0] >= 0)readA=(float[])bufferedA.get(readIdx[0]);
	if (readIdx[1] >= 0)readB=(float[])bufferedB.get(readIdx[1]);
	if (readIdx[2] >= 0)readSide=(float[])bufferedSide.get(readIdx[2]);
	
	//remove extra buffers
	while ((attackIdx > 0) && (delayIdx > 0) && (readIdx[0] > 0) && (readIdx[1] > 0) && (readIdx[2] > 0)){
		// Drops the oldest blocks while every pointer is past index 0, shifting all indices down
		// together, so the oldest block still needed ends at index 0.
		bufferedA.remove(0);
		bufferedB.remove(0);
		bufferedSide.remove(0);
		
		attackIdx--;
		delayIdx--;
		readIdx[0]--;
		readIdx[1]--;
		readIdx[2]--;
	}
	
	// Second pass over the block. For each frame it builds the detector input, derives a gain per
	// band and writes the summed, gain-scaled bands back into samples in place.
	for (i=0;i<leadA.length;i+=channelCount){
		
		// Time of this frame in seconds, compared against applyStart and applyEnd below.
		pos=time+(double)i/channelCount/sampleRate;
		
		// The kernel walk uses local copies, so attackIdx and attackPos move by exactly one frame
		// per output frame.
		frameIdx=attackIdx;
		framePos=attackPos;
		
		convolvedA[0]=0.0f;
		convolvedA[1]=0.0f;
		convolvedA[2]=0.0f;
		
		convolvedB[0]=0.0f;
		convolvedB[1]=0.0f;
		convolvedB[2]=0.0f;
		
		// With too little queued history the envelope stays 0, and the level stage then uses its
		// -60 dB value.
		if ((frameIdx >= 0) && (delayIdx >= 0)){
		
			//Hilbert transform of each band
			for (k=0;k<impulseLength;k++){
			
				// When the window crosses into the next queued block, that block's three band
				// arrays are fetched.
				if (framePos >= leadA.length){
					frameIdx++;
					attackA=(float[])bufferedA.get(frameIdx);
					attackB=(float[])bufferedB.get(frameIdx);
					attackSide=(float[])bufferedSide.get(frameIdx);
					framePos=0;
				}
				
				if ((attackA != null) && (attackB != null) && (attackSide != null)){
					// Dividing by 2.1474836E9, the float value of 2^31, scales int-range samples
					// to about ±1.
					convolvedA[0] += attackA[framePos] * impulseResponse[k] / 2.1474836E9f;
					convolvedA[1] += attackB[framePos] * impulseResponse[k] / 2.1474836E9f;
					convolvedA[2] += attackSide[framePos] * impulseResponse[k] / 2.1474836E9f;
					
					if (channelCount > 1){
						convolvedB[0] += attackA[framePos+1] * impulseResponse[k] / 2.1474836E9f;
						convolvedB[1] += attackB[framePos+1] * impulseResponse[k] / 2.1474836E9f;
						convolvedB[2] += attackSide[framePos+1] * impulseResponse[k] / 2.1474836E9f;
					}
				}
				
				framePos+=channelCount;
			}
			
			// The delayed centre sample is parked in gainOutA/B. If the delay block is null, the
			// values left from the previous frame are used.
			if ((delayA != null) && (delayB != null) && (delaySide != null)){
				gainOutA[0] = delayA[delayPos] / 2.1474836E9f;
				gainOutA[1] = delayB[delayPos] / 2.1474836E9f;
				gainOutA[2] = delaySide[delayPos] / 2.1474836E9f;
				if (channelCount > 1){
					gainOutB[0] = delayA[delayPos+1] / 2.1474836E9f;
					gainOutB[1] = delayB[delayPos+1] / 2.1474836E9f;
					gainOutB[2] = delaySide[delayPos+1] / 2.1474836E9f;
				}
			}
			
			//envelope of the analytic signal
			convolvedA[0]=(float)Math.sqrt(convolvedA[0]*convolvedA[0]+gainOutA[0]*gainOutA[0]);
			// Each band's magnitude combines the kernel output with the delayed centre sample as
			// the two parts of one vector.
			convolvedA[1]=(float)Math.sqrt(convolvedA[1]*convolvedA[1]+gainOutA[1]*gainOutA[1]);
			convolvedA[2]=(float)Math.sqrt(convolvedA[2]*convolvedA[2]+gainOutA[2]*gainOutA[2]);
			if (channelCount > 1){
				convolvedB[0]=(float)Math.sqrt(convolvedB[0]*convolvedB[0]+gainOutB[0]*gainOutB[0]);
				convolvedB[1]=(float)Math.sqrt(convolvedB[1]*convolvedB[1]+gainOutB[1]*gainOutB[1]);
				convolvedB[2]=(float)Math.sqrt(convolvedB[2]*convolvedB[2]+gainOutB[2]*gainOutB[2]);
			}
		}
		
		//step the detector read pointers
		attackPos+=channelCount;
		// Past the end of the queue the pointer falls back to this block's band arrays, which are
		// also the newest queue entries.
		if (attackPos >= leadA.length){
			attackIdx++;
			attackPos=0;
			if ((attackIdx < bufferedA.size()) && (attackIdx >= 0)){
				attackA=(float[])bufferedA.get(attackIdx);
				attackB=(float[])bufferedB.get(attackIdx);
				attackSide=(float[])bufferedSide.get(attackIdx);
			}else{
				attackA=leadA;
				attackB=leadB;
				attackSide=leadSide;
			}
		}
		
		delayPos+=channelCount;
		// The centre pointer steps the same way, so it stays impulseLength/2 + 1 frames behind the
		// newest sample.
		if (delayPos >= leadA.length){
			delayIdx++;
			delayPos=0;
			if ((delayIdx < bufferedA.size()) && (delayIdx >= 0)){
				delayA=(float[])bufferedA.get(delayIdx);
				delayB=(float[])bufferedB.get(delayIdx);
				delaySide=(float[])bufferedSide.get(delayIdx);
			}else{
				delayA=leadA;
				delayB=leadB;
				delaySide=leadSide;
			}
		}
		
		// In mono only band 0 goes through the gain stage. Bands 1 and 2 keep older gainOut
		// values, and the sum below leaves them out.
		channels=3;
		if (mono)
			channels=1;
		
		for (channel=0;channel<channels;channel++){
		
			//level in decibels
			level = -60.0f;
			// Level in dB of the envelope after input gain, with -60 dB used when the envelope is
			// zero. An envelope of 0.5 at 0 dB input gain gives 20·log10(0.5) ≈ -6.0 dB.
			if (Math.abs(convolvedA[channel]) > 0.0f)
				level = (float)(20.0 * Math.log10(Math.abs(convolvedA[channel] * inputLevel[channel])));
			
			//average the level over the RMS window
			if (holdLength[channel] > 0){
				// Running mean in dB: each level adds level/holdLength to the sum, and once
				// holdFull is set the level passed on becomes the sum, after which the entry under
				// the read cursor is taken out. A steady -20 dB input settles at a -20 dB mean.
				holdDbA[channel][holdWriteIdx[channel]] = level;
				holdSumA[channel] += level / holdLength[channel];
				if (holdFull[channel]){
					level = holdSumA[channel];
					holdSumA[channel] -= holdDbA[channel][holdReadIdx[channel]] / holdLength[channel];
				}
			}
			
			//map the level through the compression curve
			lastPoint = pointCount[channel] - 1;
			// Below the first threshold the target equals the level. Each span between points k
			// and k+1 adds its input width times ratioDen/ratioNum of point k+1. With thresholds
			// -50, -20, 0 and ratios 1:1 then 4:1, a -10 dB level gives -50 + 30 = -20, then -20 +
			// 10/4 = -17.5, with segment 1.
			segment = 0;
			target = level;
			for (k = 0; (k < lastPoint) && (level > thresholds[channel][k]); k++){
				if (k == 0){
					if (level >= thresholds[channel][k+1])
						target = thresholds[channel][k]+(thresholds[channel][k+1] - thresholds[channel][k])*ratioDen[channel][k+1] / ratioNum[channel][k+1];
					else
						target = thresholds[channel][k]+(level - thresholds[channel][k])*ratioDen[channel][k+1] / ratioNum[channel][k+1];
				}else if (level >= thresholds[channel][k+1])
					target += (thresholds[channel][k+1] - thresholds[channel][k])*ratioDen[channel][k+1] / ratioNum[channel][k+1];
				else
					target += (level - thresholds[channel][k])*ratioDen[channel][k+1] / ratioNum[channel][k+1];
				segment = k;
			}
			
			// The gain moves the level onto the target, so -10 dB to -17.5 dB gives 10^(-7.5/20) ≈
			// 0.42. The loop stops at the last point, so every level above it maps to one target:
			// in that example, +5 dB also gives -15 dB and a gain of 0.1.
			gain = (float)Math.pow(10.0, (target - level) / 20.0f);
			
			// After applyEnd the target is unity, so the gain eases back to 1 at the slew rate.
			if ((pos > applyEnd) && (applyEnd >= 0.0))
				gain = 1.0f;
			
			//move the gain towards the target
			if (segment < lastPoint - 1){
				// Below the last span, both directions use releaseCoef. In the last span, a
				// compressing ratio (num > 1) falls at attackCoef and rises at releaseCoef, an
				// expanding one (den > 1) does the reverse, and a 1:1 span leaves the gain where
				// it is. The default 1:1 curve therefore keeps the gain at 1.
				if (gain < gainStateA[channel])
					gainStateA[channel] = Math.max(gain, gainStateA[channel] - releaseCoef[channel]);
				else if (gain > gainStateA[channel])
					gainStateA[channel] = Math.min(gain, gainStateA[channel] + releaseCoef[channel]);
			}else if (ratioNum[channel][segment+1] > 1.0f){
				if (gain < gainStateA[channel])
					gainStateA[channel] = Math.max(gain, gainStateA[channel] - attackCoef[channel]);
				else if (gain > gainStateA[channel])
					gainStateA[channel] = Math.min(gain, gainStateA[channel] + releaseCoef[channel]);
			}else if (ratioDen[channel][segment+1] > 1.0f){
				if (gain < gainStateA[channel])
					gainStateA[channel] = Math.max(gain, gainStateA[channel] - releaseCoef[channel]);
				else if (gain > gainStateA[channel])
					gainStateA[channel] = Math.min(gain, gainStateA[channel] + attackCoef[channel]);
			}
			
			//delayed band sample
			if ((readIdx[channel] >= 0) && (readA != null) && (readB != null) && (readSide != null)){
				// Every band's read requires all three read blocks to be present. If any one is
				// null, every band outputs 0 for this frame.
				if (channel==0)
					gainOutA[channel] = readA[lookaheadOffset[0]];
				else if (channel==1)
					gainOutA[channel] = readB[lookaheadOffset[1]];
				else
					gainOutA[channel] = readSide[lookaheadOffset[2]];
			}else
				gainOutA[channel] = 0.0f;
			
			// dry keeps the unscaled delayed sample for the dualMode blend.
			dry = gainOutA[channel];
			
			// Before applyStart the gain is held at unity and the band passes unscaled. The three
			// later branches scale by gain and input level in the same way, and at or after
			// applyEnd the sample again passes unscaled.
			if (pos < applyStart)	//not yet in range, reset the gain
				gainStateA[channel] = 1.0f;
			else if (pos < applyStart + 0.05){
				gainOutA[channel] *= gainStateA[channel] * inputLevel[channel];
				// The dualMode output is x·L·(g + 1)/2, so with g = 0.4 and L = 1 the band keeps
				// 0.7 of its sample.
				if (dualMode){
					gainOutA[channel] *= 0.5f;
					gainOutA[channel] += 0.5f * dry * inputLevel[channel];
				}
			}else if (!(pos < applyEnd - 0.05) && !(applyEnd < 0.0)){
				if (pos < applyEnd){
					gainOutA[channel] *= gainStateA[channel] * inputLevel[channel];
					if (dualMode){
						gainOutA[channel] *= 0.5f;
						gainOutA[channel] += 0.5f * dry * inputLevel[channel];
					}
				}
			}else{
				gainOutA[channel] *= gainStateA[channel] * inputLevel[channel];
				if (dualMode){
					gainOutA[channel] *= 0.5f;
					gainOutA[channel] += 0.5f * dry * inputLevel[channel];
				}
			}
			
			// The second interleaved value repeats the level, curve, slew and blend steps with the
			// B arrays and gain state, using the same band settings.
			if (channelCount > 1){
			
				// The B path writes its level into holdDbB at the same cursor as the A path, since
				// the cursors advance only after both.
				level = -60.0f;
				if (Math.abs(convolvedB[channel]) > 0.0f)
					level = (float)(20.0 * Math.log10(Math.abs(convolvedB[channel] * inputLevel[channel])));
				
				if (holdLength[channel] > 0){
					holdDbB[channel][holdWriteIdx[channel]] = level;
					holdSumB[channel] += level / holdLength[channel];
					if (holdFull[channel]){
						level = holdSumB[channel];
						holdSumB[channel] -= holdDbB[channel][holdReadIdx[channel]] / holdLength[channel];
					}
				}
				
				lastPoint = pointCount[channel] - 1;
				segment = 0;
				target = level;
				for (k = 0; (k < lastPoint) && (level > thresholds[channel][k]); k++){
					if (k == 0){
						if (level >= thresholds[channel][k+1])
							target = thresholds[channel][k]+(thresholds[channel][k+1] - thresholds[channel][k])*ratioDen[channel][k+1] / ratioNum[channel][k+1];
						else
							target = thresholds[channel][k]+(level - thresholds[channel][k])*ratioDen[channel][k+1] / ratioNum[channel][k+1];
					}else if (level >= thresholds[channel][k+1])
						target += (thresholds[channel][k+1] - thresholds[channel][k])*ratioDen[channel][k+1] / ratioNum[channel][k+1];
					else
						target += (level - thresholds[channel][k])*ratioDen[channel][k+1] / ratioNum[channel][k+1];
					segment = k;
				}
				
				gain = (float)Math.pow(10.0, (target - level) / 20.0f);
				
				if ((pos > applyEnd) && (applyEnd >= 0.0))
					gain = 1.0f;
				
				if (segment < lastPoint - 1){
					if (gain < gainStateB[channel])
						gainStateB[channel] = Math.max(gain, gainStateB[channel] - releaseCoef[channel]);
					else if (gain > gainStateB[channel])
						gainStateB[channel] = Math.min(gain, gainStateB[channel] + releaseCoef[channel]);
				}else if (ratioNum[channel][segment+1] > 1.0f){
					if (gain < gainStateB[channel])
						gainStateB[channel] = Math.max(gain, gainStateB[channel] - attackCoef[channel]);
					else if (gain > gainStateB[channel])
						gainStateB[channel] = Math.min(gain, gainStateB[channel] + releaseCoef[channel]);
				}else if (ratioDen[channel][segment+1] > 1.0f){
					if (gain < gainStateB[channel])
						gainStateB[channel] = Math.max(gain, gainStateB[channel] - releaseCoef[channel]);
					else if (gain > gainStateB[channel])
						gainStateB[channel] = Math.min(gain, gainStateB[channel] + attackCoef[channel]);
				}
				
				if ((readIdx[channel] >= 0) && (readA != null) && (readB != null) && (readSide != null)){
					if (channel==0)
						gainOutB[channel] = readA[lookaheadOffset[0]+1];
					else if (channel==1)
						gainOutB[channel] = readB[lookaheadOffset[1]+1];
					else
						gainOutB[channel] = readSide[lookaheadOffset[2]+1];
				}else
					gainOutB[channel] = 0.0f;
				
				dry = gainOutB[channel];
				
				if (pos < applyStart)	//not yet in range, reset the gain
					gainStateB[channel] = 1.0f;
				else if (pos < applyStart + 0.05){
					gainOutB[channel] *= gainStateB[channel] * inputLevel[channel];
					if (dualMode){
						gainOutB[channel] *= 0.5f;
						gainOutB[channel] += 0.5f * dry * inputLevel[channel];
					}
				}else if (!(pos < applyEnd - 0.05) && !(applyEnd < 0.0)){
					if (pos < applyEnd){
						gainOutB[channel] *= gainStateB[channel] * inputLevel[channel];
						if (dualMode){
							gainOutB[channel] *= 0.5f;
							gainOutB[channel] += 0.5f * dry * inputLevel[channel];
						}
					}
				}else{
					gainOutB[channel] *= gainStateB[channel] * inputLevel[channel];
					if (dualMode){
						gainOutB[channel] *= 0.5f;
						gainOutB[channel] += 0.5f * dry * inputLevel[channel];
					}
				}
			}
			
			//setup to read next value for each band
			lookaheadOffset[channel] += channelCount;
			
			// Advances this band's output read by one frame, moving to the next queued block, or
			// to this block's band array past the end of the queue.
			if (lookaheadOffset[channel] >= leadA.length){
				readIdx[channel]++;
				lookaheadOffset[channel] = 0;
				
				if (channel==0){
					if ((readIdx[channel] < bufferedA.size()) && (readIdx[channel] >= 0))
						readA = (float[])bufferedA.get(readIdx[channel]);
					else
						readA = leadA;
				}else if (channel==1){
					if ((readIdx[channel] < bufferedB.size()) && (readIdx[channel] >= 0))
						readB = (float[])bufferedB.get(readIdx[channel]);
					else
						readB = leadB;
				}else{
					if ((readIdx[channel] < bufferedSide.size()) && (readIdx[channel] >= 0))
						readSide = (float[])bufferedSide.get(readIdx[channel]);
					else
						readSide = leadSide;
				}
			}
			
			//step the RMS window
			if (holdLength[channel] > 0){
				// The read cursor moves only once the window is full, so it trails the write
				// cursor. holdFull is set when the write cursor reaches holdLength-1.
				if (holdFull[channel]){
					holdReadIdx[channel]++;
					if (holdReadIdx[channel]>=holdLength[channel])
						holdReadIdx[channel] = 0;
				}
				
				// The write cursor wraps at this band's holdLength, not at the buffer size, so a
				// band with a shorter window reuses only the front of its row.
				holdWriteIdx[channel]++;
				if (holdWriteIdx[channel]==holdLength[channel]-1)
					holdFull[channel] = true;
				if (holdWriteIdx[channel]>=holdLength[channel])
					holdWriteIdx[channel] = 0;
			}
		}//loop on channel
		
		//sum the bands
		if (mono)
			gainOutA[0]=gainOutA[0]*outputLevel[0];
		else
			gainOutA[0]=gainOutA[0]*outputLevel[0]+gainOutA[1]*outputLevel[1]+gainOutA[2]*outputLevel[2];
		
		//limit signal
		if ((channelCount < 2) || (channelMode == 0) || (channelMode == 1))
			samples[i]=(int)Math.max(Math.min(gainOutA[0],2.1474836E9f),-2.1474836E9f);
		
		// Bands are summed after per-band output gain, in the same way for the first value just
		// above and the second here. In mono only band 0 counts, because bands 1 and 2 skipped the
		// gain stage.
		if (channelCount > 1){
			
			if (mono)
				gainOutB[0]=gainOutB[0]*outputLevel[0];
			else
				gainOutB[0]=gainOutB[0]*outputLevel[0]+gainOutB[1]*outputLevel[1]+gainOutB[2]*outputLevel[2];
			
			// channelMode 0 writes both values, 1 only the first and 2 only the second; other
			// modes leave a two-value frame untouched. A single-channel stream is always written.
			// Values are clamped to ±2^31 as float before the int cast.
			if ((channelMode == 0) || (channelMode == 2))
				samples[i+1]=(int)Math.max(Math.min(gainOutB[0],2.1474836E9f),-2.1474836E9f);
		}
	}
	return(true);
	}
	
	/**
	 * Builds all filter data for the given sample rate from the current crossover frequencies:
	 * recursive coefficients with cleared histories and primed flags, the FIR crossover kernels
	 * and the reversed detector kernel. prepared is set at the end.
	 */
	private void prepare(float sampleRate){
	
		int i,k;
		double fC;
		double fD;
		double fnew;
		float temp;
		
		//low band coefficients
		fC = 2.0*Math.tan(2.0*Math.PI*lowFrequency/sampleRate/2.0);
		
		// Each section's angle is (2(i+1)+5)π/12, i.e. 7π/12, 9π/12 and 11π/12, the pole angles of
		// a sixth-order Butterworth prototype. The three sections together form one sixth-order
		// stage, pre-warped by fC = 2·tan(π·f/sampleRate), which is ≈ 0.0427 for 300 Hz at 44100
		// Hz.
		for (i=0;i<3;i++){
			// The numerator fC²(1, 2, 1) equals fC²(1 + z⁻¹)², which puts both zeros of each
			// section at the Nyquist frequency.
			feedForwardCoefs[0][i][0] = fC*fC / (4.0-4.0*Math.cos(Math.PI*(2.0*(i+1)+6.0-1.0)/12.0)*fC+fC*fC);
			feedForwardCoefs[0][i][1] = fC*2.0*fC / (4.0-4.0*Math.cos(Math.PI*(2.0*(i+1)+6.0-1.0)/12.0)*fC+fC*fC);
			feedForwardCoefs[0][i][2] = fC*fC / (4.0-4.0*Math.cos(Math.PI*(2.0*(i+1)+6.0-1.0)/12.0)*fC+fC*fC);
			
			feedBackCoefs[0][i][0] = 1.0;
			feedBackCoefs[0][i][1] = (-8.0+fC*2.0*fC) / (4.0-4.0*Math.cos(Math.PI*(2.0*(i+1)+6.0-1.0)/12.0)*fC+fC*fC);
			feedBackCoefs[0][i][2] = (4.0+4.0*Math.cos(Math.PI*(2.0*(i+1)+6.0-1.0)/12.0)*fC+fC*fC) / (4.0-4.0*Math.cos(Math.PI*(2.0*(i+1)+6.0-1.0)/12.0)*fC+fC*fC);
		}
		
		//clear filter history
		for (i=0;i<3;i++){
			// Only the two history slots these sections use are cleared.
			for (k=0;k<2;k++){
				inputHistory[0][i][k]=0.0;
				outputHistory[0][i][k]=0.0;
				inputHistorySide[0][i][k]=0.0;
				outputHistorySide[0][i][k]=0.0;
			}
		}
		
		// Unpriming makes each section output 0 for its first frames again after a rebuild.
		for (i=0;i<3;i++)
			filterPrimed[0][i]=false;
		
		//middle band coefficients
		fC = 2.0*Math.tan(2.0*Math.PI*((highFrequency-lowFrequency)/2.0f)/sampleRate/2.0);
		// fC is pre-warped from half the bandwidth, and fD = 2π(high − low)/sampleRate; for 300
		// and 1500 Hz at 44100 Hz, fD ≈ 0.171.
		fD = 2.0*Math.PI*(highFrequency-lowFrequency)/sampleRate;
		
		for (i=0;i<3;i++){
			// The numerator taps 4fD², 0, −8fD², 0, 4fD² equal 4fD²(1 − z⁻²)², which puts zeros at
			// DC and at the Nyquist frequency. The same pole angles as the low band enter through
			// the cosine terms.
			feedForwardCoefs[1][i][0] = fD*4.0*fD / (16.0
					- fD*16.0*Math.cos(Math.PI*(2.0*(i+1.0)+6.0-1.0)/12.0)
					+ 4.0*(fC*2.0*fC+fD*fD)
					- fD*4.0*fC*fC*Math.cos(Math.PI*(2.0*(i+1.0)+6.0-1.0)/12.0)
					+ fC*fC*fC*fC);
			feedForwardCoefs[1][i][1] = 0.0;
			feedForwardCoefs[1][i][2] = fD*-8.0*fD / (16.0
					- fD*16.0*Math.cos(Math.PI*(2.0*(i+1.0)+6.0-1.0)/12.0)
					+ 4.0*(fC*2.0*fC+fD*fD)
					- fD*4.0*fC*fC*Math.cos(Math.PI*(2.0*(i+1.0)+6.0-1.0)/12.0)
					+ fC*fC*fC*fC);
			feedForwardCoefs[1][i][3] = 0.0;
			feedForwardCoefs[1][i][4] = fD*4.0*fD / (16.0
					- fD*16.0*Math.cos(Math.PI*(2.0*(i+1.0)+6.0-1.0)/12.0)
					+ 4.0*(fC*2.0*fC+fD*fD)
					- fD*4.0*fC*fC*Math.cos(Math.PI*(2.0*(i+1.0)+6.0-1.0)/12.0)
					+ fC*fC*fC*fC);
			
			// Feedback taps 1 to 4 share one denominator with the feedforward taps, so tap 0
			// normalises to 1.
			feedBackCoefs[1][i][0] = 1.0;
			feedBackCoefs[1][i][1] = (-64.0+fD*32.0*Math.cos(Math.PI*(2.0*(i+1.0)+6.0-1.0)/12.0)
					- fD*8.0*fC*fC*Math.cos(Math.PI*(2.0*(i+1.0)+6.0-1.0)/12.0)
					+ fC*4.0*fC*fC*fC) / (16.0
					- fD*16.0*Math.cos(Math.PI*(2.0*(i+1.0)+6.0-1.0)/12.0)
					+ 4.0*(fC*2.0*fC+fD*fD)
					- fD*4.0*fC*fC*Math.cos(Math.PI*(2.0*(i+1.0)+6.0-1.0)/12.0)
					+ fC*fC*fC*fC);
			feedBackCoefs[1][i][2] = (96.0-8.0*(fC*2.0*fC+fD*fD)+fC*6.0*fC*fC*fC) / (16.0
					- fD*16.0*Math.cos(Math.PI*(2.0*(i+1.0)+6.0-1.0)/12.0)
					+ 4.0*(fC*2.0*fC+fD*fD)
					- fD*4.0*fC*fC*Math.cos(Math.PI*(2.0*(i+1.0)+6.0-1.0)/12.0)
					+ fC*fC*fC*fC);
			feedBackCoefs[1][i][3] = (-64.0-fD*32.0*Math.cos(Math.PI*(2.0*(i+1.0)+6.0-1.0)/12.0)
					+ fD*8.0*fC*fC*Math.cos(Math.PI*(2.0*(i+1.0)+6.0-1.0)/12.0)
					+ fC*4.0*fC*fC*fC) / (16.0
					- fD*16.0*Math.cos(Math.PI*(2.0*(i+1.0)+6.0-1.0)/12.0)
					+ 4.0*(fC*2.0*fC+fD*fD)
					- fD*4.0*fC*fC*Math.cos(Math.PI*(2.0*(i+1.0)+6.0-1.0)/12.0)
					+ fC*fC*fC*fC);
			feedBackCoefs[1][i][4] = (16.0+fD*16.0*Math.cos(Math.PI*(2.0*(i+1.0)+6.0-1.0)/12.0)
					+ 4.0*(fC*2.0*fC+fD*fD)
					+ fD*4.0*fC*fC*Math.cos(Math.PI*(2.0*(i+1.0)+6.0-1.0)/12.0)
					+ fC*fC*fC*fC) / (16.0
					- fD*16.0*Math.cos(Math.PI*(2.0*(i+1.0)+6.0-1.0)/12.0)
					+ 4.0*(fC*2.0*fC+fD*fD)
					- fD*4.0*fC*fC*Math.cos(Math.PI*(2.0*(i+1.0)+6.0-1.0)/12.0)
					+ fC*fC*fC*fC);
		}
		
		//clear filter history
		for (i=0;i<3;i++){
			// All four history slots are cleared because the fourth-order sections use each of
			// them.
			for (k=0;k<4;k++){
				inputHistory[1][i][k]=0.0;
				outputHistory[1][i][k]=0.0;
				inputHistorySide[1][i][k]=0.0;
				outputHistorySide[1][i][k]=0.0;
			}
		}
		
		for (i=0;i<3;i++)
			filterPrimed[1][i]=false;
		
		//high band coefficients
		fnew = 2.0*Math.tan(2.0*Math.PI*highFrequency/sampleRate/2.0);
		// In the high band, the numerator 4(1 − z⁻¹)² puts both zeros at DC, over the same
		// denominator form as the low band with fnew pre-warped from highFrequency.
		for (i=0;i<3;i++){
			feedForwardCoefs[2][i][0] = 4.0 / (4.0-4.0*Math.cos(Math.PI*(2.0*(i+1)+6.0-1.0)/12.0)*fnew+fnew*fnew);
			feedForwardCoefs[2][i][1] = -8.0 / (4.0-4.0*Math.cos(Math.PI*(2.0*(i+1)+6.0-1.0)/12.0)*fnew+fnew*fnew);
			feedForwardCoefs[2][i][2] = 4.0 / (4.0-4.0*Math.cos(Math.PI*(2.0*(i+1)+6.0-1.0)/12.0)*fnew+fnew*fnew);
			
			feedBackCoefs[2][i][0] = 1.0;
			feedBackCoefs[2][i][1] = (-8.0+fnew*2.0*fnew) / (4.0-4.0*Math.cos(Math.PI*(2.0*(i+1)+6.0-1.0)/12.0)*fnew+fnew*fnew);
			feedBackCoefs[2][i][2] = (4.0+4.0*Math.cos(Math.PI*(2.0*(i+1)+6.0-1.0)/12.0)*fnew+fnew*fnew) / (4.0-4.0*Math.cos(Math.PI*(2.0*(i+1)+6.0-1.0)/12.0)*fnew+fnew*fnew);
		}
		
		//clear filter history
		for (i=0;i<3;i++){
			for (k=0;k<2;k++){
				inputHistory[2][i][k]=0.0;
				outputHistory[2][i][k]=0.0;
				inputHistorySide[2][i][k]=0.0;
				outputHistorySide[2][i][k]=0.0;
			}
		}
		
		for (i=0;i<3;i++)
			filterPrimed[2][i]=false;
		
		// Kernel length is 4 ms in samples, forced odd. At 44100 Hz, 176.4 truncates to 176 and is
		// raised to 177; at 48000 Hz, 192 is raised to 193.
		filterLength=(int)(4.0f/(1000.0f/sampleRate));		//number of samples in 4 ms
		if ((filterLength % 2) != 1)filterLength++;
		
		// Kernels are reallocated only when missing or when a new sample rate changes their
		// length. The designer calls below fill the arrays passed in.
		if ((kernelLow == null) || (kernelMid == null) || (kernelHigh == null)){
			kernelLow = new float[filterLength];
			kernelMid = new float[filterLength];
			kernelHigh = new float[filterLength];
		}
		
		if ((kernelLow.length != filterLength) || (kernelMid.length != filterLength) || (kernelHigh.length != filterLength)){
			kernelLow = new float[filterLength];
			kernelMid = new float[filterLength];
			kernelHigh = new float[filterLength];
		}
		
		//design crossover filters
		FilterDesigner.designLowPass(kernelLow, lowFrequency, sampleRate);	//low band
		FilterDesigner.designBandStop(kernelMid, lowFrequency, highFrequency, sampleRate);
		FilterDesigner.designHighPass(kernelHigh, highFrequency, sampleRate);	//high band
		
		// The detector kernel is 200 taps at every sample rate, so its span in time varies: about
		// 4.5 ms at 44100 Hz.
		impulseLength=200;
		if (impulseResponse==null)
			impulseResponse=new float[impulseLength];
		if (impulseResponse.length != impulseLength)
			impulseResponse=new float[impulseLength];
		
		FilterDesigner.designHilbertTransform(impulseResponse);
		
		//flip the transform response
		for (i=0;i<impulseResponse.length/2;i++){
			// Reversing the array makes apply()'s forward walk, which pairs tap k with the kth
			// oldest sample, equal to convolving with the response as designed.
			temp = impulseResponse[i];
			impulseResponse[i] = impulseResponse[impulseResponse.length-i-1];
			impulseResponse[impulseResponse.length-i-1] = temp;
		}
		
		// Set last, so the flag is raised only once every coefficient, history and kernel above is
		// in place.
		prepared=true;
	}
}
