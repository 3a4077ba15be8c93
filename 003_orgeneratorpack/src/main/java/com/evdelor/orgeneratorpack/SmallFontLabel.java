/*
 * A Swing label drawn in its default font's name and style, at point size 9.
 */
package com.evdelor.orgeneratorpack;

import java.awt.Font;

import javax.swing.JLabel;

public final class SmallFontLabel extends JLabel{
 
	public SmallFontLabel(String s)
	{
		super(s);
		Font f = this.getFont();
		this.setFont(new Font(f.getFontName(),f.getStyle(),9));
	}
}
