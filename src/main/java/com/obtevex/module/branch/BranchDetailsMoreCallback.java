/*
 * Handles the reply to a load-more request that BranchDetailsRefreshListener.onLoadMore sent for
 * the next page of a library's books.
 */
package com.obtevex.module.branch;

import com.obtevex.data.result.LibraryGetLibInfoResult;
import com.obtevex.network.api.ApiCallback;

final class BranchDetailsMoreCallback extends ApiCallback<LibraryGetLibInfoResult> {

    /**
     * Reference to the hosting activity.
     */
    private final BranchDetailsActivity activity;

    BranchDetailsMoreCallback(BranchDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(LibraryGetLibInfoResult result) {
        // Loading-more stops before the result check, so a code other than 1 still ends the
        // indicator.
        activity.bookList.setLoadingMore(false);
        if (result.getResult() == 1) {
            if (activity.booksAdapter != null) {
                // Mode 0 is passed here, unlike the 1 used on refresh. A more value of 1 keeps
                // further loading possible.
                activity.booksAdapter.setBooks(0, result.getBookList(), result.getMore() == 1);
            }
        }
    }

    @Override
    public final void onError() {
        activity.bookList.setLoadingMore(false);
    }

}
