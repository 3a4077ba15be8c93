/*
 * Rectangle holding one label's text, drawn as a white box with a black border and the text
 * inside.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * @see java.awt.Rectangle
 */
final class CellLabel extends Rectangle {

	String text;
	
	public CellLabel(BoardPanel panel, int x, int y, String text) {
		// x and panel are ignored; each label starts at x 80, 50 wide and 14 tall.
		super(80, y, 50, 14);
		
		this.text = text;
	}

	public final void draw(Graphics2D g) {
		g.setColor(Color.white);
		g.fill(this);
		g.setColor(Color.black);
		g.draw(this);
		// At zoomLevel 12 or below it uses tinyFont with the baseline 8 pixels down, otherwise
		// labelFont at 10.
		if(ProgressData.extraRate.zoomLevel <= 12d) {
			g.setFont(Theme.tinyFont);
			g.drawString(text, x + 2, y + 8);
		} else {
			g.setFont(Theme.labelFont);
			g.drawString(text, x + 2, y + 10);
		}
	}
}
