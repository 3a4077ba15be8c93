package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.EnvelopeInterface;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.Undo;
import com.evdelor.oreffect.UndoEvent;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;

/**
 * Algorithmic reverb, as its panels show it: after the pre-delay, an early and a later reflection
 * (times from the room size) of height level, each followed by an exponential tail that falls by
 * the factor decay every 25 ms (four parallel comb filters). The reverb is shaped by a 3-band FIR
 * equalizer (crossovers halfway between the sorted band frequencies, kernel length 4 fs /
 * transitionWidth), panned, and mixed with the direct signal.
 */
public class Reverb extends Undo implements EffectInterface {
	float delay = 25.0f;		// pre-delay in ms, 1 to 10000
	float level = 0.5f;		// reflection level, 0 to 1
	float mix = 0.5f;		// share of the reverb in the output, 0 to 1
	float pan = 0.0f;		// -100 (left) to 100 (right)
	float roomSize = 5000.0f;
	float decay = 0.8f;		// tail factor per 25 ms
	float transitionWidth = 400.0f;	// crossover transition width in Hz, 50 to 800
	boolean presetActive = false;
	private float[] bandFrequencies = {200.0f, 2000.0f, 10000.0f};
	private float[] bandGains = {0.0f, 0.0f, 0.0f};

	/**
	 * Comb gains are decay^(ms / 25). For decay 0.8 the 29.7 ms comb gets 0.8^1.188, about 0.767.
	 */
	private static final float[] COMB_MS = {29.7f, 37.1f, 41.1f, 43.7f};

	/**
	 * Saved copies hold the last committed values for undo. roomSize, decay and presetActive have
	 * no copy.
	 */
	private transient float savedDelay = delay, savedLevel = level, savedMix = mix, savedPan = pan, savedTransitionWidth = transitionWidth;
	private transient float[] savedBandFrequencies = bandFrequencies.clone();
	private transient float[] savedBandGains = bandGains.clone();
	private transient String language = (new PackedStringDecoder (new long[] { -6481627138822383546L, -4387448050672060813L })).toString ();
	transient FilterDesigner translator = new FilterDesigner();

	private transient boolean kernelReady;
	private transient float[] kernel;
	private transient float preparedRate;
	private transient int preparedChannels;
	private transient float[][] input;		// ring of gated input, per channel
	private transient float[][][] combs;		// comb delay lines, per channel
	private transient float[][] shaped;		// ring of reverb samples for the equalizer
	private transient int inputPos, shapedPos;
	private transient long[] combPos;
	private transient float earlyMs, laterMs;
	private transient float[] combGains;
	private transient long tail;			// samples the reverb still sounds after the last input

	public Reverb() {
		translator.loadFilterData(getClass().getSimpleName(), language);
		updateResponse();
	}

	public final float getBandFrequency(int band) {
		return bandFrequencies[band];
	}

	public final float getBandGain(int band) {
		return bandGains[band];
	}

	private void fireUndo(String message) {
		fireUndoEvent(new UndoEvent(this, translator.lookupValue(message)));
	}

	/**
	 * The band index must be 0 to 2. When undo is requested and the value changes, the old value
	 * is put back while the undo event fires, so the event sees the state before the change; then
	 * the new value is stored.
	 */
	public final void setBandFrequency(float f, int band, boolean undo) {
		f = Math.min(20000.0f, Math.max(20.0f, f));
		if (undo && savedBandFrequencies[band] != f) {
			bandFrequencies[band] = savedBandFrequencies[band];
			fireUndo(new PackedStringDecoder(new long[]{6833735390384095663L, -7597425692148492967L, 5602971149465726011L, 662699810737003010L, 3941744227475514775L}).toString());
			savedBandFrequencies[band] = f;
		}
		bandFrequencies[band] = f;
		kernelReady = false;
	}

	public final void setBandGain(float g, int band, boolean undo) {
		g = Math.min(20.0f, Math.max(-20.0f, g));
		if (undo && savedBandGains[band] != g) {
			bandGains[band] = savedBandGains[band];
			fireUndo(new PackedStringDecoder(new long[]{-4709841158968252721L, -7661130978586921771L, -6175780443656354595L, 6212977173658965442L, 5639119596912434703L}).toString());
			savedBandGains[band] = g;
		}
		bandGains[band] = g;
		kernelReady = false;
	}

