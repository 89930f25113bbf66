/*
 * Holds the app's single theme color as an opaque int built with Color.rgb.
 */
package com.obtevex.common.theme;

import android.graphics.Color;

public final class ThemeColors {
	public static final int themeColor = Color.rgb(60, 180, 180);
}
