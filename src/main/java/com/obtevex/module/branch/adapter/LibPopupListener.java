/*
 * Shows a SharePopup for the branch whose BranchInfo BranchLibsAdapter tagged onto the clicked
 * options view, using the adapter's activity.
 */
package com.obtevex.module.branch.adapter;

import android.view.View;

import com.obtevex.data.result.info.BranchInfo;
import com.obtevex.dialog.SharePopup;

final class LibPopupListener implements android.view.View.OnClickListener {
    final BranchLibsAdapter adapter;

    LibPopupListener(BranchLibsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        BranchInfo branchInfo = (BranchInfo) view.getTag();
        (new SharePopup(adapter.activity, branchInfo)).show();
    }
}
