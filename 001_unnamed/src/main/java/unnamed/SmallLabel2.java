/*
 * Label that keeps its default font face and style but shrinks it to 9 points.
 */
package unnamed;

import java.awt.Font;

import javax.swing.JLabel;

public final class SmallLabel2 extends JLabel {

	public SmallLabel2(String text) {
		super(text);
		
		Font f = this.getFont();
		this.setFont(new Font(f.getFontName(), f.getStyle(), 9));
	}
}
