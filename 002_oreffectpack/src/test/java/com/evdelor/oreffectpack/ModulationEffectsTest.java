package com.evdelor.oreffectpack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Chorus, flanger, phaser, vibrato, wah and pitch shift follow their settings. */
class ModulationEffectsTest {
	/**
	 * Eleven host blocks of 4096 frames, about 1.02 s at 44.1 kHz.
	 */
	private static final int FRAMES = 11 * 4096;

	/**
	 * Counts sign changes of the left channel between neighbouring frames. A sine of f Hz crosses
	 * 2f times a second.
	 */
	private static int zeroCrossings(int[] s, int from, int to) {
		int n = 0;
		for (int i = from + 1; i < to; i++)
			if ((s[2 * i - 2] < 0) != (s[2 * i] < 0))
				n++;
		return n;
	}

	@Test
	void chorusVoicesLieBetweenMinimumAndMaximumDelay() {
		Chorus e = new Chorus();
		e.setLeftMinDelay(20f, false);
		e.setLeftMaxDelay(30f, false);
		int[] out = Signals.run(e, Signals.impulse(0.5, FRAMES, 2), null, 2);
		// 1 to 19 ms, 20 to 30 ms, 31 to 100 ms
		assertEquals(0, Signals.rms(out, 2, 44, 838));
		assertTrue(Signals.rms(out, 2, 882, 1323) > 0);
		assertEquals(0, Signals.rms(out, 2, 1367, 4410));
	}

	@Test
	void bassChorusLeavesTheBassBelowTheBandAlone() {
		assertEquals(1.0, Signals.gain(new BassChorus(), 50, 0.25), 0.01);
		int frames = 11 * 4096;
		int[] in = Signals.sine(1000, 0.25, frames, 2);
		int[] out = Signals.run(new BassChorus(), in, null, 2);
		int[] change = new int[in.length];
		for (int i = 0; i < in.length; i++)
			change[i] = out[i] - in[i];
		// The chorus voices' delays are random, so the level may stay; the wave itself must change.
		assertTrue(Signals.rms(change, 2, frames / 2, frames) > 0.1 * Signals.rms(in, 2, frames / 2, frames));
	}

	@Test
	void flangerReplacesTheSignalWithTheDelayedCopy() {
		Flanger e = new Flanger();
		e.setLeftDelay(0.01f, false);
		e.setLeftReplace(true, false);
		int[] out = Signals.run(e, Signals.impulse(0.5, FRAMES, 2), null, 2);
		// With replace on, frame 0 holds none of the direct impulse.
		assertEquals(0, out[0]);
		int first = 1;
		// If no copy arrives, this runs off the end of out and the test fails with an exception.
		while (out[2 * first] == 0)
			first++;
		// 441 frames of delay, and the read point lags one frame behind (as in mono)
		assertTrue(first >= 441 && first <= 442, "the copy comes with the 10 ms delay, at " + first);
	}

	@Test
	void phaserAppliesItsGain() {
		Phaser e = new Phaser();
		e.setGain1Db(-6f, false);
		// -6 dB is 10^(-6/20) = 0.501.
		assertEquals(0.501, Signals.gain(e, 1000, 0.25), 0.01);
	}

	@Test
	void phaserNotchesTheAudioBand() {
		Phaser e = new Phaser();
		e.setInputGain1(1f, false);
		e.setDepth1(0f, false);
		// four stages turning at 1500 Hz (cutoff 600) give half a turn, and so a notch, at 623 Hz
		assertEquals(0, Signals.gain(e, 623, 0.25), 0.05);
	}

	@Test
	void vibratoTremoloSwingsByItsDepthInDecibels() {
		Vibrato e = new Vibrato();
		e.setPitchDepthLeft(1f, false);
		e.setAmpDepthLeft(10f, false);
		int[] in = Signals.sine(1000, 0.25, FRAMES, 2);
		int[] out = Signals.run(e, in, null, 2);
		double level = Signals.rms(in, 2, 0, FRAMES), max = 0, min = Double.MAX_VALUE;
		// The output is measured in 10 ms windows of 441 frames over the second half, past the
		// start-up.
		for (int s = FRAMES / 2; s + 441 < FRAMES; s += 441) {
			max = Math.max(max, Signals.rms(out, 2, s, s + 441) / level);
			min = Math.min(min, Signals.rms(out, 2, s, s + 441) / level);
		}
		// +-10 dB
		assertEquals(3.16, max, 0.2);
		assertEquals(0.316, min, 0.03);
	}

