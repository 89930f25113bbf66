/*
 * Fills BranchFragment's library list from the Library.getLibs reply and shows the empty message
 * when no library came back.
 */
package com.obtevex.module.branch;

import android.view.View;

import com.obtevex.data.result.LibraryGetLibsResult;
import com.obtevex.module.branch.adapter.BranchLibsAdapter;
import com.obtevex.network.api.ApiCallback;

final class BranchLibsCallback extends ApiCallback<LibraryGetLibsResult> {

    /**
     * Reference to the hosting fragment.
     */
    private final BranchFragment fragment;

    BranchLibsCallback(BranchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(LibraryGetLibsResult result) {

        // The adapter is built once, on the first reply. Later refreshes hand the new list to
        // setLibs instead of replacing the adapter.
        if (fragment.libsAdapter == null) {
            fragment.libsAdapter = new BranchLibsAdapter(
                    fragment.getBaseActivity(),
                    result.getList()
            );
            fragment.libList.setAdapter(fragment.libsAdapter);
        } else {
            fragment.libsAdapter.setLibs(result.getList());
        }

        fragment.libList.setRefreshing(false);
        // A null list and an empty list both show the empty view, so a missing list and zero
        // libraries look the same.
        if (result.getList() == null || result.getList().size() <= 0) {
            fragment.emptyView.setVisibility(View.VISIBLE);
        } else {
            fragment.emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onError() {
        // On error only the spinner stops, and the empty view keeps the state the last reply left.
        fragment.libList.setRefreshing(false);
    }

}
