/*
 * Runs on the UI thread once an avatar URL is cached, redrawing the list so rows pick it up.
 */
package com.obtevex.module.chat;

final class AvatarNotifyTask implements Runnable {

    final AvatarInfoCallback callback;

    AvatarNotifyTask(AvatarInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.adapter.notifyDataSetChanged();
    }
}
