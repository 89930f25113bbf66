/*
 * Opens the details screen for the branch whose BranchInfo BranchLibsAdapter tagged onto the
 * clicked button, passing its libid and libname.
 */
package com.obtevex.module.branch.adapter;

import android.view.View;

import com.obtevex.data.result.info.BranchInfo;
import com.obtevex.module.branch.BranchDetailsActivity;

final class LibDetailsListener implements View.OnClickListener{
    final BranchLibsAdapter adapter;

    LibDetailsListener(BranchLibsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        BranchInfo branchInfo = (BranchInfo) view.getTag();
        BranchDetailsActivity.start(adapter.activity, branchInfo.getLibid(), branchInfo.getLibname());
    }
}
