package com.evdelor.oreffectpack;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The pitch shift streams across host blocks shorter than its frame. */
class PitchShiftTest {

	private static int[] shift(int[] in, int frames) {
		PitchShift e = new PitchShift();
		e.setPitch(1.5f, false);
		int[] out = in.clone();
		e.startPlay();
		for (int from = 0; from < out.length; from += frames * 2) {
			int[] block = new int[frames * 2];
			System.arraycopy(out, from, block, 0, block.length);
			e.apply(block, block, 2, 0, Signals.FS, 0, 1f, 1f, Signals.ONE, Signals.ONE, -1, -1);
			System.arraycopy(block, 0, out, from, block.length);
		}
		return out;
	}

	@Test
	void blocksShorterThanAFrameGiveTheOutputOfLongBlocks() {
		int[] in = Signals.sine(440, 0.25, 4 * 4096, 2);
		int[] expected = shift(in, 4096), actual = shift(in, 128);
		// equal but for the rounding of samples kept as floats (history) or read as ints (block)
		long worst = 0;
		for (int i = 0; i < expected.length; i++)
			worst = Math.max(worst, Math.abs((long) expected[i] - actual[i]));
		assertTrue(worst <= 2048, "largest difference " + worst);
		assertTrue(Signals.rms(expected, 2, 4096, 4 * 4096) > 0.01 * Integer.MAX_VALUE);
	}
}
