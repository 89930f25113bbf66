/*
 * Relays ViewPager events to the Indicator: scroll progress moves the indicator, and a settled
 * page selection recolors the tabs.
 */
package com.obtevex.common.widget;

import android.support.v4.view.ViewPager;

final class IndicatorPageListener implements ViewPager.OnPageChangeListener {
    final Indicator indicator;

    IndicatorPageListener(Indicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // no-op
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {
        indicator.updateIndicator(position, positionOffset);
    }

    @Override
    public final void onPageSelected(int position) {
        // resetTabColors runs before setSelectedTab, so the selected tab's styling is applied
        // last.
        indicator.resetTabColors();
        indicator.setSelectedTab(position);
    }
}
