package com.obtevex.common.widget;

final class LazyUiTask implements Runnable {
    final LazyLoadTask task;

    LazyUiTask(LazyLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.fragment.updateUi();
        // Cleared only after updateUi, so no new load can start before the UI is updated.
        task.fragment.loadThread = null;
    }
}