	public final void setTransitionWidth(float w, boolean undo) {
		w = Math.min(800.0f, Math.max(50.0f, w));
		if (undo && savedTransitionWidth != w) {
			transitionWidth = savedTransitionWidth;
			fireUndo(new PackedStringDecoder(new long[]{6630997726784043785L, -6069841992756878616L, -4199594153920675713L}).toString());
			savedTransitionWidth = w;
		}
		transitionWidth = w;
	}

	public final void setDelay(float d, boolean undo) {
		d = Math.min(10000.0f, Math.max(1.0f, d));
		if (undo && savedDelay != d) {
			delay = savedDelay;
			fireUndo(new PackedStringDecoder(new long[]{9095215776558907911L, 7437153818607256483L}).toString());
			savedDelay = d;
		}
		delay = d;
	}

	public final void setLevel(float l, boolean undo) {
		l = Math.min(1.0f, Math.max(0.0f, l));
		if (undo && savedLevel != l) {
			level = savedLevel;
			fireUndo(new PackedStringDecoder(new long[]{-90944939362514758L, 8337074807895587389L}).toString());
			savedLevel = l;
		}
		level = l;
	}

	public final void setMix(float m, boolean undo) {
		m = Math.min(1.0f, Math.max(0.0f, m));
		if (undo && savedMix != m) {
			mix = savedMix;
			fireUndo(new PackedStringDecoder(new long[]{6423153443514296269L, 119066277701108508L}).toString());
			savedMix = m;
		}
		mix = m;
	}

	public final void setPan(float p, boolean undo) {
		p = Math.min(100.0f, Math.max(-100.0f, p));
		if (undo && savedPan != p) {
			pan = savedPan;
			fireUndo(new PackedStringDecoder(new long[]{-1619113947412722153L, 1325209971860673949L, -6148583482537133855L}).toString());
			savedPan = p;
		}
		pan = p;
	}

	/**
	 * Rebuilds the equalizer kernel on the next apply.
	 */
	public final void recalculate() {
		kernelReady = false;
	}

	/**
	 * Recomputes the reflection times and the comb feedback from the room size and the decay.
	 */
	public final void updateResponse() {
		// For roomSize 5000, laterMs is sqrt(2142.9) * 0.6, about 27.8 ms, and earlyMs is
		// sqrt(11666.7) * 1.4, about 151.2 ms.
		laterMs = (float) Math.sqrt(3f * roomSize / 7f) * 2f * 0.3f;
		earlyMs = (float) Math.sqrt(7f * roomSize / 3f) * 2f * 0.7f;
		combGains = new float[COMB_MS.length];
		for (int k = 0; k < COMB_MS.length; k++)
			combGains[k] = (float) Math.pow(decay, COMB_MS[k] / 25.0);
	}

	public boolean allowsDryWetMix() {
		return false;
	}

	public boolean allowsSideChaining() {
		return false;
	}

	/**
	 * A zero rate forces prepare on the next apply, which clears all delay lines.
	 */
	public boolean startPlay() {
		preparedRate = 0;
		tail = 0;
		return true;
	}

	public void stopPlay() {
		preparedRate = 0;
	}

	public boolean hasData() {
		return tail > 0;
	}

	/**
	 * Layout is a format float, seven floats, a boolean, then three frequency/gain pairs
	 * interleaved. readObject must read the same order.
	 */
	public boolean writeObject(WriteInterface out) {
		try {
			out.writeFloat(1.0f);
			out.writeFloat(delay);
			out.writeFloat(level);
			out.writeFloat(mix);
			out.writeFloat(pan);
			out.writeFloat(roomSize);
			out.writeFloat(decay);
			out.writeFloat(transitionWidth);
			out.writeBoolean(presetActive);
			for (int i = 0; i < 3; i++) {
				out.writeFloat(bandFrequencies[i]);
				out.writeFloat(bandGains[i]);
			}
		}
		catch (IOException e) {
			System.out.println(e);
			return false;
		}
		return true;
	}

