/*
 * Fills a format string with one int.
 */
package com.obtevex.common.util;

public final class FormatUtils {
	
	/**  
	 * 格式化含%d字符串  
	 */  
	public static String formatWithInt(String formatString, int value) {  
	    // Uses the default locale; a specifier that can't format an int, such as %f, throws
	    // IllegalFormatConversionException.
	    return String.format(formatString, value);   
	}  

}
