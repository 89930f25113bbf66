/*
 * Scales sizes given for a 720×1280 design to this screen, widths by the short side and heights by
 * the long side.
 */
package com.obtevex.common.util;

import com.obtevex.data.ScreenMetrics;

public final class DimensionUtils {
	
	public static int scaleWidth(int widthToScale){
		if(widthToScale>=0){
			// Adding 0.5 before truncation rounds the result, and negative input is mirrored so it
			// rounds the same way: with a 1080 short side, 3 gives 5 and -3 gives -5.
			return (int) (ScreenMetrics.getShortSide() / 720f * widthToScale + 0.5);
		}
		else {
			return -(int) (ScreenMetrics.getShortSide() / 720f * -widthToScale + 0.5);
		}
	}
	
	public static int scaleHeight(int heightToScale){
		if(heightToScale>=0){
			return (int) (ScreenMetrics.getLongSide() / 1280f * heightToScale + 0.5);
		}
		else {
			return -(int) (ScreenMetrics.getLongSide() / 1280f * -heightToScale + 0.5);
		}
	}

}
