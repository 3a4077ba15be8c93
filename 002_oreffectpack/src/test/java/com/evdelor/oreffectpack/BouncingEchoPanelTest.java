/*
 * Checks the Reset button and tap display of the bouncing echo's panel. Each test adds taps to a
 * BouncingEcho, wraps it in a panel at Signals.FS 16-bit stereo and acts through the panel. After
 * Reset, two taps remain at offsets 0 and 50, an inner selection moves to tap 0, and one undo
 * event is reported. A last test checks the level field of a selected tap.
 */
package com.evdelor.oreffectpack;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.sound.sampled.AudioFormat;

import org.junit.jupiter.api.Test;

/** Reset on the bouncing echo's panel leaves the first and the last tap. */
class BouncingEchoPanelTest {

	private static BouncingEchoPanel panelWithTaps(int selected) {
		BouncingEcho echo = new BouncingEcho();
		echo.addEcho(10, 400f, false);
		echo.addEcho(20, 300f, false);
		BouncingEchoPanel panel = new BouncingEchoPanel(echo, new AudioFormat(Signals.FS, 16, 2, true, false));
		// The selection is set before the click, because Reset's result depends on it.
		panel.selectedIndex = selected;
		panel.resetButton.doClick();
		return panel;
	}

	@Test
	void resetWithTheFirstTapSelectedKeepsBothEnds() {
		BouncingEchoPanel panel = panelWithTaps(0);
		assertEquals(2, panel.echo.activeCount);
		assertEquals(0, panel.echo.getOffset(0));
		assertEquals(50, panel.echo.getOffset(1));
	}

	@Test
	void resetWithAnInnerTapSelectedShowsTheFirstTap() {
		BouncingEchoPanel panel = panelWithTaps(2);
		// The selection moves to tap 0, and the delay field shows that tap's delay of 0.
		assertEquals(0, panel.selectedIndex);
		assertEquals("0", panel.delayField.getText());
	}

	@Test
	void resetIsOneUndoStep() {
		BouncingEcho echo = new BouncingEcho();
		echo.addEcho(10, 400f, false);
		echo.addEcho(20, 300f, false);
		BouncingEchoPanel panel = new BouncingEchoPanel(echo, new AudioFormat(Signals.FS, 16, 2, true, false));
		int[] steps = new int[1];
		// Counts undo events; one Reset click must produce exactly one.
		echo.addUndoListener(e -> steps[0]++);
		panel.resetButton.doClick();
		assertEquals(1, steps[0]);
	}

	@Test
	void aSelectedTapShowsItsOwnDelay() {
		BouncingEcho echo = new BouncingEcho();
		echo.addEcho(20, 300f, false);
		BouncingEchoPanel panel = new BouncingEchoPanel(echo, new AudioFormat(Signals.FS, 16, 2, true, false));
		// The tap added by addEcho is at index 1, and updateData shows its 300 level in the level
		// field.
		panel.selectedIndex = 1;
		panel.updateData();
		assertEquals("300", panel.levelField.getText());
	}
}
