/*
 * Sends the list's pull-to-refresh and load-more gestures to BlackListActivity.loadPage.
 */
package com.obtevex.module.bookfriend;

import com.obtevex.common.widget.LoadMoreListener;

final class BlackListRefreshListener implements LoadMoreListener {
final BlackListActivity activity;

BlackListRefreshListener(BlackListActivity activity) {
this.activity = activity;
        }

@Override
    public final void onRefresh() {
activity.loadPage(1);
        }

@Override
    public final void onLoadMore() {
        if (activity.adapter != null) {
// getItemCount includes the footer, so minus one is the number of users loaded: 20 users gives
// offset 20.
activity.loadPage(activity.adapter.getItemCount() - 1);
        }
        }
}
