package com.evdelor.oreffectpack;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.sound.sampled.AudioFormat;

import org.junit.jupiter.api.Test;

/** A value typed in a field of the distortion panel and entered is the one the effect takes. */
class DistortionPanelTest {

	@Test
	void enteredFractionalThresholdIsKept() {
		Distortion distortion = new Distortion();
		DistortionPanel panel = new DistortionPanel(distortion, new AudioFormat(Signals.FS, 16, 2, true, false));
		// The value has a fraction, so the check fails if it is rounded on its way to the effect.
		// postActionEvent hands the text to the field's action listeners at once, as Enter would.
		panel.levelField.setText("-12.5");
		panel.levelField.postActionEvent();
		assertEquals(-12.5f, distortion.threshold);
	}
}
