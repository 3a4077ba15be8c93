/*
 * Rectangle for one board cell that is filled blue while highlighted and otherwise in its own
 * color, always with a black outline.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * @see java.awt.Rectangle
 */
public final class Cell extends Rectangle {

	private Color color;
	
	boolean highlighted = false;
	
	public int code;
	
	public Cell(BoardPanel panel, int x, int y, int code, Color color) {
		// x and panel are ignored, so every cell sits at x 0. White cells are 80 wide and cellSize
		// tall; any other color gives 40 wide and half as tall.
		super(0, y, (color.equals(Color.white) ? 80 : 40), (color.equals(Color.white) ? (int)BoardPanel.cellSize : (int)(BoardPanel.cellSize / 2d)));
		this.color = color;
		this.code = code;
	}

	public final void draw(Graphics2D g2) {
		g2.setColor(highlighted ? Color.blue : color);
		g2.fill(this);
		g2.setColor(Color.black);
		g2.draw(this);
	}
}
