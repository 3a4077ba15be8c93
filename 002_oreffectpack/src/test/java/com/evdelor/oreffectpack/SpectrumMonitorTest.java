package com.evdelor.oreffectpack;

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
		// The panel's ancestor callbacks are called directly, standing in for the panel being
		// shown and, below, hidden.
		panel.ancestorAdded(null);
		// A run the host ends without stopPlay (as a render does), then playback starts again.
		Signals.run(spectrum, Signals.sine(1000, 0.25, 11 * 4096, 2), null, 2);
		spectrum.startPlay();
		panel.ancestorRemoved(null);
		// Frames queued by the first run must be dropped once playback restarts and the panel
		// leaves the screen.
		assertTrue(spectrum.timestamps.isEmpty());
	}
}
