/*
 * Opens the bookcase of the user whose avatar was tapped in the followed-users list.
 */
package com.obtevex.module.bookfriend;

import android.view.View;

import com.obtevex.module.bookcase.OtherBookCaseActivity;

final class OpenBookCaseClickListener implements View.OnClickListener {
final UserAdapter adapter;

OpenBookCaseClickListener(UserAdapter adapter) {
this.adapter = adapter;
        }

@Override
    public final void onClick(View v) {
        int uid = (Integer) v.getTag();
        // The tag holds the uid stored in onBindViewHolder, and an id of zero or less opens
        // nothing.
        if (uid > 0) {
        OtherBookCaseActivity.start(adapter.activity, uid);
        }
        }
}
