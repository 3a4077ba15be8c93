/*
 * Holds the pitch-shift settings and the phase-vocoder working state that resamplers share. Each
 * setter clamps its value into a fixed range and logs a message when the requested value falls
 * outside it. The FFT size must instead match an entry in the allowed list. The transient arrays
 * start null; the subclass resample allocates them on each call and keeps phases, output tails and
 * input history in them between blocks. The base resample does no work.
 */
package unnamed;

public class ResamplerBase {
	/**
	 * Public and static, so every instance shares this list; setFftSize accepts only these values
	 * and falls back to the first entry, 256, for anything else.
	 */
	public static int[] allowedFftSizes = new int[] { 256, 512, 1024, 2048, 4096 };
	//settings
	protected int fftSize = 512;
	//window size in seconds
	protected float windowDuration = 0.02f;
	//fraction of window that is overlapping with the next one
	protected float overlapRatio = 0.95f;
	//duration of the crossfades at the edge of the selected region, both at the start and the end
	protected double crossfadeTime = 0.01;
	/**
	 * Starting pitch ratio. When it differs from targetPitchFactor, the subclass interpolates
	 * linearly toward the target across the selected time range, or across the whole clip when the
	 * start and end times are equal.
	 */
	protected float pitchFactor = 1.0f;
	protected float targetPitchFactor = 1.0f;

	//phase-vocoder
	//FFT length
	protected transient int fftLength = fftSize;
	//length of the window in samples
	protected transient int windowLength = 1024;
	//hop size determined from window size an overlap ratio
	protected transient int hopSize = 32;
	//window gain factor
	protected transient double windowGain = fftLength / hopSize;
	//amplitude scale factor for the magnitude computation
	protected transient double amplitudeScale = 0.5d;
	//intermediate storage
	protected transient double[] outputLeft = null;
	/**
	 * Collects overlap-add output that runs past the end of the current block; after each block it
	 * is copied to the front of the output array and its first fftLength - hopSize entries are
	 * cleared.
	 */
	protected transient double[] pendingLeft = null;
	/**
	 * Right-channel arrays are allocated only for sources with more than one channel, so they stay
	 * null for mono input.
	 */
	protected transient double[] outputRight = null;
	protected transient double[] pendingRight = null;
	/**
	 * Real and imaginary parts are interleaved, so each buffer holds 2 * fftLength floats.
	 */
	protected transient float[] fftBufferLeft = null;
	protected transient float[] fftBufferRight = null;
	protected transient double[] magnitudeLeft = null;
	protected transient double[] magnitudeRight = null;
	protected transient double[] outMagnitudeLeft = null;
	protected transient double[] outMagnitudeRight = null;
	protected transient double[] phaseLeft = null;
	protected transient double[] phaseRight = null;
	protected transient double[] prevPhaseLeft = null;
	protected transient double[] prevPhaseRight = null;
	/**
	 * Running synthesis phase per bin, kept within plus or minus 2 pi and carried from frame to
	 * frame across blocks.
	 */
	protected transient double[] accumPhaseLeft = null;
	protected transient double[] accumPhaseRight = null;
	protected transient double[] freqLeft = null;
	protected transient double[] freqRight = null;
	protected transient double[] outFreqLeft = null;
	protected transient double[] outFreqRight = null;
	protected transient double[] window = null;
	/**
	 * Copy of the previous block, read when an analysis window starts before the current block.
	 */
	protected transient float[] inputHistory = null;
	
	public ResamplerBase() {
		super();
	}
	
	//methods
	public final float getPitchFactor() {
		return this.pitchFactor;
	}
	public final void setPitchFactor(float pitchFactor) {
		//clamp to one octave up or down
		if (pitchFactor < 0.5f || pitchFactor > 2f) {
			ErrorLog.logMessage(new LongStringDecoder(new long[] { 7218274772518902305L, -2335790525550752906L, -1352071879039915488L, -3191753590932862624L, -4877482514436877072L, -5352290883126312903L, 5308581810816998649L, 287018538451600504L }).toString());
		}
		// Out-of-range input is still accepted after clamping: for example, 3.0 becomes 2.0 and
		// 0.25 becomes 0.5.
		this.pitchFactor = Math.min(2f, Math.max(0.5f, pitchFactor));
	}
	
	public final float getTargetPitchFactor() {
		return this.targetPitchFactor;
	}
	public final void setTargetPitchFactor(float targetPitchFactor) {
		//clamp to one octave up or down
		if (targetPitchFactor < 0.5f || targetPitchFactor > 2f) {
			ErrorLog.logMessage(new LongStringDecoder(new long[] { 2913993213550506844L, -5357281761957494946L, -6212991549923981982L, 6965460006216933823L, 5396049675696952166L, 1489252873009489761L, -344808543170257085L, -7012848189869191243L }).toString());
		}
		this.targetPitchFactor = Math.min(2f, Math.max(0.5f, targetPitchFactor));
	}

	public final int getFftSize() {
		return this.fftSize;
	}
	
	public final void setFftSize(int fftSize) {
		//only allow the listed FFT sizes
		boolean validFftSizeFound = false;
		for (int i = 0; !validFftSizeFound && i < allowedFftSizes.length; i++) {
			if (fftSize == allowedFftSizes[i])
				validFftSizeFound = true;
		}
		if (!validFftSizeFound) {
			ErrorLog.logMessage(new LongStringDecoder(new long[] { -8281669814877444384L, -3884084237359129163L, 224435117499349076L, 858122380440999192L, -2071360643608576477L, -7105719610132043144L, -2689932379966545106L, 5250426979585009715L, 8787282343911346788L, -3973260959111501624L }).toString());
			// An invalid size replaces the current setting with the smallest allowed size rather
			// than keeping the old one.
			this.fftSize = allowedFftSizes[0];
			return;
		}
		this.fftSize = fftSize;
	}

	public final float getWindowDuration() {
		return this.windowDuration;
	}
	
	public final void setWindowDuration(float windowDuration) {
		//clamp window duration to 0.01..0.11 seconds
		if (windowDuration < 0.01f || windowDuration > 0.11f) {
			ErrorLog.logMessage(new LongStringDecoder(new long[] { -5215959857358950014L, -6203668620048404912L, 593754337424908200L, -2373716264468768308L, -8481850864977450310L, 2972809537243049847L, 3282889852002642996L, -786403232950440191L, 1392643833406695879L }).toString());
		}
		this.windowDuration = Math.min(0.11f, Math.max(0.01f, windowDuration));
	}

	public final float getOverlapRatio() {
		return this.overlapRatio;
	}
	
	public final void setOverlapRatio(float overlapRatio) {
		//clamp overlap ratio to 0.75..0.95
		if (overlapRatio < 0.75f || overlapRatio > 0.95f) {
			ErrorLog.logMessage(new LongStringDecoder(new long[] { 141492949571303639L, 7759227867321911940L, -1512068620901430907L, 9222151144310262932L, 3782442063708993512L, 1324902691504696966L, 3193262157658833247L, 9112646128453125816L }).toString());
		}
		this.overlapRatio = Math.min(0.95f, Math.max(0.75f, overlapRatio));
	}

	/**
	 * Returns false without touching the streams. The subclass returns true only when the end of
	 * the clip is reached, and false after an I/O error or once the progress dialog's confirmed
	 * flag stops the loop.
	 */
	public boolean resample(AudioClipStream source, AudioClipStream target, ProgressDialog2 progressDialog, double startTime, double endTime) {
		return false;
	}
}
