package unnamed;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.font.LineMetrics;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/** The spectrum panel for ClipInfoDialog */
public final class SpectrumPanel extends JPanel implements ComponentListener {

/** The buffer image to hold the spectrum */
/** package access */ BufferedImage image;
/** package access */ Graphics2D graphics;	// graphics object to draw on the image
/** package access */ boolean imageReady;	// if image ready to be shown

private ClipInfoDialog owner;

/** Constructor */
public SpectrumPanel(ClipInfoDialog owner) {
	super();

	this.owner = owner;

	// set tool tip to show how to use spectrum display
	setToolTipText(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{2616885905488523909L, -8647263800531133979L, 6950919101592919175L, -4506886610975202788L}).toString()));

	// uninitialize buffer image
	image = null;
	graphics = null;
	imageReady = false;

	// listen to component events
	addComponentListener(this);
}

/** Re-create the buffer image fit for current panel bounds */
public final void createBuffer() {
	// The buffer leaves out a 30-pixel left margin for the dB labels and 30 pixels of height for
	// the top gap and the frequency axis.
	Rectangle bounds = getBounds();
	// The panel's position inside its parent does not affect the width; for example, width 400
	// gives a 370-pixel image.
	bounds.width -= 30;
	bounds.height -= 30;
	// createImage returns null while the panel is not displayable; in that case the previous image
	// and graphics stay as they were.
	image = (BufferedImage)createImage(bounds.width, bounds.height);
	if (image == null) {
		DialogUtil.showMessage(XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-273455540500276882L, 2480216046293284253L, 8586149982351297696L, 6071022933711981078L}).toString()), XmlLookupTable.lookupValue(new LongStringDecoder(new long[]{-422226573780097339L, 5807407844103606013L}).toString()), JOptionPane.ERROR_MESSAGE);
		return;
	}
	graphics = (Graphics2D)image.getGraphics();
	// The image is cleared to black, and then the pen is left blue for whatever draws the spectrum
	// into the buffer next.
	graphics.setColor(Color.black);
	graphics.fillRect(0, 0, bounds.width, bounds.height);
	graphics.setColor(Color.blue);
}

/** Paint the axes and the buffered spectrum */
public final void paintComponent(Graphics g) {
	// clear panel content
	super.paintComponent(g);

	Rectangle bounds = getBounds();
	g.setFont(ClipInfoDialog.smallFont);	g.setColor(ClipInfoDialog.graphColor);

	// 1) draw frequency axis
	int nUnit = 1;
	// If highCutoff equals lowCutoff this becomes 0 and the loop below divides by zero. With
	// 0 Hz to 22050 Hz on a 430-pixel axis, the unit doubles to 4096, about 78 pixels per tick.
	int nLowerFreq = (int)(owner.highCutoff - owner.lowCutoff);
	while (bounds.width > 30 && ((float)(bounds.width - 30) / ((float)nLowerFreq / nUnit)) < 40.0f) {
		nUnit <<= 1;
	} // initialize freq unit to use: doubled until ticks are at least 40 pixels apart

	// The first tick sits one unit above lowCutoff, not on a round multiple of the unit.
	int nStartFreq = (int)(owner.lowCutoff + nUnit);
	double nStartOffset = ((nStartFreq - owner.lowCutoff) * (bounds.width - 30)) / nLowerFreq;
	FontMetrics fMetrics = g.getFontMetrics(); LineMetrics lMetrics;
	// Label height and descent are measured once on a sample string and reused for every dB label.
	int labelWidth, labelHeightSpace = (int)fMetrics.getStringBounds(new LongStringDecoder(new long[]{-5127168551052715050L, 918055907388226860L}).toString(), g).getHeight();	// !!! assume all labels use same font
	int labelOffset = (int)((lMetrics = fMetrics.getLineMetrics(new LongStringDecoder(new long[]{-5127168551052715050L, 918055907388226860L}).toString(), g)).getHeight() - lMetrics.getAscent());	// !!! assume all labels use same font

	if (bounds.width > 30 && nLowerFreq / nUnit > 0) {
		double nNextSpace = (double)bounds.width - 30;
		// Pixels per tick, computed in floating point and rounded for each tick, so rounding error
		// does not build up along the axis.
		nNextSpace = (nNextSpace * nUnit) / (owner.highCutoff - owner.lowCutoff);
		int lfreq = nStartFreq;
		for (int n = 0;;n++) {
			int freqX = (int)Math.round(nStartOffset + 30.0 + n * nNextSpace);
			if (freqX > bounds.width) {
				break;
			}

			g.drawLine(freqX, bounds.height - 15, freqX, bounds.height - 15 + 2);
			String freqStrBase = Integer.toString(lfreq);
			String freqStr = freqStrBase + " Hz";
			// The label is shifted left by about two pixels per character so it roughly centres on
			// the tick, but it never starts inside the 30-pixel margin.
			g.drawString(freqStr, Math.max(30, freqX - (freqStr.length() << 1)), bounds.height - 3);
			lfreq += nUnit;
		}
	}

	// 2) draw decibel axis at left, i.e. skip 30 pixels at left when patching the spectrum
	labelWidth = (int)fMetrics.getStringBounds("0 dB", g).getWidth();
	g.drawLine(28, 15, 30, 15);
	g.drawString("0 dB", 30 - labelWidth - 4, 15 + (labelHeightSpace - labelOffset) / 2);
	labelWidth = (int)fMetrics.getStringBounds("-30 dB", g).getWidth();
	// The -30 dB mark is halfway down the plot, so the dB scale runs linearly from 0 at y=15 down
	// to -60 at height-15.
	g.drawLine(28, 15 + (bounds.height - 30) / 2, 30, 15 + (bounds.height - 30) / 2);
	g.drawString("-30 dB", 30 - labelWidth - 4, 15 + (bounds.height - 30) / 2 + (labelHeightSpace - labelOffset) / 2);
	labelWidth = (int)fMetrics.getStringBounds("-60 dB", g).getWidth();
	g.drawLine(28, bounds.height - 15, 30, bounds.height - 15);
	g.drawString("-60 dB", 30 - labelWidth - 4, bounds.height - 15 + (labelHeightSpace - labelOffset) / 2);

	// 3) draw spectrum
	if (image != null && imageReady) {
		// The image is drawn at (30, 15), matching the left margin and top gap taken off in
		// createBuffer.
		g.drawImage(image, 30, 15, this);
	}
}

/** Ignore */
public final void componentHidden(ComponentEvent evt) {
}

/** Ignore */
public final void componentMoved(ComponentEvent evt) {
}

/** Keep the owner's spectrum panel sized to this panel */
public final void componentResized(ComponentEvent evt) {
	// Resizing keeps the owner's waveformView, which may be null before it is created, covering
	// this panel's full size from the origin.
	if (owner.waveformView != null) {
		owner.waveformView.setBounds(0, 0, getWidth(), getHeight());
	}
}

/** Ignore */
public final void componentShown(ComponentEvent evt) {
}
} /* end class SpectrumPanel */
