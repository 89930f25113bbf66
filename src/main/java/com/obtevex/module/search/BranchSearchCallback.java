/*
 * Handles a fresh branch search reply. On result 1 it shows the list and either creates the
 * adapter, the first time, or replaces its data with page mode 1; otherwise it hides the list and
 * toasts the keyword inside a no-library message. Network errors are ignored, leaving the list as
 * it was.
 */
package com.obtevex.module.search;

import android.view.View;

import com.obtevex.R;
import com.obtevex.common.util.ToastUtils;
import com.obtevex.data.result.LibrarySearchResult;
import com.obtevex.network.api.ApiCallback;

final class BranchSearchCallback extends ApiCallback<LibrarySearchResult> {

    final SearchFragment fragment;

    BranchSearchCallback(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(LibrarySearchResult libraryResult) {
        if (libraryResult.getResult() == 1) {
            // 显示结果列表框架
            fragment.branchList.setVisibility(View.VISIBLE);
            if (fragment.branchAdapter == null) {
                // Created only here on the first successful branch search, so until then
                // BranchLoadMoreListener finds no adapter and just stops the indicator.
                fragment.branchAdapter = new BranchListAdapter(fragment.getBaseActivity(),
                        libraryResult.getLibList());
                fragment.branchList.setAdapter(fragment.branchAdapter);
            }
            else {
                fragment.branchAdapter.updateBranches(1, libraryResult.getLibList());
            }
        }
        else {
            fragment.branchList.setVisibility(View.GONE);
            ToastUtils.showLong(String.format(
                    fragment.getBaseActivity().getString(R.string.no_library_included),
                    fragment.keyword));
        }
    }

    @Override
    public void onError() {
        // do nothing
    }
}
