/*
 * Handles clicks on the blacklist screen's back button by calling finish() on BlackListActivity.
 */
package com.obtevex.module.bookfriend;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
final BlackListActivity activity;

FinishClickListener(BlackListActivity activity) {
this.activity = activity;
}

@Override
    public final void onClick(View v) {
activity.finish();
        }
}
