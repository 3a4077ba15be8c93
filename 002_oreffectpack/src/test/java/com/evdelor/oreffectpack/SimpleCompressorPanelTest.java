package com.evdelor.oreffectpack;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.sound.sampled.AudioFormat;

import org.junit.jupiter.api.Test;

/** A value typed in a field of the simple compressor panel and entered is the one the effect takes. */
class SimpleCompressorPanelTest {

	@Test
	void enteredFractionalLookaheadIsKept() {
		SimpleCompressor compressor = new SimpleCompressor();
		SimpleCompressorPanel panel = new SimpleCompressorPanel(compressor, new AudioFormat(Signals.FS, 16, 2, true, false));
		panel.kneeText.setText("2.5");
		// postActionEvent hands the text to the field's action listeners at once, as Enter would.
		// The 2.5 checks that the fraction survives.
		panel.kneeText.postActionEvent();
		assertEquals(2.5f, compressor.lookahead);
	}
}
