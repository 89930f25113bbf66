/*
 * Connects the list's gestures to book requests. A pull reruns the fragment's first-page load, and
 * reaching the end asks for the page after the adapter's last book.
 */
package com.obtevex.module.goodbook;

import com.obtevex.common.widget.LoadMoreListener;
import com.obtevex.data.result.info.BookInfo;
import com.obtevex.request.BookFeedsRequest;

final class GoodBookRefreshListener implements LoadMoreListener {
    final GoodBookFragment fragment;

    GoodBookRefreshListener(GoodBookFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.initLazyViews();
    }

    @Override
    public void onLoadMore() {
        if (fragment.adapter == null) {
            return;
        }
        BookInfo lastBook = fragment.adapter.getLastBook();
        // No request is sent before the first page has created an adapter, or while the adapter
        // has no last book.
        if (lastBook != null) {
            BookFeedsRequest request = new BookFeedsRequest(0, lastBook.getBid(), lastBook.getBtime());
            request.setListener(new GoodBookLoadMoreCallback(fragment, request));
            request.send(fragment);
        }
    }
}
