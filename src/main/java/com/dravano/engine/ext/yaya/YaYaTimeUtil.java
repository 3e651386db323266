package com.dravano.engine.ext.yaya;

import java.util.Locale;

/**
 * Formats voice message lengths for the engine.
 */
public class YaYaTimeUtil {

	/**
	 * Seconds as minutes:seconds, e.g. 65 gives "1:05".
	 */
	public static String getViceDurationString(int seconds) {
		return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
	}
}
