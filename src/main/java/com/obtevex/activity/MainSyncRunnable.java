package com.obtevex.activity;

import com.obtevex.common.widget.MessageSource;
import com.obtevex.request.ApkUpdateRequest;

final class MainSyncRunnable implements Runnable {

    final MainSyncCallback callback;

    private final ApkUpdateRequest sync;

    MainSyncRunnable(MainSyncCallback syncCallback, ApkUpdateRequest apkRequest) {
        callback = syncCallback;
        sync = apkRequest;
    }

    @Override
    public final void run() {
        // Type 1 shows the red dot on the manage tab, type 2 shows the update dialog, and any
        // other value does nothing.
        if (sync.getType() == 1) {
        	callback.activity.bottomPanel.setRedVisibility(MessageSource.MANAGE);
		} else if (sync.getType() == 2) {
			sync.showUpdateDialog();
		}
    }
}
