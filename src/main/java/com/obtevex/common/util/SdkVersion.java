/*
 * Reports whether the device's API level is above Donut (4), caching the parsed level.
 */
package com.obtevex.common.util;

import android.os.Build;

public final class SdkVersion {

	private static int sdkInt = 0;

	public static boolean isSdkAbove4() {
		// 0 marks the level as not yet parsed from the SDK string.
		if (sdkInt == 0) {
			sdkInt = Integer.parseInt(Build.VERSION.SDK);
		}

		if (sdkInt > Build.VERSION_CODES.DONUT) {
			return true;
		} else {
			return false;
		}
	}

}
