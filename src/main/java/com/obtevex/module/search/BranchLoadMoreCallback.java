/*
 * Appends a further page of branches to the fragment's adapter with page mode 0. The loading
 * indicator is stopped first on success and error alike, and a reply other than 1 leaves the list
 * unchanged.
 */
package com.obtevex.module.search;

import com.obtevex.data.result.LibrarySearchResult;
import com.obtevex.network.api.ApiCallback;

final class BranchLoadMoreCallback extends ApiCallback<LibrarySearchResult> {

    final SearchFragment fragment;

    BranchLoadMoreCallback(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(LibrarySearchResult libraryResult) {
        fragment.branchList.setLoadingMore(false);
        if (libraryResult.getResult() == 1) {
            if (fragment.branchAdapter != null) {
                fragment.branchAdapter.updateBranches(0, libraryResult.getLibList());
            }
        }
    }

    @Override
    public void onError() {
        fragment.branchList.setLoadingMore(false);
    }
}
