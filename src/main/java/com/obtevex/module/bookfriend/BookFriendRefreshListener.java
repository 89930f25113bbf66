/*
 * Sends pull-to-refresh and load-more on the followed-users list to BookFriendFragment.loadPage.
 */
package com.obtevex.module.bookfriend;

import com.obtevex.common.widget.LoadMoreListener;

final class BookFriendRefreshListener implements LoadMoreListener {
final BookFriendFragment fragment;

BookFriendRefreshListener(BookFriendFragment fragment) {
        this.fragment = fragment;
        }

@Override
    public final void onRefresh() {
        fragment.loadPage(1);
        }

@Override
    public final void onLoadMore() {
        if (fragment.adapter != null) {
            // The footer row is counted, so minus one is the number of users loaded: 40 users
            // gives offset 40.
            fragment.loadPage(fragment.adapter.getItemCount() - 1);
        }
        }
}
