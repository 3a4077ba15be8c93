package unnamed;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;

/** The overlay component that shows cursor information */
final class CursorInfoOverlay extends JComponent {

public int mouseX, mouseY;

private ClipInfoDialog owner;

/** Constructor */
CursorInfoOverlay(ClipInfoDialog owner) {
	super();

	this.owner = owner;
}

/** Paint the overlay: cursor information */
protected final void paintComponent(Graphics g) {
	super.paintComponent(g);

	// skip safe-margin at left
	if (mouseX < 30 || mouseX >= getWidth()) {
		return;
	}

	// nothing to do if mouse is not within spectrum display panel
	if (mouseY < 15 || mouseY >= getHeight() - 15) {
		return;
	}

	// draw cursor information/tool tips
	g.setFont(ClipInfoDialog.smallFont);
	// Maps x linearly onto frequency; with a 0 to 20000 Hz range and a width of 430, x=230 reads
	// 10000 Hz.
	int mouseFreq = (int)Math.round(owner.lowCutoff + ((owner.highCutoff - owner.lowCutoff) * (mouseX - 30) / (getWidth() - 30)));
	// Maps y onto 0 to 60 dB below peak; the int cast drops the rounded decimal, so the value
	// always prints as a whole number followed by ".0".
	float mouseDB = (int)ErrorLog.roundTo(60.0f * (mouseY - 15) / (getHeight() - 30), 1);
	String info = mouseFreq + " Hz, -" + mouseDB + " dB";
	g.setColor(Color.white);
	g.drawString(info, mouseX, mouseY);
}
} /* end class CursorInfoOverlay */
