package com.evdelor.oreffectpack;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** Distortion, exciter, dither, DC removal, side-chain compression and the two monitors. */
class ShapingEffectsTest {
	private static final int FRAMES = 11 * 4096;

	/** Amplitude of the left channel's component at the frequency, over the second half. */
	private static double amplitude(int[] s, double hz) {
		// Correlates the left channel with a cosine and a sine at hz. Twice the magnitude over the
		// frame count gives the component's amplitude, and dividing by MAX_VALUE makes it a
		// fraction of full scale.
		double re = 0, im = 0;
		for (int i = FRAMES / 2; i < FRAMES; i++) {
			re += s[2 * i] * Math.cos(2 * Math.PI * hz * i / Signals.FS);
			im += s[2 * i] * Math.sin(2 * Math.PI * hz * i / Signals.FS);
		}
		return 2 * Math.hypot(re, im) / (FRAMES / 2) / Integer.MAX_VALUE;
	}

	@Test
	void distortionClipsAtItsThreshold() {
		Distortion e = new Distortion();
		e.setMode(0, false);
		e.setThreshold(-12f, false);
		// Dry 0 and wet 1 leave only the clipped signal. The 0.5 input is above -12 dB, which is
		// 10^(-12/20) = 0.251.
		int[] out = Signals.run(e, Signals.sine(440, 0.5, FRAMES, 2), null, 2, 0f, 1f);
		int peak = 0;
		for (int v : out)
			peak = Math.max(peak, Math.abs(v));
		// -12 dB of full scale
		assertEquals(0.251, peak / (double) Integer.MAX_VALUE, 0.002);
	}

	@Test
	void exciterAddsHarmonicsAboveItsCutoff() {
		AuralExciter e = new AuralExciter();
		e.setCutoffFrequency(500f, false);
		e.setThreshold(-30f, false);
		int[] in = Signals.sine(1000, 0.25, FRAMES, 2);
		int[] out = Signals.run(e, in, null, 2);
		// 3000 Hz is the third harmonic of the 1 kHz tone, which the pure input barely holds.
		assertTrue(amplitude(out, 3000) > 100 * amplitude(in, 3000));
	}

	@Test
	void exciterTakesBlocksShorterThanItsKernel() {
		// 89 taps at 44.1 kHz; blocks of 32 frames
		AuralExciter e = new AuralExciter();
		int[] in = Signals.sine(1000, 0.25, 32 * 20, 2);
		e.startPlay();
		for (int from = 0; from < in.length; from += 64) {
			int[] block = Arrays.copyOfRange(in, from, from + 64);
			// from counts ints, so from / 2 is the stereo frame and from / 2 / FS its time.
			assertTrue(e.apply(block, block, 2, 0, Signals.FS, from / 2 / (double) Signals.FS, 1f, 1f, Signals.ONE, Signals.ONE, -1, -1));
		}
	}

	@Test
	void ditherAddsNoiseOfItsDepth() {
		Dither e = new Dither();
		e.setDepth(3, false);
		e.setShaped(false, false);
		int[] out = Signals.run(e, new int[FRAMES * 2], null, 2);
		int max = 0, nonZero = 0;
		for (int v : out) {
			max = Math.max(max, Math.abs(v));
			nonZero += v != 0 ? 1 : 0;
		}
		// 3 steps of a 16-bit sample in the host's scale
		assertEquals(3, Math.round(max / 65536.0));
		// More than half of the 2 * FRAMES ints must be nonzero.
		assertTrue(nonZero > FRAMES);
	}

	@Test
	void dcRemovalTakesOutTheOffsetAndKeepsTheTone() {
		int[] in = Signals.sine(440, 0.5, FRAMES, 2);
		for (int i = 0; i < in.length; i++)
			in[i] += Integer.MAX_VALUE / 5;
		int[] out = Signals.run(new DCRemoval(), in, null, 2);
		double mean = 0;
		for (int i = FRAMES / 2; i < FRAMES; i++)
			mean += out[2 * i] / (double) Integer.MAX_VALUE;
		assertEquals(0, mean / (FRAMES / 2), 0.01);
		assertEquals(0.5, amplitude(out, 440), 0.01);
	}

	@Test
	void dcRemovalStartsWithoutAnOffsetWhereItsRangeBegins() {
		// the effect from 0.1 s on; the input has no offset, so neither has the output
		int[] s = Signals.sine(440, 0.5, 8820, 2);
		DCRemoval e = new DCRemoval();
		e.startPlay();
		// The in point of 0.1 s is frame 4410. The mean is taken over the last 2205 frames, from
		// 50 ms after it.
		e.apply(s, s, 2, 0, Signals.FS, 0.0, 1f, 1f, Signals.ONE, Signals.ONE, 0.1, -1);
		double mean = 0;
		for (int i = 4410 + 2205; i < 8820; i++)
			mean += s[2 * i] / (double) Integer.MAX_VALUE;
		assertEquals(0, mean / 2205, 0.01);
	}

	@Test
	void sideChainLevelDrivesTheCompression() {
		// main at -30 dB, side chain at -12 dB: 3:1 over the -30 dB threshold takes 12 dB off
		int[] main = Signals.sine(1000, 0.0316, FRAMES, 2);
		int[] out = Signals.run(new SideChainedCompressor(), main, Signals.sine(1000, 0.25, FRAMES, 2), 2);
		assertEquals(0.25, Signals.rms(out, 2, FRAMES / 2, FRAMES) / Signals.rms(main, 2, FRAMES / 2, FRAMES), 0.02);
	}

	@Test
	void monitorsLeaveTheAudioAndRecordFrames() {
		int[] in = Signals.sine(1000, 0.25, FRAMES, 2);
		SpectrumMonitor spectrum = new SpectrumMonitor();
		PhaseOscilloscope phase = new PhaseOscilloscope();
		// Both monitors must hand back the audio unchanged.
		assertArrayEquals(in, Signals.run(spectrum, in, null, 2));
		assertArrayEquals(in, Signals.run(phase, in, null, 2));
		assertFalse(spectrum.timestamps.isEmpty());
		assertFalse(phase.timestamps.isEmpty());
	}
}
