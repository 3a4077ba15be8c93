package com.evdelor.oreffectpack;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evdelor.oreffect.EffectInterface;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Path;
import java.util.function.Supplier;
import java.util.stream.Stream;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

/** Echoes, delays and reverbs: an impulse comes back at the times and levels the settings ask. */
class DelayEffectsTest {
	/**
	 * 45056 frames, about 1.02 s at 44100 Hz.
	 */
	private static final int FRAMES = 11 * 4096;

	/** The left channel at the given frames, relative to the impulse. */
	private static double[] response(EffectInterface e, int... frames) {
		// Samples are interleaved, so the left channel of a frame is at index 2 * frame. Dividing
		// by the impulse height makes 1 mean the impulse itself.
		int[] out = Signals.run(e, Signals.impulse(0.5, FRAMES, 2), null, 2);
		double[] r = new double[frames.length];
		for (int i = 0; i < frames.length; i++)
			r[i] = out[2 * frames[i]] / (0.5 * Integer.MAX_VALUE);
		return r;
	}

	/**
	 * For the simple reverb, returns at 50, 100, 150 and 200 ms are 1, 0.5, 0.25 and 0.125. Frame
	 * 4410 is the second return and frame 8820 the fourth.
	 */
	static Stream<Arguments> cases() {
		// frames 4409, 4410, 8820: just before 100 ms, at 100 ms, at 200 ms
		return Stream.of(
			Arguments.of("echo 100 ms, decay 0.5, two echoes", (Supplier<EffectInterface>) () -> { Echo e = new Echo(); e.setLeftDelay(0.1f, false); e.setLeftDecay(0.5f, false); e.setEchoCount(2, false); return e; }, new double[] {0, 0.5, 0.25}),
			Arguments.of("delay 100 ms, mix 0.5", (Supplier<EffectInterface>) () -> { Delay e = new Delay(); e.setLeftDelay(0.1f, false); e.setLeftMix(0.5f, false); return e; }, new double[] {0, 0.5, 0}),
			Arguments.of("multitap, one tap at 100 ms, level 0.5", (Supplier<EffectInterface>) () -> { MultitapDelay e = new MultitapDelay(); e.getTap(0).setTap1(0.1f, false); e.getTap(0).setTap3(0.5f, false); e.setFeedbackLeft(0f, false); return e; }, new double[] {0, 0.5, 0}),
			Arguments.of("bouncing echo, taps 100 ms apart, decay 0.5", (Supplier<EffectInterface>) () -> { BouncingEcho e = new BouncingEcho(); e.setDecay(0.5f, false); e.setLevel(100f, 0, false); e.setLevel(100f, 1, false); e.setTapCount(2, false); return e; }, new double[] {0, 0.5, 0.25}),
			// returns every 50 ms, each half the one before, reverb only
			Arguments.of("simple reverb 50 ms, ratio 0.5, all wet", (Supplier<EffectInterface>) () -> { SimpleReverb e = new SimpleReverb(); e.setTime(0.05f, false); e.setRatio(0.5f, false); e.setLevel(1f, false); e.setWet(1f, false); return e; }, new double[] {0, 0.5, 0.125}));
	}

	@ParameterizedTest(name = "{0}")
	@MethodSource("cases")
	void impulseReturnsAsSet(String name, Supplier<EffectInterface> effect, double[] expected) {
		assertArrayEquals(expected, response(effect.get(), 4409, 4410, 8820), 0.001);
	}

	@Test
	void bouncingEchoWithoutEchoesKeepsNoHistory() {
		BouncingEcho e = new BouncingEcho();
		// With decay 0 the effect must report no pending data after the run.
		e.setDecay(0f, false);
		Signals.run(e, Signals.impulse(0.5, FRAMES, 2), null, 2);
		assertFalse(e.hasData());
	}

	@Test
	void reverbStartsAfterPreDelayAndDecays() {
		Reverb e = new Reverb();
		e.setDelay(100f, false);
		e.setMix(1f, false);
		int[] out = Signals.run(e, Signals.impulse(0.5, FRAMES, 2), null, 2);
		// silent, the direct sound included, until the pre-delay has passed
		assertEquals(0, Signals.rms(out, 2, 0, 4410));
		double early = Signals.rms(out, 2, 4410, 4410 + 8820);
		assertTrue(early > 0);
		// The last 200 ms must be below a tenth of the first 200 ms after the pre-delay.
		assertTrue(Signals.rms(out, 2, FRAMES - 8820, FRAMES) < early / 10);
	}

	@Test
	void convolutionRepeatsTheImpulseFile(@TempDir Path dir) throws Exception {
		// a 16-bit impulse file: 0.5 at 0 s and 0.25 at 0.1 s
		byte[] pcm = new byte[2 * 8820];
		// Signed 16-bit little-endian: a high byte of 0x40 is 16384 of 32768, or 0.5, and 0x20 is
		// 0.25.
		pcm[1] = 0x40;
		pcm[2 * 4410 + 1] = 0x20;
		File file = dir.resolve("impulse.wav").toFile();
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(pcm), new AudioFormat(Signals.FS, 16, 1, true, false), 8820), AudioFileFormat.Type.WAVE, file);
		Convolution e = new Convolution();
		e.setFile(file.getPath(), Signals.FS);
		// The expected response is one frame later than the file positions: 0.5 at frame 1 and
		// 0.25 at frame 4411.
		double[] r = response(e, 1, 4410, 4411);
		assertArrayEquals(new double[] {0.5, 0, 0.25}, r, 0.001);
	}
}
