package com.evdelor.oreffect;

/**
 * The host's data folder, set at start-up.
 */
public final class WorkingFolder
{
	/**
	 * Empty until the host sets it, so paths built from it before then are relative.
	 */
	public static String WORKING_FOLDER = "";
}
