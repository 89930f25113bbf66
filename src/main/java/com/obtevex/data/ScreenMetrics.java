package com.obtevex.data;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.obtevex.ObteVexApp;
import com.obtevex.common.crash.Logger;

/**
 * The Class ScreenMetrics.
 */
public final class ScreenMetrics {
	
	/** Short and long side of the screen in pixels. */
	private static int shortSide, longSide;

	/**
	 * Measure screen size.
	 */
	public static void measure() {
		Context ctx = ObteVexApp.getInstance();
		WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		
		Logger.debug();
		// Sides are stored by length, not by axis, so results match in either orientation. For
		// example, a 1920x1080 landscape screen gives shortSide 1080 and longSide 1920.
		if (width < height) {
			shortSide = width;
			longSide = height;
		} else {
			shortSide = height;
			longSide = width;
		}
	}
	
	/**
	 * Get the width of screen in portrait orientation.
	 * @return the width of screen in portrait
	 */
	public static int getShortSide() {
		// Returns 0 until measure() has run.
		return shortSide;
	}
	
	/**
	 * Get the height of screen in portrait orientation.
	 * @return the height of screen in portrait
	 */
	public static int getLongSide() {
		return longSide;
	}
}
