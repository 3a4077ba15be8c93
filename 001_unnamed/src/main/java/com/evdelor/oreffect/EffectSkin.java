package com.evdelor.oreffect;

/**
 * Set by the host when its theme is dark.
 */
public final class EffectSkin
{
	/**
	 * Stays on the light theme until the host sets it at start-up.
	 */
	public static boolean DARK = false;
}
