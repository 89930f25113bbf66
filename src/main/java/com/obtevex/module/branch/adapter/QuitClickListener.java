/*
 * Shows a confirmation dialog from the members adapter's activity when the quit button is clicked;
 * confirming hands off to QuitConfirmListener, which sends the quit request.
 */
package com.obtevex.module.branch.adapter;

import android.view.View;

import com.obtevex.dialog.MessageDialog;

final class QuitClickListener implements View.OnClickListener {
    final BranchMembersAdapter adapter;

    QuitClickListener(BranchMembersAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        (new MessageDialog(adapter.activity, "\u771F\u7684\u8981\u9000\u51FA\u8BE5\u5206\u9986\u5417", new QuitConfirmListener(this))).show();
    }
}
