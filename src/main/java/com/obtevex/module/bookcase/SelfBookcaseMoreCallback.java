/*
 * Handles a next-page reply for the user's own bookcase: both outcomes end the load-more state,
 * and a success appends the returned books through updateBooks type 0 with the new more flag.
 */
package com.obtevex.module.bookcase;

import com.obtevex.data.result.BookgetBookCaseResult;
import com.obtevex.network.api.ApiCallback;

final class SelfBookcaseMoreCallback extends ApiCallback<BookgetBookCaseResult> {
    final SelfBookcaseFragment fragment;

    SelfBookcaseMoreCallback(SelfBookcaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(BookgetBookCaseResult result) {
        fragment.recyclerView.setLoadingMore(false);
        if (fragment.adapter != null) {
            fragment.adapter.updateBooks(0, result.getBookcase(), result.getMore() == 1);
        }
    }

    @Override
    public final void onError() {
        fragment.recyclerView.setLoadingMore(false);
    }
}
