/*
 * Takes a one-time snapshot of each tab's text width, view width, left edge and right edge into
 * the Indicator's arrays once layout has run, then asks the Indicator for its starting indicator
 * edges. It has to run after layout, because getWidth, getLeft and getRight read zero before that.
 */
package com.obtevex.common.widget;

import android.view.ViewTreeObserver;
import android.widget.TextView;

final class IndicatorLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final Indicator indicator;

    IndicatorLayoutListener(Indicator indicator) {
        this.indicator = indicator;
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void onGlobalLayout() {
        // Unregistering first means the snapshot is taken on the first layout pass only, and later
        // relayouts leave the arrays as they are.
        indicator.getViewTreeObserver().removeGlobalOnLayoutListener(this);

        int count = indicator.getChildCount();
        indicator.textWidths = new int[count];
        indicator.tabWidths = new int[count];
        indicator.tabLefts = new int[count];
        indicator.tabRights = new int[count];
        for (int i = 0; i < count; i++) {
            TextView tab = (TextView) indicator.getChildAt(i);
            indicator.textWidths[i] = Indicator.measureTextWidth(tab);
            indicator.tabWidths[i] = tab.getWidth();
            indicator.tabLefts[i] = tab.getLeft();
            indicator.tabRights[i] = tab.getRight();
        }
        indicator.indicatorLeft = indicator.getInitialIndicatorLeft();
        indicator.indicatorRight = indicator.getInitialIndicatorRight();
    }
}
