/*
 * Makes the blacklist screen's empty view visible. It is posted when page 1 returns no user ids.
 */
package com.obtevex.module.bookfriend;

import android.view.View;

final class ShowEmptyViewTask implements Runnable {
final BlackListUsersCallback parent;

ShowEmptyViewTask(BlackListUsersCallback parent) {
this.parent = parent;
        }

@Override
    public final void run() {
parent.activity.emptyView.setVisibility(View.VISIBLE);
        }
}
