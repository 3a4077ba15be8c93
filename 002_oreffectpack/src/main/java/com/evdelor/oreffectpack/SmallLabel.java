/*
 * Shows text in a JLabel that keeps the default font name and style but uses 9 points.
 */
package com.evdelor.oreffectpack;

import java.awt.Font;

import javax.swing.JLabel;

/**
 * A small size label.
 */
public final class SmallLabel extends JLabel {
	public SmallLabel(String text) {
		super(text);

		final Font font = getFont();
		setFont(new Font(font.getFontName(),font.getStyle(),9));
	}
}
