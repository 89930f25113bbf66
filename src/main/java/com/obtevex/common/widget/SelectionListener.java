/*
 * Callback that receives the id of a selected item.
 */
package com.obtevex.common.widget;

public interface SelectionListener {
	void onSelected(int id);
}
