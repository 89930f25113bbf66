/*
 * Turns off the blacklist screen's refresh spinner, using a value the constructor fixes at false.
 */
package com.obtevex.module.bookfriend;

final class StopRefreshTask implements Runnable {
final BlackListActivity activity;
private final boolean refreshing;

StopRefreshTask(BlackListActivity activity) {
this.activity = activity;
refreshing = false;
        }

@Override
public final void run() {
activity.recyclerView.setRefreshing(refreshing);
        }
}
