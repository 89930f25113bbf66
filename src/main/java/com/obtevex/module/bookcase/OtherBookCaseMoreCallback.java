/*
 * Handles a next-page reply for another user's bookcase: both outcomes end the load-more state,
 * and a success with an adapter present passes the new books to it with type 0 and the new more
 * flag.
 */
package com.obtevex.module.bookcase;

import com.obtevex.data.result.BookgetBookCaseResult;
import com.obtevex.network.api.ApiCallback;

final class OtherBookCaseMoreCallback extends ApiCallback<BookgetBookCaseResult> {
    final OtherBookCaseActivity activity;

    OtherBookCaseMoreCallback(OtherBookCaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(BookgetBookCaseResult result) {
        activity.recyclerView.setLoadingMore(false);
        if (activity.adapter != null) {
            activity.adapter.setBooks(0, result.getBookcase(), result.getMore() == 1);
        }
    }

    @Override
    public final void onError() {
        activity.recyclerView.setLoadingMore(false);
    }
}
