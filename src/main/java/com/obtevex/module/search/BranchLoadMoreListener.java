/*
 * Requests the next page of branches when the list reaches its end, using the last branch's id and
 * time as the paging cursor with page mode 0. Unlike the book listener it checks no footer flag,
 * asking whenever a last branch exists; otherwise it stops the loading indicator itself.
 * Pull-to-refresh does nothing.
 */
package com.obtevex.module.search;

import com.obtevex.common.widget.LoadMoreListener;
import com.obtevex.data.result.info.BranchInfo;

final class BranchLoadMoreListener implements LoadMoreListener {

    final SearchFragment fragment;

    public BranchLoadMoreListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        if (fragment.branchAdapter != null) {
            BranchInfo lastBranch = fragment.branchAdapter.getLastBranch();

            if (lastBranch != null) {
                fragment.searchBranches(0, lastBranch.getLibid(), lastBranch.getTime(), new BranchLoadMoreCallback(fragment));
            } else {
                // With an empty list no request is sent, and the loading indicator is stopped.
                fragment.branchList.setLoadingMore(false);
            }
        } else {
            fragment.branchList.setLoadingMore(false);
        }
    }
}
