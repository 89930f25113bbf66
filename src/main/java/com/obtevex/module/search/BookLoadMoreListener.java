/*
 * Requests the next page of books when the list reaches its end. It asks only while the adapter is
 * showing its footer, using the last book's id and time as the paging cursor with page mode 0.
 * Each path that sends no request stops the loading indicator itself, and pull-to-refresh does
 * nothing.
 */
package com.obtevex.module.search;

import com.obtevex.common.widget.LoadMoreListener;
import com.obtevex.data.result.info.BookInfo;

final class BookLoadMoreListener implements LoadMoreListener {

    final SearchFragment fragment;

    public BookLoadMoreListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        if (fragment.bookAdapter != null && fragment.bookAdapter.isShowingFooter()) {
            // 有更多图书可显示
            BookInfo lastBook = fragment.bookAdapter.getLastBook();
            // With an empty list no request is sent, and the loading indicator is stopped.
            if (lastBook != null) {
                fragment.searchBooks(0, lastBook.getBid(), lastBook.getBtime(), new BookLoadMoreCallback(fragment));
            } else {
                fragment.bookList.setLoadingMore(false);
            }
        }
        else {
            fragment.bookList.setLoadingMore(false);
        }
    }
}
