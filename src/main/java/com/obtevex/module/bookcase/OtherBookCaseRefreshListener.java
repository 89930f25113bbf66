/*
 * Connects the list's pull and load-more gestures to the activity: a pull just cancels the
 * spinner, while load-more asks for the page after the last book the adapter holds.
 */
package com.obtevex.module.bookcase;

import com.obtevex.common.widget.LoadMoreListener;
import com.obtevex.data.result.info.BookInfo;

final class OtherBookCaseRefreshListener implements LoadMoreListener {
    final OtherBookCaseActivity activity;

    OtherBookCaseRefreshListener(OtherBookCaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        // refresh not support
        activity.recyclerView.setRefreshing(false);
    }

    @Override
    public final void onLoadMore() {
        if (activity.adapter != null) {
            // The last book's id and time act as the paging cursor.
            BookInfo book = activity.adapter.getLastBook();
            if (book != null) {
                BookCaseApi.loadBookCase(activity.userId, book.getBid(),
                        book.getBtime(), new OtherBookCaseMoreCallback(activity));
            }
        }
    }
}
