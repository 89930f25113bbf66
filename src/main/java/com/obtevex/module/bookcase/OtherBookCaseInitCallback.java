/*
 * Handles the first-page reply for another user's bookcase: it stops the refresh spinner, creates
 * and attaches the header adapter on the first reply or replaces its books afterwards, and shows
 * the empty message when no books came back.
 */
package com.obtevex.module.bookcase;

import android.view.View;

import com.obtevex.data.result.BookgetBookCaseResult;
import com.obtevex.network.api.ApiCallback;

final class OtherBookCaseInitCallback extends ApiCallback<BookgetBookCaseResult> {
    final OtherBookCaseActivity activity;

    OtherBookCaseInitCallback(OtherBookCaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(BookgetBookCaseResult result) {
        activity.recyclerView.setRefreshing(false);
        if (activity.adapter == null) {
            activity.adapter = new BookCaseHeaderAdapter(activity,
                    result.getBookcase(),
                    result.getaUser(),
                    result.getMore() == 1);
            activity.recyclerView.setAdapter(activity.adapter);
            // The title is the returned user's nickname followed by a fixed suffix.
            activity.titleView.setText(result.getaUser().getUnick() + "的书架");
        } else {
            activity.adapter.setBooks(1, result.getBookcase(), result.getMore() == 1);
        }
        // Null and empty book lists both count as empty.
        if (result.getBookcase() != null && result.getBookcase().size() > 0) {
            activity.emptyView.setVisibility(View.GONE);
        } else {
            activity.emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onError() {
        activity.recyclerView.setRefreshing(false);
    }
}
