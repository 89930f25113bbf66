/*
 * Calls updateUi on the UI thread if the fragment still has an activity, then clears loadThread so
 * a later load can start.
 */
package com.obtevex.common.widget;

final class LazyUiTask implements Runnable {
    final LazyLoadTask task;

    LazyUiTask(LazyLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // 投递后可能已脱离Activity，此时不再更新界面
        if (task.fragment.getActivity() != null) {
            task.fragment.updateUi();
        }
        task.fragment.loadThread = null;
    }
}
