/*
 * Redraws the conversation list on the UI thread after UserInfoCallback has cached a fetched
 * contact.
 */
package com.obtevex.module.littlenote;

final class AdapterRefreshRunnable implements Runnable {
    final UserInfoCallback callback;

    AdapterRefreshRunnable(UserInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.adapter.notifyDataSetChanged();
    }
}
