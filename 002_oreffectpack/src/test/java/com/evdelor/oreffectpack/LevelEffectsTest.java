package com.evdelor.oreffectpack;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evdelor.oreffect.EffectInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.function.Supplier;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

import unnamed.StringObjectInputStream;
import unnamed.StringObjectOutputStream;

/**
 * Gains, filters, equalizers and dynamics: the steady level of a sine after apply is what the
 * settings ask for (a pass or stop band, a band gain, a compression ratio).
 */
class LevelEffectsTest {

	/**
	 * Each case gives a name, a factory for a fresh effect, the tone in Hz, its amplitude as a
	 * fraction of full scale, the expected output to input level ratio and the tolerance on that
	 * ratio. An expected 0 is a stop band.
	 */
	static Stream<Arguments> cases() {
		return Stream.of(
			// +6 dB is a factor of 10^(6/20)
			of("gain +6 dB", () -> { Gain e = new Gain(); e.setGain(6f, false); return e; }, 1000, 0.25, 1.995, 0.01),
			of("low-pass 500 Hz, stop band", () -> { LowPassFilter e = new LowPassFilter(); e.setOrder(8, false); e.setCutoff(500f, false); return e; }, 8000, 0.25, 0, 0.01),
			of("high-pass 2 kHz, stop band", () -> { HighPassFilter e = new HighPassFilter(); e.setOrder(8, false); e.setCutoff(2000f, false); return e; }, 100, 0.25, 0, 0.01),
			of("band-pass around 1 kHz, stop band", () -> { BandPassFilter e = new BandPassFilter(); e.setOrder(8, false); e.setHighCutoff(1000f, false); e.setLowCutoff(300f, false); return e; }, 100, 0.25, 0, 0.01),
			of("band-stop around 1 kHz", () -> { BandStopFilter e = new BandStopFilter(); e.setOrder(8, false); e.setHighFrequency(1000f, false); e.setLowFrequency(300f, false); return e; }, 1000, 0.25, 0, 0.05),
			of("notch FIR at 1 kHz", () -> { NotchFilter e = new NotchFilter(); e.setFrequency(1000f, false); e.setBandwidth(200f, false); e.setSpread(20f, false); return e; }, 1000, 0.25, 0, 0.1),
			of("notch IIR at 1 kHz", () -> { NotchFilter2 e = new NotchFilter2(); e.setOrder(8, false); e.setUpperFrequency(1000f, false); e.setLowerFrequency(200f, false); return e; }, 1000, 0.25, 0, 0.05),
			of("low shelf +10 dB", () -> { ShelvingFilter e = new ShelvingFilter(); e.setShape(0, false); e.setLowCutoff(2000f, false); e.setGain(10f, false); return e; }, 100, 0.25, 3.16, 0.3),
			of("simple equalizer low band -20 dB", () -> { SimpleEqualizer e = new SimpleEqualizer(); e.setGain(-20f, 0, false); return e; }, 100, 0.25, 0.1, 0.02),
			of("graphic equalizer 900-1260 Hz band -20 dB", () -> { GraphicEqualizer e = new GraphicEqualizer(); e.setLevel(50f, false); e.setBandGain(-20f, 10, false); return e; }, 1000, 0.25, 0.1, 0.03),
			of("parametric equalizer band at 1 kHz -20 dB", () -> { ParametricEqualizer e = new ParametricEqualizer(); e.setEnabled(true, 2); e.setFrequency(1000f, 2, false); e.setGain(-20f, 2, false); e.reset(); return e; }, 1000, 0.25, 0.1, 0.02),
			// -12 dB in, threshold -30 dB, 3:1: -30 + 18/3 = -24 dB out, 12 dB less
			of("simple compressor 3:1 at -30 dB", SimpleCompressor::new, 1000, 0.25, 0.25, 0.02),
			of("multiband compressor 3:1 at -30 dB", () -> { Compressor e = new Compressor(); for (int b = 0; b < 3; b++) { e.insertPoint(-30f, 1f, 1f, false, b, false, false); e.setRatio(3f, 1f, b, 2, false); } return e; }, 1000, 0.25, 0.25, 0.03),
			// -2 dB over the -5 dB threshold at 20:1 keeps 0.1 dB of it
			of("limiter 20:1 at -5 dB", () -> { Limiter e = new Limiter(); e.setRatio(20f, false); e.setThreshold(-5f, false); return e; }, 1000, 0.794, 0.72, 0.03),
			// a -40 dB input under the -30 dB threshold is pulled down to -60 dB
			of("noise gate at -30 dB, quiet input", () -> { NoiseGate e = new NoiseGate(); e.setThreshold(-30, false); return e; }, 1000, 0.01, 0.1, 0.01));
	}

