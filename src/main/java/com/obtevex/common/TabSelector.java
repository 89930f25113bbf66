/*
 * Highlights one view in a fixed group, as in a tab bar. The constructor marks index 0 selected,
 * and select finds the given view's index by equals and restyles the whole group. The matching
 * index gets the selected background and color and every other view gets the normal ones; a null
 * drawables or colors object skips that half of the styling.
 */
package com.obtevex.common;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public final class TabSelector {

	private View[] views;

	private TabDrawables drawables;

	private TabColors colors;

	public TabSelector(View[] views, TabDrawables drawables, TabColors colors) {
		this.views = views;
		this.drawables = drawables;
		this.colors = colors;
		applySelection(0);
	}

	public final void select(View selectedView) {
		if ((views != null) && (selectedView != null)) {
			for (int i = 0; i < views.length; i++) {
				// There is no break, so if the same view appears twice the last match wins.
				if (selectedView.equals(views[i])) {
					applySelection(i);
				}
			}
		}
	}

	private void applySelection(int index) {
		// An index past the end changes nothing, so the previous styling stays in place.
		if ((views != null) && (index < views.length)) {
			for (int i = 0; i < views.length; i++) {
				if (drawables != null) {
					int background = i == index ? drawables.selectedBackground : drawables.normalBackground;
					View view = views[i];
					if (view != null) {
						view.setBackgroundResource(background);
					}
				}

				if (colors != null) {
					int color = i == index ? colors.selectedColor : colors.normalColor;

					View view = views[i];
					if ((view instanceof TextView)) {
						((TextView) view).setTextColor(color);
					} else if ((view instanceof Button)) {
						((Button) view).setTextColor(color);
					}
				}
			}
		}
	}
}
