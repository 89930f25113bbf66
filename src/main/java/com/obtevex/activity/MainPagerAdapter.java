/*
 * Pager adapter that serves MainActivity's fragment list by position, so the page order matches
 * the order initData adds the fragments.
 */
package com.obtevex.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

final class MainPagerAdapter extends FragmentPagerAdapter {

    final MainActivity activity;

    public MainPagerAdapter(MainActivity mainActivity, FragmentManager supportFragmentManager) {
        super(supportFragmentManager);
        activity = mainActivity;
    }

    @Override
    public final Fragment getItem(int position) {
        return activity.fragments.get(position);
    }

    @Override
    public final int getCount() {
        // Reports zero pages while the list is still null, before initData builds it, so the pager
        // asks for no fragment until then.
        return activity.fragments == null ? 0 : activity.fragments.size();
    }

}