	public boolean readObject(ReadInterface in) {
		try {
			// The format value is read and ignored.
			in.readFloat();
			delay = in.readFloat();
			level = in.readFloat();
			mix = in.readFloat();
			pan = in.readFloat();
			roomSize = in.readFloat();
			decay = in.readFloat();
			transitionWidth = in.readFloat();
			presetActive = in.readBoolean();
			for (int i = 0; i < 3; i++) {
				bandFrequencies[i] = in.readFloat();
				bandGains[i] = in.readFloat();
			}
		}
		catch (IOException e) {
			System.out.println(e);
			return false;
		}
		// Re-syncs the undo copies and recomputes the response after loading.
		saveState();
		return true;
	}

	private void saveState() {
		savedDelay = delay;
		savedLevel = level;
		savedMix = mix;
		savedPan = pan;
		savedTransitionWidth = transitionWidth;
		savedBandFrequencies = bandFrequencies.clone();
		savedBandGains = bandGains.clone();
		kernelReady = false;
		updateResponse();
	}

	public void setEqual(EffectInterface source) {
		if (this == source || source.getClass() != this.getClass()) {
			return;
		}
		Reverb r = (Reverb) source;
		delay = r.delay;
		level = r.level;
		mix = r.mix;
		pan = r.pan;
		roomSize = r.roomSize;
		decay = r.decay;
		transitionWidth = r.transitionWidth;
		presetActive = r.presetActive;
		bandFrequencies = r.bandFrequencies.clone();
		bandGains = r.bandGains.clone();
		saveState();
	}

	public void setLanguage(String language) {
		this.language = language;
		translator.loadFilterData(getClass().getSimpleName(), language);
	}

	/**
	 * The equalizer kernel: the gain-weighted sum of a low-pass, a band and a high-pass kernel
	 * split halfway between the sorted band frequencies (as ReverbResponsePanel draws it).
	 */
	private void buildKernel(float fs) {
		// Two bubble passes fully sort three entries. Gains are swapped with their frequencies so
		// each band keeps its gain.
		float[] f = bandFrequencies.clone();
		float[] g = bandGains.clone();
		for (int pass = 0; pass < 2; pass++)
			for (int i = 0; i < 2; i++)
				if (f[i] > f[i + 1]) {
					float t = f[i]; f[i] = f[i + 1]; f[i + 1] = t;
					t = g[i]; g[i] = g[i + 1]; g[i + 1] = t;
				}
		// At 44100 Hz a width of 400 gives 441 taps. A width of 800 gives 220, raised to 221 so
		// the length stays odd.
		int taps = (int) (4f / (transitionWidth / fs));
		if (taps % 2 != 1)
			taps++;
		float[][] filters = new float[3][taps];
		// With the default bands 200, 2000 and 10000 Hz the crossovers fall at 1100 Hz and 6000
		// Hz.
		FilterDesigner.designLowPass(filters[0], f[0] + (f[1] - f[0]) / 2f, fs);
		FilterDesigner.designBandStop(filters[1], f[0] + (f[1] - f[0]) / 2f, f[1] + (f[2] - f[1]) / 2f, fs);
		FilterDesigner.designHighPass(filters[2], f[1] + (f[2] - f[1]) / 2f, fs);
		kernel = new float[taps];
		for (int b = 0; b < 3; b++) {
			// Band gain in dB to linear: 0 dB gives 1, 20 dB gives 10.
			float v = (float) Math.pow(10.0, g[b] / 20f);
			for (int i = 0; i < taps; i++)
				kernel[i] += v * filters[b][i];
		}
		// The equalizer ring is reallocated to the new kernel length, so its history is cleared on
		// every rebuild.
		shaped = new float[preparedChannels][taps];
		shapedPos = 0;
		kernelReady = true;
	}

	private void prepare(float fs, int channels) {
		preparedRate = fs;
		preparedChannels = channels;
		// 11 seconds plus one sample of input history. The 10 s maximum pre-delay plus a
		// reflection time fits, and longer offsets are clamped to n - 1.
		input = new float[channels][(int) (11.0 * fs) + 1];
		combs = new float[channels][COMB_MS.length][];
		for (int c = 0; c < channels; c++)
			for (int k = 0; k < COMB_MS.length; k++)
				combs[c][k] = new float[(int) (COMB_MS[k] * fs / 1000f) + 23 * c + 1];
		// One position per comb is shared by all channels and taken modulo each line's own length.
		combPos = new long[COMB_MS.length];
		inputPos = 0;
		kernelReady = false;
	}

