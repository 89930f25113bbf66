/*
 * Listener for the update-check request. On success it stores the current time in AppPrefs as the
 * last update-check time. It then posts MainSyncRunnable to the UI thread with the same request,
 * whose type decides what is shown. onError does nothing.
 */
package com.obtevex.activity;

import com.obtevex.common.util.AppPrefs;
import com.obtevex.request.ApkUpdateRequest;
import com.obtevex.request.ResultListener;

final class MainSyncCallback implements ResultListener {

    final MainActivity activity;

    private final ApkUpdateRequest request;

    MainSyncCallback(MainActivity mainActivity, ApkUpdateRequest request) {
        activity = mainActivity;
        this.request = request;
    }

    @Override
    public final void onSuccess() {
    	AppPrefs.getInstance().setLastUpdateApkTime(System.currentTimeMillis());
		activity.runOnUiThread(new MainSyncRunnable(this, request));
    }

    @Override
    public final void onError() {

    }
}