	/**
	 * Arguments.of takes Objects, which give a lambda no target type. The Supplier parameter here
	 * gives the case lambdas one.
	 */
	private static Arguments of(String name, Supplier<EffectInterface> effect, double hz, double amp, double expected, double tolerance) {
		return Arguments.of(name, effect, hz, amp, expected, tolerance);
	}

	@ParameterizedTest(name = "{0}")
	@MethodSource("cases")
	void steadyLevelFollowsSettings(String name, Supplier<EffectInterface> effect, double hz, double amp, double expected, double tolerance) {
		// effect.get() makes a new effect for each case, so no state is carried from one case to
		// the next.
		assertEquals(expected, Signals.gain(effect.get(), hz, amp), tolerance);
	}

	@Test
	void bandPassReadsAPresetOfVersion503(@TempDir Path dir) throws Exception {
		// version 5.03 stored no linked flag
		File file = dir.resolve("preset").toFile();
		// The layout readObject takes for 5.03 is a version, two ints and two floats. The check
		// below asks that the first float end up in highCutoff.
		try (StringObjectOutputStream out = new StringObjectOutputStream(new FileOutputStream(file))) {
			out.writeFloat(5.03f);
			out.writeInt(0);
			out.writeInt(4);
			out.writeFloat(1000f);
			out.writeFloat(300f);
		}
		BandPassFilter e = new BandPassFilter();
		try (StringObjectInputStream in = new StringObjectInputStream(new FileInputStream(file))) {
			assertTrue(e.readObject(in));
		}
		assertEquals(1000f, e.highCutoff);
	}

	@Test
	void compressorTakesAShorterRmsWindowWhilePlaying() {
		// band 1 keeps the longest window, band 0 shrinks from 40 to 5 ms
		Compressor e = new Compressor();
		for (int b = 0; b < 2; b++)
			e.setListenMode(1, b, false);
		e.setRmsWindowMs(40f, 0, false);
		e.setRmsWindowMs(40f, 1, false);
		int[] s = Signals.sine(1000, 0.25, 4096, 2);
		e.startPlay();
		e.apply(s.clone(), s, 2, 0, Signals.FS, 0.0, 1f, 1f, Signals.ONE, Signals.ONE, -1, -1);
		e.setRmsWindowMs(5f, 0, false);
		// FS is a float, so 4096 / FS is 0.0929 s, the time where the first block ended, not 0.
		assertTrue(e.apply(s.clone(), s, 2, 0, Signals.FS, 4096 / Signals.FS, 1f, 1f, Signals.ONE, Signals.ONE, -1, -1));
	}

	@Test
	void lowPassAboveHalfTheSampleRatePassesTheSignal() {
		// 20 kHz at 22.05 kHz: the whole band lies below the cutoff
		LowPassFilter e = new LowPassFilter();
		e.setCutoff(20000f, false);
		int[] in = Signals.sine(500, 0.25, 4096, 1);
		int[] out = in.clone();
		e.startPlay();
		e.apply(out, out, 1, 0, 22050f, 0.0, 1f, 1f, Signals.ONE, Signals.ONE, -1, -1);
		// The level is measured over frames 2048 to 4096, after the filter has settled.
		assertEquals(1, Signals.rms(out, 1, 2048, 4096) / Signals.rms(in, 1, 2048, 4096), 0.01);
	}

