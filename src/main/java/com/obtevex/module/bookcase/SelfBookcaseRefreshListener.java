package com.obtevex.module.bookcase;

import com.obtevex.common.widget.LoadMoreListener;
import com.obtevex.data.AppConfig;
import com.obtevex.data.result.info.BookInfo;

final class SelfBookcaseRefreshListener implements LoadMoreListener {
    final SelfBookcaseFragment fragment;

    SelfBookcaseRefreshListener(SelfBookcaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        // Pull-to-refresh reloads the first page through the same path as the initial load.
        fragment.initLazyViews();
    }

    @Override
    public final void onLoadMore() {
        // Pages on from the last loaded book; with no adapter or no books, nothing is requested.
        // The uid sent is AppConfig's uid, as in initLazyViews.
        if (fragment.adapter != null) {
            BookInfo book = fragment.adapter.getLastBook();
            if (book != null) {
                BookCaseApi.loadBookCase(AppConfig.getInstance().getUid(), book.getBid(),
                        book.getBtime(), new SelfBookcaseMoreCallback(fragment));
            }
        }
    }
}
