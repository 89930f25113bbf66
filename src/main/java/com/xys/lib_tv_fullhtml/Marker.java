/*
 * Declares an empty interface with no methods.
 */
package com.xys.lib_tv_fullhtml;

public interface Marker {
}
