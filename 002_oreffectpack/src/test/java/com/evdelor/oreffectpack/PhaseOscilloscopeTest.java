package com.evdelor.oreffectpack;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * The phase oscilloscope takes one 128-frame block of the input every 35 blocks at 44.1 kHz
 * (about 0.1 s apart) and queues the block's partials for its panel.
 */
class PhaseOscilloscopeTest {

	/**
	 * Takes the largest of bins 1 to 63 of the block's left magnitudes. Bin 0, the DC term, is
	 * left out.
	 */
	private static double peak(PhaseOscilloscope scope, int block) {
		double[] magnitudes = (double[]) scope.leftMagnitudes.get(block);
		double peak = 0;
		for (int i = 1; i < 64; i++)
			peak = Math.max(peak, magnitudes[i]);
		return peak;
	}

	@Test
	void blocksOfOneLongInputShowTheSameSine() {
		PhaseOscilloscope scope = new PhaseOscilloscope();
		// 1378.125 Hz is bin 4 of a 128-point transform at 44.1 kHz; three blocks fit the input.
		int[] input = Signals.sine(1378.125, 0.5, 3 * 35 * 128, 2);
		scope.startPlay();
		scope.apply(input, input, 2, 0, Signals.FS, 0, 1f, 1f, Signals.ONE, Signals.ONE, -1, -1);
		assertEquals(peak(scope, 0), peak(scope, 1), 1e-6);
	}

	@Test
	void blocksOfHostSizedInputsComeFromWhereTheyStart() {
		PhaseOscilloscope scope = new PhaseOscilloscope();
		// The first 4096 frames are silent, so only the first block is.
		int[] input = Signals.sine(1378.125, 0.5, 11 * 4096, 2);
		// Stereo, so 4096 frames are 2 * 4096 ints.
		java.util.Arrays.fill(input, 0, 2 * 4096, 0);
		Signals.run(scope, input, null, 2);
		assertEquals(0, peak(scope, 0), 1e-6);
		for (int block = 1; block < scope.leftMagnitudes.size(); block++)
			assertEquals(peak(scope, 1), peak(scope, block), 1e-3, "block " + block);
		assertEquals(11, scope.timestamps.size());
		// Block 10 starts at frame 10 * 35 * 128 = 44800, which is 1.0159 s.
		assertEquals(10 * 35 * 128 / 44100.0, (Double) scope.timestamps.get(10), 1e-9);
	}
}
