/*
 * Click handler for one tab; it moves the Indicator's ViewPager to the tab's position and ignores
 * clicks while no pager is attached.
 */
package com.obtevex.common.widget;

import android.view.View;

final class TabClickListener implements View.OnClickListener {
    final Indicator indicator;
    private final int position;

    TabClickListener(Indicator indicator, int position) {
        this.indicator = indicator;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        if (indicator.viewPager != null) {
            indicator.viewPager.setCurrentItem(position);
        }
    }
}
