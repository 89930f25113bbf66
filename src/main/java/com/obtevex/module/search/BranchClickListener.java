/*
 * Opens branch details for a clicked row, using the BranchInfo set as the clicked view's tag.
 */
package com.obtevex.module.search;

import android.view.View;

import com.obtevex.data.result.info.BranchInfo;
import com.obtevex.module.branch.BranchDetailsActivity;

final class BranchClickListener implements View.OnClickListener {

    final BranchListAdapter owner;

    BranchClickListener(BranchListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // The tag must hold a BranchInfo; any other type throws ClassCastException, and null fails
        // at getLibid.
        BranchInfo info = (BranchInfo) v.getTag();
        BranchDetailsActivity.start(owner.context, info.getLibid(), info.getLibname());
    }
}
