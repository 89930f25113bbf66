/*
 * An empty interface with no methods that types implement only as a tag.
 */
package com.obtevex.common.callback;

public interface Marker {
}