	@Test
	void vibratoPitchSwingsByItsDepth() {
		Vibrato e = new Vibrato();
		e.setAmpDepthLeft(0f, false);
		e.setPitchDepthLeft(1.05f, false);
		int[] out = Signals.run(e, Signals.sine(1000, 0.25, FRAMES, 2), null, 2);
		int max = 0, min = Integer.MAX_VALUE;
		for (int s = FRAMES / 2; s + 2205 < FRAMES; s += 2205) {
			max = Math.max(max, zeroCrossings(out, s, s + 2205));
			min = Math.min(min, zeroCrossings(out, s, s + 2205));
		}
		// 100 crossings in 50 ms at 1 kHz, up to 5 % more and less
		assertTrue(max > 102 && max <= 106, "max " + max);
		// Windows of 2205 frames are 50 ms long. A depth of 1.05 swings 100 crossings between 95
		// and 105.
		assertTrue(min < 98 && min >= 94, "min " + min);
	}

	@Test
	void vibratoSoundsTheSameInSmallBlocks() {
		// at 1 Hz and depth 1.05 the read point falls up to 702 frames behind
		int[][] out = new int[2][];
		for (int k = 0; k < 2; k++) {
			Vibrato e = new Vibrato();
			e.setPitchRateLeft(1f, false);
			e.setPitchDepthLeft(1.05f, false);
			out[k] = Signals.sine(1000, 0.25, FRAMES, 2);
			e.startPlay();
			// The first run applies all frames in one block and the second in 256-frame blocks.
			// FRAMES is 176 times 256, so no block is padded. f / FS is each block's start time.
			for (int f = 0, n = k == 0 ? FRAMES : 256; f < FRAMES; f += n) {
				int[] b = java.util.Arrays.copyOfRange(out[k], 2 * f, 2 * (f + n));
				e.apply(b, b, 2, 0, Signals.FS, f / Signals.FS, 1f, 1f, Signals.ONE, Signals.ONE, -1, -1);
				System.arraycopy(b, 0, out[k], 2 * f, b.length);
			}
		}
		for (int i = 0; i < out[0].length; i++)
			assertEquals(out[0][i], out[1][i], 1000, "at " + i);
	}

	@Test
	void wahHeldAtItsMinimumFrequencyPassesThatBand() {
		double[] gains = new double[2];
		double[] tones = {500, 4000};
		for (int i = 0; i < 2; i++) {
			Wah e = new Wah();
			e.setMinFrequency(500f, false);
			e.setUpTime(0f, false);
			e.setDownTime(0f, false);
			e.setRestTime(0f, false);
			int[] in = Signals.sine(tones[i], 0.25, FRAMES, 2);
			// With dry 0 and wet 1 only the filtered signal is measured.
			gains[i] = Signals.rms(Signals.run(e, in, null, 2, 0f, 1f), 2, 0, FRAMES) / Signals.rms(in, 2, 0, FRAMES);
		}
		// A factor of 10 in level is 20 dB.
		assertTrue(gains[0] > 10 * gains[1], gains[0] + " " + gains[1]);
	}

	@Test
	void wahPhaseOfMinusOneSecondSweepsAsPlusOne() {
		// the default sweep lasts 2 s, so -1 s and +1 s fall on the same point of it
		int[][] out = new int[2][];
		for (int k = 0; k < 2; k++) {
			Wah e = new Wah();
			e.setPhase(k == 0 ? -1f : 1f, false);
			out[k] = Signals.run(e, Signals.sine(500, 0.25, FRAMES, 2), null, 2, 0f, 1f);
		}
		for (int i = 0; i < out[0].length; i++)
			assertEquals(out[1][i], out[0][i], 1000, "at " + i);
	}

	@Test
	void pitchShiftByTwoDoublesTheFrequency() {
		PitchShift e = new PitchShift();
		e.setPitch(2f, false);
		int[] in = Signals.sine(440, 0.25, FRAMES, 2);
		int[] out = Signals.run(e, in, null, 2);
		// Over the second half, 440 Hz shifted by 2 must cross zero twice as often.
		assertEquals(2.0, zeroCrossings(out, FRAMES / 2, FRAMES) / (double) zeroCrossings(in, FRAMES / 2, FRAMES), 0.02);
	}
}
