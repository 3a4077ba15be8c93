package com.evdelor.oreffectpack;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.sound.sampled.AudioFormat;

import org.junit.jupiter.api.Test;

/** A gain typed in a field of the simple equalizer panel and entered is the one the equalizer takes. */
class SimpleEqualizerPanelTest {

	@Test
	void enteredFractionalGainIsKept() {
		SimpleEqualizer equalizer = new SimpleEqualizer();
		SimpleEqualizerPanel panel = new SimpleEqualizerPanel(equalizer, new AudioFormat(Signals.FS, 16, 2, true, false));
		panel.gainFields[0].setText("3.57");
		panel.gainFields[0].postActionEvent();
		assertEquals(3.57f, equalizer.getGain(0));
		// -100 on the slider gives -10 dB, so the slider counts tenths of a decibel.
		panel.gainSliders[0].setValue(-100);
		assertEquals(-10f, equalizer.getGain(0));
	}
}
