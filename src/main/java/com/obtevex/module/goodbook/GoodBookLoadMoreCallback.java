/*
 * Handles the answer to a next-page book request. It clears the load-more indicator on success and
 * on error, and on success gives the page to the adapter with the flag 0 that such requests are
 * built with.
 */
package com.obtevex.module.goodbook;

import com.obtevex.request.BookFeedsRequest;
import com.obtevex.request.ResultListener;

final class GoodBookLoadMoreCallback implements ResultListener {
    private final BookFeedsRequest request;
    final GoodBookFragment fragment;

    GoodBookLoadMoreCallback(GoodBookFragment fragment, BookFeedsRequest request) {
        this.fragment = fragment;
        this.request = request;
    }

    @Override
    public void onSuccess() {
        fragment.recyclerView.setLoadingMore(false);
        if (fragment.adapter != null) {
            fragment.adapter.setBooks(0, request.getBookList(), request.getMore() == 1);
        }
    }

    @Override
    public void onError() {
        fragment.recyclerView.setLoadingMore(false);
    }
}
