/*
 * Runs loadDataInBackground off the UI thread, then posts LazyUiTask to the activity's UI thread,
 * or clears loadThread when the fragment has no activity.
 */
package com.obtevex.common.widget;

import android.app.Activity;

final class LazyLoadTask implements Runnable {
    final LazyFragment fragment;

    LazyLoadTask(LazyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {

        fragment.loadDataInBackground();
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new LazyUiTask(this));
        } else {
            // 已脱离Activity，允许之后重新加载
            fragment.loadThread = null;
        }
    }
}
