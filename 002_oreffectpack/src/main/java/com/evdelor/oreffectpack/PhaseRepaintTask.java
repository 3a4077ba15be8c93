/*
 * Timer task that repaints the oscilloscope panel only while it is showing, then calls
 * setVisibility with 0.05f on every run.
 */
package com.evdelor.oreffectpack;

import java.util.TimerTask;

public final class PhaseRepaintTask 
	extends 			TimerTask {
	
	private PhaseOscilloscopePanel panel;

	public PhaseRepaintTask(PhaseOscilloscopePanel parent) {
		panel = parent;
	}
	
	@Override
	public final void run() {
		if ( panel.isShowing() ) {
			panel.repaint();
		}
		panel.setVisibility(0.05f);
	}
	
}
