package com.bravovel.utils;

/**
 * The current writing mode, letters or words.
 */
public class Constants {
	public static final int HUROF = 0;
	public static final int WORD = 1;
	/**
	 * Mutable and shared: screens read the mode last set, HUROF until then.
	 */
	public static int WRITING_FLAG = HUROF;
}
