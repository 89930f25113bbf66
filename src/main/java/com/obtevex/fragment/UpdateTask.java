/*
 * Runnable that shows the update dialog of the request it holds; UpdateCallback posts it to the UI
 * thread.
 */
package com.obtevex.fragment;

import com.obtevex.request.ApkUpdateRequest;

final class UpdateTask implements Runnable {
    final UpdateCallback parent;
    private final ApkUpdateRequest updater;

    UpdateTask(UpdateCallback parent,ApkUpdateRequest updater) {
    	this.parent = parent;
        this.updater = updater;
    }

    @Override
    public final void run() {
        updater.showUpdateDialog();
    }
}
