/*
 * Opens the create branch screen from the adapter's activity when the create row's button is
 * clicked.
 */
package com.obtevex.module.branch.adapter;

import android.view.View;

import com.obtevex.module.branch.CreateBranchActivity;

final class CreateBranchListener implements View.OnClickListener{
    final BranchLibsAdapter adapter;

    CreateBranchListener(BranchLibsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        CreateBranchActivity.start(adapter.activity);
    }
}
