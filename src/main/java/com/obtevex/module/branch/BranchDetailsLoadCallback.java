/*
 * Handles the first-page reply for a library's books, sent by BranchDetailsActivity.loadLibInfo
 * with type 1. It either builds the books adapter or refills it.
 */
package com.obtevex.module.branch;

import com.obtevex.data.result.LibraryGetLibInfoResult;
import com.obtevex.module.branch.adapter.BranchBooksAdapter;
import com.obtevex.network.api.ApiCallback;

final class BranchDetailsLoadCallback extends ApiCallback<LibraryGetLibInfoResult> {

    /**
     * Reference to the hosting activity.
     */
    private final BranchDetailsActivity activity;

    BranchDetailsLoadCallback(BranchDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(LibraryGetLibInfoResult result) {
        // Refreshing stops even when the result code is not 1 and nothing is shown.
        activity.bookList.setRefreshing(false);

        if (result.getResult() == 1) {
            // The first successful reply builds the adapter from the whole result. Later refreshes
            // pass mode 1 to setBooks, while BranchDetailsMoreCallback passes 0 for a following
            // page.
            if (activity.booksAdapter == null) {
                activity.booksAdapter = new BranchBooksAdapter(
                        activity,
                        result,
                        result.getMore() == 1
                );
                activity.bookList.setAdapter(activity.booksAdapter);
            } else {
                activity.booksAdapter.setBooks(1, result.getBookList(), result.getMore() == 1);
            }
        }

        activity.bookList.setRefreshing(false);
    }

    @Override
    public final void onError() {
        activity.bookList.setRefreshing(false);
    }

}
