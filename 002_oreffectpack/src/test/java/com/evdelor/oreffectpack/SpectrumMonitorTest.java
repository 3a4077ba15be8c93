package com.evdelor.oreffectpack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The spectrum monitor queues band levels with timestamps; its panel shows them while playing.
 */
class SpectrumMonitorTest {

	@Test
	void restartOnScreenDropsFramesOfTheLastRun() {
		SpectrumMonitor spectrum = new SpectrumMonitor();
		SpectrumMonitorPanel panel = new SpectrumMonitorPanel(spectrum, null);
		panel.ancestorAdded(null);
		// A run the host ends without stopPlay (as a render does), then playback starts again.
		Signals.run(spectrum, Signals.sine(1000, 0.25, 11 * 4096, 2), null, 2);
		spectrum.startPlay();
		panel.ancestorRemoved(null);
		assertTrue(spectrum.timestamps.isEmpty());
	}

	@Test
	void framesFollowEachOtherByTheSkipAcrossBlocks() {
		// Frames of 256 samples come every 256 + 34 * 256 = 8960 samples at 44100 Hz, so the second
		// frame is samples 8960 to 9215; only these carry a tone.
		int[] in = new int[11 * 4096 * 2];
		int[] tone = Signals.sine(1000, 0.25, 256, 2);
		System.arraycopy(tone, 0, in, 8960 * 2, tone.length);
		SpectrumMonitor spectrum = new SpectrumMonitor();
		Signals.run(spectrum, in, null, 2);
		double sum = 0;
		for (double level : (double[]) spectrum.leftBands.get(1))
			sum += level;
		assertTrue(sum > 0.01, "second frame level " + sum);
	}

	@Test
	void timestampsAdvanceByTheSamplesBetweenFrames() {
		SpectrumMonitor spectrum = new SpectrumMonitor();
		Signals.run(spectrum, Signals.sine(1000, 0.25, 11 * 4096, 2), null, 2);
		assertEquals(8960 / 44100.0, (Double) spectrum.timestamps.get(1), 1e-9);
	}

	@Test
	void framesOfOneBlockAreAnalysedApart() {
		// A block of 12288 frames (the largest buffer) holds the frames at 0 and at 8960; only the
		// first carries a tone.
		int[] in = new int[12288 * 2];
		int[] tone = Signals.sine(1000, 0.25, 256, 2);
		System.arraycopy(tone, 0, in, 0, tone.length);
		SpectrumMonitor spectrum = new SpectrumMonitor();
		spectrum.startPlay();
		spectrum.apply(in, in, 2, 0, Signals.FS, 0, 1f, 1f, Signals.ONE, Signals.ONE, -1, -1);
		assertEquals(2, spectrum.leftBands.size());
		for (double level : (double[]) spectrum.leftBands.get(1))
			assertEquals(0, level);
	}
}
