/*
 * Handles the answer to the first-page book request sent by GoodBookFragment, and stops the
 * pull-to-refresh indicator whether the request succeeds or fails.
 */
package com.obtevex.module.goodbook;

import com.obtevex.activity.base.BaseActivity;
import com.obtevex.data.result.info.BookInfo;
import com.obtevex.request.BookFeedsRequest;
import com.obtevex.request.ResultListener;

import java.util.List;

final class GoodBookFirstLoadCallback implements ResultListener {
    private final BookFeedsRequest request;
    final GoodBookFragment fragment;

    GoodBookFirstLoadCallback(GoodBookFragment fragment, BookFeedsRequest request) {
        this.fragment = fragment;
        this.request = request;
    }

    @Override
    public void onSuccess() {
        fragment.recyclerView.setRefreshing(false);

        // The first success creates the adapter and attaches it to the list. Later refreshes reuse
        // that adapter and pass the new page with the same 1 that the first-page request is built
        // with.
        if (fragment.adapter == null) {
            BaseActivity activity = fragment.getBaseActivity();
            List<BookInfo> books = request.getBookList();
            // more is true only when getMore() returns exactly 1; any other value gives false.
            fragment.adapter = new GoodBookAdapter(activity, books, request.getMore() == 1);
            fragment.recyclerView.setAdapter(fragment.adapter);
        } else {
            fragment.adapter.setBooks(1, request.getBookList(), request.getMore() == 1);
        }
    }

    @Override
    public void onError() {
        fragment.recyclerView.setRefreshing(false);
    }
}
