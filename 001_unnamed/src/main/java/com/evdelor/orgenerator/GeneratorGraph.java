package com.evdelor.orgenerator;

import java.awt.Color;

/**
 * Colors of the generator graphs; the host sets BACKGROUND and FOREGROUND to its dark palette
 * under the flat theme.
 */
public final class GeneratorGraph
{
	public static Color BACKGROUND = Color.white;
	public static Color FOREGROUND = Color.black;
	/**
	 * GRID keeps this grey; only BACKGROUND and FOREGROUND follow the dark theme.
	 */
	public static Color GRID = new Color(128, 128, 128);
}
