/*
 * Holds a time value for one page slot in a Swing button that follows the theme's border style.
 */
package unnamed;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public final class PageButton extends JButton {

	public double time;

	public PageButton(PageStrip strip, ImageIcon icon) {
		super(icon);
		time = 0;
		// Flat themes get the panel colour; otherwise the button paints only its icon.
		if (Theme.flatBorders) { setBackground(Theme.panelBackground); }
		else { setOpaque(false); setContentAreaFilled(false); setBorderPainted(false); }
	}
	

	public final void setTime(double t) { 
		// A negative time is logged and ignored, and the previous time is kept.
		if (t < 0) {
			ErrorLog.logMessage(new LongStringDecoder(new long[] { 1990892915867062492L, 6390493502052884311L, 4558004076428142129L, 39481336506358382L, -6310248935228787088L, 1340291114566660559L, -8125698973578475484L, 62298401510073924L, 7357948902138355638L }).toString());
			return;
		}
		time = t;
	}
}
