/*
 * Handles the first-page reply for the user's own bookcase: it stops the refresh spinner, creates
 * and attaches a BookCaseAdapter on the first reply or replaces its list with updateBooks type 1
 * afterwards, and toggles the empty message.
 */
package com.obtevex.module.bookcase;

import android.view.View;

import com.obtevex.data.result.BookgetBookCaseResult;
import com.obtevex.network.api.ApiCallback;

final class SelfBookcaseInitCallback extends ApiCallback<BookgetBookCaseResult> {
    final SelfBookcaseFragment fragment;

    SelfBookcaseInitCallback(SelfBookcaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(BookgetBookCaseResult result) {
        fragment.refreshLayout.setRefreshing(false);
        if (fragment.adapter == null) {
            fragment.adapter = new BookCaseAdapter(fragment.getBaseActivity(), result.getBookcase(), result.getMore() == 1);
            fragment.recyclerView.setAdapter(fragment.adapter);
        } else {
            // A null book list leaves the old rows and more flag in place, yet the empty message
            // below still appears.
            fragment.adapter.updateBooks(1, result.getBookcase(), result.getMore() == 1);
        }
        if (result.getBookcase() != null && result.getBookcase().size() > 0) {
            fragment.emptyView.setVisibility(View.GONE);
        } else {
            fragment.emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onError() {
        fragment.refreshLayout.setRefreshing(false);
    }
}
