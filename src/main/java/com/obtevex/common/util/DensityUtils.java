/*
 * Converts dp values to pixels using the current display density.
 */
package com.obtevex.common.util;

import android.content.Context;

public final class DensityUtils {

	/**
	 * dp转px，按屏幕密度换算并四舍五入，例如密度2.0时5dp为10px
	 */
	public static int dpToPx(Context context, float dp) {
		// Adding 0.5 before the cast rounds the result: density 1.5 with 3dp gives 4.5, which
		// becomes 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 同 dpToPx
	 */
	public static int dp2px(Context context, float dp) {
		return dpToPx(context, dp);
	}
}
