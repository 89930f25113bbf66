/*
 * Formats a distance in meters as kilometers with one decimal and a "km" suffix, and negative
 * input gives an empty string.
 */
package com.obtevex.common.util;

import java.text.DecimalFormat;

public final class DistanceFormatter {
	
	private final static DecimalFormat decimalFormat = new DecimalFormat("0.0"); 
	
	public static String formatKilometers(long distance){
		if(distance<0){
			return "";
		}
		else {
			// For example, 1234 gives "1.2km"; the decimal separator follows the default locale.
			return String.valueOf(decimalFormat.format(((double) distance)/1000.0))+"km";
		}
	}
	
}