	public boolean apply(int[] samples, int[] sideChain, int channels, int channelMode, float sampleRate, double blockStart, float dryLevel, float wetLevel, EnvelopeInterface dryEnvelope, EnvelopeInterface wetEnvelope, double rangeStart, double rangeEnd) {
		if (preparedRate != sampleRate || preparedChannels != channels)
			prepare(sampleRate, channels);
		if (!kernelReady)
			buildKernel(sampleRate);
		int n = input[0].length;
		int early = Math.min(n - 1, (int) ((delay + earlyMs) * sampleRate / 1000f));
		int later = Math.min(n - 1, (int) ((delay + laterMs) * sampleRate / 1000f));
		// The tail length adds the time for the comb factor to fall to 0.001. For decay 0.8 that
		// is 25 * ln 0.001 / ln 0.8, about 774 ms. The 1e-6 floor keeps the log finite at decay 0.
		long length = early + kernel.length + (long) (25.0 * Math.log(0.001) / Math.log(Math.max(decay, 1e-6)) * sampleRate / 1000.0);
		for (int i = 0; i < samples.length; i += channels) {
			double t = blockStart + (double) i / channels / sampleRate;
			// Weight of the range: 0 outside, 1 inside, 50 ms ramps at its edges
			double w = 1.0;
			// A negative rangeStart or rangeEnd means no bound on that side. 25 ms after
			// rangeStart the weight is 0.5.
			if (rangeStart >= 0 && t < rangeStart)
				w = 0.0;
			else if (rangeStart >= 0 && t < rangeStart + 0.05)
				w = (t - rangeStart) / 0.05;
			if (rangeEnd >= 0)
				w = Math.min(w, Math.max(0.0, (rangeEnd - t) / 0.05));
			for (int c = 0; c < channels; c++) {
				float x = samples[i + c];
				float[] ring = input[c];
				// Input outside the range is stored as zero. Only non-zero input inside the range
				// restarts the tail.
				ring[inputPos] = (float) (x * w);
				if (x != 0 && w > 0)
					tail = length;
				float u = ring[(inputPos - early + n) % n] + ring[(inputPos - later + n) % n];
				float r = 0;
				for (int k = 0; k < COMB_MS.length; k++) {
					float[] line = combs[c][k];
					int p = (int) (combPos[k] % line.length);
					float y = u + combGains[k] * line[p];
					line[p] = y;
					r += y;
				}
				float[] eq = shaped[c];
				// The four comb outputs are averaged.
				eq[shapedPos] = r / COMB_MS.length;
				float wet = 0;
				// Walks the ring backwards from the newest sample; eq has the same length as the
				// kernel.
				for (int j = 0, p = shapedPos; j < kernel.length; j++, p = (p == 0 ? eq.length - 1 : p - 1))
					wet += kernel[j] * eq[p];
				// Pan only attenuates. Pan 50 gives 0.5 on the left and 1 on the right.
				float panGain = channels < 2 ? 1.0f : (c == 0 ? Math.min(1.0f, 1.0f - pan / 100f) : Math.min(1.0f, 1.0f + pan / 100f));
				// channelMode 0 processes all channels, and n processes only channel n - 1. Other
				// channels keep their input unchanged.
				if (channels < 2 || channelMode == 0 || channelMode == c + 1) {
					// Inside the range, mix 1 removes the direct sound entirely; outside it, w is
					// 0 and the full dry signal passes.
					double v = x * (1.0 - mix * w) + mix * level * panGain * wet;
					samples[i + c] = (int) Math.min(Math.max(v, Integer.MIN_VALUE), Integer.MAX_VALUE);
				}
			}
			inputPos = (inputPos + 1) % n;
			shapedPos = (shapedPos + 1) % kernel.length;
			for (int k = 0; k < COMB_MS.length; k++)
				combPos[k]++;
			if (tail > 0)
				tail--;
		}
		return true;
	}
}
