package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/** The panel to draw response graph */
public final class ResponseGraphPanel extends JPanel {

/** The buffer image to hold the spectrum */
/** package access */ BufferedImage image;
/** package access */ Graphics2D graphics;	// graphics object to draw on the image
/** package access */ boolean imageReady;	// if image ready to be shown

private WaveformDialog dialog;

/** Constructor */
public ResponseGraphPanel(WaveformDialog dialog) {
	super();

	this.dialog = dialog;

	// set tool tip to show how to use spectrum display
	setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{2616885905488523909L, -8647263800531133979L, 6950919101592919175L, -4506886610975202788L}).toString()));

	// set minimum size and preferred size
	setMinimumSize(new Dimension(500, 400));
	setPreferredSize(new Dimension(500, 400));

	// uninitialize buffer image
	image = null;
	graphics = null;
	imageReady = false;
}

/** Re-create the buffer image fit for current panel bounds */
public final void createBuffer() {
	Rectangle bounds = getBounds();
	// The buffer leaves out the 30-pixel label margin on the left and the 15-pixel axis strip at
	// the bottom; unlike SpectrumPanel, there is no top gap.
	bounds.width -= 30;
	bounds.height -= 15;
	// A null result, when the panel is not displayable, leaves image and graphics as they were.
	image = (BufferedImage)createImage(bounds.width, bounds.height);
	if (image == null) {
		DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-273455540500276882L, 2480216046293284253L, 8586149982351297696L, 6071022933711981078L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-422226573780097339L, 5807407844103606013L}).toString()), JOptionPane.ERROR_MESSAGE);
		return;
	}
	graphics = (Graphics2D)image.getGraphics();
	graphics.setColor(Color.black);
	graphics.fillRect(0, 0, bounds.width, bounds.height);
	graphics.setColor(Color.blue);
}

/** Clear buffer */
public final void clearBuffer() {
	// Clears the buffer references but leaves imageReady alone, so painting relies on the null
	// check.
	image = null;
	graphics = null;
}

/** Paint the axes and the buffered graph */
public final void paintComponent(Graphics g) {
	// clear panel content
	Rectangle bounds = getBounds();
	g.setColor(Color.black);
	g.fillRect(0, 0, bounds.width, bounds.height);

	g.setFont(WaveformDialog.smallFont);	g.setColor(WaveformDialog.grayColor);

	// 1) draw frequency axis
	int nUnit = 1;
	int nLowerFreq = (int)(dialog.maxFrequency - dialog.minFrequency);
	// The unit grows in steps of 1, 5, 25, 125 and so on until ticks are at least 40 pixels apart;
	// an empty frequency range divides by zero.
	while (bounds.width > 30 && ((float)(bounds.width - 30) / ((float)nLowerFreq / nUnit)) < 40.0f) {
		nUnit *= 5;
	} // initialize freq unit to use: multiplied by 5 until ticks are at least 40 pixels apart

	// The first tick is the next multiple of the unit above minFrequency; with min 30 and unit 25
	// it is 50.
	int nStartFreq = (int)((dialog.minFrequency / nUnit + 1) * nUnit);
	int nStartOffset = (int)(((nStartFreq - dialog.minFrequency) * (bounds.width - 30)) / nLowerFreq);

	if (bounds.width > 30 && nLowerFreq / nUnit > 0) {
		double nNextSpace = (double)bounds.width - 30;
		// Integer division makes each step slightly wider than one unit, so later ticks drift
		// right of their true frequencies.
		nNextSpace = (nNextSpace) / (nLowerFreq / nUnit);
		int freqX = nStartOffset + 30;
		int lfreq = nStartFreq;
		while (freqX < bounds.width) {
			g.drawLine(freqX, bounds.height - 15, freqX, bounds.height - 15 + 2);
			String freqStrBase = Integer.toString(lfreq);
			String freqStr = freqStrBase + " Hz";
			g.drawString(freqStr, Math.max(30, freqX - (freqStr.length() << 1)), bounds.height - 3);
			// Truncating to int every step adds up to as much as a pixel of drift per tick.
			freqX = (int)(freqX + nNextSpace);
			lfreq += nUnit;
		}
	}

	// 2) draw amplitude axis at left, i.e. skip 30 pixels at left when patching the spectrum
	g.drawLine(28, bounds.height - 15, 30, bounds.height - 15);
	// The dB labels are drawn at x=0 and overlap the tick marks; the scale runs linearly from 0 dB
	// at the top to -100 dB at the bottom.
	g.drawString("-100 dB", 0, bounds.height - 15 + 4);
	g.drawLine(28, (bounds.height - 15) / 2, 30, (bounds.height - 15) / 2);
	g.drawString("-50 dB", 0, 4 + (bounds.height - 15) / 2);
	g.drawLine(28, 0, 30, 0);
	g.drawString("0 dB", 0, 8);

	// 3) draw spectrum
	if (image != null && imageReady) {
		g.drawImage(image, 30, 0, this);
	}
}
} /* end class ResponseGraphPanel */
