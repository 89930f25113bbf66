/*
 * Turns off the followed-users refresh spinner. The value is fixed at false, so the task can
 * simply be posted to the UI thread.
 */
package com.obtevex.module.bookfriend;

final class StopFollowRefreshTask implements Runnable {
final BookFriendFragment fragment;
private final boolean refreshing;

StopFollowRefreshTask(BookFriendFragment fragment) {
        this.fragment = fragment;
        refreshing = false;
        }

@Override
public final void run() {
        fragment.recyclerView.setRefreshing(refreshing);
        }
}
