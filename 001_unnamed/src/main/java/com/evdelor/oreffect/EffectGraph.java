package com.evdelor.oreffect;

import java.awt.Color;

/**
 * Colors of the effect graphs; the host sets BACKGROUND and FOREGROUND to its dark palette
 * under the flat theme.
 */
public final class EffectGraph
{
	public static Color BACKGROUND = Color.white;
	public static Color FOREGROUND = Color.black;
	/**
	 * GRID and HIGHLIGHT keep these defaults; only BACKGROUND and FOREGROUND follow the theme.
	 */
	public static Color GRID = new Color(128, 128, 128);
	public static Color HIGHLIGHT = Color.red;
}
