/*
 * Holds the background resources that TabSelector uses for selected and unselected views.
 */
package com.obtevex.common;

import com.obtevex.R;

public final class TabDrawables {
	public int selectedBackground = R.drawable.shape;

	public int normalBackground = R.drawable.shape_empty;
}
