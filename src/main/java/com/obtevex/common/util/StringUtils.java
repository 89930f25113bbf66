/*
 * Treats null and zero-length text as empty, but text made only of whitespace is not empty.
 */
package com.obtevex.common.util;

public final class StringUtils {

    public static boolean isEmpty(CharSequence content) {
        return content == null || content.length() == 0;
    }
}
