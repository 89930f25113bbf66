/*
 * Acts on the update-check result on the UI thread. Type 1 shows the red dot on the manage tab,
 * type 2 shows the request's update dialog, and any other type does nothing.
 */
package com.obtevex.activity;

import com.obtevex.common.widget.MessageSource;
import com.obtevex.request.ApkUpdateRequest;

final class MainSyncRunnable implements Runnable {

    final MainSyncCallback callback;

    private final ApkUpdateRequest request;

    MainSyncRunnable(MainSyncCallback syncCallback, ApkUpdateRequest request) {
        callback = syncCallback;
        this.request = request;
    }

    @Override
    public final void run() {
        if (request.getType() == 1) {
        	callback.activity.bottomPanel.setRedVisibility(MessageSource.MANAGE);
		} else if (request.getType() == 2) {
			request.showUpdateDialog();
		}
    }
}
