/*
 * Result handler for the update check started from ManageFragment: on success it stores the check
 * time and, for update types 1 or 2, shows the update dialog.
 */
package com.obtevex.fragment;

import com.obtevex.common.util.AppPrefs;
import com.obtevex.request.ApkUpdateRequest;
import com.obtevex.request.ResultListener;

final class UpdateCallback implements ResultListener {
    final ManageFragment fragment;
    private final ApkUpdateRequest updater;

    UpdateCallback(ManageFragment fragment,ApkUpdateRequest updater) {
    	this.fragment = fragment;
        this.updater = updater;
    }

    @Override
    public final void onSuccess() {
        AppPrefs.getInstance();
        AppPrefs.setLastUpdateApkTime(System.currentTimeMillis());
        if (updater.getType() == 1
                || updater.getType() == 2) {
            // Posted through runOnUiThread so the dialog is shown on the main thread, whatever
            // thread delivers the result.
            fragment.getBaseActivity().runOnUiThread(new UpdateTask(this,updater));
        }
    }

    @Override
    public final void onError() {
    }
}
