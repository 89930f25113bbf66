/*
 * Routes the book list's pull-to-refresh to a first-page reload. Load-more goes to a request that
 * continues after the adapter's last book.
 */
package com.obtevex.module.branch;

import com.obtevex.common.widget.LoadMoreListener;
import com.obtevex.data.result.info.BookInfo;

final class BranchDetailsRefreshListener implements LoadMoreListener {

    /**
     * Reference to the hosting activity.
     */
    private final BranchDetailsActivity activity;

    BranchDetailsRefreshListener(BranchDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        activity.loadLibInfo();
    }

    @Override
    public final void onLoadMore() {
        // Without an adapter or a last book there is no point to continue from, so no request is
        // sent. The last book's id and time mark where the next page starts.
        if (activity.booksAdapter != null) {
            BookInfo lastBook = activity.booksAdapter.getLastBook();
            if (lastBook != null) {
                LibraryInfoApi.getInstance().loadInfoFromBook(
                        activity.libId,
                        lastBook.getBid(),
                        lastBook.getBtime(),
                        new BranchDetailsMoreCallback(activity)
                );
            }
        }
    }

}
