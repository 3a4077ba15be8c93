package com.evdelor.oreffectpack;

import java.util.TimerTask;

/**
 * Repaints the spectrum monitor (if isShowing) and then calls the decay method
 * 
 * @hidden
 */
final public  class RepaintTask extends TimerTask {

    private SpectrumMonitorPanel panel;

    public RepaintTask(final SpectrumMonitorPanel panel) {
            super();
            this.panel = panel;
    }

    /* (non-Javadoc)
     * @see java.util.TimerTask#run()
     */
    public final void run() {
            // Repainting is skipped while the panel is not on screen, but decay still runs on
            // every tick so that levels keep falling.
            if (panel.isShowing()) {
                    panel.repaint();
            }

            panel.decay(0.1f);
    }
}
