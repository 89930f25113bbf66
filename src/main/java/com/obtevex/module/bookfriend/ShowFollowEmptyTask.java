/*
 * Posted when page 1 of followed users returns no ids, to clear the list and show the empty view.
 */
package com.obtevex.module.bookfriend;

final class ShowFollowEmptyTask implements Runnable {
final FollowUsersCallback parent;

ShowFollowEmptyTask(FollowUsersCallback parent) {
this.parent = parent;
        }

@Override
    public final void run() {
        if (parent.fragment.adapter != null) {
// Null with reset makes getItemCount return 0, so the footer row goes away too.
parent.fragment.adapter.setData(null, true);
        }
parent.fragment.emptyView.setVisibility(android.view.View.VISIBLE);
        }
}
