package com.evdelor.orgenerator;

import java.awt.Font;

/**
 * Fonts of the generator panels; the host replaces them with its own at start-up.
 */
public final class GeneratorFont
{
	/**
	 * Not final, so the host can assign its own fonts; sizes are in points.
	 */
	public static Font LARGEFONT = new Font("SansSerif", Font.PLAIN, 12);
	public static Font MEDIUMFONT = new Font("Arial", Font.PLAIN, 10);
	public static Font SMALLFONT = new Font("Arial", Font.PLAIN, 9);
	public static Font SMALLERFONT = new Font("Arial", Font.PLAIN, 8);
}