	@Test
	void parametricEqualizerRunsWithEveryBandOff() {
		ParametricEqualizer e = new ParametricEqualizer();
		e.setEnabled(false, 0);
		e.setEnabled(false, 1);
		e.reset();
		// The test passes as long as run throws nothing; run throws AssertionError when apply
		// returns false.
		Signals.run(e, Signals.sine(1000, 0.25, 4096, 2), null, 2);
	}

	@Test
	void gainKeepsToItsInAndOutPoints() {
		Gain e = new Gain();
		e.setGain(6f, false);
		int[] s = new int[4410];
		Arrays.fill(s, 1000);
		// in at 0.025 s, out at 0.075 s of a 0.1 s mono block
		e.apply(s, s, 1, 0, Signals.FS, 0.0, 1f, 1f, Signals.ONE, Signals.ONE, 0.025, 0.075);
		// Frame 1000 is 0.0227 s, before the in point. Frame 2205 is 0.05 s, inside the range,
		// where 1000 times 1.995 gives 1995. Frame 4000 is 0.0907 s, past the out point.
		assertEquals(1000, s[1000]);
		assertEquals(1995, s[2205]);
		assertEquals(1000, s[4000]);
	}

	@Test
	void shelvingFilterTakesAHigherOrderWhilePlaying() {
		ShelvingFilter e = new ShelvingFilter();
		int[] s = Signals.sine(1000, 0.25, 4096, 2);
		e.startPlay();
		e.apply(s.clone(), s, 2, 0, Signals.FS, 0.0, 1f, 1f, Signals.ONE, Signals.ONE, -1, -1);
		e.setOrder(8, false);
		assertTrue(e.apply(s.clone(), s, 2, 0, Signals.FS, 4096 / Signals.FS, 1f, 1f, Signals.ONE, Signals.ONE, -1, -1));
	}

	@Test
	void sideChainedCompressorGivesTheSameOutputInBlocksAsInOne() {
		// the detector window of the first frames of the second block reaches back into the first
		int[] in = Signals.sine(1000, 0.25, 8192, 2);
		int[] one = in.clone();
		SideChainedCompressor e = new SideChainedCompressor();
		e.startPlay();
		// The side chain is the unprocessed input both ways: here it is in, and in run it is each
		// block before apply. Only the block split differs.
		e.apply(one, in, 2, 0, Signals.FS, 0.0, 1f, 1f, Signals.ONE, Signals.ONE, -1, -1);
		assertArrayEquals(one, Signals.run(new SideChainedCompressor(), in, null, 2));
	}

	@Test
	void simpleCompressorGivesTheSameOutputInBlocksAsInOne() {
		// the level window of the first frames of the second block reaches back into the first
		int[] in = Signals.sine(1000, 0.25, 8192, 2);
		int[] one = in.clone();
		SimpleCompressor e = new SimpleCompressor();
		e.startPlay();
		e.apply(one, in, 2, 0, Signals.FS, 0.0, 1f, 1f, Signals.ONE, Signals.ONE, -1, -1);
		assertArrayEquals(one, Signals.run(new SimpleCompressor(), in, null, 2));
	}

	@Test
	void simpleEqualizerKeepsTheFirstFramesOfPlayback() {
		// flat: the kernel's middle tap delays the impulse at frame 0 to frame 442
		int[] out = Signals.run(new SimpleEqualizer(), Signals.impulse(0.5, 4096, 2), null, 2);
		// Index 2 * 442 is the left channel of frame 442. A flat equalizer keeps the impulse's 0.5
		// of full scale.
		assertEquals(0.5, out[2 * 442] / (double) Integer.MAX_VALUE, 0.01);
	}
}
