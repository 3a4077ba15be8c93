package com.evdelor.oreffectpack;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.FocusEvent;

import javax.sound.sampled.AudioFormat;

import org.junit.jupiter.api.Test;

/** The pitch shift's panel keeps a pitch that lies between two semitones. */
class PitchShiftPanelTest {

	@Test
	void openingKeepsAPitchBetweenSemitones() {
		PitchShift shift = new PitchShift();
		// 1.1 lies between the ratios of one semitone, 2^(1/12) = 1.0595, and two, 2^(2/12) =
		// 1.1225.
		shift.setPitch(1.1f, false);
		new PitchShiftPanel(shift, new AudioFormat(Signals.FS, 16, 2, true, false));
		assertEquals(1.1f, shift.pitch);
	}

	@Test
	void enteringAQualityKeepsAPitchBetweenSemitones() {
		PitchShift shift = new PitchShift();
		shift.setPitch(1.1f, false);
		PitchShiftPanel panel = new PitchShiftPanel(shift, new AudioFormat(Signals.FS, 16, 2, true, false));
		panel.qualityField.setText("85");
		panel.qualityField.postActionEvent();
		// Called directly so the panel handles the field losing focus, as it would when the user
		// leaves it.
		panel.focusLost(new FocusEvent(panel.qualityField, FocusEvent.FOCUS_LOST));
		assertEquals(1.1f, shift.pitch);
	}
}
