package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.EnvelopeInterface;

/** Test signals, and a run of an effect over them in host-sized blocks. */
final class Signals {
	static final float FS = 44100f;
	/**
	 * A constant envelope keeps the dry and wet levels fixed over time.
	 */
	static final EnvelopeInterface ONE = t -> 1.0;

	static int[] sine(double hz, double amp, int frames, int channels) {
		int[] s = new int[frames * channels];
		for (int i = 0; i < s.length; i++)
			s[i] = (int) (amp * Integer.MAX_VALUE * Math.sin(2 * Math.PI * hz * (i / channels) / FS));
		return s;
	}

	static int[] impulse(double amp, int frames, int channels) {
		int[] s = new int[frames * channels];
		for (int c = 0; c < channels; c++)
			s[c] = (int) (amp * Integer.MAX_VALUE);
		return s;
	}

	static int[] run(EffectInterface e, int[] s, int[] side, int channels) {
		return run(e, s, side, channels, 1f, 1f);
	}

	/**
	 * Applies the effect in blocks of 4096 frames with the given side chain (null: the input
	 * itself) and the host's levels of the direct and the effect signal.
	 */
	static int[] run(EffectInterface e, int[] s, int[] side, int channels, float dry, float wet) {
		int[] out = s.clone();
		e.startPlay();
		for (int from = 0; from < out.length; from += 4096 * channels) {
			// The last block may be shorter than 4096 frames.
			int len = Math.min(4096 * channels, out.length - from);
			int[] block = new int[len];
			System.arraycopy(out, from, block, 0, len);
			int[] sideBlock = block;
			if (side != null) {
				sideBlock = new int[len];
				System.arraycopy(side, from, sideBlock, 0, len);
			}
			// from / channels is the block's first frame, so the time passed is where the block
			// starts in seconds.
			if (!e.apply(block, sideBlock, channels, 0, FS, from / channels / (double) FS, dry, wet, ONE, ONE, -1, -1))
				throw new AssertionError("apply failed");
			System.arraycopy(block, 0, out, from, len);
		}
		return out;
	}

	static double rms(int[] s, int channels, int fromFrame, int toFrame) {
		double sum = 0;
		for (int i = fromFrame; i < toFrame; i++)
			sum += (double) s[i * channels] * s[i * channels];
		// Reads the left channel only. toFrame must exceed fromFrame, or the result is 0/0, NaN.
		return Math.sqrt(sum / (toFrame - fromFrame));
	}

	/** Ratio of output to input level of a stereo sine of eleven blocks, over its second half. */
	static double gain(EffectInterface e, double hz, double amp) {
		int frames = 11 * 4096;
		int[] in = sine(hz, amp, frames, 2);
		int[] out = run(e, in, null, 2);
		return rms(out, 2, frames / 2, frames) / rms(in, 2, frames / 2, frames);
	}
}
